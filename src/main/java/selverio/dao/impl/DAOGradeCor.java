package selverio.dao.impl;

import selverio.model.vo.GradeCor;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for GradeCor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGradeCor extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GradeCor.class;
    }

    /**
     * First grade (principal first, then by id) of the product among its active grades, or null.
     */
    public GradeCor findPrimeiraGradeCor(Produto produto) {
        // gradePrincipal descending, then id, decides which single row is returned.
        Query query = getSession().createQuery("from GradeCor g where g.produtoGrade.produto = :produto and g.ativo = :ativo "
                + " order by g.gradePrincipal desc, g.identificador");
        query.setEntity("produto", produto);
        query.setShort("ativo", (short) 1);
        query.setMaxResults(1);
        return (GradeCor) query.uniqueResult();
    }

    /**
     * Grades of the product with the given id, in id order.
     */
    public List findGradeCor(Long idProduto) {
        Query query = getSession().createQuery("from GradeCor g where g.produtoGrade.produto.identificador = :idProduto order by g.identificador");
        query.setParameter("idProduto", idProduto);
        return query.list();
    }

    /**
     * First active grade of the product whose barcodes (or whose grade's barcode) is codBarras.
     */
    public GradeCor findfirstGradeCorCodBarrasProduto(String codBarras) {
        // A barcode registered on the product in CodigoBarras matches every active grade of that
        // product, so the ordering picks which one is returned.
        Query query = getSession().createQuery("select g from GradeCor g where (g.codigoBarras = :codBarras or exists (select c.identificador from CodigoBarras c "
                + " where c.produto = g.produtoGrade.produto and c.codigoBarras = :codBarras)) "
                + " and g.ativo = :ativo order by g.gradePrincipal desc, g.identificador");
        query.setString("codBarras", codBarras);
        query.setShort("ativo", (short) 1);
        query.setMaxResults(1);
        return (GradeCor) query.uniqueResult();
    }

    /**
     * Grade whose own barcode is codBarras, or null.
     */
    public GradeCor findGradeCorCodigoBarras(String codBarras) {
        // No ativo filter here, so an inactive grade with that barcode is also returned.
        Query query = getSession().createQuery("from GradeCor g where g.codigoBarras = :codBarras");
        query.setString("codBarras", codBarras);
        query.setMaxResults(1);
        return (GradeCor) query.uniqueResult();
    }

    /**
     * First grade of the product, active or not, or null when it has none.
     */
    public GradeCor existeGradeCorAtivaInativa(Produto produto) {
        // No ativo filter, so a non-null result only means the product has at least one grade.
        Query query = getSession().createQuery("from GradeCor g where g.produtoGrade.produto = :produto order by g.identificador");
        query.setEntity("produto", produto);
        query.setMaxResults(1);
        return (GradeCor) query.uniqueResult();
    }
}
