/*
 * Writes a CNAB 240 collection remittance as fixed-width 240-character records appended to one
 * file on disk. createFile must run first because it sets the target file. resetCounter must run
 * before buildDetail: numeroSequencial starts null, and every detail segment reads and increments
 * it. The builders are meant to run in this order: file header, lot header, the P, Q and R
 * segments for each item (plus S when configured), lot trailer, then file trailer. Both trailers
 * derive their record counts from numeroSequencial, assuming each header was written once. Every
 * builder opens its own appending writer in the requested encoding and closes it, so records land
 * in call order; when a detail segment fails validation, the whole file is deleted before the
 * exception is thrown.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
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
import java.util.Date;

import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento.UtilityCaixa;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * One instance tracks a single target file and a single record counter at a time, so starting
 * another remittance on the same instance replaces both.
 */
public class LayoutRemessaCaixaRecebimento240V2 implements RemessaRecebimentoCnabInterface {

    /**
     * Target file, assigned only by createFile. Every builder appends to it, and getFile returns
     * it; until createFile runs it is null, so no builder has a file to open.
     */
    private File arquivo;
    /**
     * Sequence number of detail records inside lot 1, written in columns 09-13 of every segment.
     * resetCounter sets it to 1 and each segment increments it after writing, so after n segments
     * it holds n + 1; both trailers depend on that value.
     */
    private Integer numeroSequencial;

