/*
 * Writes a pipe-delimited SPED accounting text file. gerarArquivoSped opens the output and loads
 * each register list, from SpedContabilBDConsult2019 or from the caller's attachment and DRE data.
 * It then writes blocks 0, I, J, optionally K, and 9 in that fixed order, one CRLF-terminated line
 * per register. Several registers (0990, I030, I990, J900, J990, 9990, 9999) print line counts
 * before the lines they count exist, so contarRegistros first fills the shared counter map with
 * the lines each register type will produce, and getCounter sums it by key prefix. The counting
 * code repeats the conditions of the writing code, so a change to when a register is written must
 * be made in both.
 */
package selverio.service.impl.spedcontabil.ano2019.model;

import com.touchcomp.basementor.model.impl.DREArqSped;
import com.touchcomp.basementor.model.impl.LinhasIndiceEcoCalculado;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabilTipoDoc;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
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
import java.util.Locale;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedcontabil.ano2019.SpedContabilBDConsult2019;
import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI051;
import selverio.service.impl.spedcontabil.comum.model.RegI052;
import selverio.service.impl.spedcontabil.comum.model.RegI150;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.comum.model.RegI250;
import selverio.service.impl.spedcontabil.comum.model.RegI350;
import selverio.service.impl.spedcontabil.comum.model.RegI355;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ100;
import selverio.service.impl.spedcontabil.comum.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ210;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

/**
 * Instances keep counter between calls; each gerarArquivoSped run puts its counts again before
 * writing.
 */
public class SpedContabilWritter2019 {

    /**
     * Name of the file that clearFile reads and rewrites inside the directory it receives;
     * gerarArquivoSped writes to the exact path it is given instead.
     */
    private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";

    /**
     * Raw map from register type code, such as "I050", to a Long count of the lines that type will
     * produce. Insertion order matters: createRegister9900 walks the keys in that order, so the
     * put order in contarRegistros decides the order of the 9900 lines. Keys are only put, never
     * removed, so an entry from an earlier call on the same instance stays unless the current
     * count overwrites it.
     */
    LinkedHashMap counter;
    /**
     * Used only by formatValuesInSpedFormat. It always renders exactly two decimals in the pt-BR
     * number format.
     */
    NumberFormat nf;
    /**
     * Source of the chart of accounts, period balances, entries, balances before closing, balance
     * sheet and income statement lists.
     */
    SpedContabilBDConsult2019 cons = new SpedContabilBDConsult2019();

    /**
     * Codes written in the second field of a 0007 line for each registration that is present; the
     * state registration uses the UF abbreviation there instead.
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";

    private static final TLogger logger = TLogger.get(SpedContabilWritter2019.class);

    public SpedContabilWritter2019() {
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        cons = new SpedContabilBDConsult2019();
    }

    /**
     * Builds the whole file at diretorioArquivo in one pass. gerarBalancete is unboxed, and the
     * Short flags gerarBlocoJ800, gerarBlocoJ801, gerarBlocoK and escrituracaoConsolidada are
     * compared with equals or passed to getSimOrNao, so all of them must be non-null. A Short flag
     * is on only when it equals 1. mes null means the whole year ano; otherwise only that month is
     * covered. Database and I/O errors are rethrown as ExceptionService, and the writer is flushed
     * and closed in every case once it exists.
     */
    public void gerarArquivoSped(
            Integer ano,
            Integer mes,
            Integer numOrdem,
            String natOperacao,
            String diretorioArquivo,
            Date dataArquivamento,
            Integer situacao,
            List assinantes,
            List assinantesSub,
            Boolean gerarBalancete,
            Integer tipoDemBalancete,
            GrupoEmpresa grupoEmpresa,
            Short gerarBlocoJ800,
            List arquivosAnexosJ800,
            Empresa empresa,
            Integer situacaoInicioPeriodo,
            Integer existenciaNIRE,
            Integer finalidadeEscrituracao,
            String substituicaoNIRE,
            Integer entidade,
            Integer tipoECD,
            String codigoSCP,
            Date dataEncerramentoExercicio,
            Short contasZeradasDRE,
            Short saldosComMovimentacoes,
            Short escrituracaoConsolidada,
            Short gerarBlocoK,
            Short gerarBlocoJ801,
            List arquivosAnexosJ801,
            String hashSubsituicao,
            Short gerarLancamentoResultaDRE,
            PlanoConta planoContaResultadoDRE,
            Short gerarBalancoPatrimonialSintetico,
            Short gerarDRESintetico,
            Short tipoDRE,
            List linhasDRE) throws ExceptionService, IOException {
        // Declared outside the try so the finally block can flush and close whatever was already
        // written, even when a later step throws.
        PrintWriter pw = null;

        try {

            // diretorioArquivo is the full output file path, not a directory; FileOutputStream
            // creates or truncates it, and the text is encoded in the platform default charset.
            File f = new File(diretorioArquivo);
            OutputStream os = new FileOutputStream(f);
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);
            // With mes null these span day 1 of month 1 to the last day of month 12 of ano;
            // otherwise they bound that single month.
            Date dataIn = getDataIn(ano, mes);
            Date dataFim = getDataFim(ano, mes);
            // One RegI150 per month of the range: 12 when mes is null, else 1. The loop below
            // queries each sub-period's own I155 balances, passing saldosComMovimentacoes through
            // to the query.
            List rI150 = getRegI150(ano, mes);
            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa);

