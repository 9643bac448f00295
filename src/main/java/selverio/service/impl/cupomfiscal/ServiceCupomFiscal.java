package selverio.service.impl.cupomfiscal;

import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.Cupom;
import selverio.model.vo.CupomFiscal;
import selverio.model.vo.ImpressoraFiscal;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * The string constants must keep matching the method names that callers dispatch to.
 */
public class ServiceCupomFiscal extends CoreService {

    public static final String GERAR_PAGAMENTO_CUPOM_FISCAL = "gerarPagamentoCupomFiscal";
    /**
     * The constant's value must match the method name findDadosPagamentoCupomPorControleCaixa.
     */
    public static final String FIND_DADOS_PAGAMENTO_CUPOM_FISCAL_POR_CONTROLE_CAIXA = "findDadosPagamentoCupomPorControleCaixa";
    public static final String FIND_DADOS_PAGAMENTO_CUPOM_NAO_FISCAL_POR_CONTROLE_CAIXA = "findDadosPagamentoCupomNaoFiscalPorControleCaixa";
    public static final String FIND_CUPOM_POR_COO_AND_IMPRESSORA_FISCAL = "findCupomPorCOOAndImpressoraFiscal";

    /**
     * Método Responsavel por gerar os títulos e movimentos referentes ao pagamento do Cupom Fiscal
     * @param request: Conteiner Possui: @Cupom Fiscal
     * @return o próprio Cupom Fiscal
     * @throws ExceptionService
     */
    public CupomFiscal gerarPagamentoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        // The request must carry the cupom under the key "cupomFiscal". The same instance is
        // modified in place and then returned.
        CupomFiscal cupomFiscal = (CupomFiscal) request.getAttribute("cupomFiscal");
        UtilCupomFiscal.gerarPagamento(cupomFiscal);
        return cupomFiscal;
    }

    /**
     * Método responsavel por retornar lista de dados de pagamentos do cupom Fiscal por controle de Caixa Fiscal
     * @param request: Conteiner possuindo o @ControleCaixaFiscal
     * @throws ExceptionService
     */
    public List findDadosPagamentoCupomPorControleCaixa(CoreRequestContext request) throws ExceptionService {
        ControleCaixaFiscal controleCaixaFiscal = (ControleCaixaFiscal) request.getAttribute("controleCaixaFiscal");
        return CoreDAOFactory.getInstance().getDAOCupomFiscal().findDadosPagamentoCupomPorControleCaixa(controleCaixaFiscal);
    }

    /**
     * Método responsavel por retornar lista de dados de pagamentos do cupom não Fiscal por controle de Caixa Fiscal
     * @param request: Conteiner possuindo o @ControleCaixaFiscal
     * @throws ExceptionService
     */
    public List findDadosPagamentoCupomNaoFiscalPorControleCaixa(CoreRequestContext request) throws ExceptionService {
        ControleCaixaFiscal controleCaixaFiscal = (ControleCaixaFiscal) request.getAttribute("controleCaixaFiscal");
        return CoreDAOFactory.getInstance().getDAOCupomNaoFiscal().findDadosPagamentoCupomNaoFiscalPorControleCaixa(controleCaixaFiscal);
    }
    
    /**
     * Método responsavel por retornar o Cupom existente pelo COO e impressora fiscal
     * @param request Conteiner possui: @NrCOO, @ImpressoraFiscal
     * @throws ExceptionService 
     */
    public Cupom findCupomPorCOOAndImpressoraFiscal(CoreRequestContext request) throws ExceptionService{
        // The attribute "nrCOO" must hold a Long, otherwise the cast fails.
        Long nrCOO = (Long) request.getAttribute("nrCOO");
        ImpressoraFiscal impressoraFiscal = (ImpressoraFiscal) request.getAttribute("impressoraFiscal");
        return CoreDAOFactory.getInstance().getDAOCupomFiscal().findCupomPorCOOAndImpressoraFiscal(nrCOO, impressoraFiscal);
    }
}
