/*
 * Generic synchronization endpoints backed by the DAO from getDaoSincronizacaoCupom. The two
 * finders pass a caller-supplied query string plus either the last sync Timestamp or a Long key.
 * The save method hands any entity object straight to simpleSaveEntity. Results come back as plain
 * Object, so callers must know the concrete type behind the query they sent.
 */
package selverio.service.impl;

import java.sql.Timestamp;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceWebService extends CoreService {

    public static final String GENERIC_FINDER = "genericFinder";
    public static final String GENERIC_FINDER_BY_PRIMARY_KEY = "genericFinderByPrimaryKey";
    public static final String SAVE_SYNC_DATA = "saveSyncData";

    /**
     * ultimaSincronizacao must be stored as java.sql.Timestamp; a plain java.util.Date in that
     * attribute fails the cast.
     */
    public Object genericFinder(CoreRequestContext request) throws ExceptionDatabase {
        String query = (String) request.getAttribute("query");
        Timestamp ultimaSincronizacao = (Timestamp) request.getAttribute("ultimaSincronizacao");
        return CoreDAOFactory.getInstance().getDaoSincronizacaoCupom().genericEntitySearch(query, ultimaSincronizacao);
    }

    public Object genericFinderByPrimaryKey(CoreRequestContext request) throws ExceptionDatabase {
        String query = (String) request.getAttribute("query");
        Long identificador = (Long) request.getAttribute("identificador");
        return CoreDAOFactory.getInstance().getDaoSincronizacaoCupom().genericSearchByPrimaryKey(query, identificador);
    }

    /**
     * The "entity" attribute is not type-checked here; whatever object is stored is passed through
     * as is.
     */
    public Object saveSyncData(CoreRequestContext request) throws ExceptionService, Exception {
        Object entity = request.getAttribute("entity");
        return CoreDAOFactory.getInstance().getDaoSincronizacaoCupom().simpleSaveEntity(entity);
    }

}
