/*
 * Builds the fiscal-coupon part of SPED block C for one company and date range, along with the
 * product (0200) and unit (0190) tables those coupons need. Fiscal printers that issued model 02
 * or 2D coupons become C400 records. Each printer gets its Z reductions as C405 records, and each
 * C405 gets its children: C410 PIS/COFINS, C420 partial totalizers (with C425 items in profile B),
 * C460/C470 coupons and items in profile A, and C490 analytic rows. Every method runs HQL on the
 * shared session from CoreBdUtil and reads each row as an alias-keyed map.
 */
package selverio.service.impl.spedfiscal.versao007.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC490;
import selverio.tools.ClearUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so all state moves through the record objects passed between methods and filled
 * in place.
 */
public class UtilBDSpedFiscalBlocoC400CupomFiscal {
	
	/**
	 * BLOCO C - 
	 * CUPONS FISCAIS
	 * GETS
	 * @param emp - Empresa
	 * @param dataIn - data inicial
	 * @param dataFim - data final
	 * @param perfil - Perfil do arquivo digital.
	 */
	public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil){
		
		// A new BlocoC is always returned; with no printers in the period it carries only an empty
		// C400 list.
		BlocoC b = new BlocoC();
		
		b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn,dataFim,emp));

		// Z reductions, products and units are queried only when at least one printer issued
		// coupons; otherwise those BlocoC fields are never set.
		if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
			// Returns nothing: it attaches the reductions and their children to the C400 objects
			// already in the list.
			getReducoesZBlocoC405(b.getRegistrosC400(),dataIn,dataFim,emp, perfil);
			b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn,dataFim,emp));
			b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn,dataFim,emp));
		}
		return b;
	}
	
	/**
	 * GETS INDIVIDUAIS DOS REGISTROS DO BLOCO C
	 * 
	 * 
	 * 
	 * !*****************************************************************************!
	 * !																			 !
	 * !			 	   REG C400 - EQUIPAMENTOS FISCAIS							   !
	 * !																			 !
	 * !*****************************************************************************!
	 * 
	 * */	
	private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
		// None of the methods here opens, closes or commits the session; they rely on the caller's
		// session lifecycle.
		Session s 	= CoreBdUtil.getInstance().getSession();
		// Each distinct combination of model code, printer model, series and printer id is one
		// C400. A printer that issued both "02" and "2D" coupons is kept only once, with the first
		// model read.
		Query q 	= s.createQuery(
				"select distinct "+ 
				"c.modeloDocFiscal.codigo as codModDocFiscal, "+
				"c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "+ 
				"c.cupom.impressoraFiscal.serie as serieImpressora, "+
				"c.cupom.impressoraFiscal.identificador as idImpressora "+ 
				"from CupomFiscal c " +
				"where " +
				"c.cupom.dataEmissao between :dataIn and :dataFim  and " +
				"(c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and "+
				"c.cupom.empresa=:empresa"
				);
		// Between is inclusive at both ends, so coupons dated on dataIn and on dataFim are both
		// included.
		q.setDate			("dataIn", 	dataIn);
		q.setDate			("dataFim", 	dataFim);		
		q.setEntity			("empresa",	emp);
		// Only coupon models 02 and 2D are read here; the C460, 0200 and 0190 queries filter on
		// the same two codes.
		q.setString			("cod1", 	"02");
		q.setString			("cod2", 	"2D");
		// Each result row becomes a map keyed by the select aliases, which is why the loop reads
		// values by alias name.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		// Ids of printers already turned into a C400, used to drop later rows for the same
		// printer.
		List<Long> impressorasLidas = new ArrayList<Long>();
		for (Object o : ret) {
			HashMap h 	= (HashMap) o;
			// For example, rows (02, printer 7) then (2D, printer 7) give one C400 with model 02;
			// the query has no order by, so which model comes first is not fixed.
			if (impressorasLidas.contains((Long) h.get("idImpressora"))) {
				continue;
			}
			impressorasLidas.add((Long) h.get("idImpressora"));
			RegC400 r 	= new RegC400();
			r.setModeloDocFiscal(	(String)h.get("codModDocFiscal"));
			r.setModeloECF(			(String)h.get("modeloImpressora"));
			r.setSerieECF(			(String)h.get("serieImpressora"));
			r.setIdImpressora(		(Long)h.get("idImpressora"));
			toRet.add(r);
		}		
		return toRet;
	}	

	
	/**
	 * !*****************************************************************************!
	 * !					  REG C405 - Reducoes Z									 !
	 * !*****************************************************************************!
	 * @param registrosC400
	 * @param dataIn
	 * @param dataFim
	 * @param emp
	 * @param perfil
	 */
	private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Runs one Z-reduction query per printer, so the number of queries grows with the number
		// of C400 records.
		for (Object o : registrosC400) {
			RegC400 r = (RegC400) o;
			Long idImpressora = r.getIdImpressora();			
			Query q = s.createQuery(
					"select distinct "+ 
					"p.dataEmissao as dataEmissao, "+ 
					"p.contadorReinicio as contadorReinicio, "+ 
					"p.contadorCRZ as contadorCRZ, "+
					"p.ultimoCOO as ultimoCOO, "+ 
					"p.valorTotalGeral as valorTotal, "+ 
					"p.valorVendaBruta as valorVendaBruta, "+
					"p.identificador as idReducaoZ, " +
					"p.valorCancelamentoICMS as vrCanc, " + 
					"p.valorDescontoICMS as vrDesc, " + 
					"p.valorAcrescimoICMS as vrAcres " +
					"from ReducaoZ p "+ 
					"where " +
					"p.dataEmissao between :dataIn and :dataFim and " +
					"p.empresa=:empresa and " +
					"p.impressoraFiscal.identificador = :idImpressora"
					);
			q.setDate(		 	"dataIn", 		dataIn);
			q.setDate(		 	"dataFim", 			dataFim);
			q.setEntity(		"empresa",			emp);
			// The reduction is matched by printer id, company and the same inclusive date range
			// used for the C400 query.
			q.setLong(			"idImpressora",		idImpressora);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();
			List toRet = new ArrayList();	
			for (Object ob : ret) {
				HashMap h = (HashMap) ob;
				// Date and reduction id are set before the child lookups below, because C420 and
				// C460 filter by getDataMovimento and C410 and C490 filter by getIdReducaoZ.
				RegC405 rC405 = new RegC405();
				rC405.setDataMovimento((	Date) h.get("dataEmissao"));
				rC405.setContadorCRZ((		Long) h.get("contadorCRZ"));
				rC405.setUltimoCOO(	(		Long) h.get("ultimoCOO"));
				rC405.setContadorReinicio((	Long) h.get("contadorReinicio"));
				rC405.setValorTotalGeral((	Double) h.get("valorTotal"));	
				rC405.setValorVendaBruta((	Double) h.get("valorVendaBruta"));
				rC405.setIdReducaoZ((		Long) h.get("idReducaoZ"));
				rC405.setVrCancelamentoIcms((Double) h.get("vrCanc"));
				rC405.setVrDescontoIcms((	Double) h.get("vrDesc"));
				rC405.setVrAcrescimoIcms((	Double) h.get("vrAcres"));
				
				//Busca informacoes de PIS e COFINS quando houver venda bruta.
				if(rC405.getValorVendaBruta() > 0) {
					// Runs only when gross sales exceed zero; otherwise setPisCofins is never
					// called, so the C405 has no C410 child.
					getPisCofinsRegC410(rC405);
				}
				
				//Busca os totalizadores parciais. Campo agrupador: aliq + clas			
				getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
						
				//No perfil B os itens do registro C425 sao buscados dentro do C420;
				//no perfil A sao buscados os cupons fiscais REG C460
				
				if(perfil == 'A') {				
					// C420 and C490 are built for every reduction; C460 coupons only in profile A,
					// while profile B gets C425 items inside each C420.
					getCuponsFiscaisRegC460(rC405, idImpressora, emp);
				}
				//Extrai os itens da operacao de venda no registro C490
				getLivrosFiscaisRegC490(rC405);
				
				// Reductions are kept in query order; no ordering is applied.
				toRet.add(rC405);
			}
			// Replaces any earlier reductions on this C400 with the list built for this printer.
			r.setReducoes(toRet);
		}//for REDUCAO Z
	}
	
	/**
	 * Busca as informacoes de PIS e COFINS da Reducao Z.
	 * !*****************************************************************************!
	 * !					  REG C410 - TOTALIZADORES DE PIS E COFINS				 !		
	 * !*****************************************************************************!
	 * 
	 */
	private void getPisCofinsRegC410(RegC405 rC405) {
		Session s = CoreBdUtil.getInstance().getSession();
		Long idReducaoZ = rC405.getIdReducaoZ();
		// An aggregate with no group by yields one row even when the reduction has no fiscal
		// books; the sums are then null.
		Query q = s.createQuery(
				"select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins " +
				"from ReducaoZ p  inner join p.livrosFiscais lv " +
				"where p.identificador = :idReducaoZ"
				);
		q.setLong("idReducaoZ", idReducaoZ);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		Iterator iterator = ret.iterator();
		// When a row exists, the summed PIS and COFINS, possibly null, become the single C410 of
		// this reduction.
		if (iterator.hasNext()) {
			Object ob = iterator.next();
			HashMap h = (HashMap) ob;
			RegC410 r = new RegC410();
			r.setVrPis((Double) h.get("valorPis"));
			r.setVrCofins((Double) h.get("valorCofins"));
			rC405.setPisCofins(r);
		}
	}	
	
	/**
	 * Totalizadores parciais montados com base nas alíquotas e classificacao fiscal dos itens.
	 * 
	 * !*****************************************************************************!
	 * !					  REG C420 - TOTALIZADORES PARCIAIS						 !		
	 * !*****************************************************************************!
	 * 
	 * @param r
	 * @param idImpressora
	 * @param emp 
	 * @param perfil - B: inclui o resumo de itens (C425)
	 */
	private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
		Session s 	= CoreBdUtil.getInstance().getSession();
		// Sums the final value of non-cancelled items in non-cancelled coupons for one printer on
		// the reduction's day, one row per ICMS rate and tax sign pair.
		Query q 	= s.createQuery(
				"select i.aliquotaICMS as ALIQUOTA_ICMS, " +
				"i.tipoTributacaoItemCPFiscal.sigla as SIGLA, " +
				"sum(i.valorFinal) as VALOR_TOTAL " +
				
				"from ItemCupomFiscal i " +
				
				"where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora " +
				"and i.cupomFiscal.cupom.dataEmissao = :dataReducao " +
				"and i.cupomFiscal.cupom.empresa = :empresa " +
				"and i.cancelado = :cancelado " +
				"and i.cupomFiscal.cancelado= :cancelado " +
				
				"group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
		
		q.setDate			("dataReducao",		r.getDataMovimento());
		q.setLong			("impressora",		idImpressora);
		q.setEntity			("empresa", 		emp);
		// The single parameter is used for both the item and the coupon cancel flags, so both must
		// be 0.
		q.setInteger		("cancelado",		0);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();	
		// Sequence number for taxed (TT) totalizers, starting at 1 and raised once per TT row.
		int total = 1;
		HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();
		for (Object o : ret) {
			HashMap h 		= (HashMap) o;
			Double aliq 	= (Double) h.get("ALIQUOTA_ICMS");
			Double vrTotal 	= (Double) h.get("VALOR_TOTAL");
			String tribItem = (String) h.get("SIGLA");
			// The group key is this Double's toString, so the text depends on Java's formatting
			// (17.0 becomes "17.0"). A null aliquota leaves it null.
			String aliqIcms = aliq == null ? null : aliq.toString();
			
			RegC420 rC420 	= new RegC420();
			
			// Only sign TT gets a numbered code with its rate; every other sign gets a fixed code
			// per sign.
			if(tribItem.equalsIgnoreCase("TT")){
							
				// The rate text length picks the padding: "7.0" has length 3 and takes the T0
				// branch with three digits, while "17.0" has length 4 and takes the T branch with
				// four digits.
				if (aliqIcms.length() <= 3){		
					rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true)+"T0"+ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms),3));
				} else {
					rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true)+"T"+ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms),4));
				}
				rC420.setValor(				vrTotal);	
				// Plain concatenation: total 1 gives "01", but total 10 gives "010".
				rC420.setNrTotalizador("0"+total);						
				rC420.setDescricao("Tributado "+aliqIcms+"%");						
				total++;
			} else {
				// The code is the sign's first letter plus "1", so sign F gives "F1"; rows of one
				// sign with different rates share it and are merged below.
				rC420.setCodigoTotalizador(tribItem.substring(0,1)+"1");
				rC420.setValor(				vrTotal);	
			}
			if(perfil == 'B'){
				// In profile B each grouped row also gets its C425 items, queried with the same
				// sign and rate as the row.
				rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
			}
			// Rows of the same sign with different rates are summed into one totalizer.
			RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
			// When the code was already seen, its value is added to the first totalizer; in
			// profile B this row's items are also appended to that first totalizer's list. The row
			// itself is not added.
			if (mesmoCodigo != null) {
				mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
				if (perfil == 'B') {
					mesmoCodigo.getItens().addAll(rC420.getItens());
				}
				continue;
			}
			porCodigo.put(rC420.getCodigoTotalizador(), rC420);
			toRet.add(rC420);
		}
		// The reduction's ICMS cancel, discount and surcharge totals each become an extra
		// totalizer, added after the item totalizers and only when greater than zero.
		if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0){
			RegC420 reg = new RegC420();
			reg.setCodigoTotalizador(	"Can-T");
			reg.setValor(				r.getVrCancelamentoIcms());
			toRet.add(reg);
		}
		if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0){	
			RegC420 reg = new RegC420();
			reg.setCodigoTotalizador(	"DT");
			reg.setValor(				r.getVrDescontoIcms());
			toRet.add(reg);
		}
		if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0){
			RegC420 reg = new RegC420();
			reg.setCodigoTotalizador(	"AT");
			reg.setValor(				r.getVrAcrescimoIcms());
			toRet.add(reg);
		}
		// Always replaces the totalizer list, even when it is empty.
		r.setTotalizadoresParciais(toRet);
	}
	
	// REG C460
	// Registro gerador: Reducao Z C405
	// Registro(s) filho: REG C470	
	@SuppressWarnings("rawtypes")
	private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Selects every model 02 or 2D coupon of this printer and company on the reduction's day;
		// cancelled coupons are included and carry their cancel flag.
		Query q = s.createQuery(
				"select " +
				" c.identificador as idCupomFiscal, "+ 
				" c.cupom.nrCOO as nrCupom, " +
				" c.modeloDocFiscal.codigo as codModeloDocFiscal, " +
				" c.cancelado as cancelado, " +
				" c.cupom.dataEmissao as dataEmissao, " +
				" c.valorTotal as valorTotal, " +
				" c.valorPis as vrPis, " +
				" c.valorCofins as vrCofins, " +
				" c.cpfCliente as cpfCliente, " +
				" c.nomeCliente as nomeCliente " +
				" from CupomFiscal c " +
				"where c.cupom.dataEmissao = :dataEmissao " +
				
				"and (c.modeloDocFiscal.codigo = :cod1 or " +
				" c.modeloDocFiscal.codigo = :cod2) " +
				"and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal " +
							
				"and c.cupom.empresa=:empresa"
		);
		
		q.setDate("dataEmissao", rC405.getDataMovimento());
		q.setLong("idImpressoraFiscal", idImpressora);
		q.setEntity("empresa", emp);
		q.setString("cod1", "02");
		q.setString("cod2", "2D");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegC460 r = new RegC460();
			r.setIdCupomFiscal(			(Long) 	h.get("idCupomFiscal"));
			r.setCodModDocFiscal(		(String)h.get("codModeloDocFiscal"));	
			// The flag is read as Short, matching the short value bound for cancel flags in the
			// C470 query.
			r.setCancelado(				(Short)	h.get("cancelado"));
			r.setCpfCnpj(				(String)h.get("cpfCliente"));
			r.setNomeCliente(			(String)h.get("nomeCliente"));
			r.setNumeroDoc(				(Long) 	h.get("nrCupom"));
			r.setDataEmissao(			(Date)  h.get("dataEmissao"));
			r.setValorTotal(			(Double)h.get("valorTotal"));
			r.setValorPis(				(Double)h.get("vrPis"));
			r.setValorCofins(			(Double)h.get("vrCofins"));
			
			//	Guarda os itens do cupom fiscal REG C470
			r.setItensCupom(getItensCupomFiscalRegC470(r));
											
			// Each coupon is added with its own items already attached, one item query per coupon.
			toRet.add(r);
		}
		rC405.setCuponsFiscais(toRet);
	}
	
	// REG C470
	private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		// Reads the non-cancelled items of one coupon without grouping, so each item line becomes
		// its own C470.
		Query q = s.createQuery(
				"select i.identificador as identificador, " +
				"i.produto.identificador as idProduto, " +
				"i.quantidadeTotal as quantidade, " +
				"i.produto.unidadeMedida.sigla as unidMedida, " +
				"i.valorFinal as valorTotal, " +
				"i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, " +
				"i.cfop.codigo as cfop, " +
				"i.aliquotaICMS as aliquotaIcms, " +
				"i.vrPis as valorPis, " +
				"i.vrCofins as valorCofins from ItemCupomFiscal i " +
				"where i.cupomFiscal.identificador = :idCupomFiscal and " +
				"i.cancelado = :cancelado ");
		
		q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
		// Cancelled items are left out even when the coupon itself is not cancelled.
		q.setShort("cancelado", (short)0);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegC470 r = new RegC470();
			// The item code stored is the product id, the same id the 0200 records and C425 use,
			// so those records can refer to one another.
			r.setCodItem(				(Long) 		h.get("idProduto"));
			r.setQuantidade(			(Double)	h.get("quantidade"));
			r.setUnidMedida(		 	(String)	h.get("unidMedida"));			
			r.setValorItem(				(Double) 	h.get("valorTotal"));
			r.setIncidenciaIcms(		(String) 	h.get("codIncidenciaIcms"));
			r.setCfop(					(String) 	h.get("cfop"));
			r.setAliquotaIcms(			(Double) 	h.get("aliquotaIcms"));
			r.setValorPis(				(Double) 	h.get("valorPis"));
			r.setValorCofins(			(Double) 	h.get("valorCofins"));	
			
			toRet.add(r);
		}
		return toRet;
	}
	
	
	/**
	 * !*****************************************************************************!
	 * !			Reg C490 - Registro Analitico do Movimento Diário					 !		
	 * !*****************************************************************************!
	 */
	@SuppressWarnings("rawtypes")
	private void getLivrosFiscaisRegC490(RegC405 regC405) {
		
		Session s = CoreBdUtil.getInstance().getSession();
		// Groups the reduction's fiscal books by ICMS incidence, CFOP, rate and observation; the
		// left join keeps books without an observation, which group under a null observation id.
		Query q = s.createQuery(
				"select lv.incidenciaIcms.codigo as incidenciaIcms, " +
				"lv.cfop.codigo as cfop, " +
				"lv.aliquotaIcms as aliquotaIcms, " +
				"sum(lv.valorTotal) as valorTotal, " +
				"sum(lv.valorIcmsTributado) as valorIcmsTributado, " +
				"sum(lv.valorIcms) as valorIcms,  " +
				"obs.obsFaturamento.identificador as obsLivroFiscal " +
				
				"from ReducaoZ n " +
				"inner join n.livrosFiscais lv " +
				"left join lv.obsLivroFiscal obs " +
				
				"where n.identificador  = :idReducaoZ " +
				"group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador"
		);
		// The reduction id set in getReducoesZBlocoC405 is the only filter, so the rows belong to
		// that reduction only.
		q.setLong("idReducaoZ",regC405.getIdReducaoZ());
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC490 r = new RegC490();						
			r.setIncidenciaIcms((	String)h.get("incidenciaIcms"));
			r.setCfop(				(String) h.get("cfop"));
			r.setAliquotaIcms(		(Double) h.get("aliquotaIcms"));		
			r.setValorOperacao((	Double) h.get("valorTotal"));
			r.setBcCalculoIcms((	Double) h.get("valorIcmsTributado"));
			r.setValorIcms((		Double) h.get("valorIcms"));
			// Holds the observation id, or null for the group of books without one.
			r.setObservacoesLv((	Long) 	h.get("obsLivroFiscal"));
			toRet.add(r);
		}
		regC405.setLivrosFiscais(toRet);
	}


	/**
	 * Registro de Itens do cupom em um totalizador parcial - (Registro Filho)
	 * Registro gerador: C420
	 * !*****************************************************************************!
	 * !					   REG C425 - RESUMO ITENS						 		 !
	 * !*****************************************************************************!
	 */	
	public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS){
		Session s = CoreBdUtil.getInstance().getSession();
		
		// This sums valorFinal, as C420 does, so the C425 totals agree with their parent C420
		// value.
		Query q = s.createQuery(
				"select p.identificador as ID_PRODUTO, " +
				"p.unidadeMedida.sigla as SIGLA, " +				
				"sum(i.quantidadeTotal) as QTDE, " +
				"sum(i.valorFinal) as VALOR, " +
				"sum(i.vrPis) as VR_PIS, " +
				"sum(i.vrCofins) as VR_COFINS " +
				
				"from ItemCupomFiscal i " +
				"inner join i.produto p " +
				"where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora " +
				"and i.cupomFiscal.cupom.dataEmissao = :dataReducao " +
				"and i.cupomFiscal.cupom.empresa = :empresa " +
				"and i.tipoTributacaoItemCPFiscal.sigla = :sigla " +
				"and i.cupomFiscal.cancelado = :cancelado " +
				"and i.cancelado = :cancelado " +
				(aliquotaICMS == null ? "and i.aliquotaICMS is null " : "and i.aliquotaICMS = :aliquotaICMS ") +
				"group by p.identificador, p.unidadeMedida.sigla");
		
		// Filters match C420: same printer, day, company, zero cancel flags, plus the sign and
		// rate of one C420 group.
		q.setDate			("dataReducao",		dataReducao);
		q.setLong			("impressora",		idImpressora);
		q.setEntity			("empresa", 		emp);
		q.setString			("sigla",			tribItem);
		q.setInteger		("cancelado",		0);
		// A null rate uses the "is null" form, since an equality test against null matches no row,
		// and that form has no aliquotaICMS parameter to bind.
		if (aliquotaICMS != null) {
			q.setDouble			("aliquotaICMS",	aliquotaICMS);
		}
				
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List dados = new ArrayList();
		
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegC425 r = new RegC425();
			// Quantity and value are unboxed without a null check, unlike PIS and COFINS below.
			r.setIdProduto(			((Long) h.get("ID_PRODUTO")).longValue());
			r.setUnidadeMedida(		((String) h.get("SIGLA")));						 
			r.setQuantidade(		((Double) h.get("QTDE")).doubleValue());
			r.setValorTotal(		((Double) h.get("VALOR")).doubleValue());
			// A null PIS sum, such as when every item has null PIS, is stored as 0.0, and COFINS
			// is handled the same way.
			if((Double) h.get("VR_PIS") != null) {
				r.setValorPis(		((Double) h.get("VR_PIS")).doubleValue());	
			} else {
				r.setValorPis(0.0);				
			}
			if((Double) h.get("VR_COFINS") != null) {
				r.setValorCofins(	((Double) h.get("VR_COFINS")).doubleValue());	
			} else {
				r.setValorCofins(0.0);			
			}
			dados.add(r);
		}	
	return dados;		
	}
	

	/**
	 * Cadastro de Produtos - Registro 0200 - (C400)
	 * !*****************************************************************************!
	 * !					  REG 0200 - TABELA DE IDENTIFICAÇÃO 					 !
	 * !					  				   DO ITEM							 	 !
	 * !  					(PRODUTOS E SERVIÇOS)  								 !
	 * !*****************************************************************************!
	 */	
	@SuppressWarnings("rawtypes")
	private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Distinct products in non-cancelled items of non-cancelled 02 or 2D coupons in the
		// period; left joins keep products that have no NCM, genre or SPED item type, and those
		// codes come back null.
		Query q = s.createQuery(
				"select distinct " +
				"p.identificador as ID_PRODUTO, " +
				"p.nome as NOME_PRODUTO, " +
				"p.unidadeMedida.sigla as SIGLA, " +
				"t.codigo as COD_TIPO_ITEM_SPED, " +
				"n.codigo as COD_NCM, " +
				"g.codigo as COD_GENERO, " +
				"p.aliquotaIcms as ALIQUOTA_ICMS " +
			
				"from ItemCupomFiscal i " +
				"inner join i.produto p " +
				"left join p.ncm n " +
				"left join p.genero g " +
				"left join p.tipoIemSped t " +
				"where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) " +
				"and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa " +
				"and i.cupomFiscal.cancelado = :cancelado " +
				"and i.cancelado = :cancelado");
			q.setString("cod1",	"02");
			q.setString("cod2",	"2D");
			// One parameter serves both cancel flags, so an item counts only if it and its coupon
			// are both not cancelled.
			q.setShort("cancelado",  (short)0);
			
			q.setDate(		"dataIn", dataIn);
			q.setDate(		"dataFim", dataFim);				
			q.setEntity(	 "empresa", emp);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();
							
			List toRet = new ArrayList();
			for (Object o : ret) {
				HashMap h = (HashMap) o;
				Reg200 r = new Reg200();
				r.setIdProduto(		((Long) h.get("ID_PRODUTO")).longValue());
				r.setDescricao(		((String) h.get("NOME_PRODUTO")));
				r.setUnidadeMedida(	((String) h.get("SIGLA")));						 
				r.setTipoItem(		((String) h.get("COD_TIPO_ITEM_SPED")));
				r.setCodNcm(		((String) h.get("COD_NCM")));
				r.setCodGenero(		((String) h.get("COD_GENERO")));
				Double aliq = (Double) h.get("ALIQUOTA_ICMS");
				r.setAliquotaIcms(aliq);
				
				// Issues one barcode query per product, after the product id has been set on the
				// record.
				r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));		
				toRet.add(r);
			}
			return toRet;
	}
	
	/**
	 * 
	 * Tabela de Unidades de Medida
	 * 
	 * !*****************************************************************************!
	 * !					  REG 0190 - UNIDADES DE MEDIDA							 !
	 * !*****************************************************************************!
	 * 
	 */
	@SuppressWarnings("rawtypes")
	private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
		
		Session s = CoreBdUtil.getInstance().getSession();
		// Distinct units of items in non-cancelled 02 or 2D coupons in the period; the item's own
		// cancel flag is not checked here.
		Query q = s.createQuery(
				"select distinct " +
				"i.produto.unidadeMedida.identificador as idUnidMedida, " + 
				" i.produto.unidadeMedida.sigla as sigla, " +
				"i.produto.unidadeMedida.descricao as descricao " +
				"from CupomFiscal n " +
				" inner join n.itemCupomFiscal i " +
				"where " +
				"(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and " +
				"n.cupom.dataEmissao between :dataIn and :dataFim and "+
				"n.cupom.empresa=:empresa and n.cancelado = :cancelado");
		
		q.setString("cod1",	"02");
		q.setString("cod2",	"2D");
		// Only the coupon's cancel flag is tested by this query.
		q.setShort	("cancelado", (short)0);
		q.setDate(	("dataIn"), dataIn);
		q.setDate(	("dataFim"), dataFim);
		q.setEntity(("empresa"), emp);	
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();	
		for (Object o : ret) {
			HashMap h = (HashMap) o;	
			
			Reg190 r = new Reg190();
			r.setIdUnidMedida(			(Long) h.get("idUnidMedida"));	
			r.setCodUnidMedida(	(String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
	
			toRet.add(r);			
		}
		return toRet;
	}

	private String getCodigoBarrasProduto(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Looks up the barcode flagged as the main tax code of the product.
		Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd",		idProduto);
		q.setShort("sim",		(short)1);
		// Limits the result to one row so uniqueResult returns a single value; with several
		// flagged barcodes, which one comes back is not fixed.
		q.setMaxResults(1);
		// Returns null when the product has no flagged barcode.
		return (String) q.uniqueResult();
		
	}
}
