package selverio.service.impl.sincronizacupom;

import com.touchcomp.basementor.model.vo.ControleCaixaFiscal;
import com.touchcomp.basementor.model.vo.CupomFiscal;
import com.touchcomp.basementor.model.vo.CupomNaoFiscal;
import com.touchcomp.basementor.model.vo.LeituraX;
import com.touchcomp.basementor.model.vo.ReducaoZ;

import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionService;

/**
 * Normaliza os registros recebidos conforme o tipo de cada um.
 */
public class UtilProcessaRegistros {

    public List processaRegistros(List objects) throws ExceptionService {
        List linked = new LinkedList();
        for (Object o : objects) {
            if (o instanceof CupomFiscal) {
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
            linked.add(o);
        }
        return linked;
    }

}
