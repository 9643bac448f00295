/*
 * Checked exception carrying an optional message and nothing else.
 */
package selverio.exceptions;

public class ExceptionCalculoICMS extends Exception {

    public ExceptionCalculoICMS() {
    }

    public ExceptionCalculoICMS(String msg) {
        super(msg);
    }
}
