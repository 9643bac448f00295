/*
 * Returns the RetornoCnabCobranca records for the Titulo held in the request attribute "titulo",
 * passing the query to the DAO from CoreDAOFactory's getDAOArquivoRetornoCnab and returning its
 * list directly.
 */
package selverio.service.impl.retornocnabcobranca;

import selverio.model.vo.RetornoCnabCobranca;
import selverio.model.vo.Titulo;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRetornoCnabCobranca extends CoreService {

    public static final String PESQUISAR_RETORNO_CNAB_COBRANCA_POR_TITULO = "pesquisarRetornoCnabCobrancaPorTitulo";

    @SuppressWarnings("unchecked")
    public List<RetornoCnabCobranca> pesquisarRetornoCnabCobrancaPorTitulo(CoreRequestContext request) {
        Titulo titulo = (Titulo) request.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOArquivoRetornoCnab().pesquisarRetornoCnabCobrancaPorTitulo(titulo);
    }
}
