package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.SpedPisCofins;

import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;

/**
 * F600 (contributions withheld at source) for layout 006: the records are the same as layout
 * 003's, which builds them from the withholdings kept on the SpedPisCofins.
 */
public class UtilBDBlocoF600 {

    /**
     * Only the F600 list is taken from the layout 003 result; the rest of that BlocoF is not
     * carried over.
     */
    public BlocoF getRegistrosBlocoF600(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF600(new selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF600()
                .getRegistrosBlocoF600(vo).getRegistrosF600());
        return b;
    }
}
