/*
 * Exception for hexadecimal decoding errors, with the same four constructor shapes as
 * ExceptionBase and nothing added.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.decoder;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a hexadecimal string cannot be decoded.
 */
public class ExceptionDecodeHexString extends ExceptionBase {

    public ExceptionDecodeHexString(String message) {
        super(message);
    }

    public ExceptionDecodeHexString(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionDecodeHexString(Throwable cause) {
        super(cause);
    }

    /**
     * An ExcepCodeDetail built with null values keeps an empty array, so its formatted message is
     * the code alone.
     */
    public ExceptionDecodeHexString(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
