/*
 * Builds a SPED accounting bookkeeping text file. gerarArquivoSped loads the chart of accounts,
 * monthly balances, entries, pre-closing balances and optional statement and attachment data
 * through SpedContabilBDConsult2018, then writes blocks 0, I, J, an optional K opening line and
 * block 9, in that order. Each register is one line that starts with "|" and its code, separates
 * fields with "|", and ends with a trailing "|" and CRLF. Before any line is written,
 * contarRegistros fills the shared counter map with how many lines each register code will
 * produce. getCounter then sums that map by block prefix to fill the block-closing lines, the
 * opening and closing terms and the 9900 summary, so every writer must emit exactly the lines its
 * counter entry predicts.
 */
package selverio.service.impl.spedcontabil.ano2018;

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
import selverio.service.impl.spedcontabil.ano2018.model.RegI050;
import selverio.service.impl.spedcontabil.ano2018.model.RegI051;
import selverio.service.impl.spedcontabil.ano2018.model.RegI052;
import selverio.service.impl.spedcontabil.ano2018.model.RegI150;
import selverio.service.impl.spedcontabil.ano2018.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.ano2018.model.RegI250;
import selverio.service.impl.spedcontabil.ano2018.model.RegI350;
import selverio.service.impl.spedcontabil.ano2018.model.RegI355;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ005;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

public class SpedContabilWritter2018 {

    /**
     * Name that clearFile appends to the directory it receives; gerarArquivoSped does not use it
     * and writes to whatever full path its caller passes.
     */
    private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";
    /**
     * Maps each register code to the number of lines it will have, as a Long. The map keeps
     * insertion order, so createRegister9900 emits its summary lines in the order contarRegistros
     * put the codes. It is filled in place and never cleared, and together with nf it is
     * per-instance state, so one instance should run one generation at a time.
     */
    LinkedHashMap counter;
    /**
     * Brazilian Portuguese number format fixed at exactly two fraction digits;
     * formatValuesInSpedFormat relies on its separators. NumberFormat is not thread-safe, which is
     * one more reason not to share an instance across concurrent generations.
     */
    NumberFormat nf;
    /**
     * Source of every database query in gerarArquivoSped; the writer only reshapes what it
     * returns.
     */
    SpedContabilBDConsult2018 cons;
    /**
     * Codes written as the second field of a 0007 line, one per kind of registration found in the
     * company data (see createRegister0007).
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedContabilWritter2018.class);

    /**
     * Prepares the query helper, an empty counter and the two-decimal number format used for every
     * monetary field.
     */
    public SpedContabilWritter2018() {
        cons = new SpedContabilBDConsult2018();
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        cons = new SpedContabilBDConsult2018();
    }

