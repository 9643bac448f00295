/*
 * Checked exception with an optional message; it adds no fields or behavior.
 */
package selverio.exceptions;

public class ExceptionPlanoContaEventoNotFound extends Exception {

    public ExceptionPlanoContaEventoNotFound() {
    }

    public ExceptionPlanoContaEventoNotFound(String msg) {
        super(msg);
    }
}
