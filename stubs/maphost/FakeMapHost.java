// A stand-in written for this project: it plays the map renderer that Google Play services lends an
// app at run time, for the start and the tests only (the app uses the real play-services-maps).
package maphost;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the real play-services-maps 17.0.0 classes (GoogleMap, Marker, UiSettings,
 * CameraUpdateFactory, BitmapDescriptorFactory) run on the JVM over java.lang.reflect.Proxy
 * delegates that record what the app tells the map. Installed with {@link FakeMapsCreator}.
 */
public final class FakeMapHost {
    /** Camera moves, e.g. "animateCamera newLatLngZoom[lat/lng: (9.9312,76.2673), 11.0]". */
    public final List<String> calls = new ArrayList<>();
    /** The MarkerOptions given to addMarker, in order, and the tag set on each marker. */
    public final List<MarkerOptions> markerOptions = new ArrayList<>();
    public final List<Object> markerTags = new ArrayList<>();
    /** What setX(v) stored on the map and on its UiSettings, under "X". */
    public final Map<String, Object> mapState = new HashMap<>();
    public final Map<String, Object> uiSettings = new HashMap<>();
    final ICameraUpdateFactoryDelegate cameraUpdates;
    final zze icons;
    final IGoogleMapDelegate delegate;

    public FakeMapHost() {
        // A CameraUpdate or BitmapDescriptor wraps whatever its factory's delegate returned: a description.
        cameraUpdates = proxy(ICameraUpdateFactoryDelegate.class,
                (self, m, a) -> ObjectWrapper.wrap(m.getName() + Arrays.toString(a)));
        icons = proxy(zze.class, // zza(int) is fromResource
                (self, m, a) -> ObjectWrapper.wrap("icon" + Arrays.toString(a)));
        CameraUpdateFactory.zza(cameraUpdates);
        BitmapDescriptorFactory.zza(icons);
        // A UiSettings flag that was never set reads false here, because bean gives null and proxy
        // turns it into false, while the library's UiSettings starts with the compass and zoom
        // gestures on.
        IUiSettingsDelegate ui = proxy(IUiSettingsDelegate.class, (self, m, a) -> bean(uiSettings, m, a));
        delegate = proxy(IGoogleMapDelegate.class, (self, m, a) -> {
            switch (m.getName()) {
                case "addMarker":
                    return newMarker((MarkerOptions) a[0]);
                case "getUiSettings":
                    return ui;
                case "moveCamera":
                case "animateCamera":
                    // Only recorded: the fake map never moves, so camera listeners the app sets
                    // are stored by bean but never called.
                    calls.add(m.getName() + " " + ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                    return null;
                default:
                    return bean(mapState, m, a);
            }
        });
    }

    /** What made an icon, e.g. "icon[2131165184]" for BitmapDescriptorFactory.fromResource(id). */
    public static Object describe(BitmapDescriptor icon) {
        return ObjectWrapper.unwrap(icon.zzb());
    }

    private zzt newMarker(MarkerOptions options) {
        int index = markerOptions.size();
        markerOptions.add(options);
        markerTags.add(null);
        return proxy(zzt.class, (self, m, a) -> {
            if (m.getName().equals("zze")) { // setTag(ObjectWrapper.wrap(tag))
                markerTags.set(index, ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                return null;
            }
            // Every Marker call but setTag throws here, where the library's Marker carries it out.
            throw new UnsupportedOperationException("FakeMapHost does not stand in for " + m);
        });
    }

    /** setX(v) stores v under "X"; getX() and isX() read it back. An obfuscated name fails. */
    static Object bean(Map<String, Object> state, Method m, Object[] a) {
        String n = m.getName();
        if (n.startsWith("zz")) throw new UnsupportedOperationException("FakeMapHost does not stand in for " + m);
        if (n.startsWith("set") && a.length == 1) {
            state.put(n.substring(3), a[0]);
            return null;
        }
        return state.get(n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : n);
    }

    interface Handler {
        Object handle(Object self, Method m, Object[] args) throws Throwable;
    }

    /** A Proxy of an AIDL-style interface: Object methods by identity, null/false/0 where the handler gives null. */
    static <T> T proxy(Class<T> type, Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, m, a) -> {
            Object[] args = a == null ? new Object[0] : a;
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return self == args[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return "Fake" + type.getSimpleName();
                }
            }
            Object result = m.getName().equals("asBinder") ? null : handler.handle(self, m, args);
            Class<?> r = m.getReturnType();
            if (result != null || !r.isPrimitive() || r == void.class) return result;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            return 0;
        }));
    }
}
