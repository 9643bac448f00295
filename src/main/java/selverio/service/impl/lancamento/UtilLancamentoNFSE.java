/*
 * Turns a service invoice (Rps) into an accounting batch. contabilizarNota decides whether the
 * note is posted, criarLoteContabil prepares the batch header, reusing the batch already on the
 * Rps, and getLancamentos fills the batch with entries. The entry list is cleared and rebuilt on
 * every posting, so posting again replaces earlier entries instead of adding to them. The entries
 * are a gross/net pair on the debit and credit accounts resolved from the model and the
 * taker/provider unit. One more entry follows per tax or other amount that is above zero and has
 * an account on the model. When the model turns posting off, the existing batch is emptied
 * instead.
 */
package selverio.service.impl.lancamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ModeloRPS;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Rps;
import selverio.utilities.CoreUtilityFactory;

public class UtilLancamentoNFSE {
	HashMap hash = new HashMap();
	
	
	/**
	 * Returns the batch already on vo untouched, which may be null, when the NFS-e number is null
	 * or not positive, so only a numbered note is posted.
	 */
	public LoteContabil contabilizarNota(Rps vo)  throws ExceptionService {
		if (vo.getNumeroNFse() == null || vo.getNumeroNFse().longValue() <= 0L){
			return vo.getLoteContabil();
			}
		//contabiliza nota fiscal
		if ((vo.getModeloRps() == null || vo.getModeloRps().getContabilizar() == null || vo.getModeloRps().getContabilizar().shortValue() == 1)){
				Double vrTotal = Double.valueOf(0.0D);
				Double vrIrrf = Double.valueOf(0.0D);
				Double vrInss = Double.valueOf(0.0D);
				Double vrIss = Double.valueOf(0.0D);
				Double vrPis = Double.valueOf(0.0D);
				Double vrCofins = Double.valueOf(0.0D);
				Double valorContSoc = Double.valueOf(0.0D);
				Double valorIssRetido = Double.valueOf(0.0D);
				Double valorOutros = Double.valueOf(0.0D);
				Double vrLiquido = Double.valueOf(0.0D);
				Double vrPisST = Double.valueOf(0.0D);
				Double vrCofinsST = Double.valueOf(0.0D);

				// Must run before getLancamentos, which reads the batch date and entry list set
				// here.
				LoteContabil lote = criarLoteContabil(vo);
				// The amounts are taken as stored on vo, replacing the zero starting values; with
				// a model present the tax comparisons unbox every tax amount, so each must be
				// non-null then.
				vrTotal = vo.getValorServico();
				vrLiquido = vo.getValorLiquidoNfse();
				vrIrrf = vo.getValorIr();
				vrInss = vo.getValorInss();
				vrIss = vo.getValorIss();
				valorIssRetido = vo.getValorIssRetido();
				vrPis = vo.getValorPis();
				vrCofins = vo.getValorCofins();
				valorContSoc = vo.getValorContSoc();
				valorOutros = vo.getValorOutros();
				vrPisST = vo.getValorPisST();
				vrCofinsST = vo.getValorCofinsST();
								
				// The accounts depend on both the model and the taker/provider unit;
				// getLancamentos leaves out a side's main entry when its account is null.
				PlanoConta planoDeb = CoreUtilityFactory.getUtilityPlanoConta().getPlanoContaDebitoRPS(vo.getModeloRps(), vo.getUnidadeTomPrestRPS());
				PlanoConta planoCred = CoreUtilityFactory.getUtilityPlanoConta().getPlanoContaCreditoRPS(vo.getModeloRps(), vo.getUnidadeTomPrestRPS());
				// Written onto vo as well, so posting changes the note itself and not only the
				// batch.
				vo.setPlanoContaDeb(planoDeb);
				vo.setPlanoContaCred(planoCred);
								
				List lanc = getLancamentos(vo, lote, vrTotal, vrLiquido, vrIrrf,  vrInss , vrIss, valorIssRetido , vrPis, vrCofins, planoCred, planoDeb, valorContSoc, valorOutros, vrPisST, vrCofinsST);
				// Needed because getLancamentos returns a new list when the batch had none; for an
				// existing list this sets the same list again.
				lote.setLancamentos(lanc);

				return lote;
			}
		else {

			// With posting turned off, a batch already on vo loses its entries but is kept and
			// returned; with no batch, null is returned.
			if(vo.getLoteContabil() != null){
				vo.getLoteContabil().getLancamentos().clear();
			}

			return vo.getLoteContabil();
			
		}
		
	}

	/**
	 * Reuses vo's batch when present, keeping its identity and list, otherwise makes one with an
	 * empty list; the header fields are overwritten each time. The cost centre lookup needs vo's
	 * empresa and its EmpresaDados to be non-null.
	 */
	private LoteContabil criarLoteContabil(Rps vo) {
		LoteContabil lote = vo.getLoteContabil();
		if (lote == null) {
			lote = new LoteContabil();
			lote.setLancamentos(new ArrayList<Lancamento>());
		}
		// The batch date is the note's emission date, and every entry built later copies it.
		lote.setDataLote(vo.getDataEmissao());
		lote.setEmpresa(vo.getEmpresa());	
		lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setDataCadastro(new Date());
		lote.setIndicador(0);
		return lote;
	}
	

