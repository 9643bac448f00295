/*
 * Reads a bank CNAB 240 receivables return file and turns each pair of detail lines (segment T,
 * then segment U) into a RetornoRecebimentoCnab. The caller must call createBufferedReader, then
 * resetVariables and isBankValid, then readFile, then getList. isBankValid consumes the first line
 * as the header and stores the agreement number in convenio. readFile consumes everything after
 * it, using that number to look up the matching title for each T line. The reader, the agreement
 * number and the result list are instance state shared across these calls, so one instance handles
 * one file at a time.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._240;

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

public class LayoutRetornoBancoBrasilRecebimento240 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBancoBrasilRecebimento240.class);

    /**
     * Opened by createBufferedReader and read by both isBankValid and readFile. Because
     * isBankValid takes the first line, readFile starts at the second; each of them closes the
     * reader on its exit paths.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so calling readFile before it makes the first add fail
     * with a NullPointerException.
     */
    private List<RetornoRecebimentoCnab> retornoBancoBrasilRecebimento240CNAB;
    private File arquivo;
    /**
     * Filled from header columns 32 to 40 with leading zeros stripped. It stays empty if
     * isBankValid has not run, and every nosso número lookup in readFile depends on it.
     */
    private String convenio = "";
    
    /**
     * Movement codes are compared with the two trimmed characters taken from segment T columns 15
     * to 16.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_LIQUIDACAO_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        // The file is kept so the reader can be rebuilt from it, and the reader is the only
        // channel the other methods use.
        this.arquivo = file;
        FileReader fileReader = new FileReader(this.arquivo);
        this.buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoBancoBrasilRecebimento240CNAB = new ArrayList<RetornoRecebimentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // On an empty file readLine returns null, so the following substring throws a
            // NullPointerException. The catch below then closes the reader and rethrows it.
            String line = buffer.readLine();
            // Character 7 is the record type, and only a "0" line is checked for the return versus
            // remittance flag. Any other first line skips that check but is still read for
            // agreement and bank number.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            // The agreement number is taken even when the first line is not a header, so a file
            // without one yields whatever those columns hold.
            convenio = ToolString.removerZerosAEsquerda(line.substring(32, 41));
            String nrBanco = line.substring(0, 3);
            // A false result leaves the reader open; the caller is expected to stop or to go on to
            // readFile, which closes it.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // Closing before rethrowing keeps a failed validation, including the remittance
            // rejection from analyzeHeader, from leaving the file handle open.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // Column 142 holds the file direction flag; "1" aborts with an IOException, which
        // isBankValid catches so it can close the reader and pass the exception on.
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab  {
        try {
            // ready() stops the loop once no buffered or file data remains, so a trailing partial
            // read is not attempted.
            while (this.buffer.ready()) {
                String line = this.buffer.readLine();
                // Only lines with "3" at column 7 are detail records; batch headers, trailers and
                // file trailers fall through and are skipped.
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoBancoBrasil = new RetornoRecebimentoCnab();
                    setRetornoBancoBrasilDatailSegT(retornoBancoBrasil, line, opcoesFinanceiras, convenio);
                    ConfiguracaoCnab configuracao = null;
                    if (retornoBancoBrasil.getTitulo() != null) {
                        configuracao = retornoBancoBrasil.getTitulo().getConfiguracaoCnab();
                    }
                    // The line right after a T line is taken as its U segment without checking its
                    // segment letter. If the file ends there, the null line makes substring throw,
                    // and only the finally block runs before that exception leaves.
                    setRetornoBancoBrasilDatailSegU(retornoBancoBrasil, this.buffer.readLine(), configuracao);
                    this.retornoBancoBrasilRecebimento240CNAB.add(retornoBancoBrasil);
                }
            }
        } catch (ExceptionService ex) {
            // Lookup failures are logged and stop the reading. The failure is passed on to the
            // caller as an IOException, so a partial list is not taken as a complete result.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // The reader is closed on every exit, so readFile can run only once per
            // createBufferedReader call.
            this.buffer.close();
        }
    }

    /**
     * Fills the title number, nosso número, due date, movement code, up to five reason codes with
     * messages, fee and face value. It first finds the matching Titulo, whose CNAB configuration
     * decides whether the fee is read.
     */
    private void setRetornoBancoBrasilDatailSegT(RetornoRecebimentoCnab retornoBancoBrasil, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        retornoBancoBrasil.setNrTitulo(line.substring(58, 73));
        retornoBancoBrasil.setNrNossoNumero(line.substring(37, 57));

        retornoBancoBrasil.setDataVencimentoString(line.substring(73, 81));

        Titulo titulo = null;
        // Type 1 matches only by nosso número. Any other type first tries the title number from
        // columns 58 to 72 and falls back to nosso número when that finds nothing.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoBancoBrasil.getNrNossoNumero() != null) {
                // A match also records the BoletoTitulo, so the result keeps both the slip and the
                // title it belongs to.
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBancoBrasil.getNrNossoNumero(), "001", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoBancoBrasil.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoBancoBrasil.getNrTitulo());
            if (titulo == null) {
                if (retornoBancoBrasil.getNrNossoNumero() != null) {
                    BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBancoBrasil.getNrNossoNumero(), "001", convenio);
                    if (b != null) {
                        titulo = b.getTitulo();
                        retornoBancoBrasil.setBoletoTitulo(b);
                    }
                }
            }
        }
        ConfiguracaoCnab configuracao = null;

        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // A null title is stored as is, and readFile then passes a null configuration to the U
        // segment, which zeroes every optional value.
        retornoBancoBrasil.setTitulo(titulo);

        String codMovRetorno = line.substring(15, 17).trim(); // SEGMENTO T - Codigo de Movimento de Retorno
        // With a blank code the entry is marked as not settleable, and the rejected flag is never
        // set.
        if(codMovRetorno != null && !codMovRetorno.isEmpty()){
            retornoBancoBrasil.setCodMovRetorno(codMovRetorno);
            retornoBancoBrasil.setDescMovRet(ConstantsRetornoBancoBrasil240.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoBancoBrasil.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoBancoBrasil.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoBancoBrasil.setBaixarPeloMovRetorno(Boolean.FALSE);
        }
        // Each reason occupies two columns starting at 213 and is explained in the context of the
        // movement code, so the same reason code can yield different messages under different
        // movements.
        String codOcorrencia1 = line.substring(213, 215).trim(); // SEGMENTO T - Código do motivo das Ocorrências (1ª e 5ª)
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(215, 217).trim(); // SEGMENTO T - Código do motivo das Ocorrências (2ª e 5ª)
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(217, 219).trim(); // SEGMENTO T - Código do motivo das Ocorrências (3ª e 5ª)
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(219, 221).trim(); // SEGMENTO T - Código do motivo das Ocorrências (4ª e 5ª)
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(221, 223).trim(); // SEGMENTO T - Código do motivo das Ocorrências (5ª e 5ª)
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }
        // The fee is read only when the title's configuration has the fee flag at 1. The 13-digit
        // integer part from columns 198 to 210 and the 2-digit decimal part from 211 to 212 are
        // passed to formatarNumero separately.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == 1) {
            String valorTarifaInteiro = line.substring(198, 211);
            String valorTarifaDecimal = line.substring(211, 213);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoBancoBrasil.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoBancoBrasil.setValorTarifaCobranca(0.00);
        }

        // The face value is read unconditionally, even when no title was found.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoBancoBrasil.setValorTitulo(valorTitulo);
    }
    
    /**
     * Reads dates, the record sequence number and monetary values from the U line. Each optional
     * value is read only when the matching configuration flag is 1 and is 0.00 otherwise,
     * including when configuracao is null.
     */
    private void setRetornoBancoBrasilDatailSegU(RetornoRecebimentoCnab retornoBancoBrasil, String line, ConfiguracaoCnab configuracao) {
        retornoBancoBrasil.setDataOcorrencia(line.substring(137, 145));  // SEGMENTO U - Data da Ocorrência no Banco
        // The occurrence date from columns 137 to 144 also serves as the return's reference date.
        retornoBancoBrasil.setDataReferenciaRetorno(line.substring(137, 145));
        retornoBancoBrasil.setDataCredito(line.substring(145, 153));    // SEGMENTO U - Data de Crédito da Liquidação
        retornoBancoBrasil.setNrSequencialRegistro(line.substring(8, 13)); // SEGMENTO U - Número Sequencial doRegistro de Lote

        if (configuracao != null && configuracao.getValorIof().shortValue() == 1) {
            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoBancoBrasil.setValorIof(valorIof);
        } else {
            retornoBancoBrasil.setValorIof(0.00);
        }

        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == 1) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoBancoBrasil.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoBancoBrasil.setValorOutrosCreditos(0.00);
        }

        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == 1) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoBancoBrasil.setValorAbatimento(valorAbatimento);
        } else {
            retornoBancoBrasil.setValorAbatimento(0.00);
        }

        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == 1) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoBancoBrasil.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoBancoBrasil.setValorDespesasBancarias(0.00);
        }

        if (configuracao != null && configuracao.getValorJuros().shortValue() == 1) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoBancoBrasil.setValorJuros(valorJuros);
        } else {
            retornoBancoBrasil.setValorJuros(0.00);
        }

        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoBancoBrasil.setValorDesconto(valorDesconto);
        } else {
            retornoBancoBrasil.setValorDesconto(0.00);
        }

        // The settled amount is always read, at columns 77 to 89 plus the 2 decimal digits at 90
        // to 91, whatever the configuration says.
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoBancoBrasil.setValorBaixa(valorBaixa);

        if (configuracao != null && configuracao.getValorMulta().shortValue() == 1) {
            retornoBancoBrasil.setValorMulta(0.00);
        } else {
            retornoBancoBrasil.setValorMulta(0.00);
        }
    }

    /**
     * Returns the list object held by this instance, so later calls to resetVariables replace it
     * rather than clearing a list the caller already holds.
     */
    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return this.retornoBancoBrasilRecebimento240CNAB;
    }
    
    /**
     * Codes "06" and "17" yield TRUE and every other code yields FALSE. A null argument would
     * throw in the switch, but the T parser calls this only with non-empty trimmed codes.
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
     * Returns 1 for code "03" and 0 otherwise, as a Short matching the rejected flag on
     * RetornoRecebimentoCnab.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return (short) 1;
            default:
                return (short) 0;
        }
    }

}
