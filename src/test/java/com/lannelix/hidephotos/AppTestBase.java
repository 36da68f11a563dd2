package com.lannelix.hidephotos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.BillingClientLifecycle;

import org.junit.After;
import org.junit.Before;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * State that lives for the whole process on a device but must not cross Robolectric's tests, which
 * share one process: AppPreferences.init refuses a second call, so each test releases it for the
 * next test's App; ButterKnife's click debounce re-enables itself on the main looper, whose queue a
 * new test drops. Work that the app puts on the io scheduler runs in place. Room's queries and
 * LiveData keep their own thread, counted, so that settle() can wait until they and the main
 * looper are done.
 */
public abstract class AppTestBase {

    protected final Application app = ApplicationProvider.getApplicationContext();

    private static final ExecutorService roomThread = Executors.newSingleThreadExecutor();
    private static final AtomicInteger roomTasks = new AtomicInteger();

    @Before
    public void runIoInPlace() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                roomTasks.incrementAndGet();
                roomThread.execute(() -> {
                    try {
                        runnable.run();
                    } finally {
                        roomTasks.decrementAndGet();
                    }
                });
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().getThread() == Thread.currentThread();
            }
        });
    }

    /**
     * Runs the main looper until it and Room's thread have nothing left to do.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (roomTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(1);
        }
        throw new AssertionError("The app did not settle");
    }

    /**
     * Runs the main looper until done holds, while the app's own threads (tasks, Drive calls) work.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Receivers registered for the action with LocalBroadcastManager, whose one instance outlives
     * a test: compare with the count before the screen started.
     */
    public static int receiversFor(String action) throws Exception {
        Field field = LocalBroadcastManager.class.getDeclaredField("mActions");
        field.setAccessible(true);
        Map<?, ? extends List<?>> actions = (Map<?, ? extends List<?>>) field.get(
                LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext()));
        return actions.containsKey(action) ? actions.get(action).size() : 0;
    }

    @After
    public void releaseAppPreferences() throws Exception {
        RxJavaPlugins.reset();
        ArchTaskExecutor.getInstance().setDelegate(null);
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
