/*
 * Checked exception with an optional message and no added state.
 */
package selverio.exceptions;

public class ExceptionDependence extends Exception {

    public ExceptionDependence() {
    }

    public ExceptionDependence(String msg) {
        super(msg);
    }
}
