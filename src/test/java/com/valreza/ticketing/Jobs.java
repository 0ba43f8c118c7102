package com.valreza.ticketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Shared steps of the job tests. */
final class Jobs {
    private Jobs() {}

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
        user.setID_DEC("7000001");
        user.setPDNUMBER_FOR_LOGIN("03001234567");
        user.setUSER_TYPE("M");
        user.setPassword("secret1");
        user.setDaewoo_no("7000001");
        user.setActive("Active");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        return user;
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
