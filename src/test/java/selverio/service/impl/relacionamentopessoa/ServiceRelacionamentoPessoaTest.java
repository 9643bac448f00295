package selverio.service.impl.relacionamentopessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RelacionamentoPessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Relationships with a person stored on Firebird, and the protocol numbers they draw, through
 * execute.
 */
public class ServiceRelacionamentoPessoaTest {

    private static final String REL = "insert into relacionamento_pessoa (id_relacionamento_pessoa, assunto, data_relacionamento, valor_reembolso, id_pessoa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991801, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991801, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991801, 1, current_timestamp, current_date, 0, 'CLIENTE REL', 991801, 991801)",
        "insert into complemento (id_complemento, data_atualizacao) values (991802, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991802, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991802, 1, current_timestamp, current_date, 0, 'OUTRO REL', 991802, 991802)",
        REL + "(991801, 'VISITA', '2026-02-05 10:00:00', 0, 991801)",
        REL + "(991802, 'LIGACAO', '2026-02-20 10:00:00', 0, 991801)",
        REL + "(991803, 'FORA DO PERIODO', '2026-04-01 10:00:00', 0, 991801)",
        REL + "(991804, 'OUTRA PESSOA', '2026-02-10 10:00:00', 0, 991802)"
    };

    private static final String[] CLEANUP = {
        "delete from relacionamento_pessoa where id_relacionamento_pessoa between 991801 and 991804",
        "delete from pessoa where id_pessoa in (991801, 991802)",
        "delete from endereco where id_endereco in (991801, 991802)",
        "delete from complemento where id_complemento in (991801, 991802)"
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

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void eachCallDrawsTheNextProtocol() throws Exception {
        Long first = (Long) new ServiceRelacionamentoPessoa().execute(new CoreRequestContext(), ServiceRelacionamentoPessoa.FIND_NR_PROTOCOLO);
        Long second = (Long) new ServiceRelacionamentoPessoa().execute(new CoreRequestContext(), ServiceRelacionamentoPessoa.FIND_NR_PROTOCOLO);
        assertEquals(first + 1, second);
    }

    @Test
    void relationshipsOfThePersonInThePeriod() throws Exception {
        Pessoa pessoa = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), 991801L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", DateUtil.strToDate("01/02/2026"));
        r.setAttribute("dataFim", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("pessoa", pessoa);
        r.setAttribute("pedidosGrupoPessoa", (short) 0);
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)) {
            ids.add(((RelacionamentoPessoa) o).getIdentificador());
        }
        ids.sort(null);
        assertEquals(Arrays.asList(991801L, 991802L), ids);
    }
}
