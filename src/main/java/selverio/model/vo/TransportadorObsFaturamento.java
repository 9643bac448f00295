/*
 * Maps rows of TRANSPORTADOR_OBS_FATURAMENTO, each pairing one Transportador with one
 * ObsFaturamento through two lazily loaded foreign-key columns. There is no @Version property, so
 * the provider does not detect concurrent updates to a row. equals, hashCode and toString use only
 * the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TRANSPORTADOR_OBS_FATURAMENTO.
 */
@Entity
@Table(name = "TRANSPORTADOR_OBS_FATURAMENTO")
@QueryClassFinder(name = "Transportador Obs. Faturamento")
@DinamycReportClass(name = "Transportador Obs. Faturamento")
public class TransportadorObsFaturamento implements Serializable {

	private Long identificador;
	private Transportador transportador;
	private ObsFaturamento obsFaturamento;

	/**
	 * Assigned from the GEN_TRANSPORTAD_OBS_FATURAMENTO sequence when the entity is persisted;
	 * null before that.
	 */
	@Id
	@Column(name = "ID_TRANSPORTAD_OBS_FATURAMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TRANSPORTAD_OBS_FATURAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A lazy association: the getter can hand back a Hibernate proxy, and touching its state after
	 * the session closes fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSPORTADOR")
	@ForeignKey(name = "FK_TRANSPO_OBS_FATURAM_TRANSPO")
	@DinamycReportMethods(name = "Transportador")
	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}

	/**
	 * The join column is nullable by JPA default, so a null here is saved as an empty
	 * ID_OBS_FATURAMENTO.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@ForeignKey(name = "FK_TRANS_OBS_FATUR_OBS_FATURAM")
	@DinamycReportMethods(name = "Obs Faturamento")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument also fails this test, so equals(null) answers false.
		if (!(other instanceof TransportadorObsFaturamento)) {
			return false;
		}
		TransportadorObsFaturamento castOther = (TransportadorObsFaturamento) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Two instances for row 7 are equal even if one links a different Transportador, because
		// only identifiers are compared.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows just the identifier and never touches the associations, so no proxy gets loaded by
		// printing.
		return String.valueOf(getIdentificador());
	}
}
