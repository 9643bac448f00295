/*
 * Tests ServiceSaldoContaGerencial's management balances on two accounts and five entries saved
 * before each test. The same balances feed a ServiceRelatoriosGerenciais index built from them.
 * Saved objects are collected in stored and deleted in reverse order after each test. The
 * cost-centre test inserts its own company and cost centres with RhTestData.sql and removes them
 * in a finally block. The saldos helper fixes the account range and January and varies only the
 * provision range, entry type and date field.
 */
package selverio.service.impl.saldocontabilgerencial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreBaseDAO;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoContaGerencial;
import selverio.model.vo.IndiceGerencial;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LinhasIndiceGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.relatoriosgerenciais.ServiceRelatoriosGerenciais;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The management balances job (ServiceSaldoContaGerencial.findSaldoCtbGerencial) on entries the
 * test stores on Firebird: credits add, debits subtract, realized and provisioned balances, and
 * the entry type, provision and date filters; by cost centre (findSaldoCtbGerencialCentroCusto).
 */
public class ServiceSaldoContaGerencialTest {

    /**
     * Saved objects in save order; remove reverses it so entries are deleted before their
     * accounts.
     */
    private final List<Object> stored = new ArrayList<>();

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        PlanoContaGerencial receitas = conta("990000000000281");
        PlanoContaGerencial despesas = conta("990000000000282");
        // credit 100 realized, competence; debit 30 realized, settlement; credit 50 provisioned,
        // both types; a credit of 999 registered in March but expected in January.
        lancamento(receitas, (short) 1, 100d, (short) 0, (short) 0, "2026-01-10", null);
        // Arguments after the account are credit flag (1 credit, 0 debit), value, provision flag
        // (0 realized, 1 provisioned), entry type, date, and optional expected date.
        lancamento(receitas, (short) 0, 30d, (short) 0, (short) 1, "2026-01-20", null);
        lancamento(receitas, (short) 1, 50d, (short) 1, (short) 2, "2026-01-31", null);
        // The dated entry falls outside January, and only its expected date is inside it.
        lancamento(receitas, (short) 1, 999d, (short) 0, (short) 0, "2026-03-01", "2026-01-15");
        lancamento(despesas, (short) 0, 20d, (short) 0, (short) 0, "2026-01-05", null);
    }

    @AfterEach
    void remove() throws Exception {
        Collections.reverse(stored);
        for (Object o : stored) {
            CoreService.simpleDelete(dao(o.getClass()), o);
        }
    }

    @Test
    void sumsCreditsLessDebitsPerAccountRealizedAndProvisioned() throws Exception {
        // Provision 0 to 1, no entry type, date field 0. Revenue: 100 - 30 = 70 realized, 70 + 50
        // = 120 with the provisioned credit. Expenses: -20 both. The out-of-month 999 is not
        // counted.
        List<SaldoContaGerencial> saldos = saldos((short) 0, (short) 1, null, (short) 0);
        assertEquals(2, saldos.size());
        assertSaldo(saldos.get(0), "990000000000281", 70d, 120d);
        assertSaldo(saldos.get(1), "990000000000282", -20d, -20d);
    }

    @Test
    void filtersEntryTypeProvisionAndDateField() throws Exception {
        // competence takes the competence entries and those made for both types
        assertSaldo(saldos((short) 0, (short) 1, (short) 0, (short) 0).get(0), "990000000000281", 100d, 150d);
        // realized entries only
        assertSaldo(saldos((short) 0, (short) 0, null, (short) 0).get(0), "990000000000281", 70d, 70d);
        // by expected date only the entry expected in January counts
        List<SaldoContaGerencial> previstos = saldos((short) 0, (short) 1, null, (short) 1);
        assertEquals(1, previstos.size());
        assertSaldo(previstos.get(0), "990000000000281", 999d, 999d);
    }

    /**
     * ServiceRelatoriosGerenciais on the same balances: initValuesSaldoLinhas sorts the lines by
     * index, takes each formula's realized and provisioned values from the accounts' balances, negates
     * and subtracts a deduction line (sign 1) and gives a subtotal line (sign 2) the sum of the lines
     * above, and gerarIndiceGerencial prints them; calcularExpressaoString spells a formula out
     * with account descriptions and lines.
     */
    @Test
    void indiceGerencialFromTheBalances() throws Exception {
        IndiceGerencial indice = new IndiceGerencial();
        // Lines are added as 3, 1, 2 so the service has to sort them by index.
        indice.setLinhas(new ArrayList<>(List.of(linha(3, null, 2),
                linha(1, "@plano.conta_990000000000281@ + @plano.conta_990000000000282@", 0), linha(2, "@linha_1@ * 0.5", 1))));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("INDICE_ECONOMICO", indice);
        r.setAttribute("DATA_INICIAL", java.sql.Date.valueOf("2026-01-01"));
        r.setAttribute("DATA_FINAL", java.sql.Date.valueOf("2026-01-31"));
        r.setAttribute("PROVISIONADO_INICIAL", (short) 0);
        r.setAttribute("PROVISIONADO_FINAL", (short) 1);
        r.setAttribute("TIPO_DATA", (short) 0);
        new ServiceRelatoriosGerenciais().execute(r, ServiceRelatoriosGerenciais.INIT_VALUES_SALDO_LINHAS_INDICE_GERENCIAL);
        List<LinhasIndiceGerencial> linhas = indice.getLinhas();
        double[][] esperado = {{50, 100}, {-25, -50}, {25, 50}};
        for (int i = 0; i < 3; i++) {
            assertEquals(esperado[i][0], linhas.get(i).getValor(), 0.001);
            assertEquals(esperado[i][1], linhas.get(i).getValorProvisionado(), 0.001);
        }
        // gerarIndiceGerencial prints the same lines
        r.setAttribute("INDICE_GERENCIAL", indice);
        r.setAttribute("HASH_PARAMETROS", new java.util.HashMap());
        // Expected rows are index, value and provisioned value joined by "|", in index order.
        assertEquals(List.of("1|50.0|100.0", "2|-25.0|-50.0", "3|25.0|50.0"), RelatorioTeste.executar("controladoria/gestaocontabilidadegerencial/listagens/"
                + "listagemindicegerencial/OUTROS_INDICE_GERENCIAL.jasper", () -> new ServiceRelatoriosGerenciais().execute(r,
                ServiceRelatoriosGerenciais.GERAR_INDICE_GERENCIAL), "indice", "valor", "valorProvisionado"));
        r.setAttribute("expressao", "@plano.conta_990000000000281@ - @linha_2@");
        r.setAttribute("linhas", linhas);
        assertEquals("Teste 990000000000281 - \nlinha_2{ \nlinha_1{ Teste 990000000000281 + Teste 990000000000282 }\n * 0.5 }\n",
                new ServiceRelatoriosGerenciais().execute(r, ServiceRelatoriosGerenciais.CALCULAR_EXPRESSAO_STRING));
        // A formula naming a line past the last one is refused.
        r.setAttribute("expressao", "@linha_9@");
        assertThrows(ExceptionService.class, () -> new ServiceRelatoriosGerenciais().execute(r, ServiceRelatoriosGerenciais.CALCULAR_EXPRESSAO_STRING));
    }

    /**
     * With a cost-centre range only the entries of those centres count; without one, all do.
     */
    @Test
    void saldosPorCentroCusto() throws Exception {
        String cc = "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (";
        // The company chain is inserted parents first so the cost centres can reference it.
        // Entries are matched by history and value because their ids come from save; the 50 and
        // the 999 keep no centre.
        RhTestData.sql("insert into complemento (id_complemento, data_atualizacao) values (974201, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (974201, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (974201, 1, current_date, 0, 'EMPRESA 974201', 974201, 974201)",
            "insert into empresa (id_emp, id_pessoa) values (974201, 974201)",
            cc + "974201, 'T974201', current_date, 1, 'CC 974201', 974201)", cc + "974202, 'T974202', current_date, 1, 'CC 974202', 974201)",
            "update lancamento_ctb_gerencial set id_centro_custo = 974201 where historico = 'teste saldo gerencial' and valor in (100, 30)",
            "update lancamento_ctb_gerencial set id_centro_custo = 974202 where historico = 'teste saldo gerencial' and valor = 20");
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("codigoIn", "990000000000281");
            r.setAttribute("codigoFim", "990000000000282");
            r.setAttribute("dataIn", java.sql.Date.valueOf("2026-01-01"));
            r.setAttribute("dataFim", java.sql.Date.valueOf("2026-01-31"));
            r.setAttribute("idCCIn", 974201L);
            r.setAttribute("idCCFim", 974201L);
            List<SaldoContaGerencial> saldos = (List<SaldoContaGerencial>) new ServiceSaldoContaGerencial().execute(r, ServiceSaldoContaGerencial.FIND_SALDO_CTB_GERENCIAL_CENTRO_CUSTO);
            assertEquals(1, saldos.size());
            // Centre 974201 holds the 100 credit and the 30 debit, which net to 70. No provisioned
            // entry is in it, so both values are 70.
            assertSaldo(saldos.get(0), "990000000000281", 70d, 70d);
            r.setAttribute("idCCIn", 974202L);
            r.setAttribute("idCCFim", 974202L);
            assertSaldo(((List<SaldoContaGerencial>) new ServiceSaldoContaGerencial().execute(r, ServiceSaldoContaGerencial.FIND_SALDO_CTB_GERENCIAL_CENTRO_CUSTO)).get(0),
                "990000000000282", -20d, -20d);
            // Only the start is cleared while the end stays 974202, and both accounts come back.
            r.setAttribute("idCCIn", null);
            assertEquals(2, ((List<?>) new ServiceSaldoContaGerencial().execute(r, ServiceSaldoContaGerencial.FIND_SALDO_CTB_GERENCIAL_CENTRO_CUSTO)).size());
        } finally {
            // Runs even when an assertion fails, because remove does not delete these rows.
            // Entries are unlinked before the centres they point to are deleted, then the company
            // chain goes children first.
            RhTestData.sql("update lancamento_ctb_gerencial set id_centro_custo = null where id_centro_custo between 974201 and 974202",
                "delete from centro_custo where id_centro_custo between 974201 and 974202", "delete from empresa where id_emp = 974201",
                "delete from pessoa where id_pessoa = 974201", "delete from endereco where id_endereco = 974201", "delete from complemento where id_complemento = 974201");
        }
    }

    private static LinhasIndiceGerencial linha(int indice, String expressao, int sinal) {
        LinhasIndiceGerencial l = new LinhasIndiceGerencial();
        l.setIndice(indice);
        l.setExpressao(expressao);
        l.setSinal(sinal);
        return l;
    }

    /**
     * A null entry type applies no type filter. Date field 0 filters on the entry date and 1 on
     * the expected date.
     */
    private List<SaldoContaGerencial> saldos(Short provInicial, Short provFinal, Short tipoLancamento, Short tipoData) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("codigoIn", "990000000000281");
        r.setAttribute("codigoFim", "990000000000282");
        r.setAttribute("dataIn", java.sql.Date.valueOf("2026-01-01"));
        r.setAttribute("dataFim", java.sql.Date.valueOf("2026-01-31"));
        r.setAttribute("provisaoInicial", provInicial);
        r.setAttribute("provisaoFinal", provFinal);
        r.setAttribute("tipoLancamento", tipoLancamento);
        r.setAttribute("tipoData", tipoData);
        return (List<SaldoContaGerencial>) new ServiceSaldoContaGerencial().execute(r, ServiceSaldoContaGerencial.FIND_SALDO_CTB_GERENCIAL);
    }

    private static void assertSaldo(SaldoContaGerencial s, String codigo, double realizado, double comProvisao) {
        assertEquals(codigo, s.getCodigo());
        // saldoAtual holds the realized balance and saldoAtualProv the balance including
        // provisioned entries.
        assertEquals(realizado, s.getSaldoAtual(), 0.001);
        assertEquals(comProvisao, s.getSaldoAtualProv(), 0.001);
    }

    private PlanoContaGerencial conta(String codigo) throws Exception {
        PlanoContaGerencial pc = new PlanoContaGerencial();
        pc.setCodigo(codigo);
        pc.setDescricao("Teste " + codigo);
        pc.setDataCadastro(new Date());
        return save(pc);
    }

    private void lancamento(PlanoContaGerencial pc, short debCred, double valor, short provRealizado, short tipo, String data, String prevista) throws Exception {
        LancamentoCtbGerencial l = new LancamentoCtbGerencial();
        l.setPlanoContaGerencial(pc);
        l.setDebCred(debCred);
        l.setValor(valor);
        l.setProvRealizado(provRealizado);
        l.setTipoLancamento(tipo);
        // The entry's date is its dataCadastro; the date-field filter 0 reads it.
        l.setDataCadastro(java.sql.Date.valueOf(data));
        l.setDataPrevista(prevista == null ? null : java.sql.Date.valueOf(prevista));
        l.setHistorico("teste saldo gerencial");
        save(l);
    }

    private <T> T save(T vo) throws Exception {
        // The returned instance is stored and returned, and the later deletion uses it.
        T saved = (T) CoreService.simpleSave(dao(vo.getClass()), vo);
        stored.add(saved);
        return saved;
    }

    private static CoreBaseDAO dao(Class<?> voClass) {
        // A CoreBaseDAO that only reports the entity class, made per object for simpleSave and
        // simpleDelete.
        return new CoreBaseDAO() {
            @Override
            public Class getVOClass() {
                return voClass;
            }
        };
    }
}
