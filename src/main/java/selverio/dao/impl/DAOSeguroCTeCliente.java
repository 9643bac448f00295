package selverio.dao.impl;

import selverio.model.vo.Cliente;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SeguroCTeCliente;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for SeguroCTeCliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSeguroCTeCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SeguroCTeCliente.class;
    }

    /**
     * The insurance the client is linked to (a client belongs to at most one), or null.
     */
    public SeguroCTeCliente pesquisarSeguroCteClientePorCliente(Cliente cliente) {
        // Nothing enforces one insurance per client. With several, setMaxResults(1) returns an
        // unspecified one instead of uniqueResult throwing.
        return (SeguroCTeCliente) CoreBdUtil.getInstance().getSession()
                .createQuery("select s from SeguroCTeCliente s inner join s.clientes c where c = :cliente")
                .setEntity("cliente", cliente)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * The insurance of the first client of this person, or null.
     */
    public SeguroCTeCliente pesquisarSeguroCteClientePorPessoa(Pessoa pessoa) {
        // The ordering is by the insurance id, not by client, so the lowest-id insurance across
        // all the person's clients wins.
        return (SeguroCTeCliente) CoreBdUtil.getInstance().getSession()
                .createQuery("select s from SeguroCTeCliente s inner join s.clientes c where c.pessoa = :pessoa order by s.identificador")
                .setEntity("pessoa", pessoa)
                .setMaxResults(1)
                .uniqueResult();
    }
}
