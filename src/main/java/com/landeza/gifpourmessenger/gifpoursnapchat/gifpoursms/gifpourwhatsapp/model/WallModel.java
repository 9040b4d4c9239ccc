package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model;

import java.io.Serializable;

/**
 * One grid item: its image address and category (or title), the total the server reported, and
 * the content, category and app ids of the content API.
 */
public class WallModel implements Serializable {

    private String imageUrl;
    private String imageCategory;
    private int count;
    private int con_id;
    private String cat_id;
    private String app_id;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getcon_id() {
        return con_id;
    }

    public void setcon_id(int con_id) {
        this.con_id = con_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
