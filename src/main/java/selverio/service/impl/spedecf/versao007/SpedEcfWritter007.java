/*
 * Generates a SPED ECF text file. gerarArquivoSped writes blocks 0, C, E, J, K, L, M, N, P, Q, T,
 * U, X, Y and 9 into separate temporary files through the Util*Writter helpers, then concatenates
 * them into the target file and deletes the temporary files. Predicates on the SpedEcf's forma de
 * tributação code, período code, tipo de escrituração and indicator flags decide which blocks
 * carry records. Record data comes from the UtilBDConsult* queries or straight from lists held by
 * the SpedEcf. One ContadorRegistros is handed to every writer, block K's K030 records feed L and
 * P, and block 9 is built last. The class also has pipe-delimited builders for I, J and 9
 * registers, backed by a LinkedHashMap of register counts and by counting and date helpers.
 */
package selverio.service.impl.spedecf.versao007;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SecfDemonstrativoIrrfCsll;
import selverio.model.vo.SecfInfOptantePaes;
import selverio.model.vo.SecfInfOptanteRefis;
import selverio.model.vo.SecfInfPeriodoAnterior;
import selverio.model.vo.SecfOutrasInformacoesLucroPresumido;
import selverio.model.vo.SecfOutrasInformacoesLucroReal;
import selverio.model.vo.SecfPagRecExterior;
import selverio.model.vo.SecfParticipacaoPatrimonial;
import selverio.model.vo.SecfSociosTitularEmpresa;
import selverio.model.vo.SpedEcf;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao007.model.RegI050;
import selverio.service.impl.spedecf.versao007.model.RegI150;
import selverio.service.impl.spedecf.versao007.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao007.model.RegI250;
import selverio.service.impl.spedecf.versao007.model.RegI350;
import selverio.service.impl.spedecf.versao007.model.RegI355;
import selverio.service.impl.spedecf.versao007.model.RegJ005;
import selverio.service.impl.spedecf.versao007.model.RegJ100;
import selverio.service.impl.spedecf.versao007.model.RegJ150;
import selverio.service.impl.spedecf.versao007.model.RegJ800;
import selverio.service.impl.spedecf.versao007.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao007.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao007.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao007.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao007.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao007.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao007.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao007.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao007.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao012.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;
import selverio.service.impl.spedecf.versao007.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao007.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao007.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao007.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao007.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao007.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao007.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao007.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao007.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao007.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao007.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao007.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao007.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao007.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao007.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao007.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao007.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao007.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao007.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao007.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao007.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao007.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao007.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao007.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao007.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * Instances keep state: the constructor creates cont and counter, and gerarArquivoSped never
 * resets either one. A second call on the same instance passes the same ContadorRegistros to the
 * block writers again.
 */
public class SpedEcfWritter007 {

	/**
	 * File name that clearFile reads and rewrites. The full path is the given directory, then
	 * File.separator, then this name.
	 */
	private static final String SPED_ECF = "SPED_ECF.TXT";

	// >>> Classificacao banco central
	String BANCO_CENTRAL = "01";
	String SUSEP = "02";
	String CVM = "03";
	String ANTT = "04";

	private static final TLogger logger = TLogger.get(SpedEcfWritter007.class);

	private SpedEcfFormat007 form = new SpedEcfFormat007();
	/**
	 * Every register line built here ends with CRLF. clearFile also rejoins the lines it keeps
	 * with this value, so changing it changes both the written output and the cleaned output.
	 */
	private final String endOfRegister = "\r\n";
	/**
	 * Field delimiter. Because it is a char, an expression such as separator + "I001" builds text
	 * only because the other operand is a String. Adding it to another char or to a number gives
	 * an int sum instead. The builders use it and the literal "|" interchangeably.
	 */
	private final char separator = '|';
	/**
	 * The one counter passed to every writer call in the createWritter* methods. The constructor
	 * replaces the instance made by this initializer. The block 9 writer receives it only after
	 * every other block has been written.
	 */
	private ContadorRegistros cont = new ContadorRegistros();

	/**
	 * Value passed to each block's xx001 writer: 0 when the block carries records, 1 when it holds
	 * only its opening and closing registers.
	 */
	private static final Integer BLOCO_DADOS_INF = 0;
	private static final Integer BLOCO_DADOS_NAO_INF = 1;

	/**
	 * Maps a register code to its count as a Long. contarRegistros fills it, and getCounter and
	 * createRegister9900 read it. Insertion order is kept, so 9900 lines come out in the order of
	 * the put calls. A value that is not a Long fails the (Long) casts in those readers.
	 */
	LinkedHashMap counter;
	/**
	 * Shared formatter for formatValuesInSpedFormat. It uses the JVM's default locale, so the
	 * thousands and decimal separators it emits depend on where the program runs.
	 */
	NumberFormat nf;

