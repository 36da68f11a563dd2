package com.lannelix.hidephotos;

import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.BillingClientLifecycle;

import org.junit.After;
import org.junit.Before;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

/**
 * State that lives for the whole process on a device but must not cross Robolectric's tests, which
 * share one process: AppPreferences.init refuses a second call, so each test releases it for the
 * next test's App; ButterKnife's click debounce re-enables itself on the main looper, whose queue a
 * new test drops. Work that the app puts on the io scheduler runs in place, so that its results
 * reach the main looper, which the tests idle.
 */
public abstract class AppTestBase {

    @Before
    public void runIoInPlace() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    @After
    public void releaseAppPreferences() throws Exception {
        RxJavaPlugins.reset();
        setStatic(AppPreferences.class, "sharedPrefs", null);
        // The billing lifecycle holds the App it was made for: the next test's App makes its own.
        setStatic(App.class, "billingClientLifecycle", null);
        setStatic(BillingClientLifecycle.class, "INSTANCE", null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
