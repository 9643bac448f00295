/*
 * Writes a Bradesco CNAB 240 collection remittance file: a file header, one lot header, three
 * detail records per remittance item (segments P, Q and R), a lot trailer and a file trailer. The
 * caller must run createFile first, because every build method opens the shared arquivo in append
 * mode with the given encoding, writes one line and closes it, so lines land in call order.
 * resetCounter must run before buildDetail: numeroSequencial starts null and feeds each segment's
 * sequence field and both trailer counts. Headers read carteira, account and company data from the
 * first item's bordero, so the item list must not be empty. Configured values from getValueByKey
 * are appended unpadded, so each must already have its field's width.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento.UtilityBradesco;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Keeps the target file and a running record counter as the state shared by its build steps, so
 * one instance should produce one remittance at a time.
 */
public class LayoutRemessaBradescoRecebimento240V2 implements RemessaRecebimentoCnabInterface {

    /**
     * Set by createFile and reopened for appending by every build method and by the segment Q
     * error path that deletes it.
     */
    private File arquivo;
    /**
     * Sequence number of the next detail record; resetCounter sets it to 1 and each segment P, Q
     * or R write adds one, so after n items it holds 3n+1.
     */
    private Integer numeroSequencial;

    /**
     * The file name comes only from UtilityBradesco.getFileName() plus ".REM"; an existing file of
     * that name makes this throw instead of overwriting or appending to it.
     */
    @Override
    public void createFile(File pasta, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        arquivo = new File(pasta, UtilityBradesco.getFileName() + ".REM");
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Must be called before buildDetail, since the segment writers call toString on this Integer
     * and the trailers add to it.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Builds the single file header line; pessoaEmpresa is the agency's person when the carteira's
     * usarAgenciaValorBeneficiario flag equals SIM, otherwise the company's person.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // get(0) means a remittance with no items fails here with an index error before anything
        // is written.
        BorderoTitulos borderoCobranca = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        Pessoa pessoaEmpresa;
        if (ToolMethods.isEquals(borderoCobranca.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        writer.append("237");
        // Lot 0000 and record type 0 mark the file header in CNAB 240.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        writer.append("0");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(pessoaEmpresa));
        // The CNPJ is passed through ToolString.refina before being zero-padded to 14 positions,
        // unlike the lot header, which pads the raw value to 15.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(pessoaEmpresa.getComplemento().getCnpj()), 14));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(borderoCobranca.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 12));
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getDvConta());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // Names longer than 30 characters are cut to their first 30; shorter ones are padded with
        // spaces on the right; both are upper-cased, so the field is always 30 wide.
        if (pessoaEmpresa.getNome().length() > 30) {
            writer.append(pessoaEmpresa.getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(pessoaEmpresa.getNome(), 30).toUpperCase());
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("BRADESCO", 30));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        writer.append("1");
        // Generation date and time come from the remittance record, not the clock, so rebuilding
        // the same remittance reproduces them.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        writer.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao()));
        // The remittance's file sequence number, zero-padded to 6 positions; the lot header
        // repeats it in 8 positions.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6));
        writer.append("084");
        writer.append(UtilityArquivoCnab.getValueByKey("DENSIDADE_GRAVACAO", configuracao));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // The remittance identifier fills a 20-position field padded with spaces.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getIdentificador().toString(), 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));
        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Builds the one lot header; it picks the company person by the same flag test as
     * buildHeaderFile, and the lot number is fixed at 0001, matching every detail and the lot
     * trailer.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        BorderoTitulos borderoCobranca = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        Pessoa pessoaEmpresa;
        if (ToolMethods.isEquals(borderoCobranca.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        writer.append("237");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("1");
        // TIPO_OPERACAO, MENSAGEM_1 and MENSAGEM_2 are copied as stored in the configuration, so
        // their widths decide whether the line keeps its 240 length.
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao));
        writer.append("01");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        writer.append("042");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(pessoaEmpresa));
        // Here the CNPJ goes in unrefined and padded to 15, where the file header refines it and
        // pads to 14.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(pessoaEmpresa.getComplemento().getCnpj(), 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(borderoCobranca.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 12));
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getDvConta());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // Same 30-character truncate-or-pad rule as the file header name.
        if (pessoaEmpresa.getNome().length() > 30) {
            writer.append(pessoaEmpresa.getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(pessoaEmpresa.getNome(), 30).toUpperCase());
        }
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao));
        // The file sequence number doubles as the remittance number of this lot, zero-padded to 8.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8));
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segments P, Q and R for each item after checking that the remittance type has a
     * movement code; the refined code is passed into every segment.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessaCobranca, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // The exception is thrown when the movement code has no data. Changing this test changes
        // which remittance types are rejected, so it needs care.
        if (!ToolMethods.isStrWithData(ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()))) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        // For every item the order is P, Q, R; each segment adds one to numeroSequencial, so with
        // two items the segments carry 1 to 6 and the counter ends at 7.
        for (ItemRemessaCnabCobranca item : remessaCobranca.getItemRemessaCobranca()) {
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao,
                    ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoQ(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoR(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
        }

    }

    /**
     * Writes segment P: account and agency, nosso número with its check digit, document number,
     * due date, amount, and the interest and discount blocks chosen by configuration codes.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append("237");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        // The record's position in the lot is numeroSequencial zero-padded to 5, which fails with
        // a NullPointerException if resetCounter was not called.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        writer.append("P");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 12));
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getDvConta());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // The carteira code is zero-padded to 3, followed by five zeros and then the 11-digit
        // instalment title number.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getCodigoCarteira(), 3));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 11));
        // The check digit is computed by UtilityBradesco from the same boleto, so a change to
        // getNumeroTituloInst must keep both in step.
        writer.append(UtilityBradesco.calculoDigitoVerificadorBradescoMod11(boleto));
        // These five configured codes are written back to back without padding, so each stored
        // value must be exactly its field's width.
        writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao));
        // The 15-position document number is picked by numeroDocumento according to tipoNumero.
        writer.append(numeroDocumento(titulo, tipoNumero, 15));
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
        // The boleto amount is used when it is non-null and above zero, otherwise the title value;
        // for example, a boleto with no amount on a 150.00 title sends 150.00, formatted with two
        // decimals, refined and zero-padded to 15.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                ToolString.refina(ContatoFormatUtil.formataNumero((boleto.getValorBoleto() != null
                && boleto.getValorBoleto().doubleValue() > 0)
                ? boleto.getValorBoleto() : titulo.getValor(), 2)), 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));
        // The interest code is written as configured, then decides the next two fields.
        writer.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao));
        // The date branch runs when the configured code is "1" or "2"; it uses the title's
        // interest start date, or one day after the due date when that is null, so a title due on
        // the 10th with no start date gets the 11th. Any other code gets eight zeros.
        if (UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao) != null
                && (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "1"))
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "2")) {
            if (titulo.getDataInicioJuros() != null) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));
            } else {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));
        }
        // Code "1" sends a daily amount scaled to the open balance: vrJurosDia divided by valor
        // times valorSaldo, so 0.50 a day on a 100.00 title with 60.00 still open gives 0.30.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "1")) {
            Double valorJurosDia = titulo.getVrJurosDia() / titulo.getValor() * titulo.getValorSaldo();
            if (ToolMethods.isEquals(valorJurosDia, null)) {
                valorJurosDia = 0d;
            }
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                    ToolString.refina(ContatoFormatUtil.formataNumero(valorJurosDia, 2)), 15));
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "2")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                    ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2)), 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        writer.append(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao));
        // The discount limit date is written whatever the discount code is.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));
        // Codes "1", "3" and "4" send an amount, the financial discount plus the embedded
        // discount, so 5.00 and 2.50 give 7.50; codes "2", "5" and "6" send the monthly discount
        // percentage; anything else sends zeros.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "1")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "3")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "4")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                    ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro().doubleValue() + titulo.getValorDescontosEmbutido().doubleValue(), 2)), 15));
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "2")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "5")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "6")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                    ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2)), 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        // IOF and abatement are always sent as two-decimal amounts, zero-padded to 15 each.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2)), 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2)), 15));
        // The title identifier fills a 25-position field padded with spaces.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
        // Protest and write-off codes and day counts come straight from configuration, so they too
        // must have their exact widths.
        writer.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao));
        writer.append("09");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // The counter moves on only after the record's fields are complete, so P, Q and R of one
        // item get consecutive numbers.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment Q: the payer's inscription, name and address, then either the company as
     * sacador/avalista or blanks, depending on configuration.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("237");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        writer.append("Q");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);
        // Each validation failure closes the writer, deletes the whole remittance file and throws
        // the validator's message, so a single bad item aborts the file rather than leaving a
        // partial one.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if ((erroPessoa != null) && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));
        // Special characters are replaced before measuring, so the 40-character cut or pad applies
        // to the cleaned, upper-cased name.
        if (ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).length() > 40) {
            writer.append(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()), 40).toUpperCase());
        }
        Endereco enderecoCliente;
        // The billing address takes precedence; the main address is the fallback and is the one
        // validated below.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if ((erro != null) && !erro.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erro);
        }
        // The street line is logradouro, number and complemento separated by spaces, cleaned, then
        // cut or padded to 40; "RUA A", "10" and no complemento give "RUA A 10 " padded with
        // spaces.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).length() > 40) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " "
                    + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " "
                    + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")), 40).toUpperCase());
        }
        // Bairro and city are each cut or padded to 15 after cleaning; the city is upper-cased
        // before padding, the bairro after.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()).length() > 15) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()).substring(0, 15).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()), 15).toUpperCase());
        }
        // getDadosCep is called twice, with part 1 and then part 2, to fill the two CEP fields;
        // the payer's name is passed along with each call.
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).length() > 15) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).toUpperCase().substring(0, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).toUpperCase(), 15));
        }
        // The state abbreviation is padded to 2 positions.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
        // The company's person is validated even when the sacador/avalista block is left blank, so
        // a company with invalid data still aborts the file.
        String erroPessoaEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if ((erroPessoaEmpresa != null) && !erroPessoaEmpresa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoaEmpresa);
        }
        // SACADOR_AVALISTA "1" writes the company's inscription type, 15-digit CNPJ and
        // 40-character name; otherwise the same 56 positions are one zero, fifteen zeros and forty
        // spaces.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("SACADOR_AVALISTA", configuracao), "1")) {
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa()));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));
            if (ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()).length() > 40) {
                writer.append(ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()).substring(0, 40).toUpperCase());
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()), 40).toUpperCase());
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        }
        // The closing fields are zero- or space-filled to complete the record.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment R, which carries only the fine (multa) block and the AVISO_DEBITO code; the
     * two other discount blocks are zero-filled.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        writer.append("237");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        writer.append("R");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);
        // The second and third discount blocks, each a code, an 8-digit date and a 15-digit value,
        // are sent as zeros.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // The fine code is written as configured and then selects the date and value rules below.
        writer.append(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao));
        // As in segment P, the date branch runs for code "1" or "2": the title's fine date, or one
        // day after the due date when it is null; other codes get eight zeros.
        if (UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao) != null
                && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
            if (titulo.getDataAplicacaoMulta() != null) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataAplicacaoMulta()));
            } else {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));
        }
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1")) {
            // multa informada como valor fixo, calculada a partir do percentual do titulo
            Double valorMultaFixa = 0d;
            // A fixed fine is derived from the percentage: 2 percent on a 200.00 title gives 4.00,
            // rounded to two places; a null or non-positive percentage sends 0.00.
            Double percMulta = titulo.getPercMulta();
            if ((percMulta != null) && percMulta > 0) {
                valorMultaFixa = ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (percMulta / 100), 2);
            }
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                    ToolString.refina(ContatoFormatUtil.formataNumero(valorMultaFixa, 2)), 15));
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(
                    ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2)), 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // Two identical 40-position blocks of 28 spaces, 8 zeros and 4 spaces.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 28) + UtilityArquivoCnab.completarComZeroEsquerda("", 8) + UtilityArquivoCnab.completarComBrancoDireita("", 4));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 28) + UtilityArquivoCnab.completarComZeroEsquerda("", 8) + UtilityArquivoCnab.completarComBrancoDireita("", 4));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // The debit notice code is taken as configured, followed by nine spaces to close the
        // record.
        writer.append(UtilityArquivoCnab.getValueByKey("AVISO_DEBITO", configuracao));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    // Numero do documento: usa o documento de origem do titulo quando configurado, senao o identificador do titulo
    private String numeroDocumento(Titulo titulo, Short tipoNumero, int tamanho) {
        // With tipoNumero equal to SIM, the first linked origin document found in this fixed order
        // is used: own invoice number, CT-e invoice id, RPS number, purchase order id, order id,
        // commerce order id, travel advance id, rental contract note number, rental contract
        // number, rental assessment id, CT-e number; if none is linked, or tipoNumero is anything
        // else, the title identifier is used. Each is padded with spaces to tamanho.
        if (ToolMethods.isEquals(tipoNumero, EnumConstantsMentorSimNao.SIM.getValue())) {
            if (titulo.getInfPagamentoNfPropria() != null
                    && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), tamanho);
            }
            if (titulo.getFaturaCte() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), tamanho);
            }
            if (titulo.getRps() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), tamanho);
            }
            if (titulo.getOrdemCompra() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), tamanho);
            }
            if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), tamanho);
            }
            if (titulo.getPedidoComercio() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), tamanho);
            }
            if (titulo.getAdiantamentoViagem() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), tamanho);
            }
            if (titulo.getNotaContratoLocacao() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), tamanho);
            }
            if (titulo.getContratoLocacao() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), tamanho);
            }
            if (titulo.getApuracaoLocacaoContrato() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), tamanho);
            }
            if (titulo.getCte() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), tamanho);
            }
            return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
        }
        return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);

    }

    /**
     * Writes the lot trailer with record type 5 and lot 0001; the totals fields for amounts and
     * counts are sent as zeros.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        writer.append("237");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("5");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // The lot's record count is numeroSequencial plus one: after n items the counter is 3n+1,
        // so 3n+2 covers the lot header, the 3n segments and this trailer; with two items it
        // writes 000008.
        Integer registros = numeroSequencial + 1;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the file trailer with lot 9999 and record type 9; the lot count is fixed at 000001,
     * since only one lot header is written.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        writer.append("237");
        writer.append("9999");
        writer.append("9");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        // The file's record count is numeroSequencial plus three, 3n+4, adding the file header and
        // file trailer to the lot's 3n+2; with two items it writes 000010. This relies on the
        // counter not being reset after the details.
        Integer registros = numeroSequencial + 3;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Passes the finished file and the 240 layout width to the shared CNAB check before the file
     * is used.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the file set by createFile, or null if it was never called; the segment Q error path
     * uses it to delete the file.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
