package selverio.dao.impl;

import java.util.Date;
import java.util.List;

import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for BorderoPagamento, the payment borderos and the released payable titles they hold.
 */
public class DAOBorderoPagamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BorderoPagamento.class;
    }

    /**
     * The payable titles released for payment (in an ItemLiberacaoTitulo) whose due date lies in
     * the period (both ends included) and that are in no payment bordero yet, by due date.
     */
    public List<Titulo> findTitulosByVencimento(Date dataVencInicial, Date dataVencFinal) {
        // The distinct keyword returns a title once even if it has several releases. The not
        // exists clause drops titles that already have a bordero item, whichever bordero it is in.
        Query query = getSession().createQuery("select distinct t from ItemLiberacaoTitulo l inner join l.titulo t"
                + " where t.pagRec = :pagar and t.dataVencimento between :dataInicial and :dataFinal"
                + " and not exists (select i.identificador from ItemBorderoPagamento i where i.itemLiberacao.titulo = t)"
                + " order by t.dataVencimento, t.identificador");
        // This is bound to :pagar; 0 is the pagRec value this query takes as payable.
        query.setParameter("pagar", (short) 0);
        query.setParameter("dataInicial", dataVencInicial);
        query.setParameter("dataFinal", dataVencFinal);
        return query.list();
    }

    /**
     * The payment borderos that hold the title, through its payment release.
     */
    public List<BorderoPagamento> getItensBorderoPagamento(Titulo titulo) {
        // The distinct keyword returns a bordero once even if several of its items point at
        // releases of the title.
        Query query = getSession().createQuery("select distinct i.borderoPagamento from ItemBorderoPagamento i"
                + " where i.itemLiberacao.titulo = :titulo");
        query.setParameter("titulo", titulo);
        return query.list();
    }

    /**
     * Sets the collection portfolio of every title in the bordero's items to the given one.
     */
    public void atualizarCarteiraTitBordero(BorderoPagamento borderoPagamento, CarteiraCobranca carteira) {
        // This bulk update bypasses loaded Titulo entities, which keep their old carteiraCobranca
        // until refreshed. A bordero with no items changes nothing.
        Query query = getSession().createQuery("update Titulo t set t.carteiraCobranca = :carteira"
                + " where t.identificador in (select l.titulo.identificador from ItemBorderoPagamento i"
                + " inner join i.itemLiberacao l where i.borderoPagamento = :bordero)");
        query.setParameter("carteira", carteira);
        query.setParameter("bordero", borderoPagamento);
        query.executeUpdate();
    }
}
