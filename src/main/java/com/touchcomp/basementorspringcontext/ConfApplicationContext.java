package com.touchcomp.basementorspringcontext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Holds the application's Spring context; every bean lookup of the code goes through it.
 */
public class ConfApplicationContext {

    private static ConfigurableApplicationContext context;

    private ConfApplicationContext() {
    }

    /**
     * Builds the context from the given configuration and bean classes and keeps it; a context
     * built before is closed first.
     */
    public static synchronized ConfigurableApplicationContext build(Class<?>... componentClasses) {
        // Closing the old context destroys its singletons, so beans taken from it before are no
        // longer usable.
        if (context != null) {
            context.close();
        }
        context = new AnnotationConfigApplicationContext(componentClasses);
        return context;
    }

    /**
     * Fails with IllegalStateException while no context was built.
     */
    public static ApplicationContext getContext() {
        if (context == null) {
            throw new IllegalStateException("Spring context not built yet: run the start (MentorStart.boot()) first.");
        }
        return context;
    }

    public static <T> T getBean(Class<T> beanClass) {
        // Spring fails when no bean, or more than one bean, matches the class.
        return getContext().getBean(beanClass);
    }

    public static Object getBean(String name) {
        return getContext().getBean(name);
    }
}
