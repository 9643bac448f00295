/*
 * Service entry point that reads a formulation group, a colour and PCP options from the request.
 * It returns the group as saved by UtilGrupoCaractFormulacao after that class generates the
 * group's formulations.
 */
package selverio.service.impl.grupocaractformulacao;

import selverio.model.vo.Cor;
import selverio.model.vo.GrupoCaractFormulacao;
import selverio.model.vo.OpcoesPCP;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGrupoCaractFormulacao extends CoreService {

	public static final String GERAR_FORMULACOES_GRUPO_PRODUTOS = "gerarFormulacoesGrupoProdutos";

	public Object gerarFormulacoesGrupoProdutos(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
		GrupoCaractFormulacao grupo = (GrupoCaractFormulacao) cq.getAttribute("grupoFormulacao");
		// May be null, in which case the grade lookup falls back to each product's first grade.
		Cor corGradeUnica = (Cor) cq.getAttribute("cor");
		OpcoesPCP opcoes = (OpcoesPCP) cq.getAttribute("opcoesPCP");
		return new UtilGrupoCaractFormulacao().gerarFormulacoesSobreGrupoFormulacao(grupo, corGradeUnica, opcoes);
	}

}
