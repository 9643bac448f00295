/*
 * Builds the production and stock records of the fiscal file's block K (K230/K235, K250/K255,
 * K270/K275, K290/K291/K292, K300/K301/K302), plus the product (Reg200) and unit (Reg190) lists
 * those records refer to, and a list of stock balances. Each public getBlocoK* method first sets
 * the shared utilizaCodAux flag, then fills one record family in a new BlocoK. Only when that
 * family is non-empty does it add the product, consumed-product and unit lists for the same period
 * and production types. Private helpers each run one Hibernate query on the session from
 * CoreBdUtil and read the rows as alias-keyed maps. They copy the values into record objects,
 * using the auxiliary code as the product code when the flag allows it. getSaldoTodosProdutos
 * separately combines own stock, own stock held by others and others' stock held by the company
 * into EstoqueEscrituradoSped entries.
 */
package selverio.service.impl.spedfiscal.versao019.util.blocok;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.touchcomp.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.IndicadorEstoqueSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import com.touchcomp.basementorservice.service.impl.indicadorestoquesped.ServiceIndicadorEstoqueSpedImpl;
import com.touchcomp.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK260;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoK {

    /**
     * Shared switch read by every record builder. When true, a non-empty codigoAuxiliar replaces
     * the numeric product id as the product code. Each public getBlocoK* method overwrites it
     * before any helper runs, so the value always matches the call in progress. A new instance
     * starts with false. The stock balance methods never read it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Builds the internal-production block: one list of K230 records, each carrying its K235
     * consumption lines. Then, if any K230 exists, it adds the Reg200 lists of produced and
     * consumed products and the Reg190 units they use. The utilizaCodAux argument must be
     * non-null, since the helpers unbox it in their checks.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoK blocoK = new BlocoK();

        // Only the value 1 selects grouping per product over the whole period. Null or any other
        // value yields one K230 per production order item, with that order's id and dates.
        if ((agruparComunicado != null) && agruparComunicado.equals((short) 1)) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }

        // With no K230 records the product and unit lists are left exactly as the new BlocoK
        // created them, so no extra queries run.
        if (blocoK.getRegK230() != null && !blocoK.getRegK230().isEmpty()) {

            // A single production type, internal production, is passed so that the product and
            // unit queries pick the same orders as the K230 query, which filters on that same
            // type.
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

            blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            // Units from orders and from requisitions are appended one after another without
            // merging. The same unit can therefore appear in several Reg190 entries.
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Grouped form of K230. It gives one record per produced product, summing quantidadeTotal over
     * every qualifying item in the period, and attaches that product's summed consumption from
     * getRegistrosBlocoK235Agrupados.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {

        // An order qualifies when its end date lies inside the period. It also qualifies when it
        // has no end date and began on or before the period end. For example, with a period
        // running from day 1 to day 31, an order ending on day 15 counts, while one ending on day
        // 40 does not. An open order that began long before day 1 still counts.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and (("
                + "     c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    ) and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by i.produto.identificador, i.produto.codigoAuxiliar";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Only items whose SPED item type matches produtoEmProcesso or produtoAcabado count as
        // produced output. Other item types on the same order are ignored.
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        // The transformer turns each row into a map keyed by the select aliases, which is why the
        // loop reads ID_PRODUTO, COD_AUX and QUANTIDADE by name. The casts expect the entity id as
        // Long and the sum as Double.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK230> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK230 r = new RegK230();

            Long idProduto = (Long) h.get("ID_PRODUTO");
            // The string code starts as the numeric id. The identificador keeps that numeric id so
            // that the K235 lookup below works even when the code is replaced by codAux.
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("COD_AUX");

            // The auxiliary code replaces the id only when the flag is on and the code is non-null
            // and non-empty. A blank codAux leaves the numeric id in place.
            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            // The grouped sum covers every qualifying item of the product. For example, two orders
            // producing 30 and 20 units of the same product give one K230 with 50.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Each produced product costs one further query here, so the number of queries grows
            // with the number of distinct products.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));

            result.add(r);
        }

        return result;

    }

    /**
     * Consumption for one produced product, summed from the requisition grids. The query accepts
     * internal production orders only (joint ones go to K292), and each requisition must be dated
     * inside the period. Rows are split by consumed product and by substitute.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {

        // Consumed quantity is summed from the requisition grid rows (g.quantidade), not from the
        // item total. The consumed item must be of an input-like type, and the order's product
        // must be in process or finished.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i "
                + " left join i.produtoSubstituto ps "
                + " inner join i.requisicao r "
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod1)"
                + " and (("
                + "     c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    ) and r.dataRequisicao between :dataInicial and :dataFinal"
                + " and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "     i.produto.codigoAuxiliar, "
                + "     ps.identificador, "
                + "     ps.codigoAuxiliar ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // These codes list the accepted SPED types for consumed items. The order's product is
        // still limited to produtoEmProcesso and produtoAcabado by the last condition of the
        // query.
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK235> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK235 r = new RegK235();

            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            // The substitute comes from a left join, so it is null when the requisition item has
            // none. The substitute field is then left unset.
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
            }

            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");

            // The substitute's auxiliary code is only non-null when a substitute exists, so this
            // check cannot give a substitute code to a row without one.
            if (this.utilizaCodAux && (codAuxSub != null) && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }

            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // Rows are summed across all requisition dates, so the record carries the period end
            // as its single exit date.
            r.setDataSaida(dataFinal);

            result.add(r);
        }

        return result;
    }

    /**
     * Concatenates three stock lists in a fixed order: own stock in the company's own centres, own
     * stock held by others (tpEstoque 6), and others' stock held by the company (tpEstoque 2).
     * Each element is an EstoqueEscrituradoSped. Failures from the balance utility or the native
     * query propagate as the declared exceptions.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {

        List result = new ArrayList();
        result.addAll(findSaldoTodosProdutosProprio(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));

        return result;

    }

    /**
     * Reads positive own-stock balances for every product on dataEstoque through
     * SaldoEstoqueUtilities. It uses the own-stock centre option TIPO_CENTRO_ESTOQUE_PROPRIO and
     * all availability types. It then turns each accepted balance row into an
     * EstoqueEscrituradoSped with product master data.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {

        List saldos = SaldoEstoqueUtilities.findSaldoProdutoListaBasico(
                null,
                null,
                dataEstoque,
                empresa,
                empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);

        List dados = new ArrayList();

        // One indicator lookup serves every record of this list, since all of them are own stock.
        IndicadorEstoqueSped indicadorProprio = this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO);

        Long contador = 0L;
        Integer contadorSaldos = saldos.size();

        for (Object o : saldos) {

            SaldoEstoqueGeralBasico h = (SaldoEstoqueGeralBasico) o;

            //pegando dados do produto hibernate
            Long idProduto = h.getIdProduto();

            System.out.println("\nProduto: " + idProduto + ". " + contador + " de " + contadorSaldos);
            // Product master data is fetched by a separate query for each balance row.
            // getDadosProduto returns null when the product has no unit of measure, and the next
            // lines read the map without a check.
            HashMap prod = this.getDadosProduto(idProduto);

            String codAuxiliarProduto = (String) prod.get("COD_AUXILIAR");
            String nomeProduto = (String) prod.get("NOME_PRODUTO");
            String siglaUnidadeMedida = (String) prod.get("SIGLA_UNIDADE_MEDIDA");
            String descricaoUnidadeMedida = (String) prod.get("DESCRICAO_UNIDADE_MEDIDA");
            String codigoNcm = (String) prod.get("CODIGO_NCM");
            String codigoGenero = (String) prod.get("CODIGO_GENERO");
            String codigoTipoItemSped = (String) prod.get("CODIGO_TIPO_ITEM_SPED");
            String codigoCest = (String) prod.get("CODIGO_CEST");
            Double aliquotaIcms = (Double) prod.get("ALIQUOTA_ICMS");

            contador += 1;

            // Rows whose product has a missing or unaccepted SPED item type are dropped. Accepted
            // rows are not merged by product here, so each balance row becomes its own record.
            if (validarTipoItemSped(codigoTipoItemSped)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                // Only the quantity is taken from the balance row. Every descriptive field below
                // comes from the product query.
                r.setQuantidade(h.getQuantidade());

                r.setIndicadorEstoqueSped(indicadorProprio);

                r.setAliquotaIcms(aliquotaIcms);

                r.setIdProduto(idProduto);
                r.setCodAuxiliar(codAuxiliarProduto);
                r.setNomeProduto(nomeProduto);
                r.setCodCest(codigoCest);
                r.setCodNcm(codigoNcm);
                r.setCodGenero(codigoGenero);
                r.setCodTipoItemSped(codigoTipoItemSped);
                r.setSiglaUnidadeMedida(siglaUnidadeMedida);
                r.setDescricaoUnidadeMedida(descricaoUnidadeMedida);

                dados.add(r);
            }
        }

        return dados;
    }

    /**
     * Looks up the ServiceIndicadorEstoqueSpedImpl bean from the Spring context on every call and
     * returns the indicator entity that matches the given enum constant.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {

        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);

    }

    /**
     * Stock type 6 is passed to the shared native query. In findSaldoTodosProdutosTerc any value
     * other than 2 is labelled ESTOQUE_PROPRIO_EM_PODER_TERCEIROS.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {

        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);

    }

    /**
     * Stock type 2 is the one value that findSaldoTodosProdutosTerc labels
     * ESTOQUE_TERCEIROS_EM_MEU_PODER.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {

        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);

    }

    /**
     * Builds one EstoqueEscrituradoSped per product and counterpart person from the
     * saldo_estoque_terceiros_2014 database function. It sums quantities when the same pair comes
     * back in more than one row, and labels each record from tpEstoque.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {

        Session s = CoreBdUtil.getInstance().getSession();

        // The function's rows are resolved to a product through two different note tables, own
        // notes and third-party notes. Each half is grouped by person and product. UNION ALL keeps
        // both halves, so one pair can arrive twice and is merged in the loop.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
                + "               group by s.id_pessoa, ip.id_produto "
                + "union all "
                + "                select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
                + "               group by s.id_pessoa, it.id_produto";

        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // Native SQL gets the company as an integer taken from its identificador, not as an
        // entity. The id must fit in an int.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List produtos = q.list();

        List dados = new ArrayList();

        // Maps the key "productId_personId" to the record already created for that pair. New
        // records are added both here and to dados, so a later update through this map changes the
        // listed record too.
        HashMap temp = new HashMap();

        for (Object o : produtos) {

            HashMap h = (HashMap) o;

            //pegando dados do produto hibernate
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();

            HashMap prod = this.getDadosProduto(idProduto);

            String codAuxiliarProduto = (String) prod.get("COD_AUXILIAR");
            String nomeProduto = (String) prod.get("NOME_PRODUTO");
            String siglaUnidadeMedida = (String) prod.get("SIGLA_UNIDADE_MEDIDA");
            String descricaoUnidadeMedida = (String) prod.get("DESCRICAO_UNIDADE_MEDIDA");
            String codigoNcm = (String) prod.get("CODIGO_NCM");
            String codigoGenero = (String) prod.get("CODIGO_GENERO");
            String codigoTipoItemSped = (String) prod.get("CODIGO_TIPO_ITEM_SPED");
            String codigoCest = (String) prod.get("CODIGO_CEST");
            Double aliquotaIcms = (Double) prod.get("ALIQUOTA_ICMS");

            // The item-type check runs before merging, so a rejected product never creates or
            // changes an entry.
            if (validarTipoItemSped(codigoTipoItemSped)) {

                Double quantidade = (Double) h.get("SUM_QUANTIDADE");
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();

                // chave por produto e pessoa; o separador evita colisao entre pares distintos
                if (temp.get(idProduto.toString() + "_" + idPessoa.toString()) != null) {

                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "_" + idPessoa.toString());
                    // Merge case: product 7 with person 3 returning 2.0 from the own-note half and
                    // 5.0 from the third-party half leaves one record holding 7.0.
                    r.setQuantidade(r.getQuantidade() + quantidade);

                } else {

                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setQuantidade(quantidade);

                    // Indicator chosen from the stock type argument. The lookup goes through the
                    // Spring service once for each new pair, not once per list.
                    if (tpEstoque == 2) {
                        r.setIndicadorEstoqueSped(this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                    } else {
                        r.setIndicadorEstoqueSped(this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                    }

                    r.setAliquotaIcms(aliquotaIcms);

                    r.setIdProduto(idProduto);
                    r.setCodAuxiliar(codAuxiliarProduto);
                    r.setNomeProduto(nomeProduto);
                    r.setCodCest(codigoCest);
                    r.setCodNcm(codigoNcm);
                    r.setCodGenero(codigoGenero);
                    r.setCodTipoItemSped(codigoTipoItemSped);
                    r.setSiglaUnidadeMedida(siglaUnidadeMedida);
                    r.setDescricaoUnidadeMedida(descricaoUnidadeMedida);

                    // The person entity is loaded by primary key only when a pair first appears.
                    // Merged rows reuse it.
                    Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                    r.setPessoa(p);

                    temp.put(idProduto.toString() + "_" + idPessoa.toString(), r);

                    dados.add(r);
                }
            }
        }

        return dados;
    }

    private boolean validarTipoItemSped(Produto p){
        if(p != null && p.getTipoIemSped() != null
                && (p.getTipoIemSped().getCodigo().equals("00")
                    || p.getTipoIemSped().getCodigo().equals("01")
                    || p.getTipoIemSped().getCodigo().equals("02")
                    || p.getTipoIemSped().getCodigo().equals("03")
                    || p.getTipoIemSped().getCodigo().equals("04")
                    || p.getTipoIemSped().getCodigo().equals("05")
                    || p.getTipoIemSped().getCodigo().equals("06")
                    || p.getTipoIemSped().getCodigo().equals("10"))){
            return true;
        }
        return false;
    }

    /**
     * Accepts only the SPED item type codes 00 to 06 and 10. Null or any other code, such as 07,
     * makes the row skipped by the balance methods.
     */
    private boolean validarTipoItemSped(String codigo){
        if(codigo != null
                && (codigo.equals("00")
                || codigo.equals("01")
                || codigo.equals("02")
                || codigo.equals("03")
                || codigo.equals("04")
                || codigo.equals("05")
                || codigo.equals("06")
                || codigo.equals("10"))){
            return true;
        }
        return false;
    }

    /**
     * Lists the distinct produced products (types produtoEmProcesso or produtoAcabado) of orders
     * in the period as Reg200 entries. Each entry gets a principal barcode and one
     * self-referencing 0210 entry. The list may be restricted to the given production types.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {

        // distinct applies to the whole selected tuple. NCM, genero and CEST come through left
        // joins, so products without them still appear with null codes.
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.codigoAuxiliar as codAux, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + " from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest c"
                + " inner join i.comunicadoProducao cc "
                + " where "
                + " ((cc.dataFinal between :dataInicial and :dataFinal) "
                + "    or(cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal) "
                + ") and "
                + " cc.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // Appends an OR list of production type codes. With codes A and B the loop yields " and (
        // cc.tipoProducaoSped.codigo = A or  cc.tipoProducaoSped.codigo = B)". The separator is
        // skipped when count equals the list size, which is only at the last code. An empty list
        // adds no filter at all, so every production type would pass.
        if (!codigosTipoProcessoSped.isEmpty()) {

            Integer count = 1;

            hql += " and (";

            for (Short cod : codigosTipoProcessoSped) {

                // Codes are Short values written into the query text as numeric literals, not
                // bound as parameters.
                hql += " cc.tipoProducaoSped.codigo = " + cod;

                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }

                count++;

            }

            hql += ")";

        }

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            Long idProduto = (Long) h.get("idProduto");
            // As in the record builders, the numeric id is kept in identificador for the barcode
            // and 0210 lookups, while the printable code may switch to codAux.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One extra query per product. Null when the product has no barcode flagged as
            // principal for tax use.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));

            // Every product listed here gets exactly one consumption entry, built by
            // getRegistro0210.
            r.getConsumosEspecificosPadronizados().add(this.getRegistro0210(r.getIdentificador()));

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * Lists the distinct consumed products as Reg200 entries. These are products requisitioned in
     * the period for orders whose product is in process or finished and whose end date, or open
     * start, fits the period. The production-type restriction is appended exactly as in
     * getProdutosComunicadoBlocoK.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {

        // Both the requisition date and the order's period rule must hold. A requisition dated
        // inside the period for an order that ended after the period end is therefore left out.
        String hql = " select distinct "
                + " ir.produto.identificador as idProduto, "
                + " ir.produto.codigoAuxiliar as codAux, "
                + " ir.produto.nome as nomeProduto, "
                + " ir.produto.unidadeMedida.sigla as unidadeMedida, "
                + " ir.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " ir.produto.aliquotaIcms as aliquotaIcms "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " left  join ir.produto.cest c"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao cc "
                + " where "
                + "     "
                + "      r.dataRequisicao between :dataInicial and :dataFinal"
                + " and "
                + " cc.empresa = :empresa  and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos)  and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + "and (("
                + "     cc.dataFinal between :dataInicial and :dataFinal) "
                + "    or(cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal) "
                + "    )";

        if (!codigosTipoProcessoSped.isEmpty()) {

            Integer count = 1;

            hql += " and (";

            for (Short cod : codigosTipoProcessoSped) {

                hql += " cc.tipoProducaoSped.codigo = " + cod;

                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }

                count++;

            }

            hql += ")";

        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            Long idProduto = (Long) h.get("idProduto");

            if (idProduto.equals(16L)) {
                System.out.println("testes");
            }

            // Same code rule as the produced products: the printable code may become codAux, while
            // identificador keeps the numeric id for the lookups below.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }

            // NCM, genero and CEST come from left joins and may be null, as in the
            // produced-product list.
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));

            r.getConsumosEspecificosPadronizados().add(this.getRegistro0210(r.getIdentificador()));

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * Returns the barcode marked usarComoCodPrincTrib = 1 for the product. setMaxResults(1) keeps
     * uniqueResult from failing when several barcodes carry the flag, and the result is null when
     * none does.
     */
    private String getCodigoBarrasProduto(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);

        return (String) q.uniqueResult();
    }

    /**
     * Builds Reg190 unit entries for produced items of orders in the period. Each row yields the
     * unit of the order item, plus the product's own unit when that one differs.
     */
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + " ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + ") and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        if (!codigosTipoProcessoSped.isEmpty()) {

            Integer count = 1;

            hql += " and (";

            for (Short cod : codigosTipoProcessoSped) {

                hql += " c.tipoProducaoSped.codigo = " + cod;

                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }

                count++;

            }

            hql += ")";

        }

        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();

            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            // Objects.equals treats two null ids as equal, so a second entry is added only when
            // the ids truly differ. For example, an item in unit 4 of a product stocked in unit 9
            // gives two entries.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {

                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));

                toRet.add(r);

            }

        }

        return toRet;

    }

    /**
     * Builds Reg190 entries from the product units of requisitioned items, using the same product,
     * order and date rules as getProdutosRequisicaoBlocoK. Only the product's own unit is read,
     * never a unit on the requisition item.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from ItemRequisicao i "
                + "inner join i.requisicao r "
                + "inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where r.dataRequisicao "
                + " between :dataInicial and :dataFinal and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos)  and "
                + " ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    ) and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // The production-type clause is built exactly as in getProdutosComunicadoBlocoK. An empty
        // list leaves every type in.
        if (!codigosTipoProcessoSped.isEmpty()) {

            Integer count = 1;

            hql += " and (";

            for (Short cod : codigosTipoProcessoSped) {

                hql += " c.tipoProducaoSped.codigo = " + cod;

                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }

                count++;

            }

            hql += ")";

        }

        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            Reg190 r = new Reg190();

            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));

            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Builds the standard consumption entry for a product: the product itself as the component,
     * with quantity 1.0. No loss value is set.
     */
    private Reg210 getRegistro0210(Long idProduto) {

        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1.0);
        return r;
    }

    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {

        String hql = " select distinct "
                + " ir.produto.identificador as idProduto, "
                + " ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa  and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            Reg210 r = new Reg210();

            r.setIdProduto((Long) h.get("idProduto"));
            r.setIdProdutoPai((Long) h.get("idProdutoPai"));
            r.setQtdeComponente(1D);
            r.setQtdePerda(0D);

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * Ungrouped form of K230. It gives one record per order item, with that order's id, start date
     * and possibly null end date. K235 lines are read per order and product.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {

        // No group by: two items of the same product on the same order give two K230 rows with
        // their own quantities.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and (("
                + "     c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    ) and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK230> result = new ArrayList<>();

        // Holds "productId/orderId" keys that already received K235 lines, so consumption for a
        // product on an order is attached once.
        List<String> chavesComK235 = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK230 r = new RegK230();

            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            // The order's start and end dates and its id become the K230's own dates and order
            // code. An open order keeps a null end date.
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));

            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Consumption is read up to the order's own end date when it has one, and up to the
            // period end when it does not.
            // A further item of the same product in the same order gets no K235 lines, as the first
            // item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            if (!chavesComK235.contains(chaveK235)) {
                chavesComK235.add(chaveK235);
                r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdentificador(), dataInicial, r.getDataFinalOP() != null ? r.getDataFinalOP() : dataFinal, empresa, r.getCodIdentificacaoOP()));
            } else {
                r.setRegK235(new ArrayList<RegK235>());
            }

            result.add(r);
        }

        return result;
    }

    /**
     * Consumption for one product within one order, grouped by consumed product, substitute and
     * requisition date. Each K235 therefore carries its real exit date. The quantity is the summed
     * quantidadeTotal of the requisition items, not the grid quantities used in the grouped form.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {

        // The company is not checked again here. The order id comes from the K230 query, which is
        // already limited to the company and to internal production.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + " r.dataRequisicao as DATA_REQUISICAO "
                + " from ItemRequisicao i "
                + " left join i.produtoSubstituto ps "
                + " inner join i.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal"
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador, "
                + "    i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar, "
                + "    r.dataRequisicao ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setLong("idComunicado", idComunicado);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK235> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK235 r = new RegK235();

            Long idProd = (Long) h.get("ID_PRODUTO");
            if (idProd.equals(16L)) {

                System.out.println("teste");
            }

            r.setIdProduto(idProd.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");

            // Substitute fields are filled only when the left join found a substitute. Its
            // auxiliary code is considered only inside that branch.
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());

                String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");

                if (this.utilizaCodAux && (codAuxSub != null) && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }

            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // The requisition date is part of the group key, so each date gets its own K235. For
            // example, 5 units on day 3 and 2 on day 9 give two lines.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));

            result.add(r);
        }

        return result;
    }

    /**
     * Builds the external-industrialisation block: K250 records with their K255 consumption. If
     * any K250 exists, it adds products and units limited to the PRODUCAO_EXTERNA_INDUSTRIALIZACAO
     * type.
     */
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoK blocoK = new BlocoK();

        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);

            blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Groups external-industrialisation output by product, auxiliary code and order end date. Each
     * K250 is one product on one production date.
     */
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {

        // Unlike K230, only orders whose end date lies inside the period count, so orders with no
        // end date are excluded. For example, two orders of one product ending on the same day
        // with 10 and 4 units give one K250 of 14.
        String hql = " select "
                + " p.identificador as ID_PRODUTO, "
                + " p.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + " c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i "
                + " inner join i.produto p  "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod4) "
                + " and (c.dataFinal between :dataInicial and :dataFinal) "
                + " and c.empresa = :empresa and (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     p.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     p.identificador, "
                + "    p.codigoAuxiliar, "
                + "     c.dataFinal";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK250> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK250 r = new RegK250();

            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));

            // The K250 production date is passed as the K255 end date. Consumption is then limited
            // to orders ending on exactly that day.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));

            result.add(r);
        }

        return result;
    }

    /**
     * Consumption for one product on external orders that started inside the period and ended on
     * dataFinal, the owning K250's date, which is also the record date below.
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {

        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE, "
                + "c.dataFinal as DATA_CONSUMO "
                + " from ItemRequisicao i left join i.produtoSubstituto ps "
                + " inner join i.requisicao r "
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto   "
                + " and (c.tipoProducaoSped.codigo = :cod4) "
                + " and  c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal "
                + " and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador, "
                + "    i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar, "
                + "    c.dataFinal ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK255> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK255 r = new RegK255();

            Long idProd = (Long) h.get("ID_PRODUTO");

            r.setIdProduto(idProd.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");

            // The substitute is left-joined, so a row without one has a null id.
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);

            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");

            if (this.utilizaCodAux && (codAuxSub != null) && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }

            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            // The consumption date is the owning K250's production date, the same value the query
            // matched against c.dataFinal.
            r.setDataConsumo(dataFinal);

            result.add(r);
        }

        return result;
    }

    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoK blocoK = new BlocoK();

        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);

            blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {

        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod3) "
                + " and (c.dataEntradaSaida between :dataInicial and :dataFinal) "
                + " and c.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        q.list();

        List<RegK260> result = new ArrayList<>();

        return result;
    }

    /**
     * Builds the correction block from correction entries dated in the period: K270 records with
     * K275 details. If any K270 exists, it adds products and units taken from the same
     * corrections. No production-type restriction applies here.
     */
    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoK blocoK = new BlocoK();

        blocoK.setRegK270(getRegistrosBlocoK270(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK270() != null && !blocoK.getRegK270().isEmpty()) {

            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));
        }

        return blocoK;
    }

    /**
     * One K270 per corrected order item whose correction is dated in the period and belongs to the
     * company. The record carries the order's dates and id, and an origin derived from the order's
     * production type.
     */
    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {

        // The joins require every link to exist: corrected item, correction header, its order and
        // its correction entries. Rows missing any of them are dropped.
        String hql = " select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " cp.identificador as ID_COMUNICADO, "
                + " cp.dataEntradaSaida as DATA_INICIAL, "
                + " cp.dataFinal as DATA_FINAL, "
                + " cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, "
                + " c.identificador as ID_ITEM_CORRECAO_COMUNICADO "
                + " from CorrecaoApontItemComProd c "
                + "inner join c.itemComunicado i  "
                + " inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + " and ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK270> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK270 r = new RegK270();

            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));

            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");

            // The signed change is the corrected quantity minus the previous one. Both values must
            // be non-null, since unboxing a null throws here.
            Double qtde = qtdeCorrecao - qtdeAnterior;

            // Only a strictly positive change goes to the positive field. For example, previous 10
            // and corrected 7 give -3, stored as 3 in the negative field. A zero change stores 0.0
            // in the negative field.
            if (qtde > 0) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * -1D);
            }

            // The origin code comes from the order's production type through getOrigemK270, which
            // throws if that type is null.
            r.setOrigem(this.getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));

            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");

            // Each K270 runs one query for its requisition corrections, keyed by the correction
            // item id.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));

            result.add(r);
        }

        return result;
    }

    /**
     * Builds K275 lines for one corrected order item from its requisition corrections. The
     * original product is the main code and the optional new product is the substitute. Quantities
     * are split into positive and negative changes.
     */
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {

        String hql = " select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                + " c.produtoOriginal.identificador as ID_PRODUTO, "
                + " c.produtoOriginal.codigoAuxiliar as COD_AUX,"
                + " p.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " p.codigoAuxiliar as COD_AUX_SUBSTITUTO "
                + " from CorrecaoApontItemReq c  "
                + "left join c.produtoNovo p  "
                + " where "
                + "     c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK275> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK275 r = new RegK275();

            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            // produto novo vem de left join e pode nao existir
            Long idProdutoSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if (idProdutoSub != null) {
                r.setIdProdutoSubstituto(idProdutoSub.toString());
            }

            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");

            if (this.utilizaCodAux && (codAuxSub != null) && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }

            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");

            // Same sign rule as K270: corrected minus previous, with a strictly positive result in
            // the positive field and anything else, zero included, stored as its absolute value in
            // the negative field.
            Double qtde = qtdeCorrecao - qtdeAnterior;

            if (qtde > 0) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa(qtde * -1D);
            }

            result.add(r);
        }

        return result;
    }

    /**
     * Maps an order's production type to the K270 origin code. External and external joint give
     * "2", repair gives "4". Internal and every other type, internal joint included, fall to "1".
     * The argument must be non-null.
     */
    private String getOrigemK270(Short codTipoProducaoSped) {

        if ((codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)) || (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value))) {

            return "1";

        } else if ((codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value)) || (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value))) {

            return "2";

        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)) {

            return "4";

        }

        return "1";
    }

    /**
     * Lists, as Reg200 entries, the distinct products of order items that have corrections dated
     * in the period. The same barcode and 0210 handling applies as in getProdutosComunicadoBlocoK.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {

        String hql = "select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.codigoAuxiliar as codAux, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " ce.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + "from CorrecaoApontItemComProd c "
                + "inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g "
                + " left  join i.produto.cest ce"
                + " where "
                + "  (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + "and "
                + " ca.empresa = :empresa ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));

            r.getConsumosEspecificosPadronizados().add(this.getRegistro0210(r.getIdentificador()));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Lists, as Reg200 entries, the distinct original products of requisition corrections dated in
     * the period. These match the product codes written in K275.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {

        String hql = " select distinct "
                + " cr.produtoOriginal.identificador as idProduto, "
                + " cr.produtoOriginal.codigoAuxiliar as codAux, "
                + " cr.produtoOriginal.nome as nomeProduto, "
                + " cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida, "
                + " cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " ce.codigo as codCest, "
                + " cr.produtoOriginal.aliquotaIcms as aliquotaIcms "
                + " from CorrecaoApontItemReq cr "
                + "inner join cr.correcaoApontItemProd c "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + " left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce"
                + " where "
                + "  (ca.dataCorrecao between :dataInicial and :dataFinal)"
                + " and "
                + " ca.empresa = :empresa ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            Long idProduto = (Long) h.get("idProduto");

            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));

            r.getConsumosEspecificosPadronizados().add(this.getRegistro0210(r.getIdentificador()));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Reg190 entries for items with corrections in the period. Each row gives the item's unit,
     * plus the product's unit when the ids differ, with null ids treated as equal.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {

        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from CorrecaoApontItemComProd c "
                + "inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce"
                + " where "
                + "  (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + "and "
                + " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();

            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {

                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));

                toRet.add(r);

            }

        }

        return toRet;
    }

    /**
     * Reg190 entries for requisition corrections in the period. It compares the unit of the
     * requisition item's current product with the unit of the correction's original product and
     * adds the second only when the ids differ.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {

        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao, "
                + " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, "
                + " cr.produtoOriginal.unidadeMedida.sigla as siglaProd, "
                + " cr.produtoOriginal.unidadeMedida.descricao as descricaoProd "
                + "from CorrecaoApontItemReq cr "
                + "inner join cr.itemRequisicao i  "
                + "inner join cr.correcaoApontItemProd c "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + " left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce"
                + " where "
                + "  (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + "and "
                + " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();

            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {

                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));

                toRet.add(r);

            }

        }

        return toRet;
    }

    /**
     * Builds the internal joint production block: K290 records each holding one K291 and its K292
     * lines. If any K290 exists, it adds products and units limited to PRODUCAO_INTERNA_CONJUNTA.
     */
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoK blocoK = new BlocoK();

        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK290() != null && !blocoK.getRegK290().isEmpty()) {

            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);

            blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        }

        return blocoK;
    }

    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {

        // Joint internal orders in the period. Orders with no end date are included when they
        // started on or before the period end.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod5) "
                + " and ((c.dataFinal between :dataInicial and :dataFinal) or (c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)) "
                + " and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod5", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK290> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            // Each item row becomes its own K290, holding a single K291. Two items of one order
            // therefore give two K290 records with the same order code and dates.
            RegK290 r = new RegK290();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));

            RegK291 rr = new RegK291();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }

            rr.setQtde((Double) h.get("QUANTIDADE"));

            r.getRegK291().add(rr);

            // Consumption is looked up per order and produced product, limited to requisitions
            // dated inside the period.
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));

            result.add(r);
        }

        return result;
    }

    /**
     * Sums the grid quantities of requisitions for one product on one order, dated in the period.
     * The result is grouped only by consumed product, so substitutes are not reported separately.
     * The company is not checked again, because the order id comes from the company-limited K290
     * query.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {

        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(g.quantidade) as QUANTIDADE "
                + "from ItemRequisicao i "
                + " inner join i.requisicao r "
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal "
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " group by "
                + "     i.produto.identificador, "
                + "    i.produto.codigoAuxiliar ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setLong("idComunicado", idComunicado);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK292> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK292 r = new RegK292();

            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            r.setQtde((Double) h.get("QUANTIDADE"));

            result.add(r);
        }

        return result;
    }

    /**
     * Builds the external joint industrialisation block: K300 records each holding one K301 and
     * its K302 lines. If any K300 exists, it adds products and units limited to
     * PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.
     */
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoK blocoK = new BlocoK();

        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK300() != null && !blocoK.getRegK300().isEmpty()) {

            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);

            blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        }

        return blocoK;
    }

    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {

        // Grouped by product, auxiliary code and order end date, and only orders ending inside the
        // period count. Each K300 is one product on one production date.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + " c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod6) "
                + " and (c.dataFinal between :dataInicial and :dataFinal) "
                + " and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "    i.produto.codigoAuxiliar, "
                + "     c.dataFinal";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK300> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK300 r = new RegK300();
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));

            RegK301 rr = new RegK301();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }

            rr.setQtde((Double) h.get("QUANTIDADE"));

            // The K300 production date is passed as the K302 end date, so consumption comes only
            // from orders ending on that same day.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));

            r.getRegK301().add(rr);
            result.add(r);
        }

        return result;
    }

    /**
     * Consumption for one product on external joint orders that started in the period and ended on
     * dataFinal (the K300 date), summed per consumed product.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {

        // Grid quantities are summed per consumed product and auxiliary code. Substitutes are
        // neither joined nor reported.
        String hql = " select "
                + " i.produto.identificador as ID_PRODUTO, "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(g.quantidade) as QUANTIDADE "
                + "from ItemRequisicao i "
                + " inner join i.requisicao r "
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto   "
                + " and (c.tipoProducaoSped.codigo = :cod6) "
                + " and  c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal "
                + " and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "    i.produto.codigoAuxiliar";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List prod = q.list();

        List<RegK302> result = new ArrayList<>();

        for (Object o : prod) {
            HashMap h = (HashMap) o;

            RegK302 r = new RegK302();

            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());

            String codAux = (String) h.get("COD_AUX");

            if (this.utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }

            r.setQtde((Double) h.get("QUANTIDADE"));

            result.add(r);
        }

        return result;
    }

    private List getAllProdutos() {

        ServiceProdutoImpl service = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
        return service.getAll(0L, 999999L);

    }

    private Produto getProdutoFromId(Long idProduto, List<Produto> produtos) {
        Produto p = null;

        for (Produto produto : produtos) {

            if (ToolMethods.isEquals(produto.getIdentificador(), idProduto)) {
                p = produto;
                break;
            }

        }

        produtos.remove(p);

        return p;

    }

    /**
     * Reads one product's code, name, unit, NCM, genero, SPED item type, CEST and ICMS rate as a
     * map keyed by the upper-case aliases. The unit uses an inner join, so a product without one
     * yields null, as does an unknown id. setMaxResults(1) keeps uniqueResult to one row.
     */
    private HashMap getDadosProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUXILIAR, p.nome as NOME_PRODUTO, u.sigla as SIGLA_UNIDADE_MEDIDA, u.descricao as DESCRICAO_UNIDADE_MEDIDA, n.codigo as CODIGO_NCM, g.codigo as CODIGO_GENERO, t.codigo as CODIGO_TIPO_ITEM_SPED, cc.codigo as CODIGO_CEST, p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from Produto p inner join p.unidadeMedida u "
                + " left  join p.ncm n "
                + " left  join p.genero g "
                + " left  join p.tipoIemSped t"
                + " left  join p.cest cc"
                + " where p.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setMaxResults(1);

        return (HashMap) q.uniqueResult();
    }

}
