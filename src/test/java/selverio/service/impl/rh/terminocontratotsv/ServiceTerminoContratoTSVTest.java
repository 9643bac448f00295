/*
 * Exercises ServiceTerminoContratoTSV against the database for saving a termination and for
 * deleting one. Saving is driven by a value object the test builds, and the worker's row is
 * checked afterwards. For deletion the test inserts the termination, its items, their events and
 * the link rows itself, then hands the service the rebuilt object graph. RhTestData.store runs
 * before each test and RhTestData.remove after it, both with CLEANUP, and MentorStart.boot runs
 * once before them. The service receives its value object as the request attribute "vo" in both
 * tests.
 */
package selverio.service.impl.rh.terminocontratotsv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Evento;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemTerminoTrabalhadorSemVinculo;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The end of the contract of a worker without employment bond on Firebird: the termination is
 * saved and the worker is dismissed on its date with situation 3.
 */
public class ServiceTerminoContratoTSVTest {

    /**
     * Rows are deleted children first: link rows, then items, then the events the items point to,
     * then the event type and event, then terminations. The last statement clears the situation
     * the save sets on worker 972901.
     */
    private static final String[] CLEANUP = {
        "delete from termino_tsv_itens where id_termino_trab_sem_vinculo = 972901",
        "delete from item_termi_traba_sem_vincu where id_item_termi_traba_sem_vincu between 972901 and 972902",
        "delete from evento_colaborador where id_evento_colaborador between 972901 and 972902",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 972901",
        "delete from evento where id_evento = 972901",
        "delete from termino_trab_sem_vinculo where id_colaborador = 972901",
        "update colaborador set id_situacao_colaborador = null where id_colaborador = 972901"
    };

    @BeforeAll
    static void boot() {
        // Boots the application once for the class, before any service or database call.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Gets the same cleanup list that remove uses, with an empty second array.
        RhTestData.store("9729", new String[0], CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Running CLEANUP after every test keeps the fixed ids 972901 and 972902 free for the next
        // test.
        RhTestData.remove("9729", CLEANUP);
    }

    @Test
    void workerIsDismissedOnTheTerminationDate() throws Exception {
        // Only the worker, the termination date and the payment date are set; everything else the
        // service needs must come from these.
        TerminoTrabalhadorSemVinculo vo = new TerminoTrabalhadorSemVinculo();
        vo.setColaborador(RhTestData.carregar(Colaborador.class, 972901L));
        vo.setDataTermino(RhTestData.data("2026-03-20"));
        vo.setDataPagamento(RhTestData.data("2026-03-25"));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        // The operation is chosen by the constant passed to execute; this one saves the
        // termination held in "vo".
        new ServiceTerminoContratoTSV().execute(request, ServiceTerminoContratoTSV.SALVAR_TERMINO_TSV);
        // Returns one row: the dismissal date, the situation id cast to bigint so toString gives
        // "3" whatever the column type, and how many terminations the worker has.
        Object[] linha = (Object[]) RhTestData.consultar("select c.data_demissao, cast(c.id_situacao_colaborador as bigint), "
                + "(select count(*) from termino_trab_sem_vinculo t where t.id_colaborador = c.id_colaborador) from colaborador c where c.id_colaborador = 972901").get(0);
        // Copying through getTime turns whatever date subclass the query returns into a plain
        // java.util.Date, so only the instant is compared.
        assertEquals(RhTestData.data("2026-03-20"), new java.util.Date(((java.util.Date) linha[0]).getTime()));
        assertEquals("3", linha[1].toString());
        // A count of exactly 1 shows the save inserted one termination row.
        assertEquals("1", linha[2].toString());
    }

    @Test
    void terminationDeletedWithTheEventsOfItsPaymentDay() throws Exception {
        // Each string ends with the id column, so appending an id completes an insert spec for
        // SpedSql.sql.
        String item = "item_termi_traba_sem_vincu|data_atualizacao=current_timestamp,id_item_termi_traba_sem_vincu=";
        String evento = "evento_colaborador|id_colaborador=972901,id_tipo_calculo_evento=972901,id_evento_colaborador=";
        // Event 972901 covers only the payment day and event 972902 the whole month. The worker is
        // marked dismissed, and termination 972901 is linked to both items through
        // termino_tsv_itens.
        SpedSql.sql("evento|id_evento=972901,codigo=972901,descricao='SALDO TSV 972',tipo_evento=0", "tipo_calculo_evento|id_tipo_calculo_evento=972901,ativo=1,id_evento=972901",
            evento + "972901,data_inicial='2026-03-25',data_final='2026-03-25'", evento + "972902,data_inicial='2026-03-01',data_final='2026-03-31'",
            "update colaborador set data_demissao = '2026-03-20' where id_colaborador = 972901",
            "termino_trab_sem_vinculo|id_termino_trab_sem_vinculo=972901,id_colaborador=972901,data_termino='2026-03-20',data_pagamento='2026-03-25',data_atualizacao=current_timestamp",
            item + "972901,id_evento_colaborador=972901,valor=100", item + "972902,id_evento_colaborador=972902,valor=50",
            "insert into termino_tsv_itens (id_termino_trab_sem_vinculo, id_item_termi_traba_sem_vinculo) values (972901, 972901)",
            "insert into termino_tsv_itens (id_termino_trab_sem_vinculo, id_item_termi_traba_sem_vinculo) values (972901, 972902)");
        // Items are not loaded with the termination, so the list is rebuilt and filled by hand.
        TerminoTrabalhadorSemVinculo vo = SpedSql.find(TerminoTrabalhadorSemVinculo.class, 972901L);
        vo.setItensTerminoTsv(new ArrayList<>());
        for (long id = 972901; id <= 972902; id++) {
            ItemTerminoTrabalhadorSemVinculo i = SpedSql.find(ItemTerminoTrabalhadorSemVinculo.class, id);
            // Item and event share ids here, as in the fixture: item 972901 holds event 972901 and
            // item 972902 holds event 972902.
            i.setEventoColaborador(SpedSql.find(EventoColaborador.class, id));
            if (id == 972902) {
                // Only its description is read, to log that it stays.
                i.getEventoColaborador().setTipoCalculoEvento(new TipoCalculoEvento());
                i.getEventoColaborador().getTipoCalculoEvento().setEvento(new Evento());
            }
            vo.getItensTerminoTsv().add(i);
        }
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        // Deletes the termination described by "vo", including its items and their events.
        new ServiceTerminoContratoTSV().execute(request, ServiceTerminoContratoTSV.EXCLUIR_TERMINO_TSV);
        // The event of the payment day goes, the month's event stays; the worker is no longer dismissed.
        assertEquals(List.of(0, 0, 1), List.of(RhTestData.consultar("select 1 from termino_trab_sem_vinculo where id_termino_trab_sem_vinculo = 972901").size(),
            RhTestData.consultar("select 1 from evento_colaborador where id_evento_colaborador = 972901").size(),
            RhTestData.consultar("select 1 from evento_colaborador where id_evento_colaborador = 972902").size()));
        // An empty result means data_demissao is null again for worker 972901.
        assertEquals(List.of(), RhTestData.consultar("select 1 from colaborador where id_colaborador = 972901 and data_demissao is not null"));
    }
}
