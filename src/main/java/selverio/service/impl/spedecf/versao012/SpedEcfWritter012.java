/*
 * Builds a SPED ECF text file from one SpedEcf value object by writing each block (0, C, E, J, K,
 * L, M, N, P, Q, T, U, X, Y and 9) to its own temporary file and then concatenating them into the
 * target file. Each createWritterBloco method opens a temp file and asks a block-specific
 * UtilWritter helper to emit three things: the opening xx001 register flagged BLOCO_DADOS_INF or
 * BLOCO_DADOS_NAO_INF, any data registers, and the closing xx990 register. Whether a block carries
 * data is decided by predicates over the value object's taxation form code, period code,
 * bookkeeping type and 0/1 indicator flags, and for most blocks also by whether a query returned
 * records. One ContadorRegistros instance is passed to every writer call, and the blocks are
 * generated in the order they are concatenated, with Bloco 9 last. The K030 records found while
 * building block K are handed on to the L and P queries, so K is built before them.
 */
package selverio.service.impl.spedecf.versao012;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SecfDemonstrativoIrrfCsll;
import selverio.model.vo.SecfIdentDonDestDeducoesLucroReal;
import selverio.model.vo.SecfInfOptantePaes;
import selverio.model.vo.SecfInfOptanteRefis;
import selverio.model.vo.SecfInfPeriodoAnterior;
import selverio.model.vo.SecfOutrasInformacoesLucroPresumido;
import selverio.model.vo.SecfOutrasInformacoesLucroReal;
import selverio.model.vo.SecfPagRecExterior;
import selverio.model.vo.SecfParticipacaoPatrimonial;
import selverio.model.vo.SecfSociosTitularEmpresa;
import selverio.model.vo.SpedEcf;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao012.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao012.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao012.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao012.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao012.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocox.BlocoX;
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
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY730;
import selverio.service.impl.spedecf.versao012.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao012.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao012.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao012.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao012.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao012.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao012.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao012.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao012.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao012.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao012.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao012.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao012.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao012.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao012.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao012.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao012.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao012.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao012.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao012.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao012.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao012.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao012.util.blocoy.UtilWritterBlocoY;
import selverio.tools.DateUtil;

/**
 * Holds mutable per-instance state: the register counter, an ordered map and a number format. The
 * counter is created in the constructor and not reset by gerarArquivoSped, so a second call on the
 * same instance gives the writers the counter left by the first call.
 */
public class SpedEcfWritter012 {

