// Stand-in for Google Play services' fused location provider (not on this machine): it passes on the device's GPS location as
// Android's LocationManager holds it (under Robolectric, its shadow's last known or simulated location) to the app's callbacks.
package stubs.hosts;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    /**
     * A client of requestLocationUpdates(request, callback, looper): the last known location first, then each new one, until
     * removeLocationUpdates(callback).
     */
    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        LocationManager lm = activity.getSystemService(LocationManager.class);
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (client, m, a) -> {
                    if (m.getName().equals("removeLocationUpdates") && a[0] instanceof LocationCallback) {
                        LocationListener listener = listeners.remove(a[0]);
                        if (listener != null) lm.removeUpdates(listener);
                        return Tasks.forResult(null);
                    }
                    // Unlike the real client, every other method throws here, getLastLocation
                    // included, as does requestLocationUpdates without a LocationCallback second.
                    if (!m.getName().equals("requestLocationUpdates") || !(a[1] instanceof LocationCallback))
                        throw new UnsupportedOperationException(m.getName());
                    LocationCallback callback = (LocationCallback) a[1];
                    Looper looper = a[2] != null ? (Looper) a[2] : Looper.myLooper();
                    LocationListener listener = l -> callback.onLocationResult(LocationResult.create(List.of(l)));
                    listeners.put(callback, listener);
                    // The LocationRequest in a[0] is ignored; updates always come from GPS,
                    // whatever interval or priority it asks for.
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
                    Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (last != null) new Handler(looper).post(() -> listener.onLocationChanged(last));
                    return Tasks.forResult(null);
                });
    }
}
