package com.belvevia.model.kit;

import com.google.gson.annotations.Expose;

/**
 * The result of a postcode lookup service; only its error text is read ("Credits expired" means
 * the lookup is not available, any other text an invalid postcode).
 */
public class SdkAddress {

    @Expose
    public String ErrorMessage;
}