    LinkedHashMap counter;
    /**
     * Number format for the default locale, fixed by the constructor to exactly two fraction
     * digits. For example, 12.5 is formatted as 12.50 and 3.456 as 3.46 under NumberFormat's
     * default HALF_EVEN rounding, with the locale's own decimal and grouping symbols.
     */
    NumberFormat nf;
    /**
     * Two-digit string codes, one per regulatory body name, kept as ordinary instance fields.
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedEcfWritter012.class);

    private SpedEcfFormat012 form = new SpedEcfFormat012();
    /**
     * CRLF terminator that clearFile appends after each line it keeps, because readLine strips the
     * line's original terminator.
     */
    private final String endOfRegister = ("\r\n");
    private final char separator = '|';
    /**
     * Register counter handed to every block writer together with that block's PrintWriter. The
     * constructor assigns this field again, so the instance actually in use is the one created
     * there.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Flag passed to a block's opening xx001 register: 0 when the block is followed by data
     * registers, 1 when the block holds only its opening and closing registers.
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * Sets up the shared counter, the insertion-ordered map and the two-decimal number format used
     * by this instance.
     */
    public SpedEcfWritter012() {
        cont = new ContadorRegistros();
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * File name that clearFile appends, after a path separator, to the path it receives in order
     * to locate the file it rewrites.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";

    /**
     * Runs each block builder once, in the same order the blocks are later concatenated, then
     * writes them all into file. Database errors from the block queries are rethrown as
     * ExceptionService with the same message, and I/O errors are rethrown as ExceptionService with
     * a fixed message. An ExceptionService raised by a builder, such as block J's missing
     * chart-of-accounts check, passes through unchanged and stops the generation.
     */
    public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
        PrintWriter pw = null;
        try {

            // Tax options for the value object's company group are fetched from the Spring context
            // once, and only register 0035 of Bloco 0 uses them.
            OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());

            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);
            // Block K returns a map instead of a file because its K030 records are also needed by
            // blocks L and P. The list read from the map is null when block K was not generated or
            // its query found no records, and in that case null is what the L and P queries
            // receive.
            HashMap hashK = createWritterBlocoK(vo);
            File blocoK = (File) hashK.get("file");
            List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");
            File blocoL = createWritterBlocoL(vo, registrosK030);
            File blocoM = createWritterBlocoM(vo);
            File blocoN = createWritterBlocoN(vo);
            File blocoP = createWritterBlocoP(vo, registrosK030);
            // Block Q is built right after P so that the counter receives its registers in the
            // same position where apendToSomeFile copies it. This holds even though blocoQ is the
            // last argument in that call.
            File blocoQ = createWritterBlocoQ(vo);
            File blocoT = createWritterBlocoT(vo);
            File blocoU = createWritterBlocoU(vo);
            File blocoX = createWritterBlocoX(vo);
            File blocoY = createWritterBlocoY(vo);
            // Bloco 9 is built last, so its writers receive the counter only after every other
            // block has written its registers with it.
            File bloco9 = createWritterBloco9(vo);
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
     * Rewrites SPED_ECF.TXT inside the given directory. Every line is read, empty lines are
     * dropped, and the rest pass through ToolString.substituiCaractereEspecial. Each kept line is
     * re-terminated with CRLF, and the whole buffer is written back over the same file. Reading
     * completes before the FileOutputStream is opened, and that order is required because opening
     * the stream truncates the file.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            try {
                arquivo = new FileReader(novoArquivo);
                BufferedReader buffer = new BufferedReader(arquivo);
                // ready() is the end test, so reading stops as soon as the reader reports that no
                // more input is immediately available.
                while (buffer.ready()) {
                    String line = buffer.readLine();
                    // readLine removes the terminator, so a blank line comes back as an empty
                    // string and is skipped. For example, the lines A, empty and B are written
                    // back as A CRLF B CRLF.
                    if (!line.isEmpty()) {
                        stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                        stringBuffer.append(endOfRegister);
                    }
                }
                OutputStream os = new FileOutputStream(novoArquivo);
                // Text is written in the platform default charset, the same charset FileReader
                // uses to decode the file when it is read.
                OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
                pw = new PrintWriter(osw);
                pw.append(stringBuffer);
            } catch (IOException ex) {
                ex.printStackTrace();
                // A failure while reading or writing prints the original stack trace and is
                // rethrown with a fixed message, so the caller does not see the underlying cause.
                throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
            }
        } finally {
            try {
                // Closing the PrintWriter flushes the buffered text into the file, and the reader
                // is closed after that.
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
     * Maps a nullable flag to a one-letter code: 1 gives E, while null, 0 or any other value gives
     * N.
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(1))) {
            return "E";
        }
        return "N";
    }

    /**
     * Bloco 0 always declares its data as informed. Its registers are written in a fixed order,
     * from 0000 through the signer register 0930 and the closing 0990, and the tax options are
     * used only by 0035.
     */
    private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoesImpostos) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_0", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco0 w = new UtilWritterBloco0();

        // The writer calls share the counter, so reordering them changes the order in which
        // registers are counted as well as the order they appear in the file.
        w.writterRegister0000(vo, p, cont);
        w.writterRegister0001(BLOCO_DADOS_INF, p, cont);
        w.writterRegister0010(vo, p, cont);
        w.writterRegister0020(vo, p, cont);
        w.writterRegister0021(vo, p, cont);
        w.writterRegister0030(vo, p, cont);
        w.writterRegister0035(vo, p, cont, opcoesImpostos);
        w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);
        w.writterRegister0990(p, cont);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Block C always gets only two registers: the opening register flagged as not informed, and
     * its closing register. Nothing is read from the value object here.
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
     * Block E follows the same fixed pattern as block C: a not-informed opening register, then the
     * closing register.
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
     * Block J carries the chart of accounts (J050) only when validarFormasTributacao accepts the
     * value object. The accounts are queried for the file's start and end dates, and any
     * ExceptionDatabase from that query reaches gerarArquivoSped.
     */
    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_j", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();

        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
            // A null or empty chart of accounts aborts the whole generation with ExceptionService
            // before any J register is written, so no later block is built.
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
     * When the tax form qualifies but the query returns no K030 records, K001 is written as not
     * informed and K990 follows. In that case the map also carries no "regK030" entry.
     */
    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        HashMap h = new HashMap();
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoK w = new UtilWritterBlocoK();
        // Block K uses the same taxation-form test as block J, so the two blocks are considered
        // for data under exactly the same forms.
        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
            BlocoK blocoK = consulta.gerarBlocoK030(vo);
            if ((blocoK.getRegistrosK030() != null) && (!blocoK.getRegistrosK030().isEmpty())) {
                w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);
                // The same list is later read back from the map by gerarArquivoSped and passed to
                // the L and P queries.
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

    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_l", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoL w = new UtilWritterBlocoL();
        // Block L carries data only for taxation codes 1 to 4, and only when the L030 query
        // returns records. That query also receives the K030 list, which may be null.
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

    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_m", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoM w = new UtilWritterBlocoM();
        if (gerarBlocoM(vo)) {
            UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
            BlocoM blocoM = consulta.gerarBlocoM(vo);
            // Block M is marked informed when either the M030 list or the M010 list has records.
            // Both lists are then handed to their writers, so one of them may still be null or
            // empty at that point.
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

    private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_n", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoN w = new UtilWritterBlocoN();
        // N030 records are queried only for taxation codes 1 to 4. For other codes, or when the
        // query returns nothing, only N001 flagged not informed and N990 are written.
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

    private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_p", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoP w = new UtilWritterBlocoP();
        // Block P needs code 3, 4, 5 or 7 together with period code P. For example, code 5 with
        // period A writes only P001 and P990, and the P query is never run.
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

    private File createWritterBlocoQ(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_q", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoQ w = new UtilWritterBlocoQ();
        if (gerarBlocoQ(vo)) {
            // Unlike the other data blocks, block Q takes its Q100 entries straight from the value
            // object's cash book list instead of from a database query.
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

    private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_t", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoT w = new UtilWritterBlocoT();
        // Block T requires code 2, 4, 6 or 7 together with period code A. For example, code 4 with
        // period P is excluded here but accepted by block P.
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

    private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_u", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoU w = new UtilWritterBlocoU();
        // Block U is considered only for taxation codes 8 and 9, and writes U030 records only when
        // its query returns some.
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

    private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_x", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoX w = new UtilWritterBlocoX();
        UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
        BlocoX blocoX = new BlocoX();
        // Each criarRegister call may fill one list of blocoX. Of these calls, only the X292, X340
        // and X450 builders assign a list.
        criarRegisterX280(vo, blocoX, consulta);
        criarRegisterX292(vo, blocoX, consulta);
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

        // isEmpty is called on these lists without a null check, so BlocoX must start with
        // non-null lists, and a setter given null by a consult makes this test fail with
        // NullPointerException. Only these four record types decide whether block X is informed,
        // and only they are written.
        if ((!blocoX.getRegistrosX280().isEmpty())
                || (!blocoX.getRegistrosX292().isEmpty())
                || (!blocoX.getRegistrosX340().isEmpty())
                || (!blocoX.getRegistrosX450().isEmpty())) {

            w.writterRegisterX001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterX280(blocoX.getRegistrosX280(), p, cont);
            w.writterRegisterX292(blocoX.getRegistrosX292(), p, cont);
            w.writterRegisterX340(blocoX.getRegistrosX340(), p, cont);
            w.writterRegisterX450(blocoX.getRegistrosX450(), p, cont);
        } else {
            w.writterRegisterX001(BLOCO_DADOS_NAO_INF, p, cont);
        }

        w.writterRegisterX990(p, cont);

        p.flush();
        p.close();
        return f;
    }

    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_y", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoY w = new UtilWritterBlocoY();
        UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
        BlocoY blocoY = new BlocoY();
        // Builders run in register order. Some replace a blocoY list outright, as Y520 and Y570
        // do, while others add to the list BlocoY already holds, as Y600, Y612 and Y620 do.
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
        criarRegisterY730(vo, blocoY, consulta);

        // Block Y is marked informed when any of the nine checked lists is non-empty, and null
        // lists are tolerated here, unlike in block X. All nine lists are then passed to their
        // writers, and Y680 is written together with its Y681 children by a single call.
        if (((blocoY.getRegistrosY520() != null) && (!blocoY.getRegistrosY520().isEmpty()))
                || ((blocoY.getRegistrosY570() != null) && (!blocoY.getRegistrosY570().isEmpty()))
                || ((blocoY.getRegistrosY600() != null) && (!blocoY.getRegistrosY600().isEmpty()))
                || ((blocoY.getRegistrosY612() != null) && (!blocoY.getRegistrosY612().isEmpty()))
                || ((blocoY.getRegistrosY620() != null) && (!blocoY.getRegistrosY620().isEmpty()))
                || ((blocoY.getRegistrosY672() != null) && (!blocoY.getRegistrosY672().isEmpty()))
                || ((blocoY.getRegistrosY680() != null) && (!blocoY.getRegistrosY680().isEmpty()))
                || ((blocoY.getRegistrosY720() != null) && (!blocoY.getRegistrosY720().isEmpty()))
                || ((blocoY.getRegistrosY730() != null) && (!blocoY.getRegistrosY730().isEmpty()))) {
            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
            w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
            w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
            w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
            w.writterRegisterY620(blocoY.getRegistrosY620(), p, cont);
            w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
            w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
            w.writterRegisterY720(blocoY.getRegistrosY720(), p, cont);
            w.writterRegisterY730(blocoY.getRegistrosY730(), p, cont);
        } else {
            w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterY990(p, cont);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Bloco 9 writes 9001, then 9900 with the layout version from the value object, then 9990 and
     * 9999. All four use the counter filled by the earlier blocks.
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
     * Copies the block files into file in this order: 0, C, E, J, K, L, M, N, P, Q, T, U, X, Y, 9,
     * so Q goes between P and T even though it is the last parameter. Opening the FileOutputStream
     * truncates any existing content of file.
     */
    private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX, File blocoY, File bloco9, File blocoQ) throws IOException {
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

        // The temporary block files are removed only after every copy has finished, and the output
        // stream is closed after the deletions.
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
     * Streams src into out in 1024-byte chunks until read returns -1 at end of file. For example,
     * a 2500-byte block is copied as 1024, 1024 and 452 bytes. out is left open so the next block
     * can be appended to it.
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
     * Accepts taxation codes 1 to 4 outright, and accepts codes 5, 7, 8 and 9 only when a
     * bookkeeping type is set and its code is C. For example, code 7 with type C gives true, code
     * 7 with type L or no type gives false, and code 6 always gives false.
     */
    private boolean validarFormasTributacao(SpedEcf vo) {
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
            return true;
        }

        return ((vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("9")))
                && ((vo.getTipoEscrituracao() != null)
                && (vo.getTipoEscrituracao().getCodigo().equals("C")));
    }

    /**
     * Tests only for taxation codes 1 to 4. The same test is repeated for blocks M and N, and
     * unlike validarFormasTributacao it ignores the bookkeeping type.
     */
    private Boolean gerarBlocoL(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    private Boolean gerarBlocoM(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    private Boolean gerarBlocoN(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    private Boolean gerarBlocoP(SpedEcf vo) {
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4")) || (vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) && (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"));
    }

    /**
     * True only when a bookkeeping type is present and its code is L in either letter case. A null
     * type gives false instead of failing.
     */
    private Boolean gerarBlocoQ(SpedEcf vo) {
        if ((vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"))) {
            return true;
        }
        return false;
    }

    private Boolean gerarBlocoT(SpedEcf vo) {
        // The period code is compared case-sensitively, so a lowercase a does not enable block T.
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("2")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4")) || (vo.getFormaTributacaoLucro().getCodigo().equals("6")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
                && (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"));
    }

    /**
     * No period or bookkeeping condition applies here: codes 8 and 9 alone decide.
     */
    private Boolean gerarBlocoU(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX280(vo)) {
        }
    }

    /**
     * True in two cases: codes 1 to 4 with the profit exploitation indicator at 1, or codes 5 or 7
     * with both the Refis option and the tax reduction indicator at 1. Indicators are unboxed with
     * shortValue, so a null indicator that evaluation reaches throws NullPointerException. For
     * code 6, for example, none of the indicators is read.
     */
    private boolean gerarBlocoX280(SpedEcf vo) {
        return (((vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4")))
                && (vo.getIndicadorLucroExploracao().shortValue() == 1)) || (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) && (vo.getOptanteRefis().shortValue() == 1) && (vo.getIndicadorReducaoIsencaoImposto().shortValue() == 1));
    }

    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX292(vo)) {
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
        }
    }

    private boolean gerarBlocoX292(SpedEcf vo) {
        // Driven only by the foreign operations indicator, whatever the taxation form; a null
        // indicator throws NullPointerException on unboxing.
        return vo.getIndicadorOperacoesExterior().shortValue() == 1;
    }

    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX340(vo)) {
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
        }
    }

    private boolean gerarBlocoX340(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1;
    }

    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX352(vo)) {
        }
    }

    private boolean gerarBlocoX352(SpedEcf vo) {
        // Requires the foreign participation indicator at 1 and excludes codes 5, 8 and 9. X353,
        // X354, X355, X356 and X366 repeat this exact test, and the indicator is read before any
        // code is compared.
        return (vo.getIndicadorParticipacoesExterior().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX353(vo)) {
        }
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
        return (vo.getIndicadorParticipacoesExterior().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX354(vo)) {
        }
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX355(vo)) {
        }
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX356(vo)) {
        }
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX366(vo)) {
        }
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX390(vo)) {
        }
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
        // Reverses the 8/9 exclusion used by most X tests: here only codes 8 and 9 qualify.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX400(vo)) {
        }
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
        // X400 and X410 share this same e-commerce indicator test.
        return vo.getIndicadorComercioEletronico().shortValue() == 1;
    }

    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX410(vo)) {
        }
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
        return vo.getIndicadorComercioEletronico().shortValue() == 1;
    }

    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX420(vo)) {
        }
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
        // Either royalties indicator at 1 is enough. The received indicator is read only when the
        // paid indicator is not 1.
        return (vo.getIndicadorRoyaltiesPagos().shortValue() == 1) || (vo.getIndicadorRoyaltiesRecebidos().shortValue() == 1);
    }

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX430(vo)) {
        }
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
        return vo.getIndicadorRendimentosServicos().shortValue() == 1;
    }

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX450(vo)) {
            // Unlike the X292 and X340 consults, which receive the whole value object, the X450
            // consult receives the records already stored on the value object.
            blocoX.setRegistrosX450(consulta.getRegistrosX450(vo.getRegistrosX450()));
        }

    }

    private boolean gerarBlocoX450(SpedEcf vo) {
        return vo.getIndicadorPagamentosRemessas().shortValue() == 1;
    }

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX460(vo)) {
        }
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
        // X460 through X510 each pair their own indicator with the exclusion of codes 8 and 9. The
        // indicator is read first, so it must be non-null even when the code is 8 or 9.
        return (vo.getIndicadorInovacaoTecnologica().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX470(vo)) {
        }
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
        return (vo.getIndicadorCapacitacaoInformatica().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX480(vo)) {
        }
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
        return (vo.getIndicadorPessoaJuridicaHabilitada().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX490(vo)) {
        }
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
        return (vo.getIndicadorPoloIndustrial().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX500(vo)) {
        }
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
        return (vo.getIndicadorZonaProcExportacao().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX510(vo)) {
        }
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
        return (vo.getIndicadorAreaLivreComercio().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    /**
     * Converts each stored foreign payment or receipt into a RegY520: type 0 becomes P and any
     * other type becomes R, and country and nature carry their codes. When the value object holds
     * no list, blocoY's own Y520 list is left as it was.
     */
    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY520(vo)) {
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<>();
                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();
                    if (s.getTipoPagRec().shortValue() == 0) {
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
        // Either the foreign receipts indicator or the foreign payments indicator at 1 enables
        // Y520.
        return (vo.getIndicadorRecebimentosExterior().shortValue() == 1) || (vo.getIndicadorPagtoExterior().shortValue() == 1);
    }

    /**
     * Assigns whatever the Y540 consult returns, with no condition on the value object.
     */
    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
    }

    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY550(vo)) {
            blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
        }
    }

    private boolean gerarBlocoY550(SpedEcf vo) {
        // Y550 needs the export sales indicator at 1 and a taxation code other than 8 or 9.
        return (vo.getIndicadorVendasExportacao().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY560(vo)) {
        }
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
        return (vo.getIndicadorComercialExportadora().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    /**
     * Builds Y570 from the stored withholding statements for every taxation code except 8 and 9.
     * The list is iterated without a null check, so it must be present whenever that holds. An
     * indicator of 1 becomes S and any other value becomes N.
     */
    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY570(vo)) {
            List<RegY570> lista = new ArrayList<>();
            for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
                RegY570 r = new RegY570();
                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
                r.setNomeEmpresa(s.getPessoa().getNome());
                r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
                r.setValorCsll(s.getValorCSLL());
                r.setValorIrff(s.getValorIRRF());
                r.setValorRendimentoBruto(s.getValorRendimentoBruto());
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
        return (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY580(vo)) {
        }
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
        return (vo.getIndicadorDoacoesCampanhas().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY590(vo)) {
        }
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
        return vo.getIndicadorAtivosExterior().shortValue() == 1;
    }

    /**
     * For codes other than 8 and 9, adds one RegY600 per stored partner to the list BlocoY already
     * holds. The CPF/CNPJ field is filled from the person's complement CNPJ.
     */
    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if ((!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
            if (vo.getRegistrosY600() != null) {
                if (!vo.getRegistrosY600().isEmpty()) {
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
                        // The partner qualification indicator maps 0 to PF, 1 to PJ, and anything
                        // else, such as 2, to FI. equals is called on the indicator itself, so it
                        // must not be null.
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
    }

    /**
     * Reads the same partner list as Y600 but only for codes 8 and 9. For any single taxation
     * form, the partners therefore end up in exactly one of Y600 or Y612.
     */
    private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY612(vo) && vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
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

    private boolean gerarBlocoY612(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // gerarBlocoY620 always returns true, so this runs for every taxation form and iterates
        // the stored participations without a null check.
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

                // Each process indicator becomes S only when ToolMethods.isEquals finds it equal
                // to short 1, and N otherwise.
                r.setIndicadorProcessoCartorio(ToolMethods.isEquals(s.getIndicadorProcessoCartorio(), Short.valueOf((short) 1)) ? "S" : "N");
                r.setNumeroProcessoCartorio(s.getNumeroProcessoCartorio());
                r.setNomeCartorio(s.getNomeCartorio());
                r.setIndicadorProcessoRFB(ToolMethods.isEquals(s.getIndicadorProcessoRFB(), Short.valueOf((short) 1)) ? "S" : "N");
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
        return (vo.getIndicadorAdministradoraFundos().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY640(vo)) {
        }

    }

    private boolean gerarBlocoY640(SpedEcf vo) {
        return (vo.getIndicadorParticipacaoConsorcios().shortValue() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY660(vo)) {
        }
    }

    private boolean gerarBlocoY660(SpedEcf vo) {
        // Uses the special situation indicator's code, not the taxation form: codes 2, 3, 5 and 6
        // enable Y660.
        return (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2"))
                || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("3"))
                || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("5"))
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("6");
    }

    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY665(vo)) {
        }
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
        // The accounting difference flag is null-checked before unboxing, so a null flag simply
        // disables Y665. Code 8 or 9 is also required.
        return (vo.getDiferencaContabilidade() != null) && (vo.getDiferencaContabilidade().shortValue() == 1) && ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * For codes 1 to 4, adds a single RegY671 copied field by field from the value object's
     * real-profit information record, which must be non-null in that case.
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
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    /**
     * Adds a single RegY672 copied from the presumed-profit information record, which must be
     * non-null whenever gerarBlocoY672 is true.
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
        // True for code 6 on its own, or for code 5 or 7 when the bookkeeping type code is L. For
        // example, code 5 with type C gives false, and code 6 with no type gives true.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("6"))
                || (((vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
                && (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("L")));
    }

    /**
     * Creates one RegY680 per stored Refis entry, each with exactly one RegY681 child, so two
     * entries in the same month give two Y680 records rather than one record with two children.
     * The month number from DateUtil is stored through toString, so no padding is added here.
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
        // & evaluates both code comparisons and gives the same result as && here. The Refis
        // indicator is unboxed first and must not be null.
        return (vo.getOptanteRefis().shortValue() == 1)
                && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY682(vo)) {
        }
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
        return (vo.getOptanteRefis().shortValue() == 1)
                && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * Follows the Y680 pattern with one RegY690 per stored Paes entry, carrying only the month and
     * the gross revenue value.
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
        if (vo.getOptantePaes().shortValue() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Because gerarBlocoY720 always returns true, previous-period records are converted whenever
     * the value object holds a list. The two summons flags are mapped to S or N by getSimNao.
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

    private void criarRegisterY730(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Runs for any taxation form when ToolMethods.isWithData accepts the stored list. A
        // recipient type equal to the FISICA enum id becomes PF, and any other value becomes PJ.
        if (ToolMethods.isWithData(vo.getRegistrosY730())) {
            for (SecfIdentDonDestDeducoesLucroReal s : vo.getRegistrosY730()) {
                RegY730 r = new RegY730();
                r.setCodigoTipoDeducao(s.getTipoDeducao().getCodigo());
                r.setCodigoTipoDoacao(s.getTipoDoacao().getCodigo());
                r.setDataDeducao(s.getDataDeducao());
                r.setTipoDestinatario((ToolMethods.isEquals(s.getTipoDestinatario(), EnumConstTipoPessoaComplementar.FISICA.getEnumId())) ? "PF" : "PJ");
                r.setIdentificacaoDestinatario(s.getIdentificacaoDestinatario());
                r.setValorDeducao(s.getValorDeducao());
                r.setObservacao(s.getObservacao());
                blocoY.getRegistrosY730().add(r);
            }
        }
    }

    private boolean gerarBlocoY720(SpedEcf vo) {
        return true;
    }

    /**
     * Converts a nullable 0/1 flag to S or N: 1 gives S, while null, 0 or any other value gives N.
     */
    private String getSimNao(Short simNao) {
        if ((simNao != null) && (simNao.shortValue() == 1)) {
            return "S";
        }
        return "N";
    }

}
