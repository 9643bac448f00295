/*
 * Checked exception carrying an optional message and nothing else.
 */
package selverio.exceptions;

public class ExceptionCalculoPisCofins extends Exception {

    public ExceptionCalculoPisCofins() {
    }

    public ExceptionCalculoPisCofins(String msg) {
        super(msg);
    }
}
