/*
 * Parses a Sicoob CNAB 240 return file into a list of RetornoRecebimentoCnab records, one for each
 * pair of detail segments T and U. The calls must come in order: createBufferedReader opens the
 * file, resetVariables creates the list, isBankValid reads the first line to check the header and
 * bank and to store the convênio, and readFile reads the rest. Segment T finds the matching Titulo
 * and its ConfiguracaoCnab, whose flags then decide which amounts of both segments are read or set
 * to zero. All these steps share one reader, which isBankValid closes on failure and readFile
 * closes when it ends; getList then returns the collected records.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento._240;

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
 * Column positions in these comments are 1-based, as in the CNAB layout; each substring(a, b)
 * reads columns a+1 through b.
 */
public class LayoutRetornoSicoobRecebimento240 implements RetornoRecebimentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoSicoobRecebimento240.class);
    /**
     * Opened by createBufferedReader and read line by line, first by isBankValid and then by
     * readFile, so readFile never sees the header line.
     */
    private BufferedReader buffer;
    /**
     * Created fresh by resetVariables; readFile appends to it and getList returns this same
     * instance, so it must exist before readFile runs.
     */
    private List<RetornoRecebimentoCnab> retornoSicoobRecebimento240CNAB;
    private File arquivo;
    /**
     * Filled by isBankValid from the first line and passed to every nosso-número lookup; it stays
     * empty if isBankValid was not called first.
     */
    private String convenio = "";
    /**
     * These codes are final fields with constant initializers, which makes them constant
     * expressions that the switch statements below can use as case labels.
     */
    private final String LIQUIDACAO = "06";
    private final String LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO = "17";
    private final String ENTRADA_REJEITADA = "03";

    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        // FileReader decodes the file with the platform default charset.
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Calling this again discards the records of an earlier read, since getList returns the
        // list object held here.
        retornoSicoobRecebimento240CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Only the first line is read here; an empty file gives null, and the substring call
            // below then throws a NullPointerException that the catch closes the reader for and
            // rethrows.
            String line = buffer.readLine();
            //Analisar o header
            if (line.substring(7, 8).equals("0")) {
                // Column 8 is the record type; "0" marks the file header, whose column 143 is then
                // checked.
                analyzeHeader(line);
            }
            // Columns 33 to 52 give the convênio, which is taken even when column 8 is not "0".
            convenio = ToolString.removerZerosAEsquerda(line.substring(32, 52));
            String nrBanco = line.substring(0, 3);
            // Columns 1 to 3 hold the bank number; a mismatch with instValor gives false, not an
            // exception.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // After this close the reader can no longer be used, so readFile must not follow a
            // failed check.
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // Column 143 holds the remessa/retorno code; "1" identifies a remessa, which is refused
        // with an IOException that isBankValid closes the reader for.
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    @Override
    public void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab {
        try {
            // ready() is the loop's end test, so reading stops once the reader reports that no
            // more input is available.
            while (buffer.ready()) {
                String line = buffer.readLine();

                // Only lines with "3" in column 8 are detail records, so file and batch headers
                // and trailers are skipped; each detail found here is taken as segment T.
                if (line.startsWith("3", 7)) {
                    RetornoRecebimentoCnab retornoSicoob = new RetornoRecebimentoCnab();
                    setRetornoSicoobDatailSegT(retornoSicoob, line, opcoesFinanceiras, convenio);
                    // The configuration comes from the title found for segment T, so segment U
                    // reads the same optional amounts; with no title it stays null and those
                    // amounts become 0.0.
                    ConfiguracaoCnab configuracao = null;
                    if (retornoSicoob.getTitulo() != null) {
                        configuracao = retornoSicoob.getTitulo().getConfiguracaoCnab();
                    }
                    // The next line is consumed here as segment U, so T and U must come in
                    // adjacent pairs; when T is the last line, readLine gives null and segment U
                    // parsing throws a NullPointerException.
                    setRetornoSicoobDatailSegU(retornoSicoob, buffer.readLine(), configuracao);
                    retornoSicoobRecebimento240CNAB.add(retornoSicoob);
                }
            }
        } catch (ExceptionService ex) {
            // Failures of the title search arrive as ExceptionService and are logged and rethrown
            // as IOException, which keeps to readFile's declared exceptions; runtime errors pass
            // through unchanged.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            // The reader is closed whether reading ends normally or with any exception.
            buffer.close();
        }
    }

    /**
     * Fills the record from segment T: identifiers, title lookup, movement code with its derived
     * flags, up to five occurrence reasons, the collection fee and the title amount. The convenio
     * parameter receives the field's value from readFile.
     */
    private void setRetornoSicoobDatailSegT(RetornoRecebimentoCnab retornoSicoob, String line, OpcoesFinanceiras opcoesFinanceiras, String convenio) throws ExceptionService {
        // Columns 59 to 73 hold the document number, 38 to 46 the nosso número, and 74 to 81 the
        // due date, which is kept as an eight-character string.
        retornoSicoob.setNrTitulo(line.substring(58, 73));

        retornoSicoob.setNrNossoNumero(line.substring(37, 46));
        retornoSicoob.setDataVencimentoString(line.substring(73, 81));
        Titulo titulo = null;
        // A tipoNumeroTitulo of 1 searches only by nosso número; any other value tries the
        // document number first and falls back to nosso número when no title is found.
        if (opcoesFinanceiras.getTipoNumeroTitulo().equals((short) 1)) {//BUSCAR PELO NOSSO NUMERO
            if (retornoSicoob.getNrNossoNumero() != null) {
                // The bank code "756" and the convênio from the header narrow the nosso-número
                // search; a BoletoTitulo that is found is kept on the record along with its title.
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSicoob.getNrNossoNumero(), "756", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSicoob.setBoletoTitulo(b);
                }
            }
        } else {//BUSCAR PELO TITULO, DEPOIS PELO NOSSO NUMERO
            titulo = UtilityArquivoCnab.buscarTituloCobranca(retornoSicoob.getNrTitulo());
            if (titulo == null && retornoSicoob.getNrNossoNumero() != null) {
                BoletoTitulo b = UtilityArquivoCnab.buscarTituloNossoNumero(retornoSicoob.getNrNossoNumero(), "756", convenio);
                if (b != null) {
                    titulo = b.getTitulo();
                    retornoSicoob.setBoletoTitulo(b);
                }
            }
        }

        // A null configuration, meaning no title was found, makes the fee below 0.0.
        ConfiguracaoCnab configuracao = null;
        if (titulo != null) {
            configuracao = titulo.getConfiguracaoCnab();
        }

        retornoSicoob.setTitulo(titulo);
        // Columns 16 and 17 hold the movement code; trimming turns an all-blank field into an
        // empty string, never null.
        String codMovRetorno = line.substring(15, 17).trim();
        if (codMovRetorno != null && !codMovRetorno.isEmpty()) {
            retornoSicoob.setCodMovRetorno(codMovRetorno);
            retornoSicoob.setDescMovRet(ConstantsRetornoSicoob240.getInfoMovRetornoByCodigo(codMovRetorno));
            // Only codes "06" and "17" mark the record for settlement, and only "03" marks it
            // rejected; with a blank code the settle flag is false and the rejected flag is left
            // unset.
            retornoSicoob.setBaixarPeloMovRetorno(verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(codMovRetorno));
            retornoSicoob.setRejeitado(verificarSeTituloRejeitadoByCodMovRetornoRecebimento(codMovRetorno));
        } else {
            retornoSicoob.setBaixarPeloMovRetorno(false);
        }

        // Columns 214 to 223 hold five two-character occurrence codes; each non-blank one is
        // stored with a message looked up for that code under the movement code, which may be
        // empty.
        String codOcorrencia1 = line.substring(213, 215).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSicoob.setCodOcorrencia1(codOcorrencia1);
            retornoSicoob.setMsgOcorrencia1(ConstantsRetornoSicoob240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(215, 217).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSicoob.setCodOcorrencia2(codOcorrencia2);
            retornoSicoob.setMsgOcorrencia2(ConstantsRetornoSicoob240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(217, 219).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSicoob.setCodOcorrencia3(codOcorrencia3);
            retornoSicoob.setMsgOcorrencia3(ConstantsRetornoSicoob240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(219, 221).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSicoob.setCodOcorrencia4(codOcorrencia4);
            retornoSicoob.setMsgOcorrencia4(ConstantsRetornoSicoob240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(221, 223).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSicoob.setCodOcorrencia5(codOcorrencia5);
            retornoSicoob.setMsgOcorrencia5(ConstantsRetornoSicoob240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }

        /**
         * *********************************************************************
         * Tarifa de Cobrança: segue as configurações do Título ref. ao Número
         * do Documento
         * {@link selverio.model.vo.Titulo}
         * *********************************************************************
         */
        if (configuracao != null) {
            // The fee is read only when the configuration flag equals 1. It uses positions 199 to
            // 211 as the integer part and 212 to 213 as the two decimals. For example,
            // "0000000000012" and "50" form the integer and decimal parts passed to formatarNumero.
            if (configuracao.getValorTarifa() == 1) {
                String valorTarifaInteiro = line.substring(198, 211);
                String valorTarifaDecimal = line.substring(211, 213);
                Double valorTarifa = UtilityArquivoCnab.formatarNumero(valorTarifaInteiro, valorTarifaDecimal);
                retornoSicoob.setValorTarifaCobranca(valorTarifa);               
            } else {
                // A flag other than 1, like a missing configuration, records the fee as 0.0 rather
                // than leaving it unset.
                retornoSicoob.setValorTarifaCobranca(0.0);
            }
        } else {
            retornoSicoob.setValorTarifaCobranca(0.0);
        }

        // Columns 82 to 94 give the 13 integer digits and columns 95 to 96 the two decimals of the
        // title amount, which is read whatever the configuration says.
        String valorTituloInteiro = line.substring(81, 94);
        String valorTituloDecimal = line.substring(94, 96);
        Double valorTitulo = UtilityArquivoCnab.formatarNumero(valorTituloInteiro, valorTituloDecimal);
        retornoSicoob.setValorTitulo(valorTitulo);
    }

    /**
     * Fills the record from segment U; each optional amount is read only when its ConfiguracaoCnab
     * flag equals 1, and is 0.0 otherwise or when no configuration was found.
     */
    private void setRetornoSicoobDatailSegU(RetornoRecebimentoCnab retornoSicoob, String line, ConfiguracaoCnab configuracao) {
        // The occurrence date comes from positions 138 to 145. Both the reference date and the
        // credit date come from positions 146 to 153.
        retornoSicoob.setDataOcorrencia(line.substring(137, 145));
        // Columns 9 to 13 below hold the record's sequence number within its batch.
        retornoSicoob.setDataReferenciaRetorno(line.substring(145, 153));
        retornoSicoob.setDataCredito(line.substring(145, 153));
        retornoSicoob.setNrSequencialRegistro(line.substring(8, 13));

        /**
         * *********************************************************************
         * IOF: segue as configurações do Título ref. ao Número do Documento
         * {@link selverio.model.vo.Titulo}
         * *********************************************************************
         */
        if (configuracao != null) {
            if (configuracao.getValorIof() == 1) {
                // IOF uses columns 63 to 75 for the integer part and columns 76 to 77 for the
                // decimals.
                String valorIofInteiro = line.substring(62, 75);
                String valorIofDecimal = line.substring(75, 77);
                Double valorIof = UtilityArquivoCnab.formatarNumero(valorIofInteiro, valorIofDecimal);
                retornoSicoob.setValorIof(valorIof);
            } else {
                retornoSicoob.setValorIof(0.0);
            }
        } else {
            retornoSicoob.setValorIof(0.0);
        }

        /**
         * *****************************************************************
         * Outros Créditos: segue as configurações do Título ref. ao
         * Número do Documento:
         * {@link selverio.model.vo.Titulo}
         * *****************************************************************
         */
        if (configuracao != null) {
            if (configuracao.getValorOutrosCreditos() == 1) {
                // Other credits use columns 123 to 135 for the integer part and columns 136 to 137
                // for the decimals.
                String valorOutrosCreditosInteira = line.substring(122, 135);
                String valorOutrosCreditosDecimal = line.substring(135, 137);
                Double valorOutrosCreditos = UtilityArquivoCnab.formatarNumero(valorOutrosCreditosInteira, valorOutrosCreditosDecimal);
                retornoSicoob.setValorOutrosCreditos(valorOutrosCreditos);
            } else {
                retornoSicoob.setValorOutrosCreditos(0.0);
            }
        } else {
            retornoSicoob.setValorOutrosCreditos(0.0);
        }

        /**
         * *****************************************************************
         * Abatimento: segue as configurações do Título ref. ao Número
         * do Documento: {@link selverio.model.vo.Titulo}
         * *****************************************************************
         */
        if (configuracao != null) {
            if (configuracao.getValorAbatimento() == 1) {
                // Abatement uses columns 48 to 60 for the integer part and columns 61 to 62 for
                // the decimals.
                String valorAbatimentoInteiro = line.substring(47, 60);
                String valorAbatimentoDecimal = line.substring(60, 62);
                Double valorAbatimento = UtilityArquivoCnab.formatarNumero(valorAbatimentoInteiro, valorAbatimentoDecimal);
                retornoSicoob.setValorAbatimento(valorAbatimento);
            } else {
                retornoSicoob.setValorAbatimento(0.0);
            }
        } else {
            retornoSicoob.setValorAbatimento(0.0);
        }
        /**
         * *****************************************************************
         * Despesas Bancarias: segue as configurações do Título ref. ao
         * Número do Documento: {@link selverio.model.vo.Titulo}
         * *****************************************************************
         */
        if (configuracao != null) {
            if (configuracao.getValorDespesaBancaria() == 1) {
                // Columns 108 to 120 and 121 to 122 are stored as despesas bancárias.
                String valorOutrasDespesasInteiro = line.substring(107, 120);
                String valorOutrasDespesasDecimal = line.substring(120, 122);
                Double valorOutrasDespesas = UtilityArquivoCnab.formatarNumero(valorOutrasDespesasInteiro, valorOutrasDespesasDecimal);
                retornoSicoob.setValorDespesasBancarias(valorOutrasDespesas);
            } else {
                retornoSicoob.setValorDespesasBancarias(0.0);
            }
        } else {
            retornoSicoob.setValorDespesasBancarias(0.0);
        }

        /**
         * *****************************************************************
         * Juros de Mora: segue as configurações do Título ref. ao Número do
         * Documento: {@link selverio.model.vo.Titulo}
         * *****************************************************************
         */
        if (configuracao != null) {
            if (configuracao.getValorJuros() == 1) {
                // Late interest uses columns 18 to 30 for the integer part and columns 31 to 32
                // for the decimals.
                String valorJurosInteiro = line.substring(17, 30);
                String valorJurosDecimal = line.substring(30, 32);
                Double valorJuros = UtilityArquivoCnab.formatarNumero(valorJurosInteiro, valorJurosDecimal);
                retornoSicoob.setValorJuros(valorJuros);
            } else {
                retornoSicoob.setValorJuros(0.0);
            }
        } else {
            retornoSicoob.setValorJuros(0.0);
        }

        /**
         * *****************************************************************
         * Desconto: segue as configurações do Título ref. ao Número do
         * Documento: {@link selverio.model.vo.Titulo}
         * *****************************************************************
         */
        if (configuracao != null) {
            if (configuracao.getValorDesconto() == 1) {
                // Discount uses columns 33 to 45 for the integer part and columns 46 to 47 for the
                // decimals.
                String valorDescontoInteiro = line.substring(32, 45);
                String valorDescontoDecimal = line.substring(45, 47);
                Double valorDesconto = UtilityArquivoCnab.formatarNumero(valorDescontoInteiro, valorDescontoDecimal);
                retornoSicoob.setValorDesconto(valorDesconto);
            } else {
                retornoSicoob.setValorDesconto(0.0);
            }
        } else {
            retornoSicoob.setValorDesconto(0.0);
        }

        /**
         * *****************************************************************
         * Valor da baixa
         * *****************************************************************
         */
        String valorBaixaInteiro = line.substring(77, 90);
        // The amount paid uses columns 78 to 90 and 91 to 92; unlike the optional amounts, it is
        // always read.
        String valorBaixaDecimal = line.substring(90, 92);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorBaixaInteiro, valorBaixaDecimal);
        retornoSicoob.setValorBaixa(valorBaixa);

        /**
         * *****************************************************************
         * Multa: segue as configurações do Título ref. ao Número do
         * Documento: {@link selverio.model.vo.Titulo}
         * *****************************************************************
         */
        if (configuracao != null) {
            // The fine is 0.0 in every branch; no column of segment U is read for it.
            if (configuracao.getValorMulta() == 1) {
                retornoSicoob.setValorMulta(0.0);
            } else {
                retornoSicoob.setValorMulta(0.0);
            }
        } else {
            retornoSicoob.setValorMulta(0.0);
        }
    }

    @Override
    public List<RetornoRecebimentoCnab> getList() {
        // Returns the live list, so records appear only after readFile and are replaced by the
        // next resetVariables.
        return retornoSicoobRecebimento240CNAB;
    }

    /**
     * *************************************************************************
     * BAIXA AUTOMATICA. DE ACORDO COM OS CÓDIGOS DE MOVIMENTO DO RETORNO SE
     * PODE FAZER OU, NAO, A BAIXA DO TÍTULO.
     *
     * @param codMovRetorno - String.
     *
     * @return Boolean.
     *
     * **************************************************************************
     */
    public Boolean verificarSeTituloPodeSerBaixadoPeloCodMovRetornoRecebimento(String codMovRetorno) {
        // A null code would make the String switch throw a NullPointerException; the parser calls
        // this only with a non-empty code. For example, "06" and "17" give true, while "02" gives
        // false.
        switch (codMovRetorno) {
            case LIQUIDACAO:
                // Liquidação.
                return true;
            case LIQUIDACAO_APOS_BAIXA_OU_TITULO_NAO_REGISTRADO:
                // Liquidação Após Baixa ou Título Não Registrado.
                return true;
            default:
                return false;
        }
    }

    /**
     * VERIFICA SE O TÍTULO FOI REJEITADO DE ACORDO COM O CÓDIGO DE MOVIMENTO
     * DO RETORNO.
     *
     * @param codMovRetorno - String.
     *
     * @return 1 se rejeitado, 0 caso contrário.
     */
    public Short verificarSeTituloRejeitadoByCodMovRetornoRecebimento(String codMovRetorno) {
        // For example, "03" gives 1, while "06" or any other code gives 0; the result is a Short
        // rather than a Boolean.
        switch (codMovRetorno) {
            case ENTRADA_REJEITADA:
                // Entrada Rejeitada.
                return (short) 1;
            default:
                return (short) 0;
        }
    }
}
