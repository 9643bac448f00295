/*
 * Checked exception thrown by the generation methods of ServiceSpedPisCofins. It offers the four
 * standard constructors: none, message, cause, and message with cause.
 */
package selverio.service.impl.spedpiscofins.exceptions;

public class SpedPisCofinsStructureException extends Exception {

    public SpedPisCofinsStructureException(Throwable cause) {
        super(cause);
    }

    public SpedPisCofinsStructureException(String message, Throwable cause) {
        super(message, cause);
    }

    public SpedPisCofinsStructureException(String message) {
        super(message);
    }

    public SpedPisCofinsStructureException() {
    }

}
