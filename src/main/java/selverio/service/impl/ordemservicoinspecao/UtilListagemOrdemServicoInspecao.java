/*
 * Builds filled JasperReports prints that list OrdemServicoInspecao rows. The main path starts at
 * gerarListagemOrdemServicoInspecao, which queries rows through Hibernate and then passes them,
 * with the same filter values, to gerarJasperPrintOrdemServicoInspecao.
 * findInspecaoPorRepresentante does the query and the print in one static method, for a listing
 * grouped around the representante. Both paths turn each row into a map keyed by its HQL aliases.
 * Both write their filters into the caller's parameter map, run the report-options service on that
 * map, and fill a compiled .jasper file found under the reports root.
 */
package selverio.service.impl.ordemservicoinspecao;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state beyond constants, so one instance can be reused freely; the static method needs
 * no instance at all.
 */
class UtilListagemOrdemServicoInspecao {

    // Status da ordem de servico
    private static final Short REGULAR                  = 1;
    /**
     * These values match the literals written into the status filter in
     * pesquisarOrdemServicoInspecao, so a new status needs both a constant here and a branch
     * there.
     */
    private static final Short BLOQUEADA                = 2;
    private static final Short CANCELADA                = 3;
    
    // Opcoes de ordenacao
    private static final Short DATA_EMISSAO             = 0;
    private static final Short NUMERO_OS                = 1;
    private static final Short MAIOR_VALOR              = 2;
    private static final Short MENOR_VALOR              = 3;

    public UtilListagemOrdemServicoInspecao() {
    }

    /**
     * The filters are used first to query the rows and then again, unchanged, as report
     * parameters, so the printed filter values and the listed data come from the same input.
     * ExceptionService can only arise in the report stage, since the query method declares none.
     */
    JasperPrint gerarListagemOrdemServicoInspecao(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, 
                                                  Short filtrarCliente, Long clienteInicial, Long clienteFinal, 
                                                  Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, 
                                                  Short status, Short ordenar, 
                                                  String fecho, Nodo nodo, HashMap parametros,
                                                  Long idTipoInspecao, Short fitrarTipoInspecao) throws ExceptionService {

        List<HashMap> dados = this.pesquisarOrdemServicoInspecao(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarCliente, clienteInicial, clienteFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                status, ordenar,
                idTipoInspecao, fitrarTipoInspecao);

        return this.gerarJasperPrintOrdemServicoInspecao(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarCliente, clienteInicial, clienteFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                status, ordenar,
                fecho, nodo, parametros, dados);
    }

