/*
 * Parses a Safra CNAB 400 return file into RetornoRecebimentoCnab records. Callers open the file
 * with createBufferedReader, create the result list with resetVariables, check the first line with
 * isBankValid, then call readFile and finally getList. readFile fails on a null list if
 * resetVariables was skipped. isBankValid consumes the header line and stores convenio, which
 * readFile passes to the nosso número lookups. Each detail line is cut into fixed columns and
 * matched to a Titulo. It then gets amounts, the movement and rejection codes, and their texts
 * from ConstantsRetornoSafra400.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento._400;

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

public class LayoutRetornoSafraRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoSafraRecebimento400.class);
    /**
     * Shared by isBankValid and readFile, which read from it in sequence, so the first line is
     * already consumed when the detail loop starts.
     */
    private BufferedReader buffer;
    /**
     * Null until resetVariables runs. readFile appends one entry per detail line, and getList
     * returns this same list.
     */
    private List<RetornoRecebimentoCnab> retornoSafraRecebimento400CNAB;
    private File arquivo;
    /**
     * Set by isBankValid from columns 27 to 40 of the first line. It stays empty if isBankValid is
     * never called and is then passed empty to the lookups.
     */
    private String convenio = "";
    /**
     * These must stay final fields initialised with literals, so they remain constant variables,
     * which Java requires for case labels in the switches below.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_TITULO_BAIXADO = "41";
    private final String LIQUIDACAO_CARTORIO = "15";
    private final String ENTRADA_REJEITADA = "03";

    /**
     * The reader opened here is kept for the later calls, and readFile closes it when it ends.
     */
    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoSafraRecebimento400CNAB = new ArrayList<RetornoRecebimentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {

        try {
            // A null line from an empty file, or a line shorter than 79 characters, throws a
            // RuntimeException. The catch closes the reader and rethrows it.
            String line = buffer.readLine();

            if (line.substring(0, 1).equals("0")) {
                analyzeHeader(line);
            }

            // Read whether or not the first line starts with "0"; substring(26, 40) is 1-based
            // columns 27 to 40.
            convenio = ToolString.removerZerosAEsquerda(line.substring(26, 40));
        
            // Columns 77 to 79 are compared by exact string equality, so the stored bank number
            // must have the same three characters.
            String nrBanco = line.substring(76, 79);

            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A second character of "1" stops processing with an IOException, which isBankValid
        // rethrows after closing the reader.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    /**
     * Only detail records (type "1") are kept; header, trailer and blank lines are skipped.
     */
    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            while (buffer.ready()) {
                String line = buffer.readLine();
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoSafra = new RetornoRecebimentoCnab();
                    setRetornoSafraDatail(retornoSafra, line, opcoesFinanceiras, convenio);
                    retornoSafraRecebimento400CNAB.add(retornoSafra);
                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    private void setRetornoSafraDatail(RetornoRecebimentoCnab retornoSafra, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {

        // Bounds are 0-based and end-exclusive, so (116, 126) is the ten-character field at
        // columns 117 to 126. Dates are kept as unparsed six-character strings, and the occurrence
        // date fills both the occurrence and reference dates.
        retornoSafra.setNrTitulo(line.substring(116, 126));
        retornoSafra.setNrNossoNumero(line.substring(126, 135));
        retornoSafra.setDataVencimentoString(line.substring(146, 152));
        retornoSafra.setDataCredito(line.substring(295, 301));
        retornoSafra.setDataOcorrencia(line.substring(110, 116));
        retornoSafra.setDataReferenciaRetorno(line.substring(110, 116));
        retornoSafra.setNrSequencialRegistro(line.substring(394, 400));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;

        // The literal is cast to short so that it boxes to Short; if the getter returns a Short, a
        // boxed Integer would never be equal. Type 1 searches only by nosso número, while other
        // types try the title number first and then fall back to nosso número.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoSafra.getNrNossoNumero() != null) {
                // Only a match by nosso número attaches a BoletoTitulo; a match by title number
                // leaves it unset.
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSafra.getNrNossoNumero(), "422", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSafra.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoSafra.getNrTitulo());
            if (titulo == null) {
                if (retornoSafra.getNrNossoNumero() != null) {
                    BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSafra.getNrNossoNumero(), "422", convenio);
                    if (b != null) {
                        titulo = b.getTitulo();
                        retornoSafra.setBoletoTitulo(b);
                    }
                }
            }
        }

        retornoSafra.setTitulo(titulo);

        // With no matched title there is no configuration, so every optional amount below becomes
        // 0.0.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // Columns 105 to 107. Blank means no rejection is recorded, and an unlisted code leaves
        // the message null.
        String codRejeicao = line.substring(104, 107).trim();
        
        if (codRejeicao != null && !codRejeicao.isEmpty()) {
            retornoSafra.setCodOcorrencia1(codRejeicao);
            retornoSafra.setMsgOcorrencia1(ConstantsRetornoSafra400.getInfoMotivoRejeicaoByCodigo(codRejeicao));            
        }
                
        // Columns 109 to 110. When blank, the record is marked not to settle and the rejected flag
        // is left unset.
        String codMovRetorno = line.substring(108, 110).trim(); 
        
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoSafra.setCodMovRetorno(codMovRetorno);
            retornoSafra.setDescMovRet(ConstantsRetornoSafra400.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoSafra.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoSafra.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoSafra.setBaixarPeloMovRetorno(false);
        }

        // Each optional amount is read only when its configuration flag is 1. It is taken as an
        // 11-character integer part and a 2-character decimal part passed separately to
        // formatarNumero, here columns 176 to 186 and 187 to 188.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == (short) 1) {
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoSafra.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoSafra.setValorTarifaCobranca(0.0);
        }

        if (configuracao != null && configuracao.getValorIof().shortValue() == (short) 1) {
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoSafra.setValorIof(valorIof);
        } else {
            retornoSafra.setValorIof(0.0);
        }

        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == (short) 1) {
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoSafra.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoSafra.setValorOutrosCreditos(0.0);
        }

        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == (short) 1) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoSafra.setValorAbatimento(valorAbatimento);
        } else {
            retornoSafra.setValorAbatimento(0.0);
        }

        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == (short) 1) {
            String valorOutrasDespesasInteiro = line.substring(188, 199);
            String valorOutrasDespesasDecimal = line.substring(199, 201);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoSafra.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoSafra.setValorDespesasBancarias(0.0);
        }

        if (configuracao != null && configuracao.getValorJuros().shortValue() == (short) 1) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoSafra.setValorJuros(valorJuros);
        } else {
            retornoSafra.setValorJuros(0.0);
        }

        if (configuracao != null && configuracao.getValorDesconto().shortValue() == (short) 1) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoSafra.setValorDesconto(valorDesconto);
        } else {
            retornoSafra.setValorDesconto(0.0);
        }

        // The settled amount, and the face value at the end, are read for every detail line
        // whatever the configuration says.
        String valorBaixaInteiro = line.substring(253, 264);
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoSafra.setValorBaixa(valorBaixa);

        if (configuracao != null && configuracao.getValorMulta().shortValue() == (short) 1) {
            retornoSafra.setValorMulta(0.0);
        } else {
            retornoSafra.setValorMulta(0.0);
        }

        String valorTituloInteiro = line.substring(152, 163);
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoSafra.setValorTitulo(valorTitulo);

    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoSafraRecebimento400CNAB;
    }

    /**
     * Only codes 06, 15 and 41 return true; every other code, unlisted ones included, returns
     * false.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return true;
            case LIQUIDACAO_CARTORIO:
                return true;
            case LIQUIDACAO_TITULO_BAIXADO:
                return true;
            default:
                return false;
        }
    }
    
        /**
         * Returns the Short 1 only for code 03 and 0 for every other code.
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
