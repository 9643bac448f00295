/*
 * Exposes two request-driven actions. Each unpacks typed attributes from a CoreRequestContext and
 * delegates to a new UtilManutencaoEventosColaborador, returning its list of
 * ItemManutencaoEventoColaborador. The constants hold the method names.
 */
package selverio.service.impl.rh.eventos;

import selverio.model.vo.Empresa;
import selverio.model.vo.TipoCalculoEvento;

import java.util.Date;
import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceManutencaoEventosColaborador extends CoreService {

    public static final String EXECUTAR_ACAO_ABERTURA_EVENTOS = "executarAcaoAberturaEventos";
    public static final String EXECUTAR_ACAO_FECHAMENTO_EVENTO = "executarAcaoFechamentoEventos";

    /**
     * Each attribute must be stored under these exact keys with these types, or the cast throws
     * ClassCastException. The argument order differs from the read order: filtrarCC and
     * centroCusto are passed before empresa.
     */
    public List executarAcaoAberturaEventos(CoreRequestContext request) {
	TipoCalculoEvento tpCalculo = (TipoCalculoEvento) request.getAttribute("tpCalculo");
	Date dataInicio = (Date) request.getAttribute("dataInicio");
	Date dataFinal = (Date) request.getAttribute("dataFinal");
	Double valor = (Double) request.getAttribute("valor");
	Empresa empresa = (Empresa) request.getAttribute("empresa");
	Long sindicato = (Long) request.getAttribute("sindicato");
	Short filtrarCC = (Short) request.getAttribute("filtrarCC");
	Long centroCusto = (Long) request.getAttribute("centroCusto");

	return new UtilManutencaoEventosColaborador().executarAcaoAbertura(
		tpCalculo,
		dataInicio,
		dataFinal,
		valor,
		filtrarCC,
		centroCusto,
		empresa,
		sindicato
	);
    }

    /**
     * Reads only the end date and the staff filters. The closing search needs no start date or
     * value, because it selects events still running past dataFinal.
     */
    public List executarAcaoFechamentoEventos(CoreRequestContext request) {
	TipoCalculoEvento tpCalculo = (TipoCalculoEvento) request.getAttribute("tpCalculo");
	Date dataFinal = (Date) request.getAttribute("dataFinal");
	Empresa empresa = (Empresa) request.getAttribute("empresa");
	Short filtrarCC = (Short) request.getAttribute("filtrarCC");
	Long centroCusto = (Long) request.getAttribute("centroCusto");
	Long sindicato = (Long) request.getAttribute("sindicato");

	return new UtilManutencaoEventosColaborador().findEventoColaboradorEncerrado(
		tpCalculo,
		dataFinal,
		empresa,
		filtrarCC,
		centroCusto,
		sindicato
	);
    }

}
