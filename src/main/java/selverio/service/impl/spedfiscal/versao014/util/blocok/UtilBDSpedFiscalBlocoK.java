/*
 * Builds the production and stock records of the SPED Fiscal block K from Hibernate queries over
 * production notices (ItemComunicadoProducao), the requisitions tied to them (ItemRequisicao),
 * corrections of those notices and stock balances. Each public getBlocoK method first stores the
 * caller's auxiliary-code flag in the shared field. It then fills one family of K records with
 * their nested child records and, only when that list is non-empty, adds the produced-product,
 * consumed-product and unit lists limited to the matching production types. getSaldoTodosProdutos
 * separately gathers escriturated stock rows for own stock, own stock held by third parties and
 * third-party stock held by the company, each tagged with its indicator.
 */
package selverio.service.impl.spedfiscal.versao014.util.blocok;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.touchcomp.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.IndicadorEstoqueSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import com.touchcomp.basementorservice.service.impl.indicadorestoquesped.ServiceIndicadorEstoqueSpedImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.math.BigDecimal;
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
 * Every query takes its session from CoreBdUtil.getInstance().getSession(), and no method here
 * closes it or opens a transaction. The instance keeps one piece of state, the utilizaCodAux flag,
 * which every private record builder reads. Results therefore depend on which public getBlocoK
 * method ran last on this instance.
 */
public class UtilBDSpedFiscalBlocoK {

    //a var será setada sempre que houver a chamada para gerar o metodo
    Boolean utilizaCodAux = false;

