/*
 * Adds nothing to ExceptionBase. It offers the four usual constructor shapes, each passing
 * straight through.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.webservice;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a web service call fails or answers with an error.
 */
public class ExceptionWebService extends ExceptionBase {

    public ExceptionWebService(String message) {
        super(message);
    }

    /**
     * Keeps the transport or parsing exception from the call as the cause.
     */
    public ExceptionWebService(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionWebService(Throwable cause) {
        super(cause);
    }

    public ExceptionWebService(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
