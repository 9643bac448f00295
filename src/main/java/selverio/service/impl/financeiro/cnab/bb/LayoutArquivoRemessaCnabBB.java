package selverio.service.impl.financeiro.cnab.bb;

import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.RemessaFolhaCnab;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;

/**
 * Writes the Banco do Brasil payroll remittance in the 240-position CNAB layout. The file holds
 * one header, one batch header, an A and a B segment per item, one batch trailer and one file
 * trailer.
 */
public class LayoutArquivoRemessaCnabBB {

	/**
	 * Sequence number shared by the detail records. Segments A and B each take one value, so item
	 * k gets 2k-1 on its A segment and 2k on its B segment. After n items it holds 2n+1.
	 */
	private static Integer numeroSequencial = 1;

	/**
	 * Only layouts with "240" positions are generated. Any other value returns without writing a
	 * file and without an error.
	 */
	public static void gerarArquivoCnabFolhaBB(RemessaFolhaCnab remessaFolhaCnab, File pasta) throws IOException {
		if (remessaFolhaCnab.getLayoutFolhaPagamento().getPosicoes().equals("240")){
			gerarArquivoCnabFolhaBB240(remessaFolhaCnab, pasta);
		}
	}

	/**
	 * Running sum of the item payments, added to only in segment A. It feeds the batch trailer
	 * total.
	 */
	private static Double valorTotalFolha = 0.0;
	
	/**
	 * Every writer below opens the file in append mode, so the call order here is the line order
	 * in the file. Moving a call reorders the records.
	 */
	private static synchronized void gerarArquivoCnabFolhaBB240(RemessaFolhaCnab remessaFolhaCnab, File pasta) throws IOException {

		// The name has minute resolution, so two runs in the same minute produce the same name and
		// the second run ends in the exception below.
		File arquivo = new File(pasta, criarNomeArquivoFolhaBB() + ".txt");
		// These counters are static and shared by every call, so they are reset here before each
		// file, and generation is synchronized on the class so two files never mix their sequence
		// numbers and totals.
		numeroSequencial = 1;
		valorTotalFolha = 0.0;

		// An existing file with the same name is never overwritten.
		if (arquivo.exists() == false) {

			try {

				// The file is created empty first because each writer only appends to it.
				arquivo.createNewFile();

				// Escrevendo Header
				escreverHeaderFolhaBB240(remessaFolhaCnab, arquivo);

				//Escrevendo Header de Lote
				escreverHeaderLoteFolhaBB240(remessaFolhaCnab, arquivo);

				// Escrevendo Detail Segmento A e Segmento B
				for (ItemRemessaFolhaCnab itemRemessa : remessaFolhaCnab.getItemRemessaFolhaCnab()) {
					// A must come before B for each item. B reuses the sequence value that A
					// leaves after its increment, and only A adds to the payment total.
					escreverDetailSegmentoAFolhaBB240(itemRemessa, arquivo);
					escreverDetailSegmentoBFolhaBB240(itemRemessa, arquivo);
				}

				//Escrevendo Trailer de Lote
				escreverTrailerLoteFolhaBB240(remessaFolhaCnab, arquivo);
				
				// Escrevendo Trailer do Arquivo
				escreverTrailerFolhaBB240(remessaFolhaCnab, arquivo);

			} catch (IOException ex) {
				// Any write failure removes the partial file so no incomplete remittance is left
				// behind. Only the message is carried into the new exception.
				arquivo.delete();
				ex.printStackTrace();
				throw new IOException(ex.getMessage());
			}
		} else {
			throw new IOException("Já existem um outro arquivo com mesmo nome na mesma pasta. Operacao cancelada.");
		}

	}

	/**
	 * Builds "FP_DDMM_HHMM", with each part padded to two digits. For example, 5 March at 09:07
	 * gives FP_0503_0907. The year and seconds are not part of the name.
	 */
	private static String criarNomeArquivoFolhaBB() {

		String nomeArquivo;
		Timestamp dataCompleta = DateUtil.toTimestamp(new Date());
		Integer day = DateUtil.dayFromDate(new Date());
		Integer mes = DateUtil.monthFromDate(new Date());
		Integer horas = dataCompleta.getHours();
		Integer minutos = dataCompleta.getMinutes();

		// Single-digit values get a leading "0", so every part is always two characters wide.
		nomeArquivo = "FP_" + ((day.toString().length() == 1) ? ("0" + day.toString()) : day) + ((mes.toString().length() == 1) ? ("0" + mes.toString()) : mes) + "_"
				+ ((horas.toString().length() == 1) ? ("0" + horas.toString()) : horas) + ((minutos.toString().length() == 1) ? ("0" + minutos.toString()) : minutos);

		return nomeArquivo;
	}