    /**
     * Produces K230 production-order records, with K235 consumption nested in each, for internal
     * production of the company in the period, plus the supporting product and unit lists. The
     * flag must not be null: the builders unbox it on the first row they read, so a null value
     * throws as soon as any row comes back.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {
        // Stored before any builder runs, because the product-id choice in every row mapping reads
        // this field, not the parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        //Preenche o registro k230 e k235
        if (agruparComunicado != null && agruparComunicado.equals((short) 1)) {
            // With agruparComunicado equal to 1, quantities are summed per product over all
            // notices in the period instead of one record per notice item.
            blocoK.setRegK230(this.getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            // Reached when agruparComunicado is null or holds any value other than 1, so the
            // per-notice layout is the default.
            blocoK.setRegK230(this.getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }

        // With no K230 rows the block goes back holding only its empty lists, and none of the
        // product or unit queries run.
        if (blocoK.getRegK230() == null || (blocoK.getRegK230() != null && blocoK.getRegK230().isEmpty())) {
            return blocoK;
        }

        // A single production type is passed, so the catalogue queries below add an OR clause with
        // just one condition on the notice's production type.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        // Reg200 entries for the produced items, each with its barcode and one Reg210 line.
        blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        // Reg200 entries for the items consumed by requisitions of those notices. They go into a
        // separate list from the produced ones, so a product that is both produced and consumed
        // appears in both.
        blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        // Units come from two sources and are appended one after the other. Nothing here removes a
        // unit that both queries return.
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    /**
     * Grouped K230: one record per produced product, with the quantity summed across every
     * internal-production notice whose entry/exit date falls in the period.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Only items typed produtoEmProcesso or produtoAcabado are kept. Grouping also uses the
        // auxiliary code, which has a single value per product, so the groups match the product
        // ids.
        String hql = " "
                + "select  "
                + "i.produto.identificador as ID_PRODUTO,  "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by i.produto.identificador, i.produto.codigoAuxiliar";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        // The production-type code is bound from the enum value, so the filter follows whatever
        // short that constant holds.
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        // Turns each result row into a map keyed by the select aliases. That is why every read
        // below uses exactly the alias text, such as "ID_PRODUTO".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            // The numeric id is written first and then replaced when the flag is on and an
            // auxiliary code exists. Example: id 57 with code "A-10" gives "A-10", while id 57
            // with code null or "" stays "57".
            r.setIdProduto(idProduto.toString());
            // The numeric identificador is kept apart from the printed id because the K235 query
            // below needs the real product id even when the auxiliary code is printed.
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            // sum() over quantidadeTotal comes back as a Double. The cast relies on that mapped
            // type.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // One extra query per K230 row. Its filters repeat this method's period, company and
            // production type, so the consumption matches the notices that were summed.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));
            result.add(r);
        }

        return result;
    }

    /**
     * Grouped consumption for one produced product. Requisition quantities from the grade rows are
     * summed per consumed item and substitute across internal production in the period; joint
     * production goes to K292.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Rows are grouped by consumed product and by substitute together, so an item
        // requisitioned once plain and once with a substitute yields two K235 lines. The parent
        // notice item must itself be in process or finished, as in the K230 query.
        String hql = " "
                + "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i left join i.produtoSubstituto ps"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod1) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador, "
                + "     i.produto.codigoAuxiliar, "
                + "     ps.identificador, "
                + "     ps.codigoAuxiliar ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // The parent product is compared against a plain numeric id, which is the identificador
        // kept on the K230 record.
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);

        // These seven item types admit the consumed products. Any other type code is left out of
        // K235 even if it was requisitioned.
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
        List<RegK235> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            // The consumed product follows the same rule as K230: auxiliary code when the flag is
            // on and the code is non-empty, otherwise the numeric id as text.
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // The substitute is left-joined, so a requisition item without one has a null id.
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            // A substitute id is replaced the same way, but only if the substitute itself has a
            // non-empty auxiliary code. The flag check keeps a null substitute null.
            if (utilizaCodAux && (codAuxSub != null && !codAuxSub.isEmpty())) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            // The quantity is the sum of the requisition grade rows, not of the requisition item
            // itself. An item therefore counts once for each grade row it has.
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // In the grouped layout each consumption line carries the period's end date rather
            // than a requisition date, since many requisitions are merged into one line.
            r.setDataSaida(dataFinal);
            result.add(r);
        }

        return result;
    }

    /**
     * Collects every escriturated stock line for the inventory date in three passes and joins them
     * into one raw list of EstoqueEscrituradoSped. It declares SpedWritterException, but nothing
     * in this method raises it itself.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        //Saldo em poder do informande e informado
        List result = this.findSaldoTodosProdutosProprio(dataInventario, empresa);
        result.addAll(this.findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(this.findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    //Consulta pelo tipo da estoque "proprio"
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        // Asks the stock utility for product balances of the company at the date. It passes the
        // company as both company arguments and requests the own stock-centre type across all
        // availabilities, leaving the other filters null.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
                null,
                null,
                dataEstoque, //data
                empresa,
                empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getProduto();
            // A product whose SPED item type is missing or outside the accepted codes is dropped
            // here, so it never reaches the inventory list.
            if (this.validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade(h.getQuantidade());
                // The indicator is fetched through the Spring service for every accepted row. It
                // is not cached.
                r.setIndicadorEstoqueSped(this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Looks up the service bean from the application context on each call and asks it for the
     * stored indicator matching the given constant.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    //Consulta pelo tipo da estoque "proprio em poder de terceiros"
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Type code 6 goes down the else branch of findSaldoTodosProdutosTerc, so its records get
        // ESTOQUE_PROPRIO_EM_PODER_TERCEIROS.
        return this.findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    //Consulta pelo tipo da estoque "terceiros em poder do informante"
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Type code 2 is the only value that yields ESTOQUE_TERCEIROS_EM_MEU_PODER in
        // findSaldoTodosProdutosTerc.
        return this.findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Reads third-party balances through the saldo_estoque_terceiros_2014 database function and
     * merges them per product and person. Each entry then carries a Pessoa, which the own-stock
     * pass never sets.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();

        // The union's two halves run the same function with the same bound values. One half
        // reaches the product through own-invoice grade rows and the other through
        // third-party-invoice grade rows. Each half sums qtd_saldo per person and product.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria"
                + "               group by s.id_pessoa, ip.id_produto union all "
                + "                select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
                + "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros"
                + "               group by s.id_pessoa, it.id_produto";

        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // The company is bound as an int taken from its identificador, because the native function
        // takes a numeric id rather than an entity.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        HashMap temp = new HashMap();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // The native query returns the ids as Integer, so they are widened to Long before the
            // lookups and the merge key are built.
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();
            // The product is loaded by primary key once for every row, even for rows that the
            // merge step later folds into an earlier record.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), idProduto);
            if (this.validarTipoItemSped(produto)) {
                // The summed balance comes back as BigDecimal and is turned into a double, so the
                // merge below adds doubles.
                Double quantidade = ((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue();
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
                // Rows from the own-invoice half and the third-party-invoice half of the UNION ALL
                // can share a product and person. The key is the two ids joined as text with a
                // separator, so their quantities are summed into one record. For example, product
                // 12 with person 3 gives the key "12-3".
                if (temp.get(idProduto.toString() + "-" + idPessoa.toString()) != null) {
                    // The stored record stays in the output list, so raising its quantity here
                    // also changes the entry already added to dados.
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "-" + idPessoa.toString());
                    r.setQuantidade(r.getQuantidade() + quantidade);
                } else {
                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setProduto(produto);
                    r.setQuantidade(quantidade);
                    // Any type code other than 2 falls to the else branch, so the two public
                    // callers decide the indicator solely through the value they pass.
                    if (tpEstoque == 2) {
                        r.setIndicadorEstoqueSped(this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                    } else {
                        r.setIndicadorEstoqueSped(this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                    }
                    // The person is loaded only when a new product–person key first appears. Later
                    // rows for the same key reuse it.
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
     * Accepts a product only when its SPED item type code is one of eight values. The list
     * includes "06", which none of the block K queries in this class admit. The product must not
     * be null, and a type with a null code throws on the first equals call.
     */
    private boolean validarTipoItemSped(Produto p) {
        if (p.getTipoIemSped() != null && (p.getTipoIemSped().getCodigo().equals("00")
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
     * Builds Reg200 entries for the produced items of notices dated in the period, restricted to
     * in-process or finished items and to the given production types. Distinct applies to the
     * whole selected tuple, so a product shows up once unless its joined codes differ.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        // NCM, genre and CEST are left-joined, so a product lacking any of them still appears,
        // with that code null.
        String hql = " "
                + "select distinct  i.produto.identificador as idProduto, "
                + "i.produto.codigoAuxiliar as codAux, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemComunicadoProducao i "
                + " left "
                + " join i.produto.ncm nc "
                + "left "
                + " join i.produto.genero g "
                + "left "
                + " join i.produto.cest c "
                + "inner join i.comunicadoProducao cc"
                + " where "
                + "      cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        // An empty list adds no clause, so notices of every production type would be included.
        // Each code is written into the query text as a number, not bound as a parameter.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // count starts at 1 and " or " is skipped only after the last code. For the list
                // [a, b] the clause reads " and ( cc.tipoProducaoSped.codigo = a or
                // cc.tipoProducaoSped.codigo = b)".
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
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one barcode query per product row. The result is null when no barcode is
            // flagged as the main tax code.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));
            // Every product gets exactly one Reg210, naming the product itself with quantity 1.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds Reg200 entries for the items consumed by requisitions linked to notices in the
     * period. It uses the same seven consumed-item types as K235, requires the parent notice item
     * to be in process or finished, and applies the same production-type clause.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = " "
                + "select distinct  "
                + "ir.produto.identificador as idProduto,"
                + " ir.produto.codigoAuxiliar as codAux,"
                + " ir.produto.nome as nomeProduto,"
                + " ir.produto.unidadeMedida.sigla as unidadeMedida, "
                + "ir.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " c.codigo as codCest,"
                + " ir.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemRequisicao ir"
                + " left "
                + " join ir.produto.ncm nc "
                + "left "
                + " join ir.produto.genero g "
                + "left "
                + " join ir.produto.cest c "
                + "inner join ir.requisicao r "
                + "inner join r.itemComunicadoProducao ic "
                + "inner join ic.comunicadoProducao cc"
                + " where "
                + "      cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa "
                + " and "
                + "(ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)";

        // Same OR clause as in the produced-items query, also keyed on the notice alias cc, so
        // both lists follow the same production-type selection.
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
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Consumed products get a barcode and a self-referencing Reg210 exactly like produced
            // ones, so the 0200 lines of both lists have the same shape.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when none
     * is flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from throwing when several barcodes carry the
        // flag. With no order by, which of them comes back is not fixed.
        q.setMaxResults(1);

        return (String) q.uniqueResult();
    }

    /**
     * Collects Reg190 units for the produced items: the unit recorded on the notice item and the
     * product's own unit. The filters match getProdutosComunicadoBlocoK.
     */
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct works on the pair of units, so each distinct combination gives one row.
        String hql = " "
                + "select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd"
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "      c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
            //forçar não ficar repetindo unidades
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
     * Collects Reg190 units for consumed products. Only the product's own unit is read, not any
     * unit stored on the requisition item, and distinct leaves one row per unit.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " "
                + "select distinct "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + " i.produto.unidadeMedida.sigla as siglaProd,"
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + "c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) ";
        // Same production-type clause as the other catalogue queries. Unlike them, this query does
        // not restrict the parent notice item's type.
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
     * Creates the 0210 line that Reg200 entries carry: the product as its own component with
     * quantity 1. Neither a parent nor a loss is set.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1d);
        return r;
    }

