package com.belredor.hdactresstvserial.dto;

/**
 * One category, read by Gson from the server's category JSON. Id "0" is the ad placeholder row.
 */
public class CategoryDTO {

    private String id;
    private String name;
    private String img;
    private String desc;
    private String date;

    public CategoryDTO(String id, String name, String img, String desc, String date) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.desc = desc;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
