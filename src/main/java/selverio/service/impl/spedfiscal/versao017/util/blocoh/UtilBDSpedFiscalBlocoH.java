/*
 * Builds the inventory rows (InventarioSped) for a company at a given date. getSaldoTodosProdutos
 * loads the company's accounting settings once, passes them to three finders and joins their lists
 * in a fixed order. Own stock comes from SaldoEstoqueUtilities. The two third-party kinds share
 * one native SQL query over saldo_estoque_terceiros_2014 and differ only in the stock type, 6 or
 * 2. For each grouped row, the Produto and Pessoa are then loaded by primary key. The accounting
 * account comes either from the company settings or from the product. Missing third-party accounts
 * abort the whole call.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocoh;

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
     * Rows come out in order: own stock, then stock type 6, then stock type 2.
     * listNaoTipoMovimento must not be null, because its size is read while the SQL is built.
     * tipoBuscaPlanoConta only affects own-stock rows.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta,
            List<SpedFiscalTipoMovimento> listNaoTipoMovimento)
            throws ExceptionService, SpedWritterException {
        // This may be null. Own-stock rows then get no account, while the first third-party row
        // throws.
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        // The own-stock list is a new ArrayList, so appending to it here is allowed. If a later
        // finder throws, no partial list is returned.
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
        // The same company is passed both as the filter and as the owner of the balances,
        // restricted to the own-stock centre type.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            // Every element must be a SaldoEstoqueGeral, or the cast fails.
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // With BUSCAR_CADASTRO_EMPRESA, a company with no accounting record leaves the account
            // unset.
            if (tipoBuscaPlanoConta.shortValue() == SpedFiscalConstants.BUSCAR_CADASTRO_EMPRESA) {
                r.setPlanoConta(contabil != null ? contabil.getPlanoContaEstProprio() : null);
            } else {
                // Any other search mode takes the account from the product's own record.
                r.setPlanoConta(p.getPlanoConta());
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * Stock type 6 gives rows marked as the company's stock held by third parties (see the else
     * branch in findSaldoTodosProdutosTerc). tipoBuscaPlanoConta is passed on but never read
     * there.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa,
            EmpresaContabilidade contabil, Short tipoBuscaPlanoConta,
            List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque,
            EmpresaContabilidade contabil, Short tipoBuscaPlanoConta,
            List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Three branches are joined with union all: own notes with entrada_saida 2, own notes with
        // entrada_saida 1, and received notes with no direction filter. Each branch groups by
        // person and product, so the same pair can return up to three rows. valor_medio is
        // sum_valor divided by the quantity at numeric(18,6). For example, 10 units at 5.00 plus 5
        // at 8.00, each with factor 1, give 90 over 15, which is 6.000000.
        String sql = "";
        sql += " select "
                + "sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(18,6)) "
                + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + "inner join item_nota_propria        ip on ip.id_item_nota_propria        = gip.id_item_nota_fiscal_propria "
                + "inner join nota_propria              n on n.id_nota_propria              = ip.id_nota_fiscal_propria "
                + "inner join natureza_operacao        ns on ns.id_natureza_operacao        = n.id_natureza_operacao "
                + "where ns.entrada_saida = 2";

        // There is one placeholder per excluded movement type, numbered from 1. For example, two
        // types add tipoMovimento1 and tipoMovimento2. The same names are reused in every branch,
        // so one binding covers all three.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            sql += " AND ns.id_tipo_movimento <> :tipoMovimento" + i;
        }
        sql += " group by s.id_pessoa, ip.id_produto ";

        // union all keeps rows from different branches even when they repeat a person and product
        // pair.
        sql += " union all ";
        sql += " "
                + "select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ipp.valor_unitario / ipp.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ipp.valor_unitario / ipp.fator_conversao as numeric(18,6))) as numeric(18,6)) "
                + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, ipp.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gipp on gipp.id_grade_item_nota_propria "
                + "= s.id_grade_item_nota_propria "
                + "inner join item_nota_propria        ipp on ipp.id_item_nota_propria        = gipp.id_item_nota_fiscal_propria "
                + "inner join nota_propria              np on np.id_nota_propria              = ipp.id_nota_fiscal_propria "
                + "inner join natureza_operacao        nsp on nsp.id_natureza_operacao        = np.id_natureza_operacao "
                + "where nsp.entrada_saida = 1";
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            sql += " AND nsp.id_tipo_movimento <> :tipoMovimento" + i;
        }
        sql += " group by s.id_pessoa, ipp.id_produto ";

        sql += " union all ";
        sql += " " + "select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(18,6))"
                + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + "inner join item_nota_terceiros        it on it.id_item_nota_terceiros        = git.id_item_nota_terceiros "
                + "inner join natureza_operacao          na on na.id_natureza_operacao          = it.id_natureza_operacao";
        // this part has no WHERE yet, so the first filter opens it
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            if (i == 1) {
                sql += " WHERE na.id_tipo_movimento <> :tipoMovimento" + i;
            } else {
                sql += " AND na.id_tipo_movimento <> :tipoMovimento" + i;
            }

        }
        sql += " group by s.id_pessoa, it.id_produto";

        // A native SQL query is used because the stock balance comes from a database function.
        // Named parameters that appear in several branches are bound once.
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        int i = 1;
        // The numbering matches the loops that built the SQL: both start at 1 and run over the
        // same list. This gives each placeholder exactly one value.
        for (SpedFiscalTipoMovimento f : listNaoTipoMovimento) {
            q.setLong("tipoMovimento" + i, f.getTipoMovimento().getIdentificador());
            i++;
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();

        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Each result row triggers separate primary-key lookups for the product and the
            // person. The casts assume the driver returns Integer identifiers, Double sums and a
            // BigDecimal average.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(),
                    ((Integer) h.get("ID_PRODUTO")).longValue());
            r.setProduto(produto);
            r.setQuantidade((Double) h.get("SUM_QUANTIDADE"));
            r.setVlrItem((Double) h.get("SUM_VALOR"));
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Type 2 marks third-party stock held by the company, using the "outros" account. Any
            // other type marks the company's stock held by third parties, using the "meu" account.
            // The check runs per row, so an empty result never throws even when the account is
            // missing.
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


            // The person is the counterparty identified by the balance function's id_pessoa.
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(),
                    ((Integer) h.get("ID_PESSOA")).longValue());
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Stock type 2 gives rows marked as third-party stock in the company's possession.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa,
            EmpresaContabilidade contabil, Short tipoBuscaPlanoConta,
            List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * setMaxResults(1) keeps uniqueResult from failing when the company has several accounting
     * records. The method returns null when it has none.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria crit = s.createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.setMaxResults(1);
        EmpresaContabilidade c = (EmpresaContabilidade) crit.uniqueResult();
        return c;
    }
}
