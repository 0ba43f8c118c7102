package com.valreza.ticketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import butterknife.internal.DebouncingOnClickListener;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.squareup.picasso.PicassoProvider;
import okhttp3.OkHttpClient;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.ui.APIClient;
import com.valreza.ticketing.utils.AppUtils;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shared steps of the job tests. */
final class Jobs {
    private Jobs() {}

    /**
     * Each test class's rule: every test starts as the app does in a fresh process, and ends with the
     * app's requests answered and its screens closed, so nothing of it reaches the next test.
     */
    static TestRule eachTest() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                reset();
            }

            @Override
            protected void after() {
                finish();
            }
        };
    }

    /** Screens of the current test not yet destroyed, with how far they are up: created, started or resumed. */
    private static final Map<Activity, Integer> OPEN = new LinkedHashMap<>();

    private static void reset() throws Exception {
        // Android installs the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The app's static state, as a new process has it (Robolectric keeps one process for all tests).
        Utils._IS_LOGIN_OR_NOT = false;
        Utils._IS_PAY_CLICK = false;
        Utils._IS_SEAT_BOOK = false;
        Utils._ON_HOME_PAGE = false;
        Config.IS_TO_BUY = "";
        Config.Book_Code = "";
        Config.BOOKING_NUMBER = "";
        Config.buy_tickets = new ArrayList<>();
        Config.BK_MSG = null;
        Config.BK_TIME = null;
        Config.IS_BOOKING_ENABLED = 1;
        AppController.BoxAllowed = false;
        AppController.BoxPrice = "0";
        AppController.BoxCode = "9";
        AppController.BookCode1 = "";
        AppController.addonArrayList1 = new ArrayList<>();
        AppController.BOOKM_TERMINAL = "86";
        AppController.arraylist = null;
        AppController.array_image = new ArrayList<>();
        AppController.flg2 = false;
        AppController.isHasValue = false;
        // AppUtils keeps the notification manager and channel of the first context it saw; ButterKnife's
        // debounce turns clicks back on by a post to the main looper, which Robolectric drops between tests.
        setStatic(AppUtils.class, "notifManager", null);
        setStatic(AppUtils.class, "mChannel", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        OPEN.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { OPEN.put(a, 0); }
            @Override public void onActivityStarted(Activity a) { OPEN.put(a, 1); }
            @Override public void onActivityResumed(Activity a) { OPEN.put(a, 2); }
            @Override public void onActivityPaused(Activity a) { OPEN.put(a, 1); }
            @Override public void onActivityStopped(Activity a) { OPEN.put(a, 0); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) { OPEN.remove(a); }
        });
    }

    private static void finish() {
        settle();
        List<Activity> open = new ArrayList<>(OPEN.keySet());
        Collections.reverse(open);
        for (Activity a : open) {
            Integer state = OPEN.get(a);
            if (state == null) continue;
            ActivityController<Activity> c = ReflectionHelpers.callConstructor(ActivityController.class,
                    ClassParameter.from(Activity.class, a), ClassParameter.from(Intent.class, a.getIntent()));
            if (state == 2) c.pause();
            if (state >= 1) c.stop();
            c.destroy();
        }
        settle();
        for (Thread t : threads()) {
            if (t instanceof NetworkDispatcher) ((NetworkDispatcher) t).quit();
            if (t instanceof CacheDispatcher) ((CacheDispatcher) t).quit();
        }
    }

    /**
     * Idles the main looper until every request the app has sent is answered and its answer handled, as a
     * person waits for a screen to finish loading before leaving it.
     */
    static void settle() {
        do idleUntil(() -> !busy()); while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Whether a request is queued or under way: in a Volley queue, in Retrofit's client or in an AsyncTask. */
    private static boolean busy() {
        for (Thread t : threads()) {
            String queue = t instanceof NetworkDispatcher ? "mQueue" : t instanceof CacheDispatcher ? "mCacheQueue" : null;
            if (queue != null && t.isAlive() && !(t.getState() == Thread.State.WAITING
                    && ((BlockingQueue<?>) ReflectionHelpers.getField(t, queue)).isEmpty() && waitsInTake(t))) return true;
        }
        OkHttpClient client = (OkHttpClient) APIClient.getClient().callFactory();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() + tasks.getActiveCount() > 0
                || !tasks.getQueue().isEmpty();
    }

    private static boolean waitsInTake(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) if (e.getMethodName().equals("take")) return true;
        return false;
    }

    private static Thread[] threads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] all = new Thread[root.activeCount() + 16];
        int n = root.enumerate(all, true);
        return java.util.Arrays.copyOf(all, n);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Idles the main looper until cond holds: Volley answers on its own thread, then posts to main. */
    static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the seeded user of the stand-in server as NewUserLoginActivity does after its log-in. */
    static User storeSeededUser() {
        User user = new User();
        user.set_User_Name("Ali Raza");
        user.set_Cell_Number("03001234567");
        user.setPD_Number("7000001");
        user.set_Cnic("3520112345671");
        user.set_Dob("19900412");
        user.setID_DEC("7000001");
        user.setPDNUMBER_FOR_LOGIN("03001234567");
        user.setUSER_TYPE("M");
        user.setPassword("secret1");
        user.setDaewoo_no("7000001");
        user.setActive("Active");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** The screen as Android rebuilds it on a rotation: its state saved, then a new one made from that state. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Activity> T recreate(T a) throws ClassNotFoundException {
        ActivityController<T> c = ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(Activity.class, a), ClassParameter.from(Intent.class, a.getIntent()));
        Class states = Class.forName(ActivityController.class.getName() + "$LifecycleState");
        ReflectionHelpers.setField(c, "currentState", Enum.valueOf(states, new String[]{"STOPPED", "PAUSED", "RESUMED"}[OPEN.get(a)]));
        T again = c.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    /** The activity the given one started last, built and resumed as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
