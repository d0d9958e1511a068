/*
 * One knowledge-bank post. PostsAdapter reads title, description and image, while id can only be
 * set. A null or empty image makes the row hide its picture.
 */
package com.veltedex.play2.model;

public class PostsModel {

    private String id;
    private String title;
    private String description;
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
