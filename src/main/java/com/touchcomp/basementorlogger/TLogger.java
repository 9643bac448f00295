package com.touchcomp.basementorlogger;

import org.apache.log4j.Logger;

/**
 * Logger of one class, writing through log4j.
 */
public class TLogger {

    private final Logger logger;

    private TLogger(Class clazz) {
        this.logger = Logger.getLogger(clazz);
    }

    /**
     * Each call builds a new wrapper; log4j hands back the same Logger for the same class.
     */
    public static TLogger get(Class clazz) {
        return new TLogger(clazz);
    }

    /**
     * A Throwable given as the message is logged with its stack trace.
     */
    public void error(Object message) {
        // Passed to the one-argument log4j call, a Throwable would be logged without its stack
        // trace; its message, possibly null, becomes the log line.
        if (message instanceof Throwable) {
            logger.error(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            logger.error(message);
        }
    }

    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }

    public void info(Object message) {
        logger.info(message);
    }
}
