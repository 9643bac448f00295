/*
 * Checked exception with optional message and cause, adding nothing beyond the Exception
 * constructors.
 */
package selverio.exceptions;

public class ExceptionFileManipulation extends Exception {

    public ExceptionFileManipulation() {
    }

    public ExceptionFileManipulation(String message) {
        super(message);
    }

    public ExceptionFileManipulation(String message, Throwable cause) {
        super(message, cause);
    }
}
