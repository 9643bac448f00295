/*
 * Builds a BlocoC holding one summary C380 record for the company's own invoices of model "02"
 * issued between two dates, together with the product, unit and account records those invoices
 * reference. The public entry point loads the C380 list first, and only when it is non-empty runs
 * the product, unit and account queries. Each private method takes a session from CoreBdUtil and
 * runs an HQL query filtered by model "02", the emission date range and the given company. It then
 * turns the alias-keyed result maps into register objects. The C380 loader itself calls the C381
 * and C385 loaders to attach PIS and COFINS detail. Every query except the C380 summary also keeps
 * only situation codes "00", "01", "06", "07" and "08", so the detail lists leave out the codes
 * "02" and "03" that the summary counts as cancelled.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC385;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoC380NotaPropria {

    /**
     * Carrega os registros do Bloco C 380 com os registros C 381 e C 385
     * relativos as Notas Fiscais Próprias
     */
    public BlocoC getBlocoC380NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        // The same date range and company go to every loader, so all lists in the returned BlocoC
        // describe the same set of invoices.
        BlocoC b = new BlocoC();
        b.setRegistrosC380(getNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        // Products, units and accounts are fetched only when a C380 record exists. With no invoice
        // in the range, the result carries just an empty C380 list, and the other lists keep
        // whatever BlocoC starts with.
        if ((b.getRegistrosC380() != null) && (!b.getRegistrosC380().isEmpty())) {
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
            b.setUnidadeMedidas(getUnidMedidasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Carrega o Registro C 380 (Notas Fiscais)
     */
    private List<RegC380> getNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Grouping by situation code yields one row per situation present in the range. Each row
        // holds that situation's summed invoice total and its lowest and highest invoice number.
        // Unlike the other queries, no situation filter is applied here, so every situation
        // reaches the loop.
        Query q = s.createQuery(" select n.situacaoDocumento.codigo as situacaoDocumento, sum(n.valoresNfPropria.valorTotal) as valorTotal, max(n.numeroNota) as numeroNotaFim, min(n.numeroNota) as numeroNotaIn "
                + " from NotaFiscalPropria n "
                + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " group by n.situacaoDocumento.codigo ");
        q.setString("cod1", "02"); //modelo de nota fiscal
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each result row becomes a map keyed by the select aliases, and the loop reads the values
        // back by those alias names. Renaming an alias in the HQL therefore requires the same
        // change in the map lookups.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        Double valorTotal = 0d;
        Double valorCancelado = 0d;
        // Starting values for the running minimum and maximum: the first row whose minimum is
        // below 9999999 replaces numInicial, and the first row whose maximum is above 0 replaces
        // numFinal.
        Integer numInicial = 9999999;
        Integer numFinal = 0;
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            String codSitDoc = (String) h.get("situacaoDocumento");
            // Rows with situation "02" or "03" add to valorCancelado, and every other situation
            // adds to valorTotal. For example, rows 00 → 1000.0, 02 → 150.0 and 08 → 200.0 give
            // valorTotal 1200.0 and valorCancelado 150.0.
            boolean cancelado = (codSitDoc.equals("02") || codSitDoc.equals("03"));
            if (cancelado) {
                valorCancelado = valorCancelado + (Double) h.get("valorTotal");
            } else {
                valorTotal = valorTotal + (Double) h.get("valorTotal");
            }
            // The number range spans all situations, cancelled ones included. For example, rows
            // covering 101–140 and 135–150 produce a range of 101 to 150.
            if ((Integer) h.get("numeroNotaIn") < numInicial) {
                numInicial = (Integer) h.get("numeroNotaIn");
            }
            if ((Integer) h.get("numeroNotaFim") > numFinal) {
                numFinal = (Integer) h.get("numeroNotaFim");
            }
        }
        // At most one C380 is built, covering the whole date range, so the returned list has zero
        // or one element. Without rows, the sentinel values above are never used.
        if ((ret != null) && (!ret.isEmpty())) {
            RegC380 r = new RegC380();
            r.setCodModDocFiscal("02");
            r.setDataInicial(dataIn);
            r.setDataFinal(dataFim);
            r.setNumDocInicial(numInicial);
            r.setNumDocFinal(numFinal);
            r.setValorCancelado(valorCancelado);
            r.setValorTotal(valorTotal);
            // PIS and COFINS details run as separate queries with the same arguments. They include
            // only the listed situation codes, so cancelled invoices add to valorCancelado here
            // but contribute no C381 or C385 lines.
            r.setPis(this.getPisNotasFiscaisBlocoC381(dataIn, dataFim, emp));
            r.setCofins(this.getCofinsNotasFiscaisBlocoC385(dataIn, dataFim, emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Carrega os registros C 381 de Nota Propria
     */
    private List<RegC381> getPisNotasFiscaisBlocoC381(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Grouping by CST, PIS rate, product id and account code gives one line per distinct
        // combination of those four. Item value, PIS base and PIS amount are summed within each
        // line. The left join on planoConta keeps products that have no account, and for those the
        // planoConta alias comes back null.
        String hql = " select  "
                + " p.identificador as idProduto, "
                + " i.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorItem, "
                + " sum(i.itemNotaLivroFiscal.vrBCPis) as valorBcPis, "
                + " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " sum(i.itemNotaLivroFiscal.vrPis) as valorPis,"
                + " pc.codigo as planoConta "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " inner join i.produto p "
                + " left join p.planoConta pc "
                + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa  "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5) "
                + " group by i.incidenciaPisCofins.codigo, "
                + " i.itemNotaLivroFiscal.aliquotaPis, "
                + " p.identificador, "
                + " pc.codigo";
        Query q = s.createQuery(hql);
        q.setString("cod1", "02"); //modelo de nota fiscal
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // These five situation codes are bound identically in every detail query. Changing the set
        // means editing all five methods that use it.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            RegC381 r = new RegC381();
            HashMap h = (HashMap) o;
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setCodItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorItem"));
            r.setValoBCPis((Double) h.get("valorBcPis"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            // The account code is set only when the product has one; otherwise RegC381 keeps its
            // default value.
            if (((String) h.get("planoConta")) != null) {
                r.setCodContaAnalitica((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Carrega os registros C 385 de nota Propria
     */
    private List<RegC385> getCofinsNotasFiscaisBlocoC385(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // This mirrors the PIS query, but it groups by the COFINS rate and sums the COFINS base
        // and amount. The CST again comes from incidenciaPisCofins, so C381 and C385 lines for the
        // same item share one code.
        String hql = " select  "
                + " p.identificador as idProduto, "
                + " i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorItem, "
                + " sum(i.itemNotaLivroFiscal.vrBCCofins) as valorBcCofins, "
                + " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + " pc.codigo as planoConta "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " inner join i.produto p "
                + " left  join p.planoConta pc"
                + " where (n.modeloDocFiscal.codigo=:cod1) and  n.dataEmissaoNota between :dataIn and :dataFim  and n.empresa=:empresa  "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5) "
                + " group by "
                + " i.incidenciaPisCofins.codigo, "
                + " i.itemNotaLivroFiscal.aliquotaCofins, "
                + " p.identificador, "
                + " pc.codigo";
        Query q = s.createQuery(hql);
        q.setString("cod1", "02"); //modelo de nota fiscal
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            RegC385 r = new RegC385();
            HashMap h = (HashMap) o;
            // The CST is read from the alias codIncidenciaCofins, which is the same
            // incidenciaPisCofins code used for PIS above.
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setCodItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorItem"));
            r.setValoBCCofins((Double) h.get("valorBcCofins"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            // As in C381, a product without an account leaves the analytic account code unset.
            if (((String) h.get("planoConta")) != null) {
                r.setCodContaAnalitica((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Carrega registro 0200 Produtos
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct keeps one row per distinct combination of product attributes. The left joins
        // keep products that lack an NCM or genre, and for those codNcm or codGenero come back
        // null.
        Query q = s.createQuery(" select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms "
                + " from NotaFiscalPropria n  "
                + " inner join n.itensNotaPropria i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " where (n.modeloDocFiscal.codigo=:cod1) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5) ");
        q.setString("cod1", "02"); //modelo de nota fiscal
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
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
            // The product id is stored as text, while C381 and C385 receive the same id as a Long
            // through setCodItem.
            r.setIdProduto(idProduto.toString());
            // Every product record gets item/service type 0, whatever the product is.
            r.setTipoItemProdServ((short) 0);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Carrega registro 0190 Unidades de Medidas
     */
    private List<Reg190> getUnidMedidasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Units come from each invoice item's own unidadeMedida, not from the product's unit that
        // Reg200 reads. The two lists are therefore built independently of each other.
        Query q = s.createQuery(" select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao "
                + " from NotaFiscalPropria n  "
                + " inner join n.itensNotaPropria i "
                + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5) ");
        q.setString("cod1", "02"); //modelo de nota fiscal
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            // One Reg190 is produced per distinct identifier, abbreviation and description
            // combination returned by the query.
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Carrega o plano de contas dos produtos
     */
    private List<Reg500> getPlanoContasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join on planoConta means only products that have an account contribute here.
        // Distinct yields one Reg500 per account, even when that account appears on many items.
        // This list lines up with the non-null account codes set on C381 and C385.
        String hql = " select distinct pc.identificador as idPlanoConta, pc.marca as marca, pc.descricao as descricao, pc.codigo as codigo,"
                + " pc.dataCadastro as dataCadastro, pc.naturezaOperacaoPC.codigo as natOpPC"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " inner join i.produto p "
                + " inner join p.planoConta pc "
                + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa  "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5) ";
        Query q = s.createQuery(hql);
        q.setString("cod1", "02"); //modelo de nota fiscal
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            Reg500 r = new Reg500();
            HashMap h = (HashMap) o;
            r.setIdPlanoContas((Long) h.get("idPlanoConta"));
            r.setDescricao((String) h.get("descricao"));
            // The marca value is read as an Integer and the registration date as a Date, matching
            // the types the query returns for those properties.
            r.setMarca((Integer) h.get("marca"));
            r.setCodigo((String) h.get("codigo"));
            r.setDataInclusao((Date) h.get("dataCadastro"));
            // The account's operation nature code is stored as the SPED account nature code on
            // Reg500.
            r.setCodNaturezaContaSped((String) h.get("natOpPC"));
            toRet.add(r);
        }
        return toRet;
    }
}
