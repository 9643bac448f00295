/*
 * Builds the purchase-order product listing in one of two forms: analytic, with one row per order
 * item, or synthetic, with one row per supplier and product carrying the latest emission date.
 * gerarListagemOrdemCompraProdutos first runs the query that tipoRelatorio selects.
 * gerarJasperPrintOrdemCompraProdutos then copies every filter into the caller's parameter map,
 * applies report options for the given Nodo and fills LISTAGEM_ORDEM_COMPRA_PRODUTO.jasper with
 * the rows. Both queries share the same four optional range filters and order rows by product ID
 * first, then by the chosen ordering.
 */
package selverio.service.impl.listagemordemcompraprodutos;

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

class UtilListagemOrdemCompraProdutos
{

    /**
     * Codes compared with the incoming tipoRelatorio and ordenacao; ANALITICO and NR_ORDEM_COMPRA
     * share the value 0 but belong to different parameters.
     */
    private static Short ANALITICO = (short) 0;
    private static Short NR_ORDEM_COMPRA = (short) 0;
    /**
     * Ordering code 1 sorts by supplier ID; any value other than 0 or 1 falls through to supplier
     * name.
     */
    private static Short IDENTIFICADOR_FORNECEDOR = (short) 1;

    JasperPrint gerarListagemOrdemCompraProdutos(Short filtrarDataEmissao,
                                                 Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarFornecedor,
                                                 Long fornecedorInicial, Long fornecedorFinal, Short filtrarProduto, Long produtoInicial,
                                                 Long produtoFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
                                                 Short tipoRelatorio, Short ordenacao, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService
    {

        // Rows are plain maps keyed by the HQL aliases, so the report fields must use those alias
        // names.
        List<HashMap> dados = pesquisarOrdemCompraprodutosAnaliticoSintetico(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarFornecedor, fornecedorInicial, fornecedorFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoRelatorio, ordenacao);

        return gerarJasperPrintOrdemCompraProdutos(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarFornecedor, fornecedorInicial, fornecedorFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEmpresa, empresaInicial, empresaFinal, tipoRelatorio, ordenacao, fecho, nodo, parametros, dados);

    }

    private List<HashMap> pesquisarOrdemCompraprodutosAnaliticoSintetico(
            Short filtrarDataEmissao, Date dataEmissaoInicial,
            Date dataEmissaoFinal, Short filtrarFornecedor,
            Long fornecedorInicial, Long fornecedorFinal,
            Short filtrarProduto, Long produtoInicial, Long produtoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short tipoRelatorio, Short ordenacao)
    {

        // tipoRelatorio 0 selects the item-level query; every other value selects the grouped one.
        if (tipoRelatorio == ANALITICO)
        {
            return pesquisarOrdemCompraprodutosAnalitico(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarFornecedor, fornecedorInicial, fornecedorFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEmpresa, empresaInicial, empresaFinal, ordenacao);
        } else
        {
            return pesquisarOrdemCompraprodutosSintetico(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarFornecedor, fornecedorInicial, fornecedorFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEmpresa, empresaInicial, empresaFinal, ordenacao);
        }
    }

    /**
     * Returns one map per distinct combination of order, supplier, product, emission date and item
     * value, so two items of the same product in one order with equal value collapse into a single
     * row.
     */
    private List<HashMap> pesquisarOrdemCompraprodutosAnalitico(
            Short filtrarDataEmissao, Date dataEmissaoInicial,
            Date dataEmissaoFinal, Short filtrarFornecedor,
            Long fornecedorInicial, Long fornecedorFinal,
            Short filtrarProduto, Long produtoInicial, Long produtoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short ordenacao)
    {

        Session s = CoreBdUtil.getInstance().getSession();


        // Each filter is written as "flag <> 1 OR range", so the text never changes and all
        // parameters are always bound. With filtrarFornecedor 0 the test 0 <> 1 is true and the
        // supplier range is ignored; with 1, only suppliers between the bounds pass.
        String hql = "SELECT DISTINCT "
                + " i.ordemCompra.identificador                                 AS ID_ORDEM_COMPRA, "
                + " i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador AS ID_FORNECEDOR, "
                + " i.ordemCompra.unidadeFatFornecedor.fornecedor.pessoa.nome   AS NOME_FORNECEDOR, "
                + " i.produto.identificador                                     AS ID_PRODUTO, "
                + " i.produto.nome                                              AS NOME_PRODUTO, "
                + " i.ordemCompra.dataEmissao                                   AS DATA_EMISSAO, "
                + " i.vrProduto                                                 AS VALOR_PRODUTO "
                + "FROM "
                + " ItemOrdemCompra i "
                + "WHERE "
                + " (:filtrarDataEmissao <> 1 OR i.ordemCompra.dataEmissao BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) AND "
                + " (:filtrarFornecedor <> 1 OR i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador BETWEEN :fornecedorInicial AND :fornecedorFinal) AND "
                + " (:filtrarProduto <> 1 OR i.produto.identificador BETWEEN :produtoInicial AND :produtoFinal) AND "
                + " (:filtrarEmpresa <> 1 OR i.ordemCompra.empresa.identificador BETWEEN :empresaInicial AND :empresaFinal) ";

        // Product ID is always the first sort key, so the chosen ordering only orders rows within
        // one product.
        hql += "ORDER BY i.produto.identificador, ";

        // Example: ordenacao 0 with products 5 and 7 lists product 5's orders by ascending order
        // ID, then product 7's.
        if (ordenacao == NR_ORDEM_COMPRA)
        {

            hql += "i.ordemCompra.identificador";

        } else if (ordenacao == IDENTIFICADOR_FORNECEDOR)
        {

            hql += "i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador";

        } else
        {

            hql += "i.ordemCompra.unidadeFatFornecedor.fornecedor.pessoa.nome";

        }
        Query q = s.createQuery(hql);

        // Every parameter is bound even when its filter is off, and setShort and setLong unbox
        // their arguments, so all flags and ID bounds must be non-null.
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setShort("filtrarFornecedor", filtrarFornecedor);
        q.setLong("fornecedorInicial", fornecedorInicial);
        q.setLong("fornecedorFinal", fornecedorFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("empresaInicial", empresaInicial);
        q.setLong("empresaFinal", empresaFinal);
        // The transformer turns each row into a map keyed by the aliases, for example ID_PRODUTO
        // or VALOR_PRODUTO.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Groups the matching items by supplier and product, so DATA_ULTIMA_COMPRA is the latest
     * emission date within the filters. Example: supplier 3 bought product 9 on two orders dated
     * on different days; one row results, carrying the later date.
     */
    private List<HashMap> pesquisarOrdemCompraprodutosSintetico(
            Short filtrarDataEmissao, Date dataEmissaoInicial,
            Date dataEmissaoFinal, Short filtrarFornecedor,
            Long fornecedorInicial, Long fornecedorFinal,
            Short filtrarProduto, Long produtoInicial, Long produtoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short ordenacao)
    {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "SELECT DISTINCT "
                + " i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador AS ID_FORNECEDOR, "
                + " i.ordemCompra.unidadeFatFornecedor.fornecedor.pessoa.nome   AS NOME_FORNECEDOR, "
                + " i.produto.identificador                                     AS ID_PRODUTO, "
                + " i.produto.nome                                              AS NOME_PRODUTO, "
                + " MAX(i.ordemCompra.dataEmissao)                              AS DATA_ULTIMA_COMPRA "
                + "FROM "
                + " ItemOrdemCompra i "
                + "WHERE "
                + " (:filtrarDataEmissao <> 1 OR i.ordemCompra.dataEmissao BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) AND "
                + " (:filtrarFornecedor <> 1 OR i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador BETWEEN :fornecedorInicial AND :fornecedorFinal) AND "
                + " (:filtrarProduto <> 1 OR i.produto.identificador BETWEEN :produtoInicial AND :produtoFinal) AND "
                + " (:filtrarEmpresa <> 1 OR i.ordemCompra.empresa.identificador BETWEEN :empresaInicial AND :empresaFinal) ";

        // The GROUP BY lists every non-aggregated selected column, so the grouped rows are already
        // unique and DISTINCT removes nothing more.
        hql += "GROUP BY i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador, "
                + "         i.ordemCompra.unidadeFatFornecedor.fornecedor.pessoa.nome, "
                + "         i.produto.identificador, "
                + "         i.produto.nome "
                + "ORDER BY i.produto.identificador, ";

        // The order number is not grouped, so each supplier and product row sorts by its latest order.
        if (ordenacao == NR_ORDEM_COMPRA)
        {

            hql += "MAX(i.ordemCompra.identificador)";

        } else if (ordenacao == IDENTIFICADOR_FORNECEDOR)
        {

            // Supplier ID and name are grouping columns, so these branches sort on them as they
            // are.
            hql += "i.ordemCompra.unidadeFatFornecedor.fornecedor.identificador";

        } else
        {

            hql += "i.ordemCompra.unidadeFatFornecedor.fornecedor.pessoa.nome";

        }
        Query q = s.createQuery(hql);

        // The same binding rules apply as in the analytic query: every named parameter appears in
        // the text, so each one is set, and a null flag or ID bound fails on unboxing.
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setShort("filtrarFornecedor", filtrarFornecedor);
        q.setLong("fornecedorInicial", fornecedorInicial);
        q.setLong("fornecedorFinal", fornecedorFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("empresaInicial", empresaInicial);
        q.setLong("empresaFinal", empresaFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Writes the filter values into the caller's map, so the HashMap passed in through the request
     * leaves with these entries added or replaced; a null map throws at the first put.
     */
    private JasperPrint gerarJasperPrintOrdemCompraProdutos(
            Short filtrarDataEmissao, Date dataEmissaoInicial,
            Date dataEmissaoFinal, Short filtrarFornecedor,
            Long fornecedorInicial, Long fornecedorFinal,
            Short filtrarProduto, Long produtoInicial, Long produtoFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short tipoRelatorio, Short ordenacao, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService
    {


        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        parametros.put("FILTRAR_FORNECEDOR", filtrarFornecedor);
        parametros.put("FORNECEDOR_INICIAL", fornecedorInicial);
        parametros.put("FORNECEDOR_FINAL", fornecedorFinal);
        parametros.put("FILTRAR_PRODUTO", filtrarProduto);
        parametros.put("PRODUTO_INICIAL", produtoInicial);
        parametros.put("PRODUTO_FINAL", produtoFinal);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("TIPO_RELATORIO", tipoRelatorio);
        parametros.put("ORDENACAO", ordenacao);
        parametros.put("FECHO", fecho);

        // The options service receives the same map object and the nodo, so whatever it places in
        // the map is present when the report is filled below.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        // The base folder comes from the Jasper utility rather than the working directory; the
        // rest is a fixed path to the compiled listing.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "suprimentos" + File.separator + "gestaodecompras" + File.separator + "listagens" + File.separator + "listagemordemcompraproduto" + File.separator + "LISTAGEM_ORDEM_COMPRA_PRODUTO.jasper";

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        // Nothing is caught here: errors from the queries, the options service or the report fill
        // reach the caller unchanged, and the result is cast to JasperPrint.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");

    }
}
