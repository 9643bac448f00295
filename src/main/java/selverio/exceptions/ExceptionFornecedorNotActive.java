/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionFornecedorNotActive extends Exception {

    public ExceptionFornecedorNotActive() {
    }

    public ExceptionFornecedorNotActive(String msg) {
        super(msg);
    }
}
