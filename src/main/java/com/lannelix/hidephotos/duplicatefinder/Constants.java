/*
 * Names four media categories for a duplicate search, as enum constants, plus a string key for a
 * bundle.
 */
package com.lannelix.hidephotos.duplicatefinder;

public class Constants {

    public enum FileType {

        getImages,
        getVideos,
        getAudios,
        getDocuments
    }

    public static final String KEY_SEARCH_TYPE = "search_type";
}
