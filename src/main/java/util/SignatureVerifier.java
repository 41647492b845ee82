/*
 * Decodes the key first, then the signature, then runs the check through one shared stateless
 * instance. Only a key that cannot be decoded or parsed surfaces as an exception; every other
 * failure ends in false, so callers need catch only IOException.
 */
package util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's JSON was signed by the store: a base64 SHA1withRSA signature against
 * the app's base64 X.509 public key.
 */
public final class SignatureVerifier {
    public static final SignatureVerifier instance = new SignatureVerifier();

    /**
     * Private, so the static instance is the only one.
     */
    private SignatureVerifier() {
    }

    /**
     * False for missing data and for a signature that does not match; an unreadable key throws.
     */
    public boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] encodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException e) {
            // The original exception appears only as text in the message, not as a chained cause.
            throw new IOException("Invalid key specification: " + e);
        }
        byte[] signatureBytes;
        try {
            // Bad base64 in the signature counts as a mismatch, not an error.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is hashed as bytes in the platform's default charset.
            verifier.update(signedData.getBytes());
            return verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            // A key the verifier rejects, or a malformed signature, also gives false rather than
            // throwing.
            return false;
        }
    }
}
