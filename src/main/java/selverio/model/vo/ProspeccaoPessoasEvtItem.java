/*
 * Maps one value line of a prospection event to PROSP_pessoas_evt_item, pairing an
 * ItemModeloFichaTecnica with the text entered for it. This class owns both foreign keys,
 * id_item_modelo_ficha_tecnica and id_prosp_pessoas_evt. Setting its prospeccaoPessoasEvt is
 * therefore what ties it to an event, and the event's itensEvento list is read back from that
 * column.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * With no equals or hashCode override, two instances are equal only when they are the same object,
 * even if they share an identifier.
 */
@Entity
@Table(name = "PROSP_pessoas_evt_item")
@QueryClassFinder(name = "Prospeccao Pessoas Eventos Item")
@DinamycReportClass(name = "Prospeccao Pessoas Eventos Item")
public class ProspeccaoPessoasEvtItem implements java.io.Serializable{

    /**
     * Null until Hibernate assigns it from GEN_PROSP_pessoas_evt_item at insert.
     */
    private Long identificador;
    private ItemModeloFichaTecnica itensModeloFichaTecnica;
    private String valor;
    private ProspeccaoPessoasEvt  prospeccaoPessoasEvt;


    
    @Id
    @Column(name = "ID_PROSP_pessoas_evt_item")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PROSP_pessoas_evt_item")
    @QueryFieldsFinder(fields = { 
            @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods (name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_item_modelo_ficha_tecnica")
    @DinamycReportMethods (name = "Item Modelo Ficha Tecnica")
    @ForeignKey(name = "FK_PROSP_PESSOAS_EVT_ITEM_IT_MO")
    public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
        return itensModeloFichaTecnica;
    }

    public void setItensModeloFichaTecnica(ItemModeloFichaTecnica itensModeloFichaTecnica) {
        this.itensModeloFichaTecnica = itensModeloFichaTecnica;
    }

    /**
     * Free text of up to 1000 characters, stored as given with no typing or checks in this class.
     */
    @Column(name = "Valor", length=1000)
    @DinamycReportMethods (name = "Valor")
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * No cascade runs from item to event; the event's own cascade on itensEvento is what saves and
     * deletes items.
     */
    @ManyToOne
    @JoinColumn(name = "id_prosp_pessoas_evt")
    @DinamycReportMethods (name = "Prosp Pessoas Evento")
    @ForeignKey(name = "FK_PROSP_PESSOAS_EVT_ITEM_PROSP")
    public ProspeccaoPessoasEvt getProspeccaoPessoasEvt() {
        return prospeccaoPessoasEvt;
    }

    public void setProspeccaoPessoasEvt(ProspeccaoPessoasEvt prospeccaoPessoasEvt) {
        this.prospeccaoPessoasEvt = prospeccaoPessoasEvt;
    }
    
}
