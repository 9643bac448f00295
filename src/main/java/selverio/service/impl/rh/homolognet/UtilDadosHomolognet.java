/*
 * Evaluates a payroll formula for a termination record (Recisao) with the JEP expression parser.
 * Variables come from the formula's tokens: findValorFormula fills the known keys with daily and
 * hourly pay from getValorDia and getValorHora, the highest salary, or the minimum wage from
 * getSalarioMinimo. getSalarioMinimo reads the current Hibernate session to find the minimum wage.
 * clearArrobas strips the '@' markers before JEP parses the text.
 */
package selverio.service.impl.rh.homolognet;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Recisao;
import selverio.model.vo.TabelaINSS;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.ContatoFormatUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.nfunk.jep.JEP;

public class UtilDadosHomolognet {

    /**
     * Returns 0 for a null or empty formula, and also when the rounded result is infinite or NaN.
     */
    public static Double findValorFormula(Recisao r, String formula) throws ExceptionService {
        JEP myParser = new JEP();
        if (formula == null || formula.isEmpty()) {
            return 0d;
        }
        // The keys valor_dia, valor_hora, salario_nominal, salario and salario_minimo are matched
        // ignoring case; both salary keys take the highest salary. Any other key is registered
        // with whatever value its token already carries.
        List<StringToken> tokens = ToolString.getReplaceTokens(formula);
        for (Iterator it = tokens.iterator(); it.hasNext();) {
            StringToken s = (StringToken) it.next();
            if (s.getChave().equalsIgnoreCase("valor_dia")) {
                String valor = getValorDia(r.getColaborador(), r.getMaiorSalario());
                s.setValor(valor);
            } else if (s.getChave().equalsIgnoreCase("valor_hora")) {
                String valor = getValorHora(r.getColaborador(), r.getMaiorSalario());
                s.setValor(valor);
            } else if (s.getChave().equalsIgnoreCase("salario_nominal")) {
                String valor = r.getMaiorSalario().toString();
                s.setValor(valor);
            } else if (s.getChave().equalsIgnoreCase("salario")) {
                String valor = r.getMaiorSalario().toString();
                s.setValor(valor);
            } else if (s.getChave().equalsIgnoreCase("salario_minimo")) {
                String salarioMinimo = getSalarioMinimo(r.getDataPagamento(), r.getDataPagamento());
                s.setValor(salarioMinimo);
            }
            // Each variable is declared before parseExpression runs, so JEP knows every name when
            // it reads the expression. The value string must parse as a Double.
            myParser.addVariable(s.getChave(), new Double(s.getValor()));
        }
        // The expression has its '@' characters removed so its names match the registered keys.
        myParser.parseExpression(clearArrobas(formula));
        Double valor = myParser.getValue();
        Double retornoValor = ContatoFormatUtil.arrredondarNumero(valor, 2);
        // Covers a zero divisor, such as zero working days in getValorDia, which makes JEP yield
        // Infinity or NaN instead of throwing.
        if (retornoValor.isInfinite() || retornoValor.isNaN()) {
            return 0d;
        }
        return retornoValor;
    }

    /**
     * Daily pay is the salary divided by the employee's journey days, returned as text for the
     * parser: 3000 / 30 gives "100.0". A zero day count gives "Infinity".
     */
    public static String getValorDia(Colaborador colaborador, Double salarioNominal) throws ExceptionService {
        Double valor = salarioNominal;
        valor = valor / colaborador.getDiasJornada();
        return valor.toString();
    }

    /**
     * Hourly pay divides by journey days and then by hours per day: 3000 / 30 / 8 gives "12.5".
     */
    public static String getValorHora(Colaborador colaborador, Double salarioNominal) throws ExceptionService {
        Double valor = salarioNominal;
        valor = valor / colaborador.getDiasJornada();
        valor = valor / colaborador.getHorasTrabDia();
        return valor.toString();
    }

    /**
     * Uses the INSS table whose validity range covers both dates. findValorFormula passes the
     * payment date as both bounds, so the table must be valid on that day. If more than one row
     * matches, Hibernate's uniqueResult throws.
     */
    public static String getSalarioMinimo(Date periodoInicial, Date periodoFinal) throws ExceptionService {
        Session s = null;
        Query q = null;
        s = CoreBdUtil.getInstance().getSession();

        q = s.createQuery(" from TabelaINSS t where t.dataInicial <= :periodoInicial and t.dataFinal >= :periodoFinal");
        q.setDate("periodoInicial", periodoInicial);
        q.setDate("periodoFinal", periodoFinal);
        TabelaINSS tabela = (TabelaINSS) q.uniqueResult();

        return tabela.getVrSalarioMinimo().toString();

    }

    public static String clearArrobas(String formula) {
        char[] aux = formula.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aux.length; i++) {
            if (aux[i] != '@') {
                sb.append(aux[i]);
            }
        }
        return sb.toString();
    }

}
