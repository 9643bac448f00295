/*
 * Maps a kind of punishment or warning in tipo_punicao_advertencia: a sequence-generated
 * identificador and a description of up to 1000 characters, both labelled for dynamic reports.
 * equals and hashCode use only the identificador, and toString returns the description.
 */
package selverio.model.vo;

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
@Table(name = "tipo_punicao_advertencia")
@DinamycReportClass(name = "tipo punição de advertencia")
public class TipoPunicaoAdvertencia implements Serializable {

	private Long identificador;
	private String descricao;

	public TipoPunicaoAdvertencia() {
		super();
	}

	@Id
	@Column(name = "ID_TIPO_PUNICAO_ADVERTENCIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PUNICAO_ADVERTENCIA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 1000)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoPunicaoAdvertencia)) {
			return false;
		}
		TipoPunicaoAdvertencia castOther = (TipoPunicaoAdvertencia) other;
		// EqualsBuilder treats null ids on both sides as equal, so unsaved instances are equal to
		// one another.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// An unsaved instance hashes to 629 and one with id 5 hashes to 634, which keeps hashing
		// consistent with equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return descricao;
	}

}
