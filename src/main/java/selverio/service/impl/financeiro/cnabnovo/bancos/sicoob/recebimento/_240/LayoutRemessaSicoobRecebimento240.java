package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._240;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento.UtilitySicoob;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Writes a Sicoob CNAB 240 receivables remittance file one record at a time. Every build method
 * opens the file in append mode, so the order in which the caller invokes them is the line order
 * of the file. The expected order is file header, batch header, details, batch trailer, then file
 * trailer.
 */
public class LayoutRemessaSicoobRecebimento240 implements RemessaRecebimentoCnabInterface {

    private File arquivo;
    /**
     * Each instance of the class keeps its own counter. resetCounter must
     * run before the first detail of each file, or sequence numbers and trailer counts carry over
     * from the previous file.
     */
    private Integer numeroSequencial;

    /**
     * Builds the target path from the remittance sequence number plus the extension, inside the
     * given folder. It refuses to reuse an existing name, so the same sequence number cannot be
     * generated twice into one folder.
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        arquivo = new File(file, UtilitySicoob.getFileName(numSequencialRemessa) + extension);
        // Creating the empty file here lets the build methods open it in append mode without
        // truncating anything.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }

    }

    /**
     * The counter starts at 1, not 0. After N detail lines it equals N + 1, and both trailers
     * derive their record counts from that offset.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Writes the file header, record type 0, which is 240 positions long.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // Append mode is essential here: the file already exists, and every later record must
        // follow this one.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * Define o borderô que está sendo trabalhado..
         */
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        /**
         * Começo a inserir os dados..
         */
        /**
         * 9.1 - NÚMERO DO BANCO
         */
        writer.append("756"); // 3 Posições.

        /**
         * 9.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); // 4 Posições

        /**
         * 9.3 - TIPO DE REGISTRO
         */
        writer.append("0"); // 1 Posição -> "0" = HEADER ARQUIVO

