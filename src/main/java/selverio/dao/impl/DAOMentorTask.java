package selverio.dao.impl;

import selverio.model.vo.MentorTask;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.query.Query;

/**
 * DAO for MentorTask, the tasks the server runs on start and then every interval.
 */
public class DAOMentorTask extends CoreBaseDAO {

    /**
     * Declared short so the parameter binds as a Short, not an Integer.
     */
    private static final short ATIVO = 1;

    @Override
    public Class getVOClass() {
        return MentorTask.class;
    }

    /**
     * The active tasks (ativo = 1), in identifier order, their parameters loaded.
     */
    public List<MentorTask> findTasksActivesServer() {
        // Ordered by identifier so the active tasks always come back in the same order.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("from MentorTask t where t.ativo = :ativo order by t.identificador");
        q.setParameter("ativo", ATIVO);
        return q.list();
    }
}
