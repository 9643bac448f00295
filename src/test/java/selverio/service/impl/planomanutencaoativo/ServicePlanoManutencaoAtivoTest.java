/*
 * Checks the maintenance-plan service against rows written with native SQL: two plans with orders
 * on two machines, plus a periodic and an accumulative plan on a third machine with its hour-meter
 * reading and an options row. Before each test CLEANUP and then SETUP run through the nested
 * service, and CLEANUP runs again afterwards, so every test starts from the same rows. Entities
 * are loaded by id in their own execute call and handed to ServicePlanoManutencaoAtivo through
 * request attributes. Results are checked on the returned objects or by reading tables back with
 * sqlList. The generation tests also drive ServiceGeracaoOrdemServicoPlanoManutencao and check the
 * orders it stores.
 */
package selverio.service.impl.planomanutencaoativo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Coleta;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.GeracaoOrdemServicoPlanoManutencao;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServicoAlteracaoDataProgramacao;
import selverio.model.vo.PlanoManutencaoAtivoAtivo;
import selverio.model.vo.TipoPontoControle;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.geracaoordemservicoplanomanutencao.ServiceGeracaoOrdemServicoPlanoManutencao;
import selverio.start.MentorStart;

/**
 * The last maintenance of an asset by a plan, from the plan's service orders stored on Firebird,
 * read through the service's execute: by scheduled date (option 0) or by closing date (option 1).
 */
public class ServicePlanoManutencaoAtivoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Statements run one at a time in list order, so a statement may rely on rows an earlier
         * one inserted; for that reason SETUP inserts parents before children and CLEANUP deletes
         * children first. Each element is cast to String, so a non-string element throws
         * ClassCastException and the loop stops there.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Runs one native select and returns its rows as Hibernate builds them: a single selected
         * column gives the bare values, and several columns give one Object[] per row, which is
         * how the tests index them.
         */
        public Object listar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }

        /**
         * Looks the entity up by primary key in the current session; Hibernate's get returns null
         * when no row has that id, and the id attribute must be a Long for the cast to pass.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Column list for machine inserts; each use appends a tuple of eight values in this order. One
     * SETUP statement replaces the closing "id_empresa)" to add id_centro_custo, and its tuple
     * carries a ninth value for it.
     */
    private static final String EQUIP = "insert into equipamento (id_equipamento, ativo, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa) values ";
    /**
     * Column list for service-order inserts; the ninth value is status, which SETUP sets to 1 only
     * on order 991711, the one that also gets a closing row dated 2026-03-05.
     */
    private static final String OS = "insert into ordem_servico (id_ordem_servico, codigo, data_atualizacao, data_cadastro, data_emissao, data_programada, descricao, gerado,"
            + " status, id_empresa, id_equipamento) values ";

    /**
     * Rows go in foreign-key order: complement and address, person, company, machines, plans,
     * orders, their plan links, then the closing. Orders 991711 and 991712 of plan 991711 and
     * order 991713 of plan 991712 are on machine 991711, while order 991714 of plan 991712 is on
     * machine 991712, which lets the last-maintenance test tell plans and machines apart.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991711, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991711, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991711, 1, current_date, 0, 'EMPRESA MANUTENCAO', 991711, 991711)",
        "insert into empresa (id_emp, id_pessoa) values (991711, 991711)",
        EQUIP + "(991711, 1, 'PR17-1', current_timestamp, current_date, 'PRENSA', 0, 991711)",
        EQUIP + "(991712, 1, 'PR17-2', current_timestamp, current_date, 'TORNO', 0, 991711)",
        "insert into plano_manutencao_ativo (id_plano_manutencao_ativo, ativo, data_atualizacao, data_cadastro, descricao, periodicidade, id_empresa)"
                + " values (991711, 1, current_timestamp, current_date, 'LUBRIFICACAO', 30, 991711)",
        "insert into plano_manutencao_ativo (id_plano_manutencao_ativo, ativo, data_atualizacao, data_cadastro, descricao, periodicidade, id_empresa)"
                + " values (991712, 1, current_timestamp, current_date, 'REVISAO', 90, 991711)",
        OS + "(991711, 991711, current_timestamp, current_date, '2026-03-01', '2026-03-01 08:00:00', 'LUBRIFICAR', 1, 1, 991711, 991711)",
        OS + "(991712, 991712, current_timestamp, current_date, '2026-04-01', '2026-04-01 08:00:00', 'LUBRIFICAR', 1, 0, 991711, 991711)",
        OS + "(991713, 991713, current_timestamp, current_date, '2026-05-01', '2026-05-01 08:00:00', 'REVISAR', 1, 0, 991711, 991711)",
        OS + "(991714, 991714, current_timestamp, current_date, '2026-06-01', '2026-06-01 08:00:00', 'LUBRIFICAR', 1, 0, 991711, 991712)",
        "insert into os_plano_manutencao (id_ordem_servico, id_plano_manutencao_ativo) values (991711, 991711)",
        "insert into os_plano_manutencao (id_ordem_servico, id_plano_manutencao_ativo) values (991712, 991711)",
        "insert into os_plano_manutencao (id_ordem_servico, id_plano_manutencao_ativo) values (991713, 991712)",
        "insert into os_plano_manutencao (id_ordem_servico, id_plano_manutencao_ativo) values (991714, 991712)",
        "insert into fechamento_ordem_servico (id_fechamento_ordem_servico, data_atualizacao, data_cadastro, data_fechamento, os_fechado, vlr_custo_total,"
                + " id_empresa, id_ordem_servico) values (991711, current_timestamp, current_date, '2026-03-05', 1, 0, 991711, 991711)",
        // A periodic plan (every 30 days, last maintenance on 2026-10-01) and an accumulative one (limit 1000, reading 500),
        // on data.sql's control types 2 and 1.
        "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (991715, '991715', current_date, 0, 'MANUTENCAO', 991711)",
        EQUIP.replace("id_empresa)", "id_empresa, id_centro_custo)") + "(991715, 1, 'PR17-5', current_timestamp, current_date, 'CALDEIRA', 0, 991711, 991715)",
        "insert into setor_executante (id_setor_executante, ativo, descricao, id_empresa) values (991715, 1, 'OFICINA', 991711)",
        "insert into tipo_ponto_controle (id_tipo_ponto_controle, ativo, descricao, id_empresa) values (991715, 1, 'HORIMETRO', 991711)",
        "insert into plano_manutencao_ativo (id_plano_manutencao_ativo, ativo, data_atualizacao, data_cadastro, descricao, periodicidade, id_empresa, id_tipo_controle)"
                + " values (991715, 1, current_timestamp, current_date, 'INSPECAO', 30, 991711, 2)",
        "insert into plano_manutencao_ativo (id_plano_manutencao_ativo, ativo, data_atualizacao, data_cadastro, descricao, limite, id_empresa, id_tipo_controle, id_tipo_ponto_controle)"
                + " values (991716, 1, current_timestamp, current_date, 'TROCA OLEO', 1000, 991711, 1, 991715)",
        "insert into setor_executante_servicos (id_setor_executante_servicos, data_cadastro, id_plano_manutencao_ativo, id_setor_executante) values (991715, current_date, 991715, 991715)",
        "insert into setor_executante_servicos (id_setor_executante_servicos, data_cadastro, id_plano_manutencao_ativo, id_setor_executante) values (991716, current_date, 991716, 991715)",
        "insert into ativo_data_ult_manutencao (id_ativo_data_ult_manutencao, data_cadastro, data_ultima_manutencao, valor_acumulado, id_ativo, id_empresa, id_plano_manutencao_ativo)"
                + " values (991715, current_date, '2026-10-01', 0, 991715, 991711, 991715)",
        "insert into ativo_data_ult_manutencao (id_ativo_data_ult_manutencao, data_cadastro, data_ultima_manutencao, valor_acumulado, id_ativo, id_empresa, id_plano_manutencao_ativo)"
                + " values (991716, current_date, '2026-10-01', 500, 991715, 991711, 991716)",
        "insert into coleta (id_coleta, data_cadastro, data_hora_coleta, valor_acumulado, valor_coleta, id_ativo, id_empresa, id_tipo_ponto_controle)"
                + " values (991715, current_date, '2026-12-01 10:00:00', 500, 500, 991715, 991711, 991715)",
        "insert into plano_manutencao_ativo_ativo (id_plano_manutencao_ativo_ativo, data_cadastro, id_empresa, id_plano_manutencao_ativo) values (991716, current_date, 991711, 991716)",
        "insert into ativo_tipo_ponto_controle (id_ativo_tipo_ponto_controle, data_cadastro, id_ativo, id_coleta_limite, id_empresa, id_plano_manutencao_ativo_ativo, id_tipo_ponto_controle)"
                + " values (991716, current_date, 991715, 991715, 991711, 991716, 991715)",
        "insert into opcoes_manutenc_equip (id_opcoes_manutenc_equip, reservar_estoque, tipo_data_ultima_manutencao, id_empresa) values (991715, 0, 0, 991711)"
    };

    /**
     * Children go before parents: rows the services create for machine 991715 (alterations,
     * schedules, plan links, orders, generations) are removed first, then the periodic and
     * accumulative setup, then the first orders, plans and the company chain. Service type 977001
     * is deleted only after plans 991715 and 991716, which the listing test points at it. Rows a
     * test inserts itself, the readings and control-point links 983201 and 977001, are listed here
     * too.
     */
    private static final String[] CLEANUP = {
        "delete from tipo_ponto_controle_ativo where id_tipo_ponto_controle_ativo = 983201",
        "delete from tipo_ponto_controle_ativo where id_tipo_ponto_controle_ativo = 977001",
        "delete from ordem_servico_alteracao where id_empresa = 991711",
        "delete from cronograma_plano_manutencao where id_plano_manutencao in (991715, 991716)",
        "delete from cronograma_ordem_servico where id_equipamento = 991715",
        "delete from os_plano_manutencao where id_plano_manutencao_ativo in (991715, 991716)",
        "delete from ordem_servico where id_equipamento = 991715",
        "delete from ativo_tipo_ponto_controle where id_empresa = 991711",
        "delete from plano_manutencao_ativo_ativo where id_empresa = 991711",
        "delete from geracao_ordem_servico_plano where id_empresa = 991711",
        "delete from opcoes_manutenc_equip where id_opcoes_manutenc_equip = 991715",
        "delete from coleta where id_coleta in (991715, 983201)",
        "delete from ativo_data_ult_manutencao where id_empresa = 991711",
        "delete from setor_executante_servicos where id_setor_executante_servicos in (991715, 991716)",
        "delete from plano_manutencao_ativo where id_plano_manutencao_ativo in (991715, 991716)",
        "delete from tipo_ponto_controle where id_tipo_ponto_controle = 991715",
        "delete from setor_executante where id_setor_executante = 991715",
        "delete from equipamento where id_equipamento = 991715",
        "delete from centro_custo where id_centro_custo = 991715",
        "delete from fechamento_ordem_servico where id_fechamento_ordem_servico = 991711",
        "delete from os_plano_manutencao where id_ordem_servico between 991711 and 991714",
        "delete from ordem_servico where id_ordem_servico between 991711 and 991714",
        "delete from plano_manutencao_ativo where id_plano_manutencao_ativo in (991711, 991712)",
        "delete from tipo_servico where id_tipo_servico = 977001",
        "delete from equipamento where id_equipamento in (991711, 991712)",
        "delete from empresa where id_emp = 991711",
        "delete from pessoa where id_pessoa = 991711",
        "delete from endereco where id_endereco = 991711",
        "delete from complemento where id_complemento = 991711"
    };

    /**
     * Runs once for the class, before store executes its first service call.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP runs first as well, so rows left by a run that stopped before remove do not
        // clash with the fixed ids SETUP inserts.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Class.cast accepts null, so an id with no row returns null here instead of throwing.
     */
    private static <T> T carregar(Class<T> classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return classe.cast(new ServiceSql().execute(r, "carregar"));
    }

    /**
     * The varargs array becomes one list and every statement runs in one execute call, in argument
     * order.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Callers cast rows to Object[] only when the select names several columns.
     */
    private static List sqlList(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return (List) new ServiceSql().execute(r, "listar");
    }

    /**
     * Plan and machine are loaded in separate calls before the lookup; Java does not narrow int
     * literals for method arguments, so callers pass (short) casts, and the option reaches the
     * request boxed as Short.
     */
    private static Timestamp ultima(Long plano, Long ativo, short opcao) throws Exception {
        PlanoManutencaoAtivo p = carregar(PlanoManutencaoAtivo.class, plano);
        Equipamento e = carregar(Equipamento.class, ativo);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("planoManutencaoAtivo", p);
        r.setAttribute("ativo", e);
        r.setAttribute("opcaoPesquisa", opcao);
        return (Timestamp) new ServicePlanoManutencaoAtivo().execute(r, "getUltimaDataManutencao");
    }

    @Test
    void lastMaintenanceByScheduledOrClosingDate() throws Exception {
        // By scheduled date the open order of April counts; by closing date only the closed one.
        assertEquals(Timestamp.valueOf("2026-04-01 08:00:00"), ultima(991711L, 991711L, (short) 0));
        // Order 991711 was closed with the date '2026-03-05' and no time, so the result is
        // midnight of that day; order 991712 has no closing row and is skipped.
        assertEquals(Timestamp.valueOf("2026-03-05 00:00:00"), ultima(991711L, 991711L, (short) 1));
        // Orders of another plan, or of the plan for another asset, do not count.
        assertEquals(Timestamp.valueOf("2026-05-01 08:00:00"), ultima(991712L, 991711L, (short) 0));
        // Plan 991711 has orders only on machine 991711, so machine 991712 gets null. The May
        // result above holds because plan 991712's June order 991714 is on machine 991712.
        assertNull(ultima(991711L, 991712L, (short) 0));
        // Neither order of plan 991712 has a closing row, so by closing date nothing is found even
        // though order 991713 is on this machine.
        assertNull(ultima(991712L, 991711L, (short) 1));
    }

    /**
     * Arguments come in name/value pairs: each even position must be a String name followed by its
     * value, so an odd count throws ArrayIndexOutOfBoundsException before the service runs.
     */
    private static Object run(String metodo, Object... atributos) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            r.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return new ServicePlanoManutencaoAtivo().execute(r, metodo);
    }

    @Test
    void overduePlansTheirOrdersAndReadings() throws Exception {
        Empresa empresa = carregar(Empresa.class, 991711L);
        Equipamento caldeira = carregar(Equipamento.class, 991715L);
        TipoPontoControle horimetro = carregar(TipoPontoControle.class, 991715L);
        PlanoManutencaoAtivo periodico = carregar(PlanoManutencaoAtivo.class, 991715L);
        PlanoManutencaoAtivo acumulativo = carregar(PlanoManutencaoAtivo.class, 991716L);

        // Over the limit: only the periodic plan, due since 2026-10-31; the reading 500 is under the limit 1000.
        List<PlanoManutencaoAtivoAtivo> excedidos = (List) run(ServicePlanoManutencaoAtivo.FIND_PLANO_MANUTENCAO_EXCEDIDO,
                "pesquisarPlanoManAtivoEmpresaLogada", (short) 1, "empresaLogada", empresa, "opcaoPesquisa", (short) 0, "gerarOSAtivoNaoExisteOS", (short) 0);
        // 2026-10-01 plus the 30-day period gives the due date 2026-10-31.
        assertEquals(1, excedidos.size());
        assertEquals(periodico, excedidos.get(0).getPlanoManutencaoAtivo());
        // The plan entry reaches the machine through its first control-point link, here the boiler
        // 991715 named in the plan's last-maintenance row.
        assertEquals(caldeira, excedidos.get(0).getAtivoTipoPontoControle().get(0).getAtivo());

        // From 2026-10-15 to 2026-12-05 the plan falls due twice: an open order on 2026-10-31 and on 2026-11-30.
        OpcoesManutencEquip op = new OpcoesManutencEquip();
        // A fresh OpcoesManutencEquip is passed, not the stored options row. Stepping 30 days from
        // 2026-10-31 gives 2026-11-30, and the next step, 2026-12-30, falls after dataFinal
        // 2026-12-05, so two orders come back in date order.
        List<OrdemServicoAlteracaoDataProgramacao> ordens = (List) run(ServicePlanoManutencaoAtivo.GERAR_ORDEM_SERVICO_POR_PLANO, "planoManutencaoAtivoAtivo", excedidos,
                "opcaoPesquisa", (short) 0, "opcoesManutencao", op, "dataInicial", Timestamp.valueOf("2026-10-15 00:00:00"), "dataFinal", Timestamp.valueOf("2026-12-05 00:00:00"));
        assertEquals(2, ordens.size());
        assertEquals(Timestamp.valueOf("2026-10-31 00:00:00"), ordens.get(0).getOrdemServico().getDataProgramada());
        assertEquals(Timestamp.valueOf("2026-11-30 00:00:00"), ordens.get(1).getOrdemServico().getDataProgramada());
        // Status and cost center are sampled on the second order; its schedule carries cost center
        // 991715, the one SETUP gave the machine.
        assertEquals((short) 0, ordens.get(1).getOrdemServico().getStatus().shortValue());
        assertEquals(caldeira.getCentroCusto(), ordens.get(1).getOrdemServico().getCronogramaOrdemServico().getCentroCusto());

        // Unvalidated build: the periodic plan keeps its asset, the on-demand one gets none.
        List<PlanoManutencaoAtivoAtivo> montados = (List) run(ServicePlanoManutencaoAtivo.BUILD_PLANO_MANUTENCAO_ATIVO_ATIVO, "planosAcumulativos", new ArrayList<>(),
                "planosPeriodicos", Arrays.asList(periodico), "planosSobDemanda", Arrays.asList(acumulativo), "empresaLogada", empresa, "validar", false, "gerarOSAtivoNaoExisteOS", (short) 0);
        // Entries follow input order, periodic first and on-demand second; with validar false the
        // accumulative plan, passed as on-demand, still gets an entry but no machine link.
        assertEquals(2, montados.size());
        assertEquals(1, montados.get(0).getAtivoTipoPontoControle().size());
        assertEquals(0, montados.get(1).getAtivoTipoPontoControle().size());

        // The accumulative plans of the asset by the hour meter, and the reading that limits it.
        assertEquals(Arrays.asList(acumulativo), run(ServicePlanoManutencaoAtivo.FIND_PLANO_MANUTENCAO_ACUMULATIVO, "ativo", caldeira, "tipoPontoControle", horimetro));
        // The limit reading is coleta 991715, the one SETUP's ativo_tipo_ponto_controle row 991716
        // names as id_coleta_limite for this machine, hour meter and plan link.
        Coleta limite = (Coleta) run(ServicePlanoManutencaoAtivo.FIND_COLETA_LIMITE, "ativo", caldeira, "tipoPontoControle", horimetro, "planoManutencaoAtivo", acumulativo);
        assertEquals(991715L, limite.getIdentificador().longValue());
    }

    @Test
    void automaticGenerationSavedAndDeleted() throws Exception {
        // With no lead days, the overdue periodic plan gets one open order on its next due date (2026-10-31), saved with its generation.
        new ServiceGeracaoOrdemServicoPlanoManutencao().execute(new CoreRequestContext(), ServiceGeracaoOrdemServicoPlanoManutencao.GERAR_OS_AUTOMATICAMENTE_PELO_PLANO);
        // Only orders of machine 991715 are read, so setup orders 991711 to 991714 stay out; the
        // join to ordem_servico_alteracao supplies the generation id as the fourth column.
        List<Object[]> os = sqlList("select os.data_programada, os.status, os.gerado, a.id_geracao_ordem_servico_plano from ordem_servico os"
                + " join ordem_servico_alteracao a on a.id_ordem_servico = os.id_ordem_servico where os.id_equipamento = 991715");
        assertEquals(1, os.size());
        assertEquals(Timestamp.valueOf("2026-10-31 00:00:00"), os.get(0)[0]);
        // Numeric columns are read through Number, so the check holds whichever integer type the
        // driver returns; status 0 and gerado 1 are expected.
        assertEquals(0, ((Number) os.get(0)[1]).intValue());
        assertEquals(1, ((Number) os.get(0)[2]).intValue());

        // The generation the order points at is loaded, deleted through the service, and the table
        // is then read back to show that no generation of the company remains.
        GeracaoOrdemServicoPlanoManutencao geracao = carregar(GeracaoOrdemServicoPlanoManutencao.class, ((Number) os.get(0)[3]).longValue());
        assertEquals((short) 1, geracao.getGeradoAutomaticamente().shortValue());
        run(ServicePlanoManutencaoAtivo.DELETE_GERACAO, "geracaoOrdemServicoPlanoManutencao", geracao);
        assertEquals(0, sqlList("select id_geracao_ordem_servico_plano from geracao_ordem_servico_plano where id_empresa = 991711").size());
    }

    @Test
    void generationLinksTheLatestReadingToOrdersOfAccumulativePlans() throws Exception {
        // A new hour-meter reading of 1600 passes the last limit reading 500 plus the limit 1000: the accumulative plan falls due too.
        sql("insert into coleta (id_coleta, data_cadastro, data_hora_coleta, valor_acumulado, valor_coleta, id_ativo, id_empresa, id_tipo_ponto_controle, numero_coleta)"
                + " values (983201, current_date, '2026-12-05 10:00:00', 1600, 1600, 991715, 991711, 991715, 983201)",
            "update ativo_data_ult_manutencao set valor_acumulado = 1600 where id_ativo_data_ult_manutencao = 991716",
            "insert into tipo_ponto_controle_ativo (id_tipo_ponto_controle_ativo, ativo, data_cadastro, id_equipamento, id_tipo_ponto_controle) "
                + "values (983201, 1, current_date, 991715, 991715)");
        // Generation runs with an empty request after three rows are stored: a reading of 1600,
        // the same accumulated value on the accumulative plan's last-maintenance row, and a link
        // from the machine to the hour meter.
        new ServiceGeracaoOrdemServicoPlanoManutencao().execute(new CoreRequestContext(), ServiceGeracaoOrdemServicoPlanoManutencao.GERAR_OS_AUTOMATICAMENTE_PELO_PLANO);
        // Only the accumulative plan's order gets the reading.
        assertEquals(List.of("991716:983201"), sqlList("select list(p.id_plano_manutencao_ativo || ':' || os.id_coleta) from ordem_servico os"
                + " join os_plano_manutencao p on p.id_ordem_servico = os.id_ordem_servico where os.id_equipamento = 991715 and os.id_coleta is not null"));
    }

    /**
     * Only the plan filter is on, with range 991715 to 991716; the asset filter takes
     * filtrarAtivo, and every other range is 0 to 0. The listing test expects one string per plan
     * back, with the seven named fields joined by '|' in the given order.
     */
    private static List<String> listagem(short filtrarAtivo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("TIPO_CONTROLE", (short) 2);
        for (String f : new String[] {"PLANO_MANUTENCAO_ATIVO", "ATIVO", "EMPRESA", "TIPO_SERVICO", "SETOR_EXECUTANTE"}) {
            // Both branches are short, so each FILTRAR_ value is stored as a Short;
            // startsWith("PLANO") matches only PLANO_MANUTENCAO_ATIVO, giving it filter 1.
            r.setAttribute("FILTRAR_" + f, f.equals("ATIVO") ? filtrarAtivo : (short) (f.startsWith("PLANO") ? 1 : 0));
            // Ranges are stored as Long, so with the asset filter on, only asset id 0 is in range.
            r.setAttribute(f + "_INICIAL", f.startsWith("PLANO") ? 991715L : 0L);
            r.setAttribute(f + "_FINAL", f.startsWith("PLANO") ? 991716L : 0L);
        }
        return RelatorioTeste.executar("manutencequipamentos/planomanutencaoativo/LISTAGEM_PLANO_MANUTENCAO.jasper",
            () -> new ServicePlanoManutencaoAtivo().execute(r, ServicePlanoManutencaoAtivo.GERAR_LISTAGEM_PLANO_MANUTENCAO),
            "ID_PLANO", "DESCRICAO_PLANO", "TIPO_CONTROLE", "TIPO_SERVICO", "LIMITE", "TIPO_PONTO_CONTROLE", "ATIVOS");
    }

    @Test
    void listingOfThePlansWithTheirAssetsAndLastReading() throws Exception {
        // Both plans get service type 977001, and machine 991715 is linked to the hour meter
        // before listing; CLEANUP removes these rows by the same ids.
        sql("insert into tipo_servico (id_tipo_servico, nome, id_empresa) values (977001, 'PREVENTIVA 977', 991711)",
            "update plano_manutencao_ativo set id_tipo_servico = 977001 where id_plano_manutencao_ativo in (991715, 991716)",
            "insert into tipo_ponto_controle_ativo (id_tipo_ponto_controle_ativo, ativo, data_cadastro, id_equipamento, id_tipo_ponto_controle) "
                + "values (977001, 1, current_date, 991715, 991715)");
        // Both plans' asset, with the highest reading of its control point.
        String ativo = "[{ID_TIPO_PONTO_CONTROLE=991715, VALOR_COLETA=500, ATIVO=CALDEIRA, COD_ATIVO=PR17-5, ID_ATIVO=991715}]";
        // Plan 991715 is periodic, so its limit and control-point fields are empty; both rows list
        // the same machine with the reading 500 of coleta 991715.
        assertEquals(List.of("991715|INSPECAO|PERIODICO|PREVENTIVA 977|||" + ativo,
            "991716|TROCA OLEO|ACUMULATIVO|PREVENTIVA 977|1000|HORIMETRO|" + ativo), listagem((short) 0));
        // Filtering on assets outside the plans' asset leaves no plan.
        assertEquals(List.of(), listagem((short) 1));
    }
}
