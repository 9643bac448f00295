/*
 * Writes the block 1 registers of a pipe-delimited SPED text file (1001, 1100, 1500, 1900 and
 * 1990) to a caller-supplied PrintWriter, one register per line. Each method writes the register
 * code and then its fields, each preceded by '|'. It ends the line with '|' and CRLF, then adds
 * one line for that code to the shared ContadorRegistros. 1990 must be written after every other
 * block 1 register, because it reports the count the counter holds at that moment.
 */
package selverio.service.impl.spedpiscofins.versao006.util.bloco1.writter;

import java.io.PrintWriter;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1100;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1500;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1900;

public class UtilWritterBloco1 {

	private SpedFormat form = new SpedFormat();
	/**
	 * Every line ends with a separator before this CRLF, so a register reads like |1001|0|\r\n.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * The indicator is inverted from the flag: comDados true writes 0 and false writes 1, so a
	 * block with data gives |1001|0|.
	 */
	public void writter1001(PrintWriter writer, boolean comDados, ContadorRegistros cont){
		writer.append(separator+("1001"));
		writer.append(separator+(comDados ? "0" : "1"));		
		writer.append(separator+(endOfRegister));
		cont.soma1("1001");
	}

	public void writerReg1900(PrintWriter writer, Reg1900 reg, ContadorRegistros cont) {
		writer.append(separator+("1900"));
		writer.append(separator+(form.formatStringClear(reg.getCnpj(), 14)));
		writer.append(separator+(form.formatStringClear(reg.getModDocFiscal(), 2)));
		writer.append(separator+(form.formatStringClear(reg.getSerie(), 4)));
		// Empty field between the series and the situation code; it keeps the later fields in
		// their fixed positions.
		writer.append(separator+(""));
		writer.append(separator+(form.formatStringClear(reg.getCodSituacaoDocumento(), 2)));
		// Monetary totals go through formatNumber, while the document count below is written with
		// its plain toString form.
		writer.append(separator+(form.formatNumber(reg.getValorTotalReceita())));
		writer.append(separator+(reg.getQuantidadeDoc().toString()));
		writer.append(separator+(form.formatStringClear(reg.getCodIncidenciaPis(), 2)));
		writer.append(separator+(form.formatStringClear(reg.getCodIncidenciaCofins(), 2)));
		writer.append(separator+(form.formatStringClear(reg.getCfop(), 4)));
		// Second empty field, between the CFOP and the analytic account.
		writer.append(separator+(""));
		writer.append(separator+(form.formatStringClear(reg.getContaAnalitica(), 255)));
		writer.append(separator+(endOfRegister));
		cont.soma1("1900");
	}

	public void writter1990(PrintWriter writer, ContadorRegistros cont){
		// The 1990 line is counted before the total is read, so the reported block count already
		// includes this closing line.
		cont.soma1("1990");
		writer.append(separator+("1990"));
		writer.append(separator+(form.formatNumberLong(cont.getNrLinhas('1'))));
		writer.append(separator+(endOfRegister));
	}
	
	public void writerReg1100(PrintWriter writer, Reg1100 reg, ContadorRegistros cont){
		writer.append(separator + ("1100"));
		writer.append(separator + (form.formatDate(reg.getPeriodoApuracaoCredito(), "MMyyyy")));
		// The credit origin is turned into text and formatted to two characters.
		writer.append(separator + (form.formatClearStringComp0(reg.getOrigemCredito().toString(), 2)));
		// A null successor CNPJ writes an empty field instead of skipping it, so the field count
		// stays the same either way.
		if (reg.getCnpjSucessor() != null)
			writer.append(separator + (form.formatStringClear(reg.getCnpjSucessor(), 14)));
		else
			writer.append(separator + (""));
		// The credit code uses formatString rather than formatStringClear, unlike the other text
		// fields here.
		writer.append(separator + (form.formatString(reg.getCodigoCredito(), 3)));
		writer.append(separator + (form.formatNumber(reg.getValorCreditoApurado())));
		writer.append(separator + (form.formatNumber(reg.getValorCredExtApu())));
		writer.append(separator + (form.formatNumber(reg.getValorTotalCredApu())));
		writer.append(separator + (form.formatNumber(reg.getValorCredDescPaAnt())));
		writer.append(separator + (form.formatNumber(reg.getValorCredPerPaAnt())));
		writer.append(separator + (form.formatNumber(reg.getSaldoCredDcompPaAnt())));
		writer.append(separator + (form.formatNumber(reg.getSaldoCredDispEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredDescEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredPerEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredDcompEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredTrans())));
		writer.append(separator + (form.formatNumber(reg.getValorCredOut())));
		writer.append(separator + (form.formatNumber(reg.getSaldoCredFim())));
		writer.append(separator + (endOfRegister));
		cont.soma1("1100");
	}
	
	/**
	 * Uses the same field layout as 1100, field for field; only the register code and the counter
	 * key differ.
	 */
	public void writerReg1500(PrintWriter writer, Reg1500 reg, ContadorRegistros cont){
		writer.append(separator + ("1500"));
		writer.append(separator + (form.formatDate(reg.getPeriodoApuracaoCredito(), "MMyyyy")));
		writer.append(separator + (form.formatClearStringComp0(reg.getOrigemCredito().toString(), 2)));
		// As in 1100, a null successor CNPJ leaves an empty field to keep the later fields
		// aligned.
		if (reg.getCnpjSucessor() != null)
			writer.append(separator + (form.formatStringClear(reg.getCnpjSucessor(), 14)));
		else
			writer.append(separator + (""));
		writer.append(separator + (form.formatString(reg.getCodigoCredito(), 3)));
		writer.append(separator + (form.formatNumber(reg.getValorCreditoApurado())));
		writer.append(separator + (form.formatNumber(reg.getValorCredExtApu())));
		writer.append(separator + (form.formatNumber(reg.getValorTotalCredApu())));
		writer.append(separator + (form.formatNumber(reg.getValorCredDescPaAnt())));
		writer.append(separator + (form.formatNumber(reg.getValorCredPerPaAnt())));
		writer.append(separator + (form.formatNumber(reg.getSaldoCredDcompPaAnt())));
		writer.append(separator + (form.formatNumber(reg.getSaldoCredDispEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredDescEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredPerEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredDcompEfd())));
		writer.append(separator + (form.formatNumber(reg.getValorCredTrans())));
		writer.append(separator + (form.formatNumber(reg.getValorCredOut())));
		writer.append(separator + (form.formatNumber(reg.getSaldoCredFim())));
		writer.append(separator + (endOfRegister));
		cont.soma1("1500");
	}
	
	
}
