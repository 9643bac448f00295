/*
 * Computes how many lines each SPED Contabil record type will produce, keyed by register code,
 * without writing anything. contar must run first: it fills the shared map from the prebuilt
 * record lists and flags, and getCounter and getContadores then read it. The 0007 count repeats
 * the tests of BlocoZeroWritter.createRegister0007, so the two must change together.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.Empresa;
import selverio.model.vo.SpedContabil;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI150;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.comum.model.RegI350;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ210;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;

public class SpedContabilContador {

    /**
     * Insertion-ordered, so iteration follows the order in which contar puts the codes; a put on
     * an existing key keeps that key's first position.
     */
    private final LinkedHashMap<String, Long> counter = new LinkedHashMap<String, Long>();

    /**
     * Returns the live map, not a copy, so callers see later contar updates and can also modify
     * the counts.
     */
    public Map<String,Long> getContadores() {
        return this.counter;
    }

    /**
     * Sums the counts of every code that starts with prefixo, and null matches every code.
     * Example: with I050=3 and I051=5 stored, getCounter("I05") returns 8, and getCounter("I")
     * adds every I-block code.
     */
    public long getCounter(String prefixo) {
        long sum = 0;
        for (Map.Entry<String,Long> e : this.counter.entrySet()) {
            if (prefixo == null || e.getKey().startsWith(prefixo)) {
                sum += e.getValue();
            }
        }
        return sum;
    }

    /**
     * Each list must be non-null and hold the record types the helpers cast to, or a
     * ClassCastException follows. gerarBlocoK must not be null, and gerarBlocoJ800 and
     * gerarBlocoJ801 must not be null when gerarBalancete is true, because equals is called on
     * them.
     */
    public void contar(
            List contas,
            List saldos,
            List lancamentos,
            List assinantes,
            List assinantesSub,
            List regJ005,
            List reg350355,
            boolean gerarBalancete,
            Short gerarBlocoJ800,
            List<RegJ800> regJ800,
            Short gerarBlocoJ801,
            List<RegJ801> regJ801,
            Empresa empresa,
            Short gerarBlocoK,
            SpedContabil vo) {
        long count9900 = 0;
        counter.put("0000", 1l);
        count9900++;

        counter.put("0001", 1l);
        count9900++;

        // Never below 1, because createRegister0007 writes a placeholder line when no registration
        // applies.
        counter.put("0007", countOf0007(empresa));
        count9900++;

        counter.put("0990", 1l);
        count9900++;

        counter.put("I001", 1l);
        count9900++;

        counter.put("I010", 1l);
        count9900++;

        counter.put("I030", 1l);
        count9900++;

        // Codes with zero lines, such as I051 when no account has referenced plans, are still
        // stored; the 9900 count below skips them.
        counter.put("I050", ((long) contas.size()));
        count9900++;

        counter.put("I051", countOfI051(contas));
        count9900++;

        counter.put("I052", countOfI052(contas));
        count9900++;

        counter.put("I150", ((long) saldos.size()));
        count9900++;

        counter.put("I155", countOfI155(saldos));
        count9900++;

        // I157 is stored only when the plan-change indicator is 1 and at least one balance carries
        // previous-plan entries; otherwise the code is absent from the map.
        if (ToolMethods.isEquals(vo.getIndicadorMudancaPlanoConta(), (short)1)){
            long countI157=countOfI157(saldos);
            if (countI157 > 0){
                counter.put("I157", countI157);
                count9900++;
            }
        }

        counter.put("I200", ((long) lancamentos.size()));
        count9900++;

        counter.put("I250", countOfI250(lancamentos));
        count9900++;

        counter.put("I350", ((long) reg350355.size()));
        count9900++;

        counter.put("I355", countOfI350(reg350355));
        count9900++;

        counter.put("I990", 1l);
        count9900++;

        counter.put("J001", 1l);
        count9900++;

        // The J005 to J215 codes, and J800 and J801, exist only when gerarBalancete is true.
        // Without it, the J block holds only J001, J900, J930, J990 and, when present, J932.
        if (gerarBalancete) {
            counter.put("J005", ((long) regJ005.size()));
            count9900++;

            counter.put("J100", countOfJ100(regJ005));
            count9900++;

            counter.put("J150", countOfJ150(regJ005));
            count9900++;

            counter.put("J210", countOfJ210(regJ005));
            count9900++;

            counter.put("J215", countOfJ215(regJ005));
            count9900++;

            if (gerarBlocoJ800.equals((short) 1)) {
                counter.put("J800", ((long) regJ800.size()));
                count9900++;
            }
            if (gerarBlocoJ801.equals((short) 1)) {
                counter.put("J801", ((long) regJ801.size()));
                count9900++;
            }

        }
        counter.put("J900", 1l);
        count9900++;

        counter.put("J930", ((long) assinantes.size()));
        count9900++;

        // J932 is stored only for a non-empty assinantesSub list, so an empty list leaves no zero
        // entry.
        if (assinantesSub.size() > 0) {
            counter.put("J932", ((long) assinantesSub.size()));
            count9900++;
        }

        counter.put("J990", 1l);
        count9900++;

        if (gerarBlocoK.equals((short) 1)) {
            counter.put("K001", 1l);
            count9900++;
        }

        counter.put("9001", 1l);
        count9900++;

        // Adds 3 for the 9900, 9990 and 9999 types, which are put after this point and not counted
        // in the loop.
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        // Example: with 25 codes stored and 3 of them zero, the filter yields 22 and 9900 is set
        // to 25.
        counter.put("9900", (count9900 + 3L));

        counter.put("9990", 1l);

        counter.put("9999", 1l);
    }

    /**
     * One line for each non-blank ANTT, Banco Central, CVM and SUSEP registration, plus one for a
     * state registration other than "isento", with a floor of 1. Example: only CVM and a state
     * registration gives 2; none gives 1.
     */
    private Long countOf0007(Empresa emp) {
        long qtdReg = 0;
        if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            qtdReg++;
        }

        if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            qtdReg++;
        }

        if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            qtdReg++;
        }

        if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            qtdReg++;
        }

        // The "isento" test is made on the raw value, as in createRegister0007, not on the cleaned
        // value that register 0000 tests.
        if ((emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            qtdReg++;
        }

        if (qtdReg == 0) {
            qtdReg++;
        }

        return qtdReg;
    }

    /**
     * Sums the referenced-plan lists of every RegI050, and a null list adds nothing. The I052,
     * I155, I250, I355, J100, J150 and J210 helpers follow the same pattern over their own child
     * lists.
     */
    private Long countOfI051(List contas) {
        long count = 0;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null) {
                count += r.getPlanosReferenciados().size();
            }
        }
        return count;
    }

    private Long countOfI052(List contas) {
        long count = 0;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null) {
                count += r.getCodigosAglutinacao().size();
            }
        }
        return count;
    }

    private Long countOfI155(List saldos) {
        long count = 0;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                count += r.getDadosSaldos().size();
            }
        }
        return count;
    }

    /**
     * Goes two levels down, summing the previous-plan lists of every RegI155 under every RegI150.
     */
    private long countOfI157(List saldos) {
        long count = 0;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                for (Object ob : r.getDadosSaldos()){
                    RegI155 rr = (RegI155) ob;
                    if (rr.getPlanoContasAnteriores() != null){
                        count += rr.getPlanoContasAnteriores().size();
                    }
                }
            }
        }
        return count;
    }

    private Long countOfI250(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null) {
                count += r.getRegI250().size();
            }
        }
        return count;
    }

    /**
     * Counts I355 lines by summing the RegI355 lists of each RegI350 in reg350355.
     */
    private Long countOfI350(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null) {
                count += r.getRegI355().size();
            }
        }
        return count;
    }

    private Long countOfJ100(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ100() != null) {
                count += r.getRegJ100().size();
            }
        }
        return count;
    }

    private Long countOfJ150(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ150() != null) {
                count += r.getRegJ150().size();
            }
        }
        return count;
    }

    private Long countOfJ210(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ210() != null) {
                count += r.getRegJ210().size();
            }
        }
        return count;
    }

    /**
     * Counts J215 lines by walking every RegJ210 under every RegJ005 and summing their J215 lists.
     */
    private Long countOfJ215(List lancamentos) {
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ210() != null) {
                for (Object ob : r.getRegJ210()) {
                    RegJ210 rr = (RegJ210) ob;
                    count += rr.getRegistrosJ215().size();
                }
            }
        }
        return count;
    }

}
