/*
 * Parses a Bradesco CNAB 240 payment return file into a list of RetornoPagamentoCnab objects, one
 * per lot header, accepted detail segment (J, A or O) and lot trailer. A caller opens the file
 * with createBufferedReader, clears the list with resetVariables, checks the first line with
 * isBankValid and then calls readFile, which continues from the second line on the same reader and
 * closes it at the end. Every record is cut by fixed character offsets, and the five two-character
 * occurrence codes at 230–239 are translated to messages through
 * ConstantsRetornoBradescoPagamento240.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.pagamento._240;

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

public class LayoutRetornoBradescoPagamento240 implements RetornoPagamentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBradescoPagamento240.class);
    /**
     * Single reader shared by isBankValid and readFile; its read position carries over between the
     * two calls, so the first line consumed by isBankValid is never seen by readFile.
     */
    private BufferedReader buffer;
    /**
     * Holds the parsed records in file order; it stays null until resetVariables runs, so
     * readFile's first add would throw NullPointerException without that call.
     */
    private List<RetornoPagamentoCnab> retornoCNAB240PagamentoBradesco;
    /**
     * Kept only so createBufferedReader can open the reader from it; nothing else in this class
     * reads it.
     */
    private File arquivo;

    /**
     * Opens the file for line reading and replaces any earlier reader without closing it, so each
     * parse needs a fresh call here first.
     */
    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        // FileReader decodes with the platform default charset, and every substring offset in this
        // class counts characters of the decoded line.
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    /**
     * Starts a new empty list, discarding records from any earlier parse; call it before readFile.
     */
    @Override
    public void resetVariables() {
        retornoCNAB240PagamentoBradesco = new ArrayList<>();
    }

    /**
     * Consumes exactly one line and compares its first three characters with the institution's
     * bank number, returning false on a mismatch without closing the reader so readFile can still
     * be called.
     */
    @Override
    public Boolean isBankValid(InstituicaoValores instValor)
            throws IOException {
        try {
            String line = buffer.readLine();
            // When the record type at index 7 is "0", the line is also checked by analyzeHeader,
            // whose IOException reaches the catch below and closes the reader; any other type
            // skips that check but still runs the bank comparison.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            // A line shorter than three characters, or a null line from an empty file, raises a
            // RuntimeException here or above, which the catch also handles.
            String nrBanco = line.substring(0, 3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    /**
     * Rejects the file when the character at index 142 is "1"; any other value, including a blank,
     * lets parsing go on.
     */
    private void analyzeHeader(String line) throws IOException {
        if (line.substring(142, 143).equals("1")) {
            throw new IOException(
                    "O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    /**
     * Reads every remaining line and adds one record per recognised line type; lines of any other
     * type, and detail lines with another segment letter, are skipped silently.
     */
    @Override
    public void readFile(EmpresaFinanceiro empresaFinanceiro)
            throws IOException,
            ExceptionCnab {
        try {

        // ready() is true while unread characters remain in the file, so the loop ends after the
        // last line; a trailing line of another type is simply ignored.
        while (buffer.ready()) {
            String line = buffer.readLine();
            // A fresh record is built for each line but only reaches the list in the branches that
            // call add.
            RetornoPagamentoCnab retornoBradesco = new RetornoPagamentoCnab();

            // The record type at index 7: "1" is a lot header.
            if (line.startsWith("1", 7)) {
                retornoBradesco.setTipoRegistro("1");
                setRetornoPagamentoBradescoHeaderLote(retornoBradesco, line);
                retornoCNAB240PagamentoBradesco.add(retornoBradesco);
            } else if (line.startsWith("3", 7) && !(line.substring(17, 19).equals("52"))) {
                retornoBradesco.setTipoRegistro("3");
                // The segment letter sits at index 13; each segment has its own offset map for
                // title, number, date and value.
                if (line.substring(13, 14).equals("J")) {
                    retornoBradesco.setTipoRegistro("3");
                    setRetornoPagamentoBradescoDatailSegJ(retornoBradesco, line);
                    retornoCNAB240PagamentoBradesco.add(retornoBradesco);
                } else if (line.substring(13, 14).equals("A")) {
                    retornoBradesco.setTipoRegistro("3");
                    setRetornoPagamentoBradescoDatailSegA(retornoBradesco, line);
                    retornoCNAB240PagamentoBradesco.add(retornoBradesco);

                } else if (line.substring(13, 14).equals("O")) {
                    retornoBradesco.setTipoRegistro("3");
                    setRetornoPagamentoBradescoDatailSegO(retornoBradesco, line);
                    retornoCNAB240PagamentoBradesco.add(retornoBradesco);
                }

            } else if (line.startsWith("5", 7)) {
                retornoBradesco.setTipoRegistro("5");
                setRetornoPagamentoBradescoTrailerLote(retornoBradesco, line);
                retornoCNAB240PagamentoBradesco.add(retornoBradesco);
            }

        }
        } finally {
            buffer.close();
        }
    }

    /**
     * Maps a segment J line; every substring assumes at least 240 characters, and a shorter line
     * throws StringIndexOutOfBoundsException out of readFile.
     */
    private void setRetornoPagamentoBradescoDatailSegJ(RetornoPagamentoCnab retornoPagamentoBradesco, String line) {
        retornoPagamentoBradesco.setNrTitulo(line.substring(182, 202));
        retornoPagamentoBradesco.setNrNossoNumero(line.substring(202, 222));
        retornoPagamentoBradesco.setLoteServico(line.substring(3, 7));
        retornoPagamentoBradesco.setDataPagamento(line.substring(144, 152));
        // Takes the same 202–221 range as the nosso número, so both fields hold identical text.
        retornoPagamentoBradesco.setNumeroProtocolo(line.substring(202, 222));
        retornoPagamentoBradesco.setNrSequencialRegistro(line.substring(8, 13));

        // Each slot is two characters; a blank slot trims to empty and leaves both the code and
        // its message unset, so later slots can be filled while earlier ones stay empty.
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoBradesco.setMsgOcorrencia1(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoBradesco.setMsgOcorrencia2(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoBradesco.setMsgOcorrencia3(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoBradesco.setMsgOcorrencia4(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoBradesco.setMsgOcorrencia5(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }

        //Valor vem inteiro. ex: 03543 é 35,43
        String valorPagoInteiro = line.substring(152, 165);
        String valorPagoDecimal = line.substring(165, 167);
        // The 15 characters at 152–166 are split 13 and 2: for "000000000003543" the parts are
        // "0000000000035" and "43", which formatarNumero joins into the payment value.
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoBradesco.setValorBaixa(valorBaixa);

    }

    /**
     * Returns the same list instance this parser fills, not a copy, and null if resetVariables was
     * never called.
     */
    @Override
    public List<RetornoPagamentoCnab> getList() {
        return retornoCNAB240PagamentoBradesco;
    }

    /**
     * Fills only the lot number and the five occurrence slots, using the same 230–239 layout as
     * the detail segments.
     */
    private void setRetornoPagamentoBradescoTrailerLote(RetornoPagamentoCnab retornoBradesco, String line) {
        retornoBradesco.setLoteServico(line.substring(3, 7));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoBradesco.setMsgOcorrencia1(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoBradesco.setMsgOcorrencia2(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoBradesco.setMsgOcorrencia3(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoBradesco.setMsgOcorrencia4(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoBradesco.setMsgOcorrencia5(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Same fields and offsets as the trailer mapping; the two differ only by the record type
     * readFile assigns before calling.
     */
    private void setRetornoPagamentoBradescoHeaderLote(RetornoPagamentoCnab retornoBradesco, String line) {
        retornoBradesco.setLoteServico(line.substring(3, 7));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoBradesco.setMsgOcorrencia1(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoBradesco.setMsgOcorrencia2(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoBradesco.setMsgOcorrencia3(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoBradesco.setMsgOcorrencia4(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoBradesco.setMsgOcorrencia5(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Maps a segment A line, where title, date and value sit earlier in the line than in segment
     * J.
     */
    private void setRetornoPagamentoBradescoDatailSegA(RetornoPagamentoCnab retornoPagamentoBradesco, String line) {
        // Title at 73–92, nosso número and protocol both at 134–153, payment date at 93–100.
        retornoPagamentoBradesco.setNrTitulo(line.substring(73, 93));
        retornoPagamentoBradesco.setNrNossoNumero(line.substring(134, 154));
        retornoPagamentoBradesco.setLoteServico(line.substring(3, 7));
        retornoPagamentoBradesco.setDataPagamento(line.substring(93, 101));
        retornoPagamentoBradesco.setNumeroProtocolo(line.substring(134, 154));
        retornoPagamentoBradesco.setNrSequencialRegistro(line.substring(8, 13));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoBradesco.setMsgOcorrencia1(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoBradesco.setMsgOcorrencia2(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoBradesco.setMsgOcorrencia3(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoBradesco.setMsgOcorrencia4(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoBradesco.setMsgOcorrencia5(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }

        //Valor vem inteiro. ex: 03543 é 35,43
        String valorPagoInteiro = line.substring(119, 132);
        String valorPagoDecimal = line.substring(132, 134);
        // Value parts come from 119–131 and 132–133, the 13 and 2 split used in the other
        // segments, so a line whose characters 119–133 read "000000000012000" gives the parts
        // "0000000000120" and "00".
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoBradesco.setValorBaixa(valorBaixa);
    }

    /**
     * Maps a segment O line; its value field ends right where the title begins, at index 122.
     */
    private void setRetornoPagamentoBradescoDatailSegO(RetornoPagamentoCnab retornoPagamentoBradesco, String line) {
        // Title at 122–141, nosso número and protocol both at 142–161, payment date at 99–106.
        retornoPagamentoBradesco.setNrTitulo(line.substring(122, 142));
        retornoPagamentoBradesco.setNrNossoNumero(line.substring(142, 162));
        retornoPagamentoBradesco.setLoteServico(line.substring(3, 7));
        retornoPagamentoBradesco.setDataPagamento(line.substring(99, 107));
        retornoPagamentoBradesco.setNumeroProtocolo(line.substring(142, 162));
        retornoPagamentoBradesco.setNrSequencialRegistro(line.substring(8, 13));

        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoBradesco.setMsgOcorrencia1(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoBradesco.setMsgOcorrencia2(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoBradesco.setMsgOcorrencia3(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoBradesco.setMsgOcorrencia4(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoBradesco.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoBradesco.setMsgOcorrencia5(ConstantsRetornoBradescoPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }

        //Valor vem inteiro. ex: 03543 é 35,43
        String valorPagoInteiro = line.substring(107, 120);
        String valorPagoDecimal = line.substring(120, 122);
        // The integer part comes from 107–119 and the two decimals from 120–121, joined by the
        // same formatarNumero call as the other segments.
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoBradesco.setValorBaixa(valorBaixa);
    }

}
