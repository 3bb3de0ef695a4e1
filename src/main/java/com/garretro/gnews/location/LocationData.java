/*
 * Holds address parts as plain strings, with a getter and setter for each. Every field starts null
 * and stays null unless a setter fills it. Nothing here checks the fields or links them, so
 * formattedAddress and the separate parts can disagree.
 */
package com.garretro.gnews.location;

/**
 * The parts of an address that GoogleGeoLocationService reads from a reverse-geocoding answer.
 */
public class LocationData {
    private String formattedAddress;
    private String street;
    /**
     * The four admLevel fields are independent of one another, and any of them can be null when
     * the address has no such part.
     */
    private String admLevel4;
    private String admLevel3;
    private String admLevel2;
    private String admLevel1;
    private String country;
    /**
     * The postal code is kept as text, so leading zeros and letters are preserved.
     */
    private String postalCode;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAdmLevel4() {
        return admLevel4;
    }

    public void setAdmLevel4(String admLevel4) {
        this.admLevel4 = admLevel4;
    }

    public String getAdmLevel3() {
        return admLevel3;
    }

    public void setAdmLevel3(String admLevel3) {
        this.admLevel3 = admLevel3;
    }

    public String getAdmLevel2() {
        return admLevel2;
    }

    public void setAdmLevel2(String admLevel2) {
        this.admLevel2 = admLevel2;
    }

    public String getAdmLevel1() {
        return admLevel1;
    }

    public void setAdmLevel1(String admLevel1) {
        this.admLevel1 = admLevel1;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
