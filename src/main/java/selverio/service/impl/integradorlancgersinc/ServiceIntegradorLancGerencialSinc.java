/*
 * Exposes three entry points for synchronising management accounting entries. One builds the
 * entries to send for a company CNPJ, one processes a received JSON batch and returns a JSON
 * summary, and one stores the sync return logs. Each method reads its request attributes and
 * delegates to a new helper instance, and each constant names one method.
 */
package selverio.service.impl.integradorlancgersinc;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceIntegradorLancGerencialSinc extends CoreService {

    public static final String FIND_LANCAMENTOS_ENVIO = "findLancamentosEnvio";
    public static final String PROCESSAR_LANCAMENTOS_RECEBIDOS = "processarLancamentosRecebidos";
    public static final String SALVAR_LOGS_SINCRONIZACAO_RETORNO = "salvarLogsSincronizacaoRetorno";

    public Object findLancamentosEnvio(CoreRequestContext request) throws JsonGenerationException, JsonMappingException, ExceptionService, IOException {

        // The company is identified only by the CNPJ string; the helper resolves it.
        String cnpjEmpresa = (String) request.getAttribute("cnpjEmpresa");

        return new UtilIntegradorLancGerencialSinc().findLancamentosEnvio(cnpjEmpresa);
    }

    public Object processarLancamentosRecebidos(CoreRequestContext request) throws JsonGenerationException, JsonMappingException, IOException, ExceptionService, ExceptionDatabase {

        // The "lancamentos" attribute holds the raw JSON list text; the result is the JSON summary
        // of saved logs, or null when the list is null or empty.
        String dados = (String) request.getAttribute("lancamentos");

        return new UtilIntegradorLancGerencialReceive().processarRequisicoes(dados);
    }

    public void salvarLogsSincronizacaoRetorno(CoreRequestContext request) throws JsonGenerationException, JsonMappingException, IOException, ExceptionService, ExceptionDatabase {

        // "dados" carries the returned logs as text and "cnpjEmpresa" the company they belong to;
        // nothing is returned to the caller.
        String dados = (String) request.getAttribute("dados");
        String cnpjEmpresa = (String) request.getAttribute("cnpjEmpresa");

        new UtilIntegradorLancGerencialSinc().salvarLogsSincronizacaoRetorno(dados, cnpjEmpresa);
    }
}
