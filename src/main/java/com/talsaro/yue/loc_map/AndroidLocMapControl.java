/*
 * Answers one location request with a position and, where possible, a postal address. A last known
 * fix under two minutes old is used directly. Otherwise one provider is asked for updates until
 * the first fix or a 30-second timeout, whichever comes first. The fix then goes to a worker
 * thread for reverse geocoding, and the result is posted back to the main thread. Failures before
 * a fix are reported at once with a null location and a short reason.
 */
package com.talsaro.yue.loc_map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.location.ILocMapControl;
import com.talsaro.yuebase.imodule.location.LocationWithAddress;
import com.talsaro.yuebase.imodule.location.SingleLocWithAddressCallback;

import java.util.List;
import java.util.Locale;

/**
 * Location through Android's LocationManager (no map SDK): a fresh last known fix, or else one
 * new fix (GPS if on, else network), then the address from Android's Geocoder when it has one.
 */
class AndroidLocMapControl implements ILocMapControl {
    /**
     * 2 * 60 * 1000 = 120,000 ms, so a fix 90 s old is reused and one 3 minutes old is not.
     */
    private static final long kFreshFixMillis = 2 * 60 * 1000L;
    private static final long kTimeoutMillis = 30 * 1000L;

    /**
     * Main-thread handler for the timeout and for delivering results.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManager locationManager() {
        return (LocationManager) ShadowApp.context().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Nothing has to be downloaded for Android's own location service.
     */
    @Override
    public boolean prepared() {
        return locationManager() != null;
    }

    @Override
    public void requestSingleLoc(final SingleLocWithAddressCallback callback) {
        final LocationManager lm = locationManager();
        if (lm == null) {
            callback.onGelLocation(null, "no location service");
            return;
        }
        try {
            Location last = freshLastKnown(lm);
            if (last != null) {
                resolveAddress(last, callback);
                return;
            }
            String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : LocationManager.NETWORK_PROVIDER;
            // A one-element array lets the listener and the timeout, both anonymous classes, share
            // a flag. Both run on the main looper, so whichever comes first wins and the other
            // returns.
            final boolean[] done = new boolean[1];
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (done[0]) return;
                    done[0] = true;
                    // Removing the listener stops further fixes, since only the first one is
                    // wanted.
                    lm.removeUpdates(this);
                    resolveAddress(location, callback);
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
            lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (done[0]) return;
                    done[0] = true;
                    // On timeout the pending request is withdrawn, so the provider stops working
                    // for this call.
                    lm.removeUpdates(listener);
                    callback.onGelLocation(null, "timeout");
                }
            }, kTimeoutMillis);
        } catch (SecurityException e) {
            callback.onGelLocation(null, "no location permission");
        } catch (Throwable e) {
            // A null exception message becomes the text "null".
            callback.onGelLocation(null, String.valueOf(e.getMessage()));
        }
    }

    private Location freshLastKnown(LocationManager lm) {
        Location best = null;
        // Keeps the newest fix under two minutes old from either provider. With a GPS fix 100 s
        // old and a network fix 30 s old, the network fix is picked.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && System.currentTimeMillis() - l.getTime() < kFreshFixMillis
                    && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * The geocoder may block on the network, so it runs off the main thread; the callback comes
     * on the main thread.
     */
    private void resolveAddress(final Location location, final SingleLocWithAddressCallback callback) {
        final LocationWithAddress result = new LocationWithAddress();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(ShadowApp.context(), Locale.getDefault())
                                .getFromLocation(result.latitude, result.longitude, 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            result.hasAddress = true;
                            result.country = a.getCountryName();
                            result.countryCode = a.getCountryCode();
                            result.province = a.getAdminArea();
                            result.city = a.getLocality();
                            result.district = a.getSubLocality();
                            result.street = a.getThoroughfare();
                            result.streetNum = a.getSubThoroughfare();
                            // getMaxAddressLineIndex is -1 when the address has no lines, so
                            // getAddressLine(0) is read only when a line exists.
                            result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                        }
                    }
                } catch (Throwable e) {
                    // no address: the position alone is reported
                }
                // Posted whether or not an address was found, so the callback always arrives on
                // the main thread with at least the latitude and longitude.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGelLocation(result, null);
                    }
                });
            }
        }, "single-loc-address").start();
    }
}
