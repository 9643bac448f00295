package selverio.service.impl.spedpiscofins.versao006.util.blocof.writter;

import selverio.model.vo.SpedPisCofins;

import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;

/**
 * F525 (cash-basis revenue by participant) for layout 006: the records are the same as layout
 * 003's, built from the cash revenues kept on the SpedPisCofins.
 */
public class UtilBDBlocoF525 {

    /**
     * Only the F525 list is taken from the layout 003 result; the rest of that BlocoF is not
     * carried over.
     */
    public BlocoF getRegistrosBlocoF525(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF525(new selverio.service.impl.spedpiscofins.versao003.util.blocof.writter.UtilBDBlocoF525()
                .getRegistrosBlocoF525(vo).getRegistrosF525());
        return b;
    }
}
