/*
 * Service entry points that read their input from CoreRequestContext attributes and pass it to
 * helper classes in this package. Each public constant holds the exact name of the method it sits
 * above.
 */
package selverio.service.impl.lancamentoctbgerencial;

import java.util.HashMap;
import java.util.List;

import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.LancamentoCtbGerencial;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceLancamentoCtbGerencial extends CoreService {

    public static final String FIND_DADOS_LANC_GERENCIAL = "findDadosLancGerencial";

    public static final String GERAR_LANCAMENTOS_GERENCIAIS_COMP_PRODUCAO = "gerarLancamentosGerenciaisCompProducao";

    /**
     * Reads the entry from the "lanc" attribute. It returns the origin map built by
     * AuxCompletaInfoLancGer, which is empty when no origin is found.
     */
    public Object findDadosLancGerencial(CoreRequestContext r){
        LancamentoCtbGerencial l = (LancamentoCtbGerencial) r.getAttribute("lanc");
        return new AuxCompletaInfoLancGer().findDadosLancGerencial(l);
    }

    /**
     * The management entries of the items of the production notice in "comunicado" (see
     * AuxLancamentoGerencialComunicadoProducao), as CoreServiceIntegracaoComunicadoProducao asks.
     */
    public List<HashMap> gerarLancamentosGerenciaisCompProducao(CoreRequestContext r) {
        // The "comunicado" attribute is cast directly, so a value of any other type fails with
        // ClassCastException before the helper is reached.
        return new AuxLancamentoGerencialComunicadoProducao().gerarLancamentosGerenciais((ComunicadoProducao) r.getAttribute("comunicado"));
    }

}
