/*
 * Seeds matching state and city rows in two stores and reads them through ServiceEndereco jobs.
 * The main database is written through ServiceSql, taken from ServiceCentroEstoqueTest, and the
 * address database through the session that EnderecoDatabase passes to its callback. The tests
 * cover a street found by CEP and tied to the main database's city, the state and its cities by
 * IBGE code, addresses without a city, and a country by id and code. Setup runs the cleanup first
 * and then inserts the main rows before the address rows; cleanup clears the address rows first.
 */
package selverio.service.impl.endereco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorenderecos.database.EnderecoDatabase;
import com.touchcomp.basementorenderecos.service.impl.logradouroend.ServiceEnderecoLogradouroEndImpl;
import com.touchcomp.basementorenderecos.service.interfaces.ServiceEnderecoLogradouroEnd;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import selverio.model.impl.ImplLogradouro;
import selverio.model.vo.Cidade;
import selverio.model.vo.Endereco;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * A CEP found in the address database (its own session and schema) and joined to the city of the
 * main database by the IBGE code, read through execute.
 */
public class ServiceEnderecoTest {

    /**
     * Address-database chain: state, city, neighbourhood and street, each pointing to the previous
     * one by id 991801. The street's cep keeps its hyphen, which comes back unchanged in the first
     * test, although the look-up sends the plain eight digits.
     */
    private static final String[] SETUP_ENDERECO = {
        "insert into uf (id_uf, cod_ibge, descricao, sigla) values (991801, '98', 'ESTADO TESTE', 'ZY')",
        "insert into cidade (id_cidade, cep, cod_ibge, descricao, id_uf) values (991801, '99180000', '18001', 'CIDADE TESTE', 991801)",
        "insert into bairro (id_bairro, descricao, id_cidade) values (991801, 'Centro Teste', 991801)",
        "insert into logradouro (id_logradouro, cep, descricao, id_bairro) values (991801, '99180-123', 'Rua das Provas', 991801)"
    };

    /**
     * Child rows are deleted before their parents: street, neighbourhood, city, then state.
     */
    private static final String[] CLEANUP_ENDERECO = {
        "delete from logradouro where id_logradouro = 991801",
        "delete from bairro where id_bairro = 991801",
        "delete from cidade where id_cidade = 991801",
        "delete from uf where id_uf = 991801"
    };

    /**
     * Main-database rows reuse the address rows' ids and IBGE codes, so a city found in the
     * address database can be matched to city 991801 here. Address 979001 has no id_cidade and
     * 979002 has one, which gives one hit and one miss for the no-city search. The country row
     * serves findPais.
     */
    private static final String[] SETUP = {
        "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla, data_atualizacao) values (991801, '98', 'ESTADO TESTE', 0, 'ZY', current_timestamp)",
        "insert into cidade (id_cidade, cod_ibge, cod_ibge_completo, descricao, id_uf) values (991801, '18001', '9818001', 'CIDADE TESTE', 991801)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (979001, 'SEM CIDADE', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (979002, 'COM CIDADE', '35500000', '2', 991801)",
        "insert into pais (id_pais, cod_pais, data_atualizacao, data_cadastro, descricao) values (971601, '97161', current_timestamp, current_date, 'PAIS 971601')"
    };

    private static final String[] CLEANUP = {
        "delete from endereco where id_endereco in (979001, 979002)",
        "delete from pais where id_pais = 971601",
        "delete from cidade where id_cidade = 991801",
        "delete from uf where id_uf = 991801"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // The cleanup runs first so that rows left by an aborted earlier run do not collide with
        // the fixed ids of the inserts.
        remove();
        sql(SETUP);
        enderecoSql(SETUP_ENDERECO);
    }

