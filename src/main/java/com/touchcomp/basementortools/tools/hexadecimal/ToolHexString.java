package com.touchcomp.basementortools.tools.hexadecimal;

import com.touchcomp.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Text to and from its hexadecimal form (two hex digits per UTF-8 byte), the encoding the sync
 * messages and the BI files travel in.
 */
public class ToolHexString {

    private ToolHexString() {
    }

    public static String encodeToHex(String value) {
        // null stays null.
        if (value == null) {
            return null;
        }
        // Each byte gives two lowercase hex digits, so "é" (two UTF-8 bytes) gives "c3a9", four
        // characters.
        return Hex.encodeHexString(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decodes the hex text (upper or lower case, blanks around it ignored) to the UTF-8 text.
     */
    public static String decodeToStr(String hex) throws ExceptionDecodeHexString {
        if (hex == null) {
            return null;
        }
        try {
            // An odd number of digits or a non-hex character throws DecoderException. Bytes that
            // are not valid UTF-8 become U+FFFD instead of failing.
            return new String(Hex.decodeHex(hex.trim()), StandardCharsets.UTF_8);
        } catch (DecoderException e) {
            throw new ExceptionDecodeHexString("Invalid hexadecimal text: " + e.getMessage(), e);
        }
    }
}
