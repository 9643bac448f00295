/*
 * Builds a fixed-width, 400-column bank remittance file for collection titles by appending records
 * to one file on disk. Call createFile first to fix the target, then resetCounter, then
 * buildHeaderFile, buildDetail and buildTrailerFile in that order. Each method opens the file in
 * append mode and adds whole lines after what is already there. The shared state is the file
 * reference and the running sequence counter: the header and each detail advance the counter, and
 * the trailer only reads it. A validation failure in any detail deletes the whole file and raises
 * an IOException.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.hsbc.recebimento._400;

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

import selverio.service.impl.financeiro.cnabnovo.bancos.hsbc.recebimento.UtilityHsbc;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.boleto.UtilityBoleto;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Writes a 400-column remittance file: one header record, one detail record per item, one trailer.
 * Each record ends in a six-digit running sequence number held in a per-instance counter.
 */
public class LayoutRemessaHsbcRecebimento400 implements RemessaRecebimentoCnabInterface {

    /**
     * Set by createFile and read by every builder and by getFile. Before createFile it is null, so
     * opening a stream on it fails.
     */
    private File arquivo;
    /**
     * Per instance, so two remittances generated at once keep their own numbers. It must be set
     * through resetCounter before any record is built, or
     * toString on the first record throws.
     */
    private Integer numeroSequencial;

