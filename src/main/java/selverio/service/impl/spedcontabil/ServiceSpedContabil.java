/*
 * Turns request attributes into calls on SPED accounting file writers and builds equity-change
 * records from closing entries and account balances. Each gerarSpedContabil method reads a fixed
 * set of named attributes from a CoreRequestContext, casts them to the types that method expects,
 * passes them by position to gerarArquivoSped on a writer for that layout year, and returns null.
 * gerarDadosRegistrosJ210 fetches the accounting closings in a date range and, for each closing
 * and each configured equity component, turns the balances of the accounts linked to its
 * accounting facts into debit or credit opening and closing values. No instance state is shared
 * between the methods, so they can be called in any order.
 */
package selverio.service.impl.spedcontabil;

import com.touchcomp.basementor.constants.enums.ConstEnumCreditoDebito;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.ComponentesPatrimonioLiquido;
import selverio.model.vo.Empresa;
import selverio.model.vo.EncerramentoContabil;
import selverio.model.vo.FatosContabeis;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabil;
import selverio.model.vo.SpedContabilDmpl;
import selverio.model.vo.SpedContabilFatoContabil;
import com.touchcomp.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.spedcontabil.ano2015.SpedContabilWritter;
import selverio.service.impl.spedcontabil.ano2016.SpedContabilWritter2016;
import selverio.service.impl.spedcontabil.ano2017.SpedContabilWritter2017;
import selverio.service.impl.spedcontabil.ano2018.SpedContabilWritter2018;
import selverio.service.impl.spedcontabil.ano2019.model.SpedContabilWritter2019;
import selverio.service.impl.spedcontabil.ano2020.SpedContabilWritter2020;
import selverio.service.impl.spedcontabil.comum.SpedContabilWritterFactory;

/**
 * Stateless service: all data arrives through the request context on each call, and the only
 * fields are string constants.
 */
public class ServiceSpedContabil extends CoreService {

    /**
     * Each constant's value is exactly the name of a public method of this class, so callers can
     * refer to a method by name without writing the literal. Renaming a method without changing
     * its constant breaks that link.
     */
    public static final String GERAR_SPED_CONTABIL_2015 = "gerarSpedContabil2015";
    public static final String GERAR_SPED_CONTABIL_2016 = "gerarSpedContabil2016";
    public static final String GERAR_SPED_CONTABIL_2017 = "gerarSpedContabil2017";
    public static final String GERAR_SPED_CONTABIL_2018 = "gerarSpedContabil2018";
    public static final String GERAR_SPED_CONTABIL_2019 = "gerarSpedContabil2019";
    public static final String GERAR_SPED_CONTABIL_2020 = "gerarSpedContabil2020";
    public static final String GERAR_SPED_CONTABIL_2021 = "gerarSpedContabil2021";

    /**
     * Holds the name of the method that builds the DMPL records, kept in step with it like the
     * constants above.
     */
    public static final String GERAR_DADOS_J210 = "gerarDadosRegistrosJ210";

