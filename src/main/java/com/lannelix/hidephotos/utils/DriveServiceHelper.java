/*
 * Package-private class whose constructor takes a Drive service but keeps nothing from it.
 */
package com.lannelix.hidephotos.utils;

import com.google.api.services.drive.Drive;

class DriveServiceHelper {

    public DriveServiceHelper(Drive googleDriveService) {
    }
}
