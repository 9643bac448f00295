/*
 * Checked exception with optional message and cause, adding no state of its own.
 */
package selverio.exceptions;

public class ExceptionImportacaoBI extends Exception {

    public ExceptionImportacaoBI() {
    }

    public ExceptionImportacaoBI(String msg) {
        super(msg);
    }

    public ExceptionImportacaoBI(String message, Throwable cause) {
        super(message, cause);
    }
}
