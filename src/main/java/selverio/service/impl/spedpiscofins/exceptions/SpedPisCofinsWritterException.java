/*
 * Checked exception with a message-only or no-argument constructor.
 */
package selverio.service.impl.spedpiscofins.exceptions;

public class SpedPisCofinsWritterException extends Exception {

    public SpedPisCofinsWritterException() {
    }

    public SpedPisCofinsWritterException(String msg) {
        super(msg);
    }
}
