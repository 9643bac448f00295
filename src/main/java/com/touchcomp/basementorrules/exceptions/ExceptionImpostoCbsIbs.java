package com.touchcomp.basementorrules.exceptions;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when the CBS, IBS or IS of an item cannot be calculated (missing or invalid
 * classification, rate or base).
 */
public class ExceptionImpostoCbsIbs extends ExceptionBase {

    public ExceptionImpostoCbsIbs(String message) {
        super(message);
    }

    public ExceptionImpostoCbsIbs(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionImpostoCbsIbs(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }

    /**
     * Keeps the error code and its values together with the failure that led to them.
     */
    public ExceptionImpostoCbsIbs(ExcepCodeDetail excepCodeDetail, Throwable cause) {
        super(excepCodeDetail, cause);
    }
}
