/*
 * Makes a smaller copy of an image. It reads the image's bounds, picks a power-of-two sample size
 * and decodes a reduced bitmap. It then rotates the bitmap to match the EXIF orientation and
 * writes it under a FolderName directory on external storage, keeping the same file name.
 * getFileExt chooses PNG or JPEG output, and rotateImage does the turning. Any exception yields
 * null instead of a file.
 */
package com.lannelix.hidephotos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CompressFile {


    public static File getCompressedImageFile(File file, Context context) {
        try {


            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            if (getFileExt(file.getName()).equals("png") || getFileExt(file.getName()).equals("PNG")) {
                options.inSampleSize = 6;
            } else {
                options.inSampleSize = 6;
            }
            FileInputStream inputStream1 = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream1, null, options);
            inputStream1.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 100;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while halving again would still leave both sides at least 100. For
            // bounds of 1600x1200, scale goes 2, 4, 8, then stops because 1200/8/2 is 75.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // A fresh Options decodes the real pixels at the chosen scale.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = scale;
            FileInputStream inputStream = new FileInputStream(file);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A missing tag reads as 0; that value and the flip orientations match no case, so the
            // bitmap is kept as decoded.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90F);
                    break;
            }
            inputStream.close();

            // mkdir creates only the last directory, so if it fails the method returns null.
            File sdCard = new File(Environment.getExternalStorageDirectory() + "/FolderName");

            if (!sdCard.exists() && !sdCard.mkdir()) {
                return null;
            }

            File destFile = new File(new File(sdCard.getAbsolutePath()), file.getName());

            // An existing copy with the same name is replaced.
            if (destFile.exists())
                destFile.delete();


            FileOutputStream fOut = new FileOutputStream(destFile);
            // Only a "png" or "PNG" extension keeps PNG output; every other name, "Png" included,
            // is written as JPEG at quality 100.
            if (getFileExt(file.getName()).equals("png") || getFileExt(file.getName()).equals("PNG")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            fOut.close();


            return destFile;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Returns the text after the last dot. A name with no dot gives lastIndexOf -1, so the whole
     * name comes back, e.g. "photo" returns "photo".
     */
    public static String getFileExt(String fileName) {
        return fileName.substring((fileName.lastIndexOf(".") + 1), fileName.length());
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The matrix rotates the full source bounds, so 90 and 270 degrees swap width and height;
        // true enables filtering of the rotated pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
}
