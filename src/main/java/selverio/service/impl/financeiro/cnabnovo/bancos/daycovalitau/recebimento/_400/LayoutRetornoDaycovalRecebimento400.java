/*
 * Turns a 400-column CNAB return file for receivables into a list of RetornoRecebimentoCnab
 * records. The reader opened by createBufferedReader is shared by isBankValid and readFile:
 * isBankValid consumes the header line, rejects remittance files and stores the agreement code,
 * and readFile reads the remaining lines and closes the reader. readFile appends to the list that
 * resetVariables creates, so resetVariables must be called first. Each detail line goes through
 * setRetornoDaycovalDetail, which looks up the matching title and fills codes, dates and amounts
 * by fixed column. getList then returns the accumulated records.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento._400;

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

public class LayoutRetornoDaycovalRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoDaycovalRecebimento400.class);
    /**
     * Shared read position: the first readLine happens in isBankValid, so readFile starts at the
     * second line.
     */
    private BufferedReader buffer;
    private List<RetornoRecebimentoCnab> retornoDaycovalRecebimento400CNAB;
    private File arquivo;
    /**
     * Filled from the header by isBankValid and passed to every nosso número lookup in
     * setRetornoDaycovalDetail.
     */
    private String convenio = "";

    /**
     * Movement codes that mark a record as one to settle, checked by
     * verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento.
     */
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_CARTORIO = "08";

    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws java.io.IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoDaycovalRecebimento400CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();
            if (line.substring(0, 1).equals("0")) {
                analyzeHeader(line);
            }
            convenio = ToolString.removerZerosAEsquerda(line.substring(26, 38));
            String nrBanco = line.substring(76, 79);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    /**
     * A header whose second character is "1" identifies a remittance file rather than a return
     * file, and the import is aborted with an IOException.
     */
    private void analyzeHeader(String line) throws IOException {
        if (line.substring(1, 2).equals("1")) {
            throw new IOException(
                    "O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws java.io.IOException, ExceptionCnab {
        try {
            while (buffer.ready()) {
                String line = buffer.readLine();
                if (line.startsWith("1")) {
                    RetornoRecebimentoCnab retornoDaycoval = new RetornoRecebimentoCnab();
                    setRetornoDaycovalDetail(retornoDaycoval, line, opcoesFinanceiras, convenio);
                    retornoDaycovalRecebimento400CNAB.add(retornoDaycoval);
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
     * Columns are 0-based with an exclusive end, so substring(394, 400) takes the six-character
     * sequence number. Credit, occurrence and reference dates all come from the same six columns,
     * 110–116.
     */
    private void setRetornoDaycovalDetail(RetornoRecebimentoCnab retornoDaycoval, String line,
                                          OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        retornoDaycoval.setNrTitulo(line.substring(116, 126));
        retornoDaycoval.setNrNossoNumero(line.substring(94, 107));
        retornoDaycoval.setDataVencimentoString(line.substring(146, 152));
        retornoDaycoval.setDataCredito(line.substring(110, 116));
        retornoDaycoval.setDataOcorrencia(line.substring(110, 116));
        retornoDaycoval.setDataReferenciaRetorno(line.substring(110, 116));
        retornoDaycoval.setNrSequencialRegistro(line.substring(394, 400));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;
        // Mode 1 matches only by nosso número. Any other mode first tries the title number and
        // falls back to nosso número. The BoletoTitulo is stored only when the nosso número lookup
        // succeeds.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoDaycoval.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoDaycoval.getNrNossoNumero(), "341", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoDaycoval.setBoletoTitulo(b);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoDaycoval.getNrTitulo());
            if (titulo == null && retornoDaycoval.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoDaycoval.getNrNossoNumero(), "341", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoDaycoval.setBoletoTitulo(b);
                }
            }
        }

        // The title may stay null. In that case configuracao is also null and every configurable
        // amount below is set to 0.0.
        retornoDaycoval.setTitulo(titulo);
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        // A blank movement code leaves codMovRetorno, its description and the rejected flag unset,
        // and forces baixarPeloMovRetorno to false.
        String codMovRetorno = line.substring(108, 110).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoDaycoval.setCodMovRetorno(codMovRetorno);
            retornoDaycoval.setDescMovRet(ConstantsRetornoDaycoval400.getInfoMovRetornoByCodigo(codMovRetorno));

            retornoDaycoval.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoDaycoval.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoDaycoval.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Up to four two-character reason codes sit at 377–385. Each one is described in the
        // context of the movement code, and blank slots leave their code and message unset.
        String codOcorrencia1 = line.substring(377, 379).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoDaycoval.setCodOcorrencia1(codOcorrencia1);
            retornoDaycoval.setMsgOcorrencia1(
                    ConstantsRetornoDaycoval400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(379, 381).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoDaycoval.setCodOcorrencia2(codOcorrencia2);
            retornoDaycoval.setMsgOcorrencia2(
                    ConstantsRetornoDaycoval400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(381, 383).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoDaycoval.setCodOcorrencia3(codOcorrencia3);
            retornoDaycoval.setMsgOcorrencia3(
                    ConstantsRetornoDaycoval400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(383, 385).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoDaycoval.setCodOcorrencia4(codOcorrencia4);
            retornoDaycoval.setMsgOcorrencia4(
                    ConstantsRetornoDaycoval400.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }

        // Each optional amount is read only when its configuration flag is 1. Amounts use 11
        // integer digits followed by 2 decimals, passed separately to formatarNumero; for example,
        // the fee uses columns 175–186 and 186–188.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == 1) {
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoDaycoval.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoDaycoval.setValorTarifaCobranca(0.0);
        }
        if (configuracao != null && configuracao.getValorIof().shortValue() == 1) {
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoDaycoval.setValorIof(valorIof);
        } else {
            retornoDaycoval.setValorIof(0.0);
        }
        // Other credits are never read from the line and are always zero.
        retornoDaycoval.setValorOutrosCreditos(0.0);
        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == 1) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoDaycoval.setValorAbatimento(valorAbatimento);
        } else {
            retornoDaycoval.setValorAbatimento(0.0);
        }
        // Bank expenses are likewise always zero here.
        retornoDaycoval.setValorDespesasBancarias(0.0);
        if (configuracao != null && configuracao.getValorJuros().shortValue() == 1) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoDaycoval.setValorJuros(valorJuros);
        } else {
            retornoDaycoval.setValorJuros(0.0);
        }
        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoDaycoval.setValorDesconto(valorDesconto);
        } else {
            retornoDaycoval.setValorDesconto(0.0);
        }
        // The settled amount is always read, whatever the configuration, from 11+2 digits at
        // 253–266.
        String valorBaixaInteiro = line.substring(253, 264);
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoDaycoval.setValorBaixa(valorBaixa);

        if (configuracao != null && configuracao.getValorMulta().shortValue() == 1) {
			retornoDaycoval.setValorMulta(0.0);
		} else {
			retornoDaycoval.setValorMulta(0.0);
		}
		// The face value is always read from columns 152–163 plus decimals at 163–165.
		String valorTituloInteiro = line.substring(152, 163);
		String valorTituloDecimal = line.substring(163, 165);
		Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
		retornoDaycoval.setValorTitulo(valorTitulo);

    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoDaycovalRecebimento400CNAB;
    }

    /**
     * Returns true only for 06 (normal settlement) and 08 (settlement through the notary). Any
     * other code returns false. Callers pass the trimmed, non-empty code.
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
     * Returns 1 only for code 03 and 0 for all others, as a Short flag rather than a Boolean.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return (short) 1;
        }
        return (short) 0;
    }
}
