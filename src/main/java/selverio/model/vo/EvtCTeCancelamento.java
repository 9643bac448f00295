/*
 * Persistent cancellation event for a Cte, stored in EVT_CTE_CANCELAMENTO as a subclass row of
 * EventoCTe keyed by ID_EVT_CTE_CANCELAMENTO. It holds the justification text, a sequence number
 * and the cancelled Cte, and the unique constraint on ID_CTE allows at most one cancellation row
 * per Cte. Equality and hashing follow the inherited identifier.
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
@Table(name = "EVT_CTE_CANCELAMENTO", uniqueConstraints={@UniqueConstraint(name="UNQ1_EVT_CTE_CANCELAMENTO_CTE",columnNames={"ID_CTE"})})
@PrimaryKeyJoinColumn(name="ID_EVT_CTE_CANCELAMENTO")
@DinamycReportClass(name="Evento CTe - Cancelamento")
public class EvtCTeCancelamento extends EventoCTe implements Serializable {

	private String justificativaEvento;
	
	// A plain column set by the caller; nothing here generates or checks it.
	private Long numSeqEvento;
	
	private Cte cte;

	@Column(name="JUSTIFICATIVA_EVENTO", length=1000)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="justificativaEvento", name="Justificativa")})
	@DinamycReportMethods(name="Justificativa")	
	public String getJustificativaEvento() {
		return justificativaEvento;
	}

	public void setJustificativaEvento(String justificativaEvento) {
		this.justificativaEvento = justificativaEvento;
	}
	
	
	@Column(name="NUM_SEQ_EVENTO")
	@DinamycReportMethods(name="Nr Sequencial")	
	public Long getNumSeqEvento() {
		return numSeqEvento;
	}

	public void setNumSeqEvento(Long numSeqEvento) {
		this.numSeqEvento = numSeqEvento;
	}


	// Lazy, so the Cte is fetched only when first accessed; the finder fields reach through this
	// association to the Cte's number and issue date, so renaming those properties breaks these
	// searches.
	@ManyToOne(targetEntity=Cte.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CTE")
    @QueryFieldsFinder (fields={@QueryFieldFinder(field="cte.numero", name="Número do CTe"),
    		                    @QueryFieldFinder(field="cte.dataEmissao", name="Data Emissão CTe")})
	@DinamycReportMethods(name="CTe")		                    
    @ForeignKey(name="FK_EVT_CTE_CANCELAMENTO_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Override
	public String toString() {
		
		return super.toString();
	}
	@Override
    public boolean equals(Object other) {
        if (!(other instanceof EvtCTeCancelamento)) return false;
        // The instanceof check above also rejects null, so the cast is only reached for another
        // cancellation event; without identifiers on both sides the decision goes to the
        // superclass's equals.
        if(this.getIdentificador() != null && ((EvtCTeCancelamento)other).getIdentificador() != null) {
            EvtCTeCancelamento castOther = (EvtCTeCancelamento) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }
	  @Override
	    public int hashCode() {
	        // Hashes only the inherited identifier, matching the identifier branch of equals.
	        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	    }
	 
	
}
