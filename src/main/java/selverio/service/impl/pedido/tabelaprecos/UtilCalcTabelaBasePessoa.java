/*
 * Produces item prices and commission for the person-, base- and group-based price tables, and for
 * the no-table case. One lookup by table type fills a context of named attributes, which is copied
 * into a price-values object with a nested commission. The values then pass through fixed steps:
 * commission reduction by payment term, price increase by payment condition, freight, and for base
 * tables an optional commission from multiple ranges. Each step reads and overwrites the same
 * object, so later steps see the results of earlier ones.
 */
package selverio.service.impl.pedido.tabelaprecos;

import com.touchcomp.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.touchcomp.basementorspringcontext.Context;
import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.ComissaoItemPedido;
import selverio.model.impl.ValoresPrecoItemPedido;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.utilities.CoreUtilityFactory;

public class UtilCalcTabelaBasePessoa {
	
	/**
	 * The order of steps matters here. The commission is reduced before prices are raised for the
	 * payment condition. Freight is then applied to the raised prices, and the multiple-range
	 * commission is looked up using the final suggested price.
	 */
	public ValoresPrecoItemPedido findPrecoProduto(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, 
			Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete) throws ExceptionService{
		ValoresPrecoItemPedido val = findValoresVendaProduto(op, unid, rep, produto, dataEmissao, moeda);
		calcularValorComissaoMinorado(val, condicoesPagamento, parcelas);
		calcularValoresMajorados(val, condicoesPagamento, parcelas);
		calculaValoresFrete(tipoFrete, val);
		// tipo 3: tabela base
		if (op.getTipoTabelaPreco().shortValue() == 3 && op.getPermitirMultiplasComissoes().shortValue() == 1){
			Double percComissao = calculaComissaoMultiplasBases(produto, dataEmissao, unid != null ? unid.getEndereco().getCidade().getUf() : null, moeda, op, val.getValorSugerido());
			if (percComissao!=null)
				val.getComissaoItemPedido().setPercComissao(percComissao);
		}
		return val;
	}
	
	private Double calculaComissaoMultiplasBases(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, OpcoesFaturamento op, Double valorUnitario) throws ExceptionService{
		Double percComissao = findPercComissaoPorMultiplasOpcoesTabelaBase(produto, dataEmissao, uf, moeda, op, valorUnitario);
		return percComissao;
	}
	
