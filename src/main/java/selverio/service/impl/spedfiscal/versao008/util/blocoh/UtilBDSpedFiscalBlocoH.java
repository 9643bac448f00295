/*
 * Builds the rows of a stock inventory for one company at one date as InventarioSped objects, in
 * three groups. The groups are own stock, stock type 6 and stock type 2; the last two take the
 * third-party indicators and accounts. The public entry point reads the company's accounting
 * settings once and passes them to every group. Own stock comes from SaldoEstoqueUtilities. Both
 * third-party groups share one native SQL query that differs only in the stock type code. Rows are
 * appended in that group order, and all queries run on the session obtained from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao008.util.blocoh;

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
     * The result is the own-stock list with the type 6 rows and then the type 2 rows added to it.
     * A SpedWritterException raised in either third-party group ends the whole call, and no
     * partial list is returned.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        // Reads the company's accounting settings only once. They can be null; the company
        // account then stays unset, and a third-party row stops with its missing-account message.
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        // findSaldoTodosProdutosProprio returns a new ArrayList, so the addAll calls below can
        // extend it in place.
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService{
        // Requests product-level balances with quantity above zero, loading both quantity and
        // value, from own-property stock centres of any availability.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // tipoBuscaPlanoConta must not be null because shortValue() is called on it.
            // BUSCAR_CADASTRO_EMPRESA takes the company's own-stock account, and any other value
            // takes the product's own account.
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
     * This method is public, so callers can fetch the type 6 group on its own. Type 6 falls into
     * the else branch below, which requires the account for the company's stock held by others.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta);
    }

    /**
     * Turns each grouped query row into an InventarioSped. The product and the person are loaded
     * by primary key, and the indicator and account are chosen from tpEstoque.
     */
    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each item's unit price is divided by its conversion factor and kept at 6 decimals before
        // it is multiplied by the balance quantity. valor_medio is the value sum, rounded to 2
        // decimals, divided by the quantity sum. Example: quantities 4 and 6 at unit price 10 with
        // factor 2 give sum_valor 50.00 and valor_medio 50.00 / 10 = 5.00. Because of union all, a
        // person and product found in both branches produces two rows.
        String sql = "select "
                + "sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria"
                + " group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
                + " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros"
                + " group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        // empresa.getIdentificador() must be non-null; it is bound as an int.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // The transformer returns each row as a map keyed by column alias. The lookups below use
        // upper-case keys.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Each row costs two extra primary-key lookups, the product here and the person below.
            // The ids arrive as Integer and are widened to long.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), ((Integer) h.get("ID_PRODUTO")).longValue());
            r.setProduto(produto);
            // The database sums come back as BigDecimal and are stored as double.
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Type 2 takes the indicator and account for third-party stock held by the company.
            // Any other type, which here can only be 6, takes those for the company's stock held
            // by others. The account check runs per row, so an empty query result never throws,
            // even when the account is missing.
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
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), ((Integer) h.get("ID_PESSOA")).longValue());
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Stock type 2 selects third-party goods held by the company; these rows follow the type 6
     * rows in the final list.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta);
    }

    /**
     * setMaxResults(1) stops uniqueResult from failing when the company has several settings
     * records. The first one returned is used, or null when there is none.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }
}
