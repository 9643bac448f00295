/*
 * Saves an Evento and, when a TipoEventoDirf is supplied, links the saved Evento to it through a
 * new DeParaTipoEventoDirf entry. The link is written only if no type already references that
 * Evento, which the private step checks with an HQL query before writing.
 */
package selverio.service.impl.rh;

import selverio.model.vo.DeParaTipoEventoDirf;
import selverio.model.vo.Evento;
import selverio.model.vo.TipoEventoDirf;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class CoreServiceEventoFolhaPagamento extends CoreService {

    public static final String SALVAR_EVENTO_FOLHA_PAGAMENTO = "salvarEventoFolhaPagamento";

    /**
     * The Evento is saved before the link is written, so the DePara refers to the same, persisted
     * Evento instance.
     */
    public Object salvarEventoFolhaPagamento(CoreRequestContext request) throws ExceptionDatabase {
        Evento evento = (Evento) request.getAttribute("evento");
        TipoEventoDirf tipoEventoDirf = (TipoEventoDirf) request.getAttribute("tipoEventoDirf");
        Object resultado = CoreDAOFactory.getInstance().getDAOEvento().saveOrUpdate(evento);
        if (tipoEventoDirf != null) {
            salvarTipoEventoDirf(tipoEventoDirf, (Evento) resultado);
        }

        return resultado;
    }

    private void salvarTipoEventoDirf(TipoEventoDirf tipoEventoDirf, Evento evento) throws ExceptionDatabase {

        // The distinct keyword removes repeats when one type holds several DePara rows for the
        // Evento. If two different types reference it, uniqueResult throws instead of picking one.
        String hql = " select distinct tpEvento " +
                " from TipoEventoDirf tpEvento " +
                " inner join tpEvento.eventos dePara " +
                " where " +
                " dePara.evento = :evento ";

        TipoEventoDirf tpDirf = (TipoEventoDirf) CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("evento", evento).uniqueResult();

        // An existing link to the same type writes nothing, so repeated saves add no duplicate
        // entry. An existing link to another type is left as it is, because neither branch runs.
        if (tpDirf != null && tpDirf.equals(tipoEventoDirf)) {
            return;
        } else if (tpDirf == null && tipoEventoDirf != null) {
            DeParaTipoEventoDirf newDePara = new DeParaTipoEventoDirf(evento, tipoEventoDirf, (short) 0);
            // The new entry is added to the type's eventos collection, and then the type itself is
            // saved rather than the entry.
            tipoEventoDirf.getEventos().add(newDePara);
            CoreDAOFactory.getInstance().getDAOTipoEventoDirf().saveOrUpdate(tipoEventoDirf);
        }
    }
}
