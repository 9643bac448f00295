/*
 * Holds the RegK030 entries of block K in a list that starts empty, so callers can append through
 * the getter.
 */
package selverio.service.impl.spedecf.versao011.model.blocok;

import java.util.ArrayList;
import java.util.List;

public class BlocoK {

    private List<RegK030> registrosK030 = new ArrayList<RegK030>();

    /**
     * @return the registrosK030
     */
    public List<RegK030> getRegistrosK030() {
        return registrosK030;
    }

    /**
     * @param registrosK030 the registrosK030 to set
     */
    public void setRegistrosK030(List<RegK030> registrosK030) {
        // Keeps the caller's list itself, not a copy.
        this.registrosK030 = registrosK030;
    }
}
