/*
 * Holds this block's account records in one list. The constructor creates it empty so callers can
 * add entries right away, and the setter replaces the whole list.
 */
package selverio.service.impl.spedecf.versao007.model.blocoj;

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
