/*
 * Room type converters that turn a list of ImageFiles into a JSON string and back with Gson, so
 * the list can be stored as a single column value.
 */
package com.lannelix.hidephotos.room;

import androidx.room.TypeConverter;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ImageFilesConverter {

    @TypeConverter
    public static ArrayList<ImageFiles> jsonToImageFiles(String data) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds ImageFiles objects rather
        // than untyped maps.
        Type listType = new TypeToken<ArrayList<ImageFiles>>() {}.getType();
        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String imageFilesToJson(ArrayList<ImageFiles> imageFiles) {
        Gson gson = new Gson();
        return gson.toJson(imageFiles);
    }
}
