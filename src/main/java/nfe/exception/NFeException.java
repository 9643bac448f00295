package nfe.exception;

/**
 * Failure of an NF-e operation (connection, settings, message or database), with the message
 * shown to the user.
 */
public class NFeException extends Exception {

    /**
     * Leaves the message null.
     */
    public NFeException() {
        super();
    }

    public NFeException(String message) {
        super(message);
    }

    public NFeException(String message, Throwable cause) {
        super(message, cause);
    }
}
