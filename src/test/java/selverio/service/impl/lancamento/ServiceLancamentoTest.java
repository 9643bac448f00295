package selverio.service.impl.lancamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.ReducaoZ;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The ledger entries of a fiscal printer's day closing (Redução Z), through the service's execute.
 */
public class ServiceLancamentoTest {

    private final PlanoConta custos = new PlanoConta();
    private final PlanoConta receitas = new PlanoConta();
    private final LoteContabil lote = new LoteContabil();

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void gerarLancamentosCuponsDebitaCustosECreditaReceitasPelasVendasLiquidas() throws Exception {
        lote.setDataLote(new Date(1_700_000_000_000L));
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
        assertTrue(gerar(reducaoZ(100.0, 100.0, 0.0, 0.0)).isEmpty());

        ReducaoZ semConta = reducaoZ(100.0, 0.0, 0.0, 0.0);
        semConta.setPlanoContaCustos(null);
        assertThrows(ExceptionService.class, () -> gerar(semConta));
    }

    private List<Lancamento> gerar(ReducaoZ z) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("reducaoZ", z);
        r.setAttribute("lote", lote);
        return (List<Lancamento>) new ServiceLancamento().execute(r, ServiceLancamento.GERAR_LANCAMENTOS_CUPONS);
    }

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
