/*
 * Holds block J's chart-of-accounts records in one mutable list that starts empty, so callers can
 * append without a null check.
 */
package selverio.service.impl.spedecf.versao004.model.blocoj;

import java.util.ArrayList;
import java.util.List;

public class BlocoJ {
    
    private List<RegJ050> planoContas = new ArrayList<>();

    public List<RegJ050> getPlanoContas() {
        return planoContas;
    }

    public void setPlanoContas(List<RegJ050> planoContas) {
        this.planoContas = planoContas;
    }
    
}
