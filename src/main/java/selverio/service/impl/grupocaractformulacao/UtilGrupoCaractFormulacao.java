/*
 * Builds one production formulation per product in a formulation group's product set and saves the
 * group, with every generated formulation, through the group DAO. A product that already has a
 * generated formulation keeps it and only gets its items rebuilt. Other products get a new
 * formulation on a colour grade fetched through ServiceGradeCor. Items come from three sources in
 * a fixed order: group items resolved to a matching product of another group, items configured for
 * each of the product's characteristics, and base items shared by every product.
 */
package selverio.service.impl.grupocaractformulacao;

import selverio.model.vo.CaracteristicaProduto;
import selverio.model.vo.Cor;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormProdTpSpedProd;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.GrupoCaractFormCarac;
import selverio.model.vo.GrupoCaractFormCaracItem;
import selverio.model.vo.GrupoCaractFormulacao;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.model.vo.ItemGradeGrupoFormProduto;
import selverio.model.vo.ItemGrupoProdGupoFormProduto;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.OpcoesPCP;
import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.gradecorservice.ServiceGradeCor;
import selverio.tools.DateUtil;

public class UtilGrupoCaractFormulacao {

	/**
	 * Changes are applied to the group in memory as the loop runs and are saved only at the end.
	 * So an ExceptionService for a product without a grade stops the save, while earlier products'
	 * formulations stay altered on the group object.
	 */
	public GrupoCaractFormulacao gerarFormulacoesSobreGrupoFormulacao(GrupoCaractFormulacao grupo, Cor cor, OpcoesPCP opcoes) throws ExceptionService, ExceptionDatabase {
		GrupoProdutos gr = grupo.getGrupoProdutos();
		for (Produto p : gr.getProdutos()) {
			GradeFormulaProduto found = getGradeFormulaProdGer(grupo.getGradesFormulaGeradas(), p);
			if (found == null) {
				grupo.getGradesFormulaGeradas().add(newGradeFormula(grupo, p, cor, opcoes));
			} else {
				found.getItemGradeFormulaProduto().clear();
				setarItensFormulacao(p, grupo, found);
			}
		}
		return (GrupoCaractFormulacao) CoreDAOFactory.getInstance().getDAOGrupoCaractFormulacao().saveOrUpdate(grupo);
	}

	/**
	 * Linear search on the product reached through grade and ProdutoGrade, where the first match
	 * wins. With two generated formulations for one product, only the first is refreshed.
	 */
	private GradeFormulaProduto getGradeFormulaProdGer(List<GradeFormulaProduto> gradesFormulaGeradas, Produto p) {
		for (GradeFormulaProduto gf : gradesFormulaGeradas) {
			if (gf.getGradeCor().getProdutoGrade().getProduto().equals(p)) {
				return gf;
			}
		}
		return null;
	}

	/**
	 * Throws when no grade is found. The new formulation is active and principal, named after the
	 * product, and references a quantity of 1.0. It gets one SPED production-type entry from the
	 * options' default, so opcoes must be non-null when a new formulation is built.
	 */
	private GradeFormulaProduto newGradeFormula(GrupoCaractFormulacao grupo, Produto p, Cor cor, OpcoesPCP opcoes) throws ExceptionService {
		GradeCor gc = findGradeCor(p, cor);
		if (gc == null) {
			throw new ExceptionService("Produto " + p.getNome() + " não possui grade cadastrada.");
		}
		GradeFormulaProduto form = new GradeFormulaProduto(gc);
		form.setAtivo((short) 1);
		form.setFormulacaoPrincipal((short) 1);
		form.setDataCadastro(DateUtil.getCurrentDate());
		form.setDescricao(p.getNome());
		form.setEmpresa(grupo.getGrupoProdutos().getEmpresa());
		form.setGradeCor(gc);
		form.setGrupoCaractFormulacao(grupo);
		form.setQuantidadeReferenciaProd(1.0);
		setarItensFormulacao(p, grupo, form);
		GradeFormProdTpSpedProd g = new GradeFormProdTpSpedProd();
		g.setTipoProducaoSped(opcoes.getTipoProducaoSpedPadrao());
		g.setGradeFormulaProduto(form);
		form.getGradeFormProdTpSpedProd().add(g);
		return form;
	}

	private GradeCor findGradeCor(Produto p, Cor cor) throws ExceptionService {
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("produto", p);
		cq.setAttribute("idProduto", p.getIdentificador());
		// The product's active grade of the requested colour; without one, its first grade.
		for (Object o : (List) CoreServiceFactory.getServiceGradeCor().execute(cq, ServiceGradeCor.FIND_GRADE_COR)) {
			GradeCor g = (GradeCor) o;
			// Short.valueOf(1).equals tolerates a null ativo, counting it as inactive. Example:
			// grades red inactive and blue active with cor red give no match, so the first grade
			// is used; a null from that fallback makes newGradeFormula throw.
			if (cor != null && cor.equals(g.getCor()) && Short.valueOf((short) 1).equals(g.getAtivo())) {
				return g;
			}
		}
		GradeCor gc = (GradeCor) CoreServiceFactory.getServiceGradeCor().execute(cq, ServiceGradeCor.FIND_PRIMEIRA_GRADE_COR);
		return gc;
	}

