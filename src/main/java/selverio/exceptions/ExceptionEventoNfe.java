/*
 * Checked exception with optional message and cause, adding no state of its own.
 */
package selverio.exceptions;

public class ExceptionEventoNfe extends Exception {

    public ExceptionEventoNfe() {
    }

    public ExceptionEventoNfe(String message) {
        super(message);
    }

    public ExceptionEventoNfe(String message, Throwable cause) {
        super(message, cause);
    }




}
