/*
 * Builds an ABC sales-analysis report from authorised own-issue invoice items: it reads filter
 * values from the request, runs one HQL aggregate grouped by species, sub-species, manufacturer or
 * product, and fills a compiled Jasper report with the resulting rows. The flow is
 * gerarListagemAnaliseVendas → getDadosVendas → getNotas/getQueryNotas for the rows, then
 * classificarOrdenar to add a share percentage, sort and tag each row as level A, B or C. Rows are
 * HashMaps keyed by the query aliases, and the same map objects are shared between every list that
 * holds them. Level totals are written into the report parameter map, so classification must run
 * before that map is passed on.
 */
package selverio.service.impl.mentorplus.analisevendasprodutoesp;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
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

public class UtilAnaliseVendasProdutoEsp {

    /**
     * Every filter flag and the TIPO_REL value are unboxed further down, so the request must carry
     * non-null Shorts for them, and EMPRESA_LOGADA must be set because its person data is read
     * directly.
     */
    public JasperPrint gerarListagemAnaliseVendas(CoreRequestContext requestContext) throws ExceptionService {
        Short filtrarData = (Short) requestContext.getAttribute("FILTRAR_DATA");
        Date dataInicial = (Date) requestContext.getAttribute("DATA_INICIAL");
        Date datafinal = (Date) requestContext.getAttribute("DATA_FINAL");
        Double nivelA = (Double) requestContext.getAttribute("NIVEL_A");
        Double nivelB = (Double) requestContext.getAttribute("NIVEL_B");
        Short filtrarEspecie = (Short) requestContext.getAttribute("FILTRAR_ESPECIE");
        Long especieInicial = (Long) requestContext.getAttribute("ID_ESPECIE_INICIAL");
        Long especieFinal = (Long) requestContext.getAttribute("ID_ESPECIE_FINAL");
        Short filtrarProduto = (Short) requestContext.getAttribute("FILTRAR_PRODUTO");
        Long produtoInicial = (Long) requestContext.getAttribute("ID_PRODUTO_INICIAL");
        Long produtoFinal = (Long) requestContext.getAttribute("ID_PRODUTO_FINAL");
        Short filtrarSubEspecie = (Short) requestContext.getAttribute("FILTRAR_SUB_ESPECIE");
        Long subEspecieInicial = (Long) requestContext.getAttribute("ID_SUB_ESPECIE_INICIAL");
        Long subEspecieFinal = (Long) requestContext.getAttribute("ID_SUB_ESPECIE_FINAL");
        Short filtrarFabricante = (Short) requestContext.getAttribute("FILTRAR_FABRICANTE");
        Long fabricanteInicial = (Long) requestContext.getAttribute("ID_FABRICANTE_INICIAL");
        Long fabricanteFinal = (Long) requestContext.getAttribute("ID_FABRICANTE_FINAL");
        Short filtrarEmpresa = (Short) requestContext.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) requestContext.getAttribute("ID_EMPRESA_INICIAL");
        Long empresaFinal = (Long) requestContext.getAttribute("ID_EMPRESA_FINAL");
        Short tipoRel = (Short) requestContext.getAttribute("TIPO_REL");
        Empresa empresa = (Empresa) requestContext.getAttribute("EMPRESA_LOGADA");
        Nodo nodo = (Nodo) requestContext.getAttribute("NODO");

        // Copies the request attributes so the report receives every filter value, then adds the
        // logged-in company's name, CNPJ and state registration for the header.
        HashMap parametros = new HashMap(requestContext.toHashMap());
        parametros.put("NOME_EMPRESA", empresa.getPessoa().getNome());
        parametros.put("CNPJ_NOME", empresa.getPessoa().getComplemento().getCnpj());
        parametros.put("INSCRICAO_ESTADUAL_NOME", empresa.getPessoa().getComplemento().getInscEst());

        List dados = getDadosVendas(filtrarData, dataInicial, datafinal, filtrarProduto, produtoInicial, produtoFinal,
                filtrarEmpresa, empresaInicial, empresaFinal, filtrarEspecie,
                especieInicial, especieFinal, filtrarSubEspecie, subEspecieInicial, subEspecieFinal,
                filtrarFabricante, fabricanteInicial, fabricanteFinal, tipoRel);

