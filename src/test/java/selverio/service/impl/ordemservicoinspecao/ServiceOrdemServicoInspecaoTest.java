/*
 * Runs the inspection-order service against rows stored under ids 964000 to 964999. Before each
 * test REMOVE clears that range and STORE writes a fresh copy; REMOVE runs again afterwards, so
 * tests share no state. Service jobs are called through run, which packs alternating key and value
 * arguments into a request context, and results are read back through find or ids. The tests cover
 * the company-scoped finders, releasing and unreleasing orders, recall, order numbering and two
 * report listings. They also cover expiry periods by vehicle age in ServiceLaudoInspecaoVeicular
 * and the numbering control of ServiceOpcoesInspecao.
 */
package selverio.service.impl.ordemservicoinspecao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ControleNumeracaoInsp;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;
import selverio.model.vo.LiberacaoOsServicoInspecao;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.model.vo.ProgramaRecall;
import selverio.model.vo.TipoInspecao;
import selverio.model.vo.TomadorPrestadorRps;
import selverio.model.vo.Proprietario;
import selverio.model.vo.Veiculo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.laudos.ServiceLaudoInspecaoVeicular;
import selverio.service.impl.opcoesInspecao.ServiceOpcoesInspecao;
import selverio.start.MentorStart;

/**
 * Inspection orders of one company stored on Firebird: 964001 blocked (status 2) with a
 * representative, 964002 regular and released by 964001; a recall of the vehicle for the scope, a
 * price table item of the scope and a settled title.
 */
public class ServiceOrdemServicoInspecaoTest {

    /**
     * Common columns of both stored orders: company, type, scope, vehicle, owner and taker, all
     * 964001. The prefix ends in a comma so each order row in STORE appends its own id, number,
     * status, dates and amounts. Because the vehicle, owner and taker are shared, finders by any
     * of them return both orders.
     */
    public static final String OS = "ordem_servico_inspecao|id_empresa=964001,id_tipo_inspecao=964001,id_escopo=964001,id_veiculo=964001,"
            + "id_proprietario=964001,id_tomador_prestador_rps=964001,data_atualizacao=current_timestamp,";

