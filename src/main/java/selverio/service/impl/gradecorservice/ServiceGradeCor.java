/*
 * Looks up a product's colour grades and creates a single-colour grade for a product. Each
 * operation reads its inputs from named request-context attributes and passes them to a DAO from
 * the CoreDAOFactory singleton. Callers select an operation by passing one of the string
 * constants, whose values match the method names, to execute, as UtilGrupoCaractFormulacao does.
 */
package selverio.service.impl.gradecorservice;

import selverio.model.vo.Cor;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGradeCor extends CoreService {

	public static final String FIND_PRIMEIRA_GRADE_COR = "findPrimeiraGradeCor";
	public static final String FIND_GRADE_COR = "findGradeCor";
	public static final String FIND_FIRST_GRADE_COR_POR_COD_BARRAS_PRODUTO = "findfirstGradeCorCodBarrasProduto";
	public static final String FIND_GRADE_COR_POR_COD_BARRAS = "findGradeCorCodigoBarras";
	public static final String CRIAR_SALVAR_GRADE_UNICA_PRODUTO = "criaESalvaGradeUnica";

	public Object findPrimeiraGradeCor(CoreRequestContext r) {
		Produto prod = (Produto) r.getAttribute("produto");
		return CoreDAOFactory.getInstance().getDAOGradeCor().findPrimeiraGradeCor(prod);
	}

	public List findGradeCor(CoreRequestContext r) {
		Long idProduto = (Long) r.getAttribute("idProduto");
		return CoreDAOFactory.getInstance().getDAOGradeCor().findGradeCor(idProduto);
	}

	public Object findfirstGradeCorCodBarrasProduto(CoreRequestContext r) {
		String codBarras = (String) r.getAttribute("codBarras");
		return CoreDAOFactory.getInstance().getDAOGradeCor().findfirstGradeCorCodBarrasProduto(codBarras);
	}

	public Object findGradeCorCodigoBarras(CoreRequestContext r) {
		String codBarras = (String) r.getAttribute("codBarras");
		return CoreDAOFactory.getInstance().getDAOGradeCor().findGradeCorCodigoBarras(codBarras);
	}

	/**
	 * If the DAO lookup finds a grade for the product, that grade is returned and the cor
	 * attribute is ignored. Only when it finds none is a new ProdutoGrade built around one active,
	 * non-principal GradeCor of that colour and saved. On that path prod must be non-null, since
	 * its company is read.
	 */
	public GradeCor criaESalvaGradeUnica(CoreRequestContext cq) throws ExceptionDatabase {
		Produto prod = (Produto) cq.getAttribute("produto");
		Cor cor = (Cor) cq.getAttribute("cor");

		GradeCor found = CoreDAOFactory.getInstance().getDAOGradeCor().existeGradeCorAtivaInativa(prod);

		if (found == null) {
			ProdutoGrade pg = new ProdutoGrade();
			pg.setDataCadastro(new Date());
			pg.setEmpresa(prod.getEmpresa());
			pg.setProduto(prod);
			pg.setDataUltModificacao(new Date());
			GradeCor g = new GradeCor();
			g.setCor(cor);
			g.setGradePrincipal((short) 0);
			g.setAtivo((short) 1);
			// Links are set in both directions, grade to ProdutoGrade here and ProdutoGrade to its
			// grade list below, before the single save.
			g.setProdutoGrade(pg);
			List a = new ArrayList();
			a.add(g);
			pg.setGradesCores(a);
			ProdutoGrade prodGrade = (ProdutoGrade) CoreDAOFactory.getInstance().getDAOProduto().saveOrUpdate(pg);
			// Index 0 is the one grade added above. It is read back from the object saveOrUpdate
			// returns rather than taken from g.
			found = prodGrade.getGradesCores().get(0);
		}

		return found;
	}

}
