/*
 * Builds a pipe-delimited SPED ECF text file by writing each block (0, C, E, J, K, L, M, N, P, Q,
 * T, U, X, Y and 9) to its own temporary file and then concatenating those files into the target
 * file. gerarArquivoSped drives the flow, and for each block a createWritter method does three
 * things: it decides from the SpedEcf's taxation form codes and indicator flags whether the block
 * is informed, it fetches data through the matching UtilBDConsult class or copies it out of the
 * SpedEcf, and it hands that data to the matching UtilWritter class. Every writer call receives
 * the same ContadorRegistros held in cont, and block 9, which reports totals, is produced after
 * all the others. The K030 records returned with block K are passed on to blocks L and P, which
 * fixes K ahead of them. A separate group of createRegister methods writes I, J and 9 records
 * straight to a PrintWriter, with per-register line counts kept in the counter map.
 */
package selverio.service.impl.spedecf.versao009;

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
import selverio.service.impl.spedecf.versao009.model.RegI050;
import selverio.service.impl.spedecf.versao009.model.RegI150;
import selverio.service.impl.spedecf.versao009.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao009.model.RegI250;
import selverio.service.impl.spedecf.versao009.model.RegI350;
import selverio.service.impl.spedecf.versao009.model.RegI355;
import selverio.service.impl.spedecf.versao009.model.RegJ005;
import selverio.service.impl.spedecf.versao009.model.RegJ100;
import selverio.service.impl.spedecf.versao009.model.RegJ150;
import selverio.service.impl.spedecf.versao009.model.RegJ800;
import selverio.service.impl.spedecf.versao012.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao012.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao009.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao012.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao012.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao012.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao009.model.blocox.BlocoX;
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
import selverio.service.impl.spedecf.versao011.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao009.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao009.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao009.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao009.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao009.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao009.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao009.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao009.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao009.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao009.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao009.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao009.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao009.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao009.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao009.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao009.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao009.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao009.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao009.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao009.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao009.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao009.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfWritter009 {

    /**
     * Name of the file that clearFile reads back and rewrites; it is looked up inside the
     * directory path clearFile receives.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";
    /**
     * Raw map from register code to a Long line count, filled by contarRegistros. Being a
     * LinkedHashMap, it keeps insertion order, and both createRegister9900 and getCounter iterate
     * in that order.
     */
    LinkedHashMap counter;
    /**
     * Number format set in the constructor to exactly two fraction digits;
     * formatValuesInSpedFormat formats every amount with it before stripping characters.
     */
    NumberFormat nf;
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedEcfWritter009.class);
    private SpedEcfFormat009 form = new SpedEcfFormat009();
    /**
     * Record terminator: each record ends with CR LF, and clearFile appends it again after every
     * line it keeps.
     */
    private final String endOfRegister = "\r\n";
    /**
     * Character form of the separator, used only to close the J800 record after its J800FIM
     * marker; SEPARATOR is the String form used everywhere else.
     */
    private final char separator = '|';
    private static final String SEPARATOR = "|";
    /**
     * Register counter shared by every UtilWritter call in this class, so register totals from all
     * blocks accumulate in one object across a generation run.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Flag written in a block's opening 001 register when the block carries data;
     * BLOCO_DADOS_NAO_INF (1) marks a block that has only its opener and its 990 closer.
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * Starts with a fresh register counter and an empty counter map, and configures a
     * default-locale NumberFormat with minimum and maximum fraction digits both 2. With that
     * setting, 5 formats as 5 followed by two zero decimals and 3.456 is rounded to two decimals.
     */
    public SpedEcfWritter009() {
        this.cont = new ContadorRegistros();
        this.counter = new LinkedHashMap();
        this.nf = NumberFormat.getNumberInstance();
        this.nf.setMaximumFractionDigits(2);
        this.nf.setMaximumFractionDigits(2);
        this.nf.setMinimumFractionDigits(2);
    }

    /**
     * Generates the whole file in two phases: each createWritter call writes one block to a
     * temporary file, and apendToSomeFile then joins them into file in layout order. The creation
     * order matters because every writer updates the shared cont, so bloco9 is created last, after
     * all counts are in; K also comes before L and P because its K030 list is passed to both. A
     * database failure is rethrown as ExceptionService with the same message, while an I/O failure
     * is rethrown with a fixed message. An ExceptionService raised by a block passes through
     * unchanged.
     */
    public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {

        PrintWriter pw = null;
        // Tax options are looked up once for the company group through the Spring context; only
        // block 0 uses them, for register 0035.
        OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());

        try {
            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);
            HashMap hashK = createWritterBlocoK(vo);
            // hashK holds "file" in every case but holds "regK030" only when K030 records were
            // written, so registrosK030 is null otherwise and blocks L and P then receive null.
            File blocoK = (File) hashK.get("file");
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
            // The argument order differs from the output order: blocoQ is passed last, but
            // apendToSomeFile copies it between P and T.
            apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9, blocoQ);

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

    /**
     * Writes the I001 opener: the register code, the informed flag, and a closing pipe, giving
     * |I001|0| for a block with data and |I001|1| for an empty one.
     */
    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append(SEPARATOR + "I001"); /*01.000*/
        wr.append(SEPARATOR + dadosInformados); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * Writes I010 with the fixed values G and 3.00, producing |I010|G|3.00| followed by CR LF.
     */
    private void createRegisterI010(PrintWriter wr) {
        wr.append(SEPARATOR + "I010"); /*01.000*/
        wr.append(SEPARATOR + "G"); /*08.000*/
        wr.append(SEPARATOR + "3.00"); /*01.000*/
        wr.append(SEPARATOR); /*08.000*/
        wr.append(endOfRegister);
    }

    /**
     * Writes one I150 period record. Each date is rendered by DateUtil.dateToStr and then passed
     * through ClearUtil.refinaAll before it is appended.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append(SEPARATOR + "I150"); /*01.000*/
        wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn))); /*10.002*/
        wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim))); /*10.002*/
        wr.append(SEPARATOR); /*10.002*/
        wr.append(endOfRegister);
    }

    /**
     * Writes one I155 balance line per RegI155, and a null list writes nothing. A null cost-centre
     * code becomes an empty field. All four amounts go through formatValuesInSpedFormat, which
     * strips minus signs, so the debit or credit nature of each balance is carried only by the
     * indicator fields next to it.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append(SEPARATOR + "I155"); /*01.000*/
                wr.append(SEPARATOR + saldo.getCodConta()); /*07.000*/
                wr.append(SEPARATOR + ((saldo.getCodCC() != null) ? saldo.getCodCC() : "")); /*07.000*/
                wr.append(SEPARATOR + formatValuesInSpedFormat(saldo.getSaldoInicial())); /*10.002*/
                wr.append(SEPARATOR + saldo.getIndSaldoInicial());  /*01.000*/
                wr.append(SEPARATOR + formatValuesInSpedFormat(saldo.getValorDebito())); /*10.002*/
                wr.append(SEPARATOR + formatValuesInSpedFormat(saldo.getValorCredito())); /*10.002*/
                wr.append(SEPARATOR + formatValuesInSpedFormat(saldo.getSaldoFinal())); /*10.002*/
                wr.append(SEPARATOR + saldo.getIndSaldoFinal()); /*01.000*/
                wr.append(SEPARATOR); /*01.000*/
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Writes each entry record I200 and, straight after it, that entry's I250 lines, so the
     * children sit directly under their parent in the output. The date uses the ddMMyyyy pattern.
     * The indicator is mapped by getIdentificacaoLancamentoSped: 1 gives E and any other value
     * gives N.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append(SEPARATOR + "I200"); /*01.000*/
            pw.append(SEPARATOR + r.getNumero()); /*99.000*/
            pw.append(SEPARATOR + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy")); /*08.000*/
            pw.append(SEPARATOR + formatValuesInSpedFormat(r.getValorLancamento())); /*20.018*/
            pw.append(SEPARATOR + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));/*01.000*/
            pw.append(SEPARATOR); /*01.000*/
            pw.append(endOfRegister);

            createRegisterI250(r.getRegI250(), pw);
        }

    }

    /**
     * Writes one I250 line per partida. The pipes appended with no value are layout positions that
     * this code leaves empty, and they must stay in place so that later fields keep their
     * positions.
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
        for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            pw.append(SEPARATOR + "I250"); /*01.000*/
            pw.append(SEPARATOR + r.getCodigoConta()); /*07.000*/
            pw.append(SEPARATOR);            /*07.000*/
            pw.append(SEPARATOR + formatValuesInSpedFormat(r.getValorPartida())); /*20.018*/
            pw.append(SEPARATOR + r.getIndDebCred());
            pw.append(SEPARATOR); /*02.000*/
            pw.append(SEPARATOR); /*02.000*/
            // Special characters are substituted first. Then every CRLF, CR or LF in the history
            // text becomes a single space, so the record stays on one CRLF-terminated line and the
            // next record is not split.
            pw.append(SEPARATOR + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " ")); /*01.000*/
            pw.append(SEPARATOR); /*01.000*/
            pw.append(SEPARATOR);

            pw.append(endOfRegister);
        }
    }

    /**
     * Writes each I350 result-date record and, right after it, its I355 balances, keeping each
     * parent next to its children.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append(SEPARATOR + "I350"); /*01.000*/
            pw.append(SEPARATOR + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy")); /*08.000*/
            pw.append(SEPARATOR); /*01.000*/
            pw.append(endOfRegister);

            createRegisterI355(r.getRegI355(), pw);
        }
    }

    /**
     * Writes one I355 line per account, with the amount before closing (its sign stripped by
     * formatValuesInSpedFormat) followed by its indicator.
     */
    private void createRegisterI355(List regI355, PrintWriter pw) {
        for (Object o : regI355) {
            RegI355 r = (RegI355) o;
            pw.append(SEPARATOR + "I355"); /*01.000*/
            pw.append(SEPARATOR + r.getCodConta()); /*07.000*/
            pw.append(SEPARATOR); /*07.000*/
            pw.append(SEPARATOR + formatValuesInSpedFormat(r.getValorAntesEncerramento())); /*20.018*/
            pw.append(SEPARATOR + r.getIndicadorLancamento());
            pw.append(SEPARATOR); /*01.000*/
            pw.append(endOfRegister);
        }
    }

    /**
     * Writes I990 with whatever line count the caller supplies; this method does no counting of
     * its own.
     */
    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        wr.append(SEPARATOR + "I990"); /*01.000*/
        wr.append(SEPARATOR + numLinhas); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * Writes the J001 opener with the flag given, for example |J001|1| for a block without data.
     */
    private void createRegisterJ001(int i, PrintWriter wr) {
        wr.append(SEPARATOR + "J001"); /*01.000*/
        wr.append(SEPARATOR + i); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * For each statement period, writes J005 and then all of that period's J100 lines followed by
     * all of its J150 lines, so both groups nest under their own J005. Two empty fields close the
     * J005 record.
     */
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        for (Object o : demonstracoesContabeis) {
            RegJ005 r = (RegJ005) o;
            wr.append(SEPARATOR + "J005"); /*01.000*/
            wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial()))); /*10.002*/
            wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal()))); /*10.002*/
            wr.append(SEPARATOR + r.getTipoDemBalancete());
            wr.append(SEPARATOR);
            wr.append(SEPARATOR);
            wr.append(endOfRegister); /*01.000*/

            createRegisterJ100(r.getRegJ100(), wr);
            createRegisterJ150(r.getRegJ150(), wr);
        }

    }

    /**
     * Writes the J100 aggregation lines: code, level, group indicator, description, total with its
     * sign stripped, and balance indicator.
     */
    private void createRegisterJ100(List regj100, PrintWriter wr) {
        for (Object o : regj100) {
            RegJ100 r = (RegJ100) o;
            wr.append(SEPARATOR + "J100"); /*01.000*/
            wr.append(SEPARATOR + r.getCodigoAglutinacao()); /*99.000*/
            wr.append(SEPARATOR + r.getNivelAglutinacao()); /*07.000*/
            wr.append(SEPARATOR + r.getIndicadorGrupoBalanco()); /*07.000*/
            wr.append(SEPARATOR + r.getDescCodigoAglutinacao()); /*07.000*/
            wr.append(SEPARATOR + formatValuesInSpedFormat(r.getValorTotal())); /*07.000*/
            wr.append(SEPARATOR + r.getIndicadorSaldo()); /*07.000*/
            wr.append(SEPARATOR); /*07.000*/
            wr.append(endOfRegister); /*01.000*/
        }
    }

    /**
     * Writes J150 lines in the same layout as J100 but without the group-indicator field, so every
     * later field sits one position earlier.
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append(SEPARATOR + "J150"); /*01.000*/
            wr.append(SEPARATOR + r.getCodigoAglutinacao()); /*99.000*/
            wr.append(SEPARATOR + r.getNivelAglutinacao()); /*07.000*/
            wr.append(SEPARATOR + r.getDescCodigoAglutinacao()); /*07.000*/
            wr.append(SEPARATOR + formatValuesInSpedFormat(r.getValorTotal())); /*07.000*/
            wr.append(SEPARATOR + r.getIndicadorSaldo()); /*07.000*/
            wr.append(SEPARATOR); /*07.000*/
            wr.append(endOfRegister); /*01.000*/
        }
    }

    /**
     * Writes the J900 closing term with the fixed title text. qtdLinhas is written exactly as
     * supplied, and the company name is read through empresa.getPessoa().
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn,
                                    Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        wr.append(SEPARATOR + "J900"); /*01.000*/
        wr.append(SEPARATOR + "TERMO DE ENCERRAMENTO"); /*07.000*/
        wr.append(SEPARATOR + numeroOrdem); /*07.000*/

        wr.append(SEPARATOR + natOperacao); /*07.000*/
        wr.append(SEPARATOR + empresa.getPessoa().getNome());
        wr.append(SEPARATOR + qtdLinhas);
        wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn))); /*10.002*/
        wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim))); /*10.002*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    private void createRegisterJ930(List assinantes, PrintWriter wr) {
        for (Object obj : assinantes) {
            // Each signer arrives as a HashMap keyed by the *_ASSINANTE names read below, and the
            // values are cast straight to String, UnidadeFederativa or Date.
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

            wr.append(SEPARATOR + "J930"); /*01.000*/
            wr.append(SEPARATOR + nome); /*99.000*/
            wr.append(SEPARATOR + ClearUtil.refinaAll(cpf)); /*07.000*/
            wr.append(SEPARATOR + funcao); /*07.000*/
            wr.append(SEPARATOR + codFuncao); /*07.000*/
            // The CRC number is written only for function code 900 (compared without regard to
            // case) and only when a CRC is present; otherwise the field is left empty so the later
            // positions do not shift.
            if ((codFuncao.equalsIgnoreCase("900")) && (crc != null)) {
                wr.append(SEPARATOR + ClearUtil.refinaAll(crc)); /*07.000*/
            } else {
                wr.append(SEPARATOR); /*07.000*/
            }

            // E-mail and phone are written only when they are non-blank after trimming; the UF and
            // the validity date are written only when they are non-null. Each missing value still
            // produces its pipe.
            if ((email != null) && (email.trim().length() > 0)) {
                wr.append(SEPARATOR + email); /*07.000*/
            } else {
                wr.append(SEPARATOR); /*07.000*/
            }

            if ((telefone != null) && (telefone.trim().length() > 0)) {
                wr.append(SEPARATOR + telefone); /*07.000*/
            } else {
                wr.append(SEPARATOR); /*07.000*/
            }

            if (uf != null) {
                wr.append(SEPARATOR + uf.getSigla()); /*07.000*/
            } else {
                wr.append(SEPARATOR); /*07.000*/
            }

            // This field is always written empty and sits between the UF and the validity date.
            wr.append(SEPARATOR);

            if (dataValidade != null) {
                wr.append(SEPARATOR + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade))); /*10.002*/
            } else {
                wr.append(SEPARATOR);
            }

            wr.append(SEPARATOR);
            wr.append(endOfRegister); /*01.000*/
        }
    }

    /* QUANTIDADE DE REGISTROS*/
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        // Writes J990 with the count supplied by the caller.
        wr.append(SEPARATOR + "J990"); /*01.000*/
        wr.append(SEPARATOR + qtdLinhas); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * Writes the 9001 opener with the flag given.
     */
    private void createRegister9001(int i, PrintWriter wr) {
        wr.append(SEPARATOR + "9001"); /*01.000*/
        wr.append(SEPARATOR + i); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * Emits one 9900 line per key in counter, in the order contarRegistros inserted the keys, and
     * skips keys whose count is zero; for example, an I030 count of 0 produces no line. counter is
     * empty until contarRegistros has filled it, so that call must come first.
     */
    private void createRegister9900(PrintWriter wr) {
        Set keys = counter.keySet();
        for (Object obj : keys) {
            String reg = (String) obj;
            Long value = (Long) counter.get(obj);
            if (value > 0) {
                wr.append(SEPARATOR + "9900"); /*01.000*/
                wr.append(SEPARATOR + reg); /*99.000*/
                wr.append(SEPARATOR + value); /*07.000*/
                wr.append(SEPARATOR); /*07.000*/
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Writes 9990 with the block-9 line count supplied by the caller.
     */
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        wr.append(SEPARATOR + "9990"); /*01.000*/
        wr.append(SEPARATOR + qtdLinhasBloco9); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * Writes 9999 with the total file line count supplied by the caller.
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        wr.append(SEPARATOR + "9999"); /*01.000*/
        wr.append(SEPARATOR + totalLinhasArquivo); /*07.000*/
        wr.append(SEPARATOR); /*07.000*/
        wr.append(endOfRegister);
    }

    /**
     * Fills counter with the number of lines for each register code. Fixed registers count 1,
     * parent registers count the size of their list, and child registers are summed through the
     * countOf helpers. count9900 goes up once for every key put, whatever that key's value. J005,
     * J100 and J150 are added only when gerarBalancete is true, and J800 only when gerarBlocoJ800
     * is also 1.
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
        if (gerarBalancete) {
            counter.put("J005", new Long(regJ005.size()));
            count9900++;
            counter.put("J100", countOfJ100(regJ005));
            count9900++;
            counter.put("J150", countOfJ150(regJ005));
            count9900++;
            // gerarBlocoJ800 is compared with equals against a boxed short, so a value of 1 of
            // type Short matches, while any other value or type does not.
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
        // The added 3 covers the 9900, 9990 and 9999 keys, which are put without incrementing
        // count9900. Without balancete, 22 keys come before this line, so 9900 holds 25; with
        // balancete and J800 both on, 26 keys give 29.
        counter.put("9900", count9900 + 3);
        counter.put("9990", 1L);
        counter.put("9999", 1L);
    }

    /**
     * Counts the 0007 lines the company needs. There is one for each non-blank ANTT, central bank,
     * CVM or SUSEP registration, and one for a state registration that is non-null and is not
     * "isento" in any letter case. The result therefore ranges from 0 to 5, for example 2 for a
     * company with only a CVM registration and a numbered state registration.
     */
    private Long countOf0007(Empresa emp) {
        long qtdReg = 0;

        if ((emp.getEmpresaDados().getInscANTT() != null) && (emp.getEmpresaDados().getInscANTT().trim().length() > 0)) {
            qtdReg += 1L;
        }

        if ((emp.getEmpresaDados().getInscBancoCentral() != null) && (emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0)) {
            qtdReg += 1L;
        }

        if ((emp.getEmpresaDados().getInscCVM() != null) && (emp.getEmpresaDados().getInscCVM().trim().length() > 0)) {
            qtdReg += 1L;
        }

        if ((emp.getEmpresaDados().getInscSusep() != null) && (emp.getEmpresaDados().getInscSusep().trim().length() > 0)) {
            qtdReg += 1L;
        }

        if ((emp.getPessoa().getComplemento().getInscEst() != null) && (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            qtdReg += 1L;
        }

        return qtdReg;
    }

    /**
     * Returns 1 only when the commercial registry number is non-blank after trimming, and 0
     * otherwise.
     */
    private long countOfI030(Empresa empresa) {
        if ((empresa.getEmpresaDados().getInscJuntaComercial() != null) && (empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0)) {
            return 1L;
        }
        return 0L;
    }

    /**
     * Formats with nf and then keeps every character except '.', '-' and '+'. With a locale whose
     * grouping mark is '.' and whose decimal mark is ',', 1234.5 becomes 1.234,50 and then
     * 1234,50, and -10 becomes -10,00 and then 10,00. The grouping and decimal characters come
     * from the JVM default locale, because nf was created with getNumberInstance().
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if ((carac != '.') && (carac != '-') && (carac != '+')) {
                cadastroRefinado += String.valueOf(carac);
            }
        }
        return cadastroRefinado;

    }

    /**
     * Sums the counter values whose keys start with the given prefix; a null prefix sums every
     * entry. With I150 = 12 and I155 = 40, getCounter("I1") returns 52, while getCounter("I") also
     * adds every other key that starts with I.
     */
    private Long getCounter(String string) {
        Long sum = 0L;
        Set key = this.counter.keySet();
        for (Object o : key) {
            String k = (String) o;

            if ((string != null) && !k.startsWith(string)) {
                continue;
            }
            sum = sum + (Long) this.counter.get(o);

        }

        return sum;

    }

    /**
     * Counts I051 lines as the sum of the planosReferenciados sizes across all accounts, with a
     * null list counting as zero. The long is autoboxed to Long, which is the type
     * createRegister9900 and getCounter cast the map values back to.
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
     * Counts I052 lines as the total number of aggregation codes across all accounts; a null list
     * adds nothing.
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
     * Counts I155 lines as the total number of balance entries across all periods; a period with a
     * null list adds nothing.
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
     * Counts I250 lines as the total number of partidas across all I200 entries; a null list adds
     * nothing.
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
     * Counts I355 lines as the total across all I350 records; despite the method name, it is the
     * key I355 that receives this value.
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
     * Counts J100 lines across all J005 periods; a null list adds nothing.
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
     * Counts J150 lines across all J005 periods; a null list adds nothing.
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
     * Builds the period records: a given month yields a single RegI150, and a null month yields
     * twelve, one for each month 1 to 12 of ano, in calendar order.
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
     * Takes mes before ano, unlike getDataIn and getDataFim, which take ano first; the arguments
     * are swapped back when passed on.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));

        return r;
    }

    /**
     * Starts from a calendar at the current instant and sets the year, month and day 1. Calendar
     * months are zero-based, so mes 3 is set as index 2. A null month means January. Hour, minute
     * and second keep the current time of day.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }

        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);

        return g.getTime();
    }

    /**
     * Returns the last day of the month. A null month means 12, and February gets 29 days when
     * GregorianCalendar.isLeapYear(ano) is true, otherwise 28. The date is built as day/MM/ano
     * text and parsed by DateUtil.strToDate, so mes 4 gives 30/04/ followed by the year. A month
     * outside 1 to 12 leaves day at 0 in that text.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }

        int day = 0;

        // mes vai de 1 (janeiro) a 12 (dezembro)
        switch (mes) {
            case 1: {
                day = 31;
                break;
            }

            case 2: {
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            }

            case 3: {
                day = 31;
                break;
            }

            case 4: {
                day = 30;
                break;
            }

            case 5: {
                day = 31;
                break;
            }

            case 6: {
                day = 30;
                break;
            }

            case 7: {
                day = 31;
                break;
            }

            case 8: {
                day = 31;
                break;
            }

            case 9: {
                day = 30;
                break;
            }

            case 10: {
                day = 31;
                break;
            }

            case 11: {
                day = 30;
                break;
            }

            case 12: {
                day = 31;
                break;
            }
            default:
                break;
        }

        String mesCorreto;
        // Pads single-digit months so that 4 becomes 04, giving the two-digit month field of the
        // dd/MM text.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Remove os caracteres especiais do arquivo
     *
     * @param diretorioArquivo
     * @throws IOException
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        // Rewrites SPED_ECF.TXT under the given directory, substituting special characters line by
        // line and dropping empty lines. The whole content is read into memory before the
        // FileOutputStream is opened, because opening that stream truncates the file; doing the
        // steps the other way round would leave nothing to read. The output uses the platform
        // default charset, and every kept line ends with CR LF.
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);

        StringBuffer stringBuffer = new StringBuffer();

        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);
            // Reading stops as soon as ready() reports that no input is immediately available, so
            // the loop relies on the whole local file being readable without blocking.
            while (buffer.ready()) {
                String line = buffer.readLine();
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
            throw new IOException("Erro ao remover caracteres especiais do arquivo Sped " + "Contábil!");
        } finally {
            try {
                pw.flush();
                pw.close();
                arquivo.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new IOException("Erro ao remover caracteres especiais do arquivo Sped " + "Contábil!");
            }
        }
    }

    /**
     * Writes each J800 record as its stored content followed by the literal J800FIM marker and a
     * closing pipe: |J800|content|J800FIM|.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;

            String conteudo = r.getConteudoArquivo();

            pw.append(SEPARATOR + "J800"); /*01.000*/
            pw.append(SEPARATOR + conteudo); /*99.000*/
            pw.append(SEPARATOR + "J800FIM" + separator); /*07.000*/
            pw.append(endOfRegister);
        }
    }

    /**
     * Public static mapping for the I200 indicator: 1 gives E, and null or any other value gives
     * N.
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(1))) {
            return "E";
        }
        return "N";
    }

    /**
     * Returns S for 1 and N otherwise. valor is unboxed for the comparison, so a null throws
     * NullPointerException, unlike getSimNao, which maps null to N.
     */
    private String getSimOrNao(Short valor) {
        if (valor == 1) {
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * Writes block 0 to a temporary file, in this order: 0000, 0001 marked as informed, 0010,
     * 0020, 0030, 0035 with the group's tax options, 0930 for the signers, and then 0990. Every
     * call receives cont, so the 0990 closer and the later block 9 see these registers. The writer
     * is flushed and closed before the File is returned, so the content is complete when
     * apendToSomeFile copies it.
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
        p.flush();
        p.close();

        return f;
    }

    /**
     * Block C has no data path: it writes only C001 with the not-informed flag, followed by C990.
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
     * Block E is likewise always written empty: E001 marked not informed, then E990.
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
     * Block J carries data only when validarFormasTributacao accepts the taxation form. In that
     * case, the chart of accounts for the file's date range is fetched and written as J050. A null
     * or empty chart raises ExceptionService, which gerarArquivoSped lets propagate, so the whole
     * generation stops. Otherwise J001 is written as not informed and J990 follows directly.
     */
    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {

        File f = File.createTempFile("sped_bloco_j", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();

        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
            if ((blocoJ.getPlanoContas() == null) || (blocoJ.getPlanoContas().isEmpty())) {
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
     * Uses the same taxation test as block J. Returns a map instead of a File so that the K030
     * records can travel to blocks L and P alongside the temporary file.
     */
    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        HashMap h = new HashMap();
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoK w = new UtilWritterBlocoK();
        // A GERAÇÃO DO BLOCO K ESTÁ SENDO BASEADA PELA FORMA DE TRIBUTAÇÃO
        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
            BlocoK blocoK = consulta.gerarBlocoK030(vo);
            // When the taxation form qualifies but no K030 exists, K001 is written as not
            // informed and "regK030" is not put.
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
     * Block L depends on gerarBlocoL, which accepts forms 1 to 4. It receives the K030 list from
     * block K, which may be null when block K wrote none.
     */
    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_l", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoL w = new UtilWritterBlocoL();
        if (gerarBlocoL(vo)) {
            UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
            BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);
            // As in block K, an empty L030 list writes L001 as not informed.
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
     * Block M depends on gerarBlocoM, which accepts forms 1 to 4.
     */
    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {

        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoM w = new UtilWritterBlocoM();
        if (gerarBlocoM(vo)) {
            UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
            BlocoM blocoM = consulta.gerarBlocoM(vo);
            // The block counts as informed when either M030 or M010 has entries; both writers are
            // then called, even if the other list is empty or null.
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
     * Block N depends on gerarBlocoN (forms 1 to 4) and is informed only when the query returns at
     * least one N030.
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
     * Block P depends on gerarBlocoP (forms 3, 4, 5 or 7 with period code P), and its query also
     * receives the K030 list from block K.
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
     * Block Q takes its data straight from vo.getLivroCaixa() without any query. It is informed
     * only when the bookkeeping type is L and that list is non-empty.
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
     * Block T depends on gerarBlocoT (forms 2, 4, 6 or 7 with period code A) and is informed only
     * when at least one T030 is returned.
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
     * Block U depends on gerarBlocoU (forms 8 or 9) and is informed only when the query returns at
     * least one U030.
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
     * Each criarRegister call may set one list on blocoX, depending on that register's gate
     * method. Only X280, X291, X292, X300, X320 and X340 decide whether X001 is informed, and only
     * those six lists are written.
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

        // These checks call isEmpty directly, without the null tests used for block Y, so each of
        // the six getters must return a list here.
        if ((blocoX.getRegistrosX280().isEmpty()) && (blocoX.getRegistrosX291().isEmpty()) && (blocoX.getRegistrosX292().isEmpty())
                && (blocoX.getRegistrosX300().isEmpty()) && (blocoX.getRegistrosX320().isEmpty()) && (blocoX.getRegistrosX340().isEmpty())) {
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
     * Each criarRegister call may fill one list on blocoY.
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

        // Y001 is informed when any of Y520, Y570, Y600, Y612, Y620, Y672, Y680 or Y720 has
        // entries, and a null list counts as empty. If even one list has entries, all eight writer
        // calls are made.
        if (((blocoY.getRegistrosY520() == null) || blocoY.getRegistrosY520().isEmpty())
                && ((blocoY.getRegistrosY570() == null) || blocoY.getRegistrosY570().isEmpty()) && ((blocoY.getRegistrosY600() == null) || blocoY.getRegistrosY600().isEmpty())
                && ((blocoY.getRegistrosY612() == null) || blocoY.getRegistrosY612().isEmpty()) && ((blocoY.getRegistrosY620() == null) || blocoY.getRegistrosY620().isEmpty())
                && ((blocoY.getRegistrosY672() == null) || blocoY.getRegistrosY672().isEmpty()) && ((blocoY.getRegistrosY680() == null) || blocoY.getRegistrosY680().isEmpty())
                && (blocoY.getRegistrosY720() == null || blocoY.getRegistrosY720().isEmpty())) {

            w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);

        } else {

            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);

            w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
            w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
            w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
            w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
            w.writterRegisterY620(blocoY.getRegistrosY620(), p, cont);
            w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
            // Y680 records and their nested Y681 children are written by a single call, so each
            // Y681 follows its own parent.
            w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
            w.writterRegisterY720(blocoY.getRegistrosY720(), p, cont);
        }
        w.writterRegisterY990(p, cont);
        p.flush();
        p.close();

        return f;

    }

    /**
     * Block 9 writes 9001, then 9900 using vo.getVersao(), then 9990 and 9999, all from the shared
     * cont; its totals include only registers counted before this method runs.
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
     * Metodo para juntar todos os arquivos num arquivo so
     *
     * @param file
     * @param bloco0
     * @param blocoC
     * @param blocoE
     * @param blocoJ
     * @param blocoK
     * @param blocoL
     * @param blocoM
     * @param bloco9
     * @throws IOException
     */
    private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX, File blocoY, File bloco9, File blocoQ) throws IOException {
        // Opening the FileOutputStream truncates any existing file. Blocks are copied in layout
        // order 0, C, E, J, K, L, M, N, P, Q, T, U, X, Y, 9. The temporary files are deleted only
        // after every copy has finished, and the stream is closed last.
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
     * Streams src into out through a 1024-byte buffer; read returns -1 at end of file, which ends
     * the loop. out is left open so that the next block appends after this one.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte buf[] = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();

    }

    private boolean validarFormasTributacao(SpedEcf vo) {
        // Accepts forms 1 to 4 unconditionally, and forms 5, 7, 8 and 9 only when the bookkeeping
        // type code is C. Form 6, or form 5 with type L or with no type, returns false. Blocks J
        // and K both use this test.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
            return true;
        } else if (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")))
                && ((vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("C")))) {
            return true;
        } else {
            return false;
        }
    }

    private Boolean gerarBlocoL(SpedEcf vo) {
        // Accepts forms 1 to 4; gerarBlocoM and gerarBlocoN apply the same test.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
            return true;
        }
        return false;

    }

    private Boolean gerarBlocoM(SpedEcf vo) {
        // Same form 1 to 4 test as block L.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
            return true;
        }
        return false;

    }

    private Boolean gerarBlocoN(SpedEcf vo) {
        // Same form 1 to 4 test as blocks L and M.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
            return true;
        }
        return false;

    }

    private Boolean gerarBlocoP(SpedEcf vo) {
        // Requires form 3, 4, 5 or 7 together with period code P. Form 4 with period A fails here
        // but passes gerarBlocoT, so for forms 4 and 7 the period code decides which of P and T is
        // filled.
        if (((vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4")) || (vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) && (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"))) {
            return true;
        }
        return false;

    }

    private Boolean gerarBlocoQ(SpedEcf vo) {
        // Requires a non-null bookkeeping type whose code is L in either letter case.
        if ((vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"))) {
            return true;
        }
        return false;

    }

    private Boolean gerarBlocoT(SpedEcf vo) {
        // Requires form 2, 4, 6 or 7 together with period code A.
        if (((vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4")) || (vo.getFormaTributacaoLucro().getCodigo().equals("6"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) && (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"))) {
            return true;
        }
        return false;

    }

    private Boolean gerarBlocoU(SpedEcf vo) {
        // Accepts only forms 8 and 9.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
            return true;
        }
        return false;

    }

    //REGISTRO X280
    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {

        if (gerarBlocoX280(vo)) {
        }
    }

    //CASO DE FIM DO REGISTRO X280
    private boolean gerarBlocoX280(SpedEcf vo) {
        // Because && binds tighter than ||, this reads as (form 1 to 4 and
        // indicadorLucroExploracao 1) or (form 5 or 7 and optanteRefis 1 and
        // indicadorReducaoIsencaoImposto 1). The exemption flag therefore affects only the second
        // alternative; form 2 with exploration flag 1 returns true whatever that flag holds.
        return (((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) && (vo.getIndicadorLucroExploracao() == 1))
                || ((((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))) && (vo.getOptanteRefis() == 1))
                && (vo.getIndicadorReducaoIsencaoImposto() == 1);
    }

    //REGISTRO X291
    private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX291(vo)) {
            // Replaces the X291 list on blocoX with the query result.
            blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));

        }

    }

    //CASO DE FIM DO REGISTRO X291
    private boolean gerarBlocoX291(SpedEcf vo) {
        // Both the foreign-operations flag and the linked-operations flag must be 1; X300 and X320
        // use the same pair, while X292 needs only the foreign-operations flag.
        return (vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    //REGISTRO X292
    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX292(vo)) {
            // Replaces the X292 list with the query result whenever operations abroad are flagged.
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));

        }

    }

    //CASO DE FIM DO REGISTRO X292
    private boolean gerarBlocoX292(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1);
    }

    //REGISTRO X300
    private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX300(vo)) {
            // Replaces the X300 list when both operation flags are 1.
            blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));

        }

    }

    //CASO DE FIM DO REGISTRO X300
    private boolean gerarBlocoX300(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    //REGISTRO X320
    private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX320(vo)) {
            // Replaces the X320 list when both operation flags are 1.
            blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));

        }

    }

    //CASO DE FIM DO REGISTRO X320
    private boolean gerarBlocoX320(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    //REGISTRO X340
    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX340(vo)) {
            // Replaces the X340 list when foreign participations are flagged.
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));

        }

    }

    //CASO DE FIM DO REGISTRO X340
    private boolean gerarBlocoX340(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior() == 1);
    }

    //REGISTRO X352
    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX352(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X352
    private boolean gerarBlocoX352(SpedEcf vo) {
        // X352 through X366 share this test: the foreign-participations flag is 1 and the form is
        // none of 5, 8 or 9.
        return (vo.getIndicadorParticipacoesExterior() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("5")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X353
    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX353(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X353
    private boolean gerarBlocoX353(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("5")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X354
    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX354(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X354
    private boolean gerarBlocoX354(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("5")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X355
    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX355(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X355
    private boolean gerarBlocoX355(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("5")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X356
    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX356(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X356
    private boolean gerarBlocoX356(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("5")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X366
    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX366(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X366
    private boolean gerarBlocoX366(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("5")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));

    }

    //REGISTRO X390
    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX390(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X390
    private boolean gerarBlocoX390(SpedEcf vo) {
        // True only for forms 8 and 9, regardless of any indicator flag.
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));

    }

    //REGISTRO X400
    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX400(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X400
    private boolean gerarBlocoX400(SpedEcf vo) {
        return (vo.getIndicadorComercioEletronico() == 1);

    }

    //REGISTRO X410
    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX410(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X410
    private boolean gerarBlocoX410(SpedEcf vo) {

        return vo.getIndicadorComercioEletronico() == 1;
    }

    //REGISTRO X420
    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX420(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X420
    private boolean gerarBlocoX420(SpedEcf vo) {

        // True when either the royalties-paid flag or the royalties-received flag is 1.
        return (vo.getIndicadorRoyaltiesPagos() == 1) || (vo.getIndicadorRoyaltiesRecebidos() == 1);
    }

    //REGISTRO X430
    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX430(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X430
    private boolean gerarBlocoX430(SpedEcf vo) {

        return (vo.getIndicadorRendimentosServicos() == 1);
    }

    //REGISTRO X450
    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX450(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X450
    private boolean gerarBlocoX450(SpedEcf vo) {

        return (vo.getIndicadorPagamentosRemessas() == 1);
    }

    //REGISTRO X460
    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX460(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X460
    private boolean gerarBlocoX460(SpedEcf vo) {

        // X460 through X510 each combine their own flag with the rule that the form is neither 8
        // nor 9.
        return (vo.getIndicadorInovacaoTecnologica() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X470
    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX470(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X470
    private boolean gerarBlocoX470(SpedEcf vo) {

        return (vo.getIndicadorCapacitacaoInformatica() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));

    }

    //REGISTRO X480
    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX480(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X480
    private boolean gerarBlocoX480(SpedEcf vo) {

        return (vo.getIndicadorPessoaJuridicaHabilitada() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X490
    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX490(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X490
    private boolean gerarBlocoX490(SpedEcf vo) {

        return (vo.getIndicadorPoloIndustrial() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X500
    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX500(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X500
    private boolean gerarBlocoX500(SpedEcf vo) {

        return (vo.getIndicadorZonaProcExportacao() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO X510
    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX510(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO X510
    private boolean gerarBlocoX510(SpedEcf vo) {

        return (vo.getIndicadorAreaLivreComercio() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y520
    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY520(vo)) {
            // A null source list leaves the Y520 list on blocoY as the BlocoY constructor set it.
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<>();
                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();
                    // tipoPagRec 0 is written as P and any other value as R. The country and the
                    // nature of the operation are stored as their codes, and the form as the text
                    // of its number.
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

    //CASO DE FIM DO REGISTRO Y520
    private boolean gerarBlocoY520(SpedEcf vo) {

        // True when the flag for receipts from abroad or the flag for payments abroad is 1.
        return (vo.getIndicadorRecebimentosExterior() == 1) || (vo.getIndicadorPagtoExterior() == 1);
    }

    //REGISTRO Y540
    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Y540 is fetched without any gate and replaces the list on blocoY.
        blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));

    }

    //REGISTRO Y550
    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY550(vo)) {
            blocoY.setRegistrosY550(consulta.getRegistroY550(vo));

        }

    }

    //CASO DE FIM DO REGISTRO Y550
    private boolean gerarBlocoY550(SpedEcf vo) {

        // Requires the export-sales flag and a form that is neither 8 nor 9.
        return (vo.getIndicadorVendasExportacao() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y560
    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY560(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y560
    private boolean gerarBlocoY560(SpedEcf vo) {

        return (vo.getIndicadorComercialExportadora() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y570
    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY570(vo)) {
            List<RegY570> lista = new ArrayList<>();
            // Builds a new list from every SecfDemonstrativoIrrfCsll and replaces blocoY's Y570
            // list with it. An indicadorOrgaoPublico of 1 becomes S, and any other value becomes
            // N.
            for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
                RegY570 r = new RegY570();
                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
                r.setNomeEmpresa(s.getPessoa().getNome());
                r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
                r.setValorCsll(s.getValorCSLL());
                r.setValorIrff(s.getValorIRRF());
                r.setValorRendimentoBruto(s.getValorRendimentoBruto());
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

    //CASO DE FIM DO REGISTRO Y570
    private boolean gerarBlocoY570(SpedEcf vo) {
        // Y570 applies to every form except 8 and 9.
        return !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y580
    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY580(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y580
    private boolean gerarBlocoY580(SpedEcf vo) {

        return (vo.getIndicadorDoacoesCampanhas() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y590
    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY590(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y590
    private boolean gerarBlocoY590(SpedEcf vo) {

        return (vo.getIndicadorAtivosExterior() == 1);
    }

    //REGISTRO Y600
    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Requires a form other than 8 or 9 and a non-empty partner list. The records are appended
        // to the list already on blocoY, not put in place of it. The CPF/CNPJ field is taken from
        // the person's complemento CNPJ.
        if (!(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9")) && (vo.getRegistrosY600() != null) && (!vo.getRegistrosY600().isEmpty())) {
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
                // Qualification 0 becomes PF and 1 becomes PJ; any other value, including 2 or
                // higher, becomes FI.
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

    //REGISTRO Y612
    private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Reads the same partner list as Y600 but only for forms 8 and 9, so for any one file at
        // most one of Y600 and Y612 is filled. It copies a subset of Y600's fields.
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

    //CASO DE FIM DO REGISTRO Y612
    private boolean gerarBlocoY612(SpedEcf vo) {

        return (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y620
    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY620(vo)) {
            // Every SecfParticipacaoPatrimonial becomes one RegY620 appended to blocoY's list.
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
                // Each process indicator becomes S when ToolMethods.isEquals matches it with the
                // short 1, and N otherwise.
                r.setIndicadorProcessoCartorio(ToolMethods.isEquals(s.getIndicadorProcessoCartorio(), (short) 1) ? "S" : "N");
                r.setNumeroProcessoCartorio(s.getNumeroProcessoCartorio());
                r.setNomeCartorio(s.getNomeCartorio());
                r.setIndicadorProcessoRFB(ToolMethods.isEquals(s.getIndicadorProcessoRFB(), (short) 1) ? "S" : "N");
                r.setNumeroProcessRFB(s.getNumeroProcessoRFB());
                blocoY.getRegistrosY620().add(r);
            }
        }
    }

    //CASO DE FIM DO REGISTRO Y620
    private boolean gerarBlocoY620(SpedEcf vo) {

        // The gate is constant, so Y620 output depends only on the contents of
        // vo.getRegistrosY620().
        return (true);
    }

    //REGISTRO Y630
    private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY630(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y630
    private boolean gerarBlocoY630(SpedEcf vo) {

        return (vo.getIndicadorAdministradoraFundos() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y640
    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY640(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y640
    private boolean gerarBlocoY640(SpedEcf vo) {

        return (vo.getIndicadorParticipacaoConsorcios() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y660
    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY660(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y660
    private boolean gerarBlocoY660(SpedEcf vo) {
        // True for special-situation codes 2, 3, 5 and 6 only.
        return (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")) || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("3"))
                || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")) || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6"));
    }

    //REGISTRO Y665
    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY665(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y665
    private boolean gerarBlocoY665(SpedEcf vo) {
        // A null diferencaContabilidade gives false. Otherwise the value must be 1 and the form
        // must be 8 or 9.
        return ((vo.getDiferencaContabilidade() != null) && (vo.getDiferencaContabilidade() == 1))
                && ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    //REGISTRO Y671
    private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY671(vo)) {
            // Copies the single SecfOutrasInformacoesLucroReal object into one RegY671 appended to
            // blocoY.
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

    //CASO DE FIM DO REGISTRO Y671
    private boolean gerarBlocoY671(SpedEcf vo) {

        // Accepts forms 1 to 4.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    //REGISTRO Y672
    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY672(vo)) {
            // Copies the single SecfOutrasInformacoesLucroPresumido object into one RegY672
            // appended to blocoY.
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

    //CASO DE FIM DO REGISTRO Y672
    private boolean gerarBlocoY672(SpedEcf vo) {

        // Parses as form 6 or (form 5 or 7 and bookkeeping type L). Form 6 qualifies with any
        // type, while form 5 with type C gives false.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("6")) || ((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
                && (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("L"));
    }

    //REGISTRO Y680
    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY680(vo)) {
            if (vo.getRegistrosY680() != null) {
                // Each SecfInfOptanteRefis becomes its own Y680 with exactly one Y681 child, built
                // from the dynamic table's code and description and from the entry's value. Two
                // entries for the same month therefore give two Y680 records rather than one Y680
                // with two children.
                for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
                    RegY680 r = new RegY680();
                    Integer mes = DateUtil.monthFromDate(s.getPeriodo());
                    // The month is stored as the decimal text of the number DateUtil.monthFromDate
                    // returns, with no zero padding.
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

    //CASO DE FIM DO REGISTRO Y680
    private boolean gerarBlocoY680(SpedEcf vo) {

        // The single & evaluates both string comparisons, but the boolean result equals the &&
        // form: Refis flag 1 and a form that is neither 8 nor 9.
        return (vo.getOptanteRefis() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) & !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y682
    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY682(vo)) {
        }

    }

    //CASO DE FIM DO REGISTRO Y682
    private boolean gerarBlocoY682(SpedEcf vo) {

        // Same gate as Y680.
        return (vo.getOptanteRefis() == 1) && !(vo.getFormaTributacaoLucro().getCodigo().equals("8")) & !(vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    //REGISTRO Y690
    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY690(vo)) {
            if (vo.getRegistrosY690() != null) {
                // Each SecfInfOptantePaes becomes one Y690 holding its month and value, appended
                // to blocoY's list.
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

    //CASO DE FIM DO REGISTRO Y690
    private boolean gerarBlocoY690(SpedEcf vo) {
        // True only when optantePaes is 1.
        if (vo.getOptantePaes() == 1) {
            return true;
        } else {
            return false;
        }

    }

    //REGISTRO Y720
    private void criarRegisterY720(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY720(vo)) {
            // The gate is constant, so a non-null prior-period list always yields one Y720 per
            // entry, with both intimation flags converted by getSimNao.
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

    /*
    Método responsavel por retornar S ou N em um String do parâmetro passado do tipo Short.
    Basícamente para os campos que deverão trazer S ou N conforme o layout do bloco Y720
     */
    private String getSimNao(Short simNao) {
        // Only a non-null 1 gives S; null and any other value give N.
        if (simNao != null && (simNao == 1)) {
            return "S";
        } else {
            return "N";
        }
    }

    //CASO DE FIM DO REGISTRO Y720
    private boolean gerarBlocoY720(SpedEcf vo) {

        // Constant gate, so criarRegisterY720 depends only on whether the source list is present.
        return true;
    }

}