        // Must run before the parameter map is handed on, because classification writes PERC_,
        // VALOR_ and CONTADOR_ entries for each level into parametros.
        dados = classificarOrdenar(dados, nivelA, nivelB, parametros);

        // Passes the parameter map and the node to the report-options service under the operation
        // name setarParametrosRelatorio; its effect on the map is decided by that service.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // The compiled report is resolved relative to the configured reports directory, e.g.
        // <reports>/mentorplus/listagens/analisevendasprodutoesp/BEANS_LISTAGEM_ANALISE_VENDAS_PRODUTO_ESP.jasper,
        // using the platform separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports();
        path = path + "mentorplus" + File.separator + "listagens" + File.separator + "analisevendasprodutoesp"
                + File.separator + "BEANS_LISTAGEM_ANALISE_VENDAS_PRODUTO_ESP.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);

        // The row maps become the report data source; the result is cast back to JasperPrint for
        // the caller.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return (JasperPrint) jasperPrint;
    }

    /**
     * Computes the grand total, adds PERCENTUAL to each row, sorts rows by share descending, then
     * takes levels A, B and C in that order off the head of the sorted list. Example with values
     * 50, 30, 15 and 5 (total 100), nivelA 70 and nivelB 15: A takes 50 and 30 (80 ≥ 70), B takes
     * 15 (15 ≥ 15), and C takes the last row.
     */
    private List classificarOrdenar(List<HashMap> dados, Double nivelA, Double nivelB, HashMap params) {
        double valorTotal = getValorTotal(dados);
        dados = transformarCalcPercentual(dados, valorTotal);
        ordenarValor(dados);
        // The LinkedList copy is consumed by classicarNivel, which removes from its head; dados
        // itself keeps all rows, and since the maps are shared the NIVEL tags show up in the
        // returned list.
        List aux = new LinkedList<HashMap>(dados);
        classicarNivel(aux, nivelA, "A", params);
        classicarNivel(aux, nivelB, "B", params);
        // A threshold of 100 makes level C take every row still left, because the loop also stops
        // once the list is empty.
        classicarNivel(aux, 100.0, "C", params);
        return dados;
    }

    /**
     * Sorts in place in descending order of PERCENTUAL by comparing the second map against the
     * first; each row must already hold a Double PERCENTUAL or the cast fails.
     */
    private void ordenarValor(List aux) {
        Collections.sort(aux, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;
                return ((Double) h2.get("PERCENTUAL")).compareTo(((Double) h1.get("PERCENTUAL")));
            }
        });
    }

    /**
     * Adds up VALOR_TOTAL over all rows; an empty list gives 0, and a row without a VALOR_TOTAL
     * fails on unboxing.
     */
    private double getValorTotal(List<HashMap> dados) {
        double valorTotal = 0;
        for (Object o : dados) {
            HashMap h = (HashMap) o;
            valorTotal += (Double) h.get("VALOR_TOTAL");
        }
        return valorTotal;
    }

    /**
     * Writes the row's share of the grand total as a percentage into the same map, e.g. 30 of 120
     * gives 25.0. With a total of 0, Java double division yields NaN or an infinity for every row.
     */
    private List transformarCalcPercentual(List<HashMap> dados, double valorTotal) {
        List aux = new ArrayList();
        for (Object s : dados) {
            HashMap h = ((HashMap) s);
            h.put("PERCENTUAL", ((((Double) h.get("VALOR_TOTAL")) / valorTotal) * 100.0));
            aux.add(h);
        }
        return aux;
    }

    /**
     * Removes rows from the head of the list, tags each with the level name and accumulates its
     * percentage and value until the running percentage reaches the threshold or the list runs
     * out. At least one row is always taken when the list is not empty, even if that row alone
     * passes the threshold. The accumulators start at zero on every call, so nivelB is measured
     * only over the rows taken for B, not added to A's share.
     */
    private void classicarNivel(List arrayList, Double indice, String nivel, HashMap param) {

        // If an earlier level consumed every row, this level returns here and writes no PERC_,
        // VALOR_ or CONTADOR_ entries into the parameter map.
        if (arrayList.isEmpty()) {
            return;
        }

        double percAcumulado = 0.0;
        double valorAcumulado = 0.0;
        int cont = 0;

        do {

            HashMap h = (HashMap) arrayList.get(0);
            Double perc = (Double) h.get("PERCENTUAL");
            Double valor = (Double) h.get("VALOR_TOTAL");
            percAcumulado += perc;
            valorAcumulado += valor;
            arrayList.remove(0);
            h.put("NIVEL", nivel);
            cont++;

            if ((percAcumulado >= indice) || arrayList.isEmpty()) {
                break;
            }

        } while (true);

        // Level totals go into the report parameters under keys built from the level name, e.g.
        // PERC_A, VALOR_A and CONTADOR_A.
        param.put("PERC_" + nivel, percAcumulado);
        param.put("VALOR_" + nivel, valorAcumulado);
        param.put("CONTADOR_" + nivel, cont);
    }

    /**
     * Binds every named parameter of the chosen HQL and returns one map per group, with keys taken
     * from the query's AS aliases.
     */
    private List getNotas(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarEspecie, Long especieInicial,
            Long especieFinal, Short filtrarSubEspecie, Long subEspecieInicial, Long subEspecieFinal, Short filtrarFabricante, Long fabricanteInicial, Long fabricanteFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short tipoRel) {

        // tipoRel selects the grouping: 0 by species, 3 by sub-species, 2 by manufacturer, and any
        // other value by product.
        String query = getQueryNotas(tipoRel);

        Session session = CoreBdUtil.getInstance().getSession();
        Query hibernateQuery = session.createQuery(query);

        // The CFOP must be flagged as a sales-revenue CFOP, compared against the short value 1,
        // and the invoice status must be the authorised status from the NF-e constants.
        hibernateQuery.setShort("sim", (short) 1);
        hibernateQuery.setParameter("autorizado", EnumConstNFeStatus.getStatusAutorizadaShort());

        // Each filter follows the same pattern: the flag is bound so the query's ':flag <> 1 OR
        // ...' test skips the range when the flag is not 1. The range parameters are still bound
        // with placeholder values then, because every named parameter in the HQL has to be set
        // before the query runs.
        hibernateQuery.setShort("filtrarEmpresa", filtrarEmpresa);
        // Comparing the Short flag with 1 unboxes it, so a null flag throws here; when the flag is
        // 1 the range bounds must also be non-null for the primitive setLong.
        if (filtrarEmpresa == 1) {
            hibernateQuery.setLong("empresaInicial", empresaInicial);
            hibernateQuery.setLong("empresaFinal", empresaFinal);
        } else {
            hibernateQuery.setLong("empresaInicial", 0l);
            hibernateQuery.setLong("empresaFinal", 0l);
        }

        hibernateQuery.setShort("filtrarData", filtrarData);
        if (filtrarData == 1) {
            hibernateQuery.setDate("dataInicial", dataInicial);
            hibernateQuery.setDate("dataFinal", dataFinal);
        } else {
            // Today's date only fills the parameter slots; with filtrarData not 1 the date range
            // in the query is never evaluated.
            hibernateQuery.setDate("dataInicial", new Date());
            hibernateQuery.setDate("dataFinal", new Date());
        }

        hibernateQuery.setShort("filtrarProduto", filtrarProduto);
        if (filtrarProduto == 1) {
            hibernateQuery.setLong("produtoInicial", produtoInicial);
            hibernateQuery.setLong("produtoFinal", produtoFinal);
        } else {
            hibernateQuery.setLong("produtoInicial", 0l);
            hibernateQuery.setLong("produtoFinal", 0l);
        }

        hibernateQuery.setShort("filtrarEspecie", filtrarEspecie);
        if (filtrarEspecie == 1) {
            hibernateQuery.setLong("especieInicial", especieInicial);
            hibernateQuery.setLong("especieFinal", especieFinal);
        } else {
            hibernateQuery.setLong("especieInicial", 0l);
            hibernateQuery.setLong("especieFinal", 0l);
        }

        hibernateQuery.setShort("filtrarSubEspecie", filtrarSubEspecie);
        if (filtrarSubEspecie == 1) {
            hibernateQuery.setLong("subEspecieInicial", subEspecieInicial);
            hibernateQuery.setLong("subEspecieFinal", subEspecieFinal);
        } else {
            hibernateQuery.setLong("subEspecieInicial", 0l);
            hibernateQuery.setLong("subEspecieFinal", 0l);
        }

        hibernateQuery.setShort("filtrarFabricante", filtrarFabricante);
        if (filtrarFabricante == 1) {
            hibernateQuery.setLong("fabricanteInicial", fabricanteInicial);
            hibernateQuery.setLong("fabricanteFinal", fabricanteFinal);
        } else {
            hibernateQuery.setLong("fabricanteInicial", 0l);
            hibernateQuery.setLong("fabricanteFinal", 0l);
        }

        // These five codes are bound to the five codigo placeholders, which the query compares
        // with n.situacaoDocumento.codigo; invoices whose document-situation code is not one of
        // them are left out.
        hibernateQuery.setString("codigo1", "06");
        hibernateQuery.setString("codigo2", "07");
        hibernateQuery.setString("codigo3", "08");
        hibernateQuery.setString("codigo4", "00");
        hibernateQuery.setString("codigo5", "01");
        
        // Turns each result tuple into a map keyed by the column aliases, such as IDENTIFICADOR,
        // NOME, VALOR_TOTAL and QUANTIDADE_TOTAL, which is the shape the later steps read.
        hibernateQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return hibernateQuery.list();
    }

    /**
     * Runs the query and moves its rows into a new ArrayList through mergeList, which is the list
     * the report is built from.
     */
    private List getDadosVendas(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarEmpresa, Long empresaInicial,
            Long empresaFinal, Short filtrarEspecie, Long especieInicial, Long especieFinal, Short filtrarSubEspecie, Long subEspecieInicial, Long subEspecieFinal, Short filtrarFabricante, Long fabricanteInicial,
            Long fabricanteFinal, Short tipoRel) {

        List notas = getNotas(filtrarData, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEspecie, especieInicial, especieFinal,
                filtrarSubEspecie, subEspecieInicial, subEspecieFinal, filtrarFabricante, fabricanteInicial, fabricanteFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoRel);

        List to = new ArrayList();

        mergeList(notas, to);

        return to;
    }

    private void mergeList(List notas, List to) {
        for (int i = 0; i < notas.size(); i++) {
            HashMap h1 = (HashMap) notas.get(i);
            Long id1 = (Long) h1.get("IDENTIFICADOR");
            boolean achou = false;
            for (int j = 0; j < to.size(); j++) {
                HashMap h2 = (HashMap) to.get(j);
                Long id2 = (Long) h2.get("IDENTIFICADOR");
                if (id1.longValue() == id2.longValue()) {
                    Double valor1 = (Double) h1.get("VALOR_TOTAL");
                    Double valor2 = (Double) h2.get("VALOR_TOTAL");
                    h1.put("VALOR_TOTAL", valor1 + valor2);
                    to.remove(j);
                    achou = true;
                }
            }
            if (!achou) {
                to.add(h1);
            }
        }
    }

    /**
     * All four queries share the same joins and WHERE clause and differ only in the grouped
     * entity. Every group yields IDENTIFICADOR, NOME, VALOR_TOTAL as the sum of quantity times
     * unit price minus the item discount, and QUANTIDADE_TOTAL. The inner joins drop any item
     * whose product lacks a species, sub-species, manufacturer, NCM or unit, or whose invoice
     * lacks a client chain, whatever grouping is chosen.
     */
    private String getQueryNotas(Short tipoRel) {

        // AGRUPAR POR ESPECIE
        if (tipoRel == 0) {
            // Groups by species identifier and name, so each row is one species.
            return  "SELECT esp.identificador                                             AS IDENTIFICADOR, "
                + " esp.nome                                                             AS NOME, "
                + " SUM((i.quantidadeTotal * i.valorUnitario) - i.valorDesconto)         AS VALOR_TOTAL, "
                + " SUM(i.quantidadeTotal)                                               AS QUANTIDADE_TOTAL "
                + " FROM ItemNotaFiscalPropria i "
                + " inner join i.itemNotaLivroFiscal il inner join il.cfop cf inner join i.produto p inner join p.unidadeMedida un inner join p.especie esp inner join p.subEspecie s inner join p.fabricante f inner join i.modeloFiscal m inner join i.notaFiscalPropria n inner join p.ncm nc inner join n.naturezaOperacao nn "
                + " inner join n.empresa emp inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa pes inner join pes.complemento cl "
                + " WHERE ( n.status              IN(:autorizado)) "
               
                + " and (n.situacaoDocumento.codigo =:codigo1 or "
                + "  n.situacaoDocumento.codigo =:codigo2 or "
                + "  n.situacaoDocumento.codigo =:codigo3 or "
                + "  n.situacaoDocumento.codigo =:codigo4 or "
                + "  n.situacaoDocumento.codigo =:codigo5 ) "
                
                + "AND (:filtrarEmpresa                         <> 1 OR emp.identificador    BETWEEN :empresaInicial       AND :empresaFinal) " 
                + "AND cf.cfopReceitaVenda           = :sim "
                + "AND (:filtrarData             <> 1 OR n.dataEmissaoNota    BETWEEN :dataInicial       AND :dataFinal) "
                + "AND (:filtrarProduto                         <> 1 OR p.identificador      BETWEEN :produtoInicial    AND :produtoFinal) "
                + "AND (:filtrarEspecie                         <> 1 OR esp.identificador    BETWEEN :especieInicial    AND :especieFinal) "
                + "AND (:filtrarSubEspecie                      <> 1 OR s.identificador      BETWEEN :subEspecieInicial AND :subEspecieFinal) "
                + "AND (:filtrarFabricante                      <> 1 OR f.identificador      BETWEEN :fabricanteInicial AND :fabricanteFinal) "
                + " GROUP BY esp.identificador, esp.nome ";
        }

        // AGRUPAR POR SUBESPECIE
        if (tipoRel == 3) {
            // Groups by sub-species identifier and name; the species filter still applies through
            // the product's species.
            return "SELECT s.identificador                                                   AS IDENTIFICADOR, "
                + " s.nome                                                               AS NOME, "
                + " SUM((i.quantidadeTotal * i.valorUnitario) - i.valorDesconto)         AS VALOR_TOTAL, "
                + " SUM(i.quantidadeTotal)                                               AS QUANTIDADE_TOTAL "
                + " FROM ItemNotaFiscalPropria i "
                + " inner join i.itemNotaLivroFiscal il inner join il.cfop cf inner join i.produto p inner join p.unidadeMedida un inner join p.especie esp inner join p.subEspecie s inner join p.fabricante f inner join i.modeloFiscal m inner join i.notaFiscalPropria n inner join p.ncm nc inner join n.naturezaOperacao nn "
                + " inner join n.empresa emp inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa pes inner join pes.complemento cl "
                + " WHERE ( n.status              IN(:autorizado)) "
                + " and (n.situacaoDocumento.codigo =:codigo1 or "
                + "  n.situacaoDocumento.codigo =:codigo2 or "
                + "  n.situacaoDocumento.codigo =:codigo3 or "
                + "  n.situacaoDocumento.codigo =:codigo4 or "
                + "  n.situacaoDocumento.codigo =:codigo5 ) "
                + "AND (:filtrarEmpresa                         <> 1 OR emp.identificador    BETWEEN :empresaInicial       AND :empresaFinal) " 
                + "AND cf.cfopReceitaVenda           = :sim "
                + "AND (:filtrarData                            <> 1 OR n.dataEmissaoNota BETWEEN :dataInicial       AND :dataFinal) "
                + "AND (:filtrarProduto                         <> 1 OR p.identificador             BETWEEN :produtoInicial    AND :produtoFinal) "
                + "AND (:filtrarEspecie                         <> 1 OR esp.identificador     BETWEEN :especieInicial    AND :especieFinal) "
                + "AND (:filtrarSubEspecie                      <> 1 OR s.identificador  BETWEEN :subEspecieInicial AND :subEspecieFinal) "
                + "AND (:filtrarFabricante                      <> 1 OR f.identificador  BETWEEN :fabricanteInicial AND :fabricanteFinal) "
                + " GROUP BY s.identificador, s.nome ";
        }

        // AGRUPAR POR FABRICANTE
        if (tipoRel == 2) {
            // Groups by manufacturer identifier and name.
            return "SELECT f.identificador                                                   AS IDENTIFICADOR, "
                + " f.nome                                                               AS NOME, "
                + " SUM((i.quantidadeTotal * i.valorUnitario) - i.valorDesconto)         AS VALOR_TOTAL, "
                + " SUM(i.quantidadeTotal)                                               AS QUANTIDADE_TOTAL "
                + " FROM ItemNotaFiscalPropria i "
                + " inner join i.itemNotaLivroFiscal il inner join il.cfop cf inner join i.produto p inner join p.unidadeMedida un inner join p.especie esp inner join p.subEspecie s inner join p.fabricante f inner join i.modeloFiscal m inner join i.notaFiscalPropria n inner join p.ncm nc inner join n.naturezaOperacao nn "
                + " inner join n.empresa emp inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa pes inner join pes.complemento cl "
                + " WHERE ( n.status              IN(:autorizado)) "
                + " and (n.situacaoDocumento.codigo =:codigo1 or "
                + "  n.situacaoDocumento.codigo =:codigo2 or "
                + "  n.situacaoDocumento.codigo =:codigo3 or "
                + "  n.situacaoDocumento.codigo =:codigo4 or "
                + "  n.situacaoDocumento.codigo =:codigo5 ) "
                + "AND (:filtrarEmpresa                         <> 1 OR emp.identificador    BETWEEN :empresaInicial       AND :empresaFinal) " 
                + "AND cf.cfopReceitaVenda           = :sim "
                + "AND (:filtrarData                            <> 1 OR n.dataEmissaoNota    BETWEEN :dataInicial       AND :dataFinal) "
                + "AND (:filtrarProduto                         <> 1 OR p.identificador      BETWEEN :produtoInicial    AND :produtoFinal) "
                + "AND (:filtrarEspecie                         <> 1 OR esp.identificador    BETWEEN :especieInicial    AND :especieFinal) "
                + "AND (:filtrarSubEspecie                      <> 1 OR s.identificador      BETWEEN :subEspecieInicial AND :subEspecieFinal) "
                + "AND (:filtrarFabricante                      <> 1 OR f.identificador      BETWEEN :fabricanteInicial AND :fabricanteFinal) "
                + " GROUP BY f.identificador, f.nome ";
        }

        // AGRUPAR POR PRODUTO
        return "SELECT p.identificador                                                   AS IDENTIFICADOR,"
            + " p.codigoAuxiliar                                                      AS COD_AUX,"
            + " p.nome                                                                AS NOME,"
            + " un.sigla                                                              AS UNIDADE_MEDIDA,"
            + " SUM((i.quantidadeTotal * i.valorUnitario) - i.valorDesconto)          AS VALOR_TOTAL,"
            + " SUM(i.quantidadeTotal)                                                AS QUANTIDADE_TOTAL"
            + " FROM ItemNotaFiscalPropria i "
            + " inner join i.itemNotaLivroFiscal il inner join il.cfop cf inner join i.produto p inner join p.unidadeMedida un inner join p.especie esp inner join p.subEspecie s inner join p.fabricante f inner join i.modeloFiscal m inner join i.notaFiscalPropria n inner join p.ncm nc inner join n.naturezaOperacao nn "
            + " inner join n.empresa emp inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa pes inner join pes.complemento cl "
            + " WHERE ( n.status              IN(:autorizado)) "
            + " and (n.situacaoDocumento.codigo =:codigo1 or "
            + "  n.situacaoDocumento.codigo =:codigo2 or "
            + "  n.situacaoDocumento.codigo =:codigo3 or "
            + "  n.situacaoDocumento.codigo =:codigo4 or "
            + "  n.situacaoDocumento.codigo =:codigo5 ) "
            + "AND (:filtrarEmpresa         <> 1 OR emp.identificador BETWEEN :empresaInicial AND :empresaFinal) " 
            + "AND cf.cfopReceitaVenda = :sim "
            + "AND (:filtrarData          <> 1 OR n.dataEmissaoNota BETWEEN :dataInicial AND :dataFinal) "
            + "AND (:filtrarProduto       <> 1 OR p.identificador BETWEEN :produtoInicial AND :produtoFinal) "
            + "AND (:filtrarEspecie       <> 1 OR esp.identificador BETWEEN :especieInicial    AND :especieFinal) "
            + "AND (:filtrarSubEspecie      <> 1 OR s.identificador BETWEEN :subEspecieInicial AND :subEspecieFinal) "
            + "AND (:filtrarFabricante      <> 1 OR f.identificador BETWEEN :fabricanteInicial AND :fabricanteFinal) "
            + " GROUP BY p.identificador, p.codigoAuxiliar, p.nome, un.sigla ";

    }
}
