package selverio.service.impl.financeiro.cnabnovo.bancos.safra.pagamento._400;

import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento.UtilitySafra;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaSafraPagamento400 implements RemessaPagamentoCnabInterface {

    private File arquivo;
    /**
     * Each instance of this layout keeps its own counter. resetCounter must run
     * before the header so that the header gets 000001. Each record writes the current value and
     * then increments it, so the trailer ends up with the total record count. For example, header
     * = 1, three details = 2 to 4, trailer = 5.
     */
    private Integer numeroSequencial;
    private Double valorTotalPagamento;
    private Double valorTotalCompromisso;
    private Double valorTotalAbatimento;
    private Double valorTotalJurosMulta;

    @Override
    public void resetCounter() {
        // Only the counter is reset here. The money totals have their own reset in
        // resetValorTotal.
        numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessa, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // The file is opened in append mode, so each build method adds to the file made by
        // createFile. Each method opens and closes its own writer, so the calls must come in the
        // order header, details, trailer.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // The bordero comes from the first item of the remessa. An empty item list throws before
        // anything is written.
        BorderoPagamento bordero = remessa.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();

        // 1 a 1 / TIPO DE REGISTRO / 0
        writer.append("0");

        // 2 a 2 / CODIGO DA REMESSA / 1
        writer.append("1");

        // 3 a 9 / Literal 'Remessa' / REMESSA
        writer.append("REMESSA");

        // 10 a 11 / Código do Serviço / 11
        writer.append("11");

        // 12 a 26 / Descrição do Serviço / PAGTOS FORNECED
        writer.append("PAGTOS FORNECED");

        // The account number and its check digit are joined into one string. ToolString.refina is
        // applied to each part before the emptiness check.
        String contaEmpresa = ToolString.refina(bordero.getCarteiraCobranca().getContaValor().getNrConta());
        contaEmpresa += ToolString.refina(bordero.getCarteiraCobranca().getContaValor().getDvConta());
        // On failure the writer is closed and the file is deleted before throwing, so no partial
        // file stays on disk.
        if (contaEmpresa == null || contaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro deve se cadastrar o Numero da Conta para a Empresa!");
        }

        // 27 a 34 / Número da conta
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaEmpresa, 8));

        // 35 a 35 / Filler / S
        writer.append("S");

        // 36 a 37 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

        String agenciaEmpresa = ToolString.refina(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia());
        agenciaEmpresa += ToolString.refina(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        if (agenciaEmpresa == null || agenciaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro deve se cadastrar à Agencia da Conta Bancária para a Empresa!");
        }

        //38 a 44 / Número da agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agenciaEmpresa, 7));

        // 45 a 46 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

        // 47 a 76 / Nome do cedente
        if (bordero.getEmpresa().getPessoa().getNome().length() > 30) {
            // Names longer than 30 characters are cut to exactly 30 and upper-cased, so positions
            // 47 to 76 keep their width.
            writer.append(remessa.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessa.getEmpresa().getPessoa().getNome(), 30));
        }

        // 77 a 79 / Codigo do Banco / 422
        writer.append("422");

        // 80 a 94 / Nome do Banco / BANCO SAFRA S/A
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO SAFRA S/A", 15));

        // 95 a 100 / DATA GERAÇÃO ARQUIVO - DDMMAA
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(remessa.getDataCadastro()));

        // 101 a 101 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        // 102 a 103 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

        // 104 a 387 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 284));

        /////PALAVRA CHAVE////
        // 388 a 388 Palavra Chave/ S
        writer.append("S");

        // 389 a 394 -SEQ. ARQUIVO / 000001
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessa.getNumeroSequenciaArquivo().toString(), 6));

        // 395 a 400 -SEQ. REGISTRO /000001
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // The increment comes after the value is written, so the next record gets the following
        // number.
        numeroSequencial++;

        // Each record ends with a line break. The trailer writes none, so the last line has no
        // terminator.
        writer.println();

        writer.flush();
        writer.close();
    }

    /**
     * This builds a 400-position detail record for a boleto payment. The favored party's bank is
     * read from the barcode, and the agency and account fields are filled with zeros.
     */
    private void buildDetailPagamentoBoleto(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento,
            Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        BorderoPagamento borderoPagamento = item.getItemBordero().getBorderoPagamento();

        // 1 a 1 / Tipo de Registro / 1
        writer.append("1");

        // The company's basic registration data is checked before any field that depends on it.
        // Any non-empty message aborts the run and removes the file.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }

        // 2 a 3 / Tipo de Inscrição da Empresa
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));

        // 4 a 17 / Número de inscrição da Empresa
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        // This uses the same account and agency rule as the header. An empty value after refina
        // aborts the run and deletes the file.
        String contaEmpresa = ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getNrConta());
        contaEmpresa += ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getDvConta());
        if (contaEmpresa == null || contaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro deve se cadastrar o Numero da Conta para a Empresa!");
        }

        // 18 a 25 / Número da conta
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaEmpresa, 8));

        // 26 a 28 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));

        String agenciaEmpresa = ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia());
        agenciaEmpresa += ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        if (agenciaEmpresa == null || agenciaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro deve se cadastrar à Agencia da Conta Bancária para a Empresa!");
        }

        //29 a 35 / Número da agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agenciaEmpresa, 7));

        // 36 a 37 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

        // 38 a 62 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25));

        // 63 a 76 / Número de inscrição do Favorecido
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));

        // 77 a 79 / Código do serviço
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo(), 3));

        // 80 a 89 / Numero documento Origem
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getIdentificador().toString(), 10));

        // 90 a 90 / Seq. Documento no processo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getNumParcTituloEstnota().toString(), 1));

        // 91 a 107 / Informação / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));

        // 108 a 108 / Flag de movimento / C
        writer.append("C");

        // 109 a 110 / Tipo de movimento
        writer.append(tipoMovimento);

        // 111 a 120 / Número de identificação da liquidação
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));

        // 121 a 126 / Data de vencimento do titulo - formato DDMMAA
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));

        // 127 a 139 / Valor do pagamento
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2); // 2 casas decimais
        // The value is formatted with 2 decimals and passed through refina. The result is then
        // zero-padded to 13 positions, like the other money fields in this layout.
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 13));

        // 140 a 142 / Meio de Pagamento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFormaLancamento().getCodigo(), 3));

        // 143 a 145 / Código do banco para lancamento, tirado do código de barras
        writer.append(titulo.getCodigoDeBarras().substring(0, 3));

        // 146 a 152 / Código da Agencia do Fornecedor para Lançamento / Zeros
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));

        // 153 a 155 / Dígito da Agencia do Fornecedor para Lançamento / Zeros
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));

        // 156 a 165 / Conta Corrente para Lançamento / Zeros
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));

        // 166 a 185 / Para uso da Empresa / ' '
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));

        // 186 a 192 / Agencia Depositária do Cedente
        String agencia = ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia());
        // This reuses the agency already checked above in this method, so no new emptiness check
        // is made here.
        agencia += ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agencia, 7));

        // 193 a 208 / NOSSO N.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getIdentificador().toString(), 16));

        // 209 a 247 Filler/ Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 39));

        // 248 a 250 Código do Banco, tirado do código de barras
        writer.append(titulo.getCodigoDeBarras().substring(0, 3));

        // 251 a 263 Valor Abatimento
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento() + titulo.getDescontoFinanceiro()+titulo.getValorDescontosEmbutido(), 2); // 2 casas decimais
        // The abatimento field adds vrAbatimento, descontoFinanceiro and valorDescontosEmbutido
        // before formatting. For example, 10.00 + 5.00 + 0.50 gives 15.50.
        valorAbatimento = ToolString.refina(valorAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));

        // 264 a 293 Nome do Fornecedor
        String nomeFornecedor = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        // The supplier name has its special characters replaced first, then it is cut or padded to
        // 30 characters and upper-cased.
        if (nomeFornecedor.length() > 30) {
            writer.append(nomeFornecedor.substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeFornecedor, 30).toUpperCase());
        }

        // 294 a 303 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // 304 a 347 / Código de Barras
        writer.append(titulo.getCodigoDeBarras());

        // 348 a 360 Valor Juros e Multa
        String valorJurosDia = ContatoFormatUtil.formataNumero(titulo.getValorJurosEmbutido() + titulo.getValorMultaEmbutida(), 2); // 2 casas decimais
        // Juros and multa are summed into one 13-position field. For example, 1.20 + 2.00 gives
        // 3.20.
        valorJurosDia = ToolString.refina(valorJurosDia);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosDia, 13));

        // 361 a 366 Data de Pagamento - formato DDMMAA
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(item.getItemBordero().getDataPagamento()));

        // 367 a 379 Valor do Documento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 13));

        // 380 a 383 Tipo de moeda / Real
        writer.append("Real");

        // 384 a 387 Tipo de Conta / Brancos 
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));

        // 388 a 390 Tipo de Serviço / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));

        // 391 a 394 Multiplicador / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));

        // 395 a 400 Seq. Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // This increment is shared with the header and transfer records, so details are numbered
        // in file order.
        numeroSequencial++;

        // These running totals feed the trailer. resetValorTotal must have run first, because the
        // fields start as null Double objects and += on null throws a NullPointerException.
        valorTotalPagamento += item.getItemBordero().getValorPago();
        valorTotalCompromisso += titulo.getValor();
        valorTotalAbatimento += titulo.getVrAbatimento();
        valorTotalJurosMulta += titulo.getValorMultaEmbutida() + titulo.getValorJurosEmbutido();

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * This builds a 400-position detail record for a transfer. The favored party's bank, agency,
     * account, ISPB and agency digit come from the item's bank account, not from a barcode.
     */
    private void buildDetailPagamentoTransferencia(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento,
            Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        BorderoPagamento borderoPagamento = item.getItemBordero().getBorderoPagamento();

        // 1 a 1 / Tipo de Registro / 1
        writer.append("1");

        // This is the same validation as in the boleto record. It must pass before any company
        // field is appended.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }

        // 2 a 3 / Tipo de Inscrição da Empresa
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));

        // 4 a 17 / Número de inscrição da Empresa
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        String contaEmpresa = ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getNrConta());
        contaEmpresa += ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getDvConta());
        if (contaEmpresa == null || contaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro deve se cadastrar o Numero da Conta para a Empresa!");
        }

        // 18 a 25 / Número da conta
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaEmpresa, 8));

        // 26 a 28 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));

        String agenciaEmpresa = ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia());
        agenciaEmpresa += ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        if (agenciaEmpresa == null || agenciaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro deve se cadastrar à Agencia da Conta Bancária para a Empresa!");
        }

        //29 a 35 / Número da agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agenciaEmpresa, 7));

        // 36 a 37 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

        // 38 a 62 / Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25));

        // 63 a 76 / Número de inscrição do Favorecido
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));

        // 77 a 79 / Código do serviço
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo(), 3));

        // 80 a 89 / Numero documento Origem
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getIdentificador().toString(), 10));

        // 90 a 90 / Seq. Documento no processo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getNumParcTituloEstnota().toString(), 1));

        // 91 a 106 / Informação / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 16));

        // 107 a 107 / Tipo de Inscrição do Favorecido
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));

        // 108 a 108 / Flag de movimento / C
        writer.append("C");

        // 109 a 110 / Tipo de movimento
        writer.append(tipoMovimento);

        // 111 a 120 / Número de identificação da liquidação
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));

        // 121 a 126 / Data de vencimento do titulo - formato DDMMAA
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));

        // 127 a 139 / Valor do pagamento
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2); // 2 casas decimais
        // The formatted payment value is kept and written again at positions 367 to 379.
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 13));

        // 140 a 142 / Meio de Pagamento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFormaLancamento().getCodigo(), 3));

        // 143 a 145 / Código do banco para lancamento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getInstituicaoValor().getNrBanco(), 3));

        // 146 a 152 / Código da Agencia do Fornecedor para Lançamento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getAgencia(), 7));

        // 153 a 155 / Zeros
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));

        // 156 a 165 / Conta Corrente para Lançamento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getContaCorrente(), 10));

        // 166 a 185 / Para uso da Empresa / ' '
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));

        // 186 a 192 / Agencia Depositária do Cedente
        String agencia = ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia());
        // This reuses the agency already validated above in this method.
        agencia += ToolString.refina(borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agencia, 7));

        // 193 a 208 / Para uso da Empresa / ' '
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 16));

        // 209 a 216 / Código ISPB da instituição do Favorecido
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb(), 8));

        // 217 a 247 / Para uso da Empresa / ' '
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 31));

        // 248 a 263 Filler / Zeros
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 16));

        // 264 a 293 Nome do Fornecedor
        String nomeFornecedor = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        // The name is cut or padded to 30 characters and upper-cased, so positions 264 to 293
        // always hold 30 characters.
        if (nomeFornecedor.length() > 30) {
            writer.append(nomeFornecedor.substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeFornecedor, 30).toUpperCase());
        }

        // 294 a 347 Filler / Branco
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 54));

        // 348 a 360 Valor Juros / Zeros
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 13));

        // 361 a 366 Data de Pagamento - formato DDMMAA
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(item.getItemBordero().getDataPagamento()));

        // 367 a 379 Valor do Documento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 13));

        // 380 a 383 Tipo de moeda / Real
        writer.append("Real");

        // 384 a 391 Tipo de Conta / Brancos 
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));

        // 392 a 392 DAV
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getDvAgencia(), 1));

        // 393 a 394 Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

        // 395 a 400 Seq. Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // This shares the sequence with the boleto records. The order of items in the remessa
        // decides the numbering.
        numeroSequencial++;

        // These totals add the same values as in the boleto record and feed the trailer.
        valorTotalPagamento += item.getItemBordero().getValorPago();
        valorTotalCompromisso += titulo.getValor();
        valorTotalAbatimento += titulo.getVrAbatimento();
        valorTotalJurosMulta += titulo.getValorMultaEmbutida() + titulo.getValorJurosEmbutido();

        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // The file is checked against a record length of 400 before printing.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {
    }

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa) throws IOException {
        // The file name comes from UtilitySafra. An existing file is rejected, so append mode
        // never mixes new records with old content.
        arquivo = new File(file, UtilitySafra.getFileName() + extension);
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetValorTotal() {
        // This must run before buildDetail, because the totals are boxed Double values.
        valorTotalPagamento = 0D;
        valorTotalCompromisso = 0D;
        valorTotalAbatimento = 0D;
        valorTotalJurosMulta = 0D;
    }

    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {
    }

    @Override
    public void buildDetail(RemessaCnabPagamento remessa, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {

        // The movement code comes from the remessa type and fills positions 109 to 110. An empty
        // code stops the run before any detail is written.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        for (ItemRemessaCnabPagamento item : remessa.getItemRemessaPagamento()) {

            // When the item has an itemLiberacao, its title is used instead of the item's own
            // title.
            Titulo titulo = getTituloItemBordero(item.getItemBordero());

            // The forma de lancamento code and bank "422" decide the layout. Transfer forms get
            // the transfer record, and every other form gets the boleto record.
            if (EnumConstFormaLancamentoCnabPagamento.isSegmentoPagTransferencia(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "422")) {
                buildDetailPagamentoTransferencia(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
            } else {
                buildDetailPagamentoBoleto(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
            }
        }
    }

    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
    }

    @Override
    public void buildTrailerFile(String codificacaoArquivo) throws IOException {

        // The trailer writes the totals gathered by the detail methods. It uses the current
        // sequence without incrementing it.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // 1 a 1 / TIPO DE REGISTRO / 9
        writer.append("9");

        // 2 a 124 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 123));

        // 125 a 139 Valor Total Compromisso / Obs.:Tem Contar 2 decimais Posicionais
        String valorCompromissos = ContatoFormatUtil.formataNumero(valorTotalCompromisso, 2);
        // The totals use 15 positions, wider than the 13 used in the details, with two implied
        // decimals as the field note says.
        valorCompromissos = ToolString.refina(valorCompromissos);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCompromissos, 15));

        // 140 a 248 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 109));

        // 249 a 263 Valor Total dos Abatimentos / Obs.:Tem Contar 2 decimais Posicionais
        String valorAbatimento = ContatoFormatUtil.formataNumero(valorTotalAbatimento, 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15));

        // 264 a 345 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 82));

        // 346 a 360 Valor Total dos Juros
        String valorTotalJuros = ContatoFormatUtil.formataNumero(valorTotalJurosMulta, 2);
        valorTotalJuros = ToolString.refina(valorTotalJuros);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalJuros, 15));

        // 361 a 364 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));

        // 365 a 379 Valor Total do Total de Pagamento
        String vlrTotalPagamento = ContatoFormatUtil.formataNumero(valorTotalPagamento, 2);
        vlrTotalPagamento = ToolString.refina(vlrTotalPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(vlrTotalPagamento, 15));

        // 380 a 394 Filler / Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));

        // 395 a 400 Seq. Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

        // No line break is written, so the file ends directly after position 400 of the trailer.
        writer.flush();
        writer.close();
    }

    /**
     * A title linked through itemLiberacao takes priority. Otherwise the item's own title is used.
     */
    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
        if (itemBordero.getItemLiberacao() != null) {
            return itemBordero.getItemLiberacao().getTitulo();
        }
        return itemBordero.getTitulo();
    }
}
