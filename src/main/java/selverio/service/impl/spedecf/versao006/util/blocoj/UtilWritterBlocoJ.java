/*
 * Writes block J as pipe-separated lines ending in CRLF. J001 opens the block, J050 writes one
 * line per account, and J990 closes it with the block total. Each J050 line is followed
 * immediately by that account's J051 lines. Every line written is counted in ContadorRegistros,
 * and J990 counts itself before reading the total, so it must come last.
 */
package selverio.service.impl.spedecf.versao006.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao006.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "J001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("J001");
    }

    public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("J990");
        wr.append(separator + "J990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('J')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterJ050(PrintWriter wr, List<RegJ050> planosContas, ContadorRegistros cont) {

        for (Object o : planosContas) {
            RegJ050 r = (RegJ050) o;

            wr.append(separator + "J050");
            wr.append(separator + form.formatDate(r.getDataInclusaoAlt()));

            // A null nature code leaves the field empty; otherwise the code goes through the
            // formatter with width 2.
            if (r.getCodNatureza() != null) {
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
            } else {
                wr.append(separator);
            }

            wr.append(separator + String.valueOf(r.getIndicadorConta()));
            wr.append(separator + String.valueOf(r.getNivelConta()));

            wr.append(separator + r.getCodigoConta());
            wr.append(separator + r.getCodigoContaSuperior());

            wr.append(separator + form.formatString(r.getNomeDaConta().trim()));
            wr.append(separator + endOfRegister);
            cont.soma1("J050");

            // Child J051 lines are written directly after their parent J050, keeping each
            // reference under the account it belongs to.
            writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing. The second field of every J051 line is written empty.
        if (planosReferenciais != null) {
            for (Object ob : planosReferenciais) {
                RegJ051 reg = (RegJ051) ob;
                wr.append(separator + "J051");
                wr.append(separator + "");
                wr.append(separator + reg.getCodConta());
                wr.append(separator + endOfRegister);
                cont.soma1("J051");
            }
        }
    }
}
