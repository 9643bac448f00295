/*
 * Lookups for rental asset readings: each public method takes one attribute from the request
 * context, passes it to a DAO from the factory and returns that DAO's list as is.
 */
package selverio.service.impl.leituraprodutosativos;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.AtivoCentroEstoque;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceLeituraProdutosAtivos extends CoreService {

	/**
	 * Each constant's string value is the exact name of one method below; for
	 * FIND_CENTOS_ESTOQUE_POR_ATIVO the value is findCentrosEstoquePorAtivo, so the value, not the
	 * constant name, matches the method.
	 */
	public static final String FIND_ATIVOS_POR_CONTRATO = "findAtivosPorContrato";
	public static final String FIND_CENTOS_ESTOQUE_POR_ATIVO = "findCentrosEstoquePorAtivo";
	public static final String FIND_PRE_LEITURAS_NAO_VINC = "findPreLeiturasNaoVinc";

	public List findAtivosPorContrato(CoreRequestContext request) {
		ContratoLocacao contrato = (ContratoLocacao) request.getAttribute("contrato");
		return CoreDAOFactory.getInstance().getDAOLeituraProdutosAtivos().findAtivosContrato(contrato);
	}

	public List findCentrosEstoquePorAtivo(CoreRequestContext request) {
		AtivoCentroEstoque ativo = (AtivoCentroEstoque) request.getAttribute("ativo");
		return CoreDAOFactory.getInstance().getDAOLeituraProdutosAtivos().findCentrosEstoqueAtivo(ativo);
	}

	/**
	 * Unlike the other two, this uses the pre-reading DAO and filters only by company.
	 */
	public List findPreLeiturasNaoVinc(CoreRequestContext request) {
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		return CoreDAOFactory.getInstance().getDAOPreLeituraProdutosAtivos().findPreLeiturasNaoVinc(empresa);
	}

}
