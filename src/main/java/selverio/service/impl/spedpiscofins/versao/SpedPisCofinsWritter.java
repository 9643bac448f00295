/*
 * Builds a pipe-delimited PIS/COFINS fiscal file for every company of a group over a date range.
 * Each block is written to its own temporary file, and the files are then concatenated.
 * spedPisCofinsWritter builds blocks A, C, D, F and M first. While they write documents, they
 * collect per-company participants, products, units, operation natures and observations, plus
 * group-wide account-plan and cost-center entries, into this instance's maps and sets. Block 0
 * then lists those collected entries. Every written register increments the shared
 * ContadorRegistros, which each block's closing register and block 9 read, so block 9 is built
 * last.
 */
package selverio.service.impl.spedpiscofins.versao;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedPisCofins;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsStructureException;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsWritterException;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg205;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA170;
import selverio.service.impl.spedpiscofins.versao.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC170;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC385;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC396;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC400;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC405;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC481;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC485;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD101;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD105;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD111;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD201;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD205;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD501;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD509;
import selverio.service.impl.spedpiscofins.versao.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF111;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF129;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF139;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;
import selverio.tools.DateUtil;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * One instance carries the state of a single run. The counter and the collection maps and sets
 * below are filled as registers are written, and nothing in this class clears them. A second call
 * to spedPisCofinsWritter on the same instance would therefore start from the first call's counts
 * and collected entries.
 */
public class SpedPisCofinsWritter {

	private SpedFormat form = new SpedFormat();
	/**
	 * Source of every queried record set. The block builders call it once per company, per
	 * register family and per period.
	 */
	private SpedPisCofinsBDConsult cons = new SpedPisCofinsBDConsult();
	/**
	 * Written as the layout version in the second field of 0000, and compared against VERSAO_002
	 * in writterC100NotasProprias.
	 */
	private String versao = "002";
	/**
	 * Ends every register. Each register line is the register code and its fields, each preceded
	 * by the separator, then one more separator and this CRLF, e.g. |0001|0|\r\n.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Kept as a char. In Java, adding a char to a numeric or char operand is arithmetic, not text.
	 * That is why several appends below start with an empty string before the separator.
	 */
	private char separator = '|';
	private final TLogger logger = TLogger.get(this.getClass());
	/**
	 * Shared register counter. Each writer calls soma1 with its register code once per written
	 * line. The block closers (0990, A990, C990 and so on) and block 9 read these counts, so a
	 * written line that is not counted, or a count with no line, makes the totals disagree with
	 * the file.
	 */
	private ContadorRegistros cont = new ContadorRegistros();
	private String VERSAO_003 = "003";
	private String VERSAO_002 = "002";
	private char PERFIL_A = 'A';
	private char PERFIL_B = 'B';
	/**
	 * Maps each group company to a HashSet of product entries gathered while documents are
	 * written; writterReg0200 reads it back. The put helpers cast get(emp) and add to it directly,
	 * so every company must already have its set when documents are written.
	 */
	private HashMap hashEmpresasProdutos = new HashMap();
	/**
	 * Operation-nature entries per company, filled by the C100 groups and listed as 0400 under
	 * that company's 0140.
	 */
	private HashMap hashEmpresasNaturezas = new HashMap();
	/**
	 * Unit-of-measure entries per company, filled from blocks A, C and F and listed as 0190.
	 */
	private HashMap hashEmpresasUnidades = new HashMap();
	/**
	 * Participant entries per company, gathered from the A, C, D and F documents and listed as
	 * 0150 under the company's 0140.
	 */
	private HashMap hashEmpresasParicipantes = new HashMap();
	/**
	 * Observation entries per company, built as Reg450 objects by the A110, C110, C500, D100 and
	 * D500 writers and listed as 0450.
	 */
	private HashMap hashEmpresasObservacoes = new HashMap();
	/**
	 * Group-wide rather than per company. Account-plan entries from every company land in this one
	 * set, so writterReg0500 writes them once, after all 0140 groups, not under any company.
	 */
	private HashSet hashEmpresasPlanos = new HashSet();
	/**
	 * Group-wide cost-center entries. Only the block F builders (F100, F120, F130) add to this
	 * set, and writterReg0600 lists it after the 0500 lines.
	 */
	private HashSet hashEmpresasCentroCustos = new HashSet();

