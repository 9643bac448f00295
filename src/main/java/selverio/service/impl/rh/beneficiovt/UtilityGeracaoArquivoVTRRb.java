/*
 * Builds a fixed-width text file by appending one line per record, in this order: a type 1 company
 * line, a type 2 delivery-location line, one type 3 employee line for each benefit with a positive
 * closing total, one type 4 benefit line for each of those same benefits, and a type 9 footer.
 * Every line starts with a five-position sequence number taken from the shared numeroSequencial
 * field, which is incremented after each write. The numbering therefore follows the order in which
 * the block methods are called. The employee count for the footer accumulates in totalFunc during
 * the first pass.
 */
package selverio.service.impl.rh.beneficiovt;

import selverio.model.vo.BeneficioGeracaoVT;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoArquivoVT;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.beneficiova.UtilityMetodosTXT;

public class UtilityGeracaoArquivoVTRRb{
	private Integer numeroSequencial = 1;
	/**
	 * Counts the benefits that passed the positive-total filter in the first loop; it becomes the
	 * footer's record count.
	 */
	private Integer totalFunc = 0;
	/**
	 * Writes the blocks in the required order, and every block opens the file in append mode, so
	 * anything already in the file stays ahead of the new lines.
	 */
	public void gerarArquivoVTTransfacil(File arquivo, GeracaoArquivoVT vo) throws ExceptionService, IOException {
		List<BeneficioGeracaoVT> beneficios = vo.getBeneficios();
		createBlocoEmpresa(arquivo, vo.getEmpresa());
		createBlocoLocalEntrega(arquivo, vo.getEmpresa());
		for (BeneficioGeracaoVT beneficio : beneficios) {
			// Only totals above zero produce records. Using the same test in both loops keeps the
			// type 3 and type 4 lines in one-to-one correspondence and in the same list order.
			if (beneficio.getLinhaFechamento().getValorTotal() > 0d) {
				totalFunc++;
				createBlocoRegistroFuncionario(beneficio, vo.getEmpresa(), arquivo);
			}
		}
		// A second pass over the list makes every type 4 line follow all the type 3 lines.
		for (BeneficioGeracaoVT beneficio : beneficios) {
			if (beneficio.getLinhaFechamento().getValorTotal() > 0d) {
				createRegistroBeneficio(beneficio, vo.getEmpresa(), arquivo);
			}
		}
		createBlocoRodape(vo.getEmpresa(), arquivo, totalFunc);
	}

