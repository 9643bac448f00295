/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionEncryptDecrypt extends Exception {

    public ExceptionEncryptDecrypt() {
    }

    public ExceptionEncryptDecrypt(String msg) {
        super(msg);
    }
}
