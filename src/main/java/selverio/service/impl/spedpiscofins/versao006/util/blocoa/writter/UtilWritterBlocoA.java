/*
 * Writes block A of a pipe-delimited text file, one register per line. Each line starts with '|',
 * ends with "|\r\n" and is tallied under its register name in the shared ContadorRegistros.
 * writerA001 opens the block and says whether it carries data. Each A100 call writes a document
 * header, and only for situation "00" it also writes the header's A110, A111 and A170 lines right
 * after it. writterA990 closes the block with the count read for 'A', so it must come after every
 * other register of the block has been written and tallied.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocoa.writter;

import selverio.model.vo.PlanoConta;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

public class UtilWritterBlocoA {

    private SpedFormat form = new SpedFormat();
    /**
     * Line terminator; it is always appended after one last separator, so every register line ends
     * in "|\r\n".
     */
    private String endOfRegister = "\r\n";
    /**
     * Because this is a char, appending it alone writes one '|' and so emits an empty field, while
     * adding it to a String builds the field text.
     */
    private char separator = '|';

    //REG - A001
    public boolean writerA001(PrintWriter p, boolean dadosInformados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
        // Reduces to dadosInformados || contador == nrEmpresas, so an opener saying "no data" is
        // written only on the last call; e.g. with nrEmpresas 3 it is written only when contador
        // is 3.
        if (dadosInformados || ((!dadosInformados) && (contador == nrEmpresas))) {
            // Indicator is inverted from the flag: 0 when data was informed, 1 when it was not.
            int dadosInf = (dadosInformados) ? 0 : 1;
            p.append(separator + "A001");
            p.append(separator + String.valueOf(dadosInf));
            p.append(separator + endOfRegister);
            cont.soma1("A001");
            // Returns true once the opener is written; otherwise the caller's flag comes back
            // unchanged.
            flag = true;
        }
        return flag;
    }

    //REG - A100
    public void writterRegA100NotasPropriasTerceiros(PrintWriter p, RegA100 r, ContadorRegistros cont, PlanoConta planoConta) {
        // Only documents in situation "00" get values and child registers; any other code writes
        // the identifying fields followed by empty fields and no children.
        if (r.getCodSituacaoDoc().equalsIgnoreCase("00")) {
            p.append(separator + "A100");
            p.append(separator + form.formatStringClear(String.valueOf(r.getTipoOperacao())));
            p.append(separator + form.formatStringClear(String.valueOf(r.getIndTipoEmitente())));
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            // A field between the series and the document number is always left empty.
            p.append(separator);
            p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
            // The access key is written only when it holds text; otherwise its field stays empty
            // so later columns keep their position.
            if (ToolMethods.isStrWithData(r.getChaveNFe())) {
                p.append(separator + r.getChaveNFe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + form.formatStringClear(String.valueOf(r.getIndTipoPagamento())));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(r.getValorBcPis()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorBcCofins()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisRetido()));
            p.append(separator + form.formatNumber(r.getValorCofinsRetido()));
            p.append(separator + form.formatNumber(r.getValorIss()));
            p.append(separator + endOfRegister);
            cont.soma1("A100");

            // Children are written directly after their header line, so in the file they follow
            // the A100 they belong to.
            writterRegA110Observacoes(p, r.getObservacoes(), cont);
            writterRegA111ProcReferenciados(p, r.getProcReferenciados(), cont);
            writterRegA170Itens(p, r.getItensDocumento(), cont, r.getTipoOperacao(), planoConta);
        } else {
            p.append(separator + "A100");
            p.append(separator + form.formatStringClear(String.valueOf(r.getTipoOperacao())));
            p.append(separator + form.formatStringClear(String.valueOf(r.getIndTipoEmitente())));
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
            // These 13 empty fields stand in for the key, the dates and the amounts of the "00"
            // branch, so both kinds of A100 line have the same number of columns.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("A100");
        }
    }

    //REG - A110
    private void writterRegA110Observacoes(PrintWriter p, List<RegA110> obs, ContadorRegistros cont) {
        // One A110 line per entry; an empty list writes nothing and adds nothing to the count.
        for (Object o : obs) {
            RegA110 r = (RegA110) o;
            p.append(separator + "A110");
            p.append(separator + form.formatNumberLong(r.getIdObservacao()));
            // The observation text is formatted with a length argument of 250.
            p.append(separator + form.formatString(r.getTexto(), 250));
            p.append(separator + endOfRegister);
            cont.soma1("A110");
        }
    }

    //REG - A111
    private void writterRegA111ProcReferenciados(PrintWriter p, List<RegA111> procReferenciados, ContadorRegistros cont) {
        for (Object o : procReferenciados) {
            RegA111 r = (RegA111) o;
            p.append(separator + "A111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
            // The origin code is written through toString, with no formatting.
            p.append(separator + r.getCodOrigem().toString());
            p.append(separator + endOfRegister);
            cont.soma1("A111");
        }
    }

    //REG - A170
    private void writterRegA170Itens(PrintWriter p, List<RegA170> itensDocumento, ContadorRegistros cont, Integer tipoOperacao, PlanoConta planoConta) {
        for (Object o : itensDocumento) {
            RegA170 in = (RegA170) o;
            p.append(separator + "A170");
            // The item number is narrowed with intValue before formatting.
            p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
            p.append(separator + form.formatString(in.getCodigoItem(), 60));
            p.append(separator + form.formatString(in.getDescricaoComp()));
            p.append(separator + form.formatNumber(in.getValorItem(), 2));
            p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
            // The credit base code is written as is, or left as an empty field when null.
            if (in.getCodBCCredito() != null) {
                p.append(separator + in.getCodBCCredito());
            } else {
                p.append(separator);
            }
            // This field holds "0" only when the parent document's operation type is 0; for any
            // other type it is empty.
            if (tipoOperacao.equals(0)) {
                p.append(separator + "0");
            } else {
                p.append(separator);
            }
            p.append(separator + in.getCodIncidenciaPis());
            p.append(separator + form.formatNumber(in.getValorBCPis()));
            p.append(separator + form.formatNumber(in.getValorAliqPis()));
            p.append(separator + form.formatNumber(in.getValorPis()));
            p.append(separator + in.getCodIncidenciaCofins());
            p.append(separator + form.formatNumber(in.getValorBCCofins()));
            p.append(separator + form.formatNumber(in.getValorAliqCofins()));
            p.append(separator + form.formatNumber(in.getValorCofins()));
            // Account code falls back in order: the item's own analytic account, then the given
            // PlanoConta code formatted with a length argument of 60, then an empty field.
            if (in.getCodContaAnalitica() != null) {
                p.append(separator + in.getCodContaAnalitica());
            } else if (planoConta != null) {
                p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
            } else {
                p.append(separator);
            }
            // A trailing field of every A170 line is always empty.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("A170");
        }
    }

    //REG - A990
    public void writterA990(PrintWriter p, ContadorRegistros cont) {
        // Tallied before the count is read, so the number written for 'A' can include this closing
        // line itself.
        cont.soma1("A990");
        p.append(separator + "A990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('A')));
        p.append(separator + endOfRegister);
    }
}
