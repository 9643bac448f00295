/*
 * Stores a DIRF type and a payroll event through RhTestData, then saves events with
 * CoreServiceEventoFolhaPagamento's SALVAR job. Each save gets a new type object built by tipo(),
 * and the link rows in depara_tipo_evento_dirf are counted with RhTestData.consultar. The existing
 * event is saved twice to check for a single link, and a new event with code 981102 is saved once.
 */
package selverio.service.impl.rh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.DeParaTipoEventoDirf;
import selverio.model.vo.Evento;
import selverio.model.vo.TipoEventoDirf;
import selverio.start.MentorStart;

/**
 * Saving a payroll event with its DIRF type on Firebird: the link is added once and kept when the
 * event is saved again with the same type.
 */
public class CoreServiceEventoFolhaPagamentoTest {

    /**
     * Type 981101 with code 0561, and event 981101 whose codigo is also 981101.
     */
    private static final String[] SETUP = {
        "insert into tipo_evento_dirf (id_tipo_evento_dirf, codigo, descricao) values (981101, '0561', 'RENDIMENTO TRABALHO')",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (981101, 981101, current_timestamp, current_date, 'SALARIO FOLHA', 0, 0)"
    };

    /**
     * Link rows go before the type and event they point at. The new event is deleted by codigo
     * because its id is assigned when it is saved.
     */
    private static final String[] CLEANUP = {
        "delete from depara_tipo_evento_dirf where id_tipo_evento_dirf = 981101",
        "delete from tipo_evento_dirf where id_tipo_evento_dirf = 981101",
        "delete from evento where id_evento = 981101",
        "delete from evento where codigo = 981102"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void savesTheEventLinkedOnceToItsDirfType() throws Exception {
        // Each pass reloads the event, so the second save works on a new instance yet must not add
        // a second link.
        for (int i = 0; i < 2; i++) {
            Evento evento = RhTestData.carregar(Evento.class, 981101L);
            evento.setDescricao("SALARIO MENSAL");
            RhTestData.run(new CoreServiceEventoFolhaPagamento(), CoreServiceEventoFolhaPagamento.SALVAR_EVENTO_FOLHA_PAGAMENTO,
                    "evento", evento, "tipoEventoDirf", tipo());
        }
        // The changed description is stored.
        assertEquals("SALARIO MENSAL", RhTestData.consultar("select descricao from evento where id_evento = 981101").get(0));
        // Two saves with the same type leave exactly one link.
        assertEquals(1, RhTestData.consultar("select id_evento from depara_tipo_evento_dirf where id_tipo_evento_dirf = 981101 and id_evento = 981101").size());
    }

    /**
     * A new event is stored and linked to its DIRF type in the same save.
     */
    @Test
    void savesANewEventWithItsDirfType() throws Exception {
        // No id is set; the event is later found by codigo 981102.
        Evento evento = new Evento();
        evento.setCodigo(981102L);
        evento.setDescricao("HORAS EXTRAS");
        evento.setTipoEvento((short) 0);
        evento.setDataCadastro(new java.util.Date());
        evento.setDataAtualizacao(new java.sql.Timestamp(System.currentTimeMillis()));
        RhTestData.run(new CoreServiceEventoFolhaPagamento(), CoreServiceEventoFolhaPagamento.SALVAR_EVENTO_FOLHA_PAGAMENTO,
                "evento", evento, "tipoEventoDirf", tipo());
        // The link is found by joining to the event by codigo, since its id is unknown.
        assertEquals(1, RhTestData.consultar("select d.id_evento from depara_tipo_evento_dirf d join evento e on e.id_evento = d.id_evento "
                + "where d.id_tipo_evento_dirf = 981101 and e.codigo = 981102").size());
    }

    /**
     * A type object built by hand with the stored row's id, code and description. Its event list
     * starts empty, not null, so no link is carried in by the type.
     */
    private static TipoEventoDirf tipo() {
        TipoEventoDirf tipo = new TipoEventoDirf();
        tipo.setIdentificador(981101L);
        tipo.setCodigo("0561");
        tipo.setDescricao("RENDIMENTO TRABALHO");
        tipo.setEventos(new ArrayList<DeParaTipoEventoDirf>());
        return tipo;
    }
}
