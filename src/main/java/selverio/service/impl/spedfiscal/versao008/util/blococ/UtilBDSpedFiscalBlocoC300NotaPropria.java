/*
 * Builds the C300 part of a Bloco C for one company and period from its own notes with model code
 * "02". The result is one C300 per note, each carrying its C310, C320 and C321 children, plus the
 * product (Reg200) and unit (Reg190) lists those notes use. getBlocoC300NotasProprias is the
 * public entry; it loads the C300 rows first and queries products and units only when that list is
 * non-empty. Every step runs an HQL query on the session from CoreBdUtil, gets each row as a map
 * keyed by the select aliases, and copies those values into a register object. Child and barcode
 * lookups run once per parent row, so a period costs three period-wide queries, three more per
 * note and one more per product.
 */
package selverio.service.impl.spedfiscal.versao008.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so each call depends only on its arguments and the session CoreBdUtil returns at
 * that moment.
 */
public class UtilBDSpedFiscalBlocoC300NotaPropria {

    /**
     * Always returns a BlocoC carrying the C300 list, which may be empty; when it is empty,
     * products and units are left as a new BlocoC has them, which skips two period-wide queries.
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        if ((b.getRegistrosC300() != null) && (!b.getRegistrosC300().isEmpty())) {
            b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Groups by model, series, emission date and number, so each row is one note and the sums add
     * up only that note's valoresNfPropria; rows sharing all four keys merge into one C300.
     */
    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select "
                        + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                        + "    n.serie                             as serie, "
                        + "    n.numeroNota                        as numeroNota, "
                        + "    n.dataEmissaoNota                   as dataEmissao, "
                        + "    sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                        + "    sum(n.valoresNfPropria.valorPis)    as valorPis, "
                        + "    sum(n.valoresNfPropria.valorCofins) as valorCofins "
                        + "from NotaFiscalPropria n  "
                        + "where       n.modeloDocFiscal.codigo=:cod1 "
                        + " and n.dataEmissaoNota between :dataIn and :dataFim "
                        + " and n.empresa=:empresa "
                        + "group by "
                        + "    n.modeloDocFiscal.codigo, "
                        + "    n.serie, "
                        + "    n.dataEmissaoNota, "
                        + "     n.numeroNota"
        );

        // Every note query here binds this same model code "02", six places in all, so notes of
        // any other model never reach any register built by this class.
        q.setString("cod1", "02");
        // setDate binds the values as SQL DATE, so only the day of dataIn and dataFim counts, and
        // BETWEEN includes both ends.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the select aliases, and the loop reads it back by those
        // names; renaming an alias without changing the matching get() key silently yields null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();
            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // The initial and final numbers are the same note number, so each C300 covers a single
            // note: note 1234 gives the range 1234 to 1234.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            // C320 and C321 reuse the same date, series and number keys, so each child list holds
            // only this note's data and may be empty.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one RegC310 for each note row matching this date, number and series that also has
     * model code "02" and situation code "02"; a note with any other situation code gives an empty
     * list.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + "     n.numeroNota as numeroNota "
                        + "from NotaFiscalPropria n  "
                        + "where          n.modeloDocFiscal.codigo=:cod1    "
                        + " and n.situacaoDocumento.codigo = :codSitDoc    "
                        + " and n.dataEmissaoNota  = :data    "
                        + " and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa"
        );
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // A null series is sent as an empty string to match coalesce(n.serie, '') in the query;
        // comparing n.serie with a null parameter would match no row, so notes without a series
        // would get no children.
        q.setString("serie", serie == null ? "" : serie);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC310 r = new RegC310();
            r.setNumDocCanc((Integer) h.get("numeroNota"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the note's fiscal book lines per ICMS incidence code, CFOP and ICMS rate: two lines
     * sharing all three values with totals 100 and 50 give one RegC320 with valorTotal 150, while
     * a line with another rate gets its own RegC320.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + " lv.incidenciaIcms.codigo   as incidenciaIcms,  "
                        + "     lv.cfop.codigo             as cfop,    "
                        + " lv.aliquotaIcms            as aliquotaIcms,    "
                        + " sum(lv.valorTotal)         as valorTotal,    "
                        + " sum(lv.valorIcmsTributado) as valorIcmsTributado,  "
                        + "    sum(lv.valorIcms)          as valorIcms, "
                        + "    sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                        + " from NotaFiscalPropria n  "
                        + " inner join n.livrosFiscais lv"
                        + " where        n.dataEmissaoNota        = :data  "
                        + " and n.empresa                = :empresa  "
                        + " and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie  "
                        + " and n.modeloDocFiscal.codigo = :codModDocFiscal "
                        + " group by      lv.incidenciaIcms.codigo, "
                        + "     lv.cfop.codigo,    "
                        + " lv.aliquotaIcms"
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
            // The summed valorIcmsTributado is what fills the ICMS base field valorBCIcms.
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the note's items per product identifier and unit sigla, taking quantity and discount
     * from the item and the money values from its itemNotaLivroFiscal; one product sold in two
     * units gives two RegC321.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + "     i.produto.identificador                      as ID_PRODUTO, "
                        + "    i.unidadeMedida.sigla                        as SIGLA, "
                        + "    sum(i.quantidadeTotal)                       as QTDE, "
                        + "    sum(i.valorDesconto)                         as VR_DESCONTO, "
                        + "    sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL, "
                        + "    sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS, "
                        + "    sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS, "
                        + "    sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS, "
                        + "    sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS "
                        + "from ItemNotaFiscalPropria i "
                        + "where         i.notaFiscalPropria.dataEmissaoNota        = :data "
                        + "   and i.notaFiscalPropria.empresa                = :empresa  "
                        + " and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie  "
                        + " and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1 "
                        + "group by     i.produto.identificador, "
                        + "     i.unidadeMedida.sigla"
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
            r.setCodProduto((Long) h.get("ID_PRODUTO"));
            r.setUnidMedida((String) h.get("SIGLA"));
            r.setQuantidade((Double) h.get("QTDE"));
            r.setValorItem((Double) h.get("VR_TOTAL"));
            r.setValorDesconto((Double) h.get("VR_DESCONTO"));
            // As in C320, the ICMS base comes from the summed vrIcmsTributado.
            r.setValorBCIcms((Double) h.get("VR_BC_ICMS"));
            r.setValorIcms((Double) h.get("VR_ICMS"));
            r.setValorPis((Double) h.get("VR_PIS"));
            r.setValorCofins((Double) h.get("VR_COFINS"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the products found on items of the period's model "02" notes; the left joins keep
     * products with no NCM or genre, leaving codNcm or codGenero null instead of dropping the
     * product. All seven columns come from the product, so DISTINCT leaves one row per product.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "     i.produto.identificador         as idProduto, "
                        + "    i.produto.nome                  as nomeProduto, "
                        + "    i.produto.unidadeMedida.sigla   as unidadeMedida, "
                        + "    i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                        + "    nc.codigo                       as codNcm, "
                        + "    g.codigo                        as codGenero, "
                        + "    i.produto.aliquotaIcms          as aliquotaIcms "
                        + "from NotaFiscalPropria n  "
                        + "inner join n.itensNotaPropria i "
                        + "left  join i.produto.ncm nc "
                        + "left  join i.produto.genero g "
                        + "where         n.modeloDocFiscal.codigo = :cod1     "
                        + "and n.dataEmissaoNota between :dataIn and :dataFim     "
                        + "and n.empresa = :empresa"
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
            // Runs one more query per product; the barcode may be null.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Each distinct pair of item unit and product unit yields the item's unit and, when the two
     * differ, the product's unit. DISTINCT works on the whole tuple, not on a single unit, and
     * nothing merges units afterwards, so rows (U1,U1) and (U1,U2) give U1, U1, U2.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "      i.unidadeMedida.identificador           as idUnidMedida, "
                        + "     i.unidadeMedida.sigla                   as sigla, "
                        + "     i.unidadeMedida.descricao               as descricao, "
                        + "     i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                        + "     i.produto.unidadeMedida.sigla           as siglaProd, "
                        + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                        + "from NotaFiscalPropria n "
                        + "inner join n.itensNotaPropria i "
                        + "where         n.modeloDocFiscal.codigo = :cod1 "
                        + "and n.dataEmissaoNota between :dataIn and :dataFim "
                        + "and n.empresa = :empresa"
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

            // the product's own unit is also reported when it differs from the item's unit
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals counts two null ids as equal and a single null as different, so the
            // comparison never throws on a missing id.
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
     * Returns the product's barcode whose usarComoCodPrincTrib flag is 1, or null when none is
     * flagged. setMaxResults(1) keeps uniqueResult from throwing when several codes are flagged;
     * with no ORDER BY, the database decides which one comes back.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", Short.valueOf("1"));
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
