/*
 * Maps kilometre-entry types to TIPO_APONTAMENTO_KM, holding just an id and a description. The id
 * is drawn from sequence GEN_TIPO_APONTAMENTO_KM when the entity is persisted, so new rows do not
 * need setIdentificador. Equality compares ids only when both are present and otherwise falls back
 * to object identity. The hash always comes from the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_APONTAMENTO_KM")
@DinamycReportClass(name = "Tipo Apontamento KM")
public class TipoApontamentoKM implements Serializable {
	
	private Long identificador;
	private String descricao;
	
	@Id
	@Column(name = "id_tipo_apontamento_km", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_APONTAMENTO_KM")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		// Returns the description itself when present and Object's default text otherwise, so the
		// result is never null.
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoApontamentoKM)) {
			return false;
		}
		// Ids decide equality only when both instances have one. A transient instance equals
		// nothing but itself, so a new object and a saved one with the same description return
		// false.
		if (this.getIdentificador() != null && ((TipoApontamentoKM) other).getIdentificador() != null) {		
			TipoApontamentoKM castOther = (TipoApontamentoKM) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
	
	@Override
	public int hashCode() {
		// Derived from the id alone, so before persisting every instance gets the same value,
		// which still agrees with the identity fallback in equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
