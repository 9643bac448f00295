package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.SpedPisCofins;

import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;

/**
 * F500 (cumulative regime, cash basis) for layout 003: the records are the same as layout 006's.
 */
public class UtilBDBlocoF500 {

    /**
     * Only the F500 list from the layout 006 utility is kept; the rest of that block is dropped.
     */
    public BlocoF getRegistrosBlocoF500(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF500(new selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF500()
                .getRegistrosBlocoF500(vo).getRegistrosF500());
        return b;
    }
}
