/*
 * Parses a 240-column CNAB return file for receivables. The first line is checked for the bank
 * number and the return-versus-remittance flag. After that, each detail record with '3' at index 7
 * is read as a pair of lines: the first (segment T) gives the title identifiers, movement code and
 * occurrence codes, and the next (segment U) gives the dates and amounts. The BufferedReader field
 * is shared state: createBufferedReader must run first, isBankValid consumes the first line, and
 * readFile reads the rest and closes the reader. resetVariables must run before readFile, because
 * readFile appends to the list it creates, and getList then returns that list.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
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

public class LayoutRetornoCaixaRecebimento240V2 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoCaixaRecebimento240V2.class);
    private File arquivo;
    /**
     * Shared by isBankValid and readFile; since isBankValid has already consumed the header line,
     * readFile starts at the second line.
     */
    private BufferedReader buffer;
    /**
     * Holds one entry per T/U pair; it stays null until resetVariables assigns a new list.
     */
    private List<RetornoRecebimentoCnab> retornoCaixaRecebimento240CNAB;
    /**
     * Compared with the trimmed movement code at indexes 15 to 17 of segment T by the two
     * verificar methods below.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    /**
     * FileReader uses the platform default charset; the reader stays open until isBankValid fails
     * or readFile finishes.
     */
    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    /**
     * Calling this between files keeps records of an earlier file out of getList.
     */
    @Override
    public void resetVariables() {
        retornoCaixaRecebimento240CNAB = new ArrayList<>();
    }

    /**
     * Reads only the first line. When index 7 holds '0', the header check runs before the
     * comparison. The bank is taken from the first three characters, so a line starting "123" is
     * valid only if instValor.getNrBanco() returns "123".
     */
    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();

            if (ToolMethods.isEquals(line.substring(7, 8), "0")) {
                analyzeHeader(line);
            }

            String nrBanco = line.substring(0, 3);

            return ToolMethods.isEquals(nrBanco, instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    /**
     * A '1' at index 142 marks a remittance file, so the reader is closed and an IOException
     * aborts the import; any other value passes.
     */
    private void analyzeHeader(String line) throws IOException {
        if (ToolMethods.isEquals(line.substring(142, 143), "1")) {
            buffer.close();
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno"
                    + ". Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiro) throws IOException, ExceptionCnab {

        try {
            String line;
            while (buffer.ready()) {
                line = buffer.readLine();
                // Only lines with '3' at index 7 start a record; header and trailer lines are
                // skipped.
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoCaixa = new RetornoRecebimentoCnab();

                    setRetornoCaixaDatailSegT(retornoCaixa, line, opcoesFinanceiro);

                    // The configuration of the title matched in segment T decides which optional
                    // amounts segment U reads; with no matched title, all of them become zero.
                    ConfiguracaoCnab configuracao = null;
                    if (retornoCaixa.getTitulo() != null) {
                        configuracao = retornoCaixa.getTitulo().getConfiguracaoCnab();
                    }

                    // The segment U line must directly follow its segment T line; if the file ends
                    // after a T line, readLine returns null and the substring calls throw.
                    setRetornoCaixaDatailSegU(retornoCaixa, buffer.readLine(), configuracao);

                    retornoCaixaRecebimento240CNAB.add(retornoCaixa);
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
     * Substring bounds are zero-based and end-exclusive, so substring(58, 69) covers file columns
     * 59 to 69. The line must reach at least 223 characters, or a StringIndexOutOfBoundsException
     * is thrown.
     */
    private void setRetornoCaixaDatailSegT(RetornoRecebimentoCnab retornoCaixa, String line,
            OpcoesFinanceiras opcoesFinanceiro) throws ExceptionService {

        retornoCaixa.setNrTitulo(line.substring(58, 69));

        retornoCaixa.setNrNossoNumero(line.substring(41, 56));

        retornoCaixa.setDataVencimentoString(line.substring(73, 81));

        String convenio = ToolString.removerZerosAEsquerda(line.substring(23, 29));

        Titulo titulo = null;
        // When the options' tipoNumeroTitulo equals the SIM value, the title is looked up only by
        // nosso numero. Otherwise the document number is tried first, with nosso numero as the
        // fallback when that lookup returns null. In both paths, a match by nosso numero also
        // stores its BoletoTitulo.
        if (ToolMethods.isEquals(opcoesFinanceiro.getTipoNumeroTitulo(), EnumConstantsMentorSimNao.SIM.getValue())) {
            if (retornoCaixa.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "104", convenio);

                if (b != null) {
                    titulo = b.getTitulo();
                    retornoCaixa.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoCaixa.getNrTitulo());

            if (ToolMethods.isEquals(titulo, null) && retornoCaixa.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(),
                        "104", convenio);

                if (b != null) {
                    titulo = b.getTitulo();
                    retornoCaixa.setBoletoTitulo(b);
                }
            }
        }
        // titulo stays null when no lookup matches; the record is still kept, and the tariff below
        // falls back to zero.
        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }
        retornoCaixa.setTitulo(titulo);

        // Example: "06" or "17" sets baixarPeloMovRetorno to TRUE, "03" sets rejeitado to the SIM
        // value, and any other non-blank code gives FALSE and NAO. A blank code sets only
        // baixarPeloMovRetorno to FALSE and leaves the code, description and rejeitado unset.
        String codMovRetorno = line.substring(15, 17).trim();
        if ((codMovRetorno != null) && (!(codMovRetorno.isEmpty()))) {
            retornoCaixa.setCodMovRetorno(codMovRetorno);
            retornoCaixa.setDescMovRet(ConstantsRetornoCaixa240.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoCaixa.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoCaixa.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoCaixa.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Five two-character occurrence codes sit at indexes 213 to 223. Each non-blank one is
        // stored with its message, and the message is resolved together with the movement code.
        String codOcorrencia1 = line.substring(213, 215).trim();
        if ((codOcorrencia1 != null) && (!(codOcorrencia1.isEmpty()))) {
            retornoCaixa.setCodOcorrencia1(codOcorrencia1);
            retornoCaixa.setMsgOcorrencia1(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(215, 217).trim();
        if ((codOcorrencia2 != null) && (!(codOcorrencia2.isEmpty()))) {
            retornoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoCaixa.setMsgOcorrencia2(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(217, 219).trim();
        if ((codOcorrencia3 != null) && (!(codOcorrencia3.isEmpty()))) {
            retornoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoCaixa.setMsgOcorrencia3(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(219, 221).trim();
        if ((codOcorrencia4 != null) && (!(codOcorrencia4.isEmpty()))) {
            retornoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoCaixa.setMsgOcorrencia4(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(221, 223).trim();
        if ((codOcorrencia5 != null) && (!(codOcorrencia5.isEmpty()))) {
            retornoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoCaixa.setMsgOcorrencia5(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        // Amounts are split into a 13-character integer part and a 2-character decimal part, which
        // are passed to UtilityArquivoCnab.formatarNumero. The tariff is read only when the
        // title's configuration enables it.
        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorTarifa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorTarifaInteira = line.substring(198, 211);
            String valorTarifaDecimal = line.substring(211, 213);

            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteira, valorTarifaDecimal);
            retornoCaixa.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoCaixa.setValorTarifaCobranca(0D);
        }

        // The face value is read whatever the configuration, and whether or not a title was found.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);

        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoCaixa.setValorTitulo(valorTitulo);
    }

    /**
     * The segment U line must reach index 165. Each optional amount is parsed only when
     * configuracao is non-null and its flag equals the SIM value; otherwise zero is stored, so a
     * record without a matched title carries zero for every one of them.
     */
    private void setRetornoCaixaDatailSegU(RetornoRecebimentoCnab retornoCaixa, String line,
            ConfiguracaoCnab configuracao) {
        retornoCaixa.setDataCredito(line.substring(145, 153));
        // The occurrence date and the reference date come from the same field, indexes 137 to 145.
        retornoCaixa.setDataOcorrencia(line.substring(137, 145));
        retornoCaixa.setDataReferenciaRetorno(line.substring(137, 145));
        retornoCaixa.setDataDebitoTarifa(line.substring(157, 165));
        retornoCaixa.setNrSequencialRegistro(line.substring(8, 13));

        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorIof(), EnumConstantsMentorSimNao.SIM.getValue())) {

            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);

            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoCaixa.setValorIof(valorIof);
        } else {
            retornoCaixa.setValorIof(0D);
        }

        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorOutrosCreditos(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);

            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira,
                    valorOutrosCreditosDecimal);

            retornoCaixa.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoCaixa.setValorOutrosCreditos(0D);
        }

        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorAbatimento(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);

            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoCaixa.setValorAbatimento(valorAbatimento);
        } else {
            retornoCaixa.setValorAbatimento(0D);
        }

        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorDespesaBancaria(),
                EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);

            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro,
                    valorOutrasDespesasDecimal);
            retornoCaixa.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoCaixa.setValorDespesasBancarias(0D);
        }

        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorJuros(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);

            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoCaixa.setValorJuros(valorJuros);
        } else {
            retornoCaixa.setValorJuros(0D);
        }

        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorDesconto(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);

            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoCaixa.setValorDesconto(valorDesconto);
        } else {
            retornoCaixa.setValorDesconto(0D);
        }

        // The settled amount is always read, unlike the optional amounts above.
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);

        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoCaixa.setValorBaixa(valorBaixa);

        if (configuracao != null
                && ToolMethods.isEquals(configuracao.getValorMulta(), EnumConstantsMentorSimNao.SIM.getValue())) {
            retornoCaixa.setValorMulta(0D);//não tenho	
        } else {
            retornoCaixa.setValorMulta(0D);
        }
    }

    /**
     * Switching on a null String throws NullPointerException; setRetornoCaixaDatailSegT calls this
     * only with a non-blank trimmed code. Both LIQUIDACAO and
     * LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO allow settlement.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
        case LIQUIDACAO:
            return Boolean.TRUE;

        case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
            return Boolean.TRUE;

        default:
            return Boolean.FALSE;
        }
    }

    /**
     * Returns the enum's Short value instead of a Boolean; only ENTRADA_REJEITADA yields SIM, and
     * as above, a null code would throw from the switch.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
        case ENTRADA_REJEITADA:
            return EnumConstantsMentorSimNao.SIM.getValue();

        default:
            return EnumConstantsMentorSimNao.NAO.getValue();
        }
    }

    /**
     * Returns the field itself, not a copy, filled with every T/U pair read by readFile; it is
     * null if resetVariables never ran.
     */
    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoCaixaRecebimento240CNAB;
    }

}
