/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionNotActive extends Exception {

    public ExceptionNotActive() {
    }

    public ExceptionNotActive(String msg) {
        super(msg);
    }
}
