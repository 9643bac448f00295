/*
 * Builds the CTe listing grouped by city, in two steps that must run in this order. pesquisarCte
 * assembles an HQL query over Cte, adding range filters switched by flags, a CIDADE column chosen
 * by the break code, and a sort order, and returns each row as a map keyed by alias.
 * gerarJasperPrintCtePorCidade then writes the filter values into the caller's parameter map, runs
 * the report-options service on that same map, and fills LISTAGEM_CTE_POR_CIDADE.jasper with the
 * rows. The only thing the two steps share is the parametros map, which is changed in place.
 */
package selverio.service.impl.listagemcteporcidade;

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

class UtilListagemCtePorCidade {
    
    /**
     * These codes are compared to the caller's values with equals, which compares Short values.
     * The comparison works for any Short instance, whether autoboxed, cached or constructed.
     */
    private static final Short QUEBRA_CIDADE_TOMADOR_SERVICO = 0;
    private static final Short QUEBRA_CIDADE_REMETENTE = 1;
    private static final Short QUEBRA_CIDADE_DESTINATARIO = 2;
    /**
     * Sort codes form a separate code space from the break codes above, so 0 means CTe number here
     * but tomador city there.
     */
    private static final Short NUMERO_CTE = 0;
    private static final Short DATA_EMISSAO = 1;

