package com.touchcomp.basementortools.tools.criptografia;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts values kept in the settings (database.pass of local.xml).
 * <p>
 * With a seed, the stored value is the Base64 of a 16-byte IV followed by the AES/CBC/PKCS5Padding
 * cipher text of the UTF-8 value; the AES-128 key is the first 16 bytes of the SHA-256 of the
 * seed. Without a seed, the stored value is the plain Base64 of the UTF-8 value.
 */
public class ToolCriptografia {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private ToolCriptografia() {
    }

    public static String decrypte(String seed, String value) throws GeneralSecurityException {
        // Bad Base64 throws IllegalArgumentException and a null value NullPointerException,
        // neither of them a GeneralSecurityException.
        byte[] data = Base64.getDecoder().decode(value.trim());
        // Sixteen bytes or fewer cannot hold the IV and any cipher text; a length that is not the
        // IV plus a multiple of 16 still fails in doFinal.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Invalid encrypted value");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String decrypteBase64(String value) {
        return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String seed) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        // AES-128: only the first 16 of the 32 digest bytes are used.
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
