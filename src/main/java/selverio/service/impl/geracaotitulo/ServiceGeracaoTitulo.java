/*
 * Request-driven operations on title generations. They check whether a title has write-offs, save
 * a generation, and delete a generation together with its titles and cooperative event postings.
 * Deletion works through the current database session and must follow the order in
 * deleteGeracaoTitulo.
 */
package selverio.service.impl.geracaotitulo;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.GeracaoTitulos;
import selverio.model.vo.LancamentoEventoCooperado;
import selverio.model.vo.Titulo;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGeracaoTitulo extends CoreService {

    /**
     * Each constant equals the name of the method it selects.
     */
    public static final String VERIFICA_BAIXA_TITULO = "verificaBaixaTitulo";
    public static final String ATUALIZAR_DADOS = "atualizarDados";
    public static final String DELETE_GERACAO_TITULO = "deleteGeracaoTitulo";

    /**
     * Answers 1 when the title has at least one write-off and 0 otherwise, through
     * UtilGeracaoTitulo.
     */
    public Short verificaBaixaTitulo(CoreRequestContext r) throws ExceptionService {
        Long idTitulo = (Long) r.getAttribute("idTitulo");
        return new UtilGeracaoTitulo().verificarBaixasEmTitulos(idTitulo);
    }

    public Object atualizarDados(CoreRequestContext r) throws ExceptionService {
        GeracaoTitulos geracaoTitulo = (GeracaoTitulos) r.getAttribute("geracaoTitulo");
        // Returns the instance produced by simpleSave instead of the one received.
        geracaoTitulo = (GeracaoTitulos) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOGeracaoTitulos(), geracaoTitulo);
        return geracaoTitulo;
    }

    /**
     * Links are cleared and flushed before each delete, so the deleted rows no longer point at the
     * generation or its cooperative posting. The generation itself is removed last.
     */
    public void deleteGeracaoTitulo(CoreRequestContext r) throws ExceptionService, ExceptionDatabase {
        GeracaoTitulos geracaoTitulo = (GeracaoTitulos) r.getAttribute("geracaoTitulo");

        List<Titulo> titulos = new ArrayList<Titulo>();
        List<LancamentoEventoCooperado> eventos = new ArrayList<LancamentoEventoCooperado>();

        for (Titulo t : geracaoTitulo.getTitulos()) {
            t.setGeracaoTitulos(null);
            t.setLancamentoCooperado(null);
            // Boletos are not deleted. They stay with no title and ativo set to 0.
            if (t.getBoletoTitulo() != null && !t.getBoletoTitulo().isEmpty()) {
                for ( BoletoTitulo b : t.getBoletoTitulo() ) {
                    b.setTitulo(null);
                    b.setAtivo((short) 0);
                }
            }

            // The instance returned by saveOrUpdate is kept, and the collection delete below runs
            // on those returned instances.
            titulos.add((Titulo) CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t));
            CoreBdUtil.getInstance().getSession().flush();
        }

        CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOTitulo(), titulos);

        for (LancamentoEventoCooperado l : geracaoTitulo.getLancamentosEventos()) {
            l.setGeracaoTitulo(null);
            eventos.add((LancamentoEventoCooperado) CoreDAOFactory.getInstance().getDAOLancamentoEventoCooperado().saveOrUpdate(l));
            CoreBdUtil.getInstance().getSession().flush();
        }

        CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOLancamentoEventoCooperado(), eventos);
        CoreBdUtil.getInstance().getSession().flush();

        // The generation is reloaded by its identifier after the flushes, so the delete acts on
        // the instance held by the current session.
        geracaoTitulo = (GeracaoTitulos) CoreDAOFactory.getInstance().getDAOGeracaoTitulos().findByPrimaryKey(geracaoTitulo.getIdentificador());
        CoreDAOFactory.getInstance().getDAOGeracaoTitulos().delete(geracaoTitulo);
    }
}