    /**
     * Runs the query first, then hands both the filter values and the fetched rows to the report
     * step. ordenacao only affects the query and is not passed on to the report parameters.
     */
    JasperPrint gerarListagemCtePorCidade(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short filtrarCidadeTomadorServico, Long cidadeTomadorServicoInicial, Long cidadeTomadorServicoFinal,
            Short filtrarCidadeRemetente, Long cidadeRemetenteInicial, Long cidadeRemetenteFinal, 
            Short filtrarCidadeDestinatario, Long cidadeDestinatarioInicial, Long cidadeDestinatarioFinal,
            Short quebraCidade, Short ordenacao, 
            String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {

        List<HashMap> dados = pesquisarCte(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarCidadeTomadorServico, cidadeTomadorServicoInicial, cidadeTomadorServicoFinal,
                filtrarCidadeRemetente, cidadeRemetenteInicial, cidadeRemetenteFinal,
                filtrarCidadeDestinatario, cidadeDestinatarioInicial, cidadeDestinatarioFinal,
                quebraCidade, ordenacao);

        return gerarJasperPrintCtePorCidade(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarCidadeTomadorServico, cidadeTomadorServicoInicial, cidadeTomadorServicoFinal,
                filtrarCidadeRemetente, cidadeRemetenteInicial, cidadeRemetenteFinal,
                filtrarCidadeDestinatario, cidadeDestinatarioInicial, cidadeDestinatarioFinal,
                quebraCidade, fecho, nodo, parametros, dados);
    }

    /**
     * Every Short and Long argument is unboxed by setShort/setLong, so a null in any of them
     * throws NullPointerException, whether or not its filter is enabled.
     */
    private List<HashMap> pesquisarCte(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short filtrarCidadeTomadorServico, Long cidadeTomadorServicoInicial, Long cidadeTomadorServicoFinal,
            Short filtrarCidadeRemetente, Long cidadeRemetenteInicial, Long cidadeRemetenteFinal,
            Short filtrarCidadeDestinatario, Long cidadeDestinatarioInicial, Long cidadeDestinatarioFinal,
            Short quebraCidade, Short ordenacao) {
        
        // The session comes from the shared CoreBdUtil instance and is not closed by this method.
        Session session = CoreBdUtil.getInstance().getSession();

        // Aliases become the map keys in each result row (ID_EMPRESA, EMPRESA, NUMERO, and so on),
        // so the report's field names must match them exactly.
        String hql = "SELECT c.empresa.identificador AS ID_EMPRESA, c.empresa.pessoa.nome AS EMPRESA, c.numero AS NUMERO, c.dataEmissao AS DATA_EMISSAO,"
                + " c.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.nome AS REMETENTE, c.remetenteDestinatario.pessoaDestinatario.pessoaTransporte.pessoa.nome AS DESTINATARIO,"
                + " c.cteVlrImpostos.vrPrestacao AS VALOR_PRESTACAO, c.cteVlrImpostos.vrIcms AS VALOR_ICMS";

        // Break code 0, 1 or 2 picks which party's city is exposed as CIDADE. Any other value adds
        // no CIDADE key to the rows.
        if (QUEBRA_CIDADE_TOMADOR_SERVICO.equals(quebraCidade)) {
            hql += ", c.clienteTomador.endereco.cidade.descricao AS CIDADE";
        } else if (QUEBRA_CIDADE_REMETENTE.equals(quebraCidade)) {
            hql += ", c.remetenteDestinatario.pessoaRemetente.endereco.cidade.descricao AS CIDADE";
        } else if (QUEBRA_CIDADE_DESTINATARIO.equals(quebraCidade)) {
            hql += ", c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.descricao AS CIDADE";
        }

        // A flag equal to 1 enables its range; any other value makes "<> 1" true, so the range is
        // ignored. Example: filtrarEmpresa=1 with range 3..7 keeps companies 3 through 7
        // inclusive, while filtrarEmpresa=0 keeps all of them. Only rows with cteInfo.status 100
        // are ever selected. CAST to date drops the time, so a CTe issued at 18:00 on the final
        // date still falls inside BETWEEN.
        hql += " FROM Cte c WHERE c.cteInfo.status = 100 AND"
                + " (:filtrarDataEmissao <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) AND"
                + " (:filtrarEmpresa <> 1 OR c.empresa.identificador BETWEEN :empresaInicial and :empresaFinal) AND"
                + " (:filtrarCidadeTomadorServico <> 1 OR c.clienteTomador.endereco.cidade.identificador BETWEEN :cidadeTomadorServicoInicial AND :cidadeTomadorServicoFinal) AND"
                + " (:filtrarCidadeRemetente <> 1 OR c.remetenteDestinatario.pessoaRemetente.endereco.cidade.identificador BETWEEN :cidadeRemetenteInicial AND :cidadeRemetenteFinal) AND"
                + " (:filtrarCidadeDestinatario <> 1 OR c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.identificador BETWEEN :cidadeDestinatarioInicial AND :cidadeDestinatarioFinal) ORDER BY c.empresa.identificador,";
        
        // The city used in ORDER BY mirrors the CIDADE column chosen above. Rows therefore come
        // out sorted by company, then city, so each company's cities appear as contiguous blocks.
        if (QUEBRA_CIDADE_TOMADOR_SERVICO.equals(quebraCidade)) {
            hql += " c.clienteTomador.endereco.cidade.descricao,";
        } else if (QUEBRA_CIDADE_REMETENTE.equals(quebraCidade)) {
            hql += " c.remetenteDestinatario.pessoaRemetente.endereco.cidade.descricao,";
        } else if (QUEBRA_CIDADE_DESTINATARIO.equals(quebraCidade)) {
            hql += " c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.descricao,";
        }
        
        // Within each company/city block, rows are ordered by CTe number for code 0 or by emission
        // date for code 1.
        if (NUMERO_CTE.equals(ordenacao)) {
            hql += " c.numero";
        } else if (DATA_EMISSAO.equals(ordenacao)) {
            hql += " c.dataEmissao";
        }

        Query query = session.createQuery(hql);
        // Parameter names must match the :placeholders in the HQL; every placeholder is bound even
        // when its filter is off, because the query text always contains it.
        query.setShort("filtrarDataEmissao", filtrarDataEmissao);
        query.setDate("dataEmissaoInicial", dataEmissaoInicial);
        query.setDate("dataEmissaoFinal", dataEmissaoFinal);
        query.setShort("filtrarEmpresa", filtrarEmpresa);
        query.setLong("empresaInicial", empresaInicial);
        query.setLong("empresaFinal", empresaFinal);
        query.setShort("filtrarCidadeTomadorServico", filtrarCidadeTomadorServico);
        query.setLong("cidadeTomadorServicoInicial", cidadeTomadorServicoInicial);
        query.setLong("cidadeTomadorServicoFinal", cidadeTomadorServicoFinal);
        query.setShort("filtrarCidadeRemetente", filtrarCidadeRemetente);
        query.setLong("cidadeRemetenteInicial", cidadeRemetenteInicial);
        query.setLong("cidadeRemetenteFinal", cidadeRemetenteFinal);
        query.setShort("filtrarCidadeDestinatario", filtrarCidadeDestinatario);
        query.setLong("cidadeDestinatarioInicial", cidadeDestinatarioInicial);
        query.setLong("cidadeDestinatarioFinal", cidadeDestinatarioFinal);
        // Makes each row a Map from alias to value instead of an Object[], which is what the
        // report data source is given.
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return query.list();
    }

    /**
     * Writes into the caller's parametros map, so that map must be non-null, and the caller sees
     * these entries afterwards.
     */
    private JasperPrint gerarJasperPrintCtePorCidade(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short filtrarCidadeTomadorServico, Long cidadeTomadorServicoInicial, Long cidadeTomadorServicoFinal,
            Short filtrarCidadeRemetente, Long cidadeRemetenteInicial, Long cidadeRemetenteFinal,
            Short filtrarCidadeDestinatario, Long cidadeDestinatarioInicial, Long cidadeDestinatarioFinal,
            Short quebraCidade,
            String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {

        // Copies every filter value and the break code into the report parameters, presumably for
        // display; existing entries with the same keys are overwritten.
        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("FILTRAR_CIDADE_TOMADOR_SERVICO", filtrarCidadeTomadorServico);
        parametros.put("CIDADE_TOMADOR_SERVICO_INICIAL", cidadeTomadorServicoInicial);
        parametros.put("CIDADE_TOMADOR_SERVICO_FINAL", cidadeTomadorServicoFinal);
        parametros.put("FILTRAR_CIDADE_REMETENTE", filtrarCidadeRemetente);
        parametros.put("CIDADE_REMETENTE_INICIAL", cidadeRemetenteInicial);
        parametros.put("CIDADE_REMETENTE_FINAL", cidadeRemetenteFinal);
        parametros.put("FILTRAR_CIDADE_DESTINATARIO", filtrarCidadeDestinatario);
        parametros.put("CIDADE_DESTINATARIO_INICIAL", cidadeDestinatarioInicial);
        parametros.put("CIDADE_DESTINATARIO_FINAL", cidadeDestinatarioFinal);
        parametros.put("QUEBRA_CIDADE", quebraCidade);
        parametros.put("FECHO", fecho);

        // The options service receives the same map instance with portrait layout (isPaisagem
        // false) and the nodo. It must run before the map is passed to the report service so that
        // anything it sets is present when the report is filled.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance().setAttribute("params", parametros)
                        .setAttribute("isPaisagem", false)
                        .setAttribute("nodo", nodo),
                "setarParametrosRelatorio"
        );

        // Example result:
        // <reportsPath>/transportador/relatorios/listagemcteporcidade/LISTAGEM_CTE_POR_CIDADE.jasper,
        // built with the platform's File.separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() 
                + File.separator + "transportador" 
                + File.separator + "relatorios" 
                + File.separator + "listagemcteporcidade" + File.separator + "LISTAGEM_CTE_POR_CIDADE.jasper";

        CoreRequestContext requestContext = new CoreRequestContext();
        requestContext.setAttribute("path", path);
        requestContext.setAttribute("parametros", parametros);
        requestContext.setAttribute("dados", dados);

        // The report service is given the compiled report path, the parameter map and the query
        // rows; its result is cast to JasperPrint.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(requestContext, "getJasperPrintDataSource");
    }
}
