/*
 * Writes a CNAB 240 billing remittance file for the Unicred layout as fixed-width lines, one line
 * per record, appended to the File chosen in createFile. The code needs createFile first, because
 * every writer opens the File it sets, and resetCounter before buildDetail, because the segments
 * print numeroSequencial. The expected order is buildHeaderFile, buildHeaderPackage, buildDetail,
 * buildTrailerPackage, buildTrailerFile. The trailers read the counters that the detail segments
 * leave behind. Each build method opens its own appending writer, writes its record (three per
 * item in buildDetail), ends the line and closes, so lines land in call order. When a validation
 * fails, the method closes the writer, deletes the whole file and throws IOException.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.unicred.recebimento._240;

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

import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Keeps per-file state between calls: the target File, the running record number and the title
 * count and sum, so one instance builds one remittance at a time.
 */
public class LayoutRemessaUnicredRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Set by createFile and used by every build method and by getFile. It is null until createFile
     * runs, so opening a FileOutputStream on it fails before that call.
     */
    private File arquivo;
    /**
     * Sequence number printed in positions 9-13 of each detail segment. It starts at 1 after
     * resetCounter, rises by one for each P, Q and Y line, and feeds the record counts in both
     * trailers. It is null until resetCounter is called.
     */
    private Integer numeroSequencial;
    /**
     * Written as the first three positions of every record: through get in the headers and
     * details, and appended as is in buildTrailerFile.
     */
    private final String codigoBancoCompensacao = "136";

    /**
     * Counts titles for the lot trailer, and only buildDetailSegmentoP increments it, once per
     * item. It starts at zero with the instance, and resetCounter leaves it unchanged.
     */
    private Long quantidadeTitulos = 0L;
    /**
     * Running sum of Titulo.getValor for every P segment written, printed as the lot trailer
     * total. Like quantidadeTitulos, it is set to zero only when the instance is created.
     */
    private Double valorTotalTitulos = 0.0;

    /**
     * Nomeação do arquivo para o banco Unicred cnab240
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        // The name is a fixed literal plus the given extension, so numSequencialRemessa and
        // configuracao do not affect it, and every remittance written to the same folder gets the
        // same name.
        arquivo = new File(file, "4022cnab240160720218003500005" + extension);
        // An existing file with that name is never overwritten: the method throws instead, so a
        // second export to the same folder fails while the earlier file is still there.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Iniciando contador
     */
    @Override
    public void resetCounter() {
        // Only the detail sequence restarts here. It must run before buildDetail because the
        // segments call numeroSequencial.toString().
        numeroSequencial = 1;
    }

    /**
     * Writes the file header: bank code, record type 0, company CNPJ, convênio, agency and
     * account, company name, bank name, generation date and time, and the file sequence number.
     * The field widths add up to 240 positions.
     */
    @Override
    /**
     * Cabeçalho do Arquivo - REGISTRO 0
     */
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Opened in append mode with the caller's charset, so this line follows whatever the file
        // already holds. createFile leaves the file empty, so the header must be the first record
        // written.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Bank data comes from the borderô of the first item only. The item list must not be
        // empty, because get(0) throws otherwise, and the header shows that single portfolio for
        // the whole file.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append(get(codigoBancoCompensacao, NUMERICO, 3));
        writer.append(get("", NUMERICO, 4));
        writer.append(get("0", NUMERICO, 1));
        writer.append(get("", ALFA, 9));
        writer.append(get("2", NUMERICO, 1));
        // The CNPJ goes through ToolString.refina and is fitted to 14 positions here, while the
        // lot header uses 15 positions for the same value.
        writer.append(get(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), NUMERICO, 14));
        String value = "";
        // A missing or empty convênio becomes an empty alphanumeric field. One longer than 20
        // characters stops the export, because get would otherwise cut it silently to 20.
        if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca() == null || bordero.getCarteiraCobranca().getNumeroConvenioCobranca().isEmpty()) {
            value = "";
        } else if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca().length() > 20) {
            // The writer is closed before the delete so the file handle is released. The delete
            // removes every record already written, so the failed export leaves no partial file.
            writer.close();
            getFile().delete();
            throw new IOException(" O Número Convenio Recebimento possui mais de 20 caracteres. Favor verificar!");
        } else {
            value = bordero.getCarteiraCobranca().getNumeroConvenioCobranca();
        }

        writer.append(get(value, ALFA, 20));
        writer.append(get(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), NUMERICO, 5));

        value = "";
        // The agency check digit is optional. When it is absent, the field is built from an empty
        // string rather than null, because get calls value.length() and would throw on null.
        if (!ToolMethods.isNull(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia())) {
            value = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia();
        }

        writer.append(get(value, ALFA, 1));
        writer.append(get(bordero.getCarteiraCobranca().getContaValor().getNrConta(), NUMERICO, 12));
        writer.append(get(bordero.getCarteiraCobranca().getContaValor().getDvConta(), ALFA, 1));

        writer.append(get("", ALFA, 1));
        writer.append(get(remessaCobranca.getEmpresa().getPessoa().getNome(), ALFA, 30));
        writer.append(get("UNICRED", ALFA, 30));
        writer.append(get("", ALFA, 10));
        writer.append(get("1", NUMERICO, 1));
        // Date and time come from the remittance record, not the clock, so building the same
        // remittance again gives the same header values.
        writer.append(get(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()), NUMERICO, 8));
        writer.append(get(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao()), NUMERICO, 6));
        // The remittance file sequence number appears here in 6 positions, and again in the lot
        // header in 8.
        writer.append(get(remessaCobranca.getNumeroSequenciaArquivo().toString(), NUMERICO, 6));
        writer.append(get("103", NUMERICO, 3));
        writer.append(get("", NUMERICO, 5));
        writer.append(get("", ALFA, 20));
        writer.append(get("", ALFA, 20));
        writer.append(get("", ALFA, 29));

        // println ends the record with the platform line separator, so each record is exactly one
        // line.
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the lot header for the single lot numbered 1. Operation type, service type and the
     * two message lines come from configuration keys, while agency, account and convênio repeat
     * the file header values.
     */
    @Override
    /**
     * Cabeçalho do Lote de cobranças - REGISTRO 1
     */
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Uses the same first-item lookup as the file header, so the same non-empty item list is
        // required.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append(get(codigoBancoCompensacao, NUMERICO, 3));
        writer.append(get("1", NUMERICO, 4));
        writer.append(get("1", NUMERICO, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao), ALFA, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("TIPO_SERVICO", configuracao), NUMERICO, 2));
        writer.append(get("", ALFA, 2));
        writer.append(get("060", NUMERICO, 3));
        writer.append(get("", ALFA, 1));
        // UtilityArquivoCnab derives the registration-type digit from the company's Pessoa. The
        // 15-position number after it is the same refined CNPJ as in the file header.
        writer.append(get(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa()), NUMERICO, 1));
        writer.append(get(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), NUMERICO, 15));
        String value = "";
        // Repeats the convênio rule. If it fails, the deleted file already holds the file header,
        // which is lost too.
        if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca() == null || bordero.getCarteiraCobranca().getNumeroConvenioCobranca().isEmpty()) {
            value = "";
        } else if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca().length() > 20) {
            writer.close();
            getFile().delete();
            throw new IOException(" O Número Convenio Recebimento possui mais de 20 caracteres. Favor verificar!");
        } else {
            value = bordero.getCarteiraCobranca().getNumeroConvenioCobranca();
        }

        writer.append(get(value, ALFA, 20));
        writer.append(get(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), NUMERICO, 5));
        value = "";
        if (!ToolMethods.isNull(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia())) {
            value = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia();
        }
        writer.append(get(value, ALFA, 1));
        writer.append(get(bordero.getCarteiraCobranca().getContaValor().getNrConta(), NUMERICO, 12));
        writer.append(get(bordero.getCarteiraCobranca().getContaValor().getDvConta(), ALFA, 1));
        writer.append(get("", ALFA, 1));
        writer.append(get(remessaCobranca.getEmpresa().getPessoa().getNome(), ALFA, 30));
        writer.append(get(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao), ALFA, 40));
        writer.append(get(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao), ALFA, 40));
        // Here the file sequence number takes 8 positions, versus 6 in the file header.
        writer.append(get(remessaCobranca.getNumeroSequenciaArquivo().toString(), NUMERICO, 8));
        writer.append(get(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()), NUMERICO, 8));
        writer.append(get("", ALFA, 8));
        writer.append(get("", ALFA, 33));

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Checks the movement code once, then writes three lines per item in P, Q, Y order. A failure
     * inside any segment deletes the whole file, including items already written.
     */
    @Override
    /**
     * Detalhe dos boletos - SEGMENTOS P, Q e Y - REGISTRO 3
     */
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The remittance type code is the movement code repeated in every segment. It is checked
        // before any line is written, so an empty code throws without touching the file.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        // Each item passes its own borderô to segment P, unlike the headers, which use only the
        // first item's.
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {

            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
            buildDetailSegmentoQ(item, configuracao, tipoMovimento, codificacaoArquivo);
            buildDetailSegmentoY(item, configuracao, tipoMovimento, codificacaoArquivo);
        }
    }

    /**
     * Writes segment P: account data, bank title number, portfolio, document number, due date,
     * amount, interest, discount, IOF, rebate, and protest and write-off settings. It is the only
     * segment that adds to the title count and total.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero,
            ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append(get(codigoBancoCompensacao, NUMERICO, 3));
        writer.append(get("1", NUMERICO, 4));
        writer.append(get("3", NUMERICO, 1));
        // The current number is printed first and incremented at the end of the method, so the
        // first P after resetCounter carries 1.
        writer.append(get(numeroSequencial.toString(), NUMERICO, 5));
        writer.append(get("P", ALFA, 1));
        writer.append(get("", ALFA, 1));
        writer.append(get(tipoMovimento, NUMERICO, 2));

//        Agencia + digito
        writer.append(get(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), NUMERICO, 5));
        String value = "";
        if (!ToolMethods.isNull(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia())) {
            value = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia();
        }
        writer.append(get(value, ALFA, 1));

//        conta + digito        
        writer.append(get(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), NUMERICO, 12));
        writer.append(get(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta(), ALFA, 1));
        writer.append(get("", ALFA, 1));

        writer.append(get(boleto.getNumeroTituloInst().toString(), NUMERICO, 20));

        // The portfolio code is checked only here, after part of the line is already written.
        // Deleting the file discards that partial line along with everything before it.
        if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira() == null || borderoTitulos.getCarteiraCobranca().getCodigoCarteira().isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException("Primeiro informe o Código da Carteira na Carteira " + borderoTitulos.getCarteiraCobranca().toString().toUpperCase() + ". Contate o Suporte Tecnico!");
        }

        // Exactly one character is accepted because the field is one position wide. For example,
        // "1" passes, while "12" is rejected instead of being cut.
        if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().length() != 1) {
            writer.close();
            getFile().delete();
            throw new IOException("O Código da Carteira deve possuir apenas 1 caracter! Favor verificar.");
        }

        writer.append(get(borderoTitulos.getCarteiraCobranca().getCodigoCarteira(), NUMERICO, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao), NUMERICO, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao), ALFA, 1));

        writer.append(get("", ALFA, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO", configuracao), ALFA, 1));

        value = "";
        // With tipoNumero 1, the document number comes from the first link found, in this order:
        // InfPagamentoNfPropria, FaturaCte, Rps, OrdemCompra, InfPagamentoPedido, PedidoComercio,
        // AdiantamentoViagem, NotaContratoLocacao, ContratoLocacao, ApuracaoLocacaoContrato, Cte.
        // If none is found, the title identifier is used. Any other tipoNumero always uses the
        // identifier. For example, a title with only an Rps numbered 57 gets "57".
        if (tipoNumero.equals((short) 1)) {
            if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {

                value = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString();
            } else if (titulo.getFaturaCte() != null) {
                value = titulo.getFaturaCte().getIdentificador().toString();
            } else if (titulo.getRps() != null) {
                value = titulo.getRps().getNumero().toString();
            } else if (titulo.getOrdemCompra() != null) {
                value = titulo.getOrdemCompra().getIdentificador().toString();
            } else if ((titulo.getInfPagamentoPedido() != null) && (titulo.getInfPagamentoPedido().getPedido() != null)) {
                value = titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString();
            } else if (titulo.getPedidoComercio() != null) {
                value = titulo.getPedidoComercio().getIdentificador().toString();
            } else if (titulo.getAdiantamentoViagem() != null) {
                value = titulo.getAdiantamentoViagem().getIdentificador().toString();
            } else if (titulo.getNotaContratoLocacao() != null) {
                value = titulo.getNotaContratoLocacao().getNumero().toString();
            } else if (titulo.getContratoLocacao() != null) {
                value = titulo.getContratoLocacao().getNumeroContrato().toString();
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                value = titulo.getApuracaoLocacaoContrato().getIdentificador().toString();
            } else if (titulo.getCte() != null) {
                value = titulo.getCte().getNumero().toString();
            } else {
                value = titulo.getIdentificador().toString();
            }
        } else {
            value = titulo.getIdentificador().toString();
        }

        // Document numbers longer than 15 characters are cut to their first 15 by get.
        writer.append(get(value, ALFA, 15));
        writer.append(get(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()), NUMERICO, 8));

        // Amounts are formatted with two decimals, passed through ToolString.refina, then given
        // numeric padding. The same steps repeat for interest, discount, IOF, rebate and the
        // trailer total.
        Double valorBoleto = boleto.getTitulo().getValor();
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);

        writer.append(get(valorCobrado, NUMERICO, 15));
        writer.append(get("", NUMERICO, 5));
        writer.append(get("", ALFA, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao), NUMERICO, 2));
        writer.append(get(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao), ALFA, 1));
        writer.append(get(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()), NUMERICO, 8));

        // One interest code drives both the interest date and the interest value below, so the two
        // fields always follow the same setting.
        String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao);
        writer.append(get(codJurosMora, NUMERICO, 1));
        value = "";
        // Code 3 leaves the interest start date empty. Every other code, including unknown ones,
        // writes getDataInicioJuros.
        if (!codJurosMora.equals("3")) {
            value = UtilityArquivoCnab.formatarDatas8Digitos(boleto.getTitulo().getDataInicioJuros());
        }
        writer.append(get(value, NUMERICO, 8));

        value = "";
        Double valor = 0.0;

        // Code 1 scales the daily interest by the open balance. For example, 0.50 a day on a
        // 100.00 title with a saldo of 80.00 gives 0.50 / 100.00 * 80.00 = 0.40. Code 2 sends
        // getPercJurosMes, and code 3 or any other code sends 0.0.
        if (codJurosMora.equals("1")) {
            valor = (boleto.getTitulo().getVrJurosDia() / boleto.getTitulo().getValor()) * boleto.getTitulo().getValorSaldo();
        } else if (codJurosMora.equals("2")) {
            valor = titulo.getPercJurosMes();
        } else if (codJurosMora.equals("3")) {
            valor = 0.0;
        }

        value = ContatoFormatUtil.formataNumero(valor, 2);
        value = ToolString.refina(value);
        writer.append(get(value, NUMERICO, 15));

        // The discount limit date is written whatever the discount code is, even when no discount
        // value follows.
        String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
        writer.append(get(codDesconto, NUMERICO, 1));
        writer.append(get(UtilityArquivoCnab.formatarDatas8Digitos(boleto.getTitulo().getDataLimiteDesconto()), NUMERICO, 8));

        valor = 0.0;
        String valorPercDescpmtpConcedido = "";
        // Codes 1, 3 and 4 send an amount: the financial discount plus the embedded discounts,
        // e.g. 5.00 + 2.50 = 7.50. Codes 2, 5 and 6 send getPercDescontoMes, and any other code
        // sends 0.0.
        if (ToolMethods.isEquals(codDesconto, "1") || ToolMethods.isEquals(codDesconto, "3") || ToolMethods.isEquals(codDesconto, "4")) {
            valor = boleto.getTitulo().getDescontoFinanceiro() + boleto.getTitulo().getValorDescontosEmbutido();
        } else if (ToolMethods.isEquals(codDesconto, "2") || ToolMethods.isEquals(codDesconto, "5") || ToolMethods.isEquals(codDesconto, "6")) {
            valor = boleto.getTitulo().getPercDescontoMes();
        }

        valorPercDescpmtpConcedido = ContatoFormatUtil.formataNumero(valor, 2);
        valorPercDescpmtpConcedido = ToolString.refina(valorPercDescpmtpConcedido);

        writer.append(get(valorPercDescpmtpConcedido, NUMERICO, 15));
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        writer.append(get(valorIof, NUMERICO, 15));

        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        writer.append(get(valorAbatimento, NUMERICO, 15));
        // The title identifier also fills this 25-position field, whichever document number was
        // chosen above.
        writer.append(get(titulo.getIdentificador().toString(), ALFA, 25));
        writer.append(get(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao), NUMERICO, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao), NUMERICO, 2));
        writer.append(get(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao), NUMERICO, 1));
        writer.append(get(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao), ALFA, 3));
        writer.append(get(UtilityArquivoCnab.getValueByKey("CODIGO_MOEDA", configuracao), NUMERICO, 2));
        writer.append(get("", NUMERICO, 10));
        writer.append(get("", ALFA, 1));

        // The totals grow only after this segment's portfolio checks have passed, so a title
        // rejected there never reaches the trailer sums.
        valorTotalTitulos += titulo.getValor();

        // Incremented after the line is built, so segment Q prints the next number.
        numeroSequencial++;
        quantidadeTitulos++;

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment Q, with the payer from the title's Pessoa followed by the company's data. It
     * validates the payer's basic data and address before writing them, and stops the export when
     * a validator returns a message.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append(get(codigoBancoCompensacao, NUMERICO, 3));
        writer.append(get("1", NUMERICO, 4));
        writer.append(get("3", NUMERICO, 1));
        writer.append(get(numeroSequencial.toString(), NUMERICO, 5));
        writer.append(get("Q", ALFA, 1));
        writer.append(get("", ALFA, 1));
        writer.append(get(tipoMovimento, NUMERICO, 2));

        // A non-empty text from isValidDadosBasicoPessoa becomes the IOException message after the
        // file is deleted. A null or empty result lets the line continue.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(get(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()), NUMERICO, 1));
        writer.append(get(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), NUMERICO, 15));
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        writer.append(get(nomeSacado, ALFA, 40));

        Endereco enderecoCliente;
        // The billing address takes priority. The main address is used only when
        // getEnderecoCobranca is null.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // A missing complement becomes an empty string, so the concatenation never prints "null".
        // Street and complement are uppercased, special characters are replaced, and get cuts the
        // result to 40 positions.
        String complemento = ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "";
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro().toUpperCase() + " "
                + enderecoCliente.getNumero() + " " + complemento.toUpperCase());
        writer.append(get(endereco, ALFA, 40));

        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        writer.append(get(bairro, ALFA, 15));
        // The postal code is split by two getDadosCep calls: part 1 fills 5 positions and part 2
        // fills 3. The payer name is passed to both calls as well.
        writer.append(get(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()), NUMERICO, 5));
        writer.append(get(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()), NUMERICO, 3));

        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        writer.append(get(cidade, ALFA, 15));
        writer.append(get(enderecoCliente.getCidade().getUf().getSigla(), ALFA, 2));

        // The company's registration type, refined CNPJ and name, held in nomeSacadoAvalista, fill
        // the next 1 + 15 + 40 positions.
        writer.append(get(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa()), NUMERICO, 1));
        writer.append(get(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), NUMERICO, 15));
        String nomeSacadoAvalista = ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome());
        writer.append(get(nomeSacadoAvalista, ALFA, 40));
        writer.append(get(UtilityArquivoCnab.getValueByKey("COD_BCO_CORRESPONDENTE_COMP", configuracao), NUMERICO, 3));
        writer.append(get(UtilityArquivoCnab.getValueByKey("NUM_BANCO_CORRESPONDENTE", configuracao), ALFA, 20));
        writer.append(get("", ALFA, 8));

        // Only the sequence advances here, so quantidadeTitulos grows by one per item while
        // numeroSequencial grows by three.
        numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment Y. When the title has an InfPagamentoNfPropria with a NotaFiscalPropria, it
     * fills the invoice number, total, issue date and key. Otherwise those fields are built from
     * empty strings, and the rest of the line is filler either way.
     */
    private void buildDetailSegmentoY(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento,
            String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append(get(codigoBancoCompensacao, NUMERICO, 3));
        writer.append(get("1", NUMERICO, 4));
        writer.append(get("3", NUMERICO, 1));
        writer.append(get(numeroSequencial.toString(), NUMERICO, 5));
        writer.append(get("Y", ALFA, 1));
        writer.append(get("", ALFA, 1));
        writer.append(get(tipoMovimento, NUMERICO, 2));
        // The REGISTROS_OPCIONAIS configuration value is written as is. The invoice fields that
        // follow are built the same way whatever that value is.
        writer.append(get(UtilityArquivoCnab.getValueByKey("REGISTROS_OPCIONAIS", configuracao), NUMERICO, 2));

        String value = "";
        if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
            value = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString();
        }
        writer.append(get(value, ALFA, 15));

        String valorCobrado = "";
        if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
            Double valor = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getValoresNfPropria().getValorTotal();
            valorCobrado = ContatoFormatUtil.formataNumero(valor, 2);
            valorCobrado = ToolString.refina(valorCobrado);
        }

        writer.append(get(valorCobrado, NUMERICO, 15));

        value = "";
        if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
            value = UtilityArquivoCnab.formatarDatas8Digitos(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota());
        }
        writer.append(get(value, NUMERICO, 8));

        value = "";
        if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
            value = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE();
        }
        // The invoice key takes a 44-position numeric field, and get would cut any longer value.
        writer.append(get(value, NUMERICO, 44));
        writer.append(get("", ALFA, 15));
        writer.append(get("", NUMERICO, 15));
        writer.append(get("", NUMERICO, 9));
        writer.append(get("", NUMERICO, 44));
        writer.append(get("", ALFA, 56));

        // After Y the counter points at the next item's P, so after n items numeroSequencial
        // equals 3n + 1.
        numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the lot trailer with the lot record count, the title count and the summed title
     * values. The remaining count and value fields are filler.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append(get(codigoBancoCompensacao, NUMERICO, 3));
        writer.append(get("1", NUMERICO, 4));
        writer.append(get("5", NUMERICO, 1));
        writer.append(get("", ALFA, 9));

