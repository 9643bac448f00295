/*
 * Writes one line for each benefit whose closing total is above zero and at most 650, made of the
 * registration number in 15 positions followed by the formatted value in 5. A total above 650
 * stops the run with an ExceptionService, and lines already appended for earlier benefits stay in
 * the file.
 */
package selverio.service.impl.rh.beneficiovt;

import selverio.model.vo.BeneficioGeracaoVT;
import selverio.model.vo.GeracaoArquivoVT;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.beneficiova.UtilityMetodosTXT;

public class UtilityGeracaoArquivoVTTransfacil {

	
	
	
	public void gerarArquivoVTTransfacil(File arquivo, GeracaoArquivoVT vo) throws ExceptionService, IOException {
		List<BeneficioGeracaoVT> beneficios = vo.getBeneficios();
		for (BeneficioGeracaoVT beneficio : beneficios) {
			// For example, 120.50 writes a line, 0 or a negative total is skipped silently, and
			// 700 throws.
			if(beneficio.getLinhaFechamento().getValorTotal()>0d && beneficio.getLinhaFechamento().getValorTotal()<=650d){
				// Prints the employee's toString to standard error before each line is written.
				System.err.println(beneficio.getLinhaFechamento().getFechamento().getColaborador().toString());
				gerarLinha(beneficio, arquivo);
			}else if(beneficio.getLinhaFechamento().getValorTotal()>650d){
				throw new ExceptionService("Não é possivel ter um carregamento maior do que 650,00");
			}
		}
	}

	private void gerarLinha(BeneficioGeracaoVT beneficio, File arquivo) throws IOException {
		// Opens the file in append mode, so each call adds exactly one line after the previous
		// ones.
		FileWriter fileWriter = new FileWriter(arquivo, true);
		PrintWriter p = new PrintWriter(fileWriter);
		String numeroMatricula = beneficio.getLinhaFechamento().getFechamento().getColaborador().getNumeroRegistro();
		Double valor = beneficio.getLinhaFechamento().getValorTotal();
		p.append(UtilityMetodosTXT.completarComBrancoDireita(numeroMatricula, 15));
		// The value is formatted first and then padded to 5 positions with
		// completarComBrancoEsquerda.
		p.append(UtilityMetodosTXT.completarComBrancoEsquerda(UtilityMetodosTXT.formatarValor(valor), 5));
		p.println();
		p.flush();
		p.close();
	}
	
}
