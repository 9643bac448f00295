/*
 * Evaluates one text expression to a Double with the JEP library. Each call builds a new parser,
 * registers the standard set plus the extra names, adds the caller's variables, and then parses
 * and evaluates. A parse error, a runtime error and a non-numeric result all come back as
 * ExceptionJEPParser.
 */
package com.touchcomp.basementortools.tools.jep;

import com.touchcomp.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;

import java.util.Map;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.If;
import org.nfunk.jep.function.Round;

/**
 * Evaluates arithmetic expressions with JEP: the standard functions and constants plus the
 * Portuguese names the expression fields use (arredondar, teto, piso, abs, se).
 */
public class ToolJepExpressionParser {

    private ToolJepExpressionParser() {
    }

    /**
     * Evaluates the expression with the given variables (name to number or text).
     */
    public static Double evaluate(String expression, Map<String, Object> variables) throws ExceptionJEPParser {
        // A new parser on each call means variables and functions from one evaluation never carry
        // into the next.
        JEP parser = new JEP();
        parser.addStandardFunctions();
        parser.addStandardConstants();
        parser.addFunction("arredondar", new Round());
        parser.addFunction("teto", new Ceil());
        parser.addFunction("piso", new Floor());
        parser.addFunction("abs", new Abs());
        parser.addFunction("se", new If());
        if (variables != null) {
            for (Map.Entry<String, Object> e : variables.entrySet()) {
                Object value = e.getValue();
                // Numbers of any class (Integer, BigDecimal, ...) go in as double so JEP's
                // arithmetic sees one type; other values, such as text, go in unchanged.
                parser.addVariable(e.getKey(), value instanceof Number ? ((Number) value).doubleValue() : value);
            }
        }
        try {
            Node node = parser.parse(expression);
            Object value = parser.evaluate(node);
            // A result that is not a Number is refused, so callers get either a double or an
            // exception.
            if (!(value instanceof Number)) {
                throw new ExceptionJEPParser("Expression does not give a number: " + expression);
            }
            return ((Number) value).doubleValue();
        } catch (ParseException | RuntimeException e) {
            // RuntimeException is caught too, so errors raised during evaluation reach the caller
            // wrapped with the expression text.
            throw new ExceptionJEPParser("Error evaluating the expression " + expression + ": " + e.getMessage(), e);
        }
    }
}
