/*
 * Tests the projects listing on one open project for client 977001. The project has one subproject
 * and two tasks: one with a status and one protocol, the other with neither. store() clears
 * leftovers and inserts parents first. CLEANUP deletes children first and also runs after each
 * test. The test expects one row per task with its protocols as a nested list, then marks the
 * project finished and expects no rows.
 */
package selverio.service.impl.listagemprojetos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The project listing: open projects with their subprojects and tasks, each task with the
 * protocols (contacts) linked to it, stored on Firebird.
 */
public class ServiceListagemProjetosTest {

    /**
     * Children before parents: the task-protocol link, the contact, both tasks, the status, the
     * subproject, the project, then person, address and complement.
     */
    private static final String[] CLEANUP = {
        "delete from sub_projeto_tar_rel where id_sub_projeto_tar_rel = 977001",
        "delete from rel_pessoa_contato where id_rel_pessoa_contato = 977001",
        "delete from sub_projeto_tar where id_sub_projeto_tar in (977001, 977002)",
        "delete from sub_projeto_tar_stat where id_sub_projeto_tar_stat = 977001",
        "delete from sub_projeto where id_sub_projeto = 977001",
        "delete from projeto where id_projeto = 977001",
        "delete from pessoa where id_pessoa = 977001",
        "delete from endereco where id_endereco = 977001",
        "delete from complemento where id_complemento = 977001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Removes rows left by an interrupted run so the fixed ids can be inserted again.
        SpedSql.sql(CLEANUP);
        // Both tasks hang under subproject 977001; each use appends its own task id and columns.
        String tarefa = "sub_projeto_tar|id_subprojeto=977001,id_sub_projeto_tar=";
        SpedSql.sql("complemento|id_complemento=977001",
            "endereco|id_endereco=977001",
            "pessoa|id_pessoa=977001,nome='CLIENTE PROJETO 977',id_complemento=977001,id_endereco=977001",
            "projeto|id_projeto=977001,descricao='IMPLANTACAO 977',percentual_total=40,projeto_concluido=0,id_pessoa=977001,data_inicial='2026-05-01'",
            "sub_projeto|id_sub_projeto=977001,descricao='FISCAL',percentual_subprojeto=40,id_projeto=977001,indice=0",
            "sub_projeto_tar_stat|id_sub_projeto_tar_stat=977001,descricao='EM ANDAMENTO',perc_conclusao=50",
            tarefa + "977001,descricao_tarefa='CONFIGURAR NF-E',indice=1,id_sub_projeto_tar_stat=977001",
            tarefa + "977002,descricao_tarefa='TREINAR USUARIOS',indice=2",
            "rel_pessoa_contato|id_rel_pessoa_contato=977001,numero_protocolo=977123,finalizado=1,tempo_dispendiado_total=0,tempo_outros=0,tempo_produtivo=0",
            "sub_projeto_tar_rel|id_sub_projeto_tar_rel=977001,id_sub_projeto_tar=977001,id_rel_pessoa_contato=977001");
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    @Test
    void openProjectsWithTheirTasksAndProtocols() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The filter flags and STATUS are all short 0.
        for (String f : new String[] {"FILTRAR_DATA_PREVISAO_INICIAL", "FILTRAR_PESSOA_ALVO", "FILTRAR_STATUS", "STATUS"}) {
            r.setAttribute(f, (short) 0);
        }
        // A date range is supplied even though its filter is off.
        r.setAttribute("DATA_PREVISAO_INI_INICIAL", DateUtil.strToDate("01/01/2026"));
        r.setAttribute("DATA_PREVISAO_INI_FINAL", DateUtil.strToDate("31/12/2026"));
        // Zero ranges for the filters left off.
        for (String f : new String[] {"PESSOA_ALVO_INICIAL", "PESSOA_ALVO_FINAL", "STATUS_INICIAL", "STATUS_FINAL"}) {
            r.setAttribute(f, 0L);
        }
        // Only the project filter is on, narrowed to this test's project.
        r.setAttribute("FILTRAR_PROJETO", (short) 1);
        r.setAttribute("PROJETO_INICIAL", 977001L);
        r.setAttribute("PROJETO_FINAL", 977001L);
        r.setAttribute("PARAMETROS", new HashMap());
        List<String> linhas = RelatorioTeste.executar("gestaoprojetos/relatorios/listagemprojetos/LISTAGEM_PROJETOS.jasper",
            () -> new ServiceListagemProjetos().execute(r, ServiceListagemProjetos.GERAR_LISTAGEM_PROJETOS),
            "PROJETO", "PESSOA", "SUBPROJETO", "TAREFA", "TAREFA_STATUS", "F_PROTOCOLOS");
        // Task 1 shows its status and one protocol map with number 977123. Task 2 still appears,
        // with an empty status and an empty list, so tasks without a status or protocols are kept.
        assertEquals(List.of("IMPLANTACAO 977|CLIENTE PROJETO 977|FISCAL|CONFIGURAR NF-E|EM ANDAMENTO|"
                + "[{DATA_PREV_FINALIZACAO=null, DATA_FINALIZACAO=null, NR_PROTOCOLO=977123, SOLUCIONADO=1}]",
            "IMPLANTACAO 977|CLIENTE PROJETO 977|FISCAL|TREINAR USUARIOS||[]"), linhas);

        // A finished project is left out of the open ones.
        SpedSql.sql("update projeto set projeto_concluido = 1 where id_projeto = 977001");
        // Only PROJETO is read since no rows are expected; @AfterEach deletes the now finished
        // project anyway.
        assertEquals(List.of(), RelatorioTeste.executar("gestaoprojetos/relatorios/listagemprojetos/LISTAGEM_PROJETOS.jasper",
            () -> new ServiceListagemProjetos().execute(r, ServiceListagemProjetos.GERAR_LISTAGEM_PROJETOS), "PROJETO"));
    }
}
