/*
 * Builds the F500 records from the F525 entries. The revenue of each entry is summed per CST, and
 * CSTs keep the order in which they first appear. Each CST gives one record that uses the same
 * total as the amount received and as both the PIS and COFINS base, with no discount.
 * getAliquotasPorCst supplies the rates by reusing the F550 query of the company's own notes for
 * the file period. Each contribution is the base times the rate divided by 100, rounded to cents.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.ReceitaRegimeCaixaSpedPisCofins;
import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF500;

/**
 * Builds the F500 part of block F (cumulative regime, cash basis): the revenue received in the
 * period, kept on the SpedPisCofins by participant (the F525 detail), consolidated by CST. The
 * PIS and COFINS rates of a CST are the ones of the file company's own outgoing notes of the
 * period with that CST; a CST without such notes is written with zero rates.
 */
public class UtilBDBlocoF500 {

    public BlocoF getRegistrosBlocoF500(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF500(getRegBlocoF500(vo));
        return f;
    }

    private List<RegF500> getRegBlocoF500(SpedPisCofins vo) {
        List<RegF500> dados = new ArrayList<RegF500>();
        // A null or empty F525 list returns before the rate query, so the database is not touched.
        if (vo.getRegistrosF525() == null || vo.getRegistrosF525().isEmpty()) {
            return dados;
        }
        // The LinkedHashMap keeps the output in first-seen CST order. A null revenue adds 0
        // through UtilBDBlocoF550.valor.
        Map<String, Double> receitaPorCst = new LinkedHashMap<String, Double>();
        for (ReceitaRegimeCaixaSpedPisCofins rec : vo.getRegistrosF525()) {
            String cst = rec.getIncidenciaPisCofins().getCodigo();
            Double soma = receitaPorCst.get(cst);
            receitaPorCst.put(cst, (soma == null ? 0.0 : soma) + UtilBDBlocoF550.valor(rec.getValorTotalReceita()));
        }
        Map<String, Double[]> aliquotas = getAliquotasPorCst(vo);
        for (Map.Entry<String, Double> e : receitaPorCst.entrySet()) {
            // Example: CST 01 with revenue 1000.00 and rates 0.65 and 3.0 gives PIS 1000 * 0.65 /
            // 100 = 6.50 and COFINS 30.00.
            Double[] aliq = aliquotas.get(e.getKey());
            double aliqPis = aliq == null ? 0.0 : aliq[0];
            double aliqCofins = aliq == null ? 0.0 : aliq[1];
            double receita = e.getValue();
            RegF500 r = new RegF500();
            r.setValorReceitaRecebida(receita);
            r.setCstPis(e.getKey());
            r.setValorDescontoPis(0.0);
            r.setValorBCPis(receita);
            r.setAliqPis(aliqPis);
            r.setValorPis(arredondar(receita * aliqPis / 100.0));
            r.setCstCofins(e.getKey());
            r.setValorDescontoCofins(0.0);
            r.setValorBCCofins(receita);
            r.setAliqCofins(aliqCofins);
            r.setValorCofins(arredondar(receita * aliqCofins / 100.0));
            dados.add(r);
        }
        return dados;
    }

    /**
     * Returns an empty map when the company, its person or its complement is missing, and every
     * CST then gets zero rates. The query groups by rates as well as CST, so one CST can come back
     * in several rows. The containsKey check keeps only the rates of the first such row, in the
     * order the query returns them.
     */
    private Map<String, Double[]> getAliquotasPorCst(SpedPisCofins vo) {
        Map<String, Double[]> ret = new HashMap<String, Double[]>();
        if (vo.getEmpresa() == null || vo.getEmpresa().getPessoa() == null
                || vo.getEmpresa().getPessoa().getComplemento() == null) {
            return ret;
        }
        String cnpj = vo.getEmpresa().getPessoa().getComplemento().getCnpj();
        for (Object o : UtilBDBlocoF550.consultarReceitasNotasProprias(cnpj, vo.getDataInicial(), vo.getDataFinal())) {
            HashMap h = (HashMap) o;
            String cst = (String) h.get("cst");
            if (!ret.containsKey(cst)) {
                ret.put(cst, new Double[]{UtilBDBlocoF550.valor(h.get("aliqPis")), UtilBDBlocoF550.valor(h.get("aliqCofins"))});
            }
        }
        return ret;
    }

    /**
     * Rounds to two decimals with Math.round. For example, 30.0249 becomes 3002.49, which rounds
     * to 3002, which gives 30.02.
     */
    private double arredondar(double valor) {
        return Math.round(valor * 100.0) / 100.0;
    }
}
