/*
 * Builds SPED Fiscal block K records from production communications, their requisitions and their
 * corrections. It also lists inventory balances for own stock, for own stock held by third
 * parties, and for third-party stock held by the company. Each public getBlocoK method first
 * stores the auxiliary-code flag in the shared utilizaCodAux field. It then runs one HQL query for
 * the parent records and, row by row, further queries for their children. When parents exist, it
 * appends product, consumed-product and unit lists filtered by the same production types. All
 * queries run on the Hibernate session from CoreBdUtil, and each row becomes a map keyed by its
 * alias.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocok;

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

/**
 * Besides utilizaCodAux the class keeps no state between calls. One instance can build several
 * blocks in turn, as long as each build starts through a public getBlocoK method that sets the
 * flag. Every builder returns a new BlocoK and repeats all of its queries, so nothing from an
 * earlier call is reused.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * When true, a product with a non-null, non-empty codigoAuxiliar is written with that code
     * instead of its numeric id, in every record type built here. Each public getBlocoK method
     * overwrites it before building, and the private builders only read it. A builder reached any
     * other way sees whatever value the last public call left, or false on a new instance.
     */
    Boolean utilizaCodAux = false;

    /**
     * Chooses between one K230 per product for the whole period and one K230 per communication
     * item, depending on agruparComunicado. Only when at least one K230 comes back does it load
     * the supporting product, consumed-product and unit lists. All of those are restricted to
     * PRODUCAO_INTERNA communications, matching the K230 queries. An empty period therefore yields
     * a BlocoK with an empty K230 list and no products or units.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        // Only the value 1 selects the grouped path. For example, 1 sums each product across
        // communications, while null, 0 or 2 fall to the per-communication path. The equals call
        // compares two Short objects because the literal is cast and boxed to Short.
        if (agruparComunicado != null && agruparComunicado.equals((short) 1)) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }

        // Skips the four extra queries when there is nothing to describe, so the product and unit
        // lists stay as BlocoK created them.
        if (blocoK.getRegK230() != null && !blocoK.getRegK230().isEmpty()) {
            // The helpers paste each code of this list into their HQL as an or-condition on the
            // communication's production type. A one-element list therefore acts as a single
            // equality filter.
            List<Short> codigosTipoProducaoSped = new ArrayList<Short>();
            codigosTipoProducaoSped.add(Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value));
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            // Units from communication items are appended before units from requisition items.
            // Both lists are added as returned, so the same unit can appear in both.
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }


        return blocoK;
    }

    /**
     * Returns one K230 per product and auxiliary code, with quantidadeTotal summed over every
     * qualifying communication item of the company. A communication qualifies when it is
     * PRODUCAO_INTERNA and either ended within the period, or is still open and started on or
     * before dataFinal. Only items whose product type code is "03" or "04" count. Each K230 then
     * gets its K235 children from a separate query.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " sum(i.quantidadeTotal) as QUANTIDADE "
                        + " from ItemComunicadoProducao i "
                        + " inner join i.comunicadoProducao c "
                        + " where "
                        + "     (c.tipoProducaoSped.codigo = :cod1) and "
                        + "((c.dataFinal between :dataInicial and :dataFinal) "
                        + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                        + "    ) and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                        + " group by "
                        + "i.produto.identificador, i.produto.codigoAuxiliar";
        // The session is obtained from the CoreBdUtil singleton and is not closed here; every
        // query in the class shares this pattern.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // setDate binds the value as a date-only parameter, so any time of day in dataInicial or
        // dataFinal does not narrow the between range.
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setShort(
                "cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        // Each row becomes a HashMap keyed by the aliases written in the select, which is why the
        // loop reads keys such as ID_PRODUTO and QUANTIDADE.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            // The numeric id goes into two places. The text id may later be replaced by the
            // auxiliary code, while identificador always keeps the number that the K235 query
            // needs.
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = ((String) h.get("COD_AUX"));
            // For example, product 57 with codigoAuxiliar "A-10" and the flag on is written as
            // "A-10". A null or empty code, or the flag off, keeps "57".
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtdeProducaoAcabada(((Double) h.get("QUANTIDADE")));
            // Runs one K235 query per K230 row, so the number of queries grows with the number of
            // distinct products produced in the period.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Returns the inputs consumed for one produced product, summed over all its qualifying
     * communications in the period. The input product and its substitute form the grouping key.
     * Besides the communication date rule used for K230, each requisition's own date must fall
     * within the period. Inputs qualify only with type codes bound as mercadoriaParaRevenda,
     * materiaPrima, embalagem, produtoEmProcesso, produtoAcabado, subProduto or outrosInsumos.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Quantities come from the grade lines of each requisition item, summed by the group. An
        // input used with and without a substitute yields separate rows. Rows with no substitute
        // are grouped together under a null substitute id.
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                        + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                        + " sum(g.quantidade) as QUANTIDADE "
                        + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     ic.produto      = :idProduto "
                        + " and (c.tipoProducaoSped.codigo = :cod1) and "
                        + "((c.dataFinal between :dataInicial and :dataFinal) "
                        + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                        + "    ) and "
                        + "     r.dataRequisicao between :dataInicial and :dataFinal and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     i.produto.tipoIemSped.codigo = :embalagem or "
                        + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     i.produto.tipoIemSped.codigo = :subProduto or "
                        + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                        + " group by "
                        + "     i.produto.identificador, "
                        + "     i.produto.codigoAuxiliar, "
                        + "     ps.identificador, "
                        + "     ps.codigoAuxiliar ";

        // idProduto is bound as a long and compared with the association ic.produto, so it must be
        // the numeric product id, never the auxiliary code.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong(
                "idProduto", idProduto);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setShort(
                "cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProd.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // With the left join the substitute may be absent. Its field is then left unset.
            Long idProdSub = ((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
                String codAuxSub = ((String) h.get("COD_AUX_SUBSTITUTO"));
                // The substitute follows the same auxiliary-code rule as the main product, checked
                // independently. A substitute without a code keeps its numeric id even if the main
                // product shows its code.
                if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumida(((Double) h.get("QUANTIDADE")));
            // A grouped row can span requisitions on several dates, so every K235 here is dated
            // with the period end rather than with any single requisition.
            r.setDataSaida(dataFinal);
            result.add(r);
        }
        return result;
    }

    /**
     * Concatenates three balance lists in a fixed order: own stock, then own stock held by third
     * parties, then third-party stock held by the company. Each element is an
     * EstoqueEscrituradoSped. The same product can appear once in the first part and once per
     * person in the other two.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = new ArrayList();
        result.addAll(findSaldoTodosProdutosProprio(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    /**
     * Asks SaldoEstoqueUtilities for product-level balances on dataEstoque, for the company as
     * both parameters, with the quantity option TIPO_SALDO_QTQ_MAIOR_0. It uses all centre
     * availabilities and own stock centres, then turns each balance of an accepted product type
     * into an EstoqueEscrituradoSped.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoListaBasico(null, null, dataEstoque, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null
        );
        List dados = new ArrayList();
        // The own-stock indicator is fetched once before the loop, and every record in this list
        // shares that same instance.
        IndicadorEstoqueSped indicadorProprio = getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO);
        Long contador = 0L;
        Integer contadorSaldos = saldos.size();
        for (Object o : saldos) {
            SaldoEstoqueGeralBasico h = (SaldoEstoqueGeralBasico) o;
            Long idProduto = h.getIdProduto();
            // Progress goes to standard output with contador read before it is incremented. Three
            // balances print "0 de 3", "1 de 3" and "2 de 3".
            System.out.println("\nProduto: " + idProduto + ". " + contador + " de " + contadorSaldos);
            // Runs one product query per balance. getDadosProduto returns null when no product
            // matches, and the map is read below without a check, so every balance's product id
            // must exist and have a unit of measure.
            HashMap prod = getDadosProduto(idProduto);
            String codAuxiliarProduto = (String) prod.get("COD_AUXILIAR");
            String nomeProduto = (String) prod.get("NOME_PRODUTO");
            String siglaUnidadeMedida = (String) prod.get("SIGLA_UNIDADE_MEDIDA");
            String descricaoUnidadeMedida = (String) prod.get("DESCRICAO_UNIDADE_MEDIDA");
            String codigoNcm = (String) prod.get("CODIGO_NCM");
            String codigoGenero = (String) prod.get("CODIGO_GENERO");
            String codigoTipoItemSped = (String) prod.get("CODIGO_TIPO_ITEM_SPED");
            String codigoCest = (String) prod.get("CODIGO_CEST");
            Double aliquotaIcms = (Double) prod.get("ALIQUOTA_ICMS");

            contador++;
            // Balances of products whose type code is missing or outside the accepted set are
            // dropped, although contador still advances for them.
            if (validarTipoItemSped(codigoTipoItemSped)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                // The quantity is copied from the balance as is. The per-person merging used for
                // third-party stock does not happen here, because each balance already stands for
                // one product.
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
     * Looks up the indicator service in the Spring context on every call, so each call costs a
     * bean lookup plus whatever the service's get does.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    /**
     * Passes tpEstoque 6, which findSaldoTodosProdutosTerc maps to
     * ESTOQUE_PROPRIO_EM_PODER_TERCEIROS because it is not 2.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    /**
     * Passes tpEstoque 2, the only value findSaldoTodosProdutosTerc maps to
     * ESTOQUE_TERCEIROS_EM_MEU_PODER.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Reads third-party balances through the database function saldo_estoque_terceiros_2014 for
     * the given stock kind, date and company. It sums them per person and product, and builds one
     * EstoqueEscrituradoSped per pair with the person loaded as a Pessoa. The indicator depends
     * only on tpEstoque, where 2 gives one indicator and any other value gives the other.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // The union all has two branches. The first links a balance to a line of an own-issued
        // note and the second to a line of a third-party note, each summed by person and product.
        // The same pair can come back once from each branch, which the loop then merges.
        String sql = ""
                + " select "
                + " sum(s.qtd_saldo) as sum_quantidade, "
                + " s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria"
                + " group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select "
                + " sum(s.qtd_saldo) as sum_quantidade, "
                + " s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros"
                + " group by s.id_pessoa, it.id_produto";

        Query q = s.createSQLQuery(sql);
        // This is a native SQL query, so parameters are bound by name into the SQL text, and the
        // select aliases become the map keys.
        q.setDate("dataInventario", dataEstoque);

        // The company id is narrowed with intValue, which keeps only the low 32 bits, so the id
        // must fit in an int for the function to get the right company.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);

        // Rows come back as maps, and the id columns are read as Integer below, so the function's
        // id columns must map to Java Integer rather than to a wider numeric type.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List produtos = q.list();

        List dados = new ArrayList();
        // Merge index keyed by the product id string and the person id string joined by a
        // separator, so each product and person pair keeps its own record.
        HashMap temp = new HashMap();
        for (Object o : produtos) {
            HashMap h = (HashMap) o;

            // The product data is fetched before the type filter and before the merge check. A
            // pair seen twice therefore queries the product twice.
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();
            HashMap prod = getDadosProduto(idProduto);
            String codAuxiliarProduto = (String) prod.get("COD_AUXILIAR");
            String nomeProduto = (String) prod.get("NOME_PRODUTO");
            String siglaUnidadeMedida = (String) prod.get("SIGLA_UNIDADE_MEDIDA");
            String descricaoUnidadeMedida = (String) prod.get("DESCRICAO_UNIDADE_MEDIDA");
            String codigoNcm = (String) prod.get("CODIGO_NCM");
            String codigoGenero = (String) prod.get("CODIGO_GENERO");
            String codigoTipoItemSped = (String) prod.get("CODIGO_TIPO_ITEM_SPED");
            String codigoCest = (String) prod.get("CODIGO_CEST");
            Double aliquotaIcms = (Double) prod.get("ALIQUOTA_ICMS");


            // Type filtering happens before merging, so a product outside the accepted set never
            // enters temp or dados, whichever branch its rows came from.
            if (validarTipoItemSped(codigoTipoItemSped)) {
                Double quantidade = (Double) h.get("SUM_QUANTIDADE");
                // For example, product 12 with person 5 returns 3.0 from the own-note branch and
                // 2.0 from the third-party branch. The second row finds the key "12/5" and raises
                // the existing record to 5.0.
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
                // agrupa por produto + pessoa, somando as quantidades repetidas
                if (temp.get(idProduto.toString() + "/" + idPessoa.toString()) != null) {
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "/" + idPessoa.toString());
                    r.setQuantidade(r.getQuantidade() + quantidade);
                    // The merged row only adds its quantity. The indicator, product fields and
                    // person of the first row for that pair are kept.
                    continue;
                }

                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setQuantidade(quantidade);
                // The indicator is looked up again for each new pair, so a run with many pairs
                // repeats the service call each time.
                if (tpEstoque == 2) {

                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                } else {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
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
                // Loads the person by primary key once per distinct product and person pair, since
                // merged rows skip this step.
                Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                r.setPessoa(p);

                // The same object is stored in temp and in dados, so later merges through temp
                // update the entry already in the returned list.
                temp.put(idProduto.toString() + "/" + idPessoa.toString(), r);
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Accepts a product whose type is one of "00", "01", "02", "03", "04", "05", "06" or "10". A
     * null product or a null type gives false. The comparison calls equals on the type's codigo,
     * so a type with a null codigo would throw instead of returning false.
     */
    private boolean validarTipoItemSped(Produto p) {
        if (p != null && p.getTipoIemSped() != null &&
                (
                        (p.getTipoIemSped().getCodigo().equals("00"))
                                || (p.getTipoIemSped().getCodigo().equals("01"))
                                || (p.getTipoIemSped().getCodigo().equals("02"))
                                || (p.getTipoIemSped().getCodigo().equals("03"))
                                || (p.getTipoIemSped().getCodigo().equals("04"))
                                || (p.getTipoIemSped().getCodigo().equals("05"))
                                || (p.getTipoIemSped().getCodigo().equals("06"))
                                || (p.getTipoIemSped().getCodigo().equals("10"))
                )) {
            return true;
        }
        return false;
    }

    /**
     * Exact string match against the same eight codes as the Produto overload. For example, "06"
     * gives true, while "6", " 06" or "07" give false. A null code gives false, which covers
     * products whose type is missing from the left join in getDadosProduto.
     */
    private boolean validarTipoItemSped(String codigo) {
        if (codigo != null && (
                (codigo.equals("00"))
                        || (codigo.equals("01"))
                        || (codigo.equals("02"))
                        || (codigo.equals("03"))
                        || (codigo.equals("04"))
                        || (codigo.equals("05"))
                        || (codigo.equals("06"))
                        || (codigo.equals("10"))
        )) {
            return true;
        }
        return false;
    }

    /**
     * Products to list alongside block K from production communications closed in the period,
     * restricted to items typed "03" or "04". As in the K230 query, communications still open
     * (null dataFinal) count when started by the period end. Each product gets its barcode and a
     * single default 0210 entry.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        // The alias c here is the product's cest, and the communication is cc. Any condition added
        // on the communication below must therefore use cc, as the loop does.
        String hql =
                " select distinct "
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
                        + " left  join i.produto.ncm nc "
                        + " left  join i.produto.genero g "
                        + " left  join i.produto.cest c "
                        + " inner join i.comunicadoProducao cc "
                        + " where "
                        + "     ((cc.dataFinal between :dataInicial and :dataFinal) or (cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal)) and "
                        + " cc.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        // With an empty code list no production-type condition is added, so products from
        // communications of every production type would qualify.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // The separator is added after every code except the last. With codes a and b, the
                // text becomes " and ( cc.tipoProducaoSped.codigo = a or
                // cc.tipoProducaoSped.codigo = b)". The codes are concatenated as numbers, not
                // bound as parameters.
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }
                count++;
            }
            hql += ")";
        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // select distinct runs over all selected columns, so a product appears once as long as
            // its name, unit, codes and rate are single-valued.
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Adds one barcode query per product. The barcode is null when the product has no
            // barcode flagged with usarComoCodPrincTrib 1.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            // Each product gets exactly one Reg210 with quantity 1 and no parent, built without
            // any query.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the input products of requisitions dated in the period, as Reg200 entries for
     * BlocoK's consumed-product list. A requisition counts only if its communication item's
     * product is "03" or "04". The communication must belong to the company and meet the same
     * ended-in-period or open-and-started rule, and its type must be one of the given codes.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        // The input type list uses the same seven bound codes as the K235 query. Here again c is
        // the cest and cc the communication.
        String hql =
                " select distinct "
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
                        + " left  join ir.produto.ncm nc "
                        + " left  join ir.produto.genero g "
                        + " left  join ir.produto.cest c "
                        + " inner join ir.requisicao r "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao cc "
                        + " where "
                        + "     r.dataRequisicao between :dataInicial and :dataFinal and "
                        + " cc.empresa = :empresa "
                        + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                        + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                        + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                        + " and ((cc.dataFinal between :dataInicial and :dataFinal) "
                        + "    or(cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal) "
                        + "    ) ";
        // Builds the same or-chain as getProdutosComunicadoBlocoK, with the same
        // trailing-separator rule and no filter for an empty list.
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
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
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
            // Like the communication products, each consumed product gets a barcode lookup and a
            // single default Reg210, so both lists cost one extra query per product.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode of one of the product's barcodes flagged with usarComoCodPrincTrib 1, or
     * null if none is flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong(
                "idProd", idProduto);
        q.setShort(
                "sim", (short) 1);
        // Limiting the query to one row keeps uniqueResult from throwing when several barcodes are
        // flagged. The query has no order by, so which flagged barcode wins is not fixed.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Lists the units used by communication items of the given production types, together with
     * each item product's own unit. The date condition accepts only communications whose dataFinal
     * falls in the period, so open communications add no units here, unlike in the product
     * queries.
     */
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                " select distinct "
                        + " i.unidadeMedida.identificador as idUnidMedida, "
                        + " i.unidadeMedida.sigla as sigla, "
                        + " i.unidadeMedida.descricao as descricao, "
                        + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                        + " i.produto.unidadeMedida.sigla as siglaProd, "
                        + " i.produto.unidadeMedida.descricao as descricaoProd "
                        + " from ItemComunicadoProducao i "
                        + " inner join i.comunicadoProducao c "
                        + " where "
                        + "     c.dataFinal between :dataInicial and :dataFinal and "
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
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Each distinct pair of item unit and product unit yields the item unit, and also the
        // product unit when the two ids differ. Rows do not share a seen-set, so a unit can be
        // listed more than once across rows.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal and a null against a non-null id as
            // different. For example, an item in unit 3 whose product uses unit 1 adds two Reg190
            // entries, while unit 1 with unit 1 adds one.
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
     * Lists the product units of requisition inputs dated in the period. The requisition and
     * communication filters are the same as getProdutosRequisicaoBlocoK. The requisition item's
     * own unit is not selected, so only the product's unit is reported.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                " select distinct "
                        + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                        + " i.produto.unidadeMedida.sigla as siglaProd, "
                        + " i.produto.unidadeMedida.descricao as descricaoProd "
                        + " from ItemRequisicao i "
                        + " inner join i.requisicao r "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     r.dataRequisicao between :dataInicial and :dataFinal and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     i.produto.tipoIemSped.codigo = :embalagem or "
                        + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     i.produto.tipoIemSped.codigo = :subProduto or "
                        + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " and ((c.dataFinal between :dataInicial and :dataFinal) "
                        + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                        + "    ) "
                        + " and (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     ic.produto.tipoIemSped.codigo = :produtoAcabado) ";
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
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // One Reg190 per distinct unit row, with no comparison step, since only one unit is
        // selected per row.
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
     * Builds a Reg210 in memory only, with the product id and a component quantity of 1, and
     * leaves the other fields unset.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1D);
        return r;
    }

    /**
     * Pairs each requisition input with the product of the communication item it feeds, as Reg210
     * entries with component quantity 1 and loss 0. Unlike the other queries, the communication
     * qualifies through its tipoComunicadoProducao flag gerarBlocoKSpedFiscal being 1, and by its
     * start date dataEntradaSaida lying in the period.
     */
    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        // The ncm and genero left joins select nothing, and being left joins they remove no rows.
        // select distinct keeps one row per input and parent pair.
        String hql =
                " select distinct "
                        + " ir.produto.identificador as idProduto, "
                        + " ic.produto.identificador as idProdutoPai "
                        + " from ItemRequisicao ir "
                        + " left  join ir.produto.ncm nc "
                        + " left  join ir.produto.genero g "
                        + " inner join ir.requisicao r "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim and c.dataEntradaSaida between :dataInicial and :dataFinal and "
                        + " c.empresa = :empresa "
                        + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                        + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                        + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setShort(
                "sim", (short) 1);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setIdProdutoPai((Long) h.get("idProdutoPai"));
            // Every pair gets the fixed values 1 and 0. Real consumption ratios are not computed
            // from the requisition quantities.
            r.setQtdeComponente(1D);
            r.setQtdePerda(0D);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one K230 per communication item rather than per product. Each K230 carries the
     * communication id and its start and end dates. It uses the same PRODUCAO_INTERNA, date,
     * company and product-type rules as the grouped query. An open communication yields a K230
     * with a null end date.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Nothing is grouped or summed, so two items of the same product in one communication give
        // two K230 rows with their own quantities.
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " i.quantidadeTotal as QUANTIDADE, "
                        + " c.identificador as ID_COMUNICADO, "
                        + " c.dataEntradaSaida as DATA_INICIAL, "
                        + " c.dataFinal as DATA_FINAL "
                        + " from ItemComunicadoProducao i "
                        + " inner join i.comunicadoProducao c "
                        + " where "
                        + "     (c.tipoProducaoSped.codigo = :cod1) and "
                        + "((c.dataFinal between :dataInicial and :dataFinal) "
                        + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                        + " ) and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setShort(
                "cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        // Holds keys of the form product id, slash, communication id, such as "57/900". It ensures
        // that the K235 children of a product within a communication are loaded once and hang
        // under the first K230 for that pair.
        List<String> chavesComK235 = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // DATA_FINAL is null for communications that are still open, and the K230 keeps that
            // null.
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setQtdeProducaoAcabada(((Double) h.get("QUANTIDADE")));
            // One K235 query per product and communication. A further item of the same product in
            // the same communication gets no K235 lines, as the first item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            if (!chavesComK235.contains(chaveK235)) {
                chavesComK235.add(chaveK235);
                r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            } else {
                r.setRegK235(new ArrayList<RegK235>());
            }
            result.add(r);
        }
        return result;
    }

    /**
     * Returns the inputs of one product within one communication. It sums requisition item
     * quantidadeTotal, not grade quantities as the grouped variant does. Rows are grouped by
     * input, substitute and requisition date. Only requisitions dated in the period count, and the
     * input type rules match the grouped K235.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // Because r.dataRequisicao is part of the group by, an input requisitioned on two dates
        // yields two K235 rows, each dated with its own requisition date.
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                        + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                        + " sum(i.quantidadeTotal) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO "
                        + " from ItemRequisicao i left join i.produtoSubstituto ps "
                        + " inner join i.requisicao r inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     ic.produto      = :idProduto "
                        + " and c.identificador = :idComunicado "
                        + " and r.dataRequisicao  between :dataInicial and :dataFinal and"
                        + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     i.produto.tipoIemSped.codigo = :embalagem or "
                        + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     i.produto.tipoIemSped.codigo = :subProduto or "
                        + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " group by "
                        + "     i.produto.identificador, "
                        + "     ps.identificador,"
                        + "    i.produto.codigoAuxiliar, "
                        + "     ps.codigoAuxiliar,"
                        + "    r.dataRequisicao ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong(
                "idProduto", idProduto);
        q.setLong(
                "idComunicado", idComunicado);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = ((Long) h.get("ID_PRODUTO"));
            if (idProd.equals(16L)) {
                System.out.println("teste");
            }
            r.setIdProduto(idProd.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = ((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
                String codAuxSub = ((String) h.get("COD_AUX_SUBSTITUTO"));
                if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumida(((Double) h.get("QUANTIDADE")));
            // Unlike the grouped K235, the exit date comes from the row's requisition, which is
            // possible because each row covers one date.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    /**
     * Builds K250 records for PRODUCAO_EXTERNA_INDUSTRIALIZACAO communications. When any exist, it
     * attaches the products, consumed products and units of that same production type.
     */
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<Short>();
            codigosTipoProducaoSped.add(Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value));
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Returns one K250 per product and communication end date, summing quantidadeTotal of
     * PRODUCAO_EXTERNA_INDUSTRIALIZACAO items with type "03" or "04". Only communications whose
     * dataFinal lies in the period count, so open ones are left out. For example, 10 and 5 units
     * finished on the same date give one K250 of 15, while different dates give two K250 records.
     */
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select "
                        + " p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUX, "
                        + " sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO "
                        + " from ItemComunicadoProducao i inner join i.produto p "
                        + "  inner join i.comunicadoProducao c "
                        + " where "
                        + "     (c.tipoProducaoSped.codigo = :cod4) and "
                        + "     (c.dataFinal between :dataInicial and :dataFinal) and "
                        + " c.empresa = :empresa and (p.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     p.tipoIemSped.codigo = :produtoAcabado) "
                        + " group by "
                        + "     p.identificador, "
                        + "    p.codigoAuxiliar, "
                        + "    c.dataFinal";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setShort(
                "cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK250> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The production date is set before the K255 call below reads it back through
            // getDataProducao, so these two steps must stay in this order.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setQtdeProduzida(((Double) h.get("QUANTIDADE")));
            // The K255 lookup takes the product and this record's production date.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * K255 consumption per input and substitute for one produced product. Here the communication
     * start date (dataEntradaSaida), not the requisition date, must fall within the period, and
     * its end date must be dataFinal, the owning K250's production date. The
     * substitute is left-joined, so rows without a substitute are kept with no substitute id.
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Sums grade quantities per input and substitute. c.dataFinal is bound to the production
        // date, so the group by on it leaves one row per input and substitute. A communication
        // that started before dataInicial is excluded even if it ended on the production date.
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX,"
                        + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                        + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                        + " sum(g.quantidade) as QUANTIDADE, c.dataFinal as DATA_CONSUMO "
                        + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     ic.produto      = :idProduto "
                        + " and (c.tipoProducaoSped.codigo = :cod4) and "
                        + "     c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     i.produto.tipoIemSped.codigo = :embalagem or "
                        + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     i.produto.tipoIemSped.codigo = :subProduto or "
                        + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                        + " group by "
                        + "     i.produto.identificador, "
                        + "     ps.identificador, "
                        + "     i.produto.codigoAuxiliar, "
                        + "     ps.codigoAuxiliar, "
                        + "     c.dataFinal ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong(
                "idProduto", idProduto);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setShort(
                "cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK255> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK255 r = new RegK255();
            Long idProd = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProd.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = ((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
                String codAuxSub = ((String) h.get("COD_AUX_SUBSTITUTO"));
                if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumo(((Double) h.get("QUANTIDADE")));
            // The consumption date is the dataFinal received, the owning K250's production date.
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
            List<Short> codigosTipoProducaoSped = new ArrayList<Short>();
            codigosTipoProducaoSped.add(Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value));
            // With two codes, the helpers join them with or, so communications of either external
            // industrialization type qualify for the supporting lists.
            codigosTipoProducaoSped.add(Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value));
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " i.quantidadeTotal as QUANTIDADE, "
                        + " c.identificador as ID_COMUNICADO, "
                        + " c.dataEntradaSaida as DATA_INICIAL, "
                        + " c.dataFinal as DATA_FINAL "
                        + " from ItemComunicadoProducao i "
                        + " inner join i.comunicadoProducao c "
                        + " where "
                        + "     (c.tipoProducaoSped.codigo = :cod3) and "
                        + "     (c.dataEntradaSaida between :dataInicial and :dataFinal) and "
                        + " c.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setShort(
                "cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
        List<RegK260> result = new ArrayList<>();
        return result;
    }

    /**
     * Builds K270 correction records. There is no production-type code list here, because the K270
     * helpers select by correction date and company instead of by communication type.
     */
    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK270(getRegistrosBlocoK270(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK270() != null && !blocoK.getRegK270().isEmpty()) {
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));
        }
        return blocoK;
    }

    /**
     * Returns one K270 per corrected communication item whose correction date is in the period and
     * whose correction belongs to the company. The quantity change is quantidadeCorrecao minus
     * quantidadeAnterior. The origin comes from the communication's production type, and each K270
     * loads its K275 requisition corrections by the correction item id.
     */
    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // There is no product-type filter, so corrections for items of any type are reported.
        String hql =
                " select "
                        + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                        + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " cp.identificador as ID_COMUNICADO, "
                        + " cp.dataEntradaSaida as DATA_INICIAL, "
                        + " cp.dataFinal as DATA_FINAL, "
                        + " cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, "
                        + " c.identificador as ID_ITEM_CORRECAO_COMUNICADO "
                        + " from CorrecaoApontItemComProd c inner join c.itemComunicado i "
                        + " inner join c.correcaoApontCom cac "
                        + " inner join cac.comunicadoProducao cp "
                        + " inner join cac.correcaoApontamentos ca  "
                        + " where "
                        + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                        + " ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK270> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK270 r = new RegK270();
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProduto.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            Double qtdeAnterior = ((Double) h.get("QTDE_ANTERIOR"));
            Double qtdeCorrecao = ((Double) h.get("QTDE_CORRECAO"));
            // Both quantities are unboxed, so each must be non-null or the subtraction throws.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            // A positive change fills qtdePositiva, and anything else fills qtdeNegativa with the
            // magnitude. For example, 10 corrected to 7 gives -3, stored as 3 in qtdeNegativa. An
            // unchanged quantity stores 0 as negative, and the other field stays unset.
            if (qtde > 0D) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * (-1D));
            }
            // The production type code is unboxed inside getOrigemK270, so the communication must
            // have a production type with a code.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = ((Long) h.get("ID_ITEM_CORRECAO_COMUNICADO"));
            // One K275 query per K270 row. It uses the correction item's own id rather than the
            // product id, so the children belong to this correction alone.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));
            result.add(r);
        }
        return result;
    }

    /**
     * Returns the requisition corrections attached to one communication-item correction, with the
     * original product as the consumed item. produtoNovo is left-joined, so rows without a
     * replacement product are kept with no substitute id.
     */
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        String hql =
                " select "
                        + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                        + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                        + " c.produtoOriginal.identificador as ID_PRODUTO, "
                        + " c.produtoOriginal.codigoAuxiliar as COD_AUX, "
                        + " p.identificador as ID_PRODUTO_SUBSTITUTO, p.codigoAuxiliar as COD_AUX_SUBSTITUTO "
                        + " from CorrecaoApontItemReq c "
                        + " left join c.produtoNovo p "
                        + " where "
                        + "     c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong(
                "idItemCorrecaoComunicado", idItemCorrecaoComunicado);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProduto.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdutoSub = ((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            if (idProdutoSub != null) {
                r.setIdProdutoSubstituto(idProdutoSub.toString());
                String codAuxSub = ((String) h.get("COD_AUX_SUBSTITUTO"));
                if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            Double qtdeAnterior = ((Double) h.get("QTDE_ANTERIOR"));
            Double qtdeCorrecao = ((Double) h.get("QTDE_CORRECAO"));
            // Follows the K270 sign rule. For example, 4 corrected to 6 gives 2 in
            // qtdeCorrecaoPositiva, while 6 corrected to 4 gives 2 in qtdeCorrecaoNegativa.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0D) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa(qtde * (-1D));
            }
            result.add(r);
        }
        return result;
    }

    /**
     * Maps a production type code to an origin string. PRODUCAO_INTERNA gives "1", either external
     * industrialization type gives "2", and PRODUCAO_INTERNA_REPARO gives "4". Any other code,
     * including PRODUCAO_INTERNA_CONJUNTA, falls to the final branch and also gives "1". A null
     * argument throws, since equals is called on it.
     */
    private String getOrigemK270(Short codTipoProducaoSped) {
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)
                || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)) {
            return "1";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value)
                || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value)) {
            return "2";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)) {
            return "4";
        } else {
            return "1";
        }
    }

    /**
     * Lists the products of communication items corrected within the period, with the same fields,
     * barcode lookup and default Reg210 as the other product lists. No product-type or
     * production-type filter applies.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select distinct "
                        + " i.produto.identificador as idProduto, "
                        + " i.produto.codigoAuxiliar as codAux, "
                        + " i.produto.nome as nomeProduto, "
                        + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                        + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                        + " nc.codigo as codNcm, "
                        + " g.codigo as codGenero, "
                        + " ce.codigo as codCest, "
                        + " i.produto.aliquotaIcms as aliquotaIcms "
                        + " from CorrecaoApontItemComProd c inner join c.itemComunicado i "
                        + " inner join c.correcaoApontCom cac "
                        + " inner join cac.comunicadoProducao cp "
                        + " inner join cac.correcaoApontamentos ca  "
                        + " left  join i.produto.ncm nc "
                        + " left  join i.produto.genero g "
                        + " left  join i.produto.cest ce"
                        + " where "
                        + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                        + " ca.empresa = :empresa ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the original products of requisition corrections whose correction date is in the
     * period. They become consumed-product entries built the same way as the communication
     * products.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select distinct "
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
                        + " inner join cr.correcaoApontItemProd c "
                        + " inner join c.correcaoApontCom cac "
                        + " inner join cac.comunicadoProducao cp "
                        + " inner join cac.correcaoApontamentos ca  "
                        + " left  join cr.produtoOriginal.ncm nc "
                        + " left  join cr.produtoOriginal.genero g "
                        + " left  join cr.produtoOriginal.cest ce"
                        + " where "
                        + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                        + " ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the units of corrected communication items, adding the product's own unit when it
     * differs, with the same pairing rule as getUnidMedidasComunicadoBlocoK. The ncm, genero and
     * cest left joins select nothing and remove no rows.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemComProd c inner join c.itemComunicado i "
                + " inner join c.correcaoApontCom cac "
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " left  join i.produto.ncm nc "
                + " left  join i.produto.genero g "
                + " left  join i.produto.cest ce"
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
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
     * For each requisition correction, reports the current requisition item's product unit, plus
     * the original product's unit when the two ids differ. A correction that swapped in a product
     * with another unit therefore lists both units.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao, "
                + " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, "
                + " cr.produtoOriginal.unidadeMedida.sigla as siglaProd, "
                + " cr.produtoOriginal.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemReq cr "
                + " inner join cr.itemRequisicao i "
                + " inner join cr.correcaoApontItemProd c "
                + " inner join c.correcaoApontCom cac "
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " left  join cr.produtoOriginal.ncm nc "
                + " left  join cr.produtoOriginal.genero g "
                + " left  join cr.produtoOriginal.cest ce"
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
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
     * Builds K290 records for PRODUCAO_INTERNA_CONJUNTA communications. When any exist, it
     * attaches the products, consumed products and units of that production type.
     */
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK290() != null && !blocoK.getRegK290().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<Short>();
            // Joint internal production uses its own code, so these lists do not include products
            // of the plain PRODUCAO_INTERNA communications used for K230.
            codigosTipoProducaoSped.add(Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value));
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * One K290 per joint-internal communication item, each holding exactly one K291 for the item's
     * product. Open communications (null dataFinal) are included when they started on or before
     * the period end.
     */
    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                        + " i.quantidadeTotal as QUANTIDADE, "
                        + " c.identificador as ID_COMUNICADO, "
                        + " c.dataEntradaSaida as DATA_INICIAL, "
                        + " c.dataFinal as DATA_FINAL "
                        + " from ItemComunicadoProducao i "
                        + " inner join i.comunicadoProducao c "
                        + " where "
                        + "     (c.tipoProducaoSped.codigo = :cod5) and "
                        + "((c.dataFinal between :dataInicial and :dataFinal) or (c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)) and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setShort(
                "cod5", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK290> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK290 r = new RegK290();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            // The K291 takes the item's product and quantity, while the K290 itself keeps only the
            // communication's dates and id.
            RegK291 rr = new RegK291();
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde(((Double) h.get("QUANTIDADE")));
            // The K291 is added before its K292 list is set. That is harmless, because the K290
            // holds the same object that is filled next.
            r.getRegK291().add(rr);
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums grade quantities per input product for requisitions dated in the period that feed this
     * product within this communication. No substitute is read, and the input types are the same
     * seven bound codes used for K235.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, "
                        + " i.produto.codigoAuxiliar as COD_AUX, "
                        + " sum(g.quantidade) as QUANTIDADE "
                        + "from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     ic.produto      = :idProduto "
                        + " and c.identificador = :idComunicado "
                        + " and r.dataRequisicao  between :dataInicial and :dataFinal and"
                        + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     i.produto.tipoIemSped.codigo = :embalagem or "
                        + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     i.produto.tipoIemSped.codigo = :subProduto or "
                        + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " group by "
                        + "     i.produto.identificador, "
                        + "     i.produto.codigoAuxiliar ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong(
                "idProduto", idProduto);
        q.setLong(
                "idComunicado", idComunicado);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK292> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK292 r = new RegK292();
            Long idProd = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProd.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde(((Double) h.get("QUANTIDADE")));
            result.add(r);
        }
        return result;
    }

    /**
     * Builds K300 records for PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA communications. When any
     * exist, it attaches the products, consumed products and units of that production type.
     */
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK300() != null && !blocoK.getRegK300().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<Short>();
            codigosTipoProducaoSped.add(Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value));
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Returns one K300 per product and communication end date, each holding a single K301 with the
     * summed quantity. Only communications that ended in the period count. Two products finished
     * on the same date give two K300 records with that date rather than one K300 holding two K301.
     */
    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                        + " sum(i.quantidadeTotal) as QUANTIDADE, "
                        + " c.dataFinal as DATA_PRODUCAO "
                        + " from ItemComunicadoProducao i "
                        + " inner join i.comunicadoProducao c "
                        + " where "
                        + "     (c.tipoProducaoSped.codigo = :cod6) and "
                        + "     (c.dataFinal between :dataInicial and :dataFinal) and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                        + " group by "
                        + "     i.produto.identificador, "
                        + "    i.produto.codigoAuxiliar, "
                        + "    c.dataFinal";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setShort(
                "cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK300> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK300 r = new RegK300();
            // The production date is stored first because the K302 call below reads it back from
            // this K300 as its end date.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            RegK301 rr = new RegK301();
            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde(((Double) h.get("QUANTIDADE")));
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }
        return result;
    }

    /**
     * K302 inputs for one produced product. The communication start date must be in the period
     * and its end date must be dataFinal, the K300 production date.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Inputs are summed from grade quantities and grouped only by input product, so
        // substitutes are not separated. The produced item must be type "03" or "04".
        String hql =
                " select "
                        + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                        + " sum(g.quantidade) as QUANTIDADE "
                        + "from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                        + " inner join r.itemComunicadoProducao ic "
                        + " inner join ic.comunicadoProducao c "
                        + " where "
                        + "     ic.produto      = :idProduto "
                        + " and (c.tipoProducaoSped.codigo = :cod6) and "
                        + "     c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                        + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                        + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                        + "     i.produto.tipoIemSped.codigo = :embalagem or "
                        + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                        + "     i.produto.tipoIemSped.codigo = :subProduto or "
                        + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                        + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                        + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                        + " group by "
                        + "     i.produto.identificador, "
                        + "     i.produto.codigoAuxiliar";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong(
                "idProduto", idProduto);
        q.setDate(
                "dataInicial", dataInicial);
        q.setDate(
                "dataFinal", dataFinal);
        q.setEntity(
                "empresa", empresa);
        q.setString(
                "mercadoriaParaRevenda", "00");
        q.setString(
                "materiaPrima", "01");
        q.setString(
                "embalagem", "02");
        q.setString(
                "produtoEmProcesso", "03");
        q.setString(
                "produtoAcabado", "04");
        q.setString(
                "subProduto", "05");
        q.setString(
                "outrosInsumos", "10");
        q.setShort(
                "cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK302> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK302 r = new RegK302();
            Long idProd = ((Long) h.get("ID_PRODUTO"));
            r.setIdProduto(idProd.toString());
            String codAux = ((String) h.get("COD_AUX"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde(((Double) h.get("QUANTIDADE")));
            result.add(r);
        }
        return result;
    }

    /**
     * Asks the product service for getAll with the bounds 0 and 999999 and returns its list
     * unchanged.
     */
    private List getAllProdutos() {
        ServiceProdutoImpl service = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
        return service.getAll(0L, 999999L);
    }

    /**
     * Finds the first product whose identificador matches according to ToolMethods.isEquals, by a
     * linear scan. It removes that product from the caller's list, so repeated lookups on one list
     * shrink it and a second lookup of the same id returns null. When nothing matches, it removes
     * a null element if the list holds one and returns null.
     */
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
     * Loads one product's code, name, unit, NCM, genero, type code, CEST and ICMS rate into a map
     * keyed by the aliases. It returns null when no product matches, including a product with no
     * unit, because the unit is inner-joined.
     */
    private HashMap getDadosProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins keep products that lack NCM, genero, type or CEST, with null values under
        // those keys. A null CODIGO_TIPO_ITEM_SPED then makes validarTipoItemSped reject the
        // product.
        Query q = s.createQuery(
                "select "
                        + " p.identificador as ID_PRODUTO, "
                        + " p.codigoAuxiliar as COD_AUXILIAR, "
                        + " p.nome as NOME_PRODUTO, "
                        + " u.sigla as SIGLA_UNIDADE_MEDIDA, "
                        + " u.descricao as DESCRICAO_UNIDADE_MEDIDA, "
                        + " n.codigo as CODIGO_NCM, "
                        + " g.codigo as CODIGO_GENERO, "
                        + " t.codigo as CODIGO_TIPO_ITEM_SPED, "
                        + " cc.codigo as CODIGO_CEST, "
                        + " p.aliquotaIcms as ALIQUOTA_ICMS "
                        + " from Produto p inner join p.unidadeMedida u "
                        + " left  join p.ncm n "
                        + " left  join p.genero g "
                        + " left  join p.tipoIemSped t "
                        + " left  join p.cest cc "
                        + " where p.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Capping the result at one row lets uniqueResult return a single map, or null when the id
        // is not found.
        q.setMaxResults(1);
        return (HashMap) q.uniqueResult();
    }

}
