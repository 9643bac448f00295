/*
 * Builds an SPED ECF text file by writing each block (0, C, E, J, K, L, M, N, P, Q, T, U, X, Y and
 * 9) to its own temporary file and then concatenating them into the target file. gerarArquivoSped
 * drives the run: it loads tax options for the company group, calls each createWritterBloco*
 * method in a fixed order, hands block K's K030 records to blocks L and P, and copies the
 * temporary files in register order. A single ContadorRegistros instance is passed to every block
 * writer, and block 9 is built after all the others. Predicates over the profit taxation code, the
 * period code, the bookkeeping type and Short indicator flags on the SpedEcf decide which blocks
 * carry data. The class also has helpers that print I, J and 9 registers directly to a
 * PrintWriter, tally them in an insertion-ordered map, format amounts and derive monthly date
 * ranges.
 */
package selverio.service.impl.spedecf.versao005;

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
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao005.model.RegI050;
import selverio.service.impl.spedecf.versao005.model.RegI150;
import selverio.service.impl.spedecf.versao005.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao005.model.RegI250;
import selverio.service.impl.spedecf.versao005.model.RegI350;
import selverio.service.impl.spedecf.versao005.model.RegI355;
import selverio.service.impl.spedecf.versao005.model.RegJ005;
import selverio.service.impl.spedecf.versao005.model.RegJ100;
import selverio.service.impl.spedecf.versao005.model.RegJ150;
import selverio.service.impl.spedecf.versao005.model.RegJ800;
import selverio.service.impl.spedecf.versao006.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao006.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao005.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao006.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao006.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao006.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao005.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao005.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao006.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao005.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao005.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao005.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao005.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao005.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao005.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao005.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao005.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao005.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao005.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao005.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao005.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao005.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao005.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao005.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao005.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao005.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao005.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao005.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao005.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao005.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao005.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao005.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao005.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao005.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * Instances hold mutable state in cont and counter. No method here resets either one, so anything
 * recorded in them stays for later calls on the same instance.
 */
public class SpedEcfWritter005 {

    /**
     * File name that clearFile joins, with the platform separator, to the directory path it
     * receives.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";
    /**
     * Raw map from register code to Long count. Its insertion order is the order of the 9900 lines
     * that createRegister9900 prints. Putting a key that is already present replaces the count but
     * keeps the key's original position.
     */
    LinkedHashMap counter;

