/*
 * Turns cost-of-goods-sold integration records into accounting lots. Each record gets a lot from
 * the lot helper, getLancamentos builds that lot's entries from the record's items, and the lot is
 * stored back on the record. The two public overloads, one for a list and one for a single record,
 * run the same steps. When the analytic flag is not 1, items sharing a debit and credit account
 * are merged into one summed entry; when it is 1, each item gets its own entry naming its product.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.Empresa;
import selverio.model.vo.IntegCustoProdVendidoData;
import selverio.model.vo.IntegCustoProdVendidoItem;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

class UtilLancamentoCustoProdVendido {

    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);


    /**
     * Mutates each record in place and returns nothing; gerarLancAnaliticos must be non-null
     * because it is unboxed when compared with 1.
     */
    public void contabilizarCustoProdVendido(List<IntegCustoProdVendidoData> lista, Empresa empresa, Short gerarLancAnaliticos) throws ExceptionService {
        for (IntegCustoProdVendidoData i : lista) {
            LoteContabil lote = criarLoteContabil(i, i.getDataIntegracao(), empresa);
            List lancamentos = getLancamentos(i, lote, gerarLancAnaliticos, empresa);
            lote.setLancamentos(lancamentos);
            i.setLoteContabil(lote);
        }
    }

    public void contabilizarCustoProdVendido(IntegCustoProdVendidoData i, Empresa empresa, Short gerarLancAnaliticos) throws ExceptionService {
        LoteContabil lote = criarLoteContabil(i, i.getDataIntegracao(), empresa);
        List lancamentos = getLancamentos(i, lote, gerarLancAnaliticos, empresa);
        lote.setLancamentos(lancamentos);
        i.setLoteContabil(lote);
    }

    private LoteContabil criarLoteContabil(IntegCustoProdVendidoData vo, Date dataLancamento, Empresa empresa) {
        return helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), dataLancamento, empresa, ConstEnumOrigemLoteContabil.INTEG_CUSTO_PROD_VEND_DATA);
    }

    /**
     * Example with the flag at 0: items A (debit X, credit Y, 50.0), B (X, Y, 30.0) and C (X, Z,
     * 10.0) yield two entries, X/Y for 80.0 and X/Z for 10.0. With the flag at 1 the same items
     * yield three entries.
     */
    private List getLancamentos(IntegCustoProdVendidoData i, LoteContabil lote, Short gerarLancAnaliticos, Empresa e) {
        List<Lancamento> lanc = new ArrayList<>();
        for (IntegCustoProdVendidoItem ig : i.getIntegCustoProdVendItem()) {
            Lancamento found = null;
            Optional<Lancamento> aux =
                    lanc.stream().filter(j -> Objects.equals(j.getPlanoContaDeb(), ig.getPcDebito()) &&
                            Objects.equals(j.getPlanoContaCred(), ig.getPcCredito())).findFirst();
            // A matching entry is reused only in summary mode; in analytic mode the search result
            // is ignored so every item stays a separate entry.
            if (aux.isPresent() && gerarLancAnaliticos != 1) {
                found = aux.get();
            }
            if (found != null) {
                found.setValor(found.getValor() + ig.getValorTotal());
                continue;
            }
            found = helperLancamento.newLancamento(lote, e);
            if (gerarLancAnaliticos == 1) {
                found.setHistorico("Lancamento gerado pelo custo do produto vendido pelo " + ig.getProduto().getIdentificador() + " - "
                        + ig.getProduto().getNome() + " em " + DateUtil.dateToStr(i.getDataIntegracao()));
            } else {
                found.setHistorico("Lancamento gerado pelo custo do produto vendido em " + DateUtil.dateToStr(i.getDataIntegracao()));
            }
            found.setPlanoContaCred(ig.getPcCredito());
            found.setPlanoContaDeb(ig.getPcDebito());
            found.setValor(ig.getValorTotal());
            lanc.add(found);

        }
        return lanc;
    }
}
