/*
 * Builds a SPED ECF text file from a SpedEcf value object. Each block (0, C, E, J, K, L, M, N, P,
 * T, U, X, Y and 9) is written to its own temporary file by a block-specific writer; the temporary
 * files are then concatenated in that fixed order into the target file and deleted. One
 * ContadorRegistros instance is handed to every writer call, so block 9, which is created last,
 * can total the records of all earlier blocks. Whether a block carries data depends on the
 * tax-regime code, the period code and yes/no indicators on the SpedEcf, which the gerarBloco
 * predicates test. A block without data still gets its opening and closing register. The K030
 * records found for block K are passed on to blocks L and P.
 */
package selverio.service.impl.spedecf.versao003;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SecfDemonstrativoIrrfCsll;
import selverio.model.vo.SecfInfOptantePaes;
import selverio.model.vo.SecfInfOptanteRefis;
import selverio.model.vo.SecfOutrasInformacoesLucroPresumido;
import selverio.model.vo.SecfOutrasInformacoesLucroReal;
import selverio.model.vo.SecfPagRecExterior;
import selverio.model.vo.SecfSociosTitularEmpresa;
import selverio.model.vo.SpedEcf;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao003.model.RegI050;
import selverio.service.impl.spedecf.versao003.model.RegI150;
import selverio.service.impl.spedecf.versao003.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao003.model.RegI250;
import selverio.service.impl.spedecf.versao003.model.RegI350;
import selverio.service.impl.spedecf.versao003.model.RegI355;
import selverio.service.impl.spedecf.versao003.model.RegJ005;
import selverio.service.impl.spedecf.versao003.model.RegJ100;
import selverio.service.impl.spedecf.versao003.model.RegJ150;
import selverio.service.impl.spedecf.versao003.model.RegJ800;
import selverio.service.impl.spedecf.versao003.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao003.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao003.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao003.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao003.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao003.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao003.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao005.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao005.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao003.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao003.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao003.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao003.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao003.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao003.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao003.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao003.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao003.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao003.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao003.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao003.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao003.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao003.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao003.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao003.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao003.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao003.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao003.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao003.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao003.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao003.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao003.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao003.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao003.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * Neither the counter map nor cont is reset by gerarArquivoSped; both are set up only by the
 * constructor.
 */
public class SpedEcfWritter003 {

	/**
	 * File name that clearFile looks for inside the directory path it receives.
	 */
	private static final String SPED_ECF = "SPED_ECF.TXT";

	/**
	 * Keys are register codes and values are Long counts. Insertion order is kept, so
	 * createRegister9900 writes its lines in the order contarRegistros put the codes. getCounter
	 * and createRegister9900 cast every value to Long, so only Long values may be stored.
	 */
	LinkedHashMap counter;
	/**
	 * Shared number format used by formatValuesInSpedFormat; the constructor configures it.
	 */
	NumberFormat nf;
	String BANCO_CENTRAL = "01";
	String SUSEP = "02";
	String CVM = "03";
	String ANTT = "04";

	private static final TLogger logger = TLogger.get(SpedEcfWritter003.class);
	private SpedEcfFormat003 form = new SpedEcfFormat003();
	/**
	 * Every register line ends with CR LF, whatever the platform line separator is.
	 */
	private final String endOfRegister = "\r\n";
	/**
	 * Appended after the last field so that each register line also ends with a pipe, for example
	 * "|I001|0|".
	 */
	private final char separator = '|';
	/**
	 * A single counter shared by all block writers. Because the same instance reaches every
	 * writterRegister call, the counts add up across blocks, and block 9 reads the totals.
	 */
	private ContadorRegistros cont = new ContadorRegistros();

	/**
	 * Passed to a block's opening register when the block has records to write.
	 */
	private static final Integer BLOCO_DADOS_INF = 0;
	/**
	 * Passed to a block's opening register when the block has no records; the block then holds
	 * only its opening and closing lines.
	 */
	private static final Integer BLOCO_DADOS_NAO_INF = 1;

