/*
 * Holds block L's period records in one mutable list that starts empty, so callers can append
 * without a null check.
 */
package selverio.service.impl.spedecf.versao004.model.blocol;

import java.util.ArrayList;
import java.util.List;

public class BlocoL {
    
    private List<RegL030> registrosL030 = new ArrayList<>();

    public List<RegL030> getRegistrosL030() {
        return registrosL030;
    }

    public void setRegistrosL030(List<RegL030> registrosL030) {
        this.registrosL030 = registrosL030;
    }
    
}
