/*
 * Adds no fields or behaviour of its own. Each of the four constructors forwards its text, cause
 * or ExcepCodeDetail to the matching ExceptionBase constructor, so the caller picks whichever form
 * fits what it holds when throwing.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.builbusinessintelligence;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a business intelligence definition cannot be built or saved.
 */
public class ExceptionBuildBI extends ExceptionBase {

    public ExceptionBuildBI(String message) {
        super(message);
    }

    public ExceptionBuildBI(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionBuildBI(Throwable cause) {
        super(cause);
    }

    public ExceptionBuildBI(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
