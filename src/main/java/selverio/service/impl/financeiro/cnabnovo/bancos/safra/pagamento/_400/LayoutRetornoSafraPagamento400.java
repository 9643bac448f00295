/*
 * Parses a payment return file of 400-character lines into RetornoPagamentoCnab entries. The calls
 * must come in order: createBufferedReader opens the file, resetVariables creates the list,
 * isBankValid reads the first line to check for a remittance header and compare the bank number,
 * then readFile parses the remaining detail lines and appends them, and getList hands back the
 * result. The reader and list are shared fields, and the reader is closed when isBankValid fails
 * and whenever readFile ends.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.pagamento._400;

import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.InstituicaoValores;
import com.touchcomp.basementorlogger.TLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoPagamentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutRetornoSafraPagamento400 implements RetornoPagamentoCnabInterface{
	
	private final TLogger logger = TLogger.get(LayoutRetornoSafraPagamento400.class);
	private BufferedReader buffer;
	private List<RetornoPagamentoCnab> retornoSafraPagamento400;
	private File arquivo;
	
	@Override
	public void createBufferedReader(File file) throws IOException {
		arquivo = file;
		FileReader fileReader = new FileReader(arquivo);
		buffer = new BufferedReader(fileReader);
	}

	@Override
	public void resetVariables() {
		retornoSafraPagamento400 = new ArrayList<RetornoPagamentoCnab>();
	}

	@Override
	public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
		try {
			String line = buffer.readLine();
			// The header check runs only when position 1 is "0". The bank number of a 400 header is
			// at positions 77 to 79.
			if(line.substring(0, 1).equals("0")){
				analyzeHeader(line);
			}
			// Compared with String.equals, so the bank number from instValor must be the exact
			// three-character text of the header; a line shorter than 79 characters makes
			// substring throw instead.
			String nrBanco = line.substring(76, 79);
			return nrBanco.equals(instValor.getNrBanco());
		} catch (IOException | RuntimeException e) {
			// On any failure the reader is closed before rethrowing; on success it stays open so
			// readFile continues from the second line.
			buffer.close();
			throw e;
		}
	}
	
	private void analyzeHeader(String line) throws IOException{
		// Position 2 equal to "1" marks the file as an outgoing remittance file instead of a
		// return file, so the whole import is stopped.
		if(line.substring(1, 2).equals("1")){
			throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
		}
	}

	@Override
	public void readFile(EmpresaFinanceiro empresaFinanceiro) throws IOException, ExceptionCnab {
		try {
		String line = "";
		// Reads until ready reports no more buffered input; the header was already consumed by
		// isBankValid, so only later lines are seen here, and any line not starting with "1" is
		// skipped.
		while (buffer.ready()) {
			line = buffer.readLine();
			RetornoPagamentoCnab retornoItau = new RetornoPagamentoCnab();
			// A blank line gives an empty string, which startsWith skips. The detail is kept as a
			// detail ("3"), the type the payment write-off reads.
			if(line.startsWith("1")){
				retornoItau.setTipoRegistro("3");
				setRetornoPagamentoDatail(retornoItau, line);
				retornoSafraPagamento400.add(retornoItau);
			}
		}
		} finally {
			// Closed even when a short detail line makes a substring call throw.
			buffer.close();
		}
	}

	/**
	 * Slices the detail by fixed 0-based indexes, so substring(80, 90) holds positions 81 to 90. A
	 * line shorter than 400 characters throws StringIndexOutOfBoundsException at the
	 * sequence-number slice, and the partly filled entry is not added.
	 */
	private void setRetornoPagamentoDatail(RetornoPagamentoCnab retornoPagamentoSafra, String line) {
		retornoPagamentoSafra.setNrTitulo(line.substring(80, 90));
		retornoPagamentoSafra.setNrNossoNumero(line.substring(117, 127));
		retornoPagamentoSafra.setNrSequencialRegistro(line.substring(395, 400)); //Número sequencial (395-400)
		retornoPagamentoSafra.setDataPagamento(line.substring(91, 99));
		String codOperacao = line.substring(108, 109).trim();
		String codOcorrencia1 = line.substring(109, 111).trim();  //(2)X
		// trim never returns null, so only the empty check acts: a blank field leaves both code
		// and message unset.
		if(codOcorrencia1 != null && !codOcorrencia1.isEmpty()){
			retornoPagamentoSafra.setCodOcorrencia1(codOcorrencia1);
			retornoPagamentoSafra.setMsgOcorrencia1(ConstantsRetornoPagamentoSafra400.getInfoMovConfirmacaoOrRejeicao(codOcorrencia1));
		}
		if(!codOperacao.equalsIgnoreCase("L")){  //Para a operação L os motivos de rejeição não são lidos
			String codOcorrencia2 = line.substring(168, 171).trim();   //(3) X
			if(codOcorrencia2 != null && !codOcorrencia2.isEmpty()){
				retornoPagamentoSafra.setCodOcorrencia2(codOcorrencia2);
				retornoPagamentoSafra.setMsgOcorrencia2(ConstantsRetornoPagamentoSafra400.getInfoMotivoRejeicaoByCodigo(codOcorrencia2));
			}
			String codOcorrencia3 = line.substring(171, 174).trim();   //(3) X
			if(codOcorrencia3 != null && !codOcorrencia3.isEmpty()){
				retornoPagamentoSafra.setCodOcorrencia3(codOcorrencia3);
				retornoPagamentoSafra.setMsgOcorrencia3(ConstantsRetornoPagamentoSafra400.getInfoMotivoRejeicaoByCodigo(codOcorrencia3));
			}
			String codOcorrencia4 = line.substring(174, 177).trim();   //(3) X
			if(codOcorrencia4 != null && !codOcorrencia4.isEmpty()){
				retornoPagamentoSafra.setCodOcorrencia4(codOcorrencia4);
				retornoPagamentoSafra.setMsgOcorrencia4(ConstantsRetornoPagamentoSafra400.getInfoMotivoRejeicaoByCodigo(codOcorrencia4));
			}
			// Unlike the three-character reason fields, this slice is 23 characters wide; it gets
			// a message only if it trims to exactly a listed code.
			String codOcorrencia5 = line.substring(177, 200).trim();
			if(codOcorrencia5 != null && !codOcorrencia5.isEmpty()){
				retornoPagamentoSafra.setCodOcorrencia5(codOcorrencia5);
				retornoPagamentoSafra.setMsgOcorrencia5(ConstantsRetornoPagamentoSafra400.getInfoMotivoRejeicaoByCodigo(codOcorrencia5));
			}
		}
		// Eleven integer digits at positions 219 to 229 and two decimal digits at 230 and 231 are
		// handed separately to formatarNumero, e.g. "00000001234" and "56".
		String valorPagoInteiro = line.substring(218, 229);
		String valorPagoDecimal = line.substring(229, 231);
		Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
		retornoPagamentoSafra.setValorBaixa(valorBaixa);
	}
	
	

	@Override
	public List<RetornoPagamentoCnab> getList() {
		// Returns the field itself, so later reads append to the same list until resetVariables
		// replaces it.
		return retornoSafraPagamento400;
	}

}
