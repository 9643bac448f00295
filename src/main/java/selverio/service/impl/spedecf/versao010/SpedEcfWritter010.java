/*
 * Builds a SPED ECF text file by writing each block to its own temporary file and then joining
 * them in a fixed order. gerarArquivoSped drives the run: it fetches the tax options for the
 * company group, calls one create method per block in the order 0, C, E, J, K, L, M, N, P, Q, T,
 * U, X, Y, 9, and concatenates the results into the target file. Every block writer is handed the
 * same ContadorRegistros, and the K030 records produced by block K are passed on to the L and P
 * queries. Whether a block carries data is decided by predicates on the profit-taxation code, the
 * taxation period code, the bookkeeping type and various indicator flags of the SpedEcf. A block
 * that is not chosen is still written, as its opening record marked without data followed by its
 * closing record.
 */
package selverio.service.impl.spedecf.versao010;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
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
import selverio.service.impl.spedecf.versao010.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao010.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao010.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao010.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao010.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao010.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao010.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao010.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao010.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao010.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao010.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;
import selverio.service.impl.spedecf.versao011.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao010.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao010.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao010.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao010.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao010.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao010.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao010.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao010.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao010.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao010.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao010.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao010.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao010.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao010.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao010.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao010.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao010.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao010.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao010.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao010.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao010.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao010.util.blocoy.UtilWritterBlocoY;
import selverio.tools.DateUtil;

/**
 * An instance keeps one ContadorRegistros for its whole life, and gerarArquivoSped never resets
 * it, so reusing an instance for a second file carries the first file's counter state into the
 * second.
 */
public class SpedEcfWritter010 {

    /**
     * File name that clearFile reads and rewrites; it is appended to the directory path clearFile
     * receives, not to a file path.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";
    LinkedHashMap counter;
    NumberFormat nf;

    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";

    private static final TLogger logger = TLogger.get(SpedEcfWritter010.class);
    private SpedEcfFormat010 form = new SpedEcfFormat010();
    /**
     * Record terminator that clearFile writes after every non-empty line: carriage return plus
     * line feed, whatever the platform separator is.
     */
    private final String endOfRegister = "\r\n";
    private final char separator = '|';
    /**
     * The one counter shared by every block writer in this class; each writterRegister call
     * receives this same object, and block 9 receives it last.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Passed to a block's opening record (0001, J001, K001 and so on) when the block has data;
     * BLOCO_DADOS_NAO_INF, value 1, is passed when it has none.
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    public SpedEcfWritter010() {
        cont = new ContadorRegistros();
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * Produces the complete file at the given path. An ExceptionService raised while building a
     * block, such as a missing plan of accounts in block J, passes through unchanged; a database
     * error is logged and rethrown as ExceptionService with its own message, and an I/O error is
     * logged and replaced by a fixed message. The target file is opened only after all fifteen
     * blocks exist as temporary files, so a failure while building any block leaves the target
     * untouched.
     */
    public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
        PrintWriter pw = null;

        // The tax options are looked up through Context once per run and are used only by block 0,
        // in record 0035.
        try {
            //Carregar aqui itens gerais
            OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());

