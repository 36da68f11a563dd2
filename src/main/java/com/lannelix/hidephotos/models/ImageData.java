package com.lannelix.hidephotos.models;

/**
 * Element type of DetailAlbumActivity's imageData list; the screen reads no member of it.
 */
public class ImageData {
}
