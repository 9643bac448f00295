/*
 * Maps a TIPO_RECOLHIMENTO_PREV row with a generated identifier from GEN_TIPO_RECOLHIMENTO_PREV, a
 * code of up to 10 characters and a description of up to 200. JPA uses property access because the
 * id annotations sit on the getter. equals and hashCode depend on the identifier only, and
 * toString renders "codigo - descricao" for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TIPO_RECOLHIMENTO_PREV.
 */
@Entity
@Table(name = "TIPO_RECOLHIMENTO_PREV")
@QueryClassFinder(name = "Tipo Recolhimento Previdencia")
@DinamycReportClass(name = "Tipo Recolhimento Previdencia")
public class TipoRecolhimentoPrevidencia implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_RECOLHIMENTO_PREV")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_RECOLHIMENTO_PREV")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lengths 10 and 200 on CODIGO and DESCRICAO bound what the columns store; the setters
	 * themselves accept any string, null included.
	 */
	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The reference check lets an unsaved instance still equal itself despite the null test
		// below.
		if (this == other) {
			return true;
		}
		if (!(other instanceof TipoRecolhimentoPrevidencia)) {
			return false;
		}
		TipoRecolhimentoPrevidencia castOther = (TipoRecolhimentoPrevidencia) other;
		// Only the argument's id is checked. With this id null and the other's 12, EqualsBuilder
		// compares null with 12 and returns false, so unsaved instances match nothing but
		// themselves in either order.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 12 hashes to 17*37+12 = 641, and a null id hashes to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String concatenation prints missing parts as "null", for example "1 - null".
		return getCodigo()+" - "+getDescricao();
	}
}
