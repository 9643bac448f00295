/*
 * Looks up the milk analysis assessment for one date, client billing unit and company. The method
 * reads the three values from the request under fixed keys and returns the DAO query result
 * unchanged.
 */
package selverio.service.impl.apuracaoanaliseleite;

import selverio.model.vo.ApuracaoAnaliseLeite;
import selverio.model.vo.Empresa;
import selverio.model.vo.UnidadeFatCliente;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceApuracaoAnaliseLeite extends CoreService {

    public static final String FIND_APURACAO_POR_DATA_CLIENTE_EMPRESA = "findApuracaoPorDataClienteEmpresa";

    public ApuracaoAnaliseLeite findApuracaoPorDataClienteEmpresa(CoreRequestContext request) {
        Date data = (Date) request.getAttribute("dataApuracao");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        UnidadeFatCliente unidadeFatCliente = (UnidadeFatCliente) request.getAttribute("unidadeFatCliente");
        // The DAO takes the client unit before the company, the reverse of the order the values
        // are read in above.
        return CoreDAOFactory.getInstance().getDAOApuracaoAnaliseLeite().findApuracaoPorDataClienteEmpresa(data, unidadeFatCliente, empresa);
    }

}