    /**
     * Each entry names a table before the bar and its column values after it. Rows are listed so
     * that a referenced row comes before any row naming it: complemento and endereco before
     * pessoa, the releases and representative before the orders, titulo and grupo_de_baixa before
     * baixa_titulo. Reordering could break inserts that reference rows not yet written.
     */
    public static final String[] STORE = {
        "complemento|id_complemento=964001",
        "endereco|id_endereco=964001,bairro='CENTRO',cep='35500000',numero='1'",
        "pessoa|id_pessoa=964001,ativo=1,nome='EMPRESA W3E 964001',id_complemento=964001,id_endereco=964001",
        "empresa|id_emp=964001,id_pessoa=964001",
        "complemento|id_complemento=964002,fone1='3133334444'",
        "endereco|id_endereco=964002,bairro='CENTRO',cep='35500000',numero='2'",
        "pessoa|id_pessoa=964002,ativo=1,nome='CLIENTE W3E 964002',id_complemento=964002,id_endereco=964002,data_atualizacao=current_timestamp",
        "tipo_inspecao|id_tipo_inspecao=964001,descricao='TIPO W3E 964001',data_atualizacao=current_timestamp",
        "tipo_inspecao_empresa|id_tipo_inspecao=964001,id_empresa=964001",
        "tipo_inspecao|id_tipo_inspecao=964002,descricao='TIPO W3E 964002',data_atualizacao=current_timestamp",
        "tipo_inspecao|id_tipo_inspecao=964003,descricao='TIPO W3E 964003',data_atualizacao=current_timestamp",
        "escopo|id_escopo=964001,descricao='ESCOPO W3E 964001',id_tipo_inspecao=964001,data_atualizacao=current_timestamp",
        "escopo_empresa|id_escopo=964001,id_empresa=964001",
        "veiculo|id_veiculo=964001,placa='W3E9640',id_empresa=964001,data_atualizacao=current_timestamp",
        "proprietario|id_proprietario=964001,id_pessoa=964002",
        "tomador_prestador_rps|id_tomador_prestador_rps=964001,id_pessoa=964002,id_empresa=964001,data_atualizacao=current_timestamp",
        "representante|id_representante=964001,id_pessoa=964002,id_empresa=964001,data_atualizacao=current_timestamp",
        "liberacao_os_inspecao|id_liberacao_os_inspecao=964001,id_empresa=964001,data_atualizacao=current_timestamp",
        "liberacao_os_inspecao|id_liberacao_os_inspecao=964002,id_empresa=964001,data_atualizacao=current_timestamp",
        OS + "id_ordem_servico_inspecao=964001,numero_os=964001,status=2,data_emissao='2026-03-10',valor=100,desconto=10,valor_liquido=90,id_representante=964001",
        OS + "id_ordem_servico_inspecao=964002,numero_os=964002,status=1,data_emissao='2026-03-11',valor=50,valor_liquido=50,id_liberacao_os_inspecao=964001",
        "programa_recall|id_programa_recall=964001,id_veiculo=964001,id_empresa=964001,data_atualizacao=current_timestamp",
        "escopo_programa_recall|id_escopo_recall=964001,id_escopo=964001,id_programa_recall=964001",
        "tabela_escopo|id_tabela_escopo=964001,id_escopo=964001,id_empresa=964001,data_atualizacao=current_timestamp",
        "tabela_preco_escopo_item|id_tabela_preco_escopo_item=964001,id_tabela_escopo=964001,valor=150",
        "titulo|id_titulo=964001,id_empresa=964001,valor=90,data_atualizacao=current_timestamp",
        "grupo_de_baixa|id_grupo_de_baixa=964001,id_empresa=964001,data_atualizacao=current_timestamp",
        "baixa_titulo|id_baixa_titulo=964001,id_grupo_baixa=964001,id_titulo=964001,valor=90",
        "opcoes_inspecao_veicular|id_opcoes_inspecao_veicular=964001,id_empresa=964001,data_atualizacao=current_timestamp",
        "opcoes_inspecao_veicular_vencim|id_opcoes_inspecao_veicular_ven=964001,id_opcoes_inspecao_veicular=964001,id_tipo_inspecao=964001,ano_inicial=0,ano_final=5,periodo=365",
        "opcoes_inspecao_veicular_vencim|id_opcoes_inspecao_veicular_ven=964002,id_opcoes_inspecao_veicular=964001,id_tipo_inspecao=964001,ano_inicial=6,ano_final=10,periodo=180",
        "controle_numeracao_insp|id_controle_numeracao_insp=964001,descricao='CONTROLE W3E 964001',nr_inicial=10,nr_final=99,id_empresa=964001,data_atualizacao=current_timestamp",
        "opcoes_tipo_ins_cont|id_opcoes_tipo_ins_cont=964001,id_tipo_inspecao=964001,id_controle_numeracao=964001,id_opcoes_veicular=964001",
        "numero_os_por_tipo_inspecao|id_nr_or_por_tipo_insp=964001,id_tipo_inspecao=964002,id_opcoes_inspecao=964001,numero_inicial=500"
    };