            //Montagem dos blocos
            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
            // Blocks are created in the same order they appear in the final file; C and E run no
            // query and always write the same two records.
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);
            // Block K returns a map instead of a file: key file always holds the temporary file,
            // and key regK030 is present only when K030 records were written. When block K has no
            // data the get on the next line returns null, and blocks L and P receive that null.
            HashMap hashK = createWritterBlocoK(vo);
            File blocoK = (File) hashK.get("file");
            List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");

            // L and P both take the K030 list, so they must be created after block K.
            File blocoL = createWritterBlocoL(vo, registrosK030);
            File blocoM = createWritterBlocoM(vo);
            File blocoN = createWritterBlocoN(vo);
            File blocoP = createWritterBlocoP(vo, registrosK030);
            File blocoQ = createWritterBlocoQ(vo);
            File blocoT = createWritterBlocoT(vo);
            File blocoU = createWritterBlocoU(vo);
            File blocoX = createWritterBlocoX(vo);
            File blocoY = createWritterBlocoY(vo);
            // Block 9 is created last so that its writer receives cont only after every other
            // block's writers have had it; moving it earlier would hand it the counter before the
            // later blocks.
            File bloco9 = createWritterBloco9(vo);

            //Concatenar e gerar arquivo
            apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9, blocoQ);
        } catch (ExceptionDatabase ex) {
            // Only the block J creator declares ExceptionDatabase, coming from its
            // plan-of-accounts query; the message is kept and passed on to the caller.
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage());
            // The underlying I/O message goes only to the log; the caller always gets the same
            // fixed text.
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
     * Rewrites the file SPED_ECF.TXT inside the directory diretorioArquivo: empty lines are
     * dropped, every other line goes through ToolString.substituiCaractereEspecial and ends with
     * CRLF, and the result is written back over the same file in the platform default charset. The
     * entire content is gathered in memory before the file is reopened for writing, which is what
     * allows reading and overwriting the same path.
     */
    private void clearFile(String diretorioArquivo) throws IOException {

        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);

        StringBuffer stringBuffer = new StringBuffer();

        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);

            // ready() ends the loop once the reader reports no more buffered input; a last line
            // without a terminator is still returned by readLine.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Example: three input lines where the middle one is blank give two records, each
                // followed by CRLF; the blank line leaves no trace.
                if (!line.isEmpty()) {
                    stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                    stringBuffer.append(endOfRegister);
                }
            }

            // Opening the output stream truncates the file, so it must happen only after every
            // line is in stringBuffer; opening it earlier would empty the file before it was read.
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
     * Maps a flag to a one-letter code: exactly 1 gives E, while null, 0 or any other value gives
     * N.
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(1))) {
            return "E";
        } else {
            return "N";
        }
    }

    /**
     * Block 0 is always marked as carrying data: 0000, then 0001 with BLOCO_DADOS_INF, the records
     * 0010 to 0035, the signers in 0930 and the closing 0990. It is the first block written
     * through cont, and the only one that uses the tax options.
     */
    private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoes) throws IOException, ExceptionService {
        // Each block goes to its own temporary file in the default temporary directory;
        // apendToSomeFile deletes these once they have all been copied.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco0 w = new UtilWritterBloco0();

        w.writterRegister0000(vo, p, cont);

        w.writterRegister0001(BLOCO_DADOS_INF, p, cont);
        w.writterRegister0010(vo, p, cont);
        w.writterRegister0020(vo, p, cont);
        w.writterRegister0021(vo, p, cont);
        w.writterRegister0030(vo, p, cont);
        // 0035 is the single record here that needs the OpcoesImpostos fetched in
        // gerarArquivoSped; the others read only the SpedEcf.
        w.writterRegister0035(vo, opcoes, p, cont);

        // 0930 receives only the signer data taken from vo, not the whole SpedEcf.
        w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);

        w.writterRegister0990(p, cont);

        // Flushing and closing before returning is required: copy later reads the file by path and
        // would miss anything still buffered in the PrintWriter. Every block creator below ends
        // the same way.
        p.flush();
        p.close();

        return f;
    }

    /**
     * Block C runs no query and ignores the SpedEcf: it is always just C001 with
     * BLOCO_DADOS_NAO_INF followed by C990.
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
     * Same fixed shape as block C: E001 marked without data, then E990, whatever vo contains.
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
     * Block J is queried when validarFormasTributacao accepts the taxation code and bookkeeping
     * type. The plan of accounts found between the start and end dates must then be non-null and
     * non-empty, or the whole generation stops with an ExceptionService; otherwise J001 with data
     * and J050 are written. When the predicate refuses, only J001 without data and J990 are
     * written.
     */
    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_j", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();

        // The same predicate gates block K, so J and K are queried under exactly the same taxation
        // codes and bookkeeping types.
        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
            // Only the two dates of the SpedEcf bound this query; no other field of vo reaches it.
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());

            if (blocoJ.getPlanoContas() != null && !blocoJ.getPlanoContas().isEmpty()) {
                w.writterRegisterJ001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterJ050(p, blocoJ.getPlanoContas(), cont);
            } else {
                // Unlike every other block, an empty result here aborts the run instead of writing
                // the opening record without data.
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
     * Builds block K and returns both its temporary file and, when any were written, its K030
     * records, which gerarArquivoSped hands on to blocks L and P. The K030 query runs only when
     * validarFormasTributacao accepts the SpedEcf, the same gate as block J.
     */
    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        HashMap h = new HashMap();

        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoK w = new UtilWritterBlocoK();

        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
            BlocoK blocoK = consulta.gerarBlocoK030(vo);

            // If the form requires block K but the query returns no K030 records, K001 is written
            // as having no data, followed by K990.
            if (blocoK.getRegistrosK030() != null && !blocoK.getRegistrosK030().isEmpty()) {
                w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);

                // The regK030 key is put only on this branch, so a caller reading it must expect
                // null whenever block K has no data.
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

        // The file key is set after every branch, so it is present in the returned map in all
        // cases.
        h.put("file", f);

        return h;
    }

    /**
     * Runs the L030 query only for taxation codes 1 to 4 (gerarBlocoL), passing the K030 list from
     * block K, which is null when block K wrote no K030 records.
     */
    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_l", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoL w = new UtilWritterBlocoL();

        if (gerarBlocoL(vo)) {
            UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
            BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);

            // With no L030 records the block is written as having no data.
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
     * Queried for the same codes 1 to 4 as block L. Block M counts as having data when either the
     * M010 or the M030 list is non-empty, and both writers are then called, so one of the two
     * lists may be empty at that point.
     */
    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoM w = new UtilWritterBlocoM();

        if (gerarBlocoM(vo)) {
            UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
            BlocoM blocoM = consulta.gerarBlocoM(vo);

            // Example: no M030 records but two M010 records still give M001 with BLOCO_DADOS_INF,
            // followed by the two M010 records.
            if ((blocoM.getRegistrosM030() != null && !blocoM.getRegistrosM030().isEmpty()) || ( (blocoM.getRegistrosM010() != null) && (!blocoM.getRegistrosM010().isEmpty()) ) ) {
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
     * Codes 1 to 4 again; N001 is marked with data only when the N030 query returns at least one
     * record, otherwise the block is just N001 without data and N990.
     */
    private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_n", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoN w = new UtilWritterBlocoN();

        if (gerarBlocoN(vo)) {
            UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
            BlocoN blocoN = consulta.gerarBlocoN(vo);

            if (blocoN.getRegistrosN030() != null && !blocoN.getRegistrosN030().isEmpty()) {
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
     * Depends on two fields: a taxation code of 3, 4, 5 or 7 together with a taxation period code
     * P (gerarBlocoP). Like block L it receives the K030 list from block K, which may be null.
     */
    private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_p", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoP w = new UtilWritterBlocoP();


        if (gerarBlocoP(vo)) {
            UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
            BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);

            if (blocoP.getRegistrosP030() != null && !blocoP.getRegistrosP030().isEmpty()) {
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
     * Block Q is chosen by the bookkeeping type instead of the taxation code: gerarBlocoQ accepts
     * a type code of L in either letter case.
     */
    private File createWritterBlocoQ(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_q", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoQ w = new UtilWritterBlocoQ();

        if (gerarBlocoQ(vo)) {
            // Block Q takes its records from the cash book list on the SpedEcf itself, with no
            // database query; an empty list writes the block as having no data.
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
     * Queried for codes 2, 4, 6 or 7 with taxation period A; the T030 query receives only the
     * SpedEcf, not the K030 list.
     */
    private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_t", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoT w = new UtilWritterBlocoT();

        if (gerarBlocoT(vo)) {
            UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
            BlocoT blocoT = consulta.gerarBlocoT030(vo);

            if (blocoT.getRegistrosT030() != null && !blocoT.getRegistrosT030().isEmpty()) {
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
     * Only codes 8 and 9 run the U030 query; every other code writes U001 without data and U990.
     */
    private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_u", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoU w = new UtilWritterBlocoU();

        if (gerarBlocoU(vo)) {
            UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
            BlocoU blocoU = consulta.gerarBlocoU030(vo);

            if (blocoU.getRegistrosU030() != null && !blocoU.getRegistrosU030().isEmpty()) {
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
     * Fills one BlocoX through the criarRegister methods first and writes afterwards. Of those
     * methods, only the ones for X291, X292, X300, X320 and X340 put query results into it, and
     * the data indicator and the writers below cover only X280 to X340.
     */
    private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoX w = new UtilWritterBlocoX();

        UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
        BlocoX blocoX = new BlocoX();

        // The creators must run before the emptiness test below, since that test reads the lists
        // they set.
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


        // X001 is marked without data only when all six lists are empty. isEmpty is called with no
        // null test, so each list must be non-null here, including any list a query returned.
        // Example: getIndicadorOperacoesExterior 1 with getIndicadorOperacaoVinculada 0 queries
        // only X292; if that returns one record, X001 gets BLOCO_DADOS_INF.
        if (blocoX.getRegistrosX280().isEmpty()
                && blocoX.getRegistrosX291().isEmpty()
                && blocoX.getRegistrosX292().isEmpty()
                && blocoX.getRegistrosX300().isEmpty()
                && blocoX.getRegistrosX320().isEmpty()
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
            //Os demais registros do bloco X nao sao preenchidos.
        }

        w.writterRegisterX990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    /**
     * Fills a BlocoY from lists and objects carried on the SpedEcf itself (Y520, Y570, Y600, Y612,
     * Y620, Y672, Y680 with Y681, Y720), then decides the data indicator from those lists. None of
     * the creators called here uses the consulta object.
     */
    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_y", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoY w = new UtilWritterBlocoY();

        UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
        BlocoY blocoY = new BlocoY();

        // Some creators replace blocoY's list with a new one (Y520, Y570) while others append to
        // the list blocoY already holds (Y600, Y612, Y620, Y672, Y680, Y720).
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

        //Os demais registros do bloco Y nao sao preenchidos.
        if ((blocoY.getRegistrosY520() != null && !blocoY.getRegistrosY520().isEmpty())
                || (blocoY.getRegistrosY570() != null && !blocoY.getRegistrosY570().isEmpty())
                || (blocoY.getRegistrosY600() != null && !blocoY.getRegistrosY600().isEmpty())
                || (blocoY.getRegistrosY612() != null && !blocoY.getRegistrosY612().isEmpty())
                || (blocoY.getRegistrosY620() != null && !blocoY.getRegistrosY620().isEmpty())
                || (blocoY.getRegistrosY672() != null && !blocoY.getRegistrosY672().isEmpty())
                || (blocoY.getRegistrosY680() != null && !blocoY.getRegistrosY680().isEmpty())
                || (blocoY.getRegistrosY720() != null && !blocoY.getRegistrosY720().isEmpty())) {

            // Reached when at least one of the eight lists is non-null and non-empty; all eight
            // writers are then called, including those whose lists are empty.
            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);

            w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
            w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
            w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
            w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
            w.writterRegisterY620(blocoY.getRegistrosY620(), p, cont);
            w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
            // One call writes both the Y680 records and the Y681 records nested inside each of
            // them.
            w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
            w.writterRegisterY720(blocoY.getRegistrosY720(), p, cont);
        } else {
            w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        // Y990 is written on both branches, after Y001 and any data records.
        w.writterRegisterY990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    /**
     * Block 9 runs no query: it writes 9001, 9900 (given the layout version from vo), 9990 and
     * 9999, all through the shared cont.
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
     * Metodo que junta todos os arquivos gerados em arquivos específicos ao
     * arquivo final Sped ECF.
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
            File blocoQ
    ) throws IOException {

        // Opening the target truncates any earlier content. The order in the file comes from the
        // copy calls below, not from the parameter list: blocoQ is the last parameter but is
        // copied between P and T.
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

        // The temporary files are deleted only after all fifteen copies have finished; the target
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
     * Streams src into out through a 1024-byte buffer until read signals end of file. Bytes pass
     * through unchanged, so the final file keeps the charset the temporary files were written in,
     * the platform default used by PrintWriter(File). out is left open for the next block.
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
     * Metodo para validar os tipos de tributação, para que possa ser gerado os
     * blocos J e K.
     *
     * @return True caso os blocos J e K devam ser gerados
     */
    private boolean validarFormasTributacao(SpedEcf vo) {
        // Codes 1 to 4 always qualify. Codes 5, 7, 8 and 9 qualify only with a non-null
        // bookkeeping type whose code is exactly C, compared case-sensitively, unlike the L test
        // in gerarBlocoQ. Code 6 and any other value never qualify. Example: code 7 with type C
        // gives true; code 7 with type L, or with no type, gives false, and J and K are written
        // without data.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
            return true;
        } else if ((vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7")
                || vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9"))
                && vo.getTipoEscrituracao() != null
                && vo.getTipoEscrituracao().getCodigo().equals("C")) {
            // getFormaTributacaoLucro is read with no null test here and in every predicate below,
            // so it must be set before generation.
            return true;
        }
        return false;
    }

    /**
     * MEtodo para validar e gerar o bloco L conforme o lucro
     *
     * @return True caso seja necessario gerar o bloco, False caso não
     */
    private Boolean gerarBlocoL(SpedEcf vo) {
        // gerarBlocoM and gerarBlocoN apply this same codes 1 to 4 test, so blocks L, M and N are
        // either all queried or none of them is.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
            return true;
        }

        return false;
    }

    private Boolean gerarBlocoM(SpedEcf vo) {
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
            return true;
        }

        return false;
    }

    private Boolean gerarBlocoN(SpedEcf vo) {
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
            return true;
        }

        return false;
    }

    private Boolean gerarBlocoP(SpedEcf vo) {
        // Both conditions must hold, and && skips reading the period when the code is not 3, 4, 5
        // or 7. Example: code 4 with period P gives true, while code 4 with period A gives false
        // and goes to block T instead.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")
                || vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"))) {
            return true;
        }

        return false;
    }

    private Boolean gerarBlocoQ(SpedEcf vo) {
        // A null bookkeeping type gives false without being dereferenced; the comparison ignores
        // case, so both l and L qualify.
        if ((vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"))) {
            return true;
        }

        return false;
    }

    private Boolean gerarBlocoT(SpedEcf vo) {
        // Codes 4 and 7 also appear in gerarBlocoP; since that test needs period P and this one
        // period A, blocks P and T are never both queried.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")
                || vo.getFormaTributacaoLucro().getCodigo().equals("6")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7")) && vo.getFormaTributacaoPeriodo().getCodigo().equals("A")) {
            return true;
        }

        return false;
    }

    private Boolean gerarBlocoU(SpedEcf vo) {
        // Codes 8 and 9, the same pair that gerarBlocoY612 and gerarBlocoY665 require and that
        // many X and Y predicates exclude.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        }

        return false;
    }

    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX280(vo)) {

        }
    }

    private boolean gerarBlocoX280(SpedEcf vo) {
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
            // For codes 1 to 4 the result is getIndicadorLucroExploracao equal to 1 alone; the
            // REFIS condition of the next branch is not consulted for them.
            return (vo.getIndicadorLucroExploracao() == 1);
        } else if (vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7")) {
            // Codes 5 and 7 need both getOptanteRefis and getIndicadorReducaoIsencaoImposto equal
            // to 1; code 6, 8, 9 or any other value falls through to false.
            if ((vo.getOptanteRefis() == 1) && (vo.getIndicadorReducaoIsencaoImposto() == 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces blocoX's X291 list with the query result only when the predicate holds; otherwise
     * the list keeps whatever BlocoX started with. X292, X300, X320 and X340 follow the same
     * pattern.
     */
    private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX291(vo)) {
            blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
        }
    }

    private boolean gerarBlocoX291(SpedEcf vo) {
        // X291, X300 and X320 share this exact test, operations abroad and linked operations both
        // 1, while X292 needs only the first flag; with getIndicadorOperacaoVinculada 0 only X292
        // is queried.
        return ((vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1));
    }

    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX292(vo)) {
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
        }
    }

    private boolean gerarBlocoX292(SpedEcf vo) {
        return vo.getIndicadorOperacoesExterior() == 1;
    }

    private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX300(vo)) {
            blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
        }
    }

    private boolean gerarBlocoX300(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX320(vo)) {
            blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
        }
    }

    private boolean gerarBlocoX320(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1) && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX340(vo)) {
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
        }
    }

    private boolean gerarBlocoX340(SpedEcf vo) {
        // X340 depends only on getIndicadorParticipacoesExterior, for every taxation code.
        return vo.getIndicadorParticipacoesExterior() == 1;
    }

    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX352(vo)) {

        }
    }

    private boolean gerarBlocoX352(SpedEcf vo) {
        // X352 to X366 share this test: getIndicadorParticipacoesExterior is 1 and the code is
        // none of 5, 8 or 9. Example: code 7 with the flag set gives true, code 5 gives false.
        return vo.getIndicadorParticipacoesExterior() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX353(vo)) {

        }
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX354(vo)) {

        }
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX355(vo)) {

        }
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX356(vo)) {

        }
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX366(vo)) {

        }
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX390(vo)) {

        }
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
        // The reverse of the exclusion used above: only codes 8 and 9 return true.
        return vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX400(vo)) {

        }
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
        return (vo.getIndicadorComercioEletronico() == 1);
    }

    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX410(vo)) {

        }
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
        return (vo.getIndicadorComercioEletronico() == 1);
    }

    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX420(vo)) {

        }
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
        // Either royalty flag equal to 1 is enough; the taxation code plays no part.
        return (vo.getIndicadorRoyaltiesPagos() == 1) || (vo.getIndicadorRoyaltiesRecebidos() == 1);
    }

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX430(vo)) {

        }
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
        return (vo.getIndicadorRendimentosServicos() == 1);
    }

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX450(vo)) {

        }
    }

    private boolean gerarBlocoX450(SpedEcf vo) {
        return (vo.getIndicadorPagamentosRemessas() == 1);
    }

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX460(vo)) {

        }
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
        // The X460 to X510 predicates all share one shape: a single getIndicador flag equal to 1
        // and a taxation code other than 8 or 9.
        return ((vo.getIndicadorInovacaoTecnologica() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX470(vo)) {

        }
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
        return ((vo.getIndicadorCapacitacaoInformatica() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX480(vo)) {

        }
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
        return ((vo.getIndicadorPessoaJuridicaHabilitada() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX490(vo)) {

        }
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
        return ((vo.getIndicadorPoloIndustrial() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX500(vo)) {

        }
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
        return ((vo.getIndicadorZonaProcExportacao() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX510(vo)) {

        }
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
        return ((vo.getIndicadorAreaLivreComercio() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * Runs when receipts or payments abroad are flagged and getRegistrosY520 is non-null. Every
     * SecfPagRecExterior is mapped to a RegY520, and the new list then replaces blocoY's Y520
     * list.
     */
    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY520(vo)) {
            // A null source list leaves blocoY's Y520 list untouched; the flags alone do not
            // guarantee that a list exists.
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<RegY520>();

                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();

                    // Only 0 is written as payment P; every other value, for example 1 or 2,
                    // becomes receipt R.
                    if (s.getTipoPagRec() == 0) {
                        r.setTipo("P");
                    } else {
                        r.setTipo("R");
                    }
                    // getPais and getNaturezaOperacao are dereferenced with no test, so each entry
                    // must carry both.
                    r.setPais(s.getPais().getCodigo());
                    r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
                    // The numeric form is stored as its decimal text, so 3 becomes the string 3.
                    r.setForma(String.valueOf(s.getFormaPagRec()));
                    r.setValor(s.getValor());

                    registrosY520.add(r);
                }

                // The list is installed even when the source had no entries, in which case Y520
                // counts as empty in the data test of createWritterBlocoY.
                blocoY.setRegistrosY520(registrosY520);
            }
        }
    }

    private boolean gerarBlocoY520(SpedEcf vo) {
        // Either flag alone is enough; the taxation code is not consulted.
        return ((vo.getIndicadorRecebimentosExterior() == 1)
                || (vo.getIndicadorPagtoExterior() == 1));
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
        return ((vo.getIndicadorVendasExportacao() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY560(vo)) {

        }
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
        return ((vo.getIndicadorComercialExportadora() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // getRegistrosY570 is iterated with no null test, so for every code other than 8 and 9
        // that list must be non-null, possibly empty. As with Y520, the result replaces blocoY's
        // list.
        if (gerarBlocoY570(vo)) {
            List<RegY570> lista = new ArrayList<RegY570>();

            for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
                RegY570 r = new RegY570();

                // The company's tax number is read through the person's complement, so getPessoa
                // and getComplemento must both be present on each entry.
                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
                r.setNomeEmpresa(s.getPessoa().getNome());
                r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
                r.setValorCsll(s.getValorCSLL());
                r.setValorIrff(s.getValorIRRF());
                r.setValorRendimentoBruto(s.getValorRendimentoBruto());
                // Exactly 1 gives S; 0 or any other value gives N.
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
        // No flag is involved: every code except 8 and 9 builds Y570.
        return (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY580(vo)) {

        }
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
        return ((vo.getIndicadorDoacoesCampanhas() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY590(vo)) {

        }
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
        return (vo.getIndicadorAtivosExterior() == 1);
    }

    /**
     * For codes other than 8 and 9 with a non-empty partner list, each SecfSociosTitularEmpresa
     * becomes a RegY600 appended to blocoY's list. The same getRegistrosY600 list feeds Y612 for
     * codes 8 and 9, so each partner ends up in exactly one of the two registers.
     */
    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if ((!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"))
                && (vo.getRegistrosY600() != null)
                && (!vo.getRegistrosY600().isEmpty())) {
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
                // Short 0 gives PF, 1 gives PJ and any other value gives FI; the indicator must be
                // non-null because equals is called on it.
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

                // Appends to the list blocoY already holds, so that list must be non-null from the
                // moment BlocoY is built.
                blocoY.getRegistrosY600().add(r);

            }

        }
    }

    /**
     * For codes 8 and 9 only, repeats a subset of the Y600 fields (tax number, name, qualification
     * code and three amounts) from the same getRegistrosY600 list; every other code builds Y600
     * from it instead.
     */
    private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if ((gerarBlocoY612(vo))
                && (vo.getRegistrosY600() != null)
                && (!vo.getRegistrosY600().isEmpty())) {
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
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * gerarBlocoY620 always returns true, so this loop runs on every file; getRegistrosY620 is
     * iterated with no null test and must be non-null, though it may be empty.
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
                // ToolMethods.isEquals against (short) 1 gives S only when the indicator equals 1;
                // any other value gives N. The RFB indicator below uses the same rule.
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
        return ((vo.getIndicadorAdministradoraFundos() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY640(vo)) {

        }
    }

    private boolean gerarBlocoY640(SpedEcf vo) {
        return ((vo.getIndicadorParticipacaoConsorcios() == 1)
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY660(vo)) {

        }
    }

    private boolean gerarBlocoY660(SpedEcf vo) {
        // Evaluated on every run even though the creator does nothing with the result, so
        // getIndicadorSituacaoEspecial must be non-null; only codes 2, 3, 5 and 6 return true.
        return (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("3")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("6"));
    }

    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY665(vo)) {

        }
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
        // getDiferencaContabilidade is null-checked before being unboxed, so null gives false
        // instead of an exception; the value must be 1 and the taxation code 8 or 9.
        return ((vo.getDiferencaContabilidade() != null)
                && (vo.getDiferencaContabilidade() == 1)
                && ((vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))));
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
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Builds a single Y672 from getOutrasInformacoesLucroPresumido, which must be non-null
        // whenever gerarBlocoY672 holds, and appends it; the values are copied field by field with
        // no computation.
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
        // Code 6 always builds Y672; codes 5 and 7 need bookkeeping type "L", and a null
        // bookkeeping type skips them.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("6")) || (
                (vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7")
                ) && (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("L")));
    }

    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Each SecfInfOptanteRefis becomes its own Y680 with exactly one Y681 child; entries are
        // not grouped by month, so two entries for the same month give two Y680 records.
        if (gerarBlocoY680(vo) && (vo.getRegistrosY680() != null)) {
            for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
                RegY680 r = new RegY680();

                // The month is stored with toString, so whatever integer DateUtil.monthFromDate
                // returns is written without padding, for example 3 rather than 03.
                Integer mes = DateUtil.monthFromDate(s.getPeriodo());

                r.setMes(mes.toString());

                //Y681 Subregistro dinamico
                RegY681 rr = new RegY681();

                // The child's code and description come from getTabelaDinamica, which every entry
                // must carry.
                rr.setCodigo(s.getTabelaDinamica().getCodigo());
                rr.setDescricao(s.getTabelaDinamica().getDescricao());
                rr.setValor(s.getValor());

                r.getRegistrosY681().add(rr);

                blocoY.getRegistrosY680().add(r);
            }
        }
    }

    private boolean gerarBlocoY680(SpedEcf vo) {
        // The flag is tested first with &&, so the codes are read only when getOptanteRefis is 1;
        // the single & between the two code tests evaluates both sides but yields the same result
        // as &&.
        return (vo.getOptanteRefis() == 1) && (
                (!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY682(vo)) {

        }
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
        // Same test as gerarBlocoY680: REFIS option 1 and a taxation code other than 8 or 9.
        return (vo.getOptanteRefis() == 1)
                && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if ((gerarBlocoY690(vo)) && (vo.getRegistrosY690() != null)) {
            for (SecfInfOptantePaes s : vo.getRegistrosY690()) {
                RegY690 r = new RegY690();

                Integer mes = DateUtil.monthFromDate(s.getPeriodo());

                r.setMes(mes.toString());
                r.setValorReceitaBruta(s.getValor());

                blocoY.getRegistrosY690().add(r);
            }
        }
    }

    private boolean gerarBlocoY690(SpedEcf vo) {
        if (vo.getOptantePaes() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY720(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // gerarBlocoY720 always returns true, so any non-null getRegistrosY720 is mapped on every
        // file and appended to blocoY's list.
        if ((gerarBlocoY720(vo)) && (vo.getRegistrosY720() != null)) {
            for (SecfInfPeriodoAnterior s : vo.getRegistrosY720()) {
                RegY720 r = new RegY720();

                r.setDataLucroLiquido(s.getDataLucroLiquido());
                r.setValorLucroLiquido(s.getValorLucroLiquido());
                r.setValorReceitaAnterior(s.getValorReceitaBrutaAnterior());
                // Both intimation fields go through getSimNao, so a null or non-1 value is written
                // as N.
                r.setIntimacao(getSimNao(s.getTermoIntimacaoRfbEntregaECF()));
                r.setIntimacaoAtraso(getSimNao(s.getTransmEcfPrazoPrevIntimacao()));

                blocoY.getRegistrosY720().add(r);

            }
        }
    }

    private boolean gerarBlocoY720(SpedEcf vo) {
        return true;
    }

    /**
     * Only a non-null value equal to 1 gives S; null, 0 or any other value gives N.
     */
    private String getSimNao(Short simNao) {
        if ((simNao != null) && (simNao == 1)) {
            return "S";
        } else {
            return "N";
        }
    }

}
