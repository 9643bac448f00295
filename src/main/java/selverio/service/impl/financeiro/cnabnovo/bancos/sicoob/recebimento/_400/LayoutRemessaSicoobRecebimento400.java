/*
 * Builds a Sicoob CNAB 400 remittance file for receivables. createFile reserves a new file, then
 * one header line, one detail line per remittance item and one trailer line are appended. Each
 * builder opens the file in append mode, writes its line and closes it, so the calls must run in
 * that order. numeroSequencial numbers the lines and starts null, so resetCounter has to run
 * before the header. A failed check inside a detail deletes the partly written file before the
 * IOException is thrown.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._400;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento.UtilitySicoob;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.ClearUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaSicoobRecebimento400 implements RemessaRecebimentoCnabInterface {

	/**
	 * Set by createFile and reopened by every builder through getFile, so createFile must run
	 * before any of them.
	 */
	private File arquivo;
	/**
	 * Record sequence held per instance, so two files generated at the same time keep their own
	 * numbering.
	 */
	private Integer numeroSequencial;

	@Override
	public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
		// The name comes from UtilitySicoob using the remittance sequence, with the extension
		// appended, inside the chosen folder.
		arquivo = new File(file, UtilitySicoob.getFileName(numSequencialRemessa) + extension);
		// An existing file is refused instead of reused, because the builders only append and
		// would add lines to its old contents.
		if (!arquivo.exists()) {
			arquivo.createNewFile();
		} else {
			throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
		}
	}

	@Override
	public void resetCounter() {
		// The header takes 1, each detail adds one and the trailer writes without adding. With 3
		// items the lines are numbered 1 to 5.
		numeroSequencial = 1;
	}

	@Override
	public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
		// Only the first item's bordero supplies the header's bank data. An empty item list throws
		// here, before anything is written.
		BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

		// These fixed literals fill the first 19 positions: 1 + 1 + 7 + 2 + 8.
		writer.append("0"); //tipo registro
		writer.append("1"); //identificacao do arquivo
		writer.append("REMESSA"); //literal remessa
		writer.append("01"); //codigo do servico
		writer.append("COBRANÇA"); //literal servico

		//bloco 3
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
		// The agency number is zero-padded to 4 and its check digit follows in 1 position.
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4)); //numero da cooperativa
		writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); //dv da agencia
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 9)); //codigo do cliente
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));

		//bloco 4
		if (bordero.getEmpresa().getPessoa().getNome().length() > 30) {
			// A name longer than 30 characters is cut, so a 35-character name keeps its first 30.
			// Shorter names are padded with spaces to 30.
			writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30)); //nome da empresa
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30)); //nome da empresa
		}
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("756BANCOOBCED", 18)); //nome do banco e cooperativa
		writer.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCobranca.getDataCadastro())); //data gravaçao remesssa
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 7)); //seq remessa

		// The 287 blanks bring the line to 394 positions, so the 6-digit sequence ends exactly at
		// position 400.
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 287));
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

		// After the header the counter is 2, which the first detail uses.
		numeroSequencial = numeroSequencial + 1;

		writer.println();
		writer.flush();
		// Closing here releases the file, and the next builder reopens it in append mode.
		writer.close();
	}

	@Override
	public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
	}

	@Override
	public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
		// The movement code comes from the remittance type and is the same for every item. It is
		// checked once, before any detail is written.
		String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
		if ((tipoMovimento == null) || (tipoMovimento.isEmpty())) {
			throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
		}

		// Writes one detail line per item in list order, and each call appends to the same file.
		for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
			buildDetail(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
		}
	}

	private void buildDetail(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento,
			String codificacaoArquivo) throws IOException {
		// Opened once per item, so each detail is written and closed on its own.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
		Titulo titulo = item.getItemBordero().getTitulo();
		BoletoTitulo boleto = item.getBoleto();
		writer.append("1");
		writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));
		// The issuing company's CNPJ/CPF is passed through refina and zero-padded to 14.
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
		writer.append(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
		// The account number fills 8 positions and its check digit follows.
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), 8));
		writer.append(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta());
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25));

		//bloco 2
		String numCooperativa = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
		String codigoCliente = borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca();
		String nossoNumero = boleto.getNumeroTituloInst().toString();
		// UtilitySicoob derives the check digit from the cooperative, client code and nosso
		// número. The 11-digit number plus the digit fill 12 positions.
		String dvNossoNumero = UtilitySicoob.getDvNossoNumero(numCooperativa, codigoCliente, nossoNumero);
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(nossoNumero, 11) + dvNossoNumero);

		// The parcel number defaults to "1" when the title has none, and is zero-padded to 2, so
		// parcel 3 becomes "03".
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ClearUtil.refina(boleto.getTitulo().getNumParcTituloEstnota() != null ? boleto.getTitulo().getNumParcTituloEstnota().toString() : "1"), 2));
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); //nro contrato garantia

		//validacao DV nro contrato garantia
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
		// With portfolio code "3" the writer is closed and the whole file is deleted, including
		// the header and earlier details. Generation then stops. Other codes pass all three checks
		// in this block.
		if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().equals("3")) {
			writer.close();
			getFile().delete();
			throw new IOException("Número do Contrato Garantia inválido!");
		}

		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); //nro contrato - se nao houver nao prencher
		//validacao DV do contrato
		if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().equals("3")) {
			writer.close();
			getFile().delete();
			throw new IOException("DV do contrato inválido!");
		}

		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); //classificao modo pagto
		//validacao nro bordero
		if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().equals("3")) {
			writer.close();
			getFile().delete();
			throw new IOException("Número do borderô inválido!");
		}

		writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));

		//bloco 3
		writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BOLETO", configuracao)); //emissao do boleto
		String codSituacao = borderoTitulos.getCarteiraCobranca().getSituacaoCobranca().getCodigoSituacao();
		// The situation code must be exactly 2 characters. A code like "1" is rejected, and the
		// message names the situation to fix.
		if ((codSituacao == null) || (codSituacao.isEmpty()) || (codSituacao.length() != 2)) {
			writer.close();
			getFile().delete();
			throw new IOException("Código da Situação de Cobrança inválido. \n" + "Vá até a Situação de Cobrança "
					+ borderoTitulos.getCarteiraCobranca().getSituacaoCobranca().getNome() + " para corrigir!");
		}

		writer.append(codSituacao); //codigo situacao do titulo
		writer.append(tipoMovimento); //codigo do tipo de movimento

		// When tipoNumero is 1, the document number comes from the first linked source found, in
		// this order: own invoice, CTe invoice, RPS, purchase order, order, commerce order, travel
		// advance, lease note, lease contract, lease calculation, CTe. If none is linked, the
		// title id is used. Any other tipoNumero uses the title id directly. Each value is
		// space-padded to 10.
		if (tipoNumero == 1) {
			if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10));
			} else if (titulo.getFaturaCte() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10));
			} else if (titulo.getRps() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10));
			} else if (titulo.getOrdemCompra() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10));
			} else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 10));
			} else if (titulo.getPedidoComercio() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 10));
			} else if (titulo.getAdiantamentoViagem() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 10));
			} else if (titulo.getNotaContratoLocacao() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 10));
			} else if (titulo.getContratoLocacao() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 10));
			} else if (titulo.getApuracaoLocacaoContrato() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 10));
			} else if (titulo.getCte() != null) {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 10));
			} else {
				writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
			}
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
		}

		writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));

		// valor BOLETO
		Double valorBoleto = (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0) ? boleto.getValorBoleto() : titulo.getValor();
		// The boleto value is used only when it is non-null and above zero. A zero or null value
		// falls back to the title's value. The result is formatted with 2 decimals, passed through
		// refina and zero-padded to 13.
		String valorBaseBoleto = ContatoFormatUtil.formataNumero(valorBoleto, 2);
		valorBaseBoleto = ToolString.refina(valorBaseBoleto);
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorBaseBoleto, 13));

		writer.append("756"); //cod banco - nro compensacao
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4)); //cooperativa cobradora
		writer.append(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); //dv cooperativa cobradora

		writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao)); //especie do titulo
		writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao)); //aceite
		writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao())); //data emissao do titulo
		writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracao)); //instrucao de cobranca 1
		writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracao)); //instrucao de cobranca 2

		//bloco 5
		String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 4);
		// Monthly interest and fine rates are formatted with 4 decimal places and zero-padded to 6
		// positions each.
		texaMoraMes = ToolString.refina(texaMoraMes);
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 6)); //taxa mora mes em modo percentual
		//taxa multa titulo
		String taxaMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 4);
		taxaMulta = ToolString.refina(taxaMulta);
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(taxaMulta, 6));
		writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BOLETO", configuracao)); //distribuicao do boleto

		writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto()));
		//valor desconto
		String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
		// The discount is the financial discount plus the embedded discounts. For example, 10.00 +
		// 2.50 gives 12.50 before formatting and padding to 13.
		valorDesconto = ToolString.refina(valorDesconto);
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13));

		writer.append("9" + UtilityArquivoCnab.completarComZeroEsquerda("", 12));

		//Valor do Abatimento
		String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
		valorAbatimento = ToolString.refina(valorAbatimento);
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));

		//Tipo e nro da inscricao
		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
		// The payer's basic data is checked before the payer fields are written. Any non-empty
		// message deletes the file and aborts.
		if (erroPessoa != null && !erroPessoa.isEmpty()) {
			writer.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}
		writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14)); //cpf/cgc

		//nome
		if (titulo.getPessoa().getNome().length() > 40) {
			// Payer names are cut to 40 characters or space-padded to 40, then upper-cased in both
			// cases.
			writer.append(titulo.getPessoa().getNome().substring(0, 40).toUpperCase());
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome(), 40).toUpperCase());
		}

		//endereço do cliente
		Endereco enderecoCliente = titulo.getPessoa().getEnderecoCobranca() != null ? titulo.getPessoa().getEnderecoCobranca() : titulo.getPessoa().getEndereco();
		// The billing address is used when present, otherwise the main address. It is validated
		// before any address field is written.
		String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
		if (erro != null && !erro.isEmpty()) {
			writer.close();
			getFile().delete();
			throw new IOException(erro);
		}
		//endereco
		String complemento = ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "";
		// Street and complement are joined with a space, so an empty complement leaves a trailing
		// space. After special characters are replaced, the text is cut or padded to 37.
		String endereco = ToolString.substituiCaractereEspecial((enderecoCliente.getLogradouro().toUpperCase() + " " + complemento.toUpperCase()));
		if (endereco.length() > 37) {
			writer.append(endereco.substring(0, 37).toUpperCase());
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 37).toUpperCase());
		}
		//bairro
		String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
		// The district is handled the same way, fitted to 15 positions.
		if (bairro.length() > 15) {
			writer.append(bairro.substring(0, 15).toUpperCase());
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
		}
		//cep
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoCliente.getCep(), 8));

		//cidade
		String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
		// The city is upper-cased before being cut or padded to 15. The state code that follows
		// takes 2 positions.
		if (cidade.length() > 15) {
			writer.append(cidade.toUpperCase().substring(0, 15));
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
		}
		writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2)); //uf

		String infoAdicionaisBoleto = "";
		// Only titles tied to an own invoice get text here. Note 123, parcel 2, gives "NF-e nr:
		// 123. Parc: 2" padded to 40. All other titles get 40 blanks.
		if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
			infoAdicionaisBoleto = "NF-e nr: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + ". Parc: "
					+ (titulo.getNumParcTituloEstnota() != null ? titulo.getNumParcTituloEstnota().toString() : "1");
			writer.append(UtilityArquivoCnab.completarComBrancoDireita(infoAdicionaisBoleto, 40));
		} else {
			writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
		}

		writer.append(UtilityArquivoCnab.getValueByKey("PRAZO_P_PROTESTO", configuracao)); //prazo para protesto
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

		// Each detail takes the current number and then advances it for the next line.
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
		numeroSequencial = numeroSequencial + 1;
		writer.println();
		writer.flush();
		writer.close();
	}

	@Override
	public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
	}

	@Override
	public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));

		// The trailer has 1 + 193 + 5 × 40 + 6 = 400 positions.
		writer.append("9"); //trailler do arquivo
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 193));
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //mensagem 1
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //mensagem 2
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //mensagem 3
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //mensagem 4
		writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //mensagem 5
		// The counter is not advanced here, so the trailer's number equals the total line count,
		// trailer included.
		writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

		// Fecha a escrita do arquivo;
		writer.println();
		writer.flush();
		writer.close();
	}

	@Override
	public void validationBeforePrint() throws FileNotFoundException, IOException {
		// The shared CNAB check runs on the generated file with 400 as the expected record length.
		UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
	}

	@Override
	public File getFile() throws IOException {
		// Null until createFile has run.
		return arquivo;
	}
}
