/*
 * Groups the K030 period records of one block in a list that starts empty; the setter replaces the
 * whole list reference.
 */
package selverio.service.impl.spedecf.versao001.model.blocok;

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
