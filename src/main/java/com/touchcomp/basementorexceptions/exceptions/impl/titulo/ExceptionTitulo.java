package com.touchcomp.basementorexceptions.exceptions.impl.titulo;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when a titulo (bill to pay or receive) cannot be built or changed.
 */
public class ExceptionTitulo extends ExceptionBase {

    public ExceptionTitulo(String message) {
        super(message);
    }

    /**
     * Use when another failure stopped the titulo, so it is handed on as the cause with the
     * message.
     */
    public ExceptionTitulo(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionTitulo(Throwable cause) {
        super(cause);
    }

    /**
     * For a coded error; with no values the code alone is printed.
     */
    public ExceptionTitulo(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
