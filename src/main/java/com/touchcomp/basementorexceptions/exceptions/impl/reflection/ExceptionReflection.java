package com.touchcomp.basementorexceptions.exceptions.impl.reflection;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a class, method or field cannot be found or reached through reflection.
 */
public class ExceptionReflection extends ExceptionBase {

    public ExceptionReflection(String message) {
        super(message);
    }

    /**
     * Pass the reflection failure here, so it is handed on as the cause together with the message.
     */
    public ExceptionReflection(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionReflection(Throwable cause) {
        super(cause);
    }

    /**
     * For a coded error; the code and its values travel as one ExcepCodeDetail.
     */
    public ExceptionReflection(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
