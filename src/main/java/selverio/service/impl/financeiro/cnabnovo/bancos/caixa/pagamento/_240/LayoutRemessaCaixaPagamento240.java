/*
 * Writes a CNAB 240 payment remittance for bank 104 as fixed-width text lines, reopening the
 * target file in append mode with the caller's charset for every record and closing it afterwards.
 * The caller creates the file, resets the counters and the running total, writes the file header,
 * then one or more lots (lot header, detail records from buildDetail, lot trailer), then the file
 * trailer, and finally runs validationBeforePrint. Lot headers, details and lot trailers each
 * choose segment A, J or O from the item's payment form, and details add a companion record: B
 * after A, J52 after J, and W after O when the title carries tax data. Counters held in fields tie
 * the records together: lot headers raise the lot number, details share an in-lot sequence, and
 * the record counts and paid total end up in the trailers. Most validation failures close the
 * writer and delete the whole file before throwing IOException, so every record already written is
 * discarded with it.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento._240;

import com.touchcomp.basementor.constants.ConstantsTipoConta;
import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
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

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento.UtilityCaixa;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Builds the Caixa (bank 104) 240-column payment remittance file one record at a time. Every
 * builder appends a single line to the same file, so the order of calls decides the order of
 * records in the file. The lot and record counters belong to each instance, so separate files
 * do not share them.
 */
public class LayoutRemessaCaixaPagamento240 implements RemessaPagamentoCnabInterface {

    /**
     * Target file, set only by createFile. Every builder opens it in append mode, so createFile
     * must run before any record is written; until then getFile returns null.
     */
    private File arquivo;
    /**
     * Sequence number of a detail record inside its lot, printed as five zero-padded digits.
     * resetCounter sets it to 1, and each detail record raises it after printing its own number,
     * so paired records take consecutive numbers: a J written as 00001 is followed by its J52 as
     * 00002. Lot headers and trailers never touch it, so it restarts only when resetCounter is
     * called again.
     */
    private Integer numeroSequencial;
    /**
     * Running sum of the paid values added by segment A, J and O details, printed by the lot
     * trailers. Only resetValorTotal zeroes it; until that is called it is null and the first +=
     * throws NullPointerException on unboxing.
     */
    private Double valorTotalPago;
    /**
     * Lot number. createFile sets it to 0, each lot header raises it before writing, and every
     * detail and trailer of that lot repeats it in the four-digit lot field; in a file with two
     * lots the second lot's records carry 0002 and the file trailer reports 000002.
     */
    private Integer numeroTotalLotes;
    /**
     * Record count for the whole file, zeroed by createFile. Every builder raises it once per
     * record it writes, headers and trailers included, and buildTrailerFile prints it.
     */
    private Integer numeroRegistroArquivo;
    /**
     * Record count of the current lot, zeroed by resetCounter. Lot headers and the J, J52, B, O
     * and W details raise it, and the J trailer raises it once more before printing it.
     */
    private Integer qtdeRegistroLote;
    private Integer regSeqRegistroCompl;

    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {
    }

    /**
     * Creates, inside the given folder, an empty file named from UtilityCaixa.getFileName with the
     * remittance sequence plus ".REM". An existing file with that name is never overwritten: the
     * method throws IOException and leaves the file and record counters as they were. Only a
     * successful creation zeroes the lot and file counters, so this call must precede every
     * builder, whose ++ on a null Integer would otherwise throw.
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa) throws IOException {
        arquivo = new File(file, UtilityCaixa.getFileName(numSequencialRemessa) + ".REM");
        if (!arquivo.exists()) {
            arquivo.createNewFile();
            numeroTotalLotes = 0;
            numeroRegistroArquivo = 0;
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Starts fresh in-lot numbering: the first detail gets sequence 00001 and the lot record count
     * starts at zero. It must run before the first lot header, because the header's
     * qtdeRegistroLote++ and the details' numeroSequencial.toString() throw NullPointerException
     * while these fields are null; calling it again before the next lot restarts both counts.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
        qtdeRegistroLote = 0;
        regSeqRegistroCompl = 1;
    }

    /**
     * Zeroes the paid total printed by the lot trailers. Neither trailer clears it, so without a
     * call between lots the second lot's trailer would also carry the first lot's payments.
     */
    @Override
    public void resetValorTotal() {
        valorTotalPago = 0D;
    }

    /**
     * Writes the file header (lot 0000, record type 0) from the remittance's company and from the
     * bank account of the first item's bordero carteira. The remittance must hold at least one
     * item, since get(0) throws on an empty list. Checks run while the line is being built: a
     * missing convenio, agency number, agency digit, account number or account digit closes the
     * writer, deletes the file and throws IOException with a message naming the missing datum. On
     * success it counts one record in numeroRegistroArquivo and touches no lot counter.
     */
    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // The bordero, and with it the convenio and the company bank account used for the whole
        // file header, is taken from the first item only; the borderos of later items are not
        // consulted here.
        BorderoPagamento bordero = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();

