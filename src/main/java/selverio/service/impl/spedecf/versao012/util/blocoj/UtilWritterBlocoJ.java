/*
 * Writes block J from the data built by the block-J query class. J001 opens the block, one J050
 * line is written per account, each followed directly by its J051 lines, and J990 closes the
 * block. Each line written is added to the shared ContadorRegistros, which J990 reads for its
 * total.
 */
package selverio.service.impl.spedecf.versao012.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao012.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

    private SpedEcfFormat012 form = new SpedEcfFormat012();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "J001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("J001");
    }

    public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {
        // J990 is counted before it is written, so the J total it reports includes this closing
        // line.
        cont.soma1("J990");
        wr.append(separator + "J990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('J')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterJ050(PrintWriter wr, List<RegJ050> planosContas, ContadorRegistros cont) {
        for (java.lang.Object o : planosContas) {
            RegJ050 r = (RegJ050) o;
            wr.append(separator + "J050");
            wr.append(separator + form.formatDate(r.getDataInclusaoAlt()));
            // A null nature code leaves the field empty. Otherwise the code goes through
            // formatClearStringComp0Esquerda with width 2.
            if (r.getCodNatureza() != null) {
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
            } else {
                wr.append(separator);
            }
            wr.append(separator + String.valueOf(r.getIndicadorConta()));
            wr.append(separator + String.valueOf(r.getNivelConta()));
            wr.append(separator + r.getCodigoConta());
            wr.append(separator + r.getCodigoContaSuperior());
            // The name is trimmed before formatting, so a null name would throw here.
            wr.append(separator + form.formatString(r.getNomeDaConta().trim()));
            wr.append(separator + endOfRegister);
            cont.soma1("J050");
            // The J051 lines are written right after their J050 line and counted in the same
            // ContadorRegistros.
            writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing; an empty list also writes nothing.
        if (planosReferenciais != null) {
            for (java.lang.Object ob : planosReferenciais) {
                RegJ051 reg = (RegJ051) ob;
                wr.append(separator + "J051");
                // The second field stays empty; only getCodConta is written after it.
                wr.append(separator);
                wr.append(separator + reg.getCodConta());
                wr.append(separator + endOfRegister);
                cont.soma1("J051");
            }
        }
    }
}
