/*
 * Lets the HR tests seed and clear payroll rows through the program's own service layer. Each
 * static helper puts its arguments into a new CoreRequestContext and runs one job of the nested
 * ServiceSql, or of a service the caller passes, through CoreService.execute. store first runs
 * remove to clear leftovers, then BASE, then the test's setup. remove runs the test's cleanup
 * before BASE_CLEANUP, so rows that reference base rows go first. faixa rewrites the 9811 id
 * prefix so a test can keep its rows in an id range of its own.
 */
package selverio.service.impl.rh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Payroll rows the HR tests store and remove on Firebird: company 981101, employees 981101
 * (admitted 2025-01-10) and 981102 (admitted 2025-06-01), a March 2026 payroll opening (981101,
 * sheet type 0) and a 13th-salary opening (981102, sheet type 2) closing the same day, with one
 * movement of each employee; employee 981101 also has a movement in the payroll opening.
 */
public final class RhTestData {

    /**
     * Runs the test's SQL inside a service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each string of the "sql" attribute as a native update, in list order, on the
         * current session. The order matters because rows in BASE and in the cleanup arrays depend
         * on earlier ones. Returns null because callers only need the side effects.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Looks the row up by the "classe" and "id" attributes with the session's get. The id must
         * be a Long, which is why callers pass values like 981101L; anything else fails the cast.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }

        /**
         * Runs the "sql" attribute as a native select and returns the list the session produces;
         * tests treat an empty list as proof that a delete took effect.
         */
        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    /**
     * Holds the column list shared by the movement rows. Each BASE entry appends one values tuple
     * whose last three values are the opening, the employee and the company. For example, (981103,
     * ..., 2000, 0, 981102, 981102, 981101) is employee 981102 in the 13th-salary opening with
     * 2000 of nominal salary.
     */
    public static final String MOVIMENTO = "insert into movimento_folha (id_movimento_folha, bc_afastamento, data_atualizacao, data_cadastro, dias_afastamento, "
            + "salario_nominal, vlr_inss_outros_vinculos, id_abertura_periodo, id_colaborador, id_empresa) values ";

    /**
     * Runs top to bottom, each row after the rows it points to: complemento and endereco before
     * pessoa, pessoa before empresa and colaborador, tipo_calculo before abertura_periodo, and the
     * openings before the movements. Pessoa 981101 is the company's person; 981102 and 981103 are
     * the employees' persons.
     */
    public static final String[] BASE = {
        "insert into complemento (id_complemento, data_atualizacao) values (981101, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (981102, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (981103, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (981101, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (981102, 'CENTRO', '35500000', '2')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (981103, 'CENTRO', '35500000', '3')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (981101, 1, current_timestamp, current_date, 0, 'EMPRESA FOLHA', 981101, 981101)",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (981102, 1, current_timestamp, current_date, 0, 'ANA FOLHA', 981102, 981102)",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (981103, 1, current_timestamp, current_date, 0, 'BRUNO FOLHA', 981103, 981103)",
        "insert into empresa (id_emp, id_pessoa) values (981101, 981101)",
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (981101, '981101', current_timestamp, current_date, 0, 'GERAL', 981101)",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (981101, 'M', 'MENSALISTA')",
        "insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (981101, 1, 'EMPREGADO')",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario, "
            + "id_empresa, id_pessoa, numero_registro, ativo, data_admissao, numero_pis) values (981101, 0, current_timestamp, 1, 0, 981101, 981101, 981101, 981101, 981102, '1', 1, '2025-01-10', '123.45678.90-1')",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario, "
            + "id_empresa, id_pessoa, numero_registro, ativo, data_admissao, numero_pis) values (981102, 0, current_timestamp, 0, 0, 981101, 981101, 981101, 981101, 981103, '2', 1, '2025-06-01', '98765432100')",
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (981101, current_timestamp, 'FOLHA', 0)",
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (981102, current_timestamp, '13 SALARIO', 2)",
        "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_final, data_inicial, data_pagamento, indice, perc_calculo, periodo_apuracao, id_empresa, id_tipo_calculo) "
            + "values (981101, current_timestamp, current_date, '2026-03-31', '2026-03-01', '2026-04-05', 1, 100, '2026-03-01', 981101, 981101)",
        "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_final, data_inicial, data_pagamento, indice, perc_calculo, periodo_apuracao, id_empresa, id_tipo_calculo) "
            + "values (981102, current_timestamp, current_date, '2026-03-31', '2026-03-01', '2026-03-31', 2, 100, '2026-03-01', 981101, 981102)",
        MOVIMENTO + "(981101, 0, current_timestamp, current_date, 0, 3000, 0, 981101, 981101, 981101)",
        MOVIMENTO + "(981102, 0, current_timestamp, current_date, 0, 3000, 0, 981102, 981101, 981101)",
        MOVIMENTO + "(981103, 0, current_timestamp, current_date, 0, 2000, 0, 981102, 981102, 981101)"
    };

