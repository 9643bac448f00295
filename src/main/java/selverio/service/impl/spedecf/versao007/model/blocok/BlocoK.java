/*
 * Holds this block's period records in a list. The constructor creates it empty, so records can be
 * appended without a null check.
 */
package selverio.service.impl.spedecf.versao007.model.blocok;

import java.util.ArrayList;
import java.util.List;

public class BlocoK {

    private List<RegK030> registrosK030;

    public BlocoK() {
        registrosK030 = new ArrayList<RegK030>();

    }

    public List<RegK030> getRegistrosK030() {
        return registrosK030;
    }

    public void setRegistrosK030(List<RegK030> registrosK030) {
        this.registrosK030 = registrosK030;
    }

}
