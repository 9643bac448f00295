/*
 * Counts and lists inspection service orders (OrdemServicoInspecao) for one escopo and empresa
 * over a date range. Each query method gets a session from CoreBdUtil, binds the escopo and
 * empresa identifiers and the dates, and most set AliasToEntityMapResultTransformer so each row
 * arrives as a map keyed by its HQL aliases. The two mapping methods fold those rows into a
 * HashMap with one zero-seeded key per month plus totals. Both approved/rejected entry points, the
 * RNC-flag one and the report/DocumentoNaoConformidade one, feed the same mapper. The class keeps
 * no fields, so its methods need no call order.
 */
package selverio.service.impl.inspecaoveicular.ordemservicoinspecao.listageminspecaorealizada;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;
import selverio.model.vo.TipoInspecao;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private helper with no state; every input comes in as a method argument and every read
 * goes through the session from CoreBdUtil, so instances can be shared or recreated freely.
 */
class UtilListagemInspecaoRealizadas {

	/**
	 * 
	 * Gera uma Listagem de Inspeção Realizadas 
	 * 
	 * @throws ExceptionService
	 */
	Object gerarListagemInspecaoRealizadas(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService{
		
		// Each row is a map with TOTAL_OS, MES_EMISSAO and STATUS, which is the exact set of keys
		// mapearEscoposMeses reads.
		List dados = pesquisarListagemInspecaoRealizadas(escopo, empresa, dataInicial, dataFinal);
		
		// The declared return type is Object, but the value is the HashMap built by
		// mapearEscoposMeses: twelve month keys plus STATUS and TOTAL.
		return mapearEscoposMeses(dados);
	}
	
	
	
	
	/**
	 * 
	 * Pesquisa ordens de serviço realizadas
	 * 
	 * @throws ExceptionService
	 */
	private List pesquisarListagemInspecaoRealizadas(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// Grouping by os.identificador gives one row per order. TOTAL_OS counts the rows that
		// order has after the joins, so it can exceed 1 when an escopo is linked to the same
		// empresa more than once. Cancelled orders (status 3) are kept for the STATUS count.
		// BETWEEN includes both the initial and the final date.
		String hql = 		
		" SELECT COUNT(os.identificador) as TOTAL_OS, EXTRACT(month from os.dataEmissao) AS MES_EMISSAO, os.status AS STATUS "+
		" FROM  OrdemServicoInspecao os " +
		" INNER JOIN os.escopo e " +
		" INNER JOIN e.empresas emp " +
		" WHERE (os.dataEmissao BETWEEN :dataInicial AND :dataFinal) " +
		" AND   (emp.identificador = :empresa)" +
		" AND   (e.identificador = :escopo) " +
		" AND   (os.empresa.identificador = :empresa) "+
		" GROUP BY os.identificador , os.dataEmissao,os.status";							

		Query q = s.createQuery(hql);
		// escopo and empresa must not be null, because their identifiers are read here before the
		// query runs.
		q.setLong("escopo", escopo.getIdentificador());
		q.setLong("empresa", empresa.getIdentificador());
		// setDate binds only the calendar-date part of each Date, so any time of day in
		// dataInicial or dataFinal is not used.
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		
		// With this transformer each result row becomes a map from alias to value, which is why
		// the mapper can cast rows to HashMap and read columns by name.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}
	
	
	/**
	 * 
	 * Coloca os escopos de ordem de serviço realizadas dentro do mês
	 * 
	 */
	private Object mapearEscoposMeses(List dados) {
		
		// Seeding every month with 0L lets each branch below unbox the stored value without a null
		// check, and months with no orders still appear in the result as 0.
		HashMap hashRetorno = new HashMap();
		
		hashRetorno.put("JANEIRO", 0L);
		hashRetorno.put("FEVEREIRO",0L);
		hashRetorno.put("MARCO",0L);
		hashRetorno.put("ABRIL",0L);
		hashRetorno.put("MAIO", 0L);
		hashRetorno.put("JUNHO",0L);
		hashRetorno.put("JULHO",0L);
		hashRetorno.put("AGOSTO",0L);
		hashRetorno.put("SETEMBRO", 0L);
		hashRetorno.put("OUTUBRO",0L);
		hashRetorno.put("NOVEMBRO",0L);
		hashRetorno.put("DEZEMBRO",0L);
		
		// The cancelled counter is an int while TOTAL is a Long, so the STATUS entry in the result
		// map holds an Integer.
		int contadorCancelados =0;
		
		Long contadorTotalOS = 0L;
		
		// A cancelled row counts only toward STATUS. Every other row adds to TOTAL before its month
		// is checked; a row whose month matches no branch still counts toward TOTAL but toward no
		// month.
		for (Object object : dados) {
			HashMap hashLista = (HashMap)object;
			// The cast relies on the HQL COUNT arriving as a Long.
			Long totalOS = (Long) hashLista.get("TOTAL_OS");
			
			// The cancelled count is updated before the status test below so that cancelled rows
			// are still counted once the loop skips them. Example: rows with STATUS 3, 1 and 1,
			// each with TOTAL_OS 1, end with STATUS 1 and TOTAL 2.
			contadorCancelados = verificarOrdemCancelados(hashLista, contadorCancelados);		
			// Status 3 is the same value verificarOrdemCancelados counts; both unbox STATUS as a
			// Short, so a row with a null status throws NullPointerException.
			if (((Short) hashLista.get("STATUS")).shortValue() == 3) {
				continue;
			}
			// TOTAL is the sum of TOTAL_OS over non-cancelled rows, not the number of rows.
			contadorTotalOS	= verificarTotalOS(totalOS, contadorTotalOS);
				

			// totalOS is reused as the running sum: the month's stored value is added to this
			// row's count and written back. Example: JANEIRO holds 2 and a January row has
			// TOTAL_OS 1, so JANEIRO becomes 3.
			if (hashLista.get("MES_EMISSAO").equals(1)) {		
				totalOS += ((Long) hashRetorno.get("JANEIRO"));
				hashRetorno.put("JANEIRO",totalOS);	
			} else if (hashLista.get("MES_EMISSAO").equals(2)) {
				totalOS += ((Long) hashRetorno.get("FEVEREIRO"));
				hashRetorno.put("FEVEREIRO",totalOS);
			} else if (hashLista.get("MES_EMISSAO").equals(3)) {
				totalOS += ((Long) hashRetorno.get("MARCO"));
				hashRetorno.put("MARCO",totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(4)) {
				totalOS += ((Long) hashRetorno.get("ABRIL"));
				hashRetorno.put("ABRIL", totalOS);				
			}else if (hashLista.get("MES_EMISSAO").equals(5)) {
				totalOS += ((Long) hashRetorno.get("MAIO"));
				hashRetorno.put("MAIO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(6)) {
				totalOS += ((Long) hashRetorno.get("JUNHO"));
				hashRetorno.put("JUNHO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(7)) {
				totalOS += ((Long) hashRetorno.get("JULHO"));
				hashRetorno.put("JULHO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(8)) {
				totalOS += ((Long) hashRetorno.get("AGOSTO"));
				hashRetorno.put("AGOSTO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(9)) {
				totalOS += ((Long) hashRetorno.get("SETEMBRO"));			
				hashRetorno.put("SETEMBRO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(10)) {
				totalOS += ((Long) hashRetorno.get("OUTUBRO"));
				hashRetorno.put("OUTUBRO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(11)) {
				totalOS += ((Long) hashRetorno.get("NOVEMBRO"));
				hashRetorno.put("NOVEMBRO", totalOS);
			}else if (hashLista.get("MES_EMISSAO").equals(12)) {
				totalOS += ((Long) hashRetorno.get("DEZEMBRO"));
				hashRetorno.put("DEZEMBRO", totalOS);
			}	
		}
		
		// STATUS adds 1 per cancelled row whatever its TOTAL_OS, while TOTAL sums TOTAL_OS. A
		// cancelled row with TOTAL_OS 2 therefore adds only 1 to STATUS.
		hashRetorno.put("STATUS", contadorCancelados);	
		hashRetorno.put("TOTAL", contadorTotalOS);
		
		return hashRetorno;
		
	}
	

	
	/**
	 * Verifica quantidade de ordem de serviço que foram canceladas
	 * 
	 */
	private int verificarOrdemCancelados(HashMap hashLista,int contadorCancelados) {
		
		// The cast requires STATUS to arrive as a Short; a missing key gives null and a
		// NullPointerException on the next line.
		Short status = (Short) hashLista.get("STATUS");		
		
		// Only status 3 increments the counter; for any other status the counter passed in comes
		// back unchanged.
		if(status.shortValue() == 3){		
			contadorCancelados = contadorCancelados+1;
		}
		return contadorCancelados;
	}
	
	
	
	/**
	 * 
	 * Verifica a quantidade de ordem de serviço realizadas
	 * 
	 */
	private Long verificarTotalOS(Long totalOS,Long contadorTotalOS) {
		
		// Adds one row's TOTAL_OS to the running total and returns the new boxed value. Both
		// mappers use it for their totals, and a null TOTAL_OS throws NullPointerException on
		// unboxing.
		contadorTotalOS = contadorTotalOS +totalOS; 
		return contadorTotalOS;
	}

	
	
	/**
	 * 
	 * Gera a soma do total de ordem de serviço aprovadas e reprovadas
	 * 
	 * @throws ExceptionService
	 */
	Object gerarbuscarAprovadoReprovadoCipp(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService{
		
		// The two queries are independent reads with the same filters; the mapper takes the
		// approved list as its first argument.
		List dadosAprovado = pesquisarListagemInspecaoAprovadaCipp(escopo, empresa, dataInicial, dataFinal);
		
		List dadosReprovado =  pesquisarListagemInspecaoReprovadaCipp(escopo, empresa, dataInicial, dataFinal);
		
		return mapearEscoposAprovadoReprovado(dadosAprovado,dadosReprovado);
	}
	
	
	
	/**
	 * 
	 * Pesquisa a soma do total de ordem de serviço aprovadas
	 * 
	 * @throws ExceptionService
	 */
	private List pesquisarListagemInspecaoAprovadaCipp(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {
		
		Session s = CoreBdUtil.getInstance().getSession();	
	

		
		// An order counts as approved when at least one RNC of this empresa, inspected in the
		// period, has reprovado1 = 0 with reprovado2 null, or reprovado1 = 1 with reprovado2 = 0.
		// The date filter is on the RNC's dataInspecao, but the month comes from the order's
		// dataEmissao. Example: an order emitted in March whose RNC was inspected in April within
		// the range lands in MAR_APR. AND binds tighter than OR inside the bracket.
		String hql = 						
		"	 SELECT COUNT(os.identificador) as TOTAL_OS, EXTRACT(month from os.dataEmissao) AS MES_EMISSAO   "+
		" FROM  OrdemServicoInspecao os " +
		" INNER JOIN os.escopo e " +
		" INNER JOIN e.empresas emp " +
		" WHERE   (emp.identificador = :empresa) " +
		" AND   (e.identificador = :escopo) " +
		" AND   (os.empresa.identificador = :empresa)  " +	
		" AND EXISTS(FROM RNC rnc WHERE rnc.ordemServico.identificador = os.identificador "+                       
        " AND (rnc.reprovado1 = :nao AND rnc.reprovado2 IS NULL OR rnc.reprovado1 = :sim AND rnc.reprovado2 = :nao)"+
        " AND rnc.empresa.identificador = :empresa"+
        " AND rnc.dataInspecao BETWEEN :dataInicial AND :dataFinal ) "+
        " GROUP BY os.identificador , os.dataEmissao";					
	

		Query q = s.createQuery(hql);
		q.setLong("escopo", escopo.getIdentificador());
		q.setLong("empresa", empresa.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// :sim and :nao are the short flag values 1 and 0 compared with reprovado1 and reprovado2.
		q.setShort("sim", (short) 1);
		q.setShort("nao", (short) 0);
	
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}
	
	
	
	/**
	 * 
	 * Pesquisa a soma do total de ordem de serviço reprovadas
	 * 
	 * @throws ExceptionService
	 */
	private List pesquisarListagemInspecaoReprovadaCipp(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// An order counts as rejected when an RNC of this empresa, inspected in the period, has
		// reprovado1 = 1 and reprovado2 null or 1. An order with RNCs of both kinds in the period
		// appears in this list and in the approved one.
		String hql = 							
		" SELECT COUNT(os.identificador) as TOTAL_OS, EXTRACT(month from os.dataEmissao) AS MES_EMISSAO   "+
		" FROM  OrdemServicoInspecao os " +
		" INNER JOIN os.escopo e " +
		" INNER JOIN e.empresas emp " +
		" WHERE   (emp.identificador = :empresa) " +
		" AND   (e.identificador = :escopo) " +
		" AND   (os.empresa.identificador = :empresa)  " +
		" AND EXISTS( FROM RNC rnc WHERE rnc.ordemServico.identificador = os.identificador "+                        
        " AND(rnc.reprovado1 = :sim AND rnc.reprovado2 IS NULL OR rnc.reprovado1 = :sim AND rnc.reprovado2 = :sim)"+
        " AND rnc.empresa.identificador = :empresa"+                       
        " AND rnc.dataInspecao BETWEEN :dataInicial AND :dataFinal)"+
        " GROUP BY os.identificador , os.dataEmissao,os.status";							

		Query q = s.createQuery(hql);
		q.setLong("escopo", escopo.getIdentificador());
		q.setLong("empresa", empresa.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// Only :sim is bound because this query does not use :nao.
		q.setShort("sim", (short) 1);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}
	
	
	
	/**
	 * 
	 * Coloca a soma das ordens de serviço aprovadas e reprovadas em meses
	 * 
	 */
	private Object mapearEscoposAprovadoReprovado(List dadosAprovado,List dadosReprovado) {
		
		// Approved and rejected counts use separate _APR and _REP keys, all 24 seeded with 0L so
		// each branch below can add to the stored value directly.
		HashMap hashRetorno = new HashMap();
		
		hashRetorno.put("JAN_APR", 0L);
		hashRetorno.put("FEV_APR",0L);
		hashRetorno.put("MAR_APR",0L);
		hashRetorno.put("ABR_APR",0L);
		hashRetorno.put("MAI_APR", 0L);
		hashRetorno.put("JUN_APR",0L);
		hashRetorno.put("JUL_APR",0L);
		hashRetorno.put("AGO_APR",0L);
		hashRetorno.put("SET_APR", 0L);
		hashRetorno.put("OUT_APR",0L);
		hashRetorno.put("NOV_APR",0L);
		hashRetorno.put("DEZ_APR",0L);
		
		hashRetorno.put("JAN_REP", 0L);
		hashRetorno.put("FEV_REP",0L);
		hashRetorno.put("MAR_REP",0L);
		hashRetorno.put("ABR_REP",0L);
		hashRetorno.put("MAI_REP", 0L);
		hashRetorno.put("JUN_REP",0L);
		hashRetorno.put("JUL_REP",0L);
		hashRetorno.put("AGO_REP",0L);
		hashRetorno.put("SET_REP", 0L);
		hashRetorno.put("OUT_REP",0L);
		hashRetorno.put("NOV_REP",0L);
		hashRetorno.put("DEZ_REP",0L);

		Long contadorTotalOSApr = 0L;
		
		Long contadorTotalOSRep = 0L;
		
		
		// Unlike mapearEscoposMeses, no status is read here, so rows of any order status are added
		// to the approved counts.
		for (Object object : dadosAprovado) {
			HashMap hashLista = (HashMap) object;
			Long TotalOSApr = (Long) hashLista.get("TOTAL_OS");
			
			contadorTotalOSApr = verificarTotalOS(TotalOSApr, contadorTotalOSApr);
			
		// Same running-sum step as in mapearEscoposMeses: the row's TOTAL_OS plus the stored month
		// value is written back. Example: MAR_APR holds 1 and a March row has TOTAL_OS 2, so
		// MAR_APR becomes 3.
		if (hashLista.get("MES_EMISSAO").equals(1)) {
				TotalOSApr += ((Long) hashRetorno.get("JAN_APR"));
				hashRetorno.put("JAN_APR",TotalOSApr);	
			} else if (hashLista.get("MES_EMISSAO").equals(2)) {
				TotalOSApr += ((Long) hashRetorno.get("FEV_APR"));
				hashRetorno.put("FEV_APR",TotalOSApr);
			} else if (hashLista.get("MES_EMISSAO").equals(3)) {
				TotalOSApr += ((Long) hashRetorno.get("MAR_APR"));
				hashRetorno.put("MAR_APR",TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(4)) {
				TotalOSApr += ((Long) hashRetorno.get("ABR_APR"));
				hashRetorno.put("ABR_APR", TotalOSApr);				
			}else if (hashLista.get("MES_EMISSAO").equals(5)) {
				TotalOSApr += ((Long) hashRetorno.get("MAI_APR"));
				hashRetorno.put("MAI_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(6)) {
				TotalOSApr += ((Long) hashRetorno.get("JUN_APR"));
				hashRetorno.put("JUN_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(7)) {
				TotalOSApr += ((Long) hashRetorno.get("JUL_APR"));
				hashRetorno.put("JUL_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(8)) {
				TotalOSApr += ((Long) hashRetorno.get("AGO_APR"));
				hashRetorno.put("AGO_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(9)) {
				TotalOSApr += ((Long) hashRetorno.get("SET_APR"));			
				hashRetorno.put("SET_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(10)) {
				TotalOSApr += ((Long) hashRetorno.get("OUT_APR"));
				hashRetorno.put("OUT_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(11)) {
				TotalOSApr += ((Long) hashRetorno.get("NOV_APR"));
				hashRetorno.put("NOV_APR", TotalOSApr);
			}else if (hashLista.get("MES_EMISSAO").equals(12)) {
				TotalOSApr += ((Long) hashRetorno.get("DEZ_APR"));
				hashRetorno.put("DEZ_APR", TotalOSApr);
			}
		}
		
// Mirrors the approved loop, filling the _REP keys and the rejected total.
for (Object object : dadosReprovado) {
			
			HashMap hashLista = (HashMap)object;
			
			Long totalOSRep = (Long) hashLista.get("TOTAL_OS");
			
			contadorTotalOSRep = verificarTotalOS(totalOSRep, contadorTotalOSRep);
			
			if (hashLista.get("MES_EMISSAO").equals(1)) {				
				totalOSRep += ((Long) hashRetorno.get("JAN_REP"));
				hashRetorno.put("JAN_REP",totalOSRep);	
			} else if (hashLista.get("MES_EMISSAO").equals(2)) {
				totalOSRep += ((Long) hashRetorno.get("FEV_REP"));
				hashRetorno.put("FEV_REP",totalOSRep);
			} else if (hashLista.get("MES_EMISSAO").equals(3)) {
				totalOSRep += ((Long) hashRetorno.get("MAR_REP"));
				hashRetorno.put("MAR_REP",totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(4)) {
				totalOSRep += ((Long) hashRetorno.get("ABR_REP"));
				hashRetorno.put("ABR_REP", totalOSRep);				
			}else if (hashLista.get("MES_EMISSAO").equals(5)) {
				totalOSRep += ((Long) hashRetorno.get("MAI_REP"));
				hashRetorno.put("MAI_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(6)) {
				totalOSRep += ((Long) hashRetorno.get("JUN_REP"));
				hashRetorno.put("JUN_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(7)) {
				totalOSRep += ((Long) hashRetorno.get("JUL_REP"));
				hashRetorno.put("JUL_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(8)) {
				totalOSRep += ((Long) hashRetorno.get("AGO_REP"));
				hashRetorno.put("AGO_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(9)) {
				totalOSRep += ((Long) hashRetorno.get("SET_REP"));			
				hashRetorno.put("SET_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(10)) {
				totalOSRep += ((Long) hashRetorno.get("OUT_REP"));
				hashRetorno.put("OUT_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(11)) {
				totalOSRep += ((Long) hashRetorno.get("NOV_REP"));
				hashRetorno.put("NOV_REP", totalOSRep);
			}else if (hashLista.get("MES_EMISSAO").equals(12)) {
				totalOSRep += ((Long) hashRetorno.get("DEZ_REP"));
				hashRetorno.put("DEZ_REP", totalOSRep);
			}	
		}		
		
// Both totals sum TOTAL_OS over all rows of their list, including any row whose month matched no
// branch.
hashRetorno.put("TOTAL_APR", contadorTotalOSApr);	
hashRetorno.put("TOTAL_REP", contadorTotalOSRep);	
		
		return hashRetorno;
	}
	


	
	
	/**
	 * Same output shape as gerarbuscarAprovadoReprovadoCipp, but approval and rejection come from
	 * issued reports and DocumentoNaoConformidade instead of RNC flags. Fetching the rejected list
	 * first has no effect, because the mapper still receives the approved list first.
	 */
	Object gerarbuscarAprovadoReprovado(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService{
		
		List dadosReprovado =  pesquisarListagemInspecaoReprovada(escopo, empresa, dataInicial, dataFinal);
		
		List dadosAprovado = pesquisarListagemInspecaoAprovada(escopo, empresa, dataInicial, dataFinal);
		
		return mapearEscoposAprovadoReprovado(dadosAprovado,dadosReprovado);
	}





	/**
	 * Conta as ordens de serviço com algum laudo emitido no período e sem documento de não conformidade.
	 */
	private List pesquisarListagemInspecaoAprovada(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// Approved means at least one listed record was issued in the period and no
		// DocumentoNaoConformidade was issued in the same period. PinoRei is matched by order
		// number rather than identifier, and Descontaminacao by dataLancamento rather than
		// dataEmissao. Because the rejected query requires such a document in the period, an order
		// never appears in both lists for the same range.
		String hql = 						
		"	 SELECT COUNT(os.identificador) as TOTAL_OS, EXTRACT(month from os.dataEmissao) AS MES_EMISSAO   "+
		" FROM  OrdemServicoInspecao os " +
		" INNER JOIN os.escopo e " +
		" INNER JOIN e.empresas emp " +
		" WHERE (emp.identificador = :empresa) " +
		" AND   (e.identificador = :escopo) " +
		" AND   (os.empresa.identificador = :empresa)  " +	
        " AND   (           EXISTS(FROM Civ c WHERE c.ordemInspecao.identificador = os.identificador AND c.dataEmissao BETWEEN :dataInicial AND :dataFinal)" + 
        "      OR   EXISTS(FROM LaudoRuido l WHERE l.ordemServicoInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoTecnico l WHERE l.ordemServicoInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoOpacidade l WHERE l.ordemServicoInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoLIV l WHERE l.ordemInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoLFV l WHERE l.ordemInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoInternoTanque l WHERE l.ordemServicoInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoANTT l WHERE l.ordem.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoAnaliseGas l WHERE l.ordem.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM LaudoAger l WHERE l.ordemServicoInspecao.identificador = os.identificador AND l.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM Descontaminacao d WHERE d.ordem.identificador = os.identificador AND d.dataLancamento BETWEEN :dataInicial AND :dataFinal)" +
        "      OR   EXISTS(FROM PinoRei p WHERE p.numeroOs = os.numeroOS AND p.dataEmissao BETWEEN :dataInicial AND :dataFinal))" +        
        " AND NOT EXISTS( FROM DocumentoNaoConformidade d WHERE d.ordemServico.identificador = os.identificador AND d.dataEmissao BETWEEN :dataInicial AND :dataFinal)" +
        " GROUP BY os.identificador , os.dataEmissao";							

		Query q = s.createQuery(hql);
		q.setLong("escopo", escopo.getIdentificador());
		q.setLong("empresa", empresa.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
	
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}




	

	/**
	 * Conta as ordens de serviço com documento de não conformidade emitido no período.
	 */
	private List pesquisarListagemInspecaoReprovada(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// Rejected means at least one DocumentoNaoConformidade of this order issued in the period;
		// the document's own empresa is not checked here.
		String hql = 							
		" SELECT COUNT(os.identificador) as TOTAL_OS, EXTRACT(month from os.dataEmissao) AS MES_EMISSAO   "+
		" FROM  OrdemServicoInspecao os " +
		" INNER JOIN os.escopo e " +
		" INNER JOIN e.empresas emp " +
		" WHERE   (emp.identificador = :empresa) " +
		" AND   (e.identificador = :escopo) " +
		" AND   (os.empresa.identificador = :empresa)  " +
		" AND EXISTS( FROM DocumentoNaoConformidade d WHERE d.ordemServico.identificador = os.identificador AND d.dataEmissao BETWEEN :dataInicial AND :dataFinal)"+
        " GROUP BY os.identificador , os.dataEmissao";							

		Query q = s.createQuery(hql);
		q.setLong("escopo", escopo.getIdentificador());
		q.setLong("empresa", empresa.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
	
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}



	/**
	 * Método responsável em carregar a coleção de Escopos conforme a empresa selecionada.
	 */
	List carregaEscopoEmpresa(Empresa empresa) {
		// The initial empty list is replaced by the query result. Rows are Escopo entities, not
		// alias maps, since no transformer is set.
		List aux = new ArrayList();
		
		Session s = CoreBdUtil.getInstance().getSession();	
	
		String hql = "SELECT e  FROM Escopo e " + 
					 " INNER JOIN e.empresas emp " + 
					 " WHERE emp.identificador = :empresa";
		
		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
			
		// An escopo comes back once for each matching link to the empresa.
		aux =  q.list();
		
		return aux;
		
	}



	/**
	 * Método responsável em verificar se a ordem de serviço tem nãoConformidade. 
	 */
	List verificaOSComNaoConformidade(Empresa empresa, Date dataInicial, Date dataFinal, Escopo escopo) {
		Session s = CoreBdUtil.getInstance().getSession();	
	
		 // Lists order numbers with either a rejecting RNC of this empresa inspected in the period
		 // (same flag test as the rejected RNC count) or a DocumentoNaoConformidade of this
		 // empresa issued in the period. The order's emission date is not filtered. The empresas
		 // join is not restricted here, so it can yield one row per empresa linked to the escopo;
		 // GROUP BY numeroOS collapses those into one row per order number, sorted ascending.
		 String hql =  " SELECT  os.numeroOS as NUMERO_OS"+
		               " FROM  OrdemServicoInspecao os " +
                       " INNER JOIN os.escopo e INNER JOIN e.empresas emp " +
                       " WHERE (os.empresa.identificador = :empresa) " +
                       " AND   (e.identificador = :idEscopo) " +
                       " AND (      (EXISTS( FROM RNC rnc WHERE rnc.ordemServico.identificador = os.identificador "+                       
                       "                           AND(rnc.reprovado1 = :sim AND rnc.reprovado2 IS NULL OR rnc.reprovado1 = :sim AND rnc.reprovado2 = :sim)"+
                       "                          AND rnc.empresa.identificador = :empresa"+                       
                       "                          AND rnc.dataInspecao BETWEEN :dataInicial AND :dataFinal)) " +
                       " OR   (EXISTS( FROM DocumentoNaoConformidade d WHERE d.ordemServico.identificador = os.identificador" +                                               
                       "                                                AND d.empresa.identificador = :empresa" +  
                       "                                                AND d.dataEmissao BETWEEN :dataInicial AND :dataFinal))" +
                       ") GROUP BY  os.numeroOS ORDER BY os.numeroOS";
			
		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setLong("idEscopo", escopo.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// Only :sim is bound because this query does not use :nao.
		q.setShort("sim", (short) 1);
		
		// Each row is a map holding only NUMERO_OS.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}



	/**
	 * Método responsável em verificar se a ordem de serviço não tem nãoConformidade. 
	 */
	List verificaOSSemNaoConformidade(Empresa empresa, Date dataInicial, Date dataFinal, Escopo escopo) {
		Session s = CoreBdUtil.getInstance().getSession();	
		
		 // Lists order numbers with either a passing RNC of this empresa inspected in the period
		 // or a Civ of this empresa issued in the period, provided no DocumentoNaoConformidade was
		 // issued in the period. An order with both a passing and a rejecting RNC and no such
		 // document appears in this list and in the one from verificaOSComNaoConformidade.
		 String hql = " SELECT  os.numeroOS as NUMERO_OS " +
		              " FROM  OrdemServicoInspecao os " +
		 		      " INNER JOIN os.escopo e " + 
		              " INNER JOIN e.empresas emp " +
		              " WHERE (os.empresa.identificador = :empresa) " +
		              " AND   (e.identificador = :idEscopo) " +
		              " AND   (emp.identificador = :empresa) " +
		              " AND   (          (EXISTS(FROM RNC rnc WHERE rnc.ordemServico.identificador = os.identificador "+
		              "                          AND (rnc.reprovado1 = :nao AND rnc.reprovado2 IS NULL OR rnc.reprovado1 = :sim AND rnc.reprovado2 = :nao)"+
		              "                         AND rnc.empresa.identificador = :empresa"+                      
		              "                         AND rnc.dataInspecao BETWEEN :dataInicial AND :dataFinal)) OR "+
		              "          (EXISTS (FROM Civ c WHERE c.ordemInspecao.identificador = os.identificador "+
		              "                               AND c.empresa.identificador = :empresa" +
		              "                              AND c.dataEmissao BETWEEN :dataInicial AND :dataFinal))) AND NOT " +
		              " EXISTS( FROM DocumentoNaoConformidade d WHERE d.ordemServico.identificador = os.identificador "+
		              " AND d.dataEmissao BETWEEN :dataInicial AND :dataFinal) " +
		              " GROUP BY  os.numeroOS ORDER BY os.numeroOS";
				
		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setLong("idEscopo", escopo.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// Both flags are bound because the passing-RNC test compares reprovado1 and reprovado2
		// with 1 and 0.
		q.setShort("sim", (short) 1);
		q.setShort("nao", (short) 0);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}



	/**
	 * Método responsável em verificar o tipo de inspeção. 
	 */
	Object buscarTipoInspecao(Empresa empresa, Escopo escopo) {
		Session s = CoreBdUtil.getInstance().getSession();	
		
		// Reads the TipoInspecao of the escopo, but only when that escopo is linked to the given
		// empresa.
		String hql = "SELECT tInsp  FROM Escopo e " + 
				 " INNER JOIN e.empresas emp " + 
				 " INNER JOIN e.tipoInspecao tInsp " + 
				 " WHERE emp.identificador = :empresa "+
				 " AND e.identificador = :escopo";
		
		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setLong("escopo", escopo.getIdentificador());
		
		// uniqueResult gives null when no row matches, so the caller receives null for an escopo
		// not linked to the empresa; more than one matching row makes Hibernate throw instead of
		// returning one.
		TipoInspecao t = (TipoInspecao)q.uniqueResult();
		
		return t;
	}



	/**
	 * Lista as ordens de serviço emitidas no período que não possuem nenhum laudo, RNC ou documento de não conformidade.
	 */
	List pesquisarOSDesvinculadaTodosLaudos(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// The order itself must be emitted in the period, but the linked records are checked
		// without any date. A report of any date therefore removes the order from this list. Only
		// orders of the given escopo are listed.
		String hql = 							
		" SELECT os.numeroOS as NUMERO_OS FROM  OrdemServicoInspecao os " +
		" INNER JOIN os.escopo e " +
		" INNER JOIN e.empresas emp " +
		" WHERE (os.dataEmissao BETWEEN :dataInicial AND :dataFinal) " +
		" AND   (emp.identificador = :empresa) " +
		" AND   (e.identificador = :escopo) " +
		" AND   (os.empresa.identificador = :empresa) "+
        " AND (            NOT EXISTS(FROM Civ c WHERE c.ordemInspecao.identificador = os.identificador)"+ 
        "      AND   NOT EXISTS(FROM LaudoRuido l WHERE l.ordemServicoInspecao.identificador = os.identificador) " +
        "      AND   NOT EXISTS(FROM LaudoTecnico l WHERE l.ordemServicoInspecao.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoOpacidade l WHERE l.ordemServicoInspecao.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoLIV l WHERE l.ordemInspecao.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoLFV l WHERE l.ordemInspecao.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoInternoTanque l WHERE l.ordemServicoInspecao.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoANTT l WHERE l.ordem.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoAnaliseGas l WHERE l.ordem.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM LaudoAger l WHERE l.ordemServicoInspecao.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM Descontaminacao d WHERE d.ordem.identificador = os.identificador)"+
        "      AND   NOT EXISTS(FROM PinoRei p WHERE p.numeroOs = os.numeroOS)"+
        "      AND   NOT EXISTS(FROM DocumentoNaoConformidade d WHERE d.ordemServico.identificador = os.identificador)" +
        "      AND   NOT EXISTS(FROM RNC r WHERE r.ordemServico.identificador = os.identificador)"+
        ") " ;

		// The same four parameters as the counting queries are bound; the NOT EXISTS subqueries
		// take none.
		Query q = s.createQuery(hql);
		q.setLong("escopo", escopo.getIdentificador());
		q.setLong("empresa", empresa.getIdentificador());	
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
	
		// Rows are maps holding only NUMERO_OS, the same shape as the lists from
		// verificaOSComNaoConformidade and verificaOSSemNaoConformidade.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}
	

	
}
