/*
 * Checks that the FIND_SIT_COT_COMPRA_GRUPO_USUARIOS operation of ServiceSituacaoCotacaoCompra
 * returns only the quotation situations linked to the group given in the request, ordered by
 * identifier. The test stores two groups, three situations and three group links through SpedSql,
 * then loads the first group and runs the service with it under the attribute "grupo". It compares
 * the returned identifiers and removes the same rows in a finally block.
 */
package selverio.service.impl.situacaocotacaocompra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import selverio.model.vo.Grupo;
import selverio.model.vo.SituacaoCotacaoCompra;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The quotation situations a user group may use.
 */
public class ServiceSituacaoCotacaoCompraTest {

    /**
     * The link rows are deleted before the situations and groups they reference, and each id range
     * covers every id the test inserts.
     */
    private static final String[] CLEANUP = {"delete from sit_cot_compra_grupo where id_grupo between 960000 and 960001",
        "delete from situacao_cotacao_compra where id_situacao_cotacao_compra between 960000 and 960002",
        "delete from grupo where id_grupo between 960000 and 960001"};

    @Test
    void findSituacaoCotacaoCompraGrupoUsuarios() throws Exception {
        MentorStart.boot();
        // Clearing first removes rows left by an earlier run that stopped before its cleanup, so
        // the inserts with fixed ids don't collide.
        SpedSql.sql(CLEANUP);
        try {
            // Situation 960001 is linked only to group 960001, so it must not come back. Group
            // 960000's links are inserted as 960002 then 960000, so the expected order comes from
            // the service and not from insertion order.
            SpedSql.sql("grupo|id_grupo=960000,descricao='GRUPO 960000',data_atualizacao=current_timestamp", "grupo|id_grupo=960001,descricao='GRUPO 960001',data_atualizacao=current_timestamp",
                    "situacao_cotacao_compra|id_situacao_cotacao_compra=960000,descricao='SIT 960000'",
                    "situacao_cotacao_compra|id_situacao_cotacao_compra=960001,descricao='SIT 960001'",
                    "situacao_cotacao_compra|id_situacao_cotacao_compra=960002,descricao='SIT 960002'",
                    "sit_cot_compra_grupo|id_situacao_cotacao_compra=960002,id_grupo=960000",
                    "sit_cot_compra_grupo|id_situacao_cotacao_compra=960000,id_grupo=960000",
                    "sit_cot_compra_grupo|id_situacao_cotacao_compra=960001,id_grupo=960001");
            // The group is read back as an entity because the service takes the Grupo object
            // itself, not its id.
            Grupo g = SpedSql.find(Grupo.class, 960000L);
            List<SituacaoCotacaoCompra> s = (List) new ServiceSituacaoCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("grupo", g),
                    ServiceSituacaoCotacaoCompra.FIND_SIT_COT_COMPRA_GRUPO_USUARIOS);
            // only the group's own situations, in id order
            assertEquals(List.of(960000L, 960002L), s.stream().map(SituacaoCotacaoCompra::getIdentificador).collect(Collectors.toList()));
        } finally {
            // This runs even when the assertion fails, so the fixed ids are free for the next run.
            SpedSql.sql(CLEANUP);
        }
    }
}
