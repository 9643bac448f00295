package selverio.service.impl.colaborador.colaborador;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The registration numbering jobs of ServiceColaborador on Firebird: the next number is the
 * highest numeric registration of the company and collaborator type plus one ("1" when there is
 * none); the autonomous numbering only counts types not sent through S-2200.
 */
public class ServiceColaboradorTest {

    /**
     * Runs the test's SQL inside a service transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    private static final String COLABORADOR = "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, "
            + "id_centro_custo, id_tipo_colaborador, id_tipo_salario, id_empresa, numero_registro, data_demissao) values ";

    /** Each row gets its own dismissal date: without a person, (pessoa, demissao, empresa) must still be unique. */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991201, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991201, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991201, 1, current_date, 0, 'EMPRESA TESTE REGISTRO', 991201, 991201)",
        "insert into empresa (id_emp, id_pessoa) values (991201, 991201)",
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (991201, '991201', current_timestamp, current_date, 0, 'GERAL', 991201)",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (991201, 'M', 'MENSALISTA')",
        "insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (991201, 1, 'EMPREGADO')",
        "insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (991202, 0, 'AUTONOMO')",
        COLABORADOR + "(991201, 0, current_timestamp, 1, 0, 991201, 991201, 991201, 991201, '7', '2020-01-01')",
        COLABORADOR + "(991202, 0, current_timestamp, 1, 0, 991201, 991201, 991201, 991201, '12', '2020-01-02')",
        COLABORADOR + "(991203, 0, current_timestamp, 1, 0, 991201, 991201, 991201, 991201, 'A3', '2020-01-03')",
        COLABORADOR + "(991204, 0, current_timestamp, 1, 0, 991201, 991202, 991201, 991201, '40', '2020-01-04')"
    };

    private static final String[] CLEANUP = {
        "delete from colaborador where id_colaborador between 991201 and 991204",
        "delete from tipo_colaborador where id_tipo_colaborador in (991201, 991202)",
        "delete from tipo_salario where id_tipo_salario = 991201",
        "delete from centro_custo where id_centro_custo = 991201",
        "delete from empresa where id_emp = 991201",
        "delete from pessoa where id_pessoa = 991201",
        "delete from endereco where id_endereco = 991201",
        "delete from complemento where id_complemento = 991201"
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

    @Test
    void nextRegistrationOfTheCompanyAndType() throws Exception {
        // 7, 12 and A3 (not numeric, left out) of the type; 40 belongs to another type.
        assertEquals("13", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR, 991201L, 991201L));
        assertEquals("41", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR, 991201L, 991202L));
        assertEquals("1", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR, 991299L, 991201L));
    }

    @Test
    void autonomousNumberingSkipsTypesSentThroughS2200() throws Exception {
        assertEquals("41", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR_AUTONOMO, 991201L, 991202L));
        assertEquals("1", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR_AUTONOMO, 991201L, 991201L));
    }

    private Object registro(String job, Long idEmpresa, Long tipo) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idEmpresa", idEmpresa);
        request.setAttribute("tipo", tipo);
        return new ServiceColaborador().execute(request, job);
    }

    private void sql(String... comandos) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("sql", Arrays.asList(comandos));
        new ServiceSql().execute(request, "executarSql");
    }
}
