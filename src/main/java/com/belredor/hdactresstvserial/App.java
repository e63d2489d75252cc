/*
 * Application subclass that fetches the Firebase Analytics instance once at startup and keeps a
 * process-wide album list in static fields, created lazily so the getter never returns null.
 */
package com.belredor.hdactresstvserial;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belredor.hdactresstvserial.dto.AlbumDTO;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    public static FirebaseAnalytics mFirebaseAnalytics;
    public static List<AlbumDTO> albumList ;

    @Override
    public void onCreate() {
        super.onCreate();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

   /**
    * Only allocates an empty list when none exists; an existing list is kept as is.
    */
   public static void setAlbumList(){
        if (albumList == null){
            albumList = new ArrayList<>();
        }
    }

    public static List<AlbumDTO> getAlbumList(){
        if (albumList == null){
            albumList = new ArrayList<>();
        }
        return albumList;
    }
}
