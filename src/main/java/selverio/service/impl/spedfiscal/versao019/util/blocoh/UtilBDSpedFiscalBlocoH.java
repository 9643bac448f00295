/*
 * Builds InventarioSped rows that give product stock balances for a company at an inventory date.
 * Own stock comes from SaldoEstoqueUtilities. Stock of types 6 and 2 comes from one native SQL
 * union over the function saldo_estoque_terceiros_2014, and its rows are merged in Java per person
 * and product. getSaldoTodosProdutos loads the EmpresaContabilidade once and passes it to each
 * finder. That record supplies the accounting account of each row, except for own stock when the
 * account is taken from the product.
 */
package selverio.service.impl.spedfiscal.versao019.util.blocoh;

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
import com.touchcomp.basementortools.tools.methods.ToolMethods;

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
     * Order of the result is own stock first, then stock held by third parties, then third-party
     * stock held by the company. A missing EmpresaContabilidade leaves the company account unset
     * and stops a third-party row with the message of its missing account.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {

        // Runs before any finder, so all three finders share the same record. The value may be
        // null, which the finders handle in different ways.
        EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);
        // The own-stock finder returns a new ArrayList, so the rows of the other two finders can
        // be appended to it directly.
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
        return result;
    }

    /**
     * Asks the balance utility for own-centre stock, with any availability, quantity greater than
     * zero, and quantity and value both loaded. Each balance becomes one row with property
     * indicator 0, where the average value serves as the unit price.
     */
    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {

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
                null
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
            // When the search type equals BUSCAR_CADASTRO_EMPRESA, the company's own-stock account
            // is used, or null if there is no contabil record. Any other search type takes the
            // account from the product.
            if (tipoBuscaPlanoConta == SpedFiscalConstants.BUSCAR_CADASTRO_EMPRESA) {
                r.setPlanoConta(contabil != null ? contabil.getPlanoContaEstProprio() : null);
            } else {
                r.setPlanoConta(p.getPlanoConta());
            }
            dados.add(r);
        }
        return dados;
    }

    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        // Passes stock type 6 to the shared query; findSaldoTodosProdutosPoderInformante passes 2
        // instead.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {

        Session s = CoreBdUtil.getInstance().getSession();
        String sql = "";
        // The first branch takes own-note items whose operation nature has entrada_saida 2 and
        // sums them per person and product. The value is the quantity times the unit price divided
        // by the conversion factor, cast to six decimals. The average is that value over the
        // quantity. For example, quantity 4, price 12 and factor 2 give a unit value of 6, a value
        // of 24 and an average of 6.
        sql += " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(18,6)) "
                + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, "
                + "ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + " inner join item_nota_propria        ip on ip.id_item_nota_propria        = gip.id_item_nota_fiscal_propria"
                + " inner join nota_propria              n on n.id_nota_propria              = ip.id_nota_fiscal_propria"
                + " inner join natureza_operacao        ns on ns.id_natureza_operacao        = n.id_natureza_operacao"
                + " where ns.entrada_saida = 2";

        // Adds one exclusion per ignored movement type, named tipoMovimento1 to tipoMovimentoN.
        // The clauses join with AND because this branch already has a WHERE.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            sql += " AND ns.id_tipo_movimento <> :tipoMovimento" + i;
        }

        sql += " group by s.id_pessoa, ip.id_produto ";
        // union all keeps rows from different branches even when they repeat a person and product.
        // The Java loop further down merges those rows.
        sql += " union all ";

        // The second branch takes own-note entries (entrada_saida 1), also at the unit price
        // divided by the conversion factor.
        sql
                += " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ipp.valor_unitario / ipp.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ipp.valor_unitario / ipp.fator_conversao as numeric(18,6))) as numeric(18,6)) "
                + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, "
                + "ipp.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gipp on gipp.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + " inner join item_nota_propria        ipp on ipp.id_item_nota_propria        = gipp.id_item_nota_fiscal_propria"
                + " inner join nota_propria              np on np.id_nota_propria              = ipp.id_nota_fiscal_propria"
                + " inner join natureza_operacao        nsp on nsp.id_natureza_operacao        = np.id_natureza_operacao"
                + " where nsp.entrada_saida = 1";

        // Reuses the same parameter names as the first branch, so a single binding per name covers
        // every branch.
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {

            sql += " AND nsp.id_tipo_movimento <> :tipoMovimento" + i;
        }

        sql += " group by s.id_pessoa, ipp.id_produto ";
        sql += " union all ";

        // The third branch reads third-party note items and reaches the operation nature through
        // the item itself. It has no entrada_saida filter.
        sql
                += " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(18,6)) "
                + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, "
                + "s.id_pessoa as id_pessoa, "
                + "it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
                + " inner join item_nota_terceiros        it on it.id_item_nota_terceiros        = git.id_item_nota_terceiros"
                + " inner join natureza_operacao          na on na.id_natureza_operacao          = it.id_natureza_operacao";

        //insere filtro para tipo movimento que deve ser ignorado
        for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
            // This branch starts without a WHERE, so the first exclusion must open one. An empty
            // list leaves the branch with no filter at all.
            if (i == 1) {
                sql += " WHERE na.id_tipo_movimento <> :tipoMovimento" + i;
            } else {
                sql += " AND na.id_tipo_movimento <> :tipoMovimento" + i;
            }
        }
        sql += " group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        // The function takes the company as an integer id, so the identifier is narrowed with
        // intValue.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // se existir um filtro para tipo movimento
        int i = 1;

        // Binds the parameters in list order, matching the numbering 1 to N used when the clauses
        // were built.
        for (SpedFiscalTipoMovimento f : listNaoTipoMovimento) {

            q.setLong("tipoMovimento" + i, f.getTipoMovimento().getIdentificador());
            i++;
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<InventarioSped> dados = new ArrayList();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            // The query returns the ids as Integer, and they are widened to Long so they can be
            // compared with the entity identifiers.
            Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();

            Boolean achou = false;

            // The union can yield the same person and product from different branches. Those rows
            // are merged by adding quantity and value. The unit price is recomputed as value over
            // quantity.
            for (InventarioSped inv : dados) {
                //Se existe inventario para a pessoa e produto
                if (ToolMethods.isEquals(inv.getPessoa().getIdentificador(), idPessoa) && ToolMethods.isEquals(inv.getProduto().getIdentificador(), idProduto)) {
                    // For example, an existing row with quantity 4 and value 24 plus a new row
                    // with quantity 2 and value 18 becomes quantity 6 and value 42. The unit price
                    // becomes 7.
                    inv.setQuantidade(inv.getQuantidade() + (Double) h.get("SUM_QUANTIDADE"));
                    inv.setVlrItem(inv.getVlrItem() + (Double) h.get("SUM_VALOR"));
                    inv.setVlrUnitario(inv.getVlrItem() / inv.getQuantidade());
                    achou = true;
                }
            }

            // The first row for a person and product loads the product and the person by primary
            // key. Its unit price comes from the SQL average, which arrives as BigDecimal.
            if (!achou) {

                InventarioSped r = new InventarioSped();
                Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), idProduto);
                r.setProduto(produto);
                r.setQuantidade((Double) h.get("SUM_QUANTIDADE"));
                r.setVlrItem((Double) h.get("SUM_VALOR"));
                r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
                // Stock type 2 gives indicator 2 and the account for third-party stock held by the
                // company. Any other type gives indicator 1 and the account for own stock held by
                // others. A missing account throws SpedWritterException and ends the whole call.
                // This happens only when at least one row exists.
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
                Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                r.setPessoa(p);
                dados.add(r);
            }
        }
        return dados;
    }

    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
        // Passes stock type 2 to the shared query, so its rows get indicator 2.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
    }

    /**
     * Returns null when the company has no record. setMaxResults(1) keeps uniqueResult from
     * failing when several records exist, and the first row returned is used.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
        crit.add(Restrictions.eq("empresa", empresa));
        crit.setMaxResults(1);
        return (EmpresaContabilidade) crit.uniqueResult();
    }
}
