/*
 * Reads one company's IPI data through Hibernate HQL queries and turns it into R11, R12, R13, R15
 * and R21 record objects. Each public getDados method runs one or more queries and reads each
 * result row as a map keyed by the select aliases. It copies those values into a record and fills
 * both the declarant and the credit-holder CNPJ from the company. R11 and R12 fold daily book rows
 * into one record per CFOP, year and month, and R11 merges third-party and own notes into one
 * shared list. R13 gives one record per note and CFOP, R15 one per adjusted document item, and R21
 * one per apuração row. The public methods keep no shared state, and each takes its session from
 * CoreBdUtil.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001;

import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIpiDoc;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR11;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR12;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR13;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR15;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR21;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no instance fields, only two constants, so one instance can serve any number of calls in
 * any order.
 */
public class PerdCompBDConsult {

	/**
	 * Adjustment type codes compared with AjusteApuracaoIpi.getTipoAjuste; getDadosRegistroR15
	 * keeps only adjustments equal to AJUSTE_CREDITO.
	 */
	public static final short AJUSTE_DEBITO = 0;
	public static final short AJUSTE_CREDITO = 1;

	@SuppressWarnings("unchecked")
	public List<RegistroR11> getDadosRegistroR11(final ApuracaoIPI apuracaoIPI, final Short periodoNotasFiscais, final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		List<RegistroR11> registrosR11 = new ArrayList<RegistroR11>();
		// Both passes share registrosR11, so the own-note pass adds its sums into any
		// CFOP/year/month entry the third-party pass created instead of adding a second record;
		// the order decides only the order of the list.
		getNotaTerceirosRegistroR11(apuracaoIPI, periodoNotasFiscais, dataInicial, dataFinal, empresa, registrosR11);
		getNotaPropriaRegistroR11(apuracaoIPI, periodoNotasFiscais, dataInicial, dataFinal, empresa, registrosR11);
		return registrosR11;
	}

	@SuppressWarnings("unchecked")
	public List<RegistroR12> getDadosRegistroR12(final ApuracaoIPI apuracaoIPI, final Short periodoNotasFiscais, final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		List<RegistroR12> registrosR12 = new ArrayList<RegistroR12>();
		// R12 has a single source, so the helper builds its own list and all of it is copied in
		// here.
		registrosR12.addAll(getNotaPropriaRegistrosR12(apuracaoIPI, periodoNotasFiscais, dataInicial, dataFinal, empresa));
		return registrosR12;
	}

	@SuppressWarnings("unchecked")
	public List<RegistroR13> getDadosRegistroR13(final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		List<RegistroR13> registrosR13 = new ArrayList<RegistroR13>();
		// Third-party records come first, then own-note records; nothing is merged, so a note
		// shows up once per CFOP it carries.
		registrosR13.addAll(getNotaTerceirosRegistroR13(dataInicial, dataFinal, empresa));
		registrosR13.addAll(getNotaPropriaRegistroR13(dataInicial, dataFinal, empresa));
		return registrosR13;
	}

	/**
	 * Picks the periodoApuracao code: a periodoNotasFiscais of 1 gives 0 whatever the apuração;
	 * otherwise apuração type 0, 1 or 2 gives 1, 2 or 3, and any other type gives 0. Example:
	 * period 2 with type 1 gives 2. periodo must not be null, since equals is called on it.
	 */
	private Short getTipoApuracao(final ApuracaoIPI apuracaoIpi, final Short periodo) {
		if (periodo.equals((short) 1))
			return 0;
		else if (apuracaoIpi.getTipoApuracao() == 0)
			return 1;
		else if (apuracaoIpi.getTipoApuracao() == 1)
			return 2;
		else if (apuracaoIpi.getTipoApuracao() == 2)
			return 3;
		return 0;
	}

