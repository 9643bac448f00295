/*
 * Writes semicolon-separated CSV files about an agreement and its workers, with every present
 * value wrapped in double quotes: one full registration layout and three short layouts for
 * cancellation, reduction and extension. Each public method recreates the target file, writes a
 * fixed header line, then writes one record per entry of vo.getReducoes(). All four share getData
 * for dd/MM/yyyy dates, and the registration layout also uses getFormatarNumero for salary
 * amounts. The first five fields are built the same way in all four layouts, from the company's
 * and the worker's complemento and the admission date. A line break is written only between
 * records, so the file never ends with one.
 */
package selverio.service.impl.rh.medidaprovisoria;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoAdesao;
import selverio.model.vo.CadastroReducaoColaborador;
import selverio.model.vo.CadastroReducaoSuspensaoContrato;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import selverio.tools.StringUtil;

public class UtilityGeracaoArquivoEmergencial {

	/**
	 * Builds the 22-column registration layout; a field with no value is written as a bare
	 * semicolon, so the column count stays fixed.
	 */
	public void gerarArquivoBeneficioEmergencialCadastro(File arquivo,
			CadastroReducaoSuspensaoContrato vo) throws IOException {
		// Deleting and recreating leaves an empty file, so the append-mode FileWriter below starts
		// at the beginning instead of after old content.
		if (arquivo.exists())
			arquivo.delete();
		arquivo.createNewFile();
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter writer = new PrintWriter(fileWriter);
		writer
				.append("\"Tipo Inscricao\";\"CNPJ/CEI\";\"CNO\";\"Data Admissao\";\"CPF Trabalhador\";\"PIS/PASEP Trabalhador\";"
						+ "\"Nome Trabalhador\";\"Nome Mae Trabalhador\";\"Data Nascimento Trabalhador\";"
						+ "\"Tipo Adesao\";\"Data Acordo\";\"Percentual Reducao Carga Horaria\";\"Dias Duracao\";"
						+ "\"Codigo Banco\";\"Agencia Bancaria\";\"DV Agencia Bancaria\";\"Conta Bancaria\";\"DV Conta Bancaria\";"
						+ "\"Tipo Conta\";\"Ultimo Salario\";\"Penultimo Salario\";\"Antepenultimo Salario\"");
		writer.println();
		// Counts the records written so far; it is compared with the list size to skip the line
		// break after the last record. With an empty list the file holds only the header and its
		// line break.
		Integer cont = 0;
		for (CadastroReducaoColaborador r : vo.getReducoes()) {
			cont = cont+1;
			writer.append("\"1\";"); //CAMPO 1
			writer.append("\""+StringUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj())+"\";"); //CAMPO 2
			writer.append(";");//CAMPO 3
			writer.append("\""+getData(r.getColaborador().getDataAdmissao())+"\";"); //CAMPO 4
			writer.append("\""+StringUtil.refina(r.getColaborador().getPessoa().getComplemento().getCnpj())+"\";");//CAMPO 5
			writer.append("\""+ToolString.completaZeros(r.getColaborador().getNumeroPis(), 11)+"\";");//CAMPO 6
			writer.append("\""+r.getColaborador().getPessoa().getNome()+"\";");//CAMPO 7
			writer.append("\""+r.getColaborador().getNomeMae()+"\";");//CAMPO 8
			writer.append("\""+getData(r.getColaborador().getPessoa().getComplemento().getDataNascimento())+"\";");//CAMPO 9
			// Field 10 is 1 only when the agreement's tipoAdesao equals the ADESAO_REDUCAO enum
			// id; any other type gives 0.
			if(vo.getTipoAdesao().equals(EnumConstTipoAdesao.ADESAO_REDUCAO.getEnumId())){
				writer.append("\"1\";");//CAMPO 10
			}else{
				writer.append("\"0\";");//CAMPO 10
			}			
			writer.append("\""+getData(r.getDataInicio())+"\";");//CAMPO 11
			if(vo.getTipoAdesao().equals(EnumConstTipoAdesao.ADESAO_REDUCAO.getEnumId())){
				// intValue truncates, so a reduction of 25.7 is written as 25.
				Integer perc = r.getPercentualReducao().intValue();
				writer.append("\""+perc+"\";");//CAMPO 12				
			}else{
				writer.append(";");//CAMPO 12
			}			
			writer.append("\""+vo.getQtadeDias()+"\";");//CAMPO 13
			// Bank fields are written only when an account number is present; otherwise columns 14
			// to 19 are all left empty. The values go through completaZeros with widths 3, 4, 1,
			// 12, 1 and 1.
			if(r.getContaBancaria()!=null && r.getContaBancaria().length()>0){
				writer.append("\""+ToolString.completaZeros(r.getCodigoBanco(), 3, true)+"\";");//CAMPO 14
				writer.append("\""+ToolString.completaZeros(r.getAgenciaBancaria(), 4, true)+"\";");//CAMPO 15
				writer.append("\""+ToolString.completaZeros(r.getDigitoAgencia(), 1, true)+"\";");//CAMPO 16
				writer.append("\""+ToolString.completaZeros(r.getContaBancaria(), 12, true)+"\";");//CAMPO 17
				writer.append("\""+ToolString.completaZeros(r.getDigitoConta(), 1, true)+"\";");//CAMPO 18
				// A null tipoConta falls into the else branch and is written as 1, the same as any
				// value other than 0.
				if(r.getTipoConta()!=null && r.getTipoConta().equals((short) 0)){
					writer.append("\"0\";");//CAMPO 19
				}else{
					writer.append("\"1\";");//CAMPO 19
				}			
			}else{
				writer.append(";");//CAMPO 14
				writer.append(";");
				writer.append(";");
				writer.append(";");
				writer.append(";");
				writer.append(";");
			}
			
			writer.append("\""+getFormatarNumero(r.getUltimoSalario())+"\";");//CAMPO 20
			writer.append("\""+getFormatarNumero(r.getPenultimoSalario())+"\";");//CAMPO 21
			// The last field has no trailing semicolon, which ends the record.
			writer.append("\""+getFormatarNumero(r.getAntePenultimoSalario())+"\"");//CAMPO 22
			if(cont < vo.getReducoes().size()){
				writer.println();
			}
		}
		writer.flush();
		writer.close();
	}
	
	/**
	 * Zero-pads day and month to two digits and appends the year as ToolDate returns it; for day 5
	 * and month 3 the result starts 05/03/. A null date is passed straight to ToolDate.
	 */
	private String getData(Date data) {
		Integer d = ToolDate.dayFromDate(data);
		String dia = (d < 10) ? "0" + d.toString() : d.toString();
		Integer m = ToolDate.monthFromDate(data);
		String mes = (m < 10) ? "0" + m.toString() : m.toString();
		return dia + "/" + mes + "/" + ToolDate.yearFromDate(data);
	}
	
	
	/**
	 * Turns an amount into a digit string whose last two digits are the cents, with no separator,
	 * then passes it to completaZeros with width 10. Example: 1234.5 is rounded to two places, the
	 * integer part is 1234 and the decimal is round(0.5*100) = 50, giving 123450. For 1234.05 the
	 * decimal is 5, so a 0 is inserted to give 123405 instead of 12345.
	 */
	private String getFormatarNumero(Double valor) {
		// Null and zero amounts skip the computation and return a fixed string built by
		// completaEspacos.
		if(valor == null || valor == 0){
			return ToolString.completaEspacos("0000000001",10);
		}
		
		String numero = "";		
		valor = ContatoFormatUtil.arrredondarNumero(valor,2);
		Integer inteira = valor.intValue();
		Integer decimal = (int) Math.round((valor - valor.intValue())*100);		
		if(decimal.toString().length() == 1){
			numero = inteira.toString()+"0"+decimal.toString();
		}else{
			numero = inteira.toString()+decimal.toString();
		}
		return ToolString.completaZeros(numero, 10, true);
	}
	
	/**
	 * Cancellation layout: the five shared fields plus the entry's start date as the last column.
	 */
	public void geracaoArquivoEmergencialCancelamento(File arquivo,
			CadastroReducaoSuspensaoContrato vo) throws IOException {
		if (arquivo.exists())
			arquivo.delete();
		arquivo.createNewFile();
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter writer = new PrintWriter(fileWriter);
		writer
				.append("\"Tipo Inscricao\";\"CNPJ/CEI\";\"CNO\";\"Data Admissao\";\"CPF Trabalhador\";\"Data Acordo\"");
		writer.println();
		Integer cont = 0;
		for (CadastroReducaoColaborador r : vo.getReducoes()) {
			cont = cont+1;
			writer.append("\"1\";"); //CAMPO 1
			writer.append("\""+StringUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj())+"\";"); //CAMPO 2
			writer.append(";");//CAMPO 3
			writer.append("\""+getData(r.getColaborador().getDataAdmissao())+"\";"); //CAMPO 4
			writer.append("\""+StringUtil.refina(r.getColaborador().getPessoa().getComplemento().getCnpj())+"\";");//CAMPO 5
			writer.append("\""+getData(r.getDataInicio())+"\"");//CAMPO 6
			if(cont < vo.getReducoes().size()){
				writer.println();
			}			
		}
		writer.flush();
		writer.close();
	}

	/**
	 * Reduction layout: the five shared fields plus the start and final dates of each entry.
	 */
	public void geracaoArquivoEmergencialReducao(File arquivo,
			CadastroReducaoSuspensaoContrato vo) throws IOException {
		if (arquivo.exists())
			arquivo.delete();
		arquivo.createNewFile();
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter writer = new PrintWriter(fileWriter);
		writer
				.append("\"Tipo Inscricao\";\"CNPJ/CEI\";\"CNO\";\"Data Admissao\";\"CPF Trabalhador\";\"Data Acordo\";\"Data Antecipacao\"");
		writer.println();
		Integer cont = 0;
		for (CadastroReducaoColaborador r : vo.getReducoes()) {
			cont = cont+1;
			writer.append("\"1\";"); //CAMPO 1
			writer.append("\""+StringUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj())+"\";"); //CAMPO 2
			writer.append(";");//CAMPO 3
			writer.append("\""+getData(r.getColaborador().getDataAdmissao())+"\";"); //CAMPO 4
			writer.append("\""+StringUtil.refina(r.getColaborador().getPessoa().getComplemento().getCnpj())+"\";");//CAMPO 5
			writer.append("\""+getData(r.getDataInicio())+"\";");//CAMPO 6
			writer.append("\""+getData(r.getDataFinal())+"\"");//CAMPO 7
			if(cont < vo.getReducoes().size()){
				writer.println();
			}			
		}
		writer.flush();
		writer.close();
	}

	/**
	 * Extension layout: the five shared fields plus the start date and the entry's
	 * diasProrrogacao, written as is.
	 */
	public void geracaoArquivoEmergencialProrrogacao(File arquivo,
			CadastroReducaoSuspensaoContrato vo) throws IOException {
		if (arquivo.exists())
			arquivo.delete();
		arquivo.createNewFile();
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter writer = new PrintWriter(fileWriter);
		writer
				.append("\"Tipo Inscricao\";\"CNPJ/CEI\";\"CNO\";\"Data Admissao\";\"CPF Trabalhador\";\"Data Acordo\";\"Dias Prorrogacao\"");
		writer.println();
		Integer cont = 0;
		for (CadastroReducaoColaborador r : vo.getReducoes()) {
			cont = cont+1;
			writer.append("\"1\";"); //CAMPO 1
			writer.append("\""+StringUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj())+"\";"); //CAMPO 2
			writer.append(";");//CAMPO 3
			writer.append("\""+getData(r.getColaborador().getDataAdmissao())+"\";"); //CAMPO 4
			writer.append("\""+StringUtil.refina(r.getColaborador().getPessoa().getComplemento().getCnpj())+"\";");//CAMPO 5
			writer.append("\""+getData(r.getDataInicio())+"\";");//CAMPO 6
			writer.append("\""+r.getDiasProrrogacao()+"\"");//CAMPO 7
			if(cont < vo.getReducoes().size()){
				writer.println();
			}			
		}
		writer.flush();
		writer.close();
	}	
}
