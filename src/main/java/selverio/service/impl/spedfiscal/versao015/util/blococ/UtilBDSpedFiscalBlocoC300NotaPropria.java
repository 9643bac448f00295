/*
 * Builds the C300 part of block C from the company's own invoices of model code "02" issued within
 * a date range, using Hibernate HQL queries whose rows come back as alias-keyed maps. The public
 * entry method loads one summary record per invoice. For each invoice it nests the invoice number
 * as a C310 when the situation code is "02", and one C320 per incidence, CFOP and ICMS rate group,
 * each holding C321 rows per product and unit. Only if at least one invoice is found does it also
 * load the product (Reg200) and unit (Reg190) lists. The utilizaCodAux field is set by the entry
 * method before any query and then read while mapping products.
 */
package selverio.service.impl.spedfiscal.versao015.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC300NotaPropria {

  /**
   * When true, a product whose auxiliary code is non-empty is reported by that code instead of its
   * numeric identifier; each call to getBlocoC300NotasProprias overwrites it, and the C321 and
   * Reg200 mappings read it.
   */
  Boolean utilizaCodAux = false;

  /**
   * Stores the flag first because the product code choice in the nested C321 mapping and in the
   * Reg200 list depends on it, then fills a new BlocoC.
   */
  public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionDatabase {
    this.utilizaCodAux = utilizaCodAux;

    BlocoC b = new BlocoC();
    b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
    // With no invoices in the range the product and unit queries are skipped, so those lists keep
    // whatever BlocoC starts with.
    if ((b.getRegistrosC300() != null) && (!b.getRegistrosC300().isEmpty())) {
      // Popula registros 200
      b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
      // Popula registros 190
      b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
    }

    return b;

  }

  /**
   * Returns one RegC300 per distinct model, series, issue date and number, summing the value
   * columns over the rows sharing that key; for example two rows for number 10, series "1", same
   * date, with totals 100 and 50 give one record with total 150.
   */
  private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
    // The session comes from the shared CoreBdUtil instance and is neither opened nor closed here;
    // every query method in this class uses it the same way.
    Session s = CoreBdUtil.getInstance().getSession();
    Query q = s.createQuery(" select "
            + "     n.modeloDocFiscal.codigo            as codModFiscal, "
            + "     n.serie                             as serie, "
            + "     n.numeroNota                        as numeroNota, "
            + "     n.dataEmissaoNota                   as dataEmissao, "
            + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
            + "     sum(n.valoresNfPropria.valorPis)    as valorPis, "
            + "     sum(n.valoresNfPropria.valorCofins) as valorCofins"
            + " from NotaFiscalPropria n  "
            + " where "
            + "       n.modeloDocFiscal.codigo=:cod1 "
            + " and n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa=:empresa "
            + " group by "
            + "     n.modeloDocFiscal.codigo,"
            + "     n.serie, "
            + "     n.dataEmissaoNota, "
            + "      n.numeroNota");

    // The model code literal "02" is repeated in every query so that all records, products and
    // units come from the same set of invoices; the between on the dates includes both ends.
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setEntity("empresa", emp);
    // The transformer turns each row into a map keyed by the "as" aliases, so each h.get key below
    // must match its alias exactly.
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    List ret = q.list();
    List toRet = new ArrayList<>();
    for (Object o : ret) {
      HashMap h = (HashMap) o;
      // Each map becomes one RegC300 whose initial and final numbers are the same invoice number;
      // the C310 and C320 children are then fetched with this record's date, series and number, so
      // every invoice costs two more queries plus one C321 query per C320 group.
      RegC300 r = new RegC300();
      r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
      r.setSerie((String) h.get("serie"));
      r.setNumDocInicial((Integer) h.get("numeroNota"));
      r.setNumDocFinal((Integer) h.get("numeroNota"));
      r.setDataEmissao((((Date) h.get("dataEmissao"))));
      // The sums are cast to Double, and an HQL sum over only null values yields null, so these
      // fields can be null.
      r.setValorTotal((Double) h.get("valorTotal"));
      r.setValorCofins((Double) h.get("valorCofins"));
      r.setValorPis((Double) h.get("valorPis"));


      // Busca os registros C310
      r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));

      // Busca os registros C320
      r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));


      toRet.add(r);
    }
    return toRet;
  }

  /**
   * Yields one RegC310 holding the number for each invoice matching the key whose situation code
   * is "02"; for other invoices the list is empty.
   */
  private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
    Session s = CoreBdUtil.getInstance().getSession();
    Query q = s.createQuery("select "
            + "     n.numeroNota as numeroNota "
            + "from NotaFiscalPropria n  "
            + "where "
            + "         n.modeloDocFiscal.codigo=:cod1    "
            + "    and n.situacaoDocumento.codigo = :codSitDoc"
            + "    and n.dataEmissaoNota  = :data "
            + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa");
    q.setString("cod1", "02");
    q.setString("codSitDoc", "02");
    q.setDate("data", dataEmissao);
    q.setInteger("numeroNota", numeroNota);
    // A null series is bound as "" and the stored series goes through coalesce, so an invoice
    // without series matches: serie null binds "", and coalesce(null, '') equals ''.
    q.setString("serie", serie == null ? "" : serie);
    q.setEntity("empresa", emp);
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    List ret = q.list();

    List toRet = new ArrayList<>();
    for (Object o : ret) {
      HashMap h = (HashMap) o;
      RegC310 r = new RegC310();
      r.setNumDocCanc((Integer) h.get("numeroNota"));
      toRet.add(r);
    }

    return toRet;
  }

  /**
   * Método soma as informações de livros fiscais de acordo com o CFOP, IncicidenciaICMS e aliquotaICMS
   * @param dataEmissao
   * @param numeroNota
   * @param emp
   * @return
   */
  private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota,
                                         Empresa emp) {
    Session s = CoreBdUtil.getInstance().getSession();
    // Joins the invoice to its fiscal book entries and sums values per incidence code, CFOP and
    // ICMS rate; for example two entries with CFOP 5102 at rate 18 and one with CFOP 5405 give two
    // RegC320 rows. No situation code filter is applied here, unlike in getRegistrosC310.
    Query q = s.createQuery("select "
            + "     lv.incidenciaIcms.codigo   as incidenciaIcms,  "
            + "     lv.cfop.codigo             as cfop, "
            + "     lv.aliquotaIcms            as aliquotaIcms, "
            + "     sum(lv.valorTotal)         as valorTotal,"
            + "     sum(lv.valorIcmsTributado) as valorIcmsTributado,  "
            + "     sum(lv.valorIcms)          as valorIcms, "
            + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
            + " from NotaFiscalPropria n inner join n.livrosFiscais lv "
            + " where        n.dataEmissaoNota        = :data "
            + "   and n.empresa                = :empresa "
            + "   and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie "
            + "   and n.modeloDocFiscal.codigo = :codModDocFiscal "
            + " group by "
            + "      lv.incidenciaIcms.codigo,  "
            + "      lv.cfop.codigo,"
            + "     lv.aliquotaIcms");
    q.setDate("data", dataEmissao);
    q.setEntity("empresa", emp);
    q.setInteger("numeroNota", numeroNota);
    q.setString("serie", serie == null ? "" : serie);
    q.setString("codModDocFiscal", "02");
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    List ret = q.list();

    List toRet = new ArrayList<>();
    for (Object ob : ret) {
      HashMap h = (HashMap) ob;
      RegC320 r = new RegC320();
      // These three group key values are passed to getRegistrosC321 so its item query covers only
      // the items of this group.
      r.setCodIncidenciaIcms((String) h.get("incidenciaIcms"));
      r.setCfop((String) h.get("cfop"));
      r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
      r.setValorTotal((Double) h.get("valorTotal"));
      // The summed taxed ICMS value is what fills the ICMS base field.
      r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
      r.setValorIcms((Double) h.get("valorIcms"));
      r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));

      //Monta e seta o regsitro c321
      r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));

      toRet.add(r);
    }

    return toRet;
  }

  /**
   * Metodo que soma as notas de acordo com o produto, unidade de medida.
   * Suma: valorTotal, icmsTributado, dados ja separados por CFOP, codIncidencia,aliquotaICMS
   * @param dataEmissao
   * @param numerNota
   * @param emp
   * @param codCfop
   * @param codIncidenciaIcms
   * @param aliquotaIcms
   * @return
   */
  private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp, String codCfop, String codIncidenciaIcms, Double aliquotaIcms) {
    Session s = CoreBdUtil.getInstance().getSession();
    // Sums item values per product identifier, auxiliary code and unit for one invoice and one
    // C320 group key. Because an HQL equality with null never matches, the rate condition is
    // written as "is null" when aliquotaIcms is null, and only otherwise as a comparison with the
    // :aliquotaIcms parameter.
    Query q = s.createQuery("select "
            + "     i.produto.identificador                      as ID_PRODUTO,"
            + "     i.produto.codigoAuxiliar                      as COD_AUX,"
            + "     i.unidadeMedida.sigla                        as SIGLA,"
            + "     sum(i.quantidadeTotal)                       as QTDE, "
            + "     sum(i.valorDesconto)                         as VR_DESCONTO, "
            + "     sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL,"
            + "     sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS,"
            + "     sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS,"
            + "     sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS,"
            + "     sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS "
            + "from ItemNotaFiscalPropria i"
            + " where         i.notaFiscalPropria.dataEmissaoNota        = :data"
            + "      and i.notaFiscalPropria.empresa                = :empresa"
            + "     and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie"
            + "     and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1"
            + "     and i.itemNotaLivroFiscal.cfop.codigo          = :cfop"
            + "     and i.incidenciaIcms.codigo                    = :codIncidenciaIcms "
            + (aliquotaIcms == null ? "     and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "     and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
            + " group by"
            + "     i.produto.identificador,"
            + "     i.produto.codigoAuxiliar,"
            + "     i.unidadeMedida.sigla");

    q.setDate("data", dataEmissao);
    q.setEntity("empresa", emp);
    q.setInteger("numero", numerNota);
    q.setString("serie", serie == null ? "" : serie);
    q.setString("cod1", "02");
    q.setString("cfop", codCfop);
    q.setString("codIncidenciaIcms", codIncidenciaIcms);
    // The rate is bound only in the branch whose query text contains :aliquotaIcms.
    if (aliquotaIcms != null) {
      q.setDouble("aliquotaIcms", aliquotaIcms);
    }
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

    List ret = q.list();
    List toRet = new ArrayList<>();
    for (Object ob : ret) {
      HashMap h = (HashMap) ob;
      RegC321 r = new RegC321();
      Long idProduto = (Long) h.get("ID_PRODUTO");
      // The default code is the numeric identifier as text; with id 1532 and auxiliary code "AB-7"
      // the code becomes "AB-7" only when the flag is on, and stays "1532" when the flag is off or
      // the code is empty. Reg200 uses the same rule, so the codes match.
      r.setCodProduto(idProduto.toString());
      String codAux = (String) h.get("COD_AUX");
      if ((utilizaCodAux) && (codAux != null) && (!codAux.isEmpty())) {
        r.setCodProduto(codAux);
      }

      // The unit here is the item's unit, which can differ from the product's own unit listed in
      // Reg200.
      r.setUnidMedida((String) h.get("SIGLA"));
      r.setQuantidade(((Double) h.get("QTDE")));
      r.setValorItem((Double) h.get("VR_TOTAL"));
      r.setValorDesconto((Double) h.get("VR_DESCONTO"));
      r.setValorBCIcms((Double) h.get("VR_BC_ICMS"));
      r.setValorIcms((Double) h.get("VR_ICMS"));
      r.setValorPis((Double) h.get("VR_PIS"));
      r.setValorCofins((Double) h.get("VR_COFINS"));

      toRet.add(r);
    }
    return toRet;
  }

  /**
   * Lists each product appearing on the items of the model "02" invoices in the range, with
   * distinct over all selected columns collapsing repeats of the same product. The left joins keep
   * products without NCM, genre or CEST, whose codes then map to null.
   */
  private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
    Session s = CoreBdUtil.getInstance().getSession();
    Query q = s.createQuery("select distinct "
            + "      i.produto.identificador         as idProduto,"
            + "      i.produto.codigoAuxiliar        as codAux,"
            + "      i.produto.nome                  as nomeProduto, "
            + "      i.produto.unidadeMedida.sigla   as unidadeMedida, "
            + "      i.produto.tipoIemSped.codigo    as codTipoItemSped, "
            + "      nc.codigo                       as codNcm, "
            + "      g.codigo                        as codGenero, "
            + "      c.codigo                        as codCest, "
            + "      i.produto.aliquotaIcms          as aliquotaIcms "
            + "from NotaFiscalPropria n  "
            + "inner join n.itensNotaPropria i "
            + "left  join i.produto.ncm nc "
            + "left  join i.produto.genero g "
            + "left  join i.produto.cest c "
            + "where         n.modeloDocFiscal.codigo = :cod1"
            + "     and n.dataEmissaoNota between :dataIn and :dataFim"
            + "     and n.empresa = :empresa");
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setEntity("empresa", emp);
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List toRet = new ArrayList<>();

    for (Object o : ret) {
      HashMap h = (HashMap) o;
      Reg200 r = new Reg200();
      Long idProduto = (Long) h.get("idProduto");
      r.setIdCodAuxProduto(idProduto.toString());
      // The numeric identifier is kept apart from the display code so the barcode lookup still
      // works when the display code is replaced by the auxiliary code.
      r.setIdentificador(idProduto);
      String codAux = (String) h.get("codAux");
      if ((utilizaCodAux) && (codAux != null) && (!codAux.isEmpty())) {
        r.setIdCodAuxProduto(codAux);
      }

      r.setDescricao((String) h.get("nomeProduto"));
      r.setUnidadeMedida((String) h.get("unidadeMedida"));
      r.setTipoItem((String) h.get("codTipoItemSped"));
      r.setCodNcm((String) h.get("codNcm"));
      r.setCodGenero((String) h.get("codGenero"));
      r.setCodCest((String) h.get("codCest"));
      r.setAliquotaIcms((Double) h.get("aliquotaIcms"));

      // Runs one further query per listed product.
      r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

      toRet.add(r);
    }
    return toRet;
  }

  /**
   * Retorna os registros 190 referente ao bloco C.. Unidades de medida dos itens e dos produtos das notas do registro C300
   * @param dataIn
   * @param dataFim
   * @param emp
   * @return
   */
  private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
    Session s = CoreBdUtil.getInstance().getSession();
    // Selects distinct pairs of item unit and product unit; each pair adds the item unit and, if
    // its identifier differs, also the product unit. The list is not merged across pairs: pairs
    // (UN, CX) and (KG, CX) add UN, CX, KG and CX again.
    Query q = s.createQuery("select distinct "
            + "    i.unidadeMedida.identificador           as idUnidMedida,"
            + "    i.unidadeMedida.sigla                   as sigla,"
            + "    i.unidadeMedida.descricao               as descricao, "

            + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
            + "    i.produto.unidadeMedida.sigla           as siglaProd,"
            + "    i.produto.unidadeMedida.descricao       as descricaoProd "
            + " from NotaFiscalPropria n inner join n.itensNotaPropria i "
            + " where         n.modeloDocFiscal.codigo = :cod1"
            + "     and n.dataEmissaoNota between :dataIn and :dataFim "
            + "     and n.empresa = :empresa ");
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setEntity("empresa", emp);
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

      //Adiciona a unidade dos ITENS da nota
      toRet.add(r);

      //Verifica se a unidade dos PRODUTOS e diferente da unidade dos ITENS, se for diferente add.
      Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
      // Objects.equals treats two null identifiers as equal, so then only the item unit is added.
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
   * Metodo retorna o codigo de barras que é selecionado como principal para o EAN
   * @return
   */
  private String getCodigoBarrasProduto(Long idProduto) {
    Session s = CoreBdUtil.getInstance().getSession();
    // Only a barcode whose usarComoCodPrincTrib flag equals 1 qualifies.
    Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
    q.setLong("idProd", idProduto);
    q.setShort("sim", (short) 1);
    // With at most one row fetched, uniqueResult cannot fail when several barcodes carry the flag;
    // without an order by, which of them is returned is not fixed, and null comes back when none
    // qualifies.
    q.setMaxResults(1);

    return (String) q.uniqueResult();
  }
}
