/*
 * Checked exception that keeps a separate clearMessage, initialised from the constructor message
 * and replaceable later.
 */
package selverio.exceptions;

public class ExceptionValidationImportacaoBI extends Exception {

    /**
     * The setter changes only this field; getMessage keeps the constructor text, so the two can
     * differ.
     */
    private String clearMessage;

    public ExceptionValidationImportacaoBI() {
    }

    public ExceptionValidationImportacaoBI(String msg) {
        super(msg);
        clearMessage = msg;
    }

    public ExceptionValidationImportacaoBI(String message, Throwable cause) {
        super(message, cause);
        clearMessage = message;
    }

    public String getClearMessage() {
        return clearMessage;
    }

    public void setClearMessage(String clearMessage) {
        this.clearMessage = clearMessage;
    }


}
