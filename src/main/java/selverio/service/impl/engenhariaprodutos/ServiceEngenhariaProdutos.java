/*
 * Runs the product engineering calculation through UtilEngenhariaProdutos, in two forms. The first
 * overload reads seventeen typed values out of a CoreRequestContext by string key, and the second
 * receives the same values as parameters. Both build a new UtilEngenhariaProdutos on each call, so
 * this class keeps no state between calls. They return the list from processData and let its
 * ExceptionService propagate.
 */
package selverio.service.impl.engenhariaprodutos;

import com.touchcomp.basementor.model.impl.VOEngenhariaProdutos;
import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEngenhariaProdutos extends CoreService {

    /**
     * The text of this constant is identical to the name of both methods below.
     */
    public final static String CALCULAR_ENGENHARIA_PRODUTOS = "calcularEngenhariaProdutos";

    public List<VOEngenhariaProdutos> calcularEngenhariaProdutos(
        CoreRequestContext cq) throws ExceptionService {
        // Each attribute is read by a fixed key and cast straight to its type. A value stored
        // under another type, such as an Integer for a Double, throws ClassCastException here.
        // Nothing checks for null before the values are passed on.
        Date dataConsulta = (Date) cq.getAttribute("dataConsulta");
        Date dataInicial = (Date) cq.getAttribute("dataInicial");
        Date dataFinal = (Date) cq.getAttribute("dataFinal");
        Double qtdeReferencia = (Double) cq.getAttribute("qtdeReferencia");
        Double percEficiencia = (Double) cq.getAttribute("percEficiencia");
        Integer nivelMax = (Integer) cq.getAttribute("nivelMax");
        Short tipoAnaliseCustoIndireto = (Short) cq.getAttribute("tipoAnaliseCustoIndireto");
        Long idAnaliseCusto = (Long) cq.getAttribute("idAnaliseCusto");
        Short tipoRel = (Short) cq.getAttribute("tipoRel");
        Long idInicial = (Long) cq.getAttribute("idInicial");
        Long idFinal = (Long) cq.getAttribute("idFinal");
        Long idMoedaPadrao = (Long) cq.getAttribute("idMoedaPadrao");
        Short carregarSaldosEstCache = (Short) cq.getAttribute("carregarSaldosEstCache");
        Short carregarTabPrecos = (Short) cq.getAttribute("carregarTabPrecos");
        Short carregarCapacidadeRoteiroApont = (Short) cq.getAttribute("carregarCapacidadeRoteiroApont");
        // This cast to a generic List is unchecked, so wrong element types surface only when the
        // list's elements are used later.
        List<VOEngenhariaProdutos> cache = (List<VOEngenhariaProdutos>) cq.getAttribute("cache");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        // The constructor order differs from the read order: empresa comes before cache, and
        // percEficiencia goes last. The overload below repeats this same order.
        return new UtilEngenhariaProdutos(dataConsulta, dataInicial, dataFinal,
            qtdeReferencia, nivelMax, tipoAnaliseCustoIndireto, idAnaliseCusto,
            tipoRel, idInicial, idFinal, idMoedaPadrao, carregarSaldosEstCache, 
            carregarTabPrecos, carregarCapacidadeRoteiroApont, empresa, cache, percEficiencia)
            .processData();
    }

    /**
     * percEficiencia is a primitive double here, so it cannot be null, unlike the boxed Double
     * read from the context above.
     */
    public List<VOEngenhariaProdutos> calcularEngenhariaProdutos(
        Date dataConsulta, Date dataInicial, Date dataFinal,
        Double qtdeReferencia, Integer nivelMax,
        Short tipoAnaliseCustoIndireto, Long idAnaliseCusto, Short tipoRel,
        Long idInicial, Long idFinal, Long idMoedaPadrao,
        Short carregarSaldosEstCache,
        Short carregarTabPrecos,
        Short carregarCapacidadeRoteiroApont, List<VOEngenhariaProdutos> cache,
        Empresa empresa, double percEficiencia) throws ExceptionService {
        return new UtilEngenhariaProdutos(dataConsulta, dataInicial, dataFinal,
            qtdeReferencia, nivelMax, tipoAnaliseCustoIndireto, idAnaliseCusto,
            tipoRel, idInicial, idFinal, idMoedaPadrao, carregarSaldosEstCache, 
                carregarTabPrecos, carregarCapacidadeRoteiroApont, empresa, cache, percEficiencia)
            .processData();
    }

}
