/*
 * Writes a pipe-delimited accounting bookkeeping file (tags 0000 with LECD, I050 to I355, J005 to
 * J932, optional K001, and 9001 to 9999) from data loaded through SpedContabilBDConsult2020.
 * gerarArquivoSped loads accounts, monthly balances, entries, pre-closing balances and optional
 * statements and attachments, adds aggregation links to the accounts, then has contarRegistros
 * fill the shared counter map before writing anything. Those counts come first because opening and
 * closing records print totals of lines written after them. Each createRegister method appends
 * CRLF-terminated lines to one PrintWriter in file order, so any change to what a writer emits
 * must be mirrored in contarRegistros.
 */
package selverio.service.impl.spedcontabil.ano2020;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabil;
import selverio.model.vo.SpedContabilDRE;
import selverio.model.vo.SpedContabilDRELinhas;
import selverio.model.vo.SpedContabilTipoDoc;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.date.ToolDate;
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
 * State lives in instance fields: counter is filled by each gerarArquivoSped call and read while
 * that same call writes, so two calls running at once on one instance would share it.
 */
public class SpedContabilWritter2020 {

    private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";
    /**
     * Maps each record tag, such as "I050", to the Long number of lines of that tag the file will
     * hold. Insertion order is kept, so createRegister9900 lists tags in the order contarRegistros
     * put them, and getCounter sums entries by tag prefix for the block totals.
     */
    LinkedHashMap counter;
    /**
     * Shared by every monetary field through formatValuesInSpedFormat; minimum and maximum
     * fraction digits both at 2 make a whole value such as 10 print with ",00".
     */
    NumberFormat nf;
    /**
     * Runs every database query used by gerarArquivoSped; an ExceptionDatabase raised during
     * generation is turned into ExceptionService there.
     */
    SpedContabilBDConsult2020 cons = new SpedContabilBDConsult2020();
    /**
     * Institution codes written in the second field of 0007 lines; createRegister0007 emits them
     * in the order ANTT, Banco Central, CVM, SUSEP, not in code order.
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    /**
     * Layout version written in the I010 record.
     */
    String VERSAO = "8.00";
    private static final TLogger logger = TLogger.get(SpedContabilWritter2020.class);

    public SpedContabilWritter2020() {
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        cons = new SpedContabilBDConsult2020();
    }

