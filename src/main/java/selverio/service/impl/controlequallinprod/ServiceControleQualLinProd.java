/*
 * Exposes two quality-control queries for production-line sub-orders, driven by a
 * CoreRequestContext, and each method reads typed attributes from it and passes them on. The
 * sub-OS search goes to UtilControleQualLinProd, which groups sub-orders into new control records.
 * The per-OS lookup goes straight to the DAO from CoreDAOFactory.
 */
package selverio.service.impl.controlequallinprod;

import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceControleQualLinProd extends CoreService {

    /**
     * Each constant's value equals the name of the method it names.
     */
    public static final String PESQUISAR_SUBOS_CONT_QUALIDADE = "pesquisarSubosContQualidade";
    public static final String PESQUISAR_CONT_QUAL_POR_OS = "pesquisarContQualPorOS";

    public Object pesquisarSubosContQualidade(CoreRequestContext cq) {
        Date dataIn = (Date) cq.getAttribute("dataInicial");
        Date dataFinal = (Date) cq.getAttribute("dataFinal");
        Usuario usuario = (Usuario) cq.getAttribute("usuario");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        Short agruparOSProdutos = (Short) cq.getAttribute("agruparOSProdutos");
        return new UtilControleQualLinProd().pesquisarSubosContQualidade(dataIn, dataFinal, usuario, empresa, agruparOSProdutos);
    }

    public Object pesquisarContQualPorOS(CoreRequestContext cq) {
        Long codigoOS = (Long) cq.getAttribute("codigoOS");
        return CoreDAOFactory.getInstance().getDAOControleQualLinProd().pesquisarContQualPorOS(codigoOS);
    }
}
