/*
 * Builds the inventory list of InventarioSped records for one company at an inventory date, in
 * three parts appended in order: own stock read through SaldoEstoqueUtilities, then third-party
 * balances from a native SQL query run with stock type 6 and then with type 2.
 * getSaldoTodosProdutos reads the company's EmpresaContabilidade once and hands it to every part,
 * where it supplies the accounting account of each record. All queries run on the session returned
 * by CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao009.util.blocoh;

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
     * The returned list is the own-stock list with the other two appended to it in place; a
     * SpedWritterException from either third-party part ends the call with no partial result.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        // May be null when the company has no accounting record; own stock accepts that, but any
        // third-party row then raises SpedWritterException.
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
        // Asks only for balances with quantity above zero, loading both quantity and value, over
        // stock centres of every availability but only of the own-stock kind.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            // The unit value is the balance's average value as given, not recomputed from vlrItem
            // over the quantity.
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // tipoBuscaPlanoConta must not be null, as it is unboxed here; when it equals
            // BUSCAR_CADASTRO_EMPRESA the account is the company's own-stock account, or null with
            // no accounting record, and any other value takes the product's own account.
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
     * Stock type 6 yields rows marked EST_TERCEIROS_EM_PODER_TERCEIROS_1 with the company's
     * getPlanoContaEstTercMeu account.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta);
    }

    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Two halves joined by union all, for balances linked to items of own notes and then to
        // items of third-party notes, each grouped by person and product, so one pair can give two
        // rows. Each balance is valued at quantity times unit price over conversion factor,
        // rounded to six places; valor_medio is the value sum rounded to two places divided by the
        // quantity sum. Example: quantities 10 and 5 at price 12 with factor 2 give 6.000000 each,
        // sum_valor 90, sum_quantidade 15 and valor_medio 6.00.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + "inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
                + "group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + "inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
                + "group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        // Both halves use the same named parameters, so each value is bound once and reaches both
        // calls to saldo_estoque_terceiros_2014.
        q.setDate("dataInventario", dataInventario);
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // Each row becomes a map keyed by column alias; the reads below use the upper-case forms
        // of those aliases, with ids cast to Integer and sums to BigDecimal.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Every row costs one primary-key lookup for the product and, further down, one for
            // the person.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
            r.setProduto(produto);
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // The account check runs per row, so with no rows a missing account raises nothing;
            // type 2 needs getPlanoContaEstTercOutros, any other type needs
            // getPlanoContaEstTercMeu, and the first row lacking it aborts the whole build.
            if (tpEstoque == 2) {
                if (contabil == null || contabil.getPlanoContaEstTercOutros() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
                } else {
                    r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
                    r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
                }
            } else {
                if (contabil == null || contabil.getPlanoContaEstTercMeu() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
                } else {
                    r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
                    r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
                }
            }
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue()));
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Stock type 2 yields rows marked EST_TERCEIROS_EM_MEU_PODER_2 with the company's
     * getPlanoContaEstTercOutros account.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta);
    }

    /**
     * setMaxResults(1) keeps uniqueResult from failing when the company has several records,
     * returning one of them with no ordering, or null when there is none.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }
}
