/*
 * Loads the top albums from the server into a two-column grid. init sets up the RecyclerView
 * around an empty albumList, builds uiHandler, shows a progress dialog and sends one POST request
 * through Parse with that handler. handleMessage forwards the reply to handleEvent, which appends
 * the albums plus one placeholder entry, publishes the list to App.albumList and refreshes the
 * adapter. The progress dialog is dismissed once the reply is handled or its handling throws.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPopular extends Fragment {

    Context context;

    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter and, after a successful reply, with App.albumList.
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
        // Reads MainActivity.sInstance, so this throws NullPointerException if that static is not
        // set when the view is built.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, MainActivity.sInstance.dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Creates uiHandler before it is passed to Parse below.
        Handlar_call();

        progressDialog = ControlProgressDialog.makeProgressDialog(context);

        if (Constant_method.checkConn(context)) {
            List<NameValuePair> param = new ArrayList<>();
            progressDialog.show();
            new Parse(uiHandler, context).handleRequest(Constants.GetTop_type, param, "POST");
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
        // Exceptions from handleEvent stop here. They are printed and the dialog is dismissed, so
        // a bad reply leaves the grid as it was.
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
        // A payload that is not a JSONObject throws ClassCastException, and a reply missing
        // "status" or "data" throws JSONException. Both end in the catch in handleMessage.
        JSONObject res = (JSONObject) obj;

        Log.e("RES", res.toString());

        if (what == Constants.GetTop_type) {
            if (res.getBoolean("status")) {

                JSONArray jsonArray = res.getJSONArray("data");

                int adAtPosition = 0;
                // Example: 7 albums give adAtPosition 3 by integer division, so albumList ends
                // with 8 entries and the placeholder at index 3. With 1 or 2 albums the
                // placeholder is at index 0.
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

                // Assigns the same list object, not a copy, so later changes to albumList are
                // visible through App.albumList too.
                App.albumList = albumList;
            }

            // Called whether or not status was true.
            adapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
    }
}
