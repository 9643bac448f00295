/*
 * Exercises ServiceDistribuicaoSobraCooperado through RhTestData.run on the group fixture of
 * ServiceESocialAuxTest. It checks sharing a surplus of 10000 among members in proportion to the
 * services billed to them in the period, and saving a distribution. store first calls remove and
 * then inserts ServiceESocialAuxTest.SETUP. Only the calculation test adds the two members through
 * cooperados, so the save test runs without them. remove deletes this class's rows before the
 * shared fixture's, since the members point at company and address 993001.
 */
package selverio.service.impl.distribuicaosobracooperado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.DistribuicaoSobraCooperado;
import selverio.service.impl.esocial.ServiceESocialAuxTest;
import selverio.service.impl.esocial.ServiceSaneamentoColaboradorEsocialTest;
import selverio.model.vo.ItemDistribuicaoSobraCooperado;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The cooperative's surplus distribution through the service's execute, for the head company of
 * group 993001 stored by ServiceESocialAuxTest (a company with no sales in the period).
 */
public class ServiceDistribuicaoSobraCooperadoTest {

    /**
     * Deletes the saved distributions and the member rows 994901 and 994902, each table after the
     * tables that point at it.
     */
    private static final String[] CLEANUP = {
        "delete from distribuic_sobra_cooperado where id_empresa = 993001",
        "delete from rps where id_rps in (994901, 994902)",
        "delete from unidade_fat_tom_prest_rps where id_unidade_fat_tom_prest_rps in (994901, 994902)",
        "delete from tomador_prestador_rps where id_tomador_prestador_rps in (994901, 994902)",
        "delete from cooperado where id_cooperado in (994901, 994902)",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente in (994901, 994902)",
        "delete from cliente where id_cliente in (994901, 994902)",
        "delete from pessoa where id_pessoa in (994901, 994902)",
        "delete from complemento where id_complemento in (994901, 994902)"
    };

    /** Two legal-entity members of the cooperative, each with one service invoice (RPS) of 2024. */
    private static void cooperados() throws Exception {
        List<String> sql = new ArrayList<>();
        // Member i gets id "99490" + i, that is 994901 and 994902, used as the id of every row
        // made for it. Its rows are added after the rows they point to.
        for (int i = 1; i <= 2; i++) {
            String id = "99490" + i;
            sql.add("insert into complemento (id_complemento, data_atualizacao, tipo_pessoa, cnpj) values (" + id + ", current_timestamp, 1, '1122233300018" + i + "')");
            sql.add("insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (" + id + ", 1, current_date, 0, 'COOPERADO " + i + "', " + id + ", 993001)");
            sql.add("insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (" + id + ", current_timestamp, current_date, 993001, " + id + ")");
            sql.add("insert into unidade_fat_cliente (id_unidade_fat_cliente, id_cliente, id_pessoa) values (" + id + ", " + id + ", " + id + ")");
            sql.add("insert into cooperado (id_cooperado, aliq_inss, aliq_rat, id_cliente) values (" + id + ", 0, 0, " + id + ")");
            // ServiceSaneamentoColaboradorEsocialTest.linha supplies the statements for these two
            // tables from a column list and its values.
            sql.add(ServiceSaneamentoColaboradorEsocialTest.linha("tomador_prestador_rps", "id_tomador_prestador_rps,id_pessoa", id + ", " + id));
            sql.add(ServiceSaneamentoColaboradorEsocialTest.linha("unidade_fat_tom_prest_rps", "id_unidade_fat_tom_prest_rps,id_tomador_prestador_rps", id + ", " + id));
            // Each member has one RPS of status 1 dated inside the calculated period, with a net
            // value of 3000 for member 994901 and 1000 for member 994902.
            sql.add("insert into rps (id_rps, id_empresa, status, data_emissao, valor_liquido_nfse, id_unidade_tom_prest_rps) values (" + id + ", 993001, 1, '2024-06-10', " + (i == 1 ? 3000 : 1000) + ", " + id + ")");
        }
        ServiceESocialAuxTest.sql(sql.toArray(new String[0]));
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
    }

