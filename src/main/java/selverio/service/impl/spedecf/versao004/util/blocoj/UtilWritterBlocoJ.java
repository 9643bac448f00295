/*
 * Writes block J as pipe-separated lines ending in CR LF. It writes an opening J001, then one J050
 * per account, each followed directly by its J051 lines, and finally a closing J990. Every line
 * written bumps the shared ContadorRegistros under its register name. J990 must run last, because
 * it prints the block count after counting itself.
 */
package selverio.service.impl.spedecf.versao004.util.blocoj;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao004.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao004.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "J001");
        wr.append(this.separator + blocosDadosInf.toString());
        wr.append(this.separator + this.endOfRegister);
        cont.soma1("J001");
    }

    public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {
        // Counting J990 before printing makes the total include this closing line.
        cont.soma1("J990");
        wr.append(this.separator + "J990");
        wr.append(this.separator + this.form.formatNumberLong(cont.getNrLinhas('J')));
        wr.append(this.separator + this.endOfRegister);
    }

    public void writterRegisterJ050(PrintWriter wr, List<RegJ050> planosContas, ContadorRegistros cont) {
        for (Iterator it = planosContas.iterator(); it.hasNext();) {
            RegJ050 r = (RegJ050) it.next();
            wr.append(this.separator + "J050");
            wr.append(this.separator + this.form.formatDate(r.getDataInclusaoAlt()));
            // A null nature leaves the field empty; otherwise the code goes through the
            // zero-padding formatter with width 2.
            if (r.getCodNatureza() != null) {
                wr.append(this.separator + this.form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
            } else {
                wr.append(this.separator);
            }
            wr.append(this.separator + String.valueOf(r.getIndicadorConta()));
            wr.append(this.separator + String.valueOf(r.getNivelConta()));
            wr.append(this.separator + r.getCodigoConta());
            wr.append(this.separator + r.getCodigoContaSuperior());
            wr.append(this.separator + this.form.formatString(r.getNomeDaConta().trim()));
            wr.append(this.separator + this.endOfRegister);
            cont.soma1("J050");
            // Children are written right after their parent, so each group of J051 lines follows
            // its own J050 and is counted with it.
            writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        RegJ051 reg;
        // A null list writes nothing, and each J051 line has an empty field between the register
        // name and the account code.
        if (planosReferenciais != null) {
            for (Iterator it = planosReferenciais.iterator(); it.hasNext();) {
                reg = (RegJ051) it.next();
                wr.append(this.separator + "J051");
                wr.append(this.separator);
                wr.append(this.separator + reg.getCodConta());
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("J051");
            }
        }
    }
}
