/*
 * Resolves a named placeholder in an email template to text taken from an Rps record. Matching
 * ignores letter case, and a null token, a null Rps or an unrecognised name each yield an empty
 * string. Instances come from getInstance, which builds a new object on every call.
 */
package selverio.utilities.impl.nfse;

import selverio.model.vo.Rps;
import com.touchcomp.basementorlogger.TLogger;

import selverio.tools.DateUtil;

public class UtilNFSeBuildText {

    private final TLogger logger = TLogger.get(getClass());

    private UtilNFSeBuildText() {
    }

    /**
     * Compares the token with each supported name in turn, and the first match decides which Rps
     * field is read and formatted.
     */
    public String getValueEmail(String token, Rps vo) {

        if (token != null && vo != null) {

            if (token.equalsIgnoreCase("dataEmissaoNFSe")) {
                return DateUtil.dateToStr(vo.getDataEmissao());

            } else if (token.equalsIgnoreCase("numeroNFSe")) {
                // An RPS that has no number yet gives an empty string.
                return vo.getNumeroNFse() != null ? vo.getNumeroNFse().toString() : "";

            } else if (token.equalsIgnoreCase("cnpjemissorNFSe")) {
                // Walks Empresa, Pessoa and Complemento in sequence, so each must be set on the
                // Rps before the CNPJ can be read.
                return vo.getEmpresa().getPessoa().getComplemento().getCnpj();

            } else if (token.equalsIgnoreCase("cnpjtomadorNFSe")) {
                return vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getComplemento().getCnpj();

            } else if (token.equalsIgnoreCase("codigoVerificacaoNFSe")) {
                return vo.getCodigoVerificacao();

            } else if (token.equalsIgnoreCase("numerorpsNFSe")) {
                // getIdentificador is converted directly, so this token needs an Rps whose
                // identifier is set.
                return vo.getIdentificador().toString();

            } else if (token.equalsIgnoreCase("serierpsNFSe")) {
                return vo.getSerie();

            } else {
                return "";
            }

        } else {
            return "";
        }

    }

    public static UtilNFSeBuildText getInstance() {
        return new UtilNFSeBuildText();
    }

}
