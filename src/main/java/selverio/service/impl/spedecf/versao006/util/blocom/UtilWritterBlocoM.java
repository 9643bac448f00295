/*
 * Writes the M block of a pipe-delimited text file, one line per record, through a PrintWriter
 * supplied by the caller. Each line has the form "|CODE|field|...|" and ends with CR LF. Each line
 * written is also reported to the caller's ContadorRegistros through soma1 with its record code.
 * M030 period records write their child records right after themselves, and M300 and M350 do the
 * same with their own children, so the output nests depth-first. M001 opens the block and M990
 * closes it with a count read from the counter, so M990 has to run after every other writer in the
 * block.
 */
package selverio.service.impl.spedecf.versao006.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM510;

/**
 * Per-file state lives in the PrintWriter and ContadorRegistros passed to every method, not in
 * this object.
 */
public class UtilWritterBlocoM {
    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    /**
     * Because separator is a char, every append pairs it with a String operand, so Java
     * concatenates it as text. A char added to another char or to an int would be summed as a
     * number instead.
     */
    private char separator = '|';
    
    /**
     * Writes the opening line, for example "|M001|0|\r\n" for a value of 0, and then counts it.
     * blocosDadosInf must not be null: the code line is already appended before toString throws
     * NullPointerException.
     */
    public void writterRegisterM001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
        wr.append(separator+"M001");
        wr.append(separator+blocosDadosInf.toString());
        wr.append(separator+endOfRegister);
        cont.soma1("M001"); 
    }

    /**
     * Closes the block with the number returned by getNrLinhas('M'). Call it only after every
     * other M record has been written, or those records are left out of the total.
     */
    public void writterRegisterM990(PrintWriter wr, ContadorRegistros cont){
        // Unlike M001, the counter is incremented before the line is written and before the count
        // is read. This order decides whether this closing line is part of the total it reports,
        // so keep it when editing.
        cont.soma1("M990");
        wr.append(separator + "M990");
        wr.append(separator+ form.formatNumberLong(cont.getNrLinhas('M')));
        wr.append(separator + endOfRegister);    	
    }

    /**
     * registrosM010 must be non-null, because the for-each throws NullPointerException on null. An
     * empty list writes nothing.
     */
    public void writterRegisterM010(List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont) {
        for (RegM010 r : registrosM010) {
            wr.append(separator+"M010");
            wr.append(separator + r.getCodigoConta());
            wr.append(separator + r.getDescricaoConta());
            wr.append(separator + form.formatDate(r.getDataAplicacao()));
            // The origin code, limit date and CNPJ are optional. When one is null, only the
            // separator is written, leaving an empty field, for example
            // "|M010|A1|Desc|<date>||...".
            if(r.getCodigoLancOrigem() != null)
                wr.append(separator + r.getCodigoLancOrigem());
            else
                wr.append(separator);
            if(r.getDataLimite() != null)
                wr.append(separator + form.formatDate(r.getDataLimite()));
            else
                wr.append(separator);
            wr.append(separator + r.getCodigoTributo());
            wr.append(separator + form.formatNumber(r.getValorSaldoInicial()));
            wr.append(separator + r.getIndicadorSaldoInicial());
            if(r.getCnpj() !=  null)
                wr.append(separator + r.getCnpj());
            else
                wr.append(separator);
            wr.append(separator + endOfRegister);
            cont.soma1("M010");
        }
    }
    /**
     * The list must be non-null, as in M010. Each period line is followed by all of its own child
     * records before the next period starts.
     */
    public void writterRegisterM030(List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont) {
        for (RegM030 r : registrosM030) {
            wr.append(separator + "M030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            // The period is counted as soon as its line is written, and before its children, so
            // the counter sees records in file order.
            wr.append(separator + endOfRegister);cont.soma1("M030");
            // The child groups always follow in this order: M300, then M350, M410, M500 and M510.
            // Reordering these calls reorders the file.
            writterRegisterM300(r.getRegistrosM300(), wr, cont);
            writterRegisterM350(r.getRegistrosM350(), wr, cont);
            writterRegisterM410(r.getRegistrosM410(), wr, cont);
            writterRegisterM500(r.getRegistrosM500(), wr, cont);
            writterRegisterM510(r.getRegistrosM510(), wr, cont);
        }    	
    }

    /**
     * A null list writes nothing, so periods without these records can pass null. Each M300 line
     * is followed at once by its own M305, M310 and M312 lines, before the next M300.
     */
    public void writterRegisterM300(List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM300 != null){
            for (RegM300 r : registrosM300){
                wr.append(separator + "M300");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipoLancamento());
                wr.append(separator + r.getIndRelacao().toString());
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + r.getHistorico());
                wr.append(separator + endOfRegister);
                cont.soma1("M300");
                writterRegisterM305(r.getRegistrosM305(), wr, cont);
                writterRegisterM310(r.getRegistrosM310(), wr, cont);
                writterRegisterM312(r.getRegistrosM312(), wr, cont);
            }
        }
    }

    /**
     * M305 is a leaf record: account code, value and debit/credit indicator, with no children of
     * its own. A null list is skipped.
     */
    public void writterRegisterM305(List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM305 != null){
            for (RegM305 r : registrosM305){
                wr.append(separator + "M305");
                wr.append(separator + r.getCodigoConta());
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + r.getIndicadorDebCred());
                wr.append(separator + endOfRegister);
                cont.soma1("M305");
            }
        }
    }

    /**
     * Same field layout as M305 under the code M310. It is written after all M305 lines of the
     * same M300 parent.
     */
    public void writterRegisterM310(List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM310 != null){
            for (RegM310 r : registrosM310){
                wr.append(separator + "M310");
                wr.append(separator + r.getCodigoConta());
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + r.getIndicadorDebCred());
                wr.append(separator + endOfRegister);
                cont.soma1("M310");
            }
        }
    }

    /**
     * Writes only the entry number, formatted with 50 as the length argument. It is the last child
     * group of each M300.
     */
    public void writterRegisterM312(List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM312 != null){
            for (RegM312 r : registrosM312) {
                wr.append(separator + "M312");
                wr.append(separator + form.formatString(r.getNrLancamento(),50));
                wr.append(separator + endOfRegister);
                cont.soma1("M312");
            }
        }
    }

    /**
     * Follows the M300 pattern: a null list is skipped, and each M350 line is followed by its own
     * M355, M360 and M362 lines. The history field goes through formatString with 500, where M300
     * writes its history without formatting.
     */
    public void writterRegisterM350(List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM350 != null){
            for (RegM350 r : registrosM350){
                wr.append(separator + "M350");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipoLancamento());
                wr.append(separator + r.getIndRelacao().toString());
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + form.formatString(r.getHistorico(),500));
                wr.append(separator + endOfRegister);
                cont.soma1("M350");
                writterRegisterM355(r.getRegistrosM355(), wr, cont);
                writterRegisterM360(r.getRegistrosM360(), wr, cont);
                writterRegisterM362(r.getRegistrosM362(), wr, cont);
            }
        }
    }

    /**
     * Leaf record with the same layout as M305: account, value and debit/credit indicator.
     */
    public void writterRegisterM355(List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM355 != null){
            for (RegM355 r : registrosM355){
                wr.append(separator + "M355");
                wr.append(separator + r.getCodigoConta());
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + r.getIndicadorDebCred());
                wr.append(separator + endOfRegister);
                cont.soma1("M355");
            }
        }
    }

    /**
     * Same layout as M355, written after every M355 line of the same M350 parent.
     */
    public void writterRegisterM360(List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM360 != null){
            for (RegM360 r : registrosM360){
                wr.append(separator + "M360");
                wr.append(separator + r.getCodigoConta());
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + r.getIndicadorDebCred());
                wr.append(separator + endOfRegister);
                cont.soma1("M360");
            }
        }
    }

    /**
     * Writes the entry number with length argument 50, like M312. It closes each M350 group.
     */
    public void writterRegisterM362(List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM362 != null){
            for (RegM362 r : registrosM362) {
                wr.append(separator + "M362");
                wr.append(separator + form.formatString(r.getNrLancamento(),50));
                wr.append(separator + endOfRegister);
                cont.soma1("M362");
            }
        }
    }

    /**
     * A null list writes nothing. The account code and counterpart code are optional and become
     * empty fields when null. Every other field is appended as returned by its getter.
     */
    public void writterRegisterM410(List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM410 != null){
            for (RegM410 r : registrosM410){
                wr.append(separator + "M410");
                if(r.getCodigoConta() != null){
                    wr.append(separator + r.getCodigoConta());
                }else{
                    wr.append(separator);
                }
                wr.append(separator + r.getCodigoTributo());
                wr.append(separator + form.formatNumber(r.getValorLancamento(),2));
                wr.append(separator + r.getIndicadorLancamento());
                if(r.getCodigoContraPartida() != null){
                    wr.append(separator + r.getCodigoContraPartida());
                }else{
                    wr.append(separator);
                }
                wr.append(separator + r.getHistorico());
                wr.append(separator + r.getIndicadorLancamentoAnt());
                wr.append(separator + endOfRegister);
                cont.soma1("M410");
            }
        }
    }

    /**
     * Writes four amounts in sequence: opening balance, part A entry, part B entry and closing
     * balance. Each amount is formatted with 2 and is directly followed by its own indicator
     * field, so the line has eleven fields after the code.
     */
    public void writterRegisterM500(List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM500 != null){
            for (RegM500 r : registrosM500) {
                wr.append(separator + "M500");
                wr.append(separator + r.getCodigoConta());
                wr.append(separator + r.getCodigoTributo());
                wr.append(separator + form.formatNumber(r.getSaldoInicial(),2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getValorLancamentoParteA(),2));
                wr.append(separator + r.getIndicadorLancamentoParteA());
                wr.append(separator + form.formatNumber(r.getValorLancamentoParteB(),2));
                wr.append(separator + r.getIndicadorLancamentoParteB());
                wr.append(separator + form.formatNumber(r.getSaldoFinal(),2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);
                cont.soma1("M500");
            }
        }
    }

    /**
     * Same amount and indicator layout as M500, with the account description inserted right after
     * the account code. A null list is skipped.
     */
    public void writterRegisterM510(List<RegM510> registrosM510, PrintWriter wr, ContadorRegistros cont) {
        if(registrosM510 != null){
            for (RegM510 r : registrosM510){
                wr.append(separator + "M510");
                wr.append(separator + r.getCodigoConta());
                wr.append(separator + r.getDescricaoConta());
                wr.append(separator + r.getCodigoTributo());
                wr.append(separator + form.formatNumber(r.getSaldoInicial(),2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getValorLancamentoParteA(),2));
                wr.append(separator + r.getIndicadorLancamentoParteA());
                wr.append(separator + form.formatNumber(r.getValorLancamentoParteB(),2));
                wr.append(separator + r.getIndicadorLancamentoParteB());
                wr.append(separator + form.formatNumber(r.getSaldoFinal(),2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);
                cont.soma1("M510");
            }
        }
    }
}
