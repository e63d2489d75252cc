/*
 * Shows the sub-categories of one category as a two-column grid of albums, with a banner ad in its
 * own container. onCreate reads the category id and title from the launching intent and builds the
 * grid over an empty list. If a connection is available, it posts the id through Parse with
 * uiHandler. Parse's reply arrives as a message; handling it fills that same list, publishes it to
 * App.albumList, refreshes the grid and closes the progress dialog.
 */
package com.belredor.hdactresstvserial.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.adapter.AdapterAlbum;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.belredor.hdactresstvserial.services.Constants;
import com.belredor.hdactresstvserial.services.Parse;
import com.belredor.hdactresstvserial.utils.ControlProgressDialog;
import com.belredor.hdactresstvserial.utils.GridSpacingItemDecoration;
import com.vmax.android.ads.api.VmaxAdView;
import com.vmax.android.ads.common.VmaxAdListener;
import com.vmax.android.ads.exception.VmaxAdError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAlbum extends AppCompatActivity {

    /**
     * Created by Handlar_call before the request is sent, because Parse is handed this handler to
     * deliver its reply.
     */
    Handler uiHandler;
    private ProgressDialog progressDialog;
    private Context context;

    /**
     * Backs the adapter and is changed in place, so this same object must stay assigned for
     * notifyDataSetChanged to show new rows; after a load App.albumList points to it too.
     */
    private List<AlbumDTO> albumList;
    private AdapterAlbum adapter;
    private RecyclerView recyclerView;

    /**
     * Stays null if initVmaxBanner throws before constructing it, which is why the lifecycle
     * methods check it.
     */
    private VmaxAdView vmaxAdViewBanner;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album);

        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setVisibility(View.VISIBLE);
        // Title comes from the "name" intent extra; the category id sent below comes from "id".
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Ad setup failures are logged and swallowed so the grid still loads.
        try {
            initVmaxBanner();
        } catch (Exception e) {
            Log.e("Exception", "Vmax Ad");
        }

        recyclerView = findViewById(R.id.lst);
        albumList = new ArrayList<>();

        adapter = new AdapterAlbum(this, albumList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // Spacing of 10 dp is converted to pixels, and the span count of 2 matches the
        // GridLayoutManager above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The handler must exist before Parse is built, and progressDialog is created before the
        // request because handleEvent dismisses it.
        Handlar_call();
        progressDialog = ControlProgressDialog.makeProgressDialog(this);
        // Without a connection no request is sent, so the grid stays empty and no dialog is shown.
        if (Constant_method.checkConn(this)) {
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("categoryId", getIntent().getStringExtra("id")));
            progressDialog.show();
            new Parse(uiHandler, this).handleRequest(Constants.GetSubCategory_type, param, "POST");
        } else {
            Toast.makeText(this, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales dp by the display density and rounds to whole pixels; for example 10 dp at density
     * 2.0 gives 20 px, and at 1.5 gives 15 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * A Handler built without a Looper binds to the calling thread's Looper, here the main thread
     * from onCreate, so handleEvent runs on the UI thread and may touch views. Any exception, such
     * as a missing JSON key or a payload that is not a JSONObject, is printed and the dialog
     * dismissed.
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
    /**
     * Only replies tagged GetSubCategory_type update the list; the dialog is dismissed for every
     * message handled without throwing.
     */
    protected void handleEvent(int what, Object obj) throws  Exception
    {
        JSONObject res=(JSONObject) obj;
        Log.e("RES",res.toString());
        if (what == Constants.GetSubCategory_type) {
            if (res.getBoolean("status")) {
                JSONArray jsonArray = res.getJSONArray("data");
                // The placeholder goes before the middle item when there are more than two items,
                // otherwise before the first. For example 5 items give adAtPosition 2 and a
                // 6-entry list with the placeholder at index 2; 2 items put it at index 0; an
                // empty array adds none because the loop never runs.
                int adAtPosition = 0;
                if(jsonArray.length() > 2){
                    adAtPosition = jsonArray.length()/2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // placeholder entry where the ad is shown
                    if(i == adAtPosition) {
                        albumList.add(new AlbumDTO("0", "", "", 0, 0));
                    }
                    // Each element is turned back into a JSON string and mapped onto AlbumDTO by
                    // Gson.
                    AlbumDTO objAlbum = new Gson().fromJson(jsonArray.get(i).toString(), AlbumDTO.class);
                    albumList.add(objAlbum);
                }
                // Assigns this same list object, placeholder included, app-wide rather than a
                // copy.
                App.albumList = albumList;
            }
            // The refresh also runs when status is false, leaving the grid unchanged.
            adapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
    }

    /**
     * The container is shown when the ad starts or is ready. onAdReady replaces any earlier child
     * with the loaded ad view. A dismissal hides the container, or hides the ad view itself if
     * that throws.
     */
    private void initVmaxBanner() {
        vmaxAdViewBanner = new VmaxAdView(this, "YOUR_VMAX_ADSPOT_ID", VmaxAdView.UX_BANNER);
        final FrameLayout bannerAdLayout = findViewById(R.id.banner_vmax);
        vmaxAdViewBanner.setAdListener(new VmaxAdListener() {
            @Override
            public void onAdStarted(VmaxAdView vmaxAdView) {
                bannerAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdError(VmaxAdError vmaxAdError) {
                Log.e("AD", "Error");
            }

            @Override
            public void onAdReady(VmaxAdView vmaxAdView) {
                bannerAdLayout.removeAllViews();
                bannerAdLayout.addView(vmaxAdView);
                bannerAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDismissed(VmaxAdView vmaxAdView) {
                try {
                    bannerAdLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    vmaxAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdEnd(boolean b, long l) {

            }
        });
        vmaxAdViewBanner.loadAd();
    }

    /**
     * The ad view is resumed, paused and destroyed with the activity, guarded for the case where
     * it was never created.
     */
    @Override
    protected void onResume() {
        if(vmaxAdViewBanner != null){
            vmaxAdViewBanner.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(vmaxAdViewBanner != null){
            vmaxAdViewBanner.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(vmaxAdViewBanner != null){
            vmaxAdViewBanner.onDestroy();
        }
        super.onDestroy();
    }

}
