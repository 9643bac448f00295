/*
 * Writes a fixed-width remittance file of payment orders, one text record per line, appended
 * through a fresh writer in the caller's chosen encoding on each call. createFile names the file
 * and zeroes the file-wide counters, and buildHeaderFile writes the first record. Each batch then
 * needs resetCounter and resetValorTotal before buildHeaderPackage, buildDetail and
 * buildTrailerPackge. buildTrailerFile ends the file with the batch and record totals. Header,
 * detail and trailer builders pick a layout from an item's payment form code: forms matching
 * segment A get an A and a B record, J gets a J and a J52 record, and O gets one O record. Many
 * builders check the data they format and, on failure, delete the whole file and throw IOException
 * with the message.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.pagamento._240;

import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComBrancoDireita;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComZeroEsquerda;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.formatarDatas8Digitos;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getDadosCep;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getHoraGeracao;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getTipoInscricaoUmDigito;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getValueByKey;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.validationBeforePrintCnab;

import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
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

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento.UtilitySicoob;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * All record numbering lives in instance fields, so calls for one file must not interleave with
 * calls for another on the same instance. numeroSequencial and valorTotal start as null, so a
 * detail or batch trailer written before resetCounter and resetValorTotal fails with a
 * NullPointerException on unboxing or toString.
 */
public class LayoutRemessaSicoobPagamento240 implements RemessaPagamentoCnabInterface {
	
	/**
	 * Target of every append. It is set only by createFile and is null until then, so any builder
	 * called earlier fails when it opens its stream.
	 */
	private File arquivo;
	/**
	 * Per instance, so two remittances generated at the same time keep their own counts. It holds
	 * the detail
	 * record number inside the current batch and is reset to 1 by resetCounter.
	 */
	private Integer numeroSequencial;
	/**
	 * Running sum of valorPago over the A, J and O detail records. The B and J52 records add
	 * nothing, so each item is counted once. resetValorTotal sets it to zero and both batch
	 * trailers write it; no trailer clears it.
	 */
	private Double valorTotal;
	/**
	 * Per instance like numeroSequencial. Counts batches in the file; createFile zeroes it
	 * and each batch header increments it before writing, so the first batch is numbered 0001.
	 */
	private Integer numeroTotalLotes;
	/**
	 * Count of every record written to the file, headers and trailers included; the file
	 * trailer reports it.
	 */
	private Integer numeroRegistroArquivo;
	/**
	 * Count of records in the current batch, including its header and its trailer;
	 * resetCounter sets it to 0 and the batch trailer reports it.
	 */
	private Integer qtdeRegistroLote;
	
	/**
	 * Performs no checks. This layout's validations run inside the record builders while the file
	 * is being written.
	 */
	@Override
	public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {
	}

	@Override
	public void createFile(File file, String extension, Long numSequencialRemessa) throws IOException {
		// The name is UtilitySicoob.getFileName for the remittance sequence number plus the given
		// extension, placed inside the folder passed as file.
		arquivo = new File(file, UtilitySicoob.getFileName(numSequencialRemessa) + extension);
		// An existing file is never reused. Every builder opens its stream in append mode, so a
		// reused name would put new records after old ones. In that case the counters are left
		// untouched and IOException is thrown.
		if (!arquivo.exists()) {
			arquivo.createNewFile();
			// Only the file-wide counters are zeroed here; the per-batch ones wait for
			// resetCounter and resetValorTotal.
			numeroTotalLotes = 0;
			numeroRegistroArquivo = 0;
		} else {
			throw new IOException("Ja existe um arquivo com o mesmo nome na pasta selecionada!");
		}
	}

	@Override
	public void resetCounter() {
		// Detail numbering restarts at 1 in each batch, while the batch record count starts at 0
		// because the batch header raises it to 1 before any detail is written.
		numeroSequencial = 1;
		qtdeRegistroLote = 0;
	}

	@Override
	public void resetValorTotal() {
		// Sets the batch sum to 0.0; the trailers that report it never reset it themselves.
		valorTotal = 0D;
	}

