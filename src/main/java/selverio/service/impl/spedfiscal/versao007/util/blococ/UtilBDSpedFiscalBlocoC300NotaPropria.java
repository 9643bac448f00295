/*
 * Gathers block C data for the company's own notes with model code "02" issued in a date range.
 * The main query groups notes by model, series, date and number into one C300 per note. For each
 * C300 it runs three more queries, keyed by that date, series and number, to fill the C310, C320
 * and C321 children. When at least one C300 exists, two range queries then list the products, each
 * with its own barcode lookup, and the units of measure those notes use. All queries share the
 * session from CoreBdUtil and read their rows as alias-keyed maps.
 */
package selverio.service.impl.spedfiscal.versao007.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC300NotaPropria {

    /**
     * Products and units are queried only when there is at least one C300 row; with no notes in
     * the range they are not set on the returned BlocoC.
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(this.getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        if (b.getRegistrosC300() != null && !b.getRegistrosC300().isEmpty()) {
            b.setProdutos(this.getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(this.getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }
        return b;
    }

    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Grouping by model, series, date and number means the sums only add rows sharing all
        // four, so when one note exists per key the totals are that note's own values.
        Query q = s.createQuery(" select "
                + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                + "    n.serie                             as serie, "
                + "    n.numeroNota                        as numeroNota, "
                + "    n.dataEmissaoNota                   as dataEmissao, "
                + "    sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                + "    sum(n.valoresNfPropria.valorPis)    as valorPis, "
                + "    sum(n.valoresNfPropria.valorCofins) as valorCofins "
                + " from NotaFiscalPropria n  where "
                + "      n.modeloDocFiscal.codigo=:cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " group by "
                + "     n.modeloDocFiscal.codigo, "
                + "     n.serie, "
                + "     n.dataEmissaoNota, "
                + "     n.numeroNota"
        );
        // The model code is bound as the string "02"; every query here that filters by model uses
        // the same value, so changing the model means changing each of them.
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();
            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // Each C300 row stands for one note, so the first and last document numbers are the
            // same number.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // Fetches child records once per C300 row, which costs three extra queries per row.
            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(this.getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            // C320 and C321 are keyed by date, series and number, so they stay specific to this C300.
            r.setRegistrosC320(this.getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(this.getRegistrosC321(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Lists note numbers of model "02" issued on the given day with the given number whose
     * situation code is "02", so the result covers only that note.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.numeroNota as numeroNota from NotaFiscalPropria n  where"
                + "         "
                + " n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc"
                + "    and n.dataEmissaoNota  = :data"
                + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa"
        );
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // A null series is sent as the empty string to match coalesce(n.serie, '') in the query,
        // so notes without a series are still found; comparing with a bound null would match no
        // row. The C320 and C321 queries use the same rule.
        q.setString("serie", serie == null ? "" : serie);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC310 r = new RegC310();
            // Each note number returned becomes one C310; an empty list means the note was not in
            // that situation.
            r.setNumDocCanc((Integer) h.get("numeroNota"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Splits one note's fiscal book entries by ICMS incidence code, CFOP and ICMS rate and sums
     * the values in each group. Example: three entries with CFOP 5102 at rate 18.0 and one with
     * CFOP 5405 at rate 0.0, all with the same incidence, give two C320 rows.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " lv.incidenciaIcms.codigo   as incidenciaIcms,  "
                + "     lv.cfop.codigo             as cfop,"
                + "    lv.aliquotaIcms            as aliquotaIcms,"
                + "    sum(lv.valorTotal)         as valorTotal,"
                + "    sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms,"
                + "    sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv  "
                + " where        n.dataEmissaoNota        = :data  "
                + " and n.empresa                = :empresa  "
                + " and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie "
                + " and n.modeloDocFiscal.codigo = :codModDocFiscal "
                + " group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo,"
                + "    lv.aliquotaIcms"
        );
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numeroNota", numeroNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("codModDocFiscal", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC320 r = new RegC320();
            r.setCodIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorTotal((Double) h.get("valorTotal"));
            // The ICMS calculation base is filled from the summed valorIcmsTributado, not from
            // valorTotal.
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums one note's items per product identifier and item unit sigla, so the same product sold
     * in two units yields two C321 rows.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     i.produto.identificador                      as ID_PRODUTO, "
                + "    i.unidadeMedida.sigla                        as SIGLA, "
                + "    sum(i.quantidadeTotal)                       as QTDE, "
                + "     sum(i.valorDesconto)                         as VR_DESCONTO, "
                + "     sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL, "
                + "     sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS, "
                + "     sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS, "
                + "     sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS, "
                + "     sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS "
                + " from ItemNotaFiscalPropria i where "
                + "        i.notaFiscalPropria.dataEmissaoNota        = :data "
                + "     and i.notaFiscalPropria.empresa                = :empresa "
                + "    and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie "
                + "    and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1"
                + " group by "
                + "    i.produto.identificador, "
                + "    i.unidadeMedida.sigla"
        );
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The product's numeric identifier serves as the product code, the same value stored
            // as idProduto in the Reg200 list, which keeps C321 items and products linked.
            r.setCodProduto((Long) h.get("ID_PRODUTO"));
            r.setUnidMedida((String) h.get("SIGLA"));
            r.setQuantidade((Double) h.get("QTDE"));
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
     * Lists the products on the period's notes once per distinct combination of the selected
     * fields. The left joins keep products with no NCM or genre, leaving those codes null. Unlike
     * in C321, the unit taken here is the product's own unit, not the item's.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "    i.produto.nome                  as nomeProduto,"
                + "    i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "    i.produto.tipoIemSped.codigo    as codTipoItemSped,"
                + "    nc.codigo                       as codNcm,"
                + "    g.codigo                        as codGenero, "
                + "    i.produto.aliquotaIcms          as aliquotaIcms "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " left  join i.produto.ncm nc "
                + " left  join i.produto.genero g "
                + " where "
                + "        n.modeloDocFiscal.codigo = :cod1 "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa"
        );
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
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
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one extra query per product to fetch its barcode, so this method costs one
            // query plus one per distinct row.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * For each row it adds the item's unit and, when the product's own unit has a different
     * identifier, that unit as well, so units used by C321 items and by Reg200 products both
     * appear. Example: an item sold in BOX of a product kept in UN gives two Reg190 rows.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.unidadeMedida.identificador           as idUnidMedida,"
                + " i.unidadeMedida.sigla                   as sigla,"
                + " i.unidadeMedida.descricao               as descricao, "
                + " i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla           as siglaProd,"
                + " i.produto.unidadeMedida.descricao       as descricaoProd "
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + " where         n.modeloDocFiscal.codigo = :cod1"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa"
        );
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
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
            // Objects.equals treats two null ids as equal and does not throw when either one is
            // null.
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
     * Takes the barcode whose usarComoCodPrincTrib is 1. Limiting the result to one row keeps
     * uniqueResult from failing when several barcodes carry that value, and uniqueResult returns
     * null when none does.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c "
                + "where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd"
        );
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