    /**
     * Deletes run from dependent tables to the tables they reference, the reverse of STORE. Each
     * statement clears the whole 964000 to 964999 range, so rows left by an interrupted run are
     * removed too, including row 964003 that one test adds. Two link tables are cleared by their
     * scope or type id, because those are the ids this data sets.
     */
    public static final String[] REMOVE = {
        "delete from numero_os_por_tipo_inspecao where id_nr_or_por_tipo_insp between 964000 and 964999",
        "delete from opcoes_tipo_ins_cont where id_opcoes_tipo_ins_cont between 964000 and 964999",
        "delete from controle_numeracao_insp where id_controle_numeracao_insp between 964000 and 964999",
        "delete from opcoes_inspecao_veicular_vencim where id_opcoes_inspecao_veicular_ven between 964000 and 964999",
        "delete from opcoes_inspecao_veicular where id_opcoes_inspecao_veicular between 964000 and 964999",
        "delete from baixa_titulo where id_baixa_titulo between 964000 and 964999",
        "delete from grupo_de_baixa where id_grupo_de_baixa between 964000 and 964999",
        "delete from titulo where id_titulo between 964000 and 964999",
        "delete from tabela_preco_escopo_item where id_tabela_preco_escopo_item between 964000 and 964999",
        "delete from tabela_escopo where id_tabela_escopo between 964000 and 964999",
        "delete from escopo_programa_recall where id_escopo_recall between 964000 and 964999",
        "delete from programa_recall where id_programa_recall between 964000 and 964999",
        "delete from ordem_servico_inspecao where id_ordem_servico_inspecao between 964000 and 964999",
        "delete from liberacao_os_inspecao where id_liberacao_os_inspecao between 964000 and 964999",
        "delete from representante where id_representante between 964000 and 964999",
        "delete from tomador_prestador_rps where id_tomador_prestador_rps between 964000 and 964999",
        "delete from proprietario where id_proprietario between 964000 and 964999",
        "delete from veiculo where id_veiculo between 964000 and 964999",
        "delete from escopo_empresa where id_escopo between 964000 and 964999",
        "delete from escopo where id_escopo between 964000 and 964999",
        "delete from tipo_inspecao_empresa where id_tipo_inspecao between 964000 and 964999",
        "delete from tipo_inspecao where id_tipo_inspecao between 964000 and 964999",
        "delete from empresa where id_emp between 964000 and 964999",
        "delete from pessoa where id_pessoa between 964000 and 964999",
        "delete from endereco where id_endereco between 964000 and 964999",
        "delete from complemento where id_complemento between 964000 and 964999"
    };

