/*
 * Builds or reuses a financial title's additional accounting lot. A single entry is posted only
 * when the title's document type requires additional entries and the title carries the account
 * pair to post to.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.touchcomp.basementorservice.helpers.impl.lotecontabil.HelperLoteContabil;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.utilities.impl.titulos.UtilityTitulos;

public class UtilLancamentoTituloAdicional {

    private final HelperLoteContabil helperLote = Context.get(HelperLoteContabil.class);

    public LoteContabil gerarLancamentos(Titulo vo, String historicoFinal) {
        //Sem lançamento adicional obrigatório configurado no título, retorna o lote adicional já existente
        if (vo.getTipoDoc() == null || vo.getTipoDoc().getObrigarLancAdicionais() == null || !ToolMethods.isEquals(vo.getTipoDoc().getObrigarLancAdicionais(), EnumConstantsMentorSimNao.SIM.value) || vo.getLancContAdicDocFinanc() == null) {
            return vo.getLoteAdLancamentos();
        }

        // The lot is dated by the competence date with origin TITULO, reusing the title's current
        // additional lot when it has one.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteAdLancamentos(), vo.getDataCompetencia(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.TITULO);

        // Guarantees at least one entry, so the block below always has an element 0 to fill.
        if (!ToolMethods.isWithData(lote.getLancamentos())) {
            lote.getLancamentos().add(CompLancamentoBase.newLancamento(lote, vo.getEmpresa()));
        }

        if (ToolMethods.isWithData(lote.getLancamentos())) {
            // Only the first entry is rewritten; any further entries in a reused lot keep their
            // values. The entry takes the full title value, and its date is copied from the lot
            // once the link is set.
            Lancamento l = lote.getLancamentos().get(0);
            l.setPlanoContaCred(vo.getLancContAdicDocFinanc().getPcCredito());
            l.setPlanoContaDeb(vo.getLancContAdicDocFinanc().getPcDebito());
            l.setHistorico(UtilityTitulos.completarHistoricoPadrao(vo, historicoFinal));
            l.setValor(vo.getValor());
            l.setLoteContabil(lote);
            l.setDataLancamento(l.getLoteContabil().getDataLote());
        }

        return lote;
    }

}
