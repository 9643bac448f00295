/*
 * Builds a SPED ECF text file by writing each block (0, C, E, J, K, L, M, N, P, Q, T, U, X, Y and
 * 9) to its own temporary file and then concatenating those files in a fixed order into the target
 * file. gerarArquivoSped drives the sequence. For each block, predicates keyed mainly on the
 * profit-taxation form code, the period code and the bookkeeping type decide whether the block
 * applies. Data is then fetched through the UtilBDConsult helpers or mapped from SpedEcf value
 * objects into register objects, and handed to the matching UtilWritter helper. Every writer
 * shares one ContadorRegistros, so call order matters: the K030 list from block K feeds L and P,
 * and block 9 is produced only after all others.
 */
package selverio.service.impl.spedecf.versao011;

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
import selverio.service.impl.spedecf.versao011.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao011.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao011.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao011.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao011.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao011.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao011.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao011.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;
import selverio.service.impl.spedecf.versao011.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao011.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao011.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao011.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao011.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao011.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao011.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao011.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao011.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao011.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao011.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao011.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao011.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao011.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao011.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao011.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao011.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao011.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao011.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao011.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao011.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao011.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao011.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao011.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao011.util.blocoy.UtilWritterBlocoY;
import selverio.tools.DateUtil;

/**
 * Stateful generator: the shared counter is created per instance and is never reset by this class,
 * so each instance is meant to produce one file per gerarArquivoSped call.
 */
public class SpedEcfWritter011 {

    /**
     * File name appended to the path given to clearFile; that path is treated as a directory, not
     * as the file itself.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";

    LinkedHashMap counter;
    NumberFormat nf;

    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";

    private static final TLogger logger = TLogger.get(SpedEcfWritter011.class);
    private SpedEcfFormat011 form = new SpedEcfFormat011();

    /**
     * Line terminator put back after each non-blank line when clearFile rewrites the output,
     * giving CRLF endings regardless of platform.
     */
    private final String endOfRegister = "\r\n";
    private final char separator = '|';

