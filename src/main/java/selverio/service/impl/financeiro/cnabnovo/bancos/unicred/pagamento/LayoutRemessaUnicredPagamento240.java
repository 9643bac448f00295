/*
 * Builds a 240-column CNAB payment remittance file for Unicred by appending fixed-width records to
 * a file made in a chosen folder. The expected call order is createFile, resetCounter and
 * resetValorTotal, the file header, then for each batch a batch header, the details and a batch
 * trailer, and finally the file trailer. Each build method opens the file in append mode, writes
 * its records, then flushes and closes it, so no stream stays open between calls. Each item's
 * forma de lançamento picks the record pair: A and B segments under the "046" batch layout, or J
 * and J-52 under "040". Instance fields carry the batch number, the sequence within a batch, the
 * batch and file record counts, and the paid-value sum, and the trailers write these out. When a
 * check fails mid-record, the writer is closed, the whole file is deleted and an IOException is
 * thrown, so no partial remittance is left behind.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.unicred.pagamento;

import static com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento.isSegmentoA;
import static com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento.isSegmentoJ;
import static com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento;
import static com.touchcomp.basementortools.tools.string.ToolString.refina;
import static com.touchcomp.basementortools.tools.string.ToolString.substituiCaractereEspecial;
import static selverio.tools.ContatoFormatUtil.formataNumero;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComBrancoDireita;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComZeroEsquerda;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.formatarDatas8Digitos;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getDadosCep;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getHoraGeracao;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getTipoInscricaoUmDigito;

import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Every build method reads or updates the same instance fields, so using one instance for two
 * files at once would mix their counters and target file.
 */
public class LayoutRemessaUnicredPagamento240 implements RemessaPagamentoCnabInterface {

    /**
     * Target file, set only by createFile. Each writer opens it with FileOutputStream in append
     * mode, so calling a build method before createFile fails with a NullPointerException.
     */
    private File arquivo;
    /**
     * The counters belong to each instance, so remittances built at the same time do not share
     * them. createFile zeroes the batch and file counts, and resetCounter restarts the
     * sequence and the batch line count.
     */
    private Integer numeroSequencial;
    /**
     * Running sum of valorPago over every A and J detail, written as the debit total in the batch
     * trailer. It stays null until resetValorTotal runs, and the += on a null Double throws a
     * NullPointerException.
     */
    private Double valorTotal;

    /**
     * Each batch header increments this before writing it, so the first batch is numbered 0001.
     * Details and the batch trailer reuse the current value, and the file trailer writes it as the
     * batch count.
     */
    private Integer numeroTotalLotes;
    /**
     * Counts every record in the file, file header and trailer included. For example, one file
     * header, one batch header, an A and a B detail, a batch trailer and a file trailer give 6.
     */
    private Integer numeroRegistroArquivo;
    /**
     * Counts the batch header, the details and the batch trailer of the current batch. No batch
     * method zeroes it, so it carries over from one batch to the next unless resetCounter runs in
     * between.
     */
    private Integer qtdeRegistroLote;

    /**
     * Does nothing, so every remittance passes this step. The checks run later, while each record
     * is being written.
     */
    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {

    }