	private void createBlocoLocalEntrega(File arquivo, Empresa empresa) throws IOException {
		// Each block opens its own FileWriter with append set to true and closes it after
		// flushing, so consecutive calls add lines one after another in the same file.
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter p = new PrintWriter(fileWriter);
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 5));
		numeroSequencial++;
		p.append("2");
		// The company CNPJ, after ToolString.refina, is repeated on every record type.
		p.append(ToolString.refina(empresa.getPessoa().getComplemento().getCnpj()));
		p.append("999");
		p.append(ToolString.refina(empresa.getPessoa().getEndereco().getCep()));
		// The street is padded to 60 positions first, and clearInvalidUTF8Char is applied to the
		// padded text.
		p.append(ToolString.clearInvalidUTF8Char(UtilityMetodosTXT.completarComBrancoDireita(
				empresa.getPessoa().getEndereco().getLogradouro(), 60)));
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(empresa.getPessoa().getEndereco().getNumero(), 10));
		// An empty field filled to 30 positions.
		p.append(UtilityMetodosTXT.completarComBrancoDireita("", 30));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getEndereco().getBairro(), 40));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getEndereco().getCidade().getDescricao(), 40));
		// The state field here is a literal value and is not read from the company's address.
		p.append("MG");
		p.println();
		p.flush();
		p.close();
	}

	private void createBlocoEmpresa(File arquivo, Empresa empresa) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter p = new PrintWriter(fileWriter);
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 5));
		numeroSequencial++;
		p.append("1");
		p.append(ToolString.refina(empresa.getPessoa().getComplemento().getCnpj()));
		// The company name takes 80 positions, a fixed contact-name literal takes 60, and the main
		// e-mail takes 80.
		p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getNome(), 80));
		p.append(UtilityMetodosTXT.completarComBrancoDireita("CARLOS FERREIRA", 60));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(empresa.getPessoa().getComplemento().getEmailPrincipal(), 80));
		p.println();
		p.flush();
		p.close();
	}

	private void createBlocoRegistroFuncionario(BeneficioGeracaoVT beneficio, Empresa empresa, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter p = new PrintWriter(fileWriter);
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 5));
		numeroSequencial++;
		p.append("3");
		p.append(ToolString.refina(empresa.getPessoa().getComplemento().getCnpj()));
		// The registration number is padded to 12 with completarComBrancoEsquerda, the same helper
		// and width used in the type 4 record, so both records for an employee carry the same key.
		p.append(UtilityMetodosTXT.completarComBrancoEsquerda(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getNumeroRegistro(), 12));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getPessoa().getNome(), 60));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getCentroCusto().getNome(), 40));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getFuncao().getDescricao(), 40));
		p.append(UtilityMetodosTXT.formatarDatas6Digitos(beneficio.getLinhaFechamento().getFechamento().getColaborador().getPessoa()
				.getComplemento().getDataNascimento()));
		// The employee's CNPJ field from the person complement, passed through refina without
		// padding.
		p.append(ToolString.refina(beneficio.getLinhaFechamento().getFechamento().getColaborador().getPessoa().getComplemento().getCnpj()));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getPessoa().getComplemento().getRg(), 14));
		// A sexo code of 1 writes F, and any other value writes M.
		if (beneficio.getLinhaFechamento().getFechamento().getColaborador().getSexo().equals(((short) 1))) {
			p.append("F");
		} else {
			p.append("M");
		}
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador().getNomeMae(),
				40));
		p.append(ToolString.refina(beneficio.getLinhaFechamento().getFechamento().getColaborador().getPessoa().getEndereco()
				.getCep()));
		// Unlike the type 2 record, the employee's street goes through refina before it is padded
		// to 60.
		p.append(UtilityMetodosTXT.completarComBrancoDireita(ToolString.refina(beneficio.getLinhaFechamento().getFechamento()
				.getColaborador().getPessoa().getEndereco().getLogradouro()), 60));
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(beneficio.getLinhaFechamento().getFechamento().getColaborador().getPessoa()
				.getEndereco().getNumero(), 10));
		p.append(UtilityMetodosTXT.completarComBrancoDireita("", 30));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getPessoa().getEndereco().getBairro(), 40));
		p.append(UtilityMetodosTXT.completarComBrancoDireita(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getPessoa().getEndereco().getCidade().getDescricao(), 40));
		// The state abbreviation comes from the employee's city and is written without padding.
		p.append(beneficio.getLinhaFechamento().getFechamento().getColaborador().getPessoa().getEndereco().getCidade().getUf().getSigla());
		// Two fixed literal fields close the employee record.
		p.append("999");
		p.append("999999999999999");
		p.println();
		p.flush();
		p.close();
	}
	
	private void createRegistroBeneficio(BeneficioGeracaoVT beneficio, Empresa empresa, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter p = new PrintWriter(fileWriter);
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 5));
		numeroSequencial++;
		p.append("4");
		p.append(ToolString.refina(empresa.getPessoa().getComplemento().getCnpj()));
		p.append(UtilityMetodosTXT.completarComBrancoEsquerda(beneficio.getLinhaFechamento().getFechamento().getColaborador()
				.getNumeroRegistro(), 12));
		// Fixed literal fields for the benefit code and the description, the description padded to
		// 60.
		p.append("111111111111");
		p.append(UtilityMetodosTXT.completarComBrancoDireita("VALE TRANSPORTE VB", 60));
		// intValue drops any fraction, so a quantity of 22.0 is written as 22 in four positions.
		Integer quantidade = beneficio.getLinhaFechamento().getQuantidade().intValue();
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(quantidade.toString(), 4));
		// The closing total is formatted by formatarValor and then filled to 11 positions.
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(UtilityMetodosTXT.formatarValor(beneficio.getLinhaFechamento().getValorTotal()), 11));
		p.println();
		p.flush();
		p.close();
	}
	
	private void createBlocoRodape(Empresa empresa, File arquivo, Integer total) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter p = new PrintWriter(fileWriter);
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(numeroSequencial.toString(), 5));
		numeroSequencial++;
		// The footer is record type 9; its count is the number of employee records written.
		p.append("9");
		p.append(ToolString.refina(empresa.getPessoa().getComplemento().getCnpj()));
		// The footer count is the number of type 3 lines written, in five positions.
		p.append(UtilityMetodosTXT.completarComZeroEsquerda(total.toString(), 5));
		p.println();
		p.flush();
		p.close();
	}
}