    /**
     * Runs the calculation for the fixture company over the whole year with 10000 to share and
     * empty CFOP lists. Only the IRRF flag, the group filter and the client classification vary.
     */
    private static List calcular(Short calcularIrrf, Short grupo, ClassificacaoClientes classificacao, Short tipoClassificacao) throws Exception {
        return (List) RhTestData.run(new ServiceDistribuicaoSobraCooperado(), ServiceDistribuicaoSobraCooperado.CALCULAR_VALORES_DISTRIBUICAO_SOBRA,
                "empresa", ServiceESocialAuxTest.empresa(), "dataInicial", java.sql.Date.valueOf("2024-01-01"), "dataFinal", java.sql.Date.valueOf("2024-12-31"),
                "valorDistribuicao", 10000.0, "calcularIrrf", calcularIrrf, "filtrarGrupoEmpresa", grupo, "listCfopBonificacao", new ArrayList<>(),
                "listCfopFatEntrada", new ArrayList<>(), "classificacaoClientes", classificacao, "tipoClassificacao", tipoClassificacao);
    }

    @Test
    void calcularValoresDistribuicaoSobraSharesTheSurplusByTheMembersBilling() throws Exception {
        cooperados();
        // The group filter off (0) and on (1) must give the same two items.
        for (Short grupo : new Short[]{(short) 0, (short) 1}) {
            List<ItemDistribuicaoSobraCooperado> itens = calcular((short) 0, grupo, null, null);
            assertEquals(2, itens.size());
            // Ascending by total: 1000 (25%) and 3000 (75%) of the services billed.
            assertEquals(994902L, itens.get(0).getCooperado().getIdentificador());
            // Total billed is 4000. 1000 / 4000 = 25 %, which is 2500 of 10000, and 3000 / 4000 =
            // 75 %, which is 7500. With IRRF off, nothing is withheld.
            assertEquals(1000.0, itens.get(0).getValorPrestacaoServicos());
            assertEquals(25.0, itens.get(0).getPercDistribuicao());
            assertEquals(2500.0, itens.get(0).getValorDistribuicao());
            assertEquals(75.0, itens.get(1).getPercDistribuicao());
            assertEquals(7500.0, itens.get(1).getValorDistribuicao());
            assertEquals(0.0, itens.get(1).getValorIrrf());
        }
        // Members of another classification: nothing to share.
        ClassificacaoClientes classificacao = new ClassificacaoClientes();
        // The members' client rows are inserted without any classification, and filtering by
        // classification 993001 leaves no item.
        classificacao.setIdentificador(993001L);
        classificacao.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        assertTrue(calcular((short) 0, (short) 0, classificacao, (short) 1).isEmpty());
        // Withholding needs the period's IRRF (PLR) table.
        ExceptionService semTabela = assertThrows(ExceptionService.class, () -> calcular((short) 1, (short) 0, null, null));
        assertTrue(semTabela.getMessage().startsWith("Nenhuma Tabela de IRRF PLR foi encontrada"));
    }

    @Test
    void salvarDistribuicaoLucroStoresTheDistributionWithoutIrrfTitle() throws Exception {
        // A distribution for the fixture company, with IRRF not deducted and competence at the end
        // of the period.
        DistribuicaoSobraCooperado vo = new DistribuicaoSobraCooperado();
        vo.setEmpresa(ServiceESocialAuxTest.empresa());
        vo.setDataCompetencia(java.sql.Date.valueOf("2024-12-31"));
        vo.setDescontarIrrf((short) 0);
        DistribuicaoSobraCooperado salvo = (DistribuicaoSobraCooperado) RhTestData.run(new ServiceDistribuicaoSobraCooperado(),
                ServiceDistribuicaoSobraCooperado.SALVAR_DISTRIBUICAO_LUCRO, "vo", vo);
        // Exactly one stored row is expected, matching the saved id and the competence, with no
        // IRRF title because nothing was deducted.
        List<Object[]> rows = RhTestData.consultar("select id_distribuic_sobra_cooperado, data_competencia, id_titulo_irrf from distribuic_sobra_cooperado where id_empresa = 993001");
        assertEquals(1, rows.size());
        assertEquals(salvo.getIdentificador().longValue(), ((Number) rows.get(0)[0]).longValue());
        assertEquals(java.sql.Date.valueOf("2024-12-31"), rows.get(0)[1]);
        assertEquals(null, rows.get(0)[2]);
    }
}
