/*
 * Maps one row of TIPO_ITEM_MOD_FICHA_TECNICA, holding a numeric code and a description, and
 * exposes each column to the dynamic reports through getter annotations. The mapping annotations
 * sit on the getters, so JPA uses property access and reads and writes state through these getters
 * and setters; any new mapping must also go on a getter. No generator is declared, so the
 * identifier must be assigned before persisting.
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
@Table(name = "TIPO_ITEM_MOD_FICHA_TECNICA")
@DinamycReportClass(name = "Tipo Item Modelo Ficha Técnica")
public class TipoItemModeloFichaTecnica implements Serializable{
	
	private Long identificador;
	private Short codigo;
	private String descricao;
	
	public TipoItemModeloFichaTecnica(Short codigo, String descricao) {
		super();
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * Starts codigo at 0 because its column is non-null; descricao and identificador stay null
	 * until set.
	 */
	public TipoItemModeloFichaTecnica() {
		super();
		this.codigo = 0;
	}

	@Id
	@Column(name="ID_TIPO_ITEM_MOD_FICHA_TECNICA", nullable=false)
	@DinamycReportMethods(name ="Identificador" )
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="codigo", nullable=false)
	@DinamycReportMethods(name ="Código" )
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Column(name="descricao", nullable=false, length=100)
	@DinamycReportMethods(name ="Descrição" )
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	 public String toString(){
		 return getDescricao();
	 }
	
	/**
	 * Compares by identifier only when both sides have one; if either is null it falls back to
	 * identity, so two unsaved copies with equal fields are unequal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoItemModeloFichaTecnica))
			return false;
		if (this.getIdentificador() != null
				&& ((TipoItemModeloFichaTecnica) other).getIdentificador() != null) {
			TipoItemModeloFichaTecnica castOther = (TipoItemModeloFichaTecnica) other;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	

}
