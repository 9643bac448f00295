/*
 * Supplies per-company stock quantities by day for synchronization, either read from the
 * saldo_est_proprio_dia table or computed by the SALDO_PRODUTO_UNIFICADO function, and can empty
 * that table. Both read methods return lists of maps with the keys gradeCor, empresa, dataSaldo
 * and quantidade.
 */
package selverio.dao.impl;

import selverio.model.vo.SaldoEstProprioDia;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class DAOSaldoEstProprioDia extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SaldoEstProprioDia.class;
    }

    /**
     * Reads stored rows through HQL for one date and company; idEmpresa must be non-null because
     * setLong unboxes it.
     */
    public List searchSaldoDiaToSync(Date dataSaldo, Long idEmpresa) {

        Session session = CoreBdUtil.getInstance().getSession();
        StringBuilder sqlQuery = new StringBuilder();

        sqlQuery.append("select s.gradeCor.identificador as gradeCor,");
        sqlQuery.append("s.empresa.identificador as empresa, ");
        sqlQuery.append("s.dataSaldo as dataSaldo, ");
        sqlQuery.append("s.quantidade as quantidade ");
        sqlQuery.append("from SaldoEstProprioDia s where s.dataSaldo = :data and s.empresa.identificador = :idEmpresa");

        Query query = session.createQuery(sqlQuery.toString());
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        query.setDate("data", dataSaldo);
        query.setLong("idEmpresa", idEmpresa);

        return query.list();
    }

    /**
     * Computes balances with the database function and, through the inner joins, repeats each
     * product row once per GRADE_COR of its grades. The quoted aliases keep the map keys in the
     * same case as searchSaldoDiaToSync.
     */
    public List searchSaldoToSync(Date dataSaldo, Long idEmpresa) {

        Session session = CoreBdUtil.getInstance().getSession();
        StringBuilder sqlQuery = new StringBuilder();

        sqlQuery.append("select gc.ID_GRADE_COR as \"gradeCor\", ");
        sqlQuery.append(" s.ID_EMPRESA_SALDO as \"empresa\",");
        sqlQuery.append(" s.DATA_POSICAO_SALDO as \"dataSaldo\",");
        sqlQuery.append(" s.SALDO_QTD as \"quantidade\"");
        sqlQuery.append(" from SALDO_PRODUTO_UNIFICADO(:idEmpresa, :data, 0, 99999999, 0, 999999, 0, 999999, 0, 999999, 0, 0, 1) s ");
        sqlQuery.append(" inner join PRODUTO_GRADE pg on pg.ID_PRODUTO = s.ID_PRODUTO");
        sqlQuery.append(" inner join GRADE_COR gc on gc.ID_PRODUTO_GRADE = pg.ID_PRODUTO_GRADE");
        

        Query query = session.createSQLQuery(sqlQuery.toString());
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        query.setDate("data", dataSaldo);
        query.setLong("idEmpresa", idEmpresa);

        return query.list();
    }

    /**
     * Deletes every row of saldo_est_proprio_dia with native SQL, whatever its date or company.
     */
    public void clearSaldoDia() {
        Session session = CoreBdUtil.getInstance().getSession();
        String strQuery = "delete from saldo_est_proprio_dia";
        Query query = session.createSQLQuery(strQuery);
        query.executeUpdate();
    }
}
