/*
 * Holds the RegL030 entries of block L in a list that starts empty, ready for callers to append
 * to.
 */
package selverio.service.impl.spedecf.versao011.model.blocol;

import java.util.ArrayList;
import java.util.List;

public class BlocoL {

    private List<RegL030> registrosL030 = new ArrayList<RegL030>();

    public List<RegL030> getRegistrosL030() {
        return registrosL030;
    }

    public void setRegistrosL030(List<RegL030> registrosL030) {
        this.registrosL030 = registrosL030;
    }
}
