/*
 * Writes block J. J001 opens it, J050 writes one line per account, each followed at once by that
 * account's J051 lines, and J990 closes it. Every written line is counted in the shared
 * ContadorRegistros under its register code. J990 must be written last, because its value is the
 * total counted for keys starting with 'J'.
 */
package selverio.service.impl.spedecf.versao002.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao002.model.blocoj.RegJ051;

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
        // J990 is counted before the total is read, so the closing line counts itself. For
        // example, J001, two J050 lines, one J051 line and J990 give 5.
        cont.soma1("J990");
        wr.append(separator + "J990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('J')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterJ050(PrintWriter wr, List<RegJ050> planosContas, ContadorRegistros cont) {
        for (Object o : planosContas){
            RegJ050 r = (RegJ050) o;

            wr.append(separator + "J050");
            wr.append(separator + form.formatDate(r.getDataInclusaoAlt()));
            // A missing nature code still emits the separator, so the later fields keep their
            // positions.
            if (r.getCodNatureza() != null){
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
            // Children are written right after their parent, so each J051 line follows the J050
            // line it belongs to.
            writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        // A null list is skipped, so an account without referenced data produces no J051 lines.
        if (planosReferenciais != null) {
            for (Object ob : planosReferenciais) {
                RegJ051 reg = (RegJ051) ob;
                wr.append(separator + "J051");//01
                // The second field is left empty; only the account code follows it.
                wr.append(separator);//02
                wr.append(separator + reg.getCodConta());
                wr.append(separator + endOfRegister);
                cont.soma1("J051");
            }
        }
    }
}
