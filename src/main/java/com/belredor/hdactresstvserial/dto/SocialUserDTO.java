/*
 * Plain mutable holder: every field starts null and is filled only through the setters. Gender has
 * a setter but no getter, so this class can store it but not hand it back.
 */
package com.belredor.hdactresstvserial.dto;

/**
 * The account a Facebook or Google sign-in gave, before it is registered with the server.
 */
public class SocialUserDTO {

    private String type;
    private String token;
    private String name;
    private String email;
    private String profile_picture;
    /**
     * Written only by setGender; nothing in this class reads it.
     */
    private String gender;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
