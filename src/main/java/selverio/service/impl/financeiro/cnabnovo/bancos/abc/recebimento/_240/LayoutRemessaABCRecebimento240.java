package selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento.UtilityABC;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Writes an ABC Brasil 240-column remittance as separate append passes. Call in this order:
 * createFile, resetCounter, buildHeaderFile, buildHeaderPackage, buildDetail, buildTrailerPackage,
 * buildTrailerFile. Every record is one line and must be exactly 240 characters, which
 * validationBeforePrint checks.
 */
public class LayoutRemessaABCRecebimento240
        implements RemessaRecebimentoCnabInterface {

    private File arquivo;
    /**
     * Running record number inside batch 1. It starts at 1 and is incremented after each detail
     * record. The two trailers derive their counts from its final value, so it must not be changed
     * anywhere else.
     */
    private Integer numeroSequencial;

    // Gera o objeto que sera gravado no local informado
    @Override
    public void createFile(File pathArquivo, String codigoConvenio, Long sequencialRemessa, ConfiguracaoCnab config) throws IOException {
        // The file name comes only from UtilityABC.getFileName(), so two runs that get the same
        // name in the same folder collide. That is why an existing file is refused below rather
        // than overwritten.
        arquivo = new File(pathArquivo, UtilityABC.getFileName() + ".REM");
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // This must run before the first detail record. If it is skipped, numeroSequencial is null
        // and the first toString() in a segment throws.
        this.numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessa, ConfiguracaoCnab config, String codificacaoArquivo) throws IOException {
        // The writer is opened in append mode and closed at the end of each build step. Steps
        // therefore only add lines, and the order of the calls is the order of the records in the
        // file.
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // Header data is taken from the first item's bordero only, so every item in the remittance
        // is expected to share that collection portfolio. An empty item list throws here before
        // anything is written.
        BorderoTitulos bordero = remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        Pessoa beneficiario;
        // When the portfolio is flagged to use the agency as beneficiary, that agency's person is
        // reported instead of the company. The batch header repeats this same choice so both
        // headers match.
        if (ToolMethods.isEquals(bordero.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            beneficiario = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            beneficiario = remessa.getEmpresa().getPessoa();
        }

        //001 a 003 Identificação do Banco - Fixo '246' = ABC Brasil
        pw.append("246");
        //004 a 007 Lote de Serviço '0000' = Registro Header de Arquivo
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        //008 a 008 Tipo Registro '0' = Registro Header do Arquivo 
        pw.append("0");
        //009 a 017 Brancos 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //018 a 018 Tipo de Inscrição
        pw.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(beneficiario));
        //019 a 032 CNPJ da Empresa 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(beneficiario.getComplemento().getCnpj()), 14));
        //033 a 052 Número Convênio de Cobrança 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        //053 a 072 Número Convênio do Lock Box
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        //073 a 102 Nome da Empresa
        if (beneficiario.getNome().length() > 30) {
            // The name is cut to 30 characters, or right-padded to 30, so the following columns
            // stay at fixed positions.
            pw.append(beneficiario.getNome().substring(0, 30).toUpperCase());
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(beneficiario.getNome(), 30).toUpperCase());
        }
        //103 a 132 Nome do Banco 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO ABC BRASIL", 30));
        //133 a 142 Brancos			
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        //143 a 143 Código Remessa '1' = Código de Remessa 
        pw.append("1");
        //144 a 151 Data da Geração D-M-A
        pw.append(UtilityArquivoCnab.formatarDatas8Digitos(remessa.getDataCadastro()));
        //152 a 157 Hora da Geração H:M:S 
        pw.append(UtilityArquivoCnab.getHoraGeracao(remessa.getHoraGeracao()));
        //158 a 163 Número Sequencial Arquivo 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(remessa.getNumeroSequenciaArquivo().toString(), 6));
        //164 a 166 Número da Versão do Layout do Arquivo '040' = Versão do Leiaute do Arquivo 
        pw.append("040");
        //167 a 171 Densidade de Gravação do Arquivo 
        pw.append(UtilityArquivoCnab.getValueByKey("DENSIDADE_GRAVACAO", config));
        //172 a 191 Brancos 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        //192 a 211 Identificação da Remessa 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(remessa.getIdentificador().toString(), 20));
        //212 a 240 Brancos 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));
        // The line break is the record separator. The 240 columns before it are counted exactly.
        pw.println();
        pw.flush();
        pw.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessa, ConfiguracaoCnab config, String codificacaoArquivo) throws IOException {
        // This reopens the same file in append mode, so the batch header lands directly after the
        // file header.
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        // The beneficiary is chosen the same way as in buildHeaderFile. If one block changes, the
        // other must change too, or the file and batch headers will disagree.
        BorderoTitulos bordero = remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        Pessoa beneficiario;
        if (ToolMethods.isEquals(bordero.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            beneficiario = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            beneficiario = remessa.getEmpresa().getPessoa();
        }

        //001 a 003 Identificação do Banco - Fixo '246' = ABC Brasil
        pw.append("246");
        //004 a 007 Número Lote '1' = Deve ser maior que '0000'
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //008 a 008 Tipo Registro  '1' = Registro Header de Lote
        pw.append("1");
        //009 a 009 Tipo Operação
        pw.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", config));
        //010 a 011 Tipo Serviço '01' = Cobrança 
        pw.append("01");
        //012 a 013 Brancos 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        //014 a 016 Número Layout Header Lote '030' = Header de Lote do Cobrança Registrada, Versão 030
        pw.append("030");
        //017 a 017 Em Branco 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //018 a 018 Tipo de Inscrição
        pw.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(beneficiario));
        //019 a 033 CNPJ da Empresa 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(beneficiario.getComplemento().getCnpj()), 15));
        //034 a 053 Número Convênio de Cobrança 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        //054 a 073 Número Convênio do Lock Box
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        //074 a 103 Nome da Empresa
        if (beneficiario.getNome().length() > 30) {
            // The name is truncated or padded to 30 characters, the same as in the file header.
            pw.append(beneficiario.getNome().substring(0, 30).toUpperCase());
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(beneficiario.getNome(), 30).toUpperCase());
        }
        //104 a 183 Mensagem 1 e Mensagem 2 
        pw.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", config));
        // Each message is written exactly as it comes from configuration, with no padding. To keep
        // columns 104 to 183 aligned, MENSAGEM_1 and MENSAGEM_2 must together be 80 characters.
        pw.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", config));
        //184 a 191 Número Remessa 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(remessa.getNumeroSequenciaArquivo().toString(), 8));
        //192 a 199 Data de Gravação dd-mm-aaaa 
        pw.append(UtilityArquivoCnab.formatarDatas8Digitos(remessa.getDataCadastro()));
        //200 a 207 Data Crédito dd-mm-aaaa 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //208 a 240 Brancos 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));
        pw.println();
        pw.flush();
        pw.close();
    }

    /**
     * Writes four records per item, in the order P, Q, R, Y-52. The trailers assume exactly four
     * records per item.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short numeroDoc, ConfiguracaoCnab config, String codificacaoArquivo) throws IOException {
        // The movement code is checked once for the whole remittance. Every segment of every item
        // then carries this same code.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        // Each item consumes four sequence numbers. With 3 items the records are numbered 1 to 12,
        // and the counter ends at 13.
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, numeroDoc, config, ToolString.refina(remessa.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoQ(item, config, ToolString.refina(remessa.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoR(item, config, ToolString.refina(remessa.getTipoRemessa().getCodigo()), codificacaoArquivo);
            buildDetailSegmentoY52(item, ToolString.refina(remessa.getTipoRemessa().getCodigo()), codificacaoArquivo);
        }
    }

    /**
     * Segment P holds the title's identification, due date, amounts, interest, discount and
     * protest data. It also takes the sequence number of the item's first record.
     */
    private void buildDetailSegmentoP(BorderoTitulos bordero, ItemRemessaCnabCobranca item, Short numeroDoc, ConfiguracaoCnab config, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        // Número Banco 3 Fixo "246 - ABC"
        pw.append("246");
        //Número lote 4 "0001" - lote de serviço
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //Tipo de registro 1 -  Fixo "3"
        pw.append("3");
        //Número sequencial do registro 5
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        //Segmento 1 "P"
        pw.append("P");
        //Uso Exclusivo FEBRABAN/CNAB 1 Brancos
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Código de Movimento Remessa 2 02-Entrada de título 04-Concessão de Abatimento 06-Alteração de Vencimento 09-Pedido de Baixa 31-Alteração de "Outros Dados"
        pw.append(tipoMovimento);
        //Número Convênio de Cobrança 20
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        //Direcionamento da Cobrança
        pw.append(UtilityArquivoCnab.getValueByKey("DIRECIONAMENTO_COBRANCA", config));
        //Modalidade de Cobrança com Bancos Correspondentes
        pw.append(UtilityArquivoCnab.getValueByKey("MODALIDADE_COBRANCA_BANCO_CORRESPONDENTES", config));
        //Zeros 2
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        //Código da Carteira 3
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getCodigoCarteira(), 3));
        //Nosso Número 10
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(boleto.getNumeroTituloInst()), 10));
        //Dígito de Auto Conferência 1
        pw.append(UtilityABC.calculoDigitoVerificadorABCNossoNumeroMod10(boleto.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(),
                boleto.getCarteiraCobranca().getCodigoCarteira(), UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(boleto.getNumeroTituloInst()), 10)));
        //Código da Carteira
        pw.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", config));
        //Forma de Cadastramento do Título no Banco
        pw.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", config));
        //Tipo de Documento
        pw.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", config));
        //Identificação da Emissão do Bloqueto
        pw.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", config));
        //Identificação da Distribuição do Bloqueto
        pw.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", config));
        //Número do documento 15
        pw.append(numeroDocumento(titulo, numeroDoc, 15));
        //Data de vencimento do título 8 ddmmaaaa 
        pw.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
        //Valor Nominal do Título 15
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0 ? boleto.getValorBoleto() : titulo.getValor(), 2)), 15));
        //Agência Cobradora 5
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        //Dígito Ag. Cobradora 1
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Espécie do Título
        pw.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", config));
        //Aceite
        pw.append(UtilityArquivoCnab.getValueByKey("ACEITE", config));
        //Data emissão Título 8 ddmmaaaa
        pw.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));
        //Código do Juros de Mora
        pw.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", config));
        //Data Juros Mora 8
        if (UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", config) != null && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", config), "1")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", config), "2")) {
            // Interest is dated from the title's own interest start date when it has one.
            // Otherwise it starts on the day after the due date: a due date of 10 March gives 11
            // March.
            if (titulo.getDataInicioJuros() != null){
                pw.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));
            } else {
                pw.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));
            }
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        }
        //Juros de Mora 15 - "1" valor por dia "2" taxa mensal
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", config), "1")) {
            // The daily interest is scaled to the open balance. For example, a daily interest of
            // 2.00 on a title of 1000.00 with a balance of 500.00 gives 1.00 per day. A title
            // value of zero or null makes this division fail.
            Double valorJurosDia = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
            if (ToolMethods.isEquals(valorJurosDia, null)) {
                valorJurosDia = 0.0;
            }
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(valorJurosDia, 2)), 15));
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", config), "2")) {
            // Code 2 sends the monthly rate with four decimal places instead of an amount with
            // two.
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getPercJurosMes(), 4)), 15));
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        //Código do Desconto 1
        pw.append(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config));
        //Data de desconto 8
        pw.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));
        //Valor ou Percentual do Desconto 15
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config), "1")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config), "3")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config), "4")) {
            // Codes 1, 3 and 4 send an amount: the financial discount plus the embedded discount.
            // For example, 10.00 plus 5.00 gives 15.00.
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2)), 15));
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config), "2")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config), "5")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", config), "6")) {
            // Codes 2, 5 and 6 send the monthly discount percentage with four decimal places.
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getPercDescontoMes(), 4)), 15));
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        //Valor do IOF 15
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getVrIofPago(), 2)), 15));
        //Valor do abatimento 15
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getVrAbatimento(), 2)), 15));
        //Identificação do título da empresa 25
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
        //Código p/ protesto
        pw.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", config));
        //Número de dias para protesto
        pw.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", config));
        //Código p/ baixa/devolução
        pw.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", config));
        //Número de dias p/ baixa/devolução
        pw.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", config));
        //Moeda 2 09 - Real 
        pw.append("09");
        //Zeros 10
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));
        //Autorização de Pagamento Parcial
        pw.append(UtilityArquivoCnab.getValueByKey("AUTORIZACAO_PAGAMENTO_PARCIAL", config));
        // The counter is advanced only after the record has been fully composed. The next segment
        // then gets the next number.
        numeroSequencial++;
        pw.println();
        pw.flush();
        pw.close();
    }

    /**
     * Segment Q holds the payer's identification and address and, when configured, the
     * sacador/avalista (the company).
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab config, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        //001 a 003 Identificação do Banco - Fixo '246' = ABC Brasil
        pw.append("246");
        //004 a 007 Número Lote '1' = Deve ser maior que '0000'
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //008 a 008 Tipo Registro '3' = Detalhe
        pw.append("3");
        //009 a 013 Número Sequencial Registro 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 14 SEGMENTO
        pw.append("Q");
        //Uso Exclusivo FEBRABAN/CNAB 1
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Código de Movimento Remessa 2
        pw.append(tipoMovimento);
        //Valida os dados básicos do sacado
        String validacaoPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        // If validation fails, the writer is closed and the whole file is deleted before throwing.
        // The partly written remittance, including this item's segment P, is not left behind.
        if ((validacaoPessoa != null) && !validacaoPessoa.isEmpty()) {
            pw.close();
            getFile().delete();
            throw new IOException(validacaoPessoa);
        }
        //Identificação do Tipo de Inscrição do Sacado 1 "1" Pessoa Física "2" Pessoa Jurídica
        pw.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
        //Número de Inscrição do Sacado 15
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));
        //Nome do Sacado 40
        if (ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).length() > 40) {
            pw.append(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).substring(0, 40).toUpperCase());
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()), 40).toUpperCase());
        }
        //Usa o endereço de cobrança do sacado, ou o principal quando não houver
        Endereco endereco;
        // The billing address is preferred. The main address is used only when the payer has no
        // billing address.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            endereco = titulo.getPessoa().getEnderecoCobranca();
        } else {
            endereco = titulo.getPessoa().getEndereco();
        }
        String validacaoEndereco = UtilityValidationCnab.isValidAddress(endereco, titulo.getPessoa());
        // The address is validated before any part of it is written. The delete-and-throw path is
        // the same as for the person check above.
        if ((validacaoEndereco != null) && !validacaoEndereco.isEmpty()) {
            pw.close();
            getFile().delete();
            throw new IOException(validacaoEndereco);
        }

        //Endereço do Sacado 40
        if (ToolString.substituiCaractereEspecial(endereco.getLogradouro() + " " + endereco.getNumero() + " " + (ToolMethods.isStrWithData(endereco.getComplemento()) ? endereco.getComplemento() : "")).length() > 40) {
            pw.append(ToolString.substituiCaractereEspecial(endereco.getLogradouro() + " " + endereco.getNumero() + " " + (ToolMethods.isStrWithData(endereco.getComplemento()) ? endereco.getComplemento() : "")).substring(0, 40).toUpperCase());
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(endereco.getLogradouro() + " " + endereco.getNumero() + " " + (ToolMethods.isStrWithData(endereco.getComplemento()) ? endereco.getComplemento() : "")), 40).toUpperCase());
        }

        //Bairro do Sacado 15
        if (ToolString.substituiCaractereEspecial(endereco.getBairro()).length() > 15) {
            pw.append(ToolString.substituiCaractereEspecial(endereco.getBairro()).substring(0, 15).toUpperCase());
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(endereco.getBairro()), 15).toUpperCase());
        }
        //CEP 5
        pw.append(UtilityArquivoCnab.getDadosCep(endereco.getCep(), 1, titulo.getPessoa().getNome()));
        //Sufixo do CEP 3
        pw.append(UtilityArquivoCnab.getDadosCep(endereco.getCep(), 2, titulo.getPessoa().getNome()));

        //Cidade do Sacado 15
        if (ToolString.substituiCaractereEspecial(endereco.getCidade().getDescricao()).length() > 15) {
            pw.append(ToolString.substituiCaractereEspecial(endereco.getCidade().getDescricao()).toUpperCase().substring(0, 15));
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(endereco.getCidade().getDescricao()).toUpperCase(), 15));
        }
        //UF do Sacado 2
        pw.append(UtilityArquivoCnab.completarComBrancoDireita(endereco.getCidade().getUf().getSigla(), 2));
        //Valida os dados básicos da empresa
        String validacaoPessoaEmp = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        // The company is validated even when the sacador/avalista fields end up as zeros and
        // blanks.
        if ((validacaoPessoaEmp != null) && !validacaoPessoaEmp.isEmpty()) {
            pw.close();
            getFile().delete();
            throw new IOException(validacaoPessoaEmp);
        }
        //Identificação do Tipo de Inscrição do Sacador/Avalista 1
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("SACADOR_AVALISTA", config), "1")) {
            pw.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa()));
            //Número da Inscrição do Sacador/Avalista 15
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));
            //Nome do Sacador/Avalista 40
            if (ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()).length() > 40) {
                pw.append(ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()).substring(0, 40).toUpperCase());
            } else {
                pw.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()), 40).toUpperCase());
            }
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        }
        //Código do Banco Corresp.na Compensação 3 zeros
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        //Nosso Número no Banco Correspondente 20 "branco" 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        //Uso Exclusivo FEBRABAN/CNAB 8  "branco"
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        numeroSequencial++;
        pw.println();
        pw.flush();
        pw.close();
    }

    /**
     * Segment R sends discounts 2 and 3 as zeros. Penalty data is filled from configuration and
     * the title.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab config, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        //001 a 003 Identificação do Banco - Fixo '246' = ABC Brasil
        pw.append("246");
        //004 a 007 Número Lote '1' = Deve ser maior que '0000'
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //008 a 008 Tipo Registro '3' = Detalhe
        pw.append("3");
        //009 a 013 Número Sequencial Registro 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 14 SEGMENTO
        pw.append("R");
        //Uso Exclusivo FEBRABAN/CNAB 1 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Código de Movimento Remessa 2
        pw.append(tipoMovimento);
        //Código do Desconto 2 zerado
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        //Data do Desconto 2 zerada
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //Valor/Percentual do Desconto 2 zerado
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        //Código do Desconto 3 zerado
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        //Data do Desconto 3 zerada
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //Valor/Percentual do Desconto 3 zerado
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        //Código da Multa
        pw.append(UtilityArquivoCnab.getValueByKey("COD_MULTA", config));
        //Data da Multa 8
        if (UtilityArquivoCnab.getValueByKey("COD_MULTA", config) != null && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", config), "1")
                || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", config), "2")) {
            // The penalty is dated from the title's own application date when it has one.
            // Otherwise it starts on the day after the due date, the same fallback used for
            // interest.
            if (titulo.getDataAplicacaoMulta() != null){
                pw.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataAplicacaoMulta()));
            } else {
                pw.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));
            }
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        }

        //Valor/Percentual da Multa 15
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", config), "1")) {
            // Code 1 sends a penalty amount. It stays 0.00 unless the title has a positive penalty
            // percentage.
            Double valorMulta = (double) 0;
            Double percentualMulta = titulo.getPercMulta();
            if ((percentualMulta != null) && (percentualMulta > 0)) {
                // The percentage is applied to the title's value, not its balance, and rounded to
                // 2 decimals. For example, 2% of 1500.00 gives 30.00.
                valorMulta = ToolFormatter.arrredondarNumero(titulo.getValor() * (percentualMulta / 100), 2);
            }
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(valorMulta, 2)), 15));
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", config), "2")) {
            // Code 2 sends the penalty percentage itself, with four decimal places.
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getPercMulta(), 4)), 15));
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //090 a 099 - Informação ao Sacado
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //100 a 139 - Mensagem 3 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //140 a 179 - Mensagem 4
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); //180 a 199 - Uso Exclusivo FEBRABAN/CNAB 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); //200 a 207 - Zeros
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); //208 a 210 - Zeros
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); //211 a 215 - Zeros
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //216 a 216 - Branco
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12)); //217 a 228 - Zeros
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //229 a 229 - Branco
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //230 a 230 - Branco 
        pw.append(UtilityArquivoCnab.getValueByKey("AVISO_DEBITO", config)); //231 a 231 - Aviso de Débito Automático em Cta. Corrente
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); //232 a 240 - Brancos 

        numeroSequencial++;
        pw.println();
        pw.flush();
        pw.close();
    }

    /**
     * The optional Y-52 record carries the title's own invoice data. Without an invoice, its
     * fields are blanks and zeros, but the record is still written to keep four records per item.
     */
    private void buildDetailSegmentoY52(ItemRemessaCnabCobranca item, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        //001 a 003 Identificação do Banco - Fixo '246' = ABC Brasil
        pw.append("246");
        //004 a 007 Número Lote '1' = Deve ser maior que '0000'
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //008 a 008 Tipo Registro '3' = Detalhe
        pw.append("3");
        //009 a 013 Número Sequencial Registro 
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        // 14 SEGMENTO
        pw.append("Y");
        //Uso Exclusivo FEBRABAN/CNAB 1
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Código de Movimento Remessa 2
        pw.append(tipoMovimento);
        //Identificação do Registro Opcional 2 '52'
        pw.append("52");
        //Número da Nota Fiscal 15
        if (ToolMethods.isNotNull(titulo.getInfPagamentoNfPropria()) && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            // The invoice number and the other invoice fields are filled only when the title has
            // invoice payment information.
            pw.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota()), 15));
        } else {
            pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        }
        //Valor Nominal do Título 15
        if (ToolMethods.isNotNull(titulo.getInfPagamentoNfPropria()) && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0 ? boleto.getValorBoleto() : titulo.getValor(), 2)), 15));
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        //Data de Emissão da Nota Fiscal 8
        if (ToolMethods.isNotNull(titulo.getInfPagamentoNfPropria()) && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            pw.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota()));
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        }
        //Chave de Acesso da NF-e 44
        if (ToolMethods.isNotNull(titulo.getInfPagamentoNfPropria()) && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            // The access key is written without padding, so it must be exactly 44 characters to
            // keep the remaining columns aligned.
            pw.append(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE());
        } else {
            pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 44));
        }
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 15)); //Número da Nota Fiscal 2 em branco
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); //Valor Nominal 2 zerado
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); //Data de Emissão 2 zerada
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 44)); //Chave de Acesso 2 zerada
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 57)); //Brancos
        numeroSequencial++;
        pw.println();
        pw.flush();
        pw.close();
    }

    /**
     * Returns the document number, right-padded to the given size. When numeroDoc is SIM, the
     * first available origin is used in this order: own invoice, CT-e invoice, RPS, purchase
     * order, order, commerce order, travel advance, lease note, lease contract, lease assessment,
     * CT-e. If none is present, or the flag is not SIM, the title's identifier is used.
     */
    private String numeroDocumento(Titulo titulo, Short numeroDoc, int tamanho) {
        if (ToolMethods.isEquals(numeroDoc, EnumConstantsMentorSimNao.SIM.getValue())) {
            if ((titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), tamanho);
            } else if (titulo.getFaturaCte() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), tamanho);
            } else if (titulo.getRps() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), tamanho);
            } else if (titulo.getOrdemCompra() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), tamanho);
            } else if ((titulo.getInfPagamentoPedido() != null) && (titulo.getInfPagamentoPedido().getPedido() != null)) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), tamanho);
            } else if (titulo.getPedidoComercio() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), tamanho);
            } else if (titulo.getAdiantamentoViagem() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), tamanho);
            } else if (titulo.getNotaContratoLocacao() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), tamanho);
            } else if (titulo.getContratoLocacao() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), tamanho);
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), tamanho);
            } else if (titulo.getCte() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), tamanho);
            } else {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
            }
        } else {
            return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
        }
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab config, String codificacaoArquivo) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        ///////////////////////////////////////////////
        //  Escreve dados do Trailer do Lote
        ///////////////////////////////////////////////
        //001 a 003 Identificação do Banco '246'
        pw.append("246");
        //004 a 007 Lote de Serviço '0001'
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //008 a 008 Tipo Registro '5'
        pw.append("5");
        //009 a 017 Brancos
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //018 a 023 Quantidade registros no lote_soma dos registros detalhes + 1 (registro trailer)
        Integer qtdRegistros = numeroSequencial + 1;
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(qtdRegistros.toString(), 6));
        //024 a 029
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        //030 a 046
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        //047 a 052
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        //053 a 069
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        //070 a 075
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        //076 a 092
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        //093 a 098
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        //099 a 115
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        //116 a 123 - Brancos
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        //124 a 240 - Brancos
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));
        pw.println();
        pw.flush();
        pw.close();
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab config, String codificacaoArquivo) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        ///////////////////////////////////////////////
        //  Escreve dados do Trailer de Arquivo
        ///////////////////////////////////////////////
        //001 a 003 Número do Banco - ABC = '246'
        pw.append("246");
        //004 a 007 Lote de Serviço '9999'
        pw.append("9999");
        //008 a 008 Tipo Registro '9' Trailer de Arquivo
        pw.append("9");
        //009 a 017 Brancos
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //018 a 023 Quantidade de Lotes do Arquivo '000001'
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        //024 a 029 Quantidade de Registros do Arquivo
        Integer qtdNumeroRegistros = numeroSequencial + 3;
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda(qtdNumeroRegistros.toString(), 6));
        //030 a 035 Quantidade de Contas p/ Conciliação(Lotes)
        pw.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));  //000000
        //036 a 240 Brancos 
        pw.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));
        pw.println();
        pw.flush();
        pw.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // This checks that every line of the finished file is 240 characters wide.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
