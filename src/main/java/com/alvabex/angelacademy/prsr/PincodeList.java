/*
 * Holds a city or taluka name with its district as two mutable strings that stay null until set
 * and are stored unchecked.
 */
package com.alvabex.angelacademy.prsr;

public class PincodeList {

    private String city_taluka;
    private String district;

    public String getCity_taluka() {
        return city_taluka;
    }

    public void setCity_taluka(String city_taluka) {
        this.city_taluka = city_taluka;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
