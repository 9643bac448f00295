/*
 * Builds a BlocoC holding C300 registers from the company's own notes with document model code
 * "02" issued between two dates. It also builds the product (Reg200) and unit (Reg190) lists those
 * notes use. getBlocoC300NotasProprias is the entry point: it stores the product-code flag in a
 * field and loads one RegC300 per note, and only when at least one exists does it load products
 * and units for the same period. Each RegC300 fires per-note HQL queries for its C310 and C320
 * children, and each C320 group fires a C321 query narrowed by that group's CFOP, incidence code
 * and rate, so query count grows with notes times groups. Every query takes its session from
 * CoreBdUtil without closing it and maps alias-keyed row maps into register objects.
 */
package selverio.service.impl.spedfiscal.versao019.util.blococ;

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
     * Per-call state shared by the whole query tree: set by getBlocoC300NotasProprias and read
     * while mapping C321 rows and Reg200 rows, so two overlapping calls on one instance with
     * different flags would see each other's value.
     */
    Boolean utilizaCodAux = false;

    public UtilBDSpedFiscalBlocoC300NotaPropria() {
    }

    /**
     * Both dates are inclusive bounds on the note emission date. When no note matches, the
     * returned block has an empty C300 list and its products and units are never set.
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Must be assigned before any query runs, because the C321 and Reg200 mappers reading it
        // are called from inside the loads below; it is auto-unboxed there, so a null flag fails
        // once a row is mapped.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        //So buscar dados se existir nota
        if (b.getRegistrosC300() != null && !b.getRegistrosC300().isEmpty()) {
            b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Returns one RegC300 per distinct combination of model, series, emission date and note
     * number, each already carrying its C310 and C320 children.
     */
    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Because numeroNota is in the group by, the sums only add up records sharing model,
        // series, date and number; two such records with totals 100.0 and 50.0 give one row with
        // valorTotal 150.0.
        Query q = s.createQuery(
                " select "
                + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                + "     n.serie                             as serie, "
                + "     n.numeroNota                        as numeroNota, "
                + "     n.dataEmissaoNota                   as dataEmissao, "
                + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                + "     sum(n.valoresNfPropria.valorPis)    as valorPis, "
                + "     sum(n.valoresNfPropria.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n  "
                + "where "
                + "       n.modeloDocFiscal.codigo=:cod1  "
                + "and n.dataEmissaoNota between :dataIn and :dataFim  "
                + "and n.empresa=:empresa "
                + "group by "
                + "     n.modeloDocFiscal.codigo,"
                + "     n.serie,"
                + "     n.dataEmissaoNota, "
                + "     n.numeroNota"
        );
        // The same literal model code is bound in every query of this class, so C300 rows, their
        // children, products and units all come from the same set of notes.
        q.setString("cod1", "02");
        // setDate binds a date-only value, and between includes both ends, so notes issued on
        // dataIn or dataFim are included.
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
            // Initial and final number are both the single note number, so every C300 here
            // describes a range of exactly one note.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // These casts assume the mapped property types (Double sums, Integer number, String
            // codes); a different mapping would throw ClassCastException here.
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            // Uses the same date, series and number keys as the C310 lookup, so the C320 groups
            // belong to this one note.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns zero or more RegC310, one per matching note, each carrying only the cancelled
     * number; most rows give an empty list.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Series is compared through coalesce on both sides because a plain equality never matches
        // a null column; a note without series is found by binding "".
        Query q = s.createQuery(
                "select "
                + "     n.numeroNota as numeroNota "
                + "from "
                + " NotaFiscalPropria n  "
                + " where  "
                + "         n.modeloDocFiscal.codigo=:cod1  "
                + "    and n.situacaoDocumento.codigo = :codSitDoc "
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa"
        );
        q.setString("cod1", "02");
        // Besides the model filter, only notes whose situation code is this literal are reported.
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // A null series becomes "", matching the coalesce in the query; the same normalization is
        // repeated in the C320 and C321 lookups.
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
     * Returns one RegC320 per distinct ICMS incidence code, CFOP and rate among the note's fiscal
     * book lines, with value, base, ICMS and non-taxed amounts summed per group; unlike the C310
     * lookup, no situation code filter is applied.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Example: book lines (incidence "00", CFOP "5102", rate 18.0) worth 30.0 and 70.0 plus
        // one line with rate 12.0 give two groups, the first with valorTotal 100.0.
        Query q = s.createQuery(
                "select "
                + "     lv.incidenciaIcms.codigo   as incidenciaIcms, "
                + "     lv.cfop.codigo             as cfop, "
                + "     lv.aliquotaIcms            as aliquotaIcms, "
                + "     sum(lv.valorTotal)         as valorTotal, "
                + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms, "
                + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv "
                + "where "
                + "       n.dataEmissaoNota        = :data  "
                + "   and n.empresa                = :empresa  "
                + "   and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie  "
                + "   and n.modeloDocFiscal.codigo = :codModDocFiscal "
                + "group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
                + "     lv.aliquotaIcms"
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
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            // The group's own keys are passed down, so each C321 list holds only items of this
            // note that fall in this CFOP, incidence and rate; the raw series (possibly null) is
            // passed and normalized again there.
            r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one RegC321 per product id, auxiliary code and item unit among the note's items that
     * match the given CFOP, incidence code and rate, with quantities and values summed.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp, String codCfop, String codIncidenciaIcms, Double aliquotaIcms) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The rate condition is built into the query text: with a null rate it uses "is null",
        // since "= null" would never match, and the aliquotaIcms parameter then does not exist in
        // the query.
        Query q = s.createQuery(
                "select "
                + "     i.produto.identificador                      as ID_PRODUTO, "
                + "     i.produto.codigoAuxiliar                      as COD_AUX, "
                + "     i.unidadeMedida.sigla                        as SIGLA, "
                + "     sum(i.quantidadeTotal)                       as QTDE, "
                + "     sum(i.valorDesconto)                         as VR_DESCONTO, "
                + "     sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL, "
                + "     sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS, "
                + "     sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS, "
                + "     sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS, "
                + "     sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS "
                + "from ItemNotaFiscalPropria i "
                + "where "
                + "         i.notaFiscalPropria.dataEmissaoNota        = :data  "
                + "    and i.notaFiscalPropria.empresa                = :empresa "
                + "    and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie "
                + "    and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1 "
                + "    and i.itemNotaLivroFiscal.cfop.codigo          = :cfop "
                + "    and i.incidenciaIcms.codigo                    = :codIncidenciaIcms  "
                + (aliquotaIcms == null ? "    and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "    and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
                + " group by "
                + "    i.produto.identificador, "
                + "    i.produto.codigoAuxiliar, "
                + "    i.unidadeMedida.sigla"
        );
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        q.setString("cfop", codCfop);
        q.setString("codIncidenciaIcms", codIncidenciaIcms);
        // Binds the rate only when the query text contains the parameter; binding it in the null
        // case would fail because the name is absent.
        if (aliquotaIcms != null) {
            q.setDouble("aliquotaIcms", aliquotaIcms);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The product code defaults to the numeric id; with the flag on, a non-empty auxiliary
            // code replaces it, e.g. id 1234 with code "A-7" gives "A-7", while code null or ""
            // keeps "1234". Reg200 applies the same rule, so codes match between C321 and the
            // product list.
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setCodProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null) {
                    if (!codAux.isEmpty()) {
                        r.setCodProduto(codAux);
                    }
                }
            }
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
     * Returns one Reg200 per distinct product row found on the period's model "02" note items,
     * whether or not any C300 group uses them; each also gets its main barcode through a separate
     * query.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();

        // The left joins keep products that have no NCM, genre or CEST, with those codes then
        // null; distinct collapses repeats when a product appears on several items or notes.
        Query q = s.createQuery(
                "select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "     i.produto.codigoAuxiliar        as codAux, "
                + "     i.produto.nome                  as nomeProduto, "
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                + "     nc.codigo                       as codNcm, "
                + "     g.codigo                        as codGenero, "
                + "     c.codigo                        as codCest, "
                + "     i.produto.aliquotaIcms          as aliquotaIcms "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "left  join i.produto.cest c "
                + "where "
                + "         n.modeloDocFiscal.codigo = :cod1 "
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

            Long idProduto = (Long) h.get("idProduto");
            // The exported code follows the same id-or-auxiliary-code rule as C321, while
            // identificador keeps the numeric id for the barcode lookup below, which needs the
            // real id even when the auxiliary code is used.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if (codAux != null) {
                    if (!codAux.isEmpty()) {
                        r.setIdCodAuxProduto(codAux);
                    }
                }
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One query per product, so large product lists cost one extra round trip each.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns the units used by the period's note items together with each item's product base
     * unit, as Reg190 entries.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Each distinct row pairs the item's unit with the product's own unit, since an item may
        // be sold in a unit other than the product's.
        Query q = s.createQuery(
                "select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + "where "
                + "        n.modeloDocFiscal.codigo = :cod1 "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa = :empresa"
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

            // The item unit is always added for every row.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // The product unit is added only when its id differs, with Objects.equals handling
            // null ids. Entries are not deduplicated across rows: pairs (UN, UN) and (CX, UN)
            // yield UN, CX, UN.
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
     * Returns the barcode flagged with the short value 1 as the main one for the product, or null
     * when none is flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from throwing when several barcodes are flagged;
        // with no order by, which of them is returned is not fixed.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
