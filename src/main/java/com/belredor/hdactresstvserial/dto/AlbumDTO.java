package com.belredor.hdactresstvserial.dto;

/**
 * One image of a list, read by Gson from the server's image JSON. Id "0" is the ad placeholder.
 */
public class AlbumDTO {

    private String id;
    private String img;
    private String desc;
    private int like;
    private int download;

    public AlbumDTO(String id, String img, String desc, int like, int download) {
        this.id = id;
        this.img = img;
        this.desc = desc;
        this.like = like;
        this.download = download;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public int getLike() {
        return like;
    }

    public int getDownload() {
        return download;
    }
}
