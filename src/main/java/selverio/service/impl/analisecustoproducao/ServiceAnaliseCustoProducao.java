/*
 * Service entry points for production cost analysis. Each method unpacks named attributes from the
 * request context and hands them to a helper that does the work, returning the helper's result as
 * is.
 */
package selverio.service.impl.analisecustoproducao;

import selverio.model.vo.AnaliseCustoCelProd;
import selverio.model.vo.AnaliseCustoProd;
import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceAnaliseCustoProducao extends CoreService {

    /**
     * Each constant holds the name of one method below, for callers that select the operation by
     * that string.
     */
    public static final String PESQUISAR_HORAS_OCUPACAO_CELULAS_LP = "pesquisarHorasOcupacaoCelulasLP";
    public static final String PESQUISAR_HORAS_OCUPACAO_COLABORADOR = "pesquisarHorasOcupacaoColaborador";
    public static final String CALCULAR_HORA_CELULA_PROD = "calcularHoraCelulaProd";

    /**
     * The attribute keys read here are the request's contract: a caller must set them under
     * exactly these names, and each cast fails if a value of another type is stored there.
     */
    public Object pesquisarHorasOcupacaoCelulasLP(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService {
        Date dataIn = (Date) cq.getAttribute("dataInicial");
        Date dataFim = (Date) cq.getAttribute("dataFinal");
        List valores = (List) cq.getAttribute("valores");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        AnaliseCustoProd analiseCusto = (AnaliseCustoProd) cq.getAttribute("analiseCusto");
        Boolean simulacao = (Boolean) cq.getAttribute("simulacao");
        Short tipoPesquisaHoras = (Short) cq.getAttribute("tipoPesquisaHoras");
        List<AnaliseCustoCelProd> analiseCelProd = (List) cq.getAttribute("analiseCustoCelProd");
        return new UtilAnaliseCustoProducaoOcupCel().getAnaliseCustoCelulas(dataIn, dataFim, valores, empresa, analiseCusto, simulacao, analiseCelProd, tipoPesquisaHoras);
    }

    /**
     * Collaborator-hour analysis needs only the period, company and cost-centre list; the helper
     * derives hourly and idle cost from them.
     */
    public Object pesquisarHorasOcupacaoColaborador(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService {
        Date dataIn = (Date) cq.getAttribute("dataInicial");
        Date dataFim = (Date) cq.getAttribute("dataFinal");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        List centroCusto = (List) cq.getAttribute("centroCusto");
        return new UtilAnaliseCustoProducaoColab().getAnaliseCustoColab(dataIn, dataFim, empresa, centroCusto);
    }

    public Object calcularHoraCelulaProd(CoreRequestContext cq) throws ExceptionDatabase {
        List valoresContas = (List) cq.getAttribute("valoresContas");
        List valoresContasGer = (List) cq.getAttribute("valoresContasGer");
        List celulasProdutivas = (List) cq.getAttribute("celulasProdutivas");
        List colaboradores = (List) cq.getAttribute("colaboradores");
        List rateioOpcional = (List) cq.getAttribute("rateioOpcional");
        List analiseCelulas = (List) cq.getAttribute("analiseCelulas");
        Short tipoRatManutencao = (Short) cq.getAttribute("tipoRatManutencao");
        Short tipoAnalise = (Short) cq.getAttribute("tipoAnalise");
        Short tipoRateio = (Short) cq.getAttribute("tipoRateio");
        // A tipoAnalise of 1 runs the real apportionment of hours; any other value runs the
        // simulation variant with the same arguments.
        if(tipoAnalise == 1){
            return new UtilAnaliseCustoProducaoRateio().calcularRateioHoras(valoresContas, valoresContasGer, celulasProdutivas, colaboradores, rateioOpcional, tipoRatManutencao, analiseCelulas);
        }else{
            return new UtilAnaliseCustoProducaoRateioSimulacao().calcularRateioHoras(valoresContas, valoresContasGer, celulasProdutivas, colaboradores, rateioOpcional, tipoRatManutencao, analiseCelulas);
        }
        
    }

}
