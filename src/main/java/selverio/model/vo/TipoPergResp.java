/*
 * Maps a question-and-answer type row in tipo_perg_resp: a generated identificador, a description
 * of up to 100 characters and a code of up to 2 characters, each labelled for the query finder and
 * for dynamic reports on its getter. Equality and hashing rest on the identificador alone, and
 * toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "tipo_perg_resp")
@QueryClassFinder(name = "Tipo Perguntas e Respostas")
@DinamycReportClass(name = "Tipo Perguntas e Respostas")
public class TipoPergResp {

	private Long identificador;
	private String descricao;
	private String codigo;

	public TipoPergResp() {
		super();
	}

	@Id
	@Column(name = "ID_tipo_perg_resp")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_perg_resp")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Tipo Perguntas e Respostas")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "descricao"))
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "codigo", name = "Codigo"))
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		// Returns null when no description is set, so display code receives null rather than text.
		return getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if ((other == null) || !(other instanceof TipoPergResp)) {
			return false;
		}
		TipoPergResp castOther = (TipoPergResp) other;
		if (castOther == null) {
			return false;
		}
		// Two instances with null ids are equal here, because EqualsBuilder treats a pair of nulls
		// as equal. Once saved, each instance compares by its generated id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Stays consistent with equals: the same id always yields the same hash, and every unsaved
		// instance hashes to 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
