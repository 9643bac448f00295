/*
 * Looks up one ICMS-ST fiscal-model item. It reads the selection criteria that a caller placed in
 * a CoreRequestContext, casts each one to its type and passes them all to the ICMS-ST fiscal-model
 * DAO, then returns the single ModeloFiscalICMSSTItem that the DAO yields. No state is kept
 * between calls.
 */
package selverio.service.impl.modelofiscalicmsst;

import selverio.model.vo.CNAE;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.CategoriaSt;
import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ModeloFiscalICMSSTItem;
import selverio.model.vo.Ncm;
import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceModeloFiscalICMSST extends CoreService {

    /**
     * Holds the exact name of the method below, so callers can refer to this operation by the
     * constant.
     */
    public static final String GET_MODELOS_FISCAIS_ICMSST_ITEM = "getModelosFiscaisIcmsSTItem";

    public ModeloFiscalICMSSTItem getModelosFiscaisIcmsSTItem(CoreRequestContext cq) {

        Ncm ncm = (Ncm) cq.getAttribute("ncm");
        CNAE cnae = (CNAE) cq.getAttribute("cnae");
        UnidadeFederativa uf = (UnidadeFederativa) cq.getAttribute("uf");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        CategoriaSt categoriaST = (CategoriaSt) cq.getAttribute("categoriaST");
        IncidenciaIcms incidenciaIcms = (IncidenciaIcms) cq.getAttribute("incidenciaIcms");
        // The four Short flags are cast directly, so a caller that stores one as an Integer or
        // Boolean gets a ClassCastException here.
        Short contribuinteEstado = (Short) cq.getAttribute("contribuinteEstado");
        Short usarCategoriaST = (Short) cq.getAttribute("usarCategoriaST");
        Short consumidorFinal = (Short) cq.getAttribute("consumidorFinal");
        Short usarCategoriaPessoa = (Short) cq.getAttribute("usarCategoriaPessoa");
        CategoriaPessoa categoriaPessoa = (CategoriaPessoa) cq.getAttribute("categoriaPessoa");
        // The DAO takes its arguments in a different order from the reads above: empresa comes
        // before uf.
        return CoreDAOFactory.getInstance().getDAOModeloFiscalICMSST().getModelosFiscaisIcmsSTItem(ncm, cnae, empresa, uf, contribuinteEstado, incidenciaIcms, usarCategoriaST, categoriaST, consumidorFinal, usarCategoriaPessoa, categoriaPessoa);

    }
}
