package selverio.service.impl.planomanutencaoativo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Equipamento;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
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

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    private static final String EQUIP = "insert into equipamento (id_equipamento, ativo, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa) values ";
    private static final String OS = "insert into ordem_servico (id_ordem_servico, codigo, data_atualizacao, data_cadastro, data_emissao, data_programada, descricao, gerado,"
            + " status, id_empresa, id_equipamento) values ";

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
                + " id_empresa, id_ordem_servico) values (991711, current_timestamp, current_date, '2026-03-05', 1, 0, 991711, 991711)"
    };

    private static final String[] CLEANUP = {
        "delete from fechamento_ordem_servico where id_fechamento_ordem_servico = 991711",
        "delete from os_plano_manutencao where id_ordem_servico between 991711 and 991714",
        "delete from ordem_servico where id_ordem_servico between 991711 and 991714",
        "delete from plano_manutencao_ativo where id_plano_manutencao_ativo in (991711, 991712)",
        "delete from equipamento where id_equipamento in (991711, 991712)",
        "delete from empresa where id_emp = 991711",
        "delete from pessoa where id_pessoa = 991711",
        "delete from endereco where id_endereco = 991711",
        "delete from complemento where id_complemento = 991711"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static <T> T carregar(Class<T> classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return classe.cast(new ServiceSql().execute(r, "carregar"));
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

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
        assertEquals(Timestamp.valueOf("2026-03-05 00:00:00"), ultima(991711L, 991711L, (short) 1));
        // Orders of another plan, or of the plan for another asset, do not count.
        assertEquals(Timestamp.valueOf("2026-05-01 08:00:00"), ultima(991712L, 991711L, (short) 0));
        assertNull(ultima(991711L, 991712L, (short) 0));
        assertNull(ultima(991712L, 991711L, (short) 1));
    }
}
