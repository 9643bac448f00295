/*
 * Holds block K's period records in one mutable list that starts empty, so callers can append
 * without a null check.
 */
package selverio.service.impl.spedecf.versao004.model.blocok;

import java.util.ArrayList;
import java.util.List;

public class BlocoK {
    
    private List<RegK030> registrosK030 = new ArrayList<>();

    public List<RegK030> getRegistrosK030() {
        return registrosK030;
    }

    public void setRegistrosK030(List<RegK030> registrosK030) {
        this.registrosK030 = registrosK030;
    }
    
}