//      quantidade de registros
        Integer registros = numeroSequencial + 1;

        // The lot record count is numeroSequencial + 1. With two items, the details are numbered 1
        // to 6 and the counter ends at 7, so 8 is written: the lot header, six detail lines and
        // this trailer.
        writer.append(get(registros.toString(), NUMERICO, 6));
        writer.append(get(quantidadeTitulos.toString(), NUMERICO, 6));
        // The sum of getValor over all P segments, e.g. 100.00 + 50.00 = 150.00, goes through the
        // same format and refina steps as the detail amounts, into 17 positions.
        String valorTitulosSTR = ContatoFormatUtil.formataNumero(valorTotalTitulos, 2);
        valorTitulosSTR = ToolString.refina(valorTitulosSTR);

        writer.append(get(valorTitulosSTR, NUMERICO, 17));
        writer.append(get("", NUMERICO, 6));
        writer.append(get("", NUMERICO, 17));
        writer.append(get("", NUMERICO, 6));
        writer.append(get("", NUMERICO, 17));
        writer.append(get("", NUMERICO, 6));
        writer.append(get("", NUMERICO, 17));

        writer.append(get("", ALFA, 8));
        writer.append(get("", ALFA, 117));

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the file trailer by calling the padding helpers directly instead of get, so nothing
     * is cut to width here.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append(codigoBancoCompensacao);
        writer.append("9999");
        writer.append("9");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // Declares one lot, matching the single lot numbered 1 in buildHeaderPackage and in every
        // detail segment.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));

