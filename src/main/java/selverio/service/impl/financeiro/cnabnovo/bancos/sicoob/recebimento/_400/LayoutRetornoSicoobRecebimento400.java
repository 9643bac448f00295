/*
 * Parses a 400-column Sicoob receivables return file into RetornoRecebimentoCnab entries, one per
 * detail record. Calls must come in order: createBufferedReader opens the file, resetVariables
 * creates the result list, isBankValid consumes the header line and stores the convenio, readFile
 * turns every following line starting with "1" into an entry and closes the reader, and getList
 * hands the list back. Each entry is matched to a Titulo. That Titulo's ConfiguracaoCnab decides
 * which optional amounts are copied from the line, and the movement code decides whether the entry
 * may be settled or counts as rejected.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._400;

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

public class LayoutRetornoSicoobRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoSicoobRecebimento400.class);

    private BufferedReader buffer;
    /**
     * Filled by readFile and null until resetVariables runs, so readFile must not be called before
     * resetVariables.
     */
    private List<RetornoRecebimentoCnab> retornoSicoobRecebimento400CNAB;
    private File arquivo;
    /**
     * The agreement number read from the header by isBankValid. It stays empty if isBankValid is
     * never called and is still passed as is to the nosso número lookup.
     */
    private String convenio = "";
    // Códigos de Movimento de retorno dos Títulos a Receber
    private final String LIQUIDACAO_SEM_REGISTRO = "05";
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_CARTORIO = "15";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoSicoobRecebimento400CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Consumes the first line, so readFile starts at the line after it.
            String line = buffer.readLine();
            // Only a record of type "0" is checked for being a remittance; convenio and bank
            // number are read from the first line whatever its type.
            if (line.substring(0, 1).equals("0")) {
                analyzeHeader(line);
            }
            // Zero-based columns 31 to 38 hold the convenio, which is passed through
            // removerZerosAEsquerda before being kept for the detail lookups.
            convenio = ToolString.removerZerosAEsquerda(line.substring(31, 39));
            String nrBanco = line.substring(76, 79);
            // Compares the three characters at columns 76 to 78 with the institution's bank number
            // as plain strings, so padding must match exactly.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // Any failure closes the reader before rethrowing, so the file handle is released.
            // This includes a StringIndexOutOfBoundsException from a line shorter than 79
            // characters.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A "1" right after the record type marks a remittance file. It is rejected with an
        // IOException, which isBankValid's handler answers by closing the reader.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // Only records with "1" in column 1 are detail records; all other record types are
            // skipped. If a lookup raises ExceptionService, the error is logged and rethrown, so
            // the caller never takes a partial list as complete.
            while (buffer.ready()) {
                String line = buffer.readLine();
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoSicoob = new RetornoRecebimentoCnab();
                    setRetornoSicoobDatail(retornoSicoob, line, opcoesFinanceiras, convenio);
                    retornoSicoobRecebimento400CNAB.add(retornoSicoob);
                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            // Wraps the lookup failure in an IOException that keeps the original as its cause.
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Closes the reader on success and failure alike, so reading again needs a new
            // createBufferedReader.
            buffer.close();
        }
    }

    /**
     * Copies fixed columns of one detail line into the entry, finds its Titulo, then fills the
     * amounts. Offsets are zero-based substring bounds, so a line shorter than 400 characters
     * throws StringIndexOutOfBoundsException out of readFile.
     */
    private void setRetornoSicoobDatail(RetornoRecebimentoCnab retornoSicoob, String line,
            OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {

        //Busca o Titulo do retorno
        retornoSicoob.setNrTitulo(line.substring(116, 126));
        retornoSicoob.setNrNossoNumero(line.substring(62, 73));
        retornoSicoob.setDataVencimentoString(line.substring(146, 152));
        retornoSicoob.setDataCredito(line.substring(175, 181));
        retornoSicoob.setDataOcorrencia(line.substring(110, 116));
        // Occurrence date and reference date both come from the same six columns.
        retornoSicoob.setDataReferenciaRetorno(line.substring(110, 116));
        // The last six columns, 394 to 399, carry the record's sequence number.
        retornoSicoob.setNrSequencialRegistro(line.substring(394, 400));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;

        // Type 1 looks up only by nosso número. Any other type tries the title number first and
        // falls back to nosso número when that finds nothing.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoSicoob.getNrNossoNumero() != null) {
                // 756 is passed as the bank code together with the header's convenio; a
                // BoletoTitulo that is found is also stored on the entry.
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSicoob.getNrNossoNumero(), "756", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSicoob.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoSicoob.getNrTitulo());

            if (titulo == null && retornoSicoob.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSicoob.getNrNossoNumero(), "756", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSicoob.setBoletoTitulo(b);
                }
            }
        }
        // Without a Titulo there is no configuration, so every optional amount below falls to 0.0.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }
        retornoSicoob.setTitulo(titulo);

        // Verifica o Mov Retorno do título para ter conhecimento se o mesmo pode ser baixado ou não        
        String codMovRetorno = line.substring(108, 110).trim();
        if ((codMovRetorno != null) && (!codMovRetorno.isEmpty())) {
            retornoSicoob.setCodMovRetorno(codMovRetorno);
            retornoSicoob.setDescMovRet(ConstantsRetornoSicoob400.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoSicoob.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoSicoob.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            // A blank code never allows settlement and leaves the code, its description and the
            // rejeitado flag unset.
            retornoSicoob.setBaixarPeloMovRetorno(Boolean.FALSE);
        }
        // Busca o valor da tarifa
        if ((configuracao != null) && ((configuracao.getValorTarifa().shortValue() == 1))) {
            String valorTarifaInteiro = line.substring(181, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoSicoob.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoSicoob.setValorTarifaCobranca(0.0D);
        }
        // Busca o valor do IOF
        if ((configuracao != null) && (configuracao.getValorIof().shortValue() == 1)) {
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoSicoob.setValorIof(valorIof);
        } else {
            retornoSicoob.setValorIof(0.0D);
        }
        // Busca o valor de outros créditos
        if ((configuracao != null) && (configuracao.getValorOutrosCreditos().shortValue() == 1)) {
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoSicoob.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoSicoob.setValorOutrosCreditos(0.0D);
        }
        // Busca o valor de abatimento
        if ((configuracao != null) && (configuracao.getValorAbatimento().shortValue() == 1)) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoSicoob.setValorAbatimento(valorAbatimento);
        } else {
            retornoSicoob.setValorAbatimento(0.0D);
        }
        // Busca o valor de despesas bancarias
        if ((configuracao != null) && (configuracao.getValorDespesaBancaria().shortValue() == 1)) {
            String valorOutrasDespesasInteiro = line.substring(188, 199);
            String valorOutrasDespesasDecimal = line.substring(199, 201);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoSicoob.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoSicoob.setValorDespesasBancarias(0.0D);
        }
        // Busca o valor de Juros
        if ((configuracao != null) && (configuracao.getValorJuros().shortValue() == 1)) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoSicoob.setValorJuros(valorJuros);
        } else {
            retornoSicoob.setValorJuros(0.0D);
        }
        // Busca o valor de Desconto
        if ((configuracao != null) && (configuracao.getValorDesconto().shortValue() == 1)) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoSicoob.setValorDesconto(valorDesconto);
        } else {
            retornoSicoob.setValorDesconto(0.0D);
        }
        // Busca o valor Recebido (Baixa)
        String valorBaixaInteiro = line.substring(253, 264);
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoSicoob.setValorBaixa(valorBaixa);
        // Busca o valor de Multa
        if ((configuracao != null) && ((configuracao.getValorMulta().shortValue() == 1))) {
            Double valorMulta = 0.0D;
            retornoSicoob.setValorMulta(valorMulta);
        } else {
            retornoSicoob.setValorMulta(0.0D);
        }
        // Busca o valor original do titulo
        String valorTituloInteiro = line.substring(152, 163);
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoSicoob.setValorTitulo(valorTitulo);

    }

    /**
     * Método que busca a lista e retorna para tela
     *
     * @return List - Lista do retorno de recebimento
     */
    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the list field itself, so it holds whatever readFile added.
        return retornoSicoobRecebimento400CNAB;
    }

    /**
     * Codes 06, 15 and 05 allow settlement; any other code, including 03, returns FALSE. Within
     * this class it receives only a trimmed, non-empty code.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {

        //  Usado para verificar se o Título em questão será ou não baixado
        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return Boolean.TRUE;
            case LIQUIDACAO_CARTORIO:
                return Boolean.TRUE;
            case LIQUIDACAO_SEM_REGISTRO:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    /**
     * Returns 1 only for code 03 and 0 for every other code, as the Short flag stored through
     * setRejeitado.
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
