/*
 * Stand-in for the org.jboleto library (BoletoException), which no package registry serves. Only
 * the members the project calls, written from its callers.
 */
package org.jboleto.exceptions;

/**
 * A boleto that cannot be built (a bank without a layout here, missing or wrong data) or written.
 */
public class BoletoException extends Exception {

    private static final long serialVersionUID = 1L;

    public BoletoException(String message) {
        super(message);
    }

    public BoletoException(String message, Throwable cause) {
        super(message, cause);
    }
}
