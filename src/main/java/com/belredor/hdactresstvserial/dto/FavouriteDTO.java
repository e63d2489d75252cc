package com.belredor.hdactresstvserial.dto;

/**
 * The pushed image that Gson writes into the viewer's "data" extra.
 */
public class FavouriteDTO {

    private int id;
    private String title;
    private String img;

    public FavouriteDTO(int id, String title, String img) {
        this.id = id;
        this.title = title;
        this.img = img;
    }
}
