/*
 * Plain data read from a region reply. It has only getters, so both values come from the JSON,
 * where iso_code maps to isoCode.
 */
package com.belvevia.api.request.payments;

import com.google.gson.annotations.SerializedName;

/**
 * The currency of a region, as the regions reply gives it: its ISO 4217 code and its symbol.
 */
public class Currency {

    @SerializedName(value = "iso_code")
    private String isoCode;

    private String symbol;

    public String getIsoCode() {
        return isoCode;
    }

    public String getSymbol() {
        return symbol;
    }
}
