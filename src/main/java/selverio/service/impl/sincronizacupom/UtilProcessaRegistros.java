/*
 * Runs each received record through the normalizer that matches its runtime type, and returns the
 * results in their original order; objects of any other type pass through unchanged.
 */
package selverio.service.impl.sincronizacupom;

import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.CupomFiscal;
import selverio.model.vo.CupomNaoFiscal;
import selverio.model.vo.LeituraX;
import selverio.model.vo.ReducaoZ;

import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionService;

/**
 * Normaliza os registros recebidos conforme o tipo de cada um.
 */
public class UtilProcessaRegistros {

    /**
     * Builds and returns a new list; a fresh helper instance is created for each record.
     */
    public List processaRegistros(List objects) throws ExceptionService {
        List linked = new LinkedList();
        for (Object o : objects) {
            if (o instanceof CupomFiscal) {
                // The normalizer's return value takes the record's place in the output list.
                o = new UtilCupomFiscal().normalizeCupomFiscal((CupomFiscal) o);
            } else if (o instanceof ReducaoZ) {
                o = new UtilReducaoZ().normalizeReducaoZ((ReducaoZ) o);
            } else if (o instanceof CupomNaoFiscal) {
                o = new UtilCupomNaoFiscal().normalizeCupomFiscal((CupomNaoFiscal) o);
            } else if (o instanceof ControleCaixaFiscal) {
                o = new UtilControleCaixaFiscal().normalizeControleCaixa((ControleCaixaFiscal) o);
            } else if (o instanceof LeituraX) {
                o = new UtilLeituraX().normalizeLeituraX((LeituraX) o);
            }
            // Records that match none of the types above are added as they are.
            linked.add(o);
        }
        return linked;
    }

}
