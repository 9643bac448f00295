/*
 * Maps rows of sped_contabil_tipo_doc, a lookup of document types with a code of up to three
 * characters, a description, and two 0/1 flags for blocks J800 and J801. The id has no generator,
 * so it must be set before the row is persisted. Equality and hash follow the id, with instance
 * identity used while either id is missing.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "sped_contabil_tipo_doc")
@DinamycReportClass(name = "Sped Contabil Tipo Documento")
public class SpedContabilTipoDoc implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	/**
	 * Both flags default to 0. The report labels read 0 as no and 1 as yes, a range this class
	 * does not enforce.
	 */
	private Short blocoJ800 = 0;
	private Short blocoJ801 = 0;
	
	@Id
	@Column(name = "id_sped_contabil_tipo_doc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 3)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "bloco_j800")
	@DinamycReportMethods(name = "Bloco J800 (0-Nao/1-Sim)")
	public Short getBlocoJ800() {
		return blocoJ800;
	}


	public void setBlocoJ800(Short blocoJ800) {
		this.blocoJ800 = blocoJ800;
	}

	@Column(name = "bloco_j801")
	@DinamycReportMethods(name = "Bloco J801 (0-Nao/1-Sim)")
	public Short getBlocoJ801() {
		return blocoJ801;
	}

	public void setBlocoJ801(Short blocoJ801) {
		this.blocoJ801 = blocoJ801;
	}
	
	@Override
	public String toString() {
		// Joins code and description with a dash. For example, codigo A1 and descricao Test give
		// "A1 - Test".
		return getCodigo() + " - " + getDescricao();
	}
	
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof SpedContabilTipoDoc)){
			return false;
		}
		// Both ids must be set to compare by id. Otherwise Object.equals limits equality to the
		// same instance.
		if(getIdentificador() != null && ((SpedContabilTipoDoc) other).getIdentificador() != null){
			SpedContabilTipoDoc castOther = (SpedContabilTipoDoc) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);	
	}
	
	@Override
	public int hashCode() {
		// Hashes the id alone, in line with equals. All instances without an id share one hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
