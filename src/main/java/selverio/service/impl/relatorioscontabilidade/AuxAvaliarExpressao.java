package selverio.service.impl.relatorioscontabilidade;

import selverio.model.vo.LinhasIndiceEconomico;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

class AuxAvaliarExpressao {

    /**
     * Counts every token lookup over the instance's life, across all recursion levels; it is never
     * reset, so reusing an instance keeps counting from the previous total.
     */
    private int contador = 0;
    // Número máximo de avaliações para uma expressão
    // Utilizado para evitar que um expressão redundante no banco trave o aplicativo
    private int MAX_AVALIACAO = 500;

    String calcularExpressaoString(String formula, List<LinhasIndiceEconomico> linhas) throws ExceptionService {
        String resultado = avaliarFormula(formula, linhas);
        return resultado;
    }

    private Object getFixedValue(String chave, List<LinhasIndiceEconomico> linhas, String formula) throws ExceptionService {

        contador++;
        if (contador > MAX_AVALIACAO) {
            throw new ExceptionService("Redundancia encontrada." + formula);
        }

        if (chave.startsWith("linha")) {
            // The number after the first underscore is one-based: linha_3 gives 3, then index 2,
            // and linha_0 gives -1, which the range check rejects.
            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = new Integer(linha) - 1;
            if (index < 0 || index >= linhas.size()) {
                throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
            }
            LinhasIndiceEconomico ind = linhas.get(index);
            String exp = ind.getExpressao();
            System.out.println(exp);
            return "\nlinha_" + (index + 1) + "{ " + calcularExpressaoString(ind.getExpressao(), linhas) + " }\n";
        }

        // All four account prefixes resolve to the same text, the account's description, not a
        // balance or amount.
        if (chave.startsWith("saldo.anterior.pc") ||
            chave.startsWith("debitos.pc") ||
            chave.startsWith("creditos.pc") ||
            chave.startsWith("plano.conta")) {
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            PlanoConta pc = getPlanoConta(codigoPC);
            return (pc != null) ? pc.getDescricao() : "Conta não encontrada ou inativa";
        }

        // Any other token maps to null in the value map handed to ToolString.build.
        return null;
    }

    private String avaliarFormula(String expressao, List<LinhasIndiceEconomico> linhas) throws ExceptionService {
        List tokens = ToolString.getReplaceTokens(expressao);
        // preenche cada token com o seu valor real
        HashMap valores = new HashMap<>();
        for (Object objeto : tokens) {
            StringToken token = (StringToken) objeto;
            valores.put(token.getChave(), getFixedValue(token.getChave(), linhas, expressao));
        }
        String tocalc = ToolString.build(expressao, valores);
        return tocalc;
    }

    private PlanoConta getPlanoConta(String codigoPC) throws ExceptionService {

        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(PlanoConta.class);
        criteria.add(Restrictions.eq("codigo", codigoPC));
        criteria.add(Restrictions.eq("ativo", (short) 1));

        // uniqueResult returns null when no active account has this code, which the caller turns
        // into the not-found text.
        criteria.setMaxResults(1);
        return (PlanoConta) criteria.uniqueResult();
    }
}
