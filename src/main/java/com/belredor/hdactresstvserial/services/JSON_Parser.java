/*
 * Sends one request and parses the whole reply body as one JSONObject. makeHttpRequest builds a
 * url-encoded query from the pairs, puts it in the url for any method but POST or in the body for
 * POST, reads the reply as UTF-8 lines and disconnects in every case. It blocks the calling thread
 * for up to the timeouts.
 */
package com.belredor.hdactresstvserial.services;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * One HTTP request whose reply body is a JSON object. POST sends the params form-encoded, GET
 * appends them as a query. Any failure gives null.
 */
public class JSON_Parser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            // Each pair becomes name=value, joined by &; a null value leaves "name=" with nothing
            // after it. E.g. (cat, 5) and (q, "a b") give cat=5&q=a+b.
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            // The match is exact and case-sensitive; any other method string, "post" included,
            // goes out as the connection's default GET.
            boolean isPost = "POST".equals(method);
            if (!isPost && query.length() > 0) {
                url = url + "?" + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            // 15 s each for connecting and for waiting on data; a timeout lands in the catch and
            // the result is null.
            conn.setReadTimeout(15000);
            if (isPost) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.toString().getBytes("UTF-8"));
                os.close();
            }
            // getInputStream throws for 4xx and 5xx status codes, so an error reply also gives
            // null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so a newline is added back; the JSON parser ignores
                // the extra whitespace.
                body.append(line).append('\n');
            }
            reader.close();
            // A body that is not a single JSON object, such as an array or an empty reply, throws
            // JSONException and gives null.
            return new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e("JSON_Parser", "Request failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
