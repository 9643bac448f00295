/*
 * Writes a fixed-width 400-column bank collection remittance file, one text line per record, for
 * the bank named in the header. The caller must call the methods in this order: createFile, then
 * resetCounter, then buildHeaderFile, then buildDetail, then buildTrailerFile, and finally
 * validationBeforePrint. Each build method opens its own appending writer on the file created by
 * createFile, so lines land in call order. The methods share three kinds of state: the line
 * counter, the remittance number passed to createFile, and the running count and sum of titles
 * that the trailer writes. Any validation failure closes the writer, deletes the whole file and
 * throws IOException, so no partial file remains.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento._400;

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

import selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento.UtilitySafra;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaSafraRecebimento400 implements RemessaRecebimentoCnabInterface {

    /**
     * Set only by createFile. It stays pointing at the same path even after a failed build method
     * has deleted the file, so a new run must call createFile again.
     */
    private File arquivo;
    /**
     * Each instance of this class keeps its own counter. resetCounter must
     * run before each new file, or the numbering carries over from the previous file.
     */
    private Integer numeroSequencial;
    /**
     * Taken from createFile and written as the 3-digit remittance number in every detail line and
     * in the trailer. The header uses the number from the remittance object instead.
     */
    private Long numSequencialRemessa;
    /**
     * Counts type-1 detail lines only, not type-2 email lines. resetCounter zeroes it and the
     * trailer prints it in 8 digits.
     */
    private Long qtdTotalTitulos;
    /**
     * Sum of the value actually charged on each type-1 line, which is the boleto value or the
     * title value. The trailer prints it in 15 positions.
     */
    private Double valorTotalTitulos;

    @Override
    public void createFile(File laocalGravarArquivo, String extensao, Long numeroSequencialRemessa, ConfiguracaoCnab configuracaoCnab) throws IOException {
        // The name comes entirely from UtilitySafra, so two calls that produce the same name end
        // in the exception below, not in an overwrite.
        arquivo = new File(laocalGravarArquivo, UtilitySafra.getFileName() + extensao);
        if (!arquivo.exists()) {
            // The remittance number is stored only when the file is really created, so a failed
            // call leaves the previous value in place.
            numSequencialRemessa = numeroSequencialRemessa;
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }

    }

    @Override
    public void resetCounter() {
        // Numbering starts at 1 for the header line. Before this runs, numeroSequencial is null
        // and the header's toString call on it would fail.
        numeroSequencial = 1;
        qtdTotalTitulos = 0L;
        valorTotalTitulos = 0.0;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {
        // The writer opens in append mode, so the header lands at the start only if the file is
        // still empty, as createFile leaves it.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Bank data is read from the first item's bordero only. An empty item list makes get(0)
        // throw before anything is written.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        // The fixed literals and blanks fill columns 1 to 26. Count them as 1+1+7+2+8+7.
        writer.append("0");
        writer.append("1");
        writer.append("REMESSA");
        writer.append("01");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("COBRANCA", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
        //Informações da Empresa com a Conta Bancária Relacionada para a Classe de Bordero de Cobrança
        String agenciaEmpresa = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
        String dvAgenciaEmpresa = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia();
        String contaEmpresa = bordero.getCarteiraCobranca().getContaValor().getNrConta();
        String dvContaEmpresa = bordero.getCarteiraCobranca().getContaValor().getDvConta();

        // The agency must have at most 4 characters and its check digit exactly 1, so agency plus
        // digit always fits the 5-column field. The account is limited to 8 characters plus a
        // 1-character digit, which fits 9 columns. Each failing branch closes, deletes and throws
        // before more is written.
        if ((agenciaEmpresa != null) && (!agenciaEmpresa.isEmpty())) {
            if (agenciaEmpresa.length() > 4) {
                writer.close();
                this.getFile().delete();
                throw new IOException("A Agencia da Conta Bancária da Empresa possui mais de 4 dígitos. Favor verificar!");
            }
            if ((dvAgenciaEmpresa != null) && (!dvAgenciaEmpresa.isEmpty())) {
                if (dvAgenciaEmpresa.length() != 1) {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("O DV da Agencia da Conta Bancária da Empresa possui mais de 1 dígitos. Favor verificar!");
                }
                // The agency and its check digit are concatenated before padding. For example,
                // agency 123 with digit 4 becomes 1234, which is then completed to 5 positions.
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agenciaEmpresa + dvAgenciaEmpresa, 5));
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("Primeiro deve se cadastrar o DV da Agencia da Conta Bancária para a Empresa!");
            }
            if ((contaEmpresa != null) && (!contaEmpresa.isEmpty())) {
                if (contaEmpresa.length() > 8) {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("A Conta Corrente da Empresa possui mais de 8 digitos. Favor verificar!");
                }
                if ((dvContaEmpresa != null) && (!dvContaEmpresa.isEmpty())) {
                    if (dvContaEmpresa.length() > 1) {
                        writer.close();
                        this.getFile().delete();
                        throw new IOException("O DV da Conta Corrente da Empresa possui mais de 1 digito. Favor verificar!");
                    }
                    writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaEmpresa + dvContaEmpresa, 9));
                } else {
                    writer.close();
                    this.getFile().delete();
                    throw new IOException("Primeiro deve se cadastrar o DV da Conta Corrente para a Empresa!");
                }
            } else {
                writer.close();
                this.getFile().delete();
                throw new IOException("Primeiro deve se cadastrar a Conta Corrente para a Empresa!");
            }
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("Primeiro deve se cadastrar à Agencia da Conta Bancária para a Empresa!");
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        // The length test reads the bordero company's name, while the text written comes from the
        // remittance company. A name over 30 characters is cut and uppercased. A shorter one is
        // padded with spaces and its case is kept.
        if (bordero.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30));
        }
        writer.append("422");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO SAFRA", 11));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));
        // The running width reaches 100 after the 6-digit date: 26+5+9+6+30+3+11+4+6. The 291
        // blanks, the 3-digit file sequence and the 6-digit counter then complete exactly 400.
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCobranca.getDataCadastro()));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 291));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 3));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // The increment happens after writing, so the first detail line gets number 2.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {

        // The movement code is checked before the loop so that an invalid code fails without
        // writing any detail line.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if ((tipoMovimento == null) || (tipoMovimento.isEmpty())) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        //Informações do Tipo Registro 1
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {

            this.buildDetailTipoRegistro1(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracaoCnab, tipoMovimento, codificacaoArquivo);

            //Gera o Tipo Registro 2 caso a configuração ENVIO_EMAIL seja 1
            if (UtilityArquivoCnab.getValueByKey("ENVIO_EMAIL", configuracaoCnab).equals("1")) {
                this.buildDetailTipoRegistro2(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, tipoMovimento, codificacaoArquivo);
            }
        }

    }

    private void buildDetailTipoRegistro1(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracaoCnab, String tipoMovimento, String codificacaoArquivo) throws IOException {
        // Any exception thrown inside this method deletes the file, including one for the second
        // of many items, so the whole remittance has to be regenerated.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        writer.append("1");
        //Informações da Empresa
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        // The issuing company is validated before its inscription type and document are written,
        // so a bad registration aborts with the validator's message.
        if ((erroPessoa != null) && (!erroPessoa.isEmpty())) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }

        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        //Informações da Empresa com a Conta Bancária Relacionada para a Classe de Bordero de Cobrança
        String agenciaEmpresa = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
        String dvAgenciaEmpresa = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia();
        String contaEmpresa = borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta();
        String dvContaEmpresa = borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta();
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(agenciaEmpresa + dvAgenciaEmpresa, 5)); //5
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(contaEmpresa + dvContaEmpresa, 9)); //9
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 9));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
        // These configuration values are written as they are, with no padding. The width of this
        // line therefore depends on the configured strings, and a wrong length only shows up later
        // in validationBeforePrint.
        writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_IOF_OP_SEGURO", configuracaoCnab));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(UtilityArquivoCnab.getValueByKey("PRAZO_P_PROTESTO", configuracaoCnab));

        // The wallet code must be exactly one character. Both an empty code and a longer code
        // abort the file.
        if ((borderoTitulos.getCarteiraCobranca().getCodigoCarteira() != null) && (!borderoTitulos.getCarteiraCobranca().getCodigoCarteira().isEmpty())) {
            if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().length() != 1) {
                writer.close();
                this.getFile().delete();
                throw new IOException("O Código da Carteira de Cobrança deve possuir somente 1 caracter!");
            }
            writer.append(borderoTitulos.getCarteiraCobranca().getCodigoCarteira());
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("Primeiro informe o Código da Carteira de Cobrança!");
        }

        writer.append(tipoMovimento);

        // With tipoNumero 1, the 10-column document number comes from the first source found in a
        // fixed priority order: own invoice, freight invoice, RPS, purchase order, order payment,
        // commerce order, travel advance, rental note, rental contract, rental assessment, CT-e,
        // and finally the title's own identifier. Any other tipoNumero always uses the identifier.
        // A null tipoNumero fails on unboxing.
        if (tipoNumero == 1) {
            if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10));
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10));
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10));
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10));
            } else if ((titulo.getInfPagamentoPedido() != null) && (titulo.getInfPagamentoPedido().getPedido() != null)) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 10));
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 10));
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 10));
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 10));
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 10));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 10));
            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 10));
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
        }
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));
        // A missing or non-positive boleto value falls back to the title value. For example, a
        // boleto of 0.0 on a title of 150.00 charges 150.00. The same chosen value is added to the
        // trailer total further down.
        Double valorBoleto = ((boleto.getValorBoleto() != null) && (boleto.getValorBoleto() > 0)) ? boleto.getValorBoleto() : titulo.getValor();
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        // Monetary fields are formatted to two decimals, run through refina and left-padded with
        // zeros to 13 positions. The same steps are repeated below for interest, discount, IOF and
        // rebate.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 13));
        writer.append("422");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracaoCnab));
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracaoCnab));
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao()));
        //Instruções
        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracaoCnab));
        writer.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracaoCnab));
        String valorJurosDia = ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
        valorJurosDia = ToolString.refina(valorJurosDia);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosDia, 13));
        writer.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto()));
        // The discount sent is the sum of the financial discount and the embedded discounts, so
        // both reach the bank as one amount.
        String valorDesconto = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2);
        valorDesconto = ToolString.refina(valorDesconto);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13));
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 13));

        // When INSTRUCAO_1 is "16", the 13 positions otherwise used for the rebate carry a fine
        // instead. They hold a 6-digit date, a 4-position percentage and 3 zeros, which add up to
        // 13, so the columns after this field do not shift.
        if (UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracaoCnab).equals("16")) {  //Substituir o Valor do Abatimento Caso o Valor da Multa for Inserido
            Date dataMulta = null;
            if (titulo.getDataAplicacaoMulta() != null) {
                dataMulta = titulo.getDataAplicacaoMulta();
            } else {
                // With no fine date on the title, the fine starts the day after the due date.
                dataMulta = DateUtil.nextDays(titulo.getDataVencimento(), 1);
            }
            writer.append(UtilityArquivoCnab.formatarDatas6Digitos(dataMulta));
            String percMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
            percMulta = ToolString.refina(percMulta);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(percMulta, 4));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        } else {
            //Abatimento de Titulo
            String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
            valorAbatimento = ToolString.refina(valorAbatimento);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));
        }

        //Informações do Pagador (Cliente)
        String erroPessoaPagador = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if ((erroPessoaPagador != null) && (!erroPessoaPagador.isEmpty())) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erroPessoaPagador);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));
        // A payer name longer than 40 characters is cut. Both branches uppercase the name.
        if (titulo.getPessoa().getNome().length() > 40) {
            writer.append(titulo.getPessoa().getNome().substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome(), 40).toUpperCase());
        }

        // The billing address is preferred. The main address is used only when the person has no
        // billing address.
        Endereco enderecoCliente;
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }

        // The street, number and optional complement are joined with spaces, and special
        // characters are replaced before the length test. An empty complement still leaves a
        // trailing space, which counts toward the 40 columns.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : ""));
        if (endereco.length() > 40) {
            writer.append(endereco.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        // In this record the district fits 10 columns and the city 15. The type-2 record allows 15
        // and 20 for the same fields.
        if (bairro.length() > 10) {
            writer.append(bairro.substring(0, 10).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 10).toUpperCase());
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoCliente.getCep(), 8));
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) {
            writer.append(cidade.toUpperCase().substring(0, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
        }
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));

        writer.append("422");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numSequencialRemessa.toString(), 3));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // The counter advances once per written line, so type-1 and type-2 lines share one
        // continuous numbering.
        numeroSequencial++;

        // The totals are updated only after the line has been fully written, so an item that
        // failed validation never reaches the trailer.
        valorTotalTitulos = valorBoleto + valorTotalTitulos;
        qtdTotalTitulos++;

        writer.println();
        writer.flush();
        writer.close();

    }

    /**
     * This layout has no batch records, so this method and buildHeaderPackage intentionally write
     * nothing and may be called without effect.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracaoCnab, String codificacaoArquivo) throws IOException {
        // The trailer relies on the totals built up by buildDetail since the last resetCounter.
        // Without resetCounter these fields are null and toString fails.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        writer.append("9");
        // The widths add up to 1+367+8+15+3+6 = 400.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 367));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(qtdTotalTitulos.toString(), 8));
        String vlrTotalTitulos = ContatoFormatUtil.formataNumero(valorTotalTitulos, 2);
        vlrTotalTitulos = ToolString.refina(vlrTotalTitulos);
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(vlrTotalTitulos, 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numSequencialRemessa.toString(), 3));
        // The current counter is written without incrementing. For example, after a header and two
        // detail lines the trailer gets 4.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));

        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        //Faz a Validação se o Arquivo possui 400 caracteres em sua linha.
        UtilityArquivoCnab.validationBeforePrintCnab(this.getFile(), 400);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    /**
     * This is the optional email record. It is written right after the item's type-1 line and does
     * not change the title count or the total value.
     */
    private void buildDetailTipoRegistro2(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("2");
        //Informações de Email.
        String emailPagador = titulo.getPessoa().getComplemento().getEmailPrincipal();
        // A payer with no main email aborts the whole file, so enabling ENVIO_EMAIL requires every
        // payer in the remittance to have one.
        if ((emailPagador == null) || (emailPagador.isEmpty())) {
            writer.close();
            this.getFile().delete();
            throw new IOException("A pessoa " + titulo.getIdentificador().toString() + " - " + titulo.getPessoa().getNome()
                    + " do Título " + titulo.getIdentificador().toString()
                    + " não possui email. Verifique esta situação!");
        }

        // Emails over 50 characters are rejected rather than cut, because a truncated address
        // would be unusable.
        if (emailPagador.length() > 50) {
            writer.close();
            this.getFile().delete();
            throw new IOException("A pessoa " + titulo.getPessoa().toString() + " possui um email com mais de 50 caracteres, sobrepondo o máximo permitido. " + "Verifique esta situação!");
        }
        // Columns so far are 1+50+100 = 151. The beneficiary name, a one-digit inscription type
        // and the 14-digit document bring the total to 206.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(emailPagador, 50));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 100));
        String nomeBeneficiario = titulo.getEmpresa().getPessoa().getNome();
        if ((nomeBeneficiario == null) || (nomeBeneficiario.isEmpty())) {
            writer.close();
            this.getFile().delete();
            throw new IOException("Empresa esta sem Nome. Favor Verificar!");
        }
        // A long beneficiary name is cut and uppercased. A shorter one is padded and its case is
        // kept.
        if (nomeBeneficiario.length() > 40) {
            writer.append(nomeBeneficiario.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBeneficiario, 40));
        }
        // This record uses the one-digit inscription type, while the type-1 record writes the
        // two-digit form.
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        Endereco enderecoEmpresa = titulo.getEmpresa().getPessoa().getEndereco();

        // The beneficiary address is checked by the same validator as the payer's, receiving the
        // payer person as its second argument.
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, titulo.getPessoa());
        if ((erro != null) && (!erro.isEmpty())) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        String enderecoBeneficiario = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro() + " "
                + enderecoEmpresa.getNumero() + " "
                + (ToolMethods.isStrWithData(enderecoEmpresa.getComplemento()) ? enderecoEmpresa.getComplemento() : ""));

        // The 40-column address, 15-column district, 20-column city, 8-digit postal code and
        // 2-letter state bring the total to 291. The 100 blanks, the 3-digit remittance number and
        // the 6-digit counter then complete 400.
        if (enderecoBeneficiario.length() > 40) {
            writer.append(enderecoBeneficiario.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoBeneficiario, 40).toUpperCase());
        }
        String bairro = ToolString.substituiCaractereEspecial(enderecoEmpresa.getBairro());
        if (bairro.length() > 15) {
            writer.append(bairro.substring(0, 15).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
        }
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {
            writer.append(cidade.toUpperCase().substring(0, 20));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getCep(), 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 100));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numSequencialRemessa.toString(), 3));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // This line takes the next number in the shared sequence, so the following item's type-1
        // line continues from here.
        numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();

    }
}
