/*
 * Writes a 400-column CNAB bank collection remittance file for bank code 637 by appending text
 * records to one file created in a chosen directory. A caller is expected to run createFile, then
 * resetCounter, then buildHeaderFile, then buildDetail, then buildTrailerFile, because each build
 * method reopens the same file in append mode and relies on the shared sequence counter being set.
 * The header and trailer carry only fixed text, the agreement number, the company name and the
 * counter. The detail step validates each title and its payer, works out the nosso numero and
 * money fields, and writes one line per remittance item. Any validation failure deletes the whole
 * file before throwing.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.recebimento._400;

import com.touchcomp.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorrules.opcoesdinamicas.CompOpcoes;
import com.touchcomp.basementorservice.helpers.impl.carteiracobranca.HelperCarteiraCobranca;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento.UtilityDaycoval;
import selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.UtilitySofisa;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaSofisaRecebimento400 implements RemessaRecebimentoCnabInterface {

    private File arquivo;
    /**
     * Each instance keeps its own counter. The header takes 1, each detail line takes
     * the next number, and the trailer reuses the value left after them. For example, with two
     * titles the header is 1, the details are 2 and 3, and the trailer is 4.
     */
    private Integer numeroSequencial;

    @Override
    public void createFile(File diretorio, String extensao, Long numeroSequencialRemessa, ConfiguracaoCnab configuracaoCnab) throws IOException {
        // The name comes from the Daycoval helper and the given extension, so two remittances with
        // the same sequence number map to the same file name.
        arquivo = new File(diretorio, UtilityDaycoval.getFileName(numeroSequencialRemessa) + extensao);
        // An existing file is never overwritten. Because validation failures later delete the
        // file, a failed run can be retried with the same sequence number.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Must run before buildHeaderFile. Otherwise numeroSequencial is still null and the
        // header's numeroSequencial.toString() throws a NullPointerException.
        numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCnabCobranca, ConfiguracaoCnab configuracaoCnab, String codificacao) throws IOException {
        // The file is opened in append mode with the caller's charset, so the header lands at the
        // start only if createFile produced an empty file just before.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacao));

        // The agreement number is taken from the bordero of the first remittance item only, so an
        // empty item list fails here at get(0) before anything is written.
        BorderoTitulos borderoTitulos = remessaCnabCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        // A null or empty agreement number stops the run. The else branch closes the writer and
        // deletes the file, so no partial file is left behind.
        if (!ToolMethods.isEquals(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), null) && !borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca().isEmpty()) {
            writer.append("0"); // IDENTIFICAÇÃO DO REGISTRO. 1 POSIÇÃO. COMP - 9 - X - TAMANHO - POSICAO
            writer.append("1");// IDENTIFICAÇÃO DO TIPO DE OPERAÇÃO. 1 POSIÇÃO. COMP - 9 - X - TAMANHO - POSICAO
            writer.append("REMESSA");// IDENTIFICAÇÃO DO TIPO DE ARQUIVO. 7 POSIÇÕES. COMP - X - TAMANHO - POSICAO
            writer.append("01"); //IDENTIFICAÇÃO DO TIPO DO RETORNO. 2 POSIÇÕES. COMP - 9 - X - TAMANHO - POSICAO
            // The header fields add up to exactly 400 columns: 1+1+7+2+15+20+30+3+15+6+294+6.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("COBRANCA", 15)); //IDENTIFICAÇÃO POR EXTENSO DO TIPO . 15 POSIÇÕES. COMP - X - TAMANHO - POSICAO
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 20)); //NÚMERO DO CONVENIO . COMP - X - TAMANHO - POSICAO
            // Names longer than 30 characters are cut to their first 30, and shorter ones are
            // padded with spaces on the right. For example, a 35-character name keeps only
            // characters 1 to 30.
            if (borderoTitulos.getEmpresa().getPessoa().getNome().length() > 30) {
                writer.append(remessaCnabCobranca.getEmpresa().getPessoa().getNome().substring(0, 30)); // NOME DA EMPRESA X 30 POSICOES
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCnabCobranca.getEmpresa().getPessoa().getNome(), 30));
            }
            writer.append("637"); //COD BANCO
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO SOFISA SA", 15)); // NOME DO BANCO 15 CARACTERES X
            writer.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCnabCobranca.getDataCadastro())); // 6 POSICOES DDMMAA
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 294)); // Reservado para o banco
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6)); // Número sequencial

            // After the header the counter is 2, which is the value the first detail line will
            // carry.
            ++numeroSequencial;

            writer.println();
            writer.flush();
            writer.close();
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("Primeiro informe o Número do Convênio na Agencia de Valores!");
        }
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCnabCobranca, ConfiguracaoCnab configuracaoCnab, String codificacao) throws IOException {
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessaCnabCobranca, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String codificacao) throws IOException {
        // One movement code is read for the whole remittance. It is written into every detail line
        // at columns 109-110 and decides how each nosso numero is obtained.
        String tipoMovimento = ToolString.refina(remessaCnabCobranca.getTipoRemessa().getCodigo());
        // A missing code throws before any detail line is opened, so the header stays in the file.
        if ((tipoMovimento != null) && !tipoMovimento.isEmpty()) {
            for (ItemRemessaCnabCobranca itemRemessa : remessaCnabCobranca.getItemRemessaCobranca()) {
                // Items are written in list order, and each one takes the next sequence number.
                buildDetail(itemRemessa.getItemBordero().getBorderoCobranca(), itemRemessa, tipoNumero, configuracaoCnab, tipoMovimento, codificacao);
            }
        } else {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
    }

    private void buildDetail(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca itemRemessa, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String tipoMovimento, String codificacao) throws IOException {
        // Each detail line reopens the file in append mode and closes it again, so lines from
        // earlier items are already on disk when a later item fails.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacao));

        Titulo titulo = itemRemessa.getItemBordero().getTitulo();

        // Checks run in a set order: issuing company, then payer, then payer address. The first
        // error found deletes the whole file, including the header and the lines of earlier items,
        // and its message becomes the IOException text.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if ((erroPessoa != null) && !erroPessoa.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        String erroSacado = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if ((erroSacado != null) && !erroSacado.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroSacado);
        }

        Endereco enderecoCliente;
        // The billing address is used when the payer has one, and the main address otherwise. The
        // chosen address is validated and then supplies the street, district, postal code, city
        // and state.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if ((erro != null) && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }

        writer.append("1"); // POS 01
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa())); //POS 2 ,3
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); //POS 4 -17
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 20)); //POS 18 - 37

        writer.append(UtilityArquivoCnab.numeroDocumento(tipoNumero, titulo, 25)); //POS 38 - 62

        // The partner wallet code is read from the dynamic options of the boleto's wallet. If it
        // is missing or not positive, the wallet's own code is used instead. When the option is
        // set, it must be numeric, because Long.valueOf throws NumberFormatException on any other
        // text.
        String codigoCarteiraParceiro = CompOpcoes.getOption(ConfApplicationContext.getBean(HelperCarteiraCobranca.class).build(itemRemessa.getBoleto().getCarteiraCobranca()).getItens(), EnumConstOpCartCobrancaOp.CODIGO_CARTEIRA_PARCEIRO, String.class);
        if (!ToolMethods.isStrWithData(codigoCarteiraParceiro) || !ToolMethods.isWithData(Long.valueOf(codigoCarteiraParceiro)) ) {
            codigoCarteiraParceiro = itemRemessa.getBoleto().getCarteiraCobranca().getCodigoCarteira();
        }
        
        // The institution's own number is left-padded with zeros to the digit count set on the
        // issuing institution. For example, number 123 with 10 digits becomes 0000000123.
        String nossoNumero = UtilityArquivoCnab.completarComZeroEsquerda(itemRemessa.getBoleto().getNumeroTituloInst().toString(), itemRemessa.getBoleto().getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor().getNrDigitosNossoNumero().shortValue());
        String numeroBoleto = "";
        // Only movement code 01 builds a new nosso numero. It appends a modulo-10 check digit,
        // computed from the agency number, the partner wallet code and the padded number, so 10
        // digits plus the check digit fill the 11 columns. Any other code reuses the value read
        // from the title and fails with the file deleted when there is none.
        if(tipoMovimento.equals("01")){
            numeroBoleto = numeroBoleto +  nossoNumero + UtilitySofisa.calculoDigitoVerificadorSofisaNossoNumeroMod10(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), codigoCarteiraParceiro, nossoNumero);        
        } else {
            numeroBoleto = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
            if(numeroBoleto == null || numeroBoleto.isEmpty()){
                writer.close();
                this.getFile().delete();
                throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
        
            }
        }

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroBoleto, 11)); // NOSSO NUMERO POS 63 - 73
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 13)); // POS 74 - 86
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 3)); //POS 87 - 89 - Reservado para o banco
        // The same configuration key is written as the penalty type here and then chooses how the
        // 13-column penalty amount below is filled.
        writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_MULTA", configuracaoCnab)); //Cod da multa POS 90  (1 - Valor fixo, 2 - Percentual)

        // Type 1 writes a fixed amount worked out from the percentage. For example, a title of
        // 1000.00 with a 2 percent penalty gives 20.00, rounded to two decimals. If the title has
        // no percentage, the amount is 0.0.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("CODIGO_MULTA", configuracaoCnab), "1")) {
            Double valorMultaFixa = 0.0;
            if (ToolMethods.isWithData(titulo.getPercMulta())) {
                valorMultaFixa = (ToolFormatter.arrredondarNumero(((titulo.getValor() * (titulo.getPercMulta() / 100))), 2));
            }
            String valorMulta = ToolFormatter.formataNumero(valorMultaFixa, 2);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda( ToolString.refina(valorMulta),13)); //Valor/ percentual de multa (Pos 91 - 103)
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("CODIGO_MULTA", configuracaoCnab), "2")) {
            String percentualMulta = ToolFormatter.formataNumero(titulo.getPercMulta(), 4);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(percentualMulta), 13)); //Valor/ percentual de multa (Pos 91 - 103)
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 13)); //Valor/ percentual de multa (Pos 91 - 103)
        }
        writer.append(UtilityArquivoCnab.getValueByKey("NUMERO_DIAS_MULTA", configuracaoCnab)); //Prazo p/ Cobran de multa (Pos 104 - 105)
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); //Reservado para o banco -(Pos  106 - 107)
        writer.append(borderoTitulos.getCarteiraCobranca().getCodigoCarteira()); //Cod. carteira ( Pos 108)
        writer.append(tipoMovimento); //Tipo Operacao ( Pos 109 - 110)
        // The document number is built at width 10 and trimmed, then joined with the installment
        // number. For example, 123 and installment 2 become 123/2, padded with spaces to 10
        // columns.
        String numero = UtilityArquivoCnab.numeroDocumento(tipoNumero, titulo, 10).trim();
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(numero + "/" + titulo.getNumParcTituloEstnota(), 10)); //Numero Documento (Pos 111 - 120)
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento())); //Data vencimento ( Pos 121 - 126)

        // The boleto's own amount takes priority, and the title value is used only when the boleto
        // amount has no data.
        Double valorBoleto = ToolMethods.isWithData(itemRemessa.getBoleto().getValorBoleto()) ? itemRemessa.getBoleto().getValorBoleto() : titulo.getValor();
        String valorCobrado = ToolFormatter.formataNumero(valorBoleto, 2);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(valorCobrado), 13)); //Valor do titulo (Pos 127 - 139)

        writer.append("637"); //Cod banco ( Pos 140 - 142)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); //Reservado banco( Pos 143 - 146)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));//Cod Pag Pos 147 - 147
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracaoCnab)); //Especie Titulo ( Pos 148 - 149)
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracaoCnab)); //Aceite titulo ( Pos  150 - 150)
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao())); //Data emissao ( Pos 151 - 156)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2)); // Instrucao 1 (Pos 157 - 158)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));// Instrucao 2(Pos 159 - 160)
        String valorJurosDia = ToolFormatter.formataNumero(titulo.getVrJurosDia(), 2);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(valorJurosDia), 13)); //Juros dia (Pos  161 - 173)
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto())); //Data limite de desconto (Pos  174 - 179)
        // The discount sent is the financial discount plus the built-in discounts. For example,
        // 5.00 plus 2.50 gives 7.50.
        String valorDesconto = ToolFormatter.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(valorDesconto), 13)); //valorDesconto (Pos 180 - 192)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 13)); //Valor IOF (Pos 193 - 205)
        String valorAbatimento = ToolFormatter.formataNumero(titulo.getVrAbatimento(), 2);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(valorAbatimento), 13)); //Valor de abatimento (Pos 206 - 218)
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa())); //2 posicoes (Pos 219 - 220)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14)); //CNPJ SACADO (Pos 221 - 234)
        if (titulo.getPessoa().getNome().length() > 30) {
            writer.append(titulo.getPessoa().getNome().substring(0, 30)); //NOME SACADO (Pos 235 - 264)
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome(), 30)); //NOME SACADO (Pos 235 - 264)
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //POS 265 - 274
        // The street, number and complement, if any, are joined with spaces. Special characters
        // are replaced, and then the result is cut or padded to exactly 40 columns.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : ""));
        if (endereco.length() > 40) {
            writer.append(endereco.substring(0, 40)); // POS 275 - 314
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40));
        }
        
        // The district gets the same treatment, cut to its first 12 characters or padded with
        // spaces.
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 12) {
            writer.append(bairro.substring(0, 12));//BAIRRO DO SACADO (Pos 315 - 326)
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 12));
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoCliente.getCep(), 8)); //CEP do sacado (Pos 327 - 334)
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) {
            writer.append(cidade.substring(0, 15)); //CIDADE DO SACADO (Pos 335 - 349)
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 15)); //CIDADE DO SACADO (Pos 335 - 349)
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2)); //UF SACADO (Pos  350 - 351)
        // In the detail line, a company name longer than 30 characters is cut and upper-cased. A
        // shorter name is padded as it is, with no case change.
        if (borderoTitulos.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(borderoTitulos.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()); //NOME DA EMPRESA (Pos 352 - 381)
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(borderoTitulos.getEmpresa().getPessoa().getNome(), 30)); //NOME DA EMPRESA (Pos 352 - 381)
        }
        
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4)); //Reservado pro banco (Pos 382 - 385)
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6)); // Data limite 1 instrucao (Pos 386 - 391)
        writer.append(UtilityArquivoCnab.getValueByKey("PRAZO_PARA_PROTESTO", configuracaoCnab)); //NR dias protesto protesto corridos(Pos 392 - 393)
        writer.append(UtilityArquivoCnab.getValueByKey("MOEDA", configuracaoCnab)); //Moeda (Pos 394)
        // The sequence number is written before the NF-e key, which follows it as columns 401-444.
        // It is 44 zeros when the title has no own-invoice payment info with a linked invoice.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6)); //Numero sequencial

        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE(), 44)); // CHAVE NFE * POS 401 - 444 *
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 44)); // CHAVE NFE * POS 401 - 444 *
        }

        // The counter is increased only after the line is fully written. When an item fails
        // validation the counter does not move, but the file is deleted anyway.
        ++numeroSequencial;

        writer.println();
        writer.flush();
        writer.close();

    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracaoCnab, String codificacao) throws IOException {
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracaoCnab, String codificacao) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacao));
        // The trailer is 1+393+6 = 400 columns and carries the counter left by the last detail
        // line. No counts or totals are written.
        writer.append("9");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 393));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
