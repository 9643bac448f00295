/*
 * Parses a CNAB 400 return file for bank code 341 into RetornoRecebimentoCnab entries, one per
 * detail line. createBufferedReader must run first and resetVariables before readFile. isBankValid
 * reads the first line and stores the convenio that readFile later passes to the nosso número
 * lookup, so it should run before readFile on the same reader. For each detail line the title is
 * looked up, and the movement code decides whether the title can be settled or is rejected, and
 * which occurrence layout is read. Optional amounts are read only where the title's
 * ConfiguracaoCnab flags ask for them, and getList hands back the collected entries.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento._400;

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

public class LayoutRetornoItauRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoItauRecebimento400.class);

    /**
     * Shared reader: isBankValid consumes the header line, then readFile continues from the next
     * line and closes it.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, and getList returns it as is, with entries in file
     * order.
     */
    private List<RetornoRecebimentoCnab> retornoItauRecebimento400CNAB;
    private File arquivo;
    /**
     * Empty until isBankValid reads it from the first line; readFile passes it to every nosso
     * número lookup.
     */
    private String convenio = "";

    /**
     * Codes 06, 07 and 08 are the only ones that mark an entry as settleable, and they select the
     * two-character occurrence at the end of the line.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_PARCIAL_COBRANCA_INTELIGENTE = "07";
    private final String LIQUIDACAO_CARTORIO = "08";
    /**
     * Codes 24, 25 and 57 select the layout with a four-character occurrence code, a date and an
     * amount.
     */
    private final String INSTRUCAO_PROTESTO_REIJEITADA = "24";
    private final String ALEGACOES_SACADO = "25";
    private final String INSTRUCOES_CANCELADAS = "57";
    /**
     * The only code for which verificarSeTituloRejeitadoByCodMovRetornoRecebimento returns 1.
     */
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        // Must be the first call. The reader opened here uses the platform default charset, and it
        // is closed by readFile or by a failing isBankValid.
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Must run before readFile, because readFile appends to this list without creating it.
        retornoItauRecebimento400CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();

            // Analisa o Registro Header
            if (line.substring(0, 1).equals("0")) {
                analyzeHeader(line);
            }

            // Characters 23 to 27 hold the convenio; this runs whether or not the line was
            // recognised as a header.
            convenio = ToolString.removerZerosAEsquerda(line.substring(23, 28));
            String nrBanco = line.substring(76, 79);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // Closing here means a remessa file, a short line or an empty file does not leave the
            // file open; the same exception is then rethrown to the caller.
            buffer.close();
            throw e;
        }
    }

    // Verifica se o arquivo é de Retorno (ou Remessa)
    private void analyzeHeader(String line) throws IOException {

        // Valida o tipo de arquivo CNAB (Retorno ou Remessa)
        if (line.substring(1, 2).equals("1")) {
            // Thrown as IOException so that isBankValid's catch block closes the reader before the
            // error reaches the caller.
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. " +
                    "Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            while (buffer.ready()) {
                String line = buffer.readLine();

                // Registro de Transacao - Detalhe
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoItau = new RetornoRecebimentoCnab();
                    setRetornoItauDatail(retornoItau, line, opcoesFinanceiras, convenio);
                    retornoItauRecebimento400CNAB.add(retornoItau);
                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    /**
     * Offsets are zero-based with an exclusive end, so substring(116, 126) is CNAB positions 117
     * to 126. The line must be at least 400 characters long, or the sequential-number read throws
     * StringIndexOutOfBoundsException and the entry is not added.
     */
    private void setRetornoItauDatail(RetornoRecebimentoCnab retornoItau, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {

        retornoItau.setNrTitulo(line.substring(116, 126));
        retornoItau.setNrNossoNumero(line.substring(126, 134));
        retornoItau.setDataVencimentoString(line.substring(146, 152));
        retornoItau.setDataCredito(line.substring(295, 301));
        retornoItau.setDataOcorrencia(line.substring(110, 116));
        retornoItau.setDataReferenciaRetorno(line.substring(110, 116));
        retornoItau.setNrSequencialRegistro(line.substring(394, 400));

        // Verifica qual opcao de Financeiro o cliente configurou - Nosso Numero ou Cobranca
        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;
        // When tipoNumeroTitulo is 1, only the nosso número lookup is tried; otherwise the title
        // number is searched first and nosso número is the fallback. Both lookups use bank code
        // "341" and the convenio from the header.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoItau.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoItau.getNrNossoNumero(), "341", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoItau.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoItau.getNrTitulo());
            if (titulo == null && retornoItau.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoItau.getNrNossoNumero(), "341", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoItau.setBoletoTitulo(b);
                }
            }
        }
        // Stored even when null. A null title leaves configuracao null, so every configurable
        // amount below becomes 0.0.
        retornoItau.setTitulo(titulo);

        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // trim never returns null, so only the empty case matters here. Two blanks give "", which
        // leaves rejeitado unset, sets BaixarPeloMovRetorno to false, and falls through to the
        // four-motive branch below.
        String codMovRetorno = line.substring(108, 110).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoItau.setCodMovRetorno(codMovRetorno);
            retornoItau.setDescMovRet(ConstantsRetornoItau400.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoItau.setBaixarPeloMovRetorno(
                    verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno)
            );
            retornoItau.setRejeitado(
                    verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno)
            );
        } else {
            retornoItau.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // For a liquidation code, a single two-character occurrence code is read from the last
        // columns before the sequential number.
        if (codMovRetorno.equals(LIQUIDACAO_NORMAL) || codMovRetorno.equals(LIQUIDACAO_PARCIAL_COBRANCA_INTELIGENTE) || codMovRetorno.equals(LIQUIDACAO_CARTORIO)) {
            String codOcorrencia1 = line.substring(392, 394).trim();
            if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
                retornoItau.setCodOcorrencia1(codOcorrencia1);
                retornoItau.setMsgOcorrencia1(ConstantsRetornoItau400.getInfoMovRetornoByCodigoLiquidacao(codOcorrencia1));
            }
        } else if (codMovRetorno.equals(INSTRUCAO_PROTESTO_REIJEITADA) || codMovRetorno.equals(ALEGACOES_SACADO) || codMovRetorno.equals(INSTRUCOES_CANCELADAS)) {
            // This layout uses a four-character occurrence code at 301 to 304, a six-character
            // date at 305 to 310, and an amount at 311 to 323. The date and amount are read only
            // when the code is not blank.
            String codOcorrencia1 = line.substring(301, 305).trim();
            if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
                String dataAlegacao = line.substring(305, 311);
                String valorInteiro = line.substring(311, 322);
                String valorDecimal = line.substring(322, 324);
                // The 13-character amount field is split into 11 integer digits and 2 decimal
                // digits before formatarNumero turns it into a Double.
                Double valorAlegacao = UtilityArquivoCnab.formatarNumero(valorInteiro, valorDecimal);

                retornoItau.setCodOcorrencia1(codOcorrencia1);
                retornoItau.setMsgOcorrencia1(
                        ConstantsRetornoItau400.getInfoMovRetornoByCodigoComValores(
                                codMovRetorno,
                                codOcorrencia1,
                                dataAlegacao,
                                valorAlegacao.toString()));
            }
        } else {
            // Any other code reads up to four two-character motive codes at 377 to 384. Each is
            // stored only when it is not blank, so unused slots keep their default values.
            String codOcorrencia1 = line.substring(377, 379).trim();
            if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
                retornoItau.setCodOcorrencia1(codOcorrencia1);
                retornoItau.setMsgOcorrencia1(
                        (ConstantsRetornoItau400.getInfoMotivoOcorrenciaByCodigo(
                                codMovRetorno,
                                codOcorrencia1)));
            }

            String codOcorrencia2 = line.substring(379, 381).trim();
            if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
                retornoItau.setCodOcorrencia2(codOcorrencia2);
                retornoItau.setMsgOcorrencia2(
                        (ConstantsRetornoItau400.getInfoMotivoOcorrenciaByCodigo(
                                codMovRetorno,
                                codOcorrencia2)));
            }

            String codOcorrencia3 = line.substring(381, 383).trim();
            if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
                retornoItau.setCodOcorrencia3(codOcorrencia3);
                retornoItau.setMsgOcorrencia3(
                        (ConstantsRetornoItau400.getInfoMotivoOcorrenciaByCodigo(
                                codMovRetorno,
                                codOcorrencia3)));
            }

            String codOcorrencia4 = line.substring(383, 385).trim();
            if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
                retornoItau.setCodOcorrencia4(codOcorrencia4);
                retornoItau.setMsgOcorrencia4(
                        (ConstantsRetornoItau400.getInfoMotivoOcorrenciaByCodigo(
                                codMovRetorno,
                                codOcorrencia4)));
            }
        }

        // Valor Tarifa
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == 1) {
            // Each optional amount uses the same rule: it is read only when a title was found and
            // its matching ConfiguracaoCnab flag is 1, otherwise it is set to 0.0. The tarifa is
            // the 13-character field at 175 to 187, with 11 integer and 2 decimal digits.
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoItau.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoItau.setValorTarifaCobranca(0.0D);
        }

        // Valor IOF
        if (configuracao != null && configuracao.getValorIof().shortValue() == 1) {
            // IOF occupies 214 to 226.
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoItau.setValorIof(valorIof);
        } else {
            retornoItau.setValorIof(0.0D);
        }

        // Valor Outros Acrescimos/Creditos
        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == 1) {
            // Other credits occupy 279 to 291.
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoItau.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoItau.setValorOutrosCreditos(0.0D);
        }

        // Valor Abatimento Concedido/Cancelado
        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == 1) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoItau.setValorAbatimento(valorAbatimento);
        } else {
            retornoItau.setValorAbatimento(0.0D);
        }

        // Valor Despesas/Outros Despesas
        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == 1) {
            String valorOutrasDespesasInteiro = line.substring(227, 238);
            String valorOutrasDespesasDecimal = line.substring(238, 240);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoItau.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoItau.setValorDespesasBancarias(0.0D);
        }

        // Valor Juros
        if (configuracao != null && configuracao.getValorJuros().shortValue() == 1) {
            // Interest occupies 266 to 278.
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoItau.setValorJuros(valorJuros);
        } else {
            retornoItau.setValorJuros(0.0D);
        }

        // Valor Desconto
        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            // Discount occupies 240 to 252.
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoItau.setValorDesconto(valorDesconto);
        } else {
            retornoItau.setValorDesconto(0.0D);
        }

        // Valor Pago
        String valorBaixaInteiro = line.substring(253, 264);
        // The paid amount is read from 253 to 265 for every detail line, whatever the
        // configuration or title lookup result.
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoItau.setValorBaixa(valorBaixa);

        // Valor Multa
        // TODO: baixa de multa
        if (configuracao != null && configuracao.getValorMulta().shortValue() == 1) {
            retornoItau.setValorMulta(0.0D);
        } else {
            retornoItau.setValorMulta(0.0D);
        }

        // Valor Recebido/Valor do Titulo
        String valorTituloInteiro = line.substring(152, 163);
        // The title value is read from 152 to 164 for every detail line.
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoItau.setValorTitulo(valorTitulo);
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the field itself, not a copy, so it is null if resetVariables was never called.
        return retornoItauRecebimento400CNAB;
    }

    /**
     * Returns TRUE only for 06, 07 and 08. Switching on a null String throws NullPointerException,
     * which is why setRetornoItauDatail passes only non-empty trimmed codes.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
            case LIQUIDACAO_PARCIAL_COBRANCA_INTELIGENTE:
            case LIQUIDACAO_CARTORIO:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    /**
     * Returns a Short flag rather than a Boolean: 1 for code 03 and 0 for every other code.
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
