/*
 * Declares a single callback through which implementers react to a file deletion.
 */
package com.lannelix.hidephotos.utils;

public interface FileOperationCallback {
    void onFileDeleted();
}
