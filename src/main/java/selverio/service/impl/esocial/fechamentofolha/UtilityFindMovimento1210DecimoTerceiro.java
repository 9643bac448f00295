/*
 * Collects thirteenth-salary payroll movements of a company group whose payment date falls in a
 * given range, whose collaborator is not dismissed or was dismissed after the period end, and that
 * have no linked EsocItemS1020 record. findMovimentosS1210 keeps movements with at least one
 * positive item and passes each to criarRubricas1210Folha, which returns a map holding the
 * movement, its Rubricas1210 list and the collaborator. The result is a list of these maps, empty
 * when nothing qualifies.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Rubricas1210;
import selverio.model.vo.TipoCalculoEvento;
import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityFindMovimento1210DecimoTerceiro {

    public List findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh) {
        List<HashMap> hashs = new ArrayList<>();
        // Ordering by payment date descending puts the most recently paid movements first; the
        // not-exists clause skips movements already linked to an EsocItemS1020 record.
        String hql = " from MovimentoFolha m "
                + " where "
                + " m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and "
                + " m.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro "
                + " and "
                + " m.aberturaPeriodo.dataPagamento between :dataInicio and :dataFinal "
                + " and "
                + " (m.colaborador.dataDemissao is null or "
                + " m.colaborador.dataDemissao > m.aberturaPeriodo.dataFinal)"
                + " and "
                + " not exists (from EsocItemS1020 e where e.movimentoFolha = m ) "
                + " order by "
                + " m.aberturaPeriodo.dataPagamento desc ";

        List<MovimentoFolha> movFolhas = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                .setDate("dataInicio", dataInicial)
                .setDate("dataFinal", dataFinal).list();
        // Movements failing the positive-value check are skipped, so a movement whose items are
        // all zero or negative produces no map.
        if ((movFolhas != null) && (!movFolhas.isEmpty())) {
            for (MovimentoFolha m : movFolhas) {
                if (verificarValidacaoEventosFolha(m)) {
                    HashMap h = criarRubricas1210Folha(m, empresaRh);
                    if (h != null) {
                        hashs.add(h);
                    }
                }
            }
        }
        if (hashs.isEmpty()) {
            new ArrayList();
        }
        return hashs;
    }

    /**
     * True once any item value is above zero; an empty item list returns false.
     */
    private boolean verificarValidacaoEventosFolha(MovimentoFolha movFolha) {
        if (movFolha.getItensMovimentoFolha().isEmpty()) {
            return false;
        }
        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getValor() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cria Rubricas do S-1210
     */
    public HashMap criarRubricas1210Folha(MovimentoFolha m, EmpresaRh empresaRh) {
        // Ensures the movement's own rubric list is non-null; the rubrics built below are
        // collected in a separate local list.
        if (m.getRubricas1210() == null) {
            m.setRubricas1210(new ArrayList<>());
        }
        List<Rubricas1210> rubricas = new ArrayList<>();
        Double baseIrrfDec = 0.0;
        // Every item's calculation type must have a non-null IRRF rubric and rubric type, because
        // both are read for each item whatever its value.
        for (ItemMovimentoFolha i : m.getItensMovimentoFolha()) {
            TipoCalculoEvento tp = i.getEventoColaborador().getTipoCalculoEvento();
            if (i.getValor() > 0) {
                // Only positive items with the alimony rubric code become rubrics of their own
                // here.
                if ((tp.getEsocRubricasFolhaPagamento() != null) && (tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                    rubricas.add(new Rubricas1210(tp, 0.0, i.getValor(), m));
                }
            }
            // Items whose IRRF rubric code is "12" add to the base when their rubric type code is
            // "1" and subtract from it otherwise, rounding to two places at each step. Example:
            // 1000.004 with type "1" and 100 with another type give 1000.00 - 100.00 = 900.00.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("12") && tp.getEsocTipoRubrica().getCodigo().equals("1")) {
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2), 2);
            } else if (tp.getEsocRubricaIrrf().getCodigo().equals("12")) {
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2), 2);
            }
        }
        // The IRRF rubric is added only when the withheld amount is positive.
        if (m.getVrIrrf13Sal() > 0) {
            rubricas.add(new Rubricas1210(empresaRh.getTpIrrfDec(), 0.0, m.getVrIrrf13Sal(), m));
        }
        // The IRRF base rubric is the accumulated base minus the thirteenth INSS amount, added
        // only when positive; for example, 900.00 - 80.00 gives a rubric of 820.00, while an INSS
        // amount of 900.00 or more adds none.
        if ((baseIrrfDec - m.getVrInss13Sal()) > 0) {
            rubricas.add(new Rubricas1210(empresaRh.getEventoBaseIrrfDec(), 0.0, baseIrrfDec - m.getVrInss13Sal(), m));
        }
        HashMap h = new HashMap();
        h.put("FOLHA", m);
        h.put("RUBRICAS", rubricas);
        h.put("COLABORADOR", m.getColaborador());
        return h;
    }
}
