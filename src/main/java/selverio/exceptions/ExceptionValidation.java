/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionValidation extends Exception {

    public ExceptionValidation() {
    }

    public ExceptionValidation(String message) {
        super(message);
    }
}
