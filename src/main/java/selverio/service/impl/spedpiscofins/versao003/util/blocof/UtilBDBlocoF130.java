package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.Empresa;

import java.util.Date;

import selverio.service.impl.spedpiscofins.versao.SpedPisCofinsBDConsult;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;

/**
 * F130 (credits on the acquisition value of fixed assets) for layout 003, by company: the
 * records, accounts and cost centres are read by the PIS/COFINS database consult.
 */
public class UtilBDBlocoF130 {

    /**
     * Builds a new layout 003 block that shares the three lists by reference. Anything else in the
     * result from the consult is not carried over, and a null result throws NullPointerException.
     */
    public BlocoF getRegistrosBlocoF130(Empresa emp, Date dataIn, Date dataFim) {
        selverio.service.impl.spedpiscofins.versao.model.blocof.BlocoF lidos = new SpedPisCofinsBDConsult().getRegistrosBlocoF130(emp, dataIn, dataFim);
        BlocoF f = new BlocoF();
        f.setRegistrosF130(lidos.getRegistrosF130());
        f.setPlanoContas(lidos.getPlanoContas());
        f.setCentroCustos(lidos.getCentroCustos());
        return f;
    }
}
