/*
 * Persistent cancellation event for a NotaFiscalPropria, stored in evt_nfe_cancelamento as a
 * subclass row of EventoNFe keyed by id_evt_nfe_cancelamento. It keeps the justification, a
 * sequence number and the cancelled note, and the unique constraint on ID_NOTA_FISCAL_PROPRIA
 * permits at most one cancellation row per note. Equality and hashing follow the inherited
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "evt_nfe_cancelamento", uniqueConstraints={@UniqueConstraint(name="UNQ1_EVT_NFE_CANCELAMENTO",columnNames={"ID_NOTA_FISCAL_PROPRIA"})})
@PrimaryKeyJoinColumn(name="id_evt_nfe_cancelamento") 
@DinamycReportClass(name="Evento NFe - Cancelamento")
public class EvtNFeCancelamento extends EventoNFe implements Serializable {
    
    private String justificativaEvento;
    
    private Long numSeqEvento;
    
    private NotaFiscalPropria notaFiscalPropria;

    // Holds up to 1000 characters and is searchable through the query finder under the label
    // Justificativa.
    @Column(name="justificativa_evento", length=1000)
    @QueryFieldsFinder(fields={@QueryFieldFinder(field="justificativaEvento", name="Justificativa")})
    @DinamycReportMethods(name="Justificativa")
    public String getJustificativaEvento() {
        return justificativaEvento;
    }

    public void setJustificativaEvento(String justificativaEvento) {
        this.justificativaEvento = justificativaEvento;
    }
    

    @Override
    public String toString() {
        
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EvtNFeCancelamento)) return false;
        // Null fails the instanceof check, so this cast only sees another EvtNFeCancelamento; when
        // either identifier is missing, EventoNFe's equals decides instead.
        if(this.getIdentificador() != null && ((EvtNFeCancelamento)other).getIdentificador() != null) {
            EvtNFeCancelamento castOther = (EvtNFeCancelamento) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Uses only the identifier, so two events that compare equal by identifier also share a
        // hash.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    // Set by the caller and stored as given; no generation is declared for it.
    @Column(name="NUM_SEQ_EVENTO")
    @DinamycReportMethods(name="Nr Sequencial")
    public Long getNumSeqEvento() {
        return numSeqEvento;
    }
    
    public void setNumSeqEvento(Long numSeqEvento) {
        this.numSeqEvento = numSeqEvento;
    }
    
    // Loaded lazily on first access; the finder fields walk from the note through
    // unidadeFatCliente and cliente to the client's name and identifier, so renaming any property
    // on that path breaks those searches.
    @ManyToOne(targetEntity=NotaFiscalPropria.class, fetch=FetchType.LAZY)
    @JoinColumn(name="ID_NOTA_FISCAL_PROPRIA")
    @QueryFieldsFinder (fields={@QueryFieldFinder(field="notaFiscalPropria.numeroNota", name="Número da Nota"),
                                @QueryFieldFinder(field="notaFiscalPropria.unidadeFatCliente.cliente.pessoa.nome", name="Nome do Cliente"),
                                @QueryFieldFinder(field="notaFiscalPropria.unidadeFatCliente.cliente.identificador", name="Identificador Cliente")})
    @DinamycReportMethods(name="Nota Fiscal Própria")                                
    @ForeignKey(name="FK_EVT_NFE_CANCELAMENTO_NOTA_PR")
    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }
    
    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }

}