    /**
     * Pairs each consumed product with the produced product of its notice, for notices whose
     * notice type has gerarBlocoKSpedFiscal = 1. Each pair becomes a Reg210 with quantity 1 and
     * loss 0, whatever quantity was actually requisitioned.
     */
    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = " "
                + "select distinct  ir.produto.identificador as idProduto, "
                + "ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left "
                + " join ir.produto.ncm nc "
                + "left "
                + " join ir.produto.genero g "
                + "inner join ir.requisicao r "
                + "inner join r.itemComunicadoProducao ic "
                + "inner join ic.comunicadoProducao c"
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim and "
                + "c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + "c.empresa = :empresa "
                + " and "
                + "(ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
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
            r.setQtdeComponente(1d);
            r.setQtdePerda(0d);
            toRet.add(r);
        }
        return toRet;
    }

    //Registros para nao agrupado
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // The period here applies to the notice end date, and a notice with no end date also
        // passes. Open notices therefore come out with a null DATA_FINAL. The grouped variant
        // filters on the entry/exit date instead.
        String hql = " "
                + "select  "
                + "i.produto.identificador as ID_PRODUTO,  "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL from"
                + " ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        List<RegK230> result = new ArrayList();
        // Holds the product/notice pairs that already received their consumption lines. It is
        // searched linearly on every row.
        List<String> chavesComK235 = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Consumptions are restricted to this notice id, so each K230 row only carries
            // requisitions of its own order.
            // A further item of the same product in the same order gets no K235 lines, as the first
            // item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            // For product 57 in notice 900 the key is "57/900". A second item of product 57 in
            // notice 900 finds the key and gets an empty K235 list instead of repeating the same
            // requisitions.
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
     * Consumption for one product within one notice. The company and the production type are not
     * bound here; both are fixed through the notice id taken from the K230 row.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // Only requisitions dated within the period count, and grouping includes the requisition
        // date. One consumed item with one substitute therefore gets a separate K235 line for each
        // day it was requisitioned.
        String hql = " "
                + "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO"
                + " from ItemRequisicao i left join i.produtoSubstituto ps"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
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
        List<RegK235> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && (codAuxSub != null && !codAuxSub.isEmpty())) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // Each line keeps its own requisition date, unlike the grouped variant, which writes
            // the period end.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }

        return result;
    }

    /**
     * Produces K250 external-industrialisation records with nested K255 consumption, then the
     * catalogue lists for that single production type. The flag must be non-null for the same
     * reason as in getBlocoK230.
     */
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        //Preenche o registro k250 e k255
        blocoK.setRegK250(this.getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));

        // An empty K250 list skips the catalogue queries, and the block goes back with only empty
        // lists.
        if (blocoK.getRegK250() == null || (blocoK.getRegK250() != null && blocoK.getRegK250().isEmpty())) {
            return blocoK;
        }

        // Only the plain external-industrialisation type is passed. Joint external production is
        // built by getBlocoK300.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);

        blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    //Registros para k250
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Notices count when their end date falls in the period, so a notice with no end date
        // never appears. Example: product 57 with notices ending on day 10 (5 and 3 units) and day
        // 20 (4 units) gives two rows, 8 units on day 10 and 4 units on day 20.
        String hql = " "
                + "select  "
                + "p.identificador as ID_PRODUTO, "
                + "p.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + "c.dataFinal as DATA_PRODUCAO from "
                + " ItemComunicadoProducao i "
                + "inner join i.produto p  "
                + "inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod4) and (c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and "
                + "(p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     p.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     p.identificador, "
                + "    p.codigoAuxiliar, "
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
        List<RegK250> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            // The production date written is the shared end date of the grouped notices.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));
            // Consumption lookup uses the product and this row's end date, so each date row of a
            // product gets only its own consumption lines.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            result.add(r);
        }

        return result;
    }

    /**
     * External industrialisation consumption per consumed item and substitute, for the notices
     * ending on dataFinal, which is the end date of the owning K250 and the consumption date written.
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // The notice must also have started between the period start and this date. A notice that
        // started before the period counts in its K250 quantity but contributes no consumption
        // here.
        String hql = " "
                + "select "
                + " i.produto.identificador as ID_PRODUTO,"
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE,"
                + " c.dataFinal as DATA_CONSUMO"
                + " from ItemRequisicao i left join i.produtoSubstituto ps"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod4) and"
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador,"
                + "    i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar,"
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
        List<RegK255> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK255 r = new RegK255();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && (codAuxSub != null && !codAuxSub.isEmpty())) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            r.setDataConsumo(dataFinal);
            result.add(r);
        }

        return result;
    }

    //k260
    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        //Preenche o registro k260
        blocoK.setRegK260(this.getRegistrosBlocoK260(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK250() == null || (blocoK.getRegK250() != null && blocoK.getRegK250().isEmpty())) {
            return blocoK;
        }

        // The catalogue queries here cover two production types, so the OR clause receives two
        // conditions.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);

        blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    //Registros para blocok 260
    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = " "
                + "select  "
                + "i.produto.identificador as ID_PRODUTO,  "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL from"
                + " ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod3) and (c.dataEntradaSaida between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
        List<RegK260> result = new ArrayList();

        return result;
    }

    /**
     * Produces K270 correction records with nested K275 lines. It builds the catalogue lists only
     * when corrections exist, and those lists come from correction-based queries rather than from
     * a production-type list.
     */
    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        blocoK.setRegK270(this.getRegistrosBlocoK270(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK270() == null || (blocoK.getRegK270() != null && blocoK.getRegK270().isEmpty())) {
            return blocoK;
        } else {

            // Each of these four queries selects through correction entries dated in the period
            // for the company, so the catalogue matches exactly what the K270 rows reference.
            blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(this.getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));

        }

        return blocoK;
    }

    //Registros para blocok 270
    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Unlike the production queries, this one places no filter on the item's SPED type or on
        // the production type. The type is read only to pick the origin.
        String hql = " select " +
