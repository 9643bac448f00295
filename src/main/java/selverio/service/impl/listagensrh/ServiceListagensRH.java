/*
 * Exposes the HR listing and printing operations as public methods. Each takes a
 * CoreRequestContext, reads its inputs by fixed attribute keys, and passes them to a new helper
 * object whose result is returned unchanged. No state is kept between calls. Every attribute is
 * cast directly to the type read here, so callers must store each value under the exact key and
 * with that type.
 */
package selverio.service.impl.listagensrh;

import selverio.model.vo.Ano13oSalario;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.DepartamentoColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ExamePeriodo;
import selverio.model.vo.Recisao;
import selverio.model.vo.TipoCalculo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.ImpressaoRequerimentoSeguroDesempregoUtilities;
import selverio.service.impl.rh.UtilListagemImpressaoExamePeriodico;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagensRH extends CoreService {

    /**
     * Each constant's value is spelled exactly like one of the public methods below, so a renamed
     * method needs its constant changed too.
     */
    public static final String GERAR_LISTAGEM_VALORES_LIQUIDOS_POR_BANCO = "gerarListagemValoresLiquidosPorBanco";

    public static final String GERAR_LISTAGEM_CONTROLE_PONTO             = "gerarListagemControlePonto";

    /**
     * This constant's value names impressaoControleExamePeriodico, so it differs from the
     * constant's own name.
     */
    public static final String IMPRIMIR_CONTROLE_EXAME_PERIODICO         = "impressaoControleExamePeriodico";

    public static final String IMPRIMIR_REQUERIMENTO_SEGURO_DESEMPREGO   = "imprimirRequerimentoSeguroDesemprego";

    public static final String IMPRIMIR_RELATORIO_MEDIA_DEC_SALARIO      = "imprimirRelatorioMediaDecSalario";
    
    public static final String IMPRIMIR_CONFERENCIA_FOLHA_DIRF      	 = "imprimirConferenciaFolhaDirf";

    public static final String IMPRIMIR_INFORMATIVO_RENDIMENTO 			 = "imprimirInformativoRendimento";
    /**
     * The last two constants map to conferenciaDirfSigla and imprimirListagemRotinasPeriodicas,
     * whose spellings differ from the constant names.
     */
    public static final String IMPRIMIR_CONFERENCIA_DIRF_SIGLA           = "conferenciaDirfSigla";

    public static final String IMPRIMIR_ROTINAS_PERIODICAS = "imprimirListagemRotinasPeriodicas";
    
    /**
     * Reads the period, the bank and cost-centre range filters, the calculation type and the
     * report map, then returns the JasperPrint built by UtilGerarListagemValoresLiquidosPorBanco.
     * The "filtrarConta" attribute becomes the helper's bank filter flag, and "tipoPagamento"
     * becomes its agrupamento argument.
     */
    public JasperPrint gerarListagemValoresLiquidosPorBanco(CoreRequestContext r) throws ExceptionService {
        Date periodoInicial = (Date) r.getAttribute("periodoInicial");
        Date periodoFinal = (Date) r.getAttribute("periodoFinal");
        Boolean filtrarConta = (Boolean) r.getAttribute("filtrarConta");
        Long tipoPagamento = (Long) r.getAttribute("tipoPagamento");
        Long bancoInicial = (Long) r.getAttribute("bancoInicial");
        Long bancoFinal = (Long) r.getAttribute("bancoFinal");
        Boolean filtrarCentroCusto = (Boolean) r.getAttribute("filtrarCentroCusto");
        Long centroCustoInicial = (Long) r.getAttribute("centroCustoInicial");
        Long centroCustoFinal = (Long) r.getAttribute("centroCustoFinal");
        Short gerarFinanceiro = (Short) r.getAttribute("gerarFinanceiro");
        TipoCalculo tipoCalculo = (TipoCalculo) r.getAttribute("tipoCalculo");
        // The helper writes report parameters into this same map, so the caller's map is modified.
        HashMap params = (HashMap) r.getAttribute("params");
        Long idEmpresa = (Long) r.getAttribute("idEmpresa");

        // Arguments are positional, and the helper's order differs from the reads above:
        // tipoPagamento and gerarFinanceiro go last, after idEmpresa.
        JasperPrint jasperPrint = new UtilGerarListagemValoresLiquidosPorBanco().gerarListagemValoresLiquidosPorBanco(periodoInicial, periodoFinal, filtrarConta, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial, centroCustoFinal, tipoCalculo, params, idEmpresa, tipoPagamento, gerarFinanceiro);

        return jasperPrint;
    }

    /**
     * Returns the list built by UtilListagemControlePonto from the report map, the
     * folhaPorColaborador flag and a colaborador id. ParseException is declared alongside
     * ExceptionService, so callers must handle both.
     */
    @SuppressWarnings("rawtypes")
    public List gerarListagemControlePonto(CoreRequestContext request) throws ExceptionService, ParseException {

        List ret =  new ArrayList();
        HashMap params = (HashMap)request.getAttribute("params");
        Short folhaPorColaborador = (Short)request.getAttribute("folhaPorColaborador");
        Long idColaborador = (Long)request.getAttribute("idColaborador");

        ret =  new UtilListagemControlePonto().gerarListagemControlePonto(params, folhaPorColaborador, idColaborador);

        return ret;
    }

    /**
     * The report map is read from key "parametros" here but from "params" in the two methods
     * above, so each caller must use the key its method expects.
     */
    public Object impressaoControleExamePeriodico(CoreRequestContext request) throws ExceptionService {
        Date periodo = (Date) request.getAttribute("periodo");
        ExamePeriodo exame = (ExamePeriodo) request.getAttribute("exame");
        Integer ordenacao = (Integer) request.getAttribute("ordenacao");
        HashMap parametros = (HashMap) request.getAttribute("parametros");

        return new UtilListagemImpressaoExamePeriodico().impressaoControleExamePeriodico(parametros, exame, periodo, ordenacao);
    }

    /**
     * The rescission is read from key "recisao", spelled so, and the report map from key "hash".
     */
    public Object imprimirRequerimentoSeguroDesemprego(CoreRequestContext request) throws ExceptionService {
        Recisao rescisao = (Recisao) request.getAttribute("recisao");
        HashMap hash = (HashMap) request.getAttribute("hash");

        return new ImpressaoRequerimentoSeguroDesempregoUtilities().gerarRequerimentoSeguro(rescisao, hash);
    }

    /**
     * Reads the Ano13oSalario value from key "ano13" and the report map from "params".
     */
    public Object imprimirRelatorioMediaDecSalario(CoreRequestContext request) throws ExceptionService {
        Ano13oSalario vo = (Ano13oSalario) request.getAttribute("ano13");
        HashMap params =(HashMap)request.getAttribute("params");
        return new UtilListagemMediaDecimoTerceiro().gerarListagemMediaPagamentoDec(vo, params);
    }
    
    /**
     * Despite its name, the "idColaborador" attribute must hold a Colaborador object, not a
     * number. Here, ordenacao is a String and mostrarRecisao a Short.
     */
    public Object imprimirConferenciaFolhaDirf(CoreRequestContext request) throws ExceptionService {
        Long anoBase = (Long) request.getAttribute("anoBase");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        HashMap parametros = (HashMap) request.getAttribute("parametros");
        Colaborador idColaborador = (Colaborador) request.getAttribute("idColaborador");
        String ordenacao = (String) request.getAttribute("ordenacao");
        Short mostrarRecisao = (Short) request.getAttribute("mostrarRecisao");

        return new UtillistagemConferenciaDirf()
                .findMovimentoFolhaDirf(anoBase, empresa, empresaRh, parametros, idColaborador, ordenacao, mostrarRecisao);
    }

    /**
     * The three filter flags are Shorts converted with intValue() before the call. So
     * "filtrarColaborador", "filtrarCentroCusto" and "filtrarDepartamento" must always be present;
     * a missing one throws NullPointerException.
     */
    public Object imprimirInformativoRendimento(CoreRequestContext request) throws ExceptionService {
        Date dataCadastro = (Date) request.getAttribute("dataCadastro");
        Long anoBase = (Long) request.getAttribute("anoBase");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        String pessoaResponsavel = (String) request.getAttribute("pessoaResponsavel");
        HashMap parametros = (HashMap) request.getAttribute("parametros");
        Short filtrarColaborador = (Short) request.getAttribute("filtrarColaborador");
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Short filtrarCentroCusto = (Short) request.getAttribute("filtrarCentroCusto");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");
        Short filtrarDepartamento = (Short) request.getAttribute("filtrarDepartamento");
        DepartamentoColaborador departamento = (DepartamentoColaborador) request.getAttribute("departamento");
        String ordenacao = (String) request.getAttribute("ordenacao");
        Short mostrarRecisao = (Short) request.getAttribute("mostrarRecisao");
        Double valorParticipacaoLucro = (Double) request.getAttribute("valorParticipacaoLucro");

        return new UtillistagemInformativoRendimento()
                .findInformativoRendimento(dataCadastro, anoBase, empresa, empresaRh, pessoaResponsavel, parametros, colaborador, ordenacao, mostrarRecisao, valorParticipacaoLucro, filtrarColaborador.intValue(), filtrarCentroCusto.intValue(), centroCusto, filtrarDepartamento.intValue(), departamento);
    }

    /**
     * Uses the same helper class as imprimirConferenciaFolhaDirf, but calls
     * conferenciaDirfProSigla, which takes only the base year, both company records and the map.
     */
    public Object conferenciaDirfSigla(CoreRequestContext request) throws ExceptionService {
        Long anoBase = (Long) request.getAttribute("anoBase");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        HashMap parametros = (HashMap) request.getAttribute("parametros");

        return new UtillistagemConferenciaDirf().conferenciaDirfProSigla(anoBase, empresa, empresaRh, parametros);
    }


    /**
     * The rotina flag is read from key "filtarRotina", spelled so. The helper receives the
     * parameter map before the ordering, unlike the order of the reads here.
     */
    public Object imprimirListagemRotinasPeriodicas(CoreRequestContext request) throws ExceptionService {
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Integer filtro = (Integer) request.getAttribute("filtro");
        String ordenacao = (String) request.getAttribute("ordenacao");
        HashMap parametros = (HashMap) request.getAttribute("parametros");
        Short quebrarRotina = (Short) request.getAttribute("quebrarRotina");
        Short filtarRotina = (Short) request.getAttribute("filtarRotina");
        Long idRotina = (Long) request.getAttribute("idRotina");
        Short filtrarColaborador = (Short) request.getAttribute("filtrarColaborador");
        Long idPessoaColaborador = (Long) request.getAttribute("idPessoaColaborador");

        return new UtilListagemRotinasPeriodicas()
                .imprimirRotinasPeriodicas(dataInicio, dataFinal, filtro, parametros, ordenacao, quebrarRotina, filtarRotina, idRotina, filtrarColaborador, idPessoaColaborador);
    }

}