        /**
         * 9.4 - REGISTRO REMESSA/RETORNO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 9 Posições

        /**
         * 9.5 - TIPO DE INSCRIÇÃO DA EMPRESA
         */
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa())); // 1 Posição

        /**
         * 9.6 - Nº DE INSCRIÇÃO (CNPJ)
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), 14)); // 14 Posições

        /**
         * 9.7 - CÓDIGO DE TRANSMISSÃO
         */
        if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca() != null && !bordero.getCarteiraCobranca().getNumeroConvenioCobranca().isEmpty()) {
            // Values longer than 20 would push every later field out of its position. The partial
            // file is closed and deleted so that no malformed remittance is left behind.
            if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca().length() > 20) {
                writer.close();
                this.getFile().delete();
                throw new IOException(" O Número Convenio Recebimento possui mais de 20 caracteres. Favor verificar!");
            }
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20)); // 20 Posições

        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 20 Posições
        }

        /**
         * 9.8 - AGÊNCIA/CONTA
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 5 Posições -> Info. da Empresa
        // A missing agency check digit is written as one blank, which keeps the field width at
        // exactly 1.
        if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null && !bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().isEmpty()) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 1 Posição -> Info. da Empresa
        } else {
            writer.append(" "); // 1 Posição -> Branco.
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12)); // 12 Posições -> Info. da Empresa
        writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); // 1 Posição -> Info. da Empresa

        /**
         * 9.9 - DIGITO VERIFICADOR DA AG/CONTA
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));  // 1 Posição -> Zero.

        /**
         * 9.10 - NOME DA EMPRESA
         */
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()); // 30 Posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase()); // Caso de menos de 30 caracteres.
        }

        /**
         * 9.11 - Nome do Banco
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("SICOOB", 30)); // 30 Posições

        /**
         * 9.12 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 10 Posições

        /**
         * 9.13 - CÓDIGO REMESSA/RETORNO
         */
        writer.append("1"); // 1 Posição -> "1 = REMESSA; 2 = RETORNO.

        /**
         * 9.14 - DATA DE GERAÇÃO DO ARQUIVO
         */
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); // 8 Posições

        /**
         * 9.15 - HORA
         */
        writer.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao())); // 6 Posições

        /**
         * 9.16 - NUMERO REMESSA/RETORNO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(remessaCobranca.getNumeroSequenciaArquivo()), 6)); // 6 Posições

        /**
         * 9.17 - NÚMERO DA VERSÃO
         */
        writer.append("081");   // 3 Posições

        /**
         * 9.18 - DENSIDADE
         */
        writer.append("00000");  // 5 Posições

        /**
         * 9.19 - OPCIONAL
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 20 Posições

        /**
         * 9.20 - OPCIONAL
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 20 Posições

        /**
         * 9.21 - RESERVADO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 29)); // 29 Posições

        /**
         * 9.22 - Quebra de Linha - Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes the batch header, record type 1, for batch 0001, the only batch this layout produces.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * Define o borderô que está sendo trabalhado..
         */
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        /**
         * Começo a inserir os dados..
         */
        /**
         * 9.1 - NÚMERO DO BANCO
         */
        writer.append("756"); // 3 Posições.

        /**
         * 9.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 4 Posições

        /**
         * 9.3 - TIPO DE REGISTRO
         */
        writer.append("1"); // 1 Posição -> "1" = HEADER LOTE

        /**
         * 9.4 - TIPO DE OPERAÇÃO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao)); // 1 Posição

        /**
         * 9.5 - TIPO DE SERVICO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_SERVICO", configuracao)); // 2 Posições

        /**
         * 9.6 - CÓDIGO DE EMISSÃO DE BOLETO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); // 2 Posições

        /**
         * 9.7 - VERSÃO DO LAYOUT DO LOTE
         */
        writer.append("040"); // 3 Posições

        /**
         * 9.8 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 9.9 - TIPO DE INSCRIÇÃO DA EMPRESA
         */
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa())); // 1 Posição

        /**
         * 9.10 - Nº DE INSCRIÇÃO (CNPJ)
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj(), 15)); // 15 Posições

        /**
         * 9.11 - CÓDIGO DE TRANSMISSÃO
         */
        if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca() != null && !bordero.getCarteiraCobranca().getNumeroConvenioCobranca().isEmpty()) {
            // The same 20-character limit as the file header applies. On failure the file is
            // deleted before throwing.
            if (bordero.getCarteiraCobranca().getNumeroConvenioCobranca().length() > 20) {
                writer.close();
                this.getFile().delete();
                throw new IOException(" O Número Convenio Recebimento possui mais de 20 caracteres. Favor verificar!");
            }
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20)); // 20 Posições

        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 20 Posições
        }

        /**
         * 9.12 - AGÊNCIA/CONTA
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 5 Posições -> Info. da Empresa
        if (bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null && !bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().isEmpty()) {
            writer.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 1 Posição -> Info. da Empresa
        } else {
            writer.append(" "); // 1 Posição -> Branco.
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12)); // 12 Posições -> Info. da Empresa
        writer.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); // 1 Posição -> Info. da Empresa

        /**
         * 9.13 - DIGITO VERIFICADOR DA AG/CONTA
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posições

        /**
         * 9.14 - NOME DA EMPRESA
         */
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase()); // 30 Posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase()); // Caso de menos de 30 caracteres.
        }

        /**
         * 9.15 - MENSAGEM INSTRUÇÃO 1
         */
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao)); // 40 Posições

        /**
         * 9.16 - MENSAGEM INSTRUÇÃO 2
         */
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao)); // 40 Posições

        /**
         * 9.17 - Nº REMESSA/RETORNO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(remessaCobranca.getNumeroSequenciaArquivo()), 8)); // 8 Posições

        /**
         * 9.18 - DATA DE GRAVAÇÃO
         */
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); // 8 Posições -> Info. da Empresa

        /**
         * 9.19 - DATA DE CREDITO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // 8 Posições

        /**
         * 9.20 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));  // 33 Posições.

        /**
         * 9.21 - Quebra de Linha - Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes the detail segments for every item. P, Q and R are always written; S is written only
     * when SEGMENTO_S is "1". Each segment takes one sequence number, so one item adds 3 or 4 to
     * the counter.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // The movement code comes from the remittance type and is written into every segment. An
        // empty code aborts before any detail is written.
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());

        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {

            UtilityArquivoCnab.getValueByKey("SEGMENTO_R", configuracao);
            // This is compared with equals directly, so the configuration must return a non-null
            // value for SEGMENTO_S.
            String segementoS = UtilityArquivoCnab.getValueByKey("SEGMENTO_S", configuracao);

            //Segmento P -> Obrigatório
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);

            //Segmento Q -> Obrigtório
            buildDetailSegmentoQ(item, configuracao, tipoMovimento, codificacaoArquivo);

            //Segmento R -> sempre gerado
            buildDetailSegmentoR(item, configuracao, tipoMovimento, codificacaoArquivo);

            //Segmento S -> Opcional!
            if (segementoS.equals("1")) {
                buildDetailSegmentoS(item, configuracao, tipoMovimento, codificacaoArquivo);
            }

        }

    }

    /**
     * Writes segment P: bank account data, the nosso número, document number, due date, amount,
     * interest, discount, IOF and abatement. It increments the counter once.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * Busco e defino o título..
         */
        Titulo titulo = item.getItemBordero().getTitulo();

        /**
         * Busco e defino o boleto
         */
        BoletoTitulo boleto = item.getBoleto();

        /**
         * Começo a inserir os dados..
         */
        /**
         * 3.1 - NUMERO DO BANCO
         */
        writer.append("756"); // 3 Posições

        /**
         * 3.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 4 Posições

        /**
         * 3.3 - TIPO DE REGISTRO
         */
        writer.append("3"); // 1 Posição

        /**
         * 3.4 - NÚMERO SEQUENCIAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(numeroSequencial), 5)); // 5 Posições

        /**
         * 3.5 - SEGMENTO
         */
        writer.append("P"); // 1 Posição

        /**
         * 3.6 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 3.7 - CÓDIGO DE MOVIMENTO - REMESSA
         */
        writer.append(tipoMovimento); // 2 Posições

        /**
         * 3.8 - AGÊNCIA/CONTA
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); // 5 Posições -> Info. da Empresa
        if (borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia() != null && !borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia().isEmpty()) {
            writer.append(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); // 1 Posição -> Info. da Empresa
        } else {
            writer.append(" "); // 1 Posição -> Branco.
        }
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), 12)); // 12 Posições -> Info. da Empresa
        writer.append(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta()); // 1 Posição -> Info. da Empresa

        /**
         * 3.9 - DIGITO VERIFICADOR CC/AG
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição.

        // EMISSAO_BLOQUETO selects how nosso número is built. It is also written again as field
        // 3.15.
        String tipoConvenio = UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao);
        String nossoNumeroFormatado = "";

        /**
         * *****************************************
         */
        /**
         * 3.10 - NOSSO NUMERO (SOMENTE 5 P/ COB.
         * REGISTRADA) / 3.10.1 - NOSSO NUMERO (IGUAL 3.10 P/ COB. SEM REGISTRO)
         * *****************************************
         */
        if (tipoConvenio.equals("2")) { /* COBRANÇA COM REGISTRO */

            // The check digit is computed from agency number, client number and boleto number. A
            // change to any of these changes the digit the bank validates.
            String numCooperativa = borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia();
            String codigoCliente = borderoTitulos.getCarteiraCobranca().getContaValor().getNrCliente();
            String nossoNumero = String.valueOf(boleto.getNumeroTituloInst());
            String dvNossoNumero = UtilitySicoob.getDvNossoNumero(numCooperativa, codigoCliente, nossoNumero);

            // For registered collection the 20 positions are built as follows: 10 for number plus
            // check digit, 2 for the installment, "01", "4", and 5 blanks (10+2+2+1+5 = 20). For
            // example, number 123 with check digit 4 gives "0000001234".
            nossoNumeroFormatado += UtilityArquivoCnab.completarComZeroEsquerda(nossoNumero + dvNossoNumero, 10);
            nossoNumeroFormatado += UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(titulo.getNumParcTituloEstnota()), 2);
            nossoNumeroFormatado += "01";
            nossoNumeroFormatado += "4";
            nossoNumeroFormatado += UtilityArquivoCnab.completarComBrancoDireita("", 5);
            writer.append(nossoNumeroFormatado); // 20 Posições

        } else if (tipoConvenio.equals("1")) { /* COBRANÇA SEM REGISTRO */

            /**
             * EXCECAO: Componente no caso do 3.10.1, N-10
             */
            nossoNumeroFormatado += UtilityArquivoCnab.completarComZeroEsquerda("", 10);
            // Unregistered collection keeps the same 20-position shape, but the number part is all
            // zeros. The print type comes from TIPO_IMPRESSAO_BOLETO, or "4" when that is empty.
            nossoNumeroFormatado += UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(titulo.getNumParcTituloEstnota()), 2);
            nossoNumeroFormatado += "01";
            nossoNumeroFormatado += String.valueOf((UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO_BOLETO", configuracao) != null && !UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO_BOLETO", configuracao).isEmpty()) ? UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO_BOLETO", configuracao) : "4");
            nossoNumeroFormatado += UtilityArquivoCnab.completarComBrancoDireita("", 5);
            writer.append(nossoNumeroFormatado); // 20 Posições
        } else {
            // Any value other than "1" or "2" aborts the run, and the partial file is removed.
            writer.close();
            this.getFile().delete();
            throw new IOException("Tipo de Convênio/Emissão Bloqueto invalido ou não informado na configuração CNAB. Contate o Suporte Tecnico!");
        }

        /**
         * 3.12 - CÓDIGO DA CARTEIRA
         */
        if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira() != null && !borderoTitulos.getCarteiraCobranca().getCodigoCarteira().isEmpty()) {
            // The carteira code fills exactly 1 position. Any other length aborts rather than
            // shifting the fields that follow.
            if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira().length() != 1) {
                writer.close();
                this.getFile().delete();
                throw new IOException("O Código da Carteira deve possuir apenas 1 caracter! Favor verificar.");
            }
            writer.append(borderoTitulos.getCarteiraCobranca().getCodigoCarteira()); // 1 Posição -> Info. da Carteira!

        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("Primeiro informe o Código da Carteira na Carteira " + String.valueOf(borderoTitulos.getCarteiraCobranca()).toUpperCase() + ". Contate o Suporte Tecnico!");
        }

        /**
         * 3.13 - FORMA DE CADASTRAMENTO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao)); // 1 Posição

        /**
         * 3.14 - BRANCO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 3.15 - TIPO DE DOCUMENTO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao)); // 1 Posição

        /**
         * 3.16 - EMISSAO DE BOLETO ALTERNATIVO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao)); // 1 Posição

        /**
         * 3.17 - NÚMERO DO DOCUMENTO
         */
        if (tipoNumero.equals((short) 1)) { /* NUMERICO */

            // In numeric mode, the first source document found in this order supplies the number.
            // If none is found, the title identifier is used. The value is blank-padded to 15.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota()), 15)); // 15 Posições.

            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getFaturaCte().getIdentificador()), 15)); // 15 Posições.

            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getRps().getNumero()), 15)); // 15 Posições.

            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getOrdemCompra().getIdentificador()), 15)); // 15 Posições.

            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getInfPagamentoPedido().getPedido().getIdentificador()), 15)); // 15 Posições.

            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getPedidoComercio().getIdentificador()), 15)); // 15 Posições.

            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getAdiantamentoViagem().getIdentificador()), 15)); // 15 Posições.

            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getNotaContratoLocacao().getNumero()), 15)); // 15 Posições.

            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getContratoLocacao().getNumeroContrato()), 15)); // 15 Posições.

            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getApuracaoLocacaoContrato().getIdentificador()), 15)); // 15 Posições.

            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getCte().getNumero()), 15)); // 15 Posições.

            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getIdentificador()), 15)); // 15 Posições.
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getIdentificador()), 15)); // 15 Posições.
        }

        /**
         * 3.18 - DATA DE VENCIMENTO
         */
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento())); // 8 Posições

        /**
         * 3.19 - VALOR DO TITULO OU BOLETO
         */
        Double valorBoleto = (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0) ? boleto.getValorBoleto() : titulo.getValor();
        // Two decimals are formatted, then refined, then zero-padded to 15.
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado); //Tratativa de String para bancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15)); // 15 Posições

        /**
         * 3.20 - AG COBRANCA
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); // 5 Posições

        /**
         * 3.21 - DC AG COBRANCA
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 3.22 - ESPECIE DE TITULO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao)); // 2 Posições

        /**
         * 3.23 - IDENTIFICAÇÃO DO TIRULO (ACEITE)
         */
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao)); // 1 Posição

        /**
         * 3.24 - DATA DE EMISSÃO DO TITULO
         */
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao())); // 8 Posições

        /**
         * 3.25 - CÓDIGO DO JUROS MORA
         */
        writer.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao)); // 1 Posição

        /**
         * 3.26 - DATA JUROS MORA
         */
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1))); // 8 Posições

        /**
         * 3.27 - VALOR/TAXA JUROS MORA
         */
        String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao);
        // COD_JUROS_MORA "1" writes an amount, "2" writes the monthly rate, and "0" writes zeros.
        // Anything else aborts and deletes the file.
        if (codJurosMora.equals("1")) { //VALOR DE JUROS
            /* Dados estão contidos na classe Titulo do Mentor */
            Double valorJurosDia = titulo.getVrJurosDia();
            // A missing daily interest value is written as zero instead of failing.
            if (valorJurosDia == null) {
                valorJurosDia = 0.0;
            }
            String valorMoraMes = ContatoFormatUtil.formataNumero(valorJurosDia, 2);
            valorMoraMes = ToolString.refina(valorMoraMes); //Tratativa de String para bancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15)); // 15 Posições.

        } else if (codJurosMora.equals("2")) { //TAXA DE JUROS
            String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2);
            texaMoraMes = ToolString.refina(texaMoraMes); //Tratativa de String para bancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15)); // 15 Posições.

        } else if (codJurosMora.equals("0")) { //ISENTO
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 15 Posições.
        } else {
            writer.close();
            this.getFile().delete();
            throw new IOException("Codigo de Juros Mora inválido ou não informado na configuração CNAB. Contate o Suporte Tecnico!");
        }

        /**
         * 3.28 - CÓDIGO DO DESCONTO 1
         */
        String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
        writer.append(codDesconto); // 1 Posição

        /**
         * 3.29 - DATA DO DESCONTO 1
         */
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto())); // 8 Posições

        /**
         * 3.30 - VALOR/PERCENTUAL A SER CONCEDIDO
         */
        if (codDesconto.equals("1")) { //VALOR DE DESCONTOS

            /* Dados estão contidos na classe Titulo do Mentor */
            String valorDescont = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
            valorDescont = ToolString.refina(valorDescont); //Tratativa de String para bancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15)); // 15 Posições.

        } else if (codDesconto.equals("2")) { //TAXA DE DESCONTO
            String texaDesconto = ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2);
            texaDesconto = ToolString.refina(texaDesconto); //Tratativa de String para bancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaDesconto, 15)); // 15 Posições.

        } else if (codDesconto.equals("0")) { //ISENTO
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 15 Posições.
        } else {
            // An unknown discount code aborts, in the same way as the interest code.
            writer.close();
            this.getFile().delete();
            throw new IOException("Codigo de Desconto inválido ou não informado na configuração CNAB. Contate o Suporte Tecnico!");
        }

        /**
         * 3.31 - VALOR DO IOF A SER RECOLHIDO
         */
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof); //Tratativa de String para bancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 15)); // 15 Posições

        /**
         * 3.32 - VALOR DO ABATIMENTO A SER CONCEDIDO
         */
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento); //Tratativa de String para bancos
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15)); // 15 Posições

        /**
         * 3.33 - NÚMERO DEFINIDO PELA EMPRESA
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(String.valueOf(titulo.getIdentificador()), 25));// 25 Posições

        /**
         * 3.34 - CÓDIGO PARA PROTESTO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao)); // 1 Posição

        /**
         * 3.35 - NÚMERO DE DIAS PARA O PROTESTO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao)); // 2 Posição

        /**
         * 3.36 - BAIXA/DEVOLUÇÃO
         */
        writer.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao)); // 1 Posição

        /**
         * 3.37 - PRAZO PARA DEVOLUÇÃO
         */
        writer.append("   "); // 3 Posição

        /**
         * 3.38 - CODIGO DA MOEDA
         */
        writer.append("09"); // 2 Posições -> REAL = 09

        /**
         * 3.39 - NUMERO DO CONTRATO DE CREDITO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10)); // 10 Posições

        /**
         * 3.40 - BRANCO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * Incrementar + 1 à variável de número sequencial.
         */
        numeroSequencial += 1;

        /**
         * 3.41 - Quebra de Linha - Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes segment Q with payer data (sacado) and the issuing company as sacador. It increments
     * the counter once.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * Busco e defino o título..
         */
        Titulo titulo = item.getItemBordero().getTitulo();

        /**
         * Começo a inserir os dados..
         */
        /**
         * 4.1 - NUMERO DO BANCO
         */
        writer.append("756"); // 3 Posições

        /**
         * 4.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 4 Posições

        /**
         * 4.3 - TIPO DE REGISTRO
         */
        writer.append("3"); // 1 Posição

        /**
         * 4.4 - NÚMERO SEQUENCIAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(numeroSequencial), 5)); // 5 Posições

        /**
         * 4.5 - SEGMENTO
         */
        writer.append("Q"); // 1 Posição

        /**
         * 4.6 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 4.7 - CÓDIGO DE MOVIMENTO - REMESSA
         */
        writer.append(tipoMovimento); // 2 Posições

        /**
         * 4.8 - TIPO DE INSCRIÇÃO (PESSOA FISICA/JURIDICA)
         */
        String erro = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());

        // The payer's basic data is validated before its fields are written. The error message
        // becomes the exception, and the file is deleted.
        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }

        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa())); // 1 Posição

        /**
         * 4.9 - NÚMERO DE INSCRIÇÃO (PESSOA FISICA/JURIDICA)
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15)); // 15 Posições

        /**
         * 4.10 - NOME DO SACADO
         */
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 40) {
            writer.append(nomeSacado.substring(0, 40).toUpperCase()); // 40 posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase()); // Caso de menos de 40 caracteres.
        }

        /**
         * 4.11 - ENDEREÇO - SACADO
         */
        Endereco enderecoCliente;

        // The billing address takes priority over the main address.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }

        erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());

        if (erro != null && !erro.isEmpty()) {
            writer.close();
            this.getFile().delete();
            throw new IOException(erro);
        }

        // An empty complement becomes "" so that the concatenation never contains "null".
        String complemento = ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "";
        // Street, number and complement are joined with spaces. Special characters are then
        // replaced, and the result is cut or padded to 40.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro().toUpperCase() + " " + enderecoCliente.getNumero() + " " + complemento.toUpperCase());
        if (endereco.length() > 40) {
            writer.append(endereco.substring(0, 40).toUpperCase()); // 40 Posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase()); // Caso de menos de 40 caracteres.
        }

        /**
         * 4.12 - BAIRRO - SACADO
         */
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 15) {
            writer.append(bairro.substring(0, 15).toUpperCase()); // 15 posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase()); // Caso de menos de 15 caracteres.
        }

        /**
         * 4.13 - CEP - SACADO
         */
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome())); // 5 Posições

        /**
         * 4.14 - SUFIXO DO CEP - SACADO
         */
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome())); // 3 Posições

        /**
         * 4.15 - CIDADE - SACADO
         */
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        // The city is upper-cased before cutting here, while the other text fields cut first and
        // upper-case afterwards.
        if (cidade.length() > 15) {
            writer.append(cidade.toUpperCase().substring(0, 15)); // 15 Posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15)); // 15 Posições
        }

        /**
         * 4.16 - UF - SACADO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2)); // 2 Posições

        /**
         * 4.17 - TIPO DE INSCRIÇÃO (PESSOA FISICA/JURIDICA) - SACADOR
         */
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa())); // 1 Posição

        /**
         * 4.18 - NÚMERO DE INSCRIÇÃO (PESSOA FISICA/JURIDICA)
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 15)); // 15 Posições

        /**
         * 4.19 - NOME DO SACADOR
         */
        String nomeSacadoAvalista = ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome());
        if (nomeSacadoAvalista.length() > 40) {
            writer.append(nomeSacadoAvalista.substring(0, 40).toUpperCase()); // 40 posições
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacadoAvalista, 40).toUpperCase()); // Caso de menos de 40 caracteres.
        }

        /**
         * 4.20 - CÓDIGO DO BANCO CORRESPONDENTE NA COMPENSAÇÃO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("COD_BCO_CORRESPONDENTE_COMP", configuracao), 3)); // 3 Posições

        /**
         * 4.21 - NOSSO NUMERO BANCO CORRESPONDENTE
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("NUM_BANCO_CORRESPONDENTE", configuracao), 20)); // 20 Posições

        /**
         * 4.22 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); // 8 Posição

        /**
         * Incrementar + 1 à variável de número sequencial.
         */
        numeroSequencial += 1;

        /**
         * 4.23 - Quebra de Linha - Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes segment R. Discounts 2 and 3 are left at zeros, and the fine is taken from the
     * configuration. It increments the counter once.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * Busco e defino o título..
         */
        Titulo titulo = item.getItemBordero().getTitulo();

        /**
         * Começo a inserir os dados..
         */
        /**
         * 4.1 - NUMERO DO BANCO
         */
        writer.append("756"); // 3 Posições

        /**
         * 4.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 4 Posições

        /**
         * 4.3 - TIPO DE REGISTRO
         */
        writer.append("3"); // 1 Posição

        /**
         * 4.4 - NÚMERO SEQUENCIAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(numeroSequencial), 5)); // 5 Posições

        /**
         * 4.5 - SEGMENTO
         */
        writer.append("R"); // 1 Posição

        /**
         * 4.6 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 4.7 - CÓDIGO DE MOVIMENTO - REMESSA
         */
        writer.append(tipoMovimento); // 2 Posições

        /**
         * 4.8 - CÓDIGO DO DESCONTO 2
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 1 Posição

        /**
         * 4.9 - DATA DE DESCONTO 2
         */
        writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8)); // 8 Posição

        /**
         * 4.10 - PERCENTUAL/VALOR A SER CONCEDIDO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 15 Posições

        /**
         * 4.11 - CÓDIGO DO DESCONTO 3
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 1 Posição

        /**
         * 4.12 - DATA DE DESCONTO 3
         */
        writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8)); // 8 Posição

        /**
         * 4.13 - PERCENTUAL/VALOR A SER CONCEDIDO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 15 Posições

        /**
         * 4.14 - COD. MULTA 1 OU 2
         */
        String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
        // COD_MULTA is written directly into a 1-position field, so its value must be exactly one
        // character.
        writer.append(codMulta); // 1 Posições

        /**
         * 4.15 - DATA DA COBRANCA DE MULTA
         */
        if ((codMulta != null && codMulta.equals("1")) || codMulta.equals("2")) {
            // Codes 1 and 2 start charging the fine the day after the due date. Any other code
            // writes a zero date.
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1))); // 8 Posições
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8)); // Isentar caso não seja 1 OU 2.
        }

        /**
         * 4.16 - VALOR/PERCENTUAL DA MULTA
         */
        if (codMulta.equals("1")) { //Valor

            // Code "1" sends a fixed amount computed from the percentage. For example, a title of
            // 1000.00 with 2% gives 20.00, rounded to two decimals. A null or non-positive
            // percentage gives 0.00.
            Double valorMultaFixa = 0.0;

            Double percMulta = titulo.getPercMulta();

            if (percMulta != null && percMulta > 0) {
                valorMultaFixa = ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (percMulta / 100), 2);
            }

            String valorMulta = ContatoFormatUtil.formataNumero(valorMultaFixa, 2);
            valorMulta = ToolString.refina(valorMulta); //Tratativa de String para bancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMulta, 15)); // 15 Posições.

        } else if (codMulta.equals("2")) { //Taxa
            // Code "2" sends the percentage itself, not an amount.
            String percMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
            percMulta = ToolString.refina(percMulta); //Tratativa de String para bancos
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(percMulta, 15)); // 15 Posições.

        } else { //Isentar
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // 15 Posições.
        }

        /**
         * 4.17 - INFORMAÇÃO AO SACADO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // 10 Posições

        /**
         * 4.18 - MENSAGEM 3 - ARQUIVO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_3", configuracao), 40)); // 40 Posições

        /**
         * 4.19 - MENSAGEM 4 - ARQUIVO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_4", configuracao), 40)); // 40 Posições

        /**
         * 4.20 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // 20 Posições

        /**
         * 4.21 - CODIGO DA OCORRENCIA DO SACADO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // 8 Posições

        /**
         * 4.22 - CÓDIGO DO BANCO NA CONTA DE DEBITO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); // 3 Posições

        /**
         * 4.23 - CODIGO DA AGENCIA PARA DEBITO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); // 5 Posições

        /**
         * 4.24 - DC D AG. PARA DEBITO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posições

        /**
         * 4.25 - CONTA CORRENTE PARA DEBITO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12)); // 12 Posições

        /**
         * 4.26 - DC D CONTA PARA DEBITO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posições

        /**
         * 4.27 - IDENTIFICACAO D DBITO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posições

        /**
         * 4.28 - AVISO DE DEBITO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // 1 Posições

        /**
         * 4.29 - COD. DE OCORRENCIA
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 9 Posições

        /**
         * Incrementar + 1 à variável de número sequencial.
         */
        numeroSequencial += 1;

        /**
         * 4.30 - Quebra de Linha - Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes segment S, the print message lines. It is called only when SEGMENTO_S is "1", and it
     * increments the counter once.
     */
    private void buildDetailSegmentoS(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * Busco e defino o título..
         */
        Titulo titulo = item.getItemBordero().getTitulo();

        /**
         * Começo a inserir os dados..
         */
        /**
         * 4.1 - NUMERO DO BANCO
         */
        writer.append("756"); // 3 Posições

        /**
         * 4.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 4 Posições

        /**
         * 4.3 - TIPO DE REGISTRO
         */
        writer.append("3"); // 1 Posição

        /**
         * 4.4 - NÚMERO SEQUENCIAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(numeroSequencial), 5)); // 5 Posições

        /**
         * 4.5 - SEGMENTO
         */
        writer.append("S"); // 1 Posição

        /**
         * 4.6 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // 1 Posição

        /**
         * 4.7 - CÓDIGO DE MOVIMENTO - REMESSA
         */
        writer.append(tipoMovimento); // 2 Posições

        /**
         * 4.8 - IDENTIFICACAO NA IMPRESSAO
         */
        writer.append("3"); // Posição -> 3 = Imprime MSG 6, MSG 7, MSG 8 e MSG 9

        /**
         * 4.9 - COMPLEMENTO DA MENSAGEM
         */
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            // The reference text follows the same source order as the document number in segment
            // P, with the installment shown as current/total. The text passes through the
            // 40-position padding call.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + String.valueOf(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota()) + " Parc.: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getFaturaCte() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente CTE: " + String.valueOf(titulo.getFaturaCte().getIdentificador()) + " Parc.: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getRps() != null) {
            // A null RPS number is written as an empty string, not as "null".
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente RPS: " + ((ToolMethods.isNotNull(titulo.getRps().getNumero()) ? String.valueOf(titulo.getRps().getNumero()) : "") + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas())), 40)); // 40 Posições.

        } else if (titulo.getOrdemCompra() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente OC: " + String.valueOf(titulo.getOrdemCompra().getIdentificador()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente PEDIDO: " + String.valueOf(titulo.getInfPagamentoPedido().getPedido().getIdentificador()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getPedidoComercio() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente PED.COMER.: " + String.valueOf(titulo.getPedidoComercio().getIdentificador()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getAdiantamentoViagem() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente AD.VIAGEM: " + String.valueOf(titulo.getAdiantamentoViagem().getIdentificador()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getNotaContratoLocacao() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NT.CONT.LOCA.: " + String.valueOf(titulo.getNotaContratoLocacao().getNumero()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getContratoLocacao() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente CONT.LOCA.: " + String.valueOf(titulo.getContratoLocacao().getNumeroContrato()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getApuracaoLocacaoContrato() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente AP.CONT.LOC.: " + String.valueOf(titulo.getApuracaoLocacaoContrato().getIdentificador()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições.

        } else if (titulo.getCte() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente CTE: " + String.valueOf(titulo.getCte().getNumero()) + " Parc: " + String.valueOf(titulo.getNumParcTituloEstnota()) + "/" + String.valueOf(titulo.getNumeroParcelas()), 40)); // 40 Posições

        } else {
            // When a title has no source document, the complement is written as 40 blanks.
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); // 40 Posições
        }

        /**
         * 4.10 - MENSAGEM 6 - ARQUIVO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_6", configuracao), 40)); // 40 Posições

        /**
         * 4.11 - MENSAGEM 7 - ARQUIVO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_7", configuracao), 40)); // 40 Posições

        /**
         * 4.12 - MENSAGEM 8 - ARQUIVO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_8", configuracao), 40)); // 40 Posições

        /**
         * 4.13 - MENSAGEM 9 - ARQUIVO
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_9", configuracao), 40)); // 40 Posições

        /**
         * 4.14 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 22)); // 22 Posições

        /**
         * Incrementar + 1 à variável de número sequencial.
         */
        numeroSequencial += 1;

        /**
         * 4.15 - Quebra de Linha - Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes the batch trailer, record type 5.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * 5.1 - NUMERO DO BANCO
         */
        writer.append("756"); // 3 Posições

        /**
         * 5.2 - LOTE DE SERVIÇO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); // 4 Posições

        /**
         * 5.3 - TIPO DE REGISTRO
         */
        writer.append("5"); // 1 Posição

        /**
         * 5.4 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 9 Posição

        /**
         * 5.5 - QUANTIDADE DE REGISTROS
         */
        Integer registros = numeroSequencial + 1;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(registros), 6)); // 6 Posições

        /**
         * 5.6 - QUANTIDADE CRITERIO COBRANÇA
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 6 Posições

        /**
         * 5.7 - VALOR TOTAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 17 Posições

        /**
         * 5.8 - QUANTIDADE CRITERIO DESCONTO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 6 Posições

        /**
         * 5.9 - VALOR TOTAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 17 Posições

        /**
         * 5.10 - QUANTIDADE CRITERIO ABATIMENTO
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 6 Posições

        /**
         * 5.11 - VALOR TOTAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 17 Posições

        /**
         * 5.12 - QUANTIDADE CRITERIO OUTRAS UNIDADES
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 6 Posições

        /**
         * 5.13 - VALOR TOTAL
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); // 17 Posições

        /**
         * 5.14 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); // 8 Posições

        /**
         * 5.15 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 117)); // 117 Posições

        /**
         * 5.16 - Quebra de Linha.. Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Writes the file trailer, record type 9. It declares a single batch.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));

        /**
         * 9.1 - NUMERO DO BANCO
         */
        writer.append("756"); // 3 Posições

        /**
         * 9.2 - LOTE DE SERVIÇO
         */
        writer.append("9999"); // 4 Posições

        /**
         * 9.3 - TIPO DE REGISTRO
         */
        writer.append("9"); // 1 Posição

        /**
         * 9.4 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // 9 Posição

        /**
         * 9.5 - QUANTIDADE DE LOTES
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6)); // 6 Posições

        /**
         * 9.6 - QUANTIDADE DE REGISTROS
         */
        Integer registros = numeroSequencial + 3;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(registros), 6)); // 6 Posições

        /**
         * 9.7 - ZEROS
         */
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // 6 Posições

        /**
         * 9.8 - BRANCOS
         */
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205)); // 205 Posições

        /**
         * 9.9 - Quebra de Linha.. Final da Linha..
         */
        writer.println();

        writer.flush();
        writer.close();

    }

    /**
     * Checks the finished file against the 240-position line width.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(this.getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
