/*
 * Writes Block D records of a pipe-delimited text file to a PrintWriter, one line per record, each
 * line starting and ending with '|' and closed by CRLF. The public methods write the opening D001
 * and D010 lines, one D100, D200 or D500 line per document together with that document's child
 * lines, and the closing D990 line. Every written line is tallied in the shared ContadorRegistros
 * under its record code. D990 reads that tally back, so it has to be written after all other Block
 * D lines for its count to cover them. D100 also adds each account plan it references to a set
 * supplied by the caller.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocod.writter;

import selverio.model.vo.Empresa;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD101;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD105;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD111;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD201;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD205;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD501;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD509;

/**
 * Its only state is the formatter and the two delimiter constants, so one instance can be reused
 * across companies; all counts live in the ContadorRegistros passed to each call.
 */
public class UtilWritterBlocoD {

	private SpedFormat form = new SpedFormat();
	/**
	 * CRLF line ending, appended after the trailing separator of every record.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Kept as a char, so each field is built as char + String; wherever the right side may not be
	 * a String, the code prefixes "" to force string concatenation.
	 */
	private char separator = '|';

	/**
	 * Returns true once D001 is written, otherwise returns the incoming flag unchanged. For
	 * example, with nrEmpresas = 3 and comDados false, contador = 2 writes nothing, while contador
	 * = 3 writes "|D001|1|".
	 */
	public boolean writterRegD001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
		// ATENCAO!!!@#
		// CONTADOR e NR_EMPRESAS servem para verificar se é a ultima empresa sendo processada para que o
		// registro D001 seja pintado mesmo se estiver sem dados (comDados == false);
		if (comDados || (!comDados && (contador == nrEmpresas))) {
			p.append(separator + "D001");
			// The indicator is the inverse of comDados: 0 when there is data, 1 when the block is
			// empty.
			p.append(separator + String.valueOf(comDados ? 0 : 1));
			p.append(separator + endOfRegister);
			cont.soma1("D001");
			flag = true;
		}
		return flag;
	}

	public void writterD010(PrintWriter p, String cnpj, ContadorRegistros cont) {
		p.append(separator + "D010");
		// The CNPJ passes through clearString before it is written; D010 has no child lines here.
		p.append(separator + form.clearString(cnpj));
		p.append(separator + endOfRegister);
		cont.soma1("D010");
	}

	/**
	 * Writes one third-party document line with fixed operation and issuer indicators, then its
	 * PIS, COFINS and process child lines. The emp argument is not read.
	 */
	public void writterRegD100NotasTerceiros(PrintWriter p, RegD100 r, Empresa emp, ContadorRegistros cont, HashSet hashEmpresasPlanos) {
		p.append(separator + "D100");
		p.append(separator + "0"); // IND_OPER
		p.append(separator + "1"); // IND_EMIT

		p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		p.append(separator + r.getCodModDocFiscal());
		p.append(separator + r.getCodSituacaoDoc());
		p.append(separator + r.getSerie());
		// A bare separator writes an empty field, which keeps the following columns in their
		// positions.
		p.append(separator);
		p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
		if (r.getChaveNfe() != null) {
			p.append(separator + r.getChaveNfe());
		}else
			p.append(separator);
		p.append(separator + form.formatDate(r.getDataEmissao()));
		p.append(separator + form.formatDate(r.getDataEntSaida()));

		if (r.getCodTipoCTe() != null) {
			// The leading "" keeps this a string concatenation; a char plus a numeric or char
			// value would otherwise be added as numbers.
			p.append("" + separator + r.getCodTipoCTe());
		}else
			p.append(separator);
		// Another empty field, written on both branches above.
		p.append(separator);
		p.append(separator + form.formatNumber(r.getValorDoc(), 2));
		p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
		p.append("" + separator + r.getIndicadorTipoFrete());
		p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
		p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
		p.append(separator + form.formatNumber(r.getValorICMS(), 2));
		// A constant zero amount is written here instead of a value from the record.
		p.append(separator + form.formatNumber(0d, 2));

		if (r.getObsFaturamento() != null) {
			p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
		}else
			p.append(separator);
		if (r.getPlanoConta() != null) {
			p.append(separator + form.formatStringClear(r.getPlanoConta().getCodigo(), 60));
			// Every plan written on a D100 line is collected here. Because the set is a HashSet,
			// repeated plans collapse according to their equals method, and the caller's set keeps
			// growing across calls.
			hashEmpresasPlanos.add(r.getPlanoConta());
		}else
			p.append(separator);
		p.append(separator + endOfRegister);
		cont.soma1("D100");

		// Children must follow their parent line in this order: PIS lines, then COFINS lines, then
		// process lines. Each list must be non-null, because the for-each loops throw
		// NullPointerException on null; an empty list writes nothing.
		writterRegD101Pis(p, r.getPis(), cont);
		writterRegD105Cofins(p, r.getCofins(), cont);
		writterRegD111ProcessosRef(p, r.getProcessosReferenciados(), cont);
	}

	private void writterRegD101Pis(PrintWriter p, List<RegD101> pis, ContadorRegistros cont) {
		for (RegD101 r : pis) {
			p.append(separator + "D101");
			p.append(separator + form.formatStringClear(r.getIndicadorNaturezaFrete()));
			p.append(separator + form.formatNumber(r.getValorTotal()));
			p.append(separator + form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(separator + form.formatStringClear(r.getNatBcCred()));
			p.append(separator + form.formatNumber(r.getValorBcPis()));
			// Rates are written with 4 decimals; the other amounts use formatNumber's default
			// precision.
			p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
			p.append(separator + form.formatNumber(r.getValorPis()));
			// A null debit plan leaves the last field empty instead of failing in
			// formatStringClear.
			if (r.getPlanoDeb() != null)
				p.append(separator + form.formatStringClear(r.getPlanoDeb(), 60));
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D101");
		}
	}

	private void writterRegD105Cofins(PrintWriter p, List<RegD105> cofins, ContadorRegistros cont) {
		for (RegD105 r : cofins) {
			p.append(separator + "D105");
			p.append(separator + form.formatStringClear(r.getIndicadorNaturezaFrete()));
			p.append(separator + form.formatNumber(r.getValorTotal()));
			p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(separator + form.formatStringClear(r.getNatBcCred()));
			p.append(separator + form.formatNumber(r.getValorBcCofins()));
			p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(separator + form.formatNumber(r.getValorCofins()));
			if (r.getPlanoDeb() != null)
				p.append(separator + form.formatStringClear(r.getPlanoDeb(), 60));
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D105");
		}
	}

	private void writterRegD111ProcessosRef(PrintWriter p, List<RegD111> processosRef, ContadorRegistros cont) {
		for (RegD111 r : processosRef) {
			p.append(separator + "D111");
			p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
			// getCodOrigem must not be null, since toString is called on it directly.
			p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
			p.append(separator + endOfRegister);
			cont.soma1("D111");
		}
	}

	/**
	 * Writes one consolidated D200 line covering a range of document numbers, followed by its PIS
	 * and COFINS child lines. Unlike D100 and D500, it writes no process lines and collects no
	 * account plans.
	 */
	public void writterRegD200Conhecimentos(PrintWriter p, RegD200 r, ContadorRegistros cont) {
		p.append(separator + "D200");
		p.append(separator + r.getCodModDocFiscal());
		p.append(separator + r.getCodSituacaoDocumento());
		p.append(separator + r.getSerie());
		p.append(separator);
		// The first and last document numbers of the range occupy adjacent fields.
		p.append(separator + form.formatNumberLong(r.getNumeroInicial()));
		p.append(separator + form.formatNumberLong(r.getNumeroFinal()));
		p.append(separator + form.formatStringClear(r.getCfop()));
		p.append(separator + form.formatDate(r.getDataRef()));
		p.append(separator + form.formatNumber(r.getValorTotal(), 2));
		p.append(separator + form.formatNumber(r.getValorDescontos(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("D200");

		// PIS lines are written before COFINS lines, both directly under the D200 line they belong
		// to.
		writterRegD201Pis(p, r.getPis(), cont);
		writterRegD205Cofins(p, r.getCofins(), cont);
	}

	private void writterRegD201Pis(PrintWriter p, List<RegD201> pis, ContadorRegistros cont) {
		for (RegD201 r : pis) {
			p.append(separator + "D201");
			p.append(separator + form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(separator + form.formatNumber(r.getValorTotal()));
			p.append(separator + form.formatNumber(r.getValorBcPis()));
			p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
			p.append(separator + form.formatNumber(r.getValorPis()));
			// A null account plan leaves the last field empty.
			if (r.getPlanoConta() != null)
				p.append(separator + form.formatStringClear(r.getPlanoConta(), 60));
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D201");
		}
	}

	private void writterRegD205Cofins(PrintWriter p, List<RegD205> cofins, ContadorRegistros cont) {
		for (RegD205 r : cofins) {
			p.append(separator + "D205");
			p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(separator + form.formatNumber(r.getValorTotal()));
			p.append(separator + form.formatNumber(r.getValorBcCofins()));
			p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(separator + form.formatNumber(r.getValorCofins()));
			if (r.getPlanoConta() != null)
				p.append(separator + form.formatStringClear(r.getPlanoConta(), 60));
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D205");
		}
	}

	/**
	 * Follows the same pattern as D100, but with a different column layout, no CT-e type or
	 * account-plan field, and no set of plans. The emp argument is not read.
	 */
	public void writterRegD500NotasTerceiros(PrintWriter p, RegD500 r, Empresa emp, ContadorRegistros cont) {
		p.append(separator + "D500");
		p.append(separator + "0"); // IND_OPER
		p.append(separator + "1"); // IND_EMIT

		p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		p.append(separator + r.getCodModDocFiscal());
		p.append(separator + r.getCodSituacaoDoc());
		p.append(separator + r.getSerie());
		p.append(separator);
		// The document number is formatted with formatNumberInt here, while D100 uses
		// formatNumberLong.
		p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
		p.append(separator + form.formatDate(r.getDataEmissao()));
		p.append(separator + form.formatDate(r.getDataEntSaida()));
		p.append(separator + form.formatNumber(r.getValorDoc(), 2));
		p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
		p.append(separator + form.formatNumber(r.getValorTotalMercadorias(), 2));
		// Two constant zero amounts fill consecutive columns.
		p.append(separator + form.formatNumber(0d, 2));
		p.append(separator + form.formatNumber(0d, 2));
		p.append(separator + form.formatNumber(r.getValorDespAcess(), 2));
		p.append(separator + form.formatNumber(r.getValorBcIcms(), 2));
		p.append(separator + form.formatNumber(r.getValorICMS(), 2));
		if (r.getObsFaturamento() != null) {
			p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
		}else
			p.append(separator);
		// The PIS and COFINS totals are taken from the D500 record itself and do not add up the
		// child lists.
		p.append(separator + form.formatNumber(r.getValorPis(), 2));
		p.append(separator + form.formatNumber(r.getValorCofins(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("D500");

		writterRegD501Pis(p, r.getPis(), cont);
		writterRegD505Cofins(p, r.getCofins(), cont);
		writterRegD509ProcessosRef(p, r.getProcessosReferenciados(), cont);
	}

	private void writterRegD501Pis(PrintWriter p, List<RegD501> pis, ContadorRegistros cont) {
		for (RegD501 r : pis) {
			p.append(separator + "D501");
			p.append(separator + form.formatStringClear(r.getCodIncidenciaPis()));
			p.append(separator + form.formatNumber(r.getValorTotal()));
			// When the credit base nature is null, the field is left empty.
			if (r.getNatBCCredito() != null)
				p.append(separator + form.formatStringClear(r.getNatBCCredito()));
			else
				p.append(separator);
			p.append(separator + form.formatNumber(r.getValorBcPis()));
			p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
			p.append(separator + form.formatNumber(r.getValorPis()));
			// The last data field is always written empty, before the closing separator.
			p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D501");
		}
	}

	private void writterRegD505Cofins(PrintWriter p, List<RegD505> cofins, ContadorRegistros cont) {
		for (RegD505 r : cofins) {
			p.append(separator + "D505");
			p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));
			p.append(separator + form.formatNumber(r.getValorTotal()));
			// Same null handling as D501: a missing credit base nature leaves the field empty.
			if (r.getNatBCCredito() != null)
				p.append(separator + form.formatStringClear(r.getNatBCCredito()));
			else
				p.append(separator);
			p.append(separator + form.formatNumber(r.getValorBcCofins()));
			p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
			p.append(separator + form.formatNumber(r.getValorCofins()));
			// The account field is always empty for D505, mirroring D501.
			p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D505");
		}
	}

	private void writterRegD509ProcessosRef(PrintWriter p, List<RegD509> processosRef, ContadorRegistros cont) {
		for (RegD509 r : processosRef) {
			p.append(separator + "D509");
			p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
			// As in D111, getCodOrigem must be non-null.
			p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
			p.append(separator + endOfRegister);
			cont.soma1("D509");
		}
	}

	public void writterD990(PrintWriter p, ContadorRegistros cont) {
		// The count is incremented before it is read, so the D990 line is already included in the
		// 'D' total written below.
		cont.soma1("D990");
		p.append(separator + "D990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
		p.append(separator + endOfRegister);
	}
}
