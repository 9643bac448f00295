package selverio.dao.impl;

import selverio.model.vo.RelPessoaContato;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Usuario;
import java.util.List;
import org.hibernate.Query;

/**
 * DAO for RelPessoaContato; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORelPessoaContato extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RelPessoaContato.class;
    }

    /**
     * The next protocol number: the highest one in use by a contact or a received ticket plus one
     * (1 for the first).
     */
    public Object findProximoNrProtocolo() {
        // The max over an empty table is null, so both results may be null.
        Long max = (Long) getSession().createQuery("select max(r.nrProtocolo) from RelPessoaContato r").uniqueResult();
        Long maxTicket = (Long) getSession().createQuery("select max(t.nrProtocolo) from TicketAtendTouch t").uniqueResult();
        // Contacts and TicketAtendTouch share one numbering, so the larger of the two maxima wins.
        // Either maximum may be null.
        max = maxTicket != null && (max == null || maxTicket > max) ? maxTicket : max;
        // Example: contacts up to 41 and tickets up to 57 give 58.
        return max == null ? 1L : max + 1;
    }

    /**
     * The finished contacts of the user that still wait for the user's rating (no nota yet).
     */
    public List getAtendimentosNotaAtendimento(Usuario usuario) {
        Query q = getSession().createQuery("from RelPessoaContato r where r.usuario.identificador = :usuario"
                + " and r.finalizado = :sim and r.notaAtendimento is null order by r.dataFinalizacao");
        q.setLong("usuario", usuario.getIdentificador());
        // finalizado is a short flag, and 1 means finished.
        q.setShort("sim", (short) 1);
        return q.list();
    }

    /**
     * This loads the whole list only to test it for emptiness. A null usuario fails in the called
     * method.
     */
    public Boolean existeAtendimentosNotaAtendimento(Usuario usuario) {
        return !getAtendimentosNotaAtendimento(usuario).isEmpty();
    }
}
