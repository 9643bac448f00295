package selverio.service.impl.aliquotast;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.AliquotaSt;
import selverio.model.vo.CategoriaSt;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for the ICMS ST rates (AliquotaSt: one per ST category and state), run
 * by name through execute.
 */
public class ServiceAliquotaSt extends CoreService {

    /**
     * These constants hold the method names below, so execute can find the method by its name.
     */
    public static final String PROCURAR_ALIQUOTA_ST = "procurarAliquotaSt";
    public static final String FIND_PLANO_CONTA_FROM_ALIQUOTA_ST = "findPlanoContaFromAliquotaST";

    /**
     * Reads "categoriaSt" and "unidadeFederativa" and returns the ST rate of that category in that
     * state, or null when none is registered.
     */
    public AliquotaSt procurarAliquotaSt(CoreRequestContext request) {
        CategoriaSt categoriaSt = (CategoriaSt) request.getAttribute("categoriaSt");
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("unidadeFederativa");
        // With setMaxResults(1), uniqueResult does not fail when more than one rate matches. With
        // no order by, which row comes back is up to the database.
        return (AliquotaSt) CoreBdUtil.getInstance().getSession()
                .createQuery("from AliquotaSt a where a.categoriaSt = :categoria and a.unidadeFederativa = :uf")
                .setParameter("categoria", categoriaSt)
                .setParameter("uf", uf)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * Reads "uf" and returns the account registered on an ST rate of that state, or null.
     */
    public PlanoConta findPlanoContaFromAliquotaST(CoreRequestContext request) {
        // The key here is "uf", not "unidadeFederativa" as in procurarAliquotaSt.
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
        // Rates with no account are skipped. The order by makes the result the account of the
        // lowest-id rate of the state that has one.
        return (PlanoConta) CoreBdUtil.getInstance().getSession()
                .createQuery("select a.planoConta from AliquotaSt a where a.unidadeFederativa = :uf and a.planoConta is not null"
                        + " order by a.identificador")
                .setParameter("uf", uf)
                .setMaxResults(1)
                .uniqueResult();
    }
}
