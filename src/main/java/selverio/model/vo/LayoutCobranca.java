/*
 * Maps one row of LAYOUT_COBRACA as a JPA entity that pairs a positions string of up to three
 * characters with an InstituicaoValores, and the pair is unique across the table. The key has no
 * generator, and the mapping annotations sit on getters, so the provider uses property access.
 * Equality falls back to identity until both sides have a key, and toString labels the row by its
 * positions.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The composite constraint lets each institution hold a given positions value at most once;
 * inserting a duplicate pair fails in the database.
 */
@Entity
@Table(name = "LAYOUT_COBRACA",
	uniqueConstraints = @UniqueConstraint(name = "UNQ_LAYOUT_COBRACA_0", columnNames = {"POSICOES", "ID_INSTITUICAO_VALOR" }))
@QueryClassFinder(name = "Layout Cobranca")
@DinamycReportClass(name = "Layout Cobranca")
public class LayoutCobranca  implements Serializable {

	private Long identificador;
	private String posicoes;
	private InstituicaoValores instituicaoValor;
	
	public LayoutCobranca() {
	}
	
	// There is no @GeneratedValue, so the caller must set this key before persisting; persisting
	// with it null fails.
	@Id
	@Column(name = "ID_LAYOUT_COBRANCA")
	@DinamycReportMethods(name = "Id. Layout Cobranca")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "POSICOES", nullable = false, length = 3)
	@DinamycReportMethods(name = "Posicoes")
	public String getPosicoes() {
		return posicoes;
	}
	public void setPosicoes(String posicoes) {
		this.posicoes = posicoes;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INSTITUICAO_VALOR")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "instituicaoValor.identificador", name = "Id Banco"),
			@QueryFieldFinder(field = "instituicaoValor.nomeBanco", name = "Nome do Banco")})
	@DinamycReportMethods(name = "Instituição Valor")
	@org.hibernate.annotations.ForeignKey(name="FK_LAYOUT_COBRACA_INST_V")
	public InstituicaoValores getInstituicaoValor() {
		return instituicaoValor;
	}

	public void setInstituicaoValor(InstituicaoValores instituicaoValor) {
		this.instituicaoValor = instituicaoValor;
	}	
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LayoutCobranca))
			return false;
		// If either key is null, equals falls back to Object identity, so two unsaved layouts are
		// equal only when they are the same instance. Once both keys exist they are compared by
		// value; for example, two instances with key 5 are equal.
		if ((getIdentificador()==null) || (((LayoutCobranca) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			LayoutCobranca castOther = (LayoutCobranca) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// A positions value of "12A" gives "Layout 12A"; a null positions value prints as "Layout
	// null".
	public String toString() {
		return "Layout " + getPosicoes();
	}
}
