/*
 * Finds NaoConformidade rows by the shape of codigo: groups end in "0000", elements match a group
 * prefix and end in "00", and items match an element prefix.
 */
package selverio.service.impl.cadastronaoconformidade;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilCadastroNaoConformidade {

    public List findGrupo() {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" SELECT n FROM NaoConformidade n WHERE n.codigo LIKE '%0000'");

        return q.list();
    }

    public List findElemento(String codigo) {
        String hql = " SELECT n FROM NaoConformidade n ";
        // Example: codigo "01" gives the pattern "01__00", where each _ matches one character, and
        // excludes "010000", the group row itself.
        hql += " WHERE n.codigo LIKE :padrao AND n.codigo != :codigoGrupo";
       return CoreBdUtil.getInstance().getSession().createQuery(hql)
               .setString("padrao", codigo + "__00")
               .setString("codigoGrupo", codigo + "0000").list();
    }

    public List findNaoConformidade(String codigo) {
        String hql = " SELECT n FROM NaoConformidade n ";
        // Example: codigo "0102" gives the pattern "0102__" and excludes "010200", the element row
        // itself.
        hql += " WHERE n.codigo LIKE :padrao AND n.codigo != :codigoElemento";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setString("padrao", codigo + "__")
                .setString("codigoElemento", codigo + "00").list();
    }
}
