/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionModeloFiscalNotFound extends Exception {

    public ExceptionModeloFiscalNotFound() {
    }

    public ExceptionModeloFiscalNotFound(String msg) {
        super(msg);
    }

}
