/*
 * Turns a payment remittance and its items into fixed-width text records, appended one line at a
 * time to a single file. The file and lot headers read the company, its address, and the payer
 * account and agreement code of the bordero. Each detail reads the item's bordero entry, its bank
 * account and the resolved title. All writers share the instance counters and the lot's running
 * paid total, so trailers report what earlier calls accumulated. Each lot's segment family (A with
 * B, J with J52, or O) follows from the item's payment form code.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.pagamento._240;

import com.touchcomp.basementor.constants.ConstantsTipoConta;
import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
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
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento.UtilityBradesco;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Writes a 240-column CNAB remittance file for bank 237 payments. The counters are instance fields,
 * so each instance keeps its own lot and record numbers. Calls must follow this order: createFile,
 * buildHeaderFile, then
 * for each lot resetCounter, resetValorTotal, buildHeaderPackage, buildDetail and
 * buildTrailerPackge, and finally buildTrailerFile.
 */
public class LayoutRemessaBradescoPagamento240 implements RemessaPagamentoCnabInterface {

    /**
     * Target file, set only by createFile. Every writer reopens it in append mode, so records land
     * in call order. A writer that runs before createFile fails on the null file or on the
     * counters that createFile has not yet set.
     */
    private File arquivo;
    /**
     * Sequence number within the current lot, written in columns 9-13 of each detail record.
     * resetCounter sets it to 1 and each detail writer bumps it after writing. An A/B pair
     * therefore takes two consecutive numbers, such as 1 and 2, and the next item starts at 3.
     */
    private Integer numeroSequencial;
    /**
     * Sum of the paid values in the current lot, written in the lot trailer. It is an instance
     * field, like the counters, and it stays null until resetValorTotal runs, so a detail
     * written before that call throws on the += unboxing.
     */
    private Double valorTotalPago;
    /**
     * Number of lots opened so far. createFile zeroes it and each lot header increments it before
     * writing. The first lot is therefore 0001 in columns 4-7 of its header, details and trailer,
     * and the file trailer reports the final value.
     */
    private Integer numeroTotalLotes;
    /**
     * Count of every record in the file, including the file header and trailer. Only createFile
     * sets it to zero, so it keeps running across lots. Example: file header 1, one lot header 2,
     * one A/B pair 4, lot trailer 5, file trailer 6, written as 000006.
     */
    private Integer numeroRegistroArquivo;
    /**
     * Count of records in the current lot, with its header and trailer included. resetCounter
     * zeroes it. The lot header makes it 1, each detail adds 1, and the lot trailer adds 1 before
     * writing. A lot with two A/B items therefore reports 000006.
     */
    private Integer qtdeRegistroLote;
    /**
     * Two-letter account kind texts written in columns 225-226 of segment A for forms 41 and 43.
     * CONTA_CORRENTE here is the output text; it is not the same constant as
     * ConstantsTipoConta.CONTA_CORRENTE, which is what the account's type is compared against.
     */
    public static final String CONTA_CORRENTE = "CC";
    public static final String CONTA_POUPANCA = "PP";

    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {

    }

    /**
     * Places the file in the given directory under the name from the shared file name helper plus
     * .REM; extension and numSequencialRemessa take no part in the name. The file-wide counters
     * are zeroed only when the file is new. An existing file with that name makes the call throw
     * without touching the file. Because every error path deletes the file, a failed run leaves
     * the name free for a new createFile.
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa) throws IOException {
        arquivo = new File(file, UtilityBradesco.getFileName() + ".REM");
        if (!arquivo.exists()) {
            arquivo.createNewFile();
            numeroTotalLotes = 0;
            numeroRegistroArquivo = 0;
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Restarts numbering inside a lot and must run before each lot header. It leaves the file-wide
     * record count and the lot count alone, so lot numbers keep rising from one lot to the next.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
        qtdeRegistroLote = 0;
    }

    /**
     * Clears the lot's paid total. Skipped between lots, a trailer would report the running sum of
     * all lots so far: for example, 250.00 instead of 150.00 for a second lot paying 150.00 after
     * a first lot of 100.00.
     */
    @Override
    public void resetValorTotal() {
        valorTotalPago = 0D;
    }

