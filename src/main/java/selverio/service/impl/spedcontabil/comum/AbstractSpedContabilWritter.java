/*
 * Builds an ECD (Sped Contabil) text file. gerarArquivoSped first creates the data source and one
 * writer per block through the factory methods. It then loads every dataset from the
 * SpedContabilConsult, and SpedContabilContador counts all records before anything is written,
 * because the opening, closing and total records need those counts. Blocks are written to one
 * PrintWriter in the order 0, I, J, K, 9. Subclasses supply the layout version and the data
 * source. format, periodo, contador and demonstracoesHelper live as long as the instance, while
 * the data source and block writers are replaced on every call.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabil;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedcontabil.comum.model.RegI150;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;

/**
 * Construtor base da ECD (Sped Contabilidade). O metodo publico
 * gerarArquivoSped e o orquestrador unico. As especificidades por versao de
 * leiaute vem de uma subclasse no pacote da versao que fornece a string da
 * versao gravada no registro I010 e a instancia concreta do
 * {@link SpedContabilConsult}; todo o fluxo de montagem do arquivo fica
 * aqui.
 */
public abstract class AbstractSpedContabilWritter {

    private static final TLogger logger = TLogger.get(AbstractSpedContabilWritter.class);

    protected final SpedContabilFormat format = new SpedContabilFormat();
    protected final SpedPeriodoHelper periodo = new SpedPeriodoHelper();
    protected final SpedContabilContador contador = new SpedContabilContador();
    protected final SpedDemonstracoesHelper demonstracoesHelper = new SpedDemonstracoesHelper();

    /**
     * Per-generation state, reassigned by inicializar at the start of every gerarArquivoSped call.
     */
    private SpedContabilConsult cons;
    private BlocoZeroWritter blocoZero;
    private BlocoIWritter blocoI;
    private BlocoJWritter blocoJ;
    private BlocoKWritter blocoK;
    private BlocoNoveWritter blocoNove;

    /**
     * Written into register I010 by escreverBlocoI.
     */
    protected abstract String getVersaoLeiaute();

    /**
     * Called once per generation, before any data is queried.
     */
    protected abstract SpedContabilConsult criarConsult();

    protected BlocoZeroWritter criarBlocoZero() {
        return new BlocoZeroWritter();
    }

    protected BlocoIWritter criarBlocoI() {
        return new BlocoIWritter(format);
    }

    protected BlocoJWritter criarBlocoJ() {
        return new BlocoJWritter(format);
    }

    protected BlocoKWritter criarBlocoK() {
        return new BlocoKWritter();
    }

    protected BlocoNoveWritter criarBlocoNove() {
        return new BlocoNoveWritter();
    }

    /**
     * Must run before any use of cons or a block writer, since those fields are only assigned
     * here.
     */
    private void inicializar() {
        cons = criarConsult();
        blocoZero = criarBlocoZero();
        blocoI = criarBlocoI();
        blocoJ = criarBlocoJ();
        blocoK = criarBlocoK();
        blocoNove = criarBlocoNove();
    }

