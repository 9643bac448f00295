/*
 * Builds a company in a group, two states, one account, and the group's fiscal options, whose GNRE
 * part lists that account for the first state only. It then asks ServiceOpcoesContabeisFiscal for
 * the account of each state. The helper conta loads the state and the company, each through
 * TxService.tx, and passes them as the "uf" and "empresa" attributes. store calls remove first, so
 * rows left by an aborted run do not clash with the inserts.
 */
package selverio.service.impl.opcoescontabeisfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * The GNRE account of a state in the fiscal accounting options of the company's group: the group
 * of company 991941 names account 991941 for state ZE and none for state ZF.
 */
public class ServiceOpcoesContabeisFiscalTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        // Inserted in dependency order, from complemento and endereco up to opcoes_cont_gnre_uf.
        // That last row links GNRE options 991941, account 991941 and state 991941 only.
        TxService.sql(
            "insert into complemento (id_complemento, data_atualizacao) values (991941, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (991941, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991941, 1, current_date, 0, 'EMPRESA GNRE', 991941, 991941)",
            "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, data_cadastro, descricao) values (991941, current_timestamp, current_date, 'GRUPO GNRE')",
            "insert into empresa (id_emp, id_pessoa, id_grupo_empresa) values (991941, 991941, 991941)",
            "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991941, current_timestamp, '95', 'UF TESTE E', 0, 'ZE')",
            "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991942, current_timestamp, '96', 'UF TESTE F', 0, 'ZF')",
            "insert into plano_conta (id_plano_conta) values (991941)",
            "insert into opcoes_cont_fiscal (id_opcoes_cont_fiscal, data_atualizacao, id_grupo_empresa) values (991941, current_timestamp, 991941)",
            "insert into opcoes_cont_gnre (id_opcoes_cont_gnre, contabilizar, id_opcoes_cont_fiscal) values (991941, 1, 991941)",
            "insert into opcoes_cont_gnre_uf (id_opcoes_cont_gnre_uf, id_opcoes_cont_gnre, id_plano_conta, id_uf) values (991941, 991941, 991941, 991941)");
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes run in reverse order of the inserts, so no row is removed while another still
        // refers to it.
        TxService.sql("delete from opcoes_cont_gnre_uf where id_opcoes_cont_gnre_uf = 991941",
            "delete from opcoes_cont_gnre where id_opcoes_cont_gnre = 991941",
            "delete from opcoes_cont_fiscal where id_opcoes_cont_fiscal = 991941",
            "delete from plano_conta where id_plano_conta = 991941",
            "delete from uf where id_uf in (991941, 991942)",
            "delete from empresa where id_emp = 991941",
            "delete from grupo_empresa where id_grupo_empresa = 991941",
            "delete from pessoa where id_pessoa = 991941",
            "delete from endereco where id_endereco = 991941",
            "delete from complemento where id_complemento = 991941");
    }

    private static PlanoConta conta(long uf) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("uf", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(UnidadeFederativa.class, uf)));
        r.setAttribute("empresa", TxService.tx(() -> {
            Empresa e = CoreBdUtil.getInstance().getSession().get(Empresa.class, 991941L);
            // Reading the group's description loads the group while that transaction is open, so
            // the company handed to the service can still reach its group afterwards.
            e.getGrupoEmpresa().getDescricao();
            return e;
        }));
        return (PlanoConta) new ServiceOpcoesContabeisFiscal().execute(r, ServiceOpcoesContabeisFiscal.FIND_PLANO_CONTA_UF);
    }

    @Test
    void gnreAccountOfTheStateInTheGroupOptions() throws Exception {
        // State ZE (991941) has the GNRE row and yields account 991941; state ZF (991942) has no
        // row, and the lookup returns null.
        assertEquals(991941L, conta(991941).getIdentificador());
        assertNull(conta(991942));
    }
}
