package com.touchcomp.basementorservice.components.bderrors;

import selverio.util.ExceptionUtilities;

/**
 * Turns a database or service error into the message shown to the user.
 */
public class CompBDErrors {

    private CompBDErrors() {
    }

    /**
     * Constraint violations get a readable message with the database's own text; any other
     * error gives the first message found in it or its causes. Null for no error.
     */
    public static String getProcessedMessage(Throwable e) {
        if (e == null) {
            return null;
        }
        // Constraint checks come first. Otherwise the loop below would return the outer message
        // before the constraint could be seen.
        if (ExceptionUtilities.findMessage(e, "FOREIGNKEY", true)) {
            return "Existem registros vinculados ao registro que voce esta tentando excluir ou alterar. " + getDeepestMessage(e);
        }
        if (ExceptionUtilities.findMessage(e, "PRIMARYORUNIQUEKEY", true)) {
            return "Ja existe um registro com estes dados. " + getDeepestMessage(e);
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t.getMessage() != null) {
                return t.getMessage();
            }
            // This stops on a cause that refers to itself, which would otherwise loop forever.
            if (t.getCause() == t) {
                break;
            }
        }
        return e.toString();
    }

    private static String getDeepestMessage(Throwable e) {
        String msg = e.getMessage();
        // This keeps the last non-null message in the chain, the innermost one. If no cause has a
        // message, the outer message, or null, is kept.
        for (Throwable t = e.getCause(); t != null && t != t.getCause(); t = t.getCause()) {
            if (t.getMessage() != null) {
                msg = t.getMessage();
            }
        }
        return msg;
    }
}
