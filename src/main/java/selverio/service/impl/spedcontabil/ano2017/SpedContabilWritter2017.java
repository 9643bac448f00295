/*
 * Writes a SPED accounting-bookkeeping text file as pipe-delimited records, one per
 * CRLF-terminated line, in blocks 0, I, J, optionally K, and 9. gerarArquivoSped first gathers all
 * data through a SpedContabilBDConsult2017 and reads the attachment files. contarRegistros then
 * fills the shared counter map with how many lines each record code will produce. Only after that
 * are the records written in file order, because the opening, block-closing and trailer records
 * print totals taken from that map. Each createRegister method appends one record type to the
 * shared PrintWriter, and the countOf methods must mirror their conditions exactly or the declared
 * totals disagree with the lines written.
 */
package selverio.service.impl.spedcontabil.ano2017;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.SpedContabilTipoDoc;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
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
import selverio.service.impl.spedcontabil.ano2018.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

/**
 * counter is created only in the constructor, and entries are only added or overwritten, never
 * removed, so codes put by an earlier call on the same instance remain in the map for the next
 * one.
 */
public class SpedContabilWritter2017 {

    /**
     * Maps each record code, such as I050, to the number of lines it will produce. The
     * LinkedHashMap keeps the order in which contarRegistros puts the codes, and
     * createRegister9900 emits its lines in that order.
     */
    LinkedHashMap counter;
    SpedContabilBDConsult2017 cons = new SpedContabilBDConsult2017();
    /**
     * Formatter for the Brazilian Portuguese locale, set to exactly two fraction digits; only
     * formatValuesInSpedFormat uses it.
     */
    NumberFormat nf;
    /**
     * Name of the file that clearFile reads and rewrites inside the directory it is given.
     */
    private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";
    /**
     * Entity codes for the second field of record 0007; the state registration line uses the state
     * abbreviation in that field instead.
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedContabilWritter2017.class);

    /**
     * Starts with an empty counter; contarRegistros fills it during gerarArquivoSped, before any
     * record is written.
     */
    public SpedContabilWritter2017() {
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        cons = new SpedContabilBDConsult2017();
    }

