/*
 * Campaign point-sales service: each public method takes its inputs from a CoreRequestContext by
 * attribute name, casts them and delegates to a DAO or to the bonus-order helper. The constants
 * hold the public method names as strings. The attribute keys differ between methods, so callers
 * must use the exact names each method reads.
 */
package selverio.service.impl.campanhapontvendas;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoPontoVendas;
import selverio.model.vo.CampanhaPontVendasItem;
import selverio.model.vo.LancCampVendas;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCampanhaPontVendas extends CoreService {

	public static final String PESQUISA_CAMP_VENDAS_PROD = "pesquisaCampVendasProd";
	public static final String GET_LANCAMENTOS_PONTOS = "getLancamentosPontos";
	public static final String GET_SALDO_PONTOS = "getSaldoPontos";
	public static final String GERAR_PEDIDO_BONIFICACAO_SOBRE_CAMPANHA = "gerarPedidoBonificacaoSobreCampanha";
	
	public CampanhaPontVendasItem pesquisaCampVendasProd(CoreRequestContext cq){
		Produto prod = (Produto) cq.getAttribute("produto");
		Date dataEmissao = (Date) cq.getAttribute("dataEmissao");
		// Each attribute is cast directly, so a value of another type throws ClassCastException.
		Short debCred = (Short) cq.getAttribute("debCred");
		
		return CoreDAOFactory.getInstance().getDAOCampanhaPontVendas().getCampanhaVendasProd(prod, dataEmissao,debCred);
		
	}
	
	public List<LancCampVendas> getLancamentosPontos(CoreRequestContext cq){
		
		// This method reads "dataIn" and a Pessoa object, whereas getSaldoPontos reads
		// "dataInicial" and a Long "idPessoa".
		Short filtrarData = (Short)cq.getAttribute("filtrarData");
		Date dataIn = (Date)cq.getAttribute("dataIn");
		Date dataFinal = (Date)cq.getAttribute("dataFinal");
		Pessoa pessoa = (Pessoa)cq.getAttribute("pessoa");
		
		return CoreDAOFactory.getInstance().getDAOCampanhaPontVendas().getLancamentosPontos(filtrarData, dataIn, dataFinal, pessoa);
		
	}
	
	public SaldoPontoVendas getSaldoPontos(CoreRequestContext cq){
		Short filtrarData = (Short) cq.getAttribute("filtrarData");
		Date dataIn = (Date) cq.getAttribute("dataInicial");
		Date dataFinal = (Date) cq.getAttribute("dataFinal");
		Long pessoa = (Long) cq.getAttribute("idPessoa");
		// The balance is read through the SQL balance DAO rather than the campaign DAO.
		return CoreDAOFactory.getInstance().getDAOSaldoPontosCampVendasSQL().
				getSaldoPontos(pessoa, filtrarData, dataIn, dataFinal);
	}

	
	public Pedido gerarPedidoBonificacaoSobreCampanha(CoreRequestContext cq) throws ExceptionService{
		Pedido ped = (Pedido)cq.getAttribute("pedido");
		OpcoesFaturamento opcoes = (OpcoesFaturamento)cq.getAttribute("opcoesFaturamento");
		OpcoesFinanceiras opcoesFin = (OpcoesFinanceiras)cq.getAttribute("opcoesFinanceiras");
		// A new helper is used for each call. The result is null when no campaign yields points
		// and the order had no bonus order attached.
		return new AuxGerarPedidoBonificacaoCampanha().avaliarGerarPedidoBonificacao(ped,opcoes,opcoesFin);
	}
}