    /**
     * The file name is a fixed constant plus the extension, so only the folder and the extension
     * change the path. A second remittance with the same extension in the same folder fails the
     * exists check.
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa) throws IOException {
        arquivo = new File(file, "4022cnab240160720218003500005" + extension);
        // An existing file with the same name is never overwritten or appended to. The method
        // throws instead, before any counter is touched.
        if (arquivo.exists()) {
            throw new IOException("Ja existe um arquivo com o mesmo nome na pasta selecionada!");
        } else {
            // Starts an empty file so that the later append streams write from the top. Only the
            // batch and file counts are zeroed here; the sequence, the batch line count and the
            // value total are left to the two reset methods.
            arquivo.createNewFile();
            numeroTotalLotes = 0;
            numeroRegistroArquivo = 0;
        }
    }

    @Override
    public void resetCounter() {
        // Starts at 1 because every detail writes the current value before incrementing it.
        numeroSequencial = 1;
        qtdeRegistroLote = 0;
    }

    @Override
    public void resetValorTotal() {
        // Must run before the first detail of a batch. buildTrailerPackgePadrao does not zero the
        // sum, so without a reset between batches each trailer also includes the earlier batches.
        valorTotal = 0.0;
    }

    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // The charset is given by name, and an unknown name raises UnsupportedEncodingException,
        // which is an IOException. With append mode set to true, this record lands after
        // everything written so far.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // The account and the convenio in the file header come only from the borderô of the first
        // item. An empty item list throws IndexOutOfBoundsException here.
        BorderoPagamento bordero = (remessaPagamento.getItemRemessaPagamento().get(0)).getItemBordero().getBorderoPagamento();

        // CABEÇALHO ARQUIVO - BLOCO 1
        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO
        // The file header carries batch number 0000, since it belongs to no batch.
        p.append(completarComZeroEsquerda("", 4)); // LOTE DE SERVIÇO
        p.append("0"); // REGISTRO HEADER DO ARQUIVO

        p.append(completarComBrancoDireita("", 9)); // USO EXCLUSIVO BANCO FEBRABAN

        // Checks the company's basic data before any of it is written. On failure the writer is
        // closed first so the file can be deleted, then the error message is thrown.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // TIPO INSCRICAO
        // The company CNPJ passes through refina and is zero-padded on the left to 14 characters.
        p.append(completarComZeroEsquerda(refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // NUMERO INSCRICAO

        // Numero Convênio de Pagamento:
        String convenioPagamento = bordero.getCarteiraCobranca().getNumeroConvenioPagamento();
        // The convenio must be present and at most 20 characters long. The null check comes first
        // so isEmpty never runs on null, and the length check keeps an over-long value from
        // widening the record.
        if (convenioPagamento == null || convenioPagamento.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
        } else if (convenioPagamento.length() > 20) {
            p.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }

        // Padded with blanks on the right to 20 characters. For example, "12345" becomes "12345"
        // followed by 15 spaces.
        p.append(completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 20));

        // Account fields are zero-padded on the left. For example, agency "123" becomes "00123".
        p.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // AGENCIA CONTA CORRENTE
        p.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1)); // AGENCIA DV CONTA CORRENTE
        p.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12)); // NR CONTA CORRENTE
        p.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getDvConta(), 1)); // DV CONTA CORRENTE
        p.append(completarComBrancoDireita("", 1)); // DAC AG/CONTA

        // Names longer than 30 characters keep only their first 30. Shorter ones are padded with
        // blanks and then uppercased, which leaves the padding spaces unchanged.
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        // Fixed text padded to the 30-character bank name field.
        p.append(completarComBrancoDireita("UNICRED COOPERATIVA", 30));

        p.append(completarComBrancoDireita("", 10)); // USO EXCLUSIVO FEBRABAN
        p.append("1"); // CODIGO REMESSA
        p.append(formatarDatas8Digitos(remessaPagamento.getDataCadastro())); // DATA GERAÇÃO DO ARQUIO
        p.append(getHoraGeracao(remessaPagamento.getHoraGeracao())); // HORA GERAÇÃO DO ARQUIO
        // The file sequence number is zero-padded to 6 digits. For example, 42 becomes "000042".
        p.append(completarComZeroEsquerda(remessaPagamento.getNumeroSequenciaArquivo().toString(), 6)); // NÚMERO SEQUENCIAL ARQUIVO
        p.append("103"); // LAYOUT DO ARQUIVO
        p.append(completarComZeroEsquerda("", 5)); // INTERVALO ENTRE OS BLOCOS
        p.append(completarComBrancoDireita("", 69)); // USO EXCLUSIVO FEBRABAN

        // The file header is the first record counted in the file total.
        numeroRegistroArquivo++;
        // println ends the record with the platform line separator. validationBeforePrint later
        // checks the file against the 240-column width.
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The forma de lançamento code is converted with valueOfFormaLancamento and tested for A
        // first, then J. A code that matches neither writes no batch header and does not change
        // the batch number.
        if (isSegmentoA(valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
            buildHeaderPackageSegmentoA(remessaPagamento, item, codificacaoArquivo);
        } else if (isSegmentoJ(valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
            buildHeaderPackageSegmentoJ(remessaPagamento, item, codificacaoArquivo);
        }
    }

    @Override
    public void buildDetail(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {

        // The movement code is checked once for the whole remittance and then written unchanged
        // into every A and J record. Its length is not checked here.
        String tipoMovimento = refina(remessaPagamento.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        // Every item goes into the current batch, and each one writes its pair back to back: A
        // then B, or J then J-52. For example, two A items get sequence numbers 1 (A), 2 (B), 3
        // (A) and 4 (B).
        for (ItemRemessaCnabPagamento item : remessaPagamento.getItemRemessaPagamento()) {

            // Chooses the title from the liberation item when there is one, otherwise from the
            // borderô item.
            Titulo titulo = getTituloItemBordero(item.getItemBordero());

            if (isSegmentoA(valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
                buildDetailSegmentoA(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
                buildDetailSegmentoB(item, configuracaoCnab, titulo, codificacaoArquivo);

            } else if (isSegmentoJ(valueOfFormaLancamento(item.getItemBordero().getFormaLancamento().getCodigo()), "756")) {
                buildDetailSegmentoJ(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
                buildDetailSegmentoJ52(item, configuracaoCnab, tipoMovimento, titulo, codificacaoArquivo);
            }
        }
    }

    private void buildHeaderPackageSegmentoJ(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // CABEÇALHO LOTE - BLOCO 1 SEGMENTO J
        numeroTotalLotes++;

        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO
        p.append("1"); // REGISTRO HEADER DO LOTE
        p.append("C"); // OPERAÇÃO

        // The service type and forma de lançamento codes are written as stored, with no padding.
        // They must already have the layout's width.
        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo()); // TIPO DE SERVIÇO
        p.append(item.getItemBordero().getFormaLancamento().getCodigo()); // COD FORMA DE LANÇAMENTO

        p.append("040"); // LAYOUT DO LOTE

        p.append(completarComBrancoDireita("", 1)); // USO EXCLUSIVO BANCO FEBRABAN

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // TIPO INSCRICAO
        // The same company validation as in the file header runs again here, since a batch header
        // can fail on its own.
        p.append(completarComZeroEsquerda(refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // NUMERO INSCRICAO

        // Numero Convênio de Pagamento:
        String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
        if (convenioPagamento == null || convenioPagamento.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
        } else if (convenioPagamento.length() > 20) {
            p.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }

        p.append(completarComBrancoDireita(convenioPagamento, 20));

        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // AGENCIA CONTA CORRENTE
        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia(), 1)); // AGENCIA DV CONTA CORRENTE
        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12)); // NR CONTA CORRENTE
        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1)); // DV CONTA CORRENTE
        p.append(completarComBrancoDireita("", 1)); // DAC AG/CONTA

        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }

        // Fills a 40-character field with blanks.
        p.append(completarComBrancoDireita("", 40));
        // ENDEREÇO EMPRESA
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        // The company address is validated before any address field is written, so a failure
        // leaves no partial address in the record.
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // The street is uppercased, passed to substituiCaractereEspecial, and then cut or padded
        // to 30 characters.
        String endereco = substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
        if (endereco.length() > 30) {
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // The street number is zero-padded to 5 only when validarFormadoDeIDsInformado accepts it;
        // otherwise the field becomes "00000". The A batch header writes the number without this
        // check.
        if (ToolMethods.validarFormadoDeIDsInformado(enderecoEmpresa.getNumero())) {
            p.append(completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
        } else {
            p.append(completarComZeroEsquerda("", 5));
        }

        // The complement is uppercased and then cut to 15 characters or padded with blanks to 15.
        String complemento = substituiCaractereEspecial(enderecoEmpresa.getComplemento());
        if (complemento.length() > 15) {
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        String cidade = substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // getDadosCep is called with part selector 1 and then 2, filling the CEP field in two
        // pieces. The company name is passed along in both calls.
        p.append(getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        p.append(getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        // The state abbreviation is padded with blanks to 2 characters.
        p.append(completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));

        // 18 blanks cover the notice and occurrence-code fields.
        p.append(completarComBrancoDireita("", 18)); // AVISO AO FAVORECIDO E CÓDIGO DE OCORRÊNCIA

        // The batch header counts toward both the file total and the batch total.
        numeroRegistroArquivo++;
        qtdeRegistroLote++;

        p.println();
        p.flush();
        p.close();
    }

    private void buildHeaderPackageSegmentoA(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // CABEÇALHO LOTE - BLOCO 1 SEGMENTO A
        numeroTotalLotes++;
        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO
        p.append("1"); // REGISTRO HEADER DO LOTE
        p.append("C"); // OPERAÇÃO

        p.append(item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo()); // TIPO DE SERVIÇO
        p.append(item.getItemBordero().getFormaLancamento().getCodigo()); // COD FORMA DE LANÇAMENTO

        // A batches use layout "046", while J batches use "040".
        p.append("046"); // LAYOUT DO LOTE

        p.append(completarComBrancoDireita("", 1)); // USO EXCLUSIVO BANCO FEBRABAN

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa())); // TIPO INSCRICAO
        p.append(completarComZeroEsquerda(refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // NUMERO INSCRICAO

        // Numero Convênio de Pagamento:
        String convenioPagamento = item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getNumeroConvenioPagamento();
        if (convenioPagamento == null || convenioPagamento.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
        } else if (convenioPagamento.length() > 20) {
            p.close();
            this.getFile().delete();
            throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
        }

        p.append(completarComBrancoDireita(convenioPagamento, 20));

        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // AGENCIA CONTA CORRENTE
        // The agency check digit is left blank here, whereas the J batch header writes the stored
        // value.
        p.append(completarComBrancoDireita("", 1)); // DV AGENCIA CONTA CORRENTE
        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getNrConta(), 12)); // NR CONTA CORRENTE
        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1)); // DV CONTA CORRENTE
        // The account check digit is written again into the agency/account check digit field.
        p.append(completarComZeroEsquerda(item.getItemBordero().getBorderoPagamento().getCarteiraCobranca().getContaValor().getDvConta(), 1)); // DV AGENCIA/CONTA

        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {
            p.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        p.append(completarComBrancoDireita("", 40));
        // ENDEREÇO EMPRESA
        Endereco enderecoEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco();
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaPagamento.getEmpresa().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }

        String endereco = substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
        if (endereco.length() > 30) {
            p.append(endereco.substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(endereco, 30).toUpperCase());
        }
        // Zero-padded without the format check that the J batch header applies.
        p.append(completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
        String complemento = substituiCaractereEspecial(enderecoEmpresa.getComplemento());
        if (complemento.length() > 15) {
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        String cidade = substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        p.append(getDadosCep(enderecoEmpresa.getCep(), 1, remessaPagamento.getEmpresa().getPessoa().getNome()));
        p.append(getDadosCep(enderecoEmpresa.getCep(), 2, remessaPagamento.getEmpresa().getPessoa().getNome()));
        p.append(completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        // Constant "01" padded to 2 characters, followed by 16 blanks.
        p.append(completarComBrancoDireita("01", 2));
        p.append(completarComBrancoDireita("", 16));

        numeroRegistroArquivo++;
        qtdeRegistroLote++;

        p.println();
        p.flush();
        p.close();
    }

    private void buildDetailSegmentoJ(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO- ARQUIVO REMESSA
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO
        p.append("3"); // REGISTRO DETALHE
        // The sequence number is written and then incremented at once, so the J-52 record that
        // follows gets the next number.
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 5)); // NÚMERO SEQUENCIAL DO REGISTRO NO LOTE

        numeroSequencial++;

        p.append("J"); // SEGMENTO DO REGISTRO DETALHE
        p.append(tipoMovimento); // TIPO MOVIMENTO

        // The barcode is written as stored, with no padding or length check, so its length decides
        // the width of the field.
        p.append(titulo.getCodigoDeBarras()); // CODIGO BARRAS

        String nomeSacado = substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 30) {
            p.append(nomeSacado.substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(nomeSacado, 30).toUpperCase());
        }

        p.append(formatarDatas8Digitos(titulo.getDataVencimento())); // DATA VENCIMENTO

        // The value is formatted with 2 decimals, passed through refina and zero-padded on the
        // left to 15 characters. For example, a refined string "123450" becomes nine zeros
        // followed by "123450".
        String valorTitulo = formataNumero(titulo.getValor(), 2);
        valorTitulo = refina(valorTitulo);
        p.append(completarComZeroEsquerda(valorTitulo, 15)); // VALOR VENC

        // One field carries three title amounts added together. For example, a financial discount
        // of 10.00, an abatement of 5.00 and an embedded discount of 0 give 15.00 before
        // formatting.
        String valorDescontoAbatimento = formataNumero(titulo.getDescontoFinanceiro() + titulo.getVrAbatimento() + titulo.getValorDescontosEmbutido(), 2);
        valorDescontoAbatimento = refina(valorDescontoAbatimento);
        p.append(completarComZeroEsquerda(valorDescontoAbatimento, 15)); // VALOR DESCONTO | ABATIMENTO

        // Embedded interest and embedded fine are added together into a single field.
        String valorMoraMulta = formataNumero(titulo.getValorJurosEmbutido() + titulo.getValorMultaEmbutida(), 2);
        valorMoraMulta = refina(valorMoraMulta);
        p.append(completarComZeroEsquerda(valorMoraMulta, 15)); // VALOR MORA | MULTA

        p.append(formatarDatas8Digitos(item.getItemBordero().getDataPagamento())); // DATA PAGAMENTO

        // The paid amount comes from the borderô item, not from the title value.
        String valorPagamento = formataNumero(item.getItemBordero().getValorPago(), 2); // VALOR PAGAMENTO
        valorPagamento = refina(valorPagamento);
        p.append(completarComZeroEsquerda(valorPagamento, 15));

        p.append(completarComZeroEsquerda("", 15)); // QUANTIDADE DE MOEDA
        // The title identifier, padded to 20 characters, is the company's reference for this
        // payment.
        p.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 20)); // REF SACADO
        p.append(completarComBrancoDireita("", 20)); // REF SACADOR
        p.append("09"); // CODIGO DA MOEDA

        p.append(completarComBrancoDireita("", 6)); // REFERENCIA
        p.append(completarComBrancoDireita("", 10)); // USO EXCLUSIVO USUARIO/BANCO

        // Only the paid amount counts toward the batch debit sum. The J-52 record adds nothing, so
        // each payment is counted once.
        valorTotal += item.getItemBordero().getValorPago();

        numeroRegistroArquivo++;
        qtdeRegistroLote++;

        p.println();
        p.flush();
        p.close();
    }

    private void buildDetailSegmentoJ52(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO- ARQUIVO REMESSA
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO
        p.append("3"); // REGISTRO DETALHE
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 5)); // NÚMERO SEQUENCIAL DO REGISTRO NO LOTE

        numeroSequencial++;

        p.append("J"); // SEGMENTO DO REGISTRO DETALHE
        // A blank and the constant "01" fill the movement fields; the remittance's movement code
        // is not used here.
        p.append(" "); // TIPO MOVIMENTO
        p.append("01"); // CODIGO DE MOVIMENTO

        p.append("52"); // IDENTIFICACAO DO REGISTRO OPCIONAL
        // Validates the title's person, whose data fills the beneficiary fields. The payer fields
        // that come first are taken from the borderô company.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        // The payer is the borderô's company, with its CNPJ padded to 15 characters, where the
        // headers use 14.
        p.append(getTipoInscricaoUmDigito(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa())); // TIPO INSCRICAO PAGADOR
        p.append(completarComZeroEsquerda(refina(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getComplemento().getCnpj()), 15)); // NUMERO INSCRICAO PAGADOR

        String nomePagador = substituiCaractereEspecial(item.getItemBordero().getBorderoPagamento().getEmpresa().getPessoa().getNome());
        if (nomePagador.length() > 40) {
            p.append(nomePagador.substring(0, 40).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(nomePagador, 40).toUpperCase());
        }

        // The beneficiary fields take the type, CNPJ and name from the title's person.
        p.append(getTipoInscricaoUmDigito(titulo.getPessoa())); // TIPO INSCRICAO FAVORECIDO
        p.append(completarComZeroEsquerda(refina(titulo.getPessoa().getComplemento().getCnpj()), 15)); // NUMERO INSCRICAO FAVORECIDO

        String nomeBeneficiario = substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeBeneficiario.length() > 40) {
            p.append(nomeBeneficiario.substring(0, 40).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(nomeBeneficiario, 40).toUpperCase());
        }

        // The guarantor fields are filled from the same title person as the beneficiary fields.
        p.append(getTipoInscricaoUmDigito(titulo.getPessoa())); // TIPO INSCRICAO AVALISTA
        p.append(completarComZeroEsquerda(refina(titulo.getPessoa().getComplemento().getCnpj()), 15)); // NUMERO INSCRICAO AVALISTA

        // Reuses nomePagador to hold the title person's name for the guarantor name field.
        nomePagador = substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomePagador.length() > 40) {
            p.append(nomePagador.substring(0, 40).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(nomePagador, 40).toUpperCase());
        }

        // 53 blanks close out the record.
        p.append(completarComBrancoDireita("", 53)); // USO EXCLUSIVO BANCO FEBRABAN - NIVEL EMPRESA E BANCO

        // Counted in the file total and the batch total, but not added to valorTotal.
        numeroRegistroArquivo++;
        qtdeRegistroLote++;

        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
        // The trailer does not depend on the remittance or the item; every batch uses the same
        // trailer builder.
        buildTrailerPackgePadrao(codificacaoArquivo);
    }

    @Override
    public void buildTrailerFile(String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Incremented before writing, so the file record count includes this trailer.
        numeroRegistroArquivo++;

        // TRAILER DO ARQUIVO
        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO
        // "9999" in the batch field marks the file trailer, just as "0000" marks the file header.
        p.append("9999"); // LOTE DE SERVIÇO
        p.append("9"); // Tipo de Registro

        p.append(completarComBrancoDireita("", 9)); // USO EXCLUSIVO BANCO FEBRABAN

        // The number of batch headers written so far, zero-padded to 6 digits.
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 6)); // QUANTIDADE DE LOTES DO ARQUIVO

        p.append(completarComZeroEsquerda(numeroRegistroArquivo.toString(), 6)); // QUANTIDADE DE REGISTROS DO ARQUIVO

        p.append(completarComBrancoDireita("", 211)); // USO EXCLUSIVO BANCO FEBRABAN

        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Checks the finished file against the 240-column record width.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        // Returns null before createFile runs. The error paths call it to delete the partial file.
        return arquivo;
    }

    private void buildDetailSegmentoA(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String tipoMovimento, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO- ARQUIVO REMESSA
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO

        p.append("3"); // REGISTRO DETALHE
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 5)); // NÚMERO SEQUENCIAL DO REGISTRO NO LOTE

        p.append("A"); // SEGMENTO DO REGISTRO DETALHE

        p.append(tipoMovimento); // TIPO MOVIMENTO
        // Constant "018" written right after the movement code.
        p.append("018");

        // The beneficiary's bank number is zero-padded on the left to 3 digits.
        String nrBancoFavorecido = item.getItemBordero().getContaBancaria().getInstituicaoValor().getNrBanco();
        p.append(completarComZeroEsquerda(nrBancoFavorecido, 3)); // CODIGO DO BANCO FAVORECIDO

        p.append(completarComZeroEsquerda(refina(item.getItemBordero().getContaBancaria().getAgencia()), 5)); // AGENCIA CONTA CORRENTE
        p.append(completarComZeroEsquerda(refina(item.getItemBordero().getContaBancaria().getDvAgencia()), 1)); // AGENCIA DV CONTA CORRENTE

        p.append(completarComZeroEsquerda(refina(item.getItemBordero().getContaBancaria().getContaCorrente()), 12)); // NR CONTA CORRENTE

        // Splits the account check digit across two fields. For example, "5X" writes "5" and then
        // "X", "7" writes "7" and then a blank, and an empty value or one of three or more
        // characters writes two blanks.
        String digitoConta = refina(item.getItemBordero().getContaBancaria().getDvContaCorrente());
        if (digitoConta == null || digitoConta.isEmpty()) {
            p.append(completarComBrancoDireita("", 1)); // DV CONTA CORRENTE
        } else if (digitoConta.length() == 2) {
            p.append(digitoConta.substring(0, 1));
        } else if (digitoConta.length() == 1) {
            p.append(digitoConta);
        } else {
            p.append(completarComBrancoDireita("", 1));
        }

        // Only a two-character check digit fills this second field, using its last character.
        if (digitoConta == null || digitoConta.isEmpty() || digitoConta.length() != 2) {
            p.append(completarComBrancoDireita("", 1)); // DV AG/CONTA
        } else {
            p.append(digitoConta.substring(1, 2));
        }

        // NOME DO FAVORECIDO

        String nomeColaborador = substituiCaractereEspecial(titulo.getPessoa().getNome());

        // Unlike the other names in this file, the beneficiary name is not uppercased.
        if (nomeColaborador.length() <= 30) {
            p.append(completarComBrancoDireita(nomeColaborador, 30));
        } else {
            p.append(nomeColaborador.substring(0, 30));
        }

        // The title identifier, padded to 20 characters, is the document number set by the
        // company.
        p.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 20)); // Nº DOC ATRIBUÍDO PELA EMPRESA

        p.append(formatarDatas8Digitos(item.getItemBordero().getDataPagamento())); // DATA PREVISTA PARA O PAGAMENTO
        p.append("BRL"); // TIPO DA MOEDA

        p.append(completarComZeroEsquerda("", 15)); // QUANTIDADE DE MOEDAS

        // The planned payment value is the paid amount, formatted and zero-padded to 15
        // characters.
        String valorPrevistoPag = formataNumero(item.getItemBordero().getValorPago(), 2); // VALOR PREVISTO PAGAMENTO
        valorPrevistoPag = refina(valorPrevistoPag);
        p.append(completarComZeroEsquerda(valorPrevistoPag, 15));

        p.append(completarComBrancoDireita("", 20)); // NUMERO DO DOC ATRIBUIDO PELO BANCO - USO EXCLUSIVO BANCO FEBRABAN E USO EXCLUSIVO USUARIO/BANCO
        // The actual payment date and value are left as zeros.
        p.append(completarComZeroEsquerda("", 8)); // DATA REAL DA EFETIVACÃO DO PAGAMENTO
        p.append(completarComZeroEsquerda("", 15)); // VALOR REAL DA EFETIVAÇÃO DO PAGAMENTO

        p.append(completarComBrancoDireita("", 40)); // INFORMAÇÕES COMPLEMENTARES PARA O PAGTO
        // Form "03" requires a DOC purpose on the item; without one the file is deleted and an
        // exception names the title. Service "30" with form "01" writes "07", and every other case
        // writes 2 blanks.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("03")) {
            if (item.getItemBordero().getFinalidadeDoc() == null) {
                p.close();
                this.getFile().delete();
                throw new IOException("O Titulo " + titulo.toString().toUpperCase() + " esta sem a Finalidade DOC. Favor informar!");
            }
            p.append(completarComBrancoDireita(item.getItemBordero().getFinalidadeDoc().getCodigo(), 2)); // FINALIDADE DOC
        } else if (item.getItemBordero().getFormaLancamento().getTipoServico().getCodigo().equalsIgnoreCase("30") && item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("01")) {
            p.append("07");
        } else {
            p.append(completarComBrancoDireita("", 2)); // FINALIDADE DOC
        }

        // Forms "41" and "43" require a TED purpose, written in 5 characters. Without one, the
        // file is deleted just as in the DOC case.
        if (item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("41") || item.getItemBordero().getFormaLancamento().getCodigo().equalsIgnoreCase("43")) {
            if (item.getItemBordero().getFinalidadeTed() == null) {
                p.close();
                this.getFile().delete();
                throw new IOException("O Titulo " + titulo.toString().toUpperCase() + " esta sem a Finalidade TED. Favor informar!");
            }
            p.append(completarComBrancoDireita(item.getItemBordero().getFinalidadeTed().getCodigo(), 5)); // FINALIDADE TED
        } else {
            p.append(completarComBrancoDireita("", 5)); // FINALIDADE TED
        }

        p.append(completarComBrancoDireita("", 5)); // USO EXCLUSIVO BANCO FEBRABAN E USO EXCLUSIVO USUÁRIO/BANCO
        // Constant "0" for the beneficiary notice field, followed by 10 blanks for the return
        // occurrence codes.
        p.append("0"); // AVISO AO FAVORECIDO
        p.append(completarComBrancoDireita("", 10)); // CÓDIGOS DE OCORRENCIAS PARA RETORNO

        // Adds the paid amount to the batch debit sum. The B record that follows adds nothing.
        valorTotal += item.getItemBordero().getValorPago();

        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        // The sequence is incremented after writing, so the B record gets the next number. For
        // example, A is written as 00001 and B as 00002.
        numeroSequencial++;

        p.println();
        p.flush();
        p.close();
    }

    private void buildDetailSegmentoB(ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, Titulo titulo, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO- ARQUIVO REMESSA
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO
        p.append("3"); // REGISTRO DETALHE
        // Reads the sequence number already advanced by the A record.
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 5)); // NÚMERO SEQUENCIAL DO REGISTRO NO LOTE

        p.append("B"); // SEGMENTO DO REGISTRO DETALHE
        // 3 blanks for a field reserved for the bank.
        p.append(completarComBrancoDireita("", 3)); // USO EXCLUSIVO BANCO FEBRABAN

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        // A CNPJ on the bank account is used when it is present and not empty; otherwise the title
        // person's CNPJ is used. Only the title's CNPJ passes through refina.
        if (item.getItemBordero().getContaBancaria() != null && item.getItemBordero().getContaBancaria().getCnpj() != null && !item.getItemBordero().getContaBancaria().getCnpj().isEmpty()) {
            // This call passes the CNPJ string, whereas the other calls to
            // getTipoInscricaoUmDigito pass a person.
            p.append(getTipoInscricaoUmDigito(item.getItemBordero().getContaBancaria().getCnpj())); // TIPO DE INSCRIÇÃO DO FAVORECIDO
            p.append(completarComZeroEsquerda(item.getItemBordero().getContaBancaria().getCnpj(), 14)); // INSCRIÇÃO DO FAVORECIDO
        } else {
            p.append(getTipoInscricaoUmDigito(titulo.getPessoa())); // TIPO DE INSCRIÇÃO DO FAVORECIDO
            p.append(completarComZeroEsquerda(refina(titulo.getPessoa().getComplemento().getCnpj()), 14)); // INSCRIÇÃO DO FAVORECIDO
        }

        String logradouro = substituiCaractereEspecial(titulo.getPessoa().getEndereco().getLogradouro());
        if (logradouro.length() <= 30) {
            p.append(completarComBrancoDireita(logradouro, 30));
        } else {
            p.append(logradouro.substring(0, 30));
        }

        // A number of up to 5 characters is zero-padded, and a longer one keeps its first 5. For
        // example, "123456" becomes "12345".
        if (titulo.getPessoa().getEndereco().getNumero().length() <= 5) {
            p.append(completarComZeroEsquerda(titulo.getPessoa().getEndereco().getNumero(), 5));
        } else {
            p.append(titulo.getPessoa().getEndereco().getNumero().substring(0, 5));
        }

        String complemento = substituiCaractereEspecial(titulo.getPessoa().getEndereco().getComplemento());
        // A null complement gives 15 blanks; otherwise it is padded or cut to 15 characters.
        if (complemento == null) {
            p.append(completarComBrancoDireita("", 15));
        } else if (complemento.length() <= 15) {
            p.append(completarComBrancoDireita(complemento, 15));
        } else {
            p.append(complemento.substring(0, 15));
        }

        // The neighbourhood is padded or cut to 15 characters.
        String bairro = substituiCaractereEspecial(titulo.getPessoa().getEndereco().getBairro());
        if (bairro.length() <= 15) {
            p.append(completarComBrancoDireita(bairro, 15));
        } else {
            p.append(bairro.substring(0, 15));
        }

        String cidade = substituiCaractereEspecial(titulo.getPessoa().getEndereco().getCidade().getDescricao());
        if (cidade.length() <= 20) {
            p.append(completarComBrancoDireita(cidade, 20));
        } else {
            p.append(cidade.substring(0, 20));
        }

        p.append(getDadosCep(titulo.getPessoa().getEndereco().getCep(), 1, titulo.getPessoa().getNome()));
        p.append(getDadosCep(titulo.getPessoa().getEndereco().getCep(), 2, titulo.getPessoa().getNome()));
        // The state abbreviation is written as stored, with no padding.
        p.append(titulo.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(formatarDatas8Digitos(titulo.getDataVencimento())); // DATA VENCIMENTO

        String valorTitulo = formataNumero(titulo.getValor(), 2);
        valorTitulo = refina(valorTitulo);
        p.append(completarComZeroEsquerda(valorTitulo, 15)); // VALOR VENC

        // Unlike the J record, this record gives the abatement and the discount separate fields.
        String valorAbatimento = formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = refina(valorAbatimento);
        p.append(completarComZeroEsquerda(valorAbatimento, 15)); // VALOR ABATIMENTO

        // The embedded discount and the financial discount are added together into one discount
        // field.
        Double valorDesconto = titulo.getValorDescontosEmbutido() + titulo.getDescontoFinanceiro();
        String vlrDesconto = formataNumero(valorDesconto, 2);
        vlrDesconto = refina(vlrDesconto);
        p.append(completarComZeroEsquerda(vlrDesconto, 15)); // VALOR DO DESCONTO

        // Interest and fine each get their own 15-character field, whereas the J record combines
        // them.
        String vlrMora = formataNumero(titulo.getValorJurosEmbutido(), 2);
        vlrMora = refina(vlrMora);
        p.append(completarComZeroEsquerda(vlrMora, 15)); // JUROS DA MORA

        String vlrMulta = formataNumero(titulo.getValorMultaEmbutida(), 2);
        vlrMulta = refina(vlrMulta);
        p.append(completarComZeroEsquerda(vlrMulta, 15)); // VALOR DA MULTA

        p.append(completarComBrancoDireita("", 15)); // NUMERO TITULO CEDENTE
        // Constant "0", then six zeros and eight blanks fill the remaining fields.
        p.append("0"); // CÓDIGO DE UNIDADE DE MOEDA
        p.append(completarComZeroEsquerda("", 6)); // USO EXCLUSIVO BANCO FEBRABAN
        p.append(completarComBrancoDireita("", 8)); // USO EXCLUSIVO USUÁRIO/BANCO

        // The B record advances the sequence and counts in both the file total and the batch
        // total.
        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;

        p.println();
        p.flush();
        p.close();
    }

    private void buildTrailerPackgePadrao(String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Counted before writing, so the batch total includes this trailer. For example, a batch
        // header, an A, a B and this trailer give 000004.
        qtdeRegistroLote++;

        // TRAILER DO LOTE
        p.append("136"); // CODIGO DO BANCO NA COMPENSACAO
        p.append(completarComZeroEsquerda(numeroTotalLotes.toString(), 4)); // LOTE DE SERVIÇO
        p.append("5"); // Tipo de Registro

        p.append(completarComBrancoDireita("", 9)); // USO EXCLUSIVO BANCO FEBRABAN
        p.append(completarComZeroEsquerda(qtdeRegistroLote.toString(), 6)); // QUANTIDADE DE REGISTROS DO LOTE

        // Writes the running paid-value sum zero-padded to 18 characters.
        String valorTotalPagtos = formataNumero(valorTotal, 2);
        valorTotalPagtos = refina(valorTotalPagtos);
        p.append(completarComZeroEsquerda(valorTotalPagtos, 18)); // SOMATÓRIA DE VALORES - DÉBITOS

        // The credit sum and the debit notice count are always written as zeros.
        p.append(completarComZeroEsquerda("", 18)); // SOMATÓRIA DE VALORES - CREDITOS

        p.append(completarComZeroEsquerda("", 6)); // NUMERO DE AVISOS DEBITO
        // 165 and then 10 blanks complete the record.
        p.append(completarComBrancoDireita("", 165)); // USO EXCLUSIVO BANCO FEBRABAN

        p.append(completarComBrancoDireita("", 10)); // USO EXCLUSIVO BANCO FEBRABAN

        // The batch trailer counts toward the file total only after its own batch count has been
        // written.
        numeroRegistroArquivo++;

        p.println();
        p.flush();
        p.close();
    }

    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
        // The liberation item's title takes precedence; the borderô item's own title is used only
        // when there is no liberation item.
        if (itemBordero.getItemLiberacao() != null) {
            return itemBordero.getItemLiberacao().getTitulo();
        }
        return itemBordero.getTitulo();
    }
}
