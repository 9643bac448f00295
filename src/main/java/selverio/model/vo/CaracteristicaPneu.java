/*
 * Maps a tire characteristic as a plain lookup row holding just a generated id and a description
 * of up to 50 characters. Equality and hashing use the id, and the description doubles as its text
 * form.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "caracteristica_pneu")
@QueryClassFinder(name = "Caracteristicas Pneus")
@DinamycReportClass(name = "Caracteristica Pneu")
public class CaracteristicaPneu implements Serializable {

	public CaracteristicaPneu() {
	}

	private Long identificador;
	private String descricao;

	/**
	 * The id is assigned from sequence GEN_CARACTERISTICA_PNEU on persist; until then equals and
	 * hashCode see null.
	 */
	@Id
	@Column(name = "ID_CARACTERISTICA_PNEU", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CARACTERISTICA_PNEU")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Limited to 50 characters by the column definition.
	 */
	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Yields the raw description, which is null for an instance whose description was never set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Matches on identifier only, so two distinct unsaved tires with null ids count as equal,
	 * while a saved one never equals an unsaved one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CaracteristicaPneu)) {
			return false;
		}
		CaracteristicaPneu castOther = (CaracteristicaPneu) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