	/**
	 * A missing issue date defaults to the current date, and a missing currency defaults to the
	 * billing options' currency. The commission is then looked up by product, state, currency and
	 * unit price.
	 */
	private Double findPercComissaoPorMultiplasOpcoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, OpcoesFaturamento op, Double valorUnitario) throws ExceptionService {
		dataEmissao = dataEmissao != null ? dataEmissao : new Date();
		moeda = moeda != null ? moeda : op.getMoeda();
		return CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().getPercComissaoMultiplasComissoesTabelaBase(produto, dataEmissao, uf, moeda, valorUnitario );
	}

	/**
	 * Freight option 0 builds the freight into the item prices. For example, 10% freight turns a
	 * suggested price of 100 into 110, and the separate freight percentage is set to 0 so freight
	 * is not charged twice. With any other option, prices stay as they are and the freight
	 * percentage is kept. With no freight type, it is 0.
	 */
	private void calculaValoresFrete(TipoFrete tipoFrete, ValoresPrecoItemPedido valores){
		Double percFrete = 0.0;
		if (tipoFrete!=null)
		   percFrete = tipoFrete.getPercFrete();
		
		Double valorVenda = valores.getValorSugerido();
		Double valorMinimo = valores.getValorMinimo();
		Double valorMaximo = valores.getValorMaximo();		
		
		// verifica se o frete deve ser agregado ao valor dos itens
		if (tipoFrete!=null && tipoFrete.getOpcao().shortValue() == 0){		
			valorVenda   +=  (tipoFrete.getPercFrete()/100)*valores.getValorSugerido();
			valorMinimo  +=  (tipoFrete.getPercFrete()/100)*valores.getValorMinimo();
		    valorMaximo  +=  (tipoFrete.getPercFrete()/100)*valores.getValorMaximo();
		    percFrete = 0.0;
		}
		valores.setValorMinimo(valorMinimo);
		valores.setValorMaximo(valorMaximo);
		valores.setValorSugerido(valorVenda);
		valores.setPercFrete(percFrete);
	}
	
	/**
	 * Table types map as follows: 3 is base, 0 is person, 4 is person by product group, 5 is base
	 * by product group, and 2 is no table. Any other type, including the dynamic type 1, throws.
	 * Each lookup falls back to the current date and the billing options' currency when those are
	 * missing.
	 */
	private ValoresPrecoItemPedido findValoresVendaProduto(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, 
			Date dataEmissao, Moeda moeda) throws ExceptionService {
		CoreRequestContext cq = new CoreRequestContext();
		switch (op.getTipoTabelaPreco()){
			case 3:{
				cq = findPrecoProdutoTabelaBase(op, unid, rep, produto, dataEmissao, moeda);
				break;
			}
			case 0:{
				cq = findPrecoProdutoTabelaPessoa(op, unid, rep, produto, dataEmissao, moeda);
				break;
			}
			case 4:{
				cq = findPrecoProdutoTabelaPessoaGrupoProdutos(op, unid, rep, produto, dataEmissao, moeda);
				break;
			}
			case 5:{
				cq = findPrecoProdutoTabelaBaseGrupoProdutos(op, unid, rep, produto, dataEmissao, moeda);
				break;
			}
			case 2:{
				cq = findPrecoProdutoSemTabela();
				break;
			}
			default:{
				throw new ExceptionService("Tipo de tabela de preço não suportado.");
			}
		}
		// Copies the context attributes by name. An attribute the lookup did not set comes through
		// as null, as the cost does for the no-table case.
		ValoresPrecoItemPedido var =  new ValoresPrecoItemPedido(op.getTipoTabelaPreco());
		var.setValorSugerido((Double) cq.getAttribute("valorVenda"));
		var.setValorMinimo((Double) cq.getAttribute("valorMinimo"));
		var.setValorMaximo((Double) cq.getAttribute("valorMaximo"));
		var.setPercBonus((Double) cq.getAttribute("percBonusRep"));
		var.setValorCusto((Double) cq.getAttribute("valorCusto"));
		
		ComissaoItemPedido c = new ComissaoItemPedido();
		c.setPercComissao((Double) cq.getAttribute("percComissao"));
		c.setPercComissaoMin((Double) cq.getAttribute("percPesMinimo"));
		c.setPercComissaoMax((Double) cq.getAttribute("percPesMaximo"));
		var.setComissaoItemPedido(c);
		
		return var;
	}
	
	/**
	 * The customer, representative and state are each null when their source is missing. This lets
	 * the query run without a customer or representative.
	 */
	private CoreRequestContext findPrecoProdutoTabelaPessoa(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda) throws ExceptionService {
		dataEmissao = dataEmissao != null ? dataEmissao : new Date();
		moeda = moeda != null ? moeda : op.getMoeda();
		
		UnidadeFederativa uf = unid != null ? unid.getEndereco().getCidade().getUf() : null;
		Pessoa pessoaCliente = unid != null ? unid.getCliente().getPessoa() : null;
		Pessoa pessoaRepresentante = rep != null ? rep.getPessoa() : null;
		
		return CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().findPrecosTabelaPessoa(pessoaCliente, pessoaRepresentante, produto, dataEmissao, moeda, uf);
	}
	
	/**
	 * Base tables depend only on the product, date, state and currency, not on who is buying or
	 * selling.
	 */
	private CoreRequestContext findPrecoProdutoTabelaBase(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda) throws ExceptionService {
		dataEmissao = dataEmissao != null ? dataEmissao : new Date();
		moeda = moeda != null ? moeda : op.getMoeda();
		UnidadeFederativa uf = unid != null ? unid.getEndereco().getCidade().getUf() : null;
		return CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().findPrecosBase(produto, dataEmissao, uf, moeda);
	}	
	
	private CoreRequestContext findPrecoProdutoTabelaPessoaGrupoProdutos(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda) throws ExceptionService {
		dataEmissao = dataEmissao != null ? dataEmissao : new Date();
		moeda = moeda != null ? moeda : op.getMoeda();
		
		UnidadeFederativa uf = unid != null ? unid.getEndereco().getCidade().getUf() : null;
		Pessoa pessoaCliente = unid != null ? unid.getCliente().getPessoa() : null;
		Pessoa pessoaRepresentante = rep != null ? rep.getPessoa() : null;
		
		return CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().findPrecosTabelaPessoaGrupoProdutos(pessoaCliente, pessoaRepresentante, produto, dataEmissao, moeda, uf);
	}
	
	private CoreRequestContext findPrecoProdutoTabelaBaseGrupoProdutos(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda) throws ExceptionService {
		dataEmissao = dataEmissao != null ? dataEmissao : new Date();
		moeda = moeda != null ? moeda : op.getMoeda();
		UnidadeFederativa uf = unid != null ? unid.getEndereco().getCidade().getUf() : null;
		return CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().findPrecosBaseGrupoProdutos(produto, dataEmissao, uf, moeda);
	}	
	
	/**
	 * Each of the three prices is raised separately by the payment-condition utility for the given
	 * installments. The commission percentage is read first and written back as it was read.
	 */
	private void calcularValoresMajorados(ValoresPrecoItemPedido ret, CondicoesPagamento condicao, String parcelas){
		Double valorVenda = ret.getValorSugerido();
		Double percComissao = ret.getComissaoItemPedido().getPercComissao();
		Double valorMinimo = ret.getValorMinimo();
		Double valorMaximo = ret.getValorMaximo();
		valorMaximo = CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(valorMaximo, condicao, parcelas);
		valorVenda = CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(valorVenda, condicao, parcelas);
		valorMinimo = CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(valorMinimo, condicao, parcelas);

		ret.setValorSugerido(valorVenda);
		ret.getComissaoItemPedido().setPercComissao(percComissao);
		ret.setValorMinimo(valorMinimo);
		ret.setValorMaximo(valorMaximo);

	}
	
	
	/**
	 * Applies only when the payment condition has a commission reduction above zero. Otherwise the
	 * commission is left untouched.
	 */
	@SuppressWarnings("boxing")
	private void calcularValorComissaoMinorado(ValoresPrecoItemPedido val, CondicoesPagamento condicoesPagamento, String parcelas){
		double percComissaoMinorado;
		Double percComissao = val.getComissaoItemPedido().getPercComissao();
		if (condicoesPagamento!=null && condicoesPagamento.getMinoracaoComissao()!=null && condicoesPagamento.getMinoracaoComissao()>0){
			// For changeable conditions, the reduction is the commission times the reduction over
			// 30 days, times the average days over 100. For example, 5 × 3 / 30 = 0.5, and 0.5 ×
			// 0.6 for 60 average days gives 0.3, leaving 4.7. This branch has no floor at zero.
			if (condicoesPagamento.getCondMutante()!= null && condicoesPagamento.getCondMutante().shortValue() == 1){
				int nrDiasMedios = Context.get(HelperCondicoesPagamento.class).calcularNrDiasMedios(condicoesPagamento, parcelas);
				percComissaoMinorado =  (val.getComissaoItemPedido().getPercComissao() * condicoesPagamento.getMinoracaoComissao()/30) * (nrDiasMedios/100d);
				percComissao = percComissao - percComissaoMinorado;
			}else{
				// A down payment is not counted as a financed installment, so 3 installments with
				// a down payment count as 2.
				int numParc = condicoesPagamento.getNumeroParcelas();
				if (condicoesPagamento.getEntrada()!= null && condicoesPagamento.getEntrada()==1){
					--numParc;
				}
				if (numParc>0){
					int prazo = 0;
					double percReaj = 0;
					// The term sums each installment's due day. With 3 installments every 30 days,
					// that is 30+60+90 = 180, and 180/3 = 60 average days in integer division. The
					// reduction rate per 30 days is scaled by that average and taken as a
					// percentage of the commission, with a floor at zero.
					for(int i =1; i<=numParc; i++)
						prazo+=i*condicoesPagamento.getNumeroDiasVencimento();
					percReaj = (condicoesPagamento.getMinoracaoComissao()/30) * (prazo/numParc);
					percComissao = percComissao-(percComissao*(percReaj/100));
					if (percComissao<0)
						percComissao = 0.0;
				}
			}
			
			val.getComissaoItemPedido().setPercComissao(percComissao);
		}
	}

	/**
	 * Unlike the price lookup, a null result from the multiple-range lookup becomes 0 here. In
	 * every other case the given percentage is returned unchanged.
	 */
	Double avaliaComissao(OpcoesFaturamento op, UnidadeFatCliente unid, Representante rep, Produto produto, Date dataEmissao, Moeda moeda, CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete, Double valorUnitario, Double percComissao) throws ExceptionService {
		Double perc = null;
		if (op.getTipoTabelaPreco().shortValue() == 3 && op.getPermitirMultiplasComissoes().shortValue() == 1){
			perc = calculaComissaoMultiplasBases(produto, dataEmissao, unid != null ? unid.getEndereco().getCidade().getUf() : null, moeda, op, valorUnitario);
			if (perc == null){
				perc = (double) 0;
			}
		}else{
			perc = percComissao;
		}
		return perc;
	}
	
	/**
	 * With no table, every price and commission attribute is zero, so the later percentage steps
	 * keep them at zero.
	 */
	@SuppressWarnings("boxing")
	private CoreRequestContext findPrecoProdutoSemTabela() {
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("percComissao", 0.0);
		cq.setAttribute("valorVenda", 0.0);
		cq.setAttribute("valorMinimo", 0.0);
		cq.setAttribute("valorMaximo", 0.0);
		cq.setAttribute("percBonusRep", 0.0);			
		cq.setAttribute("percPesMinimo", 0.0);
		cq.setAttribute("percPesMaximo", 0.0);
		return cq;
	}
	
}
