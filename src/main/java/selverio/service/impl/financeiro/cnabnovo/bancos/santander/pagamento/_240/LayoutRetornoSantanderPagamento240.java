/*
 * Parses a fixed-width, 240-position payment return file into a list of RetornoPagamentoCnab
 * records, one for each recognised header-lote, detail or trailer-lote line. All calls share one
 * BufferedReader. createBufferedReader opens it, resetVariables creates the result list,
 * isBankValid consumes the first line to check the header and bank number, and readFile walks the
 * remaining lines, closing the reader whether it finishes or fails. The record type comes from
 * index 7 and the detail segment from index 13, and each kind has its own parser that slices
 * fields at fixed substring offsets. getList then returns the collected records.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.santander.pagamento._240;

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

public class LayoutRetornoSantanderPagamento240 implements RetornoPagamentoCnabInterface {
    private final TLogger logger = TLogger.get(LayoutRetornoSantanderPagamento240.class);
    /**
     * The read position carries over between calls, so the line isBankValid reads is never seen
     * again by readFile.
     */
    private BufferedReader buffer;
    /**
     * This stays null until resetVariables runs. readFile adds to it with no null check, so
     * resetVariables must be called before readFile.
     */
    private List<RetornoPagamentoCnab> retornoCNAB240PagamentoBancoSantander;
    private File arquivo;

    @Override
    public void createBufferedReader(File file) throws IOException {
        this.arquivo = file;
        // FileReader decodes with the platform default charset, so the fields are sliced from text
        // decoded that way. A missing file throws FileNotFoundException, an IOException, before
        // the buffer field is replaced.
        FileReader fileReader = new FileReader(this.arquivo);
        this.buffer = new BufferedReader(fileReader);
    }


    @Override
    public void resetVariables() {
        // A fresh list discards any records from an earlier readFile, so one instance can parse
        // several files if it is reset between them.
        this.retornoCNAB240PagamentoBancoSantander = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // This consumes the first line. On an empty file readLine returns null, and the
            // substring call below throws NullPointerException, which the catch handles by closing
            // the reader and rethrowing.
            String line = this.buffer.readLine();
            // The header check runs only when index 7 is "0". A first line of any other type skips
            // that check but is still tested for the bank number.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            // The first three characters are compared as text with the configured bank number, so
            // "001" does not match "1". Calling equals on the substring means a null getNrBanco
            // yields false instead of an exception.
            String nrBanco = line.substring(0, 3);

            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            // On any failure the reader is closed before rethrowing, so the file handle is not
            // left open. A failure during close is attached as suppressed, so the original error
            // still surfaces with its own type.
            try {
                this.buffer.close();
            } catch (IOException ex) {
                e.addSuppressed(ex);
            }
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A "1" at index 142 fails the whole validation with an IOException, which isBankValid's
        // catch handles by closing the reader. A header line shorter than 143 characters throws
        // StringIndexOutOfBoundsException here instead.
        if (line.substring(142, 143).equals("1"))
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
    }

    @Override
    public void readFile(EmpresaFinanceiro empresaFinanceiro) throws IOException, ExceptionCnab {
        try {
        // The finally block closes the reader even when a line fails to parse, so readFile can
        // only run once per createBufferedReader.
        while (this.buffer.ready()) {
            String line = this.buffer.readLine();
            // A new record is built for every line but is added only when a branch below fills it,
            // so unmatched lines leave no entry in the list.
            final RetornoPagamentoCnab retornoBancoSantander = new RetornoPagamentoCnab();

            // startsWith with offset 7 tests that index without slicing, so it does not throw on
            // short lines the way substring does. Index 7 values "1", "3" and "5" route to the
            // header-lote, detail and trailer-lote parsers, and any other value is ignored.
            if (line.startsWith("1", 7)) {
                retornoBancoSantander.setTipoRegistro("1");
                setRetornoPagamentoBancoSantanderHeaderLote(retornoBancoSantander, line);
                retornoCNAB240PagamentoBancoSantander.add(retornoBancoSantander);

            } else if (line.startsWith("3", 7)) {
                // The segment letter at index 13 picks the parser. A J line with "52" at positions
                // 17-18 fails this test, then fails the A and O tests, and is dropped. Lines with
                // other segment letters are dropped as well.
                if (line.substring(13, 14).equals("J") && (!line.substring(17, 19).equals("52"))) {
                    retornoBancoSantander.setTipoRegistro("3");
                    setRetornoBancoSantanderDatailSegJ(retornoBancoSantander, line);
                    retornoCNAB240PagamentoBancoSantander.add(retornoBancoSantander);

                } else if (line.substring(13, 14).equals("A")) {
                    retornoBancoSantander.setTipoRegistro("3");
                    setRetornoBancoSantanderDatailSegA(retornoBancoSantander, line);
                    retornoCNAB240PagamentoBancoSantander.add(retornoBancoSantander);

                } else if (line.substring(13, 14).equals("O")) {
                    retornoBancoSantander.setTipoRegistro("3");
                    setRetornoBancoSantanderDatailSegO(retornoBancoSantander, line);
                    retornoCNAB240PagamentoBancoSantander.add(retornoBancoSantander);
                }

            } else if (line.startsWith("5", 7)) {
                retornoBancoSantander.setTipoRegistro("5");
                setRetornoPagamentoBancoSantanderTrailerLote(retornoBancoSantander, line);
                retornoCNAB240PagamentoBancoSantander.add(retornoBancoSantander);
            }
        }
        } finally {
            buffer.close();
        }
    }

    /**
     * Slices a J detail line. The title number is at 182-201, the same 20 characters at 202-221
     * serve as both nosso-numero and protocol number, the lot is at 3-6, the 8-character payment
     * date is at 144-151 and the sequence is at 8-12. These stay as raw strings, padding included,
     * because only the occurrence codes are trimmed.
     */
    private void setRetornoBancoSantanderDatailSegJ(RetornoPagamentoCnab retornoSantander, String line) {
        retornoSantander.setNrTitulo(line.substring(182, 202));
        retornoSantander.setNrNossoNumero(line.substring(202, 222));
        retornoSantander.setLoteServico(line.substring(3, 7));
        retornoSantander.setDataPagamento(line.substring(144, 152));
        retornoSantander.setNumeroProtocolo(line.substring(202, 222));
        retornoSantander.setNrSequencialRegistro(line.substring(8, 13));
        //set codigos ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        // Five 2-character occurrence slots fill positions 230-239. Each slot is trimmed, and a
        // blank slot leaves its code and message unset, so a line with a code only in the first
        // slot sets just CodOcorrencia1. Each non-blank code is looked up to obtain its message.
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSantander.setCodOcorrencia1(codOcorrencia1);
            retornoSantander.setMsgOcorrencia1(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSantander.setCodOcorrencia2(codOcorrencia2);
            retornoSantander.setMsgOcorrencia2(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSantander.setCodOcorrencia3(codOcorrencia3);
            retornoSantander.setMsgOcorrencia3(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSantander.setCodOcorrencia4(codOcorrencia4);
            retornoSantander.setMsgOcorrencia4(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSantander.setCodOcorrencia5(codOcorrencia5);
            retornoSantander.setMsgOcorrencia5(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // The amount is split into 13 integer characters (152-164) and 2 decimal characters
        // (165-166). Both strings go to formatarNumero, whose Double is stored as the payment
        // amount.
        String valorPagoInteiro = line.substring(152, 165);
        String valorPagoDecimal = line.substring(165, 167);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoSantander.setValorBaixa(valorBaixa);
    }

    @Override
    public List<RetornoPagamentoCnab> getList() {
        // Returns null if resetVariables was never called.
        return retornoCNAB240PagamentoBancoSantander;
    }

    /**
     * Header-lote lines supply only the lot number and the five occurrence slots. No amount, date
     * or title is set, so those fields stay at whatever RetornoPagamentoCnab holds by default.
     */
    private void setRetornoPagamentoBancoSantanderHeaderLote(RetornoPagamentoCnab retornoSantander, String line) {
        retornoSantander.setLoteServico(line.substring(3, 7));
        //set codigos ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSantander.setCodOcorrencia1(codOcorrencia1);
            retornoSantander.setMsgOcorrencia1(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSantander.setCodOcorrencia2(codOcorrencia2);
            retornoSantander.setMsgOcorrencia2(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSantander.setCodOcorrencia3(codOcorrencia3);
            retornoSantander.setMsgOcorrencia3(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSantander.setCodOcorrencia4(codOcorrencia4);
            retornoSantander.setMsgOcorrencia4(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSantander.setCodOcorrencia5(codOcorrencia5);
            retornoSantander.setMsgOcorrencia5(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Reads the same fields as the header-lote parser: the lot at 3-6 plus the occurrence slots at
     * 230-239. The two records differ only in the type readFile sets before calling.
     */
    private void setRetornoPagamentoBancoSantanderTrailerLote(RetornoPagamentoCnab retornoSantander, String line) {
        retornoSantander.setLoteServico(line.substring(3, 7));
        //set codigos ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSantander.setCodOcorrencia1(codOcorrencia1);
            retornoSantander.setMsgOcorrencia1(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSantander.setCodOcorrencia2(codOcorrencia2);
            retornoSantander.setMsgOcorrencia2(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSantander.setCodOcorrencia3(codOcorrencia3);
            retornoSantander.setMsgOcorrencia3(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSantander.setCodOcorrencia4(codOcorrencia4);
            retornoSantander.setMsgOcorrencia4(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSantander.setCodOcorrencia5(codOcorrencia5);
            retornoSantander.setMsgOcorrencia5(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * Segment A uses its own offsets: the title number at 73-92, positions 134-153 for both
     * nosso-numero and protocol, and the payment date at 154-161. A line shorter than 240
     * characters makes one of these substring calls throw, and the exception leaves readFile after
     * the reader is closed.
     */
    private void setRetornoBancoSantanderDatailSegA(RetornoPagamentoCnab retornoSantander, String line) {
        retornoSantander.setNrTitulo(line.substring(73, 93));
        retornoSantander.setNrNossoNumero(line.substring(134, 154));
        retornoSantander.setLoteServico(line.substring(3, 7));
        retornoSantander.setDataPagamento(line.substring(154, 162));
        retornoSantander.setNumeroProtocolo(line.substring(134, 154));
        retornoSantander.setNrSequencialRegistro(line.substring(8, 13));
        //set codigos ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSantander.setCodOcorrencia1(codOcorrencia1);
            retornoSantander.setMsgOcorrencia1(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSantander.setCodOcorrencia2(codOcorrencia2);
            retornoSantander.setMsgOcorrencia2(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSantander.setCodOcorrencia3(codOcorrencia3);
            retornoSantander.setMsgOcorrencia3(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSantander.setCodOcorrencia4(codOcorrencia4);
            retornoSantander.setMsgOcorrencia4(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSantander.setCodOcorrencia5(codOcorrencia5);
            retornoSantander.setMsgOcorrencia5(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // The segment A amount sits at 162-174 for the integer part and 175-176 for the decimals,
        // ten positions later than in the J layout, and directly after the date.
        String valorPagoInteiro = line.substring(162, 175);
        String valorPagoDecimal = line.substring(175, 177);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoSantander.setValorBaixa(valorBaixa);
    }

    /**
     * Segment O places the title at 122-141, uses 142-161 for both nosso-numero and protocol, and
     * puts the payment date at 99-106.
     */
    private void setRetornoBancoSantanderDatailSegO(RetornoPagamentoCnab retornoSantander, String line) {
        retornoSantander.setNrTitulo(line.substring(122, 142));
        retornoSantander.setNrNossoNumero(line.substring(142, 162));
        retornoSantander.setLoteServico(line.substring(3, 7));
        retornoSantander.setDataPagamento(line.substring(99, 107));
        retornoSantander.setNumeroProtocolo(line.substring(142, 162));
        retornoSantander.setNrSequencialRegistro(line.substring(8, 13));
        //set codigos ocorrencia
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoSantander.setCodOcorrencia1(codOcorrencia1);
            retornoSantander.setMsgOcorrencia1(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoSantander.setCodOcorrencia2(codOcorrencia2);
            retornoSantander.setMsgOcorrencia2(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoSantander.setCodOcorrencia3(codOcorrencia3);
            retornoSantander.setMsgOcorrencia3(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoSantander.setCodOcorrencia4(codOcorrencia4);
            retornoSantander.setMsgOcorrencia4(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoSantander.setCodOcorrencia5(codOcorrencia5);
            retornoSantander.setMsgOcorrencia5(ConstantsRetornoSantanderPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // The segment O amount is at 107-119 plus decimals at 120-121, directly after the date, as
        // in the J and A layouts.
        String valorPagoInteiro = line.substring(107, 120);
        String valorPagoDecimal = line.substring(120, 122);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoSantander.setValorBaixa(valorBaixa);
    }
}
