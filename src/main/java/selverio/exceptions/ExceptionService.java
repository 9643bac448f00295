/*
 * Checked exception that rewrites its message through CompBDErrors whenever a cause is given and
 * keeps a full text dump of the cause chain for getCompleteStraceError. Without a cause, the
 * message is kept unchanged and the dump stays null.
 */
package selverio.exceptions;

import com.touchcomp.basementorservice.components.bderrors.CompBDErrors;

public class ExceptionService extends Exception {

    private static final long serialVersionUID = -7526670093987693289L;

    /**
     * Stays null unless a constructor taking a non-null cause runs.
     */
    private String completeStraceError;

    public ExceptionService() {
    }

    public ExceptionService(String message) {
        super(processMessage(message, null));
    }

    public ExceptionService(String message, Throwable cause) {
        super(processMessage(message, cause), cause);
        processStraceError(cause);
    }

    /**
     * The cause must be non-null, since cause.getMessage() runs first and would throw
     * NullPointerException.
     */
    public ExceptionService(Throwable cause) {
        super(processMessage(cause.getMessage(), cause));
        processStraceError(cause);
    }

    /**
     * With a cause, the caller's message is discarded in favour of CompBDErrors' text; if that
     * lookup throws, the thrown exception's message becomes the message instead.
     */
    private static String processMessage(String message, Throwable e) {
        try {
            if (e == null) {
                return message;
            }
            return CompBDErrors.getProcessedMessage(e);
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    public String getCompleteStraceError() {
        return completeStraceError;
    }

    /**
     * For cause A wrapping B the text is "msgA", A's frames, "msgA", B's frames, "msgB"; each
     * frame is tab-prefixed and newline-ended, and messages get no separator.
     */
    private void processStraceError(Throwable tr) {
        if (tr == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tr.getMessage());
        while (tr != null) {
            for (StackTraceElement s : tr.getStackTrace()) {
                sb.append("\t" + s);
                sb.append("\n");
            }

            sb.append(tr.getMessage());
            tr = tr.getCause();
        }

        completeStraceError = sb.toString();
    }

}
