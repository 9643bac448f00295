/*
 * Maps one ItemEmbalagemExpedicao row that ties a GradeCor and a quantity to an
 * EmbalagemExpedicao. Mapping sits on the getters, so Hibernate uses property access. Equality
 * follows the database key once both sides have one.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_EMBALAGEM_EXPEDICAO")
@DinamycReportClass(name = "Item Embalagem Expedicao") 
public class ItemEmbalagemExpedicao implements Serializable {
	
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * The capitalised field name does not affect the mapping: under property access the column
	 * binds to the property quantidade, taken from getQuantidade. The field starts at 0 for the
	 * non-null QUANTIDADE column.
	 */
	private Double Quantidade = 0d;
	private EmbalagemExpedicao embalagemExpedicao;
	
	
	@Id
	@Column(name="ID_ITEM_EMBALAGEM_EXPEDICAO",nullable = false , unique=true)
	@GeneratedValue(generator="sequence",strategy= GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_ITEM_EMBALAGEM_EXPEDICAO" )
	@DinamycReportMethods(name="Identificador") 
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity=GradeCor.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_GRADE_COR")
	@DinamycReportMethods(name="Grade Cor") 
	@ForeignKey(name = "FK_ITEM_EMBALAG_EXP_GC") 
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name = "QUANTIDADE", scale = 15, precision = 3,nullable = false)
	@DinamycReportMethods(name="Quantidade") 
	public Double getQuantidade() {
		return Quantidade;
	}
	
	public void setQuantidade(Double Quantidade) {
		this.Quantidade = Quantidade;
	}
	
	@ManyToOne(targetEntity=EmbalagemExpedicao.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM_EXPEDICAO")
	@DinamycReportMethods(name="Embalagem Expedicao") 
	@ForeignKey(name = "FK_ITEM_EMBALAG_EXP_EMBA") 
	public EmbalagemExpedicao getEmbalagemExpedicao() {
		return embalagemExpedicao;
	}
	
	public void setEmbalagemExpedicao(EmbalagemExpedicao embalagemExpedicao) {
		this.embalagemExpedicao = embalagemExpedicao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemEmbalagemExpedicao)) {
			return false;
		}
		ItemEmbalagemExpedicao castOther = (ItemEmbalagemExpedicao) other;
		if (castOther == null)
			return false;
		// Until both items have an identifier, this falls back to reference identity, so two
		// unsaved items are equal only if they are the same object. Once saved, two instances with
		// ids 5 and 5 are equal.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null) )
			return super.equals(other);
		else 
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone. With a null id, HashCodeBuilder gives 17*37 = 629; with id
		// 5 it gives 629 + 5 = 634. Because the hash changes when the item is saved, put items
		// into hashed collections only after that.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns an empty string when gradeCor or its cor is null. Because gradeCor is lazy, this
	 * may also trigger a database load.
	 */
	public String toString(){
		GradeCor grade = getGradeCor();
		if (grade == null || grade.getCor() == null)
			return "";
		return grade.getCor().getNome();
	}

	
	@Transient
	public Long getChavePrimaria() { 
		return identificador;
	}

}
