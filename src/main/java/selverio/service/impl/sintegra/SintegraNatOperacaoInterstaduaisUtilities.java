/*
 * Writes a fixed-width text file of typed records for one company and date range, and returns the
 * file path it was given. gerarSintegra reads its inputs from the request, runs all listar*
 * Hibernate queries first, then calls the append* methods in a fixed order so lines come out as
 * types 10, 11, 50, 51, 53, 54, 61, 70, 71, 74, 75, 88 and 90. Each getRegistro* builder pads
 * fields with getFormatedString and getFormatedNumero and adds its line count to a TreeMap keyed
 * by type. Products gathered in produtos while 54 and 74 lines are built feed types 75 and 88, and
 * the 90 trailer totals the counter, so both run last.
 */
package selverio.service.impl.sintegra;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import com.touchcomp.basementor.model.impl.SaldoEstoqueGeralTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Produto;
import selverio.model.vo.TipoMovimento;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class SintegraNatOperacaoInterstaduaisUtilities {

	private TLogger logger = TLogger.get(this.getClass());
	/**
	 * Reset to an empty set at the start of each gerarSintegra call and shared by several methods:
	 * addProduto fills it while type 54 and 74 lines are built, and getRegistro75 and
	 * getRegistro88EAN read it afterwards, so one instance holds state for one run at a time.
	 * Entries are kept distinct by product identifier through addProduto, not by set equality
	 * alone.
	 */
	private HashSet produtos; // PROD A SER IMPRESSO.

	/**
	 * Expects the request attributes dataInicial, dataFinal, responsavel, arquivo,
	 * naturezaOperacao, finalidade, uf, gerarInventario, dataInventario, empresa and
	 * listNaoTipoMovimento with the types cast below; a different type fails with
	 * ClassCastException. Database and file errors are logged and rethrown as ExceptionService
	 * with a generic message, while ExceptionService from the builders and runtime errors pass
	 * through unchanged. On success the path held in arquivo is returned.
	 */
	public Object gerarSintegra(CoreRequestContext request) throws ExceptionService {
		PrintWriter p = null;
		try {

			Date dataInicial = (Date) request.getAttribute("dataInicial");
			Date dataFinal = (Date) request.getAttribute("dataFinal");
			String responsavel = (String) request.getAttribute("responsavel");
			String arquivo = (String) request.getAttribute("arquivo");
			Short natOperacao = (Short) request.getAttribute("naturezaOperacao");
			Short finalidade = (Short) request.getAttribute("finalidade");
			List ufs = (List) request.getAttribute("uf");
			Short gerarInventario = (Short) request.getAttribute("gerarInventario");

			Date dataInventario = (Date) request.getAttribute("dataInventario");
			Long idEmpresa = (Long) request.getAttribute("empresa");
			// Throws RuntimeException when no company matches the identifier; none of the catch
			// clauses below handle it, so it reaches the caller before the output file is created.
			Empresa empresa = getEmpresa(idEmpresa);
			List<TipoMovimento> listNaoTipoMovimento = (List) request.getAttribute("listNaoTipoMovimento");

			// A new set per run drops products collected by any earlier call on this instance. The
			// counter is a TreeMap so the trailer lists record types in ascending string order.
			produtos = new HashSet();
			TreeMap counter = new TreeMap();

			// Opens the output path, creating or truncating the file, with ISO-8859-1 so each
			// character takes one byte; characters outside that charset are replaced by the
			// encoder instead of failing. An unwritable path or an unsupported charset name ends
			// in the two file catch clauses below.
			p = new PrintWriter(arquivo, StandardCharsets.ISO_8859_1.name());

			// LISTAGENS
			List reg50Proprio = listarReg50Proprio(empresa, dataInicial, dataFinal, ufs);
			// All listings are loaded before any line is written, so each complete query result is
			// held in memory at once. Every query takes the same optional list of states in ufs,
			// where null or empty means no state filter.
			List reg50Terceiros = listarReg50Terceiros(empresa, dataInicial, dataFinal, ufs);
			List reg51Proprio = listarReg51Proprio(empresa, dataInicial, dataFinal, ufs);
			List reg51Terceiros = listarReg51Terceiros(empresa, dataInicial, dataFinal, ufs);
			List reg53Proprio = listarReg53Proprio(empresa, dataInicial, dataFinal, ufs);
			List reg53Terceiros = listarReg53Terceiros(empresa, dataInicial, dataFinal, ufs);
			List reg54Proprios = listarReg54Proprios(empresa, dataInicial, dataFinal, ufs);
			List reg54Terceiros = listarReg54Terceiros(empresa, dataInicial, dataFinal, ufs);
			List reg54PropOpcional = listarReg54ProprioOpcional(empresa, dataInicial, dataFinal, ufs);
			List reg54TercOpcional = listarReg54TerceirosOpcional(empresa, dataInicial, dataFinal, ufs);
			List reg61 = listarReg61(empresa, dataInicial, dataFinal, ufs);

			// Own type 70 rows come from CT-e records, received type 70 rows from received notes,
			// and type 71 rows are expanded from CTRC records into one row per transported fiscal
			// document.
			List reg70Proprio = listarReg70Proprio(empresa, dataInicial, dataFinal, ufs);
			List reg70Terceiros = listarReg70Terceiros(empresa, dataInicial, dataFinal, ufs);
			List reg71CTeCTRC = listarReg71CTeCTRC(empresa, dataInicial, dataFinal, ufs);

			// IMPRESSAO REGISTROS
			appendReg10(counter, p, empresa, dataInicial, dataFinal, natOperacao, finalidade);
			// The append order fixes the order of sections in the file. Types 75 and 88 read the
			// products gathered by types 54 and 74, and type 90 reads the counter filled by every
			// earlier call, so those calls must stay after the ones they depend on.
			appendReg11(counter, p, empresa, responsavel);
			appendReg50(counter, p, reg50Proprio, reg50Terceiros);
			appendReg51(counter, p, reg51Proprio, reg51Terceiros);
			appendReg53(counter, p, reg53Proprio, reg53Terceiros);
			appendReg54(counter, p, reg54Proprios, reg54Terceiros);
			appendReg54Opcional(counter, p, reg54PropOpcional, reg54TercOpcional);
			appendReg61(counter, p, reg61);
			appendReg70(counter, p, reg70Proprio, reg70Terceiros);
			appendReg71(counter, p, reg71CTeCTRC);
			// Inventory lines are written only when naturezaOperacao is 3 and gerarInventario is
			// 1; both Short values are unboxed for the comparison, so a null in either one raises
			// NullPointerException.
			appendReg74(counter, p, dataInventario, empresa, natOperacao, gerarInventario);
			appendReg74Terceiros(counter, p, dataInventario, empresa, natOperacao, gerarInventario, listNaoTipoMovimento);
			appendReg75(counter, p, dataInicial, dataFinal);
			appendReg88EAN(counter, p);
			appendReg90(counter, p, empresa);

			return arquivo;

		} catch (ExceptionDatabase ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao realizar pesquisa.");
		} catch (FileNotFoundException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao escrever no arquivo.");
		} catch (UnsupportedEncodingException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao escrever no arquivo.");
		} finally {
			if (p != null) {
				p.close();
			}
		}
	}

	private void appendReg10(TreeMap counter, PrintWriter p, Empresa empresa, Date dataIncial, Date dataFinal, Short natOperacao, Short finalidade) {
		p.append(getRegistro10(counter, empresa, dataIncial, dataFinal, natOperacao, finalidade));
	}

	private void appendReg11(TreeMap counter, PrintWriter p, Empresa empresa, String responsavel) {
		p.append(getRegistro11(counter, empresa, responsavel));
	}

	/**
	 * Own-issued rows are tagged P and received rows T in the same column; both calls add to the
	 * single '50' counter entry, so the trailer reports their sum.
	 */
	private void appendReg50(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro50(counter, registrosProprios, "P"));
		sb.append(getRegistro50(counter, registrosTerceiros, "T"));
		p.append(sb.toString());
	}

	/**
	 * Unlike types 50 and 53, type 51 lines carry no P/T marker, so own and received rows are
	 * written in the same shape, own rows first.
	 */
	private void appendReg51(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro51(counter, registrosProprios));
		sb.append(getRegistro51(counter, registrosTerceiros));
		p.append(sb.toString());
	}

	private void appendReg53(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro53(counter, registrosProprios, "P"));
		sb.append(getRegistro53(counter, registrosTerceiros, "T"));
		p.append(sb.toString());
	}

	/**
	 * Own item lines come before received item lines; getRegistro54 also registers each product
	 * for the type 75 and 88 sections.
	 */
	private void appendReg54(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro54(counter, registrosProprios));
		sb.append(getRegistro54(counter, registrosTerceiros));
		p.append(sb.toString());
	}

	/**
	 * Adds extra type 54 lines from per-note sums: for each row with an accepted model, every
	 * positive amount gets its own line whose item number tells which amount it carries (frete
	 * 991, seguro 992, PIS/COFINS 993, despesas 999). The same vo is reused, so numeroItem is
	 * overwritten before each call. Example: a row with frete 15.00, seguro 0, PIS/COFINS 0 and
	 * despesas 2.50 yields two lines, item 991 valued 15.00 and item 999 valued 2.50.
	 */
	private void appendReg54Opcional(TreeMap counter, PrintWriter p, List registrosProprios, List RegistrosTerceiros) {
		StringBuilder sb = new StringBuilder();
		// Registro54Opcional
		for (Object o : registrosProprios) {
			Registro54Opcional vo = (Registro54Opcional) o;

			if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
				// The four Double values are unboxed in the comparisons below, so a null amount
				// raises NullPointerException; a zero or negative amount writes no line.
				Double valorFrete = vo.getValorFrete();
				Double valorSeguro = vo.getValorSeguro();
				Double valorDespAcess = vo.getValorDespAcessoria();
				Double valorPisCofins = vo.getValorPisCofins();

				if (valorFrete > 0) {
					Integer numItem = 991;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorFrete));
				}
				if (valorSeguro > 0) {
					Integer numItem = 992;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorSeguro));
				}
				if (valorPisCofins > 0) {
					Integer numItem = 993;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorPisCofins));
				}
				if (valorDespAcess > 0) {
					Integer numItem = 999;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorDespAcess));
				}
			}
		}
		// Registro54OpcionalTerceiros
		for (Object o : RegistrosTerceiros) {
			// Received-note rows follow the same rule and item numbers as own rows and are written
			// after them.
			Registro54Opcional vo = (Registro54Opcional) o;
			if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
				Double valorFrete = vo.getValorFrete();
				Double valorSeguro = vo.getValorSeguro();
				Double valorDespAcess = vo.getValorDespAcessoria();
				Double valorPisCofins = vo.getValorPisCofins();

				if (valorFrete > 0) {
					Integer numItem = 991;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorFrete));
				}
				if (valorSeguro > 0) {
					Integer numItem = 992;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorSeguro));
				}
				if (valorPisCofins > 0) {
					Integer numItem = 993;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorPisCofins));
				}
				if (valorDespAcess > 0) {
					Integer numItem = 999;
					vo.setNumeroItem(numItem);
					sb.append(getRegistro54Opcional(counter, vo, valorDespAcess));
				}
			}
		}

		// Extras for both lists are built in memory and written in one append.
		p.append(sb.toString());
	}

	private void appendReg61(TreeMap counter, PrintWriter p, List registros61) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro61(counter, registros61));
		p.append(sb.toString());
	}

	/**
	 * Own CT-e rows are written first; the two builders differ only in how the freight field is
	 * written.
	 */
	private void appendReg70(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro70Proprio(counter, registrosProprios));
		sb.append(getRegistro70Terceiros(counter, registrosTerceiros));
		p.append(sb.toString());
	}

	private void appendReg71(TreeMap counter, PrintWriter p, List registrosProprios) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro71(counter, registrosProprios));
		p.append(sb.toString());
	}

	/**
	 * Own inventory: balances as of dataInventario for the company itself, every line with
	 * possession code 1, the company's CNPJ and state, and a blank state registration.
	 */
	private void appendReg74(TreeMap counter, PrintWriter p, Date dataInventario, Empresa empresa, Short natOperacao, Short gerarInventario) throws ExceptionDatabase, ExceptionService {
		if ((natOperacao == 3) && (gerarInventario == 1)) {
			StringBuilder sb = new StringBuilder();
			List<SaldoEstoqueGeral> saldos = getSaldosProprios(dataInventario, empresa);
			short codPosse = 1;
			String cnpj = empresa.getPessoa().getComplemento().getCnpj();
			String inscEst = "";
			String sigla = empresa.getPessoa().getEndereco().getCidade().getUf().getSigla();
			sb.append(getRegistro74Proprios(counter, dataInventario, codPosse, cnpj, inscEst, sigla, saldos));
			p.append(sb.toString());
		}
	}

	/**
	 * Third-party inventory: balances are loaded twice from the DAO, with stock type 2 and with
	 * stock type 6, and written with possession codes 2 and 3 respectively. Each balance carries
	 * its own CNPJ, state registration and state, so it is wrapped in a one-element list to reuse
	 * getRegistro74Terceiros, which adds one to the '74' count per call.
	 */
	private void appendReg74Terceiros(TreeMap counter, PrintWriter p, Date dataInventario, Empresa empresa, Short natOperacao, Short gerarInventario, List<TipoMovimento> listNaoTipoMovimento) throws ExceptionDatabase, ExceptionService {
		if ((natOperacao == 3) && (gerarInventario == 1)) {

			StringBuilder sb = new StringBuilder();

			List aux = getSaldosTerceiros(dataInventario, empresa, 2, listNaoTipoMovimento);

			if (!(aux.isEmpty() || aux == null)) {

				for (Object object : aux) {
					SaldoEstoqueGeralTerceiros m = (SaldoEstoqueGeralTerceiros) object;
					String inscEst = m.getInscricaoEst();
					String cpnj = m.getCnpj();
					String sigla = m.getSigla();
					List temp = new ArrayList();
					temp.add(m);
					sb.append(getRegistro74Terceiros(counter, dataInventario, (short) 2, cpnj, inscEst, sigla, temp));
				}

			}

			List aux2 = getSaldosTerceiros(dataInventario, empresa, 6, listNaoTipoMovimento);

			if (!(aux2 == null || aux2.isEmpty())) {

				for (Object object : aux2) {
					SaldoEstoqueGeralTerceiros m = (SaldoEstoqueGeralTerceiros) object;
					String inscEst = m.getInscricaoEst();
					String cpnj = m.getCnpj();
					String sigla = m.getSigla();
					List temp = new ArrayList();
					temp.add(m);
					sb.append(getRegistro74Terceiros(counter, dataInventario, (short) 3, cpnj, inscEst, sigla, temp));
				}

			}

			// Appends the buffer as a CharSequence; nothing is written when both lists are empty.
			p.append(sb);
		}
	}

	/**
	 * Must run after types 54 and 74 because getRegistro75 lists the products they registered; the
	 * same start and end dates are repeated on every line.
	 */
	private void appendReg75(TreeMap counter, PrintWriter p, Date dataInicial, Date dataFinal) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro75(counter, dataInicial, dataFinal));
		p.append(sb.toString());
	}

	/**
	 * Runs last so the trailer sees the counts of every section written before it.
	 */
	private void appendReg90(TreeMap counter, PrintWriter p, Empresa empresa) {
		p.append(getRegistro90(counter, empresa).toString());
	}

	// METODOS
	private String getRegistro10(TreeMap counter, Empresa empresa, Date dataIncial, Date dataFinal, Short natOperacao, Short finalidade) {
		// Header line, counted once under '10': type, company CNPJ and state registration after
		// getClearString, name, city, state, fax, start and end dates as yyyyMMdd, the literal 3,
		// then one digit each for naturezaOperacao and finalidade. Fields longer than their width
		// are cut by getFormatedString, e.g. a 40-character name keeps its first 35.
		StringBuilder sb = new StringBuilder();
		sb.append("10");
		String aux = getClearString(empresa.getPessoa().getComplemento().getCnpj());
		sb.append(getFormatedString(aux, 14));
		aux = getClearString(empresa.getPessoa().getComplemento().getInscEst());
		sb.append(getFormatedString(aux, 14));
		sb.append(getFormatedString(empresa.getPessoa().getNome(), 35));
		sb.append(getFormatedString((empresa.getPessoa().getEndereco().getCidade().getDescricao()), 30));
		sb.append(getFormatedString(empresa.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));
		// Without a fax number the field is filled by formatting zero to ten integer digits
		// instead of blanks.
		if (empresa.getPessoa().getComplemento().getFax1() != null) {
			sb.append(getFormatedString(empresa.getPessoa().getComplemento().getFax1(), 10));
		} else {
			sb.append(getFormatedNumero(0, 0, 10));
		}
		sb.append(DateUtil.dateToStr(dataIncial, "yyyyMMdd"));
		sb.append(DateUtil.dateToStr(dataFinal, "yyyyMMdd"));
		sb.append("3");

		sb.append(getFormatedNumero(natOperacao, 0, 1));
		sb.append(getFormatedNumero(finalidade, 0, 1));

		sb.append(getFinalLine());

		putCount(counter, "10", 1L);
		return sb.toString();
	}

	private String getRegistro11(TreeMap counter, Empresa empresa, String responsavel) {
		// Address line, counted once under '11'. The street number falls back to 1 when it is null
		// or not an integer, e.g. '12A' writes 1 while '250' writes 250 in five digits.
		StringBuffer sb = new StringBuffer();
		sb.append("11");
		sb.append(getFormatedString(empresa.getPessoa().getEndereco().getLogradouro(), 34));
		String aux = empresa.getPessoa().getEndereco().getNumero();
		try {
			sb.append(getFormatedNumero(new Integer(aux), 0, 5));
		} catch (Exception ex) {
			sb.append(getFormatedNumero(1, 0, 5));
		}
		aux = getClearString(empresa.getPessoa().getEndereco().getComplemento());
		sb.append(getFormatedString(aux, 22));
		sb.append(getFormatedString(empresa.getPessoa().getEndereco().getBairro(), 15));
		// The postal code and the phone are parsed after cleaning; a value that is empty or not
		// numeric at that point throws NumberFormatException, which nothing in this class catches.
		aux = getClearString(empresa.getPessoa().getEndereco().getCep());
		sb.append(getFormatedNumero(Integer.parseInt(aux), 0, 8));
		sb.append(getFormatedString(responsavel, 28));
		// Every non-digit is removed from the phone before parsing, e.g. '(12) 3456-7890' becomes
		// 1234567890, written with twelve integer digits.
		aux = getClearString(empresa.getPessoa().getComplemento().getFone1()).replaceAll("\\D", "");
		sb.append(getFormatedNumero((Long) (Long
				.parseLong(aux)), 0, 12));
		sb.append(getFinalLine());
		putCount(counter, "11", 1L);
		return sb.toString();
	}

	private StringBuffer getRegistro50(TreeMap counter, List registros50, String tipo) throws ExceptionService {
		// One line per row whose model passes validarModeloDocFiscal; rejected rows are skipped
		// and not counted. The query groups by CFOP and ICMS rate, so a note with two CFOPs
		// produces two lines.
		StringBuffer sb = new StringBuffer();
		int count = 0;
		for (Object o : registros50) {
			Registro50 vo = (Registro50) o;

			if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {

				sb.append("50");
				// A missing CNPJ is written as zero and a missing state registration as ISENTO
				// padded to 14; a present CNPJ must parse as a long once cleaned, otherwise
				// NumberFormatException ends the run.
				if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
					sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
				} else {
					sb.append(getFormatedNumero(0, 0, 14));
				}
				if (vo.getInscEst() != null && !vo.getInscEst().isEmpty()) {
					sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
				} else {
					sb.append(getFormatedString("ISENTO", 14));
				}
				sb.append(getFormatedDate(vo.getDataMovimento()));
				sb.append(vo.getUf());
				// The model code must be numeric; it is formatted as a number with two integer
				// digits, so '1' and '01' give the same field.
				sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
				sb.append(getFormatedString(vo.getSerie(), 3));
				sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
				sb.append(getFormatedNumero(Integer.valueOf(getClearString(vo.getCfop())), 0, 4));
				// P for own-issued rows, T for received rows, as passed by appendReg50.
				sb.append(tipo);
				sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
				sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 11));
				sb.append(getFormatedNumero(vo.getValorIcms(), 2, 11));
				sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 11));
				sb.append(getFormatedNumero(vo.getValorIcmsOutra(), 2, 11));
				sb.append(getFormatedNumero(vo.getAliquotaIcms(), 2, 2));
				// getSituacaoDocumento throws for any code it does not map, which aborts the whole
				// generation.
				sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
				sb.append(getFinalLine());
				count++;
			}
		}

		// Adds this call's line count; appendReg50 calls twice so the entry accumulates both.
		putCount(counter, "50", count);
		return sb;
	}

	private StringBuilder getRegistro51(TreeMap counter, List registros51) throws ExceptionService {
		StringBuilder sb = new StringBuilder();
		long count = 0L;
		for (Object o : registros51) {
			Registro51 vo = (Registro51) o;

			// Only rows with IPI above zero and an accepted model produce lines; the type 51
			// queries apply no model filter, so this check is the only one.
			if (vo.getIpi() > 0 && validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {

				sb.append("51");
				if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
					sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
				} else {
					sb.append(getFormatedNumero(0, 0, 14));
				}
				if (vo.getInscEst() != null && !vo.getInscEst().isEmpty()) {
					sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
				} else {
					sb.append(getFormatedString("ISENTO", 14));
				}
				sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
				sb.append(getFormatedString(vo.getUf(), 2));
				sb.append(getFormatedString(vo.getSerie(), 3));
				sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
				sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
				sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
				sb.append(getFormatedNumero(vo.getIpi(), 2, 11));
				sb.append(getFormatedNumero(vo.getIpiIsento(), 2, 11));
				sb.append(getFormatedNumero(vo.getIpiOutros(), 2, 11));
				// Twenty blanks fill a fixed gap between the IPI values and the situation code.
				sb.append(getFormatedString("", 20));
				sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
				sb.append(getFinalLine());
				count++;
			}
		}
		putCount(counter, "51", count);
		return sb;
	}

	private StringBuilder getRegistro53(TreeMap counter, List registros53, String tipo) throws ExceptionService {
		StringBuilder sb = new StringBuilder();
		long count = 0L;
		for (Object o : registros53) {
			Registro53 vo = (Registro53) o;
			// Only rows with ICMS ST above zero and an accepted model produce lines.
			if (vo.getValorIcmsSt() > 0 && validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {

				sb.append("53");
				if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
					sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
				} else {
					sb.append(getFormatedNumero(0, 0, 14));
				}
				if (vo.getInscEst() != null && !vo.getInscEst().isEmpty()) {
					sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
				} else {
					sb.append(getFormatedString("ISENTO", 14));
				}
				sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
				sb.append(getFormatedString(vo.getUf(), 2));
				sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
				sb.append(getFormatedString(vo.getSerie(), 3));
				sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
				sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
				sb.append(tipo);
				sb.append(getFormatedNumero(vo.getValorBaseCalcIcmsSt(), 2, 11));
				sb.append(getFormatedNumero(vo.getValorIcmsSt(), 2, 11));

				// The query returns a zero sum for this amount; it is replaced by getValorOutros,
				// which loads the whole note by its identifier and adds frete, despesas and seguro
				// of its items with the same CFOP. This costs one note load per written line.
				vo.setDespesasAcessorias(getValorOutros(vo.getIdentificador(), vo.getCfop(), tipo));

				sb.append(getFormatedNumero(vo.getDespesasAcessorias(), 2, 11));
				sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
				// After the situation code come the literal 1 and 29 blanks, closing the fixed
				// width.
				sb.append("1");
				sb.append(getFormatedString("", 29));
				sb.append(getFinalLine());
				count++;
			}
		}
		putCount(counter, "53", count);
		return sb;
	}

	private StringBuffer getRegistro54(TreeMap counter, List registros54) {
		// One line per item row with an accepted model, with no grouping, in the note-number then
		// item-number order of the query.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : registros54) {
			Registro54 vo = (Registro54) o;

			if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {

				sb.append("54");
				if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
					sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
				} else {
					sb.append(getFormatedNumero(0, 0, 14));
				}
				sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
				sb.append(getFormatedString(vo.getSerie(), 3));
				sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
				sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
				// A trimmed incidence code of four or more characters is reduced to the characters
				// at positions 1 to 3, e.g. '0102' becomes '102'; shorter codes are written
				// unchanged and unpadded, and a null code raises NullPointerException.
				String incIcms = vo.getIncidenciaIcms();
				if (incIcms.trim().length() >= 4) {
					incIcms = incIcms.substring(1, 4);
				}
				sb.append(incIcms);
				sb.append(getFormatedNumero(vo.getNumeroItem(), 0, 3));
				// The product field is the cleaned toString of the row's product value, cut or
				// padded to 14.
				sb.append(getFormatedString(getClearString(vo.getProduto().toString()), 14));
				sb.append(getFormatedNumero(vo.getQuantidade(), 3, 8));
				sb.append(getFormatedNumero(vo.getValorProduto(), 2, 10));
				sb.append(getFormatedNumero(vo.getValorDesconto(), 2, 10));
				sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 10));
				sb.append(getFormatedNumero(vo.getValorBaseCalcIcmsSt(), 2, 10));
				sb.append(getFormatedNumero(vo.getValorIpi(), 2, 10));
				sb.append(getFormatedNumero(vo.getAliquotaIcms(), 2, 2));
				sb.append(getFinalLine());

				// Registers the product so types 75 and 88 later describe it; repeats are ignored
				// by identifier.
				addProduto(vo.getProduto());

				count++;
			}
		}
		putCount(counter, "54", count);
		return sb;
	}

	private StringBuffer getRegistro54Opcional(TreeMap counter, Registro54Opcional vo, Double valor) {
		// Builds at most one line; returns an empty buffer and counts nothing when the model is
		// rejected, even though appendReg54Opcional already checked it. The line keeps the type 54
		// shape with blank incidence and product, zero quantity, the given amount in the
		// product-value field and zeros elsewhere, and counts one under '54'.
		StringBuffer sb = new StringBuffer();

		if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {

			sb.append("54");
			if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
				sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
			} else {
				sb.append(getFormatedNumero(0, 0, 14));
			}
			sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
			sb.append(getFormatedString(vo.getSerie(), 3));
			sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
			sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
			sb.append(getFormatedString("", 3));
			sb.append(getFormatedNumero(vo.getNumeroItem(), 0, 3));
			sb.append(getFormatedString("", 14));
			sb.append(getFormatedNumero(0, 3, 8));
			sb.append(getFormatedNumero(valor, 2, 10));
			sb.append(getFormatedNumero(0, 2, 10));
			sb.append(getFormatedNumero(0, 2, 10));
			sb.append(getFormatedNumero(0, 2, 10));
			sb.append(getFormatedNumero(0, 2, 10));
			sb.append(getFormatedNumero(0, 2, 2));
			sb.append(getFinalLine());

			putCount(counter, "54", 1L);
		}
		return sb;
	}

	private StringBuffer getRegistro61(TreeMap counter, List registros61) {
		// One line per grouped row with no model check here, since the query already limits models
		// and excludes three situation codes. The 28 blanks take the place of CNPJ and state
		// registration, and the number range comes from the min and max note numbers of the group.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : registros61) {
			Registro61 vo = (Registro61) o;
			sb.append("61");
			sb.append(getFormatedString("", 28));
			sb.append(DateUtil.dateToStr(vo.getDataEmissao(), "yyyyMMdd"));
			sb.append(getFormatedNumero(Integer.parseInt(vo.getModeloDocFiscal()), 0, 2));
			sb.append(getFormatedString(vo.getSerie(), 3));
			sb.append(getFormatedString("", 2));
			sb.append(getFormatedNumero(vo.getNumInicial(), 0, 6));
			sb.append(getFormatedNumero(vo.getNumFinal(), 0, 6));
			sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
			sb.append(getFormatedNumero(vo.getValorBCIcms(), 2, 11));
			// The ICMS value uses ten integer digits while its neighbouring amounts use eleven.
			sb.append(getFormatedNumero(vo.getValorIcms(), 2, 10));
			sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 11));
			sb.append(getFormatedNumero(vo.getValorIcmsOutras(), 2, 11));
			sb.append(getFormatedNumero(vo.getAliquotaIcms(), 2, 2));
			sb.append(getFormatedString("", 1));
			sb.append(getFinalLine());
			count++;
		}
		putCount(counter, "61", count);
		return sb;
	}

	private StringBuffer getRegistro75(TreeMap counter, Date dataInicial, Date dataFinal) {
		// One line per product in produtos, so its content depends on the 54 and 74 sections
		// having run. HashSet iteration order is unspecified, so the order of these lines may
		// differ between runs.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : this.produtos) {
			Produto pr = (Produto) o;

			sb.append("75");
			sb.append(DateUtil.dateToStr(dataInicial, "yyyyMMdd"));
			sb.append(DateUtil.dateToStr(dataFinal, "yyyyMMdd"));
			sb.append(getFormatedString(getClearString(pr.getIdentificador().toString()), 14));
			// A product without NCM gets eight blanks instead of a code.
			if (pr.getNcm() != null)
				sb.append(getFormatedString(getClearString(pr.getNcm().getCodigo()), 8));
			else
				sb.append(getFormatedString("", 8));
			sb.append(getFormatedString(pr.getNome(), 53));
			sb.append(getFormatedString(pr.getUnidadeMedida().getSigla(), 6));
			sb.append(getFormatedNumero(pr.getAliquotaIpi(), 2, 3));
			sb.append(getFormatedNumero(pr.getAliquotaIcms(), 2, 2));
			sb.append(getFormatedNumero(pr.getReducaoBaseCalcIcms(), 2, 3));
			// A missing ICMS ST table value is written as zero.
			if (pr.getValorTabICMSST() != null) {
				sb.append(getFormatedNumero(pr.getValorTabICMSST(), 2, 11));
			} else {
				sb.append(getFormatedNumero(0, 2, 11));
			}

			sb.append(getFinalLine());
			count++;
		}
		putCount(counter, "75", count);
		return sb;
	}

	private TreeMap filterHashMaior0(TreeMap counter) {
		// Copies only counts above zero, dropping types that wrote no lines, and adds '99' with
		// their sum. Example: {10=1, 11=1, 50=0, 54=5} becomes {10=1, 11=1, 54=5, 99=7}. As keys
		// are strings in a TreeMap, '99' sorts after every two-digit type used here.
		TreeMap h = new TreeMap();
		Set keys = counter.keySet();
		Long soma = 0L;
		for (Object o : keys) {
			Long value = (Long) counter.get(o);
			if ((value != null)
					&& (value > 0)) {
				h.put(o, value);
				soma = soma + value;
			}
		}

		h.put("99", soma);

		return h;
	}

	private List getObjetos(TreeMap m) {
		// Splits the keys in ascending order into TreeMaps of at most nine entries each, matching
		// the nine pairs one trailer line holds. The first pass creates the first map; when the
		// current map already has nine, a new one is started and the index moves on. Example: 12
		// keys give groups of 9 and 3; 9 keys give one group.
		LinkedList t = new LinkedList();
		Set keys = m.keySet();
		int i = 0;
		for (Object o : keys) {
			TreeMap tm = null;
			if (t.isEmpty()) {
				tm = new TreeMap();
				t.add(tm);
			}
			tm = (TreeMap) t.get(i);
			if (tm.size() == 9) {
				i++;
				tm = new TreeMap();
				t.add(tm);
			}
			tm.put(o, m.get(o));
		}

		return t;
	}

	private StringBuffer getRegistro90(TreeMap counter, Empresa empresa) {
		// The total under '99' also counts the trailer lines themselves, added as t.size().
		// Example: counts 10=1, 11=1, 50=20, 54=60 give 82, the five keys including '99' form one
		// group, so 99 is written as 83.
		TreeMap filter = filterHashMaior0(counter);
		List t = getObjetos(filter);
		filter.put("99", (Long) filter.get("99") + t.size());

		StringBuffer b = new StringBuffer();

		for (int i = 0; i < t.size(); i++) {
			// Each trailer line has 95 characters for pairs; every pair uses 10 (two-character
			// type plus eight digits), so at most nine fit and the rest is blank, e.g. three pairs
			// leave 65 blanks.
			int brancos = 95;

			b.append("90");
			b.append(getFormatedNumero(Long.valueOf(getClearString(empresa.getPessoa().getComplemento().getCnpj())), 0, 14));

			b.append(getFormatedString(getClearString(empresa.getPessoa().getComplemento().getInscEst()), 14));

			Set keys = ((TreeMap) t.get(i)).keySet();

			List a = new ArrayList(keys);

			for (Object o1 : a) {
				if (brancos - 10 < 0) {
					break;
				}
				brancos -= 10;

				// The count is read from filter rather than the group map so '99' carries the
				// total that includes the trailer lines.
				Long value = (Long) filter.get(o1);
				b.append(o1.toString());
				b.append(getFormatedNumero(value, 0, 8));
				filter.remove(o1);
			}

			b.append(getFormatedString("", brancos));

			// The number of trailer lines ends each line as plain text with no padding, so it
			// takes one character while there are fewer than ten.
			b.append(t.size());
			// CRLF is written directly here instead of through getFinalLine, with the same result.
			b.append("\r\n");
		}

		return b;
	}

	// MÉTODOS
	public String getFormatedNumero(Number numero, int numCasasDecimais, int numCasasInteiras) {
		// numCasasDecimais is the number of decimal digits and numCasasInteiras the number of
		// integer digits, e.g. (valor, 2, 11) for amounts and (n, 0, 6) for note numbers. The text
		// from ContatoFormatUtil.formataNumero passes through ToolString.refina, the same step
		// getClearString applies.
		return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais,
				numCasasInteiras));
	}

	public String getFormatedDate(Date data) {
		// Eight-digit yyyyMMdd form, the same pattern the other builders pass to DateUtil
		// directly.
		return DateUtil.dateToStr(data, "yyyyMMdd");
	}

	private String getFinalLine() {
		// Every record except the trailer ends with this CRLF terminator.
		return "\r\n";
	}

	public String getFormatedString(String st, int numeroCasas) {
		// Returns exactly numeroCasas characters for fixed-width fields: null becomes blanks,
		// longer text is cut and shorter text is completed with spaces by
		// ToolString.completaEspacos. Example: ('ABCDEFG', 3) gives 'ABC' and 'AB' with width 4 is
		// completed to four characters.
		if (st == null) {
			st = "";
		}
		if (st.length() > numeroCasas) {
			return st.substring(0, numeroCasas);
		}
		return ToolString.completaEspacos(st, numeroCasas);
	}

	private String getClearString(String st) {
		// Applied to CNPJ, state registration, CFOP, postal code and identifiers before they are
		// padded or parsed as numbers.
		return ToolString.refina(st);
	}

	private String getSituacaoDocumento(String codigo) throws ExceptionService {
		// Translates a two-digit situation code into a one-character flag, e.g. '02' to S and '05'
		// to 4. Matching is exact, so '2' without the leading zero is rejected; any unmapped code
		// throws ExceptionService naming it, which ends the run with earlier sections already in
		// the file, and a null code raises NullPointerException.
		if ((codigo.equals("00")) || (codigo.equals("06")) || (codigo.equals("08"))) {
			return "N";
		}
		if (codigo.equals("02")) {
			return "S";
		}
		if ((codigo.equals("01")) || (codigo.equals("07"))) {
			return "E";
		}
		if (codigo.equals("03")) {
			return "X";
		}
		if (codigo.equals("04")) {
			return "2";
		}
		if (codigo.equals("05")) {
			return "4";
		}

		throw new ExceptionService("Código de documento inválido para o sintegra. Código " + codigo);
	}

	/**
	 * Returns the balance list produced by SaldoEstoqueUtilities.findSaldoProdutoLista for the
	 * company on the given date with the constants passed below; appendReg74 supplies
	 * dataInventario as that date.
	 */
	private List getSaldosProprios(Date dataFinal, Empresa empresa) throws ExceptionDatabase, ExceptionService {
		// Saldos propriós
		List l1 = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataFinal, empresa, empresa,
				EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
				EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
				EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
				EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);

		return l1;
	}

	private void putCount(TreeMap counter, String string, long count) {
		// Adds count to the running total for the record type, starting from zero when absent.
		// Builders call it even with zero, so a type may hold 0 and is then dropped by
		// filterHashMaior0; getRegistro54Opcional adds 1 per line on top of getRegistro54's
		// totals.
		Long qtd = (Long) counter.get(string);
		if (qtd == null) {
			qtd = 0L;
		}
		qtd = qtd + count;
		counter.put(string, qtd);
	}

	private Double getValorOutros(Long idNota, String cfop, String tipo) {
		// Loads the note of the given kind and sums frete, despesas acessorias and seguro over its
		// items whose CFOP code equals cfop as given, without cleaning. Example: items of CFOP
		// 1111 with (10, 0, 5) and (20, 2, 0) plus one item of 2222 give 37 for cfop 1111. A tipo
		// other than P or T returns 0; item values are unboxed, so a null amount raises
		// NullPointerException.
		Double valor = 0d;

		if (tipo.equals("P")) {
			NotaFiscalPropria vo = (NotaFiscalPropria) findNota(idNota, tipo);
			for (Object o : vo.getItensNotaPropria()) {
				ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
				if (i.getItemNotaLivroFiscal().getCfop().getCodigo().equals(cfop)) {
					valor = valor + (i.getValorFrete() + i.getValorDespAcessoria() + i.getVrSeguro());
				}
			}

		} else if (tipo.equals("T")) {
			NotaFiscalTerceiros vo = (NotaFiscalTerceiros) findNota(idNota, tipo);
			for (Object o : vo.getItemNotaTerceiros()) {
				ItemNotaTerceiros i = (ItemNotaTerceiros) o;
				if (i.getItemNotaLivroFiscal().getCfop().getCodigo().equals(cfop)) {
					valor = valor + (i.getValorFrete() + i.getValorDespAcessoria() + i.getVrSeguro());
				}
			}
		}

		return valor;
	}

	/**
	 * Looks the note up by identifier in NotaFiscalPropria for P or NotaFiscalTerceiros for T;
	 * uniqueResult yields null when none matches. Any other tipo leaves the query text null.
	 */
	public Object findNota(Long identificador, String tipo) {

		Session s = CoreBdUtil.getInstance().getSession();
		String q = null;

		if (tipo.equals("P")) {
			q = "from NotaFiscalPropria n where n.identificador = :idNota";
		} else if (tipo.equals("T")) {
			q = "from NotaFiscalTerceiros n where n.identificador = :idNota";
		}

		Query query = s.createQuery(q).setLong("idNota", identificador);
		return query.uniqueResult();

	}

	private void addProduto(Produto produto) {
		// Scans the set and compares identifier values, so a second object for an already
		// registered product is not added even if Produto equality would differ; each call costs
		// one pass over the set.
		boolean achou = false;
		for (Object o : this.produtos) {
			Produto p = (Produto) o;
			if (p.getIdentificador().longValue() == produto.getIdentificador().longValue()) {
				achou = true;
				break;
			}
		}
		if (!achou) {
			this.produtos.add(produto);
		}
	}

	private void addProduto(Long idProduto) {
		// Same check by identifier, but loads the Produto from the database only when it is not
		// yet registered, so repeated identifiers cost no query.
		boolean achou = false;
		for (Object o : this.produtos) {
			Produto p = (Produto) o;
			if (p.getIdentificador().longValue() == idProduto.longValue()) {
				achou = true;
				break;
			}
		}

		if (!achou) {
			Produto produto = findProduto(idProduto);
			this.produtos.add(produto);
		}
	}

	private Produto findProduto(Long idProduto) {
		// HQL lookup by identifier; returns null when no product matches.
		Session s = CoreBdUtil.getInstance().getSession();
		String query = "from Produto p where p.identificador = :idProduto";
		Query q = s.createQuery(query);
		q.setLong("idProduto", idProduto);

		return (Produto) q.uniqueResult();
	}

	private boolean validarModeloDocFiscal(String mod) {
		// Accepts the one-digit and two-digit forms of 1, 4 and 6 and only the two-digit forms of
		// 21, 22 and 55, e.g. '4' and '04' pass, '55' passes and '055' does not. The codes bound
		// in the type 50 queries are the two-digit forms of this same set; a null code raises
		// NullPointerException.
		if (mod.equalsIgnoreCase("1") || mod.equalsIgnoreCase("01")
				|| mod.equalsIgnoreCase("4") || mod.equalsIgnoreCase("04")
				|| mod.equalsIgnoreCase("6") || mod.equalsIgnoreCase("06")
				|| mod.equals("21")
				|| mod.equals("22")
				|| mod.equals("55")) {
			return true;
		}
		return false;

	}

	// QUERYS
	private List listarReg50Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// One row per own note, CFOP and ICMS rate, with amounts summed over the fiscal book lines
		// of that group, ordered by CFOP and emission date. The CNPJ comes from the client of the
		// billing unit and the state registration from the billing unit itself.
		String q1 = "select new selverio.service.impl.sintegra.Registro50( "
				+ "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
				+ "n.unidadeFatCliente.inscricaoEstadual, "
				+ "n.dataEmissaoNota, "
				+ "n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "n.numeroNota,"
				+ "l.cfop.codigo,"
				+ "sum(l.valorTotal),"
				+ "sum(l.valorIcmsTributado),"
				+ "sum(l.valorIcms),"
				+ "sum(l.valorIcmsIsento),"
				+ "sum(l.valorIcmsOutros),"
				+ "l.aliquotaIcms,"
				+ "n.situacaoDocumento.codigo) "
				+ "from NotaFiscalPropria n  "
				+ "inner join n.livrosFiscais l "
				+ "where  n.empresa = :empresa  "
				+ "and n.dataEmissaoNota between :dataIn and :dataFim  "
				+ "and (n.modeloDocFiscal.codigo = :cod1  "
				+ "or n.modeloDocFiscal.codigo = :cod2  "
				+ "or n.modeloDocFiscal.codigo = :cod3  "
				+ "or n.modeloDocFiscal.codigo = :cod4  "
				+ "or n.modeloDocFiscal.codigo = :cod5  "
				+ "or n.modeloDocFiscal.codigo = :cod6) ";
		// Adds one OR term per state inside one pair of parentheses: two states produce ' and
		// (...uf = :uf0 or ...uf = :uf1)'. Null or empty ufs adds no condition; the binding loop
		// below walks ufs in the same order so each :ufN receives its own state.
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by  n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.inscricaoEstadual, n.dataEmissaoNota, n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, n.modeloDocFiscal.codigo, n.serie, n.numeroNota,l.cfop.codigo,l.aliquotaIcms,n.situacaoDocumento.codigo order by  l.cfop.codigo, n.dataEmissaoNota";

		Query q = s.createQuery(q1);

		// setDate binds both limits as SQL dates, and between includes both end values.
		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		// The six model codes the query allows.
		q.setString("cod1", "01");
		q.setString("cod2", "04");
		q.setString("cod3", "06");
		q.setString("cod4", "21");
		q.setString("cod5", "22");
		q.setString("cod6", "55");

		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		return q.list();
	}

	private List listarReg50Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		// Received-note variant of type 50: filters and reports by entry date instead of emission
		// date and takes CNPJ, state registration and state from the supplier's person.
		Session s = CoreBdUtil.getInstance().getSession();
		String q1 = "select new selverio.service.impl.sintegra.Registro50( "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
				+ "n.dataEntrada, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "n.numeroNota,"
				+ "l.cfop.codigo,"
				+ "sum(l.valorTotal),"
				+ "sum(l.valorIcmsTributado),"
				+ "sum(l.valorIcms),"
				+ "sum(l.valorIcmsIsento),"
				+ "sum(l.valorIcmsOutros),"
				+ "l.aliquotaIcms,"
				+ "n.situacaoDocumento.codigo) "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.livrosFiscais l "
				+ "where  n.empresa = :empresa  "
				+ "and n.dataEntrada between :dataIn and :dataFim "
				+ "and (n.modeloDocFiscal.codigo = :cod1  "
				+ "or n.modeloDocFiscal.codigo = :cod2  "
				+ "or n.modeloDocFiscal.codigo = :cod3  "
				+ "or n.modeloDocFiscal.codigo = :cod4  "
				+ "or n.modeloDocFiscal.codigo = :cod5  "
				+ "or n.modeloDocFiscal.codigo = :cod6) ";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by  n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, n.serie, n.numeroNota, n.modeloDocFiscal.codigo,  l.cfop.codigo, l.aliquotaIcms, n.situacaoDocumento.codigo order by l.cfop.codigo, n.dataEntrada";
		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		q.setString("cod1", "01");
		q.setString("cod2", "04");
		q.setString("cod3", "06");
		q.setString("cod4", "21");
		q.setString("cod5", "22");
		q.setString("cod6", "55");

		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		return q.list();
	}

	private List listarReg51Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Type 51 rows per own note and CFOP, with IPI summed over its industry, commerce and
		// observation parts. No model restriction is applied here; getRegistro51 filters by model
		// and positive IPI.
		String q1 = "select new selverio.service.impl.sintegra.Registro51( "
				+ "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
				+ "n.unidadeFatCliente.inscricaoEstadual, "
				+ "n.dataEmissaoNota, "
				+ "n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,"
				+ "n.serie,"
				+ "n.numeroNota,"
				+ "l.cfop.codigo,"
				+ "sum(l.valorTotal),"
				+ "sum(l.valorIpiIndustria+l.valorIpiComercio+l.valorIpiObservacao),"
				+ "sum(l.valorIpiIsento),"
				+ "sum(l.valorIpiOutros),"
				+ "n.situacaoDocumento.codigo, "
				+ "n.modeloDocFiscal.codigo) "
				+ "from NotaFiscalPropria n  "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa "
				+ "and n.dataEmissaoNota between :dataIn and :dataFim";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,n.unidadeFatCliente.inscricaoEstadual,n.dataEmissaoNota,n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,n.modeloDocFiscal.codigo order by  l.cfop.codigo, n.dataEmissaoNota";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		return q.list();
	}

	private List listarReg51Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Received-note variant of type 51, selected and ordered by entry date.
		String q1 = "select new selverio.service.impl.sintegra.Registro51( "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
				+ "n.dataEntrada, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
				+ "n.serie,"
				+ "n.numeroNota,"
				+ "l.cfop.codigo,"
				+ "sum(l.valorTotal),"
				+ "sum(l.valorIpiIndustria+l.valorIpiComercio+l.valorIpiObservacao),"
				+ "sum(l.valorIpiIsento),"
				+ "sum(l.valorIpiOutros),"
				+ "n.situacaoDocumento.codigo, "
				+ "n.modeloDocFiscal.codigo) "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa "
				+ "and n.dataEntrada between :dataIn and :dataFim ";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,n.modeloDocFiscal.codigo order by  l.cfop.codigo, n.dataEntrada";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		return q.list();
	}

	private List listarReg53Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Type 53 rows per own note and CFOP with ICMS ST base and value summed; the note
		// identifier is selected so getRegistro53 can load the note again in getValorOutros, and
		// the third sum is always zero.
		String q1 = "select new selverio.service.impl.sintegra.Registro53( "
				+ "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
				+ "n.unidadeFatCliente.inscricaoEstadual, "
				+ "n.dataEmissaoNota, "
				+ "n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,"
				+ "n.modeloDocFiscal.codigo,"
				+ "n.serie,"
				+ "n.numeroNota,"
				+ "l.cfop.codigo,"
				+ "sum(l.valorBCIcmsSt),"
				+ "sum(l.valorIcmsSt),"
				+ "sum(0d+0d+0d),"
				+ "n.situacaoDocumento.codigo,"
				+ "n.identificador) "
				+ "from NotaFiscalPropria n  "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa "
				+ "and n.dataEmissaoNota between :dataIn and :dataFim";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,n.unidadeFatCliente.inscricaoEstadual,n.dataEmissaoNota,n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.modeloDocFiscal.codigo,n.serie,n.situacaoDocumento.codigo, n.identificador order by  l.cfop.codigo, n.dataEmissaoNota";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		return q.list();
	}

	private List listarReg53Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Received-note variant of type 53, using entry date and supplier data.
		String q1 = "select new selverio.service.impl.sintegra.Registro53( "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
				+ "n.dataEntrada, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
				+ "n.modeloDocFiscal.codigo,"
				+ "n.serie,n.numeroNota,l.cfop.codigo,"
				+ "sum(l.valorBCIcmsSt),"
				+ "sum(l.valorIcmsSt),"
				+ "sum(0d+0d+0d),"
				+ "n.situacaoDocumento.codigo,"
				+ "n.identificador) "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa "
				+ "and n.dataEntrada between :dataIn and :dataFim";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.modeloDocFiscal.codigo,n.serie,n.situacaoDocumento.codigo, n.identificador order by  l.cfop.codigo, n.dataEntrada";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setEntity("uf" + cont, u);
				cont++;
			}
		}
		return q.list();
	}

	private List listarReg54Proprios(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Item-level rows for type 54: each note item joined with its fiscal book line, without
		// grouping, so one row per item. The incidence code is passed twice to the constructor,
		// the product value is product plus service, and IPI is the sum of its three parts;
		// results are ordered by note number and item number.
		String q2 = "select new selverio.service.impl.sintegra.Registro54( "
				+ "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "n.numeroNota, "
				+ "il.cfop.codigo, "
				+ "i.incidenciaIcms.codigo, "
				+ "i.incidenciaIcms.codigo, "
				+ "i.numeroItem, "
				+ "i.produto.identificador, "
				+ "i.quantidadeTotal, "
				+ "i.vrProduto + i.vrServico, "
				+ "i.valorDesconto, "
				+ "il.vrIcmsTributado, "
				+ "il.vrBcCalculoIcmsSt, "
				+ "il.vrIpiIndustria+il.vrIpiComercio+il.vrIpiObservacao, "
				+ "il.aliquotaIcms, "
				+ "i.valorFrete, "
				+ "i.valorDespAcessoria, "
				+ "i.vrSeguro, "
				+ "il.vrPis, il.vrCofins) "
				+ "from NotaFiscalPropria n "
				+ "inner join n.itensNotaPropria i "
				+ "inner join i.itemNotaLivroFiscal il "
				+ "where n.empresa = :empresa  "
				+ "and n.dataEmissaoNota between :dataIn and :dataFim";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q2 = q2 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q2 = q2 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q2 = q2 + ")";
		}
		q2 = q2 + " order by n.numeroNota, i.numeroItem";

		Query q = s.createQuery(q2);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}
		return q.list();
	}

	private List listarReg54Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Received-note variant of the item query, joined through itemNotaTerceiros and filtered
		// by entry date.
		String q1 = "select new  selverio.service.impl.sintegra.Registro54("
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "n.numeroNota, "
				+ "il.cfop.codigo, "
				+ "i.incidenciaIcms.codigo, "
				+ "i.incidenciaIcms.codigo, "
				+ "i.numeroItem, "
				+ "i.produto.identificador, "
				+ "i.quantidadeTotal, "
				+ "i.vrProduto + i.vrServico, "
				+ "i.valorDesconto, "
				+ "il.vrIcmsTributado, "
				+ "il.vrBcCalculoIcmsSt, "
				+ "il.vrIpiIndustria+il.vrIpiComercio+il.vrIpiObservacao, "
				+ "il.aliquotaIcms, "
				+ "i.valorFrete, "
				+ "i.valorDespAcessoria, "
				+ "i.vrSeguro, "
				+ "il.vrPis, "
				+ "il.vrCofins) "
				+ "from NotaFiscalTerceiros n "
				+ "inner join n.itemNotaTerceiros i "
				+ "inner join i.itemNotaLivroFiscal il "
				+ "where n.empresa = :empresa  "
				+ "and n.dataEntrada between :dataIn and :dataFim";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " order by n.numeroNota, i.numeroItem";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setLong("uf" + cont, u.getIdentificador());
				cont++;
			}
		}
		return q.list();
	}

	private List listarReg54ProprioOpcional(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Per-note sums of frete, despesas, seguro and IPI for the type 54 extras, grouped by
		// CNPJ, model, series, number and CFOP; only notes with at least one of these values above
		// zero are returned.
		String q1 = "select new  selverio.service.impl.sintegra.Registro54Opcional( "
				+ "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "n.numeroNota, "
				+ "l.cfop.codigo, "
				+ "sum(n.valoresNfPropria.valorFrete), "
				+ "sum(n.valoresNfPropria.valorDespAcess), "
				+ "sum(n.valoresNfPropria.valorSeguro),  "
				+ "sum(n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio)) "
				+ "from NotaFiscalPropria n "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa  "
				+ "and n.dataEmissaoNota between :dataIn and :dataFim "
				+ "and ( n.valoresNfPropria.valorFrete > 0 or n.valoresNfPropria.valorDespAcess >0 or  n.valoresNfPropria.valorSeguro > 0 or n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio > 0)";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,  n.modeloDocFiscal.codigo, n.serie, n.numeroNota, l.cfop.codigo";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setLong("uf" + cont, u.getIdentificador());
				cont++;
			}
		}
		return q.list();
	}

	private List listarReg54TerceirosOpcional(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Received-note variant of the extras query, reading valoresNfTerceiros and filtering by
		// entry date.
		String q1 = "select new  selverio.service.impl.sintegra.Registro54Opcional( "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "n.numeroNota, "
				+ "l.cfop.codigo, "
				+ "sum(n.valoresNfTerceiros.valorFrete), "
				+ "sum(n.valoresNfTerceiros.valorDespAcess), "
				+ "sum(n.valoresNfTerceiros.valorSeguro),  "
				+ "sum(n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio)) "
				+ "from NotaFiscalTerceiros n "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa  "
				+ "and n.dataEntrada between :dataIn and :dataFim "
				+ "and ( n.valoresNfTerceiros.valorFrete > 0 or n.valoresNfTerceiros.valorDespAcess >0 or  n.valoresNfTerceiros.valorSeguro > 0 or n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio > 0)";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,  n.modeloDocFiscal.codigo, n.serie, n.numeroNota, l.cfop.codigo";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;

				q.setLong("uf" + cont, u.getIdentificador());
				cont++;
			}
		}
		return q.list();
	}

	private List listarReg61(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Groups own notes by emission date, model, series and ICMS rate, returning the lowest and
		// highest note numbers as the range and the summed amounts, ordered by date. Example:
		// notes 100 to 120 of one series on the same day and rate produce one row with 100 and
		// 120. Only the five models bound below qualify, and three situation codes are excluded.
		String q1 = "select new selverio.service.impl.sintegra.Registro61( "
				+ "n.dataEmissaoNota, "
				+ "n.modeloDocFiscal.codigo, "
				+ "n.serie, "
				+ "min(n.numeroNota), "
				+ "max(n.numeroNota), "
				+ "sum(l.valorTotal), "
				+ "sum(l.valorIcmsTributado), "
				+ "sum(l.valorIcms), "
				+ "sum(l.valorIcmsIsento), "
				+ "sum(l.valorIcmsOutros), "
				+ "l.aliquotaIcms)  "
				+ "from NotaFiscalPropria n  "
				+ "inner join n.livrosFiscais l "
				+ "where n.empresa = :empresa  "
				+ "and n.dataEmissaoNota between :dataIn and :dataFim  "
				+ "and (n.modeloDocFiscal.codigo  = :cod1 "
				+ "or n.modeloDocFiscal.codigo  = :cod2 "
				+ "or n.modeloDocFiscal.codigo  = :cod3 "
				+ "or n.modeloDocFiscal.codigo  = :cod4 "
				+ "or n.modeloDocFiscal.codigo  = :cod5)  "
				+ "and n.situacaoDocumento.codigo <> :sit1 "
				+ "and n.situacaoDocumento.codigo <> :sit2 "
				+ "and n.situacaoDocumento.codigo <> :sit3";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by  n.dataEmissaoNota, n.modeloDocFiscal.codigo, n.serie, l.aliquotaIcms order by  n.dataEmissaoNota";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);

		q.setEntity("empresa", empresa);
		q.setString("cod1", "02");

		q.setString("cod2", "13");
		q.setString("cod3", "14");
		q.setString("cod4", "15");
		q.setString("cod5", "16");

		q.setString("sit1", "02");
		q.setString("sit2", "03");
		q.setString("sit3", "04");

		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		return q.list();
	}

	private StringBuffer getRegistro88EAN(TreeMap counter) {
		// Only products with at least one barcode produce a line, which uses the first barcode in
		// the list after the fixed literals EAN and EAN13. Like type 75 it depends on produtos
		// being filled, and the same unspecified HashSet order applies.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : this.produtos) {
			Produto pr = (Produto) o;

			if ((pr.getCodigoBarras() != null)
					&& (pr.getCodigoBarras().size() > 0)) {
				sb.append("88");
				sb.append("EAN");
				sb.append("EAN13");
				sb.append(getFormatedString(getClearString(pr.getIdentificador().toString()), 14));
				sb.append(getFormatedString(pr.getNome(), 53));
				sb.append(getFormatedString(pr.getUnidadeMedida().getSigla(), 6));
				sb.append(getFormatedString(pr.getCodigoBarras().get(0).getCodigoBarras(), 14));
				sb.append(getFormatedString("", 32));
				sb.append(getFinalLine());
				count++;
			}
		}
		putCount(counter, "88", count);
		return sb;
	}

	private void appendReg88EAN(TreeMap counter, PrintWriter p) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRegistro88EAN(counter));
		p.append(sb.toString());
	}

	private List listarReg70Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Reads own CT-e records with distinct and returns each row as a map keyed by the aliases,
		// which is then copied into a Registro70. The cast to date compares only the emission day.
		// Because livrosFiscais is left-joined, a CT-e without book lines appears with a null CFOP
		// and one with several CFOPs appears once per CFOP.
		String q1 = "select distinct "
				+ " c.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL,"
				+ " c.situacaoDocumento.codigo as COD_SITUACAO_DOCUMENTO,"
				+ " c.clienteTomador.cliente.pessoa.complemento.inscEst as INSC_EST,"
				+ " c.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ,"
				+ " c.clienteTomador.cliente.pessoa.endereco.cidade.uf.sigla as SIGLA_UF,"
				+ " c.serie as SERIE,"
				+ " c.numero as NUMERO_CTE,"
				+ " c.dataEmissao as DATA_EMISSAO,"
				+ " c.indicadorTipoFrete as TIPO_FRETE,"
				+ " c.cteVlrImpostos.vrReceber as VALOR_TOTAL,"
				+ " c.cteVlrImpostos.baseCalcIcms as BC_ICMS,"
				+ " c.cteVlrImpostos.vrIcms as VR_ICMS,"
				+ " c.cteVlrImpostos.vrIcmsIsento as VR_ICMS_ISENTO,"
				+ " c.cteVlrImpostos.vrIcmsOutros as VR_ICMS_OUTROS,"
				+ " lv.cfop.codigo as CFOP"
				+ " from Cte c "
				+ " left join c.tipoCte tc"
				+ " left join c.livrosFiscais lv"
				+ " where "
				+ " cast(c.dataEmissao as date) between :dataIn and :dataFim and c.empresa=:empresa";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		Query q = s.createQuery(q1);
		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		List toRet = new ArrayList();

		for (Object o : ret) {
			HashMap h = (HashMap) o;

			Registro70 r = new Registro70();
			r.setCnpj((String) h.get("CNPJ"));
			r.setInscEst((String) h.get("INSC_EST"));
			r.setDataMovimento((Date) h.get("DATA_EMISSAO"));
			r.setUf((String) h.get("SIGLA_UF"));
			r.setCodigoModeloDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
			r.setSerie((String) h.get("SERIE"));
			// The CT-e number arrives as a Long and is narrowed to int for setNrNota.
			r.setNrNota(((Long) h.get("NUMERO_CTE")).intValue());
			r.setCfop((String) h.get("CFOP"));
			r.setValorTotal((Double) h.get("VALOR_TOTAL"));
			r.setBcIcms((Double) h.get("BC_ICMS"));
			r.setValorIcms((Double) h.get("VR_ICMS"));
			r.setValorIcmsIsento((Double) h.get("VR_ICMS_ISENTO"));
			r.setValorIcmsOutros((Double) h.get("VR_ICMS_OUTROS"));
			// A null freight indicator leaves the Registro70 default untouched.
			if ((Short) h.get("TIPO_FRETE") != null) {
				r.setTipoFrete((Short) h.get("TIPO_FRETE"));
			}
			r.setSituacaoDoc((String) h.get("COD_SITUACAO_DOCUMENTO"));
			toRet.add(r);
		}

		return toRet;
	}

	private List listarReg70Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Received notes of the six models bound below, summed per note and CFOP. tipoFrete is
		// left-joined so notes without it still appear with a null fretePorConta.
		String q1 = "select new selverio.service.impl.sintegra.Registro70( "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,"
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,"
				+ "n.dataEntrada,"
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
				+ "n.modeloDocFiscal.codigo,"
				+ "n.serie,"
				+ "n.numeroNota,"
				+ "l.cfop.codigo,"
				+ "sum(l.valorTotal),"
				+ "sum(l.valorIcmsTributado),"
				+ "sum(l.valorIcms),"
				+ "sum(l.valorIcmsIsento),"
				+ "sum(l.valorIcmsOutros),"
				+ "n.situacaoDocumento.codigo, "
				+ "t.fretePorConta) "
				+ "from  NotaFiscalTerceiros n  "
				+ "left join n.tipoFrete t "
				+ "inner join n.livrosFiscais l "
				+ "where "
				+ "n.empresa = :empresa "
				+ "and n.dataEntrada between :dataIn and :dataFim "
				+ "and (n.modeloDocFiscal.codigo = :codModDocFiscal1 or "
				+ "      n.modeloDocFiscal.codigo = :codModDocFiscal2 or "
				+ "      n.modeloDocFiscal.codigo = :codModDocFiscal3 or "
				+ "      n.modeloDocFiscal.codigo = :codModDocFiscal4 or "
				+ "      n.modeloDocFiscal.codigo = :codModDocFiscal5 or "
				+ "      n.modeloDocFiscal.codigo = :codModDocFiscal6 )";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}
		q1 = q1 + " group by "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.numeroNota,n.modeloDocFiscal.codigo,l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,t.fretePorConta";

		Query q = s.createQuery(q1);

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		q.setString("codModDocFiscal1", "07");
		q.setString("codModDocFiscal2", "08");
		q.setString("codModDocFiscal3", "09");
		q.setString("codModDocFiscal4", "10");
		q.setString("codModDocFiscal5", "11");
		q.setString("codModDocFiscal6", "57");

		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}
		return q.list();

	}

	private List listarReg71CTeCTRC(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Reads one distinct row per CTRC with its CT-e data, then expands each into one
		// Registro71 per fiscal document returned by getDocFiscaisRegistro71, copying the CT-e
		// fields into each. Example: a CTRC with three documents yields three rows; one without
		// documents yields none.
		String q1 = "select distinct "
				+ " ct.identificador as ID_CTRC,"
				+ " c.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ,"
				+ " c.clienteTomador.cliente.pessoa.complemento.inscEst as INSC_EST,"
				+ " c.dataEmissao as DATA_EMISSAO,"
				+ " c.clienteTomador.cliente.pessoa.endereco.cidade.uf.sigla as SIGLA_UF,"
				+ " c.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL,"
				+ " c.serie as SERIE,"
				+ " c.numero as NUMERO_CTE"
				+ " from Ctrc ct "
				+ " inner join ct.cte c "
				+ " where "
				+ " cast(c.dataEmissao as date) between :dataIn and :dataFim and c.empresa=:empresa";
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				if (cont == 0) {
					q1 = q1 + " and (c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
				} else {
					q1 = q1 + " or c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
				}
				cont++;
			}
			q1 = q1 + ")";
		}

		Query q = s.createQuery(q1);
		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setEntity("empresa", empresa);
		if (ufs != null && ufs.size() > 0) {
			int cont = 0;
			for (Object o : ufs) {
				UnidadeFederativa u = (UnidadeFederativa) o;
				q.setEntity("uf" + cont, u);
				cont++;
			}
		}

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		List toRet = new ArrayList();

		for (Object o : ret) {

			HashMap h = (HashMap) o;

			Long idCTRC = (Long) h.get("ID_CTRC");

			List docFiscais = getDocFiscaisRegistro71(idCTRC);

			for (Object ob : docFiscais) {
				Registro71 r = (Registro71) ob;
				r.setCnpj((String) h.get("CNPJ"));
				r.setInscEst((String) h.get("INSC_EST"));
				r.setDataEmissao((Date) h.get("DATA_EMISSAO"));
				r.setUf((String) h.get("SIGLA_UF"));
				r.setCodigoModeloDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
				r.setSerieCTe((String) h.get("SERIE"));
				r.setNrCTe((Long) h.get("NUMERO_CTE"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	private List getDocFiscaisRegistro71(Long idCTRC) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Loads the fiscal documents of one CTRC as alias maps. The model code arrives as a Short
		// and is kept as its decimal text, e.g. 1 becomes '1'.
		String q1 = "select distinct "
				+ "ct.numeroDoc as NUMERO_NOTA,"
				+ "ct.serie as SERIE_NOTA,"
				+ "ct.dataEmissao as DATA_EMISSAO_NOTA,"
				+ "ct.codModeloDocFiscal as MODELO_DOC_FISCAL,"
				+ "ct.vrTotal as VALOR_TOTAL,"
				+ "ct.ctrcCargaTransportada.cnpjRemetente as CNPJ_REMETENTE,"
				+ "ct.ctrcCargaTransportada.cnpjDestinatario as CNPJ_DESTINATARIO,"
				+ "ct.ctrcCargaTransportada.inscEstRemetente as INSC_EST_REMETENTE,"
				+ "ct.ctrcCargaTransportada.inscEstDestinatario as INSC_EST_DESTINATARIO,"
				+ "ct.ctrcCargaTransportada.codMunOrigem as COD_MUN_REMETENTE,"
				+ "ct.ctrcCargaTransportada.codMunDestinatario as COD_MUN_DESTINATARIO "
				+ "from CtrcDocumentosFiscais ct "
				+ " where "
				+ " ct.ctrcCargaTransportada.ctrc.identificador = :idCTRC";

		Query q = s.createQuery(q1);

		q.setLong("idCTRC", idCTRC);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List lista = q.list();
		List docFiscais = new ArrayList();
		for (Object o : lista) {
			HashMap h = (HashMap) o;
			Registro71 r = new Registro71();
			r.setNrNotaFiscal((Long) h.get("NUMERO_NOTA"));
			r.setSerieNotaFiscal((String) h.get("SERIE_NOTA"));
			r.setDataEmissaoNotaFiscal((Date) h.get("DATA_EMISSAO_NOTA"));
			r.setCodigoModeloDocFiscalNotaFiscal(((Short) h.get("MODELO_DOC_FISCAL")).toString());
			r.setValorTotalNotaFiscal((Double) h.get("VALOR_TOTAL"));
			// When both the sender's CNPJ and state registration are present they are used;
			// otherwise the recipient's CNPJ, state registration and municipality are taken, and
			// the state is derived from the chosen municipality code.
			if (((String) h.get("CNPJ_REMETENTE") != null)
					&& ((String) h.get("INSC_EST_REMETENTE") != null)) {

				r.setCnpjRemetente((String) h.get("CNPJ_REMETENTE"));
				r.setInscEstRemetente((String) h.get("INSC_EST_REMETENTE"));
				r.setUfRemetenteDestinatario(getUFRemetenteDestinatarioNF((String) h.get("COD_MUN_REMETENTE")));
			} else {
				r.setCnpjRemetente((String) h.get("CNPJ_DESTINATARIO"));
				r.setInscEstRemetente((String) h.get("INSC_EST_DESTINATARIO"));
				r.setUfRemetenteDestinatario(getUFRemetenteDestinatarioNF((String) h.get("COD_MUN_DESTINATARIO")));
			}
			docFiscais.add(r);
		}
		return docFiscais;
	}

	private String getUFRemetenteDestinatarioNF(String codMunicipio) {
		// Uses the first two characters of the municipality code to find the state by codIbge,
		// e.g. '1234567' is looked up as '12'. A null code or one shorter than two characters
		// throws, and no match returns null.
		String codUF = codMunicipio.substring(0, 2);
		Session s = CoreBdUtil.getInstance().getSession();
		String q1 = " select ct.sigla from UnidadeFederativa ct "
				+ " where "
				+ " ct.codIbge = :codigo";

		Query q = s.createQuery(q1);

		q.setString("codigo", codUF);

		String sigla = (String) q.uniqueResult();
		return sigla;
	}

	// GERADORES DE STRING
	private StringBuffer getRegistro71(TreeMap counter, List registros71) {
		// One line per expanded document row. Both CNPJ values are cleaned and parsed as long, so
		// a null or non-numeric CNPJ of the CT-e taker or of the sender or recipient throws; the
		// note value uses twelve integer digits and twelve blanks close the line.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : registros71) {
			Registro71 vo = (Registro71) o;
			sb.append("71");
			sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
			sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
			sb.append(DateUtil.dateToStr(vo.getDataEmissao(), "yyyyMMdd"));
			sb.append(getFormatedString(vo.getUf(), 2));
			sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
			sb.append(getFormatedString(vo.getSerieCTe(), 3));
			sb.append(getFormatedNumero(vo.getNrCTe(), 0, 6));
			sb.append(getFormatedString(vo.getUfRemetenteDestinatario(), 2));
			sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpjRemetente())), 0, 14));
			sb.append(getFormatedString(getClearString(vo.getInscEstRemetente()), 14));
			sb.append(DateUtil.dateToStr(vo.getDataEmissaoNotaFiscal(), "yyyyMMdd"));
			sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscalNotaFiscal()), 0, 2));
			sb.append(getFormatedString(vo.getSerieNotaFiscal(), 3));
			sb.append(getFormatedNumero(vo.getNrNotaFiscal(), 0, 6));
			sb.append(getFormatedNumero(vo.getValorTotalNotaFiscal(), 2, 12));
			sb.append(getFormatedString("", 12));
			sb.append(getFinalLine());
			count++;
		}
		putCount(counter, "71", count);
		return sb;
	}

	private StringBuffer getRegistro70Proprio(TreeMap counter, List registros70) throws ExceptionService {
		// Own CT-e lines: the freight indicator is written numerically as one digit as stored,
		// unlike the mapping used for received notes. The total uses eleven integer digits and the
		// ICMS fields twelve; a null CNPJ fails when parsed as long.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : registros70) {
			Registro70 vo = (Registro70) o;
			sb.append("70");
			sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
			sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
			sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
			sb.append(getFormatedString(vo.getUf(), 2));
			sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
			sb.append(getFormatedString(vo.getSerie(), 3));
			sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
			sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
			sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
			sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 12));
			sb.append(getFormatedNumero(vo.getValorIcms(), 2, 12));
			sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 12));
			sb.append(getFormatedNumero(vo.getValorIcmsOutros(), 2, 12));
			sb.append(getFormatedNumero(vo.getTipoFrete(), 0, 1));

			sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
			sb.append(getFinalLine());
			count++;
		}
		putCount(counter, "70", count);
		return sb;
	}

	private StringBuffer getRegistro70Terceiros(TreeMap counter, List registros70) throws ExceptionService {
		// Received-note freight lines share the layout of getRegistro70Proprio except for the
		// freight field.
		StringBuffer sb = new StringBuffer();
		long count = 0L;
		for (Object o : registros70) {
			Registro70 vo = (Registro70) o;
			sb.append("70");
			sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
			sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
			sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
			sb.append(getFormatedString(vo.getUf(), 2));
			sb.append(getFormatedNumero(Integer.parseInt(vo.getCodigoModeloDocFiscal()), 0, 2));
			sb.append(getFormatedString(vo.getSerie(), 3));
			sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
			sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
			sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
			sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 12));
			sb.append(getFormatedNumero(vo.getValorIcms(), 2, 12));
			sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 12));
			sb.append(getFormatedNumero(vo.getValorIcmsOutros(), 2, 12));

			// The freight responsibility maps null to 0, 1 to 2 and 0 to 1. Any other value
			// is written as 0.
			if (vo.getTipoFrete() == null) {
				sb.append("0");
			} else if (vo.getTipoFrete() == 1) {
				sb.append("2");
			} else if (vo.getTipoFrete() == 0) {
				sb.append("1");
			} else {
				sb.append("0");
			}

			sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
			sb.append(getFinalLine());
			count++;
		}
		putCount(counter, "70", count);
		return sb;
	}

	private List getSaldosTerceiros(Date dataFinal, Empresa empresa, Integer tipoEstoque, List<TipoMovimento> listNaoTipoMovimento) throws ExceptionDatabase {
		// Delegates to the third-party stock DAO with the date, company, stock type and the
		// movement types to leave out, as passed from the request.
		List l1 = CoreDAOFactory.getInstance().getDAOEstoqueTerceiros().findSaldoProdutoMaior0Terceiros(dataFinal, empresa, tipoEstoque, listNaoTipoMovimento);
		return l1;
	}

	private Empresa getEmpresa(Long identificadorEmpresa) throws RuntimeException {
		// Both a missing company and a lookup failure surface as RuntimeException, after logging
		// in the second case.
		try {
			Empresa emp = (Empresa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), identificadorEmpresa);
			if (emp == null) {
				throw new RuntimeException("Nenhuma empresa encontrada pelo cnpj: " + identificadorEmpresa);
			}
			return emp;
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new RuntimeException("Erro ao pesquisar a empresa pelo cnpj: " + identificadorEmpresa);
		}
	}

	private StringBuffer getRegistro74Proprios(TreeMap counter, Date data, short codigoPosse, String cnpj, String inscEstadual, String sigla, List produtos) throws ExceptionService {
		// One inventory line per own balance, counted under '74': date, product identifier in 14,
		// quantity with three decimals and ten integer digits, value with two decimals and eleven,
		// then possession code, CNPJ, state registration, state and 45 blanks.
		StringBuffer sb = new StringBuffer();

		long count = 0L;
		for (Object o : produtos) {
			SaldoEstoqueGeral s = (SaldoEstoqueGeral) o;
			StringBuilder provLine = new StringBuilder();
			provLine.append("74");
			provLine.append(DateUtil.dateToStr(data, "yyyyMMdd"));
			provLine.append(getFormatedString(getClearString(s.getProduto()
					.getIdentificador().toString()), 14));
			provLine.append(getFormatedNumero(s.getQuantidade(), 3, 10));
			provLine.append(getFormatedNumero(s.getValor(), 2, 11));
			// The short is appended as its decimal text, so code 1 writes the single character 1.
			provLine.append(codigoPosse);
			provLine.append(getFormatedString(getClearString(cnpj), 14));
			provLine.append(getFormatedString(getClearString(inscEstadual), 14));
			provLine.append(getFormatedString(sigla, 2));
			provLine.append(getFormatedString("", 45));
			provLine.append(getFinalLine());
			sb.append(provLine.toString());

			// REGISTRA O PROD. PARA SER IMPRESSO NO REG75
			addProduto(s.getProduto());
			count++;
		}
		putCount(counter, "74", count);
		return sb;
	}

	private StringBuffer getRegistro74Terceiros(TreeMap counter, Date data, short codigoPosse, String cnpj, String inscEstadual, String sigla, List<SaldoEstoqueGeralTerceiros> saldos) throws ExceptionService {
		// Same layout as the own variant but with the balance's product identifier and its total
		// value.
		StringBuffer sb = new StringBuffer();

		long count = 0L;
		for (Object o : saldos) {
			SaldoEstoqueGeralTerceiros s = (SaldoEstoqueGeralTerceiros) o;
			StringBuilder provLine = new StringBuilder();
			provLine.append("74");
			provLine.append(DateUtil.dateToStr(data, "yyyyMMdd"));
			provLine.append(getFormatedString(getClearString(s.getIdProduto().toString()), 14));
			provLine.append(getFormatedNumero(s.getQuantidade(), 3, 10));
			provLine.append(getFormatedNumero(s.getValorTotal(), 2, 11));
			provLine.append(codigoPosse);
			provLine.append(getFormatedString(getClearString(cnpj), 14));
			provLine.append(getFormatedString(getClearString(inscEstadual), 14));
			provLine.append(getFormatedString(sigla, 2));
			provLine.append(getFormatedString("", 45));
			provLine.append(getFinalLine());
			sb.append(provLine.toString());

			// REGISTRA O PROD. PARA SER IMPRESSO NO REG75
			// TODO ESTA BUSCANDO NOVAMENTE O PRODUTO DO BANCO, O IDEAL NÃO SERIA ISSO!
			addProduto((Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), s.getIdProduto()));
			count++;
		}
		putCount(counter, "74", count);
		return sb;
	}
}
