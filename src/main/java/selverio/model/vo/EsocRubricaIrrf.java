/*
 * JPA entity for esoc_rubrica_irrf: a row with a sequence-generated key, a codigo column of length
 * 10 and a descricao column of length 100. Each getter carries finder and report annotations so
 * the field can be searched and listed, and descricao serves as the display string.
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

/**
 * Lookup entity: eSocial income tax incidence code of a rubric (codIncIRRF: 11 base, 31 withheld tax...). Identity is identificador only.
 */
@Entity
@Table(name = "esoc_rubrica_irrf")
@QueryClassFinder(name = "Esoc Rubrica Irrf")
@DinamycReportClass(name = "Esoc Rubrica Irrf")
public class EsocRubricaIrrf implements Serializable {
	
	/**
	 * Stays null until the provider draws a value from GEN_ESOC_RUBRICA_IRRF when the entity is
	 * first persisted.
	 */
	private Long identificador;
	private String codigo;
	private String descricao;
	
	
	@Id
	@Column(name = "ID_ESOC_RUBRICA_IRRF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_RUBRICA_IRRF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "codigo") })
	public String getCodigo() {
		return codigo;
	}

	/**
	 * Stores the value as given; the 10-character limit lives only on the column mapping, not in
	 * this setter.
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof guard answers false for null or a foreign type, so the following cast
		// never fails.
		if (!(other instanceof EsocRubricaIrrf)) {
			return false;
		}
		EsocRubricaIrrf castOther = (EsocRubricaIrrf) other;
		// Only the key is compared: keys 12 and 12 give true even when codigo or descricao differ,
		// and keys 12 and 13 give false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the key alone so that it agrees with equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	@Override
	public String toString() {
		// Returns descricao as stored, which is null for an instance with no descricao.
		return this.descricao;
	}

	
}
