/*
 * Builds the C300-family records, plus their product and unit lists, for the notes a company
 * issued in a date range with model code "02", reading them with HQL through the Hibernate session
 * from CoreBdUtil. The public entry point first loads one C300 summary per note. Each C300 pulls
 * its C310 and C320 children, and each C320 pulls its C321 item lines, all matched by the note's
 * emission date, series, number and company. Product (Reg200) and unit (Reg190) lists are queried
 * only when at least one C300 exists. Every query maps alias-keyed row maps into the register
 * objects.
 */
package selverio.service.impl.spedfiscal.versao009.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The class has no fields and keeps no state between calls. Each method asks CoreBdUtil for the
 * session itself and never closes it or opens a transaction.
 */
public class UtilBDSpedFiscalBlocoC300NotaPropria {

    /**
     * The C300 list is never null, because its loader always returns an ArrayList, which may be
     * empty. When it is empty, products and units stay unset on the returned BlocoC.
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        // The guard skips two period-wide queries when the period has no notes, since the product
        // and unit lists only support the C300 records.
        if (b.getRegistrosC300() != null && !b.getRegistrosC300().isEmpty()) {
            b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }
        return b;
    }

    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Grouping by model, series, date and number merges any notes that share all four keys
        // into one row with summed totals. A null series forms its own group.
        Query q = s.createQuery(" "
                + "select "
                + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                + "     n.serie                             as serie, "
                + "     n.numeroNota                        as numeroNota, "
                + "     n.dataEmissaoNota                   as dataEmissao, "
                + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                + "     sum(n.valoresNfPropria.valorPis)    as valorPis, "
                + "     sum(n.valoresNfPropria.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n "
                + " where "
                + "      n.modeloDocFiscal.codigo=:cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + "group by "
                + "     n.modeloDocFiscal.codigo, "
                + "     n.serie, "
                + "     n.dataEmissaoNota, "
                + "      n.numeroNota"
        );
        // The model code "02" is fixed here and in every other query of the class. Changing it in
        // one place only would make parents and children select different notes.
        q.setString("cod1", "02");
        // setDate binds an SQL date, so the time part of both arguments is dropped and between
        // includes the whole first and last day.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The transformer turns each row into a map keyed by the select aliases, which the loop
        // below reads by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();
            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // Start and end number both take the same note, so each C300 spans a single number.
            // For example, note 150 gives the range 150..150.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            // The C320 lookup uses the same three keys as C310, so the totals broken down there
            // belong to this note only.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one RegC310 per matching note, holding the same number that was passed in. The list
     * is empty when the note's situation code is not "02".
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The column is wrapped in coalesce and a null series is turned into "" below. Together
        // these let a note without a series match a call with a null series, which plain equality
        // never would.
        Query q = s.createQuery("select "
                + "     n.numeroNota as numeroNota "
                + "from NotaFiscalPropria n "
                + " where "
                + "         n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc"
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa");
        q.setString("cod1", "02");
        // This situation filter is separate from cod1, although both take the value "02".
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        // setInteger takes a primitive int, so a null numeroNota fails with a NullPointerException
        // on unboxing before the query runs.
        q.setInteger("numeroNota", numeroNota);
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
     * Sums the note's livrosFiscais rows per combination of ICMS incidence, CFOP and ICMS rate.
     * There is no situation filter, so a note gets C320 records whatever its status.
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
                + "from NotaFiscalPropria n inner join n.livrosFiscais lv "
                + "where "
                + "       n.dataEmissaoNota        = :data "
                + "  and n.empresa                = :empresa "
                + "  and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie "
                + "  and n.modeloDocFiscal.codigo = :codModDocFiscal "
                + "group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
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
            // The summed taxed ICMS value is what is stored as the ICMS base of the record.
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            // The child query gets the same note keys plus this group's CFOP, incidence and rate,
            // so the items land under their own C320 group. This runs once per group, so a note
            // with three groups issues three more queries.
            r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the note's items per product id and unit sigla. CFOP and rate are read through
     * itemNotaLivroFiscal, while incidence comes from the item itself.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp, String codCfop, String codIncidenciaIcms, Double aliquotaIcms) {
        Session s = CoreBdUtil.getInstance().getSession();
        // A null rate switches the clause to "is null", because "= null" matches no row in SQL.
        // For example, a rate of 18.0 is bound as a parameter, while a null rate uses the is-null
        // test.
        Query q = s.createQuery("select "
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
                + "where "
                + "        i.notaFiscalPropria.dataEmissaoNota        = :data "
                + "     and i.notaFiscalPropria.empresa                = :empresa "
                + "     and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie "
                + "     and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1 "
                + "     and i.itemNotaLivroFiscal.cfop.codigo          = :cfop "
                + "     and i.incidenciaIcms.codigo                    = :codIncidenciaIcms "
                + (aliquotaIcms == null ? "     and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "     and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
                + " group by "
                + "     i.produto.identificador, "
                + "     i.unidadeMedida.sigla");
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        q.setString("cfop", codCfop);
        q.setString("codIncidenciaIcms", codIncidenciaIcms);
        // The rate is bound only when the query text declares it, since Hibernate rejects a named
        // parameter that the query does not contain.
        if (aliquotaIcms != null) {
            q.setDouble("aliquotaIcms", aliquotaIcms);
        }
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
            r.setValorBCIcms((Double) h.get("VR_BC_ICMS"));
            r.setValorIcms((Double) h.get("VR_ICMS"));
            r.setValorPis((Double) h.get("VR_PIS"));
            r.setValorCofins((Double) h.get("VR_COFINS"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Distinct applies to all seven selected columns, giving one Reg200 per distinct combination.
     * The left joins keep products that have no NCM or genre, leaving those codes null.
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
                + "     i.produto.aliquotaIcms          as aliquotaIcms "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "where "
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
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // This issues one more query per product row and stores null when no barcode is
            // flagged.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct applies to the pair of item unit and product unit, so the same unit can come
        // from several rows.
        Query q = s.createQuery("select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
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
            Reg190 r = new Reg190();
            Long idUnidMedItens =(Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // the product's own unit is added too when it differs from the item's unit
            Long idUnidMedProd=(Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal and avoids a null dereference. The list
            // is not deduplicated: rows (UN, CX) and (CX, CX) yield UN, CX, CX.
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
     * Returns the product's barcode whose usarComoCodPrincTrib flag is 1, or null when none has
     * it.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        // setLong takes a primitive long, so a null idProduto fails with a NullPointerException
        // when unboxed.
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // The row limit makes uniqueResult return one row instead of throwing when several
        // barcodes carry the flag. Without an order by, which of them is returned is not defined.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
