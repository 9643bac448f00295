/*
 * Writes a Bradesco 400-column collection remessa file. createFile creates an empty .REM file in
 * the chosen folder. The header, detail and trailer builders each reopen that file in append mode,
 * write one fixed-width record and close it. The shared numeroSequencial counter numbers the
 * records, so calls must run in the order createFile, resetCounter, buildHeaderFile, buildDetail,
 * buildTrailerFile. The public buildDetail checks the movement code, then writes one type 1 record
 * per remessa item from title, boleto, payer, address and configured key values; a failed payer or
 * address check deletes the whole file.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._400;

import static com.touchcomp.basementortools.tools.string.ToolString.refina;
import static com.touchcomp.basementortools.tools.string.ToolString.substituiCaractereEspecial;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComBrancoDireita;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComZeroEsquerda;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.formatarDatas6Digitos;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getDadosCep;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.getTipoInscricaoDoisDigitos;
import static selverio.utilities.impl.financeiro.UtilityValidationCnab.isValidAddress;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento.UtilityBradesco;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * An instance holds the target file and the running counter, so it serves one remessa at a time;
 * producing another file with the same instance needs createFile and resetCounter to run again
 * before the header.
 */
public class LayoutRemessaBradescoRecebimento400 implements RemessaRecebimentoCnabInterface {

