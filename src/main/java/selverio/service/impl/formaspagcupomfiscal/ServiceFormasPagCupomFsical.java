/*
 * Reads a description text and a company from the request attributes and passes both to the DAO
 * from CoreDAOFactory, returning the list it finds.
 */
package selverio.service.impl.formaspagcupomfiscal;

import selverio.model.vo.Empresa;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFormasPagCupomFsical extends CoreService {

    public static final String FIND_FORMAS_PAG_CUPOM_FISCAL_POR_DESCRICAO = "findFormasPagCupomFiscalPorDescricao";

    /**
     * Expects the attributes "text" as a String and "empresa" as an Empresa; either one of another
     * type raises ClassCastException.
     */
    public List findFormasPagCupomFiscalPorDescricao(CoreRequestContext r) {
        final String text = (String) r.getAttribute("text");
        final Empresa empresa = (Empresa) r.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOFormasPagCupomFiscal().findFormasPagCupomFiscalPorDescricao(text, empresa);
    }
}
