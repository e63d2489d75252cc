/*
 * Runs one backend request on a background thread and can report the parsed reply to a Handler.
 * handleRequest stores the request code, parameters and method in fields, then starts a new thread
 * running GET_CALLS. That thread reads those fields, maps the code to a Constants endpoint, posts
 * the parameters through JSON_Parser, and sends the result as a Message whose what field is the
 * request code.
 */
package com.belredor.hdactresstvserial.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Parse {
    /**
     * This can be null, as the token service passes it. The request is still made in that case,
     * but no reply is delivered.
     */
    private Handler uiHandler = null;
    private Context context = null;
    private List<NameValuePair> get_parameter;
    private String param;
    private final String TAG = "LoginRequestHandler";
    private int requestType = 0;
    private String method = "";

    public Parse(Handler uiHandler, Context cont) {
        this.uiHandler = uiHandler;
        this.context = cont;
    }

    public void handleRequest(int reqType, List<NameValuePair> param, String method) {
        this.requestType = reqType;
        this.get_parameter = param;
        this.method = method;
        // The call returns at once. The new thread reads the fields when it runs rather than
        // receiving copies of them.
        new Thread(new GET_CALLS()).start();
    }

    public class GET_CALLS implements Runnable {
        @Override
        public void run() {
            JSONObject jsonobject = null;
            JSONArray jsonarray = null;
            Log.e("Req", "" + get_parameter);
            // With null parameters, no request is made and no message is sent.
            if (get_parameter != null) {
                JSON_Parser jsonparse = new JSON_Parser();
                // These checks are separate ifs, but because the codes are distinct at most one
                // matches. Each endpoint is requested with POST.
                if (Constants.Regi_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.Regi_Api, "POST", get_parameter);
                }
                if(Constants.UpdateGcm_type==requestType){
                    jsonobject = jsonparse.makeHttpRequest(Constants.UpdateGcm_Api, "POST", get_parameter);
                }
                if (Constants.GetCategory_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.GetCategory_Api, "POST", get_parameter);
                }
                if (Constants.GetSubCategory_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.GetSubCategory_Api, "POST", get_parameter);
                }
                if (Constants.ImageAction_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.ImageAction_Api, "POST", get_parameter);
                }
                if (Constants.GetFavorite_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.GetFavorite_Api,"POST", get_parameter);
                }
                if (Constants.GetTop_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.GetTop_Api,"POST", get_parameter);
                }
                if (Constants.GetRecent_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.GetRecent_Api,"POST", get_parameter);
                }
                if (Constants.SendMail_type == requestType) {
                    jsonobject = jsonparse.makeHttpRequest(Constants.SendMail_Api,"POST", get_parameter);
                }
                if (jsonobject != null) {
                    Log.e("Res", jsonobject.toString());
                }

                if (uiHandler != null) {
                    Message message = uiHandler.obtainMessage();
                    message.what = requestType;

                    // jsonarray is never assigned here, so after a failed request or an unmatched
                    // code the handler receives a null obj and must check for it.
                    if (jsonobject == null) {
                        message.obj = jsonarray;
                    } else {
                        message.obj = jsonobject;
                    }
                    uiHandler.sendMessage(message);
                }

            }
        }
    }

}
