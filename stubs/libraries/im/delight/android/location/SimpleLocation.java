/* Stand-in for the SimpleLocation library (not served here): only the members this app calls. */
package im.delight.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/** The device position from Android's LocationManager, by GPS or network. */
public class SimpleLocation {

    public interface Listener {
        void onPositionChanged();
    }

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final LocationManager manager;
    private Location position;
    private Listener listener;
    private final LocationListener updates = location -> {
        position = location;
        if (listener != null) listener.onPositionChanged();
    };

    public SimpleLocation(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean hasLocationEnabled() {
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) return true;
        }
        return false;
    }

    public void beginUpdates() {
        for (String provider : PROVIDERS) {
            // Asks every enabled provider for updates with no minimum time or distance; the
            // library's own beginUpdates registers a single provider at its set interval.
            if (manager.isProviderEnabled(provider)) manager.requestLocationUpdates(provider, 0, 0, updates);
        }
    }

    public void endUpdates() {
        manager.removeUpdates(updates);
    }

    /** 0 until any position is known. */
    public double getLatitude() {
        Location location = getPosition();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getPosition();
        return location == null ? 0 : location.getLongitude();
    }

    /** The last update received, else the last known position of an enabled provider (GPS first). */
    private Location getPosition() {
        if (position != null) return position;
        for (String provider : PROVIDERS) {
            Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
            if (last != null) return last;
        }
        return null;
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** Great-circle (haversine) distance in metres. */
    public static double calculateDistance(double startLat, double startLong, double endLat, double endLong) {
        double dLat = Math.toRadians(endLat - startLat);
        double dLong = Math.toRadians(endLong - startLong);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(startLat)) * Math.cos(Math.toRadians(endLat)) * Math.pow(Math.sin(dLong / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
