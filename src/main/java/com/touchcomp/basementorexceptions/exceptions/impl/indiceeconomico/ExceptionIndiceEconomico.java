/*
 * Adds nothing to ExceptionBase. Its four constructors cover text, text with cause, cause alone
 * and a coded detail, each forwarded unchanged.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.indiceeconomico;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when an economic index (and its value for a date) is missing.
 */
public class ExceptionIndiceEconomico extends ExceptionBase {

    public ExceptionIndiceEconomico(String message) {
        super(message);
    }

    public ExceptionIndiceEconomico(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionIndiceEconomico(Throwable cause) {
        super(cause);
    }

    /**
     * The coded detail formats as code plus bracketed values, for example "E.ERP.0412.004: [a,
     * b]".
     */
    public ExceptionIndiceEconomico(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
