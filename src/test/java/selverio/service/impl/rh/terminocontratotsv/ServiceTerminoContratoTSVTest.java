package selverio.service.impl.rh.terminocontratotsv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The end of the contract of a worker without employment bond on Firebird: the termination is
 * saved and the worker is dismissed on its date with situation 3.
 */
public class ServiceTerminoContratoTSVTest {

    private static final String[] SETUP = {
        "update or insert into situacao_colaborador (id_situacao_colaborador, descricao) values (3, 'DEMITIDO TSV') matching (id_situacao_colaborador)"
    };

    private static final String[] CLEANUP = {
        "delete from termino_trab_sem_vinculo where id_colaborador = 981101",
        "update colaborador set id_situacao_colaborador = null where id_colaborador = 981101",
        "delete from situacao_colaborador where id_situacao_colaborador = 3 and descricao = 'DEMITIDO TSV'"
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
    void workerIsDismissedOnTheTerminationDate() throws Exception {
        TerminoTrabalhadorSemVinculo vo = new TerminoTrabalhadorSemVinculo();
        vo.setColaborador(RhTestData.carregar(Colaborador.class, 981101L));
        vo.setDataTermino(RhTestData.data("2026-03-20"));
        vo.setDataPagamento(RhTestData.data("2026-03-25"));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        new ServiceTerminoContratoTSV().execute(request, ServiceTerminoContratoTSV.SALVAR_TERMINO_TSV);
        Object[] linha = (Object[]) RhTestData.consultar("select c.data_demissao, cast(c.id_situacao_colaborador as bigint), "
                + "(select count(*) from termino_trab_sem_vinculo t where t.id_colaborador = c.id_colaborador) from colaborador c where c.id_colaborador = 981101").get(0);
        assertEquals(RhTestData.data("2026-03-20"), new java.util.Date(((java.util.Date) linha[0]).getTime()));
        assertEquals("3", linha[1].toString());
        assertEquals("1", linha[2].toString());
    }
}
