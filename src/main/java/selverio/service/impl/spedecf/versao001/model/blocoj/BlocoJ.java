/*
 * Holds the J050 account records of one block in a list that starts empty, so callers can add to
 * it without a null check.
 */
package selverio.service.impl.spedecf.versao001.model.blocoj;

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
