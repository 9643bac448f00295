/*
 * Persists a synchronized LeituraX through its DAO's saveOrUpdate and returns the stored object.
 * Database failures are logged and rethrown as ExceptionService.
 */
package selverio.service.impl.sincronizacupom;

import selverio.model.vo.LeituraX;
import com.touchcomp.basementorlogger.TLogger;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

@SuppressWarnings("unchecked")
public class UtilLeituraX {

    private final TLogger logger = TLogger.get(getClass());

    
    public LeituraX normalizeLeituraX(LeituraX leituraX) throws ExceptionService {
        try {
            return (LeituraX) CoreDAOFactory.getInstance().getDAOLeituraX().saveOrUpdate(leituraX);
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao salvar as Leituras X.");
        }
    }
    
}
