/*
 * Parses a bank return file for payments in a 240-character fixed-width layout and turns each
 * batch header, batch trailer and selected detail line into a RetornoPagamentoCnab entry. The
 * caller opens the file with createBufferedReader and creates an empty list with resetVariables.
 * isBankValid then consumes the first line to check the bank number and to reject a remittance
 * file, and readFile consumes the remaining lines into the list that getList returns. All slicing
 * uses zero-based substring indexes; one-based file positions are the start index plus one.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.pagamento._240;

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

public class LayoutRetornoBancoBrasilPagamento240 implements RetornoPagamentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBancoBrasilPagamento240.class);
    /**
     * Shared by isBankValid and readFile: each readLine advances it, so the line isBankValid
     * consumes is never seen by readFile.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so readFile's add calls need that method first.
     */
    private List<RetornoPagamentoCnab> retornoCNAB240PagamentoBancoBrasil;
    private File arquivo;

    /**
     * FileReader decodes with the platform default charset. Opening a new reader replaces the
     * buffer field without closing any earlier reader.
     */
    public void createBufferedReader(File file) throws IOException {
        this.arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    /**
     * Each call creates a fresh list, so entries from an earlier file are dropped here. A list a
     * caller already got from getList keeps its old entries.
     */
    public void resetVariables() {
        retornoCNAB240PagamentoBancoBrasil = new ArrayList<>();
    }

    /**
     * Gives its result from the first line alone: its first three characters must equal
     * getNrBanco. For example, a line beginning "123" matches a getNrBanco of "123" and returns
     * true.
     */
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();
            // Index 7 (position 8) holding "0" marks a file header, and only then is the
            // remittance flag checked. A first line of any other type is still compared on its
            // bank number.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            String nrBanco = line.substring(0, 3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    /**
     * A "1" at index 142 (position 143) marks the file as a remittance, not a return. The
     * IOException thrown here reaches the catch in isBankValid, which closes the reader.
     */
    private void analyzeHeader(String line) throws IOException {
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado nï¿½o ï¿½ de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operaï¿½ï¿½o cancelada!");
        }
    }

    /**
     * Reads until ready() reports no more buffered data and sorts each line by its record type at
     * index 7. Type "1" is a batch header, "3" a detail line and "5" a batch trailer. Lines of any
     * other type, such as a file header or file trailer, add nothing. The finally block closes the
     * reader whether the loop ends normally or by an exception, such as a substring beyond a short
     * line.
     */
    public void readFile(EmpresaFinanceiro empresaFinanceiro) throws java.io.IOException, ExceptionCnab {
        try {
        while (buffer.ready()) {
            String line = buffer.readLine();

            // A fresh object is made for every line but is added only when the line matches one of
            // the kept record types or segments.
            RetornoPagamentoCnab retornoBancoBrasil = new RetornoPagamentoCnab();
            // startsWith with an offset returns false for a line shorter than eight characters
            // instead of throwing.
            if (line.startsWith("1", 7)) {
                retornoBancoBrasil.setTipoRegistro("1");
                setRetornoPagamentoBancoBrasilHeaderLote(retornoBancoBrasil, line);
                retornoCNAB240PagamentoBancoBrasil.add(retornoBancoBrasil);
            } else if (line.startsWith("3", 7)) {
                // Detail lines are kept only for segments J (but not J-52, "52" at positions 18 to
                // 19), A and O, taken from index 13. Any other segment is dropped, so the list
                // holds fewer entries than the file has detail lines.
                if (line.substring(13, 14).equals("J") && !line.substring(17, 19).equals("52")) {
                    retornoBancoBrasil.setTipoRegistro("3");
                    setRetornoBancoBrasilDatailSegJ(retornoBancoBrasil, line);
                    retornoCNAB240PagamentoBancoBrasil.add(retornoBancoBrasil);
                } else if (line.substring(13, 14).equals("A")) {
                    retornoBancoBrasil.setTipoRegistro("3");
                    setRetornoBancoBrasilDatailSegA(retornoBancoBrasil, line);
                    retornoCNAB240PagamentoBancoBrasil.add(retornoBancoBrasil);
                } else if (line.substring(13, 14).equals("O")) {
                    retornoBancoBrasil.setTipoRegistro("3");
                    setRetornoBancoBrasilDatailSegO(retornoBancoBrasil, line);
                    retornoCNAB240PagamentoBancoBrasil.add(retornoBancoBrasil);
                }
            } else if (line.startsWith("5", 7)) {
                retornoBancoBrasil.setTipoRegistro("5");
                setRetornoPagamentoBancoBrasilTrailerLote(retornoBancoBrasil, line);
                retornoCNAB240PagamentoBancoBrasil.add(retornoBancoBrasil);
            }

        }
        } finally {
            buffer.close();
        }
    }

    /**
     * Segment J fields by one-based position: title number 183 to 202, our-number 203 to 222,
     * batch 4 to 7, payment date 145 to 152 and record sequence 9 to 13.
     */
    private void setRetornoBancoBrasilDatailSegJ(RetornoPagamentoCnab retornoBancoBrasil, String line) {
        retornoBancoBrasil.setNrTitulo(line.substring(182, 202));
        retornoBancoBrasil.setNrNossoNumero(line.substring(202, 222));
        retornoBancoBrasil.setLoteServico(line.substring(3, 7));
        retornoBancoBrasil.setDataPagamento(line.substring(144, 152));
        // Takes the same slice as the our-number above, so both fields always hold the same text.
        retornoBancoBrasil.setNumeroProtocolo(line.substring(202, 222));
        retornoBancoBrasil.setNrSequencialRegistro(line.substring(8, 13));

        // Five two-character occurrence slots fill the last ten columns, indexes 230 to 239.
        // Trimming turns an all-blank slot into an empty string, so that slot's code and message
        // stay unset. A non-blank code is stored together with the text from
        // getInfoMovRetornoByCodigo.
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && codOcorrencia1.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && codOcorrencia2.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && codOcorrencia3.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && codOcorrencia4.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && codOcorrencia5.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }

        // The paid amount is 13 integer digits at positions 153 to 165 plus 2 decimal digits at
        // 166 to 167. These are handed to formatarNumero as two separate strings to build the
        // Double.
        String valorPagoInteiro = line.substring(152, 165);
        String valorPagoDecimal = line.substring(165, 167);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoBancoBrasil.setValorBaixa(valorBaixa);
    }

    /**
     * Returns the field itself, not a copy, so later readFile calls on the same list change what
     * the caller holds. It returns null before resetVariables.
     */
    public List<RetornoPagamentoCnab> getList() {
        return retornoCNAB240PagamentoBancoBrasil;
    }

    /**
     * A batch header entry carries only the batch number from positions 4 to 7 and the five
     * occurrence slots. It has no title, date or amount.
     */
    private void setRetornoPagamentoBancoBrasilHeaderLote(RetornoPagamentoCnab retornoBancoBrasil, String line) {
        retornoBancoBrasil.setLoteServico(line.substring(3, 7));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && codOcorrencia1.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && codOcorrencia2.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && codOcorrencia3.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && codOcorrencia4.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && codOcorrencia5.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Same fields as the batch header: the batch number and the five occurrence slots at indexes
     * 230 to 239.
     */
    private void setRetornoPagamentoBancoBrasilTrailerLote(RetornoPagamentoCnab retornoBancoBrasil, String line) {
        retornoBancoBrasil.setLoteServico(line.substring(3, 7));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && codOcorrencia1.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && codOcorrencia2.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && codOcorrencia3.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && codOcorrencia4.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && codOcorrencia5.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Segment A uses its own column map: title number 74 to 93, our-number 135 to 154 and payment
     * date 155 to 162. Batch and sequence use the same columns as J and O.
     */
    private void setRetornoBancoBrasilDatailSegA(RetornoPagamentoCnab retornoBancoBrasil, String line) {
        retornoBancoBrasil.setNrTitulo(line.substring(73, 93));
        retornoBancoBrasil.setNrNossoNumero(line.substring(134, 154));
        retornoBancoBrasil.setLoteServico(line.substring(3, 7));
        retornoBancoBrasil.setDataPagamento(line.substring(154, 162));
        // Same slice as the our-number, mirroring segment J.
        retornoBancoBrasil.setNumeroProtocolo(line.substring(134, 154));
        retornoBancoBrasil.setNrSequencialRegistro(line.substring(8, 13));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && codOcorrencia1.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && codOcorrencia2.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && codOcorrencia3.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && codOcorrencia4.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && codOcorrencia5.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }

        // The amount follows the date here: integer part at positions 163 to 175 and cents at 176
        // to 177, 15 digits in all.
        String valorPagoInteiro = line.substring(162, 175);
        String valorPagoDecimal = line.substring(175, 177);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoBancoBrasil.setValorBaixa(valorBaixa);
    }

    /**
     * In segment O the payment date, at positions 100 to 107, comes before the amount, and both
     * come before the title number at 123 to 142 and the our-number at 143 to 162.
     */
    private void setRetornoBancoBrasilDatailSegO(RetornoPagamentoCnab retornoBancoBrasil, String line) {
        retornoBancoBrasil.setNrTitulo(line.substring(122, 142));
        retornoBancoBrasil.setNrNossoNumero(line.substring(142, 162));
        retornoBancoBrasil.setLoteServico(line.substring(3, 7));
        retornoBancoBrasil.setDataPagamento(line.substring(99, 107));
        retornoBancoBrasil.setNumeroProtocolo(line.substring(142, 162));
        retornoBancoBrasil.setNrSequencialRegistro(line.substring(8, 13));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && codOcorrencia1.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && codOcorrencia2.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && codOcorrencia3.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && codOcorrencia4.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && codOcorrencia5.isEmpty() == false) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasilPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }

        // The integer part is at positions 108 to 120 and the cents at 121 to 122, ending just
        // before the title number begins at index 122.
        String valorPagoInteiro = line.substring(107, 120);
        String valorPagoDecimal = line.substring(120, 122);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoBancoBrasil.setValorBaixa(valorBaixa);
    }
}
