/*
 * Links one DepreciacaoBem to one MovBemSpedPisCofins, stored in DEP_BEM_MOV_BEM_SPE_PIS_COF with
 * a sequence-generated key. Both sides are lazy many-to-one references, so the same depreciation
 * or movement can appear in several rows. A version timestamp provides optimistic locking, and
 * equality and hashing use only the key.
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
 * Depr Bem Mov Bem Sped Pis Cofins.
 */
@Entity
@Table(name = "DEP_BEM_MOV_BEM_SPE_PIS_COF")
@QueryClassFinder(name = "Depr Bem Mov Bem Sped Pis Cofins")
@DinamycReportClass(name = "Depr Bem Mov Bem Sped Pis Cofins")
public class DeprBemMovBemSpedPisCofins implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private DepreciacaoBem depreciacaoBem;
	private MovBemSpedPisCofins movBemSpedPisCofins;

	/**
	 * The table, key column and sequence names are shortened forms of the class name; SQL written
	 * against this entity must use these names.
	 */
	@Id
	@Column(name = "ID_DEP_BEM_MOV_BEM_SPE_PIS_COF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEP_BEM_MOV_BEM_SPE_PIS_COF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version field: the provider writes a new timestamp on each update and rejects an update
	 * carrying an older value, so two sessions editing the same row cannot both succeed.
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

	/**
	 * Lazy, so reading the depreciation outside an open session fails unless it was already
	 * loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DepreciacaoBem.class)
	@JoinColumn(name = "ID_DEPRECIACAO_BEM")
	@ForeignKey(name = "FK_DEP_BEM_MOV_BEM_SPE_PIS_COF")
	@DinamycReportMethods(name = "Depreciacao Bem")
	public DepreciacaoBem getDepreciacaoBem() {
		return depreciacaoBem;
	}

	public void setDepreciacaoBem(DepreciacaoBem depreciacaoBem) {
		this.depreciacaoBem = depreciacaoBem;
	}

	/**
	 * Lazy like the depreciation link; setting either reference to null stores a null join column,
	 * as nothing here marks them required.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovBemSpedPisCofins.class)
	@JoinColumn(name = "ID_MOV_BEM_SPED_PIS_COFINS")
	@ForeignKey(name = "FK_DEP_BEM_MOV_BEM_SPE_PIS_2")
	@DinamycReportMethods(name = "Mov Bem Sped Pis Cofins")
	public MovBemSpedPisCofins getMovBemSpedPisCofins() {
		return movBemSpedPisCofins;
	}

	public void setMovBemSpedPisCofins(MovBemSpedPisCofins movBemSpedPisCofins) {
		this.movBemSpedPisCofins = movBemSpedPisCofins;
	}

	@Override
	public String toString() {
		// Id 5 prints "Depr Bem Mov Bem Sped Pis Cofins: 5"; unsaved instances use
		// Object.toString.
		return identificador == null ? super.toString() : "Depr Bem Mov Bem Sped Pis Cofins: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DeprBemMovBemSpedPisCofins)) {
			return false;
		}
		DeprBemMovBemSpedPisCofins castOther = (DeprBemMovBemSpedPisCofins) other;
		// Without keys on both sides, equality is reference identity, so two unsaved links to the
		// same pair are not equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the key feeds the hash, matching equals; its value changes when the key is
		// assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
