/*
 * Checked exception raised when the FCI file cannot be written.
 */
package selverio.service.impl.fichaconteudoimportacaofci.exceptions;

public class FCIWritterException extends Exception {

    public FCIWritterException() {
        super();
    }

    public FCIWritterException(String msg) {
        super(msg);
    }

}
