/*
 * Writes a payment remittance as a text file of fixed-width records, one per line, built from a
 * remittance, its items, their bordero, title and payee account, and checked against a
 * 240-position width at the end. The counters expect calls in this order: createFile,
 * buildHeaderFile, then for each lot buildHeaderPackage, buildDetail and buildTrailerPackge, and
 * last buildTrailerFile. resetCounter and resetValorTotal must run before the first detail. The
 * lot header, detail and lot trailer methods map an item's launch form to segment A, J or O and
 * call private writers, and buildDetail adds the companion B, J52 and W records. Each writer
 * reopens the file in append mode and updates shared counters that the trailers print.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.pagamento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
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

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento.UtilitySantander;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaSantanderPagamento240 implements RemessaPagamentoCnabInterface {

    /**
     * Set by createFile. Every writer wraps this file in a new append-mode writer, then flushes
     * and closes it, so each record is on disk in call order before the next method runs.
     */
    private File arquivo;
    /**
     * The counters belong to each instance, so two remittances generated at the same time keep
     * their own numbering.
     */
    private Integer numeroSequencial;
    /**
     * Sum of getValorPago over the A, J and O detail records written since the last
     * resetValorTotal; segments B, J52 and W add nothing to it. Each lot trailer prints the
     * current sum, so a total not reset between lots carries the earlier lots' amounts. It is null
     * until resetValorTotal runs, and the first += would then fail on unboxing.
     */
    private Double valorTotalPago;
    /**
     * numeroTotalLotes goes up with each lot header and is the lot number of that lot's details
     * and trailer, and the lot count in the file trailer. numeroRegistroArquivo counts every
     * record in the file, including the file header and trailer. qtdeRegistroLote counts the
     * current lot's records, including its header and trailer. For one lot with two segment A
     * items, the lot count ends at 6 (header, A, B, A, B, trailer) and the file count at 8.
     */
    private Integer numeroTotalLotes, numeroRegistroArquivo, qtdeRegistroLote;

    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {
    }

    /**
     * Creates the file inside the given directory, named from
     * UtilitySantander.getFileNameCnabPagamento() plus .REM, and sets the lot, lot-record and
     * file-record counters to zero. If a file with that name already exists, nothing is created or
     * reset and an IOException is thrown, so an earlier remittance is never appended to. The
     * in-lot sequence and the paid total are left unset here.
     */
    @Override
    public void createFile(File file, String codLayout, Long numSeq) throws IOException {
        arquivo = new File(file, UtilitySantander.getFileNameCnabPagamento() + ".REM");
        if (!arquivo.exists()) {
            arquivo.createNewFile();
            numeroRegistroArquivo = 0;
            numeroTotalLotes = 0;
            qtdeRegistroLote = 0;
            return;
        }
        throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
    }

    /**
     * Restarts the in-lot numbering: the next detail gets sequence 1 and the lot record count
     * starts from zero. Each lot header adds 1 to qtdeRegistroLote, so calling this after a lot
     * header leaves that header out of the count the lot trailer writes. Lot numbers and the file
     * record count are not touched and keep running across lots.
     */
    @Override
    public void resetCounter() {
        this.numeroSequencial = 1;
        this.qtdeRegistroLote = 0;
    }

    /**
     * Sets the paid total back to zero. Details add to this total and lot trailers print it, so a
     * reset between lots keeps each trailer to its own lot's amounts.
     */
    @Override
    public void resetValorTotal() {
        valorTotalPago = 0.0;
    }

    /**
     * Appends the single file header, with lot field 0000 and record type 0. The company
     * inscription, company name, dates and file sequence come from the remittance. The payment
     * agreement, agency and account come from the bordero of the first remittance item, so the
     * item list must contain at least one item. Each check runs just before its field is written.
     * The record counts itself in numeroRegistroArquivo.
     */
    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String charset) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        // Only the first item's bordero is read. A remittance whose items come from different
        // borderos still gets that first bordero's agreement and account in this header.
        BorderoPagamento bordero = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        writer.append("0");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //Pessoa da Empresa
        String erros = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        // isValidDadosBasicoPessoa returns error text, or null or empty when the company's data is
        // accepted. On error, the writer is closed and the partial file is deleted before the
        // message is thrown.
        if (erros != null && !erros.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erros);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        //Agencia valor
        if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento() == null || bordero.getCarteiraCobranca().getNumeroConvenioPagamento().isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o número do Convênio de Pagamento!");
        }
        if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento().length() > 20) {
            writer.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 20));
        //Contas e Agencia Valor
        if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() == null) {
            throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
        }  
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
        if (bordero.getCarteiraCobranca().getContaValor().getNrConta() == null) {
            throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
        }  
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));
        // The account check digit is appended without padding, so it must be exactly one
        // character. A two-character digit such as 12 is rejected here, while the A and O lot
        // headers split such a digit over two positions.
        if ((bordero.getCarteiraCobranca().getContaValor().getDvConta() == null)
                || (bordero.getCarteiraCobranca().getContaValor().getDvConta().length() != 1)) {
            throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
        }
        writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
        //Empresa
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        //Dados complementares
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("SANTANDER", 30));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        writer.append("1");
        // The generation date comes from the remittance's registration date in 8 positions. The
        // time comes from getHoraGeracao. The file sequence number is zero-padded to 6, so
        // sequence 42 becomes 000042.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaPagamento.getDataCadastro()));
        writer.append(UtilityArquivoCnab.getHoraGeracao(remessaPagamento.getHoraGeracao()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getNumeroSequenciaArquivo().toString(), 6));
        writer.append("060");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 19));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // Counts the header as the first record of the file, and the file trailer's total includes
        // it.
        this.numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Opens a lot for the given item. The item's launch form code goes through
     * valueOfFormaLancamento and is tested for segment A, then J, then O, all with 033, and the
     * first match chooses the lot header writer. A launch form that matches none writes nothing
     * and leaves the lot number unchanged. buildDetail and buildTrailerPackge use the same chain,
     * so such an item produces no records anywhere in the file.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String charset) throws IOException {
        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
            buildHeaderPackageSegmentoA(remessaPagamento, item, charset);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
            buildHeaderPackageSegmentoJ(remessaPagamento, item, charset);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
            buildHeaderPackageSegmentoO(remessaPagamento, item, charset);
        }
    }

    /**
     * Writes the detail records of every remittance item into the current lot, all under the
     * remittance's movement type code. The segment is decided per item: A items get A then B, J
     * items get J then J52, and O items get O, then W in one case, then B. Every item here takes
     * the lot number of the last lot header, so items of different launch forms in one call end up
     * in the same lot.
     */
    @Override
    public void buildDetail(RemessaCnabPagamento remessa, ConfiguracaoCnab configuracao, String charset) throws IOException {
        String tipoRemessa = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        // A null or empty movement code after refina stops the whole pass before any detail record
        // is written.
        if (tipoRemessa == null || tipoRemessa.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        for (ItemRemessaCnabPagamento item : remessa.getItemRemessaPagamento()) { 
            // The title is resolved once per item and passed to each segment writer for that item.
            Titulo titulo = getTituloItemBordero(item.getItemBordero());
            if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
                buildDetailSegmentoA(configuracao, item, tipoRemessa, titulo, charset);
                buildDetailSegmentoB(configuracao, item, tipoRemessa, titulo, charset);
            } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
                buildDetailSegmentoJ(configuracao, item, tipoRemessa, titulo, charset);
                buildDetailSegmentoJ52(item, configuracao, titulo, charset);
            } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
                buildDetailSegmentoO(configuracao, item, tipoRemessa, titulo, charset);
                // Service type 22 is the only one that can add a W record, and B is written in
                // both branches.
                if (!item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equals("22")) {
                    buildDetailSegmentoB(configuracao, item, tipoRemessa, titulo, charset);
                } else {
                    // By this point buildDetailSegmentoO has already thrown if the barcode was
                    // null, so this test only has to exclude empty or short barcodes. A barcode
                    // longer than 3 characters that starts with 858 writes W before B.
                    if (!titulo.getCodigoDeBarras().isEmpty() && titulo.getCodigoDeBarras().length() > 3 && titulo.getCodigoDeBarras().substring(0, 3).equals("858")) {
                        buildDetailSegmentoW(configuracao, item, tipoRemessa, titulo, charset);
                    }
                    buildDetailSegmentoB(configuracao, item, tipoRemessa, titulo, charset);
                }
            }
        }
    }

    //Dados do favorecido e do pagamento
    private void buildDetailSegmentoA(ConfiguracaoCnab configuracao, ItemRemessaCnabPagamento item, String tipoRemessa, Titulo titulo, String charset) throws IOException {
        // Writes the A detail with record type 3. It holds the lot and in-lot sequence numbers,
        // the movement type, a three-digit code chosen from the launch form, the payee's bank,
        // agency and account, the payee name, the title identifier, the payment date, the currency
        // and the paid amount. The paid amount is added to valorTotalPago, and all three counters
        // advance, so the B record that follows gets the next sequence number.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        writer.append("A");
        writer.append(tipoRemessa);
        // Launch form 01 gives 000. Launch form 03 gives 700 when its description contains DOC and
        // 018 when it contains CIP, and DOC is tested first. Anything else gives 810, including a
        // 03 form whose description contains TED.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("01")) {
            writer.append("000");
        } else if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) && (item.getItemBordero().getFormaLancamento().getDescricao().contains("DOC"))) {
            writer.append("700");
        } else if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) && (item.getItemBordero().getFormaLancamento().getDescricao().contains("CIP"))) {
            writer.append("018");
        } else {
            writer.append("810");
        }
        ContaSalarioColaborador contaBancaria = item.getItemBordero().getContaBancaria();
        // The payee account and its institution are both required. The error message names the
        // title's identifier so the item can be found.
        if(contaBancaria == null || contaBancaria.getInstituicaoValor() == null){
            throw new IOException("Informe a conta bancária ou verifique a forma de pagamento para o título: "+titulo.getIdentificador());
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaBancaria.getInstituicaoValor().getNrBanco(), 3));
        // Agency, agency digit and account go through substituirLetrasPorZero before being padded
        // to 5, 1 and 12 positions.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getAgencia()), 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getDvAgencia()), 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getContaCorrente()), 12));

        // The payee account digit fills two single positions. A digit of at most one character is
        // padded into the first position, and a longer one gives its first character. The second
        // position gets the second character only when the digit is exactly two characters long,
        // and otherwise the account's DAC. For example, digit 5 with DAC 3 writes 53, and a
        // three-character digit writes its first character and then the DAC.
        if (contaBancaria.getDvContaCorrente().length() <= 1) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getDvContaCorrente()), 1));
        } else if (contaBancaria.getDvContaCorrente().length() > 1) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getDvContaCorrente().substring(0, 1)), 1));
        }

        if (contaBancaria.getDvContaCorrente().length() == 2) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getDvContaCorrente().substring(1, 2)), 1));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.substituirLetrasPorZero(contaBancaria.getDac()), 1));
        }
        //Nome Pessoa
        String nomePessoa = titulo.getPessoa().getNome();
        if (nomePessoa.length() <= 30) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomePessoa, 30));
        } else {
            writer.append(nomePessoa.substring(0, 30));
        }
        //Nosso Numero preenchido com o Id do Titulo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getIdentificador().toString(), 20));
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
        writer.append("BRL");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // The paid amount is formatted with two decimals, passed through refina and zero-padded to
        // 15 positions. Every amount in this file gets the same treatment, except that the lot
        // trailers use 18 positions.
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        
        // The config key INFORMAR_DATA_PAGAMENTO controls the second date field. When it holds a
        // number equal to the SIM value, the payment date is repeated; otherwise the field is 8
        // zeros. The value is trimmed and parsed with Short.valueOf, so a non-numeric setting
        // throws NumberFormatException instead of producing the zero date.
        String informarDataPagamento = UtilityArquivoCnab.getValueByKey("INFORMAR_DATA_PAGAMENTO", configuracao);
        if(ToolMethods.isStrWithData(informarDataPagamento)){
            Short informarDtPagamento = Short.valueOf(informarDataPagamento.trim());
            if(ToolMethods.isEquals(informarDtPagamento, EnumConstantsMentorSimNao.SIM.getValue())){
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            } else{
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            }
        } else{
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        // Only a 03 launch form whose description contains DOC writes the DOC purpose code in 2
        // positions. A TED form writes the TED purpose code in 5 positions and CC in the next 2,
        // and other forms get blanks in those places.
        if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) && (item.getItemBordero().getFormaLancamento().getDescricao().contains("DOC"))) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFinalidadeDoc().getCodigo(), 2));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        }
        if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) && (item.getItemBordero().getFormaLancamento().getDescricao().contains("TED"))) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFinalidadeTed().getCodigo(), 5));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        }
        if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) && (item.getItemBordero().getFormaLancamento().getDescricao().contains("TED"))) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("CC", 2));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        // The AVISO_FAVORECIDO value is appended exactly as configured, with no padding, so its
        // length sets where every later field of the record falls.
        writer.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // Only segments A, J and O add to valorTotalPago. The counter updates below follow the
        // same pattern in every detail writer.
        valorTotalPago += item.getItemBordero().getValorPago();
        this.numeroSequencial++;
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    //Nome e Endereço do Benificiario dados opcionais
    private void buildDetailSegmentoB(ConfiguracaoCnab configuracao, ItemRemessaCnabPagamento item, String tipoRemessa, Titulo titulo, String charset) throws IOException {
        // Writes the B detail that follows an A or O record. It holds the payee inscription, the
        // title person's address, the bordero date, the title's face value and discount, a credit
        // history code, and the notice and ISPB fields. It takes the next sequence number and
        // counts toward the lot and file records, but adds nothing to the paid total.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        ContaSalarioColaborador contaBancaria = item.getItemBordero().getContaBancaria();
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        writer.append("B");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        // The inscription comes from the payee account's CNPJ when one is filled in, and that
        // value is used without refina. Otherwise it comes from the title's person, whose CNPJ
        // field must then be non-null.
        if (item.getItemBordero().getContaBancaria() != null && item.getItemBordero().getContaBancaria().getCnpj() != null && !item.getItemBordero().getContaBancaria().getCnpj().isEmpty()) {
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getContaBancaria().getCnpj()));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getCnpj(), 14));
        } else {
            if (titulo.getPessoa().getComplemento().getCnpj() == null) {
                throw new IOException("CPF ou CNPJ é obrigatorio para a Pessoa do Titulo para esta Operação.");
            }
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 14));
        }

        // Each address part has its special characters replaced, then is cut or padded to its
        // width: street 30, number 5, complement 15, district 15 and city 20. The house number is
        // zero-padded on the left, so number 12 becomes 00012.
        String logradouro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getLogradouro());
        if (logradouro.length() <= 30) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
        } else {
            writer.append(logradouro.substring(0, 30));
        }

        if (titulo.getPessoa().getEndereco().getNumero().length() <= 5) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getEndereco().getNumero(), 5));
        } else {
            writer.append(titulo.getPessoa().getEndereco().getNumero().substring(0, 5));
        }
        String complemento = titulo.getPessoa().getEndereco().getComplemento();
        // A null or empty complement becomes 15 blanks. Otherwise the length test uses the raw
        // text and the output uses the text after special-character replacement.
        if (complemento == null || complemento.isEmpty()) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else {
            if (complemento.length() <= 15) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getComplemento()), 15));
            } else {
                writer.append(ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getComplemento()).substring(0, 15));
            }
        }
        String bairro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getBairro());
        if (bairro.length() <= 15) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15));
        } else {
            writer.append(bairro.substring(0, 15));
        }
        String cidade = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getCidade().getDescricao());
        if (cidade.length() <= 20) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
        } else {
            writer.append(cidade.substring(0, 20));
        }
        // getDadosCep is called twice with part indexes 1 and 2 to write the postal code in two
        // fields, and the person's name is passed along each time. The state abbreviation follows
        // as stored.
        writer.append(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 1, titulo.getPessoa().getNome()));
        writer.append(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 2, titulo.getPessoa().getNome()));
        writer.append(titulo.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // This date is the bordero date, not the payment date that segment A writes.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getBorderoPagamento().getDataBordero()));
        // The face value and the discount come from the title, not from the bordero item. Each is
        // formatted like the paid amount and is followed by zero-filled fields.
        String valorNominal = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
        valorNominal = ToolString.refina(valorNominal);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorNominal, 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro(), 2);
        valorDesconto = ToolString.refina(valorDesconto);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11));
        // The config key CODIGO_HISTORICO_CREDITO replaces the default 0200 when it has data. Like
        // AVISO_FAVORECIDO, it is appended without padding.
        String codigoHistoricoCredito = UtilityArquivoCnab.getValueByKey("CODIGO_HISTORICO_CREDITO", configuracao);
        if(ToolMethods.isStrWithData(codigoHistoricoCredito)){
            writer.append(codigoHistoricoCredito);
        } else{
            writer.append("0200");
        }
        // Launch form 01 writes 7 and 10 blanks. Other forms write the AVISO_FAVORECIDO value and
        // a blank, then S plus the destination institution's ISPB in 8 positions when the title's
        // person type equals AGENCIA_VALOR, or N plus 8 blanks otherwise.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("01")) {
            writer.append("7");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        } else {
            writer.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            if (titulo.getTipoPessoa() == EnumConstPessoa.AGENCIA_VALOR.getEnumId()) {
                // In the S branch the ISPB is mandatory, and a null or empty code stops
                // generation.
                if (contaBancaria.getInstituicaoValor().getCodigoIspb() == null || contaBancaria.getInstituicaoValor().getCodigoIspb().isEmpty()) {
                    throw new IOException("Nenhum codigo ISBP foi encontrado para a Instituição de Valor de Destino. Contate o suporte tecnico!");
                }
                writer.append("S");
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(contaBancaria.getInstituicaoValor().getCodigoIspb(), 8));
            } else {
                writer.append("N");
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
            }
        }
        this.numeroSequencial++;
        this.qtdeRegistroLote++;
        this.numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Closes the current lot by the item's launch form, using the same A, J, O chain as
     * buildHeaderPackage. The choice depends on the item passed in, not on which lot header was
     * written. The A and J trailers share one layout, and the O trailer has no zero-filled fields.
     */
    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String charset) throws IOException {
        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
            buildTrailerPackgeSegmentoA(remessaPagamento, charset);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
            buildTrailerPackgeSegmentoJ(remessaPagamento, charset);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "033")) {
            buildTrailerPackgeSegmentoO(charset);
        }
    }

    /**
     * Appends the file trailer with lot 9999 and record type 9, followed by the number of lots
     * opened and the record count of the whole file. The count is raised before it is written, so
     * the trailer counts itself. A file header, one lot with header, four details and trailer,
     * plus this record gives 8. The widths 3+4+1+9+6+6+211 add up to 240.
     */
    @Override
    public void buildTrailerFile(String charset) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        this.numeroRegistroArquivo++;
        writer.append("033");
        writer.append("9999");
        writer.append("9");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroRegistroArquivo.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 211));
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Passes the finished file and 240 to validationBeforePrintCnab. The trailers' field widths
     * add up to that same 240.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(this.getFile(), 240);
    }

    /**
     * Returns the file set by createFile, or null before createFile has run. The error paths use
     * it to delete the partial file.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    /**
     * Opens a segment A lot and writes its lot header: record type 1, operation C, the launch
     * form's service type and code, and 031 in the next position. Then come the company
     * inscription, the payment agreement, the company's agency and account, and the company name
     * and address. Each validation failure in this method closes the writer and deletes the file
     * before throwing. The header counts toward both the file and the lot record totals.
     */
    private void buildHeaderPackageSegmentoA(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String charSet) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
        // The lot number is raised before it is written, so the first lot is 0001. This lot's
        // details and trailer reuse the same value.
        this.numeroTotalLotes++;
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("1");
        writer.append("C");
        writer.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        writer.append(item.getItemBordero().getFormaLancamento().getCodigo());
        writer.append("031");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Pessoa da Empresa
        String erro = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj(), 14));
        //Agencia valor
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento() == null) {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento");
        }
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento().length() > 20) {
            writer.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento(), 20));
        //Contas e Agencia Valor
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia() == null) {
            writer.close();
            this.getFile().delete();
            throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta() == null) {
            writer.close();
            this.getFile().delete();
            throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        //DV da Conta em duas posições
        String dvContaCorrente = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta();
        // The account digit may have one or two characters. Two characters are split over the
        // digit and DAC positions, so 12 writes 1 and then 2. One character is written as is and
        // followed by the account's DAC. A null, empty or longer digit deletes the file and
        // throws.
        if ((dvContaCorrente == null) || dvContaCorrente.isEmpty() || dvContaCorrente.length() != 2) {
            if ((dvContaCorrente == null) || dvContaCorrente.isEmpty() || dvContaCorrente.length() != 1) {
                writer.close();
                this.getFile().delete();
                throw new IOException("A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
            } else {
                writer.append(dvContaCorrente);
            }
        } else {
            writer.append(dvContaCorrente.substring(0, 1));
        }
        if ((dvContaCorrente == null) || dvContaCorrente.isEmpty() || dvContaCorrente.length() != 2) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(dvContaCorrente.substring(1, 2), 1));
        }
        //Empresa
        String nomeEmpresa = ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome());
        if (nomeEmpresa.length() <= 30) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
        } else {
            writer.append(nomeEmpresa.substring(0, 30));
        }
        // 40 blanks fill the space between the company name and the address.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        String logradouro = ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getEndereco().getLogradouro());
        if (logradouro.length() <= 30) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
        } else {
            writer.append(logradouro.substring(0, 30));
        }
        if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
        } else {
            writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero().substring(0, 5));
        }
        // A null complement is treated as empty and becomes 15 blanks. The complement is written
        // without special-character replacement.
        String complemento = "";
        if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento() != null) {
            complemento = remessaPagamento.getEmpresa().getPessoa().getEndereco().getComplemento();
        }
        if (complemento.length() <= 15) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
        } else {
            writer.append(complemento.substring(0, 15));
        }
        String cidade = ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        if (cidade.length() <= 20) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
        } else {
            writer.append(cidade.substring(0, 20));
        }
        // The postal code is written in two parts by getDadosCep, followed by the raw state
        // abbreviation.
        writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        writer.append(UtilityArquivoCnab.getDadosCep(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        writer.append(remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Opens a segment J lot like the A variant but with 030 in that position. The agreement must
     * be non-empty and at most 20 characters. Agency, account and digit are written straight from
     * the company account, and the digit is zero-padded to one position. The company address must
     * pass isValidAddress, and the name, street, complement and city are upper-cased and cut or
     * padded to 30, 30, 15 and 20.
     */
    private void buildHeaderPackageSegmentoJ(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String charSet) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
        this.numeroTotalLotes++;
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("1");
        writer.append("C");
        writer.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        writer.append(item.getItemBordero().getFormaLancamento().getCodigo());
        writer.append("030");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        //Pessoa da Empresa
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        //Agencia valor
        String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
        if (convenioPagamento == null || convenioPagamento.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o número do Convênio de Pagamento!");
        }
        if (convenioPagamento.length() > 20) {
            writer.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento(), 20));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }

        //Dados Cadastrais Empresa
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        //Endereço Empresa
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        // isValidAddress returns error text, or null or empty; on error the file is deleted before
        // any address field is read.
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
        if (endereco.length() > 30) {
            writer.append(endereco.substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // The house number is zero-padded to 5 positions.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
        String complemento = enderecoEmpresa.getComplemento();
        if (complemento == null || complemento.isEmpty()) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else if (complemento.length() > 15) {
            writer.append(ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento()).toUpperCase().substring(0, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento()).toUpperCase(), 15));
        }

        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {
            writer.append(cidade.toUpperCase().substring(0, 20));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }

        writer.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));

        // The state abbreviation is blank-padded to 2 and followed by 18 blanks that end the
        // record.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Closes an A lot. The lot record count is raised first so that it includes this trailer, then
     * written in 6 positions, followed by valorTotalPago in 18 and zero-filled and blank fields.
     * The widths 3+4+1+9+6+18+18+6+165+10 give 240. With a header, two A and B pairs and this
     * trailer, the count written is 000006.
     */
    private void buildTrailerPackgeSegmentoA(RemessaCnabPagamento remessaPagamento, String charSet) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
        this.qtdeRegistroLote++;
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("5");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6));
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Uses the same layout and counter handling as the A lot trailer. The total printed is
     * whatever valorTotalPago holds, which is the J details' paid sum when it was reset before
     * them.
     */
    private void buildTrailerPackgeSegmentoJ(RemessaCnabPagamento remessaPagamento, String charSet) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
        this.qtdeRegistroLote++;
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("5");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6));
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the J detail. It holds the title's barcode exactly as stored, with no padding, then
     * the title person's name cut or padded to 30 and upper-cased, the due date, face value,
     * discount plus rebate, embedded interest plus fine, payment date and paid amount, each amount
     * in 15 positions. For example, a discount of 10.00 and a rebate of 5.50 are summed to 15.50
     * before formatting, and interest of 2.00 with a fine of 1.00 gives 3.00.
     */
    private void buildDetailSegmentoJ(ConfiguracaoCnab configuracao, ItemRemessaCnabPagamento item, String tipoRemessa, Titulo titulo, String charset) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        writer.append("J");
        writer.append(tipoRemessa);
        writer.append(titulo.getCodigoDeBarras());
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 30) {
            writer.append(nomeSacado.substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 30).toUpperCase());
        }
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
        String valorTitulo = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
        valorTitulo = ToolString.refina(valorTitulo);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTitulo, 15));
        String valorDescontoAbatimento = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getVrAbatimento()), 2);
        valorDescontoAbatimento = ToolString.refina(valorDescontoAbatimento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescontoAbatimento, 15));
        String valorMoraMulta = ContatoFormatUtil.formataNumero((titulo.getValorJurosEmbutido() + titulo.getValorMultaEmbutida()), 2);
        valorMoraMulta = ToolString.refina(valorMoraMulta);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMulta, 15));
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // The title identifier is blank-padded on the right to 20 here, while segment A zero-pads
        // it on the left.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append("09");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // The paid amount joins the lot total, and the sequence number moves on for the J52 record
        // that follows.
        valorTotalPago += item.getItemBordero().getValorPago();
        this.numeroSequencial++;
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the J52 complement that follows each J detail. After the segment letter come a blank,
     * two zeros and 52, then three blocks of inscription type, 15-position inscription and
     * 40-position upper-cased name. The widths give 19 plus 3 times 56 plus 53, which is 240, when
     * each inscription type takes one position.
     */
    private void buildDetailSegmentoJ52(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, Titulo titulo, String charset) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        writer.append("J");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        writer.append("52");
        //Dados do Pagador
        String erro = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        // The payer block uses the bordero's company, with its CNPJ passed through refina and
        // zero-padded to 15.
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getComplemento().getCnpj()), 15));
        String nomePagador = ToolString.substituiCaractereEspecial(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getNome());
        if (nomePagador.length() > 40) {
            writer.append(nomePagador.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomePagador, 40).toUpperCase());
        }
        //dados do beneficiario final
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15));
        String nomeBeneficiario = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeBeneficiario.length() > 40) {
            writer.append(nomeBeneficiario.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase());
        }
        //Dados do Sacador
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15));
        String nomeSacadorAvalista = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacadorAvalista.length() > 40) {
            writer.append(nomeSacadorAvalista.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacadorAvalista, 40).toUpperCase());
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 53));
        this.numeroSequencial++;
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Opens a segment O lot with 010 in that position. The company and agreement checks match the
     * J header, and the company address must pass isValidAddress. The account digit is split over
     * two positions when it has exactly two characters, so 12 gives 1 and 2; otherwise the digit
     * is written in one position, followed by the DAC.
     */
    private void buildHeaderPackageSegmentoO(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String charSet) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
        this.numeroTotalLotes++;
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("1");
        writer.append("C");
        writer.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        writer.append(item.getItemBordero().getFormaLancamento().getCodigo());
        writer.append("010");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Pessoa da Empresa
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
        if (convenioPagamento == null || convenioPagamento.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o número do Convênio de Pagamento!");
        }
        if (convenioPagamento.length() > 20) {
            writer.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento(), 20));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        //DV da Conta em duas posições
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta() == null || item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().isEmpty() || item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().length() != 2) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().substring(0, 1), 1));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().substring(1, 2), 1));
        }
        //Empresa
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            // The company name is cut to 30 characters before special characters are replaced and
            // is upper-cased either way.
            writer.append(ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()));
        } else {
            writer.append(ToolString.substituiCaractereEspecial(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase()));
        }
        //Dados Cadastrais Empresa
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        //Endereço Empresa
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
        if (endereco.length() > 30) {
            writer.append(endereco.substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // The house number has special characters replaced and is zero-padded to 5. The complement
        // is upper-cased and cut or padded to 15.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.substituiCaractereEspecial(enderecoEmpresa.getNumero()), 5));
        String complemento = ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento());
        if (complemento.length() > 15) {
            writer.append(complemento.toUpperCase().substring(0, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {
            writer.append(cidade.toUpperCase().substring(0, 20));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        //cep
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Closes an O lot. The lot count includes this trailer, and the paid total fills 18 positions.
     * Then 189 and 10 blanks complete the record: 3+4+1+9+6+18+189+10 gives 240.
     */
    private void buildTrailerPackgeSegmentoO(String charSet) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
        this.qtdeRegistroLote++;
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("5");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6));
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 189));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroRegistroArquivo++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the O detail. It holds the barcode as stored, the title person's name upper-cased in
     * 30 positions, the due date, the payment date, the paid amount in 15, the title identifier
     * blank-padded to 20, and blank filler. A null barcode closes the writer, deletes the file and
     * throws with the title's text. The paid amount joins valorTotalPago.
     */
    private void buildDetailSegmentoO(ConfiguracaoCnab configuracao, ItemRemessaCnabPagamento item, String tipoRemessa, Titulo titulo, String charset) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        writer.append("O");
        writer.append(tipoRemessa);
        if (titulo.getCodigoDeBarras() == null) {
            writer.close();
            this.getFile().delete();
            throw new IOException("O Titulo: " + titulo.toString() + " esta sem Codigo de Barras. Favor Informar!");
        }
        writer.append(titulo.getCodigoDeBarras());

        String nomeConcessionaria = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeConcessionaria.length() > 30) {
            writer.append(nomeConcessionaria.substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeConcessionaria, 30).toUpperCase());
        }
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
        // The due date comes from the title and the payment date from the bordero item.
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 68));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        valorTotalPago += item.getItemBordero().getValorPago();
        this.numeroSequencial++;
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }
    
    /**
     * Writes the W complement that buildDetail places between an O record and its B record when
     * the service type is 22 and the barcode starts with 858. It holds 1 and 9, two 80-position
     * blank blocks, 01, the title's revenue code in 6, a code for the company's person type, its
     * inscription in 14, the FGTS identifier in 16, lacreConectividadeSocial in 11, and blanks.
     * The widths add up to 240. The company is read through the item's remittance.
     */
    private void buildDetailSegmentoW(ConfiguracaoCnab configuracao, ItemRemessaCnabPagamento item, String tipoRemessa, Titulo titulo, String charset) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charset));
        writer.append("033");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        writer.append("W");
        writer.append("1");
        writer.append("9");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 80));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 80));
        writer.append("01");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCodigoReceitaFederal(), 6));
        // FISICA gives 02, JURIDICA gives 01 and CEI gives 04. Any other type closes the writer,
        // deletes the file and throws.
        if(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.FISICA.getEnumId())){
            writer.append("02"); 
        } else if(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())){
             writer.append("01");
        } else if(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.CEI.getEnumId())){
            writer.append("04");
        } else{
            writer.close();
            this.getFile().delete();
            throw new IOException("Tipo de Pessoa da empresa não tratado. Contate o Suporte Tecnico!");
        }
        // FISICA and JURIDICA both write the complement's cnpj field, and CEI writes codCei. Each
        // is blank-padded on the right to 14.
        if(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.FISICA.getEnumId())
                || item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())){
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getCnpj(), 14)); 
        } else if(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.CEI.getEnumId())){
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(item.getRemessaPagamento().getEmpresa().getPessoa().getComplemento().getCodCei(), 14)); 
        } else{
            writer.close();
            this.getFile().delete();
            throw new IOException("Tipo de Pessoa da empresa não tratado. Contate o Suporte Tecnico!");
        }

        // The FGTS identifier is passed through refina and blank-padded to 16.
        String identificadorFGTS = ToolString.refina(titulo.getIdentificadorFGTS());
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(identificadorFGTS, 16));
        String lacreConectividadeSocial =  ToolString.refina(titulo.getLacreConectividadeSocial());
        // A null or empty value after refina becomes 11 zeros; otherwise the value is
        // blank-padded, not zero-padded.
        if(lacreConectividadeSocial == null || (lacreConectividadeSocial.isEmpty())){
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 11));
        } else{
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(lacreConectividadeSocial, 11));
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        this.numeroSequencial++;
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        writer.println();
        writer.flush();
        writer.close();
    }
    
    /**
     * Returns the title an item pays. When the bordero item has a release item, that release
     * item's title is used; otherwise the bordero item's own title is. The detail writers take
     * names, addresses, barcodes and title amounts from this title, and the paid amount from the
     * bordero item.
     */
    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero){
        if(itemBordero.getItemLiberacao() != null){
            return itemBordero.getItemLiberacao().getTitulo();
        }
        return itemBordero.getTitulo();
    }
}
