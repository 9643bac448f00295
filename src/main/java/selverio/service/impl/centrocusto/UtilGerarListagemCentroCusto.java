/*
 * Builds the cost-centre listing report. The caller's parameter map gets the FECHO value, a native
 * SQL query reads the centres in the requested code range, the report-options service runs on that
 * same map, and the core report service fills the compiled listing template with the rows and
 * parameters. The query is built from a fixed select, then an optional code-mask filter chosen by
 * grauCentro, then the range condition, then an ORDER BY chosen by grauCentro and ordem.
 */
package selverio.service.impl.centrocusto;

import selverio.model.vo.Nodo;

import java.io.File;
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

public class UtilGerarListagemCentroCusto {

    /**
     * The caller's map is changed in place, so params must not be null. This same instance goes to
     * the options service and to the report.
     */
    JasperPrint gerarListagemCentroCusto(Integer grauCentro, Integer ordem, String centroInicial, String centroFinal, String fecho, HashMap params, Nodo nodo) throws ExceptionService {
        JasperPrint jasperPrint = null;
        params.put("FECHO", fecho);
        List centros = getPlanoContasParaListagem(grauCentro, ordem, centroInicial, centroFinal);
        CoreRequestContext relatorio = new CoreRequestContext();
        // Runs before the report is built and on the same params instance, so values it places in
        // the map reach the report's parameters.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        relatorio.setAttribute("path", getPath());
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", centros);
        // The report service gets the template path, the parameter map and the list of row maps as
        // its data source.
        jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private List getPlanoContasParaListagem(Integer grauCentro, Integer ordem, String centroInicial, String centroFinal) {
        Query q;
        // Padrao: Todos os dados
        String orderBy = " c.codigo";
        String defaultQuery = "select cast(c.id_centro_custo as bigint) AS IDENTIFICADOR, " + 
                              "                  c.codigo           AS CODIGO, " + 
                "                  c.nome             AS NOME, " + 
                              "                  c.marca            AS MARCA " + 
                              "FROM centro_custo c " + 
                              "WHERE";

        // The switch unboxes its value, so a null grauCentro throws NullPointerException. Values
        // other than 1, 2 and 3 add no filter and keep the ordering by code.
        switch (grauCentro) {
            case 1:
                // LIKE without wildcards needs an exact match, so level 1 keeps codes whose text
                // from position 4 on is exactly six zeros. For example, '001000000' yields
                // '000000' and passes, while '001002000' does not.
                defaultQuery += " substring(c.codigo from 4 for 9)  like '000000' AND ";
                break;
            case 2:
                // Level 2 applies the same test from position 7. For example, '001002000' yields
                // '000' and passes.
                defaultQuery += " substring(c.codigo from 7 for 9)  like '000' AND ";
                break;
            // Level 3 adds no filter. An ordem of 1 sorts by name then marca, any other value
            // sorts by code, and a null ordem throws on unboxing.
            case 3: {
                switch (ordem) {
                    case 1:
                        orderBy = " c.nome, c.marca ";
                        break;
                    default:
                        orderBy = " c.codigo ";
                        break;
                }
                break;
            }
        }
        // Each branch leaves the text ending either right after WHERE or with AND, so this range
        // condition always completes the clause. BETWEEN includes both bounds.
        defaultQuery += " c.codigo BETWEEN :centroCustoInicial AND :centroCustoFinal " + 
                        " order by " + orderBy;
        Session s = CoreBdUtil.getInstance().getSession();
        q = s.createSQLQuery(defaultQuery);
        // Each row comes back as a Map keyed by the column aliases, and this is the shape handed
        // to the report as data.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setString("centroCustoInicial", centroInicial);
        q.setString("centroCustoFinal", centroFinal);
        return q.list();
    }

    private String getPath() {
        // Resolves to the reports base path followed by list, the platform file separator and the
        // template file name.
        return CoreUtilityFactory.getUtilityJasperReports().getPathReports() + "list" + File.separator + "LISTAGEM_CENTRO_CUSTO.jasper";
    }
}
