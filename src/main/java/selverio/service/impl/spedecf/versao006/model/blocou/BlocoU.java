/*
 * Holds the list of RegU030 records for this block. The list starts empty and is handed out by
 * reference, so callers may add to it directly.
 */
package selverio.service.impl.spedecf.versao006.model.blocou;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class BlocoU {

    private List<RegU030> registrosU030 = new ArrayList<>();

    public List<RegU030> getRegistrosU030() {
        return registrosU030;
    }

    public void setRegistrosU030(List<RegU030> registrosU030) {
        this.registrosU030 = registrosU030;
    }
}