    /**
     * Set only by createFile and read by every builder and by getFile, so none of them can run
     * before createFile; until then it is null and opening the append stream fails.
     */
    private File arquivo;
    /**
     * Record counter held per instance of this layout, so each remessa keeps its own sequence
     * numbers. resetCounter must
     * run before buildHeaderFile, or the first toString call fails on null.
     */
    private Integer numeroSequencial;

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        // The name comes from UtilityBradesco.getFileName plus the fixed ".REM" suffix, placed
        // inside the folder passed in as file.
        arquivo = new File(file, UtilityBradesco.getFileName() + ".REM");
        // An existing file of the same name is never overwritten: the method throws IOException
        // and leaves that file as it was.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("J\u00e1 existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Starting at 1 makes the header record number 1. For example, with three items the header
        // gets 1, the details get 2 to 4 and the trailer writes 5.
        numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The stream opens in append mode with the caller's encoding, and each builder closes its
        // own writer, so records follow each other in the order the methods are called.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Pessoa pessoaEmpresa;
        // The bordero, and through it the carteira, comes from the first remessa item only; an
        // empty item list makes get(0) throw before any header text is written.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        // When the carteira is flagged to use the agency account's beneficiary, that agency's
        // person names the header; otherwise the remessa company's person does.
        if (ToolMethods.isEquals(bordero.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        // The fixed widths sum to 400 characters (1+1+7+2+15+20+30+3+15+6+8+2+7+277+6), provided
        // each padded value fits its width and the date comes out as six characters.
        writer.append("0");
        writer.append("1");
        writer.append("REMESSA");
        writer.append("01");
        writer.append(completarComBrancoDireita("COBRANCA", 15));
        writer.append(completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        // Names longer than 30 characters are cut and shorter ones are padded with blanks, so this
        // field is always exactly 30 characters wide.
        if (pessoaEmpresa.getNome().length() > 30) {
            writer.append(pessoaEmpresa.getNome().substring(0, 30));
        } else {
            writer.append(completarComBrancoDireita(pessoaEmpresa.getNome(), 30));
        }
        writer.append("237");
        writer.append(completarComBrancoDireita("BRADESCO", 15));
        writer.append(formatarDatas6Digitos(remessaCobranca.getDataCadastro()));
        writer.append(completarComBrancoDireita("", 8));
        writer.append("MX");
        writer.append(completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 7));
        writer.append(completarComBrancoDireita("", 277));
        // The counter is written first and incremented afterwards, so the first detail record
        // receives the next number.
        writer.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Does nothing: this layout writes no batch header, only the file header, the detail records
     * and the file trailer.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        String tipoMovimento;
        // The movement code is checked once, before any item is processed. A null or empty code
        // throws IOException, and the file then holds only the header.
        tipoMovimento = refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        // Each item's record is written and closed before the next item starts, so a failure on a
        // later item leaves the earlier detail records in the file, unless the failing path
        // deletes the file.
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            try {
                // Each item passes its own bordero, so the second message can differ between items
                // from different borderos.
                this.buildDetail(item, item.getItemBordero().getBorderoCobranca(), tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
            } catch (ExceptionReflection ex) {
                // The two checked exceptions from the private overload are turned into IOException
                // with their formatted message, keeping the interface's throws clause.
                throw new IOException(ex.getFormattedMessage());
            } catch (ExceptionInvalidData ex) {
                throw new IOException(ex.getFormattedMessage());
            }
        }
    }

    // Metodo Para construir registros tipo 1 do arquivo;
    private void buildDetail(ItemRemessaCnabCobranca item, BorderoTitulos borderoTitulos, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException, ExceptionReflection, ExceptionInvalidData {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        String taxaMulta;
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append("1");
        writer.append(completarComZeroEsquerda("", 5));
        writer.append(completarComBrancoDireita("", 1));
        writer.append(completarComZeroEsquerda("", 5));
        writer.append(completarComZeroEsquerda("", 7));
        writer.append(completarComBrancoDireita("", 1));
        writer.append(UtilityBradesco.identificacaoCedenteNoBradesco(boleto));
        writer.append(completarComBrancoDireita("", 25));
        writer.append(completarComZeroEsquerda("", 3));
        writer.append(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao));
        // The COD_MULTA value is written as its own field and then compared. A value of "0" writes
        // four zeros as the fine rate; any other value writes the title's percMulta, formatted to
        // two decimals, run through refina and zero-padded to 4.
        String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
        if (codMulta.equals("0")) {
            writer.append(completarComZeroEsquerda("", 4));
        } else {
            Double taxaDouble = titulo.getPercMulta();
            taxaMulta = ContatoFormatUtil.formataNumero(taxaDouble, 2);
            taxaMulta = refina(taxaMulta);
            writer.append(completarComZeroEsquerda(taxaMulta, 4));
        }
        // The boleto's numeroTituloInst is zero-padded to 11 characters and followed by the check
        // digit computed by calculoDigitoVerificadorBradescoMod11 for the same boleto.
        writer.append(completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 11));
        writer.append(UtilityBradesco.calculoDigitoVerificadorBradescoMod11(boleto));
        writer.append(completarComZeroEsquerda("", 10));
        writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BOLETO", configuracao));
        writer.append(completarComBrancoDireita("", 1));
        writer.append(completarComBrancoDireita("", 10));
        writer.append(completarComBrancoDireita("", 1));
        writer.append(completarComZeroEsquerda("", 1));
        writer.append(completarComBrancoDireita("", 2));
        writer.append(tipoMovimento);
        // A null tipoNumero fails when unboxed here. With 1, the document number comes from the
        // first linked source that is present, checked in this order: own invoice, CT-e invoice,
        // RPS, purchase order, order from the payment info, commerce order, travel advance, lease
        // note, lease contract, lease calculation, CT-e, and finally the title's own identifier.
        // Each is combined with the parcel number by formatarNumeroDocumento.
        if (tipoNumero == 1) {
            if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getFaturaCte().getIdentificador(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getRps() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getRps().getNumero(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getOrdemCompra().getIdentificador(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getInfPagamentoPedido().getPedido().getIdentificador(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getPedidoComercio().getIdentificador(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getAdiantamentoViagem().getIdentificador(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getNotaContratoLocacao().getNumero(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getContratoLocacao().getNumeroContrato(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getApuracaoLocacaoContrato().getIdentificador(), titulo.getNumParcTituloEstnota()));
            } else if (titulo.getCte() != null) {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getCte().getNumero(), titulo.getNumParcTituloEstnota()));
            } else {
                writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getIdentificador(), titulo.getNumParcTituloEstnota()));
            }
            // Fim da validação de escolha do tipoNumero para titulo.
        } else {
            // Any tipoNumero other than 1 always uses the title's identifier with its parcel
            // number.
            writer.append(UtilityBradesco.formatarNumeroDocumento(titulo.getIdentificador(), titulo.getNumParcTituloEstnota()));
        }

        writer.append(formatarDatas6Digitos(titulo.getDataVencimento()));
        Double valorBoleto;
        // A positive boleto value takes precedence. For example, a boleto of 150.0 is charged as
        // 150.0, while a null or zero boleto value falls back to a title value such as 200.0. The
        // result is formatted to two decimals, refined and zero-padded to 13.
        if (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0) {
            valorBoleto = boleto.getValorBoleto();
        } else {
            valorBoleto = titulo.getValor();
        }
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = refina(valorCobrado);
        writer.append(completarComZeroEsquerda(valorCobrado, 13));
        writer.append(completarComZeroEsquerda("", 3));
        writer.append(completarComZeroEsquerda("", 5));
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));
        writer.append("N");
        writer.append(formatarDatas6Digitos(titulo.getDataEmissao()));
        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracao));
        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracao));
        // Daily interest, IOF and abatimento all follow the same pattern: format to two decimals,
        // run through refina, then zero-pad to 13 characters.
        String valorJurosDia = ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
        valorJurosDia = refina(valorJurosDia);
        writer.append(completarComZeroEsquerda(valorJurosDia, 13));
        writer.append(formatarDatas6Digitos(titulo.getDataLimiteDesconto()));
        String valorDesconto = null;
        // A positive boleto discount is used as is. Otherwise the title's financial discount and
        // embedded discounts are added, for example 5.0 + 2.5 = 7.5.
        if (boleto != null && boleto.getValorDesconto() > 0) {
            valorDesconto = ContatoFormatUtil.formataNumero(boleto.getValorDesconto(), 2);
        } else {
            valorDesconto = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
        }
        valorDesconto = refina(valorDesconto);
        writer.append(completarComZeroEsquerda(valorDesconto, 13));
        String valorIOF = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIOF = refina(valorIOF);
        writer.append(completarComZeroEsquerda(valorIOF, 13));
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = refina(valorAbatimento);
        writer.append(completarComZeroEsquerda(valorAbatimento, 13));

        // Dados do sacado: se a validação falhar, o arquivo é excluído e uma IOException é lançada.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        // By this point most of the record is already appended. The writer is closed before the
        // delete, and the deletion also removes the header and every earlier detail, so the whole
        // remessa must be generated again starting with createFile.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(getTipoInscricaoDoisDigitos(titulo.getPessoa()));
        // The inscription type uses two digits, and the document number from the person's
        // complemento is refined and zero-padded to 14.
        writer.append(completarComZeroEsquerda(refina(titulo.getPessoa().getComplemento().getCnpj()), 14));
        // The payer name is upper-cased and then cut or blank-padded to exactly 40 characters.
        if (titulo.getPessoa().getNome().length() > 40) {
            writer.append(titulo.getPessoa().getNome().toUpperCase().substring(0, 40));
        } else {
            writer.append(completarComBrancoDireita(titulo.getPessoa().getNome().toUpperCase(), 40));
        }
        Endereco enderecoCliente;
        // The billing address is preferred; the main address is used only when no billing address
        // is set.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        // An invalid address triggers the same close, delete and IOException path as the payer
        // check.
        String erro = isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        // Street, number, district, city and state abbreviation are joined with single spaces and
        // special characters are replaced. The result is then cut or padded to 40 characters and
        // upper-cased.
        String endereco = substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + enderecoCliente.getBairro() + " " + enderecoCliente.getCidade().getDescricao() + " " + enderecoCliente.getCidade().getUf().getSigla());
        if (endereco.length() > 40) {
            writer.append(endereco.substring(0, 40).toUpperCase());
        } else {
            writer.append(completarComBrancoDireita(endereco, 40).toUpperCase());
        }
        writer.append(completarComBrancoDireita("", 12));
        // getDadosCep is called on the same CEP, first with selector 1 and then with 2, and each
        // result is appended in turn.
        writer.append(getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));
        writer.append(getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));
        // The second message text comes from UtilityBradesco using the item's carteira, the
        // configuration and the title.
        writer.append(UtilityBradesco.segundaMensagem(borderoTitulos.getCarteiraCobranca(), configuracao, titulo));
        writer.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // When CHAVE_NOTA is "1" and the title has own-invoice payment info with a linked invoice,
        // the 44-digit NF-e key is appended after the sequence number, making this record longer
        // than the others.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("CHAVE_NOTA", configuracao), "1") && titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            writer.append(completarComZeroEsquerda(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE(), 44));
        }
        // The increment happens after the optional invoice key, so that key never shifts the
        // numbering.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Registro Tipo 9 - Trailler do Arquivo de Remessa.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        writer.append("9");
        writer.append(completarComBrancoDireita("", 393));
        // The trailer writes the counter without incrementing it, so the value equals the total
        // record count including the trailer itself. For example, a header plus 3 details gives 5,
        // and the fixed widths give 1 + 393 + 6 = 400 characters.
        writer.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
    }

    @Override
    public File getFile() throws IOException {
        // Returns null until createFile has run, and still points to the deleted path after a
        // failed payer or address check.
        return arquivo;
    }
}
