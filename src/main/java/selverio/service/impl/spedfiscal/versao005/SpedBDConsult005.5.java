package selverio.service.impl.spedfiscal.versao005;

import selverio.model.vo.Empresa;
import selverio.model.vo.LogProduto;
import selverio.model.vo.Titulo;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.Reg205;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC170;
import selverio.tools.DateUtil;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult005 {

    private void getFatura(RegC100 regC100) {

        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        // Installment data is built only for models "01" or "1A" with both efetuaEntrada and
        // numParcelas non-null and different from 1. A null in either skips the block, and
        // codModDocFiscal must not be null or equalsIgnoreCase throws.
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A"))
                && (efetuaEntrada != null && efetuaEntrada != 1)
                && (numParcelas != null && numParcelas != 1)) {

            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // Selecting the titulos collection returns one row per Titulo, so ret.size() is the
            // number of installments.
            Query q = s.createQuery(" select n.titulos as titulos from NotaFiscalTerceiros n where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // The total is the plain sum of every titulo's value. For example, installments of
            // 100.0 and 150.5 give 250.5 and a count of 2.
            Double valorTotalTit = 0.0;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                // The running total unboxes t.getValor(), so a titulo with a null value throws
                // here.
                valorTotalTit = valorTotalTit + t.getValor();
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The title number reuses the note's identificador, not a number taken from the
            // titulos.
            regC140.setNumeroTitulo(idNota);
            // The count is narrowed to short, so more than 32767 titulos would wrap around.
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Turns each installment map built in getFatura into a RegC141. The keys numParcela,
     * dataVencimento and valorParcela must match the ones put there, and numParcela must be a
     * Short or the cast fails.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Object o : dadosTitulos) {
            HashMap h = (HashMap) o;
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) h.get("dataVencimento"));
            regC141.setValorTitulo((Double) h.get("valorParcela"));
            regC141.setNumParcela((Short) h.get("numParcela"));
            toRet.add(regC141);
        }
        return toRet;
    }

    /**
     * Builds one RegC170 per item of a NotaFiscalTerceiros, summing grade quantities per item, and
     * replaces the note's RegC170 list.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " p.produto.identificador as idProduto, "//0   
                + " p.numeroItem as numeroItem, "//1 
                + " p.produto.nome as nomeProduto, "//2 
                + " sum(g.quantidade) as quantidade, "//3
                + " p.unidadeMedida.sigla as sigla, "//4
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "//5
                + " p.valorDesconto as valorDesconto, "//6
                + " g.movimentacaoFisica as movimentacaoFisica, "//7
                + " p.incidenciaIcms.codigo as codIncidenciaIcms, "//8
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, "//9
                + " p.naturezaOperacao.identificador as idNatOperacao, "//10
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, "//13
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "//15
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "//16
                + " p.incidenciaIpi.codigo as codIncidenciaIpi, "//17
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "//18
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "//19
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "//20
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "//21
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "//22
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "////23
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "//24
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "//25
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "//26
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "//27
                + " p.planoContaCred.identificador as planoContaCred, "//28
                + " p.planoContaDeb.identificador as planoContaDeb, "//29
                + " p.naturezaOperacao.entradaSaida as natEntSaida "//30
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros p "
                + " left join p.grade g "
                + " where "
                + " n.identificador  = :idNota "
                + " group by "
                + " p.numeroItem, "//0
                + " p.produto.identificador, "//1
                + " p.produto.nome, "//2
                + " p.unidadeMedida.sigla, "//3
                + " p.itemNotaLivroFiscal.valorTotal, "//4
                + " p.valorDesconto, "//5 
                + " g.movimentacaoFisica, "//6
                + " p.incidenciaIcms.codigo, "//7
                + " p.itemNotaLivroFiscal.cfop.codigo, "//8
                + " p.naturezaOperacao.identificador, "//9
                + " p.itemNotaLivroFiscal.vrIcmsTributado, "//10
                + " p.itemNotaLivroFiscal.vrIcms, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "//13
                + " p.itemNotaLivroFiscal.vrIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST,"//15
                + " p.incidenciaIpi.codigo, "//16
                + " p.itemNotaLivroFiscal.vrIpiTributado, "//17
                + " p.itemNotaLivroFiscal.aliquotaIpi,  "//18
                + " p.itemNotaLivroFiscal.vrIpiIndustria, "//19
                + " p.itemNotaLivroFiscal.vrIpiComercio, "//20
                + " p.incidenciaPisCofins.codigo,  "//21
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "//22
                + " p.itemNotaLivroFiscal.aliquotaPis, "//23
                + " p.itemNotaLivroFiscal.vrPis, "//24
                + " p.itemNotaLivroFiscal.aliquotaCofins, "//25
                + " p.itemNotaLivroFiscal.vrCofins, "//26
                + " p.planoContaCred.identificador, "//27
                + " p.planoContaDeb.identificador, "//28
                + " p.naturezaOperacao.entradaSaida "//29
                + "  ");
        q.setLong("idNota", idNota);
        // Each row becomes a map keyed by the select aliases, so every h.get key below must match
        // an alias exactly, case included.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            // The left join on grade gives items with no grade rows a null sum, so quantity falls
            // back to 0 rather than staying null.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0D);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Items with no grade rows also get a null movimentacaoFisica from the left join, and
            // this path stores 1 for them.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // Both IPI parts are unboxed before adding, so a null in either column throws a
            // NullPointerException instead of counting as zero.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS take the same incidence code, since the query selects only one code
            // for both.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Same as getItensDocumento but for a NotaFiscalPropria, reading n.itemNota with grade as an
     * inner join.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " p.produto.identificador as idProduto, "//0   
                + " p.numeroItem as numeroItem, "//1 
                + " p.produto.nome as nomeProduto, "//2 
                + " sum(g.quantidade) as quantidade, "//3
                + " p.unidadeMedida.sigla as sigla, "//4
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "//5
                + " p.valorDesconto as valorDesconto, "//6
                + " g.movimentacaoFisica as movimentacaoFisica, "//7
                + " p.incidenciaIcms.codigo as codIncidenciaIcms, "//8
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, "//9
                + " p.naturezaOperacao.identificador as idNatOperacao, "//10
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, "//13
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "//15
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "//16
                + " p.incidenciaIpi.codigo as codIncidenciaIpi, "//17
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "//18
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "//19
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "//20
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "//21
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "//22
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "////23
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "//24
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "//25
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "//26
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "//27
                + " p.planoContaCred.identificador as planoContaCred, "//28
                + " p.planoContaDeb.identificador as planoContaDeb, "//29
                + " p.naturezaOperacao.entradaSaida as natEntSaida "//30
                + " from NotaFiscalPropria n "
                + " inner join n.itemNota p "
                + " inner join p.grade g "
                + " where "
                + " n.identificador  = :idNota "
                + " group by "
                + " p.numeroItem, "//0
                + " p.produto.identificador, "//1
                + " p.produto.nome, "//2
                + " p.unidadeMedida.sigla, "//3
                + " p.itemNotaLivroFiscal.valorTotal, "//4
                + " p.valorDesconto, "//5 
                + " g.movimentacaoFisica, "//6
                + " p.incidenciaIcms.codigo, "//7
                + " p.itemNotaLivroFiscal.cfop.codigo, "//8
                + " p.naturezaOperacao.identificador, "//9
                + " p.itemNotaLivroFiscal.vrIcmsTributado, "//10
                + " p.itemNotaLivroFiscal.vrIcms, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "//13
                + " p.itemNotaLivroFiscal.vrIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST,"//15
                + " p.incidenciaIpi.codigo, "//16
                + " p.itemNotaLivroFiscal.vrIpiTributado, "//17
                + " p.itemNotaLivroFiscal.aliquotaIpi,  "//18
                + " p.itemNotaLivroFiscal.vrIpiIndustria, "//19
                + " p.itemNotaLivroFiscal.vrIpiComercio, "//20
                + " p.incidenciaPisCofins.codigo,  "//21
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "//22
                + " p.itemNotaLivroFiscal.aliquotaPis, "//23
                + " p.itemNotaLivroFiscal.vrPis, "//24
                + " p.itemNotaLivroFiscal.aliquotaCofins, "//25
                + " p.itemNotaLivroFiscal.vrCofins, "//26
                + " p.planoContaCred.identificador, "//27
                + " p.planoContaDeb.identificador, "//28
                + " p.naturezaOperacao.entradaSaida "//29
                + "  ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            // This query joins grade with an inner join, so an item with no grade rows is dropped
            // from the result entirely rather than reaching this line with nulls.
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // With the inner join, every returned row has a grade, so no default of 1 is applied
            // here, unlike the third-party variant.
            r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // As in the third-party variant, a null in either IPI column throws while unboxing.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Lists the distinct products used in third-party notes entered in the period for the company,
     * filtered to the listed model and situation codes, with each product's barcode attached.
     */
    private List<Reg200> getProdutosNotaTerceirosBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " i.produto.identificador  as idProduto, "//0
                + " i.produto.nome as nomeProduto, "//1
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "//2
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "//3
                + " nc.codigo as codNcm, "//4
                + " g.codigo as codGenero, "//5
                + " i.produto.aliquotaIcms as aliquotaIcms "//6
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 )"
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate binds only the date part, and between includes both ends of the period.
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
            // A barcode lookup runs for every product row, one extra database call each.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The own-note counterpart filters on emission date and accepts three model codes. "55" is not
     * in the list here, unlike the third-party query.
     */
    private List<Reg200> getProdutosNotaPropriaBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " i.produto.identificador  as idProduto, "//0
                + " i.produto.nome as nomeProduto, "//1
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "//2
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "//3
                + " nc.codigo as codNcm, "//4
                + " g.codigo as codGenero, "//5
                + " i.produto.aliquotaIcms as aliquotaIcms "//6
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 )"
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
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
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the description-change record, Reg205, for a product in the period, taken from its
     * latest LogProduto whose end date falls in the range.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " from LogProduto l "
                + " where l.produto.identificador=:idProduto "
                + " and l.dataFimUtilDesc "
                + " between :dataIn and :dataFim "
                + " and l.identificador = "
                + "   (select max(lp.identificador) from LogProduto lp "
                + "    where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The query's upper bound is moved back one day, so a log ending exactly on dataFim is not
        // matched. A log whose date is filled in below is given the full dataFim instead.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // A log with a null dataFimUtilDesc is closed at dataFim and saved before building the
            // record, so this read also writes to the database.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                l = this.salvarAtualizarLogProduto(l);
            }
            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());
            toRet.add(r);
        }
        return toRet;
    }
}
