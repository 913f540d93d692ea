/*
 * Wraps LocationManager GPS updates behind one callback. The constructor checks the provider,
 * posts the last known fix if any, and registers for updates on the main looper; every fix goes
 * through deliver, which adds a city from Geocoder, and every failure goes through fail. All
 * callbacks run on the main thread, and stopLocation cuts them off by clearing mListener, pending
 * posts and updates.
 */
package com.syvero.map.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;

import java.util.List;
import java.util.Locale;

/**
 * GPS 定位：创建即开始，每得到一个位置回调一次（城市取 Geocoder 的 locality），
 * GPS 关闭或无定位权限时回调 errorCode 非 0。
 */
public class ToonLocationUtil {
    public static final int ERROR_NO_PROVIDER = 1;
    public static final int ERROR_NO_PERMISSION = 2;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private LocationChangeListener mListener;
    /**
     * Main-looper handler, so posted fixes and errors reach the listener on the UI thread and only
     * after the constructor returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Updates stay registered, so fixes can resume if the provider is turned back on.
            fail(ERROR_NO_PROVIDER);
        }
    };

    public ToonLocationUtil(Context context, LocationChangeListener listener, int interval) {
        mContext = context;
        mListener = listener;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fail(ERROR_NO_PROVIDER);
                // Returns without registering, so the only callback is the posted error.
                return;
            }
            final Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                // Posted rather than delivered directly, so the listener is never called from
                // inside the constructor.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(last);
                    }
                });
            }
            // interval is the minimum time in milliseconds between updates, and a minimum distance
            // of 0 reports fixes however little the position moved.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
                    mLocationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Any of the location calls above throws this when location permission is missing.
            fail(ERROR_NO_PERMISSION);
        }
    }

    public void stopLocation() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
        mLocationManager.removeUpdates(mLocationListener);
    }

    private void deliver(Location location) {
        // Read once into a local, so a stopped util drops late fixes instead of calling a cleared
        // listener.
        LocationChangeListener listener = mListener;
        if (listener == null) {
            return;
        }
        // adCode is never set here, so it stays null on every fix.
        GpsBean bean = new GpsBean();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                bean.setCity(addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            // 没有城市也算定位成功
        }
        listener.mapLocation(bean, 0);
    }

    private void fail(final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LocationChangeListener listener = mListener;
                if (listener != null) {
                    listener.mapLocation(null, errorCode);
                }
            }
        });
    }
}
