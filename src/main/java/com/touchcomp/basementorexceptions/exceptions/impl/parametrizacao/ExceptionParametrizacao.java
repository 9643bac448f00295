/*
 * Reports setup that an operation depends on but finds absent or inconsistent. Every constructor
 * forwards to ExceptionBase unchanged.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when the parametrization an operation needs is missing or wrong.
 */
public class ExceptionParametrizacao extends ExceptionBase {

    public ExceptionParametrizacao(String message) {
        super(message);
    }

    public ExceptionParametrizacao(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionParametrizacao(Throwable cause) {
        super(cause);
    }

    /**
     * The ExcepCodeDetail keeps its values as given and turns null into an empty array, so getArgs
     * never returns null.
     */
    public ExceptionParametrizacao(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
