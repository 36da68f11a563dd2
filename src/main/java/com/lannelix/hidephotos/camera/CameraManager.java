/*
 * Opens the first front-facing camera, starts a preview on an off-screen texture and takes one
 * picture with the shutter sound off; the callback saves the JPEG bytes and then releases the
 * camera.
 */
package com.lannelix.hidephotos.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.Constants;
import com.lannelix.hidephotos.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the intruder selfie: a silent shot from the front camera, with no preview on screen,
 * saved as Constants.INTRUDER_PATH/<selfie time>.jpg.
 */
public class CameraManager {

    public CameraManager(Activity activity) {
    }

    public void takePhoto() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first front camera is tried; with none, nothing happens and nothing is logged.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT)
                continue;
            Camera camera = null;
            try {
                camera = Camera.open(id);
                camera.enableShutterSound(false);
                // takePicture needs a running preview; an off-screen texture serves as its target.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                // The callback runs after takePhoto has returned, and on success it is what
                // releases the camera.
                camera.takePicture(null, null, (data, cam) -> {
                    savePhoto(data);
                    cam.release();
                });
            } catch (Exception e) {
                Logger.log("Intruder selfie failed: " + e);
                if (camera != null)
                    camera.release();
            }
            return;
        }
    }

    private void savePhoto(byte[] data) {
        // The time is stored before it is read back as the file name, so the name matches the
        // stored selfie time.
        AppPreferences.setLastSelfieTime();
        File dir = new File(Constants.INTRUDER_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, AppPreferences.getLastSelfieTime() + ".jpg"))) {
            out.write(data);
            // Reached only after a full write, so a failed save leaves the viewed flag unchanged.
            AppPreferences.setLastSelfieViewed(false);
        } catch (Exception e) {
            Logger.log("Intruder selfie not saved: " + e);
        }
    }
}
