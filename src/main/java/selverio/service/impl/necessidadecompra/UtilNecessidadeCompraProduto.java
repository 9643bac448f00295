/*
 * Computes restock purchase needs per product grade for one company from own-stock balance rows.
 * generateNecessidadeRessuprimento asks the balance DAO for rows filtered by species, subspecies,
 * manufacturer, product group and product type. buildNecessidadesCompra turns each row into a
 * NecessidadeCompra, subtracting the open purchase quantity of the grade obtained through the
 * need-purchase service. Only needs with a positive quantity are returned, and each one's need
 * date equals its registration date.
 */
package selverio.service.impl.necessidadecompra;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.Especie;
import selverio.model.vo.Fabricante;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.TipoItemSped;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorservice.service.impl.tipoitemsped.ServiceTipoItemSpedImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ContatoFormatUtil;

class UtilNecessidadeCompraProduto {

    /**
     * Each optional filter sends its identifier twice, or null twice when the filter object is
     * null. empresa has no such check and must not be null. The other literal arguments go to the
     * DAO as they stand.
     */
    static List<NecessidadeCompra> generateNecessidadeRessuprimento(Date dataRessuprimento, Usuario usuarioSolicitante, CentroCusto centroCustoCompra,
            Fabricante fabricante, Especie especie, SubEspecie subEspecie, GrupoProdutos grupoProdutos, Empresa empresa,
            Integer tipoProduto, Short produtosSemMovimentacao, OpcoesCompraSuprimentos op) throws ExceptionService, ExceptionDatabase {
        List<HashMap> produtosNecessidades = new ArrayList<>();
        produtosNecessidades.addAll(CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getSaldoProdutoNecessidadeCompraProduto(dataRessuprimento,
                null,
                null,
                ((especie != null) ? especie.getIdentificador() : null),
                ((especie != null) ? especie.getIdentificador() : null),
                ((subEspecie != null) ? subEspecie.getIdentificador() : null),
                ((subEspecie != null) ? subEspecie.getIdentificador() : null),
                null,
                null,
                ((fabricante != null) ? fabricante.getIdentificador() : null),
                ((fabricante != null) ? fabricante.getIdentificador() : null),
                0l, 999999999l,
                ((grupoProdutos != null) ? grupoProdutos.getIdentificador() : null), tipoProduto, tipoProduto,
                Short.valueOf((short) 3),
                empresa.getIdentificador(), produtosSemMovimentacao, Integer.valueOf(2), Integer.valueOf(1),
                Integer.valueOf(2), EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue()));

        return buildNecessidadesCompra(produtosNecessidades, usuarioSolicitante, centroCustoCompra, empresa, op);
    }

    /**
     * Passes the grade and company as request attributes named gradeCor and empresa to the service
     * operation findSaldoCompraAbertoGradeCor and casts its answer to Double.
     */
    private static Double findSaldoCompraAbertoGradeCor(GradeCor gc, Empresa empresa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("gradeCor", gc);
        request.setAttribute("empresa", empresa);
        return (Double) CoreServiceFactory.getServiceNecessidadeCompra().execute(request, "findSaldoCompraAbertoGradeCor");
    }

