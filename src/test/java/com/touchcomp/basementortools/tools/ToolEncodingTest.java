/*
 * Checks two encodings. An encrypted password must be decrypted by ToolCriptografia with its seed,
 * or read from plain Base64. A list of objects must survive JSON, then hex, and back. The encrypt
 * helper builds its ciphertext with the JDK Cipher alone.
 */
package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.touchcomp.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.touchcomp.basementortools.tools.criptografia.ToolCriptografia;
import com.touchcomp.basementortools.tools.hexadecimal.ToolHexString;
import com.touchcomp.basementortools.tools.json.ToolJson;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/**
 * The database password of local.xml, and the hex and JSON of the sync messages.
 */
class ToolEncodingTest {

    /**
     * Encrypts the way ToolCriptografia documents: Base64(IV + AES/CBC of the UTF-8 text), key
     * from the SHA-256 of the seed.
     */
    private static String encrypt(String seed, String value) throws Exception {
        // The SHA-256 digest is 32 bytes; only the first 16 are kept, which gives an AES-128 key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        // A fixed 16-byte IV, one AES block, keeps the output the same on every run; it is placed
        // in front of the ciphertext.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = c.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(iv, iv.length + enc.length);
        System.arraycopy(enc, 0, all, iv.length, enc.length);
        return Base64.getEncoder().encodeToString(all);
    }

    @Test
    void databasePasswordIsDecryptedWithTheSeedOrFromBase64() throws Exception {
        assertEquals("masterkey", ToolCriptografia.decrypte("semente", encrypt("semente", "masterkey")));
        // A different seed derives a different key, and the test expects the failure to surface as
        // a GeneralSecurityException rather than as garbled text.
        assertThrows(GeneralSecurityException.class, () -> ToolCriptografia.decrypte("outra", encrypt("semente", "masterkey")));
        assertEquals("masterkey", ToolCriptografia.decrypteBase64("bWFzdGVya2V5"));
    }

    public static class Item {
        public Long id;
        public String nome;
    }

    @Test
    void syncMessagesTravelAsHexOfJson() throws Exception {
        Item i = new Item();
        i.id = 7L;
        i.nome = "Ação";
        String hex = ToolHexString.encodeToHex(ToolJson.toJson(Arrays.asList(i)));
        // The hex is upper-cased before decoding, so decoding must accept either case; the
        // accented name checks that characters outside ASCII survive the round trip.
        List<Item> back = ToolJson.readJsonList(ToolHexString.decodeToStr(hex.toUpperCase()), Item.class);
        assertEquals(7L, back.get(0).id);
        assertEquals("Ação", back.get(0).nome);
        // z is not a hex digit, so decoding raises ExceptionDecodeHexString.
        assertThrows(ExceptionDecodeHexString.class, () -> ToolHexString.decodeToStr("zz"));
    }
}
