package com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a record an operation needs cannot be found; usually built from an error code.
 */
public class ExceptionObjectNotFound extends ExceptionBase {

    public ExceptionObjectNotFound(String message) {
        super(message);
    }

    /**
     * Use when the lookup itself threw, so that failure is handed on as the cause.
     */
    public ExceptionObjectNotFound(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionObjectNotFound(Throwable cause) {
        super(cause);
    }

    /**
     * The usual way to build it: the code and its values travel as one ExcepCodeDetail, and the
     * code alone is printed when there are no values.
     */
    public ExceptionObjectNotFound(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
