// Stand-in for Braintree client-side encryption (com.braintreepayments:encryption), which no
// registry here serves. Own code written from the app's calls, not the vendor's source.
package com.braintreegateway.encryption;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts card fields with the merchant's RSA public key (Base64 X.509) and returns the
 * Base64 of the RSA/ECB/PKCS1 ciphertext.
 */
public class Braintree {

    private final String publicKey;

    public Braintree(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Encrypts one value; a key that is not an RSA public key or a failing cipher throws.
     */
    public String encrypt(String data) throws BraintreeEncryptionException {
        if (data == null) {
            throw new BraintreeEncryptionException("Nothing to encrypt");
        }
        try {
            // Only the value is RSA-encrypted here, with no prefix; the real library encrypts it
            // under a random AES key and RSA-encrypts that key.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, parseKey());
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (BraintreeEncryptionException e) {
            throw e;
        } catch (Exception e) {
            throw new BraintreeEncryptionException("Encryption failed: " + e.getMessage());
        }
    }

    private PublicKey parseKey() throws BraintreeEncryptionException {
        if (publicKey == null || publicKey.trim().isEmpty()) {
            throw new BraintreeEncryptionException("No public key");
        }
        try {
            byte[] der = Base64.decode(publicKey.trim(), Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            throw new BraintreeEncryptionException("Invalid public key: " + e.getMessage());
        }
    }
}
