/*
 * Maps one row of EMAILS_ORDEM_COMPRA, linking a single email address to an OrdemCompra through
 * the ID_ORDEM_COMPRA foreign key. The mapping sits on the getters, so access goes through the
 * property pairs. No equals or hashCode is defined, so two instances are equal only when they are
 * the same object.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EMAILS_ORDEM_COMPRA")
@DinamycReportClass(name = "Emails Ordem Compra")
public class EmailsOrdemCompra implements Serializable {

	private Long identificador;
	private OrdemCompra ordemCompra;
	private String email;

	/**
	 * Ids come from the GEN_EMAILS_ORDEM_COMPRA sequence and stay null until the row is persisted.
	 */
	@Id
	@Column(name = "ID_EMAILS_ORDEM_COMPRA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMAILS_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so the OrdemCompra may be a proxy that needs an open session when first read.
	 */
	@ManyToOne(targetEntity = OrdemCompra.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Ordem Compra")
	@ForeignKey(name = "FK_EMAILS_ORDEM_COMPRA_OC")
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	@Column(name = "EMAIL", length = 300)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
