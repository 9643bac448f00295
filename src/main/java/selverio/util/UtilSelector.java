package selverio.util;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * Builds the choice lists of the selectors: the records of a DAO's entity whose field starts
 * with the typed text.
 */
public class UtilSelector {

    /**
     * Case-insensitive prefix search on the named field (as text: str() is a one-character cast on
     * Firebird), ordered by that field; an empty text lists every record.
     */
    public List getSelectorList(CoreBaseDAO dao, String text, String field) {
        // The HQL names the entity by the VO class's full name.
        String entity = dao.getVOClass().getName();
        // A null or blank text lists every record.
        if (text == null || text.trim().isEmpty()) {
            return CoreBdUtil.getInstance().getSession()
                    .createQuery("from " + entity + " e order by e." + field)
                    .list();
        }
        // The typed text is bound as a parameter, upper-cased to match upper() on the field, and
        // followed by "%" for a prefix match.
        return CoreBdUtil.getInstance().getSession()
                .createQuery("from " + entity + " e where upper(cast(e." + field + " as string)) like :text order by e." + field)
                .setParameter("text", text.trim().toUpperCase() + "%")
                .list();
    }
}
