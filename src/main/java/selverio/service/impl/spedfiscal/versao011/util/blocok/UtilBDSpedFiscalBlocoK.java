/*
 * Reads production and stock data through Hibernate and turns it into SPED Fiscal block K records
 * and the product and unit records that go with them. getBlocoK230 is the entry point for
 * production. It builds K230 records, one per product or one per production-notice item depending
 * on a flag, and each K230 carries K235 consumption records queried for it. The product (Reg200)
 * and unit (Reg190) lists are filled only when at least one K230 exists. getSaldoTodosProdutos is
 * the inventory entry point and joins three stock sources into EstoqueEscrituradoSped rows. Every
 * query runs on the session from CoreBdUtil and filters by SPED item-type codes bound as named
 * parameters.
 */
package selverio.service.impl.spedfiscal.versao011.util.blocok;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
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
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg210;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK235;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so each call depends only on its arguments and on the current database session.
 * Methods can be called in any order, but getBlocoK230 runs its private helpers in a fixed
 * sequence.
 */
public class UtilBDSpedFiscalBlocoK {

   /**
    * Returns a BlocoK whose K230 list is never null, since both branches return a new ArrayList.
    * The product, consumption-product and unit lists are added to the collections BlocoK already
    * exposes and are not replaced. Two product lists are built: produced items and consumed items.
    * Unit records from the produced and consumed queries go into the same unit collection, so a
    * unit used on both sides shows up once from each query.
    */
   public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado) {
      BlocoK blocoK = new BlocoK();

      // Only the value 1 selects per-product totals. A null flag, or any other value, gives one
      // K230 per production-notice item.
      if ((agruparComunicado != null) && (agruparComunicado.equals((short) 1))) {
         blocoK.setRegK230(
             this.getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
      } else {
         blocoK.setRegK230(this.getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
      }

      // When the period has no production, the product and unit queries are skipped entirely. That
      // leaves those lists as the BlocoK constructor left them, and four queries are saved.
      if ((blocoK.getRegK230() != null) && (!blocoK.getRegK230().isEmpty())) {
         blocoK.getProdutos().addAll(this.getProdutosBlocoK230(empresa, dataInicial, dataFinal));
         blocoK.getProdutosConsumo().addAll(this.getProdutosBlocoK235(empresa, dataInicial, dataFinal));
         blocoK.getUnidMedidas().addAll(this.getUnidMedidasBlocoK230(dataInicial, dataFinal, empresa));
         blocoK.getUnidMedidas().addAll(this.getUnidMedidasBlocoK235(dataInicial, dataFinal, empresa));
      }

      return blocoK;
   }

   /**
    * Sums quantidadeTotal per product over all production notices of the company whose type has
    * gerarBlocoKSpedFiscal = 1 and whose dataEntradaSaida falls in the period. Only products typed
    * 03 or 04 are included. For example, two notices producing 10 and 5 of the same product give
    * one K230 with quantity 15.0. These grouped records leave the production-order dates and
    * identifier unset.
    */
   private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
      String hql = "select  i.produto.identificador as ID_PRODUTO,  sum(i.quantidadeTotal) as QUANTIDADE "
          + " from ItemComunicadoProducao i "
          + " inner join i.comunicadoProducao c "
          + " where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + " and c.empresa = :empresa "
          + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      i.produto.tipoIemSped.codigo = :produtoAcabado) "
          + " group by i.produto.identificador";

      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery(hql);
      q.setDate("dataInicial", dataInicial);
      q.setDate("dataFinal", dataFinal);
      q.setEntity("empresa", empresa);
      q.setShort("sim", (short) 1);
      q.setString("produtoEmProcesso", "03");
      q.setString("produtoAcabado", "04");
      q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
      // With AliasToEntityMapResultTransformer, each row is a map keyed by the select aliases. The
      // casts below therefore depend on the alias spelling and on the types Hibernate returns for
      // the id and the summed quantity.
      List prod = q.list();
      List<RegK230> result = new ArrayList<RegK230>();

      for (Object o : prod) {
         HashMap h = (HashMap) o;
         RegK230 r = new RegK230();
         r.setIdProduto((Long) h.get("ID_PRODUTO"));
         r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
         // Runs one extra query per produced product to load its consumption. The number of round
         // trips grows with the number of distinct products in the period.
         r.setRegK235(this.getRegistrosBlocoK235Agrupados(r.getIdProduto(), dataInicial, dataFinal, empresa));
         result.add(r);
      }

      return result;
   }

   /**
    * Builds the consumption records for one produced product under the same filters as the grouped
    * K230: company, date range, notice type flag, and a parent item typed 03 or 04. Quantities
    * come from the requisition grade rows linked to that product's notice items. They are summed
    * per consumed product and substitute pair, so using a substitute produces a separate record
    * from using the original.
    */
   private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal,
                                                        Empresa empresa) {
      // The inner join to gradeItemRequisicao means requisition items with no grade rows add
      // nothing to the sum. The consumed item must have one of seven accepted SPED type codes, the
      // same set validarTipoItemSped checks.
      String hql = "select  i.produto.identificador as ID_PRODUTO,  i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO,  "
          + "sum(g.quantidade) as QUANTIDADE "
          + " from ItemRequisicao i "
          + " inner join i.requisicao r "
          + " inner join i.gradeItemRequisicao g "
          + " inner join r.itemComunicadoProducao ic "
          + " inner join ic.comunicadoProducao c "
          + " where      ic.produto      = :idProduto "
          + " and c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + " and c.empresa = :empresa "
          + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
          + "      i.produto.tipoIemSped.codigo = :materiaPrima or "
          + "      i.produto.tipoIemSped.codigo = :embalagem or "
          + "      i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      i.produto.tipoIemSped.codigo = :produtoAcabado or "
          + "      i.produto.tipoIemSped.codigo = :subProduto or "
          + "      i.produto.tipoIemSped.codigo = :outrosInsumos) "
          + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "       ic.produto.tipoIemSped.codigo = :produtoAcabado) "
          + " group by      i.produto.identificador,      i.produtoSubstituto.identificador ";

      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery(hql);
      q.setLong("idProduto", idProduto);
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
      List prod = q.list();
      List<RegK235> result = new ArrayList<RegK235>();

      for (Object o : prod) {
         HashMap h = (HashMap) o;
         RegK235 r = new RegK235();
         r.setIdProduto((Long) h.get("ID_PRODUTO"));
         r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
         r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
         // Grouped consumption has no per-requisition date, so every record takes the period's
         // final date as its exit date.
         r.setDataSaida(dataFinal);
         result.add(r);
      }

      return result;
   }

   /**
    * Returns stock rows in a fixed order: own stock first, then the two third-party categories
    * produced by findSaldoTodosProdutosTerc. Any exception from any of the three lookups aborts
    * the whole result.
    */
   public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService,
                                                                                  SpedWritterException {
      // The list returned here is a new ArrayList built in findSaldoTodosProdutosProprio, so the
      // addAll calls below can grow it.
      List result = this.findSaldoTodosProdutosProprio(dataInventario, empresa);
      result.addAll(this.findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
      result.addAll(this.findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
      return result;
   }

   /**
    * Loads the company's own stock balances on the given date through SaldoEstoqueUtilities. It
    * uses the TIPO_SALDO_QTQ_MAIOR_0 quantity option, all stock-centre availabilities, and only
    * stock centres of the own type. Each accepted balance becomes an EstoqueEscrituradoSped marked
    * ESTOQUE_PROPRIO.
    */
   private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
      // The same company is passed twice, and the two leading null arguments apply no narrowing on
      // those parameters for this call.
      List saldos = SaldoEstoqueUtilities
          .findSaldoProdutoLista(null, null, dataEstoque, empresa, empresa,
                                 EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                                 EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                                 EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                                 EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                                 EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);

      List dados = new ArrayList();

      // Balances whose product fails the SPED type check are dropped here rather than in the
      // query, so the balance lookup still returns them.
      for (Object o : saldos) {
         SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
         Produto p = h.getProduto();
         // A product with no SPED item type, or with a code outside the seven accepted, never
         // reaches the inventory list.
         if (this.validarTipoItemSped(p)) {
            EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setIndicadorEstoqueSped(this.getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
            dados.add(r);
         }
      }

      return dados;
   }

   /**
    * Delegates with stock type 6, which findSaldoTodosProdutosTerc maps to the
    * ESTOQUE_PROPRIO_EM_PODER_TERCEIROS indicator.
    */
   public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa)
       throws ExceptionService, SpedWritterException {
      return this.findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
   }

   /**
    * Delegates with stock type 2, the only value that findSaldoTodosProdutosTerc maps to
    * ESTOQUE_TERCEIROS_EM_MEU_PODER.
    */
   private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa)
       throws ExceptionService, SpedWritterException {
      return this.findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
   }

   /**
    * Runs a native SQL query that sums third-party balances per person and product. The first half
    * of the union attributes balances to items on the company's own invoices and the second half
    * to items on third-party invoices. union all keeps both halves, so the same person and product
    * pair can produce two rows, one from each invoice side, and each becomes its own stock record.
    */
   private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque)
       throws ExceptionService, SpedWritterException {
      Session s = CoreBdUtil.getInstance().getSession();
      // The unit value is converted to the balance's unit before weighting. For example,
      // valor_unitario 30 with fator_conversao 3 gives 10.000000. A balance of 5 then contributes
      // 50 to sum_valor, and if sum_valor is 100.00 over a total quantity of 8, valor_medio is
      // 12.50. Only the quantity, person and product columns are read from each row below.
      String sql = "select sum(s.qtd_saldo) as sum_quantidade, "
          + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
          + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
          + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
          + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
          + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
          + " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
          + " group by s.id_pessoa, ip.id_produto "
          + " union all "
          + " select sum(s.qtd_saldo) as sum_quantidade, "
          + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
          + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) "
          + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
          + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
          + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
          + " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
          + " group by s.id_pessoa, it.id_produto";
      Query q = s.createSQLQuery(sql);
      q.setDate("dataInventario", dataEstoque);
      // The native function receives the company id as an int, so the Long identifier is narrowed
      // with intValue.
      q.setInteger("empresa", empresa.getIdentificador().intValue());
      q.setInteger("tipoEstoque", tpEstoque);
      q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
      List prod = q.list();
      List dados = new ArrayList();

      // Each row triggers two primary-key lookups, one for the product and one for the person.
      // Cost grows linearly with the number of person and product pairs returned.
      for (Object o : prod) {
         HashMap h = (HashMap) o;
         // The product id comes back from the native query as an Integer and is widened to Long
         // for the DAO lookup. A different numeric type in the map would make this cast fail.
         Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(),
                                                                        Long.valueOf(((Integer) h.get("ID_PRODUTO"))
                                                                            .longValue()));
         if (this.validarTipoItemSped(produto)) {
            EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
            r.setProduto(produto);
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            // Only type 2 gets the in-my-possession indicator. Every other value, including the 6
            // used by findSaldoTodosProdutosPoderTerceiros, is treated as own stock held by third
            // parties.
            if (tpEstoque == 2) {
               r.setIndicadorEstoqueSped(this.getIndicadorSped(
                   ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
            } else {
               r.setIndicadorEstoqueSped(this.getIndicadorSped(
                   ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
            }

            // The person is attached only to rows that passed the SPED type check. Products that
            // fail the check skip this lookup entirely.
            Pessoa p = (Pessoa) CoreService
                .simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(),
                                        Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue())
                );
            r.setPessoa(p);
            dados.add(r);
         }
      }

      return dados;
   }

   /**
    * Looks up the Spring-managed indicator service on every call instead of caching it. Each stock
    * row therefore repeats the bean lookup and the service get for its indicator type.
    */
   private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
      ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext
          .getBean(ServiceIndicadorEstoqueSpedImpl.class);
      return serv.get(tipo);
   }

   /**
    * Accepts a product only when its SPED item type is set and its code is one of 00, 01, 02, 03,
    * 04, 05 or 10. A null type returns false rather than failing.
    */
   private boolean validarTipoItemSped(Produto p) {
      // Both false branches have the same outcome: an unknown code and a missing type are treated
      // alike.
      if (p.getTipoIemSped() != null) {
         if (p.getTipoIemSped().getCodigo().equals("00") || p.getTipoIemSped().getCodigo().equals("01") || p
             .getTipoIemSped().getCodigo().equals("02") || p.getTipoIemSped().getCodigo().equals("03") || p
             .getTipoIemSped().getCodigo().equals("04") || p.getTipoIemSped().getCodigo().equals("05") || p
             .getTipoIemSped().getCodigo().equals("10")) {
            return true;
         }

         return false;
      }

      return false;
   }

   /**
    * Builds Reg200 product records for every produced item (type 03 or 04) on block-K notices in
    * the period. distinct applies to the whole selected row, so each product normally appears
    * once. NCM, genre and CEST use left joins, so products without them still appear with those
    * codes null. Other paths, such as unitMedida or tipoIemSped, are implicit joins and drop
    * products that lack them.
    */
   private List<Reg200> getProdutosBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal) {
      // Aliases here are camel case and differ from the upper-case aliases used in the K230
      // queries. The map keys read below must match them exactly.
      String hql = "select distinct  i.produto.identificador as idProduto, "
          + "i.produto.nome as nomeProduto, "
          + "i.produto.unidadeMedida.sigla as unidadeMedida, "
          + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
          + "nc.codigo as codNcm, "
          + "g.codigo as codGenero, "
          + "ce.codigo as codCest, "
          + "i.produto.aliquotaIcms as aliquotaIcms "
          + " from ItemComunicadoProducao i "
          + " left  join i.produto.ncm nc "
          + " left  join i.produto.genero g "
          + " left  join i.produto.cest ce "
          + " inner join i.comunicadoProducao c  "
          + " where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + "and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + "and c.empresa = :empresa "
          + "and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "i.produto.tipoIemSped.codigo = :produtoAcabado) ";

      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery(hql);
      q.setDate("dataInicial", dataInicial);
      q.setDate("dataFinal", dataFinal);
      q.setEntity("empresa", empresa);
      q.setShort("sim", (short) 1);
      q.setString("produtoEmProcesso", "03");
      q.setString("produtoAcabado", "04");
      q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
      List ret = q.list();
      List toRet = new ArrayList();

      for (Object o : ret) {
         HashMap h = (HashMap) o;
         Reg200 r = new Reg200();
         r.setIdProduto((Long) h.get("idProduto"));
         r.setDescricao((String) h.get("nomeProduto"));
         r.setUnidadeMedida((String) h.get("unidadeMedida"));
         r.setTipoItem((String) h.get("codTipoItemSped"));
         r.setCodNcm((String) h.get("codNcm"));
         r.setCodGenero((String) h.get("codGenero"));
         r.setCodCest((String) h.get("codCest"));
         r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
         // Adds one barcode query per product. The code is null when no barcode is flagged as the
         // main tax code.
         r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
         // Each product gets exactly one Reg210 built by getRegistro0210, pointing at itself with
         // component quantity 1.0.
         r.getConsumosEspecificosPadronizados().add(this.getRegistro0210(r.getIdProduto()));
         toRet.add(r);
      }

      return toRet;
   }

   /**
    * Mirrors getProdutosBlocoK230 for the consumed side. Products come from requisition items
    * whose parent notice item is typed 03 or 04, and the consumed product itself may carry any of
    * the seven accepted codes. A product that is both produced and consumed in the period appears
    * in both product lists.
    */
   private List<Reg200> getProdutosBlocoK235(Empresa empresa, Date dataInicial, Date dataFinal) {
      // Unlike the consumption quantity queries, this one does not join the grade rows. A
      // requisition item with no grade rows still puts its product in the list.
      String hql = "select distinct  ir.produto.identificador as idProduto, "
          + "ir.produto.nome as nomeProduto, "
          + "ir.produto.unidadeMedida.sigla as unidadeMedida, "
          + "ir.produto.tipoIemSped.codigo as codTipoItemSped, "
          + "nc.codigo as codNcm, "
          + "g.codigo as codGenero, "
          + "ce.codigo as codCest, "
          + "ir.produto.aliquotaIcms as aliquotaIcms "
          + " from ItemRequisicao ir "
          + " left  join ir.produto.ncm nc "
          + " left  join ir.produto.genero g "
          + " left  join ir.produto.cest ce "
          + " inner join ir.requisicao r "
          + " inner join r.itemComunicadoProducao ic "
          + " inner join ic.comunicadoProducao c  "
          + " where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + " and c.empresa = :empresa  "
          + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
          + "      ir.produto.tipoIemSped.codigo = :materiaPrima or "
          + "      ir.produto.tipoIemSped.codigo = :embalagem or "
          + "      ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      ir.produto.tipoIemSped.codigo = :produtoAcabado or "
          + "      ir.produto.tipoIemSped.codigo = :subProduto or "
          + "      ir.produto.tipoIemSped.codigo = :outrosInsumos) "
          + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "       ic.produto.tipoIemSped.codigo = :produtoAcabado)";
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
         Reg200 r = new Reg200();
         r.setIdProduto((Long) h.get("idProduto"));
         r.setDescricao((String) h.get("nomeProduto"));
         r.setUnidadeMedida((String) h.get("unidadeMedida"));
         r.setTipoItem((String) h.get("codTipoItemSped"));
         r.setCodNcm((String) h.get("codNcm"));
         r.setCodGenero((String) h.get("codGenero"));
         r.setCodCest((String) h.get("codCest"));
         r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
         // Each consumed product costs one barcode query plus the in-memory Reg210, as on the
         // produced side.
         r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
         r.getConsumosEspecificosPadronizados().add(this.getRegistro0210(r.getIdProduto()));
         toRet.add(r);
      }

      return toRet;
   }

   /**
    * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when none
    * exists.
    */
   private String getCodigoBarrasProduto(Long idProduto) {
      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery("select c.codigoBarras from CodigoBarras c "
          + " where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
      q.setLong("idProd", idProduto);
      q.setShort("sim", (short) 1);
      // Limiting the result to one row keeps uniqueResult from throwing when several barcodes are
      // flagged. Which one is returned is then up to the database, since there is no order by.
      q.setMaxResults(1);
      return (String) q.uniqueResult();
   }

   /**
    * Collects units for produced items. Each row gives the unit recorded on the notice item and,
    * when it differs, also the product's own unit. For example, an item in CX for a product
    * stocked in UN adds both CX and UN, while an item in UN for that product adds UN once.
    * distinct covers the unit pair, so a unit can still be repeated across rows.
    */
   private List<Reg190> getUnidMedidasBlocoK230(Date dataInicial, Date dataFinal, Empresa empresa) {
      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
          + " i.unidadeMedida.sigla as sigla, "
          + "i.unidadeMedida.descricao as descricao, "
          + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
          + "i.produto.unidadeMedida.sigla as siglaProd, "
          + "i.produto.unidadeMedida.descricao as descricaoProd "
          + "from ItemComunicadoProducao i " + " inner join i.comunicadoProducao c  "
          + "where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + "and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + "and c.empresa = :empresa "
          + "and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      i.produto.tipoIemSped.codigo = :produtoAcabado) ");
      q.setDate("dataInicial", dataInicial);
      q.setDate("dataFinal", dataFinal);
      q.setEntity("empresa", empresa);
      q.setShort("sim", (short) 1);
      q.setString("produtoEmProcesso", "03");
      q.setString("produtoAcabado", "04");
      q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
      List ret = q.list();
      List toRet = new ArrayList();

      for (Object o : ret) {
         HashMap h = (HashMap) o;
         Reg190 r = new Reg190();
         // The item unit id is kept in a local so it can be compared with the product unit id
         // after the first record is added.
         Long idUnidMedItens = (Long) h.get("idUnidMedida");
         r.setIdUnidMedida((Long) h.get("idUnidMedida"));
         r.setCodUnidMedida((String) h.get("sigla"));
         r.setDescUnidMedida((String) h.get("descricao"));
         toRet.add(r);
         Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
         // Objects.equals treats two null ids as equal, so a row with neither unit set adds a
         // single record rather than two.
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
    * Collects the product units of consumed items. It uses only the product's unit, not the one on
    * the requisition item, and it does not restrict the parent notice item's type, unlike the
    * consumed-product query.
    */
   private List<Reg190> getUnidMedidasBlocoK235(Date dataInicial, Date dataFinal, Empresa empresa) {
      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
          + " i.produto.unidadeMedida.sigla as siglaProd, "
          + "i.produto.unidadeMedida.descricao as descricaoProd from ItemRequisicao i "
          + "inner join i.requisicao r "
          + "inner join r.itemComunicadoProducao ic  "
          + "inner join ic.comunicadoProducao c  "
          + "where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + "and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + "and c.empresa = :empresa "
          + "and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
          + "      i.produto.tipoIemSped.codigo = :materiaPrima or "
          + "      i.produto.tipoIemSped.codigo = :embalagem or "
          + "      i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      i.produto.tipoIemSped.codigo = :produtoAcabado or "
          + "      i.produto.tipoIemSped.codigo = :subProduto or "
          + "      i.produto.tipoIemSped.codigo = :outrosInsumos) ");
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
         Reg190 r = new Reg190();
         r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
         r.setCodUnidMedida((String) h.get("siglaProd"));
         r.setDescUnidMedida((String) h.get("descricaoProd"));
         toRet.add(r);
      }

      return toRet;
   }

   /**
    * Builds an in-memory Reg210 with no query: the component is the product itself with quantity
    * 1.0, and no parent id or loss is set.
    */
   private Reg210 getRegistro0210(Long idProduto) {
      Reg210 r = new Reg210();
      r.setIdProduto(idProduto);
      r.setQtdeComponente(1.0);
      return r;
   }

   /**
    * Builds Reg210 component records linking each consumed product (idProduto) to the produced
    * product of its notice item (idProdutoPai). Component quantity is fixed at 1.0 and loss at
    * 0.0, with no use of actual consumed quantities.
    */
   private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
      // The NCM and genre left joins select no columns. The parent product's SPED type is not
      // filtered here, unlike the K235 queries.
      String hql = "select distinct  ir.produto.identificador as idProduto, "
          + "ic.produto.identificador as idProdutoPai"
          + " from ItemRequisicao ir "
          + " left  join ir.produto.ncm nc "
          + " left  join ir.produto.genero g "
          + " inner join ir.requisicao r "
          + " inner join r.itemComunicadoProducao ic "
          + " inner join ic.comunicadoProducao c  "
          + " where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + "and c.dataEntradaSaida between :dataInicial and :dataFinal "
          + "and c.empresa = :empresa  "
          + "and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
          + "      ir.produto.tipoIemSped.codigo = :materiaPrima or "
          + "      ir.produto.tipoIemSped.codigo = :embalagem or "
          + "      ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      ir.produto.tipoIemSped.codigo = :produtoAcabado or "
          + "      ir.produto.tipoIemSped.codigo = :subProduto or "
          + "      ir.produto.tipoIemSped.codigo = :outrosInsumos) ";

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
         r.setQtdeComponente(1.0);
         r.setQtdePerda(0.0);
         toRet.add(r);
      }

      return toRet;
   }

   /**
    * Returns one K230 per production-notice item with no summing. It carries the notice's start
    * and end dates and its identifier as the production-order code. Notices qualify when their end
    * date is null or inside the period, so an open order with a start date outside the range is
    * still included. The lookups in getBlocoK230 filter on dataEntradaSaida instead.
    */
   private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial,
                                                                  Date dataFinal) {
      String hql = "select  i.produto.identificador as ID_PRODUTO,  i.quantidadeTotal as QUANTIDADE,  "
          + "c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL "
          + "from ItemComunicadoProducao i "
          + "inner join i.comunicadoProducao c "
          + "where      c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
          + "and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) "
          + "and c.empresa = :empresa "
          + "and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      i.produto.tipoIemSped.codigo = :produtoAcabado) ";

      Session s = CoreBdUtil.getInstance().getSession();
      Query q = s.createQuery(hql);
      q.setDate("dataInicial", dataInicial);
      q.setDate("dataFinal", dataFinal);
      q.setEntity("empresa", empresa);
      q.setShort("sim", (short) 1);
      q.setString("produtoEmProcesso", "03");
      q.setString("produtoAcabado", "04");
      q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
      List prod = q.list();
      List<RegK230> result = new ArrayList<RegK230>();

      for (Object o : prod) {
         HashMap h = (HashMap) o;
         RegK230 r = new RegK230();
         r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
         r.setDataFinalOP((Date) h.get("DATA_FINAL"));
         r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
         r.setIdProduto((Long) h.get("ID_PRODUTO"));
         r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
         // Consumption is fetched per notice and product, so two items of the same product on one
         // notice each get the full consumption for that notice and product.
         r.setRegK235(this.getRegistrosBlocoK235NaoAgrupados(r.getIdProduto(), dataInicial, dataFinal, empresa,
                                                             r.getCodIdentificacaoOP()));
         result.add(r);
      }

      return result;
   }

   /**
    * Sums requisition grade quantities for one notice and one produced product. It filters on the
    * requisition date, not the notice date, and groups by consumed product, substitute and
    * requisition date. For example, three requisitions of one input, on two different days, give
    * two K235 records. Company and notice type are not re-checked because the notice id already
    * pins them.
    */
   private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal,
                                                           Empresa empresa, Long idComunicado) {
      String hql = "select  i.produto.identificador as ID_PRODUTO,  i.produtoSubstituto.identificador as "
          + "ID_PRODUTO_SUBSTITUTO,  sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO "
          + " from ItemRequisicao i "
          + " inner join i.requisicao r "
          + " inner join i.gradeItemRequisicao g "
          + " inner join r.itemComunicadoProducao ic "
          + " inner join ic.comunicadoProducao c "
          + " where      ic.produto      = :idProduto "
          + " and c.identificador = :idComunicado "
          + " and r.dataRequisicao  between :dataInicial and :dataFinal "
          + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
          + "      i.produto.tipoIemSped.codigo = :materiaPrima or "
          + "      i.produto.tipoIemSped.codigo = :embalagem or "
          + "      i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
          + "      i.produto.tipoIemSped.codigo = :produtoAcabado or "
          + "      i.produto.tipoIemSped.codigo = :subProduto or "
          + "      i.produto.tipoIemSped.codigo = :outrosInsumos) "
          + " group by      i.produto.identificador,      i.produtoSubstituto.identificador, "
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
      List<RegK235> result = new ArrayList<RegK235>();

      for (Object o : prod) {
         HashMap h = (HashMap) o;
         RegK235 r = new RegK235();
         r.setIdProduto((Long) h.get("ID_PRODUTO"));
         r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
         r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
         // Each record's exit date is the day its requisitions happened, whereas the grouped path
         // uses the period end date.
         r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
         result.add(r);
      }

      return result;
   }
}
