/*
 * Service entry points for FGTS installment handling. Each method reads attributes from the
 * request context and calls a fresh UtilityParcelamentoFGTS, which runs the queries. No state is
 * kept between calls, so they may run in any order.
 */
package selverio.service.impl.rh.parcelamentofgts;

import selverio.model.vo.CadastroProcessoFgts;
import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParcelamentoFgts extends CoreService {

    /**
     * The constant values spell the names of the public methods below.
     */
    public static final String APURAR_VALORES_FGTS = "apurarValoresFgts";
    public static final String VERIFICAR_SALDO_ANTERIOR = "verificarSaldoAnterior";
    public static final String BUSCAR_VALOR_APURADO = "buscarValorApurado";
    public static final String BUSCAR_CADASTRO_PROCESSO = "buscarCadastroProcesso";
    public static final String BUSCAR_ULTIMO_PARCELAMENTO = "buscarUltimoParcelamento";

    public List apurarValoresFgts(CoreRequestContext r) {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        Date dataInicio = (Date) r.getAttribute("periodoInicial");
        Date dataFinal = (Date) r.getAttribute("periodoFinal");
        Short filtrarDemitidos = (Short) r.getAttribute("filtrarDemitidos");
        return new UtilityParcelamentoFGTS().apurarValoresFGTS(empresa, dataInicio, dataFinal, filtrarDemitidos);
    }

    /**
     * Returns nothing. The utility writes the last saldo into each item of the parcelamentos list,
     * so the caller sees the result through that same list.
     */
    public void verificarSaldoAnterior(CoreRequestContext r) {
        List parcelamentos = (List) r.getAttribute("parcelamentos");
        new UtilityParcelamentoFGTS().verificarSaldoAnterior(parcelamentos);
    }

    /**
     * Yields 0.0, not null, when the empresa has no control record.
     */
    public Double buscarValorApurado(CoreRequestContext r) {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return new UtilityParcelamentoFGTS().buscarValorApurado(empresa);
    }

    public CadastroProcessoFgts buscarCadastroProcesso(CoreRequestContext r) {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return new UtilityParcelamentoFGTS().findCadastroProcessoFgts(empresa);
    }

    /**
     * Returns how many ControleParcelamentoFgts records the empresa has, not an identifier.
     */
    public Long buscarUltimoParcelamento(CoreRequestContext r) {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return new UtilityParcelamentoFGTS().quantidadeParcelamentoFgts(empresa);
    }

}
