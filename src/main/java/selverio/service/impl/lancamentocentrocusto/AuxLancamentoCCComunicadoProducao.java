/*
 * Turns each grid line of each item of each linked production notice into cost-center entries on
 * the integration item's own list, changing that list in place. In summary mode, lines with the
 * same cost center and grade color are merged into one entry. In analytic mode, every grid line
 * gets its own entry.
 */
package selverio.service.impl.lancamentocentrocusto;

import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.IntegComProdItemComunicadoProd;
import selverio.model.vo.IntegComProdItemLancCentroCustro;
import selverio.model.vo.IntegracaoComProducaoItem;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.LancamentoCentroCusto;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import selverio.exceptions.ExceptionService;

public class AuxLancamentoCCComunicadoProducao {

    public void gerarLancamentosCentroCusto(IntegracaoComProducaoItem itemInteg, Boolean gerarLancAnalitico) throws ExceptionService {
        for (IntegComProdItemComunicadoProd vo : itemInteg.getComunicadosProducao()) {
            for (ItemComunicadoProducao item : vo.getComunicadoProducao().getItemComunicadoProducao()) {
                for (GradeItemComunicadoProducao g : item.getGradeItemComunicadoProducao()) {
                    // Cost is unit value times quantity, for example 2.5 × 4 = 10.0. Auto-unboxing
                    // means a null value or quantity throws NullPointerException.
                    Double valorCusto = g.getValorUnitario() * g.getQuantidade();

                    // The search also covers entries added earlier in this same loop. It matches
                    // on both cost center and grade color through Objects.equals, so two nulls
                    // count as equal.
                    Optional<IntegComProdItemLancCentroCustro> found = itemInteg.getLancamentosCentroCusto().stream()
                            .filter(l -> (Objects.equals(item.getCentroCusto(), l.getLancamentoCentroCusto().getCentroCusto()))
                            && (Objects.equals(g.getGradeCor(), l.getLancamentoCentroCusto().getGradeCor())))
                            .findFirst();
                    // When gerarLancAnalitico is false, a match absorbs the line. For example, an
                    // existing 10.0 with quantity 4 plus a line of 6.0 with quantity 2 becomes
                    // 16.0 with quantity 6.
                    if (found.isPresent() && !gerarLancAnalitico && (found.get().getLancamentoCentroCusto() != null)) {
                        // Soma Valores por centro de custo / Grade
                        found.get().getLancamentoCentroCusto().setValor(found.get().getLancamentoCentroCusto().getValor() + valorCusto);
                        found.get().getLancamentoCentroCusto().setQuantidade(found.get().getLancamentoCentroCusto().getQuantidade() + g.getQuantidade());
                    } else {
                        // Gerar um registro para cada item componente
                        LancamentoCentroCusto lanc = new LancamentoCentroCusto();
                        lanc.setCentroCusto(item.getCentroCusto());
                        lanc.setEmpresa(vo.getComunicadoProducao().getEmpresa());
                        lanc.setDataCadastro(new Date());
                        lanc.setDataLancamento(vo.getComunicadoProducao().getDataEntradaSaida());
                        lanc.setGradeCor(g.getGradeCor());
                        lanc.setQuantidade(g.getQuantidade());
                        lanc.setValor(valorCusto);
                        // Each new entry is stamped with entSaida 1 and provisao 1. Its
                        // registration date is the current time, and its posting date is the
                        // notice's entry/exit date.
                        lanc.setEntSaida((short) 1);
                        lanc.setProvisao((short) 1);

                        itemInteg.getLancamentosCentroCusto().add(new IntegComProdItemLancCentroCustro(lanc));
                    }
                }
            }
        }
    }
}
