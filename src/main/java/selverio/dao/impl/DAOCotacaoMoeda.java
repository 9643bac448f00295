package selverio.dao.impl;

import selverio.model.vo.CotacaoMoeda;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Moeda;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for CotacaoMoeda; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCotacaoMoeda extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CotacaoMoeda.class;
    }

    /**
     * Latest quotation (by quotation date) of the currency, or null.
     */
    public CotacaoMoeda findUltimaCotacaoMoeda(Moeda moeda) {
        // identificador breaks ties between quotations on the same date, so the pick is stable.
        Query query = getSession().createQuery("from CotacaoMoeda c where c.moeda = :moeda order by c.dataCotacao desc, c.identificador desc");
        query.setEntity("moeda", moeda);
        query.setMaxResults(1);
        return (CotacaoMoeda) query.uniqueResult();
    }

    /**
     * Every quotation of the currency, latest first.
     */
    public List<CotacaoMoeda> findAllCotacaoMoeda(Moeda moeda) {
        Query query = getSession().createQuery("from CotacaoMoeda c where c.moeda = :moeda order by c.dataCotacao desc, c.identificador desc");
        query.setEntity("moeda", moeda);
        return query.list();
    }

    /**
     * True when a currency other than the given one is already marked preferential (only one may be).
     */
    public Boolean findCotacaoMoedaPreferencial(Moeda moeda) {
        // When idMoeda is null, every preferential currency is counted. This covers a null
        // currency or one without an identificador.
        Query query = getSession().createQuery("select count(m.identificador) from Moeda m where m.preferencial = :sim "
                + " and (:idMoeda is null or m.identificador <> :idMoeda)");
        query.setShort("sim", (short) 1);
        // The type is given explicitly because a null value alone does not tell Hibernate the
        // parameter's type.
        query.setParameter("idMoeda", moeda != null ? moeda.getIdentificador() : null, org.hibernate.type.LongType.INSTANCE);
        // count never returns null, and any match makes the answer true.
        return ((Number) query.uniqueResult()).longValue() > 0;
    }

    /**
     * Quotation of the currency on the given day, or null.
     */
    public CotacaoMoeda findCotacaoMoeda(Moeda moeda, Date data) {
        Query query = getSession().createQuery("from CotacaoMoeda c where c.moeda = :moeda and c.dataCotacao = :data order by c.identificador desc");
        query.setEntity("moeda", moeda);
        // setDate binds only the date part, so a dataCotacao stored with a time of day would not
        // match.
        query.setDate("data", data);
        query.setMaxResults(1);
        return (CotacaoMoeda) query.uniqueResult();
    }
}
