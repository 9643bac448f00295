/*
 * Writes the block F records of the PIS/Cofins SPED file to a PrintWriter, with one method per
 * record type that turns a model object into one pipe-delimited line. Each record starts with '|'
 * and its code, puts a '|' before every field, and ends with '|' and CRLF. Numbers, dates and text
 * are formatted through one shared SpedFormat instance. After each line is written, its code is
 * tallied in the caller's ContadorRegistros. writterF001 opens the block and writterF990 closes
 * it, because F990 reports the tally built up by all calls made before it. The F100, F120 and F130
 * writers emit their process child lines (F111, F129, F139) right after the parent line.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocof.writter;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF111;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF129;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF139;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF525;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF550;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;
import selverio.tools.DateUtil;

/**
 * Every writer method receives the output stream and the record counter as parameters; the
 * instance itself keeps only the formatter and the two delimiters below.
 */
public class UtilWritterBlocoF {
	
	private SpedFormat form = new SpedFormat();
	/**
	 * Records end with a carriage return and line feed whatever the platform line separator is,
	 * because the terminator is appended directly instead of using println.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Kept as a char, which is why several appends start with "": a char added to another char or
	 * an int is summed numerically, while a String operand forces concatenation.
	 */
	private char separator = '|';
	
	
	/**
	 * Writes the opening record. With data it is written on every call; without data it is written
	 * only when contador equals nrEmpresas, e.g. with 3 companies and no data only the third call
	 * writes "|F001|1|\r\n". Returns true when written, otherwise the flag passed in unchanged, so
	 * the caller can keep a running flag across calls.
	 */
	public boolean writterF001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont){
		if (comDados || (!comDados && contador == nrEmpresas)) {			
			p.append(separator+"F001");
			// Indicator 0 marks a block with data, 1 a block without.
			p.append(separator +(comDados ? "0" : "1"));
			p.append(separator+endOfRegister);
			cont.soma1("F001");
			flag = true;	
		}
		
		return flag;
	}
	
	public void writterF010(PrintWriter p, String cnpj, ContadorRegistros cont){

		p.append(separator +"F010");
		// The CNPJ goes through clearString rather than being written as received.
		p.append(separator+ form.clearString(cnpj));
		p.append(separator+endOfRegister);
		cont.soma1("F010");

	}
	
	/**
	 * Writes one F100 line followed by its F111 child lines. Optional fields (participant,
	 * product, credit origin, account plan, cost centre, description) become an empty field when
	 * null, which keeps later columns in their positions; the remaining getters are formatted
	 * unconditionally.
	 */
	public void writterRegF100(PrintWriter p, RegF100 r, ContadorRegistros cont){

		p.append(separator+"F100");
		p.append("" + separator + r.getIndicadorTipoOperacao());
		
		/*Participante*/		
		if(r.getIdParticipante() != null)
			p.append(separator + form.formatNumberLong(r.getIdParticipante()));
		else
			p.append(separator);
		
		/*Produto*/
		if(r.getIdProduto() != null)
			p.append(separator + form.formatNumberLong(r.getIdProduto()));
		else
			p.append(separator);
		
		// Values use 2 decimals and rates 4 decimals, the same split used by the F120, F130, F500
		// and F550 writers.
		p.append(separator + form.formatDate(r.getDataOperacao()));
		p.append(separator + form.formatNumber(r.getVrOperacao(), 2));
		p.append(separator + r.getCodIncidenciaPis());		
		p.append(separator + form.formatNumber(r.getVrBcPis(), 2));		
		p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));		
		p.append(separator + form.formatNumber(r.getVrPis(), 2));		
		p.append(separator + r.getCodIncidenciaCofins());		
		p.append(separator + form.formatNumber(r.getVrBcCofins(), 2));				
		p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));		
		p.append(separator + form.formatNumber(r.getVrCofins(), 2));
		p.append(separator + r.getCodNatBCCredito());
		
		if(r.getIndicadorOrigemCredito() != null)
			p.append("" + separator + r.getIndicadorOrigemCredito());
		else
			p.append(separator);
		
		// Account plan and cost centre codes are passed to formatStringClear with 60 as the length
		// argument.
		if(r.getCodPlanoConta() != null)
			p.append(separator + form.formatStringClear(r.getCodPlanoConta(),60));
		else
			p.append(separator);
		
		if(r.getCodCentroCusto() != null)
			p.append(separator + form.formatStringClear(r.getCodCentroCusto(),60));
		else
			p.append(separator);
		
		// The description is appended as it is, without formatStringClear.
		if(r.getDescricaoDocumento() != null)
			p.append(separator + r.getDescricaoDocumento());
		else
			p.append(separator);
		
		// Ending with a separator before CRLF means every record both starts and ends with '|',
		// e.g. "|F001|0|\r\n".
		p.append(separator+endOfRegister);
		// Tallied once the parent line is complete and before its children, so F100 counts one per
		// call however many F111 lines follow.
		cont.soma1("F100");
		
		// Children follow the parent immediately; an empty list writes nothing, and a null list
		// would make the for-each throw NullPointerException.
		writterRegF111ProcessosRef(p, r.getProcessosReferenciados(), cont);

	}
	
	/**
	 * Writes one F111 line per referenced process: the process number passed to formatStringClear
	 * with 60, then the origin code as text.
	 */
	private void writterRegF111ProcessosRef(PrintWriter p, List<RegF111> processosRef, ContadorRegistros cont){
		
		for(Object o : processosRef) {
			
			// The list is already typed, so this cast matches its element type.
			RegF111 r = (RegF111) o;
			
			p.append(separator +"F111");
			p.append(separator+ form.formatStringClear(r.getNumeroProcesso(),60));
			// getCodOrigem() must be non-null here, since toString() is called on it directly.
			p.append(separator+form.formatStringClear(r.getCodOrigem().toString()));
			p.append(separator +endOfRegister);
			cont.soma1("F111");		
		} 
	}
	
	/**
	 * Writes one F120 line and then its F129 children, applying the same null-to-empty-field rule
	 * as F100 to the optional fields.
	 */
	public void writterRegF120(PrintWriter p, RegF120 r, ContadorRegistros cont){
		
		p.append(separator+"F120");
		p.append(separator + r.getCodNatBcCredito());
		p.append(separator + r.getCodIdenBemImobilizado());
		
		if(r.getCodIndOrigemCredito() != null) {
			p.append("" + separator + r.getCodIndOrigemCredito());
		} else {
			p.append(separator);
		}
		
		p.append("" + separator + r.getCodIndUtilizacaoBemImobilizado());		
		p.append(separator + form.formatNumber(r.getValorOperacao(), 2));		
		
		if(r.getParcelaOperNaoBcCred() != null) {
			p.append(separator + form.formatNumber(r.getParcelaOperNaoBcCred(), 2));
		} else {
			p.append(separator);
		}
		
		p.append(separator + r.getCodIncidenciaPis());
		p.append(separator + form.formatNumber(r.getValorBcPis(), 2));
		p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
		p.append(separator + form.formatNumber(r.getValorPis(), 2));
		p.append(separator + r.getCodIncidenciaCofins());
		p.append(separator + form.formatNumber(r.getValorBcCofins(), 2));
		p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));		
		p.append(separator + form.formatNumber(r.getValorCofins(), 2));
		
		//Campo 16 - Plano de Contas PIS/Cofins
		if(r.getCodPlanoConta() != null) {
			p.append(separator + form.formatStringClear(r.getCodPlanoConta(),60));
		}else {
			p.append(separator);
		}
		
		//Campo 17
		if(r.getCodCentroCusto() != null)
			p.append(separator + form.formatStringClear(r.getCodCentroCusto()));
		else
			p.append(separator);
		
		// Appended without a null check; Java string concatenation renders a null reference as the
		// text "null".
		p.append(separator + r.getDescricaoBemImobilizado());

		p.append(separator +endOfRegister);
		cont.soma1("F120");
		
		// F129 lines come right after this F120 line, under the same non-null list requirement as
		// the F111 lines.
		writterRegF129ProcessosRef(p, r.getProcessosReferenciados(), cont);

	}
	
	/**
	 * Same layout as the F111 writer, under the F129 code.
	 */
	private void writterRegF129ProcessosRef(PrintWriter p, List<RegF129> processosRef, ContadorRegistros cont){
		
		for(Object o : processosRef) {
			
			RegF129 r = (RegF129) o;
			
			p.append(separator +"F129");
			p.append(separator+ form.formatStringClear(r.getNumeroProcesso(),60));
			p.append(separator+form.formatStringClear(r.getCodOrigem().toString()));
			p.append(separator +endOfRegister);
			cont.soma1("F129");		
		} 
	}
	
	/**
	 * Writes one F130 line and then its F139 children; compared with F120 it also carries the
	 * operation month/year, the credit base and the instalment indicator.
	 */
	public void writterRegF130(PrintWriter p, RegF130 r, ContadorRegistros cont){
		
		p.append(separator+"F130");
		p.append(separator + r.getCodNatBcCredito());
		p.append(separator + r.getCodIdenBemImobilizado());
		
		if(r.getCodIndOrigemCredito() != null) {
			p.append("" + separator + r.getCodIndOrigemCredito());
		} else {
			p.append(separator);
		}
		
		p.append("" + separator + r.getCodIndUtilizacaoBemImobilizado());	
		
		//Campo 06 - Mes/ano da operacao (MMAAAA)
		if(r.getMesAnoOperacao() != null) {
			
			// Month and year come from DateUtil; a month below 10 gets a leading zero so the month
			// always takes two digits, and the year is appended as returned, e.g. month 3 and year
			// 2015 give "032015".
			Integer mes = DateUtil.monthFromDate(r.getMesAnoOperacao());
			String temp = "";
			if(mes < 10)
				temp = "0" + mes.toString();
			else
				temp = mes.toString();
			
			Integer ano = DateUtil.yearFromDate(r.getMesAnoOperacao());
			
			p.append(separator + temp + ano.toString());
		}
		else {
			// With no date the field is left empty but still occupies its column.
			p.append(separator);
		}
		
		//Campo 07 - Valor Total da operacao
		p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
		
		//Campo 08 - Parcela que nao compoe a BC de credito
		if(r.getParcelaOperNaoBcCred() != null) {
			p.append(separator + form.formatNumber(r.getParcelaOperNaoBcCred(), 2));
		} else {
			p.append(separator);
		}
		
		//Campo 09 - BC de credito
		p.append(separator + form.formatNumber(r.getVrBcCredito(), 2));		
		
		//Campo 10 - Num de Parcelas
		p.append("" + separator + r.getCodIndNrParcelas());	
		
		//Campo 11 - Cst Pis
		p.append(separator + r.getCodIncidenciaPis());
		
		//Campo 12 - BC Pis
		p.append(separator + form.formatNumber(r.getValorBcPis(), 2));
		
		//Campo 13 - Aliq Pis
		p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
		
		//Campo 14 - Valor Pis
		p.append(separator + form.formatNumber(r.getValorPis(), 2));
		
		//Campo 15 - Cst Cofins
		p.append(separator + r.getCodIncidenciaCofins());
		
		//Campo 16 - Bc Cofins
		p.append(separator + form.formatNumber(r.getValorBcCofins(), 2));
				
		//Campo 17 - Aliquota Cofins
		p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));		
		
		//Campo 18 - Valor Cofins
		p.append(separator + form.formatNumber(r.getValorCofins(), 2));		
				
		//Campo 19 - Plano de Contas PIS/Cofins
		if(r.getCodPlanoConta() != null) {
			p.append(separator + form.formatStringClear(r.getCodPlanoConta(),60));
		}else {
			p.append(separator);
		}
				
		//Campo 20
		if(r.getCodCentroCusto() != null)
			p.append(separator + form.formatStringClear(r.getCodCentroCusto(), 60));
		else
			p.append(separator);
		
		//Campo 21 - Descricao Bem Imobilizado
		p.append(separator + r.getDescricaoBemImobilizado());

		p.append(separator +endOfRegister);
		cont.soma1("F130");
		
		// F139 lines come right after this F130 line; the list must be non-null, as for F111.
		writterRegF139ProcessosRef(p, r.getProcessosReferenciados(), cont);

	}
	
	/**
	 * Same layout as the F111 writer, under the F139 code.
	 */
	private void writterRegF139ProcessosRef(PrintWriter p, List<RegF139> processosRef, ContadorRegistros cont){
		
		for(Object o : processosRef) {
			
			RegF139 r = (RegF139) o;
			
			p.append(separator +"F139");
			p.append(separator+ form.formatStringClear(r.getNumeroProcesso(),60));
			p.append(separator+form.formatStringClear(r.getCodOrigem().toString()));
			p.append(separator +endOfRegister);
			cont.soma1("F139");		
		} 
	}
	
	/**
	 * Writes one F150 line with no child records. Rates use 4 decimals, while the monetary fields
	 * call the one-argument formatNumber, so their decimals depend on that overload.
	 */
	public void writterRegF150(PrintWriter p, RegF150 r, ContadorRegistros cont) {

		p.append(separator +"F150");
		p.append(separator+ r.getCodNatBcCredito());
		//Campo 03 - Valor Total estoque
		p.append(separator+ form.formatNumber(r.getValorTotalEstoque()));
		//Campo 04 - Parcela sem direito a credito
		if(r.getParcelaEstoqueImp() != null)
			p.append(separator+ form.formatNumber(r.getParcelaEstoqueImp()));
		else
			p.append(separator);
		//Campo 05 - Valor base de credito do estoque
		p.append(separator+ form.formatNumber(r.getValorBcEstoque()));
		//Campo 06 - Valor base de credito mensal
		p.append(separator+ form.formatNumber(r.getValorBcMensalEstoque()));
		//Campo 07 - Cst PIS
		p.append(separator+ r.getCodIncidenciaPis());
		//Campo 08 - Aliq PIS em percentual
		p.append(separator+ form.formatNumber(r.getAliquotaPis(), 4));
		//Campo 09 - Valor do credito para PIS
		p.append(separator+ form.formatNumber(r.getValorCredPis()));
		//Campo 10 - Cst Cofins
		p.append(separator+ r.getCodIncidenciaCofins());
		//Campo 11 - Aliquota Cofins em %
		p.append(separator+ form.formatNumber(r.getAliquotaCofins(), 4));
		//Campo 12 - Valor do credito Cofins
		p.append(separator+ form.formatNumber(r.getValorCredCofins()));
		//Campo 13 - Descricao do estoque
		if(r.getDescricaoEstoque() != null)
			p.append(separator+ form.formatStringClear(r.getDescricaoEstoque(),100));
		else
			p.append(separator);
		//Campo 14 - Plano de Contas PIS/Cofins
		if(r.getPlanoConta() != null)
			p.append(separator+ form.formatStringClear(r.getPlanoConta().getCodigo(),60));
		else
			p.append(separator);
		
		p.append(separator+endOfRegister);
		
		cont.soma1("F150");
	}
	
	
	/**
	 * Writes one F500 line; the CST codes, document model and CFOP go through formatStringClear,
	 * and values and rates use 2 and 4 decimals.
	 */
	public void writterRegF500(PrintWriter p, RegF500 r, ContadorRegistros cont) {	
		
		p.append(separator +"F500");
		p.append(separator + form.formatNumber(r.getValorReceitaRecebida(), 2));
		p.append(separator + form.formatStringClear(r.getCstPis()));
		p.append(separator + form.formatNumber(r.getValorDescontoPis(), 2));
		p.append(separator + form.formatNumber(r.getValorBCPis(), 2));
		p.append(separator + form.formatNumber(r.getAliqPis(), 4));
		p.append(separator + form.formatNumber(r.getValorPis(), 2));
		p.append(separator + form.formatStringClear(r.getCstCofins()));
		p.append(separator + form.formatNumber(r.getValorDescontoCofins(), 2));
		p.append(separator + form.formatNumber(r.getValorBCCofins(), 2));
		p.append(separator + form.formatNumber(r.getAliqCofins(), 4));
		p.append(separator + form.formatNumber(r.getValorCofins(), 2));
		p.append(separator + form.formatStringClear(r.getCodModeloDocFiscal()));
		p.append(separator + form.formatStringClear(r.getCodCfop()));
		// Two fields are always written empty before the terminating separator.
		p.append(separator);
		p.append(separator);
		p.append(separator +endOfRegister);
		cont.soma1("F500");		
	}
	
	/**
	 * Writes one F525 line from the received value, revenue indicator, CPF/CNPJ and PIS CST.
	 */
	public void writterRegF525(PrintWriter p, RegF525 r, ContadorRegistros cont) {
		
		p.append(separator+"F525");
		p.append(separator+form.formatNumber(r.getValorReceitaRecebida(), 2));
		p.append(separator+form.formatStringClear(r.getIndicadorReceita()));
		p.append(separator+form.formatStringClear(r.getCpfCnpjPessoa()));
		// The two fields after the CPF/CNPJ are always written empty.
		p.append(separator);
		p.append(separator);
		p.append(separator+form.formatNumber(r.getValorReceitaRecebida(), 2));
		p.append(separator+form.formatStringClear(r.getCstPis()));
		p.append(separator+form.formatStringClear(r.getCstPis()));
		p.append(separator); //Fixo em branco
		p.append(separator); //Fixo em branco
		p.append(separator+endOfRegister);
		
		cont.soma1("F525");
	}
	
	/**
	 * Writes one F550 line with the same tax columns as F500 but based on the revenue accrued,
	 * then two empty fields, the account code with 255 as the length argument, and one more empty
	 * field.
	 */
	public void writterRegF550(PrintWriter p, RegF550 r, ContadorRegistros cont) {		
		p.append(separator +"F550");
		p.append(separator+ form.formatNumber(r.getValorReceitaAuferida(), 2));
		p.append(separator+ form.formatStringClear(r.getCstPis()));
		p.append(separator+ form.formatNumber(r.getValorDescontoPis(), 2));
		p.append(separator+ form.formatNumber(r.getValorBCPis(), 2));
		p.append(separator+ form.formatNumber(r.getAliqPis(), 4));
		p.append(separator+ form.formatNumber(r.getValorPis(), 2));
		p.append(separator+ form.formatStringClear(r.getCstCofins()));
		p.append(separator+ form.formatNumber(r.getValorDescontoCofins(), 2));
		p.append(separator+ form.formatNumber(r.getValorBCCofins(), 2));
		p.append(separator+ form.formatNumber(r.getAliqCofins(), 4));
		p.append(separator+ form.formatNumber(r.getValorCofins(), 2));
		p.append(separator);
		p.append(separator);
		p.append(separator+ form.formatStringClear(r.getCodConta(),255));
		p.append(separator);
		p.append(separator+endOfRegister);
		cont.soma1("F550");
	}
	
	
	/**
	 * Writes one F600 line; revenue code and revenue nature indicator become empty when null,
	 * while the date, values, CNPJ and declarant indicator are written unconditionally.
	 */
	public void writterRegF600(PrintWriter p, RegF600 r, ContadorRegistros cont) {

		p.append(separator +"F600");
		//Campo 02 - Indicador da natureza da retencao na fonte
		p.append(separator+ r.getCodIndNatRetencao());
		//Campo 03 - Data de retencao
		p.append(separator+ form.formatDate(r.getDataRetencao()));
		//Campo 04 - Valor Bc ret
		p.append(separator+ form.formatNumber(r.getVrBcRetencao(),4));
		//Campo 05 - Valor Total de Retencao
		p.append(separator+ form.formatNumber(r.getVrTotalRetencao(),2));
		//Campo 06 - Codigo da receita
		if(r.getCodReceita() != null)
			p.append(separator+ r.getCodReceita());
		else
			p.append(separator);
		//Campo 07 - Indicador da natureza de receita
		if(r.getCodIndNatReceita() != null)
			p.append("" + separator+ r.getCodIndNatReceita());
		else
			p.append(separator);
		//Campo 08 - CNPJ da fonte pagadora
		p.append(separator+ form.clearString(r.getCnpj()));
		//Campo 09 - Valor retido do PIS
		p.append(separator+ form.formatNumber(r.getValorRetidoPis(), 2));
		//Campo 10 - Valor Retido da COFINS
		p.append(separator+ form.formatNumber(r.getValorRetidoCofins(), 2));
		//Campo 11 - Indicador de Declarante
		p.append("" + separator+ r.getIndDeclarante());
		
		p.append(separator+endOfRegister);
		cont.soma1("F600");
	}
	
	/**
	 * Writes one F700 line; CNPJ and the free-text information become empty fields when null, and
	 * the three values use 2 decimals.
	 */
	public void writterRegF700(PrintWriter p, RegF700 r, ContadorRegistros cont) {

		p.append(separator+"F700");
		p.append(separator+ r.getIndOrigDeducao());
		p.append("" + separator+ r.getIndNatDeducao());
		p.append(separator+ form.formatNumber(r.getValorDeducaoPis(), 2));
		p.append(separator+ form.formatNumber(r.getValorDeducaoCofins(), 2));
		p.append(separator+ form.formatNumber(r.getValorBcOperacao(), 2));	
		
		if(r.getCnpj() != null)
			p.append(separator+ form.clearString(r.getCnpj()));
		else
			p.append(separator);
		
		if(r.getInformacoes() != null)
			p.append(separator+ r.getInformacoes());
		else
			p.append(separator);

		p.append(separator+endOfRegister);

		cont.soma1("F700");
	}
	
	/**
	 * Closes block F with the number of lines counted for it, so it has to be called after every
	 * other writer of the block.
	 */
	public void writterF990(PrintWriter p, ContadorRegistros cont){

		// Tallied before getNrLinhas('F') is read, so the count written can include this closing
		// line itself.
		cont.soma1("F990");
		p.append(separator+"F990");
		p.append(separator+ form.formatNumberLong(cont.getNrLinhas('F')));
		p.append(separator+endOfRegister);
	}

}
