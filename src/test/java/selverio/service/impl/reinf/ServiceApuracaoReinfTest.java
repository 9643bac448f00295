/*
 * Runs ServiceApuracaoReinf's computation and reprocessing jobs through execute against rows
 * stored for this test. SETUP creates an individual member and a legal-entity member, both clients
 * of company 993101 in group 993101. It also creates interest provisions of 10 May and 10 June
 * 2024 with three member items. The nested ServiceSql executes native statements as a service job,
 * and the sql helper feeds it. store clears and then inserts, and remove clears again. pedido
 * builds the May 2024 request for the group that both tests start from.
 */
package selverio.service.impl.reinf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.geracaotitulosimpostosretidos.EnumConstGeracaoTitulosImpostosRetidos;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ApuracaoReinf;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemReinf4020;
import selverio.model.vo.ItemReinf4020NaoIdentificado;
import selverio.model.vo.ItemReinf4040;
import selverio.model.vo.ItemReinfNotas4020;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The EFD-Reinf computation of a period run through the service's execute, on the interest
 * provision of a cooperative stored on the Firebird database.
 */
public class ServiceApuracaoReinfTest {

    /**
     * Runs statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Takes the list under the "sql" attribute and runs each string, in order, as a native
         * update on the current session; the sql helper calls it by the job name "executarSql".
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Rows are ordered so each one refers only to ids inserted above it: complement and address,
     * then persons, group, company, clients, members, provisions and items. Person 993101 has
     * tipo_pessoa 0 with an 11-digit document and 993102 has tipo_pessoa 1 with a 14-digit one.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, tipo_pessoa, cnpj) values (993101, current_timestamp, 0, '12345678909')",
        "insert into complemento (id_complemento, data_atualizacao, tipo_pessoa, cnpj) values (993102, current_timestamp, 1, '11222333000181')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (993101, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (993101, 1, current_date, 0, 'COOPERADO FISICO', 993101, 993101)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (993102, 1, current_date, 0, 'COOPERADO JURIDICO', 993102, 993101)",
        "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, data_cadastro, descricao) values (993101, '2024-01-01 00:00:00', current_date, 'GRUPO REINF')",
        "insert into empresa (id_emp, id_pessoa, id_grupo_empresa) values (993101, 993102, 993101)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (993101, current_timestamp, current_date, 993101, 993101)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (993102, current_timestamp, current_date, 993101, 993102)",
        "insert into cooperado (id_cooperado, aliq_inss, aliq_rat, id_cliente) values (993101, 0, 0, 993101)",
        "insert into cooperado (id_cooperado, aliq_inss, aliq_rat, id_cliente) values (993102, 0, 0, 993102)",
        "insert into provisao_juros (id_provisao_juros, data_atualizacao, data_movimento, id_empresa) values (993101, current_timestamp, '2024-05-10', 993101)",
        "insert into provisao_juros (id_provisao_juros, data_atualizacao, data_movimento, id_empresa) values (993102, current_timestamp, '2024-06-10', 993101)",
        "insert into item_cooperado_juros (id_item_cooperado_juros, data_atualizacao, valor_provisionado, valor_irrf_juros_coop, id_cooperado, id_provisao_juros) values (993101, current_timestamp, 1000, 150, 993101, 993101)",
        "insert into item_cooperado_juros (id_item_cooperado_juros, data_atualizacao, valor_provisionado, valor_irrf_juros_coop, id_cooperado, id_provisao_juros) values (993102, current_timestamp, 500, 75, 993102, 993101)",
        "insert into item_cooperado_juros (id_item_cooperado_juros, data_atualizacao, valor_provisionado, valor_irrf_juros_coop, id_cooperado, id_provisao_juros) values (993103, current_timestamp, 700, 105, 993101, 993102)"
    };

    /**
     * The reverse of SETUP: items before provisions, members before clients, and persons before
     * their address and complements, so no row is deleted while another still points at it.
     */
    private static final String[] CLEANUP = {
        "delete from item_cooperado_juros where id_item_cooperado_juros between 993101 and 993103",
        "delete from provisao_juros where id_provisao_juros in (993101, 993102)",
        "delete from cooperado where id_cooperado in (993101, 993102)",
        "delete from cliente where id_cliente in (993101, 993102)",
        "delete from empresa where id_emp = 993101",
        "delete from grupo_empresa where id_grupo_empresa = 993101",
        "delete from pessoa where id_pessoa in (993101, 993102)",
        "delete from endereco where id_endereco = 993101",
        "delete from complemento where id_complemento in (993101, 993102)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes rows an aborted run left with the same ids before SETUP inserts
        // them again.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Each call sends all the given statements in one execute of the ServiceSql job.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Builds a fresh request per call, so a test may add attributes without affecting the other
     * test.
     */
    private static CoreRequestContext pedido() {
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setIdentificador(993101L);
        // The group's update timestamp is set to the same value the SETUP row stores for
        // grupo_empresa 993101.
        grupo.setDataAtualizacao(Timestamp.valueOf("2024-01-01 00:00:00"));
        OpcoesContabeis opcoes = new OpcoesContabeis();
        // Options are set to generate the retained-tax titles at the Reinf computation.
        opcoes.setTipoGeracaoTitulosImpostosRetidos(EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue());
        CoreRequestContext r = new CoreRequestContext();
        // May 2024 takes in provision 993101 (10 May) and leaves out 993102 (10 June) with its 700
        // item.
        r.setAttribute("dataInicial", java.sql.Date.valueOf("2024-05-01"));
        r.setAttribute("dataFinal", java.sql.Date.valueOf("2024-05-31"));
        r.setAttribute("grupoEmpresa", grupo);
        r.setAttribute("filtrarNotasRetidas", Boolean.FALSE);
        r.setAttribute("opcoesContabeis", opcoes);
        return r;
    }

    @Test
    void efetuarApuracaoNotasReinfSplitsTheInterestByKindOfMember() throws Exception {
        // The result maps each event code (and "4020NaoIdentificado") to the list of items
        // computed for it.
        HashMap h = (HashMap) new ServiceApuracaoReinf().execute(pedido(), ServiceApuracaoReinf.EFETUAR_APURACAO_NOTAS_REINF);

        // No invoices or settlements in the group: the notes' events are empty.
        for (String evento : new String[]{"2010", "2020", "4010", "4020"}) {
            // The event code doubles as the failure message, so a failing loop step names its
            // event.
            assertTrue(((List) h.get(evento)).isEmpty(), evento);
        }
        // The individual member's May interest goes to 4040, net and IRRF base the provisioned value.
        List<ItemReinf4040> itens4040 = (List<ItemReinf4040>) h.get("4040");
        // Of the two items of member 993101, only item 993101 (1000 provisioned, 150 IRRF, 10 May)
        // is in the period; item 993103 is June's.
        assertEquals(1, itens4040.size());
        ItemReinf4040 i = itens4040.get(0);
        assertEquals("12345678909", i.getCpf());
        assertEquals(1000.0, i.getLiquido());
        assertEquals(1000.0, i.getBaseIrrf());
        assertEquals(150.0, i.getVlrIrrf());
        assertEquals(java.sql.Date.valueOf("2024-05-10"), i.getDataPagamento());
        assertEquals(993101L, i.getEmpresa().getIdentificador());
        // The legal entity member's interest is an unidentified 4020 payment.
        List<ItemReinf4020NaoIdentificado> naoIdentificados = (List<ItemReinf4020NaoIdentificado>) h.get("4020NaoIdentificado");
        assertEquals(1, naoIdentificados.size());
        assertEquals("11222333000181", naoIdentificados.get(0).getCpf());
        assertEquals(500.0, naoIdentificados.get(0).getValorBruto());
        assertEquals(75.0, naoIdentificados.get(0).getValorIrrf());
    }

    @Test
    void reprocessarApuracaoNotasReinfRebuildsOnlyTheGivenItemsNotes() throws Exception {
        Pessoa p = new Pessoa();
        p.setIdentificador(993102L);
        // Person 993102 is the legal-entity member, given the same update timestamp as the other
        // stored rows.
        p.setDataAtualizacao(Timestamp.valueOf("2024-01-01 00:00:00"));
        ApuracaoReinf apuracao = new ApuracaoReinf();
        apuracao.setItensReinf4020(new ArrayList<>());
        // Two 4020 items, ids 1 and 2, each start with one empty note, so the test can see which
        // of them was rebuilt.
        for (long id = 1; id <= 2; id++) {
            ItemReinf4020 item = new ItemReinf4020();
            item.setIdentificador(id);
            item.setPessoa(p);
            item.setItensNotas(new ArrayList<>(List.of(new ItemReinfNotas4020())));
            apuracao.getItensReinf4020().add(item);
        }
        CoreRequestContext r = pedido();
        // Only the first item is named for reprocessing, while the whole computation with both
        // items is passed along.
        r.setAttribute("itemReinf4020", apuracao.getItensReinf4020().get(0));
        r.setAttribute("apuracaoReinf", apuracao);
        ApuracaoReinf ret = (ApuracaoReinf) new ServiceApuracaoReinf().execute(r, ServiceApuracaoReinf.REPROCESSAR_APURACAO_NOTAS_REINF);
        // The member has no service invoices nor PIS/COFINS settlements in May: its stale note goes.
        assertTrue(ret.getItensReinf4020().get(0).getItensNotas().isEmpty());
        // The second item was not named, so its single placeholder note survives untouched.
        assertEquals(1, ret.getItensReinf4020().get(1).getItensNotas().size());
    }
}