    /**
     * Builds the HQL from the fixed range filters plus the optional type, status and ordering
     * clauses, binds the parameters, and returns one HashMap per order.
     */
    @SuppressWarnings("unchecked")
    private List<HashMap> pesquisarOrdemServicoInspecao(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, 
                                                        Short filtrarCliente, Long clienteInicial, Long clienteFinal, 
                                                        Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, 
                                                        Short status, Short ordenar,
                                                        Long idTipoInspecao, Short fitrarTipoInspecao) {

        Session s = CoreBdUtil.getInstance().getSession();
        
        // Each range condition has the form (flag <> 1 OR range). With filtrarCliente = 0 the
        // first branch is true and the client range is ignored; with 1, only rows whose client id
        // lies in [clienteInicial, clienteFinal] pass. CAST to date drops the time, so whole days
        // at both ends are included.
        String hql =       "SELECT \t\t             o.identificador     AS ID_ORDEM_SERVICO, "
                         + "            o.dataEmissao       AS DATA_EMISSAO, "
                         + "            o.observacao        AS OBSERVACAO_OS, "
                         + "            ti.descricao        AS DESCRICAO_TIPO_INSPECAO, "
                         + "            tpr.pessoa.nome     AS CLIENTE, "
                         + "            v.placa             AS PLACA, "
                         + "            o.valor             AS VALOR_INSPECAO, "
                         + "            o.desconto          AS DESCONTO, "
                         + "            o.acrescimo         AS ACRESCIMO, "
                         + "            o.valorLiquido      AS VALOR_LIQUIDO, "
                         + "            o.status            AS STATUS, "
                         + "            o.numeroOS          AS NUMERO_OS"
                         + " FROM OrdemServicoInspecao o "
                         + " INNER JOIN o.veiculo v"
                         + " INNER JOIN o.tomadorPrestadorRps tpr"
                         + " INNER JOIN o.tipoInspecao ti"
                         +" WHERE (:filtrarDataEmissao <> 1 OR CAST(o.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal)"
                         +" AND   (:filtrarCliente  <> 1 OR o.tomadorPrestadorRps.pessoa.identificador BETWEEN :clienteInicial AND :clienteFinal)"
                         +" AND   (:filtrarEmpresa  <> 1 OR o.empresa.identificador BETWEEN :empresaInicial AND :empresaFinal)";
                         // The type filter is appended only for flag 1; the binding further down
                         // uses the same test, so the named parameter is set exactly when the
                         // query text contains it.
                         if(fitrarTipoInspecao == 1)
                         {
                             hql+=" AND ti.identificador = :idTipoInspecao"; 
                         }
                         
                         // Status 1, 2 or 3 restricts the list to that status; any other value
                         // adds no condition, and orders of every status are listed.
                         if (status == REGULAR) {
                             hql += " AND  o.status = 1";
                         } else if (status == BLOQUEADA) {
                             hql += " AND  o.status = 2";
                         } else if (status == CANCELADA) {
                             hql += " AND o.status = 3";
                         }
                         
                         
                         // Rows are always grouped by ti.descricao first and then sorted by the
                         // chosen key; for example, ordenar = 2 puts the highest valorLiquido
                         // first inside each type. A value outside 0 to 3 adds no ORDER BY.
                         if (ordenar == DATA_EMISSAO) {
                            hql += " ORDER BY ti.descricao,o.dataEmissao";
                        } else if (ordenar == NUMERO_OS) {
                            hql += " ORDER BY  ti.descricao,o.numeroOS";
                        } else if (ordenar == MAIOR_VALOR) {
                            hql += " ORDER BY ti.descricao,o.valorLiquido DESC";
                        } else if (ordenar == MENOR_VALOR) {
                            hql += " ORDER BY ti.descricao,o.valorLiquido ASC";
                        }
                         Query q = s.createQuery(hql);

        // The date, client and company parameters are bound even when their flag is off, because
        // the HQL always names them; a flag other than 1 just makes the bound range irrelevant.
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);

        q.setShort("filtrarCliente", filtrarCliente);
        q.setLong("clienteInicial", clienteInicial);
        q.setLong("clienteFinal", clienteFinal);

        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("empresaInicial", empresaInicial);
        q.setLong("empresaFinal", empresaFinal);
        if(fitrarTipoInspecao == 1)
        {
            q.setLong("idTipoInspecao", idTipoInspecao);
        }
        // Each result row becomes a Map keyed by the AS aliases, such as CLIENTE or VALOR_LIQUIDO,
        // instead of an Object array.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Copies the filters into parametros, which changes the caller's map. It then lets the
     * report-options service work on that map, with isPaisagem passed as true. Finally it fills
     * LISTAGEM_ORDEM_SERVICO_INSPECAO.jasper, using the query rows as the data source.
     */
    private JasperPrint gerarJasperPrintOrdemServicoInspecao(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, 
                                                             Short filtrarCliente, Long clienteInicial, Long clienteFinal, 
                                                             Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, 
                                                             Short status, Short ordenar, 
                                                             String fecho, Nodo nodo, HashMap parametros,
                                                             List<HashMap> dados) throws ExceptionService {

        // These puts overwrite any entries with the same keys already in the caller's map.
        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);

