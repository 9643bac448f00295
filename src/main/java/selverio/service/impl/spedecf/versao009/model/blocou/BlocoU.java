/*
 * Holds one block's U030 records, of type RegU030 from the versao012 package, as a single mutable
 * list.
 */
package selverio.service.impl.spedecf.versao009.model.blocou;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class BlocoU {

    /**
     * Starts as an empty list, so the getter returns a list, not null, unless the setter is given
     * null.
     */
    private List<RegU030> registrosU030 = new ArrayList<RegU030>();

    public List<RegU030> getRegistrosU030() {
	return registrosU030;
    }

    public void setRegistrosU030(List<RegU030> registrosU030) {
	this.registrosU030 = registrosU030;
    }
}
