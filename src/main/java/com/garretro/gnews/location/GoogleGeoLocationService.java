/*
 * Turns a latitude/longitude pair into address data by two routes. getLocationData calls the
 * Google geocoding JSON endpoint, takes the first result's formatted address, and copies selected
 * address components into a LocationData by their first listed type. getCityFromGeocode asks the
 * platform Geocoder for one address and returns its locality. Both return null instead of throwing
 * for the failures they catch.
 */
package com.garretro.gnews.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGeoLocationService {
    public static final String TAG="GoogleLocationService";

    /**
     * Reverse-geocodes through the geocoding web API. HttpRequest.body() performs a blocking
     * network request, so call this off the main thread. Returns null when the request fails or the
     * response is not the expected JSON.
     */
    public static LocationData getLocationData(double latitude, double longitude) {

        // The coordinates are appended with Double's default text form, so 45.07 and 7.68 give
        // latlng=45.07,7.68; no key parameter is added.
        String urlapi = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude;
        HttpRequest request = HttpRequest.get(urlapi)
                .userAgent("Mozilla/5.0")
                .header("X-Client-Data", "CKa2yQEIqbbJAQjEtskBCO6IygEIoJLKAQjllMoBCP2VygE=");

        LocationData locationData=null;

        try {
            String result=request.body();

            // The catch resets this to null, so a parse that fails part way is thrown away.
            // Callers get either a fully parsed object or null.
            locationData= new LocationData();

            Log.d("locationData", result);

            JSONObject jsonObj = new JSONObject( result );

            JSONArray resultSet= jsonObj.getJSONArray("results");

            // An empty results array, as for a point with no address, makes getJSONObject(0) throw
            // JSONException, which ends in a null return.
            JSONObject bestMatch=resultSet.getJSONObject(0);

            JSONArray addressComponents=bestMatch.getJSONArray("address_components");

            locationData.setFormattedAddress(bestMatch.getString("formatted_address"));

            for (int i = 0; i < addressComponents.length(); i++) {
                JSONObject component=addressComponents.getJSONObject(i);
                JSONArray addrTypes=component.getJSONArray("types");
                String longname=component.getString("long_name");
                String shortname=component.getString("short_name");

                // Only the first type of each component is checked, so a component typed
                // ["locality","political"] matches only "locality". Routes keep the short name and
                // every other type keeps the long name. When two components share a type, the
                // later one overwrites the earlier.
                String addrtype=addrTypes.getString(0);

                if (addrtype.equals("route")) locationData.setStreet(shortname);
                if (addrtype.equals("administrative_area_level_4")) locationData.setAdmLevel4(longname);
                if (addrtype.equals("administrative_area_level_3")) locationData.setAdmLevel3(longname);
                if (addrtype.equals("administrative_area_level_2")) locationData.setAdmLevel2(longname);
                if (addrtype.equals("administrative_area_level_1")) locationData.setAdmLevel1(longname);
                if (addrtype.equals("country")) locationData.setCountry(longname);
                if (addrtype.equals("postal_code")) locationData.setPostalCode(longname);
            }


        } catch (JSONException | HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            Log.e(TAG, "and error occured while retrieve address, json error");
            locationData=null;
        }
        return locationData;
    }

    public static String getCityFromGeocode(Context context, double latitude, double longitude) {

        String city=null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // This is a blocking lookup that asks for at most one result; an IOException from it
            // leads to a null return.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            // no address found for these coordinates
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }

            // getLocality can itself be null when the found address has no city, so callers must
            // handle null even on success.
            city = addresses.get(0).getLocality();

        } catch (IOException e) {
            e.printStackTrace();
            city=null;
        }

        return city;
    }

}
