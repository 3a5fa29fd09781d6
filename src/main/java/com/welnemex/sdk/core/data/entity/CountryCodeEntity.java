/*
 * Holds one row of the phone country code list; its letter picks the index section the row falls
 * under, and CountryCode extends it with the country's data.
 */
package com.welnemex.sdk.core.data.entity;

/**
 * An entry of the phone country code list: a country, or the letter header above the countries
 * whose names start with that letter.
 */
public class CountryCodeEntity {

    /**
     * Index letter of the entry: "A" to "Z", or "#" for a name that starts otherwise.
     */
    public String letter;

    public CountryCodeEntity(String letter) {
        this.letter = letter;
    }
}
