package com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model;

/**
 * A file found by the scan: its display name and path.
 */
public class FileDataModel {

    private String fileName;
    private String filePath;

    public FileDataModel(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
