/*
 * Turns a payroll movement into an accounting batch. The batch gets one entry per earning or
 * deduction item, plus one entry each for INSS, IRRF and FGTS when that tax's total is positive.
 * contabilizarMovimentoFolha builds the header with criarLote and looks up each item's event
 * account for the collaborator through the event service. It looks up tax accounts by the
 * collaborator's cost centre through the payroll integration service. Every entry is built by
 * getLancamentos, so each takes the batch date and is marked as generated; a missing event or tax
 * account stops the run with ExceptionPlanoContaEventoNotFound.
 */
package selverio.service.impl.lancamento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionPlanoContaEventoNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Evento;
import selverio.model.vo.FechamentoPeriodo;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaEvento;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

public class UtilLancamentoMovimentoFolha  {

	public static LoteContabil gerarLancamentosFinanceiros(
			MovimentoFolha vo) throws ExceptionService,
			ExceptionPlanoContaEventoNotFound {
		LoteContabil lote = contabilizarMovimentoFolha(vo);
		
		return lote;
	}
	
	@SuppressWarnings("unchecked")
	private static LoteContabil contabilizarMovimentoFolha(MovimentoFolha vo) throws ExceptionService, ExceptionPlanoContaEventoNotFound{
		PlanoConta planoCred = null;
		PlanoConta planoDeb = null;
		// The account of the period's calculation type is the counterpart of every item entry and
		// the debit account of the INSS and IRRF entries.
		PlanoConta planoTipoFolha = vo.getAberturaPeriodo().getTipoCalculo().getPlanoConta();
		PlanoContaEvento planoEvento = null;
		// Starts true; an item whose event type is neither 0 nor 1 is skipped and gets no entry.
		boolean retValue = true;
		
		// Entries are gathered in this local list and set on the batch only at the end, after all
		// items and taxes are handled.
		List lancamentos = new ArrayList();
		
		LoteContabil lote = criarLote(vo);
		
		for ( Object obj : vo.getItensMovimentoFolha()){
				ItemMovimentoFolha item = (ItemMovimentoFolha) obj;
				Evento evento = item.getEventoColaborador().getTipoCalculoEvento().getEvento();
				// Type 0 events debit the event's account and credit the calculation type's
				// account; type 1 below does the reverse.
				if (evento.getTipoEvento().equals((short) 0) ){
					planoEvento = null;
					planoEvento = getPlanoContaEvento(evento, vo.getColaborador());
					// The result is false when the account record, its account or its history
					// template is missing, and that result decides the throw below.
					retValue = validarPlanoContaEvento(planoEvento);
					if (planoEvento != null ){
						planoDeb = planoEvento.getPlanoConta();
						planoCred = planoTipoFolha;
					}
				}else{
					if (evento.getTipoEvento().equals((short) 1) ){
						planoEvento = null;
						planoEvento = getPlanoContaEvento(evento, vo.getColaborador());
						retValue = validarPlanoContaEvento(planoEvento);
						if (retValue) {
							planoCred = planoEvento.getPlanoConta();
							planoDeb = planoTipoFolha;
						}
					}else{
						continue;
					}
				}
				
				if (retValue){
					// The entry takes the item's value unrounded, together with the history
					// template of the event's account record.
					Lancamento l = getLancamentos(lote, planoDeb , planoCred, item.getValor(), planoEvento.getHistoricoPadrao());
					lancamentos.add(l);
				planoCred = null;
				planoDeb = null;
		}else{
			// The first item without a complete account record stops the whole run, and no batch
			// is returned for the items already handled; the message names the event and the cost
			// centre.
			throw new ExceptionPlanoContaEventoNotFound("Evento "+ evento.getDescricao()+ 
			" sem plano de conta ou historico padrão para o centro de custo " + vo.getColaborador().getCentroCusto().getNome());
		}
			
		}
		
		
		// The three INSS parts (13th salary, vacation and salary) are summed, and nothing is
		// booked when the sum is 0 or below; for example 100.004 + 0 + 50 = 150.004 is booked,
		// passed to ContatoFormatUtil with precision argument 2.
		if ((vo.getVrInss13Sal()+vo.getVrInssFerias()+vo.getVrInssSalario())>0){
			
			Double vlr =ContatoFormatUtil.arrredondarNumero((vo.getVrInss13Sal()+vo.getVrInssFerias()+vo.getVrInssSalario()),2);
			
			// tipoImposto 0 and the collaborator's cost centre select the tax account record, and
			// the operation name selects the INSS lookup.
			PlanoContaImpostoFolha planoImposto = (PlanoContaImpostoFolha) 
			CoreServiceFactory.getServiceIntegrandoMovimentoFolha().execute(
					CoreRequestContext.newInstance()
					.setAttribute("tipoImposto", (short) 0)
					.setAttribute("centroCusto",vo.getColaborador().getCentroCusto()),"findPlanoContaImpostoInss");
			
			if (planoImposto == null){
				throw new ExceptionPlanoContaEventoNotFound("Sem Plano de Conta de Imposto INSS para o centro de Custo" + vo.getColaborador().getCentroCusto().getNome());
			}
			
			// Debits the calculation type's account and credits the record's INSS credit account
			// with the record's INSS history template.
			Lancamento l = getLancamentos(lote,
					planoTipoFolha, planoImposto.getPlanoCCCreditoInssFolha(), vlr, planoImposto.getHistoricoInssFolha());
			
			lancamentos.add(l);
		}
		
		// Same steps as INSS, with tipoImposto 1 and the IRRF fields of the tax record.
		if ((vo.getVrIrrf13Sal()+vo.getVrIrrfFerias()+vo.getVrIrrfSalario())>0){
			
			Double vlr =ContatoFormatUtil.arrredondarNumero((vo.getVrIrrf13Sal()+vo.getVrIrrfFerias()+vo.getVrIrrfSalario()),2);
			
			PlanoContaImpostoFolha planoImposto = (PlanoContaImpostoFolha) 
			CoreServiceFactory.getServiceIntegrandoMovimentoFolha().execute(
					CoreRequestContext.newInstance()
					.setAttribute("tipoImposto", (short) 1)
					.setAttribute("centroCusto",vo.getColaborador().getCentroCusto()),"findPlanoContaImpostoIrrf");
			
			if (planoImposto == null){
				throw new ExceptionPlanoContaEventoNotFound("Sem Plano de Conta de Imposto IRRF para o centro de Custo" + vo.getColaborador().getCentroCusto().getNome());
			}
			
			Lancamento l = getLancamentos(lote, planoTipoFolha,
					planoImposto.getPlanoCCCreditoIrrfFolha(), vlr, planoImposto.getHistoricoIrrfFolha());
			
			
			lancamentos.add(l);
		}
		
		// FGTS uses tipoImposto 2, and unlike INSS and IRRF its entry gets no debit account, only
		// the FGTS credit account.
		if ((vo.getVrFgts13Sal()+vo.getVrFgtsFerias()+vo.getVrFgtsSalario())>0){
			
			Double vlr =ContatoFormatUtil.arrredondarNumero((vo.getVrFgts13Sal()+vo.getVrFgtsFerias()+vo.getVrFgtsSalario()),2);
			
			PlanoContaImpostoFolha planoImposto = (PlanoContaImpostoFolha) 
			CoreServiceFactory.getServiceIntegrandoMovimentoFolha().execute(
					CoreRequestContext.newInstance()
					.setAttribute("tipoImposto", (short) 2)
					.setAttribute("centroCusto",vo.getColaborador().getCentroCusto()),"findPlanoContaImpostoFgts");
			
			if (planoImposto == null){
				throw new ExceptionPlanoContaEventoNotFound("Sem Plano de Conta de Imposto FGTS para o centro de Custo" + vo.getColaborador().getCentroCusto().getNome());
			}
			
			Lancamento l = getLancamentos(lote,null,
					planoImposto.getPlanoCCCreditoFgtsFolha(), vlr, planoImposto.getHistoricoFgtsFolha());
			
			lancamentos.add(l);
		}
		
		lote.setLancamentos(lancamentos);
		
	
		return lote;
	}

