/*
 * Parses a 240-column receivables return file into RetornoRecebimentoCnab entries, each matched to
 * a Titulo already in the system. Callers use createBufferedReader to open the file and
 * resetVariables to create the result list. Next, isBankValid consumes the first line, checks the
 * bank number and captures convenio. Then readFile walks the remaining lines, and getList hands
 * back what readFile collected. The reader and convenio are state shared across these calls, and
 * readFile closes the reader when it ends. Each entry is built from two consecutive lines: a
 * record-type "3" line parsed as the T part, then the very next line parsed as the U part.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240;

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

public class LayoutRetornoBradescoRecebimento240 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBradescoRecebimento240.class);

    /**
     * Opened by createBufferedReader, and advanced and closed by isBankValid and readFile, so one
     * instance reads one file at a time.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so readFile's add fails unless resetVariables was
     * called first.
     */
    private List<RetornoRecebimentoCnab> retornoBradescoRecebimento240CNAB;
    private File arquivo;
    /**
     * Filled by isBankValid and passed to every nosso-numero lookup in readFile. It stays empty if
     * isBankValid was not called.
     */
    private String convenio = "";

    /**
     * These final fields have literal initializers, so they are constant variables and can serve
     * as the case labels of the two switch methods at the end.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_LIQUIDACAO_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        // The same reader is closed by isBankValid on failure and by readFile in any case, so a
        // new call is needed for each read.
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoBradescoRecebimento240CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();

            // Index 7 (column 8) holds the record type. Only a "0" line goes through the header
            // check.
            if (((line.substring(7, 8).equals("0")))) {
                analyzeHeader(line);
            }

            // Columns 33–52 are read whatever the record type, so convenio is set even when the
            // first line is not a "0" record.
            convenio = ToolString.removerZerosAEsquerda(line.substring(32, 52));

            String nrBanco = line.substring(0, 3);
            // The first line is consumed here, so readFile starts at the second line.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // Column 143 holding "1" makes the check fail. The IOException reaches isBankValid's catch
        // block, which closes the reader.
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // ready() is used as the loop test, so reading stops once the reader reports that no
            // buffered or immediately readable input remains.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Column 8 (index 7, zero-based) holds the record type. Only "3" records start a
                // return entry, and other record types and blank lines are skipped.
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoBradesco = new RetornoRecebimentoCnab();

                    // The T line fills the title, the nosso numero and the amounts, and it
                    // resolves the Titulo. The U line then needs that Titulo's CNAB configuration
                    // to decide which optional amounts to read.
                    setRetornoBradescoDatailSegT(retornoBradesco, line, opcoesFinanceiras, convenio);

                    ConfiguracaoCnab configuracao = null;
                    if (retornoBradesco.getTitulo() != null) {
                        configuracao = retornoBradesco.getTitulo().getConfiguracaoCnab();
                    }
                    // The line right after a type-"3" line is always taken as its U part, without
                    // checking that line's record type.
                    setRetornoBradescoDatailSegU(retornoBradesco, buffer.readLine(), configuracao);
                    retornoBradescoRecebimento240CNAB.add(retornoBradesco);
                }
            }

        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    /**
     * Fixed-column extraction: for example, substring(58, 73) is columns 59–73 (15 characters) and
     * substring(37, 57) is columns 38–57 (20 characters).
     */
    private void setRetornoBradescoDatailSegT(RetornoRecebimentoCnab retornoBradesco, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        retornoBradesco.setNrTitulo(line.substring(58, 73));
        retornoBradesco.setNrNossoNumero(line.substring(37, 57));
        retornoBradesco.setDataVencimentoString(line.substring(73, 81));

        Titulo titulo = null;
        // When tipoNumeroTitulo is 1, the title is found only through the nosso numero. Otherwise
        // the title number is tried first and the nosso numero is the fallback. The BoletoTitulo
        // is recorded only when the nosso numero lookup finds one.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoBradesco.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBradesco.getNrNossoNumero(), "237", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoBradesco.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoBradesco.getNrTitulo());
            if (titulo == null) {
                if (retornoBradesco.getNrNossoNumero() != null) {
                    BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBradesco.getNrNossoNumero(), "237", convenio);
                    if (b != null) {
                        titulo = b.getTitulo();
                        retornoBradesco.setBoletoTitulo(b);
                    }
                }
            }
        }
        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // The Titulo may be null here when neither lookup matched. In that case configuracao is
        // null and every optional amount below and in the U part is set to 0.0.
        retornoBradesco.setTitulo(titulo);

        // Columns 16–17 hold the movement code. A blank code leaves rejeitado unset and forces
        // baixarPeloMovRetorno to FALSE.
        String codMovRetorno = line.substring(15, 17).trim();
        if ((codMovRetorno != null) && (!codMovRetorno.isEmpty())) {
            retornoBradesco.setCodMovRetorno(codMovRetorno);
            retornoBradesco.setDescMovRet(ConstantsRetornoBradesco240.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoBradesco.setBaixarPeloMovRetorno(this.verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoBradesco.setRejeitado(this.verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoBradesco.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Columns 214–223 hold up to five two-character occurrence codes. Each message is looked
        // up together with the movement code, which may be an empty string.
        String codOcorrencia1 = line.substring(213, 215).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoBradesco.setMsgOcorrencia1(ConstantsRetornoBradesco240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(215, 217).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoBradesco.setMsgOcorrencia2(ConstantsRetornoBradesco240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(217, 219).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoBradesco.setMsgOcorrencia3(ConstantsRetornoBradesco240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(219, 221).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoBradesco.setMsgOcorrencia4(ConstantsRetornoBradesco240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(221, 223).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoBradesco.setMsgOcorrencia5(ConstantsRetornoBradesco240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        // The fee is read only when the configuration's valorTarifa flag equals 1. Columns 199–213
        // are split into a 13-digit integer part and a 2-digit decimal part, and both are passed
        // to formatarNumero.
        if (configuracao != null && configuracao.getValorTarifa() == 1) {
            String valorTarifaInteiro = line.substring(198, 211);
            String valorTarifaDecimal = line.substring(211, 213);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoBradesco.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoBradesco.setValorTarifaCobranca(0.0);
        }

        // The title amount is always read from columns 82–96, split 13 + 2 like the other amounts.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoBradesco.setValorTitulo(valorTitulo);
    }

    /**
     * Columns read: credit date 146–153, occurrence date 138–145 (also stored as the reference
     * date), and sequence number 9–13.
     */
    private void setRetornoBradescoDatailSegU(RetornoRecebimentoCnab retornoBradesco, String line, ConfiguracaoCnab configuracao) {
        retornoBradesco.setDataCredito(line.substring(145, 153));
        retornoBradesco.setDataOcorrencia(line.substring(137, 145));
        retornoBradesco.setDataReferenciaRetorno(line.substring(137, 145));
        retornoBradesco.setNrSequencialRegistro(line.substring(8, 13));

        // Each block below reads its amount only when the matching configuration flag equals 1.
        // Every amount field is 15 columns, split into 13 integer digits and 2 decimals. For
        // example, IOF is columns 63–75 plus 76–77.
        if (configuracao != null && configuracao.getValorIof() == 1) {
            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoBradesco.setValorIof(valorIof);
        } else {
            retornoBradesco.setValorIof(0.0);
        }

        if (configuracao != null && configuracao.getValorOutrosCreditos() == 1) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoBradesco.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoBradesco.setValorOutrosCreditos(0.0);
        }

        if (configuracao != null && configuracao.getValorAbatimento() == 1) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoBradesco.setValorAbatimento(valorAbatimento);
        } else {
            retornoBradesco.setValorAbatimento(0.0);
        }

        if (configuracao != null && configuracao.getValorDespesaBancaria() == 1) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoBradesco.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoBradesco.setValorDespesasBancarias(0.0);
        }

        if (configuracao != null && configuracao.getValorJuros() == 1) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoBradesco.setValorJuros(valorJuros);
        } else {
            retornoBradesco.setValorJuros(0.0);
        }

        if (configuracao != null && configuracao.getValorDesconto() == 1) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoBradesco.setValorDesconto(valorDesconto);
        } else {
            retornoBradesco.setValorDesconto(0.0);
        }

        // Unlike the other amounts, the settled amount (columns 78–92) is read whatever the
        // configuration says.
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoBradesco.setValorBaixa(valorBaixa);

        if (configuracao != null && configuracao.getValorMulta() == 1) {
            retornoBradesco.setValorMulta(0.0);
        } else {
            retornoBradesco.setValorMulta(0.0);
        }
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoBradescoRecebimento240CNAB;
    }

    /**
     * "06" and "17" return TRUE and any other code returns FALSE. The caller passes only trimmed,
     * non-empty codes.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {

        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return Boolean.TRUE;
            case LIQUIDACAO_APOS_BAIXA_OU_LIQUIDACAO_TITULO_NAO_REGISTRADO:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    /**
     * Returns 1 for "03" and 0 for any other code. The int literals fit in a short, so they box to
     * Short.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {

        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return 1;
            default:
                return 0;
        }
    }

}
