/*
 * Has only two constructors, plain text or an ExcepCodeDetail, both forwarded to
 * ExceptionRuntimeBase, so no cause can be attached here.
 */
package com.touchcomp.basementorexceptions.exceptions.impl.validacaodados;

import com.touchcomp.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;

/**
 * Unchecked form of ExceptionValidacaoDados.
 */
public class ExceptionValidacaoDadosRuntime extends ExceptionRuntimeBase {

    public ExceptionValidacaoDadosRuntime(String message) {
        super(message);
    }

    public ExceptionValidacaoDadosRuntime(ExcepCodeDetail excepCodeDetail) {
        super(excepCodeDetail);
    }
}
