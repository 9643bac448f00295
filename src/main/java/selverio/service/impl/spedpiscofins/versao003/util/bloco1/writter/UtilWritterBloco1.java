/*
 * Writes the pipe-delimited lines of block 1 of the SPED PIS/COFINS text file to a PrintWriter:
 * the 1001 opening line, 1900 detail lines and the 1990 closing line. Each line starts and ends
 * with '|' and ends in CRLF. Every write adds to the per-register count in the shared
 * ContadorRegistros, which writter1990 then reads, so 1990 has to follow the other block 1 lines
 * for its total to cover them.
 */
package selverio.service.impl.spedpiscofins.versao003.util.bloco1.writter;

import java.io.PrintWriter;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao003.model.bloco1.Reg1900;

public class UtilWritterBloco1 {

    private SpedFormat form = new SpedFormat();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writter1001(PrintWriter p, boolean comDados, ContadorRegistros cont) {
        p.append(separator + "1001");
        // comDados true writes indicator 0 and false writes 1, so a block that has data is flagged
        // 0.
        p.append(separator + (comDados ? "0" : "1"));
        // The trailing separator before CRLF closes the last field, giving for example |1001|0|
        // followed by CRLF.
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    public void writerReg1900(PrintWriter p, Reg1900 r, ContadorRegistros cont) {
        p.append(separator + "1900");
        // Each text field goes through formatStringClear together with a width argument, here 14
        // for the CNPJ.
        p.append(separator + form.formatStringClear(r.getCnpj(), 14));
        p.append(separator + form.formatStringClear(r.getModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 4));
        // Appending the bare char emits one empty field between series and situation code; the
        // same happens before the account field.
        p.append(separator);
        p.append(separator + form.formatStringClear(r.getCodSituacaoDocumento(), 2));
        p.append(separator + form.formatNumber(r.getValorTotalReceita()));
        // The document quantity is written with toString instead of SpedFormat, so a null quantity
        // would throw here.
        p.append(separator + r.getQuantidadeDoc().toString());
        p.append(separator + form.formatStringClear(r.getCodIncidenciaPis(), 2));
        p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins(), 2));
        p.append(separator + form.formatStringClear(r.getCfop(), 4));
        p.append(separator);
        p.append(separator + form.formatStringClear(r.getContaAnalitica(), 255));
        p.append(separator + endOfRegister);
        cont.soma1("1900");
    }

    public void writter1990(PrintWriter p, ContadorRegistros cont) {
        // The 1990 line is counted before block 1's total is read, so the total includes this
        // closing line itself.
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);

    }
}
