/*
 * Writes block J lines: J001 opens the block, each account gets a J050 line followed at once by
 * its J051 children, and J990 closes the block with a total. Every line written is added to the
 * shared ContadorRegistros. J990 must come last, because it counts itself and then reads the 'J'
 * total that all the earlier calls built up.
 */
package selverio.service.impl.spedecf.versao011.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao011.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao011.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {

    private SpedEcfFormat011 form = new SpedEcfFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterJ001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "J001");
        // A null blocosDadosInf throws NullPointerException here, before anything is counted.
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("J001");
    }

    public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont) {
        // J990 is counted before the 'J' total is read, so the total includes the closing line.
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

            // A null nature code leaves an empty field, producing "||" in its place, so later
            // fields keep their positions.
            if (r.getCodNatureza() != null) {
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
            } else {
                wr.append(separator);
            }

            wr.append(separator + String.valueOf(r.getIndicadorConta()));
            wr.append(separator + String.valueOf(r.getNivelConta()));
            wr.append(separator + r.getCodigoConta());
            wr.append(separator + r.getCodigoContaSuperior());
            // The account name is trimmed before formatting; a null name throws
            // NullPointerException.
            wr.append(separator + form.formatString(r.getNomeDaConta().trim()));
            wr.append(separator + endOfRegister);
            cont.soma1("J050");
            //Registros Filhos
            this.writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
        }
    }

    private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing and counts nothing.
        if (planosReferenciais != null) {
            for (Object ob : planosReferenciais) {
                RegJ051 reg = (RegJ051) ob;
                wr.append(separator + "J051");
                // The field after "J051" is left empty; only the referenced account code from
                // RegJ051 is written.
                wr.append(separator);
                wr.append(separator + reg.getCodConta());
                wr.append(separator + endOfRegister);
                cont.soma1("J051");
            }
        }
    }
}
