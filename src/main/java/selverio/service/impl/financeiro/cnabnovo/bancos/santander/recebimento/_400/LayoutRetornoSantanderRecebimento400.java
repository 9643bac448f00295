/*
 * Parses a bank return file of 400-column collection records into RetornoRecebimentoCnab entries,
 * linking each to a Titulo and reading its dates, movement code and amounts. The calls must run in
 * this order: createBufferedReader, resetVariables, isBankValid, readFile, then getList. All of
 * them share the one reader. isBankValid consumes the first line and stores convenio, and readFile
 * later uses convenio for the nosso número lookups. resetVariables creates the list that readFile
 * appends to. readFile closes the reader when it ends, whereas isBankValid closes it only when it
 * fails.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._400;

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

public class LayoutRetornoSantanderRecebimento400 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoSantanderRecebimento400.class);
    /**
     * Opened by createBufferedReader and consumed line by line, first by isBankValid and then by
     * readFile.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so readFile would fail on its first add without that
     * call.
     */
    private List<RetornoRecebimentoCnab> retornoSantanderRecebimento400CNAB;
    private File arquivo;

    /**
     * Set by isBankValid from the first line and passed to every nosso número lookup; it remains
     * "" if isBankValid was never called.
     */
    private String convenio = "";

    /**
     * These codes must stay final with literal initializers because they are used as case labels
     * in the switches at the end of the class.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";

    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        this.arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        this.buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoSantanderRecebimento400CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Only the first line is read here, so readFile starts from the second line.
            String line = buffer.readLine();
            // A record type of "0" gets the remittance check, but convenio and the bank number
            // below are read from this line whatever its type.
            if (line.substring(0, 1).equals("0")){
                analyzeHeader(line);
            }
            // substring(110, 117) takes 7 characters, which are columns 111 to 117 counting from
            // 1.
            convenio = ToolString.removerZerosAEsquerda(line.substring(110, 117));
            String nrBanco = line.substring(76,79);
            // Compares columns 77 to 79 with getNrBanco as strings, so both must match character
            // for character, leading zeros included.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // Closes the reader before rethrowing, so a failed check does not leave the file open.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException{
        // A "1" in the second column of the header marks the file as a remittance rather than a
        // return, and the file is rejected.
        if (line.substring(1, 2).equals("1")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. "
                    + "Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            while (buffer.ready()) {
                String line = buffer.readLine();
                // Only lines starting with "1" become entries, and every other record type is
                // skipped.
                if (line.startsWith("1")) {

                    RetornoRecebimentoCnab retornoSantander = new RetornoRecebimentoCnab();

                    // A detail line shorter than 400 characters throws
                    // StringIndexOutOfBoundsException, which is not caught here, but the finally
                    // block still closes the reader.
                    setRetornoSantanderDatail(retornoSantander, line, opcoesFinanceiras, convenio);

                    retornoSantanderRecebimento400CNAB.add(retornoSantander);

                }
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            // Lookup failures are rethrown as IOException with the original as cause, matching the
            // declared contract.
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    /**
     * Fills one entry from fixed slices of the line, with Java's end index exclusive, so
     * substring(116, 126) yields the 10 characters in columns 117 to 126.
     */
    private void setRetornoSantanderDatail(RetornoRecebimentoCnab retornoSantander, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        //Numero do Titulo (Id do Titulo)
        retornoSantander.setNrTitulo(line.substring(116, 126));
        //Nosso Numero
        retornoSantander.setNrNossoNumero(line.substring(126, 134));

        // Data de Vencimento do titulo
        retornoSantander.setDataVencimentoString(line.substring(146, 152));

        // data de Credito
        retornoSantander.setDataCredito(line.substring(295, 301));

        // Data de ocorrencia
        retornoSantander.setDataOcorrencia(line.substring(110, 116));

        //Data de referencia do retorno
        retornoSantander.setDataReferenciaRetorno(line.substring(110, 116));

        //Numero sequencial do registro
        retornoSantander.setNrSequencialRegistro(line.substring(394, 400));

        Titulo titulo = null;
        ConfiguracaoCnab configuracao = null;

        // The (short) cast is required because Short.equals with an Integer argument is always
        // false. A type of 1 searches by nosso número only, and any other type tries the title
        // number first and falls back to nosso número.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {
            if (retornoSantander.getNrNossoNumero() != null) {
                BoletoTitulo boletoTitulo = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSantander.getNrNossoNumero(), "033", convenio);
                if (boletoTitulo != null) {
                    titulo = boletoTitulo.getTitulo();
                    retornoSantander.setBoletoTitulo(boletoTitulo);
                }
            }
        } else {
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoSantander.getNrTitulo());
            if (titulo == null) {
                if (retornoSantander.getNrNossoNumero() != null) {
                    BoletoTitulo boletoTitulo = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSantander.getNrNossoNumero(), "033", convenio);
                    if (boletoTitulo != null) {
                        titulo = boletoTitulo.getTitulo();
                        retornoSantander.setBoletoTitulo(boletoTitulo);
                    }

                }
            }
        }

        // When no title is found, configuracao stays null, so every optional amount below is set
        // to 0.0.
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        retornoSantander.setTitulo(titulo);

        //Numero do codigo de movimentacao
        String codMovRetorno = line.substring(108, 110).trim();
        // For a blank code, baixarPeloMovRetorno is set to false, while the code, its description
        // and rejeitado are left unset.
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoSantander.setCodMovRetorno(codMovRetorno);
            retornoSantander.setDescMovRet(ConstantsRetornoSantander400.getInfoMovRetornoByCodigo(codMovRetorno));

            //Verifica se o título pode ser baixado baseado no código de movimentação
            retornoSantander.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));

            // Verifica se existe um título rejeitado pelo código de movimentação
            retornoSantander.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));

        } else {
            retornoSantander.setBaixarPeloMovRetorno(Boolean.FALSE);
        }

        //valor de tarifa cobrada
        if (configuracao != null && configuracao.getValorTarifa() == 1) {
            String valorTarifaInteiro = line.substring(175, 186);
            String valorTarifaDecimal = line.substring(186, 188);
            Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
            retornoSantander.setValorTarifaCobranca(valorTarifa);
        } else {
            retornoSantander.setValorTarifaCobranca(0.0);
        }

        //valor de IOF cobrado
        if (configuracao != null && configuracao.getValorIof() == 1) {
            String valorIofInteiro = line.substring(214, 225);
            String valorIofDecimal = line.substring(225, 227);
            Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
            retornoSantander.setValorIof(valorIof);
        } else {
            retornoSantander.setValorIof(0.0);
        }

        //Outros creditos
        if (configuracao != null && configuracao.getValorOutrosCreditos() == 1) {
            String valorOutrosCreditosInteira = line.substring(279, 290);
            String valorOutrosCreditosDecimal = line.substring(290, 292);
            Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
            retornoSantander.setValorOutrosCreditos(valorOutrosCreditos);
        } else {
            retornoSantander.setValorOutrosCreditos(0.0);
        }

        //Valor do abatimento
        if (configuracao != null && configuracao.getValorAbatimento() == 1) {
            String valorAbatimentoInteiro = line.substring(227, 238);
            String valorAbatimentoDecimal = line.substring(238, 240);
            Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
            retornoSantander.setValorAbatimento(valorAbatimento);
        } else {
            retornoSantander.setValorAbatimento(0.0);
        }

        //Despesas de cobrança
        if (configuracao != null && configuracao.getValorDespesaBancaria() == 1) {
            String valorOutrasDespesasInteiro = line.substring(188, 199);
            String valorOutrasDespesasDecimal = line.substring(199, 201);
            Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
            retornoSantander.setValorDespesasBancarias(valorOutrasDespesas);
        } else {
            retornoSantander.setValorDespesasBancarias(0.0);
        }

        //Valor de juros
        if (configuracao != null && configuracao.getValorJuros() == 1) {
            String valorJurosInteiro = line.substring(266, 277);
            String valorJurosDecimal = line.substring(277, 279);
            Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
            retornoSantander.setValorJuros(valorJuros);
        } else {
            retornoSantander.setValorJuros(0.0);
        }

        //Valor do desconto
        if (configuracao != null && configuracao.getValorDesconto() == 1) {
            String valorDescontoInteiro = line.substring(240, 251);
            String valorDescontoDecimal = line.substring(251, 253);
            Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
            retornoSantander.setValorDesconto(valorDesconto);
        } else {
            retornoSantander.setValorDesconto(0.0);
        }

        //Valor realmente pago
        String valorBaixaInteiro = line.substring(253, 264);
        String valorBaixaDecimal = line.substring(264, 266);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoSantander.setValorBaixa(valorBaixa);

        //Valor de multa
        if (configuracao != null && configuracao.getValorMulta() == 1) {
            retornoSantander.setValorMulta(0.0);
        } else {
            retornoSantander.setValorMulta(0.0);
        }

        //Valor total do título
        String valorTituloInteiro = line.substring(152, 163);
        String valorTituloDecimal = line.substring(163, 165);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoSantander.setValorTitulo(valorTitulo);
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        return retornoSantanderRecebimento400CNAB;
    }

    //Método usado para baixa os títulos retornados baseado no código de retorno
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        // Only "06" and "17" allow settlement, and any other code, such as "02", returns false.
        switch (codMovRetorno) {
            case LIQUIDACAO:
                return Boolean.TRUE;
            case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }

    //Método usado para informar um título que foi rejeitado pelo banco
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        // The int literals 1 and 0 become Short because they are constants that fit the type, so
        // "03" yields 1 and anything else yields 0.
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                return 1;
            default:
                return 0;
        }
    }

}
