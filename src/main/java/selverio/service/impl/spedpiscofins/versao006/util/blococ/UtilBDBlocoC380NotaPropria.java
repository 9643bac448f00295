/*
 * Builds a BlocoC for the company's own model "02" invoices in a date range. It holds one summary
 * C380 record with its PIS (C381) and COFINS (C385) breakdowns, plus the product, unit of measure
 * and chart-of-accounts lists those records refer to. getBlocoC380NotasProprias stores the
 * utilizaCodAux flag in a field and then calls the summary builder, which itself calls the PIS and
 * COFINS builders. The three lookup queries run only when a summary record was produced. Each
 * private method opens a session through CoreBdUtil and runs an HQL query filtered by model, issue
 * date and company CNPJ. It then copies the rows, returned as alias-keyed maps, into register
 * objects.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC385;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoC380NotaPropria {

  /**
   * Overwritten on every call to the entry point and read by the C381, C385 and 0200 builders.
   * When true, a product's non-empty auxiliary code replaces its numeric id as the item code.
   */
  private Boolean utilizaCodAux = false;

  /**
   * Returns a BlocoC whose C380 list is empty rather than null when no invoice matches. In that
   * case products, units and accounts are left unset. The flag is stored before any query runs, so
   * every builder sees the value passed in this call.
   */
  public BlocoC getBlocoC380NotasProprias(Date dataIn, Date dataFim, String cnpjEmpresa, Boolean utilizaCodAux) {
    this.utilizaCodAux = utilizaCodAux;
    BlocoC b = new BlocoC();
    b.setRegistrosC380(getNotasFiscaisPropriasBlocoC380(dataIn, dataFim, cnpjEmpresa));
    // Lookup lists are only needed when a C380 exists to reference them, which skips three queries
    // for empty periods.
    if (b.getRegistrosC380() != null && !b.getRegistrosC380().isEmpty()) {
      b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC380(dataIn, dataFim, cnpjEmpresa));
      b.setUnidadeMedidas(getUnidMedidasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, cnpjEmpresa));
      b.setPlanoContas(getPlanoContasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, cnpjEmpresa));
    }
    return b;
  }

  /**
   * Groups by document status, one row per status, and folds all groups into a single C380
   * spanning the whole period. Example: rows {00, 1500.0, notes 10..40} and {02, 200.0, notes
   * 25..25} give valorTotal 1500.0, valorCancelado 200.0 and note range 10 to 40.
   */
  private List<RegC380> getNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, String cnpjEmpresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    // BETWEEN includes both dataIn and dataFim, and setDate binds them as date-only values.
    Query q = s.createQuery("select n.situacaoDocumento.codigo as situacaoDocumento, sum(n.valoresNfPropria.valorTotal) as valorTotal, max(n.numeroNota) as numeroNotaFim, min(n.numeroNota) as numeroNotaIn from NotaFiscalPropria n "
            + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa group by n.situacaoDocumento.codigo");
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setString("cnpjEmpresa", cnpjEmpresa);

    // Each row becomes a map keyed by the HQL aliases, so the keys read below must match the
    // aliases exactly.
    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List<RegC380> toRet = new ArrayList<RegC380>();
    Double valorTotal = 0D;
    Double valorCancelado = 0D;
    // Sentinels so the first group's minimum and maximum replace them. Cancelled groups also widen
    // the range, since the range is computed for every status.
    Integer numInicial = 9999999;
    Integer numFinal = 0;
    for (Object o : ret) {
      HashMap h = (HashMap) o;
      String codSitDoc = (String) h.get("situacaoDocumento");
      // Only statuses 02 and 03 count as cancelled. Any other status returned by the ungrouped
      // status filter adds to valorTotal.
      boolean cancelado = (codSitDoc.equals("02") || codSitDoc.equals("03"));
      if (cancelado) {
        valorCancelado += ((Double) h.get("valorTotal"));
      }
      else {
        valorTotal += ((Double) h.get("valorTotal"));
      }
      if (((Integer) h.get("numeroNotaIn")) < numInicial) {
        numInicial = (Integer) h.get("numeroNotaIn");
      }
      if (((Integer) h.get("numeroNotaFim")) > numFinal) {
        numFinal = (Integer) h.get("numeroNotaFim");
      }
    }
    // With no status groups, no C380 is added and the caller gets an empty list, which also
    // suppresses the lookup queries.
    if (ret != null && !ret.isEmpty()) {
      RegC380 r = new RegC380();

      // Fixed to match the model filter "02" used by every query in this class.
      r.setCodModDocFiscal("02");
      r.setDataInicial(dataIn);
      r.setDataFinal(dataFim);
      r.setNumDocInicial(numInicial);
      r.setNumDocFinal(numFinal);
      r.setValorCancelado(valorCancelado);
      r.setValorTotal(valorTotal);

      // The PIS and COFINS details are queried separately over the same period and company, but
      // only for statuses 00, 01, 06, 07 and 08. Cancelled invoices counted in valorCancelado
      // therefore add no C381 or C385 rows.
      r.setPis(getPisNotasFiscaisBlocoC381(dataIn, dataFim, cnpjEmpresa));
      r.setCofins(getCofinsNotasFiscaisBlocoC385(dataIn, dataFim, cnpjEmpresa));
      toRet.add(r);

    }
    return toRet;
  }

  /**
   * Produces one C381 per distinct combination of PIS CST, PIS rate, product, account code and
   * auxiliary code. Item value, tax base and tax are summed over all matching items. Because the
   * rate is a grouping key, a product sold at two rates gives two records. Items need a product
   * (inner join), but the account is left-joined, so products without one still appear.
   */
  private List<RegC381> getPisNotasFiscaisBlocoC381(Date dataIn, Date dataFim, String cnpjEmpresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    String hql = "select "
            + " p.identificador as idProduto, p.codigoAuxiliar as codAux, i.incidenciaPisCofins.codigo as codIncidenciaPis, sum(i.itemNotaLivroFiscal.valorTotal) as valorItem, sum(i.itemNotaLivroFiscal.vrBCPis) as valorBcPis, i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, pc.codigo as planoConta"
            + " from NotaFiscalPropria n inner join n.itensNotaPropria i inner join i.produto p left join p.planoConta pc "
            + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
            + " group by i.incidenciaPisCofins.codigo,  i.itemNotaLivroFiscal.aliquotaPis, p.identificador, pc.codigo, p.codigoAuxiliar";
    Query q = s.createQuery(hql);
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setString("cnpjEmpresa", cnpjEmpresa);
    // These five statuses are the only ones admitted. This differs from the summary query, which
    // accepts every status and only separates 02 and 03 as cancelled.
    q.setString("codSitDoc1", "00");
    q.setString("codSitDoc2", "01");
    q.setString("codSitDoc3", "06");
    q.setString("codSitDoc4", "07");
    q.setString("codSitDoc5", "08");

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List<RegC381> toRet = new ArrayList<RegC381>();
    for (Object o : ret) {
      RegC381 r = new RegC381();
      HashMap h = (HashMap) o;
      r.setCstPis((String) h.get("codIncidenciaPis"));
      Long idProduto = (Long) h.get("idProduto");
      // The item code defaults to the numeric product id and is replaced only when the flag is on
      // and codAux is non-empty. For example, id 15 with codAux "A-7" gives "A-7", while with
      // codAux "" it stays "15". The same rule is applied in C385 and 0200 so the codes match
      // across registers.
      r.setCodItem(idProduto.toString());
      String codAux = (String) h.get("codAux");
      if (utilizaCodAux && codAux != null && !codAux.isEmpty())
        r.setCodItem(codAux);
      r.setValorItem((Double) h.get("valorItem"));
      r.setValoBCPis((Double) h.get("valorBcPis"));
      r.setAliquotaPis((Double) h.get("aliquotaPis"));
      r.setValorPis((Double) h.get("valorPis"));
      // A null account from the left join leaves the register's account code unset instead of
      // assigning null.
      if ((String) h.get("planoConta") != null)
        r.setCodContaAnalitica((String) h.get("planoConta"));
      toRet.add(r);
    }
    return toRet;
  }

  /**
   * Mirrors the PIS builder but groups by the COFINS rate. It keeps the same status list and join
   * types so both breakdowns cover the same set of items.
   */
  private List<RegC385> getCofinsNotasFiscaisBlocoC385(Date dataIn, Date dataFim, String cnpjEmpresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    String hql = "select "
            + " p.identificador as idProduto, p.codigoAuxiliar as codAux, i.incidenciaPisCofins.codigo as codIncidenciaCofins, sum(i.itemNotaLivroFiscal.valorTotal) as valorItem, sum(i.itemNotaLivroFiscal.vrBCCofins) as valorBcCofins, i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins,"
            + " pc.codigo as planoConta from NotaFiscalPropria n inner join n.itensNotaPropria i " + " inner join i.produto p " + " left  join p.planoConta pc"
            + " where (n.modeloDocFiscal.codigo=:cod1) and "
            + " n.dataEmissaoNota between :dataIn and :dataFim "
            + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
            + " group by i.incidenciaPisCofins.codigo,  i.itemNotaLivroFiscal.aliquotaCofins, p.identificador,  pc.codigo, p.codigoAuxiliar";
    Query q = s.createQuery(hql);
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setString("cnpjEmpresa", cnpjEmpresa);
    q.setString("codSitDoc1", "00");
    q.setString("codSitDoc2", "01");
    q.setString("codSitDoc3", "06");
    q.setString("codSitDoc4", "07");
    q.setString("codSitDoc5", "08");

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List<RegC385> toRet = new ArrayList<RegC385>();
    for (Object o : ret) {
      RegC385 r = new RegC385();
      HashMap h = (HashMap) o;
      r.setCstCofins((String) h.get("codIncidenciaCofins"));
      Long idProduto = (Long) h.get("idProduto");
      r.setCodItem(idProduto.toString());
      String codAux = (String) h.get("codAux");
      // Same item code rule as the PIS builder, so C381 and C385 rows for one product carry the
      // same code.
      if (utilizaCodAux && codAux != null && !codAux.isEmpty())
        r.setCodItem(codAux);
      r.setValorItem(((Double) h.get("valorItem")).doubleValue());
      r.setValoBCCofins(((Double) h.get("valorBcCofins")).doubleValue());
      r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
      r.setValorCofins(((Double) h.get("valorCofins")).doubleValue());
      if ((String) h.get("planoConta") != null)
        r.setCodContaAnalitica((String) h.get("planoConta"));
      toRet.add(r);
    }
    return toRet;
  }

  /**
   * Lists each distinct product referenced by a matching item. NCM, genre and exception rule are
   * left-joined, so products lacking them still appear with null codes. The implicit paths to the
   * product's unit and SPED item type act as inner joins in HQL, so a product lacking either is
   * not listed.
   */
  private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, String cnpjEmpresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms, r.codigo as codEx"
            + " from NotaFiscalPropria n  inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.regraExcecaoNCM r"
            + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");
    q.setString("cod1", "02");
    q.setString("codSitDoc1", "00");
    q.setString("codSitDoc2", "01");
    q.setString("codSitDoc3", "06");
    q.setString("codSitDoc4", "07");
    q.setString("codSitDoc5", "08");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setString("cnpjEmpresa", cnpjEmpresa);

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List<Reg200> toRet = new ArrayList<Reg200>();
    for (Object o : ret) {
      HashMap h = (HashMap) o;
      Reg200 r = new Reg200();

      Long idProduto = (Long) h.get("idProduto");
      // idCodAuxProduto follows the same code rule as C381 and C385, while identificador always
      // keeps the numeric id.
      r.setIdCodAuxProduto(idProduto.toString());
      r.setIdentificador(idProduto.toString());
      String codAux = (String) h.get("codAux");
      if (utilizaCodAux && codAux != null && !codAux.isEmpty())
        r.setIdCodAuxProduto(codAux);
      r.setTipoItemProdServ((short) 0);
      r.setDescricao((String) h.get("nomeProduto"));
      r.setUnidadeMedida((String) h.get("unidadeMedida"));
      r.setTipoItem((String) h.get("codTipoItemSped"));
      r.setCodNcm((String) h.get("codNcm"));
      r.setCodGenero((String) h.get("codGenero"));
      r.setCodEx((String) h.get("codEx"));
      r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
      toRet.add(r);
    }
    return toRet;
  }

  /**
   * Takes the unit recorded on each invoice item, not the product's own unit used in the 0200
   * list. The two lists can therefore differ when an item was sold in another unit. Distinct
   * removes repeats across items.
   */
  private List<Reg190> getUnidMedidasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, String cnpjEmpresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao from NotaFiscalPropria n  inner join n.itensNotaPropria i "
            + "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa"
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");
    q.setString("cod1", "02");
    q.setString("codSitDoc1", "00");
    q.setString("codSitDoc2", "01");
    q.setString("codSitDoc3", "06");
    q.setString("codSitDoc4", "07");
    q.setString("codSitDoc5", "08");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setString("cnpjEmpresa", cnpjEmpresa);

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List<Reg190> toRet = new ArrayList<Reg190>();
    for (Object o : ret) {
      HashMap h = (HashMap) o;
      Reg190 r = new Reg190();
      r.setIdUnidMedida((Long) h.get("idUnidMedida"));
      r.setCodUnidMedida((String) h.get("sigla"));
      r.setDescUnidMedida((String) h.get("descricao"));
      toRet.add(r);
    }
    return toRet;
  }

  /**
   * The account join is inner, so only products that have an account contribute. Distinct
   * collapses accounts shared by several items or products. These are the accounts whose codes
   * appear as non-null codContaAnalitica values in C381 and C385.
   */
  private List<Reg500> getPlanoContasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, String cnpjEmpresa) {
    Session s = CoreBdUtil.getInstance().getSession();
    String hql = "select distinct"
            + " pc.identificador as idPlanoConta, pc.marca as marca, pc.descricao as descricao, pc.codigo as codigo, pc.dataCadastro as dataCadastro, pc.naturezaOperacaoPC.codigo as natOpPC"
            + " from NotaFiscalPropria n inner join n.itensNotaPropria i inner join i.produto p inner join p.planoConta pc "
            + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
            + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) ";
    Query q = s.createQuery(hql);
    q.setString("cod1", "02");
    q.setDate("dataIn", dataIn);
    q.setDate("dataFim", dataFim);
    q.setString("cnpjEmpresa", cnpjEmpresa);
    q.setString("codSitDoc1", "00");
    q.setString("codSitDoc2", "01");
    q.setString("codSitDoc3", "06");
    q.setString("codSitDoc4", "07");
    q.setString("codSitDoc5", "08");

    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    List ret = q.list();
    List<Reg500> toRet = new ArrayList<Reg500>();

    for (Object o : ret) {
      Reg500 r = new Reg500();
      HashMap h = (HashMap) o;

      // Map keys follow the aliases above. natOpPC is the account's nature-of-operation code,
      // copied into the SPED account nature field.
      r.setIdPlanoContas((Long) h.get("idPlanoConta"));
      r.setDescricao((String) h.get("descricao"));
      r.setMarca((Integer) h.get("marca"));
      r.setCodigo((String) h.get("codigo"));
      r.setDataInclusao((Date) h.get("dataCadastro"));
      r.setCodNaturezaContaSped((String) h.get("natOpPC"));

      toRet.add(r);
    }
    return toRet;
  }

}
