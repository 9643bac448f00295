/*
 * Persists a ControleCaixaFiscal through the DAO's saveOrUpdate and returns the instance that call
 * gives back, turning database errors into a service-level error.
 */
package selverio.service.impl.sincronizacupom;

import selverio.model.vo.ControleCaixaFiscal;
import com.touchcomp.basementorlogger.TLogger;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

public class UtilControleCaixaFiscal {

    private final TLogger logger = TLogger.get(this.getClass());

    public ControleCaixaFiscal normalizeControleCaixa(ControleCaixaFiscal controleCaixaFiscal) throws ExceptionService {
        try {
            return (ControleCaixaFiscal) CoreDAOFactory.getInstance().getDAOControleCaixaFiscal().saveOrUpdate(controleCaixaFiscal);

        } catch (ExceptionDatabase ex) {
            logger.error(ex.getClass(), ex);
            // The original ExceptionDatabase is only logged, and the thrown exception carries a
            // fixed message without the cause.
            throw new ExceptionService("Erro ao salvar os Controles de Caixas.");
        }
    }
}
