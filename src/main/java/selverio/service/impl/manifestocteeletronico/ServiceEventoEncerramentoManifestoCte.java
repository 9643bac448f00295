/*
 * Hands the raw list in the attribute "eventos" to the closing-event DAO and returns the raw list
 * of events it links to them.
 */
package selverio.service.impl.manifestocteeletronico;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEventoEncerramentoManifestoCte extends CoreService{

    public static final String GET_EVENTO_VINCULADOS_FROM_LOTE = "getEventoVinculadosFromLote";

    public ServiceEventoEncerramentoManifestoCte() {

    }

    /**
     * Neither list is typed, so a wrong element type surfaces only where the elements are used.
     */
    public List getEventoVinculadosFromLote(CoreRequestContext r) {
        List eventos = (List) r.getAttribute("eventos");
        return CoreDAOFactory.getInstance().getDAOEventoEncerramentoManifestoCte()
                .getEventoVinculadosFromLote(eventos);
    }

}
