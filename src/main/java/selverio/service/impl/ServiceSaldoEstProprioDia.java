/*
 * Forwards requests to the DAO returned by getDAOSaldoEstProprioDia. The two search methods read a
 * Date from the "data" attribute and a Long from "idEmpresa" and return the DAO's raw List.
 * clearSaldoDia takes no input from the request at all.
 */
package selverio.service.impl;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSaldoEstProprioDia extends CoreService {

    public static final String SEARCH_SALDO_TO_SYNC = "searchSaldoToSync";
    public static final String SEARCH_SALDO_DIA_TO_SYNC = "searchSaldoDiaToSync";
    public static final String CLEAR_SALDO_DIA = "clearSaldoDia";

    /**
     * The casts throw ClassCastException if the caller stored another type, e.g. an Integer
     * company id instead of a Long.
     */
    public List searchSaldoToSync(CoreRequestContext request) {
        Date dataSaldo = (Date) request.getAttribute("data");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprioDia().searchSaldoToSync(dataSaldo, idEmpresa);
    }

    public List searchSaldoDiaToSync(CoreRequestContext request) {
        Date dataSaldo = (Date) request.getAttribute("data");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprioDia().searchSaldoDiaToSync(dataSaldo, idEmpresa);
    }

    /**
     * Ignores the request; the clear runs over whatever scope the DAO defines, with no company or
     * date passed in.
     */
    public void clearSaldoDia(CoreRequestContext request) {
        CoreDAOFactory.getInstance().getDAOSaldoEstProprioDia().clearSaldoDia();
    }

}
