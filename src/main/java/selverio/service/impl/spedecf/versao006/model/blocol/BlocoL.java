/*
 * Holds the RegL030 period records, starting as an empty mutable ArrayList that callers add to or
 * swap out through the setter.
 */
package selverio.service.impl.spedecf.versao006.model.blocol;

import java.util.ArrayList;
import java.util.List;

public class BlocoL {

    private List<RegL030> registrosL030 = new ArrayList<RegL030>();

    public List<RegL030> getRegistrosL030() {
        return registrosL030;
    }

    public void setRegistrosL030(List<RegL030> registrosL030) {
        this.registrosL030 = registrosL030;
    }
}
