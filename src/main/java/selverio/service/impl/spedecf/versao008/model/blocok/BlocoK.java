/*
 * Holds block K's RegK030 period records in a list that starts empty and can be swapped through
 * the setter.
 */
package selverio.service.impl.spedecf.versao008.model.blocok;

import java.util.ArrayList;
import java.util.List;

public class BlocoK {

    private List<RegK030> registrosK030 = new ArrayList<RegK030>();

    public List<RegK030> getRegistrosK030() {
        return registrosK030;
    }

    public void setRegistrosK030(List<RegK030> registrosK030) {
        this.registrosK030 = registrosK030;
    }

}
