/*
 * Maps a referenced process entry, held as free text with an optional origin type, to the
 * processo_referenciado_nf table. Each row is tied to exactly one NotaFiscalPropria through a
 * non-nullable join column. Annotations on the getters give property access, and equality rests on
 * the generated identifier.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "processo_referenciado_nf")
@DinamycReportClass(name = "Processo Referenciado Nota Fiscal")
public class ProcessoReferenciadoNF implements Serializable{

	private Long identificador;
	private String identProcesso; 
	private TpOrigemProcReferenciado origemProcesso;
	private NotaFiscalPropria notaFiscalPropria;
	
	@Id
	@Column(name="ID_processo_ref_nf")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_Processo_ref_nf")
	@DinamycReportMethods (name = "Id. Processo Referenciado Nota Fiscal")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="ident_processo", length=200)
	@DinamycReportMethods (name = "Processo")
	public String getIdentProcesso() {
		return identProcesso;
	}
	public void setIdentProcesso(String identProcesso) {
		this.identProcesso = identProcesso;
	}
	
	@ManyToOne(targetEntity = TpOrigemProcReferenciado.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_TP_ORIGEM_PROC_REF")
	@DinamycReportMethods (name = "Origem Processo")
	@ForeignKey(name="FK_PROC_REF_NF_ORIG_PROC")
	public TpOrigemProcReferenciado getOrigemProcesso() {
		return origemProcesso;
	}
	public void setOrigemProcesso(TpOrigemProcReferenciado origemProcesso) {
		this.origemProcesso = origemProcesso;
	}
	
	/**
	 * Because of nullable = false, a NotaFiscalPropria must be set before the row is flushed. The
	 * link is lazy, so the getter may return a proxy.
	 */
	@ManyToOne(targetEntity = NotaFiscalPropria.class,fetch = FetchType.LAZY)
	@JoinColumn(name="id_nota_fiscal_propria", nullable = false)
	@DinamycReportMethods (name = "Nota Fiscal Propria")
	@ForeignKey(name="FK_PROC_REF_NF_NF_PROP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	/**
	 * Returns the raw process text, which is null until identProcesso is set.
	 */
	@Override
	public String toString() {
		return this.identProcesso;
	}
	
	/**
	 * When this side has an id, the other is equal only if it has the same id, so an unsaved other
	 * never matches. For example, ids 5 and 5 match, while 5 and null do not.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ProcessoReferenciadoNF))
			return false;
		ProcessoReferenciadoNF castOther = (ProcessoReferenciadoNF) other;
		if(castOther == null)
			return false;
		// Unsaved instances have no identifier yet; fall back to identity
		if (this.getIdentificador() == null)
			return super.equals(other);
		return this.getIdentificador().equals(castOther.getIdentificador());
	}
	
	/**
	 * The hash follows the identifier only, which matches equals for saved rows; it changes when
	 * the id is first assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
