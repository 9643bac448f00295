/*
 * Builds the model-02 own-invoice part of SPED block C for one company and date range by running
 * Hibernate HQL queries and mapping each alias-keyed result row into register objects. The entry
 * method stores the utilizaCodAux flag, loads the C300 rows, and only when there are some also
 * loads the 0200 product list and the 0190 unit list. Each C300 row runs its own C310 and C320
 * queries, and each C320 row runs its own C321 query, so the number of queries grows with notes
 * times ICMS groups. The flag is read while products and C321 items are mapped, so it must be set
 * before those methods run.
 */
package selverio.service.impl.spedfiscal.versao016.util.blococ;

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

/**
 * The only state is the product-code flag, which each call to getBlocoC300NotasProprias overwrites
 * before any query reads it.
 */
public class UtilBDSpedFiscalBlocoC300NotaPropria {

    /**
     * When true, C321 and 0200 product codes use the product's auxiliary code instead of its
     * numeric identifier, as long as that code is non-empty; false until the entry method
     * overwrites it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Recupera os dados das notas fiscais próprias de modelo 02 para o bloco C300,
     * incluindo produtos e unidades de medida quando houver registros.
     *
     * @throws ExceptionDatabase
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Stored before any query runs because getRegistrosC321 and
        // getProdutosNotaPropriaBlocoC300 read this field rather than a parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));

        // 0200 and 0190 are only filled when the period has at least one C300 row; with none, the
        // block carries an empty C300 list and leaves products and units unset.
        if (b.getRegistrosC300() != null && !b.getRegistrosC300().isEmpty()) {
            b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Registro C300
     */
    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Grouping by model, series, date and number merges notes that share all four and sums
        // their values: two notes with series 1 and number 10 on the same day, totals 100.0 and
        // 50.0, become one row with valorTotal 150.0. Both date bounds are inclusive under
        // between.
        Query q = s.createQuery(
                " select \n"
                + "     n.modeloDocFiscal.codigo            as codModFiscal,\n"
                + "     n.serie                             as serie,\n"
                + "     n.numeroNota                        as numeroNota,\n"
                + "     n.dataEmissaoNota                   as dataEmissao,\n"
                + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal,\n"
                + "     sum(n.valoresNfPropria.valorPis)    as valorPis,\n"
                + "     sum(n.valoresNfPropria.valorCofins) as valorCofins"
                + " from NotaFiscalPropria n \n"
                + " where \n"
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
                + " group by \n"
                + "     n.modeloDocFiscal.codigo,\n"
                + "     n.serie,\n"
                + "     n.dataEmissaoNota, \n"
                + "     n.numeroNota");

