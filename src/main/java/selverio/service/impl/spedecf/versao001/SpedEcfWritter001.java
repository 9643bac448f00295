/*
 * Builds an ECF SPED text file by writing each block (0, C, E, J, K, L, M, N, P, T, U, X, Y and 9)
 * into its own temporary file, then concatenating those files in that fixed order into the target
 * file and deleting them. gerarArquivoSped drives the sequence, and the same ContadorRegistros
 * instance `cont` goes to every block writer, with block 9 written last. Each optional block is
 * gated by the profit taxation code, and for some blocks by the period code or declared
 * indicators. When a block does not apply or its query finds nothing, only its opening register
 * with the no-data flag and its closing register are written. Block K's K030 list is passed on to
 * blocks L and P, so K must be built before them. The class also holds direct writers for
 * registers of blocks I, J and 9, and a LinkedHashMap counter filled by contarRegistros and read
 * by the 9900 writer and getCounter.
 */
package selverio.service.impl.spedecf.versao001;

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
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.RegI050;
import selverio.service.impl.spedecf.versao002.model.RegI150;
import selverio.service.impl.spedecf.versao002.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao002.model.RegI250;
import selverio.service.impl.spedecf.versao002.model.RegI350;
import selverio.service.impl.spedecf.versao002.model.RegI355;
import selverio.service.impl.spedecf.versao002.model.RegJ005;
import selverio.service.impl.spedecf.versao002.model.RegJ100;
import selverio.service.impl.spedecf.versao002.model.RegJ150;
import selverio.service.impl.spedecf.versao002.model.RegJ800;
import selverio.service.impl.spedecf.versao001.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao001.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao001.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao001.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao002.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao002.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao002.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao001.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao001.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao001.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY611;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao001.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao001.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao001.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao001.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao001.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao001.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao001.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao001.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao001.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao001.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao001.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao001.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao001.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao001.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao001.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao001.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao001.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao001.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao001.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao001.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao001.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao001.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao002.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao001.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfWritter001 {

	/**
	 * File name that clearFile appends to the path it receives, after a separator, to locate the
	 * file it rewrites.
	 */
	private static final String SPED_ECF = "SPED_ECF.TXT";
	/**
	 * Maps register code to line count; a LinkedHashMap keeps insertion order, so
	 * createRegister9900 emits 9900 lines in the order contarRegistros put the keys.
	 */
	LinkedHashMap counter;
	/**
	 * Formatter for amounts, built from the default locale, so grouping and decimal symbols depend
	 * on that locale; the constructor fixes exactly two fraction digits.
	 */
	NumberFormat nf;

	String BANCO_CENTRAL = "01";
	String SUSEP = "02";
	String CVM = "03";
	String ANTT = "04";

	private static final TLogger logger = TLogger.get(SpedEcfWritter001.class);

	private SpedEcfFormat002 form = new SpedEcfFormat002();
	/**
	 * Every register line ends with CR LF, whatever the platform line separator is.
	 */
	private final String endOfRegister = "\r\n";
	private final char separator = '|';
	/**
	 * One instance shared by every block writer of a run, so whatever the writers record in it is
	 * still there when block 9 is written last.
	 */
	private ContadorRegistros cont = new ContadorRegistros();
	/**
	 * Opening-register flag passed when the block carries data (0); BLOCO_DADOS_NAO_INF (1) is
	 * passed when it carries none.
	 */
	private static final Integer BLOCO_DADOS_INF = 0;
	private static final Integer BLOCO_DADOS_NAO_INF = 1;

	/**
	 * A new writer starts with a fresh ContadorRegistros and an empty counter map, and a formatter
	 * with two fixed decimals, so 5 formats as "5,00" or "5.00" depending on locale.
	 */
	public SpedEcfWritter001() {
		cont = new ContadorRegistros();
		counter = new LinkedHashMap();

		nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	/**
	 * Generates the complete file into `file`, overwriting its contents. Database errors are
	 * rethrown as ExceptionService with the same message, and I/O errors as ExceptionService with
	 * a fixed message. An ExceptionService raised by a block writer passes through unchanged, and
	 * the temporary files already created for earlier blocks are then left on disk.
	 */
	public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
		PrintWriter pw = null;

		// The tax options are looked up through the Spring context by the company group of `vo`;
		// only block 0 uses them.
		OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
		try {

			// Blocks are built in file order. This matters for K before L and P, which need K's
			// K030 list, and for block 9, which is written last with the shared `cont`.
			File bloco0 = createWritterBloco0(vo, opcoesImpostos);
			File blocoC = createWritterBlocoC(vo);
			File blocoE = createWritterBlocoE(vo);
			File blocoJ = createWritterBlocoJ(vo);
			// Block K returns a map rather than a File because it also hands back the K030 records
			// it found.
			HashMap hashK = createWritterBlocoK(vo);
			File blocoK = (File) hashK.get("file");
			// Holds null whenever block K did not qualify or found no K030 records, because the
			// "regK030" key is then never put; blocks L and P receive that null.
			List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");
			File blocoL = createWritterBlocoL(vo, registrosK030);
			File blocoM = createWritterBlocoM(vo);
			File blocoN = createWritterBlocoN(vo);
			File blocoP = createWritterBlocoP(vo, registrosK030);
			File blocoT = createWritterBlocoT(vo);
			File blocoU = createWritterBlocoU(vo);
			File blocoX = createWritterBlocoX(vo);
			File blocoY = createWritterBlocoY(vo);
			File bloco9 = createWritterBloco9(vo);

			// The block files are copied into `file` in the argument order, which is the register
			// order of the final file.
			apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9);

		} catch (ExceptionDatabase ex) {
			logger.error(ex.getMessage());
			throw new ExceptionService(ex.getMessage());
		} catch (IOException ex) {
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

	private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
		wr.append("|I001");
		wr.append("|" + dadosInformados);
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Both field values are constants, so the output is always "|I010|G|3.00|" plus CR LF.
	 */
	private void createRegisterI010(PrintWriter wr) {
		wr.append("|I010");
		wr.append("|G");
		wr.append("|3.00");
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Each date is formatted by DateUtil.dateToStr and then passed through ClearUtil.refinaAll
	 * before being written as a field.
	 */
	private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
		wr.append("|I150");
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Writes one I155 balance line per element; every element must be a RegI155, or the cast
	 * fails.
	 */
	private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {

		// A null list writes nothing, while an empty list also writes nothing without any special
		// handling.
		if (saldos != null) {
			for (Object o : saldos) {
				RegI155 saldo = (RegI155) o;

				wr.append("|I155");
				wr.append("|" + saldo.getCodConta());
				// A missing cost-centre code becomes an empty field, so the line keeps its column
				// count.
				wr.append("|" + ((saldo.getCodCC() != null) ? saldo.getCodCC() : ""));
				// Amounts pass through formatValuesInSpedFormat, which drops signs and grouping
				// dots, so the balance direction is carried only by the separate indicator fields
				// written as they are.
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
				wr.append("|" + saldo.getIndSaldoInicial());
				wr.append("|" + formatValuesInSpedFormat(saldo.getValorDebito()));
				wr.append("|" + formatValuesInSpedFormat(saldo.getValorCredito()));
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoFinal()));
				wr.append("|" + saldo.getIndSaldoFinal());
				wr.append("|"); //separador
				wr.append(endOfRegister);
			}
		}
	}

	/**
	 * Writes each entry header followed at once by its own I250 lines, so the children sit
	 * directly under their parent in the file.
	 */
	private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {

		for (Object obj : lancamentos) {
			RegI200 r = (RegI200) obj;
			pw.append("|I200");
			pw.append("|" + r.getNumero());
			// The entry date uses the compact ddMMyyyy pattern, with no separators.
			pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
			pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
			// The numeric indicator is mapped by getIdentificacaoLancamentoSped, so 1 becomes "E"
			// and any other value becomes "N".
			pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
			pw.append("|"); //separador
			pw.append(endOfRegister);

			createRegisterI250(r.getRegI250(), pw);

		}
	}

	/**
	 * Writes one I250 line per entry item. The cost-centre position and the two positions after
	 * the debit/credit indicator are always left empty.
	 */
	private void createRegisterI250(List regI250, PrintWriter pw) {
		for (Object o : regI250) {
			RegI250 r = (RegI250) o;
			pw.append("|I250");
			pw.append("|" + r.getCodigoConta());
			pw.append("|");//---> centro de custo
			pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
			pw.append("|" + r.getIndDebCred());
			pw.append("|");
			pw.append("|");
			// Special characters in the history text are replaced, and any CR LF, CR or LF is
			// turned into a space, so a multi-line history cannot split one register across
			// several lines.
			pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
			pw.append("|");//--cod. participante
			pw.append("|"); //separador
			pw.append(endOfRegister);
		}

	}

	/**
	 * Each I350 line holds only the result date in ddMMyyyy and is followed directly by its I355
	 * children.
	 */
	private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		for (Object obj : lancamentos) {
			RegI350 r = (RegI350) obj;
			pw.append("|I350");
			pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
			pw.append("|");
			pw.append(endOfRegister);
			// Children are written inside the loop, so they follow their own I350 and not the last
			// one.
			createRegisterI355(r.getRegI355(), pw);
		}
	}

	/**
	 * Writes one I355 line per account, with an empty cost-centre field, the amount before closing
	 * and the indicator written as stored.
	 */
	private void createRegisterI355(List regI355, PrintWriter pw) {
		for (Object o : regI355) {
			RegI355 r = (RegI355) o;
			pw.append("|I355");
			pw.append("|" + r.getCodConta());
			pw.append("|");//--cod centro de custo
			pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
			pw.append("|" + r.getIndicadorLancamento());
			pw.append("|"); //separador
			pw.append(endOfRegister);
		}
	}

	private void createRegisterI990(Long numLinhas, PrintWriter wr) {
		wr.append("|I990");
		wr.append("|" + numLinhas);
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Block J opening line, using the same flag convention as I001.
	 */
	private void createRegisterJ001(int i, PrintWriter wr) {
		wr.append("|J001");
		wr.append("|" + i);
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * For each financial-statement period, writes its J005 line and then its J100 and J150
	 * children before moving to the next period.
	 */
	private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
		for (Object o : demonstracoesContabeis) {
			RegJ005 r = (RegJ005) o;
			wr.append("|J005");
			wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
			wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
			wr.append("|" + r.getTipoDemBalancete());
			wr.append("|"); //separador
			wr.append("|"); //vazio
			wr.append(endOfRegister);

			// J100 lines for this period must come before its J150 lines.
			createRegisterJ100(r.getRegJ100(), wr);
			createRegisterJ150(r.getRegJ150(), wr);
		}
	}

	/**
	 * Writes one J100 line per balance sheet entry: code, level, group indicator, description,
	 * total and balance indicator.
	 */
	private void createRegisterJ100(List regj100, PrintWriter wr) {
		for (Object o : regj100) {
			RegJ100 r = (RegJ100) o;
			wr.append("|J100");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			wr.append("|" + r.getIndicadorGrupoBalanco());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append("|"); //separador
			wr.append(endOfRegister);
		}
	}

	/**
	 * Writes one J150 line per income statement entry, with the same layout as J100 except that
	 * the group indicator is not written.
	 */
	private void createRegisterJ150(List regj150, PrintWriter wr) {
		for (Object o : regj150) {
			RegJ150 r = (RegJ150) o;
			wr.append("|J150");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append("|"); //separador
			wr.append(endOfRegister);
		}
	}

	/**
	 * Writes the closing term. The first field is the fixed text "TERMO DE ENCERRAMENTO", and the
	 * company name is taken from empresa.getPessoa().
	 */
	private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
		wr.append("|J900");
		wr.append("|" + "TERMO DE ENCERRAMENTO");
		wr.append("|" + numeroOrdem);
		wr.append("|" + natOperacao);
		wr.append("|" + empresa.getPessoa().getNome());
		wr.append("|" + qtdLinhas);
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Each signer is a HashMap keyed by the names read below; the values must already have the
	 * cast types (String, UnidadeFederativa, Date), or a ClassCastException is thrown.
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

			wr.append("|J930");
			wr.append("|" + nome);
			wr.append("|" + ClearUtil.refinaAll(cpf));
			wr.append("|" + funcao);
			wr.append("|" + codFuncao);
			// The CRC field is filled only when the function code equals "900", ignoring case, and
			// a CRC is present; otherwise the field is left empty.
			if (codFuncao.equalsIgnoreCase("900") && crc != null) {
				wr.append("|" + ClearUtil.refinaAll(crc));
			} else {
				wr.append("|");
			}
			// A blank or whitespace-only e-mail or phone becomes an empty field, so the column
			// positions stay fixed.
			if (email != null && email.trim().length() > 0) {
				wr.append("|" + email);
			} else {
				wr.append("|");
			}
			if (telefone != null && telefone.trim().length() > 0) {
				wr.append("|" + telefone);
			} else {
				wr.append("|");
			}
			if (uf != null) {
				wr.append("|" + uf.getSigla());
			} else {
				wr.append("|");
			}

			wr.append("|"); // vazio

			// The CRC validity date is written only when present, cleaned the same way as the
			// other dates.
			if (dataValidade != null) {
				wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
			} else {
				wr.append("|");
			}
			wr.append("|"); //separador
			wr.append(endOfRegister);
		}
	}

	/**
	 * Block J closing line with the given line count.
	 */
	private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
		wr.append("|J990");
		wr.append("|" + qtdLinhas);
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Block 9 opening line, with the flag written as given.
	 */
	private void createRegister9001(int i, PrintWriter wr) {
		wr.append("|9001");
		wr.append("|" + i);
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Emits one "|9900|code|count|" line per entry in counter, in insertion order.
	 */
	private void createRegister9900(PrintWriter wr) {
		Set keys = counter.keySet();
		for (Object obj : keys) {
			String reg = (String) obj;
			Long value = (Long) counter.get(obj);
			// Entries whose count is zero or less produce no line, for example "I030" when the
			// company has no commercial registry number.
			if (value > 0) {
				wr.append("|9900");
				wr.append("|" + reg);
				wr.append("|" + value);
				wr.append("|"); //separador
				wr.append(endOfRegister);
			}
		}
	}

	/**
	 * Writes the block 9 line total as given by the caller.
	 */
	private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
		wr.append("|9990");
		wr.append("|" + qtdLinhasBloco9);
		wr.append("|"); //separador
		wr.append(endOfRegister);

	}

	/**
	 * Writes the whole-file line total as given by the caller.
	 */
	private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
		wr.append("|9999");
		wr.append("|" + totalLinhasArquivo);
		wr.append("|"); //separador
		wr.append(endOfRegister);
	}

	/**
	 * Fills counter with the line count of every register type, keyed by code, in file order.
	 * count9900 goes up once for each key added before 9900. All lists must be non-null; J005 is
	 * passed only to the J005, J100 and J150 counters, and regJ800 is read only when the trial
	 * balance is generated and gerarBlocoJ800 equals 1.
	 */
	private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
		long count9900 = 0;

		// Registers that occur exactly once per file are recorded as 1L; list-backed ones use the
		// list size or a sum over the children.
		counter.put("0000", 1L); // 0
		count9900++;

		counter.put("0001", 1L); // 0
		count9900++;

		counter.put("0007", countOf0007(empresa)); // 0
		count9900++;

		counter.put("0990", 1L); // 0
		count9900++;

		counter.put("I001", 1L); // I
		count9900++;

		counter.put("I010", 1L); // I
		count9900++;

		counter.put("I030", countOfI030(empresa)); // I
		count9900++;

		counter.put("I050", new Long(contas.size())); // I
		count9900++;

		counter.put("I051", countOfI051(contas)); // I
		count9900++;

		counter.put("I052", countOfI052(contas)); // I
		count9900++;

		counter.put("I150", new Long(saldos.size())); // I
		count9900++;

		counter.put("I155", countOfI155(saldos)); // I
		count9900++;

		counter.put("I200", new Long(lancamentos.size())); // I
		count9900++;

		counter.put("I250", countOfI250(lancamentos)); // I
		count9900++;

		counter.put("I350", new Long(reg350355.size())); // I
		count9900++;

		counter.put("I355", countOfI350(reg350355)); // I
		count9900++;

		counter.put("I990", 1L); // I
		count9900++;

		counter.put("J001", 1L); // J
		count9900++;

		// The J005, J100 and J150 keys, and J800, are added only when a trial balance is
		// generated, so they are neither written by createRegister9900 nor counted in count9900
		// otherwise.
		if (gerarBalancete) {
			counter.put("J005", new Long(regJ005.size())); // J
			count9900++;

			counter.put("J100", countOfJ100(regJ005)); // J
			count9900++;

			counter.put("J150", countOfJ150(regJ005)); // J
			count9900++;
			
			// Compared as a Short, so only the value 1 enables J800; a null gerarBlocoJ800 would
			// fail here, but only when gerarBalancete is true.
			if(gerarBlocoJ800.equals((short) 1)){
				counter.put("J800", new Long(regJ800.size())); //J
				count9900++;
			}
		}

		counter.put("J900", 1L); // J
		count9900++;

		counter.put("J930", new Long(assinantes.size())); // J
		count9900++;

		counter.put("J990", 1L); // J
		count9900++;

		counter.put("9001", 1L); // 9
		count9900++;

		// The +3 covers the 9900 key itself and the 9990 and 9999 keys added after it. Without a
		// trial balance, 22 keys come before 9900, giving 25; with a trial balance and J800, 26
		// keys give 29.
		counter.put("9900", (count9900 + 3)); // 9
		counter.put("9990", 1L); // 9
		counter.put("9999", 1L); // 9
	}

	/**
	 * Counts the company's filled registrations: each non-blank ANTT, Central Bank, CVM and SUSEP
	 * number adds one. The state registration adds one when present and not "isento", ignoring
	 * case. For example, Central Bank and CVM filled with state registration "ISENTO" gives 2.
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
		// Unlike the four fields above, a blank state registration still counts here, because only
		// null and "isento" are excluded.
		if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
			qtdReg++;
		}

		return qtdReg;

	}

	/**
	 * Returns 1 when the commercial registry number is non-blank and 0 otherwise, so register I030
	 * is either written once or left out of 9900.
	 */
	private long countOfI030(Empresa empresa) {
		if (empresa.getEmpresaDados().getInscJuntaComercial() != null && empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Formats with nf and then drops every '.', '-' and '+' character. With a pt-BR default
	 * locale, 1234.5 becomes "1.234,50" and then "1234,50", and -10 becomes "10,00". With a locale
	 * whose decimal mark is '.', the decimal point is removed as well.
	 */
	private String formatValuesInSpedFormat(Double value) {
		String cadastroRefinado = "";
		String valueStr = nf.format(value);
		for (int i = 0; i < valueStr.length(); i++) {
			char carac = valueStr.charAt(i);
			if (carac != '.' && carac != '-' && carac != '+') {
				cadastroRefinado += String.valueOf(carac);
			}
		}
		return cadastroRefinado;
	}

	/**
	 * Sums the counter values whose key starts with the given prefix; a null prefix sums every
	 * entry. For example, with I050=3 and I051=5, the prefix "I05" gives 8.
	 */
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
	 * The count* helpers declare Object but return a boxed Long, which is what the (Long) casts in
	 * createRegister9900 and getCounter need. This one adds up the referenced plans of every
	 * account, skipping accounts with a null list.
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
	 * Sums the balance rows held under every monthly I150 period; a period whose list is null adds
	 * nothing.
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
	 * Sums the items of every entry, so two entries with 2 and 3 items give 5 I250 lines.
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
	 * Sums the I355 children across all I350 dates.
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
	 * Counts J100 and, below, J150 lines across all J005 periods, matching how createRegisterJ005
	 * nests them.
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
	 * With a month given, builds one period for it; with a null month, builds twelve periods,
	 * January to December of the year.
	 */
	private List getRegI150(Integer ano, Integer mes) {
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
	 * Builds one period, from the first to the last day of the given month.
	 */
	private RegI150 getVoRegI150(Integer mes, Integer ano) {
		RegI150 r = new RegI150();
		r.setDataIn(getDataIn(ano, mes));
		r.setDataFim(getDataFim(ano, mes));
		return r;
	}

	/**
	 * Starts from a calendar set to now and replaces only year, month and day, so the time-of-day
	 * fields keep the current clock time. A null month is treated as January; MONTH is zero-based,
	 * hence mes - 1.
	 */
	private Date getDataIn(Integer ano, Integer mes) {
		GregorianCalendar g = new GregorianCalendar();
		g.set(GregorianCalendar.YEAR, ano);
		if (mes == null) {
			mes = 01;
		}
		g.set(GregorianCalendar.MONTH, mes - 1);
		g.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}

	/**
	 * A null month is treated as December. The day count is picked per month, and February uses
	 * GregorianCalendar.isLeapYear, so month 2 of a leap year ends on day 29. The result is parsed
	 * back from a text date.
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
		// The month is zero-padded to two digits, so 4 becomes "04" and 11 stays "11".
		String mesCorreto;
		if (mes < 10) {
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}
		// For month 4 this parses "30/04/" followed by the year through DateUtil.strToDate.
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	/**
	 * Rewrites the file found at the given path plus File.separator plus SPED_ECF, so the argument
	 * is treated as a directory. Empty lines are dropped, special characters are replaced in each
	 * kept line, and every line is ended with CR LF. An IOException is reported with a fixed
	 * message.
	 */
	private void clearFile(String diretorioArquivo) throws IOException {
		FileReader arquivo = null;
		PrintWriter pw = null;
		File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
		StringBuffer stringBuffer = new StringBuffer();
		try {
			arquivo = new FileReader(novoArquivo);
			BufferedReader buffer = new BufferedReader(arquivo);
			// The whole content is read into memory before the same file is reopened for writing,
			// because opening the FileOutputStream truncates the file.
			while (buffer.ready()) {
				String line = buffer.readLine();
				// Empty lines are skipped, so the rewritten file has no blank lines.
				if (!line.isEmpty()) {
					stringBuffer.append(ToolString.substituiCaractereEspecial(line));
					stringBuffer.append("\r\n");
				}
			}
			// The file is rewritten in the platform default charset, not in the charset it was
			// read with.
			OutputStream os = new FileOutputStream(novoArquivo);
			OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
			pw = new PrintWriter(osw);
			pw.append(stringBuffer);

		} catch (IOException ex) {
			ex.printStackTrace();
			throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
		} finally {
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

	/**
	 * Each J800 line wraps the stored file content between "|J800|" and the end marker
	 * "|J800FIM|". The content is written as it is, so any line breaks inside it remain between
	 * the markers.
	 */
	private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
		for (Object obj: regJ800) {
			RegJ800 r = (RegJ800) obj;
			String conteudo = r.getConteudoArquivo();
			pw.append("|J800");
			pw.append("|" + conteudo);
			pw.append("|J800FIM|");
			pw.append(endOfRegister);
		}
	}

	/**
	 * Maps the entry kind to its one-letter code: 1 gives "E", and null or any other value gives
	 * "N".
	 */
	public static String getIdentificacaoLancamentoSped(Integer flag) {
		if (flag != null) {
			return ((flag.equals(1) ? "E" : "N"));
		}
		return "N";
	}

	/**
	 * Returns "S" for 1 and "N" for any other value.
	 */
	private String getSimOrNao(Short valor) {
		if (valor == 1) {
			return "S";
		} else {
			return "N";
		}
	}

	/**
	 * Block 0 always carries data. Its registers are written in fixed order (0000, 0001 with the
	 * data flag, 0010, 0020, 0030, 0035 with the tax options, 0930 signers, then 0990), all
	 * recording into the shared `cont`.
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
	 * Block C is always written empty: the opening register gets the no-data flag and is followed
	 * directly by the closing register.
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
	 * Block E is always written empty, in the same way as block C.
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
	 * Block J carries the chart of accounts only when validarFormasTributacao accepts the
	 * taxation; otherwise only J001 with the no-data flag and J990 are written.
	 */
	private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
		File f = File.createTempFile("sped_bloco_j", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoJ w = new UtilWritterBlocoJ();

		// The query covers the file's start and end dates.
		if (validarFormasTributacao(vo)) {
			UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
			BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
			// A missing or empty chart of accounts aborts the whole generation with an
			// ExceptionService, instead of writing block J as empty.
			if(blocoJ.getPlanoContas() == null || blocoJ.getPlanoContas().isEmpty()){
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
	 * Returns a map holding the block file under "file", plus the K030 list under "regK030" when
	 * records were found. gerarArquivoSped reads both keys.
	 */
	private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
		HashMap h = new HashMap();

		File f = File.createTempFile("sped_bloco_k", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoK w = new UtilWritterBlocoK();

		if (validarFormasTributacao(vo)) {
			UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
			BlocoK blocoK = consulta.gerarBlocoK030(vo);
			// When no K030 registers are found, K001 is written as having no data and "regK030" is
			// not put in the map. K990 is still written.
			if (blocoK.getRegistrosK030() == null || blocoK.getRegistrosK030().isEmpty()) {
				w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
				

			} else {
				w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);
				h.put("regK030", blocoK.getRegistrosK030());
			}
		} else {
			w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
		}
		w.writterRegisterK990(p, cont);

		p.flush();
		p.close();

		// "file" is put on every path, so the caller's cast of that key never sees null.
		h.put("file", f);

		return h;
	}

	/**
	 * Receives block K's K030 list, which can be null, and passes it to the L030 query as it is.
	 */
	private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_l", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoL w = new UtilWritterBlocoL();

		// L, M and N use the same rule: only taxation codes "1" to "4". When they qualify but the
		// query returns nothing, the opening register is written as having no data, then the
		// closing one.
		if (gerarBlocoL(vo)) {
			UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
			BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);

			if (blocoL.getRegistrosL030() == null || blocoL.getRegistrosL030().isEmpty()) {
				w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);
			} else {
				w.writterRegisterL001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterL030(blocoL.getRegistrosL030(), p, cont);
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
	 * M001 is flagged as having data when at least one of the M010 and M030 lists has entries;
	 * both lists are then handed to the writer, M010 first.
	 */
	private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_m", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoM w = new UtilWritterBlocoM();

		if (gerarBlocoM(vo)) {
			UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
			BlocoM blocoM = consulta.gerarBlocoM(vo);
			if ((blocoM.getRegistrosM030() == null || blocoM.getRegistrosM030().isEmpty()) && (blocoM.getRegistrosM010() == null || blocoM.getRegistrosM010().isEmpty())) {
				w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);
			} else {
				w.writterRegisterM001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterM010(blocoM.getRegistrosM010(), p, cont);
				w.writterRegisterM030(blocoM.getRegistrosM030(), p, cont);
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
	 * Same structure as block L, built from the N030 query.
	 */
	private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_n", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoN w = new UtilWritterBlocoN();

		if (gerarBlocoN(vo)) {
			UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
			BlocoN blocoN = consulta.gerarBlocoN(vo);
			if (blocoN.getRegistrosN030() == null || blocoN.getRegistrosN030().isEmpty()) {
				w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);
			} else {
				w.writterRegisterN001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterN030(blocoN.getRegistrosN030(), p, cont);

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
	 * Also receives K's K030 list, which can be null, and passes it to the P030 query.
	 */
	private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_p", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoP w = new UtilWritterBlocoP();

		// gerarBlocoP requires taxation code 3, 4, 5 or 7 together with period code "P".
		if (gerarBlocoP(vo)) {
			UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
			BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);
			if (blocoP.getRegistrosP030() == null || blocoP.getRegistrosP030().isEmpty()) {
				w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
			} else {
				w.writterRegisterP001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterP030(blocoP.getRegistrosP030(), p, cont);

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
	 * Built from the T030 query; gerarBlocoT requires code 2, 4, 6 or 7 together with period code
	 * "A".
	 */
	private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_t", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoT w = new UtilWritterBlocoT();

		if (gerarBlocoT(vo)) {
			UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
			BlocoT blocoT = consulta.gerarBlocoT030(vo);
			if (blocoT.getRegistrosT030() == null || blocoT.getRegistrosT030().isEmpty()) {
				w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);
			} else {
				w.writterRegisterT001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterT030(blocoT.getRegistrosT030(), p, cont);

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
	 * Built from the U030 query, only for taxation codes 8 and 9.
	 */
	private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_u", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoU w = new UtilWritterBlocoU();

		if (gerarBlocoU(vo)) {
			UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
			BlocoU blocoU = consulta.gerarBlocoU030(vo);
			if (blocoU.getRegistrosU030() == null || blocoU.getRegistrosU030().isEmpty()) {
				w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);
			} else {
				w.writterRegisterU001(BLOCO_DADOS_INF, p, cont);
				w.writterRegisterU030(blocoU.getRegistrosU030(), p, cont);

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
	 * Each criarRegisterX* call can fill one list on blocoX according to its own gerarBlocoX*
	 * rule; then X001, the six lists X280 to X340 and X990 are written.
	 */
	private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
		File f = File.createTempFile("sped_bloco_x", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoX w = new UtilWritterBlocoX();
		UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
		BlocoX blocoX = new BlocoX();

		// Of these calls, only the ones for X291, X292, X300, X320 and X340 set a list on blocoX.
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

		// The data flag depends only on X280, X291, X292, X300, X320 and X340, and these six are
		// the only lists written.
		if (blocoX.getRegistrosX280().isEmpty() && blocoX.getRegistrosX291().isEmpty() && blocoX.getRegistrosX292().isEmpty() && blocoX.getRegistrosX300().isEmpty() && blocoX.getRegistrosX320().isEmpty() && blocoX.getRegistrosX340().isEmpty()) {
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
	 * Same pattern as block X: the criarRegisterY* calls fill lists on blocoY, and then Y001, the
	 * filled lists and Y990 are written.
	 */
	private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
		// createTempFile adds a unique part to the prefix, so sharing the "sped_bloco_x" prefix
		// with block X does not make the two files collide.
		File f = File.createTempFile("sped_bloco_x", ".txt");
		PrintWriter p = new PrintWriter(f);

		UtilWritterBlocoY w = new UtilWritterBlocoY();
		UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
		BlocoY blocoY = new BlocoY();

		// Call order matters for Y600, Y611 and Y612, which all read vo.getRegistrosY600() and add
		// to blocoY's own lists.
		criarRegisterY520(vo, blocoY, consulta);
		criarRegisterY540(vo, blocoY, consulta);
		criarRegisterY550(vo, blocoY, consulta);
		criarRegisterY560(vo, blocoY, consulta);
		criarRegisterY570(vo, blocoY, consulta);
		criarRegisterY580(vo, blocoY, consulta);
		criarRegisterY590(vo, blocoY, consulta);
		criarRegisterY600(vo, blocoY, consulta);
		criarRegisterY611(vo, blocoY, consulta);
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

		// Y001 is flagged as having data when any one of the eleven written lists (Y520, Y540,
		// Y550, Y570, Y600, Y611, Y612, Y671, Y672, Y680, Y690) is non-null and non-empty.
		if ((blocoY.getRegistrosY520() != null && !blocoY.getRegistrosY520().isEmpty()) || (blocoY.getRegistrosY540() != null && !blocoY.getRegistrosY540().isEmpty()) || (blocoY.getRegistrosY550() != null && !blocoY.getRegistrosY550().isEmpty()) || (blocoY.getRegistrosY570() != null && !blocoY.getRegistrosY570().isEmpty()) || (blocoY.getRegistrosY600() != null && !blocoY.getRegistrosY600().isEmpty()) || (blocoY.getRegistrosY611() != null && !blocoY.getRegistrosY611().isEmpty()) || (blocoY.getRegistrosY612() != null && !blocoY.getRegistrosY612().isEmpty()) || (blocoY.getRegistrosY671() != null && !blocoY.getRegistrosY671().isEmpty()) || (blocoY.getRegistrosY672() != null && !blocoY.getRegistrosY672().isEmpty()) || (blocoY.getRegistrosY680() != null && !blocoY.getRegistrosY680().isEmpty()) || (blocoY.getRegistrosY690() != null && !blocoY.getRegistrosY690().isEmpty())) {
			w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
			w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
			w.writterRegisterY540(blocoY.getRegistrosY540(), p, cont);
			w.writterRegisterY550(blocoY.getRegistrosY550(), p, cont);
			w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
			w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
			w.writterRegisterY611(blocoY.getRegistrosY611(), p, cont);
			w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
			w.writterRegisterY671(blocoY.getRegistrosY671(), p, cont);
			w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
			// Y680 and its nested Y681 lines are written together by one writer call, keeping each
			// child under its parent.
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
	 * Written last, so the shared `cont` has been passed through every other block before 9001,
	 * 9900 (with the file version from `vo`), 9990 and 9999 are written.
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
	 * Opening the FileOutputStream truncates `file`, so the result holds only the concatenated
	 * blocks, in argument order. The temporary files are deleted only after every copy has
	 * succeeded.
	 */
	private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX, File blocoY, File bloco9) throws IOException {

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
		copy(blocoT, out);
		copy(blocoU, out);
		copy(blocoX, out);
		copy(blocoY, out);
		copy(bloco9, out);

		// File.delete return values are not checked, so a temporary file that cannot be removed
		// stays on disk without an error.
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
	 * Streams src into out through a 1 KB buffer and closes only the input; the caller owns out
	 * and closes it.
	 */
	void copy(File src, OutputStream out) throws IOException {
		InputStream in = new FileInputStream(src);

		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of file, which ends the loop.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}

		in.close();

	}

	/**
	 * Builds directory + separator + "sped_ecf" + start date + "_" + end date + ".txt", with both
	 * dates in dd_MM_yyyy; there is no separator between "sped_ecf" and the start date.
	 */
	private File getFilePath(String directory, Date dateIn, Date dateFim) {
		String fileName = "sped_ecf";
		String dtIn = DateUtil.dateToStr(dateIn, "dd_MM_yyyy");
		String dtFim = DateUtil.dateToStr(dateFim, "dd_MM_yyyy");
		File f = new File(directory + File.separatorChar + fileName + dtIn + "_" + dtFim + ".txt");
		return f;
	}

	/**
	 * Taxation codes "1" to "4" always qualify. Codes "5", "7", "8" and "9" qualify only when the
	 * bookkeeping type is present with code "C". Any other code, such as "6", never qualifies; for
	 * example, code "7" with bookkeeping type "L" gives false. Codes are compared as strings.
	 */
	private boolean validarFormasTributacao(SpedEcf vo) {
		if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
			return true;
		}

		// A null bookkeeping type short-circuits to false here instead of failing.
		if ((vo.getFormaTributacaoLucro().getCodigo().equals("5")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("7")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("8") 
				|| vo.getFormaTributacaoLucro().getCodigo().equals("9"))
				&& vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("C")) {
			return true;
		}
		return false;
	}

	/**
	 * Blocks L, M and N share this same code set, so they are always generated or skipped
	 * together.
	 */
	private Boolean gerarBlocoL(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4"));
	}

	private Boolean gerarBlocoM(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4"));
	}

	private Boolean gerarBlocoN(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4"));

	}

	/**
	 * Both conditions must hold: code 5 with period "A" gives false, and code 5 with period "P"
	 * gives true.
	 */
	private Boolean gerarBlocoP(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("5")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("7"))
				&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"));
	}

	/**
	 * Both conditions must hold. Codes 4 and 7 appear in both this rule and the block P rule, but
	 * the period code decides: "A" selects T and "P" selects P.
	 */
	private Boolean gerarBlocoT(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("6")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("7"))
				&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"));
	}

	/**
	 * Only codes 8 and 9, which the rules for blocks L, M and N exclude.
	 */
	private Boolean gerarBlocoU(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX280(vo)) {

		}
	}

	/**
	 * True in two cases: a code from 1 to 4 with the exploitation-profit indicator equal to 1, or
	 * code 5 or 7 with both the REFIS option and the reduction/exemption indicator equal to 1. For
	 * example, code 7 with REFIS 1 and reduction 0 gives false.
	 */
	private boolean gerarBlocoX280(SpedEcf vo) {
		return (((vo.getFormaTributacaoLucro().getCodigo().equals("1")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("2")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("3")
				|| vo.getFormaTributacaoLucro().getCodigo().equals("4"))
				&& vo.getIndicadorLucroExploracao() == 1))
				|| ((
				(vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
				&& vo.getOptanteRefis() == 1
				&& vo.getIndicadorReducaoIsencaoImposto() == 1);
	}

	/**
	 * Fills X291 from the database query only when both foreign-operation indicators below equal
	 * 1; otherwise the list is left as BlocoX holds it.
	 */
	private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX291(vo)) {
			blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
		}
	}

	/**
	 * Requires both the foreign-operations and the linked-party indicators; X300 and X320 use this
	 * same rule.
	 */
	private boolean gerarBlocoX291(SpedEcf vo) {
		return (vo.getIndicadorOperacoesExterior() == 1 && vo.getIndicadorOperacaoVinculada() == 1);
	}

	private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX292(vo)) {
			blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
		}
	}

	/**
	 * Looser than the X291 rule: the foreign-operations indicator alone is enough.
	 */
	private boolean gerarBlocoX292(SpedEcf vo) {
		return vo.getIndicadorOperacoesExterior() == 1;
	}

	private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX300(vo)) {
			blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
		}
	}

	private boolean gerarBlocoX300(SpedEcf vo) {
		return vo.getIndicadorOperacoesExterior() == 1 && vo.getIndicadorOperacaoVinculada() == 1;
	}

	private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX320(vo)) {
			blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
		}
	}

	private boolean gerarBlocoX320(SpedEcf vo) {
		return vo.getIndicadorOperacoesExterior() == 1 && vo.getIndicadorOperacaoVinculada() == 1;
	}

	private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX340(vo)) {
			blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
		}
	}

	/**
	 * Driven only by the foreign-holdings indicator, whatever the taxation code.
	 */
	private boolean gerarBlocoX340(SpedEcf vo) {
		return vo.getIndicadorParticipacoesExterior() == 1;
	}

	private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX352(vo)) {

		}
	}

	/**
	 * X352 to X366 share this rule: foreign holdings declared and a taxation code other than 5, 8
	 * and 9.
	 */
	private boolean gerarBlocoX352(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesExterior() == 1)
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX353(vo)) {

		}
	}

	private boolean gerarBlocoX353(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesExterior() == 1)
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX354(vo)) {

		}
	}

	private boolean gerarBlocoX354(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesExterior() == 1)
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX355(vo)) {

		}
	}

	private boolean gerarBlocoX355(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesExterior() == 1)
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX356(vo)) {

		}
	}

	private boolean gerarBlocoX356(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesExterior() == 1)
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX366(vo)) {

		}
	}

	private boolean gerarBlocoX366(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesExterior() == 1)
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
				&& (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX390(vo)) {

		}
	}

	/**
	 * Only codes 8 and 9 satisfy this rule.
	 */
	private boolean gerarBlocoX390(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("8")
				|| (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
	}

	private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX400(vo)) {

		}
	}

	/**
	 * X400 and X410 share the e-commerce indicator rule.
	 */
	private boolean gerarBlocoX400(SpedEcf vo) {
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

	/**
	 * True when royalties were either paid or received.
	 */
	private boolean gerarBlocoX420(SpedEcf vo) {
		return vo.getIndicadorRoyaltiesPagos() == 1 || vo.getIndicadorRoyaltiesRecebidos() == 1;
	}

	private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX430(vo)) {

		}
	}

	private boolean gerarBlocoX430(SpedEcf vo) {
		return vo.getIndicadorRendimentosServicos() == 1;
	}

	private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX450(vo)) {

		}
	}

	private boolean gerarBlocoX450(SpedEcf vo) {
		return vo.getIndicadorPagamentosRemessas() == 1;
	}

	private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX460(vo)) {

		}
	}

	private boolean gerarBlocoX460(SpedEcf vo) {
		// X460 to X510 each combine their own indicator with excluding codes 8 and 9.
		return vo.getIndicadorInovacaoTecnologica() == 1 && !vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX470(vo)) {

		}
	}

	private boolean gerarBlocoX470(SpedEcf vo) {
		return vo.getIndicadorCapacitacaoInformatica() == 1 && !vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX480(vo)) {

		}
	}

	private boolean gerarBlocoX480(SpedEcf vo) {
		return vo.getIndicadorPessoaJuridicaHabilitada() == 1 && !vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX490(vo)) {

		}
	}

	private boolean gerarBlocoX490(SpedEcf vo) {
		return vo.getIndicadorPoloIndustrial() == 1 && !vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX500(vo)) {

		}
	}

	private boolean gerarBlocoX500(SpedEcf vo) {
		return vo.getIndicadorZonaProcExportacao() == 1 && !vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
		if (gerarBlocoX510(vo)) {

		}
	}

	private boolean gerarBlocoX510(SpedEcf vo) {
		return vo.getIndicadorAreaLivreComercio() == 1 && !vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	/**
	 * Converts the declared foreign payments and receipts into RegY520 records. It runs only when
	 * the receipts or payments indicator is 1 and the list is present; a null list leaves Y520
	 * unset on blocoY.
	 */
	private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY520(vo) && vo.getRegistrosY520() != null) {
			List<RegY520> registrosY520 = new ArrayList<RegY520>();
			
			for (SecfPagRecExterior s : vo.getRegistrosY520()) {
				RegY520 r = new RegY520();

				// Type 0 becomes "P", and any other value becomes "R".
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

	/**
	 * Either indicator equal to 1 is enough.
	 */
	private boolean gerarBlocoY520(SpedEcf vo) {
		return vo.getIndicadorRecebimentosExterior() == 1 || vo.getIndicadorPagtoExterior() == 1;
	}

	/**
	 * Y540 is always queried, with no taxation-code or indicator gate.
	 */
	private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
	}

	private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY550(vo)) {
			blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
		}
	}

	/**
	 * Requires the export-sales indicator and a taxation code other than 8 and 9.
	 */
	private boolean gerarBlocoY550(SpedEcf vo) {
		return vo.getIndicadorVendasExportacao() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
	}

	private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY560(vo)) {

		}
	}

	private boolean gerarBlocoY560(SpedEcf vo) {
		return (vo.getIndicadorComercialExportadora() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	/**
	 * Maps each IRRF/CSLL statement row into a RegY570, copying the counterpart's CNPJ and name
	 * from its Pessoa and the withholding code.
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

				// The public-body flag 1 becomes "S", and any other value becomes "N".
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

	/**
	 * Gated only by the taxation code, excluding 8 and 9.
	 */
	private boolean gerarBlocoY570(SpedEcf vo) {
		return (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY580(vo)) {

		}
	}

	private boolean gerarBlocoY580(SpedEcf vo) {
		return (vo.getIndicadorDoacoesCampanhas() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY590(vo)) {

		}
	}

	private boolean gerarBlocoY590(SpedEcf vo) {
		return vo.getIndicadorAtivosExterior() == 1;
	}

	/**
	 * Not gated by the taxation code: every partner listed in vo becomes a Y600 added to blocoY's
	 * own list. The partner document is always read from the CNPJ field of the complement.
	 */
	private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if ((vo.getRegistrosY600() != null) && !(vo.getRegistrosY600().isEmpty())) {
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
				// Qualification 0 gives "PF", 1 gives "PJ", and any other value gives "FI".
				if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("0"))) {
					r.setIndicadorQualificacaoSoc("PF");
				} else if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("1"))) {
					r.setIndicadorQualificacaoSoc("PJ");
				} else {
					r.setIndicadorQualificacaoSoc("FI");
				}
				// Appends to the list BlocoY returns, so the result depends on BlocoY providing a
				// non-null list.
				blocoY.getRegistrosY600().add(r);
			}
		}
	}

	/**
	 * Reuses the Y600 partner list to build income records, for taxation codes other than 8 and 9.
	 */
	private void criarRegisterY611(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY611(vo)) {
			if ((vo.getRegistrosY600() != null) && !(vo.getRegistrosY600().isEmpty())) {
				for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {
					RegY611 r = new RegY611();
					r.setPais(s.getPais().getCodigo());
					r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
					r.setNome(s.getPessoa().getNome());
					r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
					r.setValorDemaisRendimentos(s.getValorDemaisRendimentos());
					r.setValorJurosCapital(s.getValorJurosCapital());
					r.setValorRemuneracaoTrabalho(s.getValorRemuneracaoTrabalho());
					r.setValorIRRF(s.getValorIRRF());
					r.setValorLucrosDividendos(s.getValorLucroDividendos());
					// Only 0 gives "PF"; every other value, including the one that Y600 maps to
					// "FI", gives "PJ".
					if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("0"))) {
						r.setIndicadorPessoaFisicaJuridica("PF");
					} else {
						r.setIndicadorPessoaFisicaJuridica("PJ");
					}
					blocoY.getRegistrosY611().add(r);
				}
			}
		}
	}

	/**
	 * Exact complement of the Y612 rule, so a run produces Y611 or Y612 records from the partners,
	 * never both.
	 */
	private boolean gerarBlocoY611(SpedEcf vo) {
		return (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	/**
	 * Builds a shorter partner income record from the same partner list, without country, interest
	 * on capital or dividends.
	 */
	private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY612(vo)) {
			if ((vo.getRegistrosY600() != null) && !(vo.getRegistrosY600().isEmpty())) {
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

	/**
	 * Only codes 8 and 9.
	 */
	private boolean gerarBlocoY612(SpedEcf vo) {
		return (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY620(vo)) {

		}
	}

	private boolean gerarBlocoY620(SpedEcf vo) {
		return (vo.getIndicadorParticipacoesColigadas() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY630(vo)) {

		}
	}

	private boolean gerarBlocoY630(SpedEcf vo) {
		return (vo.getIndicadorAdministradoraFundos() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY640(vo)) {

		}
	}

	private boolean gerarBlocoY640(SpedEcf vo) {
		return (vo.getIndicadorParticipacaoConsorcios() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
	}

	private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY660(vo)) {

		}
	}

	/**
	 * Compares the special-situation code as text against "2", "3", "5" and "6".
	 */
	private boolean gerarBlocoY660(SpedEcf vo) {
		return (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")) ||
				(vo.getIndicadorSituacaoEspecial().getCodigo().equals("3")) ||
				(vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")) ||
				(vo.getIndicadorSituacaoEspecial().getCodigo().equals("6"));
	}

	private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY665(vo)) {

		}
	}

	/**
	 * A null difference flag gives false before the comparison, and the rule also requires code 8
	 * or 9.
	 */
	private boolean gerarBlocoY665(SpedEcf vo) {
		return (vo.getDiferencaContabilidade() != null && vo.getDiferencaContabilidade() == 1) && ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
	}

	/**
	 * Copies the single set of other real-profit information from vo into one RegY671.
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

	/**
	 * Codes "1" to "4", the same set used for blocks L, M and N.
	 */
	private boolean gerarBlocoY671(SpedEcf vo) {
		return  (vo.getFormaTributacaoLucro().getCodigo().equals("1")) || 
				(vo.getFormaTributacaoLucro().getCodigo().equals("2")) || 
				(vo.getFormaTributacaoLucro().getCodigo().equals("3")) || 
				(vo.getFormaTributacaoLucro().getCodigo().equals("4"));
	}

	/**
	 * Copies the single set of other presumed-profit information from vo into one RegY672.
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

	/**
	 * Codes 5, 6 and 7, so Y671 and Y672 never both apply.
	 */
	private boolean gerarBlocoY672(SpedEcf vo) {
		return  (vo.getFormaTributacaoLucro().getCodigo().equals("5")) ||
				(vo.getFormaTributacaoLucro().getCodigo().equals("6")) ||
				(vo.getFormaTributacaoLucro().getCodigo().equals("7"));
	}

	/**
	 * Each REFIS row becomes one Y680 carrying exactly one Y681 child; two rows for the same month
	 * therefore give two Y680 records.
	 */
	private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY680(vo) && vo.getRegistrosY680() != null) {
			for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
				RegY680 r = new RegY680();
				// The month comes from DateUtil.monthFromDate and is written through toString, so
				// it is not zero-padded.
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

	/**
	 * Requires the REFIS option to be 1 and a taxation code other than 8 and 9; Y682 uses the same
	 * rule.
	 */
	private boolean gerarBlocoY680(SpedEcf vo) {
		return vo.getOptanteRefis() == 1 && (((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))));
	}

	private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY682(vo)) {

		}
	}

	private boolean gerarBlocoY682(SpedEcf vo) {
		return vo.getOptanteRefis() == 1 && (((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))));
	}

	/**
	 * Each PAES row becomes one Y690 holding its month and gross revenue value, appended to
	 * blocoY's list.
	 */
	private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
		if (gerarBlocoY690(vo) && vo.getRegistrosY690() != null) {
			for (SecfInfOptantePaes s : vo.getRegistrosY690()) {
				RegY690 r = new RegY690();
				Integer mes = DateUtil.monthFromDate(s.getPeriodo());
				r.setMes(mes.toString());
				r.setValorReceitaBruta(s.getValor());
				blocoY.getRegistrosY690().add(r);
			}
		}
	}

	/**
	 * True only when the PAES option equals 1.
	 */
	private boolean gerarBlocoY690(SpedEcf vo) {
		if(vo.getOptantePaes() == 1){
			return true;
		}
		return false;
	}

}
