/*
 * Static shortcut to the Spring bean lookup; the context must already be built.
 */
package com.touchcomp.basementorspringcontext;

/**
 * Short form of ConfApplicationContext.getBean(Class).
 */
public class Context {

    private Context() {
    }

    public static <T> T get(Class<T> beanClass) {
        return ConfApplicationContext.getBean(beanClass);
    }
}
