/*
 * Writes the M block of a SPED ECF file as pipe-delimited text lines to a caller-supplied
 * PrintWriter, one line per record object. Each writer method emits the record code and then its
 * fields, each preceded by '|'. It closes the line with a final '|' and CRLF, then tallies the
 * record code in the shared ContadorRegistros. writterRegisterM030 drives the nesting: after each
 * period line it writes that period's M300, M350, M410, M500 and M510 children, and M300 and M350
 * write their own children right after each parent line. M990 must come after every other M
 * record, because it reports the count the counter has reached at that point.
 */
package selverio.service.impl.spedecf.versao010.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM510;

public class UtilWritterBlocoM {
	
	/**
	 * Shared formatter for dates and numbers; one instance per writer, used by every method that
	 * formats a field.
	 */
	private SpedEcfFormat010 form = new SpedEcfFormat010();
	/**
	 * CRLF terminator, written after the trailing separator of every record.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Field delimiter placed before every field, the record code included, and once more to close
	 * each line; char + String concatenation yields text, so separator + "M001" gives "|M001".
	 */
	private char separator = '|';
	
	/**
	 * blocosDadosInf is written through toString, so it must not be null; with 0 the line is
	 * |M001|0| followed by CRLF.
	 */
	public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr
		.append(separator + "M001");
		wr
		.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("M001");
	}
	
	public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont){
		
		// Tallied before the total is read, so the M990 line itself is already registered when
		// getNrLinhas('M') supplies the value written on this line.
		cont.soma1("M990");
		
		wr
		.append(separator + "M990");
		wr
		.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
		wr.append(separator + endOfRegister);
	}
	/**
	 * The list is iterated without a null check, so callers must pass a list; an empty list writes
	 * nothing.
	 */
	public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont){
		
		for(RegM010 r: registrosM010){
			wr
			.append(separator + "M010");
			wr
			.append(separator + r.getCodigoConta());
			wr
			.append(separator + r.getDescricaoConta());
			wr
			.append(separator + form.formatDate(r.getDataAplicacao()));
			// Optional field: when null only the separator is written, leaving an empty field so
			// the later columns keep their positions.
			if (r.getCodigoLancOrigem() != null)
				wr
				.append(separator + r.getCodigoLancOrigem());
			else
				wr
				.append(separator);
			if (r.getDataLimite() != null)
				wr
				.append(separator + form.formatDate(r.getDataLimite()));
			else
				wr
				.append(separator);
			wr
			.append(separator + r.getCodigoTributo());
			wr
			.append(separator + form.formatNumber(r.getValorSaldoInicial()));
			wr
			.append(separator + r.getIndicadorSaldoInicial());
			
			if (r.getCnpj() != null)
				wr
				.append(separator + r.getCnpj());
			else
				wr
				.append(separator);
			
			wr.append(separator + endOfRegister);
			
			// One tally per record, added only after its line is complete.
			cont.soma1("M010");
		}
		
	}
	
	/**
	 * Each period line is followed immediately by all of its child records, so children appear
	 * under their parent; like M010, the list itself must not be null.
	 */
	public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont){
		
		for(RegM030 r: registrosM030){
			wr
			.append(separator + "M030");
			wr
			.append(separator + form.formatDate(r.getDataInicial()));
			wr
			.append(separator + form.formatDate(r.getDataFinal()));
			wr
			.append(separator + form.formatString(r.getPeriodoApuracao()));
			wr.append(separator + endOfRegister);
			
			cont.soma1("M030");
			
			// Child lists may be null, since each child writer skips a null list; this call order
			// fixes the order of the child groups in the file.
			writterRegisterM300(r.getRegistrosM300(), wr, cont);
			writterRegisterM350(r.getRegistrosM350(), wr, cont);
			writterRegisterM410(r.getRegistrosM410(), wr, cont);
			writterRegisterM500(r.getRegistrosM500(), wr, cont);
			writterRegisterM510(r.getRegistrosM510(), wr, cont);
		}
	}
	
	/**
	 * Each M300 line is followed by its M305, M310 and M312 lines before the next M300 starts,
	 * keeping detail lines grouped under their entry.
	 */
	public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM300 != null){
			for(RegM300 r: registrosM300){
				wr
				.append(separator + "M300");
				wr
				.append(separator + r.getCodigo());
				wr
				.append(separator + r.getDescricao());
				wr
				.append(separator + r.getTipoLancamento());
				// getIndRelacao() must not be null, since toString is called on it.
				wr
				.append(separator + r.getIndRelacao().toString());
				wr
				.append(separator + form.formatNumber(r.getValor(), 2));
				wr
				.append(separator + r.getHistorico());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M300");
										
				writterRegisterM305(r.getRegistrosM305(), wr, cont);
				writterRegisterM310(r.getRegistrosM310(), wr, cont);
				writterRegisterM312(r.getRegistrosM312(), wr, cont);
				
			}
		}
	}
	
	/**
	 * Leaf writer: a null list writes nothing; otherwise one line per entry with account code,
	 * formatted value and indicator.
	 */
	public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM305 != null){
			for(RegM305 r: registrosM305){
				wr
				.append(separator + "M305");
				wr
				.append(separator + r.getCodigoConta());
				wr
				.append(separator + form.formatNumber(r.getValor(), 2));
				wr
				.append(separator + r.getIndicadorDebCred());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M305");
			}
		}
	}
	
	public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM310 != null){
			for(RegM310 r: registrosM310){
				wr
				.append(separator + "M310");
				wr
				.append(separator + r.getCodigoConta());
				wr
				.append(separator + form.formatNumber(r.getValor(), 2));
				wr
				.append(separator + r.getIndicadorDebCred());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M310");
			}
		}
	}
	
	/**
	 * Leaf writer with a single data field; a null list writes nothing.
	 */
	public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM312 != null){
			for(RegM312 r: registrosM312){
				wr
				.append(separator + "M312");
				wr
				.append(separator + form.formatString(r.getNrLancamento(), 50));
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M312");
			}
		}
	}
	
	/**
	 * Mirrors writterRegisterM300: each M350 line is followed by its M355, M360 and M362 children,
	 * and getIndRelacao() must likewise be non-null.
	 */
	public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM350 != null){
			for(RegM350 r: registrosM350){
				wr
				.append(separator + "M350");
				wr
				.append(separator + r.getCodigo());
				wr
				.append(separator + r.getDescricao());
				wr
				.append(separator + r.getTipoLancamento());
				wr
				.append(separator + r.getIndRelacao().toString());
				wr
				.append(separator + form.formatNumber(r.getValor(), 2));
				wr
				.append(separator + form.formatString(r.getHistorico(), 500));
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M350");
										
				writterRegisterM355(r.getRegistrosM355(), wr, cont);
				writterRegisterM360(r.getRegistrosM360(), wr, cont);
				writterRegisterM362(r.getRegistrosM362(), wr, cont);
				
			}
		}
	}
	
	public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM355 != null){
			for(RegM355 r: registrosM355){
				wr
				.append(separator + "M355");
				wr
				.append(separator + r.getCodigoConta());
				wr
				.append(separator + form.formatNumber(r.getValor(), 2));
				wr
				.append(separator + r.getIndicadorDebCred());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M355");
			}
		}
	}
	
	public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM360 != null){
			for(RegM360 r: registrosM360){
				wr
				.append(separator + "M360");
				wr
				.append(separator + r.getCodigoConta());
				wr
				.append(separator + form.formatNumber(r.getValor(), 2));
				wr
				.append(separator + r.getIndicadorDebCred());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M360");
			}
		}
	}
	
	public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM362 != null){
			for(RegM362 r: registrosM362){
				wr
				.append(separator + "M362");
				wr
				.append(separator + form.formatString(r.getNrLancamento(), 50));
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M362");
			}
		}
	}
	
	/**
	 * Account code and counterpart code are optional and become empty fields when null; the other
	 * fields are written as returned.
	 */
	public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM410 != null){
			for(RegM410 r: registrosM410){
				wr
				.append(separator + "M410");
				if (r.getCodigoConta() != null)
					wr
					.append(separator + r.getCodigoConta());
				else
					wr
					.append(separator);
				wr
				.append(separator + r.getCodigoTributo());
				wr
				.append(separator + form.formatNumber(r.getValorLancamento(), 2));
				wr
				.append(separator + r.getIndicadorLancamento());
				if (r.getCodigoContraPartida() != null)
					wr
					.append(separator + r.getCodigoContraPartida());
				else
					wr
					.append(separator);
				
				wr
				.append(separator + r.getHistorico());
				wr
				.append(separator + r.getIndicadorLancamentoAnt());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M410");
			}
		}
	}
	
	/**
	 * Writes ten fields per line: account and tax codes, then four amounts, each followed by its
	 * own indicator field.
	 */
	public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM500 != null){
			for(RegM500 r: registrosM500){
				wr
				.append(separator + "M500");
				wr
				.append(separator + r.getCodigoConta());
				wr
				.append(separator + r.getCodigoTributo());
				wr
				.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
				wr
				.append(separator + r.getIndicadorSaldoInicial());
				wr
				.append(separator + form.formatNumber(r.getValorLancamentoParteA(), 2));
				wr
				.append(separator + r.getIndicadorLancamentoParteA());
				wr
				.append(separator + form.formatNumber(r.getValorLancamentoParteB(), 2));
				wr
				.append(separator + r.getIndicadorLancamentoParteB());
				wr
				.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
				wr
				.append(separator + r.getIndicadorSaldoFinal());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M500");
			}
		}
	}
	
	/**
	 * Same layout as M500 with the account description inserted after the account code, giving
	 * eleven fields per line.
	 */
	public void writterRegisterM510(List<RegM510> registrosM510, PrintWriter wr, ContadorRegistros cont){
		
		if (registrosM510 != null){
			for(RegM510 r: registrosM510){
				wr
				.append(separator + "M510");
				wr
				.append(separator + r.getCodigoConta());
				wr
				.append(separator + r.getDescricaoConta());
				wr
				.append(separator + r.getCodigoTributo());
				wr
				.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
				wr
				.append(separator + r.getIndicadorSaldoInicial());
				wr
				.append(separator + form.formatNumber(r.getValorLancamentoParteA(), 2));
				wr
				.append(separator + r.getIndicadorLancamentoParteA());
				wr
				.append(separator + form.formatNumber(r.getValorLancamentoParteB(), 2));
				wr
				.append(separator + r.getIndicadorLancamentoParteB());
				wr
				.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
				wr
				.append(separator + r.getIndicadorSaldoFinal());
				
				wr.append(separator + endOfRegister);
				
				cont.soma1("M510");
			}
		}
	}
	
			
}
