// Stand-in for Toasty (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Plain platform toast: withIcon and the library's colouring are ignored.
     */
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static class Config {
        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            return this;
        }

        /**
         * Does nothing, so these settings never take effect.
         */
        public void apply() {
        }
    }
}
