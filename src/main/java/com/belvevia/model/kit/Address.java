/*
 * A delivery address that the user edits through setters, and that Gson both reads from and writes
 * to the addresses endpoint. Every text field has a setter, but id has none, so an id appears only
 * when a server reply is parsed into the object. A newly built address keeps a null id.
 */
package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the patient (/api/v1/patients/{id}/addresses): up to three lines, the
 * city and the postcode. A new address has no id until the server has saved it.
 */
public class Address {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("first_line")
    private String firstLine;

    @Expose
    @SerializedName("second_line")
    private String secondLine;

    @Expose
    @SerializedName("third_line")
    private String thirdLine;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("post_code")
    private String postCode;

    /**
     * The server id, 0 for an address not saved yet.
     */
    public int getId() {
        // Maps a null id to 0, so callers compare against 0 instead of checking for null.
        return id != null ? id : 0;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public String getThirdLine() {
        return thirdLine;
    }

    public void setThirdLine(String thirdLine) {
        this.thirdLine = thirdLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