" c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO,  " +
" i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, " +
" cp.identificador as ID_COMUNICADO,  cp.dataEntradaSaida as DATA_INICIAL, cp.dataFinal as DATA_FINAL," +
" cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, c.identificador as ID_ITEM_CORRECAO_COMUNICADO " +
" from CorrecaoApontItemComProd c  " +
" inner join c.itemComunicado i  " +
" inner join c.correcaoApontCom cac " +
" inner join cac.comunicadoProducao cp  " +
" inner join cac.correcaoApontamentos ca  " +
" where " +
"     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);


        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK270> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK270 r = new RegK270();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            // The production-order id is the corrected notice's id, which ties the correction to
            // the order reported in K230, K250 or K290.
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // The correction is the new quantity minus the old one. Example: old 10, new 14 gives
            // 4 in the positive field; old 10, new 7 gives -3, written as 3 in the negative field.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdePositiva(qtde);
            } else {
                // A zero difference lands here too, so an unchanged quantity is written as a
                // negative correction of 0.
                r.setQtdeNegativa((qtde * -1));
            }

            // The code is unboxed inside getOrigemK270, so a notice with a null production-type
            // code throws at this point.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");
            // Child K275 lines are fetched by the id of this correction item, one query per K270
            // row.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));
            result.add(r);
        }

        return result;
    }

    //Registros para blocok 275
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        // The replacement product is left-joined, so a correction without a new product gives a
        // null substitute id.
        String hql = " select " +
