package selverio.dao.impl;

import selverio.model.vo.CentroEstoque;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Empresa;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for CentroEstoque; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCentroEstoque extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CentroEstoque.class;
    }

    /**
     * tipoCentroEstoque of the company's default stock centre.
     */
    public static final short TIPO_CENTRO_ESTOQUE_PADRAO = 0;

    /**
     * Default stock centre of the company (lowest id when several are marked), or null.
     */
    public CentroEstoque findCentroEstoquePadraoEmpresa(Empresa empresa) {
        // Several centres of the company may carry type 0. Ordering by id and taking one row makes
        // the lowest id win, and keeps uniqueResult from throwing on duplicates.
        Query query = getSession().createQuery("from CentroEstoque c where c.empresa.identificador = :idEmpresa and c.tipoCentroEstoque = :tipo "
                + " order by c.identificador");
        query.setParameter("idEmpresa", empresa.getIdentificador());
        query.setShort("tipo", TIPO_CENTRO_ESTOQUE_PADRAO);
        query.setMaxResults(1);
        return (CentroEstoque) query.uniqueResult();
    }

    /**
     * The company's stock centre of the partner (third-party stock held by or for it), or null.
     */
    public CentroEstoque findCentroEstoquePadraoEmpresa(Empresa empresa, Pessoa parceiro) {
        // The lowest tipoCentroEstoque is preferred, so the partner's default centre (type 0), if
        // one exists, comes before its other centres.
        Query query = getSession().createQuery("from CentroEstoque c where c.empresa.identificador = :idEmpresa and c.parceiro.identificador = :idParceiro "
                + " order by c.tipoCentroEstoque, c.identificador");
        query.setParameter("idEmpresa", empresa.getIdentificador());
        query.setParameter("idParceiro", parceiro.getIdentificador());
        query.setMaxResults(1);
        return (CentroEstoque) query.uniqueResult();
    }

    /**
     * Analytic centres under the given centre: same company, code starting with its code
     * (the centre itself when it is analytic).
     */
    public List<CentroEstoque> findCentroEstoqueAnalitico(CentroEstoque centroEstoque) {
        // The centre itself is matched by identity, so an analytic centre is returned even when
        // its code is null.
        Query query = getSession().createQuery("from CentroEstoque c where c.empresa = :empresa and c.tipoSinteticoAnalitico = :analitico "
                + " and (c = :centro or c.codigo like :codigo) order by c.codigo, c.identificador");
        query.setEntity("empresa", centroEstoque.getEmpresa());
        query.setEntity("centro", centroEstoque);
        // The value 1 marks an analytic centre.
        query.setShort("analitico", (short) 1);
        // The match is by plain prefix, not by level. Code "01" gives "01%", which takes "010" as
        // well as "01.1". A null code gives "%", which takes every analytic centre of the company
        // that has a code.
        query.setString("codigo", (centroEstoque.getCodigo() != null ? centroEstoque.getCodigo() : "") + "%");
        return query.list();
    }

    /**
     * The company's stock centre named like the product's location, or null when the product has
     * no location or no centre carries its name.
     */
    public CentroEstoque findCentroEstoquePorLocalizacaoProdutos(Produto produto, Empresa empresa) {
        // The product enters only to supply its location name. The path p.localizacao joins as an
        // inner join, so a product without a location gives no row. The name is compared
        // case-insensitively.
        Query query = getSession().createQuery("select c from CentroEstoque c, Produto p where p = :produto and c.empresa = :empresa "
                + " and upper(c.descricao) = upper(p.localizacao.nome) order by c.identificador");
        query.setEntity("produto", produto);
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return (CentroEstoque) query.uniqueResult();
    }
}
