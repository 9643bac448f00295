/*
 * Builds a 400-column CNAB collection remittance file for Daycoval, one record per text line,
 * appended to the file on disk. A caller creates the file with createFile, resets the counter with
 * resetCounter, then writes the header with buildHeaderFile, the records for each item with
 * buildDetail and the closing record with buildTrailerFile, and can then check the result with
 * validationBeforePrint. Each builder opens its own appending writer in the requested encoding and
 * closes it when done, so the only state shared between calls is the target file and the running
 * sequence number placed in the last six columns of every record. When a validation fails, the
 * builder closes its writer, deletes the whole file and throws IOException, so no partial
 * remittance is left behind.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento._400;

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

import selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento.UtilityDaycoval;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComBrancoDireita;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComZeroEsquerda;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.formatarDatas6Digitos;
import static selverio.utilities.impl.financeiro.UtilityValidationCnab.isValidAddress;
import static selverio.utilities.impl.financeiro.UtilityValidationCnab.isValidDadosBasicoPessoa;

/**
 * Each builder depends on arquivo having been set by createFile; before that, getFile returns null
 * and every builder fails when it opens its stream.
 */
public class LayoutRemessaDaycovalRecebimento400 implements RemessaRecebimentoCnabInterface {

    private File arquivo;
    /**
     * Each instance keeps its own counter. resetCounter must run before
     * buildHeaderFile for each file, or numbering carries over from the previous file. If it never
     * runs, the first toString throws on a null counter.
     */
    private Integer numeroSequencial;

    /**
     * Names the file from the remittance sequence number plus the given extension inside the
     * chosen folder, and refuses to overwrite an existing file, so each remittance number can be
     * generated only once per folder.
     */
    @Override
    public void createFile(File localArquivo, String extensao, Long numSequencialRemessa, ConfiguracaoCnab configCnab) throws IOException {
        arquivo = new File(localArquivo, UtilityDaycoval.getFileName(numSequencialRemessa) + extensao);
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Starts the numbering at 1 so that the header record, written next, carries sequence 000001.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Writes the type 0 header record, which must be the first line of the file because it takes
     * the current sequence number and then advances it.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // The stream is opened in append mode, so the header lands after anything already in the
        // file; right after createFile the file is empty, so the header becomes line one.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // The agreement number and company are read from the first item's bordero, so the
        // remittance must hold at least one item, or get(0) throws before anything is written.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        //1
        p.append("0");
        //2 - 1
        p.append("1");
        //3 - 7
        p.append("REMESSA");
        //10 - 2
        p.append("01");
        //12 - 15
        p.append(completarComBrancoDireita("COBRANCA", 15));
        //27 - 12
        if ((bordero.getCarteiraCobranca().getNumeroConvenioCobranca() != null) && (!bordero.getCarteiraCobranca().getNumeroConvenioCobranca().isEmpty())) {
            p.append(completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 12));
        } else {
            // The writer is closed before the file is deleted so the open handle does not hold on
            // to the file; the caller then gets the message as an IOException.
            p.close();
            getFile().delete();
            throw new IOException("Primeiro informe o Número do Convênio na Agencia de Valores!");
        }
        // Eight blanks fill columns 39 to 46 so that the company name starts at column 47.
        p.append(completarComBrancoDireita("", 8));