        parametros.put("FILTRAR_CLIENTE", filtrarCliente);
        parametros.put("CLIENTE_INICIAL", clienteInicial);
        parametros.put("CLIENTE_FINAL", clienteFinal);

        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);

        parametros.put("STATUS", status);
        parametros.put("ORDENAR", ordenar);
        
        parametros.put("FECHO", fecho);
        
        // This call gets the same map object that is later passed to the report service, so it
        // must come first for any entries it writes there to reach the report.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
                .setAttribute("params", parametros)
                .setAttribute("isPaisagem", true)
                .setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // File.separator keeps the path valid on both Windows and Unix-style systems; the root
        // folder comes from the JasperReports utility.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
                + "inspecaoveicular" + File.separator
                + "listagemordemservicoinspecao" + File.separator
                + "LISTAGEM_ORDEM_SERVICO_INSPECAO.jasper";

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);

        // The report service is dispatched by the method name getJasperPrintDataSource, and its
        // Object result is cast to JasperPrint.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }
   /**
    * Queries orders joined to their representante and to the client's contact data. It then writes
    * the filters and tipoRelatorio into params and runs the options service without an isPaisagem
    * attribute. Last, it fills LISTAGEM_INSPECAO_POR_REPRESENTANTE.jasper with the rows.
    */
   @SuppressWarnings("unchecked")
    static JasperPrint findInspecaoPorRepresentante(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal, Short tipoRelatorio, String fecho, Nodo nodo, HashMap params) throws ExceptionService{
    
        Session s = CoreBdUtil.getInstance().getSession();
        
        // Every join is inner, so an order with no representante, no client pessoa or no
        // complemento is left out. There is no ORDER BY, so rows come back in whatever order the
        // database returns.
        String query ="SELECT                                                       "+
                         "osi.identificador               AS ID_ORDEM_SERVICO,         "+
                         "osi.dataEmissao                 AS DATA_EMISSAO,             "+
                         "r.identificador                 AS ID_REPRESENTANTE,         "+
                         "p.nome                          AS NOME_REPRESENTANTE,       "+
                         "osi.identificador               AS ID_ORDEM_SERVICO,         "+
                         "osi.numeroOS                    AS NUMERO_OS,                "+
                         "v.placa                         AS PLACA,                    "+
                         "ptpr.nome                       AS CLIENTE,                  "+
                         "c.fone1                         AS TELEFONE,                 "+
                         "c.emailPrincipal                AS EMAIL                     "+
                         "FROM OrdemServicoInspecao           osi                          "+
                         "INNER JOIN osi.representante        r                            "+
                         "INNER JOIN r.pessoa                 p                            "+
                         "INNER JOIN osi.veiculo              v                            "+
                         "INNER JOIN osi.tomadorPrestadorRps  tpr                          "+
                         "INNER JOIN tpr.pessoa               ptpr                         "+
                         "INNER JOIN ptpr.complemento         c                            "+
                         "WHERE (:filtrarDataEmissao   <> 1 OR CAST(osi.dataEmissao AS date)  BETWEEN :dataEmissaoInicial   AND :dataEmissaoFinal)     "+
                         "AND   (:filtrarRepresentante <> 1 OR r.identificador                BETWEEN :representanteInicial AND :representanteFinal)";
        
        Query q = s.createQuery(query);
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        
        // Both range pairs are bound even when their flag is not 1, for the same reason as in the
        // main query: the HQL always refers to them.
        q.setShort("filtrarRepresentante", filtrarRepresentante);
        q.setLong("representanteInicial", representanteInicial);
        q.setLong("representanteFinal", representanteFinal);
        
        
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        
        List dados = q.list();
        
        params.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        params.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        params.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        
        params.put("FILTRAR_REPRESENTANTE", filtrarRepresentante);
        params.put("REPRESENTANTE_INICIAL", representanteInicial);
        params.put("REPRESENTANTE_FINAL", representanteFinal);
        
        // tipoRelatorio plays no part in the query and reaches the report only through params.
        params.put("TIPO_RELATORIO", tipoRelatorio);
        
        
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
            CoreRequestContext.newInstance().setAttribute("params",params).setAttribute("nodo", nodo)
            ,"setarParametrosRelatorio");
        
        
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
                + "inspecaoveicular" + File.separator
                + "listageminspecaoporrepresentante" + File.separator
                + "LISTAGEM_INSPECAO_POR_REPRESENTANTE.jasper";
        
        CoreRequestContext relatorio = new CoreRequestContext();
        
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", dados);
        
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
            
        return jasperPrint;
    
    }
}
