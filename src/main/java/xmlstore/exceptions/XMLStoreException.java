package xmlstore.exceptions;

/**
 * Failure reading or writing the XML store (the nfe database).
 */
public class XMLStoreException extends Exception {

    public XMLStoreException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public XMLStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
