/*
 * Shows categories fetched from the server in a ListView and opens ActivityAlbum for a tapped row.
 * onCreateView finds the list, and init then builds the empty list and adapter, creates uiHandler,
 * shows a progress dialog and sends one POST request through Parse with that handler. The reply
 * reaches handleMessage, which passes the message code and payload to handleEvent. handleEvent
 * fills the shared data list, inserts one placeholder row near the middle and refreshes the
 * adapter. The dialog is dismissed on every path out of handleEvent, including when it throws.
 */
package com.belredor.hdactresstvserial.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.activitys.ActivityAlbum;
import com.belredor.hdactresstvserial.adapter.AdapterCategory;
import com.belredor.hdactresstvserial.dto.CategoryDTO;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.belredor.hdactresstvserial.services.Constants;
import com.belredor.hdactresstvserial.services.Parse;
import com.belredor.hdactresstvserial.utils.ControlProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHome extends Fragment {

    Context context;
    ListView lst;
    AdapterCategory adapter;
    /**
     * The same list object is handed to the adapter. handleEvent appends to it and
     * notifyDataSetChanged shows the new rows, so assigning a new list here would leave the
     * adapter reading the old one.
     */
    ArrayList<CategoryDTO> data;

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_home, container, false);
        context = getActivity();

        initReferences(rootView);
        init();

        return rootView;
    }

    private void initReferences(View rootView) {
        lst = rootView.findViewById(R.id.lst);
    }

    private void init() {
        data = new ArrayList<>();

        adapter = new AdapterCategory(context, data);
        lst.setAdapter(adapter);

        // Must run before Parse is constructed below, because uiHandler is passed in and would
        // otherwise still be null.
        Handlar_call();

        progressDialog = ControlProgressDialog.makeProgressDialog(context);

        // With no connection nothing is requested and the dialog is never shown, so the list stays
        // empty.
        if (Constant_method.checkConn(context)) {
            List<NameValuePair> param = new ArrayList<>();
            progressDialog.show();
            new Parse(uiHandler, context).handleRequest(Constants.GetCategory_type, param, "POST");
        } else {
            Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly, placeholder entry included, so the id and name
                // sent as extras are those of the entry at that index.
                startActivity(new Intent(context, ActivityAlbum.class).putExtra("id", data.get(position).getId()).putExtra("name", data.get(position).getName()));

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, data.get(position).getId());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, data.get(position).getName());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "category");
                App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
    }

    private void adLoad(View rootView){
        final AdView  mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    android.os.Handler uiHandler;

    public void Handlar_call() {
        // Built without a Looper argument, so it handles messages on the thread running
        // onCreateView. Any exception from handleEvent is printed rather than propagated, and
        // the dialog dismissed.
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

    /**
     * msg.obj is cast to JSONObject, so any other payload throws ClassCastException into the catch
     * in handleMessage. A reply missing "status" or "data" throws JSONException the same way.
     */
    protected void handleEvent(int what, Object obj) throws Exception {
        JSONObject res = (JSONObject) obj;

        Log.e("RES", res.toString());

        if (what == Constants.GetCategory_type) {
            if (res.getBoolean("status")) {

                JSONArray jsonArray = res.getJSONArray("data");

                int adAtPosition = 0;
                // Example: 5 items give adAtPosition 2, so the placeholder goes before item 2 and
                // data grows by 6 entries. With 1 or 2 items it goes first, and with 0 items the
                // loop never runs and no placeholder is added.
                if (jsonArray.length() > 2) {
                    adAtPosition = jsonArray.length() / 2;
                }

                for (int i = 0; i < jsonArray.length(); i++) {

                    // empty entry with id "0" marks the ad slot
                    if (i == adAtPosition) {
                        data.add(new CategoryDTO("0", "", "", "", ""));
                    }

                    // Each element is turned back into a JSON string and mapped by Gson onto
                    // CategoryDTO fields.
                    CategoryDTO objCategory = new Gson().fromJson(jsonArray.get(i).toString(), CategoryDTO.class);
                    data.add(objCategory);
                }
            }
            // Runs even when status is false, in which case data is unchanged.
            adapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
    }
}
