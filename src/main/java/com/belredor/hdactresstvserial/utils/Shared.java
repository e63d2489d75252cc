/*
 * Wraps the private SharedPreferences file named file_pref and reuses the single Editor created in
 * the constructor for every write. Each put commits synchronously, so the value is on disk when
 * the call returns. Each get returns the supplied default when the key is absent.
 */
package com.belredor.hdactresstvserial.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

    SharedPreferences pref;
    SharedPreferences.Editor edit;


    public Shared(Context contex) {
        pref = contex.getSharedPreferences("file_pref", Context.MODE_PRIVATE);

        edit = pref.edit();

    }

    public void putBoolean(String key, boolean val) {
        edit.putBoolean(key, val);
        edit.commit();
    }

    /**
     * The default is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed for pref.getBoolean.
     */
    public boolean getBoolean(String key, Boolean val) {
        return pref.getBoolean(key, val);
    }

    public void putInt(String key, int val) {
        edit.putInt(key, val);
        edit.commit();
    }

    public int getInt(String key, int val) {
        return pref.getInt(key, val);
    }


    public void putString(String key, String val) {
        edit.putString(key, val);
        edit.commit();
    }

    public String getString(String key, String val) {
        return pref.getString(key, val);
    }
}
