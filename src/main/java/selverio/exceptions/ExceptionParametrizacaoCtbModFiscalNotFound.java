/*
 * Checked exception with an optional message; it adds no fields or behavior.
 */
package selverio.exceptions;

public class ExceptionParametrizacaoCtbModFiscalNotFound extends Exception {

    public ExceptionParametrizacaoCtbModFiscalNotFound() {
    }

    public ExceptionParametrizacaoCtbModFiscalNotFound(String msg) {
        super(msg);
    }
}
