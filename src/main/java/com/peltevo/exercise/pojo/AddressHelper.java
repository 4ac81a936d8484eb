/*
 * Carries the parts of one address: number, street, village, district, city, post code, country
 * and a formatted line. Getters for number, street, village, district and city turn a null value
 * or the literal text "null" into an empty string and store that back, so callers can join those
 * parts without null checks. Country, post code and formatted address are returned exactly as set.
 */
package com.peltevo.exercise.pojo;

public class AddressHelper {

    private String formatedAddress;
    private String number;
    private String street;
    private String district;
    private String city;
    private String village;
    private String postCode;
    private String country;

    public AddressHelper() {
    }


    /**
     * Example: after setCity("null") or setCity(null), getCity() returns "", and the field itself
     * now holds "". The getters for district, number, street and village do the same.
     */
    public String getCity() {
        if(city ==null || city.equals("null")) city ="";
        return city;
    }

    /**
     * Unlike the parts above, this getter can return null.
     */
    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        if(district ==null || district.equals("null")) district ="";
        return district;
    }

    /**
     * Returned as set, with no normalisation, so it may be null.
     */
    public String getFormatedAddress() {
        return formatedAddress;
    }

    public String getNumber() {
        if(number ==null || number.equals("null")) number ="";
        return number;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getStreet() {
        if(street ==null || street.equals("null")) street ="";
        return street;
    }

    public String getVillage() {
        if(village ==null || village.equals("null")) village ="";
        return village;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFormatedAddress(String formatedAddress) {
        this.formatedAddress = formatedAddress;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
