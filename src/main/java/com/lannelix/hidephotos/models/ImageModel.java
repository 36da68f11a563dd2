/*
 * Holds a picture's path, name, capture time and selection flag, and orders by timeStamp
 * ascending, so the natural ordering puts the oldest first.
 */
package com.lannelix.hidephotos.models;

/**
 * One intruder picture; ordered by the capture time in its file name.
 */
public class ImageModel implements Comparable<ImageModel> {

    private String path;
    private String name;
    private long timeStamp;
    private boolean selected;

    public ImageModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        // An unset time stays 0 and sorts before any positive one.
        this.timeStamp = timeStamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(ImageModel other) {
        // Long.compare avoids the overflow that casting a difference of two longs to int could
        // give.
        return Long.compare(timeStamp, other.timeStamp);
    }
}
