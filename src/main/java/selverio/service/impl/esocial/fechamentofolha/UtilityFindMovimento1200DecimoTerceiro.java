/*
 * Collects thirteenth-salary payroll movements of a company group whose period start date falls in
 * a given range and that have no linked EsocItemS1010 record, and turns each into a map of the
 * movement and its Rubricas1200 list. findMovimentosS1200 runs the query, keeps only movements
 * that pass verificarValidacaoEventosFolha, and passes each one to criarRubricas120013 together
 * with the same EmpresaRh. Rubric building needs the EmpresaRh to have a thirteenth payment event
 * set and throws ExceptionService when it is missing.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.TipoCalculoEvento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

public class UtilityFindMovimento1200DecimoTerceiro {

    public List findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh) throws ExceptionService {
        List<HashMap> hashs = new ArrayList<>();

        // The not-exists clause drops movements already linked to an EsocItemS1010 record, so a
        // later run does not pick them up again; results come newest identifier first.
        String hql = " from MovimentoFolha m "
                + " where "
                + " m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and "
                + " m.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro "
                + " and "
                + " m.aberturaPeriodo.dataInicio between :dataInicio and :dataFinal "
                + " and "
                + " not exists (from EsocItemS1010 e where e.movimentoFolha = m ) "
                + "order by "
                + " m.identificador desc ";

        List<MovimentoFolha> movFolhas = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("dataInicio", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                .list();
        // A null or empty query result yields a new empty list; otherwise only movements that pass
        // the positive-value check and produce a non-null map are kept.
        if ((movFolhas != null) && (!movFolhas.isEmpty())) {
            for (MovimentoFolha movFolha : movFolhas) {
                if (verificarValidacaoEventosFolha(movFolha)) {
                    HashMap h = null;
                    h = criarRubricas120013(movFolha, empresaRh);
                    if (h != null) {
                        hashs.add(h);
                    }
                }
            }
            return hashs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns true as soon as one item has a value above zero; an empty item list or one with only
     * zero or negative values returns false, so the movement is skipped.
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
     * Items with value zero or below, and items mapped to the alimony rubric code, are ignored.
     * Provento items flagged for the thirteenth average, or whose type equals tp13, are summed
     * into one tp13 rubric and added to the INSS base. Every other item gets its own rubric, and
     * flagged ones are subtracted from the base. Example: flagged provento 1000, tp13 provento
     * 200, flagged discount 50 give vlr13 1200, base 1150, and a separate rubric of 50.
     */
    public HashMap criarRubricas120013(MovimentoFolha mov, EmpresaRh empresaRh) throws ExceptionService {
        // Ensures the movement's own rubric list is non-null; the rubrics built here go into the
        // separate local list returned in the map.
        if (mov.getRubricas1200() == null) {
            mov.setRubricas1200(new ArrayList<>());
        }
        List<Rubricas1200> rubricas = new ArrayList<>();
        Double baInssDec = 0.0;

        TipoCalculoEvento tp13 = empresaRh.getTpEventoPagDecimoTerceiro();

        if (tp13 == null) {
            throw new ExceptionService("Informe o Evento de Pagamento de 13º na Empresa RH");
        }
        Double vlr13 = 0.0;

        for (ItemMovimentoFolha i : mov.getItensMovimentoFolha()) {
            TipoCalculoEvento tpEvento = i.getEventoColaborador().getTipoCalculoEvento();
            if (i.getValor() > 0) {
                if ((tpEvento.getEsocRubricasFolhaPagamento() == null)
                        || !tpEvento.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                    if ((i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(
                            EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))
                            && ((!i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario().equals((short) 0))
                            || (i.getEventoColaborador().getTipoCalculoEvento().equals(tp13)))) {
                        // vlr13 adds the value rounded to two places while baInssDec adds it
                        // unrounded, so the two totals can differ by fractions of a cent.
                        vlr13 += ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                        baInssDec += i.getValor();
                    } else {
                        if (!i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario().equals((short) 0)) {
                            baInssDec -= i.getValor();
                            rubricas.add(new Rubricas1200(i.getEventoColaborador().getTipoCalculoEvento(), 0.0, i.getValor(), mov));
                        } else {
                            rubricas.add(new Rubricas1200(i.getEventoColaborador().getTipoCalculoEvento(), 0.0, i.getValor(), mov));
                        }
                    }
                }

            }
        }
        // These six closing rubrics are appended on every call after the item rubrics, even when
        // their values are zero; only the INSS rubric carries a rate, the others pass 0.0.
        rubricas.add(new Rubricas1200(tp13, 0.0, vlr13, mov));
        rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, mov.getBcFgts13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0.0, mov.getVrFgts13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpIrrfDec(), 0.0, mov.getVrIrrf13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), mov.getAliqInss13Sal(), mov.getVrInss13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), 0.0, baInssDec, mov));
        HashMap h = new HashMap();
        h.put("FOLHA", mov);
        h.put("RUBRICAS", rubricas);
        return h;
    }
}
