/*
 * Shows one entry of the shared App.albumList full screen, with left/right buttons to step through
 * the list and actions to like, download, share or set the image as wallpaper. onCreate loads the
 * saved profile and binds the views, then init wires the handlers and shows the entry named by the
 * intent through setCurrentData. Like and download post a request through Parse, whose reply comes
 * back on uiHandler to handleEvent, and a successful like is stored in the local favourites
 * database. pressBtn records which action asked for storage permission, so
 * onRequestPermissionsResult can resume it. Each left/right tap raises a stored counter that
 * decides when an interstitial ad is loaded.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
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

public class FullScreenImage extends AppCompatActivity {
    Context context;
    private ProgressDialog progressDialog;
    private AlbumDTO data;
    private MeProfile meProfile;
    private Favourite_DAO db;
    private Shared pref;
    /**
     * Last action pressed: 0 like, 1 download, 2 wallpaper, 3 share. handleEvent acts only on 0,
     * and onRequestPermissionsResult uses 1 to 3 to resume the action after a grant.
     */
    private int pressBtn = 0;
    /**
     * Created by Handlar_call and passed to each Parse request, so init calls Handlar_call before
     * any request can be sent.
     */
    Handler uiHandler;

    private File file;
    TextView txtSetAsWallpaper,txtLike,txtDwnld;
    FloatingActionButton fabLike,fabDwnld,fabShare,fabWall;
    TouchImageView img;
    ProgressBar imgLoader;
    ImageView imgLeft,imgRight;

    boolean isView = false;
    /**
     * Index into App.albumList of the shown entry; the left and right handlers compare it with 0
     * and size-1 to stop at the ends.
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
        context=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("HD Wallpaper");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // pref must exist before references(), which reads the button visibility flags from it.
        pref = new Shared(context);
        meProfile = new Gson().fromJson(pref.getString("meProfile",""), MeProfile.class);
        references();
        init();
        // Run on open as well, so an ad can appear at once if taps counted in earlier visits
        // already reached the threshold.
        loadInterstitialAd();
    }
    /**
     * Binds the views. The share, download and like buttons are shown unless their preference flag
     * is stored as false; a missing flag counts as true.
     */
    private void references() {
        txtSetAsWallpaper = findViewById(R.id.txt_setwallpaper);
        txtLike = findViewById(R.id.txt_isnol);
        txtDwnld = findViewById(R.id.txt_isnod);

        fabLike = findViewById(R.id.fab_like);
        fabDwnld = findViewById(R.id.fab_dwnl);
        fabShare = findViewById(R.id.fab_share);
        fabWall = findViewById(R.id.fab_wall);

        img=findViewById(R.id.img);
        imgLoader=findViewById(R.id.img_loader);
        imgLeft=findViewById(R.id.img_left);
        imgRight=findViewById(R.id.img_right);

        if(pref.getBoolean("isBtnShare",true))fabShare.setVisibility(View.VISIBLE);
        else fabShare.setVisibility(View.GONE);
        if(pref.getBoolean("isBtnDwnld",true))fabDwnld.setVisibility(View.VISIBLE);
        else fabDwnld.setVisibility(View.GONE);
        if(pref.getBoolean("isBtnLike",true))fabLike.setVisibility(View.VISIBLE);
        else fabLike.setVisibility(View.GONE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Saves the whole list as JSON so setCurrentData can rebuild App.albumList if the static
        // field is empty when the activity comes back.
        pref.putString("fullScreenData",new Gson().toJson(App.albumList));

    }
    /**
     * position -1 means the first load from init; any other value is a list index. isRightImage
     * gives the direction used to pass over entries with id "0".
     */
    private void setCurrentData(int position,boolean isRightImage){
        // App.albumList is static and can be null when the process is recreated. It is then
        // restored from the JSON saved in onPause. If nothing is saved or parsing throws, the
        // activity backs out.
        if(App.albumList==null){
            Type listType = new TypeToken<ArrayList<AlbumDTO>>() {}.getType();
            try {
                App.albumList = new Gson().fromJson(pref.getString("fullScreenData",""), listType);
            } catch (Exception e) {
            }
            if(App.albumList==null){
                onBackPressed();
                return;
            }
        }
        // The starting index comes from the intent extra "position", 0 when absent.
        if (position==-1) {
            currentPosition=getIntent().getIntExtra("position", 0);
            data = App.albumList.get(currentPosition);
        }else {
            data = App.albumList.get(position);
            currentPosition=position;
            // entries with id "0" are skipped in the direction of navigation
            if (data.getId().contentEquals("0")){
                // The click runs the navigation handler again with the next index, so a run of
                // such entries is passed over one at a time, and each pass also raises the ad
                // counter.
                if(isRightImage)imgRight.performClick();
                else imgLeft.performClick();
                return;
            }
        }
        // The like icon shows whether this id is already in the local favourites database.
        if (db.isAvailable(""+data.getId())) fabLike.setIconDrawable(getResources().getDrawable(R.drawable.ic_like_fill_w));
        else fabLike.setIconDrawable(getResources().getDrawable(R.drawable.ic_like_unfill_w));

        // Clears the previous image's zoom before the next image loads. imgLoader is shown for
        // each load, hidden only on success and stays visible after an error.
        img.resetZoom();
        imgLoader.setVisibility(View.VISIBLE);
        // The URL goes through Constant_method.getCorrectUrl before loading, and the placeholder
        // shows until the image arrives.
        Picasso.with(this).load(Constant_method.getCorrectUrl(data.getImg())).placeholder(R.drawable.img_load).into(img, new Callback() {
            @Override
            public void onSuccess() {
                imgLoader.setVisibility(View.GONE);
            }
            @Override
            public void onError() {
            }
        });
        ((FloatingActionsMenu)findViewById(R.id.float_menu)).collapse();
    }
    /**
     * Order matters: the handler must exist before any request, and db before setCurrentData,
     * which queries it. If setCurrentData backed out and left data null, no listeners are set and
     * no view event is logged.
     */
    private void init(){
        Handlar_call();
        progressDialog = ControlProgressDialog.makeProgressDialog(this);
        meProfile = new Gson().fromJson(pref.getString("meProfile",""), MeProfile.class);
        db = new Favourite_DAO(context);
        setCurrentData(-1,true);
        if(data==null)return;

        fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Login is checked on each tap, so a login finished in another screen counts
                    // at once; the connection is checked before sending.
                    if(!pref.getBoolean("isLogin",false)) dialogLogin("Login Alert");
                    else if(Constant_method.checkConn(context)){
                        pressBtn=0;
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("user_id", "" + meProfile.getId()));
                        param.add(new BasicNameValuePair("scId",""+data.getId()));
                        // Status "1" marks a like. The analytics event is logged when the request
                        // is sent, not when it succeeds.
                        param.add(new BasicNameValuePair("status", "1"));
                        progressDialog.show();
                        new Parse(uiHandler, context).handleRequest(Constants.ImageAction_type, param, "POST");

                        Bundle bundle = new Bundle();  bundle.putString("item_id", ""+data.getId());
                        App.mFirebaseAnalytics.logEvent("click_like_btn", bundle);
                    }
                    else Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
            }
        });
        fabDwnld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pref.getBoolean("isLogin",false)) dialogLogin("Login Alert");
                else {
                    // pressBtn is set before the permission check so a later grant can resume the
                    // download. Request code 112 is shared by download, wallpaper and share.
                    pressBtn=1;
                    if (Constant_method.checkConn(context)) {
                        if(ContextCompat.checkSelfPermission(FullScreenImage.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(FullScreenImage.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                        } else pressBtnDown();
                    }else Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
                }
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs neither login nor a connection; it uses the image already drawn in
                // the view.
                pressBtn=3;
                if(ContextCompat.checkSelfPermission(FullScreenImage.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(FullScreenImage.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                }else pressBtnShare();
            }
        });
        fabWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the text view's listener so both controls use the same login and
                // permission checks.
                txtSetAsWallpaper.performClick();
            }
        });
        txtSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pref.getBoolean("isLogin",false)) dialogLogin("Login Alert");
                else {
                    pressBtn=2;
                    if(ContextCompat.checkSelfPermission(FullScreenImage.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(FullScreenImage.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                    }else pressBtnWall();
                }
            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter rises and the ad check runs on every tap, even at index 0 where the
                // image does not change.
                pref.putInt("vmaxInterCD", pref.getInt("vmaxInterCD", 0)+1);
                loadInterstitialAd();
                if(currentPosition!=0){
                setCurrentData(currentPosition-1,false);
            }} });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.putInt("vmaxInterCD", pref.getInt("vmaxInterCD", 0)+1);
                loadInterstitialAd();

                // No move past the last index, size-1.
                if(currentPosition!=App.albumList.size()-1){
                    setCurrentData(currentPosition+1,true);

                }

            }
        });

        // Logged once per activity creation, for the starting entry only.
        Bundle bundle = new Bundle();
        bundle.putString("item_id", ""+data.getId());
        App.mFirebaseAnalytics.logEvent("view_full_image", bundle);
    }

    /**
     * Shares the view's drawing cache, so the bitmap is the image as drawn on screen, at its
     * current zoom and view size, not the source file. It is saved as JPEG at quality 100 and
     * handed to the chooser through a FileProvider URI.
     */
    private void pressBtnShare() {
        img.buildDrawingCache();
        Bitmap icon = img.getDrawingCache();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Uses a fixed file name, so each share overwrites the previous file. A write failure is
        // reported, and no chooser opens.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "TvActress" + File.separator + "Image_shared" + ".jpg");
        try {
            if (f.exists())f.delete();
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
        // The authority is the package name plus ".fileprovider" and must match the provider the
        // app declares, or getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", f));
        // Gives the receiving app read access to the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Image"));
        img.destroyDrawingCache();
    }
    /**
     * Downloads the image under the name key "wallpaper", so DownloadBg deletes the previous file
     * of that name first, then opens the crop screen on the file. The crop result comes back in
     * onActivityResult.
     */
    private void pressBtnWall() {
        new DownloadBg(new setOnDownload() {
            @Override
            public void onDownloadComplete(File path) {
                CropImage.activity(Uri.fromFile(path))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAutoZoomEnabled(false)
                        .start(FullScreenImage.this);
            }}).execute(data.getImg(),"wallpaper");

        Bundle bundle = new Bundle();
        bundle.putString("item_id", ""+data.getId());
        App.mFirebaseAnalytics.logEvent("click_wallpaper_btn", bundle);
    }
    private void pressBtnDown() {
        // The preference isDwnldWithNotif, true when absent, picks the system DownloadManager with
        // its notification; otherwise DownloadBg saves in-app and shows a toast.
        if(!pref.getBoolean("isDwnldWithNotif",true))new DownloadBg(null).execute(data.getImg(),""+data.getId());
        else DownloadNotification();
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("user_id", "" + meProfile.getId()));
        param.add(new BasicNameValuePair("scId", "" + data.getId()));
        // Status "2" tells the server about a download. The progress dialog stays until the reply,
        // which handleEvent only uses to dismiss it, since pressBtn is 1.
        param.add(new BasicNameValuePair("status", "2"));
        progressDialog.show();
        new Parse(uiHandler, context).handleRequest(Constants.ImageAction_type, param, "POST");

        Bundle bundle = new Bundle();
        bundle.putString("item_id", ""+data.getId());
        App.mFirebaseAnalytics.logEvent("click_download_btn", bundle);
    }


    /**
     * The Handler is built with no Looper argument, so it binds to the thread calling this method,
     * the main thread here through onCreate and init. Any exception from handleEvent is logged and
     * the progress dialog is dismissed.
     */
    public void Handlar_call() {
        uiHandler = new Handler() {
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
    /**
     * obj is cast to JSONObject, so another type or a reply without "status" throws, and the
     * handler's catch handles it.
     */
    protected void handleEvent(int what, Object obj) throws Exception {
        JSONObject res = (JSONObject) obj;
        Log.e("RES", res.toString());
        if (what == Constants.ImageAction_type) {
            if (res.getBoolean("status")) {
                // Only a like is saved, and the isAvailable check keeps the same id from being
                // stored twice.
                if (pressBtn==0 && !db.isAvailable(""+data.getId())) {
                    fabLike.setIconDrawable(getResources().getDrawable(R.drawable.ic_like_fill_w));
                    db.Save(data);
                    Log.e("Insert", "");
                }
            }
        }
        // Dismissed for every message, whatever its code or status, so any reply ends the spinner
        // from the like or download request. If handleEvent throws before this line, the catch in
        // the handler dismisses it.
        progressDialog.dismiss();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 203 is the result from the crop screen started in pressBtnWall. The block further down
        // sets the wallpaper and shows the toast once setBitmap has succeeded.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                result.getUri();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        // For request code 1112 the bitmap arrives as the "data" extra and is set straight as the
        // wallpaper; an IOException is only logged.
        if(requestCode==1112 && intent!=null) {
            Bitmap selectedBitmap = intent.getExtras().getParcelable("data");
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setBitmap(selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Loads the cropped image from the returned uri and applies it as the wallpaper.
        // IOException is only logged, and no success toast is shown.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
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

    /**
     * Runs downloadImagesToSdCard off the main thread with args[0] as the URL and args[1] as the
     * name key. file is written in the background and read in onPostExecute, which AsyncTask runs
     * afterwards on the main thread.
     */
    public class DownloadBg extends AsyncTask<String, Void, Boolean> {
        File file;
        DownloadBg(  setOnDownload setOnDownload){
            this.downloadListner=setOnDownload;
        }
        /**
         * Null means a plain download that ends in a toast; otherwise the listener gets the saved
         * file.
         */
        private setOnDownload downloadListner;
        @Override
        protected Boolean doInBackground(String... arg0) {
                return  downloadImagesToSdCard(arg0[0],arg0[1]);
        }
        private boolean downloadImagesToSdCard(String downloadUrl,String imageName) {
            try {
                URL url = new URL(downloadUrl);
                File root = new File(Environment.getExternalStorageDirectory()+ File.separator + "TvActress" + File.separator);
                if (!root.exists()) {
                    root.mkdirs(); // this will create folder.
                }
                // The name comes from Constant_method.getImageName, and an existing file of that
                // name is deleted so the new download replaces it.
                file = new File(root, Constant_method.getImageName(imageName));
                if (file.exists()) file.delete();
                InputStream inputStream = null;
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                // A non-200 response leaves inputStream null; the read below then throws, and the
                // outer catch turns that into false.
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) inputStream = httpConn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // getContentLength gives -1 when the length is unknown; here the value is only
                    // logged.
                    int totalSize = httpConn.getContentLength();
                    int downloadedSize = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0; // used to store a temporary size of the buffer
                    // Copies 1 KB at a time until read returns 0 or -1.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        Log.i("Progress:", "downloadedSize:" + downloadedSize
                                + "totalSize:" + totalSize);
                    }
                } finally {
                    // The finally block closes the file and the connection on success and on a
                    // failed copy.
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
            // A failed download is reported. Otherwise the listener, if any, gets the file, and
            // without one a toast tells of the success.
            if(!result)Toast.makeText(context, "Failed to download image.", Toast.LENGTH_LONG).show();
            else if(downloadListner!=null)downloadListner.onDownloadComplete(file);
            else Toast.makeText(context, "Success to download image.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Hands the download to the system DownloadManager, which runs it with its own notification
     * apart from this activity. It uses Wi-Fi or mobile data but not roaming, and saves under the
     * public "/TvActress" folder with a name from the entry's id.
     */
    void  DownloadNotification() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(data.getImg());
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("HD Wallpaper");
        request.setDescription("Downloading...");
        request.setDestinationInExternalPublicDir("/TvActress", Constant_method.getImageName(""+data.getId()));
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
        manager.enqueue(request);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the code used by all three permission requests. A grant resumes the action in
        // pressBtn; a like never asks, so 0 is not handled. A denial shows one toast whatever the
        // action was.
        if(requestCode==112){
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(pressBtn==1)pressBtnDown();
                else if(pressBtn==2)pressBtnWall();
                else if(pressBtn==3)pressBtnShare();
            } else Toast.makeText(this, "You need to grant permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by DownloadBg on the main thread with the saved file, only after a download that
     * succeeded.
     */
    interface setOnDownload {
        public void onDownloadComplete(File path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsed again on each resume so a login made in ActivityLogin, opened by dialogLogin,
        // gives the user id sent in later requests.
        meProfile = new Gson().fromJson(pref.getString("meProfile", ""), MeProfile.class);

    }

    /**
     * Loads an ad once the tap counter "vmaxInterCD" reaches "vmaxTnof", which defaults to
     * Constant.VMAX_TNOF_COUNT_DEFAULT. With a threshold of 5, taps 1 to 4 load nothing and tap 5
     * loads an ad. The counter resets only when an ad is dismissed, so until then every further
     * tap loads again.
     */
    private void loadInterstitialAd() {
        if (pref.getInt("vmaxInterCD", 0) >= pref.getInt("vmaxTnof", Constant.VMAX_TNOF_COUNT_DEFAULT)) {

            loadVmaxInterstitialAd();
        }

    }

    /**
     * A new ad view is built on each call; cacheAd fetches it and onAdReady shows it at once.
     */
    private void loadVmaxInterstitialAd() {
        final VmaxAdView vmaxAdViewInter = new VmaxAdView(context, "YOUR_VMAX_ADSPOT_ID", VmaxAdView.UX_INTERSTITIAL);
        vmaxAdViewInter.setAdListener(new VmaxAdListener() {
            @Override
            public void onAdError(VmaxAdError vmaxAdError) {
            }
            @Override
            public void onAdReady(VmaxAdView vmaxAdView) {
                vmaxAdView.showAd();
            }
            @Override
            public void onAdDismissed(VmaxAdView vmaxAdView) {
                // Resetting here starts a new count toward the next ad.
                pref.putInt("vmaxInterCD", 0);
            }

            @Override
            public void onAdEnd(boolean b, long l) {

            }
        });
        vmaxAdViewInter.cacheAd();
    }
    /**
     * Asks before leaving for the login screen. "No" only closes the dialog, and the action that
     * asked is not retried after a login.
     */
    private void dialogLogin(String title){
        new AlertDialog.Builder(context).setTitle(title)
        .setMessage("you need to login first. do you want to login?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(context, ActivityLogin.class));
            }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        }).show();
    }
}
