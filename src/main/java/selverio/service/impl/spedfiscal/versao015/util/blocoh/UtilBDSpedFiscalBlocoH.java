/*
 * Builds the inventory rows for SPED fiscal block H as InventarioSped objects.
 * getSaldoTodosProdutos reads the company's accounting setup once, then joins three lists: own
 * stock taken from SaldoEstoqueUtilities, and two third-party stock lists from one native SQL
 * query, run first with stock type 6 and then with stock type 2. Each third-party row is a sum per
 * person and product, and its Produto and Pessoa entities are looked up again by primary key. All
 * queries use the shared session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao015.util.blocoh;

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

    /**
     * The result holds own stock first, then the type 6 rows, then the type 2 rows. The list from
     * findSaldoTodosProdutosProprio is a fresh ArrayList, so appending to it touches no shared
     * state. A missing accounting setup is passed on as null, and only the third-party path fails
     * on it.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
        // Asks for product balances at the inventory date, using the enum constants for own stock
        // centers and for balances above zero. Each SaldoEstoqueGeral it returns becomes one
        // InventarioSped row.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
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
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // tipoBuscaPlanoConta is unboxed here, so it must be non-null. In the company lookup
            // mode the account comes from the accounting setup, or is null if there is none; any
            // other value takes the product's own account.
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
     * Public wrapper for stock type 6. In findSaldoTodosProdutosTerc its rows get the
     * EST_TERCEIROS_EM_PODER_TERCEIROS_1 indicator and the PlanoContaEstTercMeu account.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Two aggregates are joined by union all: the first half walks own notes (nota_propria)
        // and the second walks third-party notes (nota_terceiros), and both are fed by the
        // saldo_estoque_terceiros_2014 function. The unit value is valor_unitario divided by
        // fator_conversao, and valor_medio is the rounded total divided by the total quantity. For
        // example, 3 units at 10/1 and 2 units at 12/2 give sum_valor 42, sum_quantidade 5 and
        // valor_medio 8.40.
        String sql
            = "select sum(s.qtd_saldo) as sum_quantidade, "
            + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
            + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
            + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
            + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
            + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
            + "inner join item_nota_propria        ip on ip.id_item_nota_propria        = gip.id_item_nota_fiscal_propria "
            + "inner join nota_propria              n on n.id_nota_propria              = ip.id_nota_fiscal_propria "
            + "inner join natureza_operacao        ns on ns.id_natureza_operacao        = n.id_natureza_operacao";
        // excludes each of the given movement types
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            // The first exclusion opens the WHERE clause and later ones are chained with AND. An
            // empty list leaves this half unfiltered, and the list must not be null.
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
            + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) "
            + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
            + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
            + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
            + "inner join item_nota_terceiros        it on it.id_item_nota_terceiros        = git.id_item_nota_terceiros "
            + "inner join natureza_operacao          na on na.id_natureza_operacao          = it.id_natureza_operacao";
        // The same placeholder names are repeated for the second half, so each tipoMovimentoN is
        // bound once below and applies to both halves.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            if (i == 1) {
                sql += " WHERE na.id_tipo_movimento <> :tipoMovimento" + i;
            } else {
                sql += " AND na.id_tipo_movimento <> :tipoMovimento" + i;
            }
        }
        sql += " group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        // The same date, company and tipoEstoque values bind both halves of the union.
        q.setDate("dataInventario", dataInventario);
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // Numbering starts at 1 and follows list order, which matches the names appended while the
        // SQL was built; any mismatch would leave a parameter unbound.
        int i = 1;
        for (SpedFiscalTipoMovimento f : listNaoTipoMovimento) {
            q.setLong("tipoMovimento" + i, f.getTipoMovimento().getIdentificador());
            i++;
        }
        // Each row comes back as a map from column alias to value.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            // Columns are read under upper-case alias keys. Ids arrive as Integer and are
            // converted to long, and sums arrive as BigDecimal and are converted to double.
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Each row costs one primary-key lookup for the product and another, below, for the
            // person.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
            r.setProduto(produto);
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Type 2 rows need PlanoContaEstTercOutros and any other type needs
            // PlanoContaEstTercMeu. If the setup or the account is missing, the whole export stops
            // with SpedWritterException rather than writing a row without an account.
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
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue()));
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Stock type 2 variant, whose rows take the EST_TERCEIROS_EM_MEU_PODER_2 indicator.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * setMaxResults(1) keeps uniqueResult from failing when a company has several accounting
     * records, and the method returns null when there is none.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }

}