    /**
     * Reads the attributes used by the 2015 layout and hands them to SpedContabilWritter. Here
     * situacao, tipoDemBalancete, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao,
     * entidade and tipoECD are cast straight to Integer, so the request must store them as
     * Integer; later years expect Short. A value of another type throws ClassCastException. The
     * method always returns null, and any output comes from the writer.
     */
    public Object gerarSpedContabil2015(CoreRequestContext request) throws ExceptionService, IOException {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        Integer situacao = (Integer) request.getAttribute("situacao");
        // The signer list is read from the key "assinantesHash", not "assinantes".
        List assinantes = (List) request.getAttribute("assinantesHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        Integer tipoDemBalancete = (Integer) request.getAttribute("tipoDemBalancete");
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        // This layout takes a single attachment list. From 2017 on it is split into separate J800
        // and J801 lists.
        List arquivosAnexos = (List) request.getAttribute("arquivosAnexos");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = (Integer) request.getAttribute("situacaoInicioPeriodo");
        Integer existenciaNIRE = (Integer) request.getAttribute("existenciaNIRE");
        Integer finalidadeEscrituracao = (Integer) request.getAttribute("finalidadeEscrituracao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = (Integer) request.getAttribute("entidade");
        Integer tipoECD = (Integer) request.getAttribute("tipoECD");
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        // Arguments are positional. dataEncerramentoExercicio goes near the end, after codigoSCP,
        // not next to dataArquivamento, so the order must match the writer's parameter list
        // exactly.
        new SpedContabilWritter().gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexos, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE);
        return null;
    }

    /**
     * Same attributes as 2015 plus saldosComMovimentacoes, passed to SpedContabilWritter2016. It
     * returns null once the writer finishes.
     */
    public Object gerarSpedContabil2016(CoreRequestContext request) throws ExceptionService, IOException, ExceptionDatabase {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        // situacao must now be stored as Short and is widened to Integer. If the attribute holds
        // null, the intValue call throws NullPointerException, while the plain casts elsewhere let
        // null through.
        Integer situacao = ((Short) request.getAttribute("situacao")).intValue();
        List assinantes = (List) request.getAttribute("assinantesHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        Integer tipoDemBalancete = (Integer) request.getAttribute("tipoDemBalancete");
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        List arquivosAnexos = (List) request.getAttribute("arquivosAnexos");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = (Integer) request.getAttribute("situacaoInicioPeriodo");
        Integer existenciaNIRE = (Integer) request.getAttribute("existenciaNIRE");
        Integer finalidadeEscrituracao = (Integer) request.getAttribute("finalidadeEscrituracao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = (Integer) request.getAttribute("entidade");
        Integer tipoECD = (Integer) request.getAttribute("tipoECD");
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        // This is the only attribute added for 2016, and it is passed last to the writer.
        Short saldosComMovimentacoes = (Short) request.getAttribute("saldosComMovimentacoes");
        new SpedContabilWritter2016().gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexos, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE, saldosComMovimentacoes);
        return null;
    }

    /**
     * The 2017 variant adds J801 attachments, the replacement hash, consolidated bookkeeping and
     * the K block flag. Most numeric codes are now read as Short and widened. Any of those
     * attributes left null fails on unboxing before the writer runs.
     */
    public Object gerarSpedContabil2017(CoreRequestContext request) throws ExceptionService, IOException, ExceptionDatabase {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        Integer situacao = ((Short) request.getAttribute("situacao")).intValue();
        List assinantes = (List) request.getAttribute("assinantesHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        // tipoDemBalancete changes here from Integer to Short, so callers must store it with the
        // type this year expects.
        Integer tipoDemBalancete = ((Short) request.getAttribute("tipoDemBalancete")).intValue();
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        // The J800 and J801 attachment lists have their own keys and are passed to separate
        // parameters.
        List arquivosAnexosJ800 = (List) request.getAttribute("arquivosAnexosJ800");
        Short gerarBlocoJ801 = (Short) request.getAttribute("gerarBlocoJ801");
        List arquivosAnexosJ801 = (List) request.getAttribute("arquivosAnexosJ801");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = ((Short) request.getAttribute("situacaoInicioPeriodo")).intValue();
        Integer existenciaNIRE = ((Short) request.getAttribute("existenciaNIRE")).intValue();
        Integer finalidadeEscrituracao = ((Short) request.getAttribute("finalidadeEscrituracao")).intValue();
        // The substitution hash is read here but passed last to the writer, after the J801
        // arguments.
        String hashSubstituicao = (String) request.getAttribute("hashSubstituicao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = ((Short) request.getAttribute("entidade")).intValue();
        Integer tipoECD = ((Short) request.getAttribute("tipoECD")).intValue();
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        Short saldosComMovimentacoes = (Short) request.getAttribute("saldosComMovimentacoes");
        Short escrituracaoConsolidada = (Short) request.getAttribute("escrituracaoConsolidada");
        Short gerarBlocoK = (Short) request.getAttribute("gerarBlocoK");

        // The J800 arguments take the slots the single attachment list used in earlier years.
        // gerarBlocoK, gerarBlocoJ801, arquivosAnexosJ801 and hashSubstituicao come after the 2016
        // parameters.
        new SpedContabilWritter2017().gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexosJ800, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE, saldosComMovimentacoes, escrituracaoConsolidada, gerarBlocoK, gerarBlocoJ801, arquivosAnexosJ801, hashSubstituicao);
        return null;
    }

    /**
     * Reads exactly the same attributes, with the same types, as the 2017 variant. Only the writer
     * class differs: SpedContabilWritter2018.
     */
    public Object gerarSpedContabil2018(CoreRequestContext request) throws ExceptionService, IOException, ExceptionDatabase {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        Integer situacao = ((Short) request.getAttribute("situacao")).intValue();
        List assinantes = (List) request.getAttribute("assinantesHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        Integer tipoDemBalancete = ((Short) request.getAttribute("tipoDemBalancete")).intValue();
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        List arquivosAnexosJ800 = (List) request.getAttribute("arquivosAnexosJ800");
        Short gerarBlocoJ801 = (Short) request.getAttribute("gerarBlocoJ801");
        List arquivosAnexosJ801 = (List) request.getAttribute("arquivosAnexosJ801");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = ((Short) request.getAttribute("situacaoInicioPeriodo")).intValue();
        Integer existenciaNIRE = ((Short) request.getAttribute("existenciaNIRE")).intValue();
        Integer finalidadeEscrituracao = ((Short) request.getAttribute("finalidadeEscrituracao")).intValue();
        String hashSubstituicao = (String) request.getAttribute("hashSubstituicao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = ((Short) request.getAttribute("entidade")).intValue();
        Integer tipoECD = ((Short) request.getAttribute("tipoECD")).intValue();
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        Short saldosComMovimentacoes = (Short) request.getAttribute("saldosComMovimentacoes");
        Short escrituracaoConsolidada = (Short) request.getAttribute("escrituracaoConsolidada");
        Short gerarBlocoK = (Short) request.getAttribute("gerarBlocoK");

        new SpedContabilWritter2018().gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexosJ800, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE, saldosComMovimentacoes, escrituracaoConsolidada, gerarBlocoK, gerarBlocoJ801, arquivosAnexosJ801, hashSubstituicao);
        return null;
    }

    /**
     * The 2019 variant adds a second signer list, the DRE result-entry option with its account,
     * the synthetic balance-sheet and DRE flags, the DRE type and a list of DRE lines, all passed
     * to SpedContabilWritter2019.
     */
    public Object gerarSpedContabil2019(CoreRequestContext request) throws ExceptionService, IOException, ExceptionDatabase {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        Integer situacao = ((Short) request.getAttribute("situacao")).intValue();
        List assinantes = (List) request.getAttribute("assinantesHash");
        // Read from "assinantesSubHash", and passed right after the main signer list.
        List assinantesSub = (List) request.getAttribute("assinantesSubHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        Integer tipoDemBalancete = ((Short) request.getAttribute("tipoDemBalancete")).intValue();
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        List arquivosAnexosJ800 = (List) request.getAttribute("arquivosAnexosJ800");
        Short gerarBlocoJ801 = (Short) request.getAttribute("gerarBlocoJ801");
        List arquivosAnexosJ801 = (List) request.getAttribute("arquivosAnexosJ801");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = ((Short) request.getAttribute("situacaoInicioPeriodo")).intValue();
        Integer existenciaNIRE = ((Short) request.getAttribute("existenciaNIRE")).intValue();
        Integer finalidadeEscrituracao = ((Short) request.getAttribute("finalidadeEscrituracao")).intValue();
        String hashSubstituicao = (String) request.getAttribute("hashSubstituicao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = ((Short) request.getAttribute("entidade")).intValue();
        Integer tipoECD = ((Short) request.getAttribute("tipoECD")).intValue();
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        Short saldosComMovimentacoes = (Short) request.getAttribute("saldosComMovimentacoes");
        Short escrituracaoConsolidada = (Short) request.getAttribute("escrituracaoConsolidada");
        Short gerarBlocoK = (Short) request.getAttribute("gerarBlocoK");

        // These new options are read as raw Short values without conversion, so null passes
        // through to the writer unchanged.
        Short gerarLancamentoResultadoDRE = (Short) request.getAttribute("gerarLancamentoResultadoDRE");
        // The account is read from "planoContaLancamentoResultadoDRE", a key that differs from the
        // variable name.
        PlanoConta planoConta = (PlanoConta) request.getAttribute("planoContaLancamentoResultadoDRE");
        Short gerarBalancoPatrimonialSintetico = (Short) request.getAttribute("gerarBalancoPatrimonialSintetico");
        Short gerarDRESintetico = (Short) request.getAttribute("gerarDRESintetico");
        Short tipoDRE = (Short) request.getAttribute("tipoDRE");
        // The DRE lines arrive as an untyped List. This is the last argument of the 2019 call.
        List linhasDRE = (List) request.getAttribute("linhasDRE");


        // assinantesSub sits between assinantes and gerarBalancete, so the positions differ from
        // the 2015–2018 calls.
        new SpedContabilWritter2019().gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, assinantesSub, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexosJ800, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE, saldosComMovimentacoes, escrituracaoConsolidada, gerarBlocoK, gerarBlocoJ801, arquivosAnexosJ801, hashSubstituicao, gerarLancamentoResultadoDRE, planoConta, gerarBalancoPatrimonialSintetico, gerarDRESintetico, tipoDRE, linhasDRE);
        return null;
    }

    /**
     * Same inputs as 2019, except that the DRE line list is replaced by the whole SpedContabil
     * object, which is handed to SpedContabilWritter2020 as the last argument.
     */
    public Object gerarSpedContabil2020(CoreRequestContext request) throws ExceptionService, IOException, ExceptionDatabase {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        Integer situacao = ((Short) request.getAttribute("situacao")).intValue();
        List assinantes = (List) request.getAttribute("assinantesHash");
        List assinantesSub = (List) request.getAttribute("assinantesSubHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        Integer tipoDemBalancete = ((Short) request.getAttribute("tipoDemBalancete")).intValue();
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        List arquivosAnexosJ800 = (List) request.getAttribute("arquivosAnexosJ800");
        Short gerarBlocoJ801 = (Short) request.getAttribute("gerarBlocoJ801");
        List arquivosAnexosJ801 = (List) request.getAttribute("arquivosAnexosJ801");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = ((Short) request.getAttribute("situacaoInicioPeriodo")).intValue();
        Integer existenciaNIRE = ((Short) request.getAttribute("existenciaNIRE")).intValue();
        Integer finalidadeEscrituracao = ((Short) request.getAttribute("finalidadeEscrituracao")).intValue();
        String hashSubstituicao = (String) request.getAttribute("hashSubstituicao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = ((Short) request.getAttribute("entidade")).intValue();
        Integer tipoECD = ((Short) request.getAttribute("tipoECD")).intValue();
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        Short saldosComMovimentacoes = (Short) request.getAttribute("saldosComMovimentacoes");
        Short escrituracaoConsolidada = (Short) request.getAttribute("escrituracaoConsolidada");
        Short gerarBlocoK = (Short) request.getAttribute("gerarBlocoK");

        Short gerarLancamentoResultadoDRE = (Short) request.getAttribute("gerarLancamentoResultadoDRE");
        PlanoConta planoConta = (PlanoConta) request.getAttribute("planoContaLancamentoResultadoDRE");
        Short gerarBalancoPatrimonialSintetico = (Short) request.getAttribute("gerarBalancoPatrimonialSintetico");
        Short gerarDRESintetico = (Short) request.getAttribute("gerarDRESintetico");
        Short tipoDRE = (Short) request.getAttribute("tipoDRE");
        // The SpedContabil object is read from "spedContabil" and takes the position linhasDRE had
        // in 2019.
        SpedContabil vo = (SpedContabil) request.getAttribute("spedContabil");


        new SpedContabilWritter2020().gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, assinantesSub, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexosJ800, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE, saldosComMovimentacoes, escrituracaoConsolidada, gerarBlocoK, gerarBlocoJ801, arquivosAnexosJ801, hashSubstituicao,gerarLancamentoResultadoDRE, planoConta, gerarBalancoPatrimonialSintetico, gerarDRESintetico, tipoDRE, vo);
        return null;
    }

    /**
     * Reads the same attributes, with the same types, as the 2020 variant. The writer is not a
     * fixed class: it comes from SpedContabilWritterFactory keyed by the requested year.
     */
    public Object gerarSpedContabil2021(CoreRequestContext request) throws ExceptionService, IOException, ExceptionDatabase {
        Integer ano = (Integer) request.getAttribute("ano");
        Integer mes = (Integer) request.getAttribute("mes");
        Integer numOrdem = (Integer) request.getAttribute("numOrdem");
        String natOperacao = (String) request.getAttribute("natOperacao");
        String diretorioArquivo = (String) request.getAttribute("diretorioArquivo");
        Date dataArquivamento = (Date) request.getAttribute("dataArquivamento");
        Date dataEncerramentoExercicio = (Date) request.getAttribute("dataEncerramentoExercicio");
        Integer situacao = ((Short) request.getAttribute("situacao")).intValue();
        List assinantes = (List) request.getAttribute("assinantesHash");
        List assinantesSub = (List) request.getAttribute("assinantesSubHash");
        Boolean gerarBalancete = (Boolean) request.getAttribute("gerarBalancete");
        Integer tipoDemBalancete = ((Short) request.getAttribute("tipoDemBalancete")).intValue();
        GrupoEmpresa gr = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Short gerarBlocoJ800 = (Short) request.getAttribute("gerarBlocoJ800");
        List arquivosAnexosJ800 = (List) request.getAttribute("arquivosAnexosJ800");
        Short gerarBlocoJ801 = (Short) request.getAttribute("gerarBlocoJ801");
        List arquivosAnexosJ801 = (List) request.getAttribute("arquivosAnexosJ801");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer situacaoInicioPeriodo = ((Short) request.getAttribute("situacaoInicioPeriodo")).intValue();
        Integer existenciaNIRE = ((Short) request.getAttribute("existenciaNIRE")).intValue();
        Integer finalidadeEscrituracao = ((Short) request.getAttribute("finalidadeEscrituracao")).intValue();
        String hashSubstituicao = (String) request.getAttribute("hashSubstituicao");
        String substituicaoNIRE = (String) request.getAttribute("substituicaoNIRE");
        Integer entidade = ((Short) request.getAttribute("entidade")).intValue();
        Integer tipoECD = ((Short) request.getAttribute("tipoECD")).intValue();
        String codigoSCP = (String) request.getAttribute("codigoSCP");
        Short contasZeradasDRE = (Short) request.getAttribute("contasZeradasDRE");
        Short saldosComMovimentacoes = (Short) request.getAttribute("saldosComMovimentacoes");
        Short escrituracaoConsolidada = (Short) request.getAttribute("escrituracaoConsolidada");
        Short gerarBlocoK = (Short) request.getAttribute("gerarBlocoK");

        Short gerarLancamentoResultadoDRE = (Short) request.getAttribute("gerarLancamentoResultadoDRE");
        PlanoConta planoConta = (PlanoConta) request.getAttribute("planoContaLancamentoResultadoDRE");
        Short gerarBalancoPatrimonialSintetico = (Short) request.getAttribute("gerarBalancoPatrimonialSintetico");
        Short gerarDRESintetico = (Short) request.getAttribute("gerarDRESintetico");
        Short tipoDRE = (Short) request.getAttribute("tipoDRE");
        // As in 2020, the SpedContabil object is the final argument.
        SpedContabil vo = (SpedContabil) request.getAttribute("spedContabil");


        // The writer is chosen from ano, so the year attribute decides both which writer runs and
        // what it receives. A year the factory cannot resolve fails here, after every attribute
        // has been read.
        SpedContabilWritterFactory.get(ano).gerarArquivoSped(ano, mes, numOrdem, natOperacao, diretorioArquivo, dataArquivamento, situacao, assinantes, assinantesSub, gerarBalancete, tipoDemBalancete, gr, gerarBlocoJ800, arquivosAnexosJ800, empresa, situacaoInicioPeriodo, existenciaNIRE, finalidadeEscrituracao, substituicaoNIRE, entidade, tipoECD, codigoSCP, dataEncerramentoExercicio, contasZeradasDRE, saldosComMovimentacoes, escrituracaoConsolidada, gerarBlocoK, gerarBlocoJ801, arquivosAnexosJ801, hashSubstituicao,gerarLancamentoResultadoDRE, planoConta, gerarBalancoPatrimonialSintetico, gerarDRESintetico, tipoDRE, vo);
        return null;
    }

    /**
     * Builds one DMPL record for each pair of closing and equity component, each holding one child
     * entry per configured accounting fact. The records are built in memory only: nothing here
     * saves them, and the only database access is the balance lookups. opcoesImpostos must not be
     * null and must carry an ECD parametrization with its component list, because both are
     * dereferenced without checks.
     */
    public List<SpedContabilDmpl> gerarDadosRegistrosJ210(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        OpcoesImpostos opcoesImpostos = (OpcoesImpostos) request.getAttribute("opcoesImpostos");

        // The closing service is looked up from the Spring application context on every call, not
        // held in a field.
        ServiceEncerramentoContabilImpl serviceEnc = ConfApplicationContext.getBean(ServiceEncerramentoContabilImpl.class);
        // If no closings fall in the range, the loops do nothing and an empty list is returned.
        // The closing periods, not the request dates, then set every record's period.
        List<EncerramentoContabil> encerramentos = serviceEnc.getVerificarExisteEncerramentosContabilNasDatas(dataInicial, dataFinal, grupoEmpresa);

        // Closings form the outer loop, so records are grouped by closing. For example, 2 closings
        // and 3 components give 6 records, the first three for the first closing.
        List<SpedContabilDmpl> registrosJ210 = new ArrayList<>();
        //para cada encerramento realizado nas datas informadas...
        for (EncerramentoContabil enc : encerramentos) {
            // Each record, and each balance query below, uses the closing's own start and end
            // dates.
            Date dataInicialEnc = enc.getDataInicial();
            Date dataFinalEnc = enc.getDataFinal();
            //para cada Composicao do Patrimonio Liquido parametrizado
            for (ComponentesPatrimonioLiquido c : opcoesImpostos.getParametrizacaoEcd().getComponentesPatrimonioLiquido()) {
                // A new record is built for each component within each closing. Components
                // therefore repeat once per closing, each time with balances from a different
                // period.
                SpedContabilDmpl s = new SpedContabilDmpl();
                s.setDescricaoAglutinacao(c.getDescricaoAglutinacao());
                s.setCodigoAglutinacao(c.getCodigoAglutinacao());
                s.setDataInicial(dataInicialEnc);
                s.setDataFinal(dataFinalEnc);
                // The four totals restart at zero for each record, so balances never carry over
                // from one component or closing to the next.
                Double valorDebito = 0.00;
                Double valorCredito = 0.00;
                Double valorDebitoAnterior = 0.00;
                Double valorCreditoAnterior = 0.00;
                //para cada composicao do P.L, verificar as parametrizacoes dos Fatos Contabeis
                for (FatosContabeis f : c.getFatosContabeis()) {
                    //Verificar o total de debito e creditos nas contas contabeis dos Fatos Contabeis
                    PlanoConta pc = f.getPlanoConta();
                    // A child entry is created and linked to its parent, in both directions,
                    // before the balance lookup. A fact whose account has no balance still
                    // appears, with its values left unset, and adds nothing to the totals.
                    SpedContabilFatoContabil ss = new SpedContabilFatoContabil();
                    // The child's code is the account code, and its history text is the fact's
                    // description.
                    ss.setCodigoFatoContabil(pc.getCodigo());
                    ss.setHistoricoFatoContabil(f.getFatoContabil().getDescricao());
                    ss.setSpedContabilDmpl(s);
                    s.getRegistroJ215().add(ss);
                    // The same account code is passed as both the start and end of the range,
                    // limiting the query to that one account, over the closing period and the
                    // group's identifier. Only the first returned row is used.
                    List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(pc.getCodigo(), pc.getCodigo(), dataInicialEnc, dataFinalEnc, grupoEmpresa.getIdentificador(), 0L, 999999L, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, EnumConstantsOrdenacao.ORDEM_NUMERICA);
                    if (ToolMethods.isWithData(saldos)) {
                        SaldoContaContabil saldo = saldos.get(0);
                        // A zero or positive prior balance is recorded as a debit, and a negative
                        // one as a credit with its absolute value. For example, −150 becomes 150
                        // credit and adds 150 to valorCreditoAnterior. Zero counts as a debit.
                        if (saldo.getSaldoAnterior() >= 0) {
                            ss.setValorFatoContabilAnterior(saldo.getSaldoAnterior());
                            ss.setIndicadorValorAnterior(ConstEnumCreditoDebito.DEBITO.getValue());
                            valorDebitoAnterior = valorDebitoAnterior + ss.getValorFatoContabilAnterior();
                        } else {
                            ss.setValorFatoContabilAnterior(saldo.getSaldoAnterior() * -1);
                            ss.setIndicadorValorAnterior(ConstEnumCreditoDebito.CREDITO.getValue());
                            valorCreditoAnterior = valorCreditoAnterior + ss.getValorFatoContabilAnterior();
                        }

                        // The period movement is debits minus credits. Debit 500 and credit 200
                        // give 300 recorded as a debit. Debit 100 and credit 400 give −300,
                        // recorded as a 300 credit.
                        Double valorDifDebitoCredito = saldo.getValorDebito() - saldo.getValorCredito();
                        if (valorDifDebitoCredito >= 0) {
                            ss.setValorFatoContabil(valorDifDebitoCredito);
                            ss.setIndicadorValor(ConstEnumCreditoDebito.DEBITO.getValue());
                            valorDebito = valorDebito + ss.getValorFatoContabil();
                        } else {
                            ss.setValorFatoContabil(valorDifDebitoCredito * -1);
                            ss.setIndicadorValor(ConstEnumCreditoDebito.CREDITO.getValue());
                            valorCredito = valorCredito + ss.getValorFatoContabil();
                        }
                    }
                }
                // The net of the summed prior debits and credits gives the opening balance, and
                // its sign decides which branch computes the closing balance. A net of exactly
                // zero takes the debit branch.
                Double diferencaAnterior = valorDebitoAnterior - valorCreditoAnterior;
                if (diferencaAnterior >= 0) {
                    s.setIndicadorSaldoInicial(ConstEnumCreditoDebito.DEBITO.getValue());
                    s.setSaldoInicial(diferencaAnterior);

                    // On the debit side, debits add and credits subtract. For example, opening
                    // debit 1000, debits 300 and credits 500 give 800, a debit. With credits of
                    // 1500 instead, the result is −200, recorded as a 200 credit.
                    Double diferenca = s.getSaldoInicial() + valorDebito - valorCredito;
                    if (diferenca >= 0) {
                        s.setIndicadorSaldoFinal(ConstEnumCreditoDebito.DEBITO.getValue());
                        s.setSaldoFinal(diferenca);
                    } else {
                        s.setIndicadorSaldoFinal(ConstEnumCreditoDebito.CREDITO.getValue());
                        s.setSaldoFinal(diferenca * -1);
                    }

                } else {
                    // A negative net means a credit opening balance, stored as a positive amount.
                    // For example, a net of −1000 is stored as a 1000 credit.
                    s.setIndicadorSaldoInicial(ConstEnumCreditoDebito.CREDITO.getValue());
                    s.setSaldoInicial(diferencaAnterior * -1);

                    // On the credit side, credits add and debits subtract. For example, opening
                    // credit 1000, credits 200 and debits 1500 give −300, recorded as a 300 debit.
                    Double diferenca = s.getSaldoInicial() + valorCredito - valorDebito;
                    if (diferenca >= 0) {
                        s.setIndicadorSaldoFinal(ConstEnumCreditoDebito.CREDITO.getValue());
                        s.setSaldoFinal(diferenca);
                    } else {
                        s.setIndicadorSaldoFinal(ConstEnumCreditoDebito.DEBITO.getValue());
                        s.setSaldoFinal(diferenca * -1);
                    }
                }
                // Every record is added, even when no fact had a balance. Such a record ends with
                // a zero opening balance and a zero closing balance, both marked debit, since
                // every comparison used >= 0.
                registrosJ210.add(s);
            }
        }


        // Returns the records in closing-then-component order. Each record holds its child entries
        // in the order of the component's fact list.
        return registrosJ210;
    }


}
