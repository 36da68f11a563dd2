package com.lannelix.hidephotos.utils;

/**
 * Camera preview surface; LockScreenActivity only declares a field of this type.
 */
public class CameraPreview {
}
