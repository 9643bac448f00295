/*
 * Queries Nodo records: the node flagged as principal, and nodes or help topics changed within a
 * version window taken from VersaoMentorControle.
 */
package selverio.dao.impl;

import selverio.model.vo.Nodo;
import selverio.model.vo.VersaoMentorControle;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class DAONodo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Nodo.class;
    }

    public Nodo findNodoPrincipal() {
        Session s = null;
        s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(getVOClass());
        // Capping to one row keeps uniqueResult from failing when several nodes carry principal =
        // 1; it returns null if none does.
        c.setMaxResults(1);
        c.add(Restrictions.eq("principal", (short) 0x01));
        return ((Nodo) c.uniqueResult());
    }

    public List getNodosModificados(VersaoMentorControle v) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Compares date parts only, so both window ends are inclusive: from the released version's
        // end date to this version's end date.
        Query q = s.createQuery("from Nodo n where cast(n.dataAtualizacao as date)>= :dataIn  and cast(n.dataAtualizacao as date)<=:dataFim");
        q.setDate("dataIn", v.getVersaoDisponibilizada().getDataFinal());
        q.setDate("dataFim", v.getDataFinal());
        return q.list();
    }

    public List findTopicosAjudaModificados(VersaoMentorControle v) {
        Session s = CoreBdUtil.getInstance().getSession();
        String st = "select t.identificador as ID_TOPICO_AJUDA,t.url as URL_TOPICO_AJUDA,t.descricao as DESCRICAO,t.modoAbrir as MODO_ABRIR,n.identificador as ID_NODO from Nodo n  inner join n.topicoAjuda t  where t.dataAtualizacao >=:data";
        Query q = s.createQuery(st);
        // Topics count when updated on or after the released version's start date, with no upper
        // bound.
        q.setDate("data", v.getVersaoDisponibilizada().getDataInicial());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }
}
