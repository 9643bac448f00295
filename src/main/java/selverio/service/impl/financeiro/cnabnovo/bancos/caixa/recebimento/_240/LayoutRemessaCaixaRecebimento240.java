/*
 * Builds a 240-column CNAB collection remittance file for bank code 104, writing one record line
 * at a time. createFile must run first, since every other method writes to the file it sets; after
 * it, resetCounter, buildHeaderFile, buildHeaderPackage, buildDetail, buildTrailerPackage and
 * buildTrailerFile give the line order, because each record-writing method reopens the file in
 * append mode with the given encoding, writes one line and closes it. The two fields are the
 * shared state: arquivo is the target, and numeroSequencial numbers every detail segment and feeds
 * both trailer counts. Field values come from the remittance, its first item's bordero, each
 * item's title and boleto, and keys read from ConfiguracaoCnab. When a title or its payer fails a
 * check in segment P or Q, the partly written file is deleted before the IOException is thrown.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.Complemento;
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

import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento.UtilityCaixa;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaCaixaRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Target file, set only by createFile and null until then. Every writer opens it in append
     * mode, and the error paths in segments P and Q delete it.
     */
    private File arquivo;
    /**
     * Each instance keeps its own counter. resetCounter must run before each
     * file is built, or the sequence numbers and both trailer counts carry over from the previous
     * file.
     */
    private Integer numeroSequencial;
    /**
     * Values of the TIPO_IMPRESSAO key compared in buildDetailSegmentoS: when the key equals
     * FRENTE_BLOQUETO or VERSO_BLOQUETO, the S segment writes zero and blank fill instead of
     * message text.
     */
    private String FRENTE_BLOQUETO = "1";
    private String VERSO_BLOQUETO = "2";
    private String FICHA_COMPENSACAO = "3";

    /**
     * Creates an empty file inside the given folder, named by UtilityCaixa.getFileName for the
     * remittance number plus the fixed suffix .REM. An existing file of that name is never reused
     * or overwritten: the method throws instead, so a remittance number already written to this
     * folder cannot be generated there again.
     */
    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        this.arquivo = new File(file, UtilityCaixa.getFileName(numSequencialRemessa) + ".REM");
        // createNewFile only makes the file; the header and every other record are appended later
        // by the build methods.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Starting at 1 gives the first P segment of the file the number 00001; both trailer
        // counts below rely on this starting value.
        numeroSequencial = 1;
    }

    /**
     * Writes the file header, record type 0 with service batch 0000. The agency, convenio and
     * company data are written as stored, with widths set by padding or by cutting the name.
     */
    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {

        // Append mode puts this line after whatever the file already holds; after createFile that
        // is nothing, so this becomes line one. The encoding name goes straight to
        // OutputStreamWriter, so an unknown name fails with UnsupportedEncodingException before
        // anything is written.
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));

        writer.append("104");

        // Bank data for the whole file comes from the first item's bordero, so an empty item list
        // fails here with IndexOutOfBoundsException, and items from other borderos still get this
        // bordero's agency and convenio in the headers.
        BorderoTitulos bt = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        //Lote de Servico
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        //Tipo Cnab de Registro
        writer.append("0");
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        //Tipo de Inscricao da Empresa
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa()));
        //Inscricao da Empresa
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 20));
        //Agencia + DV
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bt.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // The agency check digit is appended without padding, so it has to be exactly one
        // character or every later field in the line shifts.
        writer.append(bt.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        //Numero do Convenio
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bt.getCarteiraCobranca().getNumeroConvenioCobranca(), 6));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
        //Usado no cnab antigo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        //Nome da Empresa
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            // Names over 30 characters are cut to their first 30 and shorter ones are padded on
            // the right; both branches upper-case the result. Example: a 35-character name keeps
            // characters 1 to 30.
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        //Nome do Banco
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("CAIXA ECONOMICA FEDERAL", 30));
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        //Codigo 1 Remessa/2 Retorno
        writer.append("1");
        //Data de geração do Arquivo
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        //Hora de Geração
        writer.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao()));

        // The remittance sequence number fills six positions here but eight in the batch header; a
        // null number fails on toString.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6));
        //Layout
        writer.append("050");
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        //uso exclusivo
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        //uso exclusivo
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("REMESSA-PRODUCAO", 20));
        //Servico cobranca
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25));

        // println ends the record with the platform line separator, and closing the writer
        // releases the file so the next method can reopen it for appending.
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the batch header, batch 0001 with record type 1. Operation, service and the first two
     * messages come from configuration keys and are appended unpadded, so the configured values
     * must already have the layout's widths. Unlike the file header, the CNPJ is not passed
     * through ToolString.refina and is padded to 15 positions, and the convenio number is written
     * twice, in its own field and in the account field.
     */
    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));

        // Same first-item lookup as buildHeaderFile, with the same failure on an empty item list.
        BorderoTitulos bt = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();

        //Codigo Banco
        writer.append("104");
        //Lote Servico
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //Codigo 1 Header de Lote
        writer.append("1");
        //Operacao Remessa
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao));
        //Servico Remessa
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_SERVICO", configuracao));
        //Usado
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        //Usado
        writer.append("030");
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Tipo de inscricao
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaCobranca.getEmpresa().getPessoa()));
        //Inscricao
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));
        //Codigo convenio
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bt.getCarteiraCobranca().getNumeroConvenioCobranca(), 6));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 14));
        //Agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bt.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        //Agencia DV
        writer.append(bt.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        //Conta
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(bt.getCarteiraCobranca().getNumeroConvenioCobranca(), 6));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 7));
        //DV
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        //Nome
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            writer.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        //Mensagem 1
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao));
        //Mensagem 2
        writer.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao));
        //Numero Arquivo
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8));
        //Geracao Arquivo
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes every detail record: for each item in list order, segments P, Q and R, then Y and S
     * when their configuration flags are "1". The movement code is read once from the remittance
     * type and written into each segment of each item, so all titles in one file share the same
     * movement.
     */
    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The refined code drives later branching: "01" picks the stored title number in P, "07"
        // and "08" force the discount fields, and "36" to "38" are tested in R.
        String TipoCobranca = ToolString.refina(remessa.getTipoRemessa().getCodigo());

        // A missing or empty code stops the build before any detail line is written; the headers
        // already in the file stay.
        if (TipoCobranca == null || TipoCobranca.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }

        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            UtilityArquivoCnab.getValueByKey("SEGMENTO_R", configuracao);
            // Only the exact value "1" enables Y or S; any other value skips that segment for
            // every item.
            String registroS = UtilityArquivoCnab.getValueByKey("SEGMENTO_S", configuracao);
            String registroY = UtilityArquivoCnab.getValueByKey("SEGMENTO_Y", configuracao);

            // Segments are written in the fixed order P, Q, R, then Y, then S for each item. All
            // of them share the sequence counter, so the order decides their numbers.
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, TipoCobranca, codificacaoArquivo);
            buildDetailSegmentoQ(item, configuracao, TipoCobranca, codificacaoArquivo);
            buildDetailSegmentoR(item, configuracao, TipoCobranca, codificacaoArquivo);
            // With Y and S both enabled each item uses five sequence numbers, so the first item
            // takes 1 to 5 and the second 6 to 10; with both off, each item takes three.
            if (registroY.equals("1")) {
                buildDetailSegmentoY(item, configuracao, TipoCobranca, codificacaoArquivo);
            }
            if (registroS.equals("1")) {
                buildDetailSegmentoS(item, configuracao, TipoCobranca, codificacaoArquivo);
            }
        }
    }

    /**
     * Writes segment P for one item: bank data from its own bordero, the title number, document
     * number, due date, amount, interest, discount, IOF and rebate fields. It deletes the file and
     * throws when the title has no stored number, and otherwise ends by advancing the shared
     * counter.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));

        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();

        // Read once and used twice: it decides where the title number comes from and is also
        // written as the delivery field further down.
        String emissaoBoleto = UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao);

        //Codigo Banco
        writer.append("104");
        //Lote Servico
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        //Codigo Remessa
        writer.append("3");
        //Numero Sequencial
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        //Codigo segmento
        writer.append("P");
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        //Tipo Movimento
        writer.append(tipoMovimento);
        //Agencia
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5));
        writer.append(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        //Codigo do Convenio
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 6));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));

        //Codigo da Carteira
        writer.append(borderoTitulos.getCarteiraCobranca().getCodigoCarteira());

        String numeroBoleto = "";
        // Movement 01 uses the boleto's stored title number; other movements use it too unless
        // EMISSAO_BLOQUETO is "1", in which case the number comes from
        // UtilityArquivoCnab.getNossoNumeroItemRetornoCnab for the title.
        if (tipoMovimento.equals("01")) {
            numeroBoleto = boleto.getNumeroTituloInst().toString();
        } else {
            if (!emissaoBoleto.equals("1")) {
                numeroBoleto = boleto.getNumeroTituloInst().toString();
            } else {
                numeroBoleto = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
                // A null or empty number aborts the whole remittance: the writer is closed first
                // so its handle is released, the file is deleted, and the title's text goes into
                // the message. Lines already written for earlier items are lost with the file.
                if ((numeroBoleto == null || numeroBoleto.isEmpty())) {
                    writer.close();
                    getFile().delete();
                    throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
                }
            }
        }

        //Numero Bloqueto
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroBoleto, 15));
        //Codigo da Carteira
        writer.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));
        //Cadastro Banco
        writer.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao));
        //Emissao Bloqueto
        writer.append("2");
        //Entrega Bloqueto
        writer.append(emissaoBoleto);
        //Distribuicao Bloqueto
        writer.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao));
        //Numero do Documento
        if (tipoNumero == 1) {
            // Document number, 11 positions: when tipoNumero is 1 the first linked source found
            // wins, in the order InfPagamentoNfPropria note, FaturaCte, Rps, OrdemCompra,
            // InfPagamentoPedido order, PedidoComercio, AdiantamentoViagem, NotaContratoLocacao,
            // ContratoLocacao, ApuracaoLocacaoContrato, Cte, else the title identifier. Any other
            // tipoNumero writes the identifier; tipoNumero is unboxed here, so it must not be
            // null.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 11));
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 11));
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 11));
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 11));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 11));
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 11));
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 11));
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 11));
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 11));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 11));
            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 11));
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 11));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 11));
        }
        //Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));
        //Data de Vencimento
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));

        // A positive boleto value wins; a null, zero or negative one falls back to the title
        // value. Example: boleto value 0 and title value 150.00 send 150.00.
        Double valorBoleto = (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0) ? boleto.getValorBoleto() : titulo.getValor();
        //Valor do Titulo
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        // The amount is formatted with two decimals, refined and left-padded to 15, the same path
        // used for every money and rate field in this method.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15));
        //Agencia Cobradora
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        //Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        //Especie do Titulo
        writer.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));
        //Aceite
        writer.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));
        //Data da Emissao
        writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));
        //Codigo do juros
        String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao);
        // The interest code is written as configured; codes 1 and 2 then get a start date and an
        // amount or rate, any other code gets eight filler positions and fifteen zeros.
        writer.append(codJurosMora);
        //Data do juros
        if ((codJurosMora != null && codJurosMora.equals("1")) || codJurosMora.equals("2")) {
            // A stored interest start date is used as is; otherwise interest starts the day after
            // the due date, so a title due on the 10th gets the 11th.
            if (titulo.getDataInicioJuros() != null) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));
            } else {
                Date inicioJuros = DateUtil.nextDays(titulo.getDataVencimento(), 1);
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(inicioJuros));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));
        }
        //Vr do juros
        if (codJurosMora.equals("1")) {
            // Code 1 sends a daily amount scaled to the open balance: daily interest divided by
            // title value, times the balance. Example: 0.50 a day on a 100.00 title with 60.00
            // still open gives 0.30.
            Double valorJurosDia = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
            valorJurosDia = valorJurosDia == null ? 0.0 : valorJurosDia;
            String valorMoraMes = ContatoFormatUtil.formataNumero(valorJurosDia, 2);
            valorMoraMes = ToolString.refina(valorMoraMes);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15));
        } else if (codJurosMora.equals("2")) {
            // Code 2 sends the monthly percentage from getPercJurosMes instead of an amount.
            String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2);
            texaMoraMes = ToolString.refina(texaMoraMes);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }

        // Movements 07 and 08, compared without case, ignore COD_DESCONTO_1 and always send
        // discount code 1 with a fixed value.
        if (tipoMovimento.equalsIgnoreCase("07") || tipoMovimento.equalsIgnoreCase("08")) {
            //Codigo do desconto
            writer.append("1");
            //Data desconto
            Date dataDesconto = titulo.getDataLimiteDesconto();
            // Without a discount limit date the due date is sent as the discount date.
            if (dataDesconto == null) {
                dataDesconto = titulo.getDataVencimento();
            }
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(dataDesconto));

            // The discount value sums the financial discount and the embedded discounts, e.g. 5.00
            // plus 2.50 gives 7.50.
            String valorDescont = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
            valorDescont = ToolString.refina(valorDescont);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15));
        } else {
            // Other movements take the discount code from configuration and write the limit date
            // whatever the code is, then an amount for code 1, the monthly percentage for code 2,
            // or fifteen zeros.
            String codDesconto = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
            //Codigo do desconto
            writer.append(codDesconto);
            //Data desconto
            writer.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));
            if (codDesconto.equals("1")) {
                String valorDescont = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
                valorDescont = ToolString.refina(valorDescont);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15));
            } else if (codDesconto.equals("2")) {
                String texaDesconto = ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2);
                texaDesconto = ToolString.refina(texaDesconto);
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda(texaDesconto, 15));
            } else {
                writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
            }
        }

        // IOF and rebate use the same two-decimal, refine and pad-to-15 path as the title amount.
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        //Vr IOF
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 15));
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        //Vr Abatimento
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15));
        //Identificacao Tit.Empresa
        if (tipoNumero == 1) {
            // Title identification, 25 positions, chosen by the same source order and tipoNumero
            // rule as the document number above; only the width differs.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25));
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25));
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25));
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25));
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25));
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25));
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25));
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25));
            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25));
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
        }
        //Codigo do protesto
        writer.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao));
        //Numero de dias protesto
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));
        //Codigo da baixa e devolucao
        writer.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao));
        //Numero de dias da baixa e devolucao
        writer.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao));
        //Codigo da moeda
        writer.append("09");
        //Compl Reg Transacao
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));
        // Filler
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        // The counter advances only after a full record is appended, so Q, R, Y and S of the same
        // item get the following numbers. The protest, write-off and day-count fields above are
        // appended unpadded from configuration, so their widths depend on the stored values.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment Q with the payer's inscription, name and address. The person and the chosen
     * address are validated after the segment's leading fields are appended; a failure message
     * closes the writer, deletes the file and becomes the IOException text.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("104");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        writer.append("Q");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            writer.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }

        // Inscription type and number come from the title's person; the number is padded to 15
        // without ToolString.refina.
        writer.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));

        // Special characters are replaced before the length check, so the 40-position cut counts
        // the replaced text; the result is upper-cased.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 40) {
            writer.append(nomeSacado.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase());
        }

        // The billing address is preferred and the main address is used only when no billing
        // address is set; whichever is chosen is validated next.
        Endereco enderecoCliente;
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

        // Street, number and complement are joined with single spaces, the complement only when it
        // has text. Example: street RUA A, number 10, no complement gives "RUA A 10 ", whose
        // trailing blank is absorbed by the padding to 40.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " "
                + enderecoCliente.getNumero() + " "
                + ((ToolMethods.isStrWithData(enderecoCliente.getComplemento())) ? enderecoCliente.getComplemento() : ""))
                .toUpperCase();
        if (endereco.length() > 40) {
            writer.append(endereco.substring(0, 40).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }

        // District and city are each cut or padded to 15; the city is upper-cased before cutting.
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 15) {
            writer.append(bairro.substring(0, 15).toUpperCase());
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
        }

        // The CEP is written by two calls with part index 1 and then 2, each also given the
        // person's name.
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome()));
        writer.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome()));

        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) {
            writer.append(cidade.toUpperCase().substring(0, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
        }
        // The state code is padded to 2. What follows is fixed zero and blank fill, identical for
        // every item.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));

        // Same counter step as in segment P.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment Y with the fixed codes 02 and 1 and one optional note; everything else is
     * blank or zero fill.
     */
    private void buildDetailSegmentoY(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("104");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        writer.append("Y");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);
        writer.append("02");
        writer.append("1");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));//Filler
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 25));//Filler
        // Only titles with an InfPagamentoNfPropria note get text, built as note number plus
        // installment over installment count. Example: note 1234, installment 2 of 3 gives
        // "Referente NF: 1234 Parcelas: 2/3", 32 characters padded to 35. A null installment
        // number fails on toString.
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString()
                    + " Parcelas: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 35));//obs
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 35));//filler
        }

        // Two more 35-position blank fields follow the note.
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 35));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 35));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));

        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 14));//brancos

        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the batch trailer for batch 0001, record type 5, with a record count and zero-filled
     * total fields.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));

        writer.append("104");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("5");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // After n detail segments the counter is n + 1, so adding 1 gives n + 2: the batch header,
        // the n segments and this trailer. Example: two items with P, Q and R only leave the
        // counter at 7, giving 000008.
        Integer registros = numeroSequencial + 1;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 31));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));

        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the file trailer with batch 9999 and record type 9, then the batch count and the line
     * count of the whole file.
     */
    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));

        writer.append("104");
        writer.append("9999");
        writer.append("9");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // The batch count is fixed at 1 because every batch header and segment here is written to
        // batch 0001.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        // Adding 3 to the counter gives n + 4 lines: file header, batch header, n segments, batch
        // trailer and this trailer. With the six segments of the example above the counter is 7
        // and the count is 000010.
        Integer registros = numeroSequencial + 3;
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));

        writer.println();
        writer.flush();
        writer.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Hands the file and the value 240 to UtilityArquivoCnab.validationBeforePrintCnab.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the path set by createFile; it is null before that call, and after a failed segment
     * it still names the deleted file.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

    /**
     * Writes segment R: two zero-filled blocks, the fine code with its date and amount or rate,
     * two configured messages, and the payer's e-mail.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        writer.append("104");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        writer.append("R");
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);
        // Two blocks of one, eight and fifteen zeros come before the fine fields.
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));

        //Codigo da multa
        String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
        // The fine code is written as configured; codes 1 and 2 get a date and a value, any other
        // code eight filler positions and fifteen zeros.
        writer.append(codMulta);
        //Data da multa
        if ((codMulta != null && codMulta.equals("1")) || codMulta.equals("2")) {
            // A stored fine date is used; otherwise the fine applies from the day after the due
            // date.
            if (titulo.getDataAplicacaoMulta() != null) {
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(
                        titulo.getDataAplicacaoMulta()));
            } else {
                Date inicioMulta = DateUtil.nextDays(titulo.getDataVencimento(), 1);
                writer.append(UtilityArquivoCnab.formatarDatas8Digitos(inicioMulta));
            }
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroDireita("", 8));
        }

        //Vr da multa
        if (codMulta.equals("1")) {
            // Code 1 turns the percentage into a fixed amount on the title value, rounded to two
            // decimals. Example: 2 percent of 200.00 gives 4.00; a null or non-positive percentage
            // sends 0.00.
            Double valorMultaFixa = 0.0;
            Double percMulta = titulo.getPercMulta();
            if (percMulta != null && percMulta > 0) {
                valorMultaFixa = ContatoFormatUtil.arrredondarNumero((titulo.getValor() * (percMulta / 100)), 2);
            }
            String valorMulta = ContatoFormatUtil.formataNumero(valorMultaFixa, 2);
            valorMulta = ToolString.refina(valorMulta);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMulta, 15));
        } else if (codMulta.equals("2")) {
            // Code 2 sends the percentage itself, formatted with two decimals.
            String percMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
            percMulta = ToolString.refina(percMulta);
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda(percMulta, 15));
        } else {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // Both branches write MENSAGEM_3 and MENSAGEM_4 padded to 40 each, so movements 36, 37 and
        // 38 get the same text as any other movement.
        if (!tipoMovimento.equals("36") && !tipoMovimento.equals("37") && !tipoMovimento.equals("38")) {
            //Mensagem 3
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_3", configuracao), 40));
            //Mensagem 4
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_4", configuracao), 40));
        } else {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_3", configuracao), 40));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_4", configuracao), 40));
        }

        Complemento compSacado = titulo.getPessoa().getComplemento();
        // E-mails shorter than 50 characters are padded; those of 50 or more are cut to the first
        // 50, e.g. a 60-character address keeps characters 1 to 50.
        if (compSacado.getEmailPrincipal().length() < 50) {
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(compSacado.getEmailPrincipal(), 50));
        } else {
            writer.append(compSacado.getEmailPrincipal().substring(0, 50));
        }

        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 11));

        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

    /**
     * Writes segment S, led by the TIPO_IMPRESSAO value, with either fill or a reference line and
     * three configured messages.
     */
    private void buildDetailSegmentoS(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter writer = new PrintWriter(
                new OutputStreamWriter(
                        new FileOutputStream(getFile(), true),
                        codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();

        writer.append("104");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        writer.append("3");
        writer.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));

        writer.append("S");//registro
        writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        writer.append(tipoMovimento);
        String tipoImpressao = UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO", configuracao);
        writer.append(UtilityArquivoCnab.getValueByKey("TIPO_IMPRESSAO", configuracao));

        // Both branches write 222 positions after the print type: 2 + 140 + 2 + 78 for the front
        // or back types, and five 40-position fields plus 22 otherwise, so the line length does
        // not depend on the type.
        if (tipoImpressao.equals(FRENTE_BLOQUETO) || tipoImpressao.equals(VERSO_BLOQUETO)) {
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 140));
            writer.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 78));
        } else {
            // The reference line follows the same source order as the document number in segment
            // P, each source with its own prefix and the installment over the installment count,
            // padded to 40; when no source is linked, 40 blanks are written instead of the title
            // identifier.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString()
                        + " Parc.: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getFaturaCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente CTE: " + titulo.getFaturaCte().getIdentificador().toString()
                        + " Parc.: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getRps() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente RPS: " + titulo.getRps().getNumero().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getOrdemCompra() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente OC: " + titulo.getOrdemCompra().getIdentificador().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente PEDIDO: " + titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getPedidoComercio() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente PED.COMER.: " + titulo.getPedidoComercio().getIdentificador().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getAdiantamentoViagem() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente AD.VIAGEM: " + titulo.getAdiantamentoViagem().getIdentificador().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getNotaContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NT.CONT.LOCA.: " + titulo.getNotaContratoLocacao().getNumero().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getContratoLocacao() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente CONT.LOCA.: " + titulo.getContratoLocacao().getNumeroContrato().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente AP.CONT.LOC.: " + titulo.getApuracaoLocacaoContrato().getIdentificador().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else if (titulo.getCte() != null) {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("Referente CTE: " + titulo.getCte().getNumero().toString()
                        + " Parc: " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
            } else {
                writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
            }

            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_6", configuracao), 40));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_7", configuracao), 40));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita(UtilityArquivoCnab.getValueByKey("MENSAGEM_8", configuracao), 40));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
            writer.append(UtilityArquivoCnab.completarComBrancoDireita("", 22));
        }

        // Same counter step; S is the last segment for an item, so the next item's P gets the
        // following number.
        numeroSequencial++;
        writer.println();
        writer.flush();
        writer.close();
    }

}
