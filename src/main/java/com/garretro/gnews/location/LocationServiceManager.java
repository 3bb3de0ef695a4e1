package com.garretro.gnews.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

/**
 * Wraps LocationManager for cached fixes and periodic updates. The one-argument constructor leaves
 * locationListener null, so use the two-argument one before calling update or removeUpdate.
 */
public class LocationServiceManager {

    public static final String TAG = "LocationServiceManager";

    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * 1,800,000 ms is 30 minutes. It serves as both the staleness cutoff in getBestLocation and
     * the minimum time between requested updates.
     */
    private long checkInterval = 1800000L;
    private Context context;

    public LocationServiceManager (Context context) {
        this.locationManager = (LocationManager)context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.context=context;
    }

    public LocationServiceManager(Context context, LocationListener listener) {
        locationListener = listener;
        locationManager = (LocationManager)context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.context=context;
    }

    /**
     * Returns only the network provider's cached fix, which may be null.
     */
    public Location getLastLocation() {
        return getLocationByProvider(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Preference order: a fresh GPS fix, then a fresh network fix, then the newer of two stale
     * fixes. Returns null only when both providers give null.
     */
    public Location getBestLocation() {
        Location gpslocation  = getLocationByProvider(LocationManager.GPS_PROVIDER);
        Location networkLocation = getLocationByProvider(LocationManager.NETWORK_PROVIDER);
        // if we have only one location available the choice is easy
        if (gpslocation == null) {
            Log.d(TAG, "No GPS Location available.");
            return networkLocation;
        }
        if (networkLocation == null) {
            Log.d(TAG, "No Network Location available");
            return gpslocation;
        }
        // a locationupdate is considered 'old' if its older than the configured
        // update interval. this means, we didn't get a
        // update from this provider since the last check
        long old = System.currentTimeMillis() - checkInterval;
        boolean gpsIsOld = (gpslocation.getTime() < old);
        boolean networkIsOld = (networkLocation.getTime() < old);
        // gps is current and available, gps is better than network
        if (!gpsIsOld) {
            Log.d(TAG, "Returning current GPS Location");
            return gpslocation;
        }
        // gps is old, we can't trust it. use network location
        if (!networkIsOld) {
            Log.d(TAG, "GPS is old, Network is current, returning network");
            return networkLocation;
        }
        // both are old return the newer of those two
        if (gpslocation.getTime() > networkLocation.getTime()) {
            Log.d(TAG, "Both are old, returning gps(newer)");
            return gpslocation;
        } else {
            Log.d(TAG, "Both are old, returning network(newer)");
            return networkLocation;
        }
    }

    /**
     * Returns null when the provider is disabled, the provider name is unknown
     * (IllegalArgumentException), neither location permission is granted, the provider needs the
     * fine one (SecurityException), or no fix is cached.
     */
    public Location getLocationByProvider(String provider) {
        Location location = null;

        try {
            if (locationManager.isProviderEnabled(provider)) {

                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // no location permission granted, no location available
                    location = null;
                } else {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (IllegalArgumentException | SecurityException ex) {
            Log.d(TAG, "Cannot acces Provider " + provider);
        }
        return location;
    }
    @SuppressLint("InlinedApi")
    public void update() {
        Criteria myCriteria = new Criteria();
        myCriteria.setPowerRequirement(Criteria.POWER_LOW);
        String myProvider = locationManager.getBestProvider(myCriteria, true);
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Requests updates no more often than every 30 minutes, with a 10,000 m minimum
            // distance. The call is skipped when neither location permission is granted.
            locationManager.requestLocationUpdates(myProvider, checkInterval, 10000, locationListener);
        }
    }

    public void removeUpdate(){
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Also skipped without permission, so the listener stays registered if permission was
            // revoked after update.
            locationManager.removeUpdates(locationListener);
        }
    }
}
