/*
 * Turns a fixed-position bank collection return file into a list of RetornoRecebimentoCnab
 * entries, one per detail record. Callers open the file with createBufferedReader, check its first
 * line with isBankValid, create the result list with resetVariables, then call readFile and fetch
 * the entries with getList. Every method shares the one reader: isBankValid reads the first line,
 * and readFile reads the rest and closes it. Each detail record is a T segment followed directly
 * by a U segment. The T segment finds the Titulo, and that title's ConfiguracaoCnab flags decide
 * which U-segment amounts are read and which become 0.0.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoRecebimentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutRetornoVotorantimRecebimento240 implements RetornoRecebimentoCnabInterface {

	private final TLogger logger = TLogger.get(LayoutRetornoVotorantimRecebimento240.class);

	private File arquivo;
	/**
	 * Shared across calls. createBufferedReader opens it, isBankValid uses up the first line,
	 * readFile uses up the rest and closes it.
	 */
	private BufferedReader buffer;
	/**
	 * Created by resetVariables, appended to by readFile and returned as it is by getList.
	 */
	private List<RetornoRecebimentoCnab> retornoVotorantimRecebimento240CNAB;

	/**
	 * Movement codes read from indices 15-16 of the T segment. Codes 06 and 17 mark the entry for
	 * settlement, and code 03 marks it rejected.
	 */
	private final String LIQUIDACAO = "06";
	private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
	private final String ENTRADA_REJEITADA = "03";

	/**
	 * Keeps the file and opens a reader over it. FileReader decodes the bytes with the platform
	 * default charset.
	 */
	@Override
	public void createBufferedReader(File file) throws IOException {
		arquivo = file;
		FileReader fr = new FileReader(arquivo);
		buffer = new BufferedReader(fr);
	}

	/**
	 * Must run before readFile, which appends to the list created here. Calling it again drops the
	 * earlier results.
	 */
	@Override
	public void resetVariables() {
		this.retornoVotorantimRecebimento240CNAB = new ArrayList<>();
	}

	@Override
	public Boolean isBankValid(InstituicaoValores instValor) throws IOException {

		try {
			String line = buffer.readLine();

			if (ToolMethods.isEquals(line.substring(7, 8), "0")) {
				analyzeHeader(line);
			}

			String nrBanco = line.substring(0, 3);

			return (ToolMethods.isEquals(nrBanco, instValor.getNrBanco()));
		} catch (IOException | RuntimeException e) {
			buffer.close();
			throw e;
		}
	}

	private void analyzeHeader(String line) throws IOException {

		// If index 142 of the header holds "1", processing stops with an IOException before the
		// bank comparison runs.
		if (ToolMethods.isEquals(line.substring(142, 143), "1")) {
			throw new IOException("O arquivo selecionado n"
				+ "ï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
		}
	}

	@Override
	public void readFile(OpcoesFinanceiras opcoesFinanceiro) throws IOException, ExceptionCnab {
		try {
			while (buffer.ready()) {

				String line = buffer.readLine();

				if (line.startsWith("3", 7)) {

					RetornoRecebimentoCnab retornoCaixa = new RetornoRecebimentoCnab();
					setRetornoVotorantimDatailSegT(retornoCaixa, line, opcoesFinanceiro);

					// With no title found, the U segment gets a null configuration and every
					// configurable amount is set to 0.0.
					ConfiguracaoCnab configuracao = null;

					if (retornoCaixa.getTitulo() != null) {
						configuracao = retornoCaixa.getTitulo().getConfiguracaoCnab();
					}
					setRetornoCaixaDatailSegU(retornoCaixa, buffer.readLine(), configuracao);

					retornoVotorantimRecebimento240CNAB.add(retornoCaixa);
				}
			}
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new IOException(ex.getMessage(), ex);
		} finally {
			buffer.close();
		}
	}

	private void setRetornoVotorantimDatailSegT(RetornoRecebimentoCnab retornoCaixa, String line, OpcoesFinanceiras opcoesFinanceiro)
		throws ExceptionService {
		retornoCaixa.setNrTitulo(line.substring(58, 73));

		retornoCaixa.setNrNossoNumero(line.substring(37, 57));
		retornoCaixa.setDataVencimentoString(line.substring(73, 81));

		// Convênio usado na busca do título pelo nosso número.
		String convenio = ToolString.removerZerosAEsquerda(line.substring(23, 29));

		Titulo titulo = null;

		// When getTipoNumeroTitulo equals SIM, only the nosso-número lookup runs. Otherwise the
		// title number is tried first, and the nosso-número lookup runs only when that finds
		// nothing.
		if (ToolMethods.isEquals(opcoesFinanceiro.getTipoNumeroTitulo(), EnumConstantsMentorSimNao.SIM.getValue())) {
			if (retornoCaixa.getNrNossoNumero() != null) {
				BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "655", convenio);

				// A found BoletoTitulo is stored on the entry together with its title.
				if (b != null) {
					titulo = b.getTitulo();
					retornoCaixa.setBoletoTitulo(b);
				}
			}
		} else {
			titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoCaixa.getNrTitulo());

			if (ToolMethods.isEquals(titulo, null) && retornoCaixa.getNrNossoNumero() != null) {
				BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "655", convenio);

				if (b != null) {
					titulo = b.getTitulo();
					retornoCaixa.setBoletoTitulo(b);
				}
			}
		}

		ConfiguracaoCnab configuracao = null;

		if (titulo != null) {
			configuracao = titulo.getConfiguracaoCnab();
		}

		retornoCaixa.setTitulo(titulo);
		// Trimmed, so a blank field gives an empty string. The entry is then not marked for
		// settlement, and its rejection flag is left unset.
		String codMovRetorno = line.substring(15, 17).trim();

		// Seta o código do movimento do retorno.
		if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
			retornoCaixa.setCodMovRetorno(codMovRetorno);
			retornoCaixa.setDescMovRet(ConstantsRetornoVotorantim240.getInfoMovRetornoByCodigo(codMovRetorno));
			retornoCaixa.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
			retornoCaixa.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
		} else {
			retornoCaixa.setBaixarPeloMovRetorno(Boolean.FALSE);
		}

		// Five two-character occurrence codes sit side by side at indices 213 to 222. Each
		// non-blank code is stored with its message, which is looked up together with the movement
		// code.
		String codOcorrencia1 = line.substring(213, 215).trim();

		// Seta as ocorências do título.
		if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
			retornoCaixa.setCodOcorrencia1(codOcorrencia1);
			retornoCaixa.setMsgOcorrencia1(ConstantsRetornoVotorantim240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
		}

		String codOcorrencia2 = line.substring(215, 217).trim();

		if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
			retornoCaixa.setCodOcorrencia2(codOcorrencia2);
			retornoCaixa.setMsgOcorrencia2(ConstantsRetornoVotorantim240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
		}

		String codOcorrencia3 = line.substring(217, 219).trim();

		if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
			retornoCaixa.setCodOcorrencia3(codOcorrencia3);
			retornoCaixa.setMsgOcorrencia3(ConstantsRetornoVotorantim240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
		}

		String codOcorrencia4 = line.substring(219, 221).trim();

		if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
			retornoCaixa.setCodOcorrencia4(codOcorrencia4);
			retornoCaixa.setMsgOcorrencia4(ConstantsRetornoVotorantim240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
		}

		String codOcorrencia5 = line.substring(221, 223).trim();

		if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
			retornoCaixa.setCodOcorrencia5(codOcorrencia5);
			retornoCaixa.setMsgOcorrencia5(ConstantsRetornoVotorantim240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
		}

		// The fee is read only when the configuration flag is SIM. Each amount is split into 13
		// integer digits and 2 decimal digits, for example "0000000001234" and "56", and the two
		// parts are passed to formatarNumero.
		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorTarifa(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorTarifaInteira = line.substring(198, 211);
			String valorTarifaDecimal = line.substring(211, 213);

			retornoCaixa.setValorTarifaCobranca(UtilityArquivoCnab.formatarNumero(valorTarifaInteira, valorTarifaDecimal));

		} else {
			retornoCaixa.setValorTarifaCobranca(0.0);
		}

		// The face value is read whatever the configuration says, from indices 81 to 95.
		String valorTituloInteiro = line.substring(81, 94);
		String valorTituloDecimal = line.substring(94, 96);
		retornoCaixa.setValorTitulo(UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal));
	}

	private void setRetornoCaixaDatailSegU(RetornoRecebimentoCnab retornoCaixa, String line, ConfiguracaoCnab configuracao) {
		// Dates are 8-character fields. The occurrence date at indices 137 to 144 also serves as
		// the reference date. configuracao may be null, and then each flagged amount below is 0.0.
		retornoCaixa.setDataCredito(line.substring(145, 153));
		retornoCaixa.setDataOcorrencia(line.substring(137, 145));
		retornoCaixa.setDataReferenciaRetorno(line.substring(137, 145));
		// Sequence number of the record within its batch, indices 8 to 12.
		retornoCaixa.setNrSequencialRegistro(line.substring(8, 13));

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorIof(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorIofInteiro = line.substring(62, 75);
			String valorIofDecimal = line.substring(75, 77);

			retornoCaixa.setValorIof(UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal));
		} else {
			retornoCaixa.setValorIof(0.0);
		}

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorOutrosCreditos(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorOutrosCreditosInteira = line.substring(122, 135);
			String valorOutrosCreditosDecimal = line.substring(135, 137);

			retornoCaixa.setValorOutrosCreditos(UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal));

		} else {
			retornoCaixa.setValorOutrosCreditos(0.0);
		}

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorAbatimento(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorAbatimentoInteiro = line.substring(47, 60);
			String valorAbatimentoDecimal = line.substring(60, 62);

			Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
			retornoCaixa.setValorAbatimento(valorAbatimento);
		} else {
			retornoCaixa.setValorAbatimento(0.0);
		}

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorDespesaBancaria(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorOutrasDespesasInteiro = line.substring(107, 120);
			String valorOutrasDespesasDecimal = line.substring(120, 122);

			retornoCaixa.setValorDespesasBancarias(UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal));
		} else {
			retornoCaixa.setValorDespesasBancarias(0.0);
		}

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorJuros(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorJurosInteiro = line.substring(17, 30);
			String valorJurosDecimal = line.substring(30, 32);

			retornoCaixa.setValorJuros(UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal));
		} else {
			retornoCaixa.setValorJuros(0.0);
		}

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorDesconto(), EnumConstantsMentorSimNao.SIM.getValue())) {
			String valorDescontoInteiro = line.substring(32, 45);
			String valorDescontoDecimal = line.substring(45, 47);

			retornoCaixa.setValorDesconto(UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal));
		} else {
			retornoCaixa.setValorDesconto(0.0);
		}

		// The settled amount is read whatever the configuration says, unlike the flagged amounts
		// around it.
		String valorBaixaInteiro = line.substring(77, 90);
		String valorBaixaDecimal = line.substring(90, 92);
		retornoCaixa.setValorBaixa(UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal));

		if (configuracao != null && ToolMethods.isEquals(configuracao.getValorMulta(), EnumConstantsMentorSimNao.SIM.getValue())) {
			retornoCaixa.setValorMulta(0.0);
		} else {
			retornoCaixa.setValorMulta(0.0);
		}

	}

	/**
	 * Returns true only for codes 06 and 17, and false for any other code. The string switch
	 * throws a NullPointerException on null, which the T-segment caller avoids by passing only
	 * non-empty trimmed codes.
	 */
	public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
		switch (codMovRetorno) {
		case LIQUIDACAO:
			return true;

		case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Returns SIM only for code 03, and NAO for every other code. The result is stored as the
	 * entry's rejection flag.
	 */
	public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
		switch (codMovRetorno) {
		case ENTRADA_REJEITADA:
			return EnumConstantsMentorSimNao.SIM.getValue();

		default:
			return EnumConstantsMentorSimNao.NAO.getValue();
		}
	}

	/**
	 * Returns the list itself, so callers and this reader share one instance. It is null until
	 * resetVariables has run.
	 */
	@Override
	public List<RetornoRecebimentoCnab> getList() {
		return retornoVotorantimRecebimento240CNAB;
	}

}
