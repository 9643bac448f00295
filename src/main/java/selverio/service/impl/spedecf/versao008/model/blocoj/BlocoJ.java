/*
 * Holds the RegJ050 account records of block J in a list that starts empty and can be replaced
 * wholesale through the setter.
 */
package selverio.service.impl.spedecf.versao008.model.blocoj;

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
