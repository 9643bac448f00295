/*
 * Reads the integration item and the analytic flag from the request and hands them to
 * AuxLancamentoCCComunicadoProducao, which fills the item's cost-center entry list in place.
 */
package selverio.service.impl.lancamentocentrocusto;

import selverio.model.vo.IntegracaoComProducaoItem;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class CoreServiceLancamentoCentroCusto extends CoreService {

    /**
     * Holds the same text as the method name below.
     */
    public static final String GERAR_LANCAMENTO_CC_COMUNICADO_PRODUCAO = "gerarLancamentoCCComunicadoProd";

    public void gerarLancamentoCCComunicadoProd(CoreRequestContext request) throws ExceptionService {
        // Both attributes are cast directly, so an attribute of the wrong type throws
        // ClassCastException.
        IntegracaoComProducaoItem item = (IntegracaoComProducaoItem) request.getAttribute("item");
        Boolean gerarLancAnalitico = (Boolean) request.getAttribute("gerarLancAnalitico");

        new AuxLancamentoCCComunicadoProducao().gerarLancamentosCentroCusto(item, gerarLancAnalitico);
    }
}
