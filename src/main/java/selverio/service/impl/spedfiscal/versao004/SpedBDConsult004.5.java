package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;
import selverio.model.vo.LogProduto;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;
import selverio.service.impl.spedfiscal.versao004.model2.Reg205;
import selverio.service.impl.spedfiscal.versao004.model2.Reg220;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC170;
import selverio.tools.DateUtil;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult004 {

    //Itens do documento de nota de terceiros
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        // Every non-aggregated select expression is repeated in the group by, including the
        // BCGeral expression written out again. A column added to the select must also be added to
        // the group by, or the query fails. Because grade rows are grouped by movimentacaoFisica,
        // one item can produce several C170 rows, one per distinct movimentacao value, each with
        // its own quantity sum.
        Query q = s.createQuery(
                "select "
                //Identificador
                + "distinct  p.produto.identificador as idProduto, "
                //Numero do  Item
                + "p.numeroItem as numeroItem, "
                //Descrição do Item
                + "p.produto.nome as nomeProduto, "
                //Qtde
                + "sum(g.quantidade) as quantidade, "
                //Unidade de Medida sigla
                + "p.unidadeMedida.sigla as sigla, "
                //ValorTotal
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                //Valor Dsconto
                + "p.valorDesconto as valorDesconto, "
                //Movimentacao Fisica Produto
                + "g.movimentacaoFisica as movimentacaoFisica, "
                //Codigo da Icidencia Icms
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                //CFOP
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                // ID natureza operacao
                + "p.naturezaOperacao.identificador as idNatOperacao, "
                //Valor Icms Tributado
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                //Aliquota Icms
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                //Valor ICms
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                //Valor BC Icms ST
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                //Aliquota Icms ST
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                //Valor Icms ST
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                //Codigo Incidencia IPI
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                //Base de Calculo IPI
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                //Aliquota IPI
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                //Vlr IPI Industria 
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                //Vlr IPI Comercio 
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                //Codigo Imcidencia Pis Confins
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                //Base de Calculo geral PISCOFINS
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                //Aliquota PIS
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                //Valor PIS
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                // Aliquota Cofins
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                // VAlor Cofins
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                //Plano Credito
                + "p.planoContaCred.identificador as planoContaCred, "
                //Plano Debito
                + "p.planoContaDeb.identificador as planoContaDeb, "
                //Entrada / Saida
                + "p.naturezaOperacao.entradaSaida as natEntSaida "
                //Tabelas
                + "from NotaFiscalTerceiros n inner join n.itemNotaTerceiros p left join p.grade g "
                //Condicial para trazer itens da nota selecionada
                + "where n.identificador  = :idNota "
                //Agrupamento para trazer resultado distinto
                + "group by p.numeroItem, p.produto.identificador, p.produto.nome, p.unidadeMedida.sigla, p.itemNotaLivroFiscal.valorTotal, p.valorDesconto, "
                //Agrupamento grade
                + " g.movimentacaoFisica, p.incidenciaIcms.codigo, p.itemNotaLivroFiscal.cfop.codigo, p.naturezaOperacao.identificador, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado, p.itemNotaLivroFiscal.vrIcms, p.itemNotaLivroFiscal.aliquotaIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt, p.itemNotaLivroFiscal.aliquotaIcmsST,"
                //Agrupameto Incidencia IPI
                + "p.incidenciaIpi.codigo, p.itemNotaLivroFiscal.vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi,  p.itemNotaLivroFiscal.vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio, p.incidenciaPisCofins.codigo, "
                //Agrupamento BC Geral, PIS Cofins
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), p.itemNotaLivroFiscal.aliquotaPis, p.itemNotaLivroFiscal.vrPis, p.itemNotaLivroFiscal.aliquotaCofins, p.itemNotaLivroFiscal.vrCofins, p.planoContaCred.identificador, p.planoContaDeb.identificador, p.naturezaOperacao.entradaSaida   ");


        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();

            r.setCodigoItem(((Long) h.get("idProduto")));
            r.setNumeroItem(((Integer) h.get("numeroItem")));
            r.setDescricaoComp(((String) h.get("nomeProduto")));

            // The grade is left joined, so an item with no grade rows makes sum(g.quantidade)
            // null. Quantity then falls back to 0.0 instead of staying null.
            if (h.get("quantidade") != null) {
                r.setQuantidade(((Double) h.get("quantidade")));
            } else {
                r.setQuantidade(0.0);
            }

            r.setUnidadeMedida(((String) h.get("sigla")));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));


            // With no grade row, movimentacaoFisica comes back null. In that case the item is
            // reported with movimentacao fisica 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")));
            } else {
                r.setMovimentacaoFisica(((short) 1));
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
            // NullPointerException here. The result is their sum, e.g. 12.5 industria plus 3.0
            // comercio gives 15.5.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // PIS and COFINS both take BCGeral, which is produto + seguro + servico + despesa
            // acessoria + frete - desconto. For example, 100 + 5 + 0 + 2 + 10 - 7 gives 110.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));

            // PIS and COFINS share one incidence code column, so both CST fields always hold the
            // same value.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));


            toRet.add(r);

        }

        // The item list on the given C100 is replaced, not appended to. The C100's identificador
        // must be set before this call, because it is the query key and setLong unboxes it.
        regC100.setRegC170(toRet);

    }

    //Itens do documento de nota propria
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        // Same projection and grouping as the third-party query, but it reads
        // NotaFiscalPropria.itemNota and inner joins the grade. The two queries must keep matching
        // aliases, because the mapping loop reads them by name.
        Query q = s.createQuery(
                "select "
                //Identificador
                + "distinct  p.produto.identificador as idProduto, "
                //Numero do  Item
                + "p.numeroItem as numeroItem, "
                //Descrição do Item
                + "p.produto.nome as nomeProduto, "
                //Qtde
                + "sum(g.quantidade) as quantidade, "
                //Unidade de Medida sigla
                + "p.unidadeMedida.sigla as sigla, "
                //ValorTotal
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                //Valor Desconto
                + "p.valorDesconto as valorDesconto, "
                //Movimentacao Fisica Produto
                + "g.movimentacaoFisica as movimentacaoFisica, "
                //Codigo da Icidencia Icms
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                //CFOP
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                // ID natureza operacao
                + "p.naturezaOperacao.identificador as idNatOperacao, "
                //Valor Icms Tributado
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                //Aliquota Icms
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                //Valor ICms
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                //Valor BC Icms ST
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                //Aliquota Icms ST
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                //Valor Icms ST
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                //Codigo Incidencia IPI
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                //Base de Calculo IPI
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                //Aliquota IPI
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                //Vlr IPI Industria 
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                //Vlr IPI Comercio 
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                //Codigo Imcidencia Pis Confins
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                //Base de Calculo geral PISCOFINS
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                //Aliquota PIS
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                //Valor PIS
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                // Aliquota Cofins
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                // VAlor Cofins
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                //Plano Credito
                + "p.planoContaCred.identificador as planoContaCred, "
                //Plano Debito
                + "p.planoContaDeb.identificador as planoContaDeb, "
                //Entrada / Saida
                + "p.naturezaOperacao.entradaSaida as natEntSaida "
                //Tabelas
                + "from NotaFiscalPropria n inner join n.itemNota p inner join p.grade g "
                //Condicial para trazer itens da nota selecionada
                + "where n.identificador  = :idNota "
                //Agrupamento para trazer resultado distinto
                + "group by p.numeroItem, p.produto.identificador, p.produto.nome, p.unidadeMedida.sigla, p.itemNotaLivroFiscal.valorTotal, p.valorDesconto, "
                //Agrupamento grade
                + " g.movimentacaoFisica, p.incidenciaIcms.codigo, p.itemNotaLivroFiscal.cfop.codigo, p.naturezaOperacao.identificador, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado, p.itemNotaLivroFiscal.vrIcms, p.itemNotaLivroFiscal.aliquotaIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt, p.itemNotaLivroFiscal.aliquotaIcmsST,"
                //Agrupameto Incidencia IPI
                + "p.incidenciaIpi.codigo, p.itemNotaLivroFiscal.vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi,  p.itemNotaLivroFiscal.vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio, p.incidenciaPisCofins.codigo, "
                //Agrupamento BC Geral, PIS Cofins
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), p.itemNotaLivroFiscal.aliquotaPis, p.itemNotaLivroFiscal.vrPis, p.itemNotaLivroFiscal.aliquotaCofins, p.itemNotaLivroFiscal.vrCofins, p.planoContaCred.identificador, p.planoContaDeb.identificador, p.naturezaOperacao.entradaSaida   ");


        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            
            RegC170 r = new RegC170();
            r.setCodigoItem(((Long) h.get("idProduto")));
            r.setNumeroItem(((Integer) h.get("numeroItem")));
            r.setDescricaoComp(((String) h.get("nomeProduto")));
            // The grade is inner joined here, so items without a grade never reach this loop. Any
            // row that does reach it carries the summed quantity directly, with no null fallback.
            r.setQuantidade(((Double) h.get("quantidade")));
            r.setUnidadeMedida(((String) h.get("sigla")));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));

            // Unlike the third-party query, a missing grade removes the item from the result
            // instead of defaulting this field.
            r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")));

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
            // NullPointerException here. The value reported is industria plus comercio.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));

            // PIS and COFINS share one incidence code column, so both CST fields always hold the
            // same value.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            toRet.add(r);

        }

        // The item list on the given C100 is replaced, not appended to. The C100's identificador
        // must be set before this call, because it is the query key and setLong unboxes it.
        regC100.setRegC170(toRet);

    }

    //Itens da Nota de Terceiros
    private List<Reg200> getProdutosNotaTerceirosBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        // NCM and genero are left joined, so products that lack them are still listed, with null
        // codes. Select distinct removes repeats when the same product appears on several notes in
        // the period.
        Query q = s.createQuery(
                "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");

        // Third-party notes accept four document model codes. The own-note query accepts only the
        // first three of these.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");

        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        // setDate binds only the date part. The third-party filter uses dataEntrada, while the
        // own-note filter uses dataEmissaoNota.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            // This runs one extra lookup per product, so the cost grows with the number of
            // distinct products.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        return toRet;

    }
    
    //Itens da Nota propria
    private List<Reg200> getProdutosNotaPropriaBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");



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
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        return toRet;

    }

    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        // Only the LogProduto with the highest identificador among those whose dataFimUtilDesc
        // falls in the range is returned. The result therefore has at most one row. The same date
        // bounds appear in both the outer query and the subquery.
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and "
                + "l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is one day before dataFim. For example, with dataFim set to the 31st,
        // logs ending on the 31st are left out.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {

            LogProduto l = (LogProduto) o;

            // The query filters dataFimUtilDesc with between, so a null here cannot come from that
            // filter. If one does appear, it is set to dataFim and persisted before mapping, and
            // the returned instance is used from then on.
            if (l.getDataFimUtilDesc() == null){
                l.setDataFimUtilDesc(dataFim);
                l=salvarAtualizarLogProduto(l);
            }

            Reg205 r = new Reg205();

            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * This always returns exactly one Reg220, with factor 1.0 for the given unit. No stored
     * conversion factors are read.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

}
