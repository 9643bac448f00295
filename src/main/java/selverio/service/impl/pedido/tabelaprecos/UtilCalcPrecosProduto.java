/*
 * Works out an order item's suggested, minimum and maximum prices and its commission. It picks one
 * of two calculators by the billing options' price-table type: type 1 goes to the cost-based
 * dynamic table and any other type goes to the base/person table calculator. When prices come
 * back, a promotional financial discount from the discount-table service is subtracted, and then
 * the values are optionally rounded. The discount must come before rounding so the stored figures
 * stay at two decimals.
 */
package selverio.service.impl.pedido.tabelaprecos;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.model.impl.ComissaoItemPedido;
import selverio.model.impl.ValoresPrecoItemPedido;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.TabelaDescFinancProduto;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

public class UtilCalcPrecosProduto {

	/**
	 * Returns null when the chosen calculator yields no values. In that case it skips both the
	 * discount lookup and the rounding.
	 */
	public ValoresPrecoItemPedido findPrecoProduto(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete, Empresa empresa, Double nrDiasMedios) throws ExceptionService{
		ValoresPrecoItemPedido val;
		// tipo 1: tabela dinamica baseada em custos
		if (op.getTipoTabelaPreco().shortValue() == 1){
			val = new UtilCalcValoresTabPrecoDinamica().calcularValores(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa, nrDiasMedios);
		}else{
			val = new UtilCalcTabelaBasePessoa().findPrecoProduto(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete);
		}
		// The customer classification is null when there is no billing unit. The discount lookup
		// then runs with only the product and the issue date.
		if (val != null){
			ClassificacaoClientes classificacaoClientes = unid!=null ? unid.getCliente().getClassificacaoClientes() : null;
			putTabelaDescFinanceiro(produto,classificacaoClientes,dataEmissao,val,op);
			arredondarValores(op, val);
		}
		return val;
	}
	
	/**
	 * For non-dynamic tables the commission comes from a full price lookup. The unit, minimum and
	 * maximum values passed in are not used there. If that lookup returns nothing, a commission
	 * carrying the caller's percentage is built instead.
	 */
	public ComissaoItemPedido findComissao(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete, Empresa empresa, Double valorUnitario, Double valorMin, Double valorMax, Double percComissao, Double nrDiasMedios, Double percDesconto) throws ExceptionService{
		if (op.getTipoTabelaPreco().shortValue() == 1){
			return new UtilCalcValoresTabPrecoDinamica().avaliaComissao(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete, empresa, valorUnitario, valorMin, valorMax, percComissao, (double) 0, nrDiasMedios);
		}else{
			ValoresPrecoItemPedido val = new UtilCalcTabelaBasePessoa().findPrecoProduto(op, unid, rep, produto, dataEmissao, moeda, condicoesPagamento, parcelas, tipoFrete);
			if (val!=null)
				return val.getComissaoItemPedido();
			else
				return new ComissaoItemPedido(percComissao);
		}
	}
	
	/**
	 * Runs only when the rounding option is exactly 1. A null or any other value leaves the values
	 * as they were. Rounding happens after the discount, so 42.456 is stored as 42.46.
	 */
	private void arredondarValores(OpcoesFaturamento op, ValoresPrecoItemPedido val) {
		if(op.getArredondarVlrItem() != null && op.getArredondarVlrItem().shortValue() == (short) 1){
			Double valorVenda =  ContatoFormatUtil.arrredondarNumero(val.getValorSugerido(), 2);
			Double valorMinimo =  ContatoFormatUtil.arrredondarNumero(val.getValorMinimo(), 2);
			Double valorMaximo =  ContatoFormatUtil.arrredondarNumero(val.getValorMaximo(), 2);
			
			val.setValorSugerido(valorVenda);
			val.setValorMinimo(valorMinimo);
			val.setValorMaximo(valorMaximo);
		}
		
	}
	
	/**
	 * The lookup is keyed by product, customer classification and issue date. The table found, or
	 * null, is stored on the values either way. Any ExceptionService from the lookup is rethrown
	 * wrapped with a Portuguese message.
	 */
	private void putTabelaDescFinanceiro(Produto produto,ClassificacaoClientes classificacao,Date dataEmissao, ValoresPrecoItemPedido valores,OpcoesFaturamento op) throws  ExceptionService {
		try{
			CoreRequestContext r = new CoreRequestContext();
			r.setAttribute("produto", produto);
			r.setAttribute("classificacaoClientes", classificacao);
			r.setAttribute("dataEmissao", dataEmissao);	
			TabelaDescFinancProduto tab = (TabelaDescFinancProduto) CoreServiceFactory.getServiceTabelaDescontoFinanc().execute(r, "findDescontoFinanceiro");			
			valores.setTabelaDescontoPromo(tab);
			// A missing table or an empty discount value counts as a discount of zero. This way
			// the subtraction that follows always has a number to work with.
			Double valorDesc = (double) 0;
			if(tab!=null){
				valorDesc = tab.getValorDesc();
				if(valorDesc == null){
					valorDesc = (double) 0;
				}
			}			
			valores.setValorDescontoPromo(valorDesc);
			
			calcularValorComDesconto(valores,op);
			
		} catch(ExceptionService ex) {
			throw new ExceptionService("Erro ao pesquisar a tabela de desconto financeiro promocional.",ex);
		} 
	}

	/**
	 * Subtracts the promotional discount as a flat amount, not a percentage. Each price is changed
	 * only if it is above zero, and a result below zero becomes zero. For example, a price of 50
	 * with a discount of 8 gives 42, and with a discount of 60 gives 0.
	 */
	private void calcularValorComDesconto(ValoresPrecoItemPedido val, OpcoesFaturamento op) { 
		Double valorUnitario = val.getValorSugerido();
		Double valorMin = val.getValorMinimo();
		Double valorMax = val.getValorMaximo();
		Double valorDesc = val.getValorDescontoPromo();
		// If the billing options ask to keep the original item value (any non-null value other
		// than 0), the discount is recorded but no price is lowered.
		if(op.getUsarValorOriginalItemPedido() == null || op.getUsarValorOriginalItemPedido().equals((short) 0)){
			if (valorUnitario>0){
				double newVlrVenda = valorUnitario-valorDesc;
				if (newVlrVenda<0)
					newVlrVenda=0;
				val.setValorSugerido(newVlrVenda);
			}
			if (valorMax>0){
				double newVlrMax = valorMax-valorDesc;
				if (newVlrMax<0)
					newVlrMax=0;
				val.setValorMaximo(newVlrMax);
			}
			if (valorMin>0){
				double newVlrMin = valorMin-valorDesc;
				if (newVlrMin<0)
					newVlrMin=0;
				val.setValorMinimo(newVlrMin);
			}
			
		}
	}
}
