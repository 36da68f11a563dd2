package com.lannelix.hidephotos.utils;

/**
 * Id and name of a file stored on Drive.
 */
public class GoogleDriveFileHolder {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
