/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionFornecedorNotFound extends Exception {

    public ExceptionFornecedorNotFound() {
    }

    public ExceptionFornecedorNotFound(String msg) {
        super(msg);
    }
}
