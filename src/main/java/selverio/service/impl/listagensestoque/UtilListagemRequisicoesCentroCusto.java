/*
 * Produces a landscape Jasper report of requisition items sorted by cost center code. The entry
 * method reads range filters from the request context and loads one map per requisition item
 * through a Hibernate Criteria projection. When asked, it adds each row's average price, taken
 * from current stock balances, and its last purchase cost. It then passes the rows, with every
 * context attribute plus the report folder, to the report service. Both price merges change the
 * row maps in place, so they must run after the rows are loaded and before the list goes to the
 * report.
 */
package selverio.service.impl.listagensestoque;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.Nodo;
import selverio.model.vo.Produto;
import com.touchcomp.basementorservice.components.estoque.CompEstoque;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilListagemRequisicoesCentroCusto {

    /**
     * Each filter arrives as a triple: a Short flag, where 1 turns the filter on, and inclusive
     * initial and final ids. getSaidas and this method compare flags with 1 by unboxing them, so
     * FILTRAR_DATA, FILTRAR_CENTRO_CUSTO and the other flags, plus CALC_PRECO_MEDIO and
     * CALC_ULT_PRECO_CUSTO, must be present in the context.
     */
    JasperPrint gerarRelatorio(CoreRequestContext contexto) throws ExceptionService {
        Short filtrarData = (Short) contexto.getAttribute("FILTRAR_DATA");
        Date dataInicial = (Date) contexto.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) contexto.getAttribute("DATA_FINAL");

        Short filtrarCentroCusto = (Short) contexto.getAttribute("FILTRAR_CENTRO_CUSTO");
        Long centroCustoInicial = (Long) contexto.getAttribute("ID_CENTRO_CUSTO_INICIAL");
        Long centroCustoFinal = (Long) contexto.getAttribute("ID_CENTRO_CUSTO_FINAL");

        Short filtrarCentroEstoque = (Short) contexto.getAttribute("FILTRAR_CENTRO_ESTOQUE");
        Long centroEstoqueInicial = (Long) contexto.getAttribute("ID_CENTRO_ESTOQUE_INICIAL");
        Long centroEstoqueFinal = (Long) contexto.getAttribute("ID_CENTRO_ESTOQUE_FINAL");

        Short filtrarEspecie = (Short) contexto.getAttribute("FILTRAR_ESPECIE");
        Long especieInicial = (Long) contexto.getAttribute("ID_ESPECIE_INICIAL");
        Long especieFinal = (Long) contexto.getAttribute("ID_ESPECIE_FINAL");

        Short filtrarSubespecie = (Short) contexto.getAttribute("FILTRAR_SUBESPECIE");
        Long subespecieInicial = (Long) contexto.getAttribute("ID_SUBESPECIE_INICIAL");
        Long subespecieFinal = (Long) contexto.getAttribute("ID_SUBESPECIE_FINAL");

        Short filtrarFabricante = (Short) contexto.getAttribute("FILTRAR_FABRICANTE");
        Long fabricanteInicial = (Long) contexto.getAttribute("ID_FABRICANTE_INICIAL");
        Long fabricanteFinal = (Long) contexto.getAttribute("ID_FABRICANTE_FINAL");

        Short filtrarLocalizacao = (Short) contexto.getAttribute("FILTRAR_LOCALIZACAO");
        Long localizacaoInicial = (Long) contexto.getAttribute("ID_LOCALIZACAO_INICIAL");
        Long localizacaoFinal = (Long) contexto.getAttribute("ID_LOCALIZACAO_FINAL");

        Short filtrarProduto = (Short) contexto.getAttribute("FILTRAR_PRODUTO");
        Long produtoInicial = (Long) contexto.getAttribute("ID_PRODUTO_INICIAL");
        Long produtoFinal = (Long) contexto.getAttribute("ID_PRODUTO_FINAL");

        Nodo nodo = (Nodo) contexto.getAttribute("NODO");
        Empresa empresa = (Empresa) contexto.getAttribute("EMPRESA");

        Short calcPrecoMedio = (Short) contexto.getAttribute("CALC_PRECO_MEDIO");
        Short calcUltCusto = (Short) contexto.getAttribute("CALC_ULT_PRECO_CUSTO");

        // Used only for the stock balance query, not for the requisition rows.
        Short tipoCentroEstPropTerc = (Short) contexto.getAttribute("tipoCentroEstoque");



        // Each element is a map keyed by the projection aliases in getSaidas, such as ID_PRODUTO
        // and QUANTIDADE, which the merge methods read.
        List saidas = getSaidas(filtrarData, dataInicial, dataFinal, filtrarCentroCusto, centroCustoInicial, centroCustoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal
                , filtrarEspecie, especieInicial, especieFinal, filtrarSubespecie, subespecieInicial, subespecieFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarFabricante, fabricanteInicial, fabricanteFinal
                , filtrarLocalizacao, localizacaoInicial, localizacaoFinal);

        // Balances are taken at the current moment, not at the report's date range, and use
        // neither the cost center nor the date filter.
        List saldosMedios = getSaldos(new Date(), filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal
                , filtrarEspecie, especieInicial, especieFinal, filtrarSubespecie, subespecieInicial, subespecieFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarFabricante, fabricanteInicial, fabricanteFinal
                , filtrarLocalizacao, localizacaoInicial, localizacaoFinal, empresa, tipoCentroEstPropTerc);

        if (calcPrecoMedio == 1) {
            mergePrecosMedios(saidas, saldosMedios);
        }

        // Independent of the average-price merge, so a row can carry both price columns.
        if (calcUltCusto == 1) {
            mergeUltimoPreco(saidas, empresa);
        }

        HashMap parametros = new HashMap();
        // Copying every context attribute lets the report template read the filter values by their
        // attribute names.
        parametros.putAll(contexto.toHashMap());
        // The compiled report is loaded from this folder under the process working directory, so
        // it depends on where the application was started.
        String path = System.getProperty("user.dir");
        path += File.separator + "reports" + File.separator + "suprimentos" + File.separator + "gestaoestoque" + File.separator + "listagens" + File.separator + "requisicoescentrocusto" + File.separator;
        parametros.put("PATH", path);

        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros)
                .setAttribute("isPaisagem", true)
                .setAttribute("nodo", nodo), "setarParametrosRelatorio");

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path + "LISTAGEM_REQUISICOES_CENTRO_CUSTOS.jasper");
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", saidas);

        // The list of row maps is the report's data source, so a key the template uses but a row
        // lacks, such as VLR_PRECO_MEDIO when no balance matched, is missing for that row.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;

    }

    /**
     * Returns one row per matching requisition item, not grouped, so a product requested several
     * times appears once per item. Rows are ordered only by cost center code.
     */
    private List getSaidas(Short filtrarData, Date dataInicial, Date dataFinal
            , Short filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal
            , Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal
            , Short filtrarEspecie, Long especieInicial, Long especieFinal
            , Short filtrarSubespecie, Long subespecieInicial, Long subespecieFinal
            , Short filtrarProduto, Long produtoInicial, Long produtoFinal
            , Short filtrarFabricante, Long fabricanteInicial, Long fabricanteFinal
            , Short filtrarLocalizacao, Long localizacaoInicial, Long localizacaoFinal) {

        // Location, manufacturer and subspecies are left joins; the other aliases are inner joins,
        // so items whose product lacks a species, or that have no cost center, stock center or
        // requisition, never reach the report even when that filter is off.
        Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(ItemRequisicao.class);
        c.createAlias("produto", "p");
        c.createAlias("p.especie", "e");
        c.createAlias("p.localizacao", "l", Criteria.LEFT_JOIN);
        c.createAlias("p.fabricante", "f", Criteria.LEFT_JOIN);
        c.createAlias("p.subEspecie", "s", Criteria.LEFT_JOIN);
        c.createAlias("centroCusto", "cc");
        c.createAlias("centroEstoque", "ce");
        c.createAlias("requisicao", "r");

        ProjectionList projections = Projections.projectionList();
        projections.add(Projections.alias(Projections.property("p.identificador"), "ID_PRODUTO"));
        projections.add(Projections.alias(Projections.property("p.codigoAuxiliar"), "CODIGO_AUXILIAR"));
        projections.add(Projections.alias(Projections.property("p.nome"), "PRODUTO"));
        projections.add(Projections.alias(Projections.property("cc.identificador"), "ID_CENTRO_CUSTO"));
        projections.add(Projections.alias(Projections.property("cc.codigo"), "CODIGO"));
        projections.add(Projections.alias(Projections.property("cc.nome"), "CENTRO_CUSTO"));
        // The item's own quantity, which the merge methods cast to Double and multiply by a price.
        projections.add(Projections.alias(Projections.property("quantidadeTotal"), "QUANTIDADE"));
        projections.add(Projections.alias(Projections.property("r.dataRequisicao"), "DATA_REQUISICAO"));
        projections.add(Projections.alias(Projections.property("r.identificador"), "ID_REQUISICAO"));


        c.setProjection(projections);
        // Turns each result row into a Map keyed by the alias names above instead of an Object
        // array.
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        c.addOrder(Order.asc("cc.codigo"));

        if (filtrarData == 1) {
            // Hibernate's between is inclusive at both ends.
            c.add(Restrictions.between("r.dataRequisicao", dataInicial, dataFinal));
        }
        if (filtrarCentroCusto == 1) {
            c.add(Restrictions.between("cc.identificador", centroCustoInicial, centroCustoFinal));
        }

        if (filtrarCentroEstoque == 1) {
            c.add(Restrictions.between("ce.identificador", centroEstoqueInicial, centroEstoqueFinal));
        }

        if (filtrarEspecie == 1) {
            c.add(Restrictions.between("e.identificador", especieInicial, especieFinal));
        }

        if (filtrarSubespecie == 1) {
            // Subspecies is a left join, but a product without one has a null id, which fails this
            // range, so turning the filter on drops such products.
            c.add(Restrictions.between("s.identificador", subespecieInicial, subespecieFinal));
        }

        if (filtrarProduto == 1) {
            c.add(Restrictions.between("p.identificador", produtoInicial, produtoFinal));
        }

        if (filtrarLocalizacao == 1) {
            // Same as subspecies: products with no location are excluded only while this filter is
            // on.
            c.add(Restrictions.between("l.identificador", localizacaoInicial, localizacaoFinal));
        }

        if (filtrarFabricante == 1) {
            c.add(Restrictions.between("f.identificador", fabricanteInicial, fabricanteFinal));
        }


        return c.list();
    }

    /**
     * Unlike getSaidas, the flag checks here accept null: a missing flag or any value other than 1
     * clears that filter's bounds before the DAO call.
     */
    private List getSaldos(Date dataPosicao
            , Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal
            , Short filtrarEspecie, Long especieInicial, Long especieFinal
            , Short filtrarSubespecie, Long subespecieInicial, Long subespecieFinal
            , Short filtrarProduto, Long produtoInicial, Long produtoFinal
            , Short filtrarFabricante, Long fabricanteInicial, Long fabricanteFinal
            , Short filtrarLocalizacao, Long localizacaoInicial, Long localizacaoFinal, Empresa empresa, Short tipoCentroEstPropTerc) {

        if ((filtrarCentroEstoque == null) || (filtrarCentroEstoque != 1)) {
            // Clearing both bounds of an unused filter ensures stale ids from the context are
            // never passed on.
            centroEstoqueFinal = centroEstoqueInicial = null;
        }
        if ((filtrarEspecie == null) || (filtrarEspecie != 1)) {
            especieFinal = especieInicial = null;
        }
        if ((filtrarSubespecie == null) || (filtrarSubespecie != 1)) {
            subespecieFinal = subespecieInicial = null;
        }
        if ((filtrarFabricante == null) || (filtrarFabricante != 1)) {
            fabricanteFinal = fabricanteInicial = null;
        }
        if ((filtrarProduto == null) || (filtrarProduto != 1)) {
            produtoFinal = produtoInicial = null;
        }
        if ((filtrarLocalizacao == null) || (filtrarLocalizacao != 1)) {
            localizacaoFinal = localizacaoInicial = null;
        }


        // Each returned balance belongs to one grid color of a product. The company must be
        // non-null because its identifier is read here.
        List<SaldoEstoqueGeral> saldos = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento(dataPosicao
                , produtoInicial, produtoFinal
                , especieInicial, especieFinal
                , subespecieInicial, subespecieFinal
                , centroEstoqueInicial, centroEstoqueFinal
                , fabricanteInicial, fabricanteFinal
                , localizacaoInicial, localizacaoFinal, 0, 99, (short) 2, empresa.getIdentificador(), 2, 1, 3, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstPropTerc, null);

        List hashProdutos = convertSaldosToHash(saldos);

        return hashProdutos;

    }

    /**
     * For each row, scans the balances and copies the average price of the first balance with the
     * same product id, then stops. A product with several grid colors therefore gets the first
     * color's average. For example, quantity 4.0 and average 2.5 give VLR_TOT_PRECO_MEDIO 10.0.
     * Rows with no matching balance get neither key. Both values are unboxed in the
     * multiplication.
     */
    private void mergePrecosMedios(List<HashMap> saidas, List<HashMap> saldosMedios) {
        for (HashMap h : saidas) {
            Long idProduto = (Long) h.get("ID_PRODUTO");
            for (HashMap hSaldo : saldosMedios) {
                Long idProdutoSaldo = (Long) hSaldo.get("ID_PRODUTO");
                if (ToolMethods.isEquals(idProduto, idProdutoSaldo)) {
                    Double precoMedio = (Double) hSaldo.get("VLR_PRECO_MEDIO");
                    Double quantidade = (Double) h.get("QUANTIDADE");
                    h.put("VLR_PRECO_MEDIO", precoMedio);
                    h.put("VLR_TOT_PRECO_MEDIO", quantidade * precoMedio);
                    break;
                }
            }
        }
    }

    /**
     * Looks up the last cost once per product and reuses it from the cache. For example, three
     * rows of one product with quantities 2, 1 and 5 and a cost of 12.0 need one lookup and get
     * totals 24.0, 12.0 and 60.0.
     */
    private void mergeUltimoPreco(List<HashMap> saidas, Empresa emp) throws ExceptionService {
        HashMap cache = new HashMap();
        for (HashMap h : saidas) {
            Long idProduto = (Long) h.get("ID_PRODUTO");
            Double value = (Double) cache.get(idProduto);

            // A null result is stored too, but cache.get cannot tell it from a miss, so products
            // without a last cost are looked up again on every row.
            if (value == null) {
                CompEstoque compEstoque = Context.get(CompEstoque.class);
                value = compEstoque.getUltimoCusto(idProduto, emp.getIdentificador());
                cache.put(idProduto, value);
            }
            // The 0.0 default is applied after caching, so it only affects this row. With a zero
            // price the row's total is 0.0 instead of failing on unboxing.
            if (value == null) {
                value = 0.0;
            }
            Double quantidade = (Double) h.get("QUANTIDADE");
            h.put("VLR_ULT_PR_COMPRA", value);
            h.put("VLR_TOT_ULT_PR_COMPRA", quantidade * value);
        }
    }


    /**
     * Flattens balances into maps using the key names the merge uses, ID_PRODUTO and
     * VLR_PRECO_MEDIO. A null list yields an empty list, so the average merge then adds nothing.
     */
    private List convertSaldosToHash(List<SaldoEstoqueGeral> saldos) {
        List<HashMap> lista = new ArrayList();
        if (saldos != null) {
            for (SaldoEstoqueGeral s : saldos) {
                // Each balance needs a grid color with a product grid and product. The product
                // must have a unit of measure, species and subspecies, and the grid color a color,
                // since each is dereferenced without a check.
                Produto produto = s.getGradeCor().getProdutoGrade().getProduto();
                HashMap h = new HashMap();
                h.put("SALDO_QTD", s.getQuantidade());
                h.put("SALDO_VALOR", s.getValor());
                h.put("VLR_PRECO_MEDIO", s.getValorMedio());
                h.put("GRADE", s.getGradeCor().getCor().getNome());
                h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador());
                h.put("ID_PRODUTO", produto.getIdentificador());
                h.put("CODIGO_AUXILIAR", produto.getCodigoAuxiliar());
                h.put("PRODUTO", produto.getNome());
                h.put("QTD_MAX", produto.getQtdMax());
                h.put("QTD_MIN", produto.getQtdMin());
                h.put("PTO_RESSUPRIMENTO", produto.getPontoRessupEstoque());
                h.put("UNIDADE_MEDIDA", produto.getUnidadeMedida().getSigla());
                h.put("ESPECIE", produto.getEspecie().getNome());
                h.put("SUB_ESPECIE", produto.getSubEspecie().getNome());
                lista.add(h);
            }
        }
        return lista;
    }
}