	/*
	 * Escreve no arquivo o Header
	 */
	private static void escreverHeaderFolhaBB240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {
		// Append mode, so this record goes after whatever is already in the file. Each writer
		// method closes its own writer.
		FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
		PrintWriter writer = new PrintWriter(fileWriter);

		// NRO BANCO - 03 - 1 A 3
		writer.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		// LOTE - 04 - 4 A 7 - PREENCHIDO COM ZEROS
		writer.append("0000");

		// REGISTRO - 05 - 8 A 8 - PREENCHIDO COM 0
		writer.append("0");

		// USO FEBRABAN - 06 - 9 A 17 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));

		// TIPO DE INSCRICAO - 07 - 18 A 18 - 1 - CPF / 2 - CNPJ
		writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));

		// NRO DE INSCRICAO DA EMPRESA - 08 - 19 A 32 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

		// NRO DO CONVENIO DE PAGTO DE FOLHA - 09 - 33 A 52 PREENCHIDO COM BRANCOS
		if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
			// The agreement number is padded to exactly 20 positions. A longer value would shift
			// every later field, so it is rejected instead of cut.
			if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));
			} else {
				throw new IOException("O Codigo de Convênio de Pagamento Folha excede a quantidade permitida no layout de 20 caracteres!");
			}
		} else {
			throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
		}

		// NRO DA AGENCIA DEPOSITARIA - 10 - 53 A 57 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		if (remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia() != null) {
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
		} else {
			throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
		}

		// DIGITO VE AGENCIA - 11 - 58 A 58
		if (remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia() != null && remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia().length() == 1) {
			writer.append(remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia());
		} else {
			throw new IOException("A Agência utilizada pela Empresa está sem o dígito verificador ou o dígito contém mais de um caractere. ");
		}

		// NRO DA CONTA CORRENTE - 12 - 59 A 70 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		if (remessaFolhaCnab.getContaValor().getNrConta() != null) {
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));
		} else {
			throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
		}

		// DIGITO VE C. CORRENTE - 13 - 71 A 71
		if (remessaFolhaCnab.getContaValor().getDvConta() != null && remessaFolhaCnab.getContaValor().getDvConta().length() == 1) {
			writer.append(remessaFolhaCnab.getContaValor().getDvConta());
		} else {
			throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
		}

		// DIGITO VE AG/C. C - 14 - 73 A 73 - PREENCHIDO COM BRANCOS
		writer.append(" ");

		// NOME DA EMPRESA - 15 - 74 A 103 - PREENCHIDA COM ESPACOS EM BRANCOS
		String nomeEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getNome();
		// Names longer than 30 characters are cut to fit. Shorter names are padded with blanks on
		// the right.
		if (nomeEmpresa.length() <= 30) {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
		} else {
			writer.append(nomeEmpresa.substring(0, 30));
		}

		// NOME DO BANCO - 16 - 104 A 133 - PREENCHIDA COM ESPACOS EM BRANCOS
		String nomeBanco = remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNomeBanco();
		if (nomeBanco.length() <= 30) {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBanco, 30));
		} else {
			writer.append(nomeBanco.substring(0, 30));
		}

		// USO FEBRABAN - 17 - 134 A 143 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

		// CODIGO REMESSA - 18 - 144 A 144 - 1 -REMESSA
		writer.append("1");

		// DATA DE GERACAO - 19 - 145 A 152 - AAAAMMDD
		writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaFolhaCnab.getDataCadastro()));

		// HORA DE GERACAO - 20 - 153 A 158 - HHMMSS
		writer.append(UtilityArquivoCnab.getHoraGeracao(remessaFolhaCnab.getHoraGeracao()));

		// NRO SEQUENCIAL DO REGISTRO - 21 - 159 A 164 - COMEÇA EM 000001
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getNumRegistroDiario().toString(), 6));

		// NRO DA VERSAO DO LAYOUT - 22 - 165 A 167 - FIXO 084
		writer.append("084");
		
		// DENSIDADE DE GRAVACAO - 23 - 168 A 172 - FIXO NRO 01600
		writer.append("01600");
		
		// RESERVADO BANCO - 24 - 173 A 192 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
		
		// RESERVADO EMPRESA - 25 - 193 A 212 - IDENTIFICADOR DA REMESSA
		writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getIdentificador().toString(), 20));

		// USO FEBRABAN - 26 - 213 A 240 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));
		// println ends the record with the platform line separator.
		writer.println();
		writer.flush();
		writer.close();

	}

	/*
	 * Escreve no arquivo o trailler do arquivo
	 */
	private static void escreverTrailerFolhaBB240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
		PrintWriter writer = new PrintWriter(fileWriter);

		// NRO BANCO - 03 - 1 A 3
		writer.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		// LOTE - 04 - 4 A 7 - PREENCHIDO COM 9999
		writer.append("9999");

		// REGISTRO - 05 - 8 A 8 - PREENCHIDO COM 9
		writer.append("9");

		// USO FEBRABAN - 06 - 9 A 17 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));

		// QTD DE LOTE DO ARQUIVO - 07 - 18 A 23 - FIXO 000001
		writer.append("000001");

		// QTD DE REGISTROS NO ARQUIVO - 08 - 24 A 29 - UM REGISTRO A MAIS QUE O DETAIL, INCLUI HEADER, HEADER DE LOTE, TRAILLER DE LOTE E TRAILLER DE ARQUIVO
		Integer registros = numeroSequencial + 3;

		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));

		// QTD DE CONTAS PARA CONCILIACAO - 09 - 30 A 35 - ENVIAR 000000
		writer.append("000000");

		// USO FEBRABAN - 10 - 36 A 240 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));
		writer.println();
		writer.flush();
		writer.close();

	}

	/*
	 * Escreve no arquivo o Header de Lote
	 */
	private static void escreverHeaderLoteFolhaBB240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
		PrintWriter writer = new PrintWriter(fileWriter);

		// NRO BANCO - 03 - 1 A 3
		writer.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		// LOTE - 04 - 4 A 7 - COMEÇA EM 0001
		writer.append("0001");

		// REGISTRO - 05 - 8 A 8 - PREENCHIDO COM 1
		writer.append("1");

		// TIPO DE OPERACAO - 06 - 9 A 9 - FIXO C
		writer.append("C");

		// TIPO DE SERVICO - 07 - 10 A 11 - FIXO 30 PAGAMENTO SALARIOS.
		writer.append("30");

		// FORMA DE LANCAMENTO - 08 - 12 A 13 - FIXO 01 CREDITO EM CONTA CORRENTE
		writer.append("01");

		// NRO DA VERSAO DO LAYOUT - 09 - 14 A 16 - FIXO 045
		writer.append("045");

		// USO FEBRABAN - 10 - 17 A 17 - PREENCHIDO COM BRANCOS
		writer.append(" ");
		
		// TIPO DE INSCRICAO - 11 - 18 A 18 - 1 - CPF / 2 - CNPJ
		writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));

		// NRO DE INSCRICAO DA EMPRESA - 12 - 19 A 32 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

		// NRO DO CONVENIO DE PAGTO DE FOLHA - 13 - 33 A 52 PREENCHIDO COM BRANCOS
		if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
			if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));
			} else {
				throw new IOException("O Codigo de Convênio de Pagamento Folha excede a quantidade permitida no layout de 20 caracteres!");
			}
		} else {
			throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
		}

		// NRO DA AGENCIA DEPOSITARIA - 14 - 53 A 57 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		if (remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia() != null) {
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
		} else {
			throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
		}

		// DIGITO VE AGENCIA - 15 - 58 A 58
		if (remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia() != null && remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia().length() == 1) {
			writer.append(remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia());
		} else {
			throw new IOException("A Agência utilizada pela Empresa está sem o dígito verificador ou o dígito contém mais de um caractere. ");
		}

		// NRO DA CONTA CORRENTE - 16 - 59 A 70 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		if (remessaFolhaCnab.getContaValor().getNrConta() != null) {
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));
		} else {
			throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
		}

		// DIGITO VE C. CORRENTE - 17 - 71 A 71
		if (remessaFolhaCnab.getContaValor().getDvConta() != null && remessaFolhaCnab.getContaValor().getDvConta().length() == 1) {
			writer.append(remessaFolhaCnab.getContaValor().getDvConta());
		} else {
			throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
		}

		// DIGITO VE AG/C. C - 18 - 73 A 73 - PREENCHIDO COM BRANCOS
		writer.append(" ");

		// NOME DA EMPRESA - 19 - 74 A 103 - PREENCHIDA COM ESPACOS EM BRANCOS
		String nomeEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getNome();
		if (nomeEmpresa.length() <= 30) {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
		} else {
			writer.append(nomeEmpresa.substring(0, 30));
		}

		// RESERVADO BANCO - 20 - 104 A 143 - PREENCHIDA COM ESPACOS EM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));

		// LOGRADOURO - 21 - 144 A 173 - PREENCHIDO COM OS DADOS DO ENDERECO DA EMPRESA
		String logradouro = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getLogradouro();
		// Address fields are cut to their width rather than rejected. This is unlike the street
		// number, which is rejected when it is too long.
		if(logradouro.length() <= 30){
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
		}else{
			writer.append(logradouro.substring(0, 30));
		}
		
		// NUMERO O ENDERECO - 22 - 174 A 178 - ZEROS A ESQUERDA PREENCHIDO COM ZEROS SE NECESSARIO
		if(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5){
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
		}else{
			throw new IOException("Para este arquivo de remessa, número do endereço da agência não pode conter mais de 5 dígitos. Maior número permitido: Nº: 99999");
		}
		
		//COMPLEMENTO DO ENDERECO - 23 - 179 A 193 - PREENCHIDO COM OS DADOS DO ENDERECO DA EMPRESA
		String complemento = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getComplemento();
		if(complemento.length() <= 15){
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
		}else{
			writer.append(complemento.substring(0, 15));
		}
		
		// CIDADE DO ENDERECO - 24 - 194 A 213 - PREENCHIDO COM OS DADOS DO ENDERECO DA EMPRESA
		String cidade = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao();
		if(cidade.length() <= 20){
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
		}else{
			writer.append(cidade.substring(0, 20));
		}
		
		// PRIMEIRA PARTE DO CEP DO ENDERECO - 25 - 214 A 218 - PREENCHIDO COM OS DADOS DO ENDERECO DA EMPRESA
		writer.append(UtilityArquivoCnab.getDadosCep(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCep(),1, remessaFolhaCnab.getEmpresa().getPessoa().getNome()));
		
		// SEGUNDA PARTE DO CEP DO ENDERECO - 26 - 219 A 221 - PREENCHIDO COM OS DADOS DO ENDERECO DA EMPRESA
		writer.append(UtilityArquivoCnab.getDadosCep(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCep(),2, remessaFolhaCnab.getEmpresa().getPessoa().getNome()));
		
		// ESTADO DO ENDERECO - 27 - 222 A 223 - PREENCHIDO COM OS DADOS DO ENDERECO DA EMPRESA
		writer.append(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
		
		// USO FEBRABAN - 28 - 224 A 231 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
		
		// USO FEBRABAN - 29 - 232 A 240 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

		writer.println();
		writer.flush();
		writer.close();

	}

	/*
	 * Escreve no arquivo o Segmento A
	 */
	private static void escreverDetailSegmentoAFolhaBB240(ItemRemessaFolhaCnab itemRemessa, File arquivo) throws IOException {
		// The record content comes from the item and its remittance. Only the sequence number and
		// the payment total come from the static state.
		FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
		PrintWriter writer = new PrintWriter(fileWriter);

		// NRO BANCO - 03 - 1 A 3
		writer.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		// LOTE - 04 - 4 A 7 - COMEÇA 0001
		writer.append("0001");

		// REGISTRO - 05 - 8 A 8 - FIXO 3 POIS E DETAIL
		writer.append("3");

		// NRO SEQUENCIAL - 06 - 9 A 13 - ZEROS A ESQUERDA, INICIA N 00001
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));

		//SEGMENTO - 07 - 14 A 14 - FIXO COM A
		writer.append("A");
		
		//TIPO DE MOVIMENTO - 08 - 15 A 15 - 0 - INCLUSAO
		writer.append("0");
		
		//COD. CAMARA COMPENSACAO - 09 - 16 A 17 - SEMPRE 00
		writer.append("00");
		
		//COD. BANCO FAVORECIDO/DEPOSITARIO - 10 - 18 A 20 - CODIGO DO BANCO DE DEPOSITO
		writer.append("000");

		// "000" followed by the bank number fills the positions from 18 onward.
		writer.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		//HashMap com os dados bancarios do Colaborador
		HashMap<String, String> dadosColaborador = UtilCnabFolha.getDadosColaborador(itemRemessa.getColaborador());
		
		// A collaborator without bank data stops the whole remittance. The file is removed here,
		// and the caller's catch removes it again.
		if (dadosColaborador != null && !dadosColaborador.isEmpty()){
			
			//AGENCIA DEPOSITARIA/BENEFICIARIA - 11 - 21 A 25
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(dadosColaborador.get("AGENCIA_COL"), 5));
			
			//DIGITO AGENCIA DEPOSITARIA/BENEFICIARIA - 12 - 26 A 26
			writer.append(dadosColaborador.get("DIG_AGENCIA_COL"));
			
			//CONTA CORRENTE - 13 - 27 A 38
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(dadosColaborador.get("CONTA_COL"), 12));
			
			//DIGITO CC - 14 - 39 A 39
			String digitoConta = dadosColaborador.get("DIG_CONTA_COL").length() == 2 ? dadosColaborador.get("DIG_CONTA_COL").substring(0, 1) : dadosColaborador.get("DIG_CONTA_COL"); 
			writer.append(digitoConta);
			
			//DIGITO AG/CC - 15 - 40 A 40
			writer.append(" ");
			
			//NOME DO COLABORADOR - 16 - 41 A 70
			String nomeColaborador = itemRemessa.getColaborador().getPessoa().getNome();
			if(nomeColaborador.length() <= 30){
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeColaborador, 30));
			}else {
				writer.append(nomeColaborador.substring(0, 30));
			}
			
			//RESERVADO EMPRESA - 17 - 71 A 90 - COLOCA-SE O IDENTIF DO PGTO
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(itemRemessa.getIdentificador().toString(), 20));
			
			//DATA DE PAGAMENTO - 18 - 91 A 98
			writer.append(UtilityArquivoCnab.formatarDatas8Digitos(itemRemessa.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));
			
			//TIPO DE MOEDA - 19 - 99 A 101 - BRL - REAL
			writer.append("BRL");
			
			//QUANTIDADE DE MOEDA - 20 - 102 A 116 - ZEROS NA ESQUERDA, ZEROS SE NECESSARIO
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
			
			//VALOR DO PAGAMENTO - 21 - 117 A 131
			valorTotalFolha += itemRemessa.getValorPgto();
			
			// The value is formatted with two decimals, passed through refina, and then
			// zero-padded to 15 positions.
			String valorSalarioLiquido = ContatoFormatUtil.formataNumero(itemRemessa.getValorPgto(), 2);
			valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));
			
			//RESERVADO EMPRESA - 22 - 132 A 151 - PREENCHIDO COM BRANCOS
			writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
			
			//DATA REAL DA EFETIVACAO PGTO - 23 - 152 A 159 - 0
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 8));
			
			//VALOR REAL DA EFETIVACAO PGTO - 24 - 160 A 174 - 0
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
			
			//OUTRAS INFORMACOES  - 24 - 175 A 214 - PREENCHIDO COM BRANCOS
			writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
			
			//COD OCORRENCIA CLIENTE  - 25 - 215 A 216 - PREENCHIDO COM BRANCOS
			writer.append("  ");
			
			//COD. DA TED  - 26 - 217 A 221 - PREENCHIDO COM BRANCOS
			writer.append("     ");
			
			//RESERVADO - 27 - 222 A 226 - PREENCHIDO COM BRANCOS
			writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
			
			//AVISO AO FAVORECIDO - 28 - 227 A 227 - CODIGO DO AVISO AO FAVORECIDO
			writer.append(itemRemessa.getRemessaFolhaCnab().getAvisoFavorecido().getCodigo());
			
			// 29 - 228 A 237 - PREENCHIDO COM BRANCOS
			writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
			
			// The increment happens only after every field is appended. If an exception is thrown
			// earlier, numeroSequencial is left unchanged.
			numeroSequencial ++;	
			
			writer.println();
			writer.flush();
			writer.close();
			
		}else{
			
			// The partial file is removed before throwing, so no incomplete remittance stays on
			// disk.
			arquivo.delete();
			throw new IOException("Existem Colaboradores sem Dados Bancarios. Vá até o Recurso Manutenção de Colaborador e atualize o cadastro dos colaboradores sem Dados Bancários. Operação cancelada! Colaborador: " + itemRemessa.getColaborador().getIdentificador() +" - "+ itemRemessa.getColaborador().getPessoa().getNome());
			
		}
		
	}

	/*
	 * Escreve no arquivo o Segmento B
	 */
	private static void escreverDetailSegmentoBFolhaBB240(ItemRemessaFolhaCnab itemRemessa, File arquivo) throws IOException {
		// This record must follow its segment A. It uses the sequence value that segment A
		// advanced.
		FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
		PrintWriter writer = new PrintWriter(fileWriter);

		// NRO BANCO - 03 - 1 A 3
		writer.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		// LOTE - 04 - 4 A 7 - COMEÇA 0001
		writer.append("0001");
		
		// REGISTRO - 05 - 8 A 8 - FIXO 3 POIS E DETAIL
		writer.append("3");
		
		// NRO SEQUENCIAL - 06 - 9 A 13 - ZEROS A ESQUERDA, INICIA N 00001
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
		
		//SEGMENTO - 07 - 14 A 14 - FIXO COM B
		writer.append("B");

		//USO EXCLUSIVO FEBRABAN - 08 - 15 A 17 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
		
		//TIPO DE INSCRICAO - 09 - 18 A 18 - 1 - FISICA
		writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(itemRemessa.getColaborador().getPessoa()));
		
		//NRO DA INSCRICAO DO BENEFICIARIO - 10 - 19 A 32
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(itemRemessa.getColaborador().getPessoa().getComplemento().getCnpj()), 14));
		
		//LOGRADOURO RESIDENCIAL BENEFICIARIO ( RUA, PCA, AV )  - 11 - 33 A 62
		String logradouro = itemRemessa.getColaborador().getPessoa().getEndereco().getLogradouro();
		if(logradouro.length() <= 30){
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
		}else{
			writer.append(logradouro.substring(0, 30));
		}
		
		//NUMERO DO ENDERECO DO BENEFICIARIO- 12 - 63 A 67 - PREENCHIDO COM ZEROS SE NECESSARIO
		if(itemRemessa.getColaborador().getPessoa().getEndereco().getNumero().length() <= 5){
			writer.append(UtilityArquivoCnab.completarComZeroEsquerda(itemRemessa.getColaborador().getPessoa().getEndereco().getNumero(), 5));
			
			//COMPLEMENTO DO ENDERECO DO ENDERECO DO BENEFICIARIO- 13 - 68 A 82 - ESPAÇOS EM BRANCOS
			String complemento = itemRemessa.getColaborador().getPessoa().getEndereco().getComplemento();
			if(complemento.length() <= 15){
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
			}else{
				writer.append(complemento.substring(0, 15));
			}

		}else{
			throw new IOException(" Para este arquivo de remessa, número do endereço dos Colaboradores não pode conter mais de 5 dígitos. " +
					" Maior número permitido: Nº: 99999 \n" +
					" Verifique o Colaborador: " + itemRemessa.getColaborador().getIdentificador() +" - "+ itemRemessa.getColaborador().getPessoa().getNome());
		}			
		
		//BAIRRO DO COLABORADOR- 14 - 83 A 97
		String bairro = itemRemessa.getColaborador().getPessoa().getEndereco().getBairro();
		// The neighbourhood is cut to 15 characters instead of being rejected.
		if(bairro.length() <= 15){
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15));
		}else {
			writer.append(bairro.substring(0, 15));
		}

		//CIDADE DO COLABORADOR- 15 - 98 A 117
		String cidade = itemRemessa.getColaborador().getPessoa().getEndereco().getCidade().getDescricao();
		if( cidade.length() <= 20){
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
		}else{
			writer.append(cidade.substring(0, 20));
		}

		//PRIMEIRA PARTE DO CEP DO COLABORADOR- 16 - 118 A 122
		writer.append(UtilityArquivoCnab.getDadosCep(itemRemessa.getColaborador().getPessoa().getEndereco().getCep(),1, itemRemessa.getColaborador().getPessoa().getNome()));

		//SEGUNDA PARTE DO CEP DO COLABORADOR- 17- 123 A 125
		writer.append(UtilityArquivoCnab.getDadosCep(itemRemessa.getColaborador().getPessoa().getEndereco().getCep(),2, itemRemessa.getColaborador().getPessoa().getNome()));
		
		//ESTADO DO COLABORADOR- 18 - 126 A 127
		writer.append(itemRemessa.getColaborador().getPessoa().getEndereco().getCidade().getUf().getSigla());
		
		//COTIS TRAB ASSOC SINDICATO - 19 - 128 A 135 - COLOCAR 0 SE NAO ADM, PREENCH COM 0
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 8));
		
		//COTIS TRAB ASSOC PREV OFIC  - 20 - 136 A 150
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
		
		//IRRF  - 21 - 151 A 165
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
		
		//OUTRAS DEDUCOES  - 22 - 166 A 180
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
		
		//VALOR LIQUIDO  - 23 - 181 A 195 - PREENCHIDO COM ZEROS
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));

		//COTIS REMUNERACOES PROPRIO TRABALHO  - 24 - 196 A 210
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
		
		//OUTRAS DEDUCOES, INSS PROP EMP, GRAT LEI - 25 - 211 A 225
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
		
		//AVISO AO FAVORECIDO - 27 - 226 A 226 - CODIGO DO AVISO AO FAVORECIDO
		writer.append(itemRemessa.getRemessaFolhaCnab().getAvisoFavorecido().getCodigo());
		
		//COD SENHA IDENT CONTA NO BANCO- 28 - 227 A 232 - PREENCH COM ZEROS
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 6));
		
		//CPF DO BENEFICIARIO FINAL  - 29 - 233 A 240 - PREENCH COM ZEROS
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 8));

		// After this increment the counter is ready for the next item's segment A, and in the end
		// it is read by both trailers.
		numeroSequencial ++;
		
		writer.println();
		writer.flush();
		writer.close();

	}

	/*
	 * Escreve no arquivo o trailler de lote
	 */
	private static void escreverTrailerLoteFolhaBB240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {
		// Must run after every detail, because it reads the final numeroSequencial and
		// valorTotalFolha.
		FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
		PrintWriter writer = new PrintWriter(fileWriter);

		// NRO BANCO - 03 - 1 A 3
		writer.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

		// LOTE - 04 - 4 A 7 - COMEÇA EM 0001
		writer.append("0001");

		// REGISTRO - 05 - 8 A 8 - PREENCHIDO COM 5
		writer.append("5");

		// USO FEBRABAN - 06 - 9 A 17 - PREENCHIDO COM BRANCOS
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));

		// QTD DE REGISTROS DO LOTE - 07 - 18 A 23 - DETAILS MAIS HEADER E TRAILLER DE LOTE
		Integer registros = numeroSequencial + 1;
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));

		//SOMATORIA DOS VALORES - 08 - 24 A 41
		String valorSalarioLiquido = ContatoFormatUtil.formataNumero(valorTotalFolha, 2);
		valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
		// The batch total is 18 positions wide, wider than the 15 used for each item.
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 18));

		//SOMATO DA QTD DE MOEDAS  - 09 - 42 A 59 - ENVIAR 0
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 18));
		
		//NRO AVISO BANCARIO  - 10 - 60 A 65 - PREENCHIDO COM ZEROS
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 6));
		
		//USO EXCLUSIVO FEBRABAN 11- 66 A 230 - PREENCHIDO COM ESPACOS EM BRANCO
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));

		//USO EXCLUSIVO FEBRABAN 12- 231 A 240 - PREENCHIDO COM ESPACOS EM BRANCO
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
		
		writer.println();
		writer.flush();
		writer.close();
	}

}