    /**
     * Locale-default number format that the constructor fixes at exactly two fraction digits.
     * formatValuesInSpedFormat then strips dots and signs from its output.
     */
    NumberFormat nf;
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedEcfWritter005.class);
    private SpedEcfFormat005 form = new SpedEcfFormat005();
    /**
     * CRLF terminator that clearFile appends after each rebuilt line. The register helpers write
     * the same two characters as literals.
     */
    private final String endOfRegister = "\r\n";
    private final char separator = '|';

    /**
     * Shared register counter that every UtilWritter* call receives. The constructor replaces the
     * instance made by this initializer.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Indicator passed to each block's opening *001 writer when the block has records.
     * createRegisterI001 shows the format, writing the value verbatim as "|I001|0|".
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    /**
     * Indicator passed to the *001 writers when a block is emitted without detail records, leaving
     * only the opening and closing registers.
     */
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * Sets up an empty counter, a fresh ContadorRegistros and a two-decimal number format. The
     * format follows the JVM default locale, so grouping and decimal characters depend on where
     * the code runs.
     */
    public SpedEcfWritter005() {
	this.cont = new ContadorRegistros();
	this.counter = new LinkedHashMap();
	this.nf = NumberFormat.getNumberInstance();
	this.nf.setMaximumFractionDigits(2);
	this.nf.setMaximumFractionDigits(2);
	// A minimum of two fraction digits makes whole amounts print with two zero decimals. Under a
	// Brazilian Portuguese default locale, 7 becomes "7,00".
	this.nf.setMinimumFractionDigits(2);
    }

    /**
     * Generates each block into a temporary file and then writes them all into file. Blocks are
     * created in this order and share cont, so the counter has passed through every earlier writer
     * by the time block 9 is written. Database failures become ExceptionService carrying the
     * original message. I/O failures become ExceptionService with a fixed message.
     * ExceptionService raised inside a block creator propagates unchanged.
     */
    public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
	PrintWriter pw = null;
	// Tax options come from the application context, looked up by the company group of vo. Only
	// block 0 uses them, for register 0035.
	OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
	try {
            // Block 0 opens the file and is always written with data, so it comes first.
            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
	    File blocoC = createWritterBlocoC(vo);
	    File blocoE = createWritterBlocoE(vo);
	    File blocoJ = createWritterBlocoJ(vo);
	    // Block K returns a map rather than a file because blocks L and P need its K030 records.
	    HashMap hashK = createWritterBlocoK(vo);
	    File blocoK = (File) hashK.get("file");
	    // The "regK030" key is filled only when block K found K030 records. Otherwise this list is
	    // null, and L and P receive null.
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
	    // Block 9 is created after every other block has written through the shared counter.
	    File bloco9 = createWritterBloco9(vo);

	    // The argument order puts blocoQ last, but apendToSomeFile copies Q between P and T, so
	    // the file order is 0, C, E, J, K, L, M, N, P, Q, T, U, X, Y, 9.
	    apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9, blocoQ);

	} catch (ExceptionDatabase ex) {
	    // The database error's message is logged and reused as the service exception's message.
	    logger.error(ex.getMessage());
	    throw new ExceptionService(ex.getMessage());
	} catch (IOException ex) {
	    // Only the log keeps the underlying I/O message. Callers see a fixed text.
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
	wr.append("|");
	wr.append("\r\n");
    }

    /**
     * Writes a constant I010 line whose two fields are "G" and "3.00".
     */
    private void createRegisterI010(PrintWriter wr) {
	wr.append("|I010");
	wr.append("|G");
	wr.append("|3.00");
	wr.append("|");
	wr.append("\r\n");

    }

    /**
     * Writes an I150 period line. Each date is converted by DateUtil.dateToStr and then passed
     * through ClearUtil.refinaAll before it is appended.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {

	wr.append("|I150");
	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
	wr.append("|");
	wr.append("\r\n");

    }

    /**
     * Writes one I155 line per element. A null list writes nothing, and every element must be a
     * RegI155 or the cast fails. A null cost-centre code becomes an empty field. Amounts go
     * through formatValuesInSpedFormat, which drops the sign, so the two indicator fields are the
     * only place direction appears.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
	if(saldos != null) {
	    for (Object o : saldos) {
		RegI155 saldo = (RegI155) o;
		wr.append("|I155");
		wr.append("|" + saldo.getCodConta());
		wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
		wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
		wr.append("|" + saldo.getIndSaldoInicial());
		wr.append("|" + formatValuesInSpedFormat(saldo.getValorDebito()));
		wr.append("|" + formatValuesInSpedFormat(saldo.getValorCredito()));
		wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoFinal()));
		wr.append("|" + saldo.getIndSaldoFinal());
		wr.append("|");
		wr.append("\r\n");
	    }
	}
    }

    /**
     * Writes each I200 entry line and then that entry's I250 lines, so the children sit directly
     * under their parent. There is no null check on the list, so a null list fails at the loop.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
	for (Object obj : lancamentos) {
	    RegI200 r = (RegI200) obj;
	    pw.append("|I200");
	    pw.append("|" + r.getNumero());
	    // The entry date is written as day, month and four-digit year with no separators.
	    pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
	    pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
	    // The Long indicator is narrowed to an int and boxed. The value 1 becomes "E" and any
	    // other value becomes "N". A null indicator fails at intValue.
	    pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
	    pw.append("|");
	    pw.append("\r\n");
	    createRegisterI250(r.getRegI250(), pw);
	}
    }

    /**
     * Writes one I250 line per element. The runs of empty fields keep positional columns blank.
     * The history text is rewritten so that it fits on one physical line.
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
	for (Object o : regI250) {
	    RegI250 r = (RegI250) o;
	    pw.append("|I250");
	    pw.append("|" + r.getCodigoConta());
	    pw.append("|");
	    pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
	    pw.append("|" + r.getIndDebCred());
	    pw.append("|");
	    pw.append("|");
	    // The regex alternation tries "\r\n" first, so a Windows line break becomes one space and
	    // not two. Special characters are replaced before line breaks are collapsed.
	    pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
	    pw.append("|");
	    pw.append("|");
	    pw.append("\r\n");

	}
    }

    /**
     * Writes each I350 result date line followed at once by that entry's I355 lines.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
	for (Object obj : lancamentos) {
	    RegI350 r = (RegI350) obj;
	    pw.append("|I350");
	    pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
	    pw.append("|");
	    pw.append("\r\n");
	    createRegisterI355(r.getRegI355(), pw);
	}
    }

    /**
     * Writes one I355 line per element, with the account code, an empty field, the pre-closing
     * amount with its sign stripped, and the indicator.
     */
    private void createRegisterI355(List regI355, PrintWriter pw) {
	for (Object o : regI355) {
	    RegI355 r = (RegI355) o;
	    pw.append("|I355");
	    pw.append("|" + r.getCodConta());
	    pw.append("|");
	    pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
	    pw.append("|" + r.getIndicadorLancamento());
	    pw.append("|");
	    pw.append("\r\n");

	}
    }

    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
	wr.append("|I990");
	wr.append("|" + numLinhas);
	wr.append("|");
	wr.append("\r\n");
    }

    /**
     * Writes the opening register of block J with the given indicator.
     */
    private void createRegisterJ001(int i, PrintWriter wr) {
	wr.append("|J001");
	wr.append("|" + i);
	wr.append("|");
	wr.append("\r\n");
    }

    /**
     * Writes each J005 period header, then its J100 lines, then its J150 lines, so both child
     * groups stay under their own header. Two empty fields follow the statement type.
     */
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
	for (Object o : demonstracoesContabeis) {
	    RegJ005 r = (RegJ005) o;
	    wr.append("|J005");
	    wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
	    wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
	    wr.append("|" + r.getTipoDemBalancete());
	    wr.append("|");
	    wr.append("|");
	    wr.append("\r\n");
	    createRegisterJ100(r.getRegJ100(), wr);
	    createRegisterJ150(r.getRegJ150(), wr);

	}
    }

    /**
     * Writes one J100 line per element. Fields are aggregation code, level, group indicator,
     * description, unsigned total and balance indicator.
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
	    wr.append("|");
	    wr.append("\r\n");

	}
    }

    /**
     * Writes one J150 line per element, with the same fields as J100 minus the group indicator.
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
	    wr.append("|");
	    wr.append("\r\n");

	}
    }

    /**
     * Writes the J900 closing term. The text "TERMO DE ENCERRAMENTO" is fixed, the company name
     * comes from empresa's pessoa, and the line count is written as given. empresa and its pessoa
     * must be non-null.
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
	wr.append("|J900");
	wr.append("|TERMO DE ENCERRAMENTO");
	wr.append("|" + numeroOrdem);
	wr.append("|" + natOperacao);
	wr.append("|" + empresa.getPessoa().getNome());
	wr.append("|" + qtdLinhas);
	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
	wr.append("|");
	wr.append("\r\n");
    }

    /**
     * Writes one J930 line per signer. Each element must be a HashMap keyed by the uppercase names
     * read below. Blank or null email and phone values, a null UF and a null validity date each
     * become an empty field, so the column count stays fixed.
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
	    // The CRC is written only when the function code is "900", compared case-insensitively,
	    // and a CRC is present. codFuncao is dereferenced here, so it must not be null.
	    if (codFuncao.equalsIgnoreCase("900") && crc != null) {
		wr.append("|" + ClearUtil.refinaAll(crc));
	    } else {
		wr.append("|");
	    }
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
	    // This field is always left empty, between the UF and the validity date.
	    wr.append("|");
	    if (dataValidade != null) {
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
	    } else {
		wr.append("|");
	    }
	    wr.append("|");
	    wr.append("\r\n");
	}
    }

    /**
     * Writes the block J closing line with the count it is given.
     */
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
	wr.append("|J990");
	wr.append("|" + qtdLinhas);
	wr.append("|");
	wr.append("\r\n");

    }

    /**
     * Writes the opening register of block 9 with the given indicator.
     */
    private void createRegister9001(int i, PrintWriter wr) {
	wr.append("|9001");
	wr.append("|" + i);
	wr.append("|");
	wr.append("\r\n");
    }

    /**
     * Writes one 9900 line per counter key in insertion order, skipping keys whose count is 0. For
     * example, a company with no extra registrations has a 0007 count of 0 and gets no 9900 line
     * for 0007.
     */
    private void createRegister9900(PrintWriter wr) {
	Set keys = this.counter.keySet();
	for (Object obj : keys) {
	    String reg = (String) obj;
	    Long value = (Long) this.counter.get(obj);
	    if (value > 0) {
		wr.append("|9900");
		wr.append("|" + reg);
		wr.append("|" + value);
		wr.append("|");
		wr.append("\r\n");
	    }
	}
    }

    /**
     * Writes the block 9 closing line with the count it is given.
     */
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
	wr.append("|9990");
	wr.append("|" + qtdLinhasBloco9);
	wr.append("|");
	wr.append("\r\n");
    }

    /**
     * Writes the final line of the file with the total line count it is given.
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
	wr.append("|9999");
	wr.append("|" + totalLinhasArquivo);
	wr.append("|");
	wr.append("\r\n");

    }

    /**
     * Fills counter with the number of lines each register contributes, in file order. Parent
     * counts are list sizes, and child counts are sums over the children of each parent. count9900
     * rises by one for every key put. Without a trial balance, 22 keys are put from 0000 to 9001,
     * so 9900 is stored as 25. With a trial balance it is 28, or 29 when J800 is included. Every
     * list argument must be non-null.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
	long count9900 = 0;

	this.counter.put("0000", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("0001", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("0007", countOf0007(empresa));
	count9900 = count9900 + 1;

	this.counter.put("0990", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("I001", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("I010", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("I030", countOfI030(empresa));
	count9900 = count9900 + 1;

	this.counter.put("I050", new Long(contas.size()));
        count9900 = count9900 + 1;
        
        this.counter.put("I051", countOfI051(contas));
        count9900 = count9900 + 1;
        
        this.counter.put("I052", countOfI052(contas));
        count9900 = count9900 + 1;

	this.counter.put("I150", new Long(saldos.size()));
	count9900 = count9900 + 1;

	this.counter.put("I155", countOfI155(saldos));
	count9900 = count9900 + 1;

	this.counter.put("I200", new Long(lancamentos.size()));
	count9900 = count9900 + 1;
        
        this.counter.put("I250", countOfI250(lancamentos));
        count9900 = count9900 + 1;

	this.counter.put("I350", new Long(reg350355.size()));
	count9900 = count9900 + 1;

	this.counter.put("I355", countOfI350(reg350355));
	count9900 = count9900 + 1;

	this.counter.put("I990", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("J001", (long) 1);
	count9900 = count9900 + 1;

	// J005, J100 and J150 are counted only when a trial balance is generated. Otherwise those keys
	// are never added, which is different from adding them with a zero count.
	if (gerarBalancete) {

	    this.counter.put("J005", new Long(regJ005.size()));
	    count9900 = count9900 + 1;

	    this.counter.put("J100", countOfJ100(regJ005));
	    count9900 = count9900 + 1;

	    this.counter.put("J150", countOfJ150(regJ005));
	    count9900 = count9900 + 1;

            // Reached only inside the trial-balance branch. It compares the Short with a boxed
            // short 1, and a null gerarBlocoJ800 fails here.
            if (gerarBlocoJ800.equals((short) 1)) {

                this.counter.put("J800", new Long(regJ800.size()));
                count9900 = count9900 + 1;
    
            }

	}
	this.counter.put("J900", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("J930", new Long(assinantes.size()));
	count9900 = count9900 + 1;

	this.counter.put("J990", (long) 1);
	count9900 = count9900 + 1;

	this.counter.put("9001", (long) 1);
	count9900 = count9900 + 1;

	// + 3 referentes aos registros 9900, 9990 e 9999
	this.counter.put("9900", count9900 + 3);
	// The 9990 and 9999 registers each occur once. They are already covered by the +3 folded into
	// the 9900 count.
	this.counter.put("9990", (long) 1);
	this.counter.put("9999", (long) 1);

    }

    /**
     * Counts the 0007 lines, from 0 to 5. Each non-blank registration for ANTT, central bank, CVM
     * and SUSEP adds one. A state registration adds one when it is non-null and not "isento" in
     * any letter case. Example: a CVM registration plus state registration "123" gives 2. A
     * non-null but empty state registration still counts, because only null and "isento" are
     * excluded.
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
	if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
	    qtdReg++;
	}
	return qtdReg;
    }

    /**
     * Returns 1 when the commercial registry number is non-blank after trimming, otherwise 0.
     */
    private long countOfI030(Empresa empresa) {
	if (empresa.getEmpresaDados().getInscJuntaComercial() != null && empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0) {
	    return 1;
	}
	return 0;
    }

    /**
     * Formats an amount with nf and keeps every character except '.', '-' and '+'. Under a
     * Brazilian Portuguese default locale, -1234.5 formats as "-1.234,50" and comes out as
     * "1234,50". The result never carries a sign. A null amount is passed to
     * NumberFormat.format(Object), which rejects it with an exception.
     */
    private String formatValuesInSpedFormat(Double value) {
	String cadastroRefinado = "";
	String valueStr = this.nf.format(value);
	for (int i = 0; i < valueStr.length(); i++) {
	    char carac = valueStr.charAt(i);
	    // The three empty branches discard the grouping dot and any sign. Every other character,
	    // digits and the decimal comma included, is copied through.
	    if (carac == '.') {
	    } else if (carac == '-') {
	    } else if (carac == '+') {

	    } else {
		cadastroRefinado += String.valueOf(carac);
	    }
	}
	return cadastroRefinado;
    }

    /**
     * Sums the counts of every key that starts with the given prefix. A null prefix sums all keys.
     * With prefix "9", the keys 9001, 9900, 9990 and 9999 all match.
     */
    private Long getCounter(String string) {
	Long sum = (long) 0;
	Set key = this.counter.keySet();
	for (Object o : key) {
	    String k = (String) o;
	    if (string != null && !k.startsWith(string)) {
		continue;
	    }
	    sum = sum + (Long) this.counter.get(o);
	}

	return sum;
    }

    /**
     * Counts I051 lines as the total size of every account's referenced-plan list. A null list
     * adds nothing. The result is returned as a boxed Long so it can go straight into the raw
     * counter map.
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

    /**
     * Counts I052 lines as the total size of every account's aggregation-code list. Accounts with
     * a null list add nothing.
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
     * Counts I155 lines by summing the balance lists of the I150 periods. The saldos list here
     * holds RegI150 elements, so a period with 3 balances adds 3.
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
     * Counts I250 lines as the total size of every entry's I250 list. A null child list
     * contributes 0.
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
     * Counts I355 lines by summing the I355 lists under each I350 result entry.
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
     * Counts J100 lines by summing the J100 lists under each J005 statement.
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
     * Counts J150 lines by summing the J150 lists under each J005 statement.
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
     * Builds I150 periods for a year. With a month, the result is one period. With a null month,
     * it is twelve periods from month 1 to 12 in order.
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
     * Takes month first and year second, and swaps them when calling the date helpers, which take
     * year first.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
	RegI150 r = new RegI150();
	r.setDataIn(getDataIn(ano, mes));
	r.setDataFim(getDataFim(ano, mes));
	return r;
    }

    /**
     * Starts from the current date and time and sets the year, a zero-based month (mes - 1) and
     * day 1. The time of day stays at the current clock time. A null month means January. The
     * fields are all set before getTime recomputes, so a current day of 31 cannot push the month
     * forward.
     */
    private Date getDataIn(Integer ano, Integer mes) {
	GregorianCalendar g = new GregorianCalendar();
	g.set(GregorianCalendar.YEAR, ano);
	if (mes == null) {
	    mes = 1;
	}
	g.set(GregorianCalendar.MONTH, mes - 1);
	g.set(GregorianCalendar.DAY_OF_MONTH, 1);
	return g.getTime();
    }

    /**
     * Returns the last day of the month by parsing a "day/MM/year" string with DateUtil.strToDate.
     * A null month means December. A month outside 1 to 12 leaves day at 0.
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
	    // The calendar is used only for isLeapYear, which applies the Gregorian rule: divisible by
	    // 4, but not by 100 unless also by 400.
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
	// Pads single-digit months so that 3 becomes "03" and the date string keeps a two-digit month.
	if (mes < 10) {
	    mesCorreto = "0" + mes;
	} else {
	    mesCorreto = mes.toString();
	}
	return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Rewrites <dir>/SPED_ECF.TXT in place. It reads the whole file into memory, drops empty
     * lines, replaces special characters line by line, and writes everything back with CRLF
     * endings in the platform default charset, the same charset FileReader uses to read.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
	FileReader arquivo = null;
	BufferedReader buffer;
	PrintWriter pw = null;
	File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
	String line;
	StringBuffer stringBuffer = new StringBuffer();
	try {
	    arquivo = new FileReader(novoArquivo);
	    buffer = new BufferedReader(arquivo);

	    // ready() reports whether a read would block. The loop stops once the buffered file
	    // content has been consumed.
	    while (buffer.ready()) {
		line = buffer.readLine();
		if (!line.isEmpty()) {
		    stringBuffer.append(ToolString.substituiCaractereEspecial(line));
		    stringBuffer.append(this.endOfRegister);
		}
	    }
	    // The output stream is opened only after the whole file has been read, because opening it
	    // truncates the file.
	    OutputStream os = new FileOutputStream(novoArquivo);
	    OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
	    pw = new PrintWriter(osw);
	    pw.append(stringBuffer);

	} catch (IOException ex) {
	    // The stack trace is printed, and the caller gets a new IOException with a fixed message.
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
     * Writes each J800 attachment between "|J800|" and the "|J800FIM|" marker. The content goes in
     * as is, with no special-character replacement or line-break handling.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
	for (Object obj : regJ800) {
	    RegJ800 r = (RegJ800) obj;
	    String conteudo = r.getConteudoArquivo();

	    pw.append("|J800");
	    pw.append("|" + conteudo);
	    pw.append("|J800FIM|");
	    pw.append("\r\n");

	}
    }

    /**
     * Maps the entry indicator 1 to "E". Null and every other value map to "N".
     */
    public static String getIdentificacaoLancamentoSped(final Integer flag) {
	if ((flag != null) && (flag.equals(1))) {
	    return "E";
	} else {
	    return "N";
	}
    }

    /**
     * Maps 1 to "S" and anything else to "N". The Short is unboxed, so null fails.
     */
    private String getSimOrNao(Short valor) {
	if (valor == 1) {
	    return "S";
	} else {
	    return "N";
	}
    }

    /**
     * Writes block 0 to a temporary file in a fixed order: 0000, 0001, 0010, 0020, 0030, 0035,
     * 0930 and 0990. Each writer receives the shared counter. The block is always marked as having
     * data.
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

	// The writer is closed before the file is returned so that copy later reads the complete
	// content.
	p.flush();
	p.close();
	return f;
    }

    /**
     * Block C is always written without data, as just C001 followed by C990.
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
     * Block E is always written without data, as E001 followed by E990.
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
     * When the taxation form qualifies, queries the plan of accounts for the file's date range and
     * writes J001 with data plus J050. A missing or empty plan stops generation with
     * ExceptionService. Otherwise only J001 without data is written. J990 always closes the block.
     */
    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
	File f = File.createTempFile("sped_bloco_j", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoJ w = new UtilWritterBlocoJ();

	if (validarFormasTributacao(vo)) {
	    UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
	    BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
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
     * Returns a map whose "file" key always holds the temporary file. "regK030" holds the queried
     * K030 records only when there are any.
     */
    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
	HashMap h = new HashMap();

	File f = File.createTempFile("sped_bloco_k", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoK w = new UtilWritterBlocoK();

	if (validarFormasTributacao(vo)) {
	    UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
	    BlocoK blocoK = consulta.gerarBlocoK030(vo);

	    // When K is enabled but the query returns no K030 records, K001 is written as "no data"
	    // and no K030 line follows. L, M, N, P, Q, T and U follow the same pattern.
	    if (blocoK.getRegistrosK030() != null && !blocoK.getRegistrosK030().isEmpty()) {
		w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
		w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);

		// The records are stored only in this branch, so callers get null when K has no data.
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
     * Only for taxation codes 1 to 4 is L030 data queried from the K030 records, which may be
     * null. Any other code, or an empty result, gives L001 without data. L990 always closes the
     * block.
     */
    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_l", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoL w = new UtilWritterBlocoL();
	if (gerarBlocoL(vo)) {
	    UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
	    BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);
	    if (blocoL.getRegistrosL030() != null && !blocoL.getRegistrosL030().isEmpty()) {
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
     * Only for taxation codes 1 to 4 is block M data queried. M001 is marked with data when either
     * M010 or M030 has records, and both lists are then passed to their writers even if one of
     * them is empty or null.
     */
    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_m", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoM w = new UtilWritterBlocoM();
	if (gerarBlocoM(vo)) {
	    UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
	    BlocoM blocoM = consulta.gerarBlocoM(vo);
	    if ((blocoM.getRegistrosM030() != null && !blocoM.getRegistrosM030().isEmpty()) || (blocoM.getRegistrosM010() != null && !blocoM.getRegistrosM010().isEmpty())) {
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
     * Only for taxation codes 1 to 4 is N030 data queried. N001 is marked with data only when the
     * query returns records.
     */
    private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_n", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoN w = new UtilWritterBlocoN();
	if (gerarBlocoN(vo)) {
	    UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
	    BlocoN blocoN = consulta.gerarBlocoN(vo);
	    if ((blocoN.getRegistrosN030() != null && !blocoN.getRegistrosN030().isEmpty())) {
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
     * Queries P030 data, using the K030 records, only when gerarBlocoP holds. An empty result
     * falls back to P001 without data.
     */
    private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_p", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoP w = new UtilWritterBlocoP();
	if (gerarBlocoP(vo)) {
	    UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
	    BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);
	    if ((blocoP.getRegistrosP030() != null && !blocoP.getRegistrosP030().isEmpty())) {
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
     * Block Q runs no query. It writes the cash book entries already on vo when the bookkeeping
     * type is "L" and the list is non-empty.
     */
    private File createWritterBlocoQ(SpedEcf vo) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_q", ".txt");
	PrintWriter p = new PrintWriter(f);

	UtilWritterBlocoQ w = new UtilWritterBlocoQ();

	if (gerarBlocoQ(vo)) {

	    if (vo.getLivroCaixa() != null && !vo.getLivroCaixa().isEmpty()) {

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
     * Queries T030 data only when gerarBlocoT holds. T001 is marked with data only when records
     * come back.
     */
    private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_t", ".txt");
	PrintWriter p = new PrintWriter(f);

	UtilWritterBlocoT w = new UtilWritterBlocoT();
	if (gerarBlocoT(vo)) {
	    UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
	    BlocoT blocoT = consulta.gerarBlocoT030(vo);
	    if ((blocoT.getRegistrosT030() != null && !blocoT.getRegistrosT030().isEmpty())) {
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
     * Queries U030 data only for taxation codes 8 and 9. U001 is marked with data only when
     * records come back.
     */
    private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_u", ".txt");
	PrintWriter p = new PrintWriter(f);

	UtilWritterBlocoU w = new UtilWritterBlocoU();
	if (gerarBlocoU(vo)) {
	    UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
	    BlocoU blocoU = consulta.gerarBlocoU030(vo);
	    if ((blocoU.getRegistrosU030() != null && !blocoU.getRegistrosU030().isEmpty())) {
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
     * Runs every X register builder against one BlocoX. Only the X291, X292, X300, X320 and X340
     * builders fill lists, each from its own query when its predicate holds. X001 and the six
     * lists from X280 to X340 are written. X990 always closes the block.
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

	// isEmpty is called on each getter without a null check, so these getters must return lists
	// even when no builder set one. Any non-empty list marks the block as having data.
	if (blocoX.getRegistrosX280().isEmpty() && blocoX.getRegistrosX291().isEmpty() && blocoX.getRegistrosX292().isEmpty() && blocoX.getRegistrosX300().isEmpty() && blocoX.getRegistrosX320().isEmpty()
		&& blocoX.getRegistrosX340().isEmpty()) {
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
     * Runs every Y register builder against one BlocoY. Some builders fill lists from vo, and Y540
     * and Y550 fill theirs from queries. Y001 is marked with data when any of the ten written
     * lists is non-empty. Y990 always closes the block.
     */
    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
	File f = File.createTempFile("sped_bloco_x", ".txt");
	PrintWriter p = new PrintWriter(f);
	UtilWritterBlocoY w = new UtilWritterBlocoY();
	UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
	BlocoY blocoY = new BlocoY();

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

	// Each list is checked for both null and empty, so a list that no builder set does not break
	// the test.
	if ((blocoY.getRegistrosY520() == null || blocoY.getRegistrosY520().isEmpty()) && (blocoY.getRegistrosY540() == null || blocoY.getRegistrosY540().isEmpty())
		&& (blocoY.getRegistrosY550() == null || blocoY.getRegistrosY550().isEmpty()) && (blocoY.getRegistrosY570() == null || blocoY.getRegistrosY570().isEmpty())
		&& (blocoY.getRegistrosY600() == null || blocoY.getRegistrosY600().isEmpty()) && (blocoY.getRegistrosY612() == null || blocoY.getRegistrosY612().isEmpty())
		&& (blocoY.getRegistrosY671() == null || blocoY.getRegistrosY671().isEmpty()) && (blocoY.getRegistrosY672() == null || blocoY.getRegistrosY672().isEmpty())
		&& (blocoY.getRegistrosY680() == null || blocoY.getRegistrosY680().isEmpty()) && (blocoY.getRegistrosY690() == null || blocoY.getRegistrosY690().isEmpty())) {

	    w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);
	} else {

	    w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
	    w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
	    w.writterRegisterY540(blocoY.getRegistrosY540(), p, cont);
	    w.writterRegisterY550(blocoY.getRegistrosY550(), p, cont);
	    w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
	    w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
	    w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
	    w.writterRegisterY671(blocoY.getRegistrosY671(), p, cont);
	    w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
	    // Y680 and its Y681 children are written by one call, so each child can follow its parent
	    // line.
	    w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
	    w.writterRegisterY690(blocoY.getRegistrosY690(), p, cont);

	}

	w.writterRegisterY990(p, cont);

	p.flush();
	p.close();
	return f;
    }

    /**
     * Writes block 9 as 9001, 9900, 9990 and 9999. The file version is passed to the 9900 writer,
     * and every writer receives the counter that all the earlier blocks have used.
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
     * Copies the block files into file in register order and then deletes the temporary files. The
     * output stream is closed only after every copy and delete.
     */
    private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX,
	    File blocoY, File bloco9, File blocoQ) throws IOException {

	// Opening without the append flag truncates any existing content in the target.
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

	out.close();
    }

    /**
     * Copies src into out in 1024-byte chunks until read returns -1. The input is closed here, but
     * out is left open for the next block.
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

    /**
     * Taxation codes "1" to "4" always qualify. Codes "5", "7", "8" and "9" qualify only when the
     * bookkeeping type code is exactly "C". Any other code, such as "6", does not. The taxation
     * form must be non-null. Blocks J and K use this test.
     */
    private boolean validarFormasTributacao(SpedEcf vo) {
	if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3")
		|| vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
	    return true;
	} else if (vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7") || vo.getFormaTributacaoLucro().getCodigo().equals("8")
		|| vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
	    if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("C")) {
		return true;
	    }
	}
	return false;

    }

    // Bloco L
    private Boolean gerarBlocoL(SpedEcf vo) {
	// True for taxation codes "1" to "4". gerarBlocoM, gerarBlocoN and gerarBlocoY671 use the same
	// set.
	return (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo
		.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    // Bloco M
    private Boolean gerarBlocoM(SpedEcf vo) {
	// The same codes "1" to "4" as gerarBlocoL.
	if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3")
		|| vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
	    return true;
	}

	return false;
    }

    // Bloco N
    private Boolean gerarBlocoN(SpedEcf vo) {
	// The same codes "1" to "4" as gerarBlocoL.
	if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3")
		|| vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
	    return true;
	}

	return false;
    }

    // Bloco P
    private Boolean gerarBlocoP(SpedEcf vo) {
	// Requires taxation code "3", "4", "5" or "7" and also period code "P". Code "3" with period
	// "A" gives false.
	if ((vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4") || vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo
		.getFormaTributacaoLucro().getCodigo().equals("7")) && (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"))) {
	    return true;
	}

	return false;
    }

    // Bloco Q

    private Boolean gerarBlocoQ(SpedEcf vo) {
	// A null tipo de escrituração yields false. Its code comparison ignores case.
	return (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"));
    }

    // Bloco T
    private Boolean gerarBlocoT(SpedEcf vo) {
	// Requires taxation code "2", "4", "6" or "7" and also period code "A". This is the opposite
	// period from block P, so a code of "4" or "7" enables exactly one of the two.
	if ((vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("4") || vo.getFormaTributacaoLucro().getCodigo().equals("6") || vo
		.getFormaTributacaoLucro().getCodigo().equals("7"))
		&& (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"))) {
	    return true;
	}

	return false;
    }

    // Bloco U
    private Boolean gerarBlocoU(SpedEcf vo) {
	// True only for taxation codes "8" and "9", the codes that many of the X and Y predicates
	// exclude.
	if ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
	    return true;
	}

	return false;
    }

    // Registro X280
    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX280(vo)) {
	    // programar
	}
    }

    /**
     * True for codes "1" to "4" with the exploration-profit indicator at 1, or for codes "5" and
     * "7" with both the Refis and reduction indicators at 1. The Short flags are unboxed, so a
     * null flag fails.
     */
    private boolean gerarBlocoX280(SpedEcf vo) {
	if (((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo
		.getFormaTributacaoLucro().getCodigo().equals("4")))
		&& (vo.getIndicadorLucroExploracao() == 1))
	    return true;

	if (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
		&& (vo.getOptanteRefis() == 1) && vo.getIndicadorReducaoIsencaoImposto() == 1)
	    return true;

	return false;
    }

    // Registro X291
    private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX291(vo)) {
	    // Replaces the block's X291 list with the query result.
	    blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
	}
    }

    /**
     * Requires both the foreign-operations and linked-operations indicators to be 1. X300 and X320
     * use the same test.
     */
    private boolean gerarBlocoX291(SpedEcf vo) {
	return ((vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1));
    }

    // Registro X292
    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX292(vo)) {
	    // Replaces the X292 list with the query result.
	    blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
	}
    }

    private boolean gerarBlocoX292(SpedEcf vo) {
	// Needs only the foreign-operations indicator, unlike X291, X300 and X320, which also require
	// the linked-operations flag.
	return ((vo.getIndicadorOperacoesExterior() == 1));
    }

    // Registro X300
    private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX300(vo)) {
	    // Replaces the X300 list with the query result.
	    blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
	}
    }

    private boolean gerarBlocoX300(SpedEcf vo) {
	return ((vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1));
    }

    // Registro X320
    private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX320(vo)) {
	    // Replaces the X320 list with the query result.
	    blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
	}
    }

    private boolean gerarBlocoX320(SpedEcf vo) {
	return ((vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1));
    }

    // Registro X340
    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX340(vo)) {
	    // Replaces the X340 list with the query result.
	    blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
	}
    }

    private boolean gerarBlocoX340(SpedEcf vo) {
	// True when the foreign-participations indicator is 1, whatever the taxation code.
	return ((vo.getIndicadorParticipacoesExterior() == 1));
    }

    // Registro X352
    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX352(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX352(SpedEcf vo) {
	// Requires the foreign-participations indicator at 1 and a taxation code other than "5", "8"
	// and "9". The X353, X354, X355, X356 and X366 predicates repeat this exact test.
	if (vo.getIndicadorParticipacoesExterior() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("5") == false && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false
		&& vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    return true;
	}
	return false;
    }

    // Registro X353
    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX353(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
	if (vo.getIndicadorParticipacoesExterior() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("5") == false && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false
		&& vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    return true;
	}
	return false;
    }

    // Registro X354
    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX354(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
	if (vo.getIndicadorParticipacoesExterior() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("5") == false && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false
		&& vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    return true;
	}
	return false;
    }

    // Registro X355
    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX355(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
	if (vo.getIndicadorParticipacoesExterior() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("5") == false && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false
		&& vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    return true;
	}
	return false;
    }

    // Registro X356
    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX356(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
	if (vo.getIndicadorParticipacoesExterior() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("5") == false && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false
		&& vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    return true;
	}
	return false;
    }

    // Registro X366
    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX366(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
	if (vo.getIndicadorParticipacoesExterior() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("5") == false && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false
		&& vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    return true;
	}
	return false;
    }

    // Registro X390
    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX390(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
	// True only for taxation codes "8" and "9".
	if ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
	    return true;
	}
	return false;
    }

    // Registro X400
    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX400(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
	// True when the e-commerce indicator is 1. X410 uses the same flag.
	return ((vo.getIndicadorComercioEletronico() == 1));
    }

    // Registro X410
    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX410(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
	return ((vo.getIndicadorComercioEletronico() == 1));
    }

    // Registro X420
    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX420(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
	// True when either the royalties-paid or the royalties-received indicator is 1.
	return ((vo.getIndicadorRoyaltiesPagos() == 1) || (vo.getIndicadorRoyaltiesRecebidos() == 1));
    }

    // Registro X430

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX430(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
	// True when the services-income indicator is 1.
	return ((vo.getIndicadorRendimentosServicos() == 1));
    }

    // Registro X450

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX450(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX450(SpedEcf vo) {
	// True when the remittance-payments indicator is 1.
	return ((vo.getIndicadorPagamentosRemessas() == 1));
    }

    // Registro X460

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX460(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
	// This and the X470 to X510 predicates share one pattern: their own indicator must be 1 and
	// the taxation code must not be "8" or "9".
	return vo.getIndicadorInovacaoTecnologica() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro X470

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX470(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
	return vo.getIndicadorCapacitacaoInformatica() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro X480

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX480(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
	return vo.getIndicadorPessoaJuridicaHabilitada() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro X490

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX490(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
	return vo.getIndicadorPoloIndustrial() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro X500

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX500(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
	return vo.getIndicadorZonaProcExportacao() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro X510

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
	if (gerarBlocoX510(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
	return vo.getIndicadorAreaLivreComercio() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y520
    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY520(vo)) {
	    // A null source list leaves the block's Y520 list as BlocoY created it. Otherwise a new
	    // list replaces it.
	    if (vo.getRegistrosY520() != null) {
		List<RegY520> registrosY520 = new ArrayList<>();
		for (SecfPagRecExterior s : vo.getRegistrosY520()) {
		    RegY520 r = new RegY520();
		    // Type 0 is written as "P". Every other value, not only 1, is written as "R".
		    if (s.getTipoPagRec() == (short) 0) {
			r.setTipo("P");
		    } else {
			r.setTipo("R");
		    }
		    r.setPais(s.getPais().getCodigo());
		    r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
		    // The payment form is converted with String.valueOf and written as its plain text.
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
	return vo.getIndicadorRecebimentosExterior() == 1 || vo.getIndicadorPagtoExterior() == 1;
    }

    // Registro Y540
    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	// Y540 has no predicate. Its list is always replaced by the query result.
	blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
    }

    // Registro Y550
    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY550(vo)) {
	    // Replaces the Y550 list with the query result.
	    blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
	}
    }

    private boolean gerarBlocoY550(SpedEcf vo) {
	// Requires the export-sales indicator at 1 and a taxation code other than "8" or "9".
	return vo.getIndicadorVendasExportacao() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y560
    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY560(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
	return vo.getIndicadorComercialExportadora() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y570
    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY570(vo)) {
	    List<RegY570> lista = new ArrayList<>();
	    // The source list is iterated without a null check, so it must be non-null whenever the
	    // predicate holds.
	    for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
		RegY570 r = new RegY570();
		r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
		r.setNomeEmpresa(s.getPessoa().getNome());
		r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
		r.setValorCsll(s.getValorCSLL());
		r.setValorIrff(s.getValorIRRF());
		r.setValorRendimentoBruto(s.getValorRendimentoBruto());
		// Public-body indicator 1 becomes "S". Any other value becomes "N".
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
	// Covers every taxation code except "8" and "9", with no indicator flag involved.
	return vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y580
    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY580(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
	return vo.getIndicadorDoacoesCampanhas() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y590
    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY590(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
	return vo.getIndicadorAtivosExterior() == 1;
    }

    // Registro Y600
    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	// Appends to the block's existing Y600 list rather than replacing it, so that getter must
	// return a mutable list. Codes "8" and "9" send the same partner records to Y612 instead.
	if (vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false) {
	    if (vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
		for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {
		    RegY600 r = new RegY600();
		    r.setDataAlteracaoSoc(s.getDataAlteracaoQuadroSocietario());
		    r.setDataSaidaSoc(s.getDataSaidaQuadroSocietario());
		    r.setPais(s.getPais().getCodigo());
		    // The CPF/CNPJ field is filled from the partner's CNPJ getter.
		    r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
		    r.setNome(s.getPessoa().getNome());
		    r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
		    r.setPercCapitalTotal(s.getPercentualCapitalTotal());
		    r.setPercCapitalVotante(s.getPercentualCapitalVotante());

		    // Qualification 0 becomes "PF" and 1 becomes "PJ". Every other value becomes "FI". A
		    // null indicator fails at equals.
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

		    blocoY.getRegistrosY600().add(r);
		}
	    }
	}
    }

    // Registro Y612
    private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY612(vo)) {
	    // Reads the same partner list as Y600. The two predicates are complementary, so each
	    // partner goes into exactly one of Y600 or Y612.
	    if (vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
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
	// True only for taxation codes "8" and "9", the exact opposite of the Y600 condition.
	return (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    // Registro Y620
    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY620(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY620(SpedEcf vo) {
	// Requires the affiliate-participations indicator at 1 and a taxation code other than "8" or
	// "9". Y630 and Y640 follow the same pattern with their own indicators.
	return vo.getIndicadorParticipacoesColigadas() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y630
    private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY630(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY630(SpedEcf vo) {
	return vo.getIndicadorAdministradoraFundos() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y640
    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY640(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY640(SpedEcf vo) {
	return vo.getIndicadorParticipacaoConsorcios() == 1 && vo.getFormaTributacaoLucro().getCodigo().equals("8") == false && vo.getFormaTributacaoLucro().getCodigo().equals("9") == false;
    }

    // Registro Y660
    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY660(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY660(SpedEcf vo) {

	// True for special-situation codes "2", "3", "5" and "6". A null special-situation indicator
	// fails here.
	return (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")
		|| vo.getIndicadorSituacaoEspecial().getCodigo().equals("3")
		|| vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")
		|| vo.getIndicadorSituacaoEspecial().getCodigo().equals("6"));
    }

    // Registro Y665
    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY665(vo)) {
	    // programar
	}
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
	// A null accounting-difference flag short-circuits to false. Otherwise the flag must be 1 and
	// the taxation code "8" or "9".
	return (vo.getDiferencaContabilidade() != null && vo.getDiferencaContabilidade() == 1 && (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo()
		.equals("9")));

    }

    // Registro Y671
    private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY671(vo)) {
	    // Copies the real-profit information into one Y671 record that is added to the block list.
	    // The information object must be non-null when the predicate holds.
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
	return (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo
		.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    // Registro Y672
    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	// Copies the presumed-profit information into one Y672 record. The information object must be
	// non-null when the predicate holds.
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
	// Code 6 alone qualifies. Codes 5 and 7 qualify only with escrituração "L"; a null
	// tipoEscrituracao does not qualify.
	return vo.getFormaTributacaoLucro().getCodigo().equals("6") || ((vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7")) && vo
		.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("L"));
    }

    // Registro Y680

    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY680(vo)) {
	    // Each Refis entry produces one Y680 with exactly one Y681 child. Two entries for the same
	    // month therefore give two Y680 records, not one with two children.
	    if (vo.getRegistrosY680() != null) {
		for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
		    RegY680 r = new RegY680();
		    Integer mes = DateUtil.monthFromDate(s.getPeriodo());
		    // The month is the Integer from DateUtil.monthFromDate written with toString, so no
		    // zero padding is added.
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
	// Requires the Refis indicator at 1 and a taxation code other than "8" or "9". The single &
	// evaluates both code tests and gives the same result as &&.
	return vo.getOptanteRefis() == 1 && (vo.getFormaTributacaoLucro().getCodigo().equals("8") == false & vo.getFormaTributacaoLucro().getCodigo().equals("9") == false);
    }

    // Registro Y682

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY682(vo)) {

	}
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
	// The same test as gerarBlocoY680.
	return vo.getOptanteRefis() == 1 && (vo.getFormaTributacaoLucro().getCodigo().equals("8") == false & vo.getFormaTributacaoLucro().getCodigo().equals("9") == false);
    }

    // Registro Y690

    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
	if (gerarBlocoY690(vo)) {
	    // Each PAES entry produces one Y690 holding its month and its value as gross revenue. A
	    // null source list adds nothing.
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
	// True when the PAES indicator is 1, whatever the taxation code. The Short is unboxed, so a
	// null flag fails.
	if (vo.getOptantePaes() == 1) {
	    return true;
	}
	return false;
    }
}