    /**
     * Writes the single file header, with 0000 in the lot field. The payer account and the
     * agreement code come from the bordero of the first item in the remittance, so the item list
     * must not be empty. The agreement code is checked before it is written. The record count
     * grows by one once the text is complete.
     */
    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Every writer builds a new PrintWriter in append mode with the caller's encoding. println
        // ends the record with the platform line separator and close releases the file, so records
        // persist between calls without a shared stream.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        BorderoPagamento bordero = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();
        // Column 8 holds the record kind that separates the writers: 0 here, 1 in lot headers, 3
        // in details, 5 in lot trailers and 9 in the file trailer.
        p.append("237");                                                                                                                    // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));                                                                       // 004 - 007
        p.append("0");                                                                                                                      // 008 - 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));                                                                       // 009 - 017
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));                                   // 018 - 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // 019 - 032

        // Error path used throughout: the writer is closed, the file is deleted, and an
        // IOException carries a user-facing message. Everything written before, earlier lots
        // included, is lost, and the run has to start again from createFile. A null agreement code
        // and one over 20 characters both take this path.
        if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento() == null) {
            p.close();
            getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento!");
        } else if (bordero.getCarteiraCobranca().getNumeroConvenioPagamento().length() > 20) {
            p.close();
            getFile().delete();
            throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 20));                // 033 - 052
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 053 - 057
        p.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());                                           // 058 - 058
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));               // 059 - 070

        // A two-character account check digit is split across columns 71 and 72: for example, 45
        // gives 4 then 5. Any other value is appended as it is, and column 72 gets the one-column
        // blank filler.
        if (bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {                                                     // 071 - 071
            p.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(0, 1));
        } else {
            p.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
        }
        if (bordero.getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {                                                     // 072 - 072
            p.append(bordero.getCarteiraCobranca().getContaValor().getDvConta().substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        // Names longer than 30 characters are cut to their first 30. Shorter ones go through the
        // blank-padding helper with width 30, the span of columns 73-102. Both paths upper-case
        // the result after the cut or the padding.
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {                                                            // 073 - 102
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("BRADESCO", 30));                                                              // 103 - 132
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                                      // 133 - 142
        p.append("1");                                                                                                                      // 143 - 143
        // The date, time and file sequence come from the remittance itself: the registration date
        // through the 8-digit date formatter, the generation time through getHoraGeracao, and the
        // sequence number zero-filled to 6 columns. The literals in columns 164-171 are written
        // unchanged for every file.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaPagamento.getDataCadastro()));                                             // 144 - 151
        p.append(UtilityArquivoCnab.getHoraGeracao(remessaPagamento.getHoraGeracao()));                                                     // 152 - 157
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getNumeroSequenciaArquivo().toString(), 6));                  // 158 - 163
        p.append("089");                                                                                                                    // 164 - 166
        p.append("01600");                                                                                                                  // 167 - 171
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                                                      // 172 - 191
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                                                      // 192 - 211
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));                                                                      // 212 - 240

        // Counted after the text is built and before println. When this call directly follows
        // createFile, the header is record 1 of the file.
        this.numeroRegistroArquivo++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Chooses the lot header layout from the payment form of the single item passed in. The form
     * code is mapped through EnumConstFormaLancamentoCnabPagamento for bank 237 and tested for
     * segment A, then J, then O; the first match wins. If none matches, nothing is written and no
     * counter moves.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
            buildHeaderPackageSegmentoA(remessaPagamento, item, codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
            buildHeaderPackageSegmentoJ(remessaPagamento, item, codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
            buildHeaderPackageSegmentoO(remessaPagamento, item, codificacaoArquivo);
        }
    }

    /**
     * Writes every item of the remittance into the current lot, choosing the segment for each item
     * from its own payment form. The movement code is the remittance type code after
     * ToolString.refina and fills columns 15-17 of the A, J and O records. A null or empty code
     * throws before any record is written. Items whose form matches no segment are skipped without
     * a record.
     */
    @Override
    public void buildDetail(RemessaCnabPagamento remessa, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());

        if ((tipoMovimento != null) && (!tipoMovimento.isEmpty())) {
            for (ItemRemessaCnabPagamento item : remessa.getItemRemessaPagamento()) {
                // The title is resolved once per item and shared by both records of an A/B or
                // J/J52 pair; getTituloItemBordero decides which title is used.
                Titulo titulo = getTituloItemBordero(item.getItemBordero());
                if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
                    buildDetailSegmentoA(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);
                    buildDetailSegmentoB(item, configuracao, titulo, codificacaoArquivo);
                } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
                    buildDetailSegmentoJ(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);
                    buildDetailSegmentoJ52(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);
                } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
                    buildDetailSegmentoO(item, configuracao, tipoMovimento, titulo, codificacaoArquivo);
                }
            }
        } else {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
    }

    /**
     * Writes the J record for one bar-code payment. The bar code string is appended as it is in
     * columns 18-61. The title supplies the face value, the reductions and the additions, and the
     * bordero item supplies the payment date and paid value. Only the paid value goes into the lot
     * total, so the lot trailer sums amounts paid, not face values.
     */
    private void buildDetailSegmentoJ(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        p.append("237");                                                                                                // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4)); // 004 - 007
        p.append("3");                                                                                                  // 008 - 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));      // 009 - 013
        p.append("J");                                                                                                  // 014 - 014
        p.append(tipoMovimento);                                                                                        // 015 - 017
        p.append(titulo.getCodigoDeBarras());                                                                           // 018 - 061

        // Special characters in the payee name are replaced before the 30-column cut, so the cut
        // length applies to the replaced text; the result is upper-cased either way.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 30) {                                                                                 // 062 - 091
            p.append(nomeSacado.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));                                 // 092 - 099
        // The title's face value is formatted with 2 decimals, refined and zero-filled to 15
        // columns for columns 100-114. The bordero's paid value is written later, in 153-167.
        String valorTitulo = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
        valorTitulo = ToolString.refina(valorTitulo);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTitulo, 15));                                         // 100 - 114
        // Reductions are summed before formatting. For example, financial discount 10.00 plus
        // rebate 5.00 plus embedded discount 2.50 gives 17.50, which is formatted with 2 decimals,
        // refined and zero-filled to 15 columns. Embedded interest and embedded fine are summed
        // the same way for columns 130-144.
        String valorDescontoAbatimento = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getVrAbatimento() + titulo.getValorDescontosEmbutido(), 2);
        valorDescontoAbatimento = ToolString.refina(valorDescontoAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescontoAbatimento, 15));                              // 115 - 129
        String valorMoraMulta = ContatoFormatUtil.formataNumero(titulo.getValorJurosEmbutido() + titulo.getValorMultaEmbutida(), 2);
        valorMoraMulta = ToolString.refina(valorMoraMulta);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMulta, 15));                                      // 130 - 144
        // Columns 145-152 carry the bordero's payment date, distinct from the title's due date in
        // 92-99; the columns after the paid value, 168-182, are zero-filled.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));                    // 145 - 152
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));                                      // 153 - 167
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));                                                   // 168 - 182
        // The title identifier is converted with toString and blank-padded on the right to 20
        // columns. Segment A puts the same identifier zero-filled into its 20-column field.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));                // 183 - 202
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                                 // 203 - 222
        p.append("09");                                                                                                 // 223 - 224
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));                                                  // 225 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                 // 231 - 240

        // Adds the paid value to the lot total. The J52 record that follows adds nothing, so each
        // J/J52 pair counts its amount once.
        this.valorTotalPago += item.getItemBordero().getValorPago();

        // All three counters advance after the text is built. For example, sequence 3 becomes 4,
        // and the J52 written next for the same item carries 00004.
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        this.numeroSequencial++;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the J52 complement for the same item as the preceding J record, sharing its lot
     * number and taking the next sequence number. It lists three parties: the payer from the
     * bordero's company, the beneficiary from the title's person, and the guarantor from the title
     * when one is set. Registration numbers here are refined and zero-filled to 15 columns, one
     * wider than the 14 used in headers and segment B.
     */
    private void buildDetailSegmentoJ52(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        p.append("237");                                                                                                // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4)); // 004 - 007
        p.append("3");                                                                                                  // 008 - 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));      // 009 - 013
        p.append("J");                                                                                                  // 014 - 014
        // Column 15 is blank and columns 16-19 hold the fixed literals written for every J52.
        // Unlike the J record, this one carries no movement code.
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));                                                  // 015 - 015
        p.append("01");                                                                                                 // 016 - 017
        p.append("52");                                                                                                 // 018 - 019
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa())); // 020 - 020
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getComplemento().getCnpj()), 15)); //021 - 035

        // Payer and beneficiary names get special characters replaced, are cut at 40 or padded to
        // 40, and are upper-cased, filling the 40-column spans 36-75 and 92-131.
        String nomePagador = ToolString.substituiCaractereEspecial(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getNome());
        if (nomePagador.length() > 40) {                                                                                // 036 - 075
            p.append(nomePagador.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomePagador, 40).toUpperCase());
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));                                      // 076 - 076
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15)); //077 - 091

        String nomeBeneficiario = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeBeneficiario.length() > 40) {                                                                           // 092 - 131
            p.append(nomeBeneficiario.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase());
        }
        // Without a guarantor the block keeps its width: a zero for the inscription kind, fifteen
        // zeros and forty blanks cover columns 132-187. This lets the 53-column filler still end
        // the record at column 240.
        if (titulo.getSacadorAvalista() != null) {
            p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getSacadorAvalista()));                         // 132 - 132
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getSacadorAvalista().getComplemento().getCnpj()), 15)); // 133 - 147
            String sacadorAvalista = ToolString.substituiCaractereEspecial(titulo.getSacadorAvalista().getNome());
            if (sacadorAvalista.length() > 40) {                                                                        // 148 - 187
                p.append(sacadorAvalista.substring(0, 40).toUpperCase());
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(sacadorAvalista, 40).toUpperCase());
            }
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));                                               // 132 - 132
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));                                              // 133 - 147
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));                                             // 148 - 187
        }

        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 53));                                                 // 188 - 240

        // The J52 counts as its own record in both the file and lot totals and moves the sequence
        // past the pair, so the next item starts at the following number.
        this.numeroSequencial++;
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Closes the current lot with the trailer of the segment family chosen from the given item's
     * form, tested in the same A, J, O order as the lot header. The three private trailer writers
     * produce identical fields. The choice therefore only decides whether a trailer is written at
     * all: a form matching no segment writes none.
     */
    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
            buildTrailerPackageSegmentoA(codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
            buildTrailerPackageSegmentoJ(codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "237")) {
            buildTrailerPackageSegmentoO(codificacaoArquivo);
        }
    }

    /**
     * Writes the last record, with 9999 in the lot field. The record count is bumped before the
     * text is built, so the total in columns 24-29 includes this trailer; columns 18-23 report the
     * number of lots. Example: one lot of two A/B items gives 000001 lots and 000008 records (file
     * header 1, lot header 2, four details up to 6, lot trailer 7, this trailer 8).
     */
    @Override
    public void buildTrailerFile(String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.numeroRegistroArquivo++;
        p.append("237");                                                                            // 001 - 003
        p.append("9999");                                                                           // 004 - 007
        p.append("9");                                                                              // 008 - 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));                              // 009 - 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 6)); // 018 - 023
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroRegistroArquivo.toString(), 6)); // 024 - 029
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));                               // 030 - 035
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));                            // 036 - 240

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Passes the file and the expected record width of 240 to the shared CNAB check in
     * UtilityArquivoCnab.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the file set by createFile, or null before that call. The error paths use it to
     * delete the partly written file.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    /**
     * Writes the lot header for A/B lots. The lot number is incremented before the record is
     * built, so this header, its details and its trailer all share it. Company identity and
     * address come from the remittance. The agreement code and payer account come from the bordero
     * of the item passed in, not from the first item read by the file header.
     */
    private void buildHeaderPackageSegmentoA(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.numeroTotalLotes++;
        p.append("237");                                                                                                            // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));    // 004 - 007
        p.append("1");                                                                                                              // 008 - 008
        p.append("C");                                                                                                              // 009 - 009
        // Columns 10-13 copy the service type code and the payment form code straight from the
        // item with no padding. Each must be exactly two characters for the later columns to stay
        // in place.
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());                                          // 010 - 011
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());                                                           // 012 - 013
        // Fixed layout literal for A lot headers; the J and O lot headers write different literals
        // in columns 14-16.
        p.append("045");                                                                                                            // 014 - 016
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));                                                              // 017 - 017
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));                           // 018 - 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj(), 14)); // 019 - 032

        // The agreement code is checked again here because this header reads it from the item's
        // bordero. Both a null code and one over 20 characters abort the file with the matching
        // message.
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento() != null) {
            if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento().length() > 20) {
                p.close();
                getFile().delete();
                throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
            }
        } else {
            p.close();
            getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento(), 20)); // 033 - 052
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 053 - 057
        p.append(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 058 - 058
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12)); // 059 - 070

        // The account check digit is read once. A two-character value is split across columns 71
        // and 72, and a one-character value fills 71 with 72 blank. Null, empty or longer values
        // leave both columns blank. Example: 45 gives 4 and 5; 7 gives 7 and a blank.
        String dvContaBancaria = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta();
        if ((dvContaBancaria != null) && (!dvContaBancaria.isEmpty()) && (dvContaBancaria.length() == 2)) {// 071 - 071
            p.append(dvContaBancaria.substring(0, 1));
        } else if ((dvContaBancaria != null) && (!dvContaBancaria.isEmpty()) && (dvContaBancaria.length() == 1)) {
            p.append(dvContaBancaria);
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }

        if ((dvContaBancaria != null) && (!dvContaBancaria.isEmpty()) && (dvContaBancaria.length() == 2)) { // 072 - 072
            p.append(dvContaBancaria.substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        String nomeEmpresa = ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome());
        if (nomeEmpresa.length() > 30) {                                                                            // 073 - 102
            p.append(nomeEmpresa.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));                                             // 103 - 142
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        // The company address is checked by UtilityValidationCnab.isValidAddress. A non-empty
        // message closes the writer, deletes the file and becomes the IOException text; a null or
        // empty result counts as valid.
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        String logradouro = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro());
        if (logradouro.length() > 30) {                                                                             // 143 - 172
            p.append(logradouro.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30).toUpperCase());
        }
        // The street number is zero-filled to 5 columns. A null complement becomes an empty
        // string, so the 15-column field is written blank instead of failing.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));                       // 173 - 177
        String complemento = "";
        if (enderecoEmpresa.getComplemento() != null) {
            complemento = ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento());
        }
        if (complemento.length() > 15) {                                                                            // 178 - 192
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        // The city text is upper-cased before the 20-character cut. getDadosCep is called with
        // part 1 for columns 213-217 and part 2 for 218-220, and the state abbreviation fills
        // 221-222.
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {                                                                                 // 193 - 212
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome())); // 213 - 217
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome())); // 218 - 220
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));  // 221 - 222
        p.append("01");                                                                                             // 223 - 224
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));                                              // 225 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                             // 231 - 240

        // Only the file and lot record counts move. The sequence stays at the 1 set by
        // resetCounter, so the first detail of the lot is numbered 00001.
        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the A record for one payment to the bank account held on the item's bordero entry.
     * Columns 18-20 get a code picked from the payment form and service type. The account block
     * comes from the item's bank account, and the name and identifier from the title. The paid
     * value is added to the lot total here, not in the B record that follows. Forms 03, 41 and 43
     * need extra data and abort the whole file when it is missing.
     */
    private void buildDetailSegmentoA(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        p.append("237");                                                                                        // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));// 004-007
        p.append("3");                                                                                          // 008 - 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));// 009-013
        p.append("A");                                                                                          // 014 - 014
        p.append(tipoMovimento);                                                                                // 015 - 017
        // The 3-digit code is chosen in this order: forms 41 or 43 give 018, form 03 gives 700,
        // and form 01 with service 20, or any form with service 30, gives 000; everything else
        // gives 888. Because || binds looser than &&, service 30 alone is enough. For example,
        // form 05 with service 30 gets 000, while form 01 with service 98 gets 888. All
        // comparisons ignore case.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")
                || item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43")) {
            p.append("018");                                                                                    // 018 - 020
        } else if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) {
            p.append("700");
        } else if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("01")
                && item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equalsIgnoreCase("20"))
                || item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equalsIgnoreCase("30")) {
            p.append("000");
        } else {
            p.append("888");
        }
        // The favored account's bank number, agency and account number go through the zero-fill
        // helper with widths 3, 5 and 12. The agency digit is blank-padded to one column.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getInstituicaoValor().getNrBanco(), 3));// 021 - 023
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getAgencia(), 5));// 024 - 028
        p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getContaBancaria().getDvAgencia(), 1)); // 029 - 029
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getContaCorrente(), 12)); // 030 - 041
        // Same split as the lot header, over columns 42 and 43: two characters fill both, one
        // character fills 42 and leaves 43 blank, and anything else leaves both blank.
        String digitoVerificadorConta = item.getItemBordero().getContaBancaria().getDvContaCorrente();
        if ((digitoVerificadorConta != null) && (!digitoVerificadorConta.isEmpty()) && (digitoVerificadorConta.length() == 2)) {// 042 - 042
            p.append(digitoVerificadorConta.substring(0, 1));
        } else if ((digitoVerificadorConta != null) && (!digitoVerificadorConta.isEmpty()) && (digitoVerificadorConta.length() == 1)) {
            p.append(digitoVerificadorConta);
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        if ((digitoVerificadorConta != null) && (!digitoVerificadorConta.isEmpty()) && (digitoVerificadorConta.length() == 2)) {// 043 - 043
            p.append(digitoVerificadorConta.substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        // Special characters in the title person's name are replaced, then the name is cut at 30
        // or padded to 30 and upper-cased for columns 44-73.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 30) {                                                                         // 044 - 073
            p.append(nomeSacado.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 30).toUpperCase());
        }
        // The title identifier is converted with toString and zero-filled to 20 columns. The
        // payment date, the BRL currency text and 15 zero columns follow before the paid value.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getIdentificador().toString(), 20)); // 074 - 093
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));   // 094 - 101
        p.append("BRL");                                                                                // 102 - 104
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));                                  // 105 - 119
        // Adds the bordero's paid value to the lot total. For example, items paying 100.50 and
        // 49.50 leave 150.0, which the lot trailer formats with 2 decimals into its 18-column
        // total.
        this.valorTotalPago += item.getItemBordero().getValorPago();
        String valorPago = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPago = ToolString.refina(valorPago);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPago, 15));                           // 120 - 134
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                 // 135 - 154
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));                                   // 155 - 162
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));                                  // 163 - 177
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));                                 // 178 - 217

        // Form 03 requires a DOC purpose on the bordero item. Its code fills columns 218-219, and
        // a missing purpose aborts the file with a message naming the title. Every other form
        // leaves the two columns blank.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) {
            if (item.getItemBordero().getFinalidadeDoc() == null) {
                p.close();
                getFile().delete();
                throw new IOException("O Título " + titulo.toString().toUpperCase() + " esta sem a Finalidade DOC. Favor informar!");
            }
            p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFinalidadeDoc().getCodigo(), 2)); // 218 - 219
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));                              // 218 - 219
        }

        // Forms 41 and 43 require a TED purpose, written in columns 220-224. A missing one aborts
        // the file, and any other form leaves these columns blank.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")
                || item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43")) {
            if (item.getItemBordero().getFinalidadeTed() == null) {
                p.close();
                getFile().delete();
                throw new IOException("O Título " + titulo.toString().toUpperCase() + " esta sem a Finalidade TED. Favor informar!");
            }
            p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFinalidadeTed().getCodigo(), 5)); // 220 - 224
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));                              // 220 - 224
        }

        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")
                || item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43")) {
            // For forms 41 and 43 the account kind is CC when the account's type matches
            // ConstantsTipoConta.CONTA_CORRENTE under ToolMethods.isEquals, and PP for any other
            // type. Other forms leave columns 225-226 blank.
            if (ToolMethods.isEquals(item.getItemBordero().getContaBancaria().getTipoConta(), ConstantsTipoConta.CONTA_CORRENTE)) {// 225 - 226
                p.append(UtilityArquivoCnab.completarComBrancoDireita(CONTA_CORRENTE, 2));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(CONTA_POUPANCA, 2));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));                              // 225 - 226
        }

        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));                          // 227 - 229
        // Column 230 takes the value configured under the AVISO_FAVORECIDO key in the CNAB
        // configuration passed into buildDetail; segment B writes the same value at column 226.
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));           // 230 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                           // 231 - 240

        // The counters advance after the A text is complete, so the B record written next gets the
        // following sequence number: A at 00001, B at 00002.
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the B complement that follows an A record for the same item: the favored party's
     * inscription and address, the due date and the money breakdown. It adds nothing to the lot
     * total. Its last 8 columns are zero for forms 41, 43 and 03; for any other form they hold the
     * ISPB code of the favored account's institution, which is then mandatory.
     */
    private void buildDetailSegmentoB(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        p.append("237");                                                                                                        // 001 - 003

        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));// 004 - 007
        p.append("3");                                                                                                          // 008 - 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5)); // 009 - 013
        p.append("B");                                                                                                          // 014 - 014
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));                                                          // 015 - 017

        // The inscription uses the CNPJ stored on the bank account when the account exists and
        // that value is non-empty. Otherwise it uses the CNPJ of the title's person; either way
        // the number is zero-filled to 14 columns.
        if ((item.getItemBordero().getContaBancaria() != null)
                && (item.getItemBordero().getContaBancaria().getCnpj() != null)
                && (!item.getItemBordero().getContaBancaria().getCnpj().isEmpty())) {
            p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getContaBancaria().getCnpj())); // 018 - 018
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getCnpj(), 14));  //019 - 032
        } else {
            p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));                                  // 018 - 018
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 14));    //019 - 032
        }

        // The address is the title person's, validated the same way as the company address in the
        // lot headers. A failure aborts the file with the validator's message.
        Endereco enderecoColaborador = titulo.getPessoa().getEndereco();
        String erro = UtilityValidationCnab.isValidAddress(enderecoColaborador, titulo.getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        // The street, complement, neighborhood and city are cut at 30, 15, 15 and 20 characters,
        // or padded to those widths, and upper-cased, filling columns 33-62, 68-82, 83-97 and
        // 98-117. A null complement is written blank.
        String logradouro = ToolString.substituiCaractereEspecial(enderecoColaborador.getLogradouro());
        if (logradouro.length() > 30) {                                                                                         // 033 - 062
            p.append(logradouro.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoColaborador.getNumero(), 5));                               // 063 - 067
        String complemento = "";
        if (enderecoColaborador.getComplemento() != null) {
            complemento = ToolString.substituiCaractereEspecial(enderecoColaborador.getComplemento());
        }
        if (complemento.length() > 15) {                                                                                        // 068 - 082
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        String bairro = ToolString.substituiCaractereEspecial(enderecoColaborador.getBairro());
        if (bairro.length() > 15) {                                                                                             // 083 - 097
            p.append(bairro.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro.toUpperCase(), 15));
        }
        String cidade = ToolString.substituiCaractereEspecial(enderecoColaborador.getCidade().getDescricao());
        if (cidade.length() > 20) {                                                                                             // 098 - 117
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        p.append(UtilityArquivoCnab.getDadosCep(enderecoColaborador.getCep(), 1, titulo.getPessoa().getNome()));               // 118 - 122
        p.append(UtilityArquivoCnab.getDadosCep(enderecoColaborador.getCep(), 2, titulo.getPessoa().getNome()));               // 123 - 125
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoColaborador.getCidade().getUf().getSigla(), 2));          // 126 - 127
        // Columns 128-135 repeat the title's due date. Then come the paid value, rebate, discount,
        // embedded interest and embedded fine, each formatted with 2 decimals, refined and
        // zero-filled to 15 columns.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));                                         // 128 - 135

        String valorPago = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPago = ToolString.refina(valorPago);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPago, 15));                                                   // 136 - 150

        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15));                                             // 151 - 165

        // The discount is the financial discount plus the embedded discount: for example, 3.00 and
        // 1.25 give 4.25 in columns 166-180. The rebate sits alone in the field before it.
        String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
        valorDesconto = ToolString.refina(valorDesconto);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 15));                                               // 166 - 180

        String valorJurosEmbutido = ContatoFormatUtil.formataNumero(titulo.getValorJurosEmbutido(), 2);
        valorJurosEmbutido = ToolString.refina(valorJurosEmbutido);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosEmbutido, 15));                                          // 181 - 195

        String valorMultaEmbutida = ContatoFormatUtil.formataNumero(titulo.getValorMultaEmbutida(), 2);
        valorMultaEmbutida = ToolString.refina(valorMultaEmbutida);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMultaEmbutida, 15));                                          // 196 - 210
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));                                                         // 211 - 225
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));                                           // 226 - 226
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));                                                           // 227 - 232

        // Forms 41, 43 and 03, compared here with ToolMethods.isEquals, fill columns 233-240 with
        // zeros. Any other form needs a non-null, non-empty ISPB code; without one the file is
        // deleted and the error names the title's person.
        if (ToolMethods.isEquals(item.getItemBordero().getFormaLancamento().getCodigo(), "41")
                || ToolMethods.isEquals(item.getItemBordero().getFormaLancamento().getCodigo(), "43")
                || ToolMethods.isEquals(item.getItemBordero().getFormaLancamento().getCodigo(), "03")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));                                                       // 233 - 240
        } else {
            if ((item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb() == null)
                    || (item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb().isEmpty())) {
                p.close();
                getFile().delete();
                throw new IOException("A instituição de Valores da Pessoa: " + titulo.getPessoa().toString() + " está sem o Código ISPB. Contate o Suporte Tecnico!");
            }
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb(), 8));
        }

        // Completes the A/B pair: the sequence moves past B, so the next item's A record takes the
        // following number.
        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Lot trailer for A/B lots. The lot record count is bumped before writing, so it includes the
     * trailer itself. The lot's paid total, formatted with 2 decimals and refined, fills an
     * 18-column field, and the next 18 and 6 columns are zero. Nothing is reset here, so the next
     * lot needs resetCounter and resetValorTotal again.
     */
    private void buildTrailerPackageSegmentoA(String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.qtdeRegistroLote++;

        p.append("237");                                                                                                        // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4)); // 004 - 007
        p.append("5");                                                                                                          // 008 - 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));                                                          // 009 - 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6)); // 018 - 023
        String valorTotal = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotal = ToolString.refina(valorTotal);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotal, 18));                                                  // 024 - 041
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));                                                          // 042 - 059
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));                                                           // 060 - 065
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));                                                        // 066 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                         // 231 - 240

        this.numeroRegistroArquivo++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Same layout and counting as the A lot trailer. The total here holds only what the J records
     * added, since J52 adds none.
     */
    private void buildTrailerPackageSegmentoJ(String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.qtdeRegistroLote++;

        p.append("237");                                                                                                        // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4)); // 004 - 007
        p.append("5");                                                                                                          // 008 - 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));                                                          // 009 - 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6)); // 018 - 023
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));                                            // 024 - 041
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));                                                          // 042 - 059
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));                                                           // 060 - 065
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));                                                        // 066 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                         // 231 - 240

        this.numeroRegistroArquivo++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Lot header for J lots. It follows the A header's steps and checks, but writes 040 in columns
     * 14-16 and fills columns 223-230 with eight blanks instead of the literal and six blanks
     * written by the A header.
     */
    private void buildHeaderPackageSegmentoJ(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.numeroTotalLotes++;
        p.append("237");                                                                                                                // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));// 004 - 007
        p.append("1");                                                                                                                  // 008 - 008
        p.append("C");                                                                                                                  // 009 - 009
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());                                              // 010 - 011
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());                                                               // 012 - 013
        p.append("040");                                                                                                                // 014 - 016
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));                                                                  // 017 - 017
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));                               // 018 - 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj(), 14));// 019 - 032

        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento() != null) {
            if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento().length() > 20) {
                p.close();
                getFile().delete();
                throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
            }
        } else {
            p.close();
            getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento!");
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento(), 20));                  // 033 - 052
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));   // 053 - 057
        p.append(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());   // 058 - 058
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));   // 059 - 070
        // A two-character check digit is split across columns 71 and 72; any other value is
        // appended as it is, with column 72 blank, as in the file header.
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {            // 071 - 071
            p.append(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().substring(0, 1));
        } else {
            p.append(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta());
        }
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().length() == 2) {            // 072 - 072
            p.append(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta().substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {                                                        // 073 - 102
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));                                                         // 103 - 142
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        // The street is upper-cased before special characters are replaced, then cut or padded to
        // 30 columns.
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
        if (endereco.length() > 30) {                                                                                           // 143 - 172
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));                                   // 173 - 177
        // The complement is blank when null or empty. Otherwise it is upper-cased, has special
        // characters replaced, and is cut at 15 or padded to 15.
        String complemento = enderecoEmpresa.getComplemento();
        if ((complemento == null) || (complemento.isEmpty())) {                                                                 // 178 - 192
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else if (complemento.length() > 15) {
            p.append(ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento().toUpperCase()).substring(0, 15).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento().toUpperCase()), 15).toUpperCase());
        }
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {                                                                                             // 193 - 212
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));// 213 - 217
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));// 218 - 220
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));              // 221 - 222
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));                                          // 223 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                       // 231 - 240

        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Lot header for O lots, writing 012 in columns 14-16. It repeats the agreement code and
     * address checks of the other lot headers. It refines the company CNPJ before zero-filling it,
     * and pads the agency and account check digits to one column each.
     */
    private void buildHeaderPackageSegmentoO(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.numeroTotalLotes++;
        p.append("237");                                                                                                                // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));// 004 - 007
        p.append("1");                                                                                                                  // 008 - 008
        p.append("C");                                                                                                                  // 009 - 009
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());                                              // 010 - 011
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());                                                               // 012 - 013
        p.append("012");                                                                                                                // 014 - 016
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));                                                                  // 017 - 017
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));                               // 018 - 018
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));// 019 - 032
        if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento() != null) {
            if (item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento().length() > 20) {
                p.close();
                getFile().delete();
                throw new IOException("O Codigo de Convênio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
            }
        } else {
            p.close();
            getFile().delete();
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento!");
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento(), 20));// 033 - 052
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));// 053 - 057
        p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1));// 058 - 058
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));// 059 - 070
        // The check digit follows the same rule as in the A lot header: split when two characters,
        // one character in column 71 with 72 blank, and both blank when null, empty or longer.
        String dvContaBancaria = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta();
        if ((dvContaBancaria != null) && (!dvContaBancaria.isEmpty())
                && (dvContaBancaria.length() == 2)) {//071 - 071
            p.append(UtilityArquivoCnab.completarComBrancoDireita(dvContaBancaria.substring(0, 1), 1));
        } else if ((dvContaBancaria != null) && (!dvContaBancaria.isEmpty())
                && (dvContaBancaria.length() == 1)) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(dvContaBancaria, 1));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        if ((dvContaBancaria != null) && (!dvContaBancaria.isEmpty())
                && (dvContaBancaria.length() == 2)) {                       // 072 - 072
            p.append(UtilityArquivoCnab.completarComBrancoDireita(dvContaBancaria.substring(1, 2), 1));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        String nomeEmpresa = ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome());
        if (nomeEmpresa.length() > 30) {                                                                                        // 073 - 102
            p.append(nomeEmpresa.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));                                                         // 103 - 132
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                         // 133 - 142
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
        if (endereco.length() > 30) {                                                                                           // 143 - 172
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // Special characters in the street number are replaced before it is zero-filled to 5
        // columns.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.substituiCaractereEspecial(enderecoEmpresa.getNumero()), 5));// 173 - 177
        String complemento = enderecoEmpresa.getComplemento();
        // A null or empty complement gives 15 blanks. A longer one is upper-cased, has special
        // characters replaced and is cut to 15; a shorter one is padded to 15.
        if ((complemento != null) && (!complemento.isEmpty())) {
            if (complemento.length() > 15) {                                                                                    // 178 - 192
                p.append(ToolString.substituiCaractereEspecial(ToolString.substituiCaractereEspecial(complemento.toUpperCase()).toUpperCase().substring(0, 15)));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento.toUpperCase()), 15));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        }
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {                                                                                             // 193 - 212
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));// 213 - 217
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));// 218 - 220
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));              // 221 - 222
        p.append("01");                                                                                         // 223 - 224
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));                                          // 225 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                         // 231 - 240

        this.numeroRegistroArquivo++;
        this.qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the single O record for one item. No complement follows, so each O item takes one
     * sequence number. A null bar code aborts the file; otherwise the bar code is blank-padded to
     * 44 columns. The title's due date comes before the bordero's payment date, and only the paid
     * value is written and added to the lot total.
     */
    private void buildDetailSegmentoO(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        p.append("237");                                                                                // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));// 004 - 007
        p.append("3");                                                                                  // 008 - 008
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));  // 009 - 013
        p.append("O");                                                                                  // 014 - 014
        p.append(tipoMovimento);                                                                        // 015 - 017
        if (titulo.getCodigoDeBarras() == null) {
            p.close();
            getFile().delete();
            throw new IOException("O Titulo: " + titulo.toString() + " esta sem Codigo de Barras. Favor Informar!");
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCodigoDeBarras(), 44));         // 018 - 061
        String nomeConcessionaria = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeConcessionaria.length() > 30) {                                                         // 062 - 091
            p.append(nomeConcessionaria.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeConcessionaria, 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));             // 092 - 099
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento())); // 100 - 107
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        valorPagamento = ToolString.refina(valorPagamento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));                      // 108 - 122
        // The title identifier is blank-padded to 20 columns for columns 123-142, and blank
        // fillers of 20, 68 and 10 columns carry the record to column 240.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20)); // 123 - 142
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                 // 143 - 162
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 68));                                 // 163 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                 // 231 - 240

        // Adds the paid value before the counters move. For example, three O items paying 30.00,
        // 45.00 and 25.00 give 100.0 for the lot trailer.
        this.valorTotalPago += item.getItemBordero().getValorPago();

        this.numeroRegistroArquivo++;
        this.numeroSequencial++;
        this.qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Identical to the other lot trailers. With three O items the lot count is 000005: the header,
     * three details and this trailer.
     */
    private void buildTrailerPackageSegmentoO(String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        this.qtdeRegistroLote++;

        p.append("237");                                                                                                    // 001 - 003
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));// 004 - 007
        p.append("5");                                                                                                      // 008 - 008
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));                                                      // 009 - 017
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6)); // 018 - 023
        String valorTotal = ContatoFormatUtil.formataNumero(valorTotalPago, 2);
        valorTotal = ToolString.refina(valorTotal);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotal, 18));                                              // 024 - 041
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));                                                      // 042 - 059
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));                                                       // 060 - 065
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));                                                    // 066 - 230
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                                                     // 231 - 240

        this.numeroRegistroArquivo++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * LOCALIZA O TITULO PELO ITEM BORDERO
     */
    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
        // When the bordero item has an ItemLiberacao, that entry's title is used. Otherwise the
        // title set directly on the bordero item is returned as it is.
        if (itemBordero.getItemLiberacao() != null) {
            return itemBordero.getItemLiberacao().getTitulo();
        } else {
            return itemBordero.getTitulo();
        }
    }
}