    /**
     * Starts the application once for the class, before any database access through sql, find or
     * the services.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes leftovers from a run that stopped before its AfterEach, so
        // STORE's fixed ids do not collide.
        sql(REMOVE);
        sql(STORE);
    }

    @AfterEach
    void remove() throws Exception {
        // Also removes rows the tests write themselves, such as the extra expiry range and the
        // renumbered orders.
        sql(REMOVE);
    }

    /**
     * Arguments alternate key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. Each call
     * uses a new service and a new context, so no attribute carries over between jobs.
     */
    static Object run(String job, Object... keysValues) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < keysValues.length; i += 2) {
            r.setAttribute((String) keysValues[i], keysValues[i + 1]);
        }
        return new ServiceOrdemServicoInspecao().execute(r, job);
    }

    /** The ids of the given entities, in order. */
    static List<Long> ids(Object list) throws Exception {
        // Ids are read by reflection through getIdentificador, so the helper works for orders,
        // recalls, scopes and any other entity type. Sorting with a null comparator uses natural
        // Long order, so assertions do not depend on the order the query returns.
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) list) {
            ids.add((Long) o.getClass().getMethod("getIdentificador").invoke(o));
        }
        ids.sort(null);
        return ids;
    }

    @Test
    void findersScopedToTheCompany() throws Exception {
        // The company row is loaded once and passed to every finder, which limits results to
        // company 964001.
        Empresa empresa = find(Empresa.class, 964001L);
        assertEquals(964002L, ((OrdemServicoInspecao) run(ServiceOrdemServicoInspecao.FIND_ORDEM_SERVICO_POR_NUMERO_OS, "numeroOS", 964002L, "empresa", empresa)).getIdentificador());
        // No order has number 964003, so the finder returns null rather than throwing.
        assertNull(run(ServiceOrdemServicoInspecao.FIND_ORDEM_SERVICO_POR_NUMERO_OS, "numeroOS", 964003L, "empresa", empresa));
        List<Long> both = List.of(964001L, 964002L);
        // Both orders share vehicle, taker and owner through the OS prefix, so each of these three
        // finders returns 964001 and 964002.
        assertEquals(both, ids(run(ServiceOrdemServicoInspecao.FIND_ORDEM_SERVICO_POR_VEICULO_AND_EMPRESA, "veiculo", find(Veiculo.class, 964001L), "empresa", empresa)));
        assertEquals(both, ids(run(ServiceOrdemServicoInspecao.FIND_ORDEM_SERVICO_POR_TOMADOR_AND_EMPRESA, "tomador", find(TomadorPrestadorRps.class, 964001L), "empresa", empresa)));
        assertEquals(both, ids(run(ServiceOrdemServicoInspecao.FIND_ORDEM_SERVICO_POR_PROPRIETARIO_AND_EMPRESA, "proprietario", find(Proprietario.class, 964001L), "empresa", empresa)));
        // Only order 964001 has status 2; order 964002 has status 1.
        assertEquals(List.of(964001L), ids(run(ServiceOrdemServicoInspecao.FIND_ORDEM_SERVICO_BLOQUEADAS, "empresa", empresa)));
        Escopo escopo = find(Escopo.class, 964001L);
        // Returns price item 964001, which belongs to table 964001 of this scope and company.
        assertEquals(List.of(964001L), ids(run(ServiceOrdemServicoInspecao.BUSCA_ITEN_TABELA_ESCOPO_EMPRESA, "empresa", empresa, "escopo", escopo)));
        TipoInspecao tipo = find(TipoInspecao.class, 964001L);
        assertEquals(List.of(964001L), ids(run(ServiceOrdemServicoInspecao.BUSCA_ESCOPO_POR_TIPO_INSPECAO, "empresa", empresa, "tipoInspecao", tipo)));
        // Only type 964001 is linked to the company through tipo_inspecao_empresa; types 964002
        // and 964003 exist but are left out.
        assertEquals(List.of(964001L), ids(run(ServiceOrdemServicoInspecao.BUSCA_TIPO_INSPECAO, "empresa", empresa)));
        // Title 964001 is settled by group 964001; an unknown title by none.
        assertEquals(List.of(964001L), ids(run(ServiceOrdemServicoInspecao.VERIFICA_TITULOS_BAIXADOS, "empresa", empresa, "titulo", 964001L)));
        assertEquals(List.of(), ids(run(ServiceOrdemServicoInspecao.VERIFICA_TITULOS_BAIXADOS, "empresa", empresa, "titulo", 964999L)));
    }

    @Test
    void releaseSaveNumberingAndRecall() throws Exception {
        // Release 964002 takes the blocked order: it becomes regular (1).
        LiberacaoOsServicoInspecao liberacao = find(LiberacaoOsServicoInspecao.class, 964002L);
        OrdemServicoInspecao bloqueada = find(OrdemServicoInspecao.class, 964001L);
        // The link is set on both sides: the order points to the release, and the release holds a
        // mutable list containing the order.
        bloqueada.setLiberacaoOS(liberacao);
        liberacao.setOrdemServidoInpecao(new ArrayList<>(List.of(bloqueada)));
        // This job reads the release under the upper-case key LIBERACAO, while the delete job
        // below uses lower-case liberacao.
        run(ServiceOrdemServicoInspecao.SALVAR_LIBERACAO_ORDEM_SERVICO, "LIBERACAO", liberacao);
        OrdemServicoInspecao liberada = find(OrdemServicoInspecao.class, 964001L);
        // Reloading the order from the database shows what was saved, not the edited in-memory
        // copy.
        assertEquals((short) 1, liberada.getStatus());
        assertEquals(964002L, liberada.getLiberacaoOS().getIdentificador());

        // Deleting release 964001 blocks its order again (2), unlinked, and removes the release.
        run(ServiceOrdemServicoInspecao.DELETAR_LIBERACAO_ORDEM_SERVICO, "liberacao", find(LiberacaoOsServicoInspecao.class, 964001L));
        OrdemServicoInspecao desfeita = find(OrdemServicoInspecao.class, 964002L);
        assertEquals((short) 2, desfeita.getStatus());
        assertNull(desfeita.getLiberacaoOS());
        // Once the release row is gone, find returns null.
        assertNull(find(LiberacaoOsServicoInspecao.class, 964001L));

        // The vehicle's recall for the scope is open until an order takes it.
        Veiculo veiculo = find(Veiculo.class, 964001L);
        Escopo escopo = find(Escopo.class, 964001L);
        // Recall 964001 matches vehicle 964001 and scope 964001 through escopo_programa_recall and
        // has no order yet, so it is listed.
        assertEquals(List.of(964001L), ids(run(ServiceOrdemServicoInspecao.VERIFICAR_PROGRAMA_RECALL, "veiculo", veiculo, "escopo", escopo)));

        // An order without a number takes the highest of its type and company plus one.
        OrdemServicoInspecao ordem = find(OrdemServicoInspecao.class, 964002L);
        // The number is cleared only in memory; the database still holds 964002 for this order
        // while the next number is computed.
        ordem.setNumeroOS(null);
        // Passing the recall under recall ties it to the saved order. An empty listTitulosExcluir
        // means no titles are to be removed.
        OrdemServicoInspecao salva = (OrdemServicoInspecao) run(ServiceOrdemServicoInspecao.SALVAR_ORDEM_INSPECAO, "ordemServico", ordem,
                "recall", find(ProgramaRecall.class, 964001L), "listTitulosExcluir", List.of());
        // Stored numbers for type 964001 and company 964001 are 964001 and 964002, so the highest
        // is 964002 and 964002 + 1 = 964003.
        assertEquals(964003L, salva.getNumeroOS());
        assertEquals(964003L, find(OrdemServicoInspecao.class, 964002L).getNumeroOS());
        assertEquals(964002L, find(ProgramaRecall.class, 964001L).getOrdemInspecao().getIdentificador());
        // Now that order 964002 has the recall, the recall no longer shows as open.
        assertEquals(List.of(), ids(run(ServiceOrdemServicoInspecao.VERIFICAR_PROGRAMA_RECALL, "veiculo", veiculo, "escopo", escopo)));

        // The first order of a type takes the starting number set up for it; a type without one fails.
        ordem = find(OrdemServicoInspecao.class, 964001L);
        // A number of 0 is handled like a missing one: the save assigns a number.
        ordem.setNumeroOS(0L);
        ordem.setTipoInspecao(find(TipoInspecao.class, 964002L));
        // Type 964002 has no orders yet, so its numero_os_por_tipo_inspecao row supplies
        // numero_inicial 500.
        assertEquals(500L, ((OrdemServicoInspecao) run(ServiceOrdemServicoInspecao.SALVAR_ORDEM_INSPECAO, "ordemServico", ordem, "listTitulosExcluir", List.of())).getNumeroOS());
        // A new variable is needed because ordem is reassigned and so cannot be captured by the
        // lambda below.
        OrdemServicoInspecao semNumero = find(OrdemServicoInspecao.class, 964001L);
        semNumero.setNumeroOS(null);
        // Type 964003 has neither orders nor a starting number, so no number can be derived.
        semNumero.setTipoInspecao(find(TipoInspecao.class, 964003L));
        assertThrows(ExceptionService.class, () -> run(ServiceOrdemServicoInspecao.SALVAR_ORDEM_INSPECAO, "ordemServico", semNumero, "listTitulosExcluir", List.of()));
        // The failed save did not overwrite the stored number, which is still 500 from the
        // previous save.
        assertEquals(500L, find(OrdemServicoInspecao.class, 964001L).getNumeroOS());
    }

    @Test
    void listingsFilteredByTypeStatusAndRepresentative() throws Exception {
        // Blocked orders (status 2) of type 964001 in the company range.
        List<String> linhas = RelatorioTeste.executar("inspecaoveicular/listagemordemservicoinspecao/LISTAGEM_ORDEM_SERVICO_INSPECAO.jasper",
                () -> run(ServiceOrdemServicoInspecao.GERAR_LISTAGEM_ORDEM_SERVICO_INSPECAO, "FILTRAR_DATA_EMISSAO", (short) 0,
                        "CLIENTE_INICIAL", 0L, "CLIENTE_FINAL", 0L, "FILTRAR_CLIENTE", (short) 0, "FILTRAR_EMPRESA", (short) 1,
                        "EMPRESA_INICIAL", 964001L, "EMPRESA_FINAL", 964001L, "STATUS", (short) 2, "ORDENAR", (short) 1,
                        "PARAMETROS", new HashMap(), "FILTRAR_TIPO_INSPECAO", (short) 1, "TIPO_INSPECAO", 964001L),
                "NUMERO_OS", "DESCRICAO_TIPO_INSPECAO", "CLIENTE", "PLACA", "VALOR_LIQUIDO", "STATUS");
        // Only order 964001 is blocked. The client name comes from person 964002, and the net
        // value 90 is printed as 90.0.
        assertEquals(List.of("964001|TIPO W3E 964001|CLIENTE W3E 964002|W3E9640|90.0|2"), linhas);
        // Orders of representatives 964001..964001 in March 2026.
        linhas = RelatorioTeste.executar("inspecaoveicular/listageminspecaoporrepresentante/LISTAGEM_INSPECAO_POR_REPRESENTANTE.jasper",
                () -> run(ServiceOrdemServicoInspecao.FIND_INSPECAO_POR_REPRESENTANTE, "FILTRAR_DATA_EMISSAO", (short) 1,
                        "DATA_EMISSAO_INICIAL", java.sql.Date.valueOf("2026-03-01"), "DATA_EMISSAO_FINAL", java.sql.Date.valueOf("2026-03-31"),
                        "FILTRAR_REPRESENTANTE", (short) 1, "REPRESENTANTE_INICIAL", 964001L, "REPRESENTANTE_FINAL", 964001L,
                        "TIPO_RELATORIO", (short) 0, "PARAMS", new HashMap()),
                "NUMERO_OS", "NOME_REPRESENTANTE", "PLACA", "CLIENTE", "TELEFONE");
        // The representative is also person 964002, so the name appears twice. The phone is fone1
        // of complemento 964002.
        assertEquals(List.of("964001|CLIENTE W3E 964002|W3E9640|CLIENTE W3E 964002|3133334444"), linhas);
    }

    @Test
    void vencimentoByVehicleAgeAndNumberingControl() throws Exception {
        Empresa empresa = find(Empresa.class, 964001L);
        TipoInspecao tipo = find(TipoInspecao.class, 964001L);
        // One context is reused for both services. The expiry job reads lower-case keys and the
        // numbering-control job reads upper-case ones, so both sets are set on it.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("tipoInspecao", tipo);
        r.setAttribute("empresa", empresa);
        // Ages 0..5 expire in 365 days, 6..10 in 180; none set up past 10.
        for (int[] idadeDias : new int[][] {{5, 365}, {6, 180}}) {
            r.setAttribute("idade", idadeDias[0]);
            assertEquals(idadeDias[1], new ServiceLaudoInspecaoVeicular().execute(r, ServiceLaudoInspecaoVeicular.BUSCAR_VENCIMENTOS_POR_IDADE_VEICULO));
        }
        r.setAttribute("idade", 11);
        // No range goes past ano_final 10, so age 11 gets null rather than an error.
        assertNull(new ServiceLaudoInspecaoVeicular().execute(r, ServiceLaudoInspecaoVeicular.BUSCAR_VENCIMENTOS_POR_IDADE_VEICULO));
        // Two ranges covering the same age are refused.
        sql("opcoes_inspecao_veicular_vencim|id_opcoes_inspecao_veicular_ven=964003,id_opcoes_inspecao_veicular=964001,id_tipo_inspecao=964001,ano_inicial=5,ano_final=6,periodo=90");
        // The added range 5..6 overlaps 6..10 at age 6, so two rows match that age.
        r.setAttribute("idade", 6);
        assertThrows(ExceptionService.class, () -> new ServiceLaudoInspecaoVeicular().execute(r, ServiceLaudoInspecaoVeicular.BUSCAR_VENCIMENTOS_POR_IDADE_VEICULO));

        r.setAttribute("TIPO_INSPECAO", tipo);
        r.setAttribute("EMPRESA", empresa);
        // Opcoes_tipo_ins_cont row 964001 links type 964001 to control 964001 under options
        // 964001.
        ControleNumeracaoInsp controle = (ControleNumeracaoInsp) new ServiceOpcoesInspecao().execute(r, ServiceOpcoesInspecao.PESQ_CONTROLE_NUMERACAO_POR_TIPO_INSPECAO);
        assertEquals(964001L, controle.getIdentificador());
    }
}
