/*
 * Subclass of ExceptionBase with no fields or logic. Its own type is what separates certificate
 * errors in a catch block, and its constructors pass text, cause or coded detail straight through.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.certificado;

import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Raised when the digital certificate cannot be loaded or used.
 */
public class ExceptionCertificado extends ExceptionBase {

    public ExceptionCertificado(String message) {
        super(message);
    }

    public ExceptionCertificado(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionCertificado(Throwable cause) {
        super(cause);
    }

    public ExceptionCertificado(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
