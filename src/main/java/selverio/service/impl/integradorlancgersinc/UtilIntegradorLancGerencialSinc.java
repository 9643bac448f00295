/*
 * Builds the outgoing JSON of management ledger entries for one company CNPJ, and stores the
 * per-day counts that come back. findLancamentosEnvio reads the latest log update time. It then
 * collects three sets: entries changed after that time, and older entries on days whose current
 * count differs from the count logged in LogSincLancCtbGerencial. It groups them by registration
 * date into LogLancGerencialTemp objects, and logged days with no entries become empty groups.
 * salvarLogsSincronizacaoRetorno upserts one log row per date and company with the current time,
 * and that time is the cut-off for the next findLancamentosEnvio. Every query uses the session
 * from CoreBdUtil, and hashEmpresa caches companies by CNPJ for the life of the instance.
 */
package selverio.service.impl.integradorlancgersinc;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LogSincLancCtbGerencial;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.json.ToolJson;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.integradorlancgersinc.vo.LancamentoGerencialTemp;
import selverio.service.impl.integradorlancgersinc.vo.LogLancGerencialTemp;
import selverio.service.impl.integradorlancgersinc.vo.LogSincLancGerencialTemp;
import selverio.tools.DateUtil;
import selverio.utilities.impl.json.UtilityJson;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilIntegradorLancGerencialSinc {

	/**
	 * Cache of Empresa keyed by CNPJ. Only findEmpresaPorCnpj fills it, and only when a row is
	 * found. Nothing clears it, so entries last as long as this object.
	 */
	public HashMap hashEmpresa = new HashMap();

	public String findLancamentosEnvio(String cnpjEmpresa) throws ExceptionService, JsonGenerationException, JsonMappingException, IOException {
		// Null when the CNPJ has no log rows yet; then the two "before last sync" steps return
		// empty lists and every entry without idLancOrigem is sent.
		Date dataUltimaSincronizacao = findDataUltimaSincronizacao(cnpjEmpresa);

		List<LancamentoCtbGerencial> lista = new ArrayList();
		List<HashMap> logsVazios = new ArrayList<>();

		// Entries updated strictly after the cut-off; these never overlap the next two steps,
		// which only load entries updated strictly before it.
		lista.addAll(this.findLancamentosCriadosAlteradosAposUltimaSincronizacao(dataUltimaSincronizacao, cnpjEmpresa));
		// Fills logsVazios as a side effect; its results are already in lista when the next step
		// runs.
		lista.addAll(this.findLancamentosExcluidosAntesUltimaSincronizacao(dataUltimaSincronizacao, cnpjEmpresa, logsVazios));
		// Receives lista so it can drop entries the two previous steps already collected; both
		// "before" steps can load the same day's entries.
		lista.addAll(this.findLancamentosAlteradosAntesUltimaSincronizacao(dataUltimaSincronizacao, lista, cnpjEmpresa, logsVazios));

		List<LogLancGerencialTemp> lancamentosJson = gerarLancamentosParaSincronizacao(lista, logsVazios, cnpjEmpresa);

		String dados = new UtilityJson().toJsonString(lancamentosJson);
		return dados;

	}

	private Date findDataUltimaSincronizacao(String cnpjEmpresa) {
		// The aggregate always yields a single row, whose value is null when no log matches.
		final String query = "select max(l.dataAtualizacao) "
			+ "from LogSincLancCtbGerencial l "
			+ "where l.cnpjEmpresa = :cnpjEmpresa ";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setMaxResults(1);

		return (Date) q.uniqueResult();
	}

	private List<LancamentoCtbGerencial> findLancamentosCriadosAlteradosAposUltimaSincronizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
		// Only entries with idLancOrigem null are considered here and in every count query, so the
		// counts and the loaded entries cover the same set.
		String query = "from LancamentoCtbGerencial l "
			+ "where l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and "
			+ "l.idLancOrigem is null ";
		// The dataAtualizacao filter and its parameter are added together; a parameter bound
		// without the clause would make the query fail.
		if (dataUltimaSincronizacao != null) {
			query += " and l.dataAtualizacao > :dataAtualizacao";
		}

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setString("cnpjEmpresa", cnpjEmpresa);
		if (dataUltimaSincronizacao != null) {
			q.setTimestamp("dataAtualizacao", dataUltimaSincronizacao);
		}
		return q.list();
	}

	/**
	 * Compares per-day entry counts against per-day logged counts over all dates. Example: day D
	 * has 5 entries now but the log sums to 6, so D's entries older than the cut-off are reloaded
	 * and resent. Logged days with no entries at all are appended to logsVazios.
	 */
	private List<LancamentoCtbGerencial> findLancamentosExcluidosAntesUltimaSincronizacao(Date dataUltimaSincronizacao, String cnpjEmpresa, List<HashMap> logsVazios) {

		if (dataUltimaSincronizacao != null) {
			List listaLancamentos = this.getQtdeLancamentos(cnpjEmpresa);
			List listaLogs = this.getQtdeLogLancamentos(cnpjEmpresa);

			List<HashMap> dadosAlterados = verificarLancamentosAlteradosExcluidos(listaLancamentos, listaLogs);
			logsVazios.addAll(verificarLogsSemLancamentos(listaLancamentos, listaLogs));

			List<LancamentoCtbGerencial> lancamentosAlterados = new ArrayList();

			for (Iterator it = dadosAlterados.iterator(); it.hasNext();) {
				HashMap h = (HashMap) it.next();
				Date dataCadastro = (Date) h.get("DATA_CADASTRO");
				Long idEmpresa = (Long) h.get("ID_EMPRESA");
				lancamentosAlterados.addAll(getLancamentosPorDataAndEmpresa(dataCadastro, idEmpresa, dataUltimaSincronizacao));
			}
			return lancamentosAlterados;
		}
		return new ArrayList<>();
	}

	/**
	 * Returns each log group whose date and company pair has no entry group. Example: logs for
	 * days A and B, entries only on A gives [B]. The scan is nested, so cost is logs times entry
	 * groups.
	 */
	private List<HashMap> verificarLogsSemLancamentos(final List listaLancamentos, final List listaLogs) {

		List<HashMap> logsVazios = new ArrayList<>();

		for (Iterator index = listaLogs.iterator(); index.hasNext();) {
			HashMap h = (HashMap) index.next();
			Date dataCadastro = (Date) h.get("DATA_CADASTRO");
			Long idEmpresa = (Long) h.get("ID_EMPRESA");
			Boolean achou = false;
			for (Iterator it = listaLancamentos.iterator(); it.hasNext();) {
				HashMap hh = (HashMap) it.next();
				Date dataCadastroLanc = (Date) hh.get("DATA_CADASTRO");
				Long idEmpresaLanc = (Long) hh.get("ID_EMPRESA");
				// Both date and company must match; a log for the same date under another company
				// counts as unmatched.
				if (dataCadastro.equals(dataCadastroLanc) && (idEmpresa.equals(idEmpresaLanc))) {
					achou = true;
					break;
				}
			}
			if (!achou) {
				logsVazios.add(h);
			}
		}
		return logsVazios;
	}

	private List getQtdeLancamentos(String cnpjEmpresa) {

		// Each row becomes a map keyed by the select aliases through
		// AliasToEntityMapResultTransformer; count() comes back as Long.
		final String query = "select count(l.identificador) AS QTDE_LANCAMENTOS, l.dataCadastro as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA "
			+ "from LancamentoCtbGerencial l where "
			+ "l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and "
			+ "l.idLancOrigem is null group by l.dataCadastro, l.empresa.identificador ";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	private List getQtdeLogLancamentos(String cnpjEmpresa) {

		// Aliased DATA_CADASTRO so log rows can be matched to entry rows by the same keys; summing
		// covers several log rows for one day.
		final String query = "select sum(l.nrLancamentos) AS QTDE_LANCAMENTOS, l.dataLancamento as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA "
			+ "from LogSincLancCtbGerencial l where "
			+ "l.cnpjEmpresa = :cnpjEmpresa "
			+ "group by l.dataLancamento, l.empresa.identificador ";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Each entry group is added at most once, because the break follows the first matching log
	 * with a different count. Example: 3 entries against a logged 4 is added, 3 against 3 is
	 * skipped. Entry groups with no log at all are not added here.
	 */
	private List<HashMap> verificarLancamentosAlteradosExcluidos(List listaLancamentos, List listaLogs) {

		List<HashMap> lancamentosAlterados = new ArrayList<>();

		for (Iterator index = listaLancamentos.iterator(); index.hasNext();) {
			HashMap h = (HashMap) index.next();
			Date dataCadastro = (Date) h.get("DATA_CADASTRO");
			Long qtdeLancamentos = (Long) h.get("QTDE_LANCAMENTOS");
			Long idEmpresa = (Long) h.get("ID_EMPRESA");

			for (Iterator it = listaLogs.iterator(); it.hasNext();) {
				HashMap hh = (HashMap) it.next();
				Date dataCadastroLog = (Date) hh.get("DATA_CADASTRO");
				Long qtdeLancamentosLog = (Long) hh.get("QTDE_LANCAMENTOS");
				Long idEmpresaLog = (Long) hh.get("ID_EMPRESA");
				if (dataCadastro.equals(dataCadastroLog) && (idEmpresa.equals(idEmpresaLog))) {
					if (!qtdeLancamentos.equals(qtdeLancamentosLog)) {
						lancamentosAlterados.add(h);
						break;
					}
				}
			}
		}
		return lancamentosAlterados;
	}

	private Collection<? extends LancamentoCtbGerencial> getLancamentosPorDataAndEmpresa(Date dataCadastro, Long idEmpresa, Date dataUltimaSincronizacao) {
		// Strictly earlier than the cut-off, so entries updated after it are left to the first
		// query.
		String query = " from LancamentoCtbGerencial l where l.dataCadastro = :dataCadastro and l.empresa.identificador = :idEmpresa and l.idLancOrigem is null "
			+ " and l.dataAtualizacao < :dataUltimaSincronizacao";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		// The registration date is bound as a date only and the cut-off as a full timestamp.
		q.setDate("dataCadastro", dataCadastro);
		q.setLong("idEmpresa", idEmpresa);
		q.setTimestamp("dataUltimaSincronizacao", dataUltimaSincronizacao);

		return q.list();
	}

	/**
	 * Produces one group per distinct registration date. It starts from the deduplicated empty-log
	 * dates, adds each entry's date not yet present, then attaches every entry with that date.
	 * Matching is by date alone, not company, and an empty-log date whose day has no collected
	 * entries yields a group with no entries.
	 */
	private List<LogLancGerencialTemp> gerarLancamentosParaSincronizacao(List<LancamentoCtbGerencial> lista, List<HashMap> logsVazios, String cnpjEmpresa) {

		// Only DATA_CADASTRO survives this step; the company id is dropped.
		List<HashMap> novosLogs = excluirLogsRepetidos(logsVazios);

		for (LancamentoCtbGerencial lanc : lista) {
			Date dataCadastro = lanc.getDataCadastro();

			Boolean achou = false;
			for (HashMap log : novosLogs) {
				Date dataCadastroLog = (Date) log.get("DATA_CADASTRO");
				if (dataCadastro.equals(dataCadastroLog)) {
					achou = true;
					break;
				}
			}
			if (!achou) {
				HashMap h = new HashMap();
				h.put("DATA_CADASTRO", lanc.getDataCadastro());
				// Entry-derived groups keep ID_EMPRESA, but the group-building loop below reads
				// only the date.
				h.put("ID_EMPRESA", lanc.getEmpresa().getIdentificador());
				novosLogs.add(h);
			}
		}

		List<LogLancGerencialTemp> logsTemp = new ArrayList<>();

		for (HashMap h : novosLogs) {

			Date dataCadastro = (Date) h.get("DATA_CADASTRO");
			LogLancGerencialTemp log = new LogLancGerencialTemp();
			log.setCnpjEmpresa(cnpjEmpresa);
			// The string form here is what salvarLogsSincronizacaoRetorno later parses back with
			// DateUtil.strToDate.
			log.setDataCadastro(DateUtil.dateToStr(dataCadastro));

			for (LancamentoCtbGerencial l : lista) {
				if (l.getDataCadastro().equals(dataCadastro)) {

					LancamentoGerencialTemp ll = new LancamentoGerencialTemp();
					ll.setIdentificador(l.getIdentificador());
					ll.setPlanoContaGerencial(l.getPlanoContaGerencial().getCodigo());
					ll.setDataCadastro(DateUtil.dateToStr(l.getDataCadastro()));
					ll.setDebCred(l.getDebCred());
					ll.setGerado(l.getGerado());
					// Historico is stripped of invalid UTF-8 characters before it goes into JSON.
					ll.setHistorico(ToolString.clearInvalidUTF8Char(l.getHistorico()));
					ll.setProvRealizado(l.getProvRealizado());
					ll.setTipoLancamento(l.getTipoLancamento());
					ll.setValor(l.getValor());
					ll.setCnpjEmpresa(l.getEmpresa().getPessoa().getComplemento().getCnpj());

					// Optional fields stay unset when the entity has no value.
					if (l.getDataPrevista() != null) {
						ll.setDataPrevista(DateUtil.dateToStr(l.getDataPrevista()));
					}

					if (l.getCentroCusto() != null) {
						ll.setCentroCusto(l.getCentroCusto().getCodigo());
					}
					log.getLancamentos().add(ll);
				}
			}

			logsTemp.add(log);
		}
		return logsTemp;
	}

	/**
	 * Keeps the first map for each date and copies only the date. Example: (d1,e1), (d1,e2),
	 * (d2,e1) gives {d1}, {d2}.
	 */
	private List<HashMap> excluirLogsRepetidos(List<HashMap> logsVazios) {
		List<HashMap> novoLogs = new ArrayList<>();

		for (HashMap logOld : logsVazios) {
			Boolean achou = false;
			Date dataCadastro = (Date) logOld.get("DATA_CADASTRO");
			for (HashMap logNew : novoLogs) {
				Date dataCadastroNew = (Date) logNew.get("DATA_CADASTRO");
				if (dataCadastroNew.equals(dataCadastro)) {
					achou = true;
					break;
				}
			}
			if (!achou) {
				HashMap h = new HashMap();
				h.put("DATA_CADASTRO", dataCadastro);
				novoLogs.add(h);
			}
		}
		return novoLogs;
	}

	/**
	 * Returns null for a null or blank CNPJ, or when no company matches. A not-found CNPJ is not
	 * cached, so it is queried again on each call.
	 */
	private Empresa setEmpresa(String cnpjEmpresa) {
		Empresa c = null;
		if ((cnpjEmpresa != null) && (cnpjEmpresa.trim().length() > 0)) {
			if (hashEmpresa.get(cnpjEmpresa) != null) {
				return (Empresa) hashEmpresa.get(cnpjEmpresa);
			}

			c = findEmpresaPorCnpj(cnpjEmpresa);

		}
		return c;
	}

	private Empresa findEmpresaPorCnpj(String cnpjEmpresa) {

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from Empresa c where c.pessoa.complemento.cnpj = :cnpj");
		q.setString("cnpj", cnpjEmpresa);
		q.setMaxResults(1);

		Empresa c = (Empresa) q.uniqueResult();
		if (c != null) {
			hashEmpresa.put(cnpjEmpresa, c);
		}
		return c;
	}

	/**
	 * The date is bound as a date only, and at most one row is returned for the date and company.
	 */
	private LogSincLancCtbGerencial findLogSincLancCtbGerencialPorDataAndEmpresa(Empresa empresa, Date dataCadastro) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from LogSincLancCtbGerencial c where c.dataLancamento = :dataLancamento and c.empresa = :empresa");
		q.setDate("dataLancamento", dataCadastro);
		q.setEntity("empresa", empresa);
		q.setMaxResults(1);

		return (LogSincLancCtbGerencial) q.uniqueResult();
	}

	/**
	 * Repeats the count comparison, but limits both entries and logs to dataAtualizacao at or
	 * before the cut-off. Changed days are reloaded, then entries whose identificador is already
	 * in lancamentos are removed. Dates added to logsVazios here may repeat those from the earlier
	 * pass; excluirLogsRepetidos collapses them later.
	 */
	private List<LancamentoCtbGerencial> findLancamentosAlteradosAntesUltimaSincronizacao(Date dataUltimaSincronizacao, List<LancamentoCtbGerencial> lancamentos, String cnpjEmpresa, List logsVazios) {

		if (dataUltimaSincronizacao != null) {
			List listaLancamentos = this.getQtdeLancamentosPorDataAtualizacao(dataUltimaSincronizacao, cnpjEmpresa);
			List listaLogs = this.getQtdeLogLancamentosPorDataAtualizacao(dataUltimaSincronizacao, cnpjEmpresa);

			List<HashMap> dadosAlterados = verificarLancamentosAlteradosExcluidos(listaLancamentos, listaLogs);
			logsVazios.addAll(verificarLogsSemLancamentos(listaLancamentos, listaLogs));

			List<LancamentoCtbGerencial> lancamentosAlterados = new ArrayList();

			for (Iterator it = dadosAlterados.iterator(); it.hasNext();) {
				HashMap h = (HashMap) it.next();
				Date dataCadastro = (Date) h.get("DATA_CADASTRO");
				Long idEmpresa = (Long) h.get("ID_EMPRESA");
				lancamentosAlterados.addAll(getLancamentosPorDataAndEmpresa(dataCadastro, idEmpresa, dataUltimaSincronizacao));
			}

			List<LancamentoCtbGerencial> listaTemp = new ArrayList<>();

			for (LancamentoCtbGerencial l : lancamentosAlterados) {
				Boolean achou = false;
				for (LancamentoCtbGerencial ll : lancamentos) {
					if (l.getIdentificador().equals(ll.getIdentificador())) {
						achou = true;
						break;
					}
				}
				if (!achou) {
					listaTemp.add(l);
				}
			}

			return listaTemp;
		}
		return new ArrayList<LancamentoCtbGerencial>();
	}

	private List getQtdeLancamentosPorDataAtualizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {

		// Inclusive of the cut-off, unlike the strict comparisons used when loading entries.
		final String query = "select count(l.identificador) AS QTDE_LANCAMENTOS, l.dataCadastro as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA "
			+ "from LancamentoCtbGerencial l where l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and "
			+ "  l.dataAtualizacao <= :dataAtualizacao and "
			+ "  l.idLancOrigem is null group by l.dataCadastro, l.empresa.identificador ";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setTimestamp("dataAtualizacao", dataUltimaSincronizacao);
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	private List getQtdeLogLancamentosPorDataAtualizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {

		final String query = "select sum(l.nrLancamentos) AS QTDE_LANCAMENTOS, l.dataLancamento as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA "
			+ "from LogSincLancCtbGerencial l "
			+ "where l.dataAtualizacao <= :dataAtualizacao "
			+ "and l.cnpjEmpresa = :cnpjEmpresa "
			+ "group by l.dataLancamento, l.empresa.identificador ";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setTimestamp("dataAtualizacao", dataUltimaSincronizacao);
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Expects a JSON list of LogSincLancGerencialTemp, each with a CNPJ, a date string and a
	 * count. Rows are upserted by date and company, and dataAtualizacao is set to now, which moves
	 * the next cut-off forward. An ExceptionIO is logged and rethrown as ExceptionService.
	 */
	public void salvarLogsSincronizacaoRetorno(String dados, String cnpjEmpresa) throws IOException, ExceptionService {

		try {

			List<LogSincLancGerencialTemp> logsSincronizacao = ToolJson.readJsonList(dados, LogSincLancGerencialTemp.class);

			List<LogSincLancCtbGerencial> logs = new ArrayList<>();

			// A null parsed list still reaches the save step, with an empty collection.
			if (logsSincronizacao != null) {
				for (LogSincLancGerencialTemp t : logsSincronizacao) {
					// The company comes from each item's own CNPJ, through the cache.
					Empresa empresa = setEmpresa(t.getCnpjEmpresa());
					Date dataLancamento = DateUtil.strToDate(t.getDataCadastro());

					LogSincLancCtbGerencial l = findLogSincLancCtbGerencialPorDataAndEmpresa(empresa, dataLancamento);

					if (l == null) {
						l = new LogSincLancCtbGerencial();
						l.setEmpresa(empresa);
						l.setDataLancamento(dataLancamento);
						// New rows take the method's cnpjEmpresa argument, not the item's, and the
						// log queries above filter on that value.
						l.setCnpjEmpresa(cnpjEmpresa);
					}
					// Existing rows get their count overwritten, not added to.
					l.setNrLancamentos(t.getNrLancamentos());
					l.setDataAtualizacao(DateUtil.toTimestamp(new Date()));
					logs.add(l);
				}
			}
			// All rows are saved in one call after the loop, so nothing is written while items are
			// still being read.
			CoreService.saveOrUpdateCollection(logs);
			System.out.println("testes");
		} catch (ExceptionIO ex) {
			TLogger.get(this.getClass()).error(ex);
			throw new ExceptionService(ex);
		}
	}
}
