/*
 * Parses a bank return file of fixed-width positional lines into RetornoRecebimentoCnab records,
 * one record per pair of detail lines. The caller opens the file with createBufferedReader.
 * isBankValid then consumes the first line to check the header, store the agreement number in
 * convenio and compare the bank number. resetVariables must create the result list before readFile
 * walks the remaining lines. readFile pairs each detail line flagged '3' at index 7 with the line
 * after it, taking title data and movement codes from the first and dates and amounts from the
 * second, then closes the reader, and getList returns the accumulated records.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._240;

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

/**
 * Holds per-file state (the reader, the result list and the convenio from the first line), so one
 * instance processes one file at a time through the call sequence.
 */
public class LayoutRetornoSantanderRecebimento240 implements RetornoRecebimentoCnabInterface{

    private final TLogger logger = TLogger.get(LayoutRetornoSantanderRecebimento240.class);
    
    /**
     * Shared by isBankValid and readFile; isBankValid leaves it open just after the first line,
     * and readFile always closes it.
     */
    private BufferedReader buffer;
    /**
     * Null until resetVariables runs; readFile appends to it, so calling readFile first would fail
     * on add.
     */
    private List<RetornoRecebimentoCnab> retornoSantanderRecebimento240CNAB;
    private File arquivo;
    /**
     * Starts empty and is overwritten by isBankValid; it is passed to every nosso-numero lookup,
     * so readFile depends on isBankValid having run.
     */
    private String convenio = "";
    
