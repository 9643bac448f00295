package selverio.service.impl.spedfiscal.versao006;

import selverio.model.vo.Empresa;
import selverio.model.vo.LogProduto;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.Reg205;
import selverio.service.impl.spedfiscal.versao006.model2.Reg220;
import selverio.service.impl.spedfiscal.versao006.model2.Reg400;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC170;
import selverio.tools.DateUtil;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult006 {

    /**
     * Builds the C170 item entries of one own-issued note, identified by the C100 identificador,
     * and stores them on that C100.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
	Session s = CoreBdUtil.getInstance().getSession();
	Long idNota = regC100.getIdentificador();
	Query q = s.createQuery(""
		+ "select distinct "
		+ "     p.produto.identificador                 as idProduto, "
		+ "     p.numeroItem                            as numeroItem, "
		+ "     p.produto.nome                          as nomeProduto, "
		+ "     sum(g.quantidade)                       as quantidade, "
		+ "     p.unidadeMedida.sigla                   as sigla, "
		+ "     p.itemNotaLivroFiscal.valorTotal        as valorTotal, "
		+ "     p.valorDesconto                         as valorDesconto, "
		+ "     g.movimentacaoFisica                    as movimentacaoFisica, "
		+ "     p.incidenciaIcms.codigo                 as codIncidenciaIcms, "
		+ "     p.itemNotaLivroFiscal.cfop.codigo       as cfop, "
		+ "     p.notaFiscalPropria.naturezaOperacao.identificador        as idNatOperacao, "
		+ "     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms, "
		+ "     p.itemNotaLivroFiscal.vrIcms            as valorIcms, "
		+ "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt, "
		+ "     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt, "
		+ "     p.incidenciaIpi.codigo                  as codIncidenciaIpi, "
		+ "     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado, "
		+ "     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi, "
		+ "     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria, "
		+ "     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio, "
		+ "     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins, "
		+ "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
		+ "     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis, "
		+ "     p.itemNotaLivroFiscal.vrPis             as vrPis, "
		+ "     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins, "
		+ "     p.itemNotaLivroFiscal.vrCofins          as vrCofins, "
		+ "     p.planoContaCred.identificador          as planoContaCred, "
		+ "     p.planoContaDeb.identificador           as planoContaDeb, "
		+ "     p.notaFiscalPropria.naturezaOperacao.entradaSaida         as natEntSaida "
		+ "from NotaFiscalPropria n "
		+ "inner join n.itensNotaPropria p "
		+ "inner join p.gradesNotaFiscalPropria g "
		+ "where "
		+ "     n.identificador  = :idNota "
		+ "group by "
		+ "     p.numeroItem, "
		+ "     p.produto.identificador, "
		+ "     p.produto.nome, "
		+ "     p.unidadeMedida.sigla, "
		+ "     p.itemNotaLivroFiscal.valorTotal, "
		+ "     p.valorDesconto, "
		+ "     g.movimentacaoFisica, "
		+ "     p.incidenciaIcms.codigo, "
		+ "     p.itemNotaLivroFiscal.cfop.codigo, "
		+ "     p.notaFiscalPropria.naturezaOperacao.identificador, "
		+ "     p.itemNotaLivroFiscal.vrIcmsTributado, "
		+ "     p.itemNotaLivroFiscal.vrIcms, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcms, "
		+ "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "
		+ "     p.itemNotaLivroFiscal.vrIcmsSt, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcmsST, "
		+ "     p.incidenciaIpi.codigo, "
		+ "     p.itemNotaLivroFiscal.vrIpiTributado, "
		+ "     p.itemNotaLivroFiscal.aliquotaIpi, "
		+ "     p.itemNotaLivroFiscal.vrIpiIndustria, "
		+ "     p.itemNotaLivroFiscal.vrIpiComercio, "
		+ "     p.incidenciaPisCofins.codigo, "
		+ "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "
		+ "     p.itemNotaLivroFiscal.aliquotaPis, "
		+ "     p.itemNotaLivroFiscal.vrPis, "
		+ "     p.itemNotaLivroFiscal.aliquotaCofins, "
		+ "     p.itemNotaLivroFiscal.vrCofins, "
		+ "     p.planoContaCred.identificador, "
		+ "     p.planoContaDeb.identificador,  "
		+ "     p.notaFiscalPropria.naturezaOperacao.entradaSaida");

	q.setLong("idNota", idNota);
	// Rows come back as maps keyed by the select aliases. Each key read in the loop below must
	// match an alias in the query exactly.
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List toRet = new ArrayList();

	for (Object ob : ret) {
	    HashMap h = (HashMap) ob;
	    RegC170 r = new RegC170();
	    r.setCodigoItem((Long) h.get("idProduto"));
	    r.setNumeroItem((Integer) h.get("numeroItem"));
	    r.setDescricaoComp((String) h.get("nomeProduto"));
	    r.setQuantidade((Double) h.get("quantidade"));
	    r.setUnidadeMedida((String) h.get("sigla"));
	    r.setValorItem((Double) h.get("valorTotal"));
	    r.setValorDesconto((Double) h.get("valorDesconto"));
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
	    // The reported IPI value is the sum of the industry and commerce IPI amounts of the item.
	    // Both must be present in the row, because unboxing a null Double throws here.
	    r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
	    r.setCstPis((String) h.get("codIncidenciaPisCofins"));
	    // PIS and COFINS share one incidence code and one base, BCGeral: product plus insurance,
	    // service, accessory expenses and freight, minus discount. For example 100 + 5 + 0 + 2 + 3
	    // - 10 gives 100.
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
	// The list replaces whatever C170 entries the C100 already held. An empty result leaves the
	// C100 with an empty list.
	regC100.setRegC170(toRet);
    }

    /**
     * Lists the distinct products found on third-party notes whose entry date lies within the
     * period, for the given company, limited to the listed model and situation codes. Each product
     * also gets its bar code, at the cost of one extra lookup per row.
     */
    private List<Reg200> getProdutosNotaTerceirosBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ " i.produto.identificador as idProduto, i.produto.nome as nomeProduto, "
		+ " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, "
		+ " nc.codigo as codNcm, g.codigo as codGenero, "
		+ " i.produto.aliquotaIcms as aliquotaIcms "
		+ "from NotaFiscalTerceiros n "
		+ " inner join n.itemNotaTerceiros i "
		+ " left join i.produto.ncm nc "
		+ " left join i.produto.genero g "
		+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
		+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
		+ "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
	q.setString("cod1", "01");
	q.setString("cod2", "1B");
	q.setString("cod3", "04");
	// Third-party notes accept one model code more than own-issued notes; the own-note queries
	// bind only three model codes.
	q.setString("cod4", "55");
	q.setString("codSitDoc1", "00");
	q.setString("codSitDoc2", "01");
	q.setString("codSitDoc3", "06");
	q.setString("codSitDoc4", "07");
	q.setString("codSitDoc5", "08");
	// setDate binds only the date part, so both ends of the between are compared as whole days.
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
	    r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
	    toRet.add(r);
	}
	return toRet;
    }

    /**
     * Same product listing as for third-party notes, but filtered on the emission date and with
     * three model codes. A product present in both sources appears once in each list.
     */
    private List<Reg200> getProdutosNotaPropriaBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ "     i.produto.identificador         as idProduto, "
		+ "     i.produto.nome                  as nomeProduto, "
		+ "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
		+ "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
		+ "     nc.codigo                       as codNcm, "
		+ "     g.codigo                        as codGenero, "
		+ "     i.produto.aliquotaIcms          as aliquotaIcms "
		+ "from NotaFiscalPropria n "
		+ " inner join n.itensNotaPropria i "
		+ " left  join i.produto.ncm nc "
		+ " left  join i.produto.genero g "
		+ "where "
		+ "     (   n.modeloDocFiscal.codigo=:cod1 "
		+ "     or n.modeloDocFiscal.codigo=:cod2 "
		+ "     or n.modeloDocFiscal.codigo=:cod3 "
		+ "     ) "
		+ "     and n.dataEmissaoNota between :dataIn and :dataFim "
		+ "     and n.empresa = :empresa "
		+ "     and (  n.situacaoDocumento.codigo = :codSitDoc1 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc2 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc3 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc4 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc5 "
		+ "         )");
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
	    r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
	    toRet.add(r);
	}
	return toRet;
    }

    /**
     * Returns the earlier description of a product that applies in the period as a Reg205 list.
     * The list is empty when no log matches.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
	Session s = CoreBdUtil.getInstance().getSession();
	// Only the LogProduto row with the highest identificador among those whose dataFimUtilDesc
	// falls in the window is returned, so the list holds at most one entry per product.
	Query q = s.createQuery(""
		+ "from LogProduto l "
		+ "where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
	q.setLong("idProduto", idProduto);
	q.setDate("dataIn", dataIn);
	// The upper bound passed to the query is one day before dataFim, while a description period
	// that is still open is closed with dataFim itself below.
	q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
	List ret = q.list();
	List toRet = new ArrayList();
	for (Object o : ret) {
	    LogProduto l = (LogProduto) o;
	    // an open description period is closed at the end date and saved
	    if (l.getDataFimUtilDesc() == null) {
		l.setDataFimUtilDesc(dataFim);
		// The saved instance is the one reported, so the Reg205 carries whatever
		// salvarAtualizarLogProduto returns, not the object loaded by the query.
		l = salvarAtualizarLogProduto(l);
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
     * Always returns a single conversion entry with factor 1.0 for the given unit, whatever unit
     * is passed.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
	List toRet = new ArrayList();
	Reg220 r = new Reg220();
	r.setFatorConversao(1.0D);
	r.setUnidadeMedida(unidadeMedida);
	toRet.add(r);
	return toRet;
    }

    /**
     * Distinct operation natures, taken from the items of third-party notes, under the same model,
     * situation, date and company filter as the product listing.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {

	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ " i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao "
		+ "from NotaFiscalTerceiros n "
		+ " inner join n.itemNotaTerceiros i "
		+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
		+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
		+ "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
	q.setString("cod1", "01");
	q.setString("cod2", "1B");
	q.setString("cod3", "04");
	q.setString("cod4", "55");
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
	    Reg400 r = new Reg400();
	    r.setIdNatOperacao((Long) h.get("idNatOperacao"));
	    r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
	    toRet.add(r);
	}
	return toRet;
    }

    /**
     * For own-issued notes the nature is taken from the note header rather than from the items.
     * The join to the items keeps only notes that have at least one item.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ "    n.naturezaOperacao.identificador as idNatOperacao, "
		+ "    n.naturezaOperacao.descricao     as descNatOperacao "
		+ "from NotaFiscalPropria n "
		+ "inner join n.itensNotaPropria i "
		+ "where "
		+ "    (  n.modeloDocFiscal.codigo=:cod1 "
		+ "    or n.modeloDocFiscal.codigo=:cod2 "
		+ "    or n.modeloDocFiscal.codigo=:cod3 "
		+ "    ) "
		+ "    and n.dataEmissaoNota between :dataIn and :dataFim "
		+ "    and n.empresa=:empresa "
		+ "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc2 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc3 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc4 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc5 "
		+ "    )");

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
	    Reg400 r = new Reg400();
	    r.setIdNatOperacao((Long) h.get("idNatOperacao"));
	    r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
	    toRet.add(r);
	}
	return toRet;
    }

}
