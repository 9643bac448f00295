/*
 * Raised for data that fails checks. It holds nothing of its own, and each of the four
 * constructors hands its text, cause or ExcepCodeDetail to ExceptionBase.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.validacaodados;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when the data given to an operation do not pass its validation.
 */
public class ExceptionValidacaoDados extends ExceptionBase {

    public ExceptionValidacaoDados(String message) {
        super(message);
    }

    /**
     * Pairs the message with the failure that caused it.
     */
    public ExceptionValidacaoDados(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionValidacaoDados(Throwable cause) {
        super(cause);
    }

    public ExceptionValidacaoDados(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
