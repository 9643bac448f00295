/*
 * Service operations over product formulations: saving imported formulations, computing the
 * material needed for open sub-orders, finding formulations that use a colour grade, and saving
 * recorded activation changes. Each reads its inputs from request-context attributes and works
 * through the formulation DAO. The exception is the material calculation, which hands every filter
 * to AuxCalculaFormulacaoProdutos and returns its result unchanged.
 */
package selverio.service.impl.gradeformulaproduto;

import selverio.model.vo.AlteracaoFormulacaoProduto;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.OpcoesPCP;
import selverio.model.vo.PlanejamentoProdLinhaProd;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGradeFormulaProduto extends CoreService {

	public static final String SALVAR_IMPORTAR_FORMULACOES = "salvarImportarFormulacoes";
	public static final String CALCULAR_MATERIAL_NECESSARIO_SUB_OS_ABERTAS = "calcularMaterialNecessarioSubOsAbertas";
	public static final String PESQUISAR_FORM_CONTEM_PRODUTO = "pesquisarFormContemProduto";
	public static final String EXISTE_FORMULACAO_PRODUTO_GRADE = "existeFormulacaoProdutoGrade";
	public static final String SALVAR_ALTERACAO_GRADE_FORMULA_PRODUTO = "salvarAlteracaoGradeFormulaProduto";

	/**
	 * Saves each formulation in list order, and a null list throws NullPointerException. When
	 * criarForm is 1, the formulations of each item's colour grade are inactivated just before
	 * that item is saved. So if two items share a grade, the second inactivation runs after the
	 * first item was already saved.
	 */
	@SuppressWarnings("unchecked")
	public void salvarImportarFormulacoes(CoreRequestContext request) throws ExceptionDatabase {
		List<GradeFormulaProduto> formulacoes = (List<GradeFormulaProduto>) request.getAttribute("formulacoes");
		Short criarForm = (Short) request.getAttribute("criarForm");

		for (GradeFormulaProduto formulacoe : formulacoes) {

			// The null check comes first because criarForm == 1 unboxes the Short. A null or any
			// value other than 1 only saves.
			if ((criarForm != null) && (criarForm == 1)) {
				CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().inativarFormulacoes(formulacoe.getGradeCor());
			}

			CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().saveOrUpdate(formulacoe);
		}
	}

	public Object calcularMaterialNecessarioSubOsAbertas(CoreRequestContext c) throws ExceptionDatabase, ExceptionService {
		Short filtraEspecie = (Short) c.getAttribute("FILTRAR_ESPECIE");
		Long especieInicial = (Long) c.getAttribute("ID_ESPECIE_INICIAL");
		Long especieFinal = (Long) c.getAttribute("ID_ESPECIE_FINAL");
		Short filtraProduto = (Short) c.getAttribute("FILTRAR_PRODUTO");
		Long prodInicial = (Long) c.getAttribute("ID_PRODUTO_INICIAL");
		Long prodFinal = (Long) c.getAttribute("ID_PRODUTO_FINAL");
		Short filtraSubespecie = (Short) c.getAttribute("FILTRAR_SUBESPECIE");
		Long subespecieInicial = (Long) c.getAttribute("ID_SUBESPECIE_INICIAL");
		Long subespecieFinal = (Long) c.getAttribute("ID_SUBESPECIE_FINAL");
		Short filtraFabricante = (Short) c.getAttribute("FILTRAR_FABRICANTE");
		Long fabricanteInicial = (Long) c.getAttribute("ID_FABRICANTE_INICIAL");
		Long fabricanteFinal = (Long) c.getAttribute("ID_FABRICANTE_FINAL");
		Short filtrarLocalizacao = (Short) c.getAttribute("FILTRAR_LOCALIZACAO");
		Long localizacaoInicial = (Long) c.getAttribute("LOCALIZACAO_INICIAL");
		Long localizacaoFinal = (Long) c.getAttribute("LOCALIZACAO_FINAL");
		Short filtraData = (Short) c.getAttribute("FILTRAR_DATA");
		Date dataInicial = (Date) c.getAttribute("DATA_INICIAL");
		Date dataFinal = (Date) c.getAttribute("DATA_FINAL");
		Date dataPosicao = (Date) c.getAttribute("DATA_CONSULTA");
		Long periodoProducao = (Long) c.getAttribute("ID_PERIODO_PRODUCAO");
		Short tipoRelatorio = (Short) c.getAttribute("TIPO_RELATORIO");
		Short exibirUltCompra = (Short) c.getAttribute("EXIBIR_ULT_COMPRA");
		Short simulacao = (Short) c.getAttribute("SIMULACAO");
		Short calcularApenasPlanej = (Short) c.getAttribute("CALCULAR_APENAS_PLANEJ");
		Short tipoAnaliseCompra = (Short) c.getAttribute("TIPO_ANALISE_COMPRA");
		Empresa empresa = (Empresa) c.getAttribute("EMPRESA");
		PlanejamentoProdLinhaProd pl = (PlanejamentoProdLinhaProd) c.getAttribute("PLANEJAMENTO");
		OpcoesPCP opcoesPcp = (OpcoesPCP) c.getAttribute("OPCOES_PCP");

		List osTemp = (List) c.getAttribute("OS_TEMP");

		// Arguments are positional and many share the types Long and Short, so a swapped pair
		// still compiles. Their order here differs from the order in which the attributes are read
		// above and must follow the callee's parameter list.
		return new AuxCalculaFormulacaoProdutos().calcularMaterialNecessarioSubOsAbertas(filtraProduto, prodInicial, prodFinal, filtraData, dataInicial, dataFinal, tipoRelatorio, dataPosicao, empresa, filtraEspecie, especieInicial, especieFinal, filtraSubespecie, subespecieInicial, subespecieFinal, filtraFabricante, fabricanteInicial, fabricanteFinal, filtrarLocalizacao, localizacaoInicial, localizacaoFinal, exibirUltCompra, periodoProducao, osTemp, tipoAnaliseCompra, opcoesPcp, calcularApenasPlanej, pl);
	}

	/**
	 * Returns whatever pesquisarFormContemGradeCor returns for the gradeCor attribute;
	 * existeFormulacaoProdutoGrade below runs the same query.
	 */
	public Object pesquisarFormContemProduto(CoreRequestContext cr) {
		GradeCor gc = (GradeCor) cr.getAttribute("gradeCor");
		return CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().pesquisarFormContemGradeCor(gc);
	}

	public Object existeFormulacaoProdutoGrade(CoreRequestContext cr) {
		GradeCor gc = (GradeCor) cr.getAttribute("gradeCor");
		return CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().pesquisarFormContemGradeCor(gc);
	}

	/**
	 * Keeps only changes whose previous status differs from the formulation's current ativo value.
	 * Each such change is appended to that formulation's change history and stamped with the
	 * current time, and its formulation is queued. All queued formulations are then saved in one
	 * collection call, which runs even when nothing was queued; two changes for one formulation
	 * queue it twice.
	 */
	@SuppressWarnings("unchecked")
	public void salvarAlteracaoGradeFormulaProduto(CoreRequestContext cr) throws ExceptionDatabase {
		List<AlteracaoFormulacaoProduto> formulacoes = (List<AlteracaoFormulacaoProduto>) cr.getAttribute("formulacoes");

		List<GradeFormulaProduto> grades = new ArrayList<GradeFormulaProduto>();
		for (AlteracaoFormulacaoProduto al : formulacoes) {
			// A null previous status throws NullPointerException here.
			if (!al.getStatusAnterior().equals(al.getGradeFormulaProduto().getAtivo())) {
				al.getGradeFormulaProduto().getAlteracoesFormulacao().add(al);
				al.setDataModificacao(new Timestamp(new Date().getTime()));
				grades.add(al.getGradeFormulaProduto());
			}

		}
		CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().saveOrUpdateCollection(grades);
	}
}
