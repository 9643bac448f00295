/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionTabCalcFreteNotFound extends Exception {

    public ExceptionTabCalcFreteNotFound(String message) {
        super(message);
    }

    public ExceptionTabCalcFreteNotFound() {
    }
}
