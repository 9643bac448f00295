/*
 * Runs ServiceLancamento.execute through a CoreRequestContext for two operations. The cupons
 * operation turns a ReducaoZ into a list of Lancamento. The production-notice operation turns a
 * ComunicadoProducao into a LoteContabil, or into null. The helpers gerar and comunicado build the
 * request and cast the untyped result. reducaoZ and item build inputs that point at the shared
 * custos and receitas accounts, so entries are checked against those exact objects with
 * assertSame.
 */
package selverio.service.impl.lancamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.ReducaoZ;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The ledger entries of a fiscal printer's day closing (Redução Z), and the batch of a production
 * notice (one entry per item at the rounded total of its grades' values), through the
 * service's execute.
 */
public class ServiceLancamentoTest {

    /**
     * The tests check accounts by identity, not by content: every input refers to these two
     * objects, and each entry must carry the same references back.
     */
    private final PlanoConta custos = new PlanoConta();
    private final PlanoConta receitas = new PlanoConta();
    /**
     * gerar passes this as the "lote" attribute, and the first test expects each entry to point to
     * it and to take its date.
     */
    private final LoteContabil lote = new LoteContabil();

    @BeforeAll
    static void boot() {
        // The static BeforeAll hook runs this once, before any service call of the class.
        MentorStart.boot();
    }

    @Test
    void gerarLancamentosCuponsDebitaCustosECreditaReceitasPelasVendasLiquidas() throws Exception {
        // The batch date is set before gerar runs, so the entry's date can be compared with it
        // afterwards.
        lote.setDataLote(new Date(1_700_000_000_000L));
        // Net sales are 1000 gross − 50 cancellations − 30 discounts + 10 surcharges = 930, the
        // value expected on the single entry.
        ReducaoZ z = reducaoZ(1000.0, 50.0, 30.0, 10.0);

        List<Lancamento> l = gerar(z);

        assertEquals(1, l.size());
        assertSame(custos, l.get(0).getPlanoContaDeb());
        assertSame(receitas, l.get(0).getPlanoContaCred());
        assertEquals(930.0, l.get(0).getValor(), 0.001);
        assertSame(lote, l.get(0).getLoteContabil());
        assertEquals(lote.getDataLote(), l.get(0).getDataLancamento());
        assertSame(z.getEmpresa(), l.get(0).getEmpresa());
    }

    @Test
    void diaSemVendasLiquidasNaoGeraLancamentoEContaFaltandoFalha() throws Exception {
        // 100 gross minus 100 cancelled leaves 0 net sales, so the cupons operation returns an
        // empty list.
        assertTrue(gerar(reducaoZ(100.0, 100.0, 0.0, 0.0)).isEmpty());

        ReducaoZ semConta = reducaoZ(100.0, 0.0, 0.0, 0.0);
        // Net sales are 100 here, but with no cost account the service raises ExceptionService
        // instead of booking an entry without a debit side.
        semConta.setPlanoContaCustos(null);
        assertThrows(ExceptionService.class, () -> gerar(semConta));
    }

    /**
     * Item 1 is booked at 4 x 2.50 + 1 x 1.25 = 11.25, rounded to 11; a later item of
     * no value with accounts is skipped, and the item after it is still booked; a notice whose
     * only item has no value gives no batch.
     */
    @Test
    void loteDoComunicadoProducaoPeloTotalDasGrades() throws Exception {
        ComunicadoProducao c = new ComunicadoProducao();
        c.setIdentificador(974401L);
        c.setEmpresa(new Empresa());
        c.getEmpresa().setEmpresaDados(new EmpresaDados());
        c.setDataEntradaSaida(new Date(1_700_000_000_000L));
        // The three items are grades 4 × 2.50 + 1 × 1.25 = 11.25, a single grade worth 1 × 0 = 0,
        // and 2 × 3.00 = 6.
        c.setItemComunicadoProducao(new ArrayList<>(List.of(item(4.0, 2.5, 1.0, 1.25), item(1.0, 0.0), item(2.0, 3.0))));
        LoteContabil l = comunicado(c);
        // The zero-value middle item is skipped, so two entries remain and the second one is the
        // 6.00 item.
        assertEquals(2, l.getLancamentos().size());
        assertEquals(6.0, l.getLancamentos().get(1).getValor(), 0.001);
        Lancamento lanc = l.getLancamentos().get(0);
        assertEquals(11.0, lanc.getValor(), 0.001);
        assertSame(custos, lanc.getPlanoContaDeb());
        assertSame(receitas, lanc.getPlanoContaCred());
        assertEquals(c.getDataEntradaSaida(), lanc.getDataLancamento());
        assertEquals("Vr. comunicado nesta data, conf. comunicado nr. 974401", lanc.getHistorico());
        // Index 2 is removed before index 0 so that both indices still refer to the intended
        // items. Only the zero-value item is left, and for it the operation returns null.
        c.getItemComunicadoProducao().remove(2);
        c.getItemComunicadoProducao().remove(0);
        assertNull(comunicado(c));
    }

    /**
     * The notice goes in as the "comunicado" attribute, and the Object result is cast to
     * LoteContabil, so a null result reaches the caller unchanged.
     */
    private static LoteContabil comunicado(ComunicadoProducao c) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("comunicado", c);
        return (LoteContabil) new ServiceLancamento().execute(r, ServiceLancamento.GERAR_LANCAMENTOS_CONTABEIS_COMUNICADO_PRODUCAO);
    }

    /** An item debiting costs and crediting revenues, with grades of (quantity, unit value) pairs. */
    private ItemComunicadoProducao item(double... grades) {
        ItemComunicadoProducao i = new ItemComunicadoProducao();
        i.setPlanoContaDeb(custos);
        i.setPlanoContaCred(receitas);
        i.setGradeItemComunicadoProducao(new ArrayList<>());
        // The varargs are read in pairs: grades[g] is the quantity and grades[g + 1] the unit
        // value. An odd count runs past the array and throws ArrayIndexOutOfBoundsException. No
        // arguments leave the grade list empty.
        for (int g = 0; g < grades.length; g += 2) {
            GradeItemComunicadoProducao grade = new GradeItemComunicadoProducao();
            grade.setQuantidade(grades[g]);
            grade.setValorUnitario(grades[g + 1]);
            i.getGradeItemComunicadoProducao().add(grade);
        }
        return i;
    }

    /**
     * Both the ReducaoZ and the shared lote go into the request. The unchecked cast assumes the
     * cupons operation returns a List of Lancamento.
     */
    private List<Lancamento> gerar(ReducaoZ z) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("reducaoZ", z);
        r.setAttribute("lote", lote);
        return (List<Lancamento>) new ServiceLancamento().execute(r, ServiceLancamento.GERAR_LANCAMENTOS_CUPONS);
    }

    /**
     * Builds a ReducaoZ with a fresh Empresa, counter 15 and a fixed emission instant, linked to
     * custos and receitas. The boxed Double parameters let a caller pass null for any amount.
     */
    private ReducaoZ reducaoZ(Double vendaBruta, Double cancelamentos, Double descontos, Double acrescimos) {
        ReducaoZ z = new ReducaoZ();
        z.setEmpresa(new Empresa());
        z.setContadorCRZ(15L);
        z.setDataEmissao(new Date(1_700_000_000_000L));
        z.setValorVendaBruta(vendaBruta);
        z.setValorCancelamentoICMS(cancelamentos);
        z.setValorDescontoICMS(descontos);
        z.setValorAcrescimoICMS(acrescimos);
        z.setPlanoContaCustos(custos);
        z.setPlanoContaReceitas(receitas);
        return z;
    }
}
