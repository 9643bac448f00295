/*
 * Maps one row of dado_adicional_const_bi, holding a description, a short key and a third text
 * value; DadoAdicionalBI rows point to it through id_constante_dado_ad. Equality follows the
 * generated id once both sides have one, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "dado_adicional_const_bi")
@DinamycReportClass(name = "Dado adicional Constante BI")
public class DadoAdicionalConstBI implements Serializable {
	
	/**
	 * Assigned from the sequence GEN_dado_adicional_const_bi on first save; inside this table its
	 * column is named id_dado_adicional_bi.
	 */
	private Long identificador;
	private String descricaoConstante;
	private String chaveConstante;
	private String classeConstParametro;
	
	@Id
	@Column(name = "id_dado_adicional_bi", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName="GEN_dado_adicional_const_bi",name="sequence")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador",name="Identificador")
		})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Override
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test and gives false.
		if(!(obj instanceof DadoAdicionalConstBI))
			return false;
		DadoAdicionalConstBI vo = (DadoAdicionalConstBI) obj;
		// Two instances with the same non-null id are equal; if either id is null, Object.equals
		// leaves only the same reference equal.
		if(this.getIdentificador()!=null && vo.getIdentificador()!=null)
			return new EqualsBuilder().append(this.getIdentificador(),vo.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		 // Uses only the id, so all unsaved instances hash to 629 and an instance's hash changes
		 // once its id is set; an instance put in a HashSet before saving stays filed under the
		 // old value.
		 HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this.getIdentificador());
	    return hashCodeBuilder.toHashCode();
	}
	
	@Override
	public String toString() {
		// Null when no description is set.
		return descricaoConstante;
	}
	
	@Column(name = "descricao_constante", length=50)
	@DinamycReportMethods(name = "Descricao Constante")
	public String getDescricaoConstante() {
		return descricaoConstante;
	}
	public void setDescricaoConstante(String descricaoConstante) {
		this.descricaoConstante = descricaoConstante;
	}
	
	
	/**
	 * The column is declared 20 characters wide, so keys must fit that width.
	 */
	@Column(name = "chave_constante", length=20)
	@DinamycReportMethods(name = "Chave Constante")
	public String getChaveConstante() {
		return chaveConstante;
	}
	public void setChaveConstante(String chaveConstante) {
		this.chaveConstante = chaveConstante;
	}
	
	
	@Column(name = "classe_const_parametro" ,length=300)
	@DinamycReportMethods(name = "Classe Constante parametro")
	public String getClasseConstParametro() {
		return classeConstParametro;
	}
	public void setClasseConstParametro(String classeConstParametro) {
		this.classeConstParametro = classeConstParametro;
	}
	
	

}
