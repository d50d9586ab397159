// Stand-in for Braintree client-side encryption (com.braintreepayments:encryption), which no
// registry here serves. Own code written from the app's calls, not the vendor's source.
package com.braintreegateway.encryption;

/**
 * Thrown when a value cannot be encrypted with the configured key.
 */
public class BraintreeEncryptionException extends Exception {

    public BraintreeEncryptionException(String message) {
        super(message);
    }
}
