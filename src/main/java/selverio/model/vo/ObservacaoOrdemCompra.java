/*
 * Persists a note attached to an OrdemCompra as a row of OBSERVACAO_ORDEM_COMPRA, holding a
 * required text and a required ObsFaturamento reference. Equality compares identifiers once both
 * sides have one and otherwise falls back to object identity. toString shows the note text.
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
@Table(name = "OBSERVACAO_ORDEM_COMPRA")
@DinamycReportClass(name = "Observacao Ordem Compra")
public class ObservacaoOrdemCompra implements Serializable {

	private Long identificador;
	private String observacao;
	private OrdemCompra ordemCompra;
	private ObsFaturamento observacaoFatura;
	
	
	@Id
	@Column(name = "ID_OBSERVACAO_ORDEM_COMPRA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_OR_COMPRA")
	@DinamycReportMethods(name = "Id. Observacao Ordem Compra")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * Eagerly fetched by default and saved through a non-null join column, so observacaoFatura
	 * must be set before persisting.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBSERVACAO_FATURA", nullable = false)
	@DinamycReportMethods(name = "Observacao Fatura")
	@ForeignKey(name = "FK_OBSERVACAO_ORDEM_COMPRA_OB")
	public ObsFaturamento getObservacaoFatura() {
		return observacaoFatura;
	}
		
	/**
	 * The column is declared not null, so observacao must be set before saving.
	 */
	@Column(name = "observacao", nullable = false)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	
	/**
	 * Lazy and nullable, so a note may exist without an order. Reading the order needs an open
	 * persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Ordem Compra")
	@ForeignKey(name = "FK_OBSERVACAO_ORDEM_COMPRA_OC")
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public void setObservacaoFatura(ObsFaturamento observacaoFatura) {
		this.observacaoFatura = observacaoFatura;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}
	
	@Override
	  public boolean equals(Object obj) {
	    if (!(obj instanceof ObservacaoOrdemCompra))
	      return false;
	    ObservacaoOrdemCompra lhs = (ObservacaoOrdemCompra) obj;
	    // Identifiers 3 and 3 are equal, while 3 and 4 are not. If either identifier is null, the
	    // result comes from Object.equals, which is true only for the same instance.
	    if ((getIdentificador() != null) && (lhs.getIdentificador() != null))
	      return new EqualsBuilder().append(getIdentificador(), lhs.getIdentificador()).isEquals();
	    return super.equals(obj);
	}
	
	@Override
	  public int hashCode() {
	    // Hashes the identifier only, so the value changes once the sequence assigns one.
	    return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	public String toString() {
		// Reads the field directly. With no text set it falls back to Object.toString.
		return this.observacao != null ? this.observacao : super.toString();
	}
}