	@Override
	public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
		// Each builder opens its own append-mode writer and closes it at the end, so records reach
		// the file one at a time. Earlier lines stay in place after an exception unless the file
		// is deleted.
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		// The account and convenio for the file header come from the borderô of the first item
		// only. An empty item list makes get(0) throw IndexOutOfBoundsException.
		BorderoPagamento bordero = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();
		// The same prefix literal opens every record and is also passed to the segment checks.
		// Here the batch field is four zeros and the record-type digit is 0, whereas the other
		// builders write 1, 3, 5 or 9.
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda("", 4));
		printWriter.append("0");
		printWriter.append(completarComBrancoDireita("", 9));

		// Company identity is checked before its inscription type and document are formatted; a
		// non-empty message means invalid data. The writer is closed before the delete and the
		// message is rethrown as IOException, so one bad field discards the whole file, not only
		// this record. The same pattern recurs in the other builders.
		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
		if (!(erroPessoa == null) && !erroPessoa.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}

		printWriter.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
		// The company document is passed through refina and left-padded with zeros to 14
		// characters.
		printWriter.append(completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
		String convenioPagamento = bordero.getCarteiraCobranca().getNumeroConvenioPagamento();
		// The convenio is required and must fit 20 characters. "12345" is written followed by 15
		// blanks, while null, empty or a 21-character value deletes the file and throws.
		if ((convenioPagamento == null) || convenioPagamento.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
		} else if (convenioPagamento.length() <= 20) {
			printWriter.append(completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 20));
		} else {
			printWriter.close();
			getFile().delete();
			throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
		}
		// Agency and account numbers are zero-padded on the left and the agency check digit is
		// blank-padded to one character, so an agency "123" becomes "00123".
		printWriter.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
		printWriter.append(completarComBrancoDireita(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
		printWriter.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));
		printWriter.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getDvConta(), 1));
		printWriter.append(completarComBrancoDireita("", 1));
		// Names over 30 characters are cut to the first 30 and shorter ones are padded with blanks
		// to 30, uppercased in both branches. A 35-character name therefore loses its last 5
		// characters.
		if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
			printWriter.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
		}
		printWriter.append(completarComBrancoDireita("SICOOB", 30));
		printWriter.append(completarComBrancoDireita("", 10));
		printWriter.append("1");
		// The date comes from the remittance's dataCadastro and the time from its horaGeracao,
		// both formatted by the shared CNAB utilities.
		printWriter.append(formatarDatas8Digitos(remessaPagamento.getDataCadastro()));
		printWriter.append(getHoraGeracao(remessaPagamento.getHoraGeracao()));
		printWriter.append(completarComZeroEsquerda("", 6));
		printWriter.append("087");
		printWriter.append(completarComZeroEsquerda("", 5));
		printWriter.append(completarComBrancoDireita("", 69));
		// Counted only in the file total. This record belongs to no batch, so qtdeRegistroLote is
		// not touched.
		numeroRegistroArquivo++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	@Override
	public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
		// The enum maps the form code to a segment and the checks run in the order A, J, O, so the
		// first match wins. A code matching none writes no header and leaves numeroTotalLotes
		// unchanged.
		if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
			buildHeaderPackageSegmentoA(remessaPagamento, item, codificacaoArquivo);
		} else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
			buildHeaderPackageSegmentoJ(remessaPagamento, item, codificacaoArquivo);
		} else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
			buildHeaderPackageSegmentoO(remessaPagamento, item, codificacaoArquivo);
		}
	}
	
	@Override
	public void buildDetail(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {
		// The movement type comes from the remittance, not the item, and the same code is written
		// into every detail. A missing code throws here without deleting the file.
		String tipoMovimento = ToolString.refina(remessaPagamento.getTipoRemessa().getCodigo());
		if ((tipoMovimento == null) || tipoMovimento.isEmpty()) {
			throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
		} else {
			// Iterates every item of the remittance, not only the item that chose the batch
			// header, and picks the segment from each item's own form code. An item matching no
			// segment writes nothing.
			for (ItemRemessaCnabPagamento item : remessaPagamento.getItemRemessaPagamento()) {
				// A release item's title takes precedence over the borderô item's own title.
				Titulo titulo = getTituloItemBordero(item.getItemBordero());
				if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
					// The A record is followed at once by its B record, which takes the next
					// sequence number.
					buildDetailSegmentoA(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
					buildDetailSegmentoB(item, configuracaoCnab, titulo, codificacaoArquivo);
				} else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
					// J and its J52 companion each take one sequence number, so one item uses two.
					buildDetailSegmentoJ(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
					buildDetailSegmentoJ52(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
				} else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
					// O has no companion record and uses a single sequence number per item.
					buildDetailSegmentoO(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
				}
			}
		}
	}

	private void buildHeaderPackageSegmentoJ(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		// Raised before writing so this header carries the new number; the batch's details and
		// trailer reuse it unchanged. The A and O headers do the same.
		numeroTotalLotes++;
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		// Record-type digit 1, then a fixed C, then the item's service type and form codes as
		// stored with no padding, then a literal that differs per header: 040 here, 045 for A and
		// 012 for O.
		printWriter.append("1");
		printWriter.append("C");
		printWriter.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
		printWriter.append(item.getItemBordero().getFormaLancamento().getCodigo());
		printWriter.append("040");
		printWriter.append(completarComBrancoDireita("", 1));

		// Same person and convenio checks as the file header, but the convenio and account are
		// read from this item's borderô.
		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
		if (!(erroPessoa == null) && !erroPessoa.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}

		printWriter.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
		String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
		if ((convenioPagamento == null) || convenioPagamento.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
		} else if (convenioPagamento.length() <= 20) {
			printWriter.append(completarComBrancoDireita(convenioPagamento, 20));
		} else {
			printWriter.close();
			getFile().delete();
			throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
		}
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
		printWriter.append(completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
		printWriter.append(completarComBrancoDireita("", 1));
		if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
			printWriter.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
		}
		// A blank 30-character field where the A header writes a fixed text.
		printWriter.append(completarComBrancoDireita("", 30));
		printWriter.append(completarComBrancoDireita("", 10));
		// The company address must pass isValidAddress before any of its parts are dereferenced; a
		// failure deletes the file like the other checks.
		Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
		String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
		if (!(erro == null) && !erro.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erro);
		}
		// The logradouro is uppercased and passed through substituiCaractereEspecial, then cut or
		// padded to 30 like the name.
		String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
		if (endereco.length() > 30) {
			printWriter.append(endereco.substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(endereco, 30).toUpperCase());
		}
		// The number is zero-padded to 5 and never cut here.
		printWriter.append(completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
		// A null complemento becomes 15 blanks. Otherwise it is uppercased, cut to 15 before the
		// special-character pass when longer, or padded to 15.
		String complemento = enderecoEmpresa.getComplemento();
		if (complemento == null) {
			printWriter.append(completarComBrancoDireita("", 15));
		} else if (complemento.length() > 15) {
			printWriter.append(ToolString.substituiCaractereEspecial(complemento.toUpperCase().substring(0, 15)));
		} else {
			printWriter.append(completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento.toUpperCase()), 15));
		}
		// The city is cut or padded to 20 and uppercased in both branches.
		String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
		if (cidade.length() > 20) {
			printWriter.append((cidade.toUpperCase().substring(0, 20)));
		} else {
			printWriter.append(completarComBrancoDireita(cidade.toUpperCase(), 20));
		}
		// getDadosCep is called twice on the same CEP with parts 1 and 2, with the company name
		// passed along.
		printWriter.append(getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
		printWriter.append(getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
		// State code blank-padded to 2.
		printWriter.append(completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
		printWriter.append(completarComBrancoDireita("", 8));
		printWriter.append(completarComBrancoDireita("", 10));
		// A batch header counts toward both the file total and the batch total.
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}

	/**
	 * Same layout and checks as the J header, except for the literal 045 and the fixed text in the
	 * 30-character field.
	 */
	private void buildHeaderPackageSegmentoA(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		numeroTotalLotes++;
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("1");
		printWriter.append("C");
		printWriter.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
		printWriter.append(item.getItemBordero().getFormaLancamento().getCodigo());
		printWriter.append("045");
		printWriter.append(completarComBrancoDireita("", 1));

		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
		if (!(erroPessoa == null) && !erroPessoa.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}

		printWriter.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
		String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
		if ((convenioPagamento == null) || convenioPagamento.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
		} else if (convenioPagamento.length() <= 20) {
			printWriter.append(completarComBrancoDireita(convenioPagamento, 20));
		} else {
			printWriter.close();
			getFile().delete();
			throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
		}
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
		printWriter.append(completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
		printWriter.append(completarComBrancoDireita("", 1));
		if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
			printWriter.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
		}
		// A fixed text goes in the field that the J and O headers leave blank.
		printWriter.append(completarComBrancoDireita("FOLHA DE PAGAMENTO", 30));
		printWriter.append(completarComBrancoDireita("", 10));
		
		Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
		String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
		if (!(erro == null) && !erro.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erro);
		}
		String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
		if (endereco.length() > 30) {
			printWriter.append(endereco.substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(endereco, 30).toUpperCase());
		}

		printWriter.append(completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
		// Unlike in the J and O headers, the special-character pass runs first and the null test
		// is made on what substituiCaractereEspecial returns.
		String complemento = ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento());
		if (complemento == null) {
			printWriter.append(completarComBrancoDireita("", 15));
		} else if (complemento.length() > 15) {
			printWriter.append((complemento.toUpperCase().substring(0, 15)));
		} else {
			printWriter.append(completarComBrancoDireita(complemento.toUpperCase(), 15));
		}
		String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
		if (cidade.length() > 20) {
			printWriter.append((cidade.toUpperCase().substring(0, 20)));
		} else {
			printWriter.append(completarComBrancoDireita(cidade.toUpperCase(), 20));
		}
		printWriter.append(getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
		printWriter.append(getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
		printWriter.append(completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
		printWriter.append(completarComBrancoDireita("", 8));
		printWriter.append(completarComBrancoDireita("", 10));
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}

	private void buildDetailSegmentoJ(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		printWriter.append("756");
		// Details reuse the batch number set by the last batch header and take the current
		// sequence number.
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("3");
		printWriter.append(completarComZeroEsquerda(numeroSequencial.toString(), 5));
		// Incremented right after use, so the J52 record of the same item gets the next number.
		numeroSequencial++;
		printWriter.append("J");
		printWriter.append(tipoMovimento);
		// The stored bar code is appended as is, with no padding or cut, so the field width is
		// whatever the stored value has.
		printWriter.append(titulo.getCodigoDeBarras());
		// Payee name: special characters are replaced, then it is cut or padded to 30 and
		// uppercased.
		String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
		if (nomeSacado.length() > 30) {
			printWriter.append(nomeSacado.substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(nomeSacado, 30).toUpperCase());
		}
		// The borderô date is written here; the item's payment date comes further on, after the
		// charges.
		printWriter.append(formatarDatas8Digitos(item.getItemBordero().getBorderoPagamento().getDataBordero()));
		
		// Amounts use formataNumero with two decimals, then refina, then zero-padding on the left
		// to 15.
		String valorTitulo = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
		valorTitulo = ToolString.refina(valorTitulo);
		printWriter.append(completarComZeroEsquerda(valorTitulo, 15));
		
		// Deductions add descontoFinanceiro, vrAbatimento and valorDescontosEmbutido into one
		// field. For example, 10.00 + 2.50 + 0.50 is written as the single amount 13.00.
		String valorDescontoAbatimento = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getVrAbatimento()+ titulo.getValorDescontosEmbutido()), 2);
		valorDescontoAbatimento = ToolString.refina(valorDescontoAbatimento);
		printWriter.append(completarComZeroEsquerda(valorDescontoAbatimento, 15));
		
		// Charges add valorJurosEmbutido and valorMultaEmbutida into one field.
		String valorMoraMulta = ContatoFormatUtil.formataNumero((titulo.getValorJurosEmbutido()+titulo.getValorMultaEmbutida()), 2);
		valorMoraMulta = ToolString.refina(valorMoraMulta);
		printWriter.append(completarComZeroEsquerda(valorMoraMulta, 15));
		printWriter.append(formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
		
		// The paid amount of the borderô item, not the title value, is written here and added to
		// valorTotal.
		String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
		valorPagamento = ToolString.refina(valorPagamento);
		printWriter.append(completarComZeroEsquerda(valorPagamento, 15));
		// 15 zeros follow, then the title identifier padded to 20, 20 blanks, the fixed 09 and 16
		// blanks.
		printWriter.append(completarComZeroEsquerda("", 15));
		printWriter.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
		printWriter.append(completarComBrancoDireita("", 20));
		printWriter.append("09");
		printWriter.append(completarComBrancoDireita("", 6));
		printWriter.append(completarComBrancoDireita("", 10));
		// J adds to the batch total and its J52 companion does not, so the trailer sums each item
		// once.
		valorTotal += item.getItemBordero().getValorPago();
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}

	private void buildDetailSegmentoJ52(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("3");
		// Takes the number after the J record's, since buildDetailSegmentoJ already advanced it.
		printWriter.append(completarComZeroEsquerda(numeroSequencial.toString(), 5));
		numeroSequencial++;
		printWriter.append("J");
		printWriter.append(tipoMovimento);
		// A fixed 52 in the position where the J record has the bar code.
		printWriter.append("52");
		
		// Only the title's person is validated here, before the payer and beneficiary blocks are
		// written.
		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
		if (!(erroPessoa == null) && !erroPessoa.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}
		
		// The payer block comes from the company of the item's borderô: inscription type, document
		// zero-padded to 15 (one more than in the headers), and name cut or padded to 40.
		printWriter.append(getTipoInscricaoUmDigito(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa()));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getComplemento().getCnpj()), 15));
		String nomePagador = ToolString.substituiCaractereEspecial(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getNome());
		if (nomePagador.length() > 40) {
			printWriter.append(nomePagador.substring(0, 40).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(nomePagador, 40).toUpperCase());
		}
		// The beneficiary block comes from the title's person, with the same widths as the payer
		// block.
		printWriter.append(getTipoInscricaoUmDigito(titulo.getPessoa()));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15));
		String nomeBeneficiario = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
		if (nomeBeneficiario.length() > 40) {
			printWriter.append(nomeBeneficiario.substring(0, 40).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase());
		}
		// Without a guarantor the block is one zero, 15 zeros and 40 blanks, so the record keeps
		// the same width.
		if (titulo.getSacadorAvalista() != null) {
			printWriter.append(getTipoInscricaoUmDigito(titulo.getSacadorAvalista()));
			// This field is filled from the guarantor's document, like the type and the name.
			printWriter.append(completarComZeroEsquerda(ToolString.refina(titulo.getSacadorAvalista().getComplemento().getCnpj()), 15));
			String nomeSacadorAvalista = ToolString.substituiCaractereEspecial(titulo.getSacadorAvalista().getNome());
			if (nomeSacadorAvalista.length() > 40) {
				printWriter.append(nomeSacadorAvalista.substring(0, 40).toUpperCase());
			} else {
				printWriter.append(completarComBrancoDireita(nomeSacadorAvalista, 40).toUpperCase());
			}
		} else {
			printWriter.append(completarComZeroEsquerda("", 1));
			printWriter.append(completarComZeroEsquerda("", 15));
			printWriter.append(completarComBrancoDireita("", 40));
		}
		// The record ends with 53 blanks. J52 writes no amount and leaves valorTotal alone.
		printWriter.append(completarComBrancoDireita("", 53));
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}

	@Override
	public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item,String codificacaoArquivo) throws IOException {
		// Only segment O has its own trailer layout. Every other form code, including codes that
		// matched no header, gets the default trailer.
		if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
			buildTrailerPackgeSegmentoO(codificacaoArquivo);
		} else {
			buildTrailerPackgePadrao(codificacaoArquivo);
		}
	}

	@Override
	public void buildTrailerFile(String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		// Incremented before writing so the total includes this trailer. A file header, one batch
		// of 8 records and this trailer give 10.
		numeroRegistroArquivo++;
		printWriter.append("756");
		// A fixed 9999 in the batch position, then record-type digit 9.
		printWriter.append("9999");
		printWriter.append("9");
		printWriter.append(completarComBrancoDireita("", 9));
		// The batch count and the record count are each written as six digits with leading zeros,
		// followed by 211 blanks.
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 6));
		printWriter.append(completarComZeroEsquerda(numeroRegistroArquivo.toString(), 6));
		printWriter.append(completarComBrancoDireita("", 211));
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	@Override
	public void validationBeforePrint() throws FileNotFoundException, IOException {
		// Passes the file and the layout size 240 to validationBeforePrintCnab.
		validationBeforePrintCnab(getFile(), 240);
	}

	@Override
	public File getFile() throws IOException {
		// Null until createFile. The builders call it to delete the file after a failed check.
		return arquivo;
	}
	
	private void buildDetailSegmentoA(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("3");
		// The sequence number is written here but advanced only at the end of the method, after
		// every check has passed.
		printWriter.append(completarComZeroEsquerda(numeroSequencial.toString(), 5));
		printWriter.append("A");
		printWriter.append(tipoMovimento);
		// A fixed 018 follows the movement type.
		printWriter.append("018");
		
		// The favored bank account is required. Without it none of the following fields can be
		// read, so the file is deleted and the message points to the payment means.
		if(ToolMethods.isEquals(item.getItemBordero().getContaBancaria(), null)){
			printWriter.close();
			getFile().delete();
			throw new IOException("Conta Bancária não informado nos títulos do borderô de pagamento. Verifique o Meio de Pagamento se está marcado como Transferência.");
		}
		
		// Bank number zero-padded to 3, then agency to 5, agency digit to 1 and account to 12,
		// each refined first.
		String nrBancoFavorecido = item.getItemBordero().getContaBancaria().getInstituicaoValor().getNrBanco();
		printWriter.append(completarComZeroEsquerda(nrBancoFavorecido, 3));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getAgencia()), 5));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getDvAgencia()), 1));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getContaCorrente()), 12));
		// The account check digit fills two one-character fields. "12" gives "1" then "2", "7"
		// gives "7" then a blank, and null, empty or three or more characters give two blanks.
		String digitoConta = ToolString.refina(item.getItemBordero().getContaBancaria().getDvContaCorrente());
		if ((digitoConta == null) || digitoConta.isEmpty()) {
			printWriter.append(completarComBrancoDireita("", 1));
		} else if (digitoConta.length() == 2) {
			printWriter.append(digitoConta.substring(0, 1));
		} else if (digitoConta.length() == 1) {
			printWriter.append(digitoConta);
		} else {
			printWriter.append(completarComBrancoDireita("", 1));
		}
		if ((digitoConta == null) || digitoConta.isEmpty()) {
			printWriter.append(completarComBrancoDireita("", 1));
		} else if (digitoConta.length() == 2) {
			printWriter.append(digitoConta.substring(1, 2));
		} else {
			printWriter.append(completarComBrancoDireita("", 1));
		}
		// The favored name is cut or padded to 30 and, unlike in the headers, not uppercased.
		String nomeColaborador = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
		if (nomeColaborador.length() <= 30) {
			printWriter.append(completarComBrancoDireita(nomeColaborador, 30));
		} else {
			printWriter.append(nomeColaborador.substring(0, 30));
		}
		// Title identifier padded to 20, then the item's payment date and the fixed currency text
		// BRL.
		printWriter.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
		printWriter.append(formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
		printWriter.append("BRL");
		// A fixed 15-character literal fills the next field.
		printWriter.append(completarComZeroEsquerda("000000000000100", 15));
		// The planned amount is the item's valorPago, formatted like the other amounts.
		String valorPrevistoPag = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
		valorPrevistoPag = ToolString.refina(valorPrevistoPag);
		printWriter.append(completarComZeroEsquerda(valorPrevistoPag, 15));
		// Fillers follow: 15 and 5 blanks, 8 and 15 zeros, then 40 blanks.
		printWriter.append(completarComBrancoDireita("", 15));
		printWriter.append(completarComBrancoDireita("", 5));
		printWriter.append(completarComZeroEsquerda("", 8));
		printWriter.append(completarComZeroEsquerda("", 15));
		printWriter.append(completarComBrancoDireita("", 40));
		// Two-character finalidade field. Form 03 requires a FinalidadeDoc and writes its code;
		// service 30 with form 01 writes the fixed 21; any other combination writes 2 blanks. The
		// tests run in that order, so form 03 never reaches the 21 case.
		if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) {
			if (item.getItemBordero().getFinalidadeDoc() == null) {
				printWriter.close();
				getFile().delete();
				throw new IOException("O Titulo " + titulo.toString().toUpperCase() + " esta sem a Finalidade DOC. Favor informar!");
			} else {
				printWriter.append(completarComBrancoDireita(item.getItemBordero().getFinalidadeDoc().getCodigo(), 2));
			}
		} else if ((item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equalsIgnoreCase("30")) && (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("01"))) {
			printWriter.append("21");
		} else {
			printWriter.append(completarComBrancoDireita("", 2));
		}
		// Forms 41 and 43 require a FinalidadeTed, whose code is padded to 5; other forms get 5
		// blanks. A missing finalidade deletes the file and names the title in the message.
		if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")) || (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43"))) {
			if (item.getItemBordero().getFinalidadeTed() == null) {
				printWriter.close();
				getFile().delete();
				throw new IOException("O Titulo " + titulo.toString().toUpperCase() + " esta sem a Finalidade TED. Favor informar!");
			} else {
				printWriter.append(completarComBrancoDireita(item.getItemBordero().getFinalidadeTed().getCodigo(), 5));
			}
		} else {
			printWriter.append(completarComBrancoDireita("", 5));
		}
		printWriter.append(completarComBrancoDireita("", 5));
		// AVISO_FAVORECIDO is read from the CNAB configuration and written as getValueByKey
		// returns it, with no padding here.
		printWriter.append(getValueByKey("AVISO_FAVORECIDO", configuracao));
		printWriter.append(completarComBrancoDireita("", 10));
		// A adds valorPago to the batch total; the B record that follows adds nothing.
		valorTotal += item.getItemBordero().getValorPago();
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		// Advanced last, so the B record written next takes the following number. An item starting
		// at 1 uses 1 and 2, and the next item starts at 3.
		numeroSequencial++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}

	private void buildDetailSegmentoB(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, Titulo titulo, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("3");
		// Uses the number left by the A record and advances it at the end.
		printWriter.append(completarComZeroEsquerda(numeroSequencial.toString(), 5));
		printWriter.append("B");
		// Three blanks follow the segment letter B.
		printWriter.append(completarComBrancoDireita("", 3));
		
		// The title's person is validated before its address fields are read.
		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
		if (!(erroPessoa == null) && !erroPessoa.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}

		// The inscription comes from the favored bank account's CNPJ when it is filled, otherwise
		// from the title's person document. Here the document is zero-padded to 14 without passing
		// through refina.
		if ((item.getItemBordero().getContaBancaria() == null) || (item.getItemBordero().getContaBancaria().getCnpj() == null) || (item.getItemBordero().getContaBancaria().getCnpj().isEmpty())) {
			printWriter.append(getTipoInscricaoUmDigito(titulo.getPessoa()));
			printWriter.append(completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 14));
		} else {
			printWriter.append(getTipoInscricaoUmDigito(item.getItemBordero().getContaBancaria().getCnpj()));
			printWriter.append(completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getCnpj(), 14));
		}
		// Address parts of the title's person are cut or padded without uppercasing: street 30,
		// district 15, city 20. Each passes through substituiCaractereEspecial first.
		String logradouro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getLogradouro());
		if ((logradouro.length() <= 30)) {
			printWriter.append(completarComBrancoDireita(logradouro, 30));
		} else {
			printWriter.append(logradouro.substring(0, 30));
		}
		// The number is zero-padded to 5 when it fits and cut to its first 5 characters otherwise,
		// with no special-character pass.
		if ((titulo.getPessoa().getEndereco().getNumero().length() <= 5)) {
			printWriter.append(completarComZeroEsquerda(titulo.getPessoa().getEndereco().getNumero(), 5));
		} else {
			printWriter.append(titulo.getPessoa().getEndereco().getNumero().substring(0, 5));
		}
		String complemento = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getComplemento());
		// A null complemento gives 15 blanks; otherwise it is padded or cut to 15.
		if (complemento == null) {
			printWriter.append(completarComBrancoDireita("", 15));
		} else if ((complemento.length() <= 15)) {
			printWriter.append(completarComBrancoDireita(complemento, 15));
		} else {
			printWriter.append(complemento.substring(0, 15));
		}
		String bairro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getBairro());
		if ((bairro.length() <= 15)) {
			printWriter.append(completarComBrancoDireita(bairro, 15));
		} else {
			printWriter.append(bairro.substring(0, 15));
		}
		String cidade = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getCidade().getDescricao());
		if ((cidade.length() <= 20)) {
			printWriter.append(completarComBrancoDireita(cidade, 20));
		} else {
			printWriter.append(cidade.substring(0, 20));
		}
		printWriter.append(getDadosCep(titulo.getPessoa().getEndereco().getCep(), 1, titulo.getPessoa().getNome()));
		printWriter.append(getDadosCep(titulo.getPessoa().getEndereco().getCep(), 2, titulo.getPessoa().getNome()));
		// The state code is appended with no padding, followed by the borderô date.
		printWriter.append(titulo.getPessoa().getEndereco().getCidade().getUf().getSigla());
		printWriter.append(formatarDatas8Digitos(item.getItemBordero().getBorderoPagamento().getDataBordero()));
		// Five amount fields of 15 follow: title value, vrAbatimento, discount
		// (valorDescontosEmbutido plus descontoFinanceiro), juros and multa, each formatted like
		// the J amounts.
		String valorTitulo = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
		valorTitulo = ToolString.refina(valorTitulo);
		printWriter.append(completarComZeroEsquerda(valorTitulo, 15));
		String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
		valorAbatimento = ToolString.refina(valorAbatimento);
		printWriter.append(completarComZeroEsquerda(valorAbatimento, 15));
		Double valorDesconto = titulo.getValorDescontosEmbutido() + titulo.getDescontoFinanceiro();
		String vlrDesconto = ContatoFormatUtil.formataNumero(valorDesconto, 2);
		vlrDesconto = ToolString.refina(vlrDesconto);
		printWriter.append(completarComZeroEsquerda(vlrDesconto, 15));
		String vlrMora = ContatoFormatUtil.formataNumero(titulo.getValorJurosEmbutido(), 2);
		vlrMora = ToolString.refina(vlrMora);
		printWriter.append(completarComZeroEsquerda(vlrMora, 15));
		String vlrMulta = ContatoFormatUtil.formataNumero(titulo.getValorMultaEmbutida(), 2);
		vlrMulta = ToolString.refina(vlrMulta);
		printWriter.append(completarComZeroEsquerda(vlrMulta, 15));
		// After 15 blanks come the configured AVISO_FAVORECIDO value, 6 zeros and 8 blanks.
		printWriter.append(completarComBrancoDireita("", 15));
		printWriter.append(getValueByKey("AVISO_FAVORECIDO", configuracao));
		printWriter.append(completarComZeroEsquerda("", 6));
		printWriter.append(completarComBrancoDireita("", 8));
		// B counts as a detail in both record totals but adds no amount.
		numeroSequencial++;
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	private void buildHeaderPackageSegmentoO(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		numeroTotalLotes++;
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("1");
		printWriter.append("C");
		printWriter.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
		printWriter.append(item.getItemBordero().getFormaLancamento().getCodigo());
		// Segment O header literal 012; the rest follows the J header layout.
		printWriter.append("012");
		printWriter.append(completarComBrancoDireita("", 1));

		String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
		if (!(erroPessoa == null) && !erroPessoa.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erroPessoa);
		}

		printWriter.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
		printWriter.append(completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
		String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
		if ((convenioPagamento == null) || convenioPagamento.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
		} else if (convenioPagamento.length() <= 20) {
			printWriter.append(completarComBrancoDireita(convenioPagamento, 20));
		} else {
			printWriter.close();
			getFile().delete();
			throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
		}
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
		printWriter.append(completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
		printWriter.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
		printWriter.append(completarComBrancoDireita("", 1));
		// Here the company name also goes through substituiCaractereEspecial after being cut or
		// padded.
		if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
			printWriter.append(ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()));
		} else {
			printWriter.append(ToolString.substituiCaractereEspecial(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase()));
		}
		printWriter.append(completarComBrancoDireita("", 30));
		printWriter.append(completarComBrancoDireita("", 10));
		
		Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
		String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
		if (!(erro == null) && !erro.isEmpty()) {
			printWriter.close();
			getFile().delete();
			throw new IOException(erro);
		}
		String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
		if (endereco.length() > 30) {
			printWriter.append(endereco.substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(endereco, 30).toUpperCase());
		}
		// The address number passes through substituiCaractereEspecial before zero-padding to 5,
		// which the A and J headers skip.
		printWriter.append(completarComZeroEsquerda(ToolString.substituiCaractereEspecial(enderecoEmpresa.getNumero()), 5));
		String complemento = enderecoEmpresa.getComplemento();
		if (complemento == null) {
			printWriter.append(completarComBrancoDireita("", 15));
		} else if (complemento.length() > 15) {
			printWriter.append(ToolString.substituiCaractereEspecial(complemento.toUpperCase().substring(0, 15)));
		} else {
			printWriter.append(completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento.toUpperCase()), 15));
		}
		String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
		if (cidade.length() > 20) {
			printWriter.append((cidade.toUpperCase().substring(0, 20)));
		} else {
			printWriter.append(completarComBrancoDireita(cidade.toUpperCase(), 20));
		}
		printWriter.append(getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
		printWriter.append(getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
		printWriter.append(completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
		printWriter.append(completarComBrancoDireita("", 8));
		printWriter.append(completarComBrancoDireita("", 10));
		numeroRegistroArquivo++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	private void buildDetailSegmentoO(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("3");
		printWriter.append(completarComZeroEsquerda(numeroSequencial.toString(), 5));
		printWriter.append("O");
		// The movement code is passed through refina once more before writing.
		printWriter.append(ToolString.refina(tipoMovimento));
		// The bar code is appended as stored, as in the J record.
		printWriter.append(titulo.getCodigoDeBarras());
		// Name of the title's person, cut or padded to 30 and uppercased.
		String nomeConcessionaria = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
		if (nomeConcessionaria.length() > 30) {
			printWriter.append(nomeConcessionaria.substring(0, 30).toUpperCase());
		} else {
			printWriter.append(completarComBrancoDireita(nomeConcessionaria, 30).toUpperCase());
		}
		// The borderô date comes first, then the item's payment date, both written as 8-digit
		// dates.
		printWriter.append(formatarDatas8Digitos(item.getItemBordero().getBorderoPagamento().getDataBordero()));
		printWriter.append(formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
		// Only the paid amount is written; this record has no discount or charge fields.
		String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
		valorPagamento = ToolString.refina(valorPagamento);
		printWriter.append(completarComZeroEsquerda(valorPagamento, 15));
		// Title identifier padded to 20, then 20, 68 and 10 blanks.
		printWriter.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
		printWriter.append(completarComBrancoDireita("", 20));
		printWriter.append(completarComBrancoDireita("", 68));
		printWriter.append(completarComBrancoDireita("", 10));
		// Adds to the batch total and advances the sequence; each O item uses one number.
		valorTotal += item.getItemBordero().getValorPago();
		numeroRegistroArquivo++;
		numeroSequencial++;
		qtdeRegistroLote++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	private void buildTrailerPackgePadrao(String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		// Incremented first so the count includes this trailer. A header, three A-plus-B items (6
		// records) and the trailer give 8.
		qtdeRegistroLote++;
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("5");
		printWriter.append(completarComBrancoDireita("", 9));
		// Six-digit batch record count, then valorTotal formatted to two decimals, refined and
		// zero-padded to 18.
		printWriter.append(completarComZeroEsquerda(qtdeRegistroLote.toString(), 6));
		String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotal, 2);
		valorTotalPagtos = ToolString.refina(valorTotalPagtos);
		printWriter.append(completarComZeroEsquerda(valorTotalPagtos, 18));
		// Zero fields of 18 and 6 and then 175 blanks complete the record.
		printWriter.append(completarComZeroEsquerda("", 18));
		printWriter.append(completarComZeroEsquerda("", 6));
		printWriter.append(completarComBrancoDireita("", 165));
		printWriter.append(completarComBrancoDireita("", 10));
		// Counts only in the file total here, since qtdeRegistroLote was raised at the start.
		numeroRegistroArquivo++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	private void buildTrailerPackgeSegmentoO(String codificacaoArquivo) throws IOException {
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
		qtdeRegistroLote++;
		printWriter.append("756");
		printWriter.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
		printWriter.append("5");
		printWriter.append(completarComBrancoDireita("", 9));
		printWriter.append(completarComZeroEsquerda(qtdeRegistroLote.toString(), 6));
		String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotal, 2);
		valorTotalPagtos = ToolString.refina(valorTotalPagtos);
		printWriter.append(completarComZeroEsquerda(valorTotalPagtos, 18));
		// After the same count and total as the default trailer, segment O writes 15 zeros and 184
		// blanks in place of the 18- and 6-character zero fields.
		printWriter.append(completarComZeroEsquerda("", 15));
		printWriter.append(completarComBrancoDireita("", 174));
		printWriter.append(completarComBrancoDireita("", 10));
		numeroRegistroArquivo++;
		printWriter.println();
		printWriter.flush();
		printWriter.close();
	}
	
	/**
	 * Returns the release item's title when the borderô item has a release item, otherwise the
	 * borderô item's own title. The result is null when the chosen source has no title, and the
	 * segment builders then fail on the first title access.
	 */
	private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
		if (itemBordero.getItemLiberacao() != null) {
			return itemBordero.getItemLiberacao().getTitulo();
		}
		return itemBordero.getTitulo();
	}
	
}
