/*
 * Holds one RSA public key and one cipher transformation in static fields set by init, and
 * encrypts strings with them block by block, returning Base64 text. init must run before
 * encryptAndroid, because encryptAndroid reads the stored transformation.
 */
package com.leo.afbaselibrary.nets.crypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request parameters. init takes the public key (Base64 X.509), the key
 * algorithm and the cipher transformation.
 */
public class RSAEncrypt {
    public static PublicKey publicKey;
    private static String transformation;

    public static void init(String publicKeyBase64, String algorithm, String cipherTransformation) {
        try {
            // The Base64 text is decoded to X.509 key bytes; a bad key or an unknown algorithm
            // surfaces as an IllegalStateException.
            publicKey = KeyFactory.getInstance(algorithm)
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        transformation = cipherTransformation;
    }

    /**
     * Encrypts in blocks of (key bytes - 11), concatenates the cipher blocks and Base64-encodes
     * them without line breaks.
     */
    public static String encryptAndroid(String plain, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            // Each block reserves 11 bytes for padding, so a 1024-bit key gives 128 - 11 = 117
            // plain bytes per block; a key that is not an RSAPublicKey fails this cast and, like
            // any cipher error, comes out as IllegalStateException.
            int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: 250 UTF-8 bytes with a 1024-bit key are split into blocks of 117, 117 and
            // 16 bytes, giving three 128-byte cipher blocks in order.
            for (int offset = 0; offset < data.length; offset += blockSize) {
                // doFinal on each block resets the cipher so it can take the next block.
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
