/*
 * Fixtures are created once per class, not per test. They are two companies and four holidays with
 * ids 998101 to 998104, plus a year row for the Carnival and a company link for the city
 * anniversary, all in SpedSql's table|column=value form. dataEFeriado and findFeriadoPorPeriodo
 * each build a request and run one ServiceFeriado job. descricoes reduces a result to the sorted
 * descriptions of this fixture's rows, so holidays already in the database do not disturb the
 * comparisons.
 */
package selverio.service.impl.feriado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.Feriado;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * Holidays stored on Firebird and looked up through execute: one of every year (Christmas), one of
 * the listed year only (Carnival 2026), one of another company only and one inactive.
 */
public class ServiceFeriadoTest {

    static final String[] STORE = {
        "complemento|id_complemento=998101",
        "endereco|id_endereco=998101,bairro='CENTRO',cep='35500000',numero='1'",
        "pessoa|id_pessoa=998101,ativo=1,nome='EMPRESA FERIADO',id_complemento=998101,id_endereco=998101",
        "empresa|id_emp=998101,id_pessoa=998101",
        "complemento|id_complemento=998102",
        "endereco|id_endereco=998102,bairro='CENTRO',cep='35500000',numero='2'",
        "pessoa|id_pessoa=998102,ativo=1,nome='FILIAL FERIADO',id_complemento=998102,id_endereco=998102",
        "empresa|id_emp=998102,id_pessoa=998102",
        "feriado|id_feriado=998101,ativo=1,descricao='NATAL',dia=25,mes=12,todo_ano=1,data_atualizacao='2026-01-02 03:04:05'",
        "feriado|id_feriado=998102,ativo=1,descricao='CARNAVAL',dia=17,mes=2,todo_ano=0",
        "feriado_ano|id_feriado_ano=998102,ano=2026,id_feriado=998102",
        "feriado|id_feriado=998103,ativo=1,descricao='ANIVERSARIO DA CIDADE',dia=10,mes=3,todo_ano=1",
        "feriado_empresa|id_feriado_empresa=998103,id_feriado=998103,id_empresa=998102",
        "feriado|id_feriado=998104,ativo=0,descricao='INATIVO',dia=20,mes=3,todo_ano=1,data_atualizacao='2026-01-05 10:00:00'"
    };

    /**
     * Deletes by the id range 998100 to 998199, children first: company links and year rows before
     * holidays, and companies before persons, addresses and complements.
     */
    static final String[] REMOVE = {
        "delete from feriado_empresa where id_feriado between 998100 and 998199",
        "delete from feriado_ano where id_feriado between 998100 and 998199",
        "delete from feriado where id_feriado between 998100 and 998199",
        "delete from empresa where id_emp between 998100 and 998199",
        "delete from pessoa where id_pessoa between 998100 and 998199",
        "delete from endereco where id_endereco between 998100 and 998199",
        "delete from complemento where id_complemento between 998100 and 998199"
    };

    @BeforeAll
    public static void store() throws Exception {
        MentorStart.boot();
        // Cleans first in case an aborted run left rows with these ids.
        sql(REMOVE);
        sql(STORE);
    }

    @AfterAll
    public static void remove() throws Exception {
        sql(REMOVE);
    }

    /**
     * The descriptions of this test's holidays among those the job returns, sorted.
     */
    static List<String> descricoes(Object feriados) {
        List<String> d = new ArrayList<>();
        for (Feriado f : (List<Feriado>) feriados) {
            // Integer division by 100 equal to 9981 keeps ids 998100 to 998199, this fixture's
            // holidays.
            if (f.getIdentificador() / 100 == 9981) {
                d.add(f.getDescricao());
            }
        }
        // A null comparator sorts in natural String order, so assertions do not depend on the
        // order the job returns.
        d.sort(null);
        return d;
    }

    static Object dataEFeriado(int dia, int mes, int ano, long idEmpresa) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dia", dia);
        r.setAttribute("mes", mes);
        r.setAttribute("ano", ano);
        // The company is loaded from the database by id, so the id must exist in STORE.
        r.setAttribute("empresa", find(Empresa.class, idEmpresa));
        return new ServiceFeriado().execute(r, ServiceFeriado.DATA_E_FERIADO);
    }

    static Object findFeriadoPorPeriodo(String inicio, String fim, long idEmpresa) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("periodoInicial", new SimpleDateFormat("yyyy-MM-dd").parse(inicio));
        r.setAttribute("periodoFinal", new SimpleDateFormat("yyyy-MM-dd").parse(fim));
        // This job takes the company id itself, while dataEFeriado passes the loaded company.
        r.setAttribute("idEmpresa", idEmpresa);
        return new ServiceFeriado().execute(r, ServiceFeriado.FIND_FERIADO_POR_PERIODO);
    }

    /**
     * A holiday of every year falls on its day in any year; one of listed years only in those.
     */
    @Test
    void dataEFeriado() throws Exception {
        // Christmas repeats every year, so a year with no feriado_ano row still matches.
        assertEquals(Arrays.asList("NATAL"), descricoes(dataEFeriado(25, 12, 2031, 998101L)));
        assertEquals(Arrays.asList("CARNAVAL"), descricoes(dataEFeriado(17, 2, 2026, 998101L)));
        // In a year with no feriado_ano row the Carnival is not a holiday.
        assertEquals(Arrays.asList(), descricoes(dataEFeriado(17, 2, 2027, 998101L)));
        // A day with no holiday gives an empty result, not an error.
        assertEquals(Arrays.asList(), descricoes(dataEFeriado(24, 12, 2031, 998101L)));
    }

    /**
     * The holidays of the period, both days included: a holiday tied to a company counts only for
     * it, an inactive one for none.
     */
    @Test
    void findFeriadoPorPeriodo() throws Exception {
        // Company 998101 has no link to the city anniversary, and the inactive holiday on the
        // period's last day is left out. Only the Carnival on the first day remains, showing that
        // both ends are inclusive.
        assertEquals(Arrays.asList("CARNAVAL"), descricoes(findFeriadoPorPeriodo("2026-02-17", "2026-03-20", 998101L)));
        // For the linked company the anniversary counts; Christmas falls outside this period.
        assertEquals(Arrays.asList("ANIVERSARIO DA CIDADE", "CARNAVAL"), descricoes(findFeriadoPorPeriodo("2026-01-01", "2026-03-31", 998102L)));
        // This period crosses the year end and picks up the yearly Christmas in between. It ends
        // one day before the Carnival's day, which also has no row for the later year.
        assertEquals(Arrays.asList("ANIVERSARIO DA CIDADE", "NATAL"), descricoes(findFeriadoPorPeriodo("2026-03-10", "2027-02-16", 998102L)));
    }
}
