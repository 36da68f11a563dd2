package com.lannelix.hidephotos.sharedpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    @Test
    public void savesLockTypePasswordAndSelfieStateThroughSharedPrefs() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Calculator Lock", AppPreferences.getLockType(context));
        AppPreferences.setLockType(context, "Pin");
        AppPreferences.setPassword(context, "1234");
        assertEquals("Pin", AppPreferences.getLockType(context));
        assertEquals("1234", AppPreferences.getPassword(context));

        AppPreferences.init(context);
        assertTrue(AppPreferences.isLastSelfieViewed());
        AppPreferences.setLastSelfieViewed(false);
        AppPreferences.setSelfieAttempts(3);
        assertFalse(AppPreferences.isLastSelfieViewed());
        assertEquals(3, AppPreferences.getSelfieAttempts());
    }
}
