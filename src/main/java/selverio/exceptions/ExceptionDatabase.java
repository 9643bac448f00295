/*
 * Checked exception that rewrites its message through CompBDErrors whenever a cause is given and
 * keeps a full text dump of the cause chain for getCompleteStraceError. Without a cause, the
 * message is kept unchanged and the dump stays null.
 */
package selverio.exceptions;

import com.touchcomp.basementorservice.components.bderrors.CompBDErrors;

public class ExceptionDatabase extends Exception {

    private static final long serialVersionUID = -2668097896460476332L;

    /**
     * Stays null unless the message-and-cause constructor runs with a non-null cause.
     */
    private String completeStraceError;

    public ExceptionDatabase() {
    }

    public ExceptionDatabase(String message) {
        super(processMessage(message, null));
    }

    public ExceptionDatabase(String message, Throwable cause) {
        super(processMessage(message, cause), cause);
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

    public String getCompleteStraceError() {
        return completeStraceError;
    }

}
