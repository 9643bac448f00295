/*
 * Checked exception that only wraps a cause; Throwable then uses the cause's toString as the
 * message.
 */
package selverio.exceptions;

public class ExceptionExportRelatorio extends Exception {

    public ExceptionExportRelatorio() {
    }

    public ExceptionExportRelatorio(Throwable ex) {
        super(ex);
    }
}
