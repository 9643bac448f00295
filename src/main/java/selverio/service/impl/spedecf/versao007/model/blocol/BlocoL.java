/*
 * Holds this block's period records in a list. The constructor creates it empty so records can be
 * appended at once.
 */
package selverio.service.impl.spedecf.versao007.model.blocol;

import java.util.ArrayList;
import java.util.List;

public class BlocoL {

    private List<RegL030> registrosL030;

    public BlocoL() {
        registrosL030 = new ArrayList<RegL030>();
    }

    public List<RegL030> getRegistrosL030() {
        return registrosL030;
    }

    public void setRegistrosL030(List<RegL030> registrosL030) {
        this.registrosL030 = registrosL030;
    }

}
