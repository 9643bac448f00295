/*
 * Unchecked exception with an optional message, so throwers need not declare it.
 */
package selverio.exceptions;

public class ExceptionHibernateListener extends RuntimeException {

    public ExceptionHibernateListener() {
    }

    public ExceptionHibernateListener(String msg) {
        super(msg);
    }
}
