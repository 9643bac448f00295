/*
 * JPA entity for esoc_tipo_admissao, holding a code of up to 10 characters and a description of up
 * to 70, keyed by an id from the GEN_TIPO_ADMISSAO_ESOC sequence. Because the annotations are on
 * the getters, the provider loads and saves through the getters and setters, and those getters
 * also carry the finder and report labels. Identity rests on the id alone, and the description is
 * the display text.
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
@Table(name = "esoc_tipo_admissao")
@QueryClassFinder(name = "Tipo Admissao e-social")
@DinamycReportClass(name = "Tipo Admissao e-social")
public class EsocTipoAdmissao implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	
	
	
	@Id
	@Column(name = "ID_TIPO_ADMISSAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ADMISSAO_ESOC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Stays null on a new instance until the provider assigns a value from the sequence when
		// the entity is persisted.
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "codigo") })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 70)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		// Returns false for null or for an object of another type.
		if (!(other instanceof EsocTipoAdmissao)) {
			return false;
		}
		EsocTipoAdmissao castOther = (EsocTipoAdmissao) other;
		// Compares ids only, so the same row loaded twice gives equal objects, and two new
		// instances whose ids are both null are also equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id. Assigning the id after the object is in a HashSet changes its hash,
		// so the id should be set before the object is added.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Null when descricao has not been set.
		return descricao;
	}

	

}
