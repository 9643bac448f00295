/*
 * Reads third-party stock balances from the database function SALDO_ESTOQUE_TERCEIROS using native
 * Hibernate SQL. One entry point takes its filters from a request context and queries balances as
 * of the current date, optionally narrowed to one product. It then passes the raw rows to a
 * private step that loads the matching grade entity for each row and pairs it with its balance.
 * The other entry point sums the balance of one product as of a given date. Both methods get their
 * Hibernate session from the CoreBdUtil singleton.
 */
package selverio.dao.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class DAOSaldoEstoqueTerceiros extends CoreBaseDAO {

    /**
     * Reads tipoMovimento, produto and idEmpresa as Long and tipoEstoque as Short, so an attribute
     * of another type fails the cast. Only produto may be null, because the other three are
     * unboxed when they are bound as parameters.
     */
    public Object findItemTerceirosControleInterno(CoreRequestContext request) throws ExceptionDatabase {
        Long tipoMovimento = (Long) request.getAttribute("tipoMovimento");
        Long prod = (Long) request.getAttribute("produto");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        Short tipoEstoque = (Short) request.getAttribute("tipoEstoque");
        Session s = CoreBdUtil.getInstance().getSession();
        SQLQuery q;
        // With a product, rows are joined through grade_cor and produto_grade so that only
        // balances whose grade belongs to that product remain. The grade_cor join matches either
        // the own-note grade or the third-party grade.
        if (prod != null) {
            q = s.createSQLQuery(
                    "  select " +
                            " s.id_grade_item_nota_propria, " +
                            " s.id_grade_item_nota_terceiros, " +
                            " s.qtd_saldo " +
                            " from SALDO_ESTOQUE_TERCEIROS(0, 9999999, :tipoEstoque, Current_Date, :idEmp, :tipoMovimento) s  " +
                            " left join grade_item_nota_propria   gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria " +
                            " left join item_nota_propria          ip on  ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria " +
                            " left join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros      = s.id_grade_item_nota_terceiros " +
                            " left join item_nota_terceiros        it on  it.id_item_nota_terceiros      = s.id_item_nota_terceiros " +
                            " inner join grade_cor                 gc on (gc.id_grade_cor = gip.id_grade_cor) or (gc.id_grade_cor = git.id_grade_cor) " +
                            " inner join produto_grade pg on gc.id_produto_grade = pg.id_produto_grade " +
                            " where pg.id_produto = :id_produto ");
            q.setLong("id_produto", prod);
        } else {
            // Without a product, every balance row the function returns for the company is kept,
            // and DISTINCT drops repeated rows.
            q = s.createSQLQuery(
                    "  select "
                            + " distinct s.id_grade_item_nota_propria, "
                            + "          s.id_grade_item_nota_terceiros, "
                            + "          s.qtd_saldo from "
                            + " SALDO_ESTOQUE_TERCEIROS(0, 9999999, :tipoEstoque, Current_Date, :idEmp, :tipoMovimento) s ");
        }

        // These parameters appear in both query variants, so they are bound after the branch.
        q.setShort("tipoEstoque", tipoEstoque);
        q.setLong("idEmp", idEmpresa);
        q.setLong("tipoMovimento", tipoMovimento);
        List list = q.list();
        return processResult(list);
    }

    @Override
    public Class getVOClass() {
        return null;
    }

    /**
     * Turns each row of the form [own-note grade id, third-party grade id, balance] into a map
     * with the keys grade and SALDO. When both ids are set, the own-note id is used. A row with
     * neither id still adds an empty map, so the result always has one map per row. Null or empty
     * input gives an empty list.
     */
    private List processResult(List list) throws ExceptionDatabase {

        List aux = new ArrayList();
        if ((list != null) && (!list.isEmpty())) {
            for (Object o : list) {
                Object[] ob = (Object[]) o;
                HashMap h = new HashMap();
                Session s = CoreBdUtil.getInstance().getSession();
                if (ob[0] != null) {
                    Query q = s.createQuery("from GradeItemNotaFiscalPropria g " + "where g.identificador=:idItem");
                    // Ids arrive as Integer from the native query. uniqueResult throws if more
                    // than one entity has the same identificador.
                    q.setInteger("idItem", (Integer) ob[0]);
                    h.put("grade", q.uniqueResult());
                    h.put("SALDO", (BigDecimal) ob[2]);
                } else if (ob[1] != null) {
                    Query q = s.createQuery("from GradeItemNotaTerceiros g " + "where g.identificador=:idItem");
                    q.setInteger("idItem", (Integer) ob[1]);
                    h.put("grade", q.uniqueResult());
                    h.put("SALDO", (BigDecimal) ob[2]);
                }
                aux.add(h);
            }
        }
        return aux;
    }

    /**
     * Sums QTD_SALDO for one product as of dataSaldoAnterior. The product is matched through
     * either the third-party item or the own-note item that the balance row points to.
     */
    public Double findaSaldoTerceirosAnteriorByProduto(Integer tipoEstoque, Date dataSaldoAnterior, Long idEmpresa,
            Long tipoMovimento, Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " SELECT "
                + "     SUM(P.QTD_SALDO) "
                + " FROM SALDO_ESTOQUE_TERCEIROS ('0', '9999999', :tipoEstoque, :dataMovimento, :idEmpresa, :tipoMovimento) P "
                + " LEFT JOIN GRADE_ITEM_NOTA_PROPRIA   GIP ON GIP.ID_GRADE_ITEM_NOTA_PROPRIA   = P.ID_GRADE_ITEM_NOTA_PROPRIA "
                + " LEFT JOIN ITEM_NOTA_PROPRIA         IP ON IP.ID_ITEM_NOTA_PROPRIA   = GIP.ID_ITEM_NOTA_FISCAL_PROPRIA "
                + " LEFT JOIN grade_item_nota_terceiros GIT ON GIT.id_grade_item_nota_terceiros = P.id_grade_item_nota_terceiros "
                + " LEFT JOIN ITEM_NOTA_TERCEIROS       IT ON IT.ID_ITEM_NOTA_TERCEIROS = GIT.id_item_nota_terceiros "
                + " JOIN PRODUTO                        T ON ((T.ID_PRODUTO            = IT.ID_PRODUTO) "
                + "                                       OR (T.ID_PRODUTO             = IP.ID_PRODUTO)) "
                + " WHERE T.ID_PRODUTO = :idProduto ";

        SQLQuery q = s.createSQLQuery(query);
        q.setInteger("tipoEstoque", tipoEstoque);
        q.setDate("dataMovimento", dataSaldoAnterior);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("tipoMovimento", tipoMovimento);
        q.setLong("idProduto", idProduto);

        // SUM returns null when no row matches, and that becomes 0.0. The query runs twice here,
        // once for the null check and once for the value.
        return (q.uniqueResult() != null) ? ((BigDecimal)q.uniqueResult()).doubleValue() : 0.0;
    }
}
