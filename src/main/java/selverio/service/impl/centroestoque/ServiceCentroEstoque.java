/*
 * Looks up stock centers through the DAO from CoreDAOFactory, reading every input from named
 * attributes of a CoreRequestContext. The default-center lookup tries a partner-specific query
 * first, falls back to a company-wide one, and throws ExceptionService if both return null. The
 * other two lookups pass their attributes straight to the DAO and return its result unchanged.
 */
package selverio.service.impl.centroestoque;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCentroEstoque extends CoreService {

    /**
     * Each constant's value is the name of one of the methods below.
     */
    public static final String FIND_CENTRO_ESTOQUE_PADRAO_EMPRESA = "findCentroEstoquePadraoEmpresa";
    public static final String FIND_CENTRO_ESTOQUE_ANALITICO = "findCentroEstoqueAnalitico";
    public static final String FIND_CENTRO_ESTOQUE_POR_LOCALIZACAO_PRODUTOS = "findCentroEstoquePorLocalizacaoProdutos";

    public CentroEstoque findCentroEstoquePadraoEmpresa(CoreRequestContext c) throws ExceptionService {
	Empresa e = (Empresa) c.getAttribute("empresa");
	Pessoa p = (Pessoa) c.getAttribute("parceiro");

	CentroEstoque cc = null;
	// Without a "parceiro" attribute the partner-specific query is skipped.
	if (p != null) {
	    cc = CoreDAOFactory.getInstance().getDAOCentroEstoque().findCentroEstoquePadraoEmpresa(e, p);
	}
	// Also reached when the partner query returned null, so a partner with no default of its own
	// still gets the company default.
	if (cc == null) {
	    cc = CoreDAOFactory.getInstance().getDAOCentroEstoque().findCentroEstoquePadraoEmpresa(e);
	}
	if (cc == null) {
	    throw new ExceptionService("Centro de estoque padrão não existe para a empresa logada");
	}
	return cc;
    }

    public List<CentroEstoque> findCentroEstoqueAnalitico(CoreRequestContext r) {
	CentroEstoque centroEstoque = (CentroEstoque) r.getAttribute("centroEstoque");
	return CoreDAOFactory.getInstance().getDAOCentroEstoque().findCentroEstoqueAnalitico(centroEstoque);
    }

    public CentroEstoque findCentroEstoquePorLocalizacaoProdutos(CoreRequestContext r) throws ExceptionService {
	Produto produto = (Produto) r.getAttribute("produto");
	Empresa empresa = (Empresa) r.getAttribute("empresa");

	return CoreDAOFactory.getInstance().getDAOCentroEstoque().findCentroEstoquePorLocalizacaoProdutos(produto,
		empresa);
    }

}
