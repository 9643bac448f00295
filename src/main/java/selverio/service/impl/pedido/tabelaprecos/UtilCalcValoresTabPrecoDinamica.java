/*
 * Works out the minimum, maximum and suggested unit price and the commission of an order item from
 * a dynamic price table. It picks the most specific condition record, then loads the product's row
 * from that condition's base price table. It passes a map of the billing objects, keyed by their
 * runtime canonical class names, to the expression evaluator. The price expression runs three
 * times on one map, and the three prices it returns then feed a separate commission expression. A
 * missing condition or base-table row raises ExceptionService.
 */
package selverio.service.impl.pedido.tabelaprecos;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.ComissaoItemPedido;
import selverio.model.impl.ValoresPrecoItemPedido;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.model.vo.TabelaPrecosDinamicaCond;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.avaliacaoexpressoes.UtilityAvaliacaoExpressoes;

public class UtilCalcValoresTabPrecoDinamica {

	/**
	 * The three price evaluations share one map and differ only in "valorVenda", which holds the
	 * base row's maximum, minimum and sale value in turn. Each result then becomes the item's
	 * maximum, minimum and suggested price. The commission is then evaluated with the suggested
	 * price as the unit value and a discount of 0.
	 */
	ValoresPrecoItemPedido calcularValores(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto,
			Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete, Empresa empresa,
			Double nrDiasMedios) throws ExceptionService {
		TabelaPrecosDinamicaCond aval = getCondicao(unid, empresa, rep, produto);

		TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto);

		Map values = buildMap(op, unid, rep, produto, moeda, condicoesPagamento, tbp, tipoFrete, empresa);
		// These keys are the inputs the price expressions can read beside the objects; discount
		// and informed unit price are fixed at 0 here, while avaliaComissao receives real values
		// for them.
		values.put("pre_valor_minimo_calc_ped", tbp.getValorMinimo());
		values.put("pre_valor_maximo_calc_ped", tbp.getValorMaximo());
		values.put("pre_nr_dias_medios_cond_pag", nrDiasMedios);
		values.put("pre_perc_desconto_inf", 0.0);
		values.put("pre_valor_unitario_inf", 0.0);
		values.put(tbp.getClass().getCanonicalName(), tbp);
		values.put("valorVenda", tbp.getValorMaximo());
		// The evaluation results are kept apart, so the later puts of "valorVenda" do not disturb
		// earlier results.
		UtilityAvaliacaoExpressoes.AvaliacaoExpressoesResult resultVlrMaximo = CoreUtilityFactory.getUtilityAvaliacaoExpressoes()
				.processAndValidateValue(aval.getAvaliadorExpressoes(), values);

		values.put("valorVenda", tbp.getValorMinimo());
		UtilityAvaliacaoExpressoes.AvaliacaoExpressoesResult resultVlrMinimo = CoreUtilityFactory.getUtilityAvaliacaoExpressoes()
				.processAndValidateValue(aval.getAvaliadorExpressoes(), values);

		values.put("valorVenda", tbp.getValorVenda());
		UtilityAvaliacaoExpressoes.AvaliacaoExpressoesResult resultVlrSugerido = CoreUtilityFactory.getUtilityAvaliacaoExpressoes()
				.processAndValidateValue(aval.getAvaliadorExpressoes(), values);

		// A null evaluator result becomes 0 instead of an exception, so a price of 0 can reach the
		// order item.
		Double valorMin = resultVlrMinimo != null ? resultVlrMinimo.getResultado() : 0d;
		Double valorMax = resultVlrMaximo != null ? resultVlrMaximo.getResultado() : 0d;
		Double valorSug = resultVlrSugerido != null ? resultVlrSugerido.getResultado() : 0d;

		// avaliaComissao repeats the condition and base-row lookups itself instead of reusing aval
		// and tbp.
		ComissaoItemPedido resultPercComissao = avaliaComissao(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas,
				tipoFrete, empresa, valorSug, valorMin, valorMax, tbp.getPercComissaoPadrao(), 0d, nrDiasMedios);

		ValoresPrecoItemPedido val = new ValoresPrecoItemPedido(op.getTipoTabelaPreco());
		val.setValorMaximo(valorMax);
		val.setValorMinimo(valorMin);
		val.setValorSugerido(valorSug);
		val.setValorCusto(tbp.getValorCusto());
		val.setComissaoItemPedido(resultPercComissao);
		// Only the suggested-price run supplies the formula evaluator kept on the result.
		if (resultVlrSugerido != null) {
			val.setAvaliadorExpFormulasCalPreco(resultVlrSugerido.getAvaliadorExpressoesForm());
		}

