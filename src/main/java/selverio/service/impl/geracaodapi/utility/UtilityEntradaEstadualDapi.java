/*
 * Builds data for fiscal declaration blocks from the LivroFiscal records of one company over a
 * date range, using HQL queries run on the session from CoreBdUtil. createBlocoEntradaEstadual is
 * the stateful path. It resets running totals held in fields, queries sums grouped by CST and DAPI
 * line, and turns each grouped row into LinhaTipo10 entries through createLinhaEntradaEstadual. It
 * then writes the totals and the ordered list back into the caller's map. The other public methods
 * are independent: each runs one or more aggregate queries with the same company, discard,
 * cancellation and date filters, and returns maps keyed by literal names or query aliases.
 */
package selverio.service.impl.geracaodapi.utility;

import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;

import selverio.tools.ContatoFormatUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.geracaodapi.util.LinhaTipo10;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Keeps per-call state in package-private fields, so one instance serves one block generation at a
 * time. A new createBlocoEntradaEstadual call resets the totals, and overlapping calls on one
 * instance would mix their sums.
 */
public class UtilityEntradaEstadualDapi {

	/**
	 * Reference period copied from the caller's map at the start of createBlocoEntradaEstadual.
	 * Every LinhaTipo10 receives their toString forms, so they must be non-null whenever the query
	 * returns rows.
	 */
	Integer anoReferencia=null;
	Integer mesReferencia=null;
	Integer diaFinalReferencia=null;
	Integer diaInicialReferencia=null;
	/**
	 * Running totals, one per DAPI column number: tLinha1 holds column 01 and so on up to tLinha11
	 * for column 11. They stay null until createBlocoEntradaEstadual sets them to zero, so adding
	 * to them before that would throw a NullPointerException on unboxing.
	 */
	Double tLinha1=null;
	Double tLinha2=null;
	Double tLinha3=null;
	Double tLinha4=null;
	Double tLinha5=null;
	Double tLinha6=null;
	Double tLinha7=null;
	Double tLinha8=null;
	Double tLinha9=null;
	Double tLinha10=null;
	Double tLinha11=null;
	
	
	/**
	 * Stores the eleven totals under keys tLinha1 to tLinha11 and the sorted line list under
	 * linhasEntradasEstaduais. It returns the same map instance the caller passed in, so the
	 * caller sees the changes either way. valores must hold Integer values under anoReferencia,
	 * mesReferencia, diaFinal and diaInicial; any other type fails the cast with a
	 * ClassCastException.
	 */
	public HashMap createBlocoEntradaEstadual(GeracaoDapi vo , PrintWriter p , HashMap valores){
		// Totals are reset on every call so that a reused instance does not carry sums from an
		// earlier period into the new block.
		tLinha1=(double) 0;
		tLinha2=(double) 0;
		tLinha3=(double) 0;
		tLinha4=(double) 0;
		tLinha5=(double) 0;
		tLinha6=(double) 0;
		tLinha7=(double) 0;
		tLinha8=(double) 0;
		tLinha9=(double) 0;
		tLinha10=(double) 0;
		tLinha11=(double) 0;
		// The map keys differ from the field names here: the day fields are read from diaFinal and
		// diaInicial.
		anoReferencia=(Integer) valores.get("anoReferencia");
		mesReferencia=(Integer) valores.get("mesReferencia");
		diaFinalReferencia=(Integer) valores.get("diaFinal");
		diaInicialReferencia=(Integer) valores.get("diaInicial");
		
		// Rows are selected by the GeracaoDapi dates and company, while the Integer fields read
		// above only label the generated lines.
		List hash = getValoresLinhasDAPIEntradaEstadual(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
		
		// This step builds the line list and, as a side effect, accumulates the tLinha totals. The
		// totals are therefore final only after it returns, which is why they are copied into
		// valores afterwards.
		List<LinhaTipo10> linhasEntradasEstaduais = separarValoresEntradaEstadual(hash , vo);
		
		valores.put("tLinha1", tLinha1);
		valores.put("tLinha2", tLinha2);
		valores.put("tLinha3", tLinha3);
		valores.put("tLinha4", tLinha4);
		valores.put("tLinha5", tLinha5);
		valores.put("tLinha6", tLinha6);
		valores.put("tLinha7", tLinha7);
		valores.put("tLinha8", tLinha8);
		valores.put("tLinha9", tLinha9);
		valores.put("tLinha10", tLinha10);
		valores.put("tLinha11", tLinha11);
		
		// The list passes through ordernarLista before it is stored, so consumers receive the
		// order that method produces rather than the query's order by line code.
		valores.put("linhasEntradasEstaduais", new UtilityMetodosPadroes().ordernarLista(linhasEntradasEstaduais));
		return valores;
	}
	
	private List getValoresLinhasDAPIEntradaEstadual(Date dataInicial , Date dataFinal , Empresa empresa ){
		// Each sum is wrapped in coalesce(...,0) so that a group whose column is all null yields
		// zero; createLinhaEntradaEstadual unboxes these values and would fail on null.
		// Downstream, only VALOR_CONTABIL, BASE_CALCULO, ICMS_ISENTO, ICMS_OUTROS, VALOR_ICMS, CST
		// and LINHA_DAPI are read.
		String hql = " select " +
			      "			  coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
			      "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
			      "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
			      "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
			      "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
			      "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
			      "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
			      "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
			      "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS, " +
			      "    l.incidenciaIcms.codigo as CST  , " +
			      "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI " +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " ( l.cfop.tipoMovimentoDAPI.linhaDapi = '016'  or  " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '017'  or  " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '018'  or  " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '019'  or " +
			      "l.cfop.tipoMovimentoDAPI.linhaDapi = '020'  or  " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '021'  or  " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '022'  or  " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '023'  or " +
			      " l.cfop.tipoMovimentoDAPI.linhaDapi = '024' ) " +
			      " and  l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and  (l.cancelado is null OR l.cancelado != 1 ) " +
			      " and   l.dataLivro between :dataInicial and :dataFinal " +
			      
			      " group by   " +
			      "   l.incidenciaIcms.codigo, l.cfop.tipoMovimentoDAPI.linhaDapi  order by l.cfop.tipoMovimentoDAPI.linhaDapi "  ;
		
		// The nao parameter is bound as short 0, so descartarDapi passes when it is null or zero.
		// setDate binds the range as date values. AliasToEntityMapResultTransformer turns each
		// result row into a map from alias to value instead of an Object array.
		List hashs= CoreBdUtil.getInstance().getSession().createQuery(hql)
	    .setDate("dataInicial", dataInicial)
	    .setDate("dataFinal", dataFinal)
	    .setEntity("empresa", empresa)
	    .setShort("nao" ,(short) 0)
	    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
		
		return hashs;
	}	
		
	

	/**
	 * Walks the grouped rows in query order and hands each row whose LINHA_DAPI is one of 016 to
	 * 024 to createLinhaEntradaEstadual, which appends to the shared list. Every branch makes the
	 * same call, so the chain acts only as a filter on those nine codes, the same codes the
	 * query's where clause allows.
	 */
	private List<LinhaTipo10> separarValoresEntradaEstadual(List hash , GeracaoDapi vo) {
		List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();
		
		for(Object obj : hash){
			HashMap h = (HashMap) obj;
			String linhaDap = (String) h.get("LINHA_DAPI");
			
			if(linhaDap.equals("016")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("017")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("018")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("019")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("020")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("021")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("022")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("023")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}else if(linhaDap.equals("024")){
				createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
			}
		}
		return linhasDapi;
	}
	
	/**
	 * Converts one grouped row into LinhaTipo10 entries for its DAPI line and adds the row's
	 * amounts to the running totals. Columns 01 to 04 are always built, and columns 05 to 11
	 * depend on the two-digit CST. A line is appended only when existeLinhaTabela returns false
	 * for it against linhasDapi, which matters because several CST groups can share one DAPI line.
	 * Example: CST "090", line "016", VALOR_CONTABIL 1000, ICMS_ISENTO 200 and ICMS_OUTROS 50
	 * yield columns 01 (1000), 02, 03, 04 (0), 05 (200) and 11 (50). They add 1000 to tLinha1, 200
	 * to tLinha5 and 50 to tLinha11.
	 */
	private void  createLinhaEntradaEstadual(HashMap h , GeracaoDapi vo , String linha , List linhasDapi){
		// The CST must have at least three characters: substring(1,3) throws
		// StringIndexOutOfBoundsException on shorter codes and ignores characters after index 2,
		// so "090" becomes "90".
		String cst = (String) h.get("CST");
		// usa apenas os dois ultimos digitos do CST
		cst= cst.substring(1 ,3);
		LinhaTipo10 l;
		// These casts assume the query sums arrive as Double; any other numeric type fails here
		// with a ClassCastException.
		Double baseCalculo = (Double) h.get("BASE_CALCULO");
		Double icmsIsento = (Double) h.get("ICMS_ISENTO");
		Double icmsOutros = (Double) h.get("ICMS_OUTROS");
		Double valorIcms = (Double) h.get("VALOR_ICMS");
		Double valorContabil = (Double) h.get("VALOR_CONTABIL");
		// The company's state registration is passed through getClearString and then
		// getFormatedStringZeros with 13. It is recomputed for every row, although it depends only
		// on vo.
		String inscricao=        new UtilityMetodosPadroes().getFormatedStringZeros(  
				new UtilityMetodosPadroes().getClearString(   
						 vo.getEmpresa().getPessoa().getComplemento().getInscEst() ), 13);
		// Column 01 carries the accounting value. Every LinhaTipo10 built for this row gets the
		// same inscription, period fields and DAPI line, and differs only in column code and
		// formatted amount.
		l = new LinhaTipo10(inscricao, 
				 anoReferencia.toString(), 
				 mesReferencia.toString(), 
				 diaFinalReferencia.toString() , 
				 diaInicialReferencia.toString(), 
				linha, "01", 
				new UtilityMetodosPadroes().formatarValor(valorContabil));
		if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
			linhasDapi.add(l);
		}
		// Column 02 carries BASE_CALCULO, the summed valorIcmsTributado.
		l = new LinhaTipo10(inscricao, 
				 anoReferencia.toString(), 
				 mesReferencia.toString(), 
				 diaFinalReferencia.toString() , 
				 diaInicialReferencia.toString(), 
				linha, "02", 
				new UtilityMetodosPadroes().formatarValor(baseCalculo));	
		if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
			linhasDapi.add(l);
		}
		// Column 03 carries VALOR_ICMS.
		l = new LinhaTipo10(inscricao, 
				 anoReferencia.toString(), 
				 mesReferencia.toString(), 
				 diaFinalReferencia.toString() , 
				 diaInicialReferencia.toString(), 
				linha, "03", 
				new UtilityMetodosPadroes().formatarValor(valorIcms));
		if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
			linhasDapi.add(l);
		}
		// Column 04 is built from a literal zero, so its amount is zero whatever the data.
		l = new LinhaTipo10(inscricao, 
				 anoReferencia.toString(), 
				 mesReferencia.toString(), 
				 diaFinalReferencia.toString() , 
				 diaInicialReferencia.toString(), 
				linha, "04", 
				new UtilityMetodosPadroes().formatarValor((double) 0));
		if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
			linhasDapi.add(l);
		}
		
		// CSTs 90, 40 and 30 report the exempt amount in column 05. CSTs 90 and 40 also reach the
		// column 11 branch further down, so one such row yields both columns.
		if(cst.equals("90")||cst.equals("40")||cst.equals("30")){
			l = new LinhaTipo10(inscricao, 
					 anoReferencia.toString(), 
					 mesReferencia.toString(), 
					 diaFinalReferencia.toString() , 
					 diaInicialReferencia.toString(), 
					linha, "05", 
					new UtilityMetodosPadroes().formatarValor(icmsIsento));
			// The total is increased before the existence check, so it grows even when an equal
			// line is already in the list and this one is not appended.
			tLinha5=tLinha5+ icmsIsento;
			if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
				linhasDapi.add(l);
			}
		}
		// CSTs 41 and 61 put the sum of ICMS_OUTROS and ICMS_ISENTO into column 06; for example,
		// 30 outros plus 70 isento gives 100 for both the line and tLinha6.
		if(cst.equals("41")||cst.equals("61")){
			l = new LinhaTipo10(inscricao, 
					 anoReferencia.toString(), 
					 mesReferencia.toString(), 
					 diaFinalReferencia.toString() , 
					 diaInicialReferencia.toString(), 
					linha, "06", 
					new UtilityMetodosPadroes().formatarValor(icmsOutros + icmsIsento));
			tLinha6=tLinha6+ (icmsOutros + icmsIsento);
			if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
				linhasDapi.add(l);
			}
		}
		// CST 51 puts ICMS_OUTROS in column 08.
		if(cst.equals("51")){
			l = new LinhaTipo10(inscricao, 
					 anoReferencia.toString(), 
					 mesReferencia.toString(), 
					 diaFinalReferencia.toString() , 
					 diaInicialReferencia.toString(), 
					linha, "08", 
					new UtilityMetodosPadroes().formatarValor(icmsOutros));	
			tLinha8=tLinha8+ icmsOutros;
			if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
				linhasDapi.add(l);
			}
		}
		// CST 50 puts ICMS_OUTROS in column 09.
		if(cst.equals("50")){
			l = new LinhaTipo10(inscricao, 
					 anoReferencia.toString(), 
					 mesReferencia.toString(), 
					 diaFinalReferencia.toString() , 
					 diaInicialReferencia.toString(), 
					linha, "09", 
					new UtilityMetodosPadroes().formatarValor(icmsOutros));	
			tLinha9=tLinha9+ icmsOutros;
			if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
				linhasDapi.add(l);
			}
		}
		// CST 60 puts ICMS_OUTROS in column 10.
		if(cst.equals("60")){
			l = new LinhaTipo10(inscricao, 
					 anoReferencia.toString(), 
					 mesReferencia.toString(), 
					 diaFinalReferencia.toString() , 
					 diaInicialReferencia.toString(), 
					linha, "10", 
					new UtilityMetodosPadroes().formatarValor(icmsOutros));	
			tLinha10=tLinha10+ icmsOutros;
			if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
				linhasDapi.add(l);
			}
		}
		// CSTs 20 and 70 are the only ones rounded to two places with arrredondarNumero, and the
		// only ones whose columns depend on the amount. Each of columns 11 and 07 is built only
		// when its amount is above zero, and the rounded value feeds both the line and the total.
		if(cst.equals("20")||cst.equals("70")){
			// Example: ICMS_OUTROS 0 skips column 11 for this row, while a positive ICMS_ISENTO in
			// the same row still yields column 07.
			if(icmsOutros>0.00){
				l = new LinhaTipo10(inscricao, 
						 anoReferencia.toString(), 
						 mesReferencia.toString(), 
						 diaFinalReferencia.toString() , 
						 diaInicialReferencia.toString(), 
						linha, "11", 
						 new UtilityMetodosPadroes().
						 formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros, 2)));	
				tLinha11=tLinha11+ContatoFormatUtil.arrredondarNumero(icmsOutros, 2);
				if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
					linhasDapi.add(l);
				}
			}
			// The ICMS_ISENTO of these CSTs goes to column 07 and tLinha7; this is the only place
			// column 07 is produced.
			if(icmsIsento>0.00){
				l = new LinhaTipo10(inscricao, 
						 anoReferencia.toString(), 
						 mesReferencia.toString(), 
						 diaFinalReferencia.toString() , 
						 diaInicialReferencia.toString(), 
						linha, "07", 
						 new UtilityMetodosPadroes().
						 formatarValor(ContatoFormatUtil.arrredondarNumero(icmsIsento, 2)));	
				tLinha7=tLinha7+ContatoFormatUtil.arrredondarNumero(icmsIsento, 2);
				if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
					linhasDapi.add(l);
				}
			}
		}
		// CSTs 90, 00, 40 and 10 put ICMS_OUTROS into column 11 with no positivity test or
		// rounding. A zero amount therefore still builds a line here, unlike in the 20/70 branch.
		if(cst.equals("90")||cst.equals("00")||cst.equals("40")||cst.equals("10")){
			l = new LinhaTipo10(inscricao, 
					 anoReferencia.toString(), 
					 mesReferencia.toString(), 
					 diaFinalReferencia.toString() , 
					 diaInicialReferencia.toString(), 
					linha, "11", 
					new UtilityMetodosPadroes().formatarValor(icmsOutros));	
			tLinha11=tLinha11+ icmsOutros;
			if(!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)){
				linhasDapi.add(l);
			}
		}
		tLinha1=tLinha1+ valorContabil;
		tLinha2=tLinha2+ baseCalculo;
		tLinha3=tLinha3+ valorIcms;
		
	}
	
	
	/**
	 * Returns one alias map per state abbreviation (SIGLA), ordered by SIGLA. It covers entries
	 * with entradaSaidaNaturezaOp 0 or 2 whose CFOP has a non-empty codigoDma, and which are
	 * neither cancelled nor discarded and fall within the period.
	 */
	public List valoresEntradaPorUfDMA(GeracaoDapi vo){
		// No DAPI line filter applies here; the codigoDma conditions alone decide which entries
		// count. Entries with a null codigoDma are excluded.
		String hql = " select  " +
			      "" +
			      "  l.uf.sigla as SIGLA, " +
			      "   coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
			      "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
			      "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
			      "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
			      "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
			      "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
			      "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
			      "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
			      "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      
			      " group by   " +
			      "l.uf.sigla " +
			      "" +
			      " ORDER BY " +
			      "  l.uf.sigla " +
			      
			      " ";
		
		// Binding matches the other queries: nao as short 0, the range as date values, and rows as
		// alias maps.
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
			    .setDate("dataInicial", vo.getDataInicial())
			    .setDate("dataFinal", vo.getDataFinal())
			    .setEntity("empresa", vo.getEmpresa())
			    .setShort("nao" ,(short) 0)
			    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
	}
	
	/**
	 * Sums output entries (entradaSaidaNaturezaOp 1) per state, restricted to the five CFOP codes
	 * listed in the query. valoresSaidaPorUfDMAContribuinte uses the same list with not in, so the
	 * two results split the outputs between them. Neither applies a codigoDma filter.
	 */
	public List valoresSaidaPorUfDMANaoContribuinte(GeracaoDapi vo){
		// CFOP codes are compared as strings in dotted form, so a stored codigo matches only when
		// it uses the same text, such as '6.107'.
		String hql = " select  " +
			      "" +
			      "  l.uf.sigla as SIGLA, " +
			      "   coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
			      "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
			      "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
			      "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
			      "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
			      "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
			      "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
			      "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
			      "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      
			      "and  (l.cfop.codigo in ('6.107','6.108','6.258','6.307','6.357')) " +
			      
			      " group by   " +
			      "l.uf.sigla " +
			      "" +
			      " ORDER BY " +
			      "  l.uf.sigla " +
			      
			      " ";
		
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
			    .setDate("dataInicial", vo.getDataInicial())
			    .setDate("dataFinal", vo.getDataFinal())
			    .setEntity("empresa", vo.getEmpresa())
			    .setShort("nao" ,(short) 0)
			    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
	}
	
	/**
	 * Counterpart of valoresSaidaPorUfDMANaoContribuinte, with the same output filters and
	 * grouping by SIGLA, but it keeps entries whose CFOP code is not in the five-code list.
	 */
	public List valoresSaidaPorUfDMAContribuinte(GeracaoDapi vo){
		// The five-code list here must stay identical to the one in
		// valoresSaidaPorUfDMANaoContribuinte; otherwise entries would be counted in both results
		// or in neither.
		String hql = " select  " +
			      "" +
			      "  l.uf.sigla as SIGLA, " +
			      "   coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
			      "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
			      "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
			      "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
			      "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
			      "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
			      "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
			      "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
			      "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      
			      "and  (l.cfop.codigo not in ('6.107','6.108','6.258','6.307','6.357')) " +
			      
			      " group by   " +
			      "l.uf.sigla " +
			      "" +
			      " ORDER BY " +
			      "  l.uf.sigla " +
			      
			      " ";
		
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
			    .setDate("dataInicial", vo.getDataInicial())
			    .setDate("dataFinal", vo.getDataFinal())
			    .setEntity("empresa", vo.getEmpresa())
			    .setShort("nao" ,(short) 0)
			    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
	}
	
	
	/**
	 * Sums input entries (entradaSaidaNaturezaOp 0 or 2), grouped and ordered by the CFOP's
	 * codigoDma, and returns one alias map per code under CODIGO_DMA. Entries without a non-empty
	 * codigoDma are left out.
	 */
	public List valoresEntradaPorCodigoDMA(GeracaoDapi vo){
		String hql = " select  " +
			      "  " +
			      " l.cfop.codigoDma as CODIGO_DMA ,   " +
			      "  coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
			      "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
			      "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
			      "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
			      "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
			      "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
			      "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
			      "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
			      "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      " group by   " +
			      " l.cfop.codigoDma " +
			      "" +
			      " ORDER BY " +
			      "  l.cfop.codigoDma  " +
			      
			      " ";
		
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
			    .setDate("dataInicial", vo.getDataInicial())
			    .setDate("dataFinal", vo.getDataFinal())
			    .setEntity("empresa", vo.getEmpresa())
			    .setShort("nao" ,(short) 0)
			    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
	}
	
	/**
	 * Output counterpart of valoresEntradaPorCodigoDMA; the only difference is that it keeps
	 * entries with entradaSaidaNaturezaOp 1.
	 */
	public List valoresSaidaPorCodigoDMA(GeracaoDapi vo){
		String hql = " select  " +
			      "  " +
			      " l.cfop.codigoDma as CODIGO_DMA ,   " +
			      "  coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
			      "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
			      "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
			      "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
			      "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
			      "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
			      "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
			      "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
			      "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
			      "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      " group by   " +
			      " l.cfop.codigoDma " +
			      "" +
			      " ORDER BY " +
			      "  l.cfop.codigoDma  " +
			      
			      " ";
		
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
			    .setDate("dataInicial", vo.getDataInicial())
			    .setDate("dataFinal", vo.getDataFinal())
			    .setEntity("empresa", vo.getEmpresa())
			    .setShort("nao" ,(short) 0)
			    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
	}
	
	/**
	 * Runs five scalar queries over non-output entries and returns their results under
	 * COMPRA_ATIVO, USU_CONSUMO, TRANS_ATIVO, TRANS_USO and RETORNO, plus OUTRAS_ENTRADA. Each
	 * query adds four coalesced sums into one number: valorIcmsTributado, valorIcmsIsento,
	 * valorIcmsOutros and vrNaoTribIcms. valorTotal and valorIcms play no part in these amounts.
	 */
	public HashMap linha13EntradaDMA(GeracaoDapi vo){
		// The test entradaSaidaNaturezaOp != 1 admits any non-null value other than 1, which is
		// wider than the 0-or-2 test in the listing queries above. Coalescing each sum makes the
		// result 0 rather than null when nothing matches.
		String hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS COMPRA_IMOBILIZADO " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp != 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '07' or l.cfop.codigoDma = '17') " +
			      " and  (l.cfop.codigo in ('1.406','1.551','2.406','2.551')) " ;
		
		 // With no group by, the aggregate returns exactly one row even when no entry matches, so
		 // uniqueResult yields a single value. Example: tributado 100, isento 20, outros 0 and nao
		 // tributado 5 give 125.
		 Double totalCompraAtivo=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 
		 // Same four-sum total, for codigoDma 08 or 18 and restricted to CFOPs 1.407, 1.556, 2.407
		 // and 2.556; it is stored under USU_CONSUMO.
		 hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS AQUISICAO_USO_CONSUMO " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp != 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '08' or l.cfop.codigoDma = '18')" +
			      " and  (l.cfop.codigo in ('1.407','1.556','2.407','2.556'))";
		 
		 Double totalAquisicao=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 // TRANS_ATIVO shares codigoDma 07/17 with COMPRA_ATIVO but uses CFOPs 1.552 and 2.552, so
		 // an entry is counted in at most one of the two.
		 hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS TRANSFERENCIA " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp != 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '07' or l.cfop.codigoDma = '17') " +
			      " and  (l.cfop.codigo in ('1.552','2.552')) " ;
		 
		 Double totalTransferenciaAtivo=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 // TRANS_USO shares codigoDma 08/18 with USU_CONSUMO but uses CFOPs 1.557 and 2.557, which
		 // keeps those two totals separate.
		 hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS TRANSFERENCIA " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp != 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '08' or l.cfop.codigoDma = '18') " +
			      " and  (l.cfop.codigo in ('1.557','2.557')) " ;
		 
		 Double totalTransferenciaUso=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 // RETORNO has no CFOP restriction: every non-output entry with codigoDma 09 or 19 counts.
		 hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS TRANSFERENCIA " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp != 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '09' or l.cfop.codigoDma = '19') "  ;
		 
		 Double totalRetorno=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 
		 Double outrasEntradas = (double) 0;
		 
		 // Callers get these literal keys. The query aliases play no part, because uniqueResult
		 // without a transformer returns a bare value.
		 HashMap h = new HashMap();
		 
		 h.put("COMPRA_ATIVO", totalCompraAtivo);
		 h.put("USU_CONSUMO", totalAquisicao);
		 h.put("TRANS_ATIVO", totalTransferenciaAtivo);
		 h.put("TRANS_USO", totalTransferenciaUso);
		 h.put("RETORNO", totalRetorno);
		 // OUTRAS_ENTRADA is the literal 0, independent of the data.
		 h.put("OUTRAS_ENTRADA", (double) 0);
		 
		return h;
	}
	
	/**
	 * Splits output entries (entradaSaidaNaturezaOp 1) with codigoDma 07 or 15 into two scalar
	 * totals by a list of 17 CFOP codes. Codes in the list go to INDUSTRIALIZACAO and all others
	 * to OUTRAS_SAIDAS, each using the same four-sum expression as linha13EntradaDMA.
	 */
	public HashMap linha13SaidaDMA(GeracaoDapi vo){
		// No result transformer is set, so the alias COMPRA_IMOBILIZADO has no effect and
		// uniqueResult yields the bare sum.
		String hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS COMPRA_IMOBILIZADO " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '07' or l.cfop.codigoDma = '15') " +
			      " and  (l.cfop.codigo in ('5.414','5.415','5.901','5.902', " +
			      " '5.903','5.904','5.915','5.916','6.901','6.902', " +
			      " '6.903','6.904','6.414','6.415','6.915','6.916','7.949')) " ;
		
		 // The cast assumes the summed expression comes back as a Double; coalesce keeps it at 0
		 // when no entry matches.
		 Double industrializacao=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 
		 // This CFOP list must match the one above. With in and not in over the same list, each
		 // entry with codigoDma 07 or 15 lands in exactly one total: CFOP 5.901 counts toward
		 // INDUSTRIALIZACAO, and a code absent from the list counts toward OUTRAS_SAIDAS.
		 hql = " select  " +
			      "  " +
			      "   coalesce( SUM(l.valorIcmsTributado),0) +  " +
			      "  coalesce( SUM(l.valorIcmsIsento),0) + " +
			      "   coalesce( SUM(l.valorIcmsOutros),0) + " +
			      "   coalesce( SUM(l.vrNaoTribIcms),0) AS AQUISICAO_USO_CONSUMO " +
			      "" +
			      " from LivroFiscal l  " +
			      "  where   " +
			      " l.empresa = :empresa  and  (l.descartarDapi is null or l.descartarDapi = :nao ) and " +
			      " (l.entradaSaidaNaturezaOp = 1 ) and  " +
			      "(l.cancelado is null OR l.cancelado != 1 ) " +
			      
			      "and   l.dataLivro between :dataInicial and :dataFinal " +
			      "and  " +
			      "l.cfop.codigoDma is not null " +
			      " and  l.cfop.codigoDma != '' " +
			      "and (l.cfop.codigoDma = '07' or l.cfop.codigoDma = '15') " +
			      " and  (l.cfop.codigo not in ('5.414','5.415','5.901','5.902', " +
			      " '5.903','5.904','5.915','5.916','6.901','6.902', " +
			      " '6.903','6.904','6.414','6.415','6.915','6.916','7.949')) " ;
		
		 Double totalOutrasSaidas=  (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
		    .setDate("dataInicial", vo.getDataInicial())
		    .setDate("dataFinal", vo.getDataFinal())
		    .setEntity("empresa", vo.getEmpresa())
		    .setShort("nao" ,(short) 0)
		    .uniqueResult();
		 
		 
		 // A new map is built on every call, holding only the two scalar totals.
		 HashMap h = new HashMap();
		 
		 h.put("INDUSTRIALIZACAO", industrializacao);
		 h.put("OUTRAS_SAIDAS", totalOutrasSaidas);
		 
		return h;
	}
	

}
