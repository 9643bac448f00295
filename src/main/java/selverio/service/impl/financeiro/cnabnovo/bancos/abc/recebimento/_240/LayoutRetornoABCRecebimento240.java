/*
 * Parses a 240-column CNAB return file for receivables into a list of RetornoRecebimentoCnab
 * entries. Each entry comes from a pair of lines: a detail line read as segment T, and the line
 * after it read as segment U. The caller opens the file with createBufferedReader, starts an empty
 * list with resetVariables, checks the first line with isBankValid, reads the rest with readFile
 * and collects results with getList. The shared reader carries position between calls, so a line
 * consumed by isBankValid is never seen by readFile. Segment T resolves the Titulo and decodes
 * codes, and that Titulo's ConfiguracaoCnab decides which segment U amounts are read.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento._240;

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

public class LayoutRetornoABCRecebimento240 implements RetornoRecebimentoCnabInterface {

    /**
     * Used only in readFile, to log a lookup failure before it is wrapped into an IOException.
     */
    private final TLogger logger = TLogger.get(LayoutRetornoABCRecebimento240.class);

    private File arquivo;
    /**
     * Opened by createBufferedReader and shared by isBankValid and readFile. It is closed either
     * when isBankValid fails or by readFile's finally block, so one opened reader serves a single
     * read pass.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, and readFile adds to it without creating it. Call
     * resetVariables before readFile, or add will throw a NullPointerException.
     */
    private List<RetornoRecebimentoCnab> retornoABCRecebimento240CNAB;

    /**
     * Movement codes 06 and 17 mark the title for settlement in
     * verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento. Code 03 is the only one that
     * marks it as rejected.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";

    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        this.arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        // The FileReader is owned by the BufferedReader, so closing buffer also releases the file.
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Replaces the list instead of clearing it, so a list returned earlier by getList keeps
        // its old entries.
        retornoABCRecebimento240CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = this.buffer.readLine();
            // Index 7 holds the record type, and 0 marks the header. If the first line is not a
            // header, the remessa check is skipped, but the bank number is still compared.
            if (ToolMethods.isEquals(line.substring(7, 8), "0")) {
                analyzeHeader(line);
            }
            // The bank code is the first three characters, substring(0, 3), of whatever the first
            // line is.
            String nrBanco = line.substring(0, 3);
            return ToolMethods.isEquals(nrBanco, instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // An empty file makes readLine return null, and the resulting NullPointerException is
            // caught here too. The reader is closed before the exception is rethrown, so a failed
            // validation does not leave the file open.
            this.buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // substring(142, 143) is file position 143, because substring is zero-based with an
        // exclusive end. A value of 1 there makes the file be refused as a remessa.
        if (ToolMethods.isEquals(line.substring(142, 143), "1")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiro) throws IOException, ExceptionCnab {
        try {
            // ready() only says a read will not block. A blank line is skipped; a short detail line
            // still reaches substring and throws StringIndexOutOfBoundsException, which is not
            // caught here.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // registro de detalhe: segmento T seguido do segmento U
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoCaixa = new RetornoRecebimentoCnab();
                    setRetornoABCDatailSegT(retornoCaixa, line, opcoesFinanceiro);
                    // Segment U gets the configuration of the Titulo found from segment T. When no
                    // Titulo matched, null is passed, and every optional U amount becomes 0.0.
                    ConfiguracaoCnab configuracao = null;
                    if (retornoCaixa.getTitulo() != null) {
                        configuracao = retornoCaixa.getTitulo().getConfiguracaoCnab();
                    }
                    // This readLine advances the shared reader past the U line, so the loop does
                    // not visit that line on its own. No check confirms it is really a segment U.
                    setRetornoCaixaDatailSegU(retornoCaixa, buffer.readLine(), configuracao);
                    retornoABCRecebimento240CNAB.add(retornoCaixa);
                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            // Lookup failures surface to callers as IOException with the original as cause.
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Runs on success and on any exception.
            buffer.close();
        }

    }

    private void setRetornoABCDatailSegT(RetornoRecebimentoCnab retornoCaixa, String line, OpcoesFinanceiras opcoesFinanceiro) throws ExceptionService {
        // Fixed columns: substring(58, 73) is positions 59 to 73, the title number, and
        // substring(37, 57) is positions 38 to 57, the nosso numero.
        retornoCaixa.setNrTitulo(line.substring(58, 73));
        retornoCaixa.setNrNossoNumero(line.substring(37, 57));
        retornoCaixa.setDataVencimentoString(line.substring(73, 81));
        // Positions 24 to 29 are passed through removerZerosAEsquerda before being used as the
        // convenio in the nosso numero lookup.
        String convenio = ToolString.removerZerosAEsquerda(line.substring(23, 29));
        Titulo titulo = null;

        // With tipoNumeroTitulo set to SIM, the Titulo is searched only by nosso numero. Otherwise
        // the title number is tried first, and the nosso numero is used only when that finds
        // nothing. In both paths the BoletoTitulo is stored only when the nosso numero search
        // matches.
        if (ToolMethods.isEquals(opcoesFinanceiro.getTipoNumeroTitulo(), EnumConstantsMentorSimNao.SIM.getValue())) {
            if (retornoCaixa.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "246", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoCaixa.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoCaixa.getNrTitulo());
            if (ToolMethods.isEquals(titulo, null) && (retornoCaixa.getNrNossoNumero() != null)) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "246", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoCaixa.setBoletoTitulo(b);
                }
            }
        }
        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // May be null when neither lookup matched. readFile relies on this to pass a null
        // configuration to segment U.
        retornoCaixa.setTitulo(titulo);

        // substring(15, 17) is positions 16 to 17. A blank code leaves codMovRetorno empty, and
        // then only baixarPeloMovRetorno is set to false. The rejected flag and the description
        // are not set in that case.
        String codMovRetorno = line.substring(15, 17).trim();
        if ((codMovRetorno != null) && !codMovRetorno.isEmpty()) {
            retornoCaixa.setCodMovRetorno(codMovRetorno);
            retornoCaixa.setDescMovRet(ConstantsRetornoABC240.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoCaixa.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoCaixa.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoCaixa.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Five two-character reason codes follow, at positions 214 to 223. Each is trimmed and
        // skipped when blank. Each non-blank code is described together with codMovRetorno, even
        // when that is the empty string.
        String codOcorrencia = line.substring(213, 215).trim();
        if ((codOcorrencia != null) && !codOcorrencia.isEmpty()) {
            retornoCaixa.setCodOcorrencia1(codOcorrencia);
            retornoCaixa.setMsgOcorrencia1(ConstantsRetornoABC240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia));
        }

        codOcorrencia = line.substring(215, 217).trim();
        if ((codOcorrencia != null) && !codOcorrencia.isEmpty()) {
            retornoCaixa.setCodOcorrencia2(codOcorrencia);
            retornoCaixa.setMsgOcorrencia2(ConstantsRetornoABC240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia));
        }

        codOcorrencia = line.substring(217, 219).trim();
        if ((codOcorrencia != null) && !codOcorrencia.isEmpty()) {
            retornoCaixa.setCodOcorrencia3(codOcorrencia);
            retornoCaixa.setMsgOcorrencia3(ConstantsRetornoABC240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia));
        }

        codOcorrencia = line.substring(219, 221).trim();
        if ((codOcorrencia != null) && !codOcorrencia.isEmpty()) {
            retornoCaixa.setCodOcorrencia4(codOcorrencia);
            retornoCaixa.setMsgOcorrencia4(ConstantsRetornoABC240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia));
        }

        codOcorrencia = line.substring(221, 223).trim();
        if ((codOcorrencia != null) && !codOcorrencia.isEmpty()) {
            retornoCaixa.setCodOcorrencia5(codOcorrencia);
            retornoCaixa.setMsgOcorrencia5(ConstantsRetornoABC240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia));
        }

        // The fee at positions 199 to 213 is read only when the configuration flag is SIM. A
        // missing Titulo or configuration gives 0.0.
        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorTarifa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorTarifaInteira = line.substring(198, 211);
            String valorTarifaDecimal = line.substring(211, 213);
            retornoCaixa.setValorTarifaCobranca(UtilityArquivoCnab.formatarNumero(valorTarifaInteira, valorTarifaDecimal));
        } else {
            retornoCaixa.setValorTarifaCobranca(0.0);
        }

        // The title value is always read, split into a 13-digit integer part at positions 82 to 94
        // and a 2-digit decimal part at positions 95 to 96.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);
        retornoCaixa.setValorTitulo(UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal));
    }

    private void setRetornoCaixaDatailSegU(RetornoRecebimentoCnab retornoCaixa, String line, ConfiguracaoCnab configuracao) {
        // Dates are stored as raw eight-character strings. Positions 138 to 145 fill both the
        // occurrence date and the reference date.
        retornoCaixa.setDataCredito(line.substring(145, 153));
        retornoCaixa.setDataOcorrencia(line.substring(137, 145));
        retornoCaixa.setDataReferenciaRetorno(line.substring(137, 145));
        retornoCaixa.setNrSequencialRegistro(line.substring(8, 13));

        // Each optional amount below follows one pattern. It is read only when configuracao exists
        // and its matching flag is SIM, otherwise it is set to 0.0. Each reads a 13-digit integer
        // part and the 2 decimal digits right after it, for example IOF at substring(62, 75) and
        // substring(75, 77).
        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorIof(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);
            retornoCaixa.setValorIof(UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal));
        } else {
            retornoCaixa.setValorIof(0.0);
        }

        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorOutrosCreditos(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            retornoCaixa.setValorOutrosCreditos(UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal));
        } else {
            retornoCaixa.setValorOutrosCreditos(0.0);
        }

        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorAbatimento(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoCaixa.setValorAbatimento(valorAbatimento);
        } else {
            retornoCaixa.setValorAbatimento(0.0);
        }

        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorDespesaBancaria(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            retornoCaixa.setValorDespesasBancarias(UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal));
        } else {
            retornoCaixa.setValorDespesasBancarias(0.0);
        }

        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorJuros(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            retornoCaixa.setValorJuros(UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal));
        } else {
            retornoCaixa.setValorJuros(0.0);
        }

        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorDesconto(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            retornoCaixa.setValorDesconto(UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal));
        } else {
            retornoCaixa.setValorDesconto(0.0);
        }

        // The settled amount is read unconditionally from positions 78 to 92, with no
        // configuration flag.
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);
        retornoCaixa.setValorBaixa(UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal));

        if ((configuracao != null) && ToolMethods.isEquals(configuracao.getValorMulta(), EnumConstantsMentorSimNao.SIM.getValue())) {
            retornoCaixa.setValorMulta(0.0);
        } else {
            retornoCaixa.setValorMulta(0.0);
        }
    }

    /**
     * Only movement codes 06 and 17 return TRUE, so for example 03 gives FALSE. The switch on a
     * String throws on null, which is why readFile passes only non-blank codes here.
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
     * Returns the SIM value only for code 03 and the NAO value for every other code. Both are
     * Short values from EnumConstantsMentorSimNao, not booleans.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return EnumConstantsMentorSimNao.SIM.getValue();
            default:
                return EnumConstantsMentorSimNao.NAO.getValue();
        }
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoABCRecebimento240CNAB;
    }

}
