/*
 * Carries an optional ExcepCodeDetail next to the message. getFormattedMessage prefers the
 * detail's formatted text and falls back to getMessage for the String constructors, where the
 * detail stays null.
 */
package com.touchcomp.basementorexceptions.exceptions;

import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Unchecked counterpart of ExceptionBase, for errors raised where no checked exception may pass.
 */
public class ExceptionRuntimeBase extends RuntimeException {

    private ExcepCodeDetail excepCodeDetail;

    public ExceptionRuntimeBase(String message) {
        super(message);
    }

    public ExceptionRuntimeBase(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * excepCodeDetail must not be null, since its message is read in the super call. getMessage
     * keeps that text, while getFormattedMessage asks the detail again on each call.
     */
    public ExceptionRuntimeBase(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail.getFormattedMessage());
        this.excepCodeDetail = excepCodeDetail;
    }

    public ExcepCodeDetail getExcepCodeDetail() {
        return excepCodeDetail;
    }

    public String getFormattedMessage() {
        return excepCodeDetail != null ? excepCodeDetail.getFormattedMessage() : getMessage();
    }
}