	/**
	 * Builds a new list and sets it as the formulation's item list, so the formulation ends up
	 * with only these items.
	 */
	private void setarItensFormulacao(Produto p, GrupoCaractFormulacao grupo, GradeFormulaProduto nova) throws ExceptionService {
		List itensformulacao = new ArrayList();
		// Group items with no matching product are skipped. Matched items copy quantity, nature
		// and the no-auto-requisition flag, with percQuebra stored as percAdicional.
		for (ItemGrupoProdGupoFormProduto item : grupo.getItensGrupoProdutos()) {
			GradeCor found = getItemCaracteristicas(item, p);
			if (found != null) {
				ItemGradeFormulaProduto newItem = new ItemGradeFormulaProduto();
				newItem.setGradeCor(found);
				newItem.setNaoRequisitarAutomatico(item.getNaoRequisitarAutomatico());
				newItem.setNaturezaRequisicao(item.getNaturezaRequisicao());
				newItem.setPercAdicional(item.getPercQuebra());
				newItem.setQuantidade(item.getQuantidade());
				newItem.setGradeFormulaProduto(nova);
				itensformulacao.add(newItem);
			}
		}
		for (CaracteristicaProduto c : p.getCaracteristicasProdutos()) {
			itensformulacao.addAll(getItensFormulacaoCaract(c, grupo.getCaracteristicasForm(), nova, grupo.getNaturezaRequisicao()));

		}
		itensformulacao.addAll(getItensBaseFormulacao(grupo, nova));
		nova.setItemGradeFormulaProduto(itensformulacao);

	}

	/**
	 * Because of the break, only the first group entry whose characteristic equals c contributes.
	 * Its items get the group's nature, flag 0 and no additional percentage.
	 */
	private Collection getItensFormulacaoCaract(CaracteristicaProduto c, List<GrupoCaractFormCarac> caracteristicasForm, GradeFormulaProduto gradeFormula, NaturezaRequisicao nat) {
		List itens = new ArrayList();
		for (GrupoCaractFormCarac gr : caracteristicasForm) {
			if (gr.getCaractertisticaProduto().equals(c)) {
				for (GrupoCaractFormCaracItem item : gr.getItens()) {
					ItemGradeFormulaProduto newItem = new ItemGradeFormulaProduto();
					newItem.setGradeCor(item.getGradeCor());
					newItem.setNaoRequisitarAutomatico((short) 0);
					newItem.setNaturezaRequisicao(nat);
					newItem.setPercAdicional(0.0);
					newItem.setQuantidade(item.getQuantidade());
					newItem.setGradeFormulaProduto(gradeFormula);
					itens.add(newItem);
				}
				break;
			}
		}
		return itens;
	}

	/**
	 * Returns the first grade of the first product in the item's group whose characteristics all
	 * appear among the given product's, and prints that product's name to standard output. The
	 * search stops at that product even when it has no grade, returning null.
	 */
	private GradeCor getItemCaracteristicas(ItemGrupoProdGupoFormProduto item, Produto produtoGrupo) throws ExceptionService {
		GradeCor found = null;
		for (Produto aux : item.getGrupoProdutos().getProdutos()) {
			if (caracacteristicasIguais(aux.getCaracteristicasProdutos(), produtoGrupo.getCaracteristicasProdutos())) {
				found = getFirstGradeCor(aux);
				if (found != null) {
					System.out.println(found.getProdutoGrade().getProduto().getNome());
				}
				break;
			}
		}
		return found;
	}

	/**
	 * True only when caractProdBase is non-empty and each of its entries is contained, by equals,
	 * in caractProdGrupo; it stops at the first miss. Example: base {A} against {A, B} gives true,
	 * base {A, C} gives false, and an empty base gives false because aux stays null.
	 */
	private boolean caracacteristicasIguais(List<CaracteristicaProduto> caractProdBase, List<CaracteristicaProduto> caractProdGrupo) {
		Boolean aux = null;
		for (CaracteristicaProduto c : caractProdBase) {
			if (aux == null) {
				aux = caractProdGrupo.contains(c);
			} else {
				aux = aux && caractProdGrupo.contains(c);
			}
			if (!aux) {
				break;
			}
		}
		if (aux == null) {
			return false;
		} else {
			return aux;
		}

	}

	private GradeCor getFirstGradeCor(Produto produto) throws ExceptionService {
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("produto", produto);
		return (GradeCor) CoreServiceFactory.getServiceGradeCor().execute(cq, ServiceGradeCor.FIND_PRIMEIRA_GRADE_COR);
	}

	/**
	 * Every product gets a copy of each base item with its grade, quantity and nature, flag 0 and
	 * no additional percentage.
	 */
	private Collection getItensBaseFormulacao(GrupoCaractFormulacao grupo, GradeFormulaProduto gradeFormula) {
		List itens = new ArrayList();
		for (ItemGradeGrupoFormProduto item : grupo.getItensGrupoFormulaBase()) {
			ItemGradeFormulaProduto newItem = new ItemGradeFormulaProduto();
			newItem.setGradeCor(item.getGradeCor());
			newItem.setNaoRequisitarAutomatico((short) 0);
			newItem.setNaturezaRequisicao(item.getNaturezaRequisicao());
			newItem.setPercAdicional(0.0);
			newItem.setQuantidade(item.getQuantidade());
			newItem.setGradeFormulaProduto(gradeFormula);
			itens.add(newItem);
		}
		return itens;
	}
}
