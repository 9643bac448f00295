/*
 * Checks the safety-equipment delivery service for one collaborator against a fixed graph of
 * company, function, equipment setting, product and one earlier delivery with four items. A single
 * test calls the service operations in turn on one shared CoreRequestContext, adding attributes as
 * it goes. It covers the items due by a date, the setting's items never delivered, a due-items
 * report, the stock centre of an item, and a new delivery that is saved and then looked up again.
 */
package selverio.service.impl.controleequipamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ControleEntregaEquipamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemControleEquipamento;
import selverio.model.vo.ItemEquipamento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Safety equipment delivered to one collaborator, stored on Firebird: the items due by a date
 * (a replaced item no longer counts), listed, those never delivered, the stock centre of an item's setting, and a new delivery saved.
 */
public class ServiceControleEntregaEquipamentoTest {

    /**
     * Item 963204 is deleted on its own first because it references 963203 through
     * id_item_anterior. Deliveries are deleted by collaborator rather than by id, which also
     * removes the delivery the test saves under an id it does not fix.
     */
    private static final String[] CLEANUP = {
        "delete from param_equip_funcao where id_param_equip_seg = 963201",
        "delete from item_controle_equipamento where id_item_controle_equipamento = 963204",
        "delete from item_controle_equipamento where id_item_controle_equipamento between 963201 and 963204",
        "delete from controle_entrega_equipamento where id_colaborador = 963201",
        "delete from item_equipamento where id_item_equipamento between 963201 and 963203",
        "delete from grade_cor where id_grade_cor = 963201",
        "delete from produto_grade where id_produto_grade = 963201",
        "delete from produto where id_produto = 963201",
        "delete from cor where id_cor = 963201",
        "delete from unidade_medida where id_unidade_medida = 963201",
        "delete from especie where id_especie = 963201",
        "delete from param_equip_seg where id_param_equip_seg = 963201",
        "delete from centro_estoque where id_centro_estoque = 963201",
        "delete from colaborador where id_colaborador = 963201",
        "delete from funcao where id_funcao = 963201",
        "delete from cbo where id_cbo = 963201",
        "delete from tipo_colaborador where id_tipo_colaborador = 963201",
        "delete from tipo_salario where id_tipo_salario = 963201",
        "delete from centro_custo where id_centro_custo = 963201",
        "delete from empresa where id_emp = 963201",
        "delete from pessoa where id_pessoa in (963201, 963202)",
        "delete from endereco where id_endereco in (963201, 963202)",
        "delete from complemento where id_complemento in (963201, 963202)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        SpedSql.sql(CLEANUP);
        // Prefix shared by the four items of delivery 963201; each use appends the item id and the
        // columns that differ.
        String item = "item_controle_equipamento|id_controle_entrega_equipamento=963201,id_item_controle_equipamento=";
        // Against the date 01/03/2026 used below, control item 963201 (due 2026-02-01) is due and
        // 963202 (due 2026-06-01) is not. Item 963203 (due 2026-02-10) has passed its date but is
        // replaced by 963204 (due 2026-08-01), which is not due, so only 963201 is expected.
        // Equipment items 963201 and 963202 have deliveries, while equipment item 963203 has none.
        SpedSql.sql("complemento|id_complemento=963201", "complemento|id_complemento=963202",
            "endereco|id_endereco=963201", "endereco|id_endereco=963202",
            "pessoa|id_pessoa=963201,nome='EMPRESA W3D EPI',id_complemento=963201,id_endereco=963201",
            "pessoa|id_pessoa=963202,nome='JOSE W3D',id_complemento=963202,id_endereco=963202",
            "empresa|id_emp=963201,id_pessoa=963201",
            "centro_custo|id_centro_custo=963201,codigo='963201',nome='EPI W3D',id_empresa=963201",
            "tipo_salario|id_tipo_salario=963201,codigo='W',descricao='W3D'",
            "tipo_colaborador|id_tipo_colaborador=963201,descricao='W3D'",
            "cbo|id_cbo=963201",
            "funcao|id_funcao=963201,descricao='ELETRICISTA W3D',id_cbo=963201,id_empresa=963201",
            "colaborador|id_funcao=963201,id_colaborador=963201,id_centro_custo=963201,id_tipo_colaborador=963201,id_tipo_salario=963201,id_empresa=963201,id_pessoa=963202,ativo=1",
            "centro_estoque|id_centro_estoque=963201,descricao='ALMOX EPI W3D',id_empresa=963201",
            "param_equip_seg|id_param_equip_seg=963201,descricao='EPI W3D',data_atualizacao=current_timestamp,id_empresa=963201,id_centro_estoque=963201",
            "especie|id_especie=963201,nome='EPI W3D',id_empresa=963201",
            "unidade_medida|id_unidade_medida=963201,sigla='W3E'",
            "cor|id_cor=963201",
            "produto|id_produto=963201,nome='LUVA W3D',ativo=1,id_empresa=963201,id_especie=963201,id_unidade_medida=963201",
            "produto_grade|id_produto_grade=963201,id_empresa=963201,id_produto=963201",
            "grade_cor|id_grade_cor=963201,id_cor=963201,id_produto_grade=963201",
            "item_equipamento|id_item_equipamento=963201,id_param_equip_seg=963201",
            "item_equipamento|id_item_equipamento=963202,id_param_equip_seg=963201",
            "item_equipamento|id_item_equipamento=963203,id_param_equip_seg=963201",
            "param_equip_funcao|id_param_equip_seg=963201,id_funcao=963201",
            "controle_entrega_equipamento|id_controle_entreg_equip=963201,data_atualizacao=current_timestamp,data_entrega='2026-01-05',id_empresa=963201,id_colaborador=963201",
            item + "963201,id_item_equipamento=963201,data_vencimento='2026-02-01',id_grade_cor=963201",
            item + "963202,id_item_equipamento=963202,data_vencimento='2026-06-01'",
            item + "963203,id_item_equipamento=963201,data_vencimento='2026-02-10',id_grade_cor=963201",
            item + "963204,id_item_equipamento=963201,data_vencimento='2026-08-01',id_item_anterior=963203");
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    @Test
    void dueItemsStockCentreAndDeliverySaved() throws Exception {
        Colaborador colaborador = SpedSql.find(Colaborador.class, 963201L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("colaborador", colaborador);
        r.setAttribute("dataEntrega", DateUtil.strToDate("01/03/2026"));
        List<Long> vencidos = new ArrayList<>();
        // Collects the returned control items' identifiers, so the assertion compares control-item
        // ids, not equipment ids.
        for (Object o : (List) new ServiceControleEntregaEquipamento().execute(r, ServiceControleEntregaEquipamento.BUSCAR_EQUIPAMENTOS_VENCIDOS)) {
            vencidos.add(((ItemControleEquipamento) o).getIdentificador());
        }
        assertEquals(List.of(963201L), vencidos);
        // Of the three items of the function's setting, only 963203 was never delivered.
        List sem = (List) new ServiceControleEntregaEquipamento().execute(r, ServiceControleEntregaEquipamento.BUSCAR_EQUIPAMENTO_POR_COLABORADOR_SEM_ENTREGA);
        assertEquals(1, sem.size());
        // Here 963203 is an equipment item id, unlike the control-item ids in the due list above.
        assertEquals(963203L, ((ItemEquipamento) sem.get(0)).getIdentificador());

        // The due-items listing: the same one item, with its product and collaborator.
        r.setAttribute("dataVencimento", DateUtil.strToDate("01/03/2026"));
        // Zero is passed for every filter and ordering flag, along with an empty parameter map,
        // before the report call; the due date equals the dataEntrega used above.
        r.setAttribute("filtrarProduto", (short) 0);
        r.setAttribute("filtrarGrade", (short) 0);
        r.setAttribute("ordenacao", (short) 0);
        r.setAttribute("parametros", new java.util.HashMap());
        // Each expected string joins one report row's PRODUTO and COLABORADOR fields with a bar,
        // so a single entry means the report has exactly one row.
        assertEquals(List.of("LUVA W3D|JOSE W3D"), RelatorioTeste.executar("rh/segurancatrabalho/controleentregaequipamento/LISTAGEM_MANUTENCAO_EQUIPAMENTO.jasper",
            () -> new ServiceControleEntregaEquipamento().execute(r, ServiceControleEntregaEquipamento.FIND_EQUIPAMENTOS_VENCIDOS), "PRODUTO", "COLABORADOR"));

        r.setAttribute("itemEquipamento", SpedSql.find(ItemEquipamento.class, 963202L));
        // Equipment item 963202 belongs to setting 963201, whose stock centre is 963201.
        assertEquals(963201L, ((CentroEstoque) new ServiceControleEntregaEquipamento().execute(r,
            ServiceControleEntregaEquipamento.BUSCAR_CENTRO_ESTOQUE_POR_ITEM_EQUIPAMENTO)).getIdentificador());

        ControleEntregaEquipamento entrega = new ControleEntregaEquipamento();
        entrega.setColaborador(colaborador);
        entrega.setEmpresa(SpedSql.find(Empresa.class, 963201L));
        entrega.setDataCadastro(new Date());
        entrega.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        entrega.setDataEntrega(DateUtil.strToDate("02/03/2026"));
        r.setAttribute("controleEntrega", entrega);
        // The new delivery is saved with no items and with zero in gerarRequisicao.
        r.setAttribute("gerarRequisicao", (short) 0);
        entrega = (ControleEntregaEquipamento) new ServiceControleEntregaEquipamento().execute(r, ServiceControleEntregaEquipamento.SAVE_CONTROLE_ENTREGA_EQUIPAMENTO);
        // Looks the delivery up again by the identifier the save returned and checks that its
        // delivery date is 02/03/2026.
        assertEquals(DateUtil.strToDate("02/03/2026"), SpedSql.find(ControleEntregaEquipamento.class, entrega.getIdentificador()).getDataEntrega());
    }
}
