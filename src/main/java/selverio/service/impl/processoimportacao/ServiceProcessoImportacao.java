/*
 * Reads an import-process search from a request context and hands it to the import-process DAO,
 * returning whatever the DAO returns unchanged. Four Short flags, a start and end Date and three
 * status values are read from the request and passed on in that order.
 */
package selverio.service.impl.processoimportacao;

import selverio.model.vo.StatusDocImportacao;
import selverio.model.vo.StatusFinanceiroImportacao;
import selverio.model.vo.StatusFisicoImportacao;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceProcessoImportacao extends CoreService {

    /**
     * Holds the name of the method below as a string.
     */
    public static final String FIND_PROCESSO_IMPORTACAO_POR_DATA = "findProcessoImportacaoPorData";

    /**
     * Each attribute is cast to its declared type, so an attribute of another type throws
     * ClassCastException; a null attribute is passed to the DAO as null.
     */
    public Object findProcessoImportacaoPorData(CoreRequestContext r) {
        Short filtrarDataEmbarque = (Short) r.getAttribute("filtrarDataEmbarque");
        Short filtrarDataChegadaPorto = (Short) r.getAttribute("filtrarDataChegadaPorto");
        Short filtrarDataFabrica = (Short) r.getAttribute("filtrarDataFabrica");
        Short filtrarDataEncerramento = (Short) r.getAttribute("filtrarDataEncerramento");
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        StatusFinanceiroImportacao statusFinanceiro = (StatusFinanceiroImportacao) r.getAttribute("filtrarStatusFinanceiro");
        StatusFisicoImportacao statusFisico = (StatusFisicoImportacao) r.getAttribute("filtrarStatusFisico");
        StatusDocImportacao statusDocumentacao = (StatusDocImportacao) r.getAttribute("filtrarStatusDocumentacao");
        return CoreDAOFactory.getInstance().getDAOProcessoImportacao().findProcessoImportacaoPorData(filtrarDataEmbarque, filtrarDataChegadaPorto, filtrarDataFabrica, filtrarDataEncerramento, dataInicial, dataFinal, statusFinanceiro, statusFisico, statusDocumentacao);
    }
}
