/*
 * Holds the list of RegJ050 account records, starting as an empty mutable ArrayList that callers
 * fill through the getter or replace whole through the setter.
 */
package selverio.service.impl.spedecf.versao006.model.blocoj;

import java.util.ArrayList;
import java.util.List;

public class BlocoJ {

    private List<RegJ050> planoContas = new ArrayList<RegJ050>();

    public List<RegJ050> getPlanoContas() {
        return planoContas;
    }

    public void setPlanoContas(List<RegJ050> planoContas) {
        this.planoContas = planoContas;
    }


}
