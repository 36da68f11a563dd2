/*
 * Wraps a File with selection and sync flags for one image and is Serializable so it can be passed
 * whole. All four flags start false and the File starts null.
 */
package com.lannelix.hidephotos.models;

import java.io.File;
import java.io.Serializable;

public class SelectedImageData implements Serializable {

    private boolean selected = false;
    private boolean sync = false;

    private boolean isSyncronizing = false;

    private boolean isUnSyncronizing = false;

    public boolean isSyncronizing() {
        return isSyncronizing;
    }

    public void setSyncronizing(boolean syncronizing) {
        isSyncronizing = syncronizing;
    }

    public boolean isUnSyncronizing() {
        return isUnSyncronizing;
    }

    public void setUnSyncronizing(boolean unSyncronizing) {
        isUnSyncronizing = unSyncronizing;
    }

    private File file;

    public boolean isSelected() {
        return selected;
    }

    /**
     * Flips selected and returns the new value: if it was false, it becomes true and true is
     * returned.
     */
    public boolean toggleSelected() {
        return selected = !selected;
    }

    /**
     * Returns whether the flag actually changed. Calling it with the current value leaves the flag
     * alone and returns false, so callers can count only real changes.
     */
    public boolean setSelected(boolean flag) {
        if (selected == flag) {
            return false;
        } else {
            selected = flag;
            return true;
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        // Prints only the selection flag and the file; the three sync flags are left out of the
        // text.
        return "SelectedImageData{" +
                "selected_card_bg=" + selected +
                ", file=" + file +
                '}';
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
