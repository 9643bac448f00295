package selverio.service.impl.apuracaocomissaorep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Representante;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Commission apportionments of a representative stored on the Firebird database, checked through
 * the service's execute: a new period is valid only when it overlaps none of his.
 */
public class ServiceApuracaoComissaoRepTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    private static final String APURACAO = "insert into apuracao_comissao_rep (id_apuracao_comissao_rep, perc_faturamento, perc_pagamento, perc_vencimento, valor_credito, "
            + "valor_debito, valor_liquido, vr_comissao_faturamento, vr_comissao_pagamento, vr_comissao_vencimento, data_inicial, data_final, id_representante) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991531, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991531, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991531, 1, current_date, current_timestamp, 0, 'REPRESENTANTE', 991531, 991531)",
        "insert into empresa (id_emp, id_pessoa) values (991531, 991531)",
        "insert into representante (id_representante, data_atualizacao, data_cadastro, perc_comissao_cupom_fiscal, id_empresa, id_pessoa) values (991531, current_timestamp, current_date, 0, 991531, 991531)",
        APURACAO + "(991531, 0, 0, 0, 0, 0, 0, 0, 0, 0, '2026-03-01', '2026-03-31', 991531)"
    };

    private static final String[] CLEANUP = {
        "delete from apuracao_comissao_rep where id_apuracao_comissao_rep = 991531",
        "delete from representante where id_representante = 991531",
        "delete from empresa where id_emp = 991531",
        "delete from pessoa where id_pessoa = 991531",
        "delete from endereco where id_endereco = 991531",
        "delete from complemento where id_complemento = 991531"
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

    private static Boolean periodoLivre(String dataIn, String dataFim) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("rep", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAORepresentante(), 991531L));
        r.setAttribute("dataIn", DateUtil.strToDate(dataIn));
        r.setAttribute("dataFim", DateUtil.strToDate(dataFim));
        return (Boolean) new ServiceApuracaoComissaoRep().execute(r, ServiceApuracaoComissaoRep.VALIDAR_DATA_APU_COMISSAO);
    }

    @Test
    void periodOverlappingAnApportionmentIsRefused() throws Exception {
        assertEquals(Boolean.FALSE, periodoLivre("15/03/2026", "15/04/2026"));
        assertEquals(Boolean.FALSE, periodoLivre("31/03/2026", "30/04/2026"));
        assertEquals(Boolean.TRUE, periodoLivre("01/04/2026", "30/04/2026"));
    }
}
