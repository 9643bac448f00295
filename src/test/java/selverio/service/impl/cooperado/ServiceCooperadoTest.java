/*
 * Checks two lookups of the cooperative member service: the member of a client, and a member's
 * titles for one event. Fixture rows are written and removed through ServiceSql, a service whose
 * methods are run through execute by name, just like the service under test. The title test adds
 * its own rows through SpedSql. Each test starts by clearing and then inserting a company, two
 * clients and their person, address and complement rows, with a member record for only one of the
 * clients. The cleanup after each test also deletes the events, postings and titles that the title
 * test adds.
 */
package selverio.service.impl.cooperado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cliente;
import selverio.model.vo.Cooperado;
import selverio.model.vo.EventoCooperado;
import selverio.model.vo.Titulo;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The cooperative member of a client and its titles for an event, stored on Firebird and found through the service's execute.
 */
public class ServiceCooperadoTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity.
     */
    public static class ServiceSql extends CoreService {

        /**
         * The "sql" attribute must be a list; each element is cast to String and run as a native
         * update on the service's session, and the null returned is ignored by sql().
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Loads one entity of the class under "classe" with the id under "id", which must be a
         * Long because of the cast; Session.get gives null when no row has that id.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Parents are inserted before the rows that point at them: complements and addresses, then
     * persons, the company, both clients, and the member for client 991752 alone, so client 991753
     * has none.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991751, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991752, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991753, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991751, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991752, 'CENTRO', '35500000', '2')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991753, 'CENTRO', '35500000', '3')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991751, 1, current_date, 0, 'COOPERATIVA', 991751, 991751)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991752, 1, current_date, 0, 'PRODUTOR COOPERADO', 991752, 991752)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991753, 1, current_date, 0, 'CLIENTE COMUM', 991753, 991753)",
        "insert into empresa (id_emp, id_pessoa) values (991751, 991751)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991752, current_timestamp, current_date, 991751, 991752)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991753, current_timestamp, current_date, 991751, 991753)",
        "insert into cooperado (id_cooperado, aliq_inss, aliq_rat, codigo_cooperado, data_cadastro, id_cliente) values (991752, 1.2, 0.1, 'C-17', current_date, 991752)"
    };

    /**
     * Children are deleted before parents; the first three lines remove what the title test
     * inserts, so no rows are left behind whichever test ran.
     */
    private static final String[] CLEANUP = {
        "delete from titulo where id_titulo between 983001 and 983003",
        "delete from lancamento_evento_cooperado where id_lancamento_evt_cooperado in (983001, 983002)",
        "delete from evento_cooperado where id_evento_cooperado in (983001, 983002)",
        "delete from cooperado where id_cooperado = 991752",
        "delete from cliente where id_cliente in (991752, 991753)",
        "delete from empresa where id_emp = 991751",
        "delete from pessoa where id_pessoa between 991751 and 991753",
        "delete from endereco where id_endereco between 991751 and 991753",
        "delete from complemento where id_complemento between 991751 and 991753"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup first clears rows left by an interrupted run so the fixed ids can be inserted
        // again.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Runs all the statements, in the order given, as one executarSql call of the helper service.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * FIND_COOPERADO_POR_CLIENTE takes the client entity under "cliente", not an id, so the client
     * is loaded first through the helper's carregar.
     */
    private static Cooperado cooperado(Long cliente) throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", Cliente.class);
        carga.setAttribute("id", cliente);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cliente", new ServiceSql().execute(carga, "carregar"));
        return (Cooperado) new ServiceCooperado().execute(r, ServiceCooperado.FIND_COOPERADO_POR_CLIENTE);
    }

    @Test
    void memberOfTheClient() throws Exception {
        // Client 991752 has the member row whose id is also 991752.
        assertEquals(991752L, cooperado(991752L).getIdentificador());
        // Client 991753 has no member row, so the lookup gives null.
        assertNull(cooperado(991753L));
    }

    @Test
    void titlesOfTheMemberForAnEventByIssueDate() throws Exception {
        // In each template the first %d fills in the row's own id suffix and the second the
        // referenced row's suffix. In evt, %<d reuses the previous argument, so String.format(evt,
        // 2) gives event 983002 the description 'EVENTO 983002'.
        String lanc = "lancamento_evento_cooperado|id_lancamento_evt_cooperado=98300%d,id_cooperado=991752,id_evento_cooperado=98300%d,id_empresa=991751,valor_operacao=10";
        String tit = "titulo|id_titulo=98300%d,id_empresa=991751,id_lancamento_cooperado=98300%d,data_emissao='%s',valor=10";
        String evt = "evento_cooperado|id_evento_cooperado=98300%d,descricao='EVENTO 98300%<d',id_empresa=991751,data_atualizacao=current_timestamp";
        // Titles 983001 and 983002 belong to posting 983001 of event 983001, and title 983003
        // belongs to posting 983002 of event 983002; title 983002 is issued a month before 983001.
        SpedSql.sql("update cooperado set data_atualizacao = current_timestamp where id_cooperado = 991752", String.format(evt, 1), String.format(evt, 2),
                String.format(lanc, 1, 1), String.format(lanc, 2, 2), String.format(tit, 1, 1, "2026-06-10"),
                String.format(tit, 2, 1, "2026-05-10"), String.format(tit, 3, 2, "2026-05-10"));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cooperado", SpedSql.find(Cooperado.class, 991752L));
        r.setAttribute("eventoCooperado", SpedSql.find(EventoCooperado.class, 983001L));
        // Titles of the event's postings only, by issue date; the date filter applies only when set to 1.
        List titulos = (List) new ServiceCooperado().execute(r, ServiceCooperado.FIND_TITULO_COOPERADO_POR_EVENTO);
        // Only the first two entries are compared: 983002, the earlier issue, comes before 983001.
        assertEquals(Arrays.asList(983002L, 983001L), Arrays.asList(((Titulo) titulos.get(0)).getIdentificador(), ((Titulo) titulos.get(1)).getIdentificador()));
        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("dataInicial", Date.valueOf("2026-06-01"));
        r.setAttribute("dataFinal", Date.valueOf("2026-06-30"));
        titulos = (List) new ServiceCooperado().execute(r, ServiceCooperado.FIND_TITULO_COOPERADO_POR_EVENTO);
        // With the filter on, the range keeps only 983001, whose issue date falls inside it, and
        // drops 983002, issued before the range starts.
        assertEquals(1, titulos.size());
        assertEquals(983001L, ((Titulo) titulos.get(0)).getIdentificador());
    }
}
