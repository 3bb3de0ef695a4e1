/*
 * Tests how LocationServiceManager picks among the last known GPS and network fixes, and how
 * GoogleGeoLocationService reverse-geocodes a point. Fixes are planted with a chosen age through
 * Robolectric's ShadowLocationManager. The geocoding request, made over https, is routed to the
 * local news server, and the factory is reset afterwards.
 */
package com.garretro.gnews.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garretro.gnews.AppTestCase;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import gnews.server.NewsServer;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestCase {

    private final ShadowLocationManager shadow = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
    private final LocationServiceManager manager = new LocationServiceManager(context());

    /**
     * Plants a last-known fix for provider dated minutesAgo before now and enables that provider;
     * 5 gives a time 300000 ms back. The Location is returned so it can be compared with the
     * manager's pick.
     */
    private Location fix(String provider, long minutesAgo) {
        Location l = new Location(provider);
        l.setTime(System.currentTimeMillis() - minutesAgo * 60000);
        shadow.setProviderEnabled(provider, true);
        shadow.setLastKnownLocation(provider, l);
        return l;
    }

    @Test
    public void prefersFreshGpsThenFreshNetworkThenTheNewerStaleFix() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location gps = fix(GPS_PROVIDER, 5);
        Location network = fix(NETWORK_PROVIDER, 1);
        // GPS 5 minutes old beats network 1 minute old: a fresh GPS fix wins even over a newer
        // network fix.
        assertEquals(gps, manager.getBestLocation());
        gps = fix(GPS_PROVIDER, 31);
        // At 31 minutes GPS is no longer fresh, so the fresh network fix is chosen.
        assertEquals(network, manager.getBestLocation());
        fix(NETWORK_PROVIDER, 40);
        // Both stale, GPS 31 against network 40: the newer fix wins, and again below with network
        // 35 against GPS 50.
        assertEquals(gps, manager.getBestLocation());
        network = fix(NETWORK_PROVIDER, 35);
        gps = fix(GPS_PROVIDER, 50);
        assertEquals(network, manager.getBestLocation());
        shadow.setProviderEnabled(NETWORK_PROVIDER, false);
        // A disabled provider's fix is skipped even though it is still planted.
        assertEquals(gps, manager.getBestLocation());
        assertNull(manager.getLastLocation());
    }

    @Test
    public void noLocationWithoutPermission() {
        fix(GPS_PROVIDER, 1);
        fix(NETWORK_PROVIDER, 1);
        // Without ACCESS_COARSE_LOCATION granted, fresh fixes from both providers still give null.
        assertNull(manager.getBestLocation());
    }

    @Test
    public void reverseGeocodesOverHttpsKnownPointAndNothingFarAwayOrUnreachable() {
        // The https request goes to the backend stand-in, as plain http through it as a proxy.
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            public HttpURLConnection create(URL url) throws IOException {
                assertEquals("https", url.getProtocol());
                // getFile keeps the path and query, so the coordinates reach the server; sent
                // through an HTTP proxy, the request line carries the full URL with the original
                // host.
                return create(new URL("http", url.getHost(), url.getFile()), new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 8089)));
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return (HttpURLConnection) url.openConnection(proxy);
            }
        });
        try {
            LocationData d = GoogleGeoLocationService.getLocationData(-6.176, 106.828);
            assertEquals("Jl. Medan Merdeka Barat, Gambir, Kota Jakarta Pusat, Daerah Khusus Ibukota Jakarta 10110, Indonesia", d.getFormattedAddress());
            assertEquals("Jl. Medan Merdeka Barat", d.getStreet());
            assertEquals("Gambir", d.getAdmLevel4());
            assertEquals("Gambir", d.getAdmLevel3());
            assertEquals("Kota Jakarta Pusat", d.getAdmLevel2());
            assertEquals("Daerah Khusus Ibukota Jakarta", d.getAdmLevel1());
            assertEquals("Indonesia", d.getCountry());
            assertEquals("10110", d.getPostalCode());
            // A point the server has no address for gives null.
            assertNull(GoogleGeoLocationService.getLocationData(-40.0, -120.0));
            NewsServer.stop();
            // An unreachable server also gives null rather than an exception.
            assertNull(GoogleGeoLocationService.getLocationData(-6.176, 106.828));
        } finally {
            HttpRequest.setConnectionFactory(null);
        }
    }
}
