// Stand-in for the geo-IP client's GeoIpResponseModel: not the real library; the parsed answer of
// the geo-IP service.
package com.androidfung.geoip.model;

public class GeoIpResponseModel {

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