    /**
     * Record counter passed to every UtilWritter call; it accumulates across all blocks of one
     * generation, which is why block 9, which closes the file, is created last.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    //Para usar nos blocos que passam 0 quando existe dados informados e 1 quando não existe dados informados
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * Starts with a fresh counter, so totals begin at zero for this instance; nf is set to exactly
     * two fraction digits, both minimum and maximum.
     */
    public SpedEcfWritter011() {
        this.cont = new ContadorRegistros();
        this.counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * Builds every block in sequence, then merges them into file. The tax options are looked up
     * once from the company group and used only by block 0. An ExceptionDatabase is logged and
     * rethrown as ExceptionService with the same message. An IOException is logged and replaced by
     * a fixed message. An ExceptionService raised by a block, for example when block J finds no
     * chart of accounts, propagates unchanged and stops the whole generation before anything is
     * written to file.
     */
    public void gerarArquivoSped(final File file, final SpedEcf vo) throws ExceptionService, IOException {
        PrintWriter pw = null;
        // Resolved through the Spring context by group; only createWritterBloco0 receives it.
        OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
        try {
            File bloco0;
            bloco0 = createWritterBloco0(vo, opcoesImpostos);
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);
            // Block K returns a map rather than a File because it also hands back its K030 list
            // under key "regK030", next to the temporary file under key "file".
            HashMap hashK = createWritterBlocoK(vo);
            File blocoK = (File) hashK.get("file");
            // Is null when block K did not apply or found no K030 registers, since the key is only
            // put when the list is non-empty; L and P receive that null as is.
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
            // Must stay after every other block: its writers receive the same counter after all
            // earlier blocks have added their records to it.
            File bloco9 = createWritterBloco9(vo);
            // Argument order here puts blocoQ last, but apendToSomeFile copies Q between P and T;
            // the physical order in the output is decided inside that method, not by this argument
            // list.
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
     * Rewrites the file at directory + separator + SPED_ECF in place. It reads every line first
     * and keeps it in memory, dropping empty lines and passing the rest through
     * ToolString.substituiCaractereEspecial. It then reopens the same file for output, which
     * truncates it, and writes the buffered text back with the platform default charset. Reading
     * must finish before the output stream is opened, because opening it empties the file. Any
     * IOException is printed and replaced by one with a fixed message.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Empty lines are not copied, so a file with lines "a", "" and "b" comes back as
                // "a\r\nb\r\n".
                if (!line.isEmpty()) {
                    stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                    stringBuffer.append(endOfRegister);
                }
            }
            // Opened only after the whole input is buffered; FileOutputStream truncates the file
            // on open.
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
     * Maps a flag to a one-letter code: 1 gives "E"; null, 0 or any other value gives "N".
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(1))) {
            return "E";
        }
        return "N";
    }

    /**
     * Block 0 is always written as containing data: 0000 opens the file, the 00xx registers
     * describe the filer and its options, 0930 carries the file signatories, and 0990 closes the
     * block using the counter. The PrintWriter is flushed and closed before returning so the
     * temporary file is complete when copied.
     */
    private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoes) throws IOException, ExceptionService {
        File f;
        // Each block gets its own temporary file in the default temp directory, so blocks can be
        // written independently and merged in any chosen order later.
        f = File.createTempFile("sped_bloco_0", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco0 w = new UtilWritterBloco0();
        w.writterRegister0000(vo, p, cont);
        w.writterRegister0001(BLOCO_DADOS_INF, p, cont);
        w.writterRegister0010(vo, p, cont);
        w.writterRegister0020(vo, p, cont);
        w.writterRegister0021(vo, p, cont);
        w.writterRegister0030(vo, p, cont);
        // The only register that uses the tax options looked up from the company group.
        w.writterRegister0035(vo, opcoes, p, cont);
        w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);
        w.writterRegister0990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block C is always marked as having no data, so only C001 (flag 1) and the closing C990 are
     * written; vo is not read.
     */
    private File createWritterBlocoC(SpedEcf vo) throws IOException, ExceptionService {
        File f;
        f = File.createTempFile("sped_bloco_c", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoC w = new UtilWritterBlocoC();
        w.writterRegisterC001(BLOCO_DADOS_NAO_INF, p, cont);
        w.writterRegisterC990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Same as block C: E001 is written with the no-data flag, followed by E990, and nothing
     * depends on vo.
     */
    private File createWritterBlocoE(SpedEcf vo) throws IOException, ExceptionService {
        File f;
        f = File.createTempFile("sped_bloco_e", ".txt");

        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoE w = new UtilWritterBlocoE();
        w.writterRegisterE001(BLOCO_DADOS_NAO_INF, p, cont);
        w.writterRegisterE990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block J carries the chart of accounts. When the taxation form qualifies, the accounts valid
     * between the initial and final dates are queried. A non-empty result gives J001 with the data
     * flag followed by J050. An empty or null result throws instead of writing J001 as not
     * informed. When the form does not qualify, only J001 with the no-data flag is written. J990
     * is written in both non-throwing paths.
     */
    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_j", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();
        if (this.validarFormasTributacao(vo)) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
            // The chart of accounts is queried by date range only; vo is not passed to the query.
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
            if ((blocoJ.getPlanoContas() != null) && (!blocoJ.getPlanoContas().isEmpty())) {
                w.writterRegisterJ001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterJ050(p, blocoJ.getPlanoContas(), cont);
            } else {
                // Unlike blocks K to U, a qualifying filer with no chart of accounts is an error
                // that aborts the whole file. The temporary file already created here is left
                // behind.
                throw new ExceptionService("Primeiro verifique se existe Plano de Contas cadastrados, e se a data de cadastros dos planos é inferior a data final do arquivo!");
            }
        } else {
            // Taxation forms that fail validarFormasTributacao, such as code 6, write J001 with
            // flag 1 and go straight to J990.
            w.writterRegisterJ001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterJ990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * If the tax form qualifies but no K030 registers are found, K001 is written as not informed
     * and is followed directly by K990.
     */
    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        // The map returned always has key "file"; key "regK030" is added only when K030 registers
        // were found, so callers get null for it otherwise.
        HashMap h = new HashMap();
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoK w = new UtilWritterBlocoK();
        if (this.validarFormasTributacao(vo)) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
            BlocoK blocoK = consulta.gerarBlocoK030(vo);
            if ((blocoK.getRegistrosK030() != null) && (!blocoK.getRegistrosK030().isEmpty())) {
                w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);
                // The same list object that was just written is handed to blocks L and P, which
                // build their registers from it.
                h.put("regK030", blocoK.getRegistrosK030());
            } else {
                w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        // K990 is written on every path, after the counter has seen K001 and any K030 records.
        w.writterRegisterK990(p, cont);
        p.flush();
        p.close();
        h.put("file", f);
        return h;
    }

    /**
     * L, N, P, T and U follow the same pattern. When the block applies but the query returns
     * nothing, x001 is written as not informed, followed by the closing x990 register.
     */
    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_l", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoL w = new UtilWritterBlocoL();
        if (this.gerarBlocoL(vo)) {
            UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
            // registrosK030 comes from block K and can be null when K had nothing to write; the
            // query helper receives it unchanged.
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
        // Same taxation-form test as blocks L and N: codes 1 to 4.
        if (this.gerarBlocoM(vo)) {
            UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();
            BlocoM blocoM = consulta.gerarBlocoM(vo);
            // Block M counts as informed when either list is non-empty; for example, M010 entries
            // with no M030 entries still give M001 with flag 0.
            if (((blocoM.getRegistrosM030() != null) && (!blocoM.getRegistrosM030().isEmpty()))
                    || ((blocoM.getRegistrosM010() != null) && (!blocoM.getRegistrosM010().isEmpty()))) {
                w.writterRegisterM001(BLOCO_DADOS_INF, p, cont);
                // Both lists are passed even when one of them is null or empty, so
                // UtilWritterBlocoM must handle that for the list that did not trigger the data
                // flag.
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
        if (this.gerarBlocoN(vo)) {
            UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
            // Block N is queried by vo alone; its flag depends only on the N030 list.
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
        if (this.gerarBlocoP(vo)) {
            UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
            // Like block L, block P is built together with the K030 list taken from block K.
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
        if (this.gerarBlocoQ(vo)) {
            // Block Q has no database query: the cash-book entries already carried in vo are
            // written directly as Q100 records.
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
        if (this.gerarBlocoT(vo)) {
            UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
            // Block T is queried by vo; the flag depends only on whether T030 registers came back.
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
        if (this.gerarBlocoU(vo)) {
            UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
            // Block U follows the same pattern as T, for taxation forms 8 and 9.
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
     * Block X is built in two phases. First each criarRegister call fills blocoX when its
     * predicate holds. Then X001 and the lists are written. The no-data flag is chosen only when
     * X280, X292, X340 and X450 are all empty, and only those four lists are written. X990 follows
     * either way.
     */
    private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoX w = new UtilWritterBlocoX();
        UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
        BlocoX blocoX = new BlocoX();
        // Calls run in register-number order; each one consults its own predicate on vo and leaves
        // blocoX untouched when the predicate is false.
        this.criarRegisterX280(vo, blocoX, consulta);
        this.criarRegisterX292(vo, blocoX, consulta);
        this.criarRegisterX340(vo, blocoX, consulta);
        this.criarRegisterX352(vo, blocoX, consulta);
        this.criarRegisterX353(vo, blocoX, consulta);
        this.criarRegisterX354(vo, blocoX, consulta);
        this.criarRegisterX355(vo, blocoX, consulta);
        this.criarRegisterX356(vo, blocoX, consulta);
        this.criarRegisterX366(vo, blocoX, consulta);
        this.criarRegisterX390(vo, blocoX, consulta);
        this.criarRegisterX400(vo, blocoX, consulta);
        this.criarRegisterX410(vo, blocoX, consulta);
        this.criarRegisterX420(vo, blocoX, consulta);
        this.criarRegisterX430(vo, blocoX, consulta);
        this.criarRegisterX450(vo, blocoX, consulta);
        this.criarRegisterX460(vo, blocoX, consulta);
        this.criarRegisterX470(vo, blocoX, consulta);
        this.criarRegisterX480(vo, blocoX, consulta);
        this.criarRegisterX490(vo, blocoX, consulta);
        this.criarRegisterX500(vo, blocoX, consulta);
        this.criarRegisterX510(vo, blocoX, consulta);
        // isEmpty is called directly on the four getters, so BlocoX must hand back non-null lists
        // even when no criarRegister call set them.
        if (blocoX.getRegistrosX280().isEmpty() && blocoX.getRegistrosX292().isEmpty() && blocoX.getRegistrosX340().isEmpty() && blocoX.getRegistrosX450().isEmpty()) {
            w.writterRegisterX001(BLOCO_DADOS_NAO_INF, p, cont);
        } else {
            w.writterRegisterX001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterX280(blocoX.getRegistrosX280(), p, cont);
            w.writterRegisterX292(blocoX.getRegistrosX292(), p, cont);
            w.writterRegisterX340(blocoX.getRegistrosX340(), p, cont);
            w.writterRegisterX450(blocoX.getRegistrosX450(), p, cont);
        }
        w.writterRegisterX990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block Y is built like block X. The criarRegister calls fill blocoY from vo or from the query
     * helper. Y001 is then written as informed when any of Y520, Y570, Y600, Y612, Y620, Y672,
     * Y680 or Y720 is non-null and non-empty. In that case those eight groups are written in that
     * order. Otherwise only Y001 with flag 1 is written. Y990 closes the block.
     */
    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_y", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoY w = new UtilWritterBlocoY();
        UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
        BlocoY blocoY = new BlocoY();
        // Several criar methods add to lists returned by blocoY getters instead of replacing them,
        // so the lists BlocoY creates must be mutable.
        this.criarRegisterY520(vo, blocoY, consulta);
        this.criarRegisterY560(vo, blocoY, consulta);
        this.criarRegisterY570(vo, blocoY, consulta);
        this.criarRegisterY580(vo, blocoY, consulta);
        this.criarRegisterY590(vo, blocoY, consulta);
        this.criarRegisterY600(vo, blocoY, consulta);
        this.criarRegisterY612(vo, blocoY, consulta);
        this.criarRegisterY620(vo, blocoY, consulta);
        this.criarRegisterY630(vo, blocoY, consulta);
        this.criarRegisterY640(vo, blocoY, consulta);
        this.criarRegisterY660(vo, blocoY, consulta);
        this.criarRegisterY665(vo, blocoY, consulta);
        this.criarRegisterY672(vo, blocoY, consulta);
        this.criarRegisterY680(vo, blocoY, consulta);
        this.criarRegisterY682(vo, blocoY, consulta);
        this.criarRegisterY720(vo, blocoY, consulta);
        // Nested ORs: one non-empty group is enough; for example, only one partner in Y600 and
        // nothing else still gives Y001 with flag 0.
        if (((blocoY.getRegistrosY520() != null) && (!blocoY.getRegistrosY520().isEmpty()))
                || (((blocoY.getRegistrosY570() != null) && (!blocoY.getRegistrosY570().isEmpty()))
                || (((blocoY.getRegistrosY600() != null) && (!blocoY.getRegistrosY600().isEmpty()))
                || (((blocoY.getRegistrosY612() != null) && (!blocoY.getRegistrosY612().isEmpty()))
                || (((blocoY.getRegistrosY620() != null) && (!blocoY.getRegistrosY620().isEmpty()))
                || (((blocoY.getRegistrosY672() != null) && (!blocoY.getRegistrosY672().isEmpty()))
                || (((blocoY.getRegistrosY680() != null) && (!blocoY.getRegistrosY680().isEmpty()))
                || ((blocoY.getRegistrosY720() != null) && (!blocoY.getRegistrosY720().isEmpty()))))))))) {
            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
            w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
            w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
            w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
            w.writterRegisterY620(blocoY.getRegistrosY620(), p, cont);
            w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
            // Y680 records are written together with the Y681 children attached to each of them.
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
     * Block 9 writes 9001, 9900 with the layout version from vo, 9990 and 9999. It gets the
     * counter only after blocks 0 to Y have filled it, so these closing registers reflect every
     * record written before.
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
     * Opens file for writing, which truncates any earlier content. It then copies the temporary
     * files in the order 0, C, E, J, K, L, M, N, P, Q, T, U, X, Y, 9. The temporary files are
     * deleted only after all copies succeed, and the output stream is closed last. This copy
     * order, not the parameter order, decides where block Q lands.
     */
    private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ,
            File blocoK, File blocoL, File blocoM, File blocoN, File blocoP,
            File blocoT, File blocoU, File blocoX, File blocoY, File bloco9, File blocoQ) throws IOException {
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
        // Q is copied after P and before T even though it is the last parameter.
        copy(blocoQ, out);
        copy(blocoT, out);
        copy(blocoU, out);
        copy(blocoX, out);
        copy(blocoY, out);
        copy(bloco9, out);
        // Deletion runs only after every copy has finished; if a copy throws, the temporary files
        // stay on disk.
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
     * Streams src into out in 1024-byte chunks until read returns -1. For example, a 2500-byte
     * block is copied as 1024, 1024 and 452 bytes. Only the input stream is closed here; out stays
     * open for the next block.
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
     * Decides whether blocks J and K apply. Codes 1 to 4 always qualify. Codes 5, 7, 8 and 9
     * qualify only when the bookkeeping type is present with code "C". Any other code, such as 6,
     * is rejected. For example, code 7 with type "C" gives true, code 7 with type "L" gives false,
     * and code 5 with a null type gives false.
     */
    private boolean validarFormasTributacao(SpedEcf vo) {
        if ((!vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                && (!vo.getFormaTributacaoLucro().getCodigo().equals("4"))) {
            // The null check on the bookkeeping type comes before its getCodigo call, so a missing
            // type simply gives false.
            return (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7")) || (vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))) && (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("C")));
        }
        return true;
    }

    /**
     * Block L applies for taxation codes 1 to 4 only; the period code is not checked.
     */
    private Boolean gerarBlocoL(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    /**
     * Identical to the block L test: codes 1 to 4.
     */
    private Boolean gerarBlocoM(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    /**
     * Identical to the block L test: codes 1 to 4.
     */
    private Boolean gerarBlocoN(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"));
    }

    /**
     * Both conditions are needed: code 3, 4, 5 or 7, and period code "P". For example, code 4 with
     * period "A" gives false.
     */
    private Boolean gerarBlocoP(SpedEcf vo) {
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
                && (vo.getFormaTributacaoPeriodo().getCodigo().equals("P"));
    }

    /**
     * Block Q depends only on the bookkeeping type being "L" in any letter case; a null type gives
     * false before getCodigo is reached.
     */
    private Boolean gerarBlocoQ(SpedEcf vo) {
        return ((vo.getTipoEscrituracao()) != null) && (vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"));
    }

    /**
     * Code 2, 4, 6 or 7 together with period code "A"; for example, code 4 with "P" goes to block
     * P instead, and code 6 with "A" gives true here.
     */
    private Boolean gerarBlocoT(SpedEcf vo) {
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("6"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7")))
                && (vo.getFormaTributacaoPeriodo().getCodigo().equals("A"));
    }

    /**
     * Codes 8 and 9 only; no other field is read.
     */
    private Boolean gerarBlocoU(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX280(vo)) {
            //TODO: Desenvolver lógica para criar os registros X280
        }
    }

    /**
     * Two ways to qualify. Codes 1 to 4 with indicadorLucroExploracao equal to 1. Or codes 5 or 7
     * with both optanteRefis and indicadorReducaoIsencaoImposto equal to 1. For example, code 5
     * with Refis 1 but reduction 0 gives false.
     */
    private boolean gerarBlocoX280(SpedEcf vo) {
        return ((((vo.getFormaTributacaoLucro().getCodigo().equals("1")) || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3")) || (vo.getFormaTributacaoLucro().getCodigo().equals("4")))
                && (vo.getIndicadorLucroExploracao() == 1))
                || (((vo.getFormaTributacaoLucro().getCodigo().equals("5")) || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) && ((vo.getOptanteRefis() == 1)) && ((vo.getIndicadorReducaoIsencaoImposto() == 1))));
    }

    /**
     * Replaces the X292 list with the query result only when operations abroad are flagged;
     * otherwise the list BlocoX already holds is kept.
     */
    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX292(vo)) {
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
        }
    }

    private boolean gerarBlocoX292(SpedEcf vo) {
        // X292 depends only on the operations-abroad indicator being 1.
        return (vo.getIndicadorOperacoesExterior() == 1);
    }

    /**
     * Same pattern as X292: the X340 list is replaced with the query result only when foreign
     * holdings are flagged.
     */
    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX340(vo)) {
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
        }
    }

    private boolean gerarBlocoX340(SpedEcf vo) {
        // X340 depends only on the foreign-holdings indicator being 1.
        return (vo.getIndicadorParticipacoesExterior() == 1);
    }

    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX352(vo)) {
            //TODO: Desenvolver lógica para criar os registros X352
        }
    }

    private boolean gerarBlocoX352(SpedEcf vo) {
        // Foreign holdings flagged and taxation code not 5, 8 or 9; the X353 to X366 predicates
        // below use this same test.
        return ((vo.getIndicadorParticipacoesExterior() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX353(vo)) {
            //TODO: Desenvolver lógica para criar os registros X353
        }
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX354(vo)) {
            //TODO: Desenvolver lógica para criar os registros X354
        }
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX355(vo)) {
            //TODO: Desenvolver lógica para criar os registros X355
        }
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX356(vo)) {
            //TODO: Desenvolver lógica para criar os registros X356
        }
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX366(vo)) {
            //TODO: Desenvolver lógica para criar os registros X366
        }
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX390(vo)) {
            //TODO: Desenvolver lógica para criar os registros X390
        }
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
        // Codes 8 and 9 only.
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX400(vo)) {
            //TODO: Desenvolver lógica para criar os registros X400
        }
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
        // Electronic-commerce indicator equal to 1; X410 uses the same test.
        return (vo.getIndicadorComercioEletronico() == 1);
    }

    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX410(vo)) {
            //TODO: Desenvolver lógica para criar os registros X410
        }
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
        return (vo.getIndicadorComercioEletronico() == 1);
    }

    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX420(vo)) {
            //TODO: Desenvolver lógica para criar os registros X420
        }
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
        // Either royalties paid or royalties received flagged with 1 is enough.
        return ((vo.getIndicadorRoyaltiesPagos() == 1) || (vo.getIndicadorRoyaltiesRecebidos() == 1));
    }

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX430(vo)) {
            //TODO: Desenvolver lógica para criar os registros X430
        }
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
        // Service income indicator equal to 1.
        return (vo.getIndicadorRendimentosServicos() == 1);
    }

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX450(vo)) {
            // Unlike X292 and X340, the query helper receives the X450 entries already held in vo
            // rather than vo itself.
            blocoX.setRegistrosX450(consulta.getRegistrosX450(vo.getRegistrosX450()));
        }
    }

    private boolean gerarBlocoX450(SpedEcf vo) {
        // Payments and remittances indicator equal to 1.
        return (vo.getIndicadorPagamentosRemessas() == 1);
    }

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX460(vo)) {
            //TODO: Desenvolver lógica para criar os registros X460
        }
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
        // Innovation indicator equal to 1 and taxation code not 8 or 9; X470 to X510 pair their
        // own indicator with the same code exclusion.
        return ((vo.getIndicadorInovacaoTecnologica() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX470(vo)) {
            //TODO: Desenvolver lógica para criar os registros X470
        }
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
        return ((vo.getIndicadorCapacitacaoInformatica() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX480(vo)) {
            //TODO: Desenvolver lógica para criar os registros X480
        }
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
        return ((vo.getIndicadorPessoaJuridicaHabilitada() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX490(vo)) {
            //TODO: Desenvolver lógica para criar os registros X490
        }
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
        return ((vo.getIndicadorPoloIndustrial() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX500(vo)) {
            //TODO: Desenvolver lógica para criar os registros X500
        }
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
        return ((vo.getIndicadorZonaProcExportacao() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (this.gerarBlocoX510(vo)) {
            //TODO: Desenvolver lógica para criar os registros X510
        }
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
        return ((vo.getIndicadorAreaLivreComercio() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * Maps each payment or receipt abroad held in vo to a RegY520 and replaces blocoY's Y520 list
     * with the result. Nothing is set when the predicate fails or vo's list is null. Country and
     * nature of operation are copied as codes.
     */
    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY520(vo)) {
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<>();
                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();
                    // tipoPagRec 0 gives "P"; every other value, such as 1, gives "R".
                    if (s.getTipoPagRec() == 0) {
                        r.setTipo("P");
                    } else {
                        r.setTipo("R");
                    }
                    r.setPais(s.getPais().getCodigo());
                    r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
                    // The numeric form is written as its decimal text, for example 2 becomes "2".
                    r.setForma(String.valueOf(s.getFormaPagRec()));
                    r.setValor(s.getValor());
                    registrosY520.add(r);
                }
                blocoY.setRegistrosY520(registrosY520);
            }
        }
    }

    private boolean gerarBlocoY520(SpedEcf vo) {
        // Either receipts abroad or payments abroad flagged with 1 is enough.
        return ((vo.getIndicadorRecebimentosExterior() == 1) || (vo.getIndicadorPagtoExterior() == 1));
    }

    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
    }

    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY550(vo)) {
            blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
        }
    }

    private boolean gerarBlocoY550(SpedEcf vo) {
        return ((vo.getIndicadorVendasExportacao() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY560(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y560
        }
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
        // Commercial-exporter indicator equal to 1 and taxation code not 8 or 9.
        return ((vo.getIndicadorComercialExportadora() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * Builds one RegY570 per withholding statement in vo and replaces blocoY's list. The company
     * identifier comes from the person's complement CNPJ. The public-body indicator 1 gives "S";
     * anything else gives "N".
     */
    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY570(vo)) {
            List<RegY570> lista = new ArrayList();
            // vo's Y570 list is iterated without a null check, unlike Y520 and Y680.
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

    private boolean gerarBlocoY570(SpedEcf vo) {
        // Every taxation code except 8 and 9 qualifies; no indicator is involved.
        return ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY580(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y580
        }
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
        // Donations indicator equal to 1 and taxation code not 8 or 9.
        return ((vo.getIndicadorDoacoesCampanhas() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY590(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y590
        }
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
        // Foreign-assets indicator alone decides.
        return (vo.getIndicadorAtivosExterior() == 1);
    }

    /**
     * Maps each partner or owner in vo to a RegY600 and appends it to blocoY's existing list. It
     * runs for every taxation code except 8 and 9; Y612 handles those two codes from the same
     * source list, so each partner lands in exactly one of the two groups.
     */
    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (!vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            if (vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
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
                    // Short 0 gives "PF" and 1 gives "PJ"; any other value, such as 2, falls
                    // through to "FI".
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

    /**
     * Uses the same partner list as Y600 but only for codes 8 and 9, and keeps a reduced set of
     * fields: identity, qualification code, other income, labour pay and withheld tax.
     */
    private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if ((this.gerarBlocoY612(vo)) && (vo.getRegistrosY600() != null) && (!vo.getRegistrosY600().isEmpty())) {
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
        // Codes 8 and 9 only, the exact complement of the code test in criarRegisterY600.
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    /**
     * Maps each equity-interest entry in vo to a RegY620 and appends it to blocoY's list. Because
     * the predicate is always true, this runs for every filer, and vo's list is iterated without a
     * null check.
     */
    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY620(vo)) {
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
                // The registry-process and RFB-process indicators each become "S" when equal to
                // short 1 and "N" otherwise; the process number and registry name are copied as
                // they are.
                r.setIndicadorProcessoCartorio((ToolMethods.isEquals(s.getIndicadorProcessoCartorio(), (short) 1)) ? "S" : "N");
                r.setNumeroProcessoCartorio(s.getNumeroProcessoCartorio());
                r.setNomeCartorio(s.getNomeCartorio());
                r.setIndicadorProcessoRFB((ToolMethods.isEquals(s.getIndicadorProcessoRFB(), (short) 1)) ? "S" : "N");
                r.setNumeroProcessRFB(s.getNumeroProcessoRFB());
                blocoY.getRegistrosY620().add(r);
            }

        }

    }

    private boolean gerarBlocoY620(SpedEcf vo) {
        return true;
    }

    private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY630(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y630
        }
    }

    private boolean gerarBlocoY630(SpedEcf vo) {
        // Fund-administrator indicator equal to 1 and taxation code not 8 or 9.
        return ((vo.getIndicadorAdministradoraFundos() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY640(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y640
        }
    }

    private boolean gerarBlocoY640(SpedEcf vo) {
        // Consortium indicator equal to 1 and taxation code not 8 or 9.
        return ((vo.getIndicadorParticipacaoConsorcios() == 1) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY660(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y660
        }
    }

    private boolean gerarBlocoY660(SpedEcf vo) {
        // Special-situation codes 2, 3, 5 and 6 qualify; codes such as 1 or 4 do not.
        return ((vo.getIndicadorSituacaoEspecial().getCodigo().equals("2"))
                || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("3"))
                || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("5"))
                || (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")));

    }

    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY665(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y665
        }
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
        // The null check comes first so an absent value gives false; it also needs value 1 and
        // taxation code 8 or 9.
        return ((vo.getDiferencaContabilidade() != null) && (vo.getDiferencaContabilidade() == 1) && ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))));
    }

    private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY671(vo)) {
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
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("1"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("2"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("3"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("4")));
    }

    /**
     * Builds a single RegY672 from vo's presumed-profit information and appends it. The balances
     * are copied in pairs of current and previous values, such as cash and accounts payable,
     * together with the inventory valuation and assessment-regime indicators.
     */
    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY672(vo)) {
            // vo's presumed-profit information is read without a null check once the predicate
            // holds.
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
     * && binds tighter than ||: code 6 alone is enough, while codes 5 and 7 also need bookkeeping
     * type "L". For example, code 5 with type "C" gives false. A null bookkeeping type gives false
     * for codes 5 and 7, and is never read for code 6.
     */
    private boolean gerarBlocoY672(SpedEcf vo) {
        return ((vo.getFormaTributacaoLucro().getCodigo().equals("6"))
                || ((vo.getFormaTributacaoLucro().getCodigo().equals("5"))
                || (vo.getFormaTributacaoLucro().getCodigo().equals("7"))) && (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equals("L")));
    }

    /**
     * For each Refis entry in vo, creates one RegY680 holding the month of its period and exactly
     * one RegY681 child with the dynamic-table code, description and value. For example, two
     * entries dated in March give two Y680 records with month "3", each with one child, rather
     * than one record with two children.
     */
    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY680(vo)) {
            if (vo.getRegistrosY680() != null) {
                for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
                    RegY680 r = new RegY680();
                    // DateUtil.monthFromDate turns the period date into a month number, which is
                    // stored as its decimal text.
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
        // Refis option equal to 1 and code not 8 or 9. The single & evaluates both code checks,
        // which gives the same result as && here because equals has no side effects.
        return (vo.getOptanteRefis() == 1) && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY682(vo)) {
            //TODO: Desenvolver lógica para criar os registros Y682
        }
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
        // Same test as gerarBlocoY680.
        return (vo.getOptanteRefis() == 1) && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY690(vo)) {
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
     * Maps each previous-period entry in vo to a RegY720 and appends it; the predicate is always
     * true, so only a null list in vo skips it.
     */
    private void criarRegisterY720(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (this.gerarBlocoY720(vo)) {
            if (vo.getRegistrosY720() != null) {
                for (SecfInfPeriodoAnterior s : vo.getRegistrosY720()) {
                    RegY720 r = new RegY720();
                    r.setDataLucroLiquido(s.getDataLucroLiquido());
                    r.setValorLucroLiquido(s.getValorLucroLiquido());
                    r.setValorReceitaAnterior(s.getValorReceitaBrutaAnterior());
                    // Both RFB summons fields go through getSimNao, so 1 gives "S" and null or any
                    // other value gives "N".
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
     * Null is checked before unboxing, so a missing value gives "N" instead of failing; only 1
     * gives "S".
     */
    private String getSimNao(Short simNao) {
        if ((simNao != null) && (simNao == 1)) {
            return "S";
        }
        return "N";
    }
}
