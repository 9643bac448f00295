/*
 * Parses a Bradesco 240-character bank return file for receivables into a list of
 * RetornoRecebimentoCnab, one entry per detail record. The caller opens the file with
 * createBufferedReader, creates the result list with resetVariables, then calls isBankValid, which
 * consumes the first line, then readFile, which reads the remaining lines from the same reader and
 * closes it, and finally getList. Each detail line with '3' at index 7 is read as segment T and
 * the line right after it as segment U. Segment T finds the matching Titulo, and that title's
 * ConfiguracaoCnab decides which optional amounts segment U fills in or sets to zero.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.IOException;
import java.util.ArrayList;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240.ConstantsRetornoCaixa240;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoRecebimentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutRetornoBradescoRecebimento240V2 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBradescoRecebimento240V2.class);
    /**
     * Only set here. The BufferedReader below is the state shared by isBankValid and readFile, so
     * the line position left by one is where the other starts.
     */
    private java.io.File arquivo;
    private java.io.BufferedReader buffer;

    /**
     * Stays null until resetVariables runs, so readFile would fail on its first add if
     * resetVariables were skipped.
     */
    private java.util.List<RetornoRecebimentoCnab> retornoBradescoRecebimento240CNAB;
    /**
     * A private final String set from a literal counts as a constant, which lets these three
     * fields be used as case labels in the switch statements further down.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    //Leitura do arquivo... 
    @Override
    public void createBufferedReader(java.io.File file) throws java.io.IOException {
        arquivo = file;
        java.io.FileReader fileReader = new java.io.FileReader(arquivo);
        buffer = new java.io.BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoBradescoRecebimento240CNAB = new ArrayList<RetornoRecebimentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();
            // The character at index 7 is the record type, and "0" marks the header. If the file
            // is empty, readLine returns null and substring throws a NullPointerException, which
            // the catch below handles as a RuntimeException.
            if (ToolMethods.isEquals(line.substring(7, 8), "0")) {
                analyzeHeader(line);
            }
            // The first three characters of the first line are always compared, even when the line
            // is not a header. A mismatch returns false and leaves the reader open, positioned
            // after that line.
            String nrBanco = line.substring(0, 3);
            return ToolMethods.isEquals(nrBanco, instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // The reader is closed only on failure. On success it must stay open because readFile
            // keeps reading from it.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A '1' at index 142 of the header marks a shipment file instead of a return file.
        // Throwing here makes isBankValid close the reader and pass the error on.
        if (ToolMethods.isEquals(line.substring(142, 143), "1")) {
            throw new java.io.IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiro) throws IOException, ExceptionCnab {
        try {
            // Lines whose index-7 character is not '3' are skipped, for example trailer lines. The
            // segment letter is not checked, so each type-3 line is assumed to be a segment T
            // followed directly by its segment U.
            while (buffer.ready()) {
                String line = buffer.readLine();
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoCaixa = new RetornoRecebimentoCnab();
                    setRetornoBradescoDatailSegT(retornoCaixa, line, opcoesFinanceiro);
                    // The configuration comes from the title that segment T looked up. When no
                    // title matched, it stays null and every optional amount in segment U becomes
                    // 0.0.
                    ConfiguracaoCnab configuracao = null;
                    if (retornoCaixa.getTitulo() != null) {
                        configuracao = retornoCaixa.getTitulo().getConfiguracaoCnab();
                    }
                    // detalhe2
                    setRetornoCaixaDatailSegU(retornoCaixa, buffer.readLine(), configuracao);
                    retornoBradescoRecebimento240CNAB.add(retornoCaixa);
                }
            }
        } catch (ExceptionService ex) {
            // The error is logged and passed on, so the caller knows the file was not fully read.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Runs on success and on error alike, so the reader is always closed when readFile
            // ends.
            buffer.close();
        }
    }

    private void setRetornoBradescoDatailSegT(RetornoRecebimentoCnab retornoCaixa, String line, OpcoesFinanceiras opcoesFinanceiro) throws ExceptionService {
        //Buscar titulo atraves do nr de cobranï¿½a do tï¿½tulo
        retornoCaixa.setNrTitulo(line.substring(58, 73));

        // Index 37 to 56 is a 20-character nosso número. A substring result is never null, so the
        // null checks on it below always pass.
        retornoCaixa.setNrNossoNumero(line.substring(37, 57));
        retornoCaixa.setDataVencimentoString(line.substring(73, 81));

        // Six characters at index 23 to 28 with the leading zeros removed, so "001234" becomes
        // "1234". This is passed as the convenio argument of the nosso número lookup.
        String convenio = ToolString.removerZerosAEsquerda(line.substring(23, 29));

        //Verificar se existe algum conta a Receber com este nr de cobranï¿½a e obter as configuracoes de cnab deste titulo.
        Titulo titulo = null;
        // When the option is SIM, the title is looked up only by nosso número. Otherwise the
        // cobrança number is tried first and nosso número is the fallback. In both lookup paths
        // the BoletoTitulo found by nosso número is also stored on the result.
        if (ToolMethods.isEquals(opcoesFinanceiro.getTipoNumeroTitulo(), EnumConstantsMentorSimNao.SIM.getValue())) {
            if (retornoCaixa.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "237", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoCaixa.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoCaixa.getNrTitulo());
            if (ToolMethods.isEquals(titulo, null)) {
                if (retornoCaixa.getNrNossoNumero() != null) {
                    BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "237", convenio);
                    if (b != null) {
                        titulo = b.getTitulo();
                        retornoCaixa.setBoletoTitulo(b);
                    }
                }
            }
        }
        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }
        // Stored even when null, so readFile can read the configuration from the result.
        retornoCaixa.setTitulo(titulo);

        // Index 15 to 16 holds the movement code. When it is blank, the title is flagged as not to
        // be settled and rejeitado is left unset.
        String codMovRetorno = line.substring(15, 17).trim();
        if (codMovRetorno == null || codMovRetorno.isEmpty()) {
            retornoCaixa.setBaixarPeloMovRetorno(Boolean.FALSE);
        } else {
            retornoCaixa.setCodMovRetorno(codMovRetorno);
            retornoCaixa.setDescMovRet(ConstantsRetornoCaixa240.getInfoMovRetornoByCodigo(codMovRetorno));
            // For example, "06" or "17" gives TRUE, while "03" gives FALSE for settlement and SIM
            // for rejeitado.
            retornoCaixa.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoCaixa.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        }
        // There are five two-character reason slots from index 213 to 222, and blank slots are
        // skipped. Each message lookup also uses the movement code, which is the empty string when
        // that field was blank.
        String codOcorrencia1 = line.substring(213, 215).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoCaixa.setCodOcorrencia1(codOcorrencia1);
            retornoCaixa.setMsgOcorrencia1(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(215, 217).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoCaixa.setMsgOcorrencia2(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(217, 219).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoCaixa.setMsgOcorrencia3(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(219, 221).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoCaixa.setMsgOcorrencia4(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(221, 223).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoCaixa.setMsgOcorrencia5(ConstantsRetornoCaixa240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        // The fee is read only when the title's configuration has the tariff flag set to SIM. With
        // no title or the flag off, it is 0.0.
        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorTarifa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorTarifaInteira = line.substring(198, 211);//Valor da Tarifa 	Int
            String valorTarifaDecimal = line.substring(211, 213);//Valor da Tarifa 	Dec   
            retornoCaixa.setValorTarifaCobranca(UtilityArquivoCnab.formatarNumero(valorTarifaInteira, valorTarifaDecimal));
        } else {
            retornoCaixa.setValorTarifaCobranca(0.0);
        }

        // A 13-character integer part at index 81 to 93 and a 2-character decimal part at index 94
        // to 95 are passed separately to formatarNumero. The title amount is always read, with no
        // configuration check.
        String valorTituloInteiro = line.substring(81, 94);//Valor do Tï¿½tulo
        String valorTituloDecimal = line.substring(94, 96);
        retornoCaixa.setValorTitulo(UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal));
    }

    private void setRetornoCaixaDatailSegU(RetornoRecebimentoCnab retornoCaixa, String line, ConfiguracaoCnab configuracao) {
        // Dates stay as 8-character strings. The occurrence date at index 137 to 144 is also used
        // as the reference date, and the credit date follows at index 145 to 152.
        retornoCaixa.setDataCredito(line.substring(145, 153));
        retornoCaixa.setDataOcorrencia(line.substring(137, 145));
        retornoCaixa.setDataReferenciaRetorno(line.substring(137, 145));
        // The record sequence number is the five characters at index 8 to 12.
        retornoCaixa.setNrSequencialRegistro(line.substring(8, 13));

        //Valor IOF
        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorIof(), EnumConstantsMentorSimNao.SIM.getValue())) {
            // Each optional amount in segment U follows the same pattern: a 13-character integer
            // field followed by a 2-character decimal field. It is read only when the matching
            // configuration flag is SIM and set to 0.0 otherwise.
            String valorIofInteiro = line.substring(62, 75);//2.7- Valor do IOF 	Int
            String valorIofDecimal = line.substring(75, 77);
            retornoCaixa.setValorIof(UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal));
        } else {
            retornoCaixa.setValorIof(0.0);
        }

        //Outros Creditos
        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorOutrosCreditos(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorOutrosCreditosInteira = line.substring(122, 135);//2.10- Outros Crï¿½ditos 	Int
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            retornoCaixa.setValorOutrosCreditos(UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal));
        } else {
            retornoCaixa.setValorOutrosCreditos(0.0);
        }

        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorAbatimento(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoCaixa.setValorAbatimento(valorAbatimento);
        } else {
            retornoCaixa.setValorAbatimento(0.0);
        }

        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorDespesaBancaria(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            retornoCaixa.setValorDespesasBancarias(UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal));
        } else {
            retornoCaixa.setValorDespesasBancarias(0.0);
        }

        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorJuros(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            retornoCaixa.setValorJuros(UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal));
        } else {
            retornoCaixa.setValorJuros(0.0);
        }

        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorDesconto(), EnumConstantsMentorSimNao.SIM.getValue())) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            retornoCaixa.setValorDesconto(UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal));
        } else {
            retornoCaixa.setValorDesconto(0.0);
        }

        // The effectively paid amount at index 77 to 91 is read whatever the configuration says,
        // unlike the optional amounts above.
        String valorBaixaInteiro = line.substring(77, 90);//2.6 - Valor Efetivamente Pago 	Int
        String valorBaixaDecimal = line.substring(90, 92);
        retornoCaixa.setValorBaixa(UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal));//Valor Efetivamente Pago

        //multa
        if (configuracao != null && ToolMethods.isEquals(configuracao.getValorMulta(), EnumConstantsMentorSimNao.SIM.getValue())) {
            retornoCaixa.setValorMulta(0.0);
        } else {
            retornoCaixa.setValorMulta(0.0);
        }
    }

    //================METODOS ESPECIFICOS DO ARQUIVO DE RETORNO============================//
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        // The callers in this class always pass a trimmed, non-empty code. Only the two settlement
        // codes, "06" and "17", return TRUE.
        switch (codMovRetorno) {
            case LIQUIDACAO:
                return Boolean.TRUE;
            case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        // Only "03" maps to the SIM value. Any other non-empty code maps to NAO.
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return EnumConstantsMentorSimNao.SIM.getValue();
            default:
                return EnumConstantsMentorSimNao.NAO.getValue();
        }
    }

    @Override
    public java.util.List<RetornoRecebimentoCnab> getList() {
        // Returns the live list, not a copy. It is null if resetVariables has not run, and it is
        // empty if readFile found no type-3 lines.
        return retornoBradescoRecebimento240CNAB;
    }

}
