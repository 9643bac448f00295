/*
 * Exposes two service operations on BorderoPagamento records: a title search by due-date range and
 * a delete. Each reads its inputs from named attributes of a CoreRequestContext and hands them to
 * the DAO obtained from CoreDAOFactory. The public string constants match the two method names.
 */
package selverio.service.impl.financeiro;

import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Titulo;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceBorderoPagamento extends CoreService {

    public static final String FIND_TITULOS_BY_VENCIMENTOS = "findTitulosByVencimento";
    public static final String APAGAR_BORDERO_PAG = "apagarBorderoPag";

    /**
     * Both dates come straight from the "dataVencInicial" and "dataVencFinal" attributes and reach
     * the DAO unchanged; a non-Date value in either attribute fails the cast.
     */
    public List<Titulo> findTitulosByVencimento(CoreRequestContext request) {
        Date dataVencInicial = (Date) request.getAttribute("dataVencInicial");
        Date dataVencFinal = (Date) request.getAttribute("dataVencFinal");

        return CoreDAOFactory.getInstance().getDAOBorderoPagamento().findTitulosByVencimento(dataVencInicial, dataVencFinal);
    }

    public void apagarBorderoPag(CoreRequestContext req) throws ExceptionDatabase {
        BorderoPagamento borderoPagamento = (BorderoPagamento) req.getAttribute("borderoPagamento");
        CarteiraCobranca carteira = (CarteiraCobranca) req.getAttribute("carteira");

        // The carteira update on the borderô's titles runs before the delete, so if it throws
        // ExceptionDatabase the borderô is never deleted.
        CoreDAOFactory.getInstance().getDAOBorderoPagamento().atualizarCarteiraTitBordero(borderoPagamento, carteira);
        CoreDAOFactory.getInstance().getDAOBorderoPagamento().delete(borderoPagamento);
    }

}
