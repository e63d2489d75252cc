/*
 * Loads the most recent albums into a two-column grid and applies app-wide settings carried in the
 * same reply. init configures the RecyclerView, creates uiHandler, shows the progress dialog and
 * posts one request through Parse. handleEvent then appends the albums with a placeholder in the
 * middle, publishes the list to App.albumList and refreshes the adapter. On a successful reply it
 * also opens update and affiliate popups when their keys are present, and stores ad settings in
 * MainActivity's preferences.
 */
package com.belredor.hdactresstvserial.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.MainActivity;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.adapter.AdapterAlbum;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.belredor.hdactresstvserial.services.Constants;
import com.belredor.hdactresstvserial.services.Parse;
import com.belredor.hdactresstvserial.utils.ControlProgressDialog;
import com.belredor.hdactresstvserial.utils.GridSpacingItemDecoration;
import com.belredor.hdactresstvserial.utils.affiliate.AffiliateController;
import com.belredor.hdactresstvserial.utils.update.UpdateAppController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecent extends Fragment {

    Context context;

    private RecyclerView recyclerView;
    /**
     * The same list object the adapter reads and that App.albumList refers to after a successful
     * reply.
     */
    private List<AlbumDTO> albumList;
    private AdapterAlbum adapter;

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_album, container, false);
        context = getActivity();

        initReferences(rootView);
        init();

        return rootView;
    }

    private void initReferences(View rootView) {
        recyclerView = rootView.findViewById(R.id.lst);
    }

    private void init() {
        albumList = new ArrayList<>();
        adapter = new AdapterAlbum(context, albumList);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // Depends on MainActivity.sInstance being set, otherwise this throws NullPointerException.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, MainActivity.sInstance.dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Must come before the request, since Parse receives uiHandler.
        Handlar_call();

        progressDialog = ControlProgressDialog.makeProgressDialog(context);

        if (Constant_method.checkConn(context)) {
            List<NameValuePair> param = new ArrayList<>();
            progressDialog.show();
            // GetRecent_type must match the code checked in handleEvent, or the reply is not parsed.
            new Parse(uiHandler, context).handleRequest(Constants.GetRecent_type, param, "POST");
        } else {
            Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
    }

    private void adLoad(View rootView){
        final AdView  mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private android.os.Handler uiHandler;

    public void Handlar_call() {
        // The catch also covers the popup and preference steps in handleEvent. A failure in any of
        // them skips notifyDataSetChanged but still closes the dialog.
        uiHandler = new android.os.Handler() {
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
        // A payload that is not a JSONObject, or a reply missing "status" or "data", throws into
        // the catch in handleMessage.
        JSONObject res = (JSONObject) obj;

        Log.e("RES", res.toString());

        if (what == Constants.GetRecent_type) {
            if (res.getBoolean("status")) {

                JSONArray jsonArray = res.getJSONArray("data");

                int adAtPosition = 0;
                // Example: 4 albums give adAtPosition 2, so the list becomes item0, item1,
                // placeholder, item2, item3. With 2 albums the placeholder comes first.
                if (jsonArray.length() > 2) {
                    adAtPosition = jsonArray.length() / 2;
                }

                for (int i = 0; i < jsonArray.length(); i++) {

                    // empty entry with id "0" marks the ad slot
                    if (i == adAtPosition) {
                        albumList.add(new AlbumDTO("0", "", "", 0, 0));
                    }

                    AlbumDTO objAlbum = new Gson().fromJson(jsonArray.get(i).toString(), AlbumDTO.class);
                    albumList.add(objAlbum);
                }

                // Assigns the reference, not a copy, so App.albumList and the adapter see the same
                // entries.
                App.albumList = albumList;

                // The optional keys below are read only when status is true. Each is applied only
                // if present, so a reply without them opens no popup and leaves those preference
                // values untouched.
                if (res.has("updateApp")) {
                    UpdateAppController.setPopup(getActivity(), res.getString("updateApp"));
                }

                if (res.has("affiliate")) {
                    AffiliateController.setPopup(getActivity(), res.getString("affiliate"));
                }

                if (res.has("ads_inter_count")) {
                    // The server's ads_inter_count is stored under the key "vmaxTnof". getInt
                    // throws JSONException if the value cannot be read as an int, which aborts the
                    // remaining steps.
                    MainActivity.sInstance.pref.putInt("vmaxTnof", res.getInt("ads_inter_count"));
                }

                if (res.has("ads_is_banner")) {
                    // ads_is_banner is stored under "isAdsBannerLoad". getBoolean also accepts the
                    // strings "true" and "false".
                    MainActivity.sInstance.pref.putBoolean("isAdsBannerLoad", res.getBoolean("ads_is_banner"));
                }
            }

            adapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
    }
}
