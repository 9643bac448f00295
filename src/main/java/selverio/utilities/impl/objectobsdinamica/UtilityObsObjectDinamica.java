/*
 * Public entry for dynamic observations: it builds token keys in the three prefix forms that
 * AuxObjectObsDinamica parses, collects the "aux:" tokens to be filled, and hands expansion to a
 * new AuxObjectObsDinamica.
 */
package selverio.utilities.impl.objectobsdinamica;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ObjectObsDinamica;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.CoreUtility;

public class UtilityObsObjectDinamica extends CoreUtility {

    public String getAuxToken(String token) {
        return "aux:" + token;
    }

    public String getAuxField(String token) {
        return "field:" + token;
    }

    public String getAuxSubObs(String token, ObjectObsDinamica aux) {
        // Gives "subObs:<id>,field:<name>", the comma-split form that getFieldSubObs expects.
        return "subObs:" + aux.getIdentificador() + "," + "field:" + token;
    }

    /**
     * A null observation returns an empty list. Otherwise tokens must be non-null, since the
     * HashSet constructor rejects null.
     */
    public List<StringToken> getAuxTokens(ObjectObsDinamica objectObsDinamica, List tokens) {
        if (objectObsDinamica == null) {
            return new ArrayList<StringToken>();
        }
        // The set merges the caller's tokens with those parsed from the template, dropping
        // duplicates by StringToken equality; the returned order is not fixed.
        HashSet<StringToken> h = new HashSet(tokens);
        h.addAll(StringUtil.getReplaceTokens(objectObsDinamica.getObservacao()));
        List<StringToken> filtered = new LinkedList<StringToken>();
        for (StringToken t : h) {
            if (t.getChave().startsWith("aux:")) {
                filtered.add(t);
            }
        }
        return filtered;
    }

    public String buildObs(Object source, List<StringToken> tokens, ObjectObsDinamica obs) throws ExceptionService {
        return new AuxObjectObsDinamica().build(source, tokens, obs);
    }
}
