/*
 * Shows the splash layout for 2000 ms, then opens MainActivity if the stored isLogin flag is true,
 * or ActivityLogin with isFromSplash set otherwise.
 */
package com.belredor.hdactresstvserial.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.belredor.hdactresstvserial.MainActivity;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.utils.Shared;

public class SplashScreen extends AppCompatActivity {
    Shared pref;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mContext = this;
        pref = new Shared(mContext);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pref.getBoolean("isLogin", false)) {
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    startActivity(new Intent(mContext, ActivityLogin.class).putExtra("isFromSplash", true));
                }
                // finish removes the splash, so Back from the next screen does not return to it.
                finish();
            }
        }, 2000);
    }
}
