/*
 * Resolves a placeholder from an email template to text taken from a NotaFiscalPropria: its
 * emission date, serie, number or NFe key. Matching ignores case, and null inputs or unknown names
 * give an empty string.
 */
package selverio.utilities.impl.notafiscalpropria;

import selverio.model.vo.NotaFiscalPropria;
import com.touchcomp.basementorlogger.TLogger;

import selverio.tools.DateUtil;

public class UtilNotaFiscalPropriaBuildText {

    private final TLogger logger = TLogger.get(getClass());

    public String getValueEmail(String token, NotaFiscalPropria vo) {

        if (token != null && vo != null) {

            // Removes every line feed before matching, so a token such as "chave nfe\n" still
            // matches "chave nfe".
            token = token.replaceAll("\n", "");

            if (token.equalsIgnoreCase("data emissao np")) {
                return DateUtil.dateToStr(vo.getDataEmissaoNota());
            } else if (token.equalsIgnoreCase("serie np")) {
                return vo.getSerie();
            } else if (token.equalsIgnoreCase("numero np")) {
                // A missing number gives an empty string, and the NFe key below is handled the
                // same way.
                if (vo.getNumeroNota() != null) {
                    return vo.getNumeroNota().toString();
                } else {
                    return "";
                }
            } else if (token.equalsIgnoreCase("chave nfe")) {
                if (vo.getChaveNFE() != null) {
                    return vo.getChaveNFE();
                } else {
                    return "";
                }
            } else {
                return "";
            }

        } else {
            return "";
        }

    }

    public static UtilNotaFiscalPropriaBuildText getInstance() {
        return new UtilNotaFiscalPropriaBuildText();
    }
}
