/*
 * Checks the three lookups of a cost centre's payroll tax account parametrisation. SETUP stores
 * two centres of one company and one parametrisation whose single item lists only centre 992851.
 * Each lookup must return that parametrisation for 992851 and null for 992852. The request holds a
 * centre built by hand, not one read from the database.
 */
package selverio.service.impl.integrandomovimentofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedfiscal.ServiceSpedTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The payroll tax accounts' parametrisation (INSS, IRRF, FGTS) of a cost centre: the one that lists
 * the centre, none for a centre no parametrisation lists.
 */
public class ServiceIntegrandoMovimentoFolhaTest {

    /**
     * Rows in the table|columns form, written parents first. Centre 992852 is the one that no item
     * lists.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=992851", "endereco|id_endereco=992851",
        "pessoa|id_pessoa=992851,nome='EMPRESA FOLHA',id_complemento=992851,id_endereco=992851",
        "empresa|id_emp=992851,id_pessoa=992851",
        "centro_custo|id_centro_custo=992851,codigo='992851001',nome='PRODUCAO',marca=1,id_empresa=992851",
        "centro_custo|id_centro_custo=992852,codigo='992851002',nome='VENDAS',marca=1,id_empresa=992851",
        "plano_conta_imposto_folha|id_conta_imposto_folha=992851,id_empresa=992851",
        "item_param_imposto_folha_cc|id_item_conta_folha=992851,id_plano_conta_imposto=992851,id_centro_custo=992851"
    };

    /**
     * The item goes before the parametrisation, and the parametrisation before the centres, so no
     * foreign key blocks a delete.
     */
    private static final String[] CLEANUP = {
        "delete from item_param_imposto_folha_cc where id_item_conta_folha = 992851",
        "delete from plano_conta_imposto_folha where id_conta_imposto_folha = 992851",
        "delete from centro_custo where id_centro_custo in (992851, 992852)",
        "delete from empresa where id_emp = 992851",
        "delete from pessoa where id_pessoa = 992851",
        "delete from endereco where id_endereco = 992851",
        "delete from complemento where id_complemento = 992851"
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
    void parametrizacaoDoCentroDeCusto() throws Exception {
        // All three method names share one expectation, so the single stored item covers INSS,
        // IRRF and FGTS alike.
        for (String metodo : new String[] {ServiceIntegrandoMovimentoFolha.FIND_PLANO_CONTA_IMPOSTO_INSS,
            ServiceIntegrandoMovimentoFolha.FIND_PLANO_CONTA_IMPOSTO_IRRF, ServiceIntegrandoMovimentoFolha.FIND_PLANO_CONTA_IMPOSTO_FGTS}) {
            assertEquals(992851L, ((PlanoContaImpostoFolha) buscar(metodo, 992851L)).getIdentificador());
            // The second centre belongs to the same company yet gets null, so the match goes by
            // the item's centre, not by the company.
            assertNull(buscar(metodo, 992852L));
        }
    }

    /**
     * Only the id and the update stamp are set; no other field of the centre is filled.
     */
    private static Object buscar(String metodo, Long idCentro) throws Exception {
        CentroCusto c = new CentroCusto();
        c.setIdentificador(idCentro);
        // a stored centre (its version set), so the query takes it as detached
        c.setDataAtualizacao(new java.sql.Timestamp(System.currentTimeMillis()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("centroCusto", c);
        return new ServiceIntegrandoMovimentoFolha().execute(r, metodo);
    }

    /**
     * Runs the statements through ServiceSql.executarSql in list order.
     */
    private static void sql(String... rows) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(rows));
        new ServiceSql().execute(r, "executarSql");
    }
}
