/*
 * Turns a 400-column Banco do Brasil CNAB return file into a list of RetornoRecebimentoCnab
 * entries, one for each detail line, each linked to the matching Titulo where one is found. A
 * caller opens the file with createBufferedReader and then calls isBankValid, which consumes the
 * first line, rejects remittance files, records the convenio and checks the bank code. Next come
 * resetVariables, which creates the list, and readFile, which parses the remaining lines into that
 * list. getList then returns the list. The reader, the convenio and the list are instance state
 * shared across these calls, so readFile needs both isBankValid and resetVariables to have run
 * first.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._400;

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

public class LayoutRetornoBancoBrasilRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBancoBrasilRecebimento400.class);
    /**
     * Opened by createBufferedReader and read in turn by isBankValid and readFile; readFile always
     * closes it, and so does isBankValid when it fails.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs; readFile appends to it and getList hands out this same
     * list.
     */
    private List<RetornoRecebimentoCnab> retornoBancoBrasilRecebimento400CNAB;
    private File arquivo;
    /**
     * Set by isBankValid from the first line and passed unchanged to every nosso-numero lookup in
     * readFile.
     */
    private String convenio = "";

    /**
     * Return movement codes found in columns 109-110 of a detail line; the first five mark a
     * settlement and ENTRADA_REJEITADA a rejected entry.
     */
    private final String LIQUIDACAO_SEM_REGISTRO = "05";
    private final String LIQUIDACAO_NORMAL = "06";
    private final String LIQUIDACAO_CONTA = "07";
    private final String LIQUIDACAO_SALDO = "08";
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
        retornoBancoBrasilRecebimento400CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Reading here consumes the first line, so readFile starts from the second line.
            String line = buffer.readLine();
            // A null line from an empty file throws NullPointerException here, and the catch below
            // closes the reader before rethrowing it.
            if (line.substring(0, 1).equals("0")) {
                this.analyzeHeader(line);
            }
            // The account number (columns 32-39) is taken from the first line even when that line
            // is not a header. Leading zeros are stripped because the nosso-numero lookup below
            // compares it as is with the portfolio's agreement and account.
            convenio = ToolString.removerZerosAEsquerda(line.substring(31, 39));
            // Zero-based substring(76, 79) covers columns 77-79, the three-digit bank code; the
            // result is true only on an exact string match with getNrBanco, e.g. "001" against
            // "001".
            String nrBanco = line.substring(76, 79);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // On failure the reader is closed before the exception is rethrown; on success it
            // stays open for readFile.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A "1" in the second column of the header rejects the file; any other value passes.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // ready() stays true while buffered or file data remains, so the loop stops at end of
            // file.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // the detail record of the 7-position convenio layout that the remittance writes
                if (line.startsWith("7")) {
                    RetornoRecebimentoCnab retornoBancoBrasil = new RetornoRecebimentoCnab();
                    setRetornoBancoBrasilDatail(retornoBancoBrasil, line, opcoesFinanceiras, convenio);
                    retornoBancoBrasilRecebimento400CNAB.add(retornoBancoBrasil);
                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            // Lookup failures raised while parsing a detail line are rethrown as IOException with
            // the same message, and the original is kept as the cause.
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // Runs on every exit, so each reader serves one read; reading again needs a new
            // createBufferedReader call.
            buffer.close();
        }
    }

    /**
     * Substring positions are zero-based and end-exclusive, so substring(116, 126) holds columns
     * 117-126; fields are read from fixed columns, so a shorter line throws
     * StringIndexOutOfBoundsException.
     */
    private void setRetornoBancoBrasilDatail(RetornoRecebimentoCnab retornoBancoBrasil, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        retornoBancoBrasil.setNrTitulo(line.substring(116, 126));
        retornoBancoBrasil.setDataVencimentoString(line.substring(146, 152));
        // the slip's own number, after the convenio in 64-70 (the remittance's 071-080)
        retornoBancoBrasil.setNrNossoNumero(line.substring(70, 80));
        retornoBancoBrasil.setDataOcorrencia(line.substring(175, 181));
        // The same columns 176-181 fill the occurrence, reference and credit dates.
        retornoBancoBrasil.setDataReferenciaRetorno(line.substring(175, 181));
        retornoBancoBrasil.setDataCredito(line.substring(175, 181));
        retornoBancoBrasil.setNumeroProtocolo(line.substring(38, 63));
        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;
        // "001" is the Banco do Brasil bank code
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoBancoBrasil.getNrNossoNumero() != null) {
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

        // If no titulo matched, configuracao stays null and every optional amount below is set to
        // 0.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }
        retornoBancoBrasil.setTitulo(titulo);

        // trim turns an all-blank code into "", which takes the else branch: the entry is not
        // marked for settlement and rejeitado is left unset.
        String codMovRetorno = line.substring(108, 110).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoBancoBrasil.setCodMovRetorno(codMovRetorno);
            retornoBancoBrasil.setDescMovRet(ConstantsRetornoBancoBrasil400.getInfoMovRetornoByCodigo(codMovRetorno));
            retornoBancoBrasil.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoBancoBrasil.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoBancoBrasil.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        // Each optional amount is read only when its flag in the titulo's ConfiguracaoCnab is 1;
        // the fee's integer part is in columns 182-186 and its two decimal digits in 187-188.
        if (configuracao != null && configuracao.getValorTarifa().shortValue() == 1) {
            String valorTarifaInteiro = line.substring(181, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoBancoBrasil.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoBancoBrasil.setValorTarifaCobranca(0d);
        }

        if (configuracao != null && configuracao.getValorIof().shortValue() == 1) {
            // IOF uses 11 integer digits in columns 215-225 and 2 decimal digits in 226-227; the
            // other optional amounts below follow the same 11+2 layout at their own columns.
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoBancoBrasil.setValorIof(valorIof);
        } else {
            retornoBancoBrasil.setValorIof(0d);
        }

        if (configuracao != null && configuracao.getValorOutrosCreditos().shortValue() == 1) {
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoBancoBrasil.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoBancoBrasil.setValorOutrosCreditos(0d);
        }

        if (configuracao != null && configuracao.getValorAbatimento().shortValue() == 1) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoBancoBrasil.setValorAbatimento(valorAbatimento);
        } else {
            retornoBancoBrasil.setValorAbatimento(0d);
        }

        if (configuracao != null && configuracao.getValorDespesaBancaria().shortValue() == 1) {
            String valorOutrasDespesasInteiro = line.substring(188, 199);
            String valorOutrasDespesasDecimal = line.substring(199, 201);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoBancoBrasil.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoBancoBrasil.setValorDespesasBancarias(0d);
        }

        if (configuracao != null && configuracao.getValorJuros().shortValue() == 1) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoBancoBrasil.setValorJuros(valorJuros);
        } else {
            retornoBancoBrasil.setValorJuros(0d);
        }

        if (configuracao != null && configuracao.getValorDesconto().shortValue() == 1) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoBancoBrasil.setValorDesconto(valorDesconto);
        } else {
            retornoBancoBrasil.setValorDesconto(0d);
        }

        // The paid amount in columns 254-266 is read whatever the configuration says.
        String valorBaixaInteiro = line.substring(253, 264);
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoBancoBrasil.setValorBaixa(valorBaixa);

        if (configuracao != null && configuracao.getValorMulta().shortValue() == 1) {
            retornoBancoBrasil.setValorMulta(0d);
        } else {
            retornoBancoBrasil.setValorMulta(0d);
        }

        // The face value in columns 153-165 is also read unconditionally.
        String valorTituloInteiro = line.substring(152, 163);
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoBancoBrasil.setValorTitulo(valorTitulo);
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the shared list itself, which stays null until resetVariables runs.
        return retornoBancoBrasilRecebimento400CNAB;
    }

    /**
     * Returns TRUE only for codes 05, 06, 07, 08 and 15, so "06" gives TRUE and "03" gives FALSE;
     * the detail parser calls it only with a non-empty trimmed code, because a switch on a null
     * String throws NullPointerException.
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case LIQUIDACAO_NORMAL:
                return (Boolean.TRUE);
            case LIQUIDACAO_CARTORIO:
                return (Boolean.TRUE);
            case LIQUIDACAO_CONTA:
                return (Boolean.TRUE);
            case LIQUIDACAO_SALDO:
                return (Boolean.TRUE);
            case LIQUIDACAO_SEM_REGISTRO:
                return (Boolean.TRUE);
        }
        return (Boolean.FALSE);
    }

    /**
     * Returns 1 only for "03", and 0 for every other code.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return (short) 1;
        }
        return (short) 0;
    }
}
