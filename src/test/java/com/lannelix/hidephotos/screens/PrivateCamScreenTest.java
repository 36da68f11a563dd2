/*
 * Drives the private camera screen under Robolectric and checks where each shot ends up and that
 * the camera is asked for again. Each test starts the screen and answers its image-capture request
 * by writing three bytes behind the output uri the request carries. The shoot helper consumes the
 * screen's pending capture request, so it can be called once for each request the screen has
 * started. The after-hook clears FileProvider's static cache so that each test's fresh data folder
 * is resolved again.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivateCamScreenTest extends AlbumsTestBase {

    /** FileProvider keeps each authority's folders for the process; each test has its own data folder. */
    @After
    public void forgetTheCameraFolder() throws Exception {
        // The map is static and keyed by authority, and reflection is the only way to reach it;
        // clearing it makes the next uri lookup build its paths from this test's folders rather
        // than from an earlier test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Takes a shot with the camera the screen opened: the camera app writes it behind the output uri. */
    private File shoot(PrivateCamScreen screen) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file name comes from the uri's last segment, placed under cache/camera: a uri ending
        // in x.jpg means cache/camera/x.jpg.
        File shot = new File(app.getCacheDir(), "camera/" + output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            // Three bytes, so the hidden copy can later be recognised by its length of 3.
            out.write(new byte[]{1, 2, 3});
        }
        // The result data is null, so the screen has to find the shot through the output uri it
        // chose itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        return shot;
    }

    @Test
    public void aShotGoesIntoTheMainAlbumAndTheCameraOpensAgainUntilCancelled() throws Exception {
        // Two albums exist, and the shot must land in Main Album rather than in the one created
        // first.
        album("Cards & IDs");
        album("Main Album");
        PrivateCamScreen screen = Robolectric.buildActivity(PrivateCamScreen.class).setup().get();
        settle();
        File shot = shoot(screen);
        // The cache copy is gone, so the shot was moved into the album rather than copied.
        assertFalse(shot.exists());
        assertEquals(3, new File(app.getFilesDir(), "Main Album/" + shot.getName()).length());
        assertEquals("Main Album", albumOf(shot.getName()));

        // After hiding the shot, the screen has already started a new capture, and cancelling that
        // one is what finishes the screen.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoAlbumAShotIsNotHiddenAndTheCameraOpensAgain() throws Exception {
        PrivateCamScreen screen = Robolectric.buildActivity(PrivateCamScreen.class).setup().get();
        settle();
        // With no album, the shot stays in the cache folder and no ImageFiles row is written, yet
        // the camera is still opened again.
        assertTrue(shoot(screen).exists());
        assertEquals(0, rows("ImageFiles"));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
