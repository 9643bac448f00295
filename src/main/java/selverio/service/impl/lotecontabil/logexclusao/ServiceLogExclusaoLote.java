/*
 * Reads lot-number or date bounds from the request context, passes them to the contabil lot
 * exclusion-log DAO and returns its list as is. Each constant's value matches the name of the
 * method beside it.
 */
package selverio.service.impl.lotecontabil.logexclusao;

import selverio.model.vo.LogExclusaoLoteContabil;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service responsável pelo LogExclusaoLoteContabil.
 *
 */
public class ServiceLogExclusaoLote extends CoreService {

    public static final String FIND_LOG_EXCLUSAO_POR_LOTE = "findLogExclusaoPorLote";
    public static final String FIND_LOG_EXCLUSAO_POR_DATA = "findLogExclusaoPorData";

    /**
     * The bounds come from the attributes "loteInicial" and "loteFinal" as Long. An attribute of
     * another type fails the cast with ClassCastException.
     */
    public List<LogExclusaoLoteContabil> findLogExclusaoPorLote(CoreRequestContext request) throws ExceptionService {
        Long loteInicial = (Long) request.getAttribute("loteInicial");
        Long loteFinal = (Long) request.getAttribute("loteFinal");
        return CoreDAOFactory.getInstance().getDAOLogExclusaoLoteContabil().findLogExclusaoPorLote(loteInicial, loteFinal);
    }

    /**
     * Follows the same flow as findLogExclusaoPorLote, but reads Date attributes "dataInicial" and
     * "dataFinal".
     */
    public List<LogExclusaoLoteContabil> findLogExclusaoPorData(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        return CoreDAOFactory.getInstance().getDAOLogExclusaoLoteContabil().findLogExclusaoPorData(dataInicial, dataFinal);
    }

}
