// Plain stand-in for Google Play services' Api: a named API a GoogleApiClient can add.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
