/*
 * Checked exception with no fields of its own; each constructor hands its message, cause, or both
 * straight to Exception.
 */
package selverio.exceptions;

public class ExceptionGeracaoTitulos extends Exception {

	public ExceptionGeracaoTitulos() {
	}
	
	public ExceptionGeracaoTitulos(Throwable cause) {
		super(cause);
	}	
	
	 public ExceptionGeracaoTitulos(String message, Throwable cause) { 
	  super(message, cause); 
	 }

	public ExceptionGeracaoTitulos(String msg) {
		super(msg);
	}
}
