/*
 * Maps a named integration status carrying a numeric code to a JPA entity whose id comes from a
 * sequence. toString joins the code and the description for display, and equality and hashing rest
 * on the id alone.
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
@Table(name = "status_integracao_ponto")
@QueryClassFinder(name = "Status Integração Ponto")
@DinamycReportClass(name = "Status Integração Ponto")
public class StatusIntegracaoPonto implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Defaults to 0, so a new instance prints with code 0 until setStatus runs.
	 */
	private Integer status = 0;

	/**
	 * Declared non-null and unique, and filled on persist from GEN_STATUS_INTEG_FOLHA through the
	 * generator named sequence.
	 */
	@Id
	@Column(name = "ID_STATUS_INTEG_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_STATUS_INTEG_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optional text of at most 50 characters; no non-null or unique constraint is declared on it.
	 */
	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Descrição", field = "descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "status")
	@DinamycReportMethods(name = "Status")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Status", field = "status") })
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Status 2 with description "Ok" gives "2 Ok"; a null description prints as "null", as Java
	 * string concatenation does with null.
	 */
	@Override
	public String toString() {
		return status + " " + descricao;
	}

	/**
	 * A null argument fails instanceof and returns false; otherwise only ids are compared, so two
	 * unsaved instances with null ids are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof StatusIntegracaoPonto)) {
			return false;
		}
		StatusIntegracaoPonto castOther = (StatusIntegracaoPonto) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Id-only hash, as equals requires: a null id gives 629 under HashCodeBuilder's 17 and 37.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
