package com.touchcomp.basementorservice.components.obsdinamica;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.stereotype.Component;

/**
 * Renders a dynamic text (dynamic observation, e-mail template, value expression) over an
 * object: every ${path} is replaced by the value of that property path of the object, read
 * through its getters (for example ${unidadeFatCliente.pessoa.nome} or ${valorTotal}).
 */
@Component
public class CompOBSDinamica {

    /**
     * Matches "${path}" with optional spaces inside the braces, such as "${ valorTotal }". The
     * path must start with a letter or underscore, so "${1x}" is left in the text as is.
     */
    private static final Pattern TOKEN = Pattern.compile("\\$\\{\\s*([A-Za-z_][\\w.]*)\\s*\\}");

    /**
     * The text with its tokens replaced, values formatted for reading: numbers with two decimals
     * and a comma, dates as dd/MM/yyyy.
     */
    public String build(Object objeto, String texto) throws ExceptionReflection {
        return build(objeto, texto, true);
    }

    /**
     * The text with its tokens replaced; with formatar false numbers keep their plain form (dot
     * decimal), so that the text can be evaluated as an expression. A path that leads to null
     * gives "" (formatted) or 0 (plain).
     */
    public String build(Object objeto, String texto, boolean formatar) throws ExceptionReflection {
        if (texto == null) {
            return null;
        }
        Matcher m = TOKEN.matcher(texto);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object valor = getValor(objeto, m.group(1));
            // quoteReplacement keeps "$" and "\" in values, as in "R$ 10", literal rather than
            // read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(toText(valor, formatar)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Object getValor(Object objeto, String path) throws ExceptionReflection {
        Object atual = objeto;
        // Each part is read one getter at a time, with no index or map syntax. A null partway
        // through gives null, not an exception.
        for (String parte : path.split("\\.")) {
            if (atual == null) {
                return null;
            }
            try {
                atual = PropertyUtils.getSimpleProperty(atual, parte);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // A missing property or failing getter aborts the whole text. The message carries
                // the full path.
                throw new ExceptionReflection("Propriedade invalida na observacao dinamica: " + path, e);
            }
        }
        return atual;
    }

    private static String toText(Object valor, boolean formatar) {
        if (valor == null) {
            // In plain mode null becomes "0", so an expression stays well-formed.
            return formatar ? "" : "0";
        }
        if (valor instanceof Date) {
            // Dates look the same in both modes. A new formatter is made on each call because
            // SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("dd/MM/yyyy").format((Date) valor);
        }
        if (valor instanceof Number && formatar) {
            // pt-BR uses a dot for grouping and a comma for decimals. Example: 1234.5 gives
            // "1.234,50".
            DecimalFormat f = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
            return f.format(((Number) valor).doubleValue());
        }
        // Plain numbers use toString. Example: 1234.5 gives "1234.5", and a Double of 1e7 gives
        // "1.0E7".
        return valor.toString();
    }
}
