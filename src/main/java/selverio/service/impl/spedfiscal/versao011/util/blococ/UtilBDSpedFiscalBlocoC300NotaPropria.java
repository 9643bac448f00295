/*
 * Builds the C300 part of a fiscal block for a company's own notes with model code "02" whose
 * emission date falls within a period, using HQL queries over NotaFiscalPropria and its items.
 * getBlocoC300NotasProprias is the only entry point: it first builds one RegC300 per note key, and
 * for each note runs further queries for its RegC310 rows and its RegC320 groups, each group in
 * turn loading its RegC321 item totals. Only when at least one C300 row exists does it also load
 * the period's products (Reg200, each with a barcode lookup) and units (Reg190). The class keeps
 * no fields; every method gets its session from CoreBdUtil and maps rows through alias-keyed maps.
 */
package selverio.service.impl.spedfiscal.versao011.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC300NotaPropria {

    /**
     * Products and units are attached only when C300 rows exist, so a period without matching
     * notes returns a BlocoC whose product and unit lists were never set. The C300 list itself
     * comes back as an empty list, not null, from the helper below.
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
     * Grouping by model, series, date and number gives one row per note key, and the sums add up
     * every NotaFiscalPropria sharing that key. The loop then runs two queries per row, plus one
     * per C320 group, so the query count grows with the number of notes.
     */
    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                + "     n.serie                             as serie, "
                + "     n.numeroNota                        as numeroNota, "
                + "     n.dataEmissaoNota                   as dataEmissao, "
                + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                + "     sum(n.valoresNfPropria.valorPis)    as valorPis, "
                + "     sum(n.valoresNfPropria.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n  "
                + "where       n.modeloDocFiscal.codigo=:cod1  "
                + "and n.dataEmissaoNota between :dataIn and :dataFim  "
                + "and n.empresa=:empresa "
                + "group by      "
                + "     n.modeloDocFiscal.codigo, "
                + "     n.serie, "
                + "     n.dataEmissaoNota, "
                + "     n.numeroNota");
        // The model code is bound as a string and compared with an equality, so the stored code
        // must match "02" exactly.
        q.setString("cod1", "02");
        // setDate binds the value as a date type, and "between" includes both ends, so notes
        // emitted on dataIn or on dataFim are both selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // With this transformer each result row becomes a map keyed by the HQL aliases, which is
        // why the loop reads fields by names such as "codModFiscal" and "valorTotal".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();
            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // Each grouped row stands for a single note number, so the same value is used as both
            // initial and final document number.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(this.getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            r.setRegistrosC320(this.getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one RegC310 per note that matches the C300 key and also has situation code "02"; for
     * other notes the list is empty. The coalesce in the query and the null-to-empty mapping of
     * the series parameter work together, so a note with a null series matches a C300 row whose
     * series is null, since both sides compare as "".
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.numeroNota as numeroNota "
                + "from NotaFiscalPropria n  "
                + "where          n.modeloDocFiscal.codigo=:cod1  "
                + "   and n.situacaoDocumento.codigo = :codSitDoc "
                + "   and n.dataEmissaoNota  = :data "
                + "   and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // Without this mapping a null series would be bound as null, and an equality against null
        // never matches, so notes without a series would get no C310 rows.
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
     * Joins the note to its fiscal book lines and groups them by incidence code, CFOP and ICMS
     * rate, so a note with lines at rates 12 and 18 under one CFOP yields two RegC320 rows. Each
     * group's summed taxed amount becomes its ICMS base, and the same note key plus the group's
     * keys are then passed down to load its items.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     lv.incidenciaIcms.codigo   as incidenciaIcms, "
                + "     lv.cfop.codigo             as cfop, "
                + "    lv.aliquotaIcms            as aliquotaIcms, "
                + "    sum(lv.valorTotal)         as valorTotal, "
                + "    sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms, "
                + "    sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv where        n.dataEmissaoNota        = :data"
                + "   and n.empresa                = :empresa"
                + "  and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie"
                + "  and n.modeloDocFiscal.codigo = :codModDocFiscal"
                + " group by      "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
                + "    lv.aliquotaIcms");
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
            // The series is passed as received, possibly null; the C321 query applies the same
            // coalesce and null-to-empty mapping, so both levels select the same note.
            r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the note's items that share the given CFOP, incidence and rate, grouped by product id
     * and item unit sigla, one RegC321 per product and unit pair. The rate condition is written
     * into the query text instead of always being a parameter, because an equality with a null
     * rate would match nothing.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp, String codCfop, String codIncidenciaIcms, Double aliquotaIcms) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     i.produto.identificador                      as ID_PRODUTO, "
                + "     i.unidadeMedida.sigla                        as SIGLA, "
                + "     sum(i.quantidadeTotal)                       as QTDE, "
                + "     sum(i.valorDesconto)                         as VR_DESCONTO, "
                + "     sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL, "
                + "     sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS, "
                + "     sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS, "
                + "     sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS, "
                + "     sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS "
                + "from ItemNotaFiscalPropria i where         "
                + "    i.notaFiscalPropria.dataEmissaoNota        = :data "
                + "     and i.notaFiscalPropria.empresa                = :empresa "
                + "    and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie "
                + "    and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1 "
                + "    and i.itemNotaLivroFiscal.cfop.codigo          = :cfop "
                + "    and i.incidenciaIcms.codigo                    = :codIncidenciaIcms  "
                + (aliquotaIcms == null ? "     and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "     and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
                + " group by     "
                + "    i.produto.identificador, "
                + "    i.unidadeMedida.sigla");

        // These bindings must stay in step with the text built above: the rate parameter exists
        // only in the non-null branch.
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        // An ordinary HQL equality never matches a null CFOP or incidence, so items with null
        // values in these fields are left out of every C321. A null rate is matched with "is null".
        q.setString("cfop", codCfop);
        q.setString("codIncidenciaIcms", codIncidenciaIcms);
        // Binding a named parameter that the query text does not contain makes Hibernate throw, so
        // the rate is bound only when the "= :aliquotaIcms" branch was used.
        if (aliquotaIcms != null) {
            q.setDouble("aliquotaIcms", aliquotaIcms);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The product code reported here is the product's numeric identifier, the same value
            // used as idProduto in the Reg200 list.
            r.setCodProduto((Long) h.get("ID_PRODUTO"));
            r.setUnidMedida((String) h.get("SIGLA"));
            r.setQuantidade((Double) h.get("QTDE"));
            r.setValorItem((Double) h.get("VR_TOTAL"));
            r.setValorDesconto((Double) h.get("VR_DESCONTO"));
            // The ICMS base is taken from the summed taxed amount of the item's fiscal book line,
            // matching how the C320 group fills its own base.
            r.setValorBCIcms((Double) h.get("VR_BC_ICMS"));
            r.setValorIcms((Double) h.get("VR_ICMS"));
            r.setValorPis((Double) h.get("VR_PIS"));
            r.setValorCofins((Double) h.get("VR_COFINS"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Lists each distinct product found on the period's notes with the same model, date and
     * company filters as the C300 query. The left joins keep products without NCM, genre or CEST,
     * giving null codes for those fields, while the inner join on items drops notes that have no
     * items. Distinct applies to the whole selected row, so a product appears once as long as its
     * attributes are the same.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "     i.produto.nome                  as nomeProduto, "
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                + "     nc.codigo                       as codNcm, "
                + "     g.codigo                        as codGenero, "
                + "     c.codigo                        as codCest, "
                + "     i.produto.aliquotaIcms          as aliquotaIcms "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " left  join i.produto.ncm nc "
                + " left  join i.produto.genero g "
                + " left  join i.produto.cest c "
                + " where "
                + "        n.modeloDocFiscal.codigo = :cod1 "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa = :empresa");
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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one extra query per product to fetch its main barcode, so this list costs one
            // query plus one per distinct product.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the units used on the period's note items together with each item product's own
     * unit. Distinct applies to the pair of units, and each row can add one or two Reg190 entries.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "     distinct     i.unidadeMedida.identificador           as idUnidMedida, "
                + "     i.unidadeMedida.sigla                   as sigla, "
                + "     i.unidadeMedida.descricao               as descricao, "
                + "     i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "     i.produto.unidadeMedida.sigla           as siglaProd, "
                + "     i.produto.unidadeMedida.descricao       as descricaoProd "
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + " where       "
                + "      n.modeloDocFiscal.codigo = :cod1 "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "      and n.empresa = :empresa");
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
            // The item unit id is kept in a local so it can be compared with the product unit id
            // below.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            // the product's own unit is also reported when it differs from the item unit
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // For example, an item sold in unit id 5 whose product's unit is id 3 adds both units,
            // while id 3 on both adds only one. Objects.equals treats two null ids as equal, so no
            // second entry is added in that case.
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
     * Returns the barcode of the given product whose usarComoCodPrincTrib flag equals 1, or null
     * when there is none. setMaxResults(1) keeps uniqueResult from throwing when several codes
     * carry the flag; with no ordering, which of them is returned is left to the database.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select   c.codigoBarras "
                + "from CodigoBarras c  "
                + "where c.usarComoCodPrincTrib=:sim and "
                + "      c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