    /**
     * Generates the whole file at diretorioArquivo, which is used as the full file path, not a
     * folder. Short flags count as on only when equal to 1 and are dereferenced where read, so
     * they must not be null on the paths that use them. vo supplies optional opening and closing
     * dates that override ano and mes, the stored statement lines for the index path, and several
     * 0000 header fields.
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
            SpedContabil vo) throws ExceptionService, IOException {
        // Declared outside the try so the finally block can flush and close it whatever happens;
        // it stays null only if opening the file fails.
        PrintWriter pw = null;
        try {
            // Text is encoded in the platform default charset, which therefore decides how
            // accented names and descriptions are stored in the file.
            File f = new File(diretorioArquivo);
            OutputStream os = new FileOutputStream(f);
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);
            // vo's opening and closing dates win when set; otherwise the period runs from the
            // first day of mes (January when null) to the last day of mes (December when null) in
            // ano, so a null mes covers the whole year.
            Date dataIn = getDataIn(ano, mes, vo.getDataAbertura());
            Date dataFim = getDataFim(ano, mes, vo.getDataFinal());
            // One RegI150 per month of the period; each later receives its I155 balances and
            // drives both the counting and the writing of the I150/I155 pairs.
            List rI150 = getRegI150(ano, mes, vo.getDataAbertura(), vo.getDataFinal());

            // The chart of accounts is read once for the whole period. Its RegI050 objects are
            // later modified in place to receive I052 aggregation links, so they are loaded before
            // the statement blocks and written only after them.
            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa);
            int cont = 0;
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                // Balances are queried per monthly period and stored on the RegI150 itself, where
                // countOfI155 and createRegisterI155 both read them; saldosComMovimentacoes is
                // passed through to the query.
                List regi155 = cons.getSaldoContasSped(r1.getDataIn(), r1.getDataFim(), grupoEmpresa, saldosComMovimentacoes);
                r1.setDadosSaldos(regi155);
                cont++;
                System.out.println("\nMes: " + cont);
            }

            System.out.println("\nConsulta Registros 200 e 250 ");
            // Each RegI200 entry carries its RegI250 parts, so this one query feeds both the I200
            // and the I250 lines.
            List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);
            System.out.println("\nConsulta Registros 300 e 350 ");
            // Returns RegI350 results, each holding its own RegI355 lines.
            List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);

            // Starts empty so that, with gerarBalancete off, contarRegistros counts no J005, J100
            // or J150 lines and nothing is written for them.
            List demonstracoesContabeis = new ArrayList();
            if (gerarBalancete) {

                System.out.println("\nConsulta Bloco J - Balancete");
                // tipoDRE null or 0 selects the statements built from the database; any other
                // value builds the income statement lines from vo.getDreIndiceEconomico() instead.
                // In both branches the J100 balance sheet lines are added afterwards.
                if (tipoDRE == null || tipoDRE.equals((short) 0)) {
                    demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa, vo.getCabecalhoDemonstracao());
                    // One map is passed to every getDemonstracaoResultadoExercicio call of this
                    // loop, so whatever one period's call stores in it is visible to the next
                    // period's call.
                    HashMap hashSaldoAnterior = new HashMap();
                    for (Object ob : demonstracoesContabeis) {
                        RegJ005 r1 = (RegJ005) ob;
                        r1.setRegJ150(cons.getDemonstracaoResultadoExercicio(r1.getDataFinal(), grupoEmpresa, contasZeradasDRE, gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico, hashSaldoAnterior));
                    }
                    // Adiciona o codigo de aglutinacao no plano de conta

                    if (gerarDRESintetico.shortValue() == 1) {
                        // With the synthetic income statement on, each J150 line at level "5"
                        // links its aggregation code into the chart: every RegI050 whose superior
                        // account code equals that code gets a RegI052 with it, unless one with
                        // the same code is already there. The check keeps one link per account
                        // even when the same code appears in several periods or lines.
                        for (Object ob : demonstracoesContabeis) {
                            RegJ005 r1 = (RegJ005) ob;
                            for (Object obj : r1.getRegJ150()) {
                                RegJ150 rr = (RegJ150) obj;
                                // The J150 level is held as text, so it is compared with the
                                // string "5"; the J100 loop below compares a char '4' instead.
                                if (rr.getNivelAglutinacao().equals("5")) {
                                    String codigoAgutinacao = rr.getCodigoAglutinacao();
                                    for (Object object : regI050) {
                                        RegI050 pc = (RegI050) object;
                                        if (pc.getCodigoContaSuperior().equals(codigoAgutinacao)) {
                                            // Scans the whole link list instead of stopping at the
                                            // first match; the result only decides whether a new
                                            // link is added.
                                            Boolean achou = false;
                                            for (Object object2 : pc.getCodigosAglutinacao()) {
                                                RegI052 aglut2 = (RegI052) object2;
                                                if (aglut2.getCodConta().equals(codigoAgutinacao)) {
                                                    achou = true;

                                                }
                                            }
                                            if (!achou) {
                                                RegI052 aglut = new RegI052(codigoAgutinacao);
                                                pc.getCodigosAglutinacao().add(aglut);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Here each J005 period comes from vo's stored lines, and this path adds I052
                    // links to regI050 itself through setCodigoAglutinacao.
                    demonstracoesContabeis = getDemonstracoesContabeisPorIndiceEconomico(vo.getDreIndiceEconomico(), regI050);
                }

                // Every J005 period, from either path, gets its balance sheet from the database
                // for its own start and end dates; gerarBalancoPatrimonialSintetico is passed to
                // the query.
                for (Object ob : demonstracoesContabeis) {
                    RegJ005 r1 = (RegJ005) ob;
                    r1.setRegJ100(cons.getBalancete(r1.getDataInicial(), r1.getDataFinal(), grupoEmpresa, gerarBalancoPatrimonialSintetico));
                }

                // Adiciona o codigo de aglutinacao no plano de conta
                if (gerarBalancoPatrimonialSintetico.shortValue() == 1) {
                    // With the synthetic balance sheet on, each J100 line at level '4' adds its
                    // aggregation code as an I052 link to every account whose superior account
                    // code equals it, with the same no-duplicate check as the income statement
                    // loop. Example: a J100 line with code X at level '4' links X to all accounts
                    // whose superior code is X, once each.
                    for (Object ob : demonstracoesContabeis) {
                        RegJ005 r1 = (RegJ005) ob;
                        for (Object obj : r1.getRegJ100()) {
                            RegJ100 rr = (RegJ100) obj;
                            if (rr.getNivelAglutinacao() == '4') {
                                String codigoAgutinacao = rr.getCodigoAglutinacao();
                                for (Object object : regI050) {
                                    RegI050 pc = (RegI050) object;
                                    if (pc.getCodigoContaSuperior().equals(codigoAgutinacao)) {
                                        Boolean achou = false;
                                        for (Object object2 : pc.getCodigosAglutinacao()) {
                                            RegI052 aglut2 = (RegI052) object2;
                                            if (aglut2.getCodConta().equals(codigoAgutinacao)) {
                                                achou = true;
                                            }
                                        }
                                        if (!achou) {
                                            RegI052 aglut = new RegI052(codigoAgutinacao);
                                            pc.getCodigosAglutinacao().add(aglut);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //BLOCO J
            //J800    
            List<RegJ800> regJ800 = new ArrayList<RegJ800>();
            // Each attachment is a HashMap with keys NOME_ARQUIVO, CAMINHO_ARQUIVO and
            // TIPO_DOCUMENTO. The file at the given path is read here, before anything is written,
            // and its content goes into the J800 line; a null document type leaves that field
            // empty.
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

            //J801
            List<RegJ801> regJ801 = new ArrayList<RegJ801>();
            // Same handling as J800, for the attachments in arquivosAnexosJ801.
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

            // Counts must exist before the first line is written, since 0990, I030, I990, J900,
            // J990, 9990 and 9999 all print totals. The same lists and flags are passed here as
            // are used for writing below, which keeps counted and written lines equal.
            contarRegistros(regI050, rI150, regi200250, assinantes, assinantesSub, demonstracoesContabeis,
                    reg350355, gerarBalancete, gerarBlocoJ800, regJ800, gerarBlocoJ801, regJ801, empresa, gerarBlocoK);

            // Sums of the counter by tag prefix: "0" covers 0000, 0001, 0007 and 0990, while null
            // sums every tag, including 9900, 9990 and 9999, giving the line count of the whole
            // file.
            long qtdLinhas0 = getCounter("0");
            long totalLinhas = getCounter(null);

            // The header needs the period bounds and the company's registration data; empresa's
            // person, complement, address, city and state must all be present.
            createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE, substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada, hashSubsituicao, vo);
            // Block 0 is always marked as having data, with indicator 0.
            createRegister0001(0, pw);
            createRegister0007(pw, empresa);
            // Closes block 0 with its own line count, which already includes the 0000 and 0990
            // lines.
            createRegister0990(qtdLinhas0, pw);
            long qtdLinhasI = getCounter("I");
            createRegisterI001(qtdLinhasI - 1 > 0 ? 0 : 1, pw);
            createRegisterI010(pw);
            // The opening term reports the total number of lines of the file, known before writing
            // thanks to the counter.
            createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio, existenciaNIRE);
            createRegisterI050(pw, regI050);

            // Each monthly I150 line is followed at once by its own I155 balances, the same
            // grouping countOfI155 counts.
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                createRegisterI150(r1.getDataIn(), r1.getDataFim(), pw);
                createRegisterI155(r1.getDadosSaldos(), pw);
            }

            // Writes every I200 entry, each followed by its I250 parts.
            createRegisterI200(regi200250, pw);

            // Writes every I350 date, each followed by its I355 lines.
            createRegisterI350(reg350355, pw);
            createRegisterI990(qtdLinhasI, pw);
            long qtdLinhasJ = getCounter("J");
            createRegisterJ001(qtdLinhasJ - 1 > 0 ? 0 : 1, pw);
            // Statements and attachments are written only with gerarBalancete on, matching
            // contarRegistros, which counts J005, J100, J150, J800 and J801 under the same
            // condition.
            if (gerarBalancete) {
                createRegisterJ005(demonstracoesContabeis, pw);
                createRegisterJ800(regJ800, pw);
                createRegisterJ801(regJ801, pw);
            }
            // The closing term uses the bounds of the whole period, not of any one month, and the
            // same total line count as I030.
            createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);
            // Signatories always get J930 lines; substitutes get J932 lines, none when their list
            // is empty.
            createRegisterJ930(assinantes, pw);
            createRegisterJ932(assinantesSub, pw);

            createRegisterJ990(qtdLinhasJ, pw);

            // Block K is opened through K001 only when gerarBlocoK is 1; contarRegistros counts
            // K001 under the same flag.
            if (gerarBlocoK.equals((short) 1)) {
                long qtdLinhasK = getCounter("K");
                createRegisterK001(qtdLinhasK - 1 > 0 ? 0 : 1, pw);
                if (escrituracaoConsolidada.equals((short) 1)) {
                }
            }

            // Block 9 total: 9001, the 9900 lines, 9990 and 9999.
            long qtdLinhas9 = getCounter("9");
            createRegister9001(qtdLinhas9 - 1 > 0 ? 0 : 1, pw);
            // One 9900 line per tag with a positive count, including 9900 itself, 9990 and 9999.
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
            // Flushing and closing here writes out whatever was appended, even when generation
            // stopped with an exception.
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }

    /**
     * Writes the single 0000 header line. Values are concatenated as they are, so a null Integer
     * or String argument prints the text null in its field; vo.getEntResponsavel() must be set.
     */
    private void createRegister0000(
            Date dataIn,
            Date dataFim,
            Integer situacao,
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
            String hashSubstituicao,
            SpedContabil vo) {

        wr.append("|0000");
        wr.append("|LECD");
        // Dates pass through DateUtil.dateToStr and then ClearUtil.refinaAll, the treatment used
        // for every date field here except I200 and I350, which format ddMMyyyy directly.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // The state registration is left empty when null or when, after refinaAll, it reads
        // "isento" in any letter case.
        if ((empresa.getPessoa().getComplemento().getInscEst() != null)
                && (!ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento"))) {
            wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()));
        } else {
            wr.append("|");
        }
        // The state IBGE code followed directly by the city IBGE code, forming one field.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + empresa.getPessoa().getEndereco().getCidade().getCodIbge());
        if ((empresa.getPessoa().getComplemento().getInscricaoMunicipal() != null)
                && (!ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento"))) {
            wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal())));
        } else {
            wr.append("|");
        }
        
        // situacao is written only for values 0 to 4; anything else, null included, leaves the
        // field empty.
        if (situacao != null && situacao >= 0 && situacao <= 4) {
            wr.append("|" + situacao);
        } else {
            wr.append("|");
        }
        wr.append("|" + situacaoInicioPeriodo);
        wr.append("|" + existenciaNire);
        wr.append("|" + finalidadeEscrituracao);
        // A blank or null substitution hash leaves the field empty.
        if (hashSubstituicao != null && hashSubstituicao.trim().length() > 0) {
            wr.append("|" + hashSubstituicao);
        } else {
            wr.append("|");
        }
        wr.append("|" + indicadorEntidade);
        wr.append("|" + tipoECD);
        wr.append("|" + codigoSCP);
        wr.append("|N");
        // The Short flag prints S for 1 and N otherwise; getSimOrNao needs a non-null value.
        wr.append("|" + getSimOrNao(escrituracaoConsolidada));

        wr.append("|" + vo.getIndicadorModalidade());
        wr.append("|" + vo.getIndicadorMudancaPlanoConta());
        wr.append("|" + vo.getEntResponsavel().getCodigoResponsavel());

        // Every record ends with a trailing pipe and CRLF, so each record is exactly one line,
        // which is what the counter assumes.
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * blocosDadosInf is written as given; gerarArquivoSped passes 0.
     */
    private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {

        wr.append("|0001");
        wr.append("|" + blocosDadosInf);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes one 0007 line per registration that is present, in the order ANTT, Banco Central,
     * CVM, SUSEP, then the state registration with the state's abbreviation as institution code.
     * countOf0007 applies the same tests, so any change here must be repeated there.
     */
    private void createRegister0007(PrintWriter wr, Empresa emp) throws IOException, ExceptionService {
        int qtdReg = 0;
        // 04 - Ag. Nacional de transportes terrestres

        if ( (emp.getEmpresaDados().getInscANTT() != null) && 
                (emp.getEmpresaDados().getInscANTT().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + ANTT);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        // 01 - Banco Central do Brasil
        if ( (emp.getEmpresaDados().getInscBancoCentral() != null) && 
                (emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + BANCO_CENTRAL);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        //03 - Com. de valores mobiliários        
        if ( (emp.getEmpresaDados().getInscCVM() != null) && 
                (emp.getEmpresaDados().getInscCVM().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + CVM);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        // 02 - Superintendencia de Seguros Particulares     
        if ( (emp.getEmpresaDados().getInscSusep() != null) && 
                (emp.getEmpresaDados().getInscSusep().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + SUSEP);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        
        // Unlike the 0000 header, the value is compared with "isento" as stored, without
        // refinaAll, and countOf0007 does the same.
        if ( (emp.getPessoa().getComplemento().getInscEst() != null) &&
                (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            wr.append("|0007");
            wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        // With no registration at all, a single fallback line with code 00 and an empty
        // registration is written, which is why countOf0007 never returns less than 1.
        if (qtdReg == 0) {
            wr.append("|0007");
            //cod da receita federal
            wr.append("|00");
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;

        }
    }

    private void createRegister0020(PrintWriter wr, SpedContabil vo) throws IOException, ExceptionService {
        if (vo.getIndicadorModalidade().equals((short) 1)) {

        }
    }

    /**
     * Prints the precomputed count from getCounter("0").
     */
    private void createRegister0990(Long numberOfLines, PrintWriter wr) {
        wr.append("|0990");
        wr.append("|" + numberOfLines);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterC001(Integer dadosInformados, PrintWriter wr) {
        wr.append("|C001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterC990(Long numLinhas, PrintWriter wr) {
        wr.append("|C990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append("|I001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * The G field is fixed and VERSAO supplies the layout version.
     */
    private void createRegisterI010(PrintWriter wr) {
        wr.append("|I010");
        wr.append("|G");
        wr.append("|" + VERSAO);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * For each account writes its I050 line, then at once its I051 and I052 lines, so the child
     * records stay under their parent account.
     */
    private void createRegisterI050(PrintWriter wr, List regI050) {

        for (Object o : regI050) {
            RegI050 r = (RegI050) o;
            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
            // A null nature code leaves the field empty; otherwise the number's text is passed to
            // ToolString.completaZeros with width 2.
            if (r.getCodNatureza() != null) {
                wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getIndicadorConta());
            wr.append("|" + r.getNivelConta());
            wr.append("|" + r.getCodigoConta());
            wr.append("|" + r.getCodigoContaSuperior());
            // The account name is trimmed, special characters replaced, and any CRLF, CR or LF
            // turned into a space, so a multi-line name cannot split the record into extra lines
            // the counter does not know about.
            wr.append("|" + ToolString.substituiCaractereEspecial(r.getNomeDaConta().trim()).replaceAll("\\r\\n|\\r|\\n", " "));
            wr.append("|");
            wr.append("\r\n");


            //REG I051
            createRegisterI051(r.getPlanosReferenciados(), wr);
            //REG I052
            createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    /**
     * A null list writes nothing, matching countOfI051's null test; the field before the code
     * stays empty.
     */
    private void createRegisterI051(List r, PrintWriter wr) {
        if (r != null) {
            for (Object ob : r) {
                RegI051 reg = (RegI051) ob;
                wr.append("|I051");
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * Writes the aggregation links gathered on the account, including those added during
     * gerarArquivoSped; a null list writes nothing, as countOfI052 assumes.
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
     * existenciaNire must be non-null because equals is called on it; with value 1 the commercial
     * registry number is written, otherwise the field is empty. The city field prints the city
     * object's String.valueOf form.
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
     * The bounds come from getRegI150, so the first period may start mid-month and the last may
     * end on vo's closing date.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * A null balance list writes nothing. Each amount is printed without sign through
     * formatValuesInSpedFormat, and the indicator field beside it carries debit or credit; a null
     * cost center leaves its field empty.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                wr.append("|" + ( saldo.getCodCC() != null ? saldo.getCodCC() : "" ) );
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
     * The entry date is formatted directly as ddMMyyyy. The indicator is unboxed with intValue
     * before the call, so it must not be null here even though getIdentificacaoLancamentoSped
     * accepts null.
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
//Gerando registro I250
            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * regI250 must not be null, since it is iterated directly. The history passes through
     * clearSpecialCharacXMLFile, then substituiCaractereEspecial, then line breaks become spaces,
     * keeping each part on one line.
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
        for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            String historico = ToolString.clearSpecialCharacXMLFile(r.getHistorico());
            pw.append("|I250");
            pw.append("|" + r.getCodigoConta());
            pw.append("|");
            pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append("|");
            pw.append("|");
            pw.append("|" + ToolString.substituiCaractereEspecial(historico).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|");
            pw.append("|");
            pw.append("\r\n");
        }
    }

    /**
     * Each I350 line carries only the result date; its I355 lines follow right after it.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append("|I350");
            pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append("|");
            pw.append("\r\n");
//Gerando registro I355
            createRegisterI355(r.getRegI355(), pw);

        }
    }

    /**
     * Amounts are printed without sign; the indicator field after each one carries debit or
     * credit.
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
     * i is the block J data indicator computed by gerarArquivoSped.
     */
    private void createRegisterJ001(int i, PrintWriter wr) {
        wr.append("|J001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * For each statement period writes J005, then its J100 balance sheet lines, then its J150
     * income lines; both child lists must be non-null, as they are iterated directly.
     */
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        for (Object o : demonstracoesContabeis) {
            RegJ005 r = (RegJ005) o;
            wr.append("|J005");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
            wr.append("|" + r.getTipoDemBalancete());
            // A null or empty header leaves the field empty.
            if (r.getCabecalhoDemonstracao() != null && !r.getCabecalhoDemonstracao().isEmpty()) {
                wr.append("|" + r.getCabecalhoDemonstracao());
            } else {
                wr.append("|");
            }
            wr.append("|");
            wr.append("\r\n");
            //j100 e derivados
            createRegisterJ100(r.getRegJ100(), wr);
            createRegisterJ150(r.getRegJ150(), wr);
        }
    }

    /**
     * The level prints as a char and a null superior code gives an empty field. The description is
     * trimmed, special characters replaced and line breaks flattened to spaces.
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
            wr.append("|" + ToolString.substituiCaractereEspecial(r.getDescCodigoAglutinacao().trim()).replaceAll("\\r\\n|\\r|\\n", " "));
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
     * nrOrdem is local, so numbering restarts at 1 for each J005 period: three lines print 1, 2
     * and 3. A null initial value leaves both the value and its indicator empty, and the
     * description is written as stored.
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        int nrOrdem = 1;
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append("|J150");
            wr.append("|" + nrOrdem);
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getIndicadorCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            if (r.getCodigoAglutinacaoSuperior() != null) {
                wr.append("|" + r.getCodigoAglutinacaoSuperior());
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getDescCodigoAglutinacao());
            if (r.getValorInicial() != null) {
                wr.append("|" + formatValuesInSpedFormat(r.getValorInicial()));
                wr.append("|" + r.getIndicadorContaInicial());
            } else {
                wr.append("|");
                wr.append("|");
            }
            wr.append("|" + formatValuesInSpedFormat(r.getValorFinal()));
            wr.append("|" + r.getIndicadorContaFinal());
            if (r.getIndicadorGrupo() != null) {
                wr.append("|" + r.getIndicadorGrupo());
            } else {
                wr.append("|");
            }
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            nrOrdem++;
        }
    }

    /**
     * Closing term with order number, nature, company name, total line count of the file and the
     * bounds of the whole period.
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
     * Each signatory is a HashMap keyed by names such as NOME_ASSINANTE and CPF_ASSINANTE.
     * codFuncao must be non-null; the CRC number is written only for function codes 900 or 910
     * with a CRC present. Blank email or phone and a null state, sequence or validity date leave
     * their fields empty. RESPONSAVEL must hold a non-null Short, printed S for 1.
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
            if ((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910")) && crc != null) {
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

            wr.append("|" + this.getSimOrNao((Short) h.get("RESPONSAVEL")));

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

    private void createRegister9001(int i, PrintWriter wr) {
        wr.append("|9001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Reads the counter in insertion order and skips tags counted as 0, such as I200 with no
     * entries, so a tag appears only when it has lines. The number of lines written here is itself
     * the 9900 entry, set by contarRegistros.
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
     * Fills counter with the number of lines each tag will get, in file order, from the same lists
     * and flags the writers use. Nested records are counted by summing child list sizes, with null
     * lists counting as empty. J800 and J801 are counted only inside gerarBalancete and only with
     * their own flag, and J932 only when substitutes exist.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List assinantesSub, List regJ005,
            List reg355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Short gerarBlocoJ801, List<RegJ801> regJ801, Empresa empresa, Short gerarBlocoK) {
        long count9900 = 0;
        //BLOCO 0
        counter.put("0000", 1L);//regitro de abertura
        count9900 += 1;
        counter.put("0001", 1L); //regitro de abertura        
        count9900 += 1;
        // Uses the same tests as createRegister0007 and is at least 1.
        counter.put("0007", countOf0007(empresa)); 
        count9900 += 1;
        counter.put("0990", 1L);
        count9900 += 1;
        //BLOCO I
        counter.put("I001", 1L); //registro de abertura
        count9900 += 1;
        counter.put("I010", 1L);
        count9900 += 1;
        counter.put("I030", 1L);
        count9900 += 1;
        // One I050 per account; I051 and I052 come from the lists hung on each account, so links
        // added earlier in gerarArquivoSped are included.
        counter.put("I050", new Long(contas.size()));
        count9900 += 1;
        //por conta podem existir n reg I051
        counter.put("I051", countOfI051(contas));
        count9900 += 1;
        //por conta podem existir n reg I052
        counter.put("I052", countOfI052(contas));
        count9900 += 1;
        // One I150 per monthly period; saldos holds RegI150 objects, whose balance lists
        // countOfI155 sums.
        counter.put("I150", new Long(saldos.size()));
        count9900 += 1;
        //Por mes exitem n I155
        counter.put("I155", countOfI155(saldos));
        count9900 += 1;
        counter.put("I200", new Long(lancamentos.size()));
        count9900 += 1;
        //cada I200 possui regI250 n
        counter.put("I250", countOfI250(lancamentos));
        count9900 += 1;
        // reg355 holds RegI350 objects: its size is the I350 count and countOfI350 sums their I355
        // children.
        counter.put("I350", new Long(reg355.size()));
        count9900 += 1;
        //cada I350 possui regI355 n
        counter.put("I355", countOfI350(reg355));
        count9900 += 1;
        counter.put("I990", 1L);
        count9900 += 1;
        //BLOCO J
        counter.put("J001", 1L); //registro de abertura
        count9900 += 1;
        if (gerarBalancete) {
            counter.put("J005", new Long(regJ005.size()));
            count9900 += 1;
            counter.put("J100", countOfJ100(regJ005));
            count9900 += 1;
            counter.put("J150", countOfJ150(regJ005));
            count9900 += 1;

            if (gerarBlocoJ800.equals((short) 1)) {
                counter.put("J800", new Long(regJ800.size()));
                count9900 += 1;
            }

            if (gerarBlocoJ801.equals((short) 1)) {
                counter.put("J801", new Long(regJ801.size()));
                count9900 += 1;
            }

        }
        counter.put("J900", 1L);
        count9900 += 1;

        counter.put("J930", new Long(assinantes.size()));
        count9900 += 1;

        // Left out when there are no substitutes; createRegister9900 would skip a zero count
        // anyway.
        if (assinantesSub.size() > 0) {
            counter.put("J932", new Long(assinantesSub.size()));
            count9900 += 1;
        }

        counter.put("J990", 1L);
        count9900 += 1;
        if (gerarBlocoK.equals((short) 1)) {
            //BLOCO K
            counter.put("K001", 1L);
            count9900 += 1;
        }
        //BLOCO 9
        counter.put("9001", 1L);
        count9900 += 1;
        //inclui os registros 9900 de 9900, 9990 e 9999
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        // Example: if 27 tags have positive counts at this point, 9900 becomes 30, the 27 plus the
        // 9900, 9990 and 9999 tags, each of which also gets its own 9900 line.
        counter.put("9900", count9900 + 3);
        // Exactly one 9990 line and one 9999 line are written.
        counter.put("9990", 1L);
        counter.put("9999", 1L);

    }

    /**
     * Mirrors createRegister0007 test by test. Example: ANTT and CVM filled, the other agencies
     * null and the state registration "isento" give 2; nothing filled gives 1 for the fallback
     * line.
     */
    private Long countOf0007(Empresa emp) {
        long qtdReg = 0L;
        
        if ( (emp.getEmpresaDados().getInscANTT() != null) && 
                (emp.getEmpresaDados().getInscANTT().trim().length() > 0)) {
            qtdReg += 1;
        }

        if ( (emp.getEmpresaDados().getInscBancoCentral() != null) && 
                (emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0)) {
            qtdReg += 1;
        }

        if ( (emp.getEmpresaDados().getInscCVM() != null) && 
                (emp.getEmpresaDados().getInscCVM().trim().length() > 0)) {
            qtdReg += 1;
        }

        if ( (emp.getEmpresaDados().getInscSusep() != null) && 
                (emp.getEmpresaDados().getInscSusep().trim().length() > 0)) {
            qtdReg += 1;
        }

        if ( (emp.getPessoa().getComplemento().getInscEst() != null) &&
                (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            qtdReg += 1;
        }
        
        if (qtdReg == 0){
            qtdReg +=1;
        }
        
        return qtdReg;
    }
    
    /**
     * Formats with two fixed decimals and then removes '.', '-' and '+'. The sign is dropped
     * because the debit or credit indicator beside the value carries it. The format uses the
     * pt-BR locale, with '.' for grouping and ',' for decimals, so 1234.5 becomes "1.234,50" and
     * then "1234,50".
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
     * Adds the counts of every tag starting with prefixo, or of all tags when prefixo is null.
     * Example: with 0007 at 2, getCounter("0") is 1 + 1 + 2 + 1 = 5. Values are cast to Long, so
     * every counter entry must be a Long.
     */
    private Long getCounter(String prefixo) {
        Long sum = 0L;
        Set key = counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if (prefixo != null && !k.startsWith(prefixo)) {
                continue;
            }
            sum += (Long) counter.get(o);
        }
        return sum;
    }

    /**
     * Sums the sizes of the accounts' referenced-plan lists, with a null list adding nothing; the
     * Object result is a boxed Long that getCounter casts back.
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
     * Sums the accounts' aggregation link lists after gerarArquivoSped has added its links; a null
     * list adds nothing.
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
     * Sums the balance lists stored on each monthly RegI150; a null list adds nothing.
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
     * Sums the parts of every entry; a null part list adds nothing.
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
     * Sums the I355 lines of every RegI350; a null list adds nothing.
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
     * Sums the J100 lines of every J005 period; a null list adds nothing.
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
     * Sums the J150 lines of every J005 period; a null list adds nothing.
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

    private Object countOfJ210(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ210() != null) {
                count += r.getRegJ210().size();
            }
        }
        return count;
    }

    /**
     * Splits the period into monthly RegI150 ranges. With both vo dates set, the first range
     * starts at dataAbertura, middle months are whole months of ano and the last ends at
     * dataFinal; with only mes, one whole month; with neither, the twelve months of ano.
     */
    private List getRegI150(Integer ano, Integer mes, Date dataAbertura, Date dataFinal) {
        LinkedList l = new LinkedList();
        System.out.println("");
        if (dataAbertura != null && dataFinal != null) {
            int mesAbertura = ToolDate.getMonthFromDate(dataAbertura);
            int mesFinal = ToolDate.getMonthFromDate(dataFinal);
            // Shifted up by one to the 1-based month numbering that getDataIn and getDataFim use.
            mesAbertura++;
            mesFinal++;
            RegI150 r = new RegI150();
            r.setDataIn(dataAbertura);
            r.setDataFim(getDataFim(ano, mesAbertura, mesAbertura == mesFinal ? dataFinal : null));
            l.add(r);
            // Example: opening in March and closing in June give March from dataAbertura to the
            // 31st, whole April and May, and June ending at dataFinal, four ranges. The month
            // numbers come from the dates, but the middle and last ranges are built with ano.
            int contadorMes = ++mesAbertura;
            for (int i = contadorMes; i <= mesFinal; i++) {
                // The last month ends on dataFinal and returns early. When opening and closing
                // dates share a month, the loop never runs and only the first period, running to
                // dataFinal, is produced.
                if (i == mesFinal) {
                    l.add(getVoRegI150(i, ano, dataFinal));
                    return l;
                }
                l.add(getVoRegI150(i, ano, null));
            }
        } else if (mes != null) {
            // A given mes yields one whole month of ano.
            l.add(getVoRegI150(mes, ano, null));
        } else {
            // No dates and no month: all twelve months of ano.
            for (int i = 1; i <= 12; i++) {
                l.add(getVoRegI150(i, ano, null));
            }
        }

        return l;
    }

    /**
     * A whole month of ano, except that a non-null dataFinal replaces the month end.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano, Date dataFinal) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes, null));
        r.setDataFim(getDataFim(ano, mes, dataFinal));
        return r;
    }

    /**
     * Returns dataInicial unchanged when set. Otherwise a calendar at the current moment has year,
     * month (mes minus 1, January when null) and day 1 set; the time of day is left as it was.
     */
    private Date getDataIn(Integer ano, Integer mes, Date dataInicial) {
        if (dataInicial != null) {
            return dataInicial;
        }
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * Returns dataFinal unchanged when set. Otherwise it takes the month length from the table,
     * with 29 days for February when GregorianCalendar reports ano as a leap year, and parses
     * day/month/year text; mes null means December.
     */
    private Date getDataFim(Integer ano, Integer mes, Date dataFinal) {
        if (dataFinal != null) {
            return dataFinal;
        }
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
        String mesCorreto;
        // Two-digit month text: 4 becomes "04", 11 stays "11".
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_CONTABIL_FILE_NAME);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);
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
     * The attachment content goes inline between the name field and a closing J800FIM marker, all
     * in one record; the document type field is empty when no type was chosen.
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
     * Same layout as J800, closed by the J801FIM marker.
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
     * Only 1 gives "E"; null and every other value give "N".
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if (flag != null && flag.equals(1)) {
            return "E";
        }
        return "N";
    }

    /**
     * 1 gives "S" and other values "N"; s must not be null, since equals is called on it.
     */
    public String getSimOrNao(Short s) {
        if (s.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    /**
     * i is the block K data indicator from gerarArquivoSped.
     */
    private void createRegisterK001(int i, PrintWriter wr) {
        wr.append("|K001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Same rules as createRegisterJ930, with keys ending in _SUB and without the responsible flag
     * field.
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
            if ((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910")) && crc != null) {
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

    private void createRegisterJ210(List regJ210, PrintWriter wr) {
        for (Object o : regJ210) {
            RegJ210 r = (RegJ210) o;
            wr.append("|J210");
            wr.append("|" + "0");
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
     * Builds one RegJ005 per stored statement in linhasDRE, each holding RegJ150 lines made from
     * its SpedContabilDRELinhas; gerarArquivoSped adds the J100 lines afterwards.
     */
    private List getDemonstracoesContabeisPorIndiceEconomico(List linhasDRE, List planoContas) {

        List demonstracoes = new ArrayList();

        HashMap hashSaldoAnterior = new HashMap();

        for (Object ob : linhasDRE) {
            SpedContabilDRE d = (SpedContabilDRE) ob;

            RegJ005 r1 = new RegJ005();

            r1.setDataInicial(d.getDataInicial());
            r1.setDataFinal(d.getDataFinal());
            r1.setTipoDemBalancete(d.getTipoDemBalancete().shortValue());
            List ret = new ArrayList();

            for (SpedContabilDRELinhas l : d.getLinhas()) {
                RegJ150 r = new RegJ150();
                r.setCodigoAglutinacao(l.getCodigoAlgutinacao());
                r.setDescCodigoAglutinacao(l.getDescricaoLinha());
                r.setNivelAglutinacao(l.getNivelCodigoAglutinacao().toString());
                r.setValorFinal(l.getValor());
                if (l.getCodigoAlgutinacaoSuperior() != null) {
                    r.setCodigoAglutinacaoSuperior(l.getCodigoAlgutinacaoSuperior());
                }
                // Indicator 0 marks the line 'T'; any other value marks it 'D' and links its code
                // to the chart accounts named in the line's expression.
                if (l.getIndicadorAglutinacao().equals((short) 0)) {
                    r.setIndicadorCodigoAglutinacao('T');
                } else {
                    r.setIndicadorCodigoAglutinacao('D');
                    // vincula o codigo de aglutinacao as contas do plano (I052)
                    setCodigoAglutinacao(l.getExpressao(), l.getCodigoAlgutinacao(), planoContas);

                }
                // Only a positive final value is 'C'; zero and negatives are 'D'. Example: -150.0
                // gives 'D' and prints as 150,00, since the sign is removed on output.
                if (r.getValorFinal() > 0) {
                    r.setIndicadorContaFinal('C');
                } else {
                    r.setIndicadorContaFinal('D');
                }

                if (l.getClassificacaoPlanoConta() != null) {
                    r.setIndicadorGrupo(l.getClassificacaoPlanoConta().getCodigo());
                }

                // hashSaldoAnterior spans all statements in list order, so a line's initial value
                // is the final value last stored for the same aggregation code by any earlier
                // line. A code seen for the first time gets none, and its two J150 fields stay
                // empty. Example: code X ends at 100.0 in the first statement, so in the second
                // its initial value prints as 100,00 with 'C'.
                if (hashSaldoAnterior.get(l.getCodigoAlgutinacao()) != null) {
                    Double valorInicial = (Double) hashSaldoAnterior.get(l.getCodigoAlgutinacao());
                    r.setValorInicial(valorInicial);
                    if (r.getValorInicial() > 0) {
                        r.setIndicadorContaInicial('C');
                    } else {
                        r.setIndicadorContaInicial('D');
                    }
                }

                hashSaldoAnterior.put(l.getCodigoAlgutinacao(), r.getValorFinal());

                ret.add(r);
            }

            r1.setRegJ150(ret);
            demonstracoes.add(r1);
        }

        return demonstracoes;
    }

    /**
     * Reads replace tokens from the line's expression and, for each key starting with plano.conta,
     * takes the account code after the first underscore, so a key plano.conta_X gives X. The level
     * of the account with that code decides which accounts get the link.
     */
    private void setCodigoAglutinacao(String expressao, String codAglutinacao, List planoContas) {
        List token = ToolString.getReplaceTokens(expressao);
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            String chave = sk.getChave();
            if (chave.startsWith("plano.conta")) {
                String codigoPC = chave.substring(chave.indexOf("_") + 1);
                for (Object ob : planoContas) {
                    RegI050 r = (RegI050) ob;

                    System.out.println("Codigo Aglutinacao: " + codigoPC);
                    if (r.getCodigoConta().equals(codigoPC)) {
                        // A level '5' account gets the code as an I052 link unless it already has
                        // it, compared ignoring case.
                        if (r.getNivelConta() == '5') {
                            Boolean achou = false;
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
                        } //aglutinar nas contas sinteticas
                        //Conta aglutinada
                        else {
                            // A level '4' account spreads the link to every level '5' account
                            // whose code starts with its first five characters; its code must have
                            // at least five characters or substring throws. Accounts at levels
                            // other than 3, 4 and 5 add no link.
                            if (r.getNivelConta() == '4') {
                                String contaSintetica = codigoPC.substring(0, 5);
                                // achou is reset for each candidate account, so each level 5
                                // account sharing the prefix gets the link once.
                                Boolean achou = false;
                                for (Object obj : planoContas) {
                                    RegI050 r2 = (RegI050) obj;
                                    if (r2.getCodigoConta().startsWith(contaSintetica)) {
                                        achou = false;
                                        for (Object obje : r2.getCodigosAglutinacao()) {
                                            RegI052 rr = (RegI052) obje;
                                            if (codAglutinacao.equalsIgnoreCase(rr.getCodConta()) && r2.getNivelConta() == '5') {
                                                achou = true;

                                            }
                                        }
                                        if (!achou && r2.getNivelConta() == '5') {
                                            RegI052 rr = new RegI052(codAglutinacao);
                                            r2.getCodigosAglutinacao().add(rr);
                                        }

                                    }
                                }
                            }
                            // A level '3' account does the same with a three-character prefix, so
                            // every level '5' account under it gets the link once.
                            if (r.getNivelConta() == '3') {
                                String contaSintetica = codigoPC.substring(0, 3);
                                Boolean achou = false;
                                for (Object obj : planoContas) {
                                    RegI050 r2 = (RegI050) obj;
                                    if (r2.getCodigoConta().startsWith(contaSintetica)) {
                                        achou = false;
                                        for (Object obje : r2.getCodigosAglutinacao()) {
                                            RegI052 rr = (RegI052) obje;
                                            if (codAglutinacao.equalsIgnoreCase(rr.getCodConta()) && r2.getNivelConta() == '5') {
                                                achou = true;

                                            }
                                        }
                                        if (!achou && r2.getNivelConta() == '5') {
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
