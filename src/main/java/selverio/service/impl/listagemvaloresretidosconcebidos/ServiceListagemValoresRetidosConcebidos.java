/*
 * Reads the listing's filters and options from a CoreRequestContext under fixed attribute keys and
 * casts each one to its expected type. It hands them all to UtilListagemValoresRetidosConcebidos
 * and returns the JasperPrint that class builds. The only state involved is the request context,
 * which this class reads, and the PARAMETROS map, which is passed on and filled in further down.
 */
package selverio.service.impl.listagemvaloresretidosconcebidos;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemValoresRetidosConcebidos extends CoreService{
    
    /**
     * Holds exactly the text of the method name gerarListagemValoresRetidosConcebidos, so the
     * method can be referred to by that name as a string.
     */
    public static final String GERAR_LISTAGEM_VALORES_RETIDOS_CONCEBIDOS = "gerarListagemValoresRetidosConcebidos";

    /**
     * Each cast throws ClassCastException if the attribute holds a different type, so callers must
     * store Short flags, Long ids and Date bounds.
     */
    public JasperPrint gerarListagemValoresRetidosConcebidos( CoreRequestContext requestContext ) throws ExceptionService{
        Short filtrarDataLiquidacao = (Short) requestContext.getAttribute( "FILTRAR_DATA_LIQUIDACAO" );
        Date dataLiquidacaoInicial = (Date) requestContext.getAttribute( "DATA_LIQUIDACAO_INICIAL" );
        Date dataLiquidacaoFinal = (Date) requestContext.getAttribute( "DATA_LIQUIDACAO_FINAL" );
        Short filtrarPessoa = (Short) requestContext.getAttribute( "FILTRAR_PESSOA" );
        Long pessoaInicial = (Long) requestContext.getAttribute( "PESSOA_INICIAL" );
        Long pessoaFinal = (Long) requestContext.getAttribute( "PESSOA_FINAL" );
        Short filtrarEmpresa = (Short) requestContext.getAttribute( "FILTRAR_EMPRESA" );
        Long empresaInicial = (Long) requestContext.getAttribute( "EMPRESA_INICIAL" );
        Long empresaFinal = (Long) requestContext.getAttribute( "EMPRESA_FINAL" );
        // Compared directly against t.pagRec in the query, with no on/off flag, so this value
        // always restricts the listing.
        Short tipoTitulo = (Short) requestContext.getAttribute( "TIPO_TITULO" );
        Short dataSeraImpresso = (Short) requestContext.getAttribute( "DATA_SERA_IMPRESSO" );
        // Values 0 to 8 choose the ORDER BY column in the query; any other value leaves the rows
        // unordered.
        Short ordenacao = (Short) requestContext.getAttribute( "ORDENACAO" );
        Short valoresContribuicaoSocial = (Short) requestContext.getAttribute( "VALORES_CONTRIBUICAO_SOCIAL" );
        Short valoresDescontos = (Short) requestContext.getAttribute( "VALORES_DESCONTOS" );
        Short valoresDespBancariasPagas = (Short) requestContext.getAttribute( "VALORES_DESP_BANCARIAS_PAGAS" );
        Short valoresDespBancariasRecebidas = (Short) requestContext.getAttribute( "VALORES_DESP_BANCARIAS_RECEBIDAS" );
        Short valoresAtMonetaria = (Short) requestContext.getAttribute( "VALORES_AT_MONETARIA" );
        Short valoresJuros = (Short) requestContext.getAttribute( "VALORES_JUROS" );
        Short valoresPis = (Short) requestContext.getAttribute( "VALORES_PIS" );
        Short valoresCofins = (Short) requestContext.getAttribute( "VALORES_COFINS" );
        Short valoresMulta = (Short) requestContext.getAttribute( "VALORES_MULTA" );
        Short valoresAbatimentos = (Short) requestContext.getAttribute( "VALORES_ABATIMENTOS" );
        Short valoresDespesaCartorio = (Short) requestContext.getAttribute( "VALORES_DESPESA_CARTORIO" );
        // The key is singular, VALOR_IR, unlike the plural VALORES_ keys around it; the report
        // parameter is written back under the same key.
        Short valoreIr = (Short) requestContext.getAttribute( "VALOR_IR" );
        Short valorTaxaCartao = (Short) requestContext.getAttribute( "VALOR_TAXA_CARTAO" );
        String fecho = (String) requestContext.getAttribute( "FECHO" );
        Nodo nodo = (Nodo) requestContext.getAttribute( "NODO" );
        // This map belongs to the caller and is filled in place with every filter value before the
        // report is built.
        HashMap parametros = (HashMap) requestContext.getAttribute( "PARAMETROS" );
        // The argument order differs from the order the attributes are read: ordenacao goes after
        // valorTaxaCartao and before fecho. Any change to the helper's signature has to keep these
        // two lists aligned.
        return new UtilListagemValoresRetidosConcebidos().gerarListagemValoresRetidosConcebidos( filtrarDataLiquidacao, dataLiquidacaoInicial, dataLiquidacaoFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoTitulo, dataSeraImpresso, valoresContribuicaoSocial, valoresDescontos, valoresDespBancariasPagas, valoresDespBancariasRecebidas, valoresAtMonetaria, valoresJuros, valoresPis, valoresCofins, valoresMulta, valoresAbatimentos, valoresDespesaCartorio, valoreIr, valorTaxaCartao, ordenacao, fecho, nodo, parametros );
    }
}
