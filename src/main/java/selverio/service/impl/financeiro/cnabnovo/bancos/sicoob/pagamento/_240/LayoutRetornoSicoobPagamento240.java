/*
 * Parses a Sicoob CNAB 240 payment return file, line by line, into RetornoPagamentoCnab records.
 * The caller opens the file with createBufferedReader, creates an empty result list with
 * resetVariables, and checks the first line with isBankValid. It then calls readFile and takes the
 * records from getList. All of these share one reader and one list, and because isBankValid
 * consumes the first line, readFile starts at the second. Batch headers, batch trailers and detail
 * segments J, A and O each become one record, and the reader is closed when readFile ends or when
 * isBankValid throws.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.pagamento._240;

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

public class LayoutRetornoSicoobPagamento240 implements RetornoPagamentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoSicoobPagamento240.class);

    /**
     * Shared reader: createBufferedReader sets it, and isBankValid and then readFile advance it.
     * readFile always closes it, while isBankValid closes it only when it throws.
     */
    private BufferedReader buffer;
    /**
     * Null until resetVariables runs, so calling readFile before that fails on the first add.
     * getList hands out this same object.
     */
    private List<RetornoPagamentoCnab> retornoCNAB240PagamentoSicoob;
    private File arquivo;

    @Override
    public void createBufferedReader(File file) throws IOException {
        // The reader is opened with the platform default charset; readFile closes it when it ends.
        arquivo = file;
        // If the file cannot be opened, FileReader throws FileNotFoundException, and buffer keeps
        // whatever an earlier call left in it.
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        // Replacing the list rather than clearing it leaves any list already returned by getList
        // untouched. A second readFile without a reset would append to the earlier results.
        retornoCNAB240PagamentoSicoob = new ArrayList<RetornoPagamentoCnab>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // Reads the first line, which readFile will not see again. On an empty file readLine
            // returns null, so the substring call throws a NullPointerException, which the catch
            // below handles like any other failure.
            String line = buffer.readLine();
            // Only a first line whose record type at index 7 is "0" gets the header check. Any
            // other first line goes straight to the bank comparison.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }

            // The first three characters are compared as exact text with instValor.getNrBanco(),
            // so "756" against "0756" gives false, and so does a null bank number. A false result
            // leaves the reader open.
            String nrBanco = line.substring(0, 3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // When the character at index 142 is "1", the file is rejected with an IOException. That
        // exception reaches the caller through isBankValid, after the reader is closed.
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(EmpresaFinanceiro empresaFinanceiro) throws IOException, ExceptionCnab {
        try {
        // Loops while ready() reports input available. Because the try has no catch, any parse
        // exception ends the whole read but still closes the reader in the finally block.
        while (buffer.ready()) {
            String line = buffer.readLine();
            // A record is created for every line, but only the branches below add it to the list.
            // Lines of any other type are dropped. A line shorter than eight characters fails all
            // three startsWith tests and is skipped without error.
            RetornoPagamentoCnab retornoSicoob = new RetornoPagamentoCnab();
            // The record type at index 7: "1" is a batch header. Every line must be long enough
            // for each substring taken, or StringIndexOutOfBoundsException aborts the whole read.
            if (line.startsWith("1", 7)) {
                retornoSicoob.setTipoRegistro("1");
                setRetornoPagamentoSicoobHeaderLote(retornoSicoob, line);
                retornoCNAB240PagamentoSicoob.add(retornoSicoob);
            } else if(line.startsWith("3", 7) && !line.substring(17, 19).equals("52")){
                retornoSicoob.setTipoRegistro("3");
                // The segment letter at index 13 picks the field layout. Segments other than J, A
                // and O produce no record.
                if(line.substring(13, 14).equals("J")) {
                   retornoSicoob.setTipoRegistro("3");
                   setRetornoPagamentoSicoobDatailSegJ(retornoSicoob, line);
                   retornoCNAB240PagamentoSicoob.add(retornoSicoob);
                } else if(line.substring(13, 14).equals("A")) {
                    retornoSicoob.setTipoRegistro("3");
                    setRetornoPagamentoSicoobDatailSegA(retornoSicoob, line);
                    retornoCNAB240PagamentoSicoob.add(retornoSicoob);
                } else if(line.substring(13, 14).equals("O")) {
                    retornoSicoob.setTipoRegistro("3");
                    setRetornoPagamentoSicoobDatailSegO(retornoSicoob, line);
                    retornoCNAB240PagamentoSicoob.add(retornoSicoob);
                }
            } else if(line.startsWith("5", 7)) {
                retornoSicoob.setTipoRegistro("5");
                setRetornoPagamentoSicoobTrailerLote(retornoSicoob, line);
                retornoCNAB240PagamentoSicoob.add(retornoSicoob);
            }
        }
        } finally {
            buffer.close();
        }
    }

    /**
     * Fills a record from a segment J line. The title is at 182-201, and both the nosso número and
     * the protocol take the same slice, 202-221. The date is the 8 raw characters at 144-151,
     * stored as text. The batch number is at 3-6, and the five-character sequence number sits at
     * 8-12, between the record type and the segment letter.
     */
    private void setRetornoPagamentoSicoobDatailSegJ(RetornoPagamentoCnab retornoPagamentoSicoob, String line) {
       retornoPagamentoSicoob.setNrTitulo(line.substring(182,202));
       retornoPagamentoSicoob.setNrNossoNumero(line.substring(202, 222));
       retornoPagamentoSicoob.setLoteServico(line.substring(3,7));
       retornoPagamentoSicoob.setDataPagamento(line.substring(144,152));
       retornoPagamentoSicoob.setNumeroProtocolo(line.substring(202, 222));
       retornoPagamentoSicoob.setNrSequencialRegistro(line.substring(8,13));

       //Código ocorrencia 1
       String codOcorrencia1 = line.substring(230, 232).trim();
       if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
           retornoPagamentoSicoob.setCodOcorrencia1(codOcorrencia1);
           retornoPagamentoSicoob.setMsgOcorrencia1(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
       }

       //Código ocorrencia 2
       String codOcorrencia2 = line.substring(232, 234).trim();
       if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia2(codOcorrencia2);
          retornoPagamentoSicoob.setMsgOcorrencia2(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
       }

       //Código ocorrencia 3
       String codOcorrencia3 = line.substring(234, 236).trim();
       if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia3(codOcorrencia3);
          retornoPagamentoSicoob.setMsgOcorrencia3(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
       }

       //Código ocorrencia 4
       String codOcorrencia4 = line.substring(236, 238).trim();
       if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia4(codOcorrencia4);
          retornoPagamentoSicoob.setMsgOcorrencia4(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
       }

       //Código ocorrencia 5
       String codOcorrencia5 = line.substring(238, 240).trim();
       if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
           retornoPagamentoSicoob.setCodOcorrencia5(codOcorrencia5);
           retornoPagamentoSicoob.setMsgOcorrencia5(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
       }

       // Valores 
       String valorPagoInteiro = line.substring(152, 165);
       String valorPagoDecimal = line.substring(165, 167);
       Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        //Fim Valores
      
       retornoPagamentoSicoob.setValorBaixa(valorBaixa);
    }

    @Override
    public List<RetornoPagamentoCnab> getList() {
        // Returns the live list rather than a copy. It is null if resetVariables never ran, and it
        // is empty if the file held no matching records.
        return retornoCNAB240PagamentoSicoob;
    }

    /**
     * A batch trailer carries only the batch number at 3-6 and the five occurrence slots at
     * 230-239. Title, date, amount and sequence number stay unset on this record.
     */
    private void setRetornoPagamentoSicoobTrailerLote(RetornoPagamentoCnab retornoSicoob, String line) {
        retornoSicoob.setLoteServico(line.substring(3,7));
        
        //Código ocorrencia 1
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSicoob.setCodOcorrencia1(codOcorrencia1);
            retornoSicoob.setMsgOcorrencia1(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        //Código ocorrencia 2
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSicoob.setCodOcorrencia2(codOcorrencia2);
            retornoSicoob.setMsgOcorrencia2(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        //Código ocorrencia 3
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSicoob.setCodOcorrencia3(codOcorrencia3);
            retornoSicoob.setMsgOcorrencia3(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        //Código ocorrencia 4
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
           retornoSicoob.setCodOcorrencia4(codOcorrencia4);
           retornoSicoob.setMsgOcorrencia4(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        //Código ocorrencia 5
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSicoob.setCodOcorrencia5(codOcorrencia5);
            retornoSicoob.setMsgOcorrencia5(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        } 
    }

    /**
     * A batch header is parsed with exactly the trailer's layout: the batch number at 3-6 plus the
     * five occurrence slots. Its other fields stay unset.
     */
    private void setRetornoPagamentoSicoobHeaderLote(RetornoPagamentoCnab retornoSicoob, String line) {
        retornoSicoob.setLoteServico(line.substring(3,7));
        
        //Código ocorrencia 1
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSicoob.setCodOcorrencia1(codOcorrencia1);
            retornoSicoob.setMsgOcorrencia1(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        //Código ocorrencia 2
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSicoob.setCodOcorrencia2(codOcorrencia2);
            retornoSicoob.setMsgOcorrencia2(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        //Código ocorrencia 3
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSicoob.setCodOcorrencia3(codOcorrencia3);
            retornoSicoob.setMsgOcorrencia3(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        //Código ocorrencia 4
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
           retornoSicoob.setCodOcorrencia4(codOcorrencia4);
           retornoSicoob.setMsgOcorrencia4(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        //Código ocorrencia 5
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSicoob.setCodOcorrencia5(codOcorrencia5);
            retornoSicoob.setMsgOcorrencia5(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        } 
    }

    /**
     * Fills a record from a segment A line. The title is at 73-92 and the date at 93-100. Both the
     * nosso número and the protocol read the same slice, 134-153. The batch and sequence numbers
     * use the same positions as in segment J.
     */
    private void setRetornoPagamentoSicoobDatailSegA(RetornoPagamentoCnab retornoPagamentoSicoob, String line) {
       retornoPagamentoSicoob.setNrTitulo(line.substring(73,93));
       retornoPagamentoSicoob.setNrNossoNumero(line.substring(134, 154));
       retornoPagamentoSicoob.setLoteServico(line.substring(3,7));
       retornoPagamentoSicoob.setDataPagamento(line.substring(93,101));
       retornoPagamentoSicoob.setNumeroProtocolo(line.substring(134, 154));
       retornoPagamentoSicoob.setNrSequencialRegistro(line.substring(8,13));

       //Código ocorrencia 1
       String codOcorrencia1 = line.substring(230, 232).trim();
       if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
           retornoPagamentoSicoob.setCodOcorrencia1(codOcorrencia1);
           retornoPagamentoSicoob.setMsgOcorrencia1(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
       }

       //Código ocorrencia 2
       String codOcorrencia2 = line.substring(232, 234).trim();
       if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia2(codOcorrencia2);
          retornoPagamentoSicoob.setMsgOcorrencia2(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
       }

       //Código ocorrencia 3
       String codOcorrencia3 = line.substring(234, 236).trim();
       if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia3(codOcorrencia3);
          retornoPagamentoSicoob.setMsgOcorrencia3(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
       }

       //Código ocorrencia 4
       String codOcorrencia4 = line.substring(236, 238).trim();
       if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia4(codOcorrencia4);
          retornoPagamentoSicoob.setMsgOcorrencia4(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
       }

       //Código ocorrencia 5
       String codOcorrencia5 = line.substring(238, 240).trim();
       if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
           retornoPagamentoSicoob.setCodOcorrencia5(codOcorrencia5);
           retornoPagamentoSicoob.setMsgOcorrencia5(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
       }

       // Valores 
       String valorPagoInteiro = line.substring(119, 132);
       String valorPagoDecimal = line.substring(132, 134);
       Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        //Fim Valores
      
       retornoPagamentoSicoob.setValorBaixa(valorBaixa);
    }

    /**
     * Fills a record from a segment O line. The date is at 99-106, followed by the amount at
     * 107-121, then the title at 122-141. Both the nosso número and the protocol read 142-161, and
     * the batch and sequence numbers use the same positions as the other segments.
     */
    private void setRetornoPagamentoSicoobDatailSegO(RetornoPagamentoCnab retornoPagamentoSicoob, String line) {
       retornoPagamentoSicoob.setNrTitulo(line.substring(122,142));
       retornoPagamentoSicoob.setNrNossoNumero(line.substring(142, 162));
       retornoPagamentoSicoob.setLoteServico(line.substring(3,7));
       retornoPagamentoSicoob.setDataPagamento(line.substring(99,107));
       retornoPagamentoSicoob.setNumeroProtocolo(line.substring(142, 162));
       retornoPagamentoSicoob.setNrSequencialRegistro(line.substring(8,13));

       //Código ocorrencia 1
       String codOcorrencia1 = line.substring(230, 232).trim();
       if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
           retornoPagamentoSicoob.setCodOcorrencia1(codOcorrencia1);
           retornoPagamentoSicoob.setMsgOcorrencia1(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
       }

       //Código ocorrencia 2
       String codOcorrencia2 = line.substring(232, 234).trim();
       if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia2(codOcorrencia2);
          retornoPagamentoSicoob.setMsgOcorrencia2(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
       }

       //Código ocorrencia 3
       String codOcorrencia3 = line.substring(234, 236).trim();
       if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia3(codOcorrencia3);
          retornoPagamentoSicoob.setMsgOcorrencia3(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
       }

       //Código ocorrencia 4
       String codOcorrencia4 = line.substring(236, 238).trim();
       if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
          retornoPagamentoSicoob.setCodOcorrencia4(codOcorrencia4);
          retornoPagamentoSicoob.setMsgOcorrencia4(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
       }

       //Código ocorrencia 5
       String codOcorrencia5 = line.substring(238, 240).trim();
       if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
           retornoPagamentoSicoob.setCodOcorrencia5(codOcorrencia5);
           retornoPagamentoSicoob.setMsgOcorrencia5(ConstantsRetornoSicoobPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
       }

       // Valores 
       String valorPagoInteiro = line.substring(107, 120);
       String valorPagoDecimal = line.substring(120, 122);
       Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        //Fim Valores
      
       retornoPagamentoSicoob.setValorBaixa(valorBaixa);
    }

    
}
