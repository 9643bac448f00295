package com.touchcomp.basementorexceptions.exceptions;

import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Checked base of the coded exceptions: the message is plain text or comes from an error code
 * and its values.
 */
public class ExceptionBase extends Exception {

    /**
     * Null when built from plain text or from a cause alone.
     */
    private ExcepCodeDetail excepCodeDetail;

    public ExceptionBase(String message) {
        super(message);
    }

    public ExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * With only a cause, the message is the cause's toString, per Throwable, and
     * getFormattedMessage returns that.
     */
    public ExceptionBase(Throwable cause) {
        super(cause);
    }

    /**
     * excepCodeDetail must not be null, because its message is read in the super call before the
     * field is set.
     */
    public ExceptionBase(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail.getFormattedMessage());
        this.excepCodeDetail = excepCodeDetail;
    }

    public ExceptionBase(ExcepCodeDetail excepCodeDetail, Throwable cause) {
        super(excepCodeDetail.getFormattedMessage(), cause);
        this.excepCodeDetail = excepCodeDetail;
    }

    public ExcepCodeDetail getExcepCodeDetail() {
        return excepCodeDetail;
    }

    /**
     * The coded message when there is a code, else the plain message.
     */
    public String getFormattedMessage() {
        return excepCodeDetail != null ? excepCodeDetail.getFormattedMessage() : getMessage();
    }
}
