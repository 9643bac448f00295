/*
 * Writes a CNAB 240 collection remittance file for bank code 399, one fixed-width line per record,
 * in a fixed order: file header, lot header, a P and Q segment pair for each remittance item, lot
 * trailer and file trailer. createFile must run first, because every builder reopens the same file
 * in append mode and adds one line per call, so lines land in the order the methods are called.
 * The lot counter must be set by resetCounter before buildDetail, which raises it once per
 * segment. The trailers derive their record counts from that counter, so it must not be reset
 * between the details and the trailers. Most code values come from ConfiguracaoCnab through
 * UtilityArquivoCnab.getValueByKey, and account data comes from the first item's bordero.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.hsbc.recebimento._240;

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
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Holds the target file and the lot counter between calls, so one instance serves one remittance
 * at a time from createFile through validationBeforePrint.
 */
public class LayoutRemessaHsbcRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Set by createFile and read by every builder and by getFile; it stays null until createFile
     * runs.
     */
    private File arquivo;
    /**
     * Lot record counter, held per instance, so two remittances built at the same time keep their
     * own counts. It is null until resetCounter runs, and the detail builders
     * would then fail when unboxing it.
     */
    private Integer numeroSequencial;

    /**
     * Creates an empty file with a generated name inside localLeitura and keeps it as the target
     * for every later builder; the other parameters do not affect the result.
     */
    @Override
    public void createFile(File localLeitura, String tipoCodificacao, Long numeroSequencialArquivo, ConfiguracaoCnab configuracaoCnab) throws IOException {
        arquivo = new File(localLeitura, UtilityHsbc.getFileName() + ".REM");
        // An existing file with the same name is never overwritten or appended to; the call fails
        // with an IOException and leaves arquivo pointing at that existing file.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Sets the counter so the first P segment is numbered 00001; call it before buildDetail and
     * not again before the trailers, or their counts will be off.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Writes the single file header line from the company, the account of the first item's bordero
     * and the remittance's own date, time, sequence number and identifier.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca item, ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        // Opening in append mode with the given encoding puts this line after whatever the file
        // already holds, so calling it twice would write two headers.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), tipoCodificacao));
        // Only the first item is read, so all items are assumed to share that bordero's account;
        // an empty item list fails here before anything is written.
        BorderoTitulos bordero = item.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append("399");//1 a 3
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));//4 a 7
        writer.append("0");//8
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));//9 a 17
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getEmpresa().getPessoa()));//18
        // The CNPJ is passed through ToolString.refina and zero-padded to 14, unlike the lot
        // header, which pads the stored value to 15.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));//19 a 32
        // Builds a 20-character field, "COB" plus the agency padded to 4 plus the agreement number
        // padded to 13, giving 3 + 4 + 13 = 20 characters when both values fit their widths.
        writer.append("COB" + UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4) + UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNumeroConvenio(), 13));//33 a 52
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));//53 a 57
        writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());//58
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));//59 a 70

        // A two-character account check digit is split across positions 71 and 72, so "45" becomes
        // "4" then "5"; a one-character digit "7" is written at 71 with a blank at 72.
        if(bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(0,1));//71
        } else {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());//71
        }

        if(bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(1,2));//72
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//72
        }
        // Names longer than 30 characters are cut to 30 and shorter ones padded with blanks, so
        // the field is always 30 wide, in upper case.
        if(item.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(item.getEmpresa().getPessoa().getNome().substring(0,30).toUpperCase());//73 a 102
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getEmpresa().getPessoa().getNome(), 30).toUpperCase());//73 a 102
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("HSBC BANK BRASIL SA", 30));//103 a 132
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));//133 a 142
        writer.append("1");//143
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getDataCadastro()));//144 a 151
        writer.append(UtilityArquivoCnab.getHoraGeracao(item.getHoraGeracao()));//152 a 157
        // The file sequence number is zero-padded to 6 here; the lot header writes the same number
        // padded to 8.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getNumeroSequenciaArquivo().toString(), 6));//158 a 163
        writer.append("010");//164 a 166
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));//167 a 171
        // Configuration values are written as returned with no padding, so each must already hold
        // exactly its field width (1 here) or the line will no longer be 240 characters.
        writer.append(UtilityArquivoCnab.getValueByKey("ENVIO_CART_COBRANCA_SIMPLES", configuracaoCnab));//172
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11));//173 a 183
        writer.append(UtilityArquivoCnab.getValueByKey("LIBERACAO_AUT_PER_DESC", configuracaoCnab));//184
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 7)); //185 a 191
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getIdentificador().toString(), 20));//192 a 211
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));//212 a 240


        // println adds the platform line separator as the record terminator, and close releases
        // the file so the next builder can open it again for appending.
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the one lot header, repeating the company and account fields one position to the
     * right of the file header, plus the two configured messages and the remittance date.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca item, ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), tipoCodificacao));
        BorderoTitulos bordero = item.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append("399");//1 a 3
        // The lot number is fixed at 0001; the file trailer's lot count of 1 depends on this being
        // the only lot.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));//4 a 7
        writer.append("1");//8
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracaoCnab));//9
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_SERVICO", configuracaoCnab));//10 a 11
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));//12 a 13
        writer.append("010");//14 a 16
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//17
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getEmpresa().getPessoa()));//18
        // The CNPJ goes in as stored, without refina, zero-padded to 15.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));//19 a 33
        writer.append("COB" + UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4) + UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNumeroConvenio(), 13)); //34 a 53
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));//54 a 58
        writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());//59
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));//60 a 71

        if(bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(0,1));//72
        } else {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());//72
        }

        if(bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(1,2));//73
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//73
        }
        if(item.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(item.getEmpresa().getPessoa().getNome().substring(0,30).toUpperCase());//74 a 103
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getEmpresa().getPessoa().getNome(), 30).toUpperCase());//74 a 103
        }
        // Both messages are appended unpadded, so each configured text must already be exactly 40
        // characters to keep positions 104 to 183 aligned.
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracaoCnab));//104 a 143
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracaoCnab));//144 a 183
        // The same sequence number as in the file header, padded to 8 instead of 6.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getNumeroSequenciaArquivo().toString(), 8));//184 a 191
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getDataCadastro()));//192 a 199
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));//200 a 207
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11));//208 a 218
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 22));//219 a 240

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Emits two lines per remittance item, so n items produce 2n detail lines and leave the
     * counter at 2n + 1 after starting from 1.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        // P must precede Q for each item: both read the shared counter, and each raises it by one,
        // so item one gets 00001 and 00002, item two 00003 and 00004.
        for (ItemRemessaCnabCobranca itemList : item.getItemRemessaCobranca()) {
            buildDetailSegmentoP(itemList.getItemBordero().getBorderoCobranca(), itemList, tipoNumero, configuracaoCnab, tipoCodificacao);
            buildDetailSegmentoQ(itemList, configuracaoCnab, tipoCodificacao);
        }
    }

    /**
     * Writes the P segment for one item: account, bank title number, configured codes, document
     * number, due date, amount, interest, discount, IOF, rebate and protest and write-off
     * settings.
     */
    private void buildDetailSegmentoP(BorderoTitulos bordero, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), tipoCodificacao));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append("399");//1 a 3
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));//4 a 7
        writer.append("3");//8
        // The current counter value is the record's sequence within the lot, padded to 5.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));//9 a 13
        writer.append("P");//14
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//15
        writer.append(UtilityArquivoCnab.getValueByKey("COD_MOVIMENTO", configuracaoCnab));//16 a 17
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));//18 a 22
        writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());//23
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));//24 a 35


        if(bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(0,1));//36
        } else {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());//36
        }

        if(bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(1,2));//37
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//37
        }

        // The institution's title number is zero-padded to 20; a null number fails at toString
        // before the line is finished.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(),20));//38 a 57
        writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracaoCnab));//58
        writer.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracaoCnab));//59
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracaoCnab));//60
        writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracaoCnab));//61
        writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracaoCnab));//62

        // With tipoNumero 1 the document number comes from the first source present, in the order
        // nota fiscal, CTe invoice, RPS, purchase order, order, commerce order, travel advance,
        // lease note, lease contract, lease assessment and CTe; any other tipoNumero, or no
        // source, falls back to the title identifier. A null tipoNumero fails when unboxed for the
        // comparison.
        if(tipoNumero == 1) { //NUMERO DOCUMENTO
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(),15));//63 a 77
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(),15));//63 a 77
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(),15));//63 a 77
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(),15));//63 a 77
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(),15));//63 a 77
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(),15));//63 a 77
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(),15));//63 a 77
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(),15));//63 a 77
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(),15));//63 a 77
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(),15));//63 a 77
            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(),15));//63 a 77
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(),15));//63 a 77
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(),15));//63 a 77
        }

        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));//78 a 85
        // The boleto value wins only when it is present and positive; for a boleto value of 0 and
        // a title value of 150.0, 150.0 is charged.
        Double valorBoleto = boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0 ? boleto.getValorBoleto() : titulo.getValor();
        // Each money field follows the same steps: format with two decimals, pass through
        // ToolString.refina, then zero-pad on the left to 15.
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15));//86 a 100
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("",5));//101 a 105
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("",1));//106
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracaoCnab));//107 a 108
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracaoCnab));//109
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));//110 a 117
        writer.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracaoCnab));//118
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));//119 a 126
        // The interest code read for position 118 is read again to pick the amount: "1" writes the
        // daily interest value, "2" the monthly interest percentage, anything else 15 zeros. A
        // null code would fail at equals.
        String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracaoCnab);
        if(codJurosMora.equals("1")) {
            String valorMoraMes = ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
            valorMoraMes = ToolString.refina(valorMoraMes);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15));//127 a 141
        } else if(codJurosMora.equals("2")) {
            String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2);
            texaMoraMes = ToolString.refina(texaMoraMes);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15));//127 a 141
        } else{
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//127 a 141
        }
        writer.append(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracaoCnab));//142
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));//143 a 150
        // Discount code "1" or "3" writes the financial discount plus the built-in discount as one
        // sum, "2" writes the monthly discount percentage, and any other code writes 15 zeros.
        String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracaoCnab);
        if(codDesconto.equals("1") || codDesconto.equals("3")) {
            String valorDescont = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2);
            valorDescont = ToolString.refina(valorDescont);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15));//151 a 165
        } else if(codDesconto.equals("2")) {
            String texaDesconto = ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2);
            texaDesconto = ToolString.refina(texaDesconto);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaDesconto, 15));//151 a 165
        } else{
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//151 a 165
        }
        // IOF and rebate are written for every title whatever the configured codes, using the same
        // format, refine and pad steps as the other money fields.
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 15));//166 a 180
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15));//181 a 195

        // Repeats the document-number choice made for positions 63 to 77 with the same source
        // order, here padded to 25 for the company's own reference field.
        if(tipoNumero == 1) { //NUMERO DOCUMENTO
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25));//196 a 220
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25));//196 a 220
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25));//196 a 220
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25));//196 a 220
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25));//196 a 220
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25));//196 a 220
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25));//196 a 220
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25));//196 a 220
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25));//196 a 220
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25));//196 a 220
            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25));//196 a 220
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));//196 a 220
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));//196 a 220
        }

        // Protest code, protest days and write-off code come from configuration unpadded, so they
        // must be 1, 2 and 1 characters long.
        writer.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracaoCnab));//221
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracaoCnab));//222 a 223
        writer.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracaoCnab));//224
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));//225 a 227
        // Positions 228 to 229 always carry the literal "09", whatever the configuration.
        writer.append("09");//228 a 229
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));//230 a 239
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//240

        // Raised before the line is closed so the Q segment that follows takes the next number.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the Q segment for one item with the payer's registration, name and address; if the
     * payer or the address fails validation, it discards the whole remittance file and throws.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), tipoCodificacao));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("399");//1 a 3
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));//4 a 7
        writer.append("3");//8
        // Uses the counter value left by the P segment, one higher than that segment's number.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));//9 a 13
        writer.append("Q");//14
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//15
        writer.append(UtilityArquivoCnab.getValueByKey("COD_MOVIMENTO", configuracaoCnab));//16 a 17
        // A non-empty message from the validator means the payer data cannot be sent; a null or
        // empty result lets the line continue.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            // The writer is closed first and then the whole file is deleted, not just this line,
            // so the caller gets the validator's message as an IOException and no partial
            // remittance is left behind.
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));//18
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));//19 a 33
        // Special characters are replaced before measuring, so the 40-character cut applies to the
        // cleaned name.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 40) {
            writer.append(nomeSacado.substring(0,40).toUpperCase());//34 a 73
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase());//34 a 73
        }

        Endereco enderecoCliente;

        // A billing address, when the payer has one, takes priority over the main address.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        // Checked against the address actually chosen above, with the same close, delete and throw
        // handling as the payer check.
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        // Street, number and complement are joined by single spaces, and the complement is added
        // only when it holds data, so street "RUA A" and number "10" without complement give "RUA
        // A 10 " (9 characters), padded to 38.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).toUpperCase();
        if (endereco.length() > 38) {
            writer.append(endereco.substring(0,38).toUpperCase());//74 a 111
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 38).toUpperCase());//74 a 111
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));//112 a 113
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 15) {
            writer.append(bairro.substring(0,15).toUpperCase());//114 a 128
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());//114 a 128
        }
        // The CEP is written in two calls, part 1 filling the five positions 129 to 133 and part 2
        // the three positions 134 to 136; the payer name goes to both calls along with the CEP.
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));//129 a 133
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));//134 a 136
        // The city is cleaned of special characters, upper-cased and then cut or padded to 15; the
        // state code is padded to 2.
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());

        if (cidade.length() > 15) {
            writer.append(cidade.toUpperCase().substring(0,15));//137 a 151
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));//137 a 151
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));//152 a 153
        // Everything from position 154 to 240 is fixed zero and blank filler, not taken from the
        // title.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));//154

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//155 a 169
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));//170 a 209
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));//210 a 212
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));//213 a 232
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));//233 a 240

        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the lot trailer; only the record count is filled, and every total field is zeros or
     * blanks.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), tipoCodificacao));

        writer.append("399");//1 a 3
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));//4 a 7
        writer.append("5");//8
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));//9 a 17
        // After n items the counter is 2n + 1, so adding 1 gives 2n + 2 records: lot header, 2n
        // segments and this trailer. For 3 items, 7 + 1 = 8.
        Integer registros = numeroSequencial + 1;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(),6));//18 a 23
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//24 a 29
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//30 a 46
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//47 a 52
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//53 a 69
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//70 a 75
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//76 a 92
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//93 a 98
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//99 a 115
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));//116 a 123
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));//124 a 140
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));//141 a 157
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));//158 a 174
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));//175 a 191
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));//192 a 208
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));//209 a 225
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));//226 a 240

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the file trailer with a lot count of 1 and the total number of lines in the file.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracaoCnab, String tipoCodificacao) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), tipoCodificacao));

        writer.append("399");//1 a 3
        writer.append("9999");//4 a 7
        writer.append("9");//8
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));//9 a 17
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1",6));//18 a 23
        // Adding 3 to the counter of 2n + 1 gives 2n + 4: file header, lot header, 2n segments,
        // lot trailer and this trailer. For 3 items, 7 + 3 = 10.
        Integer registros = numeroSequencial + 3;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(),6));//24 a 29
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//30 a 35
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));//36 a 240

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Passes the finished file and the record width of 240 that every builder here produces to the
     * shared CNAB check; run it after buildTrailerFile.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the target file, which is null before createFile; the Q segment also uses it to
     * delete the file on a validation failure.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
