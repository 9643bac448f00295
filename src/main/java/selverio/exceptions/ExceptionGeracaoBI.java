/*
 * Checked exception built from a message or from a cause, whose toString then becomes the message.
 */
package selverio.exceptions;

public class ExceptionGeracaoBI extends Exception {

    public ExceptionGeracaoBI() {
    }

    public ExceptionGeracaoBI(Throwable ex) {
        super(ex);
    }

    public ExceptionGeracaoBI(String ex) {
        super(ex);
    }
}
