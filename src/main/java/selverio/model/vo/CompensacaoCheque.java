/*
 * Maps one row of COMPENSACAO_CHEQUES, tying a Cheque to a compensation date, a GrupoCompensacao
 * and a LoteContabil. The LoteContabil is fully cascaded, so it is saved, merged and removed
 * together with this entity. The cheque and group links carry no cascade. Identity rests only on
 * identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COMPENSACAO_CHEQUES")
@QueryClassFinder(name = "Compensacao Cheque")
@DinamycReportClass(name = "Compensacao Cheque")
public class CompensacaoCheque implements Serializable {

	private Long identificador;
	private Cheque cheque;
	private LoteContabil loteContabil;
	private GrupoCompensacao grupoCompensacao;
	private Date dataCompensacao;

	
	/**
	 * Taken from sequence GEN_COMPENSACAO_CHEQUE on persist and null before that.
	 */
	@Id
	@Column(name = "ID_COMPENSACAO_CHEQUES")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COMPENSACAO_CHEQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Compensacao Cheque")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A lazy one-to-one with no cascade, so the Cheque must already be persisted or managed before
	 * this row is flushed.
	 */
	@JoinColumn(name = "ID_CHEQUE")
	@OneToOne( fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cheque.numero", name = "Cheque") })
	@DinamycReportMethods(name = "Cheque")
	@ForeignKey(name = "FK_comp_cheque_cheque")
	public Cheque getCheque() {
		return cheque;
	}

	public void setCheque(Cheque cheque) {
		this.cheque = cheque;
	}

	/**
	 * Required, and only the date part is kept.
	 */
	@Column(name = "DATA_COMPENSACAO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCompensacao", name = "Data Compensacao") })
	@DinamycReportMethods(name = "Data Compensacao")
	public Date getDataCompensacao() {
		return dataCompensacao;
	}

	public void setDataCompensacao(Date dataCompensacao) {
		this.dataCompensacao = dataCompensacao;
	}

	/**
	 * No fetch type is given, so this many-to-one uses the JPA default and loads the group eagerly
	 * with each row.
	 */
	@JoinColumn(name = "ID_GRUPO_COMPENSACAO")
	@ManyToOne
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoCompensacao.identificador", name = "Grupo Compensacao") })
	@DinamycReportMethods(name = "Grupo Compensacao")
	@ForeignKey(name = "FK_comp_cheque_gr_comp")
	public GrupoCompensacao getGrupoCompensacao() {
		return grupoCompensacao;
	}

	public void setGrupoCompensacao(GrupoCompensacao grupoCompensacao) {
		this.grupoCompensacao = grupoCompensacao;
	}
	

	/**
	 * Loaded eagerly and cascaded through both the JPA and the Hibernate annotations. Persisting,
	 * merging or removing this entity does the same to its LoteContabil.
	 */
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@OneToOne(targetEntity = LoteContabil.class, fetch = FetchType.EAGER,cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.ALL})
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteContabil.identificador", name = "Lote Contabil") })
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_comp_cheque_lote_cont")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}
		
 

	@Override
	public String toString() {
		// Calls toString on identificador and reads the cheque's favorecido, so it throws
		// NullPointerException for an unsaved instance or one with no cheque. With id 12, it
		// yields "12 - " followed by the favorecido.
		return getIdentificador().toString() + " - "
				+ getCheque().getFavorecido();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CompensacaoCheque))
			return false;
		CompensacaoCheque castOther = (CompensacaoCheque) other;
		// There is no null guard, and EqualsBuilder treats two nulls as equal, so any two unsaved
		// instances compare equal to each other.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}	
}
