/*
 * Base DAO for ProvisaoDec with a lookup by period and by company group, reached through
 * empresa.empresaDados. The period is bound with setDate, so only its date part is compared.
 * setMaxResults(1) keeps uniqueResult from throwing when several provisions match, though the one
 * returned is unordered, and null comes back when none match.
 */
package selverio.dao.impl;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ProvisaoDec;

import java.util.Date;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

public class DAOProvisaoDecimoTerceiro extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProvisaoDec.class;
    }

    public ProvisaoDec findProvisaoPorPeriodoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa) {
        String hql = " select distinct p "
                + " from ProvisaoDec p "
                + " where "
                + " p.periodo = :periodo"
                + " and p.empresa.empresaDados.grupoEmpresa = :grupoEmpresa ";
        return (ProvisaoDec) CoreBdUtil.getInstance()
                .getSession()
                .createQuery(hql)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("periodo", periodo)
                .setMaxResults(1)
                .uniqueResult();
    }
}
