/*
 * Builds a bank-movement statement report. The service method reads the report options from the
 * request context under upper-case keys and hands them to UtilityMovimentoBancario, which returns
 * the filled JasperPrint. The class holds no state, and each call is independent of the others.
 */
package selverio.service.impl.movimentobancario;

import selverio.model.vo.Empresa;

import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceMovimentoBancario extends CoreService {

    /**
     * Matches the name of the method below, so callers can name this operation by the constant.
     */
    public static final String GERAR_LISTAGEM_EXTRATO_MOVIMENTO_BANCARIO = "gerarListagemExtratoMovimentoBancario";

    public JasperPrint gerarListagemExtratoMovimentoBancario(CoreRequestContext request) throws ExceptionService {

        String contasValores = (String) request.getAttribute("CONTAS_VALORES");
        String descricaoContasValores = (String) request.getAttribute("DESCRICAO_CONTAS_VALORES");
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
        Date dataAnterior = (Date) request.getAttribute("DATA_ANTERIOR");
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
        // Unlike the other option flags, IMPRIME_CHEQUES must be stored as an Integer; a Short
        // under that key fails this cast.
        Integer imprimirCheques = (Integer) request.getAttribute("IMPRIME_CHEQUES");
        Short imprimirInativas = (Short) request.getAttribute("IMPRIME_INATIVAS");
        Short exibirObservacao = (Short) request.getAttribute("EXIBIR_OBSERVACAO");
        Short exibirLinhaTracejada = (Short) request.getAttribute("EXIBIR_LINHA_TRACEJADA");
        Short aglutinarContas = (Short) request.getAttribute("AGLUTINAR_CONTAS");
        Short dadosImpressos = (Short) request.getAttribute("DADOS_IMPRESSOS");
        Short tipoImpressao = (Short) request.getAttribute("TIPO_IMPRESSAO");
        Short agruparBordero = (Short) request.getAttribute("AGRUPAR_BORDERO");
        String fecho = (String) request.getAttribute("FECHO");
        String ordenacaoMovimentos = (String) request.getAttribute("ORDENACAO_MOVIMENTOS");

        // The utility's parameters are not in the read order: exibirLinhaTracejada comes right
        // after empresa, and fecho comes before agruparBordero. Keep both in step when either
        // signature changes.
        return UtilityMovimentoBancario.gerarExtratoMovimentoBancario(contasValores, descricaoContasValores, dataInicial, dataFinal, dataAnterior, empresa, exibirLinhaTracejada, imprimirCheques, imprimirInativas, exibirObservacao, aglutinarContas, dadosImpressos, tipoImpressao, fecho, agruparBordero, ordenacaoMovimentos);
    }
}