//      quantidade de registros
        Integer registros = numeroSequencial + 3;

        // The file record count is numeroSequencial + 3. In the two-item example, 7 + 3 = 10: file
        // header, lot header, six details, lot trailer and file trailer.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Passes the finished file and the record width 240 to a shared check. Every record built in
     * this class adds up to 240 positions.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    /**
     * Markers passed to get. Only NUMERICO is compared, so any other Short, ALFA included, takes
     * the alphanumeric padding.
     */
    private final Short NUMERICO = 0;
    private final Short ALFA = 1;

    /**
     * Fits a value to a fixed field width. Values longer than tamanho are cut to their first
     * tamanho characters and uppercased. Shorter or equal values keep their case and go to the
     * numeric or alphanumeric padding helper. A null value throws NullPointerException at
     * length().
     */
    private String get(String value, Short tipo, int tamanho) {
        // For example, get("abcdef", ALFA, 4) returns "ABCD", while get("ab", ALFA, 4) goes to
        // completarComBrancoDireita without uppercasing.
        if (value.length() > tamanho) {
            return value.substring(0, tamanho).toUpperCase();
        }
        if (ToolMethods.isEquals(tipo, NUMERICO)) {
            return UtilityArquivoCnab.completarComZeroEsquerda(value, tamanho);
        }
        return UtilityArquivoCnab.completarComBrancoDireita(value, tamanho);
    }
}