	/**
	 * Entry point. It fails early when the issuing company's tax options have no activity
	 * indicator, then builds each block to a temporary file and concatenates them into file. An
	 * IOException from creating, writing or copying the temporary files is logged and rethrown as
	 * SpedPisCofinsWritterException. The other declared exceptions propagate unchanged.
	 */
	public void spedPisCofinsWritter(final SpedPisCofins vo, final File file) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
		Date dataIn = vo.getDataInicial();
		Date dataFim = vo.getDataFinal();
		try {
			Empresa emp = vo.getEmpresa();
			// The issuing company's tax options supply the profile whose first character is passed
			// to block D, and the activity indicator written in 0000.
			OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
			String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();
			if (opcoesImpostos.getIndicadorAtividade() == null) {
				throw new SpedPisCofinsWritterException("Primeiro, informe o Indicador de Atividade no cadastro de Empresa.");
			}

			// The group's companies drive every per-company loop. The issuing company emp is used
			// only for 0000 and 0100 and is passed to blocks M and 1.
			List empresas = Context.get(ServiceGrupoEmpresaImpl.class).getEmpresasGrupo(vo.getGrupoEmpresa());
			for (Object o : empresas) {
				// Every company gets five fresh empty sets before any block runs, because the put
				// helpers look up a company's set and add to it without creating it.
				Empresa e = (Empresa) o;
				this.hashEmpresasProdutos.put(e, new HashSet());
				this.hashEmpresasNaturezas.put(e, new HashSet());
				this.hashEmpresasUnidades.put(e, new HashSet());
				this.hashEmpresasParicipantes.put(e, new HashSet());
				this.hashEmpresasObservacoes.put(e, new HashSet());
			}
			// Build order matters. A, C, D and F fill the collection sets and the counter. Block 0
			// is built after them so its 0140 groups and 0500/0600 lists include everything
			// collected. Block 9 comes last because it reports the counts of all earlier blocks.
			// The order of the blocks in the output file is set separately in apendToSomeFile.
			File blocoA = createWritterBlockA(dataIn, dataFim, empresas);
			File blocoC = createWritterBlockC(dataIn, dataFim, empresas);
			File blocoD = createWritterBlockD(dataIn, dataFim, empresas, perfil.charAt(0));
			File blocoF = createWritterBlockF(dataIn, dataFim, empresas, vo);
			File blocoM = createWritterBlockM(dataIn, dataFim, emp);
			File bloco0 = createWritterBlock0(dataIn, dataFim, emp, vo, empresas, opcoesImpostos);
			File bloco1 = createWritterBlock1(dataIn, dataFim, emp);
			File bloco9 = createWritterBlock9();
			apendToSomeFile(file, dataIn, dataFim, bloco0, blocoA, blocoC, blocoD, blocoF, blocoM, bloco1, bloco9);
		} catch (IOException ex) {
			// The original exception is only logged; the caller receives a new exception carrying
			// just the fixed message.
			logger.error(ex.getClass(), ex);
			throw new SpedPisCofinsWritterException("Diretório não encontrado");
		}

	}

	/**
	 * Writes block 0 from the already collected sets. 0140 carries the per-company children, 0500
	 * and 0600 follow once for the whole group, and 0990 closes the block. 0990 must stay last
	 * because it reports the block's line count, including itself.
	 */
	private File createWritterBlock0(final Date dataIn, final Date dataFim, final Empresa emp, final SpedPisCofins vo, final List empresas, final OpcoesImpostosEmp opcoesImpostos)
			throws IOException, ExceptionDatabase, SpedPisCofinsWritterException {
		// createTempFile places the file in the default temporary directory. PrintWriter(File)
		// encodes with the platform default charset, and copy later moves these bytes unchanged
		// into the target file.
		File f = File.createTempFile("sped_bloco_0", ".txt");
		PrintWriter p = new PrintWriter(f);
		writterReg0000(p, dataIn, dataFim, emp, vo, opcoesImpostos);
		writterReg0001(p);
		writterReg0100(p, emp);
		writterReg0110(p, vo);
		writterReg0111(p, vo);
		writterReg0140(p, empresas, dataIn, dataFim);
		writterReg0500(p);
		writterReg0600(p);
		writterReg0990(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Fields are positional. An optional value that is absent still emits a bare separator so the
	 * later fields keep their place. For example, a null previous receipt yields |sit||start-date,
	 * with an empty field between the special-situation code and the start date.
	 */
	private void writterReg0000(final PrintWriter p, final Date dataIn, final Date dataFim, final Empresa emp, final SpedPisCofins vo, final OpcoesImpostosEmp opcoesImpostos) {
		p.append(this.separator + "0000");
		p.append(this.separator + this.versao);
		p.append(this.separator + String.valueOf(vo.getTipoEscrituracao()));
		if (vo.getIndicadorSituacaoEspecial() != null) {
			p.append(this.separator + String.valueOf(vo.getIndicadorSituacaoEspecial().getCodigo()));
		} else {
			p.append(this.separator);
		}
		if (vo.getReciboAnterior() != null) {
			p.append(this.separator + this.form.formatStringClear(vo.getReciboAnterior(), 41));
		} else {
			p.append(this.separator);
		}
		// The period bounds are the dates passed down from spedPisCofinsWritter, the same ones
		// every block query uses.
		p.append(this.separator + this.form.formatDate(dataIn));
		p.append(this.separator + this.form.formatDate(dataFim));
		p.append(this.separator + this.form.formatString(emp.getPessoa().getNome(), 100));
		String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
		cnpjCpf = this.form.clearString(cnpjCpf);
		p.append(this.separator + cnpjCpf);
		p.append(this.separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
		// The municipality field appends the city's IBGE code directly after the state's IBGE
		// code, with no separator between them.
		p.append(this.separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
		p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
		p.append(this.separator + String.valueOf(vo.getIndicadorNaturezaPessoaJuridica().getCodigo()));
		p.append(this.separator + String.valueOf(opcoesImpostos.getIndicadorAtividade().getCodigo()));

		// Every register ends with a trailing separator before the CRLF, so a register with N
		// fields has N + 2 separators, counting the one before the register code.
		p.append(this.separator + this.endOfRegister);
		// Counted once after the line is written. This entry later appears in block 9's 9900 list
		// and contributes to 0990's block count.
		this.cont.soma1("0000");
	}

	/**
	 * Always writes 0 as the indicator, whatever the group holds.
	 */
	private void writterReg0001(final PrintWriter p) {
		p.append(this.separator + "0001");
		p.append(this.separator + String.valueOf(0));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("0001");
	}

	/**
	 * Writes the accountant register from the issuing company's accounting record. It throws when
	 * no accountant person is linked. One empty field sits between the CRC and the postal code.
	 */
	private void writterReg0100(final PrintWriter p, final Empresa emp) throws SpedPisCofinsWritterException {
		EmpresaContabilidade contabilidade = cons.getEmpresaContabilidade(emp);

		Pessoa contador = contabilidade.getPessoa();
		if (contador == null) {
			throw new SpedPisCofinsWritterException("Informe o Contador responsável pela empresa.");
		}
		p.append(this.separator + "0100");
		p.append(this.separator + this.form.formatString(contador.getNome(), 100));
		// The accountant's document number is read through the cnpj getter but given width 11.
		p.append(this.separator + this.form.formatStringClear(contador.getComplemento().getCnpj(), 11));
		p.append(this.separator + this.form.formatStringClear(contabilidade.getCrc(), 15));
		p.append(this.separator);
		p.append(this.separator + this.form.formatStringClear(contador.getEndereco().getCep(), 8));
		p.append(this.separator + this.form.formatString(contador.getEndereco().getLogradouro(), 60));
		p.append(this.separator + this.form.formatString(contador.getEndereco().getNumero(), 10));
		p.append(this.separator + this.form.formatString(contador.getEndereco().getComplemento(), 60));
		p.append(this.separator + this.form.formatString(contador.getEndereco().getBairro(), 60));
		p.append(this.separator + this.form.formatStringClear(contador.getComplemento().getFone1(), 10));
		p.append(this.separator + this.form.formatStringClear(contador.getComplemento().getFax1(), 10));
		// getEmailAtivo chooses the address: the first active e-mail, otherwise the first e-mail
		// listed, or an empty string when the list is empty.
		p.append(this.separator + this.form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
		// The state code followed by the city code is passed with width 7. For example, 12 and
		// 34567 combine to 1234567.
		p.append(this.separator + this.form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("0100");
	}

	/**
	 * Only the credit-method indicator is checked for null. The incidence and contribution-type
	 * indicators are read directly.
	 */
	private void writterReg0110(final PrintWriter p, final SpedPisCofins vo) {
		p.append(this.separator + "0110");
		p.append(this.separator + vo.getIndicadorIncidenciaTributaria().getCodigo());
		if (vo.getIndicadorMetodoAprCredito() != null) {
			p.append(this.separator + vo.getIndicadorMetodoAprCredito().getCodigo());
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + vo.getIndicadorTipoContribApurada().getCodigo());
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("0110");
	}

	private void writterReg0111(final PrintWriter p, final SpedPisCofins vo) {
		// Written only when the credit-method code is exactly "2". In that case five gross-revenue
		// values from the apportionment record follow. For any other method, or no method, nothing
		// is written and nothing is counted.
		if (vo.getIndicadorMetodoAprCredito() != null && vo.getIndicadorMetodoAprCredito().getCodigo().equals("2")) {
			p.append(this.separator + "0111");
			p.append(this.separator + this.form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumTribMi()));
			p.append(this.separator + this.form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumNtMi()));
			p.append(this.separator + this.form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumExp()));
			p.append(this.separator + this.form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruCum()));
			p.append(this.separator + this.form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruTotal()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0111");
		}
	}

	/**
	 * For each group company, writes 0140 and then, directly beneath it, that company's 0150,
	 * 0190, 0200 (each with its 0205 lines), 0400 and 0450 lines. The children must follow their
	 * own 0140 because they are read from that company's sets.
	 */
	private void writterReg0140(final PrintWriter p, final List empresas, final Date dataIn, final Date dataFim) throws ExceptionDatabase {
		for (Object o : empresas) {
			Empresa emp = (Empresa) o;
			p.append(this.separator + "0140");
			p.append(this.separator + emp.getIdentificador().toString());
			p.append(this.separator + this.form.formatString(emp.getPessoa().getNome(), 100));
			p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getCnpj(), 14));
			p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));
			p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
			p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge(), 14));
			// The municipal registration and SUFRAMA fields are optional. When absent, only the
			// separator is written, so the field count stays the same.
			if (emp.getPessoa().getComplemento().getInscricaoMunicipal() != null) {
				p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
			} else {
				p.append(this.separator);
			}
			if (emp.getPessoa().getComplemento().getSuframa() != null) {
				p.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0140");

			writterReg0150(p, emp);
			writterReg0190(p, emp);
			writterReg0200(p, emp, dataIn, dataFim);
			writterReg0400(p, emp);
			writterReg0450(p, emp);
		}
	}

	/**
	 * Returns the first e-mail whose ativo is 1, stopping at it. Otherwise it returns the first
	 * e-mail in the list. For example, [a ativo 0, b ativo 1, c ativo 1] gives b, [a ativo null, b
	 * ativo 0] gives a, and an empty list gives "".
	 */
	private String getEmailAtivo(final List<EmailPessoa> emails) {
		String firstEmail = "";
		String activeEmail = null;
		int count = 0;
		for (EmailPessoa e : emails) {
			// count only marks the first iteration, so firstEmail is captured once, before any
			// active check.
			if (count == 0) {
				firstEmail = e.getEmail();
			}
			count++;
			if ((e.getAtivo() != null) && (e.getAtivo() == 1)) {
				activeEmail = e.getEmail();
				break;
			}
		}
		if (activeEmail == null) {
			return firstEmail;
		}
		return activeEmail;
	}

	/**
	 * Writes one 0150 per participant collected for this company. The set is a HashSet, so the
	 * participants' order in the file is unspecified.
	 */
	private void writterReg0150(final PrintWriter p, final Empresa emp) {
		HashSet h = (HashSet) this.hashEmpresasParicipantes.get(emp);
		for (Object o : h) {
			Reg150 r = (Reg150) o;
			p.append(this.separator + "0150");
			p.append(this.separator + this.form.formatString(r.getIdPessoa().toString(), 60));
			p.append(this.separator + this.form.formatString(r.getNomePessoa(), 100));
			p.append(this.separator + this.form.formatStringClear(r.getCodPais(), 5));
			String cnpjCpf = r.getCnpj();
			cnpjCpf = this.form.clearString(cnpjCpf);
			// After clearString, a value longer than 11 characters goes into the first document
			// field and the second stays empty. A value of 11 or fewer goes into the second field
			// after an empty first one. For example, a 14-digit number fills the first field and
			// an 11-digit number fills the second.
			if (cnpjCpf.trim().length() > 11) {
				p.append(this.separator + cnpjCpf);
				p.append(this.separator);
			} else {
				p.append(this.separator);
				p.append(this.separator + cnpjCpf);
			}
			// Null, blank or "isento" in any letter case all produce an empty state-registration
			// field.
			if ((r.getInscricaoEstadual() == null) || (r.getInscricaoEstadual().trim().length() <= 0) || (r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
				p.append(this.separator);
			} else {
				p.append(this.separator + this.form.formatStringClear(r.getInscricaoEstadual(), 14));
			}
			p.append(this.separator + this.form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
			// The SUFRAMA value is written only if its formatted, trimmed form has exactly 9
			// characters. Any other length, or null, leaves the field empty.
			if ((r.getSuframa() == null) || (this.form.formatStringClear(r.getSuframa()).trim().length() != 9)) {
				p.append(this.separator);
			} else {
				p.append(this.separator + this.form.formatStringClear(r.getSuframa(), 9));
			}
			p.append(this.separator + this.form.formatString(r.getEndereco(), 60));
			p.append(this.separator + this.form.formatString(r.getNumero(), 10));
			p.append(this.separator + this.form.formatString(r.getComplemento(), 60));
			p.append(this.separator + this.form.formatString(r.getBairro(), 60));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0150");
		}
	}

	/**
	 * Writes one 0190 per unit collected for this company, in HashSet order.
	 */
	private void writterReg0190(final PrintWriter p, final Empresa emp) {
		HashSet h = (HashSet) this.hashEmpresasUnidades.get(emp);
		for (Object o : h) {
			Reg190 r = (Reg190) o;
			p.append(this.separator + "0190");
			p.append(this.separator + this.form.formatStringClear(r.getCodUnidMedida(), 6));
			p.append(this.separator + this.form.formatString(r.getDescUnidMedida()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0190");
		}
	}

	/**
	 * Writes each collected product. There are two empty fields after the description, one after
	 * the NCM code and one after the genre code. The ICMS rate closes the line with 2 decimals.
	 */
	private void writterReg0200(final PrintWriter p, final Empresa emp, final Date dataIn, final Date dataFim) throws ExceptionDatabase {
		HashSet h = (HashSet) this.hashEmpresasProdutos.get(emp);
		for (Object o : h) {
			Reg200 pr = (Reg200) o;
			p.append(this.separator + "0200");
			p.append(this.separator + pr.getIdProduto().toString());
			p.append(this.separator + this.form.formatString(pr.getDescricao()));
			// These two appends produce the two empty fields between the description and the unit.
			p.append("" + this.separator);
			p.append("" + this.separator);
			p.append(this.separator + this.form.formatString(pr.getUnidadeMedida(), 6));
			if (pr.getTipoItem() != null) {
				p.append(this.separator + pr.getTipoItem());
			} else {
				p.append(this.separator);
			}
			if (pr.getCodNcm() != null) {
				p.append(this.separator + pr.getCodNcm());
			} else {
				p.append(this.separator);
			}
			p.append(this.separator);
			// A genre code of "0" is treated like null and leaves the field empty.
			if ((pr.getCodGenero() == null) || (pr.getCodGenero().equalsIgnoreCase("0"))) {
				p.append(this.separator);
			} else {
				p.append(this.separator + pr.getCodGenero());
			}
			p.append(this.separator);
			p.append(this.separator + this.form.formatNumber(pr.getAliquotaIcms(), 2));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0200");
			// A product's 0205 lines must come right after its own 0200, so they are written
			// inside this loop.
			writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
		}
	}

	/**
	 * Queries the product's description changes within the period. A change with no final date is
	 * closed at the period end by setting the date on the returned object, before it is formatted.
	 */
	private void writterReg0205(final PrintWriter p, final Long idProduto, final Date dataIn, final Date dataFim) throws ExceptionDatabase {
		List log = this.cons.getAlteracoesProduto(idProduto, dataIn, dataFim);
		for (Object o : log) {
			Reg205 l = (Reg205) o;
			if (l.getDataFinal() == null) {
				l.setDataFinal(dataFim);
			}
			p.append(this.separator + "0205");
			p.append(this.separator + this.form.formatString(l.getDescricaoAnterior()));
			p.append(this.separator + this.form.formatDate(l.getDataInicial()));
			p.append(this.separator + this.form.formatDate(l.getDataFinal()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0205");
		}
	}

	/**
	 * Writes one 0400 per operation nature collected for this company by the C100 groups.
	 */
	private void writterReg0400(final PrintWriter p, final Empresa emp) {
		HashSet h = (HashSet) this.hashEmpresasNaturezas.get(emp);
		for (Object o : h) {
			Reg400 r = (Reg400) o;
			p.append(this.separator + "0400");
			p.append(this.separator + this.form.formatStringClear(r.getIdNatOperacao().toString(), 60));
			p.append(this.separator + this.form.formatString(r.getDescricaoNatOperacao()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0400");
		}
	}

	/**
	 * Writes one 0450 per observation collected for this company. The A110 and C110 writers build
	 * these entries from each observation's description, not from the text they write.
	 */
	private void writterReg0450(final PrintWriter p, final Empresa emp) {
		HashSet h = (HashSet) this.hashEmpresasObservacoes.get(emp);
		for (Object o : h) {
			Reg450 r = (Reg450) o;
			p.append(this.separator + "0450");
			p.append(this.separator + this.form.formatStringClear(r.getIdObservacao().toString(), 60));
			p.append(this.separator + this.form.formatString(r.getDescricao()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0450");
		}
	}

	/**
	 * Writes the group-wide account-plan entries once, after every company's 0140 group.
	 */
	private void writterReg0500(final PrintWriter p) {
		for (Object o : this.hashEmpresasPlanos) {
			Reg500 pc = (Reg500) o;
			p.append(this.separator + "0500");
			p.append(this.separator + this.form.formatDate(pc.getDataInclusao()));
			if (pc.getCodNaturezaContaSped() != null) {
				p.append(this.separator + pc.getCodNaturezaContaSped());
			} else {
				p.append(this.separator);
			}

			// An account whose marca equals the synthetic constant is written as S. Every other
			// value is written as A.
			if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
				p.append(this.separator + "S");
			} else {
				p.append(this.separator + "A");
			}

			// The account level is computed from the account code itself by UtilityPlanoConta.
			p.append(this.separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
			p.append(this.separator + this.form.formatStringClear(pc.getCodigo()));
			p.append(this.separator + this.form.formatString(pc.getDescricao(), 60));
			// Two empty fields close each 0500 line.
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0500");
		}
	}

	/**
	 * Writes the group-wide cost centers, which only the block F builders add.
	 */
	private void writterReg0600(final PrintWriter p) {
		for (Object o : this.hashEmpresasCentroCustos) {
			Reg600 pc = (Reg600) o;
			p.append(this.separator + "0600");
			p.append(this.separator + this.form.formatDate(pc.getDataInclusao()));
			p.append(this.separator + this.form.formatStringClear(pc.getCodigo()));
			p.append(this.separator + this.form.formatString(pc.getDescricao(), 60));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("0600");
		}
	}

	/**
	 * soma1 runs first so that this closing line is already included when getNrLinhas('0') is
	 * read.
	 */
	private void writterReg0990(final PrintWriter p) {
		this.cont.soma1("0990");
		p.append(this.separator + "0990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('0')));
		p.append(this.separator + this.endOfRegister);

	}

	/**
	 * Writes a single A001, then A010 and the A100 groups only for companies with data, then A990.
	 * flag is set once A001 has been written, so later companies skip the call.
	 */
	private File createWritterBlockA(final Date dataIn, final Date dataFim, final List empresas) throws IOException {
		File f = File.createTempFile("sped_bloco_a", ".txt");
		PrintWriter p = new PrintWriter(f);
		boolean flag = false;
		int contador = 1;
		int nrEmpresas = empresas.size();
		for (Object o : empresas) {
			Empresa emp = (Empresa) o;
			BlocoA notasServicoTercA100 = this.cons.getBlocoA100NotasTerceiros(dataIn, dataFim, emp);
			BlocoA notasServicoPropA100 = this.cons.getBlocoA100NotasProprias(dataIn, dataFim, emp);
			// A company has data when either its third-party or its own service-note query returns
			// a non-empty A100 list.
			boolean comDados = ((notasServicoTercA100 != null) && (notasServicoTercA100.getRegistrosA100() != null) && (!notasServicoTercA100.getRegistrosA100().isEmpty()))
					|| ((notasServicoPropA100 != null) && (notasServicoPropA100.getRegistrosA100() != null) && (!notasServicoPropA100.getRegistrosA100().isEmpty()));
			if (!flag) {
				flag = writerA001(p, comDados, flag, contador, nrEmpresas);
			}
			if (comDados) {
				writterA010(p, emp.getPessoa().getComplemento().getCnpj());
				gerarBlocoA100(p, notasServicoTercA100, notasServicoPropA100, emp);
			}

			contador++;
		}
		writterA990(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Writes A001 at most once per block. It writes 0 before the first company with data, or 1 at
	 * the last company if none had data. For example, with 3 companies and data only in the
	 * second: nothing at 1, A001|0 at 2, and the call is skipped at 3. With no data at all: A001|1
	 * at 3. With an empty company list it never writes A001.
	 */
	private boolean writerA001(final PrintWriter p, final boolean dadosInformados, boolean flagA001, final int contador, final int nrEmpresas) {
		if ((dadosInformados) || ((!dadosInformados) && (contador == nrEmpresas))) {
			int dadosInf = dadosInformados ? 0 : 1;
			p.append(this.separator + "A001");
			p.append(this.separator + String.valueOf(dadosInf));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("A001");
			flagA001 = true;
		}
		return flagA001;
	}

	/**
	 * Counts itself before reading the block A total, like the other closers.
	 */
	private void writterA990(final PrintWriter p) {
		this.cont.soma1("A990");
		p.append(this.separator + "A990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('A')));
		p.append(this.separator + this.endOfRegister);
	}

	/**
	 * Same single-opening pattern as block A, over six queries per company. Each company's own tax
	 * options are read here because writterC170 writes their IPI apportionment indicator.
	 */
	private File createWritterBlockC(final Date dataIn, final Date dataFim, final List empresas) throws IOException {
		File f = File.createTempFile("sped_bloco_c", ".txt");
		PrintWriter p = new PrintWriter(f);
		int contador = 1;
		int nrEmpresas = empresas.size();
		boolean flag = false;
		for (Object o : empresas) {
			Empresa emp = (Empresa) o;
			OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
			BlocoC notasPropriasC100 = this.cons.getBlocoC100NotasProprias(dataIn, dataFim, emp);
			BlocoC notasTerceirosC100 = this.cons.getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
			BlocoC notasPropriasC380 = this.cons.getBlocoC380NotasProprias(dataIn, dataFim, emp);
			BlocoC notasTerceirosC395 = this.cons.getBlocoC395NotasTerceiros(dataIn, dataFim, emp);
			BlocoC cuponsFiscaisC400 = this.cons.getBlocoC400CuponsFiscais(dataIn, dataFim, emp);
			BlocoC notasTerceirosC500 = this.cons.getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
			// The third-party C100 documents are checked through their C010 list, because that
			// result nests its C100 records inside C010 records.
			boolean comDados = ((notasPropriasC100 != null) && (notasPropriasC100.getRegistrosC100() != null) && (!notasPropriasC100.getRegistrosC100().isEmpty()))
					|| ((notasTerceirosC100 != null) && (notasTerceirosC100.getRegistrosC010() != null) && (!notasTerceirosC100.getRegistrosC010().isEmpty()))
					|| ((notasPropriasC380 != null) && (notasPropriasC380.getRegistrosC380() != null) && (!notasPropriasC380.getRegistrosC380().isEmpty()))
					|| ((notasTerceirosC395 != null) && (notasTerceirosC395.getRegistrosC395() != null) && (!notasTerceirosC395.getRegistrosC395().isEmpty()))
					|| ((cuponsFiscaisC400 != null) && (cuponsFiscaisC400.getRegistrosC400() != null) && (!cuponsFiscaisC400.getRegistrosC400().isEmpty()))
					|| ((notasTerceirosC500 != null) && (notasTerceirosC500.getRegistrosC500() != null) && (!notasTerceirosC500.getRegistrosC500().isEmpty()));
			if (!flag) {
				flag = writerC001(p, comDados, flag, contador, nrEmpresas);
			}
			if (comDados) {
				// C010 and the company's documents are written only for companies with data, so a
				// company without data leaves no trace in block C.
				writterC010(p, emp.getPessoa().getComplemento().getCnpj());
				gerarBlocoC100(p, notasPropriasC100, notasTerceirosC100, emp, opcoesImpostos);
				gerarBlocoC380(p, notasPropriasC380, emp);
				gerarBlocoC395(p, notasTerceirosC395, emp);
				gerarBlocoC400(p, cuponsFiscaisC400, emp);
				gerarBlocoC500(p, notasTerceirosC500, emp);
			}
			contador++;
		}
		writterC990(p);
		p.flush();
		p.close();
		return f;
	}

	private boolean writerC001(final PrintWriter p, final boolean dadosInformados, boolean flagC001, final int contador, final int nrEmpresas) {
		if ((dadosInformados) || ((!dadosInformados) && (contador == nrEmpresas))) {
			int dadosInf = dadosInformados ? 0 : 1;
			p.append(this.separator + "C001");
			p.append(this.separator + String.valueOf(dadosInf));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C001");
			flagC001 = true;
		}
		return flagC001;
	}

	/**
	 * Writes the company's cleaned CNPJ and a fixed second field "2". A010, D010 and F010 write
	 * only the CNPJ.
	 */
	private void writterC010(final PrintWriter p, final String cnpj) {
		p.append(this.separator + "C010");
		p.append(this.separator + this.form.clearString(cnpj));
		p.append(this.separator + "2");
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C010");
	}

	private void writterC990(final PrintWriter p) {
		this.cont.soma1("C990");
		p.append(this.separator + "C990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('C')));
		p.append(this.separator + this.endOfRegister);
	}

	/**
	 * Writes own documents first, then third-party ones. The third-party C010 entries act only as
	 * containers: only their C100 children are written, all under the single C010 that
	 * createWritterBlockC already wrote for the company. Collection into the block 0 sets happens
	 * after each result is written.
	 */
	private void gerarBlocoC100(final PrintWriter p, final BlocoC notasProprias, final BlocoC notasTerceiros, final Empresa emp,
			final OpcoesImpostosEmp opcoesImpostos) {
		if (notasProprias != null) {
			for (Object o : notasProprias.getRegistrosC100()) {
				RegC100 r = (RegC100) o;
				String sitDoc = r.getCodSituacaoDoc();
				// Situation codes 02, 03, 04 and 05 get a reduced C100 and no C110, C111 or C170
				// children. For example, "02" yields a C100 with an empty participant and 20 empty
				// value fields.
				boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03")) || (sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"));
				writterC100NotasProprias(p, r, docCancInut);
				if (!docCancInut) {
					writterC110(p, r.getObservacoes(), emp);
					writterC111(p, r.getProcessosReferenciados());
					writterC170(p, r.getItensDocumento(), emp, opcoesImpostos);
				}
			}
			// These sets are read later by block 0, which is why block C must be built before it.
			putParticpantes(notasProprias.getParticipantes(), emp);
			putProdutos(notasProprias.getProdutos(), emp);
			putNatOperacao(notasProprias.getNatOperacao(), emp);
			putUnidMedida(notasProprias.getUnidadeMedidas(), emp);
			putPlanoContas(notasProprias.getPlanoContas());
		}
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosC010()) {
				RegC010 rc = (RegC010) o;
				for (Object ob : rc.getRegistrosC100()) {
					RegC100 r = (RegC100) ob;
					String sitDoc = r.getCodSituacaoDoc();
					boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03")) || (sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"));
					writterC100NotasTerceiros(p, r, docCancInut);
					if (!docCancInut) {
						writterC110(p, r.getObservacoes(), emp);
						writterC111(p, r.getProcessosReferenciados());
						writterC170(p, r.getItensDocumento(), emp, opcoesImpostos);
					}

				}
			}

			putParticpantes(notasTerceiros.getParticipantes(), emp);
			putProdutos(notasTerceiros.getProdutos(), emp);
			putNatOperacao(notasTerceiros.getNatOperacao(), emp);
			putUnidMedida(notasTerceiros.getUnidadeMedidas(), emp);
			putPlanoContas(notasTerceiros.getPlanoContas());
		}

	}

	/**
	 * Writes each C380 with its C381 and C385 children. Products, units and account plans are
	 * collected, but not participants.
	 */
	private void gerarBlocoC380(final PrintWriter p, final BlocoC notasProprias, final Empresa emp) {
		if (notasProprias != null) {
			for (Object o : notasProprias.getRegistrosC380()) {
				RegC380 r = (RegC380) o;
				writterC380NotasPropriasTerceiros(p, r);
			}
			putProdutos(notasProprias.getProdutos(), emp);
			putUnidMedida(notasProprias.getUnidadeMedidas(), emp);
			putPlanoContas(notasProprias.getPlanoContas());
		}
	}

	/**
	 * Adds into the set created for emp in spedPisCofinsWritter. A HashSet keeps one of any
	 * entries that are equal under their class's equals and hashCode.
	 */
	private void putProdutos(final List reg, final Empresa emp) {
		HashSet produtos = (HashSet) this.hashEmpresasProdutos.get(emp);
		produtos.addAll(reg);
	}

	private void putParticpantes(final List reg, final Empresa emp) {
		HashSet participantes = (HashSet) this.hashEmpresasParicipantes.get(emp);
		participantes.addAll(reg);
	}

	private void putNatOperacao(final List reg, final Empresa emp) {
		HashSet naturOperacao = (HashSet) this.hashEmpresasNaturezas.get(emp);
		naturOperacao.addAll(reg);
	}

	private void putUnidMedida(final List reg, final Empresa emp) {
		HashSet unid = (HashSet) this.hashEmpresasUnidades.get(emp);
		unid.addAll(reg);
	}

	private void putObservacoes(final List reg, final Empresa emp) {
		HashSet obs = (HashSet) this.hashEmpresasObservacoes.get(emp);
		obs.addAll(reg);
	}

	/**
	 * The list overload adds a whole query result to the group-wide plan set. The Reg500 overload
	 * below adds the single plan referenced by an F150 line.
	 */
	private void putPlanoContas(final List reg) {
		this.hashEmpresasPlanos.addAll(reg);
	}

	private void putPlanoContas(final Reg500 reg500) {
		this.hashEmpresasPlanos.add(reg500);
	}

	private void putCentroCustos(final List reg) {
		this.hashEmpresasCentroCustos.addAll(reg);
	}

	/**
	 * Writes each C395 with its C396 items, then collects participants, products, units and plans.
	 */
	private void gerarBlocoC395(final PrintWriter p, final BlocoC notasTerceiros, final Empresa emp) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosC395()) {
				RegC395 r = (RegC395) o;
				writterC395NotasPropriasTerceiros(p, r);
			}
			putParticpantes(notasTerceiros.getParticipantes(), emp);
			putProdutos(notasTerceiros.getProdutos(), emp);
			putUnidMedida(notasTerceiros.getUnidadeMedidas(), emp);
			putPlanoContas(notasTerceiros.getPlanoContas());
		}
	}

	/**
	 * Writes each fiscal printer's C400, followed by its reduction lines and their PIS/COFINS
	 * children.
	 */
	private void gerarBlocoC400(final PrintWriter p, final BlocoC cuponsFiscais, final Empresa emp) {
		if (cuponsFiscais != null) {
			for (Object o : cuponsFiscais.getRegistrosC400()) {
				RegC400 r = (RegC400) o;
				writterRegC400ImpressorasFiscais(p, r);
				writterRegC405ReducoesZ(p, r.getReducoes());
			}
			putProdutos(cuponsFiscais.getProdutos(), emp);
			putUnidMedida(cuponsFiscais.getUnidadeMedidas(), emp);
			putPlanoContas(cuponsFiscais.getPlanoContas());
		}
	}

	/**
	 * Third-party C100. The participant and all 20 value fields are blanked for cancelled or
	 * unused situations, so both branches keep the same field count. A change to one branch must
	 * be mirrored in the other.
	 */
	private void writterC100NotasTerceiros(final PrintWriter p, final RegC100 r, final boolean docCancInut) {
		p.append(this.separator + "C100");
		p.append(this.separator + String.valueOf(r.getEntSaiNatOP()));
		p.append(this.separator + String.valueOf(r.getIndTipoEmitente()));
		if (!docCancInut) {
			p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(this.separator + this.form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(this.separator + this.form.formatStringClear(r.getSerie(), 3));
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc())));
		// The access key is written only when its trimmed length is exactly 44; any other value
		// leaves the field empty.
		if ((r.getChaveNFe() == null) || (r.getChaveNFe().trim().length() != 44)) {
			p.append(this.separator);
		} else {
			p.append(this.separator + this.form.formatStringClear(r.getChaveNFe()));
		}
		if (!docCancInut) {
			p.append(this.separator + this.form.formatDate(r.getDataEmissao()));
			p.append(this.separator + this.form.formatDate(r.getDataEntSaida()));
			p.append(this.separator + this.form.formatNumber(r.getValorDoc()));
			p.append(this.separator + String.valueOf(r.getIndTipoPagamento()));
			p.append(this.separator + this.form.formatNumber(r.getValorDesconto()));
			// A fixed zero follows the discount, and the document value is then written a second
			// time.
			p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D)));
			p.append(this.separator + this.form.formatNumber(r.getValorDoc()));
			p.append(this.separator + String.valueOf(r.getIndicadorTipoFrete()));
			p.append(this.separator + this.form.formatNumber(r.getValorFrete()));
			p.append(this.separator + this.form.formatNumber(r.getValorSeguro()));
			p.append(this.separator + this.form.formatNumber(r.getValorDespAcessorias()));
			p.append(this.separator + this.form.formatNumber(r.getValorBCIcms()));
			p.append(this.separator + this.form.formatNumber(r.getValorICMS()));
			p.append(this.separator + this.form.formatNumber(r.getValorBCIcmsST()));
			p.append(this.separator + this.form.formatNumber(r.getValorIcmsST()));
			p.append(this.separator + this.form.formatNumber(r.getValorIpi()));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorPisSt()));
			p.append(this.separator + this.form.formatNumber(r.getValorCofinsSt()));
		} else {
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
		}
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C100");
	}

	/**
	 * Own C100, the same layout as the third-party writer except for the access key. Here the key
	 * is always passed through width 44 without a length check.
	 */
	private void writterC100NotasProprias(final PrintWriter p, final RegC100 r, final boolean docCancInut) {
		p.append(this.separator + "C100");
		p.append(this.separator + String.valueOf(r.getEntSaiNatOP()));
		p.append(this.separator + String.valueOf(r.getIndTipoEmitente()));
		if (!docCancInut) {
			p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(this.separator + this.form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(this.separator + this.form.formatStringClear(r.getSerie(), 3));
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc())));
		if ((this.versao.equalsIgnoreCase(this.VERSAO_002)) && ((r.getCodSituacaoDoc().equalsIgnoreCase("02")) || (r.getCodSituacaoDoc().equalsIgnoreCase("03")))) {
			p.append(this.separator + this.form.formatStringClear(r.getChaveNFe(), 44));
		} else {
			p.append(this.separator + this.form.formatStringClear(r.getChaveNFe(), 44));
		}
		// Both branches write 20 fields, so the register keeps its length whether or not the
		// document is cancelled.
		if (!docCancInut) {
			p.append(this.separator + this.form.formatDate(r.getDataEmissao()));
			p.append(this.separator + this.form.formatDate(r.getDataEntSaida()));
			p.append(this.separator + this.form.formatNumber(r.getValorDoc()));
			p.append(this.separator + String.valueOf(r.getIndTipoPagamento()));
			p.append(this.separator + this.form.formatNumber(r.getValorDesconto()));
			p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D)));
			p.append(this.separator + this.form.formatNumber(r.getValorDoc()));
			p.append(this.separator + String.valueOf(r.getIndicadorTipoFrete()));
			p.append(this.separator + this.form.formatNumber(r.getValorFrete()));
			p.append(this.separator + this.form.formatNumber(r.getValorSeguro()));
			p.append(this.separator + this.form.formatNumber(r.getValorDespAcessorias()));
			p.append(this.separator + this.form.formatNumber(r.getValorBCIcms()));
			p.append(this.separator + this.form.formatNumber(r.getValorICMS()));
			p.append(this.separator + this.form.formatNumber(r.getValorBCIcmsST()));
			p.append(this.separator + this.form.formatNumber(r.getValorIcmsST()));
			p.append(this.separator + this.form.formatNumber(r.getValorIpi()));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorPisSt()));
			p.append(this.separator + this.form.formatNumber(r.getValorCofinsSt()));
		} else {
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator);
		}
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C100");
	}

	/**
	 * A null or empty list writes nothing.
	 */
	private void writterC111(final PrintWriter p, final List<RegC111> processosReferenciados) {
		if ((processosReferenciados != null) && (!processosReferenciados.isEmpty())) {
			for (Object o : processosReferenciados) {
				RegC111 r = (RegC111) o;
				p.append(this.separator + "C111");
				p.append(this.separator + this.form.formatString(r.getNumeroProcesso(), 20));
				// The leading empty string makes the whole expression text concatenation, so the
				// separator char is never added numerically to a numeric or char origin code.
				p.append("" + this.separator + r.getCodOrigem());
				p.append(this.separator + this.endOfRegister);
				this.cont.soma1("C111");
			}
		}
	}

	/**
	 * Writes one C170 per item, using the company's tax options for the IPI apportionment
	 * indicator. A null or empty item list writes nothing.
	 */
	private void writterC170(final PrintWriter p, final List<RegC170> itensDocumento, final Empresa empresa, final OpcoesImpostosEmp opcoesImpostos) {
		if ((itensDocumento != null) && (!itensDocumento.isEmpty())) {
			for (Object o : itensDocumento) {
				RegC170 in = (RegC170) o;
				p.append(this.separator + "C170");
				// An item without a number still gets its field as a bare separator.
				if (in.getNumeroItem() != null) {
					p.append(this.separator + this.form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
				} else {
					p.append(this.separator);
				}
				p.append(this.separator + this.form.formatString(in.getCodigoItem().toString(), 60));
				p.append(this.separator + this.form.formatString(in.getDescricaoComp()));
				// Quantity uses 5 decimals. The monetary fields in this register use 2.
				p.append(this.separator + this.form.formatNumber(in.getQuantidade(), 5));
				p.append(this.separator + this.form.formatString(in.getUnidadeMedida(), 6));
				p.append(this.separator + this.form.formatNumber(in.getValorItem(), 2));
				p.append(this.separator + this.form.formatNumber(in.getValorDesconto(), 2));
				// The empty string forces text concatenation before a value that could otherwise
				// be added to the separator char.
				p.append("" + this.separator + in.getMovimentacaoFisica());
				p.append(this.separator + in.getCstIcms());

				p.append(this.separator + this.form.formatStringClear(in.getCfop()));
				p.append(this.separator + this.form.formatStringClear(in.getCodNatOperacao().toString()));

				p.append(this.separator + this.form.formatNumber(in.getValorBCIcms(), 2));
				p.append(this.separator + this.form.formatNumber(in.getAliqIcms(), 2));
				p.append(this.separator + this.form.formatNumber(in.getVlrIcms(), 2));
				p.append(this.separator + this.form.formatNumber(in.getVlrBCIcmsST(), 2));
				p.append(this.separator + this.form.formatNumber(in.getAliquotaST(), 2));
				p.append(this.separator + this.form.formatNumber(in.getVlrIcmsSt(), 2));
				// Only indicator values 0 or 1 are written. Null, negative or larger values leave
				// the field empty.
				if ((opcoesImpostos.getIndicadorApuracaoIpi() != null) && (opcoesImpostos.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostos.getIndicadorApuracaoIpi() <= 1)) {
					p.append(this.separator + String.valueOf(opcoesImpostos.getIndicadorApuracaoIpi()));
				} else {
					p.append(this.separator);
				}
				p.append(this.separator + in.getCstIpi());
				// One empty field follows the IPI tax situation code.
				p.append(this.separator);
				p.append(this.separator + this.form.formatNumber(in.getVlrBCIpi(), 2));
				p.append(this.separator + this.form.formatNumber(in.getAliqIpi(), 2));
				p.append(this.separator + this.form.formatNumber(in.getVlrIpi(), 2));
				p.append(this.separator + in.getCstPis());
				p.append(this.separator + this.form.formatNumber(in.getVlrBCPis(), 2));
				p.append(this.separator + this.form.formatNumber(in.getAliqPis(), 2));
				// Two empty fields sit between the PIS rate and the PIS value. The COFINS group
				// below repeats this shape.
				p.append(this.separator);
				p.append(this.separator);
				p.append(this.separator + this.form.formatNumber(in.getVlrPis(), 2));
				p.append(this.separator + in.getCstCofins());
				p.append(this.separator + this.form.formatNumber(in.getBcCofins(), 2));
				p.append(this.separator + this.form.formatNumber(in.getAliqCofins(), 2));
				p.append(this.separator);
				p.append(this.separator);
				p.append(this.separator + this.form.formatNumber(in.getVlrCofins(), 2));
				// A nature of 1 takes the credit account and any other value takes the debit
				// account; either is left empty when missing. For example, 1 with planoCred 1.1.01
				// writes 1.1.01 after formatStringClear.
				if (in.getEntSaiNatOperacao().shortValue() == 1) {
					if (in.getPlanoCred() != null) {
						p.append(this.separator + this.form.formatStringClear(in.getPlanoCred()));
					} else {
						p.append(this.separator);
					}
				} else if (in.getPlanoDeb() != null) {
					p.append(this.separator + this.form.formatStringClear(in.getPlanoDeb()));
				} else {
					p.append(this.separator);
				}
				p.append(this.separator + this.endOfRegister);
				this.cont.soma1("C170");
			}
		}
	}

	/**
	 * Writes one C380 and then its C381 PIS and C385 COFINS lines, so children directly follow
	 * their parent.
	 */
	private void writterC380NotasPropriasTerceiros(final PrintWriter p, final RegC380 r) {
		p.append(this.separator + "C380");
		p.append(this.separator + r.getCodModDocFiscal());
		p.append(this.separator + this.form.formatDate(r.getDataInicial()));
		p.append(this.separator + this.form.formatDate(r.getDataFinal()));
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumDocInicial())));
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumDocFinal())));
		p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
		p.append(this.separator + this.form.formatNumber(r.getValorCancelado()));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C380");
		writterC381Pis(p, r.getPis());
		writterC385Cofins(p, r.getCofins());
	}

	private void writterC381Pis(final PrintWriter p, final List<RegC381> pis) {
		for (Object o : pis) {
			RegC381 r = (RegC381) o;
			p.append(this.separator + "C381");
			p.append(this.separator + r.getCstPis());
			p.append(this.separator + this.form.formatString(r.getCodItem().toString(), 60));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			p.append(this.separator + this.form.formatNumber(r.getValoBCPis()));
			// PIS and COFINS rates in these registers use 4 decimals.
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			// Two empty fields sit between the rate and the tax value.
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			if (r.getCodContaAnalitica() != null) {
				p.append(this.separator + this.form.formatString(r.getCodContaAnalitica(), 60));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C381");
		}
	}

	private void writterC385Cofins(final PrintWriter p, final List<RegC385> pis) {
		for (Object o : pis) {
			RegC385 r = (RegC385) o;
			p.append(this.separator + "C385");
			p.append(this.separator + r.getCstCofins());
			p.append(this.separator + this.form.formatString(r.getCodItem().toString(), 60));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			p.append(this.separator + this.form.formatNumber(r.getValoBCCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			if (r.getCodContaAnalitica() != null) {
				p.append(this.separator + this.form.formatString(r.getCodContaAnalitica(), 60));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C385");
		}
	}

	/**
	 * Writes one C395 and then its C396 items. An empty field follows the series.
	 */
	private void writterC395NotasPropriasTerceiros(final PrintWriter p, final RegC395 r) {
		p.append(this.separator + "C395");
		p.append(this.separator + this.form.formatStringClear(r.getCodModDocFiscal()));
		p.append(this.separator + this.form.formatNumberLong(r.getIdParticipante()));
		p.append(this.separator + this.form.formatStringClear(r.getSerie(), 3));
		p.append(this.separator);
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumeroNota())));
		p.append(this.separator + this.form.formatDate(r.getDataEmissao()));
		// The total is converted to Double before formatting, the same path the other numeric
		// fields take.
		p.append(this.separator + this.form.formatNumber(Double.valueOf(r.getValorTotal().doubleValue())));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C395");

		writterC396ItensNota(p, r.getItensNota());
	}

	/**
	 * Each item uses the same credit-or-debit account choice as writterC170, keyed on the
	 * operation nature.
	 */
	private void writterC396ItensNota(final PrintWriter p, final List<RegC396> itensNota) {
		for (Object o : itensNota) {
			RegC396 r = (RegC396) o;
			p.append(this.separator + "C396");
			p.append(this.separator + this.form.formatNumberLong(r.getCodigoItem()));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			p.append(this.separator + this.form.formatNumber(r.getValorDesconto()));
			p.append(this.separator + this.form.formatString(r.getCodBCCred()));
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorBCPis()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorBCCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			if (r.getEntSaiNatOperacao().shortValue() == 1) {
				if (r.getPlanoCred() != null) {
					p.append(this.separator + this.form.formatStringClear(r.getPlanoCred()));
				} else {
					p.append(this.separator);
				}
			} else if (r.getPlanoDeb() != null) {
				p.append(this.separator + this.form.formatStringClear(r.getPlanoDeb()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C396");
		}

	}

	/**
	 * The printer identifier is written as text with width 3.
	 */
	private void writterRegC400ImpressorasFiscais(final PrintWriter p, final RegC400 r) {
		p.append(this.separator + "C400");
		p.append(this.separator + this.form.formatStringClear(r.getModeloDocFiscal()));
		p.append(this.separator + this.form.formatStringClear(r.getModeloECF(), 20));
		p.append(this.separator + this.form.formatStringClear(r.getSerieECF(), 20));
		p.append(this.separator + this.form.formatStringClear(r.getIdImpressora().toString(), 3));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C400");

	}

	/**
	 * Each reduction line is followed by its own C481 and C485 lines before the next reduction,
	 * keeping children under their parent.
	 */
	private void writterRegC405ReducoesZ(final PrintWriter p, final List<RegC405> reducoes) {
		for (Object o : reducoes) {
			RegC405 r = (RegC405) o;
			p.append(this.separator + "C405");
			p.append(this.separator + this.form.formatDate(r.getDataMovimento()));
			p.append(this.separator + this.form.formatNumberLong(r.getContadorReinicio()));
			p.append(this.separator + this.form.formatNumberLong(r.getContadorCRZ()));
			p.append(this.separator + this.form.formatNumberLong(r.getUltimoCOO()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotalGeral()));
			p.append(this.separator + this.form.formatNumber(r.getValorVendaBruta()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C405");
			writterRegC481PisCupons(p, r.getPis());
			writterRegC485CofinsCupons(p, r.getCofins());
		}
	}

	/**
	 * The item code comes after the PIS value, followed by one empty closing field. C485 below has
	 * the same shape.
	 */
	private void writterRegC481PisCupons(final PrintWriter p, final List<RegC481> pis) {
		for (Object o : pis) {
			RegC481 r = (RegC481) o;
			p.append(this.separator + "C481");
			p.append(this.separator + this.form.formatStringClear(r.getCstPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			p.append(this.separator + this.form.formatNumber(r.getValoBCPis()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator + this.form.formatNumberLong(r.getCodItem()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C481");
		}
	}

	private void writterRegC485CofinsCupons(final PrintWriter p, final List<RegC485> cofins) {
		for (Object o : cofins) {
			RegC485 r = (RegC485) o;
			p.append(this.separator + "C485");
			p.append(this.separator + this.form.formatStringClear(r.getCstCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			p.append(this.separator + this.form.formatNumber(r.getValoBCCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator);
			p.append(this.separator);
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator + this.form.formatNumberLong(r.getCodItem()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C485");
		}
	}

	/**
	 * Only participants are collected here. The observations are added per record inside
	 * writterRegC500NotasTerceiros.
	 */
	private void gerarBlocoC500(final PrintWriter p, final BlocoC notasTerceiros, final Empresa emp) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosC500()) {
				RegC500 regC500 = (RegC500) o;
				writterRegC500NotasTerceiros(p, regC500, emp);
			}
			putParticpantes(notasTerceiros.getParticipantes(), emp);
		}

	}

	/**
	 * Series and situation code are written as stored, without formatting. An empty field follows
	 * the series.
	 */
	private void writterRegC500NotasTerceiros(final PrintWriter p, final RegC500 r, final Empresa emp) {
		p.append(this.separator + "C500");
		p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		p.append(this.separator + r.getCodModDocFiscal());
		p.append(this.separator + r.getCodSituacaoDoc());
		p.append(this.separator + r.getSerie());
		p.append(this.separator);
		p.append(this.separator + this.form.formatNumberInt(r.getNumeroDoc()));

		p.append(this.separator + this.form.formatDate(r.getDataEmissao()));
		p.append(this.separator + this.form.formatDate(r.getDataEntSaida()));
		p.append(this.separator + this.form.formatNumber(r.getValorDoc(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorICMS(), 2));
		// When a billing observation exists, its identifier is written here, and the observation
		// is also added to the company's 0450 set so block 0 can describe it.
		if (r.getObsFaturamento() != null) {
			List dados = new ArrayList();
			p.append(this.separator + this.form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
			Reg450 reg450 = new Reg450();
			reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
			reg450.setDescricao(r.getObsFaturamento().getNome());
			dados.add(reg450);
			putObservacoes(dados, emp);
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.form.formatNumber(r.getValorPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorCofins(), 2));

		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C500");

		writterC501PisNotaTerceiros(p, r.getPis());
		writterC505CofinsNotaTerceiros(p, r.getCofins());
	}

	/**
	 * The credit-basis nature field is optional. One empty field closes each line. C505 below
	 * mirrors this for COFINS.
	 */
	private void writterC501PisNotaTerceiros(final PrintWriter p, final List<RegC501> pis) {
		for (Object o : pis) {
			RegC501 r = (RegC501) o;
			p.append(this.separator + "C501");
			p.append(this.separator + this.form.formatStringClear(r.getCstPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			if (r.getNatBCCredito() != null) {
				p.append(this.separator + this.form.formatStringClear(r.getNatBCCredito()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.form.formatNumber(r.getValoBCPis()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C501");
		}

	}

	private void writterC505CofinsNotaTerceiros(final PrintWriter p, final List<RegC505> cofins) {
		for (Object o : cofins) {
			RegC505 r = (RegC505) o;
			p.append(this.separator + "C505");
			p.append(this.separator + this.form.formatStringClear(r.getCstCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorItem()));
			if (r.getNatBCCredito() != null) {
				p.append(this.separator + this.form.formatStringClear(r.getNatBCCredito()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.form.formatNumber(r.getValoBCCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C505");
		}
	}

	/**
	 * Same single-opening pattern as blocks A and C, over three queries per company: transport
	 * notes, outgoing transport documents and telecom notes.
	 */
	private File createWritterBlockD(final Date dataIn, final Date dataFim, final List empresas, final char perfil) throws IOException {
		File f = File.createTempFile("sped_bloco_d", ".txt");
		PrintWriter p = new PrintWriter(f);
		int contador = 1;
		int nrEmpresas = empresas.size();
		boolean flag = false;
		for (Object o : empresas) {
			Empresa emp = (Empresa) o;
			BlocoD notasTerceirosD100 = this.cons.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
			BlocoD conhecimentosD200 = this.cons.getBlocoD200CTeSaida(emp, dataIn, dataFim);
			BlocoD notasTerceirosD500 = this.cons.getBlocoD500NotasTerceirosTelecomunicacao(emp, dataIn, dataFim);
			boolean comDados = ((notasTerceirosD100 != null) && (notasTerceirosD100.getRegistrosD100() != null) && (!notasTerceirosD100.getRegistrosD100().isEmpty()))
					|| ((notasTerceirosD500 != null) && (notasTerceirosD500.getRegistrosD500() != null) && (!notasTerceirosD500.getRegistrosD500().isEmpty()))
					|| ((conhecimentosD200 != null) && (conhecimentosD200.getRegistrosD200() != null) && (!conhecimentosD200.getRegistrosD200().isEmpty()));
			if (!flag) {
				flag = writterRegD001(p, comDados, flag, contador, nrEmpresas);
			}
			if (comDados) {
				writterD010(p, emp);
				// Only third-party transport notes are passed to gerarBlocoD100.
				gerarBlocoD100(p, notasTerceirosD100, null, perfil, emp);
				gerarBlocoD200(p, conhecimentosD200, emp);
				gerarBlocoD500(p, notasTerceirosD500, emp);
			}
			contador++;
		}
		writterD990(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Opens block D once: 0 at the first company with data, or 1 at the last company when none had
	 * data.
	 */
	private boolean writterRegD001(final PrintWriter p, final boolean comDados, boolean flagD001, final int contador, final int nrEmpresas) {
		if ((comDados) || ((!comDados) && (contador == nrEmpresas))) {
			p.append(this.separator + "D001");
			p.append(this.separator + String.valueOf(comDados ? 0 : 1));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D001");
			flagD001 = true;
		}
		return flagD001;
	}

	/**
	 * Counts itself before reading the block D total.
	 */
	private void writterD990(final PrintWriter p) {
		this.cont.soma1("D990");
		p.append(this.separator + "D990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('D')));
		p.append(this.separator + this.endOfRegister);
	}

	/**
	 * Writes only the company's cleaned CNPJ.
	 */
	private void writterD010(final PrintWriter p, final Empresa emp) {
		p.append(this.separator + "D010");
		p.append(this.separator + this.form.clearString(emp.getPessoa().getComplemento().getCnpj()));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("D010");
	}

	/**
	 * Writes each third-party D100 with its children, then collects the notes' participants for
	 * 0150.
	 */
	private void gerarBlocoD100(final PrintWriter p, final BlocoD notasTerceiros, final BlocoD notasProprias, final char perfil, final Empresa emp) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosD100()) {
				RegD100 r = (RegD100) o;
				writterRegD100NotasTerceiros(p, r, emp);
			}
			putParticpantes(notasTerceiros.getParticipantes(), emp);
		}
	}

	/**
	 * The first two fields are fixed as "0" and "1" for every record written here.
	 */
	private void writterRegD100NotasTerceiros(final PrintWriter p, final RegD100 r, final Empresa emp) {
		p.append(this.separator + "D100");
		p.append(this.separator + "0");
		p.append(this.separator + "1");
		p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		p.append(this.separator + r.getCodModDocFiscal());
		p.append(this.separator + r.getCodSituacaoDoc());
		p.append(this.separator + r.getSerie());
		p.append(this.separator);
		p.append(this.separator + this.form.formatNumberLong(r.getNumeroDoc()));
		// The key is written raw when present. It has no length check, unlike the C100 third-party
		// writer.
		if (r.getChaveNfe() != null) {
			p.append(this.separator + r.getChaveNfe());
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + this.form.formatDate(r.getDataEmissao()));
		p.append(this.separator + this.form.formatDate(r.getDataEntSaida()));
		if (r.getCodTipoCTe() != null) {
			// The empty string forces text concatenation before the document type, which could
			// otherwise be added numerically to the separator char.
			p.append("" + this.separator + r.getCodTipoCTe());
		} else {
			p.append(this.separator);
		}
		p.append(this.separator);
		p.append(this.separator + this.form.formatNumber(r.getValorDoc(), 2));

		p.append(this.separator + this.form.formatNumber(r.getValorDesconto(), 2));
		p.append("" + this.separator + r.getIndicadorTipoFrete());
		p.append(this.separator + this.form.formatNumber(r.getValorTotMercadorias(), 2));

		p.append(this.separator + this.form.formatNumber(r.getValorBCIcms(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorICMS(), 2));
		// A fixed zero with 2 decimals follows the ICMS value.
		p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
		// The observation identifier is written, and a Reg450 for it is added to the company's
		// 0450 set.
		if (r.getObsFaturamento() != null) {
			List dados = new ArrayList();
			p.append(this.separator + this.form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
			Reg450 reg450 = new Reg450();
			reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
			reg450.setDescricao(r.getObsFaturamento().getNome());
			dados.add(reg450);
			putObservacoes(dados, emp);
		} else {
			p.append(this.separator);
		}
		// The account code is written with width 60, and the plan entry goes straight into the
		// group-wide set so 0500 will list it.
		if (r.getPlanoConta() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getPlanoConta().getCodigo(), 60));
			this.hashEmpresasPlanos.add(r.getPlanoConta());
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("D100");

		// Children follow in a fixed order: PIS, then COFINS, then referenced processes.
		writterRegD101Pis(p, r.getPis());
		writterRegD105Cofins(p, r.getCofins());
		writterRegD111ProcessosRef(p, r.getProcessosReferenciados());
	}

	/**
	 * One D101 per PIS entry, with an empty closing field. D105 below mirrors it for COFINS.
	 */
	private void writterRegD101Pis(final PrintWriter p, final List<RegD101> pis) {
		for (Object o : pis) {
			RegD101 r = (RegD101) o;
			p.append(this.separator + "D101");
			p.append(this.separator + this.form.formatStringClear(r.getIndicadorNaturezaFrete()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(this.separator + this.form.formatStringClear(r.getNatBcCred()));
			p.append(this.separator + this.form.formatNumber(r.getValorBcPis()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D101");
		}
	}

	private void writterRegD105Cofins(final PrintWriter p, final List<RegD105> cofins) {
		for (Object o : cofins) {
			RegD105 r = (RegD105) o;
			p.append(this.separator + "D105");
			p.append(this.separator + this.form.formatStringClear(r.getIndicadorNaturezaFrete()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(this.separator + this.form.formatStringClear(r.getNatBcCred()));
			p.append(this.separator + this.form.formatNumber(r.getValorBcCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D105");
		}
	}

	/**
	 * The origin code is converted with toString before formatStringClear.
	 */
	private void writterRegD111ProcessosRef(final PrintWriter p, final List<RegD111> processosRef) {
		for (Object o : processosRef) {
			RegD111 r = (RegD111) o;
			p.append(this.separator + "D111");
			p.append(this.separator + this.form.formatStringClear(r.getNumeroProcesso(), 60));
			p.append(this.separator + this.form.formatStringClear(r.getCodOrigem().toString()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D111");
		}
	}

	/**
	 * D200 records carry no participant, so nothing is collected for block 0 here.
	 */
	private void gerarBlocoD200(final PrintWriter p, final BlocoD conhecimentos, final Empresa emp) {
		if (conhecimentos != null) {
			for (Object o : conhecimentos.getRegistrosD200()) {
				RegD200 r = (RegD200) o;
				writterRegD200Conhecimentos(p, r, emp);
			}
		}
	}

	/**
	 * An empty field follows the series. Number ranges and the reference date describe the
	 * document group, and the PIS and COFINS children follow.
	 */
	private void writterRegD200Conhecimentos(final PrintWriter p, final RegD200 r, final Empresa emp) {
		p.append(this.separator + "D200");
		p.append(this.separator + r.getCodModDocFiscal());
		p.append(this.separator + r.getCodSituacaoDocumento());
		p.append(this.separator + r.getSerie());
		p.append(this.separator);
		p.append(this.separator + this.form.formatNumberLong(r.getNumeroInicial()));
		p.append(this.separator + this.form.formatNumberLong(r.getNumeroFinal()));
		p.append(this.separator + this.form.formatStringClear(r.getCfop()));
		p.append(this.separator + this.form.formatDate(r.getDataRef()));
		p.append(this.separator + this.form.formatNumber(r.getValorTotal(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorDescontos(), 2));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("D200");

		writterRegD201Pis(p, r.getPis());
		writterRegD205Cofins(p, r.getCofins());
	}

	/**
	 * One D201 per PIS entry, with an empty closing field. D205 mirrors it for COFINS.
	 */
	private void writterRegD201Pis(final PrintWriter p, final List<RegD201> pis) {
		for (Object o : pis) {
			RegD201 r = (RegD201) o;
			p.append(this.separator + "D201");
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
			p.append(this.separator + this.form.formatNumber(r.getValorBcPis()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D201");
		}
	}

	private void writterRegD205Cofins(final PrintWriter p, final List<RegD205> cofins) {
		for (Object o : cofins) {
			RegD205 r = (RegD205) o;
			p.append(this.separator + "D205");
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
			p.append(this.separator + this.form.formatNumber(r.getValorBcCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D205");
		}
	}

	/**
	 * Writes each telecom note with its children, then collects the notes' participants.
	 */
	private void gerarBlocoD500(final PrintWriter p, final BlocoD notasTerceiros, final Empresa emp) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosD500()) {
				RegD500 r = (RegD500) o;
				writterRegD500NotasTerceiros(p, r, emp);
			}
			putParticpantes(notasTerceiros.getParticipantes(), emp);
		}
	}

	/**
	 * Fixed "0" and "1" fields follow the register code, as in D100. Two fixed zero fields follow
	 * the goods total.
	 */
	private void writterRegD500NotasTerceiros(final PrintWriter p, final RegD500 r, final Empresa emp) {
		p.append(this.separator + "D500");
		p.append(this.separator + "0");
		p.append(this.separator + "1");
		p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		p.append(this.separator + r.getCodModDocFiscal());
		p.append(this.separator + r.getCodSituacaoDoc());
		p.append(this.separator + r.getSerie());
		p.append(this.separator);
		p.append(this.separator + this.form.formatNumberInt(r.getNumeroDoc()));
		p.append(this.separator + this.form.formatDate(r.getDataEmissao()));
		p.append(this.separator + this.form.formatDate(r.getDataEntSaida()));
		p.append(this.separator + this.form.formatNumber(r.getValorDoc(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorDesconto(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorTotalMercadorias(), 2));
		p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
		p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorDespAcess(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorBcIcms(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorICMS(), 2));
		// Same observation handling as C500 and D100: the identifier is written and the entry is
		// added to the company's 0450 set.
		if (r.getObsFaturamento() != null) {
			p.append(this.separator + this.form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
			List dados = new ArrayList();
			Reg450 reg450 = new Reg450();
			reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
			reg450.setDescricao(r.getObsFaturamento().getNome());
			dados.add(reg450);
			putObservacoes(dados, emp);
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + this.form.formatNumber(r.getValorPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorCofins(), 2));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("D500");

		// PIS, COFINS and referenced-process children follow their D500 in that order.
		writterRegD501Pis(p, r.getPis());
		writterRegD505Cofins(p, r.getCofins());
		writterRegD509ProcessosRef(p, r.getProcessosReferenciados());
	}

	/**
	 * The credit-basis nature field is optional. An empty field closes each line, and D505 mirrors
	 * this for COFINS.
	 */
	private void writterRegD501Pis(final PrintWriter p, final List<RegD501> pis) {
		for (Object o : pis) {
			RegD501 r = (RegD501) o;
			p.append(this.separator + "D501");
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
			if (r.getNatBCCredito() != null) {
				p.append(this.separator + this.form.formatStringClear(r.getNatBCCredito()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.form.formatNumber(r.getValorBcPis()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorPis()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D501");
		}
	}

	private void writterRegD505Cofins(final PrintWriter p, final List<RegD505> cofins) {
		for (Object o : cofins) {
			RegD505 r = (RegD505) o;
			p.append(this.separator + "D505");
			p.append(this.separator + this.form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
			if (r.getNatBCCredito() != null) {
				p.append(this.separator + this.form.formatStringClear(r.getNatBCCredito()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + this.form.formatNumber(r.getValorBcCofins()));
			p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D505");
		}
	}

	/**
	 * The process number is given width 60.
	 */
	private void writterRegD509ProcessosRef(final PrintWriter p, final List<RegD509> processosRef) {
		for (Object o : processosRef) {
			RegD509 r = (RegD509) o;
			p.append(this.separator + "D509");
			p.append(this.separator + this.form.formatStringClear(r.getNumeroProcesso(), 60));
			p.append(this.separator + this.form.formatStringClear(r.getCodOrigem().toString()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("D509");
		}
	}

	/**
	 * Block 9 must be built after every other block, because 9900, 9990 and 9999 report counts the
	 * other blocks accumulated. 9001 is written first so it is already counted when 9900 lists the
	 * keys.
	 */
	private File createWritterBlock9() throws IOException {
		File f = File.createTempFile("sped_bloco_9", ".txt");
		PrintWriter p = new PrintWriter(f);
		writterReg9001(p);
		writterReg9900(p);
		writterReg9990(p);
		writterReg9999(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Always writes indicator 0, because block 9 always holds 9900, 9990 and 9999.
	 */
	private void writterReg9001(final PrintWriter p) {
		p.append(this.separator + "9001");
		p.append(this.separator + String.valueOf(0));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("9001");
	}

	/**
	 * Writes one 9900 per counted register code, then adds its own lines. For example, with 20
	 * codes counted, the loop writes 20 lines. somaVarios adds 20 and the three soma1 calls add 3,
	 * so 9900 reports 23, matching 20 + 3 lines. 9990 and 9999 are counted here, before they are
	 * written.
	 */
	private void writterReg9900(final PrintWriter p) {
		Set keys = this.cont.getContador().keySet();
		int contador = 0;
		for (Object o : keys) {
			String tk = (String) o;
			Long value = (Long) this.cont.getContador().get(tk);
			writterReg9900Aux(p, tk, value);
			contador++;
		}
		// The loop's lines are added in bulk, and the three 9900 lines written below are added one
		// at a time, because 9900 was not yet a key when the loop ran.
		this.cont.somaVarios("9900", contador);
		this.cont.soma1("9900");
		this.cont.soma1("9900");
		this.cont.soma1("9900");
		// 9990 and 9999 are counted here rather than in their own writers, so those writers must
		// not call soma1 again.
		this.cont.soma1("9990");
		this.cont.soma1("9999");
		writterReg9900Aux(p, "9900", this.cont.getNrLinhas("9900"));
		writterReg9900Aux(p, "9990", this.cont.getNrLinhas("9990"));
		writterReg9900Aux(p, "9999", this.cont.getNrLinhas("9999"));
	}

	/**
	 * The grand total is read after every soma1, including the ones for 9990 and 9999 made in
	 * writterReg9900.
	 */
	private void writterReg9999(final PrintWriter p) {
		p.append(this.separator + "9999");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhasTotal()));
		p.append(this.separator + this.endOfRegister);

	}

	/**
	 * The count is narrowed to int before formatting.
	 */
	private void writterReg9900Aux(final PrintWriter p, final String tk, final Long value) {
		p.append(this.separator + "9900");
		p.append(this.separator + tk);
		p.append("" + this.separator + this.form.formatNumberInt(Integer.valueOf(value.intValue())));
		p.append(this.separator + this.endOfRegister);
	}

	/**
	 * Reports the block 9 count, which already includes 9990 and 9999 because writterReg9900
	 * counted them beforehand.
	 */
	private void writterReg9990(final PrintWriter p) {
		p.append(this.separator + "9990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('9')));
		p.append(this.separator + this.endOfRegister);

	}

	/**
	 * comDados is fixed at false, so this block always holds 1001 with indicator 1, followed by
	 * 1990.
	 */
	private File createWritterBlock1(final Date dataIn, final Date dataFim, final Empresa emp) throws IOException {
		File f = File.createTempFile("sped_bloco_1", ".txt");
		PrintWriter p = new PrintWriter(f);
		boolean comDados = false;
		writter1001(p, comDados);
		writter1990(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * true writes "0" and false writes "1", the same mapping the other openers use.
	 */
	private void writter1001(final PrintWriter p, final boolean comDados) {
		p.append(this.separator + "1001");
		p.append(this.separator + (comDados ? "0" : "1"));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("1001");
	}

	/**
	 * Counts itself before reading the block 1 total.
	 */
	private void writter1990(final PrintWriter p) {
		this.cont.soma1("1990");
		p.append(this.separator + "1990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('1')));
		p.append(this.separator + this.endOfRegister);

	}

	/**
	 * This writes block F. Registers F100, F120 and F130 are queried per company, while F150, F600
	 * and F700 are queried once from vo and written under the first company with data.
	 */
	private File createWritterBlockF(final Date dataIn, final Date dataFim, final List empresas, final SpedPisCofins vo) throws IOException {
		File f = File.createTempFile("sped_bloco_f", ".txt");
		PrintWriter p = new PrintWriter(f);
		boolean comDados = false;
		boolean flag = false;
		int contador = 1;
		int nrEmpresas = empresas.size();
		// Group-level registers are written once, under the first company that has data.
		BlocoF blocoF150 = this.cons.getRegistrosBlocoF150(vo);
		BlocoF blocoF600 = this.cons.getRegistrosBlocoF600(vo);
		BlocoF blocoF700 = this.cons.getRegistrosBlocoF700(vo);
		for (Object o : empresas) {
			Empresa emp = (Empresa) o;
			BlocoF blocoF100 = this.cons.getLancamentosBlocoF100(emp, dataIn, dataFim);
			BlocoF blocoF120 = this.cons.getRegistrosBlocoF120(emp, dataIn, dataFim);
			BlocoF blocoF130 = this.cons.getRegistrosBlocoF130(emp, dataIn, dataFim);
			// comDados also counts the group-level F150, F600 and F700 results while they are
			// non-empty, so the first company in the list gets F010 and those registers even if it
			// has none of its own.
			comDados = ((blocoF100 != null) && (blocoF100.getRegistrosF100() != null) && (!blocoF100.getRegistrosF100().isEmpty()))
					|| ((blocoF120 != null) && (blocoF120.getRegistrosF120() != null) && (!blocoF120.getRegistrosF120().isEmpty()))
					|| ((blocoF130 != null) && (blocoF130.getRegistrosF130() != null) && (!blocoF130.getRegistrosF130().isEmpty()))
					|| ((blocoF150 != null) && (blocoF150.getRegistrosF150() != null) && (!blocoF150.getRegistrosF150().isEmpty()))
					|| ((blocoF600 != null) && (blocoF600.getRegistrosF600() != null) && (!blocoF600.getRegistrosF600().isEmpty()))
					|| ((blocoF700 != null) && (blocoF700.getRegistrosF700() != null) && (!blocoF700.getRegistrosF700().isEmpty()));
			if (!flag) {
				flag = writterF001(p, comDados, flag, contador, nrEmpresas);
			}
			if (comDados) {
				writterF010(p, emp);
				gerarBlocoF100(p, blocoF100, emp);
				gerarBlocoF120(p, blocoF120, emp);
				gerarBlocoF130(p, blocoF130, emp);
				gerarBlocoF150(p, blocoF150);
				gerarBlocoF600(p, blocoF600);
				gerarBlocoF700(p, blocoF700);
				// Nulling the group-level results makes them count and print only once. For
				// example, with two companies and one F600 record, company 1 writes F001|0, F010
				// and the F600; company 2 is then judged on its own F100, F120 and F130 alone.
				blocoF150 = null;
				blocoF600 = null;
				blocoF700 = null;
			}
			contador++;
		}
		writterF990(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Opens block F once: 0 at the first company with data, or 1 at the last company when none had
	 * data.
	 */
	private boolean writterF001(final PrintWriter p, final boolean comDados, boolean flagF001, final int contador, final int nrEmpresas) {
		if ((comDados) || ((!comDados) && (contador == nrEmpresas))) {
			p.append(this.separator + "F001");
			p.append(this.separator + (comDados ? "0" : "1"));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("F001");
			flagF001 = true;
		}
		return flagF001;
	}

	/**
	 * Writes only the company's cleaned CNPJ.
	 */
	private void writterF010(final PrintWriter p, final Empresa emp) {
		p.append(this.separator + "F010");
		p.append(this.separator + this.form.clearString(emp.getPessoa().getComplemento().getCnpj()));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F010");
	}

	/**
	 * Counts itself before reading the block F total.
	 */
	private void writterF990(final PrintWriter p) {
		this.cont.soma1("F990");
		p.append(this.separator + "F990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('F')));
		p.append(this.separator + this.endOfRegister);
	}

	/**
	 * comDados is fixed at false, so block M always holds M001 with indicator 1, followed by M990.
	 */
	private File createWritterBlockM(final Date dataIn, final Date dataFim, final Empresa emp) throws IOException {
		File f = File.createTempFile("sped_bloco_m", ".txt");
		PrintWriter p = new PrintWriter(f);
		boolean comDados = false;
		writterM001(p, comDados);
		writterM990(p);
		p.flush();
		p.close();
		return f;
	}

	private void writterM001(final PrintWriter p, final boolean comDados) {
		p.append(this.separator + "M001");
		p.append(this.separator + (comDados ? "0" : "1"));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("M001");
	}

	/**
	 * Counts itself before reading the block M total.
	 */
	private void writterM990(final PrintWriter p) {
		this.cont.soma1("M990");
		p.append(this.separator + "M990");
		p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('M')));
		p.append(this.separator + this.endOfRegister);
	}

	/**
	 * Copies the temporary files into the target in layout order 0, A, C, D, F, M, 1, 9. This
	 * differs from the order they were built in, because block 0 had to wait for the document
	 * blocks.
	 */
	private void apendToSomeFile(final File file, final Date dataIn, final Date dataFim, final File bloco0, final File blocoA, final File blocoC, final File blocoD,
			final File blocoF, final File blocoM, final File bloco1, final File bloco9) throws FileNotFoundException, IOException {
		OutputStream out = new FileOutputStream(file);
		copy(bloco0, out);
		copy(blocoA, out);
		copy(blocoC, out);
		copy(blocoD, out);
		copy(blocoF, out);
		copy(blocoM, out);
		copy(bloco1, out);
		copy(bloco9, out);
		bloco0.delete();
		blocoC.delete();
		bloco9.delete();
		out.close();
	}

	/**
	 * Copies raw bytes in 1024-byte chunks until read returns -1 at end of file, so the target
	 * keeps the temporary files' encoding.
	 */
	void copy(final File src, final OutputStream out) throws IOException {
		InputStream in = new FileInputStream(src);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
	}

	/**
	 * Writes third-party A100 groups before own ones, then collects products, participants, units
	 * and plans from both results into the block 0 sets.
	 */
	private void gerarBlocoA100(final PrintWriter p, final BlocoA notasTerceiros, final BlocoA notasProprias, final Empresa emp) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosA100()) {
				RegA100 r = (RegA100) o;
				writterRegA100NotasPropriasTerceiros(p, r, emp);
			}
		}
		if (notasProprias != null) {
			for (Object o : notasProprias.getRegistrosA100()) {
				RegA100 r = (RegA100) o;
				writterRegA100NotasPropriasTerceiros(p, r, emp);
			}
		}
		putProdutos(notasProprias.getProdutos(), emp);
		putParticpantes(notasProprias.getParticipantes(), emp);
		putUnidMedida(notasProprias.getUnidMedidas(), emp);
		putProdutos(notasTerceiros.getProdutos(), emp);
		putParticpantes(notasTerceiros.getParticipantes(), emp);
		putUnidMedida(notasTerceiros.getUnidMedidas(), emp);
		putPlanoContas(notasTerceiros.getPlanoContas());
		putPlanoContas(notasProprias.getPlanoContas());
	}

	private void writterRegA100NotasPropriasTerceiros(final PrintWriter p, final RegA100 r, final Empresa emp) {
		p.append(this.separator + "A100");// reg
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getTipoOperacao())));// ind_oper
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getIndTipoEmitente())));// ind_emit
		p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));// cod_part
		p.append(this.separator + r.getCodSituacaoDoc());// cod_sit
		p.append(this.separator + r.getSerie());// ser
		p.append(this.separator);// sub_ser
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc())));// num_doc
		p.append(this.separator);// chv_nfse
		p.append(this.separator + this.form.formatDate(r.getDataEmissao()));// dt_doc
		p.append(this.separator + this.form.formatDate(r.getDataEntSaida()));// dt_exe_serv
		p.append(this.separator + this.form.formatNumber(r.getValorDoc()));// vl_doc
		p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getIndTipoPagamento())));// ind_pgto
		p.append(this.separator + this.form.formatNumber(r.getValorDesconto()));// vl_desc
		p.append(this.separator + this.form.formatNumber(r.getValorBcPis()));// vl_bc_pis
		p.append(this.separator + this.form.formatNumber(r.getValorPis()));// vl_pis
		p.append(this.separator + this.form.formatNumber(r.getValorBcCofins()));// vl_bc_cofins
		p.append(this.separator + this.form.formatNumber(r.getValorCofins()));// vl_cofins
		p.append(this.separator + this.form.formatNumber(r.getValorPisRetido()));// vl_pis_ret
		p.append(this.separator + this.form.formatNumber(r.getValorCofinsRetido()));// vl_cofins_ret
		p.append(this.separator + this.form.formatNumber(r.getValorIss()));// vl_iss
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("A100");

		// Observations, processes and items follow each A100, in that order.
		writterRegA110Observacoes(p, r.getObservacoes(), emp);
		writterRegA111ProcReferenciados(p, r.getProcReferenciados());
		writterRegA170Itens(p, r.getItensDocumento());

	}

	/**
	 * Writes each observation's text, but builds its 0450 entry from the description. The entries
	 * are added to the company's set after the loop.
	 */
	private void writterRegA110Observacoes(final PrintWriter p, final List<RegA110> obs, final Empresa emp) {
		List dados = new ArrayList();
		for (Object o : obs) {
			RegA110 r = (RegA110) o;
			p.append(this.separator + "A110");
			p.append(this.separator + this.form.formatNumberLong(r.getIdObservacao()));
			p.append(this.separator + this.form.formatString(r.getTexto()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("A110");
			Reg450 reg450 = new Reg450();
			reg450.setIdObservacao(r.getIdObservacao());
			reg450.setDescricao(r.getDescricao());
			dados.add(reg450);
		}
		putObservacoes(dados, emp);
	}

	/**
	 * The process number is given width 15, narrower than the 60 used by the D and F process
	 * registers.
	 */
	private void writterRegA111ProcReferenciados(final PrintWriter p, final List<RegA111> procReferenciados) {
		for (Object o : procReferenciados) {
			RegA111 r = (RegA111) o;
			p.append(this.separator + "A111");
			p.append(this.separator + this.form.formatString(r.getNumeroProcesso(), 15));
			p.append(this.separator + r.getCodOrigem().toString());
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("A111");
		}
	}

	/**
	 * Writes one A170 per item. The item number is required here, unlike in C170.
	 */
	private void writterRegA170Itens(final PrintWriter p, final List<RegA170> itensDocumento) {
		for (Object o : itensDocumento) {
			RegA170 in = (RegA170) o;
			p.append(this.separator + "A170");
			p.append(this.separator + this.form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
			p.append(this.separator + this.form.formatString(in.getCodigoItem().toString(), 60));
			p.append(this.separator + this.form.formatString(in.getDescricaoComp()));
			p.append(this.separator + this.form.formatNumber(in.getValorItem(), 2));
			p.append(this.separator + this.form.formatNumber(in.getValorDesconto(), 2));
			if (in.getCodBCCredito() != null) {
				p.append(this.separator + in.getCodBCCredito());
			} else {
				p.append(this.separator);
			}
			// A fixed "0" follows the credit-basis code.
			p.append(this.separator + "0");
			p.append(this.separator + in.getCodIncidenciaPis());
			p.append(this.separator + this.form.formatNumber(in.getValorBCPis()));
			p.append(this.separator + this.form.formatNumber(in.getValorAliqPis()));
			p.append(this.separator + this.form.formatNumber(in.getValorPis()));
			p.append(this.separator + in.getCodIncidenciaCofins());
			p.append(this.separator + this.form.formatNumber(in.getValorBCCofins()));
			p.append(this.separator + this.form.formatNumber(in.getValorAliqCofins()));
			p.append(this.separator + this.form.formatNumber(in.getValorCofins()));
			if (in.getCodContaAnalitica() != null) {
				p.append(this.separator + in.getCodContaAnalitica());
			} else {
				p.append(this.separator);
			}

			// An empty field closes each item line.
			p.append(this.separator);
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("A170");
		}
	}

	/**
	 * Writes only the company's cleaned CNPJ.
	 */
	private void writterA010(final PrintWriter p, final String cnpj) {
		p.append(this.separator + "A010");
		p.append(this.separator + this.form.clearString(cnpj));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("A010");
	}

	/**
	 * Writes observation text with width 255 and, as A110 does, collects the description into the
	 * company's 0450 set.
	 */
	private void writterC110(final PrintWriter p, final List<RegC110> obs, final Empresa emp) {
		List dados = new ArrayList();
		for (Object o : obs) {
			RegC110 r = (RegC110) o;
			p.append(this.separator + "C110");
			p.append(this.separator + this.form.formatNumberLong(r.getIdObservacao()));
			p.append(this.separator + this.form.formatString(r.getTexto(), 255));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("C110");
			Reg450 reg450 = new Reg450();
			reg450.setIdObservacao(r.getIdObservacao());
			reg450.setDescricao(r.getDescricao());
			dados.add(reg450);
		}
		putObservacoes(dados, emp);
	}

	/**
	 * Besides participants, products and units, collects cost centers and account plans into the
	 * group-wide sets read by 0600 and 0500.
	 */
	private void gerarBlocoF100(final PrintWriter p, final BlocoF blocoF, final Empresa emp) {
		if (blocoF != null) {
			for (Object o : blocoF.getRegistrosF100()) {
				RegF100 r = (RegF100) o;
				writterRegF100(p, r);
			}
			putParticpantes(blocoF.getParticipantes(), emp);
			putProdutos(blocoF.getProdutos(), emp);
			putUnidMedida(blocoF.getUnidadeMedidas(), emp);
			putCentroCustos(blocoF.getCentroCustos());
			putPlanoContas(blocoF.getPlanoContas());
		}
	}

	/**
	 * Participant, product, credit origin, account, cost center and document description are
	 * optional; each writes a bare separator when absent.
	 */
	private void writterRegF100(final PrintWriter p, final RegF100 r) {
		p.append(this.separator + "F100");
		// The empty string forces text concatenation, so the operation indicator is not added
		// numerically to the separator char.
		p.append("" + this.separator + r.getIndicadorTipoOperacao());
		if (r.getIdParticipante() != null) {
			p.append(this.separator + this.form.formatNumberLong(r.getIdParticipante()));
		} else {
			p.append(this.separator);
		}
		if (r.getIdProduto() != null) {
			p.append(this.separator + this.form.formatNumberLong(r.getIdProduto()));
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + this.form.formatDate(r.getDataOperacao()));

		p.append(this.separator + this.form.formatNumber(r.getVrOperacao(), 2));
		p.append(this.separator + r.getCodIncidenciaPis());
		p.append(this.separator + this.form.formatNumber(r.getVrBcPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
		p.append(this.separator + this.form.formatNumber(r.getVrPis(), 2));
		p.append(this.separator + r.getCodIncidenciaCofins());
		p.append(this.separator + this.form.formatNumber(r.getVrBcCofins(), 2));
		p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
		p.append(this.separator + this.form.formatNumber(r.getVrCofins(), 2));
		p.append(this.separator + r.getCodNatBCCredito());
		if (r.getIndicadorOrigemCredito() != null) {
			p.append("" + this.separator + r.getIndicadorOrigemCredito());
		} else {
			p.append(this.separator);
		}
		if (r.getCodPlanoConta() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getCodPlanoConta(), 60));
		} else {
			p.append(this.separator);
		}
		if (r.getCodCentroCusto() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getCodCentroCusto(), 60));
		} else {
			p.append(this.separator);
		}
		if (r.getDescricaoDocumento() != null) {
			p.append(this.separator + r.getDescricaoDocumento());
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F100");

		writterRegF111ProcessosRef(p, r.getProcessosReferenciados());

	}

	private void writterRegF111ProcessosRef(final PrintWriter p, final List<RegF111> processosRef) {
		for (Object o : processosRef) {
			RegF111 r = (RegF111) o;
			p.append(this.separator + "F111");
			p.append(this.separator + this.form.formatStringClear(r.getNumeroProcesso(), 60));
			p.append(this.separator + this.form.formatStringClear(r.getCodOrigem().toString()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("F111");
		}
	}

	/**
	 * Collects only cost centers and account plans; F120 carries no participant or product.
	 */
	private void gerarBlocoF120(final PrintWriter p, final BlocoF blocoF, final Empresa emp) {
		if (blocoF != null) {
			for (Object o : blocoF.getRegistrosF120()) {
				RegF120 r = (RegF120) o;
				writterRegF120(p, r);
			}
			putCentroCustos(blocoF.getCentroCustos());
			putPlanoContas(blocoF.getPlanoContas());
		}
	}

	/**
	 * The credit origin and the non-credit portion are optional. Rates use 4 decimals and amounts
	 * use 2.
	 */
	private void writterRegF120(final PrintWriter p, final RegF120 r) {
		p.append(this.separator + "F120");
		p.append(this.separator + r.getCodNatBcCredito());
		p.append(this.separator + r.getCodIdenBemImobilizado());
		if (r.getCodIndOrigemCredito() != null) {
			p.append("" + this.separator + r.getCodIndOrigemCredito());
		} else {
			p.append(this.separator);
		}

		p.append("" + this.separator + r.getCodIndUtilizacaoBemImobilizado());
		p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));

		if (r.getParcelaOperNaoBcCred() != null) {
			p.append(this.separator + this.form.formatNumber(r.getParcelaOperNaoBcCred(), 2));
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + r.getCodIncidenciaPis());
		p.append(this.separator + this.form.formatNumber(r.getValorBcPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
		p.append(this.separator + this.form.formatNumber(r.getValorPis(), 2));
		p.append(this.separator + r.getCodIncidenciaCofins());
		p.append(this.separator + this.form.formatNumber(r.getValorBcCofins(), 2));
		p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
		p.append(this.separator + this.form.formatNumber(r.getValorCofins(), 2));

		if (r.getCodPlanoConta() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getCodPlanoConta(), 60));
		} else {
			p.append(this.separator);
		}

		if (r.getCodCentroCusto() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getCodCentroCusto()));
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + r.getDescricaoBemImobilizado());
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F120");

		writterRegF129ProcessosRef(p, r.getProcessosReferenciados());

	}

	private void writterRegF129ProcessosRef(final PrintWriter p, final List<RegF129> processosRef) {
		for (Object o : processosRef) {
			RegF129 r = (RegF129) o;
			p.append(this.separator + "F129");
			p.append(this.separator + this.form.formatStringClear(r.getNumeroProcesso(), 60));
			p.append(this.separator + this.form.formatStringClear(r.getCodOrigem().toString()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("F129");
		}
	}

	private void gerarBlocoF130(final PrintWriter p, final BlocoF blocoF, final Empresa emp) {
		if (blocoF != null) {
			for (Object o : blocoF.getRegistrosF130()) {
				RegF130 r = (RegF130) o;
				writterRegF130(p, r);
			}
			putCentroCustos(blocoF.getCentroCustos());
			putPlanoContas(blocoF.getPlanoContas());
		}
	}

	/**
	 * Same shape as F120, with the operation month and year, the credit base and the installment
	 * indicator added.
	 */
	private void writterRegF130(final PrintWriter p, final RegF130 r) {
		p.append(this.separator + "F130");
		p.append(this.separator + r.getCodNatBcCredito());
		p.append(this.separator + r.getCodIdenBemImobilizado());
		if (r.getCodIndOrigemCredito() != null) {
			p.append("" + this.separator + r.getCodIndOrigemCredito());
		} else {
			p.append(this.separator);
		}
		p.append("" + this.separator + r.getCodIndUtilizacaoBemImobilizado());

		// The month is zero-padded to two digits and the year is appended. For example, month 3
		// gives 03 and month 11 gives 11, each followed by the year's digits.
		if (r.getMesAnoOperacao() != null) {
			Integer mes = DateUtil.monthFromDate(r.getMesAnoOperacao());
			String temp = mes.toString();
			if (mes < 10) {
				temp = "0" + mes.toString();
			}
			Integer ano = DateUtil.yearFromDate(r.getMesAnoOperacao());
			p.append(this.separator + temp + ano.toString());
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
		if (r.getParcelaOperNaoBcCred() != null) {
			p.append(this.separator + this.form.formatNumber(r.getParcelaOperNaoBcCred(), 2));
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.form.formatNumber(r.getVrBcCredito(), 2));
		p.append("" + this.separator + r.getCodIndNrParcelas());
		p.append(this.separator + r.getCodIncidenciaPis());
		p.append(this.separator + this.form.formatNumber(r.getValorBcPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
		p.append(this.separator + this.form.formatNumber(r.getValorPis(), 2));
		p.append(this.separator + r.getCodIncidenciaCofins());
		p.append(this.separator + this.form.formatNumber(r.getValorBcCofins(), 2));
		p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
		p.append(this.separator + this.form.formatNumber(r.getValorCofins(), 2));
		if (r.getCodPlanoConta() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getCodPlanoConta(), 60));
		} else {
			p.append(this.separator);
		}

		if (r.getCodCentroCusto() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getCodCentroCusto(), 60));
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + r.getDescricaoBemImobilizado());
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F130");

		writterRegF139ProcessosRef(p, r.getProcessosReferenciados());

	}

	private void writterRegF139ProcessosRef(final PrintWriter p, final List<RegF139> processosRef) {
		for (Object o : processosRef) {
			RegF139 r = (RegF139) o;
			p.append(this.separator + "F139");
			p.append(this.separator + this.form.formatStringClear(r.getNumeroProcesso(), 60));
			p.append(this.separator + this.form.formatStringClear(r.getCodOrigem().toString()));
			p.append(this.separator + this.endOfRegister);
			this.cont.soma1("F139");
		}
	}

	/**
	 * Written only under the first company with data, because createWritterBlockF nulls the result
	 * afterwards.
	 */
	private void gerarBlocoF150(final PrintWriter p, final BlocoF blocoF) {
		if (blocoF != null) {
			for (Object o : blocoF.getRegistrosF150()) {
				RegF150 r = (RegF150) o;
				writterRegF150(p, r);
			}
		}
	}

	/**
	 * The imported-stock portion, description and account are optional. A present account is also
	 * added to the group-wide plan set so 0500 lists it.
	 */
	private void writterRegF150(final PrintWriter p, final RegF150 r) {
		p.append(this.separator + "F150");
		p.append(this.separator + r.getCodNatBcCredito());
		p.append(this.separator + this.form.formatNumber(r.getValorTotalEstoque()));
		if (r.getParcelaEstoqueImp() != null) {
			p.append(this.separator + this.form.formatNumber(r.getParcelaEstoqueImp()));
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.form.formatNumber(r.getValorBcEstoque()));
		p.append(this.separator + this.form.formatNumber(r.getValorBcMensalEstoque()));
		p.append(this.separator + r.getCodIncidenciaPis());
		p.append(this.separator + this.form.formatNumber(r.getAliquotaPis(), 4));
		p.append(this.separator + this.form.formatNumber(r.getValorCredPis()));
		p.append(this.separator + r.getCodIncidenciaCofins());
		p.append(this.separator + this.form.formatNumber(r.getAliquotaCofins(), 4));
		p.append(this.separator + this.form.formatNumber(r.getValorCredCofins()));
		if (r.getDescricaoEstoque() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getDescricaoEstoque(), 100));
		} else {
			p.append(this.separator);
		}
		if (r.getPlanoConta() != null) {
			p.append(this.separator + this.form.formatStringClear(r.getPlanoConta().getCodigo(), 60));
			putPlanoContas(r.getPlanoConta());
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F150");
	}

	/**
	 * Group-level retentions, written once under the first company with data.
	 */
	private void gerarBlocoF600(final PrintWriter p, final BlocoF blocoF) {
		if (blocoF != null) {
			for (Object o : blocoF.getRegistrosF600()) {
				RegF600 r = (RegF600) o;
				writterRegF600(p, r);
			}
		}

	}

	/**
	 * The retention base uses 4 decimals and the total retention uses 2. The CNPJ is cleaned
	 * before writing.
	 */
	private void writterRegF600(final PrintWriter p, final RegF600 r) {
		p.append(this.separator + "F600");
		p.append(this.separator + r.getCodIndNatRetencao());
		p.append(this.separator + this.form.formatDate(r.getDataRetencao()));
		p.append(this.separator + this.form.formatNumber(r.getVrBcRetencao(), 4));
		p.append(this.separator + this.form.formatNumber(r.getVrTotalRetencao(), 2));
		if (r.getCodReceita() != null) {
			p.append(this.separator + r.getCodReceita());
		} else {
			p.append(this.separator);
		}

		if (r.getCodIndNatReceita() != null) {
			p.append("" + this.separator + r.getCodIndNatReceita());
		} else {
			p.append(this.separator);
		}

		p.append(this.separator + this.form.clearString(r.getCnpj()));
		p.append(this.separator + this.form.formatNumber(r.getValorRetidoPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorRetidoCofins(), 2));
		p.append("" + this.separator + r.getIndDeclarante());
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F600");

	}

	/**
	 * Group-level deductions, written once under the first company with data.
	 */
	private void gerarBlocoF700(final PrintWriter p, final BlocoF blocoF) {
		if (blocoF != null) {
			for (Object o : blocoF.getRegistrosF700()) {
				RegF700 r = (RegF700) o;
				writterRegF700(p, r);
			}
		}

	}

	/**
	 * The CNPJ and the free-text information are optional. The empty string forces text
	 * concatenation before the deduction nature.
	 */
	private void writterRegF700(final PrintWriter p, final RegF700 r) {
		p.append(this.separator + "F700");
		p.append(this.separator + r.getIndOrigDeducao());
		p.append("" + this.separator + r.getIndNatDeducao());
		p.append(this.separator + this.form.formatNumber(r.getValorDeducaoPis(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorDeducaoCofins(), 2));
		p.append(this.separator + this.form.formatNumber(r.getValorBcOperacao(), 2));
		if (r.getCnpj() != null) {
			p.append(this.separator + this.form.clearString(r.getCnpj()));
		} else {
			p.append(this.separator);
		}
		if (r.getInformacoes() != null) {
			p.append(this.separator + r.getInformacoes());
		} else {
			p.append(this.separator);
		}
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("F700");

	}

}
