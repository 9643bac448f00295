/*
 * JPA entity for esoc_tipo_dependente: a code of up to 20 characters and a description of up to
 * 200, keyed by an id from the GEN_esoc_tipo_dependente sequence. Annotations on the getters give
 * property access, so the provider goes through the accessors. Only the id getter has a
 * query-finder entry, while all three getters carry report labels. equals and hashCode use the id
 * alone, and toString returns the description.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "esoc_tipo_dependente")
@QueryClassFinder(name = "Tipo Dependente")
@DinamycReportClass(name = "Tipo Dependente")
public class EsocTipoDependente implements Serializable{

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_DEPENDENTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_esoc_tipo_dependente")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until the sequence assigns an id on persist, and equality depends on it.
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 20)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		// Unlike getIdentificador, neither this getter nor getDescricao has a @QueryFieldsFinder,
		// so the id is the only field annotated for the finder.
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		// Returns false for null or for an object of another type.
		if (!(other instanceof EsocTipoDependente)) {
			return false;
		}
		EsocTipoDependente castOther = (EsocTipoDependente) other;
		// Two instances with the same id are equal even if their codigo or descricao differ, and
		// two unsaved instances with null ids are equal as well.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Mirrors equals by hashing only the id; for example, id 3 gives 17*37+3 = 632.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns null when no description has been set.
		return descricao;
	}

}
