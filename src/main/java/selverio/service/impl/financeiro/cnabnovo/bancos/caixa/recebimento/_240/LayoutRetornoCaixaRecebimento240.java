/*
 * Reads a CNAB 240 collection return file line by line and turns each detail pair into a
 * RetornoRecebimentoCnab. The caller must call createBufferedReader first, then resetVariables,
 * then isBankValid, then readFile, then getList. createBufferedReader opens the shared reader.
 * isBankValid consumes the first line, rejects remessa headers and compares the bank code.
 * readFile then reads every remaining line, treating each record of type 3 as a T segment and the
 * line right after it as that title's U segment. Title lookups and per-configuration value flags
 * decide which amounts are read and which are zeroed.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240;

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

public class LayoutRetornoCaixaRecebimento240 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoCaixaRecebimento240.class);
    /**
     * Shared by isBankValid and readFile, so the first line consumed by isBankValid is never seen
     * by readFile's loop.
     */
    private BufferedReader buffer;
    /**
     * Null until resetVariables runs; readFile appends to it and getList returns it as is.
     */
    private List<RetornoRecebimentoCnab> retornoCaixaRecebimento240CNAB;
    private File arquivo;

    /**
     * Movement codes compared in the two verificar methods: 06 and 17 allow settlement, and 03
     * marks a rejected entry.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    /**
     * The reader is closed when readFile ends or when the header marks a remessa; the File is kept
     * only to open it.
     */
    @Override
    public void createBufferedReader(File file) throws IOException {
        this.arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        this.buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // A new list is created rather than cleared, so a list returned earlier by getList is not
        // touched by a later readFile.
        retornoCaixaRecebimento240CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            String nrBanco = line.substring(0, 3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // Closing here is harmless when analyzeHeader has already closed the reader, because
            // closing a BufferedReader twice has no further effect.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A 1 at index 142 of the header is taken as a remessa file, and the import is stopped
        // with an IOException after the reader is closed.
        if (line.substring(142, 143).equals("1")) {
            buffer.close();
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Only index 7 is checked, and the next readLine is taken as this title's U
                // segment, so T and U lines must be adjacent. A T line at the end of the file
                // gives a null U line and a NullPointerException.
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoCaixa = new RetornoRecebimentoCnab();
                    setRetornoCaixaDatailSegT(retornoCaixa, line, opcoesFinanceiras);
                    ConfiguracaoCnab configuracao = null;
                    if (retornoCaixa.getTitulo() != null) {
                        // The configuration is read again from the title that was just set, so
                        // that the U segment applies the same value flags as the T segment.
                        configuracao = retornoCaixa.getTitulo().getConfiguracaoCnab();
                    }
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

    private void setRetornoCaixaDatailSegT(RetornoRecebimentoCnab retornoCaixa, String line, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        // Positions are zero-based substring ranges, for example 58 to 69 gives an 11-character
        // title number, and 41 to 56 gives a 15-character nosso número.
        retornoCaixa.setNrTitulo(line.substring(58, 69));
        retornoCaixa.setNrNossoNumero(line.substring(41, 56));
        retornoCaixa.setDataVencimentoString(line.substring(73, 81));
        
        // The agreement code from 23 to 29 goes through ToolString.removerZerosAEsquerda before it
        // is used with bank code 104 to find the boleto.
        String convenio = ToolString.removerZerosAEsquerda(line.substring(23, 29));
        Titulo titulo = null;
        // With tipoNumeroTitulo 1 only the nosso número lookup is used. Any other value first
        // searches by title number and falls back to the nosso número only when that search finds
        // nothing. When neither finds a title, the title stays null and later optional values
        // become 0.0.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoCaixa.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "104", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoCaixa.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoCaixa.getNrTitulo());
            if (titulo == null) {
                if (retornoCaixa.getNrNossoNumero() != null) {
                    BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoCaixa.getNrNossoNumero(), "104", convenio);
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
        retornoCaixa.setTitulo(titulo);
        
        // A blank movement code leaves codMovRetorno and the rejected flag unset, and only turns
        // settlement off.
        String codMovRetorno = line.substring(15, 17).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoCaixa.setCodMovRetorno(codMovRetorno);
            retornoCaixa.setDescMovRet(ConstantsRetornoCaixa240.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoCaixa.setBaixarPeloMovRetorno(this.verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoCaixa.setRejeitado(this.verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoCaixa.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Five two-character occurrence codes sit side by side from 213 to 223. Each is described
        // in the context of the movement code, which is an empty string when that field was blank.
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

        // The tariff is read only when the title's configuration has valorTarifa 1. Like every
        // amount here, it is 13 integer characters (198 to 211) plus 2 decimal characters (211 to
        // 213) combined by formatarNumero.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == (short) 1) {
            String valorTarifaInteira = line.substring(198, 211);
            String valorTarifaDecimal = line.substring(211, 213);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteira, valorTarifaDecimal);
            retornoCaixa.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoCaixa.setValorTarifaCobranca(0.0);
        }
        
        // The face value is always read, whether or not a title or configuration was found.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoCaixa.setValorTitulo(valorTitulo);
    }

    private void setRetornoCaixaDatailSegU(RetornoRecebimentoCnab retornoCaixa, String line, ConfiguracaoCnab configuracao) {
        // Occurrence date and reference date both come from the same range, 137 to 145.
        retornoCaixa.setDataCredito(line.substring(145, 153));
        retornoCaixa.setDataOcorrencia(line.substring(137, 145));
        retornoCaixa.setDataReferenciaRetorno(line.substring(137, 145));
        retornoCaixa.setDataDebitoTarifa(line.substring(157, 165));
        retornoCaixa.setNrSequencialRegistro(line.substring(8, 13));

        // Each optional amount is taken from the line only when its configuration flag equals 1.
        // Otherwise, or when no title or configuration was found, it is set to 0.0, so downstream
        // code never sees a null for these fields.
        if (configuracao != null && configuracao.getValorIof().shortValue() == (short) 1) {
            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoCaixa.setValorIof(valorIof);
        } else {
            retornoCaixa.setValorIof(0.0);
        }
        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == (short) 1) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoCaixa.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoCaixa.setValorOutrosCreditos(0.0);
        }
        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == (short) 1) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoCaixa.setValorAbatimento(valorAbatimento);
        } else {
            retornoCaixa.setValorAbatimento(0.0);
        }
        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == (short) 1) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoCaixa.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoCaixa.setValorDespesasBancarias(0.0);
        }
        if (configuracao != null && configuracao.getValorJuros().shortValue() == (short) 1) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoCaixa.setValorJuros(valorJuros);
        } else {
            retornoCaixa.setValorJuros(0.0);
        }
        if (configuracao != null && configuracao.getValorDesconto().shortValue() == (short) 1) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoCaixa.setValorDesconto(valorDesconto);
        } else {
            retornoCaixa.setValorDesconto(0.0);
        }
        
        // The paid amount (77 to 92) is read whatever the configuration holds, unlike the optional
        // amounts above.
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoCaixa.setValorBaixa(valorBaixa);

        // Segmento U deste layout nao traz campo de multa
        if (configuracao != null && configuracao.getValorMulta().shortValue() == (short) 1) {
            retornoCaixa.setValorMulta(0.0);
        } else {
            retornoCaixa.setValorMulta(0.0);
        }
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return this.retornoCaixaRecebimento240CNAB;
    }

    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        // A switch on a String throws NullPointerException for null. setRetornoCaixaDatailSegT
        // only calls this with a trimmed, non-empty code, and any code other than 06 or 17 returns
        // false.
        switch (codMovRetorno) {
            case LIQUIDACAO:
                return true;
            case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
                return true;
        }
        return false;
    }
    
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        // Returns a Short flag rather than a Boolean: 1 for code 03 and 0 for every other code.
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return 1;
        }
        return 0;
    }

}