    /**
     * The service bean is fetched once per call, and map keeps each TipoItemSped loaded, under its
     * long id, for the rest of the call.
     */
    private static List<NecessidadeCompra> buildNecessidadesCompra(List<HashMap> produtosNecessidades, Usuario usuarioSolicitante, CentroCusto centroCustoCompra, Empresa emp, OpcoesCompraSuprimentos op) throws ExceptionService, ExceptionDatabase {
        ServiceTipoItemSpedImpl serviceTipoItemSped = ConfApplicationContext.getBean(ServiceTipoItemSpedImpl.class);
        HashMap<Long, TipoItemSped> map = new HashMap<>();
        List<NecessidadeCompra> necessidades = new ArrayList<>();
        for (HashMap saldoEstProprio : produtosNecessidades) {
            NecessidadeCompra necessidadeCompra = new NecessidadeCompra();
            // Integer from the balance rows, BigDecimal from the rows of products without movement.
            Number idGradeCor = (Number) saldoEstProprio.get("ID_GRADE_COR");
            // Columns are converted with longValue or doubleValue, so either numeric type works. A
            // missing SALDO_QTD, QTD_MAX, QTD_MIN or PONTO_RESSUPRIMENTO throws
            // NullPointerException on conversion; only ID_TIPO_ITEM_SPED is null-checked.
            Number qtd = (Number) saldoEstProprio.get("SALDO_QTD");
            Number qtdMax = (Number) saldoEstProprio.get("QTD_MAX");
            Number qtdRes = (Number) saldoEstProprio.get("PONTO_RESSUPRIMENTO");
            Number idItemSped = (Number) saldoEstProprio.get("ID_TIPO_ITEM_SPED");
            Number qtdMin = (Number) saldoEstProprio.get("QTD_MIN");
            GradeCor gradeCor = (GradeCor) CoreDAOFactory.getInstance().getDAOGradeCor().findByPrimaryKey(idGradeCor.longValue());
            if (op != null) {
                necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
            }
            TipoItemSped tipoItemSped = map.get(idItemSped);
            if (tipoItemSped == null && idItemSped != null) {
                map.put(idItemSped.longValue(), serviceTipoItemSped.get(idItemSped.longValue()));
            }
            // Rows without a TipoItemSped, or whose type the service does not return, leave the
            // operation nature unset.
            if (idItemSped != null && map.get(idItemSped.longValue()) != null) {
                necessidadeCompra.setNaturezaOperacao(map.get(idItemSped.longValue()).getNaturezaOperacaoNecCompra());
            }
            necessidadeCompra.setCentroCusto(centroCustoCompra);
            // Purchases already open for the grade are stored here and count against the need
            // computed below.
            necessidadeCompra.setQuantidadeComprada(findSaldoCompraAbertoGradeCor(gradeCor, emp));
            necessidadeCompra.setDataCadastro(new Date());

            // The need date ends up equal to the registration date set just above.
            necessidadeCompra.setDataNecessidade(calculateDataNecessidade(necessidadeCompra.getDataCadastro(), 0));
            necessidadeCompra.setEmpresa(emp);
            necessidadeCompra.setGradeCor(gradeCor);
            // Need is restock point minus stock minus open purchases, rounded to 4 decimals.
            // Restock point 100, stock 30 and open 20 give 50. Stock 90 with open 20 gives -10.
            necessidadeCompra.setQuantidadeNecessidadeGerada(ContatoFormatUtil
                    .arrredondarNumero(qtdRes.doubleValue() - qtd.doubleValue() - necessidadeCompra.getQuantidadeComprada(), 4));
            necessidadeCompra.setTipoGeracao((short) 1);
            necessidadeCompra.setTipoNecessidade((short) 0);
            necessidadeCompra.setUsuarioSolicitante(usuarioSolicitante);
            necessidadeCompra.setEstoqueMaximo(qtdMax.doubleValue());
            necessidadeCompra.setEstoqueMinimo(qtdMin.doubleValue());
            necessidadeCompra.setEstoqueRessuprimento(qtdRes.doubleValue());
            necessidadeCompra.setEstoque(qtd.doubleValue());
            // The editable quantity starts equal to the generated one.
            necessidadeCompra.setQuantidadeNecessidade(necessidadeCompra.getQuantidadeNecessidadeGerada());
            // A result of zero or below means stock and open purchases already cover the restock
            // point, so the row adds no need.
            if (necessidadeCompra.getQuantidadeNecessidadeGerada() > 0d) {
                necessidades.add(necessidadeCompra);
            }
        }
        return necessidades;
    }

    // O parâmetro dias não é considerado; a data base é retornada sem alteração.
    private static Date calculateDataNecessidade(Date dataBase, Integer dias) throws ExceptionService {
        return dataBase;
    }
}
