package selverio.dao.impl;

import org.hibernate.Query;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.OpcoesCtf;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesCtf; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesCtf extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesCtf.class;
    }

    /**
     * The CTF options marked to be synchronized (sincronizarCtf = 1).
     */
    public List<OpcoesCtf> pesquisarOpcoesCtf() {
        Query query = getSession().createQuery("from OpcoesCtf o where o.sincronizarCtf = :sincronizar order by o.identificador");
        // The flag is a short. Only the value 1 is selected; any other value leaves the options
        // out.
        query.setShort("sincronizar", (short) 1);
        return query.list();
    }

    /**
     * The fueling pointer last saved for the options, as stored in the database.
     */
    public Long pesquisarUltimoPonteiro(OpcoesCtf opcoesCtf) {
        Query query = getSession().createQuery("select o.ponteiroAbastecimento from OpcoesCtf o where o.identificador = :id");
        // opcoesCtf and its identifier must be set; setLong takes a primitive long.
        query.setLong("id", opcoesCtf.getIdentificador());
        // Null when no row has the id or no pointer is stored.
        return (Long) query.uniqueResult();
    }

    /**
     * Stores the fueling pointer in the options passed and saves them.
     */
    public void salvarPonteiroCtf(OpcoesCtf opcoesCtf, Long ponteiro) throws ExceptionDatabase {
        // The caller's object is changed before the save, so it holds the new pointer even if the
        // save throws.
        opcoesCtf.setPonteiroAbastecimento(ponteiro);
        saveOrUpdate(opcoesCtf);
    }
}
