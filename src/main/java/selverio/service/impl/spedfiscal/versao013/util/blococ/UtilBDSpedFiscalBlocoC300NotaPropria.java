/*
 * Builds the C300 part of a BlocoC from a company's own notes with model code "02" in a date
 * range, together with the product (Reg200) and unit (Reg190) lists those notes use.
 * getNotasFiscaisPropriasBlocoC300 turns each note into a RegC300 and attaches RegC310 rows from
 * getRegistrosC310 and RegC320 groups from getRegistrosC320. getRegistrosC320 in turn runs
 * getRegistrosC321 once per group. Products and units are queried over the whole period only when
 * at least one RegC300 exists, and every product triggers a bar-code lookup. The nested queries
 * find the note again by date, number, series (null read as empty) and company, so those values
 * must be passed down unchanged.
 */
package selverio.service.impl.spedfiscal.versao013.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC321;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields: all data passes through arguments and return values, and each method fetches its
 * session from CoreBdUtil.
 */
public class UtilBDSpedFiscalBlocoC300NotaPropria {

    /**
     * retorna o BLOCO C300 Notas proprias
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @return
     * @throws ExceptionDatabase
     */
    public BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        // Products and units are loaded only when C300 records exist, so an empty period issues
        // none of the period-wide item queries and leaves those lists as a new BlocoC has them.
        BlocoC b = new BlocoC();

        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        if ((b.getRegistrosC300() != null) && (!b.getRegistrosC300().isEmpty())) {
            b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        }

