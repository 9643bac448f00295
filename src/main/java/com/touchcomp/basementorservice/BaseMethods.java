package com.touchcomp.basementorservice;

import com.touchcomp.basementortools.tools.methods.ToolMethods;

/**
 * The general helpers (ToolMethods) as the service layer names them: BaseMethods.isWithData(...)
 * and the other checks.
 */
public class BaseMethods extends ToolMethods {

    /**
     * Protected: this class can be extended but not created from unrelated code.
     */
    protected BaseMethods() {
    }
}