	private static  LoteContabil criarLote(MovimentoFolha vo){
		
		LoteContabil lote = null;
		
		if (lote == null){
			lote = new LoteContabil();
			lote.setLancamentos(new ArrayList());
		}else{
			lote.setLancamentos(new ArrayList());
		}
			
		// The batch is dated with the period's payment date, and every entry later copies this
		// date.
		lote.setDataLote(vo.getAberturaPeriodo().getDataPagamento());
		lote.setEmpresa(vo.getEmpresa());
		// Needs the company and its EmpresaDados to be non-null.
		lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setDataCadastro(new Date());
		lote.setIndicador(0);
		
		return lote;
				
		
	}
	
	private static PlanoContaEvento getPlanoContaEvento(Evento evento,Colaborador c)
	throws ExceptionService{
		// The event service returns the event's account record for this collaborator; a null
		// result makes validarPlanoContaEvento return false.
		PlanoContaEvento p = (PlanoContaEvento) CoreServiceFactory.getServiceEvento().execute(
				CoreRequestContext.newInstance()
				.setAttribute("colaborador",c)
				.setAttribute("evento",evento)
				,"findPlanoContaEvento");
	   
	return p;
	}
	
	/**
	 * Example: a record with an account but no history template returns false, so the caller
	 * throws instead of building an entry.
	 */
	private static boolean validarPlanoContaEvento(PlanoContaEvento plano){
		if (plano == null)
			return false;
		else{
			if (plano.getPlanoConta() == null)
				return false;
			if (plano.getHistoricoPadrao() == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Needs a non-null history template, whose description becomes the entry's text; the entry
	 * date is copied from the batch, so the batch date must be set first, as criarLote does.
	 */
	private static Lancamento getLancamentos(LoteContabil lote,
			PlanoConta planoDeb, PlanoConta planoCred, Double valor,HistoricoPadrao historicoPadrao){
		Lancamento l = new Lancamento();
		
		l.setPlanoContaCred(planoCred);
		l.setPlanoContaDeb(planoDeb);
		l.setValor(valor);
		l.setHistoricoPadrao(historicoPadrao);
		l.setLoteContabil(lote);
		l.setDataLancamento(l.getLoteContabil().getDataLote());
		l.setDataCadastro(new Date());
		l.setGerado((short) 1);
		l.setHistorico(historicoPadrao.getDescricao());
		
		return l;
		}

	
	public void gerarLancamentosGerencias(FechamentoPeriodo fechamento) {
		
	}
	

}
