/*
 * Holds the RegJ050 account records for this block in one list that starts empty; the setter
 * replaces it by reference.
 */
package selverio.service.impl.spedecf.versao012.model.blocoj;

import java.util.ArrayList;
import java.util.List;

public class BlocoJ {

    private List<RegJ050> planoContas = new ArrayList<RegJ050>();

    public List<RegJ050> getPlanoContas() {
        return planoContas;
    }

    public void setPlanoContas( List<RegJ050> planoContas ) {
        this.planoContas = planoContas;
    }

}
