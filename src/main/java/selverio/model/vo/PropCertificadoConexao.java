/*
 * Maps a name and value pair stored in prop_certificado_conexao, keyed by an identifier the caller
 * supplies and equal to another pair only by that identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "prop_certificado_conexao")
@QueryClassFinder(name = "Propriedade Certificado Conexao")
@DinamycReportClass(name = "Propriedade Certificado Conexao")
public class PropCertificadoConexao implements Serializable{

	private Long identificador;
	private String propriedade;
	private String valorPropriedade;

	/**
	 * No generator is declared on this key, so setIdentificador must be called with an unused
	 * value before the entity is persisted.
	 */
	@Id
	@Column(name = "ID_prop_certificado_conexao", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "propriedade", length = 500)
	@DinamycReportMethods(name = "Propriedade")
	public String getPropriedade() {
		return propriedade;
	}

	public void setPropriedade(String propriedade) {
		this.propriedade = propriedade;
	}

	@Column(name = "valor_propriedade", length = 500)
	@DinamycReportMethods(name = "Valor Propriedade")
	public String getValorPropriedade() {
		return valorPropriedade;
	}

	public void setValorPropriedade(String valorPropriedade) {
		this.valorPropriedade = valorPropriedade;
	}

	/**
	 * Joins the two strings with a hyphen, and a null field prints as the word null: property "a"
	 * with no value gives "a-null".
	 */
	public String toString() {
		return propriedade + "-" + valorPropriedade;
	}

	/**
	 * When either identifier is null this falls back to identity, so two unsaved pairs with the
	 * same content are not equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PropCertificadoConexao))
			return false;
		PropCertificadoConexao castOther = (PropCertificadoConexao) other;
		return (this.getIdentificador() != null && castOther.getIdentificador() != null) ? new EqualsBuilder()
				.append(getIdentificador(), castOther.getIdentificador()).isEquals() : super.equals(other);
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
