/*
 * Builds the route-collection listing report. It first runs one HQL query for equipment and linked
 * asset pairs under optional id ranges, then attaches to each row the latest readings per active
 * control-point type, for the equipment and for the linked asset. Next it copies the filters into
 * the report parameter map and lets the report-options service add its parameters for the node.
 * Finally it fills the compiled LISTAGEM_ROTA_COLETA.jasper with the enriched rows.
 */
package selverio.service.impl.coleta;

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

public class UtilColeta {

    /**
     * Each filtrar flag enables its range only when equal to 1. The nine filter values are unboxed
     * into setShort/setLong, which take primitives, so all nine must be non-null even when a range
     * is switched off. defaultParams is modified in place.
     */
    static JasperPrint gerarListagemRotaColeta(
            Short filtrarAtivo,
            Long ativoInicial,
            Long ativoFinal,
            Short filtrarEmpresa,
            Long empresaInicial,
            Long empresaFinal,
            Short filtrarLocalizacaoAtivo,
            Long localizacaoAtivoInicial,
            Long localizacaoAtivoFinal,
            String fecho,
            HashMap defaultParams,

            Nodo nodo
    )
            throws ExceptionService{

        // The inner join drops equipment with no linked ativos and yields one row per equipment
        // and linked asset pair. Each WHERE clause is true outright when its flag is not 1.
        // Otherwise BETWEEN is inclusive: filtrarAtivo=1 with bounds 10 and 20 keeps
        // identificadores 10 through 20.
        String queryAtivos =
                "SELECT distinct a.identificador AS ID_ATIVO," +
                "              a.codigo        AS COD_ATIVO," +
                "              a.nome          AS ATIVO," +
                "              a2.identificador AS ID_SUB," +
                "              a2.codigo        AS COD_SUB," +
                "              a2.nome          AS SUB" +
                " FROM Equipamento a" +
                " INNER JOIN a.ativos a2" +
                " WHERE (:filtrarAtivo             <> 1 OR a.identificador                  BETWEEN :ativoInicial             AND :ativoFinal            )" +
                " AND   (:filtrarEmpresa           <> 1 OR a.empresa.identificador          BETWEEN :empresaInicial           AND :empresaFinal          )" +
                " AND   (:filtrarLocalizacaoAtivo  <> 1 OR a.localizacaoAtivo.identificador BETWEEN :localizacaoAtivoInicial  AND :localizacaoAtivoFinal )" +
                " ORDER BY a.identificador";
        
        //- PARAMETROS -----
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(queryAtivos);
        query.setShort("filtrarAtivo", filtrarAtivo);
        query.setLong("ativoInicial", ativoInicial);
        query.setLong("ativoFinal", ativoFinal);
        query.setShort("filtrarEmpresa", filtrarEmpresa);
        query.setLong("empresaInicial", empresaInicial);
        query.setLong("empresaFinal", empresaFinal);
        query.setLong("filtrarLocalizacaoAtivo", filtrarLocalizacaoAtivo);
        query.setLong("localizacaoAtivoInicial", localizacaoAtivoInicial);
        query.setLong("localizacaoAtivoFinal", localizacaoAtivoFinal);
        // Turns each result row into a map keyed by the SELECT aliases, which is how ID_ATIVO and
        // ID_SUB are read below and the form the report receives.
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ativos = query.list();
        // Runs one or two extra queries per row and stores their results in the row map itself, so
        // the same list later becomes the report data.
        for(HashMap ativo: ativos){
            Long idAtivo = (Long) ativo.get("ID_ATIVO");
            // Ultima coleta de cada tipo de ponto de controle ativo do equipamento
            String queryColetas =
                    "SELECT c.numeroColeta                    AS NUMERO_COLETA," +
                    "              c.valorColeta                     AS VALOR_COLETA," +
                    "              c.valorAcumulado                  AS VALOR_ACUMULADO," +
                    "              c.tipoPontoControle.identificador AS ID_TIPO_PONTO_CONTROLE," +
                    "              c.tipoPontoControle.descricao     AS TIPO_PONTO_CONTROLE," +
                    "              c.descricao                       AS DESCRICAO" +
                    " FROM Coleta c" +
                    " WHERE c.ativo.identificador = :idAtivo" +
                    " AND c.tipoPontoControle.identificador IN (" +
                    " SELECT t.tipoPontoControle.identificador" +
                    " FROM TipoPontoControleAtivo t" +
                    " WHERE t.ativo = 1 AND t.equipamento.identificador = :idAtivo" +
                    " )" +
                    " AND c.numeroColeta = (" +
                    " SELECT MAX(c2.numeroColeta)" +
                    " FROM Coleta c2" +
                    " WHERE c2.tipoPontoControle.identificador = c.tipoPontoControle.identificador" +
                    " AND c2.ativo.identificador = :idAtivo) ";

            // For the given id, the query keeps readings whose control-point type is marked active
            // for that id as equipment, and only the highest numeroColeta per type. Two readings
            // sharing that maximum both come back. The same :idAtivo feeds all three conditions.
            session = CoreBdUtil.getInstance().getSession();
            query = session.createQuery(queryColetas);
            query.setLong("idAtivo", idAtivo);
            query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ativo.put("COLETAS", query.list());

            // COLETAS_SUB is added only when the row has a linked asset id, so the report sees
            // rows without that key when ID_SUB is null.
            Long idSub = (Long) ativo.get("ID_SUB");
            if(idSub != null){
                session = CoreBdUtil.getInstance().getSession();
                query = session.createQuery(queryColetas);
                query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                query.setLong("idAtivo", idSub);
                ativo.put("COLETAS_SUB", query.list());
            }

        }

        // Copies the filter values into the shared parameter map so the report can show them; keys
        // already present in the caller's map are overwritten.
        defaultParams.put("FILTRAR_ATIVO", filtrarAtivo);
        defaultParams.put("ATIVO_INICIAL", ativoInicial);
        defaultParams.put("ATIVO_FINAL", ativoFinal);
        defaultParams.put("FILTRAR_EMPRESA", filtrarEmpresa);
        defaultParams.put("EMPRESA_INICIAL", empresaInicial);
        defaultParams.put("EMPRESA_FINAL", empresaFinal);
        defaultParams.put("FILTRAR_LOCALIZACAO_ATIVO", filtrarLocalizacaoAtivo);
        defaultParams.put("LOCALIZACAO_ATIVO_INICIAL", localizacaoAtivoInicial);
        defaultParams.put("LOCALIZACAO_ATIVO_FINAL", localizacaoAtivoFinal);

        // Called by operation name with the same map instance and the node. It runs after the
        // filter keys are added and before the map reaches the report service, so anything it puts
        // in the map goes into the report.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", defaultParams).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // For example, a reports root of "/r" on a system using "/" gives
        // "/r/manutencequipamentos/coleta/LISTAGEM_ROTA_COLETA.jasper".
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "manutencequipamentos" +File.separator + "coleta" +File.separator + "LISTAGEM_ROTA_COLETA.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", defaultParams);
        relatorio.setAttribute("dados", ativos);

        // The row maps are passed as the data source under "dados", and the service result is cast
        // to JasperPrint.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;

    }

}
