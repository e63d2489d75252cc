// Plain stand-in for the Facebook SDK's AccessToken: it holds the account's me-request JSON.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String accountJson;

    public AccessToken(String accountJson) {
        this.accountJson = accountJson;
    }

    public String getAccountJson() {
        return accountJson;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
