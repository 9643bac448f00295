/*
 * Links one TipoColaborador to one CalculoComplementoSalario as a row of
 * CALCULO_COMPLEMENTO_TIPO_COLAB. It is the owning side of the parent's tipoColaborar list, so
 * id_complemento_salarial is written from complementoSalario here and not from that list. A row
 * added to the list without complementoSalario set is saved with a null foreign key.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name = "CALCULO_COMPLEMENTO_TIPO_COLAB")
@QueryClassFinder (name = "Calculo Complemento Tipo de Colaborador")
@DinamycReportClass (name = "Calculo Complemento Tipo de Colaborador")
public class CalculoComplementoTipoColaborador implements Serializable {

	private Long identificador;
	private TipoColaborador tipoColaborador;
	private CalculoComplementoSalario complementoSalario;

	// No-argument constructor that JPA uses to instantiate rows on load.
	public CalculoComplementoTipoColaborador() {
	}

	// Gets its value from GEN_TIPO_COLAB_COMPLEMENTO on first save; until then equals falls back
	// to identity.
	@Id
	@Column (name = "ID_COMPLEMENTO_TP_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue (generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator (name = "sequence", sequenceName = "GEN_TIPO_COLAB_COMPLEMENTO")
	@QueryFieldsFinder (fields = { @QueryFieldFinder (field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Lazy, so reading the type's fields beyond its id needs an open session.
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = TipoColaborador.class)
	@JoinColumn (name = "id_tipo_colaborador")
	@DinamycReportMethods (name = "Tipo de Colaborador")
	@ForeignKey (name = "FK_calc_comp_tc_tipo_colab")
	public TipoColaborador getTipoColaborador() {
		return tipoColaborador;
	}

	public void setTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	// Owning side of the parent's mapping; the parent's cascade saves this row, but only this
	// reference sets the column.
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = CalculoComplementoSalario.class)
	@JoinColumn (name = "id_complemento_salarial")
	@DinamycReportMethods (name = "Complemento Salarial")
	@ForeignKey (name = "FK_calc_comp_tc_sal_comp_sal")
	public CalculoComplementoSalario getComplementoSalario() {
		return complementoSalario;
	}

	public void setComplementoSalario(CalculoComplementoSalario complementoSalario) {
		this.complementoSalario = complementoSalario;
	}

	// Sets only the type, leaving the parent and id null, so the caller must still call
	// setComplementoSalario before the parent is saved.
	public CalculoComplementoTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	// Compares by generated id only. Unsaved instances have a null id and are equal only to
	// themselves, which matters when adding several new rows to one list or set.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CalculoComplementoTipoColaborador))
			return false;
		CalculoComplementoTipoColaborador castOther = (CalculoComplementoTipoColaborador) other;
		if (this.getIdentificador() == null)
			return this == castOther;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes to the same value, which agrees with identity equality,
		// but the hash changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
