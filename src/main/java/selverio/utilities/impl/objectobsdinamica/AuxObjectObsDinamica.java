/*
 * Expands an observation template by filling each token found in its text according to the key's
 * prefix. "aux:" tokens take values the caller typed. "field:" tokens read a getter on the source
 * and format the value. "subObs:" tokens load another observation by id and expand it recursively
 * against a field of the source. StringUtil.build then puts the values into the text.
 */
package selverio.utilities.impl.objectobsdinamica;

import java.util.Collection;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ObjectObsDinamica;
import selverio.service.CoreService;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.CoreUtilityFactory;

class AuxObjectObsDinamica {

    public AuxObjectObsDinamica() {
    }

    /**
     * A null observation or null text gives "". Any token with an unknown prefix stops the whole
     * expansion with an ExceptionService.
     */
    String build(Object source, List<StringToken> tokens, ObjectObsDinamica obs)
            throws ExceptionService {

        if ((obs != null) && (obs.getObservacao() != null)) {
            List<StringToken> all = StringUtil
                    .getReplaceTokens(obs.getObservacao());

            for (StringToken a : all) {
                if (a.getChave().startsWith("aux:")) {
                    a.setValor(getValorDigitado(tokens, a.getChave()));
                } else if (a.getChave().startsWith("field:")) {
                    a.setValor(getField(a.getChave(), source));
                } else if (a.getChave().startsWith("subObs:")) {
                    a.setValor(getFieldSubObs(a, source, tokens));
                } else {
                    throw new ExceptionService("Token invalido: " + a.getChave());
                }

            }
            return StringUtil.build(obs.getObservacao(), all);
        }
        return "";
    }

    private String getField(String token, Object source)
            throws ExceptionService {
        String field = token;
        // Strips the prefix, so "field:numero" reads the getter for "numero" through reflection.
        field = field.substring("field:".length());
        Object value = CoreUtilityFactory.getUtilityReflection().getFieldValueFromGetMethod(field, source);
        String str = CoreUtilityFactory.getUtilityFormatter().format(value);
        return str;

    }

    // Token key has the form "subObs:<id>,field:<fieldName>"
    private String getFieldSubObs(StringToken a, Object source, List<StringToken> tokens)
            throws ExceptionService {
        // With no comma indexOf returns -1 and the substring call throws; for
        // "subObs:7,field:itens" the id is "7" and the field is "itens".
        int end = a.getChave().indexOf(",");
        String obs = a.getChave().substring(0, end);
        String field = a.getChave().substring(end + 1);
        field = field.substring("field:".length());
        obs = obs.substring("subObs:".length());

        // A non-numeric id makes the Long constructor throw NumberFormatException.
        ObjectObsDinamica sub = (ObjectObsDinamica) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOObjectObsDinamica(),
                new Long(obs));

        if (sub == null) {
            throw new ExceptionService("Obs nao encontada para id " + obs + " para token " + a.getChave());
        }
        Object value = CoreUtilityFactory.getUtilityReflection().getFieldValueFromGetMethod(field, source);
        // A collection field expands the sub template once per element and joins the results with
        // no separator, so three items give three expansions in a row.
        if ((value != null) && (Collection.class.isInstance(value))) {
            Collection temp = (Collection) value;
            String aux = "";
            for (Object col : temp) {
                aux = aux + build(col, tokens, sub);
            }
            return aux;
        } else {
            return build(value, tokens, sub);
        }
    }

    /**
     * Matching ignores case and the first match wins; an unknown key expands to "".
     */
    private String getValorDigitado(List<StringToken> tokens, String chave) {
        for (StringToken token : tokens) {
            if (token.getChave().equalsIgnoreCase(chave)) {
                return token.getValor();
            }
        }
        return "";
    }
}
