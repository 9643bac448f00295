/*
 * Exposes pre-sale (pre-venda) operations as request handlers. Each public method reads its inputs
 * from named attributes of a CoreRequestContext and casts them to the expected types. It then
 * either delegates to the pre-sale DAO obtained from CoreDAOFactory or hands generation to
 * UtilGerarPreVendaCupomFiscal. Callers must store each attribute under the exact key the method
 * reads, and an attribute of the wrong type fails with a ClassCastException at the cast.
 */
package selverio.service.impl.prevendacupomfiscal;

import selverio.model.vo.ConvenioCupomFiscal;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.PreVendaCupomFiscal;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePreVendaCupomFiscal extends CoreService {

    /**
     * Each constant holds the exact name of one public method of this class, so keep the two in
     * step when renaming either.
     */
    public static final String PEDIDO_HAS_PRE_VENDA = "pedidoHasPreVenda";
    public static final String FIND_PRE_VENDA_POR_NUMERO_AND_EMPRESA = "findPreVendaPorNumeroAndEmpresa";
    public static final String FIND_PEDIDOS_RELACIONADOS_A_PRE_VENDA = "findPedidosRelacionadosPreVenda";
    public static final String GERAR_PRE_VENDA_FROM_PEDIDO_COMERCIO = "gerarPreVendaFromPedidoComercio";
    public static final String GERAR_PRE_VENDA_FROM_VARIOS_PEDIDO_COMERCIO = "gerarPreVendaFromVariosPedidoComercio";

    /**
     * Reads the order from attribute "pedido" and returns the DAO's answer on whether a pre-sale
     * already exists for it.
     */
    public Boolean pedidoHasPreVenda(CoreRequestContext request) throws ExceptionService {
        PedidoComercio pedido = (PedidoComercio) request.getAttribute("pedido");
        return CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().pedidoHasPreVenda(pedido);
    }

    /**
     * Looks up a pre-sale by its number within one company, taking both keys as Long attributes
     * "nrPreVenda" and "idEmpresa", and returns the result untyped as Object.
     */
    public Object findPreVendaPorNumeroAndEmpresa(CoreRequestContext request) throws ExceptionService {
        Long nrPreVenda = (Long) request.getAttribute("nrPreVenda");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        return CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().findPreVendaPorNrPreVenda(nrPreVenda, idEmpresa);
    }

    /**
     * Returns, as a raw List, the orders the DAO relates to the pre-sale given in attribute
     * "preVendaCupomFiscal".
     */
    public List findPedidosRelacionadosPreVenda(CoreRequestContext request) throws ExceptionService {
        PreVendaCupomFiscal preVenda = (PreVendaCupomFiscal) request.getAttribute("preVendaCupomFiscal");
        return CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().findPedidosRelacionadosPreVenda(preVenda);
    }

    /**
     * Generates and saves one pre-sale from a single order ("pedidoComercio") and an agreement
     * ("convenioCupomFiscal"); a fresh generator is created per call, so no state carries over
     * between requests.
     */
    public Object gerarPreVendaFromPedidoComercio(CoreRequestContext request) throws ExceptionService {
        PedidoComercio p = (PedidoComercio) request.getAttribute("pedidoComercio");
        ConvenioCupomFiscal c = (ConvenioCupomFiscal) request.getAttribute("convenioCupomFiscal");
        return new UtilGerarPreVendaCupomFiscal().gerarPreVendaCupomFiscal(p, c);
    }
    
    /**
     * Same as the single-order path but with a list under "pedidos"; the cast is unchecked, so a
     * list holding other element types fails only later, inside the generator's loop.
     */
    public Object gerarPreVendaFromVariosPedidoComercio(CoreRequestContext request) throws ExceptionService {
        List<PedidoComercio> p = (List<PedidoComercio>) request.getAttribute("pedidos");
        ConvenioCupomFiscal c = (ConvenioCupomFiscal) request.getAttribute("convenioCupomFiscal");
        return new UtilGerarPreVendaCupomFiscal().gerarPreVendaCupomFiscal(p, c);
    }

}
