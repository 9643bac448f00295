/*
 * Holds the block L period records in a list that starts empty, so callers can add entries at once
 * through the getter.
 */
package selverio.service.impl.spedecf.versao002.model.blocol;

import java.util.ArrayList;
import java.util.List;

public class BlocoL {

    private List<RegL030> registrosL030 = new ArrayList<RegL030>();

    public BlocoL() {
    }

    public List<RegL030> getRegistrosL030() {
        return registrosL030;
    }

    public void setRegistrosL030(List<RegL030> registrosL030) {
        this.registrosL030 = registrosL030;
    }
}
