/*
 * Parses an HSBC 400-column bank return file into a list of RetornoRecebimentoCnab records, one
 * per detail line. The caller opens the file with createBufferedReader, clears the list with
 * resetVariables, checks the first line with isBankValid, then calls readFile and collects the
 * result with getList. The BufferedReader and the convenio read from the first line are shared
 * across these calls. isBankValid closes the reader when it fails, and readFile closes it on every
 * path. Each detail line is cut into fixed column slices and its title is looked up; its movement
 * code then decides whether the record settles or rejects the title.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.hsbc.recebimento._400;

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

public class LayoutRetornoHsbcRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoHsbcRecebimento400.class);

    /**
     * Opened by createBufferedReader and consumed in order: isBankValid takes the first line and
     * readFile takes the rest.
     */
    private BufferedReader buffer;
    /**
     * Null until resetVariables runs, and readFile adds to it, so calling readFile first throws
     * NullPointerException at the first detail line.
     */
    private List<RetornoRecebimentoCnab> retornoHsbcRecebimento400CNAB;
    private File arquivo;

    /**
     * Agreement number from columns 34-44 of the first line, with leading zeros removed. It stays
     * empty if isBankValid is not called, and it is passed to every nosso-número lookup.
     */
    private String convenio = "";

    /**
     * Two-character codes compared with the trimmed columns 109-110 of each detail line. The eight
     * LIQUIDACAO codes mark a record for settlement, and ENTRADA_REJEITADA marks it rejected.
     */
    private final String LIQUIDACAO_NORMAL_DINHEIRO = "06";
    private final String LIQUIDACAO_POR_CONTA_DINHEIRO = "07";
    private final String LIQUIDACAO_POR_CONTA_CHEQUE = "33";
    private final String LIQUIDACAO_CARTORIO_DINHEIRO = "15";
    private final String LIQUIDACAO_CARTORIO_CHEQUE = "32";
    private final String LIQUIDACAO_NORMAL_CHEQUE = "31";
    private final String LIQUIDACAO_TITULO_NAO_REGISTRADO_DINHEIRO = "38";
    private final String LIQUIDACAO_TITULO_NAO_REGISTRADO_CHEQUE = "39";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        // readFile closes the reader when it ends.
        this.arquivo = file;
        // FileReader decodes with the platform default charset.
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        this.retornoHsbcRecebimento400CNAB = new ArrayList<RetornoRecebimentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        // An empty file gives a null line and a short line gives an out-of-range substring. Both
        // are RuntimeExceptions, so the catch closes the reader before the error goes up, as it
        // does for the IOException from analyzeHeader.
        try {
            String line = buffer.readLine();
            // A first line starting with "0" is checked as a header. Any other first line skips
            // that check but still has its agreement and bank number read.
            if (line.substring(0, 1).equals("0")) {
                analyzeHeader(line);
            }
            this.convenio = (ToolString.removerZerosAEsquerda(line.substring(33, 44)));
            // Bank code from columns 77-79, compared with String.equals, so the institution's
            // number must match these three characters exactly.
            String nrBanco = line.substring(76, 79);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A "1" in the second column of the header is refused with an IOException, which
        // isBankValid turns into a closed reader and a rethrow.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            while (buffer.ready()) {                                              // Enquanto o arquivo possuir dados de leitura.            
                String line = buffer.readLine(); // Linha para leitura do arquivo que será convertida para String.
                // Only lines starting with "1" become records; any other line, such as a header or
                // trailer, is read and dropped.
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoHsbc = new RetornoRecebimentoCnab();
                    setRetornoHsbcDatail(retornoHsbc, line, opcoesFinanceiras, convenio);
                    retornoHsbcRecebimento400CNAB.add(retornoHsbc);
                }
            }
        } catch (ExceptionService ex) {
            // A lookup failure is logged and ends reading with an exception, so a partial list is
            // never taken as complete.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Because the reader is closed on every outcome, the same instance cannot read again
            // until createBufferedReader opens a new reader.
            buffer.close();
        }
    }

    /**
     * Fills one record from a detail line in four stages: the fixed slices, then the title lookup,
     * then the movement code, then the money fields. Slices use zero-based substring bounds, so
     * substring(116, 126) is columns 117-126, ten characters. A line shorter than 400 characters
     * throws at or before the sequence-number slice.
     */
    private void setRetornoHsbcDatail(RetornoRecebimentoCnab retornoHsbc, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {

        retornoHsbc.setNrTitulo(line.substring(116, 126));
        retornoHsbc.setNrNossoNumero(line.substring(126, 137));
        retornoHsbc.setDataVencimentoString(line.substring(146, 152));
        // Credit, occurrence and reference dates all come from the same slice, the occurrence
        // date in columns 111-116.
        retornoHsbc.setDataCredito(line.substring(110, 116));
        retornoHsbc.setDataOcorrencia(line.substring(110, 116));
        retornoHsbc.setDataReferenciaRetorno(line.substring(110, 116));
        retornoHsbc.setNrSequencialRegistro(line.substring(394, 400));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;

        // Type 1 looks the title up only by nosso número, with bank code "399" and the file's
        // agreement. Any other type tries the title number first and falls back to the
        // nosso-número lookup only when that finds nothing.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoHsbc.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoHsbc.getNrNossoNumero(), "399", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoHsbc.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoHsbc.getNrTitulo());
            if (titulo == null && retornoHsbc.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoHsbc.getNrNossoNumero(), "399", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoHsbc.setBoletoTitulo(b);
                }
            }
        }

        // With no title found the record is still filled, but configuracao stays null and every
        // optional amount below becomes zero.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }
        retornoHsbc.setTitulo(titulo);

        // The code is trimmed so that a blank one counts as absent. Such a record is never marked
        // for settlement, and its code, description and rejection flag are left unset.
        String codMovRetorno = line.substring(108, 110).trim(); // Código do retorno

        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoHsbc.setCodMovRetorno(codMovRetorno);// Seta o código para conferencia no futuro.
            retornoHsbc.setDescMovRet(ConstantsRetornoHsbc400.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoHsbc.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoHsbc.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoHsbc.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        //Tarifa de cobrança
        if (configuracao != null && configuracao.getValorTarifa() == (short) 1) {
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoHsbc.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoHsbc.setValorTarifaCobranca(0.00);
        }

        // IOF
        if (configuracao != null && configuracao.getValorIof() == (short) 1) {
            retornoHsbc.setValorIof(0.00);
        } else {
            retornoHsbc.setValorIof(0.00);
        }

        //Outros créditos
        if (configuracao != null && configuracao.getValorOutrosCreditos() == (short) 1) {
            retornoHsbc.setValorOutrosCreditos(0.00);
        } else {
            retornoHsbc.setValorOutrosCreditos(0.00);
        }

        //Abatimento
        if (configuracao != null && configuracao.getValorAbatimento() == (short) 1) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoHsbc.setValorAbatimento(valorAbatimento);
        } else {
            retornoHsbc.setValorAbatimento(0.00);
        }

        //Despesas Bancarias
        if (configuracao != null && configuracao.getValorDespesaBancaria() == (short) 1) {
            retornoHsbc.setValorDespesasBancarias(0.00);
        } else {
            retornoHsbc.setValorDespesasBancarias(0.00);
        }

        // Juros
        if (configuracao != null && configuracao.getValorJuros() == (short) 1) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoHsbc.setValorJuros(valorJuros);
        } else {
            retornoHsbc.setValorJuros(0.00);
        }

        //Desconto
        if (configuracao != null && configuracao.getValorDesconto() == (short) 1) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoHsbc.setValorDesconto(valorDesconto);
        } else {
            retornoHsbc.setValorDesconto(0.00);
        }

        //Valor Liquidação
        String valorBaixaInteiro = line.substring(253, 264);
        // The settled amount, columns 254-264 with decimals in 265-266, is read whatever the
        // configuration and whether or not a title was found.
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoHsbc.setValorBaixa(valorBaixa);

        //Multa
        if (configuracao != null && configuracao.getValorMulta() == (short) 1) {
            retornoHsbc.setValorMulta(0.00);
        } else {
            retornoHsbc.setValorMulta(0.00);
        }

        //Valor do Título
        String valorTituloInteiro = line.substring(152, 163);
        // The face value, columns 153-163 with decimals in 164-165, is likewise always read.
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoHsbc.setValorTitulo(valorTitulo);

    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the live list, not a copy. A later resetVariables assigns a new list for the
        // next file and leaves the returned one intact.
        return this.retornoHsbcRecebimento400CNAB;
    }

    /**
     * Returns TRUE for the eight liquidation codes, such as "06" or "39", and FALSE for anything
     * else, including "03". A null code would throw in the switch, but setRetornoHsbcDatail passes
     * only non-empty trimmed codes.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL_DINHEIRO:
                return Boolean.TRUE;
            case LIQUIDACAO_NORMAL_CHEQUE:
                return Boolean.TRUE;
            case LIQUIDACAO_CARTORIO_DINHEIRO:
                return Boolean.TRUE;
            case LIQUIDACAO_CARTORIO_CHEQUE:
                return Boolean.TRUE;
            case LIQUIDACAO_POR_CONTA_DINHEIRO:
                return Boolean.TRUE;
            case LIQUIDACAO_POR_CONTA_CHEQUE:
                return Boolean.TRUE;
            case LIQUIDACAO_TITULO_NAO_REGISTRADO_DINHEIRO:
                return Boolean.TRUE;
            case LIQUIDACAO_TITULO_NAO_REGISTRADO_CHEQUE:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    /**
     * Returns 1 only for "03" and 0 otherwise, as a Short flag rather than a Boolean.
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
