/*
 * Maps a FECHO_relatorio row that holds a short description and a long content text, keyed by a
 * sequence-generated identifier and versioned by a timestamp. The getter annotations give
 * Hibernate property access and expose the identifier and description to the query finder. They
 * also expose all fields to dynamic reports. Equality rests on the identifier alone.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@QueryClassFinder(name = "Fecho de Relatórios")
@Entity
@Table(name = "FECHO_relatorio")
@DinamycReportClass(name = "Fecho de Relatórios")
public class FechoRelatorio implements Serializable {

	private Long identificador;
	private String descricao;
	private String conteudo;
	private java.sql.Timestamp dataAtualizacao;

	/**
	 * Null until persist draws it from the sequence; equality depends on it.
	 */
	@Id
	@Column(name = "ID_FECHO_RELATORIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHO_relatorio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Capped at 100 characters in the schema, and it is also the text toString returns. The setter
	 * does not check length.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição", length = 40, size = 30) })
	@DinamycReportMethods(name = "Descrição")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Sized to 3000 characters in generated schema; no length check happens here.
	 */
	@DinamycReportMethods(name = "Conteúdo")
	@Column(name = "CONTEUDO", length = 3000)
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(final String conteudo) {
		this.conteudo = conteudo;
	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return this.descricao;
	}

	/**
	 * Bean equals override using Apache Commons Lang.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof FechoRelatorio)) {
			return false;
		}
		FechoRelatorio castOther = (FechoRelatorio) other;
		if (castOther == null) {
			return false;
		}
		// Two unsaved instances, both with null identifiers, compare equal here.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Bean hashCode override using Apache Commons Lang.
	 */
	@Override
	public int hashCode() {
		// With commons-lang defaults, an unsaved instance hashes to 17 * 37 = 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Version stamp that the persistence provider sets on insert and update and checks on update,
	 * so a stale copy is rejected.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
