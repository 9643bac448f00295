package selverio.dao.impl;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ProvisaoFerias;

import java.util.Date;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for ProvisaoFerias: the monthly vacation provisions.
 */
public class DAOProvisaoFerias extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProvisaoFerias.class;
    }

    /**
     * The provision of the period made by a company of the group; null when none.
     */
    public ProvisaoFerias findProvisaoPorPeriodoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa) {
        // periodo is matched by equality, so the caller must pass the exact stored period date;
        // among the group's companies the highest identifier wins.
        String hql = " from ProvisaoFerias p "
                + " where p.periodo = :periodo "
                + " and p.empresa.grupoEmpresa = :grupoEmpresa "
                + " order by p.identificador desc ";
        return (ProvisaoFerias) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodo", periodo)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setMaxResults(1)
                .uniqueResult();
    }
}