    @AfterEach
    void remove() throws Exception {
        enderecoSql(CLEANUP_ENDERECO);
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static void enderecoSql(String... statements) {
        // Runs every statement inside the one callback given to EnderecoDatabase.get().execute,
        // using the session that the callback receives rather than the main CoreBdUtil session.
        // The null return value is not used.
        EnderecoDatabase.get().execute(s -> {
            for (String sql : statements) {
                s.createNativeQuery(sql).executeUpdate();
            }
            return null;
        });
    }

    @Test
    void cepOfTheAddressDatabaseWithTheCityOfTheMainOne() throws Exception {
        // The job looks the street up through the scanned address service bean.
        assertTrue(ConfApplicationContext.getBean(ServiceEnderecoLogradouroEnd.class) instanceof ServiceEnderecoLogradouroEndImpl);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cep", "99180123");
        // Stored as "Rua das Provas" and "Centro Teste", the values come back upper-cased. The
        // city identifier 991801 belongs to the main database's row.
        ImplLogradouro log = (ImplLogradouro) new ServiceEndereco().execute(r, ServiceEndereco.FIND_ENDERECO_MODO_ANTERIOR);
        assertEquals("RUA DAS PROVAS", log.getLogradouro());
        assertEquals("CENTRO TESTE", log.getBairro());
        assertEquals("99180-123", log.getCep());
        assertEquals(991801L, log.getCidade().getIdentificador());
    }

    @Test
    void stateAndCitiesByIbgeCodeAndAddressesWithNoCity() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("codIbge", "98");
        UnidadeFederativa uf = (UnidadeFederativa) new ServiceEndereco().execute(r, ServiceEndereco.FIND_UNIDADE_FEDERATIVA);
        assertEquals(991801L, uf.getIdentificador());
        r.setAttribute("uf", uf);
        List<Cidade> cidades = (List<Cidade>) new ServiceEndereco().execute(r, ServiceEndereco.FIND_CIDADE_POR_UF);
        assertEquals(1, cidades.size());
        assertEquals(991801L, cidades.get(0).getIdentificador());
        // Both the seven-digit full code 9818001 and the five-digit city code 18001 must resolve
        // to the same city.
        for (String cod : new String[] {"9818001", "18001"}) {
            // The key is "codIBGE", which is not the "codIbge" key used for the state look-up;
            // both attributes stay set in the same context.
            r.setAttribute("codIBGE", cod);
            assertEquals(991801L, ((Cidade) new ServiceEndereco().execute(r, ServiceEndereco.FIND_CIDADE_COD_IBGE)).getIdentificador());
        }
        List<Long> semCidade = new ArrayList<>();
        // Other addresses without a city may already exist in the database, so the checks use
        // contains instead of comparing the whole list.
        for (Endereco e : (List<Endereco>) new ServiceEndereco().execute(r, ServiceEndereco.FIND_ENDERECOS_WITH_NO_CITY)) {
            semCidade.add(e.getIdentificador());
        }
        assertTrue(semCidade.contains(979001L));
        assertFalse(semCidade.contains(979002L));
    }

    /**
     * A country by id, by code or by both (both must match).
     */
    @Test
    void findPais() throws Exception {
        StringBuilder achados = new StringBuilder();
        // Each pair is {id, code}: id alone, code alone, both matching, and the right id with a
        // code that does not match. Null attributes are still set, so the job sees them as absent.
        for (Object[] f : new Object[][] {{971601L, null}, {null, "97161"}, {971601L, "97161"}, {971601L, "00000"}}) {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("id", f[0]);
            r.setAttribute("codIbge", f[1]);
            selverio.model.vo.Pais p = (selverio.model.vo.Pais) new ServiceEndereco().execute(r, ServiceEndereco.FIND_PAIS);
            achados.append(p == null ? "-" : p.getDescricao()).append('|');
        }
        // Trace: the first three rows each find the country and append "PAIS 971601|"; the fourth
        // finds nothing and appends "-|".
        assertEquals("PAIS 971601|PAIS 971601|PAIS 971601|-|", achados.toString());
    }
}
