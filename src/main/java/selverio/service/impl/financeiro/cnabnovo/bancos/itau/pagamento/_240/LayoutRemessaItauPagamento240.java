/*
 * Builds a CNAB 240 payment remittance file for bank 341 by appending fixed-width text records,
 * one per line, to a single file that createFile creates in the chosen folder. A caller is
 * expected to write the file header first. Then, for each lot, it resets the counters and the
 * total, writes the lot header, the details of the lot's items and the lot trailer. The file
 * trailer comes last. buildHeaderPackage, buildDetail and buildTrailerPackge pick a segment A, J,
 * O or N builder from each item's forma de lançamento. The builders share state through instance
 * fields: the lot number, the per-lot sequence number, the per-lot and per-file record counts and
 * the lot's running payment total, which the trailers print. The record builders open the file in
 * append mode, write, flush and close it; when a validation fails they close the writer, delete
 * the whole file and throw an IOException carrying the message.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.pagamento._240;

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
import selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento.UtilityItau;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaItauPagamento240 implements RemessaPagamentoCnabInterface {

    /**
     * Target file assigned by createFile. Every builder appends to it and every error path deletes
     * it through getFile, so no builder can run before createFile has set this field.
     */
    private File arquivo;
    /**
     * Held per instance, like the other counters, so two remittance files built at the same time
     * draw on their own sequences.
     */
    private Integer numeroSequencial;
    /**
     * Running sum of getValorPago for the current lot, added by the detail builders and printed by
     * the lot trailers. It starts as null, so resetValorTotal must run before the first detail of
     * a lot or the unboxing in the addition throws a NullPointerException.
     */
    private Double valorTotal;

    /**
     * Lot counter, set to 0 by createFile. Each lot header adds one before printing, so the first
     * lot is written as 0001. Details and lot trailers print the current value, and the file
     * trailer prints it as the lot count.
     */
    private Integer numeroTotalLotes;
    /**
     * Counts every line of the file. The file header, the lot headers, each detail, the lot
     * trailers and the file trailer each add one, and the file trailer adds its own unit before
     * printing the total.
     */
    private Integer numeroRegistroArquivo;
    /**
     * Counts the lines of the current lot, including the lot header and the lot trailer.
     * resetCounter puts it back to 0, and the trailers add their own line before printing the
     * count in field 05.
     */
    private Integer qtdeRegistroLote;

    /**
     * Written, padded to 18, in field 31 of a segment A detail when the service type is 30 or 31
     * and the forma de lançamento is 01 or 60. These are the same conditions under which the
     * segment A lot header writes 1707.
     */
    public static final String PAGTO_SALARIO = "HP01"; //Pagamento de Salário
    /**
     * Holds the same two characters that the FGTS segment N helper appends literally as its
     * tribute identification in field 07.
     */
    public static final String FGTS_GFIP = "11"; //FGTS – GFIP

    /**
     * Performs no checks and returns at once, so every remessa passes this stage. The validations
     * of company, address, person, ISPB, DOC/TED purpose and nosso número happen later, inside the
     * builders, while the file is being written.
     */
    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {
        return;
    }

    /**
     * Resolves the file inside the given folder as UtilityItau.getFileName() followed by the given
     * extension, creates it empty and zeroes the lot and file record counters. The per-lot
     * counters and the total are left to resetCounter and resetValorTotal.
     */
    @Override
    public void createFile(File file, String extensaoArquivo, Long numSequencialRemessa) throws IOException {

        arquivo = new File(file, UtilityItau.getFileName() + extensaoArquivo);

        // Refuses to reuse an existing file name, so an earlier remittance is never appended to or
        // deleted. In that case the counters are not touched and arquivo still points at the
        // existing file.
        if (arquivo.exists()) {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        } else {
            arquivo.createNewFile();
            // Both counters are zeroed only when a fresh file is created. Every later header,
            // detail and trailer builds on these starting values.
            numeroTotalLotes = 0;
            numeroRegistroArquivo = 0;
        }

    }

    /**
     * Starts a lot's numbering: the first detail group gets sequence 00001 and the lot header will
     * become the lot's first counted line. The caller must call this before each lot header,
     * because numeroSequencial is null until it runs and the detail builders call toString on it.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
        qtdeRegistroLote = 0;
    }

    /**
     * Clears the lot's payment sum. Without a call before each lot, a lot trailer would print the
     * sum of all earlier lots added to its own.
     */
    @Override
    public void resetValorTotal() {
        valorTotal = 0.00D;
    }

    /**
     * Writes the file header record (type 0) using the company of the remessa and the agency and
     * account of the first item's bordero carteira. It takes the date from getDataCadastro and the
     * time from getHoraGeracao. It adds one to the file record count and does not touch the lot
     * counters.
     */
    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // Append mode keeps whatever createFile or earlier calls left in the file, so records land
        // in the order the builders are called. The encoding name comes from the caller and is
        // used for every record.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // Only the first item's bordero is read, so its carteira account stands for the whole
        // file. An empty item list makes get(0) throw IndexOutOfBoundsException before anything is
        // written.
        BorderoPagamento bordero = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();

        // Inicio do Registro 000000
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        // 03
        p.append("0");
        // 04
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        // 05
        p.append("080");

        //Valida os Dados da Pessoa
        String mensagemPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());

        // The check runs after fields 01 to 05 have been appended. The writer is closed, which
        // flushes those characters, and then the file is deleted, so no partial file survives the
        // thrown message.
        if ((mensagemPessoa != null) && (!mensagemPessoa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemPessoa);
        }

        // 06
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        // 07
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // 09
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // 10
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 11
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));
        // 12
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 13
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getDvConta(), 1));
        // 14
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            // The company name always fills 30 positions: longer names are cut to their first 30
            // characters, for example a 42-character name keeps positions 0 to 29, and shorter
            // names are space-padded on the right. Both forms are uppercased.
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        // 15
        p.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO ITAU SA", 30));
        // 16
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // 17
        p.append("1");
        // 18
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaPagamento.getDataCadastro()));
        // 19
        p.append(UtilityArquivoCnab.getHoraGeracao(remessaPagamento.getHoraGeracao()));
        // 20
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 9));
        // 21
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        // 22
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 69));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The file header is the first counted line: on a fresh file the count goes from 0 to 1
        // here.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        // println ends the record with the platform line separator. Flushing and closing then push
        // the line to disk before the next builder reopens the file.
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Resolves the item's forma de lançamento code to the enum and tests it against segments A, J,
     * O and N for bank 341, in that order, calling the first lot header builder that matches. When
     * none matches, nothing is written and the lot number is not advanced, so later details would
     * carry the previous lot's number.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // Each branch resolves the enum again from the same code; the first true test wins, so a
        // forma that the enum reported for two segments would be treated as A before J.
        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {
            buildHeaderPackageSegmentoA(remessaPagamento, item, codificacaoArquivo);

            //Registro 240J
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {
            // Segment J lots, used for barcode payments in this class, get the J header with the
            // company's address.
            buildHeaderPackageSegmentoJ(remessaPagamento, item, codificacaoArquivo);

            //Registro 240O
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {
            // Segment O lots get a header whose company name also passes through
            // ToolString.substituiCaractereEspecial.
            buildHeaderPackageSegmentoO(remessaPagamento, item, codificacaoArquivo);

            //Registro 240N
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoN(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {
            // Segment N lots get the same header layout as O; the N details only support the FGTS
            // forma 35.
            buildHeaderPackageSegmentoN(remessaPagamento, item, codificacaoArquivo);


        }
    }

    /**
     * Writes the detail lines for every item of the remessa in one call, under the current lot
     * number. Per item it picks the segment and then the movement code: 000, 001 and 002 write
     * full records; 517, 519 and 999 write occurrence records keyed by the nosso número. For
     * segment J a normal movement writes J, J-52 and B; only B advances numeroSequencial, so all
     * three share one sequence number. Segments O and N write one line per item.
     */
    @Override
    public void buildDetail(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {

        //Pegando o Tipo de Movimento da Remessa CNAB
        String tipoMovimento = ToolString.refina(remessaPagamento.getTipoRemessa().getCodigo());

        // This check runs before anything is opened, so on failure the file is kept, unlike the
        // validations inside the builders that delete it.
        if ((tipoMovimento == null) || (tipoMovimento.isEmpty())) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        //Inicio do Registro Detalhe
        for (ItemRemessaCnabPagamento item : remessaPagamento.getItemRemessaPagamento()) {

            // Picks the título from the item's liberação when one exists, otherwise the bordero
            // item's own título. All segment builders below read names, dates and documents from
            // this object.
            Titulo titulo = getTituloItemBordero(item.getItemBordero());

            // For segment A with a normal movement, the A line does not advance the sequence and
            // the following B line does. As a result, item 1 writes A 00001 and B 00001, and item
            // 2 writes A 00002 and B 00002.
            if (EnumConstFormaLancamentoCnabPagamento.isSegmentoA(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {

                //Movimentos normais
                if ((tipoMovimento.equalsIgnoreCase("000")) || (tipoMovimento.equalsIgnoreCase("001")) || (tipoMovimento.equalsIgnoreCase("002"))) {
                    // Segmento A
                    buildDetailSegmentoA(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);

                    // Segmento B
                    buildDetailSegmentoB(item, titulo, codificacaoArquivo);

                    //Movimento de OCORRENCIAS
                } else if (tipoMovimento.equalsIgnoreCase("517")) {
                    // Occurrence 517 writes a single A line carrying the paid value and the nosso
                    // número, and advances the sequence itself since no B line follows.
                    buildDetailSegmentoATipoMovimento517(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("519")) {
                    // Occurrence 519 writes a single A line with the payment date and a zero
                    // value.
                    buildDetailSegmentoATipoMovimento519(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("999")) {
                    // Occurrence 999 writes a single A line in which only the nosso número
                    // identifies the payment.
                    buildDetailSegmentoATipoMovimento999(item, tipoMovimento, titulo, codificacaoArquivo);
                } else {
                    // Lines already appended for earlier items stay in the file when this is
                    // thrown, because this path neither closes a writer nor deletes the file.
                    throw new IOException("Tipo de Movimento não Permitido para este layout. Contate o suporte tecnico!");
                }

            } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {

                //Movimentos normais
                if ((tipoMovimento.equalsIgnoreCase("000")) || (tipoMovimento.equalsIgnoreCase("001")) || (tipoMovimento.equalsIgnoreCase("002"))) {
                    //Segmento J
                    buildDetailSegmentoJ(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);

                    //Segmento J-52
                    buildDetailSegmentoJ52(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);

                    //Segmento B
                    buildDetailSegmentoB(item, titulo, codificacaoArquivo);

                    //Movimento de OCORRENCIAS
                } else if (tipoMovimento.equalsIgnoreCase("517")) {
                    // J occurrences write one J line each, with the same 07-to-29 field layout as
                    // the A occurrences and with letter J in field 05.
                    buildDetailSegmentoJTipoMovimento517(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("519")) {
                    buildDetailSegmentoJTipoMovimento519(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("999")) {
                    buildDetailSegmentoJTipoMovimento999(item, tipoMovimento, titulo, codificacaoArquivo);
                } else {
                    throw new IOException("Tipo de Movimento não Permitido para este layout. Contate o suporte tecnico!");
                }

            } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {

                //Movimentos normais
                if ((tipoMovimento.equalsIgnoreCase("000")) || (tipoMovimento.equalsIgnoreCase("001")) || (tipoMovimento.equalsIgnoreCase("002"))) {
                    // Segmento O
                    buildDetailSegmentoO(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);

                    //Movimento de OCORRENCIAS
                } else if (tipoMovimento.equalsIgnoreCase("517")) {
                    // O occurrences write one O line each, with the nosso número in field 20
                    // instead of the linha digitável.
                    buildDetailSegmentoOTipoMovimento517(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("519")) {
                    buildDetailSegmentoOTipoMovimento519(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("999")) {
                    buildDetailSegmentoOTipoMovimento999(item, tipoMovimento, titulo, codificacaoArquivo);
                } else {
                    throw new IOException("Tipo de Movimento não Permitido para este layout. Contate o suporte tecnico!");
                }

            } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoN(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {

                //Movimentos normais
                if ((tipoMovimento.equalsIgnoreCase("000")) || (tipoMovimento.equalsIgnoreCase("001")) || (tipoMovimento.equalsIgnoreCase("002"))) {
                    //Segmento N
                    buildDetailSegmentoN(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);

                    //Movimento de OCORRENCIAS
                } else if (tipoMovimento.equalsIgnoreCase("517")) {
                    // N occurrences write one N line each, with 134 or 126 blanks in place of the
                    // tribute fields.
                    buildDetailSegmentoNTipoMovimento517(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("519")) {
                    buildDetailSegmentoNTipoMovimento519(item, tipoMovimento, titulo, codificacaoArquivo);
                } else if (tipoMovimento.equalsIgnoreCase("999")) {
                    buildDetailSegmentoNTipoMovimento999(item, tipoMovimento, titulo, codificacaoArquivo);
                } else {
                    throw new IOException("Tipo de Movimento não Permitido para este layout. Contate o suporte tecnico!");
                }

            }

        }
    }

    /**
     * Writes the lot header (type 1) for a segment J lot: operation C, layout 030, service type
     * and forma from the item, the company's inscription, the bordero carteira account, the
     * company name and the address. It validates the company person and then the address, deleting
     * the file on either failure. It counts one line toward both the file and the lot.
     */
    private void buildHeaderPackageSegmentoJ(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Incrementativo para Efetuar a Leitura do Arquivo de Lotes
        Integer numeroTotalLotes = this.numeroTotalLotes;
        // The lot number is advanced before it is written, so the field, not the local
        // copy, is the value printed in field 02.
        this.numeroTotalLotes = this.numeroTotalLotes + 1;

        // Inicio do Registro 001234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        // 03
        // 1 segundo a FEBRABAN é: Header do Lote
        p.append("1");
        // 04
        // Será tipo C - Crédito
        p.append("C");
        // 05
        // Tipo de Serviço
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        // 06
        // Forma de Lançamento
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());
        // 07
        p.append("030");
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        //Validações
        String mensagemEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());

        // The company is checked after fields 01 to 08 are appended; closing first flushes them,
        // and the delete then removes the file as a whole.
        if ((mensagemEmpresa != null) && (!mensagemEmpresa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemEmpresa);
        }
        // 09
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        // 10
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // 11
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // 12
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // 13
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 14
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        // 15
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 16
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
        // 17
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            // Same 30-position rule as in the file header: truncate above 30 characters, pad with
            // spaces otherwise, then uppercase.
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        // 18
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
        // 19
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // 20
        // Tamanho maximo de 30 posições
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();

        //Validacao
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());

        // Address validation runs before any address field is read, so getLogradouro, getCidade
        // and getUf below rely on it having passed.
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // Logradouro - 30
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());

        // The street is uppercased and passed through substituiCaractereEspecial before its length
        // is measured, so the 30-character cut applies to the replaced text.
        if (endereco.length() > 30) {
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // Número
        if (ToolMethods.validarFormadoDeIDsInformado(enderecoEmpresa.getNumero())) {
            // The street number is written only when ToolMethods.validarFormadoDeIDsInformado
            // accepts it; otherwise five zeros go out. The segment A header writes the number
            // without this check.
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        }

        String complemento = enderecoEmpresa.getComplemento();

        // A null complemento becomes 15 spaces. A longer one is uppercased, cut to 15 and then
        // character-replaced, and a shorter one is padded to 15.
        if (complemento != null) {
            if (complemento.length() > 15) {
                p.append(ToolString.substituiCaractereEspecial(complemento.toUpperCase().substring(0, 15)));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento.toUpperCase()), 15));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        }
        // Cidade
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());

        // The city description is cut to 20 or space-padded to 20 after replacement; uppercasing
        // happens in both branches.
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // 21 CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 22 Sufixo do CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 23 Estado
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        // 24
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        // 25
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The lot header counts toward the file total.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // After resetCounter has set the lot count to 0, this header makes it 1, so the lot
        // trailer's count includes the header line.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the segment A lot header with the same layout as J, except for the 20 positions after
     * the company inscription. Here field 11 holds either 1707 or four blanks, and field 12 holds
     * 16 blanks. It validates the company person and address, deleting the file on failure, and
     * counts one line in the file and in the lot.
     */
    private void buildHeaderPackageSegmentoA(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Incrementativo para Efetuar a Leitura do Arquivo de Lotes
        Integer numeroTotalLotes = this.numeroTotalLotes;
        // Advanced before field 02 is printed, so the field value, not the local copy, is the lot
        // number written.
        this.numeroTotalLotes = this.numeroTotalLotes + 1;

        // Inicio do Registro 001234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        // 03
        // 1 segundo a FEBRABAN é: Header do Lote
        p.append("1");
        // 04
        // Será tipo C - Crédito
        p.append("C");
        // 05
        // Tipo de Serviço
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        // 06
        // Forma de Lançamento
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());
        // 07
        p.append("030");
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        //Validações
        String mensagemEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());

        if ((mensagemEmpresa != null) && (!mensagemEmpresa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemEmpresa);
        }
        // 09
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        // 10
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // 11
        if (((item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equals("30")) || (item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equals("31"))) && ((item.getItemBordero().getFormaLancamento().getCodigo().equals("01")) || (item.getItemBordero().getFormaLancamento().getCodigo().equals("60")))) {
            // 1707 is written only for service type 30 or 31 combined with forma 01 or 60; for
            // example, service 20 with forma 01 gets four blanks. Either way this field plus field
            // 12 take 20 positions, the same width as the J header's field 11.
            p.append("1707");
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));
        }

        // 12
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 16));
        // 13
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // 14
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 15
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        // 16
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 17
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
        // 18
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            // Company name fills 30 positions, truncated or space-padded and uppercased.
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        // 19
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));

        // 20
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // 21
        // Tamanho maximo de 30 posições
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();

        //Validacao
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());

        // Address validation precedes the reads of logradouro, número, complemento, cidade and UF
        // below.
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // Logradouro - 30
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());

        // Street is uppercased and character-replaced, then cut to 30 or padded to 30.
        if (endereco.length() > 30) {
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // Número
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
        // Complemento
        String complemento = ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento());

        // The complemento is passed straight to substituiCaractereEspecial and then measured, so
        // this header expects a non-null value from that call. The O and N headers test for null
        // first.
        if (complemento.length() > 15) {
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        // Cidade
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());

        // City is cut to 20 or padded to 20 after replacement and uppercasing.
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // 22 CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 23 Sufixo do CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 24 Estado
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        // 25
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        // 26
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The lot header adds one line to the file count.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The lot header becomes the first counted line of the lot.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the segment J detail for a barcode payment: the 44-character barcode split into
     * fields 07 to 12, the beneficiary name, due date, face value, discounts, interest and fine,
     * payment date and paid value. It adds the paid value to the lot total and counts one line,
     * but leaves the sequence number for the B line to advance.
     */
    private void buildDetailSegmentoJ(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Inicio do Registro 331234
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 3 para indicar um registro Detalhe
        p.append("3");
        // 04
        // Nº de Sequencia em todo o Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 05
        p.append("J");
        // 06
        p.append(tipoMovimento);
        // 07
        p.append(titulo.getCodigoDeBarras().substring(0, 3));
        // 08
        p.append(titulo.getCodigoDeBarras().substring(3, 4));
        // 09
        p.append(titulo.getCodigoDeBarras().substring(4, 5));
        // 10
        p.append(titulo.getCodigoDeBarras().substring(5, 9));
        // 11
        p.append(titulo.getCodigoDeBarras().substring(9, 19));
        // 12
        p.append(titulo.getCodigoDeBarras().substring(19, 44));
        // 13
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());

        // The sacado name is character-replaced before the 30-position cut, and uppercased in both
        // branches.
        if (nomeSacado.length() > 30) {
            p.append(nomeSacado.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 30).toUpperCase());
        }
        // 14
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
        // 15 Valor nominal do Titulo
        String valorTitulo = ContatoFormatUtil.formataNumero(titulo.getValor(), 2);
        // Face value is formatted with two decimals by ContatoFormatUtil.formataNumero, passed
        // through ToolString.refina and zero-padded on the left to 15 positions.
        valorTitulo = ToolString.refina(valorTitulo);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTitulo, 15));
        // 16
        String valorDescontoAbatimento = ContatoFormatUtil.formataNumero(
                (titulo.getDescontoFinanceiro() + titulo.getVrAbatimento() + titulo.getValorDescontosEmbutido()), 2);
        // Field 16 is the sum of financial discount, abatimento and embedded discounts; for
        // example 10.00 + 5.00 + 0.00 is formatted as 15.00 before refina and padding.
        valorDescontoAbatimento = ToolString.refina(valorDescontoAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescontoAbatimento, 15));
        // 17
        String valorMoraMulta = ContatoFormatUtil.formataNumero(
                (titulo.getValorJurosEmbutido() + titulo.getValorMultaEmbutida()), 2);
        // Field 17 adds embedded interest and embedded fine; for example 2.50 + 1.00 gives 3.50.
        valorMoraMulta = ToolString.refina(valorMoraMulta);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMulta, 15));
        // 18
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
        // 19
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        // Field 19 uses the bordero item's paid value, which is also what is added to the lot
        // total below.
        valorPagamento = ToolString.refina(valorPagamento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));
        // 20
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // 21
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
        // 22
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 13));
        // 23
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        // 24
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        //Calcular o valor total do Item
        valorTotal = valorTotal + item.getItemBordero().getValorPago();

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The paid value has just been added to valorTotal, and the J line now counts in the file.
        // Counting its positions gives 17 for fields 01 to 06, 44 for the barcode fields and 179
        // for the rest, which makes 240.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The J line counts in the lot; the J-52 and B lines that follow for the same item add
        // their own units.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the J-52 line for the same item: payer inscription and name taken from the bordero's
     * company, beneficiary inscription and name from the título's person, and zero or blank drawee
     * fields. It validates the título's person and deletes the file on failure. It adds nothing to
     * the lot total and does not advance the sequence.
     */
    private void buildDetailSegmentoJ52(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Inicio do Registro 331234
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 3 para indicar um registro Detalhe
        p.append("3");
        // 04
        // Nº de Sequencia em todo o Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 05
        p.append("J");
        // 06
        p.append(tipoMovimento);
        // 07
        p.append("52");

        //Validar a Pessoa
        String mensagemAux = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());

        // Only the título's person is validated here; the bordero company was checked by the
        // headers through the remessa's company.
        if ((mensagemAux != null) && (!mensagemAux.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemAux);
        }

        // 08
        // Tipo de Inscrição do Pagador
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa()));
        // 09
        // Número de Inscrição do do Empresa - CPF/CNPJ
        p.append(UtilityArquivoCnab.completarComZeroEsquerda((ToolString.refina(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getComplemento().getCnpj())), 15));
        // 10
        // Nome do Pagador
        String nomePagador = ToolString.substituiCaractereEspecial(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getNome());

        // Inscriptions in this record are padded to 15 and names cut or padded to 40. The parts
        // add up to 17 + 2 + 56 + 56 + 56 + 53 = 240.
        if (nomePagador.length() > 40) {
            p.append(nomePagador.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomePagador, 40).toUpperCase());
        }
        // 11
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
        // 12
        // Número de Inscrição do FAVORECIDO (BENEFICIÁRIO) CPF/CNPJ
        p.append(UtilityArquivoCnab.completarComZeroEsquerda((ToolString.refina(titulo.getPessoa().getComplemento().getCnpj())), 15));
        // 13
        // Nome do Beneficiario
        String nomeBeneficiario = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());

        // The beneficiary name follows the same 40-position rule after character replacement.
        if (nomeBeneficiario.length() > 40) {
            p.append(nomeBeneficiario.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase());
        }
        // 14
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        // 15
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // 16
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        // 17
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 53));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The J-52 line counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The J-52 line counts in the lot, so a normal J item contributes three lot lines: J, J-52
        // and B.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Chooses the lot trailer from the forma of the item passed in: segment O and segment N each
     * have their own trailer, and everything else, including A and J lots, gets the default
     * trailer. All three print 240 positions, with the value fields split differently.
     */
    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        if (EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {
            buildTrailerPackgeSegmentoO(codificacaoArquivo);
        } else if (EnumConstFormaLancamentoCnabPagamento.isSegmentoN(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "341")) {
            buildTrailerPackgeSegmentoN(codificacaoArquivo);
        } else {
            buildTrailerPackgePadrao(codificacaoArquivo);
        }

    }

    /**
     * Writes the file trailer (type 9) with lot number 9999, the lot count and the total line
     * count. It adds its own line before printing, so the count includes itself.
     */
    @Override
    public void buildTrailerFile(String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // Worked count: file header 1, lot header 2, two A+B items 3 to 6, lot trailer 7, and this
        // trailer makes 8, printed as 000008 with lot count 000001.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        // Final do Registro 999999
        // 01
        p.append("341");
        // 02
        p.append("9999");
        // 03
        p.append("9");
        // 04
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // 05
        // Quantidade de lotes do arquivo
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 6));
        // 06
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroRegistroArquivo.toString(), 6));
        // 07
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 211));

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Hands the finished file and a record width of 240 to
     * UtilityArquivoCnab.validationBeforePrintCnab.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the file set by createFile, or null before it; the builders' error paths call delete
     * on this result.
     */
    @Override
    public File getFile() throws IOException {
        return this.arquivo;
    }

    /**
     * Writes the segment A detail for a credit to the favored account. It covers the bank and
     * account block, the favored name, the título identifier, the payment date, the ISPB for
     * formas 41 and 43, the paid value, the salary code, the inscription and the DOC or TED
     * purpose. It adds the paid value to the lot total and counts one line, and leaves the
     * sequence number for the B line that follows.
     */
    private void buildDetailSegmentoA(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Inicio do Registro 331234
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 3 para indicar um registro Detalhe
        p.append("3");
        // 04
        // Nº de Sequencia em todo o Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 05
        p.append("A");
        // 06
        p.append(tipoMovimento);
        // 07
        // 888 para as formas 41 e 43, 000 para as demais
        if ((item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")) || (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43"))) {
            // Field 07 is 888 for formas 41 and 43 and 000 otherwise; the comparison ignores case.
            p.append("888");
        } else {
            p.append("000");
        }

        // 08
        String nrBancoFavorecido = item.getItemBordero().getContaBancaria().getInstituicaoValor().getNrBanco();
        // The favored bank number decides the layout of the next 20 positions; a null number here
        // would fail on the equalsIgnoreCase below.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(nrBancoFavorecido, 3));

        // Banks other than 341 and 409 get agency 5, blank 1, account 12 and two check characters.
        // For example agency 123 and account 4567 give 00123, a space and 000000004567.
        if ((!nrBancoFavorecido.equalsIgnoreCase("341")) && (!nrBancoFavorecido.equalsIgnoreCase("409"))) {
            // 09
            String contaFavorecido = UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getAgencia(), 5);
            // 10
            contaFavorecido += UtilityArquivoCnab.completarComBrancoDireita("", 1);
            // 11
            contaFavorecido += UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getContaCorrente()), 12);
            // 12
            if ((item.getItemBordero().getContaBancaria().getDac() != null) && (!item.getItemBordero().getContaBancaria().getDac().isEmpty())
                    && (ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).length() == 2)) {
                // When the refined DAC has exactly two characters, its first character fills the
                // first check position and its second the next; DAC 45 gives 4 then 5.
                contaFavorecido += ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).substring(0, 1);
            } else {
                // Without a two-character DAC, the agency check digit is used, space-padded to one
                // position.
                contaFavorecido += UtilityArquivoCnab.completarComBrancoDireita(ToolString.refina(item.getItemBordero().getContaBancaria().getDvAgencia()), 1);
            }
            // 13
            if ((item.getItemBordero().getContaBancaria().getDac() != null) && (!item.getItemBordero().getContaBancaria().getDac().isEmpty())
                    && (ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).length() == 2)) {
                // Second check position: the DAC's second character, or else the account check
                // digit padded to one.
                contaFavorecido += ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).substring(1, 2);
            } else {
                contaFavorecido += UtilityArquivoCnab.completarComBrancoDireita(ToolString.refina(item.getItemBordero().getContaBancaria().getDvContaCorrente()), 1);
            }
            // 14
            p.append(UtilityArquivoCnab.completarComBrancoDireita(contaFavorecido, 20));
        } else {
            // For banks 341 and 409 the block starts with a zero, then agency 4, blank, six zeros,
            // account 6 and two check characters: 1+4+1+6+6+1+1 = 20 positions.
            String contaFavorecido = UtilityArquivoCnab.completarComZeroEsquerda("", 1);
            // 09 - 04
            contaFavorecido += UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getAgencia(), 4);
            // 10 - 01
            contaFavorecido += UtilityArquivoCnab.completarComBrancoDireita("", 1);
            // 11 - 06
            contaFavorecido += UtilityArquivoCnab.completarComZeroEsquerda("", 6);
            // 12 - 06
            if ((item.getItemBordero().getContaBancaria().getDac() != null) && (!item.getItemBordero().getContaBancaria().getDac().isEmpty())
                    && (ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).length() == 2)) {
                // The account number is refined and zero-padded to six in both branches of this
                // test.
                contaFavorecido += UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getContaCorrente()), 6);
            } else {
                contaFavorecido += UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getContaCorrente()), 6);
            }
            // 13 - 01
            if ((item.getItemBordero().getContaBancaria().getDac() != null) && (!item.getItemBordero().getContaBancaria().getDac().isEmpty())
                    && (ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).length() == 2)) {
                // With a two-character DAC its first character is written; otherwise a single
                // blank.
                contaFavorecido += ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).substring(0, 1);
            } else {
                contaFavorecido += UtilityArquivoCnab.completarComBrancoDireita("", 1);
            }
            // 14 - 01
            if ((item.getItemBordero().getContaBancaria().getDac() != null) && (!item.getItemBordero().getContaBancaria().getDac().isEmpty())
                    && (ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).length() == 2)) {
                // With a two-character DAC its second character closes the block; otherwise the
                // account check digit, zero-padded to one.
                contaFavorecido += ToolString.refina(item.getItemBordero().getContaBancaria().getDac()).substring(1, 2);
            } else {

                // Field 15 pads the built block to 20 with spaces on the right, which leaves it
                // unchanged when the parts already sum to 20.
                contaFavorecido += UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getItemBordero().getContaBancaria().getDvContaCorrente()), 1);
            }

            // 15
            p.append(UtilityArquivoCnab.completarComBrancoDireita(contaFavorecido, 20));
        }
        // 20
        String nomeFavorecido = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());

        // The favored name comes from the título's person, character-replaced, cut or padded to 30
        // and uppercased.
        if (nomeFavorecido.length() > 30) {
            p.append(nomeFavorecido.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeFavorecido, 30).toUpperCase());
        }
        // 21
        // Seu Numero de Identificação do Titulo
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
        // 22
        // Data para efeturar o Pagamento
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
        // 23
        p.append("009");
        // 24
        if ((!item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")) && (!item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43"))) {
            // For formas other than 41 and 43 the ISPB position holds eight zeros.
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        } else {
            // For formas 41 and 43 the favored institution must carry an ISPB code. A null or
            // empty code closes the writer, deletes the file and names the institution in the
            // message.
            if ((item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb() == null) || (item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb().isEmpty())) {
                p.close();
                getFile().delete();
                throw new IOException("A Instituição de Valor: " + item.getItemBordero().getContaBancaria().getInstituicaoValor().toString() + " esta sem o Código ISPB. Favor informar!");
            }

            // The ISPB code is zero-padded to eight on the left.
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getInstituicaoValor().getCodigoIspb(), 8));
        }

        // 25
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
        // 26
        // Valor do pagamento
        String valorPrevistoPag = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        // Field 26 carries the paid value with two decimals, refined and padded to 15; the same
        // value is added to the lot total below.
        valorPrevistoPag = ToolString.refina(valorPrevistoPag);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPrevistoPag, 15));

        // 27
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        // 28
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        // 29
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));

        // 30
        // Para o Valor Real Pago
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

        //31 - 18
        if (((item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equals("30")) || (item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equals("31")))
                && ((item.getItemBordero().getFormaLancamento().getCodigo().equals("01")) || (item.getItemBordero().getFormaLancamento().getCodigo().equals("60")))) {
            // The salary code goes in only for service 30 or 31 with forma 01 or 60; for example,
            // service 30 with forma 41 gets 18 blanks.
            p.append(UtilityArquivoCnab.completarComBrancoDireita(PAGTO_SALARIO, 18));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
        }


        // 32
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        // 33
        // Nº no Documento DOC ( 000000 se TED )
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));

        //Validar a Pessoa do Titulo
        String mensagemTitulo = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());

        // The título's person is validated here, after 33 fields are appended, so a failure
        // discards the whole file.
        if ((mensagemTitulo != null) && (!mensagemTitulo.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemTitulo);
        }
        // 34
        if (item.getItemBordero().getContaBancaria() != null && item.getItemBordero().getContaBancaria().getCnpj() != null && !item.getItemBordero().getContaBancaria().getCnpj().isEmpty()) {

            // A CNPJ stored on the favored bank account takes precedence and is zero-padded to 14
            // as stored; otherwise the título person's refined CNPJ is used.
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getCnpj(), 14));
        } else {
            // Número de Inscrição da CONTA BENEFICIÁRIO FINAL CPF/CNPJ
            p.append(UtilityArquivoCnab.completarComZeroEsquerda((ToolString.refina(titulo.getPessoa().getComplemento().getCnpj())), 14));
        }
        // 35
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) {
            // Forma 03 requires a DOC purpose on the bordero item; a missing one deletes the file
            // and names the título in the message.
            if (item.getItemBordero().getFinalidadeDoc() == null) {
                p.close();
                getFile().delete();
                throw new IOException("O Título " + titulo.toString().toUpperCase() + " esta sem a Finalidade DOC. Favor informar!");
            }

            // The DOC purpose code is space-padded to two positions.
            p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFinalidadeDoc().getCodigo(), 2));
        } else {
            // Outside forma 03, the pair service 30 with forma 01 writes 21; every other pair
            // writes two blanks.
            if ((item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equalsIgnoreCase("30")) && (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("01"))) {
                p.append("21");
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            }

        }
        // 36
        if ((!item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41")) && (!item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43"))) {
            // Formas other than 41 and 43 leave the TED purpose as five blanks.
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        } else {
            // Formas 41 and 43 require a TED purpose; a missing one deletes the file.
            if (item.getItemBordero().getFinalidadeTed() == null) {
                p.close();
                getFile().delete();
                throw new IOException("O Título " + titulo.toString().toUpperCase() + " esta sem a Finalidade TED. Favor informar!");
            }

            // The TED purpose code is space-padded to five positions.
            p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getItemBordero().getFinalidadeTed().getCodigo(), 5));
        }
        // 37
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        // 38
        // Aviso ao favorecido
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));
        // 39
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        //Calcular o valor total
        valorTotal = valorTotal + item.getItemBordero().getValorPago();

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The A line counts in the file after its paid value has been added to the lot total.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The A line counts in the lot; the B line written next for the same item adds its own
        // unit.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the segment B line with the favored person's inscription, address, CEP, UF and
     * e-mail. It is the only normal-movement line of segments A and J that advances
     * numeroSequencial, so it closes the group of lines sharing one sequence number. It validates
     * the título's person and deletes the file on failure.
     */
    private void buildDetailSegmentoB(ItemRemessaCnabPagamento item, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Inicio do Registro 001234
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 3 para indicar um registro Detalhe
        p.append("3");
        // 04
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 05
        p.append("B");
        // 06
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        // 07
        // Número de Inscrição da CONTA - CPF/CNPJ
        //Validar os Dados da Pessoa
        String mensagemTitulo = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());

        // Validation happens after fields 01 to 06 have been appended; closing flushes them and
        // the delete then removes the file.
        if ((mensagemTitulo != null) && (!mensagemTitulo.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemTitulo);
        }

        // A CNPJ stored on the favored bank account wins over the título person's document for
        // both the inscription type and the 14-digit number, matching field 34 of the A line.
        if (item.getItemBordero().getContaBancaria() != null && item.getItemBordero().getContaBancaria().getCnpj() != null && !item.getItemBordero().getContaBancaria().getCnpj().isEmpty()) {

            // Here the inscription type is derived from the account's CNPJ string, through the
            // String overload of getTipoInscricaoUmDigito.
            p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getItemBordero().getContaBancaria().getCnpj()));

            p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getCnpj(), 14));
        } else {
            // Fallback: type and number come from the título's person, the number refined and
            // zero-padded to 14.
            p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));
        }
        // 08
        String logradouro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getLogradouro());

        // The street keeps its case here and is padded to 30 when it has 30 or fewer characters,
        // otherwise cut to 30.
        if (logradouro.length() <= 30) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
        } else {
            p.append(logradouro.substring(0, 30));
        }
        // Número
        if (titulo.getPessoa().getEndereco().getNumero().length() <= 5) {
            // A number of up to five characters is zero-padded on the left, so 12 becomes 00012;
            // longer values keep their first five characters.
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getEndereco().getNumero(), 5));
        } else {
            // Truncation keeps the leftmost five characters, for example 123456 becomes 12345.
            p.append(titulo.getPessoa().getEndereco().getNumero().substring(0, 5));
        }

        // 09
        // Complemento do Endereço
        String complemento = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getComplemento());

        // The null test runs on the result of substituiCaractereEspecial; null gives 15 spaces.
        if (complemento == null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else if (complemento.length() <= 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
        } else {
            p.append(complemento.substring(0, 15));
        }

        // 10
        // Bairo
        String bairro = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getBairro());

        // Bairro is padded to 15 or cut to 15.
        if (bairro.length() <= 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15));
        } else {
            p.append(bairro.substring(0, 15));
        }

        // 11
        // Cidade
        String cidade = ToolString.substituiCaractereEspecial(titulo.getPessoa().getEndereco().getCidade().getDescricao());

        // City is padded to 20 or cut to 20, without uppercasing in this record.
        if (cidade.length() <= 20) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
        } else {
            p.append(cidade.substring(0, 20));
        }

        //12 CEP
        p.append(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 1, titulo.getPessoa().getNome()));

        // 13
        // Sufixo do CEP
        p.append(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 2, titulo.getPessoa().getNome()));

        // 14
        p.append(titulo.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // 15
        String emailPessoa = titulo.getPessoa().getComplemento().getEmailPrincipal();
        // A missing e-mail becomes empty so the 100-position field is all spaces.
        if ((emailPessoa) == null) {
            emailPessoa = "";
        }

        // E-mail is space-padded to 100 positions on the right.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(emailPessoa, 100));

        // 16
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        // 17
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        //Incrementa Numero Sequencial
        Integer numeroSequencial = this.numeroSequencial;
        // Advancing here gives the next item's A or J group the next number.
        this.numeroSequencial = this.numeroSequencial + 1;

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The B line counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The B line counts in the lot, so a normal A item adds two lot lines.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the lot header for a segment O lot, with the same layout as the J header. The company
     * name also goes through substituiCaractereEspecial, and the street number goes through it
     * with no format check. It validates the company person and address, deleting the file on
     * failure, and counts one line in the file and the lot.
     */
    private void buildHeaderPackageSegmentoO(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Incrementativo para Efetuar a Leitura do Arquivo de Lotes
        Integer numeroTotalLotes = this.numeroTotalLotes;
        this.numeroTotalLotes = this.numeroTotalLotes + 1;

        // Inicio do Registro 001234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        // 03
        // 1 segundo a FEBRABAN é: Header do Lote
        p.append("1");
        // 04
        // Será tipo C - Crédito
        p.append("C");
        // 05
        // Tipo de Serviço
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        // 06
        // Forma de Lançamento
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());
        // 07
        p.append("030");
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        //Validações
        String mensagemEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());

        // Company validation after fields 01 to 08; on failure the flushed partial content is
        // deleted with the file.
        if ((mensagemEmpresa != null) && (!mensagemEmpresa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemEmpresa);
        }
        // 09
        // identificacao do contribuinte
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        // 10
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // 11
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // 12
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // 13
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 14
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        // 15
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 16
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
        // 17
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            // The name is cut to 30 and uppercased before replacement, so the replaced text is
            // what reaches the file.
            p.append(ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()));
        } else {
            p.append(ToolString.substituiCaractereEspecial(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase()));
        }
        // 18
        // MENSAGEM
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
        // 19
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // 20
        // Tamanho maximo de 30 posições
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();

        //Validacao
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());

        // Address validation precedes the address reads that follow.
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // Logradouro - 30
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());

        if (endereco.length() > 30) {
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // Número
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.substituiCaractereEspecial(enderecoEmpresa.getNumero()), 5));
        // Complemento
        String complemento = enderecoEmpresa.getComplemento();

        // Null complemento gives 15 spaces; otherwise it is cut to 15 or padded to 15 after
        // uppercasing and replacement.
        if (complemento == null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else if (complemento.length() > 15) {
            p.append(ToolString.substituiCaractereEspecial(complemento.toUpperCase().substring(0, 15)));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento.toUpperCase()), 15));
        }
        // Cidade
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());

        // City is cut to 20 or padded to 20 after replacement and uppercasing.
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // 22 CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 23 Sufixo do CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 24 Estado
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        // 25
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        // 26
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The O lot header counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The O lot header becomes the lot's first counted line.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the segment O detail for a concessionária payment identified by its linha digitável.
     * It requires a linha digitável of exactly 48 characters and deletes the file otherwise.
     * Unlike A and J, it adds to the lot total, counts the line and advances numeroSequencial
     * itself, because no B line follows.
     */
    private void buildDetailSegmentoO(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Inicio do Registro 331234
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 3 para indicar um registro Detalhe
        p.append("3");
        // 04
        // Nº de Sequencia em todo o Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        // 05
        p.append("O");
        // 06
        p.append(ToolString.refina(tipoMovimento));
        // 07
        if ((titulo.getLinhaDigitavel() != null) && (!titulo.getLinhaDigitavel().isEmpty()) && (titulo.getLinhaDigitavel().length() == 48)) {
            // Only a non-null, non-empty value of length 48 reaches here, so the padding call does
            // not change it. A 47-character value goes to the else branch.
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getLinhaDigitavel(), 48));

            // 08
            // Nome da Concessionária (Razão social)
            String nomeConcessionaria = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());

            // The concessionária name comes from the título's person, character-replaced, cut or
            // padded to 30 and uppercased.
            if (nomeConcessionaria.length() > 30) {
                p.append(nomeConcessionaria.substring(0, 30).toUpperCase());
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeConcessionaria, 30).toUpperCase());
            }
            // 09
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
            // 10
            p.append("REA");
            // 11
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 12 Valor do pagamento
            String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
            // The paid value is formatted with two decimals, refined and padded to 15; field 11
            // before it stays all zeros.
            valorPagamento = ToolString.refina(valorPagamento);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));
            // 13
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 15
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 9));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
            // 19
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 21));
            // 20
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The O line counts in the file, once its paid value has been added to the lot total.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The next item's O line gets the next sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The O line counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        } else {
            // A missing or wrong-length linha digitável discards the file and names the título in
            // the message.
            p.close();
            getFile().delete();
            throw new IOException("O Titulo: " + titulo.toString() + " esta sem a Linha Digitavel ou a mesma esta incorreta. Favor Informar!");
        }

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the lot header for a segment N lot, with the same layout as the O header: name and
     * number pass through substituiCaractereEspecial, the complemento is null-safe, and company
     * and address are validated with file deletion on failure. It counts one line in the file and
     * the lot.
     */
    private void buildHeaderPackageSegmentoN(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Incrementativo para Efetuar a Leitura do Arquivo de Lotes
        Integer numeroTotalLotes = this.numeroTotalLotes;
        this.numeroTotalLotes = this.numeroTotalLotes + 1;

        // Inicio do Registro 001234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroTotalLotes.toString(), 4));
        // 03
        // 1 segundo a FEBRABAN é: Header do Lote
        p.append("1");
        // 04
        // Será tipo C - Crédito
        p.append("C");
        // 05
        // Tipo de Serviço
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo());
        // 06
        // Forma de Lançamento
        p.append(item.getItemBordero().getFormaLancamento().getCodigo());
        // 07
        p.append("030");
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        //Validações
        String mensagemEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());

        // Company validation after fields 01 to 08; a failure removes the file.
        if ((mensagemEmpresa != null) && (!mensagemEmpresa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(mensagemEmpresa);
        }
        // 09
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));
        // 10
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // 11
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // 12
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // 13
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 14
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12));
        // 15
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // 16
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1));
        // 17
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            // Name is cut to 30 and uppercased, then character-replaced.
            p.append(ToolString.substituiCaractereEspecial(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()));
        } else {
            p.append(ToolString.substituiCaractereEspecial(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase()));
        }
        // 18
        // MENSAGEM
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
        // 19
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // 20
        // Tamanho maximo de 30 posições
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();

        //Validacao
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());

        // Address validation precedes the address reads.
        if ((erro != null) && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // Logradouro - 30
        String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());

        if (endereco.length() > 30) {
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // Número
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.substituiCaractereEspecial(enderecoEmpresa.getNumero()), 5));
        // Complemento
        String complemento = enderecoEmpresa.getComplemento();

        // Null complemento gives 15 spaces; otherwise it is cut to 15 or padded to 15.
        if (complemento == null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else if (complemento.length() > 15) {
            p.append(ToolString.substituiCaractereEspecial(complemento.toUpperCase().substring(0, 15)));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(complemento.toUpperCase()), 15));
        }
        // Cidade
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());

        // City is cut to 20 or padded to 20 after replacement and uppercasing.
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // 22 CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 23 Sufixo do CEP
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // 24 Estado
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        // 25
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        // 26
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The N lot header counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The N lot header becomes the lot's first counted line.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the segment N detail: it appends fields 01 to 06, delegates fields 07 to 17 to the
     * FGTS helper, and then adds the título identifier and blanks. It adds the paid value to the
     * lot total, counts the line and advances the sequence. Only forma 35 is accepted.
     */
    private void buildDetailSegmentoN(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Inicio do Registro 331234
        // 01
        p.append("341");
        // 02
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 3 para indicar um registro Detalhe
        p.append("3");
        // 04
        // Nº de Sequencia em todo o Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        // 05
        p.append("N");
        // 06
        p.append(tipoMovimento);

        // Forma 35 is compared ignoring case; every other N forma discards the file.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("35")) {
            // The helper writes into this same writer; if it fails it closes the writer and
            // deletes the file itself, so the throw skips the lines below.
            buildDetailSegmentoNFGTSGRRFComCodigoBarras(p, item, configuracao, titulo);
        } else {
            // The writer is closed before the delete so the file is no longer open while it is
            // removed.
            p.close();
            getFile().delete();

            throw new IOException("O Tipo de Tributo do Título " + titulo.toString() + " não esta disponível para pagamento");
        }

        // 33
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
        // 34
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        // 35
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        //Calcular o valor total do Item
        valorTotal = valorTotal + item.getItemBordero().getValorPago();

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The N line counts in the file after its value has been added to the total.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        //Incrementa Numero Sequencial
        Integer numeroSequencial = this.numeroSequencial;
        // The next N item gets the next sequence number.
        this.numeroSequencial = this.numeroSequencial + 1;

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The N line counts in the lot.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        p.println();
        p.flush();
        p.close();

    }

    /**
     * Writes the default lot trailer (type 5) used for A and J lots. It prints the lot line count,
     * including itself, and the lot's payment total padded to 18, followed by 18 zeros and blanks.
     * The positions sum to 3+4+1+9+6+18+18+171+10 = 240.
     */
    private void buildTrailerPackgePadrao(String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The trailer counts itself before printing. For a lot of a header plus two A+B items, the
        // count goes from 5 to 6 and prints 000006.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        // Final do Registro 001234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 5 segundo a FEBRABAN é: Trailer do Lote
        p.append("5");
        // 04
        // 9 brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // 05
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6));
        // 06
        // Valor total dos pagamentos do Lote
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotal, 2);
        // The lot total is formatted with two decimals and refined; for example paid values 100.00
        // and 250.50 give 350.50 before padding to 18.
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));

        // 07
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 171));
        // 09
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The lot trailer counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the lot trailer for a segment O lot. It has the same fields as the default trailer,
     * but field 07 has 15 zeros and field 08 has 174 blanks, which again totals 240. The lot line
     * count includes the trailer.
     */
    private void buildTrailerPackgeSegmentoO(String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The trailer adds itself before the count is printed: a header plus three O lines give 4,
        // and this makes 5.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        // Final do Registro 331234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 5 segundo a FEBRABAN é: Trailer do Lote
        p.append("5");
        // 04
        // 9 brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // 05
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6));
        // 06
        // Valor total dos pagamentos do Lote
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotal, 2);
        // The lot's running total is formatted with two decimals, refined and padded to 18.
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));

        // 07
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // 08
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 174));
        // 09
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The O lot trailer counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes a segment A occurrence line for movement 517. It looks up the nosso número with
     * UtilityArquivoCnab.getNossoNumeroItemRetornoCnab; when there is none, it deletes the file.
     * Most fields are zeros or blanks, and it carries the paid value and the nosso número. It adds
     * the paid value to the lot total, counts the line and advances the sequence.
     */
    private void buildDetailSegmentoATipoMovimento517(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // The nosso número is fetched before anything is written, so a missing one leaves only the
        // empty writer to close before the file is deleted.
        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Fields in this record sum to 17 + 223 = 240, with the nosso número padded to 15 in field
        // 17.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {
            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            // 05
            p.append("A");
            // 06
            p.append(tipoMovimento);

            // 07
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 08
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            // Seu Numero de Identificação
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 12
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 15
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
            // 16
            // Valor do pagamento
            String valorPrevistoPag = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
            // Field 16 holds the paid value with two decimals, refined and zero-padded to 15.
            valorPrevistoPag = ToolString.refina(valorPrevistoPag);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPrevistoPag, 15));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 19
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 20
            // Para o Valor Real Pago
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
            // 22
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 23
            // Nº no Documento DOC ( 000000 se TED )
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            // 24

            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 25
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 26
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 27
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 28
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // 29
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The occurrence line counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The occurrence counts in the lot; since no B line follows, the sequence is advanced
            // right after.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;
            // The next item's occurrence line gets the next number.
            this.numeroSequencial = this.numeroSequencial + 1;


            p.println();
            p.flush();
            p.close();

        } else {
            // A título without a nosso número discards the whole file, including lines from
            // earlier items.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment A occurrence for movement 519: the payment date goes in field 12 and the
     * value field is zeros, with the nosso número in field 17. It adds zero to the lot total and
     * still counts the line in file and lot and advances the sequence.
     */
    private void buildDetailSegmentoATipoMovimento519(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Fields 01 to 06 repeat the A prefix; the 223 positions that follow differ from the 517
        // record only in date and value.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {
            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            // 05
            p.append("A");
            // 06
            p.append(tipoMovimento);

            // 07
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 08
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            // Seu Numero de Identificação
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 12
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 15
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 19
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 20
            // Para o Valor Real Pago
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
            // 22
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 23
            // Nº no Documento DOC ( 000000 se TED )
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            // 24

            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 25
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 26
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 27
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 28
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // 29
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + 0.00D;

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // Each occurrence record counts in the file and in the lot, and takes its own sequence
            // number, like the O and N variants.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;
            // The lot count includes this line even though it adds no value to the lot total.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;
            // The occurrence takes its own sequence number because no B line follows.
            this.numeroSequencial = this.numeroSequencial + 1;


            p.println();
            p.flush();
            p.close();

        } else {
            // A missing nosso número discards the file with the título named in the message.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment A occurrence for movement 999, with zeros for both date and value; only the
     * nosso número in field 17 identifies the payment. It adds zero to the total, counts the line
     * and advances the sequence.
     */
    private void buildDetailSegmentoATipoMovimento999(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Same 240-position layout as the other A occurrences, with field 12 as eight zeros.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {
            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            // 05
            p.append("A");
            // 06
            p.append(tipoMovimento);

            // 07
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 08
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            // Seu Numero de Identificação
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 12
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 15
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 19
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 20
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
            // 22
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 23
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            // 24

            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 25
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 26
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 27
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 28
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // 29
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + 0.00D;

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;
            // The occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;
            // The occurrence advances the sequence itself.
            this.numeroSequencial = this.numeroSequencial + 1;


            p.println();
            p.flush();
            p.close();

        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment J occurrence for movement 517, using the same field widths as the A
     * occurrences but letter J in field 05. It carries the paid value in field 16 and the nosso
     * número in field 17, adds the paid value to the lot total, counts the line and advances the
     * sequence.
     */
    private void buildDetailSegmentoJTipoMovimento517(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Only a non-empty nosso número reaches the writes; otherwise the file is deleted.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {

            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            // 05
            p.append("J");
            // 06
            p.append(tipoMovimento);

            // 07
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 08
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 12
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 15
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
            // 16
            String valorPrevistoPag = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
            // The paid value is formatted, refined and zero-padded to 15 in field 16.
            valorPrevistoPag = ToolString.refina(valorPrevistoPag);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPrevistoPag, 15));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 19
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 20
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
            // 22
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 23
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            // 24

            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 25
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 26
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 27
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 28
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // 29
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The J occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The J occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;
            // The J occurrence takes its own sequence number, since no J-52 or B line follows.
            this.numeroSequencial = this.numeroSequencial + 1;

            p.println();
            p.flush();
            p.close();
        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment J occurrence for movement 519, with the payment date in field 12, a zero
     * value and the nosso número. It adds zero to the lot total, counts the line in file and lot
     * and advances the sequence.
     */
    private void buildDetailSegmentoJTipoMovimento519(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Fields 01 to 06 match the J prefix; the rest copy the A 519 occurrence layout.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {

            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            // 05
            p.append("J");
            // 06
            p.append(tipoMovimento);

            // 07
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 08
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 12
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 15
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 19
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 20
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
            // 22
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 23
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            // 24
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 25
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 26
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 27
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 28
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // 29
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + 0.00D;

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;
            // The occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;
            // The occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;

            p.println();
            p.flush();
            p.close();
        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment J occurrence for movement 999, with zero date and zero value and the nosso
     * número as the only identifying data. It adds zero to the total, counts the line and advances
     * the sequence.
     */
    private void buildDetailSegmentoJTipoMovimento999(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Layout matches the J 519 occurrence except that field 12 is eight zeros.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {

            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            // 05
            p.append("J");
            // 06
            p.append(tipoMovimento);

            // 07
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 08
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 12
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 15
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 19
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 20
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));
            // 22
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 23
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            // 24
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 25
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            // 26
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 27
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            // 28
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // 29
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + 0.00D;

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;
            // The occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;
            // The occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;

            p.println();
            p.flush();
            p.close();
        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment O occurrence for movement 517. The 48 linha digitável positions and the
     * name are blank, the paid value goes in field 12 and the nosso número in field 20. It adds
     * the paid value to the lot total and counts the line; the positions sum to 17 + 223 = 240.
     */
    private void buildDetailSegmentoOTipoMovimento517(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Only a non-empty nosso número reaches the writes; otherwise the file is deleted.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {

            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
            // 05
            p.append("O");
            // 06
            p.append(ToolString.refina(tipoMovimento));
            // 07
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 48));
            // 08
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 09
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 11
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 12 Valor do pagamento
            String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
            // Field 12 carries the paid value, formatted, refined and padded to 15.
            valorPagamento = ToolString.refina(valorPagamento);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 15));
            // 13
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 15
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 9));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 19
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 21));
            // 20
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The O occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The O occurrence variants advance the sequence themselves, like the A and J ones.
            this.numeroSequencial = this.numeroSequencial + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The O occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

            p.println();
            p.flush();
            p.close();
        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment O occurrence for movement 519: the payment date goes in field 13 and fields
     * 11 and 12 are zeros, with the nosso número in field 20. It adds zero to the lot total,
     * counts the line and advances the sequence.
     */
    private void buildDetailSegmentoOTipoMovimento519(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Layout matches the O 517 occurrence apart from the value and date fields.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {

            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
            // 05
            p.append("O");
            // 06
            p.append(ToolString.refina(tipoMovimento));
            // 07
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 48));
            // 08
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 09
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 11
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 12
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 13
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 15
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 9));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 19
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 21));
            // 20
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + 0.00D;

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;
            // The occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;


            p.println();
            p.flush();
            p.close();
        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment O occurrence for movement 999, with zero value and zero date and the nosso
     * número in field 20. It adds zero to the lot total, counts the line and advances the
     * sequence.
     */
    private void buildDetailSegmentoOTipoMovimento999(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Only a non-empty nosso número reaches the writes.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {

            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
            // 05
            p.append("O");
            // 06
            p.append(ToolString.refina(tipoMovimento));
            // 07
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 48));
            // 08
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 09
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 11
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 12
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 13
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            // 14
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // 15
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 16
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 9));
            // 17
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
            // 18
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            // 19
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 21));
            // 20
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 21
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + 0.00D;

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;
            // The occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;


            p.println();
            p.flush();
            p.close();
        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment N occurrence for movement 517: 134 blanks, then the paid value in 14
     * positions, 30 blanks, the título identifier in 20, the nosso número in 15 and 10 blanks.
     * That gives 17+134+14+30+20+15+10 = 240. It adds the paid value to the lot total, counts the
     * line and advances the sequence.
     */
    private void buildDetailSegmentoNTipoMovimento517(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Only a non-empty nosso número reaches the writes; otherwise the file is deleted.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {
            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
            // 05
            p.append("N");
            // 06
            p.append(tipoMovimento);

            //07
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 134));
            // 08
            // Valor do pagamento
            String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
            // The N value field is 14 wide, one less than the A, J and O value fields, matching
            // the FGTS detail's value field.
            valorPagamento = ToolString.refina(valorPagamento);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 14));
            // 09
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));

            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));

            // 11
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 12
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The N occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The N occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The N occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

            p.println();
            p.flush();
            p.close();

        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }

    }

    /**
     * Writes a segment N occurrence for movement 519. It has 126 blanks, the payment date, 14
     * zeros, 30 blanks, the identifier, the nosso número and 10 blanks, so 17+126+8+14+30+20+15+10
     * = 240. Unlike the A, J and O 519 variants, it adds the item's paid value to the lot total.
     */
    private void buildDetailSegmentoNTipoMovimento519(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        // Only a non-empty nosso número reaches the writes.
        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {
            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
            // 05
            p.append("N");
            // 06
            p.append(tipoMovimento);

            //07
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 126));

            // 08
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            // 09
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));

            // 11
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));

            // 12
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The N occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The N occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The N occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

            p.println();
            p.flush();
            p.close();

        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Writes a segment N occurrence for movement 999 with the same layout as the N 519 record:
     * date, zero value, identifier and nosso número. It adds the paid value to the lot total,
     * counts the line and advances the sequence.
     */
    private void buildDetailSegmentoNTipoMovimento999(ItemRemessaCnabPagamento item, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // The nosso número is looked up right after the writer opens; an empty result leads to
        // closing and deleting the file.
        String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);

        if ((nossoNumero != null) && (!nossoNumero.isEmpty())) {
            //Inicio do Registro 331234
            // 01
            p.append("341");
            // 02
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
            // 03
            // 3 para indicar um registro Detalhe
            p.append("3");
            // 04
            // Nº de Sequencia em todo o Lote
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
            // 05
            p.append("N");
            // 06
            p.append(tipoMovimento);

            //07
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 126));

            // 08
            // Data para efeturar o Pagamento
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
            // 09
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));

            // 10
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
            // 11
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 20));
            // 12
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 15));
            // 13
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            //Calcular o valor total do Item
            valorTotal = valorTotal + item.getItemBordero().getValorPago();

            // Total de Registros neste Arquivo
            Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
            // The N occurrence counts in the file.
            this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

            //Incrementa Numero Sequencial
            Integer numeroSequencial = this.numeroSequencial;
            // The N occurrence takes its own sequence number.
            this.numeroSequencial = this.numeroSequencial + 1;

            //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
            Integer qtdeRegistroLote = this.qtdeRegistroLote;
            // The N occurrence counts in the lot.
            this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

            p.println();
            p.flush();
            p.close();

        } else {
            // A missing nosso número discards the file.
            p.close();
            getFile().delete();
            throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        }
    }

    /**
     * Appends fields 07 to 17 of an FGTS segment N line into the caller's open writer. These are
     * the tribute code, the receita code, the issuing company's CNPJ or CEI type and number, the
     * linha digitável, the FGTS identifier, the Conectividade Social seal, the contributor name,
     * the payment date and the paid value. The fixed parts come to 192 positions, so the line
     * reaches 240 only when the refined linha digitável has 48 characters.
     */
    private void buildDetailSegmentoNFGTSGRRFComCodigoBarras(PrintWriter p, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, Titulo titulo) throws IOException {

        // 07
        // Identificação do tributo: FGTS
        p.append("11");
        // 08
        // Código de Pagamento de TRIBUTO OU CONVENIO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getCodigoReceitaFederal()), 4));
        // 09
        String tipoInscricao = UtilityArquivoCnab.getTipoInscricaoCNPJCEIUmDigito(titulo.getEmpresa().getPessoa());

        // The inscription type comes from the título's empresa and must be CNPJ or CEI; an empty
        // result closes the caller's writer, deletes the file and throws.
        if ((tipoInscricao != null) && (!tipoInscricao.isEmpty())) {
            p.append(tipoInscricao);
        } else {
            p.close();
            getFile().delete();
            throw new IOException("Tipo de Incrição da Empresa emissora " + titulo.toString() + " deve ser CNPJ ou CEI. Favor verificar!");
        }
        // 10
        String ceiCnpj = ToolString.refina(UtilityArquivoCnab.getInscricaoCNPJCEIUmDigito(titulo.getEmpresa().getPessoa()));

        // The CNPJ or CEI number is refined and zero-padded to 14; an empty number discards the
        // file.
        if ((ceiCnpj != null) && (!ceiCnpj.isEmpty())) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ceiCnpj, 14));
        } else {
            p.close();
            getFile().delete();
            throw new IOException("CEI ou CNPJ da Empresa emissora " + titulo.toString() + " não informado. Favor verificar!");
        }
        // 11
        // Linha digitável do Pagamento
        p.append(ToolString.refina(titulo.getLinhaDigitavel()));
        // 12
        // Identificador do FGTS
        String identificadorFGTS = ToolString.refina(titulo.getIdentificadorFGTS());
        // The FGTS identifier is refined and zero-padded to 16.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(identificadorFGTS, 16));
        // 13
        // Nº de lacre da Conectividade Social
        String lacreConectividadeSocial = ToolString.refina(titulo.getLacreConectividadeSocial());
        // The Conectividade Social seal number is refined and zero-padded to 11.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(lacreConectividadeSocial, 11));
        // 14
        String nomeContribuinte = ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome());

        // The contributor name comes from the título's empresa, character-replaced, cut or padded
        // to 30 and uppercased.
        if (nomeContribuinte.length() > 30) {
            p.append(nomeContribuinte.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeContribuinte, 30).toUpperCase());
        }
        // 15
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getItemBordero().getDataPagamento()));
        // 16
        String valorPagamento = ContatoFormatUtil.formataNumero(item.getItemBordero().getValorPago(), 2);
        // The paid value is formatted with two decimals, refined and zero-padded to 14; the caller
        // adds the same value to the lot total.
        valorPagamento = ToolString.refina(valorPagamento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorPagamento, 14));
        // 17
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 30));
    }

    /**
     * Writes the lot trailer for a segment N lot: the lot line count including itself, the lot
     * total in 14 positions, three 14-position zero fields and blanks. The widths sum to
     * 3+4+1+9+6+14+14+14+14+151+10 = 240.
     */
    private void buildTrailerPackgeSegmentoN(String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //Incrementa Qtde de Registros por Lote (Reconfigurado em cada chamada à esta Procedure)
        Integer qtdeRegistroLote = this.qtdeRegistroLote;
        // The trailer adds itself before the count is printed; for example, a header plus two N
        // lines give 3, and this makes 4.
        this.qtdeRegistroLote = this.qtdeRegistroLote + 1;

        // Final do Registro 335234
        // 01
        p.append("341");
        // 02
        // Nº do Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        // 03
        // 5 segundo a FEBRABAN é: Trailer do Lote
        p.append("5");
        // 04
        // 9 brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // 05
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.qtdeRegistroLote.toString(), 6));
        // 06
        // Valor total dos pagamentos do Lote
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotal, 2);
        // The lot total is formatted with two decimals, refined and zero-padded to 14.
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 14));

        // 07
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));
        // 08
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));
        // 09
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));
        // 10
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 151));
        // 11
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // Total de Registros neste Arquivo
        Integer numeroRegistroArquivo = this.numeroRegistroArquivo;
        // The N lot trailer counts in the file.
        this.numeroRegistroArquivo = this.numeroRegistroArquivo + 1;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Chooses the título behind a bordero item: the one on its liberação item when present,
     * otherwise the item's own. buildDetail passes the result to every segment builder.
     */
    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
        if (itemBordero.getItemLiberacao() != null) {
            return itemBordero.getItemLiberacao().getTitulo();
        }
        return itemBordero.getTitulo();
    }
}
