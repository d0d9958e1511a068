/*
 * One album image as read from the service. Only imagePath has a getter: GalleryImagesAdapter
 * loads it and the tests compare it.
 */
package com.veltedex.play2.model;

public class GalleryImagesModel {

    private String id;
    private String imagePath;
    private String lastUpdate;

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
