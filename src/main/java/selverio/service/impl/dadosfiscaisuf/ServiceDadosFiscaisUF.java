package selverio.service.impl.dadosfiscaisuf;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.DadosFiscaisUF;
import selverio.model.vo.Empresa;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for the company's fiscal data per state (DadosFiscaisUF), run by name
 * through execute.
 */
public class ServiceDadosFiscaisUF extends CoreService {

    /**
     * Must equal the method name below, since execute runs methods by name.
     */
    public static final String FIND_DADOS_FISCAIS_UF_POR_EMPRESA_AND_UF = "findDadosFiscaisUFPorEmpresaAndUF";

    /**
     * Reads "empresa" and "uf" and returns the company's fiscal data for that state, or null.
     */
    public DadosFiscaisUF findDadosFiscaisUFPorEmpresaAndUF(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
        // With several matching rows, setMaxResults(1) keeps uniqueResult from throwing and
        // returns an unspecified one. A null attribute matches no row, giving null.
        return (DadosFiscaisUF) CoreBdUtil.getInstance().getSession()
                .createQuery("from DadosFiscaisUF d where d.empresa = :empresa and d.uf = :uf")
                .setParameter("empresa", empresa)
                .setParameter("uf", uf)
                .setMaxResults(1)
                .uniqueResult();
    }
}
