/*
 * Maps one row of CFOP_FAT_ENT_DIST_SOB_COOP as a JPA entity with property access, pointing at one
 * Cfop through the ID_CFOP foreign key. The key comes from the GEN_CFOP_FAT_ENT_DIST_SOB_COOP
 * sequence, and the DATA_ATUALIZACAO timestamp acts as the optimistic-lock version. Only the
 * identifier is exposed to the query finder; the version and the Cfop link appear only in reports.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Cfop Fat Entrada Dist Sobra Coop.
 */
@Entity
@Table(name = "CFOP_FAT_ENT_DIST_SOB_COOP")
@QueryClassFinder(name = "Cfop Fat Entrada Dist Sobra Coop")
@DinamycReportClass(name = "Cfop Fat Entrada Dist Sobra Coop")
public class CfopFatEntradaDistSobraCoop implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Cfop cfop;

	@Id
	@Column(name = "ID_CFOP_FAT_ENT_DIST_SOB_COOP", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CFOP_FAT_ENT_DIST_SOB_COOP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version timestamp: the provider writes it on insert and on each update and checks the loaded
	 * value in the update's WHERE clause, so a stale copy fails to flush rather than overwriting
	 * newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cfop.class)
	@JoinColumn(name = "ID_CFOP")
	@ForeignKey(name = "FK_CFO_FAT_ENT_DIS_SOB_COO_CFOP")
	@DinamycReportMethods(name = "Cfop")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Cfop Fat Entrada Dist Sobra Coop: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CfopFatEntradaDistSobraCoop)) {
			return false;
		}
		// Both ids are read through the getter, so either side being unsaved sends the comparison
		// to Object.equals below.
		CfopFatEntradaDistSobraCoop castOther = (CfopFatEntradaDistSobraCoop) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash follows the id only: 629 with none, 629 + 21 = 650 for id 21.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
