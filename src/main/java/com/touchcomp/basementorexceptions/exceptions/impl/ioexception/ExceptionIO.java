/*
 * Stream and file failures are reported through this type, which adds no state. Text, text with
 * cause, cause alone or an ExcepCodeDetail each go to the ExceptionBase constructor of the same
 * shape.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.ioexception;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when reading or writing a file or stream fails.
 */
public class ExceptionIO extends ExceptionBase {

    public ExceptionIO(String message) {
        super(message);
    }

    public ExceptionIO(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionIO(Throwable cause) {
        super(cause);
    }

    public ExceptionIO(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
