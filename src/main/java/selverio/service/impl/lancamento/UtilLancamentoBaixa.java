/*
 * Turns a settlement group (GrupoDeBaixa) into a LoteContabil of generated Lancamento entries.
 * getLancamentosBaixa picks a builder from the group's payment-form code. Each builder walks the
 * group's BaixaTitulo items and adds a title entry, side entries for extra amounts through
 * getOutrosLancamentos, and counterpart entries on a cash, bank, card, cheque or advance account.
 * pagRec 0 mostly selects payment accounts and wording, and 1 selects receipt ones. Side accounts
 * come from the item's ContasBaixa when set, otherwise from EmpresaFinanceiro; history text comes
 * from an OpcoesContabeisBaixaTitulos template read with Hibernate, otherwise it is built here.
 */
package selverio.service.impl.lancamento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.Cheque;
import selverio.model.vo.ChequeTerceiros;
import selverio.model.vo.ContasBaixa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.FormasPagCupomFiscal;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.Titulo;
import selverio.utilities.impl.baixatitulo.UtilityBaixaTitulo;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

class UtilLancamentoBaixa {

	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Type codes that criarHistorico uses to choose the fallback history text. They are case
	 * labels in the two switch statements below, so they must stay compile-time constants: final
	 * with a literal initializer. Every code has a case in getHistoricoRecebimento.
	 * getHistoricoPagamento has no case for HIST_DESPESA_CARTORIO, so that code yields an empty
	 * string on the payment side.
	 */
	private final int HIST_NORMAL = 0;
	private final int HIST_MULTA = 1;
	private final int HIST_MULTA_EMB = 2;
	private final int HIST_JUROS = 3;
	private final int HIST_JUROS_EMB = 4;
	private final int HIST_DESCONTO = 5;
	private final int HIST_CONTR_SOCIAL = 6;
	private final int HIST_DESP_BANC = 7;
	private final int HIST_AT_MONET = 8;
	private final int HIST_PIS = 9;
	private final int HIST_COFINS = 10;
	private final int HIST_DESC_EMB = 11;
	private final int HIST_IOF = 12;
	private final int HIST_ABATIMENTO = 13;
	private final int HIST_DESPESA_CARTORIO = 14;
	private final int HIST_IR = 15;

	/**
	 * Entry point. It returns the filled lote, or null when no entry was produced. That happens,
	 * for example, for a payment-form code outside the dispatch below, or when the chosen builder
	 * acts on only one pagRec value and the group has the other.
	 */
	public LoteContabil getLancamentosBaixa(GrupoDeBaixa vo, EmpresaContabilidade empresaContabil, EmpresaFinanceiro empFinanceiro) throws ExceptionService {
		List lancamentos = new ArrayList();
		// The returned lote is always a new object. When the group already carries one, that older
		// lote's entry list is emptied first; the group itself is not pointed at the new lote
		// here.
		LoteContabil lote = vo.getLoteContabil();
		if (lote == null){
				lote = new LoteContabil();
				lote.setLancamentos(new ArrayList());
		}
		else{
				// The old lote's list is cleared before the reference is replaced, so any other
				// holder of the old lote sees it empty afterwards.
				lote.getLancamentos().clear();
				lote = new LoteContabil();
				lote.setLancamentos(new ArrayList());								
		}
	
		
		// Every builder copies dataLote into each entry's dataLancamento through the entry's lote.
		// These fields must therefore be set before the dispatch below, or every entry would get a
		// null date.
		lote.setDataCadastro(new Date());
		lote.setEmpresa(vo.getEmpresa());
		// Reads the empresa set on the line above, so the two lines cannot be swapped. The group's
		// empresa must have EmpresaDados.
		lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setIndicador(0);
		lote.setDataLote(vo.getDataLiquidacao());		
		
		// Dispatch on the payment-form code: 0 cheque, 1 conta valor, 3 falta de pagamento, 4
		// third-party cheques, 5 bordero, 6 and 7 antecipação, 9 and 10 card. Any other code adds
		// nothing, and the method then returns null.
		if (vo.getFormaPagamento().shortValue() == 0) {
			getLancamentosPorCheque(vo, empFinanceiro, lote, lancamentos);
		} else if (vo.getFormaPagamento().shortValue() == 1) {
			getLancamentosPorContaValor(vo, empFinanceiro, lote, lancamentos);
		} else if (vo.getFormaPagamento().shortValue() == 3) { 
			// This is the only builder that receives the EmpresaContabilidade, because its
			// counterpart account comes from there.
			getLancamentosPorFaltaPagamento(vo, empFinanceiro, lote, lancamentos, empresaContabil);
		} else if (vo.getFormaPagamento().shortValue() == 4) {
			getLancamentosPorChequeTerceiros(vo, empFinanceiro, lote, lancamentos);
		} else if (vo.getFormaPagamento().shortValue() == 5) {
			getLancamentosPorBorderoTitulos(vo, empFinanceiro, lote, lancamentos);
		} else if (vo.getFormaPagamento().shortValue() == 7 || vo.getFormaPagamento().shortValue() == 6) {
			getLancamentosPorAntecipacao(vo, empFinanceiro, lote, lancamentos);
		} else if (vo.getFormaPagamento().equals((short) 10) || vo.getFormaPagamento().equals((short) 9)) {
			getLancamentoPorCartao(vo, empFinanceiro, lote, lancamentos);
		}
	// Builders only append to the local list. Each entry already points at the lote through
	// setLoteContabil, and the whole list is attached here in one step.
	lote.getLancamentos().addAll(lancamentos);
		// The list was created above, so in practice emptiness decides the result: no entries
		// means no lote.
		if (lote.getLancamentos() == null || lote.getLancamentos().isEmpty()){
			return null;
		}
		return lote;
	}





	private void getLancamentoPorCartao(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		// agrupamento 1 posts one card counterpart for the whole group. Any other value posts one
		// counterpart per settled item.
		if (vo.getAgrupamento().equals((short) 1))
			getLancamentosPorCartaoAgrupados(vo, empFinanceiro, lote, lancamentos);
		else
			getLancamentosPorCartaoNaoAgrupados(vo, empFinanceiro, lote, lancamentos);
	}

	private void getLancamentosPorCheque(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		// Same split for cheques: agrupamento 1 posts one counterpart for the group, and other
		// values post one per item. Both cheque builders act only when pagRec is 0.
		if (vo.getAgrupamento().shortValue() == 1)
			getLancamentosPorChequeAgrupados(vo, empFinanceiro, lote, lancamentos);
		else
			getLancamentosPorChequeNaoAgrupados(vo, empFinanceiro, lote, lancamentos);
	}

	/**
	 * Acts only when pagRec is 0, so a receipt group paid by grouped card posts nothing here. The
	 * getValorOperacao of all items becomes one counterpart credited to the card's account. For
	 * example, items of 100.00 and 50.25 give a single 150.25 credit.
	 */
	private void getLancamentosPorCartaoAgrupados(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		Double valorTotal = 0d;
		if (vo.getPagRec().equals((short) 0)) {
			for (BaixaTitulo baixa : vo.getBaixaTitulo()) {
				// The total is accumulated before any entry is built. It therefore still includes
				// items whose title entry is later dropped because the title has no account.
				valorTotal += getValorOperacao(baixa);
				ContasBaixa contasBaixa = baixa.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(baixa);
				getLancamentoTitulo(baixa, lote, (short) 0, op, lancamentos);
				// The card's account is the counterpart handed to getOutrosLancamentos, which
				// needs one for the bank-expense and IOF entries.
				PlanoConta planoConta = vo.getFormaPagamentoCartao().getPlanoConta();
				getOutrosLancamentos(baixa, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, planoConta);
			}
			// Runs after the loop because it needs the full total. It is skipped when the total is
			// not positive.
			getLancamentoTotalizadorCartaoAgrupado(lote, vo, (short) 0, valorTotal, lancamentos);
		}
	}
	
