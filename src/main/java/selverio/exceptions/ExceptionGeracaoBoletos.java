/*
 * Checked exception that adds no state; its four constructors forward nothing, a cause, a message,
 * or both to Exception.
 */
package selverio.exceptions;

public class ExceptionGeracaoBoletos extends Exception {

	public ExceptionGeracaoBoletos() {
	}
	
	public ExceptionGeracaoBoletos(Throwable cause) {
		super(cause);
	}	
	
	 public ExceptionGeracaoBoletos(String message, Throwable cause) { 
	  super(message, cause); 
	 }

	public ExceptionGeracaoBoletos(String msg) {
		super(msg);
	}
}
