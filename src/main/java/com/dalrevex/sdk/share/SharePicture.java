/*
 * A picture the game shares: the image file's path and an optional caption.
 */
package com.dalrevex.sdk.share;

public class SharePicture {
    private final String imagePath;
    private final String caption;

    public SharePicture(String imagePath, String caption) {
        this.imagePath = imagePath;
        this.caption = caption;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCaption() {
        return caption;
    }
}
