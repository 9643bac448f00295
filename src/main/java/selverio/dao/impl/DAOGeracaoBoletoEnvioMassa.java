package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.GeracaoBoletoEnvioMassa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Rps;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for GeracaoBoletoEnvioMassa: the bank slip batches and the documents (RPS, invoices,
 * titles) each batch holds.
 */
public class DAOGeracaoBoletoEnvioMassa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GeracaoBoletoEnvioMassa.class;
    }

    /**
     * The batches that hold the RPS, oldest first.
     */
    public List<GeracaoBoletoEnvioMassa> pesquisarGeracaoBoletoRps(Rps rps) {
        return pesquisar("listRps", rps);
    }

    /**
     * The batches that hold the invoice, oldest first.
     */
    public List<GeracaoBoletoEnvioMassa> pesquisarGeracaoBoletoNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        return pesquisar("listNotaPropria", notaFiscalPropria);
    }

    /**
     * The batches that hold the title, oldest first.
     */
    public List<GeracaoBoletoEnvioMassa> pesquisarGeracaoBoletoTitulo(Titulo titulo) {
        return pesquisar("listTitulo", titulo);
    }

    /**
     * lista names a collection of GeracaoBoletoEnvioMassa and is spliced into the HQL, so only the
     * three fixed names above may reach it.
     */
    private List<GeracaoBoletoEnvioMassa> pesquisar(String lista, Object documento) {
        // distinct stops a batch from repeating when the join yields it more than once.
        Query query = getSession().createQuery("select distinct g from GeracaoBoletoEnvioMassa g"
                + " inner join g." + lista + " d where d = :documento order by g.identificador");
        query.setParameter("documento", documento);
        return query.list();
    }
}
