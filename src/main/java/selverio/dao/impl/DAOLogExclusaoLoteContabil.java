package selverio.dao.impl;

import selverio.model.vo.LogExclusaoLoteContabil;

import selverio.dao.CoreBaseDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;

/**
 * DAO for LogExclusaoLoteContabil: the entity class and its queries.
 */
public class DAOLogExclusaoLoteContabil extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LogExclusaoLoteContabil.class;
    }

    /**
     * The deletion logs of the batches numbered from loteInicial to loteFinal, in batch order.
     */
    public List<LogExclusaoLoteContabil> findLogExclusaoPorLote(Long loteInicial, Long loteFinal) {
        // Between includes both ends. If loteInicial is greater than loteFinal the list is empty.
        // Logs of one batch come in deletion-date order.
        Query query = getSession().createQuery("from LogExclusaoLoteContabil l where l.numeroLote between :loteInicial and :loteFinal"
                + " order by l.numeroLote, l.dataExclusao");
        query.setParameter("loteInicial", loteInicial);
        query.setParameter("loteFinal", loteFinal);
        return query.list();
    }

    /**
     * The deletion logs dated from dataInicial to dataFinal, in date order.
     */
    public List<LogExclusaoLoteContabil> findLogExclusaoPorData(Date dataInicial, Date dataFinal) {
        Query query = getSession().createQuery("from LogExclusaoLoteContabil l where l.dataExclusao between :dataInicial and :dataFinal"
                + " order by l.dataExclusao, l.numeroLote");
        // setDate drops the time of day. Deletions later on dataFinal are left out if dataExclusao
        // holds times.
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }
}
