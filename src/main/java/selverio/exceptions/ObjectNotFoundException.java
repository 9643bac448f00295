/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ObjectNotFoundException extends Exception {

    public ObjectNotFoundException() {
    }

    public ObjectNotFoundException(String message) {
        super(message);
    }
}
