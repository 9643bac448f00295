/*
 * Builds a Banrisul bank-collection remittance file of fixed-width text lines, one record per
 * line, appended to a single file. createFile makes the empty file and resetCounter starts the
 * record counter at 1. buildHeaderFile writes one header record, and buildDetail writes two type-1
 * records for every remittance item. buildTrailerFile writes the closing record with the summed
 * title value and the next sequence number. Every writer reopens the file in append mode with the
 * caller's encoding and closes it again, so calls must follow createFile, resetCounter, header,
 * details, trailer order, all on the same instance.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento._400;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento.UtilityBanrisul;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaBanrisulRecebimento400 implements RemessaRecebimentoCnabInterface {

    /**
     * Target file set by createFile. Every writer appends to it, and the validation failures in
     * the detail writers delete it.
     */
    private File arquivo;
    /**
     * Each instance of this layout keeps its own record counter. It starts as null,
     * so resetCounter must run before buildHeaderFile or the first toString call fails.
     */
    private Integer numeroSequencial;
    /**
     * Running sum of title values, added to once per item by buildDetailTipo1DadosTitulo and
     * printed by buildTrailerFile. Only construction sets it to 0.0; resetCounter leaves it alone,
     * so reusing an instance for a second file carries the old total over.
     */
    private Double valorTotalTitulo = 0.0;

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        // The name comes only from UtilityBanrisul.getFileName() plus ".REM", inside the given
        // folder. The extension and sequence arguments do not affect it.
        this.arquivo = new File(file, UtilityBanrisul.getFileName() + ".REM");
        // An existing file is never overwritten or appended to. A name clash stops with an
        // IOException before any record is written.
        if (!this.arquivo.exists()) {
            this.arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Must run before the first writer, because every record prints
        // numeroSequencial.toString() and then increments it.
        this.numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Append mode lets each record land after the previous one even though every writer opens
        // and closes its own stream. The encoding name must be one the JVM supports, or the
        // OutputStreamWriter constructor throws.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.arquivo, true), codificacaoArquivo));
        // Bank data for the header comes from the first item's bordero only, so the item list must
        // not be empty, or get(0) throws. All items are assumed to share that portfolio.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        p.append("01REMESSA");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));
        // Cedente code is the agency number followed by the agreement number zero-padded to 9,
        // then the whole string is zero-padded to 13. For example, agency "1234" and agreement
        // "567" give "1234000000567".
        String codigoCedente = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
        codigoCedente += UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 9);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(codigoCedente, 13));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
        // The company name field is exactly 30 characters: longer names are cut to 30, and shorter
        // ones are right-padded with blanks. Unlike the payer name in the detail, it is not
        // upper-cased.
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            p.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30));
        }
        p.append("041BANRISUL");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCobranca.getDataCadastro()));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        p.append(UtilityArquivoCnab.getValueByKey("COD_SERVICO", configuracao));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_PROCESSAMENTO", configuracao));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 268));
        // The fixed-width parts of this header add up to 395 characters, so the COD_SERVICO and
        // TIPO_PROCESSAMENTO configuration values must supply the other 5 for a 400-character
        // line. The header always takes sequence 000001 after resetCounter.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Nao se aplica
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // An empty or null movement code aborts the whole detail section before any line is
        // written. The same code is then printed in both records of every item.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento != null && !tipoMovimento.isEmpty()) {
            // Each item yields two consecutive records, title data then sacador data, so with one
            // item the header is 000001, the details are 000002 and 000003, and the trailer is
            // 000004.
            for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
                this.buildDetailTipo1DadosTitulo(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
                this.buildDetailTipo1DadosSacador(item.getItemBordero().getBorderoCobranca(), item, configuracao, tipoMovimento, codificacaoArquivo);
            }
        } else {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
    }

    /**
     * Writes the first type-1 record of an item, with title number, bank number, due date,
     * amounts, and payer identity and address. If payer data or address fails validation, the
     * stream is closed, the whole file is deleted and an IOException is thrown, so the caller must
     * start again from createFile.
     */
    private void buildDetailTipo1DadosTitulo(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.arquivo, true), codificacaoArquivo));
        BoletoTitulo boleto = item.getBoleto();
        Titulo titulo = item.getItemBordero().getTitulo();

        p.append("1");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 16));
        String codigoCedente = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
        codigoCedente += UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 9);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(codigoCedente, 13));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
        // tipoNumero is unboxed here, so it must not be null. With value 1 the document number is
        // taken from the first linked source that is present, in the order shown, falling back to
        // the title identifier. Any other value uses the identifier directly.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25));
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25));
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25));
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
        }
        // The bank-side title number is zero-padded to 10. It must be set on the boleto, or
        // toString throws.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 10));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 32));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_CARTEIRA", configuracao));
        p.append(tipoMovimento);
        // Same source precedence as the 25-character field above, repeated for the 10-character
        // field, so both fields describe the same document.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10));
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10));
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 10));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 10));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 10));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 10));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 10));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 10));
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 10));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
        }
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));
        // A positive boleto value wins. A null, zero or negative boleto value falls back to the
        // title value. The result is formatted with 2 decimals, passed through refina and
        // zero-padded to 13.
        Double valorBoleto = (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0.0) ? boleto.getValorBoleto() : titulo.getValor();
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 13));
        // The trailer total adds the title's own value even when the line above printed the boleto
        // value instead.
        this.valorTotalTitulo += titulo.getValor();
        p.append("041");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("COD_ACEITE", configuracao));
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao()));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 12));
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto()));
        // The discount field sums the financial discount and the embedded discounts before
        // formatting. Both getters are unboxed by the addition and must not return null.
        String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
        valorDesconto = ToolString.refina(valorDesconto);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13));
        String valorIOF = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIOF = ToolString.refina(valorIOF);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIOF, 13));
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));
        // The payer is checked only after half the record is already buffered. Closing first
        // releases the stream so the file can be deleted before the exception propagates.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 14));
        // Payer name is cut or blank-padded to 35 and upper-cased, keeping the field width fixed
        // at 35 either way.
        if (titulo.getPessoa().getNome().length() > 35) {
            p.append(titulo.getPessoa().getNome().substring(0, 35).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome(), 35).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        // Billing address takes priority. The main address is used only when the payer has no
        // billing address.
        Endereco enderecoCliente;
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        // Validation runs on whichever address was chosen above, so a missing billing address is
        // checked through the fallback address.
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        // Street, number and district are joined with single spaces, special characters replaced,
        // then cut or blank-padded to 40 and upper-cased.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + enderecoCliente.getBairro());
        if (endereco.length() > 40) {
            p.append(endereco.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        // CEP is zero-padded to 8. Because the three preceding fields are fixed filler, their
        // widths keep the CEP at a stable column.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoCliente.getCep(), 8));
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        // The branch test is reversed compared with the other name fields, but the effect matches:
        // exactly 15 characters, blank-padded or cut.
        if (cidade.length() < 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 15).toUpperCase());
        } else {
            p.append(cidade.substring(0, 15).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 13));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 23));
        // Fixed-width parts of this record add up to 394 characters, so TIPO_CARTEIRA, the
        // movement code, TIPO_DOCUMENTO and COD_ACEITE must supply 6 together for a 400-character
        // line.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the second type-1 record of an item, identifying the issuing company as sacador with
     * its registration, name and address. A failed company check deletes the whole file and
     * throws, as in the title record.
     */
    private void buildDetailTipo1DadosSacador(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        p.append("1");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 16));
        String codigoCedente = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
        codigoCedente += UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 9);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(codigoCedente, 13));
        // This record repeats the cedente code and bank title number so that it can be matched
        // with the title record written just before it.
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 32));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 10));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 36));
        p.append(tipoMovimento);
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 37));
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 69));
        // The company checked here is the one taken from the title, not the remittance's company
        // used in the header.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getEmpresa().getPessoa().getComplemento().getCnpj(), 14));
        if (titulo.getEmpresa().getPessoa().getNome().length() > 40) {
            p.append(titulo.getEmpresa().getPessoa().getNome().substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getEmpresa().getPessoa().getNome(), 40).toUpperCase());
        }

        // Street is upper-cased before the number is appended after a comma, then the whole string
        // is cut or blank-padded to 40. District is not included here, unlike the payer address.
        String enderecoSacado = ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getEndereco().getLogradouro().toUpperCase() + ", " + titulo.getEmpresa().getPessoa().getEndereco().getNumero());
        if (enderecoSacado.length() > 40) {
            p.append(enderecoSacado.substring(0, 40));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoSacado, 40));
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 12));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getEmpresa().getPessoa().getEndereco().getCep(), 8));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 60));
        // Fixed-width parts here add up to 396 characters, so the movement code and TIPO_DOCUMENTO
        // must fill the remaining 4.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Nao se aplica
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.arquivo, true), codificacaoArquivo));

        p.append("9");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 26));
        // The total is formatted with 2 decimals, refined and zero-padded to 13. Its fixed parts
        // with the filler and sequence add up to exactly 400 characters.
        String valorTitulo = ContatoFormatUtil.formataNumero(this.valorTotalTitulo, 2);
        valorTitulo = ToolString.refina(valorTitulo);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTitulo, 13));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 354));
        // The counter is printed but not incremented, since the trailer is the last record. Its
        // value equals the total line count of the file.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Delegates the final check of the finished file to validationBeforePrintCnab, passing 400
        // as the expected layout width. Run it only after buildTrailerFile.
        UtilityArquivoCnab.validationBeforePrintCnab(this.getFile(), 400);
    }

    @Override
    public File getFile() throws IOException {
        // Null until createFile runs. After a validation failure it still points at the deleted
        // path.
        return this.arquivo;
    }
}
