/*
 * Service for warehouse requests. Each public method reads its inputs from named attributes of the
 * CoreRequestContext and passes them to the warehouse-request or service-group DAO, returning the
 * DAO result. It handles deleting a service group, listing the services of a request and listing
 * requests in a date range that have not been served. A missing attribute arrives as null and is
 * passed on unchanged.
 */
package selverio.service.impl.pedidoalmoxarifado;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoAtendPedidoAlmox;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.PedidoAlmoxarifado;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePedidoAlmoxarifado extends CoreService {

    /**
     * The value of each constant is the name of one public method of this class.
     */
    public static final String DELETAR_ATENDIMENTO = "deletarAtendimento";
    public static final String FIND_ATENDIMENTO_PEDIDO_ALMOXARIFADO = "findAtendimentoPedidoAlmoxarifado";
    public static final String FIND_PEDIDOS_ENTRE_DATAS_NAO_ATENDIDOS = "findPedidosEntreDatasNaoAtendidos";

    /**
     * Only the identifier of the given group is used. The group is loaded again by primary key,
     * and the deleted entity is the persisted one, not the request object. Returns true once the
     * delete call does not throw.
     */
    public Object deletarAtendimento(CoreRequestContext cq) throws ExceptionDatabase {
        GrupoAtendPedidoAlmox gr = (GrupoAtendPedidoAlmox) cq.getAttribute("grupoAtendimento");
        gr = (GrupoAtendPedidoAlmox) CoreDAOFactory.getInstance().getDAOGrupoAtendPedidoAlmox().findByPrimaryKey(gr.getIdentificador());
        CoreDAOFactory.getInstance().getDAOGrupoAtendPedidoAlmox().delete(gr);
        return true;
    }

    public Object findAtendimentoPedidoAlmoxarifado(CoreRequestContext cq) {
        PedidoAlmoxarifado p = (PedidoAlmoxarifado) cq.getAttribute("pedidoAlmoxarifado");
        return CoreDAOFactory.getInstance().getDAOPedidoAlmoxarifado().findAtendimentoPedidoAlmoxarifado(p);
    }

    /**
     * Both dates, the requesting company, the serving company and the operation nature go to the
     * DAO query unchanged.
     */
    public Object findPedidosEntreDatasNaoAtendidos(CoreRequestContext cq) {
        Date dataIn = (Date) cq.getAttribute("dataIn");
        Date dataFim = (Date) cq.getAttribute("dataFim");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        Empresa empresaAtendimento = (Empresa) cq.getAttribute("empresaAtendimento");
        NaturezaOperacao naturezaOperacao = (NaturezaOperacao) cq.getAttribute("naturezaOperacao");
        return CoreDAOFactory.getInstance().getDAOPedidoAlmoxarifado().findPedidosEntreDatasNaoAtendidos(dataIn, dataFim, empresa, empresaAtendimento, naturezaOperacao);
    }
}
