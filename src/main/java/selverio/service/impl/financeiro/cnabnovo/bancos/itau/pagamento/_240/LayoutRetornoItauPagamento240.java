/*
 * Reads a CNAB 240 payment return file line by line and turns its batch headers, detail segments
 * and batch trailers into a list of RetornoPagamentoCnab records. The caller opens the file with
 * createBufferedReader and calls isBankValid, which consumes and checks the first line. The caller
 * must also call resetVariables at some point before readFile, which parses the remaining lines;
 * getList then returns the results. The reader and the result list are instance state shared by
 * these calls, so one instance handles one open file at a time and must be reopened for the next.
 * The character at index 7 selects the record type, and the letter at index 13 selects the detail
 * segment.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.pagamento._240;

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

/**
 * Leitura do arquivo de retorno de pagamentos no padrão CNAB 240 do Banco Itaú.
 */
public class LayoutRetornoItauPagamento240 implements RetornoPagamentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoItauPagamento240.class);

    /**
     * Opened by createBufferedReader and closed by readFile, or by isBankValid when it throws;
     * once closed it cannot be read again, so each new pass needs a new createBufferedReader call.
     */
    private BufferedReader buffer;
    /**
     * Stays null until resetVariables runs, so readFile throws NullPointerException on the first
     * record it keeps if resetVariables was never called. resetVariables assigns a new list rather
     * than clearing this one, so a list already returned by getList keeps its records.
     */
    private List<RetornoPagamentoCnab> retornoCNAB240PagamentoItau;
    private File arquivo;

    @Override
    public void createBufferedReader(File file) throws IOException {
        this.arquivo = file;
        // FileReader decodes the file with the JVM's default charset, since no charset is passed
        // here.
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoCNAB240PagamentoItau = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            String line = buffer.readLine();
            //Header de arquivo
            if (line.substring(7, 8).equals("0")) {
                // Index 7 (position 8) holds the record type, and only a file header ("0") goes
                // through the remittance check. That check runs before the bank comparison, so a
                // remittance file fails with an IOException even when its bank code matches.
                analyzeHeader(line);
            }

            String nrBanco = line.substring(0, 3); //Posição 1 á 3
            // The first three characters must equal getNrBanco() exactly, leading zeros included.
            // A first line that is not a file header is still compared, just without the
            // remittance check.
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    /**
     * Index 142 (position 143) is checked for "1", which aborts with an IOException asking the
     * user to choose a return file. Any other character, including a space, lets the header pass.
     */
    private void analyzeHeader(String line) throws IOException {
        if (line.substring(142, 143).equals("1")) {
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(EmpresaFinanceiro empresaFinanceiro) throws IOException, ExceptionCnab {
        try {
        while (buffer.ready()) {
            String line = buffer.readLine();
            // A record is built for every line but added only when the line matches a handled
            // type, so file trailers and unknown types add nothing. startsWith with offset 7
            // returns false for lines of seven or fewer characters instead of throwing, so blank
            // lines fall through all three branches.
            RetornoPagamentoCnab retornoItau = new RetornoPagamentoCnab();

            //Header de lote
            if (line.startsWith("1", 7)) {
                retornoItau.setTipoRegistro("1");
                setRetornoPagamentoItauHeaderLote(retornoItau, line);
                retornoCNAB240PagamentoItau.add(retornoItau);
            } //Registro Detalhe (Segmentos J, A, O e N)
            else if (line.startsWith("3", 7)) {
                // A segment J line is skipped when the two characters at index 17-18 read "52". A
                // detail line whose segment is not J, A, O or N adds nothing. substring(13, 14)
                // throws on a detail line shorter than 14 characters.
                if (line.substring(13, 14).equals("J") && !line.substring(17, 19).equals("52")) {
                    retornoItau.setTipoRegistro("3");
                    setRetornoPagamentoItauDatailSegJ(retornoItau, line);
                    retornoCNAB240PagamentoItau.add(retornoItau);
                } else if (line.substring(13, 14).equals("A")) {
                    retornoItau.setTipoRegistro("3");
                    setRetornoPagamentoItauDatailSegA(retornoItau, line);
                    retornoCNAB240PagamentoItau.add(retornoItau);
                } else if (line.substring(13, 14).equals("O")) {
                    retornoItau.setTipoRegistro("3");
                    setRetornoPagamentoItauDatailSegO(retornoItau, line);
                    retornoCNAB240PagamentoItau.add(retornoItau);
                } else if (line.substring(13, 14).equals("N")) {
                    retornoItau.setTipoRegistro("3");
                    setRetornoPagamentoItauDatailSegN(retornoItau, line);
                    retornoCNAB240PagamentoItau.add(retornoItau);
                }
            } //Trailler de lote
            else if (line.startsWith("5", 7)) {
                // Batch trailers, like batch headers, carry only the batch number and the
                // occurrence codes, with no title, date or amount.
                retornoItau.setTipoRegistro("5");
                setRetornoPagamentoItauTrailerLote(retornoItau, line);
                retornoCNAB240PagamentoItau.add(retornoItau);
            }
        }
        } finally {
            buffer.close();
        }
    }

    /**
     * Offsets are 0-based and end-exclusive, so substring(182, 202) covers positions 183 to 202,
     * twenty characters. The batch number is positions 4-7, the record sequence is positions 9-13,
     * and the eight-character payment date is positions 145-152.
     */
    private void setRetornoPagamentoItauDatailSegJ(RetornoPagamentoCnab retornoPagamentoItau, String line) { //SegmentoJ -N° TITULO|NOSSO NUMERO|N° LOTE|N° REGISTRO|DATA DE PAGAMENTO|CODIGO OCORRENCIA 1,2,3,4,5|VALOR PAGO
        retornoPagamentoItau.setNrTitulo(line.substring(182, 202));
        retornoPagamentoItau.setNrNossoNumero(line.substring(215, 230));
        retornoPagamentoItau.setLoteServico(line.substring(3, 7));
        retornoPagamentoItau.setNrSequencialRegistro(line.substring(8, 13));
        retornoPagamentoItau.setDataPagamento(line.substring(144, 152));
        //Cada ocorrência só é informada se houver conteúdo na posição correspondente
        //Pos. 230-231 - Código de ocorrência no retorno
        String codOcorrencia1 = line.substring(230, 232).trim();
        // Each two-character slot between index 230 and 239 is trimmed and handled on its own, so
        // slot 3 can be set while slot 2 stays empty. A slot of two spaces trims to "" and leaves
        // both its code and its message unset. A slot " 1" reaches getInfoMovRetornoByCodigo as
        // "1".
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoItau.setMsgOcorrencia1(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        //Pos. 232-233 - Código de ocorrência no retorno
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoItau.setMsgOcorrencia2(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        //Pos. 234-235 - Código de ocorrência no retorno
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoItau.setMsgOcorrencia3(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        //Pos. 236-237 - Código de ocorrência no retorno
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoItau.setMsgOcorrencia4(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        //Pos. 238-239 - Código de ocorrência no retorno
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoItau.setMsgOcorrencia5(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // The paid amount comes as a 13-character integer part (positions 153-165) and a
        // 2-character decimal part (positions 166-167). Both are passed to formatarNumero as raw
        // strings, leading zeros included, and its result becomes valorBaixa.
        String valorPagoInteiro = line.substring(152, 165);
        String valorPagoDecimal = line.substring(165, 167);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoItau.setValorBaixa(valorBaixa);
    }

    @Override
    public List<RetornoPagamentoCnab> getList() {
        // Returns the field itself, not a copy: null before resetVariables has run, and otherwise
        // the list that readFile is filling or has filled.
        return retornoCNAB240PagamentoItau;
    }

    /**
     * A batch header sets only the batch number (positions 4-7) and the five occurrence slots. The
     * line must reach at least 240 characters, or the last slot's substring throws.
     */
    private void setRetornoPagamentoItauHeaderLote(RetornoPagamentoCnab retornoPagamentoItau, String line) {
        retornoPagamentoItau.setLoteServico(line.substring(3, 7));
        //Cada ocorrência só é informada se houver conteúdo na posição correspondente
        //Pos. 230-231 - Código de ocorrência no retorno
        String codOcorrencia1 = line.substring(230, 232).trim();
        // An empty slot leaves that code and its message unset, because the record was created
        // fresh in readFile.
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoItau.setMsgOcorrencia1(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        //Pos. 232-233 - Código de ocorrência no retorno
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoItau.setMsgOcorrencia2(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        //Pos. 234-235 - Código de ocorrência no retorno
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoItau.setMsgOcorrencia3(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        //Pos. 236-237 - Código de ocorrência no retorno
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoItau.setMsgOcorrencia4(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        //Pos. 238-239 - Código de ocorrência no retorno
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoItau.setMsgOcorrencia5(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    private void setRetornoPagamentoItauTrailerLote(RetornoPagamentoCnab retornoPagamentoItau, String line) {
        // Reads the same fields at the same offsets as the batch header, so a trailer entry
        // differs from a header entry only by its tipoRegistro of "5".
        retornoPagamentoItau.setLoteServico(line.substring(3, 7));
        //Cada ocorrência só é informada se houver conteúdo na posição correspondente
        //Pos. 230-231 - Código de ocorrência no retorno
        String codOcorrencia1 = line.substring(230, 232).trim();
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoItau.setMsgOcorrencia1(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        //Pos. 232-233 - Código de ocorrência no retorno
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoItau.setMsgOcorrencia2(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        //Pos. 234-235 - Código de ocorrência no retorno
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoItau.setMsgOcorrencia3(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        //Pos. 236-237 - Código de ocorrência no retorno
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoItau.setMsgOcorrencia4(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        //Pos. 238-239 - Código de ocorrência no retorno
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoItau.setMsgOcorrencia5(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
    }

    /**
     * In segment A, nosso número and protocolo are both read from index 134-148 (positions
     * 135-149), so the two fields get identical text. The title number is positions 74-93 and the
     * payment date is positions 155-162.
     */
    private void setRetornoPagamentoItauDatailSegA(RetornoPagamentoCnab retornoPagamentoItau, String line) { //SegmentoA -N° TITULO|NOSSO NUMERO|N° LOTE|PROTOCOLO|DATA DE PAGAMENTO|CODIGO OCORRENCIA 1,2,3,4,5|VALOR PAGO
        retornoPagamentoItau.setNrTitulo(line.substring(73, 93));
        retornoPagamentoItau.setNrNossoNumero(line.substring(134, 149));
        retornoPagamentoItau.setLoteServico(line.substring(3, 7));
        retornoPagamentoItau.setNumeroProtocolo(line.substring(134, 149));
        retornoPagamentoItau.setDataPagamento(line.substring(154, 162));
        //Cada ocorrência só é informada se houver conteúdo na posição correspondente
        //Pos. 230-231 - Código de ocorrência no retorno
        String codOcorrencia1 = line.substring(230, 232).trim();
        // Same slot rule as in the other parsers: codes are stored trimmed, and messages are
        // looked up only for non-blank slots.
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoItau.setMsgOcorrencia1(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        //Pos. 232-233 - Código de ocorrência no retorno
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoItau.setMsgOcorrencia2(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        //Pos. 234-235 - Código de ocorrência no retorno
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoItau.setMsgOcorrencia3(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        //Pos. 236-237 - Código de ocorrência no retorno
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoItau.setMsgOcorrencia4(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        //Pos. 238-239 - Código de ocorrência no retorno
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoItau.setMsgOcorrencia5(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // A 13-character integer part (positions 163-175) and a 2-character decimal part
        // (positions 176-177) feed formatarNumero.
        String valorPagoInteiro = line.substring(162, 175);
        String valorPagoDecimal = line.substring(175, 177);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoItau.setValorBaixa(valorBaixa);
    }

    /**
     * In segment O, nosso número and protocolo both come from positions 216-230, the title number
     * from positions 175-194 and the payment date from positions 137-144.
     */
    private void setRetornoPagamentoItauDatailSegO(RetornoPagamentoCnab retornoPagamentoItau, String line) { //SegmentoO -N° TITULO|NOSSO NUMERO|N° LOTE|PROTOCOLO|DATA DE PAGAMENTO|CODIGO OCORRENCIA 1,2,3,4,5|VALOR PAGO
        retornoPagamentoItau.setNrTitulo(line.substring(174, 194));
        retornoPagamentoItau.setNrNossoNumero(line.substring(215, 230));
        retornoPagamentoItau.setLoteServico(line.substring(3, 7));
        retornoPagamentoItau.setNumeroProtocolo(line.substring(215, 230));
        retornoPagamentoItau.setDataPagamento(line.substring(136, 144));
        //Cada ocorrência só é informada se houver conteúdo na posição correspondente
        //Pos. 230-231 - Código de ocorrência no retorno
        String codOcorrencia1 = line.substring(230, 232).trim();
        // The occurrence slots sit at the same index 230-239 as in every other record type, so all
        // five parsers need lines of at least 240 characters.
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoItau.setMsgOcorrencia1(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        //Pos. 232-233 - Código de ocorrência no retorno
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoItau.setMsgOcorrencia2(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        //Pos. 234-235 - Código de ocorrência no retorno
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoItau.setMsgOcorrencia3(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        //Pos. 236-237 - Código de ocorrência no retorno
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoItau.setMsgOcorrencia4(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        //Pos. 238-239 - Código de ocorrência no retorno
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoItau.setMsgOcorrencia5(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // A 13-character integer part (positions 145-157) and a 2-character decimal part
        // (positions 158-159) make up the amount.
        String valorPagoInteiro = line.substring(144, 157);
        String valorPagoDecimal = line.substring(157, 159);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoItau.setValorBaixa(valorBaixa);
    }

    /**
     * In segment N, the title number is positions 196-215, nosso número and protocolo both come
     * from positions 216-230, and the payment date is positions 144-151.
     */
    private void setRetornoPagamentoItauDatailSegN(RetornoPagamentoCnab retornoPagamentoItau, String line) { //SegmentoN -N° TITULO|NOSSO NUMERO|N° LOTE|PROTOCOLO|DATA DE PAGAMENTO|CODIGO OCORRENCIA 1,2,3,4,5|VALOR PAGO
        retornoPagamentoItau.setNrTitulo(line.substring(195, 215));
        retornoPagamentoItau.setNrNossoNumero(line.substring(215, 230));
        retornoPagamentoItau.setLoteServico(line.substring(3, 7));
        retornoPagamentoItau.setNumeroProtocolo(line.substring(215, 230));
        retornoPagamentoItau.setDataPagamento(line.substring(143, 151));
        //Cada ocorrência só é informada se houver conteúdo na posição correspondente
        //Pos. 230-231 - Código de ocorrência no retorno
        String codOcorrencia1 = line.substring(230, 232).trim();
        // Codes found here get the same message lookup as detail segments J, A and O and the batch
        // records.
        if (codOcorrencia1 != null && !codOcorrencia1.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia1(codOcorrencia1);
            retornoPagamentoItau.setMsgOcorrencia1(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia1));
        }
        //Pos. 232-233 - Código de ocorrência no retorno
        String codOcorrencia2 = line.substring(232, 234).trim();
        if (codOcorrencia2 != null && !codOcorrencia2.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia2(codOcorrencia2);
            retornoPagamentoItau.setMsgOcorrencia2(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia2));
        }
        //Pos. 234-235 - Código de ocorrência no retorno
        String codOcorrencia3 = line.substring(234, 236).trim();
        if (codOcorrencia3 != null && !codOcorrencia3.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia3(codOcorrencia3);
            retornoPagamentoItau.setMsgOcorrencia3(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia3));
        }
        //Pos. 236-237 - Código de ocorrência no retorno
        String codOcorrencia4 = line.substring(236, 238).trim();
        if (codOcorrencia4 != null && !codOcorrencia4.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia4(codOcorrencia4);
            retornoPagamentoItau.setMsgOcorrencia4(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia4));
        }
        //Pos. 238-239 - Código de ocorrência no retorno
        String codOcorrencia5 = line.substring(238, 240).trim();
        if (codOcorrencia5 != null && !codOcorrencia5.isEmpty()) {
            retornoPagamentoItau.setCodOcorrencia5(codOcorrencia5);
            retornoPagamentoItau.setMsgOcorrencia5(ConstantsRetornoItauPagamento240.getInfoMovRetornoByCodigo(codOcorrencia5));
        }
        // Here the integer part is 12 characters, index 151-162 (positions 152-163), one fewer
        // than in segments J, A and O. The decimal part is positions 164-165, and both strings go
        // to formatarNumero unchanged.
        String valorPagoInteiro = line.substring(151, 163);
        String valorPagoDecimal = line.substring(163, 165);
        Double valorBaixa = UtilityArquivoCnab.formatarNumero(valorPagoInteiro, valorPagoDecimal);
        retornoPagamentoItau.setValorBaixa(valorBaixa);
    }
}
