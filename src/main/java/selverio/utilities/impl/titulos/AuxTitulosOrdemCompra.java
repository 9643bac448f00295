/*
 * Turns a purchase order into financial titles. The financial value is summed from the items whose
 * fiscal model is flagged to generate financials. That sum is split into installment titles by the
 * mutant or non-mutant generator, and each title is linked to the order. Managerial accounting
 * entries are then created from the items and titles. The class also checks that titles attached
 * to an order match the item total within a small tolerance, and it builds a single title from one
 * scheduled due-date entry.
 */
package selverio.utilities.impl.titulos;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionGeracaoTitulos;
import selverio.exceptions.ExceptionValidation;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.OrdemCompraVencimentos;
import selverio.model.vo.Titulo;
import selverio.utilities.CoreUtilityFactory;

class AuxTitulosOrdemCompra {

	/**
	 * Returns an untyped map with three Double entries; e.g. items worth 100 and 50 with ICMS ST 5
	 * and 0 give valorTotal 150, valorICMSST 5 and valorTotalICMSST 155, and an empty list gives
	 * zeros.
	 */
	public HashMap getValorFinanceiroOC(List<ItemOrdemCompra> itens) {
		HashMap valores = new HashMap();
		Double valor = 0.0;
		Double valorIcmsSt = 0.0;
		for (Object o : itens) {
			ItemOrdemCompra i = (ItemOrdemCompra) o;
			// Items with no fiscal model or a generation flag other than 1 add nothing to any of
			// the three sums.
			if ((i.getModeloFiscal() != null) && (i.getModeloFiscal().getGerarFinanceiro() == 1)) {
				valor += i.getItemOrdemCompraLF().getValorTotal();
				valorIcmsSt += i.getItemOrdemCompraLF().getVrIcmsSt(); // A parte do ICMS ST so será somado no valor Total FInanceiro.
			}
		}
		valores.put("valorTotal", valor);
		valores.put("valorICMSST", valorIcmsSt);
		valores.put("valorTotalICMSST", (valor + valorIcmsSt));
		return valores;
	}

	@SuppressWarnings("unchecked")
	public List criarTitulos(OrdemCompra vo, OpcoesFinanceiras opcoes) throws ExceptionGeracaoTitulos {
		List<Titulo> titulos = new ArrayList<Titulo>();

		// Only the plain total is used, so the ICMS ST amount never enters the title values built
		// here.
		Double valorTotalNota = (Double) getValorFinanceiroOC(vo.getItemOrdemCompra()).get("valorTotal");

		// A zero total returns an empty list early, so no titles are generated and no accounting
		// entries are created.
		if (valorTotalNota == 0) {
			return new ArrayList<Titulo>();
		}

		String obs = "Ordem Compra: " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome();

		// Same selection rule as elsewhere: only a mutant flag equal to 1 uses the order's own
		// installments.
		if ((vo.getCondicaoPagamento().getCondMutante() != null) && (vo.getCondicaoPagamento().getCondMutante() == 1)) {

			titulos = new AuxTitulos().getTitulosMutanteInternal(vo.getCondicaoPagamento(), vo.getUnidadeFatFornecedor().getFornecedor().getPessoa(), valorTotalNota, vo.getUnidadeFatFornecedor().getFornecedor().getPlanoConta(), 0d, vo.getParcelas(), (short) 4, (short) 0, (short) 0,
					vo.getDataPrevFaturamento(), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), opcoes);
		} else {
			titulos = new AuxTitulos().getTitulosNaoMutanteInternal(vo.getCondicaoPagamento(), vo.getUnidadeFatFornecedor().getFornecedor().getPessoa(), valorTotalNota, vo.getUnidadeFatFornecedor().getFornecedor().getPlanoConta(), 0d, (short) 4, (short) 0, (short) 0,
					vo.getDataPrevFaturamento(), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), opcoes);
		}
		for (Titulo t : titulos) {
			t.setOrdemCompra(vo);
		}

		CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo.getItemOrdemCompra(), titulos, vo.getEmpresa());

		return titulos;
	}

	/**
	 * Does nothing when the order has no titles; otherwise both sums are rounded to 2 decimals
	 * before comparing.
	 */
	void validarValoresTitulos(OrdemCompra vo) throws ExceptionValidation {
		Double valorTotalNota = (Double) getValorFinanceiroOC(vo.getItemOrdemCompra()).get("valorTotal");
		Double valorTitulos = 0d;
		if ((vo.getTitulos() != null) && (!vo.getTitulos().isEmpty())) {
			for (Object o : vo.getTitulos()) {
				Titulo t = (Titulo) o;
				valorTitulos += t.getValor();
			}
			BigDecimal bd = new BigDecimal(valorTitulos);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			valorTitulos = bd.doubleValue();

			bd = new BigDecimal(valorTotalNota);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			valorTotalNota = bd.doubleValue();

			// Example: titles summing 100.15 against a total of 100.00 give 0.15 and pass, while
			// 100.25 gives 0.25 and throws; a difference of exactly 0.2 in either direction is
			// accepted.
			Double diferenca = (valorTitulos - valorTotalNota);
			diferenca = ContatoFormatUtil.arrredondarNumero(diferenca, 2);
			if ((diferenca > 0.2) || (diferenca < -0.2)) {
				throw new ExceptionValidation("Existe uma diferença entre o valor total da nota e dos títulos. " + ContatoFormatUtil.formataNumero(diferenca, 2));
			}
		}
	}

	/**
	 * Builds one title straight from a due-date entry, taking the installment number and count
	 * from it and the fixed literal "observacao" as the observation; unlike the list version, it
	 * neither links the title to the order nor creates accounting entries.
	 */
	Titulo criarTitulos(OrdemCompraVencimentos venc, OpcoesFinanceiras opcoes) {
		return new AuxTitulos().newTitulo(venc.getOrdemCompra().getUnidadeFatFornecedor().getFornecedor().getPessoa(), venc.getOrdemCompra().getUnidadeFatFornecedor().getFornecedor().getPlanoConta(), (short) 4, (short) 0, (short) 0, venc.getDataVencimento(), "observacao",venc.getOrdemCompra().getDataEmissao(), venc.getOrdemCompra().getDataPrevFaturamento(), venc.getOrdemCompra().getDataCadastro(), venc.getOrdemCompra().getDataEmissao(), venc.getOrdemCompra().getEmpresa(), opcoes, venc.getNumeroParcela(), venc.getNumeroParcelas().shortValue(),
				0d, 0d, 0d, 0d, 0d, 0d, 0d);
	}
}
