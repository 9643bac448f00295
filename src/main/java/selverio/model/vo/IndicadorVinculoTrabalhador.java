/*
 * Maps table indicador_vinculo_trabalhador to a JPA entity with a sequence-generated id, a codigo
 * of up to 10 characters and a descricao of up to 50. The provider reaches its state through the
 * annotated getters. Identity rests on identificador in both equals and hashCode, and toString
 * returns descricao alone.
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
@Table(name = "indicador_vinculo_trabalhador")
@QueryClassFinder(name = "Indicador Vinculo Trabalhador")
@DinamycReportClass(name = "Indicador Vinculo Trabalhador")
public class IndicadorVinculoTrabalhador implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	public IndicadorVinculoTrabalhador() {

	}

	/**
	 * Assigned on persist from GEN_INDICADOR_VINCULO_TRAB through the generator named "sequence",
	 * and new instances keep it null until then. Because hashCode reads this id, setting it
	 * changes the hash of an instance already held in a hash-based collection.
	 */
	@Id
	@Column(name = "ID_INDICADOR_VINCULO_TRAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INDICADOR_VINCULO_TRAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorVinculoTrabalhador)) {
			return false;
		}
		IndicadorVinculoTrabalhador castOther = (IndicadorVinculoTrabalhador) other;

		// A null other fails instanceof. Two null ids compare equal through EqualsBuilder, so any
		// two unsaved instances are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every null id gives the same constant hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns null until descricao is set.
		return this.descricao;
	}

}
