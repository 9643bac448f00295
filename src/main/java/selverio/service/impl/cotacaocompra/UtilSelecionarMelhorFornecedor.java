/*
 * Marks exactly one supplier offer as selected on each item of a purchase quotation. Supplier
 * offers are checked in list order. An offer already flagged as preferential wins at once. So does
 * one whose billing unit matches the product's lead-time configuration, which is flagged
 * preferential on the spot. Otherwise offers are compared pairwise by delivery deadline, cost,
 * payment term and billing date. Selection flags are cleared on every offer before the winner is
 * set, so earlier selections never survive.
 */
package selverio.service.impl.cotacaocompra;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.LeadTimeFornecedor;
import selverio.model.vo.NecessidadeCompra;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

import org.apache.log4j.Logger;

class UtilSelecionarMelhorFornecedor {

	private Logger logger = Logger.getLogger(UtilSelecionarMelhorFornecedor.class);

	public void selectBestFornecedor(CotacaoCompra cotacaoCompra) {
		for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
			selectBestFornecedor(itemCotacaoCompra);
		}
	}
	
	public void selectBestFornecedor(List<CotacaoCompra> cotacoesCompra) {
		for (CotacaoCompra cotacaoCompra : cotacoesCompra) {
			selectBestFornecedor(cotacaoCompra);
		}
	}

	private void selectBestFornecedor(ItemCotacaoCompra itemCotacaoCompra) {
		
		FornecedorItemCotacaoCompra bestFornecedorItemCotacaoCompra = null;
		// A service error here is logged and yields null, which leaves only the pairwise
		// comparison.
		LeadTimeFornecedor leadTimeFornecedor = findLeadTimeFornecedorProduto(itemCotacaoCompra.getGradeCor());
		
		for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {

			// The first flagged offer in list order wins, even after earlier offers were compared.
			if ((fornecedorItemCotacaoCompra.getAquisicaoPreferencial() != null) 
					&& (fornecedorItemCotacaoCompra.getAquisicaoPreferencial().shortValue() == 1)) {
				bestFornecedorItemCotacaoCompra = fornecedorItemCotacaoCompra;
				break;
			} else {
				// Assumes a configuration found here always carries a billing unit.
				if (leadTimeFornecedor != null && leadTimeFornecedor.getUnidadeFatFornecedor().getIdentificador().equals(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getIdentificador())) {	
					fornecedorItemCotacaoCompra.setAquisicaoPreferencial((short) 1);
					fornecedorItemCotacaoCompra.setJustficativaAquisicaoPreferencial("Fornecedor selecionado a partir de parametrização com Fornecedor preferencial para venda do produto!");
					bestFornecedorItemCotacaoCompra = fornecedorItemCotacaoCompra;
					break;					
				} else {
					// The first non-preferential offer seeds the comparison, so it is never
					// checked against the need deadline.
					if (bestFornecedorItemCotacaoCompra == null) {
						bestFornecedorItemCotacaoCompra = fornecedorItemCotacaoCompra;	
						continue;
					} else {
						bestFornecedorItemCotacaoCompra = getBestFornecedor(bestFornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra);
					}
				}
			}	
		}
		
		// With an empty supplier list nothing is selected, but no flags are set either.
		for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
			fornecedorItemCotacaoCompra.setSelecionado((short) 0);
		}
		
		if (bestFornecedorItemCotacaoCompra != null) {
			bestFornecedorItemCotacaoCompra.setSelecionado((short) 1);	
		}
	}
	
	private LeadTimeFornecedor findLeadTimeFornecedorProduto(GradeCor gradeCor) {		
	
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("gradeCor", gradeCor);
	
		try {
			return (LeadTimeFornecedor) CoreServiceFactory.getServiceLeadTimeFornecedor().execute(request, "findLeadTimeFornecedorProduto");		
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
		}
		
		return null;
	}

	private FornecedorItemCotacaoCompra getBestFornecedor(FornecedorItemCotacaoCompra bestFornecedorItemCotacaoCompra, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
	
		// A supplier whose delivery time exceeds the days left until the need date is discarded
		Long prazoNecessidade = getPrazoNecessidade(fornecedorItemCotacaoCompra.getItemCotacaoCompra());
		// Example: need date 10 days away and delivery in 15 days means the candidate is skipped;
		// a deadline of zero or less disables this check.
		if (prazoNecessidade != null && fornecedorItemCotacaoCompra.getPrazoEntrega() != null && fornecedorItemCotacaoCompra.getPrazoEntrega() > prazoNecessidade && prazoNecessidade > 0) {
			return bestFornecedorItemCotacaoCompra;
		}
		
		// Candidate wins if its unit price is positive and either the current best has no positive
		// cost or the candidate costs less. Example: best cost 0 and candidate unit price 5 gives
		// the candidate.
		if (fornecedorItemCotacaoCompra.getValorUnitario() > 0 && (bestFornecedorItemCotacaoCompra.getValorCusto() <= 0 || fornecedorItemCotacaoCompra.getValorCusto() < bestFornecedorItemCotacaoCompra.getValorCusto())) {
			return fornecedorItemCotacaoCompra;
		} else {
			// On equal positive cost, the longer payment term wins.
			if (fornecedorItemCotacaoCompra.getValorCusto() > 0 && fornecedorItemCotacaoCompra.getValorCusto().equals(bestFornecedorItemCotacaoCompra.getValorCusto()) && isPaymentConditionBetter(bestFornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra)) {
				return fornecedorItemCotacaoCompra;
			} else {
				// Otherwise an earlier billing date wins when the candidate costs no more than the
				// current best.
				if (fornecedorItemCotacaoCompra.getDataPrevFaturamento() != null && bestFornecedorItemCotacaoCompra.getDataPrevFaturamento() != null && fornecedorItemCotacaoCompra.getValorCusto() <= bestFornecedorItemCotacaoCompra.getValorCusto() 
						&& fornecedorItemCotacaoCompra.getDataPrevFaturamento().before(bestFornecedorItemCotacaoCompra.getDataPrevFaturamento())) {
					return fornecedorItemCotacaoCompra;
				} else {
					return bestFornecedorItemCotacaoCompra;
				}
			}
		}
	}
	
	private Long getPrazoNecessidade(ItemCotacaoCompra itemCotacaoCompra) {
		// Returns zero rather than null, so callers treat a missing need as having no deadline.
		if (itemCotacaoCompra == null || itemCotacaoCompra.getNecessidadesCompra() == null) {
			return 0L;
		}
		for (NecessidadeCompra necessidadeCompra : itemCotacaoCompra.getNecessidadesCompra()) {
			// Only the first need for the item's own grade/color counts; its date difference from
			// now, as DateUtil computes it, becomes the deadline.
			if (necessidadeCompra.getGradeCor().getIdentificador().equals(itemCotacaoCompra.getGradeCor().getIdentificador())) {
				return DateUtil.diferenceDayBetweenDates(new Date(),necessidadeCompra.getDataNecessidade()).longValue();			
			}
		}
		return 0L;
	}

	private Boolean isPaymentConditionBetter(FornecedorItemCotacaoCompra bestFornecedorItemCotacaoCompra, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {			
		Integer diasBestFornecedor = extractDaysFromPaymentCondition(bestFornecedorItemCotacaoCompra);		
		Integer diasFornecedor = extractDaysFromPaymentCondition(fornecedorItemCotacaoCompra);		
		// More total days counts as better. Example: 3 installments of 30 days (90) beats 2 of 30
		// (60).
		return diasFornecedor > diasBestFornecedor;
	}

	private Integer extractDaysFromPaymentCondition(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
		CondicoesPagamento condicoesPagamento = fornecedorItemCotacaoCompra.getCondicoesPagamento();
		
		// Fixed conditions yield installments times due days. Both must be set, or unboxing
		// throws.
		if (condicoesPagamento.getCondMutante() == null || condicoesPagamento.getCondMutante().shortValue() != 1) {	
			return condicoesPagamento.getNumeroParcelas() * condicoesPagamento.getNumeroDiasVencimento();
		}
		
		// Variable condition: days separated by ';' are summed
		Integer condicao =  0;
		if (fornecedorItemCotacaoCompra.getCondicaoPagamentoMutante() == null || fornecedorItemCotacaoCompra.getCondicaoPagamentoMutante().trim().isEmpty()) {
			return condicao;
		}
		
		// Example: "30;60;90" sums to 180. Each token must be a plain integer, since spaces or
		// text make parseInt throw NumberFormatException.
		for (String condicaoString : fornecedorItemCotacaoCompra.getCondicaoPagamentoMutante().split(";")) {
			condicao += Integer.parseInt(condicaoString);
		}
		return condicao;
	}

}