    /**
     * Runs in roughly the reverse order of BASE, dependants first: items before movements,
     * movements before openings, and so on down to complemento. The ranges that reach 981199 also
     * remove any other rows in that range, including item_movimento_folha rows, which BASE never
     * inserts.
     */
    public static final String[] BASE_CLEANUP = {
        "delete from item_movimento_folha where id_movimento_folha between 981101 and 981199",
        "delete from movimento_folha where id_abertura_periodo between 981101 and 981199",
        "delete from abertura_periodo where id_abertura_periodo between 981101 and 981199",
        "delete from tipo_calculo where id_tipo_calculo between 981101 and 981199",
        "delete from colaborador where id_colaborador between 981101 and 981199",
        "delete from tipo_colaborador where id_tipo_colaborador = 981101",
        "delete from tipo_salario where id_tipo_salario = 981101",
        "delete from centro_custo where id_centro_custo = 981101",
        "delete from empresa where id_emp = 981101",
        "delete from pessoa where id_pessoa between 981101 and 981199",
        "delete from endereco where id_endereco between 981101 and 981103",
        "delete from complemento where id_complemento between 981101 and 981103"
    };

    private RhTestData() {
    }

    /**
     * Stores the base rows and then the test's own rows.
     */
    public static void store(String[] setup, String[] cleanup) throws ExceptionService {
        // Passes 9811, the prefix BASE is written with, so faixa leaves the base rows unchanged on
        // this path.
        store("9811", setup, cleanup);
    }

    /**
     * The same, with the base rows moved to ids prefixo + "xx" (see faixa).
     */
    public static void store(String prefixo, String[] setup, String[] cleanup) throws ExceptionService {
        // Clears rows left by an earlier run that stopped before its cleanup, so the inserts below
        // don't collide with existing primary keys.
        remove(prefixo, cleanup);
        // Inserts the base rows before the test's setup, because setup statements update or
        // reference them (for example colaborador 981101).
        sql(faixa(prefixo, BASE));
        sql(setup);
    }

    /**
     * Removes the test's own rows and then the base rows.
     */
    public static void remove(String[] cleanup) throws ExceptionService {
        remove("9811", cleanup);
    }

    public static void remove(String prefixo, String[] cleanup) throws ExceptionService {
        // Copies into an ArrayList because the list from Arrays.asList has a fixed size, and
        // addAll on it would throw UnsupportedOperationException.
        List<String> todos = new ArrayList<String>(Arrays.asList(cleanup));
        // Appends the base cleanup after the test's own cleanup, since the test's rows reference
        // base rows. Both then go to sql as one list, run by a single executarSql call.
        todos.addAll(Arrays.asList(faixa(prefixo, BASE_CLEANUP)));
        sql(todos.toArray(new String[0]));
    }

    /**
     * Hands the statements, in argument order, to ServiceSql.executarSql through the "sql"
     * attribute of a fresh request.
     */
    public static void sql(String... comandos) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("sql", Arrays.asList(comandos));
        new ServiceSql().execute(request, "executarSql");
    }

    /**
     * Returns the rows of a native select, run through ServiceSql.consultar.
     */
    public static List consultar(String sql) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("sql", sql);
        return (List) new ServiceSql().execute(request, "consultar");
    }

    /**
     * The stored row as the program reads it (detached, with its version).
     */
    public static <T> T carregar(Class<T> classe, Long id) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("classe", classe);
        request.setAttribute("id", id);
        return (T) new ServiceSql().execute(request, "carregar");
    }

    /**
     * Runs the service's job on a request holding the given name/value pairs.
     */
    public static Object run(CoreService service, String job, Object... atributos) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        // Reads atributos as alternating name and value. With an odd count, the last name has no
        // value, and reading atributos[i + 1] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < atributos.length; i += 2) {
            request.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return service.execute(request, job);
    }

    /**
     * The given rows (BASE, BASE_CLEANUP) with the ids 9811xx moved to prefixo + "xx", for tests
     * that keep to an id range of their own.
     */
    public static String[] faixa(String prefixo, String... sql) {
        // Replaces every literal occurrence of 9811 in each string. With prefixo "9723", for
        // example, "981101" becomes "972301" and "between 981101 and 981199" becomes "between
        // 972301 and 972399". A four-digit prefix keeps the ids at six digits.
        return Arrays.stream(sql).map(s -> s.replace("9811", prefixo)).toArray(String[]::new);
    }

    public static Date data(String yyyyMMdd) throws Exception {
        // Parses yyyy-MM-dd text, whatever the parameter name says, so "2026-03-01" gives midnight
        // of 1 March 2026 in the default time zone. Null gives null, and unparsable text throws
        // ParseException. SimpleDateFormat is lenient by default, so "2026-02-30" rolls over to 2
        // March.
        return yyyyMMdd == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }
}
