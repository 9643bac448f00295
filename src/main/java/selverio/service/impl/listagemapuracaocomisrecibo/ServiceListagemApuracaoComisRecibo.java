/*
 * Request adapter for the commission-settlement receipt listing. It unpacks the filter values,
 * closing text, node and report parameter map from the request attributes and passes them in order
 * to UtilListagemApuracaoComisRecibo, returning the filled JasperPrint.
 */
package selverio.service.impl.listagemapuracaocomisrecibo;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemApuracaoComisRecibo extends CoreService {

    public static final String GERAR_LISTAGEM_APURACAO_COMISSAO_RECIBO = "gerarListagemApuracaoComisRecibo";

    public JasperPrint gerarListagemApuracaoComisRecibo(CoreRequestContext r) throws ExceptionService {
        // Each FILTRAR_* flag enables its range only when equal to 1. All range bounds are still
        // required, because the query binds them as primitives.
        Short filtrarData = (Short) r.getAttribute("FILTRAR_DATA");
        Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
        Short filtrarRepresentante = (Short) r.getAttribute("FILTRAR_REPRESENTANTE");
        Long representanteInicial = (Long) r.getAttribute("REPRESENTANTE_INICIAL");
        Long representanteFinal = (Long) r.getAttribute("REPRESENTANTE_FINAL");
        Short filtrarApuracao = (Short) r.getAttribute("FILTRAR_APURACAO");
        Long apuracaoInicial = (Long) r.getAttribute("APURACAO_INICIAL");
        Long apuracaoFinal = (Long) r.getAttribute("APURACAO_FINAL");
        String fecho = (String) r.getAttribute("FECHO");
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        // This map is passed on as is: the report helper writes the filter values into it, so the
        // caller sees those entries afterwards.
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");

        return new UtilListagemApuracaoComisRecibo().gerarListagemApuracaoComisRecibo(
                filtrarData,
                dataInicial,
                dataFinal,
                filtrarRepresentante,
                representanteInicial,
                representanteFinal,
                filtrarApuracao,
                apuracaoInicial,
                apuracaoFinal,
                fecho,
                nodo,
                parametros);
    }

}