	/**
	 * Rebuilds the batch's entry list in place and returns it. The order is fixed: main credit,
	 * main debit, PIS, COFINS, IRRF, ISS, INSS, Outros, Cont. Social, ISS retido, PIS ST and
	 * COFINS ST, and each ST entry may be followed by a plain PIS or COFINS entry. Every entry
	 * gets the batch date, the current time as registration date and gerado 1.
	 */
	private List<Lancamento> getLancamentos(Rps vo, LoteContabil lote,  Double vrTotal, Double vrLiquido, Double vrIrrf, Double vrInss, Double vrIss, Double vrIssRetido, Double vrPis, Double vrCofins, PlanoConta planoContaCred, PlanoConta planoContaDeb, Double valorContSoc, Double valorOutros, Double vrPisST, Double vrCofinsST)  throws ExceptionService {
		List lancamentos = lote.getLancamentos();
		if (lancamentos == null) {
			lancamentos = new ArrayList<Lancamento>();
		}
		// Clearing drops the entries of an earlier posting of the same batch, so re-posting a note
		// does not duplicate them.
		lancamentos.clear();
				
		ModeloRPS modRPS = vo.getModeloRps();
		
		// Main credit entry: with a model whose entradaSaida is 1 it carries the gross service
		// value; otherwise, including when there is no model, it carries the net value.
		if (planoContaCred != null){
			Lancamento lanc = new Lancamento();			
			lanc.setLoteContabil(lote);
			lanc.setDataLancamento(lanc.getLoteContabil().getDataLote());
			lanc.setPlanoContaCred(planoContaCred);			
			lanc.setHistoricoPadrao(null);
								
			
			if(modRPS != null && modRPS.getEntradaSaida().shortValue() == 1){
				lanc.setValor(vrTotal);
			}else{
				lanc.setValor(vrLiquido);
			}
			
			
			lanc.setDataLancamento(lote.getDataLote());			
			// The history text needs the chain unit, taker/provider and person to be non-null;
			// every entry below reads the same chain.
			lanc.setHistorico("Valor nossa Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());			
			lanc.setDataCadastro(new Date());
			lanc.setGerado(Short.valueOf((short)1));
			lancamentos.add(lanc);
		}
		
		// Main debit entry, valued opposite to the credit: e.g. total 1000.00 and net 850.00 with
		// entradaSaida 1 give credit 1000.00 and debit 850.00, and with any other value the sides
		// swap.
		if (planoContaDeb != null){
			Lancamento lanc = new Lancamento();
			lanc.setLoteContabil(lote);
			lanc.setDataLancamento(lote.getDataLote());
			lanc.setDataLancamento(lanc.getLoteContabil().getDataLote());
			lanc.setPlanoContaDeb(planoContaDeb);
			lanc.setHistoricoPadrao(null);
			
			if(modRPS != null && modRPS.getEntradaSaida().shortValue() == 1){
				lanc.setValor(vrLiquido);
			}else{
				lanc.setValor(vrTotal);
			}

			lanc.setHistorico("Valor nossa Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());			
			lanc.setDataCadastro(new Date());
			lanc.setGerado(Short.valueOf((short)1));
			lancamentos.add(lanc);
		}
		
		
		
		// With no model there are no tax accounts, so only the main pair is returned.
		if (modRPS == null) {
			return lancamentos;
		}
		// Every tax block keeps one rule: it makes an entry only when its amount is above zero and
		// at least one of its two accounts is set. A missing account leaves that side null, so an
		// entry may be single-sided.
		if ((vrPis > 0.0D) && ((modRPS.getContaPisCredora() != null) || (modRPS.getContaPisDevedora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaPisDevedora());
			lancamento.setPlanoContaCred(modRPS.getContaPisCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setValor(vrPis);
			lancamento.setHistorico("Valor PIS sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}
		if ((vrCofins > 0.0D) && ((modRPS.getContaCofinsCredora() != null) || (modRPS.getContaCofinsDevedora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaCofinsDevedora());
			lancamento.setPlanoContaCred(modRPS.getContaCofinsCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setValor(vrCofins);
			lancamento.setHistorico("Valor COFINS sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}
		// Here the plain getter (getContaIRRF) is the debit side and the Credora getter is the
		// credit side; ISS, INSS, Outros, Cont. Social and ISS retido pair their accounts the same
		// way.
		if ((vrIrrf > 0.0D) && ((modRPS.getContaIRRF() != null) || (modRPS.getContaIRRFCredora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaIRRF());
			lancamento.setPlanoContaCred(modRPS.getContaIRRFCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setValor(vrIrrf);
			lancamento.setHistorico("Valor IRRF sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}
		if ((vrIss > 0.0D) && ((modRPS.getContaISS() != null) || (modRPS.getContaISSCredora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaISS());
			lancamento.setPlanoContaCred(modRPS.getContaISSCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setValor(vrIss);
			lancamento.setHistorico("Valor ISS sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}
		if ((vrInss > 0.0D) && ((modRPS.getContaINSS() != null) || (modRPS.getContaINSSCredora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaINSS());
			lancamento.setPlanoContaCred(modRPS.getContaINSSCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setValor(vrInss);
			lancamento.setHistorico("Valor INSS sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}
		
		if ((valorOutros > 0.0D) && ((modRPS.getContaOutros() != null) || (modRPS.getContaOutrosCredora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaOutros());
			lancamento.setPlanoContaCred(modRPS.getContaOutrosCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setValor(valorOutros);
			lancamento.setHistorico("Valor Outros sobre Nota Fiscal no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}
		if ((valorContSoc > 0.0D) && ((modRPS.getContaContSoc() != null) || (modRPS.getContaContSocCredora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaContSoc());
			lancamento.setPlanoContaCred(modRPS.getContaContSocCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setValor(valorContSoc);
			lancamento.setHistorico("Valor Cont.Social sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}	
		if ((vrIssRetido > 0.0D) && ((modRPS.getContaISSRetido() != null) || (modRPS.getContaISSRetidoCredora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaISSRetido());
			lancamento.setPlanoContaCred(modRPS.getContaISSRetidoCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setValor(vrIssRetido);
			lancamento.setHistorico("Valor ISS retido sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());			
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
		}	
		// The PIS ST entry posts on the ST-specific accounts.
		if ((vrPisST > 0.0D) && ((modRPS.getContaPisSTCredora() != null) || (modRPS.getContaPisSTDevedora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaPisSTDevedora());
			lancamento.setPlanoContaCred(modRPS.getContaPisSTCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setValor(vrPisST);
			lancamento.setHistorico("Valor PIS ST (Retido) sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
			// When gerarLancAdicPisCofinsST equals 1 and a plain PIS account is set, a second
			// entry posts the same ST amount on the plain PIS accounts, e.g. vrPisST 6.50 gives
			// two entries of 6.50. The flag is read only once a PIS ST entry has been made, and it
			// must be non-null then.
			if ((modRPS.getGerarLancAdicPisCofinsST().equals((short) 1)) && ((modRPS.getContaPisCredora() != null) || (modRPS.getContaPisDevedora() != null))) {
				Lancamento lancamento2 = new Lancamento();
				lancamento2.setLoteContabil(lote);
				lancamento2.setDataLancamento(lote.getDataLote());
				lancamento2.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento2.setPlanoContaDeb(modRPS.getContaPisDevedora());
				lancamento2.setPlanoContaCred(modRPS.getContaPisCredora());
				lancamento2.setHistoricoPadrao(null);
				lancamento2.setValor(vrPisST);
				lancamento2.setHistorico("Valor PIS sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
				lancamento2.setDataCadastro(new Date());
				lancamento2.setGerado(Short.valueOf((short)1));
				lancamentos.add(lancamento2);
			}
		}
		// Follows the PIS ST block: the ST accounts first, then, under the same flag, the ST
		// amount again on the plain COFINS accounts.
		if ((vrCofinsST > 0.0D) && ((modRPS.getContaCofinsSTCredora() != null) || (modRPS.getContaCofinsSTDevedora() != null))) {
			Lancamento lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lote.getDataLote());
			lancamento.setPlanoContaDeb(modRPS.getContaCofinsSTDevedora());
			lancamento.setPlanoContaCred(modRPS.getContaCofinsSTCredora());
			lancamento.setHistoricoPadrao(null);
			lancamento.setValor(vrCofinsST);
			lancamento.setHistorico("Valor COFINS ST (Retido) sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());			
			lancamento.setDataCadastro(new Date());
			lancamento.setGerado(Short.valueOf((short)1));
			lancamentos.add(lancamento);
			if ((modRPS.getGerarLancAdicPisCofinsST().equals((short) 1)) && ((modRPS.getContaCofinsCredora() != null) || (modRPS.getContaCofinsDevedora() != null))) {
				Lancamento lancamento2 = new Lancamento();
				lancamento2.setLoteContabil(lote);
				lancamento2.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento2.setPlanoContaDeb(modRPS.getContaCofinsDevedora());
				lancamento2.setPlanoContaCred(modRPS.getContaCofinsCredora());
				lancamento2.setHistoricoPadrao(null);
				lancamento2.setDataLancamento(lote.getDataLote());
				lancamento2.setValor(vrCofinsST);
				lancamento2.setHistorico("Valor COFINS sobre Nota Fiscal de servicos no." + vo.getNumeroNFse() + " de " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
				lancamento2.setDataCadastro(new Date());
				lancamento2.setGerado(Short.valueOf((short)1));
				lancamentos.add(lancamento2);
			}
		}
		// This is the batch's own list when it had one, otherwise a new list that the caller must
		// attach.
		return lancamentos;	
	}
}
