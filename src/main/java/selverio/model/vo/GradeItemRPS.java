/*
 * Stores a quantity of one GradeCor, optionally tied to a LoteFabricacao, as a row of
 * GRADE_ITEM_rps, mapped through the getters. Saving, merging or refreshing a row carries over to
 * its lot, but deleting it leaves the lot in place. Equality follows the generated id, with
 * identity as the fallback for unsaved instances, and the hash changes when an id is assigned.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "GRADE_ITEM_rps")
@DinamycReportClass(name = "Grade Item RPS")
public class GradeItemRPS implements Serializable{

	/**
	 * Zeroes quantity and movimentacaoFisica. The GradeCor constructor zeroes only quantity, so
	 * there movimentacaoFisica stays null, since its field has no initializer.
	 */
	public GradeItemRPS() {
		this.setQuantidade(0.0);
		movimentacaoFisica = 0;
	}
	
	public GradeItemRPS(GradeCor grade) {
		this.gradeCor = grade;
		this.setQuantidade(0.0);
	}
	
	private Long identificador;
	private Double quantidade;	
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;	
	private Short movimentacaoFisica;
	
	@Id
	@Column(name = "ID_GRADE_ITEM_rps", nullable = false)	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_GRADE_ITEM_rps")
	@QueryFieldsFinder (fields = 
		{@QueryFieldFinder(field="identificador", name = "Identificador")
	})	
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}
	
	
	@Column(name = "QUANTIDADE", nullable = false, scale= 15, precision= 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return this.quantidade;		 
	}
			
	/**
	 * nullable=false means a row needs a grade before it can be stored; the grade is loaded on
	 * first access.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@DinamycReportMethods(name = "Grade Cor")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_RPS_GC")
	public GradeCor getGradeCor() {
		return this.gradeCor;
	}
	
	
	/**
	 * Optional and lazily loaded. The Hibernate cascade applies merge, save-or-update and refresh
	 * of this row to the referenced lot as well, but not delete.
	 */
	@ManyToOne(targetEntity = LoteFabricacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_FABRICACAO")	
	@Cascade(value = {CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
	@DinamycReportMethods(name = "Lote Fabricação")
	@org.hibernate.annotations.ForeignKey(name = "FK_1496068047720")		
	public LoteFabricacao getLoteFabricacao() {
		return this.loteFabricacao;
	}
		
	public void setIdentificador(Long newIdentificador) {
		this.identificador = newIdentificador;
	}	
	
	public void setQuantidade(Double newQuantidade) {
		this.quantidade = newQuantidade;
	}

	
	public void setGradeCor(GradeCor newGradeCor) {
		this.gradeCor = newGradeCor;
	}
	
	public void setLoteFabricacao(LoteFabricacao newLoteFabricacao) {
		this.loteFabricacao = newLoteFabricacao;
	}
	
	@Override
	public String toString() {
		return "";
	}

	/**
	 * Ids decide equality only when both are set; if either is null it returns Object identity, so
	 * distinct unsaved instances are unequal even with the same grade and quantity.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof GradeItemRPS))
			return false;
		GradeItemRPS castOther = (GradeItemRPS) obj;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(obj);
		}
		return new EqualsBuilder().append(
			this.getIdentificador(), 
			castOther.getIdentificador())
			.isEquals();	
	}

	/**
	 * Hashes the id alone, so all unsaved instances share one hash, and an instance's hash changes
	 * when it is saved.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(this.getIdentificador())
		.toHashCode();
	}
	
	
	
	@DinamycReportMethods(name = "Movimentacao Fisica")
	@Column(name = "movimentacao_fisica")
	public Short getMovimentacaoFisica() {
		return movimentacaoFisica;
	}


	/**
	 * Nullable column; the setter accepts null as well as any Short.
	 */
	public void setMovimentacaoFisica(Short movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}		
	
	
	
}
