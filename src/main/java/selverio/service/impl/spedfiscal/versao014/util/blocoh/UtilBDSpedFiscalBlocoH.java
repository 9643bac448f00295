/*
 * Builds stock inventory rows (InventarioSped) for a company at a given date, joining the
 * company's own stock with stock that involves third parties. Own stock comes from
 * SaldoEstoqueUtilities, and its account comes either from the company's accounting setup or from
 * each product. Third-party stock comes from one native SQL query over the database function
 * saldo_estoque_terceiros_2014, which runs once with stock type 6 and once with type 2 and leaves
 * out the given movement types. Every path maps its rows to InventarioSped with an ownership
 * indicator, and the company accounting record is read once and shared by all three.
 */
package selverio.service.impl.spedfiscal.versao014.util.blocoh;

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
     * Returns the own rows first, then the rows for type 6, then those for type 2, all appended to
     * the own-path list. If either later call lacks an account, it throws and no partial list is
     * returned.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
        // Asks for product-level balances at the inventory date, limited to own-property stock
        // centres, with the company passed in two argument positions.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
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
                null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            // Quantity, total value and average unit value are copied from the balance without
            // being recalculated.
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // When the account comes from the company setup, the own-stock account is used, and it
            // stays null if the company has no accounting record. Otherwise each product's own
            // account is used.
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
     * Third-party stock for type code 6, which the row mapping tags as the company's stock held by
     * others.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * Unites two branches, one over the company's own notes and one over notes from others, each
     * grouped by person and product, so one product and person pair can yield two rows.
     */
    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each unit value is valor_unitario divided by fator_conversao, kept to six decimals and
        // weighted by the balance quantity: 12 over 6 gives 2.000000, and times qtd_saldo 3 gives
        // 6. valor_medio is the summed value rounded to two decimals and divided by the summed
        // quantity, so 10.00 over 4 gives 2.50.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade,  sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor,  cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2))  / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + " inner join item_nota_propria        ip on ip.id_item_nota_propria        = gip.id_item_nota_fiscal_propria"
                + " inner join nota_propria              n on n.id_nota_propria              = ip.id_nota_fiscal_propria"
                + " inner join natureza_operacao        ns on ns.id_natureza_operacao        = n.id_natureza_operacao";
        // Adds one exclusion per movement type, WHERE for the first and AND for the rest. Two
        // types give ns.id_tipo_movimento <> :tipoMovimento1 AND ns.id_tipo_movimento <>
        // :tipoMovimento2, and an empty list adds no filter.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            if (i == 1) {
                sql += " WHERE ns.id_tipo_movimento <> :tipoMovimento" + i;
            } else {
                sql += " AND ns.id_tipo_movimento <> :tipoMovimento" + i;
            }
        }
        sql += " group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade,  sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor,  cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2))  / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
                + " inner join item_nota_terceiros        it on it.id_item_nota_terceiros        = git.id_item_nota_terceiros"
                + " inner join natureza_operacao          na on na.id_natureza_operacao          = it.id_natureza_operacao";
        // Builds the same filter for the second branch with the same names tipoMovimento1..n, so
        // binding each name once covers both branches.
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
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // Numbering starts at 1 and follows the list order, matching the placeholders built above.
        int i = 1;
        for (SpedFiscalTipoMovimento f : listNaoTipoMovimento) {
            q.setLong("tipoMovimento" + i, f.getTipoMovimento().getIdentificador());
            i++;
        }
        // Each row becomes a map keyed by column alias. The code below reads those keys in upper
        // case and casts ids to Integer and sums to BigDecimal.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Product and person are each loaded by primary key once per result row.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
            r.setProduto(produto);
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Type 2 marks third-party stock in the company's possession, and any other type, here
            // 6, marks the company's stock held by others. The matching account must be set on the
            // accounting record, or the whole run fails with SpedWritterException.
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
     * Third-party stock for type code 2, held by the company.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        // At most one row is fetched, so uniqueResult returns one matching record, or null when
        // the company has none.
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }
}
