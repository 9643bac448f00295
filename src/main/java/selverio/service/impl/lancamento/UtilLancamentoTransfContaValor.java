/*
 * Builds the accounting batch for a transfer between two accounts, holding at most one entry for
 * the transfer value. The transfer's own batch is reused when present, otherwise a new one is
 * made; either way its entry list is replaced and it is stamped with the transfer's company, that
 * company's result centre, indicator 0 and the transfer date.
 */
package selverio.service.impl.lancamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.TransferenciaContaValor;

class UtilLancamentoTransfContaValor {

	public LoteContabil getLancamentosTransferenciaContaValores(TransferenciaContaValor vo) throws ExceptionService {
		List lancamentos = new ArrayList();
			
		LoteContabil lote = vo.getLoteContabil();
		if (lote == null){
			lote = new LoteContabil();
			lote.setLancamentos(new ArrayList());
		} else{
			lote.setLancamentos(new ArrayList());
		}
		lote.setDataCadastro(new Date());
		lote.setEmpresa(vo.getEmpresa());
		// The company and its data must be set, since the result centre is read through them.
		lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setIndicador(0);
		lote.setDataLote(vo.getDataTransferencia());
		lote.setLancamentos(lancamentos);

		Lancamento lancamento = new Lancamento();
		lancamento.setLoteContabil(lote);
		
		lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
		lancamento.setDataCadastro(new Date());
		lancamento.setGerado((short) 1);
		
		// Only an account whose flag is 1 gets a side: origin is credited and destination debited,
		// so with only the origin flagged the entry has a credit side and no debit side.
		if (vo.getContaOrigem().getGerarLancamentoContabil() == 1){
			lancamento.setPlanoContaCred(vo.getContaOrigem().getPlanoConta());
		}
		if (vo.getContaDestino().getGerarLancamentoContabil() == 1){
			lancamento.setPlanoContaDeb(vo.getContaDestino().getPlanoConta());
		}
		
		lancamento.setHistorico(vo.getHistorico());
		lancamento.setHistoricoPadrao(vo.getHistoricoPadrao());
		lancamento.setValor(vo.getValor());
		
		// Returns null when neither account is flagged, but the transfer's own batch, if any, has
		// already been changed above.
		if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null ){
			return null;
		} else {
			lote.getLancamentos().add(lancamento);
		}
		return lote;
	}
}