        q.setString("cod1", "02"); // modelo de documento fiscal 02
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each result row comes back as a map keyed by the select aliases, which is why the loop
        // reads values such as h.get("serie"); the other queries here map their rows the same way.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegC300 r = new RegC300();

            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // Each grouped row stands for one note number, so the initial and final document
            // numbers are the same.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));

            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            // Uses date, series, number and company, so two series sharing a number on the same day
            // keep separate C320 sets.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Registro C310
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Returns the note number only when the note's situation code equals the bound value, so a
        // C300 row whose note has any other situation gets an empty C310 list.
        Query q = s.createQuery(
                "select      n.numeroNota as numeroNota"
                + " from NotaFiscalPropria n "
                + " where          n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc "
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // A null series is bound as an empty string while the query wraps the stored series in
        // coalesce, so a note saved without a series still matches its own C300 row; the C320 and
        // C321 lookups use the same pairing.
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
     * Registro C320
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the note's fiscal-book lines per ICMS incidence code, CFOP and rate; a note with
        // lines under one CFOP at rates 12.0 and 18.0 yields two C320 rows, and lines with no rate
        // form their own group.
        Query q = s.createQuery(
                "select \n"
                + "     lv.incidenciaIcms.codigo   as incidenciaIcms,  \n"
                + "     lv.cfop.codigo             as cfop,\n"
                + "     lv.aliquotaIcms            as aliquotaIcms,\n"
                + "     sum(lv.valorTotal)         as valorTotal,\n"
                + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, \n"
                + "     sum(lv.valorIcms)          as valorIcms,\n"
                + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms\n"
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv where \n"
                + "       n.dataEmissaoNota        = :data \n"
                + "  and n.empresa                = :empresa \n"
                + "  and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie \n"
                + "  and n.modeloDocFiscal.codigo = :codModDocFiscal \n"
                + " group by \n"
                + "     lv.incidenciaIcms.codigo, \n"
                + "     lv.cfop.codigo,\n"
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

            r.setCodIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            // Passes this group's CFOP, incidence and rate so the C321 items are summed under the
            // same key as their C320 parent; the note keys come from the method's parameters, not
            // from the row.
            r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Registro C321
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp, String codCfop, String codIncidenciaIcms, Double aliquotaIcms) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Items are summed per product identifier, auxiliary code and unit sigla, so one product
        // sold in two units on the same note and group yields two C321 rows.
        Query q = s.createQuery(
                "select \n"
                + "     i.produto.identificador                      as ID_PRODUTO,\n"
                + "     i.produto.codigoAuxiliar                      as COD_AUX,\n"
                + "     i.unidadeMedida.sigla                        as SIGLA,\n"
                + "     sum(i.quantidadeTotal)                       as QTDE,\n"
                + "     sum(i.valorDesconto)                         as VR_DESCONTO,\n"
                + "     sum(i.itemNotaLivroFiscal.valorTotal)        as VR_TOTAL,\n"
                + "     sum(i.itemNotaLivroFiscal.vrPis)             as VR_PIS,\n"
                + "     sum(i.itemNotaLivroFiscal.vrCofins)          as VR_COFINS,\n"
                + "     sum(i.itemNotaLivroFiscal.vrIcms)            as VR_ICMS,\n"
                + "     sum(i.itemNotaLivroFiscal.vrIcmsTributado)   as VR_BC_ICMS"
                + " from ItemNotaFiscalPropria i where \n"
                + "         i.notaFiscalPropria.dataEmissaoNota        = :data  \n"
                + "     and i.notaFiscalPropria.empresa                = :empresa\n"
                + "     and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie\n"
                + "     and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1\n"
                + "     and i.itemNotaLivroFiscal.cfop.codigo          = :cfop \n"
                + "     and i.incidenciaIcms.codigo                    = :codIncidenciaIcms  \n"
                + (aliquotaIcms == null ? "     and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "     and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
                + " group by \n"
                + "    i.produto.identificador, \n"
                + "    i.produto.codigoAuxiliar,\n"                
                + "    i.unidadeMedida.sigla");
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        q.setString("cfop", codCfop);
        q.setString("codIncidenciaIcms", codIncidenciaIcms);
        // setDouble takes a primitive, so it is only bound when the C320 row has a rate; a null
        // rate is matched with "is null" instead.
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
            
            // The identifier is the default code and is replaced only with the flag on and a
            // non-empty auxiliary code: id 57 with auxiliary code "A-1" gives "A-1", with "" or
            // null it stays "57". getProdutosNotaPropriaBlocoC300 applies the same rule, so C321
            // codes match their 0200 entries.
            r.setCodProduto(idProduto.toString());
            
            String codAux = (String) h.get("COD_AUX");
            
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setCodProduto(codAux);
            }
            r.setUnidMedida( (String) h.get("SIGLA"));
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
     * Registro 0200
     *
     * @throws ExceptionDatabase
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct rows cover every product on any model-02 note of the period, independent of how
        // C300 grouped the notes; the left joins keep products that have no NCM, genre or CEST,
        // which then get null codes, while notes without items add nothing.
        Query q = s.createQuery(
                "select distinct \n"
                + "     i.produto.identificador         as idProduto,\n"
                + "     i.produto.codigoAuxiliar        as codAux,\n"
                + "     i.produto.nome                  as nomeProduto,\n"
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida,\n"
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped,\n"
                + "     nc.codigo                       as codNcm,\n"
                + "     g.codigo                        as codGenero,\n"
                + "     c.codigo                        as codCest,\n"
                + "     i.produto.aliquotaIcms          as aliquotaIcms\n"
                + " from NotaFiscalPropria n  inner join n.itensNotaPropria i left  join i.produto.ncm nc left  join i.produto.genero g left  join i.produto.cest c where \n"
                + "         n.modeloDocFiscal.codigo = :cod1 \n"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim  \n"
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

            // The numeric identifier is kept apart from the exported code because the barcode
            // lookup below needs it even when the auxiliary code replaced the code.
            r.setIdentificador(idProduto);
            
            String codAux = (String) h.get("codAux");
            
            if (this.utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one more query for each product row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Registro 0190
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each distinct row pairs the unit used on the item with the product's own registered
        // unit, so both kinds of unit can be declared in 0190.
        Query q = s.createQuery(
                "select distinct\n"
                + "    i.unidadeMedida.identificador           as idUnidMedida, \n"
                + "    i.unidadeMedida.sigla                   as sigla, \n"
                + "    i.unidadeMedida.descricao               as descricao, \n"
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, \n"
                + "    i.produto.unidadeMedida.sigla           as siglaProd, \n"
                + "    i.produto.unidadeMedida.descricao       as descricaoProd \n"
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i where \n"
                + "        n.modeloDocFiscal.codigo = :cod1 \n"
                + "    and n.dataEmissaoNota between :dataIn and :dataFim  \n"
                + "    and n.empresa = :empresa");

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

            // The item unit is always added, and the list is not de-duplicated across rows: rows
            // with item unit 1 and product unit 2, and item unit 1 and product unit 3, yield units
            // 1, 2, 1, 3.
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // a unidade do produto só é incluída quando difere da unidade do item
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

    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Looks for the barcode flagged as the principal tax code, with the flag stored as the
        // short value 1.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting the query to one row keeps uniqueResult from throwing when several barcodes
        // carry the flag; the query sets no order, so which one returns is not fixed, and null is
        // returned when none matches.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
