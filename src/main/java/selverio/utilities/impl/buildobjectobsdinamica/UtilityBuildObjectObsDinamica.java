/*
 * Fills the placeholder keys in an observation text with values read from an entity object.
 * buildObs gets the keys in the text from ToolString.getReplaceTokens. It resolves each key
 * through getFixedValue, which turns it into display text with formatValue, and passes the
 * key-to-text map to ToolString.build.
 */
package selverio.utilities.impl.buildobjectobsdinamica;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.reflections.ToolReflections;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

public class UtilityBuildObjectObsDinamica {

    public String buildObs(Object entidade, String obs) throws ExceptionService {
        List<StringToken> token = ToolString.getReplaceTokens(obs);
        HashMap<String, Object> m = new HashMap<String, Object>();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            m.put(sk.getChave(), getFixedValue(sk.getChave(), entidade));
        }
        return ToolString.build(obs, m);
    }

    private Object getFixedValue(String chave, Object entidade) throws ExceptionService {
        try {
            // A key such as "cliente.nome" reads cliente from entidade and then nome from that
            // result, each through ToolReflections.getFieldValueFromGetMethod. Once a step yields
            // null, the remaining segments are skipped and the null prints as N/E. A null entidade
            // keeps the empty string, which prints empty.
            StringTokenizer sk = new StringTokenizer(chave, ".");
            Object value = "";
            if (entidade != null) {
                value = entidade;
                while (sk.hasMoreTokens()) {
                    String token = sk.nextToken();
                    if (value != null) {
                        value = ToolReflections.getFieldValueFromGetMethod(token, value);
                    }
                }
            }
            return formatValue(value);
        } catch (ExceptionReflection ex) {
            throw new ExceptionService(ex);
        }
    }

    private Object formatValue(Object value) {
        if (value == null) {
            return "N/E";
        }
        if (value instanceof Date) {
            return DateUtil.dateToStr((Date) value, "dd/MM/yyyy HH:mm:ss");
        }
        // Only Double and Float go through formataNumero with argument 4. BigDecimal, Integer and
        // other Number types fall through to toString.
        if (value instanceof Double || value instanceof Float) {
            return ContatoFormatUtil.formataNumero((Number) value, 4);
        }
        return value.toString();
    }

}
