/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionNFSE extends Exception {

    public ExceptionNFSE() {
    }

    public ExceptionNFSE(String msg) {
        super(msg);
    }

}