        //47 - 30
        if (bordero.getEmpresa().getPessoa().getNome().length() > 30) {
            // A name longer than 30 characters is cut to 30 and upper-cased; a shorter one is
            // right-padded with blanks to 30 and keeps its original case.
            p.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30));
        }

        //77 - 3
        p.append("707");

        //80 - 15
        p.append(completarComBrancoDireita("BANCO DAYCOVAL", 15));

        //95 - 6
        p.append(formatarDatas6Digitos(remessaCobranca.getDataCadastro()));

        //101 - 294
        p.append(completarComBrancoDireita("", 294));

        //395 - 6
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // After the header the counter is 2, which becomes the first detail record's sequence.
        numeroSequencial++;

        // Every record ends with println, which appends the line separator of the running system,
        // so each record takes exactly one line.
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
    }

    /**
     * Walks every item of the remittance, writing a type 1 detail record followed by its type 4
     * invoice record; with two items the lines are numbered 2, 3, 4 and 5.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The movement type code is placed in columns 109 to 110 without padding, so it has to be
        // exactly two characters long after refina; a null or empty code stops the run before any
        // detail is written.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento != null && !tipoMovimento.isEmpty()) {
            for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
                buildDetail(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
                // The type 4 record must follow its own detail record, because both take the next
                // sequence number from the shared counter.
                buildDetailSegmento4NotaFiscalEletronica(item, codificacaoArquivo);
            }
        } else {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
    }

    /**
     * Writes one type 1 record of 400 columns for a single title, aborting and deleting the file
     * if the company, the payer or the payer's address fails validation.
     */
    private void buildDetail(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        BoletoTitulo boleto = item.getBoleto();
        Titulo titulo = item.getItemBordero().getTitulo();

        //1
        p.append("1");

        //2 - 2
        String erroPessoa = isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        // The issuing company's basic data is checked before its inscription type and document are
        // written; any non-empty message aborts the run.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        // Columns 2 to 3 hold the two-digit inscription type of the issuing company, and columns 4
        // to 17 hold its document number zero-padded to 14.
        p.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));

        //4 - 14
        p.append(completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        //18 - 12
        p.append(completarComBrancoDireita(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 12));

        //30 - 8
        p.append(completarComBrancoDireita("", 8));

        //38 - 25
        if (tipoNumero == 1) {
            // When tipoNumero is 1, the first non-null source document in this chain gives the
            // reference number; for example, a title with both an RPS and a CT-e uses the RPS
            // number. Any other value, or a title with no linked document, uses the title
            // identifier, padded to 25.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25));
            } else if (titulo.getFaturaCte() != null) {
                p.append(completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25));
            } else if (titulo.getRps() != null) {
                p.append(completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25));
            } else if (titulo.getCte() != null) {
                p.append(completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25));
            } else {
                p.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
            }
        } else {
            p.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
        }

        //63 - 8
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));

        //71 - 13
        p.append(completarComBrancoDireita("", 13));

        //84 - 24
        p.append(completarComBrancoDireita("", 24));

        //108 - 1
        p.append("3");

        //109 - 2
        p.append(tipoMovimento);

        //111 - 10
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                // Same precedence as the reference at column 38, but followed by a slash and the
                // installment number; for example, invoice 4521 installment 2 gives "4521/2" plus
                // four blanks to fill 10 columns.
                p.append(completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getFaturaCte() != null) {
                p.append(completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getRps() != null) {
                p.append(completarComBrancoDireita(titulo.getRps().getNumero().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else if (titulo.getCte() != null) {
                p.append(completarComBrancoDireita(titulo.getCte().getNumero().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            } else {
                p.append(completarComBrancoDireita(titulo.getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
            }
        } else {
            p.append(completarComBrancoDireita(titulo.getIdentificador().toString() + "/" + titulo.getNumParcTituloEstnota().toString(), 10));
        }

        //121 - 6
        p.append(formatarDatas6Digitos(titulo.getDataVencimento()));

        //127 - 13
        Double valorBoleto;
        // A positive boleto amount takes priority; a null or zero boleto amount falls back to the
        // title's own value.
        if ((boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0)) {
            valorBoleto = boleto.getValorBoleto();
        } else {
            valorBoleto = titulo.getValor();
        }
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        // The formatted amount is passed through refina and then zero-padded on the left to 13
        // columns.
        p.append(completarComZeroEsquerda(valorCobrado, 13));

        //140 - 3
        p.append("707");

        //143 - 4
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));

        //147 - 1
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));

        //148 - 2
        String especieTitulo = UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao);
        // The species code is taken from configuration and written unpadded, so it must be two
        // characters or every later field shifts.
        p.append(especieTitulo);

        //150 - 1
        String aceite = UtilityArquivoCnab.getValueByKey("ACEITE", configuracao);
        // The acceptance flag from configuration fills a single column, so it must be exactly one
        // character.
        p.append(aceite);

        //151 - 6
        p.append(formatarDatas6Digitos(titulo.getDataEmissao()));

        //157 - 2
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));

        //159 - 2;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));

        //161 - 13
        String valorJurosDia = ContatoFormatUtil.formataNumero(0.0, 2);
        // Daily interest is always sent as zero, formatted the same way as the other amounts.
        valorJurosDia = ToolString.refina(valorJurosDia);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosDia, 13));

        //174 - 6
        p.append(formatarDatas6Digitos(titulo.getDataLimiteDesconto()));

        //180 - 13
        String valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
        // The discount sent is the sum of the financial discount and the embedded discount; for
        // example, 10.00 plus 5.50 is sent as 15.50.
        valorDesconto = ToolString.refina(valorDesconto);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13));

        //193 - 13
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 13));

        //206 - 13
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));


        // The payer is validated only at this point, after part of the record is in the writer; on
        // failure the writer is closed and the whole file is deleted, including earlier records.
        String erroSacado = isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroSacado != null && !erroSacado.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroSacado);
        }
        //219 - 2
        p.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));

        //221 - 14
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));

        //235 - 30
        if (titulo.getPessoa().getNome().length() > 30) {
            // The payer name is upper-cased in both branches, cut to 30 when longer and
            // blank-padded to 30 otherwise.
            p.append(titulo.getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(titulo.getPessoa().getNome(), 30).toUpperCase());
        }

        //265 - 10
        p.append(completarComBrancoDireita("", 10));

        // The billing address is preferred; the main address is used only when the payer has no
        // billing address.
        Endereco enderecoCliente;
        //275 - 40
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        // The chosen address is validated before any of its parts are read, so the getters below
        // can rely on it.
        String erro = isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        // Street, number and complement are joined with single spaces, with an empty complement
        // giving a trailing space; special characters are replaced, and the result is then cut or
        // padded to 40 and upper-cased.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : ""));
        if (endereco.length() > 40) {
            p.append(endereco.substring(0, 40).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(endereco, 40).toUpperCase());
        }

        //315 - 12
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        // The district is trimmed to 12 characters, or padded to 12, and upper-cased.
        if (bairro.length() > 12) {
            p.append(bairro.substring(0, 12).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(bairro, 12).toUpperCase());
        }

        //327 - 8
        p.append(completarComZeroEsquerda(enderecoCliente.getCep(), 8));

        //335 - 15
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        // The city is upper-cased before it is cut or padded to 15, so both branches give an
        // upper-case field.
        if (cidade.length() > 15) {
            p.append(cidade.toUpperCase().substring(0, 15));
        } else {
            p.append(completarComBrancoDireita(cidade.toUpperCase(), 15));
        }

        //350 - 2
        p.append(completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));

        //352 - 30
        if (borderoTitulos.getEmpresa().getPessoa().getNome().length() > 30) {
            // The drawer field in columns 352 to 381 repeats the bordero company's name, cut to 30
            // and upper-cased, or padded without changing case.
            p.append(borderoTitulos.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(completarComBrancoDireita(borderoTitulos.getEmpresa().getPessoa().getNome(), 30));
        }

        //382 - 4
        p.append(completarComBrancoDireita("", 4));

        //386 - 6
        p.append(completarComBrancoDireita("", 6));

        //392 - 2
        String prazoProtesto = UtilityArquivoCnab.getValueByKey("PRAZO_P_PROTESTO", configuracao);
        // The protest term comes from configuration unpadded and must fill exactly two columns.
        p.append(prazoProtesto);

        //394 - 1
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));

        //395 - 6
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // Advancing here leaves the next number for the type 4 record written right after.
        numeroSequencial++;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes nothing; only buildTrailerFile produces the closing record.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
    }

    /**
     * Writes the type 9 closing record with the current counter value and does not advance it.
     * With one item the sequence runs header 1, detail 2, type 4 record 3, trailer 4, so the
     * trailer's number equals the total line count.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        //1
        p.append("9");

        //2 - 393
        p.append(completarComBrancoDireita("", 393));

        //395 - 6
        p.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));

        p.println();
        p.flush();
        p.close();

    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Hands the generated file and the 400-column record width to the shared CNAB check.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
    }

    @Override
    public File getFile() throws IOException {
        // Returns null until createFile has run.
        return arquivo;
    }

    /**
     * Writes one type 4 record right after each detail record. Only titles linked to their own
     * invoice or to an NFC-e payment are accepted; any other title throws, and the partial file
     * is deleted.
     */
    private void buildDetailSegmento4NotaFiscalEletronica(ItemRemessaCnabCobranca item, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();

        String numeroNFe = "";
        String chaveNFe = "";
        // The zero default is never written: every path that reaches the record sets this value
        // from a linked invoice.
        Double valor = 0.0;
        Date dataEmissao = null;

        // When a title has both its own invoice and an NFC-e payment, its own invoice wins because
        // it is checked first.
        boolean nfPropria = titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null;
        if (!nfPropria && titulo.getNfcePagamento() == null) {
            p.close();
            getFile().delete();
            throw new IOException("Nenhuma nota fiscal vinculada ao título. Para essa instituição financeira somente títulos vinculados a notas fiscais são permitidos.");
        } else if (nfPropria) {
            numeroNFe = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString();
            chaveNFe = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE();
            // The value, key, number and issue date all come from the same invoice, so the record
            // describes a single document.
            valor = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getValoresNfPropria().getValorTotal();
            dataEmissao = titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota();
        } else {
            numeroNFe = titulo.getNfcePagamento().getNfce().getNumero().toString();
            chaveNFe = titulo.getNfcePagamento().getNfce().getChaveNFCe();
            valor = titulo.getNfcePagamento().getNfce().getTotalizadores().getValorTotalNFe();
            // For NFC-e payments the total, key and issue date come from the NFC-e and its totals
            // block.
            dataEmissao = titulo.getNfcePagamento().getNfce().getDataEmissao();
        }

        //1
        p.append("4");

        //2 - 15
        p.append(UtilityArquivoCnab.completarComBrancoDireita(numeroNFe, 15));

        //17 - 13
        String valorNFe = ContatoFormatUtil.formataNumero(valor, 2);
        valorNFe = ToolString.refina(valorNFe);
        // The invoice total is formatted with two decimals, passed through refina and zero-padded
        // to 13, as the amounts in the detail record are.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorNFe, 13));

        //30 - 8
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(dataEmissao));

        //38 - 44
        p.append(UtilityArquivoCnab.completarComBrancoDireita(chaveNFe, 44));

        //82 - 313
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 313));

        //395 - 6
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // Advancing here gives the next item's detail record, or the trailer, the following
        // number.
        numeroSequencial++;

        p.println();
        p.flush();
        p.close();

    }
}
