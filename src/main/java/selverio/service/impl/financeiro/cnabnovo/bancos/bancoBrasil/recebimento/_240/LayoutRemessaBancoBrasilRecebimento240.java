/*
 * Writes a Banco do Brasil CNAB 240 collection remittance as a text file of fixed-width records: a
 * file header, one lot header, three detail segments (P, Q and R) for each remittance item, a lot
 * trailer and a file trailer. createFile sets the target file in the shared arquivo field. Each
 * record-writing method then reopens that file in append mode with the caller's encoding, writes
 * one record and closes it, so records land in the order the methods are called. The shared
 * numeroSequencial counter numbers the detail segments and feeds the record counts of both
 * trailers, so resetCounter has to run before buildDetail and the trailers after it. Any failure
 * while writing a record closes the writer, deletes the file and surfaces as an IOException, so an
 * aborted record leaves no partial remittance behind.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._240;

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

import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento.UtilityBancoBrasil;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Field values come from three sources: the remittance and its items, the titles and their payers,
 * and keyed entries of the ConfiguracaoCnab read through UtilityArquivoCnab.getValueByKey. Those
 * keyed entries are appended here without padding, so the record width depends on the stored
 * values having the right length.
 */
public class LayoutRemessaBancoBrasilRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Target file set by createFile and returned by getFile; null until createFile runs, and still
     * referenced after a failed builder has deleted it.
     */
    private File arquivo;
    /**
     * Each instance keeps its own counter. resetCounter must be called before the detail records
     * of each file are written.
     */
    private Integer numeroSequencial;

    /**
     * The file goes into the given directory under the name from UtilityBancoBrasil.getFileName()
     * plus ".REM".
     */
    @Override
    public void createFile(File directory, String layOut, Long numSequencialRemessa, ConfiguracaoCnab configCnab) throws IOException {
        arquivo = new File(directory, UtilityBancoBrasil.getFileName() + ".REM");
        // An existing file of the same name is never reused; the call fails instead, because every
        // later builder opens the file in append mode and would otherwise add records after the
        // old content.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Starts at 1 because the first detail segment carries sequence 1; each of P, Q and R
        // increments it once, so after n items it holds 3n + 1, the base of both trailer counts.
        numeroSequencial = 1;
    }

    /**
     * Builds the file header from the issuing company and from the collection wallet and account
     * of the first item's bordero; every other item's bordero is ignored here.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessa, ConfiguracaoCnab configuracao, String encoding) throws IOException {
        // Append mode puts the header right after the empty file left by createFile; each builder
        // opens and closes its own writer, so no stream stays open between calls.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            // With an empty item list get(0) throws, and the catch block below deletes the file
            // and rethrows it as an IOException.
            BorderoTitulos bordero = remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
            writer.append("001");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
            writer.append("0");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
            // The company's basic registration data are validated before its tax id is written,
            // and a non-empty message aborts the file. Because this IOException is thrown inside
            // the try, the catch block catches it and rethrows it wrapped, with the original as
            // the cause; the same happens to every check in these builders.
            String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessa.getEmpresa().getPessoa());
            if (erroPessoa != null && !erroPessoa.isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException(erroPessoa);
            }
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessa.getEmpresa().getPessoa()));
            // The company CNPJ passes through ToolString.refina and is zero-padded to 14 positions
            // here, whereas the lot header pads the raw value to 15.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessa.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
            // convênio (9) + "0014" + código da carteira (2) + variação da carteira (3) + brancos (2)
            String conv = UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 9);
            conv += "0014";
            // Wallet code and variation are checked only for exact length, 2 and 3, which together
            // with the 9-digit agreement, the four fixed characters and two blanks make up the
            // 20-position block. Example: agreement "1234567", code "17" and variation "019" give
            // "001234567" + "0014" + "17" + "019" + two blanks, which is 20 characters.
            if (bordero.getCarteiraCobranca().getCodigoCarteira() == null || bordero.getCarteiraCobranca().getCodigoCarteira().isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException("Primeiro informe o Código da Carteira de Cobrança no recurso 1213. O mesmo é obrigatório para este layout!");
            } else if (bordero.getCarteiraCobranca().getCodigoCarteira().length() != 2) {
                writer.close();
                getFile().delete();
                throw new IOException("O Código da Carteira de Cobrança no recurso 1213 deve conter apenas 2 digitos!");
            }
            conv += bordero.getCarteiraCobranca().getCodigoCarteira();
            if (bordero.getCarteiraCobranca().getVariacaoCarteira() == null || bordero.getCarteiraCobranca().getVariacaoCarteira().isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException("Primeiro informe a Variação da Carteira de Cobrança no recurso 1213. O mesmo é obrigatório para este layout!");
            } else if (bordero.getCarteiraCobranca().getVariacaoCarteira().length() != 3) {
                writer.close();
                getFile().delete();
                throw new IOException("A Variação da Carteira de Cobrança no recurso 1213 deve conter apenas 3 digitos!");
            }
            conv += bordero.getCarteiraCobranca().getVariacaoCarteira();
            conv += UtilityArquivoCnab.completarComBrancoDireita("", 2);
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(conv, 20));
            // Agency is zero-padded to 5 and account to 12, but both check digits are appended as
            // stored, so a check digit of any length other than one changes the record width.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
            writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // Names over 30 characters are cut to their first 30, shorter ones are blank-padded to
            // 30, and both are uppercased; a 35-character name keeps its first 30.
            if (remessa.getEmpresa().getPessoa().getNome().length() > 30) {
                writer.append(remessa.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessa.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
            }
            // The bank name is a fixed literal padded to 30, followed by 10 blanks.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO DO BRASIL", 30));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
            writer.append("1");
            // Generation date and time are taken from the remittance's stored registration date
            // and generation time.
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessa.getDataCadastro()));
            writer.append(UtilityArquivoCnab.getHoraGeracao(remessa.getHoraGeracao()));
            // The remittance's file sequence number is zero-padded to 6 here and to 8 in the lot
            // header.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessa.getNumeroSequenciaArquivo().toString(), 6));
            // Layout version is read from NR_VERSAO_LAYOUT_ARQUIVO and written as stored; the lot
            // header reads NR_VERSAO_LAYOUT_LOTE instead.
            writer.append(UtilityArquivoCnab.getValueByKey("NR_VERSAO_LAYOUT_ARQUIVO", configuracao));
            writer.append("01600");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));
            // println ends the record with the platform line separator; the file trailer is the
            // only record written without one.
            writer.println();
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }

    }

    /**
     * Builds the lot header. It repeats the company, agreement block, agency and account of the
     * file header and adds TIPO_OPERACAO, the lot layout version and two configured message
     * fields. The remittance sequence and registration date serve as the lot's sequence and date.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessa, ConfiguracaoCnab configuracao, String encoding) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            BorderoTitulos bordero = remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
            writer.append("001");
            // Lot number 0001 is hard-coded. This matches the 0001 written on every detail and lot
            // trailer record and the lot count of 1 in the file trailer.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
            writer.append("1");
            writer.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao));
            writer.append("01");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
            writer.append(UtilityArquivoCnab.getValueByKey("NR_VERSAO_LAYOUT_LOTE", configuracao));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessa.getEmpresa().getPessoa());
            if (erroPessoa != null && !erroPessoa.isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException(erroPessoa);
            }
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessa.getEmpresa().getPessoa()));
            // Unlike the file header, this CNPJ is not run through refina and is padded to 15
            // positions.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessa.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));
            // convênio (9) + "0014" + código da carteira (2) + variação da carteira (3) + brancos (2)
            String conv = UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 9);
            // Same validation and 20-position assembly as in the file header; both copies have to
            // be changed together to keep the two headers consistent.
            conv += "0014";
            if (bordero.getCarteiraCobranca().getCodigoCarteira() == null || bordero.getCarteiraCobranca().getCodigoCarteira().isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException("Primeiro informe o Código da Carteira de Cobrança no recurso 1213. O mesmo é obrigatório para este layout!");
            } else if (bordero.getCarteiraCobranca().getCodigoCarteira().length() != 2) {
                writer.close();
                getFile().delete();
                throw new IOException("O Código da Carteira de Cobrança no recurso 1213 deve conter apenas 2 digitos!");
            }
            conv += bordero.getCarteiraCobranca().getCodigoCarteira();
            if (bordero.getCarteiraCobranca().getVariacaoCarteira() == null || bordero.getCarteiraCobranca().getVariacaoCarteira().isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException("Primeiro informe a Variação da Carteira de Cobrança no recurso 1213. O mesmo é obrigatório para este layout!");
            } else if (bordero.getCarteiraCobranca().getVariacaoCarteira().length() != 3) {
                writer.close();
                getFile().delete();
                throw new IOException("A Variação da Carteira de Cobrança no recurso 1213 deve conter apenas 3 digitos!");
            }
            conv += bordero.getCarteiraCobranca().getVariacaoCarteira();
            conv += UtilityArquivoCnab.completarComBrancoDireita("", 2);
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(conv, 20));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
            writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            if (remessa.getEmpresa().getPessoa().getNome().length() > 30) {
                writer.append(remessa.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessa.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
            }
            // MENSAGEM_1 and MENSAGEM_2 are copied verbatim from the configuration, so their
            // stored length directly sets how many positions they occupy.
            writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessa.getNumeroSequenciaArquivo().toString(), 8));
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessa.getDataCadastro()));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));
            writer.println();
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }


    }

    /**
     * Writes all detail records: for each remittance item a P, a Q and an R segment, in that
     * order, each taking one sequence number. Every segment of every item carries the same
     * movement code, so one remittance holds a single kind of movement.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoDetail, ConfiguracaoCnab configuracao, String encoding) throws IOException {
        // The movement code is read once, passed through refina and written in each segment. A
        // null or empty result stops before anything is appended, and this check throws without
        // deleting the file.
        String cnabKeyIdentificacao = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (cnabKeyIdentificacao == null || cnabKeyIdentificacao.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        // With an empty item list nothing is written and the counter is untouched. With two items
        // after resetCounter, the segments get numbers P1, Q2, R3, P4, Q5, R6.
        for (ItemRemessaCnabCobranca i : remessa.getItemRemessaCobranca()) {
            buildDetailSegmentoP(i, tipoDetail, configuracao, cnabKeyIdentificacao, encoding);
            buildDetailSegmentoQ(i, configuracao, cnabKeyIdentificacao, encoding);
            buildDetailSegmentoR(i, configuracao, cnabKeyIdentificacao, encoding);
        }
    }

    /**
     * Segment P carries the title's bank-side data: the account, the 20-position title identifier,
     * the document number, due date, amount, interest, discount, IOF, abatement and the configured
     * codes read under the protest and write-off keys.
     */
    private void buildDetailSegmentoP(ItemRemessaCnabCobranca item, Short tipoDetail, ConfiguracaoCnab configuracao, String cnabKeyIdentificacao, String encoding) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            Titulo titulo = item.getItemBordero().getTitulo();
            BorderoTitulos bordero = item.getItemBordero().getBorderoCobranca();
            BoletoTitulo boleto = item.getBoleto();
            writer.append("001");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
            writer.append("3");
            // The sequence number within the lot is zero-padded to 5. numeroSequencial must have
            // been set by resetCounter; otherwise toString on null fails and the file is deleted.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            writer.append("P");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(cnabKeyIdentificacao);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
            writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));
            writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // TIPO_CONVENIO selects the source of the 20-position identifier. Types 1 to 3 use
            // blanks for movement 01 and the title's stored nosso número for any other movement.
            // Types 4 to 6 use the boleto's numeroTituloInst. Any other or missing value ends in
            // an IOException and a deleted file.
            String tipoConvenioCnab = UtilityArquivoCnab.getValueByKey("TIPO_CONVENIO", configuracao);
            if (tipoConvenioCnab.equals("1") || tipoConvenioCnab.equals("2") || tipoConvenioCnab.equals("3")) {
                if (cnabKeyIdentificacao.equals("01")) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
                } else {
                    // For movements other than 01, the title must already hold a nosso número.
                    // Without one, the file is deleted and the message names the title.
                    String nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
                    if (nossoNumero == null || nossoNumero.isEmpty()) {
                        writer.close();
                        getFile().delete();
                        throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
                    }
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(nossoNumero, 20));
                }
            } else if (tipoConvenioCnab.equals("4") || tipoConvenioCnab.equals("5") || tipoConvenioCnab.equals("6")) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(boleto.getNumeroTituloInst().toString(), 20));
            } else {
                writer.close();
                getFile().delete();
                throw new IOException("Tipo de Convênio invalido ou não informado na configuração CNAB. Contate o Suporte Tecnico!");
            }
            writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao));
            // With tipoDetail 1, the 15-position document number comes from the first linked
            // record that is set, checked in the order written below, and falls back to the title
            // identifier. Any other tipoDetail uses the title identifier directly.
            if (tipoDetail == 1) {
                if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 15));
                } else if (titulo.getFaturaCte() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 15));
                } else if (titulo.getRps() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 15));
                } else if (titulo.getOrdemCompra() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 15));
                } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 15));
                } else if (titulo.getPedidoComercio() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 15));
                } else if (titulo.getAdiantamentoViagem() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 15));
                } else if (titulo.getNotaContratoLocacao() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 15));
                } else if (titulo.getContratoLocacao() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 15));
                } else if (titulo.getApuracaoLocacaoContrato() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 15));
                } else if (titulo.getCte() != null) {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 15));
                } else {
                    writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15));
                }
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15));
            }
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
            // The boleto's own amount is used when it is set and positive; otherwise the title
            // value is used. Example: boleto 0.0 on a 150.00 title gives 150.00, which is
            // formatted with two decimals, refined and zero-padded to 15.
            Double valorBoleto = (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0) ? boleto.getValorBoleto() : titulo.getValor();
            String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
            valorCobrado = ToolString.refina(valorCobrado);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));
            // COD_JUROS_MORA is written here as the interest code and read again below to choose
            // what the 15-position interest value holds.
            writer.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao));
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));
            String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao);
            if (codJurosMora.equals("1")) {
                // Code 1 writes a daily interest amount scaled to the open balance, vrJurosDia ÷
                // valor × valorSaldo. Example: 0.50 per day on a 100.00 title with 60.00 still
                // open gives 0.30.
                Double valorJurosDia = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
                if (valorJurosDia == null) {
                    valorJurosDia = (double) 0;
                }
                String valorMoraMes = ContatoFormatUtil.formataNumero(valorJurosDia, 2);
                valorMoraMes = ToolString.refina(valorMoraMes);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15));
            } else if (codJurosMora.equals("2")) {
                // Code 2 writes the monthly percentage from percJurosMes; any other code writes 15
                // zeros.
                String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2);
                texaMoraMes = ToolString.refina(texaMoraMes);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15));
            } else {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            }
            writer.append(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao));
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));
            // Discount codes 1, 3 and 4 write an amount, the sum of descontoFinanceiro and
            // valorDescontosEmbutido, so 5.00 + 2.50 gives 7.50. Codes 2, 5 and 6 write
            // percDescontoMes, and anything else writes zeros. The limit date above is taken from
            // the title whatever the code.
            String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
            if (codDesconto.equals("1") || codDesconto.equals("3") || codDesconto.equals("4")) {
                String valorDescont = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
                valorDescont = ToolString.refina(valorDescont);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15));
            } else if (codDesconto.equals("2") || codDesconto.equals("5") || codDesconto.equals("6")) {
                String texaDesconto = ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2);
                texaDesconto = ToolString.refina(texaDesconto);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaDesconto, 15));
            } else {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            }
            // IOF and abatement are written from the title regardless of configuration, each
            // formatted with two decimals, refined and zero-padded to 15.
            String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
            valorIof = ToolString.refina(valorIof);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 15));
            String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
            valorAbatimento = ToolString.refina(valorAbatimento);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15));
            // The title identifier is repeated in a 25-position field, blank-padded on the right.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
            // Codes and day counts read under the protest and write-off keys are appended exactly
            // as stored.
            writer.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao));
            writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao));
            writer.append("09");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            // The counter is incremented only after every field has been appended, so the next
            // segment gets the following number. A failure mid-segment leaves the counter
            // unchanged, but the file is deleted anyway.
            numeroSequencial++;
            writer.println();
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }
    }

    /**
     * Segment Q describes the title's payer: inscription type, CNPJ, name, address line, bairro,
     * CEP, city and UF, followed by zero and blank filler.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String cnabKeyIdentificacao, String encoding) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            Titulo titulo = item.getItemBordero().getTitulo();
            writer.append("001");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
            writer.append("3");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            writer.append("Q");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(cnabKeyIdentificacao);
            // The payer's basic data are validated before anything about the payer is written; a
            // message aborts the file.
            String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
            if (erroPessoa != null && !erroPessoa.isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException(erroPessoa);
            }
            writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
            // The payer CNPJ goes in raw, without refina, zero-padded to 15.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));
            // Special characters are replaced before the length check, so the 40-character cut
            // applies to the substituted text. Longer names are cut, shorter ones blank-padded,
            // and both are uppercased.
            String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
            if (nomeSacado.length() > 40) {
                writer.append(nomeSacado.substring(0, 40).toUpperCase());
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase());
            }
            Endereco enderecoCliente;
            // The payer's billing address is preferred, and the main address is used only when no
            // billing address is set. Whichever is chosen is validated before use.
            if (titulo.getPessoa().getEnderecoCobranca() != null) {
                enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
            } else {
                enderecoCliente = titulo.getPessoa().getEndereco();
            }
            String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
            if (erro != null && !erro.isEmpty()) {
                writer.close();
                getFile().delete();
                throw new IOException(erro);
            }
            // The address line is logradouro, a space and número, plus complemento when it has
            // data; "RUA A", "10" and "SALA 2" give "RUA A 10 SALA 2". The line then has special
            // characters replaced, is uppercased and is cut or padded to 40.
            String endereco = enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero();
            if (ToolMethods.isStrWithData(enderecoCliente.getComplemento())) {
                endereco += " " + enderecoCliente.getComplemento();
            }
            endereco = ToolString.substituiCaractereEspecial(endereco).toUpperCase();
            if (endereco.length() > 40) {
                writer.append(endereco.substring(0, 40).toUpperCase());
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
            }
            // Bairro and city are each fitted to 15 characters in the same way as the name: cut
            // when longer, blank-padded when shorter.
            String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
            if (bairro.length() > 15) {
                writer.append(bairro.substring(0, 15).toUpperCase());
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
            }
            // getDadosCep is called twice on the same CEP, with selectors 1 and 2, to produce the
            // two postal-code fields.
            writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));
            writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));
            String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
            if (cidade.length() > 15) {
                writer.append(cidade.toUpperCase().substring(0, 15));
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
            }
            // The state abbreviation is padded to 2, and the zero and blank fields after it fill
            // out the segment.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
            // The same post-write increment as in segment P gives Q the number right after its P.
            numeroSequencial++;
            writer.println();
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }
    }

    /**
     * Segment R carries the fine code, date and value, an optional invoice reference message and
     * the configured debit notice, with zero and blank filler around them.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String cnabKeyIdentificacao, String encoding) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            Titulo titulo = item.getItemBordero().getTitulo();
            writer.append("001");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
            writer.append("3");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
            writer.append("R");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(cnabKeyIdentificacao);
            // Two identical zero-filled groups of 1, 8 and 15 positions come before the fine
            // fields.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            // COD_MULTA is written as stored and then decides the fine date and value. Codes 1 and
            // 2 take the date from the title's due date; anything else writes eight zeros.
            String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
            writer.append(codMulta);
            if ((codMulta != null && codMulta.equals("1")) || codMulta.equals("2")) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
            } else {
                writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));
            }
            if (codMulta.equals("1")) {
                // Code 1 writes a fixed amount derived from the percentage: valor × percMulta ÷
                // 100, rounded to 2 decimals, or 0 when percMulta is missing or not positive.
                // Example: 2 % of 250.00 gives 5.00.
                Double valorMultaFixa = 0D;
                Double percMulta = titulo.getPercMulta();
                if (percMulta != null && percMulta > 0) {
                    valorMultaFixa = ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (percMulta / 100D), 2);
                }
                String valorMulta = ContatoFormatUtil.formataNumero(valorMultaFixa, 2);
                valorMulta = ToolString.refina(valorMulta);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMulta, 15));
            } else if (codMulta.equals("2")) {
                // Code 2 writes percMulta itself with two decimals; other codes write 15 zeros.
                String percMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
                percMulta = ToolString.refina(percMulta);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(percMulta, 15));
            } else {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            }
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
            // When the title has a NotaFiscalPropria, the first 40-position message reads
            // "Referente NF: " with the note number, then " da parcela " with numParcTituloEstnota
            // "/" numeroParcelas; note 1234, parcel 2 of 3 gives "Referente NF: 1234 da parcela
            // 2/3". Otherwise the message is blank.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + " da parcela " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
            }
            // A second 40-position message and further zero and blank fields are left empty before
            // the configured debit notice.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12));

            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            writer.append(UtilityArquivoCnab.getValueByKey("AVISO_DEBITO_AUTOMATICO", configuracao));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
            // After R the counter points at the next item's P, and once the loop ends it is one
            // past the last detail number.
            numeroSequencial++;
            writer.println();
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }
    }

    /**
     * Closes the single lot with its record count; every count and amount field after it is
     * written as zeros.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String encoding) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            writer.append("001");
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
            writer.append("5");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
            // numeroSequencial + 1 counts the lot header, all details and this trailer. After two
            // items the counter is 7, giving 8 = 1 header + 6 details + 1 trailer.
            Integer registros = numeroSequencial + 1;
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));
            writer.println();
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }
    }

    /**
     * The file trailer writes a lot count fixed at 1 and the total record count of the file.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String encoding) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), encoding));
        try {
            writer.append("001");
            writer.append("9999");
            writer.append("9");
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
            // numeroSequencial + 3 counts every record in the file. After n items the counter is
            // 3n + 1, and adding 3 gives 3n + 4 = file header + lot header + 3n details + lot
            // trailer + this trailer; two items give 10.
            Integer registros = numeroSequencial + 3;
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));
            // No println before flushing, so the file ends right after this record's last blank.
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            writer.close();
            getFile().delete();
            throw new IOException(ex);
        }
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Runs the shared CNAB check on the finished file, passing 240, the record width this
        // layout targets, so it belongs after buildTrailerFile.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        // Returns the file set by createFile, or null before it runs; the builders' catch blocks
        // use it to delete a partial file.
        return arquivo;
    }
}