	/**
	 * Same shift as the overload above without the period check, applied to the TIPO_APURACAO
	 * column of each R21 row: 0 gives 1, 1 gives 2, 2 gives 3, anything else 0. A null argument
	 * fails when it is unboxed for the comparison.
	 */
	private Short getTipoApuracao(final Short tipoApuracao) {
		if (tipoApuracao == 0)
			return 1;
		else if (tipoApuracao == 1)
			return 2;
		else if (tipoApuracao == 2)
			return 3;
		return 0;
	}
	
	/**
	 * Adds third-party note IPI sums to the caller's list, merging rows into existing entries by
	 * CFOP, year and month.
	 */
	private void getNotaTerceirosRegistroR11(final ApuracaoIPI apuracaoIPI, final Short periodoNotasFiscais, final Date dataInicial, final Date dataFinal, final Empresa empresa,
	        final List<RegistroR11> registrosR11) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Grouping is by CFOP and book date, so one month can return several rows, one per
		// distinct dataLivro, which the loop below folds together. Notes are filtered on
		// dataEntrada, but the month is taken from dataLivro, so a row is filed under its book
		// date.
		Query q = s.createQuery("select sum(l.valorIpiTributado) as BASE_CALCULO, " //
		        + " sum(l.valorIpiComercio + l.valorIpiIndustria) as VALOR_IPI, " //
		        + " sum(l.valorIpiIsento) as VALOR_IPI_ISENTO, " //
		        + " sum(l.valorIpiOutros) as VALOR_IPI_OUTROS, " //
		        + " l.cfop.codigo as CFOP, l.dataLivro as DATA_LIVRO " //
		        + "FROM NotaFiscalTerceiros n " //
		        + " inner join n.livrosFiscais l " //
		        + " WHERE n.dataEntrada between :dataInicial and :dataFinal " //
		        + "	and n.empresa = :empresa " //
		        + "	and l.entradaSaidaNaturezaOp = :entrada " //
		        + "group by l.cfop.codigo, l.dataLivro");

