/*
 * Checked exception with an optional message; it adds no fields, state or behavior.
 */
package selverio.exceptions;

public class ExceptionParametrizacaoFinanceiraFolhaNotFound extends Exception {

    public ExceptionParametrizacaoFinanceiraFolhaNotFound() {
    }

    public ExceptionParametrizacaoFinanceiraFolhaNotFound(String message) {
        super(message);
    }
}
