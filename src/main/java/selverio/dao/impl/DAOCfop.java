package selverio.dao.impl;

import selverio.model.vo.Cfop;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * DAO for Cfop. A CFOP code starting with 1, 2 or 3 is an entry (entSai 0), one starting with 5, 6
 * or 7 an exit (entSai 1); a null entSai takes both.
 */
public class DAOCfop extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cfop.class;
    }

    /**
     * Only 0 selects entries. Any other non-null value selects exits, not just 1.
     */
    private static String filtroEntSai(Short entSai) {
        if (entSai == null) {
            // With no filter, the where clause is left out and every CFOP is taken.
            return "";
        }
        if (entSai.equals((short) 0)) {
            return " where (c.codigo like '1%' or c.codigo like '2%' or c.codigo like '3%')";
        }
        return " where (c.codigo like '5%' or c.codigo like '6%' or c.codigo like '7%')";
    }

    /**
     * Code, description and id of the CFOPs of the given direction, as maps (codigo, descricao,
     * identificador), ordered by code.
     */
    public List findCodigosCfop(Short entSai) {
        // The aliases become the map keys, so renaming one changes what callers read.
        String hql = "select c.identificador as identificador, c.codigo as codigo, c.descricao as descricao"
                + " from Cfop c" + filtroEntSai(entSai) + " order by c.codigo";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
    }

    public List<Cfop> findCfops(Short entSai) {
        String hql = "from Cfop c" + filtroEntSai(entSai) + " order by c.codigo";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).list();
    }

    /**
     * The code is compared exactly. Taking one row keeps uniqueResult from throwing if a code
     * repeats.
     */
    public Cfop findCFOPPorcodigo(String codigo) {
        Query query = CoreBdUtil.getInstance().getSession().createQuery("from Cfop c where c.codigo = :codigo");
        query.setString("codigo", codigo);
        query.setMaxResults(1);
        return (Cfop) query.uniqueResult();
    }

    /**
     * The CFOPs a CT-e may carry: codes starting with 1, 2, 3, 5, 6 or 7.
     */
    public List<Cfop> findCfopCTeCodigoInicial123567() {
        // These ors are the whole condition, so they need no parentheses. Any added and-condition
        // must wrap them.
        String hql = "from Cfop c where c.codigo like '1%' or c.codigo like '2%' or c.codigo like '3%'"
                + " or c.codigo like '5%' or c.codigo like '6%' or c.codigo like '7%' order by c.codigo";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).list();
    }
}
