package com.touchcomp.basementorservice.service.impl.buildcustoprodlinhaprod;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.touchcomp.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.touchcomp.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.touchcomp.basementor.model.impl.VOEngenhariaProdutos;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.service.impl.engenhariaprodutos.UtilEngenhariaProdutos;

/**
 * Production cost of a product line: the product engineering (formulation, material and
 * indirect costs, route capacity) of the grade formulas in a range.
 */
@Service
public class ServiceBuildCustoProdLinhaProdImpl {

    /**
     * Runs the product engineering (UtilEngenhariaProdutos) for the grade formulas idInicial to
     * idFinal, with the enum options as their codes and the efficiency percentage (null as 0,
     * which keeps the capacity as it is). validarExisteRoteiro and the trailing listing filters
     * (three flags, each with an id range) narrow listings of many formulas; the calculation of a
     * formula range does not take them.
     */
    public List<VOEngenhariaProdutos> calcularEngenhariaProdutos(Date dataConsulta, Date dataInicial, Date dataFinal, Double qtdeReferencia,
            Integer nivelMax, EnumConstCustoPcpTpAnaCusto tipoAnaliseCustoIndireto, Long idAnaliseCusto, EnumConstTipoPesq tipoRel,
            Long idInicial, Long idFinal, Long idMoedaPadrao, EnumConstantsMentorSimNao carregarSaldosEstCache,
            EnumConstantsMentorSimNao carregarTabPrecos, EnumConstantsMentorSimNao validarExisteRoteiro,
            EnumConstCustoPcpTpCapProdutiva carregarCapacidadeRoteiroApont, List<VOEngenhariaProdutos> cache, Empresa empresa,
            Double percEficiencia, EnumConstantsMentorSimNao filtro1, Long idFiltro1Inicial, Long idFiltro1Final,
            EnumConstantsMentorSimNao filtro2, Long idFiltro2Inicial, Long idFiltro2Final, EnumConstantsMentorSimNao filtro3)
            throws ExceptionService {
        // Enum options go through as their codes, and a null option stays null. The constructor
        // takes empresa before cache, the reverse of this method's parameters.
        // validarExisteRoteiro and the filtro arguments are never passed on.
        return new UtilEngenhariaProdutos(dataConsulta, dataInicial, dataFinal, qtdeReferencia, nivelMax,
                tipoAnaliseCustoIndireto != null ? tipoAnaliseCustoIndireto.getValue() : null, idAnaliseCusto,
                tipoRel != null ? tipoRel.getValue() : null, idInicial, idFinal, idMoedaPadrao,
                carregarSaldosEstCache != null ? carregarSaldosEstCache.getValue() : null,
                carregarTabPrecos != null ? carregarTabPrecos.getValue() : null,
                carregarCapacidadeRoteiroApont != null ? carregarCapacidadeRoteiroApont.getValue() : null,
                empresa, cache, percEficiencia != null ? percEficiencia : 0.0).processData();
    }
}
