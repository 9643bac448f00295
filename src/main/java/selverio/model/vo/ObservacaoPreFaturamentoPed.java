/*
 * Persists a note of up to 5000 characters in table OBSERVACAO_PRE_FAT_PED, attached to a
 * PreFaturamentoPed and optionally to an ObsFaturamento. Equality first accepts the same object
 * and then compares identifiers, so an unsaved instance equals only itself. The hash uses the
 * identifier alone.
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
@Table(name = "OBSERVACAO_PRE_FAT_PED")
@DinamycReportClass(name = "Observacao Pre Faturamento Pedido")
public class ObservacaoPreFaturamentoPed implements Serializable {

	private Long identificador;
	private String observacao;
	
	private ObsFaturamento observacaoFaturamento;
	private PreFaturamentoPed preFaturamentoPed;
	
	/**
	 * Required by the JPA provider to instantiate loaded rows.
	 */
	public ObservacaoPreFaturamentoPed() {
		
	}
	
	
	/**
	 * Null until the first save, when sequence GEN_OBSERVACAO_PRE_FAT_PED fills it.
	 */
	@Id
	@Column(name = "ID_OBSERVACAO_PRE_FAT_PED", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO_PRE_FAT_PED")
	@DinamycReportMethods (name = "Id. Observacao Pre Fat Pedido")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * A nullable text column. Its length of 5000 sets the column size in a generated schema.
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
	 * The join column has no nullable flag, so the ObsFaturamento link is optional. It is fetched
	 * eagerly by default.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBSERVACAO_FATURA")
	@DinamycReportMethods(name = "Observacao Faturamento")
	@ForeignKey(name = "fk_OBS_PRE_FAT_PED_obs_fat")
	public ObsFaturamento getObservacaoFaturamento() {
		return observacaoFaturamento;
	}
	public void setObservacaoFaturamento(ObsFaturamento observacaoFaturamento) {
		this.observacaoFaturamento = observacaoFaturamento;
	}
	
	
	@Override
	public String toString() {
		// Shows the identifier only. An unsaved instance, with no identifier yet, shows "null".
		return String.valueOf(getIdentificador());
	}
	
	@Override
	public boolean equals(Object obj) {
		// Checked first so an unsaved instance still equals itself before the identifier check
		// below rejects it.
		if (this == obj)
			return true;
		if (!(obj instanceof ObservacaoPreFaturamentoPed))
			return false;
		ObservacaoPreFaturamentoPed lhs = (ObservacaoPreFaturamentoPed) obj;
		// Any other argument with no identifier is never equal.
		if (lhs.getIdentificador() == null)
			return false;
		// A receiver with identifier 12 against an argument with 12 is equal. An unsaved receiver
		// against 12 compares null with 12 and is not equal.
		return new EqualsBuilder().append(this.getIdentificador(), lhs.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Unsaved instances share one hash, which changes when the identifier is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * A lazy link with a nullable join column. The PreFaturamentoPed loads on first access within
	 * an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PreFaturamentoPed.class)
	@JoinColumn(name = "ID_PRE_FATURAMENTO_PED")
	@DinamycReportMethods(name = "Pre Faturamento Pedido")
	@ForeignKey(name = "fk_OBS_PRE_FAT_PED_pr_fat_ped")
	public PreFaturamentoPed getPreFaturamentoPed() {
		return preFaturamentoPed;
	}
	public void setPreFaturamentoPed(PreFaturamentoPed preFaturamentoPed) {
		this.preFaturamentoPed = preFaturamentoPed;
	}
}
