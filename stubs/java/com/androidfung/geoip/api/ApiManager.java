// Stand-in for the geo-IP client's ApiManager: not the real library. Asks the geo-IP service at the
// system property "geoip.url" (default http://127.0.0.1:8089/json) with Volley and parses it with Gson.
package com.androidfung.geoip.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;

/**
 * Each call queues one uncached GET request. The body is decoded with the charset named in its
 * headers, or UTF-8 if none is named. An answer with no country code goes to the error listener as
 * a ParseError.
 */
public class ApiManager {

    private final RequestQueue requestQueue;

    public ApiManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void getGeoIpInfo(final Response.Listener<GeoIpResponseModel> listener,
                             Response.ErrorListener errorListener) {
        String url = System.getProperty("geoip.url", "http://127.0.0.1:8089/json");
        Request<GeoIpResponseModel> request = new Request<GeoIpResponseModel>(Request.Method.GET, url, errorListener) {
            @Override
            protected Response<GeoIpResponseModel> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    GeoIpResponseModel model = new Gson().fromJson(json, GeoIpResponseModel.class);
                    if (model == null || model.getCountryCode() == null) {
                        return Response.error(new ParseError(response));
                    }
                    return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JsonParseException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(GeoIpResponseModel response) {
                listener.onResponse(response);
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
