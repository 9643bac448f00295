/*
 * Builds the Block K records of a SPED Fiscal file, and inventory balances, by reading production
 * orders (ComunicadoProducao), their items, the requisitions tied to them and their corrections
 * through Hibernate HQL and one native SQL query. Each public getBlocoK method first stores its
 * utilizaCodAux argument in the shared field, which the row mappers read to decide whether a
 * product's codigoAuxiliar replaces its numeric id. It then fills a BlocoK with parent records
 * whose child lists, in most builders, come from a further query per parent row. Once parent
 * records are found, most builders also append Reg200 product rows and Reg190 unit rows for the
 * orders and requisitions involved. getSaldoTodosProdutos separately gathers own stock, stock held
 * by others and others' stock held by the company into one list of EstoqueEscrituradoSped.
 */
package selverio.service.impl.spedfiscal.versao020.util.blocok;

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
 * Holds no state but utilizaCodAux between calls; every query is built as HQL or SQL text, bound
 * with named parameters, and read back as maps keyed by the select aliases.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * When true, a product's codigoAuxiliar replaces its numeric id in the written product code,
     * but only where that code is non-null and non-empty. Each public getBlocoK method overwrites
     * it before any query, so the private mappers read the value of the call in progress. Starts
     * false.
     */
    Boolean utilizaCodAux = false;

    /**
     * No setup is done here; the flag keeps its false default until a getBlocoK call sets it.
     */
    public UtilBDSpedFiscalBlocoK() {
    }

    //REGISTROS 230 E 235
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {
        // The flag must be stored before the builders run, because every mapper reads the field
        // rather than a parameter. A null argument is stored as is and fails at the first row a
        // mapper unboxes it for.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        // Only the value 1 selects the grouped form, with one K230 per product summed over the
        // period. Null or any other value gives one K230 per order item, carrying that order's
        // dates and id.
        if (agruparComunicado != null && agruparComunicado.equals((short) 1)) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }
        // Support records are loaded only when at least one K230 came back, all filtered by
        // PRODUCAO_INTERNA alone, so an empty period returns a BlocoK that holds just the empty
        // K230 list.
        if (blocoK.getRegK230() != null && !blocoK.getRegK230().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
            // Produced items and consumed inputs go to separate lists, both filtered by the same
            // type list; nothing here removes a product that shows up in both.
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            // Units of produced items come first, then units of consumed inputs, and both are
            // appended to the single unit list of the BlocoK.
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Grouped K230: sums the items of PRODUCAO_INTERNA orders per product, counting orders that
     * ended in the period or are still open and started by its end, and only items typed with the
     * produtoEmProcesso or produtoAcabado code (03, 04). Example: two orders ending in the period
     * with 10 and 5 units of product 7 give one K230 for 7 holding 15. Each K230 then loads its
     * grouped K235 by the numeric product id.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     "
                + "(c.tipoProducaoSped.codigo = :cod1) and "
                + "("
                + "(c.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)"
                + "    ) and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by i.produto.identificador, i.produto.codigoAuxiliar";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);

        // setDate binds a date-only value, so any time of day on the arguments is ignored, and
        // between keeps both the first and the last day of the period.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        // The production type is bound as the Short value of the enum constant, the same value the
        // tipoProducaoSped code column is compared with in every Block K query.
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        // The transformer turns each result row into a map keyed by the select aliases, which is
        // why the loop reads keys such as ID_PRODUTO and casts each value to its expected type.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            // The numeric id is also kept in identificador, because the child query below needs it
            // even when the printed code is replaced by codigoAuxiliar.
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            // codigoAuxiliar wins only with the flag on and a non-empty code. Example: id 42 with
            // code A-9 prints A-9 when the flag is on and 42 when it is off or the code is empty.
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // One extra query runs per K230 row, so the number of queries grows with the number of
            // distinct produced products in the period.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));
            result.add(r);
        }

        return result;
    }

    /**
     * Grouped K235: the inputs requested for one produced product over all internal orders in the
     * period, summed per input and per substitute. Every row's exit
     * date is set to the period end.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // An input counts only when its requisition is dated in the period and its order passes
        // the same end-date test as the K230 query, which keeps the K235 lines within the orders
        // behind their K230. Quantities are summed from the grade rows (g.quantidade). The
        // substitute is left-joined, so inputs without one stay in the result.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i"
                + " left join i.produtoSubstituto ps"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g"
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where "
                + "     "
                + " ic.produto      = :idProduto  and"
                + " (c.tipoProducaoSped.codigo = :cod1) and "
                + "("
                + "(c.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)"
                + "    ) and"
                + " r.dataRequisicao between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and"
                + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador, "
                + "     i.produto.codigoAuxiliar, "
                + "     ps.identificador, "
                + "     ps.codigoAuxiliar ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        // The id is matched against the order item's product, so the filter is on what was
        // produced, not on the input being consumed.
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Inputs may carry any of the codes bound below (00 to 05 and 10), while the produced item
        // must still carry 03 or 04.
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // A missing substitute leaves idProdutoSubstituto unset; when one exists, its
            // codigoAuxiliar replaces its id under the same flag rule as the main product.
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if(idProdSub!=null){
                r.setIdProdutoSubstituto(idProdSub.toString());
            }
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setDataSaida(dataFinal);
            result.add(r);
        }

        return result;
    }

    //REGISTROS 250 E 255
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // K250 builder: only orders of the PRODUCAO_EXTERNA_INDUSTRIALIZACAO type feed both the
        // records and the support lists.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            // The support queries also take open orders started by the period end, which the K250
            // query itself leaves out, so the product and unit lists can hold entries that no K250
            // refers to.
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * One K250 per product and order end date: items typed 03 or 04 of
     * PRODUCAO_EXTERNA_INDUSTRIALIZACAO orders that closed within the period are summed by product
     * and c.dataFinal, and open orders are not included. Example: orders ending on the 5th with 3
     * and 4 units and one ending on the 9th with 2 units give two K250s, 7 units on the 5th and 2
     * on the 9th.
     */
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO"
                + " from ItemComunicadoProducao i inner join i.produto p  "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     "
                + "(c.tipoProducaoSped.codigo = :cod4) and "
                + "(c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and "
                + "(p.tipoIemSped.codigo = :produtoEmProcesso or "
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // DATA_PRODUCAO is the end date shared by the group of orders, and it becomes the
            // upper bound of the K255 window below.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));

            // The child query receives the period start and this row's production date, and only
            // takes orders that ended exactly on that date, so each K255 list belongs to the same
            // date group as its K250.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            result.add(r);
        }

        return result;
    }

    /**
     * K255 inputs for one product under external industrialization, from the orders started in
     * the period (dataEntradaSaida) and ended on dataFinal, the owning K250's date.
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // The substitute is left-joined, so items without a substitute are kept with no
        // substitute id.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE, c.dataFinal as DATA_CONSUMO"
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where"
                + "     "
                + " ic.produto      = :idProduto  and"
                + " (c.tipoProducaoSped.codigo = :cod4) and "
                + "( "
                + "c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal "
                + ") and "
                + " c.empresa = :empresa and"
                + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador, "
                + "     i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar, "
                + "    c.dataFinal ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        // Here dataFinal is the owning K250's production date, not the period end.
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // Unlike the grouped K235, the substitute is set to null explicitly when absent,
            // before the codigoAuxiliar override is applied.
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            // The consumption date is the dataFinal received, the owning K250's order end date.
            r.setDataConsumo(dataFinal);
            result.add(r);
        }

        return result;
    }

    //REGISTRO 260
    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            // The support lists here are built from two external types; the shared builders add
            // each code as its own OR term of the order-type clause.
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
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + "i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL"
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     "
                + "(c.tipoProducaoSped.codigo = :cod3) and "
                + "(c.dataEntradaSaida between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa"
                + "";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // a consulta é executada, mas nenhum registro K260 é gerado a partir dela
        q.list();
        List<RegK260> result = new ArrayList<>();

        return result;
    }

    //BLOCO K270
    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // K270 builder: corrections recorded in the period drive it, and its support records come
        // from dedicated correction queries instead of the type-filtered shared ones.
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
     * One K270 per item-correction row: each CorrecaoApontItemComProd is joined to its order item,
     * to the order of its correction header and to the correction itself, whose dataCorrecao must
     * fall in the period for the company. The filter is on the correction date, not on the order
     * dates, so a correction made now to an order closed earlier still yields a K270.
     */
    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, cp.identificador as ID_COMUNICADO, cp.dataEntradaSaida as DATA_INICIAL,"
                + "cp.dataFinal as DATA_FINAL, cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, c.identificador as ID_ITEM_CORRECAO_COMUNICADO"
                + " from CorrecaoApontItemComProd c inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + " where "
                + "     "
                + "(ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + "ca.empresa = :empresa";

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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The start date, end date and id written to the K270 are those of the corrected
            // order, not of the correction.
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));

            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // Both quantities are unboxed for the subtraction, so neither may be null. The change
            // is the new quantity minus the old one. Example: anterior 10 and correção 12 give 2
            // in qtdePositiva; anterior 10 and correção 7 give -3, stored as 3 in qtdeNegativa. A
            // zero change lands on the negative side.
            Double qtde = qtdeCorrecao - qtdeAnterior;

            if (qtde > 0) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * -1);
            }

            // The origin text comes from the corrected order's production type code, mapped by
            // getOrigemK270.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));

            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");

            // Each K270 loads its K275 by the id of its own item correction, one query per K270.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));

            result.add(r);
        }

        return result;
    }

    /**
     * K275 lines for one item correction: each CorrecaoApontItemReq linked to it becomes one line,
     * with no grouping. The path c.produtoOriginal is an implicit inner join, so a row without an
     * original product is not returned; produtoNovo is left-joined and supplies the substitute
     * when present.
     */
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, "
                + "c.produtoOriginal.identificador as ID_PRODUTO, c.produtoOriginal.codigoAuxiliar as COD_AUX, p.identificador as ID_PRODUTO_SUBSTITUTO, "
                + "p.codigoAuxiliar as COD_AUX_SUBSTITUTO from "
                + "CorrecaoApontItemReq c "
                + " left join c.produtoNovo p  "
                + " where "
                + "     "
                + "c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";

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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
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

            // Same signed split as K270, correção minus anterior. Example: a change from 4 to 1
            // gives -3, stored as 3 in qtdeCorrecaoNegativa, and a change from 1 to 4 gives 3 in
            // qtdeCorrecaoPositiva.
            Double qtde = qtdeCorrecao - qtdeAnterior;

            if (qtde > 0) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa(qtde * -1);
            }

            result.add(r);
        }

        return result;
    }

    /**
     * Maps a production type code to the K270 origin text: PRODUCAO_INTERNA gives 1, the two
     * PRODUCAO_EXTERNA_INDUSTRIALIZACAO types give 2, PRODUCAO_INTERNA_REPARO gives 4, and any
     * code not listed falls back to 1. A null code fails on the first equals call.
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
     * Products for K270: distinct products of the corrected order items whose correction falls in
     * the period. NCM, genero and CEST are left-joined, so products lacking them still appear with
     * null codes. Each row is mapped the same way as in getProdutosComunicadoBlocoK, with a
     * barcode query and a default getRegistro0210 entry per product.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, i.produto.aliquotaIcms as aliquotaIcms"
                + " from CorrecaoApontItemComProd c inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "left  join i.produto.cest ce "
                + " where "
                + "     "
                + " (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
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
     * Consumed products for K270: distinct original products (produtoOriginal) of requisition-item
     * corrections whose correction falls in the period. The replacement product produtoNovo is not
     * listed here, so a substitute only reaches the product list if another query brings it.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " cr.produtoOriginal.identificador as idProduto, cr.produtoOriginal.codigoAuxiliar as codAux, cr.produtoOriginal.nome as nomeProduto, cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida, cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, cr.produtoOriginal.aliquotaIcms as aliquotaIcms"
                + " from CorrecaoApontItemReq cr inner join cr.correcaoApontItemProd c inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + "left  join cr.produtoOriginal.ncm nc "
                + "left  join cr.produtoOriginal.genero g "
                + "left  join cr.produtoOriginal.cest ce "
                + " where "
                + "     "
                + " (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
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
     * Units for K270 produced items: each distinct pair of item unit and product unit adds the
     * item unit and, when the check below finds the ids differ, the product unit as well. Repeats
     * across pairs are not removed here.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd"
                + " from CorrecaoApontItemComProd c inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "left  join i.produto.cest ce "
                + " where "
                + "     "
                + "(ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (idUnidMedItens != idUnidMedProd) {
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
     * Units for K270 consumed items: the unit of the requisition item's product (i.produto) is
     * paired with the unit of the correction's produtoOriginal. The first is always added, the
     * second when the check below finds the ids differ.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida,  i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao, "
                + " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, cr.produtoOriginal.unidadeMedida.sigla as siglaProd, cr.produtoOriginal.unidadeMedida.descricao as descricaoProd"
                + " from CorrecaoApontItemReq cr inner join cr.itemRequisicao i  "
                + "inner join cr.correcaoApontItemProd c inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  "
                + "inner join cac.correcaoApontamentos ca  "
                + "left  join cr.produtoOriginal.ncm nc "
                + "left  join cr.produtoOriginal.genero g "
                + "left  join cr.produtoOriginal.cest ce "
                + " where "
                + "     "
                + "(ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (idUnidMedItens != idUnidMedProd) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }

        return toRet;
    }

    //K290 K291 K292 K300 K301 K302
    /*
     Produção conjunta: cada comunicado de produção gera um K290, com um K291 para o produto produzido
     e os K292 com os insumos requisitados para esse comunicado.
     */
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // K290 builder: orders of the PRODUCAO_INTERNA_CONJUNTA type feed both the records and the
        // support lists.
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

    /**
     * The query has no grouping, so an order with two items typed 03 or 04 yields two K290s, each
     * holding a single K291 and repeating the order's dates and id.
     */
    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Open orders (no end date) are included when they started on or before the period end,
        // as in the K230 filter.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO,"
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "i.quantidadeTotal as QUANTIDADE, "
                + "c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL"
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     "
                + "(c.tipoProducaoSped.codigo = :cod5) and "
                + "("
                + "(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal) "
                + "or"
                + "     (c.dataFinal between :dataInicial and :dataFinal) "
                + ")and "
                + "c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + "";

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
            RegK290 r = new RegK290();
            // DATA_FINAL is null for an open order, so dataFinalOP is set to null in that case.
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
            // QUANTIDADE is the item's own quantidadeTotal, not a sum over orders.
            rr.setQtde((Double) h.get("QUANTIDADE"));
            r.getRegK291().add(rr);

            // The K292 lookup is tied to this order id as well as the product, which keeps out the
            // inputs of other orders for the same product; it takes the period bounds, not the
            // order dates.
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }

        return result;
    }

    /**
     * K292 inputs for one product within one order: requisitions dated in the period, summed per
     * input product from the grade quantities. There is no company or order-type clause, as the
     * order id already fixes a single order, and the produced item's type is not rechecked.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " sum(g.quantidade) as QUANTIDADE "
                + "from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g"
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where "
                + "     ic.produto      = :idProduto  and"
                + " c.identificador = :idComunicado  and"
                + " r.dataRequisicao  between :dataInicial and :dataFinal and "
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }

        return result;
    }

    //K300 E K301
    /*
     Industrialização conjunta por terceiros: um K300 por produto e data de produção, com o K301 do produto
     e os K302 com os insumos consumidos.
     */
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // K300 builder: orders of the PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA type feed both
        // the records and the support lists.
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

    /**
     * Orders must have ended within the period, so open orders are left out. Example: product 5
     * with 8 units on one order and 2 units on another, both ending on the 3rd, gives one K300
     * dated the 3rd whose single K301 holds 10.
     */
    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(i.quantidadeTotal) as QUANTIDADE, "
                + "c.dataFinal as DATA_PRODUCAO"
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     "
                + "(c.tipoProducaoSped.codigo = :cod6) and "
                + "(c.dataFinal between :dataInicial and :dataFinal) and "
                + "c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        List<RegK300> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK300 r = new RegK300();
            // The K300 carries only the production date; the product and its quantity live in the
            // K301.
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

            // The K302 window runs from the period start to this K300's production date, and only
            // orders ending exactly on that date contribute.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));

            r.getRegK301().add(rr);
            result.add(r);
        }

        return result;
    }

    /**
     * K302 inputs for one product over every joint external order that started in the period and
     * ended on dataFinal (the K300 date), with no date check on the requisitions themselves.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(g.quantidade) as QUANTIDADE"
                + " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where"
                + "     "
                + " ic.produto      = :idProduto  and"
                + " (c.tipoProducaoSped.codigo = :cod6) and "
                + "c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and"
                + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador,"
                + "    i.produto.codigoAuxiliar";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        // The id is matched against the order item's product, and no substitute column is read, so
        // an input consumed through a substitute is reported under the requested product
        // i.produto.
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }

        return result;
    }

    /*
     ==================================
     FUNÇÕES COMUNS A TODOS OS BLOCOS K
     ==================================
     */
    private List getAllProdutos() {
        ServiceProdutoImpl service = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
        return service.getAll(0L, 999999L);
    }

    /**
     * Products produced under the given production types: distinct order items typed 03 or 04
     * whose order ended in the period, or is open and started by its end, for the company. Every
     * selected column is a product attribute, so distinct gives one row per product. Each row
     * becomes a Reg200 with descriptive codes, a barcode and one default getRegistro0210 entry.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal,
            List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, i.produto.aliquotaIcms as aliquotaIcms"
                + " from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "left  join i.produto.cest c "
                + "inner join i.comunicadoProducao cc "
                + " where "
                + " ("
                + "(cc.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal)"
                + ") and "
                + " cc.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado)";

        // The type filter is appended as literal OR terms of the Short values rather than a bound
        // parameter. count starts at 1 and the or is skipped when it equals the list size, after
        // the last code. Example: codes a and b append and ( cc.tipoProducaoSped.codigo = a or
        // cc.tipoProducaoSped.codigo = b). An empty list adds nothing, so every production type is
        // then taken.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql = hql + " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql = hql + " cc.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql = hql + " or ";
                }
                count++;
            }
            hql = hql + ")";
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
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // The printed code starts as the id text and switches to codigoAuxiliar under the flag
            // rule; identificador keeps the numeric id for the barcode and getRegistro0210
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
            // NCM, genero and CEST are null when the product lacks them, since those joins are
            // left joins.
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Two extra steps run per product: a barcode query that may return null, and a
            // getRegistro0210 entry for the product with component quantity 1.0.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Consumed inputs under the given types: distinct requisition items dated in the period, whose
     * order belongs to the company and passes the same end-date test as the production queries,
     * and whose produced item is typed 03 or 04. The input itself may carry any of the codes 00 to
     * 05 or 10. Mapping then matches getProdutosComunicadoBlocoK.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal,
            List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto, ir.produto.codigoAuxiliar as codAux, ir.produto.nome as nomeProduto, ir.produto.unidadeMedida.sigla as unidadeMedida, ir.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, ir.produto.aliquotaIcms as aliquotaIcms"
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc "
                + "left  join ir.produto.genero g "
                + "left  join ir.produto.cest c "
                + "inner join ir.requisicao r "
                + "inner join r.itemComunicadoProducao ic "
                + "inner join ic.comunicadoProducao cc "
                + " where "
                + "     "
                + " r.dataRequisicao between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " and ("
                + "(cc.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(cc.dataFinal is null and cc.dataEntradaSaida <= :dataFinal)"
                + ") ";

        // Same OR-list construction as in getProdutosComunicadoBlocoK, applied to the order's
        // production type and appended after the closing date clause.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql = hql + " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql = hql + " cc.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql = hql + " or ";
                }
                count++;
            }
            hql = hql + ")";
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
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            if (idProduto.equals(16L)) {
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
     * Default entry: the product is listed as its own single component with quantity 1.0, and no
     * loss quantity is set.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1.0d);
        return r;
    }

    /**
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when none is
     * flagged. setMaxResults(1) keeps uniqueResult from failing when several are flagged; which
     * one comes back then is not fixed, as the query has no ordering.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto, ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc "
                + "left  join ir.produto.genero g "
                + "inner join ir.requisicao r "
                + "inner join r.itemComunicadoProducao ic "
                + "inner join ic.comunicadoProducao c "
                + " where "
                + "     "
                + "c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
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
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setIdProdutoPai((Long) h.get("idProdutoPai"));
            r.setQtdeComponente(1.0d);
            r.setQtdePerda(0.0d);
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Ungrouped K230: one record per item typed 03 or 04 of a PRODUCAO_INTERNA order that ended in
     * the period or is open and started by its end. Each record keeps the order's start date, end
     * date and id, and its K235 lines are loaded once per product and order.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "i.quantidadeTotal as QUANTIDADE, "
                + "c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL"
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     "
                + "(c.tipoProducaoSped.codigo = :cod1) and "
                + "("
                + "(c.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)"
                + "    ) and"
                + " c.empresa = :empresa and"
                + " (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        // Holds the product/order keys whose K235 list was already loaded; it is a List, so each
        // contains check scans every key added so far.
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
            // QUANTIDADE is the item's own quantidadeTotal, not a sum across orders.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));

            // An open order uses the period end as the upper bound for its requisition dates. A
            // closed order uses its own end date, which can fall before the period end.
            // A further item of the same product in the same order gets no K235 lines, as the first
            // item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            if (!chavesComK235.contains(chaveK235)) {
                chavesComK235.add(chaveK235);
                r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdentificador(), dataInicial, ((r.getDataFinalOP() != null) ? r.getDataFinalOP() : dataFinal), empresa, r.getCodIdentificacaoOP()));
            } else {
                r.setRegK235(new ArrayList<RegK235>());
            }
            result.add(r);
        }

        return result;
    }

    /**
     * Ungrouped K235: inputs requested for one product within one order, summed per input,
     * substitute and requisition date. Example: input 9 requested as 2 units on the 3rd and 5 on
     * the 8th gives two lines dated the 3rd and the 8th. The sum is over the requisition item's
     * quantidadeTotal, not the grade rows the grouped form uses.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO"
                + " from ItemRequisicao i"
                + " left join i.produtoSubstituto ps"
                + " inner join i.requisicao r"
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where "
                + "     "
                + " ic.produto      = :idProduto  and"
                + " c.identificador = :idComunicado  and"
                + " r.dataRequisicao  between :dataInicial and :dataFinal and "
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
                + "    i.produto.codigoAuxiliar,"
                + "     ps.codigoAuxiliar,"
                + "    r.dataRequisicao ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);

        q.setLong("idProduto", idProduto);
        // dataFinal here is the order's end date, or the period end for an open order, as chosen
        // by the caller.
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
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The substitute's codigoAuxiliar is read only when a substitute exists; otherwise
            // idProdutoSubstituto stays unset.
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            if (idProdSub != null) {
                r.setIdProdutoSubstituto(idProdSub.toString());
                String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
                if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // Each line's exit date is its own requisition date, one of the grouping columns.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }

        return result;
    }

    /**
     * Units of produced items under the given types, with the same order filter as
     * getProdutosComunicadoBlocoK. Each distinct pair of item unit and product unit adds the item
     * unit and, when the check below finds the ids differ, the product unit too. Example: an item
     * counted in unit A for a product kept in unit B adds both A and B; repeats across pairs are
     * not removed here.
     */
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa,
            List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct i.unidadeMedida.identificador as idUnidMedida,"
                + "  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd"
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + " ("
                + "(c.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)"
                + ") and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado)";

        // Same OR-list construction as in getProdutosComunicadoBlocoK, on the order's production
        // type.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql = hql + " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql = hql + " c.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql = hql + " or ";
                }
                count++;
            }
            hql = hql + ")";
        }

        Query q = s.createQuery(hql);

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (idUnidMedItens != idUnidMedProd) {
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
     * Units of consumed inputs: only the unit of the input product is read, once per distinct
     * unit, under the same filters as getProdutosRequisicaoBlocoK.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa,
            List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd"
                + " from ItemRequisicao i "
                + "inner join i.requisicao r "
                + "inner join r.itemComunicadoProducao ic  "
                + "inner join ic.comunicadoProducao c  "
                + "where "
                + "     "
                + "r.dataRequisicao between :dataInicial and :dataFinal and "
                + "c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + "("
                + "(c.dataFinal between :dataInicial and :dataFinal) "
                + "or"
                + "(c.dataFinal is null and c.dataEntradaSaida <= :dataFinal)"
                + "    ) and"
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // Same OR-list construction as the other shared builders, appended after the produced-item
        // type clause.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql = hql + " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql = hql + " c.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql = hql + " or ";
                }
                count++;
            }
            hql = hql + ")";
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
        List toRet = new ArrayList<>();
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
     * Inventory balances at dataInventario: own stock first, then balances of type 6 tagged
     * ESTOQUE_PROPRIO_EM_PODER_TERCEIROS, then balances of type 2 tagged
     * ESTOQUE_TERCEIROS_EM_MEU_PODER, joined in that order into one list of
     * EstoqueEscrituradoSped.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = new ArrayList();
        result.addAll(findSaldoTodosProdutosProprio(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    /**
     * Own stock: SaldoEstoqueUtilities returns per-product balances above zero for the company,
     * over own stock centres of any availability and valued in full. Each balance is enriched by
     * one product query and kept only when its item type passes validarTipoItemSped.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {

        List saldos = SaldoEstoqueUtilities.findSaldoProdutoListaBasico(null, null, dataEstoque, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);

        List dados = new ArrayList();

        // The indicator is fetched once before the loop, and the same object is set on every
        // own-stock record.
        IndicadorEstoqueSped indicadorProprio = getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO);

        Long contador = 0L;
        Integer contadorSaldos = saldos.size();
        for (Object o : saldos) {
            SaldoEstoqueGeralBasico h = (SaldoEstoqueGeralBasico) o;
            Long idProduto = h.getIdProduto();
            System.out.println("\nProduto: " + idProduto + ". " + contador + " de " + contadorSaldos);
            // getDadosProduto returns null when no row matches, and the gets below would then
            // fail; each balance must name a product that exists and has a unit, as the unit join
            // is inner.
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
            // Balances of items with no type, or a type outside the accepted list, are dropped
            // with no record.
            if (validarTipoItemSped(codigoTipoItemSped)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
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
     * Looks up the indicator record through the service bean from ConfApplicationContext; in
     * findSaldoTodosProdutosTerc it runs once per new product/person pair.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    /**
     * Balances of type 6, exposed publicly so a caller can fetch this part on its own.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    /**
     * Balances of type 2.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Third-party balances from the database function saldo_estoque_terceiros_2014, called twice:
     * once joined to own-issued note items and once to third-party note items, each half summed
     * per person and product and the two joined with union all. The same product and person can
     * come back in both halves, and the temp map below merges them.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {

        Session s = CoreBdUtil.getInstance().getSession();

        String sql = "select sum(s.qtd_saldo) as sum_quantidade, \n"
                + "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto \n"
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s \n"
                + "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria\n"
                + "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria\n"
                + "               group by s.id_pessoa, ip.id_produto"
                + " union all \n"
                + "                 select sum(s.qtd_saldo) as sum_quantidade, \n"
                + "                s.id_pessoa as id_pessoa, it.id_produto as id_produto \n"
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s \n"
                + "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros\n"
                + "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros\n"
                + "               group by s.id_pessoa, it.id_produto";
        // Native SQL query; the id columns come back as Integer and are widened to Long in the
        // loop.
        Query q = s.createSQLQuery(sql);

        q.setDate("dataInventario", dataEstoque);
        // The company id is narrowed to int for the function argument, and tpEstoque is passed
        // through unchanged as tipoEstoque.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List produtos = q.list();

        List dados = new ArrayList();
        // Maps product-person keys to the record already created, so a repeated pair adds to that
        // record instead of creating another.
        HashMap temp = new HashMap();

        for (Object o : produtos) {
            HashMap h = (HashMap) o;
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
            if (validarTipoItemSped(codigoTipoItemSped)) {
                Double quantidade = (Double) h.get("SUM_QUANTIDADE");
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
                // The key joins the two ids as text with a separator. Example: product 1 with
                // person 23 gives "1-23".
                if (temp.get(idProduto.toString() + "-" + idPessoa.toString()) != null) {
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "-" + idPessoa.toString());
                    // Example: 4.0 from own-issued notes and 1.5 from third-party notes for the
                    // same pair end as one record holding 5.5.
                    r.setQuantidade(r.getQuantidade() + quantidade);
                } else {
                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setQuantidade(quantidade);
                    // Only 2 selects ESTOQUE_TERCEIROS_EM_MEU_PODER; any other tpEstoque, 6
                    // included, is tagged ESTOQUE_PROPRIO_EM_PODER_TERCEIROS. The indicator is
                    // looked up for each new pair.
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
                    // The person is loaded by primary key once per new pair and attached to the
                    // record.
                    Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                    r.setPessoa(p);
                    temp.put(idProduto.toString() + "-" + idPessoa.toString(), r);
                    // The same object goes into dados and temp, so later merges made through temp
                    // also change the record already listed.
                    dados.add(r);
                }
            }
        }
        return dados;
    }

    private boolean validarTipoItemSped(Produto p) {
        if (p != null && p.getTipoIemSped() != null && (p.getTipoIemSped().getCodigo().equals("00")
                || p.getTipoIemSped().getCodigo().equals("01") || p.getTipoIemSped().getCodigo().equals("02")
                || p.getTipoIemSped().getCodigo().equals("03") || p.getTipoIemSped().getCodigo().equals("04")
                || p.getTipoIemSped().getCodigo().equals("05") || p.getTipoIemSped().getCodigo().equals("06")
                || p.getTipoIemSped().getCodigo().equals("10"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the item type codes 00 to 06 and 10; null and any other code, such as 07 or 99, are
     * rejected. This list holds 06, which the Block K input filters do not bind.
     */
    private boolean validarTipoItemSped(String codigo) {
        if (codigo != null && (codigo.equals("00")
                || codigo.equals("01") || codigo.equals("02")
                || codigo.equals("03") || codigo.equals("04")
                || codigo.equals("05") || codigo.equals("06")
                || codigo.equals("10"))) {
            return true;
        } else {
            return false;
        }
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
     * Loads one product's descriptive fields as an alias-keyed map for the inventory builders. The
     * unit join is inner, so a product without a unit gives null; NCM, genero, item type and CEST
     * are left-joined and come back null when missing.
     */
    private HashMap getDadosProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, "
                + "p.codigoAuxiliar as COD_AUXILIAR, "
                + "p.nome as NOME_PRODUTO, "
                + "u.sigla as SIGLA_UNIDADE_MEDIDA, "
                + "u.descricao as DESCRICAO_UNIDADE_MEDIDA, "
                + "n.codigo as CODIGO_NCM, "
                + "g.codigo as CODIGO_GENERO, "
                + "t.codigo as CODIGO_TIPO_ITEM_SPED, "
                + "cc.codigo as CODIGO_CEST, "
                + "p.aliquotaIcms as ALIQUOTA_ICMS "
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
