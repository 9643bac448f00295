/*
 * Maps one row of the order_node_bi table as a JPA entity, with the annotations on the getters, so
 * the provider reads and writes state through the accessors. Each node holds a description, an
 * attribute name with its full path, a class name, two short flags and a link to a ClasseModeloBI.
 * The sequence-generated identifier drives equals and hashCode, and toString shows the
 * description.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "order_node_bi")
@DinamycReportClass(name = "Campos Ordenacao BI")
public class OrderNodeBI implements Serializable {

	private Long identificador;
	private String descricao;
	private String atributo;
	private String fullPathAtributo;
	private String classe;
	private ClasseModeloBI classeModelo;
	/**
	 * Both flags start at 0, so a new node stores 0 rather than null unless a setter changes it.
	 */
	private Short isEntity = 0;
	private Short opcao = 0;

	@Id
	@Column(name = "ID_order_node_bi")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_order_node_bi")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "ATRIBUTO", length = 200)
	public String getAtributo() {
		return atributo;
	}

	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OrderNodeBI)){
			return false;
		}
		OrderNodeBI aux = (OrderNodeBI) obj;
		// Identifiers are compared only when both sides have one; two unsaved nodes with null ids
		// fall through to Object identity, so two distinct instances with the same descricao are
		// unequal.
		if (this.getIdentificador() != null && aux.getIdentificador() != null){
			return new EqualsBuilder().append(this.getIdentificador(), aux.getIdentificador()).isEquals();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone; every node without an id gets the same fixed value that
		// HashCodeBuilder yields for a null append.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns descricao as is, so it is null when no description has been set.
		return descricao;
	}

	/**
	 * No fetch type is given, so the JPA default for a many-to-one, eager loading, applies here.
	 */
	@ManyToOne
	@JoinColumn(name = "id_classe_modelo")
	@ForeignKey(name = "FK_ID_ODR_NODE_BI_CLAS_MOD")
	public ClasseModeloBI getClasseModelo() {
		return classeModelo;
	}

	public void setClasseModelo(ClasseModeloBI classeModelo) {
		this.classeModelo = classeModelo;
	}

	@Column(name = "OPCAO")
	public Short getOpcao() {
		return opcao;
	}

	public void setOpcao(Short opcao) {
		this.opcao = opcao;
	}
	
	@Column(name = "full_path_atributo", length = 10000)
	public String getFullPathAtributo() {
		return fullPathAtributo;
	}

	public void setFullPathAtributo(String fullPathAtributo) {
		this.fullPathAtributo = fullPathAtributo;
	}
	
	@Column(name = "CLASSE", length = 1500)
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}
	
	@Column(name = "is_entity")
	public Short getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(Short isEntity) {
		this.isEntity = isEntity;
	}

}
