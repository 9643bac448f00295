package com.touchcomp.basementorexceptions.exceptions.impl.invaliddata;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a value is missing or invalid; built from an error code and the values that
 * complete its message.
 */
public class ExceptionInvalidData extends ExceptionBase {

    /**
     * Values may be left out; the message is then the code alone, as ExcepCodeDetail formats it.
     */
    public ExceptionInvalidData(String code, Object... args) {
        super(new ExcepCodeDetail(code, args));
    }

    public ExceptionInvalidData(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }

    /**
     * Only for wrapping another failure; it is handed to the base class as the cause, with no
     * code.
     */
    public ExceptionInvalidData(Throwable cause) {
        super(cause);
    }
}