	/**
	 * Acts only when pagRec is 0. The counterpart is the conta valor's cheque-in-transit account
	 * when one is set, otherwise its main account. Both cheque totalizer methods repeat the same
	 * choice.
	 */
	private void getLancamentosPorChequeAgrupados(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		Double valorTotal = 0d;
		if (vo.getPagRec().shortValue() == 0) {
			// Items are iterated as Object and cast, so every element of the group's list must be
			// a BaixaTitulo.
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				valorTotal += getValorOperacao(b);
				ContasBaixa contasBaixa = b.getContasBaixa();
				// Options are looked up once per item, each with its own query, because they
				// depend on the TipoDoc of that item's title.
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 0, op, lancamentos);
				PlanoConta planoConta;
				// Chooses the counterpart for bank-expense and IOF side entries: the transit
				// account first, the main account second.
				if (vo.getContaValor().getPcChequeTransito()==null)
					 planoConta = vo.getContaValor().getPlanoConta();
				else
					planoConta = vo.getContaValor().getPcChequeTransito(); 
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, planoConta);
			}
			getLancamentoTotalizadorChequeAgrupado(lote, vo, (short) 0, valorTotal, lancamentos);
		}
	}	

	/**
	 * Unlike the grouped card path, this handles both pagRec values. For each item the list
	 * receives the counterpart, then the title entry, then the side entries.
	 */
	private void getLancamentosPorCartaoNaoAgrupados(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
			if (vo.getPagRec().equals((short) 0)) {
				for (BaixaTitulo baixa : vo.getBaixaTitulo()) {
					ContasBaixa contasBaixas = baixa.getContasBaixa();
					OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(baixa);
					// The counterpart comes first for each item and uses that item's own
					// getValorOperacao, not a group total.
					getLancamentoTotalizadorCartaoNaoAgrupado(vo, baixa, lote, (short) 0, lancamentos);
					getLancamentoTitulo(baixa, lote, (short) 0, op, lancamentos);
					PlanoConta planoConta = vo.getFormaPagamentoCartao().getPlanoConta();
					getOutrosLancamentos(baixa, lote, contasBaixas, op, empFinanceiro, (short) 0, lancamentos, planoConta);
					}
		} else {
				for (BaixaTitulo baixa : vo.getBaixaTitulo()) {
					ContasBaixa contasBaixas = baixa.getContasBaixa();
					OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(baixa);
					// The receipt branch mirrors the payment branch with pagRec 1, which flips
					// every entry to the receipt side and receipt wording.
					getLancamentoTotalizadorCartaoNaoAgrupado(vo, baixa, lote, (short) 1, lancamentos);
					getLancamentoTitulo(baixa, lote, (short) 1, op, lancamentos);
					PlanoConta planoConta = vo.getFormaPagamentoCartao().getPlanoConta();
					getOutrosLancamentos(baixa, lote, contasBaixas, op, empFinanceiro, (short) 1, lancamentos, planoConta);
			  }
		}
	}

	/**
	 * Acts only when pagRec is 0. For each item it adds the cheque counterpart, the title entry
	 * and the side entries, in that order.
	 */
	private void getLancamentosPorChequeNaoAgrupados(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		if (vo.getPagRec().shortValue() == 0) {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				// Each item posts its own cheque counterpart for its getValorOperacao, so the
				// group's cheques are not summed.
				getLancamentoTotalizadorChequeNaoAgrupado(vo, b, lote, (short) 0, lancamentos);
				getLancamentoTitulo(b, lote, (short) 0, op, lancamentos);
				PlanoConta planoConta;
				if (vo.getContaValor().getPcChequeTransito()==null)
					 planoConta = vo.getContaValor().getPlanoConta();
				else
					planoConta = vo.getContaValor().getPcChequeTransito(); 
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, planoConta);
			}
		}
	}


	/**
	 * Adds the entry for the settled principal on the title's own account: a debit when paying and
	 * a credit when receiving. The other side is left to the counterpart entries. The history is
	 * the option's template filled by UtilityBaixaTitulo when one is configured, otherwise built
	 * text.
	 */
	private void getLancamentoTitulo(BaixaTitulo b, LoteContabil lote, Short pagRec, OpcoesContabeisBaixaTitulos op, List lancamentos) throws ExceptionService {
		Lancamento l = new Lancamento();
		l.setDataCadastro(new Date());
		l.setLoteContabil(lote);
		// The date is read back through the lote just set, so setLoteContabil must come first.
		l.setDataLancamento(l.getLoteContabil().getDataLote());
		// Marks the entry with gerado 1, as every builder in this class does.
		l.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			l.setPlanoContaDeb(b.getTitulo().getPlanoConta());
			// A configured template wins over built text. op is null when the title has no TipoDoc
			// or when no option row matches.
			if (op != null && op.getHistDevValorBaixa() != null)
				l.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
			else
				l.setHistorico(criarHistorico((short) 0, HIST_NORMAL, b));
		} else {
			l.setPlanoContaCred(b.getTitulo().getPlanoConta());
			if (op != null && op.getHistCredValorBaixa() != null)
				l.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, op.getHistCredValorBaixa()));
			else
				l.setHistorico(criarHistorico((short) 1, HIST_NORMAL, b));
		}
		// Embedded fine and interest are subtracted because getOutrosLancamentos books them as
		// separate entries, and the item's additional value is added. For example, valor 1000.00,
		// embedded fine 20.00, embedded interest 10.00 and additional 5.00 give 975.00.
		l.setValor(b.getValor() - b.getVrMultaEmbutido() - b.getVrJurosEmbutido() + b.getValorAdicional());
		// When the title has no account, nothing is added here, but the item's side entries and
		// counterpart are still posted by the caller.
		if (l.getPlanoContaCred() != null || l.getPlanoContaDeb() != null)
			lancamentos.add(l);
	}

	/**
	 * Variant of getLancamentoTitulo used only by the advance path, with the same account side and
	 * history rules.
	 */
	private void getLancamentoTituloAntecipacao(BaixaTitulo b, LoteContabil lote, Short pagRec, OpcoesContabeisBaixaTitulos op, List lancamentos) throws ExceptionService {
		Lancamento l = new Lancamento();
		l.setDataCadastro(new Date());
		l.setLoteContabil(lote);
		l.setDataLancamento(l.getLoteContabil().getDataLote());
		l.setGerado((short) 1);		
		if (pagRec.shortValue() == 0){
			l.setPlanoContaDeb(b.getTitulo().getPlanoConta());
			if (op != null && op.getHistDevValorBaixa() != null)
				l.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
			else
				l.setHistorico(criarHistorico((short) 0, HIST_NORMAL, b));			
		}
		else {
			l.setPlanoContaCred(b.getTitulo().getPlanoConta());
			if (op != null && op.getHistCredValorBaixa() != null)
				l.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, op.getHistCredValorBaixa()));
			else
				l.setHistorico(criarHistorico((short) 1, HIST_NORMAL, b));
		}		
		// Takes the embedded fine and interest from the title rather than the settled item, and
		// adds no additional value. For example, valor 800.00 with the title's embedded fine 12.00
		// and interest 8.00 gives 780.00.
		l.setValor(b.getValor() - b.getTitulo().getValorMultaEmbutida() - b.getTitulo().getValorJurosEmbutido());
		if (l.getPlanoContaCred() != null || l.getPlanoContaDeb() != null)
			lancamentos.add(l);
	}	
	
	/**
	 * Amount moved to the advance account: valor + juros + multa - desconto - abatimento, e.g.
	 * 500.00 + 10.00 + 5.00 - 20.00 - 0.00 = 495.00. Unlike getValorOperacao, it leaves out taxes,
	 * notary cost, monetary update and the embedded discount.
	 */
	private Double getValorAntecipacao(BaixaTitulo b) {
		Double valor = b.getValor() + b.getVrJuros() + b.getVrMulta() - b.getVrDesconto() - b.getVrAbatimento(); 
		return valor;
	}
	
	/**
	 * Fine entry. On payment it debits the item's own fine account, or getPlanoContaMulta2 when
	 * that is missing. On receipt it credits the item's account or getPlanoContaMulta1. It returns
	 * null when neither account exists. The raw list accepts the Object return like the other
	 * builders' Lancamento.
	 */
	private Object getLancamentoMulta(BaixaTitulo baixa, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		// Only one side is ever filled in this builder; the matching counterpart is the group or
		// item totalizer.
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaMulta() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaMulta());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContaMulta2());
			if (op != null && op.getHistDevValorMulta() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorMulta();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(baixa, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_MULTA, baixa));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaMulta() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaMulta());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoContaMulta1());
			if (op != null && op.getHistCredValorMulta() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorMulta();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(baixa, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_MULTA, baixa));
		}
		// The amount is the item's fine, whichever account was found.
		lancamento.setValor(baixa.getVrMulta());
		// Only one side was set, so this check alone decides whether any account was found. The
		// null it returns is added by getOutrosLancamentos and stripped there at the end.
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Interest entry, built like the fine entry. It uses the item account first, then
	 * getPlanoContaJuros2 as a debit on payment or getPlanoContaJuros1 as a credit on receipt, and
	 * returns null when neither exists.
	 */
	private Lancamento getLancamentoJuros(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaJuros() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaJuros());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContaJuros2());
			// Payment and receipt use separate templates, getHistDevValorJuros and
			// getHistCredValorJuros.
			if (op != null && op.getHistDevValorJuros() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorJuros();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_JUROS, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaJuros() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaJuros());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoContaJuros1());
			if (op != null && op.getHistCredValorJuros() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorJuros();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_JUROS, b));
		}
		lancamento.setValor(b.getVrJuros());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Monetary-update entry on the same pattern. When paying, it debits the item account or
	 * getPlanoContaAt2; when receiving, it credits the item account or getPlanoContaAt1.
	 */
	private Lancamento getLancamentoAtMonetaria(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaAt() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaAt());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContaAt2());
			if (op != null && op.getHistDevValorAtMonetaria() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorAtMonetaria();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_AT_MONET, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaAt() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaAt());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoContaAt1());
			if (op != null && op.getHistCredValorAtMonetaria() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorAtMonetaria();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_AT_MONET, b));
		}
		// The amount is the item's monetary update, which getValorOperacao also adds to the
		// counterpart.
		lancamento.setValor(b.getVrAtualizacaoMonetaria());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Bank expense paid. Unlike the single-sided entries, it fills both sides: it debits the
	 * expense account (item account or getPlanoContaDespBan2) and credits the counterpart passed
	 * in. The history always uses payment-side options and text, whatever pagRec is.
	 */
	private Lancamento getLancamentoDespBancariaPag(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec, PlanoConta planoConta) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (contasBaixa != null && contasBaixa.getPlanoContaDespBancPag() != null)
			lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDespBancPag());
		else
			lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContaDespBan2());
			
		// getOutrosLancamentos calls this only with a non-null counterpart, so entries reaching
		// here from that path always pass the null check below.
		lancamento.setPlanoContaCred(planoConta);
		if (op != null && op.getHistDevValorDespBancaria() != null){
			HistoricoPadrao histPadrao = op.getHistDevValorDespBancaria();
			lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
		}
		else
			lancamento.setHistorico(criarHistorico((short) 0, HIST_DESP_BANC, b));
		lancamento.setValor(b.getVrDespBancariaPaga());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * IOF paid. It debits the item's IOF account or getPcIOFPagos and credits the counterpart
	 * passed in. It always uses payment-side history, whatever pagRec is.
	 */
	private Lancamento getLancamentoIofPag(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec, PlanoConta planoConta)
			throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (contasBaixa != null && contasBaixa.getPlanoContaIofPag() != null)
			lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaIofPag());
		else
			lancamento.setPlanoContaDeb(empFinanceiro.getPcIOFPagos());
		lancamento.setPlanoContaCred(planoConta);
		if (op != null && op.getHistDevValorIOF() != null){
			HistoricoPadrao histPadrao = op.getHistDevValorIOF();
			lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
		}
		else
			lancamento.setHistorico(criarHistorico((short) 0, HIST_IOF, b));
		// The IOF amount is not part of getValorOperacao, so this entry carries its own
		// counterpart side instead of relying on the totalizer.
		lancamento.setValor(b.getVrIOFPago());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Bank expense received, mirroring the paid version. It credits the item account or
	 * getPlanoContaDespBan1, debits the counterpart, and always uses receipt-side history.
	 */
	private Lancamento getLancamentoDespBancariaRec(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec, PlanoConta planoConta)
			throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (contasBaixa != null && contasBaixa.getPlanoContaDespBancRec() != null)
			lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDespBancRec());
		else
			lancamento.setPlanoContaCred(empFinanceiro.getPlanoContaDespBan1());
			// Runs on every path; only the credit account depends on the check above.
			lancamento.setPlanoContaDeb(planoConta);
			if (op != null && op.getHistCredValorDespBancaria() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorDespBancaria();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_DESP_BANC, b));
		lancamento.setValor(b.getVrDespBancariaRecebida());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * IOF received. It credits the item account or getPcIOFRecebidos, debits the counterpart, and
	 * always uses receipt-side history.
	 */
	private Lancamento getLancamentoIofRec(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa,OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec, PlanoConta planoConta) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());

		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (contasBaixa != null && contasBaixa.getPlanoContaIofRec() != null)
			lancamento.setPlanoContaCred(contasBaixa.getPlanoContaIofRec());
		else
			lancamento.setPlanoContaCred(empFinanceiro.getPcIOFRecebidos());
		lancamento.setPlanoContaDeb(planoConta);
		if (op != null && op.getHistCredValorIOF() != null){
			HistoricoPadrao histPadrao = op.getHistCredValorIOF();
			lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
		}
		else
			lancamento.setHistorico(criarHistorico((short) 1, HIST_IOF, b));
		lancamento.setValor(b.getVrIOFRecebido());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}
	
	

	/**
	 * Cofins entry, with sides reversed from the fine entry. On payment it is credited (item
	 * account or getPlanoConfins2); on receipt it is debited (item account or getPlanoConfins1).
	 * getValorOperacao subtracts the same amount from the counterpart.
	 */
	private Lancamento getLancamentoCofins(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaCofins() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaCofins());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoConfins2());
			if (op != null && op.getHistDevValorCofins() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorCofins();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_COFINS, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaCofins() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaCofins());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoConfins1());
			if (op != null && op.getHistCredValorCofins() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorCofins();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_COFINS, b));
		}
		// Reads getVrConfins, the same getter that getOutrosLancamentos tests before calling this
		// builder.
		lancamento.setValor(b.getVrConfins());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}
	
	/**
	 * IR entry. It is credited on payment (item account or getPlanoContaIRPag) and debited on
	 * receipt (item account or getPlanoContaIRRec). A single template, getHistIR, serves both
	 * sides. getValorOperacao does not subtract IR.
	 */
	private Lancamento getLancamentoValorIR(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaIR() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaIR());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoContaIRPag());
			if (op != null && op.getHistIR() != null){
				HistoricoPadrao histPadrao = op.getHistIR();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_IR, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaIR() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaIR());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContaIRRec());
			if (op != null && op.getHistIR() != null){
				HistoricoPadrao histPadrao = op.getHistIR();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_IR, b));
		}
		lancamento.setValor(b.getVrIR());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * PIS entry, with the same sides as Cofins. It is a credit on payment with getPlanoPis2 as the
	 * default, and a debit on receipt with getPlanoPis1.
	 */
	private Lancamento getLancamentoPis(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaPis() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaPis());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoPis2());
			if (op != null && op.getHistDevValorPis() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorPis();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_PIS, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaPis() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaPis());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoPis1());
			if (op != null && op.getHistCredValorPis() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorPis();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_PIS, b));
		}
		lancamento.setValor(b.getVrPis());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Social contribution entry, with the same sides as Cofins. The defaults are getPlanoContrSoc2
	 * for payment (credit) and getPlanoContrSoc1 for receipt (debit).
	 */
	private Lancamento getLancamentoContSocial(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaContrSoc() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaContrSoc());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoContrSoc2());
			if (op != null && op.getHistDevValorContrSocial() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorContrSocial();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_CONTR_SOCIAL, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaContrSoc() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaContrSoc());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContrSoc1());
			if (op != null && op.getHistCredValorContrSocial() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorContrSocial();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_CONTR_SOCIAL, b));
		}
		lancamento.setValor(b.getVrContribSocial());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Discount entry. getValorOperacao subtracts it, and the entry sits opposite the title entry.
	 * It is a credit on payment (default getPlanoContaDesc2) and a debit on receipt (default
	 * getPlanoContaDesc1).
	 */
	private Lancamento getLancamentoDesconto(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaDesc() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDesc());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPlanoContaDesc2());
			if (op != null && op.getHistDevValorDesconto() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorDesconto();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_DESCONTO, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaDesc() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDesc());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPlanoContaDesc1());
			if (op != null && op.getHistCredValorDesconto() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorDesconto();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_DESCONTO, b));
		}
		lancamento.setValor(b.getVrDesconto());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Abatement entry on the discount pattern. It is a credit on payment with
	 * getPcAbatimentosPagos as the default, and a debit on receipt with getPcAbatimentosRecebidos.
	 */
	private Lancamento getLancamentoAbatimento(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaAbatimento() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaAbatimento());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPcAbatimentosPagos());
			if (op != null && op.getHistDevValorAbatimento() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorAbatimento();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_ABATIMENTO, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaAbatimento() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaAbatimento());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPcAbatimentosRecebidos());
			if (op != null && op.getHistCredValorAbatimento() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorAbatimento();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_ABATIMENTO, b));
		}
		lancamento.setValor(b.getVrAbatimento());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Embedded fine, on the same side as the title entry: a debit on payment and a credit on
	 * receipt. Together with the embedded-interest entry, it restores the amount that
	 * getLancamentoTitulo subtracted.
	 */
	private Lancamento getLancamentoMultaEmbutida(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaMultaEmb() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaMultaEmb());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPcMultaEmbutidaPag());
			if (op != null && op.getHistDevValorMultaEmb() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorMultaEmb();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_MULTA_EMB, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaMultaEmb() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaMultaEmb());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPcMultaEmbutidaRec());
			if (op != null && op.getHistCredValorMultaEmb() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorMultaEmb();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_MULTA_EMB, b));
		}
		// The item's embedded fine: the same figure getLancamentoTitulo took off the title entry.
		lancamento.setValor(b.getVrMultaEmbutido());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Embedded interest on the same pattern. The defaults are getPcJurosEmbutidoPag (debit on
	 * payment) and getPcJurosEmbutidoRec (credit on receipt).
	 */
	private Lancamento getLancamentoJurosEmbutidos(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaJurosEmb() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaJurosEmb());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPcJurosEmbutidoPag());
			if (op != null && op.getHistDevValorJurosEmb() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorJurosEmb();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_JUROS_EMB, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaJurosEmb() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaJurosEmb());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPcJurosEmbutidoRec());
			if (op != null && op.getHistCredValorJurosEmb() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorJurosEmb();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_JUROS_EMB, b));
		}
		lancamento.setValor(b.getVrJurosEmbutido());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Embedded discount. It is a debit on payment and a credit on receipt, with
	 * getPcDescEmbutidoPag and getPcDescEmbutidoRec as the defaults.
	 */
	private Lancamento getLancamentoDescontosEmbutidos(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaDescontosEmb() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDescontosEmb());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPcDescEmbutidoPag());
			if (op != null && op.getHistDevValorDescEmb() != null){
				HistoricoPadrao histPadrao = op.getHistDevValorDescEmb();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_DESC_EMB, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaDescontosEmb() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDescontosEmb());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPcDescEmbutidoRec());
			if (op != null && op.getHistCredValorDescEmb() != null){
				HistoricoPadrao histPadrao = op.getHistCredValorDescEmb();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_DESC_EMB, b));
		}
		// The amount comes from the title rather than the item, matching the test in
		// getOutrosLancamentos and the term in getValorOperacao.
		lancamento.setValor(b.getTitulo().getValorDescontosEmbutido());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Single card counterpart for the grouped path. It is a credit on payment and a debit on
	 * receipt, and is skipped when the total is not positive.
	 */
	private void getLancamentoTotalizadorCartaoAgrupado(LoteContabil lote, GrupoDeBaixa vo, Short pagRec, Double vrTotal, List lancamentos) {
		if (vrTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			if (pagRec.shortValue() == 0) {
				lancamento.setPlanoContaCred(vo.getFormaPagamentoCartao().getPlanoConta());
			} else {
				lancamento.setPlanoContaDeb(vo.getFormaPagamentoCartao().getPlanoConta());
			}
			FormasPagCupomFiscal formaPagamento = null;
			// A positive total can only come from iterating the group's items, so the iterator has
			// an element and formaPagamento is set before its description is read.
			Iterator iterator = vo.getBaixaTitulo().iterator();
			if (iterator.hasNext()) {
				Object o = iterator.next();
				BaixaTitulo b = (BaixaTitulo) o;
				formaPagamento = vo.getFormaPagamentoCartao();
			}
			// The history names the group's card payment form, not any single item.
			lancamento.setHistorico("Forma Pagamento: " + formaPagamento.getDescricao());
			lancamento.setValor(vrTotal);
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);
		}
	}

	/**
	 * One counterpart for the whole cheque group, added after the per-item entries. It is skipped
	 * when the total is not positive.
	 */
	private void getLancamentoTotalizadorChequeAgrupado(LoteContabil lote, GrupoDeBaixa vo, Short pagRec, Double vrTotal, List lancamentos) throws ExceptionService {
		if (vrTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			if (pagRec.shortValue() == 0) {
				if (vo.getContaValor().getPcChequeTransito() == null)
					 lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
				else
					 lancamento.setPlanoContaCred(vo.getContaValor().getPcChequeTransito());
			} else {
				if (vo.getContaValor().getPcChequeTransito() == null)
					lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
				else
					lancamento.setPlanoContaDeb(vo.getContaValor().getPcChequeTransito());
			}
			// Only the first item's cheque is read, so that item must carry one. As with the card
			// totalizer, a positive total means at least one item exists.
			Cheque cheque = null;
			Iterator iterator = vo.getBaixaTitulo().iterator();
			if (iterator.hasNext()) {
				Object o = iterator.next();
				BaixaTitulo b = (BaixaTitulo) o;
				cheque = b.getCheque();
			}
			// The history names only the first item's cheque number, even when several items were
			// summed.
			lancamento.setHistorico("Vr cheque nr. " + cheque.getNumero());
			lancamento.setValor(vrTotal);
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);
		}
	}

	/**
	 * Per-item cheque counterpart, credited when pagRec is 0 and debited otherwise. It is skipped
	 * when the item's operation value is not positive; for example, a 100.00 item with a 100.00
	 * discount gives 0.
	 */
	private void getLancamentoTotalizadorChequeNaoAgrupado(GrupoDeBaixa vo, BaixaTitulo b, LoteContabil lote, short pagRec, List lancamentos) {
		Double vrTotal = getValorOperacao(b);
		if (vrTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			if (pagRec == 0) {
				if (vo.getContaValor().getPcChequeTransito() == null)
					 lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
				else
					 lancamento.setPlanoContaCred(vo.getContaValor().getPcChequeTransito());
			} else {
				if (vo.getContaValor().getPcChequeTransito() == null)
					 lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
				else
					 lancamento.setPlanoContaDeb(vo.getContaValor().getPcChequeTransito());
			}
			// Each item must carry a Cheque, because its number goes into the history.
			lancamento.setHistorico("Vr cheque nr. " + b.getCheque().getNumero());
			lancamento.setValor(vrTotal);
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);
		}
	}

	
	/**
	 * Posts nothing unless the group has a conta valor whose gerarLancamentoContabil is 1. A null
	 * flag counts as off, so the lote comes back null.
	 */
	private void getLancamentosPorContaValor(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		if (vo.getContaValor()!= null && 
			vo.getContaValor().getGerarLancamentoContabil()!= null &&
			vo.getContaValor().getGerarLancamentoContabil().shortValue() == 1 ){			
				// agrupamento 1 sums the items into one counterpart; other values post one
				// counterpart per item.
				if (vo.getAgrupamento().shortValue() == 1)
					getLancamentosPorContaValorAgrupados(vo, empFinanceiro, lote, lancamentos);
				else
					getLancamentosPorContaValorNaoAgrupados(vo, empFinanceiro, lote, lancamentos);
		}
	}

	/**
	 * Grouped conta valor: per-item title and side entries, then one counterpart for the summed
	 * getValorOperacao. Both pagRec values are handled.
	 */
	private void getLancamentosPorContaValorAgrupados(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		Double valorTotal = 0d;
		if (vo.getPagRec().shortValue() == 0) {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				valorTotal += getValorOperacao(b);
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 0, op, lancamentos);
				// Side entries use the conta valor account as their counterpart, even on receipt
				// where the totalizer may use the carteira account instead.
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, vo.getContaValor().getPlanoConta());
			}
			getLancamentoTotalizadorContaValor(lote, vo, (short) 0, valorTotal, lancamentos, vo.getContaValor().getPlanoConta());
		} else {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				valorTotal += getValorOperacao(b);
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 1, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 1, lancamentos,vo.getContaValor().getPlanoConta());
			}
			// Decided from the first item only. When its title's carteira cobrança has
			// tipoCobranca 1, the receipt counterpart goes to that carteira's account. get(0)
			// throws on an empty list, so a receipt group must have at least one item.
			BaixaTitulo baixa = vo.getBaixaTitulo().get(0);
			if (baixa.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca().equals((short) 1))
				getLancamentoTotalizadorContaValor(lote, vo, (short) 1, valorTotal, lancamentos, baixa.getTitulo().getCarteiraCobranca().getPlanoConta());
			else
				getLancamentoTotalizadorContaValor(lote, vo, (short) 1, valorTotal, lancamentos, vo.getContaValor().getPlanoConta());
		}
	}

	/**
	 * Ungrouped conta valor. For each item it adds the title entry, the side entries, then that
	 * item's own counterpart, so the list order differs from the ungrouped card and cheque paths.
	 */
	private void getLancamentosPorContaValorNaoAgrupados(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		if (vo.getPagRec().shortValue() == 0) {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 0, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, vo.getContaValor().getPlanoConta());
				// The counterpart uses the item's own getValorOperacao, computed again here.
				getLancamentoTotalizadorContaValor(lote, vo, (short) 0, getValorOperacao(b), lancamentos, vo.getContaValor().getPlanoConta());
			}
		} else {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 1, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 1, lancamentos,vo.getContaValor().getPlanoConta());
				// Same carteira rule as the grouped path, but checked per item, so items in one
				// group may post to different counterpart accounts.
				if (b.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca().equals((short) 1))
					getLancamentoTotalizadorContaValor(lote, vo, (short) 1, getValorOperacao(b), lancamentos, b.getTitulo().getCarteiraCobranca().getPlanoConta());
				else
					getLancamentoTotalizadorContaValor(lote, vo, (short) 1, getValorOperacao(b), lancamentos, vo.getContaValor().getPlanoConta());
			}
		}
	}


	/**
	 * Counterpart for the conta valor paths, skipped when vrTotal is not positive. The history
	 * uses the conta valor's toString and the group identifier, so the group must have both.
	 */
	private void getLancamentoTotalizadorContaValor(LoteContabil lote, GrupoDeBaixa vo, short pagRec, Double vrTotal, List lancamentos, PlanoConta planoConta) {
		if (vrTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			// On payment the money leaves the account, so it is credited; on receipt it is
			// debited.
			if (pagRec == 0){
				lancamento.setPlanoContaCred(planoConta);
				lancamento.setHistorico("Vr pago pela Conta " + vo.getContaValor().toString() + " referente a baixa nr " + 
						vo.getIdentificador().toString() + ". ");
			}
			else {
				lancamento.setPlanoContaDeb(planoConta);
				lancamento.setHistorico("Vr recebido pela Conta " + vo.getContaValor().toString()  + 
						" referente a baixa nr " + vo.getIdentificador().toString() + ". ");
						
			}
			
			lancamento.setValor(vrTotal);
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);
		}
	}

	/**
	 * Acts only when pagRec is 1, so payment groups with this form post nothing. The counterpart
	 * passed to getOutrosLancamentos is null, so bank-expense and IOF amounts get no entries on
	 * this path.
	 */
	private void getLancamentosPorFaltaPagamento(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos, EmpresaContabilidade empContabilidade) throws ExceptionService {
		if (vo.getPagRec().shortValue() == 1) {
			Double vrTotal = 0d;
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				vrTotal += getValorOperacao(b);
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 1, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 1, lancamentos, null);
			}
			// Runs after the loop with the summed operation value of all items.
			getLancamentoTotalizadorFaltaPagamento(lote, vo, (short) 1, vrTotal, lancamentos, empContabilidade);
		}
	}

	/**
	 * Reached from getLancamentosPorFaltaPagamento only with formaPagamento 3 and pagRec 1. On
	 * that path the account is the EmpresaContabilidade's falta-de-pagamento account, on the debit
	 * side, and the conta valor branches are not taken.
	 */
	private void getLancamentoTotalizadorFaltaPagamento(LoteContabil lote, GrupoDeBaixa vo, short pagRec, Double vrTotal, List lancamentos, EmpresaContabilidade empContabilidade) {
		if (vrTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			if (pagRec == 0) {
				if (vo.getFormaPagamento().shortValue() != (short) 3)
					lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
				else if (vo.getFormaPagamento().shortValue() == (short) 3)
					lancamento.setPlanoContaCred(empContabilidade.getPlanoContaFaltaPagamento());
			} else {
				if (vo.getFormaPagamento().shortValue() != (short) 3)
					lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
				else if (vo.getFormaPagamento().shortValue() == (short) 3)
					lancamento.setPlanoContaDeb(empContabilidade.getPlanoContaFaltaPagamento());
			}
			lancamento.setValor(vrTotal);
			// The history carries the group identifier, which must be non-null.
			lancamento.setHistorico("Vr referente a falta de pagamento nr " + vo.getIdentificador().toString());
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);
		}
	}

	/**
	 * Third-party cheques. It posts one counterpart per cheque in the paid or received list, then
	 * title and side entries per item, then a change entry for any excess of the cheques over the
	 * items.
	 */
	private void getLancamentosPorChequeTerceiros(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		Double valorBaixas = 0d;
		Double valorCheques = 0d;
		if (vo.getPagRec().shortValue() == 0) {
			// Payment groups read getChequeTerceirosPag and receipt groups read
			// getChequeTerceirosRec.
			for (Object o : vo.getChequeTerceirosPag()) {
				ChequeTerceiros c = (ChequeTerceiros) o;
				valorCheques += c.getValor();
				getLancamentoTotalizadorChequeTerceiros(vo, lote, (short) 0, c, lancamentos);
			}
			for (Object ob : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) ob;
				// Uses the item's getTotalOperacao, not getValorOperacao, for the comparison with
				// the cheque sum.
				valorBaixas += b.getTotalOperacao();
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 0, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, vo.getContaValor().getPlanoConta());
			}
			// Rounding both sums to 2 places keeps floating-point residue from producing a tiny
			// change entry. For example, cheques of 300.00 and 250.00 against items totalling
			// 512.40 give 37.60; equal sums give 0 and no entry.
			valorBaixas = ContatoFormatUtil.arrredondarNumero(valorBaixas, 2);
			valorCheques = ContatoFormatUtil.arrredondarNumero(valorCheques, 2);
			Double valorTroco = valorCheques - valorBaixas;
			// No change entry when the cheques do not exceed the items.
			if (valorTroco > 0d)
				getLancamentoTrocoCheque(lote, (short) 0, lancamentos, valorTroco, vo);
		} else {
			for (Object o : vo.getChequeTerceirosRec()) {
				ChequeTerceiros c = (ChequeTerceiros) o;
				valorCheques += c.getValor();
				getLancamentoTotalizadorChequeTerceiros(vo, lote, (short) 1, c, lancamentos);
			}
			for(Object ob : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) ob;
				valorBaixas += b.getTotalOperacao();
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 1, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 1, lancamentos, vo.getContaValor().getPlanoConta());
			}
			valorBaixas = ContatoFormatUtil.arrredondarNumero(valorBaixas, 2);
			valorCheques = ContatoFormatUtil.arrredondarNumero(valorCheques, 2);
			Double valorTroco = valorCheques - valorBaixas;
			if (valorTroco > 0d)
				getLancamentoTrocoCheque(lote, (short) 1, lancamentos, valorTroco, vo);
		}
	}
	
	/**
	 * Counterpart for one cheque. The account comes from the cheque's own carteira cobrança conta
	 * valor, transit account first, so each cheque must have both. No positive-value check is
	 * made; the cheque's value is posted as is.
	 */
	private void getLancamentoTotalizadorChequeTerceiros(GrupoDeBaixa vo, LoteContabil lote, short pagRec, ChequeTerceiros c, List lancamentos) {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec == 0) {
			if (c.getCarteiraCobranca().getContaValor().getPcChequeTransito() == null)
				lancamento.setPlanoContaCred(c.getCarteiraCobranca().getContaValor().getPlanoConta());
			else
				lancamento.setPlanoContaCred(c.getCarteiraCobranca().getContaValor().getPcChequeTransito());
		} else {
			if (c.getCarteiraCobranca().getContaValor().getPcChequeTransito() == null)
				lancamento.setPlanoContaDeb(c.getCarteiraCobranca().getContaValor().getPlanoConta());
			else
				lancamento.setPlanoContaDeb(c.getCarteiraCobranca().getContaValor().getPcChequeTransito());
		}
		lancamento.setValor(c.getValor());
		// Every cheque entry carries the same history, built from the group identifier.
		lancamento.setHistorico("Cheques de Terceiros referentes a baixa " + vo.getIdentificador().toString());
		if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
			lancamentos.add(lancamento);
	}

	/**
	 * Bordero: the side entries and the single counterpart both use the account of the bordero's
	 * carteira cobrança conta valor. Both pagRec values are handled.
	 */
	private void getLancamentosPorBorderoTitulos(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		Double valorTotal = 0d;
		if (vo.getPagRec().shortValue() == 0) {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				valorTotal += getValorOperacao(b);
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 0, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, vo.getBorderoTitulos().getCarteiraCobranca().getContaValor().getPlanoConta());
			}
			getLancamentoTotalizadorBordero(lote, vo, (short) 0, valorTotal, lancamentos);
		} else {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				valorTotal += getValorOperacao(b);
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTitulo(b, lote, (short) 1, op, lancamentos);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 1, lancamentos, vo.getBorderoTitulos().getCarteiraCobranca().getContaValor().getPlanoConta());
			}
			getLancamentoTotalizadorBordero(lote, vo, (short) 1, valorTotal, lancamentos);
		}
	}

	/**
	 * Skipped when the total is not positive. A credit on payment, a debit on receipt, with the
	 * bordero identifier in the history.
	 */
	private void getLancamentoTotalizadorBordero(LoteContabil lote, GrupoDeBaixa vo, short pagRec, Double valorTotal, List lancamentos) {
		if (valorTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			if (pagRec == 0)
				lancamento.setPlanoContaCred(vo.getBorderoTitulos().getCarteiraCobranca().getContaValor().getPlanoConta());
			else
				lancamento.setPlanoContaDeb(vo.getBorderoTitulos().getCarteiraCobranca().getContaValor().getPlanoConta());
			lancamento.setValor(valorTotal);
			lancamento.setHistorico("Bordero de Titulos nr " + vo.getBorderoTitulos().getIdentificador().toString());
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);
		}
	}

	/**
	 * Advance settlement. For each item it adds the title entry, an entry on the advance account
	 * and the side entries; there is no group counterpart. The null counterpart means bank-expense
	 * and IOF amounts are not posted.
	 */
	private void getLancamentosPorAntecipacao(GrupoDeBaixa vo, EmpresaFinanceiro empFinanceiro, LoteContabil lote, List lancamentos) throws ExceptionService {
		if (vo.getPagRec().shortValue() == 0) {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);				
				getLancamentoTituloAntecipacao(b, lote, (short) 0, op, lancamentos);
				// The advance entry stands in for the totalizer that the other paths post.
				getLancamentoContaAntecipacao(b, contasBaixa, lote, (short) 0, op, lancamentos, empFinanceiro);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 0, lancamentos, null);
			}
		} else {
			for (Object o : vo.getBaixaTitulo()) {
				BaixaTitulo b = (BaixaTitulo) o;
				ContasBaixa contasBaixa = b.getContasBaixa();
				OpcoesContabeisBaixaTitulos op = getOpcoesContabeis(b);
				getLancamentoTituloAntecipacao(b, lote, (short) 1, op, lancamentos);
				getLancamentoContaAntecipacao(b, contasBaixa, lote, (short) 1, op, lancamentos, empFinanceiro);
				getOutrosLancamentos(b, lote, contasBaixa, op, empFinanceiro, (short) 1, lancamentos, null);
			}
		}
	}
	

	/**
	 * Advance-account entry, opposite the title entry. It is a credit on payment (item account or
	 * getPcAntecipacaoPag) and a debit on receipt (item account or getPcAntecipacaoRec), for
	 * getValorAntecipacao.
	 */
	private void getLancamentoContaAntecipacao(BaixaTitulo b, ContasBaixa contasBaixa, LoteContabil lote, short pagRec, OpcoesContabeisBaixaTitulos op, List lancamentos, EmpresaFinanceiro empFinanceiro) {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		PlanoConta pc = null;
		if (pagRec == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaAntecipacao() != null)
				pc = contasBaixa.getPlanoContaAntecipacao();
			else
				pc = empFinanceiro.getPcAntecipacaoPag();
			lancamento.setPlanoContaCred(pc);
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaAntecipacao() != null)
				pc = contasBaixa.getPlanoContaAntecipacao();
			else
				pc = empFinanceiro.getPcAntecipacaoRec();
			lancamento.setPlanoContaDeb(pc);
		}
		lancamento.setValor(getValorAntecipacao(b));
		// The history is built here from the title identifier and origin; no template is looked up
		// for this entry.
		lancamento.setHistorico("Valor baixado por antecipação referente ao título nr " + b.getTitulo().getIdentificador() + ". " + getOrigemTitulo(b.getTitulo()));
		if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
			lancamentos.add(lancamento);
	}


	/**
	 * Fallback history when no template is configured. 0 selects payment wording; any other value
	 * selects receipt wording.
	 */
	private String criarHistorico(short pagRec, int tipo, BaixaTitulo b) {
		if (pagRec == 0)
			return getHistoricoPagamento(tipo, b);
		else
			return getHistoricoRecebimento(tipo, b);
	}

	/**
	 * Every case builds the same shape: a label, the title identifier, the name of the title's
	 * person, then the origin text. The title must therefore have a Pessoa. A type without a case,
	 * including HIST_DESPESA_CARTORIO, yields an empty string.
	 */
	private String getHistoricoPagamento(int tipo, BaixaTitulo b) {
		switch (tipo) {
		case HIST_NORMAL:
			return "Valor baixado referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_MULTA:
			return "Valor da multa paga referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_MULTA_EMB:
			return "Valor da multa embutida paga referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_JUROS:
			return "Valor dos juros pagos referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_JUROS_EMB:
			return "Valor dos juros embutidos pagos referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESCONTO:
			return "Valor do desconto recebido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_CONTR_SOCIAL:
			return "Valor da Contr. Social paga referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESP_BANC:
			return "Valor da Desp. Bancária paga referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_AT_MONET:
			return "Valor da At. Monetária paga referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_PIS:
			return "Valor do PIS pago referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_COFINS:
			return "Valor do Cofins pago referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESC_EMB:
			return "Valor do desconto embutido pago referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_IOF:
			return "Valor do IOF pago referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_ABATIMENTO:
			return "Valor do abatimento recebido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_IR:
			return "Valor IR pago referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		default:
			return "";
		}
	}

	/**
	 * Receipt wording. It differs from the payment side in its verbs and in having a case for
	 * HIST_DESPESA_CARTORIO. Unknown types yield an empty string.
	 */
	private String getHistoricoRecebimento(int tipo, BaixaTitulo b) {
		switch (tipo) {
		case HIST_NORMAL:
			return "Valor baixado referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_MULTA:
			return "Valor da multa recebida referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_MULTA_EMB:
			return "Valor da multa embutida recebida referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_JUROS:
			return "Valor dos juros recebidos referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_JUROS_EMB:
			return "Valor dos juros embutidos recebidos referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESCONTO:
			return "Valor do desconto concedido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_CONTR_SOCIAL:
			return "Valor da Contr. Social recebida referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESP_BANC:
			return "Valor da Desp. Bancária recebida referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_AT_MONET:
			return "Valor da At. Monetária recebida referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_PIS:
			return "Valor do PIS recebido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_COFINS:
			return "Valor do Cofins recebido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESC_EMB:
			return "Valor do desconto embutido recebido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_IOF:
			return "Valor do IOF recebido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_ABATIMENTO:
			return "Valor do abatimento concedido referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_DESPESA_CARTORIO:
			return "Valor de despesa cartorio referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		case HIST_IR:
			return "Valor IR referente ao título nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
		default:
			return "";
		}
	}

	/**
	 * Adds one entry for each positive extra amount of the item, each built by the matching method
	 * above. Bank-expense and IOF entries also need a non-null counterpart, so the
	 * falta-de-pagamento and advance paths, which pass null, skip them. The receipt branch adds
	 * the notary entry before IR; the payment branch adds it after.
	 */
	private void getOutrosLancamentos(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, short pagRec, List lancamentos, PlanoConta planoConta) throws ExceptionService {
		if (pagRec == 0) {
			if (b.getVrMulta() > 0d)
				lancamentos.add(getLancamentoMulta(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrJuros() > 0d)
				lancamentos.add(getLancamentoJuros(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrAtualizacaoMonetaria() > 0d)
				lancamentos.add(getLancamentoAtMonetaria(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			// The four bank-expense and IOF entries are also checked when paying, so one group can
			// post both paid and received amounts.
			if (b.getVrDespBancariaPaga() > 0d && planoConta != null)
				lancamentos.add(getLancamentoDespBancariaPag(b, lote, contasBaixa, op, empFinanceiro, (short) 0, planoConta));
			if (b.getVrIOFPago() > 0d && planoConta != null)
				lancamentos.add(getLancamentoIofPag(b, lote, contasBaixa, op, empFinanceiro, (short) 0, planoConta));
			if (b.getVrDespBancariaRecebida() > 0d && planoConta != null)
				lancamentos.add(getLancamentoDespBancariaRec(b, lote, contasBaixa, op, empFinanceiro, (short) 0, planoConta));
			if (b.getVrIOFRecebido() > 0d && planoConta != null)
				lancamentos.add(getLancamentoIofRec(b, lote, contasBaixa, op, empFinanceiro, (short) 0, planoConta));
			if (b.getVrDesconto() > 0d)
				lancamentos.add(getLancamentoDesconto(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrAbatimento() > 0d)
				lancamentos.add(getLancamentoAbatimento(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrConfins() > 0d)
				lancamentos.add(getLancamentoCofins(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrPis() > 0d)
				lancamentos.add(getLancamentoPis(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrContribSocial() > 0d)
				lancamentos.add(getLancamentoContSocial(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrMultaEmbutido() > 0d)
				lancamentos.add(getLancamentoMultaEmbutida(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			if (b.getVrJurosEmbutido() > 0d)
				lancamentos.add(getLancamentoJurosEmbutidos(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			// This test reads the title's embedded discount, not the item's.
			if (b.getTitulo().getValorDescontosEmbutido() > 0d)
				lancamentos.add(getLancamentoDescontosEmbutidos(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			// The test reads the item's additional value, while the entry's amount comes from the
			// title.
			if (b.getValorAdicional() > 0d)
				lancamentos.add(getLancamentoValorAdicional(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			// IR is checked for null before it is unboxed; the other getters are compared
			// directly.
			if (b.getVrIR()!=null && b.getVrIR() > 0d){
				lancamentos.add(getLancamentoValorIR(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
			}
			if (b.getVrDespesaCartorio() > 0d)
				lancamentos.add(getLancamentoDespesaCartorio(b, lote, contasBaixa, op, empFinanceiro, (short) 0));
		} else {
			if (b.getVrMulta() > 0d)
				lancamentos.add(getLancamentoMulta(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrJuros() > 0d)
				lancamentos.add(getLancamentoJuros(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrAtualizacaoMonetaria() > 0d)
				lancamentos.add(getLancamentoAtMonetaria(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrDespBancariaPaga() > 0d && planoConta != null)
				lancamentos.add(getLancamentoDespBancariaPag(b, lote, contasBaixa, op, empFinanceiro, (short) 1, planoConta));
			if (b.getVrIOFPago() > 0d && planoConta != null)
				lancamentos.add(getLancamentoIofPag(b, lote, contasBaixa, op, empFinanceiro, (short) 1, planoConta));
			if (b.getVrDespBancariaRecebida() > 0d && planoConta != null)
				lancamentos.add(getLancamentoDespBancariaRec(b, lote, contasBaixa, op, empFinanceiro, (short) 1, planoConta));
			if (b.getVrIOFRecebido() > 0d && planoConta != null)
				lancamentos.add(getLancamentoIofRec(b, lote, contasBaixa, op, empFinanceiro, (short) 1, planoConta));
			if (b.getVrDesconto() > 0d)
				lancamentos.add(getLancamentoDesconto(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrAbatimento() > 0d)
				lancamentos.add(getLancamentoAbatimento(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrConfins() > 0d)
				lancamentos.add(getLancamentoCofins(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrPis() > 0d)
				lancamentos.add(getLancamentoPis(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrContribSocial() > 0d)
				lancamentos.add(getLancamentoContSocial(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrMultaEmbutido() > 0d)
				lancamentos.add(getLancamentoMultaEmbutida(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrJurosEmbutido() > 0d)
				lancamentos.add(getLancamentoJurosEmbutidos(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getTitulo().getValorDescontosEmbutido() > 0d)
				lancamentos.add(getLancamentoDescontosEmbutidos(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getValorAdicional() > 0d)
				lancamentos.add(getLancamentoValorAdicional(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrDespesaCartorio() > 0d)
				lancamentos.add(getLancamentoDespesaCartorio(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			if (b.getVrIR()!=null && b.getVrIR() > 0d){
				lancamentos.add(getLancamentoValorIR(b, lote, contasBaixa, op, empFinanceiro, (short) 1));
			}
		}
		// Builders return null when no account is found, and those nulls were added above. This
		// removes every null from the shared list, including any left by earlier calls.
		lancamentos.removeAll(Collections.singleton(null));
	}

	/**
	 * Looks up options for the title's TipoDoc, the title's own pagRec and the group's
	 * formaPagamento. It returns null without querying when the title has no TipoDoc, and a null
	 * result makes every builder fall back to built history text.
	 */
	private OpcoesContabeisBaixaTitulos getOpcoesContabeis(BaixaTitulo baixa) throws ExceptionService {
		if (baixa.getTitulo().getTipoDoc() != null){		 
		 OpcoesContabeisBaixaTitulos op = 
			(OpcoesContabeisBaixaTitulos) findOpcoesContabeis(baixa.getTitulo().getTipoDoc(), baixa.getTitulo().getPagRec(), baixa.getGrupodeBaixa().getFormaPagamento());
		return op;
		}else{
			return null;
		}
	}

	/**
	 * Operation value used for counterparts: valor + juros + cartório - desconto - abatimento +
	 * at. monetária + multa - PIS - Cofins - contr. social + the title's embedded discount. For
	 * example, valor 1000.00, juros 15.00, multa 20.00, desconto 35.00, PIS 6.50 and the rest 0
	 * give 993.50. IR, IOF, bank expenses, embedded fine and interest, and the additional value
	 * are left out.
	 */
	private Double getValorOperacao(BaixaTitulo baixa) {
		Double vrTotal = baixa.getValor() + baixa.getVrJuros() + baixa.getVrDespesaCartorio() - baixa.getVrDesconto() - baixa.getVrAbatimento() + baixa.getVrAtualizacaoMonetaria()
				+ baixa.getVrMulta() - baixa.getVrPis() - baixa.getVrConfins() - baixa.getVrContribSocial() + baixa.getTitulo().getValorDescontosEmbutido();
		return vrTotal;
	}

	/**
	 * Change entry for third-party cheques. It debits the group's change conta valor account on
	 * payment and credits it on receipt, so the group must have a change conta valor.
	 */
	private void getLancamentoTrocoCheque(LoteContabil lote, short pagRec, List lancamentos, Double valorTroco, GrupoDeBaixa vo) {
		Lancamento l = new Lancamento();
		l.setDataCadastro(new Date());
		l.setLoteContabil(lote);
		l.setDataLancamento(l.getLoteContabil().getDataLote());
		l.setGerado((short) 1);
		l.setValor(valorTroco);
		if (pagRec == 0)
			l.setPlanoContaDeb(vo.getContaValorTroco().getPlanoConta());
		else
			l.setPlanoContaCred(vo.getContaValorTroco().getPlanoConta());
		if (l.getPlanoContaCred() != null || l.getPlanoContaDeb() != null)
				lancamentos.add(l);
		// Setting the history after the add still reaches the listed entry, because the list holds
		// the same object.
		l.setHistorico("Troco referentes a baixa " + vo.getIdentificador().toString());
	}

	/**
	 * Per-item card counterpart, credited on payment and debited on receipt, for the item's
	 * getValorOperacao. It is skipped when that value is not positive.
	 */
	private void getLancamentoTotalizadorCartaoNaoAgrupado(GrupoDeBaixa vo, BaixaTitulo baixa, LoteContabil lote, short pagRec, List lancamentos) {
		Double vrTotal = getValorOperacao(baixa);
		if (vrTotal > 0d) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado((short) 1);
			if (pagRec == 0) {
				lancamento.setPlanoContaCred(vo.getFormaPagamentoCartao().getPlanoConta());
			} else {
				lancamento.setPlanoContaDeb(vo.getFormaPagamentoCartao().getPlanoConta());
			}
			
			lancamento.setHistorico("Forma de Pagamento: " + vo.getFormaPagamentoCartao().getDescricao());
			lancamento.setValor(vrTotal);
			if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null)
				lancamentos.add(lancamento);				
		}
	}
	
	/**
	 * The notary expense is always a debit to the item's notary account or
	 * getPlanoDespesaCartorio, whatever pagRec is. The fallback history passes 1 because only the
	 * receipt wording has a notary case; the payment wording would give an empty string.
	 */
	private Lancamento getLancamentoDespesaCartorio(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		
		if (contasBaixa != null && contasBaixa.getPlanoContaCartorio() != null)
			lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaCartorio());
		else
			lancamento.setPlanoContaDeb(empFinanceiro.getPlanoDespesaCartorio());
		// A single template, getHistDespesaCartorio, serves both sides.
		if (op != null && op.getHistDespesaCartorio() != null){
			HistoricoPadrao histPadrao = op.getHistDespesaCartorio();
			lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
		}
		else
			lancamento.setHistorico(criarHistorico((short) 1, HIST_DESPESA_CARTORIO, b));
		lancamento.setValor(b.getVrDespesaCartorio());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	/**
	 * Runs a Hibernate query on the session from CoreBdUtil; the session is neither opened nor
	 * closed here. uniqueResult returns null when no option matches and throws when more than one
	 * does.
	 */
	private Object findOpcoesContabeis(TipoDoc tipoDoc, Short pagRec, Short formaPagamento) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery("from OpcoesContabeisBaixaTitulos op where op.formaPagamento = :formaPagamento and op.tipoDoc = :tipoDoc  and op.pagRec = :pagRec");
		// formaPagamento and pagRec must be non-null because they are unboxed here.
		q.setShort("formaPagamento", formaPagamento.shortValue());
		q.setShort("pagRec", pagRec.shortValue());
		q.setEntity("tipoDoc", tipoDoc);
		return q.uniqueResult();
	}

	/**
	 * Additional-value entry. It is a debit on payment (item account or getPcVrAdicionalPago) and
	 * a credit on receipt (item account or getPcVrAdicionalRecebido). A single template,
	 * getHistValorAdicional, serves both sides.
	 */
	private Lancamento getLancamentoValorAdicional(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EmpresaFinanceiro empFinanceiro, Short pagRec) throws ExceptionService {
		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		if (pagRec.shortValue() == 0) {
			if (contasBaixa != null && contasBaixa.getPlanoContaValorAdd() != null)
				lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaValorAdd());
			else
				lancamento.setPlanoContaDeb(empFinanceiro.getPcVrAdicionalPago());
			if (op != null && op.getHistValorAdicional() != null){
				HistoricoPadrao histPadrao = op.getHistValorAdicional();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 0, HIST_DESC_EMB, b));
		} else {
			if (contasBaixa != null && contasBaixa.getPlanoContaValorAdd() != null)
				lancamento.setPlanoContaCred(contasBaixa.getPlanoContaValorAdd());
			else
				lancamento.setPlanoContaCred(empFinanceiro.getPcVrAdicionalRecebido());
			if (op != null && op.getHistValorAdicional() != null){
				HistoricoPadrao histPadrao = op.getHistValorAdicional();
				lancamento.setHistorico(UtilityBaixaTitulo.completarHistoricoPadrao(b, histPadrao));
			}
			else
				lancamento.setHistorico(criarHistorico((short) 1, HIST_DESC_EMB, b));
		}
		// The amount comes from the title, while getLancamentoTitulo adds the item's additional
		// value.
		lancamento.setValor(b.getTitulo().getValorAdicional());
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null)
			return null;
		return lancamento;
	}

	// Describes the document that originated the title, or returns an empty string.
	private String getOrigemTitulo(Titulo t) {		
		// Starts empty, so a title with no known origin adds nothing to the history text.
		String origem = "";
			 
		// The first non-null origin in this order wins. A title with both an own invoice and a CTe
		// reports the invoice.
		if (t.getNotaFiscalPropria() != null) {
			origem = "a NF Propria nr: " + t.getNotaFiscalPropria().getNumeroNota();
		} else if (t.getNotaFiscalTerceiros() != null)  {
			origem = "a NF Terceiros nr: " + t.getNotaFiscalTerceiros().getNumeroNota();
		}
		else if (t.getCte() !=null){
			origem = "ao CTe nr: " + t.getCte().getNumero();
		}
		else if (t.getCupomFiscal()!= null){
			// The cupom fiscal's Cupom must be present, because its COO is read.
			origem = "ao Cupom Fiscal nr: " + t.getCupomFiscal().getCupom().getNrCOO();
		}
		else if (t.getRps()!= null){
			origem = "ao RPS nr: " + t.getRps().getNumero();
		}
		else if (t.getAdiantamentoViagem()!= null){
			origem = "ao Adiantamento de Viagem nr: " + t.getAdiantamentoViagem().getIdentificador();
		}
		else if (t.getAdiantamentoViagemFechamento() != null){
			origem = "ao Adiantamento de Viagem de Fechamento nr: " + t.getAdiantamentoViagemFechamento().getIdentificador();
		}
		else if (t.getFaturaCte() != null){
			origem = "a Fatura CTe nr: "+ t.getFaturaCte().getIdentificador();
		}		
		else if (t.getFaturaTitulos() != null){
			origem = "a Fatura Titulos nr: "+ t.getFaturaTitulos().getIdentificador();
		}
		else if (t.getFechamentoFolha() != null){
			origem = "ao Fechamento Folha nr: " + t.getFechamentoFolha().getIdentificador();
		}
		else if (t.getControleCaixaFiscal() != null){
			origem = "ao Controle Caixa Fiscal nr: " + t.getControleCaixaFiscal().getIdentificador();
		} 
		else if (t.getTitulosFolha() != null){
			origem = "ao titulos da folha pagamento nr: " + t.getTitulosFolha().getIdentificador();
		} 
		else if (t.getNotaContratoLocacao() != null){
			origem = "a Nota Contrato Locacao nr: " + t.getNotaContratoLocacao().getIdentificador();
		} 
		else if (t.getContratoLocacao() != null){
			origem = "ao Contrato Locacao nr: " + t.getContratoLocacao().getIdentificador();
		} 
		else if (t.getPedidoComercio() != null){
			origem = "ao Pedido Comercio nr: " + t.getPedidoComercio().getIdentificador();
		} 
		else if (t.getApuracaoLocacaoContrato() != null){
			origem = "a Apuracao Locacao Contrato nr: " + t.getApuracaoLocacaoContrato().getIdentificador();		
		} 
		else if (t.getLancamentoCooperado() != null){
			origem = "ao Lanc. Evento Cooperado nr: " + t.getLancamentoCooperado().getIdentificador();
		}
		// A found origin is wrapped as a sentence. For example, origem "ao RPS nr: 42" becomes
		// "Titulo referente ao RPS nr: 42."; otherwise the empty origin is returned unchanged.
		if (!origem.isEmpty()){
			StringBuilder sb = new StringBuilder();
			sb.append( "Titulo referente ");
			sb.append( origem);
			sb.append( ".");
			return sb.toString();
		}
		else return origem;		
	}
}