	public SpedEcfWritter007() {
		cont = new ContadorRegistros();
		counter = new LinkedHashMap();
		nf = NumberFormat.getNumberInstance();
		// Minimum and maximum fraction digits are both 2, so every value gets exactly two
		// decimals. In a pt-BR locale, 3 becomes 3,00 and 2.345 is rounded to two places.
		nf.setMaximumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	/**
	 * Builds each block into its own temporary file, then overwrites file with their
	 * concatenation. The tax options for the company group are read once from the Spring context
	 * and used only by block 0. K must run before L and P, which take its K030 list. Block 9 runs
	 * last, so it gets cont after every other writer has had it. An ExceptionService raised while
	 * a block is built passes through unchanged.
	 */
	public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
		PrintWriter pw = null;
		OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
		try {
			File bloco0 = createWritterBloco0(vo, opcoesImpostos);
			File blocoC = createWritterBlocoC(vo);
			File blocoE = createWritterBlocoE(vo);
			File blocoJ = createWritterBlocoJ(vo);
			HashMap hashK = createWritterBlocoK(vo);
			File blocoK = (File) hashK.get("file");
			// The createWritterBlocoK map puts "regK030" only when K030 records were written.
			// Otherwise this is null, and L and P receive null.
			List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");
			File blocoL = createWritterBlocoL(vo, registrosK030);
			File blocoM = createWritterBlocoM(vo);
			File blocoN = createWritterBlocoN(vo);
			File blocoP = createWritterBlocoP(vo, registrosK030);
			File blocoQ = createWritterBlocoQ(vo);
			File blocoT = createWritterBlocoT(vo);
			File blocoU = createWritterBlocoU(vo);
			File blocoX = createWritterBlocoX(vo);
			File blocoY = createWritterBlocoY(vo);
			File bloco9 = createWritterBloco9(vo);

			// The arguments are not in output order. The sequence of copy calls inside
			// apendToSomeFile fixes the order of blocks in the final file.
			apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN,
					blocoP, blocoT, blocoU, blocoX, blocoY, bloco9, blocoQ);

		} catch (ExceptionDatabase ex) {
			// Of the methods called here, only createWritterBlocoJ declares ExceptionDatabase. Its
			// message is passed on unchanged inside an ExceptionService.
			logger.error(ex.getMessage());
			throw new ExceptionService(ex.getMessage());
		} catch (IOException ex) {
			// Failures from creating temporary files, writing them or copying them end here. The
			// original message is only logged, and the caller sees a fixed text.
			logger.error(ex.getMessage());
			throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
				clearFile(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Writes |I001|<flag>|. The flag is one of the BLOCO_DADOS_* values, so 0 gives |I001|0|.
	 */
	private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
		wr.append(separator + "I001");
		wr.append("|" + dadosInformados);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Constant register: always |I010|G|3.00|, with no input.
	 */
	private void createRegisterI010(PrintWriter wr) {
		wr.append(separator + "I010");
		wr.append(separator + "G");
		wr.append(separator + "3.00");
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * One period line, |I150|start|end|. Each date is rendered by DateUtil.dateToStr and then
	 * passed through ClearUtil.refinaAll.
	 */
	private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
		wr.append(separator + "I150");
		wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Writes one I155 line per RegI155, laid out as
	 * |I155|conta|cc|saldoIni|indIni|debito|credito|saldoFim|indFim|. A null list writes nothing,
	 * and a null cost center becomes an empty field. Amounts go through formatValuesInSpedFormat,
	 * which drops any sign, so direction is carried only by the two indicator fields.
	 */
	private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {

		if (saldos != null) {
			for (Object o : saldos) {
				RegI155 saldo = (RegI155) o;
				wr.append(separator + "I155");
				wr.append("|" + saldo.getCodConta());
				wr.append("|" + ((saldo.getCodCC() != null) ? saldo.getCodCC() : ""));
				wr.append(separator + formatValuesInSpedFormat(saldo.getSaldoInicial()));
				wr.append("|" + saldo.getIndSaldoInicial());
				wr.append(separator + formatValuesInSpedFormat(saldo.getValorDebito()));
				wr.append(separator + formatValuesInSpedFormat(saldo.getValorCredito()));
				wr.append(separator + formatValuesInSpedFormat(saldo.getSaldoFinal()));
				wr.append("|" + saldo.getIndSaldoFinal());
				wr.append(separator);
				wr.append(endOfRegister);
			}
		}
	}

	/**
	 * Each I200 line is followed at once by its own I250 lines, so the children stay directly
	 * under their parent. The list, each entry's indicador and each entry's I250 list must be
	 * non-null, because the loop, intValue and the child for-each dereference them. The date is
	 * written as ddMMyyyy. An indicador of 1 becomes E and any other value N.
	 */
	private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		for (Object obj : lancamentos) {
			RegI200 r = (RegI200) obj;
			pw.append(separator + "I200");
			pw.append("|" + r.getNumero());
			pw.append(separator + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
			pw.append(separator + formatValuesInSpedFormat(r.getValorLancamento()));
			pw.append(separator + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
			pw.append(separator);
			pw.append(endOfRegister);
			createRegisterI250(r.getRegI250(), pw);
		}
	}

	/**
	 * Layout traced from the appends: |I250|CONTA||VALOR|D|||HIST||. There is one empty field
	 * after the account, two between the debit/credit indicator and the history, and one after the
	 * history. The list must be non-null.
	 */
	private void createRegisterI250(List regI250, PrintWriter pw) {
		for (Object o : regI250) {
			RegI250 r = (RegI250) o;
			pw.append(separator + "I250");
			pw.append("|" + r.getCodigoConta());
			pw.append(separator);
			pw.append(separator + formatValuesInSpedFormat(r.getValorPartida()));
			pw.append("|" + r.getIndDebCred());
			pw.append(separator);
			pw.append(separator);
			// Special characters are substituted first, then every CRLF, lone CR or lone LF
			// becomes a space. A multi-line history therefore stays on one register line.
			pw.append(separator + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
			pw.append(separator);
			pw.append(separator);
			pw.append(endOfRegister);
		}
	}

	/**
	 * Same parent-then-children pattern as I200: each |I350|ddMMyyyy| line is followed by its I355
	 * lines, and the child list must be non-null.
	 */
	private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		for (Object obj : lancamentos) {
			RegI350 r = (RegI350) obj;
			pw.append(separator + "I350");
			pw.append(separator + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
			pw.append(separator);
			pw.append(endOfRegister);
			createRegisterI355(r.getRegI355(), pw);
		}
	}

	/**
	 * Layout |I355|CONTA||VALOR|IND|, with an empty field between the account and the amount,
	 * which goes through formatValuesInSpedFormat.
	 */
	private void createRegisterI355(List regI355, PrintWriter pw) {
		for (Object o : regI355) {
			RegI355 r = (RegI355) o;
			pw.append(separator + "I355");
			pw.append("|" + r.getCodConta());
			pw.append(separator);
			pw.append(separator + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
			pw.append("|" + r.getIndicadorLancamento());
			pw.append(separator);
			pw.append(endOfRegister);
		}
	}

	/**
	 * Closing line of block I, carrying the count passed in; nothing here computes it.
	 */
	private void createRegisterI990(Long numLinhas, PrintWriter wr) {
		wr.append(separator + "I990");
		wr.append("|" + numLinhas);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	private void createRegisterJ001(int i, PrintWriter wr) {
		wr.append(separator + "J001");
		wr.append("|" + i);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Writes each J005 header, |J005|ini|fim|tipo||, with one empty field after the tipo. Then
	 * come all of that J005's J100 lines, followed by all of its J150 lines. The output is grouped
	 * per J005, not by register type.
	 */
	private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
		for (Object o : demonstracoesContabeis) {
			RegJ005 r = (RegJ005) o;
			wr.append(separator + "J005");
			wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
			wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
			wr.append("|" + r.getTipoDemBalancete());
			wr.append(separator);
			wr.append(separator);
			wr.append(endOfRegister);
			createRegisterJ100(r.getRegJ100(), wr);
			createRegisterJ150(r.getRegJ150(), wr);
		}
	}

	/**
	 * Seven fields: |J100|codigo|nivel|grupo|descricao|valor|indSaldo|. The valor goes through
	 * formatValuesInSpedFormat, so its sign is dropped and the indicador de saldo carries the
	 * direction.
	 */
	private void createRegisterJ100(List regj100, PrintWriter wr) {
		for (Object o : regj100) {
			RegJ100 r = (RegJ100) o;
			wr.append(separator + "J100");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			wr.append("|" + r.getIndicadorGrupoBalanco());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append(separator + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append(separator);
			wr.append(endOfRegister);
		}
	}

	/**
	 * Same as J100 but without the balance-group indicator:
	 * |J150|codigo|nivel|descricao|valor|indSaldo|.
	 */
	private void createRegisterJ150(List regj150, PrintWriter wr) {
		for (Object o : regj150) {
			RegJ150 r = (RegJ150) o;
			wr.append(separator + "J150");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append(separator + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append(separator);
			wr.append(endOfRegister);
		}
	}

	/**
	 * Closing term, |J900|TERMO DE ENCERRAMENTO|ordem|natureza|nome da empresa|linhas|ini|fim|.
	 * The company name is read through empresa.getPessoa(), so both must be non-null.
	 */
	private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
		wr.append(separator + "J900");
		wr.append(separator + "TERMO DE ENCERRAMENTO");
		wr.append("|" + numeroOrdem);
		wr.append(separator + natOperacao);
		wr.append(separator + empresa.getPessoa().getNome());
		wr.append("|" + qtdLinhas);
		wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * One J930 line per signer map, read by fixed keys such as NOME_ASSINANTE and
	 * COD_FUNCAO_ASSINANTE. The layout is
	 * |J930|nome|cpf|funcao|codFuncao|crc|email|telefone|uf||validade|. Optional fields become
	 * empty. COD_FUNCAO_ASSINANTE must be present because equalsIgnoreCase is called on it.
	 */
	private void createRegisterJ930(List assinantes, PrintWriter wr) {
		for (Object obj : assinantes) {
			HashMap h = (HashMap) obj;
			String crc = (String) h.get("CRC_ASSINANTE");
			String nome = (String) h.get("NOME_ASSINANTE");
			String cpf = (String) h.get("CPF_ASSINANTE");
			String funcao = (String) h.get("FUNCAO_ASSINANTE");
			String codFuncao = (String) h.get("COD_FUNCAO_ASSINANTE");
			String telefone = (String) h.get("TELEFONE_ASSINANTE");
			String email = (String) h.get("EMAIL_ASSINANTE");
			UnidadeFederativa uf = (UnidadeFederativa) h.get("UF_CRC_ASSINANTE");
			Date dataValidade = (Date) h.get("DATA_VAL_CRC_ASSINANTE");
			wr.append(separator + "J930");
			wr.append(separator + nome);
			wr.append(separator + ClearUtil.refinaAll(cpf));
			wr.append(separator + funcao);
			wr.append(separator + codFuncao);
			// The CRC goes out only for function code 900 (compared case-insensitively) with a CRC
			// present. Any other signer gets an empty field even if a CRC is stored.
			if (codFuncao.equalsIgnoreCase("900") && crc != null) {
				wr.append(separator + ClearUtil.refinaAll(crc));
			} else {
				wr.append(separator);
			}
			// Blank or whitespace-only email and phone values both become empty fields rather than
			// spaces.
			if (email != null && email.trim().length() > 0) {
				wr.append(separator + email);
			} else {
				wr.append(separator);
			}
			if (telefone != null && telefone.trim().length() > 0) {
				wr.append(separator + telefone);
			} else {
				wr.append(separator);
			}
			if (uf != null) {
				wr.append("|" + uf.getSigla());
			} else {
				wr.append(separator);
			}
			// A field that is always empty, between the UF and the CRC validity date.
			wr.append(separator);
			if (dataValidade != null) {
				wr.append(separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
			} else {
				wr.append(separator);
			}
			wr.append(separator);
			wr.append(endOfRegister);
		}
	}

	private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
		wr.append(separator + "J990");
		wr.append("|" + qtdLinhas);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	private void createRegister9001(int i, PrintWriter wr) {
		wr.append(separator + "9001");
		wr.append("|" + i);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Emits one |9900|REG|count| line per counter entry, in insertion order.
	 */
	private void createRegister9900(PrintWriter wr) {
		Set keys = counter.keySet();

		for (Object obj : keys) {
			String reg = (String) obj;
			Long value = (Long) counter.get(obj);
			// Entries with a count of 0 produce no line. For example, I355 -> 0 is skipped while
			// I350 -> 2 gives |9900|I350|2|.
			if (value > 0) {
				wr.append(separator + "9900");
				wr.append(separator + reg);
				wr.append("|" + value);
				wr.append(separator);
				wr.append(endOfRegister);
			}
		}
	}

	private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
		wr.append(separator + "9990");
		wr.append("|" + qtdLinhasBloco9);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Last line of the layout, carrying the total passed in.
	 */
	private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
		wr.append(separator + "9999");
		wr.append("|" + totalLinhasArquivo);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Fills counter with the number of lines per register type. Fixed registers count 1. I050,
	 * I150, I200, I350, J005, J800 and J930 take their list sizes, and child types take the summed
	 * sizes of the nested lists. count9900 goes up once per key put from 0000 through 9001.
	 * Without balancete that gives 22 keys, so 9900 is stored as 25.
	 */
	private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
		long count9900 = 0;
		counter.put("0000", 1L);
		count9900++;
		counter.put("0001", 1L);
		count9900++;
		counter.put("0007", countOf0007(empresa));
		count9900++;
		counter.put("0990", 1L);
		count9900++;
		counter.put("I001", 1L);
		count9900++;
		counter.put("I010", 1L);
		count9900++;
		counter.put("I030", countOfI030(empresa));
		count9900++;
		counter.put("I050", new Long(contas.size()));
		count9900++;
		counter.put("I051", countOfI051(contas));
		count9900++;
		counter.put("I052", countOfI052(contas));
		count9900++;
		counter.put("I150", new Long(saldos.size()));
		count9900++;
		counter.put("I155", countOfI155(saldos));
		count9900++;
		counter.put("I200", new Long(lancamentos.size()));
		count9900++;
		counter.put("I250", countOfI250(lancamentos));
		count9900++;
		counter.put("I350", new Long(reg350355.size()));
		count9900++;
		counter.put("I355", countOfI350(reg350355));
		count9900++;
		counter.put("I990", 1L);
		count9900++;
		counter.put("J001", 1L);
		count9900++;
		// J005, J100 and J150 are counted only with balancete, and J800 only when gerarBlocoJ800
		// is also 1. gerarBlocoJ800 must be non-null in that case because equals is called on it.
		// Balancete adds 3 to count9900, and J800 adds 1 more.
		if (gerarBalancete) {
			counter.put("J005", new Long(regJ005.size()));
			count9900++;
			counter.put("J100", countOfJ100(regJ005));
			count9900++;
			counter.put("J150", countOfJ150(regJ005));
			count9900++;
			if (gerarBlocoJ800.equals((short) 1)) {
				counter.put("J800", new Long(regJ800.size()));
				count9900++;
			}
		}
		counter.put("J900", 1L);
		count9900++;
		counter.put("J930", new Long(assinantes.size()));
		count9900++;
		counter.put("J990", 1L);
		count9900++;
		counter.put("9001", 1L);
		count9900++;
		// The +3 covers the 9900, 9990 and 9999 keys, which are put without incrementing
		// count9900. With 22 counted keys, 9900 becomes 25.
		counter.put("9900", count9900 + 3);
		counter.put("9990", 1L);
		counter.put("9999", 1L);
	}

	/**
	 * Counts how many 0007 lines the company needs. Each non-blank ANTT, Banco Central, CVM and
	 * SUSEP registration adds 1. A state registration adds 1 when it is non-null and not "isento"
	 * in any case. The result ranges from 0 to 5; for example, CVM and a state registration give
	 * 2.
	 */
	private Long countOf0007(Empresa emp) {
		long qtdReg = 0;
		if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
			qtdReg++;
		}
		if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
			qtdReg++;
		}
		if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
			qtdReg++;
		}
		if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
			qtdReg++;
		}
		// Only null and the word isento are excluded here. An empty or blank state registration
		// still counts.
		if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
			qtdReg++;
		}
		return qtdReg;
	}

	/**
	 * Returns 1 when the Junta Comercial registration is non-blank, otherwise 0, because that
	 * register appears at most once.
	 */
	private long countOfI030(Empresa empresa) {
		if (empresa.getEmpresaDados().getInscJuntaComercial() != null && empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Formats with nf, then drops every '.', '-' and '+' character. In a pt-BR locale, -1234.5
	 * becomes -1.234,50 and returns as 1234,50, so both the thousands dots and the sign are gone.
	 * A null value fails inside NumberFormat rather than producing an empty field.
	 */
	private String formatValuesInSpedFormat(Double value) {
		String cadastroRefinado = "";
		String valueStr = nf.format(value);
		for (int i = 0; i < valueStr.length(); i++) {
			char carac = valueStr.charAt(i);
			if (!(carac == '.' || carac == '-' || carac == '+')) {
				cadastroRefinado += String.valueOf(carac);
			}
		}
		return cadastroRefinado;
	}

	/**
	 * Sums the counts whose key starts with the prefix, or every count when the prefix is null.
	 * For example, getCounter("J") adds J001, J900, J930, J990 and any balancete J keys. An empty
	 * prefix matches every key, the same as null.
	 */
	private Long getCounter(String string) {
		Long sum = 0L;
		Set key = counter.keySet();
		for (Object o : key) {
			String k = (String) o;
			if (string != null) {
				if (!k.startsWith(string)) {
					continue;
				}
			}
			sum += (Long) counter.get(o);
		}
		return sum;
	}

	// ------------------------ Contagens -------------------------------------
	private Object countOfI051(List contas) {
		// Sums the referenced-plan lists of all I050 accounts, so accounts with null lists add 0.
		// The long is boxed to a Long on return, which the (Long) casts in the counter readers
		// require.
		long count = 0;
		for (Object o : contas) {
			RegI050 r = (RegI050) o;
			if (r.getPlanosReferenciados() != null) {
				count += r.getPlanosReferenciados().size();
			}
		}
		return count;
	}

	/**
	 * Same summing as countOfI051, but over each account's aglutinação codes, which gives the I052
	 * count.
	 */
	private Object countOfI052(List contas) {
		long count = 0;
		for (Object o : contas) {
			RegI050 r = (RegI050) o;
			if (r.getCodigosAglutinacao() != null) {
				count += r.getCodigosAglutinacao().size();
			}
		}
		return count;
	}

	/**
	 * Adds up the saldo lists held by each RegI150 period. An entry without a list adds 0.
	 */
	private Object countOfI155(List saldos) {
		long count = 0;
		for (Object o : saldos) {
			RegI150 r = (RegI150) o;
			if (r.getDadosSaldos() != null) {
				count += r.getDadosSaldos().size();
			}
		}
		return count;
	}

	/**
	 * Counts I250 lines by adding up the I250 list sizes of every I200 lançamento.
	 */
	private Object countOfI250(List lancamentos) {
		long count = 0;
		for (Object o : lancamentos) {
			RegI200 r = (RegI200) o;
			if (r.getRegI250() != null) {
				count += r.getRegI250().size();
			}
		}
		return count;
	}

	/**
	 * Despite the name, counts I355 lines: the sum of each I350's I355 list size. contarRegistros
	 * stores the result under I355.
	 */
	private Object countOfI350(List lancamentos) {
		long count = 0;
		for (Object o : lancamentos) {
			RegI350 r = (RegI350) o;
			if (r.getRegI355() != null) {
				count += r.getRegI355().size();
			}
		}
		return count;
	}

	/**
	 * Sums J100 list sizes across all J005 demonstrações. A J005 with a null list adds 0.
	 */
	private Object countOfJ100(List lancamentos) {
		long count = 0;
		for (Object o : lancamentos) {
			RegJ005 r = (RegJ005) o;
			if (r.getRegJ100() != null) {
				count += r.getRegJ100().size();
			}
		}
		return count;
	}

	/**
	 * Same as countOfJ100, but over the J150 lists.
	 */
	private Object countOfJ150(List lancamentos) {
		long count = 0;
		for (Object o : lancamentos) {
			RegJ005 r = (RegJ005) o;
			if (r.getRegJ150() != null) {
				count += r.getRegJ150().size();
			}
		}
		return count;
	}

	// ---------------------------- Registros I150 -----------------------------
	private List getRegI150(Integer ano, Integer mes) {
		// With a month it returns a single period for that month. With a null month it returns
		// twelve periods, January to December, in order. Each period starts on day 1 and ends on
		// the month's last day.
		LinkedList l = new LinkedList();
		System.out.println("");

		if (mes != null) {
			l.add(getVoRegI150(mes, ano));
		} else {
			for (int i = 1; i <= 12; i++) {
				l.add(getVoRegI150(i, ano));
			}
		}

		return l;
	}

	/**
	 * Note the argument order: this method takes (mes, ano), while getDataIn and getDataFim take
	 * (ano, mes). The values are passed on swapped to match.
	 */
	private RegI150 getVoRegI150(Integer mes, Integer ano) {
		RegI150 r = new RegI150();
		r.setDataIn(getDataIn(ano, mes));
		r.setDataFim(getDataFim(ano, mes));
		return r;
	}

	private Date getDataIn(Integer ano, Integer mes) {
		// The calendar starts at the current moment and only year, month and day are set. The
		// start date therefore keeps the current time of day.
		GregorianCalendar g = new GregorianCalendar();
		g.set(Calendar.YEAR, ano.intValue());
		if (mes == null) {
			mes = 1;
		}
		// Calendar months are zero-based, so mes 1 maps to January (0) and mes 12 to December
		// (11).
		g.set(Calendar.MONTH, mes.intValue() - 1);
		g.set(Calendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}

	/**
	 * A null month is treated as December. The last day comes from the switch, and the month is
	 * padded to two digits. The result is built as day/month/year text and parsed by
	 * DateUtil.strToDate. For example, mes 4 gives 30/04/<ano>.
	 */
	private Date getDataFim(Integer ano, Integer mes) {
		if (mes == null) {
			mes = 12;
		}
		int day = 0;
		// A month outside 1–12 matches no case, and day stays 0.
		switch (mes) {
			case 1:
				day = 31;
				break;
			case 2:
				// Only February depends on the year. isLeapYear uses Gregorian rules, so a year
				// divisible by 4 but not by 100 gives 29.
				if (new GregorianCalendar().isLeapYear(ano)) {
					day = 29;
				} else {
					day = 28;
				}
				break;
			case 3:
				day = 31;
				break;
			case 4:
				day = 30;
				break;
			case 5:
				day = 31;
				break;
			case 6:
				day = 30;
				break;
			case 7:
				day = 31;
				break;
			case 8:
				day = 31;
				break;
			case 9:
				day = 30;
				break;
			case 10:
				day = 31;
				break;
			case 11:
				day = 30;
				break;
			case 12:
				day = 31;
				break;
		}
		String mesCorreto;
		// Pads single-digit months: 3 becomes "03" while 11 stays "11".
		if (mes.intValue() < 10) {
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	/**
	 * Rewrites SPED_ECF.TXT inside the given directory. Empty lines are dropped, special
	 * characters are substituted in each remaining line, and each line is ended with CRLF whatever
	 * terminator it had. Output uses the platform default charset. An IOException while reading,
	 * writing or closing is printed and replaced by one with a fixed message.
	 */
	private void clearFile(String diretorioArquivo) throws IOException {
		FileReader arquivo = null;
		PrintWriter pw = null;
		File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
		StringBuffer stringBuffer = new StringBuffer();
		try {

			arquivo = new FileReader(novoArquivo);
			BufferedReader buffer = new BufferedReader(arquivo);

			// The whole file is collected in memory before the output stream is opened. This is
			// required because opening a FileOutputStream on the same file truncates it.
			while (buffer.ready()) {
				String line = buffer.readLine();
				// Lines of length 0 are dropped, but lines holding only spaces are kept.
				if (!line.isEmpty()) {
					stringBuffer.append(ToolString.substituiCaractereEspecial(line));
					stringBuffer.append(this.endOfRegister);
				}
			}
			OutputStream os = new FileOutputStream(novoArquivo);
			OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
			pw = new PrintWriter(osw);

			pw.append(stringBuffer);

		} catch (IOException ex) {
			ex.printStackTrace();
			throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
		} finally {
			try {
				if (pw != null) {
					pw.flush();
					pw.close();
				}
				if (arquivo != null) {
					arquivo.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
			}
		}
	}

	/**
	 * Each J800 becomes |J800|<conteudo>|J800FIM|. The content is appended as is, with no
	 * character substitution.
	 */
	private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {

		for (Object obj : regJ800) {
			RegJ800 r = (RegJ800) obj;
			String conteudo = r.getConteudoArquivo();
			pw.append(separator + "J800");
			pw.append(separator + conteudo);
			pw.append(separator + "J800FIM" + separator);
			pw.append(endOfRegister);
		}
	}

	/**
	 * Maps the lançamento flag: 1 gives E, while null or any other value gives N.
	 */
	public static String getIdentificacaoLancamentoSped(Integer flag) {
		if ((flag != null) && (flag.equals(1))) {
			return "E";
		}
		return "N";
	}

	/**
	 * Returns S only for 1. The Short is unboxed, so a null value throws NullPointerException;
	 * getSimNao is the null-tolerant variant.
	 */
	private String getSimOrNao(Short valor) {
		if (valor == 1) {
			return "S";
		}
		return "N";
	}

	/**
	 * Block 0 is always written as informed. The registers go in fixed order, 0000, 0001, 0010,
	 * 0020, 0030, 0035 (the only one given the tax options), 0930 for the file's signers, then
	 * 0990, all sharing cont.
	 */
	private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoes) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_0", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBloco0 w = new UtilWritterBloco0();
		w.writterRegister0000(vo, p, cont);
		w.writterRegister0001(BLOCO_DADOS_INF, p, cont);
		w.writterRegister0010(vo, p, cont);
		w.writterRegister0020(vo, p, cont);
		w.writterRegister0030(vo, p, cont);
		w.writterRegister0035(vo, opcoes, p, cont);
		w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);
		w.writterRegister0990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block C is always written with no data: only C001 flagged not informed, then C990.
	 */
	private File createWritterBlocoC(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_c", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoC w = new UtilWritterBlocoC();
		w.writterRegisterC001(BLOCO_DADOS_NAO_INF, p, cont);
		w.writterRegisterC990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block E likewise holds only E001 flagged not informed and E990.
	 */
	private File createWritterBlocoE(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_e", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoE w = new UtilWritterBlocoE();
		w.writterRegisterE001(BLOCO_DADOS_NAO_INF, p, cont);
		w.writterRegisterE990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * When validarFormasTributacao accepts the vo, the account plan for the file's date range is
	 * loaded and written as J050 under an informed J001. Otherwise only J001 not informed is
	 * written. J990 always closes the block.
	 */
	private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
		File f = File.createTempFile("sped_bloco_j", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoJ w = new UtilWritterBlocoJ();
		if (validarFormasTributacao(vo)) {
			UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
			BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
			// An empty or missing account plan aborts the whole file with ExceptionService. The
			// message points to plans registered after the file's end date as a likely cause.
			if (blocoJ.getPlanoContas() == null || blocoJ.getPlanoContas().isEmpty()) {
				throw new ExceptionService("Primeiro verifique se existe Plano de Contas cadastrados, e se a data de cadastros dos planos é inferior a data final do arquivo!");
			}
			w.writterRegisterJ001(BLOCO_DADOS_INF, p, cont);
			w.writterRegisterJ050(p, blocoJ.getPlanoContas(), cont);
		} else {
			w.writterRegisterJ001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterJ990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Returns a map rather than a File. "file" is always present. "regK030" is present only when
	 * K030 records were written, and gerarArquivoSped hands that list to blocks L and P.
	 */
	private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
		HashMap h = new HashMap();
		File f = File.createTempFile("sped_bloco_k", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoK w = new UtilWritterBlocoK();
		if (validarFormasTributacao(vo)) {
			UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
			BlocoK blocoK = consulta.gerarBlocoK030(vo);
			// When K applies but has no K030 records, K001 is written as not informed, followed by
			// K990. The same pattern holds for blocks L, M, N, P, Q, T and U.
			if ((blocoK.getRegistrosK030() != null) && (!blocoK.getRegistrosK030().isEmpty())) {
				w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);
				h.put("regK030", blocoK.getRegistrosK030());
			} else {
				w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterK990(p, cont);
		p.flush();
		p.close();
		h.put("file", f);
		return h;
	}

	/**
	 * Block L applies for forma de tributação codes 1–4. Its records are built from the vo
	 * together with the K030 list from block K, which may be null.
	 */
	private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_l", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoL w = new UtilWritterBlocoL();
		if (gerarBlocoL(vo)) {
			UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
			BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);
			if ((blocoL.getRegistrosL030() != null) && (!blocoL.getRegistrosL030().isEmpty())) {
				w.writterRegisterL001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterL030(blocoL.getRegistrosL030(), p, cont);
			} else {
				w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterL990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block M applies for codes 1–4.
	 */
	private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_m", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoM w = new UtilWritterBlocoM();
		if (gerarBlocoM(vo)) {
			UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
			BlocoM blocoM = consulta.gerarBlocoM(vo);
			// The block counts as informed when either M030 or M010 has records. Both writers are
			// then called, M010 before M030, even if one of the two lists is empty.
			if (((blocoM.getRegistrosM030() != null) && (!blocoM.getRegistrosM030().isEmpty())) || ((blocoM.getRegistrosM010() != null) && (!blocoM.getRegistrosM010().isEmpty()))) {
				w.writterRegisterM001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterM010(blocoM.getRegistrosM010(), p, cont);
				w.writterRegisterM030(blocoM.getRegistrosM030(), p, cont);
			} else {
				w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterM990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block N applies for codes 1–4 and is informed only when the query returns N030 records.
	 */
	private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_n", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoN w = new UtilWritterBlocoN();
		if (gerarBlocoN(vo)) {
			UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
			BlocoN blocoN = consulta.gerarBlocoN(vo);
			if ((blocoN.getRegistrosN030() != null) && (!blocoN.getRegistrosN030().isEmpty())) {
				w.writterRegisterN001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterN030(blocoN.getRegistrosN030(), p, cont);
			} else {
				w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterN990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block P applies for codes 3, 4, 5 or 7 with período code P. Like L, it also receives the
	 * K030 list from block K.
	 */
	private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_p", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoP w = new UtilWritterBlocoP();
		if (gerarBlocoP(vo)) {
			UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
			BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);
			if ((blocoP.getRegistrosP030() != null) && (!blocoP.getRegistrosP030().isEmpty())) {
				w.writterRegisterP001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterP030(blocoP.getRegistrosP030(), p, cont);
			} else {
				w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterP990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block Q runs no database query. Its Q100 lines come straight from the vo's livro caixa, and
	 * only when the tipo de escrituração is L.
	 */
	private File createWritterBlocoQ(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_q", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoQ w = new UtilWritterBlocoQ();
		if (gerarBlocoQ(vo)) {
			if ((vo.getLivroCaixa() != null) && (!vo.getLivroCaixa().isEmpty())) {
				w.writterRegisterQ001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterQ100(vo.getLivroCaixa(), p, cont);
			} else {
				w.writterRegisterQ001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterQ001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterQ990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block T applies for codes 2, 4, 6 or 7 with período code A, the annual counterpart of P's
	 * rule.
	 */
	private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_t", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoT w = new UtilWritterBlocoT();
		if (gerarBlocoT(vo)) {
			UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
			BlocoT blocoT = consulta.gerarBlocoT030(vo);
			if ((blocoT.getRegistrosT030() != null) && (!blocoT.getRegistrosT030().isEmpty())) {
				w.writterRegisterT001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterT030(blocoT.getRegistrosT030(), p, cont);
			} else {
				w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterT990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Block U applies only for codes 8 and 9, and is informed when the query returns U030 records.
	 */
	private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_u", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoU w = new UtilWritterBlocoU();
		if (gerarBlocoU(vo)) {
			UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
			BlocoU blocoU = consulta.gerarBlocoU030(vo);
			if ((blocoU.getRegistrosU030() != null) && (!blocoU.getRegistrosU030().isEmpty())) {
				w.writterRegisterU001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterU030(blocoU.getRegistrosU030(), p, cont);
			} else {
				w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);
			}
		} else {
			w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterU990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Every criarRegisterX* step runs against one BlocoX. Each step fills a list only when its
	 * predicate accepts the vo and a query is wired in: X291, X292, X300, X320 and X340.
	 */
	private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_x", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoX w = new UtilWritterBlocoX();
		UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
		BlocoX blocoX = new BlocoX();
		criarRegisterX280(vo, blocoX, consulta);
		criarRegisterX291(vo, blocoX, consulta);
		criarRegisterX292(vo, blocoX, consulta);
		criarRegisterX300(vo, blocoX, consulta);
		criarRegisterX320(vo, blocoX, consulta);
		criarRegisterX340(vo, blocoX, consulta);
		criarRegisterX352(vo, blocoX, consulta);
		criarRegisterX353(vo, blocoX, consulta);
		criarRegisterX354(vo, blocoX, consulta);
		criarRegisterX355(vo, blocoX, consulta);
		criarRegisterX356(vo, blocoX, consulta);
		criarRegisterX366(vo, blocoX, consulta);
		criarRegisterX390(vo, blocoX, consulta);
		criarRegisterX400(vo, blocoX, consulta);
		criarRegisterX410(vo, blocoX, consulta);
		criarRegisterX420(vo, blocoX, consulta);
		criarRegisterX430(vo, blocoX, consulta);
		criarRegisterX450(vo, blocoX, consulta);
		criarRegisterX460(vo, blocoX, consulta);
		criarRegisterX470(vo, blocoX, consulta);
		criarRegisterX480(vo, blocoX, consulta);
		criarRegisterX490(vo, blocoX, consulta);
		criarRegisterX500(vo, blocoX, consulta);
		criarRegisterX510(vo, blocoX, consulta);
		// The informed/not-informed decision and the writes both cover only X280 through X340.
		// These lists are read without null checks, so BlocoX must supply non-null lists for them.
		if ((blocoX.getRegistrosX280().isEmpty()) && (blocoX.getRegistrosX291().isEmpty())
				&& (blocoX.getRegistrosX292().isEmpty()) && (blocoX.getRegistrosX300().isEmpty())
				&& (blocoX.getRegistrosX320().isEmpty()) && (blocoX.getRegistrosX340().isEmpty())) {
			w.writterRegisterX001(BLOCO_DADOS_NAO_INF, p, cont);
		} else {
			w.writterRegisterX001(BLOCO_DADOS_INF, p, cont);
			w.writterRegisterX280(blocoX.getRegistrosX280(), p, cont);
			w.writterRegisterX291(blocoX.getRegistrosX291(), p, cont);
			w.writterRegisterX292(blocoX.getRegistrosX292(), p, cont);
			w.writterRegisterX300(blocoX.getRegistrosX300(), p, cont);
			w.writterRegisterX320(blocoX.getRegistrosX320(), p, cont);
			w.writterRegisterX340(blocoX.getRegistrosX340(), p, cont);
		}
		w.writterRegisterX990(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * All criarRegisterY* steps fill one BlocoY from the vo's own lists. The block is informed if
	 * any of eight register lists has entries, and those eight are then written in register order.
	 */
	private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_y", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoY w = new UtilWritterBlocoY();
		UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
		BlocoY blocoY = new BlocoY();
		criarRegisterY520(vo, blocoY, consulta);
		criarRegisterY560(vo, blocoY, consulta);
		criarRegisterY570(vo, blocoY, consulta);
		criarRegisterY580(vo, blocoY, consulta);
		criarRegisterY590(vo, blocoY, consulta);
		criarRegisterY600(vo, blocoY, consulta);
		criarRegisterY612(vo, blocoY, consulta);
		criarRegisterY620(vo, blocoY, consulta);
		criarRegisterY630(vo, blocoY, consulta);
		criarRegisterY640(vo, blocoY, consulta);
		criarRegisterY660(vo, blocoY, consulta);
		criarRegisterY665(vo, blocoY, consulta);
		criarRegisterY672(vo, blocoY, consulta);
		criarRegisterY680(vo, blocoY, consulta);
		criarRegisterY682(vo, blocoY, consulta);
		criarRegisterY720(vo, blocoY, consulta);
		// Each list is checked for both null and emptiness, so a criar step that never set its
		// list does not affect the decision.
		if (((blocoY.getRegistrosY520() != null) && (!blocoY.getRegistrosY520().isEmpty()))
				|| ((blocoY.getRegistrosY570() != null) && (!blocoY.getRegistrosY570().isEmpty()))
				|| ((blocoY.getRegistrosY600() != null) && (!blocoY.getRegistrosY600().isEmpty()))
				|| ((blocoY.getRegistrosY612() != null) && (!blocoY.getRegistrosY612().isEmpty()))
				|| ((blocoY.getRegistrosY620() != null) && (!blocoY.getRegistrosY620().isEmpty()))
				|| ((blocoY.getRegistrosY672() != null) && (!blocoY.getRegistrosY672().isEmpty()))
				|| ((blocoY.getRegistrosY680() != null) && (!blocoY.getRegistrosY680().isEmpty()))
				|| ((blocoY.getRegistrosY720() != null) && (!blocoY.getRegistrosY720().isEmpty()))) {
			w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
			w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
			w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
			w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
			w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
			w.writterRegisterY620(blocoY.getRegistrosY620(), p, cont);
			w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
			// Y680 lines are written together with their nested Y681 children, which
			// criarRegisterY680 attaches one per Y680.
			w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
			w.writterRegisterY720(blocoY.getRegistrosY720(), p, cont);
		} else {
			w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterY990(p, cont);
		p.flush();
		p.close();
		return f;

	}

	/**
	 * Block 9 takes the file version for the 9900 lines and writes 9001, 9900, 9990 and 9999 in
	 * that order. It is called last so that cont has passed through every other block first.
	 */
	private File createWritterBloco9(SpedEcf vo) throws IOException {
		File f = File.createTempFile("sped_bloco_9", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBloco9 w = new UtilWritterBloco9();
		w.writterReg9001(p, cont);
		w.writterReg9900(vo.getVersao(), p, cont);
		w.writterReg9990(p, cont);
		w.writterReg9999(p, cont);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * Concatenates the block files into file, then deletes them. blocoQ is the last parameter but
	 * is copied between P and T, so the copy sequence alone sets the block order in the output.
	 */
	private void apendToSomeFile(File file,
	                             File bloco0,
	                             File blocoC,
	                             File blocoE,
	                             File blocoJ,
	                             File blocoK,
	                             File blocoL,
	                             File blocoM,
	                             File blocoN,
	                             File blocoP,
	                             File blocoT,
	                             File blocoU,
	                             File blocoX,
	                             File blocoY,
	                             File bloco9,
	                             File blocoQ) throws IOException {
		// FileOutputStream without the append flag truncates file, so any previous content is
		// replaced.
		OutputStream out = new FileOutputStream(file);
		copy(bloco0, out);
		copy(blocoC, out);
		copy(blocoE, out);
		copy(blocoJ, out);
		copy(blocoK, out);
		copy(blocoL, out);
		copy(blocoM, out);
		copy(blocoN, out);
		copy(blocoP, out);
		copy(blocoQ, out);
		copy(blocoT, out);
		copy(blocoU, out);
		copy(blocoX, out);
		copy(blocoY, out);
		copy(bloco9, out);
		// None of these deletes run if a copy throws.
		bloco0.delete();
		blocoC.delete();
		blocoE.delete();
		blocoJ.delete();
		blocoK.delete();
		blocoL.delete();
		blocoM.delete();
		blocoN.delete();
		blocoP.delete();
		blocoQ.delete();
		blocoT.delete();
		blocoU.delete();
		blocoX.delete();
		blocoY.delete();
		bloco9.delete();
		// The output is closed only after all copies and deletes.
		out.close();
	}

	/**
	 * Streams src into out in 1024-byte chunks. The loop ends when read returns -1 at end of file.
	 * out stays open for the caller's next copy.
	 */
	void copy(File src, OutputStream out) throws IOException {
		InputStream in = new FileInputStream(src);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
	}

	// --  UTIL

	private boolean validarFormasTributacao(SpedEcf vo) {
		// Codes 1–4 always qualify. Codes 5, 7, 8 and 9 qualify only with tipo de escrituração C.
		// Any other code, including 6, does not. For example, code 7 with tipo L gives false, so
		// blocks J and K are written without data.
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
			return true;
		} else if (vo.getFormaTributacaoLucro().getCodigo().equals("5")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("7"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			// C is compared case-sensitively, and a null tipo de escrituração gives false.
			if ((vo.getTipoEscrituracao() != null) && vo.getTipoEscrituracao().getCodigo().equals("C")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The same code set, 1–4, as the first branch of validarFormasTributacao, but without the tipo
	 * C route that lets codes 5, 7, 8 and 9 in.
	 */
	private Boolean gerarBlocoL(SpedEcf vo) {
		return vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
	}

	/**
	 * Identical rule to gerarBlocoL: codes 1–4 only.
	 */
	private Boolean gerarBlocoM(SpedEcf vo) {
		return vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
	}

	/**
	 * Identical rule to gerarBlocoL: codes 1–4 only.
	 */
	private Boolean gerarBlocoN(SpedEcf vo) {
		return vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
	}

	/**
	 * Both the code and the período must match. For example, code 5 with período A gives false,
	 * and block P is written without data.
	 */
	private Boolean gerarBlocoP(SpedEcf vo) {
		return ((vo.getFormaTributacaoLucro().getCodigo().equals("3"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
				&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"));
	}

	/**
	 * Depends only on the tipo de escrituração. L is compared ignoring case here, unlike the
	 * case-sensitive C check elsewhere.
	 */
	private Boolean gerarBlocoQ(SpedEcf vo) {
		return ((vo.getTipoEscrituracao() != null) && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"));
	}

	/**
	 * Codes 2, 4, 6 or 7 combined with período A. Codes 4 and 7 appear in both this rule and P's,
	 * so the período code alone picks between T and P for them.
	 */
	private Boolean gerarBlocoT(SpedEcf vo) {
		return ((vo.getFormaTributacaoLucro().getCodigo().equals("2"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("6"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
				&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"));
	}

	/**
	 * Codes 8 and 9 only, which also drive the Y612, Y665 and X390 rules.
	 */
	private Boolean gerarBlocoU(SpedEcf vo) {
		return vo.getFormaTributacaoLucro().getCodigo().equals("8")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX280(vo)) {
		}
	}

	/**
	 * True in two cases. The first is codes 1–4 with the lucro da exploração indicator at 1. The
	 * second is codes 5 or 7 with both the Refis option and the redução/isenção indicator at 1.
	 */
	private boolean gerarBlocoX280(SpedEcf vo) {
		return (((vo.getFormaTributacaoLucro().getCodigo().equals("1"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("4")))
				&& vo.getIndicadorLucroExploracao() == 1)
				|| (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
				&& vo.getOptanteRefis() == 1
				&& vo.getIndicadorReducaoIsencaoImposto() == 1);
	}

	private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX291(vo)) {
			blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
		}
	}

	/**
	 * Requires both the foreign-operations indicator and the linked-operation indicator to be 1.
	 */
	private boolean gerarBlocoX291(SpedEcf vo) {
		return ((vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1));
	}

	private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX292(vo)) {
			blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
		}
	}

	/**
	 * Looser than X291: only the foreign-operations indicator must be 1.
	 */
	private boolean gerarBlocoX292(SpedEcf vo) {
		return vo.getIndicadorOperacoesExterior() == 1;
	}

	private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX300(vo)) {
			blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
		}
	}

	/**
	 * Same rule as X291: foreign operations and linked operation both set.
	 */
	private boolean gerarBlocoX300(SpedEcf vo) {
		return vo.getIndicadorOperacoesExterior() == 1
				&& vo.getIndicadorOperacaoVinculada() == 1;
	}

	private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX320(vo)) {
			blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
		}
	}

	/**
	 * Same rule as X291 and X300.
	 */
	private boolean gerarBlocoX320(SpedEcf vo) {
		return vo.getIndicadorOperacoesExterior() == 1
				&& vo.getIndicadorOperacaoVinculada() == 1;
	}

	private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX340(vo)) {
			blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
		}
	}

	private boolean gerarBlocoX340(SpedEcf vo) {
		// Depends only on the foreign-participations indicator.
		return vo.getIndicadorParticipacoesExterior() == 1;
	}

	private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX352(vo)) {
		}
	}

	/**
	 * Foreign participations set and code not 5, 8 or 9. X353, X354, X355, X356 and X366 repeat
	 * this rule exactly.
	 */
	private boolean gerarBlocoX352(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("5")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX353(vo)) {
		}
	}

	private boolean gerarBlocoX353(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("5")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX354(vo)) {
		}
	}

	private boolean gerarBlocoX354(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("5")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX355(vo)) {
		}
	}

	private boolean gerarBlocoX355(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("5")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX356(vo)) {
		}
	}

	private boolean gerarBlocoX356(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("5")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX366(vo)) {
		}
	}

	private boolean gerarBlocoX366(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("5")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX390(vo)) {
		}
	}

	private boolean gerarBlocoX390(SpedEcf vo) {
		// Codes 8 or 9 only.
		return vo.getFormaTributacaoLucro().getCodigo().equals("8")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX400(vo)) {
		}
	}

	private boolean gerarBlocoX400(SpedEcf vo) {
		// Depends only on the comércio eletrônico indicator; X410 repeats the same rule.
		return vo.getIndicadorComercioEletronico() == 1;
	}

	private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX410(vo)) {
		}
	}

	private boolean gerarBlocoX410(SpedEcf vo) {
		return vo.getIndicadorComercioEletronico() == 1;
	}

	private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX420(vo)) {
		}
	}

	private boolean gerarBlocoX420(SpedEcf vo) {
		// True when royalties were either paid or received.
		return vo.getIndicadorRoyaltiesPagos() == 1 || vo.getIndicadorRoyaltiesRecebidos() == 1;
	}

	private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX430(vo)) {
		}
	}

	private boolean gerarBlocoX430(SpedEcf vo) {
		// Depends only on the rendimentos de serviços indicator.
		return vo.getIndicadorRendimentosServicos() == 1;
	}

	private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX450(vo)) {
		}
	}

	private boolean gerarBlocoX450(SpedEcf vo) {
		// Depends only on the pagamentos/remessas indicator.
		return vo.getIndicadorPagamentosRemessas() == 1;
	}

	private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX460(vo)) {
		}
	}

	private boolean gerarBlocoX460(SpedEcf vo) {
		// Inovação tecnológica indicator set and code not 8 or 9. X470 through X510 follow the
		// same pattern, each with its own indicator.
		return vo.getIndicadorInovacaoTecnologica() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX470(vo)) {
		}
	}

	private boolean gerarBlocoX470(SpedEcf vo) {
		return vo.getIndicadorCapacitacaoInformatica() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX480(vo)) {
		}
	}

	private boolean gerarBlocoX480(SpedEcf vo) {
		return vo.getIndicadorPessoaJuridicaHabilitada() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX490(vo)) {
		}
	}

	private boolean gerarBlocoX490(SpedEcf vo) {
		return vo.getIndicadorPoloIndustrial() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX500(vo)) {
		}
	}

	private boolean gerarBlocoX500(SpedEcf vo) {
		return vo.getIndicadorZonaProcExportacao() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX510(vo)) {
		}
	}

	private boolean gerarBlocoX510(SpedEcf vo) {
		return vo.getIndicadorAreaLivreComercio() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	/**
	 * Converts each vo foreign payment/receipt into a RegY520 and replaces blocoY's list with the
	 * new one. A null vo list leaves blocoY untouched. País and natureza are taken as their codes,
	 * and forma is the numeric value as text.
	 */
	private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY520(vo)) {
			if (vo.getRegistrosY520() != null) {
				List<RegY520> registrosY520 = new ArrayList<RegY520>();
				for (SecfPagRecExterior s : vo.getRegistrosY520()) {
					RegY520 r = new RegY520();
					// Only 0 means payment (P). Any other tipo, not just 1, is written as receipt
					// (R).
					if (s.getTipoPagRec() == 0) {
						r.setTipo("P");
					} else {
						r.setTipo("R");
					}
					r.setPais(s.getPais().getCodigo());
					r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
					r.setForma(String.valueOf(s.getFormaPagRec()));
					r.setValor(s.getValor());
					registrosY520.add(r);
				}
				blocoY.setRegistrosY520(registrosY520);
			}
		}
	}

	private boolean gerarBlocoY520(SpedEcf vo) {
		// True when either the receipts-abroad or the payments-abroad indicator is 1.
		return vo.getIndicadorRecebimentosExterior() == 1 || (vo.getIndicadorPagtoExterior() == 1);
	}

	private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
	}

	private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY550(vo)) {
			blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
		}
	}

	private boolean gerarBlocoY550(SpedEcf vo) {
		return vo.getIndicadorVendasExportacao() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY560(vo)) {
		}
	}

