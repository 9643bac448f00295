/*
 * Checked exception with an optional message; it adds no fields or behavior.
 */
package selverio.exceptions;

public class ExceptionClienteInabilitadoAviso extends Exception {

    public ExceptionClienteInabilitadoAviso() {
    }

    public ExceptionClienteInabilitadoAviso(String msg) {
        super(msg);
    }
}
