/*
 * Writes a Santander CNAB 240 collection remittance as a fixed-width text file with one file
 * header, one lot header, detail segments for each remittance item, a lot trailer and a file
 * trailer, each record 240 positions wide. createFile fixes the target file. Every build method
 * then opens that file in append mode, writes one or more records and closes it, so records land
 * in the order the methods are called. The counter numeroSequencial is set to 1 by resetCounter,
 * numbers the detail segments and feeds the record counts in both trailers. It must therefore be
 * reset before buildDetail and left alone until the trailers are written. Validation failures
 * inside the detail builders delete the whole file and throw IOException.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._240;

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
import java.util.Date;

import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento.UtilitySantander;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * State lives in the instance, the target file and the counter. A second remittance on the same
 * instance is appended to the same file unless createFile runs again, and its numbering continues
 * unless resetCounter runs again.
 */
public class LayoutRemessaSantanderRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Set only by createFile and null before it, so a build method called earlier fails when it
     * opens its stream. The error paths in segments P and Q delete the file this field points to.
     */
    private File arquivo;
    /**
     * The counter belongs to each instance, so two remittances generated at the same time keep
     * their own sequence numbers and trailer counts.
     */
    private Integer numeroSequencial;

    /**
     * The file is created inside diretorio, and its name comes from UtilitySantander.getFileName()
     * with the .REM extension.
     */
    @Override
    public void createFile(File diretorio, String nomeArquivo, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        arquivo = new File(diretorio, UtilitySantander.getFileName() + ".REM");
        // Refuses to overwrite: if a file with the generated name already exists, the call throws
        // IOException and nothing is written.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Must run before buildDetail, because the counter starts as null and the segment builders
     * call toString and ++ on it. Starting at 1 makes the first detail segment 00001, which is
     * what the +1 and +3 in the trailers assume.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * File header record, with lot 0000 and record type 0 at position 8. Configuration values are
     * appended without padding, so COD_TRANSMISSAO must already be exactly 20 positions wide or
     * every later position shifts.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Opens in append mode with the caller's encoding. Closing at the end releases the handle
        // before the next builder opens its own stream.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); // 004 a 007
        p.append("0"); // 008 a 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));    // 009 a 016
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa())); // 017 a 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), 15)); // 018 a 032
        p.append(UtilityArquivoCnab.getValueByKey("COD_TRANSMISSAO", configuracao)); // 033 a 052
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 25)); // 053 a 077
        // The company name is cut to 30 characters or blank-padded to 30, then uppercased, so a
        // 35-character name keeps its first 30.
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) { // 078 A 107
            p.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            String nome = remessaCobranca.getEmpresa().getPessoa().getNome();
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nome, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("Banco Santander", 30)); // 108 a 137
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        p.append('1'); // 161 a 161
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); // 162 a 169
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 6)); // 170 a 175
        // File sequence number, zero-padded to 6, so sequence 12 becomes 000012.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6)); // 176 a 181
        p.append("040"); // 182 a 184
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 74));


        // println ends the record with the line separator of the running platform.
        p.println();
        p.flush();
        p.close();

    }

    /**
     * Lot header for lot 0001, record type 1. MENSAGEM_1 and MENSAGEM_2 are appended raw from the
     * configuration, so each must be exactly 40 positions for the sequence number to start at 189.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 004 a 007
        p.append("1"); // 008 a 008
        p.append("R"); // 009 a 009
        p.append("01"); // 010 a 011
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));    // 012 a 013
        p.append("030"); // 014 a 016
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 017 a 017
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa())); // 018 a 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj(), 15)); // 019 a 033
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 034 a 053
        p.append(UtilityArquivoCnab.getValueByKey("COD_TRANSMISSAO", configuracao)); // 054 a 073
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5)); // 074 a 078
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            p.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()); // 079 a 108
        } else {
            String nome = remessaCobranca.getEmpresa().getPessoa().getNome();
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nome, 30).toUpperCase()); // 079 a 108
        }
        p.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao)); // 109 a 148
        p.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao)); // 149 a 188
        // The same file sequence number as in the file header, here zero-padded to 8.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8)); // 189 a 196
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); // 197 a 204
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 41));
        p.println();
        p.flush();
        p.close();

    }

    /**
     * The movement code is read once from the remittance type and reused for every item. A null or
     * empty code throws before any detail record is written.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        // Every item gets segment P, and only movement 01 adds Q, R and S, so an item takes four
        // counter steps under 01 and one under any other code. For example, three items under 01
        // move the counter from 1 to 13.
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
            if (tipoMovimento.equals("01")) {
                buildDetailSegmentoQ(item, configuracao, tipoMovimento, codificacaoArquivo);
                buildDetailSegmentoR(item, configuracao, tipoMovimento, codificacaoArquivo);
                buildDetailSegmentoS(item, configuracao, tipoMovimento, codificacaoArquivo);
            }
        }
    }

    /**
     * Writes segment P for one item from the bordero's carteira, the boleto and the title. It uses
     * the current counter as its sequence number and advances it by one once the record is built.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        //Boleto
        BoletoTitulo boleto = item.getBoleto();
        // Every detail segment shares this prefix of lot 0001 and record type 3, with the segment
        // letter at position 014.
        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 004 a 007
        p.append("3"); // 008 a 008
        // Current counter, zero-padded to 5, so counter 1 gives 00001.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 009 a 013
        p.append("P"); // 014 a 014
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 015 a 015
        p.append(tipoMovimento); // 016 a 017
        // Agency, account and their check digits come from the carteira's ContaValor. The account
        // number and its digit are written twice, at 023-032 and again at 033-042.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4)); // 018 a 021
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));  // 022 a 022
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), 9)); // 023 a 031
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta(), 1)); // 032 a 032
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), 9)); // 033 a 041
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta(), 1)); // 042 a 042
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 043 a 044
        String numeroBoleto = "";
        // For entry movement 01, the nosso número is the boleto's instruction number followed by
        // the check digit from UtilitySantander. A seven-digit number plus its digit is eight
        // characters, which are zero-padded to 13. Other movements reuse the number already stored
        // for the title.
        if (tipoMovimento.equals("01")) {
            numeroBoleto = boleto.getNumeroTituloInst().toString();
            numeroBoleto = numeroBoleto + UtilitySantander.getDvNossoNumero(numeroBoleto);
        } else {
            numeroBoleto = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
            // A null or empty stored number closes the writer, deletes the whole remittance file
            // including earlier items' records, and throws. A new file must then be created before
            // trying again.
            if (numeroBoleto == null || numeroBoleto.isEmpty()) {
                p.close();
                getFile().delete();
                throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
            }
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroBoleto, 13)); // 045 a 057
        // These single-character configuration codes are appended as-is, so a value of any other
        // width shifts all later positions.
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_COBRANCA", configuracao)); // 058 a 058
        p.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao)); // 059 a 059
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao)); // 060 a 060
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 061 a 061
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 062 a 062
        // When tipoNumero is 1, the document number comes from the first non-null source in the
        // chain below, and the title identifier is the last fallback. Any other tipoNumero uses
        // the identifier directly. tipoNumero must not be null, because the comparison unboxes it.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 15)); // 063 a 077
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 15)); // 063 a 077
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 15)); // 063 a 077
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 15)); // 063 a 077
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 15)); // 063 a 077
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 15)); // 063 a 077
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 15)); // 063 a 077
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 15)); // 063 a 077
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 15)); // 063 a 077
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 15)); // 063 a 077
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 15)); // 063 a 077
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15)); // 063 a 077
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15)); // 063 a 077
        }
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento())); // 078 a 085
        // Uses the boleto value when it is set and positive, otherwise the title value, so a
        // boleto value of 0 falls back to the title.
        Double valorBoleto = boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0 ? boleto.getValorBoleto() : titulo.getValor();
        // Formatted with two decimals and refined before being zero-padded to 15 positions.
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15)); // 086 a 100
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); // 101 a 104
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 105 a 105
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 106 a 106
        p.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao)); // 107 a 108
        p.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao)); // 109 a 109
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao())); // 110 a 117
        // This one code drives both the interest start date and the amount field below it.
        String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao);
        p.append(codJurosMora); // 118 a 118

        Date inicioJuros = null;
        // For any code other than 3, interest starts on the title's own start date or, if that is
        // absent, the day after the due date. For example, a title due on the 10th with no start
        // date gets the 11th. Under code 3 a null date goes to the formatter.
        if (!codJurosMora.equals("3")) {
            if (titulo.getDataInicioJuros() == null) {
                inicioJuros = DateUtil.nextDays(titulo.getDataVencimento(), 1);
            } else {
                inicioJuros = titulo.getDataInicioJuros();
            }
        }

        p.append(UtilityArquivoCnab.formatarDatas8Digitos(inicioJuros)); // 119 a 126

        // Code 1 sends the daily amount scaled by the open balance. vrJurosDia 2.00 on a value of
        // 100.00 with a balance of 50.00 gives (2/100)*50 = 1.00.
        if (codJurosMora.equals("1")) {
            Double valorJurosDia = ((titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo().doubleValue());
            if (valorJurosDia == null) {
                valorJurosDia = 0.0;
            }
            String valorMoraMes = ContatoFormatUtil.formataNumero(valorJurosDia, 2);
            valorMoraMes = ToolString.refina(valorMoraMes);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15)); // 127 a 141
        } else if (codJurosMora.equals("2")) {
            String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 5);
            texaMoraMes = ToolString.refina(texaMoraMes);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15)); // 127 a 141
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 127 a 141
        }
        // Discount code 0 leaves the limit date null. Any other code uses the title's limit date
        // or, if it has none, its due date.
        String codigoDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
        p.append(codigoDesconto); // 142 a 142

        Date dataLimiteDesconto = null;
        if (!codigoDesconto.equals("0")) {
            if (titulo.getDataLimiteDesconto() != null) {
                dataLimiteDesconto = titulo.getDataLimiteDesconto();
            } else {
                dataLimiteDesconto = titulo.getDataVencimento();
            }
        }

        p.append(UtilityArquivoCnab.formatarDatas8Digitos(dataLimiteDesconto)); // 143 a 150

        // This reads the same configuration key as codigoDesconto above, this time to choose the
        // value field.
        String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
        // Codes 1, 3 and 4 send the financial discount plus the embedded discounts, so 5.00 and
        // 2.50 give 7.50. Code 2 sends the monthly percentage with two decimals, and any other
        // code zero-fills.
        if (codDesconto.equals("1") || codDesconto.equals("3") || codDesconto.equals("4")) {
            String valorDescont = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
            valorDescont = ToolString.refina(valorDescont);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15)); // 151 a 165
        } else if (codDesconto.equals("2")) {
            String texaDesconto = ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2);
            texaDesconto = ToolString.refina(texaDesconto);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(texaDesconto, 15)); // 151 a 165
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 151 a 165
        }

        // IOF and abatimento are always sent, each with two decimals and zero-padded to 15.
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 15)); // 166 a 180

        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15)); // 181 a 195

        // Uses the same source choice as positions 063-077, padded to 25 instead of 15.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25)); // 196 a 220
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25)); // 196 a 220
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25)); // 196 a 220
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25)); // 196 a 220
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25)); // 196 a 220
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25)); // 196 a 220
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25)); // 196 a 220
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25)); // 196 a 220
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25)); // 196 a 220
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25)); // 196 a 220
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25)); // 196 a 220
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25)); // 196 a 220
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25)); // 196 a 220
        }
        // Protest and baixa settings are appended raw, so their configured values must be exactly
        // 1, 2, 1 and 2 positions wide.
        p.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao)); // 221 a 221
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao)); // 222 a 223
        p.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao)); // 224 a 224
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 225 a 225
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao)); // 226 a 227
        p.append("00"); // 228 a 229
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 11)); // 230 a 240

        // Advanced before the record is ended, so the next segment, for this item or the next,
        // gets the following number. Both trailers derive their counts from this value.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes segment Q with the payer's identity, address and carnê installment data, using and
     * advancing the same counter as segment P.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 004 a 007
        p.append("3"); // 008 a 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 009 a 013
        p.append("Q"); // 014 a 014
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 015 a 015
        p.append(tipoMovimento); // 016 a 017
        // The payer is validated after the record prefix is already in the writer. On failure the
        // writer is closed and the whole remittance file deleted before IOException carries the
        // validator's message.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa())); // 018 a 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15)); // 019 a 033
        // Special characters are replaced before the cut, so the 40-position limit counts the
        // replaced text.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 40) { // 034 a 073
            p.append(nomeSacado.substring(0, 40).toUpperCase()); // 034 a 073
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase());
        }

        Endereco enderecoCliente;
        // The billing address wins when present, otherwise the main address is used. Whichever is
        // chosen then goes through the same address validation.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {// 074 a 113
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // Street, number and complement are joined with spaces, with the complement included only
        // when it has data. The result is cut or padded to 40, so a 50-character address keeps its
        // first 40.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).toUpperCase();
        if (endereco.length() > 40) { // 074 a 113
            p.append(endereco.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }

        // The district is cleaned the same way and cut or blank-padded to 15 positions.
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 15) { // 114 a 128
            p.append(bairro.substring(0, 15).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
        }

        // The CEP is split through getDadosCep, with part 1 filling 129-133 and part 2 filling
        // 134-136.
        p.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome())); // 129 a 133
        p.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome())); // 134 a 136

        // The city is uppercased, then cut or blank-padded to 15 positions.
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) { // 137 a 151
            p.append(cidade.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
        }

        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2)); // 152 a 153
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 154 a 154
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 155 a 169
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); // 170 a 209
        // The CARNE code itself fills 210-212 and is read again to decide the two installment
        // fields.
        p.append(UtilityArquivoCnab.getValueByKey("CARNE", configuracao)); // 210 a 212
        String carne = UtilityArquivoCnab.getValueByKey("CARNE", configuracao);
        // Only carnê 001 fills the installment number and total, each zero-padded to 3, so
        // installment 2 of 10 gives 002 and 010. Any other code zero-fills both.
        if (carne.equals("001")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getNumParcTituloEstnota().toString(), 3)); // 213 a 215
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); // 213 a 215
        }
        if (carne.equals("001")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getNumeroParcelas().toString(), 3)); // 216 a 218
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); // 216 a 218
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); // 219 a 221
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 19)); // 222 a 240

        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes segment R with the fine date and value and a message citing the title's own invoice,
     * advancing the counter like segments P and Q.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 004 a 007
        p.append("3"); // 008 a 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 009 a 013
        p.append("R"); // 014 a 014
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 015 a 015
        p.append(tipoMovimento); // 016 a 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 018 a 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // 019 a 026
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 027 a 041
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 24)); // 042 a 065
        String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
        p.append(codMulta); // 066 a 066
        // Codes 1 and 2 take the fine date from the title's application date, or else its due
        // date. Any other code fills eight zeros.
        if (codMulta.equals("1") || codMulta.equals("2")) {
            if (titulo.getDataAplicacaoMulta() != null) {
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataAplicacaoMulta())); // 067 a 074
            } else {
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento())); // 067 a 074
            }
        } else {
            p.append(UtilityArquivoCnab.completarComZeroDireita("", 8)); // 067 a 074
        }

        // Code 1 sends a fixed amount derived from the percentage, so a value of 200.00 at 2%
        // gives 4.00 after rounding to two decimals. A null or non-positive percentage sends 0.00.
        // Code 2 sends the percentage itself, and other codes zero-fill.
        if (codMulta.equals("1")) {
            Double valorMultaFixa = 0.0;
            Double percMulta = titulo.getPercMulta();
            if (percMulta != null && percMulta > 0) {
                valorMultaFixa = ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (percMulta / 100d), 2);
            }
            String valorMulta = ContatoFormatUtil.formataNumero(valorMultaFixa, 2);
            valorMulta = ToolString.refina(valorMulta);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMulta, 15)); // 075 a 089
        } else if (codMulta.equals("2")) {
            String percentualMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
            percentualMulta = ToolString.refina(percentualMulta);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(percentualMulta, 15)); // 075 a 089
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 075 a 089
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 090 a 099
        // When an own invoice is linked, the message reads Referente NF: followed by its number,
        // padded to 40. Otherwise the field is blank.
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 40)); //100 a 139
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //100 a 139
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //140 a 179
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 61)); //180 a 240

        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes segment S with 2 at position 018. The invoice message fills the first 40-position
     * line and the remaining lines are blank, and the counter advances as in the other segments.
     */
    private void buildDetailSegmentoS(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 004 a 007
        p.append("3"); // 008 a 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 009 a 013
        p.append("S"); // 014 a 014
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 015 a 015
        p.append(tipoMovimento); // 016 a 017
        p.append("2"); // 018 a 018
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 40)); //019 a 058
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //019 a 058
        }

        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //059 a 098
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //099 a 138
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //139 a 178
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //179 a 218
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 22)); //219 a 240

        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Lot trailer record. After resetCounter and N detail segments the counter is N+1, so
     * counter+1 gives N+2, counting the lot header, the details and this trailer. For one item
     * under 01 the counter is 5 and the count is 000006.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("033"); // 001 a 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 004 a 007
        p.append("5"); // 008 a 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 009 a 017
        Integer registros = numeroSequencial + 1;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6)); // 018 a 023
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 217)); // 024 a 240

        p.println();
        p.flush();
        p.close();
    }

    /**
     * File trailer declaring one lot at 018-023. counter+3 adds the file header, lot header, lot
     * trailer and this trailer to the N details, so one item under 01 gives a counter of 5 and a
     * count of 000008.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("033"); // 001 a 003
        p.append("9999"); // 004 a 007
        p.append("9"); // 008 a 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 009 a 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6)); // 018 a 023
        Integer registros = numeroSequencial.intValue() + 3;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6)); // 024 a 029
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 211)); // 030 a 240

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Hands the finished file and the 240-position width used by every record here to
     * UtilityArquivoCnab.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the file set by createFile, or null before it has run. Segments P and Q also call
     * this to delete the file when validation fails.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