	private boolean gerarBlocoY560(SpedEcf vo) {
		// Comercial exportadora indicator set and code not 8 or 9.
		return vo.getIndicadorComercialExportadora() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	/**
	 * For any code other than 8 and 9, maps every IRRF/CSLL withholding record, taking the payer's
	 * CNPJ and name from its Pessoa. The result replaces blocoY's Y570 list. The vo list is
	 * iterated directly, so it must be non-null when the rule applies.
	 */
	private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY570(vo)) {
			List<RegY570> lista = new ArrayList<RegY570>();
			for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
				RegY570 r = new RegY570();
				r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
				r.setNomeEmpresa(s.getPessoa().getNome());
				r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
				r.setValorCsll(s.getValorCSLL());
				r.setValorIrff(s.getValorIRRF());
				r.setValorRendimentoBruto(s.getValorRendimentoBruto());
				// Only 1 marks a public body (S). Every other value becomes N.
				if (s.getIndicadorOrgaoPublico() == 1) {
					r.setIndicadorOrgaoPublico("S");
				} else {
					r.setIndicadorOrgaoPublico("N");
				}
				lista.add(r);
			}
			blocoY.setRegistrosY570(lista);
		}
	}

	private boolean gerarBlocoY570(SpedEcf vo) {
		return !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY580(vo)) {
		}
	}

	private boolean gerarBlocoY580(SpedEcf vo) {
		// Doações de campanhas indicator set and code not 8 or 9.
		return vo.getIndicadorDoacoesCampanhas() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY590(vo)) {
		}
	}

	private boolean gerarBlocoY590(SpedEcf vo) {
		// Depends only on the ativos no exterior indicator.
		return vo.getIndicadorAtivosExterior() == 1;
	}

	/**
	 * For codes other than 8 and 9, each partner record becomes a RegY600 appended to blocoY's own
	 * Y600 list. The CPF/CNPJ field is always read from the partner's complemento getCnpj.
	 */
	private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (!vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
			if ((vo.getRegistrosY600() != null) && (!vo.getRegistrosY600().isEmpty())) {
				for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {
					RegY600 r = new RegY600();
					r.setDataAlteracaoSoc(s.getDataAlteracaoQuadroSocietario());
					r.setDataSaidaSoc(s.getDataSaidaQuadroSocietario());
					r.setPais(s.getPais().getCodigo());
					r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
					r.setNome(s.getPessoa().getNome());
					r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
					r.setPercCapitalTotal(s.getPercentualCapitalTotal());
					r.setPercCapitalVotante(s.getPercentualCapitalVotante());
					// Qualificação 0 maps to PF and 1 to PJ. Any other value, not only 2, maps to
					// FI.
					if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("0"))) {
						r.setIndicadorQualificacaoSoc("PF");
					} else if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("1"))) {
						r.setIndicadorQualificacaoSoc("PJ");
					} else {
						r.setIndicadorQualificacaoSoc("FI");
					}
					r.setValorDemaisRendimentos(s.getValorDemaisRendimentos());
					r.setValorJurosCapital(s.getValorJurosCapital());
					r.setValorRemuneracaoTrabalho(s.getValorRemuneracaoTrabalho());
					r.setValorIRRF(s.getValorIRRF());
					r.setValorLucrosDividendos(s.getValorLucroDividendos());

					// Appends to the list already held by blocoY instead of replacing it, unlike
					// the Y520 and Y570 steps. That list must therefore be non-null.
					blocoY.getRegistrosY600().add(r);
				}
			}
		}
	}

	/**
	 * Uses the same partner list as Y600, but only for codes 8 and 9. Y600 applies exactly when
	 * the code is neither, so each partner is written as Y600 or as Y612, never both.
	 */
	private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY612(vo)) {
			if ((vo.getRegistrosY600() != null) && (!vo.getRegistrosY600().isEmpty())) {
				for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {
					RegY612 r = new RegY612();
					r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
					r.setNome(s.getPessoa().getNome());
					r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
					r.setValorDemaisRendimentos(s.getValorDemaisRendimentos());
					r.setValorRemuneracaoTrabalho(s.getValorRemuneracaoTrabalho());
					r.setValorIRRF(s.getValorIRRF());
					blocoY.getRegistrosY612().add(r);
				}
			}
		}
	}

	private boolean gerarBlocoY612(SpedEcf vo) {
		return vo.getFormaTributacaoLucro().getCodigo().equals("8")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	/**
	 * Runs for every vo because the predicate is always true. Each participação record becomes a
	 * RegY620 appended to blocoY's list, so the vo's Y620 list must be non-null.
	 */
	private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY620(vo)) {
			for (SecfParticipacaoPatrimonial s : vo.getRegistrosY620()) {
				RegY620 r = new RegY620();
				r.setTipoRelacionamento(s.getTipoRelacionamento());
				r.setDataEvento(s.getDataEvento());
				r.setDataAquisicao(s.getDataAquisicao());
				r.setNomeEmpresa(s.getPessoa().getNome());
				r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
				r.setCodPais(s.getPais().getCodigo());
				r.setValorTotalReal(s.getValorTotal());
				r.setValorTotalMoedaExt(s.getValorTotalMoedaExterior());
				r.setResultadoEquivalencia(s.getValorEquivalenciaPatrimonial());
				r.setPercCapitalTotal(s.getPercentualCapitalTotal());
				r.setPercCapitalVotante(s.getPercentualCapitalVotante());
				// Each process flag becomes S only when ToolMethods.isEquals matches it against
				// the short value 1, and N otherwise.
				r.setIndicadorProcessoCartorio(ToolMethods.isEquals(s.getIndicadorProcessoCartorio(), (short) 1) ? "S" : "N");
				r.setNumeroProcessoCartorio(s.getNumeroProcessoCartorio());
				r.setNomeCartorio(s.getNomeCartorio());
				r.setIndicadorProcessoRFB(ToolMethods.isEquals(s.getIndicadorProcessoRFB(), (short) 1) ? "S" : "N");
				r.setNumeroProcessRFB(s.getNumeroProcessoRFB());
				blocoY.getRegistrosY620().add(r);
			}
		}
	}

	private boolean gerarBlocoY620(SpedEcf vo) {
		return true;
	}

	private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY630(vo)) {
		}
	}

	private boolean gerarBlocoY630(SpedEcf vo) {
		// Administradora de fundos indicator set and code not 8 or 9.
		return vo.getIndicadorAdministradoraFundos() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY640(vo)) {
		}
	}

	private boolean gerarBlocoY640(SpedEcf vo) {
		// Participação em consórcios indicator set and code not 8 or 9.
		return vo.getIndicadorParticipacaoConsorcios() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY660(vo)) {
		}
	}

	private boolean gerarBlocoY660(SpedEcf vo) {
		// Compares the situação especial code as text against 2, 3, 5 and 6. The indicator object
		// must be non-null.
		return vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")
				|| (vo.getIndicadorSituacaoEspecial().getCodigo().equals("3"))
				|| (vo.getIndicadorSituacaoEspecial().getCodigo().equals("5"))
				|| (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6"));
	}

	private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY665(vo)) {
		}
	}

	private boolean gerarBlocoY665(SpedEcf vo) {
		// Requires a non-null diferença de contabilidade equal to 1, together with code 8 or 9.
		// The null check comes first, so a missing value gives false instead of failing.
		return vo.getDiferencaContabilidade() != null
				&& vo.getDiferencaContabilidade() == 1
				&& ((vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
	}

	private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY671(vo)) {
			SecfOutrasInformacoesLucroReal inf = vo.getOutrasInformacoesLucroReal();
			RegY671 r = new RegY671();
			r.setValorAliquotaReduzida(inf.getValorAliquotaReduzida());
			r.setValorAquisicaoImobilizado(inf.getValorAquisicaoImobilizado());
			r.setValorAquisicaoMaquina(inf.getValorAquisicaoMaquina());
			r.setValorBaixaImobilizado(inf.getValorBaixaImobilizado());
			r.setValorCambioIsencaoIof(inf.getValorCambioIsencaoIof());
			r.setValorCsllDepreciacaoInicio(inf.getValorCsllDepreciacaoInicio());
			r.setValorDoacaoCrianca(inf.getValorDoacaoCrianca());
			r.setValorDoacaoIdoso(inf.getValorDoacaoIdoso());
			r.setValorFolhaAliquotaReduzida(inf.getValorFolhaAliquotaReduzida());
			r.setValorIncentivoFimPeriodo(inf.getValorIncentivoFimPeriodo());
			r.setValorIncentivoInicioPeriodo(inf.getValorIncentivoInicioPeriodo());
			r.setIndicadorAlteracaoCapital(inf.getIndicadorAlteracaoCapital());
			r.setIndicadorBCNegativaCsll(inf.getIndicadorBCNegativaCsll());
			blocoY.getRegistrosY671().add(r);
		}
	}

	private boolean gerarBlocoY671(SpedEcf vo) {
		// Codes 1–4, the same set as blocks L, M and N.
		return vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4");
	}

	/**
	 * Builds a single Y672 from the vo's lucro presumido information and appends it to blocoY's
	 * list. The information object must be present whenever gerarBlocoY672 accepts the vo.
	 */
	private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY672(vo)) {
			SecfOutrasInformacoesLucroPresumido inf = vo.getOutrasInformacoesLucroPresumido();
			RegY672 r = new RegY672();
			r.setValorAliquotaReduzida(inf.getValorAliquotaReduzida());
			r.setValorAplicFinanceira(inf.getValorAplicFinanceira());
			r.setValorAplicFinanceiraAnterior(inf.getValorAplicFinanceiraAnterior());
			r.setValorCaixa(inf.getValorCaixa());
			r.setValorCaixaAnterior(inf.getValorCaixaAnterior());
			r.setValorCapital(inf.getValorCapital());
			r.setValorCapitalAnterior(inf.getValorCapitalAnterior());
			r.setValorCompraAtivo(inf.getValorCompraAtivo());
			r.setValorCompraMercadoria(inf.getValorCompraMercadoria());
			r.setValorContasPagar(inf.getValorContasPagar());
			r.setValorContasPagarAnterior(inf.getValorContasPagarAnterior());
			r.setValorContasReceber(inf.getValorContasReceber());
			r.setValorContasReceberAnterior(inf.getValorContasReceberAnterior());
			r.setValorEstoque(inf.getValorEstoque());
			r.setValorEstoqueAnterior(inf.getValorEstoqueAnterior());
			r.setValorFolhaAliquotaReduzida(inf.getValorFolhaAliquotaReduzida());
			r.setValorReceitas(inf.getValorReceitas());
			r.setValorTotalAtivo(inf.getValorTotalAtivo());
			r.setIndicadorAvaliacaoEstoque(inf.getIndicadorAvaliacaoEstoque());
			r.setIndicadorRegimeApuracao(inf.getIndicadorRegimeApuracao());
			blocoY.getRegistrosY672().add(r);
		}
	}

	private boolean gerarBlocoY672(SpedEcf vo) {
		// Code 6 always qualifies. Codes 5 and 7 need tipo de escrituração "L", and a null tipo
		// does not qualify.
		return vo.getFormaTributacaoLucro().getCodigo().equals("6")
				|| (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
				&& (vo.getTipoEscrituracao() != null) && vo.getTipoEscrituracao().getCodigo().equals("L"));
	}

	/**
	 * Each Refis record produces one Y680 holding the month of its período as text, with exactly
	 * one Y681 child carrying the tabela dinâmica code, description and value. Two records in the
	 * same month therefore give two separate Y680 lines.
	 */
	private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY680(vo)) {
			if (vo.getRegistrosY680() != null) {
				for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
					RegY680 r = new RegY680();
					Integer mes = DateUtil.monthFromDate(s.getPeriodo());
					r.setMes(mes.toString());
					RegY681 rr = new RegY681();
					rr.setCodigo(s.getTabelaDinamica().getCodigo());
					rr.setDescricao(s.getTabelaDinamica().getDescricao());
					rr.setValor(s.getValor());
					r.getRegistrosY681().add(rr);
					blocoY.getRegistrosY680().add(r);
				}
			}
		}
	}

	private boolean gerarBlocoY680(SpedEcf vo) {
		// Refis option set and code not 8 or 9. Y682 uses the same rule.
		return vo.getOptanteRefis() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY682(vo)) {
		}
	}

	private boolean gerarBlocoY682(SpedEcf vo) {
		return vo.getOptanteRefis() == 1
				&& !vo.getFormaTributacaoLucro().getCodigo().equals("8")
				& !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY690(vo)) {
			if (vo.getRegistrosY690() != null) {
				for (SecfInfOptantePaes s : vo.getRegistrosY690()) {
					RegY690 r = new RegY690();
					Integer mes = DateUtil.monthFromDate(s.getPeriodo());
					r.setMes(mes.toString());
					r.setValorReceitaBruta(s.getValor());
					blocoY.getRegistrosY690().add(r);
				}
			}
		}
	}

	private boolean gerarBlocoY690(SpedEcf vo) {
		if (vo.getOptantePaes() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Runs for every vo. Each prior-period record becomes a RegY720 with its lucro líquido date
	 * and value and the prior receita bruta. The two intimação flags are turned into S/N through
	 * getSimNao. A null list is skipped.
	 */
	private void criarRegisterY720(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY720(vo)) {
			if (vo.getRegistrosY720() != null) {
				for (SecfInfPeriodoAnterior s : vo.getRegistrosY720()) {
					RegY720 r = new RegY720();
					r.setDataLucroLiquido(s.getDataLucroLiquido());
					r.setValorLucroLiquido(s.getValorLucroLiquido());
					r.setValorReceitaAnterior(s.getValorReceitaBrutaAnterior());
					r.setIntimacao(getSimNao(s.getTermoIntimacaoRfbEntregaECF()));
					r.setIntimacaoAtraso(getSimNao(s.getTransmEcfPrazoPrevIntimacao()));
					blocoY.getRegistrosY720().add(r);
				}
			}
		}
	}

	private boolean gerarBlocoY720(SpedEcf vo) {
		return true;
	}

	/**
	 * Null-tolerant S/N mapping: only 1 gives S, and null or any other value gives N.
	 */
	private String getSimNao(Short simNao) {
		if (simNao != null && simNao == 1) {
			return "S";
		} else {
			return "N";
		}
	}
}
