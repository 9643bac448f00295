/*
 * Maps a code and description pair to IDENT_BEM_IMOBILIZADO, where the code and the description
 * must each be unique on their own. The identifier has no generator, so the caller must assign it
 * before persisting.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "IDENT_BEM_IMOBILIZADO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_IDENT_BEM_IMOBILIZADO", columnNames = { "CODIGO" }),
		@UniqueConstraint(name = "UNQ2_IDENT_BEM_IMOBILIZADO", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Ident. Bem Imobilizado")
public class IdentBemImobilizado implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	@Id
	@Column(name = "ID_IDENT_BEM_IMOBILIZADO", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	@Column(name = "DESCRICAO", nullable = false, length = 50)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	// Returns the same value as getIdentificador under another name. @Transient stops Hibernate
	// from mapping it as a second column.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	// A mandatory column of at most two characters, unique across all rows.
	@Column(name = "CODIGO", nullable = false, length = 2)
	@DinamycReportMethods(name = "Codigo Bem")
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	// Joins code and description, so code "01" with description "A" gives "01 - A"; unset values
	// print as "null".
	public String toString() {
		return getCodigo() + " - " + getDescricao();
	}
	
	// Compares identifiers when both are set. If either is null it falls back to reference
	// identity, so an instance without an id equals only itself.
	public boolean equals(Object other) {
		if (!(other instanceof IdentBemImobilizado))
			return false;
		if (this.getIdentificador() == null || ((IdentBemImobilizado) other).getIdentificador() == null) {
			return super.equals(other);
		}
		IdentBemImobilizado castOther = (IdentBemImobilizado) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	// Uses only the identifier, so an instance's hash changes once its id is set. A null id hashes
	// to 629 with HashCodeBuilder's defaults.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
