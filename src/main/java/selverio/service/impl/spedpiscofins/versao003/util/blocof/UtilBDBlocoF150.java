package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.SpedPisCofins;

import selverio.service.impl.spedpiscofins.versao.SpedPisCofinsBDConsult;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;

/**
 * F150 (credit on opening stock) for layout 003: one record per opening stock entry kept on the
 * SpedPisCofins, built by the PIS/COFINS database consult.
 */
public class UtilBDBlocoF150 {

    /**
     * Only the F150 list of the result from the consult is kept, and it is shared by reference.
     */
    public BlocoF getRegistrosBlocoF150(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF150(new SpedPisCofinsBDConsult().getRegistrosBlocoF150(vo).getRegistrosF150());
        return f;
    }
}