        return b;
    }

    /**
     * retorna as notas fiscais próprias
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @return
     */
    private List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Rows that share model, series, emission date and number are collapsed into one, with
        // total, PIS and COFINS summed. For example, two rows for note 15, series 1, on the same
        // day with totals 30.0 and 20.0 yield one row with 50.0. No situation code is checked
        // here, so notes in every situation are included.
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
                + "      n.numeroNota");

        // The nested queries bind model "02" on their own, so all of them must agree with this
        // value for the C310, C320 and C321 lookups to find the note.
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
            // Initial and final numbers are set to the same value, so each C300 covers a single
            // note number rather than a range.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));

            //Adds RegC310 register
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            //Adds RegC320
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getSerie(), r.getNumDocInicial(), emp));
            toRet.add(r);

        }

        return toRet;

    }

    /**
     * pega as notas fiscais canceladas
     *
     * @param dataEmissao
     * @param emp
     * @return
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {

        // Each C300 triggers its own C310 and C320 queries, so the number of queries grows with
        // the number of notes.
        Session s = CoreBdUtil.getInstance().getSession();
        // Matches the same note as its C300, but only when its situation code is "02". Each
        // matching row becomes one RegC310 holding that note number, so the list is empty for
        // notes in any other situation.
        Query q = s.createQuery(""
                + "select "
                + "     n.numeroNota as numeroNota "
                + "from NotaFiscalPropria n "
                + " where  "
                + "        n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc "
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.numeroNota = :numeroNota and coalesce(n.serie, '') = :serie and n.empresa=:empresa");

        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        // A null series is bound as the empty string and compared with coalesce(n.serie, ''),
        // because null = null is not true in SQL. Without this, a note that has no series would
        // never match.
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
     * retorna os totais dos livros fiscais da nota agrupados por incidência, CFOP e alíquota de ICMS
     *
     * @param dataEmissao
     * @param numeroNota
     * @param emp
     * @return
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, String serie, Integer numeroNota, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the note's fiscal book values per incidência code, CFOP and ICMS rate. For example,
        // books with CFOP 5102, incidência 00 and rate 18.0 worth 40.0 and 60.0 become one RegC320
        // with valorTotal 100.0 and a RegC321 list of its own.
        Query q = s.createQuery(""
                + "select "

                + "     lv.incidenciaIcms.codigo   as incidenciaIcms, "
                + "     lv.cfop.codigo             as cfop, "
                + "     lv.aliquotaIcms            as aliquotaIcms, "
                + "     sum(lv.valorTotal)         as valorTotal, "
                + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms, "
                + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv "
                + "where "
                + "       n.dataEmissaoNota        = :data "
                + "   and n.empresa                = :empresa "
                + "   and n.numeroNota             = :numeroNota and coalesce(n.serie, '') = :serie "
                + "   and n.modeloDocFiscal.codigo = :codModDocFiscal "
                + "group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
                + "     lv.aliquotaIcms");

        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numeroNota", numeroNota);
        // The null series is handled the same way as in getRegistrosC310, so both queries find the
        // same note.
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
            // The group's CFOP, incidência and rate are passed on so the C321 items are limited to
            // this group; a group with a null rate passes null.
            r.setRegistrosC321(getRegistrosC321(dataEmissao, serie, numeroNota, emp, r.getCfop(), r.getCodIncidenciaIcms(), r.getAliquotaIcms()));

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * retorna os itens da nota agrupados por produto e unidade de medida
     *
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
        // Sums the items of one note and one group per product and unit of measure. The rate
        // condition is written into the query text because a comparison with null never matches,
        // so a group without a rate needs "is null" instead of a bound value.
        Query q = s.createQuery(""
                + "select "
                + "     i.produto.identificador                      as ID_PRODUTO, "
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
                + "      i.notaFiscalPropria.dataEmissaoNota        = :data "
                + " and i.notaFiscalPropria.empresa                = :empresa "
                + " and i.notaFiscalPropria.numeroNota             = :numero and coalesce(i.notaFiscalPropria.serie, '') = :serie "
                + " and i.notaFiscalPropria.modeloDocFiscal.codigo = :cod1 "
                + " and i.itemNotaLivroFiscal.cfop.codigo          = :cfop "
                + " and i.incidenciaIcms.codigo                    = :codIncidenciaIcms "
                + (aliquotaIcms == null ? " and i.itemNotaLivroFiscal.aliquotaIcms         is null " : " and i.itemNotaLivroFiscal.aliquotaIcms         = :aliquotaIcms ")
                + "group by "
                + "    i.produto.identificador, "
                + "    i.unidadeMedida.sigla");

        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numero", numerNota);
        q.setString("serie", serie == null ? "" : serie);
        q.setString("cod1", "02");
        q.setString("cfop", codCfop);
        q.setString("codIncidenciaIcms", codIncidenciaIcms);
        // setDouble takes a primitive, so it is only bound when the group has a rate.
        if (aliquotaIcms != null) {
            q.setDouble("aliquotaIcms", aliquotaIcms);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {

            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The product is referenced by its numeric identificador, the same value that
            // idProduto holds in the Reg200 list.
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
     * retorna os produtos de notas proprias
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @return
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();

        // distinct removes repeated rows for the same product, and the left joins keep products
        // that lack NCM, genero or CEST, giving those codes as null. The unit selected is the
        // product's own unit, not the item's, and the query does not filter by situation code.
        Query q = s.createQuery(""
                + "select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "     i.produto.nome                  as nomeProduto, "
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                + "     nc.codigo                       as codNcm, "
                + "     g.codigo                        as codGenero, "
                + "     c.codigo                        as codCest, "
                + "     i.produto.aliquotaIcms          as aliquotaIcms "
                + "from NotaFiscalPropria n  "
                + " inner join n.itensNotaPropria i "
                + " left  join i.produto.ncm nc "
                + " left  join i.produto.genero g "
                + " left  join i.produto.cest c "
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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // verifica se tem código de barras
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * retorna a unidades de medida de notas proprias
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @return
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Each distinct pair of item unit and product unit over the period yields one row.
        Query q = s.createQuery(""
                + "select distinct "
                + "    i.unidadeMedida.identificador          as idUnidMedida, "
                + "    i.unidadeMedida.sigla                  as sigla, "
                + "    i.unidadeMedida.descricao              as descricao, "
                + "    i.produto.unidadeMedida.identificador  as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla          as siglaProd, "
                + "    i.produto.unidadeMedida.descricao      as descricaoProd "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + "where "
                + "     n.modeloDocFiscal.codigo = :cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa = :empresa");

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
            // The item's unit is always added. The product's unit is added as a second Reg190 only
            // when its id differs, and Objects.equals treats two null ids as equal. For example,
            // an item sold in a unit with id 3 of a product whose unit has id 1 adds two records,
            // while equal ids add one. Rows are not merged with each other, so the same unit can
            // be added by several rows.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Soma a unidade de medida do  produto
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
     * retorna o código de barras do produto
     *
     * @param idProduto
     * @return
     */
    private String getCodigoBarrasProduto(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Only bar codes flagged with usarComoCodPrincTrib = 1 count. setMaxResults(1) stops
        // uniqueResult from failing when several codes are flagged, and the result is null when
        // none is, which leaves the product without a bar code.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