            int cont = 0;
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                List regi155 = cons.getSaldoContasSped(r1.getDataIn(), r1.getDataFim(), grupoEmpresa, saldosComMovimentacoes);
                r1.setDadosSaldos(regi155);
                cont++;
                System.out.println("\nMes: " + cont);
            }
            System.out.println("\nConsulta Registros 200 e 250 ");
            // Entries (I200 with their I250 lines) and balances before closing (I350 with I355)
            // cover the whole range in one query each.
            List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);
            System.out.println("\nConsulta Registros 300 e 350 ");
            List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);
            // Stays empty unless gerarBalancete is true, so J005, J100 and J150 are neither
            // counted nor written in that case.
            List demonstracoesContabeis = new ArrayList();
            if (gerarBalancete) {
                System.out.println("\nConsulta Bloco J - Balancete");
                // tipoDRE null or 0 takes the income statement lines (J150) from the database for
                // each J005 end date. Any other value builds J005 and J150 from the caller's
                // linhasDRE, which also adds I052 codes to the regI050 accounts as a side effect.
                if (tipoDRE == null || tipoDRE.equals((short) 0)) {
                    demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa);
                    for (Object ob : demonstracoesContabeis) {
                        RegJ005 r1 = (RegJ005) ob;
                        r1.setRegJ150(cons.getDemonstracaoResultadoExercicio(r1.getDataFinal(), grupoEmpresa, contasZeradasDRE, gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico));
                    }
                } else {
                    demonstracoesContabeis = getDemonstracoesContabeisPorIndiceEconomico(linhasDRE, regI050);
                }

                // J100 balance lines are queried for every J005 in both branches, using each
                // J005's own start and end dates.
                for (Object ob : demonstracoesContabeis) {
                    RegJ005 r1 = (RegJ005) ob;
                    r1.setRegJ100(cons.getBalancete(r1.getDataInicial(), r1.getDataFinal(), grupoEmpresa, gerarBalancoPatrimonialSintetico));
                }
            }
            List<RegJ800> regJ800 = new ArrayList();
            // Each attachment map gives a name, a path whose content is read into the register,
            // and an optional document type whose code is copied only when the type is present.
            if (gerarBlocoJ800.equals((short) 1)) {
                for (Object o : arquivosAnexosJ800) {
                    HashMap h = (HashMap) o;
                    String nomeArquivo = (String) h.get("NOME_ARQUIVO");
                    String caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
                    SpedContabilTipoDoc tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
                    RegJ800 r = new RegJ800();
                    r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
                    r.setNomeArquivo(nomeArquivo);
                    if (tipoDoc != null) {
                        r.setCodigoTipoDocumento(tipoDoc.getCodigo());
                    }
                    regJ800.add(r);
                }
            }

            // Same attachment handling as J800 above, for the J801 list and flag.
            List<RegJ801> regJ801 = new ArrayList<>();
            if (gerarBlocoJ801.equals((short) 1)) {
                for (Object o : arquivosAnexosJ801) {
                    HashMap h = (HashMap) o;
                    String nomeArquivo = (String) h.get("NOME_ARQUIVO");
                    String caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
                    SpedContabilTipoDoc tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
                    RegJ801 r = new RegJ801();
                    r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
                    r.setNomeArquivo(nomeArquivo);
                    if (tipoDoc != null) {
                        r.setCodigoTipoDocumento(tipoDoc.getCodigo());
                    }
                    regJ801.add(r);
                }
            }

            // Counting must happen here. Every list is final by now, including the I052 codes
            // added by the linhasDRE branch, and nothing has been written yet. The flags passed
            // must match the conditions used below when writing, or the totals disagree with the
            // lines.
            contarRegistros(regI050, rI150, regi200250, assinantes, assinantesSub, demonstracoesContabeis, reg350355, gerarBalancete, gerarBlocoJ800, regJ800, gerarBlocoJ801, regJ801, empresa, gerarBlocoK);

            // getCounter("0") sums 0000, 0001, 0007 and 0990. getCounter(null) sums every key,
            // including 9900, 9990 and 9999, and becomes the file's total line count.
            long qtdLinhas0 = getCounter("0");

            long totalLinhas = getCounter(null);

            // Block 0: the 0000 header, 0001 with indicator 0, the 0007 registrations, then 0990
            // with the block's predicted line count.
            createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE, substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada, hashSubsituicao);
            createRegister0001(0, pw);
            createRegister0007(pw, empresa);
            createRegister0990(qtdLinhas0, pw);
            long qtdLinhasI = getCounter("I");
            // The indicator is 0 when the block has lines beyond its opening register and 1
            // otherwise. I001, I010, I030 and I990 are each counted as 1, so qtdLinhasI is at
            // least 4 and I001 gets 0.
            createRegisterI001(qtdLinhasI - 1 > 0 ? 0 : 1, pw);
            createRegisterI010(pw);
            createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio, existenciaNIRE);
            createRegisterI050(pw, regI050);
            // Each period's I150 line is followed directly by its own I155 lines, so balances stay
            // grouped under their period.
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                createRegisterI150(r1.getDataIn(), r1.getDataFim(), pw);
                createRegisterI155(r1.getDadosSaldos(), pw);
            }
            // All I200 groups, then all I350 groups, follow the last period's balances.
            createRegisterI200(regi200250, pw);
            createRegisterI350(reg350355, pw);
            createRegisterI990(qtdLinhasI, pw);
            long qtdLinhasJ = getCounter("J");
            // J001, J900 and J990 each count 1, so qtdLinhasJ is at least 3 and J001 gets 0.
            createRegisterJ001(qtdLinhasJ - 1 > 0 ? 0 : 1, pw);
            // Same condition that decided whether J005, J100, J150, J800 and J801 were counted.
            // regJ800 and regJ801 stay empty when their flag is off, so nothing is written for
            // them.
            if (gerarBalancete) {
                createRegisterJ005(demonstracoesContabeis, pw);
                createRegisterJ800(regJ800, pw);
                createRegisterJ801(regJ801, pw);
            }
            createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);
            // J930 is written for each signer. J932 writes nothing for an empty assinantesSub,
            // which matches the count that leaves J932 out in that case.
            createRegisterJ930(assinantes, pw);
            createRegisterJ932(assinantesSub, pw);
            createRegisterJ990(qtdLinhasJ, pw);

            if (gerarBlocoK.equals((short) 1)) {
                // K001 is the only K line counted, so qtdLinhasK is 1 and K001 gets indicator 1.
                long qtdLinhasK = getCounter("K");
                createRegisterK001(qtdLinhasK - 1 > 0 ? 0 : 1, pw);
                if (escrituracaoConsolidada.equals((short) 1)) {

                }
            }
            // Block 9 sums 9001, 9900, 9990 and 9999, so the 9990 value includes the 9999 line as
            // well.
            long qtdLinhas9 = getCounter("9");
            createRegister9001(qtdLinhas9 - 1 > 0 ? 0 : 1, pw);
            createRegister9900(pw);
            createRegister9990(qtdLinhas9, pw);
            createRegister9999(totalLinhas, pw);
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
            }
        }
    }

    /**
     * Writes the single header line. State and municipal registrations equal to "isento" (ignoring
     * case) become empty fields, as does a null municipal registration. A situacao that is null or
     * outside 0 to 4 leaves its field empty. The other Integer fields are written as given. After
     * codigoSCP come a fixed "N" and the S/N value of escrituracaoConsolidada.
     */
    private void createRegister0000(
            Date dataIn, Date dataFim, Integer situacao,
            PrintWriter wr,
            Empresa empresa,
            Integer situacaoInicioPeriodo,
            Integer existenciaNire,
            String nireSubstituta,
            Integer finalidadeEscrituracao,
            Integer indicadorEntidade,
            Integer tipoECD,
            String codigoSCP,
            Short escrituracaoConsolidada,
            String hashSubstituicao) {
        wr.append("|0000");
        wr.append("|LECD");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla());
        if (ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento")) {
            wr.append("|");
        } else {
            wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()));
        }
        // City code field: the state's IBGE code followed directly by the city's IBGE code, joined
        // as text.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + empresa.getPessoa().getEndereco().getCidade().getCodIbge());
        if (empresa.getPessoa().getComplemento().getInscricaoMunicipal() == null
                || ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento")) {
            wr.append("|");
        } else {
            wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal())));
        }
        if (situacao == null || situacao < 0 || situacao > 4) {
            wr.append("|");
        } else {
            wr.append("|" + situacao);
        }
        wr.append("|" + situacaoInicioPeriodo);
        wr.append("|" + existenciaNire);
        wr.append("|" + finalidadeEscrituracao);
        // A null or blank substitution hash leaves the field empty.
        if (hashSubstituicao == null || hashSubstituicao.trim().length() <= 0) {
            wr.append("|");
        } else {
            wr.append("|" + hashSubstituicao);
        }
        wr.append("|" + indicadorEntidade);
        wr.append("|" + tipoECD);
        wr.append("|" + codigoSCP);
        wr.append("|N");
        wr.append("|" + getSimOrNao(escrituracaoConsolidada));
        wr.append("|");
        wr.append("\r\n");

    }

    /**
     * gerarArquivoSped calls this once, with 0.
     */
    private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {
        wr.append("|0001");
        wr.append("|" + blocosDadosInf);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes one 0007 line for each non-blank registration, in the order of the ANTT,
     * BANCO_CENTRAL, CVM and SUSEP codes and then the state registration. When none applies it
     * writes a single "|0007|00||" line. These conditions must stay identical to countOf0007,
     * which predicts how many lines this writes. The state registration is tested raw for null and
     * "isento" but written after refinaAll.
     */
    private void createRegister0007(PrintWriter wr, Empresa emp) throws IOException, ExceptionService {

        int qtdReg = 0;

        if (emp.getEmpresaDados().getInscANTT() != null
                && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + ANTT);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscBancoCentral() != null
                && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + BANCO_CENTRAL);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscCVM() != null
                && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + CVM);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscSusep() != null
                && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + SUSEP);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getPessoa().getComplemento().getInscEst() != null
                && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            wr.append("|0007");
            wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        // Fallback that keeps at least one 0007 line; countOf0007 counts the same extra line.
        if (qtdReg == 0) {
            wr.append("|0007");
            wr.append("|00");
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
    }

    private void createRegister0990(Long numberOfLines, PrintWriter wr) {
        wr.append("|0990");
        wr.append("|" + numberOfLines);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append("|I001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI010(PrintWriter wr) {
        wr.append("|I010");
        wr.append("|G");
        wr.append("|7.00");
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes one I050 per account in list order, each followed at once by its I051 and I052 child
     * lines. countOfI051 and countOfI052 read the same child lists, so their counts match these
     * lines. A null nature code leaves its field empty; a non-null one goes through completaZeros
     * with length 2. getNomeDaConta must be non-null because it is trimmed.
     */
    private void createRegisterI050(PrintWriter wr, List regI050) {
        for (Object o : regI050) {
            RegI050 r = (RegI050) o;
            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
            if (r.getCodNatureza() != null) {
                wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getIndicadorConta());
            wr.append("|" + r.getNivelConta());
            wr.append("|" + r.getCodigoConta());
            wr.append("|" + r.getCodigoContaSuperior());
            wr.append("|" +  r.getNomeDaConta().trim()); 
            wr.append("|"); 
            wr.append("\r\n");
            createRegisterI051(r.getPlanosReferenciados(), wr);
            createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    /**
     * A null list writes nothing, which countOfI051 counts as 0. The third field is always empty.
     */
    private void createRegisterI051(List r, PrintWriter wr) {
        if (r != null) {
            for (Object ob : r) {
                RegI051 reg = (RegI051) ob;
                wr.append("|I051");
                wr.append("|" + reg.getCodEntResp());
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * Writes the agglutination codes linked to the account, including any that
     * setCodigoAglutinacao added; a null list writes nothing.
     */
    private void createRegisterI052(List r, PrintWriter wr) {
        if (r != null) {
            for (Object ob : r) {
                RegI052 reg = (RegI052) ob;
                wr.append("|I052");
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * qtdLinhasArquivo is the total line count of the file. The NIRE field is filled from the
     * board-of-trade registration only when existenciaNire equals 1, so existenciaNire must be
     * non-null. The city field uses String.valueOf on the city object, so its text is whatever
     * that object's toString returns.
     */
    private void createRegisterI030(Integer numeroOrdem, String natOperacao, Date dataArquivamento, Long qtdLinhasArquivo, PrintWriter wr, Empresa empresa, Date dataEncerramentoExercicio, Integer existenciaNire) {
        wr.append("|I030");
        wr.append("|TERMO DE ABERTURA");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + qtdLinhasArquivo);
        wr.append("|" + empresa.getPessoa().getNome());
        if (existenciaNire.equals(1)) {
            wr.append("|" + ClearUtil.refinaAll(empresa.getEmpresaDados().getInscJuntaComercial()));
        } else {
            wr.append("|");
        }
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataArquivamento)));
        wr.append("|");
        wr.append("|" + String.valueOf(empresa.getPessoa().getEndereco().getCidade()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Called once per period by the loop in gerarArquivoSped, just before that period's I155
     * lines.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * A null balance list writes nothing. Amounts lose their sign in formatValuesInSpedFormat, so
     * debit or credit direction is carried only by getIndSaldoInicial and getIndSaldoFinal. A null
     * cost center becomes an empty field.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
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
     * Writes each entry followed by its own I250 lines. The date uses the ddMMyyyy pattern
     * directly rather than refinaAll. getIndicadorLancamento must be non-null, because intValue is
     * called before getIdentificacaoLancamentoSped could see a null.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
            pw.append("|" + getIdentificacaoLancamentoSped(r.getIndicadorLancamento().intValue()));
            pw.append("|");
            pw.append("|");
            pw.append("\r\n");
            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * regI250 must be non-null here, although countOfI250 treats a null list as 0.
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
            // CR, LF and CRLF in the history text become spaces, because a line break inside it
            // would split the register over several lines and make the predicted counts wrong.
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|");
            pw.append("|");
            pw.append("\r\n");
        }

    }

    /**
     * Each result-date line is followed by its own I355 lines; the date uses the ddMMyyyy pattern.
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
     * regI355 must be non-null; amounts are written unsigned, with the direction in
     * getIndicadorLancamento.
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

    private void createRegisterJ001(int dadosInformados, PrintWriter wr) {
        wr.append("|J001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Each J005 is followed by all of its J100 lines, then all of its J150 lines; both lists must
     * be non-null because they are iterated directly.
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
     * A null superior code leaves its field empty. Both amounts are unsigned; their directions are
     * in getIndicadorSaldoInicial and getIndicadorSaldo.
     */
    private void createRegisterJ100(List regj100, PrintWriter wr) {
        for (Object o : regj100) {
            RegJ100 r = (RegJ100) o;
            wr.append("|J100");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getIndicadorCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            if (r.getCodigoAglutinacaoSuperior() != null) {
                wr.append("|" + r.getCodigoAglutinacaoSuperior());
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getIndicadorGrupoBalanco());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotalInicial()));
            wr.append("|" + r.getIndicadorSaldoInicial());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * A null superior code or a null group indicator leaves its field empty. The amount is
     * unsigned, so its direction rests on getIndicadorConta, which the linhasDRE branch sets from
     * the value's sign.
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append("|J150");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getIndicadorCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            if (r.getCodigoAglutinacaoSuperior() != null) {
                wr.append("|" + r.getCodigoAglutinacaoSuperior());
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorConta());
            if (r.getIndicadorGrupo() != null) {
                wr.append("|" + r.getIndicadorGrupo());
            } else {
                wr.append("|");
            }
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * qtdLinhas is the total line count of the file, the same value given to I030 and 9999.
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        StringBuffer contLine = new StringBuffer();
        contLine.toString();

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
     * Each map holds one signer under fixed keys. codFuncao must be non-null since
     * equalsIgnoreCase is called on it, and the CRC is written only for codes 900 or 910 and only
     * when present. A blank email or phone, or a null UF, sequence number or validity date, leaves
     * an empty field. RESPONSAVEL must be a non-null Short, written as S when it equals 1 and N
     * otherwise.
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
            String nrSequencialCrc = (String) h.get("NR_SEQ_CRC_ASSINANTE");

            wr.append("|J930");
            wr.append("|" + nome);
            wr.append("|" + ClearUtil.refinaAll(cpf));
            wr.append("|" + funcao);
            wr.append("|" + codFuncao);

            if (((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910")) && crc != null)) {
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

            if (nrSequencialCrc != null) {
                wr.append("|" + nrSequencialCrc);
            } else {
                wr.append("|");
            }

            if (dataValidade != null) {
                wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
                wr.append("|");
            }

            wr.append("|" + getSimOrNao((Short) h.get("RESPONSAVEL")));
            wr.append("|");
            wr.append("\r\n");
        }
    }

    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegister9001(int dadosInformados, PrintWriter wr) {
        wr.append("|9001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Lists each register type with its predicted count, in the counter's insertion order,
     * skipping types whose count is 0. contarRegistros sizes 9900 with the same rule, counting
     * only types above 0, so the number of 9900 lines written here matches its own count.
     */
    private void createRegister9900(PrintWriter wr) {
        Set keys = counter.keySet();
        for (Object obj : keys) {
            String reg = (String) obj;
            Long value = (Long) counter.get(obj);
            if (value > 0) {
                wr.append("|9900");
                wr.append("|" + reg);
                wr.append("|" + value);
                wr.append("|");
                wr.append("\r\n");
            }
        }

    }

    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        wr.append("|9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        wr.append("|9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Fills counter with the number of lines each register type will produce, before any line
     * exists. Each put follows the condition under which gerarArquivoSped writes that register.
     * J005, J100 and J150 are counted only with gerarBalancete, and J800 and J801 only when their
     * flag also equals 1. J932 is counted only for a non-empty list and K001 only when gerarBlocoK
     * equals 1. Fixed registers count 1. The running count9900 is replaced by the stream count at
     * the end.
     */
    private void contarRegistros(
            List contas,
            List saldos,
            List lancamentos,
            List assinantes,
            List assinantesSub,
            List regJ005,
            List reg350355,
            boolean gerarBalancete,
            Short gerarBlocoJ800,
            List<RegJ800> regJ800,
            Short gerarBlocoJ801,
            List<RegJ801> regJ801,
            Empresa empresa,
            Short gerarBlocoK) {
        long count9900 = 0;

        this.counter.put("0000", 1l);
        count9900++;
        this.counter.put("0001", 1l);
        count9900++;
        // countOf0007 applies the same conditions as createRegister0007, including its fallback
        // line.
        this.counter.put("0007", countOf0007(empresa));
        count9900++;
        this.counter.put("0990", 1l);
        count9900++;
        //Bloco I
        this.counter.put("I001", 1l);
        count9900++;
        this.counter.put("I010", 1l);
        count9900++;
        this.counter.put("I030", 1l);
        count9900++;
        // List sizes give the parent counts, and the countOf helpers sum the sizes of each
        // parent's child lists.
        this.counter.put("I050", new Long(contas.size()));
        count9900++;
        this.counter.put("I051", countOfI051(contas));
        count9900++;
        this.counter.put("I052", countOfI052(contas));
        count9900++;
        this.counter.put("I150", new Long(saldos.size()));
        count9900++;
        this.counter.put("I155", countOfI155(saldos));
        count9900++;
        this.counter.put("I200", new Long(lancamentos.size()));
        count9900++;
        this.counter.put("I250", countOfI250(lancamentos));
        count9900++;
        this.counter.put("I350", new Long(reg350355.size()));
        count9900++;
        this.counter.put("I355", countOfI350(reg350355));
        count9900++;
        this.counter.put("I990", 1l);
        count9900++;
        //Bloco J
        this.counter.put("J001", 1l);
        count9900++;
        if (gerarBalancete) {
            this.counter.put("J005", new Long(regJ005.size()));
            count9900++;
            this.counter.put("J100", countOfJ100(regJ005));
            count9900++;
            this.counter.put("J150", countOfJ150(regJ005));
            count9900++;
            if (gerarBlocoJ800.equals((short) 1)) {
                this.counter.put("J800", new Long(regJ800.size()));
                count9900++;
            }
            if (gerarBlocoJ801.equals((short) 1)) {
                this.counter.put("J801", new Long(regJ801.size()));
                count9900++;
            }
        }
        this.counter.put("J900", 1l);
        count9900++;
        this.counter.put("J930", new Long(assinantes.size()));
        count9900++;
        if (assinantesSub.size() > 0) {
            this.counter.put("J932", new Long(assinantesSub.size()));
            count9900++;
        }	//Isolado se houver assinaturas de substitutos

        this.counter.put("J990", 1l);
        count9900++;
        //Bloco K
        if (gerarBlocoK.equals((short) 1)) {
            this.counter.put("K001", 1l);
            count9900++;
        }
        //Bloco 9
        this.counter.put("9001", 1l);
        count9900++;
        //O PROPRIO 9900, O 9990 E O 9999
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        // Computed before 9900, 9990 and 9999 are put, so the +3 adds one 9900 line for each of
        // them. Example: 20 types with counts above 0 give a 9900 count of 23.
        this.counter.put("9900", count9900 + 3l);

        // 9990 and 9999 count 1 each and are put last, so their 9900 lines come last.
        this.counter.put("9990", 1l);
        this.counter.put("9999", 1l);

    }

    /**
     * Predicts the number of 0007 lines. It adds one for each non-blank registration and for a
     * state registration that is non-null and not "isento", and returns 1 when none qualifies.
     * Example: only a CVM registration and a state registration give 2.
     */
    private Long countOf0007(Empresa emp) {
        long qtdReg = 0l;
        if (emp.getEmpresaDados().getInscANTT() != null
                && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getEmpresaDados().getInscBancoCentral() != null
                && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getEmpresaDados().getInscCVM() != null
                && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getEmpresaDados().getInscSusep() != null
                && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getPessoa().getComplemento().getInscEst() != null
                && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            qtdReg += 1;
        }
        if (qtdReg == 0l) {
            qtdReg += 1;
        }
        return qtdReg;
    }

    /**
     * Formats to two decimals, then drops '.', '-' and '+'. With '.' for grouping and ',' for
     * decimals, 1234.5 becomes "1.234,50" and then "1234,50". -10 becomes "10,00", so the sign
     * must travel in the separate D/C indicator fields. The format uses these separators whatever
     * the default locale is.
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        // value must be non-null.
        String valueStr = nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if (!((String.valueOf(carac).equalsIgnoreCase(".") || String.valueOf(carac).equalsIgnoreCase("-") || String.valueOf(carac).equalsIgnoreCase("+")))) {
                cadastroRefinado += carac;

            }
        }
        return cadastroRefinado;
    }

    /**
     * Sums the counts whose key starts with prefix, or every count when prefix is null. Example:
     * prefix "J" sums J001 through J990. Values are unboxed as Long, so each must be a non-null
     * Long; the countOf helpers return boxed longs, which satisfies this.
     */
    private Long getCounter(String prefix) {
        Long sum = 0l;
        Set key = counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if (prefix != null && !k.startsWith(prefix)) {
                continue;
            }
            sum += (Long) counter.get(o);
        }
        return sum;
    }

    /**
     * Sums the sizes of each account's I051 list; a null list counts 0, matching
     * createRegisterI051.
     */
    private Object countOfI051(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null) {
                count += r.getPlanosReferenciados().size();
            }
        }
        return count;
    }

    /**
     * Same as countOfI051 for the I052 lists, which must be read only after setCodigoAglutinacao
     * has added its codes.
     */
    private Object countOfI052(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null) {
                count += r.getCodigosAglutinacao().size();
            }
        }
        return count;
    }

    /**
     * Counts I155 lines across all periods; a null balance list counts 0, as createRegisterI155
     * writes nothing for it.
     */
    private Object countOfI155(List saldos) {
        long count = 0l;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                count += r.getDadosSaldos().size();
            }
        }
        return count;
    }

    /**
     * Counts I250 lines over all entries; null child lists count 0.
     */
    private Object countOfI250(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null) {
                count += r.getRegI250().size();
            }
        }
        return count;
    }

    /**
     * Counts the I355 lines under each RegI350; null child lists count 0.
     */
    private Object countOfI350(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null) {
                count += r.getRegI355().size();

            }
        }
        return count;
    }

    /**
     * Counts J100 lines over every RegJ005; null lists count 0.
     */
    private Object countOfJ100(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ100() != null) {
                count += r.getRegJ100().size();
            }
        }
        return count;
    }

    /**
     * Counts J150 lines over every RegJ005; null lists count 0.
     */
    private Object countOfJ150(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ150() != null) {
                count += r.getRegJ150().size();
            }
        }
        return count;
    }

    /**
     * Counts J210 lines over every RegJ005 in the same way; null lists count 0.
     */
    private Object countOfJ210(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ210() != null) {
                count += r.getRegJ210().size();
            }
        }
        return count;
    }

    /**
     * Builds the periods written as I150: one for the given month, or one per month 1 to 12 of ano
     * when mes is null. The list keeps them in month order, which is the order they are written
     * in.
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

    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));
        return r;
    }

    /**
     * Returns day 1 of month mes of year ano, using month 1 when mes is null; Calendar months are
     * 0-based, hence mes - 1. The calendar starts from the current moment, so the time of day is
     * the current one. Example: mes 3 gives day 1 of the third month of ano.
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
     * Returns the last day of month mes, using month 12 when mes is null, by choosing the day
     * count, building a day/MM/ano string and parsing it with DateUtil.strToDate. February gets 29
     * days when GregorianCalendar.isLeapYear is true for ano, otherwise 28. Example: mes 4 builds
     * "30/04/" followed by ano. A mes outside 1 to 12 leaves day at 0.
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
        // Months below 10 get a leading zero so the string always has two month digits.
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);

    }

    /**
     * Rewrites SPED_CONTABIL.TXT inside diretorioArquivo. Empty lines are dropped, special
     * characters are replaced through ToolString.substituiCaractereEspecial, and every line ends
     * with CRLF. The whole file is read into memory before FileOutputStream reopens it, because
     * opening it for output truncates it. Read and close failures are printed and rethrown as an
     * IOException with a fixed message.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_CONTABIL_FILE_NAME);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);
            // Loops while ready() reports input that can be read without blocking.
            while (buffer.ready()) {
                String line = buffer.readLine();
                if (!line.isEmpty()) {
                    stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                    stringBuffer.append("\r\n");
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
     * Writes each attachment on one line: the optional type code, the name, an empty field, the
     * content, then a "|J800FIM|" end marker. contarRegistros counts each attachment as exactly
     * one line.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {

        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;

            pw.append("|J800");
            if (r.getCodigoTipoDocumento() != null) {
                pw.append("|" + r.getCodigoTipoDocumento());
            } else {
                pw.append("|");
            }
            pw.append("|" + r.getNomeArquivo());
            pw.append("|");
            pw.append("|" + r.getConteudoArquivo());
            pw.append("|J800FIM|");
            pw.append("\r\n");

        }

    }

    /**
     * Same layout as J800, ending with a "|J801FIM|" marker.
     */
    private void createRegisterJ801(List<RegJ801> regJ801, PrintWriter pw) {

        for (Object obj : regJ801) {
            RegJ801 r = (RegJ801) obj;

            pw.append("|J801");
            if (r.getCodigoTipoDocumento() != null) {
                pw.append("|" + r.getCodigoTipoDocumento());
            } else {
                pw.append("|");
            }
            pw.append("|" + r.getNomeArquivo());
            pw.append("|");
            pw.append("|" + r.getConteudoArquivo());
            pw.append("|J801FIM|");
            pw.append("\r\n");

        }

    }

    /**
     * Returns "E" only for a flag equal to 1; null or any other value gives "N".
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(1))) {
            return "E";
        }
        return "N";
    }

    /**
     * Maps 1 to "S" and any other value to "N"; s must be non-null because equals is called on it.
     */
    public String getSimOrNao(Short s) {
        if (s.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    private void createRegisterK001(int dadosInformados, PrintWriter wr) {
        wr.append("|K001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Same layout and rules as createRegisterJ930, reading the keys with the _SUB suffix, but
     * without the responsible S/N field, so a J932 line has one field fewer. An empty list writes
     * nothing.
     */
    private void createRegisterJ932(List assinantesSub, PrintWriter wr) {
        for (Object obj : assinantesSub) {
            HashMap h = (HashMap) obj;

            String crc = (String) h.get("CRC_ASSINANTE_SUB");
            String nome = (String) h.get("NOME_ASSINANTE_SUB");
            String cpf = (String) h.get("CPF_ASSINANTE_SUB");
            String funcao = (String) h.get("FUNCAO_ASSINANTE_SUB");
            String codFuncao = (String) h.get("COD_FUNCAO_ASSINANTE_SUB");
            String telefone = (String) h.get("TELEFONE_ASSINANTE_SUB");
            String email = (String) h.get("EMAIL_ASSINANTE_SUB");
            UnidadeFederativa uf = (UnidadeFederativa) h.get("UF_CRC_ASSINANTE_SUB");
            Date dataValidade = (Date) h.get("DATA_VAL_CRC_ASSINANTE_SUB");
            String nrSequencialCrc = (String) h.get("NR_SEQ_CRC_ASSINANTE_SUB");

            wr.append("|J932");
            wr.append("|" + nome);
            wr.append("|" + ClearUtil.refinaAll(cpf));
            wr.append("|" + funcao);
            wr.append("|" + codFuncao);

            if (((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910")) && crc != null)) {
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

            if (nrSequencialCrc != null) {
                wr.append("|" + nrSequencialCrc);
            } else {
                wr.append("|");
            }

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
     * Writes a fixed 0 in the first field, then the code, the description and two unsigned
     * amounts, each followed by its direction indicator.
     */
    private void createRegisterJ210(List regJ210, PrintWriter wr) {
        for (Object o : regJ210) {
            RegJ210 r = (RegJ210) o;
            wr.append("|J210");
            wr.append("|0");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotalInicial()));
            wr.append("|" + r.getIndicadorSaldoInicial());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");

        }

    }

    /**
     * Builds one RegJ005 per DREArqSped, copying its dates and demonstration type, with one
     * RegJ150 per calculated line. A line whose agglutination indicator is 0 becomes a total
     * ('T'). Any other becomes a detail ('D') and has its code linked to the chart accounts named
     * in its expression, which changes the I052 lists inside planoContas. gerarArquivoSped adds
     * the J100 lists afterwards.
     */
    private List getDemonstracoesContabeisPorIndiceEconomico(List linhasDRE, List planoContas) {
        List<RegJ005> demonstracoes = new ArrayList();
        for (Object ob : linhasDRE) {
            DREArqSped d = (DREArqSped) ob;
            RegJ005 r1 = new RegJ005();
            r1.setDataInicial(d.getDataInicial());
            r1.setDataFinal(d.getDataFinal());
            r1.setTipoDemBalancete(d.getTipoDemBalancete());

            List ret = new ArrayList();
            for (Object o : d.getLinhas()) {
                LinhasIndiceEcoCalculado l = (LinhasIndiceEcoCalculado) o;
                RegJ150 r = new RegJ150();

                r.setCodigoAglutinacao(l.getLinha().getCodigoAglutinacao());
                r.setDescCodigoAglutinacao(l.getDescricaoLinha());
                r.setNivelAglutinacao(l.getLinha().getNivelCodigoAglutinacao().toString());
                r.setValorTotal(l.getValor());
                if (l.getLinha().getCodigoAglutinacaoSuperior() != null) {
                    r.setCodigoAglutinacaoSuperior(l.getLinha().getCodigoAglutinacaoSuperior());
                }

                // getIndicadorAglutinacao must be non-null, since equals is called on it.
                if (l.getLinha().getIndicadorAglutinacao().equals((short) 0)) {
                    r.setIndicadorCodigoAglutinacao('T');
                } else {
                    r.setIndicadorCodigoAglutinacao('D');
                    setCodigoAglutinacao(l.getLinha().getExpressao(), l.getLinha().getCodigoAglutinacao(), planoContas);
                }

                // A positive value is marked 'D', and zero or negative is marked 'C'. The amount
                // itself is written unsigned: -150.0 gives 'C' and is written as 150,00.
                if (r.getValorTotal() > 0) {
                    r.setIndicadorConta('D');
                } else {
                    r.setIndicadorConta('C');
                }

                // The group indicator stays null, and is written empty, when the line has no chart
                // classification.
                if (l.getLinha().getClassificacaoPlanoConta() != null) {
                    r.setIndicadorGrupo(l.getLinha().getClassificacaoPlanoConta().getCodigo());
                }

                ret.add(r);
            }
            r1.setRegJ150(ret);
            demonstracoes.add(r1);
        }
        return demonstracoes;
    }

    /**
     * Links the agglutination code to accounts named in the expression. Tokens whose key starts
     * with "plano.conta" carry the account code after the first '_'. A level-5 account is linked
     * directly. For levels 4 and 3, every level-5 account sharing the first 5 or 3 characters of
     * the code is linked. A code already present (case-insensitive) is not added twice. A level-4
     * or level-3 code named in the expression must be at least 5 or 3 characters long.
     */
    private void setCodigoAglutinacao(String expressao, String codAglutinacao, List planoContas) {
        List token = ToolString.getReplaceTokens(expressao);
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            String chave = sk.getChave();
            // Only chart-account tokens are used. The text after the first '_' is the account
            // code, compared exactly with each RegI050 code.
            if (chave.startsWith("plano.conta")) {
                String codigoPC = chave.substring(chave.indexOf("_") + 1);
                for (Object ob : planoContas) {
                    RegI050 r = (RegI050) ob;
                    System.out.println("Codigo Aglutinacao: " + codigoPC);
                    if (r.getCodigoConta().equals(codigoPC)) {
                        // Account levels are chars, so the level is compared with the character
                        // '5'.
                        if (r.getNivelConta() == '5') {
                            Boolean achou = false;
                            // getCodigosAglutinacao must be non-null for any matched account,
                            // since it is iterated and added to.
                            for (Object obj : r.getCodigosAglutinacao()) {
                                RegI052 rr = (RegI052) obj;
                                if (codAglutinacao.equalsIgnoreCase(rr.getCodConta())) {
                                    achou = true;
                                }
                            }
                            if (!achou) {
                                RegI052 rr = new RegI052(codAglutinacao);
                                r.getCodigosAglutinacao().add(rr);
                            }
                            // A level-5 account needs no prefix search, so the level-4 and level-3
                            // checks are skipped for it.
                            continue;
                        }

                        if (r.getNivelConta() == '4') {
                            // Every account whose code starts with these 5 characters is examined,
                            // but only level-5 accounts receive the code.
                            String contaSintetica = codigoPC.substring(0, 5);
                            Boolean achou = false;
                            for (Object obj : planoContas) {
                                RegI050 r2 = (RegI050) obj;
                                if (r2.getCodigoConta().startsWith(contaSintetica)) {
                                    // Reset for each candidate, so one account already holding the
                                    // code does not stop it being added to another.
                                    achou = false;
                                    for (Object obje : r2.getCodigosAglutinacao()) {
                                        RegI052 rr = (RegI052) obje;
                                        if (codAglutinacao.equalsIgnoreCase(rr.getCodConta())) {
                                            if (r2.getNivelConta() == '5') {
                                                achou = true;
                                            }
                                        }
                                    }
                                    if (!achou) {
                                        if (r2.getNivelConta() == '5') {
                                            RegI052 rr = new RegI052(codAglutinacao);
                                            r2.getCodigosAglutinacao().add(rr);
                                        }
                                    }
                                }
                            }
                        }
                        if (r.getNivelConta() == '3') {
                            // Same search as for level 4, using the first 3 characters as the
                            // prefix.
                            String contaSintetica = codigoPC.substring(0, 3);
                            Boolean achou = false;
                            for (Object obj : planoContas) {
                                RegI050 r2 = (RegI050) obj;
                                if (r2.getCodigoConta().startsWith(contaSintetica)) {
                                    achou = false;
                                    for (Object obje : r2.getCodigosAglutinacao()) {
                                        RegI052 rr = (RegI052) obje;
                                        if (codAglutinacao.equalsIgnoreCase(rr.getCodConta())) {
                                            if (r2.getNivelConta() == '5') {
                                                achou = true;
                                            }
                                        }
                                    }
                                    if (!achou) {
                                        if (r2.getNivelConta() == '5') {
                                            RegI052 rr = new RegI052(codAglutinacao);
                                            r2.getCodigosAglutinacao().add(rr);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
