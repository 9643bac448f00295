/*
 * Reads one company's own notes with model code "02" for a date range through Hibernate HQL and
 * turns them into nested C300 records, each with C310 and C320 children and, under each C320, C321
 * item rows, plus a product list (Reg200) and a unit list (Reg190) for the same notes. The public
 * entry method stores the auxiliary-code flag in a field and then drives every query. The C321 and
 * Reg200 builders read that field later, so the entry method has to run first. Each query takes
 * its session from the CoreBdUtil singleton and reads its rows as alias-keyed maps.
 */
package selverio.service.impl.spedfiscal.versao020.util.blococ;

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
     * Holds the flag from the most recent entry call. The C321 and Reg200 mappings read it to
     * decide whether a non-empty auxiliary code replaces the numeric product id as the product
     * code.
     */
    Boolean utilizaCodAux = false;

    /**
     * Builds the C300 list first and runs the product and unit queries only when that list has at
     * least one row. For a period with no model 02 notes, the BlocoC comes back with an empty C300
     * list, and its product and unit lists are never set here.
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Must be assigned before any query runs, because the C321 and Reg200 mappings further
        // down the call chain read this field and not a parameter.
        this.utilizaCodAux = utilizaCodAux;
        //Notas Fiscais Proprias----------------------

        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        // The C300 builder always returns an ArrayList, so the isEmpty check is the test that
        // decides whether products and units are fetched.
        if (b.getRegistrosC300() != null && !b.getRegistrosC300().isEmpty()) {
            b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Groups by model, series, emission date and number, and sums total, PIS and COFINS. Each C300
     * therefore stands for one note number on one date: two rows with series "1", number 15 and
     * the same date, with totals 100 and 50, give one C300 with valorTotal 150.
     */
    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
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
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + "group by "
                + "     n.modeloDocFiscal.codigo, "
                + "     n.serie, "
                + "     n.dataEmissaoNota, "
                + "     n.numeroNota");
        // This query binds model "02", and so do the C310, C320, C321, product and unit queries
        // below. That keeps the C300 rows and the product and unit lists drawn from the same set
        // of notes.
        q.setString("cod1", "02");
        // setDate binds only the date part, and HQL between includes both ends, so notes on dataIn
        // and on dataFim are both read.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row comes back as a map keyed by the select aliases, so the keys in the h.get calls
        // below must match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();
            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // Initial and final number are both set to the same grouped number, since every group
            // holds one note number.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // C310 is looked up by emission date, series and number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            // Uses the same date, series and number key as C310, so the C320 breakdown covers only
            // this note's book entries.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one C310 per row of the note whose situation code is also "02", which yields an
     * empty list when the note has any other situation. The key is the same date, number, series
     * and company that the parent C300 came from.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.numeroNota as numeroNota "
                + "from NotaFiscalPropria n "
                + " where "
                + "         n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc "
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // A null series is bound as an empty string so it matches coalesce(n.serie, ''), which
        // turns a stored null into an empty string as well. A note without a series can still be
        // found this way.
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
     * Joins the note's livrosFiscais and groups them by ICMS incidence, CFOP and rate, summing
     * totals and ICMS values. Example: book lines (CFOP A, rate 18, total 10), (A, 18, 20) and (A,
     * 12, 5) give two C320 rows, with totals 30 and 5.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     lv.incidenciaIcms.codigo   as incidenciaIcms, "
                + "     lv.cfop.codigo             as cfop, "
                + "     lv.aliquotaIcms            as aliquotaIcms, "
                + "     sum(lv.valorTotal)         as valorTotal, "
                + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms, "
                + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv where "
                + "        n.dataEmissaoNota        = :data "
                + "  and n.empresa                = :empresa "
                + "  and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie "
                + "  and n.modeloDocFiscal.codigo = :codModDocFiscal  "
                + "group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
                + "     lv.aliquotaIcms");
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
            // The base field gets the summed valorIcmsTributado from the book entries.
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            // Passes this group's CFOP, incidence and rate on to C321 so that its items fall into
            // exactly this C320 group. The series passed is the raw value, and C321 normalizes
            // null again itself.
            r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the note's items that match one C320 group, grouped by product id, auxiliary code and
     * the item's own unit sigla, which is not the product's unit. A product sold in two units
     * therefore gives two C321 rows.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, String serie, Integer numerNota, Empresa emp, String codCfop, String codIncidenciaIcms, Double aliquotaIcms) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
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
                + "from ItemNotaFiscalPropria i where "
                + "         i.notaFiscalPropria.dataEmissaoNota        = :data "
                + "     and i.notaFiscalPropria.empresa                = :empresa "
                + "     and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie "
                + "     and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1 "
                + "     and i.itemNotaLivroFiscal.cfop.codigo          = :cfop "
                + "     and i.incidenciaIcms.codigo                    = :codIncidenciaIcms "
                + (aliquotaIcms == null ? "     and i.itemNotaLivroFiscal.aliquotaIcms         is null " : "     and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
                + " group by "
                + "    i.produto.identificador, "
                + "    i.produto.codigoAuxiliar, "
                + "    i.unidadeMedida.sigla");
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        q.setString("cfop", codCfop);
        q.setString("codIncidenciaIcms", codIncidenciaIcms);
        if (aliquotaIcms != null) {
            q.setDouble("aliquotaIcms", aliquotaIcms);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            // The default product code is the numeric id as text, for example 42 becomes "42".
            r.setCodProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            //se deve utilizar o codigo auxiliar ao inves do identificador/id.
            if (utilizaCodAux && codAux!= null && !codAux.isEmpty()) {
                r.setCodProduto(codAux);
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
     * Lists each distinct product found on items of the period's model 02 notes. The left joins
     * keep products that have no NCM, genre or CEST, with those codes left null. Each product then
     * triggers one more query for its bar code.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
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
                + "     and n.empresa = :empresa");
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
            // Starts with the id as text, and the identifier stays numeric because the bar code
            // lookup below uses it.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            //se deve utilizar o codigo auxiliar ao inves do identificador/id.
            if(utilizaCodAux && codAux != null && !codAux.isEmpty()){
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one query per product. The result stays null when the product has no flagged
            // bar code.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads the distinct pairs of the item's unit and the product's default unit. Each row adds
     * the item unit and, when the ids differ, also the product unit. Example: a row with item unit
     * CX and product unit UN adds CX and then UN.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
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

            // The item unit id is kept aside so it can be compared with the product unit id below.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            //Forçando a adicionar a unidade do produto caso seja diferente dessa unidade do restante
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal and a null against a non-null id as
            // different, so neither case throws.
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
     * Returns the product's bar code flagged as the main tax code, or null when none is flagged.
     * setMaxResults(1) stops uniqueResult from failing when more than one is flagged, and then
     * returns one of them.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        // The flag column is compared as a short, so it is bound as (short) 1 and not as an int or
        // a boolean.
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
