/*
 * Checks how the service picks the accounting parametrization for a company group, fiscal model,
 * operation nature and subspecies. A parameter linked straight to the fiscal model wins; a model
 * with no link of its own falls back to the parameter linked to the nature and subspecies. Before
 * each test, store runs remove and then inserts the fixture, and remove runs again after each
 * test. porIds drives the lookup by ids. The second test drives the lookup by entities on the same
 * rows.
 */
package selverio.service.impl.parametrizacaoctbmodfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.SubEspecie;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * Accounting parameters of fiscal models in group 991971: parameter 991971 names fiscal model
 * 991971; parameter 991972 names operation nature 991971 with subspecies 991971.
 */
public class ServiceParametrizacaoCtbModFiscalTest {

    /**
     * Column list shared by the two fiscal model inserts. Each caller appends one tuple of
     * fourteen values in this column order, ending with the company id.
     */
    private static final String MODELO = "insert into modelo_fiscal (id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, gerar_financeiro, "
            + "movimentacao_fisica, opcao_contabilizacao, tipo_inscricao_estadual, tipo_inscricao_federal, valor_minimo_ir, valor_minimo_iss, "
            + "valor_minimo_outros, id_empresa) values ";

    @BeforeAll
    static void boot() {
        // Runs once for the class before any test, so every insert and service call below runs in
        // a booted environment.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Deleting first clears rows with the same fixed ids that an interrupted earlier run may
        // have left behind, so the inserts do not collide on primary keys.
        remove();
        // Rows go in dependency order: complement and address, then person and group, then
        // company, then models, nature and species, then subspecies, then the two parameters and
        // their link rows. Model 991972 gets no link row, so it can only be resolved through the
        // nature and subspecies.
        TxService.sql(
            "insert into complemento (id_complemento, data_atualizacao) values (991971, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (991971, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991971, 1, current_date, 0, 'EMPRESA PARAM', 991971, 991971)",
            "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, data_cadastro, descricao) values (991971, current_timestamp, current_date, 'GRUPO PARAM')",
            "insert into empresa (id_emp, id_pessoa, id_grupo_empresa) values (991971, 991971, 991971)",
            MODELO + "(991971, 1, '991', current_date, 'MOD PARAM', 0, 1, 0, 2, 2, 0, 0, 0, 991971)",
            MODELO + "(991972, 1, '991', current_date, 'MOD SEM PARAM', 0, 1, 0, 2, 2, 0, 0, 0, 991971)",
            "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) values (991971, 1, current_timestamp, current_date, 'VENDA PARAM', 1, '1', 0, 991971)",
            "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991971, current_timestamp, current_date, 'ESPECIE PARAM', 991971)",
            "insert into sub_especie (id_sub_especie, data_atualizacao, data_cadastro, nome, id_especie) values (991971, current_timestamp, current_date, 'SUB PARAM', 991971)",
            "insert into param_ctb_modelo_fiscal (id_param_ctb_modelo_fiscal, descricao, id_grupo_empresa) values (991971, 'POR MODELO', 991971)",
            "insert into param_ctb_modelo_fiscal (id_param_ctb_modelo_fiscal, descricao, id_grupo_empresa) values (991972, 'POR NATUREZA', 991971)",
            "insert into param_ctb_mod_fis_mod_fiscal (id_param_ctb_mod_fis_mod_fiscal, id_modelo_fiscal, id_param_ctb_modelo_fiscal) values (991971, 991971, 991971)",
            "insert into param_ctb_mod_fis_nat_oper (id_param_ctb_mod_fis_nat_oper, id_natureza_operacao, id_param_ctb_modelo_fiscal) values (991972, 991971, 991972)",
            "insert into param_ctb_mod_fis_subespecie (id_param_ctb_mod_fis_subespecie, id_param_ctb_modelo_fiscal, id_sub_especie) values (991972, 991972, 991971)");
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes run in reverse insert order: link rows first, then parameters, then the rows
        // they point at. No delete then removes a row that another remaining row still references.
        TxService.sql("delete from param_ctb_mod_fis_subespecie where id_param_ctb_modelo_fiscal in (991971, 991972)",
            "delete from param_ctb_mod_fis_nat_oper where id_param_ctb_modelo_fiscal in (991971, 991972)",
            "delete from param_ctb_mod_fis_mod_fiscal where id_param_ctb_modelo_fiscal in (991971, 991972)",
            "delete from param_ctb_modelo_fiscal where id_param_ctb_modelo_fiscal in (991971, 991972)",
            "delete from sub_especie where id_sub_especie = 991971",
            "delete from especie where id_especie = 991971",
            "delete from natureza_operacao where id_natureza_operacao = 991971",
            "delete from modelo_fiscal where id_modelo_fiscal in (991971, 991972)",
            "delete from empresa where id_emp = 991971",
            "delete from grupo_empresa where id_grupo_empresa = 991971",
            "delete from pessoa where id_pessoa = 991971",
            "delete from endereco where id_endereco = 991971",
            "delete from complemento where id_complemento = 991971");
    }

