/*
 * Parsing or evaluation errors of expressions use this subclass. It mirrors the ExceptionBase
 * constructors one for one and keeps nothing itself.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.jepparser;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a JEP expression cannot be parsed or evaluated.
 */
public class ExceptionJEPParser extends ExceptionBase {

    public ExceptionJEPParser(String message) {
        super(message);
    }

    /**
     * Use this form to keep the parser's own exception as the cause.
     */
    public ExceptionJEPParser(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionJEPParser(Throwable cause) {
        super(cause);
    }

    public ExceptionJEPParser(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
