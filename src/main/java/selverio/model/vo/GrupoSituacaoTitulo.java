/*
 * Maps a named grouping of title situations, identified by a generated id and labeled by its
 * description. equals falls back to object identity while either side lacks an id, and toString
 * falls back to the default Object form when there is no description.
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
@Table(name = "grupo_situacao_titulo")
@QueryClassFinder(name = "Grupo Situacao Titulo")
@DinamycReportClass(name = "Grupo Situacao Titulo")
public class GrupoSituacaoTitulo implements Serializable {

	private Long identificador;

	private String descricao;

	@Id
	@Column(name = "ID_grupo_situacao_titulo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_situacao_titulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// With no description, Object.toString prints the class name and the hex hash. A null id
		// hashes to 629, so the result is selverio.model.vo.GrupoSituacaoTitulo@275.
		return this.getDescricao() != null ? this.getDescricao() : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoSituacaoTitulo)) {
			return false;
		}
		// When either id is null, only the same instance counts as equal, so two distinct unsaved
		// objects stay apart.
		if (this.getIdentificador() == null || ((GrupoSituacaoTitulo) other).getIdentificador() == null) {
			return super.equals(other);
		}
		final GrupoSituacaoTitulo castOther = (GrupoSituacaoTitulo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id even when it is null (629), which stays consistent with the identity
		// fallback because an instance always equals itself.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
