/*
 * Returns the PlanoContaEvento for the event and collaborator held in the request, fetched through
 * the event DAO of the shared DAO factory.
 */
package selverio.service.impl.evento;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Evento;
import selverio.model.vo.PlanoContaEvento;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEvento extends CoreService {

	public static final String FIND_PLANO_CONTA_EVENTO = "findPlanoContaEvento";

	public PlanoContaEvento findPlanoContaEvento(CoreRequestContext r) {
		final Colaborador c = (Colaborador) r.getAttribute("colaborador");
		final Evento e = (Evento) r.getAttribute("evento");
		// The DAO takes the event first and the collaborator second, the reverse of the order in
		// which the attributes are read.
		return CoreDAOFactory.getInstance().getDAOEvento().getPlanoContaEvento(e, c);
	}

}
