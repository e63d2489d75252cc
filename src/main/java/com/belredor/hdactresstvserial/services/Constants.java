/*
 * Holds the backend addresses and the integer request codes that Parse uses to choose which
 * endpoint a request goes to.
 */
package com.belredor.hdactresstvserial.services;

public class Constants {
    public static final String adsUnit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

      /**
       * Host and ImageUrl share one base address, and WebUrl adds the API version path under it.
       */
      public static final String Host = "http://backend.example/";
    public static final String ImageUrl = "http://backend.example/";
    public static final String WebUrl = "http://backend.example/api_tv_actress/v1/";
    /**
     * Each endpoint below is WebUrl followed by a path. Parse posts to it when the matching *_type
     * code is given.
     */
    public static final String Regi_Api = "http://backend.example/api_tv_actress/v1/Register";
    public static final String UpdateGcm_Api = "http://backend.example/api_tv_actress/v1/UpdateGcm";
    public static final String GetCategory_Api = "http://backend.example/api_tv_actress/v1/GetCategory";
    public static final String GetSubCategory_Api = "http://backend.example/api_tv_actress/v1/GetSubCategory";
    public static final String ImageAction_Api = "http://backend.example/api_tv_actress/v1/ImageAction";
    public static final String GetFavorite_Api = "http://backend.example/api_tv_actress/v1/GetFavorite";
    public static final String GetTop_Api = "http://backend.example/api_tv_actress/v1/GetTop";
    public static final String GetRecent_Api = "http://backend.example/api_tv_actress/v1/GetRecent";
    public static final String SendMail_Api = "http://backend.example/api_tv_actress/v1/mail/SendMail.php";


    public static final String Status = "Status";
    public static final String Success = "Success";
    public static final String Failure = "Failure";
    /**
     * The request codes run from 101 to 109 with no two alike. Parse also copies the code into
     * Message.what, so a handler can tell which request a reply belongs to.
     */
    public static final int Regi_type = 101;
    public static final int UpdateGcm_type = 102;
    public static final int GetTop_type = 104;
    public static final int GetRecent_type = 103;
    public static final int GetSubCategory_type = 106;
    public static final int ImageAction_type = 107;
    public static final int GetFavorite_type = 108;
    public static final int SendMail_type = 109;
    public static final int GetCategory_type = 105;



}
