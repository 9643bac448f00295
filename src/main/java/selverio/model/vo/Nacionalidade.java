/*
 * Maps the NACIONALIDADE table: a sequence-generated id, a two-character code that must be
 * non-null and unique, and a required description of up to 40 characters. equals and hashCode use
 * only the id, and toString shows the description.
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
@Table(name = "NACIONALIDADE",
		uniqueConstraints = {
				@UniqueConstraint(name = "UNQ1_NACIONALIDADE", columnNames = "CODIGO")
		})
@DinamycReportClass(name = "Nacionalidade")
public class Nacionalidade implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	@Id
	@Column(name = "ID_NACIONALIDADE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NACIONALIDADE")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Nacionalidade")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "codigo", length = 2, nullable = false, unique = true)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", length = 40, nullable = false)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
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
		if (!(other instanceof Nacionalidade)) {
			return false;
		}
		Nacionalidade castOther = (Nacionalidade) other;

		if(castOther == null)
			return false;

		// Compares ids only. Two records with the same id are equal whatever their code or
		// description, and two unsaved instances, both with null ids, also compare equal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public String toString() {
		// Returns descricao as it stands, so this is null until a description is set.
		return descricao;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, matching equals. The result changes when persisting assigns the id,
		// so an instance put in a HashSet before saving is not found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

}
