/*
 * Builds and adjusts in-memory SPED accounting records. It turns DRE input into J005 periods
 * holding J150 lines, links aggregation codes into chart-of-accounts records (I050 with I052
 * children), and attaches prior-chart entries (I157) to account balances (I155). The J150 pass
 * reads the chart list it is given and may add I052 links to it. The two ajustarAglutinacao
 * methods also change RegI050 objects in place. Callers see every change through the lists they
 * passed in, so the order of calls decides what each later call finds.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.SpedContabilDRE;
import selverio.model.vo.SpedContabilDRELinhas;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI052;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI157;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ100;
import selverio.service.impl.spedcontabil.comum.model.RegJ150;

public class SpedDemonstracoesHelper {

    /**
     * For each J150 line whose aggregation level equals the string "5", makes sure the chart entry
     * whose superior code equals that line's aggregation code carries an I052 link to it.
     */
    public void ajustarAglutinacaoDRESintetico(List demonstracoesContabeis, List regI050) {
        for (Object ob : demonstracoesContabeis) {
            RegJ005 r1 = (RegJ005) ob;
            for (Object obj : r1.getRegJ150()) {
                RegJ150 rr = (RegJ150) obj;
                if (rr.getNivelAglutinacao().equals("5")) {
                    garantirCodigoAglutinacao(rr.getCodigoAglutinacao(), regI050);
                }
            }
        }
    }

    /**
     * The same as the DRE variant, but for J100 balance lines, with the level compared against the
     * character '4'.
     */
    public void ajustarAglutinacaoBalancoSintetico(List demonstracoesContabeis, List regI050) {
        for (Object ob : demonstracoesContabeis) {
            RegJ005 r1 = (RegJ005) ob;
            for (Object obj : r1.getRegJ100()) {
                RegJ100 rr = (RegJ100) obj;
                if (rr.getNivelAglutinacao() == '4') {
                    garantirCodigoAglutinacao(rr.getCodigoAglutinacao(), regI050);
                }
            }
        }
    }

    /**
     * Every I050 whose superior account code equals the given code is checked. An I052 with that
     * code is added only when none with an equal code exists, so repeated calls add nothing more.
     * Here the match is exact, while setCodigoAglutinacao ignores case.
     */
    private void garantirCodigoAglutinacao(String codigoAglutinacao, List regI050) {
        for (Object object : regI050) {
            RegI050 pc = (RegI050) object;
            //Encontrou a aglutinação. Agora adicionamos a mesma se ela não existir.
            if (pc.getCodigoContaSuperior().equals(codigoAglutinacao)) {
                boolean achou = false;
                for (Object object2 : pc.getCodigosAglutinacao()) {
                    RegI052 aglut2 = (RegI052) object2;
                    if (aglut2.getCodConta().equals(codigoAglutinacao)) {
                        achou = true;
                    }
                }
                if (!achou) {
                    pc.getCodigosAglutinacao().add(new RegI052(codigoAglutinacao));
                }
            }
        }
    }

    /**
     * Builds one J005 per DRE entry, in input order, each holding one J150 per line.
     * hashSaldoAnterior is shared across entries and keyed by aggregation code, so a code's final
     * value in one entry becomes its initial value in the next entry that repeats it. The first
     * occurrence of a code gets no initial value or initial indicator. Example: a code with 500 in
     * the first entry and 650 in the second gives the second J150 an initial 500 'C' and a final
     * 650 'C'.
     */
    public List getDemonstracoesContabeisPorIndiceEconomico(List linhasDRE, List planoContas) {

        List<RegJ005> demonstracoes = new ArrayList<>();
        HashMap hashSaldoAnterior = new HashMap<>();

        for (Object ob : linhasDRE) {
            SpedContabilDRE d = (SpedContabilDRE) ob;
            RegJ150 r;
            RegJ005 r1;

            r1 = new RegJ005();
            r1.setDataInicial(d.getDataInicial());
            r1.setDataFinal(d.getDataFinal());
            r1.setTipoDemBalancete(d.getTipoDemBalancete().shortValue());

            List ret = new ArrayList<>();

            for (SpedContabilDRELinhas l : d.getLinhas()) {

                r = new RegJ150();
                r.setCodigoAglutinacao(l.getCodigoAlgutinacao());
                r.setDescCodigoAglutinacao(l.getDescricaoLinha());
                r.setNivelAglutinacao(l.getNivelCodigoAglutinacao().toString());
                r.setValorFinal(l.getValor());

                if (l.getCodigoAlgutinacaoSuperior() != null) {
                    r.setCodigoAglutinacaoSuperior(l.getCodigoAlgutinacaoSuperior());
                }

                // Indicator 0 yields 'T'. Any other value yields 'D' and also pushes the line's
                // aggregation code into the chart accounts named in its expression.
                if (l.getIndicadorAglutinacao().equals((short) 0)) {
                    r.setIndicadorCodigoAglutinacao('T');
                } else {
                    r.setIndicadorCodigoAglutinacao('D');
                    setCodigoAglutinacao(l.getExpressao(), l.getCodigoAlgutinacao(), planoContas);
                }

                // Only a strictly positive value gets 'C'; zero and negative values get 'D'. The
                // stored value keeps its sign.
                if (r.getValorFinal() > 0d) {
                    r.setIndicadorContaFinal('C');
                } else {
                    r.setIndicadorContaFinal('D');
                }

                if (l.getClassificacaoPlanoConta() != null) {
                    r.setIndicadorGrupo(l.getClassificacaoPlanoConta().getCodigo());
                }

                // Same rule for the carried-over value: 0 gives 'D'.
                if (hashSaldoAnterior.get(l.getCodigoAlgutinacao()) != null) {
                    Double valorInicial = (Double) hashSaldoAnterior.get(l.getCodigoAlgutinacao());
                    r.setValorInicial(valorInicial);

                    if (r.getValorInicial() > 0d) {
                        r.setIndicadorContaInicial('C');
                    } else {
                        r.setIndicadorContaInicial('D');
                    }
                }

                // Stored after the lookup, so a line reads the value left by an earlier line with
                // the same code, never its own.
                hashSaldoAnterior.put(l.getCodigoAlgutinacao(), r.getValorFinal());

                ret.add(r);
            }

            r1.setRegJ150(ret);
            demonstracoes.add(r1);

        }

        return demonstracoes;
    }

    /**
     * Splits the expression into replace tokens. A token whose key starts with "plano.conta" names
     * an account by the text after the first underscore, e.g. "plano.conta_1.01" gives "1.01". A
     * key with no underscore makes indexOf return -1, so the whole key is used.
     */
    private void setCodigoAglutinacao(String expressao, String codAglutinacao, List planoContas) {
        List token = ToolString.getReplaceTokens(expressao);
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            String chave = sk.getChave();
            if (chave.startsWith("plano.conta")) {
                String codigoPC = chave.substring(chave.indexOf("_") + 1);

                for (Object ob : planoContas) {
                    RegI050 r = (RegI050) ob;
                    if (r.getCodigoConta().equals(codigoPC)) {
                        // A level '5' account receives the code directly, deduplicated ignoring
                        // case. Level '4' spreads it to level-5 accounts sharing the first 5
                        // characters of its code, and level '3' to those sharing the first 3.
                        // Other levels are skipped.
                        if (r.getNivelConta() == '5') {
                            boolean achou = false;
                            for (Object obj : r.getCodigosAglutinacao()) {
                                RegI052 rr = (RegI052) obj;
                                if (codAglutinacao.equalsIgnoreCase(rr.getCodConta())) {
                                    achou = true;
                                }
                            }
                            if (!achou) {
                                r.getCodigosAglutinacao().add(new RegI052(codAglutinacao));
                            }
                            continue;
                        }
                        if (r.getNivelConta() == '4') {
                            propagarAglutinacaoContaSintetica(codigoPC, 5, codAglutinacao, planoContas);
                            continue;
                        }
                        if (r.getNivelConta() == '3') {
                            propagarAglutinacaoContaSintetica(codigoPC, 3, codAglutinacao, planoContas);
                        }

                    }
                }
            }
        }
    }

    private void propagarAglutinacaoContaSintetica(String codigoPC, int tamanhoPrefixo, String codAglutinacao, List planoContas) {
        // The prefix is cut from the given code, so that code must be at least tamanhoPrefixo
        // long. Shorter account codes in the chart simply do not match.
        String contaSintetica = codigoPC.substring(0, tamanhoPrefixo);
        for (Object obj : planoContas) {
            RegI050 r2 = (RegI050) obj;
            // Accounts of any level sharing the prefix are matched, but only level '5' accounts
            // receive the code. Each level '5' account that does not already hold it receives the
            // code.
            if (r2.getCodigoConta().startsWith(contaSintetica)) {
                boolean achou = false;
                for (Object obje : r2.getCodigosAglutinacao()) {
                    RegI052 rr = (RegI052) obje;
                    if (codAglutinacao.equalsIgnoreCase(rr.getCodConta())) {
                        if (r2.getNivelConta() == '5') {
                            achou = true;
                        }
                    }
                }
                if (!achou) {
                    if (r2.getNivelConta() == '5') {
                        r2.getCodigosAglutinacao().add(new RegI052(codAglutinacao));
                    }
                }
            }
        }
    }

    /**
     * Gives each I155 balance the I157 prior-chart records whose account code equals its own,
     * fetched once for the start date and company group. When several records match, they are
     * grouped by prior account code, with credit and debit summed apart. Each group is then
     * reduced to one net record.
     */
    public void setPlanoContaAnterior(List dadosI155, Date dataIn, GrupoEmpresa grupoEmpresa, SpedContabilConsult cons) throws ExceptionDatabase {

        List<RegI157> planosAnteriores = cons.getPlanoContasAnterior(dataIn, grupoEmpresa);
        HashMap cacheAnteriores = new HashMap<>();

        for (Object ob : dadosI155) {

            RegI155 r = (RegI155) ob;

            String codConta = r.getCodConta();

            // The cache is filled only on the multi-match path. Its lists hold the same RegI157
            // objects, so balances with equal codes share those instances.
            if (cacheAnteriores.containsKey(codConta)) {
                r.getPlanoContasAnteriores().addAll((List) cacheAnteriores.get(codConta));
                continue;
            }

            List<RegI157> temp = new ArrayList<>();

            for (RegI157 pcAnterior : planosAnteriores) {

                if (ToolMethods.isEquals(codConta, pcAnterior.getCodConta())) {
                    temp.add(pcAnterior);
                }

            }

            if (temp.size() > 1) {

                HashMap h = new HashMap<>();

                for (RegI157 regI157 : temp) {

                    // The first record of a prior code seeds its own credit or debit field from
                    // its initial balance, and later ones add into it. Any indicator other than
                    // 'C' counts as debit.
                    if (h.get(regI157.getCodContaAnterior()) != null) {
                        RegI157 rr = (RegI157) h.get(regI157.getCodContaAnterior());

                        if (regI157.getIndSaldoInicial() == 'C') {
                            rr.setSaldoCredor(rr.getSaldoCredor() + regI157.getSaldoInicial());
                        } else {
                            rr.setSaldoDevedor(rr.getSaldoDevedor() + regI157.getSaldoInicial());
                        }

                    } else {
                        if (regI157.getIndSaldoInicial() == 'C') {
                            regI157.setSaldoCredor(regI157.getSaldoInicial());
                        } else {
                            regI157.setSaldoDevedor(regI157.getSaldoInicial());
                        }
                        h.put(regI157.getCodContaAnterior(), regI157);
                    }

                }

                // Records are added in HashMap key order, not in input order.
                Set s = h.keySet();

                for (Object object : s) {
                    String chave = (String) object;

                    RegI157 rr = (RegI157) h.get(chave);

                    // Example: credits 300 and debits 120 for one prior code give an initial
                    // balance of 180 'C'. Equal totals give 0 'D'.
                    if (rr.getSaldoCredor() > rr.getSaldoDevedor()) {
                        rr.setSaldoInicial(rr.getSaldoCredor() - rr.getSaldoDevedor());
                        rr.setIndSaldoInicial('C');
                        r.getPlanoContasAnteriores().add(rr);
                    } else {
                        rr.setSaldoInicial(rr.getSaldoDevedor() - rr.getSaldoCredor());
                        rr.setIndSaldoInicial('D');
                        r.getPlanoContasAnteriores().add(rr);
                    }
                }
                cacheAnteriores.put(codConta, new ArrayList<>(h.values()));
            } else {
                // Zero or one match is attached as it is, without netting.
                r.getPlanoContasAnteriores().addAll(temp);
            }

        }
    }

}
