/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionNotFound extends Exception {

    public ExceptionNotFound() {
    }

    public ExceptionNotFound(String msg) {
        super(msg);
    }
}
