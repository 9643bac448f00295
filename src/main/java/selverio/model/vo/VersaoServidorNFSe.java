/*
 * Maps a row of VERSAO_SERVIDOR_NFSE that holds a version number, a description and a free-text
 * note, with each column reached through its annotated getter. Identity rests on identificador
 * alone, which both equals and hashCode use, while toString shows the description for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="VERSAO_SERVIDOR_NFSE")
@QueryClassFinder(name = "Versao Servidor NFS-e")
@DinamycReportClass(name = "Versao Servidor NFS-e")
public class VersaoServidorNFSe implements Serializable{
	
	private Long identificador;
	private Short versao = 0;
	private String descricao;
	private String observacao;

	/**
	 * No generator is declared, so the caller must set the identifier before the entity is
	 * persisted.
	 */
	@Id
	@Column(name="ID_VERSAO_SERVIDOR_NFSE", nullable=false, unique=true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * versao and descricao are each declared unique and not null, so no two rows can share a
	 * version number or a description. versao starts at 0 in a new instance.
	 */
	@Column(name="VERSAO", nullable=false, unique=true)
	@DinamycReportMethods(name="Versao")
	public Short getVersao() {
		return versao;
	}

	@Column(name="DESCRICAO", nullable=false, unique=true, length=255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setVersao(Short versao) {
		this.versao = versao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns descricao as is, so an instance without a description prints as null.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Compares only the identifiers through EqualsBuilder, which counts two nulls as equal and
	 * null against a value as different. versao, descricao and observacao play no part.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof VersaoServidorNFSe)) {
			return false;
		}
		VersaoServidorNFSe castOther = (VersaoServidorNFSe) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the identifier alone, so it agrees with equals. The identifier should
	 * therefore not change while the instance sits in a hash-based collection.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The note is optional and limited to 1000 characters.
	 */
	@Column(name = "OBSERVACAO", length = 1000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name="Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
