/*
 * Reads the "uf" and "tipoApuracao" attributes from the request context, casts them, and returns
 * whatever the DAO's findCodReceitaObrigFiscalPorUF gives for them. The public constant holds this
 * method's name as a string.
 */
package selverio.service.impl.codreceitaobrigfiscal;

import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCodReceitaObrigacaoFiscal extends CoreService {

    public static final String FIND_COD_RECEITA_OBRIG_FISCAL_POR_UF = "findCodReceitaObrigFiscalPorUF";

    public Object findCodReceitaObrigFiscalPorUF(CoreRequestContext r) {
        UnidadeFederativa uf = (UnidadeFederativa) r.getAttribute("uf");
        Short tipoApuracao = (Short) r.getAttribute("tipoApuracao");
        return CoreDAOFactory.getInstance().getDAOCodigoReceitaObrigacaoFiscal().findCodReceitaObrigFiscalPorUF(uf, tipoApuracao);
    }
}
