package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.LogTitulos;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for LogTitulos, the change log of the titles.
 */
public class DAOLogTitulos extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LogTitulos.class;
    }

    /**
     * The title's log entries, oldest first.
     */
    public List<LogTitulos> findLogTitulos(Titulo titulo) {
        // Identificador orders entries that share the same dataCadastro.
        Query query = getSession().createQuery("from LogTitulos l where l.titulo = :titulo order by l.dataCadastro, l.identificador");
        query.setParameter("titulo", titulo);
        return query.list();
    }

    /**
     * Detaches the title's log entries from it before the title is deleted, so the log stays.
     */
    public void updateLogTitulosExclusao(Titulo titulo) {
        // This bulk update goes straight to the database. LogTitulos entities already loaded in
        // the session still point to the title in memory.
        Query query = getSession().createQuery("update LogTitulos l set l.titulo = null where l.titulo = :titulo");
        query.setParameter("titulo", titulo);
        query.executeUpdate();
    }
}