" c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO,  " +
" c.produtoOriginal.identificador as ID_PRODUTO, c.produtoOriginal.codigoAuxiliar as COD_AUX, " +
" p.identificador as ID_PRODUTO_SUBSTITUTO, " +
"p.codigoAuxiliar as COD_AUX_SUBSTITUTO " +
" from CorrecaoApontItemReq c " +
" left join c.produtoNovo p " +
" where " +
"     c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);


        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            Long idProdutoSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            r.setIdProdutoSubstituto(idProdutoSub != null ? idProdutoSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && (codAuxSub != null && !codAuxSub.isEmpty())) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // Same sign rule as in K270: a positive difference goes to the positive field, and
            // zero or negative goes to the negative field as its absolute value.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa((qtde * -1));
            }
            result.add(r);
        }

        return result;
    }

    /**
     * Maps a notice's production type to the K270 origin code. Internal production gives "1",
     * external industrialisation (plain or joint) gives "2", internal repair gives "4", and any
     * other type, internal joint included, falls back to "1". The argument must not be null.
     */
    private String getOrigemK270(Short codTipoProducaoSped) {
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value) ||
                codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)) {
            return "1";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value) ||
                codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value)) {
            return "2";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)) {
            return "4";
        }
        return "1";
    }

    /**
     * Reg200 entries for the products of corrected notice items, found through correction entries
     * in the period. Each gets a barcode and a self-referencing Reg210 like the production
     * catalogue.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = " " +
"select distinct " +
" i.produto.identificador as idProduto,  " +
" i.produto.codigoAuxiliar as codAux,  " +
" i.produto.nome as nomeProduto, " +
" i.produto.unidadeMedida.sigla as unidadeMedida,  " +
" i.produto.tipoIemSped.codigo as codTipoItemSped,  " +
" nc.codigo as codNcm,  " +
" g.codigo as codGenero,  " +
" ce.codigo as codCest,  " +
" i.produto.aliquotaIcms as aliquotaIcms " +
" from CorrecaoApontItemComProd c " +
" inner join c.itemComunicado i  " +
" inner join c.correcaoApontCom cac  " +
" inner join cac.comunicadoProducao cp  " +
" inner join cac.correcaoApontamentos ca  " +
" left join i.produto.ncm nc " +
" left join i.produto.genero g  " +
" left join i.produto.cest ce  " +
" where " +
"     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";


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
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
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
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reg200 entries for the original products of requisition corrections. They come from
     * produtoOriginal, so a replacement product recorded on a correction does not get its own 0200
     * line from this query.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = " " +
"select distinct " +
" cr.produtoOriginal.identificador as idProduto,  " +
" cr.produtoOriginal.codigoAuxiliar as codAux,  " +
" cr.produtoOriginal.nome as nomeProduto, " +
" cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida,  " +
" cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped,  " +
" nc.codigo as codNcm,  " +
" g.codigo as codGenero,  " +
" ce.codigo as codCest,  " +
" cr.produtoOriginal.aliquotaIcms as aliquotaIcms " +
" from CorrecaoApontItemReq cr " +
" inner join cr.correcaoApontItemProd c   " +
" inner join c.correcaoApontCom cac  " +
" inner join cac.comunicadoProducao cp  " +
" inner join cac.correcaoApontamentos ca  " +
" left join cr.produtoOriginal.ncm nc " +
" left join cr.produtoOriginal.genero g  " +
" left join cr.produtoOriginal.cest ce  " +
" where " +
"     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";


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
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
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
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Units of corrected notice items: the unit on the notice item and the product's own unit,
     * using the same same-row check as the production variant.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " " +
"select distinct " +
" i.unidadeMedida.identificador as idUnidMedida,  " +
" i.unidadeMedida.sigla as sigla,  " +
" i.unidadeMedida.descricao as descricao, " +
" i.produto.unidadeMedida.identificador as idUnidMedidaProd,  " +
" i.produto.unidadeMedida.sigla as siglaProd, " +
" i.produto.unidadeMedida.descricao as descricaoProd " +
" from CorrecaoApontItemComProd c  " +
" inner join c.itemComunicado i   " +
" inner join c.correcaoApontCom cac " +
" inner join cac.comunicadoProducao cp   " +
" inner join cac.correcaoApontamentos ca " +
" left join i.produto.ncm nc  " +
" left join i.produto.genero g " +
" left join i.produto.cest ce  " +
" where " +
"     (ca.dataCorrecao between :dataInicial and :dataFinal) and " +
" ca.empresa = :empresa";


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
            //forçar não ficar repetindo unidades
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
     * For requisition corrections the first unit belongs to the requisition item's product and the
     * second to the correction's original product. Both are added only when their ids differ.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " " +
"select distinct " +
" i.produto.unidadeMedida.identificador as idUnidMedida,  " +
" i.produto.unidadeMedida.sigla as sigla,  " +
" i.produto.unidadeMedida.descricao as descricao, " +
" cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd,  " +
" cr.produtoOriginal.unidadeMedida.sigla as siglaProd, " +
" cr.produtoOriginal.unidadeMedida.descricao as descricaoProd " +
" from CorrecaoApontItemReq cr  " +
" inner join cr.itemRequisicao i   " +
" inner join cr.correcaoApontItemProd c " +
" inner join c.correcaoApontCom cac   " +
" inner join cac.comunicadoProducao cp  " +
" inner join cac.correcaoApontamentos ca " +
" left join cr.produtoOriginal.ncm nc   " +
" left join cr.produtoOriginal.genero g " +
" left join cr.produtoOriginal.cest ce  " +
" where " +
"     (ca.dataCorrecao between :dataInicial and :dataFinal) and " +
" ca.empresa = :empresa";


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
            //forçar não ficar repetindo unidades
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

    //k290
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        //Preenche o registro k290
        blocoK.setRegK290(this.getRegistrosBlocoK290(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK290() == null || (blocoK.getRegK290() != null && blocoK.getRegK290().isEmpty())) {
            return blocoK;
        }

        // Only the internal joint type is passed, so the catalogue covers just the notices the
        // K290 query reads.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);

        blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    //Registros para k290
    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Like the non-grouped K230, this filters on the notice end date and lets a null end date
        // through. Such rows carry a null final date.
        String hql = " "
                + "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + "i.produto.codigoAuxiliar as COD_AUX,  "
                + "i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL from "
                + "ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod5) and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        List<RegK290> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // Each row builds its own K290 holding one K291. Two items of the same notice
            // therefore give two K290 records with the same order id, and nothing here merges
            // them.
            RegK290 r = new RegK290();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            RegK291 rr = new RegK291();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            r.getRegK291().add(rr);
            // The consumption is looked up for this product within this notice only, one query per
            // K290 row.
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }

        return result;
    }

    /**
     * Joint internal consumption per consumed product for one product within one notice, limited
     * to requisitions dated in the period. The company is fixed through the notice id.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // No substitute is selected or grouped, so quantities requisitioned with and without
        // substitutes merge into one line per consumed product.
        String hql = " "
                + "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(g.quantidade) as QUANTIDADE"
                + " from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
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
        List<RegK292> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK292 r = new RegK292();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }

        return result;
    }

    //k300
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        //Preenche o registro k300
        blocoK.setRegK300(this.getRegistrosBlocoK300(empresa, dataInicial, dataFinal));

        if (blocoK.getRegK300() == null || (blocoK.getRegK300() != null && blocoK.getRegK300().isEmpty())) {
            return blocoK;
        }

        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);

        blocoK.getProdutos().addAll(this.getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(this.getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(this.getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    //Registros para k300
    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        // A notice with no end date is excluded, because between never matches null.
        String hql = " "
                + "select  "
                + "i.produto.identificador as ID_PRODUTO,  "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(i.quantidadeTotal) as QUANTIDADE, "
                + " c.dataFinal as DATA_PRODUCAO from"
                + " ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod6) and (c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "    i.produto.codigoAuxiliar, "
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
        List<RegK300> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // Every group makes its own K300 with one K301. Two products ending on the same date
            // give two K300 records carrying that same date.
            RegK300 r = new RegK300();
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            RegK301 rr = new RegK301();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // The K302 lookup receives this group's end date as its upper bound, so it matches
            // only the notices that were summed into this K301.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }

        return result;
    }

    /**
     * External joint consumption per consumed item for one product, for the notices ending on
     * dataFinal (the K300 date), restricted to in-process or finished parents.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // As in K255, the notice must both end on this date and have started within the period.
        // Substitutes are ignored, so all requisitions of a consumed product sum into one line.
        String hql = " "
                + "select "
                + " i.produto.identificador as ID_PRODUTO,"
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " sum(g.quantidade) as QUANTIDADE"
                + " from ItemRequisicao i"
                + " inner join i.requisicao r"
                + " inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod6) and"
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and "
                + "(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)"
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
        List<RegK302> result = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK302 r = new RegK302();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }

        return result;
    }
}
