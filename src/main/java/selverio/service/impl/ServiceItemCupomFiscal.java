/*
 * Exposes one service entry that unpacks a date range and a fiscal printer from the request and
 * hands them to the cupom item DAO's Z-reduction fiscal book query.
 */
package selverio.service.impl;

import selverio.model.vo.ImpressoraFiscal;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceItemCupomFiscal extends CoreService {

    public static final String FIND_DADOS_LIVRO_FISCAL = "findDadosLivroFiscal";

    public Object findDadosLivroFiscal(CoreRequestContext r) throws ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAOItemCupomFiscal().getDadosLivroFiscalReducaoZ((Date) r.getAttribute("dataInicial"), (Date) r.getAttribute("dataFinal"), (ImpressoraFiscal) r.getAttribute("impressora"));
    }
}
