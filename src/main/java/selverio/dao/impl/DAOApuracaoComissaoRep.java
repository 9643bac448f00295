package selverio.dao.impl;

import selverio.model.vo.ApuracaoComissaoRepresentante;
import selverio.model.vo.Representante;

import selverio.dao.CoreBaseDAO;

import java.util.Date;

import org.hibernate.Query;

/**
 * DAO for ApuracaoComissaoRepresentante.
 */
public class DAOApuracaoComissaoRep extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoComissaoRepresentante.class;
    }

    /**
     * True when the representative has no commission assessment whose period overlaps the
     * period from dataInicial to dataFinal, so a new assessment may cover it.
     */
    public Boolean validarDataApuracaoComissao(Date dataInicial, Date dataFinal, Representante representante) {
        // Two periods overlap when each starts on or before the other ends. Both ends are
        // inclusive, so 1–15 and 15–30 count as overlapping.
        Query q = getSession().createQuery("select count(a.identificador) from ApuracaoComissaoRepresentante a where a.representante = :rep"
                + " and a.dataInicial <= :dataFinal and a.dataFinal >= :dataInicial");
        q.setEntity("rep", representante);
        // setDate binds a SQL DATE, so the time of day is not compared.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        return ((Number) q.uniqueResult()).longValue() == 0;
    }
}
