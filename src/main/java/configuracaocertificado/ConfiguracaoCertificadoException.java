package configuracaocertificado;

/**
 * The digital certificate of the electronic documents is missing, unreadable or expired.
 */
public class ConfiguracaoCertificadoException extends Exception {

    public ConfiguracaoCertificadoException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, such as a key store load error, as the cause.
     */
    public ConfiguracaoCertificadoException(String message, Throwable cause) {
        super(message, cause);
    }
}
