/*
 * Copies each PIS credit-control entry of the SpedPisCofins value object into a Reg1100 record,
 * one record per entry in iteration order, and returns them inside a new Bloco1. Most values pass
 * through unchanged. Only the origin indicator is turned into a two-character code, and the
 * successor CNPJ is read through the successor person. No state is kept between calls.
 */
package selverio.service.impl.spedpiscofins.versao006.util.bloco1;

import com.touchcomp.basementor.constants.enums.piscofins.EnumIndicadorOrigemCredito;
import selverio.model.vo.SpedPisCofins;
import selverio.model.vo.SpedPisCofinsControleCreditoPis;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Bloco1;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1100;

public class UtilBDBloco1100 {

    public Bloco1 getBloco1Reg1100(SpedPisCofins vo) {
        Bloco1 b = new Bloco1();
        b.getRegistros1100().addAll(getRegistros1100(vo));
        return b;
    }

    private Collection<? extends Reg1100> getRegistros1100(SpedPisCofins vo) {
        List<Reg1100> lista = new ArrayList<Reg1100>();
        for (SpedPisCofinsControleCreditoPis s : vo.getRegistros1100()) {
            Reg1100 r = new Reg1100();
            r.setPeriodoApuracaoCredito(s.getPeriodoApuracaoCredito());
            r.setOrigemCredito(getOrigemCredito(s.getOrigemCredito()));
            // The successor is optional; without one the CNPJ setter is never called. When one is
            // present, the chained lookup needs it to have a complemento.
            if (s.getPessoaSuc() != null) {
                r.setCnpjSucessor(s.getPessoaSuc().getComplemento().getCnpj());
            }
            // The credit code is dereferenced without a check, so every entry must carry one.
            r.setCodigoCredito(s.getCodigoCredito().getCodigo());
            r.setValorCreditoApurado(s.getValorCreditoApurado());
            r.setValorCredExtApu(s.getValorCredExtApu());
            r.setValorTotalCredApu(s.getValorTotalCredApu());
            r.setValorCredDescPaAnt(s.getValorCredDescPaAnt());
            r.setValorCredPerPaAnt(s.getValorCredPerPaAnt());
            r.setSaldoCredDcompPaAnt(s.getSaldoCredDcompPaAnt());
            r.setSaldoCredDispEfd(s.getSaldoCredDispEfd());
            r.setValorCredDescEfd(s.getValorCredDescEfd());
            r.setValorCredPerEfd(s.getValorCredPerEfd());
            r.setValorCredDcompEfd(s.getValorCredDcompEfd());
            r.setValorCredTrans(s.getValorCredTrans());
            r.setValorCredOut(s.getValorCredOut());
            r.setSaldoCredFim(s.getSaldoCredFim());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Only the value of CREDITO_DECORRENTE_01 yields "01"; every other origin value yields "02",
     * so an unexpected value is reported as the second origin rather than rejected.
     */
    private String getOrigemCredito(Short origemCredito) {
        if (ToolMethods.isEquals(origemCredito, EnumIndicadorOrigemCredito.CREDITO_DECORRENTE_01.getValue())) {
            return "01";
        }
        return "02";
    }
}
