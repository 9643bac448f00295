package nfe.exception;

/**
 * The data of a document does not fit the NF-e layout (a missing or unsupported code).
 */
public class NFeValidateException extends Exception {

    /**
     * This is a checked exception separate from NFeException, so layout problems can be caught
     * apart from operation failures.
     */
    public NFeValidateException(String message) {
        super(message);
    }

    public NFeValidateException(String message, Throwable cause) {
        super(message, cause);
    }
}
