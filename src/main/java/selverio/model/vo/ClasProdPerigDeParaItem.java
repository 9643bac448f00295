/*
 * Maps one row of clas_prod_perig_de_p_item. Each row links a ClasProdPerigDePara header to a
 * ClasProdutosPerigosos record through a free-text codigos value. This side holds the foreign key
 * to the header, so setting classProdPerigDePara is what ties the item to a header in the
 * database. Hibernate reads and writes the columns through the annotated getters and setters.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint covers the ClasProdutosPerigosos column and CODIGOS together, so the same
 * codigos text cannot be stored twice for one ClasProdutosPerigosos record.
 */
@Entity
@Table(name = "clas_prod_perig_de_p_item", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLAS_PROD_PERIG_DE_P_ITEM", columnNames = { "ID_CLASS_PROD_PERIG",
		"CODIGOS" }) })
@DinamycReportClass(name = "Classe Produtos Perigos - De/Para item")
public class ClasProdPerigDeParaItem implements Serializable {
	
	private Long identificador;
	// Must be set before saving; otherwise the item row is written without a link to any header.
	private ClasProdPerigDePara classProdPerigDePara;
	private ClasProdutosPerigosos clasProdutosPerigosos;
	private String codigos;
	
	@Id
	@Column(name = "id_class_prod_perig_de_p_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_class_prod_perig_de_p_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Owning side of the header's dePara list. The header's cascade and orphan removal reach items
	// through this reference.
	@ManyToOne
	@JoinColumn(name = "id_class_prod_perig_dpara")
	@ForeignKey(name = "FK_clas_prod_per_depara_it_dep")
	public ClasProdPerigDePara getClassProdPerigDePara() {
		return classProdPerigDePara;
	}
	
	public void setClassProdPerigDePara(ClasProdPerigDePara classProdPerigDePara) {
		this.classProdPerigDePara = classProdPerigDePara;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_class_prod_perig")
	@ForeignKey(name = "FK_clas_prod_p_it_depara_class")
	public ClasProdutosPerigosos getClasProdutosPerigosos() {
		return clasProdutosPerigosos;
	}
	
	public void setClasProdutosPerigosos(ClasProdutosPerigosos clasProdutosPerigosos) {
		this.clasProdutosPerigosos = clasProdutosPerigosos;
	}
	
	// Limited to 1000 characters by the column definition, and part of the unique key declared on
	// the table.
	@Column(name = "CODIGOS", length = 1000)
	public String getCodigos() {
		return codigos;
	}
	
	public void setCodigos(String codigos) {
		this.codigos = codigos;
	}
	
	// Equality rests on identificador only, so an unsaved item with a null id equals any other
	// unsaved item.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClasProdPerigDeParaItem)) {
			return false;
		}
		ClasProdPerigDeParaItem castOther = (ClasProdPerigDeParaItem) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
