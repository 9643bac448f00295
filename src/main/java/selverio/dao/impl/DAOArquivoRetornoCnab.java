package selverio.dao.impl;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.RetornoCnabCobranca;
import selverio.model.vo.Titulo;

import org.hibernate.query.Query;

/**
 * DAO for the CNAB collection return files (RetornoCnabCobranca, table ARQUIVO_RETORNO_CNAB).
 */
public class DAOArquivoRetornoCnab extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RetornoCnabCobranca.class;
    }

    /**
     * The return files in which the title appears: written off by the file's write-off group, or
     * listed among the file's titles that were not written off. Ordered by file date.
     */
    public List<RetornoCnabCobranca> pesquisarRetornoCnabCobrancaPorTitulo(Titulo titulo) {
        // The left join keeps files with no unwritten-off titles, so the exists branch can still
        // match them. Distinct drops the repeats the join yields when a file lists several rows.
        Query query = getSession().createQuery("select distinct r from RetornoCnabCobranca r"
                + " left join r.titulosNaoBaixados n"
                + " where n.titulo = :titulo"
                + " or exists (select b.identificador from BaixaTitulo b where b.grupodeBaixa = r.grupoBaixa and b.titulo = :titulo)"
                + " order by r.dataCadastro, r.identificador");
        query.setParameter("titulo", titulo);
        return query.list();
    }
}
