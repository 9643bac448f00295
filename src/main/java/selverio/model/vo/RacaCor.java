/*
 * Maps the RACA_COR lookup table, which holds a one-character code and a description of up to 40
 * characters. Identity rests only on identificador, since equals and hashCode both use it.
 * toString shows the description, so lists of this type display by their text.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "RACA_COR", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_RACA_COR", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Raca Cor")
public class RacaCor implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	public RacaCor() {
	}

	@Id
	@Column(name = "ID_RACA_COR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RACA_COR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Raca Cor")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "codigo", nullable = false, unique = true, length = 1)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	
	@Column(name = "descricao", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		// Compares ids only. Two unsaved instances, each with a null identificador, are equal, and
		// two copies with id 3 are equal whatever their descriptions.
		if (!(other instanceof RacaCor))
			return false;
		RacaCor castOther = (RacaCor) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public String toString() {
		return descricao;
	}
	
	@Override
	public int hashCode() {
		// Built from the id alone to match equals. With a null id, HashCodeBuilder's defaults give
		// 17*37 = 629, and the value changes once the sequence assigns an id on save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// Marked Transient, so this second accessor for the id is not mapped to a column.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
}
