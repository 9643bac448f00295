/*
 * Maps an OBS_int_fisco_PRE_FAT_PED row as a JPA entity: an observation text tied to a
 * PreFaturamentoPed and to an ObsFaturamento. Its layout matches ObsIntFiscoPedido, but it has no
 * token list. The provider assigns the identifier from the GEN_OBS_int_fisco_pre_fat sequence, and
 * equality, hashing and toString all rely on it.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBS_int_fisco_PRE_FAT_PED")
@DinamycReportClass(name = "Obs. Int. Fisco Pre Faturamento")
public class ObsIntFiscoPreFaturamentoPed implements Serializable {
	private Long identificador;
	private String observacao;
	private ObsFaturamento observacaoFaturamento;
	private PreFaturamentoPed preFaturamentoPed;
	
	public ObsIntFiscoPreFaturamentoPed() {
		super();
	}

	/**
	 * The id column is declared not null. It is filled from the sequence when the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_OBS_int_fisco_PRE_FAT_PED", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_int_fisco_pre_fat")
	@DinamycReportMethods(name = "Id. Obs. Int. Fisco Pedido")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long id) {
		this.identificador = id;
	}

	
	/**
	 * The observation is optional and holds up to 5000 characters.
	 */
	@Column(name = "OBSERVACAO", length = 5000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * With no fetch attribute, this many-to-one loads eagerly by JPA default, unlike the lazy
	 * pre-billing link below.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBS_FATURAmento")
	@DinamycReportMethods(name = "Observacoes")
	@ForeignKey(name = "fk_OBS_int_f_Pre_F_Ped_obs_fat")
	public ObsFaturamento getObservacaoFaturamento() {
		return observacaoFaturamento;
	}

	public void setObservacaoFaturamento(ObsFaturamento observacaoFaturamento) {
		this.observacaoFaturamento = observacaoFaturamento;
	}

	
	/**
	 * Calls toString on the identifier, so it needs an id that has already been assigned.
	 */
	public String toString(){
		return getIdentificador().toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ObsIntFiscoPreFaturamentoPed))
			return false;
		ObsIntFiscoPreFaturamentoPed castOther = (ObsIntFiscoPreFaturamentoPed) other;
		// An argument without an identifier is never equal to this instance. Assigned ids are
		// compared by value.
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the identifier, consistent with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The link is lazy, so the getter may return a proxy that needs an open session on first
	 * access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreFaturamentoPed.class)
	@JoinColumn(name = "ID_PRE_FAT_PED")
	@DinamycReportMethods(name = "Pre Faturamento Pedido")
	@ForeignKey(name = "fk_OBS_int_f_Pre_F_Ped_pr_Fat_p")
	public PreFaturamentoPed getPreFaturamentoPed() {
		return preFaturamentoPed;
	}

	public void setPreFaturamentoPed(PreFaturamentoPed preFaturamentoPed) {
		this.preFaturamentoPed = preFaturamentoPed;
	}
}
