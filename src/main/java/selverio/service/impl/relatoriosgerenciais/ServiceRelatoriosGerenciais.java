/*
 * Serves three management-report operations by reading typed inputs from a CoreRequestContext
 * under fixed attribute keys and handing them to a helper created for each call.
 * gerarIndiceGerencial and initValuesSaldoLinhas build an AuxIndiceGerencial with the same
 * argument order: goal, null, index, previous index or null, date range, company id range,
 * provisioned range, entry type, date type, cost-center variables and open variables.
 * calcularExpressaoString uses AuxAvaliarExpressao instead. The public constants hold strings
 * equal to the method names.
 */
package selverio.service.impl.relatoriosgerenciais;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.IndiceGerencial;
import selverio.model.vo.LinhasIndiceGerencial;
import selverio.model.vo.MetaControleGerencial;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceRelatoriosGerenciais extends CoreService {

    public static final String GERAR_INDICE_GERENCIAL = "gerarIndiceGerencial";
    public static final String INIT_VALUES_SALDO_LINHAS_INDICE_GERENCIAL = "initValuesSaldoLinhas";
    public static final String CALCULAR_EXPRESSAO_STRING = "calcularExpressaoString";

    public JasperPrint gerarIndiceGerencial(CoreRequestContext request) throws ExceptionService {

        IndiceGerencial indiceEconomico = (IndiceGerencial) request.getAttribute("INDICE_GERENCIAL");
        MetaControleGerencial meta = (MetaControleGerencial) request.getAttribute("META_VENDAS");
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
        Long idEmpInicial = (Long) request.getAttribute("ID_EMP_INICIAL");
        Long idEmpFinal = (Long) request.getAttribute("ID_EMP_FINAL");
        Short provisionadoInicial = (Short) request.getAttribute("PROVISIONADO_INICIAL");
        Short provisionadoFinal = (Short) request.getAttribute("PROVISIONADO_FINAL");
        Short tipoLancamento = (Short) request.getAttribute("TIPO_LANCAMENTO");
        Short tipoData = (Short) request.getAttribute("TIPO_DATA");
        HashMap parametros = ((HashMap) request.getAttribute("HASH_PARAMETROS"));
        // HASH_PARAMETROS must be present because putAll is called on it. Entries from
        // request.toHashMap() overwrite any entries with the same key, and the merged map is what
        // reaches gerarIndiceGerencial.
        parametros.putAll(request.toHashMap());
        List<HashMap> variaveisCentroCusto = (List<HashMap>) request.getAttribute("VARIAVEIS_CENTRO_CUSTO");
        List<HashMap> variaveisAbertas = (List<HashMap>) request.getAttribute("VARIAVEIS_ABERTAS");


        // Unlike initValuesSaldoLinhas, no previous index is passed here, so the fourth
        // constructor argument is null.
        return new AuxIndiceGerencial(meta, null, indiceEconomico, null, dataInicial, dataFinal, idEmpInicial, idEmpFinal, 
                provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData,variaveisCentroCusto,variaveisAbertas).gerarIndiceGerencial(parametros);
    }

    public Object initValuesSaldoLinhas(CoreRequestContext request) throws ExceptionService {

        // The index is read under INDICE_ECONOMICO here, not INDICE_GERENCIAL as in
        // gerarIndiceGerencial, so callers must set the key that matches the operation.
        IndiceGerencial vo = (IndiceGerencial) request.getAttribute("INDICE_ECONOMICO");
        IndiceGerencial anterior = (IndiceGerencial) request.getAttribute("INDICE_ECONOMICO_ANTERIOR");
        MetaControleGerencial meta = (MetaControleGerencial) request.getAttribute("META_VENDAS");
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
        Long idEmpInicial = (Long) request.getAttribute("ID_EMP_INICIAL");
        Long idEmpFinal = (Long) request.getAttribute("ID_EMP_FINAL");
        Short provisionadoInicial = (Short) request.getAttribute("PROVISIONADO_INICIAL");
        Short provisionadoFinal = (Short) request.getAttribute("PROVISIONADO_FINAL");
        Short tipoLancamento = (Short) request.getAttribute("TIPO_LANCAMENTO");
        Short tipoData = (Short) request.getAttribute("TIPO_DATA");
        List<HashMap> variaveisCentroCusto = (List<HashMap>) request.getAttribute("VARIAVEIS_CENTRO_CUSTO");
        List<HashMap> variaveisAbertas = (List<HashMap>) request.getAttribute("VARIAVEIS_ABERTAS");



        AuxIndiceGerencial aux = new AuxIndiceGerencial(meta, null, vo, anterior, dataInicial, dataFinal, idEmpInicial,
                idEmpFinal, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData,variaveisCentroCusto,variaveisAbertas);
        aux.initValuesSaldoLinhas();

        // Returns the same object read from the request, not a value from the helper, so callers
        // see only what initValuesSaldoLinhas changes on that object.
        return vo;
    }

    public Object calcularExpressaoString(CoreRequestContext request) throws ExceptionService {
        String formula = (String) request.getAttribute("expressao");
        List<LinhasIndiceGerencial> linhas = (List<LinhasIndiceGerencial>) request.getAttribute("linhas");
        
        // A new AuxAvaliarExpressao per call starts its lookup counter at zero, so the limit of
        // 1000 key lookups applies per request. linha_N keys are expanded recursively from the
        // given list, counting lines from 1, and plano.conta keys become account descriptions.
        return new AuxAvaliarExpressao().calcularExpressaoString(formula, linhas);
    }
}
