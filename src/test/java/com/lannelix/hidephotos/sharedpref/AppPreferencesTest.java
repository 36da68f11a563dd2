package com.lannelix.hidephotos.sharedpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lannelix.hidephotos.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest extends AppTestBase {

    @Test
    public void savesLockTypePasswordAndSelfieStateThroughSharedPrefs() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Calculator Lock", AppPreferences.getLockType(context));
        AppPreferences.setLockType(context, "Pin");
        AppPreferences.setPassword(context, "1234");
        assertEquals("Pin", AppPreferences.getLockType(context));
        assertEquals("1234", AppPreferences.getPassword(context));

        assertTrue(AppPreferences.isLastSelfieViewed());
        AppPreferences.setLastSelfieViewed(false);
        AppPreferences.setSelfieAttempts(3);
        assertFalse(AppPreferences.isLastSelfieViewed());
        assertEquals(3, AppPreferences.getSelfieAttempts());
    }
}