        // Nesse trecho, trata dados Header do Arquivo.
        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); // 2.Lote de serviço
        writer.append("0"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 4.Utilização FEBRABAN

        // Inscription type is a single digit derived from the company's person; the CNPJ goes
        // through refina before being zero-padded to 14.
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // 5.Tipo Número de Inscrição
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // 6.Número de Inscrição

        String convenioPagamento = bordero.getCarteiraCobranca().getNumeroConvenioPagamento();
        // A null or empty convenio skips straight to the outermost else, which deletes the file.
        if (convenioPagamento != null && !convenioPagamento.isEmpty()) {

            // The convenio field is exactly six characters: shorter values are zero-padded on the
            // left, longer ones keep only their first six characters, so "1234" becomes "001234"
            // and "12345678" becomes "123456".
            if (convenioPagamento.length() <= 6) {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 6));
            } else {
                writer.append(bordero.getCarteiraCobranca().getNumeroConvenioPagamento().substring(0, 6));
            }

            // Transmission parameter and client environment are copied from the configuration keys
            // as returned, with no padding applied in this method.
            writer.append(UtilityArquivoCnab.getValueByKey("PARAMETRO_TRANSMISSAO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("AMBIENTE_CLIENTE", configuracao));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3)); // 11.Código da Agência
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); // 12.Código da Agência
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3)); // 13.Código da Agência

            // Agency number is required and zero-padded to five; the agency check digit that
            // follows must be exactly one character.
            if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() != null) {

                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 14.Número da Agência

                if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null
                        && bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().length() == 1) {

                    writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 15.Dígito Verificador da Agência

                    // A null operation becomes "", and only a non-empty operation changes how the
                    // account field is built below.
                    String operacao = (bordero.getCarteiraCobranca().getContaValor().getOperacao() == null) ? "" : bordero.getCarteiraCobranca().getContaValor().getOperacao();
                    String nrConta = bordero.getCarteiraCobranca().getContaValor().getNrConta();

                    if (bordero.getCarteiraCobranca().getContaValor().getNrConta() != null) {
                        // With an operation the 12-character account field is operation padded to
                        // four plus account padded to eight, otherwise the account alone padded to
                        // 12. Example: operation "3" and account "12345" give "0003" + "00012345";
                        // with no operation "12345" becomes "000000012345".
                        if (!operacao.isEmpty()) {
                            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(operacao, 4));
                            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(nrConta, 8));
                        } else {
                            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(nrConta, 12));
                        }

                        // The account check digit must be exactly one character; field 19, the
                        // combined agency and account digit, is always written as one blank.
                        if (bordero.getCarteiraCobranca().getContaValor().getDvConta() != null
                                && bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 1) {

                            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());  // 18.Dígito Verificador da Conta

                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 19.Dígito Verificador da Agência & Conta

                            // Company name is cut to its first 30 characters or blank-padded to
                            // 30, and upper-cased in both branches; a null name throws at
                            // length().
                            if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) { // 20.Nome da Empresa
                                writer.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
                            } else {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
                            }

                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("CAIXA", 30)); // 21.Nome do banco
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 22.Uso FEBRABAN

                            writer.append("1"); // 23.Código Remessa / Retorno
                            // Generation date and time come from the remittance's own fields and
                            // are formatted to eight-digit date and the helper's time layout.
                            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaPagamento.getDataCadastro())); // 24.Data Geração Arquivo
                            writer.append(UtilityArquivoCnab.getHoraGeracao(remessaPagamento.getHoraGeracao())); // 25.Hora Geração do Arquivo
                            // Remittance sequence number zero-padded to six; a null
                            // getNumeroSequenciaArquivo() throws NullPointerException at
                            // toString().
                            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getNumeroSequenciaArquivo().toString(), 6)); // 26.Numero Sequencial Arquivo
                            writer.append("080");   // 27.No da Versão do Layout do Arquivo
                            writer.append("01600"); // 28.Densidade de Gravação do Arquivo
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 29.Para Uso Reservado do Banco
                            // The company-reserved field carries the remittance identifier,
                            // blank-padded on the right to 20.
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getIdentificador().toString(), 20)); // 30.Para Uso Reservado da Empresa
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11)); // 31.Uso Exclusivo Febraban/CNAB
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3)); // 32.Tipo de Serviço
                            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); // 33.Situação Arquivo
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 34.Uso Exclusivo do SINCRE
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 35.Uso Exclusivo da Empresa

                            numeroRegistroArquivo++;
                            // println ends the record with the platform line separator, so the
                            // terminator written between records depends on the system running
                            // this code; the same holds for every builder below.
                            writer.println();
                            writer.flush();
                            writer.close();

                            // Returning here ends the success path; every else branch below
                            // belongs to a failed check.
                            return;

                        } else {
                            // Each failure branch closes the writer before delete() so the open
                            // stream does not keep the file in use, then removes the file so no
                            // half-written remittance remains; a retry needs a new createFile
                            // call.
                            writer.close();
                            this.getFile().delete();
                            throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
                        }
                    } else {
                        writer.close();
                        this.getFile().delete();
                        throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
                    }
                } else {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("A Agência utilizada pela Empresa está sem o dígito verificador ou o dígito contém mais de um caractere. ");
                }
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
            }
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o número do Convênio de Pagamento!");
        }
    }

    /**
     * Chooses the lot header from the item's payment form, testing segment A, then J, then O for
     * bank 104; the first match wins. A form matching none of them writes nothing and leaves
     * numeroTotalLotes and qtdeRegistroLote unchanged.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {

            buildHeaderPackageSegmentoA(remessaPagamento, item, configuracao, codificacaoArquivo);

        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {

            buildHeaderPackageSegmentoJ(remessaPagamento, item, configuracao, codificacaoArquivo);

        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {

            buildHeaderPackageSegmentoO(remessaPagamento, item, configuracao, codificacaoArquivo);
        }

    }

    /**
     * Writes the detail records for every item of the remittance, in list order, using the refined
     * code of the remittance type as movement code. A null or empty code throws IOException before
     * anything is written, and this path does not delete the file. Each item's title is resolved
     * through getTituloItemBordero.
     */
    @Override
    public void buildDetail(RemessaCnabPagamento remessa, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());

        if (tipoMovimento != null && !tipoMovimento.isEmpty()) {

            // Each item writes a pair of records that share the current lot number and take
            // consecutive sequence numbers: A then B, J then J52, or O then W when tax data
            // exists. An item whose payment form matches none of the three writes no record.
            for (ItemRemessaCnabPagamento item : remessa.getItemRemessaPagamento()) {
                Titulo titulo = getTituloItemBordero(item.getItemBordero());

                if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {

                    buildDetailSegmentoA(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);

                    buildDetailSegmentoB(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);

                } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {

                    buildDetailSegmentoJ(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);
                    buildDetailSegmentoJ52(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);

                } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {

                    buildDetailSegmentoO(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);

                    // Segment W is written only when at least one of the federal revenue code,
                    // FGTS identifier or lacre is non-null and non-empty; otherwise the O record
                    // stands alone.
                    if ((titulo.getCodigoReceitaFederal() != null && !titulo.getCodigoReceitaFederal().isEmpty())
                            || (titulo.getIdentificadorFGTS() != null && !titulo.getIdentificadorFGTS().isEmpty())
                            || (titulo.getLacreConectividadeSocial() != null && !titulo.getLacreConectividadeSocial().isEmpty())) {

                        // buildDetailSegmentoW takes the configuration as its first argument,
                        // unlike the other detail builders, which take the item first.
                        buildDetailSegmentoW(configuracao, item, tipoMovimento, titulo, codificacaoArquivo);

                    }

                }

            }
        } else {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

    }

    /**
     * Writes the J detail for a barcode payment: the 44-character barcode cut into its parts, the
     * payee name, the title's due date and amounts, then the item's payment date and paid value.
     * After the fields, the paid value is added to valorTotalPago and the in-lot sequence, file
     * count and lot count each rise by one.
     */
    private void buildDetailSegmentoJ(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("104"); // 1.Código do Banco
        // Every detail carries the current lot number, so the lot header must already have been
        // written to set numeroTotalLotes for this lot.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("3"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 4.Número Sequencial
        writer.append("J"); // 5.Cod. Segmento Detalhe
        // The movement code is written as given, with no padding, while segment A zero-pads it to
        // three.
        writer.append(tipoMovimento); // 6.Cod. Tipo de Movimento

        // A barcode that is null, holds no data or is not exactly 44 characters throws IOException
        // here, before any substring is taken, so the slices below never run on a short string.
        if (ToolMethods.isNull(titulo.getCodigoDeBarras()) || !ToolMethods.isStrWithData(titulo.getCodigoDeBarras())
                || !ToolMethods.isEqualsNumber(titulo.getCodigoDeBarras().length(), 44)) {

            throw new IOException("Segmento J - Posição 018/020:\nDeve-se acessar o cadastro do título " + titulo.getIdentificador() + " e informar o código de barras com 44 dígitos, para que sejam consideradas da 1ª à 3ª posição do código de barras as informações referentes ao Código do Banco Favorecido, que será enviado no arquivo nas posições 018/020.");
        }

        // The six slices cover the barcode without gaps or overlap: 3 + 1 + 1 + 4 + 10 + 25 = 44
        // characters, in the order bank, currency, check digit, due factor, value and free field.
        writer.append(titulo.getCodigoDeBarras().substring(0, 3)); // 7.Cod. do Banco na compensação
        writer.append(titulo.getCodigoDeBarras().substring(3, 4)); // 8.Código da moeda                
        writer.append(titulo.getCodigoDeBarras().substring(4, 5)); // 9.Dígito verificador do código de barras                
        writer.append(titulo.getCodigoDeBarras().substring(5, 9)); // 10.Fator de vencimento                
        writer.append(titulo.getCodigoDeBarras().substring(9, 19)); // 11.Valor do título                
        writer.append(titulo.getCodigoDeBarras().substring(19, 44)); // 12.Conteúdo do código de barras

        // Special characters are replaced before the length is measured, so the 30-character cut
        // or padding applies to the cleaned name, which is then upper-cased.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 30) {
            writer.append(nomeSacado.substring(0, 30).toUpperCase()); // 13.Nome do Sacado
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 30).toUpperCase()); // 13.Nome do Sacado
        }

        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento())); // 14.Data do vencimento concessionária

        // Title value as registered, formatted by formataNumero with 2, refined and zero-padded to
        // 15; it is kept apart from the paid value written in field 19.
        String valorTitulo = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
        valorTitulo = ToolString.refina(valorTitulo);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTitulo, 15)); // 15.Valor do título

        // The discount field sums three title amounts, financial discount plus abatement plus
        // embedded discounts, e.g. 10.00 + 5.00 + 2.50 = 17.50, before formatting and zero-padding
        // to 15. Each amount is unboxed with doubleValue(), so any null one throws
        // NullPointerException.
        String valorDescontoAbatimento = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro().doubleValue() + titulo.getVrAbatimento().doubleValue() + titulo.getValorDescontosEmbutido().doubleValue(), 2);
        valorDescontoAbatimento = ToolString.refina(valorDescontoAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescontoAbatimento, 15)); // 16.Valor do desconto

        // Mora/multa is embedded interest plus embedded fine, e.g. 1.20 + 3.00 = 4.20, formatted
        // and padded the same way as the discount.
        String valorMoraMulta = ContatoFormatUtil.formataNumero(titulo.getValorJurosEmbutido().doubleValue() + titulo.getValorMultaEmbutida().doubleValue(), 2);
        valorMoraMulta = ToolString.refina(valorMoraMulta);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMulta, 15)); // 17.Valor da mora/multa

        // Payment date and paid value come from the bordero item, not from the title, so they may
        // differ from the due date and title value above.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento())); // 18.Data do pagamento
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15)); // 19.Valor do pagamento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 20.Valor do pagamento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 6)); // 21.Número de Documento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 14)); // 22.Número de referência do concessionário
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 23.Número de referência do concessionário
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11)); // 24.Número de referência do parceiro
        // Currency code is taken again from barcode index 3, the same character as field 8, and
        // zero-padded to two, so a currency digit 9 is written as 09.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getCodigoDeBarras().substring(3, 4), 2)); // 25.Código da moeda
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6)); // 26.Tipo de movimento débito/estorno
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 27.Uso exclusivo FEBRABAN

        // The lot total grows by the item's paid value, not by the title value; a null paid value
        // throws on unboxing here, after all fields were appended but before any counter moves.
        valorTotalPago += item.getItemBordero().getValorPago();

        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the J52 companion of a J record: payer, beneficiary and drawer, each as a one-digit
     * inscription type, a 15-digit number and a 40-character upper-cased name. It takes the
     * sequence number after its J record and adds nothing to valorTotalPago.
     */
    private void buildDetailSegmentoJ52(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("3"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 4.Número Sequencial
        writer.append("J"); // 5.Cod. Segmento Detalhe
        // Movement code and bank fields are left blank, and the fixed "52" that follows marks this
        // record as the J52 layout inside segment J.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 6.Cod. Tipo de Movimento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 7.Cod. do Banco na compensação
        writer.append("52"); // 3  - Registro fixo 52

        // The beneficiary's basic data is validated first; any non-empty message closes the
        // writer, deletes the file and becomes the IOException message, discarding the fields
        // already appended to this record.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }

        // Payer data comes from the company of the item's bordero, while the headers use the
        // remittance's company; here the CNPJ is zero-padded to 15 rather than the 14 used in the
        // headers.
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa())); // 5 - Tipo de inscrição do pagador   
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getComplemento().getCnpj()), 15)); // 6 - Nº de inscrição do pagador

        String nomePagador = ToolString.substituiCaractereEspecial(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getNome());
        if (nomePagador.length() > 40) {
            writer.append(nomePagador.substring(0, 40).toUpperCase()); // 7 - Nome do pagador                    
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomePagador, 40).toUpperCase()); // 7 - Nome do pagador                    
        }

        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa())); // 8 - Tipo de inscrição do beneficiário 
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15)); // 9 - Número de inscrição do beneficiário

        String nomeBeneficiario = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeBeneficiario.length() > 40) {
            writer.append(nomeBeneficiario.substring(0, 40).toUpperCase()); // 10 - Nome do beneficiário
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase()); // 10 - Nome do beneficiário
        }

        // With a sacador avalista its inscription and name fill fields 11 to 13; without one the
        // beneficiary's type, number and name are repeated there.
        if (titulo.getSacadorAvalista() != null) {

            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getSacadorAvalista())); // 11 - Tipo de inscrição do sacador  
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getSacadorAvalista().getComplemento().getCnpj()), 15)); // 12 - Número de inscrição do sacador

            String nomeSacadorAvalista = ToolString.substituiCaractereEspecial(titulo.getSacadorAvalista().getNome());
            if (nomeSacadorAvalista.length() > 40) {
                writer.append(nomeSacadorAvalista.substring(0, 40).toUpperCase()); // 13 - Nome do sacador avalista
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacadorAvalista, 40).toUpperCase()); // 13 - Nome do sacador avalista
            }

        } else {
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa())); // 11 - Tipo de inscrição do sacador  
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15)); // 12 - Número de inscrição do sacador

            if (nomeBeneficiario.length() > 40) {
                writer.append(nomeBeneficiario.substring(0, 40).toUpperCase()); // 13 - Sem sacador avalista, repete o beneficiário
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase()); // 13 - Sem sacador avalista, repete o beneficiário

            }

        }

        // 53 blanks close the record.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 53)); // 14 - Uso Exclusivo FEBRABAN - CNAB brancos                      

        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Picks the lot trailer with the same A, J, O test as buildHeaderPackage, so the item passed
     * should have the payment form of the item that opened the lot; a form matching none writes no
     * trailer.
     */
    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        // A segment O lot ends with the same trailer as a J lot (count and paid total).
        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {
            buildTrailerPackageSegmentoA(codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {
            buildTrailerPackageSegmentoJ(codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "104")) {
            buildTrailerPackageSegmentoJ(codificacaoArquivo);
        }

    }

    /**
     * Writes the file trailer (lot 9999, record type 9) with the number of lots and of records.
     * The record count is raised before it is printed, so it includes this trailer: file header,
     * one lot header, two J, two J52 and one lot trailer give 1 + 1 + 2 + 2 + 1 + 1 = 8, printed
     * as 000008.
     */
    @Override
    public void buildTrailerFile(String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        numeroRegistroArquivo++;
        writer.append("104"); // 1.Código do Banco Compensação
        writer.append("9999"); // 2.Lote de Serviço
        writer.append("9"); // 3.Tipo do Registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 4.Tipo do Registro
        // The lot count is numeroTotalLotes as left by the last lot header, zero-padded to six.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 6)); // 5.Lote de Serviço
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroRegistroArquivo.toString(), 6)); // 6.Quantidade de Registros do Arquivo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 7.Quantidade de Contas para Conciliação
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205)); // 8.Uso Exclusivo FEBRABAN/CNAB

        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Hands the written file to validationBeforePrintCnab with 240 as the layout width; it should
     * run after buildTrailerFile so the complete file is checked.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {

        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);

    }

    /**
     * Returns the file chosen by createFile, or null before it; the failure branches call it to
     * delete the file.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    /**
     * Writes the lot header for segment A payments and opens a new lot. numeroTotalLotes rises
     * before any check, so a failed check still advances it even though the file is deleted. The
     * company's bank account block is validated as in the file header, and the company address
     * follows; logradouro, número and city description must be non-null because their length() is
     * read, while a null complemento becomes blanks.
     */
    public void buildHeaderPackageSegmentoA(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        numeroTotalLotes++;
        BorderoPagamento bordero = item.getItemBordero().getBorderoPagamento();
        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("1"); // 3.Tipo de Registro
        writer.append("C"); // 4.TipO da Operação
        // Service type and payment form codes are appended as stored, with no padding applied in
        // this method.
        writer.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo()); // 5.Tipo do Serviço
        writer.append(item.getItemBordero().getFormaLancamento().getCodigo()); // 6.Forma de Pagamento
        writer.append("041"); // 7.Número da versão do Layout
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 8.Uso Exclusivo Febraban/CNAB
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // 9.Tipo de Inscrição
        // Unlike the file header, the CNPJ here is not passed through refina before being
        // zero-padded to 14.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj(), 14)); // 10.Número de Inscrição

        // Only a null convenio is rejected here; it is zero-padded to six but, unlike the file
        // header, never cut when longer.
        if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento() != null) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 6)); // 11.Número Convênio Pagamento

            // Field 12 is "02" when the service type code is "30" and "01" for every other service
            // type.
            if (item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equals("30")) {
                writer.append("02"); // 12.Número Convênio Pagamento
            } else {
                writer.append("01"); // 12.Número Convênio Pagamento
            }

            // Commitment code and transmission parameter are taken from configuration keys as
            // returned.
            writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_COMPROMISSO", configuracao)); // 13.Código do Compromisso
            writer.append(UtilityArquivoCnab.getValueByKey("PARAMETRO_TRANSMISSAO", configuracao)); // 14.Parãmetro Transmissão

            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6)); // 15.Uso Exclusivo Febran/CNAB

            if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() != null) {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 16.Número da Agência conta valores

                if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null && bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().length() == 1) {
                    writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 17.Conta da Agência

                    // Account and operation are combined before the null check: with an operation,
                    // conta becomes operation padded to four plus account padded to eight; without
                    // one, conta stays the raw account number, which the check below rejects when
                    // null.
                    String conta = bordero.getCarteiraCobranca().getContaValor().getNrConta();
                    String operacao = (bordero.getCarteiraCobranca().getContaValor().getOperacao() != null
                            && !bordero.getCarteiraCobranca().getContaValor().getOperacao().isEmpty())
                            ? bordero.getCarteiraCobranca().getContaValor().getOperacao() : "";

                    if (!operacao.isEmpty()) {
                        operacao = UtilityArquivoCnab.completarComZeroEsquerda(operacao, 4);
                        conta = operacao + UtilityArquivoCnab.completarComZeroEsquerda(conta, 8);
                    }

                    if (conta != null) {
                        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(conta, 12)); // 18.Número da Conta
                        if (bordero.getCarteiraCobranca().getContaValor().getDvConta() != null && bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 1) {
                            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); // 19.Dígito da Conta
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 20.Dígito Verificador
                            String nomeEmpresa = remessaPagamento.getEmpresa().getPessoa().getNome(); // 21.Nome da Empresa
                            // Company name, street and city are upper-cased and fitted to 30, 30
                            // and 20 characters; a longer value keeps only its leading characters.
                            if (nomeEmpresa.length() <= 30) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa.toUpperCase(), 30));
                            } else {
                                writer.append(nomeEmpresa.substring(0, 30).toUpperCase());
                            }
                            // MENSAGEM_AVISO from configuration fills the message field with no
                            // padding in this method.
                            writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_AVISO", configuracao)); // 22.Mensagem

                            String logradouro = remessaPagamento.getEmpresa().getPessoa().getEndereco().getLogradouro(); // 23.Endereço...
                            if (logradouro.length() <= 30) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro.toUpperCase(), 30));
                            } else {
                                writer.append(logradouro.substring(0, 30).toUpperCase());
                            }

                            // Address number is zero-padded to five or cut to its first five
                            // characters, e.g. "12" becomes "00012".
                            if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5) { // 24...
                                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
                            } else {
                                writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().substring(0, 5));
                            }

                            String complemento = "";
                            if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento() != null) {
                                complemento = remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento(); // 25...
                            }

                            if (complemento.length() <= 15) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
                            } else {
                                writer.append(complemento.substring(0, 15).toUpperCase());
                            }

                            String cidade = remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao(); // 24...
                            if (cidade.length() <= 20) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
                            } else {
                                writer.append(cidade.substring(0, 20).toUpperCase());
                            }

                            // The CEP is written in two parts through getDadosCep, part 1 then
                            // part 2, with the company name passed along, followed by the state
                            // abbreviation.
                            writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome())); // 25..
                            writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome())); // 26.. 
                            writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla()); // 27.. 
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); // 28.UF

                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 29.Uso Exclusivo Febraban/CNAB

                            // The lot header counts both toward the file total and toward the lot
                            // count.
                            numeroRegistroArquivo++;
                            qtdeRegistroLote++;
                            writer.println("");
                            writer.flush();
                            writer.close();
                        } else {
                            writer.close();
                            this.getFile().delete();
                            throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
                        }
                    } else {
                        writer.close();
                        this.getFile().delete();
                        throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
                    }
                } else {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("A Agência utilizada pela Empresa está sem o dígito verificador ou o dígito contém mais de um caractere. ");
                }
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
            }
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento");
        }
    }

    /**
     * Writes the A detail for a credit to the beneficiary's account held in the item's
     * ContaSalarioColaborador: clearing-house code, destination bank, agency, account, payee name,
     * title identifier, account type, payment date and amount. The paid value is added to
     * valorTotalPago. It raises numeroSequencial and numeroRegistroArquivo, so the B record
     * written next takes the following sequence number.
     */
    private void buildDetailSegmentoA(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("3"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 4.Número Sequencial
        writer.append("A"); // 5.Cod. Segmento Detalhe

        // Movement code zero-padded to three, e.g. "0" becomes "000".
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(tipoMovimento, 3)); // 6.Cod. Tipo de Movimento

        // Clearing-house code by payment form code: "03" and "10" give "700", "41" and "43" give
        // "018", and any other form gives "000".
        if (item.getItemBordero().getFormaLancamento().getCodigo().equals("03")) {
            writer.append("700"); // 7.Cod. Câmara Centralizadora            
        } else if (item.getItemBordero().getFormaLancamento().getCodigo().equals("10")) {
            writer.append("700"); // 7.Cod. Câmara Centralizadora
        } else if (item.getItemBordero().getFormaLancamento().getCodigo().equals("41") || item.getItemBordero().getFormaLancamento().getCodigo().equals("43")) {
            writer.append("018"); // 7.Cod. Câmara Centralizadora
        } else {
            writer.append("000"); // 7.Cod. Câmara Centralizadora
        }

        // Destination bank number is padded to three; agency and agency digit pass through refina
        // and are padded to five and one.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getInstituicaoValor().getNrBanco(), 3)); // 8.Cod. Cód. Banco Favorecido
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getAgencia()), 5)); // 9.Agência Mantenedora da Conta Beneficiário (9(05))
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getDvAgencia()), 1)); // 10.Dígito Verificador da Agência Mantenedora                

        String conta = ToolString.refina(item.getItemBordero().getContaBancaria().getContaCorrente());
        // A missing operation becomes "", so only a set operation is prefixed to the account
        // just below.
        String operacao = (ToolString.refina(item.getItemBordero().getContaBancaria().getOperacao()) != null
                && !ToolString.refina(item.getItemBordero().getContaBancaria().getOperacao()).isEmpty())
                ? ToolString.refina(item.getItemBordero().getContaBancaria().getOperacao()) : "";

        // With an operation the account becomes operation (4) plus account (8), e.g. "13" and
        // "9876" give "0013" + "00009876"; without one the refined account alone is padded to 12
        // on the next line.
        if (!operacao.isEmpty()) {
            conta = UtilityArquivoCnab.completarComZeroEsquerda(operacao, 4) + UtilityArquivoCnab.completarComZeroEsquerda(conta, 8);
        }

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(conta, 12)); // 11.Conta Corrente
        // The account digit spreads over two one-character fields: a two-character value such as
        // "5X" puts "5" in field 12 and "X" in field 13, a single character fills field 12 and
        // leaves 13 blank, and a null, empty or longer value leaves both blank.
        String digitoConta = ToolString.refina(item.getItemBordero().getContaBancaria().getDvContaCorrente());

        if (digitoConta != null && !digitoConta.isEmpty() && digitoConta.length() == 2) {
            writer.append(digitoConta.substring(0, 1)); // 12.DV da Conta
        } else {
            if (digitoConta != null && !digitoConta.isEmpty() && digitoConta.length() == 1) {
                writer.append(digitoConta);
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 12.DV da Conta
            }
        }

        if (digitoConta != null && !digitoConta.isEmpty() && digitoConta.length() == 2) {
            writer.append(digitoConta.substring(1, 2)); // 13.DV da Conta
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 13.DV da Conta
        }

        // Payee name has special characters replaced and is fitted to 30 characters but, unlike
        // the other segments, is not upper-cased.
        String nomeColaborador = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeColaborador.length() <= 30) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeColaborador, 30)); // Nome do Favorecido
        } else {
            writer.append(nomeColaborador.substring(0, 30)); // Nome do Favorecido
        }

        // Title identifier zero-padded to six, followed by 13 blanks.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getIdentificador().toString(), 6)); // Identificador do título

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 13));

        // A bank account with no account type throws IOException before the type digit is written.
        if (item.getItemBordero().getContaBancaria().getTipoConta() == null) {
            throw new IOException("A Conta bancária da pessoa " + titulo.getPessoa().toString() + " esta sem o Tipo de Conta");
        }

        // Account type maps to one digit: salary or current account give "1", savings gives "2",
        // and any other type gives "0".
        if (ToolMethods.isEquals(item.getItemBordero().getContaBancaria().getTipoConta(), ConstantsTipoConta.CONTA_SALARIO)
                || ToolMethods.isEquals(item.getItemBordero().getContaBancaria().getTipoConta(), ConstantsTipoConta.CONTA_CORRENTE)) {
            writer.append("1"); // 14.Tipo de Conta Beneficiário
        } else if (ToolMethods.isEquals(item.getItemBordero().getContaBancaria().getTipoConta(), ConstantsTipoConta.CONTA_POUPANCA)) {
            writer.append("2"); // 14.Tipo de Conta Beneficiário
        } else {
            writer.append("0"); // 14.Tipo de Conta Beneficiário
        }

        // 15.Data Efetiva para Pagamento (9(10))
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));

        writer.append("BRL"); // 16.Tipo da Moeda
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));

        // The total grows by the paid value before it is formatted for this record; a null paid
        // value throws on unboxing at this point.
        valorTotalPago += item.getItemBordero().getValorPago();

        String valorPago = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPago = ToolString.refina(valorPago);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPago, 15)); // 18.Valor do Pagamento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 9)); // 19.Número do Documento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3)); // 20.Cod. Banco Favorecido
        writer.append("01"); // 21.Código Carteira
        writer.append("N"); // 22.Número da Parcela
        writer.append("1"); // 23.Código de Moeda
        // Field 24 holds the day of the month of the payment date, zero-padded to two, e.g. a
        // payment on the 5th writes "05".
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolDate.dayFromDate(item.getItemBordero().getDataPagamento()).toString(), 2)); // 24.Quantidade Parcelas
        writer.append("00"); // 25.Quantidade Parcelas
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // 26.Data Liquidação Parcela
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 27.Valor da Liquidação Parcela
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); // 28.Uso Exclusivo Febraban

        // Only payment form "03" writes the item's finalidade DOC code, which must then be set
        // because getCodigo() is called on it; every other form writes "00".
        if (item.getItemBordero().getFormaLancamento().getCodigo().equals("03")) {
            writer.append(item.getItemBordero().getFinalidadeDoc().getCodigo()); // 29.Utilização da Empresa
        } else {
            writer.append("00"); // 29.Utilização da Empresa
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 30.Notificacões
        // AVISO_FAVORECIDO from configuration is appended with no padding in this method.
        writer.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao)); // 14.Identificação do Aviso ao Favorecido
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 15.Código das Ocorrências

        numeroSequencial++;
        numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Writes the trailer for an A lot. Its count field takes numeroRegistroArquivo, the running
     * record count of the whole file, printed before this trailer adds itself to it. The total is
     * valorTotalPago zero-padded to 18, the intransferable value and notice number are zeros, and
     * blanks fill the rest.
     */
    private void buildTrailerPackageSegmentoA(String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("5"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroRegistroArquivo.toString(), 6)); // Quantidades de Registros de Transações de Pagamento
        String valorTotalGeral = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotalGeral = ToolString.refina(valorTotalGeral);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalGeral, 18)); // Valor Total Pagamento Títulos dentro da mesma Carteira
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 18)); // Valor Intransferível
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 6)); // numero aviso
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));// brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));// código das ocorrencias

        numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the lot header for segment J payments; it follows the segment A header field by field
     * except that field 12 is always "01" and the account is built differently. numeroTotalLotes
     * rises before any check, so a failed check still advances it.
     */
    private void buildHeaderPackageSegmentoJ(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        numeroTotalLotes++;
        BorderoPagamento bordero = item.getItemBordero().getBorderoPagamento();
        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("1"); // 3.Tipo de Registro
        writer.append("C"); // 4.Tipo da Operação
        writer.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo()); // 5.Tipo do Serviço
        writer.append(item.getItemBordero().getFormaLancamento().getCodigo()); // 6.Forma de Pagamento
        writer.append("041"); // 7.Número da versão do Layout
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 8.Uso Exclusivo Febraban/CNAB
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // 9.Tipo de Inscrição
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj(), 14)); // 10.Número de Inscrição
        if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento() != null) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 6)); // 11.Número Convênio Pagamento
            writer.append("01");
            writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_COMPROMISSO", configuracao)); // 13.Código do Compromisso
            writer.append(UtilityArquivoCnab.getValueByKey("PARAMETRO_TRANSMISSAO", configuracao)); // 14.Parãmetro Transmissão
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6)); // 15.Uso Exclusivo Febran/CNAB
            if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() != null) {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 16.Número da Agência conta valores
                if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null && bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().length() == 1) {
                    writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 17.Conta da Agência
                    // The account is the operation text (or "" when null) joined directly to the
                    // account number, with no padding of the operation, then zero-padded to 12:
                    // operation "3" and account "12345" give "312345" and then "000000312345". The
                    // account null check comes after the concatenation, but only the checked
                    // branch writes the value.
                    String nrConta = ((bordero.getCarteiraCobranca().getContaValor().getOperacao() == null) ? "" : bordero.getCarteiraCobranca().getContaValor().getOperacao());
                    nrConta += bordero.getCarteiraCobranca().getContaValor().getNrConta();

                    if (bordero.getCarteiraCobranca().getContaValor().getNrConta() != null) {
                        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(nrConta, 12)); // 18.Número da Conta
                        if (bordero.getCarteiraCobranca().getContaValor().getDvConta() != null && bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 1) {
                            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); // 19.Dígito da Conta
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 20.Dígito Verificador
                            String nomeEmpresa = remessaPagamento.getEmpresa().getPessoa().getNome(); // 21.Nome da Empresa
                            if (nomeEmpresa.length() <= 30) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa.toUpperCase(), 30));
                            } else {
                                writer.append(nomeEmpresa.substring(0, 30).toUpperCase());
                            }
                            writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_AVISO", configuracao)); // 22.Mensagem
                            String logradouro = remessaPagamento.getEmpresa().getPessoa().getEndereco().getLogradouro(); // 23.Endereço...
                            if (logradouro.length() <= 30) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro.toUpperCase(), 30));
                            } else {
                                writer.append(logradouro.substring(0, 30).toUpperCase());
                            }
                            if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5) { // 24...
                                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
                            } else {
                                writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().substring(0, 5));
                            }
                            String complemento = "";
                            if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento() != null) { // 25...
                                complemento = remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento();
                            }
                            if (complemento.length() <= 15) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
                            } else {
                                writer.append(complemento.substring(0, 15).toUpperCase());
                            }
                            String cidade = remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao(); // 24...
                            if (cidade.length() <= 20) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
                            } else {
                                writer.append(cidade.substring(0, 20).toUpperCase());
                            }
                            writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome())); // 25..
                            writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome())); // 26.. 
                            writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla()); // 27.. 
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); // 28.UF
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 29.Uso Exclusivo Febraban/CNAB
                            numeroRegistroArquivo++;
                            qtdeRegistroLote++;
                            writer.println("");
                            writer.flush();
                            writer.close();
                        } else {
                            writer.close();
                            this.getFile().delete();
                            throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
                        }
                    } else {
                        writer.close();
                        this.getFile().delete();
                        throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
                    }
                } else {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("A Agência utilizada pela Empresa está sem o dígito verificador ou o dígito contém mais de um caractere. ");
                }
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
            }
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento");
        }
    }

    /**
     * Writes the trailer for J lots and, through buildTrailerPackge, for O lots. qtdeRegistroLote
     * rises first, so the printed count includes the trailer: a lot header, two J, two J52 and
     * this trailer give 000006. The total is valorTotalPago zero-padded to 18;
     * numeroRegistroArquivo rises after the fields are written.
     */
    private void buildTrailerPackageSegmentoJ(String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        qtdeRegistroLote++;
        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("5"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // brancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(qtdeRegistroLote.toString(), 6)); // Quantidades de Registros de Transações de Pagamento
        // valorTotalPago is read as it stands, holding everything added since the last
        // resetValorTotal.
        String valorTotalGeral = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotalGeral = ToolString.refina(valorTotalGeral);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalGeral, 18)); // Valor Total Pagamento Títulos dentro da mesma Carteira

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18)); // Valor Intransferível
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // numero aviso
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));// brancos
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));// código das ocorrencias

        numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the B record that follows each A: beneficiary inscription, address, the title's due
     * date and its abatement, discount, interest and fine. It takes the sequence number after its
     * A record and adds nothing to valorTotalPago.
     */
    private void buildDetailSegmentoB(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        ContaSalarioColaborador contaBancaria = item.getItemBordero().getContaBancaria();

        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("3"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 4.Número Sequencial
        writer.append("B"); // 5.Cod. Segmento Detalhe
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3)); // 6.Tipo Inscrição Favorecido

        // Same person validation as J52: a non-empty message closes the writer, deletes the file
        // and is thrown as IOException.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }

        // The inscription prefers the CNPJ stored on the item's bank account when it is non-empty,
        // giving that string itself to getTipoInscricaoUmDigito; otherwise the title person's type
        // and CNPJ are used. Either way the number is zero-padded to 14.
        if (contaBancaria != null && contaBancaria.getCnpj() != null && !contaBancaria.getCnpj().isEmpty()) {
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(contaBancaria.getCnpj())); // 7.Cnpj/cpf                
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaBancaria.getCnpj(), 14)); // 7.Cnpj/cpf
        } else {
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa())); // 7.Cnpj/cpf                
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 14)); // 7.Cnpj/cpf
        }

        // Address parts have special characters replaced before their length is measured and are
        // not upper-cased: street 30, number five zero-padded, complement 15, neighbourhood 15,
        // city 20.
        String logradouro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getLogradouro());
        if (logradouro.length() <= 30) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30)); // 8.Endereço
        } else {
            writer.append(logradouro.substring(0, 30)); // 8.Endereço
        }

        if (titulo.getPessoa().getEndereco().getNumero().length() <= 5) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getEndereco().getNumero(), 5)); // 9.Número
        } else {
            writer.append(titulo.getPessoa().getEndereco().getNumero().substring(0, 5)); // 9.Número
        }

        // A null complement becomes 15 blanks; a longer one is cut to 15 before its special
        // characters are replaced, the reverse order of the other address fields.
        String complemento = titulo.getPessoa().getEndereco().getComplemento();
        if (complemento == null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15)); // 10.Complemento
        } else {
            if (complemento.length() <= 15) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento), 15)); // 10.Complemento
            } else {
                writer.append(ToolString.substituiCaractereEspecial(complemento.substring(0, 15))); // 10.Complemento
            }
        }

        String bairro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getBairro());
        if (bairro.length() <= 15) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15)); // 11.Bairro
        } else {
            writer.append(bairro.substring(0, 15)); // 11.Bairro
        }

        String cidade = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getCidade().getDescricao());
        if (cidade.length() <= 20) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20)); // 12.Nome da Cidade
        } else {
            writer.append(cidade.substring(0, 20)); // 12.Nome da Cidade
        }

        // getDadosCep is called twice on the same CEP, part 1 then part 2, with the person's name
        // also passed.
        writer.append(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 1, titulo.getPessoa().getNome())); // 13.Cep
        writer.append(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 2, titulo.getPessoa().getNome())); // 14.Complemento
        writer.append(titulo.getPessoa().getEndereco().getCidade().getUf().getSigla()); // 15.Estado

        // The due date is the title's; the document value field is left as 15 zeros.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento())); // 16.Data Vencimento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 17.Valor Documento

        // Amounts follow the title: abatement alone, then discount as financial discount plus
        // embedded discounts (e.g. 8.00 + 2.00 = 10.00), then embedded interest and embedded fine,
        // each zero-padded to 15. Here the abatement stays out of the discount, whereas segment J
        // adds it in.
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15)); // 18.Vr. Abatimento

        String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro().doubleValue() + titulo.getValorDescontosEmbutido().doubleValue(), 2);
        valorDesconto = ToolString.refina(valorDesconto);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 15)); // 19.Vr. Desconto

        String valorJurosEmbutido = ContatoFormatUtil.formataNumero(titulo.getValorJurosEmbutido(), 2);
        valorJurosEmbutido = ToolString.refina(valorJurosEmbutido);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosEmbutido, 15)); // 20.Vr. Juros Embutido

        String valorMultaEmbutida = ContatoFormatUtil.formataNumero(titulo.getValorMultaEmbutida(), 2);
        valorMultaEmbutida = ToolString.refina(valorMultaEmbutida);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMultaEmbutida, 15)); // 21.Vr. Multa Embutida
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15)); // 22.Código de Ocorrência do Pagador, tanto para saída quanto para retorno

        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Writes the lot header for segment O payments; its layout matches the J header except for the
     * account field. numeroTotalLotes rises before any check, so a failed check still advances it.
     */
    private void buildHeaderPackageSegmentoO(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        numeroTotalLotes++;
        BorderoPagamento bordero = item.getItemBordero().getBorderoPagamento();
        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("1"); // 3.Tipo de Registro
        writer.append("C"); // 4.Tipo da Operação
        writer.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo()); // 5.Tipo do Serviço
        writer.append(item.getItemBordero().getFormaLancamento().getCodigo()); // 6.Forma de Pagamento
        writer.append("041"); // 7.Número da versão do Layout
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 8.Uso Exclusivo Febraban/CNAB
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // 9.Tipo de Inscrição
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj(), 14)); // 10.Número de Inscrição
        // Only a null convenio fails; an empty one is not rejected here.
        if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento() != null) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 6)); // 11.Número Convênio Pagamento
            writer.append("01");
            writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_COMPROMISSO", configuracao)); // 13.Código do Compromisso
            writer.append(UtilityArquivoCnab.getValueByKey("PARAMETRO_TRANSMISSAO", configuracao)); // 14.Parãmetro Transmissão
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6)); // 15.Uso Exclusivo Febran/CNAB
            if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() != null) {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 16.Número da Agência conta valores
                if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null && bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().length() == 1) {
                    writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 17.Conta da Agência                    
                    if (bordero.getCarteiraCobranca().getContaValor().getNrConta() != null) {
                        // The account is zero-padded to 12 on its own; the operation stored on the
                        // account is not used in this header.
                        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12)); // 18.Número da Conta
                        if (bordero.getCarteiraCobranca().getContaValor().getDvConta() != null && bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 1) {
                            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); // 19.Dígito da Conta
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 20.Dígito Verificador
                            String nomeEmpresa = remessaPagamento.getEmpresa().getPessoa().getNome(); // 21.Nome da Empresa
                            if (nomeEmpresa.length() <= 30) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa.toUpperCase(), 30));
                            } else {
                                writer.append(nomeEmpresa.substring(0, 30).toUpperCase());
                            }
                            writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_AVISO", configuracao)); // 22.Mensagem
                            String logradouro = remessaPagamento.getEmpresa().getPessoa().getEndereco().getLogradouro(); // 23.Endereço...
                            if (logradouro.length() <= 30) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro.toUpperCase(), 30));
                            } else {
                                writer.append(logradouro.substring(0, 30).toUpperCase());
                            }
                            if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5) { // 24...
                                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
                            } else {
                                writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().substring(0, 5));
                            }
                            // A null complement is treated as empty and written as 15 blanks.
                            String complemento = remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento(); // 25...
                            if (complemento == null) {
                                complemento = "";
                            }
                            if (complemento.length() <= 15) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
                            } else {
                                writer.append(complemento.substring(0, 15).toUpperCase());
                            }
                            String cidade = remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao(); // 24...
                            if (cidade.length() <= 20) {
                                writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
                            } else {
                                writer.append(cidade.substring(0, 20).toUpperCase());
                            }
                            writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome())); // 25..
                            writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome())); // 26.. 
                            writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla()); // 27.. 
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); // 28.UF
                            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 29.Uso Exclusivo Febraban/CNAB
                            numeroRegistroArquivo++;
                            qtdeRegistroLote++;
                            writer.println("");
                            writer.flush();
                            writer.close();
                        } else {
                            writer.close();
                            this.getFile().delete();
                            throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
                        }
                    } else {
                        writer.close();
                        this.getFile().delete();
                        throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
                    }
                } else {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("A Agência utilizada pela Empresa está sem o dígito verificador ou o dígito contém mais de um caractere. ");
                }
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
            }
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento");
        }
    }

    /**
     * Writes the O detail: the title's barcode, payee name, due and payment dates, paid value and
     * title identifier. The paid value is added to valorTotalPago and all three counters rise.
     */
    private void buildDetailSegmentoO(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("3"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 4.Número Sequencial
        writer.append("O"); // 5.Cod. Segmento Detalhe
        writer.append(tipoMovimento); // 6.Cod. Tipo de Movimento

        // Only a null barcode is rejected, which deletes the file; a non-null barcode is appended
        // whole with no length check, so its length decides the width of this record.
        if (titulo.getCodigoDeBarras() == null) {
            writer.close();
            this.getFile().delete();
            throw new IOException("O Titulo: " + titulo.toString() + " esta sem Codigo de Barras. Favor Informar!");
        }

        writer.append(titulo.getCodigoDeBarras()); // 7.Código de Barras

        // Special characters are replaced before the 30-character cut or padding, and the result
        // is upper-cased.
        String nomeConcessionaria = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeConcessionaria.length() > 30) {
            writer.append(nomeConcessionaria.substring(0, 30).toUpperCase()); // 8.
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeConcessionaria, 30).toUpperCase()); // 8.
        }

        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento())); // 9.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento())); // 10.

        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15)); // 11.
        // Title identifier blank-padded to 20, followed by 20, 68 and 10 blanks.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20)); // 12.Número de Documento
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 68));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        valorTotalPago += item.getItemBordero().getValorPago();
        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * Writes the W record after an O record whose title has revenue code, FGTS or lacre data:
     * classification, the revenue code, the company's contributor type and number, the FGTS
     * identifier and the lacre. Company data comes from the item's remittance. An unsupported
     * person type deletes the file and throws IOException.
     */
    private void buildDetailSegmentoW(ConfiguracaoCnab configuracao, ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("104"); // 1.Código do Banco
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // 2.Lote de serviço
        writer.append("3"); // 3.Tipo de Registro
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5)); // 4.Número Sequencial
        writer.append("W"); // 5.Cod. Segmento
        writer.append("1"); // 6.Cod. Tipo Movimento

        writer.append("1"); // 7.Classificação Pagamento 

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 80)); // 8.Mês competência
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 80)); // 9.Mês competência
        // Contributor identifier type is fixed at "01", and the revenue code follows blank-padded
        // to six.
        writer.append("01"); // 10.Tipo identificador do contribuinte

        String codigoReceitaFederal = titulo.getCodigoReceitaFederal();
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(codigoReceitaFederal, 6));

        // The company's person type maps to a two-digit inscription type: física "02", jurídica
        // "01", CEI "04"; any other type deletes the file and throws.
        if (item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.FISICA.getEnumId())) {
            writer.append("02"); // 11.Tipo de Inscrição do Contribuinte
        } else {
            if (item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())) {
                writer.append("01"); // 11.Tipo de Inscrição do Contribuinte  
            } else {
                if (item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.CEI.getEnumId())) {
                    writer.append("04"); // 11.Tipo de Inscrição do Contribuinte
                } else {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("Tipo de Pessoa da empresa não tratado. Contate o Suporte Tecnico!");
                }
            }
        }

        // Física and jurídica print the CNPJ field, CEI prints codCei; the number is blank-padded
        // on the right to 14, not zero-padded on the left as in the other records.
        if (item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.FISICA.getEnumId())
                || item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getCnpj(), 14)); // 12.Número de Inscrição do Contribuinte
        } else {
            if (item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.CEI.getEnumId())) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getCodCei(), 14)); // 12.Número de Inscrição do Contribuinte
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("Tipo de Pessoa da empresa não tratado. Contate o Suporte Tecnico!");
            }
        }

        // FGTS identifier is refined and blank-padded to 16.
        String identificadorFGTS = ToolString.refina(titulo.getIdentificadorFGTS());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(identificadorFGTS, 16)); // 13.Identificador FGST

        // The lacre is refined; when present it is blank-padded to 11, and when null or empty the
        // field is 11 zeros rather than blanks.
        String lacreConectividadeSocial = ToolString.refina(titulo.getLacreConectividadeSocial());
        if (lacreConectividadeSocial != null && !lacreConectividadeSocial.isEmpty()) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(lacreConectividadeSocial, 11)); // 14.Identificador Lacre de Conectividade Social
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 11)); // 14.Identificador Lacre de Conectividade Social
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 15.Classificação Tributo

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 16.Vencimento Tributo

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Segment W does not add to the lot total; segment O already added this item's paid value.
        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        regSeqRegistroCompl++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /////////////////METODOS AUXILIARES/////////////////
    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
        // Prefers the title of the item's release when the item has one and falls back to the
        // item's own title; buildDetail resolves every item's title this way.
        if (itemBordero.getItemLiberacao() != null) {
            return itemBordero.getItemLiberacao().getTitulo();
        }
        return itemBordero.getTitulo();
    }

}
