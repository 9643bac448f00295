/*
 * Writes a Bradesco collection remittance file in the fixed-width CNAB 240 layout by appending one
 * record at a time to a .REM file. Callers are expected to call createFile, resetCounter,
 * buildHeaderFile, buildHeaderPackage, buildDetail, buildTrailerPackage, buildTrailerFile and then
 * validationBeforePrint. Each build method opens its own append writer on the same file, so the
 * call order becomes the line order. The fields arquivo and numeroSequencial are the shared state:
 * every detail segment stamps and advances the counter, and both trailers derive their record
 * totals from it. A validation failure inside a detail segment deletes the file, so a fresh
 * createFile is needed before retrying.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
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

import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento.UtilityBradesco;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * The target file and the segment counter are instance fields rewritten by createFile and
 * resetCounter, so each remittance needs its own complete sequence of calls on an instance, from
 * createFile to validationBeforePrint.
 */
public class LayoutRemessaBradescoRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Set only by createFile and returned by getFile, so every writer appends to whatever file the
     * latest createFile chose; the error paths in segments P and Q delete it.
     */
    private File arquivo;
    /**
     * Each instance keeps its own counter, so remittances generated at the same time do not
     * interleave their record numbers. resetCounter must run before the first
     * detail, or the counter is null and the first segment throws a NullPointerException.
     */
    private Integer numeroSequencial;
    private final TLogger logger = TLogger.get(LayoutRemessaBradescoRecebimento240.class);

    /**
     * Places the new file inside the given directory, naming it with UtilityBradesco.getFileName()
     * followed by the .REM suffix, and creates it empty.
     */
    @Override
    public void createFile(
            File file,
            String extension,
            Long numSequencialRemessa,
            ConfiguracaoCnab configuracao
    ) throws IOException {
        arquivo = new File(file, UtilityBradesco.getFileName() + ".REM");
        // An existing file with the same name is kept and the call fails.
        if (arquivo.exists() == false) {
            // Reached only when the name is free, so the builders that follow start from an empty
            // file and append in call order.
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    /**
     * Must run after createFile and before buildDetail. It restarts the numbering at 1, which
     * becomes the sequence number of the first P segment, and both trailers assume this starting
     * value when they count records.
     */
    @Override
    public void resetCounter() {
        numeroSequencial = 1;
    }

    /**
     * Writes the file header record. It must follow createFile and precede buildHeaderPackage so
     * that it becomes the first line.
     */
    @Override
    public void buildHeaderFile(
            RemessaCnabCobranca remessaCobranca,
            ConfiguracaoCnab configuracao,
            String codificacaoArquivo
    ) throws IOException {
        // Opening with append set to true, in the requested charset, lets each record method add
        // its line after the previous one. A null arquivo, meaning createFile was never called,
        // makes the FileOutputStream constructor throw NullPointerException.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        // Only the first item's bordero is read, so the header carries that item's carteira,
        // agency and account. An empty item list throws IndexOutOfBoundsException here, before
        // anything is appended.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        /*
         * Se estiver marcado no cadastro da carteira de cobranca:
         * "Usar codigo da agencia de valor do beneficiario no cnab"
         * entao usara os dados da agencia de valor do beneficiario
         * para gerar o arquivo, caso contrario usara os dados da pessoa 
         * cedente
         */
        Pessoa pessoaEmpresa;
        // When the carteira flag equals SIM, the beneficiary agency's person supplies the
        // inscription type, CNPJ and name. Any other value falls back to the issuing company's
        // person.
        if (ToolMethods.isEquals(bordero.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        // HEADER DE ARQUIVO
        p.append("237");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); //--> FIXO
        p.append("0"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); //--> FIXO
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(pessoaEmpresa)); //--> LAYOUT CNAB
        // The file header zero-fills the refined CNPJ to 14 positions, while the batch header
        // zero-fills the unrefined value to 15; each width matches its own record position.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(pessoaEmpresa.getComplemento().getCnpj()), 14));
        p.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //--> LAYOUT CNAB
        p.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12)); //--> LAYOUT CNAB
        p.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // Names longer than 30 characters keep only their first 30; shorter ones are blank-padded
        // to 30. Both branches uppercase, so a 35-character name is written as its first 30
        // characters in upper case.
        if (pessoaEmpresa.getNome().length() > 30) {
            p.append(pessoaEmpresa.getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(pessoaEmpresa.getNome(), 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("BRADESCO", 30)); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //--> FIXO
        p.append("1"); //--> LAYOUT CNAB - FIXO - CODIGO DO ARQUIVO
        // Generation date and hour come from the remittance record rather than the current clock,
        // so regenerating the same remittance writes the same timestamps.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        p.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao()));
        // The remittance's own sequence number, for example 42, goes into a six-position
        // zero-filled field. A null number throws NullPointerException on toString.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6));
        p.append("084"); //--> FIXO
        // Values looked up by key in the configuration are appended as returned, so their stored
        // length has to match the slot the layout reserves.
        p.append(UtilityArquivoCnab.getValueByKey("DENSIDADE_GRAVACAO", configuracao));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); //--> FIXO
        // The remittance identifier is written into a 20-position blank-padded field, so the file
        // carries the id of its database record.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getIdentificador().toString(), 20));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 29)); //--> FIXO
        // println ends the record with the platform line separator. Flush and close release the
        // handle before the next builder opens a new stream on the same file.
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the batch header. It repeats the agency-or-company choice of the file header, again
     * read from the first item's bordero.
     */
    @Override
    public void buildHeaderPackage(
            RemessaCnabCobranca remessaCobranca,
            ConfiguracaoCnab configuracao,
            String codificacaoArquivo
    ) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        /*
         * Se estiver marcado no cadastro da carteira de cobranca:
         * "Usar codigo da agencia de valor do beneficiario no cnab"
         * entao usara os dados da agencia de valor do beneficiario
         * para gerar o arquivo, caso contrario usara os dados da pessoa 
         * cedente
         */
        Pessoa pessoaEmpresa;
        if (ToolMethods.isEquals(bordero.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        // HEADER DE LOTE
        p.append("237");
        // The batch number is fixed at 1 here, in every detail segment and in the batch trailer,
        // and the file trailer declares exactly one batch, so all items of a remittance share that
        // single batch.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //--> NUMERO DO LOTE
        p.append("1"); //--> FIXO
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao));
        p.append("01"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2)); //--> FIXO
        p.append("042"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(pessoaEmpresa)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(pessoaEmpresa.getComplemento().getCnpj(), 15));
        p.append(UtilityArquivoCnab.completarComBrancoDireita(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 20));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //--> LAYOUT CNAB
        p.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 12)); //--> LAYOUT CNAB
        p.append(bordero.getCarteiraCobranca().getContaValor().getDvConta()); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        if (pessoaEmpresa.getNome().length() > 30) {
            p.append(pessoaEmpresa.getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(pessoaEmpresa.getNome(), 30).toUpperCase());
        }
        // Two configured message fields come straight from configuration, followed by the file
        // sequence number again, this time zero-filled to eight positions.
        p.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8));
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro()));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 33)); //--> FIXO
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Checks the movement code once, then writes three consecutive lines per item, in the order P,
     * Q, R. Because the segment methods stamp and then advance numeroSequencial, items A and B get
     * lines numbered 1 to 3 and 4 to 6.
     */
    @Override
    public void buildDetail(
            RemessaCnabCobranca remessa,
            Short tipoNumero,
            ConfiguracaoCnab configuracao,
            String codificacaoArquivo
    ) throws IOException {
        String tipoMovimento = ToolString.refina(remessa.getTipoRemessa().getCodigo());
        // A null or empty code stops generation before any detail line is written. Unlike the
        // segment checks, this path leaves the headers already written in the file.
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            // Each item passes its own bordero to segment P, whereas the headers read only the
            // first item's.
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, tipoMovimento, codificacaoArquivo);
            buildDetailSegmentoQ(item, configuracao, tipoMovimento, codificacaoArquivo);
            buildDetailSegmentoR(item, configuracao, tipoMovimento, codificacaoArquivo);
        }
    }

    /**
     * Builds segment P, with the title number, values, interest and discount, for one item. The
     * counter advances by one only after the whole line is assembled, so an exception thrown
     * earlier leaves it unchanged.
     */
    private void buildDetailSegmentoP(
            BorderoTitulos borderoTitulos,
            ItemRemessaCnabCobranca item,
            Short tipoNumero,
            ConfiguracaoCnab configuracao,
            String tipoMovimento,
            String codificacaoArquivo
    ) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();
        // SEGMENTO P
        p.append("237");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //--> ALTERAR NUMERO DO LOTE
        p.append("3"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        p.append("P");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO
        p.append(tipoMovimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //--> LAYOUT CNAB
        p.append(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), 12)); //--> LAYOUT CNAB
        p.append(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta()); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO

        // A missing carteira code aborts the whole remittance. Closing the writer flushes the
        // partial line, the file is then deleted and IOException is raised, so the caller must
        // start again from createFile.
        if (borderoTitulos.getCarteiraCobranca().getCodigoCarteira() == null
                || borderoTitulos.getCarteiraCobranca().getCodigoCarteira().isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException("Primeiro informe o código da Carteira de Cobrança!");
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getCodigoCarteira(), 3)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); //--> FIXO
        // The 11-digit boleto number is followed by a check digit that UtilityBradesco computes
        // from the same boleto. A null numeroTituloInst throws NullPointerException.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 11));
        p.append(UtilityBradesco.calculoDigitoVerificadorBradescoMod11(boleto));
        p.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao));
        // With tipoNumero 1, the document number comes from the first linked origin found in this
        // chain, falling back to the title id. Any other value always uses the title id, and a
        // null tipoNumero throws on shortValue.
        if (tipoNumero.shortValue() == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 15));
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 15));
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 15));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 15));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 15));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 15));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 15));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 15));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 15));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 15));
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 15));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 15));
        }
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));
        // Usa o valor do boleto quando maior que zero; caso contrario, o valor do titulo.
        Double valorBoleto
                = (boleto.getValorBoleto() == null)
                || (boleto.getValorBoleto() <= 0) ? titulo.getValor() : boleto.getValorBoleto();

        // If the boleto value is null or 0 and the title value is 150.00, then 150.00 is the
        // charged amount. It is formatted with two decimals and refined, then zero-filled to 15.
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 15));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO
        p.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));
        // The configured interest code drives both the interest date and the 15-position amount
        // below. Code 1 sends an amount derived from vrJurosDia, code 2 sends percJurosMes, and
        // any other code passes a null date and zero-fills the amount.
        String codJurosMora = UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao);
        p.append(codJurosMora);

        Date dataJuros = null;
        if (codJurosMora.equals("1")
                || codJurosMora.equals("2")) {
            // Without an explicit start date, interest starts one day after the due date, so a
            // title due on the 10th starts on the 11th.
            if (titulo.getDataInicioJuros() == null) {
                dataJuros = DateUtil.nextDays(titulo.getDataVencimento(), 1);
            } else {
                dataJuros = titulo.getDataInicioJuros();
            }
        }
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(dataJuros));

        if (codJurosMora.equals("1")) {
            // The per-day amount is scaled by the outstanding share of the title. For example,
            // vrJurosDia 0.50, valor 100.00 and valorSaldo 60.00 give 0.50 / 100 * 60 = 0.30. A
            // null operand throws NullPointerException on unboxing.
            Double valorJurosDia = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
            if (valorJurosDia == null) {
                valorJurosDia = 0d;
            }
            String valorMoraMes = ContatoFormatUtil.formataNumero(valorJurosDia, 2);
            valorMoraMes = ToolString.refina(valorMoraMes);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMoraMes, 15));
        } else {
            if (codJurosMora.equals("2")) {
                String texaMoraMes = ContatoFormatUtil.formataNumero(titulo.getPercJurosMes(), 2);
                texaMoraMes = ToolString.refina(texaMoraMes);
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(texaMoraMes, 15));
            } else {
                p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); //-->DEVE PREENCHIDO COM 0 CASO COD_JUROS_MORA SEJA 0
            }
        }

        String codDesconto1 = UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao);
        p.append(codDesconto1); //--> LAYOUT CNAB
        // The discount limit date is written for every discount code, even when the amount field
        // that follows is zero-filled.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));

        // Codes 1, 3 and 4 send an amount, the sum of descontoFinanceiro and
        // valorDescontosEmbutido, so 5.00 plus 2.50 sends 7.50. Codes 2, 5 and 6 send
        // percDescontoMes, and any other code zero-fills.
        if (codDesconto1.equals("1")
                || codDesconto1.equals("3")
                || codDesconto1.equals("4")) {
            String valorDescont = ContatoFormatUtil.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2);
            valorDescont = ToolString.refina(valorDescont);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDescont, 15));
        } else {
            if (codDesconto1.equals("2")
                    || codDesconto1.equals("5")
                    || codDesconto1.equals("6")) {
                String texaDesconto = ContatoFormatUtil.formataNumero(titulo.getPercDescontoMes(), 2);
                texaDesconto = ToolString.refina(texaDesconto);
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(texaDesconto, 15));
            } else {
                p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); //-->DEVE PREENCHIDO COM 0 CASO COD_DESCONTO_1 SEJA 0
            }
        }

        // IOF and abatimento come straight from the title, formatted with two decimals and
        // zero-filled to 15, whatever the discount and interest codes are.
        String valorIof = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIof = ToolString.refina(valorIof);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIof, 15));

        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15));
        // The title id is repeated in the 25-position blank-padded field that follows the monetary
        // values.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25)); //--> LAYOUT CNAB
        // Protest and write-off instructions, and their day counts, come entirely from
        // configuration, so they apply uniformly to every title in the remittance.
        p.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao)); //--> LAYOUT CNAB
        p.append("09"); //--> FIXO / CODIGO MOEDA REAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO
        // The Q segment of the same item therefore receives the following number; for example, P
        // numbered 4 is followed by Q numbered 5.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Builds segment Q, with the payer and optional guarantor data. The validations run after the
     * line prefix is already buffered, so any failure closes the writer, deletes the whole file
     * and throws, leaving the counter unadvanced.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        // SEGMENTOQ
        p.append("237");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //--> ALTERAR NUMERO DO LOTE
        p.append("3"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        p.append("Q");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO
        p.append(tipoMovimento);

        // The payer's basic data is checked by UtilityValidationCnab. Any non-empty message aborts
        // generation and becomes the exception text.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa())); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15)); //--> LAYOUT CNAB
        // Special characters are replaced before the length is measured, so the 40-character cut
        // applies to the substituted text, which is then uppercased.
        String nomeSacado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        if (nomeSacado.length() > 40) {
            p.append(nomeSacado.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 40).toUpperCase());
        }
        Endereco enderecoCliente;
        // The billing address is used when present, otherwise the main address; whichever is
        // chosen is validated before any of its fields are read.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException(erro);
        }
        // Street, number and complement are joined with single spaces, adding the complement only
        // when it is non-null, then cut or padded to 40. For example, street RUA A, number 10 and
        // no complement give RUA A 10.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getComplemento() != null
                ? enderecoCliente.getLogradouro().toUpperCase() + " " + enderecoCliente.getNumero() + " " + enderecoCliente.getComplemento().toUpperCase()
                : enderecoCliente.getLogradouro().toUpperCase() + " " + enderecoCliente.getNumero());
        if (endereco.length() > 40) {
            p.append(endereco.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        if (bairro.length() > 15) {
            p.append(bairro.substring(0, 15).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15).toUpperCase());
        }
        // The CEP is written through two getDadosCep calls, first with selector 1 and then with 2,
        // each also given the payer's name.
        p.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), Integer.valueOf(1), titulo.getPessoa().getNome()));
        p.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), Integer.valueOf(2), titulo.getPessoa().getNome()));

        // The city is uppercased before being cut to 15 characters, and the state abbreviation
        // fills a 2-position field.
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        if (cidade.length() > 15) {
            p.append(cidade.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));

        // The company person is validated for every item, even when the guarantor fields below end
        // up zero-filled.
        String erroPessoaEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if (erroPessoaEmpresa != null && !erroPessoaEmpresa.isEmpty()) {
            p.close();
            this.getFile().delete();
            throw new IOException(erroPessoaEmpresa);
        }

        // When SACADOR_AVALISTA equals 1, the issuing company is placed as guarantor with its
        // inscription type, CNPJ and name. Any other value writes zero and blank guarantor fields
        // of 1, 15 and 40 positions.
        String utilizarSacAvalista = UtilityArquivoCnab.getValueByKey("SACADOR_AVALISTA", configuracao);
        if (utilizarSacAvalista.equals("1")) {
            String cnpjEmpresa = titulo.getEmpresa().getPessoa().getComplemento().getCnpj();
            // A company without CPF or CNPJ aborts like the other validations, with a message
            // naming the person's id and name.
            if (cnpjEmpresa != null && cnpjEmpresa.length() > 0) {
                p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa())); //--> LAYOUT CNAB
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getEmpresa().getPessoa().getComplemento().getCnpj(), 15)); //--> LAYOUT CNAB
                String nomeSacadoAvalista = ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome());
                if (nomeSacadoAvalista.length() > 40) {
                    p.append(nomeSacadoAvalista.substring(0, 40).toUpperCase());
                } else {
                    p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacadoAvalista, 40).toUpperCase());
                }
            } else {
                p.close();
                arquivo.delete();
                throw new IOException("Pessoa " + titulo.getEmpresa().getPessoa().getIdentificador().toString() + " - " + titulo.getEmpresa().getPessoa().getNome() + " não existe CPF/CNPJ!");
            }
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); //--> LAYOUT CNAB / SEM SACADOR AVALISTA
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); //--> LAYOUT CNAB / SEM SACADOR AVALISTA
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); //--> LAYOUT CNAB / SEM SACADOR AVALISTA
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); //--> BRANCOS
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); //--> FIXO
        // The counter advances once per Q line, so the R segment of the same item takes the next
        // number.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Builds segment R, with the penalty and message data. It starts with a run of zero-filled
     * optional fields, then fills the penalty code, date and value from configuration and the
     * title.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        // SEGMENTOR
        p.append("237");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //--> ALTERAR NUMERO DO LOTE
        p.append("3"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        p.append("R");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); //--> FIXO
        p.append(tipoMovimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // CAMPO OPCIONAL

        // COD_MULTA 1 or 2 sets the penalty date to dataAplicacaoMulta or, when that is absent, to
        // the day after the due date. Other codes pass a null date and zero-fill the value.
        String codMulta = UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao);
        p.append(codMulta);
        Date dataMulta = null;
        if (codMulta.equals("1")
                || codMulta.equals("2")) {
            if (titulo.getDataAplicacaoMulta() == null) {
                dataMulta = DateUtil.nextDays(titulo.getDataVencimento(), 1);
            } else {
                dataMulta = titulo.getDataAplicacaoMulta();
            }
        }
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(dataMulta));

        // Code 1 sends a fixed amount: valor 200.00 with percMulta 2 gives 200 * 0.02 rounded to
        // 4.00. A null or non-positive percentage sends 0.00.
        if (codMulta.equals("1")) {
            Double valorMultaFixa = 0d;
            Double percMulta = titulo.getPercMulta();
            if (percMulta != null && percMulta > 0) {
                valorMultaFixa = ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (percMulta / 100), 2);
            }
            String valorMulta = ContatoFormatUtil.formataNumero(valorMultaFixa, 2);
            valorMulta = ToolString.refina(valorMulta);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorMulta, 15));
        } else {
            // Code 2 sends the percentage itself rather than an amount computed from the title
            // value.
            if (codMulta.equals("2")) {
                String percentualMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
                percentualMulta = ToolString.refina(percentualMulta);
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(percentualMulta, 15));
            } else {
                p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); // DEVE SER PREENCHIDO COM 0 CASO COD_MULTA = 0
            }
        }

        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); // CAMPO OPCIONAL

        // Only titles linked to an own invoice get a message such as Referente NF: 123 da parcela
        // 1/3, blank-padded to 40. Other titles leave the field blank.
        if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("Referente NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + " da parcela " + titulo.getNumParcTituloEstnota().toString() + "/" + titulo.getNumeroParcelas().toString(), 40));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); // CAMPO OPCIONAL
        }

        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); // FIXO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3)); // FIXO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5)); // FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // FIXO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12)); // CAMPO OPCIONAL
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1)); // BRANCO
        // AVISO_DEBITO comes from configuration and is the last configured field before the
        // 9-position filler.
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_DEBITO", configuracao));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); // FIXO
        // After N items the counter stands at 1 + 3N, the value both trailers build on.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the batch trailer. It must run after every buildDetail call, because it reads the
     * final value of the counter.
     */
    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        // TRAILER DE LOTE
        p.append("237");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //--> ALTERAR NUMERO DO LOTE
        p.append("5"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); //--> FIXO
        // With N items the counter is 3N + 1, so adding 1 gives 3N + 2: the batch header, the 3N
        // segments and this trailer. For example, 2 items give 8.
        Integer registros = numeroSequencial + 1;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        // The four count and amount pairs of 6 and 17 positions are all zero-filled rather than
        // summed from the items.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17)); //--> LAYOUT CNAB
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8)); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 117)); //--> FIXO
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the file trailer, which must be the last line appended.
     */
    @Override
    public void buildTrailerFile(
            ConfiguracaoCnab configuracao,
            String codificacaoArquivo
    ) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFile(), true), codificacaoArquivo));
        // TRAILER DE ARQUIVO
        p.append("237");
        p.append("9999"); //--> FIXO
        p.append("9"); //--> FIXO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9)); //--> FIXO
        // Declares one batch, matching the batch number 1 fixed in every batch and segment record.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6)); //--> FIXO / TOTAL DE LOTES NO ARQUIVO
        // Adding 3 to 3N + 1 gives 3N + 4, the total number of lines in the file: two headers, 3N
        // segments and two trailers. For example, 2 items give 10.
        Integer registros = numeroSequencial + 3;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 205)); //--> FIXO
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Hands the finished file to UtilityArquivoCnab with 240, the record width of the CNAB 240
     * layout. Call it only after buildTrailerFile.
     */
    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    /**
     * Returns the file chosen by createFile, or null if createFile has not run yet.
     */
    @Override
    public File getFile() throws IOException {
        return arquivo;
    }
}
