package com.touchcomp.basementorrules.opcoesdinamicas;

import com.touchcomp.basementorrules.opcoesdinamicas.model.OpcaoDinamica;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Reads the dynamic options (key/value items) of an options entity.
 */
public class CompOpcoes {

    private CompOpcoes() {
    }

    /**
     * The value of the option whose key is the enum's key (its getChave(), else its name in lower
     * case), converted to tipo (String, Short, Integer, Long, Double, BigDecimal or Boolean). Null
     * when there are no items, the option is absent or its value is empty.
     */
    public static <T> T getOption(Collection<? extends OpcaoDinamica> itens, Enum<?> chave, Class<T> tipo) {
        if (itens == null || chave == null) {
            return null;
        }
        String key = getChave(chave);
        for (OpcaoDinamica item : itens) {
            // Items are scanned in order and the first matching key wins, so a duplicate key later
            // in the collection is never read. Null items are skipped. Case is ignored, so
            // "Desconto" matches "desconto".
            if (item != null && key.equalsIgnoreCase(item.getChave())) {
                return convert(item.getValor(), tipo);
            }
        }
        return null;
    }

    private static String getChave(Enum<?> chave) {
        try {
            // getDeclaringClass is used rather than getClass because a constant with its own body
            // is an anonymous subclass. getMethod finds only public methods.
            Method m = chave.getDeclaringClass().getMethod("getChave");
            Object value = m.invoke(chave);
            if (value != null) {
                return value.toString();
            }
        } catch (ReflectiveOperationException e) {
            // no getChave: the constant's name is the key
        }
        // A null getChave(), a missing getChave() or a failed call all fall back to the name. For
        // example, TIPO_A gives "tipo_a".
        return chave.name().toLowerCase();
    }

    private static <T> T convert(String valor, Class<T> tipo) {
        if (valor == null) {
            return null;
        }
        String v = valor.trim();
        if (tipo == String.class || tipo == Object.class) {
            // String and Object get the stored text untrimmed, and the empty-value check below
            // does not apply to them.
            return tipo.cast(valor);
        }
        if (v.isEmpty()) {
            return null;
        }
        if (tipo == Boolean.class) {
            // Any other text, such as "2" or "nao", gives false, not null.
            return tipo.cast("1".equals(v) || "true".equalsIgnoreCase(v) || "s".equalsIgnoreCase(v) || "sim".equalsIgnoreCase(v));
        }
        // A comma is read as the decimal point, so "1,5" becomes 1.5. Text that is not a number
        // throws NumberFormatException.
        BigDecimal number = new BigDecimal(v.replace(',', '.'));
        if (tipo == Short.class) {
            // The narrowing conversions drop the fraction: "2,9" read as Integer gives 2.
            return tipo.cast(number.shortValue());
        } else if (tipo == Integer.class) {
            return tipo.cast(number.intValue());
        } else if (tipo == Long.class) {
            return tipo.cast(number.longValue());
        } else if (tipo == Double.class) {
            return tipo.cast(number.doubleValue());
        } else if (tipo == BigDecimal.class) {
            return tipo.cast(number);
        }
        // Other types, such as Float, fail here only after the value has been parsed as a number.
        throw new IllegalArgumentException("Tipo de opcao nao suportado: " + tipo.getName());
    }
}
