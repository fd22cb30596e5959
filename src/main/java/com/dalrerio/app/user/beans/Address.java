/*
 * Six private fields are set only by the constructor, and the class exposes no getters or setters.
 */
package com.dalrerio.app.user.beans;

public class Address {

    private String addressID;
    private int age;
    private String details;
    private String name;
    private String phone;
    /**
     * defaultAddress is an int, not a boolean.
     */
    private int defaultAddress;

    public Address(String addressID, int age, String details, String name, String phone, int defaultAddress) {
        this.addressID = addressID;
        this.age = age;
        this.details = details;
        this.name = name;
        this.phone = phone;
        this.defaultAddress = defaultAddress;
    }
}
