/*
 * Lets the user sign in through Facebook or Google, or skip, and registers the signed-in profile
 * with the app's server. Either provider's result is copied into one SocialUserDTO, which
 * gotSocialDataAction posts through Parse with uiHandler. The reply, handled on the main thread,
 * stores the returned user JSON and a login flag in Shared preferences. Both provider flows return
 * through onActivityResult, which routes RC_SIGN_IN to Google and every other code to the Facebook
 * callback manager. When opened from the splash screen, success or skip starts MainActivity before
 * finishing; otherwise the activity just finishes.
 */
package com.belredor.hdactresstvserial.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belredor.hdactresstvserial.MainActivity;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.dto.SocialUserDTO;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.belredor.hdactresstvserial.services.Constants;
import com.belredor.hdactresstvserial.services.Parse;
import com.belredor.hdactresstvserial.utils.ControlProgressDialog;
import com.belredor.hdactresstvserial.utils.Shared;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tappable frames; the Facebook one forwards its click to fb_loginButton.
     */
    View login_fb, login_gp, login_skip;
    private Handler uiHandler;
    LoginButton fb_loginButton;
    /**
     * One holder filled by whichever provider succeeds and read by gotSocialDataAction.
     */
    SocialUserDTO socialUserData;
    CallbackManager callbackManager;
    /**
     * Request code that onActivityResult uses to tell the Google result apart from Facebook's.
     */
    private int RC_SIGN_IN = 100;
    private GoogleSignInOptions gso;
    private SignInButton gp_loginButton;
    private GoogleApiClient mGoogleApiClient;
    private Context mContext;
    private Shared pref;
    private ProgressDialog progressDialog;
    private final String TAG_FB = "TejFB";
    private final String TAG_GP = "TejGP";

    /**
     * Read from the "isFromSplash" extra; decides whether success and skip start MainActivity
     * before finishing.
     */
    private boolean isFromSplash = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK and callbackManager are set up before the layout and before initFb registers the
        // login callback on callbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);

        // init attaches listeners to the views initReferences finds, and the Google click handler
        // later uses the mGoogleApiClient that initGp creates.
        initReferences();
        init();
        initFb();
        initGp();
    }

    private void init() {
        mContext = this;
        socialUserData = new SocialUserDTO();
        pref = new Shared(mContext);
        progressDialog = ControlProgressDialog.makeProgressDialog(this);
        Handlar_call();

        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);

        login_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_loginButton.performClick();
            }
        });
        login_gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets any existing Google connection, then starts the Google sign-in activity;
                // its result returns to onActivityResult with RC_SIGN_IN.
                googlePlusLogout();
                Log.d(TAG_GP, "Request");
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        login_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping registers nothing; MainActivity is started only when this screen came
                // from the splash screen.
                if (isFromSplash) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
            }
        });
    }

    private void initReferences() {
        login_fb = findViewById(R.id.frame_login_facebook);
        login_gp = findViewById(R.id.frame_login_google);
        login_skip = findViewById(R.id.frame_login_skip);
    }


    private void initGp() {
        // Email is requested along with the default sign-in so acct.getEmail can be filled later.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        gp_loginButton = findViewById(R.id.gp_login_button);
        gp_loginButton.setSize(SignInButton.SIZE_WIDE);
        gp_loginButton.setScopes(gso.getScopeArray());

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void initFb() {
        fb_loginButton = findViewById(R.id.fb_login_button);
        // Read permissions asked for at login; the graph request below reads the email, birthday,
        // picture and gender fields.
        List<String> permissionNeeds = Arrays.asList(
                "user_photos",
                "email",
                "user_birthday",
                "public_profile");
        fb_loginButton.setReadPermissions(permissionNeeds);

        fb_loginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Fetches the logged-in user's profile with the access token,
                        // asynchronously; the result arrives in onCompleted.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject user, GraphResponse graphResponse) {
                                        if (user != null) {
                                            try {
                                                Log.d(TAG_FB, "Data: " + user.toString());
                                                // Every non-digit is stripped from the profile link,
                                                // so "abc/x123y45" yields "12345". A missing link,
                                                // picture, name, email or gender key throws
                                                // JSONException, which is logged, and no
                                                // registration happens.
                                                String token = user.getString("link").replaceAll("[^0-9]", "");
                                                JSONObject profData = user.getJSONObject("picture").getJSONObject("data");
                                                // The Facebook session is logged out only after the
                                                // needed fields have been read, and before
                                                // registration is posted.
                                                facebookLogout();
                                                socialUserData.setType("fb");
                                                socialUserData.setToken(token);
                                                socialUserData.setName(user.getString("name"));
                                                socialUserData.setEmail(user.getString("email"));
                                                socialUserData.setProfile_picture(profData.getString("url"));
                                                socialUserData.setGender(user.getString("gender"));

                                                gotSocialDataAction();
                                            } catch (JSONException e) {
                                                Log.e(TAG_FB, "Exception: When geting data" + e.toString());
                                            }
                                        } else {
                                            Log.d(TAG_FB, "User data geting null");
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        // This field list must cover every key read in onCompleted, or getString
                        // throws there.
                        parameters.putString("fields", "id,name,email,link,birthday,picture,gender");
                        request.setParameters(parameters);
                        request.executeAsync();

                        Log.d(TAG_FB, "Request for: id,name,email,link,birthday,picture,gender");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG_FB, "Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(TAG_FB, "Exception: " + exception.toString());
                    }
                }
        );
    }

    /**
     * Posts the collected profile as a Regi_type request through Parse, and the reply reaches
     * handleEvent through uiHandler. Without a connection only a toast is shown and the dialog
     * never opens.
     */
    private void gotSocialDataAction() {
        if (Constant_method.checkConn(this)) {
            List<NameValuePair> param = new ArrayList<>();
            // Provider code is "1" for fb and "2" for any other type, such as gp.
            param.add(new BasicNameValuePair("social_type", socialUserData.getType().contentEquals("fb") ? "1" : "2"));
            // Sends the stored "token" preference, or the literal "new entry" when none is saved.
            param.add(new BasicNameValuePair("deviceId", pref.getString("token", "new entry")));
            // On API 23 and above a fixed "0" is sent instead of the value from
            // Constant_method.get_imei.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                param.add(new BasicNameValuePair("imei", "0"));
            } else {
                param.add(new BasicNameValuePair("imei", Constant_method.get_imei(this)));
            }
            param.add(new BasicNameValuePair("email", socialUserData.getEmail()));
            param.add(new BasicNameValuePair("name", socialUserData.getName()));
            param.add(new BasicNameValuePair("social_token", socialUserData.getToken()));
            param.add(new BasicNameValuePair("profile_pic", socialUserData.getProfile_picture()));
            param.add(new BasicNameValuePair("contact_no", "0"));

            try {
                progressDialog.show();
                new Parse(uiHandler, mContext).handleRequest(Constants.Regi_type, param, "POST");
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(mContext, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG_GP, "Fail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are parsed here; any other request code goes to callbackManager, which
        // invokes the FacebookCallback registered in initFb.
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG_FB, "Responce");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            // Exceptions from the Facebook hand-off or from building the log message are caught
            // and logged.
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
                Log.d(TAG_FB, "Responce: " + data.toString());
            } catch (Exception e) {
                Log.d(TAG_FB, "Exception: " + e.toString());
            }
        }
    }

    /**
     * On success, fills type, account id as token, name and email, then registers; no profile
     * picture is set from the Google account. On failure, offers to skip login through dialogSkip.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            Log.d(TAG_GP, acct.toString());
            socialUserData.setType("gp");
            socialUserData.setToken(acct.getId());
            socialUserData.setName(acct.getDisplayName());
            socialUserData.setEmail(acct.getEmail());

            gotSocialDataAction();
        } else {
            try {
                dialogSkip("Data Load Fail");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Yes opens MainActivity and finishes regardless of isFromSplash; No just closes the dialog.
     */
    private void dialogSkip(String title) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage("Somthing want wrong. do you want to skip login?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Has no effect unless the client is currently connected.
     */
    private void googlePlusLogout() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
            Log.d(TAG_GP, "Logout");
        }
    }

    /**
     * Clears the Facebook SDK's login session, so the next button press starts a fresh login.
     */
    private void facebookLogout() {
        LoginManager mLoginManager = LoginManager.getInstance();
        mLoginManager.logOut();
        Log.d(TAG_FB, "Logout");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 112, shows a toast unless exactly one result came back and it is
        // granted; a grant does nothing further.
        if (requestCode == 112) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else
                Toast.makeText(mContext, "You need to grant permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs handleEvent on the main thread's Looper. Any failure, such as a reply without the
     * expected keys, dismisses the dialog and offers to skip login; errors from that recovery are
     * ignored.
     */
    public void Handlar_call() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    handleEvent(msg.what, msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        progressDialog.dismiss();
                        dialogSkip("Fail");
                    } catch (Exception e1) {
                    }
                }

            }
        };
    }

    /**
     * Only Regi_type replies are acted on. On a true status the data.user object is saved as
     * "meProfile" and "isLogin" is set; otherwise the server's "message" is shown in a toast and
     * the user stays on this screen.
     */
    protected void handleEvent(int what, Object obj) throws Exception {
        JSONObject res = (JSONObject) obj;
        Log.e("RES", res.toString());
        if (what == Constants.Regi_type) {
            if (res.getBoolean("status")) {
                JSONObject jobUser = res.getJSONObject("data").getJSONObject("user");

                pref.putString("meProfile", jobUser.toString());
                pref.putBoolean("isLogin", true);

                if (isFromSplash) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
            } else {
                Toast.makeText(mContext, res.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        // Reached for every reply handled without an exception, whatever its type or status.
        progressDialog.dismiss();
    }

}
