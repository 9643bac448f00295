/*
 * Builds the assistance-by-diagnosis-type report. filtrarDados runs a Hibernate Criteria query
 * over diagnosis records joined to their service order, product and diagnosis items, returning one
 * map per row. putTotais then writes counts and shares into each row map. gerarRelatorio puts the
 * filters into the parameter map, lets the report-options service adjust it, and has the core
 * report service fill a fixed .jasper file with the rows; putTotais must run before that hand-over
 * because the totals live in the rows themselves.
 */
package selverio.service.impl.diagnosticoos;

import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilListagemAssistenciaTipoDiagnostico {

    /**
     * Each filter arrives as a flag plus lower and upper bounds. In filtrarDados the flag decides
     * whether the bounds are applied, while all values, used or not, are copied into the report
     * parameters.
     */
    Object gerarRelatorio(Short filtrarData, Date dataDiagInicial, Date dataDiagFinal, Short filtrarDataCadastro, Date dataCadInicial, Date dataCadFinal, Short filtrarDataPrevIn, Date dataPrevInInicial, Date dataPrevInFinal, Short filtrarDataPrevFech, Date dataPrevFechInicial, Date dataPrevFechFinal, Short filtrarDataFech, Date dataFechInicial, Date dataFechFinal, Short filtrarTipoDiag, Long idTipoDiagInicial, Long idTipoDiagFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal, Nodo nodo, HashMap h) throws ExceptionService {

        List data = filtrarDados(filtrarData, dataDiagInicial, dataDiagFinal, filtrarDataCadastro, dataCadInicial, dataCadFinal, filtrarDataPrevIn, dataPrevInInicial, dataPrevInFinal, filtrarDataPrevFech, dataPrevFechInicial, dataPrevFechFinal, filtrarDataFech, dataFechInicial, dataFechFinal, filtrarTipoDiag, idTipoDiagInicial, idTipoDiagFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal);

        putTotais(data);

        // Writes into the caller's map, so the filter values become report parameters under the
        // same keys the request used.
        h.put("FILTRAR_DATA", filtrarData);
        h.put("DATA_DIAGNOSTICO_INICIAL", dataDiagInicial);
        h.put("DATA_DIAGNOSTICO_FINAL", dataDiagFinal);
        h.put("FILTRAR_DATA_CADASTRO", filtrarDataCadastro);
        h.put("DATA_CADASTRO_INICIAL", dataCadInicial);
        h.put("DATA_CADASTRO_FINAL", dataCadFinal);
        h.put("FILTRAR_DATA_PREV_INICIO", filtrarDataPrevIn);
        h.put("DATA_PREV_INICIO_INICIAL", dataPrevInInicial);
        h.put("DATA_PREV_INICIO_FINAL", dataPrevInFinal);
        h.put("FILTRAR_DATA_PREV_FECH", filtrarDataPrevFech);
        h.put("DATA_PREV_FECH_INICIAL", dataPrevFechInicial);
        h.put("DATA_PREV_FECH_FINAL", dataPrevFechFinal);
        h.put("FILTRAR_DATA_FECH", filtrarDataFech);
        h.put("DATA_FECH_INICIAL", dataFechInicial);
        h.put("DATA_FECH_FINAL", dataFechFinal);
        h.put("FILTRAR_TIPO_DIAGNOSTICO", filtrarTipoDiag);
        h.put("ID_TIPO_DIAGNOSTICO_INICIAL", idTipoDiagInicial);
        h.put("ID_TIPO_DIAGNOSTICO_FINAL", idTipoDiagFinal);
        h.put("FILTRAR_ESPECIE", filtrarEspecie);
        h.put("ID_ESPECIE_INICIAL", idEspecieInicial);
        h.put("ID_ESPECIE_FINAL", idEspecieFinal);
        h.put("FILTRAR_SUBESPECIE", filtrarSubEspecie);
        h.put("ID_SUBESPECIE_INICIAL", idSubEspecieInicial);
        h.put("ID_SUBESPECIE_FINAL", idSubEspecieFinal);

        // The returned map replaces h, so the report receives whatever setarParametrosRelatorio
        // gives back for this Nodo, not necessarily the object filled above.
        h = (HashMap) CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", h).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // File.separator keeps the fixed folder chain valid on any platform; moving the compiled
        // report means changing this path.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + "manufatura" + File.separator +
                "sobencomenda" + File.separator +
                "assistenciatecnica" + File.separator +
                "relatorios" + File.separator +
                "listagemassistenciaportipodiagnostico" + File.separator +
                "LISTAGEM_ASSISTENCIA_POR_TIPO_DIAGNOSTICO.jasper";

        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("path", path);
        cq.setAttribute("parametros", h);
        cq.setAttribute("dados", data);

        // getJasperPrintDataSource is called with the keys path, parametros and dados, and its
        // result is returned as is.
        return CoreServiceFactory.getCoreReportService().execute(cq, "getJasperPrintDataSource");
    }

    private List filtrarDados(Short filtrarData, Date dataDiagInicial, Date dataDiagFinal, Short filtrarDataCadastro, Date dataCadInicial, Date dataCadFinal, Short filtrarDataPrevIn, Date dataDataPrevInInicial, Date dataDataPrevInFinal, Short filtrarDataPrevFech, Date dataDataPrevFechInicial, Date dataDataPrevFechFinal, Short filtrarDataFech, Date dataDataFechInicial, Date dataDataFechFinal, Short filtrarTipoDiag, Long idTipoDiagInicial, Long idTipoDiagFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Queries the VO class registered for the diagnosis DAO through the session that
        // CoreBdUtil supplies.
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODiagnosticoOS().getVOClass());
        // createAlias without a join type is an inner join, so a diagnosis lacking a service
        // order, grade, product, species, subspecies, diagnosis item or diagnosis type drops out
        // of the listing.
        c.createAlias("ordemServProdSobEnc", "os");
        c.createAlias("os.gradeCor", "gcOS");
        c.createAlias("gcOS.produtoGrade", "pgOS");
        c.createAlias("pgOS.produto", "pOS");
        c.createAlias("pOS.especie", "eOS");
        c.createAlias("pOS.subEspecie", "sOS");
        c.createAlias("itemDiagnosticoOS", "itemDiagostico");
        c.createAlias("itemDiagostico.tipoDiagnosticoOS", "tipoDiagnostico");
        // These four are left outer joins, so items without a productive cell or product still
        // give rows, with ID_CELULA_PROD or ID_PRODUTO and their related columns null.
        c.createAlias("itemDiagostico.celulaProdutiva", "cel", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("itemDiagostico.gradeCor", "gcD", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("gcD.produtoGrade", "pgD", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("pgD.produto", "pD", JoinType.LEFT_OUTER_JOIN);

        // Only a flag of exactly 1 applies a filter; any other value ignores its bounds.
        // Restrictions.between becomes SQL BETWEEN, which is inclusive at both ends.
        if (filtrarData == 1) {
            c.add(Restrictions.between("dataDiagnostico", dataDiagInicial, dataDiagFinal));
        }
        if (filtrarDataCadastro == 1) {
            c.add(Restrictions.between("dataCadastro", dataCadInicial, dataCadFinal));
        }
        if (filtrarDataFech == 1) {
            c.add(Restrictions.between("os.dataFechamento", dataDataFechInicial, dataDataFechFinal));
        }
        if (filtrarDataPrevFech == 1) {
            c.add(Restrictions.between("os.dataPrevFechamento", dataDataPrevFechInicial, dataDataPrevFechFinal));
        }
        if (filtrarDataPrevIn == 1) {
            c.add(Restrictions.between("os.dataPrevInicio", dataDataPrevInInicial, dataDataPrevInFinal));
        }

        // Species, subspecies and diagnosis type are filtered by identifier range, so bounds 10
        // and 20 keep every identifier from 10 through 20.
        if (filtrarEspecie == 1) {
            c.add(Restrictions.between("eOS.identificador", idEspecieInicial, idEspecieFinal));
        }
        if (filtrarSubEspecie == 1) {
            c.add(Restrictions.between("sOS.identificador", idSubEspecieInicial, idSubEspecieFinal));
        }
        if (filtrarTipoDiag == 1) {
            c.add(Restrictions.between("tipoDiagnostico.identificador", idTipoDiagInicial, idTipoDiagFinal));
        }
        // Only these eight values reach the report. Each alias becomes a key in the row map, and
        // putTotais reads four of them.
        ProjectionList prop = Projections.projectionList();
        prop.add(Projections.property("tipoDiagnostico.tipoDiagnostico"), "TIPO_DIAGNOSTICO");
        prop.add(Projections.property("tipoDiagnostico.identificador"), "ID_DIAGNOSTICO");
        prop.add(Projections.property("tipoDiagnostico.descricao"), "DIAGNOSTICO");
        prop.add(Projections.property("cel.identificador"), "ID_CELULA_PROD");
        prop.add(Projections.property("cel.descricao"), "CELULA_PRODUTIVA");
        prop.add(Projections.property("pD.identificador"), "ID_PRODUTO");
        prop.add(Projections.property("pD.codigoAuxiliar"), "CODIGO_AUXILIAR");
        prop.add(Projections.property("pD.nome"), "PRODUTO");
        c.setProjection(prop);
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Sorting by type value and then description keeps rows of one type together in the order
        // the report receives them.
        c.addOrder(Order.asc("tipoDiagnostico.tipoDiagnostico"));
        c.addOrder(Order.asc("tipoDiagnostico.descricao"));
        return c.list();
    }

    /**
     * Works in two passes. The first counts rows per type value, per diagnosis id, per cell and
     * per product. The second writes each row's counts, and their share of all rows, into the row
     * map. Shares are fractions from 0 to 1, not percentages. An empty list skips both loops, so
     * no division by zero occurs.
     */
    private void putTotais(List data) {
        Integer totalProcessos = 0;
        Integer totalMaterial = 0;
        Integer total = data.size();
        HashMap totaisDiag = new HashMap();
        // One map holds all three kinds of count: diagnosis ids are Long keys, while cells and
        // products use String keys prefixed Cel or Prod, so equal ids never share a counter.
        for (Object o : data) {
            HashMap h = (HashMap) o;
            Short tipoDiag = (Short) h.get("TIPO_DIAGNOSTICO");
            Long idDiag = (Long) h.get("ID_DIAGNOSTICO");
            Long idCelula = (Long) h.get("ID_CELULA_PROD");
            Long idProd = (Long) h.get("ID_PRODUTO");
            // A type value of 0 counts toward totalProcessos, and any other non-null value counts
            // toward totalMaterial. A null type fails on unboxing.
            if (tipoDiag == 0) {
                totalProcessos++;
            } else {
                totalMaterial++;
            }
            if (totaisDiag.get(idDiag) == null) {
                totaisDiag.put(idDiag, 1);
            } else {
                totaisDiag.put(idDiag, ((Integer) totaisDiag.get(idDiag)) + 1);
            }
            if (idCelula != null) {
                if (totaisDiag.get("Cel" + idCelula) == null) {
                    totaisDiag.put("Cel" + idCelula, 1);
                } else {
                    totaisDiag.put("Cel" + idCelula, ((Integer) totaisDiag.get("Cel" + idCelula)) + 1);
                }
            }
            if (idProd != null) {
                if (totaisDiag.get("Prod" + idProd) == null) {
                    totaisDiag.put("Prod" + idProd, 1);
                } else {
                    totaisDiag.put("Prod" + idProd, ((Integer) totaisDiag.get("Prod" + idProd)) + 1);
                }
            }
        }
        for (Object o : data) {
            HashMap h = (HashMap) o;
            Short tipoDiag = (Short) h.get("TIPO_DIAGNOSTICO");
            Long idDiag = (Long) h.get("ID_DIAGNOSTICO");
            Long idCelula = (Long) h.get("ID_CELULA_PROD");
            Long idProd = (Long) h.get("ID_PRODUTO");
            // Example: with 4 rows, 3 of type 0 and 1 of type 1, a type-0 row gets
            // TOTAL_ATEND_TIPO_DIAGNOSTICO 3 and PERC_ATEND_TIPO_DIAGNOSTICO 0.75, while the other
            // row gets 1 and 0.25.
            h.put("TOTAL_ATENDIMENTOS", total);
            if (tipoDiag == 0) {
                h.put("TOTAL_ATEND_TIPO_DIAGNOSTICO", totalProcessos);
                // Multiplying by 1. makes the division floating point; integer division would give
                // 0 for every share below the whole.
                h.put("PERC_ATEND_TIPO_DIAGNOSTICO", totalProcessos * 1. / total);
            } else {
                h.put("TOTAL_ATEND_TIPO_DIAGNOSTICO", totalMaterial);
                h.put("PERC_ATEND_TIPO_DIAGNOSTICO", totalMaterial * 1. / total);
            }
            // Every diagnosis id was counted in the first pass, so this lookup always finds a
            // value, even for a null id, since HashMap accepts a null key.
            h.put("TOTAL_DIAGNOSTICO", (Integer) totaisDiag.get(idDiag));
            h.put("PERC_DIAGNOSTICO", ((Integer) totaisDiag.get(idDiag) * 1. / total));
            // Rows with no cell or product get no cell or product total and share keys at all, so
            // the report sees them as absent rather than zero.
            if (idCelula != null) {
                h.put("TOTAL_CELULA", (Integer) totaisDiag.get("Cel" + idCelula));
                h.put("PERC_CELULA", ((Integer) totaisDiag.get("Cel" + idCelula) * 1. / total));
            }
            if (idProd != null) {
                h.put("TOTAL_PRODUTO", (Integer) totaisDiag.get("Prod" + idProd));
                h.put("PERC_PRODUTO", ((Integer) totaisDiag.get("Prod" + idProd) * 1. / total));
            }
        }
    }
}
