/*
 * Checked exception carrying an optional message and nothing else.
 */
package selverio.exceptions;

public class ExceptionCalculoIPI extends Exception {

    public ExceptionCalculoIPI() {
    }

    public ExceptionCalculoIPI(String msg) {
        super(msg);
    }
}
