/*
 * Maps each cash-basis revenue entry attached to the SpedPisCofins into a RegF525, copying the
 * total received, the PIS CST code and the person's CNPJ, and returns the list inside a new
 * BlocoF.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocof.writter;

import selverio.model.vo.ReceitaRegimeCaixaSpedPisCofins;
import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF525;

public class UtilBDBlocoF525 {

    public BlocoF getRegistrosBlocoF525(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF525(getRegBlocoF525(vo));
        return b;
    }

    private List<RegF525> getRegBlocoF525(SpedPisCofins vo) {
        List<RegF525> dados = new ArrayList<>();
        List<ReceitaRegimeCaixaSpedPisCofins> registrosF525 = vo.getRegistrosF525();
        // A null list gives an empty F525 list.
        if (registrosF525 != null) {
            for (Iterator<ReceitaRegimeCaixaSpedPisCofins> it = registrosF525.iterator(); it.hasNext();) {
                ReceitaRegimeCaixaSpedPisCofins o = it.next();
                RegF525 r = new RegF525();
                r.setValorReceitaRecebida(o.getValorTotalReceita());
                // The CST comes from the incidence code of the entry; the incidence, the person
                // and its complemento are all read without null checks.
                r.setCstPis(o.getIncidenciaPisCofins().getCodigo());
                r.setCpfCnpjPessoa(o.getPessoa().getComplemento().getCnpj());
                dados.add(r);
            }
        }
        return dados;
    }
}
