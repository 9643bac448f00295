/*
 * Builds a company's inventory rows (InventarioSped) at an inventory date from three lists joined
 * in a fixed order: own stock, own stock held by third parties, and third-party stock held by the
 * company. Own stock comes from SaldoEstoqueUtilities. Both third-party lists come from one native
 * SQL query over saldo_estoque_terceiros_2014, run first with stock type 6 and then with type 2.
 * The company's accounting record is read once and passed to every step. Own-stock rows take their
 * account from that record or from the product, while third-party rows always need accounts from
 * the record.
 */
package selverio.service.impl.spedfiscal.versao007.util.blocoh;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoH {

    /**
     * Busca o saldo de todos os produtos na data do inventario: estoque proprio,
     * estoque meu em poder de terceiros e estoque de terceiros em meu poder.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        // This may be null when the company has no accounting record; the company account then
        // stays unset, and a third-party row stops with the message of its missing account.
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        // The own-stock list is a fresh ArrayList, so the two third-party lists can be appended to
        // it. Row order is own stock, then type 6, then type 2.
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        // A missing account in the type 6 rows throws before the type 2 query runs, so no partial
        // list is returned.
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
        // Requests product-level balances with the TIPO_SALDO_QTQ_MAIOR_0 quantity filter and full
        // quantity/value loading, across all availability types but only own-stock centers. The
        // same company is passed in both company arguments.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null
        );
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            // The unit value is the balance's average value, not the item value divided by
            // quantity.
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // tipoBuscaPlanoConta is unboxed here, so it must not be null. Any value other than
            // BUSCAR_CADASTRO_EMPRESA uses the product's own account.
            if (tipoBuscaPlanoConta.shortValue() == SpedFiscalConstants.BUSCAR_CADASTRO_EMPRESA) {
                r.setPlanoConta(contabil != null ? contabil.getPlanoContaEstProprio() : null);
            } else {
                r.setPlanoConta(p.getPlanoConta());
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * Passes stock type 6. Because the shared method tests only for 2, these rows get indicator 1
     * and the PlanoContaEstTercMeu account.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta);
    }

    /**
     * tipoBuscaPlanoConta is accepted but not read here. Third-party rows always take their
     * account from contabil.
     */
    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Two selects joined by union all. The first links balances to items of the company's own
        // invoices, and the second links them to items of third-party invoices. Each groups by
        // person and product, so one pair can yield two rows, one per branch. Value is qty × (unit
        // price / conversion factor), with the unit cost cast to 6 decimals. For example, 10 units
        // at 5.00 with factor 2 plus 4 units at 3.00 with factor 1 give 14 units and 37.00, so the
        // average is 37.00 / 14 = 2.64.
        String sql = "select " +
                "sum(s.qtd_saldo) as sum_quantidade, " +
                " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, " +
                " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) " +
                " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio," +
                " s.id_pessoa as id_pessoa," +
                " ip.id_produto as id_produto " +

                " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa" +
                ", 0, 99999) s " +

                " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria" +
                " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria" +
                " group by s.id_pessoa, ip.id_produto" +

                " union all " +

                " select " +
                " sum(s.qtd_saldo) as sum_quantidade, " +
                " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor," +
                " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) " +
                " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio," +
                " s.id_pessoa as id_pessoa," +
                " it.id_produto as id_produto " +

                " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s" +

                " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros" +
                " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros" +
                " group by s.id_pessoa, it.id_produto";


        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // Turns each result row into a map keyed by column label. The reads below use upper-case
        // keys and expect the Integer and BigDecimal types the driver returns.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();

        for (Object o : prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Each row loads its product and, further down, its person by primary key, so a list
            // of n rows makes 2n extra lookups.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), ((Integer) h.get("ID_PRODUTO")).longValue());
            r.setProduto(produto);
            // The numeric sums are converted to double for the InventarioSped setters.
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Type 2 is stock held for others. The check runs per row, so an empty result never
            // throws even when the account is missing.
            if (tpEstoque == 2) {
                if (contabil == null || contabil.getPlanoContaEstTercOutros() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
                }
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
            } else {
                if (contabil == null || contabil.getPlanoContaEstTercMeu() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
                }
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
            }
            // The person is the counterparty that the query grouped by.
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), ((Integer) h.get("ID_PESSOA")).longValue());
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Retorna o saldo de estoque de terceiros em poder do informante.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        // Passes stock type 2, which selects indicator 2 and the PlanoContaEstTercOutros account.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta);
    }

    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        // Limiting to one row keeps uniqueResult from failing when a company has several
        // accounting records. It returns null when there are none.
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }
}
