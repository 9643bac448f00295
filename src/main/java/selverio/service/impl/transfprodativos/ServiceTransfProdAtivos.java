/*
 * Service entry points for transfers and invoices built from asset readings. Most public methods
 * read their inputs from CoreRequestContext attributes by key and delegate to a new
 * UtilTransfProdAtivos or UtilGeraNFLeituras created per call, returning its result unchanged.
 * Each string constant holds the name of one public method, the kind of operation name passed to a
 * service's execute call. deleteGeraNFLeituras instead works on the DAO directly: it unlinks the
 * readings from an invoice-generation record, saves the record and deletes it.
 */
package selverio.service.impl.transfprodativos;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GeraNFLeiAtivosProdPrecos;
import selverio.model.vo.GeraNFLeitAtivos;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.model.vo.TransfProdAtivos;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTransfProdAtivos extends CoreService {

	public static final String GERAR_ANALISAR_ITENS_TRANSF_PROD_ATIVOS = "gerarAnalisarItensTransfProdAtivos";
	public static final String GERAR_TRANSF_ITENS_PROD_ATIVOS_REPOE = "gerarTransfItensProdAtivosRepoe";
	public static final String GERAR_TRANSF_ITENS_PROD_ATIVOS_RETIRA = "gerarTransfItensProdAtivosRetira";

	/**
	 * Reads the attributes empresa, centroEstoqueOrigem, dataLeitura and rotaLeitura. No
	 * destination stock center is read here.
	 */
	public List gerarAnalisarItensTransfProdAtivos(CoreRequestContext cq) {
		Empresa emp = (Empresa) cq.getAttribute("empresa");
		CentroEstoque centroEstoqueOrigem = (CentroEstoque) cq.getAttribute("centroEstoqueOrigem");
		Date dataLeitura = (Date) cq.getAttribute("dataLeitura");
		RotaLeituraAtivos rotaLeitura = (RotaLeituraAtivos) cq.getAttribute("rotaLeitura");

		return new UtilTransfProdAtivos().gerarAnalisarItensTransfProdAtivos(centroEstoqueOrigem, rotaLeitura, emp, dataLeitura);
	}

	/**
	 * The restock and removal operations both take the TransfProdAtivos under "transferencia" and
	 * differ only in the helper method they call.
	 */
	public TransfProdAtivos gerarTransfItensProdAtivosRepoe(CoreRequestContext cq) throws ExceptionService {
		TransfProdAtivos vo = (TransfProdAtivos) cq.getAttribute("transferencia");
		return new UtilTransfProdAtivos().gerarAnalisarItensTransfProdAtivosRepoe(vo);
	}

	public TransfProdAtivos gerarTransfItensProdAtivosRetira(CoreRequestContext cq) throws ExceptionService {
		TransfProdAtivos vo = (TransfProdAtivos) cq.getAttribute("transferencia");
		return new UtilTransfProdAtivos().gerarAnalisarItensTransfProdAtivosRetira(vo);
	}

	public static String CANCELAR_TRANSF_ITENS_PROD_ATIVOS_RETIRA = "cancelarTransfItensProdAtivosRetira";
	public static final String CANCELAR_TRANSF_ITENS_PROD_ATIVOS_REPOE = "cancelarTransfItensProdAtivosRepoe";

	/**
	 * The cancel operations use the same "transferencia" key as the generate operations, and each
	 * calls its matching helper method.
	 */
	public TransfProdAtivos cancelarTransfItensProdAtivosRetira(CoreRequestContext cq) throws ExceptionService {
		TransfProdAtivos vo = (TransfProdAtivos) cq.getAttribute("transferencia");
		return new UtilTransfProdAtivos().cancelarTransfItensProdAtivosRetira(vo);
	}

	public TransfProdAtivos cancelarTransfItensProdAtivosRepoe(CoreRequestContext cq) throws ExceptionService {
		TransfProdAtivos vo = (TransfProdAtivos) cq.getAttribute("transferencia");
		return new UtilTransfProdAtivos().cancelarTransfItensProdAtivosRepoe(vo);
	}

	public static final String GET_ITENS_LEITURA_PROD_ATIVOS_GERAR_NF = "getItensLeituraProdAtivosGerarNF";

	/**
	 * Reads rotaLeitura, empresa and dataLeitura, and returns the map built by UtilGeraNFLeituras
	 * as is.
	 */
	public HashMap getItensLeituraProdAtivosGerarNF(CoreRequestContext cq) throws ExceptionService {
		RotaLeituraAtivos vo = (RotaLeituraAtivos) cq.getAttribute("rotaLeitura");
		Empresa emp = (Empresa) cq.getAttribute("empresa");
		Date dataLeitura = (Date) cq.getAttribute("dataLeitura");
		return new UtilGeraNFLeituras().getItensLeituraProdAtivosGerarNF(vo, emp, dataLeitura);
	}

	public static String DELETE_GERA_NF_LEITURAS = "deleteGeraNFLeituras";
	public static final String GERAR_NF_ITENS_LEITURA = "gerarNFLeitura";

	/**
	 * Expects the GeraNFLeitAtivos record under the key "vo", with its reading list already
	 * loaded.
	 */
	public void deleteGeraNFLeituras(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
		GeraNFLeitAtivos vo = (GeraNFLeitAtivos) cq.getAttribute("vo");

		// Desvincula as leituras do GeraNF
		for(LeituraProdAtivos l : vo.getLeiturasProdAtivos())
			l.setGeraNFLeiAtivos(null);
		
		// The record returned by saveOrUpdate, not the one from the request, is the one passed to
		// delete.
		vo = (GeraNFLeitAtivos) CoreDAOFactory.getInstance().getDAOLeituraProdAtivos().saveOrUpdate(vo);
		CoreDAOFactory.getInstance().getDAOLeituraProdAtivos().delete(vo);
	}

	/**
	 * The "leituras" and "precosProdutos" casts are unchecked, so a list with the wrong element
	 * type fails only when its elements are used.
	 */
	public List gerarNFLeitura(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
		List<LeituraProdAtivos> vo = (List<LeituraProdAtivos>) cq.getAttribute("leituras");
		List<GeraNFLeiAtivosProdPrecos> precos = (List<GeraNFLeiAtivosProdPrecos>) cq.getAttribute("precosProdutos");
		Empresa emp = (Empresa) cq.getAttribute("empresa");
		NaturezaOperacao nat = (NaturezaOperacao) cq.getAttribute("naturezaOperacao");
		UnidadeFatCliente unid = (UnidadeFatCliente) cq.getAttribute("unidadeFatCliente");
		OpcoesFaturamento op = (OpcoesFaturamento) cq.getAttribute("opcoesFaturamento");
		// tipoPreco must be stored as a Short, otherwise this cast throws ClassCastException.
		Short tipoPreco = (Short) cq.getAttribute("tipoPreco");
		EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) cq.getAttribute("empresaContabilidade");

		return new UtilGeraNFLeituras().gerarNFLeitura(vo, emp, nat, op, precos, tipoPreco, unid, empresaContabilidade);
	}
}
