/*
 * Thin wrapper over one private SharedPreferences file named by PREF_FILE_NAME. A single Editor is
 * created with the store and reused by every put. Each put calls commit, so the value is written
 * before the method returns. Each get returns the given default when the key is absent.
 */
package com.belredor.hdactresstvserial.utils.update;

import android.content.Context;
import android.content.SharedPreferences;

import static com.belredor.hdactresstvserial.utils.update.UpdateAppConstant.PREF_FILE_NAME;

class UpdateAppPrefDb {
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    public UpdateAppPrefDb(Context c){
        pref = c.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        edit = pref.edit();
    }

    //boolean
    public void putBoolean(String key,boolean val){
        edit.putBoolean(key, val);
        edit.commit();
    }

    public boolean getBoolean(String key,Boolean def){
        return pref.getBoolean(key, def);
    }
    //int
    public void putInt(String key,int val){
        edit.putInt(key, val);
        edit.commit();
    }
    public int getInt(String key,int def){
        return pref.getInt(key, def);
    }

    //string
    public void putString(String key,String val){
        edit.putString(key, val);
        edit.commit();
    }
    public String getString(String key,String def){
        return pref.getString(key, def);
    }

}
