/*
 * Maps one row of table BLOQUEIO_MOV_FOLHA: a generated identifier, start and end dates, a lazily
 * loaded Empresa and a lazily loaded BloqueioGeral. Mapping annotations on the getters make the
 * provider go through these accessors. Unlike its sibling classes, this one defines equals and
 * hashCode, both driven only by the identifier. Only the identifier and the two references carry
 * report labels; the dates have no finder or report annotations.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BLOQUEIO_MOV_FOLHA")
@QueryClassFinder(name = "Bloqueio Movimento de Folha")
@DinamycReportClass(name = "Bloqueio Movimento de Folha")
public class BloqueioMovFolhas implements Serializable {
	/**
	 * Filled from the GEN_BLOQUEIO_MOV_FOLHA sequence on first persist; equals and hashCode below
	 * depend on it alone.
	 */
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;
	private BloqueioGeral bloqueioGeral;

	/**
	 * The column is declared non-null and unique, matching its role as the primary key that
	 * equality is based on.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_MOV_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_MOV_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as a DATE column, so a time of day set here is dropped when the row is written and
	 * reloaded.
	 */
	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * The Date object is kept by reference, so later changes the caller makes to it show up in
	 * this entity.
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also accepts subclasses, such as provider proxies, so a proxy and a loaded
		// instance of the same row can compare equal.
		if (!(other instanceof BloqueioMovFolhas))
			return false;
		BloqueioMovFolhas castOther = (BloqueioMovFolhas) other;
		// Reads the id through the getter rather than the field so that a proxy subclass can
		// answer. Two instances that are both unsaved have null ids, and EqualsBuilder treats null
		// against null as equal, so they compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single value that equals compares, keeping the two consistent; the
		// result differs before and after an identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Lazy fetch means this can return a proxy that loads the Empresa only on first access.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_bloqueio_mov_fol_emp")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "id_bloqueio_geral")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_mov_fol_bl_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}
}
