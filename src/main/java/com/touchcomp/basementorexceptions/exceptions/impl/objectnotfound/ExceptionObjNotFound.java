/*
 * Adds no members beyond four constructors that hand text, cause or coded detail to ExceptionBase.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a record an operation needs cannot be found.
 */
public class ExceptionObjNotFound extends ExceptionBase {

    public ExceptionObjNotFound(String message) {
        super(message);
    }

    public ExceptionObjNotFound(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionObjNotFound(Throwable cause) {
        super(cause);
    }

    /**
     * With an ExcepCodeDetail whose values are empty, only the code appears in its formatted
     * message.
     */
    public ExceptionObjNotFound(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
