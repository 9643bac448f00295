/*
 * Queries EvidenciaObjetiva by the shape of its code using SQL LIKE patterns, where each "_"
 * matches one character. Groups end in four zeros, elements fill two more digits after a group
 * prefix, and evidences fill the last two digits after an element prefix.
 */
package selverio.service.impl.rnc;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilRNC {

    public List findGrupo() {
        Session s = CoreBdUtil.getInstance().getSession();
        // '%0000' matches codes of any length ending in four zeros, e.g. "120000".
        Query q = s.createQuery(" SELECT n FROM EvidenciaObjetiva n WHERE n.codigo LIKE '%0000'");
        return q.list();
    }

    public List findElemento(final String codigo) {
        String hql = " SELECT n FROM EvidenciaObjetiva n ";
        hql += " WHERE n.codigo LIKE :codigoLike AND n.codigo != :codigoGrupo";
        // With codigo "12" the pattern is "12__00", matching "120100" or "129900", while the !=
        // condition drops the group row "120000" itself.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("codigoLike", codigo + "__00")
                .setParameter("codigoGrupo", codigo + "0000")
                .list();
    }

    public List findEvidenciaObjetiva(final String codigo) {
        String hql = " SELECT n FROM EvidenciaObjetiva n ";
        hql += " WHERE n.codigo LIKE :codigoLike AND n.codigo != :codigoElemento";
        // With codigo "1201" the pattern is "1201__", matching "120101" to "120199", and "120100"
        // (the element itself) is excluded.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("codigoLike", codigo + "__")
                .setParameter("codigoElemento", codigo + "00")
                .list();
    }

}
