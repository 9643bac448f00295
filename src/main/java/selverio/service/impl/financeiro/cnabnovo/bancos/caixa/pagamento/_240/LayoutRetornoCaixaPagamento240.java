/*
 * Parses a CNAB 240 payment return file, one line per record, into a list of RetornoPagamentoCnab
 * objects. Callers open the file with createBufferedReader and prepare an empty list with
 * resetVariables. isBankValid then consumes the first line to reject remittance files and compare
 * the bank number. readFile reads the remaining lines, dispatches each by record type and segment
 * to a private setter that copies fixed-column fields, and closes the reader. getList returns the
 * accumulated records. All column positions are Java 0-based substring bounds, so substring(a, b)
 * covers 1-based columns a+1 through b.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento._240;

import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.InstituicaoValores;
import com.touchcomp.basementorlogger.TLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoPagamentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

import static selverio.service.impl.financeiro.cnabnovo.bancos.caixa.pagamento._240.ConstantsRetornoCaixaPagamento240.getInfoMovRetornoByCodigo;

/**
 * Keeps one reader and one result list per instance, so a single instance cannot parse two files
 * at the same time.
 */
public class LayoutRetornoCaixaPagamento240 implements RetornoPagamentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoCaixaPagamento240.class);
    /**
     * Shared by isBankValid and readFile; whatever line isBankValid consumes is never seen by
     * readFile.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so readFile adding to it requires resetVariables to be
     * called first.
     */
    private List<RetornoPagamentoCnab> retornoCNAB240PagamentoCaixa;
    private File arquivo;

    @Override
    public void createBufferedReader(File file) throws IOException {
        // Each call closes and replaces the previous reader; readFile closes the reader when it ends.
        if (buffer != null) {
            buffer.close();
        }
        this.arquivo = file;
        // FileReader decodes with the platform default charset, which affects any non-ASCII text
        // in the fields.
        FileReader ler = new FileReader(arquivo);
        buffer = new BufferedReader(ler);
    }

    @Override
    public void resetVariables() {
        // Replacing the list rather than clearing it means a list previously returned by getList
        // keeps its old records.
        retornoCNAB240PagamentoCaixa = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // On an empty file readLine returns null, and the substring below then throws a
            // NullPointerException, which the catch closes and rethrows.
            String line = buffer.readLine();
            // verifica o tipo do arquivo, se é de retorno
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }

            // Columns 1-3 hold the bank code, compared as text, so the code from getNrBanco must
            // match exactly, including any leading zeros.
            String nrBanco = line.substring(0, 3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        //REMESSA OPERAÇÃO 1
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }


    @Override
    public void readFile(
            EmpresaFinanceiro empresaFinanceiro
    ) throws IOException, ExceptionCnab {

        String line;

        try {
        // ready() stops the loop once no buffered or stream data is left. Because the finally
        // block closes the reader, a second call to readFile without a new createBufferedReader
        // fails, since ready() on a closed BufferedReader throws IOException.
        while (buffer.ready()) {
            line = buffer.readLine();

            // A fresh record is built for every line but only added when a branch below matches,
            // so file headers, file trailers and unknown types are silently dropped.
            RetornoPagamentoCnab retornoCaixa = new RetornoPagamentoCnab();
            //HEADER LOTE SEG J - 1 ---------------------------------------------------------------------------
            if (line.startsWith("1", 7)) {
                retornoCaixa.setTipoRegistro("1");
                setRetornoPagamentoCaixaHeaderLoteSegJ(retornoCaixa, line);
                retornoCNAB240PagamentoCaixa.add(retornoCaixa);
                //DATAIL SEG J - 3 ---------------------------------------------------------------------------
            } else if (line.startsWith("3", 7) && (!line.substring(17, 19).equals("52"))) {
                // Column 14 is the segment letter; detail lines with any segment other than J, A
                // or O produce no record.
                if (line.substring(13, 14).equals("J")) {
                    retornoCaixa.setTipoRegistro("3");
                    setRetornoPagamentoCaixaDatailSegJ(retornoCaixa, line);
                    retornoCNAB240PagamentoCaixa.add(retornoCaixa);
                } else if (line.substring(13, 14).equals("A")) {
                    retornoCaixa.setTipoRegistro("3");
                    setRetornoPagamentoCaixaDatailSegA(retornoCaixa, line);
                    retornoCNAB240PagamentoCaixa.add(retornoCaixa);
                } else if (line.substring(13, 14).equals("O")) {
                    retornoCaixa.setTipoRegistro("3");
                    setRetornoPagamentoCaixaDatailSegO(retornoCaixa, line);
                    retornoCNAB240PagamentoCaixa.add(retornoCaixa);
                }

                //TRAILER DE LOTE SEG J - 5 ------------------------------------------------------------
            } else if (line.startsWith("5", 7)) {
                retornoCaixa.setTipoRegistro("5");
                setRetornoPagamentoCaixaTrailerLoteSegJ(retornoCaixa, line);
                retornoCNAB240PagamentoCaixa.add(retornoCaixa);

            }
        }
        } finally {
            buffer.close();
        }
    }


    /**
     * Reads a type-3 segment J line, which must be at least 240 characters long because the
     * occurrence codes run to column 240.
     */
    private void setRetornoPagamentoCaixaDatailSegJ(RetornoPagamentoCnab retornoPagamentoCaixa, String line) {
        //Tipo registro = 3
        //SEGMENTO J

        retornoPagamentoCaixa.setNrTitulo(line.substring(182, 188));
        // Nosso número and protocol number are both taken from the same columns 203-211, so the
        // two fields always hold identical text.
        retornoPagamentoCaixa.setNrNossoNumero(line.substring(202, 211));
        //Seguimento/lote de serviço
        retornoPagamentoCaixa.setLoteServico(line.substring(3, 7));
        retornoPagamentoCaixa.setNumeroProtocolo(line.substring(202, 211));
        //Data de ocorrencia
        retornoPagamentoCaixa.setDataOcorrencia(line.substring(144, 152));
        //códigos de ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia1(codOcorrencia1);
            // The message is looked up from the same code, so the code and message fields are
            // always set together or both left unset.
            retornoPagamentoCaixa.setMsgOcorrencia1(getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoCaixa.setMsgOcorrencia2(getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoCaixa.setMsgOcorrencia3(getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoCaixa.setMsgOcorrencia4(getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoCaixa.setMsgOcorrencia5(getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        //valor de Baixa 153 TAM 15
        String valorPagoInteiro = line.substring(152, 165);
        String valorPagoDecimal = line.substring(165, 167);

        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);

        retornoPagamentoCaixa.setValorBaixa(valorBaixa);
    }


    /**
     * Header-of-batch records carry only the batch number from columns 4-7 and the five occurrence
     * slots, with no title, date or amount.
     */
    private void setRetornoPagamentoCaixaHeaderLoteSegJ(RetornoPagamentoCnab retornoPagamentoCaixa, String line) {
        retornoPagamentoCaixa.setLoteServico(line.substring(3, 7));

        // Same five-slot occurrence layout as the detail segments, so header lines also need 240
        // characters.
        String codOcorrencia1 = line.substring(230, 232).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoCaixa.setMsgOcorrencia1(getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoCaixa.setMsgOcorrencia2(getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoCaixa.setMsgOcorrencia3(getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoCaixa.setMsgOcorrencia4(getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoCaixa.setMsgOcorrencia5(getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Batch trailer records are filled exactly like batch headers: the batch number plus any
     * non-blank occurrence codes from columns 231-240.
     */
    private void setRetornoPagamentoCaixaTrailerLoteSegJ(RetornoPagamentoCnab retornoPagamentoCaixa, String line) {
        retornoPagamentoCaixa.setLoteServico(line.substring(3, 7));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoCaixa.setMsgOcorrencia1(getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoCaixa.setMsgOcorrencia2(getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoCaixa.setMsgOcorrencia3(getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoCaixa.setMsgOcorrencia4(getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoCaixa.setMsgOcorrencia5(getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }


    @Override
    public List<RetornoPagamentoCnab> getList() {
        return retornoCNAB240PagamentoCaixa;
    }

    /**
     * Segment A keeps its fields at different columns from segment J, but uses the same occurrence
     * slots and the same integer-plus-decimal split for the amount.
     */
    private void setRetornoPagamentoCaixaDatailSegA(RetornoPagamentoCnab retornoCaixa,
                                                    String line) {
        //SEGMENTO A
        retornoCaixa.setNrTitulo(line.substring(73, 79));
        // As in segment J, nosso número and protocol number read the same columns, here 135-143.
        retornoCaixa.setNrNossoNumero(line.substring(134, 143));
        //Seguimento/lote de serviço
        retornoCaixa.setLoteServico(line.substring(3, 7));
        retornoCaixa.setNumeroProtocolo(line.substring(134, 143));
        //Data de ocorrencia
        retornoCaixa.setDataOcorrencia(line.substring(154, 162));


        String codOcorrencia1 = line.substring(230, 232).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoCaixa.setCodOcorrencia1(codOcorrencia1);
            retornoCaixa.setMsgOcorrencia1(getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoCaixa.setMsgOcorrencia2(getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoCaixa.setMsgOcorrencia3(getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoCaixa.setMsgOcorrencia4(getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoCaixa.setMsgOcorrencia5(getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        //valor de Baixa

        String valorPagoInteiro = line.substring(162, 175);
        String valorPagoDecimal = line.substring(175, 177);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoCaixa.setValorBaixa(valorBaixa);

    }


    /**
     * Segment O uses wider identifiers than J and A: 20 characters each for title and nosso
     * número.
     */
    private void setRetornoPagamentoCaixaDatailSegO(RetornoPagamentoCnab retornoPagamentoCaixa,
                                                    String line) {
        //SEGMENTO O
        retornoPagamentoCaixa.setNrTitulo(line.substring(122, 142));
        retornoPagamentoCaixa.setNrNossoNumero(line.substring(142, 162));
        //Seguimento/lote de serviço
        retornoPagamentoCaixa.setLoteServico(line.substring(3, 7));
        retornoPagamentoCaixa.setNumeroProtocolo(line.substring(142, 162));
        //Data de ocorrencia
        retornoPagamentoCaixa.setDataOcorrencia(line.substring(99, 107));
        //códigos de ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoCaixa.setMsgOcorrencia1(getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoCaixa.setMsgOcorrencia2(getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoCaixa.setMsgOcorrencia3(getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoCaixa.setMsgOcorrencia4(getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoPagamentoCaixa.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoCaixa.setMsgOcorrencia5(getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        //valor de Baixa
        String valorPagoInteiro = line.substring(107, 120);
        String valorPagoDecimal = line.substring(120, 122);

        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);

        retornoPagamentoCaixa.setValorBaixa(valorBaixa);

    }
}
