/*
 * Turns an issued invoice (NotaFiscalPropria) into an accounting batch of journal entries. The
 * public entry gerarLancamentos resets the per-call cache and calls contabilizarNota. That method
 * prepares the batch and, for each invoice item whose fiscal model is set to be posted, builds
 * entries from the item's fiscal-book values and accounts. It then merges entries that share the
 * same debit and credit accounts into the batch. Tax entries take their accounts from a
 * fiscal-model accounting setup. The ICMS ST credit account can also come from the UF cache, the
 * ST rate service, or that setup.
 */
package selverio.service.impl.lancamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.impl.parametrizacaoctbmodfiscal.UtilParametrizacaoCtbModeloFiscal;

import org.apache.log4j.Logger;

public class UtilLancamentoNFPropria {

	/**
	 * Cache of ICMS ST credit accounts keyed by UnidadeFederativa, read before the ST rate service
	 * is queried; it lives on the instance and is replaced with an empty map at the start of each
	 * gerarLancamentos call.
	 */
	HashMap hash = new HashMap();
	private static Logger logger = Logger.getLogger(UtilLancamentoNFPropria.class);

	/**
	 * Returns the populated batch, or null when no entry was produced, so callers can tell
	 * "nothing to post" apart from a batch with entries.
	 */
	public LoteContabil gerarLancamentos(NotaFiscalPropria vo) throws ExceptionService {
		// Reset here so an account cached for an earlier invoice on this instance is not reused
		// for this one.
		hash = new HashMap();
		LoteContabil lote = contabilizarNota(vo);
		if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty())
			return lote;
		else
			return null;
	}

	/**
	 * Builds the batch and fills it with merged entries; unlike gerarLancamentos it returns the
	 * batch even when it holds no entries and does not reset the UF cache.
	 */
	public LoteContabil contabilizarNota(NotaFiscalPropria vo) throws ExceptionService {
		// These totals are overwritten for each posted item, so no value carries over from one
		// item to the next.
		Double vrTotal = 0.0;
		Double vrIrrf = 0.0;
		Double vrInss = 0.0;
		Double vrIss = 0.0;
		Double vrIpi = 0.0;
		Double vrIcms = 0.0;
		Double vrPis = 0.0;
		Double vrCofins = 0.0;
		Double vrIcmsSt = 0.0;
		Double valorCofinsST = 0.0;
		Double valorContSoc = 0.0;
		Double valorPisSt = 0.0;
		Double valorOutros = 0.0;
		Double valorFunrural = 0.0;

		PlanoConta planoCred = null;
		PlanoConta planoDeb = null;

		ModeloFiscal modFiscal = null;

		LoteContabil lote = criarLoteContabil(vo);
		List lancamentos = new ArrayList();

		for (Object ob : vo.getItensNotaPropria()) {
			ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) ob;
			ItemNotaLivroFiscal ilv = i.getItemNotaLivroFiscal();
			modFiscal = i.getModeloFiscal();

			// Only items whose fiscal model has posting option 1 produce entries; items with any
			// other option are skipped entirely.
			if (modFiscal.getOpcaoContabilizacao().shortValue() == 1) {
				vrTotal = ilv.getValorTotal();
				vrIrrf = ilv.getVrIrrf();
				vrInss = ilv.getVrInss();
				vrIss = ilv.getVrIss();
				// IPI is the sum of the trade and industry IPI amounts, e.g. 30.0 + 12.5 gives
				// 42.5, and is posted as one value.
				vrIpi = ilv.getVrIpiComercio() + ilv.getVrIpiIndustria();
				vrIcms = ilv.getVrIcms();
				vrPis = ilv.getVrPis();
				vrCofins = ilv.getVrCofins();
				vrIcmsSt = ilv.getVrIcmsSt();
				valorCofinsST = ilv.getVrCofinsSt();
				valorContSoc = ilv.getVrContSoc();
				valorPisSt = ilv.getVrPisSt();
				valorOutros = ilv.getVrOutros();
				valorFunrural = ilv.getVrFunrural();

				planoCred = i.getPlanoContaCred();
				planoDeb = i.getPlanoContaDeb();
				modFiscal = i.getModeloFiscal();
				Short issRetido = 0;

				// Compares as Short objects, so issRetido becomes 1 only when the model's flag is
				// exactly 1; any other value leaves 0.
				if (modFiscal.getIssRetido().equals((short) 1)) {
					issRetido = 1;
				}

				// Each item's entries come from its own accounts and fiscal model, together with
				// the invoice's operation nature and the item product's subspecies, which together
				// select the accounting setup.
				List lanc = getLancamentos(vo, lote, vrTotal, vrIrrf, vrInss, vrIss, vrIpi, vrIcms, vrPis, vrCofins, vrIcmsSt, planoCred, planoDeb, modFiscal, valorCofinsST, valorContSoc, valorPisSt, valorOutros, valorFunrural, vo.getNaturezaOperacao(), i.getProduto().getSubEspecie(), issRetido);
				lancamentos.addAll(lanc);
			}
		}

		// Merging runs once over the entries of all items, so the same account pair across
		// different items collapses into one entry.
		aglutinaLancamentos(lote, lancamentos);

		return lote;
	}

	/**
	 * Reuses the invoice's existing batch when it has one, clearing its old entries so
	 * regenerating replaces them instead of adding to them; otherwise starts a new batch.
	 */
	private LoteContabil criarLoteContabil(NotaFiscalPropria vo) {
		LoteContabil lote = vo.getLoteContabil();
		if (lote == null)
			lote = new LoteContabil();
		else
			lote.getLancamentos().clear();

		// The batch date is the invoice's emission date, and every entry later copies it as its
		// posting date.
		lote.setDataLote(vo.getDataEmissaoNota());
		lote.setEmpresa(vo.getEmpresa());
		// Must follow setEmpresa, because the result centre is read from the company just stored
		// in the batch.
		lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setDataCadastro(new Date());
		lote.setIndicador(0);

		return lote;
	}

	/**
	 * Builds the entries for one item: a credit for the invoice value, a debit for the net
	 * receivable, and one entry per tax with a positive amount. Throws ExceptionService when a
	 * required account is missing.
	 */
	private List<Lancamento> getLancamentos(NotaFiscalPropria vo, LoteContabil lote, Double vrTotal, Double vrIrrf, Double vrInss, Double vrIss, Double vrIpi, Double vrIcms, Double vrPis, Double vrCofins, Double vrIcmsSt, PlanoConta planoContaCred, PlanoConta planoContaDeb, ModeloFiscal modeloFiscal, Double valorCofinsSt, Double valorContSoc, Double valorPisSt, Double valorOutros, Double valorFunrural, NaturezaOperacao natOperacao, SubEspecie subEspecie, Short issRetido) throws ExceptionService {

		List<Lancamento> lancamentos = new ArrayList<Lancamento>();

		// Both item accounts are required; if either is null, no entry is built and the else
		// branch throws, naming the fiscal model to check.
		if (planoContaCred != null && planoContaDeb != null) {
			Lancamento lanc = new Lancamento();
			lanc.setLoteContabil(lote);
			lanc.setDataLancamento(lanc.getLoteContabil().getDataLote());
			lanc.setPlanoContaCred(planoContaCred);
			lanc.setHistoricoPadrao(null);
			// Credit for the invoice total less ICMS ST, which gets its own entry further down;
			// e.g. total 1000.00 with ICMS ST 100.00 credits 900.00.
			lanc.setValor(vrTotal - vrIcmsSt);
			lanc.setHistorico("Valor nossa Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
			lanc.setDataCadastro(new Date());
			lanc.setGerado((short) 1);
			// A zero or negative value produces no entry rather than an empty posting.
			if (lanc.getValor() > 0)
				lancamentos.add(lanc);

			// Net amount debited: the total less the withheld amounts. E.g. total 1000.00, IRRF
			// 15.00, INSS 110.00 and the rest zero gives 875.00. IPI, ICMS, PIS and COFINS are not
			// deducted here.
			Double valor = vrTotal - vrIrrf - valorPisSt - valorCofinsSt - valorContSoc - vrInss - valorOutros - valorFunrural;
			// When ISS is withheld it is also deducted; continuing the example with ISS 50.00 the
			// debit becomes 825.00.
			if (issRetido.equals((short) 1)) {
				valor = valor - vrIss;
			}

			Lancamento lanc2 = new Lancamento();
			lanc2.setLoteContabil(lote);
			lanc2.setDataLancamento(lanc2.getLoteContabil().getDataLote());
			lanc2.setPlanoContaDeb(planoContaDeb);
			lanc2.setHistoricoPadrao(null);
			lanc2.setValor(valor);
			lanc2.setHistorico("Valor nossa Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
			lanc2.setDataCadastro(new Date());
			lanc2.setGerado((short) 1);
			if (lanc2.getValor() > 0)
				lancamentos.add(lanc2);

			ParametrizacaoCtbModFiscal p = null;

			// The accounting setup is looked up only when some tax amount is positive; otherwise p
			// stays null and no tax block below runs.
			if ((vrIcms > 0) || (vrPis > 0) || (vrCofins > 0) || (vrIpi > 0) || (vrIcmsSt > 0) || (vrIrrf > 0) || (vrIss > 0) || (vrInss > 0) || (valorContSoc > 0) || (valorPisSt > 0) || (valorCofinsSt > 0) || (valorFunrural > 0) || (valorOutros > 0)) {
				try {
					p = findParametrizacaoCtbModFiscal(modeloFiscal, natOperacao, subEspecie, vo.getEmpresa().getEmpresaDados().getGrupoEmpresa());
				} catch (ExceptionParametrizacaoCtbModFiscalNotFound ex) {
					// A missing setup is rethrown as ExceptionService keeping its message, so the
					// caller sees one exception type.
					throw new ExceptionService(ex.getMessage());
				}
			}

			// ICMS, PIS, COFINS and IPI each post a single entry that debits and credits two
			// accounts from the setup; both accounts must be set or the invoice is rejected.
			if (vrIcms > 0) {
				if (p.getPlanoContaIcmsDevedor() == null || p.getPlanoContaIcmsCredor() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de ICMS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaIcmsDevedor());
				lancamento.setPlanoContaCred(p.getPlanoContaIcmsCredor());
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrIcms);
				lancamento.setHistorico("Valor ICMS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}
			if (vrPis > 0) {
				if (p.getPlanoContaPisCredor() == null || p.getPlanoContaPisDevedor() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de PIS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaPisDevedor());
				lancamento.setPlanoContaCred(p.getPlanoContaPisCredor());
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrPis);
				lancamento.setHistorico("Valor PIS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}
			if (vrCofins > 0) {
				if (p.getPlanoContaCofinsCredor() == null || p.getPlanoContaCofinsDevedor() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de COFINS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaCofinsDevedor());
				lancamento.setPlanoContaCred(p.getPlanoContaCofinsCredor());
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrCofins);
				lancamento.setHistorico("Valor COFINS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}
			if (vrIpi > 0) {
				if (p.getPlanoContaIpiCredor() == null || p.getPlanoContaIpiDevedor() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de IPI encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaIpiDevedor());
				lancamento.setPlanoContaCred(p.getPlanoContaIpiCredor());
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrIpi);
				lancamento.setHistorico("Valor IPI sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);

			}

			// ICMS ST posts only a credit; there is no debit account on this entry.
			if (vrIcmsSt > 0) {
				PlanoConta planoCred = null;

				// busca o plano de conta que está cadastrado na aliquota ST
				UnidadeFederativa uf = vo.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf();
				// The account is resolved in order: UF cache, then the ST rate service for the
				// client's UF, then the setup's ICMS ST credit account if a setup was found; the
				// first non-null wins.
				planoCred = (PlanoConta) hash.get(uf);
				if (planoCred == null)
					planoCred = findPlanoContaFromAliquotaST(uf);
				// p is non-null whenever ICMS ST is positive, because that amount alone triggers
				// the setup lookup above.
				if (planoCred == null) {
					if (p != null)
						planoCred = p.getPlanoContaIcmsStCredor();
				}

				// Failing all three sources rejects the invoice with the UF and invoice number in
				// the message.
				if (planoCred == null) {
					throw new ExceptionService("Não foi encontrado nenhuma conta contábil para ICMSST, UF:" + uf + ", para a nota " + vo.getNumeroNota());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaCred(planoCred);
				lancamento.setValor(vrIcmsSt);
				lancamento.setHistorico("Valor ICMS ST sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null) {
					lancamentos.add(lancamento);
				}
			}

			// IRRF, INSS, Outros, social contribution, PIS ST, COFINS ST and Funrural each post a
			// debit-only entry on their setup account, matching their deduction from the net debit
			// above.
			if (vrIrrf > 0) {
				if (p.getPlanoContaIrrf() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de IRRF encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaIrrf());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrIrrf);
				lancamento.setHistorico("Valor IRRF sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			// ISS always debits the setup's ISS debit account, which must exist.
			if (vrIss > 0) {
				if (p.getPlanoContaIssDebito() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de ISS de Débito encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}
				// The ISS credit account is required only when ISS is not withheld, since a
				// withheld ISS entry is debit-only.
				if (p.getPlanoContaIssCredito() == null && (!issRetido.equals((short) 1))) {
					throw new ExceptionService("Nenhum Plano de Conta de ISS de Credito encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaIssDebito());
				// With withheld ISS the credit stays unset, so the entry is debit-only like the
				// other withheld amounts.
				if (!issRetido.equals((short) 1)) {
					lancamento.setPlanoContaCred(p.getPlanoContaIssCredito());
				}
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrIss);
				lancamento.setHistorico("Valor ISS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			if (vrInss > 0) {
				if (p.getPlanoContaInss() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de INSS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaInss());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(vrInss);
				lancamento.setHistorico("Valor INSS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			if (valorOutros > 0) {
				if (p.getPlanoContaOutros() == null) {
					throw new ExceptionService("Nenhum Plano de Conta OUTROS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaOutros());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(valorOutros);
				lancamento.setHistorico("Valor Outros sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			if (valorContSoc > 0) {
				if (p.getPlanoContSocial() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de Contribuição Social encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContSocial());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(valorContSoc);
				lancamento.setHistorico("Valor Cont.Social sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			if (valorPisSt > 0) {
				if (p.getPlanoContaPisSt() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de PIS ST encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaPisSt());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(valorPisSt);
				lancamento.setHistorico("Valor Pis ST sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			if (valorCofinsSt > 0) {
				if (p == null || p.getPlanoContaCofinsSt() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de COFINS ST encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoContaCofinsSt());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(valorCofinsSt);
				lancamento.setHistorico("Valor Cofins ST sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}

			if (valorFunrural > 0) {
				if (p.getPlanoFunrural() == null) {
					throw new ExceptionService("Nenhum Plano de Conta de FUNRURAL encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				}

				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setPlanoContaDeb(p.getPlanoFunrural());
				lancamento.setPlanoContaCred(null);
				lancamento.setHistoricoPadrao(null);
				lancamento.setValor(valorFunrural);
				lancamento.setHistorico("Valor Funrural sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
				lancamento.setDataCadastro(new Date());
				lancamento.setGerado((short) 1);
				lancamentos.add(lancamento);
			}
		} else {
			// Reached when either item account is null; the message points to the fiscal model's
			// setup as the place to check.
			throw new ExceptionService("Nenhum Plano de Conta Credor e/ou Devedor encontrado para contabilização da Nota Nº " + vo.getNumeroNota() + "\nVerifique a Parametrização Contábil do Modelo Fiscal " + modeloFiscal.getIdentificador().toString() + " - " + modeloFiscal.getDescricao());
		}
		return lancamentos;
	}

	/**
	 * Merges entries with the same credit account and the same debit account (both null or equal
	 * under equals) by adding their values into the first one found, then appends the result to
	 * the batch. The first occurrence's history text and order are kept. E.g. ICMS 18.00 on one
	 * item and 12.00 on another, with the same accounts, become one ICMS entry of 30.00. Different
	 * taxes sharing one account pair also merge under the first one's history.
	 */
	private void aglutinaLancamentos(LoteContabil lote, List lanc) {
		List toRet = new ArrayList();
		for (Object o : lanc) {
			Lancamento l = (Lancamento) o;
			boolean achou = false;
			for (Object o1 : toRet) {
				Lancamento l1 = (Lancamento) o1;
				// Null only matches null on each side; a non-null account is compared with equals
				// against the candidate's account.
				if ((((l1.getPlanoContaCred() == null) && (l.getPlanoContaCred() == null)) || ((l1.getPlanoContaCred() != null) && (l1.getPlanoContaCred().equals(l.getPlanoContaCred())))) && (((l1.getPlanoContaDeb() == null) && (l.getPlanoContaDeb() == null)) || ((l1.getPlanoContaDeb() != null) && (l1.getPlanoContaDeb().equals(l.getPlanoContaDeb()))))) {
					l1.setValor(l.getValor() + l1.getValor());
					achou = true;
					break;
				}

			}
			if (!achou)
				toRet.add(l);
		}
		// Appends rather than replaces, relying on criarLoteContabil having cleared the reused
		// batch.
		lote.getLancamentos().addAll(toRet);
	}

	/**
	 * Passes the same four keys to the shared lookup, in the order group, nature, subspecies,
	 * model; it can throw the not-found exception, which getLancamentos converts.
	 */
	private ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscal(ModeloFiscal modeloFiscal, NaturezaOperacao natOperacao, SubEspecie subEspecie, GrupoEmpresa grupoEmpresa) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
		return UtilParametrizacaoCtbModeloFiscal.findParametrizacaoCtbModeloFiscal(grupoEmpresa, natOperacao, subEspecie, modeloFiscal);
	}

	/**
	 * Queries the ST rate service by operation name with the UF as the "uf" request attribute and
	 * casts the result to PlanoConta; a null result lets the caller fall back to the accounting
	 * setup.
	 */
	private PlanoConta findPlanoContaFromAliquotaST(UnidadeFederativa uf) throws ExceptionService {
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("uf", uf);
		return (PlanoConta) CoreServiceFactory.getServiceAliquotaSt().execute(cq, "findPlanoContaFromAliquotaST");
	}
}
