/*
 * Holds the RegJ050 records of this block in one list. The constructor starts the list empty, so
 * callers can add to it straight away.
 */
package selverio.service.impl.spedecf.versao003.model.blocoj;

import java.util.ArrayList;
import java.util.List;

public class BlocoJ {

    private List<RegJ050> planoContas;

    public BlocoJ() {
        planoContas = new ArrayList<RegJ050>();
    }

    public List<RegJ050> getPlanoContas() {
        return planoContas;
    }

    public void setPlanoContas(List<RegJ050> planoContas) {
        this.planoContas = planoContas;
    }
}
