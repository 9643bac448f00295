/*
 * Maps one row of LAYOUT_FOLHA_PGTO as a JPA entity that pairs a positions string of up to three
 * characters with a CnabFolhaAtivos, and the pair is unique across the table. It keeps the same
 * manual key, identity-fallback equality and positions-based toString as LayoutCobranca.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
 * The composite constraint lets each CnabFolhaAtivos hold a given positions value at most once; a
 * duplicate pair is rejected by the database.
 */
@Entity
@Table(name = "LAYOUT_FOLHA_PGTO",
	uniqueConstraints = @UniqueConstraint(name = "UNQ_LAYOUT_FOLHA_PGTO_0", columnNames = {"POSICOES", "ID_CNAB_FOLHA_ATIVOS" }))
@QueryClassFinder(name = "Layout Folha Pagamento")
@DinamycReportClass(name = "Layout Folha Pagamento")
public class LayoutFolhaPagamento  implements Serializable {

	private Long identificador;
	private String posicoes;
	private CnabFolhaAtivos cnabFolhaAtivos;
	
	public LayoutFolhaPagamento() {
	}
	
	// There is no @GeneratedValue, so the key must be assigned by the caller before persisting.
	@Id
	@Column(name = "ID_LAYOUT_FOLHA_PGTO")
	@DinamycReportMethods(name = "Id. Layout Folha Pagamento")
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

	// Lazy link; it carries no search or report labels, unlike the other getters here.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CnabFolhaAtivos.class)
	@JoinColumn(name = "ID_CNAB_FOLHA_ATIVOS")
	@org.hibernate.annotations.ForeignKey(name="FK_LAYOUT_FOLHA_PGTO_FOLHA_ATV")
	public CnabFolhaAtivos getCnabFolhaAtivos() {
		return cnabFolhaAtivos;
	}

	public void setCnabFolhaAtivos(CnabFolhaAtivos cnabFolhaAtivos) {
		this.cnabFolhaAtivos = cnabFolhaAtivos;
	}	
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LayoutFolhaPagamento))
			return false;
		// If either key is null, equals uses Object identity, so two unsaved layouts match only
		// when they are the same instance; with both keys set, key 7 equals key 7.
		if ((getIdentificador()==null) || (((LayoutFolhaPagamento) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			LayoutFolhaPagamento castOther = (LayoutFolhaPagamento) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Builds the label from the positions value; a null value prints as "Layout null".
	public String toString() {
		return "Layout " + getPosicoes();
	}
}
