package selverio.service.impl.controlecaixafiscal;

import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.OpcoesCupomFiscal;

import java.util.HashMap;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for the fiscal cash control. The string constants name the methods that
 * callers dispatch to by name.
 */
public class ServiceControleCaixaFiscal extends CoreService{
    
    /**
     * Must stay equal to the method name gerarMovimentacoesControleCaixa.
     */
    public static final String GERAR_MOVIMENTACOES_CONTROLE_CAIXA = "gerarMovimentacoesControleCaixa";
    
    /**
     * Must stay equal to the method name findDadosCupomPorControleCaixa.
     */
    public static final String FIND_DADOS_CUPOM_POR_CONTROLE_CAIXA = "findDadosCupomPorControleCaixa";
    
    
    /**
    * <p>Método responsável pela geração dos títulos de cartões de crédito e débito e das movimentações
    * financeiras em dinheiro do controle de caixa fiscal</p>
    * @param request conteiner possui: 
    *        @controleCaixaFiscal
    *        @valorDiferencaCaixa 
    *        @valorDiferencaDinheiro
    *        @valorRemanescenteCaixa
    *        @valorSangria
    *        @valorSuprimento
    *        @valorTolerancia
    *        @opcoesCupomFiscal
    */
    public HashMap gerarMovimentacoesControleCaixa(CoreRequestContext request) throws ExceptionService, ExceptionDatabase{
        // The attribute keys must match the keys the caller puts in the request. A missing key
        // yields null, and null is passed on unchanged.
        ControleCaixaFiscal controleCaixaFiscal = (ControleCaixaFiscal) request.getAttribute("controleCaixaFiscal");
        Double valorDiferencaCaixa = (Double) request.getAttribute("valorDiferencaCaixa");
        Double valorDiferencaDinheiro = (Double) request.getAttribute("valorDiferencaDinheiro");
        Double valorRemanescenteCaixa = (Double) request.getAttribute("valorRemanescenteCaixa");
        Double valorSangria = (Double) request.getAttribute("valorSangria");
        Double valorSuprimento = (Double) request.getAttribute("valorSuprimento");
        Double valorTolerancia = (Double) request.getAttribute("valorTolerancia");
        
        OpcoesCupomFiscal opcoesCupomFiscal = (OpcoesCupomFiscal) request.getAttribute("opcoesCupomFiscal");
        
        
        
        // All of the work happens in UtilGerarTitulosControleCaixaFiscal. This method only unpacks
        // the request, and the argument order differs from the order the values are read in.
        return new UtilGerarTitulosControleCaixaFiscal().gerarTitulosCartaoDebitoCreditoAndMovimentoFinanceiroDinheiro(controleCaixaFiscal, opcoesCupomFiscal, 
                valorDiferencaCaixa, valorRemanescenteCaixa, valorSuprimento, valorSangria, valorDiferencaDinheiro, valorTolerancia);
    }
    
    /**
     * É Responsável por buscar os dados dos cupons fiscais por controle caixa fiscal
     * @param request: Conteiner possui: @ControleCaixaFiscal
     */
    public HashMap findDadosCupomPorControleCaixa(CoreRequestContext request){
        ControleCaixaFiscal controleCaixaFiscal = (ControleCaixaFiscal) request.getAttribute("controleCaixaFiscal");
        // The controle is passed to the DAO exactly as found in the request, without any check.
        return CoreDAOFactory.getInstance().getDAOControleCaixaFiscal().findDadosCupomPorControleCaixa(controleCaixaFiscal);
    }
    
    
}
