package selverio.service.impl.lancamentoctbgerencial;

import selverio.model.vo.LancamentoCtbGerencial;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry point for loading the source of a management ledger entry.
 */
public class ServiceLancamentoCtbGerencial extends CoreService {

    /**
     * Name under which the service method is requested.
     */
    public static final String FIND_DADOS_LANC_GERENCIAL = "findDadosLancGerencial";

    public Object findDadosLancGerencial(CoreRequestContext r){
        // Reads the entry from the "lanc" attribute.
        LancamentoCtbGerencial l = (LancamentoCtbGerencial) r.getAttribute("lanc");
        return new AuxCompletaInfoLancGer().findDadosLancGerencial(l);
    }

}
