// A stand-in written for this project: it lets the real SupportMapFragment find FakeMapHost where it
// looks for Google Play services' map module, for the start and the tests only.
package maphost;

import static maphost.FakeMapHost.proxy;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import java.lang.reflect.Field;

/**
 * Installs a FakeMapHost as the creator that zzbz caches in its private static field zzcl. As
 * Google Play services' map takes a moment to load, getMapAsync answers on the main looper
 * {@link #LOAD_MILLIS} later (a test advances the clock, e.g. ShadowLooper.idleFor).
 */
public final class FakeMapsCreator {
    public static final long LOAD_MILLIS = 1000;

    private FakeMapsCreator() {}

    public static void install(FakeMapHost host) throws Exception {
        IMapFragmentDelegate fragment = proxy(IMapFragmentDelegate.class, (self, m, a) -> {
            switch (m.getName()) {
                case "onCreateView": {
                    LayoutInflater inflater = (LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    // An empty FrameLayout is the map's view, so nothing is drawn, unlike the real
                    // delegate's map view.
                    return ObjectWrapper.wrap(new FrameLayout(inflater.getContext()));
                }
                case "getMapAsync":
                    // Answers after a fixed LOAD_MILLIS, not once a map has really loaded.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        try {
                            ((zzap) a[0]).zza(host.delegate);
                        } catch (android.os.RemoteException e) {
                            throw new AssertionError(e);
                        }
                    }, LOAD_MILLIS);
                    return null;
                // Lifecycle calls do nothing here, unlike the real delegate, which drives the map
                // with them.
                default: return null;
            }
        });
        zze creator = proxy(zze.class, (self, m, a) -> {
            switch (m.getName()) {
                case "zzc": return fragment;              // newMapFragmentDelegate(activity)
                case "zze": return host.cameraUpdates;    // newCameraUpdateFactoryDelegate()
                case "zzf": return host.icons;            // newBitmapDescriptorFactoryDelegate()
                default: return null;                     // zza(resources, version): init
            }
        });
        setStatic(zzbz.class, "zzcl", creator);
    }

    /** Back to "no Google Play services" for what runs next in the same sandbox. */
    public static void uninstall() throws Exception {
        setStatic(zzbz.class, "zzcl", null);
        setStatic(MapsInitializer.class, "zzbm", false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
