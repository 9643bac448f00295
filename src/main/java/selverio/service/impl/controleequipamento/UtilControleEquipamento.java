/*
 * HQL queries and persistence steps behind the equipment delivery service. They find items still
 * to be delivered to a collaborator, the stock centre configured for an item, and overdue
 * deliveries, returned either as entities or as a Jasper report. An overdue item is one due by a
 * date that no later delivery item points to through itemAnterior. Saving can first create a
 * requisition through a Spring-managed helper.
 */
package selverio.service.impl.controleequipamento;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ControleEntregaEquipamento;
import selverio.model.vo.ItemEquipamento;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilControleEquipamento {

    private final static TLogger logger = TLogger.get(UtilControleEquipamento.class);

    /**
     * Returns distinct items configured for the collaborator's own function and company that do
     * not appear in any delivery item of this collaborator; the function and company come from the
     * collaborator object itself.
     */
    public List buscarEquipamentosSemEntrega(Colaborador colaborador, Date dataEntrega) {
        String hql = " select distinct(itemEq) "
                + " from ParametrizacaoEquipamentoSeguranca parametrizacao "
                + " inner join parametrizacao.itemEquipamento itemEq "
                + " inner join parametrizacao.funcao func "
                + " where "
                + " func = :funcaoColaborador "
                + " and parametrizacao.empresa = :empresa "
                + " and  not exists ( select itemEqui "
                + "                from ItemControleEquipamento itemEqui "
                + "                where "
                + "                itemEqui.itemEquipamento = itemEq "
                + "                and "
                + "                itemEqui.controleEntregaEquipamento.colaborador = :colaborador "
                + "                and "
                + "                itemEqui.controleEntregaEquipamento.colaborador.funcao = :funcaoColaborador    ) ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("funcaoColaborador", colaborador.getFuncao())
                .setEntity("colaborador", colaborador)
                .setEntity("empresa", colaborador.getEmpresa()).list();
        return ret;
    }

    /**
     * Takes the stock centre of the first parametrization found for the item. The query has no
     * ORDER BY, so with several matches the row order decides which one is chosen; with no match
     * the result is null.
     */
    public CentroEstoque buscarCentroEstoqueByParametrizacaoEquipamento(ItemEquipamento item) {
        String hql = " select par.centroEstoque "
                + " from ParametrizacaoEquipamentoSeguranca par "
                + " inner join par.itemEquipamento itemEq "
                + " where itemEq = :item ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("item", item).list();
        return (ret != null && !ret.isEmpty()) ? (CentroEstoque) ret.get(0) : null;
    }

    public JasperPrint findEquipamentosVencidos(
            HashMap parametros, Date dataVencimento,
            Short filtrarProduto,
            Produto produto,
            Short ordenacao,
            Short filtrarGrade,
            Long idGrade
    ) throws ExceptionService {
        // 0 stands for no product and is bound even when unused, because the query always names
        // :idProduto; only filtrarProduto 1 loads the product id.
        Long idProduto = 0L;
        if (ToolMethods.isEquals(filtrarProduto, (short) 1)) {
            idProduto = produto.getIdentificador();
        }

        // With filtrarGrade 0 the id is zeroed so setLong never unboxes a null; any other value
        // keeps the caller's idGrade, which must then be non-null.
        if (ToolMethods.isEquals(filtrarGrade, (short) 0)) {
            idGrade = 0L;
        }

        // The product filter applies unless filtrarProduto is 0, and the grade filter applies only
        // when filtrarGrade is 1. For example, filtrarProduto 1 with product 42 and filtrarGrade 0
        // keeps rows of product 42 across every colour grade. Collaborators must be active and
        // have no dismissal date before the cutoff.
        String hql = "SELECT  \n"
                + "  cee.dataEntrega     AS DATA_ENTREGA,\n"
                + "  p.nome              AS PRODUTO,\n"
                + "  pe.nome             AS COLABORADOR,\n"
                + "  item.dataVencimento AS DATA_VENCIMENTO,\n"
                + "  co.numeroRegistro   AS REGISTRO,\n"
                + "  cor.nome            AS F_DESCRICAO\n"
                + "FROM ItemControleEquipamento item\n"
                + "  INNER JOIN item.controleEntregaEquipamento cee\n"
                + "    INNER JOIN cee.colaborador co\n"
                + "      INNER JOIN co.pessoa pe\n"
                + "  INNER JOIN item.itemEquipamento ite\n"
                + "    INNER JOIN item.gradeCor gc\n"
                + "      INNER JOIN gc.cor cor\n"
                + "      INNER JOIN gc.produtoGrade pdg\n"
                + "        INNER JOIN pdg.produto p\n"
                + "WHERE \n"
                + "  item.dataVencimento  <= :dataVencimento\n"
                + "  AND (:filtrarProduto = 0 or p.identificador  = :idProduto)\n"
                + "  AND (:filtrarGrade  <> 1 or gc.identificador = :idGrade)\n"
                + "  AND (co.ativo = 1)\n"
                + "  AND (co.dataDemissao = null or co.dataDemissao >= :dataVencimento)\n"
                + "  AND NOT EXISTS (\n"
                + "    SELECT  itemE\n"
                + "    FROM ItemControleEquipamento itemE\n"
                + "    WHERE itemE.itemAnterior = item ) "
                + getOrdenacao(ordenacao);

        // The transformer turns each row into a map keyed by the aliases DATA_ENTREGA, PRODUTO and
        // the rest, and the report receives these maps as its data.
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idProduto", idProduto)
                .setDate("dataVencimento", dataVencimento)
                .setShort("filtrarProduto", filtrarProduto)
                .setShort("filtrarGrade", filtrarGrade)
                .setLong("idGrade", idGrade)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        // The compiled report is looked up under the JVM's working directory, so the process must
        // start where the reports folder sits.
        String path = System.getProperty("user.dir");
        path = path + File.separator + "reports" + File.separator + "rh" + File.separator + "segurancatrabalho" + File.separator + "controleentregaequipamento" + File.separator + "LISTAGEM_MANUTENCAO_EQUIPAMENTO.jasper";

        // A fresh request carries the path, the parameters and the rows to the shared report
        // service, which is invoked by the operation name getJasperPrintDataSource.
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("path", path);
        request.setAttribute("parametros", parametros);
        request.setAttribute("dados", ret);
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(request, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * 1 sorts by collaborator name and every other value sorts by due date; a null ordenacao
     * throws NullPointerException.
     */
    private String getOrdenacao(Short ordenacao) {
        if (ordenacao.equals((short) 1)) {
            return " order by pe.nome ";
        } else {
            return " order by item.dataVencimento ";
        }
    }

    /**
     * Unlike the report query, this one is limited to the collaborator's company and applies no
     * active or dismissal checks; due dates are compared inclusively against dataEntrega.
     */
    public List findEquipamentosVencidos(Date dataEntrega, Colaborador colaborador) {
        String hql = " select itemControle from ItemControleEquipamento itemControle "
                + " inner join itemControle.controleEntregaEquipamento controle"
                + " where "
                + " itemControle.controleEntregaEquipamento.colaborador = :colaborador "
                + " and "
                + " not exists (select itemE from ItemControleEquipamento itemE where itemE.itemAnterior = itemControle ) "
                + " and itemControle.dataVencimento <= :dataEntrega and controle.empresa = :empresa";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setEntity("empresa", colaborador.getEmpresa())
                .setDate("dataEntrega", dataEntrega).list();
        return ret;
    }

    public ControleEntregaEquipamento saveControleEntregaEquipamento(ControleEntregaEquipamento vo, Short gerarRequisicao) throws ExceptionDatabase, ExceptionService {

        // The requisition is set on the delivery before saveOrUpdate so that the saved delivery
        // refers to it.
        if (gerarRequisicao != null && gerarRequisicao.shortValue() == 1) {
            Requisicao r = this.criarRequisicaoEquipamentos(vo);
            vo.setRequisicao(r);
        }

        return (ControleEntregaEquipamento) CoreDAOFactory.getInstance().getDAOControleEntregaEquipamento().saveOrUpdate(vo);

    }

    private Requisicao criarRequisicaoEquipamentos(ControleEntregaEquipamento c) throws ExceptionService {
        HelperRequisicao helperRequisicao = Context.get(HelperRequisicao.class);
        return helperRequisicao.gerarRequisicaoEntregaEquipamento(c);
    }
}
