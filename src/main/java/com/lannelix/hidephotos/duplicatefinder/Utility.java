/*
 * Finds candidate duplicate files by querying MediaStore for one media type, grouping the returned
 * paths by byte size, and turning those groups into titled sections for the adapter. It also reads
 * file sizes and resolves a path to a DocumentFile under a granted tree URI, for deletions that
 * File.delete cannot do. The flow is getFilesfromStorage (through queryFiles and readFiles), then
 * duplicateFinder, then populateData. readFiles appends to the static allFiles list and returns
 * it, so results accumulate across calls within one process.
 */
package com.lannelix.hidephotos.duplicatefinder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model.FileDataModel;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model.SectionDataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility {

    /**
     * Each media type has an external and an internal content URI and a projection of the path and
     * display-name columns; the file type passes a null projection, so every column is returned.
     */
    public static Uri externalURI_I = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static Uri internalURI_I = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
    public static String[] projection_I = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};


    public static Uri externalURI_V = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static Uri internalURI_V = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
    public static String[] projection_V = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};

    public static Uri externalURI_A = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static Uri internalURI_A = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    public static String[] projection_A = new String[]{MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME};


    public static Uri externalURI_F = MediaStore.Files.getContentUri("external");
    public static Uri internalURI_F = MediaStore.Files.getContentUri("internal");
    public static String[] projection_F = null;

    /**
     * Shared across calls: readFiles adds to it and never clears it, so a later scan also returns
     * paths from earlier scans.
     */
    public static ArrayList<FileDataModel> allFiles = new ArrayList<>();


    /**
     * Maps the type string to its URI and projection pair and flattens the results to paths; an
     * unknown type yields an empty array.
     */
    public static String[] getFilesfromStorage(Context activity, String type) {
        ArrayList<FileDataModel> filesList = new ArrayList<>();
        switch (type) {

            case "getImages":
                filesList = queryFiles(activity, type, externalURI_I, projection_I, internalURI_I);
                break;
            case "getVideos":
                filesList = queryFiles(activity, type, externalURI_V, projection_V, internalURI_V);
                break;
            case "getAudios":
                filesList = queryFiles(activity, type, externalURI_A, projection_A, internalURI_A);
                break;
            case "getFiles":
                filesList = queryFiles(activity, type, externalURI_F, projection_F, internalURI_F);
                break;
        }

        String[] filesPaths = new String[filesList.size()];
        for (int i = 0; i < filesList.size(); i++) {
            filesPaths[i] = filesList.get(i).getFilePath();
        }
        return filesPaths;

    }


    public static ArrayList<FileDataModel> queryFiles(Context activity, String type, Uri externalUri, String[] projection, Uri internalUri) {

        ArrayList<FileDataModel> images = new ArrayList<>();
        Cursor cursor = null;
        // The bound of 1 lets only loop 0 run, so each query goes to externalUri.
        for (int loop = 0; loop < 1; loop++) {

            if (type.equals("getFiles")) {

                // For the file type there is one query per extension in the documents resource
                // array, matched on its MIME type from MimeTypeMap. Each call overwrites images,
                // but readFiles returns the shared allFiles, so matches from every extension end
                // up in it.
                String[] extensions = activity.getResources().getStringArray(R.array.documents);

                for (int i = 0; i < extensions.length; i++) {

                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensions[i]);


                    if (loop == 0) {
                        cursor = activity.getContentResolver().query(externalUri, projection,
                                "mime_type=?", new String[]{mimeType}, null);

                        images = readFiles(0, 0, cursor, type);
                        cursor.close();

                    } else {
                        cursor = activity.getContentResolver().query(internalUri, projection,
                                "mime_type=?", new String[]{mimeType}, null);

                        images = readFiles(0, 0, cursor, type);
                        cursor.close();
                    }

                }
            } else {
                if (loop == 0) {

                    cursor = activity.getContentResolver().query(externalUri, projection, null, null, null);

                    images = readFiles(0, 0, cursor, type);
                    cursor.close();

                } else {
                    cursor = activity.getContentResolver().query(internalUri, projection, null, null, null);

                    images = readFiles(0, 0, cursor, type);
                    cursor.close();
                }
            }
        }

        return images;
    }


    /**
     * dataColumn and nameColumn arrive as 0 and are replaced by the real column indexes for the
     * four known types; getColumnIndexOrThrow throws if the cursor lacks a column.
     */
    private static ArrayList<FileDataModel> readFiles(int dataColumn, int nameColumn, Cursor cursor, String type) {

        switch (type){
            case "getAudios":
            case "getImages":
            case "getVideos":
            case "getFiles":
                dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);

                break;
        }


        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(dataColumn);

            String displayName = cursor.getString(nameColumn);

            File file = new File(absolutePathOfImage);
            // Rows whose file no longer exists, or whose path contains "system" anywhere, are
            // skipped.
            if (file.exists() && !absolutePathOfImage.contains("system")) {
                allFiles.add(new FileDataModel(displayName, absolutePathOfImage));
            }

        }
        return allFiles;
    }


    /**
     * Groups paths by exact byte size in one pass. map holds the first path seen for each size.
     * When a second path with that size appears, a list is started with both, and later ones are
     * appended. For sizes 10, 20, 10, 10 on p0 to p3 the result is {10: [p0, p2, p3]}, and size 20
     * is absent. Missing files report size 0 and so group together.
     */
    public static Map<Long, List<String>> duplicateFinder(String[] filePaths) {
        Map<Long, String> map = new HashMap<>();
        Map<Long, List<String>> duplicateMap = new HashMap<>();
        for (int i = 0; i < filePaths.length; i++) {

            long fileSize = getFileSizeInByteslong(filePaths[i]);
            if (map.get(fileSize) == null) {
                map.put(fileSize, filePaths[i]);
            } else {
                if (duplicateMap.get(fileSize) != null) {
                    duplicateMap.get(fileSize).add(filePaths[i]);
                } else {
                    duplicateMap.put(fileSize, new ArrayList<String>());
                    duplicateMap.get(fileSize).add(map.get(fileSize));
                    duplicateMap.get(fileSize).add(filePaths[i]);
                }

            }

        }
        return duplicateMap;
    }


    /**
     * Byte length as decimal text, for callers that sum sizes as doubles.
     */
    public static String getFileSizeInBytes(String imageFullPath) {
        File file = new File(imageFullPath);
        long size = 0;
        if (file.exists()) {
            size = file.length();
            return String.valueOf(size);

        }
        return "No file found";
    }


    /**
     * Numeric variant: a missing path counts as 0 bytes.
     */
    static public long getFileSizeInByteslong(String imageFullPath) {
        File file = new File(imageFullPath);
        long size = 0;
        if (file.exists()) {
            size = file.length();
            return size;
        }
        return 0;
    }


    /**
     * Builds one section per size key, titled Group 1, Group 2 and so on in the map's iteration
     * order, which a HashMap does not tie to size. Each section gets its own copy of the path
     * list, so removals in the adapter leave duplicateMap unchanged.
     */
    public static List<SectionDataModel> populateData(Map<Long, List<String>> duplicateMap) {
        List<SectionDataModel> sections = new ArrayList<>();
        SectionDataModel section;

        int i = 1;
        for (Long size : duplicateMap.keySet()) {

            section = new SectionDataModel();
            //set a header title
            section.setHeaderTitle("Group " + i);

            //create an array of items in  section i.e. header 1

            ArrayList<String> paths = new ArrayList<>();

            paths.addAll(duplicateMap.get(size));

            i++;
            //set these items to that section i.e. header
            section.setContents(paths);
            //adding header and its values to the list
            sections.add(section);


        }
        return sections;

    }

    /**
     * Walks the granted tree one path segment at a time to reach the file's document. The relative
     * path is the canonical path after the matching volume root: with root /storage/sd and file
     * /storage/sd/DCIM/a.jpg, the parts are DCIM and a.jpg. A missing segment is created as a
     * directory when it is not the last part or isDirectory is true, and otherwise as a file with
     * MIME type "image". Null comes back when the file is on no secondary volume, its path cannot
     * be resolved, mUri is null, or a lookup or create fails.
     */
    public static DocumentFile getDocumentFile(final File file, final boolean isDirectory, Uri mUri) {

        String baseFolder = getExtSdCardFolder(file);
        if (baseFolder == null) {
            return null;
        }

        String relativePath = null;
        try {
            String fullPath = file.getCanonicalPath();
            // The + 1 skips the separator after the root.
            relativePath = fullPath.substring(baseFolder.length() + 1);
        } catch (IOException e) {
            return null;
        }

        DocumentFile document = null;

        if (mUri == null)
            return null;

        document = DocumentFile.fromTreeUri(App.getInstance(), mUri);

        String[] parts = relativePath.split("\\/");

        for (int i = 0; i < parts.length; i++) {

            DocumentFile nextDocument = null;
            if (document != null) {
                nextDocument = document.findFile(parts[i]);
            }

            if (nextDocument == null) {
                if ((i < parts.length - 1) || isDirectory) {
                    if (document != null) {
                        nextDocument = document.createDirectory(parts[i]);
                    }
                } else {
                    if (document != null) {
                        nextDocument = document.createFile(
                                "image", parts[i]);
                    }
                }
            }
            document = nextDocument;
        }

        return document;
    }

    /**
     * Returns the first secondary volume root that is a string prefix of the file's canonical
     * path, or null if none matches or canonicalization fails.
     */
    public static String getExtSdCardFolder(final File file) {
        String[] extSdPaths = getExtSdCardPaths();
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }


    /**
     * Collects the roots of secondary storage volumes. Each non-null app-specific external files
     * dir other than the primary one is cut just before /Android/data, so a dir under
     * /storage/sd/Android/data yields /storage/sd, which is then canonicalized when possible. Dirs
     * without that segment are logged and skipped.
     */
    private static String[] getExtSdCardPaths() {
        List<String> paths = new ArrayList<>();
        for (File file : App.getInstance().getExternalFilesDirs("external")) {
            if (file != null && !file.equals(App.getInstance().getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("tag", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    paths.add(path);
                }
            }
        }
        return paths.toArray(new String[paths.size()]);
    }

}
