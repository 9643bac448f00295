/*
 * Builds the inventory rows (InventarioSped) of a company at an inventory date.
 * getSaldoTodosProdutos first maps the balances from SaldoEstoqueUtilities to rows marked
 * ESTOQUE_PROPRIO_0. It then appends the rows of two native SQL runs over the database function
 * saldo_estoque_terceiros_2014: one with stock type 6, marked EST_TERCEIROS_EM_PODER_TERCEIROS_1,
 * and one with type 2, marked EST_TERCEIROS_EM_MEU_PODER_2. The accounting record is looked up
 * once by getEmpresaContabilidade and passed to every step to supply the accounts. All work runs
 * in the session from the CoreBdUtil singleton.
 */
package selverio.service.impl.spedfiscal.versao020.util.blocoh;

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
	 * tipoBuscaPlanoConta must not be null, because the first step unboxes it.
	 * listNaoTipoMovimento must not be null either, because its size drives the SQL. The result
	 * holds the own rows first, then the type 6 rows, then the type 2 rows. A third-party row
	 * without its account aborts the whole call with SpedWritterException.
	 */
	public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
		// Can be null if the company has no EmpresaContabilidade. The company account then stays
		// unset, and a third-party row stops with the message of its missing account.
		EmpresaContabilidade contabil = getEmpresaContabilidade(empresa);

		List result;
		// The first list is a fresh ArrayList built in findSaldoTodosProdutosProprio, so the later
		// lists can be appended to it in place.
		result = this.findSaldoTodosProdutosProprio(dataInventario, empresa, contabil, tipoBuscaPlanoConta);
		result.addAll(this.findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
		result.addAll(this.findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento));
		return result;
	}

	private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta) throws ExceptionService {
		// The company is passed as both company arguments. Each returned element must be a
		// SaldoEstoqueGeral, as the cast below requires.
		List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa,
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
			r.setVlrUnitario(h.getValorMedio());
			r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
			// With BUSCAR_CADASTRO_EMPRESA, each own row gets getPlanoContaEstProprio from the
			// company record. With any other value the account comes from the product, so a
			// product without an account yields a row with none.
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
	 * Public entry for stock type 6. Its rows get the indicator EST_TERCEIROS_EM_PODER_TERCEIROS_1
	 * and the account getPlanoContaEstTercMeu.
	 */
	public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
		return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
	}

	/**
	 * Builds one native query of three parts joined by union all over the same function result:
	 * own-note items whose operation nature has entrada_saida 2, own-note items with entrada_saida
	 * 1, and third-party-note items. Each part groups by person and product, so one pair can come
	 * back up to three times. The Java loop below merges those rows.
	 */
	private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
		Session s = CoreBdUtil.getInstance().getSession();

		String sql = "";

		sql = sql + " select sum(s.qtd_saldo) as sum_quantidade, ";
		// Each item's unit value is divided by its conversion factor and cast to six decimals
		// before it is multiplied by the balance. valor_medio is the summed value over the summed
		// quantity: balances 2 and 3 at unit values 10 and 20 with factor 1 give 80 / 5 = 16.
		sql = sql + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, ";
		sql = sql + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(18,6)) ";
		sql = sql + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto ";
		sql = sql + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s ";
		sql = sql + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria ";
		sql = sql + "inner join item_nota_propria        ip on ip.id_item_nota_propria        = gip.id_item_nota_fiscal_propria ";
		sql = sql + "inner join nota_propria              n on n.id_nota_propria              = ip.id_nota_fiscal_propria ";
		sql = sql + "inner join natureza_operacao        ns on ns.id_natureza_operacao        = n.id_natureza_operacao ";
		sql = sql + "where ns.entrada_saida = 2";

		// Adds one placeholder per excluded movement type, numbered from 1. The same names recur
		// in all three parts, and binding a named parameter once fills every occurrence.
		for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
			sql = sql + " AND ns.id_tipo_movimento <> :tipoMovimento" + i;
		}

		sql = sql + " group by s.id_pessoa, ip.id_produto ";
		sql = sql + " union all ";
		sql = sql + " select sum(s.qtd_saldo) as sum_quantidade, ";
		sql = sql + " sum(s.qtd_saldo * cast(ipp.valor_unitario / ipp.fator_conversao as numeric(18,6))) as sum_valor, ";
		sql = sql + " cast(cast(sum(s.qtd_saldo * cast(ipp.valor_unitario / ipp.fator_conversao as numeric(18,6))) as numeric(18,6)) ";
		sql = sql + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, s.id_pessoa as id_pessoa, ipp.id_produto as id_produto ";
		sql = sql + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s ";
		sql = sql + " inner join grade_item_nota_propria gipp on gipp.id_grade_item_nota_propria = s.id_grade_item_nota_propria ";
		sql = sql + "inner join item_nota_propria        ipp on ipp.id_item_nota_propria        = gipp.id_item_nota_fiscal_propria ";
		sql = sql + "inner join nota_propria              np on np.id_nota_propria              = ipp.id_nota_fiscal_propria ";
		sql = sql + "inner join natureza_operacao        nsp on nsp.id_natureza_operacao        = np.id_natureza_operacao ";
		sql = sql + "where nsp.entrada_saida = 1";

		for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
			sql = sql + " AND nsp.id_tipo_movimento <> :tipoMovimento" + i;
		}

		sql = sql + " group by s.id_pessoa, ipp.id_produto ";
		sql = sql + " union all ";
		sql = sql + " select sum(s.qtd_saldo) as sum_quantidade, ";
		sql = sql + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, ";
		sql = sql + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(18,6)) ";
		sql = sql + " / sum(s.qtd_saldo) as numeric(18,6)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto ";
		sql = sql + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s ";
		sql = sql + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros ";
		sql = sql + "inner join item_nota_terceiros        it on it.id_item_nota_terceiros        = git.id_item_nota_terceiros ";
		sql = sql + "inner join natureza_operacao          na on na.id_natureza_operacao          = it.id_natureza_operacao";

		// this part has no WHERE yet, so the first excluded type opens it
		for (int i = 1; i <= listNaoTipoMovimento.size(); i++) {
			if (i == 1) {
				sql = sql + " WHERE na.id_tipo_movimento <> :tipoMovimento" + i;
			} else {
				sql = sql + " AND na.id_tipo_movimento <> :tipoMovimento" + i;
			}
		}

		sql = sql + " group by s.id_pessoa, it.id_produto";

		// tipoEstoque, dataInventario and empresa are bound once and serve all three calls of the
		// function. The company id is bound as an int.
		Query q = s.createSQLQuery(sql);
		q.setDate("dataInventario", dataInventario);
		q.setInteger("empresa", empresa.getIdentificador().intValue());
		q.setInteger("tipoEstoque", tpEstoque);

		int i = 1;
		// Numbering follows list order, so it matches the placeholders the loops above wrote for
		// the same list size.
		for (SpedFiscalTipoMovimento f : listNaoTipoMovimento) {
			q.setLong("tipoMovimento" + i, f.getTipoMovimento().getIdentificador().longValue());
			i++;
		}

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List prod = q.list();

		List<InventarioSped> dados = new ArrayList();
		for (Object o : prod) {
			HashMap h = (HashMap) o;

			// Map keys are read in upper case and the ids as Integer, so the aliases and column
			// types the query returns must match these keys and casts.
			Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
			Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();

			Boolean achou = Boolean.valueOf(false);
			// Looks for an earlier row with the same person and product. New rows are added only
			// when none matches, so at most one can match. A merge adds the quantity and value and
			// recomputes the unit value: 5 units worth 80 plus 5 worth 20 give 10 units worth 100,
			// unit 10.
			for (InventarioSped inv : dados) {
				if ((ToolMethods.isEquals(inv.getPessoa().getIdentificador(), idPessoa)) && (ToolMethods.isEquals(inv.getProduto().getIdentificador(), idProduto))) {
					inv.setQuantidade(inv.getQuantidade() + (Double) h.get("SUM_QUANTIDADE"));
					inv.setVlrItem(inv.getVlrItem() + (Double) h.get("SUM_VALOR"));
					inv.setVlrUnitario(inv.getVlrItem() / inv.getQuantidade());
					achou = Boolean.valueOf(true);
				}
			}
			if (!achou.booleanValue()) {
				InventarioSped r = new InventarioSped();
				// The product and the person are loaded by primary key only for the first row of
				// each pair.
				Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), idProduto);
				r.setProduto(produto);
				r.setQuantidade((Double) h.get("SUM_QUANTIDADE"));
				r.setVlrItem((Double) h.get("SUM_VALOR"));
				// The unit value is taken from the first row and recalculated when later rows are
				// merged into it.
				r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
				// The account check runs for each new row. With no rows at all a missing account
				// raises nothing, while the first new row without its account stops the whole run.
				if (tpEstoque == 2) {
					if (contabil == null || contabil.getPlanoContaEstTercOutros() == null) {
						throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
					} else {
						r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
						r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
					}
				} else if (contabil == null || contabil.getPlanoContaEstTercMeu() == null) {
					throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
				} else {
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

	/**
	 * Stock type 2. Its rows get the indicator EST_TERCEIROS_EM_MEU_PODER_2 and the account
	 * getPlanoContaEstTercOutros.
	 */
	private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil, Short tipoBuscaPlanoConta, List<SpedFiscalTipoMovimento> listNaoTipoMovimento) throws ExceptionService, SpedWritterException {
		return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil, tipoBuscaPlanoConta, listNaoTipoMovimento);
	}

	/**
	 * Fetching at most one row keeps uniqueResult from throwing when several records match the
	 * company. It returns null when none exists.
	 */
	private EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) {
		Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(EmpresaContabilidade.class);
		crit.add(Restrictions.eq("empresa", empresa));
		crit.setMaxResults(1);
		return (EmpresaContabilidade) crit.uniqueResult();
	}
}
