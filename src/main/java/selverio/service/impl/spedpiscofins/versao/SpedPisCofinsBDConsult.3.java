package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao.model.Reg400;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC170;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC380;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * SPED PIS/COFINS database query service: runs the queries for the SPED registers
 * and turns the result rows into register objects.
 */
public class SpedPisCofinsBDConsult {

    private List<RegC170> getItensDocumentoNotaPropriaBlocoC100(Long idNota) {
        Session session = CoreBdUtil.getInstance().getSession();
        // Quantity is summed over the item's grades, so every other selected column must also
        // appear in the group by, or the query fails. Items split by grades with different
        // physical movement values come back as separate rows for the same item number.
        Query query = session.createQuery(
                "select   p.produto.identificador as idProduto, " +
                        "         p.numeroItem as numeroItem, " +
                        "         p.produto.nome as nomeProduto, " +
                        "         sum(g.quantidade) as quantidade, " +
                        "         p.unidadeMedida.sigla as sigla, " +
                        "         p.itemNotaLivroFiscal.valorTotal as valorTotal, " +
                        "         p.valorDesconto as valorDesconto, " +
                        "         g.movimentacaoFisica as movimentacaoFisica, " +
                        "         p.incidenciaIcms.codigo as codIncidenciaIcms, " +
                        "         p.itemNotaLivroFiscal.cfop.codigo as cfop, " +
                        "         n.naturezaOperacao.identificador as idNatOperacao, " +
                        "         p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, " +
                        "         p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, " +
                        "         p.itemNotaLivroFiscal.vrIcms as valorIcms, " +
                        "         p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, " +
                        "         p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, " +
                        "         p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, " +
                        "         p.incidenciaIpi.codigo as codIncidenciaIpi, " +
                        "         p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, " +
                        "         p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, " +
                        "         p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, " +
                        "         p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, " +
                        "         p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, " +
                        "         (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  " +
                        "         p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, " +
                        "         p.itemNotaLivroFiscal.vrPis as vrPis, " +
                        "         p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, " +
                        "         p.itemNotaLivroFiscal.vrCofins as vrCofins, " +
                        "         pCred.codigo as planoContaCred, " +
                        "         pDeb.codigo as planoContaDeb, " +
                        "         n.naturezaOperacao.entradaSaida as natEntSaida from NotaFiscalPropria n " +
                        "         inner join n.itensNotaPropria p " +
                        "         inner join p.gradesNotaFiscalPropria g " +
                        "         left join p.planoContaCred pCred " +
                        "         left join p.planoContaDeb pDeb " +
                        "where n.identificador  = :idNota " +
                        "group by  p.numeroItem, " +
                        " p.produto.identificador, " +
                        " p.produto.nome,  " +
                        " p.unidadeMedida.sigla, " +
                        " p.itemNotaLivroFiscal.valorTotal,  " +
                        " p.valorDesconto,  " +
                        " g.movimentacaoFisica, " +
                        " p.incidenciaIcms.codigo, " +
                        " p.itemNotaLivroFiscal.cfop.codigo, " +
                        " n.naturezaOperacao.identificador, " +
                        " p.itemNotaLivroFiscal.vrIcmsTributado, " +
                        " p.itemNotaLivroFiscal.vrIcms, " +
                        " p.itemNotaLivroFiscal.aliquotaIcms, " +
                        " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, " +
                        " p.itemNotaLivroFiscal.vrIcmsSt, " +
                        " p.itemNotaLivroFiscal.aliquotaIcmsST, " +
                        " p.incidenciaIpi.codigo, " +
                        " p.itemNotaLivroFiscal.vrIpiTributado, " +
                        " p.itemNotaLivroFiscal.aliquotaIpi, " +
                        " p.itemNotaLivroFiscal.vrIpiIndustria, " +
                        " p.itemNotaLivroFiscal.vrIpiComercio, " +
                        " p.incidenciaPisCofins.codigo,  " +
                        " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), " +
                        " p.itemNotaLivroFiscal.aliquotaPis, " +
                        " p.itemNotaLivroFiscal.vrPis, " +
                        " p.itemNotaLivroFiscal.aliquotaCofins, " +
                        " p.itemNotaLivroFiscal.vrCofins, " +
                        " pCred.codigo, " +
                        " pDeb.codigo, " +
                        " n.naturezaOperacao.entradaSaida" +
                        " order by p.numeroItem");
        query.setLong("idNota", idNota);
        // Each row comes back as a map keyed by the aliases in the select list, so the keys read
        // below must match those aliases exactly.
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<RegC170> toRet = new ArrayList<RegC170>();
        for (Object ob : ret) {
            // The casts must match the mapped property types. A mismatch throws ClassCastException
            // only when that row is read, not when the query runs.
            HashMap hash = (HashMap) ob;
            RegC170 regC170 = new RegC170();
            regC170.setCodigoItem((Long) hash.get("idProduto"));
            regC170.setNumeroItem((Integer) hash.get("numeroItem"));
            regC170.setDescricaoComp((String) hash.get("nomeProduto"));
            regC170.setQuantidade((Double) hash.get("quantidade"));
            regC170.setUnidadeMedida((String) hash.get("sigla"));
            regC170.setValorItem((Double) hash.get("valorTotal"));
            regC170.setValorDesconto((Double) hash.get("valorDesconto"));

            regC170.setMovimentacaoFisica((Short) hash.get("movimentacaoFisica"));
            regC170.setCfop((String) hash.get("cfop"));
            regC170.setCodNatOperacao((Long) hash.get("idNatOperacao"));

            regC170.setCstIcms((String) hash.get("codIncidenciaIcms"));
            regC170.setValorBCIcms((Double) hash.get("vrIcmsTrib"));
            regC170.setAliqIcms((Double) hash.get("aliquotaIcms"));
            regC170.setVlrIcms((Double) hash.get("valorIcms"));

            regC170.setVlrBCIcmsST((Double) hash.get("vrBcCalculoIcmsSt"));
            regC170.setVlrIcmsSt((Double) hash.get("valorIcmsSt"));
            regC170.setAliquotaST((Double) hash.get("aliquotaIcmsSt"));

            regC170.setCstIpi((String) hash.get("codIncidenciaIpi"));
            regC170.setVlrBCIpi((Double) hash.get("vrIpiTributado"));
            regC170.setAliqIpi((Double) hash.get("aliquotaIpi"));
            // The IPI value is the sum of the industry and commerce parts, for example 12.50 +
            // 3.00 gives 15.00. Either part being null makes the unboxing throw.
            regC170.setVlrIpi((Double) hash.get("vrIpiIndustria") + (Double) hash.get("vrIpiComercio"));

            regC170.setCstPis((String) hash.get("codIncidenciaPisCofins"));
            // PIS and COFINS share the same base and the same incidence code from the query.
            // Example: product 100, insurance 5, service 0, accessory expenses 2, freight 10 and
            // discount 7 give a base of 110.
            regC170.setVlrBCPis((Double) hash.get("BCGeral"));
            regC170.setAliqPis((Double) hash.get("aliquotaPis"));
            regC170.setVlrPis((Double) hash.get("vrPis"));

            // The COFINS CST reuses the PIS/COFINS incidence code, because the item stores one
            // code for both taxes.
            regC170.setCstCofins((String) hash.get("codIncidenciaPisCofins"));
            regC170.setBcCofins((Double) hash.get("BCGeral"));
            regC170.setAliqCofins((Double) hash.get("aliquotaCofins"));
            regC170.setVlrCofins((Double) hash.get("vrCofins"));

            // The entry/exit indicator of the operation nature is copied onto every item of the
            // note.
            regC170.setEntSaiNatOperacao((Short) hash.get("natEntSaida"));

            // The chart-of-accounts codes come from left joins, so they are null for items with no
            // credit or debit account, and the item row is still returned.
            regC170.setPlanoCred((String) hash.get("planoContaCred"));
            regC170.setPlanoDeb((String) hash.get("planoContaDeb"));


            toRet.add(regC170);
        }
        return toRet;
    }

    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        // Distinct removes the duplicates left when the same product appears on several notes,
        // provided the NCM, genre and rate match. The left joins keep products that have no NCM or
        // genre, with those codes null.
        Query query = session.createQuery(
                "select distinct  " +
                        "         i.produto.identificador as idProduto, " +
                        "         i.produto.nome as nomeProduto, " +
                        "         i.produto.unidadeMedida.sigla as unidadeMedida, " +
                        "         i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                        "         nc.codigo as codNcm, " +
                        "         g.codigo as codGenero, " +
                        "         i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalPropria n  inner join n.itensNotaPropria i " +
                        "         left join i.produto.ncm nc " +
                        "         left join i.produto.genero g " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEmissaoNota between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        // Only these four document models and these five situation codes are read. The same filter
        // is repeated in the other register queries, so a change here should be made in all of
        // them.
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        // setDate binds only the date part. Own notes are filtered by issue date, third-party
        // notes by entry date.
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg200 reg200 = new Reg200();
            reg200.setIdProduto((Long) hash.get("idProduto"));
            reg200.setDescricao((String) hash.get("nomeProduto"));
            reg200.setUnidadeMedida((String) hash.get("unidadeMedida"));
            reg200.setTipoItem((String) hash.get("codTipoItemSped"));
            reg200.setCodNcm((String) hash.get("codNcm"));
            reg200.setCodGenero((String) hash.get("codGenero"));
            reg200.setAliquotaIcms((Double) hash.get("aliquotaIcms"));
            toRet.add(reg200);
        }
        return toRet;
    }

    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        // Same as the own-notes product query, but over third-party notes, filtered by entry date
        // instead of issue date.
        Query query = session.createQuery(
                "select distinct  " +
                        "         i.produto.identificador as idProduto, " +
                        "         i.produto.nome as nomeProduto, " +
                        "         i.produto.unidadeMedida.sigla as unidadeMedida, " +
                        "         i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                        "         nc.codigo as codNcm, " +
                        "         g.codigo as codGenero, " +
                        "         i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i " +
                        "         left join i.produto.ncm nc " +
                        "         left join i.produto.genero g " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEntrada between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg200 reg200 = new Reg200();
            reg200.setIdProduto((Long) hash.get("idProduto"));
            reg200.setDescricao((String) hash.get("nomeProduto"));
            reg200.setUnidadeMedida((String) hash.get("unidadeMedida"));
            reg200.setTipoItem((String) hash.get("codTipoItemSped"));
            reg200.setCodNcm((String) hash.get("codNcm"));
            reg200.setCodGenero((String) hash.get("codGenero"));
            reg200.setAliquotaIcms((Double) hash.get("aliquotaIcms"));
            toRet.add(reg200);
        }
        return toRet;
    }

    private List<Reg400> getNatOperacaoNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        // The join to the items only keeps notes that have at least one item. The operation nature
        // is taken from the note header.
        Query query = session.createQuery(
                "select distinct  " +
                        "         n.naturezaOperacao.identificador as idNatOperacao, " +
                        "         n.naturezaOperacao.descricao as descNatOperacao from NotaFiscalPropria n  inner join n.itensNotaPropria i " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEmissaoNota between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg400> toRet = new ArrayList<Reg400>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg400 reg400 = new Reg400();
            reg400.setIdNatOperacao((Long) hash.get("idNatOperacao"));
            reg400.setDescricaoNatOperacao((String) hash.get("descNatOperacao"));
            toRet.add(reg400);
        }
        return toRet;
    }

    private List<Reg400> getNatOperacaoNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        // For third-party notes the operation nature is read from each item, so one note can add
        // several natures to the list.
        Query query = session.createQuery(
                "select distinct  " +
                        "         i.naturezaOperacao.identificador as idNatOperacao, " +
                        "         i.naturezaOperacao.descricao as descNatOperacao from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEntrada between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg400> toRet = new ArrayList<Reg400>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg400 reg400 = new Reg400();
            reg400.setIdNatOperacao((Long) hash.get("idNatOperacao"));
            reg400.setDescricaoNatOperacao((String) hash.get("descNatOperacao"));
            toRet.add(reg400);
        }
        return toRet;
    }

    private List<RegC380> getNotasFiscaisTerceirosBlocoC380(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        // Rows are grouped by situation code so that cancelled and regular amounts can be summed
        // apart in the loop below. Only document model "02" is read here.
        Query query = session.createQuery(
                " select n.situacaoDocumento.codigo as situacaoDocumento, sum(n.valoresNfTerceiros.valorTotal) as valorTotal, max(n.numeroNota) as numeroNotaFim, " +
                        " min(n.numeroNota) as numeroNotaIn from NotaFiscalTerceiros n " +
                        "where (n.modeloDocFiscal.codigo=:cod1) and " +
                        "       n.dataEntrada between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa " +
                        "group by n.situacaoDocumento.codigo");
        query.setString("cod1", "02");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = query.list();
        // The grouped rows are folded into a single register, so there is always exactly one
        // RegC380 in the list, even when no notes matched; in that case the numbers stay at their
        // starting values (initial 9999999, final 0) and both totals are 0.
        List<RegC380> toRet = new ArrayList<RegC380>();
        Double valorTotal = 0d;
        Double valorCancelado = 0d;
        // Start values for the running min and max: any real note number below 9999999 replaces
        // the initial one, and any number above 0 replaces the final one. Example: groups with
        // ranges 120..180 and 95..130 give initial 95 and final 180.
        Integer numInicial = 9999999;
        Integer numFinal = 0;
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            String codSitDoc = (String) hash.get("situacaoDocumento");
            // Situation codes "02" and "03" count as cancelled and go into the cancelled total;
            // every other code adds to the main total. A null situation code would throw here,
            // since equals is called on it.
            boolean cancelado = codSitDoc.equals("02") || codSitDoc.equals("03");
            if (cancelado) {
                valorCancelado = valorCancelado + (Double) hash.get("valorTotal");
            } else {
                valorTotal = valorTotal + (Double) hash.get("valorTotal");
            }
            // Each group carries its own min and max note number, and the loop keeps the widest
            // range across all groups, cancelled ones included.
            if ((Integer) hash.get("numeroNotaIn") < numInicial) {
                numInicial = (Integer) hash.get("numeroNotaIn");
            }
            if ((Integer) hash.get("numeroNotaFim") > numFinal) {
                numFinal = (Integer) hash.get("numeroNotaFim");
            }
        }
        RegC380 r = new RegC380();
        r.setCodModDocFiscal("02");
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.setNumDocInicial(numInicial);
        r.setNumDocFinal(numFinal);
        r.setValorCancelado(valorCancelado);
        r.setValorTotal(valorTotal);

        toRet.add(r);
        return toRet;
    }

    private List<RegC380> getNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        // Same grouping as the third-party C380 query, but over own notes with model "02",
        // filtered by issue date.
        Query query = session.createQuery(
                " select n.situacaoDocumento.codigo as situacaoDocumento, sum(n.valoresNfPropria.valorTotal) as valorTotal, max(n.numeroNota) as numeroNotaFim, " +
                        " min(n.numeroNota) as numeroNotaIn from NotaFiscalPropria n " +
                        "where (n.modeloDocFiscal.codigo=:cod1) and " +
                        "       n.dataEmissaoNota between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa " +
                        "group by n.situacaoDocumento.codigo");
        query.setString("cod1", "02");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<RegC380> toRet = new ArrayList<RegC380>();
        Double valorTotal = 0d;
        Double valorCancelado = 0d;
        Integer numInicial = 9999999;
        Integer numFinal = 0;
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            String codSitDoc = (String) hash.get("situacaoDocumento");
            boolean cancelado = codSitDoc.equals("02") || codSitDoc.equals("03");
            if (cancelado) {
                valorCancelado = valorCancelado + (Double) hash.get("valorTotal");
            } else {
                valorTotal = valorTotal + (Double) hash.get("valorTotal");
            }
            if ((Integer) hash.get("numeroNotaIn") < numInicial) {
                numInicial = (Integer) hash.get("numeroNotaIn");
            }
            if ((Integer) hash.get("numeroNotaFim") > numFinal) {
                numFinal = (Integer) hash.get("numeroNotaFim");
            }
        }
        // Unlike the third-party variant, a register is built only when at least one grouped row
        // came back, so an empty period yields an empty list and the PIS and COFINS lookups are
        // skipped.
        if ((ret != null) && (!ret.isEmpty())) {
            RegC380 r = new RegC380();
            r.setCodModDocFiscal("02");
            r.setDataInicial(dataIn);
            r.setDataFinal(dataFim);
            r.setNumDocInicial(numInicial);
            r.setNumDocFinal(numFinal);
            r.setValorCancelado(valorCancelado);
            r.setValorTotal(valorTotal);

            // PIS and COFINS for the same period and company are attached to the single C380
            // register.
            r.setPis(getPisNotasFiscaisBlocoC381(dataIn, dataFim, emp));
            r.setCofins(getCofinsNotasFiscaisBlocoC385(dataIn, dataFim, emp));

            toRet.add(r);
        }
        return toRet;
    }

}