    /**
     * These three codes match the literals compared in the two verificar methods at the end of the
     * class.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";
    
    /**
     * Wraps a FileReader that uses the platform default charset; the reader stays open until
     * isBankValid fails or readFile finishes.
     */
    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Replaces the list rather than clearing it, so a list obtained earlier from getList keeps
        // its old records.
        retornoSantanderRecebimento240CNAB = new ArrayList<RetornoRecebimentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        // Closing the reader on any failure lets the caller abandon the file without leaking it;
        // on success the reader is left open for readFile.
        try {
            // Only the first line is read here. A null line from an empty file throws
            // NullPointerException, which is caught below, closes the reader and propagates; a
            // line shorter than 61 characters fails the same way at substring.
            String line = buffer.readLine();
        
            // Index 7 holds the record type; '0' marks the header, the only type analyzeHeader
            // inspects.
            if(line.substring(7,8).equals("0")) {
                analyzeHeader(line);
            }
        
            // Takes columns 52 to 60 (nine characters) and strips leading zeros, so '000012345'
            // becomes '12345'; this happens even when the line is not a header.
            convenio = ToolString.removerZerosAEsquerda(line.substring(52,61));
        
            // Returns false rather than throwing on a bank mismatch, and the reader stays open in
            // that case.
            String nrBanco = line.substring(0,3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }
    
    /**
     * Throws IOException when column 142 is '1', and isBankValid lets it propagate after closing
     * the reader.
     */
    private void analyzeHeader(String line) throws IOException {
        if(line.substring(142,143).equals("1"))
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
    }
    

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // ready() serves as the end-of-input test; the loop stops once the reader reports no
            // buffered or immediately readable data.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Only lines with '3' at index 7 start a record, so header and trailer lines are
                // skipped. The line right after is read as the second segment without checking its
                // type.
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoSantander = new RetornoRecebimentoCnab();
                    
                    setRetornoSantanderDatailSegT(retornoSantander, line, opcoesFinanceiras, convenio);
                    
                    
                    // The configuration comes from the title found in the first segment; with no
                    // title it stays null, and every optional amount in the second segment becomes
                    // 0.0.
                    ConfiguracaoCnab configuracao = null;
                    if (retornoSantander.getTitulo() != null) {
                        configuracao = retornoSantander.getTitulo().getConfiguracaoCnab();
                    }
                    // If the file ends right after a matching line, readLine returns null and the
                    // substring calls throw NullPointerException. That exception is not caught
                    // here, but the finally block still closes the reader.
                    setRetornoSantanderDatailSegU(retornoSantander, buffer.readLine(), configuracao);

                    retornoSantanderRecebimento240CNAB.add(retornoSantander);
                }
            }
        } catch (ExceptionService ex) {
            // Lookup failures from the title searches are logged and rethrown as IOException,
            // keeping the original as the cause.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Runs on success and on every exception, so the reader cannot be reused after
            // readFile.
            buffer.close();
        }
    }
    
    
     /**
      * Reads the first segment: identifiers, due date, title lookup, movement and occurrence
      * codes, tariff and face value. The title set here decides which amounts the second segment
      * fills.
      */
     private void setRetornoSantanderDatailSegT(RetornoRecebimentoCnab retornoSantander, String line,
            OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        retornoSantander.setNrTitulo(line.substring(54, 69)); //Nro Doc
        retornoSantander.setNrNossoNumero(line.substring(40, 52)); //Nosso Numero
        retornoSantander.setDvNossoNumero(line.substring(52, 53)); // DV Nosso Numero
        retornoSantander.setDataVencimentoString(line.substring(69, 77)); // DT Vencimento
        Titulo titulo = null;
        // Type 1 looks up only by nosso numero; any other type tries the document number first and
        // falls back to nosso numero when no title is found.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoSantander.getNrNossoNumero() != null) {
                // The fixed bank code and the convenio from the first line narrow the search, and
                // a match also stores the BoletoTitulo on the record.
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSantander.getNrNossoNumero(), "033", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSantander.setBoletoTitulo(b);
                }
            }
        } else {//Titulo
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoSantander.getNrTitulo());
            if (titulo == null && retornoSantander.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSantander.getNrNossoNumero(), "033", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSantander.setBoletoTitulo(b);
                }
            }
        }
        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // Stored even when null, so callers must handle records with no matched title.
        retornoSantander.setTitulo(titulo);

        // Info sobre a entrada (cod/desc mov. retorno)
        String codMovRetorno = line.substring(15, 17).trim();
        // After trim the value is never null. A blank code leaves codMovRetorno and the rejected
        // flag unset and only disables the automatic write-off.
        if (codMovRetorno == null || codMovRetorno.isEmpty()) {
            retornoSantander.setBaixarPeloMovRetorno(Boolean.FALSE);
        } else {
            retornoSantander.setCodMovRetorno(codMovRetorno);
            retornoSantander.setDescMovRet(ConstantsRetornoSantander240.getInfoMovRetornoByCodigo(codMovRetorno));
            // For example, '06' or '17' yields TRUE here, while '03' makes the next line mark the
            // record rejected with 1.
            retornoSantander.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoSantander.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        }

        // Motivo da ocorrencia
        String codOcorrencia1 = line.substring(208, 210).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSantander.setCodOcorrencia1(codOcorrencia1);
            retornoSantander.setMsgOcorrencia1(ConstantsRetornoSantander240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }

        // Motivo da ocorrencia
        String codOcorrencia2 = line.substring(210, 212).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSantander.setCodOcorrencia2(codOcorrencia2);
            retornoSantander.setMsgOcorrencia2(ConstantsRetornoSantander240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }

        // Motivo da ocorrencia
        String codOcorrencia3 = line.substring(212, 214).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSantander.setCodOcorrencia3(codOcorrencia3);
            retornoSantander.setMsgOcorrencia3(ConstantsRetornoSantander240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }

        // Motivo da ocorrencia
        String codOcorrencia4 = line.substring(214, 216).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSantander.setCodOcorrencia4(codOcorrencia4);
            retornoSantander.setMsgOcorrencia4(ConstantsRetornoSantander240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }

        // Motivo da ocorrencia
        String codOcorrencia5 = line.substring(216, 218).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSantander.setCodOcorrencia5(codOcorrencia5);
            retornoSantander.setMsgOcorrencia5(ConstantsRetornoSantander240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        // The tariff is read only when the configuration flag equals 1. The 13-character integer
        // part at 193 to 205 and the 2-character decimal part at 206 to 207 are passed separately
        // to formatarNumero.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == 1) {
            String valorTarifaInteiro = line.substring(193, 206);
            String valorTarifaDecimal = line.substring(206, 208);
            
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoSantander.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoSantander.setValorTarifaCobranca(0.0);
        }
        
        // The face value is read unconditionally from columns 77 to 91, with the same split of 13
        // plus 2 characters.
        String valorTituloInteiro = line.substring(77, 90);
        String valorTituloDecimal = line.substring(90, 92);
        
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoSantander.setValorTitulo(valorTitulo);
        
        
    }

    /**
     * Reads the second segment: dates, sequence number and the optional amounts. Each amount is
     * taken only when its configuration flag is 1 and is otherwise set to 0.0, so a null
     * configuration zeroes them all.
     */
    private void setRetornoSantanderDatailSegU(RetornoRecebimentoCnab retornoSantander, String line, ConfiguracaoCnab configuracao) {
        retornoSantander.setDataCredito(line.substring(145, 153));
        retornoSantander.setDataOcorrencia(line.substring(137, 145));
        // The reference date reuses the occurrence-date columns 137 to 144.
        retornoSantander.setDataReferenciaRetorno(line.substring(137, 145));
        // Columns 8 to 12, five characters.
        retornoSantander.setNrSequencialRegistro(line.substring(8, 13));
        if (configuracao != null && configuracao.getValorIof().shortValue() == 1) {
            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoSantander.setValorIof(valorIof);
        } else {
            retornoSantander.setValorIof(0.0);
        }

        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == 1) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoSantander.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoSantander.setValorOutrosCreditos(0.0);
        }
        
        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == 1) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoSantander.setValorAbatimento(valorAbatimento);
        } else {
            retornoSantander.setValorAbatimento(0.0);
        }
        
        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == 1) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoSantander.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoSantander.setValorDespesasBancarias(0.0);
        }
        
        if (configuracao != null && configuracao.getValorJuros().shortValue() == 1) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoSantander.setValorJuros(valorJuros);
        } else {
            retornoSantander.setValorJuros(0.0);
        }
        
        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoSantander.setValorDesconto(valorDesconto);
        } else {
            retornoSantander.setValorDesconto(0.0);
        }
        
        // Unlike the other amounts, the write-off value at columns 77 to 91 is taken regardless of
        // configuration.
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);
        
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoSantander.setValorBaixa(valorBaixa);
        
        
        if (configuracao != null && configuracao.getValorMulta().shortValue() == 1) {
            retornoSantander.setValorMulta(0.0);
        } else {
            retornoSantander.setValorMulta(0.0);
        }
        
    }
    
    

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoSantanderRecebimento240CNAB;
    }

   
    /**
     * Only '06' and '17' return TRUE. A null argument would throw NullPointerException from the
     * switch, though readFile only passes non-blank codes.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case "06":
                return Boolean.TRUE;
            case "17":
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }
    
    /**
     * Returns 1 for '03' and 0 for anything else, boxed as a Short for setRejeitado.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case "03":
                return 1;
            default:
                return 0;
        }
    }
   
}