    /**
     * Builds a request with the given group and model ids and a fixed nature 991971 and subspecies
     * 991971. It runs the lookup by ids and returns the id of the parameter found.
     */
    private static Long porIds(Long grupo, Long modelo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idGrupoEmpresa", grupo);
        r.setAttribute("idModeloFiscal", modelo);
        r.setAttribute("idNaturezaOperacao", 991971L);
        r.setAttribute("idSubEspecie", 991971L);
        ParametrizacaoCtbModFiscal p = (ParametrizacaoCtbModFiscal) new ServiceParametrizacaoCtbModFiscal().execute(r, ServiceParametrizacaoCtbModFiscal.FIND_PARAMETRIZACAO_CTB_MOD_FISCAL_POR_IDS);
        // A null result passes through as null, so a test can check that nothing matched with
        // assertNull.
        return p != null ? p.getIdentificador() : null;
    }

    @Test
    void fiscalModelFirstThenNatureAndSubspecies() throws Exception {
        // Model 991971 is linked to parameter 991971, and that link wins even though nature 991971
        // with subspecies 991971 would match parameter 991972.
        assertEquals(991971L, porIds(991971L, 991971L));
        // A model with no parameter of its own falls back to the nature and subspecies.
        assertEquals(991972L, porIds(991971L, 991972L));
        // Group 991972 owns no parameters, so nothing matches even though the model, nature and
        // subspecies ids all match rows of group 991971.
        assertNull(porIds(991972L, 991971L));
    }

    @Test
    void entitiesWithoutModelGoStraightToTheNature() throws Exception {
        GrupoEmpresa g = new GrupoEmpresa();
        g.setIdentificador(991971L);
        NaturezaOperacao n = new NaturezaOperacao();
        n.setIdentificador(991971L);
        SubEspecie s = new SubEspecie();
        s.setIdentificador(991971L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoEmpresa", g);
        // With no model, the only possible match is through nature 991971 and subspecies 991971,
        // which gives parameter 991972.
        r.setAttribute("modeloFiscal", null);
        r.setAttribute("naturezaOperacao", n);
        r.setAttribute("subEspecie", s);
        ParametrizacaoCtbModFiscal p = (ParametrizacaoCtbModFiscal) new ServiceParametrizacaoCtbModFiscal().execute(r, ServiceParametrizacaoCtbModFiscal.FIND_PARAMETRIZACAO_CTB_MOD_FISCAL);
        assertEquals(991972L, p.getIdentificador());
        ModeloFiscal m = new ModeloFiscal();
        m.setIdentificador(991971L);
        // The same request is reused with only the model added, and the model's own link now gives
        // 991971.
        r.setAttribute("modeloFiscal", m);
        p = (ParametrizacaoCtbModFiscal) new ServiceParametrizacaoCtbModFiscal().execute(r, ServiceParametrizacaoCtbModFiscal.FIND_PARAMETRIZACAO_CTB_MOD_FISCAL);
        assertEquals(991971L, p.getIdentificador());
    }
}
