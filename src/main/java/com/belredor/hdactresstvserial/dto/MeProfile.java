package com.belredor.hdactresstvserial.dto;

/**
 * The logged-in user, read by Gson from the stored "meProfile" (the server's user JSON). Only the
 * id is used.
 */
public class MeProfile {

    private String id;

    public String getId() {
        return id;
    }
}
