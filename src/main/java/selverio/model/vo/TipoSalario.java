/*
 * JPA entity for table TIPO_SALARIO with a generated identificador, a required single-character
 * codigo that must be unique, and a required descricao of up to 40 characters. The mapping is read
 * from the getters, and getChavePrimaria exposes the same key under another name without being
 * mapped. equals and hashCode use identificador only, and toString returns descricao.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_SALARIO", uniqueConstraints = { @UniqueConstraint(columnNames = {"CODIGO"}, name = "UNQ1_TIPO_SALARIO") })
@DinamycReportClass(name="Tipo Salario")
public class TipoSalario implements Serializable {

	private Long identificador;
	private String descricao;
	private String codigo;

	@Id
	@Column(name = "ID_TIPO_SALARIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_SALARIO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Tipo Salario")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "codigo", length = 1, nullable = false, unique=true)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	
	@Column(name = "Descricao", length = 40, nullable = false)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return this.descricao;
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
	
	@Override	
	public boolean equals(final Object other) {
		if (!(other instanceof TipoSalario))
			return false;
		final TipoSalario castOther = (TipoSalario) other;
		if (castOther == null)
			return false;
		// Two TipoSalario with the same identificador are equal regardless of codigo or descricao;
		// two null keys also count as equal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public String toString() {		
		return this.descricao;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	// @Transient keeps this getter out of the mapping, so no column is expected for it; it returns
	// the identificador field directly.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
}
