/*
 * Lookups for a terminal, each reading its inputs from CoreRequestContext attributes and querying
 * the current Hibernate session from CoreBdUtil. An open order is found by consumption card number
 * and company. A price is fetched through another service. An active product color/grade variant
 * (GradeCor) is found by auxiliary code, product identifier or barcode. The three GradeCor
 * searches share one pattern: they fetch-join the grade and product, keep only rows with ativo =
 * 1, cap the result at one row, and return null when nothing matches or when any Throwable is
 * raised.
 */
package selverio.service.impl.jaiaterminal;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Produto;

import java.util.Date;
import java.util.HashMap;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import org.hibernate.Query;

public class ServiceJaiaTerminal extends CoreService {

    /**
     * Each constant holds the exact name of one public method below. This gives callers a string
     * name for the operation, in the same style that UtilGerarBaixaMateriais uses when it calls
     * execute with an operation name on another service.
     */
    public static final String PESQUISAR_PEDIDO_ABERTO_NR_CARTAO = "pesquisarPedidoAbertoNrCartao";
    public static final String PESQUISAR_PRECO_PRODUTO = "pesquisarPrecoProduto";
    public static final String PESQUISAR_GRADE_COR_CODIGO_AUX_PRODUTO = "pesquisarGradeCorCodigoAuxProduto";
    public static final String PESQUISAR_GRADE_COR_ID_PRODUTO = "pesquisarGradeCorIDProduto";
    public static final String PESQUISAR_GRADE_COR_COD_BARRAS_PRODUTO = "pesquisarGradeCorCodBarrasProduto";

    public PedidoComercio pesquisarPedidoAbertoNrCartao(CoreRequestContext request) throws ExceptionService {
        // The attributes must be a String under "cartao" and an Empresa under "empresa"; any other
        // type raises ClassCastException.
        String cartao = (String) request.getAttribute("cartao");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return pesquisarPedidoAbertoPorNumeroCartao(cartao, empresa);
    }

    /**
     * The "produto" attribute here must be a Produto object, while the three GradeCor searches
     * read the same key as a String code.
     */
    public HashMap pesquisarPrecoProduto(CoreRequestContext request) throws ExceptionService {
        Produto produto = (Produto) request.getAttribute("produto");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreServiceFactory.getServiceTabelaPrecoCupomFiscalProduto().findPrecoProdutoTabelaPrecoCupomFiscalInterno(produto, data, empresa);
    }

    public GradeCor pesquisarGradeCorCodigoAuxProduto(CoreRequestContext request) throws ExceptionService {
        String codigoProduto = (String) request.getAttribute("produto");
        System.out.println("pesquisando codigo auxiliar "+codigoProduto);
        try {
            // Fetch joins load the grade and product with the variant, so callers can read them
            // without further queries.
            Query q = CoreBdUtil.getInstance().getSession().createQuery("select gc from GradeCor gc  inner join fetch gc.produtoGrade pg inner join fetch pg.produto p where p.codigoAuxiliar =:codigoAux and   gc.ativo = :ativo");
            q.setString("codigoAux", codigoProduto);
            q.setShort("ativo", (short) 1);
            // Limiting the query to one row keeps uniqueResult from throwing when several active
            // variants share the code; which row is returned is not ordered.
            q.setMaxResults(1);
            GradeCor gc = (GradeCor) q.uniqueResult();
            if(gc==null){
                return null;
            }
            return gc;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public GradeCor pesquisarGradeCorIDProduto(CoreRequestContext request) throws ExceptionService {
        String codigoProduto = (String) request.getAttribute("produto");
        System.out.println("pesquisando identificador "+codigoProduto);
        try {
            Query q = CoreBdUtil.getInstance().getSession().createQuery("select gc from GradeCor gc  inner join fetch gc.produtoGrade pg inner join fetch  pg.produto p where p.identificador =:codigoAux and gc.ativo = :ativo");
            // A non-numeric or null attribute makes Long.valueOf throw NumberFormatException,
            // which the catch below turns into a null result.
            q.setLong("codigoAux", Long.valueOf(codigoProduto));
            q.setShort("ativo", (short) 1);
            q.setMaxResults(1);
            GradeCor gc = (GradeCor) q.uniqueResult();
            if(gc==null){
                return null;
            }
            return gc;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public GradeCor pesquisarGradeCorCodBarrasProduto(CoreRequestContext request) throws ExceptionService {
        String codigoProduto = (String) request.getAttribute("produto");
        System.out.println("pesquisando codigo barras "+codigoProduto);
        try {
            // The inner join to codigoBarras drops products that have no barcode, and matching is
            // exact string equality.
            Query q = CoreBdUtil.getInstance().getSession().createQuery("select gc from GradeCor gc  inner join fetch gc.produtoGrade pg inner join fetch pg.produto p inner join p.codigoBarras cb where cb.codigoBarras =:codigoAux and gc.ativo = :ativo");
            q.setString("codigoAux", codigoProduto);
            q.setShort("ativo", (short) 1);
            q.setMaxResults(1);
            GradeCor gc = (GradeCor) q.uniqueResult();
            if(gc==null){
                return null;
            }
            return gc;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }



    public PedidoComercio pesquisarPedidoAbertoPorNumeroCartao(String numeroCartao, Empresa empresa) {
        // An order counts as open when its status is null or 0. For example, an order with status
        // 1 on the same card is skipped. With no match, uniqueResult returns null.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("from PedidoComercio p left join fetch p.itensPedido i  where p.cartaoConsumo.numeroCartao = :cartao and p.empresa = :empresa and (p.statusPedido is null or p.statusPedido=:statusPedido)");
        q.setString("cartao", numeroCartao);
        q.setShort("statusPedido", (short) 0);
        q.setEntity("empresa", empresa);
        q.setMaxResults(1);
        return (PedidoComercio) q.uniqueResult();
    }
}
