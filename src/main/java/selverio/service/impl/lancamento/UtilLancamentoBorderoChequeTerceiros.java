/*
 * Builds the accounting lot for a third-party-cheque bordero. contabilizarBordero obtains a lot
 * through the lot helper and fills it from getLancamentosBordero, which adds at most one entry
 * moving the summed credit movements from the origin wallet's account to the collection wallet's
 * account. getHistorico writes the entry's description. gerarLancamentos is the entry point and
 * hands back the lot only when it ended up with entries.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.BorderoChequeTerceirosMovBancario;
import selverio.model.vo.BorderoChequesTerceiros;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.List;

import selverio.tools.DateUtil;

public class UtilLancamentoBorderoChequeTerceiros {

    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Returns null instead of an empty lot, so callers must handle null whenever the bordero's
     * credit movements sum to zero or less.
     */
    public LoteContabil gerarLancamentos(BorderoChequesTerceiros vo) {
        LoteContabil lote = contabilizarBordero(vo);
        if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    private LoteContabil contabilizarBordero(BorderoChequesTerceiros vo) {
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getDataBordero(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.BORDERO_FINANCEIRO);
        lote.setLancamentos(getLancamentosBordero(vo, lote));
        return lote;
    }

    /**
     * Adds to the list the lot already holds instead of starting a new list, so anything already
     * in it is kept.
     */
    private List<Lancamento> getLancamentosBordero(BorderoChequesTerceiros vo, LoteContabil lote) {
        List lancamentos = lote.getLancamentos();
        Double valor = 0.0;
        // Example: credit movements of 120.0 and 80.0 give a single entry of 200.0, while a total
        // of 0.0 gives no entry at all.
        for (BorderoChequeTerceirosMovBancario b : vo.getChequesTerceirosMovBancarios()) {
            valor += b.getMovimentoBancarioCredito().getValor();
        }

        String historico = getHistorico(vo);

        if (valor > 0.0) {
            Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getEmpresa());
            lancamento.setPlanoContaCred(vo.getCarteiraOrigem().getContaValor().getPlanoConta());
            lancamento.setPlanoContaDeb(vo.getCarteiraCobranca().getContaValor().getPlanoConta());
            lancamento.setValor(valor);
            lancamento.setHistorico(historico);
            lancamentos.add(lancamento);
        }
        return lancamentos;
    }

    private String getHistorico(BorderoChequesTerceiros vo) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bordero Cheque Terceiros do dia: ");
        sb.append(DateUtil.dateToStr(vo.getDataBordero()));
        sb.append(". Cheques: ");
        // count starts at 1 so the last cheque number ends with a period and the others with a
        // comma, e.g. "Cheques: 101,102."; with no cheques the text simply ends after "Cheques: ".
        int tamanho = vo.getChequesTerceirosMovBancarios().size(), count = 1;
        for (BorderoChequeTerceirosMovBancario b : vo.getChequesTerceirosMovBancarios()) {
            sb.append(b.getChequeTerceiros().getNumero());
            if (count < tamanho) {
                sb.append(",");
            } else {
                sb.append(".");
            }
            count++;
        }
        return sb.toString();
    }
}
