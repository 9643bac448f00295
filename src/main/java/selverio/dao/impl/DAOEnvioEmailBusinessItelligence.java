package selverio.dao.impl;

import selverio.model.vo.EnvioEmailBI;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;

/**
 * DAO for EnvioEmailBI; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEnvioEmailBusinessItelligence extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EnvioEmailBI.
     */
    @Override
    public Class getVOClass() {
        return EnvioEmailBI.class;
    }

    /**
     * Send logs of the mailing sent on or after base, newest first.
     */
    public List getLogsEnvioBI(EnvioEmailBI envio, Date base) {
        Query q = getSession().createQuery("from LogEnvioEmailBI l where l.envioEmailBI.identificador = :envio"
                + " and l.dataHoraEnvio >= :base order by l.dataHoraEnvio desc");
        // envio and its identificador must be non-null, because setLong unboxes the id.
        q.setLong("envio", envio.getIdentificador());
        // Bound as a timestamp, so the time of day in base counts.
        q.setTimestamp("base", base);
        return q.list();
    }
}