    /**
     * diretorioArquivo is the full path of the output file itself, not a folder. A Short flag
     * counts as yes only when it equals 1. The steps run in a fixed order: query data, read
     * attachments, count lines, then write blocks 0, I, J, optional K and 9. A database failure is
     * rethrown as ExceptionService with its own message, and an I/O failure with a fixed message.
     * In both cases the writer is still flushed and closed, so the file keeps whatever was written
     * before the failure.
     */
    public void gerarArquivoSped(Integer ano, Integer mes, Integer numOrdem, String natOperacao, String diretorioArquivo,
            Date dataArquivamento, Integer situacao, List assinantes, Boolean gerarBalancete, Integer tipoDemBalancete, GrupoEmpresa grupoEmpresa,
            Short gerarBlocoJ800, List arquivosAnexosJ800, Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNIRE,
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
            String hashSubsituicao)
            throws ExceptionService, IOException {
        PrintWriter pw = null;
        try {
            File f = new File(diretorioArquivo);
            // FileOutputStream creates the file or truncates an existing one here, before any
            // query runs, so a failing query leaves an empty file behind.
            OutputStream os = new FileOutputStream(f);
            // Output uses the platform default charset, so the encoding depends on how the JVM is
            // configured.
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);
            // When mes is null the range runs from the first of January to the last of December of
            // ano; otherwise it covers that single month. Every query below is bounded by it.
            Date dataIn = getDataIn(ano, mes);
            Date dataFim = getDataFim(ano, mes);
            // One RegI150 per period, each holding its own dates. A null mes gives 12 periods and
            // so 12 I150 lines; mes 3 gives one.
            List rI150 = getRegI150(ano, mes);
            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa);
            int cont = 0;
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                // Balances are queried per period so that each I150 line can be followed by its
                // own I155 lines. The list is stored on the period object, where both the writing
                // loop and countOfI155 read it.
                List regi155 = cons.getSaldoContasSped(r1.getDataIn(), r1.getDataFim(), grupoEmpresa, saldosComMovimentacoes);
                r1.setDadosSaldos(regi155);
                cont++;
                System.out.println("\nMes: " + cont);
            }

            System.out.println("\nConsulta Registros 200 e 250 ");
            // Each returned RegI200 entry carries its list of RegI250 parts, which are written
            // directly after it.
            List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);

            System.out.println("\nConsulta Registros 300 e 350 ");
            List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);

            // Stays an empty list when gerarBalancete is false, so contarRegistros still receives
            // a non-null list to size.
            List demonstracoesContabeis = new ArrayList();
            if (gerarBalancete) {
                System.out.println("\nConsulta Bloco J - Balancete");
                demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa);
                for (Object ob : demonstracoesContabeis) {
                    RegJ005 r1 = (RegJ005) ob;
                    // J100 lines come from each demonstration's own start and end dates, while
                    // J150 lines use only its end date together with contasZeradasDRE.
                    r1.setRegJ100(cons.getBalancete(r1.getDataInicial(), r1.getDataFinal(), grupoEmpresa));
                    r1.setRegJ150(cons.getDemonstracaoResultadoExercicio(r1.getDataFinal(), grupoEmpresa, contasZeradasDRE));
                }
            }

            List<RegJ800> regJ800 = new ArrayList<RegJ800>();

            // The (short) cast keeps this a Short-to-Short comparison. With a plain 1 the argument
            // would box to Integer, Short.equals would return false for it, and the attachments
            // would never be read.
            if (gerarBlocoJ800.equals((short) 1)) {
                for (Object o : arquivosAnexosJ800) {
                    // Each attachment entry is a map with the keys NOME_ARQUIVO, CAMINHO_ARQUIVO
                    // and TIPO_DOCUMENTO. The file at CAMINHO_ARQUIVO is read whole into the
                    // record, and the document type code is left unset when TIPO_DOCUMENTO is
                    // absent.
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

            List<RegJ801> regJ801 = new ArrayList<RegJ801>();

            if (gerarBlocoJ801.equals((short) 1)) {
                // Same map layout and handling as the J800 attachments above, but the results go
                // into RegJ801 records.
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

            // Counting has to come before any writing, because records written early (0990, I030)
            // and late (I990, J900, J990, 9990, 9999) print totals that include lines written
            // after them.
            contarRegistros(regI050, rI150, regi200250, assinantes, demonstracoesContabeis, reg350355, gerarBalancete, gerarBlocoJ800, regJ800,
                    gerarBlocoJ801, regJ801, empresa, gerarBlocoK);
            // getCounter sums by code prefix. "0" covers 0000, 0001, 0007 and 0990, while null
            // adds up every code, including the 9900, 9990 and 9999 entries set by
            // contarRegistros.
            long qtdLinhas0 = getCounter("0");
            long totalLinhas = getCounter(null);

            createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE,
                    substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada, hashSubsituicao);

            // The block-0 indicator is always written as 0, since createRegister0007 writes at
            // least one line in every case.
            createRegister0001((0), pw);

            createRegister0007(pw, empresa);

            createRegister0990(qtdLinhas0, pw);

            long qtdLinhasI = getCounter("I");

            // The indicator is 0 when the block has more than its opening line, and 1 otherwise.
            // I001, I010, I030 and I990 are each counted once, so qtdLinhasI is at least 4 and
            // this always yields 0.
            createRegisterI001(qtdLinhasI - 1 > 0 ? 0 : 1, pw);

            createRegisterI010(pw);

            createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio,
                    existenciaNIRE);

            createRegisterI050(pw, regI050);

            // Each period's I150 line is followed at once by that period's I155 balances, the same
            // lists that countOfI155 totals.
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                createRegisterI150(r1.getDataIn(), r1.getDataFim(), pw);
                createRegisterI155(r1.getDadosSaldos(), pw);
            }

            createRegisterI200(regi200250, pw);

            createRegisterI350(reg350355, pw);

            createRegisterI990(qtdLinhasI, pw);

            long qtdLinhasJ = getCounter("J");

            // J001, J900 and J990 are each counted once, so qtdLinhasJ is at least 3 and the
            // indicator is 0.
            createRegisterJ001(qtdLinhasJ - 1 > 0 ? 0 : 1, pw);

            // J800 and J801 are written only inside this branch, and contarRegistros counts them
            // only under the same condition; both places have to change together.
            if (gerarBalancete) {
                createRegisterJ005(demonstracoesContabeis, pw);

                createRegisterJ800(regJ800, pw);

                createRegisterJ801(regJ801, pw);
            }
            
            // The closing term, the signers and the J990 total are written whether or not the
            // balance sheet is generated.
            createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);

            createRegisterJ930(assinantes, pw);

            createRegisterJ990(qtdLinhasJ, pw);

            // For block K only K001 is counted, so qtdLinhasK is 1, the test 1 - 1 > 0 fails, and
            // the indicator written is 1.
            if (gerarBlocoK.equals((short) 1)) {
                long qtdLinhasK = getCounter("K");
                createRegisterK001(qtdLinhasK - 1 > 0 ? 0 : 1, pw);

                if (escrituracaoConsolidada.equals((short) 1)) {
                    // Falta implementar
                }
            }

            // The prefix "9" matches 9001, 9900, 9990 and 9999, so this total includes the full
            // count of 9900 lines.
            long qtdLinhas9 = getCounter("9");

            createRegister9001(qtdLinhas9 - 1 > 0 ? 0 : 1, pw);

            // Writes one 9900 line for each record code with a positive count, in counter order.
            createRegister9900(pw);

            createRegister9990(qtdLinhas9, pw);

            createRegister9999(totalLinhas, pw);

        } catch (ExceptionDatabase ex) {
            // Database errors are logged and then rethrown with the same message.
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            // The original I/O message goes only to the log; callers see the fixed text.
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            // pw is null only if the output file could not be opened. Otherwise this flush pushes
            // the buffered records to disk, even when an exception cut the writing short.
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }

    /**
     * Writes the single opening record from the company's registration data. Dates pass through
     * DateUtil.dateToStr and then ClearUtil.refinaAll. Integer parameters are concatenated as
     * given, so a null value appears as the text null.
     */
    private void createRegister0000(Date dataIn, Date dataFim, Integer situacao, PrintWriter wr,
            Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNire, String nireSubstituta,
            Integer finalidadeEscrituracao, Integer indicadorEntidade, Integer tipoECD, String codigoSCP,
            Short escrituracaoConsolidada, String hashSubstituicao) {
        wr.append("|0000");
        wr.append("|LECD");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // A state registration of isento, in any letter case after refinaAll, is written as an
        // empty field.
        if (ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento")) {
            wr.append("|");
        } else {
            wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()));
        }
        // The state's IBGE code and the city's IBGE code are concatenated into one field as they
        // come, with no separator.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge()
                + empresa.getPessoa().getEndereco().getCidade().getCodIbge());
        if ((empresa.getPessoa().getComplemento().getInscricaoMunicipal() != null)
                && (!ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento"))) {
            wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal())));
        } else {
            wr.append("|");
        }
        // Only situacao values from 0 to 4 are printed; null or any other value leaves the field
        // empty.
        if ((situacao != null) && (situacao >= 0) && (situacao <= 4)) {
            wr.append("|" + situacao);
        } else {
            wr.append("|");
        }
        wr.append("|" + situacaoInicioPeriodo);

        wr.append("|" + existenciaNire);

        wr.append("|" + finalidadeEscrituracao);

        if ((hashSubstituicao != null) && (hashSubstituicao.trim().length() > 0)) {
            wr.append("|" + hashSubstituicao);

        } else {
            wr.append("|");
        }

        wr.append("|" + indicadorEntidade);

        wr.append("|" + tipoECD);

        wr.append("|" + codigoSCP);

        // A fixed N in this field. The next field converts escrituracaoConsolidada through
        // getSimOrNao, which throws on null.
        wr.append("|N");
        wr.append("|" + getSimOrNao(escrituracaoConsolidada));
        wr.append("|");
        wr.append("\r\n");

    }

    private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {
        wr.append("|0001");
        wr.append("|" + blocosDadosInf);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes one 0007 line for each non-blank registration, in the order ANTT, central bank, CVM,
     * SUSEP, then the state registration unless it is isento. countOf0007 repeats these exact
     * conditions, and the two must stay identical for 0990 and 9900 to match.
     */
    private void createRegister0007(PrintWriter wr, Empresa emp) throws IOException, ExceptionService {
        int qtdReg = 0;

        if ((emp.getEmpresaDados().getInscANTT() != null) && (emp.getEmpresaDados().getInscANTT().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + ANTT);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        if ((emp.getEmpresaDados().getInscBancoCentral() != null) && (emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + BANCO_CENTRAL);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        if ((emp.getEmpresaDados().getInscCVM() != null) && (emp.getEmpresaDados().getInscCVM().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + CVM);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        if ((emp.getEmpresaDados().getInscSusep() != null) && (emp.getEmpresaDados().getInscSusep().trim().length() > 0)) {
            wr.append("|0007");
            wr.append("|" + SUSEP);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        if ((emp.getPessoa().getComplemento().getInscEst() != null)
                && (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            wr.append("|0007");
            wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        // When none of the five checks matched, a single placeholder line with code 00 and an
        // empty number is written; countOf0007 counts it as one line too.
        if (qtdReg == 0) {
            wr.append("|0007");
            wr.append("|00");
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
    }

    /**
     * numberOfLines is the prefix "0" total, computed before any writing.
     */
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
        wr.append("|5.00");
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Each account line is followed at once by its I051 and I052 child lines; countOfI051 and
     * countOfI052 total the same sublists.
     */
    private void createRegisterI050(PrintWriter wr, List regI050) {
        for (Object o : regI050) {
            RegI050 r = (RegI050) o;
            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
            // A null nature code gives an empty field; otherwise its text goes through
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
            // The account name is trimmed, so getNomeDaConta must not return null.
            wr.append("|" + r.getNomeDaConta().trim());
            wr.append("|");
            wr.append("\r\n");
            createRegisterI051(r.getPlanosReferenciados(), wr);
            createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    /**
     * A null list writes nothing, which matches countOfI051 adding nothing for it. The field
     * between the entity code and the account code is always empty.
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
     * A null list writes nothing; the first data field is always empty and only the account code
     * is filled.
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
     * Opening term. qtdLinhasArquivo is the grand total of lines, including the 9900, 9990 and
     * 9999 records written at the end. The NIRE is printed only when existenciaNire equals 1, and
     * because equals is called on existenciaNire it must not be null.
     */
    private void createRegisterI030(Integer numeroOrdem, String natOperacao, Date dataArquivamento, Long qtdLinhasArquivo,
            PrintWriter wr, Empresa empresa, Date dataEncerramentoExercicio, Integer existenciaNire) {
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
        // String.valueOf prints the city object's own text form, or the word null when there is no
        // city.
        wr.append("|" + String.valueOf(empresa.getPessoa().getEndereco().getCidade()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * A null balance list writes no lines. A null cost-center code becomes an empty field. The
     * four amounts are written without sign, so the initial and final indicator fields carry the
     * direction.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                wr.append("|" + ((saldo.getCodCC() != null) ? saldo.getCodCC() : ""));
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
     * Each entry line prints its date as ddMMyyyy straight from DateUtil, without refinaAll, and
     * is followed by its I250 parts.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
            // getIndicadorLancamento must not be null, because intValue is called on it before the
            // value reaches getIdentificacaoLancamentoSped. Example: 1 gives E and 0 gives N.
            pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append("|");
            pw.append("\r\n");

            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * regI250 must not be null, since it is iterated directly.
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
            // Special characters are first replaced by ToolString.substituiCaractereEspecial, then
            // every CRLF, CR or LF becomes a space. This keeps a multi-line history on one record
            // line; a break left in the text would split the record and make the written lines
            // disagree with the counts.
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n"," "));
            pw.append("|");
            pw.append("|");
            pw.append("\r\n");
        }
    }

    /**
     * Each closing date is written as ddMMyyyy and followed by its I355 balances before closing;
     * the I355 list must not be null.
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

    private void createRegisterJ001(int i, PrintWriter wr) {
        wr.append("|J001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Each demonstration line is followed by its J100 and J150 lines, and the two fields after the
     * type code are always empty. Both child lists are iterated without a check, so neither may be
     * null.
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
     * The final and initial totals are written without sign, each followed by its own indicator
     * field.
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
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotalInicial()));
            wr.append("|" + r.getIndicadorSaldoInicial());
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * Three empty fields follow the balance indicator on every line.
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
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * Closing term. qtdLinhas is the same grand total that I030 and 9999 print.
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr,
            Empresa empresa) {
        new StringBuffer();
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
     * Each signer is a map read by fixed keys such as NOME_ASSINANTE, CPF_ASSINANTE and
     * COD_FUNCAO_ASSINANTE. Email, phone and CRC state become empty fields when null or blank.
     * COD_FUNCAO_ASSINANTE and RESPONSAVEL must be present, because equalsIgnoreCase and
     * getSimOrNao are called on them.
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
            // The CRC is printed only when the function code is 900 and a CRC was supplied; any
            // other code leaves the field empty.
            if (codFuncao.equalsIgnoreCase("900") && (crc != null)) {
                wr.append("|" + ClearUtil.refinaAll(crc));
            } else {
                wr.append("|");
            }
            if ((email != null) && (email.trim().length() > 0)) {
                wr.append("|" + email);
            } else {
                wr.append("|");
            }
            if ((telefone != null) && (telefone.trim().length() > 0)) {
                wr.append("|" + telefone);
            } else {
                wr.append("|");
            }
            if (uf != null) {
                wr.append("|" + uf.getSigla());
            } else {
                wr.append("|");
            }

            // This field is always empty; the CRC validity date comes after it.
            wr.append("|");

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

    private void createRegister9001(int i, PrintWriter wr) {
        wr.append("|9001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Codes with a zero count get no line here, for example I051 when no account has referenced
     * plans. That is why contarRegistros counts only positive entries when it sets the 9900 total.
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
     * Fills counter, in file order, with the number of lines each code will produce, using the
     * same lists the writers will iterate. Single records count 1, repeated parents count their
     * list size, and child records add up the sizes of their parents' sublists. J005, J100 and
     * J150 need gerarBalancete, J800 and J801 also need their own flag, and K001 needs
     * gerarBlocoK.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes,
            List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800,
            List<RegJ800> regJ800, Short gerarBlocoJ801, List<RegJ801> regJ801, Empresa empresa, Short gerarBlocoK) {
        // The count9900 increments below are discarded; the value finally stored is taken from the
        // map itself.
        long count9900 = 0;
        counter.put("0000", 1l);
        count9900++;
        counter.put("0001", 1l);
        count9900++;
        counter.put("0007", countOf0007(empresa));
        count9900++;
        counter.put("0990", 1l);
        count9900++;
        counter.put("I001", 1l);
        count9900++;
        counter.put("I010", 1l);
        count9900++;
        counter.put("I030", 1l);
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
        counter.put("I990", 1l);
        count9900++;
        counter.put("J001", 1l);
        count9900++;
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

            if (gerarBlocoJ801.equals((short) 1)) {
                counter.put("J801", new Long(regJ801.size()));
                count9900++;
            }

        }
        counter.put("J900", 1l);
        count9900++;
        counter.put("J930", new Long(assinantes.size()));
        count9900++;
        counter.put("J990", 1l);
        count9900++;

        if (gerarBlocoK.equals((short) 1)) {
            counter.put("K001", 1l);
            count9900++;
        }

        counter.put("9001", 1l);
        count9900++;
        // the three extra 9900 entries cover 9900, 9990 and 9999
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        // Example: 22 codes with positive counts at this point give 25, which is 22 lines for
        // those codes plus one line each for 9900, 9990 and 9999.
        counter.put("9900", count9900 + 3L);
        counter.put("9990", 1l);
        counter.put("9999", 1l);
    }

    /**
     * Mirrors the conditions in createRegister0007 one by one, placeholder included. A company
     * with only a state registration gives 1, one with nothing gives 1, and one with ANTT and CVM
     * numbers and an exempt state registration gives 2.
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

        if ((emp.getPessoa().getComplemento().getInscEst() != null)
                && (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            qtdReg++;
        }

        if (qtdReg == 0) {
            qtdReg++;
        }

        return qtdReg;
    }

    /**
     * Formats with the pt-BR NumberFormat to exactly two decimals, then drops '.', '-'
     * and '+'. In a locale with '.' grouping and ',' decimals, 1234.5 gives "1.234,50", which
     * becomes "1234,50", and -3 gives "3,00". The sign is therefore never written; the separate
     * D/C indicator fields carry it. A null value makes NumberFormat throw.
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if ((carac != '.') && (carac != '-') && (carac != '+')) {
                cadastroRefinado = cadastroRefinado + String.valueOf(carac);
            }
        }
        return cadastroRefinado;
    }

    /**
     * Sums every entry whose code starts with the prefix; null selects all codes. Example: with
     * I001=1, I010=1, I030=1, I050=3 and I990=1 the only codes starting with I, "I" gives 7. Every
     * value put by contarRegistros is a Long, which the cast here requires.
     */
    private Long getCounter(String string) {
        Long sum = 0l;
        Set key = counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if (string == null || k.startsWith(string)) {
                sum += (Long) counter.get(o);
            }
        }
        return (sum);
    }

    /**
     * Returns a boxed long, which getCounter and createRegister9900 read back as Long; a null
     * sublist adds nothing.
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
     * Adds up the balance lists attached to each period in gerarArquivoSped, one I155 line per
     * entry.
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
     * Adds up the parts of every entry; a null part list counts as zero.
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
     * Counts the I355 children, not the I350 parents; the parent count is the list size itself.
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
     * Counts the J100 lines across all demonstrations; a null list adds nothing.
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
     * A null month gives twelve periods from January to December; otherwise a single period for
     * that month. The list order is the order in which I150 records are written.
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
     * Takes the month first but passes the year first to the date helpers.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));
        return r;
    }

    /**
     * Starts from the current date and time and overwrites year, month and day, so the result is
     * the first of the month at the current time of day. A null month means January.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based: mes 3 sets MONTH to 2, which is March.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * A null month means December. The last day comes from the table, with February at 29 in leap
     * years under GregorianCalendar rules, and a month outside 1 to 12 keeps day 0. Example: mes 4
     * gives day 30 and month text 04, so the string parsed is 30/04/ followed by the year.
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
                if ((new GregorianCalendar()).isLeapYear(ano)) {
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
        // Pads one-digit months to two characters: 9 becomes 09, while 11 stays 11.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // The date is built as day/month/year text and converted by DateUtil.strToDate.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Rewrites SPED_CONTABIL.TXT inside diretorioArquivo. Empty lines are dropped, and every other
     * line goes through ToolString.substituiCaractereEspecial and is ended with CRLF.
     */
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

            // The whole file is read into memory before it is reopened, because opening a
            // FileOutputStream on it truncates it; reversing the order would lose the content.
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
     * Each attachment becomes one record: type code or an empty field, file name, an empty field,
     * the file content as read, and the closing marker J800FIM.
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
     * Same layout as J800, with J801 as the record code and J801FIM as the closing marker.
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
     * Returns E only for the value 1; null and every other value give N.
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if (flag != null && flag.equals(1)) {
            return ("E");
        } else {
            return ("N");
        }
    }

    /**
     * Returns S only for 1 and N for any other value; null throws because equals is called on s.
     */
    public String getSimOrNao(Short s) {
        if (s.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    /**
     * Written only when gerarBlocoK is 1, with the indicator computed from the K count.
     */
    private void createRegisterK001(int i, PrintWriter wr) {
        wr.append("|K001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }
}
