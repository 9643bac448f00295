/*
 * Exception for eSocial pre-event generation, built either from free text or from an EnumEsocial
 * entry whose message template is filled with the given values.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.esocial;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;

import java.text.MessageFormat;

/**
 * Raised when an eSocial event cannot be generated.
 */
public class ExceptionEsocial extends ExceptionBase {

    /**
     * Stays null when the plain-text constructor is used.
     */
    private EnumEsocial error;

    public ExceptionEsocial(String message) {
        super(message);
    }

    /**
     * MessageFormat fills {0}, {1}... in argument order.
     */
    public ExceptionEsocial(EnumEsocial error, Object... args) {
        super(MessageFormat.format(error.getMessage(), args));
        this.error = error;
    }

    public EnumEsocial getError() {
        return error;
    }
}
