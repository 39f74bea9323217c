/*
 * Obtains one device location per request and delivers it to a single callback. requestLocation
 * runs permission, location-mode and provider checks, and each failing check ends in
 * finishCallback, which passes on whatever lastLocation holds, possibly null. When the checks
 * pass, a last known location from either of two providers is delivered at once; otherwise the
 * shared listener is registered on every enabled provider. The first non-null fix is stored, all
 * updates are removed and the callback fires. One instance comes from the holder, and the callback
 * field is shared across requests, so a new request replaces a pending callback.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationFetcher {

    /**
     * One listener object serves every provider, so a single removeUpdates stops all
     * registrations.
     */
    private SingleLocationListener locationListener = new SingleLocationListener();

    private LocationManager locationManager = null;

    /**
     * Counts null updates: the first three increment it to 3, and the fourth removes updates. It
     * is not reset between requests.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    private LocationCallback callback;

    /**
     * Volatile because the listener writes it and finishCallback reads it.
     */
    private volatile VLocation lastLocation;
    public class SingleLocationListener implements LocationListener {

        private SingleLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                lastLocation = convertLocation(location);
                // Updates are removed before delivery, so no second fix arrives for the same
                // request.
                locationManager.removeUpdates(locationListener);

                finishCallback();
            } else {
                // A null fix is never delivered, so the callback keeps waiting for a real one.
                if (retryCount.get() >= 3) {
                    locationManager.removeUpdates(locationListener);
                } else {
                    retryCount.incrementAndGet();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private LocationFetcher() {
    }

    public static class InstanceHolder {
        /**
         * The holder class creates the instance on first use; JVM class initialization makes this
         * lazy and thread-safe.
         */
        private static final LocationFetcher instance = new LocationFetcher();

        public static LocationFetcher get() {
            return instance;
        }
    }

    public static LocationFetcher getInstance() {
        return LocationFetcher.InstanceHolder.get();
    }

    public void requestLocation(Context context, LocationCallback callback) {
        try {
            this.callback = callback;
            // Before Android M the runtime check is skipped. On M and later the request stops only
            // when both permissions are denied, and a null context bypasses the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
                    && context.checkSelfPermission(EncryptedStringDecoder.decode(new byte[]{}, 13))
                    != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(EncryptedStringDecoder.decode(new byte[]{}, 84))
                    != PackageManager.PERMISSION_GRANTED) {
                finishCallback();
                return;
            }

            // A null context fails here with an exception, which the catch block turns into a
            // callback.
            if (isLocationDisabled(context)) {
                finishCallback();
                return;
            }

            // if no provider enabled then return
            List<String> enabledProviders = getEnabledProviders(context);
            if (enabledProviders.isEmpty()) {
                finishCallback();
                return;
            }

            locationManager = (LocationManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{}, 108));

            // A cached fix is preferred over live updates; when there is none, lastLocation
            // becomes null and updates are requested.
            this.lastLocation = getCachedLocation();
            if (null != lastLocation) {
                finishCallback();
                return;
            }

            for (String enabledProvider : enabledProviders) {
                locationManager.requestLocationUpdates(enabledProvider, 200L, 0,
                        locationListener);
            }

        } catch (Exception e) {
            // Any exception is logged and the callback still receives lastLocation exactly once.
            StringBuilder build = new StringBuilder();
            build.append("").append(e.getMessage());
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 174), build.toString());
            finishCallback();
        }
    }

    private void finishCallback() {
        if (callback != null) {
            callback.onLocationResult(lastLocation);
        }
        // Clearing the callback makes later deliveries do nothing until the next requestLocation.
        callback = null;
    }

    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                EncryptedStringDecoder.decode(new byte[]{}, 16));
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static boolean isLocationDisabled(Context context) {
        // Starts true, so a missing setting counts as disabled.
        boolean ret = true;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(),
                    EncryptedStringDecoder.decode(new byte[]{}, 104))
                    != Settings.Secure.LOCATION_MODE_OFF) {
                ret = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            // do nothing
        }
        return ret;
    }

    private static List<String> getEnabledProviders(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, 211));
        List<String> providers = new ArrayList<String>(2);
        if (lm.isProviderEnabled(EncryptedStringDecoder.decode(new byte[]{}, 155))) {
            providers.add(EncryptedStringDecoder.decode(new byte[]{}, 50));
        }
        // The second provider is added only while a network connection is active.
        if (lm.isProviderEnabled(StringDecoder.decode(new byte[]{}, 90)) && isNetworkConnected(
                context)) {
            providers.add(StringDecoder.decode(new byte[]{}, 12));
        }
        return providers;
    }

    @SuppressLint("MissingPermission")
    private VLocation getCachedLocation() {
        if (locationManager != null) {
            Location firstLocation = locationManager.getLastKnownLocation(
                    StringDecoder.decode(new byte[]{}, 200));
            if (null != firstLocation) {
                return convertLocation(firstLocation);
            }

            Location fallbackLocation = locationManager.getLastKnownLocation(
                    EncryptedStringDecoder.decode(new byte[]{}, 49));
            if (null != fallbackLocation) {
                return convertLocation(fallbackLocation);
            }
        }
        return null;
    }

    private VLocation convertLocation(Location location) {
        // Keeps only longitude, latitude and time, with longitude passed first.
        return new VLocation(location.getLongitude(), location.getLatitude(),
                location.getTime());
    }
}
