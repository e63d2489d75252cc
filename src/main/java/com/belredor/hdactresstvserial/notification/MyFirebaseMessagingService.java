/*
 * Turns incoming Firebase data messages into system notifications that open the full-screen image
 * viewer. onMessageReceived checks the user's notification preference, parses the JSON in the
 * "message" data entry, downloads the image at its "img" URL, and hands a 100x100 copy and the
 * full bitmap to sendNotification. sendNotification loads that single image into the app-wide
 * album list, writes the full bitmap to a shared file for a Share action, and builds the
 * notification from the sound, vibration and image preferences. The pref field is set in
 * onMessageReceived and read in sendNotification, so that order is required.
 */
package com.belredor.hdactresstvserial.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.activitys.FullScreenImage;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.belredor.hdactresstvserial.dto.FavouriteDTO;
import com.belredor.hdactresstvserial.utils.Shared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
Shared pref;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Notification","Received");
        pref=new Shared(getApplicationContext());
        // Notifications are on unless the user has turned them off, since the default is true.
        if(pref.getBoolean("isNotif",true)) {
            JSONObject jsonObject = null;
            // A message with no "message" entry, or with an entry that is not valid JSON, ends
            // here with no notification.
            if (remoteMessage.getData().get("message") == null) {
                return;
            }
            try {
                jsonObject = new JSONObject(remoteMessage.getData().get("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            Log.e("NotificationData", jsonObject.toString());
            try {

                // A missing img, imgid, title or desc key throws JSONException, which is caught
                // below, so no notification is shown. The download runs synchronously on the
                // service's thread.
                URL url = new URL(jsonObject.getString("img"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();

                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                // decodeStream returns null when the bytes are not a decodable image, and nothing
                // is shown in that case.
                if (myBitmap == null) {
                    return;
                }
                Bitmap originalBit = myBitmap;
                // The 100x100 copy becomes the large icon, and the unscaled original is kept for
                // the big-picture style and the share file.
                myBitmap = Bitmap.createScaledBitmap(myBitmap, 100, 100, true);
                sendNotification(jsonObject.getString("imgid"), jsonObject.getString("title"), jsonObject.getString("desc"), jsonObject.getString("img"), myBitmap, originalBit);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendNotification(String id, String title, String description, String imgPath,Bitmap bitDp,Bitmap bitDpBig) {
        try {
            // The global album list is reset so it holds only this image, at index 0.
            App.setAlbumList();
            App.albumList.clear();
            App.albumList.add(0, new AlbumDTO(id, imgPath, description, 0, 0));
            Intent intent=new Intent(getApplicationContext(), FullScreenImage.class);
            // Integer.parseInt throws on a non-numeric imgid, and the outer catch logs it so no
            // notification is posted.
            FavouriteDTO fullData=new FavouriteDTO(Integer.parseInt(id),title,imgPath);
            intent.putExtra("data", new Gson().toJson(fullData));
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras with the newest image each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            //Share Code
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitDpBig.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // The share file has a fixed path, so each notification overwrites the image written
            // for the previous one. It is exposed through the app's FileProvider, and read
            // permission is granted to the receiving app.
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "TvActress" + File.separator + "Image_shared.jpg");
            try {
                f.getParentFile().mkdirs();
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } catch (IOException e) {
                e.printStackTrace();
                // Setting this to null is how a failed write removes the Share action further
                // down.
                sharingIntent = null;
            }
            //share Code End

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setContentTitle(title)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentText(description).setAutoCancel(true)
                                .setContentIntent(pendingIntent);

                        // Sound and vibration are opt-in, with a default of false. The vibrate
                        // pattern alternates one-second waits and vibrations.
                        if(pref.getBoolean("isNotifSound",false)) {
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            notificationBuilder.setSound(defaultSoundUri);
                        }
                        if(pref.getBoolean("isNotifVib",false)) {
                            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                        }
                        // With the image preference on (default true), the expanded notification
                        // shows the full bitmap with its title and description, and the Share
                        // action is added.
                        if(pref.getBoolean("isNotifImg",true)){
                            if (bitDpBig != null) {
                                NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
                                notiStyle.setBigContentTitle(title);
                                notiStyle.setSummaryText(description);
                                notiStyle.bigPicture(bitDpBig);
                                notificationBuilder.setStyle(notiStyle);
                            }
                            // The share action is offered only when the share file was written.
                            if (sharingIntent != null) {
                                notificationBuilder.addAction(android.R.drawable.ic_menu_share, "Share",
                                        PendingIntent.getActivity(this, 0, sharingIntent,
                                                PendingIntent.FLAG_ONE_SHOT));
                            }
                        }
                        try {
                            notificationBuilder.setLargeIcon(bitDp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    R.mipmap.ic_launcher));
                        }

                        // On Lollipop and later, the small icon is set again and tinted with the
                        // app's primary colour.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                            notificationBuilder.setColor(this.getResources().getColor(R.color.colorPrimary));
                        }

                        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        // A fixed id of 0 makes each new notification replace the one already
                        // shown instead of stacking.
                        int notificationId = 0;
                        notificationManager.notify(notificationId, notificationBuilder.build());

        } catch (Exception e) {
            // Any runtime failure before notify is logged here, and no notification is posted.
            android.util.Log.e(this.getClass().getName(), e.getMessage(), e);
        }

    }
}
