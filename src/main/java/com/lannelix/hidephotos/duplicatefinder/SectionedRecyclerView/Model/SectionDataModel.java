package com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model;

import java.util.ArrayList;

/**
 * One group of the list: its header title and the paths under it.
 */
public class SectionDataModel {

    private String headerTitle;
    private ArrayList<String> contents;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<String> getContents() {
        return contents;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }
}
