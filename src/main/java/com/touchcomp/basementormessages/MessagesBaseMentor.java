package com.touchcomp.basementormessages;

import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the system by code (as "E.ERP.1213.001"), read from the resource bundle "messages"
 * on the classpath (messages.properties and its locale variants), whose texts take their values
 * as {0}, {1}... A code the bundle does not hold, or a missing bundle, gives the code followed
 * by its values, as the coded exceptions print them.
 */
public class MessagesBaseMentor {

    private static final String BUNDLE = "messages";

    private MessagesBaseMentor() {
    }

    /**
     * The messages bundle for the default locale, or null when none is on the classpath (reports
     * then use their own bundle).
     */
    public static ResourceBundle getResourceBundleMessages() {
        try {
            // Looked up on every call; ResourceBundle caches loaded bundles, so repeated lookups
            // do not reread the files.
            return ResourceBundle.getBundle(BUNDLE);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * The message of the code with its values filled in.
     */
    public static String getMsg(String code, Object... args) {
        ResourceBundle bundle = getResourceBundleMessages();
        // A null code skips the bundle, since containsKey throws on a null key.
        if (bundle != null && code != null && bundle.containsKey(code)) {
            String text = bundle.getString(code);
            // Without values the text comes back as written; with values MessageFormat treats a
            // single quote as an escape, so a literal quote must be doubled.
            return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
        }
        // The same text a coded exception prints, e.g. "E.ERP.1213.001: [5]", or the bare code
        // when there are no values.
        return new ExcepCodeDetail(code, args).getFormattedMessage();
    }

    /**
     * The message of an error code.
     */
    public static String getErrorMsg(String code, Object... args) {
        return getMsg(code, args);
    }
}
