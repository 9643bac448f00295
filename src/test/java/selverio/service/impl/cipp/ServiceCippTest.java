package selverio.service.impl.cipp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cipp;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * CIPPs already issued for an inspection order: order 991991 has two, order 991992 none.
 */
public class ServiceCippTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        TxService.sql(
            "insert into ordem_servico_inspecao (id_ordem_servico_inspecao, nr_bocas, perc_comissao, valor_liquido) values (991991, 0, 0, 0)",
            "insert into ordem_servico_inspecao (id_ordem_servico_inspecao, nr_bocas, perc_comissao, valor_liquido) values (991992, 0, 0, 0)",
            "insert into cipp (id_cipp, id_ordem_inspecao) values (991991, 991991)",
            "insert into cipp (id_cipp, id_ordem_inspecao) values (991992, 991991)");
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql("delete from cipp where id_cipp in (991991, 991992)",
            "delete from ordem_servico_inspecao where id_ordem_servico_inspecao in (991991, 991992)");
    }

    private static List<Long> cipps(long ordem) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idOrdemServico", ordem);
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceCipp().execute(r, ServiceCipp.FIND_DUPLICIDADE_OS_CIPP)) {
            ids.add(((Cipp) o).getIdentificador());
        }
        return ids;
    }

    @Test
    void cippsOfTheOrder() throws Exception {
        assertEquals(List.of(991992L, 991991L), cipps(991991));
        assertEquals(List.of(), cipps(991992));
    }
}
