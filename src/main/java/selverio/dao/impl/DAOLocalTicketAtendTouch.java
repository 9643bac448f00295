package selverio.dao.impl;

import selverio.model.vo.LocalTicketAtendTouch;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Usuario;
import java.util.Date;
import org.hibernate.Query;

/**
 * DAO for LocalTicketAtendTouch; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLocalTicketAtendTouch extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LocalTicketAtendTouch.class;
    }

    /**
     * The user's tickets, of the given status when one is given, opened between dataInicial and
     * dataFinal when filtrarData is 1; newest first.
     */
    public Object carregarAtendimentos(Short status, Short filtrarData, Date dataInicial, Date dataFinal, Usuario usuario) {
        // Dates filter only when filtrarData is exactly 1. Null or any other value lists tickets
        // of every date.
        boolean porData = filtrarData != null && filtrarData == 1;
        Query q = getSession().createQuery("from LocalTicketAtendTouch l where l.usuario.identificador = :usuario"
                + (status != null ? " and l.status = :status" : "")
                + (porData ? " and l.dataCadastro between :dataInicial and :dataFinal" : "")
                + " order by l.dataCadastro desc");
        // usuario must not be null, or this line throws NullPointerException.
        q.setLong("usuario", usuario.getIdentificador());
        if (status != null) {
            q.setShort("status", status);
        }
        if (porData) {
            // setDate drops the time of day, so dataFinal counts from its midnight. If
            // dataCadastro holds times, tickets from later that day are left out.
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        return q.list();
    }
}
