package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivateCamScreenTest extends AlbumsTestBase {

    @Test
    public void aShotGoesIntoTheMainAlbumAndTheCameraOpensAgainUntilCancelled() throws Exception {
        album("Cards & IDs");
        album("Main Album");
        PrivateCamScreen screen = Robolectric.buildActivity(PrivateCamScreen.class).setup().get();
        settle();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes the shot to the file behind the request's output uri.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(app.getCacheDir(), "camera/" + output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        assertFalse(shot.exists());
        assertEquals(3, new File(app.getFilesDir(), "Main Album/" + shot.getName()).length());
        assertEquals("Main Album", albumOf(shot.getName()));

        camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }
}
