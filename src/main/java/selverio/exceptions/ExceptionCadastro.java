/*
 * Checked exception with optional message and cause, adding no state of its own.
 */
package selverio.exceptions;

public class ExceptionCadastro extends Exception {

    public ExceptionCadastro() {
    }

    public ExceptionCadastro(String msg) {
        super(msg);
    }

    public ExceptionCadastro(String message, Throwable cause) {
        super(message, cause);
    }
}
