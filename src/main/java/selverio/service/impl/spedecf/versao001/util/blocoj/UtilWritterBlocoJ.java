/*
 * Writes block J to the shared writer. J001 opens the block, J050 writes one line per account
 * followed at once by that account's J051 lines, and J990 closes it with the count of lines whose
 * register starts with 'J'. Each line is also counted in the shared ContadorRegistros, so J990
 * must be written last to cover the whole block.
 */
package selverio.service.impl.spedecf.versao001.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao001.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao001.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "J001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("J001");
    }

    public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {
        // J990 is counted before the total is read, so the total includes the closing line.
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
            // A null nature code still writes the separator, so the fields after it keep their
            // positions.
            if (r.getCodNatureza() != null) {
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
            } else {
                wr.append(separator);
            }
            wr.append(separator + String.valueOf(r.getIndicadorConta()));
            wr.append(separator + String.valueOf(r.getNivelConta()));
            wr.append(separator + r.getCodigoConta());
            wr.append(separator + r.getCodigoContaSuperior());
            // The account name is trimmed before formatting, so it must not be null.
            wr.append(separator + form.formatString(r.getNomeDaConta().trim()));
            wr.append(separator + endOfRegister);
            cont.soma1("J050");
            // Children are written straight after their parent, so every J051 line follows the
            // J050 line it belongs to.
            writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing. Each J051 line leaves its second field empty and carries
        // only the referenced account code.
        if (planosReferenciais != null) {
            for (Object ob : planosReferenciais) {
                RegJ051 reg = (RegJ051) ob;
                wr.append(separator + "J051");
                wr.append(separator);
                wr.append(separator + reg.getCodConta());
                wr.append(separator + endOfRegister);
                cont.soma1("J051");
            }
        }
    }
}
