/*
 * Builds the coupon part of SPED block C for one company and period. It runs Hibernate queries on
 * the shared CoreBdUtil session and maps each alias-keyed result row into register objects.
 * getBlocoC400CuponsFiscais first reads the fiscal printers (C400), then fills each printer with
 * its Z reductions (C405). Each reduction then gets PIS/COFINS totals (C410), partial totalizers
 * (C420, with C425 item summaries under profile B), coupons with their items (C460/C470 under
 * profile A) and fiscal-book summaries (C490). The Reg200 products and Reg190 units used on the
 * coupons come last, with one barcode lookup per product. Registers are filled in place, so
 * reductions need the printer list and every child query is keyed by the reduction's id or date.
 */
package selverio.service.impl.spedfiscal.versao012.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC490;
import selverio.tools.ClearUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The class has no fields; all state lives in the registers passed between methods, so one
 * instance can be reused across calls.
 */
public class UtilBDSpedFiscalBlocoC400CupomFiscal {

    /**
     * The products and units are set only when at least one printer issued a coupon of model 02 or
     * 2D in the period, so callers must handle a BlocoC without them.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
	BlocoC b = new BlocoC();
	b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
	if ((b.getRegistrosC400() != null) && (!b.getRegistrosC400().isEmpty())) {
	    // Fills each C400 in place with its reductions, so it must run after setRegistrosC400,
	    // because it walks that same list.
	    getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
	    b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
	    b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
	}
	return b;
    }

    /**
     * One C400 per distinct model, ECF model, series and printer id; a printer that issued both
     * models in the period is kept only once, with the first model read.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
	// Every query in this class uses the session held by CoreBdUtil; no method here opens or
	// closes it or a transaction.
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
		+ "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
		+ "c.cupom.impressoraFiscal.serie as serieImpressora, "
		+ "c.cupom.impressoraFiscal.identificador as idImpressora "
		+ "from CupomFiscal c "
		+ "where c.cupom.dataEmissao between :dataIn and :dataFim  "
		+ "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
	// Hibernate's setDate binds date-only values and between is inclusive at both ends, so coupons
	// issued on dataIn and on dataFim are both read.
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", emp);
	q.setString("cod1", "02");
	q.setString("cod2", "2D");
	// Each result row comes back as a map keyed by the select aliases, which is why every getter
	// below reads values by alias name.
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<RegC400> toRet = new ArrayList<RegC400>();
	List<Long> impressorasLidas = new ArrayList<Long>();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    // A linear list lookup keeps only the first row per printer id; rows with a null id
	    // collapse into one entry as well.
	    if (impressorasLidas.contains((Long) h.get("idImpressora"))) {
		continue;
	    }
	    impressorasLidas.add((Long) h.get("idImpressora"));
	    RegC400 r = new RegC400();
	    r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
	    r.setModeloECF((String) h.get("modeloImpressora"));
	    r.setSerieECF((String) h.get("serieImpressora"));
	    r.setIdImpressora((Long) h.get("idImpressora"));
	    toRet.add(r);
	}
	return toRet;
    }

    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
	Session s = CoreBdUtil.getInstance().getSession();
	// One reduction query per printer; the printer id, company and period are the only link
	// between a C400 and its C405 entries.
	for (Object o : registrosC400) {
	    RegC400 r = (RegC400) o;
	    Long idImpressora = r.getIdImpressora();
	    Query q = s.createQuery("select distinct p.dataEmissao as dataEmissao, p.contadorReinicio as contadorReinicio,  "
		    + "p.contadorCRZ as contadorCRZ,  p.ultimoCOO as ultimoCOO, p.valorTotalGeral as valorTotal, p.valorVendaBruta as valorVendaBruta, "
		    + "p.identificador as idReducaoZ,  p.valorCancelamentoICMS as vrCanc, p.valorDescontoICMS as vrDesc, p.valorAcrescimoICMS as vrAcres "
		    + "from ReducaoZ p "
		    + "where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
	    q.setDate("dataIn", dataIn);
	    q.setDate("dataFim", dataFim);
	    q.setEntity("empresa", emp);
	    q.setLong("idImpressora", idImpressora);
	    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	    List ret = q.list();
	    List<RegC405> toRet = new ArrayList<RegC405>();
	    for (Object ob : ret) {
		HashMap h = (HashMap) ob;
		RegC405 rC405 = new RegC405();
		rC405.setDataMovimento((Date) h.get("dataEmissao"));
		rC405.setContadorCRZ((Long) h.get("contadorCRZ"));
		rC405.setUltimoCOO((Long) h.get("ultimoCOO"));
		rC405.setContadorReinicio((Long) h.get("contadorReinicio"));
		rC405.setValorTotalGeral((Double) h.get("valorTotal"));
		rC405.setValorVendaBruta((Double) h.get("valorVendaBruta"));
		rC405.setIdReducaoZ((Long) h.get("idReducaoZ"));
		rC405.setVrCancelamentoIcms((Double) h.get("vrCanc"));
		rC405.setVrDescontoIcms((Double) h.get("vrDesc"));
		rC405.setVrAcrescimoIcms((Double) h.get("vrAcres"));
		// PIS/COFINS totals are looked up only for reductions with positive gross sales, so a
		// zero-sales reduction never gets a C410.
		if (rC405.getValorVendaBruta() > 0) {
		    getPisCofinsRegC410(rC405);
		}
		// The profile decides the detail: 'B' attaches item summaries to each totalizer, 'A' lists
		// every coupon with its items, and any other profile gets neither.
		getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
		if(perfil == 'A'){
		    getCuponsFiscaisRegC460(rC405, idImpressora, emp);		    
		}
		getLivrosFiscaisRegC490(rC405);
		toRet.add(rC405);
	    }
	    // Replaces the printer's reduction list rather than appending; a printer with no reduction
	    // in the period gets an empty list.
	    r.setReducoes(toRet);
	}
    }

    private void getPisCofinsRegC410(RegC405 rC405) {
	Session s = CoreBdUtil.getInstance().getSession();
	Long idReducaoZ = rC405.getIdReducaoZ();
	// Without group by, the sums form a single row; because of the inner join, a reduction with no
	// fiscal-book rows yields null sums, which are stored as null PIS and COFINS.
	Query q = s.createQuery("select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins  "
		+ "from ReducaoZ p  "
		+ "inner join p.livrosFiscais lv "
		+ "where p.identificador = :idReducaoZ");
	q.setLong("idReducaoZ", idReducaoZ);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	Iterator it = ret.iterator();
	if (it.hasNext()) {
	    Object ob = it.next();
	    HashMap h = (HashMap) ob;
	    RegC410 r = new RegC410();
	    r.setVrPis((Double) h.get("valorPis"));
	    r.setVrCofins((Double) h.get("valorCofins"));
	    rC405.setPisCofins(r);
	}
    }

    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Totals the non-cancelled items of non-cancelled coupons of this printer on the exact
	// reduction date, one row per pair of ICMS rate and taxation sign.
	Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorFinal) as VALOR_TOTAL  "
		+ "from ItemCupomFiscal i "
		+ " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
		+ " and i.cupomFiscal.cupom.dataEmissao = :dataReducao and i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado  "
		+ "and i.cupomFiscal.cancelado= :cancelado  "
		+ "group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
	q.setDate("dataReducao", r.getDataMovimento());
	q.setLong("impressora", idImpressora);
	q.setEntity("empresa", emp);
	// The single cancelado parameter feeds both the item condition and the coupon condition.
	q.setInteger("cancelado", 0);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<RegC420> toRet = new ArrayList<RegC420>();
	// Counter that numbers the taxed (TT) totalizers from 1 in query result order; it grows only
	// on TT rows.
	int total = 1;
	HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    Double aliq = (Double) h.get("ALIQUOTA_ICMS");
	    Double vrTotal = (Double) h.get("VALOR_TOTAL");
	    String tribItem = (String) h.get("SIGLA");
	    // Double.toString always keeps a decimal part, so a rate of 7.0 becomes "7.0" (three
	    // characters) and 18.0 becomes "18.0" (four).
	    String aliqIcms = aliq == null ? null : aliq.toString();

	    RegC420 rC420 = new RegC420();
	    // Worked example with total at 1: rate 7.0 takes the first branch, giving
	    // completaZeros("1", 2, true) + "T0" + the refined "7.0" passed to completaZeros with 3.
	    // Rate 18.0 takes the second branch, using "T" and 4 instead.
	    if (tribItem.equalsIgnoreCase("TT")) {
		if (aliqIcms.length() <= 3) {
		    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
		} else {
		    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
		}
		rC420.setValor(vrTotal);
		// This is plain concatenation: total 1 gives "01", but total 10 gives "010".
		rC420.setNrTotalizador("0" + total);
		rC420.setDescricao("Tributado " + aliqIcms + "%");
		total++;
	    } else {
		// Non-taxed signs keep just their first letter plus "1" and get no number or description;
		// an empty sign would throw here, and a null sign fails earlier at equalsIgnoreCase.
		rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
		rC420.setValor(vrTotal);
	    }
	    if (perfil == 'B') {
		rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
	    }
	    // Rows of the same sign with different rates are summed into one totalizer.
	    RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
	    // Each TT code embeds a different counter value, so merges come from non-taxed rows whose
	    // signs share a first letter. The first object kept absorbs the later values and keeps its
	    // own code.
	    if (mesmoCodigo != null) {
		mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
		if (perfil == 'B') {
		    // Under profile B, the later row's C425 summaries are appended to the kept totalizer's
		    // item list.
		    mesmoCodigo.getItens().addAll(rC420.getItens());
		}
		continue;
	    }
	    porCodigo.put(rC420.getCodigoTotalizador(), rC420);
	    toRet.add(rC420);
	}
	// Cancellation, discount and surcharge come from the reduction itself, not from items. Each is
	// appended after the item totalizers only when positive, with a fixed code and no number,
	// description or items.
	if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
	    RegC420 reg = new RegC420();
	    reg.setCodigoTotalizador("Can-T");
	    reg.setValor(r.getVrCancelamentoIcms());
	    toRet.add(reg);
	}
	if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
	    RegC420 reg = new RegC420();
	    reg.setCodigoTotalizador("DT");
	    reg.setValor(r.getVrDescontoIcms());
	    toRet.add(reg);
	}
	if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
	    RegC420 reg = new RegC420();
	    reg.setCodigoTotalizador("AT");
	    reg.setValor(r.getVrAcrescimoIcms());
	    toRet.add(reg);
	}
        
	// The list is set even when empty, so a day without items still gets an empty totalizer list.
	r.setTotalizadoresParciais(toRet);
    }

    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Lists every coupon of model 02 or 2D on the reduction date for this printer, cancelled ones
	// included; the cancel flag is passed through as a Short.
	Query q = s.createQuery("select  c.identificador as idCupomFiscal,  c.cupom.nrCOO as nrCupom, c.modeloDocFiscal.codigo as codModeloDocFiscal, c.cancelado as cancelado, "
		+ "c.cupom.dataEmissao as dataEmissao, c.valorTotal as valorTotal, c.valorPis as vrPis, c.valorCofins as vrCofins, c.cpfCliente as cpfCliente, "
		+ "c.nomeCliente as nomeCliente "
		+ " from CupomFiscal c where c.cupom.dataEmissao = :dataEmissao  and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) "
		+ "and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal  and c.cupom.empresa=:empresa");
	q.setDate("dataEmissao", rC405.getDataMovimento());
	q.setLong("idImpressoraFiscal", idImpressora);
	q.setEntity("empresa", emp);
	q.setString("cod1", "02");
	q.setString("cod2", "2D");
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<RegC460> toRet = new ArrayList<RegC460>();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    RegC460 r = new RegC460();
	    r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
	    r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
	    r.setCancelado((Short) h.get("cancelado"));
	    r.setCpfCnpj((String) h.get("cpfCliente"));
	    r.setNomeCliente((String) h.get("nomeCliente"));
	    r.setNumeroDoc((Long) h.get("nrCupom"));
	    r.setDataEmissao((Date) h.get("dataEmissao"));
	    r.setValorTotal((Double) h.get("valorTotal"));
	    r.setValorPis((Double) h.get("vrPis"));
	    r.setValorCofins((Double) h.get("vrCofins"));
	    // Runs one item query per coupon, keyed by the coupon id read from this same row.
	    r.setItensCupom(getItensCupomFiscalRegC470(r));
	    toRet.add(r);
	}
	rC405.setCuponsFiscais(toRet);
    }

    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Reads only the coupon's non-cancelled items. The ICMS incidence code is reached through the
	// item's product taxation, and the unit comes from the product.
	Query q = s.createQuery("select i.identificador as identificador, i.produto.identificador as idProduto, i.quantidadeTotal as quantidade, i.produto.unidadeMedida.sigla as unidMedida, i.valorFinal as valorTotal, "
		+ "i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, i.cfop.codigo as cfop, i.aliquotaICMS as aliquotaIcms, i.vrPis as valorPis, i.vrCofins as valorCofins "
		+ "from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");
	q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
	q.setShort("cancelado", (short) 0);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<RegC470> toRet = new ArrayList<RegC470>();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    RegC470 r = new RegC470();
	    r.setCodItem((Long) h.get("idProduto"));
	    r.setQuantidade((Double) h.get("quantidade"));
	    r.setUnidMedida((String) h.get("unidMedida"));
	    r.setValorItem((Double) h.get("valorTotal"));
	    r.setIncidenciaIcms((String) h.get("codIncidenciaIcms"));
	    r.setCfop((String) h.get("cfop"));
	    r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
	    r.setValorPis((Double) h.get("valorPis"));
	    r.setValorCofins((Double) h.get("valorCofins"));
	    toRet.add(r);
	}
	return toRet;
    }

    private void getLivrosFiscaisRegC490(RegC405 regC405) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Groups the reduction's fiscal-book rows by incidence, CFOP, rate and observation. The left
	// join keeps book rows without an observation, which group under a null observation id.
	Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
		+ "sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,  "
		+ "obs.obsFaturamento.identificador as obsLivroFiscal "
		+ "from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
		+ "where n.identificador  = :idReducaoZ "
		+ "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
	q.setLong("idReducaoZ", regC405.getIdReducaoZ());
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<RegC490> toRet = new ArrayList<RegC490>();
	for (Object ob : ret) {
	    HashMap h = (HashMap) ob;
	    RegC490 r = new RegC490();
	    r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
	    r.setCfop((String) h.get("cfop"));
	    r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
	    r.setValorOperacao((Double) h.get("valorTotal"));
	    r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
	    r.setValorIcms((Double) h.get("valorIcms"));
	    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
	    toRet.add(r);
	}
	regC405.setLivrosFiscais(toRet);
    }

    /**
     * Returns the C425 product summaries behind one totalizer, meaning one sign and rate on one
     * printer and date, grouped by product and unit.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery("select p.identificador as ID_PRODUTO, p.unidadeMedida.sigla as SIGLA, sum(i.quantidadeTotal) as QTDE, sum(i.valorFinal) as VALOR, "
		+ "sum(i.vrPis) as VR_PIS, sum(i.vrCofins) as VR_COFINS  from ItemCupomFiscal i "
		+ " inner join i.produto p where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
		+ " and i.cupomFiscal.cupom.dataEmissao = :dataReducao"
		+ " and i.cupomFiscal.cupom.empresa = :empresa  "
		+ "and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado "
		+ (aliquotaICMS == null ? "and i.aliquotaICMS is null " : "and i.aliquotaICMS = :aliquotaICMS ")
		+ "group by p.identificador, p.unidadeMedida.sigla");
	q.setDate("dataReducao", dataReducao);
	q.setLong("impressora", idImpressora);
	q.setEntity("empresa", emp);
	q.setString("sigla", tribItem);
	q.setInteger("cancelado", 0);
	if (aliquotaICMS != null) {
		q.setDouble("aliquotaICMS", aliquotaICMS);
	}
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List dados = new ArrayList();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    RegC425 r = new RegC425();
	    r.setIdProduto((Long) h.get("ID_PRODUTO"));
	    r.setUnidadeMedida((String) h.get("SIGLA"));
	    r.setQuantidade((Double) h.get("QTDE"));
	    r.setValorTotal((Double) h.get("VALOR"));
	    // A SQL sum is null when all summed values are null; such sums become 0.0 here, so a C425
	    // never carries a null PIS or COFINS.
	    if ((Double) h.get("VR_PIS") != null) {
		r.setValorPis((Double) h.get("VR_PIS"));
	    } else {
		r.setValorPis(0.0);
	    }
	    if ((Double) h.get("VR_COFINS") != null) {
		r.setValorCofins((Double) h.get("VR_COFINS"));
	    } else {
		r.setValorCofins(0.0);
	    }
	    dados.add(r);
	}
	return dados;
    }

    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Reads distinct products sold on non-cancelled items of non-cancelled 02/2D coupons over the
	// whole period. The left joins keep products that lack an NCM, genre, CEST or item type,
	// leaving those codes null.
	Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, "
		+ "t.codigo as COD_TIPO_ITEM_SPED, n.codigo as COD_NCM, g.codigo as COD_GENERO, c.codigo as COD_CEST, p.aliquotaIcms as ALIQUOTA_ICMS "
		+ "from ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g "
		+ "left join p.cest c left join p.tipoIemSped t "
		+ "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
		+ "and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
		+ "and i.cupomFiscal.cupom.empresa =:empresa "
		+ "and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");
	q.setString("cod1", "02");
	q.setString("cod2", "2D");
	q.setShort("cancelado", (short) 0);
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", emp);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<Reg200> toRet = new ArrayList<Reg200>();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    Reg200 r = new Reg200();
	    r.setIdProduto((Long) h.get("ID_PRODUTO"));
	    r.setDescricao((String) h.get("NOME_PRODUTO"));
	    r.setUnidadeMedida((String) h.get("SIGLA"));
	    r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
	    r.setCodNcm((String) h.get("COD_NCM"));
	    r.setCodGenero((String) h.get("COD_GENERO"));
	    r.setCodCest((String) h.get("COD_CEST"));
	    Double aliq = (Double) h.get("ALIQUOTA_ICMS");
	    r.setAliquotaIcms(aliq);
	    // Adds one barcode query per product row.
	    r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
	    toRet.add(r);
	}
	return toRet;
    }

    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Reads the units of products on 02/2D coupons in the period. Unlike the product query, only
	// the coupon's cancel flag is tested, so a unit seen only on cancelled items of a live coupon
	// is still listed.
	Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida,  i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao "
		+ "from CupomFiscal n  "
		+ "inner join n.itemCupomFiscal i "
		+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
		+ "and n.cupom.dataEmissao between :dataIn and :dataFim "
		+ "and n.cupom.empresa=:empresa "
		+ "and n.cancelado = :cancelado");
	q.setString("cod1", "02");
	q.setString("cod2", "2D");
	q.setShort("cancelado", (short) 0);
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", emp);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List<Reg190> toRet = new ArrayList<Reg190>();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    Reg190 r = new Reg190();
	    r.setIdUnidMedida((Long) h.get("idUnidMedida"));
	    r.setCodUnidMedida((String) h.get("sigla"));
	    r.setDescUnidMedida((String) h.get("descricao"));
	    toRet.add(r);
	}
	return toRet;
    }

    private String getCodigoBarrasProduto(Long idProduto) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Only barcodes whose principal-tax-code flag is 1 are considered for the product.
	Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
	q.setLong("idProd", idProduto);
	q.setShort("sim", (short) 1);
        // Capping at one row keeps uniqueResult from throwing when a product has several flagged
        // barcodes. Which one is returned is then left to the database, and null comes back when
        // none is flagged.
        q.setMaxResults(1);
	return (String) q.uniqueResult();
    }

}
