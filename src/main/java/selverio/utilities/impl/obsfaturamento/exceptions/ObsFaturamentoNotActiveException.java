/*
 * Checked exception with no state of its own, built with or without a message.
 */
package selverio.utilities.impl.obsfaturamento.exceptions;

public class ObsFaturamentoNotActiveException extends Exception {

    public ObsFaturamentoNotActiveException() {
    }

    public ObsFaturamentoNotActiveException(String msg) {
        super(msg);
    }

}
