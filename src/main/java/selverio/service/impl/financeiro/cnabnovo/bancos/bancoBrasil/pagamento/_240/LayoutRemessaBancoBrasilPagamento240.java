/*
 * Builds a Banco do Brasil payment remittance one record at a time, with each record assembled
 * field by field and appended to the file that createFile made. numeroSequencial is the state the
 * steps share: buildDetail writes a Q and an R record for each item's title and raises the counter
 * once per record, and both trailers derive their record counts from the value it leaves. Company
 * and payee data are checked only while their records are written. A failed check closes the
 * writer and deletes the whole file before throwing, so the caller never keeps a partial
 * remittance.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.pagamento._240;

import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento.UtilityBancoBrasil;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaPagamentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Writes the Banco do Brasil CNAB 240 payment remittance file. The steps run in order (createFile, buildHeaderFile,
 * buildDetail, trailers), and each one reopens the file in append mode, so the output is the
 * concatenation of those calls.
 */
public class LayoutRemessaBancoBrasilPagamento240 implements RemessaPagamentoCnabInterface {

    /**
     * Set by createFile; each write method opens a new append stream on it, so they all fail with
     * a NullPointerException if createFile has not run.
     */
    private File arquivo;
    /**
     * Held per instance, so two remittances built at the same time keep their own record
     * numbers. resetCounter must run before buildDetail, or the increments fail on null.
     */
    private Integer numeroSequencial;

    private Double valorTotal;

    @Override
    public void dataValidationBeforeGetStarted(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {
        // The company and the payees are checked while each record is written.
    }

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa) throws IOException {
        // The file name comes from UtilityBancoBrasil, not from the extension parameter, and it
        // always ends in ".REM".
        arquivo = new File(file, UtilityBancoBrasil.getFileName() + ".REM");
        // An existing file is never overwritten; for a new name createNewFile leaves an empty file
        // that the later appends fill.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Detail records are numbered from 1 within the single batch.
        numeroSequencial = 1;
    }

    @Override
    public void resetValorTotal() {
        valorTotal = 0D;
    }

