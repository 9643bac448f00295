/*
 * Signals that an operation was asked of an object in the wrong state. All four constructors only
 * delegate to ExceptionBase, so any message handling lives there.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.invalidstate;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when an object is not in the state an operation needs.
 */
public class ExceptionInvalidState extends ExceptionBase {

    public ExceptionInvalidState(String message) {
        super(message);
    }

    public ExceptionInvalidState(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionInvalidState(Throwable cause) {
        super(cause);
    }

    /**
     * Pass an ExcepCodeDetail when the error has a code and values rather than ready text.
     */
    public ExceptionInvalidState(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
