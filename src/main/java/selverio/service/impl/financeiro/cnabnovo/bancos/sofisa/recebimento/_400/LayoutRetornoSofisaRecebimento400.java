/*
 * Parses a 400-column bank return file for receivables into a list of RetornoRecebimentoCnab
 * entries. The caller opens the file with createBufferedReader and clears the result list with
 * resetVariables. isBankValid then consumes the first line, rejects a remittance file and captures
 * the agreement code. readFile reads the remaining lines, turns each line starting with "1" into
 * an entry and closes the reader, and getList returns the entries. The shared reader and the
 * convenio value carry state between these calls, so isBankValid must run before readFile.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.recebimento._400;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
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

public class LayoutRetornoSofisaRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoSofisaRecebimento400.class);
    /**
     * Shared by isBankValid and readFile: the first consumes the header line and the second the
     * rest, and both close it when they fail.
     */
    private BufferedReader buffer;
    /**
     * Null until resetVariables runs; readFile adds to it, so calling readFile before
     * resetVariables throws NullPointerException.
     */
    private List<RetornoRecebimentoCnab> retornoSofisaRecebimento400CNAB;
    /**
     * Agreement code taken from the header in isBankValid and passed to every nosso-numero lookup
     * in readFile; it stays empty if readFile runs without isBankValid.
     */
    private String convenio = "";
    /**
     * Movement codes compared in the two verificar methods: 06 and 08 allow settlement, and 03
     * marks the entry as rejected.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_CARTORIO = "08";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        // FileReader(File) decodes the file with the platform default charset.
        FileReader fileReader = new FileReader(file);
        this.buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Replaces the list rather than clearing it, so a list previously returned by getList
        // keeps its entries.
        this.retornoSofisaRecebimento400CNAB = new ArrayList<RetornoRecebimentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Reads only the first line; readFile continues from the next one.
            String line = this.buffer.readLine();
            // On an empty file readLine returns null, and the resulting NullPointerException is
            // caught below, which closes the reader before rethrowing; a line shorter than 79
            // characters fails the same way at the substring calls.
            if (line.substring(0, 1).equals("0")) {
                //Header
                analyzeHeader(line);
            }

            // Characters at offsets 26 to 37 hold the agreement code, passed through
            // ToolString.removerZerosAEsquerda before being stored for the lookups in readFile.
            convenio = ToolString.removerZerosAEsquerda(line.substring(26, 38));

            // Offsets 76 to 78 hold the three-digit bank number, compared as text with the
            // institution's, so a mismatch returns false rather than throwing.
            String nrBanco = line.substring(76, 79);

            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // After this close readFile can no longer read, and the original exception is rethrown
            // unchanged.
            this.buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // The second header character separates remittance from return; a 1 aborts with an
        // IOException, for which isBankValid closes the reader and rethrows.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. "
                    + "Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiro) throws IOException, ExceptionCnab {
        // registros detalhe
        try {
            // ready() stays true while buffered or unread file data remains, so for a regular file
            // the loop runs to end of file.
            while (this.buffer.ready()) {
                String line = this.buffer.readLine();
                // Only detail records starting with 1 produce entries; all other lines are
                // skipped.
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoSofisa = new RetornoRecebimentoCnab();
                    setRetornoSofisaDetail(retornoSofisa, line, opcoesFinanceiro, convenio);
                    retornoSofisaRecebimento400CNAB.add(retornoSofisa);
                }
            }
        } catch (ExceptionService ex) {
            // Lookup failures from the service layer are logged and rewrapped as IOException with
            // the same message; runtime errors such as a short line pass through unwrapped.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Closes the reader on every exit, so each reader supports a single readFile call.
            buffer.close();
        }
    }

    /**
     * Fills one entry from a detail line by fixed, zero-based, end-exclusive offsets, resolves the
     * matching title, then sets movement flags, up to four occurrence messages and the amounts; a
     * line shorter than 400 characters throws StringIndexOutOfBoundsException.
     */
    private void setRetornoSofisaDetail(RetornoRecebimentoCnab retornoSofisa, String line, OpcoesFinanceiras opcoesFinanceiro, String convenio) throws ExceptionService {

        retornoSofisa.setNrTitulo(line.substring(116, 126));
        retornoSofisa.setNrNossoNumero(line.substring(94, 107));
        retornoSofisa.setDataVencimentoString(line.substring(146, 152));
        retornoSofisa.setDataCredito(line.substring(110, 116));
        // The same six characters at offsets 110 to 115 serve as credit, occurrence and reference
        // date.
        retornoSofisa.setDataOcorrencia(line.substring(110, 116));
        retornoSofisa.setDataReferenciaRetorno(line.substring(110, 116));
        retornoSofisa.setNrSequencialRegistro(line.substring(394, 400));

        // When the options select SIM, titles are found only by nosso numero; otherwise the title
        // number is tried first and nosso numero is the fallback.
        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;

        // buscar titulo
        if (opcoesFinanceiro.getTipoNumeroTitulo().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            if (retornoSofisa.getNrNossoNumero() != null) {
                // The lookup combines the nosso numero with the fixed code "637" and the header's
                // agreement code; on success the boleto is kept on the entry as well as its title.
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSofisa.getNrNossoNumero(), "637", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSofisa.setBoletoTitulo(b);
                }
            }
        } else {
            // Uses the ten characters at offsets 116 to 125.
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoSofisa.getNrTitulo());

            //se nao achou, busca por nosso numero.
            if (titulo == null) {
                if (retornoSofisa.getNrNossoNumero() != null) {
                    BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSofisa.getNrNossoNumero(), "637", convenio);
                    if (b != null) {
                        titulo = b.getTitulo();
                        retornoSofisa.setBoletoTitulo(b);
                    }
                }
            }
        }
        retornoSofisa.setTitulo(titulo);
        // Without a matched title there is no configuration, so tariff, IOF, rebate, interest and
        // discount all become 0.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // Offsets 108 and 109 give the movement code; trimming turns a blank field into an empty
        // string, which skips the lookups and leaves the entry not settleable.
        String codMovRetorno = line.substring(108, 110).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoSofisa.setCodMovRetorno(codMovRetorno);
            retornoSofisa.setDescMovRet(ConstantsRetornoSofisa400.getInfoMovRetornoByCodigo(codMovRetorno));
            // For example, code 06 yields true here, and code 03 yields SIM for rejected on the
            // next line.
            retornoSofisa.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoSofisa.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoSofisa.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Four two-character reason codes sit back to back at offsets 377 to 384; each is
        // described in the context of the movement code, which is the empty string when that field
        // was blank.
        String codOcorrencia1 = line.substring(377, 379).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSofisa.setCodOcorrencia1(codOcorrencia1);
            retornoSofisa.setMsgOcorrencia1(ConstantsRetornoSofisa400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(379, 381).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSofisa.setCodOcorrencia2(codOcorrencia2);
            retornoSofisa.setMsgOcorrencia2(ConstantsRetornoSofisa400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(381, 383).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSofisa.setCodOcorrencia3(codOcorrencia3);
            retornoSofisa.setMsgOcorrencia3(ConstantsRetornoSofisa400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(383, 385).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSofisa.setCodOcorrencia4(codOcorrencia4);
            retornoSofisa.setMsgOcorrencia4(ConstantsRetornoSofisa400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }

        // Each gated amount is read only when the configuration has the matching flag set to SIM,
        // as 11 integer characters followed by two decimals; the tariff, for example, uses offsets
        // 175 to 185 and 186 to 187.
        if (configuracao != null
                && configuracao.getValorTarifa().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoSofisa.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoSofisa.setValorTarifaCobranca(0d);
        }

        if (configuracao != null
                && configuracao.getValorIof().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoSofisa.setValorIof(valorIof);
        } else {
            retornoSofisa.setValorIof(0d);
        }

        // Other credits and bank expenses are reported as 0 for every line.
        retornoSofisa.setValorOutrosCreditos(0d);

        if (configuracao != null
                && configuracao.getValorAbatimento().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoSofisa.setValorAbatimento(valorAbatimento);
        } else {
            retornoSofisa.setValorAbatimento(0d);
        }

        retornoSofisa.setValorDespesasBancarias(0d);

        if (configuracao != null
                && configuracao.getValorJuros().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoSofisa.setValorJuros(valorJuros);
        } else {
            retornoSofisa.setValorJuros(0d);
        }

        if (configuracao != null
                && configuracao.getValorDesconto().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoSofisa.setValorDesconto(valorDesconto);
        } else {
            retornoSofisa.setValorDesconto(0d);
        }

        // The settled amount is read regardless of configuration, from offsets 253 to 263 plus the
        // decimals at 264 and 265.
        String valorBaixaInteiro = line.substring(253, 264);
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoSofisa.setValorBaixa(valorBaixa);

        if (configuracao != null
                && configuracao.getValorMulta().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            retornoSofisa.setValorMulta(0d);
        } else {
            retornoSofisa.setValorMulta(0d);
        }

        // The face value comes from offsets 152 to 164 and is also read unconditionally.
        String valorTituloInteiro = line.substring(152, 163);
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoSofisa.setValorTitulo(valorTitulo);

    }

    /**
     * Returns true only for 06 and 08, and false for any other code; a null argument would throw
     * in the switch, which the caller avoids by testing for an empty code first.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {

        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return true;
            case LIQUIDACAO_CARTORIO:
                return true;
        }
        return false;
    }

    /**
     * Returns SIM only for 03 and NAO for every other code.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {

        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return EnumConstantsMentorSimNao.SIM.getValue();
        }
        return EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the live list, not a copy, or null if resetVariables was never called.
        return retornoSofisaRecebimento400CNAB;
    }

}
