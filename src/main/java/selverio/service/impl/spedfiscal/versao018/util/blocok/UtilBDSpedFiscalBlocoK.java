/*
 * Reads production notices, requisitions, production corrections and stock balances through
 * Hibernate and turns them into SPED Fiscal Block K register objects, plus the product (Reg200
 * with Reg210) and unit (Reg190) lists that go with them. Each public getBlocoK* method first
 * stores the auxiliary-code flag in the shared field, then creates a BlocoK and fills its main
 * register list with one parent query. Child registers are then read with one more query per
 * parent row. getBlocoK230, K250, K270, K290 and K300 add the product and unit lists only when
 * their main list is non-empty, reusing the same date, company and production-type filters.
 * getSaldoTodosProdutos is a separate path that builds inventory rows from stock balances and
 * never reads the flag.
 */
package selverio.service.impl.spedfiscal.versao018.util.blocok;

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
 * Implementa a busca/preparação das informações sobre o bloco K do layout 18
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * Shared switch read by every register and product mapper below. When true, the exported
     * product code becomes the product's codigoAuxiliar, but only if that value is non-null and
     * non-empty; otherwise the numeric id text stays. Each public getBlocoK* method overwrites it
     * before any query runs, so on one instance the flag from the most recent of those calls
     * governs every mapping that follows. It starts false and the inventory methods never change
     * it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Builds K230 records (quantity produced per finished product) with nested K235 records
     * (components consumed) for notices of the internal production type. An agruparComunicado of
     * exactly 1 sums each product across all qualifying notices. Null or any other value produces
     * one K230 per notice item, carrying the notice's own dates and id. The method then adds the
     * Reg200 and Reg190 lists.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {
        // Must be set before the register queries below, because every row mapper reads the field
        // while it builds records.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        // RegK230/RegK235
        if (agruparComunicado != null && agruparComunicado.equals(Short.valueOf((short) 1))) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }
        // When no K230 was produced, the block is returned without any product or unit entries
        // from this method, which saves the four extra queries.
        if (blocoK.getRegK230() != null && !blocoK.getRegK230().isEmpty()) {
            // The list carries only PRODUCAO_INTERNA, so the product and unit queries select the
            // same kind of notices as the K230 query did.
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
            // Products of the notice items go to getProdutos, while consumed components go to
            // getProdutosConsumo, so the two lists stay separate in the block.
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            // Units from the notice query and from the requisition query are appended as they come
            // back, so the same unit can appear in both parts of getUnidMedidas.
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    // <editor-fold defaultstate="collapsed" desc="Bloco K230/K235 agrupados">
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product (id plus codigoAuxiliar) over notice items of the
        // internal production type. The notice must either end inside the period, or have no end
        // date and have entered on or before dataFinal. For example, 10 units of product 7 on a
        // notice ending in the period plus 5 on a notice still open from before the period give
        // one row with 15. Items are kept only when their product's item type is the code bound as
        // produtoEmProcesso or produtoAcabado.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1)"
                + " and ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    )"
                + " and "
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by i.produto.identificador, i.produto.codigoAuxiliar";
        // The session is taken from CoreBdUtil and is not closed here, so its lifetime is managed
        // by that class.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // Hibernate's setDate binds only the date part, so any time of day in dataInicial or
        // dataFinal is ignored in the comparisons.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the aliases written
        // in the HQL. That is why the loop reads ID_PRODUTO, COD_AUX and QUANTIDADE by exactly
        // those names and casts each row to HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<RegK230>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            // The id text is the default exported code, while identificador keeps the numeric id.
            // The child K235 lookup needs the numeric id because the exported code may be replaced
            // by codigoAuxiliar just below.
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // sum over the quantity column comes back as a Double, which is stored unchanged as
            // the finished quantity.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Runs one K235 query per K230 row, keyed by the numeric product id and the same
            // period and company, so the component rows describe the same notices that were summed
            // here.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums the grid quantities (gradeItemRequisicao.quantidade) per component and per substitute
     * over requisitions dated inside the period. Those requisitions must belong to notice items of
     * the given product that pass the same type, date and company filters as the parent K230.
     * Because the substitute is left-joined and grouped, consumption without a substitute and
     * consumption with a substitute form separate rows. For example, component 12 used 3 times
     * plain and 2 times through substitute 15 gives two K235 rows.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select "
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
                + "     ic.produto      = :idProduto"
                + " and (c.tipoProducaoSped.codigo = :cod1)"
                + " and ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    )"
                + " and "
                + " r.dataRequisicao between :dataInicial and :dataFinal"
                + " and "
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos)"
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
        // ic.produto is compared with the numeric id, and Hibernate matches the entity by its
        // identifier.
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Components are accepted for the seven item-type codes bound here. The parent notice item
        // must carry one of the two codes used for K230, which the HQL checks a second time on
        // ic.produto.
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
        List<RegK235> result = new ArrayList<RegK235>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            // Same id-or-auxiliary-code choice as in K230, applied to the component.
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The substitute is set only when the left join found one, so K235 rows without a
            // substitute leave that field unset.
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
            }
            // COD_AUX_SUBSTITUTO comes from the same left join, so it is null whenever there is no
            // substitute, and this branch can only replace a substitute id already set above.
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // A grouped row spans requisitions on many dates, so the period end is recorded as the
            // exit date of every K235 built here.
            r.setDataSaida(dataFinal);
            result.add(r);
        }
        return result;
    }
    // </editor-fold>

    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = new ArrayList();
        result.addAll(findSaldoTodosProdutosProprio(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        // Asks SaldoEstoqueUtilities for product-level balances of this company at dataEstoque.
        // The constants ask for quantities greater than zero, all availability types, centres of
        // the own-stock type and full quantity-and-value loading. The company is passed both as
        // the balance owner and as the second company argument.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoListaBasico(
                null, null,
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
        // The own-stock indicator is fetched once before the loop and shared by every record of
        // this group.
        IndicadorEstoqueSped indicadorProprio = getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO);
        // contador counts processed balances for the progress line. It starts at 0 and is
        // incremented after the line is printed, so the first line reads "0 de N". Balances later
        // filtered out by item type are counted too.
        Long contador = 0l;
        Integer contadorSaldos = saldos.size();
        for (Object o : saldos) {
            SaldoEstoqueGeralBasico h = (SaldoEstoqueGeralBasico) o;
            Long idProduto = h.getIdProduto();
            System.out.println("\nProduto: " + idProduto + ". " + contador + " de " + contadorSaldos);
            // One product query runs per balance. The returned map is read without a null check,
            // so every balance must point to a product that getDadosProduto can find.
            HashMap prod = getDadosProduto(idProduto);
            String codAuxiliarProduto = (String) prod.get("COD_AUXILIAR");
            String nomeProduto =  (String) prod.get("NOME_PRODUTO");
            String siglaUnidadeMedida =  (String) prod.get("SIGLA_UNIDADE_MEDIDA");
            String descricaoUnidadeMedida =  (String) prod.get("DESCRICAO_UNIDADE_MEDIDA");
            String codigoNcm =  (String) prod.get("CODIGO_NCM");
            String codigoGenero =  (String) prod.get("CODIGO_GENERO");
            String codigoTipoItemSped =  (String) prod.get("CODIGO_TIPO_ITEM_SPED");
            String codigoCest =  (String) prod.get("CODIGO_CEST");
            Double aliquotaIcms =  (Double) prod.get("ALIQUOTA_ICMS");
            contador++;
            // Balances whose product has no item type, or a code outside the eight accepted by
            // validarTipoItemSped, produce no record.
            if (validarTipoItemSped(codigoTipoItemSped)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                // Quantity comes from the balance, and the descriptive fields are copied from the
                // product map into the flat inventory record.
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
     * Looks the service up in the Spring context on every call and returns the
     * IndicadorEstoqueSped registered for the given constant.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Public entry for the group with tpEstoque 6, whose records get the
        // ESTOQUE_PROPRIO_EM_PODER_TERCEIROS indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Private entry for the group with tpEstoque 2, the only value that selects
        // ESTOQUE_TERCEIROS_EM_MEU_PODER in the loop below.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Native SQL that calls the balance function saldo_estoque_terceiros_2014 twice with the
        // same arguments. One half is joined to the grids of the company's own notes, the other to
        // the grids of third-party notes, and each half is grouped by person and product. UNION
        // ALL keeps both halves, so one product and person pair can come back as two rows, which
        // the loop merges.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, \n"
                + "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto\n"
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s\n"
                + "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria\n"
                + "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria\n"
                + "               group by s.id_pessoa, ip.id_produto\n"
                + "union all\n"
                + "                select sum(s.qtd_saldo) as sum_quantidade, \n"
                + "                s.id_pessoa as id_pessoa, it.id_produto as id_produto\n"
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s\n"
                + "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros\n"
                + "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros\n"
                + "               group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // The company id is narrowed with intValue to match the SQL function's integer parameter,
        // so an id above Integer.MAX_VALUE would wrap.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List produtos = q.list();
        List dados = new ArrayList();
        // Maps "productId-personId" to the record already added to dados. A second row for the
        // same pair then adds to that record instead of creating another. For example, 4 from own
        // notes and 6 from third-party notes for product 10 and person 3 share the key "10-3" and
        // end as one record with quantity 10.
        HashMap temp = new HashMap();
        for (Object o : produtos) {
            HashMap h = (HashMap) o;
            // Native query integer columns arrive as Integer and are widened to Long. A column
            // returned as any other numeric type would fail this cast.
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();
            // Product data is loaded for every row, including rows that end up merged into an
            // existing record.
            HashMap prod = getDadosProduto(idProduto);
            String codAuxiliarProduto = (String) prod.get("COD_AUXILIAR");
            String nomeProduto =  (String) prod.get("NOME_PRODUTO");
            String siglaUnidadeMedida =  (String) prod.get("SIGLA_UNIDADE_MEDIDA");
            String descricaoUnidadeMedida =  (String) prod.get("DESCRICAO_UNIDADE_MEDIDA");
            String codigoNcm =  (String) prod.get("CODIGO_NCM");
            String codigoGenero =  (String) prod.get("CODIGO_GENERO");
            String codigoTipoItemSped =  (String) prod.get("CODIGO_TIPO_ITEM_SPED");
            String codigoCest =  (String) prod.get("CODIGO_CEST");
            Double aliquotaIcms =  (Double) prod.get("ALIQUOTA_ICMS");
            // Rows are filtered by the product's item type before the quantity is read, so
            // rejected products never create a key in temp.
            if (validarTipoItemSped(codigoTipoItemSped)) {
                Double quantidade = (Double) h.get("SUM_QUANTIDADE");
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
                // The key is the product id text and the person id text separated by a hyphen, so
                // each product and person pair has its own record.
                if (temp.get(idProduto.toString() + "-" + idPessoa.toString()) != null) {
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "-" + idPessoa.toString());
                    // Merging adds the quantities and keeps the indicator, product data and person
                    // of the first row for that pair.
                    r.setQuantidade(r.getQuantidade() + quantidade);
                } else {
                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setQuantidade(quantidade);
                    // The indicator is looked up per new record through the Spring bean, not
                    // cached as in the own-stock path.
                    if (tpEstoque == 2) {//Poder informante
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                    } else {//Poder terceiro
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
                    // The person is loaded by primary key once per new product and person pair and
                    // attached to the record.
                    Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                    r.setPessoa(p);
                    temp.put(idProduto.toString() + "-" + idPessoa.toString(), r);
                    dados.add(r);
                }
            }

        }
        return dados;
    }

    /**
     * Returns true only when the product and its tipoIemSped are present and the code is one of
     * the eight strings listed. It accepts the same set as the String overload.
     */
    private boolean validarTipoItemSped(Produto p) {
        if (p != null && p.getTipoIemSped() != null
                && (p.getTipoIemSped().getCodigo().equals("00")
                || p.getTipoIemSped().getCodigo().equals("01")
                || p.getTipoIemSped().getCodigo().equals("02")
                || p.getTipoIemSped().getCodigo().equals("03")
                || p.getTipoIemSped().getCodigo().equals("04")
                || p.getTipoIemSped().getCodigo().equals("05")
                || p.getTipoIemSped().getCodigo().equals("06")
                || p.getTipoIemSped().getCodigo().equals("10"))) {
            return true;
        }
        return false;
    }

    /**
     * Accepts codes 00 to 06 and 10, and returns false for null or any other string. This set
     * includes 06, which none of the HQL component filters in this class bind.
     */
    private boolean validarTipoItemSped(String codigo) {
        if (codigo != null
                && (codigo.equals("00")
                || codigo.equals("01")
                || codigo.equals("02")
                || codigo.equals("03")
                || codigo.equals("04")
                || codigo.equals("05")
                || codigo.equals("06")
                || codigo.equals("10"))) {
            return true;
        }
        return false;
    }

    /**
     * Lists distinct product data for notice items in the period and company whose item type is
     * one of the two K230 codes. An optional filter keeps only the given production-type codes.
     * Each row becomes a Reg200 with its main tax barcode and one Reg210 entry naming the product
     * itself. NCM, genre and CEST are left-joined, so products without them still appear with null
     * codes.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.codigoAuxiliar as codAux,"
                + " i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " c.codigo as codCest,"
                + " i.produto.aliquotaIcms as aliquotaIcms"
                + " from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest c"
                + " inner join i.comunicadoProducao cc"
                + " where "
                + " ((cc.dataFinal between :dataInicial and :dataFinal) "
                + "    or(cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal)) "
                + " and "
                + " cc.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // Appends the production-type filter by string concatenation. count starts at 1 and an "
        // or " is added after each code except the last. For two codes a and b it adds " and (
        // cc.tipoProducaoSped.codigo = a or  cc.tipoProducaoSped.codigo = b)". An empty list adds
        // no condition, so every production type would qualify.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // count is an Integer and size() is autoboxed to Integer, so equals compares
                // values and the last code gets no trailing " or ".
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
        // The production-type codes are written into the HQL text, so only the date, company and
        // item-type parameters are bound here.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // The exported code starts as the id text and is replaced by codigoAuxiliar when the
            // flag allows, while identificador keeps the numeric id for the barcode and Reg210
            // lookups.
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
            // One extra barcode query runs per product row, and the field stays null when no
            // barcode is flagged.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            // Each product gets exactly one Reg210, built by getRegistro0210 with the product as
            // component and quantity 1.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists distinct data for components consumed by requisitions dated in the period. The
     * requisitions must be linked to notice items whose product has one of the two K230 codes, on
     * notices of this company in the period. The same optional production-type filter is applied.
     * The filters mirror the K235 query, so the components listed are those that can appear as
     * consumption lines.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto,"
                + " ir.produto.codigoAuxiliar as codAux,"
                + " ir.produto.nome as nomeProduto,"
                + " ir.produto.unidadeMedida.sigla as unidadeMedida,"
                + " ir.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " c.codigo as codCest,"
                + " ir.produto.aliquotaIcms as aliquotaIcms"
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " left  join ir.produto.cest c"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao cc"
                + " where "
                + "     r.dataRequisicao between :dataInicial and :dataFinal"
                + " and "
                + " cc.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos)"
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " and ((cc.dataFinal between :dataInicial and :dataFinal) "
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
            if (idProduto.equals(16l)) {
                System.out.println("testes");
            }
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
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when none
     * is flagged. setMaxResults(1) keeps uniqueResult from failing when several barcodes are
     * flagged. The query has no ordering, so which of them is returned is not fixed.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where "
                + " c.usarComoCodPrincTrib=:sim "
                + " and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Lists units for notice items in the period. Each distinct pair of item unit and product unit
     * yields the item unit, plus the product unit when the two ids differ. For example, an item in
     * boxes of a product stocked in units yields two Reg190, and matching units yield one.
     * Distinct works on the whole pair, so one unit can still be emitted for several pairs.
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
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + " ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + " )"
                + " and "
                + " c.empresa = :empresa "
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // Same concatenated production-type filter as in the product queries, here against the
        // notice alias c.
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
            // The item unit id is kept so it can be compared with the product unit id after the
            // first record is added.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so a null unit id on both sides does
            // not add a second record.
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
     * For consumed components only the component product's own unit is listed, one Reg190 per
     * distinct unit row returned, under the same filters as the requisition product list.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + " r.dataRequisicao between :dataInicial and :dataFinal"
                + " and "
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos)"
                + " and "
                + " ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + " )"
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado) ";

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
     * Builds the single Reg210 attached to each product, with the product as its own component and
     * quantity 1. No parent product or loss value is set here.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1d);
        return r;
    }

    /**
     * Returns pairs of component and parent product from requisitions of notices whose
     * tipoComunicadoProducao has gerarBlocoKSpedFiscal = 1 and whose dataEntradaSaida falls in the
     * period. It selects by that flag and the notice entry date, not by production-type codes or
     * end date. Each pair becomes a Reg210 with quantity 1 and loss 0.
     */
    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto,"
                + " ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim"
                + " and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal"
                + " and c.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos)";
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
            r.setQtdeComponente(1.0d);
            r.setQtdePerda(0d);
            toRet.add(r);
        }
        return toRet;
    }

    // <editor-fold defaultstate="collapsed" desc="Bloco K230/K235 não agrupados">
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Same notice selection as the grouped K230 query, but without sum or grouping. Each
        // notice item becomes its own row, carrying the notice id and its entry and end dates as
        // the order dates.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1)"
                + " and ((c.dataFinal between :dataInicial and :dataFinal) "
                + "    or(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "    )"
                + " and "
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        List<RegK230> result = new ArrayList<RegK230>();
        // Keys "productId/noticeId" that already received their K235 list. contains is a linear
        // search, which grows with the number of K230 rows.
        List<String> chavesComK235 = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));

            // The component search is bounded by the notice's own dataFinal when it has one, and
            // by the period end otherwise. It is also limited to this notice.
            // A further item of the same product in the same order gets no K235 lines, as the first
            // item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            // For example, notice 40 with two items of product 7 builds key "7/40". The first item
            // queries and stores the K235 lines, and the second finds the key and gets an empty
            // list.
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
     * Sums quantidadeTotal per component, substitute, codigoAuxiliar and requisition date over
     * requisitions of one notice, limited to notice items of the given product and to requisition
     * dates between dataInicial and dataFinal. The notice is fixed by id, so no company or
     * notice-date condition appears. For example, 2 and 3 units of component 12 requisitioned on
     * the same day give one row of 5, while two different days give two rows.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select "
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
                + "     ic.produto      = :idProduto"
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao "
                + " between :dataInicial and :dataFinal"
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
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
        // Both the product and the notice id are bound, so this query returns only consumption
        // linked to the single K230 item group being built.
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
        List<RegK235> result = new ArrayList<RegK235>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            if (idProd.equals(16l)) {
                System.out.println("teste");
            }
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // The substitute's auxiliary code is considered only when a substitute exists, so a
            // row without a substitute leaves that field unset.
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
                String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
                if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // Unlike the grouped form, each row carries its own requisition date as the exit date,
            // because that date is part of the grouping.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Bloco K250/K255">
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            // The lists use the same single production type as the K250 query, so they describe
            // the same notices.
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product and per notice end date for notices of this type that
        // ended inside the period. A notice with no end date never matches here, unlike in K230.
        // Example: 4 units of product 9 on each of two notices ending on the same day form one row
        // of 8, while different end days form separate rows.
        String hql = "select "
                + " p.identificador as ID_PRODUTO, "
                + " p.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + " c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i "
                + " inner join i.produto p  "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod4)"
                + " and "
                + " (c.dataFinal between :dataInicial and :dataFinal) "
                + " and "
                + " c.empresa = :empresa"
                + " and (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     p.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     p.identificador,"
                + "    p.codigoAuxiliar,"
                + "    c.dataFinal";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        // Named cod4 in the HQL, it is bound to the external industrialization constant.
        q.setShort("cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK250> result = new ArrayList<RegK250>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The group's notice end date becomes the production date and is reused below as the
            // exact end date for its components.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));
            // Components are looked up by product and by the specific end date of this K250.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            result.add(r);
        }
        return result;
    }

    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Consumption per component and substitute for the product's notices of this type that
        // started between dataInicial and dataFinal and ended on dataFinal. The grid quantities
        // are summed.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO,"
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE,"
                + " c.dataFinal as DATA_CONSUMO"
                + " from ItemRequisicao i"
                + " left join i.produtoSubstituto ps "
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto"
                + " and (c.tipoProducaoSped.codigo = :cod4)"
                + " and c.dataFinal = :dataFinal"
                + " and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal"
                + " and "
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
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
                + "     i.produto.identificador,"
                + "     ps.identificador,"
                + "    i.produto.codigoAuxiliar,"
                + "     ps.codigoAuxiliar,"
                + "    c.dataFinal";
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
        List<RegK255> result = new ArrayList<RegK255>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK255 r = new RegK255();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The substitute id is set only when the left join found one, and its auxiliary code
            // can replace it only under the flag.
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
            }
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            // QUANTIDADE is the sum of grid quantities, not of item totals.
            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            // The dataFinal received, which is the notice end date of the owning K250, is recorded
            // as the consumption date.
            r.setDataConsumo(dataFinal);
            result.add(r);
        }
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Bloco K260">
    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects items of notices of the repair production type whose entry date falls in the
        // period. The query has no grouping and no item-type filter.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod3)"
                + " and (c.dataEntradaSaida between :dataInicial and :dataFinal) "
                + " and"
                + " c.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Named cod3 in the HQL, it is bound to the PRODUCAO_INTERNA_REPARO constant.
        q.setShort("cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
        // o resultado da consulta não é convertido em registros K260
        List<RegK260> result = new ArrayList<RegK260>();
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Bloco K270/K275">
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

    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Reads each corrected notice item whose correction batch has a correction date in the
        // period for this company. It returns the previous and corrected quantities, product,
        // notice id and dates, the notice's production type and the correction item id. The id is
        // needed to fetch that item's component corrections.
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " cp.identificador as ID_COMUNICADO, "
                + " cp.dataEntradaSaida as DATA_INICIAL, "
                + " cp.dataFinal as DATA_FINAL, "
                + " cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, "
                + " c.identificador as ID_ITEM_CORRECAO_COMUNICADO "
                + " from CorrecaoApontItemComProd c "
                + " inner join c.itemComunicado i "
                + " inner join c.correcaoApontCom cac "
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + " and"
                + " ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK270> result = new ArrayList<RegK270>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK270 r = new RegK270();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            // Both quantities are unboxed for the subtraction, so each correction item needs both
            // values present.
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // The sign of corrected minus previous chooses the field. For example, 10 corrected to
            // 13 gives 3 positive, and 10 corrected to 7 gives -3, stored as 3 negative. A zero
            // difference falls to the else branch and is stored as a negative quantity of zero,
            // which as a double is -0.0.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0d) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * (-1d));
            }
            // The notice's production type becomes the origin code through getOrigemK270. This
            // needs the code column to arrive as a Short, matching the cast.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");
            // One K275 query runs per correction item, using the correction item id rather than
            // the product.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));
            result.add(r);
        }
        return result;
    }

    /**
     * Reads the requisition corrections attached to one notice item correction. produtoOriginal is
     * the component, and produtoNovo, left-joined, is the substitute. The same
     * corrected-minus-previous rule as K270 splits each row into a positive or negative
     * correction.
     */
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                + " c.produtoOriginal.identificador as ID_PRODUTO, "
                + " c.produtoOriginal.codigoAuxiliar as COD_AUX, "
                + " p.identificador as ID_PRODUTO_SUBSTITUTO,"
                + " p.codigoAuxiliar as COD_AUX_SUBSTITUTO"
                + " from CorrecaoApontItemReq c "
                + " left join c.produtoNovo p  "
                + " where "
                + "     c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList<RegK275>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The substitute id is set only when produtoNovo exists. Its auxiliary code is null
            // otherwise, so the next check cannot set a substitute on its own.
            Long idProdutoSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if (idProdutoSub != null) {
                r.setIdProdutoSubstituto(idProdutoSub.toString());
            }
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0d) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa(qtde * (-1d));
            }
            result.add(r);
        }
        return result;
    }

    /**
     * Maps a production type to the origin text. PRODUCAO_INTERNA gives "1", either external
     * industrialization type gives "2", and PRODUCAO_INTERNA_REPARO gives "4". Any other code,
     * PRODUCAO_INTERNA_CONJUNTA included, reaches the final return and also gives "1". A null
     * argument would throw at the first equals.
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
        }
        return "1";
    }

    /**
     * Lists distinct product data for the corrected notice items, using the same correction date
     * and company filters as K270. The Reg200 mapping matches getProdutosComunicadoBlocoK,
     * including barcode and self Reg210.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.codigoAuxiliar as codAux,"
                + " i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " ce.codigo as codCest,"
                + " i.produto.aliquotaIcms as aliquotaIcms"
                + " from CorrecaoApontItemComProd c"
                + " inner join c.itemComunicado i"
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp"
                + " inner join cac.correcaoApontamentos ca "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce"
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + " and"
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
     * Lists distinct data of the original component products named on requisition corrections in
     * the period. Products set as produtoNovo are not included in this list.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " cr.produtoOriginal.identificador as idProduto,"
                + " cr.produtoOriginal.codigoAuxiliar as codAux,"
                + " cr.produtoOriginal.nome as nomeProduto,"
                + " cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida,"
                + " cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " ce.codigo as codCest,"
                + " cr.produtoOriginal.aliquotaIcms as aliquotaIcms"
                + " from CorrecaoApontItemReq cr"
                + " inner join cr.correcaoApontItemProd c"
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp"
                + " inner join cac.correcaoApontamentos ca "
                + " left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce"
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + " and"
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
     * Lists units for corrected notice items: the item's unit, plus the product's unit when the
     * ids differ, under the K270 correction date and company filters. The NCM, genre and CEST
     * joins add no selected column.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemComProd c"
                + " inner join c.itemComunicado i"
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp"
                + " inner join cac.correcaoApontamentos ca "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce"
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + " and "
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
     * Here i is the requisition item behind the correction. Its product's unit is listed, and the
     * unit of produtoOriginal is added when its id differs.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao, "
                + " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, "
                + " cr.produtoOriginal.unidadeMedida.sigla as siglaProd, "
                + " cr.produtoOriginal.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemReq cr"
                + " inner join cr.itemRequisicao i "
                + " inner join cr.correcaoApontItemProd c"
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp"
                + " inner join cac.correcaoApontamentos ca "
                + " left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce"
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) "
                + " and "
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
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Bloco K290/K291">
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK290() != null && !blocoK.getRegK290().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Same date rule as K230: the notice ends in the period or is still open and entered by
        // dataFinal. There is no grouping, so each notice item is its own row.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod5)"
                + " and ((c.dataFinal between :dataInicial and :dataFinal) or (c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)) "
                + " and"
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        // Named cod5 in the HQL, it is bound to the PRODUCAO_INTERNA_CONJUNTA constant.
        q.setShort("cod5", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK290> result = new ArrayList<RegK290>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK290 r = new RegK290();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            RegK291 rr = new RegK291();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // The K291 is added to its K290 before its K292 list is set. The list holds the same
            // object, so the later assignment is still visible through the K290.
            r.getRegK291().add(rr);
            // Consumption is limited to this notice and to requisition dates between the period
            // bounds, not to the notice's own end date as in the non-grouped K235.
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums grid quantities per component (id plus codigoAuxiliar) over requisitions of one notice
     * whose parent item is the given product, dated in the given range. There is no substitute
     * column, so substituted consumption is summed under the original component.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(g.quantidade) as QUANTIDADE"
                + " from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto"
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
                + "     i.produto.identificador,"
                + "     i.produto.codigoAuxiliar";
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
        List<RegK292> result = new ArrayList<RegK292>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK292 r = new RegK292();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Bloco K300/k301">
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK300() != null && !blocoK.getRegK300().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product and notice end date for notices of this type that ended
        // in the period. As in K250, notices without an end date are excluded.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + " c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod6)"
                + " and (c.dataFinal between :dataInicial and :dataFinal) "
                + " and"
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador,"
                + "    i.produto.codigoAuxiliar,"
                + "    c.dataFinal";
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
        List<RegK300> result = new ArrayList<RegK300>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK300 r = new RegK300();
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            RegK301 rr = new RegK301();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // The group's production date is passed as dataFinal, so K302 only counts notices that
            // ended on that exact day and started on or after dataInicial.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }
        return result;
    }

    /**
     * Consumption per component for the product's notices of this type that started between
     * dataInicial and dataFinal and ended on dataFinal.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(g.quantidade) as QUANTIDADE"
                + " from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto"
                + " and (c.tipoProducaoSped.codigo = :cod6)"
                + " and c.dataFinal = :dataFinal"
                + " and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal"
                + " and "
                + " c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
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
                + "     i.produto.identificador,"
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
        // Named cod6 in the HQL, it is bound to the same joint external type used by the K300
        // query, which keeps parent and components on the same notices.
        q.setShort("cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK302> result = new ArrayList<RegK302>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK302 r = new RegK302();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");

            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }
    // </editor-fold>

    private List getAllProdutos() {
        // Fetches the product service from the Spring context and returns its getAll result for
        // the fixed arguments written here.
        ServiceProdutoImpl service = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
        return service.getAll(0l, 999999l);
    }

    /**
     * Linear search for the first product whose identificador equals idProduto according to
     * ToolMethods.isEquals. The match is removed from the list passed in, so a second lookup for
     * the same id returns null. With no match, p stays null and remove(null) leaves a list without
     * null elements unchanged.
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
     * Loads one product's descriptive fields as a map keyed by the upper-case aliases, which both
     * inventory methods read. The unit is an inner join, so a product without a unit returns null.
     * NCM, genre, item type and CEST are left-joined and come back null when missing.
     * setMaxResults(1) keeps uniqueResult at one row at most.
     */
    private HashMap getDadosProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUXILIAR, p.nome as NOME_PRODUTO, u.sigla as SIGLA_UNIDADE_MEDIDA, u.descricao as DESCRICAO_UNIDADE_MEDIDA, n.codigo as CODIGO_NCM, g.codigo as CODIGO_GENERO, t.codigo as CODIGO_TIPO_ITEM_SPED, cc.codigo as CODIGO_CEST, p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from Produto p inner join p.unidadeMedida u "
                + " left  join p.ncm n "
                + " left  join p.genero g "
                + " left  join p.tipoIemSped t "
                + " left  join p.cest cc "
                + " where p.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setMaxResults(1);
        return (HashMap) q.uniqueResult();
    }

}
