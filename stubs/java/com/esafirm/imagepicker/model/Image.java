/*
 * Stand-in for the image picker library's Image (the library is not served here): a picked or
 * shot file, known by its path.
 */
package com.esafirm.imagepicker.model;

public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
