/*
 * Holds the account-plan records for block J in one list, created empty so callers can add to it
 * straight through the getter.
 */
package selverio.service.impl.spedecf.versao002.model.blocoj;

import java.util.ArrayList;
import java.util.List;

public class BlocoJ {

    private List<RegJ050> planoContas = new ArrayList<RegJ050>();

    public BlocoJ() {
    }

    public List<RegJ050> getPlanoContas() {
        return planoContas;
    }

    public void setPlanoContas(List<RegJ050> planoContas) {
        this.planoContas = planoContas;
    }
}
