// Stand-in for Google Play services' map host (not on this machine): the map fragment calls back with a GoogleMap that keeps its markers and camera.
package stubs.hosts;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    /** The markers on the map, in the order added. */
    public final List<MarkerOptions> markers = new ArrayList<>();
    /** Where the camera was last moved. */
    public CameraPosition camera;
    private GoogleMap map;

    /** The map is ready once the main thread runs on, as on a device. */
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (map == null)
            map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                    new Class<?>[] {IGoogleMapDelegate.class}, (delegate, m, a) -> {
                        switch (m.getName()) {
                            case "addMarker": markers.add((MarkerOptions) a[0]); return null;
                            case "clear": markers.clear(); return null;
                            case "animateCamera": camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                            case "setMyLocationEnabled": return null;
                            // Any other GoogleMap call throws here, unlike Play services' map,
                            // which supports it.
                            default: throw new UnsupportedOperationException(m.getName());
                        }
                    }));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