		// Each name set here must match a :name in the HQL string; if one differs, Hibernate fails
		// instead of running the query.
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setEntity("empresa", empresa);
		// Book lines must have entradaSaidaNaturezaOp equal to 0 here; the own-note R11 pass uses
		// 2 and R12 uses 1, which keeps the three row sets apart.
		q.setShort("entrada", (short) 0);
		// Each row comes back as a map keyed by the select aliases, which is why the get calls
		// below use BASE_CALCULO, VALOR_IPI and the rest; renaming an alias means changing those
		// keys too.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// An empty result leaves the list as it was.
		List<HashMap> lista = q.list();
		for (HashMap h : lista) {
			String cfop = (String) h.get("CFOP");
			Date dataLivro = (Date) h.get("DATA_LIVRO");
			// Year and month are compared with equals against the Integers stored on earlier
			// records, so every pass that merges into this list must use the same DateUtil month
			// numbering.
			Integer ano = DateUtil.yearFromDate(dataLivro);
			Integer mes = DateUtil.monthFromDate(dataLivro);
			Boolean achou = false;
			// Linear search for an entry with the same CFOP, year and month. On a hit the four
			// sums are added in and the search stops, so each key keeps a single entry. Example:
			// rows for one CFOP on two days of a month with VALOR_IPI 10.0 and 5.5 end as one
			// record holding 15.5.
			for (RegistroR11 rr : registrosR11) {
				if (rr.getCfop().equals(cfop)) {
					if (rr.getAno().equals(ano)) {
						if (rr.getMes().equals(mes)) {
							rr.setValorIpiCreditado(rr.getValorIpiCreditado() + (Double) h.get("VALOR_IPI"));
							rr.setValorIpiIsento(rr.getValorIpiIsento() + (Double) h.get("VALOR_IPI_ISENTO"));
							rr.setValorIpiOutros(rr.getValorIpiOutros() + (Double) h.get("VALOR_IPI_OUTROS"));
							rr.setBaseCalculo(rr.getBaseCalculo() + (Double) h.get("BASE_CALCULO"));
							achou = true;
							break;
						}
					}
				}
			}
			// First row for this key: a new record takes the sums unchanged, and getTipoApuracao
			// supplies the period code.
			if (!achou) {
				RegistroR11 r = new RegistroR11();
				r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
				r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
				r.setAno(ano);
				r.setMes(mes);
				r.setCfop(cfop);
				r.setPeriodoApuracao(getTipoApuracao(apuracaoIPI, periodoNotasFiscais));
				r.setValorIpiCreditado((Double) h.get("VALOR_IPI"));
				r.setValorIpiIsento((Double) h.get("VALOR_IPI_ISENTO"));
				r.setValorIpiOutros((Double) h.get("VALOR_IPI_OUTROS"));
				r.setBaseCalculo((Double) h.get("BASE_CALCULO"));
				registrosR11.add(r);
			}
		}
	}

	/**
	 * Same fold as the third-party pass, but over own notes emitted in the range, with status 100
	 * and entradaSaidaNaturezaOp 2. It must receive the list the third-party pass filled, so
	 * shared keys are merged rather than repeated.
	 */
	private void getNotaPropriaRegistroR11(final ApuracaoIPI apuracaoIPI, final Short periodoNotasFiscais, final Date dataInicial, final Date dataFinal, final Empresa empresa,
	        final List<RegistroR11> registrosR11) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select sum(l.valorIpiTributado) as BASE_CALCULO, " //
		        + " sum(l.valorIpiComercio + l.valorIpiIndustria) as VALOR_IPI, " //
		        + " sum(l.valorIpiIsento) as VALOR_IPI_ISENTO, " //
		        + " sum(l.valorIpiOutros) as VALOR_IPI_OUTROS, " //
		        + " l.cfop.codigo as CFOP, l.dataLivro as DATA_LIVRO " //
		        + "FROM NotaFiscalPropria n " //
		        + " inner join n.livrosFiscais l " //
		        + " WHERE n.dataEmissaoNota between :dataInicial and :dataFinal " //
		        + "	and n.empresa = :empresa " //
		        + " and n.status = 100" //
		        + "	and l.entradaSaidaNaturezaOp = :faturamentoEntrada " //
		        + "group by l.cfop.codigo, l.dataLivro");

		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setEntity("empresa", empresa);
		q.setShort("faturamentoEntrada", (short) 2);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<HashMap> lista = q.list();
		for (HashMap h : lista) {
			String cfop = (String) h.get("CFOP");
			Date dataLivro = (Date) h.get("DATA_LIVRO");
			Integer ano = DateUtil.yearFromDate(dataLivro);
			Integer mes = DateUtil.monthFromDate(dataLivro);
			Boolean achou = false;
			for (RegistroR11 rr : registrosR11) {
				if (rr.getCfop().equals(cfop)) {
					if (rr.getAno().equals(ano)) {
						if (rr.getMes().equals(mes)) {
							rr.setValorIpiCreditado(rr.getValorIpiCreditado() + (Double) h.get("VALOR_IPI"));
							rr.setValorIpiIsento(rr.getValorIpiIsento() + (Double) h.get("VALOR_IPI_ISENTO"));
							rr.setValorIpiOutros(rr.getValorIpiOutros() + (Double) h.get("VALOR_IPI_OUTROS"));
							rr.setBaseCalculo(rr.getBaseCalculo() + (Double) h.get("BASE_CALCULO"));
							achou = true;
							break;
						}
					}
				}
			}
			if (!achou) {
				RegistroR11 r = new RegistroR11();
				r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
				r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
				r.setAno(ano);
				r.setMes(mes);
				r.setCfop(cfop);
				r.setPeriodoApuracao(getTipoApuracao(apuracaoIPI, periodoNotasFiscais));
				r.setValorIpiCreditado((Double) h.get("VALOR_IPI"));
				r.setValorIpiIsento((Double) h.get("VALOR_IPI_ISENTO"));
				r.setValorIpiOutros((Double) h.get("VALOR_IPI_OUTROS"));
				r.setBaseCalculo((Double) h.get("BASE_CALCULO"));
				registrosR11.add(r);
			}
		}
	}

	/**
	 * Builds R12 records from own notes with entradaSaidaNaturezaOp 1, using the same
	 * CFOP/year/month fold as the R11 passes but into a fresh list, so R11 and R12 never share
	 * entries.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Collection<RegistroR12> getNotaPropriaRegistrosR12(final ApuracaoIPI apuracaoIPI, final Short periodoNotasFiscais, final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select sum(l.valorIpiTributado) as BASE_CALCULO, " //
		        + " sum(l.valorIpiComercio + l.valorIpiIndustria) as VALOR_IPI, " //
		        + " sum(l.valorIpiIsento) as VALOR_IPI_ISENTO, " //
		        + " sum(l.valorIpiOutros) as VALOR_IPI_OUTROS, " //
		        + " l.cfop.codigo as CFOP, l.dataLivro as DATA_LIVRO " //
		        + "FROM NotaFiscalPropria n " //
		        + " inner join n.livrosFiscais l " //
		        + " WHERE n.dataEmissaoNota between :dataInicial and :dataFinal " //
		        + "	and n.empresa = :empresa " //
		        + " and n.status = 100" //
		        + "	and l.entradaSaidaNaturezaOp = :faturamentoSaida " //
		        + "group by l.cfop.codigo, l.dataLivro");

		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setEntity("empresa", empresa);
		q.setShort("faturamentoSaida", (short) 1);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<HashMap> lista = q.list();
		// Returned even when the query finds nothing, so callers get an empty list rather than
		// null.
		List<RegistroR12> registros = new ArrayList<RegistroR12>();
		for (HashMap h : lista) {
			String cfop = (String) h.get("CFOP");
			Date dataLivro = (Date) h.get("DATA_LIVRO");
			Integer ano = DateUtil.yearFromDate(dataLivro);
			Integer mes = DateUtil.monthFromDate(dataLivro);
			Boolean achou = false;
			// Example: rows for CFOP X dated in the same month with BASE_CALCULO 100.0 and 50.0
			// become one record with 150.0, while a row in the next month starts a second record.
			for (RegistroR12 rr : registros) {
				if (rr.getCfop().equals(cfop)) {
					if (rr.getAno().equals(ano)) {
						if (rr.getMes().equals(mes)) {
							rr.setValorIpiCreditado(rr.getValorIpiCreditado() + (Double) h.get("VALOR_IPI"));
							rr.setValorIpiIsento(rr.getValorIpiIsento() + (Double) h.get("VALOR_IPI_ISENTO"));
							rr.setValorIpiOutros(rr.getValorIpiOutros() + (Double) h.get("VALOR_IPI_OUTROS"));
							rr.setBaseCalculo(rr.getBaseCalculo() + (Double) h.get("BASE_CALCULO"));
							achou = true;
							break;
						}
					}
				}
			}
			if (!achou) {
				RegistroR12 r = new RegistroR12();
				r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
				r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
				r.setAno(ano);
				r.setMes(mes);
				r.setCfop(cfop);
				r.setPeriodoApuracao(getTipoApuracao(apuracaoIPI, periodoNotasFiscais));
				r.setValorIpiCreditado((Double) h.get("VALOR_IPI"));
				r.setValorIpiIsento((Double) h.get("VALOR_IPI_ISENTO"));
				r.setValorIpiOutros((Double) h.get("VALOR_IPI_OUTROS"));
				r.setBaseCalculo((Double) h.get("BASE_CALCULO"));
				registros.add(r);
			}
		}
		return registros;
	}

	/**
	 * One R13 per third-party note and CFOP whose summed IPI is positive; the having clause drops
	 * notes with zero IPI before they reach the loop.
	 */
	@SuppressWarnings("unchecked")
	private List<RegistroR13> getNotaTerceirosRegistroR13(final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The group by lists the note number, series, both dates and the supplier CNPJ reached
		// through unidadeFatFornecedor, so a note whose lines carry two CFOPs yields two rows.
		Query q = s.createQuery("select sum(l.valorTotal) as VALOR_TOTAL, " //
		        + " sum(l.valorIpiComercio + l.valorIpiIndustria) as VALOR_IPI, " //
		        + " l.cfop.codigo as CFOP, n.numeroNota as NUMERO_NOTA, n.serie as SERIE, n.dataEmissao as DATA_EMISSAO, n.dataEntrada as DATA_ENTRADA, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as CNPJ_EMITENTE  " //
		        + "FROM NotaFiscalTerceiros n " //
		        + " inner join n.livrosFiscais l " //
		        + " WHERE n.dataEntrada between :dataInicial and :dataFinal " //
		        + "	and n.empresa = :empresa " //
		        + "	and l.entradaSaidaNaturezaOp = :entrada " //
		        + "group by l.cfop.codigo, n.numeroNota, n.serie, n.dataEmissao, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj " //
		        + "having sum(l.valorIpiComercio + l.valorIpiIndustria) > 0");

		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setEntity("empresa", empresa);
		q.setShort("entrada", (short) 0);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List<HashMap> lista = q.list();
		List<RegistroR13> registrosR13 = new ArrayList<RegistroR13>();
		for (HashMap h : lista) {
			RegistroR13 r = new RegistroR13();
			r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
			r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
			// The same summed VALOR_IPI fills both the credited and the destacado amount.
			r.setValorIpiCreditado((Double) h.get("VALOR_IPI"));
			r.setValorIpiDestacado((Double) h.get("VALOR_IPI"));
			r.setValorTotal((Double) h.get("VALOR_TOTAL"));
			// These casts must match the mapped property types; if a property type changes, the
			// mismatch shows up here as a ClassCastException.
			r.setNrNota((Integer) h.get("NUMERO_NOTA"));
			r.setSerie((String) h.get("SERIE"));
			r.setDataEmissao((Date) h.get("DATA_EMISSAO"));
			r.setDataEntrada((Date) h.get("DATA_ENTRADA"));
			r.setCfop((String) h.get("CFOP"));
			r.setCnpjEmitente((String) h.get("CNPJ_EMITENTE"));
			registrosR13.add(r);
		}
		return registrosR13;
	}

	/**
	 * Own-note counterpart of the third-party R13 query: it filters on emission date and
	 * entradaSaidaNaturezaOp 2, takes dataEntradaSaida as the entry date and uses the company's
	 * own CNPJ as emitter.
	 */
	@SuppressWarnings("unchecked")
	private List<RegistroR13> getNotaPropriaRegistroR13(final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select sum(l.valorTotal) as VALOR_TOTAL, " //
		        + " sum(l.valorIpiComercio + l.valorIpiIndustria) as VALOR_IPI, " //
		        + " l.cfop.codigo as CFOP, n.numeroNota as NUMERO_NOTA, n.serie as SERIE, n.dataEmissaoNota as DATA_EMISSAO, n.dataEntradaSaida as DATA_ENTRADA, n.empresa.pessoa.complemento.cnpj as CNPJ_EMITENTE " //
		        + "FROM NotaFiscalPropria n " //
		        + " inner join n.livrosFiscais l " //
		        + " WHERE n.dataEmissaoNota between :dataInicial and :dataFinal " //
		        + "	and n.empresa = :empresa " //
		        + "	and l.entradaSaidaNaturezaOp = :entradaSaida " //
		        + "group by l.cfop.codigo, n.numeroNota, n.serie, n.dataEmissaoNota, n.dataEntradaSaida, n.empresa.pessoa.complemento.cnpj " //
		        + "having sum(l.valorIpiComercio + l.valorIpiIndustria) > 0");

		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setEntity("empresa", empresa);
		q.setShort("entradaSaida", (short) 2);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List<HashMap> lista = q.list();
		List<RegistroR13> registrosR13 = new ArrayList<RegistroR13>();
		for (HashMap h : lista) {
			RegistroR13 r = new RegistroR13();
			r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
			r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
			r.setValorIpiCreditado((Double) h.get("VALOR_IPI"));
			r.setValorIpiDestacado((Double) h.get("VALOR_IPI"));
			r.setValorTotal((Double) h.get("VALOR_TOTAL"));
			r.setNrNota((Integer) h.get("NUMERO_NOTA"));
			r.setSerie((String) h.get("SERIE"));
			r.setDataEmissao((Date) h.get("DATA_EMISSAO"));
			r.setDataEntrada((Date) h.get("DATA_ENTRADA"));
			r.setCfop((String) h.get("CFOP"));
			r.setCnpjEmitente((String) h.get("CNPJ_EMITENTE"));
			registrosR13.add(r);
		}
		return registrosR13;
	}

	/**
	 * Builds one R21 per ApuracaoIPI whose dataInicial lies after the file period and no later
	 * than the end of the month before generation. Starting one day past dataFinal keeps apurações
	 * inside the file period out.
	 */
	@SuppressWarnings("unchecked")
	public List<RegistroR21> getDadosRegistroR21(final Date dataFinal, final Date dataGeracaoArquivo, final Empresa empresa) {
		// Example: with dataFinal on the last day of month M and dataGeracaoArquivo anywhere in
		// month M+4, the window runs from the first day of M+1 to the last day of M+3.
		Date dataInicialApuracao = DateUtil.nextDays(dataFinal, 1);
		Date dataFinalApuracao = getDataFinalApuracao(dataGeracaoArquivo);
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select " //
		        + " a.anoMes as ANO_MES, " //
		        + " a.tipoApuracao as TIPO_APURACAO, " //
		        + " a.vrCredito as CREDITOS_ENTRADA_NACIONAL, " //
		        + " a.vrOutroCredito as CREDITOS_DEMAIS_CREDITOS, " //
		        + " a.vrEstornoDebito as CREDITOS_ESTORNO_DEBITOS, " //
		        + " a.vrDebito as DEBITOS_SAIDA_NACIONAL, " //
		        + " a.vrOutroDebito as DEBITOS_OUTROS_DEBITOS, " //
		        + " a.vrEstornoCredito as DEBITOS_ESTORNO_CREDITOS " //
		        + "from ApuracaoIPI a " //
		        + "where " //
		        + " a.dataInicial between :dataInicial and :dataFinal " //
		        + " and a.empresa = :empresa");

		q.setDate("dataInicial", dataInicialApuracao);
		q.setDate("dataFinal", dataFinalApuracao);
		q.setEntity("empresa", empresa);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		// If no apuração falls in the window, an empty list is returned.
		List<HashMap> lista = q.list();
		List<RegistroR21> registrosR21 = new ArrayList<RegistroR21>();
		for (HashMap h : lista) {
			RegistroR21 r = new RegistroR21();
			r.setAno(DateUtil.yearFromDate((Date) h.get("ANO_MES")));
			r.setMes(DateUtil.monthFromDate((Date) h.get("ANO_MES")));
			// Uses the one-argument getTipoApuracao; R21 has no period override.
			r.setPeriodoApuracao(getTipoApuracao((Short) h.get("TIPO_APURACAO")));
			r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
			r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
			r.setCreditosEntradaMercadoNacional((Double) h.get("CREDITOS_ENTRADA_NACIONAL"));
			r.setCreditosDemaisCreditos((Double) h.get("CREDITOS_DEMAIS_CREDITOS"));
			r.setCreditosEstornoDebitos((Double) h.get("CREDITOS_ESTORNO_DEBITOS"));
			r.setDebitosSaidaMercadoNacional((Double) h.get("DEBITOS_SAIDA_NACIONAL"));
			r.setDebitosOutrosDebitos((Double) h.get("DEBITOS_OUTROS_DEBITOS"));
			r.setDebitosEstornoCreditos((Double) h.get("DEBITOS_ESTORNO_CREDITOS"));
			// Must run after the six amounts above are set, because the flag is computed from the
			// record's own fields.
			r.setMovimentoPeriodo(existeMovimentoPeriodo(r));
			registrosR21.add(r);
		}
		return registrosR21;
	}

	/**
	 * Steps back one month from the generation date and returns that month's last day, the upper
	 * bound of the R21 window.
	 */
	private Date getDataFinalApuracao(final Date dataGeracaoArquivo) {
		final Date data = DateUtil.nextMonth(dataGeracaoArquivo, -1);
		return DateUtil.getLastDateOnMonth(data);
	}

	/**
	 * Returns 2 when any of the ten credit or debit amounts is above zero and 1 otherwise, so a
	 * record with only zero or negative amounts counts as having no movement. getDadosRegistroR21
	 * does not set four of these fields, so they count only with whatever value the record already
	 * holds.
	 */
	private Short existeMovimentoPeriodo(final RegistroR21 r) {
		if (r.getCreditosCreditosExtemporaneos() > 0 //
		        || r.getCreditosCreditosPresumidos() > 0 //
		        || r.getCreditosDemaisCreditos() > 0 //
		        || r.getCreditosEntradaMercadoExterno() > 0 //
		        || r.getCreditosEntradaMercadoNacional() > 0 //
		        || r.getCreditosEstornoDebitos() > 0 //
		        || r.getDebitosEstornoCreditos() > 0 //
		        || r.getDebitosOutrosDebitos() > 0 //
		        || r.getDebitosRessarcimentoCreditos() > 0 //
		        || r.getDebitosSaidaMercadoNacional() > 0) {
			return 2;
		}
		return 1;
	}

	/**
	 * Builds one R15 per document item attached to a credit adjustment, across the apurações
	 * chosen by getApuracoesPeriodo; other adjustment types add nothing.
	 */
	public List<RegistroR15> getDadosRegistroR15(final ApuracaoIPI apuracaoIPI, final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		final List<RegistroR15> lista = new ArrayList<RegistroR15>();
		// With no apuração given and none found in the range, the loops do not run and an empty
		// list is returned.
		final List<ApuracaoIPI> apuracoes = getApuracoesPeriodo(apuracaoIPI, dataInicial, dataFinal, empresa);
		for (final ApuracaoIPI ap : apuracoes) {
			for (final AjusteApuracaoIpi ajuste : ap.getAjustesApuracaoIpi()) {
				// Only adjustments whose type equals AJUSTE_CREDITO pass, so AJUSTE_DEBITO and any
				// other code are skipped.
				if (ToolMethods.isEquals(ajuste.getTipoAjuste(), AJUSTE_CREDITO)) {
					for (final ItemAPIpiDoc nf : ajuste.getItemApIpiDoc()) {
						final RegistroR15 r = new RegistroR15();
						r.setCnpjDeclarante(empresa.getPessoa().getComplemento().getCnpj());
						r.setCnpjEstabDetentorCred(empresa.getPessoa().getComplemento().getCnpj());
						r.setValorIpiCreditado(nf.getValorAjuste());
						// Adjustment items record no destacado IPI; only the adjustment value
						// counts as credit.
						r.setValorIpiDestacado(0d);
						// A third-party item is checked first, so if both links are set only the
						// third-party note is used. If neither is set, the note fields stay unset
						// but the record is still added.
						if (nf.getItemNotaTerceiros() != null) {
							r.setValorTotal(nf.getItemNotaTerceiros().getNotaFiscalTerceiros().getValoresNfTerceiros().getValorTotal());
							r.setNrNota(nf.getItemNotaTerceiros().getNotaFiscalTerceiros().getNumeroNota());
							r.setSerie(nf.getItemNotaTerceiros().getNotaFiscalTerceiros().getSerie());
							r.setDataEmissao(nf.getItemNotaTerceiros().getNotaFiscalTerceiros().getDataEmissao());
							r.setDataEntrada(nf.getItemNotaTerceiros().getNotaFiscalTerceiros().getDataEntrada());
							r.setCfop(nf.getItemNotaTerceiros().getItemNotaLivroFiscal().getCfop().getCodigo());
							r.setCnpjEmitente(nf.getItemNotaTerceiros().getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj());
						} else if (nf.getItemNotaPropria() != null) {
							r.setValorTotal(nf.getItemNotaPropria().getNotaFiscalPropria().getValoresNfPropria().getValorTotal());
							r.setNrNota(nf.getItemNotaPropria().getNotaFiscalPropria().getNumeroNota());
							r.setSerie(nf.getItemNotaPropria().getNotaFiscalPropria().getSerie());
							r.setDataEmissao(nf.getItemNotaPropria().getNotaFiscalPropria().getDataEmissaoNota());
							r.setDataEntrada(nf.getItemNotaPropria().getNotaFiscalPropria().getDataEntradaSaida());
							r.setCfop(nf.getItemNotaPropria().getItemNotaLivroFiscal().getCfop().getCodigo());
							r.setCnpjEmitente(nf.getItemNotaPropria().getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
						}
						// Fixed codes: especieCredito 2 and periodoApuracao 0 on every R15.
						r.setEspecieCredito((short) 2);
						r.setPeriodoApuracao((short) 0);
						// Month and year come from the apuração reached back through the item's
						// adjustment, not from the loop variable ap. The month adds 1 to
						// ToolDate's value, while the other records use DateUtil.monthFromDate as
						// it is, so a change to either helper changes the month written.
						r.setMes(ToolDate.getMonthFromDate(nf.getAjusteApuracaoIpi().getApuracaoIpi().getAnoMes()) + 1);
						r.setAno(ToolDate.getYearFromDate(nf.getAjusteApuracaoIpi().getApuracaoIpi().getAnoMes()));
						lista.add(r);
					}
				}
			}
		}
		return lista;
	}

	/**
	 * A given apuração wins: it is returned alone and the dates are ignored. Only when it is null
	 * are all of the company's apurações with anoMes in the range loaded.
	 */
	private List<ApuracaoIPI> getApuracoesPeriodo(final ApuracaoIPI apuracaoIPI, final Date dataInicial, final Date dataFinal, final Empresa empresa) {
		final List<ApuracaoIPI> apuracoes = new ArrayList<ApuracaoIPI>();
		if (apuracaoIPI != null) {
			apuracoes.add(apuracaoIPI);
		} else {
			Session s = CoreBdUtil.getInstance().getSession();
			// distinct keeps each apuração once, so none of its adjustments is turned into records
			// twice.
			Query q = s.createQuery("select distinct a from ApuracaoIPI a " //
			        + "where " //
			        + " a.anoMes between :dataInicial and :dataFinal " //
			        + " and a.empresa = :empresa");

			q.setDate("dataInicial", dataInicial);
			q.setDate("dataFinal", dataFinal);
			q.setEntity("empresa", empresa);
			@SuppressWarnings("unchecked")
			final List<ApuracaoIPI> list = q.list();
			// Copied into the list created above so both branches return the same list object
			// built here.
			for (final ApuracaoIPI ap : list) {
				apuracoes.add(ap);
			}
		}
		return apuracoes;
	}

}
