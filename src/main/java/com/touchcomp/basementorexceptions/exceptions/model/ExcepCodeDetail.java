package com.touchcomp.basementorexceptions.exceptions.model;

import java.util.Arrays;

/**
 * Error code (as "E.ERP.0412.004") with the values that complete its message.
 */
public class ExcepCodeDetail {

    private final String code;
    private final Object[] args;

    public ExcepCodeDetail(String code, Object... args) {
        this.code = code;
        // A null array, as from passing null to the varargs, becomes empty, so getFormattedMessage
        // can always read its length.
        this.args = args != null ? args : new Object[0];
    }

    public String getCode() {
        return code;
    }

    public Object[] getArgs() {
        // Returns the stored array itself, so changing its entries changes the formatted message.
        return args;
    }

    /**
     * The code followed by its values, as "E.ERP.0412.004: [a, b]"; the code alone when there are
     * none.
     */
    public String getFormattedMessage() {
        if (args.length == 0) {
            return code;
        }
        return code + ": " + Arrays.deepToString(args);
    }

    @Override
    public String toString() {
        return getFormattedMessage();
    }
}
