/*
 * Turns a production notice into an accounting batch. gerarLancamentos asks
 * contabilizarComunicadoProducao for the batch, which fills the batch header from the notice and
 * its company and then has getLancamentosComunicadoProducao add the entries, each valued by
 * getValorCustoGrade. The notice's existing batch is reused with its entries cleared, so calling
 * again replaces the entries instead of adding to them. A batch that ends with no entries yields
 * null.
 */
package selverio.service.impl.lancamento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;

/**
 * Builds the accounting batch for a production notice: one entry per notice item, valued at the
 * rounded total cost of its grades.
 */
class UtilLancamentoComunicadoProducao {

	@SuppressWarnings("unchecked")
	public LoteContabil gerarLancamentos(final ComunicadoProducao vo) throws ExceptionService {
		LoteContabil lote = contabilizarComunicadoProducao(vo);

		// Null is returned instead of an empty batch, so callers must read null as nothing to
		// book, for example when every item has a cost of zero or below and an account set.
		if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
			return lote;
		}
		return null;
	}
	
	private LoteContabil contabilizarComunicadoProducao(ComunicadoProducao vo) throws ExceptionService {
		LoteContabil lote = vo.getLoteContabil();
		
		if (lote == null){
			lote = new LoteContabil();
			lote.setLancamentos(new ArrayList<Lancamento>());
		}else{
			// Clearing the reused batch's list stops entries from an earlier run from being booked
			// twice; the same list object is filled again further down.
			lote.getLancamentos().clear();
		}
		
		lote.setDataCadastro(new Date());
		lote.setEmpresa(vo.getEmpresa());
		// Needs the company and its EmpresaDados to be non-null; the company is read back from the
		// batch set on the line before.
		lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setIndicador(0);
		// Every entry copies this date from the batch, so it must be set before the entries are
		// built.
		lote.setDataLote(vo.getDataEntradaSaida());
		lote.setLancamentos(getLancamentosComunicadoProducao(vo, lote));
		
		return lote;
	}

	private List<Lancamento> getLancamentosComunicadoProducao(final ComunicadoProducao vo, final LoteContabil lote) throws ExceptionService {
		List<Lancamento> lancamentos = lote.getLancamentos();
		for (Object objItem : vo.getItemComunicadoProducao()) {
			ItemComunicadoProducao itemComunicado = (ItemComunicadoProducao) objItem;
			Lancamento lancamento = null;
			Double valor = getValorCustoGrade(itemComunicado);
			// A non-positive value skips this item, and the following items are still booked.
			// When both accounts are null the item is still booked,
			// even at zero or below.
			if (valor <= 0 && (itemComunicado.getPlanoContaCred() != null || itemComunicado.getPlanoContaDeb() != null))
				continue;
			lancamento = new Lancamento();
			lancamento.setLoteContabil(lote);
			lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
			lancamento.setGerado((short) 1);
			lancamento.setPlanoContaCred(itemComunicado.getPlanoContaCred());
			lancamento.setPlanoContaDeb(itemComunicado.getPlanoContaDeb());
			lancamento.setHistorico(null);
			lancamento.setDataCadastro(new Date());
			lancamento.setValor(valor);
			// The history text ends with the notice's identificador, which must be non-null
			// because toString is called on it.
			lancamento.setHistorico("Vr. comunicado nesta data, conf. comunicado nr. " + vo.getIdentificador().toString());

			lancamentos.add(lancamento);
		}

		return lancamentos;
	}
	
	// Soma (valor unitario x quantidade) das grades, arredondada
	private Double getValorCustoGrade(final ItemComunicadoProducao itemComunicado) {
		// Worked example: grades 2.5 x 4 and null x 3 give 10 + 0 = 10, since a null price or
		// quantity counts as 0; an item with no grades gives 0.
		double valorCusto = 0;
		for (GradeItemComunicadoProducao g : itemComunicado
				.getGradeItemComunicadoProducao()) {
			Double vlrUnit = g.getValorUnitario();
			Double qtd = g.getQuantidade();
			vlrUnit = vlrUnit == null ? 0 : vlrUnit;
			qtd = qtd == null ? 0 : qtd;
			valorCusto += (vlrUnit * qtd);
		}

		// The sum is passed to ContatoFormatUtil with precision argument 0, while the payroll code
		// passes 2 for its money values.
		return ContatoFormatUtil.arrredondarNumero(valorCusto, 0);
	}

}
