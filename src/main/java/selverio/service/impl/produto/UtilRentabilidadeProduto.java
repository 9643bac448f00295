/*
 * Builds a profitability report. gerarRentabilidade reads filters from the request, and
 * getQueryRentabilidade assembles native SQL over the rentabilidade_produto function.
 * getDadosRentabilidade binds the parameters and returns the rows as column maps, and
 * processaDados adds average prices and a percentage to each row. The rows then go to the core
 * report service together with a compiled Jasper template. Each filter flag set to 1 adds a named
 * parameter pair to the SQL that must also be bound, so both methods test the same flags; sorting
 * by percentage happens in memory because that value exists only after processaDados.
 */
package selverio.service.impl.produto;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilRentabilidadeProduto {

    /**
     * Reads 24 request attributes. The six flags, idEmpresa, TIPO_RENTABILIDADE, TIPO_PRECO_MEDIO
     * and ORDENACAO must be present because they are unboxed or dereferenced further down, and a
     * range's two ends are needed only when its flag is 1.
     */
    public JasperPrint gerarRentabilidade(CoreRequestContext r) throws ExceptionService {
        Integer idEmpresa = (Integer) r.getAttribute("ID_EMPRESA");
        Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
        Integer filtrarEspecie = (Integer) r.getAttribute("FILTRAR_ESPECIE");
        Integer filtrarCliente = (Integer) r.getAttribute("FILTRAR_CLIENTE");
        Integer filtrarProduto = (Integer) r.getAttribute("FILTRAR_PRODUTO");
        Integer filtrarSubEspecie = (Integer) r.getAttribute("FILTRAR_SUB_ESPECIE");
        Integer filtrarRepresentante = (Integer) r.getAttribute("FILTRAR_REPRESENTANTE");
        Integer filtrarFabricante = (Integer) r.getAttribute("FILTRAR_FABRICANTE");
        Integer clienteInicial = (Integer) r.getAttribute("ID_CLIENTE_INICIAL");
        Integer clienteFinal = (Integer) r.getAttribute("ID_CLIENTE_FINAL");
        Integer fabricanteInicial = (Integer) r.getAttribute("ID_FABRICANTE_INICIAL");
        Integer fabricanteFinal = (Integer) r.getAttribute("ID_FABRICANTE_FINAL");
        Integer represInicial = (Integer) r.getAttribute("ID_REPRES_INICIAL");
        Integer represFinal = (Integer) r.getAttribute("ID_REPRES_FINAL");
        Integer produtoInicial = (Integer) r.getAttribute("ID_PRODUTO_INICIAL");
        Integer produtoFinal = (Integer) r.getAttribute("ID_PRODUTO_FINAL");
        Integer especieInicial = (Integer) r.getAttribute("ID_ESPECIE_INICIAL");
        Integer especieFinal = (Integer) r.getAttribute("ID_ESPECIE_FINAL");
        Integer subEspecieInicial = (Integer) r.getAttribute("ID_SUB_ESPECIE_INICIAL");
        Integer subEspecieFinal = (Integer) r.getAttribute("ID_SUB_ESPECIE_FINAL");
        String ordenacao = (String) r.getAttribute("ORDENACAO");
        Integer tipoRentabilidade = (Integer) r.getAttribute("TIPO_RENTABILIDADE");
        Integer tipoPrecoMedio = (Integer) r.getAttribute("TIPO_PRECO_MEDIO");

        // processaDados changes this list in place, adding computed keys and possibly reordering
        // it, before the list is handed to the report as its data.
        List rentabilidade = getDadosRentabilidade(idEmpresa, dataInicial, dataFinal, filtrarEspecie, filtrarCliente, filtrarProduto, filtrarSubEspecie, filtrarRepresentante, filtrarFabricante, clienteInicial, clienteFinal, fabricanteInicial, fabricanteFinal, represInicial, represFinal, produtoInicial, produtoFinal, especieInicial, especieFinal, subEspecieInicial, subEspecieFinal, ordenacao, tipoRentabilidade, tipoPrecoMedio);
        processaDados(rentabilidade, ordenacao);
        HashMap parametros = new HashMap();
        // Every request attribute is copied into the report parameters, so the template sees the
        // same keys the filters were read from.
        parametros.putAll(r.toHashMap());
        parametros.put("TIPO_PRECO_MEDIO", (Integer) r.getAttribute("TIPO_PRECO_MEDIO"));
        // The template path is the configured reports root plus a fixed folder chain, joined with
        // the platform separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "mercado"
                + File.separator + "gestaovendas" + File.separator + "controlemetas" + File.separator + "listagens"
                + File.separator + "listagemrentabilidade" + File.separator + "LISTAGEM_RENTABILIDADE.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", rentabilidade);
        // The report service is invoked by method name with path, parametros and dados, and its
        // result is cast back to JasperPrint.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;

    }

    public List getDadosRentabilidade(Integer idEmpresa, Date dataInicial, Date dataFinal, Integer filtrarEspecie, Integer filtrarCliente, Integer filtrarProduto, Integer filtrarSubEspecie, Integer filtrarRepresentante, Integer filtrarFabricante, Integer clienteInicial, Integer clienteFinal, Integer fabricanteInicial, Integer fabricanteFinal, Integer represInicial, Integer represFinal, Integer produtoInicial, Integer produtoFinal, Integer especieInicial, Integer especieFinal, Integer subEspecieInicial, Integer subEspecieFinal, String ordenacao, Integer tipoRentabilidade, Integer tipoPrecoMedio) {
        // The session comes from CoreBdUtil and is not closed here.
        Session s = CoreBdUtil.getInstance().getSession();
        // getQueryRentabilidade takes the six flags in a different order from this method's
        // parameters (cliente, especie, fabricante, produto, representante, subEspecie), so match
        // them by name when editing this call.
        String query = getQueryRentabilidade(ordenacao, tipoRentabilidade, filtrarCliente, filtrarEspecie, filtrarFabricante, filtrarProduto, filtrarRepresentante, filtrarSubEspecie);
        SQLQuery q = s.createSQLQuery(query);
        // Each pair is bound only when its flag is 1, mirroring the placeholders in the query
        // text; binding a name the text lacks, or leaving a placeholder unbound, makes Hibernate
        // fail. Because setInteger takes an int, the bound range ends cannot be null.
        if (filtrarProduto == 1) {
            q.setInteger("produtoInicial", produtoInicial);
            q.setInteger("produtoFinal", produtoFinal);
        }
        // idEmpresa, the two dates and tipoPrecoMedio appear in every query, so they are always
        // bound.
        q.setInteger("idEmpresa", idEmpresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        if (filtrarEspecie == 1) {
            q.setInteger("especieInicial", especieInicial);
            q.setInteger("especieFinal", especieFinal);
        }
        if (filtrarSubEspecie == 1) {
            q.setInteger("subEspecieInicial", subEspecieInicial);
            q.setInteger("subEspecieFinal", subEspecieFinal);
        }
        if (filtrarCliente == 1) {
            q.setInteger("clienteInicial", clienteInicial);
            q.setInteger("clienteFinal", clienteFinal);
        }
        if (filtrarRepresentante == 1) {
            q.setInteger("represInicial", represInicial);
            q.setInteger("represFinal", represFinal);
        }
        if (filtrarFabricante == 1) {
            q.setInteger("fabricanteInicial", fabricanteInicial);
            q.setInteger("fabricanteFinal", fabricanteFinal);
        }
        q.setInteger("tipoPrecoMedio", tipoPrecoMedio);
        // Each row becomes a map from column alias to value, and processaDados reads those keys in
        // upper case.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Example: tipoRentabilidade 1 with only filtrarProduto set to 1 gives select s.id_produto,
     * s.codigo_produto, s.nome_produto, s.um_produto plus the sums, from rentabilidade_produto (
     * :produtoInicial, :produtoFinal, :idEmpresa, :dataInicial, :dataFinal, then ten nulls, then
     * :tipoPrecoMedio) s, grouped by the same four columns.
     */
    private String getQueryRentabilidade(String ordenacao, Integer tipoRentabilidade, Integer filtrarCliente, Integer filtrarEspecie, Integer filtrarFabricante, Integer filtrarProduto, Integer filtrarRepresentante, Integer filtrarSubEspecie) {
        String querySelect = "";
        String groupBy = "";
        // Any value other than 0 or 1 falls to the last branch, and a null tipoRentabilidade
        // throws when it is unboxed.
        if (tipoRentabilidade == 0) {
            //RENTABILIDADE POR CLIENTE
            querySelect = " select s.cliente, s.nome_cliente, ";
            groupBy = " group by s.cliente, s.nome_cliente ";
        } else if (tipoRentabilidade == 1) {
            //RENTABILIDADE POR PRODUTO
            querySelect = " select s.id_produto, s.codigo_produto, s.nome_produto, s.um_produto, ";
            groupBy = " group by s.id_produto, s.codigo_produto, s.nome_produto, s.um_produto ";
        } else {
            //RENTABILIDADE POR REPRESENTANTE
            querySelect = " select s.representante, s.nome_representante, ";
            groupBy = " group by s.representante, s.nome_representante ";
        }
        // VALOR_COMPRA and VR_CUSTO_COMPRA are the same sum of vr_custo_compra under two aliases;
        // processaDados uses the second.
        String querySelectSum = " sum(s.qtd_venda) as quantidade,  "
                + " sum(s.vr_custo_compra) as valor_compra, "
                + " sum(s.vr_venda) as valor_venda, "
                + " sum(s.vr_custo_compra) as vr_custo_compra ";
        // The function's arguments are positional: the product pair, company, the two dates, then
        // the especie, subEspecie, cliente, representante and fabricante pairs, and tipoPrecoMedio
        // last. A pair that is not filtered becomes null, null so that every later argument keeps
        // its position.
        String queryBody = " from rentabilidade_produto ( ";

        if (filtrarProduto == 1) {
            queryBody += " :produtoInicial, :produtoFinal, ";
        } else {
            queryBody += " null, null, ";
        }
        queryBody += " :idEmpresa, :dataInicial, :dataFinal, ";
        if (filtrarEspecie == 1) {
            queryBody += " :especieInicial, :especieFinal, ";
        } else {
            queryBody += " null, null, ";
        }
        if (filtrarSubEspecie == 1) {
            queryBody += " :subEspecieInicial, :subEspecieFinal, ";
        } else {
            queryBody += " null, null, ";
        }
        if (filtrarCliente == 1) {
            queryBody += " :clienteInicial, :clienteFinal, ";
        } else {
            queryBody += " null, null, ";
        }
        if (filtrarRepresentante == 1) {
            queryBody += " :represInicial, :represFinal, ";
        } else {
            queryBody += " null, null, ";
        }
        if (filtrarFabricante == 1) {
            queryBody += " :fabricanteInicial, :fabricanteFinal,  ";
        } else {
            queryBody += " null, null, ";
        }
        queryBody += " :tipoPrecoMedio) s";
        String orderBy = "";
        // For the two percentage orderings no SQL order by is added, because the rows are sorted
        // after processaDados computes PERCENTUAL; a null ordenacao throws here.
        if (!ordenacao.equalsIgnoreCase("percentual ascending") && !ordenacao.equalsIgnoreCase("percentual descending")) {
            // only column names, commas and sort directions may reach the SQL text
            if (ordenacao.matches("[\\w\\s.,]+")) {
                // ordenacao goes in as text, so it must name selected aliases or grouped columns;
                // text that fails the pattern is dropped, and the rows come back in whatever order
                // the database returns.
                orderBy = " order by " + ordenacao;
            }
        }
        String queryReport = querySelect + querySelectSum + queryBody + groupBy + orderBy;
        return queryReport;
    }

    /**
     * Null sums count as 0. The average buy price is cost divided by quantity and the average sell
     * price is sale divided by quantity, with a quantity of 0 or less treated as 1. Example:
     * quantity 10, cost 60 and sale 80 give 6, 8 and a PERCENTUAL of (1 - 0.75) * 100 = 25.
     */
    private void processaDados(List dados, String ordenacao) {
        Double precoMedioCompra;
        Double precoMedioVenda;
        Double percRentabilidade;
        for (Object o : dados) {
            HashMap h = (HashMap) o;

            // The values are cast to Double, so the summed columns must arrive as Double values.
            Double quantidade = (Double) h.get("QUANTIDADE");
            Double valorCompra = (Double) h.get("VALOR_COMPRA");
            Double valorVenda = (Double) h.get("VALOR_VENDA");
            Double vrCustoCompra = (Double) h.get("VR_CUSTO_COMPRA");

            quantidade = quantidade == null ? 0.0 : quantidade;
            valorCompra = valorCompra == null ? 0.0 : valorCompra;
            valorVenda = valorVenda == null ? 0.0 : valorVenda;
            vrCustoCompra = vrCustoCompra == null ? 0.0 : vrCustoCompra;

            precoMedioCompra = vrCustoCompra / (quantidade > 0 ? quantidade : 1);
            precoMedioVenda = valorVenda / (quantidade > 0 ? quantidade : 1);
            // A sell price of 0 or less is replaced by 1. Example: quantity 0, cost 5 and sale 0
            // give a buy price of 5, a sell price of 0 and a PERCENTUAL of (1 - 5) * 100 = -400.
            percRentabilidade = (1 - (precoMedioCompra / (precoMedioVenda > 0 ? precoMedioVenda : 1))) * 100;

            h.put("PRECO_MEDIO_COMPRA", precoMedioCompra);
            h.put("PRECO_MEDIO_VENDA", precoMedioVenda);
            h.put("PERCENTUAL", percRentabilidade);
        }
        // Only the two percentage orderings sort here, which are the cases where
        // getQueryRentabilidade left out the order by.
        if (ordenacao.equalsIgnoreCase("percentual ascending")
                || ordenacao.equalsIgnoreCase("percentual descending")) {
            getListaOrdenadaPercentual(dados, ordenacao);
        }
    }

    /**
     * Sorts the list in place. Any text other than percentual ascending sorts descending, and
     * processaDados passes only one of the two values. PERCENTUAL is set on every row beforehand,
     * so neither compared value is null.
     */
    private void getListaOrdenadaPercentual(List dados, final String ordenacao) {
        Collections.sort(dados, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Double numero1 = ((HashMap) o1).get("PERCENTUAL") != null ? (Double) ((HashMap) o1).get("PERCENTUAL") : null;
                Double numero2 = ((HashMap) o2).get("PERCENTUAL") != null ? (Double) ((HashMap) o2).get("PERCENTUAL") : null;
                if (ordenacao.equalsIgnoreCase("percentual ascending")) {
                    return numero1.compareTo(numero2);
                } else {
                    return numero2.compareTo(numero1);

                }

            }
        });
    }

    private void getListaOrdenada(List<HashMap> dados) {
        Collections.sort(dados, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Long numero1 = ((HashMap) o1).get("NUMERO") != null ? (Long) ((HashMap) o1).get("NUMERO") : null;
                Long numero2 = ((HashMap) o2).get("NUMERO") != null ? (Long) ((HashMap) o2).get("NUMERO") : null;
                return numero1.compareTo(numero2);
            }
        });
    }
}
