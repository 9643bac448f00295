/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionCategoriaSTNotFound extends Exception {

    public ExceptionCategoriaSTNotFound() {
    }

    public ExceptionCategoriaSTNotFound(String msg) {
        super(msg);
    }
}
