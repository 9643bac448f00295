/*
 * Checked exception offering the four standard Exception constructors; callers must catch or
 * declare it, and the no-argument form carries no message.
 */
package selverio.service.impl.spedfiscal.exceptions;

public class SpedStructureException extends Exception {

    public SpedStructureException(Throwable cause) {
        super(cause);
    }

    public SpedStructureException(String message, Throwable cause) {
        super(message, cause);
    }

    public SpedStructureException(String message) {
        super(message);
    }

    public SpedStructureException() {
    }

}
