/*
 * Builds the per-line values for the state outgoing-operations block from the company's
 * LivroFiscal records, using a period and reference date parts supplied by the caller.
 * createBlocoSaidaEstadual resets the running totals and copies the reference date parts into
 * instance fields. It then runs a grouped HQL query and hands each grouped row to
 * createLinhaSaidaInterEstadual, which turns the row into LinhaTipo10 records with field codes 01
 * to 10 and adds to the totals. Because the builder reads those instance fields, it only works
 * after createBlocoSaidaEstadual has set them. valoresEntradaPorUfDMA is a separate query, grouped
 * by state abbreviation, that shares no state with the rest.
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
import selverio.exceptions.ExceptionService;
import selverio.service.impl.geracaodapi.util.LinhaTipo10;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilitySaidaEstadual {

	/**
	 * Reference year, month and day bounds, copied from the caller's map on each call. They are
	 * null until then, and each LinhaTipo10 built calls toString on them.
	 */
	Integer anoReferencia = null;
	Integer mesReferencia = null;
	Integer diaFinalReferencia = null;
	Integer diaInicialReferencia = null;
	/**
	 * Running totals per field code: tLinha1 to tLinha3 come from every row, and the others only
	 * from the CST branches that emit that code. Nothing in this class adds to tLinha11, so it is
	 * published as 0.0.
	 */
	Double tLinha1 = null;
	Double tLinha2 = null;
	Double tLinha3 = null;
	Double tLinha4 = null;
	Double tLinha5 = null;
	Double tLinha6 = null;
	Double tLinha7 = null;
	Double tLinha8 = null;
	Double tLinha9 = null;
	Double tLinha10 = null;
	Double tLinha11 = null;

	
	/**
	 * Needs Integer entries anoReferencia, mesReferencia, diaFinal and diaInicial in valores. It
	 * adds the totals and the sorted line list to that same map and returns it.
	 */
	public HashMap createBlocoSaidaEstadual(GeracaoDapi vo, PrintWriter p, HashMap valores) throws ExceptionService{

		// Resetting here keeps totals from an earlier call on the same instance from being carried
		// into this one.
		tLinha1 = 0.0;
		tLinha2 = 0.0;
		tLinha3 = 0.0;
		tLinha4 = 0.0;
		tLinha5 = 0.0;
		tLinha6 = 0.0;
		tLinha7 = 0.0;
		tLinha8 = 0.0;
		tLinha9 = 0.0;
		tLinha10 = 0.0;
		tLinha11 = 0.0;

		// A missing key leaves the field null. That only fails later, at toString, and only if the
		// query returns at least one row.
		anoReferencia = (Integer) valores.get("anoReferencia");
		mesReferencia = (Integer) valores.get("mesReferencia");
		diaFinalReferencia = (Integer) valores.get("diaFinal");
		diaInicialReferencia = (Integer) valores.get("diaInicial");
		// pega os valores dapi saidas estaduais;
		List hash = getValoresLinhasDAPISaidaEstaduais(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());

		// The totals are filled in as a side effect of this call, so the puts below must run after
		// it.
		List<LinhaTipo10> linhasSaidasEstaduais = separarValoresSaidaEstaduais(hash, vo);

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

		valores.put("linhasSaidasEstaduais", new UtilityMetodosPadroes().ordernarLista(linhasSaidasEstaduais));

		return valores;
	}

	private List getValoresLinhasDAPISaidaEstaduais(Date dataInicial, Date dataFinal, Empresa empresa){
		String hql =
				" select   "+
						"     coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "+
						"    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "+
						"    coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "+
						"     coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO,  "+
						"     coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "+
						"     coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "+
						"     coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "+
						"     coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "+
						"     coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "+
						"     coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "+
						"   l.incidenciaIcms.codigo as CST  , "+
						"   l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "+
						" from LivroFiscal l   "+
						"where   l.empresa = :empresa  "+
						"and  l.entradaSaidaNaturezaOp = 1 "+
						"and  (l.descartarDapi is null or l.descartarDapi = :nao ) "+
						"and  (l.cancelado = 0 OR l.cancelado is null) "+
						"and  (l.cfop.tipoMovimentoDAPI.linhaDapi = '044' "+
						" or  l.cfop.tipoMovimentoDAPI.linhaDapi = '045' "+
						" or  l.cfop.tipoMovimentoDAPI.linhaDapi = '046' "+
						" or  l.cfop.tipoMovimentoDAPI.linhaDapi = '047' "+
						" or l.cfop.tipoMovimentoDAPI.linhaDapi = '048' "+
						" or  l.cfop.tipoMovimentoDAPI.linhaDapi = '049' "+
						" or  l.cfop.tipoMovimentoDAPI.linhaDapi = '050' ) "+
						"and   l.dataLivro between :dataInicial and :dataFinal  "+
						"group by   l.incidenciaIcms.codigo ,  l.cfop.tipoMovimentoDAPI.linhaDapi "+
						" order by l.cfop.tipoMovimentoDAPI.linhaDapi "
						;

		// BETWEEN includes both ends, so records dated on dataInicial and on dataFinal are both
		// counted.
		List hashs =
				CoreBdUtil.getInstance().getSession().createQuery(hql).
				setDate("dataInicial", dataInicial).
				setDate("dataFinal", dataFinal).
				setShort("nao", (short) 0).
				setEntity("empresa", empresa).
				setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
				list();

		return hashs;

	}

	/**
	 * Each of the seven accepted line codes goes to the same builder. Rows with any other code are
	 * skipped, although the query's filter only returns these seven.
	 */
	private List<LinhaTipo10> separarValoresSaidaEstaduais(List hash, GeracaoDapi vo) throws ExceptionService {

		List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();

		for (Object obj : hash) {

			HashMap h = (HashMap) obj;
			// A null line code would throw here; the query's equality filter keeps null codes out.
			String linhaDap = (String) h.get("LINHA_DAPI");

			if (linhaDap.equals("044")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			} else if (linhaDap.equals("045")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			} else if (linhaDap.equals("046")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			} else if (linhaDap.equals("047")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			} else if (linhaDap.equals("048")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			} else if (linhaDap.equals("049")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			} else if (linhaDap.equals("050")) {
				createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
			}

		}

		return linhasDapi;
	}

	/**
	 * For one grouped row, always tries to emit fields 01 (valor contabil), 02 (base de calculo)
	 * and 03 (ICMS), then the CST-specific fields. Each record is added only if existeLinhaTabela
	 * reports no match already in linhasDapi.
	 */
	private void createLinhaSaidaInterEstadual(HashMap h, GeracaoDapi vo, String linha, List linhasDapi) throws ExceptionService {

		String cst = (String) h.get("CST");
		// Keeps the characters at index 1 and 2, so "041" becomes "41". A CST shorter than three
		// characters throws StringIndexOutOfBoundsException.
		cst = cst.substring(1, 3);

		if (cst.equals("61")) {
			System.out.println("");
		}

		// The casts assume the sums come back as Double.
		Double baseCalculo = (Double) h.get("BASE_CALCULO");
		Double icmsIsento = (Double) h.get("ICMS_ISENTO");
		Double icmsOutros = (Double) h.get("ICMS_OUTROS");
		Double valorIcms = (Double) h.get("VALOR_ICMS");
		Double valorContabil = (Double) h.get("VALOR_CONTABIL");

		// The company's state registration, passed through getClearString and then padded with
		// zeros to 13 characters.
		String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(
				new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()),
				13);

		LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
				.toString(),
				diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(valorContabil));
		if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
			linhasDapi.add(l);
		}

		l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
				diaInicialReferencia
						.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor(baseCalculo));
		if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
			linhasDapi.add(l);
		}

		l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
				diaInicialReferencia
						.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(valorIcms));
		if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
			linhasDapi.add(l);
		}

		// CST 30 or 40 puts icmsIsento in field 04.
		if (cst.equals("40") || cst.equals("30")) {
			l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
					.toString(),

					diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(icmsIsento));
			tLinha4 = tLinha4 + icmsIsento;
			if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
				linhasDapi.add(l);
			}
		}

		// CST 41 or 61 puts field 05 in one of three ways. If both values are positive, their sum
		// is rounded to 2 decimals, e.g. outros 100.10 plus isento 50.25 gives 150.35. If only one
		// is positive, that value is used unrounded. If neither is positive, nothing is emitted
		// and tLinha5 is unchanged.
		if (cst.equals("41") || cst.equals("61")) {
			if (icmsOutros > 0 && icmsIsento > 0) {
				l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
						.toString(),
						diaInicialReferencia.toString(), linha, "05",
						new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros +
								icmsIsento, 2)));
				tLinha5 = tLinha5 + ContatoFormatUtil.arrredondarNumero(icmsOutros + icmsIsento, 2);
				if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
					linhasDapi.add(l);
				}
			} else if (icmsOutros > 0) {
				l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
						.toString(),
						diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsOutros));
				tLinha5 = tLinha5 + icmsOutros;
				if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
					linhasDapi.add(l);
				}
			} else if (icmsIsento > 0) {
				l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
						.toString(),
						diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsIsento));
				tLinha5 = tLinha5 + icmsIsento;
				if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
					linhasDapi.add(l);
				}
			}

		}

		// CST 51, 50 and 60 each put icmsOutros in their own field: 07, 08 and 09.
		if (cst.equals("51")) {
			l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
					.toString(),
					diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(icmsOutros));
			tLinha7 = tLinha7 + icmsOutros;
			if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
				linhasDapi.add(l);
			}
		}

		if (cst.equals("50")) {
			l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
					.toString(),
					diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(icmsOutros));
			tLinha8 = tLinha8 + icmsOutros;
			if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
				linhasDapi.add(l);
			}
		}
		if (cst.equals("60")) {
			l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
					.toString(),
					diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(icmsOutros));
			tLinha9 = tLinha9 + icmsOutros;
			if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
				linhasDapi.add(l);
			}
		}

		// CST 20 or 70 puts a positive icmsOutros, rounded, in field 10. Otherwise it puts
		// icmsIsento, rounded, in field 06, even when that value is zero.
		if (cst.equals("20") || cst.equals("70")) {
			if (icmsOutros > 0) {
				l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
						.toString(),
						diaInicialReferencia.toString(), linha, "10",
						new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros, 2)));
				tLinha10 = tLinha10 + ContatoFormatUtil.arrredondarNumero(icmsOutros, 2);
				if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
					linhasDapi.add(l);
				}
			} else {
				l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
						.toString(),
						diaInicialReferencia.toString(), linha, "06",
						new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsIsento, 2)));
				tLinha6 = tLinha6 + ContatoFormatUtil.arrredondarNumero(icmsIsento, 2);
				if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
					linhasDapi.add(l);
				}
			}

		}

		// Field 10 is shared with the 20/70 branch, so tLinha10 collects both. Here the value is
		// not rounded.
		if (cst.equals("90") || cst.equals("00") || cst.equals("10")) {
			l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia
					.toString(),
					diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(icmsOutros));
			tLinha10 = tLinha10 + icmsOutros;
			if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
				linhasDapi.add(l);
			}
		}

		// These three totals take every row, whatever its CST, and also include values whose
		// record was dropped by the existeLinhaTabela check.
		tLinha1 = tLinha1 + valorContabil;
		tLinha2 = tLinha2 + baseCalculo;
		tLinha3 = tLinha3 + valorIcms;
	}

	/**
	 * Returns one alias map per state abbreviation, in order, for operations with
	 * entradaSaidaNaturezaOp = 1 in the period. There is no DAPI-line filter, and only rows with
	 * cancelado equal to 1 are treated as cancelled.
	 */
	public List valoresEntradaPorUfDMA(GeracaoDapi vo) {
		String hql =

				" select "+
						" l.uf.sigla as SIGLA,  "+
						"  coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "+
						"  coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO,  "+
						"  coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "+
						"   coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "+
						"   coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "+
						"   coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "+
						"   coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "+
						"   coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "+
						"   coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "+
						"   coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "+
						"   coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS "+
						"from LivroFiscal l   "+
						"where   l.empresa = :empresa  "+
						"and  (l.descartarDapi is null or l.descartarDapi = :nao ) "+
						"and  ( l.entradaSaidaNaturezaOp = 1 ) "+
						"and  (l.cancelado is null OR l.cancelado != 1 ) "+
						"and   l.dataLivro between :dataInicial and :dataFinal  "+
						"group by   l.uf.sigla " +
						" ORDER BY  l.uf.sigla "
				;

		// The parameters are bound the same way as the block query, with :nao set to 0 to keep
		// rows that are not discarded.
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", vo.getDataInicial()).setDate(
				"dataFinal", vo.getDataFinal()).setEntity("empresa", vo.getEmpresa()).setShort(
						"nao", (short) 0).setResultTransformer(
								AliasToEntityMapResultTransformer.INSTANCE).list();

	}

}
