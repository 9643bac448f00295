package selverio.service.impl.relatoriosgerenciais;

import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.LinhasIndiceGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Expands the keys of a management-index formula into readable text, recursively following
 * references to other lines. An instance holds the recursion counter, so a fresh instance is
 * needed per evaluation.
 */
class AuxAvaliarExpressao {

    /**
     * Limit on the total number of keys resolved by one instance, including nested lines; reaching
     * it is taken as a circular reference between lines.
     */
    private int MAX_AVALIACAO = 1000;
    private int contador = 0;

    /**
     * Entry point for both the top-level formula and every nested line reference, so all of them
     * share the same field counter.
     */
    String calcularExpressaoString(String formula, List<LinhasIndiceGerencial> linhas) throws ExceptionService {
        String resultado = avaliarFormula(formula, linhas);
        return resultado;

    }

    /**
     * Metodo utilizado para conversão das chaves em texto. Regras: Se iniciar com 'linha_' expande a expressão da linha correspondente ao index. Se iniciar com
     * 'plano.conta_' desmontar o código e buscar a descrição correspondente no plano de contas (e o nome do centro de custo, se informado). Chaves de
     * variáveis e valores são mantidas como estão.
     *
     * @return Object - Expressão da linha expandida, descrição do plano de contas ou a própria chave.
     * @throws ExceptionService
     */
    private Object getFixedValue(String chave, List<LinhasIndiceGerencial> linhas, String formula) throws ExceptionService {
        Object res;

        // Counted before any branch, so every key (not only line references) uses up the budget of
        // MAX_AVALIACAO.
        contador++;
        if (contador > MAX_AVALIACAO) {
            throw new ExceptionService("Redundancia encontrada." + formula);
        }

        // Key like "linha_3": the number after the first underscore is 1-based, so "linha_3" reads
        // linhas.get(2). A non-numeric suffix throws NumberFormatException.
        if (chave.startsWith("linha")) {

            String linha = chave.substring(chave.indexOf("_") + 1);
            Integer index = new Integer(linha) - 1;
            if (index < 0 || index >= linhas.size()) {
                throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
            }

            LinhasIndiceGerencial ind = linhas.get(index);
            String exp = ind.getExpressao();
            System.out.println(exp);

            // The expanded line is wrapped as "linha_N{ ... }" on its own lines; a line that
            // refers to itself recurses until the counter limit throws.
            return "\nlinha_" + (index + 1) + "{ " + calcularExpressaoString(ind.getExpressao(), linhas) + " }\n";
        } else if (chave.startsWith("plano.conta")) {
            // Key like "plano.conta_CODE" or "plano.conta_CODE_CC": the text after the next
            // underscore, if any, is taken as the cost-center code.
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                codigoPC = codigoPC.substring(0, aux);
            }
            PlanoContaGerencial pc = getPlanoConta(codigoPC);
            // Returns null for a cost center that is not a 9-digit number, so such a suffix is
            // dropped from the output.
            CentroCusto cc = getCentroCusto(centroCusto);

            if (pc == null) {
                throw new ExceptionService("Conta presente no indice não existe no plano de contas: " + codigoPC);
            } else if (centroCusto != null && centroCusto.length() > 0 && cc == null) {
                throw new ExceptionService("Centro de custo presente no indice  não existe no centro de custos: " + centroCusto);
            }

            String aux = pc.getDescricao();

            if (cc != null) {
                return aux + "_" + cc.getNome();
            } else {
                return aux;
            }
        } else if (chave.startsWith("var.fixa.saldo.conta")) {
            return chave;
        } else if (chave.startsWith("var")) {
            return chave;
        } else if (chave.startsWith("valor.linha.acumulada")) {
            return chave;
        } else if (chave.startsWith("valor.inicial.conta")) {
            return chave;
        }
        // Unrecognized keys map to null.
        return null;
    }

    /**
     * Metodo utilizado para avaliar a expressão, substituindo cada chave pelo seu texto.
     *
     * @throws ExceptionService
     */
    private String avaliarFormula(String expressao, List<LinhasIndiceGerencial> linhas) throws ExceptionService {

        // Every key is resolved before building, so a failure in any key aborts the whole
        // expression.
        List token = StringUtil.getReplaceTokens(expressao);
        // Keyed by the token key, so a key repeated in the formula is resolved once per occurrence
        // but stored once.
        HashMap m = new HashMap();

        for (Object o : token) {
            StringToken sk = (StringToken) o;
            m.put(sk.getChave(), getFixedValue(sk.getChave(), linhas, expressao));
        }

        String tocalc = StringUtil.build(expressao, m);

        return tocalc;
    }

    /**
     * Metodo utilizado para buscar o plano de conta a acordo com o codigo informado
     */
    private PlanoContaGerencial getPlanoConta(String codigoPC) throws ExceptionService {
        Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(PlanoContaGerencial.class);
        c.add(Restrictions.eq("codigo", codigoPC));
        // Only the first match by code is used if codes repeat.
        c.setMaxResults(1);

        return (PlanoContaGerencial) c.uniqueResult();
    }

    /**
     * Metodo utilizado para buscar o centro de custo pelo codigo informado (numerico, com 9 caracteres)
     */
    private CentroCusto getCentroCusto(String centroCusto) {

        if (centroCusto != null) {
            Boolean isCodigo = true;
            try {
                Long.valueOf(Long.parseLong(centroCusto));
            } catch (NumberFormatException ex) {
                isCodigo = false;
            }

            // Both checks are needed: parsing alone accepts any length, and the length check alone
            // accepts letters. The trim only affects the length check; parseLong already rejects
            // surrounding spaces.
            if ((centroCusto.trim().length() == 9) && isCodigo) {
                Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(CentroCusto.class);
                c.add(Restrictions.eq("codigo", centroCusto));
                c.setMaxResults(1);

                return (CentroCusto) c.uniqueResult();
            }
        }
        return null;
    }

}