		return val;
	}

	/**
	 * Falls back through four lookups and returns the first hit: the client's person, then the
	 * representative within the client's billing region, then the region alone, then the company
	 * alone. The two region steps run only when the client's billing data has a dynamic-table
	 * region. If all four return null, the exception message names the client, representative,
	 * product and company.
	 */
	private TabelaPrecosDinamicaCond getCondicao(UnidadeFatCliente unidadeFatCliente, Empresa empresa, Representante representante,
			Produto produto) throws ExceptionService {
		TabelaPrecosDinamicaCond aval = null;
		aval = CoreDAOFactory.getInstance().getDAOTabelaPrecosFinamica().getTabela(unidadeFatCliente.getCliente().getPessoa(), empresa);
		if (aval != null)
			return aval;
		if (unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica() != null) {
			aval = CoreDAOFactory.getInstance().getDAOTabelaPrecosFinamica()
					.getTabela(representante.getPessoa(), unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica(), empresa);
		}
		if (aval != null)
			return aval;
		if (unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica() != null) {
			aval = CoreDAOFactory.getInstance().getDAOTabelaPrecosFinamica()
					.getTabela(unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica(), empresa);
		}
		if (aval != null)
			return aval;
		aval = CoreDAOFactory.getInstance().getDAOTabelaPrecosFinamica().getTabela(empresa);
		if (aval != null)
			return aval;
		throw new ExceptionService("Nenhuma tabela dinamica encontrada para cliente: " + unidadeFatCliente.getDescricao() + "\n"
				+ " Representante: " + representante.getPessoa().getNome() + "\n" + " Produto: " + produto.getNome() + "\n" + " empresa: "
				+ empresa.getPessoa().getNome());
	}

	/**
	 * The product must have a row in the base table linked to the chosen condition, otherwise no
	 * price can be computed and ExceptionService is thrown.
	 */
	private TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecosDinamicaCond aval, Produto produto) throws ExceptionService {
		TabelaPrecoBaseProduto t = CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().getTabelaPrecoBaseProd(aval.getTabelaPrecoBase(),
				produto);
		if (t == null)
			throw new ExceptionService("Produto não está definido na tabela de precos base :"
					+ aval.getTabelaPrecoBase().getDescricao() + " / " + produto.getNome());
		return t;
	}

	/**
	 * Returns an empty ComissaoItemPedido when the condition has no commission evaluator or the
	 * evaluator returns null. Otherwise the percentage comes from the expression, and its bounds
	 * come from the base row's maximum and minimum commission. Unlike calcularValores, the map
	 * carries the caller's unit price, discount and computed min/max instead of base-table values.
	 */
	ComissaoItemPedido avaliaComissao(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao,
			Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete, Empresa empresa, Double valorUnitario,
			Double valorMin, Double valorMax, Double percComissao, Double percDesconto, Double nrDiasMedios) throws ExceptionService {
		TabelaPrecosDinamicaCond aval = getCondicao(unid, empresa, rep, produto);
		if (aval.getAvaliadorExpressoesComissao() != null) {
			TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto);

			Map values = buildMap(op, unid, rep, produto, moeda, condicoesPagamento, tbp, tipoFrete, empresa);
			values.put(tbp.getClass().getCanonicalName(), tbp);
			values.put("pre_valor_minimo_calc_ped", valorMin);
			values.put("pre_valor_maximo_calc_ped", valorMax);
			values.put("pre_valor_unitario_inf", valorUnitario);
			values.put("pre_perc_desconto_inf", percDesconto);
			values.put("pre_nr_dias_medios_cond_pag", nrDiasMedios);

			UtilityAvaliacaoExpressoes.AvaliacaoExpressoesResult res = CoreUtilityFactory.getUtilityAvaliacaoExpressoes()
					.processAndValidateValue(aval.getAvaliadorExpressoesComissao(), values);
			if (res != null) {
				ComissaoItemPedido c = new ComissaoItemPedido();
				c.setAvaliadorExpFormulasCalComissao(res.getAvaliadorExpressoesForm());
				c.setPercComissao(res.getResultado());
				c.setPercComissaoMax(tbp.getPercMaximoComissao());
				c.setPercComissaoMin(tbp.getPercMinimoComissao());
				return c;
			}
		}

		return new ComissaoItemPedido();
	}

	/**
	 * Keys are the runtime canonical class names, so a subclass instance is stored under the
	 * subclass name, and null arguments are left out of the map.
	 */
	private Map buildMap(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Moeda moeda,
			CondicoesPagamento condicoesPagamento, TabelaPrecoBaseProduto tbp, TipoFrete tipoFrete, Empresa empresa) {
		HashMap m = new HashMap<>();
		if (op != null) {
			m.put(op.getClass().getCanonicalName(), op);
		}
		if (unid != null) {
			m.put(unid.getClass().getCanonicalName(), unid);
		}
		if (rep != null) {
			m.put(rep.getClass().getCanonicalName(), rep);
		}
		if (produto != null) {
			m.put(produto.getClass().getCanonicalName(), produto);
		}
		if (moeda != null) {
			m.put(moeda.getClass().getCanonicalName(), moeda);
		}
		if (condicoesPagamento != null) {
			m.put(condicoesPagamento.getClass().getCanonicalName(), condicoesPagamento);
		}
		if (tipoFrete != null) {
			m.put(tipoFrete.getClass().getCanonicalName(), tipoFrete);
		}
		if (empresa != null) {
			m.put(empresa.getClass().getCanonicalName(), empresa);
		}
		if (tbp != null) {
			m.put(tbp.getClass().getCanonicalName(), tbp);
		}
		return m;
	}

}
