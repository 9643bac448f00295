/*
 * Maps TIPO_COLABORADOR, a lookup of collaborator types with a short required description and a
 * Short flag column COMPOE2200. Rows are identified by a sequence-assigned identificador. equals,
 * hashCode and getChavePrimaria all work from it.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_COLABORADOR")
@DinamycReportClass(name = "Tipo Colaborador")
public class TipoColaborador implements Serializable {

	private Long identificador;

	private String descricao;

	@Id
	@Column(name = "ID_TIPO_COLABORADOR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Colaborador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * The column is non-null and holds at most 15 characters, so a longer description does not fit
	 * when the row is written.
	 */
	@Column(name = "Descricao", length = 15, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição Tipo Colaborador") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Compares only identificador through EqualsBuilder. Two instances with null ids are therefore
	 * equal, while ids 3 and 4 are not.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoColaborador))
			return false;

		TipoColaborador castOther = (TipoColaborador) other;

		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}

	}

	/**
	 * Returns descricao directly, which is null on a new instance.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	/**
	 * Has no initializer, so it is null on new instances until a value is set.
	 */
	private Short compoe2200;

	@Column(name = "COMPOE2200")
	@DinamycReportMethods(name = "Compoe2200")
	public Short getCompoe2200() {
		return compoe2200;
	}

	public void setCompoe2200(Short compoe2200) {
		this.compoe2200 = compoe2200;
	}
}
