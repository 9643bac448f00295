/*
 * Wraps expression evaluation failures and adds no state of its own. Each of the four constructors
 * forwards its argument to the ExceptionBase constructor of the same shape: plain text, text with
 * its cause, the cause alone, or an ExcepCodeDetail.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a formula (JEP expression) of the fiscal rules cannot be evaluated.
 */
public class ExceptionAvaliadorExpressoes extends ExceptionBase {

    public ExceptionAvaliadorExpressoes(String message) {
        super(message);
    }

    public ExceptionAvaliadorExpressoes(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionAvaliadorExpressoes(Throwable cause) {
        super(cause);
    }

    public ExceptionAvaliadorExpressoes(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
