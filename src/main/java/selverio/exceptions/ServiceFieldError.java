/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ServiceFieldError extends Exception {

    public ServiceFieldError() {
    }

    public ServiceFieldError(String msg) {
        super(msg);
    }
}
