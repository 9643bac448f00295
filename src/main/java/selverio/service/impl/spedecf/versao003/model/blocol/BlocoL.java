/*
 * Collects the RegL030 period records of this block in one list, created empty by the constructor
 * so callers can append records at once.
 */
package selverio.service.impl.spedecf.versao003.model.blocol;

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
