package meldezo.exceptions;

/**
 * Failure reading or writing the binary data database.
 */
public class BinaryDataException extends Exception {

    /**
     * The underlying failure is kept as the cause so its stack trace is not lost.
     */
    public BinaryDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
