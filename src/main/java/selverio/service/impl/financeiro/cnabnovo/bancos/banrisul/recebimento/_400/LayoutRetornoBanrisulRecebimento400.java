/*
 * Turns a fixed-width bank collection return file into RetornoRecebimentoCnab records. Callers
 * open the file with createBufferedReader, check the header with isBankValid (which also captures
 * the convenio), call resetVariables to create the result list, then run readFile and fetch the
 * records with getList. Each detail line is sliced at fixed zero-based offsets and matched to a
 * Titulo by nosso número or título number. Its optional amounts are read only when that title's
 * ConfiguracaoCnab enables them, and its movement code decides settlement or rejection.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.recebimento._400;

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

public class LayoutRetornoBanrisulRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBanrisulRecebimento400.class);

    private BufferedReader buffer;
    /**
     * Null until resetVariables runs; readFile adds to it, so calling readFile first throws
     * NullPointerException.
     */
    private List<RetornoRecebimentoCnab> retornoBanrisulRecebimento400CNAB;
    private File arquivo;
    /**
     * Set only by isBankValid; if readFile runs without it, nosso número lookups receive the empty
     * string.
     */
    private String convenio = "";

    /**
     * These must stay final with literal values, because the switch statements below use them as
     * case labels.
     */
    private final String LIQUIDACAO_NORMAL = "06", LIQUIDACAO_PARCIAL = "07", LIQUIDACAO_SALDO = "08", PAGAMENTO_CARTORIO = "15", ENTRADA_REJEITADA = "03";

    /**
     * The reader stays open here; readFile closes it in its finally block, and isBankValid closes
     * it only on failure.
     */
    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Replaces rather than clears the list, so a list already returned by getList keeps its
        // earlier records.
        retornoBanrisulRecebimento400CNAB = new ArrayList();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();
            // A null line from an empty file, or a line that is too short, fails inside substring
            // with a RuntimeException, which the catch below also handles by closing the reader.
            analyzeHeader(line);

            // The 12 characters at indexes 17 to 28 hold the convenio, which is later passed to
            // buscarTituloNossoNumero.
            convenio = ToolString.removerZerosAEsquerda(line.substring(17, 29));

            // The bank number at indexes 76 to 78 is compared as text, so leading zeros must match
            // exactly.
            String nrBanco = line.substring(76, 79);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // The first 19 characters must equal this marker exactly; any other header is rejected
        // with an IOException.
        if (!line.substring(0, 19).equals("02RETORNO01COBRANCA")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        String line;
        try {
            while (buffer.ready()) {
                line = buffer.readLine();
                // Only type "1" detail lines are parsed; a blank line is skipped.
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoBanrisul = new RetornoRecebimentoCnab();
                    setRetornoBanrisulDatail(retornoBanrisul, line, opcoesFinanceiras, convenio);
                    retornoBanrisulRecebimento400CNAB.add(retornoBanrisul);
                }
            }
        } catch (ExceptionService ex) {
            // A lookup failure is logged and rethrown, so the caller never takes a partial list as
            // complete.
            logger.error(ex.getClass(), ex);
            // Only ExceptionService is wrapped; a StringIndexOutOfBoundsException from a short
            // detail line passes through unchanged, and the finally block still closes the reader.
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    //seta informaï¿½ï¿½es detalhe da classe VO
    private void setRetornoBanrisulDatail(RetornoRecebimentoCnab retornoBanrisul, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {

        // Offsets are zero-based and end-exclusive: the título number is at 116–125 (10 chars) and
        // the nosso número at 126–145 (20 chars).
        retornoBanrisul.setNrTitulo(line.substring(116, 126));
        retornoBanrisul.setNrNossoNumero(line.substring(126, 146));
        retornoBanrisul.setDataVencimentoString(line.substring(146, 152));
        // The occurrence and reference dates come from the same six characters at 110–115 and stay
        // raw text here.
        retornoBanrisul.setDataOcorrencia(line.substring(110, 116));
        retornoBanrisul.setDataReferenciaRetorno(line.substring(110, 116));
        // The credit date ends at index 300, so every detail line needs at least 301 characters or
        // substring throws.
        retornoBanrisul.setDataCredito(line.substring(295, 301));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;

        // The (short) cast boxes the literal to Short; an Integer argument would never equal a
        // Short.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoBanrisul.getNrNossoNumero() != null) {
                BoletoTitulo b = null;
                // The lookup combines the nosso número, the literal bank code and the header's
                // convenio; when it finds a BoletoTitulo, both the boleto and its Titulo are
                // stored on the record.
                b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBanrisul.getNrNossoNumero(), "041", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoBanrisul.setBoletoTitulo(b);
                }
            }
        } else {
            // The título number is tried first. The nosso número path below runs only when that
            // lookup returns null, and only that path attaches a BoletoTitulo.
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoBanrisul.getNrTitulo());
            //tralho para evitar erro de seu numero ou nosso numero zerado
            if (titulo == null && retornoBanrisul.getNrNossoNumero() != null) {

                BoletoTitulo b = null;
                b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoBanrisul.getNrNossoNumero(), "041", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoBanrisul.setBoletoTitulo(b);
                }
            }
        }
        //caso tenha encontrado o titulo
        if (titulo != null) {
            // When no title is found, configuracao stays null, so every optional amount below is
            // 0.00, while valorBaixa and valorTitulo are still read from the line.
            configuracao = titulo.getConfiguracaoCnab();
        }
        retornoBanrisul.setTitulo(titulo);

        // TRABALHO DO CODIGO DE MOVIMENTO DE RETORNO PARA IDENTIFICAR SE PODE EFETUAR A BAIXA NO TITULO.
        String codMovRetorno = line.substring(108, 110).trim();
        // The code sits at 108–109. A blank code leaves codMovRetorno, its description and
        // rejeitado unset and only marks the record as not settleable.
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoBanrisul.setCodMovRetorno(codMovRetorno);
            retornoBanrisul.setDescMovRet(ConstantsRetornoBanrisul400.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoBanrisul.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoBanrisul.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoBanrisul.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Tarifa de Cobrança
        if (configuracao != null && configuracao.getValorTarifa() == 1) {
            retornoBanrisul.setValorTarifaCobranca(0.00);
        } else {
            retornoBanrisul.setValorTarifaCobranca(0.00);
        }

        // Iof
        if (configuracao != null && configuracao.getValorIof() == 1) {
            // IOF sits at 188–200 as 11 integer digits followed by 2 decimal digits, joined by
            // formatarNumero; every amount below uses the same 11+2 split.
            String valorIofInteiro = line.substring(188, 199);
            String valorIofDecimal = line.substring(199, 201);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoBanrisul.setValorIof(valorIof);
        } else {
            retornoBanrisul.setValorIof(0.00);
        }

        // Outros Creditos
        if (configuracao != null && configuracao.getValorOutrosCreditos() == 1) {
            // Outros créditos at 279–291.
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);

            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoBanrisul.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoBanrisul.setValorOutrosCreditos(0.00);
        }

        // Abatimento
        if (configuracao != null && configuracao.getValorAbatimento() == 1) {
            // Abatimento at 227–239.
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoBanrisul.setValorAbatimento(valorAbatimento);
        } else {
            retornoBanrisul.setValorAbatimento(0.00);
        }

        // Despesas Bancarias
        if (configuracao != null && configuracao.getValorDespesaBancaria() == 1) {

            retornoBanrisul.setValorDespesasBancarias(0.00);
        } else {
            retornoBanrisul.setValorDespesasBancarias(0.00);
        }

        // Juros
        if (configuracao != null && configuracao.getValorJuros() == 1) {
            // Juros at 266–278.
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoBanrisul.setValorJuros(valorJuros);
        } else {
            retornoBanrisul.setValorJuros(0.00);
        }

        // Desconto
        if (configuracao != null && configuracao.getValorDesconto() == 1) {
            // Desconto at 240–252.
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoBanrisul.setValorDesconto(valorDesconto);
        } else {
            retornoBanrisul.setValorDesconto(0.00);
        }

        // Baixa
        String valorBaixaInteiro = line.substring(253, 264);
        // The valor de baixa at 253–265 is always parsed, whatever configuracao holds and whether
        // or not a title was found.
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoBanrisul.setValorBaixa(valorBaixa);

        // Multa
        if (configuracao != null && configuracao.getValorMulta() == 1) {

            retornoBanrisul.setValorMulta(0.00);
        } else {
            retornoBanrisul.setValorMulta(0.00);
        }

        // Valor do Titulo
        String valorTituloInteiro = line.substring(152, 163);
        // The face value at 152–164 is also read unconditionally.
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoBanrisul.setValorTitulo(valorTitulo);

    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the live list, not a copy.
        return retornoBanrisulRecebimento400CNAB;
    }

    /**
     * Only 06, 07, 08 and 15 return TRUE; any other code, including 03, returns false. A null
     * argument throws NullPointerException in the String switch.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {

        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return Boolean.TRUE;
            case LIQUIDACAO_PARCIAL:
                return Boolean.TRUE;
            case LIQUIDACAO_SALDO:
                return Boolean.TRUE;
            case PAGAMENTO_CARTORIO:
                return Boolean.TRUE;
        }
        return false;
    }

    /**
     * For example, "06" gives 0 here while "03" gives 1, and "03" also gets no settlement from the
     * method above.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {

        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return 1;
            default:
                return 0;
        }
    }
}
