/*
 * Checked exception carrying either no message or a single text message.
 */
package selverio.service.impl.spedfiscal.exceptions;

public class SpedWritterException extends Exception {

    public SpedWritterException() {
    }

    public SpedWritterException(String msg) {
        super(msg);
    }

}
