package selverio.service.impl.previsaoimpostosncmnbm;

import org.hibernate.Query;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.PrevisaoImpostosNCMNBM;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for the estimated tax burden per NCM and state (PrevisaoImpostosNCMNBM),
 * run by name through execute.
 */
public class ServicePrevisaoImpostosNCMNBM extends CoreService {

    public static final String PESQUISAR_ALIQUOTA_PREVISTA_IMPOSTOS = "pesquisarAliquotaPrevistaImpostos";

    /**
     * Reads "produto", "incidenciaIcms" and "uf" and returns the estimated tax rate of the product
     * in that state: the federal rate (the imported one for goods of foreign origin, the first
     * digit of the ICMS incidence code being 1, 2, 6 or 7; else the national one) plus the state
     * and municipal rates of the product's NCM (and NCM exception rule). 0 when none is registered.
     */
    public Double pesquisarAliquotaPrevistaImpostos(CoreRequestContext request) {
        Produto produto = (Produto) request.getAttribute("produto");
        IncidenciaIcms incidenciaIcms = (IncidenciaIcms) request.getAttribute("incidenciaIcms");
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
        if (produto == null || produto.getNcm() == null) {
            return 0.0;
        }
        // Rows for the state are sorted before general rows (null state), and newer identifiers
        // come first. The exception rule must equal the product's, or be null when the product has
        // none. Only the top row is used.
        Query query = CoreBdUtil.getInstance().getSession().createQuery("from PrevisaoImpostosNCMNBM p where p.ncm = :ncm"
                + " and (p.unidadeFederativa = :uf or p.unidadeFederativa is null)"
                + (produto.getRegraExcecaoNCM() != null ? " and p.regraExcecaoNCM = :regra" : " and p.regraExcecaoNCM is null")
                + " order by case when p.unidadeFederativa is null then 1 else 0 end, p.identificador desc");
        query.setParameter("ncm", produto.getNcm());
        // With a null uf the equality matches nothing under SQL null rules, so only general rows
        // qualify.
        query.setParameter("uf", uf);
        if (produto.getRegraExcecaoNCM() != null) {
            query.setParameter("regra", produto.getRegraExcecaoNCM());
        }
        query.setMaxResults(1);
        PrevisaoImpostosNCMNBM previsao = (PrevisaoImpostosNCMNBM) query.uniqueResult();
        if (previsao == null) {
            return 0.0;
        }
        Double federal = isImportado(incidenciaIcms) ? previsao.getAliquotaFederalImp() : previsao.getAliquotaFederalNac();
        // Missing rates count as 0. For example, federal 13.45, state 18 and municipal 0 give
        // 31.45.
        return valor(federal) + valor(previsao.getAliquotaEstadual()) + valor(previsao.getAliquotaMunicipal());
    }

    private static boolean isImportado(IncidenciaIcms incidenciaIcms) {
        // A null code or one shorter than 3 characters counts as national.
        if (incidenciaIcms == null || incidenciaIcms.getCodigo() == null || incidenciaIcms.getCodigo().trim().length() < 3) {
            return false;
        }
        char origem = incidenciaIcms.getCodigo().trim().charAt(0);
        return origem == '1' || origem == '2' || origem == '6' || origem == '7';
    }

    private static double valor(Double value) {
        return value != null ? value : 0.0;
    }
}
