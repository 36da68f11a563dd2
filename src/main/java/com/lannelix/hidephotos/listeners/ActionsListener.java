package com.lannelix.hidephotos.listeners;

/**
 * Selection events of the multi-select lists (gallery, albums, recycle bin, intruder pictures).
 */
public interface ActionsListener {

    void onItemSelected(int position);

    void onSelectMode(boolean isSelectionModeEnabled);

    void onSelectionCountChanged(int count, int total);
}
