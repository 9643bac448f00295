/*
 * Checked exception with an optional message; it adds no fields or behavior.
 */
package selverio.exceptions;

public class ExceptionParametrizacaoCtbRequisicaoNotFound extends Exception {

    public ExceptionParametrizacaoCtbRequisicaoNotFound() {
    }

    public ExceptionParametrizacaoCtbRequisicaoNotFound(String msg) {
        super(msg);
    }
}