    /**
     * Writes the complete file to diretorioArquivo, which is treated as a full file path, not a
     * directory. gerarBalancete, gerarBlocoJ800, gerarBlocoJ801, gerarBlocoK,
     * escrituracaoConsolidada and existenciaNIRE are unboxed or compared with equals, so null
     * makes the call throw. A null mes produces a whole-year file with twelve monthly balance
     * periods. ExceptionDatabase and IOException come out as ExceptionService.
     */
    public void gerarArquivoSped(Integer ano, Integer mes, Integer numOrdem, String natOperacao, String diretorioArquivo,
            Date dataArquivamento, Integer situacao, List assinantes, Boolean gerarBalancete, Integer tipoDemBalancete,
            GrupoEmpresa grupoEmpresa, Short gerarBlocoJ800, List arquivosAnexosJ800, Empresa empresa,
            Integer situacaoInicioPeriodo, Integer existenciaNIRE, Integer finalidadeEscrituracao,
            String substituicaoNIRE, Integer entidade, Integer tipoECD, String codigoSCP, Date dataEncerramentoExercicio,
            Short contasZeradasDRE, Short saldosComMovimentacoes,
            Short escrituracaoConsolidada, Short gerarBlocoK, Short gerarBlocoJ801, List arquivosAnexosJ801, String hashSubsituicao) throws ExceptionService, IOException {
        PrintWriter pw = null;
        try {
            // FileOutputStream creates or truncates the file before any query runs, so a query
            // that fails leaves an empty file behind.
            File f = new File(diretorioArquivo);
            OutputStream os = new FileOutputStream(f);
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);

            //Consultas no banco de dados
            Date dataIn = getDataIn(ano, mes);
            // With mes null the range runs from the first day of January to the last day of
            // December of ano; otherwise it covers only that month.
            Date dataFim = getDataFim(ano, mes);
            // One RegI150 per month in the range (twelve when mes is null); each is filled with
            // its own balances below and later written as I150 followed by its I155 lines.
            List rI150 = getRegI150(ano, mes);
            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa);
            int cont = 0;
            // Runs one balance query per period; the counter only prints progress to the console.
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                List regi155 = cons.getSaldoContasSped(r1.getDataIn(), r1.getDataFim(), grupoEmpresa, saldosComMovimentacoes);
                r1.setDadosSaldos(regi155);
                cont++;
                System.out.println("\nMes: " + cont);
            }
            System.out.println("\nConsulta Registros 200 e 250 ");
            // Each entry returned here carries its own list of I250 entry lines, which
            // createRegisterI200 writes right after the I200 line.
            List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);
            System.out.println("\nConsulta Registros 300 e 350 ");
            // Each I350 element carries its I355 lines, written by createRegisterI355 right after
            // it.
            List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);
            List demonstracoesContabeis = new ArrayList();

            //Só vai consultar os dados do Bloco J se for gerar Balancete
            if (gerarBalancete) {
                // When gerarBalancete is false, demonstracoesContabeis stays an empty list and
                // nothing of J005, J100 or J150 is queried or counted.
                System.out.println("\nConsulta Bloco J - Balancete");
                demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa);
                // Each statement gets its balance sheet lines (J100) for its own start and end
                // dates, and its income statement lines (J150) for its end date. contasZeradasDRE
                // is passed through to the J150 query.
                for (Object ob : demonstracoesContabeis) {
                    RegJ005 r1 = (RegJ005) ob;
                    r1.setRegJ100(cons.getBalancete(r1.getDataInicial(), r1.getDataFinal(), grupoEmpresa));
                    r1.setRegJ150(cons.getDemonstracaoResultadoExercicio(r1.getDataFinal(), grupoEmpresa, contasZeradasDRE));
                }
            }

            //Só consulta as informações dos arquivos anexos J800 se for gerar
            List<RegJ800> regJ800 = new ArrayList<RegJ800>();
            // Each attachment is a HashMap with the keys NOME_ARQUIVO, CAMINHO_ARQUIVO and
            // TIPO_DOCUMENTO. The file at CAMINHO_ARQUIVO is read whole into the register, and a
            // missing document type leaves the code empty. These lines are only written when
            // gerarBalancete is also true.
            if (gerarBlocoJ800.equals((short) 1)) {
                String nomeArquivo;
                String caminhoArquivo;
                SpedContabilTipoDoc tipoDoc;
                for (Object o : arquivosAnexosJ800) {
                    HashMap h = (HashMap) o;
                    nomeArquivo = (String) h.get("NOME_ARQUIVO");
                    caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
                    tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
                    RegJ800 r = new RegJ800();
                    r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
                    r.setNomeArquivo(nomeArquivo);
                    if (tipoDoc != null) {
                        r.setCodigoTipoDocumento(tipoDoc.getCodigo());
                    }
                    regJ800.add(r);
                }
            }
            
            //Só consulta as informações dos arquivos anexos J801 se for gerar
            List<RegJ801> regJ801 = new ArrayList<RegJ801>();
            // Same handling as the J800 attachments, using the J801 list and flag.
            if (gerarBlocoJ801.equals((short) 1)) {
                String nomeArquivo;
                String caminhoArquivo;
                SpedContabilTipoDoc tipoDoc;
                for (Object o : arquivosAnexosJ801) {
                    HashMap h = (HashMap) o;
                    nomeArquivo = (String) h.get("NOME_ARQUIVO");
                    caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
                    tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
                    RegJ801 r = new RegJ801();
                    r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
                    r.setNomeArquivo(nomeArquivo);
                    if (tipoDoc != null) {
                        r.setCodigoTipoDocumento(tipoDoc.getCodigo());
                    }
                    regJ801.add(r);
                }
            }

            // Must run before any line is written and before any getCounter call, because every
            // count and total below comes from the map it fills. Its conditions (balancete, J800,
            // J801, K) mirror the ones used for writing.
            contarRegistros(regI050, rI150, regi200250, assinantes, demonstracoesContabeis, reg350355, gerarBalancete, gerarBlocoJ800, regJ800, gerarBlocoJ801, regJ801, empresa, gerarBlocoK);
            // Sums every code starting with "0": 0000, 0001, 0990 and one per 0007 line. With two
            // 0007 lines the result is 1 + 1 + 2 + 1 = 5.
            long qtdLinhas0 = getCounter("0");
            //soma tudo porque a qtde de linhas do próprio arquivo não é preenchida
            long totalLinhas = getCounter(null);
            // Lines are written strictly in block order 0, I, J, K, 9; the counts were fixed
            // beforehand, so reordering or skipping a writer call breaks the totals.
            createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE, substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada, hashSubsituicao);
            //Coloquei o registro 1 padrão
            createRegister0001(0, pw);
            createRegister0007(pw, empresa);
            // 0990 closes block 0 with the count taken before writing, which already includes the
            // 0990 line itself.
            createRegister0990(qtdLinhas0, pw);
            long qtdLinhasI = getCounter("I");
            createRegisterI001(qtdLinhasI > 1 ? 0 : 1, pw);
            createRegisterI010(pw);
            // The opening term carries totalLinhas, the count for the whole file, including block
            // 9 lines that are written only at the end.
            createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio, existenciaNIRE);
            createRegisterI050(pw, regI050);
            // Keeps each I150 period line immediately followed by its own I155 balances.
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                createRegisterI150(r1.getDataIn(), r1.getDataFim(), pw);
                createRegisterI155(r1.getDadosSaldos(), pw);
            }
            // Writes each I200 entry followed by its I250 lines, then each I350 followed by its
            // I355 lines.
            createRegisterI200(regi200250, pw);
            createRegisterI350(reg350355, pw);
            // qtdLinhasI includes the I990 line itself.
            createRegisterI990(qtdLinhasI, pw);

            long qtdLinhasJ = getCounter("J");
            // J001, J900 and J990 are always counted at one line each, so qtdLinhasJ is at least 3
            // and the indicator is 0.
            createRegisterJ001(qtdLinhasJ > 1 ? 0 : 1, pw);
            // J800 and J801 are written only inside this branch; their lists are empty when their
            // own flags are off, which matches contarRegistros counting them only under
            // gerarBalancete.
            if (gerarBalancete) {
                createRegisterJ005(demonstracoesContabeis, pw);
                createRegisterJ800(regJ800, pw);
                createRegisterJ801(regJ801, pw);
            }
            //Não coloquei dataencerramento 
            createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);
            // One J930 line per signer map; an empty list writes none, matching the J930 count of
            // zero.
            createRegisterJ930(assinantes, pw);
            createRegisterJ990(qtdLinhasJ, pw);

            // Linhas do bloco K
            if (gerarBlocoK.equals((short) 1)) {
                // Only K001 is counted for block K, so qtdLinhasK is 1 and the indicator written
                // is 1.
                long qtdLinhasK = getCounter("K");
                createRegisterK001(qtdLinhasK > 1 ? 0 : 1, pw);
                
                if(escrituracaoConsolidada.equals((short) 1)){
                    
                }
            }

            /*
            Bloco de calculo com total de linhas e registros no bloco a ser associado com o termo de
            encerramento. Explicacao abaixo
            1) O registro 9990 encerra o bloco 9, e deve conter a quantidade de registros no próprio bloco.
            Vale ressaltar que esse registro também deve entra no somatório do registro 9999.
            2) O registro 9001 não tem informações no bloco 9, porém, o mesmo deve ser contabilizado nas
            totalizações dos registros 9900 e 9990
            3) O total do registro 9999 é calculado com todas as outras linhas do arquivo independente do bloco.
            */
            long qtdLinhas9 = getCounter("9");
            // qtdLinhas9 is at least 9001 + 9990 + 9999 plus a 9900 count of three or more, so the
            // indicator is 0.
            createRegister9001(qtdLinhas9 > 1 ? 0 : 1, pw);
            // The number of lines printed here must equal the 9900 count set in contarRegistros;
            // both use the same rule of skipping zero counts.
            createRegister9900(pw);
            createRegister9990(qtdLinhas9, pw);
            // 9999 repeats the same totalLinhas given to I030 and J900.
            createRegister9999(totalLinhas, pw);

        } catch (ExceptionDatabase ex) {
            // Database failures keep their message; I/O failures are replaced by a fixed message,
            // and the original is only logged.
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage()); 
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            // Runs on success and on failure, so whatever was appended is flushed and the file
            // handle is released. PrintWriter reports write errors through a flag rather than by
            // throwing.
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }

    /**
     * Writes the single opening line of the file: the fixed LECD tag, period dates, company name,
     * CNPJ, state, state registration, combined IBGE code, municipal registration and the caller's
     * situation and indicator codes. refinaAll is applied to dates and registrations before
     * writing them.
     */
    private void createRegister0000(Date dataIn, Date dataFim, Integer situacao, PrintWriter wr, Empresa empresa,
            Integer situacaoInicioPeriodo, Integer existenciaNire, String nireSubstituta, Integer finalidadeEscrituracao,
            Integer indicadorEntidade, Integer tipoECD, String codigoSCP, Short escrituracaoConsolidada, String hashSubstituicao) {
        wr.append("|0000");
        wr.append("|LECD");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // A state registration equal to "isento" in any case, after refinaAll, is written as an
        // empty field.
        if (ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento")) {
            wr.append("|");
        } else {
            wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()));
        }
        // The state IBGE code and the city IBGE code are joined with no separator into one field.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + empresa.getPessoa().getEndereco().getCidade().getCodIbge());
        // A null municipal registration, or one equal to "isento", gives an empty field.
        if (empresa.getPessoa().getComplemento().getInscricaoMunicipal() != null && !ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento")) {
            wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal())));
        } else {
            wr.append("|");
        }
        // Only situation values 0 to 4 are written; null or anything outside that range leaves the
        // field empty.
        if (situacao == null || situacao < 0 || situacao > 4) {
            wr.append("|");
        } else {
            wr.append("|" + situacao);
        }
        wr.append("|" + situacaoInicioPeriodo);
        wr.append("|" + existenciaNire);
        wr.append("|" + finalidadeEscrituracao);

        // A blank or whitespace-only substitution hash becomes an empty field.
        if (hashSubstituicao != null && hashSubstituicao.trim().length() > 0) {
            wr.append("|" + hashSubstituicao);
        } else {
            wr.append("|");
        }
        wr.append("|" + indicadorEntidade);
        wr.append("|" + tipoECD);
        wr.append("|" + codigoSCP);
        // A fixed "N" is followed by S or N from escrituracaoConsolidada; getSimOrNao throws if
        // that flag is null.
        wr.append("|N");
        wr.append("|" + getSimOrNao(escrituracaoConsolidada));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Opens block 0 with the data indicator passed in.
     */
    private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {
        wr.append("|0001");
        wr.append("|" + blocosDadosInf);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes one 0007 line for each non-blank registration (ANTT, central bank, CVM, SUSEP), then
     * one for the state registration under the state abbreviation. countOf0007 repeats these exact
     * conditions to predict the line count, so any change here must be made there too.
     */
    private void createRegister0007(PrintWriter wr, Empresa emp) throws IOException, ExceptionService {
        int qtdReg = 0;
        if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + ANTT);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + BANCO_CENTRAL);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + CVM);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + SUSEP);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        // The state registration is checked on its raw value here, with no blank check. An empty
        // string that is not "isento" still produces a line, and countOf0007 counts it the same
        // way.
        if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            wr.append("|0007");
            wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        // When nothing was written, one placeholder line with code 00 and an empty registration
        // keeps 0007 at a count of at least one.
        if (qtdReg == 0) {
            wr.append("|0007");
            wr.append("|" + "00");
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
    }

    /**
     * numberOfLines is the block 0 total computed before writing, including this line.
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

    /**
     * Writes fixed values in its two fields.
     */
    private void createRegisterI010(PrintWriter wr) {
        wr.append("|I010");
        wr.append("|G");
        wr.append("|6.00");
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes one I050 line per account, each immediately followed by its I051 lines and then its
     * I052 lines. The parent-then-children order must be kept. A null account name makes trim
     * throw.
     */
    private void createRegisterI050(PrintWriter wr, List regI050) {
        for (Object o : regI050) {
            RegI050 r = (RegI050) o;
            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
            // The nature code goes through ToolString.completaZeros with width 2; a null code
            // leaves the field empty.
            if(r.getCodNatureza() != null)
                wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
            else
                wr.append("|");
            wr.append("|" + r.getIndicadorConta());
            wr.append("|" + r.getNivelConta());
            wr.append("|" + r.getCodigoConta());
            wr.append("|" + r.getCodigoContaSuperior());
            wr.append("|" + r.getNomeDaConta().trim());
            wr.append("|");
            wr.append("\r\n");
            createRegisterI051(r.getPlanosReferenciados(), wr);
            createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    /**
     * A null list writes nothing; the second field is always empty and the account code goes into
     * the third field.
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
     * A null list writes nothing; the first field is empty and the grouping code goes into the
     * second.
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
     * Writes the opening term with the whole-file line count in the fifth field. The NIRE field
     * gets the trade-board registration only when existenciaNire equals 1; a null existenciaNire
     * throws.
     */
    private void createRegisterI030(Integer numeroOrdem, String natOperacao, Date dataArquivamento, Long qtdLinhasArquivo, PrintWriter wr, Empresa empresa, Date dataEncerramentoExercicio, Integer existenciaNire) {

        wr.append("|I030");
        wr.append("|TERMO DE ABERTURA");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + qtdLinhasArquivo);
        wr.append("|" + empresa.getPessoa().getNome());
        if(existenciaNire.equals(1))
            wr.append("|" + ClearUtil.refinaAll(empresa.getEmpresaDados().getInscJuntaComercial()));
        else
            wr.append("|");
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataArquivamento)));
        wr.append("|");
        // The city is written through String.valueOf, so the text comes from the city object's
        // toString, and a null city gives the text "null".
        wr.append("|" + String.valueOf(empresa.getPessoa().getEndereco().getCidade()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes the start and end dates of one balance period; its balances are written right after
     * it by createRegisterI155.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * A null balance list writes nothing, matching countOfI155, which skips nulls.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                // A missing cost center is written as an empty field instead of "null".
                wr.append("|" + ((saldo.getCodCC() != null) ? saldo.getCodCC() : ""));
                // Amounts lose their sign in formatValuesInSpedFormat, so debit or credit for
                // opening and closing balances comes only from the indicator fields written after
                // them.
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
     * Writes each entry with its number, ddMMyyyy date, unsigned amount and entry-type letter,
     * followed by its own I250 lines.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
            // getIndicadorLancamento must not be null, since intValue is called on it; 1 becomes
            // "E" and every other value becomes "N".
            pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append("|");
            pw.append("\r\n");
            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * Writes one line per entry line: account code, an empty field, unsigned amount, debit/credit
     * indicator, two empty fields, history and two more empty fields. Unlike the count method, it
     * does not check for a null list.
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
			//Para que as quebras de linha que haja uma adequação ao leiaute do SPED.	
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|");
            pw.append("|");
			
            pw.append("\r\n");
        }
    }

    /**
     * Writes one I350 line per closing date, with the date in ddMMyyyy form, and its I355 lines
     * after it.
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
     * Writes the account, an empty field, the unsigned pre-closing amount and its indicator. A
     * null list makes the loop throw, although countOfI350 treats null as zero.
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

    /**
     * numLinhas already counts this I990 line.
     */
    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        wr.append("|I990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append("\r\n");
    }
    //Registros do bloco J

    private void createRegisterJ001(int i, PrintWriter wr) {
        // Opens block J with the indicator computed from the block J count.
        wr.append("|J001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Writes each statement's dates and type with two empty fields, then its J100 and J150 lines.
     * This order keeps each statement's details directly under its J005 line.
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
     * One line per balance sheet item; each amount is written unsigned and is followed by its own
     * balance indicator, for both the final and the initial total.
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
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * One line per income statement item, with the unsigned total and its indicator, then four
     * empty fields.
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
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * The field order differs from I030: here the company name comes before the line count,
     * followed by the period start and end dates.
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
     * Each signer is a HashMap read by fixed keys. COD_FUNCAO_ASSINANTE and RESPONSAVEL must be
     * present, since the code calls equalsIgnoreCase on the first and getSimOrNao on the second.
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
            // The CRC number is written only for function code 900 with a non-null CRC; every
            // other case leaves the field empty.
            if (codFuncao.equalsIgnoreCase("900")&&crc!=null) {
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
            // This field is always written empty.
            wr.append("|");//ind_crc
            if (dataValidade != null) {
                wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
                wr.append("|");
            }
            // RESPONSAVEL equal to 1 gives S; any other non-null value gives N.
            wr.append("|" + getSimOrNao((Short) h.get("RESPONSAVEL")));

            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * qtdLinhas already counts this closing line.
     */
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append("\r\n");
    }

    //Registros do bloco 9
    private void createRegister9001(int i, PrintWriter wr) {
        // Opens block 9 with the indicator computed from the block 9 count.
        wr.append("|9001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Emits one summary line per code with a positive count, in counter insertion order. This
     * includes 9900, 9990 and 9999, which contarRegistros put last.
     */
    private void createRegister9900(PrintWriter wr) {
        Set keys = counter.keySet();
        for (Object obj : keys) {
            String reg = (String) obj;
            Long value = (Long) counter.get(obj);
            // Codes with a zero count, such as an empty signer list, get no summary line.
            // contarRegistros applies the same filter when it sets the 9900 count.
            if (value > 0) {
                wr.append("|9900");
                wr.append("|" + reg);
                wr.append("|" + value.longValue());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * qtdLinhasBloco9 is the sum of every code starting with 9, including this line.
     */
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        wr.append("|9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * totalLinhasArquivo is the sum of all counter entries, so it already includes this last line.
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        wr.append("|9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Predicts the line count of every register before writing, so totals can be written ahead of
     * the lines they describe. Each put must follow the same conditions as the matching writer;
     * for example, J005, J100 and J150 are only put when gerarBalancete is true. The count9900
     * increments are replaced by the stream count at the end.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Short gerarBlocoJ801, List<RegJ801> regJ801, Empresa empresa, Short gerarBlocoK) {
        long count9900 = 0;

        counter.put("0000", 1l);
        count9900++;
        counter.put("0001", 1l);
        count9900++;
        // Taken from countOf0007 so it matches the number of lines createRegister0007 will write.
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
        // Parent counts are list sizes; child counts (I051, I052, I155, I250, I355, J100, J150)
        // are sums over the parents' child lists.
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
        // Only in this branch are J005, J100, J150 and the attachment codes added; otherwise they
        // never appear in the map or the 9900 summary.
        if (gerarBalancete) {
            counter.put("J005", new Long(regJ005.size()));
            count9900++;
            counter.put("J100", countOfJ100(regJ005));
            count9900++;
            counter.put("J150", countOfJ150(regJ005));
            count9900++;
            
            if (gerarBlocoJ800.equals((short)1)) {
                counter.put("J800", new Long(regJ800.size()));
                count9900++;
            }
            
            if (gerarBlocoJ801.equals((short)1)) {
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
        
        if (gerarBlocoK.equals((short)1)) {
            counter.put("K001", 1l);
            count9900++;
        }
        
        counter.put("9001", 1l);
        count9900++;
        //Contagem completa do bloco 9 não pode ser feita aqui porque ao chegar neste método
        //ele não conhece ainda os registros 9900,  9990 e 9999 porque os mesmos são construídos
        //somente mais tarde no arquivo
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        // Adds three for the 9900, 9990 and 9999 lines, which are not in the map yet. For example,
        // 20 positive entries give a 9900 count of 23, and createRegister9900 then prints 23 lines
        // because those three entries are also positive.
        counter.put("9900", count9900 + 3l);
        counter.put("9990", 1l);
        counter.put("9999", 1l);
    }

    /**
     * Counts the same way as createRegister0007, condition for condition, including the fallback,
     * so the result is always at least 1.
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

        if (qtdReg == 0) {
            qtdReg++;
        }
        return qtdReg;
    }

    /**
     * Formats with two fractional digits and then drops every '.', '-' and '+'. The sign is
     * therefore lost, and the direction must come from the separate indicator fields. For example,
     * with a locale using '.' for grouping and ',' for decimals, -1234.5 becomes "1.234,50" and
     * then "1234,50". The decimal separator is taken from the pt-BR locale. A null value makes
     * NumberFormat.format throw.
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if ((carac != '.') && (carac != '-') && (carac != '+')) {
                cadastroRefinado += (String.valueOf(carac));
            }
        }
        return cadastroRefinado;
    }

    /**
     * Sums the counts of every code starting with prefixo, or every code when prefixo is null. For
     * example, "I" covers I001 through I990. A code whose key is absent simply does not
     * contribute.
     */
    private Long getCounter(String prefixo) {
        Long sum = 0l;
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
     * Each count method adds the sizes of one child list across all parents, treating a null child
     * list as zero, and returns the total boxed as a Long.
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

    //|================================ Métodos Mecânicos ================================|
    private List getRegI150(Integer ano, Integer mes) {
        // A null month gives twelve periods, months 1 to 12; otherwise one period for the given
        // month.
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
     * Builds one balance period whose dates come from getDataIn and getDataFim for that month.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));
        return r;
    }

    private Date getDataIn(Integer ano, Integer mes) {
        // The calendar starts at the current moment, so the returned date keeps the current time
        // of day; only year, month and day are replaced.
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        // A null month means the start of January, the first month of a whole-year range.
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // A month outside 1 to 12 matches no case and leaves day at 0.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear is called with ano, so February gets 29 days in leap years and 28
                // otherwise.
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
        // Months below 10 get a leading zero; month 2 in a leap year becomes day 29 and month text
        // "02", joined with "/" and the year.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Reads SPED_CONTABIL.TXT inside the given directory, drops empty lines, passes each remaining
     * line through ToolString.substituiCaractereEspecial and writes the result back with CRLF
     * endings.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;

        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_CONTABIL_FILE_NAME);

        StringBuffer stringBuffer = new StringBuffer();

        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);

            // The whole file is read into memory before it is reopened for writing.
            // FileOutputStream truncates the file when opened, so reading must come first.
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
     * Writes each attachment's document type code (empty when null), name, an empty field and the
     * full contents, then a literal J800FIM terminator field before CRLF.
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
     * Same layout as J800, ending with a J801FIM terminator field.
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
     * Only a value equal to 1 gives "E"; null and every other value give "N".
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if (flag != null && flag.equals(1)) {
            return "E";
        } else {
            return "N";
        }
    }
    
    /**
     * Returns S for 1 and N for any other value; a null argument throws.
     */
    public String getSimOrNao(Short s) {
        if (s.equals((short) 1)) {
            return "S";
        } else {
            return "N";
        }
    }
    
    /**
     * The only block K line written; nothing else in block K is counted.
     */
    private void createRegisterK001(int i, PrintWriter wr) {
        wr.append("|K001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }
}
