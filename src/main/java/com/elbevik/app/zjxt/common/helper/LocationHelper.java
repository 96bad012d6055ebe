/*
 * Keeps the device's most recent location in a process-wide singleton. The first getInstance call
 * builds it and starts locating. It picks the network provider if enabled, else GPS, seeds
 * lastLocation from that provider's last known fix, and then registers a listener that overwrites
 * lastLocation on each update. getLastLocation returns null until a fix arrives, and stays null
 * when no provider or permission is available. stopLocating removes the listener and clears the
 * singleton, so the next getInstance starts locating afresh.
 */
package com.elbevik.app.zjxt.common.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.List;

public class LocationHelper {
    private LocationManager locationManager;
    private Context context;
    private Location lastLocation;
    private String provider;

    /**
     * volatile makes the double-checked lock below safe under the Java memory model: no thread can
     * see a partly built instance.
     */
    private static volatile LocationHelper instance;
    private String logTag = "LocationUtils";

    /**
     * The context from the first getInstance call is kept for the singleton's life; contexts
     * passed on later calls are ignored.
     */
    private LocationHelper(Context context) {
        this.context = context;
        startLocating();
    }

    // Double check
    public static LocationHelper getInstance(Context context) {
        // The unsynchronised first check avoids locking once the instance exists; the second check
        // stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    private void startLocating() {
        // 获取 LocationManager 实例
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // getProviders(true) lists only providers that are currently enabled.
        List<String> providerList = locationManager.getProviders(true);

        // Network is preferred over GPS when both are enabled. If neither is enabled, the method
        // returns with provider null and no listener, and the instance still exists.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            Log.d(logTag, "如果是网络定位");
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            Log.d(logTag, "如果是GPS定位");
            provider = LocationManager.GPS_PROVIDER;
        } else {
            Log.d(logTag, "没有可用的位置提供器");
            return;
        }
        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Seeds lastLocation so a caller can get a value before the first update arrives.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            updateLocation(location);
        }
        // 注册监听器
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);

    }

    /**
     * Field initialisers run before the constructor body, so this listener is already set when the
     * constructor calls startLocating.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            location.getAccuracy();
            updateLocation(location);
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
    };

    /**
     * Each update replaces the stored location without comparing its accuracy or time, then logs
     * latitude and longitude.
     */
    private void updateLocation(Location location) {
        lastLocation = location;
        String msg = "纬度：" + location.getLatitude() + "经度：" + location.getLongitude();
        Log.d(logTag, msg);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void stopLocating() {
        // Uses the same permission gate as startLocating; when it returns, the listener stays
        // registered and the instance is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            // Clearing the singleton makes the next getInstance build a new helper and register
            // again.
            instance=null;
            locationManager.removeUpdates(locationListener);
        }
    }
}
