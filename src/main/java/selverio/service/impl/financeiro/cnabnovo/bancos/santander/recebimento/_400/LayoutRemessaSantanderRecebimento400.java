/*
 * Writes a Santander CNAB 400 collection remittance as fixed-width text: one header line, one
 * detail line per remittance item, then one trailer line. The caller must run createFile, then
 * resetCounter, then buildHeaderFile, buildDetail and buildTrailerFile in that order, since each
 * builder opens the same file in append mode, writes one line and closes it. numeroSequencial
 * numbers every record across these calls, and valorTotalTitulo sums the detail values for the
 * trailer. buildHeaderPackage and buildTrailerPackage write nothing, and validationBeforePrint
 * checks the finished file for 400 columns.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._400;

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

import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento.UtilitySantander;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaSantanderRecebimento400 implements RemessaRecebimentoCnabInterface {

    /**
     * Set only by createFile; every builder appends to this file, so none of them can run before
     * createFile has assigned it.
     */
    private File arquivo;
    /**
     * Per instance, so each remessa keeps its own record counter; resetCounter must run before
     * buildHeaderFile or the header's toString throws on null.
     */
    private Integer numeroSequencial;
    /**
     * Grows by each detail's titulo.getValor() and is read by the trailer; resetCounter does not
     * clear it, so one instance accumulates over every detail it writes.
     */
    private Double valorTotalTitulo = 0.0d;

    @Override
    public void createFile(File file, String formatExtension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        // The file is placed inside the directory `file`, with its name from
        // UtilitySantander.getFileName() plus the given extension; numSequencialRemessa and
        // configuracao play no part here.
        this.arquivo = new File(file, UtilitySantander.getFileName() + formatExtension);
        // An existing file is refused with an IOException rather than reused, because every later
        // write appends and would mix new lines with old content.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Starting at 1 makes the header record 000001; each builder writes the current value and
        // then increments it.
        numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The true flag opens in append mode so this line follows whatever earlier calls wrote;
        // the encoding is the name the caller passes, and an unsupported name fails with an
        // IOException before anything is written.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // The bordero comes from the first item, so a remittance with no items fails here before
        // any header field is written.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        // Header starts with record type 0, then 1, the literal REMESSA and 01, all fixed text.
        writer.append("0");

        writer.append("1");

        writer.append("REMESSA");

        writer.append("01");

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("COBRANÇA", 15));

        // Header widths shown here add up to 380 columns, so the configured COD_TRANSMISSAO value
        // must supply exactly 20 characters for the line to reach the 400 columns checked by
        // validationBeforePrint.
        writer.append(UtilityArquivoCnab.getValueByKey("COD_TRANSMISSAO", configuracao));

        // The company name is cut to 30 characters when longer and blank-padded to 30 otherwise,
        // keeping the field at exactly 30 columns.
        if (bordero.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30));
        }

        writer.append("033");

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("SANTANDER", 15));

        // The file date is the remittance creation date in six-digit form.
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCobranca.getDataCadastro()));

        // Fillers follow: 16 zeros, 275 blanks and 3 zeros, before the six-digit sequence.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 16));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 275));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));

        // For the first header this writes 000001 and leaves the counter at 2 for the first
        // detail.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;

        // println ends the record with the platform line separator.
        writer.println();
        writer.flush();

        writer.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        //do nothing
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Items are written in list order, one detail line each, and each call opens and closes
        // its own writer on the same file.
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            buildDetail(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, codificacaoArquivo);
        }
    }

    private void buildDetail(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append("1");

        // Issuer block: two-digit inscription type of the title's company, then its CNPJ run
        // through refina and zero-padded to 14.
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        writer.append(UtilityArquivoCnab.getValueByKey("COD_TRANSMISSAO", configuracao));

        // The payer's identifier fills a 25-column control field, blank-padded on the right.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getIdentificador().toString(), 25));

        // The boleto number is zero-padded to 7 digits and the check digit from UtilitySantander
        // is appended, so 123 becomes 0000123 followed by its digit.
        String nossoNumero = UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 7);
        String dvNossoNumero = UtilitySantander.getDvNossoNumero(nossoNumero);
        writer.append(nossoNumero + dvNossoNumero);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        writer.append(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao));

        // COD_MULTA is read again to choose the rate field: "0" writes 0000, anything else writes
        // the title's fine percentage formatted with two decimals, refined and zero-padded to 4.
        String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
        if (codMulta.equals("0")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        } else {
            Double taxaDouble = titulo.getPercMulta();
            String taxaMulta = ContatoFormatUtil.formataNumero(taxaDouble, 2);
            taxaMulta = ToolString.refina(taxaMulta);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(taxaMulta, 4));
        }

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 13));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));

        // The fine application date comes from the title in six-digit form.
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataAplicacaoMulta()));

        // A non-empty COD_CARTEIRA setting overrides the carteira code taken from the bordero.
        if (ToolMethods.isStrWithData(UtilityArquivoCnab.getValueByKey("COD_CARTEIRA", configuracao))) {
            writer.append(UtilityArquivoCnab.getValueByKey("COD_CARTEIRA", configuracao));
        } else {
            writer.append(borderoTitulos.getCarteiraCobranca().getCodigoCarteira());
        }

        writer.append(UtilityArquivoCnab.getValueByKey("COD_OCORRENCIA", configuracao));

        // With tipoNumero 1 the ten-column document number comes from the first present source in
        // this fixed order, ending at the title identifier; any other tipoNumero writes the title
        // identifier directly.
        if (tipoNumero == 1) {
            if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10));
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10));
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10));
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10));
            } else if ((titulo.getInfPagamentoPedido() != null) && (titulo.getInfPagamentoPedido().getPedido() != null)) {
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

        // The charged value is the boleto value when it is set and above zero, else the title
        // value; a boleto without value on a 150.00 title is written from the refined 150.00
        // string, left-padded with zeros to 13.
        Double valorBoleto = (boleto.getValorBoleto() != null) && (boleto.getValorBoleto() > 0) ? boleto.getValorBoleto() : titulo.getValor();
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 13));

        // The trailer total adds the title value, not the charged value chosen just above.
        valorTotalTitulo = valorTotalTitulo + titulo.getValor();

        writer.append("033");

        // Only carteira "5" writes the agency number of the carteira's account, zero-padded to 5;
        // every other carteira writes five zeros.
        if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().equals("5")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        }

        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));

        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));

        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao()));

        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracao));

        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracao));

        // Daily interest, discount, IOF and abatement amounts each take 13 zero-padded columns
        // built the same way as the charged value.
        String valorJurosDia = ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
        valorJurosDia = ToolString.refina(valorJurosDia);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosDia, 13));

        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto()));

        // Financial discount and embedded discounts are summed into one amount, so 10.00 plus 2.50
        // is written from 12.50.
        String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
        valorDesconto = ToolString.refina(valorDesconto);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13));

        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 13));

        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));

        // The payer is validated only after part of this line is written; on failure the writer is
        // closed and the whole file deleted, so the header and earlier details are lost and the
        // IOException ends the run.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }

        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));

        // Payer name is cut or blank-padded to 40 columns and upper-cased.
        if (titulo.getPessoa().getNome().length() > 40) {
            writer.append(titulo.getPessoa().getNome().substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome(), 40).toUpperCase());
        }

        Endereco enderecoCliente = null;

        // The billing address is preferred; the main address is used only when no billing address
        // is set.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        // Same failure rule as the payer check: an address error deletes the file and throws.
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }

        // Street, number and optional complement are joined with spaces, special characters
        // replaced and upper-cased, then cut or padded to 40 columns.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).toUpperCase();

        if (endereco.length() > 40) {
            writer.append(endereco.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }

        // Neighborhood is limited to 12 columns and the city further down to 15, both upper-cased.
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 12) {
            writer.append(bairro.substring(0, 12).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 12).toUpperCase());
        }

        // The CEP is written in two parts, requested from getDadosCep with part 1 and then part 2.
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));

        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));

        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) {
            writer.append(cidade.toUpperCase().substring(0, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
        }

        // The state acronym takes two columns.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));

        // Fixed trailing fields: 30 blanks, 1 blank, the letter I, 2 zeros and 6 blanks.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        writer.append("I");

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));

        String primeiraInstrucao = UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracao);
        String segundaInstrucao = UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracao);
        // Protest days are written only when either instruction is "06"; otherwise two zeros.
        if (primeiraInstrucao.equals("06") || segundaInstrucao.equals("06")) {
            // NUM_DIAS_PROTESTO is written as configured, so it must already be two characters to
            // keep the column positions.
            writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        // Each detail takes the next sequence number; after a header and three details the counter
        // stands at 5.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

        numeroSequencial++;

        writer.println();
        writer.flush();

        writer.close();
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        //do nothing
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The trailer widths are 1, 6, 13, 374 and 6, which totals the 400 columns of the other
        // records.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("9");

        // The counter is not incremented before use, so it is the trailer's own record number;
        // with three details it writes 000005 here and again in the last six columns.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

        // valorTotalTitulo is formatted with two decimals and refined like the detail amounts
        // before padding to 13.
        String valorTitulo = ContatoFormatUtil.formataNumero(valorTotalTitulo, 2);
        valorTitulo = ToolString.refina(valorTitulo);

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTitulo, 13));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 374));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

        writer.println();
        writer.flush();

        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // The shared check is told to expect 400-column lines, the width every record above is
        // built to.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
    }

    @Override
    public File getFile() throws IOException {
        // Null until createFile runs; the detail builders also use it to delete the file when
        // validation fails.
        return arquivo;
    }
}
