/*
 * Parses a fixed-width 400-column CNAB collection return file into RetornoRecebimentoCnab entries,
 * one per detail line. The caller opens the file with createBufferedReader, creates the result
 * list with resetVariables, checks the header with isBankValid, then reads the rest with readFile
 * and collects the entries from getList. isBankValid consumes the header line and stores the
 * agreement code in convenio. readFile later passes that code to every title lookup, so the two
 * must run in that order on the same reader. Each detail line is cut into fields at fixed offsets,
 * matched to a stored title, and tagged with whether its movement code settles or rejects it.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._400;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoRecebimentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutRetornoBradescoRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBradescoRecebimento400.class);
    /**
     * Shared reader over the open file. isBankValid consumes its first line and readFile the rest,
     * and readFile closes it when done.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so resetVariables must come before readFile, which
     * adds to it.
     */
    private List<RetornoRecebimentoCnab> retornoBradescoRecebimento400CNAB;
    private File arquivo;
    /**
     * Empty until isBankValid reads the header. It then holds header columns 27–46 as returned by
     * ToolString.removerZerosAEsquerda, and is passed to every nosso número lookup.
     */
    private String convenio = "";

    /**
     * Movement codes read from columns 109–110 of a detail line. The first three mark a title as
     * settled and the last two as rejected.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_CARTORIO = "15";
    private final String LIQUIDACAO_APOS_BAIXA_OU_LIQUIDACAO_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";
    private final String ENTRADA_REJEITADA_CEP = "24";

    public LayoutRetornoBradescoRecebimento400() {

    }

    @Override
    public void createBufferedReader(File file) throws IOException {
        // Keeps the file and opens a fresh reader, so calling this again restarts reading at the
        // header line.
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Replaces the list instead of clearing it, so a list returned earlier by getList keeps
        // its entries.
        retornoBradescoRecebimento400CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Only the first line is read here; it is treated as the header, and readFile does not
            // see it again.
            String line = buffer.readLine();
            // A line starting with "0" is a header, and a header whose second character is "1"
            // makes analyzeHeader throw.
            if (line.substring(0, 1).equals("0")) {
                analyzeHeader(line);
            }
            // Taken even when the first line did not start with "0". substring(26, 46) is the 20
            // characters at columns 27–46, and a line shorter than 79 characters throws
            // StringIndexOutOfBoundsException here or on the next line.
            convenio = ToolString.removerZerosAEsquerda(line.substring(26, 46));
            String nrBanco = line.substring(76, 79);
            // The bank number at columns 77–79 is compared to the institution's number as strings,
            // so any padding or spaces give false.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // On any failure the reader is closed before the exception propagates, so the caller
            // must reopen the file to try again.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // The second header character tells a return file from a remittance file; only "1" is
        // rejected.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo " +
                    "\u00ef\u00bf\u00bd de Retorno e sim uma Remessa." +
                    " Selecione um arquivo de Retorno. " +
                    "Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // ready() ends the loop once no buffered input remains, so reading stops at the end of
            // the file.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Only detail records starting with "1" produce entries; trailer lines and any
                // other record types are skipped.
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoBradesco = new RetornoRecebimentoCnab();
                    setRetornoBradescoDatail(retornoBradesco, line, opcoesFinanceiras, convenio);
                    retornoBradescoRecebimento400CNAB.add(retornoBradesco);
                }
            }
        } catch (ExceptionService ex) {
            // Lookup failures from the title search are logged and rethrown as IOException with
            // the original as cause. The finally block closes the reader in every case.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    private void setRetornoBradescoDatail(RetornoRecebimentoCnab retornoBradesco, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        // Offsets are zero-based and end-exclusive, so substring(116, 126) takes the 10 characters
        // at columns 117–126. The occurrence date and the reference date both come from columns
        // 111–116.
        retornoBradesco.setNrTitulo(line.substring(116, 126));
        retornoBradesco.setNrNossoNumero(line.substring(70, 81));
        retornoBradesco.setDataVencimentoString(line.substring(146, 152));
        retornoBradesco.setDataCredito(line.substring(295, 301));
        retornoBradesco.setDataOcorrencia(line.substring(110, 116));
        retornoBradesco.setDataReferenciaRetorno(line.substring(110, 116));
        retornoBradesco.setNumeroCartorio(line.substring(368, 370));
        retornoBradesco.setNumeroProtocolo(line.substring(370, 380));
        retornoBradesco.setNrSequencialRegistro(line.substring(394, 400));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;
        // Title type 1 finds the title only by nosso número. Any other type tries the title number
        // first and falls back to nosso número. The fixed code "237" and the header convenio are
        // passed with every nosso número search.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoBradesco.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBradesco.getNrNossoNumero(), "237", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    // The boleto link is stored only when the title is found by nosso número; a
                    // title found by its number leaves it unset.
                    retornoBradesco.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoBradesco.getNrTitulo());
            if (titulo == null && retornoBradesco.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBradesco.getNrNossoNumero(), "237", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoBradesco.setBoletoTitulo(b);
                }
            }
        }

        // Without a matched title there is no configuration, so every optional amount below is set
        // to zero.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        retornoBradesco.setTitulo(titulo);

        // Trimmed movement code from columns 109–110. When it is blank, the entry is marked as not
        // to be settled and rejeitado stays unset.
        String codMovRetorno = line.substring(108, 110).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoBradesco.setCodMovRetorno(codMovRetorno);
            retornoBradesco.setDescMovRet(ConstantsRetornoBradesco400.getInfoMovRetornoByCodigo(codMovRetorno));
            // For example, code "06" gives settle TRUE and rejected 0, while "03" gives settle
            // FALSE and rejected 1.
            retornoBradesco.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoBradesco.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoBradesco.setBaixarPeloMovRetorno(Boolean.FALSE);
        }
        // Five two-character occurrence slots at columns 319–328 are each described together with
        // the movement code, so the same occurrence code can read differently under different
        // movements. Blank slots leave both code and message unset.
        String codOcorrencia1 = line.substring(318, 320).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoBradesco.setMsgOcorrencia1(ConstantsRetornoBradesco400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(320, 322).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoBradesco.setMsgOcorrencia2(ConstantsRetornoBradesco400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(322, 324).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoBradesco.setMsgOcorrencia3(ConstantsRetornoBradesco400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(324, 326).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoBradesco.setMsgOcorrencia4(ConstantsRetornoBradesco400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(326, 328).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoBradesco.setMsgOcorrencia5(ConstantsRetornoBradesco400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        // Each optional amount is read only when the matching configuration flag equals 1,
        // otherwise it is zero. Each amount spans 13 columns, an 11-character whole part and a
        // 2-character decimal part passed separately to formatarNumero. For the tariff these are
        // columns 176–186 and 187–188.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == 1) {
            //TARIFA
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoBradesco.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoBradesco.setValorTarifaCobranca((double) 0);
        }

        if (configuracao != null && configuracao.getValorIof().shortValue() == 1) {
            //IOF
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoBradesco.setValorIof(valorIof);
        } else {
            retornoBradesco.setValorIof((double) 0);
        }

        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == 1) {
            //OUTROS CREDITOS
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoBradesco.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoBradesco.setValorOutrosCreditos((double) 0);
        }

        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == 1) {
            //ABATIMENTO DE TITULO
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoBradesco.setValorAbatimento(valorAbatimento);
        } else {
            retornoBradesco.setValorAbatimento((double) 0);
        }

        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == 1) {
            //OUTRAS DESPESAS
            String valorOutrasDespesasInteiro = line.substring(188, 199);
            String valorOutrasDespesasDecimal = line.substring(199, 201);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoBradesco.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoBradesco.setValorDespesasBancarias((double) 0);
        }

        if (configuracao != null && configuracao.getValorJuros().shortValue() == 1) {
            //JUROS
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoBradesco.setValorJuros(valorJuros);
        } else {
            retornoBradesco.setValorJuros((double) 0);
        }

        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            //DESCONTO
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoBradesco.setValorDesconto(valorDesconto);
        } else {
            retornoBradesco.setValorDesconto((double) 0);
        }

        //VALOR PAGAMENTO
        String valorBaixaInteiro = line.substring(253, 264);
        // The paid amount (columns 254–266) and the face value (columns 153–165) are read for
        // every line, whatever the configuration says.
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoBradesco.setValorBaixa(valorBaixa);

        //Valor do Título
        String valorTituloInteiro = line.substring(152, 163);
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoBradesco.setValorTitulo(valorTitulo);

        if (configuracao != null && configuracao.getValorMulta().shortValue() == 1) {
            //MULTA

            retornoBradesco.setValorMulta((double) 0);
        } else {
            retornoBradesco.setValorMulta((double) 0);
        }
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the list itself, not a copy. It holds entries only after readFile, and the next
        // resetVariables replaces it.
        return retornoBradescoRecebimento400CNAB;
    }

    /**
     * Called with the trimmed, non-empty movement code. Codes "06", "15" and "17" return TRUE, and
     * any other code returns FALSE.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return Boolean.TRUE;
            case LIQUIDACAO_CARTORIO:
                return Boolean.TRUE;
            case LIQUIDACAO_APOS_BAIXA_OU_LIQUIDACAO_TITULO_NAO_REGISTRADO:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    /**
     * Returns a Short flag rather than a Boolean: 1 for "03" or "24", and 0 for every other code.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return 1;
            case ENTRADA_REJEITADA_CEP:
                return 1;
            default:
                return 0;
        }
    }
}
