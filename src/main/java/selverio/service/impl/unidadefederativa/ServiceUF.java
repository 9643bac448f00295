package selverio.service.impl.unidadefederativa;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for states (UnidadeFederativa), run by name through execute.
 */
public class ServiceUF extends CoreService {

    /**
     * Name passed to execute to reach findAliquotaIcmsInterUF.
     */
    public static final String FIND_ALIQUOTA_ICMS_INTER_UF = "findAliquotaIcmsInterUF";

    /**
     * Reads "ufOrigem" and "ufDestino" and returns the interstate ICMS rate registered for that
     * pair, or null when there is none (callers then use 0).
     */
    public UnidadeFederativaOrigDest findAliquotaIcmsInterUF(CoreRequestContext request) {
        // An absent attribute casts to null, and the DAO receives it as it stands.
        UnidadeFederativa ufOrigem = (UnidadeFederativa) request.getAttribute("ufOrigem");
        UnidadeFederativa ufDestino = (UnidadeFederativa) request.getAttribute("ufDestino");
        return CoreDAOFactory.getInstance().getDAOUnidadeFederativa().findAliquotaIcmsInterUF(ufOrigem, ufDestino);
    }
}
