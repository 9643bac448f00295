/*
 * Answers holiday lookups for the rest of the service layer. Each public method reads typed
 * attributes from the CoreRequestContext and passes them unchanged to the holiday DAO from
 * CoreDAOFactory, so callers must first store attributes under the exact keys and types these
 * casts expect.
 */
package selverio.service.impl.feriado;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFeriado extends CoreService {

    /**
     * String constants whose values equal the names of the two public methods below.
     */
    public static final String DATA_E_FERIADO = "dataEFeriado";
    public static final String FIND_FERIADO_POR_PERIODO = "findFeriadoPorPeriodo";

    @SuppressWarnings("unchecked")
    public Object dataEFeriado(CoreRequestContext r) {
        // Each attribute is cast directly, so a value of another type stored under the key throws
        // ClassCastException here rather than in the DAO.
        Integer dia = (Integer) r.getAttribute("dia");
        Integer mes = (Integer) r.getAttribute("mes");
        Integer ano = (Integer) r.getAttribute("ano");
        Empresa empresa = (Empresa) r.getAttribute("empresa");

        return CoreDAOFactory.getInstance().getDAOFeriado().findFeriadoPorData(dia, mes, ano, empresa);
    }

    @SuppressWarnings("unchecked")
    public List findFeriadoPorPeriodo(CoreRequestContext request) {
        Date periodoInicial = (Date) request.getAttribute("periodoInicial");
        Date periodoFinal = (Date) request.getAttribute("periodoFinal");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");

        // This lookup takes the company id as a Long, while dataEFeriado takes the whole Empresa
        // object.
        return CoreDAOFactory.getInstance().getDAOFeriado().findFeriadosNacionalPorPeriodoPonto(periodoInicial, periodoFinal, idEmpresa);
    }
}
