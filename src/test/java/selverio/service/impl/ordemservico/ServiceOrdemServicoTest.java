/*
 * Seeds one company and asset with three orders of one service type: 963001 open with status 0,
 * 963002 closed with one executor, and 963003 cancelled with status 2. It then drives
 * ServiceOrdemServico through the lookup by asset, a save, a save with closing and three report
 * listings, followed by the cancellation listing and the maintenance options. The listings share
 * the context built by filtros; as the expected strings show, each row comes back as the named
 * fields joined by a vertical bar. The later listings depend on the closing made earlier in the
 * same test.
 */
package selverio.service.impl.ordemservico;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.FechamentoOrdemServico;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServico;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cancelamentoordemservico.ServiceCancelamentoOrdemServico;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.opcoesmanutencaoequipamento.ServiceOpcoesManutencaoEquipamento;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Service orders of one asset stored on Firebird: saved, closed, found by asset, listed (general,
 * cost and by asset), their cancellations listed, and the maintenance options read.
 */
public class ServiceOrdemServicoTest {

    /**
     * Children are deleted before the rows they refer to: cancellation and executor first, then
     * closings and orders, then options, service type, and the asset and company chain.
     */
    private static final String[] CLEANUP = {
        "delete from cancelamento_ordem_servico where id_cancelamento_ordem_servico = 963003",
        "delete from executante where id_executante = 963002",
        "delete from fechamento_ordem_servico where id_ordem_servico between 963001 and 963003",
        "delete from ordem_servico where id_ordem_servico between 963001 and 963003",
        "delete from opcoes_manutenc_equip where id_opcoes_manutenc_equip = 963001",
        "delete from tipo_servico where id_tipo_servico = 963001",
        "delete from equipamento where id_equipamento = 963001",
        "delete from empresa where id_emp = 963001",
        "delete from pessoa where id_pessoa = 963001",
        "delete from endereco where id_endereco = 963001",
        "delete from complemento where id_complemento = 963001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleans first, so leftovers of an aborted run do not block the inserts.
        SpedSql.sql(CLEANUP);
        // Shared prefix: all three orders belong to company 963001, asset 963001 and service type
        // 963001, with the same emission date.
        String os = "ordem_servico|id_empresa=963001,id_equipamento=963001,id_tipo_servico=963001,data_emissao='2026-03-10',";
        SpedSql.sql("complemento|id_complemento=963001",
            "endereco|id_endereco=963001",
            "pessoa|id_pessoa=963001,nome='EMPRESA W3D',id_complemento=963001,id_endereco=963001",
            "empresa|id_emp=963001,id_pessoa=963001",
            "equipamento|id_equipamento=963001,codigo='W3D-963001',nome='PRENSA W3D',id_empresa=963001",
            "tipo_servico|id_tipo_servico=963001,nome='PREVENTIVA W3D',id_empresa=963001",
            os + "id_ordem_servico=963001,codigo=963001,descricao='LUBRIFICAR',status=0",
            os + "id_ordem_servico=963002,codigo=963002,descricao='TROCAR CORREIA',status=1",
            os + "id_ordem_servico=963003,codigo=963003,descricao='PINTAR',status=2",
            "fechamento_ordem_servico|id_fechamento_ordem_servico=963002,id_ordem_servico=963002,id_empresa=963001,data_fechamento='2026-03-12',os_fechado=1",
            "executante|id_executante=963002,id_fechamento_ordem_servico=963002,id_empresa=963001,data_hora_inicio='2026-03-12 08:00:00',"
                + "data_hora_fim='2026-03-12 09:30:00',valor_total=45",
            "cancelamento_ordem_servico|id_cancelamento_ordem_servico=963003,id_ordem_servico=963003,id_empresa=963001,id_autorizador=963001,"
                + "data_cadastro='2026-03-13',motivo_cancelamento='PECA INDISPONIVEL'",
            "opcoes_manutenc_equip|id_opcoes_manutenc_equip=963001,id_empresa=963001,reservar_estoque=1");
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Every filter of the listings off (with its bounds set, as the queries bind them all), the
     * companies' one on this test's company.
     */
    private static CoreRequestContext filtros(short status) {
        CoreRequestContext r = new CoreRequestContext();
        for (String f : new String[] {"EQUIPAMENTO", "LOCAL_ATIVO", "SOLICITANTE", "RESPONSAVEL", "SETOR_EXECUTANTE", "TIPO_SERVICO", "LOCALIZACAO_ATIVO",
            "ATIVO", "TIPO_ATIVO", "CENTRO_CUSTO", "ORDEM_SERVICO", "AUTORIZADOR", "EMPRESA"}) {
            r.setAttribute("FILTRAR_" + f, (short) 0);
            r.setAttribute(f + "_INICIAL", 0L);
            r.setAttribute(f + "_FINAL", 0L);
        }
        for (String f : new String[] {"DATA_CADASTRO", "DATA_EMISSAO", "DATA_PREVISAO", "DATA_CANCELAMENTO"}) {
            r.setAttribute("FILTRAR_" + f, (short) 0);
            r.setAttribute(f + "_INICIAL", new Date());
            r.setAttribute(f + "_FINAL", new Date());
        }
        // The company and asset filters are switched back on after the loops, with both bounds
        // 963001, so only this fixture's orders are listed.
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("EMPRESA_INICIAL", 963001L);
        r.setAttribute("EMPRESA_FINAL", 963001L);
        r.setAttribute("FILTRAR_ATIVO", (short) 1);
        r.setAttribute("ATIVO_INICIAL", 963001L);
        r.setAttribute("ATIVO_FINAL", 963001L);
        // STATUS picks the state listed; the calls below pass 1 for closed, 2 for the cancelled
        // state and 3 for all states.
        r.setAttribute("STATUS", status);
        r.setAttribute("EXIBIR_EXECUTANTE", (short) 0);
        r.setAttribute("EXIBIR_PROCEDIMENTOS", (short) 0);
        // The cost listing fills this empty map, and the test later reads TEMPO_EXECUCAO_TOTAL
        // from it.
        r.setAttribute("PARAMS", new HashMap());
        return r;
    }

    /**
     * Collects the orders' identifiers in returned order; the fixture gives each order a codigo
     * equal to its id.
     */
    private static List<Long> codigos(List<OrdemServico> ordens) {
        List<Long> c = new ArrayList<>();
        for (OrdemServico o : ordens) {
            c.add(o.getIdentificador());
        }
        return c;
    }

    @Test
    void ordersSavedClosedFoundAndListed() throws Exception {
        Empresa empresa = SpedSql.find(Empresa.class, 963001L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ativo", 963001L);
        r.setAttribute("empresa", empresa);
        r.setAttribute("isFechada", false);
        // Not closed here means 963001 (open) and 963003 (cancelled); the closed 963002 is left
        // out.
        assertEquals(List.of(963001L, 963003L), codigos((List) new ServiceOrdemServico().execute(r, ServiceOrdemServico.FIND_ORDEM_SERVICO_POR_ATIVO)));

        // Saved with a new description, then closed together with its closing.
        OrdemServico aberta = SpedSql.find(OrdemServico.class, 963001L);
        aberta.setDescricaoServico("LUBRIFICAR E LIMPAR");
        r.setAttribute("ordemServico", aberta);
        // The instance returned by the save is kept and is the one closed below.
        aberta = (OrdemServico) new ServiceOrdemServico().execute(r, ServiceOrdemServico.SAVE_ORDEM_SERVICO);
        assertEquals("LUBRIFICAR E LIMPAR", SpedSql.find(OrdemServico.class, 963001L).getDescricaoServico());

        FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
        fechamento.setEmpresa(empresa);
        fechamento.setDataCadastro(new Date());
        fechamento.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        fechamento.setDataFechamento(new Date());
        fechamento.setVlrCustoTotal(0d);
        fechamento.setOsFechada((short) 1);
        // Status 1 and the closing object travel together; the closing has zero cost and the
        // closed flag set.
        aberta.setStatus((short) 1);
        aberta.setFechamentoOrdemServico(fechamento);
        r.setAttribute("ordensServico", List.of(aberta));
        r.setAttribute("opcoesManutencEquip", new OpcoesManutencEquip());
        new ServiceOrdemServico().execute(r, ServiceOrdemServico.SAVE_ORDENS_SERVICO_COM_FECHAMENTO);
        r.setAttribute("isFechada", true);
        // After the closing, the closed lookup returns 963001 beside the fixture's 963002.
        assertEquals(List.of(963001L, 963002L), codigos((List) new ServiceOrdemServico().execute(r, ServiceOrdemServico.FIND_ORDEM_SERVICO_POR_ATIVO)));

        // All states: the three orders with their type; the closed one with its closing date.
        List<String> geral = RelatorioTeste.executar("manutencequipamentos/ordemservico/LISTAGEM_ORDEM_SERVICO.jasper",
            () -> new ServiceOrdemServico().execute(filtros((short) 3), ServiceOrdemServico.GERAR_LISTAGEM_ORDEM_SERVICO), "CODIGO", "STATUS", "TIPO_SERVICO");
        // 963001 now shows status 1, set by the closing above.
        assertEquals(List.of("963001|1|PREVENTIVA W3D", "963002|1|PREVENTIVA W3D", "963003|2|PREVENTIVA W3D"), geral);

        // Cost of the order closed by the fixture: one executor from 08:00 to 09:30 costing 45.
        CoreRequestContext custo = filtros((short) 1);
        List<String> custos = RelatorioTeste.executar("manutencequipamentos/ordemservico/LISTAGEM_CUSTO_ORDEM_SERVICO.jasper",
            () -> new ServiceOrdemServico().execute(custo, ServiceOrdemServico.GERAR_LISTAGEM_CUSTO_ORDEM_SERVICO), "CODIGO", "TEMPO_EXECUCAO", "CUSTO_EXECUCAO", "CUSTO_MATERIAL");
        // 963001 was closed in this test without an executor, so it shows 00:00 and no cost. The
        // executor of 963002 worked 90 minutes, printed as 01:30.
        assertEquals(List.of("963001|00:00|0.0|0.0", "963002|01:30|45.0|0.0"), custos);
        // The listing writes the total time into the PARAMS map of custo, which is why that
        // context is kept in a variable; 00:00 plus 01:30 gives 01:30.
        assertEquals("01:30", ((HashMap) custo.getAttribute("PARAMS")).get("TEMPO_EXECUCAO_TOTAL"));

        // By asset, the cancelled state only.
        assertEquals(List.of("963003|PRENSA W3D"), RelatorioTeste.executar("manutencequipamentos/ordemservico/LISTAGEM_ORDEM_SERVICO_POR_ATIVO.jasper",
            () -> new ServiceOrdemServico().execute(filtros((short) 2), ServiceOrdemServico.GERAR_LISTAGEM_ORDEM_SERVICO_POR_EQUIPAMENTO), "CODIGO", "NOME_ATIVO"));

        // The cancellation with its reason and authoriser.
        assertEquals(List.of("963003|PECA INDISPONIVEL|EMPRESA W3D"), RelatorioTeste.executar("manutencequipamentos/cancelamentoordemservico/LISTAGEM_CANCELAMENTO_ORDEM_SERVICO.jasper",
            () -> new ServiceCancelamentoOrdemServico().execute(filtros((short) 3), ServiceCancelamentoOrdemServico.GERAR_LISTAGEM_CANCELAMENTO_ORDEM_SERVICO),
            "CODIGO_OS", "MOTIVO_CANCELAMENTO", "AUTORIZADOR"));

        // The maintenance options stored include this company's.
        boolean achou = false;
        // Scans every stored option; achou becomes true once the row with id 963001 and
        // reservar_estoque 1 is seen, and stays true after that.
        for (OpcoesManutencEquip o : (List<OpcoesManutencEquip>) new ServiceOpcoesManutencaoEquipamento().execute(new CoreRequestContext(),
            ServiceOpcoesManutencaoEquipamento.FIND_ALL_OPCOES_MANUTENCAO_EQUIPAMENTO)) {
            achou |= o.getIdentificador() == 963001L && o.getReservarEstoque() == 1;
        }
        assertEquals(true, achou);
    }
}
