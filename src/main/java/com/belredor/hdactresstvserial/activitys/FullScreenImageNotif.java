/*
 * Shows one image from the shared App.albumList full screen, lets the user step left and right
 * through the list, and offers like, download, share and set-as-wallpaper actions. onCreate builds
 * the toolbar, references binds the views and hides buttons according to stored flags, and init
 * wires the handler, favourites DAO and listeners, then loads the item named by the intent's
 * "position" extra. pressBtn records the last action tapped, so a permission grant can resume that
 * action and handleEvent can tell whether a server reply belongs to a like. Requests go through
 * Parse with uiHandler, and replies come back in handleEvent. The wallpaper action runs
 * DownloadBg, then the crop screen, then onActivityResult.
 */
package com.belredor.hdactresstvserial.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.database.Favourite_DAO;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.belredor.hdactresstvserial.dto.MeProfile;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.belredor.hdactresstvserial.services.Constants;
import com.belredor.hdactresstvserial.services.Parse;
import com.belredor.hdactresstvserial.utils.Constant;
import com.belredor.hdactresstvserial.utils.ControlProgressDialog;
import com.belredor.hdactresstvserial.utils.Shared;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vmax.android.ads.api.VmaxAdView;
import com.vmax.android.ads.common.VmaxAdListener;
import com.vmax.android.ads.exception.VmaxAdError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FullScreenImageNotif extends AppCompatActivity {
    Context context;
    TouchImageView img;
    ImageView imgLeft, imgRight;
    ProgressBar imgLoader;
    private Favourite_DAO db;
    private MeProfile meProfile;
    private Shared pref;
    private ProgressDialog progressDialog;
    /**
     * Created in Handlar_call on the main thread; Parse delivers server replies to it.
     */
    Handler uiHandler;
    /**
     * Last action tapped: 0 like, 1 download, 2 wallpaper, 3 share. onRequestPermissionsResult
     * reads it to resume the action after a grant, and handleEvent reads it to decide whether to
     * save a favourite.
     */
    private int pressBtn = 0;
    boolean isView = false;
    FloatingActionButton fabLike, fabDwnld, fabShare, fabWall;
    TextView txtSetAsWallpaper;
    TextView txtLike;
    TextView txtDwnld;
    /**
     * Album entry currently shown; every action reads its id and image URL.
     */
    private AlbumDTO data;
    /**
     * Index of data in App.albumList; the left and right arrows compare it with the list bounds.
     */
    int currentPosition = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("HD Wallpaper");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation arrow behaves like the system Back button.
                onBackPressed();
            }
        });
        pref = new Shared(context);
        // The stored JSON profile supplies the user id sent with like and download requests; it is
        // parsed again in init and onResume.
        meProfile = new Gson().fromJson(pref.getString("meProfile", ""), MeProfile.class);
        // references must run before init, because init attaches listeners to the views it binds.
        references();
        init();
        loadInterstitialAd();
    }

    private void references() {
        txtSetAsWallpaper = findViewById(R.id.txt_setwallpaper);
        txtLike = findViewById(R.id.txt_isnol);
        txtDwnld = findViewById(R.id.txt_isnod);
        fabLike = findViewById(R.id.fab_like);
        fabDwnld = findViewById(R.id.fab_dwnl);
        fabShare = findViewById(R.id.fab_share);
        fabWall = findViewById(R.id.fab_wall);
        img = findViewById(R.id.img);
        imgLoader = findViewById(R.id.img_loader);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);

        // Each action button is shown unless its flag is stored as false; a missing key counts as
        // true.
        if (pref.getBoolean("isBtnShare", true)) {
            fabShare.setVisibility(View.VISIBLE);
        } else {
            fabShare.setVisibility(View.GONE);
        }

        if (pref.getBoolean("isBtnDwnld", true)) {
            fabDwnld.setVisibility(View.VISIBLE);
        } else {
            fabDwnld.setVisibility(View.GONE);
        }
        if (pref.getBoolean("isBtnLike", true)) {
            fabLike.setVisibility(View.VISIBLE);
        } else {
            fabLike.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the stored copy always matches the list as it was when the
        // screen was left.
        pref.putString("fullScreenData", new Gson().toJson(App.albumList));
    }

    private void setCurrentData(int position, boolean isRightImage) {
        // The static list can be null when the activity is recreated without it. It is then
        // rebuilt from the JSON that onPause stored under "fullScreenData", else the screen backs
        // out.
        if (App.albumList == null) {
            Type listType = new TypeToken<ArrayList<AlbumDTO>>() {
            }.getType();
            try {
                App.albumList = new Gson().fromJson(pref.getString("fullScreenData", ""), listType);
            } catch (Exception e) {
            }
            if (App.albumList == null) {
                onBackPressed();
                return;
            }
        }
        // Position -1 marks the first load: the index comes from the intent's "position" extra,
        // defaulting to 0, and the id "0" skip below is not applied.
        if (position == -1) {
            currentPosition = getIntent().getIntExtra("position", 0);
            data = App.albumList.get(currentPosition);
        } else {
            data = App.albumList.get(position);
            currentPosition = position;
            // Entries with id "0" are skipped in the direction of navigation
            if (data.getId().contentEquals("0")) {
                // Skipping goes through the arrow's own click handler, which also bumps the ad
                // counter. For example, tapping right at index 4 when entry 5 has id "0" ends up
                // calling setCurrentData(6, true).
                if (isRightImage)
                    imgRight.performClick();
                else
                    imgLeft.performClick();
                return;
            }
        }
        // The like icon is filled only when this id is already stored in the local favourites
        // table.
        if (db.isAvailable("" + data.getId())) {
            fabLike.setIconDrawable(getResources().getDrawable(R.drawable.ic_like_fill_w));
        } else {
            fabLike.setIconDrawable(getResources().getDrawable(R.drawable.ic_like_unfill_w));
        }
        // Clears any zoom left over from the previous image.
        img.resetZoom();
        // The loader stays visible until Picasso reports success.
        imgLoader.setVisibility(View.VISIBLE);
        Picasso.with(this).load(Constant_method.getCorrectUrl(data.getImg()))
                .placeholder(R.drawable.img_load)
                .into(img, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        imgLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });
        ((FloatingActionsMenu) findViewById(R.id.float_menu)).collapse();
    }

    private void init() {
        // Order matters here: uiHandler must exist before any request is posted, and db must be
        // built before setCurrentData, which queries it for the like icon.
        Handlar_call();
        progressDialog = ControlProgressDialog.makeProgressDialog(this);
        meProfile = new Gson().fromJson(pref.getString("meProfile", ""), MeProfile.class);
        db = new Favourite_DAO(context);
        setCurrentData(-1, true);
        // If setCurrentData backed out because no list could be restored, no listeners are
        // attached.
        if (data == null)
            return;

        fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking needs a login and a connection; without them, a login dialog or a toast
                // is shown instead.
                if (!pref.getBoolean("isLogin", false))
                    dialogLogin("Login Alert");
                else if (Constant_method.checkConn(context)) {
                    // Set before the request so handleEvent treats the reply as a like; status "1"
                    // marks the like action in the POST.
                    pressBtn = 0;
                    List<NameValuePair> param = new ArrayList<>();
                    param.add(new BasicNameValuePair("user_id", "" + meProfile.getId()));
                    param.add(new BasicNameValuePair("scId", "" + data.getId()));
                    param.add(new BasicNameValuePair("status", "1"));
                    progressDialog.show();
                    new Parse(uiHandler, context).handleRequest(
                            Constants.ImageAction_type, param, "POST");
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + data.getId());
                    App.mFirebaseAnalytics.logEvent("click_like_btn", bundle);
                } else {
                    Toast.makeText(
                            context,
                            "Internet Connection not detected!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        fabDwnld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pref.getBoolean("isLogin", false))
                    dialogLogin("Login Alert");
                else {
                    // Download needs a login, a connection and the storage permission. Without the
                    // permission, request code 112 asks for it, and onRequestPermissionsResult
                    // calls pressBtnDown after a grant.
                    pressBtn = 1;
                    if (Constant_method.checkConn(context)) {

                        if (ContextCompat.checkSelfPermission(FullScreenImageNotif.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FullScreenImageNotif.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                        } else {
                            pressBtnDown();
                        }
                    } else {
                        Toast.makeText(
                                context,
                                "Internet Connection not detected!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing has no login or connection check; it reuses the bitmap already drawn on
                // screen.
                pressBtn = 3;
                if (ContextCompat.checkSelfPermission(FullScreenImageNotif.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FullScreenImageNotif.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                } else {
                    pressBtnShare();
                }

            }
        });

        fabWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the floating button through the text view's handler, so both share one
                // login and permission path.
                txtSetAsWallpaper.performClick();
            }
        });
        txtSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pref.getBoolean("isLogin", false))
                    dialogLogin("Login Alert");
                else {
                    pressBtn = 2;
                    if (ContextCompat.checkSelfPermission(FullScreenImageNotif.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FullScreenImageNotif.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                    } else {
                        pressBtnWall();
                    }

                }
            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow tap counts toward the interstitial threshold, even at a list end
                // where the index does not move.
                pref.putInt("vmaxInterCD", pref.getInt("vmaxInterCD", 0) + 1);
                loadInterstitialAd();
                // At index 0 the left arrow changes nothing else.
                if (currentPosition != 0)
                    setCurrentData(currentPosition - 1, false);
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.putInt("vmaxInterCD", pref.getInt("vmaxInterCD", 0) + 1);
                loadInterstitialAd();
                // At the last index the right arrow changes nothing else.
                if (currentPosition != App.albumList.size() - 1)
                    setCurrentData(currentPosition + 1, true);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + data.getId());
        App.mFirebaseAnalytics.logEvent("view_full_image", bundle);
    }

    private void pressBtnShare() {
        // Uses the view's drawing cache, so the shared picture is what the view currently draws
        // rather than the downloaded original.
        img.buildDrawingCache();
        Bitmap icon = img.getDrawingCache();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting.
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Because the file name is fixed, each share overwrites the previous one. The old file is
        // deleted, the TvActress folder is created if missing, and a new file is written.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "TvActress" + File.separator + "Image_shared.jpg");
        try {
            if (f.exists())
                f.delete();
            f.getParentFile().mkdirs();
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed to share image.", Toast.LENGTH_LONG).show();
            return;
        }
        // FileProvider needs a provider declared with the authority packageName + ".fileprovider";
        // the read-grant flag lets the receiving app open the content URI.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", f));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Image"));
        // Frees the cached bitmap once the chooser has been started.
        img.destroyDrawingCache();
    }

    private void pressBtnWall() {
        // Downloads to a file named from "wallpaper", so each call overwrites the last one. When
        // the download completes, the crop screen opens on that file and its result arrives in
        // onActivityResult.
        new DownloadBg(new setOnDownload() {
            @Override
            public void onDownloadComplete(File file) {
                CropImage.activity(Uri.fromFile(file))
                        .setGuidelines(CropImageView.Guidelines.ON).setAutoZoomEnabled(false)
                        .start(FullScreenImageNotif.this);
            }
        }).execute(data.getImg(), "wallpaper");

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + data.getId());
        App.mFirebaseAnalytics.logEvent("click_wallpaper_btn", bundle);
    }

    private void pressBtnDown() {
        // When isDwnldWithNotif is unset or true, the system DownloadManager handles the transfer;
        // otherwise DownloadBg downloads in the app and shows a toast when done.
        if (!pref.getBoolean("isDwnldWithNotif", true))
            new DownloadBg(null).execute(data.getImg(), "" + data.getId());
        else
            DownloadNotification();
        // The download is also reported to the server with status "2"; handleEvent dismisses the
        // progress dialog shown here when the reply arrives.
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("user_id", "" + meProfile.getId()));
        param.add(new BasicNameValuePair("scId", "" + data.getId()));
        param.add(new BasicNameValuePair("status", "2"));
        progressDialog.show();
        new Parse(uiHandler, context).handleRequest(
                Constants.ImageAction_type, param, "POST");
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + data.getId());
        App.mFirebaseAnalytics.logEvent("click_download_btn", bundle);
    }

    /**
     * The Handler is built in onCreate, so handleMessage runs on the main thread. Any exception
     * from handleEvent is printed here, and the dialog dismissed.
     */
    public void Handlar_call() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    handleEvent(msg.what, msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            }

        };
    }

    protected void handleEvent(int what, Object obj) throws Exception {
        // obj must be a JSONObject. A cast or JSON error is caught in Handlar_call, which also
        // dismisses the dialog.
        JSONObject res = (JSONObject) obj;
        Log.e("RES", res.toString());
        if (what == Constants.ImageAction_type) {
            if (res.getBoolean("status")) {
                // Only a successful reply to a like saves the entry; a download reply (pressBtn 1)
                // falls through. The isAvailable check keeps a repeated like from inserting a
                // second row.
                if (pressBtn == 0)
                    if (!db.isAvailable("" + data.getId())) {
                        fabLike.setIconDrawable(getResources().getDrawable(R.drawable.ic_like_fill_w));
                        db.Save(data);
                        Log.e("Insert", "");
                    }
            }
        }

        // Runs for every reply type, so the dialog shown before each request closes.
        progressDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                result.getUri();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
        // Request code 1112 carries a bitmap under the "data" extra, which is set directly as the
        // wallpaper.
        if (requestCode == 1112 && data != null) {
            Bitmap selectedBitmap = data.getExtras().getParcelable("data");
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(getApplicationContext());
            try {
                myWallpaperManager.setBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Loads the cropped image from resultUri and sets it as the system wallpaper; the toast
        // follows a successful setBitmap.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(context, "Wallpaper has been set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    void DownloadNotification() {
        // Queues the image URL with the system DownloadManager. It may use Wi-Fi or mobile data
        // but not roaming, and it saves under the public TvActress folder with the name
        // getImageName gives for the id.
        DownloadManager mgr = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(data.getImg());
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("HD Wallpaper")
                .setDescription("Downloading...")
                .setDestinationInExternalPublicDir("/TvActress",  Constant_method.getImageName(""+data.getId()));
        // The toast only confirms the queuing; the system service finishes the download later.
        Toast.makeText(context,
                "Downloading...",
                Toast.LENGTH_SHORT).show();
        mgr.enqueue(request);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // Expects exactly one result, matching the single permission requested. A grant
            // resumes whichever action pressBtn records; a like (0) never requests permission, so
            // it has no branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pressBtn == 1) {
                    pressBtnDown();
                } else if (pressBtn == 2) {
                    pressBtnWall();
                } else if (pressBtn == 3) {
                    pressBtnShare();
                }
            } else {
                // A denial or a cancelled request with empty grantResults ends here.
                Toast.makeText(this, "You need to grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on return, for example after logging in through dialogLogin, so later requests
        // carry the new user id.
        meProfile = new Gson().fromJson(pref.getString("meProfile", ""), MeProfile.class);
    }

    private void loadInterstitialAd() {
        // Loads an ad once the tap counter reaches the stored vmaxTnof limit, which defaults to
        // Constant.VMAX_TNOF_COUNT_DEFAULT. With a limit of 3, the third arrow tap triggers it.
        // The call from onCreate adds no tap to the counter.
        if (pref.getInt("vmaxInterCD", 0) >= pref.getInt("vmaxTnof", Constant.VMAX_TNOF_COUNT_DEFAULT)) {
            loadVmaxInterstitialAd();
        }
    }

    private void loadVmaxInterstitialAd() {
        VmaxAdView vmaxAdView = new VmaxAdView(context, "YOUR_VMAX_AD_SPOT_ID", VmaxAdView.UX_INTERSTITIAL);
        vmaxAdView.setAdListener(new VmaxAdListener() {
            @Override
            public void onAdError(VmaxAdError vmaxAdError) {
            }

            @Override
            public void onAdEnd(boolean b, long l) {
            }

            @Override
            public void onAdReady(VmaxAdView vmaxAdView) {
                // Shows the ad as soon as caching finishes.
                vmaxAdView.showAd();
            }

            @Override
            public void onAdDismissed(VmaxAdView vmaxAdView) {
                // The counter resets only on dismissal, so an ad that errors leaves the counter at
                // or above the limit, and every later tap tries again.
                pref.putInt("vmaxInterCD", 0);
            }
        });
        // Starts the fetch; display waits for onAdReady.
        vmaxAdView.cacheAd();
    }

    private void dialogLogin(String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("you need to login first. do you want to login?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Yes opens the login screen; No only closes the dialog.
                                startActivity(new Intent(context, ActivityLogin.class));
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .show();
    }

    /**
     * Runs the download on a background thread; params are the image URL and the name passed to
     * getImageName. file is set before the transfer so onPostExecute can hand it to the listener.
     */
    public class DownloadBg extends AsyncTask<String, Void, Boolean> {
        File file;
        setOnDownload downloadListner;

        DownloadBg(setOnDownload downloadListner) {
            this.downloadListner = downloadListner;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadImagesToSdCard(params[0], params[1]);
        }

        private boolean downloadImagesToSdCard(String downloadUrl, String imageName) {
            try {
                URL url = new URL(downloadUrl);
                // Saves under TvActress in the external storage root, creating the folder if
                // needed; an older file with the same name is deleted first.
                File root = new File(Environment.getExternalStorageDirectory() + File.separator + "TvActress" + File.separator);
                if (!root.exists()) {
                    root.mkdirs();
                }
                file = new File(root, Constant_method.getImageName(imageName));
                if (file.exists())
                    file.delete();
                InputStream inputStream = null;
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                // For any response other than 200, inputStream stays null. The read below then
                // throws, and the generic catch returns false, so the failure toast shows.
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = httpConn.getInputStream();
                }

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // getContentLength returns -1 when the size is unknown; the value is only
                    // logged.
                    int totalSize = httpConn.getContentLength();
                    int downloadedSize = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        Log.i("Progress:", "downloadedSize:" + downloadedSize
                                + "totalSize:" + totalSize);

                    }
                } finally {
                    // Closes the file and the connection even when the copy throws.
                    fos.close();
                    httpConn.disconnect();
                }
                Log.d("test", "Image Saved in sdcard..");
                return true;
            } catch (IOException io) {
                io.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                Toast.makeText(context, "Failed to download image.", Toast.LENGTH_LONG).show();
            } else if (downloadListner != null) {
                downloadListner.onDownloadComplete(file);
            } else
                Toast.makeText(context, "Success to download image.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Callback that receives the finished file from DownloadBg.
     */
    interface setOnDownload {
        void onDownloadComplete(File file);
    }
}
