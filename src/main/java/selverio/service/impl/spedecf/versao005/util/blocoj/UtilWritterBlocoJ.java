/*
 * Writes block J as pipe-separated CRLF lines. J001 opens the block, and each account in the list
 * then gets one J050 line, followed at once by its J051 referenced-account lines. J990 closes the
 * block with its line count. Every line is counted in the shared ContadorRegistros, so J990 has to
 * be written after all the others.
 */
package selverio.service.impl.spedecf.versao005.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao006.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

    private SpedEcfFormat005 form = new SpedEcfFormat005();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "J001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("J001");
    }

    public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before writing so the J990 total includes its own line.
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
            if (r.getCodNatureza() != null) {
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
            } else {
                // Writes only the separator, so the nature field stays empty and the later columns
                // keep their positions.
                wr.append(separator);
            }
            wr.append(separator + String.valueOf(r.getIndicadorConta()));
            wr.append(separator + String.valueOf(r.getNivelConta()));
            wr.append(separator + r.getCodigoConta());
            wr.append(separator + r.getCodigoContaSuperior());
            wr.append(separator + form.formatString(r.getNomeDaConta().trim()));
            wr.append(separator + endOfRegister);
            cont.soma1("J050");
            // Children are written right after their parent, so each J051 sits under its own J050.
            writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        // A null or empty list writes no J051 lines and adds nothing to the count.
        if (planosReferenciais != null) {
            for (Object ob : planosReferenciais) {
                RegJ051 reg = (RegJ051) ob;
                wr.append(separator + "J051");
                // Two separators in a row leave the second field empty before the account code.
                wr.append(separator);
                wr.append(separator + reg.getCodConta());
                wr.append(separator + endOfRegister);
                cont.soma1("J051");
            }
        }

    }
}
