/*
 * Holds one entry of lookup table classificacao_int_doecas: a code of up to 10 characters and a
 * description of up to 500, keyed by ID_CLASSIFICACAO_DOENCAS from sequence
 * GEN_CLASSIFICACAO_DOENCAS. The finder and report annotations on each getter expose all three
 * values and make the provider use property access. Equality and hashing depend only on the id,
 * and toString returns the description.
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
 * @hibernate.class table="classificacao_int_doecas"
 */
@Entity
@Table(name = "classificacao_int_doecas")
@QueryClassFinder(name = "Classificação Internacional Doenças")
@DinamycReportClass(name = "Classificação Internacional Doenças")
public class EsocClassificacaoInteracionalDoencas implements Serializable {

	/**
	 * Null for an entry that has not been saved yet; the first save fills it from the sequence.
	 */
	private Long identificador;
	private String codigo;
	private String descricao;

	/*
	 * @hibernate.id unsaved-value="null" generator-class="native"
	 * @hibernate.generator-param value="GEN_CLASSIFICACAO_DOENCAS"
	 * @hibernate.column name="ID_CLASSIFICACAO_DOENCAS" not-null="true"
	 * unique="true"
	 */
	@Id
	@Column(name = "ID_CLASSIFICACAO_DOENCAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_DOENCAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * 
	 * @hibernate.property column="codigo" length="10"
	 */

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "codigo") })
	public String getCodigo() {
		// The code is limited to 10 characters by its column definition.
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * 
	 * @hibernate.property column="descricao" length="500"
	 */

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean equals(Object other) {
		if (!(other instanceof EsocClassificacaoInteracionalDoencas)){
			return false;
    }
		
		EsocClassificacaoInteracionalDoencas castOther = (EsocClassificacaoInteracionalDoencas) other;

		// Compares ids only, so entries with id 40 are equal whatever their code. Two unsaved
		// entries, both with a null id, are also equal, because EqualsBuilder treats two nulls as
		// equal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this
				.getIdentificador());
		// Hashes the id alone to stay consistent with equals; a new entry's hash changes once
		// saving assigns its id.
		return hashCodeBuilder.toHashCode();
	}

	public String toString() {
		// Returns null until a description is set.
		return descricao;
	}

}
