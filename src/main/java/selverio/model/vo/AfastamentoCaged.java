/*
 * Maps AFASTAMENTO_CAGED, a lookup table of code and description pairs. The codigo column is
 * required, at most 2 characters, and unique through both the UNQ1_AFASTAMENTO_CAGED table
 * constraint and the column flag. The getters carry the mappings, so the provider uses property
 * access. Equality and hashing rest on identificador, while toString joins code and description
 * for display.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="AFASTAMENTO_CAGED", uniqueConstraints=
	@UniqueConstraint(name="UNQ1_AFASTAMENTO_CAGED", columnNames="CODIGO"))
@DinamycReportClass(name = "Afastamento Caged")
public class AfastamentoCaged implements Serializable{
	
	private Long identificador;
	private String descricao;
	private String codigo;
	
	@Id
	@Column(name="ID_AFASTAMENTO_CAGED", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AFASTAMENTO_CAGED")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * A third character or a repeated code is rejected by the database when the row is written,
	 * not by this class.
	 */
	@Column(name="codigo", length=2, nullable=false, unique=true)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	
	/**
	 * Required and limited to 60 characters by the column definition; the setter itself does not
	 * check either rule.
	 */
	@Column(name="descricao", length=60, nullable=false)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Compares identificador through the getter only, so two unsaved instances with null ids
	 * compare equal and two rows with the same codigo but different ids do not.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof AfastamentoCaged) )
			return false;
		AfastamentoCaged castOther = (AfastamentoCaged) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}
	
	
	@Override
	public String toString() {
		// String concatenation turns a null part into the text null, so codigo "01" with no
		// description gives "01 - null".
		return codigo + " - " + descricao;
	}

	@Override
	public int hashCode() {
		// The hash is 17*37 plus the id's hash, so id 5 gives 634 and a null id gives 629,
		// matching the id-only equality above.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
