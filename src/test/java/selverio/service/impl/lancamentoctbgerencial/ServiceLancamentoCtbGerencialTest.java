/*
 * Runs the management-entry operation on a notice of two items, then again on the same notice
 * after a third item with no grades is added. The result is a list of HashMap, one per item, keyed
 * "ID_ITEM_COMP_PROD" and "LANC_GERENCIAL". The first map's fields are joined with "|" into one
 * string, so a single assertEquals checks the id, value, debit/credit flag, realized flag, entry
 * type, date and history together. item puts an item's whole quantity on its first grade.
 */
package selverio.service.impl.lancamentoctbgerencial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The management entries of a production notice (ServiceLancamentoCtbGerencial.
 * gerarLancamentosGerenciaisCompProducao): one realized credit per item at its first grade's unit
 * value times its total quantity, reusing the item's entry, and refused for an item without
 * grades.
 */
public class ServiceLancamentoCtbGerencialTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void lancamentoGerencialPorItemDoComunicado() throws Exception {
        CentroCusto cc = new CentroCusto();
        cc.setCodigo("T974501");
        LancamentoCtbGerencial existente = new LancamentoCtbGerencial();
        ComunicadoProducao c = new ComunicadoProducao();
        c.setIdentificador(974501L);
        c.setDataEntradaSaida(java.sql.Date.valueOf("2026-04-10"));
        // Item 974501 has a first grade of 2.5 at quantity 4 and a second grade of 9.0 at quantity
        // 0, so its value is 2.5 × 4 = 10.0 and the 9.0 plays no part. Item 974502 carries an
        // existing entry and gives 1.5 × 3 = 4.5.
        c.setItemComunicadoProducao(new ArrayList<>(List.of(item(974501L, 4.0, cc, null, 2.5, 9.0), item(974502L, 3.0, null, existente, 1.5))));
        List<HashMap> l = gerar(c);
        assertEquals(2, l.size());
        LancamentoCtbGerencial g = (LancamentoCtbGerencial) l.get(0).get("LANC_GERENCIAL");
        // The history carries the first item's product name P974501 and its cost-centre code
        // T974501.
        assertEquals("974501|10.0|1|1|2|2026-04-10|Lanc. por comunicado produção, para o produto P974501, no centro custo: T974501", l.get(0).get("ID_ITEM_COMP_PROD") + "|"
            + g.getValor() + "|" + g.getDebCred() + "|" + g.getProvRealizado() + "|" + g.getTipoLancamento() + "|" + g.getDataCadastro() + "|" + g.getHistorico());
        // The second item's own entry object is returned and updated in place, not replaced by a
        // new one.
        assertSame(existente, l.get(1).get("LANC_GERENCIAL"));
        assertEquals(4.5, existente.getValor(), 0.001);
        // Called with no values, item builds no grades. The whole notice is then refused with
        // ExceptionService, even though its first two items were accepted above.
        c.getItemComunicadoProducao().add(item(974503L, 1.0, null, null));
        assertThrows(ExceptionService.class, () -> gerar(c));
    }

    /**
     * The raw HashMap type matches the service's untyped result, and the cast is unchecked.
     */
    private static List<HashMap> gerar(ComunicadoProducao c) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("comunicado", c);
        return (List<HashMap>) new ServiceLancamentoCtbGerencial().execute(r, ServiceLancamentoCtbGerencial.GERAR_LANCAMENTOS_GERENCIAIS_COMP_PRODUCAO);
    }

    private static ItemComunicadoProducao item(Long id, double quantidade, CentroCusto cc, LancamentoCtbGerencial lanc, double... valores) {
        ItemComunicadoProducao i = new ItemComunicadoProducao();
        i.setIdentificador(id);
        i.setCentroCusto(cc);
        i.setLancamentoCtbGerencial(lanc);
        i.setProduto(new Produto());
        i.getProduto().setNome("P" + id);
        List<GradeItemComunicadoProducao> grades = new ArrayList<>();
        for (double v : valores) {
            GradeItemComunicadoProducao g = new GradeItemComunicadoProducao();
            g.setValorUnitario(v);
            // Only the first grade receives the quantity and the others get 0, so the item's total
            // quantity equals quantidade while the value uses the first grade's unit price.
            g.setQuantidade(grades.isEmpty() ? quantidade : 0.0);
            grades.add(g);
        }
        // the item's total quantity is the sum of its grades'
        i.setGradeItemComunicadoProducao(grades);
        return i;
    }
}