    /**
     * Builds the name from UtilityCaixa.getFileName with the remittance sequence plus the fixed
     * ".REM" suffix, inside the given directory; the name does not depend on the extension or
     * configuracao arguments.
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        this.arquivo = new File(file, UtilityCaixa.getFileName(numSequencialRemessa) + ".REM");

        // An existing file is refused because every builder opens in append mode, so reusing a
        // file would mix the new records with older content.
        if (arquivo.exists()) {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
        // Creates the file empty so that the header written next is its first line.
        arquivo.createNewFile();

    }

    /**
     * Must be called before buildDetail; starting at 1 makes the first P segment carry sequence
     * 00001.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Writes the file header (record type 0, lot 0000). Bank data comes from the bordero of the
     * first remittance item, so the item list must not be empty; get(0) on an empty list throws
     * IndexOutOfBoundsException before anything is written.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The encoding name is passed straight to OutputStreamWriter, which throws
        // UnsupportedEncodingException (an IOException) for a name it does not know; append mode
        // keeps what earlier calls wrote.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Header File
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append("104"); //01-03 - Codigo Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); //04-07 - Lote
        writer.append("0"); //08-08 - Tipo registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); //09-17 - Brancos
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa())); //18-18 - Tipo inscricao
        // Here the company CNPJ is passed through ToolString.refina and zero-padded to 14 digits,
        // whereas the lot header pads the raw value to 15.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); //19-32 - Numero inscricao
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 20)); //33-52 - Brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //53-57 - Agencia
        writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); //58 - DV Agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 7)); //59-65 - Numero Convenio
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //66-71 - Brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); //72-72 - Brancos
        // Names longer than 30 characters are cut to 30; shorter ones are padded with blanks on
        // the right. Both paths uppercase, so a 12-character name becomes 12 uppercase letters
        // followed by 18 spaces.
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()); //73-102 - Nome empresa
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase()); //73-102 - Nome empresa
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("CAIXA ECONOMICA FEDERAL", 30)); //103-132 - Nome banco
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //133-142 - Brancos
        writer.append("1"); //143-143 - Codigo remessa
        // Date and time come from the remittance record rather than the system clock, so
        // regenerating the same remittance repeats them.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); //144-151 - Data geracao
        writer.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao())); //152-157 - Hora geracao
        // The remittance's own sequence number, zero-padded to six digits; the lot header writes
        // the same number padded to eight.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6)); //158-163 - Numero sequencial arquivo
        writer.append("107"); //164-166 - Numero Verssao Layout
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); //167-171 - Numero Densidade Lote
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); //172-191 - Reservado Banco
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("REMESSA-PRODUCAO", 20)); //192-211 - Reservado Empresa
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4)); //212-215 - Versao aplicativo
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25)); //216-240 - Brancos

        // println ends the record with the platform line separator; the fields above must add up
        // to exactly 240 characters for validationBeforePrint to accept the line.
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the lot header (record type 1, lot 0001). Like the file header, it reads bank data
     * from the first item's bordero and needs a non-empty item list.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        //Header Package
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        writer.append("104"); //01-03 - Codigo banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //04-07 - Lote
        writer.append("1"); //08-08 - Tipo registro
        // Configuration values are appended exactly as getValueByKey returns them, with no padding
        // here, so each stored value must already have the field's width (one character for the
        // operation type, two for the service type).
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao)); //09-09 - Tipo Operacao
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_SERVICO", configuracao)); //10-11 - Tipo servico
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2)); //12-13 - Brancos
        writer.append("067"); //14-16 - Numero verssao do layout
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //17-17 - Brancos
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa())); //18-18 - Tipo inscricao
        // The raw CNPJ, without refina, is zero-padded to 15 positions.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj(), 15)); //19-33 - Numero inscricao
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 7));  //34-40 - Codigo convenio
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 13)); //41-53 - Brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //54-58 - Agencia
        writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); //59-59 - DV Agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //60-65 - Conta
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7)); //66-72 - Brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); //73-73 - Brancos
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()); //74-103 - Nome empresa
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase()); //74-103 - Nome empresa
        }
        // MENSAGEM_1 and MENSAGEM_2 are also written unpadded, so they only fill columns 104-183
        // correctly when each holds exactly 40 characters.
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao)); //104-143 - Mensagem 1
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao)); //144-183 - Mensagem 2
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8)); //184-191 - Numero remessa
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); //192-199 - Data geracao
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); //200-207 - Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 33)); //208-240 - Brancos
        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Writes the detail records for every item, reusing the movement code taken from the
     * remittance type for each segment.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessaCobranca, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // Checks the movement code before any detail is written. When it is missing, this throws
        // without deleting the file, leaving it with only the two headers.
        if (!ToolMethods.isStrWithData(ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()))) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        // Segments are written per item in the order P, Q, R, then S, all sharing the counter. Two
        // items without S get numbers P=1, Q=2, R=3, P=4, Q=5, R=6, leaving the counter at 7.
        for (ItemRemessaCnabCobranca item : remessaCobranca.getItemRemessaCobranca()) {
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoQ(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoR(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
            // S is written only when SEGMENTO_S equals "1". Because the trailers count through the
            // counter, skipping S needs no adjustment there.
            if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("SEGMENTO_S", configuracao), "1")) {
                buildDetailSegmentoS(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), codificacaoArquivo);
            }
        }

    }

    /**
     * Segment P carries the title's identification, amount, dates, interest, discount, IOF,
     * abatement and protest or write-off settings.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append("104");// 01-03 - Codigo banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));// 04-07 - Lote
        writer.append("3");// 08-08 - Tipo registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5)); //09-13 - Sequencial registro
        writer.append("P"); //14- Tipo Registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 15-15 - Brancos
        writer.append(tipoMovimento);// 16-17 - Tipo Movimento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));// 18-22 - Agencia cedente
        writer.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());// 23-23 - DV Agencia Cedente
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getNumeroConvenioCobranca(), 7)); //24-30 - Codigo convenio
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7)); //31-37 - Brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));	// 38-39 - Brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); //40-40 - Brancos
        writer.append(borderoCobranca.getCarteiraCobranca().getCodigoCarteira());//41 Codigo carteira

        // The nosso numero is resolved before padding. The writer is passed in so numeroBoleto can
        // close it before deleting the file when the number is missing.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroBoleto(writer, tipoMovimento, boleto, titulo, UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao)), 15)); //43-57 - Nosso numero        
        writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));//58 - Conta minsterio
        writer.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao));//59 - Tipo formulario
        writer.append("2");//60 - Campo de natureza de recebimento:LOTERICA
        writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao));//61 - Tipo emissao
        writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao));//62 - Tipo Postagem
        // The document number is sized to 11 characters here; the same helper fills the
        // 25-character company identification later in this record.
        writer.append(numeroDocumento(titulo, tipoNumero, 11));//63-73 - Numero documento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));//74-77 - Brancos
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));//78-85 - Data vencimento

        // Uses the boleto value when it is set and positive, and otherwise the title value; a
        // boleto value of 0.0 or null sends the title's value.
        Double valorBoleto = ((boleto.getValorBoleto() != null) && (boleto.getValorBoleto() > 0)) ? boleto.getValorBoleto() : titulo.getValor();
        // The amount is formatted with two decimals and passed through refina before being
        // zero-padded to 15 characters.
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15));//86-100 - Valor titulo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));//101-105 - Agencia cobradora
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));//106-106 - Brancos
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));//107-108 - Especie Titulo
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));//109 - Aceite
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));//110-117 - Data emissao
        writer.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao));//118 - Cod Juros Mora
        // Because && binds before ||, the test reads ("not null" and equals "1") or equals "2".
        // Only those two codes write a date: the title's interest start date, or the day after the
        // due date when that is null. Any other code writes eight zeros.
        if ((UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao) != null) && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "2")) {
            if (titulo.getDataInicioJuros() != null) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros())); // 119-126 - Data juros mora
            } else {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));

        }
        // With code "1", the daily interest is scaled to the open balance as vrJurosDia / valor *
        // valorSaldo; 1.00 / 100.00 * 50.00 gives 0.50. Code "2" writes the monthly percentage,
        // and any other code writes zeros.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "1")) {

            Double valorJurosDia = (((titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo()));
            if (ToolMethods.isEquals(valorJurosDia, null)) {
                valorJurosDia = 0.00;
            }
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(valorJurosDia, 2)), 15)); // 127-141 - Valor juros mora
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "2")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2)), 15)); // 127-141 - Valor juros mora
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 127-141 - Valor juros mora
        }

        // For movements "07" and "08" the discount code is forced to 1 and the date falls back to
        // the due date when no limit date exists. The value is financial discount plus embedded
        // discounts, so 3.00 + 2.00 writes 5.00.
        if (tipoMovimento.equalsIgnoreCase("07") || tipoMovimento.equalsIgnoreCase("08")) {
            writer.append("1"); // 142-142 - Cod desconto. Caso seja modificacao, o mesmo devera ser 1(Valor fixo)
            Date dataDesconto = titulo.getDataLimiteDesconto();
            if (ToolMethods.isEquals(dataDesconto, null)) {
                dataDesconto = titulo.getDataVencimento();
            }
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(dataDesconto)); //143-150 - Data desconto 1
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2)), 15)); // 151-165 - Valor desconto 1
        } else {
            // For other movements COD_DESCONTO_1 decides. The limit date is written whatever the
            // code; code "1" writes the summed discount value, "2" the monthly discount
            // percentage, and anything else 15 zeros.
            writer.append(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao)); // 142-142 - Cod desconto 1
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto())); //143-150 - Data desconto 1
            if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "1")) {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2)), 15)); // 151-165 - Valor desconto 1 
            } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "2")) {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2)), 15)); // 151-165 - Valor desconto 1 
            } else {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 151-165 - Valor desconto 1 
            }

        }
        // IOF and abatement are always formatted from the title, with no code deciding whether
        // they apply.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2)), 15));//166-180 - IOF a ser recolhido
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2)), 15));//181-195 - Valor abatimento
        writer.append(numeroDocumento(titulo, tipoNumero, 25));//196-220 - Identificacao titulo empresa
        // Protest and write-off settings are taken as-is from configuration and must already have
        // widths of 1, 2, 1 and 2 characters.
        writer.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao));//221 - Cod protesto
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));//222-223 - Num dias para protesto
        writer.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao));//224 - Cod devolucao/Baixa
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao));//225-226 - Num dias para devolucao/Baixa
        writer.append("09");//227-228 - Cod Moeda
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));//229-238 - Brancos

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//239-239 - Brancos
        // Incremented after the record's content, so segment Q picks up the next number.
        this.numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Segment Q carries the payer's identification and address; both are validated, and a failure
     * aborts the whole file.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("104"); // 01-03 - Codigo banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 04-07 - Lote
        writer.append("3"); // 08-08 - Tipo registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5)); //09-13 - Sequencial registro
        writer.append("Q"); //14- Tipo Registro

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 15-15 - Brancos
        writer.append(tipoMovimento);// 16-17 - Tipo Movimento 

        // Before the payer fields are written, the payer's basic data is validated. On an error
        // message, the writer is closed and the file deleted, which discards the headers and every
        // earlier segment, and the message is thrown; the remittance then has to be rebuilt from
        // createFile.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if ((erroPessoa != null) && (!erroPessoa.isEmpty())) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }

        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));// 18-18 - Tipo de inscricao
        // The payer's document number is zero-padded to 15 positions without refina.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));// 19-33 - Numero inscricao        

        // Special characters in the name are substituted before its length is measured, then the
        // name is cut or blank-padded to 40 and uppercased.
        if (ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).length() > 40) {
            writer.append(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()), 40).toUpperCase());
        }

        Endereco enderecoCliente;
        // The billing address takes precedence; the main address is used only when the payer has
        // no billing address.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        // The chosen address gets the same delete-and-throw handling. The name is already written
        // at this point, but deleting the file removes it along with everything else.
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            writer.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // The line is street, space, number, space, and the complement only when it has data. "RUA
        // A", "10" and no complement give "RUA A 10 " with a trailing blank, which is then padded
        // to 40; anything longer than 40 is cut.
        if (ToolString.substituiCaractereEspecial((enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : ""))).length() > 40) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).substring(0, 40).toUpperCase());// 74-113 - Endereco sacado
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")), 40).toUpperCase());// 74-113 - Endereco sacado
        }

        // The district is cut or padded to 15 characters after special-character substitution.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()).length() > 15) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()).substring(0, 15).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()), 15).toUpperCase());
        }

        // getDadosCep is called twice with part 1 and part 2 to split the postal code across two
        // consecutive fields.
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));// CEP sacado
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));// Sufixo CEP sacado
        // The city is uppercased before it is cut to 15 characters, and the state abbreviation is
        // padded to 2.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).length() > 15) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).toUpperCase().substring(0, 15));// 137-151 - Cidade sacador
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).toUpperCase(), 15));// 137-151 - Cidade sacador
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));//152-153 - UF sacador
        // The guarantor fields (type, number and name) are always sent empty.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));//154-154 - Tipo inscricao sacador avalista
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//155-169 - Numero inscricao sacador avalista
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));//170-209 - Nome sacador avalista
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));// 210-212 - Brancos

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));//213-232 - Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));//233-240 - Brancos
        // Advances the counter so that segment R follows in sequence.
        this.numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Segment R carries the fine settings and messages 3 and 4; the second and third discounts are
     * always zero-filled.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();


        writer.append("104"); // 01-03 - Codigo banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 04-07 - Lote
        writer.append("3"); // 08-08 - Tipo registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5)); //09-13 - Sequencial registro
        writer.append("R"); //14- Tipo Registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));// 15-15 - Brancos
        writer.append(tipoMovimento);// 16-17 - Tipo Movimento

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 18-18 - Cod Desconto2
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // 19-26 - Data desconto 2

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 27-41 - Valor desconto 2
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 42-42 - Cod desconto3        
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // 43-50 - Data desconto 3
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 51-65 - Valor desconto 3
        writer.append(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao));//66-66 - Cod. da Multa
        // Same precedence shape as the interest test: only COD_MULTA "1" or "2" writes a date,
        // either the title's fine date or the day after the due date. Other codes write eight
        // zeros.
        if ((UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao) != null) && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
            if (titulo.getDataAplicacaoMulta() != null) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataAplicacaoMulta()));// 67-74 - Data multa
            } else {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(DateUtil.nextDays(titulo.getDataVencimento(), 1)));// 67-74 - Data multa
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));

        }

        // Code "1" converts the percentage into a fixed amount rounded to two decimals, so a
        // 250.00 title at 2% writes 5.00; a null or non-positive percentage writes 0.00. Code "2"
        // writes the percentage itself, and any other code writes zeros.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1")) {
            Double valorMultaFixa = 0.0;
            Double percMulta = titulo.getPercMulta();
            if ((percMulta != null) && (percMulta > 0)) {
                valorMultaFixa = ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (percMulta / 100), 2);
            }
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(valorMultaFixa, 2)), 15));//75-89 - Valor Multa
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2)), 15));//75-89 - Valor Multa
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//75-89 - Valor Multa
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));// 90-99 - Spaces
        // Unlike messages 1 and 2 in the lot header, messages 3 and 4 are padded to 40 here.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_3", configuracao), 40));// 100-139 - Mensagem 3
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_4", configuracao), 40));// 140-179 - Mensagem 4
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 50));// 180-229 - Id. Impressao Comprovante     
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11));// 230-240 - Brancos
        // Advances the counter for the optional S segment or for the next item's P.
        this.numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Segment S is written only when buildDetail finds SEGMENTO_S set to "1".
     */
    private void buildDetailSegmentoS(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("104");// 01-03 - Codigo banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));// 04-07 - Lote
        writer.append("3");// 08-08 - Tipo registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));// 09-13 - Sequencial registro
        writer.append("S");// 14-14 - Tipo segmento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));// 15-15 - Brancos
        writer.append(tipoMovimento);// 16-17 - Tipo de Movimento
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO", configuracao));// 18-18 - Tipo de impressao
        // Print types "1" and "2" send only zero and blank filler. Any other value fills messages
        // 5 to 8, with message 5 derived from the title's origin and message 9 left blank.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO", configuracao), "2")) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));// 19-20 - Zeros
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 140));// 21-160 - Brancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));// 161-162 - Zeros
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 78));// 163-240 - Brancos
        } else {
            writer.append(mensagem5(titulo, 40));// 19-58 - Mensagem 5
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_6", configuracao), 40));// 59-98 - Mensagem 6
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_7", configuracao), 40));// 99-138 - Mensagem 7
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_8", configuracao), 40));// 139-178 - Mensagem 8
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));// 179-218 - Mensagem 9
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 22));// 219-240 - Brancos
        }
        // Counted like the other segments, so the trailer totals include S whenever it was
        // written.
        this.numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * For movement "01" the boleto's institution number is used. For any other movement with
     * emission type "1", the number comes from UtilityArquivoCnab.getNossoNumeroItemRetornoCnab;
     * when that is empty, the caller's writer is closed, the file deleted and an exception thrown.
     * All remaining cases fall back to the boleto number.
     */
    private String numeroBoleto(PrintWriter writer, String tipoMovimento, BoletoTitulo boleto, Titulo titulo, String emissaoBoleto) throws IOException {
        String numeroBoleto;//43-57 - Nosso numero
        if (ToolMethods.isEquals(tipoMovimento, "01")) {
            numeroBoleto = boleto.getNumeroTituloInst().toString();
        } else {
            if (ToolMethods.isEquals(emissaoBoleto, "1")) {
                numeroBoleto = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
                if (!ToolMethods.isStrWithData(numeroBoleto)) {
                    writer.close();
                    getFile().delete();
                    throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
                }
            } else {
                numeroBoleto = boleto.getNumeroTituloInst().toString();
            }
        }
        return numeroBoleto;
    }

    /**
     * When tipoNumero equals the SIM value, the first linked origin found, in the order checked
     * below, supplies the number. A title linked to both an RPS and a purchase order therefore
     * gets the RPS number. Without any link, or for any other tipoNumero, the title identifier is
     * used; every result is blank-padded to tamanho.
     */
    private String numeroDocumento(Titulo titulo, Short tipoNumero, int tamanho) {
        if (ToolMethods.isEquals(tipoNumero, EnumConstantsMentorSimNao.SIM.getValue())) {
            if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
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
            if ((titulo.getInfPagamentoPedido() != null) && (titulo.getInfPagamentoPedido().getPedido() != null)) {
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
            // No linked origin was found, so the title's own identifier is used even though origin
            // numbering was requested.
            return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
        }
        return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);

    }

    /**
     * Follows the same priority order as numeroDocumento, producing "Referente <label>: <number>
     * Parc: <parcel>/<total>". For NF 1234, parcel 2 of 3, the result is "Referente NF: 1234
     * Parc.: 2/3" (29 characters) followed by 11 blanks. A title with no origin gives 40 blanks.
     */
    private String mensagem5(Titulo titulo, int tamanho) {
        if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + " Parc.: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getFaturaCte() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente CTE: " + titulo.getFaturaCte().getIdentificador().toString() + " Parc.: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getRps() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente RPS: " + titulo.getRps().getNumero().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getOrdemCompra() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente OC: " + titulo.getOrdemCompra().getIdentificador().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if ((titulo.getInfPagamentoPedido() != null) && (titulo.getInfPagamentoPedido().getPedido() != null)) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente PEDIDO: " + titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getPedidoComercio() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente PED.COMER.: " + titulo.getPedidoComercio().getIdentificador().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getAdiantamentoViagem() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente AD.VIAGEM: " + titulo.getAdiantamentoViagem().getIdentificador().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getNotaContratoLocacao() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente NT.CONT.LOCA.: " + titulo.getNotaContratoLocacao().getNumero().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getContratoLocacao() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente CONT.LOCA.: " + titulo.getContratoLocacao().getNumeroContrato().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getApuracaoLocacaoContrato() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente AP.CONT.LOC.: " + titulo.getApuracaoLocacaoContrato().getIdentificador().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        } else if (titulo.getCte() != null) {
            return UtilityArquivoCnab.completarComBrancoDireita("Referente CTE: " + titulo.getCte().getNumero().toString() + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), tamanho);
        }

        // Reached only when the title has none of the origins checked above.
        return UtilityArquivoCnab.completarComBrancoDireita("", tamanho);
    }

    /**
     * Writes the lot trailer. The record count is numeroSequencial + 1: one item with P, Q and R
     * leaves the counter at 4, giving 5, which covers the lot header, the three segments and this
     * trailer. The collection totals are sent as zeros.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        //Trailer Package
        writer.append("104"); // 01-03 - Codigo banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 04-07 - Lote
        writer.append("5"); // 08-08 - Tipo de registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));  // 09-17 - Uso exclusivo FEBRABAN / CNAB
        Integer registros = this.numeroSequencial + 1;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6)); // 18-23 - Qtde de registro no lote
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 24-29 - Qtde de cobrancas simples
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 30-46 - Valor total de cobrancas simples

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 47-52 - Qtde de cobrancas caucionadas
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 53-69 - Valor total de cobrancas caucionadas

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 70-75 - Qtde de cobrancas descontadas
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 76-92 - Valor total de cobrancas descontadas
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 31)); // 93-123 - Brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 117)); // 124-240 - Brancos

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the file trailer with lot 9999. The count field is numeroSequencial + 3, so the same
     * one-item example gives 7: file header, lot header, three segments, lot trailer and file
     * trailer. This assumes a single lot.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        //Trailer File
        writer.append("104");
        writer.append("9999"); // 04-07 - Lote
        writer.append("9"); // 08-08 - Tipo de registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));// 09-17 - Uso exclusivo FEBRABAN / CNAB
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        Integer registros = this.numeroSequencial + 3;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Delegates the final check of the written file to UtilityArquivoCnab, passing 240 as the
     * record width.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);

    }

    /**
     * Returns the file chosen by createFile, or null before it; the detail segments also call this
     * to delete the file when validation fails.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
