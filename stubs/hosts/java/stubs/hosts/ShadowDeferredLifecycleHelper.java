// Stand-in for the bridge from Google Play services' map fragment to the map host (not on this machine): the fragment's lifecycle
// loads and drives no map of the host, and its view is a plain frame; the map itself comes from ShadowSupportMapFragment.
package stubs.hosts;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DeferredLifecycleHelper.class)
public class ShadowDeferredLifecycleHelper {
    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return new FrameLayout(inflater.getContext());
    }

    @Implementation protected void onInflate(Activity activity, Bundle attrs, Bundle savedState) {}
    @Implementation protected void onCreate(Bundle savedState) {}
    @Implementation protected void onStart() {}
    @Implementation protected void onResume() {}
    @Implementation protected void onPause() {}
    @Implementation protected void onStop() {}
    @Implementation protected void onDestroyView() {}
    @Implementation protected void onDestroy() {}
}
