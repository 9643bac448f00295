/*
 * Checked exception with no added state; its constructors pass at most a message and a cause up to
 * Exception.
 */
package selverio.exceptions;

public class ExceptionEmail extends Exception {	

	public ExceptionEmail() {
		
	}	
	

	public ExceptionEmail(String msg) {
		super(msg);		
	}
	
	public ExceptionEmail(String message, Throwable cause) { 
	  super(message, cause); 
	 }
	
}