	/**
	 * Rebuilds the shared counters. It also sets the default-locale number format to exactly two
	 * decimals: minimum and maximum are both 2, so 3 becomes "3,00" under a locale with a decimal
	 * comma, and extra digits are rounded away.
	 */
	public SpedEcfWritter003() {
		cont = new ContadorRegistros();
		counter = new LinkedHashMap();
		nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	/**
	 * Writes the complete file in one pass. The blocks are built in a fixed order because they
	 * share cont and because K must run before L and P, which need its K030 list. An
	 * ExceptionService raised by a block builder, such as the missing plan of accounts in block J,
	 * propagates unchanged.
	 */
	public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
		PrintWriter pw = null;
		// The tax options are looked up through the Spring context for the company group. Only
		// block 0 uses them, in register 0035.
		OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
		try {

			File bloco0 = createWritterBloco0(vo, opcoesImpostos);
			File blocoC = createWritterBlocoC(vo);
			File blocoE = createWritterBlocoE(vo);
			File blocoJ = createWritterBlocoJ(vo);

			// Block K returns a map rather than a File because it also hands its K030 records to
			// the later blocks.
			HashMap hashK = createWritterBlocoK(vo);
			File blocoK = (File) hashK.get("file");
			// This is null when block K found no K030 records or was skipped, and it is passed to
			// blocks L and P as is.
			List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");

			File blocoL = createWritterBlocoL(vo, registrosK030);
			File blocoM = createWritterBlocoM(vo);
			File blocoN = createWritterBlocoN(vo);
			File blocoP = createWritterBlocoP(vo, registrosK030);
			File blocoT = createWritterBlocoT(vo);
			File blocoU = createWritterBlocoU(vo);
			File blocoX = createWritterBlocoX(vo);
			File blocoY = createWritterBlocoY(vo);
			// Block 9 must be built after every other block, because its 9900, 9990 and 9999
			// registers read the counts gathered in cont.
			File bloco9 = createWritterBloco9(vo);

			// concatenando os blocos
			apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9);

		} catch (ExceptionDatabase ex) {
			// Database failures come from the block queries. They are logged and rethrown as
			// ExceptionService with the same message.
			logger.error(ex.getMessage());
			throw new ExceptionService(ex.getMessage());
		} catch (IOException ex) {
			// I/O failures are turned into a fixed message, so the original cause is only in the
			// log.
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

	//Bloco I - Registror I001
	private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
		wr.append("|I001");
		wr.append("|" + dadosInformados);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco I - Registror I010
	private void createRegisterI010(PrintWriter wr) {
		// Writes I010 with the fixed values "G" and "3.00" as its two fields.
		wr.append("|I010");
		wr.append("|G");
		wr.append("|3.00");
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco I - Registror I150
	private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
		// Writes one period register from the start and end dates. Each date goes through
		// DateUtil.dateToStr and then ClearUtil.refinaAll before it is written.
		wr.append("|I150");
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco I - Registror I155
	private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
		// A null list writes nothing. Every element must be a RegI155, or the cast throws.
		if (saldos != null) {
			for (Object o : saldos) {
				RegI155 saldo = (RegI155) o;
				wr.append("|I155");
				wr.append("|" + saldo.getCodConta());
				// A missing cost-centre code becomes an empty field rather than the text "null".
				wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
				// The amounts are written without sign characters by formatValuesInSpedFormat. The
				// direction of each balance is carried by the separate indicator fields next to
				// it.
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
				wr.append("|" + saldo.getIndSaldoInicial());
				wr.append("|" + formatValuesInSpedFormat(saldo.getValorDebito()));
				wr.append("|" + formatValuesInSpedFormat(saldo.getValorCredito()));
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoFinal()));
				wr.append("|" + saldo.getIndSaldoFinal());
				wr.append(separator);
				wr.append(endOfRegister);
			}
		}
	}

	//Bloco I - Registror I200
	private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		// The list must not be null. Each entry is written first and then immediately followed by
		// its own I250 lines, so the child lines always sit under their parent.
		for (Object obj : lancamentos) {
			RegI200 r = (RegI200) obj;
			pw.append("|I200");
			pw.append("|" + r.getNumero());
			// The entry date uses an explicit ddMMyyyy pattern, unlike I150, which goes through
			// refinaAll.
			pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
			pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
			// An indicator of 1 becomes "E" and any other value becomes "N". A null indicator
			// throws during intValue().
			pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
			pw.append(separator);
			pw.append(endOfRegister);
			createRegisterI250(r.getRegI250(), pw);
		}
	}

	//Bloco I - Registror I250
	private void createRegisterI250(List regI250, PrintWriter pw) {
		// The list must not be null. For account "1.1", value 10 and indicator "D", the appends
		// produce "|I250|1.1||10,00|D|||hist||": the fields are the account, an empty field, the
		// value, the indicator, two empty fields, the history and a final empty field.
		for (Object o : regI250) {
			RegI250 r = (RegI250) o;
			pw.append("|I250");
			pw.append("|" + r.getCodigoConta());
			pw.append(separator);
			pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
			pw.append("|" + r.getIndDebCred());
			pw.append(separator);
			pw.append(separator);
			// Special characters in the history are substituted, and any CR, LF or CRLF becomes a
			// space, so that one record stays on one line.
			pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
			pw.append(separator);
			pw.append(separator);
			pw.append(endOfRegister);
		}
	}

	//Bloco I - Registror I350
	private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		// Writes each result-date register with a ddMMyyyy date, followed directly by its I355
		// lines. The list must not be null.
		for (Object obj : lancamentos) {
			RegI350 r = (RegI350) obj;
			pw.append("|I350");
			pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
			pw.append(separator);
			pw.append(endOfRegister);
			createRegisterI355(r.getRegI355(), pw);
		}
	}

	//Bloco I - Registror I355
	private void createRegisterI355(List regI355, PrintWriter pw) {
		// Produces "|I355|account||value|indicator|". The empty second field comes from the bare
		// separator appended after the account.
		for (Object o : regI355) {
			RegI355 r = (RegI355) o;
			pw.append("|I355");
			pw.append("|" + r.getCodConta());
			pw.append(separator);
			pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
			pw.append("|" + r.getIndicadorLancamento());
			pw.append(separator);
			pw.append(endOfRegister);
		}
	}

	//Bloco I - Registror I990
	private void createRegisterI990(Long numLinhas, PrintWriter wr) {
		wr.append("|I990");
		wr.append("|" + numLinhas);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco J - Registror J001
	private void createRegisterJ001(int i, PrintWriter wr) {
		// Writes the J001 opening register with the given data flag.
		wr.append("|J001");
		wr.append("|" + i);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco J - Registror J005
	private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
		// Each J005 line is followed by all of its J100 lines and then all of its J150 lines.
		// Neither child list may be null.
		for (Object o : demonstracoesContabeis) {
			RegJ005 r = (RegJ005) o;

			wr.append("|J005");
			wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
			wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
			wr.append("|" + r.getTipoDemBalancete());
			// Two separators leave one empty field after the demonstration type, giving
			// "|J005|start|end|type||".
			wr.append(separator);
			wr.append(separator);
			wr.append(endOfRegister);
			createRegisterJ100(r.getRegJ100(), wr);
			createRegisterJ150(r.getRegJ150(), wr);
		}
	}

	//Bloco J - Registror J100
	private void createRegisterJ100(List regj100, PrintWriter wr) {
		// Writes one balance-sheet line per element, with six fields. The total is unsigned, and
		// its sign is given by the last field.
		for (Object o : regj100) {
			RegJ100 r = (RegJ100) o;
			wr.append("|J100");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			wr.append("|" + r.getIndicadorGrupoBalanco());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append(separator);
			wr.append(endOfRegister);
		}
	}

	//Bloco J - Registror J150
	private void createRegisterJ150(List regj150, PrintWriter wr) {
		// Writes the same layout as J100 without the balance-group indicator, so it has five
		// fields.
		for (Object o : regj150) {
			RegJ150 r = (RegJ150) o;
			wr.append("|J150");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append(separator);
			wr.append(endOfRegister);
		}
	}

	//Bloco J - Registror J900
	private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {

		// Writes the closing term. The company name comes from empresa.getPessoa(), so empresa and
		// its person must be non-null.
		wr.append("|J900");
		wr.append("|TERMO DE ENCERRAMENTO");
		wr.append("|" + numeroOrdem);
		wr.append("|" + natOperacao);
		wr.append("|" + empresa.getPessoa().getNome());
		wr.append("|" + qtdLinhas);
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco J - Registror J930
	private void createRegisterJ930(List assinantes, PrintWriter wr) {
		// Every element must be a HashMap keyed by the *_ASSINANTE names. Only the UF entry is a
		// UnidadeFederativa, only the validity date is a Date, and every other value is a String.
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
			wr.append("|J930");
			wr.append("|" + nome);
			wr.append("|" + ClearUtil.refinaAll(cpf));
			wr.append("|" + funcao);
			wr.append("|" + codFuncao);
			// The CRC is written only for function code "900" (compared case-insensitively) when a
			// CRC is present; otherwise the field is left empty. A null codFuncao throws here.
			if (codFuncao.equalsIgnoreCase("900") && (crc != null)) {
				wr.append("|" + ClearUtil.refinaAll(crc));
			} else {
				wr.append(separator);
			}

			// A blank or missing e-mail or phone writes an empty field, so the field count stays
			// fixed.
			if ((email != null) && (email.trim().length() > 0)) {
				wr.append("|" + email);
			} else {
				wr.append(separator);
			}

			if ((telefone != null) && (telefone.trim().length() > 0)) {
				wr.append("|" + telefone);
			} else {
				wr.append(separator);
			}
			if (uf != null) {
				wr.append("|" + uf.getSigla());
			} else {
				wr.append(separator);
			}
			// An always-empty field sits between the UF and the validity date, so the full line
			// reads "|J930|name|cpf|function|code|crc|email|phone|uf||date|".
			wr.append(separator);
			if (dataValidade != null) {
				wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
			} else {
				wr.append(separator);
			}
			wr.append(separator);
			wr.append(endOfRegister);
		}
	}

	//Bloco J - Registror J990
	private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
		// Writes the block J closing register with the supplied line count.
		wr.append("|J990");
		wr.append("|" + qtdLinhas);
		wr.append(separator);
		wr.append(endOfRegister);

	}

	//Bloco 9 - Registror 9001
	private void createRegister9001(int i, PrintWriter wr) {
		// Writes the block 9 opening register with the given flag.
		wr.append("|9001");
		wr.append("|" + i);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	//Bloco 9 - Registror 9900
	private void createRegister9900(PrintWriter wr) {
		// Walks the counter map in insertion order and writes one 9900 line per register code
		// whose count is above zero, for example "|9900|I050|42|". Codes stored with 0 produce no
		// line.
		Set keys = counter.keySet();
		for (Object obj : keys) {
			String reg = (String) obj;
			Long value = (Long) counter.get(obj);
			if (value > 0L) {
				wr.append("|9900");
				wr.append("|" + reg);
				wr.append("|" + value);
				wr.append(separator);
				wr.append(endOfRegister);
			}
		}
	}

	//Bloco 9 - Registror 9990
	private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
		// Writes the block 9 closing register with the line count supplied by the caller.
		wr.append("|9990");
		wr.append("|" + qtdLinhasBloco9);
		wr.append(separator);
		wr.append(endOfRegister);

	}

	//Bloco 9 - Registror 9999
	private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
		// Writes the final register with the total line count of the whole file, supplied by the
		// caller.
		wr.append("|9999");
		wr.append("|" + totalLinhasArquivo);
		wr.append(separator);
		wr.append(endOfRegister);
	}

	/**
	 * Fills the counter map with how many lines each register type has. count9900 tracks how many
	 * register codes were stored, and that number becomes the 9900 count.
	 */
	private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
		// Each put below is matched by one increment, except the last three codes, which are
		// covered by the +3 at the end.
		long count9900 = 0L;
		//Bloco 0
		counter.put("0000", 1L);
		count9900++;
		counter.put("0001", 1L);
		count9900++;
		// Holds 0 to 5, depending on how many registrations the company has (see countOf0007).
		counter.put("0007", countOf0007(empresa));
		count9900++;
		counter.put("0990", 1L);
		count9900++;

		//Bloco i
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

		//Bloco j
		counter.put("J001", 1L);
		count9900++;
		// J005, J100 and J150 are counted only when the balance sheet is generated. J800
		// additionally needs gerarBlocoJ800 to equal 1, and that value must be non-null whenever
		// gerarBalancete is true.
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

		//Bloco 9
		counter.put("9001", 1L);
		count9900++;
		counter.put("9900", (count9900 + 3L));
		counter.put("9990", 1L);
		counter.put("9999", 1L);
	}

	/**
	 * Counts one 0007 line for each non-blank ANTT, Banco Central, CVM and SUSEP registration. It
	 * adds one more when the state registration is present and is not "isento" in any letter case.
	 */
	private Long countOf0007(Empresa emp) {
		long qtdReg = 0;
		if ((emp.getEmpresaDados().getInscANTT() != null) && (emp.getEmpresaDados().getInscANTT().trim().length() > 0)) {
			qtdReg++;
		}
		if ((emp.getEmpresaDados().getInscBancoCentral() != null) && (emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0)) {
			qtdReg++;
		}
		if ((emp.getEmpresaDados().getInscCVM() != null) && (emp.getEmpresaDados().getInscCVM().trim().length() > 0)) {
			qtdReg++;
		}
		if ((emp.getEmpresaDados().getInscSusep() != null) && (emp.getEmpresaDados().getInscSusep().trim().length() > 0)) {
			qtdReg++;
		}
		// The state registration is checked without trimming, unlike the four registrations above.
		if ((emp.getPessoa().getComplemento().getInscEst() != null) && (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
			qtdReg++;
		}
		return qtdReg;
	}

	/**
	 * Returns 1 when the commercial-registry number is non-blank after trimming, and 0 otherwise.
	 */
	private long countOfI030(Empresa empresa) {
		if ((empresa.getEmpresaDados().getInscJuntaComercial() != null) && (empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0)) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Formats the value with two decimals and then keeps every character except '.', '-' and '+'.
	 * Under a locale with a dot for grouping and a comma for decimals, -1234.5 becomes "1.234,50"
	 * and then "1234,50". A null value throws.
	 */
	private String formatValuesInSpedFormat(Double value) {
		String cadastroRefinado = "";
		String valueStr = nf.format(value);
		for (int i = 0; i < valueStr.length(); i++) {
			char carac = valueStr.charAt(i);
			// Removing '-' drops the sign, so callers must carry the direction in a separate
			// indicator field.
			if ((carac != '.') && (carac != '-') && (carac != '+')) {
				cadastroRefinado = cadastroRefinado + String.valueOf(carac);
			}
		}
		return cadastroRefinado;
	}

	private Long getCounter(String string) {
		Long sum = 0L;
		Set key = counter.keySet();
		for (Object o : key) {
			String k = (String) o;
			if ((string == null) || (k.startsWith(string))) {
				sum += (Long) counter.get(o);
			}
		}
		return sum;
	}

	/**
	 * Adds up the sizes of the referenced-plan lists of all accounts, skipping null lists. The
	 * result is a boxed Long, so it fits the counter map.
	 */
	private Object countOfI051(List contas) {
		long count = 0;
		for (Object o : contas) {
			RegI050 r = (RegI050) o;
			if (r.getPlanosReferenciados() != null) {
				count += r.getPlanosReferenciados().size();
			}
		}
		return count;
	}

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
	 * The elements are RegI150 periods. The sum of their balance lists, skipping nulls, gives the
	 * I155 count.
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
	 * Counts the I250 lines as the total size of the child lists of every I200 entry, skipping
	 * null lists.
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
	 * Despite its name, it returns the I355 count: the total size of the child lists of every
	 * RegI350.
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
	 * Counts the J100 lines across all J005 demonstrations, skipping null child lists.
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
	 * Counts the J150 lines across all J005 demonstrations in the same way as countOfJ100.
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

	/**
	 * With a month, it builds a single period for that month. Without one, it builds twelve
	 * periods, January to December of the year, in order.
	 */
	private List getRegI150(Integer ano, Integer mes) {
		LinkedList l = new LinkedList();
		System.out.println("");
		if (mes != null) {// se o mes foi informado exporto apenas o mes
			l.add(getVoRegI150(mes, ano));
		} else // senao exporto o ano todo
		{
			for (int i = 1; i <= 12; i++) {
				l.add(getVoRegI150(i, ano));
			}
		}

		return l;
	}

	/**
	 * The arguments are month then year, while the date helpers take year then month.
	 */
	private RegI150 getVoRegI150(Integer mes, Integer ano) {
		RegI150 r = new RegI150();
		r.setDataIn(getDataIn(ano, mes));
		r.setDataFim(getDataFim(ano, mes));
		return r;
	}

	/**
	 * Starts from the current date and time, so the hour, minute and second of the current moment
	 * stay in the result. Only the year, month and day are replaced.
	 */
	private Date getDataIn(Integer ano, Integer mes) {
		GregorianCalendar g = new GregorianCalendar();
		g.set(GregorianCalendar.YEAR, ano);
		if (mes == null) {// so pra nao falhar
			mes = 1;
		}

		// Calendar months are zero-based, so month 1 is stored as 0.
		g.set(GregorianCalendar.MONTH, mes - 1);
		g.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}

	/**
	 * Finds the last day of the month from a fixed table and builds a "day/month/year" string that
	 * DateUtil.strToDate parses. A null month means December.
	 */
	private Date getDataFim(Integer ano, Integer mes) {
		if (mes == null) {
			mes = 12;
		}
		int day = 0;
		switch (mes) {
			case 1:
				day = 31;
				break;
			case 2:
				// February gets 29 days in leap years and 28 days otherwise, as decided by
				// GregorianCalendar.isLeapYear.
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
		// Months below 10 get a leading zero, so April gives "30/04/" followed by the year.
		if (mes < 10) {
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	/**
	 * metodo que recebe conteudo do arquivo e desconsiderara os caracteres especiais
	 *
	 * @param diretorioArquivo
	 */
	private void clearFile(String diretorioArquivo) throws IOException {
		// Reads SPED_ECF.TXT inside the given directory and drops empty lines. It replaces special
		// characters line by line and rewrites the same file in the platform default charset with
		// CR LF endings.
		FileReader arquivo = null;
		PrintWriter pw = null;
		File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
		StringBuffer stringBuffer = new StringBuffer();
		try {
			arquivo = new FileReader(novoArquivo);
			BufferedReader buffer = new BufferedReader(arquivo);
			// The whole content is collected in memory first, because the same file is then opened
			// for writing, which truncates it.
			while (buffer.ready()) {
				String line = buffer.readLine();
				// Blank lines are removed, so the rewritten file has no empty records.
				if (!line.isEmpty()) {
					stringBuffer.append(ToolString.substituiCaractereEspecial(line));
					stringBuffer.append(endOfRegister);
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
			// Both streams are closed here. A failure while closing is rethrown with the same
			// message as a failure while rewriting.
			try {
				pw.flush();
				pw.close();
				arquivo.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
			}
		}
	}

	//Bloco J - Registror J800
	private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
		// Writes each attached document as "|J800|content|J800FIM|". The content is written as it
		// is, with no character substitution.
		for (Object obj : regJ800) {
			RegJ800 r = (RegJ800) obj;
			String conteudo = r.getConteudoArquivo();
			pw.append("|J800");
			pw.append("|" + conteudo);
			pw.append("|J800FIM|");
			pw.append(endOfRegister);
		}
	}

	/**
	 * Maps a posting indicator to its letter: 1 gives "E", while null and every other value give
	 * "N".
	 */
	public static String getIdentificacaoLancamentoSped(Integer flag) {
		if ((flag != null) && flag.equals(1)) {
			return "E";
		} else {
			return "N";
		}
	}

	/**
	 * Returns "S" for 1 and "N" otherwise. The value must not be null, because it is unboxed for
	 * the comparison.
	 */
	private String getSimOrNao(Short valor) {
		if (valor == 1) {
			return "S";
		} else {
			return "N";
		}
	}

	/**
	 * Writes block 0 to a temporary file in register order: 0000, 0001 (always flagged as having
	 * data), 0010, 0020, 0030, 0035, the 0930 signers and the 0990 closing line. Each call records
	 * itself in cont.
	 */
	private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoesImpostos) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_0", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBloco0 w = new UtilWritterBloco0();

		w.writterRegister0000(vo, p, cont);
		w.writterRegister0001(BLOCO_DADOS_INF, p, cont);
		w.writterRegister0010(vo, p, cont);
		w.writterRegister0020(vo, p, cont);
		w.writterRegister0030(vo, p, cont);
		w.writterRegister0035(vo, opcoesImpostos, p, cont);
		w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);
		w.writterRegister0990(p, cont);

		// The writer is flushed and closed before the File is returned, so apendToSomeFile copies
		// complete content.
		p.flush();
		p.close();

		return f;
	}

	/**
	 * Block C always has no data: it contains only C001 flagged as empty and C990.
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
	 * Block E always has no data: it contains only E001 flagged as empty and E990.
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
	 * For regimes accepted by validarFormasTributacao, the plan of accounts for the file period is
	 * loaded and written as J050. Otherwise only J001 flagged as empty is written. J990 closes the
	 * block in every case.
	 */
	private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
		File f = File.createTempFile("sped_bloco_j", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoJ w = new UtilWritterBlocoJ();

		if (validarFormasTributacao(vo)) {
			UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
			BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
			// An empty or missing plan of accounts stops the whole generation with an
			// ExceptionService, which gerarArquivoSped does not catch.
			if ((blocoJ.getPlanoContas() != null) && (!blocoJ.getPlanoContas().isEmpty())) {
				w.writterRegisterJ001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterJ050(p, blocoJ.getPlanoContas(), cont);
			} else {
				throw new ExceptionService("Primeiro verifique se existe Plano de Contas cadastrados, e se a data de cadastros dos planos é inferior a data final do arquivo!");
			}
		} else {
			w.writterRegisterJ001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterJ990(p, cont);

		p.flush();
		p.close();

		return f;
	}

	/**
	 * Returns a map with "file", always present, and "regK030", present only when K030 records
	 * exist. gerarArquivoSped reads both keys.
	 */
	private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
		HashMap h = new HashMap();
		File f = File.createTempFile("sped_bloco_k", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoK w = new UtilWritterBlocoK();

		// Block K uses the same regime check as block J.
		if (validarFormasTributacao(vo)) {
			UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
			BlocoK blocoK = consulta.gerarBlocoK030(vo);

			// K030 is written, and the list is handed on, only when K030 records were found.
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

		// K990 is written whether or not the block had data.
		w.writterRegisterK990(p, cont);

		p.flush();
		p.close();

		h.put("file", f);
		return h;
	}

	/**
	 * Writes the L030 records for regimes 1 to 4. The K030 list from block K, which may be null,
	 * is passed to the query.
	 */
	private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_l", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoL w = new UtilWritterBlocoL();

		if (gerarBlocoL(vo)) {
			UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
			BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);

			// When the query returns no L030 records, the block still opens and closes, flagged as
			// empty.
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
	 * Writes M010 and M030 for regimes 1 to 4.
	 */
	private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_m", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoM w = new UtilWritterBlocoM();

		if (gerarBlocoM(vo)) {
			UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
			BlocoM blocoM = consulta.gerarBlocoM(vo);

			// The block counts as having data when either list is non-empty. In that case both
			// writer calls run, even if one of the lists is empty or null.
			if (((blocoM.getRegistrosM030() != null) && !blocoM.getRegistrosM030().isEmpty()) || ((blocoM.getRegistrosM010() != null) && !blocoM.getRegistrosM010().isEmpty())) {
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
	 * Writes the N030 records for regimes 1 to 4; otherwise it writes an empty block.
	 */
	private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_n", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoN w = new UtilWritterBlocoN();

		if (gerarBlocoN(vo)) {
			UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
			BlocoN blocoN = consulta.gerarBlocoN(vo);

			if ((blocoN.getRegistrosN030() != null) && !blocoN.getRegistrosN030().isEmpty()) {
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
	 * Writes the P030 records only for regimes 3, 4, 5 or 7 combined with period code "P". The
	 * K030 list from block K goes to the query.
	 */
	private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_p", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoP w = new UtilWritterBlocoP();

		if (gerarBlocoP(vo)) {

			UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
			BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);

			if ((blocoP.getRegistrosP030() != null) && !blocoP.getRegistrosP030().isEmpty()) {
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
	 * Writes the T030 records only for regimes 2, 4, 6 or 7 combined with period code "A".
	 */
	private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_t", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoT w = new UtilWritterBlocoT();

		if (gerarBlocoT(vo)) {
			UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
			BlocoT blocoT = consulta.gerarBlocoT030(vo);

			if ((blocoT.getRegistrosT030() != null) && !blocoT.getRegistrosT030().isEmpty()) {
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
	 * Writes the U030 records only for regimes 8 and 9.
	 */
	private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_u", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoU w = new UtilWritterBlocoU();

		if (gerarBlocoU(vo)) {
			UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
			BlocoU blocoU = consulta.gerarBlocoU030(vo);

			if ((blocoU.getRegistrosU030() != null) && !blocoU.getRegistrosU030().isEmpty()) {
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
	 * Runs every X predicate in register order against a fresh BlocoX. Only the X291, X292, X300,
	 * X320 and X340 steps store query results in it.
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

		// The block is treated as having data when any of X280, X291, X292, X300, X320 or X340 is
		// non-empty. These getters must return non-null lists.
		if ((blocoX.getRegistrosX280().isEmpty()) && (blocoX.getRegistrosX291().isEmpty()) && (blocoX.getRegistrosX292().isEmpty()) && (blocoX.getRegistrosX300().isEmpty()) && (blocoX.getRegistrosX320().isEmpty())
				&& (blocoX.getRegistrosX340().isEmpty())) {
			w.writterRegisterX001(BLOCO_DADOS_NAO_INF, p, cont);
		} else {
			// Only these six register lists are written, in this order, followed by X990.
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
	 * Fills a fresh BlocoY through each criarRegister step in register order. It then writes the
	 * lists only if at least one of the ten checked lists has entries.
	 */
	private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_x", ".txt");
		PrintWriter p = new PrintWriter(f);
		UtilWritterBlocoY w = new UtilWritterBlocoY();
		UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
		BlocoY blocoY = new BlocoY();

		// Y612 reads the same source list as Y600, and several of these steps add to lists that
		// BlocoY already holds.
		criarRegisterY520(vo, blocoY, consulta);
		criarRegisterY540(vo, blocoY, consulta);
		criarRegisterY550(vo, blocoY, consulta);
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
		criarRegisterY671(vo, blocoY, consulta);
		criarRegisterY672(vo, blocoY, consulta);
		criarRegisterY680(vo, blocoY, consulta);
		criarRegisterY682(vo, blocoY, consulta);
		criarRegisterY690(vo, blocoY, consulta);

		if (((blocoY.getRegistrosY520() != null) && !blocoY.getRegistrosY520().isEmpty()) || ((blocoY.getRegistrosY540() != null) && !blocoY.getRegistrosY540().isEmpty()) || ((blocoY.getRegistrosY550() != null) && !blocoY.getRegistrosY550().isEmpty())
				|| ((blocoY.getRegistrosY570() != null) && !blocoY.getRegistrosY570().isEmpty()) || ((blocoY.getRegistrosY600() != null) && !blocoY.getRegistrosY600().isEmpty()) || ((blocoY.getRegistrosY612() != null) && !blocoY.getRegistrosY612().isEmpty())
				|| ((blocoY.getRegistrosY671() != null) && !blocoY.getRegistrosY671().isEmpty()) || ((blocoY.getRegistrosY672() != null) && !blocoY.getRegistrosY672().isEmpty()) || ((blocoY.getRegistrosY680() != null) && !blocoY.getRegistrosY680().isEmpty())
				|| ((blocoY.getRegistrosY690() != null) && !blocoY.getRegistrosY690().isEmpty())) {
			w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
			w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
			w.writterRegisterY540(blocoY.getRegistrosY540(), p, cont);
			w.writterRegisterY550(blocoY.getRegistrosY550(), p, cont);
			w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
			w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
			w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
			w.writterRegisterY671(blocoY.getRegistrosY671(), p, cont);
			w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
			// Y680 and Y681 are written together, so each Y680 is followed by its own Y681 lines.
			w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
			w.writterRegisterY690(blocoY.getRegistrosY690(), p, cont);
		} else {
			w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);
		}

		w.writterRegisterY990(p, cont);

		p.flush();
		p.close();

		return f;
	}

	/**
	 * Writes 9001, 9900, 9990 and 9999 from the counts collected in cont by every earlier block.
	 * The file version goes to the 9900 writer.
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
	 * Metodo que concatena os arquivos
	 *
	 * @param file
	 * @param bloco0
	 * @param blocoC
	 * @param blocoE
	 * @param blocoJ
	 * @param blocoK
	 * @param blocoL
	 * @param blocoM
	 * @param blocoN
	 * @param blocoP
	 * @param blocoT
	 * @param blocoU
	 * @param blocoX
	 * @param blocoY
	 * @param bloco9
	 * @throws IOException
	 */
	private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX, File blocoY, File bloco9)
			throws IOException {
		// Opening the target with FileOutputStream truncates any existing content. The blocks are
		// then copied one after another in the order the file requires.
		OutputStream out = new FileOutputStream(file);

		//concatenando o bloco0 com o file
		copy(bloco0, out);

		//concatenando o bloco c
		copy(blocoC, out);

		//concatenando o bloco e
		copy(blocoE, out);

		//concatenando o bloco j
		copy(blocoJ, out);

		//concatenando o bloco k
		copy(blocoK, out);

		//concatenando o bloco l
		copy(blocoL, out);

		//concatenando o bloco m
		copy(blocoM, out);

		//concatenando o bloco n
		copy(blocoN, out);

		//concatenando o bloco p
		copy(blocoP, out);

		//concatenando o bloco t
		copy(blocoT, out);

		//concatenando o bloco u
		copy(blocoU, out);

		//concatenando o bloco x
		copy(blocoX, out);

		//concatenando o bloco y
		copy(blocoY, out);

		//concatenando o bloco 9
		copy(bloco9, out);

		// Each temporary block file is deleted only after every copy has succeeded. An IOException
		// during copying leaves the temporary files and this stream open.
		bloco0.delete();
		blocoC.delete();
		blocoE.delete();
		blocoJ.delete();
		blocoK.delete();
		blocoL.delete();
		blocoM.delete();
		blocoN.delete();
		blocoP.delete();
		blocoT.delete();
		blocoU.delete();
		blocoX.delete();
		blocoY.delete();
		bloco9.delete();
		out.close();
	}

	/**
	 * Copies the whole source file through a 1 KB buffer and closes the source stream. The caller
	 * owns the output stream and closes it.
	 */
	void copy(File src, OutputStream out) throws IOException {
		InputStream in = new FileInputStream(src);
		//Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of file, which ends the loop.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
	}

	/**
	 * Accepts regimes 1 to 4 unconditionally. Regimes 5, 7, 8 and 9 are accepted only when the
	 * bookkeeping type is present with code "C". For example, regime "7" with type "L" gives
	 * false, and regime "6" always gives false.
	 */
	private boolean validarFormasTributacao(SpedEcf vo) {
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
			return true;
		} else if (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")) || (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo()
				.equals("9"))) && (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("C"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Block L is generated only for regimes 1 to 4.
	 */
	private Boolean gerarBlocoL(SpedEcf vo) {
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Block M uses the same regimes 1 to 4 as block L.
	 */
	private Boolean gerarBlocoM(SpedEcf vo) {
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Block N uses the same regimes 1 to 4 as block L.
	 */
	private Boolean gerarBlocoN(SpedEcf vo) {
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs one of regimes 3, 4, 5 or 7 and period code "P". For example, regime 4 with period "A"
	 * gives false.
	 */
	private Boolean gerarBlocoP(SpedEcf vo) {
		if ((vo.getFormaTributacaoLucro().getCodigo().equals("3") || (vo.getFormaTributacaoLucro().getCodigo().equals("4")) || (vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
				&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs one of regimes 2, 4, 6 or 7 and period code "A". Regimes 4 and 7 can therefore select
	 * block P or block T, depending on the period code.
	 */
	private Boolean gerarBlocoT(SpedEcf vo) {
		if ((vo.getFormaTributacaoLucro().getCodigo().equals("2") || (vo.getFormaTributacaoLucro().getCodigo().equals("4")) || (vo.getFormaTributacaoLucro().getCodigo().equals("6")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
				&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Block U is generated only for regimes 8 and 9.
	 */
	private Boolean gerarBlocoU(SpedEcf vo) {
		if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
			return true;
		} else {
			return false;
		}
	}

	//BLOCO X
	private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX280(vo)) {
		}
	}

	/**
	 * True for regimes 1 to 4 when the exploration-profit indicator is 1. It is also true for
	 * regimes 5 or 7 when both the REFIS option and the reduction/exemption indicator are 1. All
	 * of these indicators are unboxed, so they must be non-null.
	 */
	private boolean gerarBlocoX280(SpedEcf vo) {
		if (((vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) && (vo
				.getIndicadorLucroExploracao().shortValue() == 1)) || ((vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7")) && (vo.getOptanteRefis().shortValue() == 1) && (vo
				.getIndicadorReducaoIsencaoImposto().shortValue() == 1))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		// The query result replaces the X291 list in blocoX.
		if (gerarBlocoX291(vo)) {
			blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
		}
	}

	private boolean gerarBlocoX291(SpedEcf vo) {
		// Needs both the foreign-operations indicator and the related-party indicator set to 1.
		// X300 and X320 use the same test.
		if ((vo.getIndicadorOperacoesExterior().shortValue() == 1) && (vo.getIndicadorOperacaoVinculada().shortValue() == 1)) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX292(vo)) {
			blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
		}
	}

	private boolean gerarBlocoX292(SpedEcf vo) {
		// Needs only the foreign-operations indicator set to 1, with no related-party condition.
		if (vo.getIndicadorOperacoesExterior().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX300(vo)) {
			blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
		}
	}

	private boolean gerarBlocoX300(SpedEcf vo) {
		if ((vo.getIndicadorOperacoesExterior().shortValue() == 1) && (vo.getIndicadorOperacaoVinculada().shortValue() == 1)) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX320(vo)) {
			blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
		}
	}

	private boolean gerarBlocoX320(SpedEcf vo) {
		if ((vo.getIndicadorOperacoesExterior().shortValue() == 1) && (vo.getIndicadorOperacaoVinculada().shortValue() == 1)) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX340(vo)) {
			blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
		}
	}

	private boolean gerarBlocoX340(SpedEcf vo) {
		// Needs the foreign-participations indicator set to 1.
		if (vo.getIndicadorParticipacoesExterior().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX352(vo)) {
		}
	}

	private boolean gerarBlocoX352(SpedEcf vo) {
		// Needs the foreign-participations indicator set to 1 and a regime other than 5, 8 or 9.
		// X353 to X366 use the same test.
		if ((vo.getIndicadorParticipacoesExterior().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX353(vo)) {
		}
	}

	private boolean gerarBlocoX353(SpedEcf vo) {
		if ((vo.getIndicadorParticipacoesExterior().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX354(vo)) {
		}
	}

	private boolean gerarBlocoX354(SpedEcf vo) {
		if ((vo.getIndicadorParticipacoesExterior().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX355(vo)) {
		}
	}

	private boolean gerarBlocoX355(SpedEcf vo) {
		if ((vo.getIndicadorParticipacoesExterior().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX356(vo)) {
		}
	}

	private boolean gerarBlocoX356(SpedEcf vo) {
		if ((vo.getIndicadorParticipacoesExterior().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX366(vo)) {
		}
	}

	private boolean gerarBlocoX366(SpedEcf vo) {
		if ((vo.getIndicadorParticipacoesExterior().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX390(vo)) {
		}
	}

	private boolean gerarBlocoX390(SpedEcf vo) {
		// True only for regimes 8 and 9.
		if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX400(vo)) {
		}
	}

	private boolean gerarBlocoX400(SpedEcf vo) {
		// Needs the e-commerce indicator set to 1. X410 uses the same test.
		if (vo.getIndicadorComercioEletronico().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX410(vo)) {
		}
	}

	private boolean gerarBlocoX410(SpedEcf vo) {
		if (vo.getIndicadorComercioEletronico().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX420(vo)) {
		}
	}

	private boolean gerarBlocoX420(SpedEcf vo) {
		// True when either the royalties-paid or the royalties-received indicator is 1.
		if ((vo.getIndicadorRoyaltiesPagos().shortValue() == 1) || (vo.getIndicadorRoyaltiesRecebidos().shortValue() == 1)) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX430(vo)) {
		}
	}

	private boolean gerarBlocoX430(SpedEcf vo) {
		// Needs the service-income indicator set to 1.
		if (vo.getIndicadorRendimentosServicos().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX450(vo)) {
		}
	}

	private boolean gerarBlocoX450(SpedEcf vo) {
		// Needs the payments/remittances indicator set to 1.
		if (vo.getIndicadorPagamentosRemessas().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX460(vo)) {
		}
	}

	private boolean gerarBlocoX460(SpedEcf vo) {
		// Needs the innovation indicator set to 1 and a regime other than 8 or 9. X470 to X510
		// follow the same pattern, each with its own indicator.
		if ((vo.getIndicadorInovacaoTecnologica().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX470(vo)) {
		}
	}

	private boolean gerarBlocoX470(SpedEcf vo) {
		if ((vo.getIndicadorCapacitacaoInformatica().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX480(vo)) {
		}
	}

	private boolean gerarBlocoX480(SpedEcf vo) {
		if ((vo.getIndicadorPessoaJuridicaHabilitada().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX490(vo)) {
		} //vazio
	}

	private boolean gerarBlocoX490(SpedEcf vo) {
		if ((vo.getIndicadorPoloIndustrial().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX500(vo)) {
		}
	}

	private boolean gerarBlocoX500(SpedEcf vo) {
		if ((vo.getIndicadorZonaProcExportacao().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX510(vo)) {
		}
	}

	private boolean gerarBlocoX510(SpedEcf vo) {
		if ((vo.getIndicadorAreaLivreComercio().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	//BLOCO Y

	private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		// Converts the foreign payment/receipt records held on vo into RegY520. Nothing is set
		// when the predicate is false or the source list is null.
		if (gerarBlocoY520(vo)) {
			if (vo.getRegistrosY520() != null) {
				List<RegY520> registrosY520 = new ArrayList();
				for (SecfPagRecExterior s : vo.getRegistrosY520()) {
					RegY520 r = new RegY520();
					// Type 0 becomes "P", and every other value becomes "R".
					if (s.getTipoPagRec().shortValue() == 0) {
						r.setTipo("P");
					} else {
						r.setTipo("R");
					}
					r.setPais(s.getPais().getCodigo());
					r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
					// The payment form is written as its plain decimal text.
					r.setForma(String.valueOf(s.getFormaPagRec()));
					r.setValor(s.getValor());
					registrosY520.add(r);
				}
				blocoY.setRegistrosY520(registrosY520);
			}
		}
	}

	private boolean gerarBlocoY520(SpedEcf vo) {
		// True when either the foreign-receipts or the foreign-payments indicator is 1.
		if ((vo.getIndicadorRecebimentosExterior().shortValue() == 1) || (vo.getIndicadorPagtoExterior().shortValue() == 1)) {
			return true;
		} else {
			return false;
		}
	}

	//BLOCO Y
	private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		// Y540 is queried on every run, with no predicate.
		blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
	}
	//BLOCO Y

	private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY550(vo)) {
			blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
		}
	}

	private boolean gerarBlocoY550(SpedEcf vo) {
		// Needs the export-sales indicator set to 1 and a regime other than 8 or 9.
		if ((vo.getIndicadorVendasExportacao().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY560(vo)) {
		}/*
		 Campo vazio
		 */
	}

	private boolean gerarBlocoY560(SpedEcf vo) {
		if ((vo.getIndicadorComercialExportadora().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For every regime other than 8 or 9, it builds one RegY570 per withholding record on vo. The
	 * source list must be non-null.
	 */
	private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY570(vo)) {
			List<RegY570> lista = new ArrayList();
			for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
				RegY570 r = new RegY570();
				r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
				r.setNomeEmpresa(s.getPessoa().getNome());
				r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
				r.setValorCsll(s.getValorCSLL());
				r.setValorIrff(s.getValorIRRF());
				r.setValorRendimentoBruto(s.getValorRendimentoBruto());
				// A public-body indicator of 1 becomes "S", and anything else becomes "N".
				if (s.getIndicadorOrgaoPublico().shortValue() == 1) {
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
		// True for every regime other than 8 and 9.
		if (!vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY580(vo)) {
		} //vazio

	}

	private boolean gerarBlocoY580(SpedEcf vo) {
		// Needs the campaign-donations indicator set to 1 and a regime other than 8 or 9.
		if ((vo.getIndicadorDoacoesCampanhas().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY590(vo)) {
		}
	}

	private boolean gerarBlocoY590(SpedEcf vo) {
		// Needs the foreign-assets indicator set to 1.
		if ((vo.getIndicadorAtivosExterior().shortValue() == 1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs for every regime whenever vo has partner records, and appends them to the list already
	 * held by blocoY.
	 */
	private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if ((vo.getRegistrosY600() != null) && (!vo.getRegistrosY600().isEmpty())) {
			for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {

				RegY600 r = new RegY600();
				r.setDataAlteracaoSoc(s.getDataAlteracaoQuadroSocietario());
				r.setDataSaidaSoc(s.getDataSaidaQuadroSocietario());
				r.setPais(s.getPais().getCodigo());
				// The CPF/CNPJ field is filled from the person's CNPJ property in either case.
				r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
				r.setNome(s.getPessoa().getNome());
				r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
				r.setPercCapitalTotal(s.getPercentualCapitalTotal());
				r.setPercCapitalVotante(s.getPercentualCapitalVotante());
				// Qualification 0 becomes "PF" and 1 becomes "PJ". Any other value, including a
				// null indicator that fails equals, becomes "FI".
				if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("0"))) {
					r.setIndicadorQualificacaoSoc("PF");
				} else {
					if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("1"))) {
						r.setIndicadorQualificacaoSoc("PJ");
					} else {
						r.setIndicadorQualificacaoSoc("FI");
					}
				}
				r.setValorDemaisRendimentos(s.getValorDemaisRendimentos());
				r.setValorJurosCapital(s.getValorJurosCapital());
				r.setValorRemuneracaoTrabalho(s.getValorRemuneracaoTrabalho());
				r.setValorIRRF(s.getValorIRRF());
				r.setValorLucrosDividendos(s.getValorLucroDividendos());
				blocoY.getRegistrosY600().add(r);
			}
		}
	}

	/**
	 * For regimes 8 and 9, it builds a reduced Y612 record from the same partner records that Y600
	 * uses.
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
		if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY620(vo)) {
		}
	}

	private boolean gerarBlocoY620(SpedEcf vo) {
		// Needs the affiliate-participations indicator set to 1 and a regime other than 8 or 9.
		// Y630 and Y640 have the same form with their own indicators.
		if ((vo.getIndicadorParticipacoesColigadas().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY630(vo)) {
		}
	}

	private boolean gerarBlocoY630(SpedEcf vo) {
		if ((vo.getIndicadorAdministradoraFundos().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY640(vo)) {
		}
	}

	private boolean gerarBlocoY640(SpedEcf vo) {
		if ((vo.getIndicadorParticipacaoConsorcios().shortValue() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY660(vo)) {
		} //vazio

	}

	private boolean gerarBlocoY660(SpedEcf vo) {
		// True when the special-situation code is 2, 3, 5 or 6. The indicator must be non-null.
		if ((vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")) || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("3")) || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")) || (vo.getIndicadorSituacaoEspecial()
				.getCodigo().equals("6"))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY665(vo)) {
		}

	}

	private boolean gerarBlocoY665(SpedEcf vo) {
		// A null accounting-difference flag gives false before the regime is checked. Otherwise
		// the flag must be 1 and the regime must be 8 or 9.
		if ((vo.getDiferencaContabilidade() != null) && (vo.getDiferencaContabilidade().shortValue() == 1) && ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For regimes 1 to 4, it copies the single other-information record for this regime into one
	 * Y671 line. The source object must be non-null.
	 */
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
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For regimes 5, 6 and 7, it copies the single other-information record for this regime into
	 * one Y672 line.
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
		if ((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("6")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each REFIS record produces one Y680 holding exactly one Y681 child. The Y680 carries the
	 * month and the Y681 carries the code, the description and the value.
	 */
	private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY680(vo)) {
			if (vo.getRegistrosY680() != null) {
				for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
					RegY680 r = new RegY680();
					// The month is written as DateUtil.monthFromDate returns it, without zero
					// padding.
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
		// Needs the REFIS option set to 1 and a regime other than 8 or 9. The single & evaluates
		// both regime tests, with the same result as &&. Y682 uses the same test.
		if ((vo.getOptanteRefis().shortValue() == 1) && (
				(!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				& (!vo.getFormaTributacaoLucro().getCodigo().equals("9")))) {
			return true;
		} else {
			return false;
		}
	}

	private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY682(vo)) {
		}
	}

	private boolean gerarBlocoY682(SpedEcf vo) {
		if ((vo.getOptanteRefis().shortValue() == 1) && (
				(!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				& (!vo.getFormaTributacaoLucro().getCodigo().equals("9")))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each PAES record becomes one Y690 with its month and gross revenue. Nothing is added when
	 * the source list is null.
	 */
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
		// Needs the PAES option set to 1; the value is unboxed, so it must be non-null.
		if (vo.getOptantePaes().shortValue() == 1) {
			return true;
		} else {
			return false;
		}
	}
}
