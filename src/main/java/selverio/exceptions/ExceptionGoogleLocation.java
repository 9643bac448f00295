/*
 * Checked exception offering every Exception constructor shape except the four-argument one, with
 * no state of its own.
 */
package selverio.exceptions;

public class ExceptionGoogleLocation extends Exception {

    public ExceptionGoogleLocation(Throwable ex) {
        super(ex);
    }

    public ExceptionGoogleLocation(String ex, Throwable cause) {
        super(ex, cause);
    }

    public ExceptionGoogleLocation(String msg) {
        super(msg);
    }

    public ExceptionGoogleLocation() {
    }
}