    /**
     * Creates an empty file named UtilityHsbc.getFileName() plus ".REM" inside fileDirectory. It
     * never overwrites: if a file of that name already exists it throws an IOException, so the
     * existing file must be moved or another folder chosen.
     */
    @Override
    public void createFile(File fileDirectory, String codCodificacaoEmpresa, Long numSequencialRemessa, ConfiguracaoCnab configuracaoCnab) throws IOException {
        arquivo = new File(fileDirectory, UtilityHsbc.getFileName() + ".REM");
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Numbering starts at 1, so the header gets 000001. Call this once per file, after createFile
     * and before buildHeaderFile; calling it midway would repeat sequence numbers.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Appends the single header record. codCodificacaoEmpresa is used as the charset name of the
     * stream, and an unknown name fails with an IOException before anything is written. A second
     * call would add a second header, because every write appends.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca,
            ConfiguracaoCnab configuracaoCnab,
            String codCodificacaoEmpresa) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codCodificacaoEmpresa));
        // Bank account data comes from the bordero of the first remittance item, so the remittance
        // must hold at least one item or get(0) throws. Items from other borderos do not affect
        // the header.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append("0"); // 001-001 #
        writer.append("1"); // 002-002 #
        writer.append("REMESSA"); // 003-009 #
        writer.append("01"); // 010-011 #
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("COBRANCA", 15)); // 012-026 #
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 027-027
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4)); // 028-031 #
        writer.append("55"); // 032-033 #
        // Columns 034-044 are 11 characters: the agency again, padded to 4, followed by the
        // account number and check digit padded together to 7.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4) + UtilityArquivoCnab.completarComZeroEsquerda((bordero.getCarteiraCobranca().getContaValor().getNrConta() + bordero.getCarteiraCobranca().getContaValor().getDvConta()), 7)); // 034-044 #
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 045-046
        // A name longer than 30 characters keeps only its first 30, and a shorter one is
        // blank-padded, so the field fills exactly 047-076 and later columns stay aligned.
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30)); // 047-076 #
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30)); // 047-076 #
        }
        writer.append("399"); // 077-079
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("HSBC", 15)); // 080-094
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCobranca.getDataCadastro())); // 095-100 #
        writer.append("01600"); // 101-105
        writer.append("BPI"); // 106-108
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 109-110
        writer.append("LANCV08"); // 111-117
        // The 277 blanks carry the line from column 117 to column 394, leaving six columns for the
        // sequence number.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 277)); // 118-394
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6)); // 395-400 #

        // Advanced after writing so the first detail gets the next number. With three items, the
        // header is 000001, the details are 000002 to 000004 and the trailer is 000005.
        numeroSequencial++;
        writer.println();
        writer.flush();
        // Each builder opens and closes its own stream, so the next builder appends after this
        // line.
        writer.close();
    }

    /**
     * Writes nothing. This layout has no batch level, only file header, detail and trailer
     * records.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessa, ConfiguracaoCnab configuracaoCnab, String codCodificacaoEmpresa) throws IOException {
    }

    /**
     * Writes one detail record per remittance item, in list order. Each record uses the bordero of
     * its own item, not the one the header used. An empty list writes nothing. If any item fails
     * validation, the file is deleted along with the records already written for earlier items.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String codCodificacaoEmpresa) throws IOException {
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            BorderoTitulos borderoTitulos = item.getItemBordero().getBorderoCobranca();
            buildDetail(borderoTitulos, item, tipoNumero, configuracaoCnab, codCodificacaoEmpresa);
        }
    }

    /**
     * Builds one 400-column detail line. The title must have an active boleto, because its
     * getNumeroTituloInst fills 063-073 and its value may set the amount charged. A null
     * tipoNumero fails when it is unboxed for the comparison.
     */
    private void buildDetail(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String codCodificacaoEmpresa) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codCodificacaoEmpresa));

        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = new UtilityBoleto().verificarBoletoTituloAtivo(titulo);

        writer.append("1");// 001-001 #

        // The issuing company is checked before its data is written. A non-empty message closes
        // the writer, deletes the entire remittance file, including the header and earlier
        // details, and rethrows the message as an IOException, so generation must start again from
        // createFile.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }

        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa())); // 002-003 #
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // 004-017 #
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 018-018
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4)); // 019-022 #
        writer.append("55"); // 023-024 #
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4) + UtilityArquivoCnab.completarComZeroEsquerda((borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta() + borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta()), 7)); // 025-035 #
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 036-037

        // When tipoNumero is 1, the 25-column document field takes the number of the first
        // non-null link, checked top to bottom in the order written. A title with none of these
        // links falls back to its own identifier. For example, a title linked to both an RPS and
        // an OrdemCompra sends the RPS number. Any other tipoNumero always sends the title
        // identifier.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25)); // 038-062 #
            } else {
                if (titulo.getFaturaCte() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25)); // 038-062 #
                } else if (titulo.getRps() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25)); // 038-062 #
                } else if (titulo.getOrdemCompra() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25)); // 038-062 #
                } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25)); // 038-062 #
                } else if (titulo.getPedidoComercio() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25)); // 038-062 #
                } else if (titulo.getAdiantamentoViagem() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25)); // 038-062 #
                } else if (titulo.getNotaContratoLocacao() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25)); // 038-062 #
                } else if (titulo.getContratoLocacao() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25)); // 038-062 #
                } else if (titulo.getApuracaoLocacaoContrato() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25)); // 038-062 #
                } else if (titulo.getCte() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25)); // 038-062 #
                } else {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25)); // 038-062 #
                }
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25)); // 038-062 #
        }

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 11)); // 063-073 #
        // The four fields from 074 to 107 are zero-filled.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 074-079
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 11)); // 080-090
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 091-096
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 11)); // 097-107
        // Values read from configuracaoCnab by key are appended with no padding here. Each one
        // must already have exactly the width shown beside it, or every later column shifts and
        // the 400-column check rejects the file.
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_COBRANCA", configuracaoCnab)); // 108-108
        writer.append(UtilityArquivoCnab.getValueByKey("COD_OCORRENCIA", configuracaoCnab)); // 109-110

        // This is the same selection chain as for 038-062, written into the 10-column field
        // 111-120. Change both chains together so that both fields name the same document.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10)); // 111-120 #
            } else {
                if (titulo.getFaturaCte() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10)); // 111-120 #
                } else if (titulo.getRps() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10)); // 111-120 #
                } else if (titulo.getOrdemCompra() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10)); // 111-120 #
                } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 10)); // 111-120 #
                } else if (titulo.getPedidoComercio() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 10)); // 111-120 #
                } else if (titulo.getAdiantamentoViagem() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 10)); // 111-120 #
                } else if (titulo.getNotaContratoLocacao() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 10)); // 111-120 #
                } else if (titulo.getContratoLocacao() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 10)); // 111-120 #
                } else if (titulo.getApuracaoLocacaoContrato() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 10)); // 111-120 #
                } else if (titulo.getCte() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 10)); // 111-120 #
                } else {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10)); // 111-120 #
                }
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));// 111-120 #
        }

        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento())); // 121-126 #
        // Verificando o valor do boleto do título
        Double valorBoleto = boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0 ? boleto.getValorBoleto() : titulo.getValor();

        // Each amount is formatted with two decimals and passed through ToolString.refina before
        // being zero-padded to 13 columns. The interest, discount, IOF and abatement fields below
        // repeat these steps.
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 13)); // 127-139 #
        writer.append("399"); // 140-142
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); // 143-147
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracaoCnab)); // 148-149
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracaoCnab)); // 150-150
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao())); // 151-156
        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracaoCnab)); // 157-158
        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracaoCnab)); // 159-160

        String valorJurosDia = ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
        valorJurosDia = ToolString.refina(valorJurosDia);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosDia, 13)); // 161-173 #
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto())); // 174-179 #

        // The discount column carries the sum of the financial discount and the embedded
        // discounts. For example, 5.00 plus 2.50 is formatted as 7.50.
        String valorDesconto = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2);
        valorDesconto = ToolString.refina(valorDesconto);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13)); // 180-192 #
        String valorIOF = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIOF = ToolString.refina(valorIOF);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIOF, 13)); // 193-205 #

        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13)); // 206-218 #

        // Verificar se o pagador vem com F ou J
        String erroPagador = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        // The payer is checked the same way as the company. On failure, the half-written line is
        // lost together with the deleted file.
        if (erroPagador != null && !erroPagador.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPagador);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa())); // 219-220 #

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14)); // 221-234 #

        // The payer name is uppercased, then cut to 40 characters or blank-padded to 40.
        if (titulo.getPessoa().getNome().length() > 40) {
            writer.append(titulo.getPessoa().getNome().toUpperCase().substring(0, 40)); // 235-274 #
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome().toUpperCase(), 40)); // 235-274 #
        }

        // The billing address is preferred, and the main address is used only when no billing
        // address is set. The chosen address is then validated, and a failure deletes the file as
        // above.
        Endereco enderecoCliente;
        // Verificando o endereço do cliente
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        // Verificando os dados no endereço a ser exportado
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }

        // Criando uma String com o endereço completo
        String endereco
                = ToolString.substituiCaractereEspecial(
                        enderecoCliente.getLogradouro() + " "
                        + enderecoCliente.getNumero() + " "
                        + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : ""));

        // Add o endereço no aruqivo remessa
        if (endereco.length() > 38) {
            // Street, number and complement are joined with single spaces, and an empty complement
            // still leaves the trailing space. Special characters are replaced and the text is
            // uppercased. A 45-character address keeps only its first 38 characters.
            writer.append(endereco.substring(0, 38).toUpperCase()); // 275-312 #
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 38).toUpperCase()); // 275-312 #
        }

        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_REC_BOLETO", configuracaoCnab)); // 313-313

        // The district and the city follow the same cut-or-pad rule, to 12 and 15 columns
        // respectively.
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());

        if (bairro.length() > 12) {
            writer.append(bairro.substring(0, 12).toUpperCase()); // 314-325
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 12).toUpperCase()); // 314-325 #
        }

        // The CEP is written in two calls: part 1 fills the 5 columns 326-330 and part 2 the 3
        // columns 331-333. The payer name is passed with both calls.
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome())); // 326-330 #
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome())); // 331-333

        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());

        if (cidade.length() > 15) {
            writer.append(cidade.toUpperCase().substring(0, 15)); // 334-348 #
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15)); // 334-348 #
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2)); // 349-350 #
        // Thirty-nine blanks bridge columns 351-389 up to the configured boleto type.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 39)); // 351-389

        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_BOLETO", configuracaoCnab)); // 390-390

        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracaoCnab)); // 391-392
        writer.append("09"); // 393-394 #
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6)); // 395-400 #

        // Advancing after every detail leaves the counter one past the last detail, which is the
        // number the trailer takes.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracaoCnab, String codCodificacaoEmpresa) throws IOException {
    }

    /**
     * Appends the closing record: a 9, 393 blanks and the current counter value. The counter is
     * not advanced, so a second call would repeat the same number.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracaoCnab, String codCodificacaoEmpresa) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codCodificacaoEmpresa));

        writer.append("9"); // 001-001 #
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 393)); // 002-394
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6)); // 395-400 #
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Hands the finished file to the shared CNAB check with a record width of 400. Call it only
     * after the trailer has been written.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
    }

    /**
     * Returns the file set by createFile, or null before it. The detail builder also uses this to
     * delete the file when validation fails.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }
}
