/*
 * Looks up fiscal models by reading typed inputs from a CoreRequestContext by string key and
 * passing them to the DAO that CoreDAOFactory.getInstance() returns. The two procurar methods
 * first turn the registration strings into 0 or 1 flags, so the DAO receives a type rather than
 * the raw numbers. The find methods pass their inputs through unchanged. No fields are kept, so
 * each call depends only on the attributes the caller has set.
 */
package selverio.service.impl.modelofiscal;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.ClearUtil;

public class ServiceModeloFiscal extends CoreService {

	/**
	 * Each value spells the name of a public method in this class; keep them in step when renaming
	 * a method.
	 */
	public static final String FIND_MODELOS_FISCAIS_1 = "procurarModelosFiscais";
	public static final String PROCURAR_PRIMEIRO_MODELO_FISCAL = "procurarPrimeiroModeloFiscal";
	public static final String FIND_MODELO_FISCAL_UF = "findModeloFiscalUf";
	public static final String FIND_MODELO_FISCAL_POR_NATUREZA_OPERACAO = "findModeloFiscalPorNaturezaOperacao";
	public static final String FIND_MODELO_FISCAL_POR_CATEGORIA_PESSOA = "findModeloFiscalPorCategoriaPessoa";

	/**
	 * Each attribute is cast to its expected type, so a value of another type throws
	 * ClassCastException. The suframa flag is forwarded as read, even when null.
	 */
	@SuppressWarnings("rawtypes")
	public List procurarModelosFiscais(CoreRequestContext request) {
		CategoriaPessoa cat = (CategoriaPessoa) request.getAttribute("categoria");
		Produto prod = (Produto) request.getAttribute("produto");
		UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
		NaturezaOperacao nat = (NaturezaOperacao) request.getAttribute("natureza");
		String inscFederal = (String) request.getAttribute("cnpjCpf");
		String inscEstadual = (String) request.getAttribute("inscEstadual");
		Short habilitadoSuframa = (Short) request.getAttribute("suframa");
		Empresa empresa = (Empresa) request.getAttribute("empresa");

		// A refined federal registration longer than 11 characters gives 0 and one of 11 or fewer
		// gives 1; for example 14 refined characters yield 0.
		Short tipoInscFederal = ClearUtil.refina(inscFederal).length() > 11 ? (short) 0 : (short) 1;
		Short tipoInscEstadual = 1;

		// Null, or a refined value equal to isento in any letter case, keeps 1. A refined value
		// longer than 5 characters gives 0, so 123456 gives 0 while 123 stays 1.
		if (inscEstadual == null)
			tipoInscEstadual = 1;
		else if (ClearUtil.refina(inscEstadual).toLowerCase().equalsIgnoreCase("isento"))
			tipoInscEstadual = 1;
		else if (ClearUtil.refina(inscEstadual).length() > 5)
			tipoInscEstadual = 0;

		return CoreDAOFactory.getInstance().getDAOModeloFiscal().procurarModelosFiscais(cat, prod, uf, nat, tipoInscFederal, tipoInscEstadual, habilitadoSuframa, empresa);
	}

	public ModeloFiscal procurarPrimeiroModeloFiscal(CoreRequestContext request) {
		Produto prod = (Produto) request.getAttribute("produto");
		CategoriaPessoa cat = (CategoriaPessoa) request.getAttribute("categoria");
		UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
		NaturezaOperacao nat = (NaturezaOperacao) request.getAttribute("natureza");
		String inscFederal = (String) request.getAttribute("cnpjCpf");
		String inscEstadual = (String) request.getAttribute("inscEstadual");
		Short habilitadoSuframa = (Short) request.getAttribute("suframa");
		Empresa empresa = (Empresa) request.getAttribute("empresa");

		Short tipoInscFederal = ClearUtil.refina(inscFederal).length() > 11 ? (short) 0 : (short) 1;
		Short tipoInscEstadual = 1;

		if (inscEstadual == null)
			tipoInscEstadual = 1;
		else if (ClearUtil.refina(inscEstadual).toLowerCase().equalsIgnoreCase("isento"))
			tipoInscEstadual = 1;
		else if (ClearUtil.refina(inscEstadual).length() > 5)
			tipoInscEstadual = 0;

		// Unlike procurarModelosFiscais, a null suframa flag becomes 0 here, so this method never
		// passes null for it to the DAO.
		habilitadoSuframa = habilitadoSuframa != null ? habilitadoSuframa : 0;

		// Product comes before category here, the reverse of the list search, matching this DAO
		// method's parameter order.
		return CoreDAOFactory.getInstance().getDAOModeloFiscal().procurarPrimeiroModeloFiscal(prod, cat, uf, nat, tipoInscFederal, tipoInscEstadual, habilitadoSuframa, empresa);
	}

	@SuppressWarnings("rawtypes")
	public List findModeloFiscalUf(CoreRequestContext request) {

		Produto p = (Produto) request.getAttribute("produto");
		UnidadeFederativa u = (UnidadeFederativa) request.getAttribute("uf");

		return CoreDAOFactory.getInstance().getDAOModeloFiscal().findModeloFiscalUf(p, u);
	}
	
	@SuppressWarnings("rawtypes")
	public List findModeloFiscalPorNaturezaOperacao(CoreRequestContext request) {
		
		// Reads the key naturezaOperacao, not natureza as the procurar methods do, so callers must
		// set this name.
		NaturezaOperacao nat = (NaturezaOperacao) request.getAttribute("naturezaOperacao");
		
		return CoreDAOFactory.getInstance().getDAOModeloFiscal().findModeloPorNaturezaOperacao(nat);
	}

	@SuppressWarnings("rawtypes")
	public List findModeloFiscalPorCategoriaPessoa(CoreRequestContext request) {
		
		// Likewise reads categoriaPessoa rather than categoria.
		CategoriaPessoa cat = (CategoriaPessoa) request.getAttribute("categoriaPessoa");
		
		return CoreDAOFactory.getInstance().getDAOModeloFiscal().findModeloPorCategoriaPessoa(cat);
		
	}
	
	
}
