/*
 * Exercises the hour cost calculation and two occupancy searches of ServiceAnaliseCustoProducao by
 * passing plain objects as named attributes through RhTestData.run, with no rows stored by the
 * test. The celula helper builds each cell's split entry and, in the same call, appends the cell's
 * analysis to the list the service fills and returns. The result order therefore follows the order
 * of the celula calls. Costs are read back per item type with custo, which picks the real or the
 * initial (simulation) values by analysis type.
 */
package selverio.service.impl.analisecustoproducao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AnaliseCustoCelProd;
import selverio.model.vo.AnaliseCustoCelProdAtivo;
import selverio.model.vo.AnaliseCustoCelProdItem;
import selverio.model.vo.AnaliseCustoCelProdRateio;
import selverio.model.vo.AnaliseCustoPlanoConta;
import selverio.model.vo.AnaliseCustoPlanoContaCel;
import selverio.model.vo.AnaliseCustoPlanoContaGerCel;
import selverio.model.vo.CelulaProdutiva;
import selverio.model.vo.Empresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The production cost analysis through the service's execute: the hour cost of two production
 * cells from an account split by weight and one cell's assets, and the occupancy searches of a
 * company with no production.
 */
public class ServiceAnaliseCustoProducaoTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    /**
     * Current and initial weight and hours are set equal so one setup serves both analysis types;
     * the asset and optional split lists start empty for the test or the service to fill. The
     * analysis starts with setInfValorCustoHrMan 0 and shares the same cell object as the split
     * entry.
     */
    private static AnaliseCustoCelProdRateio celula(long id, double peso, double horas, List<AnaliseCustoCelProd> analises) {
        CelulaProdutiva c = new CelulaProdutiva();
        c.setIdentificador(id);
        AnaliseCustoCelProdRateio r = new AnaliseCustoCelProdRateio();
        r.setCelulaProdutiva(c);
        r.setPesoRateio(peso);
        r.setPesoRateioInicial(peso);
        r.setHorasApontadas(horas);
        r.setHorasInicial(horas);
        r.setAnaliseCustoCelProdAtivo(new ArrayList<>());
        r.setRateioOpcionalCelula(new ArrayList<>());
        AnaliseCustoCelProd a = new AnaliseCustoCelProd();
        a.setCelulaProdutiva(c);
        a.setInfValorCustoHrMan((short) 0);
        analises.add(a);
        return r;
    }

    /** The cost of the cell's items of one kind: the real analysis (1) or the simulation's initial values (2). */
    private static double custo(AnaliseCustoCelProd a, short tipo, short tipoAnalise) {
        // Items of other types are skipped; a type with no items sums to 0.
        return a.getAnaliseCustoCelProdItem().stream().filter(i -> i.getTipo() == tipo)
                .mapToDouble(i -> tipoAnalise == 1 ? i.getCustoRateio() : i.getCustoRateioInicial()).sum();
    }

    @Test
    void calcularHoraCelulaProdSplitsTheAccountByWeightAndAddsTheCellsAssets() throws Exception {
        // Runs the same scenario for the real analysis (1) and the simulation (2), each on fresh
        // objects, because the results are read from the analysis objects passed in.
        for (short tipoAnalise : new short[]{1, 2}) {
            List<AnaliseCustoCelProd> analises = new ArrayList<>();
            AnaliseCustoCelProdRateio a = celula(1L, 60.0, 100.0, analises);
            AnaliseCustoCelProdRateio b = celula(2L, 40.0, 50.0, analises);
            AnaliseCustoCelProdAtivo ativo = new AnaliseCustoCelProdAtivo();
            ativo.setValorDepreciacao(100.0);
            ativo.setVrConsumoTotal(50.0);
            ativo.setValorDepreciacaoInicial(100.0);
            ativo.setVrConsumoTotalInicial(50.0);
            a.getAnaliseCustoCelProdAtivo().add(ativo);
            PlanoConta pc = new PlanoConta();
            pc.setCodigo("3.1.01");
            pc.setDescricao("ENERGIA");
            AnaliseCustoPlanoConta conta = new AnaliseCustoPlanoConta();
            conta.setPlanoConta(pc);
            conta.setValorConsiderarFinal(1000.0);
            conta.setValorConsiderarInicial(1000.0);
            List<AnaliseCustoCelProd> r = (List<AnaliseCustoCelProd>) RhTestData.run(new ServiceAnaliseCustoProducao(), ServiceAnaliseCustoProducao.CALCULAR_HORA_CELULA_PROD,
                    "valoresContas", List.of(conta), "valoresContasGer", new ArrayList<>(), "celulasProdutivas", List.of(a, b), "colaboradores", new ArrayList<>(),
                    "rateioOpcional", new ArrayList<>(), "analiseCelulas", analises, "tipoRatManutencao", (short) 1, "tipoAnalise", tipoAnalise);
            // The service returns a list equal to the analiseCelulas it was given, so index 0 is
            // cell 1 and index 1 is cell 2.
            assertEquals(analises, r);
            // 60% and 40% of the account; the first cell's consumption (3) and depreciation (4).
            assertEquals(600.0, custo(r.get(0), (short) 1, tipoAnalise));
            assertEquals(400.0, custo(r.get(1), (short) 1, tipoAnalise));
            assertEquals(50.0, custo(r.get(0), (short) 3, tipoAnalise));
            assertEquals(100.0, custo(r.get(0), (short) 4, tipoAnalise));
            // Cell 1 total: 600 from the account plus 50 consumption plus 100 depreciation = 750.
            assertEquals(750.0, tipoAnalise == 1 ? r.get(0).getCustoRateio() : r.get(0).getCustoRateioInicial());
            // Hour cost is total over hours: 750 / 100 = 7.5 for cell 1, and 400 / 50 = 8.0 for
            // cell 2, which has no assets.
            assertEquals(7.5, tipoAnalise == 1 ? r.get(0).getCustoHora() : r.get(0).getCustoHoraInicial());
            assertEquals(8.0, tipoAnalise == 1 ? r.get(1).getCustoHora() : r.get(1).getCustoHoraInicial());
        }
    }

    /** The simulation charges the accounts entered on a cell (9) and its management accounts (10) in full to that cell. */
    @Test
    void simulationChargesTheCellsOwnAccountsToTheCell() throws Exception {
        List<AnaliseCustoCelProd> analises = new ArrayList<>();
        // One cell with weight 100 and 100 hours and no company-wide accounts, so only the cell's
        // own accounts reach it.
        AnaliseCustoCelProdRateio a = celula(1L, 100.0, 100.0, analises);
        PlanoConta pc = new PlanoConta();
        pc.setCodigo("3.1.02");
        pc.setDescricao("ALUGUEL");
        AnaliseCustoPlanoContaCel conta = new AnaliseCustoPlanoContaCel();
        conta.setPlanoConta(pc);
        // Only the initial value is set, since the simulation reads initial values.
        conta.setValorConsiderarInicial(300.0);
        a.getPlanosConta().add(conta);
        PlanoContaGerencial pg = new PlanoContaGerencial();
        pg.setCodigo("4.1.01");
        pg.setDescricao("SEGURO");
        AnaliseCustoPlanoContaGerCel contaGer = new AnaliseCustoPlanoContaGerCel();
        contaGer.setPlanoContaGer(pg);
        contaGer.setValorConsiderarInicial(200.0);
        a.getPlanosContaGerencial().add(contaGer);
        List<AnaliseCustoCelProd> r = (List<AnaliseCustoCelProd>) RhTestData.run(new ServiceAnaliseCustoProducao(), ServiceAnaliseCustoProducao.CALCULAR_HORA_CELULA_PROD,
                "valoresContas", new ArrayList<>(), "valoresContasGer", new ArrayList<>(), "celulasProdutivas", List.of(a), "colaboradores", new ArrayList<>(),
                "rateioOpcional", new ArrayList<>(), "analiseCelulas", analises, "tipoRatManutencao", (short) 1, "tipoAnalise", (short) 2);
        assertEquals(300.0, custo(r.get(0), (short) 9, (short) 2));
        assertEquals(200.0, custo(r.get(0), (short) 10, (short) 2));
        // (300 + 200) / 100 hours = 5.0 per hour.
        assertEquals(5.0, r.get(0).getCustoHoraInicial());
    }

    @Test
    void occupancySearchesOfACompanyWithoutProductionAreEmpty() throws Exception {
        Empresa empresa = new Empresa();
        // The test stores no rows for this company, and both searches are expected to find nothing
        // for it in May 2024.
        empresa.setIdentificador(994951L);
        Object celulas = RhTestData.run(new ServiceAnaliseCustoProducao(), ServiceAnaliseCustoProducao.PESQUISAR_HORAS_OCUPACAO_CELULAS_LP,
                "dataInicial", java.sql.Date.valueOf("2024-05-01"), "dataFinal", java.sql.Date.valueOf("2024-05-31"), "valores", new ArrayList<>(), "empresa", empresa,
                "simulacao", Boolean.FALSE, "tipoPesquisaHoras", (short) 0, "analiseCustoCelProd", new ArrayList<>());
        assertTrue(((List) celulas).isEmpty());
        // The collaborator search takes an empty cost-centre list along with the same period and
        // company.
        Object colaboradores = RhTestData.run(new ServiceAnaliseCustoProducao(), ServiceAnaliseCustoProducao.PESQUISAR_HORAS_OCUPACAO_COLABORADOR,
                "dataInicial", java.sql.Date.valueOf("2024-05-01"), "dataFinal", java.sql.Date.valueOf("2024-05-31"), "empresa", empresa, "centroCusto", new ArrayList<>());
        assertTrue(((List) colaboradores).isEmpty());
    }
}
