/*
 * Maps the persisted ECF value objects into block X register models for a later writer. X292 and
 * X340 read their source lists from the SpedEcf object, and X450 takes its list directly. Each
 * method builds a fresh ArrayList, creates one model per source item and keeps the source order.
 * X340 dispatches to private helpers for its X350–X355 children, and X450 builds its X451 children
 * inline. Source lists are iterated without null checks, so a null list throws
 * NullPointerException.
 */
package selverio.service.impl.spedecf.versao012.util.blocox;

import selverio.model.vo.SecfDemaisInfoPagRemessasBrasilExterior;
import selverio.model.vo.SecfDemonstrativoConsolidacao;
import selverio.model.vo.SecfDemonstrativoPrejuizoAcumulado;
import selverio.model.vo.SecfDemonstrativoRendaAtivaPassiva;
import selverio.model.vo.SecfDemonstrativoResultadoExteriorRegimeCaixa;
import selverio.model.vo.SecfDemonstrativoResultadoImpostosPagos;
import selverio.model.vo.SecfOperExteriorTributacaoNaoFavorecida;
import selverio.model.vo.SecfPagamentosRemessasBrasilExterior;
import selverio.model.vo.SecfParticipacaoExterior;
import selverio.model.vo.SecfParticipacaoExteriorResultado;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX450;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX451;

public class UtilBDConsultBlocoX {

	SpedEcfFormat012 form = new SpedEcfFormat012();

	/**
	 * Code and description both come from each item's tabelaDinamica entry, so every item must
	 * have one. An empty source list returns an empty list.
	 */
	public List<RegX292> getRegistrosX292(SpedEcf vo) {
		List<RegX292> registrosX292 = new ArrayList<RegX292>();
		for (SecfOperExteriorTributacaoNaoFavorecida s : vo.getRegistrosX292()) {
			RegX292 r = new RegX292();
			r.setCodigo(s.getTabelaDinamica().getCodigo());
			r.setDescricao(s.getTabelaDinamica().getDescricao());
			r.setValor(s.getValor());
			registrosX292.add(r);
		}
		return registrosX292;
	}

	/**
	 * Only the exact value 1 maps to "S". Null, 0, 2 or any other value all map to "N".
	 */
	private String getSimOrNao(Short indicador) {
		if ((indicador != null)
				&& (indicador.equals(Short.valueOf((short) 1)))) {
			return "S";
		}
		return "N";
	}

	/**
	 * Indicador de controle 6 selects a different set of children. With 6, only X350 and X352 are
	 * filled. With any other value, X350, X351, X354 and X355 are filled, and X353 is added only
	 * when indicador de consolidação is 1. A null indicador de controle throws
	 * NullPointerException. Child lists that are skipped keep whatever RegX340 sets by default.
	 */
	public List<RegX340> getRegistrosX340(SpedEcf vo) {
		List<RegX340> registrosX340 = new ArrayList<RegX340>();
		for (SecfParticipacaoExterior s : vo.getRegistrosX340()) {
			RegX340 r = new RegX340();
			// Pessoa and pais are dereferenced without a check, so every participation needs both
			// set.
			r.setPessoa(s.getPessoa().getNome());
			r.setPais(s.getPais().getCodigo());
			r.setNif(s.getNif());
			// Indicador de controle is stored as the raw Short, while the two indicators below are
			// converted to S/N text.
			r.setIndicadorControle(s.getIndicadorControle());
			r.setIndicadorIsencaoPetroleo(getSimOrNao(s
					.getIndicadorIsencaoPetroleo()));
			r.setIndicadorConsolidacao(getSimOrNao(s
					.getIndicadorConsolidacao()));
			r.setMotivoNaoConsolidacao(s.getMotivoNaoConsolidacao());
			// X350 results are converted for every participation, whatever its indicador de
			// controle.
			r.setRegistrosX350(getRegistrosX350(s.getRegistrosX350()));
			if (!s.getIndicadorControle().equals(Short.valueOf("6"))) {
				r.setRegistrosX351(getRegistrosX351(s.getRegistrosX351()));
				r.setRegistrosX354(getRegistrosX354(s.getRegistrosX354()));
				r.setRegistrosX355(getRegistrosX355(s.getRegistrosX355()));
			}
			if (s.getIndicadorControle().equals(Short.valueOf("6"))) {
				r.setRegistrosX352(getRegistrosX352(s.getRegistrosX352()));
			}
			// The X353 branch reads indicador de consolidação directly; as in the S/N mapping
			// above, a null is treated as not consolidated.
			if ((!s.getIndicadorControle().equals(Short.valueOf("6")))
					&& (Short.valueOf((short) 1).equals(s.getIndicadorConsolidacao()))) {
				r.setRegistrosX353(getRegistrosX353(s.getRegistrosX353()));
			}
			registrosX340.add(r);
		}
		return registrosX340;
	}

