package com.touchcomp.basementortools.tools.methods;

/**
 * Short name for {@link ToolMethods}: every check is inherited from there.
 */
public final class TMethods extends ToolMethods {

    /**
     * The private constructor keeps instances from being created, so only the inherited static
     * methods are used.
     */
    private TMethods() {
    }
}
