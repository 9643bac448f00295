/*
 * Imports two spreadsheet rows through ServiceMigracaoDados and then checks pessoa, complemento
 * and endereco by plain SQL. A CPF not found in complemento.cnpj gives a new person, a CPF found
 * there renames that person, and a third call whose postal code is too short throws. RhTestData
 * receives the SETUP and CLEANUP statements before each test and CLEANUP again after it.
 */
package selverio.service.impl.colaborador.migracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * Importing people from spreadsheet rows on Firebird: a new CPF becomes a new person with its
 * complement and address, a CPF already stored updates that person, and a postal code without 8
 * digits refuses the import.
 */
public class ServiceMigracaoDadosTest {

    /**
     * Gives the stored complement the second row's CPF with its dots and dash taken out, so that
     * row matches an existing person and updates it instead of creating one.
     */
    private static final String[] SETUP = {
        "update complemento set cnpj = '12345678909' where id_complemento = 981102"
    };

    /**
     * Undoes the import: the new person and complement found by the new CPF, the renamed person's
     * address id put back to 981102, and every address with the number 981177, which linha gives
     * to all rows.
     */
    private static final String[] CLEANUP = {
        "delete from pessoa where id_complemento in (select id_complemento from complemento where cnpj = '98765432100')",
        "delete from complemento where cnpj = '98765432100'",
        "update pessoa set id_endereco = 981102 where id_pessoa = 981102",
        "delete from endereco where numero = '981177'"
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
    void createsAndUpdatesPeopleByCpf() throws Exception {
        Empresa empresa = RhTestData.carregar(Empresa.class, 981101L);
        // The first row keeps the dash in its CEP, 35500-000, and the second has 35500000. Both
        // are accepted and the call returns null.
        assertNull(RhTestData.run(new ServiceMigracaoDados(), ServiceMigracaoDados.CRIAR_PESSOA_VIA_EXCEL, "empresa", empresa,
                "objects", Arrays.asList(linha("987.654.321-00", "CARLA MIGRADA", "35500-000"), linha("123.456.789-09", "ANA ATUALIZADA", "35500000"))));
        List<Object[]> nova = RhTestData.consultar("select p.nome, c.data_nascimento, e.cep from pessoa p join complemento c on c.id_complemento = p.id_complemento "
                + "join endereco e on e.id_endereco = p.id_endereco where c.cnpj = '98765432100'");
        assertEquals(1, nova.size());
        assertEquals("CARLA MIGRADA", nova.get(0)[0]);
        // DATA_NASCIMENTO is written day first in the row, 15/07/1991, and must equal
        // RhTestData.data of the same day written year first.
        assertEquals(RhTestData.data("1991-07-15"), nova.get(0)[1]);
        assertEquals("ANA ATUALIZADA", RhTestData.consultar("select nome from pessoa where id_pessoa = 981102").get(0));

        // 3550 has only four digits, so this import throws ExceptionService.
        assertThrows(ExceptionService.class, () -> RhTestData.run(new ServiceMigracaoDados(), ServiceMigracaoDados.CRIAR_PESSOA_VIA_EXCEL, "empresa", empresa,
                "objects", Arrays.asList(linha("111.222.333-96", "SEM CEP", "3550"))));
    }

    /**
     * One spreadsheet row as a TreeMap from column name to text. Only CPF, name and postal code
     * vary; every row shares the number, district and birth date.
     */
    private static TreeMap linha(String cpf, String nome, String cep) {
        TreeMap dados = new TreeMap();
        dados.put("CPF", cpf);
        dados.put("NOME", nome);
        dados.put("CEP", cep);
        dados.put("NUMERO", "981177");
        dados.put("BAIRRO", "CENTRO");
        dados.put("DATA_NASCIMENTO", "15/07/1991");
        return dados;
    }
}