	/**
	 * Copies each result line field by field. Subtotals such as lucro bruto and lucro líquido are
	 * taken as stored, not recomputed from the other values.
	 */
	private List<RegX350> getRegistrosX350(
			List<SecfParticipacaoExteriorResultado> registrosX350) {
		List<RegX350> lista = new ArrayList<RegX350>();
		for (SecfParticipacaoExteriorResultado s : registrosX350) {
			RegX350 r = new RegX350();
			r.setValorReceitaLiquida(s.getValorReceitaLiquida());
			r.setValorCustoBensServicos(s.getValorCustoBensServicos());
			r.setValorLucroBruto(s.getValorLucroBruto());
			r.setValorReceitasAuferidas(s.getValorReceitasAuferidas());
			r.setValorOutrasReceitasOperacionais(s
					.getValorOutrasReceitasOperacionais());
			r.setValorDespesasBrasil(s.getValorDespesasBrasil());
			r.setValorDespesasOperacional(s.getValorDespesasOperacional());
			r.setValorLucroOperacional(s.getValorLucroOperacional());
			r.setValorReceitasParticipacao(s.getValorReceitasParticipacao());
			r.setValorOutrasReceitas(s.getValorOutrasReceitas());
			r.setValorOutrasDespesas(s.getValorOutrasDespesas());
			r.setValorLucroLiquidoAntesIR(s.getValorLucroLiquidoAntesIR());
			r.setValorImpostoDevido(s.getValorImpostoDevido());
			r.setValorLucroLiquido(s.getValorLucroLiquido());
			r.setValorLucroArbitrado(s.getValorLucroArbitrado());
			r.setValorImpostoDevidoArbitrado(s.getValorImpostoDevidoArbitrado());
			r.setValorLucroArbitradoAposImposto(s
					.getValorLucroArbitradoAposImposto());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Most amounts come in pairs, the original value and its "Real" counterpart, and both are
	 * copied. Imposto retido no Brasil has only one value.
	 */
	private List<RegX351> getRegistrosX351(
			List<SecfDemonstrativoResultadoImpostosPagos> registrosX351) {
		List<RegX351> lista = new ArrayList<RegX351>();
		for (SecfDemonstrativoResultadoImpostosPagos s : registrosX351) {
			RegX351 r = new RegX351();
			r.setValorResultadoInvProprio(s.getValorResultadoInvProprio());
			r.setValorResultadoInvProprioReal(s
					.getValorResultadoInvProprioReal());
			r.setValorIsencaoPetroleo(s.getValorIsencaoPetroleo());
			r.setValorIsencaoPetroleoReal(s.getValorIsencaoPetroleoReal());
			r.setValorResultadoNegativoAcumulado(s
					.getValorResultadoNegativoAcumulado());
			r.setValorResultadoPositivoTributado(s
					.getValorResultadoPositivoTributado());
			r.setValorResultadoPostivoTributadoReal(s
					.getValorResultadoPostivoTributadoReal());
			r.setValorImpostoPago(s.getValorImpostoPago());
			r.setValorImpostoPagoReal(s.getValorImpostoPagoReal());
			r.setValorImpostoPagoRendimento(s.getValorImpostoPagoRendimento());
			r.setValorImpostoPagoRendimentoReal(s
					.getValorImpostoPagoRendimentoReal());
			r.setValorImpostoRetidoExterior(s.getValorImpostoRetidoExterior());
			r.setValorImpostoRetidoExteriorReal(s
					.getValorImpostoRetidoExteriorReal());
			r.setValorImpostoRetidoBrasil(s.getValorImpostoRetidoBrasil());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Copies the period result and the profit, each with its "Real" counterpart.
	 */
	private List<RegX352> getRegistrosX352(
			List<SecfDemonstrativoResultadoExteriorRegimeCaixa> registrosX352) {
		List<RegX352> lista = new ArrayList<RegX352>();
		for (SecfDemonstrativoResultadoExteriorRegimeCaixa s : registrosX352) {
			RegX352 r = new RegX352();
			r.setValorResultadoPeriodo(s.getValorResultadoPeriodo());
			r.setValorResultadoPeriodoReal(s.getValorResultadoPeriodoReal());
			r.setValorLucro(s.getValorLucro());
			r.setValorLucroReal(s.getValorLucroReal());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Called with the participation's X353 source list; the parameter name is used as it stands.
	 */
	private List<RegX353> getRegistrosX353(
			List<SecfDemonstrativoConsolidacao> registrosX352) {
		List<RegX353> lista = new ArrayList<RegX353>();
		for (SecfDemonstrativoConsolidacao s : registrosX352) {
			RegX353 r = new RegX353();
			r.setValorResultadoNegativo(s.getValorResultadoNegativo());
			r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
			r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
			r.setValorSaldoResultadoNegativoReal(s
					.getValorSaldoResultadoNegativoReal());
			r.setValorResultadoProprio(s.getValorResultadoProprio());
			r.setValorResultadoProprioReal(s.getValorResultadoProprioReal());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Copies the negative result with its "Real" counterpart. The accumulated balance has only one
	 * value here.
	 */
	private List<RegX354> getRegistrosX354(
			List<SecfDemonstrativoPrejuizoAcumulado> registrosX354) {
		List<RegX354> lista = new ArrayList<RegX354>();
		for (SecfDemonstrativoPrejuizoAcumulado s : registrosX354) {
			RegX354 r = new RegX354();
			r.setValorResultadoNegativo(s.getValorResultadoNegativo());
			r.setValorResultadoNegativoReal(s.getValorResultadoNegativoReal());
			r.setValorSaldoResultadoNegativo(s.getValorSaldoResultadoNegativo());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Called with the participation's X355 source list. Percentual is copied as stored and is not
	 * derived from the renda ativa and renda total values.
	 */
	private List<RegX355> getRegistrosX355(
			List<SecfDemonstrativoRendaAtivaPassiva> registrosX354) {
		List<RegX355> lista = new ArrayList<RegX355>();
		for (SecfDemonstrativoRendaAtivaPassiva s : registrosX354) {
			RegX355 r = new RegX355();
			r.setValorRendaPassiva(s.getValorRendaPassiva());
			r.setValorRendaPassivaReal(s.getValorRendaPassivaReal());
			r.setValorRendaAtiva(s.getValorRendaAtiva());
			r.setValorRendaAtivReal(s.getValorRendaAtivReal());
			r.setValorRendaTotal(s.getValorRendaTotal());
			r.setValorRendaTotalReal(s.getValorRendaTotalReal());
			r.setPercentual(s.getPercentual());
			lista.add(r);
		}
		return lista;
	}

	/**
	 * Unlike the X292 and X340 methods, this one takes the source list directly instead of the
	 * whole SpedEcf. Each payment's country code is read from its pais, so pais must be set.
	 */
	public List<RegX450> getRegistrosX450(
			List<SecfPagamentosRemessasBrasilExterior> registrosX450) {
		List<RegX450> lista = new ArrayList<RegX450>();
		for (SecfPagamentosRemessasBrasilExterior s : registrosX450) {
			RegX450 r = new RegX450();
			r.setCodigoPais(s.getPais().getCodigo());
			// A new X451 list is built for each X450, so detail lines never carry over from one
			// country to the next.
			List<RegX451> registrosX451 = new ArrayList<RegX451>();
			for (SecfDemaisInfoPagRemessasBrasilExterior ss : s
					.getRegistrosX451()) {
				RegX451 rr = new RegX451();
				// Each detail's code comes from its tabelaDinamica entry and its value is copied
				// unchanged. A null getRegistrosX451 on a payment throws NullPointerException in
				// the loop above.
				rr.setCodigo(ss.getTabelaDinamica().getCodigo());
				rr.setValor(ss.getValor());
				registrosX451.add(rr);
			}
			r.setRegistrosX451(registrosX451);
			lista.add(r);
		}
		return lista;
	}
}
