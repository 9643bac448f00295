/*
 * Exposes three freight operations as service methods. Each method reads its inputs from a
 * CoreRequestContext by fixed attribute keys, casts them and passes them to a new
 * UtilCotacaoFreteCalculoFrete, returning its result unchanged. No state is kept between calls, so
 * callers must put the expected attributes in the context first. A wrong type under a key fails at
 * the cast.
 */
package selverio.service.impl.cotacaofrete;

import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionTabCalcFreteNotFound;
import selverio.model.vo.Cidade;
import selverio.model.vo.CotacaoFrete;
import selverio.model.vo.OpcoesFaturamentoTransp;
import selverio.model.vo.OrdemColeta;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.nfunk.jep.ParseException;

public class ServiceCotacaoFrete extends CoreService {

	/**
	 * Each constant equals the name of one of the methods below.
	 */
	public static final String CALCULAR_FRETE = "calcularFrete";
	public static final String CALCULAR_FRETE_CIDADE = "calcularFreteCidade";
	public static final String CRIAR_ORDEM_COLETA = "criarOrdemColeta";

	public ServiceCotacaoFrete() {
		super();
	}

	public CotacaoFrete calcularFrete(final CoreRequestContext requestContext) throws ExceptionService, ParseException, ExceptionTabCalcFreteNotFound {			
		CotacaoFrete cotacaoFrete = (CotacaoFrete) requestContext.getAttribute("COTACAO_FRETE");											
		OpcoesFaturamentoTransp opcoesFatTransp = (OpcoesFaturamentoTransp) requestContext.getAttribute("OPCOES_FAT_TRANSP");
		return new UtilCotacaoFreteCalculoFrete().gerarCotacaoFreteCalculoFrete(cotacaoFrete, opcoesFatTransp);
	}

	/**
	 * Also reads the four party cities, which the helper uses to find a table only when the
	 * quote's table is not marked as manual.
	 */
	public CotacaoFrete calcularFreteCidade(final CoreRequestContext requestContext) throws ExceptionService, ParseException, ExceptionTabCalcFreteNotFound {
		CotacaoFrete cotacaoFrete = (CotacaoFrete)requestContext.getAttribute("COTACAO_FRETE");					
		OpcoesFaturamentoTransp opcoesFatTransp = (OpcoesFaturamentoTransp) requestContext.getAttribute("OPCOES_FAT_TRANSP");
		Cidade cidadeRemetente = (Cidade) requestContext.getAttribute("CIDADE_REMETENTE");
		Cidade cidadeExpedidor = (Cidade) requestContext.getAttribute("CIDADE_EXPEDIDOR");
		Cidade cidadeRecebedor = (Cidade) requestContext.getAttribute("CIDADE_RECEBEDOR");
		Cidade cidadeDestinatario = (Cidade) requestContext.getAttribute("CIDADE_DESTINATARIO");
		return new UtilCotacaoFreteCalculoFrete().gerarCotacaoFreteCalculoFreteCidade(cotacaoFrete, opcoesFatTransp, cidadeRemetente, cidadeExpedidor, cidadeRecebedor, cidadeDestinatario);		
	}
	
	/**
	 * Needs only the quote and the user; the helper builds and saves the pickup order.
	 */
	public OrdemColeta criarOrdemColeta(final CoreRequestContext requestContext) throws ExceptionService {
		CotacaoFrete cotacaoFrete = (CotacaoFrete)requestContext.getAttribute("COTACAO_FRETE");
		Usuario usuario = (Usuario) requestContext.getAttribute("USUARIO");
		return new UtilCotacaoFreteCalculoFrete().criarOrdemColeta(cotacaoFrete, usuario);		
	}
	
}
