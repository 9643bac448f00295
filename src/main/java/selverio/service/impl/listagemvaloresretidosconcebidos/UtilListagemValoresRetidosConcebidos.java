/*
 * Builds a report of settled title write-offs (BaixaTitulo rows) and the values retained on them.
 * It first runs an HQL query and then fills a compiled Jasper report with the resulting rows. The
 * public entry point calls the query method and then the report method in that order, handing the
 * list of row maps from one to the other. The query text is assembled in pieces: the fixed part
 * ends with an open "AND (", gerarFiltroValor supplies the OR group and its closing parenthesis,
 * and the ORDER BY goes last. The caller's parametros map is filled with every filter and then
 * shared with the report-options service and the report service.
 */
package selverio.service.impl.listagemvaloresretidosconcebidos;

import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilListagemValoresRetidosConcebidos{

    /**
     * dataSeraImpresso, fecho, nodo and parametros play no part in the query; they only reach the
     * report step.
     */
    JasperPrint gerarListagemValoresRetidosConcebidos( Short filtrarDataLiquidacao, Date dataLiquidacaoInicial, Date dataLiquidacaoFinal, Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short tipoTitulo, Short dataSeraImpresso, Short valoresContribuicaoSocial, Short valoresDescontos, Short valoresDespBancariasPagas, Short valoresDespBancariasRecebidas, Short valoresAtMonetaria, Short valoresJuros, Short valoresPis, Short valoresCofins, Short valoresMulta, Short valoresAbatimentos, Short valoresDespesaCartorio, Short valoreIr, Short valorTaxaCartao, Short ordenacao, String fecho, Nodo nodo, HashMap parametros ) throws ExceptionService{
        List<HashMap> dados = pesquisarListagemValoresRetidosConcebidos( filtrarDataLiquidacao, dataLiquidacaoInicial, dataLiquidacaoFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoTitulo, valoresContribuicaoSocial, valoresDescontos, valoresDespBancariasPagas, valoresDespBancariasRecebidas, valoresAtMonetaria, valoresJuros, valoresPis, valoresCofins, valoresMulta, valoresAbatimentos, valoresDespesaCartorio, valoreIr, valorTaxaCartao, ordenacao );
        return gerarJasperPrintListagemValoresRetidosConcebidos( filtrarDataLiquidacao, dataLiquidacaoInicial, dataLiquidacaoFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoTitulo, dataSeraImpresso, valoresContribuicaoSocial, valoresDescontos, valoresDespBancariasPagas, valoresDespBancariasRecebidas, valoresAtMonetaria, valoresJuros, valoresPis, valoresCofins, valoresMulta, valoresAbatimentos, valoresDespesaCartorio, valoreIr, valorTaxaCartao, ordenacao, fecho, nodo, parametros, dados );
    }

    /**
     * Every Short and Long argument must be non-null, even for filters that are switched off.
     * setShort and setLong take primitives, so unboxing a null throws NullPointerException, and so
     * do the equals calls on the flags.
     */
    private List<HashMap> pesquisarListagemValoresRetidosConcebidos( Short filtrarDataLiquidacao, Date dataLiquidacaoInicial, Date dataLiquidacaoFinal, Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short tipoTitulo, Short valoresContribuicaoSocial, Short valoresDescontos, Short valoresDespBancariasPagas, Short valoresDespBancariasRecebidas, Short valoresAtMonetaria, Short valoresJuros, Short valoresPis, Short valoresCofins, Short valoresMulta, Short valoresAbatimentos, Short valoresDespesaCartorio, Short valoreIr, Short valorTaxaCartao, Short ordenacao ){
        Session session = CoreBdUtil.getInstance().getSession();
        // Each range test applies only when its flag is 1. For example, with filtrarPessoa = 0 the
        // term "0 <> 1" is true and every person passes. The LEFT JOINs keep titles that have no
        // own or third-party invoice, with null note numbers. The INNER JOINs drop write-offs with
        // no group, title, person or company. The aliases, including the spelling
        // VALOR_CONTRUICAO_SOCIAL, become the keys of each row map, so report fields must match
        // them exactly.
        String hql = 
  "SELECT DISTINCT                                                              " +
  "               g.dataLiquidacao         AS DATA_LIQUIDACAO,                  " +
  "               t.identificador          AS ID_TITULO,                        " +
  "               b.identificador          AS ID_BAIXA_TITULO,                  " +
  "               p.identificador          AS ID_PESSOA,                        " +
  "               p.nome                   AS PESSOA,                           " +
  "               np.numeroNota            AS NUMERO_NOTA_PROPRIA,              " +
  "               nt.numeroNota            AS NUMERO_NOTA_TERCEIROS,            " +
  "               t.dataEmissao            AS DATA_EMISSAO,                     " +
  "               t.dataVencimento         AS DATA_VENCIMENTO,                  " +
  "               t.dataVencimentoBase     AS DATA_VENCIMENTO_BASE,             " +
  "               t.valor                  AS VALOR_TITULO,                     " +
  "               b.vrContribSocial        AS VALOR_CONTRUICAO_SOCIAL,          " +
  "               b.vrDesconto             AS VALOR_DESCONTO,                   " +
  "               b.vrDespBancariaPaga     AS VALOR_DESP_BANCARIAS_PAGAS,       " +
  "               b.vrDespBancariaRecebida AS VALOR_DESP_BANCARIAS_RECEBIDAS,   " +
  "               b.vrAtualizacaoMonetariaRecebida AS VALOR_AT_MONETARIA_REC,   " +
  "               b.vrAtualizacaoMonetariaPaga     AS VALOR_AT_MONETARIA_PAG,   " +
  "               b.vrJuros                AS VALOR_JUROS,                      " +
  "               b.vrPis                  AS VALOR_PIS,                        " +
  "               b.vrConfins              AS VALOR_COFINS,                     " +
  "               b.vrMulta                AS VALOR_MULTA,                      " +
  "               b.vrAbatimento           AS VALOR_ABATIMENTOS,                " +
  "               b.vrDespesaCartorioPaga  AS VALOR_DESPESA_CARTORIO,           " +
  "               b.vrTaxaCartao           AS VALOR_TAXA_CARTAO,                " +
  "               b.vrIR                   AS VALOR_IR                          " +
  "  FROM         BaixaTitulo                     b   INNER JOIN b.grupoDeBaixaFormas      gbf " +
  "  INNER JOIN   gbf.grupoDeBaixa          g   INNER JOIN b.titulo                  t " +
  "  INNER JOIN   t.pessoa                  p   LEFT  JOIN t.infPagamentoNfPropria   ip " +
  "  LEFT  JOIN   ip.notaFiscalPropria      np  LEFT  JOIN t.infPagamentoNfTerceiros it " +
  "  LEFT  JOIN   it.notaFiscalTerceiros    nt  INNER JOIN t.empresa                 e " +
  " WHERE (:filtrarDataLiquidacao <> 1 OR g.dataLiquidacao BETWEEN :dataLiquidacaoInicial AND :dataLiquidacaoFinal) " +
  " AND   (:filtrarPessoa         <> 1 OR p.identificador  BETWEEN :pessoaInicial         AND :pessoaFinal        ) " +
  " AND   (:filtrarEmpresa        <> 1 OR e.identificador  BETWEEN :empresaInicial        AND :empresaFinal       ) " +
  " AND   (                               t.pagRec         =       :tipoTitulo                                    ) " +
  " AND   (";        
        // This must be appended right after the open "AND (": it supplies the closing parenthesis,
        // and leaving it out would produce unbalanced HQL.
        hql += gerarFiltroValor(valoresContribuicaoSocial, valoresDescontos, valoresDespBancariasPagas, valoresDespBancariasRecebidas, valoresAtMonetaria, valoresJuros, valoresPis, valoresCofins, valoresMulta, valoresAbatimentos, valoresDespesaCartorio, valoreIr, valorTaxaCartao);        
        // Every column used for ordering is also in the DISTINCT select list, which some databases
        // require when DISTINCT is combined with ORDER BY.
        if (ordenacao.equals((short)0)) hql += " ORDER BY b.identificador";
        else if (ordenacao.equals((short)1)) hql += " ORDER BY g.dataLiquidacao";
        else if (ordenacao.equals((short)2)) hql += " ORDER BY p.identificador";
        else if (ordenacao.equals((short)3)) hql += " ORDER BY p.nome";
        else if (ordenacao.equals((short)4)) hql += " ORDER BY t.identificador";
        else if (ordenacao.equals((short)5)) hql += " ORDER BY t.dataEmissao";
        else if (ordenacao.equals((short)6)) hql += " ORDER BY t.dataVencimento";
        else if (ordenacao.equals((short)7)) hql += " ORDER BY t.dataVencimentoBase";
        else if (ordenacao.equals((short)8)) hql += " ORDER BY t.valor";
        
        // Every named parameter in the text must be bound below, or the query fails when run.
        Query query = session.createQuery( hql );
        query.setShort( "filtrarDataLiquidacao", filtrarDataLiquidacao );
        // The date bounds are bound even when filtrarDataLiquidacao is not 1, because the
        // parameters stay in the text either way.
        query.setDate( "dataLiquidacaoInicial", dataLiquidacaoInicial );
        query.setDate( "dataLiquidacaoFinal", dataLiquidacaoFinal );
        query.setShort( "filtrarPessoa", filtrarPessoa );
        query.setLong( "pessoaInicial", pessoaInicial );
        query.setLong( "pessoaFinal", pessoaFinal );
        query.setShort( "filtrarEmpresa", filtrarEmpresa );
        query.setLong( "empresaInicial", empresaInicial  );
        query.setLong( "empresaFinal", empresaFinal  );
        query.setShort( "tipoTitulo", tipoTitulo  );
        // Turns each result row into a map from the SELECT alias to its value, for example
        // "PESSOA" to the person's name.
        query.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );        
        // The unchecked list of maps is returned as List<HashMap> and becomes the report's data.
        return query.list();
    }

    // Builds the OR list of selected value filters and closes the parenthesis opened in the query
    private String gerarFiltroValor( Short valoresContribuicaoSocial, Short valoresDescontos, Short valoresDespBancariasPagas, Short valoresDespBancariasRecebidas, Short valoresAtMonetaria, Short valoresJuros, Short valoresPis, Short valoresCofins, Short valoresMulta, Short valoresAbatimentos, Short valoresDespesaCartorio, Short valoreIr, Short valorTaxaCartao ){
        // Each flag equal to 1 adds one "column > 0" test, and the tests are joined with OR. For
        // example, juros=1 and pis=1 yield "b.vrJuros > 0 OR b.vrPis > 0)". With no flag set,
        // "1 = 1)" is returned. A null flag throws a NullPointerException on equals.
        String valores = "";
        // The tests appear in this fixed parameter order whatever the caller selects, and the OR
        // is added only once the string already holds a test.
        if (valoresContribuicaoSocial.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");   valores += "b.vrContribSocial > 0"; }
        if (valoresDescontos.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");   valores += "b.vrDesconto > 0"; }
        if (valoresDespBancariasPagas.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : ""); valores += "b.vrDespBancariaPaga > 0"; }
        if (valoresDespBancariasRecebidas.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : ""); valores += "b.vrDespBancariaRecebida > 0"; }
        // This flag tests only the received value, vrAtualizacaoMonetariaRecebida, while the query
        // also selects the paid value separately.
        if (valoresAtMonetaria.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrAtualizacaoMonetariaRecebida > 0"; }
        if (valoresJuros.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrJuros > 0"; }
        if (valoresPis.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrPis > 0"; }
        // The entity property is spelled vrConfins, matching the select list.
        if (valoresCofins.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrConfins > 0"; }
        if (valoresMulta.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrMulta > 0"; }
        if (valoresAbatimentos.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrAbatimento > 0"; }
        if (valoresDespesaCartorio.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrDespesaCartorioPaga > 0"; }
        if (valoreIr.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrIR > 0"; }
        if (valorTaxaCartao.equals((short)1)) { valores += (valores.length() > 0 ? " OR " : "");  valores += "b.vrTaxaCartao > 0"; }
        // The "1 = 1" keeps the AND group valid when no value flag is chosen, so every row that
        // passes the other filters is listed.
        return (valores.length() > 0 ? valores : "1 = 1") + ")";
    }

    /**
     * Copies the filters into the report parameters, lets the report-options service prepare them,
     * and fills the compiled report with the query rows.
     */
    private JasperPrint gerarJasperPrintListagemValoresRetidosConcebidos( Short filtrarDataLiquidacao, Date dataLiquidacaoInicial, Date dataLiquidacaoFinal, Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short tipoTitulo, Short dataSeraImpresso, Short valoresContribuicaoSocial, Short valoresDescontos, Short valoresDespBancariasPagas, Short valoresDespBancariasRecebidas, Short valoresAtMonetaria, Short valoresJuros, Short valoresPis, Short valoresCofins, Short valoresMulta, Short valoresAbatimentos, Short valoresDespesaCartorio, Short valoreIr, Short valorTaxaCartao, Short ordenacao, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados ) throws ExceptionService{
        // These keys are the same ones the service read from the request, and put overwrites any
        // value already stored under them.
        parametros.put( "FILTRAR_DATA_LIQUIDACAO", filtrarDataLiquidacao );
        parametros.put( "DATA_LIQUIDACAO_INICIAL", dataLiquidacaoInicial );
        parametros.put( "DATA_LIQUIDACAO_FINAL", dataLiquidacaoFinal );
        parametros.put( "FILTRAR_PESSOA", filtrarPessoa );
        parametros.put( "PESSOA_INICIAL", pessoaInicial );
        parametros.put( "PESSOA_FINAL", pessoaFinal );
        parametros.put( "FILTRAR_EMPRESA", filtrarEmpresa );
        parametros.put( "EMPRESA_INICIAL", empresaInicial );
        parametros.put( "EMPRESA_FINAL", empresaFinal );
        parametros.put( "TIPO_TITULO", tipoTitulo );
        parametros.put( "DATA_SERA_IMPRESSO", dataSeraImpresso );
        parametros.put( "VALORES_CONTRIBUICAO_SOCIAL", valoresContribuicaoSocial );
        parametros.put( "VALORES_DESCONTOS", valoresDescontos );
        parametros.put( "VALORES_DESP_BANCARIAS_PAGAS", valoresDespBancariasPagas );
        parametros.put( "VALORES_DESP_BANCARIAS_RECEBIDAS", valoresDespBancariasRecebidas );
        parametros.put( "VALORES_AT_MONETARIA", valoresAtMonetaria );
        parametros.put( "VALORES_JUROS", valoresJuros );
        parametros.put( "VALORES_PIS", valoresPis );
        parametros.put( "VALORES_COFINS", valoresCofins );
        parametros.put( "VALORES_MULTA", valoresMulta );
        parametros.put( "VALORES_ABATIMENTOS", valoresAbatimentos );
        parametros.put( "VALORES_DESPESA_CARTORIO", valoresDespesaCartorio );
        parametros.put( "VALOR_IR", valoreIr );
        parametros.put( "VALOR_TAXA_CARTAO", valorTaxaCartao );
        parametros.put( "ORDENACAO", ordenacao );
        parametros.put( "FECHO", fecho );
        // Runs the "setarParametrosRelatorio" action with the shared map, landscape set to true
        // and the nodo. This happens before the report context is built, so the map it receives is
        // the one later handed to the report.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute( CoreRequestContext.newInstance().setAttribute( "params", parametros ).setAttribute( "isPaisagem", true ).setAttribute( "nodo", nodo ), "setarParametrosRelatorio" );
        // With "/" as the separator, this gives <report
        // root>/financeiro/listagemvaloresretidosconcebidos/LISTAGEM_VALORES_RETIDOS_CONCEBIDOS.jasper.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "financeiro" + File.separator + "listagemvaloresretidosconcebidos" + File.separator + "LISTAGEM_VALORES_RETIDOS_CONCEBIDOS"+ ".jasper";
        CoreRequestContext reportContext = new CoreRequestContext();
        reportContext.setAttribute( "path", path );
        reportContext.setAttribute( "parametros", parametros );
        // The report reads its rows from this list of alias-keyed maps produced by the query.
        reportContext.setAttribute( "dados", dados );
        // The cast assumes the "getJasperPrintDataSource" action returns a JasperPrint.
        return  (JasperPrint) CoreServiceFactory.getCoreReportService().execute( reportContext, "getJasperPrintDataSource" );
    }
  
}
