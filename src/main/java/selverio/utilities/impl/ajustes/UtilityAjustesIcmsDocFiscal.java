package selverio.utilities.impl.ajustes;

import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.ConfigAjusteIcmsDocFiscalModFiscal;
import selverio.model.vo.ConfiguracaoAjusteIcmsDocFiscal;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.Produto;
import selverio.utilities.CoreUtilityFactory;

/**
 * ICMS adjustments of a fiscal document (C195/C197 of the SPED): for each book entry and each item
 * summed into it, the adjustment configurations of the item's fiscal model whose condition holds
 * become OutrasObrigLivroFiscal rows, under the book observation of the configuration's
 * observation, with base, rate, ICMS and other values computed by the configuration's formulas.
 */
abstract class UtilityAjustesIcmsDocFiscal {

    /**
     * Adds the adjustments of one item to the book entry; the observations touched are emptied of
     * the adjustments of an earlier generation first (once per entry, tracked in limpas).
     */
    void gerarAjustes(LivroFiscal livro, ModeloFiscal modeloFiscal, Produto produto, Map<String, Object> values,
            Set<ObservacaoLivroFiscal> limpas) throws ExceptionAvaliadorExpressoes {
        // Items without a fiscal model or without adjustment configurations add nothing and leave
        // the entry's observations untouched.
        if (modeloFiscal == null || modeloFiscal.getConfiguracaoAjusteIcmsDocFiscal() == null) {
            return;
        }
        // The entry goes into the caller's map next to the item, so formulas can read it under its
        // canonical class name.
        values.put(LivroFiscal.class.getCanonicalName(), livro);
        for (ConfigAjusteIcmsDocFiscalModFiscal c : modeloFiscal.getConfiguracaoAjusteIcmsDocFiscal()) {
            ConfiguracaoAjusteIcmsDocFiscal conf = c.getConfiguracaoAjusteIcmsDocFiscal();
            if (conf == null) {
                continue;
            }
            // A condition applies only when its value is positive; 0 or less skips the
            // configuration. With no condition, the configuration always applies.
            if (conf.getFormulaCondicaoAplicacao() != null && avaliar(conf.getFormulaCondicaoAplicacao(), values) <= 0) {
                continue;
            }
            ObservacaoLivroFiscal obs = getObservacao(livro, conf);
            // An observation is cleared only the first time it is touched for this entry.
            // Adjustments from earlier items of the same entry therefore survive, while those of a
            // previous generation are dropped. Observations no configuration touches keep their
            // old rows.
            if (limpas.add(obs)) {
                obs.getOutrasObrigLivroFiscal().clear();
            }
            OutrasObrigLivroFiscal o = new OutrasObrigLivroFiscal();
            o.setProduto(produto);
            o.setTipoAjusteIcmsDocFiscal(conf.getTipoAjusteIcmsDocFiscal());
            o.setDescricaoComp(conf.getDescricaoComplementar());
            // Each missing formula yields 0.
            o.setVlrBCIcmsIcmsST(avaliar(conf.getFormulaBCIcms(), values));
            o.setAliquotaIcms(avaliar(conf.getFormulaAliqIcms(), values));
            o.setVlrIcmsIcmsST(avaliar(conf.getFormulaValorIcms(), values));
            o.setVlrOutros(avaliar(conf.getFormulaValorOutros(), values));
            o.setObservacaoLivroFiscal(obs);
            obs.getOutrasObrigLivroFiscal().add(o);
        }
    }

    static Map<String, Object> newValues() {
        return new HashMap<String, Object>();
    }

    static Set<ObservacaoLivroFiscal> newLimpas() {
        return new HashSet<ObservacaoLivroFiscal>();
    }

    /**
     * The book observation of the configuration's observation, created on the entry when missing.
     */
    private ObservacaoLivroFiscal getObservacao(LivroFiscal livro, ConfiguracaoAjusteIcmsDocFiscal conf) {
        for (ObservacaoLivroFiscal obs : livro.getObsLivroFiscal()) {
            if (obs.getObsFaturamento() != null && obs.getObsFaturamento().equals(conf.getObsFaturamento())) {
                return obs;
            }
        }
        ObservacaoLivroFiscal obs = new ObservacaoLivroFiscal();
        obs.setObsFaturamento(conf.getObsFaturamento());
        obs.setConteudo(conf.getDescricao());
        obs.setLivroFiscal(livro);
        // The new observation is added to the entry, so later items of the same entry find and
        // reuse it instead of creating another.
        livro.getObsLivroFiscal().add(obs);
        return obs;
    }

    /**
     * The value of a formula (0 when there is none or its condition does not hold).
     */
    private Double avaliar(AvaliadorExpFormulas formula, Map<String, Object> values) throws ExceptionAvaliadorExpressoes {
        if (formula == null) {
            return 0.0;
        }
        try {
            Double d = CoreUtilityFactory.getUtilityAvaliacaoExpressoes().processAndValidateValue(formula, values, false).getResultado();
            // A null result counts as 0, the same as a missing formula.
            return d == null ? 0.0 : d;
        } catch (ExceptionService e) {
            // Service failures are rethrown as evaluator exceptions, with the original kept as the
            // cause.
            throw new ExceptionAvaliadorExpressoes(e.getMessage(), e);
        }
    }
}
