package selverio.service.impl.financeiro.cnabnovo.bancos.bib.recebimento._240;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.bib.recebimento.UtilityBIB;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaBIBRecebimento240 implements RemessaRecebimentoCnabInterface {

    private File arquivo;
    /**
     * Per instance, so each remittance keeps its own record counter. A run that never calls
     * resetCounter writes wrong sequence numbers. Until resetCounter runs it is null,
     * and the first toString() on it throws NullPointerException.
     */
    private Integer numeroSequencial;
    // VARIAVEL CONTAR A QUANTIDADE DE REGISTROS(TITULOS)
    private Long quantidadeTitulos = 0l;
    // VARIAVEL PARA GUARDAR O VALOR TOTAL DOS (TITULOS)
    private Double valorTotalTitulos = 0d;

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        // The file name comes from UtilityBIB.getFileName() alone. The passed extension is
        // ignored, and ".REM" is always used.
        arquivo = new File(file, UtilityBIB.getFileName() + ".REM");
//        QUANDO JA EXISTIR UM ARQUIVO COM O MESMO NOME
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Starts at 1, so the first P segment is numbered 00001; the lot trailer's count adds the
        // lot trailer itself to it (the details and the lot header).
        numeroSequencial = 1;
        quantidadeTitulos = 0l;
        valorTotalTitulos = 0d;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // Bank data comes from the first item's bordero only. An empty item list throws
        // IndexOutOfBoundsException, and every item is assumed to share the same wallet.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        //COD BANCO
        writer.append("604");
        //COD LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        //TIPO REGISTRO
        writer.append("0");
        //FILLER
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //TIPO INCISCRIÇÃO
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaCobranca.getEmpresa().getPessoa());
        // Validation runs after the first fields are already in the writer's buffer. On failure
        // the writer is closed, which flushes them, and then the whole file is deleted, so no
        // partial header is left behind. Later calls that append to the file would create it
        // again.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa()));
        //NUM INCISCRIÇÃO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        //NUM CONVENIO BCO
        String numeroConvenio = UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 14);
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(numeroConvenio, 14));
        //FILLER 6 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        //NUM CODIGO CEDENTE
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(numeroConvenio, 14));
        //FILLER 6 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        //NOME EMPRESA
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        //NOME BANCO
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("Banco Industrial do Brasil", 30));
        //FILLER 10 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        //TIPO ARQUIVO
        writer.append("1");
        //DATA GERAÇÃO
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        //HORA GERAÇÃO
        writer.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao()));
        //NUMERO SEQUENCIAL ARQUIVO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6));
        //VERSÃO ARQUIVO
        writer.append("030");
        //DENSIDADE ARQUIVO
        writer.append("01600");
        //RESERVADO - BANCO
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        //RESERVADO - EMPRESA
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        //FILLER 29 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));

        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        //TIPO MOVIMENTO
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        // Fails before anything is written, so a missing movement code never leaves detail records
        // half written in the file.
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            // For each item, P, Q and Y must be written in that order. Each one writes the current
            // sequence number and then raises it, so each item takes three consecutive numbers. P
            // is also the only one that adds to quantidadeTitulos and valorTotalTitulos.
            buildDetailSegmentoP(item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
            buildDetailSegmentoQ(item, configuracao, tipoMovimento, codificacaoArquivo);
            buildDetailSegmentoY(item, configuracao, tipoMovimento, codificacaoArquivo);
        }
    }

    private void buildDetailSegmentoP(ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();
        BorderoTitulos bordero = item.getItemBordero().getBorderoCobranca();
        BoletoTitulo boleto = item.getBoleto();

        //COD BANCO
        writer.append("604");
        //COD LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //TIPO REGISTRO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("3", 1));
        //SEQ DO REGISTRO DO LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        //COD SEGMENTO REGISTRO
        writer.append("P");
        //FILLER 1 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //COD MOVIMENTO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getRemessaCobranca().getTipoRemessa().getCodigo(), 2));

        //IDENT DO TITULO NO BANCO
        String numeroConvenio = UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 14);
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(numeroConvenio, 14));
        //FILLER 6 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        //DIGITO AUTORIZAÇÃO DEB
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("SERVICO_CLASSIFICACAO", configuracao), 1));
        //MODALIDADE CORRESP
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("MODALIDADE_CORRESPONDENCIA", configuracao), 3));
        //ID NOSSO NUMERO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        //MODALIDADE CEDENTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("MODALIDADE_CEDENTE", configuracao), 3));
        //CALCULO DIGITO NOSSO NUMERO
        String mod10 = getModulo10("1210019" + boleto.getNumeroTituloInst().toString());
        //NOSSO NUMERO (NÚMERO DA OPERAÇÃO)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 10));
        //DAC (DIGITO CONTROLE NOSSO NUMERO)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(mod10, 1));
        //CODIGO CARTEIRA
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getCodigoCarteira(), 1));
        // FORMA DE CADASTRAR TITULO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao), 1));
        // TIPO DOCUMENTO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("2", 1));
        // IDENTIFICAÇÃO DA EMISSÃO DO BLQ
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao), 1));
        // IDENTIFICAÇÃO DA DISTRIB
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao), 1));
        //NÚMERO DO DOCUMENTO
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15));
        //DATA DE VENCIMENTO
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(boleto.getTitulo().getDataVencimento()));
        //VALOR DO TITULO - TAM 13 PARTE INTEIRA + 2 PARTE DECIMAL
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(boleto.getTitulo().getValor()), 15));//valor cobrado
        //AGENCIA  2 ZEROS ESQ + 3 DIGITO AGENCIA
        writer.append(UtilityArquivoCnab.completarComZeroDireita("", 5));
        //TIPO DE USO: TITULOS ESP
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        //ESPECIE TITULO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao), 2));
        //ACEITE
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao), 1));
        //DATA EMISSAO
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(boleto.getTitulo().getDataEmissao()));
        //JUROS DE MORA - TIPO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), 1));
        //DATA JUROS MORA
        if (titulo.getDataInicioJuros() != null) {
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));
        } else {
            // With no explicit interest start date, interest starts the day after the due date.
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));

        }
        //JUROS DE MORA - VALOR OU TAXA A SER COBRADO
        String codJurosMora = UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), 1);
        if (codJurosMora.equals("1")) {
            // The daily interest is scaled by the ratio of the outstanding balance to the original
            // value, e.g. 1.00 per day on 100.00 with 40.00 still owed gives 0.40. The null check
            // below can never fire: the arithmetic yields a primitive that is boxed, and if any
            // getter returns null the unboxing throws first. A zero value gives NaN or Infinity.
            Double valorJurosDia = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
            if (valorJurosDia == null) {
                valorJurosDia = 0.0;
            }
            String valorMoraMes = ContatoFormatUtil.formataNumero(valorJurosDia, 2);
            valorMoraMes = ToolString.refina(valorMoraMes);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15));
        } else if (codJurosMora.equals("2")) {
            String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2);
            texaMoraMes = ToolString.refina(texaMoraMes);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        //COD DESCONTO 1
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), 1));
        //DATA DE DESCONTO 1
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(boleto.getTitulo().getDataLimiteDesconto()));
        //VALOR/PERCENTUAL A SER CONCEDIDO
        String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
        // Codes 1, 3 and 4 send an amount: the financial discount plus the built-in discounts.
        // Codes 2, 5 and 6 send the monthly percentage. Any other code sends zeros. getValueByKey
        // returning null throws NullPointerException here.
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
        //VALOR DO IOF A SER RECOLHIDO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(boleto.getTitulo().getVrIofPago()), 15));
        //VALOR DO ABATIMENTO A SER CONCEDIDO OU CANCELADO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(boleto.getTitulo().getVrAbatimento()), 15));
        //USO DE EMPRESA
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(boleto.getTitulo().getIdentificador().toString(), 25));
        //COD PARA PROTESTO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao), 1));
        //NUM DOS DIAS PARA PROTESTO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao), 2));
        //COD PARA BAIXA/DEVOLUCAO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao), 1));
        //NUM DE DIAS PARA BAIXA/DEVOLUÇÃO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao), 3));
        //CODIGO DA MOEDA
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("09", 2));
        //FILLER 10 ZEROS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));
        //FILLER 1 ESP
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        //INCREMENTANDO PARA A VARIAVEL VALOR TOTAL A SOMA DOS (TITULOS)
        this.valorTotalTitulos += titulo.getValor();
        //INCREMENTANDO A NUMEROSEQUENCIAL DE CADA REGISTRO
        numeroSequencial++;
        //INCREMENTANDO UMA QUANTIDADE (REGISTRO/TITULOS)
        quantidadeTitulos++;

        writer.println();
        writer.flush();
        writer.close();
    }

    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();

        //COD BANCO
        writer.append("604");
        //COD LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //TIPO REGISTRO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("3", 1));
        //SEQ DO REGISTRO DO LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        //COD SEGMENTO REGISTRO
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("Q", 1));
        //FILLER 1 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //COD MOVIMENTO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getRemessaCobranca().getTipoRemessa().getCodigo(), 2));
        //TIPO DE INSCRIÇÃO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(getTipoInstricao(titulo.getPessoa().getComplemento().getCnpj()), 1));
        //NUMERO DE INSCRIÇÃO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));
        //NOME
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome(), 40));
        //ENDEREÇO
        String enderecoSacado = titulo.getPessoa().getEndereco().getLogradouro() + " " + titulo.getPessoa().getEndereco().getNumero() + " " + (ToolMethods.isStrWithData(titulo.getPessoa().getEndereco().getComplemento()) ? titulo.getPessoa().getEndereco().getComplemento() : "");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoSacado).toUpperCase(), 40));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getEndereco().getBairro(), 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 1, titulo.getPessoa().getNome()), 5));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(UtilityArquivoCnab.getDadosCep(titulo.getPessoa().getEndereco().getCep(), 2, titulo.getPessoa().getNome()), 3));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getEndereco().getCidade().getDescricao(), 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));
        //TIPO DE INSCRICAO SEGUNDO SACADOR(AVALISTA)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 1));
        //NUMERO INSC SEGUNDO SACADOR(AVALISTA)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15));
        //FILLER 40 ESPAÇOS
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        //COD BCO CORRESPONDENTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        //NOSSO NUM BCO CORRESPONDETE
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        //FILLER
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));

        //INCREMENTANDO A NUMEROSEQUENCIAL DE CADA REGISTRO
        numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        //ARREDONDANDO OU FORMATANDO A VARIAVEL COM O VALOR TOTAL (TITULOS)
        this.valorTotalTitulos = ToolFormatter.arrredondarNumero(valorTotalTitulos, 2);
        //COD DO BANCO
        writer.append("604");
        //LOTE DE SERVIÇO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //TIPO DE REGISTRO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("5", 1));
        //FILLER 9 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //QUANT DE REGISTROS NO LOTE - 6 DIGITOS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(numeroSequencial + 1), 6));
        //QUANT DE REGISTROS NO LOTES DE SERVIÇO - 6 DIGITOS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(quantidadeTitulos.toString(), 6));
        //VALOR TOTAL DE REGISTROS NO LOTES DE SERVIÇO - 17 DIGITOS(15digitos + 2 centavos)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(valorTotalTitulos), 17));
        //QUANT DE REGISTROS NO LOTES DE SERVIÇO - 6 DIGITOS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(quantidadeTitulos.toString(), 6));
        //VALOR TOTAL DE REGISTROS NO LOTES DE SERVIÇO - 17 DIGITOS(15digitos + 2 centavos)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(valorTotalTitulos), 17));
        //QUANT DE REGISTROS NO LOTES DE SERVIÇO - 6 DIGITOS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(quantidadeTitulos.toString(), 6));
        //VALOR TOTAL DE REGISTROS NO LOTES DE SERVIÇO - 17 DIGITOS(15digitos + 2 centavos)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(valorTotalTitulos), 17));
        //QUANT DE REGISTROS NO LOTES DE SERVIÇO - 6 DIGITOS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(quantidadeTitulos.toString(), 6));
        //VALOR TOTAL DE REGISTROS NO LOTES DE SERVIÇO - 17 DIGITOS(15digitos + 2 centavos)
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(valorTotalTitulos), 17));
        //FILLER 8 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
        //FILLER 117 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));

        // Raised after the lot trailer has been written so that buildTrailerFile sees the count
        // that includes it. Calling the trailers in a different order changes both totals.
        numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        //COD DO BANCO
        writer.append("604");
        //LOTE DE SERVIÇO
        writer.append("9999");
        //TIPO DE REGISTRO
        writer.append("9");
        //FILLER 9 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //QUANT DE LOTES NO ARQUIVO - 6 DIGITOS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        //QUANT DE REGISTROS NO ARQUIVO - 6 DIGITOS
        Integer registros = numeroSequencial + 2;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        //QUANT DE CONTAS PARA CONCILIA/CONTAS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        //FILLER 205 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));

        writer.flush();
        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Checks the written file against the 240-column record width. Every field width above
        // must add up to 240 for each line.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // As in the file header, an empty item list throws IndexOutOfBoundsException.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        //COD BANCO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("604", 3));
        //COD LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //TIPO REGISTRO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 1));
        //TIPO OPERAÇÃO
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("R", 1));
        //TIPO SERVIÇO
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 2));
        //FILLER 2 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        //LAY OUT DO LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("30", 3));
        //FILLER 1 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //TIPO INCS EMPRESA
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("2", 1));
        //NUMERO DE INSC EMPRESA
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaCobranca.getEmpresa().getPessoa());
        // Runs after part of the lot header has been buffered. On failure the file is deleted,
        // which also throws away the header and file header already written.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));
        //COD CONVENIO DO BANCO - AGENCIA - 5 ESQUERDA ZEROS + 1 DIG AGENCIA
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 14));
        //FILLER 6 ESP
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        //CODIGO CONTA CORRENTE
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 14));
        //FILLER 6 ESP
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        //NOME EMPRESA
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30));
        //MENSAGEM 1
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(" ", 40));
        //MENSAGEM 2
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(" ", 40));
        //NUMERO REM|RET
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8));
        //DATA GERAÇÃO
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        //FILLER 8 ZEROS
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //FILLER 33 ESPAÇOS
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));

        writer.println();
        writer.flush();
        writer.close();
    }

    private String getTipoInstricao(String cnpj) {
        // Assumes the document string holds only digits: 14 characters means a company (CNPJ, type
        // 2), and anything else means an individual (type 1). A formatted number with punctuation
        // has a different length and gets the wrong type.
        if (cnpj.length() == 14) {
            return "2";
        } else {
            return "1";
        }

    }

    //método responsavel por deixar o valor pronto para ser inserido no arquivo
    private String formatarValor(Double valor) {
        String valorCobrado = ContatoFormatUtil.formataNumero(valor, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        return valorCobrado;
    }

    private void buildDetailSegmentoY(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();

        //COD BANCO
        writer.append("604");
        //COD LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //TIPO REGISTRO
        writer.append("3");
        //SEQ DO REGISTRO DO LOTE
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        //COD SEGMENTO REGISTRO
        writer.append("Y");
        //FILLER 1 ESP.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //COD MOVIMENTO
        writer.append(tipoMovimento);
        //COD PAGAMENTO
        writer.append("52");
        //NUMERO DA NF PROPRIA
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        }
        //VALOR TOTAL DA NF
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(formatarValor(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getValoresNfPropria().getValorTotal()), 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        //DATA DE EMISSAO DA NF PROPRIA
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota()));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        }

        //CHAVE DA NF-E
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            // The NF-e access key is padded with zeros on the left to 44 digits. A null key is
            // passed straight to the padding helper.
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getChaveNFE(), 44));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 44));
        }

        //FILLER 15
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        //VALOR DA NOTA
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        //DATA DE EMISSAO DA NOTA
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //CHAVE DA NF-E
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 44));
        //FILLER 57
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 57));

        //INCREMENTANDO A NUMEROSEQUENCIAL DE CADA REGISTRO
        numeroSequencial++;

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Modulo 10 check digit over a string of decimal digits; always returns a single character
     * from "0" to "9". An empty string gives sum 0, so it returns "0".
     */
    private String getModulo10(String campo) {
        //Digito verificador (modulo 10) do nosso numero - arquivo de remessa.
        int multiplicador = 2;
        int multiplicacao = 0;
        int soma_campo = 0;

        // Walks the digits from rightmost to leftmost, with weights alternating 2,1,2,1 starting
        // at the rightmost digit. Products above 9 have 9 taken off, which equals summing their
        // two digits (e.g. 7*2=14 counts as 5). A non-digit character makes Integer.parseInt throw
        // NumberFormatException.
        for (int i = campo.length(); i > 0; i--) {
            multiplicacao = Integer.parseInt(campo.substring(i - 1, i)) * multiplicador;
            if (multiplicacao > 9) {
                multiplicacao = multiplicacao - 9;
            }
            soma_campo = soma_campo + (multiplicacao);
            multiplicador--;
            if (multiplicador == 0) {
                multiplicador = 2;
            }
        }
        // Check digit is 10 minus the sum mod 10, so a sum ending in 0 gives 10, which becomes 0
        // below. Example: "123" read from the right: 3*2=6, 2*1=2, 1*2=2, sum 10, dac 10, so the
        // digit is 0.
        int dac = 10 - soma_campo % 10;
        //Caso seja um resto maior q 9 é modificado por 0.
        if (dac > 9) {
            dac = 0;
        }
        return Integer.valueOf(dac).toString();

    }

}
