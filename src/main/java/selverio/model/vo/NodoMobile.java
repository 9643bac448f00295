/*
 * Maps a row of nodo_mobile: a path of up to 500 characters, a descricao of up to 100, the Short
 * values bloqueado and fixo, an order number nrOrdem and a version timestamp. Under JOINED
 * inheritance, any subclass entity keeps its own columns in a separate table joined to this one by
 * key. Identity follows the generated identificador through equals and hashCode. toString shows
 * descricao, which is also how NodoGrupoMobile renders itself.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "nodo_mobile")
@QueryClassFinder(name = "Nodo Mobile")
@DinamycReportClass(name = "Nodo Mobile")
public class NodoMobile implements Serializable {

	private Long identificador;
	private String path;
	private String descricao;
	/**
	 * bloqueado, fixo and nrOrdem start at 0, so a new node is persisted with values rather than
	 * nulls unless a setter passes null.
	 */
	private Short bloqueado = 0;
	private Short fixo = 0;
	private Timestamp dataAtualizacao;
	private Integer nrOrdem = 0;


	/**
	 * The identifier comes from the GEN_nodo_mobile sequence on persist and is null until then.
	 * Because annotations sit on getters, the provider uses property access throughout this class.
	 */
	@Id
	@Column(name = "ID_nodo_mobile")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nodo_mobile")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Path", field = "path"))
	@DinamycReportMethods(name = "Path")
	@Column(name = "PATH", length = 500)
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Bloqueado", field = "bloqueado"))
	@DinamycReportMethods(name = "Bloqueado")
	@Column(name = "BLOQUEADO")
	public Short getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Short bloqueado) {
		this.bloqueado = bloqueado;
	}

	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Descricao", field = "descricao"))
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns null when descricao is unset, and callers that render through it, such as
		// NodoGrupoMobile.toString, pass that null on.
		return descricao;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof NodoMobile))
			return false;
		NodoMobile castOther = (NodoMobile) other;
		if (castOther == null)
			return false;
		// Example: ids 7 and 7 compare equal. Ids 7 and null fall back to Object identity and
		// compare unequal unless both references are the same instance.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes only the id, so the hash changes when a save assigns one. Keep unsaved nodes out
		// of hash-based collections across that save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The provider sets this timestamp on each update and compares it when writing, so a stale
	 * copy fails to update instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "fixo", field = "fixo"))
	@DinamycReportMethods(name = "Fixo")
	@Column(name = "FIXO")
	public Short getFixo() {
		return fixo;
	}

	public void setFixo(Short fixo) {
		this.fixo = fixo;
	}
	
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Nr Ordem", field = "nrOrdem"))
	@DinamycReportMethods(name = "Nr Ordem")
	@Column(name = "nr_ordem")
	public Integer getNrOrdem() {
		return nrOrdem;
	}

	public void setNrOrdem(Integer nrOrdem) {
		this.nrOrdem = nrOrdem;
	}

}
