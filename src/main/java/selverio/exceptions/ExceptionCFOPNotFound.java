/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionCFOPNotFound extends Exception {

    public ExceptionCFOPNotFound() {
    }

    public ExceptionCFOPNotFound(String msg) {
        super(msg);
    }
}
