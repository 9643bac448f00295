/*
 * Checked exception with no extra fields; the second constructor only adds a message.
 */
package selverio.utilities.impl.obsfaturamento.exceptions;

public class ObsFaturamentoNotFoundException extends Exception {
    
    public ObsFaturamentoNotFoundException() {        
    }
    
    public ObsFaturamentoNotFoundException(String msg) {
        super(msg);
    }
    
}
