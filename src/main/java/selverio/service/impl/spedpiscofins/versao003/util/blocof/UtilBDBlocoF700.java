/*
 * Turns each DeducoesDiversasSpedPisCofins already attached to the SpedPisCofins into one RegF700
 * deduction record, copying codes, amounts and the optional person's CNPJ, and returns them inside
 * a new BlocoF.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.DeducoesDiversasSpedPisCofins;
import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;

public class UtilBDBlocoF700 {

    @SuppressWarnings("rawtypes")
    public BlocoF getRegistrosBlocoF700(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF700(getRegBlocoF700(vo));
        return f;
    }

    @SuppressWarnings("rawtypes")
    private List<RegF700> getRegBlocoF700(SpedPisCofins vo) {
        List dados = new ArrayList();
        // A null deduction list yields an empty F700 list, not null.
        if (vo.getRegistrosF700() != null) {
            for (Iterator it = vo.getRegistrosF700().iterator(); it.hasNext();) {
                DeducoesDiversasSpedPisCofins d = (DeducoesDiversasSpedPisCofins) it.next();
                RegF700 r = new RegF700();
                // With no person linked, the CNPJ is left unset; the nature and origin lookups
                // below are read without a null check.
                if (d.getPessoa() != null) {
                    r.setCnpj(d.getPessoa().getComplemento().getCnpj());
                }
                r.setIndNatDeducao(d.getNatDeducao().getCodigo());
                r.setIndOrigDeducao(d.getDedDiversas().getCodigo());
                r.setInformacoes(d.getInfCompl());
                r.setValorBcOperacao(d.getVrBcOper());
                r.setValorDeducaoCofins(d.getVrDedCofins());
                r.setValorDeducaoPis(d.getVrDedPis());
                dados.add(r);
            }
        }
        return dados;
    }
}
