/*
 * One album row. GalleryAdapter shows title, showDate and totalImage and loads images as the
 * single cover address. lastUpdate can only be set.
 */
package com.veltedex.play2.model;

public class GalleryModel {

    private String id;
    private String title;
    private String images;
    private String lastUpdate;
    /**
     * Kept as a String, so it reaches setText as text rather than as a number.
     */
    private String totalImage;
    private String showDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(String totalImage) {
        this.totalImage = totalImage;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
