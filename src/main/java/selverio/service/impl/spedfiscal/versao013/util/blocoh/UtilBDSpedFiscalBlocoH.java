/*
 * Builds the SPED Fiscal block H inventory for one company on one date as a list of InventarioSped
 * records. getSaldoTodosProdutos looks up the company's accounting settings once and joins three
 * lists: own stock from SaldoEstoqueUtilities, then two runs of one native SQL query with stock
 * types 6 and 2. The native query sums third-party stock balances per person and product from
 * invoice items and skips the movement types the caller lists. Each row's product and person are
 * then loaded separately and given a ledger account. All database access uses the session held by
 * CoreBdUtil, which this code neither opens nor closes.
 */
package selverio.service.impl.spedfiscal.versao013.util.blocoh;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscalTipoMovimento;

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

    /*
     * Junta os saldos de estoque proprio, de estoque meu em poder de terceiros
     * e de estoque de terceiros em poder do informante na data do inventario.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        // Looked up once and passed to all three finders. It is null when the company has no
        // EmpresaContabilidade row; the own-stock path accepts that, but the third-party path
        // throws as soon as it converts a row.
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        // The own-stock list is a new ArrayList, so the other two lists can be added to it; the
        // result holds own stock, then type 6 rows, then type 2 rows.
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        return result;
    }

    /**
     * Turns each balance that SaldoEstoqueUtilities returns for the inventory date into an
     * InventarioSped marked as own stock. tipoBuscaPlanoConta decides whether the ledger account
     * comes from the company settings or from the product.
     */
    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
        List saldos
                = SaldoEstoqueUtilities.findSaldoProdutoLista(
                        null,
                        null,
                        dataInventario,
                        empresa,
                        empresa,
                        EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                        EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                        EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                        EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                        EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                        null
                );

        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            //Produto, Qtd, Valor Item, Valor Unitario
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            // The unit value is the balance's own average value and is not recomputed here from
            // value and quantity.
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // When the caller asks for the company record, the own-stock account from
            // EmpresaContabilidade is used; otherwise the product's account is used.
            if (tipoBuscaPlanoConta == SpedFiscalConstants.BUSCAR_CADASTRO_EMPRESA) {
                // A company with no EmpresaContabilidade leaves the account unset.
                r.setPlanoConta(contabil != null ? contabil.getPlanoContaEstProprio() : null);
            } else {
                r.setPlanoConta(p.getPlanoConta());
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * Runs the shared query with stock type 6, so its rows take the non-2 branch below: indicator
     * 1 and the account for my stock held by third parties.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * Runs one native SQL union of own-invoice items and third-party-invoice items, both read from
     * saldo_estoque_terceiros_2014 for the given type, date and company and grouped by person and
     * product. tpEstoque 2 selects one indicator and account and any other value selects the
     * other. listNaoTipoMovimento must not be null, because its size drives the filters; an empty
     * list adds no filter.
     */
    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {

        Session s = CoreBdUtil.getInstance().getSession();
        // valor_medio divides the rounded total value by the total quantity. For example, balances
        // of 3 and 2 on items with valor_unitario 10 and fator_conversao 2 give a unit value of
        // 5.000000, sum_valor 25 and valor_medio 25.00 / 5 = 5.00.
        String sql
                = "select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + " inner join item_nota_propria        ip on ip.id_item_nota_propria        = gip.id_item_nota_fiscal_propria"
                + " inner join nota_propria              n on n.id_nota_propria              = ip.id_nota_fiscal_propria"
                + " inner join natureza_operacao        ns on ns.id_natureza_operacao        = n.id_natureza_operacao";

        // The first excluded movement type opens the WHERE clause and later ones are joined with
        // AND. Two entries append WHERE ns.id_tipo_movimento <> :tipoMovimento1 AND
        // ns.id_tipo_movimento <> :tipoMovimento2. This has to come before the group by that is
        // appended next.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {

            if (i == 1) {
                sql += " WHERE ns.id_tipo_movimento <> :tipoMovimento" + i;
            } else {
                sql += " AND ns.id_tipo_movimento <> :tipoMovimento" + i;
            }

        }

        sql += " group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2))  / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
                + " inner join item_nota_terceiros        it on it.id_item_nota_terceiros        = git.id_item_nota_terceiros"
                + " inner join natureza_operacao          na on na.id_natureza_operacao          = it.id_natureza_operacao";

        // The second half of the union repeats the filter with the same parameter names, so one
        // binding of tipoMovimento1..n applies to both halves.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {

            if (i == 1) {
                sql += " WHERE na.id_tipo_movimento <> :tipoMovimento" + i;
            } else {
                sql += " AND na.id_tipo_movimento <> :tipoMovimento" + i;
            }

        }

        sql += " group by s.id_pessoa, it.id_produto";

        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        // The company is bound by its identifier converted to int.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // Binds the parameters in list order starting at 1, which matches the numbering used by
        // both filter loops.
        int i = 1;
        for (SpedFiscalTipoMovimento f : listNaoTipoMovimento) {
            q.setLong("tipoMovimento" + i, f.getTipoMovimento().getIdentificador());
            i++;
        }
        // Each row becomes a map keyed by column alias and is read below as ID_PRODUTO,
        // SUM_QUANTIDADE and so on, so those keys must match the aliases as the query returns
        // them.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            //Produto, Qtd, Valor Item, Valor Unitario
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
            r.setProduto(produto);
            // The sums come back as BigDecimal and are stored as double.
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            //Estoque Terceiros
            if (tpEstoque == 2) {
                if (contabil == null || contabil.getPlanoContaEstTercOutros() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
                }
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
            } else {
                // Every other stock type needs the account for my stock held by third parties, and
                // the same abort rule applies.
                if (contabil == null || contabil.getPlanoContaEstTercMeu() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
                }
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
            }
            // Rows are grouped per person, so each record carries the Pessoa of its group.
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue()));
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Runs the shared query with stock type 2, giving indicator 2 and the account for third-party
     * stock held by me.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * setMaxResults(1) keeps uniqueResult from failing when several rows match the company.
     * Whichever row the database returns first is used, and null comes back when none exists.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }

}
