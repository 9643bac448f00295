/*
 * Parses a 240-column collection return file into a list of RetornoRecebimentoCnab records, one
 * for each pair of detail lines. Callers open the file with createBufferedReader, create the
 * result list with resetVariables, and check the first line with isBankValid. isBankValid also
 * rejects remittance files and captures the convenio; readFile and getList come next. readFile
 * treats each detail line as segment T, looks up the matching title, and reads the line that
 * follows as segment U using that title's CNAB configuration. The shared reader is closed when
 * isBankValid fails and when readFile ends.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.unicred.recebimento._240;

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
 * Instances keep state between calls (reader, result list, convenio), so one instance serves one
 * file at a time through the call order described above.
 */
public class LayoutRetornoUnicredRecebimento240 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoUnicredRecebimento240.class);

    private BufferedReader buffer;
    /**
     * Null until resetVariables runs; readFile adds to it, so resetVariables must be called before
     * readFile.
     */
    private List<RetornoRecebimentoCnab> retornoUnicredRecebimento240CNAB;
    private File arquivo;
    /**
     * Set by isBankValid from the first line; readFile passes on whatever value it holds at that
     * moment.
     */
    private String convenio = "";

    // CONSTANTES CÓDIGO DE MOVIMENTO DE RETORNO (MÓDULO COBRANÇA)
    private final String LIQUIDACAO = "06";
    /**
     * These literal finals are compile-time constants, which lets them serve as case labels in the
     * switches below; 06 and 17 allow a write-off and 03 marks a rejection.
     */
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        // The file is kept so the reader can be rebuilt if needed. The reader is only opened here
        // and readFile closes it when it ends.
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // A fresh list on each call, so records from an earlier file are dropped; getList hands
        // out this same list object.
        retornoUnicredRecebimento240CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Consumes the first line, so readFile starts after it. An empty file yields null here
            // and the substring call throws; the catch closes the reader and rethrows.
            String line = buffer.readLine();
            // Column 8 holding 0 marks a file header, and only then is the return-or-remittance
            // check made.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            // Columns 33 to 52 are read whether or not the line is a header; leading zeros are
            // stripped before the value reaches the nosso número lookup.
            convenio = ToolString.removerZerosAEsquerda(line.substring(32, 52));
            String nrBanco = line.substring(0, 3);
            // The first three columns carry the bank code, compared as text with the institution's
            // number.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // Closing here means a failed check leaves no open file, so readFile must not be
            // called afterwards.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // Column 143 equal to 1 identifies a remittance file, so the import stops with an
        // IOException before any detail line is read.
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // Lines whose column 8 is not 3, such as batch headers and trailers, are read and
            // skipped.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // SEGMENTO T
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retorno = new RetornoRecebimentoCnab();
                    // Every record-type 3 line met here is taken as segment T. The very next line
                    // is consumed at once as its segment U, so each pair must be adjacent in the
                    // file.
                    setRetornoDatailSegT(retorno, line, opcoesFinanceiras, convenio);
                    // SEGMENTO U
                    ConfiguracaoCnab configuracao = null;
                    if (retorno.getTitulo() != null) {
                        configuracao = retorno.getTitulo().getConfiguracaoCnab();
                    }
                    // When no title was found the configuration stays null, and every optional
                    // segment U amount becomes 0.0.
                    setRetornoUnicredDatailSegU(retorno, buffer.readLine(), configuracao);
                    retornoUnicredRecebimento240CNAB.add(retorno);
                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            // Lookup failures are logged and rethrown as IOException to fit the declared
            // exceptions; the finally block still closes the reader.
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    private void setRetornoDatailSegT(RetornoRecebimentoCnab retorno, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        retorno.setNrTitulo(line.substring(58, 73));
        retorno.setNrNossoNumero(line.substring(37, 46));
        retorno.setDataVencimentoString(line.substring(73, 81));

        Titulo titulo = null;
        // Type 1 searches only by nosso número, using bank code 136 and the convenio. Any other
        // type tries the title number first and falls back to nosso número only when that finds
        // nothing.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retorno.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retorno.getNrNossoNumero(),
                        "136", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    // The boleto is attached to the record only when the nosso número lookup
                    // supplied the title.
                    retorno.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retorno.getNrTitulo());
            if (titulo == null && retorno.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retorno.getNrNossoNumero(),
                        "136", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retorno.setBoletoTitulo(b);
                }
            }
        }

        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }
        retorno.setTitulo(titulo);

        // INFO ADICIONAIS REFERENTE AO(S) CÓDIGO(S) DE MOVIMENTO DE RETORNO - REGISTRO 240 (Módulo Cobrança)
        String codMovRetorno = line.substring(15, 17).trim();
        // An empty code leaves the rejection flag unset and forbids a write-off. Otherwise, for
        // example, code 06 gives baixar true and rejeitado 0, code 03 gives false and 1, and an
        // unknown code gives false and 0.
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retorno.setCodMovRetorno(codMovRetorno);
            retorno.setDescMovRet(ConstantsRetornoUnicred240.getInfoMovRetornoByCodigo(codMovRetorno));
            retorno.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retorno.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retorno.setBaixarPeloMovRetorno(false);
        }

        // INFO ADICIONAIS REFERENTE AO(S) CÓDIGO(S) DE MOVIMENTO - MOTIVO A OCORRÊNCIA - TIPO DE RETORNO (Módulo Cobrança)
        String codOcorrencia1 = line.substring(213, 215).trim();
        // Five two-character reason slots fill columns 214 to 223. Each non-blank one is stored
        // with a message looked up by the pair of movement code and reason code, so a blank
        // movement code is passed along as an empty string.
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retorno.setCodOcorrencia1(codOcorrencia1);
            retorno.setMsgOcorrencia1(ConstantsRetornoUnicred240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(215, 217).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retorno.setCodOcorrencia2(codOcorrencia2);
            retorno.setMsgOcorrencia2(ConstantsRetornoUnicred240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(217, 219).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retorno.setCodOcorrencia3(codOcorrencia3);
            retorno.setMsgOcorrencia3(ConstantsRetornoUnicred240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(219, 221).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retorno.setCodOcorrencia4(codOcorrencia4);
            retorno.setMsgOcorrencia4(ConstantsRetornoUnicred240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(221, 223).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retorno.setCodOcorrencia5(codOcorrencia5);
            retorno.setMsgOcorrencia5(ConstantsRetornoUnicred240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        // The fee is read only when the title's configuration flag is 1. It uses 13 integer digits
        // plus 2 decimal digits, from columns 199 to 213.
        if (configuracao != null && (configuracao.getValorTarifa().shortValue() == 1)) {
            String valorTarifaInteiro = line.substring(198, 211);
            String valorTarifaDecimal = line.substring(211, 213);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retorno.setValorTarifaCobranca(valorTarifa);
        } else {
            retorno.setValorTarifaCobranca(0.0);
        }
        // The face value is always read: the 13 characters in columns 82 to 94 are the integer
        // part, and the two in columns 95 to 96 are the decimals.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retorno.setValorTitulo(valorTitulo);
    }

    private void setRetornoUnicredDatailSegU(RetornoRecebimentoCnab retorno, String line, ConfiguracaoCnab configuracao) {
        // The occurrence date comes from columns 138 to 145. The reference date and the credit
        // date both come from columns 146 to 153.
        retorno.setDataOcorrencia(line.substring(137, 145));
        retorno.setDataReferenciaRetorno(line.substring(145, 153));
        retorno.setDataCredito(line.substring(145, 153));
        // Columns 9 to 13 give the record's sequence number.
        retorno.setNrSequencialRegistro(line.substring(8, 13));

        // Each optional amount below is read only when its configuration flag is 1 and is set to
        // 0.0 otherwise; each is a 13-character integer part followed by 2 decimal characters. IOF
        // sits in columns 63 to 77.
        if (configuracao != null && (configuracao.getValorIof().shortValue() == 1)) {
            String valorIofInteiro = line.substring(62, 75);
            String valorIofDecimal = line.substring(75, 77);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retorno.setValorIof(valorIof);
        } else {
            retorno.setValorIof(0.0);
        }

        // Other credits sit in columns 123 to 137, rebate in 48 to 62 and bank expenses in 108 to
        // 122.
        if (configuracao != null && (configuracao.getValorOutrosCreditos().shortValue() == 1)) {
            String valorOutrosCreditosInteira = line.substring(122, 135);
            String valorOutrosCreditosDecimal = line.substring(135, 137);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retorno.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retorno.setValorOutrosCreditos(0.0);
        }

        if (configuracao != null && (configuracao.getValorAbatimento().shortValue() == 1)) {
            String valorAbatimentoInteiro = line.substring(47, 60);
            String valorAbatimentoDecimal = line.substring(60, 62);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retorno.setValorAbatimento(valorAbatimento);
        } else {
            retorno.setValorAbatimento(0.0);
        }
        if (configuracao != null && (configuracao.getValorDespesaBancaria().shortValue() == 1)) {
            String valorOutrasDespesasInteiro = line.substring(107, 120);
            String valorOutrasDespesasDecimal = line.substring(120, 122);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retorno.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retorno.setValorDespesasBancarias(0.0);
        }

        // Interest comes from columns 18 to 32 and discount from 33 to 47, the first amounts of
        // the segment.
        if (configuracao != null && configuracao.getValorJuros() == 1) {
            String valorJurosInteiro = line.substring(17, 30);
            String valorJurosDecimal = line.substring(30, 32);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retorno.setValorJuros(valorJuros);
        } else {
            retorno.setValorJuros(0.0);
        }

        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            String valorDescontoInteiro = line.substring(32, 45);
            String valorDescontoDecimal = line.substring(45, 47);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retorno.setValorDesconto(valorDesconto);
        } else {
            retorno.setValorDesconto(0.0);
        }

        // Valor efetivamente pago pelo devedor
        String valorBaixaInteiro = line.substring(77, 90);
        String valorBaixaDecimal = line.substring(90, 92);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        // The paid value is read regardless of configuration, so a record whose title was not
        // found still carries it.
        retorno.setValorBaixa(valorBaixa);

        if (configuracao != null && configuracao.getValorMulta() == 1) {
            retorno.setValorMulta(0.0);
        } else {
            retorno.setValorMulta(0.0);
        }
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the list itself, which is null if resetVariables was never called.
        return retornoUnicredRecebimento240CNAB;
    }

    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        // Switching on a null String throws NullPointerException; segment T only calls this with a
        // non-empty trimmed code.
        switch (codMovRetorno) {
            case LIQUIDACAO:
                return true;
            case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
                return true;
            default:
                return false;
        }
    }

    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        // Returns a Short flag rather than a Boolean: 1 for code 03 and 0 for every other code.
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return (short) 1;
            default:
                return (short) 0;
        }
    }
}