    /**
     * Must run after createFile and before any detail record, since every write appends to the end
     * of the file.
     */
    @Override
    public void buildHeaderFile(RemessaCnabPagamento remessaPagamento, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Opens the file for appending in the caller's encoding; an unknown encoding name makes
        // OutputStreamWriter throw UnsupportedEncodingException.
        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // The agreement and company account for the whole file come from the first item's bordero,
        // so an empty item list fails here with IndexOutOfBoundsException.
        BorderoPagamento bordero = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento();

        // Fixed prefix for bank 001: batch 0000, record type 0 and nine blanks fill positions 1 to
        // 17.
        printWriter.append("001");                                          //Nr Banco
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));            //Lote Servico
        printWriter.append("0");                                            //Tipo de Registro
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));          //CNAB

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaPagamento.getEmpresa().getPessoa());
        // On invalid company data the writer is closed and the file deleted, so the partly written
        // header does not stay on disk.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            printWriter.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        printWriter.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaPagamento.getEmpresa().getPessoa()));  //Designador de tipo de inscrição

        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaPagamento.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));                                   //CNPJ da Empresa
        // Agreement text, left-aligned and blank-padded, fills 33 to 52.
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioPagamento(), 20));  //Numero Convenio
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));                                                  //Agencia
        // The agency and account check digits are appended unpadded, so each must be exactly one
        // character to keep the following fields in place.
        printWriter.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        // The account number is zero-padded to 12 digits here.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12));                                                 //NR Conta
        printWriter.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));                                                  //DV Agencia / Conta

        // Names over 30 characters are cut and shorter ones are padded; both are uppercased.
        if (remessaPagamento.getEmpresa().getPessoa().getNome().length() > 30) {                                                //Nome da Empresa
            printWriter.append(remessaPagamento.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }

        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO DO BRASIL", 30));   //Nome do banco
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));                  //USO EXCLUSIVO FEBRABAN
        printWriter.append("1");                                                                //Codigo da Remessa / Retorno
        printWriter.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaPagamento.getDataCadastro())); //Data de Geração
        printWriter.append(UtilityArquivoCnab.getHoraGeracao(remessaPagamento.getHoraGeracao()));   //Hora de Geração
        // getNumeroSequenciaArquivo must be set, since toString is called on it.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaPagamento.getNumeroSequenciaArquivo().toString(), 6));    //Numero Sequencial do Arquivo
        printWriter.append("080");                                                                  //Nr Versão Layout do Arquivo
        printWriter.append("01600");                                                                 //Densidade Gravação Arquivo
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                                  //Para uso Reservado do Banco
        // The remittance identifier, left-aligned, fills 192 to 211.
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(remessaPagamento.getIdentificador().toString(), 20));      //Para uso Reservado da empresa
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));                                                  //Uso exclusivo FEBRABAN
        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

    }

    @Override
    public void buildDetail(RemessaCnabPagamento remessa, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Each item adds a Q then an R record, each raising numeroSequencial by one, so item n
        // gets numbers 2n-1 and 2n; each record takes its movement code from its title's own
        // ConfiguracaoCnab.
        for (ItemRemessaCnabPagamento item : remessa.getItemRemessaPagamento()) {
            Titulo titulo = getTituloItemBordero(item.getItemBordero());

            this.buildDetailSegmentoA(titulo, codificacaoArquivo);
            this.buildDetailSegmentoB(titulo, codificacaoArquivo);
        }
    }

    private Titulo getTituloItemBordero(ItemBorderoPagamento itemBordero) {
        // A title reached through a release item takes precedence over the one set directly on the
        // bordero item.
        if (itemBordero.getItemLiberacao() != null) {
            return itemBordero.getItemLiberacao().getTitulo();
        }
        return itemBordero.getTitulo();
    }

    /**
     * Writes a Q record with the payee's inscription, name and address, validating the person and
     * then the address before their fields are written.
     */
    private void buildDetailSegmentoA(Titulo titulo, String codificacaoArquivo) throws IOException {
        // A new append stream is opened for each record; closing it at the end flushes this record
        // before the R record opens its own stream.
        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        ConfiguracaoCnab configuracao = titulo.getConfiguracaoCnab();

        //Detalhes de Pagamento
        printWriter.append("001");                                                                                //Nr Banco
        // Batch 0001 and record type 3; the current numeroSequencial fills the five-digit
        // sequence.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));                                            //Lota Serviço
        printWriter.append("3");                                                                                //Tipo de Registro      3-Detalhes
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));                    //Numero Sequencial Registro no Lote
        printWriter.append("Q");                                                                                //Nro Segmento
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        printWriter.append(UtilityArquivoCnab.getValueByKey("COD_MOVIMENTO_REMESSA", configuracao));    //Codigo de Movimento da Remessa

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(
                titulo.getPessoa());
        // A failed payee check deletes the whole remittance file, including records already
        // written for earlier items, and the counter does not advance.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            printWriter.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }

        printWriter.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));   //Tipo Inscrição Sacado
        // As in the header, non-digit characters are stripped from the CNPJ, but here it is
        // padded to 15 positions.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 15)); //Nr Inscrição Sacado

        // Special characters are replaced before measuring, so the 40-character cut applies to the
        // cleaned name.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 40) {
            printWriter.append(nomeSacado.substring(0, 40).toUpperCase());                                                              //Nome do Sacado
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase());
        }

        Endereco enderecoCliente;
        // The billing address wins when set; otherwise the main address is used, and whichever is
        // chosen must pass isValidAddress.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        String erro = UtilityValidationCnab.isValidAddress(
                enderecoCliente,
                titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            printWriter.close();
            getFile().delete();
            throw new IOException(erro);
        }

        // Street, number and complement are joined with spaces, the complement only when it has
        // data; "Rua A", "10" and no complement give "RUA A 10 " before padding to 40.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro()
                + " " + enderecoCliente.getNumero() + " "
                + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).toUpperCase();
        if (endereco.length() > 40) {
            printWriter.append(endereco.substring(0, 40).toUpperCase());
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }

        // The district is cleaned of special characters, then cut or padded to 15 and uppercased.
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 15) {
            printWriter.append(bairro.substring(0, 15).toUpperCase());
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
        }

        // The same CEP is read twice, part 1 then part 2, with the payee name passed along.
        printWriter.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));
        printWriter.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));

        // The city is cut or padded to 15 and the state code to 2.
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) {
            printWriter.append(cidade.toUpperCase().substring(0, 15));
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));   //Cidade do Sacado
        }

        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));           //Estado do Sacado
        // The rest of the Q record is zeros and blanks: no fee, payee information or payment
        // purpose is sent.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));                                                 //Valor Tarifa/Custas
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));                                                 //Informação ao Sacado
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));                                                   //Cod Finalidade de Pagamento
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));                                                 //Complemento Finalidade Pagamento
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));                                                  //Uso Exclusivo FEBRABAN/Cnab

        // The counter advances only after the record is complete; a validation throw above leaves
        // it unchanged.
        numeroSequencial++;
        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    /**
     * Writes the R record that follows each Q, with the discounts zeroed and a payee message built
     * from the invoice when the title has one.
     */
    private void buildDetailSegmentoB(Titulo titulo, String codificacaoArquivo) throws IOException {
        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        ConfiguracaoCnab configuracao = titulo.getConfiguracaoCnab();

        printWriter.append("001");                                                              //Nr Banco
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));                         //Lote Serviço
        printWriter.append("3");                                                              //Tipo de Registro      3-Detalhes
        // R takes the number right after its Q record.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));                 //Numero Sequencial Registro no Lote
        printWriter.append("R");                                                              //Segmento R
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        printWriter.append(UtilityArquivoCnab.getValueByKey("COD_MOVIMENTO_REMESSA", configuracao));   //Codigo de Movimento da Remessa
        // All three discount groups are zeros, so no discount is sent.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));               //Cod Identificador para Desconto
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));               //Data Desconto 1
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));              //Valor Desconto 1
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));               //Cod Identificador para Desconto
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));               //Data Desconto 2
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));              //Valor Desconto 2
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));               //Cod Identificador para Desconto
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));               //Data Desconto 3
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));              //Valor Desconto 3
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));             //Uso Exclusivo FEBRABAN/Cnab

        // The message is filled only when the title comes from an own-invoice payment with an
        // invoice; invoice 345, installment 2 of 3 gives "Referente NF: 345 da parcela 2/3",
        // padded to 40, and both installment numbers must then be set.
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + " da parcela " + titulo.getNumParcTituloEstnota().toString() + "/"
                + titulo.getNumeroParcelas().toString(), 40));                                                                                                  //Mensagem para o Fav
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        }
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));             //Conta / Fav Parcela

        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));             //Nr Documento atribuido pelo Fav
        // The remaining fields are zeros and blanks that close the record.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));               //Data vencimento
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));               //Tipo da Moeda
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));               //Cod Ispb - Identificador ISPB do participante do SPB, IF favorecida, fornecer obrigatoriamente para maior agilidade do crédito
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));              //Uso Exclusivo FEBRABAN/Cnab
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12));              //Quantidade Moeda
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));              //Indicador Tipo Unidade Moeda
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));              //Cod Finalidade DOC
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));              //Cod Finalidade TED
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));              //Uso Exclusivo FEBRABAN/Cnab

        numeroSequencial++;
        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    /**
     * Must run after buildDetail, since its count relies on the numeroSequencial left there.
     */
    @Override
    public void buildTrailerPackge(RemessaCnabPagamento remessaPagamento, ItemRemessaCnabPagamento item, String codificacaoArquivo) throws IOException {
        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        printWriter.append("001");                                                        //Nr Banco
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));                   //Lota Serviço
        printWriter.append("5");                                                        //Tipo de Registro      5-Trailer de Lote
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));         //USO FEBRABAN
        // numeroSequencial is one past the last detail number; with three items it ends at 7, so 8
        // is written.
        Integer registros = numeroSequencial + 1;                                                 //Quantidade total de registros do lote
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));

        // All the following count and amount groups are written as zeros.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));         //Cnab
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));                    //Cnab
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));        //Cnab
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));             //Cnab

        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));

        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));

        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));

        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    /**
     * Writes the file trailer; it must be the last write to the file.
     */
    @Override
    public void buildTrailerFile(String codificacaoArquivo) throws IOException {
        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        printWriter.append("001");                                        //Nr Banco
        printWriter.append("9999");                                                         //Lota Serviço
        printWriter.append("9");                                                         //Tipo de Registro      9-Trailer de Arquivo
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); //USO FEBRABAN

        // One batch in the file.
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        // With three items numeroSequencial is 7 and 10 is written; with no items it is 1 and 4 is
        // written.
        Integer registros = numeroSequencial + 3;                                                 //Quantidade total de registros do arquivo
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6)); //Quantidade total de registros do arquivo

        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //Cnab
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 205)); //Cnab

        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Passes the finished file and the 240 record length to
        // UtilityArquivoCnab.validationBeforePrintCnab.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        // Null until createFile runs; the validation branches above call it to delete the file.
        return arquivo;
    }

}