    /**
     * Writes the whole file at diretorioArquivo, replacing any existing content. gerarBalancete,
     * gerarBlocoJ800, gerarBlocoJ801, gerarBlocoK and escrituracaoConsolidada are unboxed or
     * compared with equals, so they must be non-null. Database and I/O failures surface as
     * ExceptionService.
     */
    public void gerarArquivoSped(Integer ano, Integer mes, Integer numOrdem, String natOperacao,
            String diretorioArquivo, Date dataArquivamento, Integer situacao, List assinantes,
            List assinantesSub, Boolean gerarBalancete, Integer tipoDemBalancete, GrupoEmpresa grupoEmpresa,
            Short gerarBlocoJ800, List arquivosAnexosJ800, Empresa empresa, Integer situacaoInicioPeriodo,
            Integer existenciaNIRE, Integer finalidadeEscrituracao, String substituicaoNIRE, Integer entidade,
            Integer tipoECD, String codigoSCP, Date dataEncerramentoExercicio, Short contasZeradasDRE,
            Short saldosComMovimentacoes, Short escrituracaoConsolidada, Short gerarBlocoK, Short gerarBlocoJ801,
            List arquivosAnexosJ801, String hashSubsituicao, Short gerarLancamentoResultaDRE,
            PlanoConta planoContaResultadoDRE, Short gerarBalancoPatrimonialSintetico, Short gerarDRESintetico,
            Short tipoDRE, SpedContabil vo) throws ExceptionService, IOException {

        inicializar();
        // Declared outside the try so the finally block can flush and close it on both success and
        // failure.
        PrintWriter pw = null;

        try {
            File f = new File(diretorioArquivo);
            OutputStream os = new FileOutputStream(f);
            // Uses the JVM default charset, so the file's encoding depends on the running
            // environment.
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);

            // Period bounds come from ano and mes combined with the record's opening and final
            // dates; every query below uses these bounds.
            Date dataIn = periodo.getDataIn(ano, mes, vo.getDataAbertura());
            Date dataFim = periodo.getDataFim(ano, mes, vo.getDataFinal());

            // One RegI150 per sub-period; each gets its balances attached by
            // carregarSaldosPeriodicos before counting, because the contador and the I155 writer
            // read them from the record.
            List rI150 = periodo.getRegI150(ano, mes, vo.getDataAbertura(), vo.getDataFinal());
            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa);
            carregarSaldosPeriodicos(rI150, grupoEmpresa, saldosComMovimentacoes, vo);
            List lancamentos = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);
            List saldosAntesEnc = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);

            // Stays empty when no trial balance is requested, so the counter and block J receive
            // no statements.
            List demonstracoesContabeis = new ArrayList<>();
            if (gerarBalancete) {
                demonstracoesContabeis = montarDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa,
                        contasZeradasDRE, gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico,
                        gerarBalancoPatrimonialSintetico, tipoDRE, ano, regI050, vo);
            }

            // Attachment records are built only when the flag equals 1; otherwise an empty list
            // flows into counting and writing.
            List<RegJ800> regJ800 = new ArrayList<>();
            if (gerarBlocoJ800.equals((short) 1)) {
                regJ800 = BlocoJWritter.construirRegistrosJ800(arquivosAnexosJ800);
            }

            List<RegJ801> regJ801 = new ArrayList<>();
            if (gerarBlocoJ801.equals((short) 1)) {
                regJ801 = BlocoJWritter.construirRegistrosJ801(arquivosAnexosJ801);
            }

            // Every list that will be written is passed here first; the counts it stores feed
            // 0990, I030, I990, J900, J990, K001, the 9900 lines and 9999.
            contador.contar(regI050, rI150, lancamentos, assinantes, assinantesSub, demonstracoesContabeis,
                    saldosAntesEnc, gerarBalancete, gerarBlocoJ800, regJ800, gerarBlocoJ801, regJ801, empresa,
                    gerarBlocoK, vo);

            // A block letter yields that block's count; null yields the total for the whole file.
            long qtdLinhas0 = contador.getCounter("0");
            long totalLinhas = contador.getCounter(null);

            escreverBlocoZero(pw, dataIn, dataFim, situacao, empresa, situacaoInicioPeriodo, existenciaNIRE,
                    substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada,
                    hashSubsituicao, vo, qtdLinhas0);
            escreverBlocoI(pw, numOrdem, natOperacao, dataArquivamento, totalLinhas, empresa,
                    dataEncerramentoExercicio, existenciaNIRE, regI050, rI150, lancamentos, saldosAntesEnc);
            escreverBlocoJ(pw, gerarBalancete, demonstracoesContabeis, regJ800, regJ801, numOrdem, natOperacao, dataIn,
                    dataFim, totalLinhas, empresa, assinantes, assinantesSub);
            escreverBlocoK(pw, gerarBlocoK, escrituracaoConsolidada);
            escreverBlocoNove(pw, totalLinhas);
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contabil!");
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }

    /**
     * For each I150 sub-period, queries balances for just that range and stores them on the
     * record. When the plan-change indicator equals 1, demonstracoesHelper then receives those
     * balances, the sub-period start and cons to handle the previous chart of accounts.
     */
    private void carregarSaldosPeriodicos(List rI150, GrupoEmpresa grupoEmpresa, Short saldosComMovimentacoes,
            SpedContabil vo) throws ExceptionDatabase {
        for (Object o : rI150) {
            RegI150 regI150 = (RegI150) o;
            List saldosContas = cons.getSaldoContasSped(regI150.getDataIn(), regI150.getDataFim(),
                    grupoEmpresa, saldosComMovimentacoes);
            regI150.setDadosSaldos(saldosContas);

            if (ToolMethods.isEquals(vo.getIndicadorMudancaPlanoConta(), (short) 1)) {
                demonstracoesHelper.setPlanoContaAnterior(
                        regI150.getDadosSaldos(), regI150.getDataIn(), grupoEmpresa, cons);
            }
        }
    }

    /**
     * Two ways to build the RegJ005 list. When tipoDRE is non-null and non-zero, statements come
     * from the economic-index DRE and regI050. Otherwise they are loaded from cons, and each one
     * gets a J150 income statement. Both paths then attach the J100 balance sheet and the J210
     * data to every statement.
     */
    private List montarDemonstracoesContabeis(Date dataIn, Date dataFim, Integer tipoDemBalancete,
            GrupoEmpresa grupoEmpresa, Short contasZeradasDRE, Short gerarLancamentoResultaDRE,
            PlanoConta planoContaResultadoDRE, Short gerarDRESintetico, Short gerarBalancoPatrimonialSintetico,
            Short tipoDRE, Integer ano, List regI050, SpedContabil vo) throws ExceptionDatabase {
        List demonstracoesContabeis;
        if (tipoDRE != null && !tipoDRE.equals((short) 0)) {
            demonstracoesContabeis = demonstracoesHelper.getDemonstracoesContabeisPorIndiceEconomico(
                    vo.getDreIndiceEconomico(), regI050);
        } else {
            // The previous-period statements are not returned; they are only passed through
            // getDemonstracaoResultadoExercicio together with hashSaldoAnterior.
            List demonstracoesPeriodoAnterior = cons.getDemonstracoesContabeisPeriodoAnterior(dataIn, dataFim,
                    tipoDemBalancete, grupoEmpresa, vo.getCabecalhoDemonstracao());

            // The same map instance goes to every J150 call, previous-period statements first,
            // then current ones, so both loops share whatever those calls store in it.
            HashMap hashSaldoAnterior = new HashMap<>();

            for (Object ob : demonstracoesPeriodoAnterior) {
                RegJ005 regJ005 = (RegJ005) ob;
                regJ005.setRegJ150(cons.getDemonstracaoResultadoExercicio(
                        regJ005.getDataFinal(), grupoEmpresa, contasZeradasDRE,
                        gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico,
                        hashSaldoAnterior, ano));
            }

            demonstracoesContabeis = cons.getDemonstracoesContabeis(
                    dataIn, dataFim, tipoDemBalancete, grupoEmpresa, vo.getCabecalhoDemonstracao());

            for (Object ob : demonstracoesContabeis) {
                RegJ005 regJ005 = (RegJ005) ob;
                regJ005.setRegJ150(cons.getDemonstracaoResultadoExercicio(
                        regJ005.getDataFinal(), grupoEmpresa, contasZeradasDRE,
                        gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico,
                        hashSaldoAnterior, ano));
            }

            // Unboxes the Short, so a null gerarDRESintetico throws here on this path.
            if (gerarDRESintetico == 1) {
                demonstracoesHelper.ajustarAglutinacaoDRESintetico(demonstracoesContabeis, regI050);
            }
        }

        // Runs on both paths; each statement's J100 covers its own start and end dates.
        for (Object ob : demonstracoesContabeis) {
            RegJ005 regJ005 = (RegJ005) ob;
            regJ005.setRegJ100(cons.getBalancete(
                    regJ005.getDataInicial(), regJ005.getDataFinal(), grupoEmpresa,
                    gerarBalancoPatrimonialSintetico));
        }

        // The balance-sheet aggregation adjustment runs only after every J100 is attached, because
        // it works over the whole list.
        if (gerarBalancoPatrimonialSintetico == 1) {
            demonstracoesHelper.ajustarAglutinacaoBalancoSintetico(demonstracoesContabeis, regI050);
        }

        // J210 is queried last, once per statement, over that statement's date range.
        for (Object ob : demonstracoesContabeis) {
            RegJ005 regJ005 = (RegJ005) ob;
            regJ005.setRegJ210(cons.getDadosRegistrosJ210(
                    vo, regJ005.getDataInicial(), regJ005.getDataFinal(), regI050));
        }

        return demonstracoesContabeis;
    }

    /**
     * The 0990 total is passed in precomputed, because it must be known before the block's first
     * line is written.
     */
    private void escreverBlocoZero(PrintWriter pw, Date dataIn, Date dataFim, Integer situacao, Empresa empresa,
            Integer situacaoInicioPeriodo, Integer existenciaNIRE, String substituicaoNIRE,
            Integer finalidadeEscrituracao, Integer entidade, Integer tipoECD, String codigoSCP,
            Short escrituracaoConsolidada, String hashSubsituicao, SpedContabil vo, long qtdLinhas0)
            throws IOException, ExceptionService {
        blocoZero.createRegister0000(
                dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE, substituicaoNIRE,
                finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada, hashSubsituicao, vo);
        // Opening indicator is hard-coded to 0 for block 0.
        blocoZero.createRegister0001(0, pw);
        blocoZero.createRegister0007(pw, empresa);
        blocoZero.createRegister0990(qtdLinhas0, pw);
    }

    private void escreverBlocoI(PrintWriter pw, Integer numOrdem, String natOperacao, Date dataArquivamento,
            long totalLinhas, Empresa empresa, Date dataEncerramentoExercicio, Integer existenciaNIRE,
            List regI050, List rI150, List lancamentos, List saldosAntesEnc)
            throws ExceptionService, IOException {
        long qtdLinhasI = contador.getCounter("I");
        // Opening indicator from the block count: with qtdLinhasI = 1 it is 1, and with any count
        // above 1 (for example 5) it is 0.
        blocoI.createRegisterI001(((qtdLinhasI - 1) > 0) ? 0 : 1, pw);
        blocoI.createRegisterI010(pw, getVersaoLeiaute());
        blocoI.createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa,
                dataEncerramentoExercicio, existenciaNIRE);
        blocoI.createRegisterI050(pw, regI050);

        // Each I150 line must be followed directly by the I155 balances of that same sub-period,
        // which the loop pairs up.
        for (Object o : rI150) {
            RegI150 regI150 = (RegI150) o;
            blocoI.createRegisterI150(regI150.getDataIn(), regI150.getDataFim(), pw);
            blocoI.createRegisterI155(regI150.getDadosSaldos(), pw);
        }

        blocoI.createRegisterI200(lancamentos, pw);
        blocoI.createRegisterI350(saldosAntesEnc, pw);
        blocoI.createRegisterI990(qtdLinhasI, pw);
    }

    private void escreverBlocoJ(PrintWriter pw, Boolean gerarBalancete, List demonstracoesContabeis,
            List<RegJ800> regJ800, List<RegJ801> regJ801, Integer numOrdem, String natOperacao, Date dataIn,
            Date dataFim, long totalLinhas, Empresa empresa, List assinantes, List assinantesSub) {
        // Same indicator rule as block I, using the J count.
        long qtdLinhasJ = contador.getCounter("J");
        blocoJ.createRegisterJ001(((qtdLinhasJ - 1) > 0) ? 0 : 1, pw);

        // J005, J800 and J801 are written only with a trial balance, even when the J800 or J801
        // flags are set.
        if (gerarBalancete) {
            blocoJ.createRegisterJ005(demonstracoesContabeis, pw);
            blocoJ.createRegisterJ800(regJ800, pw);
            blocoJ.createRegisterJ801(regJ801, pw);
        }

        // J900 through J990 are written in every case, using the file total and the signer lists.
        blocoJ.createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);
        blocoJ.createRegisterJ930(assinantes, pw);
        blocoJ.createRegisterJ932(assinantesSub, pw);
        blocoJ.createRegisterJ990(qtdLinhasJ, pw);
    }

    /**
     * Nothing at all is written for block K unless gerarBlocoK equals 1; when it does, K001's
     * indicator follows the same count rule as the other blocks.
     */
    private void escreverBlocoK(PrintWriter pw, Short gerarBlocoK, Short escrituracaoConsolidada) {
        if (gerarBlocoK.equals((short) 1)) {
            long qtdLinhasK = contador.getCounter("K");
            blocoK.createRegisterK001(((qtdLinhasK - 1) > 0) ? 0 : 1, pw);
            if (escrituracaoConsolidada.equals((short) 1)) {
            }
        }
    }

    /**
     * Closes the file. 9001 uses the block 9 count, 9900 is generated from the contador's stored
     * counts, 9990 closes the block, and 9999 carries the overall line total.
     */
    private void escreverBlocoNove(PrintWriter pw, long totalLinhas) {
        long qtdLinhas9 = contador.getCounter("9");
        blocoNove.createRegister9001((qtdLinhas9 - 1 > 0) ? 0 : 1, pw);
        blocoNove.createRegister9900(pw, contador);
        blocoNove.createRegister9990(qtdLinhas9, pw);
        blocoNove.createRegister9999(totalLinhas, pw);
    }
}
