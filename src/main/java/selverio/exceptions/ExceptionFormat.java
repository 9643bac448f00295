/*
 * Unchecked exception, so callers need not declare it; its five constructors pass straight to
 * RuntimeException, including the one that controls suppression and whether the stack trace is
 * writable.
 */
package selverio.exceptions;

public class ExceptionFormat extends RuntimeException {

    public ExceptionFormat() {
    }

    public ExceptionFormat(String msg) {
        super(msg);
    }

    public ExceptionFormat(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionFormat(Throwable cause) {
        super(cause);
    }

    public ExceptionFormat(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
